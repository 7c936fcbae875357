package com.lanvebex.catweb.visu.cgm;

import java.awt.Color;
import java.io.DataInputStream;

/**
 * This class allows to read the primitive data.
 */
public class PrimitiveDataReader {
	/**
	 * Last normalised RGB components seen by getRGBColor; they are shared by every caller because
	 * they are static, and they start at 0.
	 */
	private static float currentRed, currentGreen, currentBlue;
	/**
	 * Returned by getRGBColor; it is replaced only when a component changes, so equal successive
	 * colours return the same Color instance.
	 */
	private static Color currentColor = Color.black;

	/**
	 * Single shared instance that getCO mutates and returns; a caller that keeps the reference
	 * sees it change on the next getCO call.
	 */
	private static CGMColor currentCGMColor = new CGMColor(Color.black, -1);

	/**
	 * Returns a word.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return short.
	 */
	public final static short readWord(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		// Every read adds its byte count to indexOfReadDatas, so the counter must stay in step
		// with the bytes pulled from the stream.
		attributes.indexOfReadDatas += 2;
		return dis.readShort();
	}

	/**
	 * Returns an 8 bit SI.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return integer.
	 */
	public final static int getSI8(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		return PrimitiveDataReader.getSI(dis, (short)8, attributes);
	}

	/**
	 * Returns an 16 bit SI.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return integer.
	 */
	public final static int getSI16(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		return PrimitiveDataReader.getSI(dis, (short)16, attributes);
	}

	/**
	 * Returns an 24 bit SI.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return integer.
	 */
	public final static int getSI24(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		return PrimitiveDataReader.getSI(dis, (short)24, attributes);
	}

	/**
	 * Returns an 32 bit SI.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return integer.
	 */
	public final static int getSI32(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		return PrimitiveDataReader.getSI(dis, (short)32, attributes);
	}

	/**
	 * Returns an integer.
	 * 
	 * @param dis datas as a stream.
	 * @param precision raise of the stuff to read.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return integer.
	 */
	public final static int getSI(final DataInputStream dis, final short precision, final CGMAttributes attributes)
		throws Exception {
		// A precision other than 8, 16, 24 or 32 reads nothing, leaves indexOfReadDatas unchanged
		// and returns 0.
		int result = 0;
		byte oct;

		switch (precision) {
		case 8:
			attributes.indexOfReadDatas += 1;
			result = dis.readByte();
			break;

		case 16:
			attributes.indexOfReadDatas += 2;
			result = dis.readShort();
			break;

		case 24:
			attributes.indexOfReadDatas += 3;
			oct = dis.readByte();
			// Keeps only the sign bit of the first byte; the cast back to byte makes 0x80
			// negative, so shifting it left by 16 gives 0xFF800000, the sign-extended high bits.
			int k1 = (byte) (oct & 0x80);
			k1 <<= 16;
			// The low 23 bits come from the other bits of the first byte plus the two following
			// bytes; each is masked so sign extension cannot spill into higher bits.
			int k2 = oct << 16;
			k2 &= 0x7F0000;
			k2 |= ((int) dis.readByte() << 8) & 0xFF00;
			k2 |= (int) dis.readByte() & 0xFF;
			// The sign-extended high bits are ORed on as two's complement: bytes FF FF FF give
			// 0xFFFFFFFF, which is -1.
			result = k2 | k1;
			break;

		case 32:
			attributes.indexOfReadDatas += 4;
			result = dis.readInt();
			break;
		}
		return result;
	}

	/**
	 * Returns an unsigned integer.
	 * 
	 * @param dis datas as a stream.
	 * @param precision raise of the stuff to read.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return long integer.
	 */
	public final static long getUI(final DataInputStream dis, final short precision, final CGMAttributes attributes)
		throws Exception {
		// Bytes are right-aligned in a 4-byte big-endian buffer, so precision 8 reading 0xAB gives
		// {0,0,0,0xAB} and the result is 171.
		byte bytes[] = { 0, 0, 0, 0 };
		// Precision must be a multiple of 8 and at most 32; a larger value makes the index 4 -
		// nbBytes negative.
		int nbBytes = precision / 8;
		attributes.indexOfReadDatas += nbBytes;

		for (int i = 0; i < nbBytes; i++)
			bytes[4 - nbBytes + i] = dis.readByte();

		// The shifts are done in int, so a top byte of 0x80 or more yields a negative int that is
		// sign-extended into the long, e.g. FF FF FF FF gives -1 rather than 4294967295.
		long result = ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | bytes[3] & 0xFF;
		return result;
	}

	/**
	 * Returns FX.
	 * 
	 * @param dis datas as a stream.
	 * @param precision precision.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return float.
	 */
	public final static float getFX(final DataInputStream dis, final short precision, final CGMAttributes attributes)
		throws Exception {
		float result;

		// Fixed point is a signed whole part followed by an unsigned fraction of 16 bits, or 32
		// bits for any other precision; e.g. 0x0001 then 0x8000 gives 1.5.
		if (precision == 32) {
			attributes.indexOfReadDatas += 4;
			result = (float) (dis.readShort() + (dis.readUnsignedShort() / 65536.0));
		}
		else {
			attributes.indexOfReadDatas += 8;
			// The 64-bit form reads a signed int whole part and then two unsigned shorts making a
			// 32-bit fraction over 2^32; the result is narrowed to float, so precision is lost.
			result = (float) (dis.readInt() + (dis.readUnsignedShort() * 65536.0 + dis.readUnsignedShort()) / (65536.0 * 65536.0));
		}

		return result;
	}

	/**
	 * Returns FP.
	 * 
	 * @param dis datas as a stream.
	 * @param precision precision.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return float.
	 */
	public final static float getFP(final DataInputStream dis, final short precision, final CGMAttributes attributes)
		throws Exception {
		float result;

		// Any precision other than 32 is read as an 8-byte double and narrowed to float.
		if (precision == 32) {
			attributes.indexOfReadDatas += 4;
			result = dis.readFloat();
		}
		else {
			attributes.indexOfReadDatas += 8;
			result = (float) dis.readDouble();
		}

		return result;
	}

	/**
	 * Returns R.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return float.
	 */
	public final static float getR(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		float result;

		// A REAL_TYPE of 0 selects floating point; any other value selects fixed point.
		if (attributes.REAL_TYPE == 0)
			result = PrimitiveDataReader.getFP(dis, attributes.REAL_PRECISION, attributes);
		else
			result = PrimitiveDataReader.getFX(dis, attributes.REAL_PRECISION, attributes);

		return result;
	}

	/**
	 * Returns RGB.
	 * 
	 * @param dis datas as a stream.
	 * @param precision precision.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return color.
	 */
	public final static Color getRGBColor(final DataInputStream dis, final short precision, final CGMAttributes attributes)
		throws Exception {
		long[] minimumRGBValue = attributes.MINIMUM_RGB_VALUE;
		long[] maximumRGBValue = attributes.MAXIMUM_RGB_VALUE;
		// Each component is scaled to 0..1 against the configured extent, e.g. 128 with a range of
		// 0..255 gives about 0.502 and then 128 in Color. Equal minimum and maximum divide by
		// zero.
		float red = (float) (PrimitiveDataReader.getUI(dis, precision, attributes) - minimumRGBValue[0]) / (maximumRGBValue[0] - minimumRGBValue[0]);
		float green = (float) (PrimitiveDataReader.getUI(dis, precision, attributes) - minimumRGBValue[1]) / (maximumRGBValue[1] - minimumRGBValue[1]);
		float blue = (float) (PrimitiveDataReader.getUI(dis, precision, attributes) - minimumRGBValue[2]) / (maximumRGBValue[2] - minimumRGBValue[2]);

		// A new Color is built only when a component differs from the cached values. A component
		// outside 0..1 makes the Color constructor throw.
		if (currentRed != red || currentGreen != green || currentBlue != blue) {
			currentColor = new Color((int)(red * 255), (int)(green * 255), (int)(blue * 255));
			currentRed = red;
			currentGreen = green;
			currentBlue = blue;
		}

		return currentColor;
	}

	/**
	 * Returns CMJK.
	 * 
	 * @param dis datas as a stream.
	 * @param precision precision.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return color.
	 */
	public final static Color getCMJKColor(final DataInputStream dis, final short precision, final CGMAttributes attributes)
		throws Exception {
		long[] minimumCMYKValue = attributes.MINIMUM_CMYK_VALUE;
		long[] maximumCMYKValue = attributes.MAXIMUM_CMYK_VALUE;
		// All four components are still read, so the stream and indexOfReadDatas advance past the
		// CMYK value even though black is returned.
		float cyan = (float) (PrimitiveDataReader.getUI(dis, precision, attributes) - minimumCMYKValue[0]) / (maximumCMYKValue[0] - minimumCMYKValue[0]);
		float magenta = (float) (PrimitiveDataReader.getUI(dis, precision, attributes) - minimumCMYKValue[1]) / (maximumCMYKValue[1] - minimumCMYKValue[1]);
		float jaune = (float) (PrimitiveDataReader.getUI(dis, precision, attributes) - minimumCMYKValue[2]) / (maximumCMYKValue[2] - minimumCMYKValue[2]);
		float key = (float) (PrimitiveDataReader.getUI(dis, precision, attributes) - minimumCMYKValue[3]) / (maximumCMYKValue[3] - minimumCMYKValue[3]);
		System.out.println("CMJK color not supported");
		return Color.black;
	}

	/**
	 * Returns LAB.
	 * 
	 * @param dis datas as a stream.
	 * @param precision precision.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return color.
	 */
	public final static Color getLABColor(final DataInputStream dis, final short precision, final CGMAttributes attributes)
		throws Exception {
		// The three components are read and discarded only to keep the stream position correct.
		PrimitiveDataReader.getUI(dis, precision, attributes);
		PrimitiveDataReader.getUI(dis, precision, attributes);
		PrimitiveDataReader.getUI(dis, precision, attributes);
		System.out.println("LAB color not supported");
		return Color.black;
	}

	/**
	 * Returns LUV.
	 * 
	 * @param dis datas as a stream.
	 * @param precision precision.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return color.
	 */
	public final static Color getLUVColor(final DataInputStream dis, final short precision, final CGMAttributes attributes)
		throws Exception {
		// The components are consumed for the sake of stream alignment; the colour itself is not
		// decoded.
		PrimitiveDataReader.getUI(dis, precision, attributes);
		PrimitiveDataReader.getUI(dis, precision, attributes);
		PrimitiveDataReader.getUI(dis, precision, attributes);
		System.out.println("LUV color not supported");
		return Color.black;
	}

	/**
	 * Returns ABC.
	 * 
	 * @param dis datas as a stream.
	 * @param precision precision.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return color.
	 */
	public final static Color getABCColor(final DataInputStream dis, final short precision, final CGMAttributes attributes)
		throws Exception {
		// The components are consumed for the sake of stream alignment; the colour itself is not
		// decoded.
		PrimitiveDataReader.getUI(dis, precision, attributes);
		PrimitiveDataReader.getUI(dis, precision, attributes);
		PrimitiveDataReader.getUI(dis, precision, attributes);
		System.out.println("ABC color not supported");
		return Color.black;
	}

	/**
	 * Read a VDC.
	 * 
	 * @param dis datas as a stream.
	 * @param VDCType VDC type.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return float.
	 */
	public final static float getVDC(final DataInputStream dis, final byte VDCType, final CGMAttributes attributes)
		throws Exception {
		float result;
		// A VDC type of 0 means integer VDC; any other value reads a real using VDC_REAL_TYPE and
		// VDC_REAL_PRECISION.
		if (VDCType == 0)
			result = PrimitiveDataReader.getSI(dis, attributes.VDC_INTEGER_PRECISION, attributes);
		else {
			if (attributes.VDC_REAL_TYPE == 0)
				result = PrimitiveDataReader.getFP(dis, attributes.VDC_REAL_PRECISION, attributes);
			else
				result = PrimitiveDataReader.getFX(dis, attributes.VDC_REAL_PRECISION, attributes);
		}
		return result;
	}

	/**
	 * Read a VC value.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return float.
	 */
	public final static float getVC(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		float result;
		byte VDCType = 0;
		// A viewport specification mode of 0 selects the real form; any other mode reads an
		// integer VDC.
		if (attributes.DEVICE_VIEWPORT_SPECIFICATION_MODE == 0)
			VDCType = 1;

		result = PrimitiveDataReader.getVDC(dis, VDCType, attributes);
		return result;
	}

	/**
	 * Read a string.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return string.
	 */
	public final static String getS(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		String result = null;
		// The first length byte counts as one read byte; 255 announces the long form, made of
		// chunks each led by a 16-bit header.
		short stringLength = (short) PrimitiveDataReader.getUI((dis), (short)8, attributes);

		if (stringLength == 255) {
			byte more;
			int i = 0;
			StringBuffer s = new StringBuffer();
			do {
				long SInterm = PrimitiveDataReader.readWord(dis, attributes);
				// The top header bit is a continuation flag and the low 15 bits give the byte
				// count of the chunk.
				more = (byte) ((SInterm & 0x8000) >> 15);
				stringLength = (short) (SInterm & 0x7FFF);
				result = PrimitiveDataReader.readString(dis, stringLength);
				s.append(result);
			} while (more != 0);
			result = s.toString();
		}
		else
			result = PrimitiveDataReader.readString(dis, stringLength);

		// String bytes are counted once here, after all chunks are read, because readString does
		// not update the counter.
		attributes.indexOfReadDatas += result.length();
		return result;
	}

	/**
	 * Read some bytes as a string.
	 * 
	 * @param dis datas as a stream.
	 * @param stringLength string length.
	 * @throws Exception exception.
	 * @return string.
	 */
	private final static String readString(final DataInputStream dis, final short stringLength) throws Exception {
		// Each byte is mapped directly to a char from 0 to 255, so this is a Latin-1 style
		// decoding, not UTF-8.
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < stringLength; i++)
			s.append((char) dis.readUnsignedByte());

		return s.toString();
	}

	/**
	 * Read a CGM point.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return CGM Point.
	 */
	public final static CGMPoint getP(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		float abscisse = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
		float ordonnee = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);

		return new CGMPoint(abscisse, ordonnee);
	}

	/**
	 * Read a CGM point.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @param pointsToRead array receiving the point coordinates.
	 * @param firstPointIndex index of the fisrt point in pointsToRead.
	 */
	protected final static void getPBis(final DataInputStream dis, final CGMAttributes attributes, final float[] pointsToRead, int firstPointIndex) throws Exception {
		// Writes x at firstPointIndex and y just after it, so the array needs two free slots from
		// that index.
		pointsToRead[firstPointIndex++] = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
		pointsToRead[firstPointIndex] = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
	}

	/**
	 * Read an enumeration value.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return enumeration.
	 */
	public final static int getE(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		// Enumerations are always read as 16-bit signed values, whatever precisions the attributes
		// hold.
		return PrimitiveDataReader.getSI(dis, (short)16, attributes);
	}

	/**
	 * Read an integer.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return integer.
	 */
	public final static int getI(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		return PrimitiveDataReader.getSI(dis, attributes.INTEGER_PRECISION, attributes);
	}

	/**
	 * Read an index.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return index.
	 */
	public final static int getIX(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		return PrimitiveDataReader.getSI(dis, attributes.INDEX_PRECISION, attributes);
	}

	/**
	 * Read a color.
	 * 
	 * @param dis datas as a stream.
	 * @param colorPrecision a color precision.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return color.
	 */
	public final static Color getCD(final DataInputStream dis, final short colorPrecision, final CGMAttributes attributes)
		throws Exception {
		// A colour model that is not handled leaves this black and reads nothing from the stream.
		Color currentColor = Color.black;
		switch (attributes.COLOUR_MODEL) {
		case 1:
			currentColor = PrimitiveDataReader.getRGBColor(dis, colorPrecision, attributes);
			break;

		case 2:
			currentColor = PrimitiveDataReader.getLABColor(dis, colorPrecision, attributes);
			break;

		case 3:
			currentColor = PrimitiveDataReader.getLUVColor(dis, colorPrecision, attributes);
			break;

		case 4:
			currentColor = PrimitiveDataReader.getCMJKColor(dis, colorPrecision, attributes);
			break;

		default:
			break;
		}

		return currentColor;
	}

	/**
	 * Read a color index.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return index.
	 */
	public final static long getCI(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		return PrimitiveDataReader.getUI(dis, attributes.COLOUR_INDEX_PRECISION, attributes);
	}

	/**
	 * Read a color.
	 * 
	 * @param dis datas as a stream.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return color.
	 */
	public final static CGMColor getCO(final DataInputStream dis, final CGMAttributes attributes) throws Exception {
		// A selection mode of 0 is indexed colour. An index past COLOUR_TABLE throws
		// ArrayIndexOutOfBoundsException, and one that decodes negative also throws.
		if (attributes.COLOUR_SELECTION_MODE == 0) {
			long currentColorIndex = PrimitiveDataReader.getCI(dis, attributes);
			currentCGMColor.color = attributes.COLOUR_TABLE[(int) currentColorIndex];
			currentCGMColor.colorIndex = currentColorIndex;
		}
		else {
			currentCGMColor.color = PrimitiveDataReader.getCD(dis, attributes.COLOUR_PRECISION, attributes);
			// -1 marks a direct colour that has no table index.
			currentCGMColor.colorIndex = -1;
		}
		return currentCGMColor;
	}

	/**
	 * Read a value.
	 * 
	 * @param dis datas as a stream.
	 * @param sType s type.
	 * @param attributes attributes.
	 * @throws Exception exception.
	 * @return float.
	 */
	public final static float getSS(final DataInputStream dis, final byte sType, final CGMAttributes attributes)
		throws Exception {
		float sValue;

		// An sType of 0 reads the size as a VDC; any other value reads it as a real.
		if (sType == 0)
			sValue = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
		else
			sValue = PrimitiveDataReader.getR(dis, attributes);

		return sValue;
	}

}
