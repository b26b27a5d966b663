/*
 * Looks messages up by id and locale in a CompMessageCatalog, passing the descriptor's parameters
 * as arguments, and falls back to the default string when the lookup fails or yields nothing.
 */
package com.selnenia.dsm.services.localization;

import com.rallarel.common.messagecatalog.CompMessageCatalog;

import java.util.ArrayList;
import java.util.Locale;

public class DsmLocalizationCompCatalogProvider extends DsmLocalizationBaseCatalogProvider {

	private final String myProviderId;
	private final CompMessageCatalog catalog;
	
	public DsmLocalizationCompCatalogProvider(String providerId, CompMessageCatalog catalog) {
		myProviderId = providerId;
		this.catalog = catalog;
	}

	@Override
	public String getProviderId() {
		return myProviderId;
	}

	

	@Override
	public String getLocalizedString(MessageDescriptor msgDescriptor,
			Locale locale) {
		String localizedString = null;
		try {
			// Parameters choose the call form: null gives a call with no arguments, an ArrayList
			// passes its elements, an array is cast to Object[], and any other value is wrapped
			// alone, so the Integer 3 becomes {3}.
			Object parameters = msgDescriptor.getParameters();
			if(parameters == null) {
				localizedString = catalog.getMessageById(locale, msgDescriptor.getMessageId());
			}
			else if(parameters instanceof ArrayList) {
				localizedString = catalog.getMessageById(locale, msgDescriptor.getMessageId(), ((ArrayList)parameters).toArray());
			}
			else if(parameters.getClass().isArray()) {
				localizedString = catalog.getMessageById(locale, msgDescriptor.getMessageId(), (Object [])parameters);
			}
			else {
				localizedString = catalog.getMessageById(locale, msgDescriptor.getMessageId(), new Object [] { parameters });
			}
		}
		catch(Exception e) {
		}
		// An exception above, such as from a null descriptor or a failed cast, leaves the string
		// null; an empty result is treated the same, and both fall back to the default, then to
		// "".
		if(msgDescriptor != null && (localizedString == null || localizedString.isEmpty()))
			localizedString = msgDescriptor.getDefaultString();
		return (localizedString == null) ? "" : localizedString;
	}

}
