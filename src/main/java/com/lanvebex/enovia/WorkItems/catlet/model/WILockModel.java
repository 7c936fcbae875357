/*
 * Turns server lock data for work-item tree nodes into a numeric lock code, a lock icon and a
 * localized tooltip, and decides whether lock options apply to a node. Lock data comes either as a
 * batch from the WIModel given to the constructor (WIUpdateLockViewFromServer) or per node from
 * XNode type checks (WIUpdateLockView). In both paths setLockAndTooltip stores the BOLockStatus on
 * the node and asks getTooltipForWISubType for the text and icon. SetWILockInfo then receives a
 * code where 0 means unlocked, 1 locked by the current user, 2 locked by someone else and -1
 * unknown. Two server flags, read once at class load, switch between status-based logic and older
 * per-type lookups.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementDocUtil;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementPartUtil;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.text.MessageFormat;
import java.util.Vector;

public class  WILockModel
{

	/**
	 * Read once when the class loads, so every instance shares the value and nothing here
	 * refreshes it. When set, lock status is stored on nodes together with tooltips and icons;
	 * when clear, only the numeric lock code is updated.
	 */
	public static boolean isflagForSpeUiConsistencyActivated   =  ENOVServerFlags.isSpeUiConsistencyActivated();
	/**
	 * Also read once at class load. It enables the X_bo_type fallback, the caller-controlled icon
	 * switch, and building a bare XNode from the passed type instead of asking the model.
	 */
	public static boolean isflagForAtnEdtPCSActivated          =  ENOVServerFlags.isActionEditorPCSFunActivated();
	private Trace WILockTrace = Trace.getInstance ("WILock");

	/**
	 * Icons handed to the tree node by getTooltipForWISubType. The choice depends on the status
	 * string and, for some statuses, also on the object type.
	 */
	private  final String  WHITE_WHITE_AFFT_LOCK 		= "Resources/16x16_AffectedObject_GreenOnGreenLock.gif";
	private  final String  BLACK_BLACK_AFFT_LOCK 		= "Resources/16x16_AffectedObject_RedOnRedLock.gif";
	private  final String  GRAY_WHITE_AFFT_LOCK ="Resources/16x16_AffectedObject_GrayOnGreenLock.gif";
	private  final String  GRAY_BLACK_AFFT_LOCK ="Resources/16x16_AffectedObject_GrayOnRedLock.gif";
	private  final String  WHITE_GRAY_AFFT_LOCK ="Resources/16x16_AffectedObject_GreenOnGrayLock.gif";
	private  final String  WHITE_BLACK_AFFT_LOCK ="Resources/16x16_AffectedObject_GreenOnRedLock.gif";
	private  final String  BLACK_WHITE_AFFT_LOCK ="Resources/16x16_AffectedObject_RedOnGreenLock.gif";
	private  final String  BLACK_GRAY_AFFT_LOCK ="Resources/16x16_AffectedObject_RedOnGrayLock.gif";
	/**
	 * Gates node.setLockIcon in getTooltipForWISubType. It stays true unless isIconUpdateRequired
	 * changes it while the action-editor flag is on.
	 */
	private boolean isUpdateIcons               = true; 
	/**
	 * Supplies batched lock status, and XNodes looked up by business id, to
	 * WIUpdateLockViewFromServer.
	 */
	private    WIModel             myModel ;

	public WILockModel(WIModel model)
	{
		myModel = model;
	}

	/**
	 * When the action-editor flag is off the argument is ignored, so icons keep updating.
	 */
	public void isIconUpdateRequired(boolean flag){
		if(isflagForAtnEdtPCSActivated)
			isUpdateIcons = flag; 
	} 
	/**
	 * Picks a resource key and an icon from lockStatus.status, refined by objectType. lockStatus
	 * and its status must be non-null because equals is called on them. For example, status
	 * refpart_locked with type VPMBOPartInstance gives the WHITE_WHITE icon and the key
	 * lock_message_lockRefAndPartMsg.
	 */
	public String getTooltipForWISubType(String objectType,BOLockStatus lockStatus, WITreeNode node)
	{
		WILockTrace.println("WILockModel :: getTooltipForWI +++++++++++++++++++++++++");
		String icon = null;
		String messageKey = null;
		WILockTrace.println(new StringBuffer().append("WILockModel :: getTooltipForWI - Get BO lock status ").append(lockStatus.owner).append("\t").append(lockStatus.status).toString());
		// Whole-object locks set no icon. A type outside these four leaves the key null, so the
		// method returns null.
		if (lockStatus.status.equals("locked") || lockStatus.status.equals("other_locked")){
			if (objectType.equals("ENOVIA_VPMTOCVersion")){
				messageKey = "lock_message_lockTOCMsg";}
			else if (objectType.equals("ENOVIA_VPMTPFolderVersion")){
				messageKey = "lock_message_lockFolderMsg";}
			else if (objectType.equals("ENOVIA_VPMDocumentRevision") || objectType.equals("ENOVIA_VPMDocFile")){
				messageKey = "lock_message_lockDocumentMsg";}
			else if (objectType.equals("ENOVIA_VPMProductSpecification")){
				messageKey = "lock_message_lockProdSpec"; 
			} 
		}
		else if (lockStatus.status.equals("other_part_locked")){
			icon = BLACK_GRAY_AFFT_LOCK;
			messageKey = "lock_message_other_lockPartMsg";}
		else if (lockStatus.status.equals("part_locked")){
			icon = WHITE_GRAY_AFFT_LOCK;
			messageKey = "lock_message_lockPartMsg";}
		else if (lockStatus.status.equals("refpart_locked")){
			icon = WHITE_WHITE_AFFT_LOCK;
			if (objectType.equals("VPMBOPartInstance"))
				messageKey = "lock_message_lockRefAndPartMsg";
			else if (objectType.equals("VPMBOProductInstance"))
				messageKey = "lock_message_lockRefAndProdMsg";}
		else if (lockStatus.status.equals("ref_locked")){
			if (objectType.equals("VPMBOPartInstance")){
				icon = GRAY_WHITE_AFFT_LOCK;
				messageKey = "lock_message_lockRefMsg";}
			else if (objectType.equals("ENOVIA_VPMPartVersion"))
				messageKey = "lock_message_lockRefMsg";
			else if (objectType.equals("VPMBOProductInstance")) {
				icon = GRAY_WHITE_AFFT_LOCK;
				messageKey = "lock_message_lockProdInstanceMsg";}
		}
		else if (lockStatus.status.equals("other_refpart_locked")){
			icon = BLACK_BLACK_AFFT_LOCK;
			if (objectType.equals("VPMBOPartInstance")) {
				// If the part and its reference share one owner, the own-lock message is used;
				// otherwise the other-lock message is used. The icon is the same in both cases.
				if(lockStatus.owner.equals(lockStatus.ownerRef))
					messageKey = "lock_message_lockRefAndPartMsg";
				else
					messageKey = "lock_message_other_lockRefAndPartMsg";
			}
			else if (objectType.equals("VPMBOProductInstance")) {
				if(lockStatus.owner.equals(lockStatus.ownerRef))
					messageKey = "lock_message_lockRefAndProdMsg";
				else
					messageKey = "lock_message_other_lockRefAndProdMsg";
			}
		}
		else if (lockStatus.status.equals("other_ref_locked")){
			if (objectType.equals("VPMBOPartInstance")){
				icon = GRAY_BLACK_AFFT_LOCK;
				messageKey = "lock_message_other_lockRefMsg";}
			else if (objectType.equals("VPMBOProductInstance")){
				icon = GRAY_BLACK_AFFT_LOCK;
				messageKey = "lock_message_lockProdInstanceMsg";}
			else if (objectType.equals("ENOVIA_VPMPartVersion")) 
				messageKey = "lock_message_lockRefMsg";
		}
		else if (lockStatus.status.equals("part_other_ref_locked")){
			icon = WHITE_BLACK_AFFT_LOCK;
			if (objectType.equals("VPMBOPartInstance"))
				messageKey = "lock_message_other_lockRefAndPartMsg";
			else if (objectType.equals("VPMBOProductInstance"))
				messageKey = "lock_message_other_lockRefAndProdMsg";}
		else if (lockStatus.status.equals("ref_other_part_locked")){
			icon = BLACK_WHITE_AFFT_LOCK;
			if (objectType.equals("VPMBOPartInstance")) 
				messageKey = "lock_message_other_lockRefAndPartMsg";
			else if (objectType.equals("VPMBOProductInstance"))
				messageKey = "lock_message_other_lockRefAndProdMsg";}       
		else {
			messageKey= "lock_message_lockObjectMsg";
		}

		// This runs even when icon is null, which clears any icon set earlier on the node.
		if (isUpdateIcons)
			node.setLockIcon(icon);

		WILockTrace.println(new StringBuffer().append("WILockModel :: getTooltipForWI - Get message key ").append(messageKey).toString());
		// The leading null fills slot {0}, so the message pattern sees the owner as {1} and the
		// reference owner as {2}.
		if (messageKey != null)
			return  MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(messageKey), null, lockStatus.owner, lockStatus.ownerRef);

		return null;     
	}
	/**
	 * return true if the node is docuemnt/part/ARpart/productinstance,
	 * false otherwise
	 */
	private boolean isLockableNode(XNode xnode) {
		// Any one match among the document, part, AR and product-instance checks is enough. A null
		// xnode is traced and treated as not lockable.
		ChangeManagementDocUtil cmDirUtil  = new ChangeManagementDocUtil();
		if (xnode!= null){ 
			if (cmDirUtil.isDoc(xnode))
				return true;
			if (ChangeManagementPartUtil.isPart(xnode)) //all part types
				return true;
			if (ChangeManagementPartUtil.isAR(xnode))
				return true;
			if (ChangeManagementPartUtil.isProdInst(xnode)) // lock/unlock option for Product Instance
				return true;      
		}
		else{
			WILockTrace.println("+++++ xnode is null !! +++++");
		}
		return false;
	}

	/**
	 * return true if the lock option is available for the type of the node,
	 * false otherwise.
	 */

	public boolean IsLockOptionAvailable(WITreeNode node) 
	{

		// The type string drives the check; the node's own XNode is used only when no type string
		// is found.
		String type = node.getValue("X_type");   
		// With the action-editor flag on, an empty X_type falls back to X_bo_type.
		if(isflagForAtnEdtPCSActivated &&(type==null || type.equals("")))
			type = node.getValue("X_bo_type");
		if (type != null && !type.equals("")) {
			// The clone's Type is replaced by the value getBasicType returns, so the lockability
			// checks see that type instead of the node's own.
			String basicType = new ENOVTypesManager().getBasicType(type);

			XNode xnode = null;   
			// a clone of the original so that its change do not affect the tree node.
			xnode = (XNode) new EnovXNode(node).xnode.clone();
			xnode.Type=basicType;
			return isLockableNode(xnode);
		} else {
			return isLockableNode(Utilities.getTreeXNode(node, false));
		}

	}



	/**
	 * go through all the objects selected and update their lock information from the server.
	 * @param objects
	 * @param vObjType
	 * @return true if at least one object was updated, false otherwise.
	 */

	public boolean WIUpdateLockViewFromServer(Vector objects, Vector vObjType) {
		// objects and vObjType are parallel: entry i of vObjType is the type string for node i, so
		// vObjType needs at least objects.size() entries.
		boolean lockUnlockNeeded = false;

		Vector patsToLock = new Vector(objects.size());
		Vector busIds = new Vector(objects.size());
		// get tree nodes associated with objects
		for (int i = 0; i < objects.size(); i++) {
			WITreeNode node = ((WITreeNode) objects.get(i));
			patsToLock.add((String)vObjType.get(i));
			// build a vector of business ids from nodes.
			// build a vector of associated types !
			busIds.add(node.getNode().Ref);
		}
		// we call to the model
		BOLockStatus[] lockStatus=myModel.getObjectsLockStatus(busIds,patsToLock); 

		for (int i = 0; i < objects.size(); i++) {

			WITreeNode wiTreeNode = ((WITreeNode) objects.get(i));
			System.out.println(lockStatus[i].status);
			// Tooltip and icon are refreshed only under the consistency flag, while the numeric
			// lock code below is set in every case.
			if(isflagForSpeUiConsistencyActivated)
			{
				XNode xnode = null;
				if(isflagForAtnEdtPCSActivated)
				{
					// A bare XNode carrying only the passed type is enough, because
					// setLockAndTooltip reads only its Type.
					xnode=new XNode();
					xnode.Type= (String)vObjType.get(i);	
				}
				else
				{
					xnode = myModel.getXNode(wiTreeNode.getNode().Ref);
				}
				setLockAndTooltip(xnode, wiTreeNode, lockStatus[i]);                
			}
			wiTreeNode.SetWILockInfo(getCreatedObjectLockState(lockStatus[i]));
			// This is set for each node, so the result is true exactly when objects is non-empty.
			lockUnlockNeeded = true;         
		}
		return lockUnlockNeeded;
	}


	/**
	 * Maps a status to 0 when it is unlocked, 1 when it is locked and the owner equals the current
	 * user ignoring case, and 2 when another owner holds it. The result is -1 when lockStatus is
	 * null, the user name is empty, or the status check throws. Example: status locked, owner USR1
	 * and current user usr1 give 1.
	 */
	private int getCreatedObjectLockState (BOLockStatus lockStatus){

		int newLockState = -1;
		if(lockStatus != null){
			boolean isLockStatus = false;
			boolean isOwner = false;

			try{
				isLockStatus = ! lockStatus.status.equals("unlocked");
			}
			catch(java.lang.StringIndexOutOfBoundsException sioob){
				return newLockState;
			}

			String userName = "";

			userName = ENOVTypesManager.getCurrentUser();
			userName = userName.toLowerCase();
			// This check comes before the unlocked test, so an empty user name yields -1 even for
			// an unlocked status.
			if (userName.equals("")){
				return newLockState;
			}

			String lockOwner = lockStatus.owner.toLowerCase();

			if (lockOwner.equals(userName)){
				isOwner = true;
			}

			if (!isLockStatus){
				newLockState = 0;
			}
			else if (isLockStatus && isOwner){
				newLockState = 1;
			}
			else if (isLockStatus && !isOwner){
				newLockState = 2;
			}
		}
		return newLockState;
	}

	/**
	 * change the node tool tip and modify its information if needed
	 * returns true if the lock information of the node was updated
	 */ 

	public boolean WIUpdateLockView(WITreeNode wITreeNode) {
		boolean lockUnlockNeeded = false;
		XNode xnode = Utilities.getTreeXNode(wITreeNode, false);   
		BOLockStatus nodeLockStatus=null;
		// Status is fetched only under the consistency flag. Otherwise null is passed and the
		// overload skips the tooltip step.
		if(isflagForSpeUiConsistencyActivated)
			nodeLockStatus = BOLockStatusUtility.getLockStatus(xnode);
		lockUnlockNeeded = WIUpdateLockView(wITreeNode, xnode, nodeLockStatus);
		return lockUnlockNeeded;
	} 

	/**
	 * change the node tool tip and modify its information if needed
	 * returns true if the lock information of the node was updated
	 */ 
	public boolean WIUpdateLockView(WITreeNode wITreeNode, XNode xnode, BOLockStatus nodeLockStatus) {
		// Tries the node as a document, a part, an AR node, a product instance and finally a
		// product specification, returning true once a branch decides. A false result means
		// SetWILockInfo was never called.
		boolean lockUnlockNeeded = false;

		if(nodeLockStatus!=null)
		{	  
			// This must run before the product-instance branch, which reads back the status stored
			// on the node here.
			setLockAndTooltip(xnode, wITreeNode, nodeLockStatus);    	          
		}


		ChangeManagementDocUtil cmDirUtil   = new ChangeManagementDocUtil();
		if (cmDirUtil.isDoc(xnode))
		{
			WILockTrace.println("++++++++++  Document Type  ++++++++++");

			// Codes 1, 2 and 0 pass through unchanged and 100 becomes -1. Any other code leaves
			// the node untouched and lets the part checks run.
			int docLock = cmDirUtil.getLockStatus(xnode);
			if(docLock == 1) {
				wITreeNode.SetWILockInfo(1);
				lockUnlockNeeded = true;
			}

			else if (docLock ==2) {
				wITreeNode.SetWILockInfo(2);
				lockUnlockNeeded = true;
			}
			else if (docLock ==0){
				wITreeNode.SetWILockInfo(0);
				lockUnlockNeeded = true;
			}
			else if (docLock == 100){
				wITreeNode.SetWILockInfo(-1);
				lockUnlockNeeded = true;
			}
			if (lockUnlockNeeded) 
				return true;
		}
		if (ChangeManagementPartUtil.isPart(xnode)) 
		{

			int partHLock = 0;
			int partLock = 0;
			// The consistency flag chooses between the plain and the HLock status query for the
			// first value.
			if(isflagForSpeUiConsistencyActivated) {            
				partLock=ChangeManagementPartUtil.getLockStatus(xnode);
			} else {
				partLock=ChangeManagementPartUtil.getLockStatus_HLock(xnode);
			}
			// An unlocked part returns at once, before the instance or reference checks.
			if (partLock==0) {
				wITreeNode.SetWILockInfo(0);
				return true;
			}
			if (ChangeManagementPartUtil.isPartInst(xnode)) {
				if(isflagForSpeUiConsistencyActivated) {            
					// Codes 1, 4 and 5 all map to 1. An unmatched code falls through to the HLock
					// lookup below.
					switch (partLock) {
					case 1:
						wITreeNode.SetWILockInfo(1);
						lockUnlockNeeded = true;
						break;
					case 2:
						wITreeNode.SetWILockInfo(2);
						lockUnlockNeeded = true;
						break;
					case 4:
						wITreeNode.SetWILockInfo(1);
						lockUnlockNeeded = true;
						break;
					case 5:
						wITreeNode.SetWILockInfo(1);
						lockUnlockNeeded = true;
						break;
					case 0:  
						wITreeNode.SetWILockInfo(0); 
						lockUnlockNeeded = true;
						break;
					default:
						break;
					}
					if (lockUnlockNeeded) 
						return true;
				}

				// Reached when the flag is off or the switch matched nothing. HLock 5 maps to 1,
				// codes 2 and 0 pass through, and other codes continue to the reference check.
				partHLock = ChangeManagementPartUtil.getLockStatus_HLock(xnode);
				if (partHLock == 5) {
					wITreeNode.SetWILockInfo(1);
					lockUnlockNeeded = true;
				} else if (partHLock ==2) {
					wITreeNode.SetWILockInfo(2);
					lockUnlockNeeded = true;
				} else if (partHLock ==0){
					wITreeNode.SetWILockInfo(0);
					lockUnlockNeeded = true;
				}
				if (lockUnlockNeeded) 
					return true;
			}
			if (ChangeManagementPartUtil.isPartRef(xnode)) {

				int refPartLock = ChangeManagementPartUtil.getLockStatus(xnode);
				// The branch returns true even when the code matches none of these, leaving the
				// node's lock code unchanged.
				if (refPartLock == 4 || refPartLock == 1) {
					wITreeNode.SetWILockInfo(1);
				} else if (refPartLock ==2) {
					wITreeNode.SetWILockInfo(2);
				} else if (refPartLock ==0){
					wITreeNode.SetWILockInfo(0);
				}
				return true;   
			}
		}
		if (ChangeManagementPartUtil.isAR(xnode)) {
			int arPartLock = ChangeManagementPartUtil.getARLock(xnode);
			if (arPartLock == 1) {
				wITreeNode.SetWILockInfo(1);
				lockUnlockNeeded = true;
			} else if (arPartLock ==2) {
				wITreeNode.SetWILockInfo(2);
				lockUnlockNeeded = true;
			} else if (arPartLock ==0){
				wITreeNode.SetWILockInfo(0);
				lockUnlockNeeded = true;
			}
			if (lockUnlockNeeded) 
				return true;
		}
		if (ChangeManagementPartUtil.isProdInst(xnode)) {
			if(isflagForSpeUiConsistencyActivated)
			{ 
				// Reads the status that setLockAndTooltip stored on the node; null marks the node
				// unlocked. An empty owner also gives 0; otherwise the owner is compared with the
				// current user ignoring case.
				BOLockStatus prodInstLockStatus=wITreeNode.getNodeLockStatus();
				String currentUser = ENOVTypesManager.getCurrentUser();
				if(prodInstLockStatus==null)
				{
					wITreeNode.SetWILockInfo(0);
					return true;
				}
				if(prodInstLockStatus.owner.equals("") )
				{
					wITreeNode.SetWILockInfo(0);
					lockUnlockNeeded = true;
				}
				else if (currentUser.equalsIgnoreCase( prodInstLockStatus.owner)) {

					wITreeNode.SetWILockInfo(1);
					lockUnlockNeeded = true;
				} else  {
					wITreeNode.SetWILockInfo(2);
					lockUnlockNeeded = true;
				}
				if (lockUnlockNeeded) 
					return true;
			}
			// Without the flag, the code comes from getProdInstLock with the same 1, 2 and 0
			// mapping.
			int prodInstLock = ChangeManagementPartUtil.getProdInstLock(xnode);
			if (prodInstLock == 1) {
				wITreeNode.SetWILockInfo(1);
				lockUnlockNeeded = true;
			} else if (prodInstLock ==2) {
				wITreeNode.SetWILockInfo(2);
				lockUnlockNeeded = true;
			} else if (prodInstLock ==0){
				wITreeNode.SetWILockInfo(0);
				lockUnlockNeeded = true;
			}
			if (lockUnlockNeeded) 
				return true;
		}

		// Reached only when no earlier branch returned; the code then comes from
		// getCreatedObjectLockState.
		if(isflagForSpeUiConsistencyActivated && nodeLockStatus != null && xnode.Type.equals("ENOVIA_VPMProductSpecification"))
		{
			wITreeNode.SetWILockInfo(getCreatedObjectLockState(nodeLockStatus));
			lockUnlockNeeded = true;
		}

		return lockUnlockNeeded;
	}

	private void setLockAndTooltip(XNode xnode, WITreeNode wiTreeNode, BOLockStatus lockStatus) {
		// An empty or unlocked status clears all three node fields, so no stale icon or tooltip
		// remains after an unlock. Otherwise the status is stored first and the tooltip is built
		// afterwards; that call may also replace the icon and needs a non-null xnode.
		if(lockStatus == null || lockStatus.status.equals("") || lockStatus.status.equals("unlocked"))
		{
			wiTreeNode.setNodeLockStatus(null);
			wiTreeNode.setLockIcon(null);;
			wiTreeNode.setToolTip(null);
			WILockTrace.println("WICATlet :: setLockAndTooltip - Set the lock status = NULL and tool tip = NULL to the tree node.");
		}
		else 
		{
			wiTreeNode.setNodeLockStatus(lockStatus);
			wiTreeNode.setToolTip(getTooltipForWISubType(xnode.Type, lockStatus, wiTreeNode));
			WILockTrace.println("WICATlet :: setLockAndTooltip - Set the lock status and tool tip to the tree node.");
		}
	}

	/**
	 * Adds product specifications to the types isLockableNode accepts. xnode must be non-null
	 * because its Type is read before isLockableNode's own null check.
	 */
	private boolean isSmartLockableNode(XNode xnode) {
		if (xnode.Type.equals("ENOVIA_VPMProductSpecification"))
			return true;
		return isLockableNode(xnode);
	}

	/**
	 * Uses the same lookup as IsLockOptionAvailable but without the X_bo_type fallback, so an
	 * empty X_type always uses the node's own XNode.
	 */
	public boolean isSmartLockOptionAvailable(WITreeNode node) {
		String type = node.getValue("X_type");
		if (type != null && !type.equals("")) {
			String basicType = new ENOVTypesManager().getBasicType(type);

			XNode xnode = null;
			// a clone of the original so that its change do not affect the tree node.
			xnode = (XNode) new EnovXNode(node).xnode.clone();
			xnode.Type=basicType;
			return isSmartLockableNode(xnode);
		} else {
			return isSmartLockableNode(Utilities.getTreeXNode(node, false));
		}   
	}

}
