/*
 * Wraps an existing attribute definition to redefine it on another owner, with its own quality and
 * access passed to the base constructor. Almost every query is forwarded to the wrapped
 * definition, including name, type, list type, ID, read and write status, context, owner and
 * simplicity, so a redefinition shares the identity of what it redefines. Marking is applied to
 * both this object and the wrapped one.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

/**
 * For re-definition of an attribute.
 * quality and access can be different, type & list type should be the same.
 */
public class  CATSpecAttrLightDefinition extends CATSpecAttrDefinition
{
    /**
     * The definition being redefined, which may itself be a redefinition: getDefinition keeps
     * forwarding until it reaches a definition that returns itself, as the full definition does.
     */
    CATSpecAttrDefinition    _OverridenDefinition;
    
    public CATSpecAttrLightDefinition(CATISpecObject iOwner,
                                      CATSpecAttrDefinition iDefinition, 
                                      byte iQuality, 
                                      byte iAccess,
                                      boolean writeStatus,
                                      boolean readStatus)
    {
       super(iOwner, iQuality, iAccess, writeStatus, readStatus);
       _OverridenDefinition = iDefinition;
    }


   public final CATSpecAttrDefinition getDefinition() { return _OverridenDefinition.getDefinition(); } 
   public final Object getDefinitionCreator() { return _OverridenDefinition.getDefinitionCreator(); }   
   /**
    * Unlike getDefinitionCreator, this answers this object's own owner, so the holder is where the
    * redefinition lives while the creator stays the owner of the wrapped definition.
    */
   public final Object getDefinitionHolder() { return _Owner; }
   
   public final int getID() { return _OverridenDefinition.getID(); }
   /**
    * Left empty so the ID stays that of the wrapped definition; CATSpecAttributes also skips
    * numbering any definition whose isARedefinition answers true.
    */
   public final void setID(int iID) { }
   public final String  getName() {  return _OverridenDefinition.getName(); }
   public final byte getType() { return _OverridenDefinition.getType(); }
   public final byte getListType() { return _OverridenDefinition.getListType(); }

   public final Object getOwner() { return _OverridenDefinition.getOwner(); }
              
   public  boolean getWriteStatus() { return _OverridenDefinition.getWriteStatus(); }
   public  boolean getReadStatus() { return _OverridenDefinition.getReadStatus(); }
   public void setOverriden(boolean iBool) { this._OverridenDefinition.setOverriden(true); }
   public boolean isOverriden() { return _OverridenDefinition.isOverriden(); }

   public final Object getContext() { return _OverridenDefinition.getContext(); }
   public final boolean isSimple() { return _OverridenDefinition.isSimple(); }
   public final boolean isARedefinition() { return true; }
    //************************************************************************************
   public final void markAdded() { this._Param |= _MaskMarked; this._OverridenDefinition.markAdded(); }
   public final void unMarkAdded() { this._Param &= ~_MaskMarked; this._OverridenDefinition.unMarkAdded(); }
   public final void setHasBeenAdded(){ this._OverridenDefinition.markAdded();}   
   public final void unSetHasBeenAdded()
   { 
       this._OverridenDefinition.unMarkAdded();
       this._OverridenDefinition.unSetHasBeenAdded();
   }   
   
} // end class CATSpecAttrLightDefinition

// EOF
