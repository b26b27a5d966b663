package com.selnenia.dsm.services.localization;

/**
 * Converts message parameters to a string for storage and back again.
 */
public interface DsmLocalizationParameterSerializerInterface {

	//The returned strings represents any needed parameters 
	//that would be needed to produce the localized string
	String serialize(Object pojo) throws DsmLocalizationParameterSerializationException;
	<T> Object deserialize(String serializedParameters, Class<T> pojoClass) throws DsmLocalizationParameterSerializationException;
}
