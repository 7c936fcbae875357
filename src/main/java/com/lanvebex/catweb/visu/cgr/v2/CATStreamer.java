/*
 * Decodes primitive values and class names in sequence from a byte array held wholly in memory,
 * advancing the shared index. The version field picks the encoding: older streams use fixed
 * four-byte ints and string class names, newer ones a compact int and one-byte class tags. The
 * conversion flag picks little-endian over big-endian byte order. Call setVersion and
 * setConversion before reading, because every getter checks them on each call.
 */
package com.lanvebex.catweb.visu.cgr.v2;

public class CATStreamer {

  protected int index;
  protected int buffer_size;
  protected boolean conversion = false;
  protected int version = 0;
  protected byte[] buffer = null;

  private final byte NOMULTIREF = 0;
  private final byte MULTIREF = 1;
  private final byte FACE3 = 80;
  private final byte PLANARFACE3 = 81;
  private final byte LINE3 = 82;
  private final byte POLYLINE3 = 83;
  private final byte MARKER3 = 84;
  private final byte FIXEDARROW = 85;
  private final byte FIXEDPLAN = 86;
  private final byte CYLINDER = 87;
  private final byte CURVEDPIPE = 88;
  private final byte ANNOTEXT3 = 89;
  private final byte EDGE3 = 96;
  private final byte AXISREP3 = 97;
  private final byte BAGREP3 = 98;
  private final byte CURVEDPIPEREP3 = 99;
  private final byte CUSTOMREP3 = 100;
  private final byte CYLINDERREP3 = 101;
  private final byte LODREP3 = 102;
  private final byte SURFACICREP = 103;
  private final byte MONOWIREREP = 120;
  /**
   * Tag values above 127 appear as negative constants because getByte returns a signed byte, and
   * readClassName compares against it directly.
   */
  private final byte FILTERBAGREP3 = -102;
  private final byte VERTEXBUFFERREP3 = -108;
  private final byte SURFACICREPPROXY3 = -107;
  private final byte TOLERANCESCALEBAGREP3 = -93;
  private final byte FILTERBAGREPWITHTOLERANCESCALE3 = -77;

  /**
   * Keeps a reference to the caller's array rather than a copy; reading starts at 0 and
   * buffer_size is fixed to its length.
   */
  public CATStreamer(byte[] buffer) {
    buffer_size = buffer.length;
    index = 0;
    this.buffer = buffer;
  }

  public void setConversion(boolean flag) {
    conversion = flag;
  }

  public boolean getConversion() {
    return conversion;
  }

  public void setVersion(int v) {
    version = v;
  }

  public int getVersion() {
    return version;
  }

  public int getCurrentPos() {
    return index;
  }

  /**
   * Close implementation globally.
   * 
   * @private
   */
  public void dispose() {
  }

  /**
   * Refills the buffer; does nothing here since the whole stream is already in memory.
   * 
   * @param readTotal the expected number of bytes
   */
  protected void fillBuffer(int readTotal) {
  }

  /**
   * Gets a float decoded (big/little endian) according to the conversion flag.
   * 
   * @private
   */
  protected float getFloat() {
    // Always reads four bytes through oldReadInt, whatever the version, so floats never use the
    // compact int form.
    return Float.intBitsToFloat(oldReadInt());
  }

  /**
   * Gets an unsigned int.
   * 
   * @private
   */
  protected int getUnsignedInt() {
    // Between the two version thresholds this still reads a fixed four bytes, while getInt already
    // uses the compact form.
    if (version < 1101410) {
      return oldReadInt();
    } else
      return getInt();
  }

  /**
   * Gets an int.
   * 
   * @private
   */
  protected int getInt() {
    if (version < 1100600) {
      return oldReadInt();
    }

    // Dynamic size: one byte, or 255 followed by 32 bits
    short b1 = (short) (0xff & getByte());

    // Values 0 to 254 fit in the single byte; 255 escapes to a full four-byte int. For example,
    // with conversion off, byte 07 gives 7 and bytes FF 00 00 01 00 give 256.
    if (b1 != 255) {
      return b1;
    }
    return oldReadInt();
  }

  protected int oldReadInt() {
    // fillBuffer does nothing in this class, so fewer than four remaining bytes end in
    // ArrayIndexOutOfBoundsException.
    if ((buffer_size - index) < 4) {
      fillBuffer(4);
    }
    // With conversion on, the first byte is the least significant: bytes 01 02 03 04 give
    // 0x04030201, otherwise 0x01020304. Each term is masked so that sign extension of a shifted
    // byte cannot spill into other bits.
    return conversion ? (buffer[index++] & 0xff | (buffer[index++] << 8) & 0xff00 | (buffer[index++] << 16) & 0xff0000 | (buffer[index++] << 24) & 0xff000000)
        : ((buffer[index++] << 24) & 0xff000000 | (buffer[index++] << 16) & 0xff0000 | (buffer[index++] << 8) & 0xff00 | (buffer[index++] & 0xff));
  }

  /**
   * Gets a short.
   * 
   * @private
   */
  protected int getShort() {
    if ((buffer_size - index) < 2) {
      fillBuffer(2);
    }
    // The cast sign-extends the result: bytes FF FE with conversion off give -2, not 65534.
    return conversion ? (short) (buffer[index++] & 0xff | (buffer[index++] << 8) & 0xff00)
        : (short) ((buffer[index++] << 8) & 0xff00 | (buffer[index++] & 0xff));
  }

  /**
   * Gets the next byte.
   * 
   * @private
   */
  protected byte getByte() {
    if (index >= buffer_size)
      fillBuffer(1);
    return buffer[index++];
  }

  /**
   * Skips bytes inside the buffer.
   */
  protected void skip(int count) {
    // There is no bounds check here; an index past buffer_size only fails on the next read.
    index += count;
  }

  /**
   * Skips bytes, refilling the buffer when needed.
   */
  protected void skip2(int count) {
    int sizeBuf2 = buffer_size - index;
    // When count exceeds what remains, the buffer is consumed to its end, fillBuffer is asked for
    // more bytes and the rest is skipped recursively.
    if (sizeBuf2 >= count) {
      index += count;
    } else {
      index = buffer_size;
      fillBuffer(1);
      skip2(count - sizeBuf2);
    }
  }

  /**
   * Gets bytes.
   * 
   * @private
   */
  protected void getBytes(byte[] a) {
    int l = a.length;

    for (int i = 0; i < l; i++)
      a[i] = getByte();
  }

  /**
   * Reads a PStreamable class name.
   * 
   * @private
   */
  protected String readClassName() {
    String name = "";

    // Older streams store the class name as a length-prefixed string, newer ones as a single tag
    // byte.
    if (version < 1100600) {
      name = readString();
    } else {
      int len = 0;

      byte b = getByte();

      switch (b) {
      case MONOWIREREP:
        name += "CATMonoWireRep";
        break;
      case AXISREP3:
        name += "CAT3DAxisRep";
        break;
      case BAGREP3:
        name += "CAT3DBagRep";
        break;
      case CYLINDERREP3:
        name += "CAT3DCylinderRep";
        break;
      case CURVEDPIPEREP3:
        name += "CAT3DCurvedPipeRep";
        break;
      case CUSTOMREP3:
        name += "CAT3DCustomRep";
        break;
      case LODREP3:
        name += "CAT3DLodRep";
        break;
      case VERTEXBUFFERREP3:
        name += "CATVizVertexBufferRep";
        break;
      case FILTERBAGREP3:
        name += "CAT3DFilterBagRep";
        break;

      case SURFACICREP:
        name += "CATSurfacicRep";
        break;

      case TOLERANCESCALEBAGREP3:
        name += "CAT3DBagRepWithToleranceScale";
        break;

      case FILTERBAGREPWITHTOLERANCESCALE3:
        name += "CAT3DFilterBagRepWithToleranceScale";
        break;

      case SURFACICREPPROXY3:
        name += "CATVizSurfacicRepProxy";
        break;

      // Tags with no case here, FACE3 among them, give an empty name.
      default:
        break;
      }
    }
    return name;
  }

  /**
   * Reads a length-prefixed String.
   * 
   * @private
   */
  protected String readString() {
    // The length comes from getInt, so its encoding follows the version; this local array shadows
    // the field, and the bytes are decoded with the platform default charset.
    byte[] buffer = new byte[getInt()];
    getBytes(buffer);
    return new String(buffer);
  }

}
