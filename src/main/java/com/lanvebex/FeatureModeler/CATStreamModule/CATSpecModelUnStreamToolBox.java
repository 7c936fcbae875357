/*
 * Rebuilds a spec model from streamed storage records, working from documents down through
 * containers, features and their attribute values. Each process method compares a record's delta
 * code with what already exists, then creates, updates or removes the object and drops the
 * record's storage through the storage manager. Features are built in a first pass that resolves
 * their supertype, reference, startup and owner links. Attribute definitions are buffered per
 * feature and replayed later as definition/value pairs. Links that cannot be resolved are kept as
 * spec link objects from the link factory. A session, storage manager and input driver must be set
 * before processing.
 */
package com.lanvebex.FeatureModeler.CATStreamModule;

import com.lanvebex.CATContainerModule.CATContainerServices;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATEventModule.CATEventLog.CATSpecEventLog;
import com.lanvebex.FeatureModeler.CATFactoryModule.CATContainerFactory;
import com.lanvebex.FeatureModeler.CATFactoryModule.CATSpecLinkFactory;
import com.lanvebex.FeatureModeler.CATFactoryModule.CATSpecValueFactory;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecAttrDefinition;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecValRoot;
import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input.CATSpecInputStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Header.CATIStreamHeaderManager;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.AttributeDefinition;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.AttributeValue;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.CATSpecStorageManager;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.ContainerData;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.DocumentData;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.InstanceData;
import com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig.CATSpecStreamManager;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.SymbolicLink.CATUnResolvedLinkException;
import com.lanvebex.SymbolicLink.CATXMLLinkServices;

import java.util.Hashtable;

public class CATSpecModelUnStreamToolBox extends CATSpecStreamDriver {

    
    /**
     * Delta codes compared with the _Delta field of document, container and instance records;
     * _NOT_A_DELTA_ marks a full record rather than a change.
     */
    public static final byte _NOT_A_DELTA_ = 0;
    public static final byte _UPDATE_ = 1;
    public static final byte _CREATE_ = 2;
    public static final byte  _REMOVE_ = 3;

    protected CATSession _CurrentSession;
    protected CATSpecStreamManager _VersionManager;
    protected CATSpecStorageManager _Handler;
    protected CATObjectList _SecondPassList;
    protected CATObjectList _ThirdPassList;
    /**
     * Keyed by the feature object; each value is the list of attribute definition records buffered
     * for that feature by storeAttributeDefinition.
     */
    protected Hashtable _FeatureData; // feature -> buffered attribute definitions
    protected CATObjectList _RootFeature;
    protected CATSpecEventLog _EventLog;
    protected int _NbFeatureRead;
    protected CATSpecInputStreamDriver _Driver;
    public void setDriver(CATSpecInputStreamDriver idriver) { _Driver=idriver;}

    public void setSession(CATSession iSession) {  _CurrentSession=iSession;}
    public CATSession getSession(){return _CurrentSession;}
    public void setStorageManager(CATSpecStorageManager iHandler) { _Handler=iHandler; }
    public void setVersionManager(CATSpecStreamManager iManager) { _VersionManager=iManager;}
    public CATSpecStreamManager getVersionManager(){return _VersionManager;}    
    /**
     * Gives the buffers empty collections so storeAttributeDefinition can add to them straight
     * after construction.
     */
    private void init() 
    {
    _FeatureData = new Hashtable();
    _RootFeature = new CATObjectList();
    _SecondPassList     = new CATObjectList();
    _ThirdPassList     = new CATObjectList();
    }
    /**
     * Besides emptying the buffers and zeroing the read count, this drops the event log and
     * session, so setSession and setEventLog must be called again before the next stream;
     * findDocument would otherwise dereference a null session.
     */
    public void  reset()
    {
        _NbFeatureRead =0;
          _FeatureData = null;
        _SecondPassList     = new CATObjectList();
        _ThirdPassList     = new CATObjectList();       
        _RootFeature  = new CATObjectList();
        _EventLog = null;
        _CurrentSession = null;
        _FeatureData = new Hashtable();
    }    
    public CATSpecModelUnStreamToolBox () 
    {
        this.init();
    }
  

    public void setEventLog(CATSpecEventLog Log)
    {
    _EventLog = Log;
    }

    protected CATSession 
    findSession(String iSessionName)
    {return CATSession.findSession( iSessionName);
	}
    protected CATSpecContainer 
    findContainer(CATDocument hDocument, String iName) 
    {
        return (CATSpecContainer)hDocument.queryContainer(iName);
    }
                                   
    /**
     * Looks the document up in the session given to setSession, so that call must come first.
     */
    public final CATDocument  findDocument(String name, String refUuid)
    {
    return _CurrentSession.findDocumentInSession(name, refUuid);
}

    protected final CATSpecObject
    createFeature(String iType, CATSpecObject iSuperType)
	{
	return CATSpecObject.createFeature(iType, iSuperType);
	}

/**
     * Reads the stream version from the headers, if any.
     *@param handler the streaming handler receiving the version
     *@param headers the stream headers
     **/
  
  public void
    processHeader(CATSpecStreamManager handler,CATIStreamHeaderManager headers) 
    {
    long headerPtr = 0;
    if (headers!=null) {
	      String version=headers.getHeader("Version");
	      if (version!= null)
			handler.setVersion(Integer.parseInt(version));
      }

    }
    
  public  CATDocument
processDocument( CATSpecStreamManager handler, DocumentData document)
{
    long doc = 0;
    CATDocument newDocument=null;
    if ( document== null) {
		_Handler.removeDocumentStorage(document);
        throw new RuntimeException("No data to be processed by processDocument");

	}
    else
    {
    	newDocument = findDocument(document._Name,document._Uuid);
		if ( newDocument==null ) {
				if (document._Delta == _REMOVE_ ) {					
					_Handler.removeDocumentStorage(document);
					throw new RuntimeException("the Document to be removed is not found");
				}
		}
		else if (document._Delta == _CREATE_ ){	
				_Handler.removeDocumentStorage(document);
				throw new RuntimeException("the Document to be created already exists");		
		}

	    // A REMOVE for a found document deletes it and returns null without releasing the record's
	    // storage.
	    if (document._Delta == _REMOVE_)  {
	    		newDocument.remove();
	    		return null;
	    	}
	    else{
	    	// Both CREATE and UPDATE reach here; a missing document is created through the session
	    	// of the handler (not _CurrentSession), while an existing one is returned unchanged.
	    	if (newDocument==null) /*create/update case*/ 
	    	    newDocument = handler.getSession().getDocumentFactory()
	    		.createDocument(document._Name,document._Uuid, document._Type);

		}
	    _Handler.removeDocumentStorage(document);
	    return newDocument;
	}

        
	
}

public 
CATSpecContainer 
processContainer( CATSpecStreamManager handler, ContainerData container)
	{
	CATSpecContainer oContainer= null;
	long doc = 0;
	if ( container== null) {
			_Handler.removeContainerStorage(container);
	        throw new RuntimeException("No data to be processed by processContainer");
	    	
	    	}	        
	else{
		    oContainer = (CATSpecContainer)CATContainerServices.findContainer(handler.getCurrentDocument(), container._Uuid);
			if ( oContainer==null ) {
					if (container._Delta == _REMOVE_ ) {					
						_Handler.removeContainerStorage(container);
						throw new RuntimeException("the Container to be removed is not found");
					}
			}
			else if (container._Delta == _CREATE_ ){	
					_Handler.removeContainerStorage(container);
					throw new RuntimeException("the Container to be created already exists");		
			}

	    if (container._Delta == _REMOVE_)  {
	    		oContainer.remove();
	    		return null;
	    		}
	    else{
	    	if (oContainer==null) /*create/update case*/ 
	    	    oContainer = (CATSpecContainer)CATContainerFactory.createContainer(handler.getCurrentDocument(), container._Name,container._Uuid, container._Type);
	    	// Runs for both new and existing containers, so an UPDATE record also renames a
	    	// container it finds.
	    	oContainer.setName(container._Name);
	    	
			}

	    _Handler.removeContainerStorage(container);
	    return oContainer;
	}

} 
  
/**
* First pass: creates, updates or removes the feature described by the instance data.
* @param handler  the streaming handler
* @param iSpecObject the data related to the specobject instance
**/

public CATSpecObject processSpecObjectFirstPass(CATSpecStreamManager handler,
							InstanceData iSpecObject) 
{
	long endOfStreamWarning = 0;
	CATSpecObject oSpecObject = null;
	CATSpecContainer oContainer = handler.getCurrentContainer();
	String localUuid=null;
	String oSuperType=null;
	CATSpecObject superFeature= null;
	
		localUuid=iSpecObject._Uuid;
		{
		oSpecObject =(CATSpecObject)
			  oContainer.findFeature(
				localUuid);
		}
		
		//loading a new feature wrt the delta mode
		{
		// A missing feature with UPDATE falls through to creation, the same as CREATE.
		if (oSpecObject ==null) {
		  if (iSpecObject._Delta == _UPDATE_) {}
		   if (iSpecObject._Delta == _REMOVE_ ) {					
				_Handler.removeInstanceStorage(iSpecObject);
				throw new RuntimeException(" The Feature : \"" + iSpecObject._Name + "\" marked as REMOVE in the stream does not exist in the specified Container");
			}
		}
		else if (iSpecObject._Delta == _CREATE_ ){	
				_Handler.removeInstanceStorage(iSpecObject);
				throw new RuntimeException(" The Feature : \"" + iSpecObject._Name + "\" marked as CREATE in the stream already exist in the specified Container");		
		}
		else if (iSpecObject._Delta == _NOT_A_DELTA_ ) {

			System.out.println("Skipping "+ oSpecObject.getName() + " " + oSpecObject.getUUID());
				_Handler.removeInstanceStorage(iSpecObject);
				return null;
		}
		}
				
		if (oSpecObject==null/*create/update case*/ ){ 

            /* 
            *****************************************
            * Create the feature
            *****************************************
            */

            oSuperType = iSpecObject._SuperType;						
            
			// A feature with no supertype in the stream is created with a null supertype; a
			// supertype link that does not resolve throws before anything is created, without
			// releasing the record's storage.
			superFeature = null;

			if (oSuperType!=null) { 	    
                superFeature= (CATSpecObject)
				        decodeInheritanceLink(oContainer, oSuperType);
                if(superFeature==null)
                    throw new RuntimeException ("Error processing feature "+iSpecObject._Name+" "+localUuid+" " +
                                                "its SuperType with the following UUID was not found: "+CATXMLLinkServices.parseFeatUUID(oSuperType)
                                                    );
            }

            oSpecObject = createFeature(iSpecObject._Type, superFeature);

			// The new feature is logged in the driver and reported to the event log before its
			// UUID and container are set.
			_Driver.logFeat(oSpecObject);

			if (_EventLog != null) {
			        _EventLog.specCreated((CATISpecObject)oSpecObject);
			}
            
            processFeatUUID(oSpecObject,localUuid);

			//ADD THE FEATURE
			oContainer.add((CATISpecObject)oSpecObject );
				
			// The container must be set before the reference, startup and owner steps, since each
			// resolves its link against getContainer() of the feature.
			oSpecObject.setContainer(oContainer);
            
            // set the late type
            processLateType(oSpecObject,iSpecObject._Type);            

            // Reference must precede startup because processStartUp falls back to the reference's
            // startup. The shown implementations throw on failure instead of returning false, so
            // these branches only run if a subclass returns false.
            if(!processReference(oContainer, oSpecObject,iSpecObject._Reference))
            {
                _Handler.removeInstanceStorage(iSpecObject);
                throw new RuntimeException();
            }
           
            if(!processStartUp(oContainer, oSpecObject,iSpecObject._StartUp))
            {
                _Handler.removeInstanceStorage(iSpecObject);
                throw new RuntimeException();
            }
            
            if(!processOwner(oContainer, oSpecObject,iSpecObject._Owner))
            {
                _Handler.removeInstanceStorage(iSpecObject);                    
                throw new RuntimeException();
            }
        }else {
			// An existing feature touched by UPDATE is logged in the driver at most once, as
			// featInLog is checked first.
			if (iSpecObject._Delta == _UPDATE_) {
				if (false == _Driver.featInLog(oSpecObject)) {
					_Driver.logFeat(oSpecObject);
				}
			}
		}
		
        // Reached only for an existing feature, since a missing one with REMOVE has already thrown
        // above.
        if (iSpecObject._Delta == _REMOVE_ ) {
			if (_EventLog != null) {
			        _EventLog.specRemoved((CATISpecObject)oSpecObject);
			}
			oSpecObject.remove();
			oSpecObject=null;
			_Handler.removeInstanceStorage(iSpecObject);
            return null;
		}			
        

			// Name and both stamps are written on create and on update, overwriting values already
			// held by an existing feature.
			processName(oSpecObject,iSpecObject._Name);
            processUpdtStamp(oSpecObject,iSpecObject._US);
            processTimeStamp(oSpecObject,iSpecObject._TS);
        
		_Handler.removeInstanceStorage(iSpecObject);
        
	return oSpecObject;
	
	
	}
    
public void processName(CATSpecObject iprocessedSpecObject, String iName) {
iprocessedSpecObject.setName(iName); 
}

public void processLateType(CATSpecObject iprocessedObject,String iName) {
    iprocessedObject.setLateType(iName);
}
    
/**
 * The UUID is set exactly as it appears in the stream, with no conversion.
 */
public void processFeatUUID(CATSpecObject iprocessedObject,String iFullStreamUuid) {
iprocessedObject.setUUID(iFullStreamUuid);
}


public void processUpdtStamp(CATSpecObject iprocessedObject,int iUpdtStamp) {
iprocessedObject.setUS(iUpdtStamp);
}


public void processTimeStamp(CATSpecObject iprocessedObject,long iTimeStamp) {
iprocessedObject.setTS(iTimeStamp);
}



/**
 * Resolves the reference link with the strict inheritance decoding; a null link clears the
 * reference, and a link that resolves to nothing throws with the feature UUID parsed from the
 * link. The container argument is not used; the feature's own container is.
 */
public boolean processReference(CATSpecContainer iSourceObject, 
                            CATSpecObject iprocessedObject,String iData) {
    
    if (iData!= null)	 
        {
        CATSpecObject newSpecObjectReference=null;
            if(iData!= null)	 
        newSpecObjectReference=(CATSpecObject) this.decodeInheritanceLink((CATSpecContainer)iprocessedObject.getContainer(), iData) ;		 
        if(newSpecObjectReference==null)
            throw new RuntimeException ("Error processing feature "+iprocessedObject.getName()+" "+iprocessedObject.getUUID()+" " +
                                        "its Reference with the following UUID was not found: "+CATXMLLinkServices.parseFeatUUID(iData)
                                            );
        else iprocessedObject.setReference(newSpecObjectReference);
        }
    else iprocessedObject.setReference(null);

return true;
}
    
/**
 * With a link, the startup must resolve or the method throws; with no link, the startup is copied
 * from the reference set earlier, and stays as it was if there is no reference either.
 */
public boolean processStartUp(CATSpecContainer iSourceObject, 
                           CATSpecObject iprocessedObject,String iData) {
    
    if (iData!= null)	 
        {
    CATSpecObject newSpecObjectStartUp=null;
        if(iData!= null)	 
        newSpecObjectStartUp=(CATSpecObject) this.decodeInheritanceLink((CATSpecContainer)iprocessedObject.getContainer(), iData) ;		 
        if(newSpecObjectStartUp==null)
            throw new RuntimeException ("Error processing feature "+iprocessedObject.getName()+" "+iprocessedObject.getUUID()+" " +
                                        "its  StartUp with the following UUID was not found: "+CATXMLLinkServices.parseFeatUUID(iData)
                                            );
        else iprocessedObject.setStartUp(newSpecObjectStartUp);
        }
   else if (iprocessedObject.getReference()!=null)
	iprocessedObject.setStartUp(((CATSpecObject)iprocessedObject.getReference()).getStartUp());

return true;
}
    
/**
 * Uses non-strict decoding, so an owner in another document or container that is not loaded yet
 * yields null instead of an error.
 */
public boolean processOwner(CATSpecContainer iSourceObject, 
                            CATSpecObject iprocessedObject,String iData) {

    if (iData!= null)/*for speed up*/	 
        {
    	CATSpecObject newSpecObjectRef =  (CATSpecObject)decodeLink((CATSpecContainer)iprocessedObject.getContainer(),iData,false);
    // The spec link created here is not assigned to the feature, so the feature's owner is left
    // unset.
    if (newSpecObjectRef ==null){
    	// unresolved owner: keep it as a spec link
    	CATSpecLinkFactory.createSpecLink(iData, (CATSpecContainer)iprocessedObject.getContainer());
        }
    else iprocessedObject.setOwner(newSpecObjectRef);


}

return true;   
}
    
    

 /**
  * Works on the handler's current feature and returns true in every case, including a missing
  * feature or a null list.
  */
 public boolean processSpecObjectThirdPass(CATSpecStreamManager handler, 
							CATObjectList  iAttributeObjectList) {
    CATSpecObject oSpecObject = handler.getCurrentFeature();
	
	if (oSpecObject==null) return true;	
	if (iAttributeObjectList==null) return true;

    int uAttributeListSize =iAttributeObjectList.size(), uAttributeListIndex=0;

	if (iAttributeObjectList != null) {
	    CATObjectList oSpecAttrKeyList = new CATObjectList();
	    CATISpecAttrKey oCurrentSpecAttrKey=null;
		// the list alternates attribute definitions and attribute values
		while (uAttributeListIndex<uAttributeListSize) {
			AttributeDefinition oCurrentDefinition = (AttributeDefinition)iAttributeObjectList.get(uAttributeListIndex++);
			AttributeValue oCurrentValue = (AttributeValue)iAttributeObjectList.get(uAttributeListIndex++);
			oCurrentSpecAttrKey = processAttributeDefinition(handler,oCurrentDefinition);
			// The value is applied to the key the handler reports as current, not to the key
			// returned from processAttributeDefinition, so the handler must track the definition
			// just added.
			processAttributeValue(handler,oCurrentValue);
			oSpecAttrKeyList.set(0,oCurrentSpecAttrKey);


		}


// notify the event log of the attributes updated by the streaming

	    CATISpecAttrKey[] oUpdatedFeatureAttrListArray = 
		     new CATISpecAttrKey[oSpecAttrKeyList.size()];
	    // The collected keys go to the event log in one call after all pairs are processed; with
	    // no event log set they are simply discarded.
	    oSpecAttrKeyList.toArray(oUpdatedFeatureAttrListArray);	
	    if (_EventLog != null) {
	    	_EventLog.attributeUpdated(oSpecObject,
	    							   oUpdatedFeatureAttrListArray);
	}
	}		
	return true;
}


/**
 * Adds the definition to the handler's current feature; addDefinition returns a feature at index 0
 * and the definition at index 1, and the definition itself serves as the attribute key. Returns
 * null if either the record or the current feature is missing.
 */
public CATISpecAttrKey processAttributeDefinition(CATSpecStreamManager handler, 
						  			Object iCurrentDefinitionData) 
	{
    CATISpecAttrKey oCurrentSpecAttrKey = null;
    CATSpecAttrDefinition oCurrentSpecAttrDefinition = null;
	CATSpecObject currentFeature=handler.getCurrentFeature();
    if ( (iCurrentDefinitionData!=null)
         &&	(currentFeature!=null))
    	{
		
    	AttributeDefinition v = (AttributeDefinition)iCurrentDefinitionData;
        Object[] oAttrKeyAndDefinition = 
			currentFeature.addDefinition(
			    v._Name,
			    v._Type,
			    v._ListType,
			    v._Quality,
			    v._Access,
			    v._Read,
			    v._Write);
        oCurrentSpecAttrDefinition     = (CATSpecAttrDefinition) oAttrKeyAndDefinition[1];
		currentFeature = (CATSpecObject) oAttrKeyAndDefinition[0];
		oCurrentSpecAttrKey            = oCurrentSpecAttrDefinition;
    	}  
    
    return oCurrentSpecAttrKey;
}

/**
 * Creates a fresh empty value root for the key's type and list type and attaches it to the
 * feature, replacing any value the attribute held before.
 */
private final CATSpecValRoot getValRoot(CATSpecObject hSpecObject,
									 CATISpecAttrKey ihKey) 
{
    CATSpecValRoot valRoot = (CATSpecValRoot)
    CATSpecValueFactory.create(ihKey.getType(), ihKey.getListType());
    hSpecObject.setValRoot(ihKey, valRoot);
    return valRoot;
}

/**
 * Does nothing without a current key, current feature or value record. An unset value stores a
 * null value root and skips the type switch.
 */
public void processAttributeValue(CATSpecStreamManager handler,Object attributeValue)  {

	CATSpecValRoot valRoot                  = null;
	CATSpecObject currentFeature = handler.getCurrentFeature();
	CATISpecAttrKey currentKey = handler.getCurrentKey();
	if ((currentKey == null) ||(currentFeature==null))
		return;
	AttributeValue oCurrentAttrValuesHandler = (AttributeValue)attributeValue;
	if (oCurrentAttrValuesHandler == null)
		return;
	if (oCurrentAttrValuesHandler.isUnSet()) {//resets the valroot
		currentFeature.setValRoot(currentKey,
								  (CATSpecValRoot)(CATSpecValueFactory.createNullValue()));
		return;
	}
	int oCurrentAttrIndex = 1;
    byte type = currentKey.getType();
    byte listType = currentKey.getListType();
	// The new root is attached before the try, so if decoding below fails the attribute keeps an
	// empty root and the exception is only printed.
	valRoot = getValRoot(currentFeature,currentKey);

try{
	switch(type) {	
		//an OOV link final object case 
		case 23:
			CATISpecObject t_CATSpecObject = this.decodeAttrSpecLink((CATSpecContainer)currentFeature.getContainer(),
																	  valRoot
																	,oCurrentAttrValuesHandler.getString());
			if (t_CATSpecObject instanceof CATSpecObject) {
				((CATSpecObject)t_CATSpecObject).addRef(valRoot);
			}
			valRoot.setSpecObject(currentFeature,t_CATSpecObject,-1);				
			break;
		// Type 26 decodes through decodeAttrCompLink and makes the current feature the owner of
		// the resolved feature.
		case 26:
			t_CATSpecObject = this.decodeAttrCompLink(
										   (CATSpecContainer)currentFeature.getContainer(),
										   currentFeature,
										   oCurrentAttrValuesHandler.getString());
			if (t_CATSpecObject instanceof CATSpecObject) {
				((CATSpecObject)t_CATSpecObject).setOwner(currentFeature);
			}
			valRoot.setSpecObject(currentFeature,t_CATSpecObject,-1);
			break;
		// The scalar type codes here each map to one typed getter and setter; a type code matched
		// by no case leaves the fresh empty root in place.
		case 8:
			valRoot.setBoolean(oCurrentAttrValuesHandler.getBoolean(),-1);
			break;
		case 18:
			valRoot.setString(oCurrentAttrValuesHandler.getString(),-1);
			break;
		case 28:
			valRoot.setInteger(oCurrentAttrValuesHandler.getInt(),-1);
			break;
		case 7:
			valRoot.setDouble(oCurrentAttrValuesHandler.getDouble(),-1);
			break;
		// Type 64 is a list; its list type chooses how elements are decoded, with the same two
		// link cases as the scalar switch.
		case 64:
			switch(listType) {
				//an OOV link final object case 
				case 23:

        		final CATStringList UUIDList = (CATStringList)oCurrentAttrValuesHandler.getCollection();
        		final CATObjectList TempSpecs = new CATObjectList(UUIDList.size());
        	    final int sizeTempSpecs = UUIDList.size();
                // Each string in the collection is decoded in turn; unresolved entries are kept as
                // spec attribute links, so the resulting list has one entry per input string.
                for (oCurrentAttrIndex=1;oCurrentAttrIndex<=sizeTempSpecs;oCurrentAttrIndex++)
 				{
                    final String l_currentLink =
                        (String)UUIDList.get(oCurrentAttrIndex);
					CATISpecObject t_CATSpecObject1 = this.decodeAttrSpecLink((CATSpecContainer)currentFeature.getContainer(),
																valRoot,l_currentLink);
					if (t_CATSpecObject1 instanceof CATSpecObject) {
						((CATSpecObject)t_CATSpecObject1).addRef(valRoot);
					}
					TempSpecs.set(0, t_CATSpecObject1);
				}
				valRoot.setCollection(TempSpecs);
				break;
				case 26:
					final CATStringList UUIDList1 = (CATStringList)oCurrentAttrValuesHandler.getCollection();
					final CATObjectList TempSpecs1 = new CATObjectList(UUIDList1.size());
					final int sizeSpecs1 = UUIDList1.size();
	                for (oCurrentAttrIndex=1;oCurrentAttrIndex<=sizeSpecs1;oCurrentAttrIndex++) 
    	            {
        	            final String l_currentLink =
            	            (String)UUIDList1.get(oCurrentAttrIndex);
						CATISpecObject t_CATSpecObject1 = this.decodeAttrCompLink((CATSpecContainer)currentFeature.getContainer(),
																	currentFeature
																    ,l_currentLink);
						if (t_CATSpecObject1 instanceof CATSpecObject) {
							((CATSpecObject)t_CATSpecObject1).setOwner(currentFeature);
						}
						TempSpecs1.set(0, t_CATSpecObject1);
					}
					valRoot.setCollection(TempSpecs1);
					break;
				// Lists of plain values are stored as the collection object returned by the
				// record.
				default:
					valRoot.setCollection(oCurrentAttrValuesHandler.getCollection());
					break;
			}
    break;
	}
}catch(Exception e)
        {
        e.printStackTrace();
        }		
}



/**
 * A null record is ignored. The first record for a feature creates its buffer and also enters the
 * feature in _ThirdPassList, so a feature is listed once however many definitions it has.
 */
public void storeAttributeDefinition(CATSpecObject assocSpecObj, 
									 AttributeDefinition oneAttrDefRec)
    {
	if (oneAttrDefRec==null) {return;}
	CATObjectList oCurrentBufferedValuesList= (CATObjectList)_FeatureData.get(assocSpecObj);
    if (oCurrentBufferedValuesList==null)
	{
    	oCurrentBufferedValuesList = new CATObjectList();
    
    	_FeatureData.put(assocSpecObj, oCurrentBufferedValuesList);
    	_ThirdPassList.set(0, assocSpecObj );
	}
   	oCurrentBufferedValuesList.set(0, oneAttrDefRec);
   	}

/**
 * Splits the link into document name, document UUID, container name and feature UUID; a null
 * document part means the given container's document and a null container part means the given
 * container. In strict mode a missing document, container or feature raises
 * CATUnResolvedLinkException, otherwise null is returned, and any Exception caught in the try also
 * gives null.
 */
public static CATISpecObject decodeLink(
                        CATSpecContainer iSpecContainer,
					    String ilink, 
                        boolean isStreamlink)
{
CATSpecContainer hSpecContainer=  null;
CATISpecObject hSuperType= null;

    try {
    	String[] fullref = CATXMLLinkServices.parseLink(ilink);
	    if (fullref == null)
	    	return null;
	    CATDocument hDocument = null;
	    if(fullref[0]!=null)
	        hDocument = iSpecContainer.getSession().findDocumentInSession(fullref[0],fullref[1]);
	    else
			hDocument= iSpecContainer.getDocument();
		
		if (hDocument==null) {
		if(isStreamlink)
	                {
	                            throw new CATUnResolvedLinkException(ilink,"No Document to work on");
	                }
	                else return null;
		}

	   if(fullref[2]!=null)
	        hSpecContainer = (CATSpecContainer)hDocument.queryContainer(fullref[2]);
	    else hSpecContainer = iSpecContainer;
	
	    if (hSpecContainer == null) {
			   if(isStreamlink)
	                throw new CATUnResolvedLinkException(ilink,"No Container to work on");
			    else return null;
	    }
	
	    hSuperType = hSpecContainer.findFeature(fullref[3]);
	
	    if (hSuperType!=null)
	        	return  hSuperType;
	    else 
	        if(isStreamlink)
		            throw new CATUnResolvedLinkException(ilink,"Feature with uuid \""+fullref[3]+"\" not found");
	            else return null;
        
    }catch(Exception e) {return null;}


}




/**
 * Never returns null from a failed lookup: an unresolved link becomes a spec attribute link tied
 * to the value root, tagged with the same code 23 that processAttributeValue uses for this kind of
 * link.
 */
protected CATISpecObject
decodeAttrSpecLink( CATSpecContainer iSpecContainer,
                                 CATSpecValRoot valRoot,
					    String ilink)
{
CATISpecObject hSpecObject=  decodeLink(iSpecContainer,ilink,false);

if (hSpecObject==null)
   return CATSpecLinkFactory.createSpecAttrLink(ilink, iSpecContainer, valRoot,(byte) 23);
else return hSpecObject;

}


/**
 * Like decodeAttrSpecLink, but the placeholder is tied to the owning feature and tagged 26,
 * matching the composition case in processAttributeValue.
 */
protected CATISpecObject
decodeAttrCompLink( CATSpecContainer iSpecContainer,
                                 CATSpecObject  valRoot,
					    String ilink)
{
CATISpecObject hSpecObject;
hSpecObject=  decodeLink(iSpecContainer,ilink,false);


if (hSpecObject==null)
                    return CATSpecLinkFactory.createSpecAttrLink(ilink, iSpecContainer, valRoot,(byte) 26);
else return hSpecObject;

}


                                 
/**
 * A null link prints a message to standard error and returns null; any other link is decoded in
 * strict mode.
 */
protected  CATISpecObject
decodeInheritanceLink(CATSpecContainer iSpecContainer, 
				     String iCurrentLink)
{

if (iCurrentLink== null) {
	 System.err.println("No link to decode !");
     return null;
	}


return decodeLink(iSpecContainer, iCurrentLink, true);

	
}


}
