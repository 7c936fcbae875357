/*
 * Streams a persistency selection as nested root, document, container and feature records through
 * the writer held in _Handler. write walks the selected documents with all their containers first,
 * then a flat list of document, container and feature triples. Each feature is written in three
 * passes (identity, references, attributes), and attribute values dispatch by type code to
 * per-type encoders. The version manager is consulted for format version checks and also updated
 * with the current document and container, which createLink compares against to decide how much of
 * a link to emit. The handler and version manager must be set before write is called.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Driver.Output;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecAttrDefinition;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATISpecValRoot;
import com.lanvebex.FeatureModeler.CATStreamModule.CATSpecStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Output.CATSpecXMLOutputStreamWriter;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.CATSpecStorageManager;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.ContainerData;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.DocumentData;
import com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig.CATSpecStreamManager;
import com.lanvebex.FeatureModeler.CATSystemModule.CATBase64Convertor;
import com.lanvebex.FeatureModeler.CATSystemModule.CATClassServices;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.DebugStream;

public class CATSpecOutputStreamDriver extends CATSpecStreamDriver {

	// Constants --------------------------------------------

	public static final byte _NOT_A_DELTA_ = 0;
	public static final byte _CREATE_ = 1;
	public static final byte _UPDATE_ = 2;
	public static final byte _REMOVE_ = 3;
    public static final byte   _CATSPECOBJECT_   = 0;

	// Debug ------------------------------------------------

	protected static final boolean _DEBUG_MODE_ = false;
	protected static final boolean _DEBUG_CONTAINER_ = false;
	protected static final boolean _DEBUG_DOCUMENT_ = false;
	protected static final boolean _DEBUG_SPEC_ = false;
	protected static final boolean _DEBUG_ATTR_ = false;

	protected static final DebugStream _DEBUG_OUTPUT_ = InitDebugOutput();
	
    public static DebugStream InitDebugOutput() {
		// Debug output is disabled
		return null;
	 }

	// Members ----------------------------------------------

	protected boolean				  	_StreamIsInPasses = false;
	protected int                         _CurrentPass;
	protected Object[]                 _DriverContext;
	protected CATSpecXMLOutputStreamWriter 		  _Handler;
	protected CATSpecStreamManager        _VersionManager;
	/**
	 * Holds document and container storage records only while they are being written: each one is
	 * created, handed to the handler and removed straight away.
	 */
	protected CATSpecStorageManager       _StorageManager = new CATSpecStorageManager();
	/**
	 * Reused buffer for createLink, cleared on each call; createLink is synchronized on this
	 * driver, so concurrent calls don't interleave in it.
	 */
	private   StringBuffer                _CreatedLink;

	public 
	CATSpecOutputStreamDriver() {
		  _CreatedLink = new StringBuffer(128);
    }

	// Sets input aspects -----------------------------------

	public void setVersionManager(CATSpecStreamManager versionManager) {
		_VersionManager = versionManager;
	}

	/**
	 * Receives every encode and tag call made by this driver; close forwards to it.
	 */
	public void setOutputStreamHandler(CATSpecXMLOutputStreamWriter outputStreamHandler) {
		_Handler = outputStreamHandler;
	}

	public void setContainer(CATIContainer rootContainer) {
	}

	public void setFeatArray(Object[] features) {
	}

	// Writes aspects ---------------------------------------

	protected void writeDocument(CATDocument document) {
        if(_VersionManager.versionIsGreaterOrEqual(-1, 2)){
			String storageName     = document.getStorageName();
			String UUID            = document.getUUID();
			String className       = CATClassServices.getClassName(document);
	
			DocumentData docData = _StorageManager.createDocumentStorage(storageName, UUID, className, _NOT_A_DELTA_);

			_Handler.writeDocumentData(docData);
			// createLink compares features' documents against this, so it must be set before the
			// document's features are written.
			_VersionManager.setCurrentDocument(document);
			_StorageManager.removeDocumentStorage(docData);
        }
	}

	protected void writeContainer(CATSpecContainer container) {
		String name        = container.getName();
		String UUID        = container.getUUID();
		String className   = CATClassServices.getClassName(container);
		String containerId = "Not Implemented";

		ContainerData containerData = _StorageManager.createContainerStorage(name,UUID, className, containerId, null, _NOT_A_DELTA_);

		_Handler.writeContainerData(containerData);
		// createLink leaves out the container part for features in this container, so it is set
		// before the container's features are written.
		_VersionManager.setCurrentContainer(container);
		_StorageManager.removeContainerStorage(containerData);
	}

	/**
	 * Slots 0 to 5 hold delta code, name, type, UUID, US and TS; slot 6 stays null.
	 */
	protected void writeSpecObjectFirstPass(CATSpecObject spec) {
		Object[] specData = new Object[7];
		specData[0] = new Integer(_NOT_A_DELTA_);
		specData[1] = spec.getName();
        if(_VersionManager.versionIsGreaterOrEqual(-1, 2)){
			specData[2] = spec.getLateType();
		}else{
			String   className = spec.getClass().getName();
			// Keeps the simple class name, e.g. "com.x.Foo" gives "Foo"; with no dot, lastIndexOf
			// returns -1, so the start is 0 and the whole name is kept.
			specData[2] = className.substring(className.lastIndexOf(".") + 1, className.length());
		}
		specData[3] = spec.getUUID();
		specData[4] = new Long(spec.getUS());
		specData[5] = new Long(spec.getTS());

		_Handler.writeSpecObjectFirstPass(specData);
	}
	
	/**
	 * Emits reference, start-up, supertype and owner for the feature, in that order.
	 */
	protected void writeSpecObjectSecondPass (CATSpecObject spec) {
		_Handler.encodeReference(spec);
		_Handler.encodeStartUp(spec);
		_Handler.encodeSuperType(spec);
		_Handler.encodeOwner(spec);
	}
	
	/**
	 * Writes the first getNumberOfLocalDefinition keys unconditionally, then only overridden ones
	 * among the rest. For example, with 5 keys and 2 local, keys 0 and 1 are always written and
	 * keys 2 to 4 only if overridden. The end tag is written even when there are no keys. The
	 * local count must not exceed the key array length.
	 */
	protected void writeSpecObjectThirdPass (CATSpecObject spec) {
		CATISpecAttrKey[] attributes = spec.listAttrKeys();
		if (attributes == null) {
			_Handler.writeSpecObjectThirdPassEndTag();
			return;
		}
		int definition = spec.getNumberOfLocalDefinition();
		int overidden = 0;
		int i = 0;
		// i is declared outside the loop so the second loop resumes where this one stops.
		for (; i < definition; i++)
			writeAttribute(spec, attributes[i]);

		for (; i < attributes.length; i++) {
			if (spec.isOverriden(attributes[i])) {
				overidden++;
				writeAttribute(spec, attributes[i]);
			}
		}
		_Handler.writeSpecObjectThirdPassEndTag();
	}

	protected void writeAttribute(CATSpecObject spec, CATISpecAttrKey key) {
		// Definition, then value, then end tag: the handler needs them in this order for each
		// attribute.
		writeDefinition (spec, key);
		writeAttributeValue (spec, key);
		_Handler.writeAttributeEndTag();
	}
	
	protected void writeDefinition(CATSpecObject spec, CATISpecAttrKey key) {
		byte type     = key.getType();
		byte kind     = key.getListType();
		_Handler.writeAttribute ( key.getName()
							  , type
							  , kind
							  , ((CATSpecAttrDefinition)key).getAccess()
							  , ((CATSpecAttrDefinition)key).getQuality()
							  );
	}

	protected void writeAttributeValue(CATSpecObject spec, CATISpecAttrKey key) {
		CATISpecValRoot valRoot = spec.getValRoot(key);

		// Type 0 means no value; list type 0 means a single value
		if ((valRoot == null)||(valRoot.getType() == 0)) {
			_Handler.encodeCATNoValue (_DriverContext, _NOT_A_DELTA_);
		} else {
			if (key.getListType() == 0) {
				// Index -1 is what a single value passes to the getters; collections pass real
				// element indexes.
				writeValue(valRoot, -1, key.getType());
			} else {
				writeCollectionValue (valRoot, key);
			}
		}
	}

	/**
	 * If the getter throws, a no-value record is written instead and the exception is dropped. The
	 * -5000 start value is never encoded because the catch returns. The other scalar writers below
	 * follow the same pattern.
	 */
	protected void writeInt (CATISpecValRoot value, int index, byte type) {
		int result = -5000;
		try { result = value.getInteger(index); }
		catch (Exception e) {
			_Handler.encodeCATNoValue (_DriverContext, _NOT_A_DELTA_);
			return;
		}
		_Handler.encodeAttributeIntValue (_DriverContext, result, _NOT_A_DELTA_);
	}

	protected void writeDouble (CATISpecValRoot value, int index, byte type) {
		double result = -5000;
		try { result = value.getDouble(index); }
		catch (Exception e) {
			_Handler.encodeCATNoValue (_DriverContext, _NOT_A_DELTA_);
			return;
		}
		_Handler.encodeAttributeDoubleValue (_DriverContext, result, _NOT_A_DELTA_);
	}

    protected void writeOctet (CATISpecValRoot value, int index, byte type) {
		int result = -5000;
		try { result = value.getOctet(index); }
		catch (Exception e) {
			_Handler.encodeCATNoValue (_DriverContext, _NOT_A_DELTA_);
			return;
		}
		_Handler.encodeAttributeOctetValue (_DriverContext, result, _NOT_A_DELTA_);
	}

    protected void writeString (CATISpecValRoot value, int index, byte type) {
		String result = null;
		try { result = value.getString(index); }
		catch (Exception e) {
			_Handler.encodeCATNoValue (_DriverContext, _NOT_A_DELTA_);
			return;
		}
		_Handler.encodeAttributeStringValue (_DriverContext, result, _NOT_A_DELTA_);
	}

    protected void writeBoolean (CATISpecValRoot value, int index, byte type) {
		boolean result = false;
		try { result = value.getBoolean(index); }
		catch (Exception e) {
			_Handler.encodeCATNoValue (_DriverContext, _NOT_A_DELTA_);
			return;
		}
		_Handler.encodeAttributeBooleanValue (_DriverContext, result, _NOT_A_DELTA_);
	}

    protected void writeSpecAttr (CATISpecValRoot value, int index, byte type) {
		CATSpecObject result = null;
		// A ClassCastException from this cast is caught too, so a non-CATSpecObject value is
		// written as no value.
		try { result = (CATSpecObject)value.getSpecObject(index); }
		catch (Exception e) {
			_Handler.encodeCATNoValue (_DriverContext, _NOT_A_DELTA_);
			return;
		}
		// The link is relative to the current document and container set by writeDocument and
		// writeContainer.
		_Handler.encodeAttributeSpecValue(result, createLink(_VersionManager,result));
	}

	protected void writeCompAttr (CATISpecValRoot value, int index, byte type) {
		CATSpecObject result = null;
		try { result = (CATSpecObject)value.getSpecObject(index); }
		catch (Exception e) {
			_Handler.encodeCATNoValue (_DriverContext, _NOT_A_DELTA_);
			return;
		}
		_Handler.encodeAttributeComponentValue(result, createLink(_VersionManager,result));
	}

	/**
	 * Maps type codes 28, 7, 10, 18, 8, 23 and 26 to the int, double, octet, string, boolean, spec
	 * and component writers. Any other code writes no value, leaving the attribute with only its
	 * definition and end tag.
	 */
	protected void writeValue (CATISpecValRoot value, int index, byte type) {
		switch (type) {
		    case 28: writeInt 	  (value, index, type);break;
	        case 7:  writeDouble  (value, index, type);break;
            case 10: writeOctet	  (value, index, type);break;
            case 18: writeString  (value, index, type);break;
	        case 8:  writeBoolean (value, index, type);break;
	        case 23: writeSpecAttr(value, index, type);break;
	        case 26: writeCompAttr(value, index, type);break;
	        default:break;
	    }
	}

	/**
	 * The size is written before the elements; if size() fails, a no-value record is written
	 * instead and no size is written.
	 */
	protected void writeCollectionValue (CATISpecValRoot value, CATISpecAttrKey key) {
		int size = -1;
		try 
		{ 
			size = value.size();
		}
		catch (Exception e) 
		{
			_Handler.encodeCATNoValue (_DriverContext, _NOT_A_DELTA_);
			return;
		}
		
		_Handler.encodeAttributeCollectionSize(_DriverContext,size);
		int start = 0;
    	
		// Pointer collections are shifted by one
		if (key.getType() == 64) 
		{
			// For example, size 3 reads indexes 1, 2 and 3 instead of 0, 1 and 2.
			size++; start++; 
		}
    	 byte kind  = key.getListType();
    	 // Dispatches on the key's list type, which is also passed on as each element's type code.
    	 switch (kind)
    	 {
	    	case 28: for (int i = start; i < size; i++) writeInt 	  (value, i, kind);break;
	        case 7:  for (int i = start; i < size; i++) writeDouble  (value, i, kind);break;
	        case 18: for (int i = start; i < size; i++) writeString  (value, i, kind);break;
	        case 8:  for (int i = start; i < size; i++) writeBoolean (value, i, kind);break;
	        case 23: for (int i = start; i < size; i++) writeSpecAttr(value, i, kind);break;	    	
	        case 26: for (int i = start; i < size; i++) writeCompAttr(value, i, kind);break;
	        case 10: 
        	
	        	// From version 2, the whole octet list is written as one Base64 string rather than
	        	// one record per element, and the pointer shift does not apply.
	        	if(_VersionManager.versionIsGreaterOrEqual(-1, 2)){	        		
	        		CATOctetList octetList = (CATOctetList)value.getCollection();
	        		int nbElem = octetList.size();
	        		byte[] byteArray = CATBase64Convertor.convertToBase64(octetList.getBuffer(),nbElem);
	        		String base64octets = new String(byteArray); 
	        		_Handler.encodeAttributeRawStringValue(null,base64octets, _NOT_A_DELTA_);
	        		
	        	}else{
	        		for (int i = start; i < size; i++)		
	        			writeOctet(value, i, kind);	        		
	        	}	    	 
	        	break;
	    	default:break; 	
    	}
	}

	public int doFirstPass() {
		return 1;
	}
	
	/**
	 * Each container is followed by all its members and then its end tag; every element must be a
	 * CATSpecContainer.
	 */
	public void writeContainers (CATIContainer[] containers) {
		for (int i = 0; i < containers.length; i++) {
			writeContainer ((CATSpecContainer)containers[i]);
			writeFeatures (containers[i].listMembers());
			_Handler.writeContainerEndTag();
		}
	}
	
	/**
	 * Each feature gets all three passes before the next feature starts; every element must be a
	 * CATSpecObject.
	 */
	public void writeFeatures (Object[] features) {
		// Unused; index 0 is read only when the feature array is not empty.
		CATSpecContainer _debug0 = (features.length > 0) ? (CATSpecContainer)((CATSpecObject)features[0]).getContainer() : null;
		int _nb = features.length;
		for (int j = 0; j < _nb; j++) {
			CATSpecObject feature = (CATSpecObject)features[j];
			writeSpecObjectFirstPass (feature);   // Name,Type,UUID,US,TS
			writeSpecObjectSecondPass (feature);
			writeSpecObjectThirdPass (feature);
		}
	}

	/**
	 * data must be a DocPersistencySelector, otherwise the cast throws. The root tag wraps both
	 * the plain documents and the sorted data.
	 */
	public synchronized void write(Object data) {

		if ( data == null ) throw new RuntimeException("Nothing to stream");
		
		DocPersistencySelector selection = (DocPersistencySelector) data;
		
		_Handler.writeRootTag(_VersionManager);
		// Documents
		CATDocument[] outDocuments = selection.getDocuments();
		if ( outDocuments != null )
		{
			for ( int i = 0; i < outDocuments.length; ++i )
			{
				writeDocument ( outDocuments[i] );
				// The runtime array type returned by listMembers must be CATIContainer[], or this
				// cast fails.
				CATIContainer[] containers = (CATIContainer[]) outDocuments[i].listMembers();
				writeContainers (containers);
				_Handler.writeDocumentEndTag();
			}
		}
		// Sorted data: document, containers, features per document
		CATObjectList output = selection.sortedData();
		if ( output != null ) {
			int size = output.size();
			// The list is 1-based and holds triples; the two i++ in the body plus the loop's ++i
			// step past each triple. With size 6, slots 1 to 3 are read first, then 4 to 6, and i
			// reaches 7. The size must be a multiple of 3.
			for ( int i = 1; i <= size; ++i )
			{					
				CATDocument        document             = (CATDocument )output.get(i++);
				CATObjectList      outContainers        = (CATObjectList)output.get(i++);
				CATObjectList      outFeatures          = (CATObjectList)output.get(i);					
				
				writeDocument(document);
				
				// outFeatures alternates a container and its feature list, stepped by k the same
				// way. Slot 1 is a container and slot 2 its list, and so on.
				if(outFeatures!=null){
					int nbContainers = outFeatures.size();
					for(int k=1;k<=nbContainers;k++){							
						CATSpecContainer outContainer = (CATSpecContainer)outFeatures.get(k++);
						writeContainer(outContainer);
		
						CATObjectList containerList =(CATObjectList)outFeatures.get(k);	
						CATISpecObject[] containerListArray = new CATISpecObject[containerList.size()];
						// writeFeatures later casts each element to CATSpecObject.
						containerList.toArray(containerListArray);
		
						writeFeatures(containerListArray);										
						_Handler.writeContainerEndTag();
					}
				}
				
				// These containers are written with all their members, after the per-container
				// feature lists above.
				if ( outContainers != null )					
				{
					CATIContainer[] outContainerArray = new CATIContainer[outContainers.size()];
					outContainers.toArray(outContainerArray);
					CATIContainer[] containers = outContainerArray;
					writeContainers (containers);					
				}	
				_Handler.writeDocumentEndTag();
			}
		}			
		_Handler.writeRootEndTag();						
	}

	/**
	 * Call after write; the handler does the actual closing.
	 */
	public void close() {
		_Handler.close();
	}

	public synchronized String createLink( CATSpecStreamManager versionManager, Object feature)
	{
		   CATSpecObject _feature = (CATSpecObject) feature; 
           String specLink = null;
           if ( _feature != null ) {
               _CreatedLink.setLength(0);
               
               CATSpecContainer rootContainer = versionManager.getCurrentContainer();
               CATSpecContainer containerOfObject = (CATSpecContainer)_feature.getContainer();

               // This is an identity comparison; the document is checked only when the container
               // differs.
               if( containerOfObject != rootContainer ) {
                   String containerUuid = containerOfObject.getUUID();		                 
                   _CreatedLink.append("OSM1://");
               
                   CATDocument doc = _feature.getDocument();
                   if( versionManager.getCurrentDocument() != doc ){
                   	
               	   String storageName = doc.getStorageName();
               	   String UUID = doc.getUUID();
               	   if(versionManager.versionIsGreaterOrEqual(-1, 2)){
               	   	_CreatedLink.append(storageName);
               	   	_CreatedLink.append(":");
               	   	_CreatedLink.append(UUID);
               	   	_CreatedLink.append("/");	               	   	
               	   }	               	                       	 
                   }
               
                   _CreatedLink.append(containerUuid);
               }
         	   _CreatedLink.append("#");
         	   _CreatedLink.append(_feature.getUUID());
         	   specLink = _CreatedLink.toString();	           	              
           }     
           return specLink;
	}

}
