/*
 * Immutable holder of one attribute's shown name and integer type; PPRAttributesDefinition stores
 * these as its entries.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;

/**
 * Definition of one attribute: its name and its value type.
 */
public class PPRAttributeDefinition
{
   private final PPRNLSStringIF _name;
   private final int _type;

   public PPRAttributeDefinition(PPRNLSStringIF iName, int iType)
   {
      _name = iName;
      _type = iType;
   }

   public PPRNLSStringIF getName()                     { return _name; }
   public int getType()                                { return _type; }
   /**
    * The value lists and the default operator are always null here, so definitions built from
    * these entries offer no authorized values, help values or operators.
    */
   public PPRNLSStringArrayIF getAuthorizedValues()    { return null; }
   public PPRNLSStringArrayIF getHelpValues()          { return null; }
   public PPRNLSStringArrayIF getOperators()           { return null; }
   public PPRNLSStringIF getDefaultOperator()          { return null; }
}
