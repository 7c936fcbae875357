/*
 * Keeps a per-instance cache of attribute descriptions keyed by attribute name plus type, and
 * drives the sheet editor's user exits. Lookups such as getUpdatability or getAlias read the cache
 * first and fall back to a single server fetch per entity type through getAttributes, which also
 * runs an optional per-type processing class before storing results. The Init, Modify Check, Last
 * Process and Close exits build value-filled copies of the cached descriptions with
 * getAttributesWithValues and send them to the server. They then write the returned values back
 * into the XNode with updateXNodeValue. The Init exit loads the cache when it is empty; the other
 * exits only send what earlier lookups have already cached. The static MODIFY_UE is shared by all
 * instances and can be replaced by checkCustUEforSheetEditor before each exit call.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VPMFilterAttributeOrder;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.ENOVIUEAttrProcess;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AttributeUtility {

    /**
     * Server-side model that every user exit and every name lookup goes through, bound to this
     * client and server host.
     */
    private AttributsCustoModel                     attributsCustoModel  = new AttributsCustoModel(CommonSupport.getClientId(), CommonSupport.getServerHost());

    /**
     * Cache from the string form of a UUID to its non-internationalized name, filled by getName.
     */
    private Hashtable<String, String>                                          ListOfNames          = new Hashtable<>();
    protected static Trace									trace 				 = Trace .getInstance( "SheetEditor" );

    /**
     * Mask sent with every attribute-list request to the server and passed to the init exit and to
     * per-type processing classes.
     */
    private String                                  Mask                 = null;

    /**
     * Cache of attribute descriptions keyed by attributename followed directly by realtype, for
     * example "NAME" + "PartType" gives "NAMEPartType". Lookups build the key from the caller's
     * type, so they hit only when that type equals the attribute's realtype.
     */
    private Hashtable<String, AttributeIDL>                                   attributeList        = new Hashtable<>(30, (float) 0.5);

    /**
     * Entity types already requested from the server; a type in this table is never requested
     * again by this instance.
     */
    private Hashtable<String, String>                                         typesSentToServer    = new Hashtable<>();

    /**
     * Static, so a replacement made by checkCustUEforSheetEditor applies to every instance and
     * stays for all later calls.
     */
    private static String MODIFY_UE = "CATVpmVDAModify";
    private static String BROWSE_UE = "CATVpmVDABrowse";
    
    // ____________________________________________________________________
    // ____________________________________________________________________
    // C O N S T R U C T O R S :
    // ____________________________________________________________________
    // ____________________________________________________________________

    // Constructor ________________________________________________________
    public AttributeUtility(String mask)
    {
        // The mask is kept as given, null included, and reused for every server request made by
        // this instance.
        this.Mask = mask;
    }

    // Constructor ________________________________________________________
    public AttributeUtility()
    {
        // Uses the "read" mask when no mask is supplied.
        this("read");
    }

    // ____________________________________________________________________
    // ____________________________________________________________________
    // M E T H O D S   F O R   A T T R I B U T E   N A M E S :
    // ____________________________________________________________________
    // ____________________________________________________________________

    // Get a NON-internationalized name ___________________________________
    public String getName(byte[] uuid)
    {
        // Null or empty UUIDs give "" without a server call.
        if (uuid == null || uuid.length == 0) { return ""; }
        String uuidstr = null;
        // The string form is the cache key because byte arrays compare by identity in a Hashtable.
        uuidstr = UUIDObject.seqToString(uuid);
        if (ListOfNames.containsKey(uuidstr))
        {
            return (ListOfNames.get(uuidstr));
        }
        // Cache miss: one server call per unknown UUID.
        XNode xnode = attributsCustoModel.getXNode(uuid, "");
        if ((xnode == null) || (xnode.Name == null))
        {
            // An empty result is not cached, so the next call for the same UUID asks the server
            // again.
            return "";
        }
        else
        {
            ListOfNames.put(uuidstr, xnode.Name);
            return xnode.Name;
        }
    }

    // ____________________________________________________________________
    // ____________________________________________________________________
    // M E T H O D S   F O R   A T T R I B U T E S :
    // ____________________________________________________________________
    // ____________________________________________________________________

    // Test if an Attribute is updatable or not ___________________________
    public boolean getUpdatability(String attributename, String type, XNode xnode)
    {
        // Returns false when the attribute is unknown even after a server fetch. getAttribute
        // repeats the cache check and fetches the whole type at most once.
        String key = attributename.concat(type);
        AttributeIDL att = attributeList.get(key);
        if (att != null)
        {
            return (att.updatable);
        }
        else
        {
            att = getAttribute(attributename, type, xnode);
            if (att != null)
            {
                return (att.updatable);
            }
            else
                return (false);
        }
    }

    // Test if an Attribute is mandatory or not ___________________________
    public boolean getMandatoryStatus(String attributename, String type, XNode xnode)
    {
        // Same lookup path as getUpdatability; unknown attributes count as not mandatory.
        String key = attributename.concat(type);
        AttributeIDL att = attributeList.get(key);
        if (att != null)
        {
            return (att.required);
        }
        else
        {
            att = getAttribute(attributename, type, xnode);
            if (att != null)
            {
                return (att.required);
            }
            else
                return (false);
        }
    }

    public boolean isSensible(String attributename, String type, XNode xnode)
    {
        // Cache first, then one fetch for the type; unknown attributes count as not sensible.
        String key = attributename.concat(type);
        AttributeIDL att = attributeList.get(key);
        if (att != null) { return (att.sensible); }
        att = getAttribute(attributename, type, xnode);
        if (att != null) { return (att.sensible); }
        return (false);
    }

    // Test if an Attribute is visible or not _____________________________
    public boolean isVisible(String attributename, String type, XNode xnode)
    {
        // Unknown attributes count as not visible.
        String key = attributename.concat(type);
        AttributeIDL att = attributeList.get(key);
        if (att != null) { return (att.visible); }
        att = getAttribute(attributename, type, xnode);
        if (att != null) { return (att.visible); }
        return (false);
    }

    // Get the authorized values of an Attribute __________________________
    public String[] getAuthorizedValues(String attributename, String type, XNode xnode)
    {
        // A cache hit returns the stored array as it is, even when it is empty or null. Only the
        // path through getAttribute turns an empty array into null.
        String key = attributename.concat(type);
        AttributeIDL att = attributeList.get(key);
        if (att != null) { return (att.authorizedvalues); }
        att = getAttribute(attributename, type, xnode);
        if (att != null)
        {
            if (att.authorizedvalues != null && att.authorizedvalues.length > 0) { return (att.authorizedvalues); }
        }
        return (null);
    }

    // Get an Attribute Description ________________________________________
    public AttributeIDL getAttribute(String attributename, String type, XNode xnode)
    {
        // Shares the key rule of every lookup here: name followed by type.
        String key = attributename.concat(type);
        trace.println("AttributeUtility::getAttribute, in cache search for key : " + key) ;
        AttributeIDL attributevalue = attributeList.get(key);
        if (attributevalue != null) {
            trace.println("AttributeUtility::getAttribute, in cache found key : " + key) ;
            return (attributevalue);
        }
        // The Attribute is not cached => getting attributes from server
        trace.println("AttributeUtility::getAttribute, not found in cache, search from server");
        // Loads and caches every attribute of the type, then re-reads the key. The result stays
        // null if the type was requested before or the server list has no attribute with this name
        // and realtype.
        getAttributes(type, xnode);
        return attributeList.get(key);
    }

    /**
     * Returns null when the type was already requested and an empty vector when the server returns
     * no list. Otherwise it returns every attribute it has just cached.
     */
    private Vector<AttributeIDL> getAttributes(String type, XNode xnode)
    {
        Vector<AttributeIDL> vec = new Vector<>();
        Object response = null;
        // A type is asked for only once per instance, even if the earlier request returned
        // nothing.
        if (typesSentToServer.containsKey(type))
        {
            trace.println("Already tried to get attribues for entity " + type);
            return null;
        } 
        else {
            trace.println("AttributeUtility::getAttributes from server for EntityName : " + type + " and Mask : " + Mask);
        }
        trace.println("MAKING SERVER CALL TO GET ATTRIBUTES " + type);
        // Marked before the call, so a request that fails or returns null is not retried for this
        // type.
        typesSentToServer.put(type, type);
        VPMNLSAFMFactory vnlsf = new VPMNLSAFMFactory();
        
        // One request for the whole compound object under the current mask; each returned
        // DescriptionIDL carries one attribute array.
        DescriptionIDL[] vector=VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(xnode.convertToCompoundQueryObject(), Mask);
        
        if (vector == null )
        {
            trace.println("AttributeUtility::getAttributes from server : not found") ;
            return vec;        	
        }
        
        // Level stays 0 for every other type and is passed to the per-type processing class.
        short level=0;
		if ("VPMBOPartInstance".equals(type) || "VPMBOProductInstance".equals(type)) {
        	//In the server editor we need the level of the lowest occurrence to init the engine
			if (null != xnode) {
		        // Takes the level of the last node of the XNode.
		        level=xnode.Nodes[xnode.Nodes.length-1].Level;
			}
		}

        
        // checkInternalUE runs before the inner loop reads each array, so the cache stores the
        // descriptions as that class leaves them.
        for (int i=0;i<vector.length;i++){
        	checkInternalUE( type, Mask, level, vector[i].description);
        	trace.println("AttributeUtility::getAttributes found from server attribute list " + i) ;
            for (int attrIndex=0;attrIndex<vector[i].description.length;attrIndex++){
            	trace.println("AttributeUtility::getAttributes found from server attribute [" + i +", "+ attrIndex+"]") ;
                AttributeIDL attrIDL=vector[i].description[attrIndex];
                vec.addElement(attrIDL);
                // Stored under name plus realtype, which may differ from the requested type. Such
                // entries are found only by lookups made with that realtype.
                String keyturn = attrIDL.attributename.concat(attrIDL.realtype);
            	trace.println("AttributeUtility::getAttributes, attribute found and store to cache for : " + keyturn) ;
                attributeList.put(keyturn, attrIDL);
            }
        }

		trace.println("====dump new method to get the attribute list begin====") ;
        this.dumpAttributes(vec);
        trace.println("====dump new method to get the attribute list end====") ;
        trace.println("========exiting AttributeUtility.getAttributes()=========") ;
		return vec;
    }

    /**
     * Trace-only listing of name, alias, VPM type and object index for each fetched attribute.
     */
    private void dumpAttributes(Vector<AttributeIDL> vec) {
		AttributeIDL attributeIDL = null;
		for (int ii = 0; ii < vec.size(); ii++) {
			attributeIDL = vec.elementAt(ii);
			trace.println("========" + ii + "-th attribute name: " + attributeIDL.attributename + "========");
			trace.println("========" + ii + "-th attribute alias: " + attributeIDL.alias + "========");
			trace.println("========" + ii + "-th attribute vpmtype: " + attributeIDL.vpmtype + "========");
			trace.println("========" + ii + "-th attribute objectindex: " + attributeIDL.objectindex + "========");
		}
	}

    @SuppressWarnings("unused")
	private void dumpCompoundQueryObject(CompoundQueryObject cqo) {
		trace.println("========NameOfModeler: " + cqo.NameOfModeler + "========") ;
		trace.println("========name: " + cqo.name + "========") ;
		trace.println("========alias: " + cqo.alias + "========") ;
		dumpStringSeq(cqo.simpleObjects);
	}

	private void dumpStringSeq(String[] simpleObjects) {
		// A null sequence prints nothing.
		if (null == simpleObjects) {
			return;
		}
		for (int i = 0; i < simpleObjects.length; i++) {
			trace.println("========" + i + "th element: " + simpleObjects[i] + "========") ;
		}
	}

	// Test if an Attribute is already in the cache for the type ________
    public boolean hasAttribute(String attributename, String type)
    {
        // Reads the cache only and never contacts the server.
        String key = attributename.concat(type);
        AttributeIDL att = attributeList.get(key);
        if (att != null)
        {
            return (true);
        }
        else
            return (false);
    }

    // Get the Attribute Descriptions of all the nodes of an XNode _________
    public Vector<AttributeIDL> getAttributes(XNode xnode)
    {
        Vector<AttributeIDL> vec = new Vector<>();
        // Requests each node's type in turn. Types already requested, including a type repeated by
        // a later node, add nothing. Calling this twice on the same XNode therefore yields an
        // empty vector the second time.
        for (int i = 0; i < xnode.Nodes.length; i++)
        {
            Vector<AttributeIDL> subvec = getAttributes(xnode.Nodes[i].Type, xnode);
            // null when the attributes of this type were already requested
            if (subvec == null) continue;
            int s = subvec.size();
            for (int j = 0; j < s; j++)
            {
                vec.addElement(subvec.elementAt(j));
            }
        }
        return (vec);
    }

    // Get the alias of an Attribute _______________________________________
    public String getAlias(String attributename, String type, XNode xnode)
    {
    	String key = attributename.concat(type);
        trace.println("AttributeUtility::getAlias, key searched : " + key);
        Object response = null;
        AttributeIDL att = attributeList.get(key);
        if (att != null){
        	return att.alias;
        }
        else
        {
            trace.println("AttributeUtility::getAlias, cache does not contain : " + key) ;
            // The attribute name itself is the alias when neither cache nor server knows the
            // attribute.
            String alias = attributename;
            AttributeIDL att1 = getAttribute(attributename, type, xnode);
            if (att1 != null)
            {
            	trace.println("  Alias found from server") ; 
            	alias = att1.alias;
            } else {
            	trace.println("  Alias not found from server, use : " + attributename); }
            return (alias);
        }
    }

	// Get the VPM type of an Attribute ____________________________________
    public int getType(String attributename, String type)
    {
        String key = attributename.concat(type);
        trace.println("getType   key searched : " + key) ;
        // Returned as is when the attribute is not cached; this method never fetches from the
        // server.
        int neutral_type = 80;
        AttributeIDL att = attributeList.get(key);
        if (att != null)
        {
                    return (att.vpmtype);
        }
        else return neutral_type;
    }

    /**
     * Returns null after a warning when the XNode is null or the server gives no description.
     * Otherwise it returns the server's description after writing its values into the XNode.
     */
    public objectDescription performInitUserExit(XNode xnode)
    {
        if (xnode == null){
        	if( !ENOVServerFlags.isModifyCheckUEActivated() )
        		new WarningMessage("The \"Init\" User Exit failed.", CommonSupport.getMainFrame());
        	return null;
        }

        // Fills the cache from the XNode's own type when nothing has been cached yet.
        if (attributeList == null || attributeList.isEmpty()) {
            trace.println("performInitUserExit: attributeList was null or empty, getting attributes");
            getAttributes(xnode.Type, xnode);
        }
        trace.println("Performing an Init User Exit!");
        // Must run before methodCall is chosen, because MODIFY_UE may be replaced here.
        checkCustUEforSheetEditor();
        
        String mask2 = Mask;
        String type1 = xnode.Type;
        // The last node's UUID identifies the object to the server.
        byte[] uuid = xnode.Nodes[xnode.Nodes.length - 1].UUID;
        objectDescription objDesc = null;

        String typeCall =  VpmConstants.getTypeObjectCall(xnode.Type);
        CompoundQueryObject cqo = xnode.convertToCompoundQueryObject();
        String methodCall;
        // Case choice: an unlocked object and an object locked by another user both use BROWSE_UE.
        // Only a lock owned by the current user, compared without case, uses MODIFY_UE.
        if (BOLockStatusUtility.getLockStatus(xnode).status.equals("unlocked")) {
        	methodCall = BROWSE_UE;
        }else if (BOLockStatusUtility.getLockStatus(xnode).owner.equalsIgnoreCase(ENOVTypesManager.getCurrentUser())){
        	methodCall = MODIFY_UE;
        } else {
        	methodCall = BROWSE_UE;
        }
        
        if (trace.getActive()) {
        	trace.println("calling getAttributeList");
        	trace.println("- mask = " + mask2);
        	trace.println("- object = " + type1);
        	trace.println("- methodCall = " + methodCall);
        	trace.println("- typeCall = " + typeCall);
        }

        objDesc = attributsCustoModel.getAttributeList(
                    xnode,
                    mask2,
                    type1, 
                    uuid, 
                    methodCall, 
                    typeCall, 
                    cqo);
        
        if(objDesc == null) {

            // The warning is shown only while the modify-check flag is off; null is returned
            // either way.
            if( !ENOVServerFlags.isModifyCheckUEActivated() )

                new WarningMessage("The \"Init\" User Exit failed.", CommonSupport.getMainFrame());

            return null;

        }

        // Puts the returned attributes into view order, so newAttributeIdls[i] is the attribute at
        // view position i.
        VPMFilterAttributeOrder vpmFilterAttrOrder = new VPMFilterAttributeOrder(objDesc);
        int nbAttributes = vpmFilterAttrOrder.getAttributeNumber();
        AttributeIDL[] newAttributeIdls = new AttributeIDL[nbAttributes];
        
        for (int i=0; i<nbAttributes; i++) {
            newAttributeIdls[i] = vpmFilterAttrOrder.getAttributeFromViewIndex(i).getAttribut();        	
            if (trace.getActive() && trace.getLevel()>=5) {
                trace.println("attribute["+i+"]:");
                trace.println("  name:       "+newAttributeIdls[i].attributename);
                trace.println("  realtype:   "+newAttributeIdls[i].realtype);
                trace.println("  basetype:   "+newAttributeIdls[i].objectindex);
                trace.println("  sensible:   "+newAttributeIdls[i].sensible);
                trace.println("  visible:    "+newAttributeIdls[i].visible);
                trace.println("  updatable:  "+newAttributeIdls[i].updatable);
                trace.println("  value:      "+VpmUtilities.convertAnyToString(newAttributeIdls[i].value));
                trace.println("------------------------------------------");
            }
        }        
        
        // The cache is replaced with the server's descriptions only when the UserExits table holds
        // true for this method and type call.
        if( ((Boolean) AttributsCustoModel.UserExits.get( methodCall + typeCall )).booleanValue() == true )
        	updateAttributes( newAttributeIdls );
        	
        // Values are always written into the XNode, whether or not the cache was updated.
        updateXNodeValues( xnode, newAttributeIdls );        
        
        return objDesc;
    }

    public boolean performLastProcessUserExit(XNode xnode)
    {
        // A null XNode fails without calling the server.
        if (xnode == null) return false;
        // Sends copies, so the values set for the exit do not change the cache.
        AttributeIDL[] newAttributeIdls = getAttributesWithValues(xnode); // + context attributes
        String typeCall =  VpmConstants.getTypeObjectCall(xnode.Type);
        trace.println("Performing a Last Process User Exit!");
        checkCustUEforSheetEditor();
        // Always uses MODIFY_UE, whatever the lock status.
        userExit objDesc = attributsCustoModel.lastProcess(
                MODIFY_UE, 
                typeCall, 
                xnode.Nodes[xnode.Nodes.length - 1].UUID, 
                newAttributeIdls, xnode.Environment);
        // Failure rule: no result, or an error string that is neither "NOERROR" nor blank. A null
        // error or "NOERROR" counts as success.
        if(objDesc == null || (objDesc.getError() != null && !objDesc.getError().equals("NOERROR") && !objDesc.getError().trim().equals("")))
        {
            if( !ENOVServerFlags.isModifyCheckUEActivated() )
                new WarningMessage("The \"Last Process\" User Exit failed.", CommonSupport.getMainFrame());
            return false;
        }
        if(objDesc.getAttributes() != null)
        	trace.println("Last Process userExit result attributes length is " + objDesc.getAttributes().length);
        if (objDesc != null){        	
            // Returned attributes, if any, overwrite the matching XNode values; an empty list
            // leaves the XNode untouched.
            if( objDesc.getAttributes() != null && objDesc.getAttributes().length > 0 )
            	updateXNodeValues( xnode, objDesc.getAttributes() );	 
        }
        return true;
    }

    /**
     * Returns null on failure, otherwise the attributes sent back by the exit, which may be null.
     */
    public AttributeIDL[] performCloseUserExit(XNode xnode)
    {
        if (xnode == null) return null;

        AttributeIDL[] newAttributeIdls = getAttributesWithValues(xnode); // + context attributes
        String typeCall =  VpmConstants.getTypeObjectCall(xnode.Type);
        trace.println("Performing a Close User Exit!");
        checkCustUEforSheetEditor();
        // Same input and error rule as the Last Process exit, but it calls the close exit instead.
        userExit objDesc = attributsCustoModel.close(
                MODIFY_UE, 
                typeCall, 
                xnode.Nodes[xnode.Nodes.length - 1].UUID, 
                newAttributeIdls, xnode.Environment);
        if(objDesc == null || (objDesc.getError() != null && !objDesc.getError().equals("NOERROR") && !objDesc.getError().trim().equals("")))
        {
            if( !ENOVServerFlags.isModifyCheckUEActivated() )
                new WarningMessage("The \"Close\" User Exit failed.", CommonSupport.getMainFrame());
            return null;
        }
        if(objDesc.getAttributes() != null) {
        	trace.println("Close userExit result attributes length is " + objDesc.getAttributes().length);
        }
        if (objDesc != null){ 
                if( objDesc.getAttributes() != null && objDesc.getAttributes().length > 0 )
            	updateXNodeValues( xnode, objDesc.getAttributes() );          
        	return objDesc.getAttributes();
        }	
        return null;
    }
    
    private void checkCustUEforSheetEditor() {
        // The resource bundle gives the default exit name. When the Script system property is set,
        // an ODT_SheetEditorUE environment variable takes precedence over
        // ODT_VPMSheetEditorUserExit.
        String sheetEditorUEKey = VpmLanguage.VPMSheetEditorRB.getString("CustDefinedUserExitForSheetEditor");
        if( System.getProperty("Script") != null && System.getenv("ODT_SheetEditorUE") != null ) {
            sheetEditorUEKey="SheetEditorUE"; 
        }
        else if( System.getProperty("Script") != null && System.getenv("ODT_VPMSheetEditorUserExit") != null ) {
        	sheetEditorUEKey="VPMSheetEditorUserExit";
        }
        // A null or empty name leaves MODIFY_UE as it was, including any replacement made by an
        // earlier call.
        if(sheetEditorUEKey != null && sheetEditorUEKey.length() != 0){
        	MODIFY_UE = sheetEditorUEKey;
        }
    }

    /**
     * Tells whether the given real type is the derived type of one of the nodes of the xnode.
     */
    private boolean isAttrIDLFortheCorrectType(String realtype, XNode xnode) {
		// Linear scan over the nodes that stops at the first DerivedType equal to realtype.
		boolean isCorrectType = false;
		for (int index = 0; index < xnode.Nodes.length; index++) {
			if (xnode.Nodes[index].DerivedType.equals(realtype)) {
				isCorrectType = true;
				break;
			}
		}
		return isCorrectType;
	}

    /**
     * Returns clones of the cached descriptions whose realtype matches a node's DerivedType, after
     * populateSeqAttributes fills them from the XNode. When context properties of the first node
     * match cached names, those value-set clones are appended.
     */
    private AttributeIDL[] getAttributesWithValues(XNode xnode)
    {
        // A null XNode gives an empty array and no server-side work.
        if ((xnode == null) || (attributeList == null)) return new AttributeIDL[0];
        // Holds a clone of every cached entry, whatever its type, so the context-property search
        // below can match any cached name.
        AttributeIDL[] newAttributeIdls = new AttributeIDL[attributeList.size()];
        Enumeration enu = attributeList.elements();
        Vector<AttributeIDL> newAttributeIdlsVec = new Vector<>();
        AttributeIDL[] newAttributeIdls2Server = null;
        for (int i = 0; i < newAttributeIdls.length; i++)
        {
            // Cloning keeps the values set below out of the cache, so each call starts from the
            // cached descriptions.
            AttributeIDL att = (AttributeIDL) ((AttributeIDL) enu.nextElement()).clone();
            if(isAttrIDLFortheCorrectType(att.realtype, xnode))
            	newAttributeIdlsVec.add(att);
            newAttributeIdls[i] = att;
        }
        newAttributeIdls2Server = newAttributeIdlsVec.toArray(new AttributeIDL[newAttributeIdlsVec.size()]);
        // Only the type-matched copies are passed for population.
        AttributsCustoModel.populateSeqAttributes(newAttributeIdls2Server, xnode );
        	
        
        if (trace.getActive() && trace.getLevel()>=5) {
            VpmUtilities.dumpXNode(xnode);
        	
            // Trace-only block; any exception is printed so the dump never stops the method.
            try {
                trace.println("&&&&&&&&&&&&&&&&&&&& xnode Name got from the server = "+xnode.Name); 
                trace.println("&&&&&&&&&&&&&&&&&&&& xnode Type got from the server = "+xnode.Type); 
                trace.println("&&&&&&&&&&&&&&&&&&&& xnode getBaseType got from the server = "+xnode.getBaseType()); 
                trace.println("&&&&&&&&&&&&&&&&&&&& xnode getType got from the server = "+xnode.getType()); 
                trace.println("&&&&&&&&&&&&&&&&&&&&   ContextPropertiesList from first Node of xnode  = "+xnode.Nodes[0].ContextPropertiesList);
                if(xnode.Nodes[0].ContextPropertiesList != null){
                    trace.println("&&&&&&&&&&&&&&&&&&&&  Length of ContextPropertiesList = "+xnode.Nodes[0].ContextPropertiesList.length);
                    for(int csi = 0; csi < xnode.Nodes[0].ContextPropertiesList.length; csi++){
                        trace.println(xnode.Nodes[0].ContextPropertiesList[csi].Name);
                        trace.println(VpmUtilities.convertAnyToString(xnode.Nodes[0].ContextPropertiesList[csi].Value));
                    }
                } else {
                    trace.println("&&&&&&&&&&&&&&&&&&&&  ContextPropertiesList is null");
                }
            } catch( Exception e) {
                e.printStackTrace();
            }
        }
        
        Vector<AttributeIDL> vecWithValues = new Vector<>();                
		// Context properties are read only from the first node.
		Node node = xnode.Nodes[0];
		for (int i = 0; i < node.ContextPropertiesList.length; i++) {
			ProductAttribute attr = node.ContextPropertiesList[i];
			boolean foundIt = false;
			// For each context property, the first clone with the same name, in Hashtable order,
			// takes its value. Names with no cached entry are skipped.
			for (int i2 = 0; i2 < newAttributeIdls.length && !foundIt; i2++) {
				AttributeIDL att2 = newAttributeIdls[i2];
				if (att2.attributename.equals(attr.Name)) {
					foundIt = true;
					att2.value = attr.Value;
					vecWithValues.add(att2);
				}
			}
		}
  
        if (trace.getActive() && trace.getLevel()>=5) {
            trace.println("------------------------------------------");
            trace.println("getAttributesWithValues result");
            trace.println("------------------------------------------");
            for(int i=0; i<newAttributeIdls.length; i++) {
                trace.println("attribute["+i+"]:");
                trace.println("  name:       "+newAttributeIdls[i].attributename);
                trace.println("  realtype:   "+newAttributeIdls[i].realtype);
                trace.println("  basetype:   "+newAttributeIdls[i].objectindex);
                trace.println("  sensible:   "+newAttributeIdls[i].sensible);
                trace.println("  visible:    "+newAttributeIdls[i].visible);
                trace.println("  updatable:  "+newAttributeIdls[i].updatable);
                trace.println("  value:      "+VpmUtilities.convertAnyToString(newAttributeIdls[i].value));
                trace.println("------------------------------------------");
            }
        }
        // Example: two type-matched clones and one matched context property give a result of three
        // entries. With no match the type-matched array is returned alone.
        if(!vecWithValues.isEmpty()){
        	newAttributeIdlsVec.addAll(vecWithValues);
        	return  newAttributeIdlsVec.toArray(new AttributeIDL[newAttributeIdlsVec.size()]);
        	
        }
        return newAttributeIdls2Server;
    }

    /**
     * Merges server descriptions into the cache without removing entries it does not mention.
     */
    private void updateAttributes(AttributeIDL[] newValues)
    {
        if (newValues == null) return;
        for (int i = 0; i < newValues.length; i++)
        {
            AttributeIDL newVal = newValues[i];
            Enumeration enu = attributeList.keys();
            boolean foundOldVal = false;
            // Linear search over all keys for an entry with the same name and realtype. The match
            // replaces the value in place and keeps its key.
            while (enu.hasMoreElements() && !foundOldVal)
            {
                Object key = enu.nextElement();
                AttributeIDL oldVal = attributeList.get(key);
                if (oldVal.attributename.equals(newVal.attributename) && oldVal.realtype.equals(newVal.realtype))
                {
                    trace.println("updateAttributes: replacing existing AttributeIDL for: " + newVal.attributename + ", from type: " + newVal.realtype);
                    attributeList.put((String) key, newVal);
                    foundOldVal = true;
                }
            }
            // Example: a new NAME/PartType with no cached match is stored under "NAMEPartType".
            if (!foundOldVal)
            {
                trace.println("updateAttributes: adding AttributeIDL for: " + newVal.attributename + ", from type: " + newVal.realtype);
                String keyturn = newVal.attributename.concat(newVal.realtype);
                attributeList.put(keyturn, newVal);
            }
        }
    }
    
    /**
     * Writes entries from startIndex up to but not including endIndex. Example: 3 to 5 writes
     * indexes 3 and 4.
     */
    private static void updateXNodeValues(XNode parentNode, AttributeIDL[] newAttributeIdls, int startIndex, int endIndex ) {
    	if (newAttributeIdls != null && parentNode != null) {
        	for (int currentIndex = startIndex; currentIndex < endIndex; currentIndex++) {
    			updateXNodeValue(parentNode, newAttributeIdls[currentIndex]);
			}
    	}   	
    }

    /**
     * Writes every entry; a null array or XNode does nothing.
     */
    private static void updateXNodeValues(XNode parentNode, AttributeIDL[] newAttributeIdls) {
        if (newAttributeIdls != null && parentNode != null) {
        	for (int i = 0; i < newAttributeIdls.length; i++) {
    			updateXNodeValue(parentNode, newAttributeIdls[i]);
			}
    	}
    }

    /**
     * The value goes to the first node whose Type equals the attribute's objectindex, into the
     * property with the same name. Otherwise it goes to the first node's context properties.
     */
    private static void updateXNodeValue(XNode parentNode, AttributeIDL attribute) {
        Node corresNode = null;
        for (int i = 0; i < parentNode.Nodes.length && corresNode == null; i++) {
			if (attribute.objectindex.equals(parentNode.Nodes[i].Type)) {
				corresNode = parentNode.Nodes[i];			
			}
		}
        // When no node matches, or the node has no property of that name, control falls through to
        // the context-property path.
        if (corresNode != null) {
        	for (int i = 0; i < corresNode.AttributeList.length; i++) {
    			ProductAttribute prodatt = corresNode.AttributeList[i];
    			if (attribute.attributename.equals(prodatt.Name)){
    				prodatt.Value = attribute.value;
    	        	return;
    			}
    		}
    	}
        // + context attributes
        trace.println("AttributeUtility::updateXNodeValues... need to set context attribute: ");
        trace.println("- attribute.objectindex = "+attribute.objectindex);
        trace.println("- attribute.attributename = "+attribute.attributename);
        corresNode = parentNode.Nodes[0];
        // Updates an existing context property of the same name when there is one.
        for (int i = 0; i < corresNode.ContextPropertiesList.length; i++) {
            ProductAttribute prodatt = corresNode.ContextPropertiesList[i];
            if (attribute.attributename.equals(prodatt.Name)){
            	trace.println("... found it");
            	prodatt.Value = attribute.value;
            	return;
            }
        }
        trace.println("... adding new ProductAttribute to the list");
        // Otherwise grows the array by one and appends a new property, so each new name adds
        // exactly one element.
        ProductAttribute[] newList = new ProductAttribute[corresNode.ContextPropertiesList.length+1];
        System.arraycopy(corresNode.ContextPropertiesList, 0, newList, 0, corresNode.ContextPropertiesList.length);
        newList[newList.length-1] = new ProductAttribute();
        newList[newList.length-1].Name = attribute.attributename;
        newList[newList.length-1].Value = attribute.value;
        corresNode.ContextPropertiesList = newList;
    }
    
    /**
     * Builds a class name from the trimmed type. Example: type "PartType" gives
     * "com.lanvebex.vpm.UEView.ENOVUEAttrPartType". When ClassFactory returns an instance, it is
     * handed the mask, level and attribute array.
     */
    private void checkInternalUE( String objTypeName, String SEMask, int level, AttributeIDL[] attributes )
    {
        ENOVIUEAttrProcess  uEProcess = null     ;
        String              className = new StringBuffer("com.lanvebex.vpm.UEView".trim())
                                      . append(".")
                                      . append("ENOVUEAttr".trim())
                                      . append( objTypeName.trim() )
                                      . toString() ;
        Object obj;

        trace.println("looking for class name " + className) ;

        // A null instance means no processing class exists for this type, and the attributes pass
        // through unchanged.
        if (null != (obj = ClassFactory.createNewInstanceForClassName(className)))
        {
        	try
        	{
        		uEProcess = (ENOVIUEAttrProcess) obj ;
        		uEProcess.processAttributeList(SEMask, level, attributes) ;
        	}
        	catch (ClassCastException e)
        	{
         		// A class that does not implement ENOVIUEAttrProcess is only traced; the fetch
         		// continues.
         		trace.println("The class " + className + " does not implement ENOVIUEAttrProcess.");
        	}
        }
    }

	/**
	 * @return Returns the attributeList.
	 */
	public Hashtable getAttributeList() {
		// Returns the live cache, not a copy, so changes made by callers affect every later
		// lookup.
		return attributeList;
	}
	
	
	/**
	 * move attributes to view the same overlap attribute first, in client side and server side.
	 * when the view schema is the same, 
	 * the user exit returns in addition at the end of the attribute list, 
	 * and most of them are the same,
	 * this operation is to reoder the attribute list to the beginning
	 * @param newAttributeIdls
	 * @param ueAttrs
	 */
	void reorderAttributes(AttributeIDL[] newAttributeIdls,Vector ueAttrs){
		// Entries before byPassIndex already match ueAttrs in order. Each search starts at
		// byPassIndex and moves the match there with a swap.
		int byPassIndex=0;
		for(int ueattrIndex=0;ueattrIndex<ueAttrs.size();ueattrIndex++){	
			AttributeIDL att = (AttributeIDL) ueAttrs.get(ueattrIndex);
			for(int nodeattrIndex=byPassIndex;nodeattrIndex<newAttributeIdls.length;nodeattrIndex++){	
				// Example: [A,B,C] with ueAttrs [C,A]. C is found at 2 and swapped to 0, giving
				// [C,B,A]. A is found at 2 and swapped to 1, giving [C,A,B].
				if(att.realtype.equals(newAttributeIdls[nodeattrIndex].realtype)
					&&att.attributename.equals(newAttributeIdls[nodeattrIndex].attributename)){
					//by-pass attribute which is unremoved
					if(nodeattrIndex!=byPassIndex){
						AttributeIDL temp= newAttributeIdls[byPassIndex];
						newAttributeIdls[byPassIndex]=newAttributeIdls[nodeattrIndex];
						newAttributeIdls[nodeattrIndex]=temp; 
					}
					// Advances only on a match, so a ueAttrs entry absent from the array leaves
					// later entries unmoved.
					byPassIndex++;
					break;
				}
				//check next one
			}
			//check next one
		}
	}

    /**
     * Sends every node's attributes in one request and returns one description per node in input
     * order. A failed node gets null. The whole call returns null, after a warning unless the flag
     * is set, when the server gives no result.
     */
    public objectDescription[] performModifyCheckUserExit(XNode[] wdChangeNodes, Vector ueAttrs)
    {
        // get proper attributes for each node and store all in big vector
        // send this to userexit
        // return error string to user
        // for each error return by servebase, call update attributes with returned attributes.

        ArrayList attrList = new ArrayList();
        String [] typeCall = new String[wdChangeNodes.length];
        // numAttribs[k] records how many entries node k added, so the server's flat result can be
        // split back per node.
        int [] numAttribs = new int[wdChangeNodes.length];
        Vector allNewAttrs = new Vector();
        BObjectKey[] bObjKeys = new BObjectKey[wdChangeNodes.length];
        String[] environments = new String[wdChangeNodes.length];

        for (int k=0;k<wdChangeNodes.length;k++){
            AttributeIDL[] newAttributeIdls = getAttributesWithValues(wdChangeNodes[k]); // + context attributes
            reorderAttributes(newAttributeIdls,ueAttrs);
            // Each node's attributes are reordered before appending, so its ueAttrs matches lead
            // its slice.
            allNewAttrs.addAll(Arrays.asList(newAttributeIdls));               
            numAttribs[k] = newAttributeIdls.length;
            bObjKeys[k] = new BObjectKey();
            // The last node's UUID identifies each object.
            bObjKeys[k].UUID = wdChangeNodes[k].Nodes[wdChangeNodes[k].Nodes.length - 1].UUID;
            typeCall[k] = VpmConstants.getTypeObjectCall(wdChangeNodes[k].Type);
            environments[k] = wdChangeNodes[k].Environment;
        }
		if (trace.getActive()) {
	        trace.println("INPUT LIST OF ATTRIBUTE IDLS TO BE SENT TO SERVER FOR CHECK UE");
	        for (int x = 0; x < allNewAttrs.size(); x++)
	        {            
	            AttributeIDL attrIDL = (AttributeIDL)allNewAttrs.get(x);
	            trace.println(attrIDL.toString());
	        } 
		}
        trace.println("Performing a Modify Check User Exit!");
        checkCustUEforSheetEditor();
        userExit objDesc = attributsCustoModel.check(           
                MODIFY_UE, 
                typeCall, 
                bObjKeys, 
                allNewAttrs,                                
                numAttribs, 
                environments,
                ueAttrs.size());

        if(objDesc != null) {
        	String errors = objDesc.getError();
        	// A null error string means every node passed; one "NOERROR" token is built per node.
        	if (errors == null) {
        		StringBuilder sb = new StringBuilder();
        		for (int k = 0; k < wdChangeNodes.length; k++) {
        			sb.append("NOERROR|");
        		}
        		errors = sb.toString();
        	}
        	// Tokens are matched to nodes by position: the first token to node 0, the second to
        	// node 1.
        	StringTokenizer tokens = new StringTokenizer(errors,"|");

        	AttributeIDL [] queryAttributes = objDesc.getAttributes();
        	objectDescription objectDescriptionArray[] = new objectDescription[wdChangeNodes.length];
            int loopLevel = 0;
            int startingPos = 0;
            int endPos = 0;
        	while (tokens.hasMoreElements()) 
        	{
        		String errorKey = (String)tokens.nextElement();
        		CompoundQueryObject cqo;
        		// A token of " " or "NOERROR" is a pass; any other text fails that node.
        		if( errorKey.equals(" ") || errorKey.equals("NOERROR") )
        		{
        			cqo = wdChangeNodes[loopLevel].convertToCompoundQueryObject();
        			objectDescriptionArray[loopLevel] = new objectDescription(cqo.simpleObjects.length);
        			
	                if( queryAttributes != null && queryAttributes.length > 0 )
	                {                    
	                    int sizeOfList = 0;
	                    int valuesize = queryAttributes.length;
	                    
	                    endPos = startingPos;
	                    // Takes exactly numAttribs[loopLevel] results from startingPos. This
	                    // relies on the result array keeping the order and counts that were sent.
	                    while (endPos < startingPos + numAttribs[loopLevel]) {
	                    	// Each attribute goes into the description slot named by its
	                    	// objectindex.
	                    	objectDescriptionArray[loopLevel].replaceComponent(queryAttributes[endPos].objectindex, queryAttributes[endPos]);
	                    	endPos ++;
	                    }
	                    updateXNodeValues(wdChangeNodes[loopLevel], queryAttributes, startingPos, endPos);
	                    // startingPos moves past each node's entries, whether the node passed or
	                    // failed.
	                    startingPos = endPos;
	                }      		
        		}		
        		else {
        			objectDescriptionArray[loopLevel] = null;
        			// Example: numAttribs [3,2] with errors "NOERROR|ERR". Node 0 uses results 0
        			// to 2, and node 1 gets null while startingPos moves from 3 to 5.
        			startingPos += numAttribs[loopLevel];
        		}
        		loopLevel++;
		     }
        	return objectDescriptionArray;
        }
        if( !ENOVServerFlags.isModifyCheckUEActivated() )
            new WarningMessage("The \"Modify Check\" User Exit failed.", CommonSupport.getMainFrame());
        return null;
    }
    
    /**
     * Single-node form: the same reorder and error rule, then every returned attribute fills the
     * description and the XNode.
     */
    public objectDescription performModifyCheckUserExit(XNode xnode, Vector ueAttrs)
    {
        if (xnode == null) return null;
        AttributeIDL[] newAttributeIdls = getAttributesWithValues(xnode); // + context attributes
        // Reorders in place before sending, so ueAttrs matches come first.
        reorderAttributes(newAttributeIdls,ueAttrs);
        String typeCall =  VpmConstants.getTypeObjectCall(xnode.Type);
        trace.println("Performing a Modify Check User Exit!");
        checkCustUEforSheetEditor();
        userExit objDesc = attributsCustoModel.check(
                MODIFY_UE, 
                typeCall, 
                xnode.Nodes[xnode.Nodes.length - 1].UUID, 
                newAttributeIdls, xnode.Environment);
        if(objDesc == null || (objDesc.getError() != null && !objDesc.getError().equals("NOERROR") && !objDesc.getError().trim().equals("")))
        {
            if( !ENOVServerFlags.isModifyCheckUEActivated() )
                new WarningMessage("The \"Modify Check\" User Exit failed.", CommonSupport.getMainFrame());
            return null;
        } 
        AttributeIDL[] modificationAttributes = objDesc.getAttributes();
        if(modificationAttributes != null )
        	trace.println("Modify Check userExit result attributes length is " + objDesc.getAttributes().length);
        
        CompoundQueryObject cqo = xnode.convertToCompoundQueryObject();
        // Sized by the number of simple objects in the compound object; slots are filled by
        // objectindex.
        objectDescription objectDescriptionArray = new objectDescription(cqo.simpleObjects.length);
        if (modificationAttributes != null && modificationAttributes.length > 0) {
        	int loop = 0;
        	int valuesize = modificationAttributes.length;
        	while (loop < valuesize) {
        		objectDescriptionArray.replaceComponent(modificationAttributes[loop].objectindex, modificationAttributes[loop]);
        		loop ++;
        	}        	
        	// The XNode is updated only when the exit returned attributes.
        	updateXNodeValues(xnode, modificationAttributes);
        }
        return objectDescriptionArray;
    }    
    /**
     * Reads the cache only; the check flag is not read. Null is returned without contacting the
     * server when the key is absent.
     */
    public AttributeIDL getAttribute(String attributename, String type, XNode xnode, boolean check){
	        String key = attributename.concat(type);
	        trace.println("AttributeUtility::getAttribute, in cache search for key : " + key) ;
	        AttributeIDL attributevalue = attributeList.get(key);
	        if (attributevalue == null) {
	            trace.println("AttributeUtility::attribute is not found in the attributeList and null returning which is expected.");
	        }
	        return attributevalue;
	    }
}
