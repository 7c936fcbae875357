/*
 * Serializes every object of a container into a compact little-endian binary stream. writeAll
 * writes a header, the object count, each object's late type, UUID, flags and attribute values, an
 * end-of-list byte, then a second pass with each object's startup, reference, owner and
 * relation-valued attributes. Every byte goes through writeByte, which counts bytes in
 * _NumberOfBytes, and integers, strings and binary blocks share the tagged variable-length
 * encoding of writeInt. Strings, UUID components and foreign startups are kept in lists inherited
 * from CATSpecStream, so after their first write they are replaced by an index and the bytes
 * produced depend on the order of calls.
 */
package com.lanvebex.FeatureModeler.CATStreamModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecAttrDefinition;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATISpecValRoot;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecListValue;
import com.lanvebex.FeatureModeler.CATSystemModule.CATAttrKind;
import com.lanvebex.FeatureModeler.CATSystemModule.CATLongList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.FeatureModeler.CATSystemModule.SequenceOctet;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stream class: used to write the objects of a container to an output stream.
 */
public class CATSpecOutputStream extends CATSpecStream {
  /**
   * Destination of the stream; within this class only the two writeByte overloads write to it, so
   * _NumberOfBytes stays equal to the number of bytes sent here.
   */
  public  OutputStream _Stream;

//Constructor
  protected CATSpecOutputStream(){}

  /**
   * Constructor
   *@param iContainer : the CATIContainer
   *@param iStream    : the destination of the stream
   */
	public CATSpecOutputStream (CATIContainer iContainer, OutputStream iStream) {
		super(iContainer);
		_Stream = iStream;
		// Writer and reader endianness are made equal, so writeUUID does not swap its words unless
		// one of the two fields is changed afterwards.
		_ReadEndian = _Endian;
	}
  /**
   * This method writes the byte to the output stream.
   */
  public final void writeByte(byte c) throws IOException
  {
    _Stream.write(c);
    _NumberOfBytes++;
  }

  /**
   * This method writes a range of bytes to the output stream.
   */
  public final void writeByte(byte[] s, int off, int len) throws IOException
  {
    _Stream.write(s, off, len);
    _NumberOfBytes+=len;
  }

  /**
   * This method writes an integer as bytes to the output stream.
   */
  public final void writeRawInt (int i) throws IOException
  {
    // Little-endian, low byte first: 0x12345678 is written as 78 56 34 12. The byte casts drop any
    // sign bits that the shift of the top byte brings in.
    writeByte((byte)(i & 0x000000FF));
    writeByte((byte)((i & 0x0000FF00) >> 8));
    writeByte((byte)((i & 0x00FF0000) >> 16));
    writeByte((byte)((i & 0xFF000000) >> 24));
  }


  /**
   * This method writes a float to the output stream.
   */
  public final void writeRawFloat(float v) throws IOException
  {
    int i = Float.floatToIntBits(v);
    writeRawInt(i);

  }



  /**
   * This method writes a long to the output stream.
   */
  public final void writeRawLong(long v) throws IOException
  {
    // Written as two little-endian ints, low half first, so the 8 bytes are the whole long in
    // little-endian order.
    int i0 = (int)(v & 0x00000000FFFFFFFF);
    int i1 = (int)((v >> 32) & 0x00000000FFFFFFFF);
    writeRawInt(i0);
    writeRawInt(i1);
  }



  /**
   * This method writes a double to the output stream.
   */
  public final void writeRawDouble(double v) throws IOException
  {
    long l = Double.doubleToLongBits(v);
    writeRawLong(l);
  }


  /**
   * This method writes a binary block (its length, then its bytes).
   */
  private final void writeBinary(byte[] s, int len) throws IOException
  {
    // The length uses tag CATBin (0xE5) with nValue 24 and mValue 0: lengths up to 22 take one
    // byte (16 gives 229+16+1 = 246), and longer ones take the tag byte then a raw int, since
    // mValue 0 leaves no two-byte range.
    writeInt(len, CATBin, 24, 0);
    writeByte(s, 0, len);
  }


  /** ----------------------------------
   * This method writes an integer as bytes to the output stream.
   * The value written is v (the real integer value)
   */
  public final void writeInt(long v, int tag, int nValue, int mValue) throws IOException
  {
    // Three encodings chosen by v: for 0 <= v <= nValue-2 one byte tag+v+1; for v below mValue<<8
    // two bytes tag+nValue+(v>>8) and tag+(v&0xFF); otherwise the tag then four raw bytes. With
    // tag 128, nValue 81 and mValue 20, v=5 gives 134, v=300 gives 210 then 172, and v=6000 or any
    // negative v gives 128 then the raw int.
    if( v>=0 && v<=(nValue-2) )
    {
      /* one byte format */
      long l = tag + v + 1 ;
      writeByte((byte)(l));
    }
    else
    {
      if( v>=0 && v<(mValue <<8) )
      {
        /* two bytes format */
        long l0 = tag + nValue + ( (v)>>8 ) ;
        long l1 = tag + ( (v)&0xFF ) ;

        writeByte((byte) (l0));
        writeByte((byte) (l1));

      }
      else
      {
        /* generic format: the tag followed by the raw int */
        writeByte((byte)tag);
        writeRawInt((int)v);

      }
    }
  }


  /** ----------------------------------
   * This method writes a double to the output stream.
   */
  public final void writeDouble(double v) throws IOException
  {
      // 0, 1 and -1 each take a single marker byte, and any other value is CATDbl followed by 8
      // little-endian bytes; negative zero compares equal to 0 and is written as CATDblZero.
      if(v==0)
      	writeByte((byte)CATDblZero);
      else if(v==1)
      	writeByte((byte)CATDblOne);
	    else if (v==-1)
      	writeByte((byte)CATDblMinusOne);
	    else
	    {
	      writeByte((byte)CATDbl);
	      writeRawDouble(v);
      }


  }

  /** ----------------------------------
   * This method writes a string to the output stream.
   * A string already written is replaced by its index.
   */
  public final void writeString(String s) throws IOException
  {
    int n,i;

    if (s != null)
    {
      i = 0;
      n = s.length() ;
      // The string table is created on first use and kept for the life of the stream, so it is
      // shared by every later writeString.
      if(_StreamedString == null)
        _StreamedString = new CATStringList();
      // A locate result of 0 is treated as not yet written. The new string writes its encoded
      // length with tag CATStrLength (0) and nValue CATStrIndex (50): lengths up to 48 take one
      // byte, length+1, and longer ones take byte 0 then a raw int.
      if( (i = _StreamedString.locate(s)) ==0 )
      {
          // getBytes uses the platform charset, and the count written is the number of encoded
          // bytes.
          byte[] str = s.getBytes() ;
          n = str.length;
          writeInt(n, CATStrLength, CATStrIndex,0);
          // An empty string is written as length byte 1 and, having no bytes, is not added to the
          // table, so it is never replaced by an index.
          if (n != 0)
          {
          	writeByte(str,0,n);
            _StreamedString.set(0,s);
          }
      }
      else
      {
        // A repeated string writes only its table index with tag 50 and nValue 204: indices up to
        // 202 give one byte 50+i+1 (index 3 gives 54), and larger ones give byte 50 then a raw
        // int.
        writeInt(i, CATStrIndex, 204,0);
      }
    }else{
      System.err.println( "Null String  in the stream at:"+Long.toString(_NumberOfBytes));
        // Null is written as length 0, the same byte 1 as an empty string; the message reports the
        // current byte offset.
        writeInt(0,CATStrLength, CATStrIndex,0);
    }
  }

  /** ----------------------------------
   * This method writes a UUID to the output stream.
   */



  public void writeUUID(byte[] iUUID) throws IOException
  {
    long ethernet,pid,hour,s;

    // The 16 UUID bytes are read as four 32-bit little-endian words; the top byte of each is
    // shifted as a long so the word stays non-negative.
    ethernet = ((iUUID[0] & 0xFF) | ((iUUID[1] & 0xFF) << 8 ) | ((iUUID[2] & 0xff) << 16)
                |((long)(iUUID[3] & 0xff) << 24 ));

    pid      = ((iUUID[4] & 0xFF) | ((iUUID[5] & 0xFF) << 8 ) | ((iUUID[6] & 0xff) << 16)
                |((long)(iUUID[7] & 0xff) << 24 ));

    s        = ((iUUID[8] & 0xFF) | ((iUUID[9]  & 0xFF) << 8 ) | ((iUUID[10] & 0xff) << 16)
                | ((long)(iUUID[11] & 0xff) << 24));

    long low = (iUUID[12] & 0xFF) | ((iUUID[13]  & 0xFF) << 8 ) | ((iUUID[14]  & 0xff) << 16)
                | ((long)(iUUID[15] & 0xff) << 24);



    if(_Endian != _ReadEndian)
    {
      ethernet = invert(ethernet);
      pid      = invert(pid);
      s        = invert(s);
      low      = invert(low);
    }

    if(_ListEthernet == null)
    {
      _ListEthernet = new CATLongList();
    }
    if(_ListPID == null)
    {
      _ListPID = new CATLongList();
    }
    if(_ListHour == null)
    {
      _ListHour = new CATLongList();
    }

    // Each component is looked up in its own table and appended when new (index 0 means not
    // found), so all three are present afterwards even if this call falls back to the long form.
    int iEthernet = _ListEthernet.locate(ethernet);
    if (iEthernet == 0)
    {
      _ListEthernet.set(0, ethernet);

    }
    int iPid = _ListPID.locate(pid);
    if (iPid == 0)
    {
      _ListPID.set(0, pid);
    }
    // The third word is split into an hour and the seconds within it, and only the hour is tabled;
    // 7300 gives hour 2 and, below, 100 leftover seconds.
    hour = s / 3600;
    int iHour = _ListHour.locate(hour);

    if (iHour == 0)
    {
      _ListHour.set(0, hour);
    }
    // The compact form needs all three components seen before this call and indices that fit the
    // section byte: ethernet 1-4 (2 bits), pid 1-7 and hour 1-8 (3 bits each). Otherwise a
    // no-value marker and the raw 16 bytes are written.
    if ((iEthernet == 0) || (iPid == 0) || (iHour == 0)
        || (iEthernet > 4) || (iPid > 7)
        || (iHour > 8))
    {
      writeNoValue();
      writeBinary(iUUID, 16);
    } else
    {
      s = s - ((hour * 3600));

      final int inEthernet = (iEthernet - 1) << 6; // iEthernet * 2^6

      final int inPid = (iPid - 1) << 3; //iPid * 8

      int inHour = (iHour - 1);

      // Ethernet index 2, pid index 3 and hour index 1 give 64 + 16 + 0 = 80.
      byte sectByte = (byte) ((inEthernet) + inPid + inHour);

      // Leftover seconds times one million plus the fourth word; 100 seconds and low 42 give
      // 100000042, written as a generic int before the section byte.
      long lowInt = s * 1000000 + low;

      writeInt(lowInt, CATIntegGeneric, 81, 20);
      writeByte(sectByte);

    }
  }



//---------------------------
/** --------------------------------------------------------------------------
   * This method writes the address of a Relation to the output stream
   */
  public final void writeRelation(CATSpecObject iSpecObject) throws IOException
  {
    // Objects from another container are written as a no-value marker, so the reader still finds
    // a relation there.
    if (iSpecObject.getContainer() == _Container)
    {
      /* same container, get the index */
      int i = iSpecObject.getFeatIndex();
      // A zero feature index means the object has none yet, so its position in _SpecList, the
      // container's feature list taken at construction, is written instead.
      if (i == 0)
      {
          /* new SpecObject, get it from the current list */
          i = _SpecList.indexOf(iSpecObject);
      }
      writeInt(i,CATIntegGeneric, 81, 20);
    }
    else
    {
      System.err.println("CATSpecObject extra Container not supported");
      writeNoValue();
    }
  }


  /** --------------------------------------------------------------------------
   * This method writes a No Value to the output stream
   */
  public final void writeNoValue() throws IOException
  {
      writeByte((byte)CATNoValue);
  }

  /** --------------------------------------------------------------------------
   * This method writes the header ("SPEC", version number, writer Endianness)
   * to the output stream
   */
  public final void writeHeader() throws IOException
  {
    String s = new String("SPEC");

    // The four bytes of SPEC are followed by _Version (8 from the constructor, one byte 137) and
    // _Endian (1 by default, one byte 130) as generic ints.
    byte[] str = s.getBytes();
    writeByte(str,0,s.length());
    writeInt(_Version,CATIntegGeneric, 81, 20);



    writeInt(_Endian,CATIntegGeneric, 81, 20);

  }


  /**------------------------------------------------------------------
   * This method writes a Instance to the output stream
   */
  public final void writeSpecInstance(CATSpecObject iSpecObject)
                   throws IOException
  {
    // A zero byte precedes each object in the first pass of writeAll.
    writeByte((byte)0);

    writeSpecObject(iSpecObject);
    return;
  }


  /** ------------------------------------------------------------------
   * This method writes a SpecObject and its attributes to the output stream
   */
  public final void writeSpecObject (CATSpecObject iSpecObject) throws IOException
  {
    boolean[] b = new  boolean[8];
    /* Miss UserDefinitionList */

    String iLateType = iSpecObject.getName();
    // Feature stamp and hash are always 0 here, so each is written as the single byte 129.
    int iFeatStamp = 0 ;
    long iFeatHash = 0;
    byte[] iUuid = iSpecObject.getUUID().getBytes();
    int iStamp  = iSpecObject.getSuffix();
    String iName = null;
    boolean iInstance = true ;

    SequenceOctet so = iSpecObject.getInstanceNameID();
    byte[] nameID = so.getBytes();
    int lenID = so.size();


    writeString(iLateType);
    writeInt(iFeatStamp,CATIntegGeneric, 81, 20);
    writeInt(iFeatHash, CATIntegGeneric, 81, 20);

    writeUUID(iUuid);

    int result =0;
    b[0] = (iStamp != 0)           ;
    b[1] = (iName != null) && ( iName.length() != 0) ;     /* Instance Name */
    b[2] = iInstance;
    b[3] = true; /* must be no value */
    b[4] = true; /* must be no value */

    // Bit 0 is set for a non-zero suffix stamp, bit 1 for an instance name and bit 2 for an
    // instance; since iName stays null and iInstance is true, the byte is 4 or 5.
    result = ((b[0] ? 1 : 0) | ((b[1] ? 1 : 0 ) << 1) | ((b[2] ? 1 : 0 ) << 2));



    byte cByte = (byte)result;

    writeByte(cByte);

    if(b[0]) /* Stamp */
      writeInt(iStamp,CATIntegGeneric, 81, 20);
    if(b[1]) /* Instance Name */
      writeString(iName);

    // The instance name ID is always written as a binary block, after the optional stamp.
    writeBinary(nameID,lenID);

    CATSpecObject startUp =(CATSpecObject) iSpecObject.getStartUp();
    // The startup field is 0 when the object is its own startup or its startup is null or in this
    // container. A startup from another container is written once via writeRelation, which writes
    // a no-value byte for a foreign container, and is recorded in _StartUpList; later objects
    // sharing it write CATAttr and its list index.
    if( startUp != iSpecObject)
    {
      int i;
      if(startUp != null && _Container != startUp.getContainer() )
      {
        if(_StartUpList == null)
        {
          _StartUpList = new CATObjectList();
        }
        i = _StartUpList.indexOf(startUp);
        if( i != 0)
        {
          writeByte((byte)CATAttr);
          writeInt(i,CATIntegGeneric, 81, 20);
        }
        else
        {
          writeRelation(startUp);
          _StartUpList.set(0,startUp);
        }
      }
      else
        writeInt(0,CATIntegGeneric, 81, 20);

    }
    else
      writeInt(0,CATIntegGeneric, 81, 20);

    // Write Attributes

    CATISpecAttrKey[] aListKey = iSpecObject.listAttrKeys();
    // The first nbLocal keys are local definitions and are all written; the remaining keys,
    // handled below, are written only when overridden. The loop indexes aListKey directly, so the
    // key array must cover nbLocal entries.
    int nbLocal =iSpecObject.getNumberOfLocalDefinition();
    int attribCount ;
    for(attribCount = 0 ; attribCount < nbLocal ; attribCount++)
    {
      writeSpecValRoot(iSpecObject.getValRoot(aListKey[attribCount]),aListKey[attribCount],
                        (CATSpecAttrDefinition)iSpecObject.getAttrDefinition(aListKey[attribCount].getName())[1]);
    }


    //Overriden


    if (aListKey != null)
    {

      for (; attribCount < aListKey.length; attribCount++)
      {
        if (iSpecObject.isOverriden(aListKey[attribCount]))
        {
          writeSpecValRoot(iSpecObject.getValRoot(aListKey[attribCount]), aListKey[attribCount],
                          (CATSpecAttrDefinition)iSpecObject.getAttrDefinition(aListKey[attribCount].getName())[1] );
        }
      }
    }
    // A no-value byte ends this object's attribute list.
    writeNoValue();
  }



  /** --------------------------------------------------------------------------
   * This method writes a Attribute  (key, type, value, rights)
   */

  public final void writeSpecValRoot(CATISpecValRoot iSpecValRoot, CATISpecAttrKey iKey,
                    CATSpecAttrDefinition iCATSpecAttrDefinition) throws IOException
  {
    byte sByte;
    byte Type;               /* The data type */


    /* key*/
    writeString(iKey.getName());
    /*type*/
    writeInt(0,CATIntegGeneric, 81, 20);

    Type = iKey.getType();

    /*2 bytes for key
     *1 extra for the kind when the type is -128
     */
    int keyLen = (Type == -128) ? 3 : 2;              /* 2 or 3 byte(s) */
    // A key type of -128 writes 3 key bytes, any other type 2; byte 2 is 8 and is written only in
    // the 3-byte case.
    byte[] key = new byte[3];

  /**
   * Build The answer
   */


    sByte  = buildAByte(iCATSpecAttrDefinition.getQuality(), iCATSpecAttrDefinition.getAccess(),true /*updToDate*/,
                        (Type == 64),iCATSpecAttrDefinition.getReadStatus(),
                        iCATSpecAttrDefinition.getWriteStatus() );

    // The flag byte from buildAByte always has bit 16 (upToDate is passed true), has 32 for lists,
    // 64 and 128 for read and write status, and low bits from access and quality; byte 1 is the
    // converted list element type for type 64, else the value type.
    key[0] = sByte;

    key[1] = (Type==64) ? CATAttrKind.convertTKJAVAToTKCPP(iCATSpecAttrDefinition.getListType()) :
                                    CATAttrKind.convertTKJAVAToTKCPP(iCATSpecAttrDefinition.getType());

    key[2] =  8;

    writeBinary(key,keyLen);

    /*instance name */
    writeString(null);

    // The instance name written just above is null, so it takes byte 1. A missing value root or
    // one of type 0 is written as a no-value byte in place of a value.
    if( (iSpecValRoot == null) || (iSpecValRoot.getType() == 0) )
    {
      writeNoValue();
    }
    else
    {
      try
      {
        // Type 7 goes through writeDouble; 8, 10 and 28 are generic ints; 18 is a string; 23 and
        // 26 write a no-value byte, their relations being written by writeSpecObjectRelations; 64
        // is a list unless its element type is 23, 26 or 11. Types 6, 24 and any others write no
        // value bytes.
        switch(Type)
        {
          case 7:
            writeDouble(iSpecValRoot.getDouble(0));
            break;
          case 6:
            System.out.println("float Not Supported");
            break;

          case 8:
            /* int value writing */
            writeInt(iSpecValRoot.getInteger(0),CATIntegGeneric, 81, 20);
            break;

          case 10:
            writeInt(iSpecValRoot.getInteger(0),CATIntegGeneric, 81, 20);
            break;
          case 28:
            writeInt(iSpecValRoot.getInteger(0),CATIntegGeneric, 81, 20);
            break;

          case 23:
          case 26:
            writeNoValue();
            break;
          case 24:
            System.out.println("WriteSpecValRoot tk_external Not Supported");

            break;
          case 18:
            writeString(iSpecValRoot.getString(0));
            break;

          case 64:
            byte listType = iKey.getListType();
            if( (listType == 23) || (listType==26) || (listType==11) )
            {
              writeNoValue();
            }
            else
            {
              writeListValRoot(iKey,(CATSpecListValue)iSpecValRoot);
            }
            break;

          default:
            break;
        }
      } catch (CATSpecException e)
      {
        // A failing getter throws before any value byte is written, so only the key name is
        // printed and the value is left out after the attribute header.
        System.err.println(iKey.getName());

      }
    }
  }

  /*--------------------------------------------------------------------------
   * This method writes a List
   */
  public final void writeListValRoot(CATISpecAttrKey iKey,CATSpecListValue aVal)
    throws IOException
  {
    // List layout: the element count, then a zero only when the list is not empty, then the
    // elements fetched with 1-based indices 1 to nb.
    int nb = aVal.size();
    byte valuesKind = iKey.getListType();

    writeInt(nb, CATIntegGeneric, 81, 20);

    if( nb != 0 )
      writeInt(0,CATIntegGeneric, 81, 20);//no control List stream

    switch(valuesKind )
    {
      case 7:
        for(int ii =1; ii <= nb; ii++)
        {
          try{ writeDouble(aVal.getDouble(ii));}
          catch(CATSpecException e){}
        }

        break;

      case 8:
      case 10:
      case 28:
        for(int ii =1;ii <= nb;ii++ ) {
        	try{   writeInt(aVal.getInteger(ii),CATIntegGeneric, 81, 20);}
        	catch(CATSpecException e){}
        }
        break;

      case 18:
        for(int ii =1; ii <= nb; ii++)
        {
          String val = null;
          try
          {
            val = aVal.getString(ii);
            writeString(val);
          }
          catch (CATSpecException e){};
        }

        break;

      case 24:

        System.out.println("WriteListValRoot tk_external Not Supported");
        break;

      case 23:
      case 26:
        for(int ii =1; ii <= nb; ii++)
        {
          CATSpecObject val= null;
          try
          {
            val= (CATSpecObject) aVal.getSpecObject(ii);
          }
          catch (CATSpecException e){

          }
          // A failing or null fetch writes a no-value byte, so every element still takes one
          // entry.
          if (val != null)
          {
            writeRelation(val);
          }
          else
          {
            writeNoValue();
          }
        }
        break;

      case 11:
        System.out.println("WriteListValRoot tk_any Not Supported");
        break;

      default:
        break;
    }

  }
//---------------------------
/** --------------------------------------------------------------------------
   * This method writes a 4 bits integer giving environment informations and
   * the relations owned by the startup (as far as they are in the core of
   * the file)
   */


  public final void writeSpecObjectRelations (CATSpecObject iSpecObject)
    throws IOException
  {

    boolean[] b=new boolean[8];
    byte sByte;

    /*1-Reference*/
    CATSpecObject reference  =(CATSpecObject) iSpecObject.getReference();
    /*2-SuperType*/
    CATSpecObject superType  =(CATSpecObject) iSpecObject.getSuperType();

    /*3-StartUp (Integer)*/
    CATSpecObject startUp =(CATSpecObject) iSpecObject.getStartUp();

    /*4-Owner*/
    CATISpecObject owner = iSpecObject.getOwner();

    byte startupNotInFile = 0;

    byte cByte,result;

    // For an object that is not its own startup, a missing startup falls back to the reference and
    // a missing or null reference falls back to the startup before the flag byte is built.
    if(startUp != iSpecObject)
    {
      if(startUp == null)
      {
        System.err.println("Error in writeSpecObjectRelations"+
                            iSpecObject.getName()+ "has no StartUp!!");
        startUp = reference;
      }

      if( (reference == null) || (reference.isNull() ) )
      {
        reference = startUp;
      }

      /* Nb Instances */
      int nbInst = 0;
      // The instance count is read only when the reference is in this container; otherwise it
      // stays 0 and bit 1 is clear.
      if (iSpecObject.getContainer() == reference.getContainer())
      {
        b[1] =  ( (nbInst = reference.getNbInst()) !=  0) ;
      }
      else
      {
        b[1] = false;
      }

      if (_StartUpList == null)
      {
        _StartUpList = new CATObjectList();
      }
      int aStartupIndex = _StartUpList.indexOf(startUp);

      b[0] = (reference != startUp);
      b[1] = (nbInst != 0);
      b[2] = (owner != null);

      // Bit 0 is set when reference and startup differ, bit 1 for a non-zero instance count, bit 2
      // for an owner, and bits 3-7 carry the startup's _StartUpList index when it is 31 or less.
      // Index 5 with only an owner gives 4 | 40 = 44.
      result =(byte)( (b[0] ? 1 : 0 ) |
                      ( (b[1] ? 1 : 0 ) << 1 ) |
                      ( (b[2] ? 1 : 0 ) << 2 ));

      //Determine startup flag :
      int startupNotInFileLimit = 31;
      if (aStartupIndex <= startupNotInFileLimit)
        startupNotInFile = (byte) aStartupIndex;
      else startupNotInFile = 0;

      result |= (( startupNotInFile) << 3);

      cByte = result;

      writeByte(cByte);

      // Index 0 means the startup is not yet listed, so it is written as a relation and recorded,
      // and later objects sharing it need only the index. Indices above 31 don't fit the flag byte
      // and follow as CATStartup plus a generic int; indices 1-31 need nothing more.
      if (aStartupIndex != 0)
      {

        if (aStartupIndex > startupNotInFileLimit)
        {
          writeByte((byte)CATStartup);
          writeInt(aStartupIndex, CATIntegGeneric, 81, 20);
        }
      }
      else
      {
        writeRelation(startUp);
        _StartUpList.set(0, startUp);
      }

      if (reference != startUp)
      {
        writeRelation(reference);
      }
      if (nbInst != 0)
      {
        writeInt(nbInst, CATIntegGeneric, 81, 20);
      }
    }
    else
    {
      // An object that is its own startup writes flag byte 4, a no-value reference, its supertype
      // or a no-value byte, and its late type string.
      sByte = 4;
      writeByte(sByte);

      /* No Reference */
      writeNoValue();
      /* SuperType */
      if( superType != null)
        writeRelation(superType);
      else
        writeNoValue();

      /* Latetype*/

      writeString(iSpecObject.getLateType());

    }

    // With no owner, an object that is not its own startup writes nothing here because its bit 2
    // is clear, while a self-startup object, whose flag byte is fixed at 4, writes a no-value
    // byte.
    if(owner != null)
      writeRelation((CATSpecObject)owner);
    else if (startUp == iSpecObject)
      writeNoValue();


    writeNoValue();

    // Relation-valued attributes, whose key type or list type is 23 or 26, are written only when
    // _Version is 6 or more; the constructor sets 8.
    if(_Version>=6)
    {

      /*
       * Relations held by the SpecObject valued attributes
       */
      CATISpecAttrKey[] aListKey = iSpecObject.listAttrKeys();
      int nbLocal =iSpecObject.getNumberOfLocalDefinition();

      int attribCount;

      // For local keys, a set value writes the key name then the relation or the list, a value of
      // type 0 writes only a no-value byte, and a null value root writes nothing.
      for(attribCount=0;attribCount<nbLocal;attribCount++)
      {
        if ((aListKey[attribCount].getType() == 23) ||
            (aListKey[attribCount].getType() == 26) ||
            (aListKey[attribCount].getListType() == 23) ||
            (aListKey[attribCount].getListType() == 26))
        {
          CATISpecValRoot aSpecValRoot = null;
          aSpecValRoot = iSpecObject.getValRoot(aListKey[attribCount]);
          if (aSpecValRoot != null)
          {
            if (aSpecValRoot.getType() != 0)
            {
              writeString(aListKey[attribCount].getName());
              if (aSpecValRoot.getType() != 64)
              {
                // A failing fetch is replaced by a no-value byte after the key name.
                try
                {
                  writeRelation( (CATSpecObject) aSpecValRoot.getSpecObject(0));
                }
                catch (CATSpecException e)
                {
                         writeNoValue();
                }
              }
              else
              {
                   /* List of Objects */

                writeListValRoot(aListKey[attribCount], (CATSpecListValue)
                                 aSpecValRoot);
              }
            }
            else
            {
              writeNoValue();
            }
          }
        }
      }

      //Overriden

      if (aListKey != null)
      {
        // Overridden keys always write the name, then a no-value byte when the value is missing or
        // of type 0.
        for (; attribCount < aListKey.length; attribCount++)
        {
          if (iSpecObject.isOverriden(aListKey[attribCount]))
          {
            if ( (aListKey[attribCount].getType() == 23)
                 || (aListKey[attribCount].getType() == 26)
                 || (aListKey[attribCount].getListType() == 23)
                 || (aListKey[attribCount].getListType() == 26)
               )
            {
              CATISpecValRoot aSpecValRoot = null;
              aSpecValRoot = iSpecObject.getValRoot(aListKey[attribCount]);
              writeString(aListKey[attribCount].getName());
              if (aSpecValRoot == null || aSpecValRoot.getType() == 0)
                writeNoValue();
              else
              {
                if (aSpecValRoot.getType() != 64)
                {
                  try
                  {
                    writeRelation( (CATSpecObject) aSpecValRoot.getSpecObject(0));
                  }
                  catch (CATSpecException e)
                  {
                         writeNoValue();
                  }
                }
                else
                {
                  writeListValRoot(aListKey[attribCount],
                                   (CATSpecListValue) aSpecValRoot);
                }
              }
            }
          }
        }
      }
    }
    // A final no-value byte ends this object's relation record.
    writeNoValue();
  }
//--------------------------------------------------------------------------
/** 	-------------------------------------------------------------------
   * This method writes the specification
   */
  public final void writeAll()  throws IOException
  {
    int i;


    writeHeader();
    CATISpecObject[] spList = _Container.toArray();


    i =  spList.length;



    // The count written is the array length, null slots included, though null entries write no
    // instance. The relation pass below visits the same array in the same order and reuses the
    // string, UUID and startup tables filled by the first pass.
    writeInt(i,CATIntegGeneric, 81, 20);

    for(i=0; i <spList.length; i++)
    {
      CATSpecObject spObj =(CATSpecObject) spList[i];
      if (spObj != null)
      {
        writeSpecInstance(spObj);
      }
    }

    // END_OF_LIST (0xDE) separates the instance pass from the relation pass.
    writeByte((byte)END_OF_LIST);
    for(i=0; i <spList.length; i++)
    {
      CATSpecObject spObj =(CATSpecObject) spList[i];
      if (spObj != null)
      {
        writeSpecObjectRelations(spObj);
      }
    }
  }
}
