package com.rallarel.common.util.xml;

/**
 * Ordering and equality use only the name, so two attributes with the same name and different
 * values are equal.
 */
public class Attribute implements Comparable<Attribute> {

	String sAttribName = null;
	String sAttribValue = null;

	/**
	 * Compare this attribute with another by name.
	 * 
	 * @param o
	 *            The attribute to compare with.
	 * @return A negative number, zero or a positive number if this name sorts before, equal to or after the other name.
	 */
	@Override
	public int compareTo(Attribute o) {
		// Throws NullPointerException if either name is null.
		return sAttribName.compareTo(o.sAttribName);
	}

	@Override
	public int hashCode() {
		// Only the name, as equals compares only the name.
		int code = 0;
		if (sAttribName != null)
			code = sAttribName.hashCode();

		return code;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Attribute) {
			Attribute o = (Attribute) obj;
			// Throws NullPointerException when this attribute's name is null.
			return sAttribName.equals(o.sAttribName);
		}
		else
			return false;
	}

	public Attribute(String sName) {
		sAttribName = sName;
	}

	public Attribute(String sName, String sValue) {
		sAttribName = sName;
		sAttribValue = sValue;
	}

	public String getName() {
		return sAttribName;
	}

	public String getValue() {
		return sAttribValue;
	}

	public void setValue(String sValue) {
		sAttribValue = sValue;
	}

}
