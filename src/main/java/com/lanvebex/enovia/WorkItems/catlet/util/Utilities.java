/*
 * Static helpers for the work-item tree: they dump XNode and WITreeNode data to a shared trace
 * channel, classify node type strings as links, affected objects or roots, and translate between
 * type names, aliases and modeler names through a lazily built VPMQueryModel. They also fetch
 * XNodes from the server through app commands, either for one id or as a batch that refreshes
 * selected tree nodes. getTreeXNode, getFullXNode and updateSelectedNodes pick the id to send by
 * node type: Ref for attachments, associated products, affected objects and links, UUID otherwise.
 * getListOfBasicTypes reads vpmQueryModel, so it only works once toAliases has created that model.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIStaticModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Utilities {

	/**
	 * Shared trace channel; each dump method returns at once when it is inactive, so tracing costs
	 * nothing when switched off.
	 */
	static private 
	Trace WIUtilTrace = Trace.getInstance("ActionUtilTrace");
	/**
	 * Created on the first toAliases call and reused by every later call, and by
	 * getListOfBasicTypes, for the life of the class.
	 */
	static private 
	VPMQueryModel vpmQueryModel = null;

	/**
	 * The private constructor keeps the class from being instantiated; every member is static.
	 */
	private 
	Utilities() {
	}

	public static void DumpXnodeSeq (XNode XnodeSeq[], String label) {
		if (!WIUtilTrace.getActive())
			return;
		// A null label skips the header block entirely, while an empty label still prints it with
		// blank text.
		if (null != label) {	
			WIUtilTrace.println("");
			WIUtilTrace.println("["+ "             " + label + "            ]");
			WIUtilTrace.println("");
		}
		WIUtilTrace.println("Number of XNodes in the XNodeSeq [" + 
				XnodeSeq.length+"]");
		for (int idx = 0; idx < XnodeSeq.length; idx++) {
			// An empty label is passed, so DumpXnode prints a blank label line before each entry.
			DumpXnode(XnodeSeq[idx], "", idx);
		}
		WIUtilTrace.println("");
	}

	public static
	void DumpXnode(XNode Xnode, String label, int idx) {
		if (!WIUtilTrace.getActive())
			return;
		if (null != label)
			WIUtilTrace.println("              " + label + "             ");
		WIUtilTrace.println("   XNode Number  ["+idx+"] ");
		// A null entry in the sequence is reported by a marker line instead of failing, but a
		// non-null XNode must carry a non-null Nodes array.
		if (Xnode != null) {
			WIUtilTrace.println("   Name: [" + Xnode.Name + "]");
			WIUtilTrace.println("   Type: [" + Xnode.Type + "]");

			Node[] nodeArray = Xnode.Nodes;

			WIUtilTrace.println("   Number of Nodes in the XNode["+nodeArray.length+"]:");
			for (int n = 0; n < nodeArray.length; n++) {
				Node nodeStruct = nodeArray[n];

				// Each raw Node is wrapped in a WITreeNode only so that WITreeNode.dump can format
				// it.
				WITreeNode treeNode = new WITreeNode(nodeStruct); // Overloaded
				WIUtilTrace.println("");
				WIUtilTrace.println("         Node Number          [" + n + "] ");
				WIUtilTrace.println("");
				treeNode.dump();
			}
		} else { 
			WIUtilTrace.println("[++++++++++++++XNode is null+++++++++++]");
		}

	}

	public static
	void DumpWITreenodeseq (WITreeNode wiSeq[], String label) {
		if (!WIUtilTrace.getActive())
			return;
		if (null != label) {	
			WIUtilTrace.println("");
			WIUtilTrace.println("["+ "             " + label + "            ]");
			WIUtilTrace.println("");
		}
		WIUtilTrace.println("[Dumping of WITreeNode[]               begins]");
		WIUtilTrace.println("");
		WIUtilTrace.println("Number of XNodes in the XNodeSeq [" + 
				wiSeq.length+"]");
		for (int idx = 0; idx < wiSeq.length; idx++) {
			WIUtilTrace.println("");
			WIUtilTrace.println("         WITreeNode Number          ["+
					idx+"] ");
			WIUtilTrace.println("");
			// Unlike DumpXnode, this does not guard against null entries in the array.
			wiSeq[idx].dump();
		}
		WIUtilTrace.println("[Dumping of WITreeNode[]              ends]");
	}

	/**
	 * Extract the alias that was saved as a value and retrieve the entity(key)
	 * associated with it.
	 * @param hsHastable
	 * @param alias
	 * @return the entity, or an empty string if none is found
	 */
	public static String aliasToEntity(Hashtable hsHastable, 
			String alias) {
		WIUtilTrace.println("++++++++++ Utilities:  aliasToEntity() ++++++++++");

		// Empty string, not null, is the "not found" result, so callers test for "" rather than
		// null.
		String entity = "";
		String currentAlias = "";
		// Hashtable.contains searches values, not keys, so this first checks whether any entry
		// maps to the alias before scanning keys.
		if (hsHastable.contains(alias)) {
			for (Enumeration e = hsHastable.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				// Each key is resolved through entityToAlias, which also writes a trace line per
				// key; the first key in enumeration order whose value equals the alias wins, so
				// with duplicate aliases the key returned depends on Hashtable iteration order.
				currentAlias = entityToAlias(hsHastable, key);
				if (alias.equals(currentAlias)) {
					entity = key;
					break;
				}
			}
		} else {
			WIUtilTrace.println("AliasToEntity():  WARNING:  The alias (" +
					alias + ") is NOT a value in the hashtable");
			entity = "";
		}
		return entity;
	}

	/**
	 * Retrieve the alias saved as the value for the given entity(key).
	 * @param hsHastable
	 * @param entity
	 * @return the alias, or an empty string if the entity is not a key
	 */
	public static String entityToAlias(Hashtable hsHastable, 
			String entity) {
		WIUtilTrace.println("++++++++++ Utilities:  entityToAlias() ++++++++++");

		String alias   = "";
		// The key is checked first so that a missing entity yields "" rather than the null that
		// get would return.
		if (hsHastable.containsKey(entity))
			alias = (String) hsHastable.get(entity);
		else {
			WIUtilTrace.println("EntityToAlias():  WARNING:  The entity (" + 
					entity + ") is NOT a key in the hashtable");
			alias = "";
		}
		return alias;
	}

	public static boolean isaKindofLnk(WITreeNode node) {
		boolean isLnk = false;
		// Nine fixed link type names are recognised; the match is exact and case-sensitive.
		if ((node.getType().equals("ENOVIA_AFLLink")) || 
				(node.getType().equals("ENOVIA_AFLOrientedLink")) || 
				(node.getType().equals("ENOVIA_AFLParent")) ||
				(node.getType().equals("ENOVIA_AFLDistributeLink")) ||
				(node.getType().equals("ENOVIA_AFLCancelLink")) ||
				(node.getType().equals("ENOVIA_AFLSupersedeLink")) ||
				(node.getType().equals("ENOVIA_AFLPeer")) ||
				(node.getType().equals("ENOVIA_AFLSymetricLink")) ||
				(node.getType().equals("ENOVIA_DELIVERABLE_LINK")) ) {
			isLnk = true;
			WIUtilTrace.println("++++++++++ Utilities:  It is a Kind of Link ++++++++++");
		}
		return isLnk;
	}

	public static boolean isaKindofLnk(String type) {
		boolean isLnk = false;

		// Same nine names as the WITreeNode overload, applied to a bare type string.
		if ((type.equals("ENOVIA_AFLLink")) || 
				(type.equals("ENOVIA_AFLOrientedLink")) || 
				(type.equals("ENOVIA_AFLParent")) ||
				(type.equals("ENOVIA_AFLDistributeLink")) ||
				(type.equals("ENOVIA_AFLCancelLink")) ||
				(type.equals("ENOVIA_AFLSupersedeLink")) ||
				(type.equals("ENOVIA_AFLPeer")) ||
				(type.equals("ENOVIA_AFLSymetricLink")) ||
				(type.equals("ENOVIA_DELIVERABLE_LINK")) ) {
			isLnk = true;
			WIUtilTrace.println("++++++++++ Utilities:  It is a Kind of Link ++++++++++");
		}
		return isLnk;
	}


	public static boolean isaKindofAff(WITreeNode node) {
		boolean isAff = false;

		// A node counts as affected if it has the base affected-object type or any subtype listed
		// in the WIConstants properties.
		if ((node.getType().equals("ENOVIA_AFLAffected_Object")) || 
				(isaKindofAffSubType(node.getType()))) {
			isAff = true;
			WIUtilTrace.println("++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");
		}
		return isAff;
	}

	public static boolean isaKindofAff(String type) {
		boolean isAff = false;

		if ((type.equals("ENOVIA_AFLAffected_Object")) || 
				(isaKindofAffSubType(type))) {
			isAff = true;
			WIUtilTrace.print("++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");
		}
		return isAff;
	}

	public static String[] getListOfAffectedObjectSubTypes() {
		// The properties are read again on every call, so each isaKindofAff check pays for a fresh
		// lookup and property parse.
		WIUtilTrace.println("++++++++++ ECOCATlet.getListOfAffectedObjectSubTypes() ++++++++++", 5);
		String listOfTypes []= null;

		// Get the number of valid sub types of the Primary Affected Object Node type.

		int numEntries = Integer.parseInt(WIConstants.getString("AffectedObjectSubType.NumEntries"));
		WIUtilTrace.println("Number of Affected Object Sub types allowed: " + numEntries);

		// Read each valid sub type from the properties
		listOfTypes = new String [numEntries];
		for (int idx = 0; idx < numEntries; idx++) {
			// Keys are numbered from 0, so a count of 3 reads AffectedObjectSubType.0, .1 and .2.
			listOfTypes[idx] = WIConstants.getString("AffectedObjectSubType." + idx);
		}
		return listOfTypes;
	}
	public static boolean isaKindofAffSubType(String type) {
		boolean bAffected = false;

		String listOfTypes []= getListOfAffectedObjectSubTypes();
		// Linear scan that stops at the first equal entry; the trace line after the loop prints
		// whether or not a match was found.
		for (int idx = 0; idx < listOfTypes.length; idx++) {
			if (type.equals(listOfTypes[idx])) {
				bAffected = true;
				break;
			}
		}
		WIUtilTrace.print("++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");
		return bAffected;
	}

	public static boolean isaRootType(WITreeNode node) {
		WIUtilTrace.println("++++++++++ Utilities:  isaRootType() ++++++++++");
		boolean isroot = false;

		// Five WI_ root container types; any other type, including link or affected types, returns
		// false.
		if ((node.getType().equals("WI_HISTORY_ROOT")) || 
				(node.getType().equals("WI_AFF_OBJ_ROOT")) || 
				(node.getType().equals("WI_LINK_ROOT")) ||
				(node.getType().equals("WI_ASSO_PROD_ROOT")) ||
				(node.getType().equals("WI_ATTACH_ROOT")) ) {
			isroot = true;
		}
		return isroot;
	}

	public static XNode convertXNodeFlavorToXNode(XNodeFlavor xNodeFlavor){
		XNode iXNode=null;
		NodeFlavor iNodeFlavor[]=null;
		String sName=null,sType=null;
		Node iNode[]=null;
		byte iUUID[]=null;
		byte iRef[]=null;
		Node irootNode=null;

		// A null flavor maps to a null XNode, and a flavor without a node array maps to an XNode
		// with an empty Node array.
		if(xNodeFlavor==null)
			return null;

		sName=xNodeFlavor.getName();
		sType=xNodeFlavor.getType();
		iNodeFlavor=xNodeFlavor.getNodeFlavor();
		if(iNodeFlavor!=null)
			iNode=new Node[iNodeFlavor.length];
		else{
			iNode=new Node[0];
		}
		// iterate on nodes and convert each one of them to com.lanvebex.vpm.idl_interfaces..VPM_ProductTypes.Node 
		int i=0;
		while(iNodeFlavor!=null && i<iNodeFlavor.length){
			//build uuid byte array from s_uuid char array
			iUUID=new byte[iNodeFlavor[i].s_uuid.length];
			// The id is copied element by element into a new byte array, so the Node does not
			// share the flavor's array.
			for (int iCnt=0;iCnt<iUUID.length;iCnt++){
				iUUID[iCnt]=iNodeFlavor[i].s_uuid[iCnt];
			}
			// we don't have the source uuid in Node Flavor
			iRef=new byte[0];
			irootNode=new Node(
					// byte[]
					iUUID,
					// byte[]
					iRef,
					// java.lang.String
					iNodeFlavor[i].s_name,
					// ProductAttributeArray
					new ProductAttribute[0],
					// ProductAttributeArray
					new ProductAttribute[0],
					// java.lang.String
					iNodeFlavor[i].s_type,
					// java.lang.String
					"",
					// short
					(short)0,
					// int
					0,
					// expandedType
					expandedType.EXPANDED);

			iNode[i]=irootNode;
			i++;
		}

		iXNode=new XNode(sName,sType,iNode);
		return iXNode;
	}

	/**
	 * Each pair of characters is parsed as one base-16 byte, so "0aff" gives two bytes, 0x0a and
	 * 0xff, with 255 narrowed to -1 by byteValue; an odd trailing character is ignored by the
	 * length/2 sizing, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String hStr) {
		char[] charArray=hStr.toCharArray();
		byte[] byteArray=new byte[charArray.length/2];
		for(int i=0;i<byteArray.length;i++){
			String curDig = new String(""+charArray[i*2]+charArray[i*2+1]);
			int curByte = Integer.valueOf(curDig, 16).byteValue();
			byteArray[i]=(byte) curByte;
		}
		return byteArray;
	}

	/**
	 * Returns Aliases for the specified Type List.
	 * @param typeList The given type.
	 */
	public static CompoundQueryObject[] toAliases(String[] typeList) {
		WIUtilTrace.println("++++++++++ Utilities:  toAliases ++++++++++", 5);

		// The query model is defined once against the current client id and server host; later
		// calls reuse it even if those change.
		if (vpmQueryModel == null) {
			vpmQueryModel = new VPMQueryModel(WIStaticModel.getClientID(), CommonSupport
					.getServerHost());
			vpmQueryModel.define();
		}
		int valid = 1;
		// basicObjects, basicObjectsAlias and compounds are read as parallel arrays indexed by j,
		// so the alias and compound lists must be at least as long as the basic type list.
		String[] basicObjects = getListOfBasicTypes();
		String[] basicObjectsAlias = vpmQueryModel.getAliasObjectType();

		CompoundQueryObject[] compounds = vpmQueryModel
				.getListOfCompoundObjects();
		WIUtilTrace.println("compounds.length = " + compounds.length);
		CompoundQueryObject wiCompounds[] = null;
		String wiTypeComp = "";
		Vector aliasTargetComp = new Vector(1);
		// aliasTargetComp collects the matches of every entry of typeList, so the returned array
		// holds the matches for all entries.
		for (int i = 0; i < typeList.length; i++) {
			valid = 0;
			System.out.println("TypeList Length is " + basicObjects.length);
			for (int j = 0; j < basicObjects.length; j++) {
				// 1. try to match the type list in a basic type
				if (typeList[i].equals(basicObjects[j])) {
					valid = 1;
					wiTypeComp = typeList[i];
					WIUtilTrace.println("basicType type list = " + wiTypeComp);
					aliasTargetComp.addElement(compounds[j]);
				}
				// 2. try to match the type list in a basic type alias
				else if (typeList[i].equals(basicObjectsAlias[j])) {
					valid = 1;
					wiTypeComp = compounds[j].name;
					WIUtilTrace.println("basicType alias list = "
							+ wiTypeComp);
					aliasTargetComp.addElement(compounds[j]);
					break;
				}
			}
			// 3. try to match the type list in a complex type alias
			if (valid == 0) {
				wiTypeComp = typeList[i];
				wiCompounds = vpmQueryModel
						.getCompoundsFromTypeLate(wiTypeComp);
				if (wiCompounds != null && wiCompounds.length > 0) {
					valid = 1;
					wiTypeComp = wiCompounds[0].name;
					for (int k = 0; k < wiCompounds.length; k++)
						aliasTargetComp.addElement(wiCompounds[k]);
				}
			}
		}
		CompoundQueryObject[] result = 
			new CompoundQueryObject[aliasTargetComp.size()];
		aliasTargetComp.copyInto(result);
		return result;
	}

	/**
	 * Same three-stage matching as the single-argument toAliases, except that stage 3 filters the
	 * late compounds with modType when more than one is returned.
	 */
	public static CompoundQueryObject[] toAliases(String[] typeList,
			String modType) {
		WIUtilTrace.println("++++++++++ Utilities:  toAliases ++++++++++", 5);

		if (vpmQueryModel == null) {
			vpmQueryModel = new VPMQueryModel(WIStaticModel.getClientID(), CommonSupport
					.getServerHost());
			vpmQueryModel.define();
		}
		int valid = 1;
		String[] basicObjects = getListOfBasicTypes();
		String[] basicObjectsAlias = vpmQueryModel.getAliasObjectType();
		CompoundQueryObject[] compounds = vpmQueryModel
				.getListOfCompoundObjects();

		WIUtilTrace.println("compounds.length = " + compounds.length);
		CompoundQueryObject wiCompounds[] = null;
		String wiTypeComp = "";
		Vector aliasTargetComp = new Vector(1);
		// aliasTargetComp collects the matches of each typeList entry, so every entry's matches
		// reach the result.
		for (int i = 0; i < typeList.length; i++) {
			valid = 0;
			System.out.println("TypeList Length is " + basicObjects.length);
			for (int j = 0; j < basicObjects.length; j++) {
				// 1. try to match the type list in a basic type
				if (typeList[i].equals(basicObjects[j])) {
					valid = 1;
					wiTypeComp = typeList[i];
					WIUtilTrace.println("basicType type list = " + wiTypeComp);
					aliasTargetComp.addElement(compounds[j]);
				}
				// 2. try to match the type list in a basic type alias
				else if (typeList[i].equals(basicObjectsAlias[j])) {
					valid = 1;
					wiTypeComp = compounds[j].name;
					WIUtilTrace.println("basicType alias list = "
							+ wiTypeComp);
					aliasTargetComp.addElement(compounds[j]);
					break;
				}
			}
			// 3. try to match the type list in a complex type alias
			if (valid == 0) {
				wiTypeComp = typeList[i];
				wiCompounds = vpmQueryModel
						.getCompoundsFromTypeLate(wiTypeComp);
				if (wiCompounds != null && wiCompounds.length > 0) {
					valid = 1;
					wiTypeComp = wiCompounds[0].name;
					for (int k = 0; k < wiCompounds.length; k++)
					{
						// A single late compound is always kept; the filtering below applies only
						// when the lookup is ambiguous.
						if (wiCompounds.length > 1 ) {

							// For the two instance modType values, only the compound whose name
							// equals modType is kept.
							if (modType.equals("VPMBOPartInstance") || modType.equals("VPMBOProductInstance") )
							{
								if (modType.equals(wiCompounds[k].name))
								{
									aliasTargetComp.addElement(wiCompounds[k]);
								}
							}
							else
							{
								// Otherwise a compound is kept only if the searched type is the
								// last of its simple objects: with simpleObjects {"A","B"}, type
								// "B" matches at h=1=size-1 and is added, while type "A" matches
								// at h=0 and breaks out without adding.
								int size = wiCompounds[k].simpleObjects.length;
								for (int h = 0; h < size; h++)
								{
									if (wiCompounds[k].simpleObjects[h].equals(typeList[i]))
									{
										if (h == size-1)
										{
											aliasTargetComp.addElement(wiCompounds[k]);
										}
										else
											break;
									}
								}
							}
						}
						else
						{
							aliasTargetComp.addElement(wiCompounds[k]);
						}
					}
				}
			}
		}
		CompoundQueryObject[] result = new CompoundQueryObject[aliasTargetComp
		                                                       .size()];
		aliasTargetComp.copyInto(result);
		return result;
	}


	/**
	 * Reads vpmQueryModel without creating it, so it is only called from toAliases after the model
	 * exists.
	 */
	private static String[] getListOfBasicTypes()
	{
		WIUtilTrace.println("++++++++++ Utilities:  getListOfBasicTypes ++++++++++", 5);
		String[] basicModelers = null;

		Vector vmodelers = vpmQueryModel.getObjectTypes();
		basicModelers = new String[vmodelers.size()];
		vmodelers.copyInto(basicModelers);

		return basicModelers;
	}

	public static String getAliasFromNameOfModeler(String objectType, String nameOfModeler) {
		/*
		 * gets the alias associated to a specific modeler
		 */
		String moduleName = null;      
		String[] typeList = new String[1];
		CompoundQueryObject[] result;

		// conventional and easy pb resolution
		if ((objectType == null) && (nameOfModeler == null)) {
			return null;
		}
		typeList[0] = objectType;
		result = toAliases(typeList);
		moduleName = null;      
		// The alias of the first compound whose modeler name equals nameOfModeler is taken.
		for (int i = 0; i < result.length; i++) {
			if (result[i].NameOfModeler.equals(nameOfModeler)) {
				WIUtilTrace.println(" Dno Modeler Name :" + result[i].NameOfModeler);
				WIUtilTrace.println(" Dno Name : " + result[i].name);
				WIUtilTrace.println(" Dno Alias Of : " + result[i].name + " is: " +
						result[i].alias);
				moduleName = result[i].alias; 
				break;
			}            
		}
		// When no compound matches or its alias is empty, the object type itself is returned as
		// the alias.
		if(moduleName == null || "".equals(moduleName) )
			moduleName = objectType;
		return moduleName;
	}

	public static String getNameOfModelerFromAlias(String alias) {
		/*
		 * gets the name of the modeler associated to a specific alias
		 */
		String moduleName = "";      
		String[] typeList = new String[1];
		CompoundQueryObject[] result;

		typeList[0] = alias;
		result = toAliases(typeList);
		for (int i = 0; i < result.length; i++) {
			// A compound matches when its first simple object is the alias itself; if none does,
			// the empty string is returned.
			if (result[i].simpleObjects[0].equals(alias)) {
				WIUtilTrace.println("Modeler Name :" + result[i].NameOfModeler);
				WIUtilTrace.println("Name : " + result[i].name);
				WIUtilTrace.println("Alias Of : " + result[i].name + " is: " +
						result[i].alias);
				moduleName = result[i].NameOfModeler; 
				break;
			}            
		}
		return moduleName;
	}


	public static XNode getTreeXNode(WITreeNode localTree, boolean forceRefresh){
		// When the action-editor server flag is off, the cached XNode is never reused and every
		// call refetches from the server.
		if(!ENOVServerFlags.isActionEditorPCSFunActivated()){
			forceRefresh = true;
		}
		XNode iTreeXNode=null;
		iTreeXNode = localTree.getWIXNode();
		if( iTreeXNode == null || forceRefresh){
			byte null_id[]=null;
			//if the !aflAttachment or !aflAssociatedProduct or !isaKindofAff(affected) or !isaKindofLnk, then it is the root
			if(!(localTree.getType().equals("ENOVIA_AFLAttachement")) && 
					!(localTree.getType().equals("ENOVIA_AFLAssociatedProduct")) && 
					!isaKindofAff(localTree) && 
					!isaKindofLnk(localTree))
				null_id = localTree.getNode().UUID;
			else
				null_id = localTree.getNode().Ref;

			// The fetch always asks for the error dialog; only a non-null result is cached on the
			// tree node, so a failed fetch leaves any earlier cached XNode in place but returns
			// null.
			iTreeXNode = getFullXNode(null_id, true);
			if (iTreeXNode != null){
				localTree.setWIXNode(iTreeXNode);
			}
		}
		return iTreeXNode;
	}

	/**
	 * Runs the VDPGetXNode command with an empty second parameter; on failure it returns null and
	 * shows the server messages only when displayErrorGui is set.
	 */
	public static XNode getXNode(byte[] uid, boolean displayErrorGui) 
	{
		WIUtilTrace.println("Entering Utilities::getXNode");

		XNode rootXNode = null;
		try
		{
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
			CATOctetList iCATOctetList = new CATOctetList(uid);
			appCommand.setParameter("Param0", iCATOctetList);
			appCommand.setParameter("Param1", "");

			if (appCommand.execute())
			{
				rootXNode = appCommand.getXNodeResult("Result");
			}
			else if (displayErrorGui)
			{
				ENOVIMessage[] messages = appCommand.getMessages();
				if (messages != null && messages.length > 0)
				{
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

		WIUtilTrace.println("Exiting Utilities::getXNode");

		return rootXNode;
	}

	/**
	 * Utility method for retrieving the complete XNode object of a root node
	 * @param uid - the Physical id of root node (Actually the initial node is the reference for the obtained xnode!!!)
	 * @param displayErrorGui - a flag indicating whether to display descriptive message in case of error
	 * @return - the complete XNode object
	 */
	public static XNode getFullXNode(byte[] uid, boolean displayErrorGui) 
	{
		WIUtilTrace.println("Entering Utilities::getFullXNode");

		XNode rootXNode = null;
		try
		{
			ENOVIAppCommand appCommand = 
			ENOVAppCommandFactory.createCommand("VDPGetXNode");
			CATOctetList iCATOctetList = new CATOctetList(uid);
			appCommand.setParameter("Param0", iCATOctetList);
			// The only difference from getXNode is the "read" value passed as the second command
			// parameter.
			appCommand.setParameter("Param1", "read");

			if (appCommand.execute())
			{
				rootXNode = appCommand.getXNodeResult("Result");
			}
			else if (displayErrorGui)
			{
				ENOVIMessage[] messages = appCommand.getMessages();
				if (messages != null && messages.length > 0)
				{
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

		WIUtilTrace.println("Exiting Utilities::getFullXNode");

		return rootXNode;
	}

	/**
	 * Utility method for updating all the selected nodes from the given root node/tree
	 * @param treeRootNode - the node under which all selected nodes are belonging
	 * @param selectedNodes - the collection of selected nodes 
	 */
	public static void updateSelectedNodes(WITreeNode treeRootNode, WITreeNode []selectedNodes)
	{
		// Uses "read" as the object type placed on the first key.
		updateSelectedNodes(treeRootNode, selectedNodes, "read");
	}

	/**
	 * Utility method for updating all the selected nodes from the given root node/tree
	 * @param treeRootNode - the node under which all selected nodes are belonging
	 * @param selectedNodes - the collection of selected nodes 
	 * @param object_type - the object type set on the first key sent to the server
	 */
	public static void updateSelectedNodes(
			WITreeNode treeRootNode, 
			WITreeNode []selectedNodes, 
			String object_type){
		WIUtilTrace.println("Entering Utilities::updateSelectedNodes", 5);

		XNode xNodeList0 [] = null;

		try
		{
			// The waiting cursor shown here is always hidden in the finally block, even when the
			// server call throws.
			CommonSupport.showWaitingCursor();
			boolean hasPublicRootNode = false;
			int numberOfBObjectKeys = 0;
			int numberOfSelectedNodes = 0;
			BObjectKey bObjectKeys[] = null;

			// The root gets its own key only when affected-object sorting is enabled on the server
			// and the root itself is of an affected-object type.
			if ( (ENOVServerFlags.isAffObjectSortEnabled()) && isaKindofAff(treeRootNode))
				hasPublicRootNode = true;

			numberOfSelectedNodes = selectedNodes.length;
			// An empty selection sends nothing to the server and leaves every node untouched.
			if (numberOfSelectedNodes > 0)
			{
				numberOfBObjectKeys = numberOfSelectedNodes;
				// With 3 selected nodes and a sorted affected root, 4 keys are built and the root
				// occupies index 3.
				if (hasPublicRootNode)
					numberOfBObjectKeys++;

				bObjectKeys = new BObjectKey[numberOfBObjectKeys];
				for (int iIndex = 0; iIndex < numberOfSelectedNodes; iIndex++)
				{
					WITreeNode selectedNode = selectedNodes[iIndex];

					byte uuid [] = null;
					// Attachments, associated products, affected objects and links are keyed by
					// Ref; every other node is keyed by its UUID.
					if(selectedNode.getType().equals("ENOVIA_AFLAttachement") || 
							selectedNode.getType().equals("ENOVIA_AFLAssociatedProduct") ||
							Utilities.isaKindofAff(selectedNode) || 
							Utilities.isaKindofLnk(selectedNode))
						uuid = selectedNode.getNode().Ref;
					else
						uuid = selectedNode.getNode().UUID;

					bObjectKeys[iIndex] = new BObjectKey("", uuid);
				}       	

				// the root node key is appended after the selected nodes' keys
				if (hasPublicRootNode)
					bObjectKeys[numberOfSelectedNodes] = new BObjectKey("", treeRootNode.getNode().UUID);

				// Only the first key carries the object type; the remaining keys keep the empty
				// string they were built with.
				bObjectKeys[0].object_type=object_type;

				boolean executionFlag = false;

				WIUtilTrace.println("\n##### VDO_GetXNodes : start #####\n");
				ENOVIAppCommand appCommand = 
				ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
				appCommand.setBObjectKeySeqParameter("Param0", bObjectKeys);

				executionFlag = appCommand.execute();

				WIUtilTrace.println("\n##### VDO_GetXNodes : end #####\n");

				if (executionFlag)
				{
					xNodeList0 = appCommand.getXNodeSeqResult("result");

					// Results are applied by position only when the server returns exactly one
					// XNode per key; a count mismatch leaves all nodes unchanged without reporting
					// it.
					if (bObjectKeys.length == xNodeList0.length)
					{
						// Leading entries correspond to the selected nodes
						for (int i = 0; i < numberOfSelectedNodes; i++)
						{
							// Update virtual tree node content with refreshed xnode
							selectedNodes[i].setWIXNode(xNodeList0[i]);
						}

						// The extra trailing result refreshes the root through updateNode instead
						// of replacing its cached XNode with setWIXNode.
						if (hasPublicRootNode)
							treeRootNode.updateNode(xNodeList0[numberOfSelectedNodes]);
					}
				}

				// Server messages are shown whether the command succeeded or failed.
				ENOVIMessage[] messages = appCommand.getMessages();
				if (messages != null && messages.length > 0)
				{
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception during key building or the call is reported as a single generic
			// non-acknowledged message.
			CommonSupport.sendNonAckMessage(
					1,
			"Exception while 'updating selected nodes'.");
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		// The trace dump runs after the finally block and only when tracing is on and the server
		// returned a sequence.
		boolean trace = WIUtilTrace.getActive();
		if ( trace && xNodeList0 != null )
		{
			for (int idx1 = 0; idx1 < xNodeList0.length; idx1++) {
				DumpXnodeSeq(xNodeList0, " XNodeSeq from Utilities.getTreeXNodes");
			}
		}

	}


}
