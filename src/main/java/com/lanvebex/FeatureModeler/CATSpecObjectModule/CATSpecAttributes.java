/*
 * Holds one spec object's locally declared attribute definitions and its overridden attribute
 * values, each in a mapper that is created on first use. setAttrLocalDefinition registers
 * definitions and numbers the new ones; values are stored, read and removed per key.
 * getNbSupportedKey and addSupportedKey are called in that order to size and then fill a key
 * array. instanciate builds a copy for a new owner that keeps only component-typed values,
 * instantiated into the given container.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATISpecValRoot;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecValRoot;
import com.lanvebex.FeatureModeler.CATSystemModule.CATKeyDefinitionMapper;
import com.lanvebex.FeatureModeler.CATSystemModule.CATKeyObjectMapper;

import java.io.PrintStream;

/**
 * Class used as 'delegate' class for both SimpleObject and
 * CATSpecObject classes in order to avoid calling 'next' methods.
  * <p>
  * It should not be used externally.
  */
public class CATSpecAttributes
{
    /**
     * Local definitions, each stored with itself as its key; null until the first definition is
     * added.
     */
    CATKeyDefinitionMapper   _LocalDef;
    /**
     * Counts full definitions only and supplies their IDs, which a full definition also returns as
     * its hash code.
     */
    int                      _NbLocalDefinition = 0;


    /**
     * Overridden values keyed by attribute key; null until the first value is set.
     */
    CATKeyObjectMapper       _OverridenValues;

    public final void setAttrLocalDefinition(CATSpecAttrDefinition iAttr)
    {
       if (_LocalDef == null)
                _LocalDef = new CATKeyDefinitionMapper();
        // Redefinitions are not numbered because their ID comes from the definition they wrap. For
        // example, adding a full definition, then a redefinition, then another full definition
        // gives IDs 1, the wrapped definition's ID, and 2.
        if (iAttr.isARedefinition() == false)
        {
            _NbLocalDefinition ++;
            iAttr.setID(_NbLocalDefinition);
        }
      _LocalDef.put(iAttr, iAttr);
    }

    /**
     * Looks a definition up by attribute name; answers null when no definition has ever been
     * stored.
     */
    protected final CATSpecAttrDefinition getAttrLocalDefinition(String iAttributeName)
    {
      if (_LocalDef != null)
      {
           return (CATSpecAttrDefinition)_LocalDef.get(iAttributeName);
      }
      else
           return null;
   }
   
   protected final CATSpecAttrDefinition getAttrLocalDefinition(CATISpecAttrKey iKey)
   {
      if (_LocalDef != null)
      {
           return (CATSpecAttrDefinition)_LocalDef.get(iKey);
      }
      else
           return null;
   }

   /**
    * Counts every stored entry, redefinitions included, unlike _NbLocalDefinition, which counts
    * full definitions only.
    */
   public final int getNumberOfLocalDefinition()
   {
      return (_LocalDef != null)?_LocalDef.size():0;
   }

   /**
    * Counts the definitions not yet reported as added and calls setHasBeenAdded on each one it
    * counts; the caller uses the count to size the array passed to addSupportedKey.
    */
   public final int getNbSupportedKey()
   {
      Object[] _Array = null;
      int ii,_Count = 0;
      CATSpecAttrDefinition _Definition;
            
      if (_LocalDef != null)
      {
         _Array = _LocalDef.valueToArray();
         for (ii=0; ii<_Array.length; ii++)
         {
            _Definition = (CATSpecAttrDefinition)_Array[ii];
            if (_Definition != null && _Definition.hasBeenAdded() == false)
            {
                _Definition.setHasBeenAdded();
                _Count ++;
            }
         }
      }
      return _Count;
   }

   /**
    * Writes each definition whose hasBeenAdded is false into iKeys, starting at iStart, and
    * returns the next free index. For example, iStart 3 with two such definitions fills slots 3
    * and 4 and returns 5. iKeys must have room for them, or an ArrayIndexOutOfBoundsException is
    * thrown.
    */
   public final int addSupportedKey(CATISpecAttrKey[] iKeys, int iStart)
   {
    Object[] _Array = null;
    int      ii;
    CATSpecAttrDefinition _Definition;

      if (_LocalDef != null)
      {
         _Array = _LocalDef.valueToArray();
         for (ii=0; ii<_Array.length; ii++)
         {
            _Definition = (CATSpecAttrDefinition)_Array[ii];
             if (_Definition != null && _Definition.hasBeenAdded() == false)
                        iKeys[iStart ++] = _Definition;
         }
      }
      return iStart;
   }

    //******************************************************************************
    //      S O L V I N G     C O N F I G U R A T I O N    ( Attributes )
    //******************************************************************************
    public final void setAttrLocalValue(CATISpecAttrKey iKey, CATISpecValRoot iPtr) 
    {
        if (_OverridenValues == null)
           _OverridenValues = new CATKeyObjectMapper();
        _OverridenValues.put(iKey, iPtr);
    }

    public final CATISpecValRoot getAttrLocalValue(CATISpecAttrKey iDefinition)
    {
        return (_OverridenValues != null)?(CATISpecValRoot)_OverridenValues.get(iDefinition):null;
    }

    /**
     * Definitions act as their own keys, so no wrapper is built.
     */
    public final CATISpecAttrKey getKey(CATSpecAttrDefinition iDefinition)
    {
       return iDefinition;
    }

   /**
    * Drops both the local definition and the overridden value for the key; only the removed value
    * is returned, or null if none was stored.
    */
   public final CATISpecValRoot removeAttribute(CATISpecAttrKey iDefinition)
   {
       if (_LocalDef != null)
       {
           CATSpecAttrDefinition _Dup = (CATSpecAttrDefinition)_LocalDef.remove(iDefinition);
       }
     CATISpecValRoot _Result = null;
     if (_OverridenValues != null)
         _Result = (CATISpecValRoot)_OverridenValues.remove(iDefinition);
     return _Result;
   }
   
   /**
    * Unlike removeAttribute, this leaves the local definition in place.
    */
   protected final CATISpecValRoot removeValue(CATISpecAttrKey iDefinition)
   {
      return (_OverridenValues != null)?(CATISpecValRoot)_OverridenValues.remove(iDefinition):null;
   }

   /**
    * Asks each stored value to remove iValueObject; the definitions are left untouched.
    */
   public final void removeAllSpecObjectValue(CATSpecObject iOwnerSurrogate, CATSpecObject iValueObject)
   {
     if (_OverridenValues != null)
     {
        Object[] _Array = _OverridenValues.valueToArray();
        int ii;
        CATISpecValRoot _ValTmp = null;
        for (ii=0; ii<_Array.length; ii++)
        {
           _ValTmp = (CATISpecValRoot)_Array[ii];
            if (_ValTmp != null)
              _ValTmp.remove(iValueObject);
        }
     }
   }
   
    /**
     To be used by container only. 
     In order to instanciate the 'real' slot for components
     */
   protected final CATKeyObjectMapper instanciateFullComponents(CATSpecObject iObjectOwner, CATSpecContainer iContainer)
   {
      // Requires _OverridenValues to be non-null, which instanciate checks before calling. The
      // value array is rewritten in place: component-typed slots get an instantiated copy, all
      // other slots become null, and the array is then passed to duplicateStructure to build the
      // result.
      Object[] _Array = _OverridenValues.valueToArray();
      CATKeyObjectMapper _Result = null;

     int ii,_Size = _OverridenValues.size();
     CATISpecValRoot _ValTmp = null;
      boolean _AtLeastOne = false;

     for (ii=0; ii<_Size; ii++)
         {
            // Stored values must be CATSpecValRoot instances here, or the cast throws
            // ClassCastException.
            _ValTmp = (CATSpecValRoot)_Array[ii];
            // 26 is the component value type
            if (_ValTmp != null && (_ValTmp.getType() == 26 ||
                                    _ValTmp.getListType() == 26))
            {
                    // Construction of the new  container
              _Array[ii]  =  _ValTmp.instanciate(iObjectOwner, iContainer);
                 _AtLeastOne = true;
            }
            else
                 _Array[ii] = null;
         }
         // When no value is a component, null is returned instead of an empty mapper.
         if (_AtLeastOne == true)
             _Result = _OverridenValues.duplicateStructure(_Array);
         return _Result;
   }

    /**
     To be used by simpleobject & container to recopy hash table...
     */
   public final CATSpecAttributes instanciate(CATSpecObject iObjectOwner, CATSpecContainer iContainer)
   {
      // The copy gets no local definitions and keeps only component values; if there is no
      // component value, its value mapper stays null.
      CATSpecAttributes _Result = new CATSpecAttributes();
     if (this._OverridenValues != null)
          _Result._OverridenValues = instanciateFullComponents(iObjectOwner, iContainer);
     return _Result;
   }

    
    public CATSpecAttributes() { _LocalDef=null; _OverridenValues=null; }
   public final void dump(PrintStream p)
   { 
       p.println("///////////////////////////////////////////////////////////////////////////////////////////////");
      p.println("Attributes Dump:");
      p.println("///////////////////////////////////////////////////////////////////////////////////////////////");
       p.println("===============================================================================================");
      p.println("Local Definitions:");
       p.println("===============================================================================================");
       if (_LocalDef != null)
       {
          Object[]  _Array = _LocalDef.valueToArray(); 
          int ii,_Size = _Array.length;
       
       p.print("   ");
       p.print("ID");
       p.print("            ");
       p.print("Attribute Name");
       p.print("     ");
       p.print("Attribute Type");
       p.print("     ");
       p.print("Attribute List Type");
       p.print("     ");
       p.print("Access");
       p.print("     ");
       p.print("Quality");
       p.println("   ");
       for (ii=0; ii<_Size; ii++)
            if (_Array[ii] != null)
            {
                ((CATSpecAttrDefinition)_Array[ii]).dump(p);
                   p.println("");
            }
       }
       if (_OverridenValues != null)
       {
            p.println("===============================================================================================");
            p.println("Local values:");
            p.println("===============================================================================================");
            p.print("   "); 
            p.print("ID");
            p.print("            ");
            p.print("Value");
            p.println("   ");
          
            Object[]  _Array = _OverridenValues.valueToArray();
            // Keys come out as two entries per value: a spec object at 2*ii and a second part
            // printed through toString, giving lines such as name.[part].
            Object[]  _Keys = _OverridenValues.keyToArray();
            int ii,_Size = _Array.length;
            CATSpecObject _Obj;
         
            for (ii=0; ii<_Size; ii++)
            {
                if (_Array[ii] != null)
                {
                  p.print("   ");
                  _Obj = (CATSpecObject)_Keys[2*ii];
                  p.print(_Obj.getName()+".["+_Keys[(2*ii)+1].toString()+"]");
                  p.print("      ");
                  ((CATISpecValRoot)_Array[ii]).dump(p);
                     p.println("");
                }
            }
       
           // The closing banner is printed only when overridden values exist.
           p.println("///////////////////////////////////////////////////////////////////////////////////////////////");
      }
   }

} // end class CATSpecAttributes

// EOF
