/*
 * Writes spec objects to an OutputStream in a compact binary form. Integers go through a
 * variable-length scheme in writeInt, and doubles use one-byte markers for 0, 1 and -1. Strings,
 * UUID parts and start-up targets are cached in lists inherited from CATSpecStream, so repeats are
 * written as short indexes. Every byte passes through the two writeByte overloads, which keep
 * _NumberOfBytes current. The "SPEC" header is written when encodeContainerName is called, so a
 * stream starts with it only if that call comes first. Many encode and tag methods here write
 * nothing.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Format.Output;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATStreamModule.CATSpecStream;
import com.lanvebex.FeatureModeler.CATSystemModule.CATLongList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

import java.io.IOException;
import java.io.OutputStream;

public class CATSpecStreamOutputStreamHandler extends CATSpecStream
{
  /**
   * Compared by identity in writeRelation; the constructor's cast throws ClassCastException if the
   * container is not a CATSpecContainer.
   */
  CATSpecContainer _Container;

  OutputStream _Stream;

  /**
   * Running count of bytes written, advanced by both writeByte overloads; it is read only in the
   * null-string message.
   */
  int _NumberOfBytes;

  public CATSpecStreamOutputStreamHandler(CATIContainer container, OutputStream stream)
  {
    _Container = ((CATSpecContainer)container);
    _Stream = stream;
  }

  public final void writeByte(byte value)
    throws IOException
  {
    _Stream.write(value);

    _NumberOfBytes += 1;
  }

  public final void writeByte(byte[] bytes, int offset, int length) throws IOException
  {
    _Stream.write(bytes, offset, length);
    _NumberOfBytes += length;
  }

  // Little-endian, least significant byte first.
  public final void writeRawInt(int value)
    throws IOException
  {
    writeByte((byte)(value & 0xFF));
    writeByte((byte)((value & 0xFF00) >> 8));
    writeByte((byte)((value & 0xFF0000) >> 16));
    writeByte((byte)((value & 0xFF000000) >> 24));
  }

  public final void writeRawFloat(float value)
    throws IOException
  {
    writeRawInt(Float.floatToIntBits(value));
  }

  public final void writeRawLong(long value)
    throws IOException
  {
    int low = (int)(value & 0xFFFFFFFF);
    int high = (int)(value >> 32 & 0xFFFFFFFF);
    // The low word goes first, so the 8 bytes are little-endian overall, matching writeRawInt.
    writeRawInt(low);
    writeRawInt(high);
  }

  public final void writeRawDouble(double value)
    throws IOException
  {
    writeRawLong(Double.doubleToLongBits(value));
  }

  private final void writeBinary(byte[] bytes, int length)
    throws IOException
  {
    // The length uses base 229 and short range 24; for the 16-byte UUID this gives the single byte
    // 229 + 16 + 1 = 246.
    writeInt(length, 229, 24, 0);

    writeByte(bytes, 0, length);
  }

  // Small values fit in one byte offset by base, mid values in two bytes,
  // anything else is a base marker byte followed by the raw 4-byte int.
  public final void writeInt(long value, int base, int shortRange, int longRange)
    throws IOException
  {
    // Example with base 128, short range 81 and long range 20: 5 gives byte 134; 300 gives
    // 128+81+1 = 210, then 128+44 = 172; values from 20<<8 = 5120 up, and all negatives, take
    // marker 128 plus four raw bytes. With long range 0 the two-byte form never applies.
    if ((value >= 0L) && (value <= shortRange - 2))
    {
      writeByte((byte)(int)(base + value + 1L));
    } else if ((value >= 0L) && (value < longRange << 8))
    {
      writeByte((byte)(int)(base + shortRange + (value >> 8)));
      writeByte((byte)(int)(base + (value & 0xFF)));
    }
    else
    {
      writeByte((byte)base);
      writeRawInt((int)value);
    }
  }

  public final void writeDouble(double value) throws IOException
  {
    // -0.0 compares equal to 0.0, so it also gets the zero marker and its sign is not kept.
    if (value == 0.0D)
      writeByte((byte)-24);
    else if (value == 1.0D)
      writeByte((byte)-25);
    else if (value == -1.0D)
      writeByte((byte)-23);
    else
    {
      // Any other value, including NaN and infinities, is written as this marker followed by its 8
      // raw little-endian bytes.
      writeByte((byte)-26);

      writeRawDouble(value);
    }
  }

  // Strings already streamed are written as a back-reference to their index.
  public final void writeString(String str) throws IOException
  {
    if (str != null)
    {
      int i = 0;
      int length = str.length();
      int index = 0;

      if (_StreamedString == null) {
        _StreamedString = new CATStringList();
      }
      // A zero from locate is taken as not yet streamed. A found index uses base 50, so index 1
      // becomes byte 52 and indexes up to 202 fit in one byte.
      if ((index = _StreamedString.locate(str)) != 0) {
        writeInt(index, 50, 204, 0);
      }
      else {
        // The length counts bytes in the platform default charset, not chars. A length up to 48 is
        // the single byte length + 1, so "abc" starts with 4.
        byte[] bytes = str.getBytes();
        length = bytes.length;

        writeInt(length, 0, 50, 0);
        // Empty strings are never cached, so each one is written again as the single byte 1.
        if (length != 0) {
          writeByte(bytes, 0, length);
          _StreamedString.set(0, str);
        }

      }

    }
    else
    {
      System.err.println(new StringBuffer().append("Null String  in the stream at:").append(Long.toString(_NumberOfBytes)).toString());

      // A null string ends up with the same encoding as an empty one, the byte 1.
      writeInt(0L, 0, 50, 0);
    }
  }

  // Packs the UUID compactly when its ethernet, process and hour parts are
  // among the few already seen; otherwise writes it as raw binary.
  public void writeUUID(byte[] uuid)
    throws IOException
  {
    // Each 4-byte group is read as a little-endian unsigned 32-bit value; the top byte is widened
    // to long before shifting so the result cannot turn negative.
    long ethernet = (uuid[0] & 0xFF) | (uuid[1] & 0xFF) << 8 | (uuid[2] & 0xFF) << 16 | (long)(uuid[3] & 0xFF) << 24;

    long pid = (uuid[4] & 0xFF) | (uuid[5] & 0xFF) << 8 | (uuid[6] & 0xFF) << 16 | (long)(uuid[7] & 0xFF) << 24;

    long seconds = (uuid[8] & 0xFF) | (uuid[9] & 0xFF) << 8 | (uuid[10] & 0xFF) << 16 | (long)(uuid[11] & 0xFF) << 24;

    long micros = (uuid[12] & 0xFF) | (uuid[13] & 0xFF) << 8 | (uuid[14] & 0xFF) << 16 | (long)(uuid[15] & 0xFF) << 24;

    long ethernetIndex = 0L;
    long pidIndex = 0L;
    long hour = 0L;

    if (_Endian != _ReadEndian)
    {
      ethernet = invert(ethernet);
      pid = invert(pid);
      seconds = invert(seconds);
      micros = invert(micros);
    }

    if (_ListEthernet == null) {
      _ListEthernet = new CATLongList();
    }
    if (_ListPID == null) {
      _ListPID = new CATLongList();
    }
    if (_ListHour == null) _ListHour = new CATLongList();

    // Unseen ethernet, process and hour values are recorded here, so their first occurrence always
    // takes the raw form and later UUIDs that share them can be packed.
    ethernetIndex = _ListEthernet.locate(ethernet);

    if (ethernetIndex == 0L) {
      _ListEthernet.set(0, ethernet);
    }
    pidIndex = _ListPID.locate(pid);

    if (pidIndex == 0L) {
      _ListPID.set(0, pid);
    }
    hour = seconds / 3600L;
    long hourIndex = _ListHour.locate(hour);

    if (hourIndex == 0L) {
      _ListHour.set(0, hour);
    }

    // The bounds keep the packed byte in range: an ethernet index of 1-4 needs 2 bits, and a
    // process index of 1-7 or an hour index of 1-8 needs 3 bits each.
    if ((ethernetIndex == 0L) || (pidIndex == 0L) || (hourIndex == 0L) || (ethernetIndex > 4L) || (pidIndex > 7L) || (hourIndex > 8L))
    {
      // The no-value marker flags the raw form, followed by the 16 bytes as length-prefixed
      // binary.
      writeNoValue();

      writeBinary(uuid, 16);
    } else {
      // Example: indexes 2, 3 and 1 give (1<<6) + (2<<3) + 0 = 80.
      byte b = (byte)((ethernetIndex - 1L << 6) + (pidIndex - 1L << 3) + hourIndex - 1L);

      // Seconds past the hour times one million, plus the last 32-bit word, is written before the
      // index byte.
      writeInt(micros + (seconds - hour * 3600L) * 1000000L, 128, 81, 20);

      writeByte(b);
    }

    hour += 1L;
  }

  public final void writeNoValue()
    throws IOException
  {
    writeByte((byte)-2);
  }

  public final void writeHeader()
    throws IOException
  {
    String tag = new String("SPEC");
    // tag.length() equals the byte count here only because the tag is ASCII.
    writeByte(tag.getBytes(), 0, tag.length());

    writeInt(_Version, 128, 81, 20);

    writeInt(_Endian, 128, 81, 20);
  }

  public final void writeRelation(CATSpecObject spec)
    throws IOException
  {
    // Only objects in this container are encoded. For any other container, a message is printed
    // and a no-value marker is written.
    if (spec.getContainer() == _Container) {
      int index = spec.getFeatIndex();
      // A feature index of 0 falls back to the object's position in the inherited _SpecList.
      if (index == 0) {
        index = _SpecList.indexOf(spec);
      }

      writeInt(index, 128, 81, 20);
    }
    else {
      System.err.println("CATSpecObject extra Container not supported");
      writeNoValue();
    }
  }

  public Object[] initDriver()
  {
    // The array has four empty slots; no method in this class reads or writes the driver.
    return new Object[4];
  }

  /**
   * Second and third pass tags write nothing in this format.
   */
  public void writeSpecObjectSecondPassTag()
  {
  }

  public void writeSpecObjectSecondPassEndTag()
  {
  }

  public void writeSpecObjectThirdPassTag()
  {
  }

  public void writeSpecObjectThirdPassEndTag()
  {
  }

  public void encodeContainerDelta(Object[] driver, String delta)
    throws IOException
  {
  }

  public void encodeContainerName(Object[] driver, String name)
    throws IOException
  {
    // The name itself is not written; this call only emits the stream header.
    writeHeader();
  }

  public void encodeContainerUUID(Object[] driver, String uuid)
    throws IOException
  {
  }

  public void encodeContainerType(Object[] driver, String type)
    throws IOException
  {
  }

  public void encodeContainerUses(Object[] driver, String uses)
    throws IOException
  {
  }

  public void encodeContainerUseNames(Object[] driver, String useNames)
    throws IOException
  {
  }

  public void encodeContainerDelta(Object[] driver, byte delta)
    throws IOException
  {
  }

  public void encodeFeatName(Object[] driver, String name)
    throws IOException
  {
    writeString(name);
  }

  public void encodeUpdtStamp(Object[] driver, long stamp)
    throws IOException
  {
    // Both stamps use the same variable-length form as relation indexes.
    writeInt(stamp, 128, 81, 20);
  }

  public void encodeTimeStamp(Object[] driver, long stamp)
    throws IOException
  {
    writeInt(stamp, 128, 81, 20);
  }

  public void encodeLateType(Object[] driver, String lateType)
    throws IOException
  {
    writeString(lateType);
  }

  public void encodeFeatUUID(Object[] driver, String uuid)
    throws IOException
  {
    // uuid.getBytes() must yield at least 16 bytes, or writeUUID throws
    // ArrayIndexOutOfBoundsException; bytes past the sixteenth are never written.
    writeUUID(uuid.getBytes());
  }

  public void encodeFeatDelta(Object[] driver, String delta)
    throws IOException
  {
  }

  public void encodeReference(Object[] driver, CATSpecObject spec, CATSpecObject target, String name, String info, boolean flag)
    throws IOException
  {
  }

  public void encodeStartUp(Object[] driver, CATSpecObject spec, CATSpecObject target, String name, String info, boolean flag)
    throws IOException
  {
    // A start-up that is the object itself or lives in the same container is written as 0, which
    // is the byte 129.
    if (target != spec)
    {
      if (spec.getContainer() != target.getContainer())
      {
        if (_StartUpList == null) {
          _StartUpList = new CATObjectList();
        }
        // A result of 0 from indexOf is taken as not yet listed. A listed target is written as
        // marker byte -3 followed by its list index.
        int index = _StartUpList.indexOf(target);

        if (index != 0)
        {
          writeByte((byte)-3);
          writeInt(index, 128, 81, 20);
        }
        else
        {
          // On first sight the target's relation is written and the target is recorded for later
          // back-references.
          writeRelation(target);

          _StartUpList.set(0, target);
        }
      } else {
        writeInt(0L, 128, 81, 20);
      }
    }
    else
      writeInt(0L, 128, 81, 20);
  }

  public void encodeSuperType(Object[] driver, CATSpecObject spec, CATSpecObject target, String name, String info, boolean flag)
    throws IOException
  {
  }

  public void encodeOwner(Object[] driver, CATSpecObject spec, CATSpecObject target, String name, String info, boolean flag)
    throws IOException
  {
  }

  /**
   * The attribute name, type, access and value encoders from here on all write nothing.
   */
  public void encodeAttributeName(Object[] driver, String name)
    throws IOException
  {
  }

  public void encodeAttributeType(Object[] driver, CATISpecAttrKey key)
    throws IOException
  {
  }

  public void encodeAttributeListType(Object[] driver, CATISpecAttrKey key)
    throws IOException
  {
  }

  public void encodeAttributeAccess(Object[] driver, byte access)
    throws IOException
  {
  }

  public void encodeAttributeQuality(Object[] driver, byte quality)
    throws IOException
  {
  }

  public void encodeAttributeReadAccess(Object[] driver, boolean readable)
    throws IOException
  {
  }

  public void encodeAttributeWriteAccess(Object[] driver, boolean writable)
    throws IOException
  {
  }

  public void encodeAttributeCollectionSize(Object[] driver, int size)
    throws IOException
  {
  }

  public void encodeAttributeDefinitionDelta(Object[] driver, byte delta)
    throws IOException
  {
  }

  public void encodeAttributeBooleanValue(Object[] driver, boolean value, byte flags)
    throws IOException
  {
  }

  public void encodeAttributeByteValue(Object[] driver, byte value, byte flags)
    throws IOException
  {
  }

  public void encodeAttributeOctetValue(Object[] driver, int value, byte flags)
    throws IOException
  {
  }

  public void encodeAttributeIntValue(Object[] driver, int value, byte flags)
    throws IOException
  {
  }

  public void encodeAttributeFloatValue(Object[] driver, float value, byte flags)
    throws IOException
  {
  }

  public void encodeAttributeDoubleValue(Object[] driver, double value, byte flags)
    throws IOException
  {
  }

  public void encodeAttributeStringValue(Object[] driver, String value, byte flags)
    throws IOException
  {
  }

  public void encodeAttributeSpecValue(Object[] driver, CATSpecObject value, String name, String info, byte flags)
    throws IOException
  {
  }

  public void encodeAttributeComponentValue(Object[] driver, CATSpecObject value, String name, String info, byte flags)
    throws IOException
  {
  }

  /**
   * Neither no-value encoder writes any byte in this format.
   */
  public void encodeNoValRoot(Object[] driver, byte flags)
    throws IOException
  {
  }

  public void encodeCATNoValue(Object[] driver, byte flags)
    throws IOException
  {
  }
}
