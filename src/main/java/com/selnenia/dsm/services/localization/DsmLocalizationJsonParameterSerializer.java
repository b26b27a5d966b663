/*
 * Converts localization parameters to JSON text and back with one Jackson ObjectMapper and
 * JsonFactory per instance, wrapping every failure in
 * DsmLocalizationParameterSerializationException. The constructor registers named subtypes for
 * common collection, number, string and boolean classes. addJsonType adds a caller's class as a
 * subtype and as a mix-in on Object for both directions.
 */
package com.selnenia.dsm.services.localization;

import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.jsontype.NamedType;

public class DsmLocalizationJsonParameterSerializer implements DsmLocalizationParameterSerializerInterface {

	
	private final ObjectMapper jsonObjectMapper = new ObjectMapper();
    private final JsonFactory  jsonFactory = new JsonFactory();
	
	public DsmLocalizationJsonParameterSerializer() {
		// Each class is registered under a plain name here and again below under the same name
		// ending in ";", so a type id in either form resolves to the same class; Object is named
		// only in the second group.
		jsonObjectMapper.registerSubtypes(new NamedType(LinkedHashMap.class, "LinkedHashMap"));
		jsonObjectMapper.registerSubtypes(new NamedType(ArrayList.class, "ArrayList"));
		jsonObjectMapper.registerSubtypes(new NamedType(HashMap.class, "HashMap"));
		jsonObjectMapper.registerSubtypes(new NamedType(String.class, "String"));
		jsonObjectMapper.registerSubtypes(new NamedType(Integer.class, "Integer"));
		jsonObjectMapper.registerSubtypes(new NamedType(Long.class, "Long"));
		jsonObjectMapper.registerSubtypes(new NamedType(BigInteger.class, "BigInteger"));
		jsonObjectMapper.registerSubtypes(new NamedType(Double.class, "Double"));
		jsonObjectMapper.registerSubtypes(new NamedType(Boolean.class, "Boolean"));
		jsonObjectMapper.registerSubtypes(new NamedType(LinkedHashMap.class, "LinkedHashMap;"));
		jsonObjectMapper.registerSubtypes(new NamedType(ArrayList.class, "ArrayList;"));
		jsonObjectMapper.registerSubtypes(new NamedType(HashMap.class, "HashMap;"));
		jsonObjectMapper.registerSubtypes(new NamedType(String.class, "String;"));
		jsonObjectMapper.registerSubtypes(new NamedType(Integer.class, "Integer;"));
		jsonObjectMapper.registerSubtypes(new NamedType(Long.class, "Long;"));
		jsonObjectMapper.registerSubtypes(new NamedType(BigInteger.class, "BigInteger;"));
		jsonObjectMapper.registerSubtypes(new NamedType(Double.class, "Double;"));
		jsonObjectMapper.registerSubtypes(new NamedType(Boolean.class, "Boolean;"));
		jsonObjectMapper.registerSubtypes(new NamedType(Object.class, "Object;"));
	}
	/**
	 * Registers type and applies its annotations as if declared on Object, in both the
	 * serialization and deserialization configs, so writing and reading follow the same rules.
	 */
	public void addJsonType(Class<?> type) {
		jsonObjectMapper.registerSubtypes(type);
		jsonObjectMapper.getSerializationConfig().addMixInAnnotations(Object.class, type);
		jsonObjectMapper.getDeserializationConfig().addMixInAnnotations(Object.class, type);
	}
	
	
	/**
	 * Writes pojo through a generator into an in-memory StringWriter and returns the text
	 * collected; any exception from Jackson or the generator is rethrown as the checked exception
	 * with the cause kept.
	 */
	@Override
	public String serialize(Object pojo)
			throws DsmLocalizationParameterSerializationException {
		try {
            StringWriter sw = new StringWriter();
            JsonGenerator jg = jsonFactory.createJsonGenerator(sw);
            jsonObjectMapper.writeValue(jg, pojo);
            return sw.toString();
		}
		catch(Exception e) {
			throw new DsmLocalizationParameterSerializationException(e);
		}    
	}

	/**
	 * Reads the text as pojoClass; with Object.class the result is whatever Jackson builds for the
	 * JSON, such as a map for an object or a list for an array, and malformed text ends in the
	 * checked exception.
	 */
	@Override
	public <T> Object deserialize(String serializedParameters,
			Class<T> pojoClass)
			throws DsmLocalizationParameterSerializationException {
		try {
			return jsonObjectMapper.readValue(serializedParameters, pojoClass);
		}
		catch(Exception e) {
			throw new DsmLocalizationParameterSerializationException(e);
		}
	}

}
