package com.lanvebex.FeatureModeler.CATSpecObjectModule;

import com.lanvebex.FeatureModeler.CATSystemModule.CATAttrKind;

/**
 * Internal implementation of the CATSpecObject's attributes.
  * <p>
  * It should not be used externally.
  */
public class CATSpecAttrFullDefinition extends CATSpecAttrDefinition
{
    String _Name;
    protected Object _Context;
    protected int    _ID;
    

    public CATSpecAttrFullDefinition(CATISpecObject iOwner,
                                     String iName, 
                                     byte iType, 
                                     byte iListType,
                                     byte iQuality, 
                                     byte iAccess, 
                                     boolean writeStatus,
                                     boolean readStatus)
    {
        super(iOwner, iQuality, iAccess, writeStatus, readStatus);
        // The composite type byte is stored in bits 8 to 15 of _Param, so the getters shift right
        // by 8 after masking with _MaskType.
        _Param |= (encodeType(iType, iListType) << 8);
        _Name   = iName;
        // A new definition is not overriden
        _Param &= ~_MaskIsOverriden;
    }
    
   /**
    * Combine a type and listType.
    * <br>
    * @param iType The type should be simple.
    * @param iListType The list kind.
    * @return The composite type that can be a normal type or listType.
    */
   private final byte encodeType(byte iType, byte iListType)
   {
	   // The list kind is expected in the top two bits (0xc0) and the element type in the low six
	   // (0x3f), so OR-ing them keeps both recoverable.
	   return (byte)(iType | iListType);
   }
   
   /**
    * Dispatch a composite type.
    * <br>
    * @param iType A composite type as stored internally.
    * @return The type itself if it is not a list, its list bits if the field is a list.
    */
   private byte decodeType(byte iType)
   {
       byte  _Tempor;
       // When either list bit is set, only those bits are returned. For example, 0x85 gives 0x80
       // and the element type 5 is dropped.
       if ((_Tempor = ((byte)(iType & 0xc0))) != 0)
          return _Tempor;
       return iType;
   }

   /**
    * Dispatch a composite type.
    * <br>
    * @param iType A composite type as stored internally.
    * @return The element type if the field is a list, 0 otherwise.
    */
   private byte decodeListType(byte iType)
   {
      // The low six bits are the element type only when a list bit is set. For example, 0x85 gives
      // 5, while a plain 0x05 gives 0.
      if ((iType & 0xc0) != 0)
           return ((byte)(iType & 0x3f));
      return (byte)0;
   }
   
   /**
    * Hashing is by the ID alone, so definitions must get their ID before they go into a hashed map
    * and keep it while stored there.
    */
   public final int hashCode() { return getID(); }
   public final int getID() { return _ID; }
   public final void setID(int iID) { _ID = iID; }

   public final Object getContext() { return _Context; }   
   public final CATSpecAttrDefinition getDefinition() { return this; } 
   public final Object getDefinitionCreator() { return _Owner; }
   public final Object getDefinitionHolder() { return _Owner; }
   /**
    * Simple means no list bits are set, since decodeType returns its input unchanged only in that
    * case.
    */
   public final boolean isSimple() { byte _Type = (byte) ((_Param & _MaskType) >> 8);
                               return (decodeType(_Type) == _Type); 
                           }
   
   public boolean getWriteStatus() { return ((byte)(_Param & 0x40) == 64); }
   /**
    * Reads bit 7 of the low byte of _Param, which the super constructor fills from the read and
    * write flags.
    */
   public boolean getReadStatus() { return ((byte)(_Param & 0x80) == CATAttrKind.READ); }
   public void setOverriden(boolean iBool) 
   { 
     if (iBool == true)
        _Param |= _MaskIsOverriden;
     else
        _Param &= ~_MaskIsOverriden;
   }
   public boolean isOverriden() { return ((_Param & _MaskIsOverriden) != 0); }
   public final String getName()   { return _Name; }
   public final byte   getType()   { return decodeType( (byte) ((_Param & _MaskType) >> 8) ); }
   public final byte   getListType()   { return decodeListType( (byte) ((_Param & _MaskType) >> 8) ); }
   public final Object getOwner()  { return getDefinitionCreator(); }

    //************************************************************************************
   public final void markAdded()   { this._Param |= _MaskMarked; }
   public final void unMarkAdded() { this._Param &= ~_MaskMarked; }
   public final void setHasBeenAdded(){}   
   public final void unSetHasBeenAdded(){}   
    //************************************************************************************
    
} // end class CATSpecAttrFullDefinition

// EOF
