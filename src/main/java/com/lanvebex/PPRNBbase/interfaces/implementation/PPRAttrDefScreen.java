/*
 * Merges two attribute definitions into one index space. The constructor walks the first
 * definition, then the second, and records for each kept attribute which source and which index it
 * came from. Every getter then forwards through those two tables. Duplicates are found by internal
 * name, so the first definition wins a clash. Sources are read only here, so attributes they gain
 * later are not seen.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;

/**
 * The attributes of two definitions shown on one screen: those of the first, then those of the
 * second that the first does not have. Either definition may be null.
 */
public class PPRAttrDefScreen implements PPRAttributesDefinitionIF
{
   private final PPRAttributesDefinitionIF[] _defs;
   /**
    * For merged index i, _def[i] is 0 or 1 and picks the source, and _index[i] is the index inside
    * that source; both arrays always have the same length.
    */
   private final int[] _def;
   private final int[] _index;

   public PPRAttrDefScreen(PPRAttributesDefinitionIF iFirst, PPRAttributesDefinitionIF iSecond)
   {
      _defs = new PPRAttributesDefinitionIF[] { iFirst, iSecond };
      java.util.Vector defs = new java.util.Vector(), idx = new java.util.Vector();
      java.util.HashSet names = new java.util.HashSet();
      for (int d = 0; d < 2; d++)
      {
         // A null source contributes nothing, so a screen over two nulls has no attributes.
         if (_defs[d] == null)
            continue;
         for (int i = 0; i < _defs[d].getAttributesCount(); i++)
         {
            String name = _defs[d].getAttributeInternalName(i);
            // An attribute with a null internal name is always kept, even when repeated; a
            // repeated non-null name is dropped. Example: first has a,b and second has b,c, giving
            // a,b,c with def 0,0,1 and index 0,1,1.
            if (name != null && !names.add(name))
               continue;
            defs.addElement(new Integer(d));
            idx.addElement(new Integer(i));
         }
      }
      _def = new int[defs.size()];
      _index = new int[defs.size()];
      for (int i = 0; i < _def.length; i++)
      {
         _def[i] = ((Integer) defs.elementAt(i)).intValue();
         _index[i] = ((Integer) idx.elementAt(i)).intValue();
      }
   }

   public int getAttributesCount()                 { return _def.length; }
   public String getAttributeInternalName(int i)   { return _defs[_def[i]].getAttributeInternalName(_index[i]); }
   public PPRNLSStringIF getAttributeName(int i)   { return _defs[_def[i]].getAttributeName(_index[i]); }
   public int getAttributeType(int i)              { return _defs[_def[i]].getAttributeType(_index[i]); }
   public PPRNLSStringArrayIF getAttributeAuthorizedValues(int i) { return _defs[_def[i]].getAttributeAuthorizedValues(_index[i]); }
   public PPRNLSStringArrayIF getAttributeHelpValues(int i)       { return _defs[_def[i]].getAttributeHelpValues(_index[i]); }
   public PPRNLSStringArrayIF getAttributeOperators(int i)        { return _defs[_def[i]].getAttributeOperators(_index[i]); }
   public PPRNLSStringIF getAttributeDefaultOperator(int i)       { return _defs[_def[i]].getAttributeDefaultOperator(_index[i]); }
}
