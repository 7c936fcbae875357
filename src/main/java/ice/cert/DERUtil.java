/*
 * Decodes and encodes ASN.1 DER tag-length-value entities for certificate handling. decode reads
 * the first entity of a byte array, stores its class, tag number, length and typed content in a
 * DERValue, and returns the bytes that follow it. Feeding that remainder back in walks a list of
 * entities, and feeding a SEQUENCE's or SET's content back in reads its members. getFirst cuts off
 * the first entity without interpreting it. The encode methods each build content for one type and
 * end in encode, which prepends identifier and length octets. One GMT date format is shared by
 * time decoding and time encoding.
 */
package ice.cert;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class DERUtil {

	/**
	 * Rules for what may follow the decoded entity: INDIFFERENT accepts anything, NO_REMAIN
	 * requires the entity to end the array, and REMAIN requires at least one more byte after it.
	 */
	public static final byte INDIFFERENT = 0;
	public static final byte NO_REMAIN = 1;
	public static final byte REMAIN = 2;

	/**
	 * Epoch milliseconds bounding the range that encodeX509Date writes as UTCTime.
	 */
	private static final long beginYear1950 = -631152000000L; //1950.1.1_00
	private static final long endYear2049   =  2524607999999L; //2049.12.31_23

	/**
	 * Pattern of fourteen digits plus a zone. Parsing relies on decode appending GMT+00:00 to the
	 * digits, and the encoders cut the formatted zone suffix off at 14 characters.
	 */
	private static final SimpleDateFormat generalizedTimeFormat;
	static {
		generalizedTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssz");
		// Pinned to GMT so formatted digits are in UTC, which matches the Z the encoders append.
		generalizedTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	private DERUtil() {
		// nop
	}

	/**
	 * A dataType of -1 means any type is accepted, and INDIFFERENT places no rule on trailing
	 * bytes.
	 */
	public static byte[] decode(byte[] bytes, DERValue derValue)
		throws CertificateParsingException {
		return decode(bytes, derValue, -1, DERUtil.INDIFFERENT);
	}

	public static byte[] decode(byte[] bytes, DERValue derValue, byte remainRules)
		throws CertificateParsingException {
		return decode(bytes, derValue, -1, remainRules);
	}

	public static byte[] decode(byte[] bytes, DERValue derValue, int dataType)
		throws CertificateParsingException {
		return decode(bytes, derValue, dataType, DERUtil.INDIFFERENT);
	}

	/**
	 * Reads the identifier, length and content of the first entity in rawBytes, fills derValue,
	 * and returns a new array holding every byte after the entity. When dataType is not -1, it
	 * must equal the DERValue tag that the entity maps to, or a CertificateParsingException is
	 * thrown. rawBytes must hold at least the identifier and length octets, because the header
	 * reads are not bounds-checked.
	 */
	public static byte[] decode(byte[] rawBytes, DERValue derValue,
								int dataType, byte remainRules)
		throws CertificateParsingException {

		int i = 0;
		int contentStart = 0;

		int rawBytesLength = rawBytes.length;

		int currentByte = rawBytes[i++] & 0xff;
		// The top two bits of the identifier octet are the class, compared below with
		// DERValue.UNIVERSAL.
		int derClass = currentByte >> 6; //norw. klasse
		boolean constructed = (currentByte & 0x20) != 0; //norw. konstruert
		int tagNumber = 0; //norw. typekode
		// Low five bits all set mean the tag number follows in base-128 octets, each with 0x80 set
		// except the last; for example, 1f 81 01 gives (1<<7)+1 = 129.
		if ((currentByte & 0x1f) == 0x1f) { //norw: hel byte I identifier
			do { //read the number of identifier octets
				currentByte = rawBytes[i++] & 0xff;
				tagNumber = (tagNumber << 7) + (currentByte & 0x7f);
			} while ((currentByte & 0x80) == 0x80); //last octet?
		} else {
			tagNumber = currentByte & 0x1f;
		}

		int length = 0; //norw: lengde
		currentByte = rawBytes[i++] & 0xff;
		// In long form, the low seven bits count the length octets that follow, read big-endian;
		// for example, 82 01 2c gives 0x012c = 300.
		if ((currentByte & 0x80) == 0x80) { //Long form length encoding

			// Number of length octets (without first octet)
			int numberOfLengthOctets = currentByte & 0x7f;
			for (int k = 0; k < numberOfLengthOctets; k++) {
				// Refuses another octet once any of the top nine bits is set, so the shift by 8
				// can reach at most 0x7fffffff and never turns negative.
				if ((length & 0xff800000) != 0)
					throw new CertificateParsingException("entity length too large in certificate");
				length = (length << 8) + (rawBytes[i++] & 0xff);
			}

		} else { //Short form length encoding
			// In short form, a value from 0 to 0x7f is the length itself.
			length = currentByte;
		}

		contentStart = i;

		// Written as length > remaining rather than i + length > total so the comparison cannot
		// overflow; the message widens to long for the same reason.
		if (length > rawBytesLength - i) {
			throw new CertificateParsingException("entity length (" + ((long) i + length) +
				") bigger than number of actual bytes (" + rawBytesLength + ").");
		}

		// Example: a 10-byte array with a 2-byte header and length 8 ends exactly, so REMAIN
		// rejects it while NO_REMAIN and INDIFFERENT accept it.
		if (i + length == rawBytesLength) {
			if (remainRules == DERUtil.REMAIN) {
				throw new CertificateParsingException("missing bytes in certificate");
			}
		}
		if (i + length < rawBytesLength) {
			if (remainRules == DERUtil.NO_REMAIN) {
				throw new CertificateParsingException("unexpected bytes in the certificate");
			}
		}

		// Always allocated, so an entity that ends the input yields a zero-length array rather
		// than null.
		byte[] remainingBytes = new byte[rawBytesLength - i - length];  //actual bytes!!
		System.arraycopy(rawBytes, i + length, remainingBytes, 0, remainingBytes.length);

		///////////////////////
		derValue.setDerClass(derClass);
		derValue.setTagNumber(tagNumber);
		derValue.setLength(length);
		///////////////////////

		if (derClass != DERValue.UNIVERSAL) {
			if (dataType != -1 && dataType != DERValue.SPECIFIC)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.SPECIFIC) + ") in certificate.");

			// Non-universal classes are kept as raw content bytes
			byte[] localByteArray = new byte[length];
			System.arraycopy(rawBytes, i, localByteArray, 0, length);
			derValue.setData(localByteArray);
			derValue.setTag(DERValue.SPECIFIC); //specific
			return remainingBytes;
		}

		// Universal class!
		if (tagNumber == 0x10 || tagNumber == 0x11) { // SEQUENCE/SEQUENCE OF | SET/SET OF
			byte[] localByteArray = new byte[length];
			System.arraycopy(rawBytes, i, localByteArray, 0, length);

			if (tagNumber == 0x10) { //SEQUENCE/SEQUENCE OF
				if (dataType != -1 && dataType != DERValue.SEQUENCE)
					throw new CertificateParsingException("unexpected data type (" +
						DERValue.getTagName(DERValue.SEQUENCE) + ") in certificate.");
				derValue.setTag(DERValue.SEQUENCE);
			} else { // tagNumber == 0x11 //SET/SET OF
				if (dataType != -1 && dataType != DERValue.SET)
					throw new CertificateParsingException("unexpected data type (" +
						DERValue.getTagName(DERValue.SET) + ") in certificate.");
				derValue.setTag(DERValue.SET);
			}

			derValue.setData(localByteArray);
		} else if (tagNumber == 6) { //OBJECT IDENTIFIER

			if (dataType != -1 && dataType != DERValue.OID)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.OID) + ") in certificate.");

			// The first content octet packs the first two arcs as 40*X+Y; for example, 0x2a = 42
			// gives 1 and 2.
			int oidleads = rawBytes[i++] & 0xff;
			// the first octet yields two arcs, every further octet at most one
			int[] oidbytes = new int[Math.max(length, 1) + 1];
			oidbytes[0] = oidleads / 40;
			oidbytes[1] = oidleads % 40;
			int others = 0;
			int j = 2;
			// Later octets are base-128 with 0x80 marking continuation, and others accumulates
			// until an octet without that bit ends the arc; for example, 86 48 gives (6<<7)+0x48 =
			// 840.
			while (i - contentStart < length) {
				int oidByte = rawBytes[i++] & 0xff;
				if ((oidByte & 0x80) == 0x80) {
					others = (others << 7) + (oidByte & 0x7f);
				} else {
					oidbytes[j++] = (others << 7) + (oidByte & 0x7f);
					others = 0;
				}
			}
			// Copy the array to the correct size
			int[] oidbytes_copy = new int[j];
			System.arraycopy(oidbytes, 0, oidbytes_copy, 0, j);

			derValue.setData(OID.parse(oidbytes_copy));
			derValue.setTag(DERValue.OID); //OBJECT IDENTIFIER

		} else if (tagNumber == 3) { //BIT STRING

			if (dataType != -1 && dataType != DERValue.BIT_STRING)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.BIT_STRING) + ") in certificate.");

			// The first content octet counts unused trailing bits. The remaining octets are read
			// as a big-endian BigInteger and shifted right by that count; for example, content 02
			// 04 gives 4 >> 2 = 1.
			int shift = rawBytes[i++] & 0xff;
			byte[] bitBytes = new byte[length - 1];
			System.arraycopy(rawBytes, i, bitBytes, 0, length - 1);
			BigInteger intValue = new BigInteger(bitBytes);
			intValue = intValue.shiftRight(shift);
			derValue.setData(intValue);
			derValue.setTag(DERValue.BIT_STRING); //BIT STRING

		} else if (tagNumber == 0x4) { //OCTET STRING

			if (dataType != -1 && dataType != DERValue.OCTET_STRING)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.OCTET_STRING) + ") in certificate.");

			byte[] octetString = new byte[length];
			System.arraycopy(rawBytes, i, octetString, 0, length);
			derValue.setData(octetString);
			derValue.setTag(DERValue.OCTET_STRING); //OCTET STRING

		} else if (tagNumber == 0x13 || tagNumber == 0x16 ||    //PrintableString, IA5String
			tagNumber == 0xc || tagNumber == 0x14 || tagNumber == 0x1c || tagNumber == 0x1e) { //UTF8String || TeletexString || UniversalString || BMPString

			if (dataType != -1 && dataType != DERValue.STRING)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.STRING) + ") in certificate.");

			StringBuffer buffer = new StringBuffer();
			// UTF8String, BMPString and UniversalString go through UTF-8, UTF-16BE and UTF-32BE
			// respectively.
			if (tagNumber == 0xc || tagNumber == 0x1e || tagNumber == 0x1c) { //UTF8String, BMPString, UniversalString
				try {
					buffer.append(new String(rawBytes, i, length,
						tagNumber == 0xc ? "UTF-8" : (tagNumber == 0x1e ? "UTF-16BE" : "UTF-32BE")));
				} catch (UnsupportedEncodingException e) {
					// Turns the charset failure into the parser's checked exception.
					throw new CertificateParsingException("unsupported string encoding in certificate");
				}
			} else {
				// The other string types map each byte to the char of equal value, which is
				// ISO-8859-1; i - contentStart counts the bytes consumed.
				while (i - contentStart < length) {
					buffer.append((char) (rawBytes[i++] & 0xff));
				}
			}
			derValue.setData(buffer.toString());
			derValue.setTag(DERValue.STRING); //STRING

		} else if (tagNumber == 0x2) { //INTEGER

			if (dataType != -1 && dataType != DERValue.INTEGER)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.INTEGER) + ") in certificate.");

			byte[] intBytes = new byte[length];
			System.arraycopy(rawBytes, i, intBytes, 0, length);
			// BigInteger reads big-endian two's complement, so a leading 00 keeps a high-bit value
			// positive; for example, 00 ff is 255 and ff is -1.
			derValue.setData(new BigInteger(intBytes));
			derValue.setTag(DERValue.INTEGER); //INTEGER

		} else if (tagNumber == 0x18 || tagNumber == 0x17) { //GeneralizedTime, UTCTime

			if (dataType != -1 && dataType != DERValue.DATE)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.DATE) + ") in certificate.");

			StringBuffer timeData = new StringBuffer();
			String theData;
			// Parsed for both time forms but consulted only by UTCTime to choose the century.
			int year = Integer.parseInt(new String(rawBytes, i, 2));
			// GeneralizedTime takes the first 14 characters, four-digit year through seconds, and
			// ignores anything after them, such as the Z.
			if (tagNumber == 0x18) {
				//GeneralizedTime, four-digit year
				timeData.append(new String(rawBytes, i, 14)).append("GMT+00:00");
			} else {
				// Two-digit years below 50 are 20xx, the others 19xx
				if (year < 50) {
					timeData.append("20");
				} else {
					timeData.append("19");
				}
				// UTCTime needs 12 digits including seconds. Two-digit years 00 to 49 get the
				// prefix 20 and years 50 to 99 get 19.
				timeData.append(new String(rawBytes, i, 12)).append("GMT+00:00");
			}
			// SimpleDateFormat.parse with a ParsePosition returns null instead of throwing on
			// mismatching text, so the stored date can be null.
			derValue.setData(generalizedTimeFormat.parse(timeData.toString(), new ParsePosition(0)));
			derValue.setTag(DERValue.DATE); //GeneralizedTime || UTCTime

		} else if (tagNumber == 0x5) { //NULL

			if (dataType != -1 && dataType != DERValue.NULL)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.NULL) + ") in certificate.");

			// NULL stores no data, and getData returns null for it.
			derValue.setTag(DERValue.NULL);

		} else if (tagNumber == 0x1) { //BOOLEAN

			if (dataType != -1 && dataType != DERValue.BOOLEAN)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.BOOLEAN) + ") in certificate.");

			derValue.setTag(DERValue.BOOLEAN);
			boolean booleanValue = false;
			// Any nonzero first content octet counts as true; later octets are not read.
			if (rawBytes[i] != (byte) 0x00) {
				booleanValue = true;
			}
			derValue.setData(booleanValue);

		} else { //UNSUPPORTED
			// Universal tags not listed above keep their raw content under UNSUPPORTED.
			if (dataType != -1 && dataType != DERValue.UNSUPPORTED)
				throw new CertificateParsingException("unexpected data type (" +
					DERValue.getTagName(DERValue.UNSUPPORTED) + ") in certificate.");

			// An attempt is made to get the bytes
			byte[] localBytes = new byte[length];
			System.arraycopy(rawBytes, i, localBytes, 0, length);
			derValue.setData(localBytes);
			derValue.setTag(DERValue.UNSUPPORTED); //Unsupported
		}
		return remainingBytes;
	}

	/**
	 * Repeats decode's header parsing but returns the first entity's complete encoding, header
	 * included, without interpreting it. For example, 30 03 02 01 05 04 00 yields 30 03 02 01 05.
	 * When the entity fills the whole array, the same array object is returned rather than a copy.
	 */
	public static byte[] getFirst(byte[] rawBytes) throws CertificateParsingException {

		// length
		int i = 0;
		int contentStart = 0;

		int rawBytesLength = rawBytes.length;

		int currentByte = rawBytes[i++] & 0xff;
		int derClass = currentByte >> 6; //norw. klasse
		boolean constructed = ((currentByte & 0x20) == 0) ? false : true; //norw. konstruert
		int tagNumber = 0; //norw. typekode
		if ((currentByte & 0x1f) == 0x1f) { //norw: hel byte I identifier
			do {
				currentByte = rawBytes[i++] & 0xff;
				tagNumber = (tagNumber << 7) + (currentByte & 0x7f);
			} while ((currentByte & 0x80) == 0x80); //last octet?
		} else {
			tagNumber = currentByte & 0x1f;
		}

		int length = 0; //norw: lengde
		currentByte = rawBytes[i++] & 0xff;
		if ((currentByte & 0x80) == 0x80) { //Long form length encoding

			// Number of length octets (without first octet)
			int numberOfLengthOctets = currentByte & 0x7f;
			for (int k = 0; k < numberOfLengthOctets; k++) {
				if ((length & 0xff800000) != 0)
					throw new CertificateParsingException("entity length too large in certificate");
				length = (length << 8) + (rawBytes[i++] & 0xff);
			}

		} else { //Short form length encoding
			length = currentByte;
		}

		contentStart = i;

		if (length > rawBytesLength - i) {
			throw new CertificateParsingException("entity length (" + ((long) i + length) +
				") bigger than number of actual bytes (" + rawBytesLength + ").");
		}

		if (i + length == rawBytesLength) {
			return rawBytes;
		}

		byte[] firstEntity = new byte[i + length];  //actual bytes!!
		System.arraycopy(rawBytes, 0, firstEntity, 0, i + length);

		return firstEntity;
	}

	/**
	 * Chooses UTCTime for instants strictly between the two epoch bounds and GeneralizedTime for
	 * the others.
	 */
	public static byte[] encodeX509Date(Date time) {
		// Dates between January 1, 1950 and December 31, 2049 shall be encoded in
		// the UTCTime form, while dates before January 1, 1950 or after December
		// 31, 2049 shall be encoded in the GeneralizedTime form.
		if (time.getTime() < endYear2049 && time.getTime() > beginYear1950) {
			return encodeUTCTime(time);
		} else {
			return encodeGeneralizedTime(time);
		}
	}

	public static byte[] encodeGeneralizedTime(Date time) {
		// Formatting in GMT gives fourteen digits and then the zone name. substring(0, 14) keeps
		// the digits, and Z is appended before wrapping with universal tag 24.
		return encode(DERValue.UNIVERSAL, 24, false, (generalizedTimeFormat.format(time).substring(0, 14) + "Z").getBytes());
	}

	public static byte[] encodeUTCTime(Date time) {
		// substring(2, 14) drops the century digits, leaving the two-digit year form that decode
		// restores.
		return encode(DERValue.UNIVERSAL, 23, false, (generalizedTimeFormat.format(time).substring(2, 14) + "Z").getBytes());
	}

	/**
	 * Concatenates already-encoded members in the given order and wraps them as a constructed
	 * SEQUENCE. Each element of p must be a complete encoding, such as the output of another
	 * encode method.
	 */
	public static byte[] encodeSequence(byte p[][]) {
		int totalLength = 0;
		for (int k = 0; k < p.length; k++) {
			totalLength += p[k].length;
		}
		byte sequence[] = new byte[totalLength];
		int offset = 0;
		for (int k = 0; k < p.length; k++) {
			System.arraycopy(p[k], 0, sequence, offset, p[k].length);
			offset += p[k].length;
		}
		return encode(DERValue.UNIVERSAL, 0x10, true, sequence);
	}

	/**
	 * Concatenates already-encoded members and wraps them as a constructed SET; the members are
	 * written in the order given.
	 */
	public static byte[] encodeSet(byte p[][]) {
		int totalLength = 0;
		// Tag numbers of the members
		int identifiers[] = new int[p.length];
		for (int k = 0; k < p.length; k++) {
			totalLength += p[k].length;
			int index = 0;
			int tagNumber = 0;
			// Each member's tag number is parsed the way decode reads it, so every member must
			// hold at least its identifier octets.
			byte first = p[k][index++];
			if ((first & 0x1f) == 0x1f) { //norw: hel byte I identifier
				byte next;
				do { //les antall identifikasjon oktetter
					next = p[k][index++];
					tagNumber = (tagNumber << 7) + (next & 0x7f);
				} while ((next & 0x80) == 0x80); //last octet?
			} else {
				tagNumber = first & 0x1f;
			}
			identifiers[k] = tagNumber;
		}
		byte sequence[] = new byte[totalLength];
		int offset = 0;
		for (int k = 0; k < p.length; k++) {
			System.arraycopy(p[k], 0, sequence, offset, p[k].length);
			offset += p[k].length;
		}
		return encode(DERValue.UNIVERSAL, 0x11, true, sequence);
	}

	/**
	 * toByteArray gives the minimal big-endian two's-complement form, adding a leading 00 when the
	 * top bit would be set; for example, 128 encodes as 02 02 00 80.
	 */
	public static byte[] encodeInteger(BigInteger bigInt) {
		if (bigInt.equals(BigInteger.valueOf(0))) {
			// Zero becomes a single 00 content octet: 02 01 00.
			return encode(DERValue.UNIVERSAL, 2, false, new byte[1]);//0x00
		} else {
			return encode(DERValue.UNIVERSAL, 2, false, bigInt.toByteArray());
		}
	}

	public static byte[] encodeInteger(int bigInt) {
		if (bigInt == 0) {
			return encode(DERValue.UNIVERSAL, 2, false, new byte[1]);//0x00
		} else {
			return encode(DERValue.UNIVERSAL, 2, false, BigInteger.valueOf(bigInt).toByteArray());
		}
	}

	/**
	 * Shifts the whole array left by unusedBits across byte boundaries, so the unused bits are
	 * zeros at the end, matching decode's shiftRight. For example, unusedBits 2 and {0x01} give
	 * content 02 04. bitString must not be empty.
	 */
	public static byte[] encodeBitString(int unusedBits, byte bitString[]) {
		byte bitStringExt[] = new byte[bitString.length + 1];
		// Set the unused bits indicator
		bitStringExt[0] = (byte) unusedBits;
		// Copy the bitstring
		for (int i0 = 0; i0 < bitString.length - 1; i0++) {
			bitStringExt[i0 + 1] = (byte) ((bitString[i0] << unusedBits) |
				((bitString[i0 + 1] & 0xff) >> (8 - unusedBits)));
		}
		bitStringExt[bitString.length] = (byte) (bitString[bitString.length - 1] << unusedBits);
		return encode(DERValue.UNIVERSAL, 3, false, bitStringExt);
	}

	public static byte[] encodeOctetString(byte octetString[]) {
		return encode(DERValue.UNIVERSAL, 4, false, octetString);
	}

	/**
	 * Splits the dotted text into integer arcs and packs the first two as 40*X+Y. Each later arc
	 * is written in base-128 with 0x80 on all but its last octet; for example, 1.2.840 becomes 06
	 * 03 2a 86 48. At least two arcs are required.
	 */
	public static byte[] encodeOID(String oid) {
		int dotCount = 0;
		for (int i = 0; i < oid.length(); i++) {
			if ('.' == oid.charAt(i)) {
				dotCount++;
			}
		}
		int[] oids = new int[dotCount + 1];
		int old = 0;
		int dot;
		for (int i = 0; i < dotCount; i++) {
			dot = oid.indexOf(".", old);
			oids[i] = Integer.parseInt(oid.substring(old, dot));
			old = dot + 1;
		}
		oids[dotCount] = Integer.parseInt(oid.substring(old, oid.length()));
		// Six octets per arc is ample, since a positive int needs at most five base-128 digits.
		byte[] b = new byte[oids.length * 6];
		int index = 1;
		b[0] = (byte) (40 * oids[0] + oids[1]);
		for (int i = 2; i < oids.length; i++) {
			int parse = oids[i];
			byte[] bytes = new byte[6];
			int k = 5;
			// base-128 digits, written from the end; a zero arc still takes one byte
			do {
				int next = parse % 128;
				parse /= 128;
				bytes[k] = (byte) next;
				if (k != 5) {
					bytes[k] |= 0x80;
				}
				k--;
			} while (parse > 0);
			// Copies only the digits written, from k+1 to 5; for example, 840 fills bytes[4] and
			// bytes[5] and copies 2 octets.
			System.arraycopy(bytes, k + 1, b, index, 5 - k);
			index += 5 - k;
		}
		byte[] b0 = new byte[index];
		System.arraycopy(b, 0, b0, 0, index);
		return encode(DERValue.UNIVERSAL, 6, false, b0);
	}

	public static byte[] encodeASCIIString(String string) {
		// Uses tag 0x16, which decode reads back as STRING.
		return encode(DERValue.UNIVERSAL, 0x16, false, string.getBytes());
	}

	public static byte[] encodeNull() {
		// NULL is always the fixed pair 05 00, with no content.
		return new byte[]{0x5, 0x0};
	}

	/**
	 * Wraps an already-encoded value in a constructed context-specific tag; for example, tag 0
	 * around 02 01 05 gives a0 03 02 01 05.
	 */
	public static byte[] encodeExplicit(int tagNumber, byte content[]) {
		return encode(DERValue.CONTEXT_SPECIFIC, tagNumber, true, content);
	}

	/**
	 * Replaces the identifier of an already-encoded value with a context-specific one. It keeps
	 * the constructed bit and the original length and content octets; for example, tag 1 on 02 01
	 * 05 gives 81 01 05.
	 */
	public static byte[] encodeImplicit(int tagNumber, byte content[]) {

		// Construct tag header
		byte tag[] = new byte[5];
		int index = 0;
		tag[index] = (byte) (DERValue.CONTEXT_SPECIFIC << 6);
		if (tagNumber <= 30) {
			tag[index++] |= tagNumber;
		} else {
			tag[index++] |= 0x1f;
			if (tagNumber > 0xffffff) tag[index++] = (byte) (tagNumber >> 24);
			if (tagNumber > 0xffff) tag[index++] = (byte) (tagNumber >> 16);
			if (tagNumber > 0xff) tag[index++] = (byte) (tagNumber >> 8);
			tag[index++] = (byte) tagNumber;
		}
		// Merge together the two byte arrays
		int i0 = 0;
		// Remove the old tagNumber
		byte oldFirst = content[i0++];
		// Set new tag
		byte first = (byte) (((tag[0]) | (oldFirst & 0x20)));
		// When the old identifier used the high form, its tag-number octets are skipped so that
		// only the length and content remain.
		if ((oldFirst & 0x1f) == 0x1f) { //norw: hel byte I identifier
			byte i = content[i0++];
			while ((i & 0x80) == 0x80) i = content[i0++];
		}
		byte merged[] = new byte[content.length - i0 + index];
		merged[0] = first;
		System.arraycopy(tag, 0, merged, 1, index);
		System.arraycopy(content, i0, merged, index, content.length - i0);
		return merged;
	}

	/**
	 * Builds the header in a scratch buffer with five spare bytes each for identifier and length,
	 * then copies the header and content into an exactly sized array.
	 */
	public static byte[] encode(int derClass, int tagNumber, boolean constructed, byte content[]) {

		byte result[] = new byte[content.length + 5/*Identifier octets*/ + 5/*Length octets*/];
		int index = 0;
		// The class goes in the top two bits, and 0x20 marks a constructed encoding such as
		// SEQUENCE, SET or an explicit tag.
		result[index] = (byte) ((derClass << 6) & 0xc0);
		result[index] |= (constructed) ? 0x20 : 0x0;

		// Tag numbers up to 30 fit in the low five bits of the identifier octet.
		if (tagNumber <= 30) {
			result[index++] |= tagNumber;
		} else {
			result[index++] |= 0x1f;
			if (tagNumber > 0xffffff) result[index++] = (byte) (tagNumber >> 24);
			if (tagNumber > 0xffff) result[index++] = (byte) (tagNumber >> 16);
			if (tagNumber > 0xff) result[index++] = (byte) (tagNumber >> 8);
			result[index++] = (byte) tagNumber;
		}

		// Lengths up to 0x7f take one octet. Larger ones write 0x80 plus the count of big-endian
		// octets that follow; for example, 300 gives 82 01 2c.
		if (content.length <= 0x7f) {
			result[index++] = (byte) content.length;
		} else {
			result[index] = (byte) 0x80;
			if (content.length > 0xffffff) {
				result[index++] |= 0x4;
			} else if (content.length > 0xffff) {
				result[index++] |= 0x3;
			} else if (content.length > 0xff) {
				result[index++] |= 0x2;
			} else {
				result[index++] |= 0x1;
			}

			if (content.length > 0xffffff) result[index++] = (byte) (content.length >> 24);
			if (content.length > 0xffff) result[index++] = (byte) (content.length >> 16);
			if (content.length > 0xff) result[index++] = (byte) (content.length >> 8);
			result[index++] = (byte) content.length;
		}
		byte encodedBytes[] = new byte[index + content.length];
		System.arraycopy(result, 0, encodedBytes, 0, index);
		System.arraycopy(content, 0, encodedBytes, index, content.length);
		return encodedBytes;
	}
}
