/*
 * Drives the shared DsmLocalizationService singleton: resolving nested message descriptors through
 * a registered catalog provider, falling back once it is removed, and round-tripping message
 * parameters through their JSON string form.
 */
package com.selnenia.dsm.services.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallarel.common.messagecatalog.CommonMessageCatalog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class DsmLocalizationServiceTest
{
    /**
     * The service is a process-wide instance, so each test must undo any provider it registers.
     */
    private final DsmLocalizationService service = DsmLocalizationService.get();

    @Test
    public void providerExpandsNestedDescriptorsAndThrowablesUntilUnregistered()
    {
        DsmLocalizationCompCatalogProvider provider =
                new DsmLocalizationCompCatalogProvider("TestProvider", CommonMessageCatalog.getCatalog());
        MessageDescriptor descriptor = new MessageDescriptor("TestProvider", "Util_ExCreatingFile", "fallback",
                new MessageDescriptor("CommonMessageCatalog", "Object_None"), new IOException("disk full"));

        service.registerProvider("TestProvider", provider);
        // The inner descriptor resolves to None and the IOException contributes its message, both
        // filling the outer message's parameters.
        assertEquals("Error creating the file None: disk full", service.getLocalizedString(descriptor, Locale.ENGLISH));
        assertEquals("Error creating the file None: disk full", descriptor.toString());

        // Removal needs the registered instance itself; a new provider with the same name leaves
        // the old one in place.
        service.unregisterProvider("TestProvider", new DsmLocalizationCompCatalogProvider("TestProvider", null));
        assertTrue(service.getLocalizedString(descriptor, Locale.ENGLISH).startsWith("Error"));
        service.unregisterProvider("TestProvider", provider);
        // With no provider left, the descriptor's fallback text is returned.
        assertEquals("fallback", service.getLocalizedString(descriptor, Locale.ENGLISH));
        assertEquals("", service.getLocalizedString(null, Locale.ENGLISH));
    }

    @Test
    public void parametersRoundTripThroughJson() throws Exception
    {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("volume", "v1");
        map.put("size", 42);
        // Integer 42 comes back equal, so number types survive the JSON trip.
        assertEquals(map, service.parseParameterString(service.createParameterString(map)));

        List<Object> list = new ArrayList<Object>(Arrays.<Object>asList("a", 7));
        assertEquals(list, service.parseParameterString(service.createParameterString(list)));
        // An array is written like a list and reads back as a List.
        assertEquals(list, service.parseParameterString(service.createParameterString(new Object[] { "a", 7 })));
        assertEquals("text", service.parseParameterString(service.createParameterString("text")));
    }

    @Test(expected = DsmLocalizationParameterSerializationException.class)
    public void malformedParameterStringIsRejected() throws Exception
    {
        service.parseParameterString("{not json");
    }
}
