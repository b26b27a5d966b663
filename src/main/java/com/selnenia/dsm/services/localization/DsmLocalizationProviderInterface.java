/*
 * Contract for a message source, known by its id, that resolves descriptors for a locale.
 */
package com.selnenia.dsm.services.localization;

import java.util.Locale;

public interface DsmLocalizationProviderInterface 
{
	String getProviderId();
	String getLocalizedString(MessageDescriptor msgDescriptor, Locale locale);
}
