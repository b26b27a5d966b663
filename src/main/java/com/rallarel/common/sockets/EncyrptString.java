/*
 * Serializable wrapper that marks a string as already encrypted, so the socket reader can tell it
 * from a plain String and decrypts only this type.
 */
package com.rallarel.common.sockets;

import java.io.Serializable;

/**
 * This is the simple class to hold the encrypted messages from sockets to
 * servers and visa versa.
 *
 */
public class EncyrptString implements Serializable
{
	/**
	 * Fixed so both ends of a connection agree on the class version when deserializing.
	 */
	private static final long	serialVersionUID	= 411268338229131724L;
	private String				encString			= null;

	/**
	 * <p>Constructor for EncyrptString.</p>
	 *
	 * @param iString a {@link java.lang.String} object.
	 */
	public EncyrptString (String iString)
	{
		encString = iString;
	}

	/**
	 * <p>Getter for the field <code>string</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getString ()
	{
		return encString;
	}

}
