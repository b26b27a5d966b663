/*
 * Carries a user-facing message in one of two modes. In the first, the text comes from a catalog
 * lookup by message id, with format arguments or with an exception whose message becomes the
 * argument. In the second, it is a fixed English and local text pair. Every accessor checks the
 * catalog first, so a null catalog falls back to the literal pair, which is null in the catalog
 * constructors.
 */
package com.rallarel.common.util;

import com.rallarel.common.messagecatalog.CompMessageCatalog;

import java.util.Locale;

public class CmlMessage {

	private final String messageId;
	private final Object[] attrList;
	private final CompMessageCatalog catalog;
	private final Locale locale;
	private final String englishMessage;
	private final String localMessage;
	private final Throwable exception;

	public CmlMessage(Locale locale, String messageId,
			CompMessageCatalog catalog, Object... attrList) {
		this.locale = locale;
		this.messageId = messageId;
		this.attrList = attrList;
		this.catalog = catalog;
		this.englishMessage = null;
		this.localMessage = null;
		this.exception = null;
	}

	public CmlMessage(String englishMessage, String localMessage) {
		this.locale = null;
		this.messageId = null;
		this.attrList = null;
		this.catalog = null;
		this.englishMessage = englishMessage;
		this.localMessage = localMessage;
		this.exception = null;
	}

	public CmlMessage(Locale locale, String messageId, Throwable exception,
			CompMessageCatalog catalog) {
		this.locale = locale;
		this.attrList = null;
		this.catalog = catalog;
		this.englishMessage = null;
		this.localMessage = null;
		this.exception = exception;
		this.messageId = messageId;
	}

	/**
	 * Uses the locale given at construction. The exception variant passes the exception's
	 * localized message as the single catalog argument.
	 */
	public String getLocalizedMessage() {
		if (catalog != null) {
			if (exception != null) {
				return catalog.getMessageById(locale, messageId,
						exception.getLocalizedMessage());
			} else {
				return catalog.getMessageById(locale, messageId, attrList);
			}
		} else {
			return localMessage;
		}
	}

	public String getLocalizedMessage(String localeStr) {
		Locale locale = CmlMessage.parseLocaleEnum(localeStr);
		return getLocalizedMessage(locale);
	}

	public String getLocalizedMessage(Locale locale) {
		if (catalog != null) {
			if (exception != null) {
				return catalog.getMessageById(locale, messageId,
						exception.getLocalizedMessage());
			} else {
				return catalog.getMessageById(locale, messageId, attrList);
			}
		} else {
			return localMessage;
		}
	}

	/**
	 * With a catalog, this resolves against Locale.ENGLISH, and the exception variant passes
	 * getMessage rather than getLocalizedMessage.
	 */
	public String getMessage() {
		if (catalog != null) {
			if (exception != null) {
				return catalog.getMessageById(Locale.ENGLISH, messageId,
						exception.getMessage());
			} else {
				return catalog.getMessageById(Locale.ENGLISH, messageId,
						attrList);
			}
		} else {
			return englishMessage;
		}
	}

	/**
	 * Returns "" for messages built from a literal pair, whose id is null.
	 */
	public String getMessageId() {
		if (messageId != null)
			return messageId;
		else
			return "";
	}

	/**
	 * Splits on underscores and uses only the first two parts. "en_US" gives language "en" and
	 * country "US", "fr" gives country "", and in "de_DE_x" the "x" is ignored.
	 */
	public static Locale parseLocaleEnum(String locale) {
		String[] parts = locale.split("_");
		String language = parts.length > 0 ? parts[0] : "";
		String country = parts.length > 1 ? parts[1] : "";
		return new Locale(language, country);
	}

}
