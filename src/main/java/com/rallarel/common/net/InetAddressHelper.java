/*
 * Wraps bare IPv6 literals in brackets so they can sit before a ":port" in a URL.
 */
package com.rallarel.common.net;

/**
 * Helpers for host addresses.
 */
public final class InetAddressHelper
{
	private InetAddressHelper()
	{
	}

	/**
	 * Puts brackets round a bare IPv6 literal so it fits a "host:port" URL. Host names, IPv4
	 * addresses, bracketed values and null are returned unchanged.
	 *
	 * @param host a host name or address
	 * @return the host as it is written in a URL
	 */
	public static String convertIpv6ToUrl (String host)
	{
		if (host != null && host.indexOf (':') >= 0 && !host.startsWith ("["))//$NON-NLS-1$
		{
			return "[" + host + "]";//$NON-NLS-1$ //$NON-NLS-2$
		}
		return host;
	}
}
