/*
 * Routes message lookups to registered providers by provider id, first turning nested descriptors,
 * exceptions and arrays in the parameters into plain values. It also converts parameter objects to
 * and from JSON strings. One shared instance holds a synchronized provider map and a serializer
 * that knows MessageDescriptor. Lookup failures and unknown providers give the default string, or
 * "".
 */
package com.selnenia.dsm.services.localization;

import com.rallarel.common.messagecatalog.CommonMessageCatalog;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DsmLocalizationService implements DsmLocalizationServiceInterface {
	/**
	 * Synchronized so registration and lookup can run on different threads; a check followed by a
	 * change still needs the map's own lock, as unregisterProvider takes.
	 */
	private final Map<String, DsmLocalizationProviderInterface> providerMap = Collections.synchronizedMap(new HashMap<String, DsmLocalizationProviderInterface>());
	private final DsmLocalizationJsonParameterSerializer serializer = new DsmLocalizationJsonParameterSerializer();
	
	private static final DsmLocalizationService singleton = new DsmLocalizationService();
	public static DsmLocalizationService get() {
		return singleton;
	}
	
	private DsmLocalizationService() {
		// Adds MessageDescriptor to the serializer while the singleton is built, before any call
		// can serialize parameters.
		serializer.addJsonType(MessageDescriptor.class);
	}
	
	@Override
	public void registerProvider(String providerId, DsmLocalizationProviderInterface provider) {
		// A later registration under the same id replaces the earlier provider.
		providerMap.put(providerId, provider);
	}

	@Override
	public void unregisterProvider(String providerId, DsmLocalizationProviderInterface provider) {
		// The map's lock keeps a provider registered in between from being removed.
		synchronized(providerMap) {
			// Compared by identity: an equal but distinct provider object does not match, and an
			// unknown id gives null, which matches only a null provider.
			DsmLocalizationProviderInterface currentProvider = providerMap.get(providerId);
			if(currentProvider == provider) {
				providerMap.remove(providerId);
			}
		}
	}
	
	


	@Override
	public String getLocalizedString(MessageDescriptor msgDescriptor,
			Locale locale) {
		String localizedString = null;
		try {
			if(DsmLocalizationProviders.CommonMessageCatalogId.equals(msgDescriptor.getProviderId())) {
				// Loading the common catalog registers its provider.
				CommonMessageCatalog.getCatalog();
			}
			// With no provider for the id, the default string is returned as is and the parameters
			// are never expanded.
			DsmLocalizationProviderInterface provider = providerMap.get(msgDescriptor.getProviderId());
			if(provider == null) {
				localizedString = msgDescriptor.getDefaultString();
			}
			else {
				// A new descriptor keeps the caller's parameters untouched; for example parameters
				// {descriptor D, 7} reach the provider as {D's localized text, 7}.
				MessageDescriptor expandedMsgDescriptor = new MessageDescriptor();
				expandedMsgDescriptor.setProviderId(msgDescriptor.getProviderId());
				expandedMsgDescriptor.setMessageId(msgDescriptor.getMessageId());
				expandedMsgDescriptor.setDefaultString(msgDescriptor.getDefaultString());
				expandedMsgDescriptor.setParameters(expandParameters(msgDescriptor.getParameters(), locale));
				localizedString = provider.getLocalizedString(expandedMsgDescriptor, locale);
			}
		}
		catch(Exception e) {
			// A null descriptor lands here through the exception from getProviderId and ends as
			// "".
			if(msgDescriptor != null) {
				localizedString = msgDescriptor.getDefaultString();
			}
		}
		return (localizedString == null) ? "" : localizedString;
	}
	

		
	/**
	 * Failures are printed and then rethrown unchanged.
	 */
	public String createParameterString(Object attributes) throws DsmLocalizationParameterSerializationException {
		try {
			return serializer.serialize(attributes);
		}
		catch(DsmLocalizationParameterSerializationException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	public Object parseParameterString(String parametersAsString) throws DsmLocalizationParameterSerializationException {
		try {
			// The result can be any deserialized JSON value: a map, a list, a number or a string.
			return serializer.deserialize(parametersAsString, Object.class);
		}
		catch(DsmLocalizationParameterSerializationException e) {
			e.printStackTrace();
			throw e;
		}
	}

	
	/**
	 * Recursive: arrays, including primitive ones, become Object[] of expanded elements; nested
	 * descriptors become their text through getLocalizedString with the same locale; Throwables
	 * become their message; anything else, lists included, passes unchanged.
	 */
	private Object expandParameters(Object obj, Locale locale) {
		if(obj == null)
			return null;
		if(obj.getClass().isArray()) {
			List<Object> expandedObjs = new ArrayList<Object>();
			// Read through reflection, so arrays of primitives such as int[] expand too.
			for(int i = 0; i < Array.getLength(obj); i++) {
				expandedObjs.add(expandParameters(Array.get(obj, i), locale));
			}
			return expandedObjs.toArray();
		}
		if(obj instanceof MessageDescriptor) {
			return getLocalizedString((MessageDescriptor)obj, locale);
		}
		if(obj instanceof Throwable) {
			// Only Locale.ENGLISH exactly, language en with no country, uses getMessage; en_US or
			// fr uses getLocalizedMessage.
			if(locale.equals(Locale.ENGLISH)) {
				return  ((Throwable)obj).getMessage();
			}
			return ((Throwable)obj).getLocalizedMessage();
		}
		return obj;
	}

}
