/*
 * Stand-in for the BlowfishJ library's BlowfishECB class, which no registry here serves. Only the
 * members that com.rallarel.common.util.Util calls; the work is done by the JDK's
 * "Blowfish/ECB/NoPadding" cipher on whole 8-byte blocks.
 */
package net.sourceforge.blowfishj;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishECB {
	private static final int BLOCKSIZE = 8;

	private final SecretKeySpec key;

	public BlowfishECB(byte[] key, int ofs, int len) {
		this.key = new SecretKeySpec(key, ofs, len, "Blowfish");
	}

	/** Encrypts len bytes (rounded down to whole blocks); returns the number of bytes written. */
	public int encrypt(byte[] inBuf, int inPos, byte[] outBuf, int outPos, int len) {
		return run(Cipher.ENCRYPT_MODE, inBuf, inPos, outBuf, outPos, len);
	}

	/** Decrypts len bytes (rounded down to whole blocks); returns the number of bytes written. */
	public int decrypt(byte[] inBuf, int inPos, byte[] outBuf, int outPos, int len) {
		return run(Cipher.DECRYPT_MODE, inBuf, inPos, outBuf, outPos, len);
	}

	private int run(int mode, byte[] inBuf, int inPos, byte[] outBuf, int outPos, int len) {
		len -= len % BLOCKSIZE;
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
			cipher.init(mode, key);
			return cipher.doFinal(inBuf, inPos, len, outBuf, outPos);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
