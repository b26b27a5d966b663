/*
 * Fallback lookup that ignores the locale and returns the descriptor's default string, or "" when
 * the descriptor or its default is null.
 */
package com.selnenia.dsm.services.localization;

import java.util.Locale;

public abstract class DsmLocalizationBaseCatalogProvider implements DsmLocalizationProviderInterface {

	@Override
	public String getLocalizedString(MessageDescriptor msgDescriptor,
			Locale locale) {
		String localizedString = null;
		if (msgDescriptor != null) {
			localizedString = msgDescriptor.getDefaultString();
		}
		return (localizedString == null) ? "" : localizedString;
	}

}
