/*
 * Hands out storage records for document, container, instance, attribute definition and attribute
 * value data. The three entity records are single objects made in the constructor and guarded by
 * counters that are either 0 or 1. Each must be removed before it can be created again, and each
 * create returns the same object with its fields overwritten. Attribute definitions and values are
 * pooled. Create takes an object from a free list, adding a new one when that list is empty, and
 * records it on an in-use list; remove moves it back and throws if the removal from the in-use
 * list returns null.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;

public class CATSpecStorageManager
{
	
	/**
	 * Each entity field holds one object for the manager's lifetime; its _NbRef counter is 1 while
	 * a caller holds it and 0 after removal.
	 */
	private DocumentData  _DocData;
	private int             _NbRefDocData;
	private ContainerData _ContData;
	private int             _NbRefContData;
	private InstanceData  _InstData;
	private int           _NbRefInstData;

	/**
	 * Objects move from the free list to the in-use list on create and back again on remove.
	 */
	private CATObjectList    _AttributeDefInUseStack;
	private CATObjectList    _AttributeDefFreeStack;
	private CATObjectList    _AttributeValueInUseStack;
	private CATObjectList    _AttributeValueFreeStack;

    public CATSpecStorageManager()
    {
        // Allocate 
        _DocData = new DocumentData();
        _NbRefDocData = 0;
        _ContData = new ContainerData();
        _NbRefContData = 0;
        _InstData = new InstanceData(); 
        _NbRefInstData = 0;

        _AttributeDefInUseStack=new CATObjectList();
        _AttributeDefFreeStack=new CATObjectList();
        _AttributeValueInUseStack=new CATObjectList();
        _AttributeValueFreeStack=new CATObjectList();
    }

    /**
     * Copies the four fields shared by every Entity; subclass fields are left to the calling
     * method.
     */
    private void fillEntity( Entity iData , 
                             String iName, 
                             String iUuId, 
                             String iType,
                             byte   iDelta )
    {
       iData._Name	 = iName;
       iData._Uuid	 = iUuId;
       iData._Type	 = iType;
       iData._Delta	 = iDelta;
    }

    // / Create a Document Storage Internal Data
    public final DocumentData createDocumentStorage( String iName, 
                                                     String iUuId, 
                                                     String iType,
                                                     byte   iDelta )
    {
        // A second create without a remove in between throws, since there is only one document
        // record to hand out.
        if(_NbRefDocData != 0)
            throw new RuntimeException("_NbRefDocData != 1");

        _NbRefDocData = 1;
        fillEntity(_DocData,iName,iUuId,iType,iDelta);
        // The same DocumentData object is returned each time, so references kept from an earlier
        // create see the new field values.
        return(_DocData);
    }
    
    
    public final void removeDocumentStorage(DocumentData iData)
    {
        // Removal needs an outstanding create and the exact object it returned, compared by
        // reference.
        if(_NbRefDocData == 0 || iData != _DocData)
            throw new RuntimeException("_NbRefDocData != 0");
            
        _NbRefDocData = 0;
    }

    
	// / Create a Container Storage Internal Data
    public final ContainerData createContainerStorage( String iName, 
                                                       String iUuId, 
                                                       String iType,
                                                       String iUses,
                                                       String iUseNames,
                                                       byte   iDelta )
    {
        if(_NbRefContData != 0)
            throw new RuntimeException("_NbRefContData != 1");

        _NbRefContData = 1;
        fillEntity(_ContData,iName,iUuId,iType,iDelta);
        // _DataModelerType is not set here and keeps whatever was last stored in the shared
        // record.
        _ContData._Uses = iUses;
        _ContData._UseNames = iUseNames;

        return(_ContData);
    }
    
    public final void removeContainerStorage(ContainerData iData)
    {
        if(_NbRefContData == 0 || iData != _ContData)
            throw new RuntimeException("_NbRefContData != 0");

        _NbRefContData = 0;
    }

    public final InstanceData createInstanceStorage( String iName, 
                                                     String iUuId, 
                                                     String iType,
                                                     int    iInst,
                                                     long   iTimeStamp,  // the update number
                                                     byte   iDelta,
                                                     String iRef,           // the father path
                                                     String iStartUp,
                                                     String iSuperType,
                                                     String iOwner )
    {
        if(_NbRefInstData != 0)
            throw new RuntimeException("_NbRefInstData != 1");

        _NbRefInstData = 1;
        fillEntity(_InstData,iName,iUuId,iType,iDelta);
        // _US receives iInst, _TS receives iTimeStamp, and iRef goes to _Reference.
        _InstData._US         = iInst;
        _InstData._TS         = iTimeStamp;
        _InstData._SuperType  = iSuperType;
        _InstData._Reference  = iRef;
        _InstData._StartUp    = iStartUp;
        _InstData._Owner      = iOwner;
        return(_InstData);
    }

	public final void removeInstanceStorage(InstanceData iData)
    {
        if(_NbRefInstData == 0 || iData != _InstData)
            throw new RuntimeException("_NbRefInstData != 0");

        _NbRefInstData = 0;
    }

    // / Create a Attribute Definition Storage Internal Data
    public final AttributeDefinition createAttributeDefinitionStorage( String  iName,
	                        		                                    int     iUpdate,
                                                                        byte    iDelta,
                                                                        byte    iType,
                                                                        byte    iListType,
                                                                        byte    iAccess,
                                                                        byte    iQuality,
                                                                        boolean iRead,
                                                                        boolean iWrite,
                                                                        boolean iIsUpToDate)
    {
        // An empty free list first gets a new definition, so creation and reuse both come out of
        // the same remove(1) call.
        if(_AttributeDefFreeStack.size() == 0)
            _AttributeDefFreeStack.set(0, new AttributeDefinition());
        AttributeDefinition iData=(AttributeDefinition)_AttributeDefFreeStack.remove(1);
        _AttributeDefInUseStack.set(0, iData);

        // Every field but _Uuid is overwritten, so a reused definition still carries the _Uuid
        // last assigned to it.
        iData._Name       = iName;
        iData._updtStamp  = iUpdate;
        iData._Delta	  = iDelta;
        iData._Type       = iType;
        iData._ListType   = iListType;
        iData._Quality    = iQuality;
        iData._Access     = iAccess;
        iData._Read       = iRead;
        iData._Write      = iWrite;
        iData._IsUpToDate = iIsUpToDate;

        return(iData);
    }
    
    public final void removeAttributeDefinitionStorage(AttributeDefinition iData)
    {
        // This is the remove overload that takes an object, unlike remove(1) in create; a null
        // result makes the method throw instead of returning iData to the free list.
        iData =(AttributeDefinition)_AttributeDefInUseStack.remove(iData);
        if(iData == null)
            throw new RuntimeException("_AttributeDefInUSeStack.remove( iData ) == null");

        _AttributeDefFreeStack.set(0, iData);
    }
    
    public final AttributeValue createAttributeValue( byte iType, byte iListType )
    {
        if(_AttributeValueFreeStack.size() == 0)
            _AttributeValueFreeStack.set(0, new AttributeValueSingleton()); 

		
        // The pool holds only AttributeValueSingleton objects, and only the two type codes are set
        // here; the lists keep whatever reset left in them.
        AttributeValueSingleton iData=(AttributeValueSingleton)_AttributeValueFreeStack.remove(1);
        _AttributeValueInUseStack.set(0, iData);

        iData.setType(iType);
        iData.setListType(iListType);
        return( iData );
    }

    public final void removeAttributeValueStorage(AttributeValue iData)
    {
        // A null result from removing iData from the in-use list makes the method throw.
        iData=(AttributeValueSingleton)_AttributeValueInUseStack.remove(iData);

        if(iData == null)
            throw new RuntimeException("_AttributeValueInUSeStack.remove( Data ) == null");
        
        _AttributeValueFreeStack.set(0, iData);
        // reset runs after the object is back on the free list; it zeroes the type codes and
        // replaces the list for the code held until then.
        iData.reset();
	}
  
}
