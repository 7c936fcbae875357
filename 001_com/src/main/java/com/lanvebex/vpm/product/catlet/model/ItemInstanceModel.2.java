package com.lanvebex.vpm.product.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;

import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.util.Vector;

public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener {
	/** Reusable key used to look up cell tree nodes by UUID **/
	private UUIDObject key = new UUIDObject();

	private Trace IIModelTrace;

	//--- flags
	/**
	 * boolean generant ou pas des evenements.
	 */
	private boolean fireEvent = true;

	private defaultTreeRepresentation datasTree = null;

	/** Flag indicating whether Newly created Instances should be locked **/
	private static boolean s_lockInstanceOnCreate = false;

	public boolean isPartConfigured(CellTree miPartInstance) {

		String strLongName = getLongName(miPartInstance);

		// Configured parts are recognised only by this suffix on the long name. The check is
		// case-sensitive. A null name gives false.
		if (strLongName != null && strLongName.endsWith("(Configured)")) {
			return true;
		}
		return false;
	}

	public boolean getConfigStatus(XNode xNode) {
		boolean boolIsConfigured = false;

		ProductAttribute[] productAttributes = xNode.Nodes[0].AttributeList;
		for (int i = 0; i < productAttributes.length; i++) {
			// Only the first node's attributes are checked. The first V512_IsConfigured attribute
			// decides the result, and any value other than "true" (case ignored) gives false. It
			// is false when the attribute is missing. xNode must have at least one node.
			if (productAttributes[i].Name.equals("V512_IsConfigured")) {
				boolIsConfigured = new Boolean(VpmUtilities.convertAnyToString(productAttributes[i].Value)).booleanValue();
				return boolIsConfigured;
			}
		} //end Node[0] Attributes traversal
		return boolIsConfigured;
	}

	/**
	 * server copy sequence of instances
	 * subsititute for XNode[] clipboard
	 * @param XNode[] instancesToBeCopied
	 */
	public void copySeq(XNode[] instancesToBeCopied) {

		CommonSupport.showWaitingCursor();
		int i;
		try {
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("Entering ItemInstanceModel::copySeq ");
			}
			// When the tempo flag is on, remove tempo item instances before sending. An XNode with
			// exactly 3 nodes is treated as a part instance. It is dropped when its last node's
			// derived type equals ENOVIA_VPMTempoItemInstance, ignoring case. All other XNodes are
			// kept in their original order.
			if (isCopyPasteTempoIIToGCOFlagActivated()) {
				int numToCopy = instancesToBeCopied.length;
				Vector CleanedUpXNodeVector = new Vector();
				for (i = 0; i < numToCopy; i++) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println(" ==== XNode[" + i + "]");
					}
					VpmUtilities.dumpXNode(instancesToBeCopied[i]);
					int numOfNodes = instancesToBeCopied[i].Nodes.length;
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("Number of Nodes in XNode[" + i + "] is: " + numOfNodes);
					}

					if (numOfNodes == 3) { //Selected Item is a Part Instance -- need to make sure that it is not T2 part instance
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Looks like a Part Instance XNode is detected.... Analyzing its Derived Type now");
						}
						String strDerivedType = instancesToBeCopied[i].Nodes[numOfNodes - 1].DerivedType;
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Retrieved Derived Type of the last Node for XNode[" + i + "] and it is: " + strDerivedType);
						}
						if (!strDerivedType.equalsIgnoreCase("ENOVIA_VPMTempoItemInstance")) { //Not a T2 Part Instance... performing paste action as with Regular Part Instance
							if (IIModelTrace.getActive()) {
								IIModelTrace.println("Current XNode IS NOT a TempoItemInstance, so adding it to the list to pass to server");
							}
							CleanedUpXNodeVector.addElement(instancesToBeCopied[i]);
						} else {
							if (IIModelTrace.getActive()) {
								IIModelTrace.println("Detected, TempoItemInstance.... not sending it to the server!");
							}
						}

					} else { // All other are regular instances
						CleanedUpXNodeVector.addElement(instancesToBeCopied[i]);
					}

				}
				CleanedUpXNodeVector.trimToSize();
				int vecSize = CleanedUpXNodeVector.size();
				// The parameter is rebound to the filtered array. The caller's array is left
				// unchanged. If every entry was filtered, an empty array is still sent.
				instancesToBeCopied = new XNode[vecSize];

				if (IIModelTrace.getActive()) {
					IIModelTrace.println("Constructing Filtered XNode list....");
				}

				for (int xnodeindex = 0; xnodeindex < vecSize; xnodeindex++) {
					instancesToBeCopied[xnodeindex] = (XNode) CleanedUpXNodeVector.elementAt(xnodeindex);
				}
			}

			ENOVIAppCommand vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPCopySeq");
			vehicleUxCommand.setXNodeSeqParameter("Param0", instancesToBeCopied);
			boolean bRet = vehicleUxCommand.execute();
			if (bRet != true) {
				VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				CommonSupport.hideWaitingCursor();

				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
				// The Error thrown here is not an Exception, so the catch below does not handle
				// it. The cursor is already hidden and the failure status has already been shown.
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
			CommonSupport.hideWaitingCursor();
			statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopySuccess"));
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();

			statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
			throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
		}

	}

	/**
	 * server paste irregular of instance
	 * subsititute for XNode[] clipboard
	 * @param XNode         props
	 * @param int           type of paste (Under, Link, CAD)
	 * @param int           number of instances to paste
	 * @param boolean       updateView   for cell tree
	 * @return XNode        result
	 */
	public XNode[] pasteSeq(XNode props, int pasteMode, int numberToPaste, boolean updateView) {

		XNode[] myResults = null;
		XNode[] myResultsTempo = null;
		Transferable tr = null;

		if (IIModelTrace.getActive()) {
			IIModelTrace.println("pasteSeq with SIDL!!!!!!!!!!!");
			if (pasteMode == 1) {
				IIModelTrace.println("Paste Mode: PASTE LINK");
			} else if (pasteMode == 0) {
				IIModelTrace.println("Paste Mode: PASTE UNDER");
			} else {
				IIModelTrace.println("Paste Mode: Do not know... value was" + pasteMode);
			}
		}

		CommonSupport.showWaitingCursor();
		try {
			tr = VPMClipboard.clipboard.getContents(this);

			Vector tempoInstanceList = new Vector();
			XNode[] itemInstanceList_Tempo = retrieveXNodesFromClipboardTransferable(tr);

			ENOVIAppCommand vehicleUxCommand;
			// A single paste uses VDPPaste, with Param2 set to true and Param3 set to 0. Larger
			// counts use VDPPasteMultiple, with the count in Param2 and the lock flag in Param3.
			// Both take the clipboard tempo list in Param5. The single paste sends it only for
			// link mode (1), while the multiple paste sends it for every mode.
			if (numberToPaste == 1) { //SIDL regular Paste command...
				vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPPaste");
				vehicleUxCommand.setXNodeParameter("Param0", props);
				vehicleUxCommand.setParameter("Param1", pasteMode);
				vehicleUxCommand.setParameter("Param2", true);
				vehicleUxCommand.setParameter("Param3", 0);
				vehicleUxCommand.setParameter("Param4", s_lockInstanceOnCreate);

				if (isCopyPasteTempoIIToGCOFlagActivated()) {
					if (pasteMode == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
						vehicleUxCommand.setXNodeSeqParameter("Param5", itemInstanceList_Tempo);
					}
				}

				boolean bRet = vehicleUxCommand.execute();

				if (bRet != true) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
					CommonSupport.hideWaitingCursor();

					throw new Error(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"),
							new Object[] {VpmLanguage.VPMInstanceEditorRB.getString("command_paste")}));
				}
				myResults = vehicleUxCommand.getXNodeSeqResult("Result");
				// display the server error message to the user
				int freezeError = vehicleUxCommand.getIntResult("ResultFreezeOverride");
				if (freezeError == 1) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				}

				if (myResults != null) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("Number of Regular Results: " + myResults.length);
					}
					if (isCopyPasteTempoIIToGCOFlagActivated()) {
						if (pasteMode == 1) {
							updateCellTreeNodesWithXNodeSeq(myResults);
						}
					}

				}

				if (isCopyPasteTempoIIToGCOFlagActivated()) { //Process result other than from the SIDL call... 
					if (pasteMode == 1) {
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Getting Tempo II Result XNOdes");
						}
						myResultsTempo = vehicleUxCommand.getXNodeSeqResult("Result2");
						if (myResultsTempo != null) {
							updateCellTreeNodesWithXNodeSeq(myResultsTempo);
						}
					}
				}

				// With locking on, this refresh runs here and again after the branch, so a single
				// paste refreshes lock statuses twice.
				if (s_lockInstanceOnCreate) {
					refreshLockStatuses();
				}

			} else { // SIDL Multi paste command....
				vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPPasteMultiple");
				vehicleUxCommand.setXNodeParameter("Param0", props);
				vehicleUxCommand.setParameter("Param1", pasteMode);
				vehicleUxCommand.setParameter("Param2", numberToPaste);
				vehicleUxCommand.setParameter("Param3", s_lockInstanceOnCreate);
				if (isCopyPasteTempoIIToGCOFlagActivated()) {
					vehicleUxCommand.setXNodeSeqParameter("Param5", itemInstanceList_Tempo);
				}

				boolean bRet = vehicleUxCommand.execute();

				if (bRet != true) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
					CommonSupport.hideWaitingCursor();

					throw new Error(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"),
							new Object[] {VpmLanguage.VPMInstanceEditorRB.getString("command_paste")}));
				}
				myResults = vehicleUxCommand.getXNodeSeqResult("Result");
				// display the server error message to the user
				int freezeError = vehicleUxCommand.getIntResult("ResultFreezeOverride");
				if (freezeError == 1) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				}
				if (myResults != null) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("Number of Regular Results: " + myResults.length);
					}
					if (isCopyPasteTempoIIToGCOFlagActivated()) {
						if (pasteMode == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
							updateCellTreeNodesWithXNodeSeq(myResults);
						}
					}
				}

				if (isCopyPasteTempoIIToGCOFlagActivated()) {
					if (pasteMode == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Getting Tempo II Result XNOdes");
						}
						myResultsTempo = vehicleUxCommand.getXNodeSeqResult("Result2");
						if (myResultsTempo != null) {
							updateCellTreeNodesWithXNodeSeq(myResultsTempo);
						}
					}
				}
			}

			if (s_lockInstanceOnCreate) {
				refreshLockStatuses();
			}

			// Printed even when tracing is inactive, unlike the other trace lines.
			IIModelTrace.println("updateView is " + updateView);
			if (updateView == false) {
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("!update View so returning just the result");
				}
				// Returned inside try, so the finally block still hides the cursor.
				return myResults;
			} else {
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("update of View is needed, so calling updateViewSeq");
				}
				updateViewSeq(props, myResults);
			}
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();

			throw new Error(e.getMessage());
		} finally {
			CommonSupport.hideWaitingCursor();
		} //end try catch block
		return myResults;
	}

	/**
	 * server paste irregular of instance
	 * subsititute for XNode[] clipboard
	 * @param XNode         props
	 * @param XNode         result
	 * @param int           type of paste (Under, Link, CAD)
	 */
	public void paste(XNode props, XNode result, int type) {
		// Always updates the view. The returned node is discarded.
		paste(props, result, type, true);
	}

	/**
	 * server paste irregular of instance
	 * subsititute for XNode[] clipboard
	 * @param XNode         props
	 * @param XNode         result
	 * @param int           type of paste (Under, Link, CAD)
	 * @param boolean       updateView
	 * @return XNode        result
	 */
	public XNode paste(XNode props, XNode result, int type, boolean flag) {
		XNode tempNode1 = null;

		// Delegates to pasteMultiple with a count of 1. A result that does not have exactly one
		// node gives null.
		XNode[] tempResult = pasteMultiple(props, type, 1, flag);

		if ((tempResult != null) && (tempResult.length == 1)) {
			tempNode1 = tempResult[0];
		}
		return tempNode1;
	}

	/**
	 * update view of instances
	 */
	public void updateViewSeq(XNode props, XNode[] result) {

		if (IIModelTrace.getActive()) {
			IIModelTrace.println("Inside updateViewSeq");
		}
		if (datasTree == null) {
			return;
		}

		Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

		boolean expandDestination = true;
		int index = -1;
		CellTree cellTree = null;
		// The shared key is reused for every lookup. It holds the UUID of the last node in props,
		// which marks the paste destination. props must have at least one node.
		key.setUUID(props.Nodes[props.Nodes.length - 1].UUID);

		// Scans every row of the tree column that matches the destination UUID, stopping at the
		// first one that is set action-on. setActionOn(true) comes right before isActionOn(), so
		// the first match normally ends the loop. If no row matches, the destination is expanded
		// from the server instead.
		do {
			index = column.indexOf(key, index + 1);
			if (index != -1) {
				CellTree tempTree = (CellTree) column.elementAt(index);
				tempTree.setActionOn(true);
				if (tempTree.isActionOn()) {
					cellTree = tempTree;
					expandDestination = false;
				}
			}
		} while ((index != -1) && (cellTree == null));

		if (expandDestination) {
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("expandDestination is true so calling Expand  ");
			}
			expand(props);
		} else {
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("Dumping our input Result Xnode[]:  ENO");
				DumpXNode("Update  Paste under ", props);
			}
			if (IIModelTrace.getActive()) {
				// result is read without a null check. A paste that returned null with updateView
				// set throws here, or at the later loops.
				int len = result.length;
				for (int i = 0; i < len; i++) {
					XNode temp = result[i];
					DumpXNode("updateViewSeq, result[" + i + "] Dump ", temp);
				}
			}

			// This local shadows the field of the same name, so the expandDocument event switch
			// has no effect on this method.
			boolean fireEvent = true;

			if (cellTree != null) {

				if (IIModelTrace.getActive()) {
					System.out.println("***updateViewSeq*** ------> isExpandedFromServer=" + cellTree.isExpandedFromServer());
				}
				// When the destination children were not loaded from the server, part instances,
				// product instances and document revisions are dropped from the event. Only the
				// other node types are added to the tree. If nothing remains, no event is fired.
				if (cellTree.isExpandedFromServer() == false) {
					int len = result.length;
					Vector excludeXNodeList = new Vector(0);
					for (int i = 0; i < len; i++) {
						XNode temp = result[i];
						if (IIModelTrace.getActive()) {
							DumpXNode("updateViewSeq, looking at result[] ", temp);
						}
						// if the node is not a part instance, a product instance or a document revision we keep it
						if ((!temp.Type.equals("VPMBOPartInstance")) && (!temp.Type.equals("VPMBOProductInstance"))
								&& (!temp.Type.equals("ENOVIA_VPMDocumentRevision"))) {
							excludeXNodeList.addElement(temp);
						}
					}

					fireEvent = false;
					//fire event only if something has to be fired
					if (excludeXNodeList.size() != 0) {
						// result is replaced by the kept nodes, so the trace dump below shows the
						// filtered list, not the server answer.
						result = new XNode[excludeXNodeList.size()];
						for (int i = 0; i < result.length; i++) {
							result[i] = (XNode) excludeXNodeList.elementAt(i);
						}
						fireEvent = true;
					}
				}

				if (IIModelTrace.getActive()) {
					System.out.println("***updateViewSeq*** ------> isExpandedNode=" + cellTree.isExpandedNode());
				}
				// Opens the destination row without another server expand, so the pasted children
				// become visible.
				if (cellTree.isExpandedNode() == false) {
					cellTree.openCellTree(false);
				}
			}

			if (IIModelTrace.getActive()) {
				System.out.println("***updateViewSeq*** ------> fireEvent=" + fireEvent);
			}
			if (fireEvent) {
				if (props != null) {
					// Event type 8 adds the new children under the destination row.
					fireInstanceEvent(new InstanceEvent(props, result, 8)); // adds the new children to the cell tree of the paste destination 
				}
			}
			if (IIModelTrace.getActive()) {
				int len = result.length;
				for (int i = 0; i < len; i++) {
					XNode temp = result[i];
					DumpXNode("Paste method", temp);
				}
			}
		}
	}

	/**
	 * server paste irregular of instance
	 * subsititute for XNode[] clipboard
	 * @param XNode         props
	 * @param int           type of paste (Under, Link, CAD)
	 * @param int           number of instances to paste
	 * @param boolean       updateView
	 * @return XNode        result
	 */
	public XNode[] pasteMultiple(XNode props, int typepaste, int nbinstances, boolean updateView) {

		XNode[] result = null; // result
		Transferable tr = null;

		if (IIModelTrace.getActive()) {
			IIModelTrace.println("Entering ItemInstanceModel::pasteMultiple");
			if (typepaste == 1) {
				IIModelTrace.println("Paste Mode: PASTE LINK");
			} else if (typepaste == 0) {
				IIModelTrace.println("Paste Mode: PASTE UNDER");
			} else {
				IIModelTrace.println("Paste Mode: Do not know... value was" + typepaste);
			}
		}

		CommonSupport.showWaitingCursor();
		try {

			tr = VPMClipboard.clipboard.getContents(this);
			// T2
			XNode[] itemInstanceList_Tempo = retrieveXNodesFromClipboardTransferable(tr);

			ENOVIAppCommand vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPPasteMultiple");
			vehicleUxCommand.setXNodeParameter("Param0", props);
			vehicleUxCommand.setParameter("Param1", typepaste);
			vehicleUxCommand.setParameter("Param2", nbinstances);
			vehicleUxCommand.setParameter("Param3", s_lockInstanceOnCreate);

			// Tempo instances from the clipboard are sent only for paste link (mode 1) when the
			// flag is on. Their results, from Result2, update the matching tree nodes.
			if (isCopyPasteTempoIIToGCOFlagActivated()) {
				if (typepaste == 1) { //Paste Link only
					vehicleUxCommand.setXNodeSeqParameter("Param5", itemInstanceList_Tempo);
				}
			}

			boolean bRet = vehicleUxCommand.execute();
			if (bRet) {
				result = vehicleUxCommand.getXNodeSeqResult("Result");
				// display the server error message to the user
				int freezeError = vehicleUxCommand.getIntResult("ResultFreezeOverride");
				if (freezeError == 1) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				}
				if (result != null) {
					if (isCopyPasteTempoIIToGCOFlagActivated()) {
						if (typepaste == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
							// This line runs without the trace-active check used elsewhere.
							IIModelTrace.println("Number of Regular Results: " + result.length);
							updateCellTreeNodesWithXNodeSeq(result);
						}
					}
				}

				if (isCopyPasteTempoIIToGCOFlagActivated()) {
					if (typepaste == 1) { // Link Only, no need to check for Paste Mode (Under or CAD
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("Getting Tempo II Result XNOdes");
						}
						XNode[] myResultsTempo = vehicleUxCommand.getXNodeSeqResult("Result2");
						if (myResultsTempo != null) {
							updateCellTreeNodesWithXNodeSeq(myResultsTempo);
						}
					}
				}
				CommonSupport.hideWaitingCursor();
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("PasteSuccess"));
			} else {
				if (!bRet) {
					VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
					CommonSupport.hideWaitingCursor();

					// Uses the "failed" status text, while pasteSeq uses "flag_erreur_statusbar".
					// The Error passes through the catch below unchanged.
					throw new Error(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"), new Object[] {VpmLanguage.VPMInstanceEditorRB.getString("command_paste")}));
				}
			}

			if (s_lockInstanceOnCreate) {
				refreshLockStatuses();
			}
			CommonSupport.hideWaitingCursor();

			// With updateView false, the caller gets the raw server result and the tree is left
			// untouched.
			if (updateView == false) {
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("!updateView");
				}
				return result;
			} else {
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("updateView, so calling updateViewSeq");
				}
				updateViewSeq(props, result);
			}

			return result;
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param boolean  user wants no event fired no matter what to this expand
	 * @param XNode[]  select document 
	 * @return result
	 */
	public XNode[] expandDocument(boolean fireEvent, XNode[] selectedDocument) {
		// The boolean parameter is ignored. Events are always switched off for this call and
		// switched back on afterwards. The instance flag is reset to true even if it was false
		// before, and it is not restored if the inner call throws an Error, since only Exception
		// is caught there.
		this.fireEvent = false;
		XNode[] result = expandDocument(selectedDocument, "", 9);
		this.fireEvent = true;
		return result;
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document 
	 * @return XNode[] results of sequece
	 */
	public XNode[] expandDocument(XNode[] selectedDocument) {

		return expandDocument(selectedDocument, "", 9);
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document 
	 * @param String   filter string
	 * @return XNode[] results of sequece
	 */
	public XNode[] expandDocument(XNode[] selectedDocument, String filter) {

		// Leaves typeEvent at 9, typePaste at 0 and nature at 0, so the results go out as a plain
		// expand event (type 300) instead of the link event.
		return expandDocument(selectedDocument, filter, 9);
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document 
	 * @param String   filter string
	 * @param int      event type of update document cell tree child type
	 * @return XNode[] results of sequece
	 */
	public XNode[] expandDocument(XNode[] selectedDocument, String filter, int typeEvent) {

		return expandDocument(selectedDocument, filter, typeEvent, 0, 0);
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document 
	 * @param String   filter string
	 * @param int      event type of update document cell tree child type
	 * @param int      mode of paste sequence, paste or pastelink 
	 * @return XNode[] results of sequece
	 */
	public XNode[] expandDocument(XNode[] selectedDocument, String filter, int typeEvent, int typePaste) {
		return expandDocument(selectedDocument, filter, typeEvent, typePaste, 0);
	}

	/**
	 * server open sequence of all documents related to instance
	 * @param XNode[]  select document
	 * @param String   filter string
	 * @param int      event type for cell tree display doocument
	 * @param int      mode of paste sequence, paste or pastelink
	 * @param int      nature of expand under which nature of link user navigate
	 * @return XNode[]
	 */
	public XNode[] expandDocument(XNode[] selectedDocument, String filter, int typeEvent, int typePaste, int nature) {

		XNode[] result = null;
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand vehicleUxCommand = ENOVAppCommandFactory.createCommand("VDPInstanceExpandDocuments");
			vehicleUxCommand.setXNodeSeqParameter("Param0", selectedDocument);
			vehicleUxCommand.setParameter("Param1", typeEvent);
			vehicleUxCommand.setParameter("Param2", nature);

			boolean bRet = vehicleUxCommand.execute();
			if (bRet == true) {
				result = vehicleUxCommand.getXNodeSeqResult("result");
			} else {
				VpmUtilities.displayVPMErrorDialog(vehicleUxCommand.getMessages());
				CommonSupport.hideWaitingCursor();
				// On a failed command the user sees the server messages and gets null back.
				// Nothing is thrown, unlike copySeq and the paste methods.
				return null;
			}
			CommonSupport.hideWaitingCursor();
			if (result != null) {
				if (result.length > 0) {
					//fire event only if something has to be fired
					if (IIModelTrace.getActive()) {
						int len = result.length;
						IIModelTrace.println("expandDocument method result size =" + len);
						for (int i = 0; i < len; i++) {
							XNode temp = result[i];
							DumpXNode("expandDocument", temp);
						}
					}
					// An empty filter skips filtering. Any other filter runs filterDocument, which
					// always returns null here, so the method then returns null and fires no
					// event.
					if (!filter.equals("")) {
						result = filterDocument(result, filter);
					}
					if (result != null) {
						if (typePaste == 0) { //Expand
							if (fireEvent) {
								fireInstanceEvent(new InstanceEvent(this, result, 300));
							}
						} else { //Link: the first node is left out of the event
							// In link mode the first result is dropped and the rest are sent as a
							// type 801 event sourced on selectedDocument[0]. Example: 4 results
							// give 3 in the event. If result is empty this branch is never
							// reached, because the length > 0 check guards it.
							XNode[] resultWithoutFirstNode = new XNode[result.length - 1];
							java.lang.System.arraycopy(result, 1, resultWithoutFirstNode, 0, result.length - 1);
							if (fireEvent) {
								fireInstanceEvent(new InstanceEvent(selectedDocument[0], resultWithoutFirstNode, 801));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();

			// Exceptions are only printed, so a caller cannot tell a server failure from an empty
			// result. Both cases return null or the partial result.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * filters the result of expandDocument; no filtering is done and null is returned
	 *
	 * @param XNode[]   array input of XNode[] come from expandDocument
	 * @param String    filter string
	 * @return XNode[]  always null
	 */
	public XNode[] filterDocument(XNode[] xNodesArray, String filter) {

		XNode[] result = null;

		int len = xNodesArray.length;

		// The loop body is empty, so nothing is filtered and result stays null. A null xNodesArray
		// throws NullPointerException when its length is read.
		for (int i = 0; i < len; i++) {
		}
		return result;
	}

	/**
	 * send a expand command 'Flat mode' and return result
	 * and send a fireEvent after
	 *
	 * @param XNode XNode where expand is done
	 */
	public void expand(XNode xNode) {

		//firing the event InstanceSelectedEvent for pincpoint
		// Expand single node
		XNode[] selection = new XNode[1];
		selection[0] = xNode;
		InstanceSelectedEvent firedCommand = new InstanceSelectedEvent(this, null, selection, 11);
		fireInstanceSelectedEvent(firedCommand);

		if (firedCommand.doExecute()) {
			expand(xNode, false, 1);
		}
	}

	/**
	 * send a expand command 'Flat mode' and return result
	 * and send a fireEvent after
	 *
	 * @param XNode XNode where expand is done
	 * @param boolean flag for changed
	 * @param int level of expand
	 * @return XNode[] results of sequece
	 */
	public XNode[] expand(XNode xNode, boolean flag, int expandMode) {
		return expand(xNode, flag, expandMode, true);
	}

}
