/*
 * Backs a write-mode sheet editor table whose rows are XNodes, adding per-row lock, updatability,
 * dirty, error and per-cell editability and sensibility state to what the superclass holds. Rows
 * enter through add, optionally running the init user exit, and edits go through setValueAt and
 * setValueInXNode, which write into the row's XNode, mark the cell dirty and may run the
 * modify-check user exit. Its result feeds UpdateAttributesModfiedbyUE, which records editability
 * and sensibility changes in temporary maps. updateModificationsOnServer sends dirty nodes through
 * the IdentityCardModel and promotes temporary state to permanent, while
 * cancelModificationsNotUpdatedOnServer discards it and re-fetches the rows. isCellEditable
 * combines state from setLock and setUpdatable, so both must run for a row before any of its cells
 * can become editable.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSXNodeUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VPMFilterAttributeOrder;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.StoredAttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVOptionPane;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.sheeteditor.util.XNodeUtils;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Most per-row maps below are Hashtables keyed by the row's XNode object. Whenever a row is
 * replaced by a new XNode, callers re-run setLock and move the updatable entry so the maps keep
 * pointing at the node now stored in ListOfXNodes.
 */
public class VPMSheetModel2 extends VPMSheetModel {

	/**
	 * Server-side access point built from the client id and server host; used to re-fetch nodes,
	 * apply transitions and push updates.
	 */
	private IdentityCardModel model;

	private boolean allowAutoUpdateOnServer = false;

	/**
	 * Maps an XNode to the lock status string read from it, or to an empty string for node types
	 * setLock does not handle individually; isLocked reads it per column entity.
	 */
	private Hashtable lockedObjects = new Hashtable();

	/**
	 * Holds each node whose isUpdatableForEdit result was positive, mapped to itself; isUpdatable
	 * relies on key presence only.
	 */
	private Hashtable updatableObjects = new Hashtable();

	/**
	 * Part-instance rows whose own isUpdatableForEdit result was negative; an entry makes that
	 * row's ENOVIA_VPMItemInstance columns read-only.
	 */
	private Hashtable updatableObjects2 = new Hashtable();

	/**
	 * Maps an XNode to a Hashtable of dirty-cell keys, each key stored as its own value; a node is
	 * present only while it has unsaved changes.
	 */
	private Hashtable dirtyObjects = new Hashtable();

	/**
	 * Same shape as dirtyObjects but for cells a user exit flagged in error; removeError drops a
	 * node once its last key is gone, so a present node has at least one error key.
	 */
	private Hashtable errorObjects = new Hashtable();

	/**
	 * Editability overrides (key to Boolean) produced during editing and not yet applied; promoted
	 * into editabilityModifiedObjects after a successful server update and cleared on cancel.
	 */
	private Hashtable editabilityModifiedObjectsTemp = new Hashtable();

	/**
	 * Editability overrides that survive cancel; isEditable reads them first and lets the
	 * temporary map win on the same key.
	 */
	private Hashtable editabilityModifiedObjects = new Hashtable();

	private Hashtable sensibleObjects = new Hashtable();

	/**
	 * Pending sensibility overrides, handled like editabilityModifiedObjectsTemp: promoted on a
	 * successful update, cleared on cancel.
	 */
	private Hashtable sensibilityModifiedObjectsTemp = new Hashtable();

	private Hashtable sensibilityModifiedObjects = new Hashtable();

	/**
	 * UUID byte arrays of objects that were successfully updated on the server, each at most once;
	 * cancel uses it to decide whether to re-run the init user exit.
	 */
	private Vector appliedObjects = new Vector();

	/**
	 * When false, add defers to the superclass and the init, close and last-process user exits are
	 * skipped.
	 */
	private boolean performUserExits = false;

	public static final String DIRTY = "Dirty";

	public static final String UPDATE_OK = "UpdateOK";

	public static final String UPDATE_FAILED = "UpdateFailed";

	/**
	 * Set from outside through setLockOrUnlock; update re-runs the init user exit only for nodes
	 * found here, and update(XNode[]) clears it afterwards.
	 */
	private HashMap successfullyLockedObjects = new HashMap();

	/**
	 * Raised by addListValue when the value is already in the list; setValueInXNode resets it and
	 * returns null so the edit is dropped.
	 */
	private boolean isDuplicateValueOfMVA=false;
	
	/**
	 * Passes the "write" mode to the superclass; the same mode is used for every translation and
	 * fetch in this class.
	 */
	public VPMSheetModel2(AbstractTableModel model) {
		super(model, "write");
		this.model = new IdentityCardModel(CommonSupport.getClientId(),
				CommonSupport.getServerHost());
	}

	/**
	 * Without user exits the superclass handles the row; otherwise the row is translated, passed
	 * to the init user exit, and a column is added for each attribute in view order.
	 */
	public void add(XNode xnode) {
		if (!performUserExits) {
			super.add(xnode);
			return;
		}

		XNode[] xnodeArray = new XNode[1];
		xnodeArray[0] = xnode;

		trace.println("---->VPMSheetModel2.add", 5);
		// Translation works on an array, so the translated node is read back from the array
		// afterwards.
		VPMNLSXNodeUtility.translateXNodeToExternalValues(xnodeArray, "write");
		xnode = xnodeArray[0];
		
		// The untouched copy lets the attribute loop compare pre-exit values against what the init
		// user exit returns and mark changed cells dirty.
		XNode copyOfOriginalXNode = VpmUtilities.deepCopyXNode(xnode);
		
		objectDescription objectdesc = AttributeManager.performInitUserExit(xnode);
		VPMFilterAttributeOrder filter = new VPMFilterAttributeOrder(objectdesc);
		int attrNumber = filter.getAttributeNumber();

		// The row is appended before the loop because updateCellSpecificInfo and
		// StoreAttributeModifiedByUE look up the row index with indexOf, which would give -1 for a
		// node not yet in the list.
		ListOfXNodes.addElement(xnode);
		trace.println("VPMSheetModel2::add() number of attributes is " + attrNumber);
		boolean isAddWithError = false;
		for(int i = 0; i < attrNumber; i++) {
			AttributeIDL attr = filter.getAttributeFromViewIndex(i).getAttribut();

			// The shared attributeIDL field carries the current attribute through the
			// dirty-marking call and is reset to null afterwards.
			attributeIDL = attr;

			// Only enabled attributes that already exist on the pre-exit copy are compared;
			// attributes the exit introduced are shown but never marked dirty here.
			if(null != attr && attr.enabled && XNodeUtils.getXNodeAttribute(copyOfOriginalXNode,attr.objectindex,attr.attributename)!=null){
				StoreAttributeModifiedByUE(attributeIDL,copyOfOriginalXNode,xnode);
				markDirtyIfValueChanged(attributeIDL,isAddWithError,copyOfOriginalXNode,xnode);				
			}

			AttributeIDL attribut = attributeIDL;

			attributeIDL =  null;

			ProductAttribute productAttr = XNodeUtils.getXNodeAttribute(xnode,attribut.objectindex,  attribut.attributename);
			//get name of the previous attr to be inserted to set its position.
			String prevAttrName = null;
			// The previous attribute in view order positions the new column; the first attribute
			// passes null.
			if (i > 0) {
				prevAttrName = 	filter.getAttributeFromViewIndex(i-1).getAttribut().attributename;
			}
			super.addColumnForAttribute(xnode, productAttr,attribut, prevAttrName);

			if (attribut != null && attribut.enabled) {
				updateCellSpecificInfo(xnode, attribut);
			}
		}
		// Announces the single appended row, then a full data change so cells refreshed by the
		// loop are repainted.
		ParentModel.fireTableRowsInserted(ListOfXNodes.size() - 1, ListOfXNodes.size() - 1);
		ParentModel.fireTableDataChanged();
	}

	public void setPerformUserExits(boolean performUserExits) {
		this.performUserExits = performUserExits;
	}

	public void setAutoUpdate(boolean allowAutoUpdateOnServer) {
		this.allowAutoUpdateOnServer = allowAutoUpdateOnServer;
	}

	/**
	 * Refreshes this node's entry in lockedObjects from its current lock status; which statuses
	 * count as locked depends on the node type.
	 */
	public void setLock(XNode xnode) {
		if(xnode==null) return;
		BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(xnode);
		// Part versions are recorded only when the reference itself is locked.
		if(xnode.Type.equals("ENOVIA_VPMPartVersion")) {
			if(lockStatus.status.equals("ref_locked")){
				if(!lockedObjects.containsKey(xnode)) {
					lockedObjects.put(xnode, lockStatus.status);
				}
				else {
					lockedObjects.remove(xnode);
					lockedObjects.put(xnode, lockStatus.status);
				}
			} else if(lockedObjects.containsKey(xnode)) {
				lockedObjects.remove(xnode);
			}
		} else if(xnode.Type.equals("VPMBOPartInstance")) {
			// For part instances, any status that locks the reference, the part or both is
			// recorded, so isLocked can later decide per column entity which side is locked.
			if(lockStatus.status.equals("refpart_locked") 
					|| lockStatus.status.equals("ref_locked")
					|| lockStatus.status.equals("part_locked")
					|| lockStatus.status.equals("ref_other_part_locked")
					|| lockStatus.status.equals("part_other_ref_locked")){
				if(!lockedObjects.containsKey(xnode)) {
					lockedObjects.put(xnode, lockStatus.status);
				} else {
					lockedObjects.remove(xnode);
					lockedObjects.put(xnode, lockStatus.status);
				}
			} else if(lockedObjects.containsKey(xnode)) {
				lockedObjects.remove(xnode);
			}
		}else if(xnode.Type.equals("ENOVIA_VPMAlternateRelation")) {
			if(lockStatus.status.equals("locked")){
				if(!lockedObjects.containsKey(xnode)) {
					lockedObjects.put(xnode, lockStatus.status);
				}
				else {
					lockedObjects.remove(xnode);
					lockedObjects.put(xnode, lockStatus.status);
				}
			} else if(lockedObjects.containsKey(xnode)) {
				lockedObjects.remove(xnode);
			}
			return;
		} else if(xnode.Type.equals("ENOVIA_VPMDocumentRevision") ||
				xnode.Type.equals("ENOVIA_VPMDocFile")) {
			// For documents, a lock held by another login is rewritten as other_locked with
			// substatus "00000" before storing. A node not yet in the map is never added with
			// other_locked, while an existing entry is overwritten with it.
			if(lockStatus.status.equals("locked")
					|| lockStatus.status.equals("other_locked")){
				// The current user is upper-cased but the owner comparison ignores case, so e.g.
				// owner "abc" and login "ABC" count as the same user.
				String mylogin = ENOVTypesManager.getCurrentUser().toUpperCase();
				if(lockStatus.owner != null && !lockStatus.owner.equalsIgnoreCase(mylogin)){
					lockStatus.status = "other_locked";
					lockStatus.substatus = "00000";
				}
				if(!lockedObjects.containsKey(xnode)) {
					if (!lockStatus.status.equals("other_locked")) lockedObjects.put(xnode, lockStatus.status);
				} else {
					lockedObjects.remove(xnode);
					lockedObjects.put(xnode, lockStatus.status);
				}
			} else if(lockedObjects.containsKey(xnode)) {
				lockedObjects.remove(xnode);
			}
		} else if(xnode.Type.equals("ENOVIA_VPMAssemblyRelation")) {
			if(lockStatus.status.equals("locked")){
				if(!lockedObjects.containsKey(xnode)) {
					lockedObjects.put(xnode, lockStatus.status);
				}
				else {
					lockedObjects.remove(xnode);
					lockedObjects.put(xnode, lockStatus.status);
				}
			} else if(lockedObjects.containsKey(xnode)) {
				lockedObjects.remove(xnode);
			}
		} else if (PCModel.IsLockProdSpecSupported() == true && xnode.Type.equals("ENOVIA_VPMProductSpecification")) {
			if(lockStatus.status.equals("locked")){
				if(!lockedObjects.containsKey(xnode)) {
					lockedObjects.put(xnode, lockStatus.status);
				}
				else {
					lockedObjects.remove(xnode);
					lockedObjects.put(xnode, lockStatus.status);
				}
			} else if(lockedObjects.containsKey(xnode)) {
				lockedObjects.remove(xnode);
			}
		} else if(!lockedObjects.containsKey(xnode)) {
			lockedObjects.put(xnode,"");
		}
	}

	/**
	 * Null array is ignored; each element goes through setLock(XNode), which also ignores null
	 * elements.
	 */
	public void setLock(XNode[] xnodes) {
		if(xnodes==null) return;
		for(int index = 0; index < xnodes.length; index++)
			setLock(xnodes[index]);
	}

	/**
	 * Queries the server for edit permission and refreshes this node's updatableObjects entry;
	 * only a positive result counts, so zero and negative both remove it.
	 */
	public void setUpdatable(XNode xnode) {
		if(xnode==null) return;
		int isUpdatable = 0;
		// A part instance is judged twice: its part reference decides updatableObjects, and the
		// instance itself decides updatableObjects2, which gates only the item-instance columns.
		if(xnode.Type.equals("VPMBOPartInstance")) {
			// The reference view is built from the instance's first two nodes, not fetched from
			// the server.
			XNode partRef = convertPartToPartRef(xnode);

			CommonSupport.showWaitingCursor();
			isUpdatable = VpmModel.isUpdatableForEdit(partRef);
			CommonSupport.hideWaitingCursor();

			int isUpdatable2 = 0;
			CommonSupport.showWaitingCursor();
			isUpdatable2 = VpmModel.isUpdatableForEdit(xnode);
			CommonSupport.hideWaitingCursor();

			if(isUpdatable2 < 0) {
				if(!updatableObjects2.containsKey(xnode)) {
					updatableObjects2.put(xnode, xnode);
				}
			} else if (updatableObjects2.containsKey(xnode)) {
				updatableObjects2.remove(xnode);
			}
		} else if(xnode.Type.equals("ENOVIA_VPMPartVersion")) {
			CommonSupport.showWaitingCursor();
			isUpdatable = VpmModel.isUpdatableForEdit(xnode);
			CommonSupport.hideWaitingCursor();
		} else { // part master, relation, document,...
			CommonSupport.showWaitingCursor();
			isUpdatable = VpmModel.isUpdatableForEdit(xnode);
			CommonSupport.hideWaitingCursor();
		}
		if(isUpdatable > 0) {
			if(!updatableObjects.containsKey(xnode)) {
				updatableObjects.put(xnode, xnode);
			}
		} else if(updatableObjects.containsKey(xnode)) {
			updatableObjects.remove(xnode);
		}
	}

	/**
	 * The waiting cursor spans the whole batch; each per-node call also toggles it around its
	 * server queries.
	 */
	public void setUpdatable(XNode[] xnodes) {
		if(xnodes==null) return;
		CommonSupport.showWaitingCursor();
		for(int index = 0; index < xnodes.length; index++)
			setUpdatable(xnodes[index]);
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Returns the type of the first row, or null when there are no rows or that row is null.
	 */
	public String getCurrentType() {
		if(ListOfXNodes!=null && this.ListOfXNodes.size()>0) {
			XNode xnode = (XNode)this.ListOfXNodes.elementAt(0);
			if(xnode != null) {
				return xnode.Type;
			} else {
				return null;
			}
		} else {
			return null;
		}

	}

	/**
	 * Finds rows whose last node has the same UUID as the given node, re-fetches each from the
	 * server and swaps it into the table, refreshing lock and updatable state.
	 */
	public void update(XNode xnode){
		if(xnode == null) return;
		
		int index = this.ListOfXNodes.size();

		CommonSupport.showWaitingCursor();
		boolean isUpdated = false;
		for(int i = 0; i < index; i++) {
			XNode xn = (XNode)ListOfXNodes.elementAt(i);
			// use the xnode returned from the server to update
			if(VpmUtilities.areByteArraysEqual(xnode.Nodes[xnode.Nodes.length-1].UUID, xn.Nodes[xnode.Nodes.length-1].UUID)) {
				// The server copy, not the passed node, becomes the row; a null fetch leaves the
				// row as it was.
				XNode xnUpdated = model.getXNode(xn.Nodes[xn.Nodes.length-1].UUID,"write");
				if (xnUpdated != null) {
					isUpdated = true;
					VPMNLSXNodeUtility.translateXNodeToExternalValues(new XNode[]{xnUpdated},"write");
					// User exits are re-run only for nodes registered through setLockOrUnlock,
					// i.e. whose lock state was just changed.
					if(this.performUserExits && isLockOrUnlock(xnUpdated)){
						XNode copyOfOriginalXNode = VpmUtilities.deepCopyXNode(xnUpdated);
						BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(xnUpdated);
						// Still locked after the change: the init user exit runs again, each
						// enabled attribute is compared and its cell state refreshed, then column
						// descriptions take the exit's attributes.
						if(!lockStatus.status.equals("unlocked")){
							objectDescription objectdesc = AttributeManager.performInitUserExit(xnUpdated);
							VPMFilterAttributeOrder filter = new VPMFilterAttributeOrder(objectdesc);
							int attrNumber = filter.getAttributeNumber();
							trace.println("VPMSheetModel2::update() number of attributes is " + attrNumber);
							
							boolean isUpdateWithError = false;
							int j=0;
							for(j = 0; j < attrNumber; j++) {
								AttributeIDL attr = filter.getAttributeFromViewIndex(j).getAttribut();
								if(null != attr && attr.enabled && XNodeUtils.getXNodeAttribute(copyOfOriginalXNode,attr.objectindex,attr.attributename)!=null){
									StoreAttributeModifiedByUE(attr,copyOfOriginalXNode,xnode);
									markDirtyIfValueChanged(attr,isUpdateWithError,copyOfOriginalXNode,xnode);
								}
								if (null != attr && attr.enabled){
									trace.println("Cell specific info to be updated for attribute"+attr.attributename);
									updateCellSpecificInfo(xnUpdated, attr);
									
								}
							}
							// Copies the exit's attribute definitions into the matching column
							// descriptions, matched by attribute name and object index, stopping
							// at the first match per attribute.
							for(j = 0; j < attrNumber; j++) {
								AttributeIDL attr = filter.getAttributeFromViewIndex(j).getAttribut();
								if(attr.enabled) {
									for(int col = 0; col < getColumnCount(); col++) {
										ColumnDescription columnDesc = getColumnDescription(col);
										AttributeIDL attrIDL = columnDesc.getAttribute();										
										if(attrIDL.attributename.equals(attr.attributename) && attrIDL.objectindex.equals(attr.objectindex)) {
											columnDesc.setAttribute(attr);
											setColumnDescription(col,columnDesc);
											break;
										}
									}
								}
							}
						}
						else{
							// Unlocked: only the column descriptions are refreshed from the init
							// user exit; no cell is marked dirty.
							BOLockStatus status = BOLockStatusUtility.getLockStatus(xnUpdated);
							if(status.status.equals("unlocked")) {
								objectDescription objectdesc = AttributeManager.performInitUserExit(xnUpdated);
								VPMFilterAttributeOrder filter = new VPMFilterAttributeOrder(objectdesc);
								int attrNumber = filter.getAttributeNumber();
								trace.println("VPMSheetModel2::update() number of attributes is " + attrNumber);
								for(int j = 0; j < attrNumber; j++) {
									AttributeIDL attr = filter.getAttributeFromViewIndex(j).getAttribut();
									if(attr.enabled) {
										for(int col = 0; col < getColumnCount(); col++) {
											ColumnDescription columnDesc = getColumnDescription(col);
											AttributeIDL attrIDL = columnDesc.getAttribute();										
											if(attrIDL.attributename.equals(attr.attributename) && attrIDL.objectindex.equals(attr.objectindex)) {
												columnDesc.setAttribute(attr);
												setColumnDescription(col,columnDesc);
												break;
											}
										}
									}
								}
							}					
						}
						
					}
					ListOfXNodes.setElementAt(xnUpdated,i);
					// refresh locked object(s) arrays with new locked XNode
					setLock(xnUpdated);
					// updatableObjects maps each node to itself, so a value lookup finds the old
					// row node and its entry moves to the fetched node.
					if(updatableObjects.contains(xn)) {
						updatableObjects.remove(xn);
						updatableObjects.put(xnUpdated,xnUpdated);
					}
				}
			}
		}
		CommonSupport.hideWaitingCursor();
		// When no row matched or every fetch returned null, the passed node's own lock status is
		// still recorded.
		if (isUpdated == false) {
			setLock(xnode);
		}
		return;
	}

	/**
	 * Clearing successfullyLockedObjects after the batch makes the lock-triggered user exit re-run
	 * happen once per setLockOrUnlock call.
	 */
	public void update(XNode[] xnodes){
		if(xnodes==null) return;
		for(int index = 0; index < xnodes.length; index++)
			update(xnodes[index]);
		successfullyLockedObjects.clear();
		ParentModel.fireTableDataChanged();
	}

	/**
	 * A cell is editable only if its column is not an elementary-part column and the row is both
	 * locked and updatable for the column's entity; then a per-cell override decides, falling back
	 * to the column's editability.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean isElemPart = isElementaryPartAttribute(columnIndex);
		if(isElemPart)
			return false;
		boolean isLock = isLocked(rowIndex,columnIndex);
		boolean isUpdatable = isUpdatable(rowIndex,columnIndex);

		if(isLock && isUpdatable) {

			int editVal = 0;
			boolean iseditable = false;
			ColumnDescription descrip = getColumnDescription(columnIndex);
			String attrAndEntity = null;
			// Both branches build the override key as attribute name followed by entity.
			if(descrip.isList() && areListValuesDisplayedIndividually()) {
				attrAndEntity = descrip.getAttribute().attributename+descrip.getEntity();
			} else {
				attrAndEntity = descrip.getAttribute().attributename+descrip.getEntity();
			}
			editVal = isEditable(rowIndex, attrAndEntity);
			// isEditable returns 0 when no override exists, 1 for an override of true and -1 for
			// false; e.g. a locked, updatable row with a stored false override yields false
			// whatever the column says.
			if(editVal == 0){
				iseditable = isColumnEditable(columnIndex);
			}
			else if(editVal > 0){
				iseditable = true;
			}
			else{
				iseditable = false;
			}
			return iseditable;
		}
		else
			return false;
	}

	/**
	 * Returns null for a null row array; otherwise one result per row for the same column.
	 */
	public boolean[] isLocked(int[] rowIndex, int columnIndex) {
		if(rowIndex==null)return null;
		boolean[] isLock = new boolean[rowIndex.length];
		for(int i=0;i<rowIndex.length;i++){
			isLock[i] = isLocked(rowIndex[i],columnIndex);
		}
		return isLock;
	}

	/**
	 * Columns named V511_PartType or V511_ControlledBy, compared without case, are always
	 * read-only.
	 */
	public boolean isElementaryPartAttribute(int columnIndex) {
		ColumnDescription descrip = getColumnDescription(columnIndex);
		if(    (descrip.getName().equalsIgnoreCase("V511_PartType"))
				|| (descrip.getName().equalsIgnoreCase("V511_ControlledBy"))
		)		
			return true;
		else
			return false;
	}

	/**
	 * Interprets the row's stored lock status for the column's entity, so one part-instance row
	 * can be locked for some columns and not others.
	 */
	public boolean isLocked(int rowIndex, int columnIndex) {
		int selectedObserverIndex = 0;
		boolean bLock = false;
		XNode xnode = getSelectedXNode(rowIndex);
		String status = (String)this.lockedObjects.get(xnode);

		ColumnDescription descrip = getColumnDescription(columnIndex);
		String entity = descrip.getEntity();
		// Part master and part version columns are locked when the reference is locked; e.g.
		// status "part_locked" leaves them read-only but unlocks the item-instance columns below.
		if(entity.equals("ENOVIA_VPMPartMaster")) {
			if(status!=null && ( 	status.equals("ref_locked") 
					|| status.equals("refpart_locked")
					|| status.equals("ref_other_part_locked")))
				bLock = true;
			else
				bLock = false;
		} else if (entity.equals("ENOVIA_VPMPartVersion")){
			if(	status!=null && ( 	status.equals("ref_locked") 
					|| status.equals("refpart_locked")
					|| status.equals("ref_other_part_locked")))
				bLock = true;
			else
				bLock = false;
		} else if (entity.equals("ENOVIA_VPMItemInstance")){
			if(status!=null && ( 	status.equals("part_locked") 
					|| status.equals("refpart_locked")
					|| status.equals("part_other_ref_locked") ) )
				bLock = true;
			else
				bLock = false;
		} else if (entity.equals("ENOVIA_VPMAssemblyRelation")) {
			if(status!=null && status.equals("locked"))
				bLock = true;
			else
				bLock = false;
		} else if (PCModel.IsLockProdSpecSupported() == true && entity.equals("ENOVIA_VPMProductSpecification")) {
			if(status!=null && status.equals("locked"))
				bLock = true;
			else
				bLock = false;
		} else if (entity.equals("ENOVIA_VPMAlternateRelation")) {
			// Alternate relations are locked whenever any status is recorded; setLock only records
			// "locked" for them.
			if(status!=null)
				bLock = true;
			else
				bLock = false;
		} else {
			// Other entities count as locked whenever the row has an entry, including the empty
			// status setLock stores for unhandled types.
			bLock = lockedObjects.containsKey(xnode); 
		}
		return bLock;
	}

	/**
	 * Item-instance columns depend only on updatableObjects2: absent means updatable, present
	 * means not. Every other entity uses the row's updatableObjects entry.
	 */
	public boolean isUpdatable(int rowIndex, int columnIndex) {

		ColumnDescription descrip = getColumnDescription(columnIndex);
		String entity = descrip.getEntity();
		XNode xnode = getSelectedXNode(rowIndex);
		if(updatableObjects2.containsKey(xnode))
		{
			if(entity.equals("ENOVIA_VPMItemInstance"))
				return false;
		}
		else
		{
			if(entity.equals("ENOVIA_VPMItemInstance"))
				return true;
		}

		xnode = getSelectedXNode(rowIndex);
		return updatableObjects.containsKey(xnode);
	}

	public boolean[] isUpdatable(int[] rowIndex, int columnIndex) {
		if(rowIndex==null)return null;
		boolean[] isUp = new boolean[rowIndex.length];
		for(int i=0;i<rowIndex.length;i++){
			isUp[i] = isUpdatable(rowIndex[i],columnIndex);
		}
		return isUp;
	}

	/**
	 * Returns the column's own updatability; elementary-part columns and an out-of-range index
	 * give false.
	 */
	public boolean isColumnEditable(int columnIndex) {
		boolean isElemPart = isElementaryPartAttribute(columnIndex);
		if(isElemPart)
			return false;
		ColumnDescription columnDescription = null;
		try {
			columnDescription = getColumnDescription(columnIndex);
		} catch (ArrayIndexOutOfBoundsException ex) {
			System.out.println("ArrayIndexOutOfBounds in isColumnEditable with column "+columnIndex);
		}
		boolean iseditable = false;
		if(columnDescription != null) {
			iseditable =  columnDescription.isColumnUpdatable();
		} else {
			System.out.println("LCS columnDesc is null!");
		}
		return iseditable;
	}

	/**
	 * An out-of-range index is caught and reported as not mandatory.
	 */
	public boolean isColumnMandatory(int columnIndex) {
		ColumnDescription columnDescription = null;
		try {
			columnDescription = getColumnDescription(columnIndex);
		} catch (ArrayIndexOutOfBoundsException ex) {
			System.out.println("ArrayIndexOutOfBounds in isColumnEditable with column "+columnIndex);
		}
		if(columnDescription != null) {
			return columnDescription.isColumnMandatory();
		} else {
			return false;
		}
	}

	public IdentityCardModel getIdentityCardModel() {
		return this.model;
	}

	public AttributeUtility getAttributeUtility() {
		return this.AttributeManager;
	}

	/**
	 * Applies the transition on the server for each node and replaces the row with the result,
	 * re-evaluating lock and updatable state. The return value reflects only the last node; an
	 * empty array gives false.
	 */
	public boolean applyTransition(XNode[] xnode, String transitionCmd){
		boolean result = false;
		CommonSupport.showWaitingCursor();
		for(int index = 0; index < xnode.length; index++) {
			XNode xnUpdated = this.model.applyTransition(xnode[index], transitionCmd);
			VPMNLSXNodeUtility.translateXNodeToExternalValues(new XNode[]{xnUpdated},"write");	
			if(xnUpdated != null) {
				updateXNode(xnUpdated);
				setLock(xnUpdated);
				// The old node's updatable entry is dropped before setUpdatable evaluates the
				// returned node, so no entry stays keyed by the replaced node.
				if(updatableObjects.containsKey(xnode[index])) {
					updatableObjects.remove(xnode[index]);
				}
				setUpdatable(xnUpdated);
				ParentModel.fireTableDataChanged();
				result = true;
			} else {
				result = false;
			}
		}
		CommonSupport.hideWaitingCursor();
		return result;
	}

	/**
	 * Sends every dirty node to the server and returns the nodes the server returned. A node stays
	 * dirty when the close user exit returns null, the user declines to send a node with error
	 * cells, the update returns null or the last-process user exit returns false.
	 */
	public Vector updateModificationsOnServer() {

		int nbModifiedXNodes = dirtyObjects.size();
		System.out.println("Updating "+nbModifiedXNodes+" on server");
		Vector xnUpdateds = new Vector(nbModifiedXNodes);

		CommonSupport.showWaitingCursor();

		Enumeration keys = dirtyObjects.keys();
		while(keys != null && keys.hasMoreElements()) {
			XNode xnode = (XNode) keys.nextElement();

			trace.println("originalXNode: ");
			VpmUtilities.dumpXNode(xnode);

			XNode xnUpdated = null;
			boolean init_user_exit_modify_object = true;
			AttributeIDL [] objectdesc = null;
			if (this.performUserExits) {
				// The close user exit returns attribute descriptors; null vetoes the update of
				// this node.
				objectdesc = AttributeManager.performCloseUserExit(xnode);
				if (objectdesc == null){
					init_user_exit_modify_object = false;
				}
			}

			boolean lastProcessUserExit = true;
			if (init_user_exit_modify_object == true) {
				// objectdesc is only non-null here when user exits ran, so this block relies on
				// the modify-check flag being set only together with user exits.
				if (ENOVServerFlags.isModifyCheckUEActivated()) {
					for (int i=0; i < objectdesc.length; i++) {
						AttributeIDL afterObjectDesc = objectdesc[i];

						if (afterObjectDesc != null && afterObjectDesc.enabled && afterObjectDesc.nIconIndexes.length > 0 ) {
							short iconIndex = afterObjectDesc.nIconIndexes[0];
							String thisAttr = afterObjectDesc.attributename+afterObjectDesc.objectindex;
							// Icon index 0 clears and -1 sets the error mark for key attribute
							// name plus object index; other values leave it as is.
							if (iconIndex == 0) {
								removeError(thisAttr,xnode);
							}
							if (iconIndex == -1) {
								setError(thisAttr,xnode);
							}
						}
					}

					// If there are any cells with error in the object we need to give the user the option of not updating it.
					if (!errorObjects.isEmpty() && errorObjects.containsKey(xnode)) {
						String[] args = new String[1];
						args[0] = xnode.getName();
						String newmsg =  MessageFormat.format(VpmLanguage.VPMSheetEditorRB.getString("InvalidCellsOnApply"),args);
						int confirm = ENOVOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), newmsg, BaseLanguage.getWidgetsString("Messages_Warning"), JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
						if (confirm == JOptionPane.NO_OPTION) {
							// Answering No skips the node entirely: it stays in dirtyObjects and
							// keeps its error marks.
							continue;
						}
					}				
				}
				
				XNode[] nodeToBeUpdated=new XNode[1];
				nodeToBeUpdated[0]=xnode;
				
				// Values go to the server in internal form and the returned node is translated
				// back so the table keeps showing external values.
				VPMNLSXNodeUtility.translateXNodeToInternalValues(nodeToBeUpdated,"write");
				xnUpdated = model.updateObject(xnode);
				trace.println("updatedXNode: ");
				VpmUtilities.dumpXNode(xnUpdated);

				if (xnUpdated!=null) {
					nodeToBeUpdated[0]=xnUpdated;
					VPMNLSXNodeUtility.translateXNodeToExternalValues(nodeToBeUpdated,"write");
					setLock(xnUpdated);
					setUpdatable(xnUpdated);
					updateXNode(xnUpdated);
				}
				if (this.performUserExits) {
					// The last-process exit also receives a null node when the server update
					// failed; its result gates the bookkeeping below.
					lastProcessUserExit = AttributeManager.performLastProcessUserExit(xnUpdated);
				}

			}

			// Bookkeeping only after a fully accepted update: the node leaves the dirty and error
			// maps and its UUID is remembered.
			if (xnUpdated != null && lastProcessUserExit==true && init_user_exit_modify_object == true ){
				xnUpdateds.addElement(xnUpdated);
				dirtyObjects.remove(xnode);
				errorObjects.remove(xnode);
				// update list of applied objects so we can differentiate restored ones in case of call to performInitUserExit
				// when doing a restore or when refreshing the sheet
				boolean alreadyInList = false;

				// Linear search by UUID content, since byte arrays do not compare by value in a
				// collection.
				for(int i=0; !alreadyInList && i < appliedObjects.size(); i++){
					alreadyInList = VpmUtilities.areByteArraysEqual((byte [])(appliedObjects.get(i)),xnUpdated.getUUID()); 
				}
				if(!alreadyInList) appliedObjects.addElement(xnUpdated.getUUID());

				if (ENOVServerFlags.isModifyCheckUEActivated()) {
					// Pending editability overrides become permanent: merged key by key into an
					// existing table, or the whole pending table is adopted.
					if(!editabilityModifiedObjectsTemp.isEmpty() && editabilityModifiedObjectsTemp.containsKey(xnode))
					{	
						if(editabilityModifiedObjects.containsKey(xnode))
						{
							Hashtable temphash = (Hashtable)editabilityModifiedObjectsTemp.get(xnode);
							Hashtable hash1    = (Hashtable)editabilityModifiedObjects.get(xnode);
							Set set            = temphash.keySet();
							Iterator it        = set.iterator();
							String value;

							while(it.hasNext()) {
								value = (String)it.next();							    
								hash1.put(value,temphash.get(value));			   			  
							}
						}
						else
						{
							editabilityModifiedObjects.put(xnode,editabilityModifiedObjectsTemp.get(xnode));
						}
						editabilityModifiedObjectsTemp.remove(xnode);
					}
					if(!sensibilityModifiedObjectsTemp.isEmpty() && sensibilityModifiedObjectsTemp.containsKey(xnode))
					{	
						if(sensibilityModifiedObjects.containsKey(xnode))
						{
							Hashtable temphash = (Hashtable)sensibilityModifiedObjectsTemp.get(xnode);
							Hashtable hash1    = (Hashtable)sensibilityModifiedObjects.get(xnode);
							Set set            = temphash.keySet();
							Iterator it        = set.iterator();
							String value;

							while(it.hasNext()) {
								value = (String)it.next();							    
								hash1.put(value,temphash.get(value));			   			  
							}
						}
						else
						{
							sensibilityModifiedObjects.put(xnode,sensibilityModifiedObjectsTemp.get(xnode));
						}
						sensibilityModifiedObjectsTemp.remove(xnode);						    
					}
				}	
				// Multi-valued attribute descriptors pending for this row, keyed by row number,
				// are promoted the same way.
				if (ENOVServerFlags.isMVAinSheetEditorActivated()) {
					Integer rowNumber=new Integer(ListOfXNodes.indexOf(xnode)); 		
					if(!oTempStoredAttributeIDLs.isEmpty() && oTempStoredAttributeIDLs.contains(rowNumber))
					{	
						if(oStoredAttributeIDLs.containsKey(rowNumber))
						{
							Hashtable temphash = (Hashtable)oTempStoredAttributeIDLs.get(rowNumber);
							Hashtable hash1    = (Hashtable)oStoredAttributeIDLs.get(rowNumber);
							Set set            = temphash.keySet();
							Iterator it        = set.iterator();
							String value;

							while(it.hasNext()) {
								value = (String)it.next();							    
								hash1.put(value,temphash.get(value));			   			  
							}
						}
						else
						{
							oStoredAttributeIDLs.put(rowNumber,oTempStoredAttributeIDLs.get(rowNumber));
						}
						oTempStoredAttributeIDLs.remove(rowNumber);
					}	
				}
			}
		}
		CommonSupport.hideWaitingCursor();
		ParentModel.fireTableDataChanged();
		return xnUpdateds;

	}

	/**
	 * Discards every pending edit and re-fetches each dirty node from the server, putting the
	 * server copy back into the table; returns the restored nodes.
	 */
	public Vector cancelModificationsNotUpdatedOnServer() {

		// The dirty nodes are captured before the maps are cleared, because clearing first would
		// lose the list of rows to restore.
		Vector dirtyXNodes = getDirtyXNodes();
		int nbModifiedXNodes = dirtyXNodes.size();
		Vector xnUpdateds = new Vector(nbModifiedXNodes);

		CommonSupport.showWaitingCursor();

		dirtyObjects.clear();
		errorObjects.clear();
		editabilityModifiedObjectsTemp.clear();
		sensibilityModifiedObjectsTemp.clear();
		oTempStoredAttributeIDLs.clear();

		for(int i = 0; i < nbModifiedXNodes; i++) {
			XNode xnUpdated = (XNode) dirtyXNodes.elementAt(i);
			byte[] xnUUID = xnUpdated.Nodes[xnUpdated.Nodes.length - 1].UUID;
			XNode xnode = model.getXNode(xnUUID,"write");
			// A null fetch ends the loop; dirty nodes after it are not re-fetched.
			if(xnode == null) break;
			
			XNode[] nodeToBeUpdated=new XNode[1];
			nodeToBeUpdated[0]=xnode;
			
			trace.println("---->VPMSheetModel2.cancel", 5);
			VPMNLSXNodeUtility.translateXNodeToExternalValues(nodeToBeUpdated,"write");
			xnode=nodeToBeUpdated[0];
			
			int modXNodeLen = xnUpdated.Nodes.length;
			int xnodeLen = xnode.Nodes.length;
			// With the same node count, context property lists from the edited node are carried
			// over to the fetched node position by position, so transient values survive the
			// restore.
			if (modXNodeLen == xnodeLen) {
				for (int j =0 ; j < modXNodeLen; j++){
					
					if (xnUpdated.Nodes[j].ContextPropertiesList != null &&
			    			  xnUpdated.Nodes[j].ContextPropertiesList.length > 0)
					{    
						//assign the value of list of context/transient attributes(more general than transient) from modified xnode
						//to the xnode (which is the current model)
			    		  trace.println("This node has some transient attributes !", 5);
			    		  xnode.Nodes[j].ContextPropertiesList = xnUpdated.Nodes[j].ContextPropertiesList;
			    	}				
				}					
			}
			
			XNode copyOfOriginalXNode = VpmUtilities.deepCopyXNode(xnode);			

			//check if object has been applied
			int applicationNb = 0;
			boolean isApplied = false;
			byte[] uuid = null;
			// Checks whether this object was ever successfully applied; the loop stops at the
			// first UUID match.
			for(; !isApplied && applicationNb < appliedObjects.size(); applicationNb++){
				uuid = (byte [])(appliedObjects.get(applicationNb));
				isApplied = VpmUtilities.areByteArraysEqual(xnode.getUUID(),uuid);  							
			}

			// This server flag forces the init user exit to run on every restore, applied or not.
			if(ENOVServerFlags.isCallInitUEAlwaysOnRestoreActivated()) {
				isApplied = false;
			}

			if (this.performUserExits && isApplied == false) {
				objectDescription objectdesc = AttributeManager.performInitUserExit(xnode);
				VPMFilterAttributeOrder filter = new VPMFilterAttributeOrder(objectdesc);
				int attrNumber = filter.getAttributeNumber();
				boolean isRestoreWithError = false;
				for(int j = 0; j < attrNumber ; j++){
					AttributeIDL attr = filter.getAttributeFromViewIndex(j).getAttribut();
					if(null != attr && attr.enabled && XNodeUtils.getXNodeAttribute(copyOfOriginalXNode,attr.objectindex,attr.attributename)!=null){
						StoreAttributeModifiedByUE(attr,copyOfOriginalXNode,xnode);
						markDirtyIfValueChanged(attr,isRestoreWithError,copyOfOriginalXNode,xnode);
					}
					if (null != attr && attr.enabled) updateCellSpecificInfo(xnode, attr);
				}
			}

			// Every row showing this object, matched by last-node UUID, is replaced by the same
			// fetched node.
			for(int j = 0; j < ListOfXNodes.size(); j++) {
				XNode xn = (XNode)ListOfXNodes.elementAt(j);
				if(VpmUtilities.areByteArraysEqual(xn.Nodes[xn.Nodes.length - 1].UUID, xnUUID)) {
					ListOfXNodes.setElementAt(xnode, j);
					setLock(xnode);
					setUpdatable(xnode);
					xnUpdateds.addElement(xnode);
				}
			}
		}
		CommonSupport.hideWaitingCursor();

		ParentModel.fireTableDataChanged();

		return xnUpdateds;
	}

	/**
	 * True when at least one node has unsaved changes.
	 */
	public boolean isDirty(){
		return dirtyObjects.size() > 0;
	}

	/**
	 * Looks up the cell's dirty mark under key attribute name plus entity.
	 */
	public boolean isDirty(int rowIndex, int columnIndex) {

		ColumnDescription descrip = getColumnDescription(columnIndex);
		String attrAndEntity = descrip.getAttribute().attributename+descrip.getEntity();
		XNode xnode = getSelectedXNode(rowIndex);
		if(dirtyObjects.containsKey(xnode)){
			Hashtable dirtyAttributes = (Hashtable)dirtyObjects.get(xnode);
			return dirtyAttributes.containsKey(attrAndEntity);
		}	
		return false;
	}

	/**
	 * Returns the per-cell editability override for the row: 1 for true, -1 for false, 0 when
	 * none. The temporary map is read after the permanent one, so e.g. permanent false with
	 * pending true yields 1.
	 */
	public int isEditable(int rowIndex, String key) {
		
		int val=0;
		int retVal=0;


		XNode xnode = getSelectedXNode(rowIndex);


		if(!editabilityModifiedObjects.isEmpty()&&editabilityModifiedObjects.containsKey(xnode))
		{

			Hashtable temphash = (Hashtable)editabilityModifiedObjects.get(xnode);
			if(temphash.containsKey(key))
			{
				Boolean val1 = (Boolean)temphash.get(key);
				if (val1.booleanValue()==true)
					val=1;
				else
					val=-1;

			}

		}
		if(!editabilityModifiedObjectsTemp.isEmpty()&&editabilityModifiedObjectsTemp.containsKey(xnode))
		{

			Hashtable temphash = (Hashtable)editabilityModifiedObjectsTemp.get(xnode);
			if(temphash.containsKey(key))
			{
				Boolean val1 = (Boolean)temphash.get(key);
				if (val1.booleanValue()==true)
					val=1;
				else
					val=-1;

			}

		}

		retVal=val;
		return retVal;
	}


	/**
	 * Records a pending override in the temporary map, creating the node's table on first use; a
	 * later call with the same key overwrites the value.
	 */
	public void setEditabilityChange(XNode oldXNode, String key, Boolean value)
	{

		Hashtable hashtable = (Hashtable)editabilityModifiedObjectsTemp.get(oldXNode);
		if(hashtable != null)
		{

			hashtable.put(key,value); 

		}
		else
		{
			Hashtable Newhashtable = new Hashtable();							
			Newhashtable.put(key, value);
			editabilityModifiedObjectsTemp.put(oldXNode,Newhashtable);			
		}

	}
	/**
	 * Same as setEditabilityChange but into the permanent map, which cancel does not clear.
	 */
	public void setEditabilityChangePermanently(XNode oldXNode, String key, Boolean value)
	{

		Hashtable hashtable = (Hashtable)editabilityModifiedObjects.get(oldXNode);
		if(hashtable != null)
		{

			hashtable.put(key,value); 

		}
		else
		{
			Hashtable Newhashtable = new Hashtable();							
			Newhashtable.put(key, value);
			editabilityModifiedObjects.put(oldXNode,Newhashtable);			
		}

	}
	
    /**
     * Adds the key to the node's error set, creating the set on first use; duplicate keys are
     * ignored.
     */
    public void setError(String key,XNode xnode) {
    	Hashtable hashtable = (Hashtable)errorObjects.get(xnode);
    	if(hashtable != null) { 
    		if(!hashtable.containsKey(key)) {
    			hashtable.put(key,key);
    		}
    	} else {
    		Hashtable Newhashtable = new Hashtable();							
    		Newhashtable.put(key, key);
    		errorObjects.put(xnode,Newhashtable);			
    	}
    }

    /**
     * Removes one error key and drops the node's entry once its set is empty, so containsKey on
     * errorObjects means at least one error remains.
     */
    public void removeError(String key,XNode xnode) {
    	if(errorObjects != null) {
    		Hashtable hashtable = (Hashtable)errorObjects.get(xnode);
    		if(hashtable != null && !hashtable.isEmpty()) { 
    			hashtable.remove(key);
    			if(hashtable.isEmpty()) 
    				errorObjects.remove(xnode);
    		}
    	}
    }

	/**
	 * Looks up the cell's error mark under key attribute name plus entity.
	 */
	public boolean isError(int rowIndex, int columnIndex) {
		ColumnDescription descrip = getColumnDescription(columnIndex);
		String attrAndEntity = descrip.getAttribute().attributename + descrip.getEntity();
		XNode xnode = getSelectedXNode(rowIndex);
		if(errorObjects.containsKey(xnode)) {
			Hashtable errorAttributes = (Hashtable) errorObjects.get(xnode);
			return errorAttributes.containsKey(attrAndEntity);
		}
		return false;
	}


	/**
	 * Records a pending sensibility override for the node; cancel discards it and a successful
	 * update makes it permanent.
	 */
	public void setSensibilityChange(XNode oldXNode, String key, Boolean value)
	{

		Hashtable hashtable = (Hashtable)sensibilityModifiedObjectsTemp.get(oldXNode);
		if(hashtable != null)
		{

			hashtable.put(key,value); 

		}
		else
		{
			Hashtable Newhashtable = new Hashtable();							
			Newhashtable.put(key, value);
			sensibilityModifiedObjectsTemp.put(oldXNode,Newhashtable);			
		}

	}
  
	/**
	 * Same tri-state lookup as isEditable but for sensibility: the pending map overrides the
	 * permanent one, and 0 means the column's default applies.
	 */
	public int isSensible(int rowIndex, String key)
	{
	   
	   int val=0;
	   int retVal=0;
	   
	   
	   XNode xnode = getSelectedXNode(rowIndex);
	   
	   
	   if(!sensibilityModifiedObjects.isEmpty()&&sensibilityModifiedObjects.containsKey(xnode))
	   {
	       
	      Hashtable temphash = (Hashtable)sensibilityModifiedObjects.get(xnode);
	      if(temphash.containsKey(key))
	      {
	          Boolean val1 = (Boolean)temphash.get(key);
        	  if (val1.booleanValue()==true)
        	      val=1;
        	  else
        	      val=-1;
        	      
	      }
	   
	   }
	   if(!sensibilityModifiedObjectsTemp.isEmpty()&&sensibilityModifiedObjectsTemp.containsKey(xnode))
	   {
	       
	      Hashtable temphash = (Hashtable)sensibilityModifiedObjectsTemp.get(xnode);
	      if(temphash.containsKey(key))
	      {
	          Boolean val1 = (Boolean)temphash.get(key);
        	  if (val1.booleanValue()==true)
        	      val=1;
        	  else
        	      val=-1;
        	      
	      }
	   
	   }
	
	   retVal=val;
	   return retVal;
	}


	/**
	 * Snapshot of the dirty nodes, in Hashtable enumeration order, with no guaranteed order.
	 */
	public Vector getDirtyXNodes() {
		Vector results = new Vector(dirtyObjects.size());
		Enumeration keys = dirtyObjects.keys();
		while(keys != null && keys.hasMoreElements()) {
			results.addElement(keys.nextElement());
		}
		return results;
	}

	/**
	 * Writes the value into the row's XNode, then, when the modify-check user exit is active and
	 * the cell is sensible, runs that exit for this column's attribute and applies its result.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		XNode xNode = getSelectedXNode(rowIndex);
		ColumnDescription columnDescription = null;
		try{
			columnDescription = getColumnDescription(columnIndex);
		}catch(ArrayIndexOutOfBoundsException alloutexp){
			System.out.println("ArrayIndexOutOfBounds in isColumnEditable wi th column "+columnIndex);
		}
		String attrName  = columnDescription.getName();
		String attrAlias = columnDescription.getAttributeName();
		// The deep copy taken before the write is the baseline UpdateAttributesModfiedbyUE
		// compares against to find attributes the exit changed.
		XNode oldXNode=VpmUtilities.deepCopyXNode(xNode);
		//  Update the cell's value
		XNode newXNode = setValueInXNode(value, rowIndex, columnIndex);

		// Call ModifyCheckUserExit
		trace.println("Calling Modfy Check User exit.....");
		if(ENOVServerFlags.isModifyCheckUEActivated()) {

			// Sensibility is keyed by attribute name plus object index.
			String        mykey=columnDescription.getAttribute().attributename + columnDescription.getAttribute().objectindex;
			int           ret=isSensible(rowIndex,mykey);
			boolean       isSensible=true;

			if (ret == 0) isSensible = getColumnDescription(columnIndex).getIsSensible(); // if no change is known, the column's sensibility applies
			else isSensible = (ret > 0 );

			trace.println("setValueAt: Sensibility for row= "+rowIndex+" col= " + mykey + ":  " + isSensible);

			if(isSensible) {
				if(columnDescription.isList()) {
					// List columns run the exit only in multi-valued mode; otherwise the method
					// returns with the value written and dirty but no event fired here.
					if(ENOVServerFlags.isMVAinSheetEditorActivated()) {
						Vector vAttrDesc=new Vector();
						vAttrDesc.add(columnDescription.getAttribute());
						objectDescription objectdesc = AttributeManager.performModifyCheckUserExit(newXNode,vAttrDesc); 
						UpdateAttributesModfiedbyUE(objectdesc,newXNode,rowIndex,columnIndex,oldXNode);
					}
					else
						return;
				}
				else
				{
					Vector vAttrDesc=new Vector();
					vAttrDesc.add(columnDescription.getAttribute());
					objectDescription objectdesc = AttributeManager.performModifyCheckUserExit(newXNode,vAttrDesc); 
					UpdateAttributesModfiedbyUE(objectdesc,newXNode,rowIndex,columnIndex,oldXNode);
				}
			}
			else
				ParentModel.fireTableCellUpdated(rowIndex, columnIndex);
		}
	}

	/**
	 * Applies the exit's icon index to the destination node's error marks, and in multi-valued
	 * mode stores a descriptor copy for attributes with authorized values or vpmtype 5, keyed by
	 * the node's row index.
	 */
	public void StoreAttributeModifiedByUE(AttributeIDL attrDesc, XNode srcXNode, XNode destXNode) {
		
		String enabledattr = attrDesc.attributename+attrDesc.objectindex;  
		if(ENOVServerFlags.isModifyCheckUEActivated() && attrDesc.nIconIndexes.length > 0 ) {
			short iconIndex = attrDesc.nIconIndexes[0];
			// Icon index 0 clears the error for attribute name plus object index, -1 sets it,
			// other values change nothing.
			if (iconIndex == 0) {
				removeError(enabledattr,destXNode);
			} else if (iconIndex == -1) {
				setError(enabledattr,destXNode);
			}
		}

		
		if (ENOVServerFlags.isMVAinSheetEditorActivated() && 
		    ((null != attrDesc.authorizedvalues && attrDesc.authorizedvalues.length != 0) 
			  		|| attrDesc.vpmtype == 5)) {
			
			int rowNbr = ListOfXNodes.indexOf(destXNode);
			StoredAttributeIDL newStoredAttrDesc = new StoredAttributeIDL();
			newStoredAttrDesc.convertAttributeIDLtoStoredAttributeIDL(attrDesc);
			this.addInTempStoredattributeIDLs(rowNbr, attrDesc.attributename+attrDesc.objectindex, newStoredAttrDesc);			
		}

	}

	/**
	 * Takes the attributes a user exit returned, records pending editability and sensibility
	 * changes where they differ from the current state, marks changed values dirty, then puts
	 * newXNode into the row. A null description leaves everything unchanged.
	 */
	public void UpdateAttributesModfiedbyUE(objectDescription objectdesc,XNode newXNode,int rowIndex,int columnIndex,XNode oldXNode) {
		if(null == objectdesc) return;
		VPMFilterAttributeOrder filter = new VPMFilterAttributeOrder(objectdesc);
		int attrNumber = filter.getAttributeNumber();
		boolean isUserexitError = false;
		for(int i = 0; i < attrNumber; i++) {
			AttributeIDL attr = filter.getAttributeFromViewIndex(i).getAttribut();
			trace.println("attribute["+i+"] = "+attr.getName()+" isenabled = "+ attr.enabled+" object index= "+attr.objectindex);
			trace.println("getxnodeattr = "+ XNodeUtils.getXNodeAttribute(oldXNode,attr.objectindex,attr.attributename));
			attributeIDL = attr;
			if(null != attr && attr.enabled && XNodeUtils.getXNodeAttribute(oldXNode,attr.objectindex,attr.attributename)!=null){
				String        key=attr.attributename + attr.objectindex;
				// Current editability is the row's override, or the edited column's editability
				// when none exists; an override is stored only when the exit's value differs,
				// which the exclusive or detects.
				int           ret=isEditable(rowIndex,key);
				boolean       iseditable=true;
				if (ret == 0) iseditable = isColumnEditable(columnIndex); 
				else iseditable = (ret > 0 );
				if (iseditable ^ attr.isUpdatable()) setEditabilityChange(newXNode,key,new Boolean(attr.isUpdatable()));
				
				ret=isSensible(rowIndex,key);
				boolean       isSensible=true;
				if (ret == 0) isSensible = getColumnDescription(columnIndex).getIsSensible(); // if no change is known, the column's sensibility applies
				else isSensible = (ret > 0 );
				// Same comparison for sensibility, falling back to the edited column's
				// sensibility.
				if (isSensible ^ attr.isSensible()) {
					setSensibilityChange(newXNode,key,new Boolean(attr.isSensible()));
				}
				
				StoreAttributeModifiedByUE(attr,oldXNode,newXNode);
				// The comparison baseline is oldXNode, the copy taken before the edit.
				markDirtyIfValueChanged(attributeIDL,isUserexitError,oldXNode,newXNode);
			}
			AttributeIDL attribut = attributeIDL;
			attributeIDL =  null;
		}
		
		// The row, lock state and updatable entry are refreshed for newXNode before the full
		// repaint.
		ListOfXNodes.setElementAt(newXNode,rowIndex);
		setLock(newXNode);
		if(updatableObjects.containsKey(newXNode)) {
			updatableObjects.remove(newXNode);
			updatableObjects.put(newXNode,newXNode);
		}
		//fire the table change
		ParentModel.fireTableDataChanged();
	}

	/**
	 * Writes an edited value into the matching attribute of the row's XNode and marks the cell
	 * dirty. Returns the node, or null when a duplicate list value was rejected.
	 */
	public XNode setValueInXNode(Object value, int rowIndex, int columnIndex) {
		XNode xNode = getSelectedXNode(rowIndex);
		ColumnDescription columnDescription = null;
		try{
			columnDescription = getColumnDescription(columnIndex);
		}catch(ArrayIndexOutOfBoundsException alloutexp){
			System.out.println("ArrayIndexOutOfBounds in isColumnEditable with column "+columnIndex);
		}
		String attrName  = columnDescription.getName();
		String attrAlias = columnDescription.getAttributeName();

		// Date cells: "-1" clears the value, a string that parses fully as a number is kept as-is,
		// anything else is parsed with the date-time formatter and stored as epoch seconds.
		if (columnDescription.isDate() && ! ((String) value).equals("")) {
			  String time = (String) value;
			  if (time.equals("-1")) {
				  time = "";
			  } else {
				  NumberFormat theNumberFormatter = NumberFormat.getInstance();
			      ParsePosition pos = new ParsePosition(0);
				  theNumberFormatter.parse(time, pos );
                  boolean bLatin = false;
                  // The number is accepted only if parsing consumed the whole string; e.g. "12345"
                  // stops at index 5 of 5, while a formatted date stops early and goes to the date
                  // formatter.
                  if (time.length() == pos.getIndex()) bLatin = true;
                  trace.println("Position: " + pos.getIndex());
                  if (!bLatin) {
					  try {
						  java.util.Date timedate = getDateTimeFormatter().parse(time);
					      time = ""+timedate.getTime()/1000;
					  }
					  catch(ParseException pe) {
						  // On a parse failure the original text is kept.
						  pe.printStackTrace();
					  }
                  }
				  value = time;
			  }
		  }

		boolean found = false;
		boolean isListType = false;
		int i;
		int j;
		for(i = 0; i < xNode.Nodes.length; i++) {

			// The attribute is searched in nodes whose type equals the column's entity, matching
			// either the column name or its attribute alias.
			if(xNode.Nodes[i].Type.equals(columnDescription.getEntity())) {
				for(j = 0; j < xNode.Nodes[i].AttributeList.length; j++) {
					String attribute = xNode.Nodes[i].AttributeList[j].Name;
					if((attribute.equals(attrName)) || (attribute.equals(attrAlias)))
					{
						found = true;
						if(columnDescription.isList()) {
							if(ENOVServerFlags.isMVAinSheetEditorActivated()) {				
								// In multi-valued mode the editor hands over a Vector: its
								// elements become a string sequence, and an empty Vector stores a
								// fresh empty Any.
								if(value instanceof Vector) {
									if(value != null && ((Vector)value).size() > 0) {
										String[] obj = new String[((Vector)value).size()];

										for(int count=0;count < obj.length;count++)
										{
											obj[count]=((Vector)value).get(count).toString();
										}
										ORB orb = ORB.init (); 
										Any any = orb.create_any ();
										Any anyValue = VpmUtilities.convertStringSeqToAny(obj);
										xNode.Nodes[i].AttributeList[j].Value = anyValue;
									}
									else if(value != null && ((Vector)value).size() == 0)
									{
										ORB orb = ORB.init (); 
										Any any = orb.create_any ();
										xNode.Nodes[i].AttributeList[j].Value = any;
									}							
								}

							}
							else
							{
								// Outside multi-valued mode the value is a combo option: Select
								// appends the column alias to the list and Unselect removes it.
								if(((String) value).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select")))
								{
									addListValue(xNode.Nodes[i].AttributeList[j],columnDescription.getAlias());
									if(isDuplicateValueOfMVA)
									{
									  isDuplicateValueOfMVA=false;		
									  return null;
									}

								}
								else if(((String) value).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect")))
								{
									removeListValue(xNode.Nodes[i].AttributeList[j],columnDescription.getAlias());
								}
							}
							// Part version and part master values are copied to every row whose
							// node at the same position has the same UUID, so rows showing the
							// same part stay consistent and all become dirty.
							if(xNode.Nodes[i].Type.equals("ENOVIA_VPMPartVersion") || xNode.Nodes[i].Type.equals("ENOVIA_VPMPartMaster")) {
									String attrAndEntity = columnDescription.getAttribute().attributename+columnDescription.getEntity();
								    updateAll(xNode.Nodes[i].UUID,i,j,xNode.Nodes[i].AttributeList[j],attrAndEntity);	
								}	
						}
						else
						{
							xNode.Nodes[i].AttributeList[j].Value.insert_string((String)value);
							if(xNode.Nodes[i].Type.equals("ENOVIA_VPMPartVersion") || xNode.Nodes[i].Type.equals("ENOVIA_VPMPartMaster")) {
								String attrAndEntity = columnDescription.getAttribute().attributename+columnDescription.getEntity();
								updateAll(xNode.Nodes[i].UUID,i,j,(String)value,attrAndEntity);	
							}	
						}
						
						storeDirtyCellInfo(columnDescription.getAttribute().attributename+columnDescription.getEntity(),xNode);
						ListOfXNodes.setElementAt(xNode,rowIndex);
						// refresh locked object(s) arrays with new locked XNode
						setLock(xNode);
						if(updatableObjects.containsKey(xNode)) {
							updatableObjects.remove(xNode);
							updatableObjects.put(xNode,xNode);
						}
						// Leaving the inner loop with the outer index at its bound ends both loops
						// once the first matching attribute has been written. Later nodes of the
						// same entity type are not touched.
						j = xNode.Nodes[i].AttributeList.length + 1;
						i = xNode.Nodes.length; break;
					}
				}
			}
		}
		// Attribute is not found so search in the context properties attributes
		if(!found) {
			// Fallback: the value may be a context property of the first node; the first property
			// matching the alias or name is written.
			Node ctxtNode = xNode.Nodes[0];
			boolean bStop = false;
			for (j = 0; j < ctxtNode.ContextPropertiesList.length && !bStop; j++){
				ProductAttribute contextAttribute = ctxtNode.ContextPropertiesList[j];
				if(attrAlias.equals(contextAttribute.Name) || attrName.equals(contextAttribute.Name)){
					bStop = true;
					if(columnDescription.isList()) {

						if(value instanceof Vector) {
							if(value != null && ((Vector)value).size() > 0)
							{
								String[] obj = new String[((Vector)value).size()];
								for(int count=0;count < obj.length;count++)
								{
									obj[count]=((Vector)value).get(count).toString();
								} 

								ORB orb = ORB.init (); 
								Any any = orb.create_any ();
								Any anyValue = VpmUtilities.convertStringSeqToAny(obj);
								contextAttribute.Value = anyValue;
							}
							else if(value != null && ((Vector)value).size() == 0){
								ORB orb = ORB.init (); 
								Any any = orb.create_any ();
								contextAttribute.Value = any;
							}
						}
						else{
							if(((String) value).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select")))
							{
								addListValue(contextAttribute,columnDescription.getAlias());
								if(isDuplicateValueOfMVA)
								{
								  isDuplicateValueOfMVA=false;		
								  return null;
								}

							}
							else if(((String) value).equals(VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect")))
							{
								removeListValue(contextAttribute,columnDescription.getAlias());
							}	
						}
					}
					else{
						contextAttribute.Value = VPMNLSUtils.convertStringToAny((String)value);
					}
					storeDirtyCellInfo(columnDescription.getAttribute().attributename+columnDescription.getEntity(),xNode);
				}
			}
		}	
		//  fire an update event
		if(!ENOVServerFlags.isModifyCheckUEActivated()) {
			ParentModel.fireTableCellUpdated(rowIndex, columnIndex);
		}
		return xNode;
	}

	
	
	/**
	 * Adds the key to the node's dirty set, creating the set and so making the node dirty on first
	 * use.
	 */
	private void storeDirtyCellInfo(String attrAndEntity, XNode xNode) {
		Hashtable hashtable = (Hashtable)dirtyObjects.get(xNode);
		if(hashtable != null) { 
			if(!hashtable.containsKey(attrAndEntity)) {
				hashtable.put(attrAndEntity,attrAndEntity);
			}
		} else {
			Hashtable Newhashtable = new Hashtable();							
			Newhashtable.put(attrAndEntity, attrAndEntity);
			dirtyObjects.put(xNode,Newhashtable);			
		}
	}

	/**
	 * Resets dirty, updatable and lock state before the superclass clears rows; pending overrides,
	 * errors and applied UUIDs are kept.
	 */
	public void clear() {
		dirtyObjects.clear();
		updatableObjects.clear();
		updatableObjects2.clear();
		lockedObjects.clear();
		super.clear();
	}

	/**
	 * Writes the string at node position index1 and attribute position index2 in every row whose
	 * node at index1 has the given UUID, relying on the same positions in each matching row.
	 */
	private void updateAll(byte[] uuid, int index1, int index2, String value, String attrAndEntity) {
		int size = ListOfXNodes.size();
		for(int j = 0; j < size; j++) {
			XNode xnode = (XNode) ListOfXNodes.elementAt(j);
			if(VpmUtilities.areByteArraysEqual(uuid, xnode.Nodes[index1].UUID)){
				xnode.Nodes[index1].AttributeList[index2].Value =
					VpmUtilities.convertStringToAny(value);
				storeDirtyCellInfo(attrAndEntity,xnode);	
			}
		}
		ParentModel.fireTableDataChanged();
	}
	/**
	 * Assigns the same ProductAttribute object to every matching row, so those rows share one
	 * instance and later in-place changes to it show up in all of them.
	 */
	private void updateAll(byte[] uuid, int index1, int index2, ProductAttribute value, String attrAndEntity) {
		int size = ListOfXNodes.size();
		for(int j = 0; j < size; j++) {
			XNode xnode = (XNode) ListOfXNodes.elementAt(j);
			if(VpmUtilities.areByteArraysEqual(uuid, xnode.Nodes[index1].UUID)){
				xnode.Nodes[index1].AttributeList[index2] = value;
				storeDirtyCellInfo(attrAndEntity,xnode);	
			}
		}
		ParentModel.fireTableDataChanged();
	}	
	/**
	 * Appends value to the list held in the attribute. E.g. an empty list or [""] becomes [v];
	 * [a,b] plus c becomes [a,b,c]; [a,b] plus a shows a warning, sets isDuplicateValueOfMVA and
	 * leaves the attribute unchanged.
	 */
	private void addListValue(ProductAttribute contextAttribute, String value) {
		
		System.out.println("LCS adding " + value);
		String[] myStringArray = VpmUtilities.convertSequenceToStringArray(contextAttribute.Value);
		String[] tobeAddedArray = null;
		if (myStringArray == null || myStringArray.length ==0){
			tobeAddedArray = new String[1];
			tobeAddedArray[0] = value;
		}else if (myStringArray.length == 1 && myStringArray[0].equals("")){
			myStringArray[0] = value;
			tobeAddedArray = myStringArray;
		}
		else {
			// we need to check if the value is not already inside the list
			// in which case we issue a warning and leave the list unchanged
			boolean isDuplicateValue=false;
			for (int j =0 ; j < myStringArray.length; j++){
				if (myStringArray[j].equals(value)) {
					isDuplicateValue = true;
					break;
				}
			}
			if(isDuplicateValue)
			{
				String[] args = new String[1];
				args[0] = value;
				String  message = MessageFormat.format(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteDuplicateValue"),args);
				new WarningMessage(message,CommonSupport.getMainFrame());
				isDuplicateValueOfMVA=true;
				return;
			}
			tobeAddedArray = new String[myStringArray.length+1];
			for (int j =0 ; j < myStringArray.length; j++){
				System.out.println("LCS storing " + myStringArray[j]);
				tobeAddedArray[j] = myStringArray[j];
			}
			tobeAddedArray[tobeAddedArray.length -1] = value;
		}
		ORB orb = ORB.init (); 
		Any         any = orb.create_any ();
		Any anyValue = VpmUtilities.convertStringSeqToAny(tobeAddedArray);
		contextAttribute.Value = anyValue;
	}

	/**
	 * Removes value from the attribute's list. E.g. [a] minus a gives [], [a] minus b returns
	 * without change, and [a,b,c] minus b gives [a,c]; a null or empty list is stored back as it
	 * was.
	 */
	private void removeListValue(ProductAttribute contextAttribute, String value) {

		String[] myStringArray = VpmUtilities.convertSequenceToStringArray(contextAttribute.Value);
		String[] tobeAddedArray = null;
		if (myStringArray == null || myStringArray.length ==0){
			tobeAddedArray = myStringArray;
		}else if (myStringArray.length == 1 && myStringArray[0] != null && myStringArray[0].equals(value)){
			tobeAddedArray = new String[0];
		}
		else {
			if (myStringArray.length <= 1 ) return;
			tobeAddedArray = new String[myStringArray.length-1];
			int count = 0;
			for (int j =0 ; j < myStringArray.length; j++){
				if (myStringArray[j].equals(value) == false) {
					tobeAddedArray[count] = myStringArray[j];
					count ++;
				}
			}
		}
		ORB orb = ORB.init (); 
		Any         any = orb.create_any ();
		Any anyValue = VpmUtilities.convertStringSeqToAny(tobeAddedArray);
		contextAttribute.Value = anyValue;
	}

	/**
	 * Builds a part-version view of a part instance from its first two nodes, sharing those Node
	 * objects rather than copying them, to query updatability of the part reference.
	 */
	private XNode convertPartToPartRef(XNode xnode) {
		if(xnode==null)return null;
		XNode xnUpdated = new XNode();
		xnUpdated.Type = "ENOVIA_VPMPartVersion";
		Node[] nodes = new Node[2];
		nodes[0] = xnode.Nodes[0];
		nodes[1] = xnode.Nodes[1];
		xnUpdated.Nodes = nodes;
		return xnUpdated;
	}

	/**
	 * Asks the server for the lock status of each node, keyed by node type and last-node UUID,
	 * through the VDPGetLockStatus2 command. Returns null after showing the command's messages
	 * when it fails, or after a server-error message when an exception occurs.
	 */
	public BOLockStatus[] get_LockStatus(XNode[] xnode) {

		BOLockStatus[] result = null;

		CommonSupport.showWaitingCursor();

		try{


			BObjectKey[] parentKeys = new BObjectKey[xnode.length];

			for(int i = 0; i < xnode.length; i++)
			{				
				parentKeys[i] = new BObjectKey(xnode[i].Type , xnode[i].Nodes[xnode[i].Nodes.length-1].UUID);
			}
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
			cmd.setBObjectKeySeqParameter("Param0", parentKeys );

			if (cmd.execute() == true) {								
				BOLockStatusSeqStreamerLT seq = (BOLockStatusSeqStreamerLT) cmd.getStreamableResult("Result");
				result = (BOLockStatus[])seq.getObject();
			} else{
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}
		}
		catch(Exception e){
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
		}
		CommonSupport.hideWaitingCursor();		

		return result;
	}



	
	/**
	 * Marks a cell dirty when the exit's value, taken as the descriptor's external default value,
	 * differs from the value in oldXNode. The comparison depends on vpmtype, and the dirty key is
	 * attribute name plus object index.
	 */
	public void markDirtyIfValueChanged(AttributeIDL afterObjectDesc,boolean toRestore,XNode oldXNode,XNode newXNode)
	{
				  
		trace.println("VPMSheetModel2::markDirtyIfValueChanged() attribute modified by UE. Type is " + afterObjectDesc.vpmtype);
		// vpmtype values below 10 other than 1, 4 and 7 use the type-specific branches; types 1,
		// 4, 7 and 10 upward fall to plain string equality at the end. Values below 10 not handled
		// by a branch mark nothing.
		if(afterObjectDesc.vpmtype < 10
                    && afterObjectDesc.vpmtype != 4 && afterObjectDesc.vpmtype != 1
                        && afterObjectDesc.vpmtype != 7){
			// vpmtype 8 compares numerically, so e.g. "1.0" and "1" count as equal and nothing is
			// marked.
			if (afterObjectDesc.vpmtype == 8) {
				String afterObjectVal = oldXNode.getExternalStringValue(afterObjectDesc.attributename,
					afterObjectDesc.objectindex);
				String defVal = afterObjectDesc.getExternalDefaultValue();
				if(Double.parseDouble(afterObjectVal) != Double.parseDouble(defVal)) {
				trace.println("Old Value = "+afterObjectVal + "and New Value = "+defVal);
				trace.println("VPMSheetModel2::markDirtyIfValueChanged() Float Value is Changed from within UserExit");
				String mykey = afterObjectDesc.attributename + afterObjectDesc.objectindex;
				trace.println("VPMSheetModel2::markDirtyIfValueChanged() attribute is " + mykey);
				storeDirtyCellInfo(mykey,newXNode);
				}
				
			}
			else if (afterObjectDesc.vpmtype == 3) {
				String afterObjectVal = oldXNode.getExternalStringValue(afterObjectDesc.attributename,
					afterObjectDesc.objectindex);
				String defVal = afterObjectDesc.getExternalDefaultValue();
				if(!afterObjectVal.equalsIgnoreCase(defVal)) {
				trace.println("Old Value = "+afterObjectVal + "and New Value = "+defVal);
				trace.println("VPMSheetModel2::markDirtyIfValueChanged() boolean Value is Changed from within UserExit");
				String mykey = afterObjectDesc.attributename + afterObjectDesc.objectindex;
				trace.println("VPMSheetModel2::markDirtyIfValueChanged() attribute is " + mykey);
				storeDirtyCellInfo(mykey,newXNode);
				}			
			}
			
	        else if(afterObjectDesc.vpmtype == 5) {
			   String[] stringArrayValues = oldXNode.getExternalStringArrayValue(afterObjectDesc.attributename,afterObjectDesc.objectindex);
			   String[] defVal=VpmUtilities.convertSequenceToStringArray(afterObjectDesc.value);
			   String mykey = afterObjectDesc.attributename + afterObjectDesc.objectindex;

			   if (stringArrayValues.length != defVal.length) {
				   // Outside multi-valued mode the dirty keys are built from each new value plus
				   // the object index rather than from the attribute name.
				   if(ENOVServerFlags.isMVAinSheetEditorActivated())
					   storeDirtyCellInfo(mykey,newXNode);
				   else {
					   for(int j = 0; j < defVal.length; j++){
						   trace.println("VPMSheetModel2::markDirtyIfValueChanged() Values for Multivalued attr (size) are Changed from within UserExit");
						   storeDirtyCellInfo(defVal[j]+afterObjectDesc.objectindex,newXNode);
						   toRestore=true;
					   }
				   }
			   }
			   else {
				   Vector vAttrValues=new Vector();
				   boolean isModified=true;
				   for(int j = 0; j < stringArrayValues.length; j++) {
					   if(!vAttrValues.contains(stringArrayValues[j])) {
						   trace.println("Old Value = "+ stringArrayValues[j]);
						   vAttrValues.add(stringArrayValues[j]);
					   }
				   }
				   for(int j = 0; (j < defVal.length) && (isModified==true); j++) {
					   if(!vAttrValues.contains(defVal[j])) {
						   trace.println("New Value = "+ defVal[j] + "is not found in the list");
						   isModified=false;
					   }
				   }
				   if(isModified==false) { 
					   if(ENOVServerFlags.isMVAinSheetEditorActivated())
						   storeDirtyCellInfo(mykey,newXNode);
					   else {
						   for(int j = 0; j < defVal.length; j++) {
							   trace.println("VPMSheetModel2::markDirtyIfValueChanged() Values for Multivalued attr (update) are Changed from within UserExit");
							   storeDirtyCellInfo(defVal[j]+afterObjectDesc.objectindex,newXNode);
							   toRestore=true;
						   }
					   }
				   }
			   }
		   }
		}
		else {
			   			   
			String afterObjectVal = oldXNode.getExternalStringValue(afterObjectDesc.attributename,
					afterObjectDesc.objectindex);
			
			String afterObjectValDefault = afterObjectDesc.getExternalDefaultValue();
			
			trace.println("Old Value = "+afterObjectVal + "and New Value = "+afterObjectValDefault);
			trace.println("VPMSheetModel2::markDirtyIfValueChanged() Values are Changed from within UserExit");
			if (!afterObjectVal.equals(afterObjectValDefault))
			{
				trace.println("Old Value = "+afterObjectVal + "and New Value = "+afterObjectValDefault);
				trace.println("VPMSheetModel2::markDirtyIfValueChanged() Values are Changed from within UserExit");
				String mykey = afterObjectDesc.attributename + afterObjectDesc.objectindex;
				storeDirtyCellInfo(mykey,newXNode);
			    toRestore=true;
			}
		}
	}
	
	/**
	 * True when the node was registered through setLockOrUnlock since the last batch update.
	 */
	public boolean isLockOrUnlock(XNode xnode){
		return this.successfullyLockedObjects.containsKey(xnode);
	}
	
	/**
	 * Replaces the whole registry map with the caller's map; null is ignored and keeps the current
	 * one.
	 */
	public void setLockOrUnlock(HashMap hashMap) {
		if(hashMap != null)
		this.successfullyLockedObjects = hashMap;
		
	}
	
    private boolean isAttributeDefinitionDifferent = false;
	
	/**
	 * Carries the attribute being processed between add or UpdateAttributesModfiedbyUE and
	 * markDirtyIfValueChanged; reset to null after each attribute.
	 */
	private AttributeIDL attributeIDL = null;
    
	public void checkDifferentAttributeDefinition(XNode oldXNode, VPMFilterAttributeOrder filterAttributeOrder )
	{
	}
    
    public boolean isAttributeDefinitionDifferent()
    {
    	return isAttributeDefinitionDifferent	;
    }
    
    public void setAttributeDefinitionDifferent(boolean isAttributeDefinitionDifferent)
    {
    	this.isAttributeDefinitionDifferent = isAttributeDefinitionDifferent;
    }
    
    /**
     * Runs the modify-check user exit once for all pasted rows, then applies each row's result to
     * every column pasted into that row.
     */
    public void performModifyUEForMultiPaste(LinkedHashMap modifiedArray,Vector vPasteFromClipboard)
    {
    	XNode[] xNodeBeforePaste = new XNode[modifiedArray.size()];
    	XNode[] xNodeAfterPaste = new XNode[modifiedArray.size()];
    	Integer[] rowNbrs = new Integer[modifiedArray.size()];
    	
    	
    	int rowCount = 0;
    	for(Iterator itr = modifiedArray.keySet().iterator();itr.hasNext();)
		{
    		// modifiedArray maps a row number to a LinkedHashMap of pasted column numbers. Both
    		// passes iterate its keys in the same insertion order, so position rowCount pairs a
    		// row with its snapshot and with its entry in the exit's result array.
    		rowNbrs[rowCount] = (Integer)itr.next();
    		xNodeBeforePaste[rowCount] = getSelectedXNode(rowNbrs[rowCount]);
    		// The deep copies are taken before the exit runs and serve as the baseline for
    		// detecting attributes the exit changed.
    		xNodeAfterPaste[rowCount] = VpmUtilities.deepCopyXNode(xNodeBeforePaste[rowCount]);
    		rowCount++;
		}
    	
    	
    	objectDescription[] newDescArray = AttributeManager.performModifyCheckUserExit(xNodeBeforePaste,vPasteFromClipboard);	
		if (newDescArray != null && newDescArray.length>0) {
			rowCount = 0;
			for (Iterator itr = modifiedArray.keySet().iterator(); itr.hasNext();) {
				Integer rowNbr = (Integer) itr.next();
				XNode newXNode = getSelectedXNode(rowNbr);
				LinkedHashMap modifiedAttr = (LinkedHashMap) modifiedArray.get(rowNbr);
				for (Iterator attrItr = modifiedAttr.keySet().iterator(); attrItr.hasNext();) {
					Integer columnNbr = (Integer) attrItr.next();
					// A null description for a row skips it; UpdateAttributesModfiedbyUE also
					// returns at once on null.
					if(newDescArray[rowCount] != null)
						UpdateAttributesModfiedbyUE(newDescArray[rowCount], newXNode, rowNbr.intValue(),columnNbr.intValue(),xNodeAfterPaste[rowCount]);
					}
				rowCount++;
				}
			}
    }
    
    /**
     * Reports only the column's default sensibility; per-cell overrides and the row are ignored.
     */
    public boolean isAttributeSensible(int rowIndex, int columnIndex)
    {
        ColumnDescription columnDescription = getColumnDescription(columnIndex);
        boolean isSensible = columnDescription.getIsSensible();
        return isSensible;
    }
	
	/**
	 * Lets other code mark a cell dirty with its own key, making the node part of the next server
	 * update.
	 */
	public void addDirtyXnodeForMVAattribute(String attrAndEntity, XNode xNode){
		storeDirtyCellInfo(attrAndEntity, xNode);
	}
	
	/**
	 * Records the editability and sensibility changes of the given attribute for the given xnode.
	 * 
	 * @param xnode
	 * @param attr
	 */
	
	public void updateCellSpecificInfo(XNode xnode,AttributeIDL attr){
		trace.println("Inside updateCellSpecificInfo . . .");
		String attrKey = attr.attributename + attr.objectindex;
		trace.println("Attr key = "+attrKey);
		// The node must already be in ListOfXNodes; otherwise the row index is -1 and lookups run
		// against row -1.
		int rowIndex = ListOfXNodes.indexOf(xnode);
		int colIndex=-1;
		// Finds the column by attribute name and object index; the last match wins and exceptions
		// from column lookup are ignored.
		for(int col= 0; col < getColumnCount(); col++) {
			try{
			ColumnDescription columnDesc = getColumnDescription(col);
			if(columnDesc.Name.equals(attr.attributename) && (columnDesc.getAttribute().objectindex.equals(attr.objectindex))){
				colIndex = col;
			}}catch(Exception e){}
  	}
		trace.println(" row no. : "+rowIndex+"   col no. : "+colIndex);
		if(colIndex != -1){				
			   int ret=isEditable(rowIndex,attrKey);
			   trace.println("Editability returned ret1 = "+ret);
			   boolean       iseditable = true;
			   if (ret == 0) iseditable = isColumnEditable(colIndex); 
			   else iseditable = (ret > 0 );
			   // Editability changes go straight to the permanent map, so cancel keeps them, while
			   // sensibility changes go to the pending map.
			   if (iseditable ^ attr.isUpdatable()){
				   trace.println("iseditable = "+iseditable + "   isUpdatable = "+attr.isUpdatable());
				   setEditabilityChangePermanently(xnode,attrKey,new Boolean(attr.isUpdatable()));
			   }
			   ret=isSensible(rowIndex,attrKey);
			   trace.println("Sensibility returned = "+ret);
			   boolean       isSensible=true;
			   if (ret == 0) isSensible = getColumnDescription(colIndex).getIsSensible(); // if no change is known, the column's sensibility applies
			  else isSensible = (ret > 0 );
			  if (isSensible ^ attr.isSensible()) {
				  trace.println("isSensible = "+isSensible + "   isColumnSensible = "+attr.isSensible()) ;
				  setSensibilityChange(xnode,attrKey,new Boolean(attr.isSensible()));
			  }
			  
		 }
		// Invisible attributes are forced non-editable and non-sensible for this row even when no
		// column was found.
		if (!attr.isVisible())
		{
			setEditabilityChangePermanently(xnode,attrKey,new Boolean(false));
			setSensibilityChange(xnode,attrKey,new Boolean(false));
		}
	}
}
