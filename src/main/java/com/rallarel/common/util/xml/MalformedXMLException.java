package com.rallarel.common.util.xml;

/**
 * This exception is thrown when there is an attempt to do something that would result in malformed XML being produced or consumed.
 */
public class MalformedXMLException extends Exception {

	/**
	 * A fixed serial version keeps serialized instances readable across builds.
	 */
	private static final long serialVersionUID = 8213610403254127681L;

	/**
	 * The constructors are package-private, so only this package creates these exceptions.
	 */
	MalformedXMLException() {
	}

	MalformedXMLException(String sMsg) {
		super(sMsg);
	}
}
