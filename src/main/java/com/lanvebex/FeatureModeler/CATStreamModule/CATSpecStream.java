package com.lanvebex.FeatureModeler.CATStreamModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSystemModule.CATLongList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

/**
 * Stream class
 *
 * This class handles an object which streams (writes or reads) an object model.
 */



public class CATSpecStream
{
  /*----- CONSTANT STREAM VALUES ------- */

         protected static final int CATRelative = 127;

    //Hardcoded value
         protected static final int CATIntegGeneric = 128;
         protected static final int CATIntegEco = 129;
         protected static final int CATIntegSemiEco = 0xD1;
         protected static final int CATBin = 0xE5;

         protected static final int CATAttr = 253; //index


         protected static final int CATStartup = 253; // index
         protected static final int CATNoValue = 254;
         protected static final int CATStrLength = 0;
         protected static final int CATStrIndex  = 50;
         protected static final int CATNoValueBis = 254;
         protected static final int CATDbl = 230;
         protected static final int CATDblOne = 231;
         protected static final int CATDblZero = 232;
         protected static final int CATDblMinusOne = 233;
         protected static final int CATAttrBis = 253;
         protected static final int CATNoValuebis2 = 254;
         protected static final int END_OF_LIST = 0xDE;


  /*----- NON CONSTANT STREAM VALUES ------- */

  //Stream Properties
    protected int _Endian=1;
    protected int _ReadEndian;

    //The target CATIContainer
    public CATSpecContainer _Container;


    // String Properties
    public CATStringList _StreamedString;
    /**
     * Used for writing, List of objects refered
     * by the first ones.
     */

    public CATObjectList _StartUpList;

    /**
     * A list of Objects that are explicitely written. This list is used
     * to write the index of the objects in it (these objects have a home
     * in the file).
     */

    public CATObjectList _SpecList;

    protected int       _Version;
    /*----- TEMPORARY  VALUES ------- */

    int _DocIndex;

    byte[]      _Sequence;
    /**
    _NumberOfBytes is the number of bytes written so far
    */
    long     _NumberOfBytes;


    /* Needed for UUID Stream */
    protected CATLongList _ListEthernet;
    protected CATLongList _ListPID;
    protected CATLongList _ListHour;


/* ------------------------------------------------------------------
 *
 * GENERAL METHODS
 *
 * ------------------------------------------------------------------
 */
//Constructor
  protected CATSpecStream(){_NumberOfBytes=0;};

  /** ---------------------------------------------------------------------------
   * Default Constructor
   * @param iContainer the container of the model
   */
  protected CATSpecStream (CATIContainer iContainer) {
    _Container = (CATSpecContainer)iContainer;
    // Streams are always written as version 8, so the block gated on _Version>=6 is always taken.
    _Version = 8;
    _StartUpList = new CATObjectList();
    // _SpecList comes from the container and serves as a fallback index source for objects with no
    // feature index.
    _SpecList = _Container.getFeatPlug();
    _NumberOfBytes=0;
  }


/** ---------------------------------------------------------------------------
 * This method reverts the octet order. (endianess).
 */
public final long invert(long l)
{
  // Each 32-bit half is byte-swapped and the halves are exchanged. The high half is shifted down
  // before the int cast, and its swapped value is masked to 32 bits before being merged.
  long i = invert((int)(l & 0x00000000FFFFFFFF)); i <<=32;
  i |= invert((int)(l >>> 32)) & 0xFFFFFFFFL;
  return i;
}

public final int invert(int i)
{
  int a0,a1,a2,a3;
  a0 = (i & 0x000000FF) << 24;
  a1 = ((i & 0x0000FF00) >> 8) << 16;
  a2 = ((i & 0x00FF0000) >> 16) << 8;
  // The top byte uses >>> so sign extension cannot leak into the lower bits.
  a3 = (i & 0xFF000000) >>> 24;
  return a0 | a1 | a2 | a3;
}

//This method builds the first octet of an attribute key.
protected final byte buildAByte(byte iQuality,
                                byte iAccess,
                                boolean upToDate,
                                boolean iList,
                                boolean readAcc,
                                boolean writeAcc) {
	 // Layout: bits 0-1 access (8→1, 32→2), bits 2-3 quality (1→4, 2→8), bit 4 up-to-date, bit 5
	 // list, bit 6 read, bit 7 write.
	 byte key = 0;

    switch(iAccess)
    {
      case 8 : key |= 1; break;
      case 32 : key |= 2; break;
      default : break;
    }


    switch(iQuality)
    {
      case 1 : key |= 4; break;
      case 2 : key |= 8; break;
      default : break;
    }
    if (upToDate) key |= 16;
    if (iList) key |= 32;
    if (readAcc) key |= 64;
    if (writeAcc) key |= (byte)128;

return key;
  }


public final byte decodeAccess(byte AByte) {
    // Bit 2 is checked before bit 1. When neither bit is set the decoded access is 16, which
    // buildAByte writes as no bits.
    if ((AByte &  2) == 2 ) return (byte) 32;
    if ((AByte &  1) == 1) return (byte) 8;
    return (byte) 16;

  }

  public final byte decodeQuality(byte AByte) {
    if ((AByte &  8) == 8 ) return (byte) 2;
    if ((AByte &  4) == 4) return (byte) 1;
    // When neither quality bit is set the decoded quality is 4.
    return (byte) 4;

  }

  public final boolean decodeUpToDate(byte aByte) {
    return ((aByte & 16) == 16);
  }

  public final boolean decodeList(byte aByte) {
    return ((aByte & 32) == 32);
  }

  public final boolean decodeListType(byte aByte) {
    return ((aByte & 64) == 64);
  }

  public final boolean decodeIsModified(byte aByte) {
    return ((aByte & 128) == 128);
  }

  public final boolean decodeReadAccess(byte aByte) {
    // The read access flag shares bit 6 with decodeListType.
    return decodeListType(aByte);
  }

  public final boolean decodeWriteAccess(byte aByte) {
    // The write access flag shares bit 7 with decodeIsModified.
    return decodeIsModified(aByte);
  }

}
