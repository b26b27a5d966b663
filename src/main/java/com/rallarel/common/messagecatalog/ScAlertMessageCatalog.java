/*
 * Holds a single catalog instance for one ResourceBundle base name and exposes static shortcuts
 * over it. Loading the class creates the instance, initializes it in the JVM default locale and
 * registers it with the localization service under ScAlertMessageCatalogId, so every static
 * getMessage call can assume it exists. Calls without a locale pass nullLocale and read the bundle
 * chosen at startup; calls with one go through the per-locale bundle cache, and numeric arguments
 * are converted to text first.
 */
package com.rallarel.common.messagecatalog;

import com.rallarel.common.util.CmlMessage;
import com.selnenia.dsm.services.localization.DsmLocalizationCompCatalogProvider;
import com.selnenia.dsm.services.localization.DsmLocalizationProviders;
import com.selnenia.dsm.services.localization.DsmLocalizationService;

import java.util.Locale;

public class ScAlertMessageCatalog extends CompMessageCatalog
{

	/**
	 * Declared before the static block because static initializers run in textual order; placed
	 * after it, this null assignment would run later and discard the instance.
	 */
	private static ScAlertMessageCatalog catalog = null;

	static
	{
		initializeMessageCatalog();
	}

	private ScAlertMessageCatalog()
	{
	}
	
	/**
	 * Synchronized together with the null check, so calls after class loading do nothing and
	 * create no second instance or registration.
	 */
	public static synchronized void initializeMessageCatalog()
	{
		if (catalog == null) {
			catalog = new ScAlertMessageCatalog();
			// Only the JVM default locale is loaded here; other locales are loaded on demand per
			// call.
			catalog.initCatalog("config.messagecatalog.ScAlertMessageCatalog", Locale.getDefault());
			
			// Register this catalog as a localization provider
			DsmLocalizationService.get().registerProvider(DsmLocalizationProviders.ScAlertMessageCatalogId,
	                                                           new DsmLocalizationCompCatalogProvider(DsmLocalizationProviders.ScAlertMessageCatalogId, catalog));
		}
	}

	public static ScAlertMessageCatalog getCatalog()
	{
		return catalog;
	}

	public static String getMessage(String messageId)
	{
		// nullLocale selects the bundle loaded in initializeMessageCatalog.
		return catalog.getMessageById(nullLocale, messageId);
	}

	public static String getMessage(Locale locale, String messageId)
	{
		return catalog.getMessageById(locale, messageId);
	}

	public static String getMessage(String messageId, long attr0)
	{
		// Converted with Long.toString so the number is inserted without grouping separators; the
		// int overloads do the same with Integer.toString.
		return catalog.getMessageById(nullLocale, messageId, Long.toString(attr0));
	}

	public static String getMessage(Locale locale, String messageId, long attr0)
	{
		return catalog.getMessageById(locale, messageId, Long.toString(attr0));
	}

	public static String getMessage(String messageId, int attr0)
	{
		return catalog.getMessageById(nullLocale, messageId, Integer.toString(attr0));
	}

	public static String getMessage(Locale locale, String messageId, int attr0)
	{
		return catalog.getMessageById(locale, messageId, Integer.toString(attr0));
	}

	public static String getMessage(String messageId, String attr0)
	{
		return catalog.getMessageById(nullLocale, messageId, attr0);
	}

	public static String getMessage(Locale locale, String messageId, String attr0)
	{
		return catalog.getMessageById(locale, messageId, attr0);
	}

	public static String getMessage(String messageId, String attr0, String attr1)
	{
		return catalog.getMessageById(nullLocale, messageId, attr0, attr1);
	}

	public static String getMessage(Locale locale, String messageId, String attr0, String attr1)
	{
		return catalog.getMessageById(locale, messageId, attr0, attr1);
	}

	public static String getMessage(String messageId, String attr0, String attr1, String attr2)
	{
		return catalog.getMessageById(nullLocale, messageId, attr0, attr1, attr2);
	}

	public static String getMessage(Locale locale, String messageId, String attr0, String attr1, String attr2)
	{
		return catalog.getMessageById(locale, messageId, attr0, attr1, attr2);
	}

	public static String getMessage(String messageId, String[] attrList)
	{
		return catalog.getMessageById(nullLocale, messageId, attrList);
	}

	public static String getMessage(Locale locale, String messageId, String[] attrList)
	{
		return catalog.getMessageById(locale, messageId, attrList);
	}

	public static String getMessage(String messageId, Object[] attrList)
	{
		return catalog.getMessageById(nullLocale, messageId, attrList);
	}

	public static String getMessage(Locale locale, String messageId, Object[] attrList)
	{
		return catalog.getMessageById(locale, messageId, attrList);
	}

	public static CmlMessage getCmlMessage(String messageId)
	{
		// CmlMessage receives the catalog itself with the id, no locale and no arguments.
		return new CmlMessage(nullLocale, messageId, catalog, (Object[]) null);
	}

	public static CmlMessage getCmlMessage(String messageId, Object... attrList)
	{
		return new CmlMessage(nullLocale, messageId, catalog, attrList);
	}

	public static CmlMessage getCmlMessage(String messageId, Throwable t)
	{
		// Same as above, carrying the Throwable instead of arguments.
		return new CmlMessage(nullLocale, messageId, t, catalog);
	}

}
