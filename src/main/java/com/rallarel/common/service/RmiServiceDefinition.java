/*
 * An RMI service definition that defaults to localhost on port 4447 and formats its provider URL
 * from the current host and port. The JNDI name stays null until it is set.
 */
package com.rallarel.common.service;

/**
 * This class defines a service that uses RMI.
 */
public class RmiServiceDefinition  implements ServiceDefinition
{
	private static final long serialVersionUID = 1L;
	private String serverName = "localhost";
	private int port = 4447;
	private String globalJndiName;

	public String getGlobalJndiName ()
	{
		return globalJndiName;
	}

	public void setGlobalJndiName (String globalJndiName)
	{
		this.globalJndiName = globalJndiName;
	}

	public void setServerName (String serverName)
	{
		this.serverName = serverName;
	}

	public void setPort (int port)
	{
		this.port = port;
	}

	public String getRemoteProviderUrl()
	{
		return "remote://".concat( serverName).concat( ":").concat( Integer.toString( port));
	}

	@Override
	public DsmServiceProtocolType getProtocolType ()
	{
		return DsmServiceProtocolType.RMI;
	}

}
