/*
 * Describes one displayable, sortable attribute: title, remap value, table width and alignment,
 * printed string width, and a display type. Only the display type can change after construction.
 * The TYPE_ constants 0 to 6 are the display types, and nothing here checks that a type passed in
 * is one of them.
 */
package com.rallarel.common.object;

/**
 * This is a Comparable Attribute. It defines a group of common items to be used
 * to represent an attribute that can be compared with. The fields are:<br />
 * <ul>
 * <li>title - the title to be used in a display.</li>
 * <li>value - this can be used to remap the comparable return. <i>(i.e. return
 * tab order attributes as something that sorts in a custom way.)</i></li>
 * <li>strwidth - This is how wide the text needs to be as a string
 * representation. (This is number of characters.)</li>
 * </ul>
 *
 */
public class CompAttr
{
	/**
	 * The Attribute type is clear text. -- Default
	 */
	public static final int TYPE_DEFAULT		= 0;
	/**
	 * The Attribute type is an Int and should be displayed as a progress bar.
	 */
	public static final int TYPE_PROGRESSBAR	= 1;
	/**
	 * The Attribute type is to be displayed as a checkbox.
	 */
	public static final int TYPE_CHECKBOX		= 2;
	/**
	 * The Attribute type is to be displayed as a multiline. This is text that
	 * will wrap to be the full width of the column. The Column MUST be large
	 * enough for this type to have any hope of power.
	 */
	public static final int TYPE_MULTILINE		= 3;
	/**
	 * The Attribute type is to be displayed as a treetable.<br />
	 * This is the Simple Plus Minus tree look.
	 */
	public static final int TYPE_TREETABLE		= 4;
	/**
	 * The Attribute type is to be displayed as a PANEL. This is largely for
	 * nicer progress bars and delineation.
	 */
	public static final int TYPE_PANEL			= 5;
	/**
	 * The Attribute type is to be displayed as an EDIT PANEL. This is largely
	 * for custom reports.
	 */
	public static final int	TYPE_EDITPANEL		= 6;

	/**
	 * The Checkbox value to be used for display of a checkbox return.
	 */
	public static final int	CHECKBOX_VALUE	= -343;

	private final String	title;
	/**
	 * Stored unchecked at construction, so negative widths or any alignment code pass through
	 * unchanged.
	 */
	private final int	value, width, alignment, strwidth;

	/**
	 * Both constructors overwrite this initial value; setType is the only later change, and
	 * everyone holding the same instance sees it.
	 */
	private int type = TYPE_DEFAULT;

	/**
	 * <p>Constructor for CompAttr.</p>
	 *
	 * @param iTitle a {@link java.lang.String} object.
	 * @param iValue a int.
	 * @param iTableWidth a int.
	 * @param iTableAlignment a int.
	 * @param iPrintStringWidth a int.
	 */
	public CompAttr (final String iTitle, final int iValue, final int iTableWidth,
	        final int iTableAlignment, final int iPrintStringWidth)
	{
		// Delegates with TYPE_DEFAULT, so an attribute built this way renders as clear text until
		// setType changes it.
		this (iTitle, iValue, iTableWidth, iTableAlignment, iPrintStringWidth, TYPE_DEFAULT);
	}

	/**
	 * <p>Constructor for CompAttr.</p>
	 *
	 * @param iTitle a {@link java.lang.String} object.
	 * @param iValue a int.
	 * @param iTableWidth a int.
	 * @param iTableAlignment a int.
	 * @param iPrintStringWidth a int.
	 * @param iType a int.
	 */
	public CompAttr (final String iTitle, final int iValue, final int iTableWidth,
	        final int iTableAlignment, final int iPrintStringWidth, final int iType)
	{
		value = iValue;
		title = iTitle;
		width = iTableWidth;
		alignment = iTableAlignment;
		strwidth = iPrintStringWidth;
		type = iType;
	}

	/**
	 * <p>Getter for the field <code>title</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getTitle ()
	{
		return title;
	}

	/**
	 * <p>Getter for the field <code>value</code>.</p>
	 *
	 * @return a int.
	 */
	public int getValue ()
	{
		return value;
	}

	/**
	 * <p>Getter for the field <code>strwidth</code>.</p>
	 *
	 * @return a int.
	 */
	public int getStrWidth ()
	{
		return strwidth;
	}

	/**
	 * <p>Getter for the field <code>width</code>.</p>
	 *
	 * @return a int.
	 */
	public int getWidth ()
	{
		return width;
	}

	/**
	 * <p>Getter for the field <code>type</code>.</p>
	 *
	 * @return a int.
	 */
	public int getType ()
	{
		return type;
	}

	/**
	 * <p>Getter for the field <code>alignment</code>.</p>
	 *
	 * @return a int.
	 */
	public int getAlignment ()
	{
		return alignment;
	}

	/**
	 * <p>Setter for the field <code>type</code>.</p>
	 *
	 * @param iType a int.
	 */
	public void setType (final int iType)
	{
		type = iType;
	}

	/**
	 * <p>createCheckBoxAttr.</p>
	 *
	 * @return a {@link CompAttr} object.
	 */
	public static CompAttr createCheckBoxAttr ()
	{
		// A ready-made checkbox column: empty title, CHECKBOX_VALUE as its value, width 20,
		// alignment 0, printed width 0 and TYPE_CHECKBOX. Each call returns a new instance, so
		// calling setType on one leaves the others unchanged.
		return new CompAttr ("", CHECKBOX_VALUE, 20, 0, 0, TYPE_CHECKBOX);
	}

}
