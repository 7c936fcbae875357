package com.lanvebex.FeatureModeler.CATSpecObjectModule;

/**
 * Class that will be used by the simpleObject surrogate to accept Strong Typed Attributes.
  * <p>
  * It should not be used externally.
  */
public class CATSpecAttrKey implements CATISpecAttrKey
{
   CATISpecObject        _Owner;
   CATSpecAttrDefinition _Definition;
  
    //*********************************************************************************
    //      C O N S T R U C T O R        THROUGH         I N I T
    //*********************************************************************************
   protected CATSpecAttrKey()
   {
	   init(null, null);
   }

   /**
    * Owner and definition are only stored, with no null check. The consultation methods
    * dereference _Definition, so a key built by the no-argument constructor must get setDefinition
    * before use.
    */
   protected CATSpecAttrKey(CATISpecObject iObject, CATSpecAttrDefinition iContent)
   {
	   init(iObject, iContent);
   }
   
   private void init(CATISpecObject iObject, CATSpecAttrDefinition iContent)
   {
      _Definition = iContent;
      _Owner      = iObject;
   }

      
   //******************************************************************************************
   // C O N S U L T A T I O N    M E T H O D S 
   //******************************************************************************************
   public final Object  getOwner() { return _Owner; }
   public final String  getName() { return _Definition.getName(); }
   public final byte    getListType() { return _Definition.getListType(); }
   public final byte    getType() { return _Definition.getType(); }
   public final boolean isSimple() { return _Definition.isSimple(); }
   /**
    * Hashes like the definition it wraps, so a key and its definition fall into the same hash
    * bucket.
    */
   public final int     hashCode() { return _Definition.getID(); }
   public final boolean getReadStatus() { return _Definition.getReadStatus(); }
   public final boolean getWriteStatus() { return _Definition.getWriteStatus(); }

    public CATSpecAttrDefinition getDefinition() { return _Definition; }
    
    //************************************************************************************
   public final void unMarkAdded() { _Definition.unMarkAdded(); }   
   public final void unSetHasBeenAdded() { _Definition.unSetHasBeenAdded(); }  
   
   /**
    * The owner argument is ignored. The definition is itself the key, so no wrapper object is
    * created.
    */
   public static final CATISpecAttrKey buildKey(CATISpecObject iOwner, CATSpecAttrDefinition iDefAttr)
   {
      return iDefAttr;
   }

   public void setOwner(CATISpecObject iObject) { _Owner = iObject; }
   public void setDefinition(CATSpecAttrDefinition iContent) { _Definition = iContent; }

} // end class CATSpecAttrKey

// EOF
