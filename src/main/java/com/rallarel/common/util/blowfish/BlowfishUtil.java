/*
 * Turns strings into hex text and back with a Blowfish cipher. The key is built once from the
 * UTF-8 bytes of the password. A fresh Cipher is made for each call, so both directions share only
 * that key.
 */
package com.rallarel.common.util.blowfish;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

/**
 * Encrypts and decrypts strings with Blowfish under a key. The encrypted form is printable
 * hexadecimal text.
 */
public class BlowfishUtil
{
	private final SecretKeySpec key;

	public BlowfishUtil (String password)
	{
		// The same password always gives the same key. A null password throws
		// NullPointerException.
		key = new SecretKeySpec (password.getBytes (StandardCharsets.UTF_8), "Blowfish");//$NON-NLS-1$
	}

	public String encryptString (String text)
	{
		// With PKCS5 padding the cipher output is a whole number of 8-byte blocks. So "abc" (3
		// bytes) gives 8 bytes, which is 16 hex digits, and an 8-byte text gives 32.
		return DatatypeConverter.printHexBinary (run (Cipher.ENCRYPT_MODE, text.getBytes (StandardCharsets.UTF_8)));
	}

	public String decryptString (String text)
	{
		// The text must be even-length hex made by encryptString under the same password.
		// Otherwise parsing or decryption throws.
		return new String (run (Cipher.DECRYPT_MODE, DatatypeConverter.parseHexBinary (text)), StandardCharsets.UTF_8);
	}

	private byte[] run (int mode, byte[] data)
	{
		try
		{
			// ECB encrypts each block on its own, so equal input under the same key always gives
			// equal output.
			Cipher cipher = Cipher.getInstance ("Blowfish/ECB/PKCS5Padding");//$NON-NLS-1$
			cipher.init (mode, key);
			return cipher.doFinal (data);
		}
		catch (GeneralSecurityException e)
		{
			// Cipher failures, including a bad padding from a wrong key, come out unchecked as
			// IllegalArgumentException.
			throw new IllegalArgumentException (e);
		}
	}
}
