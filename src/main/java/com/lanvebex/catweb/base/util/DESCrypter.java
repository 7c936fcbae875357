/*
 * Encrypts and decrypts text with a DES Cipher and a key held by each instance, and exchanges
 * ciphertext as uppercase hexadecimal strings. Text is UTF-8 encoded before encryption and decoded
 * after decryption. The encrypt1/decrypt1 pair appends and checks one checksum byte after the
 * ciphertext, while encrypt/decrypt carry the bare ciphertext, so the two forms cannot be mixed.
 * Failures are printed and reach the caller as a null result.
 */
package com.lanvebex.catweb.base.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypter Tool using encryption/decryption. An instance of Crypter uses a key.
 * Methods suffixed by "1" (like encrypt1 or decrypt1) implement a simple
 * checksum.
 */
public class DESCrypter {

	/**
	 * One Cipher serves every call, and each operation re-initialises it in the mode it needs, so
	 * encrypt and decrypt can alternate on one instance; concurrent calls would share this one
	 * Cipher state.
	 */
	protected Cipher _cipher;

	protected SecretKey _key;

	/**
	 * Hexadecimal digits.
	 */
	final static String HEXITS = "0123456789ABCDEF";

	/**
	 * Create a crypter with the given key.
	 * 
	 * @param keyBytes
	 *            the key.
	 */
	DESCrypter(SecretKey keyBytes){
		try {
			_cipher = Cipher.getInstance("DES");
			_key = keyBytes;
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Create a crypter with the given key.
	 * 
	 * @param keyBytes
	 *            the key as a hexadecimal string.
	 */
	public DESCrypter(String keyBytes) {
		try {
			_cipher = Cipher.getInstance("DES");
			// A key string of odd length or with non-hexadecimal characters gives null and leaves
			// _key unset.
			byte[] keyB = fromHex(keyBytes);
			if (keyB != null) _key = new SecretKeySpec(keyB, "DES");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Encrypt a clear text.
	 * 
	 * @param clearText
	 *            the clear text.
	 * @return the encrypted bytes.
	 */
	private byte[] _encrypt(String clearText) {
		try {
			_cipher.init(Cipher.ENCRYPT_MODE, _key);
			byte[] text = clearText.getBytes("UTF8");
			return _cipher.doFinal(text);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Encrypt a clear text (without any checksum).
	 * 
	 * @param clearText
	 *            the clear text
	 * @return the encrypted text as a hexadecimal string.
	 */
	public String encrypt(String clearText) {
		byte[] data = _encrypt(clearText);

		return data == null ? null : toHex(data);
	}

	/**
	 * Encrypt a clear text (with a simple checksum).
	 * 
	 * @param clearText
	 *            the clear text
	 * @return the encrypted text as a hexadecimal string.
	 */
	public String encrypt1(String clearText) {
		byte[] data = _encrypt(clearText);
		if (data == null)
			return null;

		// Appends a byte that makes the sum of all bytes zero modulo 256, which decrypt1 checks.
		byte cs = computeCS(data);
		byte ds[] = new byte[data.length + 1];
		System.arraycopy(data, 0, ds, 0, data.length);
		ds[data.length] = cs;

		return toHex(ds);
	}

	/**
	 * Compute a checksum on a set of bytes (use a simple CS).
	 * 
	 * @param bs
	 *            the set of bytes.
	 * @return a simple CS.
	 */
	private byte computeCS(byte[] bs) {
		byte cs;

		cs = 0;
		for (int i = 0; i < bs.length; i++) {
			cs += bs[i];
		}
		// Example: bytes 0x10 and 0x20 sum to 0x30, so the checksum is -0x30, which is 0xD0; the
		// byte sum wraps on overflow.
		return (byte) (-cs);
	}

	/**
	 * Verify a checksum of a set of a bytes. The last byte of the bytes is the
	 * expected checksum (for a simple CS)
	 * 
	 * @param bs
	 *            the bytes and the checksum.
	 * @return true if the checksum is OK.
	 */
	private boolean hasValidCS(byte[] bs) {
		byte cs;

		cs = 0;
		for (int i = 0; i < bs.length; i++) {
			cs += bs[i];
		}
		// The stored checksum is the negated sum of the data, so a valid array sums to zero modulo
		// 256: 0x10 + 0x20 + 0xD0 = 0x100, which wraps to 0 in a byte.
		return cs == 0;
	}

	/**
	 * Decrypt a bytes.
	 * 
	 * @param bs
	 *            the bytes to decrypt.
	 * @return the clear text.
	 */
	private String _decrypt(byte[] bs) {
		try {
			_cipher.init(Cipher.DECRYPT_MODE, _key);
			byte[] e = _cipher.doFinal(bs);
			return new String(e, "UTF8");
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IllegalBlockSizeException e1) {
			e1.printStackTrace();
		} catch (BadPaddingException e1) {
			e1.printStackTrace();
		}
		return null;

	}

	/**
	 * Decrypt a clear text thanks to a hexadecimal presentation.
	 * 
	 * @param clearHexaText
	 *            the text to decrypt (as a set of hexadecimal digits).
	 * @return the clear text.
	 */
	public String decrypt(String clearHexaText) {
		try {
			byte data[] = fromHex(clearHexaText);
			if (data == null)
				return null;
			return _decrypt(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decrypt a clear text thanks to a hexadecimal presentation. The last byte
	 * is expected as a checksum.
	 * 
	 * @param clearHexaText
	 *            the text to decrypt (as a set of hexadecimal digits).
	 * @return the clear text.
	 */
	public String decrypt1(String clearHexaText) {
		try {
			byte data[] = fromHex(clearHexaText);
			if (data == null)
				return null;
			// The checksum covers every byte, including the trailing one. An empty string passes
			// this check, but the array size of -1 then throws, and the catch returns null.
			if (hasValidCS(data)) {
				byte[] ds = new byte[data.length - 1];
				System.arraycopy(data, 0, ds, 0, data.length - 1);
				return _decrypt(ds);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param data
	 *            a set of bytes.
	 * @return the hexadecimal presentation for the bytes.
	 */
	public String toHex(byte[] data) {
		if (data == null)
			return null;

		StringBuilder buf = new StringBuilder(2 * data.length);
		for (int i = 0; i < data.length; i++) {
			byte b = data[i];
			// The 0xf0 mask drops the sign extension, so negative bytes still give the high
			// nibble: byte -1 gives 15 and 15, which is "FF".
			buf.append(HEXITS.charAt((b & 0xf0) >> 4));
			buf.append(HEXITS.charAt(b & 0xf));
		}
		return buf.toString();
	}

	/**
	 * @param str
	 *            an hexadecimal presentation.
	 * @return the corresponding bytes.
	 */
	public byte[] fromHex(String str) {
		int n = str.length();
		// An odd length returns null because each byte needs two digits; an empty string gives an
		// empty array.
		if ((n & 1) != 0)
			return null;

		// Uppercasing lets lowercase digits match HEXITS.
		String up = str.toUpperCase();
		byte[] data = new byte[n / 2];
		for (int i = 0; i < n; i += 2) {
			String c1 = up.substring(i, i + 1);
			String c2 = up.substring(i + 1, i + 2);
			int h1 = HEXITS.indexOf(c1);
			int h2 = HEXITS.indexOf(c2);
			if ((h1 < 0) || (h2 < 0))
				return null;
			// Example: "a3" becomes "A3", with h1 10 and h2 3, giving (10 << 4) + 3 = 163, which
			// is stored as byte -93.
			data[i / 2] = (byte) ((h1 << 4) + h2);
		}
		return data;
	}
}
