/*
 * Checked exception for parameter serialization failures; each constructor passes its arguments
 * straight to Exception, so message, cause and suppression settings behave as in the standard
 * class.
 */
package com.selnenia.dsm.services.localization;

public class DsmLocalizationParameterSerializationException extends Exception {
	/**
	 * Fixed serialization version for this exception class.
	 */
	private static final long serialVersionUID = 212035402042234453L;

	public DsmLocalizationParameterSerializationException() {
		super();
	}

	public DsmLocalizationParameterSerializationException(String message) {
		super(message);
	}

	public DsmLocalizationParameterSerializationException(Throwable cause) {
		super(cause);
	}

	public DsmLocalizationParameterSerializationException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public DsmLocalizationParameterSerializationException(String message, Throwable cause,
			boolean enableSuppression, boolean writeableStackTrace) {
		super(message, cause, enableSuppression, writeableStackTrace);
	}

}
