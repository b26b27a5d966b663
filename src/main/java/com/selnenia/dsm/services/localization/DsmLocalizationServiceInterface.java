/*
 * Operations of the localization service: keeping providers by id, resolving descriptors for a
 * locale, and converting parameter objects to and from strings.
 */
package com.selnenia.dsm.services.localization;

import java.util.Locale;

public interface DsmLocalizationServiceInterface {
	void registerProvider(String providerId, DsmLocalizationProviderInterface provider);
	void unregisterProvider(String providerId, DsmLocalizationProviderInterface provider);
	String getLocalizedString(MessageDescriptor msgDescriptor, Locale locale);
	String createParameterString(Object attributes) throws DsmLocalizationParameterSerializationException;
	Object parseParameterString(String serializedString) throws DsmLocalizationParameterSerializationException;
}
