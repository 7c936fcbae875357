/*
 * Growable attributes definition. add appends PPRAttributeDefinition entries in order, and each
 * indexed getter casts the entry at that index and forwards to it. Index i is the position of the
 * add call, counting from 0.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;

import java.util.Vector;

/**
 * Attributes definition made of a list of attribute definitions.
 */
public class PPRAttributesDefinition implements PPRAttributesDefinitionIF
{
   private final Vector _attributes;

   public PPRAttributesDefinition(int iCapacity)
   {
      // A negative capacity would make Vector throw; the floor of 1 prevents that.
      _attributes = new Vector(Math.max(iCapacity, 1));
   }

   public void add(PPRAttributeDefinition iAttribute)
   {
      _attributes.addElement(iAttribute);
   }

   private PPRAttributeDefinition at(int i)
   {
      // Indexes outside 0 to size minus 1 throw ArrayIndexOutOfBoundsException from Vector.
      return (PPRAttributeDefinition) _attributes.elementAt(i);
   }

   public int getAttributesCount()                          { return _attributes.size(); }
   public PPRNLSStringIF getAttributeName(int i)            { return at(i).getName(); }
   public int getAttributeType(int i)                       { return at(i).getType(); }
   public PPRNLSStringArrayIF getAttributeAuthorizedValues(int i) { return at(i).getAuthorizedValues(); }
   public PPRNLSStringArrayIF getAttributeHelpValues(int i) { return at(i).getHelpValues(); }
   public PPRNLSStringArrayIF getAttributeOperators(int i)  { return at(i).getOperators(); }
   public PPRNLSStringIF getAttributeDefaultOperator(int i) { return at(i).getDefaultOperator(); }

   public String getAttributeInternalName(int i)
   {
      // An entry without a name gives a null internal name instead of failing.
      PPRNLSStringIF name = getAttributeName(i);
      return name == null ? null : name.getInternalName();
   }
}
