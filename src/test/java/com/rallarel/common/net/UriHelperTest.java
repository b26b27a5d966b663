/*
 * Checks how UriHelper builds and converts URLs for host names and IPv6 literals, and the
 * bracketing done by InetAddressHelper.
 */
package com.rallarel.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UriHelperTest
{
    @Test
    public void urlsAreBuiltForHostNamesAndIpv6Literals()
    {
        // Host, port, path and query are joined into one URL, with a '/' put before the path and
        // the space in the query encoded as %20.
        assertEquals("http://em.example:3033/api/v1?q=a%20b", UriHelper.getHttpUrlAsString("em.example", 3033, "api/v1", "q=a b"));
        // An IPv6 host is bracketed before ":port".
        assertEquals("https://[::1]:3033/", UriHelper.getHttpsUrlAsString("::1", 3033, "/"));
        assertEquals("https://[fe80::1]:8443/x", UriHelper.convertProtocolToHttps("http://[fe80::1]:8443/x"));
        // Input that cannot be read as a URL gives null, not an exception. A relative path gives
        // null too.
        assertNull(UriHelper.convertProtocolToHttp("not a url"));
        assertNull(UriHelper.getUrlAsString("relative/path"));
        assertEquals("[::1]", InetAddressHelper.convertIpv6ToUrl("::1"));
        assertEquals("10.0.0.1", InetAddressHelper.convertIpv6ToUrl("10.0.0.1"));
    }
}
