/*
 * Indexed description of attributes. Each index gives an internal name, a shown name, an integer
 * value type, lists of authorized values, help values and operators, and a default operator.
 */
package com.lanvebex.PPRNBbase.interfaces;

/**
 * Definition of the attributes of a type: names, value types, authorized and help values, operators.
 */
public interface PPRAttributesDefinitionIF
{
   /**
    * Valid indexes run from 0 to this count minus 1.
    */
   public int getAttributesCount();

   public String getAttributeInternalName(int i);

   public PPRNLSStringIF getAttributeName(int i);

   /** @return the value type of the attribute (string, integer, date, boolean ...). */
   public int getAttributeType(int i);

   public PPRNLSStringArrayIF getAttributeAuthorizedValues(int i);

   public PPRNLSStringArrayIF getAttributeHelpValues(int i);

   public PPRNLSStringArrayIF getAttributeOperators(int i);

   public PPRNLSStringIF getAttributeDefaultOperator(int i);
}
