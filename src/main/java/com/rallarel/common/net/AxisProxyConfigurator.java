/*
 * Two methods register a proxy by host and port, the second adding a username and password; both
 * take boxed Boolean flags, which may be null.
 */
package com.rallarel.common.net;

/**
 * This interface is used to register proxy settings, optionally with proxy
 * authentication credentials.
 */
public interface AxisProxyConfigurator
{
	public void registerProxy (String proxyHost, int proxyPort, Boolean isSslProxyEnabled,
	        Boolean isByPassLocal);

	public void registerAuthProxy (String proxyHost, int proxyPort, Boolean isSslProxyEnabled,
	        Boolean isByPassLocal, String username, String password);

}
