/*
 * Static helpers for the SSL layer: shared message digests and random sources, big-endian integer
 * packing, hex dumps, server certificate checks, HMAC, the split-secret PRF, PKCS#1 RSA padding
 * and record MACs. init() must run before any digest-based method, because it fills the pad
 * arrays, loads the MD5 and SHA digests into md and seeds the non-secure generator. Every method
 * that uses md locks on the md array, since one MessageDigest per algorithm is shared by all
 * callers. treatCert fills SessionState and HandshakeState from a received certificate, and the
 * MAC helpers read their secrets and sequence numbers from SessionState and ConnectionState.
 */
package ice.ssl;

import cryptix.provider.Cryptix;

import ice.cert.CertificateException;
import ice.cert.CertificateExpiredException;
import ice.cert.CertificateNotYetValidException;
import ice.cert.X500Name;
import ice.cert.X509Certificate;
import ice.cert.X509CertificateFactory;
import ice.crypto.ICEsoft;
import ice.crypto.RSAPrivateKey;
import ice.crypto.RSAPublicKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

final public class Util {
	/**
	 * Filled with 0x36 by init(); v3generateHash hashes its first 48 or 40 bytes as the inner pad.
	 */
	static byte[] pad1 = new byte[48];
	/**
	 * Filled with 0x5c by init(); v3generateHash uses it as the outer pad, like pad1.
	 */
	static byte[] pad2 = new byte[48];
	/**
	 * Indexed by the MAC algorithm code: 1 holds MD5 and 2 holds SHA after init(), and slot 0
	 * stays null because code 0 means no MAC.
	 */
	private static MessageDigest[] md = new MessageDigest[3];
	/**
	 * Block size shared by MD5 and SHA-1, used by hmac to size and pad the key.
	 */
	private final static int digestBlockSize = 64;
	/**
	 * Selected over unsecureRandom whenever SSLSocket.useSecureRandom is set; init() does not seed
	 * it.
	 */
	private static RandomAdapter secureRandom = new RandomAdapter();
	private static RandomAdapter unsecureRandom = new RandomAdapter();
	
	/**
	 * Makes init() run its body only on the first call.
	 */
	private static boolean initDone = false;
	public static void init() {
		if (initDone) return;
		initDone = true;

		int i;
		for (i = 0; i < 48; i++) {
			pad1[i] = (byte)0x36;
			pad2[i] = (byte)0x5c;
		}
		
		// Register the Cryptix and ICEsoft security providers.
		Security.addProvider(new Cryptix());
		Security.addProvider(new ICEsoft());

		// Get digest algorithms
		try {
			md[1] = MessageDigest.getInstance("MD5");
			md[2] = MessageDigest.getInstance("SHA");
		}
		catch (NoSuchAlgorithmException nsae) {
			throw new SecurityException("Digest algorithm not found");
		}
		
		// Initialize the insecure random generator.
		byte seed[] = new byte[16];
		// The non-secure generator gets a 16-byte seed drawn from a fresh SecureRandom, so its
		// output still varies from run to run.
		new SecureRandom().nextBytes(seed);
		unsecureRandom.setSeed(seed);
	}
	
	/**
	 * Protocol code 1 maps to version 2.0, code 2 to 3.0, and any other code to 3.1, together with
	 * majorVersion.
	 */
	static int minorVersion(int proto) {
		return (proto == 1
			|| proto == 2) ? 0 : 1;
	}
	
	static int majorVersion(int proto) {
		return (proto == 1) ? 2 : 3;
	}
	
	static SecureRandom getSecureRandom() {
		return (SSLSocket.useSecureRandom)
			? secureRandom.getSecureRandom()
			: unsecureRandom.getSecureRandom();
	}
	
	/**
	 * Fills the whole array from the generator chosen by SSLSocket.useSecureRandom.
	 */
	static void secureRandom(byte bytes[]) {
		if (SSLSocket.useSecureRandom)
			secureRandom.nextBytes(bytes);
		else
			unsecureRandom.nextBytes(bytes);
	}

	static void secureRandom(byte bytes[], int offset, int length) {
		// Random bytes go into a temporary array and are then copied, so only bytes offset to
		// offset+length-1 of the target change.
		byte tmp[] = new byte[length];
		if (SSLSocket.useSecureRandom)
			secureRandom.nextBytes(tmp);
		else
			unsecureRandom.nextBytes(tmp);
		System.arraycopy(tmp, 0, bytes, offset, length);
	}

	/**
	 * Writes the low bytes of i big-endian into the last positions, e.g. (0x1234, 2) gives {0x12,
	 * 0x34}; with arraylen over 4 the leading bytes stay zero, and with arraylen under 4 the
	 * higher bytes of i are dropped.
	 */
	static byte[] toByteArray(int i, int arraylen) {
		byte[] array = new byte[arraylen];
		for (int j = 0; j < ((4 < arraylen) ? 4 : arraylen); j++) {
			array[arraylen - j - 1] = (byte)(i >>> (8 * j));
		}
		return array;
	}
		
	static byte[] toByteArray(long i, int arraylen) {
		byte[] array = new byte[arraylen];
		for (int j = 0; j < ((8 < arraylen) ? 8 : arraylen); j++) {
			array[arraylen - j - 1] = (byte)(i >>> (8 * j));
		}
		return array;
	}

	/**
	 * Same big-endian layout as the long overload, written in place at offset; the bounds check
	 * runs before any byte is written.
	 */
	static void toByteArray(long i, byte[] array, int offset, int arraylen) {
		if (array.length < offset + arraylen) {
			throw new IllegalArgumentException("Array too small ("
				+ array.length + " < " + (offset + arraylen) + ")");
		}
		for (int j = 0; j < ((8 < arraylen) ? 8 : arraylen); j++) {
			array[offset + arraylen - j - 1] = (byte)(i >>> (8 * j));
		}
	}

	/**
	 * Reads at most the first four bytes big-endian, e.g. {0x01, 0x02} gives 258; an empty array
	 * gives 0, and bytes after the fourth are ignored.
	 */
	static int byteArrayToInt(byte[] array) {
		if (array.length == 0) return 0;
		int i =  array[0] & 0x000000ff;
		for (int j = 1; j < ((array.length < 4) ? array.length : 4) ; j++) {
			i = (i << 8) + (array[j] & 0x000000ff);
		}
		return i;
	}

	/**
	 * Like the one-argument form, but reads from offset and takes at most four of the length
	 * bytes.
	 */
	static int byteArrayToInt(byte[] array, int offset, int length) {
		if (array.length < offset + length) {
			throw new IllegalArgumentException("Array too small ("
				+ array.length + " < " + (offset + length) + ")");
		}
		int i =  array[offset] & 0x000000ff;
		for (int j = 1; j < ((length < 4) ? length : 4) ; j++) {
			i = (i << 8) + (array[offset + j] & 0x000000ff);
		}
		return i;
	}

	public static byte[] concat(byte[] a, byte[] b) {
		byte[] res = new byte[a.length + b.length];
		System.arraycopy(a, 0, res, 0, a.length);
		System.arraycopy(b, 0, res, a.length, b.length);
		return res;
	}

	public static int[] concat(int[] a, int[] b) {
		int[] res = new int[a.length + b.length];
		System.arraycopy(a, 0, res, 0, a.length);
		System.arraycopy(b, 0, res, a.length, b.length);
		return res;
	}

	public static String getPrintForm(int[] array) {
		return getPrintForm(array, 0, (array != null) ? array.length : 0);
	}

	/**
	 * Decimal values separated by single spaces; a null array or zero length gives an empty
	 * string.
	 */
	public static String getPrintForm(int[] array, int offset, int length) {
		if (array == null || length == 0) return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (i != 0) sb.append(' ');
			sb.append(array[i + offset]);
		}
		return sb.toString();
	}

	public static String getPrintForm(byte[] array) {
		return getPrintForm(array, 0, (array != null) ? array.length : 0);
	}

	/**
	 * Two uppercase hex digits per byte separated by spaces, e.g. {10, -1} gives "0A FF"; the
	 * buffer is sized exactly to length*3-1 characters.
	 */
	public static String getPrintForm(byte[] array, int offset, int length) {
		if (array == null || length == 0) return "";
		StringBuffer sb = new StringBuffer(length * 3 - 1);
		for (int i = 0; i < length; i++) {
			int b = (0xFF & array[i + offset]);
			if (i != 0) sb.append(' ');
			sb.append(hexDigitToChar(b >>> 4));
			sb.append(hexDigitToChar(b & 0xF));
		}
		return sb.toString();
	}

	private static char hexDigitToChar(int i) {
		return (char)((i < 10) ? ('0' + i) : ('A' + i - 10));
	}

	/**
	 * Keys match only when both encodings are byte-equal; if a has no encoding the result is
	 * false.
	 */
	private static boolean sameKey(Key a, Key b) {
		byte[] ea = a.getEncoded();
		byte[] eb = b.getEncoded();
		return ea != null && Arrays.equals(ea, eb);
	}
	
	/**
	 * Checks a DER certificate from the server and always ends by storing a CertificateEvent in
	 * handState. Each check adds an error code to the list: 0 for a parse failure, 4 for expired,
	 * 5 for not yet valid, 3 for a host mismatch, 1 for an unknown issuer and 2 for a bad
	 * signature. An empty error array means every check passed.
	 */
	public static void treatCert(byte[] cbytes, SSLSocket socket,
		SessionState sesState, ConnectionState conState,
		HandshakeState handState)
	{
		//Parsing the Cert
		X509CertificateFactory x509factory = new X509CertificateFactory();
		X509Certificate x509cert = null;
		CertificateException certE = null;
		try {
			x509cert = x509factory.generateCertificate(
				new ByteArrayInputStream(cbytes));
		}
		catch (CertificateException ce) {
			certE = ce;
		}
		// A certificate that can't be parsed ends the method early with a single code-0 error, so
		// the session's certificate and public key are left unset.
		if (certE != null) {
			CertificateErrorInfo[] cerrs = new CertificateErrorInfo[1];
			cerrs[0] = new CertificateErrorInfo(
				0
				, "The certificate is corrupted: "
					+ certE.getMessage()
				, null
				, null);
			handState.certEvent = new CertificateEvent(socket
				, x509cert, cerrs);
			return;
		}
		
		//Treatment steps for Cert validity
		Vector certErrors = new Vector();  //Will contain errors of each step
		
		//Storing the Cert and public key.
		sesState.serverCertificate = x509cert;
		// The certificate and key are stored before validation, so they are kept even when later
		// checks add errors.
		sesState.serverPublicKey = x509cert.getPublicKey(); 

		//1. Valid for date?
		try {
			// Only one of the two date errors can be added, whichever exception checkValidity
			// throws.
			x509cert.checkValidity();
		}
		catch (CertificateExpiredException cee) {
			certErrors.addElement(
				new CertificateErrorInfo(
					4
					, "This certificate has expired"
					, x509cert.getNotAfter()
					, new Date()
				));
		}
		catch (CertificateNotYetValidException cee) {
			certErrors.addElement(
				new CertificateErrorInfo(
					5
					, "This certificate is not yet valid"
					, x509cert.getNotBefore()
					, new Date()
				));
		}

		//2. Intended for the site?
		String thisMachine = socket.getTargetHostName();
		InetAddress thisMachineIP = null;
		// The target name is resolved and then replaced by its looked-up host name; if resolution
		// fails, the raw name is kept and thisMachineIP stays null.
		try {
			thisMachineIP = InetAddress.getByName(thisMachine);
			thisMachine = thisMachineIP.getHostName();
		}
		catch (Exception e) {}
		// Only the subject's CN is matched against the host, and both are lowercased so the
		// comparison ignores case.
		String certDomaine = ((X500Name)x509cert.getSubjectDN())
			.getElement("CN").toLowerCase();
		String ftDomaine = thisMachine.toLowerCase();

		if (!certDomaine.startsWith("*.")) {
			InetAddress[] certIPs = new InetAddress[0];
			String certName = certDomaine;
			try {
				// The CN is resolved both to all of its addresses and to a canonical host name; on
				// failure certIPs stays empty and certDomaine keeps the CN text.
				certIPs = InetAddress.getAllByName(certDomaine);
				certDomaine = InetAddress.getByName(certDomaine)
					.getHostName().toLowerCase();
			}
			catch (Exception e) {}
			boolean ok = false;
			//IP equal ? (only when the certificate names an address)
			for (int i = 0; i < certIPs.length; i++)
				if (certIPs[i].equals(thisMachineIP)
					&& certIPs[i].getHostAddress().equals(certName)) {
					ok = true;
					break;
				}
			//hostname equal ?
			if (certDomaine.equals(ftDomaine))
				ok = true;
			if (!ok) {
				certErrors.addElement(
					new CertificateErrorInfo(
						3
						, "The certificate is not issued for the site providing it."
						, certDomaine
						, ftDomaine
					));
			}
		} else {
			//wildcard: the host must end with ".<domain>"
			if (!ftDomaine.endsWith(certDomaine.substring(1)))
				certErrors.addElement(
					new CertificateErrorInfo(
						3
						, "The certificate is not issued for the site providing it."
						, certDomaine
						, ftDomaine
					));
		}

		//3. Signed by a trusted authority? || trusted site cert?
		Enumeration certTrustedList = SSLSocket.getTrustedCACertList().getList();
		X509Certificate signerCert = null;
		// Takes the first trusted CA whose subject DN equals this certificate's issuer DN; later
		// CAs with the same subject are not tried.
		while (signerCert == null && certTrustedList.hasMoreElements()) {
			signerCert = (X509Certificate)certTrustedList.nextElement();
			if (!signerCert.getSubjectDN().equals(x509cert.getIssuerDN()))
				signerCert = null;
		}
		if (signerCert == null) {
			//Search in trusted site certs (same subject)
			X509Certificate selfSignedCert = null;
			// With no matching CA, the certificate is accepted if a trusted site certificate has
			// the same subject and the same encoded public key; no signature is checked on this
			// path.
			certTrustedList = SSLSocket.getTrustedSiteCertList().getList();
			while (selfSignedCert == null
				&& certTrustedList.hasMoreElements())
			{
				selfSignedCert = (X509Certificate)certTrustedList.nextElement();
				if (!selfSignedCert.getSubjectDN().equals(x509cert.getSubjectDN())
					|| !sameKey(selfSignedCert.getPublicKey(), x509cert.getPublicKey()))
					selfSignedCert = null;
			}
			if (selfSignedCert == null)
				certErrors.addElement(
					new CertificateErrorInfo(
						1
						, "The issuer can not be found in the trusted CA list."
						, x509cert.getIssuerDN()
						, null
					));
		} else {
			try {
				// Any exception from verify, not only a signature failure, is recorded as code 2.
				x509cert.verify(signerCert.getPublicKey());
			}
			catch (Exception ee) {
				certErrors.addElement(
					new CertificateErrorInfo(2
						, "The certificate's signature is invalid."
						, null
						, null
					));
			}
		}

		//Finally, see whether errors were found.
		CertificateErrorInfo[] cerrs = new CertificateErrorInfo[certErrors.size()];
		// Copies the errors into the array in the order the checks ran: date, host, then issuer.
		Enumeration en = certErrors.elements();
		int nb = 0;
		while (en.hasMoreElements())
			cerrs[nb++] = (CertificateErrorInfo)en.nextElement();
		
		//Ok, store any error (normally none).
		handState.certEvent = new CertificateEvent(socket
			, x509cert, cerrs);
	}

    /**
	 * Computes HMAC: <br>
	 * <code>HMAC(K, Text) = H(K XOR opad, H(K XOR ipad, text)) </code> <br>
	 *
	 */
	public static byte[] hmac(int type, byte[] key, byte[] buffer) {
		// Locks on md because every caller shares the same digest instances, and
		// reset/update/digest calls must not interleave.
		synchronized (md) {
			// Keys longer than the block size are hashed first
			if (key.length > digestBlockSize) {
				// The type is an index into md: 1 for MD5, 2 for SHA.
				md[type].reset();
				md[type].update(key);
				key = md[type].digest();
			}

			byte[] ipad = new byte[digestBlockSize];
			byte[] opad = new byte[digestBlockSize];

			// The key is copied into zero-filled 64-byte arrays, so a shorter key is padded with
			// zeros before the XOR.
			System.arraycopy(key, 0, ipad, 0, key.length);
			System.arraycopy(key, 0, opad, 0, key.length);

			for (int i = 0; i < digestBlockSize; i++) {
				ipad[i] = (byte) (ipad[i] & 0xff ^ 0x36);
				opad[i] = (byte) (opad[i] & 0xff ^ 0x5c);
			}

			// Inner hash over (key XOR ipad) plus the message, then outer hash over (key XOR opad)
			// plus the inner digest, as in standard HMAC.
			md[type].reset();
			md[type].update(ipad);
			md[type].update(buffer);
			byte[] ihash = md[type].digest();
			md[type].reset();
			md[type].update(opad);
			md[type].update(ihash);
			byte[] newbuf = md[type].digest();

			return newbuf;
		}
	}

	/**
	 * The P_hash algorithm for generating the data, which length is the
	 * requested one.
	 *
	 * P_hash(secret, seed) = HMAC_hash(secret, A(1) + seed) +
	 *                        HMAC_hash(secret, A(2) + seed) +
	 *                        HMAC_hash(secret, A(3) + seed)...
	 * Where A is defined as:
	 * A(0) = seed ;
	 * A(i) = HMAC_hash(secret, A(i-1))
	 *
	 */
	public static byte[] pHash(int algo, int length, byte[] secret, byte[] seed) {
		// Algorithm 1 (MD5) yields 16-byte blocks and any other code yields 20-byte (SHA) blocks.
		int hLength = (algo == 1) ? 16 : 20;
		// One extra round is always run: for length 48 with MD5, nb is 4 and the last round copies
		// 48 % 16 = 0 bytes; for length 40 it copies 8.
		int nb = length / hLength + 1;
		// A(0) is the seed; each round replaces aI with its HMAC to form A(i).
		byte[] aI = seed;
		byte[] result = new byte[length];
		for (int i = 0; i < nb; i++) {
			// Compute A(i)
			aI = Util.hmac(algo, secret, aI);
			// Compute the final pHash result for this iteration
			byte[] data = Util.concat(aI, seed);
			byte[] hData = Util.hmac(algo, secret, data);
			System.arraycopy(hData, 0, result, i * hLength
				, (i < nb - 1)
					? hLength : (length % hLength));
		}
		return result;
	}

	/**
	 * The pseudo-random function: the secret is split in two halves, one
	 * expanded with P_MD5 and the other with P_SHA, and both results are
	 * XORed.
	 *
	 * PRF(secret, label, seed) = P_MD5(S1, label + seed) XOR
	 *                            P_SHA(S2, label + seed)
	 *
	 */
	public static byte[] prf(int dataSize, byte[] secret, String label, byte[] seed) {
		// Rounds half up, and S2 is taken from the end, so an odd secret shares its middle byte: a
		// 5-byte secret gives S1 = bytes 0..2 and S2 = bytes 2..4.
		int half = (secret.length / 2) + ((secret.length % 2 > 0) ? 1 : 0);
		byte[] secretS1 = new byte[half];
		byte[] secretS2 = new byte[half];
		System.arraycopy(secret, 0, secretS1, 0, half);
		System.arraycopy(secret, (secret.length - half), secretS2, 0, half);
		// The label's bytes in the platform default charset are placed before the seed, and both
		// expansions use the combined value.
		seed = Util.concat(label.getBytes(), seed);
		byte[] p_MD5 = pHash(1, dataSize, secretS1, seed);
		byte[] p_SHA = pHash(2, dataSize, secretS2, seed);
		byte[] result = new byte[dataSize];
		for (int i = 0; i < dataSize; i++) {
			result[i] = (byte)((p_MD5[i] & 0xff) ^ (p_SHA[i] & 0xff));
		}
		return result;
	}

	/**
	 * Pads data in PKCS#1 style and raises it to the key's exponent modulo n. A public key gives
	 * block type 2 with random nonzero filler, a private key gives type 1 with 0xff filler, and
	 * any other key is rejected.
	 */
	static byte[] encryptRSAPKCS1(byte data[], Key key) {
		int blockType;
		BigInteger n, exp;
		if (key instanceof RSAPublicKey) {
			blockType = 2;
			n = ((RSAPublicKey)key).getModulus();
			exp = ((RSAPublicKey)key).getPublicExponent();
		} else {
			if (key instanceof RSAPrivateKey) {
				blockType = 1;
				n = ((RSAPrivateKey)key).getModulus();
				exp = ((RSAPrivateKey)key).getPrivateExponent();
			} else {
				throw new IllegalArgumentException(
					"Expecting RSA key but received "
						+ key.getAlgorithm()
						+ " key ("
						+ key
						+ ").");
			}
		}
		
		//Compute values
		int size = ((n.bitLength() - 1) / 8) + 1;
		if (data.length > size - 11)
			throw new IllegalArgumentException(
				"array length too big"
				+ " (is " + data.length + " but should be < "
				+ (size - 11) + ")");

		// Layout: 0x00, block type, filler from index 2 up to the separator, a 0x00 at
		// size-1-data.length, then data in the last data.length bytes.
		byte[] paddedData = new byte[size];
		paddedData[0] = (byte)0;
		paddedData[1] = (byte)blockType;
		if (blockType == 1) {
			for (int i = 2; i < size - 1 - data.length; i++)
				paddedData[i] = (byte)0xff;
		} else if (blockType == 2) {
			byte[] tmp = new byte[1];
			for (int i = 2; i < size - 1 - data.length; i++) {
				secureRandom(tmp);
				while (tmp[0] == 0) secureRandom(tmp);
				paddedData[i] = tmp[0];
			}
		}
		paddedData[size - 1 - data.length] = (byte)0;
		System.arraycopy(data, 0, paddedData, size - data.length, data.length);

		// The leading zero byte keeps the BigInteger positive; toByteArray may add a sign byte or
		// drop leading zeros, so the next step restores the length to exactly size.
		byte[] resu = (new BigInteger(paddedData))
			.modPow(exp, n).toByteArray();
			
		//Make sure the result (a bigInteger) keeps the same size
		byte[] resul = new byte[size];
		if (resu.length > size) {
			//drop the extra leading bytes
			System.arraycopy(resu, resu.length - size, resul, 0, size);
		} else {
			//pad with leading zeros
			System.arraycopy(resu, 0, resul, size - resu.length, resu.length);
		}
		
		return resul;
	}
	
	/**
	 * Builds the MAC for one record with the current sequence number, which this method only reads
	 * and never increments. MAC algorithm 0 gives an empty MAC.
	 */
	static byte[] v3generateHash(
		boolean serverSending,
		SessionState sesState,
		ConnectionState conState,
		int contentTypeInt,
		byte[] data)
	{
		if (sesState.MACAlgorithm == 0)
			return new byte[0];
		byte[] result = null;
		synchronized (md) {
			// For protocol code 2, the inner hash covers secret, pad1, sequence number, type,
			// length and data, and the outer hash covers secret, pad2 and the inner digest.
			if (sesState.nowProto == 2) {
				int padNumber = 0;
				// 48 pad bytes for MD5 and 40 for SHA.
				if (sesState.MACAlgorithm == 1)
					padNumber = 48;
				else if (sesState.MACAlgorithm == 2)
					padNumber = 40;
				md[sesState.MACAlgorithm].reset();
				md[sesState.MACAlgorithm].update(
					serverSending ? conState.serverWriteMACSecret
						: conState.clientWriteMACSecret);
				md[sesState.MACAlgorithm].update(pad1, 0, padNumber);
				// The sequence number is written as 8 bytes and the data length as 2 bytes, both
				// big-endian.
				md[sesState.MACAlgorithm].update(Util.toByteArray(
					serverSending ? conState.serverSeqNum
						: conState.clientSeqNum, 8));
				md[sesState.MACAlgorithm].update((byte)contentTypeInt);
				md[sesState.MACAlgorithm].update(
					Util.toByteArray(data.length, 2));
				md[sesState.MACAlgorithm].update(data);
				byte[] intermedHash = md[sesState.MACAlgorithm].digest();
				md[sesState.MACAlgorithm].reset();
				md[sesState.MACAlgorithm].update(
					serverSending ? conState.serverWriteMACSecret
						: conState.clientWriteMACSecret);
				md[sesState.MACAlgorithm].update(pad2, 0, padNumber);
				md[sesState.MACAlgorithm].update(intermedHash);
				result = md[sesState.MACAlgorithm].digest();
			} else {
				// For other protocol codes, HMAC is run over sequence number, content type, major
				// and minor version, 2-byte length and data.
				ByteArrayOutputStream con = new ByteArrayOutputStream();
				try {
					con.write(Util.toByteArray(
						serverSending ? conState.serverSeqNum
							: conState.clientSeqNum, 8));
					con.write((byte)contentTypeInt);
					con.write((byte)(Util.majorVersion(sesState.nowProto)));
					con.write((byte)(Util.minorVersion(sesState.nowProto)));
					con.write(Util.toByteArray(data.length, 2));
					con.write(data);
				}
				catch (IOException ioe) {}
				// hmac also locks on md; calling it here while already holding that lock works
				// because Java monitors are reentrant.
				result = Util.hmac(sesState.MACAlgorithm,
					(serverSending
						? conState.serverWriteMACSecret
						: conState.clientWriteMACSecret)
					, con.toByteArray());
			}
		}
		return result;
	}
	/**
	 * Digest of the write key, the encrypted data and a 4-byte sequence number, in that order; MAC
	 * algorithm 0 gives an empty MAC.
	 */
	static byte[] v2generateHash(
		boolean serverSending,
		SessionState sesState,
		ConnectionState conState,
		byte[] encryptedData)
	{
		if (sesState.MACAlgorithm == 0)
			return new byte[0];
		byte[] result = null;
		synchronized (md) {
			md[sesState.MACAlgorithm].reset();
			md[sesState.MACAlgorithm].update(
					serverSending ? conState.serverWriteKey
						: conState.clientWriteKey);
			md[sesState.MACAlgorithm].update(encryptedData);
			md[sesState.MACAlgorithm].update(Util.toByteArray(
				serverSending ? conState.serverSeqNum
					: conState.clientSeqNum, 4));
			result = md[sesState.MACAlgorithm].digest();
		}
		return result;
	}
}
