/*
 * Checks the provider URL of an RMI service definition, both by default and after the setters. It
 * also checks that a descriptor returns the definition it was built with, and the labels
 * DsmServiceTypeEnum.main prints.
 */
package com.rallarel.common.service;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ServiceDefinitionTest
{
    @Test
    public void rmiProviderUrlAndServiceLabels()
    {
        RmiServiceDefinition rmi = new RmiServiceDefinition();
        // With no setters called, the URL uses localhost and port 4447.
        assertEquals("remote://localhost:4447", rmi.getRemoteProviderUrl());
        rmi.setServerName("em.example");
        rmi.setPort(4448);
        assertEquals("remote://em.example:4448", rmi.getRemoteProviderUrl());
        ServiceDescriptor descriptor = new ServiceDescriptor("logger", rmi, DsmServiceTypeEnum.LOGGER);
        assertEquals(DsmServiceProtocolType.RMI, descriptor.getDefinition().getProtocolType());

        // System.out is swapped so the labels printed by main can be captured.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try
        {
            DsmServiceTypeEnum.main(new String[0]);
        }
        finally
        {
            // Restored in finally so that later tests print to the console again, even if main
            // throws.
            System.setOut(console);
        }
        // The five labels come one per line, in this order. '\r' is removed so the check also
        // passes with Windows line endings.
        assertEquals("logger\napi\nsupport log\nreports\ntemporary\n", printed.toString().replace("\r", ""));
    }
}
