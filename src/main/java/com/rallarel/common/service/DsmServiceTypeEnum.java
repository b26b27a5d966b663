/*
 * Service categories, each with a display label from getName that differs from the constant name;
 * LOGDUMP, for example, gives "support log".
 */
package com.rallarel.common.service;

/**
 * Enum containing labels for different types of DSM services
 */
public enum DsmServiceTypeEnum
{
	LOGGER ("logger"),
	API ("api"),
	LOGDUMP ("support log"),
	REPORTING ("reports"),
	OTHER ("temporary");

	private final String name;

	public String getName ()
	{
		return name;
	}

	DsmServiceTypeEnum (final String name)
	{
		this.name = name;
	}

	// Simple test
	public static void main (String[] args)
	{
		for (DsmServiceTypeEnum e : DsmServiceTypeEnum.values ())
		{
			System.out.println (e.getName ());
		}
	}
}
