/*
 * Abstract base for displayable objects that carry a type label and a text, plus target and child
 * lists that start empty. Subclasses supply getAttribute, which returns a Comparable value for an
 * attribute code. They may also override isSelected and compareTo, whose defaults report
 * unselected and equal.
 */
package com.rallarel.common.object;

import com.rallarel.common.messagecatalog.CommonMessageCatalog;

import java.util.ArrayList;

/**
 * This is a Rallarel Object. The Rallarel object defines the methods that
 * should be overwritten to inherit from this class. It is also the Super Class
 * that all Rallarel Objects are Derived From.
 *
 */
public abstract class CompObject
{
	/**
	 * Every constructor reassigns this, so the initializer's catalog lookup is replaced during
	 * construction.
	 */
	protected String		objectType	= CommonMessageCatalog.getMessage("Object_None");	//$NON-NLS-1$
	protected String		myText		= null;
	protected ArrayList<CompObject>		targetList	= new ArrayList<> ();
	protected ArrayList<CompObject>		childList	= new ArrayList<> ();

	/**
	 * <p>Constructor for CompObject.</p>
	 */
	protected CompObject ()
	{
		// Both labels are looked up in the message catalog at construction time, so each object
		// keeps whatever text the catalog returned then.
		this (CommonMessageCatalog.getMessage("Object_Unknown"), CommonMessageCatalog.getMessage("Object_None"));
	}

	/**
	 * <p>Constructor for CompObject.</p>
	 *
	 * @param iType a {@link java.lang.String} object.
	 * @param iName a {@link java.lang.String} object.
	 */
	protected CompObject (final String iType, final String iName)
	{
		objectType = iType;
		myText = iName;
	}

	/**
	 * <p>isSelected.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isSelected ()
	{
		return false;
	}

	/**
	 * <p>Getter for the field <code>text</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getText ()
	{
		return myText;
	}

	/**
	 * <p>Setter for the field <code>text</code>.</p>
	 *
	 * @param iText a {@link java.lang.String} object.
	 */
	public void setText (String iText)
	{
		myText = iText;
	}

	/**
	 * <p>getObjectType.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getObjectType ()
	{
		return objectType;
	}

	/**
	 * <p>toString.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	@Override
	public String toString ()
	{
		// Returns the text unchanged, so this is null whenever a null name was passed or set.
		return myText;
	}

	/**
	 * <p>getAttribute.</p>
	 *
	 * @param attrType a int.
	 * @param iTypeDisplay a boolean.
	 * @return a {@link java.lang.Comparable} object.
	 */
	public abstract Comparable<?> getAttribute (int attrType, boolean iTypeDisplay);

	/**
	 * <p>compareTo.</p>
	 *
	 * @param <T> a T object.
	 * @param iToCompare a T object.
	 * @return a int.
	 */
	public <T extends CompObject> int compareTo (T iToCompare)
	{
		// The default treats every pair as equal, so a stable sort keeps the input order unless a
		// subclass overrides this.
		return 0;
	}

}
