/*
 * Decodes a byte stream that opens with a SPEC header into CATSpecObject instances and hands the
 * resulting list to the container. readAll drives two passes: readSpecInstance reads each object's
 * identity and parks its attribute definitions in _Buffer, then readSpecObjectRelations revisits
 * every object in order to resolve start-up, reference, owner and supertype links, build the
 * parked attributes and read attribute relations. Most values use compact codes decoded by
 * readInt, readString, readBinary and readDouble, which peek a code byte and push it back through
 * the PushbackInputStream when another decoder must see it. Lists inherited from CATSpecStream
 * hold strings, start-ups, UUID parts and spec objects decoded earlier, and later entries refer to
 * them by 1-based index, so the order of reads matters.
 */
package com.lanvebex.FeatureModeler.CATStreamModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATException;
import com.lanvebex.FeatureModeler.CATFactoryModule.CATSpecListFactory;
import com.lanvebex.FeatureModeler.CATFactoryModule.CATSpecValueFactory;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecAttrDefinition;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecDoubleValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecIntegerValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecStringValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecValRoot;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.BufferedAttribute;
import com.lanvebex.FeatureModeler.CATSystemModule.CATAttrKind;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATLongList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.FeatureModeler.CATSystemModule.SequenceOctet;
import com.lanvebex.SymbolicLink.BufferHolder;
import com.lanvebex.SymbolicLink.CATILinkableObject;
import com.lanvebex.SymbolicLink.SymbolicLinkServices;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * readAll empties the string and start-up lists when it starts, so each pass begins with no
 * back-references; _NumberOfBytes follows every counted read and is printed in diagnostics.
 */
public class CATSpecInputStream extends CATSpecStream {
  /**
   * Must support unread, since nearly every decoder reads one code byte and pushes it back. goTo
   * pushes back a whole pattern, which needs a pushback buffer at least as long as the pattern,
   * otherwise unread throws IOException.
   */
  protected PushbackInputStream _Stream;
  /**
   * One slot per instance in reading order, holding the attribute group buffered by
   * readSpecObject; readSpecObjectRelations later builds slot i-1 for the i-th object. Allocated
   * by readAll and grown on demand.
   */
  private Object[] _Buffer;
  /**
   * Three-slot result reused by every readRelation call: [0] resolved spec object, [1] pointer
   * info as Integer, [2] link bytes as SequenceOctet. Callers must take what they need before the
   * next relation read overwrites it.
   */
  private Object[] _ReturnValueReadRelation;  
  /**
   * Leaves _Stream null; it must be assigned before any read method runs.
   */
  protected CATSpecInputStream() {
	  super();
	  _ReturnValueReadRelation=new Object[3];
  }

  public CATSpecInputStream(CATIContainer ip_Container, PushbackInputStream ip_Stream) {
    // The cast means a CATIContainer that is not a CATSpecContainer fails here with
    // ClassCastException.
    super((CATSpecContainer)ip_Container);
 	_ReturnValueReadRelation=new Object[3];
    _Stream = ip_Stream;
  }
  
  /**
   * Scans until the bytes of ip_tbLimit appear in a row, then unreads them last to first, so the
   * next readByte returns ip_tbLimit[0] and _NumberOfBytes points at the pattern start. A byte
   * that breaks a partial match is retested against the first pattern byte on the next pass. If
   * available() reaches 0 first, it returns with the scanned bytes consumed and nothing pushed
   * back.
   */
  public final void goTo(byte[] ip_tbLimit) throws java.io.IOException {
    // skip bytes until the given pattern is found, then push the pattern back
    int tl_Len = ip_tbLimit.length;
    byte byteRead = (byte)readByte();
    while (_Stream.available() != 0) {
      if (byteRead != ip_tbLimit[0]) {
        byteRead = (byte)readByte();
        continue;
      }
      int i;
      for (i = 1;i<ip_tbLimit.length;i++) {
        byteRead = (byte)readByte();
        if (byteRead != ip_tbLimit[i]) break;
      }
      if (i == ip_tbLimit.length) {
        for (int j = ip_tbLimit.length-1; j>=0;j--) {
          unReadByte(ip_tbLimit[j]);
        }
        return;
      }
    }
  }

  /**
   * Single-byte reads go through here so _NumberOfBytes stays in step; per InputStream.read the
   * result is 0..255, or -1 at end of stream.
   */
  protected final int  readByte() throws IOException {
    _NumberOfBytes++;
    return _Stream.read();
  }

  public void readByte(byte [] buffer, int offset, int len) throws java.io.IOException {
    _Stream.read(buffer,offset,len);
    _NumberOfBytes += len;
  }
  /**
   * Undoes one readByte, count included. unread keeps only the low 8 bits, so callers passing a
   * code cast to byte still push back the original value.
   */
  public void unReadByte(int ip_Byte) throws java.io.IOException{
    _Stream.unread(ip_Byte);
    _NumberOfBytes--;
  }
  /**
   * Little-endian 32-bit read: bytes 01 02 00 00 give 0x0201 = 513. Built in a long, so a top byte
   * of 0x80 or more stays positive.
   */
  public long readRawInt() throws java.io.IOException {
    return ( (long) readByte() | (long)readByte()<<8 | (long)readByte() <<16  | (long)readByte() <<24);
  }
  /**
   * Same byte order as readRawInt, reinterpreted as IEEE 754 single-precision bits.
   */
  public final float readRawFloat() throws java.io.IOException {
    int l_RetValue = 0;
    return  Float.intBitsToFloat((l_RetValue | readByte() | (readByte()<<8) | (readByte()<<16) | (readByte() <<24)));
  }
  /**
   * Low 32-bit half first, then the high half shifted up by 32, so the eight bytes are
   * little-endian as a whole.
   */
  public final long readRawLong() throws java.io.IOException {
    long l_RetValue = 0L;
    return readRawInt() | readRawInt()<<32;
  }
  /**
   * readDouble reaches this after code 0xe6; the eight bytes are taken as IEEE 754 double bits.
   */
  public final double readRawDouble() throws java.io.IOException {
    return Double.longBitsToDouble(readRawLong());
  }
  /**
   * The length prefix uses begin 0xe5 and min 24: code 0xe5 announces a raw 4-byte length, codes
   * 0xe6..0xfc give lengths 0..22 directly, e.g. 0xe9 gives 3 bytes. readRelation uses this same
   * 0xe5..0xfc range to recognise link bytes.
   */
  private final byte[] readBinary() throws java.io.IOException {
    int l_BinarySize;
	byte[] l_Binary;
	l_BinarySize = (int) readInt(0xe5,24,0);
    l_Binary = readSizedBytes(l_BinarySize);
    return l_Binary;
  }

  // Reads exactly ip_Size bytes, growing the result only as data arrives
  private byte[] readSizedBytes(int ip_Size) throws java.io.IOException {
    // A negative length, such as a raw length whose top bit was set before the cast to int, is
    // rejected before anything is allocated.
    if (ip_Size < 0) {
      throw new IOException("Invalid size in stream: " + ip_Size + " at " + Long.toString(_NumberOfBytes));
    }
    // The chunk is at most 8192 bytes whatever length is claimed, so a large length only costs
    // memory as real bytes arrive; a length of 0 gives an empty array without reading.
    byte[] l_Chunk = new byte[Math.min(ip_Size, 8192)];
    ByteArrayOutputStream l_Out = new ByteArrayOutputStream(l_Chunk.length);
    int l_Remaining = ip_Size;
    while (l_Remaining > 0) {
      // read may return fewer bytes than asked; the loop continues until ip_Size bytes are in and
      // counts each chunk into _NumberOfBytes.
      int l_Read = _Stream.read(l_Chunk, 0, Math.min(l_Remaining, l_Chunk.length));
      if (l_Read < 0) {
        throw new EOFException("Unexpected end of stream at " + Long.toString(_NumberOfBytes));
      }
      l_Out.write(l_Chunk, 0, l_Read);
      _NumberOfBytes += l_Read;
      l_Remaining -= l_Read;
    }
    return l_Out.toByteArray();
  }

  // Decodes a compact integer whose first byte is read relative to begin:
  // begin itself announces a raw 4-byte int, the next min-1 codes hold small
  // values, and the following indiff codes hold the high byte of a two-byte value.
  public long readInt(int begin, int min, int indiff) throws java.io.IOException{
    int l_Code;
    long l_RetValue = 0L;
    l_Code = readByte();
    // With begin 0x80, min 0x51, indiff 0x14, as most callers use: code 0x80 reads a raw int,
    // codes 0x81..0xd0 give 0..79, codes 0xd1..0xe4 give a high byte 0..19 followed by a low byte.
    if (l_Code-begin==0) {
      return  readRawInt();
    } else if (l_Code-begin>=1 && l_Code-begin<=min-1) {
      l_RetValue = l_Code-begin-1;
    } else if ((l_Code-begin>=min) && (l_Code-begin<min+indiff)){
      // Worked: code 0xd3 with that call gives 0xd3-0x80-0x51 = 2, then 2<<8 = 512 plus a next
      // byte of 0x10 makes 528.
      l_Code -= begin + min;
      l_RetValue = (l_Code)<<8 ;
      l_RetValue += readByte();
    } else  {
      // Any other code, including -1 at end of stream, stays consumed, is reported and decodes as
      // 0.
      System.out.print("In readInt : Checker is incorrect:");
		System.out.println(l_Code);
	 	System.out.println("Number of bytes:" +Long.toString(_NumberOfBytes));
     }
    return l_RetValue;
  }

  /**
   * Code 0xe6 is followed by eight raw bytes, 0xe7 means 1.0 and 0xe9 means -1.0 with nothing
   * after; any other code is consumed and yields 0.0.
   */
  final double readDouble() throws java.io.IOException {
    int l_Code;
    double l_RetValue = 0.0;
    l_Code = readByte();
    if (l_Code == 0xe6) {
      l_RetValue = readRawDouble();
    } else {
      if (l_Code == 0xe9)
        l_RetValue = -1.0;
      else if (l_Code == 0xe7)
        l_RetValue = 1.0;
    }
    return l_RetValue;
  }
  /**
   * Codes 0x32..0xfd are back-references decoded by readInt with begin 0x32: 0x32 announces a raw
   * 4-byte index and 0x36 gives 0x36-0x32-1 = 3, the third stored string. Codes 0x00..0x31 are
   * inline strings whose length readInt decodes with begin 0x00, e.g. 0x06 gives 5 bytes. 0xfe,
   * 0xff and end of stream return null with the byte consumed.
   */
  public String readString() throws java.io.IOException{
    String l_RetValue = null;
    int l_Ref, l_Size,l_Code;
    if (_StreamedString == null) {
      _StreamedString = new CATStringList();
    }
    l_Size = _StreamedString.size();
    l_Code = readByte();
    if ((l_Code >= 0x32) && (l_Code <  0xfe)) {
      // readInt must see the code byte itself to decode the index, so it goes back first.
      unReadByte((byte)l_Code);
      l_Ref = (int)readInt(0x32, 0xcc,0);
      // Indices are 1-based; 0 or anything past the strings stored so far is only reported and the
      // result stays null.
      if ((l_Ref > 0) && (l_Ref <= l_Size)){
        l_RetValue = (String)_StreamedString.get(l_Ref);
      } else {
        System.out.println("ReadString: Index Out of Bounds ");
		System.out.println("Number of bytes:" +Long.toString(_NumberOfBytes));
      }
    } else {
      if ((l_Code >= 0x00) && (l_Code < 0x32)) {
        unReadByte((byte)l_Code);
        l_Ref = (int)readInt(0x00,0x32,0);
        // Length 0 (code 0x01) yields an empty string that is not stored, so it takes up no
        // reference index.
        if (l_Ref == 0) {
          l_RetValue = "";
          return l_RetValue;
        }
        byte[] l_bRead = readSizedBytes(l_Ref);
        // new String(byte[]) decodes with the platform default charset.
        l_RetValue = new String(l_bRead);
        // Inline strings are stored in _StreamedString, the same list back-references are looked
        // up in.
        _StreamedString.set(0,l_RetValue);
      }
    }
    return l_RetValue;
  }

  /**
   * Fills uuid with four little-endian 32-bit fields: ethernet, PID, seconds and microseconds.
   * Code 0xFE brings a full binary copy; any other code is the packed form, which rebuilds the
   * fields from a compact microsecond count and indices into _ListEthernet, _ListPID and
   * _ListHour, lists that only full entries fill. A packed UUID therefore depends on full ones
   * read earlier in the same stream.
   */
  public void readUUID(byte [] uuid) throws  java.io.IOException {
    int l_Code;
    l_Code = readByte();
    if (l_Code == 0xFE) {
      // it is code 0xFE
      byte[] l_CATTabByteUuid = readBinary();
      // The binary must hold at least 16 bytes; each group of four is combined low byte first,
      // masked with 0xFFL so bytes above 0x7F are not sign-extended.
      long  l_EthernetLong  = ((l_CATTabByteUuid[0] & 0xFFL) | ((l_CATTabByteUuid[1] & 0xFFL)<<8) | ((l_CATTabByteUuid[2] & 0xFFL) <<16) | ((l_CATTabByteUuid[3] & 0xFFL) <<24));
      long  l_PIDLong       = ((l_CATTabByteUuid[4] & 0xFFL) | ((l_CATTabByteUuid[5] & 0xFFL)<<8) | ((l_CATTabByteUuid[6] & 0xFFL) <<16) | ((l_CATTabByteUuid[7] & 0xFFL) <<24));
      long  l_SecondsLong   = ((l_CATTabByteUuid[8] & 0xFFL) | ((l_CATTabByteUuid[9] & 0xFFL)<<8) | ((l_CATTabByteUuid[10] & 0xFFL) <<16) | ((l_CATTabByteUuid[11] & 0xFFL)<<24));
      long  l_UsecondsLong  = ((l_CATTabByteUuid[12] & 0xFFL) | ((l_CATTabByteUuid[13] & 0xFFL)<<8) | ((l_CATTabByteUuid[14] & 0xFFL) <<16) | ((l_CATTabByteUuid[15] & 0xFFL)<<24));
      // invert applies only when the stream's endian code differs from _Endian; the inverted
      // values go into the lists, while uuid below receives the raw bytes.
      if (_Endian != _ReadEndian){
        l_EthernetLong = invert(l_EthernetLong);
        l_PIDLong      = invert(l_PIDLong);
        l_SecondsLong  = invert(l_SecondsLong);
        l_UsecondsLong     = invert(l_UsecondsLong);
      }
      // Only whole hours are kept in the list: 7384 seconds gives hour 2, and packed UUIDs add the
      // remaining seconds back from their own count.
      long Hours = l_SecondsLong / (60 * 60);

      if (_ListEthernet == null){
        _ListEthernet = new CATLongList();
      }
      if (_ListPID == null) {
        _ListPID = new CATLongList();
      }
      if (_ListHour == null) {
        _ListHour = new CATLongList();
      }

      // A value is added only when locate returns 0 for it; the positions in these lists are what
      // the packed flag bits index.
      if (_ListEthernet.locate(l_EthernetLong) == 0) {
        _ListEthernet.set(0,l_EthernetLong);
      }
      if ( _ListPID.locate(l_PIDLong) == 0){
        _ListPID.set(0,l_PIDLong);
      }
      if (_ListHour.locate(Hours) == 0) {
        _ListHour.set(0,Hours);
      }

      // Put value in uuid
       for(int i = 0;i < uuid.length; i++){
        uuid[i] = l_CATTabByteUuid[i];
      }
    }else {
      // uuid packed
      unReadByte(l_Code);
      // Holds seconds within the hour times one million plus microseconds: 2,500,000 with an hour
      // entry of 10 gives 500000 microseconds and 2 + 3600*10 = 36002 seconds.
      long l_UUIDInt = readInt(0x80, 0x51, 0x14);
      // Bits 7-6 pick the ethernet entry, bits 5-3 the PID entry and bits 2-0 the hour entry, each
      // plus one for the 1-based lists: 0x4B gives ethernet 2, PID 2, hour 4.
      int l_Flags = (byte)readByte();
      l_Flags &= 0xFF;
      long l_Ethernet = _ListEthernet.get((l_Flags>>6)+1); l_Flags &=0x3f;
      long l_PID      = _ListPID.get((l_Flags>>3)+1);
      long l_Hours    = _ListHour.get((l_Flags&0x07)+1);
      long l_Usecond = l_UUIDInt % (1000L*1000L);
      long l_Second  = (l_UUIDInt / (1000L * 1000L)) + 3600L * l_Hours;

      // As in the full form, fields are inverted when the endian codes differ, then written out
      // low byte first.
      if(_Endian != _ReadEndian){
        l_Ethernet = invert(l_Ethernet);
        l_PID      = invert(l_PID);
        l_Second   = invert(l_Second);
        l_Usecond  = invert(l_Usecond);
      }
      uuid[0] = (byte)(l_Ethernet & 0xFF);
      uuid[1] = (byte)((l_Ethernet & 0xFF00L)>>8);
      uuid[2] = (byte)((l_Ethernet & 0x00FF0000L)>>16);
      uuid[3] = (byte)((l_Ethernet & 0xFF000000L)>>24);
      uuid[4] = (byte)(l_PID & 0xFF);
      uuid[5] = (byte)((l_PID & 0XFF00L)>>8);
      uuid[6] = (byte)((l_PID & 0x00FF0000L)>>16);
      uuid[7] = (byte)((l_PID & 0xFF000000L)>>24);
      uuid[8] = (byte)(l_Second & 0xFF);
      uuid[9] = (byte)((l_Second & 0XFF00L)>>8);
      uuid[10] = (byte)((l_Second & 0x00FF0000L)>>16);
      uuid[11] = (byte)((l_Second & 0xFF000000L)>>24);
      uuid[12] = (byte)(l_Usecond & 0xFF);
      uuid[13] = (byte)((l_Usecond & 0XFF00L)>>8);
      uuid[14] = (byte)((l_Usecond & 0x00FF0000L)>>16);
      uuid[15] = (byte)((l_Usecond & 0xFF000000L)>>24);
    }
  }
 
  /**
   * Code 0x80..0xe4 is a compact index: 0 means no target, 1.._SpecList.size() puts that spec
   * object in slot 0, anything else is only reported. Code 0xe5..0xfc is an unresolved link whose
   * bytes, read by readBinary, go to slot 2, with pointer info from _Version 4 in slot 1. 0xfe and
   * every other code leave all slots null, the byte consumed.
   */
  public Object[] readRelation() throws java.io.IOException {
    // Cleared first because the array is shared, so a branch that sets nothing returns no values
    // from the previous call.
    _ReturnValueReadRelation[0]=null;
    _ReturnValueReadRelation[1]=null;
    _ReturnValueReadRelation[2]=null;
	int l_Code,l_Index;
    l_Code = readByte();
    if ((l_Code >= 0x80) && (l_Code < 0xe5)) {
      unReadByte(l_Code);
      l_Index = (int)readInt(0x80, 0x51, 0x14);
      // An index can only name objects already added to _SpecList; while instances are still being
      // read that means those read so far.
      if ((l_Index > 0) && (l_Index<=_SpecList.size())){
        CATSpecObject l_SpecObjRef = (CATSpecObject)_SpecList.get(l_Index);
		_ReturnValueReadRelation[0]=l_SpecObjRef;
        return _ReturnValueReadRelation;
      }else {
        if (l_Index == 0) {
          return _ReturnValueReadRelation;
        } else {
          System.err.println("readRelation: Index is out of bounds");
          System.out.println("Number of bytes:" +Long.toString(_NumberOfBytes));
          return _ReturnValueReadRelation;
        }
      }
    } else if ((l_Code >= 0xe5) && (l_Code <= 0xfc)) {
	  Object l_Unresolved = null;
	  Object l_Resolved = null;;
      unReadByte(l_Code);
      int l_PInfo  = 0;
      byte[] l_SoBytes = readBinary();
      if (_Version >= 0x4) {
        l_PInfo = (int)readInt(0x80, 0x51, 0x14);
		_ReturnValueReadRelation[1]=Integer.valueOf(l_PInfo);
      } else {
		_ReturnValueReadRelation[1]=Integer.valueOf(0);
      }
      if (l_SoBytes != null) {
        _ReturnValueReadRelation[2]=new SequenceOctet(l_SoBytes);
      }else {
		_ReturnValueReadRelation[2]=null;
      }
	  return _ReturnValueReadRelation;
    } else {
      if (l_Code == 0x7F)
        System.err.println("Checker == CATRelative not supported ");
      else if (l_Code == 0xfe) {
        // 0xfe = NULL
  	    return _ReturnValueReadRelation;
      }
    }
  return _ReturnValueReadRelation;
  }
  
  CATILinkableObject solveLink(SequenceOctet ip_Hint,int ip_CheckerSymbolicLink) throws Exception{
  // Splits the hint and prints its parts; the link itself is not resolved
  BufferHolder l_EncodedName = new BufferHolder();
  BufferHolder l_uuid = new BufferHolder();;
  BufferHolder l_Hint = new BufferHolder();;
  BufferHolder l_type = new BufferHolder();;
  boolean l_Result;
  
  // The hint bytes are split into name, UUID, type and hint parts, and the hint part then feeds
  // CATSplitNewHint_B. A false result raises Exception only after the parts are printed.
  l_Result =  SymbolicLinkServices.CATSplitName_B(new BufferHolder(ip_Hint.getBytes()),l_EncodedName,l_uuid,l_type,l_Hint);
  System.out.println("CATSplitName_B result:");
  System.out.println(" uuid        : <"+l_EncodedName._buffer+">");
  System.out.println(" relativeName: <"+l_uuid._buffer+">");
  System.out.println(" type        : <"+l_type._buffer+">");
  System.out.println(" hint        : <"+l_Hint._buffer+">");
  if (!l_Result)
    throw new Exception("Bad uuid, anable to decode is");
  
  BufferHolder l_Env = new BufferHolder();
  BufferHolder l_Version = new BufferHolder();
  BufferHolder l_Type = new BufferHolder();
  BufferHolder l_AddInfo = new BufferHolder();
  BufferHolder l_SC = new BufferHolder();

  SymbolicLinkServices.CATSplitNewHint_B(l_Hint,l_Env,l_Version,l_Type,l_AddInfo,l_SC);

  String l_EnvStr = new String(l_Env._buffer);
  String l_VersionStr = new String(l_Version._buffer);
  String l_TypeStr = new String(l_Type._buffer);
  String l_AddInfoStr = new String(l_AddInfo._buffer == null ? new byte[0] : l_AddInfo._buffer);
  
  System.out.println("CATSplitNewHint_B result:");
  System.out.println(" DocEnvironment    : <"+l_EnvStr+">");
  System.out.println(" doctype           : <"+l_VersionStr+">");
  System.out.println(" StorageName       : <"+l_TypeStr+">");
  System.out.println(" complementaryInfos: <"+l_AddInfoStr+">");
  return null;
  }

  /**
   * Expects the four ASCII bytes S, P, E, C and returns false on a mismatch with those bytes
   * consumed. Then reads the format version into _Version, which later readers test (pointer info
   * from 4, type-info flag layout up to 5, start-up and attribute-relation sections from 6), and
   * the stream's endian code into _ReadEndian, which readUUID compares with _Endian.
   */
  public boolean readHeader() throws java.io.IOException{
    int[] l_CATTabReference = new int[4];
    l_CATTabReference[0] = 'S';
    l_CATTabReference[1] = 'P';
    l_CATTabReference[2] = 'E';
    l_CATTabReference[3] = 'C';
    
	byte[] l_CATByte = new byte[4];
    readByte(l_CATByte,0,4);
    for (int i = 0;i<4;i++){
      if (l_CATByte[i] != l_CATTabReference[i]) {
        System.out.println("Not a spec Header");
        return false;
      }
    }
    _Version = (int)readInt(0x80, 0x51, 0x14);
    System.out.print("Version: ");
    System.out.println(_Version);
    _ReadEndian = (int)readInt(0x80, 0x51, 0x14);
    if (_ReadEndian != _Endian) {
      System.out.println("Little Endian not yet supported");
    } else {
      System.out.println("Big Endian");
    }
    return true;
    
  }
  /**
   * A leading 0xfe means no attributes and gives null. Otherwise BufferedAttribute entries are
   * read until a 0xfe terminator, which is consumed, with the loop bound allowing at most 10001
   * entries. The result is a CATObjectList that buildGroupOfAttribute reads back with 1-based get.
   */
  public CATGrowableArray bufferedReadGroupOfAttribute() throws java.io.IOException{
      // read attribute definition and values
      CATGrowableArray l_RetValue = null;
      int i;
      int l_Loop;
      int l_Code; 
      BufferedAttribute l_AttrTmp;
      l_Loop = 10000;
      
      l_Code = readByte();
      if (l_Code == 0xfe) 
        return l_RetValue;
      unReadByte(l_Code);
      
      CATObjectList l_List = new CATObjectList(10);
      for(i=0;i<=l_Loop;i++) {
        l_Code = readByte();
        if (l_Code  == 0xfe) break;
        // bufferedReadSpecValRoot peeks the same byte itself, so it has to be back in the stream.
        unReadByte(l_Code);
        l_AttrTmp = bufferedReadSpecValRoot();
        l_List.set(0,l_AttrTmp);
      }
      return l_List;
  }

/**
 * Layout: 0xfe for no list, which returns null; else a compact element count, then, when the count
 * and ip_ReadValue are both non-zero, one more compact int that is read and not used, then the
 * elements. ip_NatType picks the list class from CATSpecListFactory and the element decoder: 7
 * doubles, 8/10/28 compact ints, 18 strings, 23/26 spec objects through readValue. CATExceptions
 * from the setters are ignored, and the stream still advances past that element.
 */
CATSpecValRoot readListValRoot(byte  ip_NatType, int ip_ReadValue, CATSpecObject ip_Father) throws java.io.IOException{
    int i;
    int l_ListSize = 0;
    int l_Code;
	 String l_String ="";
    CATSpecValRoot l_RetValue = null;

    l_Code = readByte();
    if (l_Code == 0xfe)
      return null;
    else
      unReadByte(l_Code);
    l_ListSize = (int)readInt(0x80, 0x51, 0x14);
    int x = 0;
    if (l_ListSize !=0 && ip_ReadValue != 0) 
      x = (int)readInt(0x80, 0x51, 0x14);
  CATSpecListValue l_CATSpecListValue = CATSpecListFactory.create(ip_NatType);
	switch (ip_NatType){
		case 7:
			for (i=1;i<=l_ListSize;i++) {
			   double l_value = readDouble();
			   try {
				 l_CATSpecListValue.setDouble(l_value,0);
			   } catch (CATException e) {}
		   }
		  break;
		case 8 : 
		case 10 :
		case 28 : 
			for (i=1;i<=l_ListSize;i++) {
			   int l_value = (int) readInt(0x80, 0x51, 0x14);
			   try {
				 l_CATSpecListValue.setInteger(l_value,i);
			   } catch (CATException e) {}
		   }
		   break;
		case 11 :
			System.err.println("List of tk_any not implemented");
			break;
		case 18 :
			for (i=1;i<=l_ListSize;i++) {
			   l_String = readString();
			   try {
				 l_CATSpecListValue.setString(l_String,i);
			   } catch (CATException e) {}
		   }
		   break;
		case 23 :
		case 26 :
			for (i=1;i<=l_ListSize;i++) {
			   CATSpecObject l_Object = (CATSpecObject)readValue(ip_NatType,ip_Father);
				try {
				 l_CATSpecListValue.setSpecObject(ip_Father,l_Object,i);
			    } catch (CATException e) {}
		   }
		break;
		case 24 :
			System.err.println("ReadListValRoot tk_external not implemented");
			// Type 24 elements are read through readValue only to move past them; the returned
			// list holds none of them.
			for (i=1;i<=l_ListSize;i++) {
				readValue(ip_NatType,ip_Father);
			}
			l_RetValue = null;
			break;
		// Other types read no elements and return the factory's list with nothing set.
		default :
			break;
		}
	return l_CATSpecListValue;
}

/**
 * Reads one attribute definition and, where supported, its value into a BufferedAttribute; a
 * leading 0xfe gives null. Stream order: name string, update stamp, type-info binary, sharp type
 * string, optional role string, then the value. Type-info byte 0 holds flags for the decode
 * helpers, byte 1 the element type and byte 2 optional facets.
 */
public BufferedAttribute bufferedReadSpecValRoot() throws java.io.IOException{
    int l_Code;
    BufferedAttribute l_RetValue = null;

    l_Code = readByte();
    if (l_Code == 0xfe)
      return l_RetValue;
    else
      unReadByte(l_Code);

    l_RetValue = new BufferedAttribute();

    System.out.println("Reading attribute name at " + Long.toString(_NumberOfBytes));
    l_RetValue._AttributeName = readString();
    l_RetValue._updtStamp = (int)readInt(0x80, 0x51, 0x14);
    l_RetValue._TypeInfo = readBinary();
    // These defaults hold until the type-info flags overwrite them.
    l_RetValue._Quality = 0x4;
    l_RetValue._Access = 0x10;
    l_RetValue._IsUpToDate = false;
    l_RetValue._IsAList = true;
    l_RetValue._ListType = false;
    l_RetValue._IsModified = false;
    // A one-byte type-info has no type byte, so _Type becomes 0 below, and as a formula no value
    // is read.
    l_RetValue._IsFormula = (l_RetValue._TypeInfo.length == 1);
    l_RetValue._Read = true;
    l_RetValue._Write = true;

    if (l_RetValue._TypeInfo != null) {
      // Up to version 5 byte 0 also yields list type and modified state; later versions decode
      // read and write access from it instead.
      if (_Version <= 5) {
        // If v<=5 read,modified ... stored in the _TypeInfo, Ala V4
        System.err.println("Version < = 5 was not tested ( CATSpecInputstream.bufferedReadSpecValroot( )");
        l_RetValue._Access     = decodeAccess(l_RetValue._TypeInfo[0]);
        l_RetValue._Quality    = decodeQuality(l_RetValue._TypeInfo[0]);
        l_RetValue._IsUpToDate = decodeUpToDate(l_RetValue._TypeInfo[0]);
        l_RetValue._IsAList    = decodeList(l_RetValue._TypeInfo[0]);
        l_RetValue._ListType   = decodeListType(l_RetValue._TypeInfo[0]);
        l_RetValue._IsModified = decodeIsModified(l_RetValue._TypeInfo[0]);
      } else{
        // On store plus ces infos la ...
        l_RetValue._Access     = decodeAccess(l_RetValue._TypeInfo[0]);
        l_RetValue._Quality    = decodeQuality(l_RetValue._TypeInfo[0]);
        l_RetValue._IsUpToDate = decodeUpToDate(l_RetValue._TypeInfo[0]);
        l_RetValue._IsAList    = decodeList(l_RetValue._TypeInfo[0]);
        l_RetValue._Read       = decodeReadAccess(l_RetValue._TypeInfo[0]);
        l_RetValue._Write      = decodeWriteAccess(l_RetValue._TypeInfo[0]);
      }
      // Type 0x1f is folded into 0x17 (23), which readValue treats as a relation like 0x1a (26).
      // Lists get _TypeAttr 0x40 and keep the element kind in _Type; scalars hold the same code in
      // both, which buildSpecValRoot later turns into element type 0.
      l_RetValue._Type = (l_RetValue._TypeInfo.length > 1) ? CATAttrKind.convertTKCPPToTKJAVA(l_RetValue._TypeInfo[1]) : 0;
      if (l_RetValue._Type == 0x1f) l_RetValue._Type = 0x17;
      l_RetValue._TypeAttr = (!l_RetValue._IsAList) ? l_RetValue._Type : 0x40;
      l_RetValue._IsLitteral = false;
      l_RetValue._IsTechno =false;
      l_RetValue._IsCopy = false;
      l_RetValue._IsArray = false;
      l_RetValue._HasRole = false;
      // Facet bits of byte 2: bit 0 literal, 1 techno, 2 copy, 3 array, 4 role; e.g. 0x12 sets
      // techno and role, so a role string follows the sharp type.
      if (l_RetValue._TypeInfo.length >= 3){
        l_RetValue._OptFace = l_RetValue._TypeInfo[2];
        // Compute from tbChar[2];
        l_RetValue._IsLitteral = ((l_RetValue._OptFace & 0x01)  == 1);
        l_RetValue._IsTechno = ((l_RetValue._OptFace>>1 & 0x01) == 1);
        l_RetValue._IsCopy = ((l_RetValue._OptFace>>2 & 0x01) == 1);
        l_RetValue._IsArray = ((l_RetValue._OptFace>>3 & 0x01) == 1);
        l_RetValue._HasRole = ((l_RetValue._OptFace>>4 & 0x01) == 1);
      }
      l_RetValue._SharpType = readString();
      if (l_RetValue._HasRole == true)
        l_RetValue._Role = readString();
      l_RetValue._Reference = null;
	  // Formula and techno attributes read no value bytes here; lists are read at once with a null
	  // father.
	  if (l_RetValue._IsFormula == true) {
      	System.out.println("Formula is not Implemented");
      } else if (l_RetValue._IsTechno == true){
		System.out.println("Techno is not Implemented");
      } else if (l_RetValue._IsAList == true){
          l_RetValue._Reference = readListValRoot(l_RetValue._Type,1,null);
        } else {
        // For types 24, 26 and 23 a single 0xfe is expected here; pointer and component values are
        // read later by readSpecObjectAttributeRelation, which finds each definition by attribute
        // name.
        if (l_RetValue._TypeAttr == 24) {
          l_RetValue._tpRead = readByte();
          if (l_RetValue._tpRead != 0xfe) {
            System.err.println("bufferedReadSpecValRoot tk_external not implemented");
          }
        } else if ((l_RetValue._TypeAttr == 26) || (l_RetValue._TypeAttr  == 23)){
          l_RetValue._tpRead2 = readByte();
          if (l_RetValue._tpRead2 != 0xfe) {
            System.out.println("There is a value for the component or specObject which is strange at first pass");
          }
        }
        else {
          l_RetValue._tpRead  = readByte();
          l_RetValue._IsSet = true;
          // 0xfe means the attribute is set but no value is stored: types 6, 8, 10 and 28 break
          // out to the null value assigned after the switch, while 7 and 18 return with it at
          // once.
          if (l_RetValue._tpRead == 0xfe) {
            // no value stored: only 27 gives the byte back
            if (l_RetValue._TypeAttr == 27) {
              // For type 27 the 0xfe goes back to the stream and the default branch then returns,
              // leaving that byte for the next reader.
              unReadByte(l_RetValue._tpRead);
            }
            switch(l_RetValue._TypeAttr){
              case 6 :
                break;
              case 7 : // TK_DOUBLE
              {
                if (l_RetValue._IsLitteral == true){
                  System.out.println("Litteral not implemented");
                }
                else {
                  l_RetValue._Reference =  (CATSpecValRoot)CATSpecValueFactory.createNullValue();
                }
                return l_RetValue;
              }
              case 8 : // TK_INT
              case 10 : // TK_LONG
              case 28 : // TK_ULONG
              {
                if (l_RetValue._IsLitteral == true){
                  System.out.println("Litteral not implemented");
                }
                else {
                  l_RetValue._Reference = (CATSpecValRoot)CATSpecValueFactory.createNullValue();
                }
                break;
              }
              case 18 : // TK_STRING
              {
                if (l_RetValue._IsLitteral == true){
                  System.out.println("Litteral not implemented");
                }
                else {
                  l_RetValue._Reference =  (CATSpecValRoot)CATSpecValueFactory.createNullValue();
                }
                return l_RetValue;
              }
              default:
                System.out.println("Unrecognized type ");
                return l_RetValue;
            }
            if (l_RetValue._IsLitteral == true){
              System.out.println("Litteral not implemented");
            }
            else {
              l_RetValue._Reference =  (CATSpecValRoot)CATSpecValueFactory.createNullValue();
            }
          } else {
            // The byte opens the value encoding, so it goes back before readDouble, readInt or
            // readString decode it; type 6 reads nothing.
            unReadByte(l_RetValue._tpRead);
            switch(l_RetValue._TypeAttr){
              case 6 :
              {
                if (l_RetValue._IsLitteral == true){
                  System.out.println("Litteral not implemented");
                }
                else {
                  System.out.println("float Not Supported");
                }
                break;
              }
              case 7 : // TK_DOUBLE
              {
                if (l_RetValue._IsLitteral == true){
                  System.out.println("Litteral not implemented");
                }
                else {
                  double l_Double = readDouble();
                  l_RetValue._Reference =  new CATSpecDoubleValue(l_Double);
                }
                break;
              }
              case 8 : // TK_INT
              case 10 : // TK_LONG
              case 28 : // TK_ULONG
              {
                if (l_RetValue._IsLitteral == true){
                  System.out.println("Litteral not implemented");
                }
                else {
                  int l_int = (int)readInt(0x80, 0x51, 0x14);
                  l_RetValue._Reference =  new CATSpecIntegerValue(l_int);
                }
                break;
              }
              case 18 : // TK_STRING
              {
                if (l_RetValue._IsLitteral == true){
                  System.out.println("Litteral not implemented");
                }
                else {
                  String l_string = readString();
                  l_RetValue._Reference =  new CATSpecStringValue(l_string);
                }
                break;
              }
            default:
              System.out.println("Unrecognized type ");
              break;
            }
          }
        }
      }
      return l_RetValue;
    }
    return null;
}

/**
 * Replays the attributes buffered during readSpecObject onto ip_Father through 1-based get; null
 * means the object had none.
 */
public void buildGroupOfAttribute(CATSpecObject ip_Father,CATObjectList ip_Buffer) throws java.io.IOException {
    if (ip_Buffer != null) {
      int i,l_size = ip_Buffer.size();
      for(i=1;i<=l_size;i++) {
        buildSpecValRoot((BufferedAttribute)ip_Buffer.get(i),ip_Father);
      }
    }
  }

  // Adds the attribute definition to the father and sets its value
  public void buildSpecValRoot(BufferedAttribute ip_BufferedAttribute,CATSpecObject ip_Father) throws java.io.IOException {
    String l_Name = ip_Father.getName();
    // Scalars carry the same code in both fields, so zeroing _Type passes element type 0, while
    // lists keep 0x40 with their element type. The buffered attribute is changed in place.
    if (ip_BufferedAttribute._TypeAttr == ip_BufferedAttribute._Type) {
       ip_BufferedAttribute._Type = 0;
    }
    // addDefinition returns the spec object in slot 0 and the new definition in slot 1; setValRoot
    // runs only when a value was decoded earlier.
    Object[] l_RetValue = ip_Father.addDefinition(ip_BufferedAttribute._AttributeName,ip_BufferedAttribute._TypeAttr,ip_BufferedAttribute._Type,ip_BufferedAttribute._Quality,ip_BufferedAttribute._Access,ip_BufferedAttribute._Read,ip_BufferedAttribute._Write);
	  CATSpecAttrDefinition l_Definition =(CATSpecAttrDefinition)l_RetValue[1];
	  CATSpecObject l_Spec	=(CATSpecObject)l_RetValue[0];  
	  if (ip_BufferedAttribute._Reference != null)  {
	    ip_Father.setValRoot(l_Definition,ip_BufferedAttribute._Reference);
	  }
  }

  /**
   * Reads one object's identity. Stream order: name, update stamp, time stamp, UUID, flag byte,
   * nickname suffix if flag bit 0, user ID string if flag bit 1, instance-name binary, then from
   * version 6 the start-up link and the buffered attribute group. The group is parked in
   * _Buffer[ip_Index] for readSpecObjectRelations to build later.
   */
  public CATSpecObject readSpecObject(int ip_Index) throws java.io.IOException{
    CATSpecObject l_Object = new CATSpecObject();
    l_Object.setContainer(_Container);
    String l_Name = readString();
    System.out.println("Name of the SpecObject: \"" + l_Name +"\"");
    int l_UpdateStamp = (int)readInt(0x80, 0x51, 0x14);
    System.out.println("Update Stamp: \"" + Integer.toString(l_UpdateStamp) +"\"");
    long l_TimeStamp = readInt(0x80, 0x51, 0x14);
    System.out.println("Time Stamp: \"" + Long.toString(l_TimeStamp) +"\"");

    byte[] l_CATBytes = new byte[16];

    readUUID(l_CATBytes);
    
    // Each 32-bit field becomes unpadded hex, so a field of 0x0000abcd contributes just abcd and
    // the UUID string length varies with the values.
    String l_EthernetStr = Long.toHexString((l_CATBytes[0] & 0xFFL) | ((l_CATBytes[1] & 0xFFL)<<8) | ((l_CATBytes[2] & 0xFFL) <<16) | ((l_CATBytes[3] & 0xFFL) <<24));
    String l_PIDStr = Long.toHexString((l_CATBytes[4] & 0xFFL) | ((l_CATBytes[5] & 0xFFL)<<8) | ((l_CATBytes[6] & 0xFFL) <<16) | ((l_CATBytes[7] & 0xFFL) <<24));
    String l_SecondsStr = Long.toHexString((l_CATBytes[8] & 0xFFL) | ((l_CATBytes[9] & 0xFFL)<<8) | ((l_CATBytes[10] & 0xFFL) <<16) | ((l_CATBytes[11] & 0xFFL)<<24));
    String l_UsecondsStr = Long.toHexString((l_CATBytes[12] & 0xFFL) | ((l_CATBytes[13] & 0xFFL)<<8) | ((l_CATBytes[14] & 0xFFL) <<16) | ((l_CATBytes[15] & 0xFFL) <<24));

    String l_UUID = l_EthernetStr + l_PIDStr + l_SecondsStr + l_UsecondsStr;
    int l_Flags = readByte();
    boolean l_CheckOverrule = false;
	 int l_Nickname = 0;
	 int l_InstanceName=-1;
	 int l_UUID2 = -1;
    if ((l_Flags&0x1) != 0){
      l_Nickname = (int)readInt(0x80, 0x51, 0x14);
    }
    if ((l_Flags&0x2) != 0){
      l_CheckOverrule =true;
    }

    String l_UserID = null;
    if (l_CheckOverrule == true) {
	  l_UserID = readString();
	}
	 SequenceOctet l_InstanceNameID = new SequenceOctet(readBinary());
	 System.out.println(l_InstanceNameID.toString());

	 int l_tpRead;
    if (_Version >= 0x6) {
      l_tpRead = readByte();
      int l_SIndex = 0;
      // 0xfd introduces a compact index into _StartUpList; when no index results, the byte is
      // pushed back and the start-up comes as a relation.
      if (l_tpRead == 0xfd)
			l_SIndex = (int)readInt(0x80, 0x51, 0x14);

	  CATSpecObject l_StartUp = null;
	  SequenceOctet l_sbStartUp = null;
	  int l_TypeLink = 0;
	  if (l_SIndex != 0) {
        // Indices are 1-based; an index past the list leaves the start-up null.
        if ((_StartUpList != null) &&(l_SIndex <= _StartUpList.size())){
          l_StartUp = (CATSpecObject)_StartUpList.get(l_SIndex);
        }
      } else {
        unReadByte(l_tpRead);
        // Check of startUp in SpecObject
        Object[] l_relation = readRelation();
        // Slots are copied out at once because the relation array is shared with the next read.
        l_StartUp = (CATSpecObject)l_relation[0];
        l_TypeLink = (l_relation[1] == null)?0:((Integer)l_relation[1]).intValue();
	    l_sbStartUp = (SequenceOctet)l_relation[2];
      }
	  // Link bytes alone also count, so in that case a null start-up is stored in _StartUpList.
	  boolean l_ToSet = ((l_StartUp != null) || (l_sbStartUp != null ))?true:false;
	  if (l_ToSet){
        if (l_StartUp == null) 
			System.out.println("Link resolution not implemented (ReadSpecObject)");
        // Only start-ups that arrived as relations are stored; one named by index is already in
        // the list.
        if (l_SIndex == 0){
          if (_StartUpList ==null)
            _StartUpList = new CATObjectList();
          if (l_StartUp == null)
            System.out.println("Insertion null dans list");
          _StartUpList.set(0,l_StartUp);
        }
        if (l_StartUp != null){
          l_Object.setStartUp(l_StartUp);
        }
      }
	  System.out.println("BufferedRead at " + Long.toString(_NumberOfBytes));
	  // readAll sized _Buffer from the announced count and available bytes; when more instances
	  // appear it grows to at least ip_Index+1 or double its length, e.g. length 4 and index 4
	  // give 8.
	  if (ip_Index >= _Buffer.length) {
	    _Buffer = Arrays.copyOf(_Buffer, Math.max(ip_Index + 1, _Buffer.length * 2));
	  }
	  _Buffer[ip_Index] = bufferedReadGroupOfAttribute();
      l_Object.setName(l_Name);
      l_Object.setSuffix(l_Nickname);
      l_Object.setUS(l_UpdateStamp);
      l_Object.setTS(l_TimeStamp);
      l_Object.setUUID(l_UUID);
      l_Object.setUserID(l_UserID);
	  l_Object.setInstanceNameID(l_InstanceNameID);
    }
    return l_Object;
  }

/**
 * Types 0x17, 0x1a and 0x0b are relations and return slot 0 of readRelation, which is null for an
 * empty or unresolved link. Type 0x18 reads an optional external reference (0xfe for none, else
 * pointer info from version 4 and a binary) and discards it. Other types read nothing and return
 * null.
 */
public Object readValue(byte ip_Type,CATSpecObject ip_Object) throws java.io.IOException{
	Object l_tp_read2 = null;
	if ((ip_Type == 0x17) || (ip_Type == 0x1a) || (ip_Type == 0x0b)) {
      _ReturnValueReadRelation[0]=null;
      _ReturnValueReadRelation[1]=null;
      _ReturnValueReadRelation[2]=null;
      _ReturnValueReadRelation = readRelation();

      CATSpecObject id;
      int kd;
      SequenceOctet sb;
      //tk_pointer or tk_component
      id = (CATSpecObject)_ReturnValueReadRelation[0];
      kd = (_ReturnValueReadRelation[1]==null)?0:((Integer)_ReturnValueReadRelation[1]).intValue();
      sb=(SequenceOctet)_ReturnValueReadRelation[2];
      if (id == null)
        System.err.println("ReadValue not completely implemented: don't have symbolic link for inter container (may be it is not an error)");
      return id;
      } else if (ip_Type == 0x18){
      System.err.println("ReadValue TK_EXTERNAL not implemented");
      int l_Tag,l_ExternalObjIndex,l_PointerInfo;
      l_ExternalObjIndex  = 0;
      l_PointerInfo  = 0;
      l_Tag = readByte();
      if (l_Tag == 0xfe) {
      } else {
        unReadByte((byte)l_Tag);
        if (_Version >= 0x04) 
			 l_PointerInfo = (int)readInt(0x80, 0x51, 0x14);
        readBinary();
      }
	 return null;
  } else if (ip_Type == 0x40) {
      System.out.println("Shoul not be in that code in readValue");
  }
   return l_tp_read2;
}

/**
 * Resolves links for ip_Object; ip_Index selects its buffered attributes. The flag byte packs bit
 * 0 has reference, bit 1 offset present, bit 2 has owner and bits 3-7 a start-up index; e.g. 0x1D
 * gives reference and owner with index 3. Then come start-up, reference and offset or supertype
 * and late type, owner, one unused byte, and the attributes.
 */
public void readSpecObjectRelations(CATSpecObject  ip_Object, int ip_Index) throws java.io.IOException {
    String nn = ip_Object.getName();
	 int l_Index=0;
    int l_tp_read=0;
    CATSpecObject l_SpecObjRef = null;
    CATSpecObject l_StartUp =(CATSpecObject)ip_Object.getStartUp();
	 CATSpecObject l_Reference = null;
	 String l_LstTpStr = null;

    SequenceOctet l_sbLink = null;
	 int l_LinkType=0;
	 int l_RefIndex=0;
    long l_OffSet   = - 1;
	 SequenceOctet l_de = null;
	 SequenceOctet li_startup = null;

    System.out.println("Index of bigByte of readSpecObjectrelation " + Long.toString(_NumberOfBytes));
    int l_Flags = readByte();
    boolean l_HasReference = ((l_Flags&0x01) == 0x01)?true:false;
    boolean l_HasOwner = ((l_Flags&0x04) == 0x04)?true:false;
	 l_Index = (l_Flags&0xF8)>>3;

    if (ip_Object != null && ip_Object.getName().equals("SCT"))
      System.out.println("toto");

	  // The 5-bit field holds at most 31; with 0 there, a 0xfd byte may carry a compact index
	  // instead, otherwise the byte goes back.
	  if (l_Index <= 0) {
      l_tp_read = readByte();
      if (l_tp_read == 0xfd) {
        System.out.println("SUIndex read at "+Long.toString(_NumberOfBytes));
        l_Index = (int)readInt(0x80, 0x51, 0x14);
      } else {
        unReadByte((byte)l_tp_read);
      }
    }

    if (l_Index != 0) {
      // An index beyond _StartUpList keeps the start-up found by readSpecObject.
      if ((_StartUpList != null) &&(l_Index > 0) && (l_Index <= _StartUpList.size())) {
		CATSpecObject ld = (CATSpecObject)_StartUpList.get(l_Index);
		  if (ld != null)
			  l_StartUp = ld;
		  else {
			  if (l_StartUp == null) {
				  System.out.println("readSpecObjetRelation passage dans code non implemente");
			  	  l_StartUp = ld;
			  }
		  }
		}
	 } else {
		// Without an index the start-up comes as a relation, but one already set by readSpecObject
		// wins and the link bytes are then dropped.
		Object[] l_relation = readRelation();
		CATSpecObject l_RelStartUp = (CATSpecObject)l_relation[0];
		l_sbLink = (SequenceOctet)l_relation[2];
	    if (l_StartUp == null){
			l_StartUp = l_RelStartUp;
		} else {
		    l_sbLink = null;
      	}
	}
   // With a start-up or link bytes, an optional reference relation and offset follow; otherwise a
   // supertype relation and a late-type string follow.
   boolean	b =  ((l_StartUp == null) && (l_sbLink == null))?false:true;
	if (b) {
		if (l_HasReference) {
        System.out.println("ref and SU are not equal ");
        Object[] l_relation = readRelation();
	 	 l_de = (SequenceOctet)l_relation[2];
		 l_Reference= (CATSpecObject)l_relation[0];
      }
      if ((l_Flags&0x02) != 0) {
        // The offset is read to move past it and is not stored.
        l_OffSet = readInt(0x80, 0x51, 0x14);
	 }

        if (l_StartUp == null) {
          System.out.println("Code not yet implemented (external link)");
        }
        
        if (_StartUpList == null){
          _StartUpList = new CATObjectList();
        }
	  
      // As in readSpecObject, only start-ups that came without an index are added.
      if (l_Index == 0) {
        // we keep the startup in a list, but only each time it is needed.
        _StartUpList.set(0,l_StartUp);
      }
      if (l_StartUp == null)
        System.out.println("Insertion null dans list");
      // Without an explicit reference the start-up becomes the reference, unless only unresolved
      // link bytes were given.
      if (l_Reference == null) {
        if (l_de != null) {
          System.out.println("Code not yet implemented (external link)");
        } else {
          l_Reference = l_StartUp;
        }
      }
    } else {

      SequenceOctet  l_Unresolve = null;
      Object[] l_relation = readRelation();
      l_SpecObjRef = (CATSpecObject)l_relation[0];
	  l_Unresolve = (SequenceOctet)l_relation[2];
      System.out.println("Late Type read at "+Long.toString(_NumberOfBytes));
      l_LstTpStr  = readString();
      System.out.println("Late Type of "+ip_Object.getName()+":"+l_LstTpStr);
	}
	CATSpecObject l_Owner = null;
    if (l_HasOwner) {
		Object[] l_relation = readRelation();
		l_Owner = (CATSpecObject)l_relation[0];
		li_startup= (SequenceOctet)l_relation[2];
    }

	// With no start-up the object becomes its own start-up; the reference is cleared only when the
	// start-up found is the object itself.
	ip_Object.setStartUp((l_StartUp==null)?ip_Object:l_StartUp);
	ip_Object.setReference((l_StartUp==ip_Object)?(null):(l_Reference));
	ip_Object.setSuperType(l_SpecObjRef);
	// A late type read from the stream is used directly, otherwise it is inherited from the
	// start-up when there is one.
	if (l_LstTpStr == null) {
		if (l_StartUp != null) {
			ip_Object.setLateType(l_StartUp.getLateType());
		}
	} else 
		ip_Object.setLateType(l_LstTpStr);

	// One byte is consumed here without being used, before the attributes are built.
	l_tp_read = readByte();
   if (l_Owner != null) 
	ip_Object.setOwner(l_Owner);
   	// Definitions must exist before readSpecObjectAttributeRelation, which looks each value's
   	// definition up by name.
   	buildGroupOfAttribute(ip_Object,(CATObjectList)_Buffer[ip_Index]);
	readSpecObjectAttributeRelation(ip_Object);
  }

  /**
   * Reads pointer, component and list values of ip_Father, from version 6 only. Each entry is an
   * attribute name, looked up with getAttrDefinition, then either 0xfd or a value decoded by
   * readListValRoot for list attributes (0x40) or readValue for others. 0xfe ends the entries, an
   * unknown name stops reading at once, and the loop bound allows 100001 entries.
   */
  public void readSpecObjectAttributeRelation(CATSpecObject ip_Father) throws java.io.IOException{
  // Read its component
  int l_Code;
  String l_Name = ip_Father.getName();

  if ( _Version >= 6) {
    int l_Loop = 100000;
    for(int i=0;i<=l_Loop;i++) {

      l_Code = readByte(); // Check if there is a value (spec free)
      if (l_Code == 0xfe) {
        return;
      } else {
        unReadByte((byte)l_Code);
      }

      String l_AttrName = readString();
		boolean l_LastTime = (l_AttrName == null)?true:false;
		Object[] l_relation = ip_Father.getAttrDefinition(l_AttrName);
		if (l_relation == null) {
			System.err.println("This attribute is not supported ");
			System.err.println("Very strong error");
			return;
		}

		// Case 1 the standard case : The component type is the same that the attribute type 
		CATSpecAttrDefinition l_Definition =(CATSpecAttrDefinition)l_relation[1];
		CATSpecObject l_SpecObjFor  =(CATSpecObject)l_relation[0];

		byte l_Object   = l_Definition.getType();
		byte l_ListType = l_Definition.getListType();

		l_Code = readByte();
		// After 0xfd nothing more is read for this entry before the next iteration.
		if (l_Code == 0xfd) {
		  System.out.println("Attribute pointing other attribute are not yet supported");
		  continue;
		} else {
		  unReadByte((byte)l_Code);
		}
		CATSpecValRoot l_Value;
		if (l_Object == 0x40) { 
			l_Value =  readListValRoot(l_ListType,1,ip_Father);
		}
        else {
			// Non-list values are built by CATSpecValueFactory around the spec object readValue
			// returns, which may be null.
			l_Value = (CATSpecValRoot)CATSpecValueFactory.create(l_Object,(byte)0,(CATSpecObject)readValue(l_Object,ip_Father),-1);
		}
		if (l_Value != null)
			ip_Father.setValRoot(l_Definition,l_Value);

		if (l_LastTime)  break;
	}

} else {
  System.err.println("ReadSpecObjectRelation does not support this version :"+Integer.toString(_Version));
}

    
  }


  public void readSpecLitteral(CATSpecObject ip_Father) throws java.io.IOException{
  // Litteral = access + type + optional name + value; the value is read and dropped
    readInt(0x80, 0x51, 0x14);
    byte l_Type = CATAttrKind.convertTKCPPToTKJAVA((byte)readInt(0x80, 0x51, 0x14));
    // 0xfe marks an absent name and is consumed; any other byte starts the name string.
    int l_Code = readByte();
    if (l_Code != 0xfe) {
      unReadByte(l_Code);
      readString();
    }
    // 7 and 21 are read as doubles, 17 and 28 as compact ints, 18 as a string; other types are
    // taken to have no value bytes.
    switch (l_Type) {
      case 7:
      case 21:
        readDouble();
        break;
      case 17:
      case 28:
        readInt(0x80, 0x51, 0x14);
        break;
      case 18:
        readString();
        break;
      default:
        break;
    }
  }

  /**
   * The leading byte selects the record: 0x00, 0x01 and 0x07 are plain spec objects, 0x02 a spec
   * object followed by a literal, and 0xde ends the instance list. The null returned for 0xde and
   * for unknown codes is what ends readAll's reading of instances.
   */
  public CATSpecObject readSpecInstance(int ip_Index) throws java.io.IOException{
	CATSpecObject l_CATSpecObject = null;
    int l_TBrite;
    l_TBrite = readByte();
    switch (l_TBrite) {
	case 0x00 :
	case 0x01 :
	case 0x07 :
         	l_CATSpecObject = readSpecObject(ip_Index);
				break;
    	case 0x02 :
      		l_CATSpecObject = readSpecObject(ip_Index);
      		System.out.println("Special part not readable");
      		readSpecLitteral(l_CATSpecObject);
       		break;
    	case 0xde :
			l_CATSpecObject = null;
	   		break;
    	default:
      		System.out.println("Big error in unstreaming, invalid secret code: "+Integer.toString(l_TBrite));
		l_CATSpecObject = null;
    	}
    return l_CATSpecObject;
  }
  /**
   * Empties the shared string and start-up lists first so references cannot reach values from an
   * earlier read, then reads the header; an invalid header is only reported and reading goes on.
   */
  public void readAll() throws java.io.IOException{
	if (_StartUpList != null)
		_StartUpList.removeAllElements();
	if (_StreamedString != null)
		_StreamedString.removeAllElements();
	System.err.println("Reading Header at "+Long.toString(_NumberOfBytes));
	if (this.readHeader() == false) {
	  System.err.println("Header of the stream not valid");
	}
	// The announced instance count only sizes the buffers; the loop below stops on a null
	// instance, not on this count.
	int l_Size = (int)this.readInt(0x80, 0x51, 0x14);
	System.err.println("Size = "+Integer.toString(l_Size) + "at "+Long.toString(_NumberOfBytes));
	// each instance takes at least one byte, so the capacity follows the data at hand
	int l_Capacity = Math.max(1, Math.min(l_Size, _Stream.available()));
	_Buffer =  new Object[l_Capacity];
	if (_SpecList != null)
		_SpecList.removeAllElements();
	else _SpecList = new CATObjectList(l_Capacity);
	int l_ExtraCounter=0;
	CATSpecObject l_Object;
    for(;;) {
		// l_ExtraCounter is the 0-based reading position and the _Buffer slot for this instance's
		// attributes.
		l_Object = this.readSpecInstance(l_ExtraCounter);l_ExtraCounter++;
		if (l_Object != null) {
			if ((l_Object.getName()).equals("featadaptivity"))
    			System.out.println("Ici");

		}
		if (l_Object != null) 
      		_SpecList.set(0, l_Object);
    	else
			break;
	}
    // Relations may point at any object, so they are read only once every instance is in
    // _SpecList; entry i pairs with _Buffer slot i-1 as long as _SpecList keeps reading order.
    for(int i=1;i <= _SpecList.size();i++) 
  		this.readSpecObjectRelations((CATSpecObject)_SpecList.get(i),i-1);
	// The finished list goes to the container only after both passes.
	_Container.set(_SpecList);
  }

}
