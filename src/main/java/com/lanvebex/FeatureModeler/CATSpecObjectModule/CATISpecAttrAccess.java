/*
 * Contract for reading and writing the attributes of a spec object through CATISpecAttrKey
 * handles. A caller resolves a name with getAttrKey or enumerates keys with listAttrKeys, then
 * passes the key to typed accessors. Scalar setters and getters take a position index alongside
 * the key, while list accessors exchange whole CATSystemModule list objects. Every typed getter
 * declares CATSpecNoValueSetException on top of the exceptions of its matching setter, so a read
 * can report one failure more than a write. Access and quality are stored per key as single bytes.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSystemModule.CATByteList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

public interface CATISpecAttrAccess
{
   /**
    * These two declare no checked exception, whereas testAttributeValue, in its name and key
    * forms, declares CATSpecNoSuchDefinitionException.
    */
   public boolean testAttrName( String attrName);
   public boolean testAttrKey( CATISpecAttrKey attrKey);
   public boolean testAttributeValue( String attrName) throws CATSpecNoSuchDefinitionException;
   public boolean testAttributeValue( CATISpecAttrKey attrKey) throws CATSpecNoSuchDefinitionException;
   
   /**
    * Access and quality each form a setter and getter pair keyed by CATISpecAttrKey and carried as
    * one byte, and they declare only the definition exception.
    */
   public void setAccess( CATISpecAttrKey attrKey, byte access)
      throws CATSpecNoSuchDefinitionException;
   public byte getAccess( CATISpecAttrKey attrKey)
      throws CATSpecNoSuchDefinitionException;
   public void setQuality( CATISpecAttrKey attrKey, byte quality)
      throws CATSpecNoSuchDefinitionException;
   public byte getQuality( CATISpecAttrKey attrKey)
      throws CATSpecNoSuchDefinitionException;
   /**
    * The only method here that turns a name into a key; every typed accessor below needs the key,
    * so a caller working by name resolves it here first.
    */
   public CATISpecAttrKey getAttrKey( String attrName)
      throws CATSpecNoSuchDefinitionException;
   /**
    * Returns an array and declares no checked exception, so enumeration needs no handler.
    */
   public CATISpecAttrKey[ ] listAttrKeys();
   
   /**
    * Each scalar setter takes a pos index with the value and declares both CATSpecBadTypeException
    * and CATSpecNoSuchDefinitionException.
    */
   public void setDouble( CATISpecAttrKey attrKey, double value, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;

   public void setInteger( CATISpecAttrKey attrKey, int value, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;

   public void setBoolean( CATISpecAttrKey attrKey, boolean value, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;

   /**
    * Octet values travel as int in both setOctet and getOctet, while setByte and getByte use byte,
    * so the two kinds use different Java types.
    */
   public void setOctet( CATISpecAttrKey attrKey, int value, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;  
   
   public void setByte( CATISpecAttrKey attrKey, byte value, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;  

   public void setString( CATISpecAttrKey attrKey, String value, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;

   /**
    * The only setter that also declares CATSpecAlreadyATkComponentException.
    */
   public void setSpecObject( CATISpecAttrKey attrKey, CATISpecObject value, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecAlreadyATkComponentException;

   /**
    * Each getter mirrors a setter with the same key and pos and adds CATSpecNoValueSetException.
    */
   public double getDouble( CATISpecAttrKey attrKey, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecNoValueSetException;

   public int getInteger( CATISpecAttrKey attrKey, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecNoValueSetException;

   public boolean getBoolean( CATISpecAttrKey attrKey, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecNoValueSetException;

   public int getOctet( CATISpecAttrKey attrKey, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecNoValueSetException;

   public byte getByte( CATISpecAttrKey attrKey, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecNoValueSetException;

   public String getString( CATISpecAttrKey attrKey, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecNoValueSetException;

   public CATISpecObject getSpecObject( CATISpecAttrKey attrKey, int pos)
     throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecNoValueSetException;
   
   /**
    * Takes no pos and declares only the definition exception, unlike removePosition and removeAll.
    */
   public void unsetAttributeValue( CATISpecAttrKey attrKey)
     throws CATSpecNoSuchDefinitionException;

// Methodes de manipulation de list et array   
   public void setIntegerList( CATISpecAttrKey attrKey, CATIntList values)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;
      
   /**
    * List setters take a whole list object and no pos; boolean and spec-object attributes have
    * scalar accessors but no list pair here.
    */
   public void setDoubleList( CATISpecAttrKey attrKey, CATDoubleList values)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;

   public void setStringList( CATISpecAttrKey attrKey, CATStringList values)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;

   public void setOctetList( CATISpecAttrKey attrKey, CATOctetList values)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;

   public void setByteList( CATISpecAttrKey attrKey, CATByteList values)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException;

   /**
    * List getters return the same CATSystemModule list types that the setters accept, and they add
    * CATSpecNoValueSetException.
    */
   public CATIntList getIntegerList( CATISpecAttrKey attrKey)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException
           , CATSpecNoValueSetException;
      
   public CATDoubleList getDoubleList( CATISpecAttrKey attrKey)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException
           , CATSpecNoValueSetException;

   public CATStringList getStringList( CATISpecAttrKey attrKey)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException
           , CATSpecNoValueSetException;

   public CATOctetList getOctetList( CATISpecAttrKey attrKey)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException
           , CATSpecNoValueSetException;

   public CATByteList getByteList( CATISpecAttrKey attrKey)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException
           , CATSpecNoValueSetException;

   /**
    * Declares the full getter exception set, while getListType below declares none.
    */
   public int getListSize( CATISpecAttrKey attrKey)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecNoValueSetException;
   
   public byte getListType( CATISpecAttrKey attrKey);
      
   /**
    * Takes a pos like the scalar accessors; removeAll below declares no
    * CATSpecNoValueSetException.
    */
   public void removePosition( CATISpecAttrKey attrKey, int pos)
      throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException, CATSpecNoValueSetException;

   public void removeAll( CATISpecAttrKey attrKey)
                          throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException;
}
