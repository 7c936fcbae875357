package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVServerCommandManager;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.text.MessageFormat;
import java.util.Vector;

public class ItemInstanceModel extends VpmModel implements
		VPMInstanceInterface, DocumentEditorListener, CADEditorListener,
		ItemInstanceModelInterface, StatusBarListener {
	private UUIDObject key = new UUIDObject();
	private Trace IIModelTrace;
	private boolean expandSubstituteFlag = false;
	private boolean expandSheetMode = false;
	private int[] subObjStatus = null;
	private defaultTreeRepresentation datasTree = null;
	private int expandDocMode = -15;
	private JCATlet myCatlet = null;
	private static boolean s_lockInstanceOnCreate = false;
	public SettingRepository webtopSettingRepo = SettingRepository
			.getRepository("WebtopConfig");

	public XNode[] expand(XNode rootXNode, boolean isExpand, int level,
			boolean incremental) {
		XNode[] entries = null;
		int[] objectStatus = null;
		int[] sourceStatus = null;
		int activation = 0;
		if (isExpand) {
			activation = 1;
		}

		CommonSupport.showWaitingCursor();

		if (IIModelTrace.getActive())
			DumpXNode("expand it", rootXNode);
		try {
			String cantExpand = VpmLanguage.VPMInstanceEditorRB
					.getString("CannotExpandTOC");
			if (rootXNode.Type.equals("ENOVIA_VPMTOCVersion")) {
				CommonSupport.sendNonAckMessage(0, cantExpand);
			}

			// When standard parts are shown, a negative mode is first clamped to 0 before adding
			// 16; for example the default -15 becomes 16, and a mode of 2 becomes 18.
			int docMode = getExpandDocMode();
			if (getShowStandardPart()) {
				if (docMode < 0)
					docMode = 0;

				docMode += 16;
			}
			boolean showApprovedDocument = false;
			if (webtopSettingRepo.isPresent("showApprovedDoc")) {
				try {
					showApprovedDocument = webtopSettingRepo
							.readBoolean("showApprovedDoc");

				} catch (SettingException e) {
					e.printStackTrace();
				}
			}
			int showAppDoc = 0;
			if (showApprovedDocument) {
				showAppDoc = 1;
			}
			ENOVIAppCommand commandExpand = ENOVAppCommandFactory
					.createCommand("VDPInstanceExpandTreeWithDoc");
			commandExpand.setXNodeParameter("Param0", rootXNode);
			commandExpand.setParameter("Param1", activation);

			// A full-depth request (-1) is reduced to one level when light expand is on, so the
			// server returns only the direct children.
			if (level == -1 && ENOVServerFlags.isLightExpandActivated()) {
				level = 0;
			}
			commandExpand.setParameter("Param2", level);
			if (expandSheetMode) {
				commandExpand.setParameter("Param3", 0);
			} else {
				commandExpand.setParameter("Param3", 1);
			}
			commandExpand.setParameter("Param4", docMode);
			if (incremental)
				commandExpand.setParameter("Param5", 1);
			else
				commandExpand.setParameter("Param5", 0);
			commandExpand.setParameter("Param6", getExpandWithTechPacks());
			if (!"true"
					.equalsIgnoreCase(CommonSupport
							.getParameter("ENOVIA_DISABLE_COMPRESS"))) {
				commandExpand.setParameter("Param7", true); // Param7 contains
															// message
															// compression flag
			}
			commandExpand.setParameter("ShowAppDoc", showAppDoc);
			resetExpandCancelled();

			boolean result = commandExpand.executeEx();
			// A cancelled expand returns null and marks the model cancelled; it returns before
			// messages are shown and before sorting or the server memory check.
			if (commandExpand.isCancelled()) {
				IIModelTrace.println("The expand was cancelled by user");
				CommonSupport.hideWaitingCursor();
				setExpandCancelled();
				return null;
			}
			ENOVIMessage[] messages = commandExpand.getMessages();
			if (messages != null && messages.length > 0) {
				VpmUtilities.displayVPMErrorDialog(messages);
			}
			if (!result) {
				CommonSupport.hideWaitingCursor();
				return null;
			}

			entries = commandExpand.getXNodeSeqResult("result");

			if (incremental) {
				CATIntList intList = commandExpand.getIntListResult("result1");
				if (intList != null) {
					objectStatus = intList.toArray();
				}
				int code = commandExpand.getIntResult("result2");

				// 9000 is treated as the "no source status" code; any other value is passed to
				// listeners as a one-element source status.
				if (code != 9000) {
					sourceStatus = new int[1];
					sourceStatus[0] = code;
				}
			}
			// A non-incremental expand only returns the nodes; no event is fired and no substitute
			// processing or sorting happens.
			if (!incremental) {
				CommonSupport.hideWaitingCursor();
				return entries;
			}
			if (IIModelTrace.getActive()) {
				int nbo = entries.length;

				IIModelTrace.println("expand method result size =" + nbo);
				for (int i = 0; i < nbo; ++i) {
					DumpXNode("expand", entries[i]);
				}
			}

			// showSubstituteInstances leaves its per-object status in subObjStatus; it is taken
			// over here and cleared so the next expand does not reuse it.
			if (expandSubstituteFlag) {
				entries = showSubstituteInstances(entries, objectStatus);
				objectStatus = subObjStatus;
				subObjStatus = null;
			}
			// With the busy cursor option, the pending wait-cursor count is saved and reset so
			// listeners start from a single wait cursor, then restored after the event.
			int waitCursor = 0;
			if (ENOVServerFlags.isBusyCursorActivated()) {
				IIModelTrace
						.println("ItemModel :: expand -> Busy Cursor HL Activated ++++++");
				waitCursor = CommonSupport.getWaitCursorCount();
				if (waitCursor > 0) {
					CommonSupport.resetWaitCursorCount();
				}
				CommonSupport.showWaitingCursor();
			}

			InstanceEvent addEvent;
			// Event type 7 is used for an expand and 13 for a non-expanding refresh of the same
			// subtree.
			if (isExpand) {
				addEvent = new InstanceEvent(rootXNode, entries, 7);
			} else {
				addEvent = new InstanceEvent(rootXNode, entries, 13);
			}

			addEvent.setSourceStatus(sourceStatus);
			addEvent.setObjectStatus(objectStatus);

			fireInstanceEvent(addEvent);

			if (ENOVServerFlags.isBusyCursorActivated()) {
				CommonSupport.hideWaitingCursor();
				CommonSupport.setWaitCursorCount(waitCursor);
				IIModelTrace
						.println("ItemModel :: expand -> Busy Cursor HL DeActivated ------");
			}

			CommonSupport.hideWaitingCursor();
		} catch (OutOfMemoryError o) {
			if (ENOVServerFlags.isBusyCursorActivated()) {
				CommonSupport.hideWaitingCursor();
			}
			CommonSupport
					.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB
							.getString("outofmemory.Dialog"));
		} catch (Exception t) {
			CommonSupport.hideWaitingCursor();
			t.printStackTrace();
		}
		// Sorting runs after every expand that reaches this point, even after a caught failure; a
		// failure here is only traced.
		try {
			boolean sortViewFlag = ((VpmApplicationCATlet) myCatlet)
					.getSortView();
			if (sortViewFlag) {
				instanceClassView iview = (instanceClassView) ((VpmApplicationCATlet) myCatlet)
						.getSubView(instanceClassView.class);
				iview.sortTree(iview.getSortDirection());
			}
		} catch (Exception e) {
			IIModelTrace
					.println("Exception in sortTree.. we must be coming from an ODT");

		}
		// The server memory check runs after each expand that was not cancelled and did not fail
		// in the command itself.
		ENOVServerCommandManager.getInstance()
				.CheckServerMemoryAndRestartServer();
		return entries;
	}

	public XNode[] getAssembly(XNode rootXNode) {
		XNode[] entries = null;

		CommonSupport.showWaitingCursor();

		if (IIModelTrace.getActive())
			DumpXNode("getAssembly", rootXNode);
		try {
			// The full assembly is always fetched with depth -1, no incremental status and no tech
			// packs; only the standard-part option changes the document mode.
			int docMode = -15;
			if (getShowStandardPart()) {
				docMode = 16;
			}
			ENOVIAppCommand commandExpand = ENOVAppCommandFactory
					.createCommand("VDPInstanceExpandTreeWithDoc");
			commandExpand.setXNodeParameter("Param0", rootXNode);
			commandExpand.setParameter("Param1", 0);
			commandExpand.setParameter("Param2", -1);
			commandExpand.setParameter("Param3", 1);
			commandExpand.setParameter("Param4", docMode);
			commandExpand.setParameter("Param5", 0);
			commandExpand.setParameter("Param6", 0);
			if (ENOVServerFlags.isLightExpandActivated()) {
				commandExpand.setParameter("SendToCATIA", true);
			}
			boolean result = commandExpand.execute();
			if (!result) {
				VpmUtilities.displayVPMErrorDialog(commandExpand.getMessages());
				CommonSupport.hideWaitingCursor();
				return null;
			}

			entries = commandExpand.getXNodeSeqResult("result");

			if (IIModelTrace.getActive()) {
				int nbo = entries.length;

				IIModelTrace.println("getAssembly result size =" + nbo);
				for (int i = 0; i < nbo; ++i) {
					DumpXNode("getAssembly result", entries[i]);
				}
			}
			CommonSupport.hideWaitingCursor();
		} catch (Exception t) {
			CommonSupport.hideWaitingCursor();
			t.printStackTrace();
		} catch (OutOfMemoryError o) {
			CommonSupport
					.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB
							.getString("outofmemory.Dialog"));
		}
		return entries;
	}

	public XNode addItemInstance(XNode parentPart, XNode newPart, Object source) {
		Vector vector = datasTree.getTreeSheet().getColumn(
				datasTree.getIndexOfCellTreeNode());
		// The tree column holds UUID keys, so the parent is found by the UUID of the last node in
		// its path.
		key.setUUID(parentPart.Nodes[parentPart.Nodes.length - 1].UUID);
		// The parent is expanded first if it is not yet in the tree, so the new instance has a
		// place to be inserted.
		if (vector.indexOf(key, 0) == -1) {
			expand(parentPart);
		}
		return addItemInstance(parentPart, newPart, true);
	}

	public XNode addItemInstance(XNode parentPart, XNode newPart,
			boolean refreshParent) {
		return addItemInstance(parentPart, newPart, refreshParent, true);
	}

	public XNode addItemInstance(XNode parentPart, XNode newPart,
			boolean refreshParent, boolean initName) {
		XNode result = null;

		CommonSupport.showWaitingCursor();

		try {
			if (IIModelTrace.getActive())
				DumpXNode("addItemInstance newPart", newPart);
			ENOVIAppCommand addCommand = ENOVAppCommandFactory
					.createCommand("VDPInstanceAdd");
			addCommand.setXNodeParameter("Param0", parentPart);
			addCommand.setXNodeParameter("Param1", newPart);
			addCommand.setParameter("Param2", s_lockInstanceOnCreate);
			addCommand.setParameter("Param3", initName);
			boolean ok = addCommand.execute();
			if (!ok) {
				VpmUtilities.displayVPMErrorDialog(addCommand.getMessages());
				Object[] arguments = new Object[1];
				arguments[0] = VpmLanguage.VPMInstanceEditorRB
						.getString("command_addIS");
				String s = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB
						.getString("flag_failed_statusbar"), arguments);
				statusBarMsg(s);
				CommonSupport.hideWaitingCursor();
				return null;
			}

			result = addCommand.getXNodeResult("result");
			ENOVIMessage[] messages = addCommand.getMessages();
			// Only messages above severity 1 open a dialog after a successful add; lower ones are
			// dropped silently.
			int nb = messages.length;
			if (nb > 0) {
				int severity = 0;
				for (int i = 0; i < nb; i++) {
					int tab = messages[i].getSeverity();
					if (tab > severity) {
						severity = tab;
					}
				}
				if (severity > 1) {
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
			if (ok && result != null) {
				int freezeOverride = addCommand
						.getIntResult("ResultFreezeOverride");
				if (freezeOverride == 1) {
					VpmUtilities.displayVPMErrorDialog(addCommand.getMessages());
				}
				String statusMsg = VpmLanguage.VPMProductEditorRB
						.getString("InstanceInsertSuccessful");
				statusBarMsg(statusMsg);
			}
			if (IIModelTrace.getActive()) {
				DumpXNode("addItemInstance result", result);
			}
			// The tree is updated before the lock refresh so refreshLockStatuses sees the newly
			// inserted node.
			if (refreshParent) {
				addXNodeInTreeView(parentPart, result, true);
				refreshXNode(parentPart);
			}
			if (s_lockInstanceOnCreate) {
				refreshLockStatuses();
			}

			CommonSupport.hideWaitingCursor();
			firePartVerCreated(new PartVerCreatedEvent(this, result));
		} catch (Exception t) {
			CommonSupport.hideWaitingCursor();

			t.printStackTrace();
			// Any failure is rethrown as an Error carrying only the message, so callers catching
			// Exception will not intercept it.
			throw new Error(t.getMessage());
		}
		return result;
	}

	public XNode[] addItemInstance2(XNode parentPart, XNode newPart,
			boolean refreshParent) {
		return addItemInstance2(parentPart, newPart, refreshParent, true);
	}

	public XNode[] addItemInstance2(XNode parentPart, XNode newPart,
			boolean refreshParent, boolean initName) {
		return addItemInstance2(parentPart, newPart, refreshParent, initName, false);
	}

	/**
	 * Adds an instance and returns it first, followed by the additional
	 * instances returned by the server, all set to the level of the first.
	 */
	public XNode[] addItemInstance2(XNode parentPart, XNode newPart,
			boolean refreshParent, boolean initName,
			boolean displayOnlyRefIfXCADModel) {
		XNode result = null;
		XNode[] result2 = null;

		CommonSupport.showWaitingCursor();

		try {
			if (IIModelTrace.getActive())
				DumpXNode("addItemInstance newPart", newPart);
			ENOVIAppCommand addCommand = ENOVAppCommandFactory
					.createCommand("VDPInstanceAdd");
			addCommand.setXNodeParameter("Param0", parentPart);
			addCommand.setXNodeParameter("Param1", newPart);
			addCommand.setParameter("Param2", s_lockInstanceOnCreate);
			addCommand.setParameter("Param3", initName);
			addCommand.setParameter("Param4", displayOnlyRefIfXCADModel);
			boolean ok = addCommand.execute();
			if (!ok) {
				VpmUtilities.displayVPMErrorDialog(addCommand.getMessages());
				Object[] arguments = new Object[1];
				arguments[0] = VpmLanguage.VPMInstanceEditorRB
						.getString("command_addIS");
				String s = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB
						.getString("flag_failed_statusbar"), arguments);
				statusBarMsg(s);
				CommonSupport.hideWaitingCursor();
				return null;
			}

			result = addCommand.getXNodeResult("result");
			ENOVIMessage[] messages = addCommand.getMessages();
			int nb = messages.length;
			if (nb > 0) {
				int severity = 0;
				for (int i = 0; i < nb; i++) {
					int tab = messages[i].getSeverity();
					if (tab > severity) {
						severity = tab;
					}
				}
				if (severity > 1) {
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}

			result2 = addCommand.getXNodeSeqResult("result2");

			if (ok && (result != null || result2 != null)) {
				int freezeOverride = addCommand
						.getIntResult("ResultFreezeOverride");
				if (freezeOverride == 1) {
					VpmUtilities.displayVPMErrorDialog(addCommand.getMessages());
				}
				String statusMsg = VpmLanguage.VPMProductEditorRB
						.getString("InstanceInsertSuccessful");
				statusBarMsg(statusMsg);
			}
			if (IIModelTrace.getActive()) {
				DumpXNode("addItemInstance result", result);
			}
			if (refreshParent) {
				addXNodeInTreeView(parentPart, result, true);
				refreshXNode(parentPart);
			}
			if (s_lockInstanceOnCreate) {
				refreshLockStatuses();
			}
			CommonSupport.hideWaitingCursor();
			firePartVerCreated(new PartVerCreatedEvent(this, result));
		} catch (Exception t) {
			CommonSupport.hideWaitingCursor();

			t.printStackTrace();
			throw new Error(t.getMessage());
		}
		// When the server returns no extra instances the array still holds one slot, so callers
		// always receive at least the added instance.
		if (result2 == null) {
			result2 = new XNode[1];
		} else {
			// The server's extra instances are shifted up one slot so the directly added instance
			// always sits at index 0.
			XNode[] temp = new XNode[result2.length + 1];
			System.arraycopy(result2, 0, temp, 1, result2.length);
			result2 = temp;
		}
		result2[0] = result;
		// Every extra instance gets the tree level of the added instance's last node, so all of
		// them show as siblings under the same parent; if the add succeeded without a "result"
		// node this line throws because result is null.
		int size2 = result.Nodes.length - 1;
		short level = result.Nodes[size2].Level;
		for (int j = 1; j < result2.length; j++) {
			size2 = result2[j].Nodes.length - 1;
			result2[j].Nodes[size2].Level = level;
		}
		return result2;
	}

	private void refreshLockStatuses() {
		Vector vTrees = ((instanceClassView) ((VpmApplicationCATlet) myCatlet)
				.getSubView(instanceClassView.class)).getStructureTree(false);
		// The tree nodes are counted first so the array is sized exactly; only CellTreeNode
		// entries are kept.
		int cpt = 0;
		for (int i = 0; i < vTrees.size(); i++) {
			if (vTrees.elementAt(i) instanceof CellTreeNode) {
				cpt++;
			}
		}

		CellTree[] trees = new CellTree[cpt];
		int cpt2 = 0;
		for (int i = 0; i < vTrees.size(); i++) {
			if (vTrees.elementAt(i) instanceof CellTreeNode) {
				trees[cpt2++] = (CellTree) ((CellTree) vTrees.elementAt(i));
			}
		}
		getLockStatus(trees, true);
	}

	public final void addXNodeInTreeView(XNode parentPart, XNode newPart,
			boolean focus) {

		Vector vector = datasTree.getTreeSheet().getColumn(
				datasTree.getIndexOfCellTreeNode());
		key.setUUID(parentPart.Nodes[parentPart.Nodes.length - 1].UUID);
		// If the parent is still missing after expanding, it cannot be shown and the new instance
		// is not added to the view.
		if (vector.indexOf(key, 0) == -1) {
			expand(parentPart);
			vector = datasTree.getTreeSheet().getColumn(
					datasTree.getIndexOfCellTreeNode());
			if (vector.indexOf(key, 0) == -1) {
				return;
			}
		}
		int num = -1;
		CellTree currentTree = null;
		Vector toc = datasTree.getTreeSheet().getColumn(
				datasTree.getIndexOfCellTreeNode());
		// The same UUID may appear several times in the tree; the first occurrence with action on
		// is used, and nothing is done if none has it.
		do {
			num = toc.indexOf(key, num + 1);
			if (num != -1) {
				CellTree curTree = (CellTree) toc.elementAt(num);
				if (curTree.isActionOn()) {
					currentTree = curTree;
				}
			}
		} while (num != -1 && currentTree == null);
		if (currentTree != null) {
			boolean expandedNode = true;

			// Trees of type 6 are treated as already expanded and are not opened; other trees are
			// opened if closed, and the insert event is fired only if the node had been expanded
			// from the server, unless focus is off.
			if (currentTree.getType() != 6) {
				expandedNode = currentTree.isExpandedFromServer();

				if (!currentTree.isExpandedNode()) {
					currentTree.openCellTree(false);
				}
			}
			if (expandedNode || !focus) {
				InstanceEvent evt = new InstanceEvent(parentPart, newPart, 8);
				fireInstanceEvent(evt);
			}
		}
	}

	public XNode[] replaceProductInstance(XNode[] parentPart, XNode child,
			Object[] source) {
		XNode[] result = null;

		try {

			// The replacement node keeps the first two path nodes of the child and takes the third
			// from the first parent, which must have at least three nodes.
			Node[] nouds = new Node[3];
			nouds[0] = (Node) child.Nodes[0];
			nouds[1] = (Node) child.Nodes[1];
			nouds[2] = (Node) parentPart[0].Nodes[2];

			XNode xnode = new XNode(parentPart[0].Name,
					"VPMBOProductInstance", nouds);

			ENOVIAppCommand command = ENOVAppCommandFactory
					.createCommand("VDPInstanceNewReplaceInstance");
			command.setXNodeParameter("Param0", parentPart[0]);
			command.setXNodeParameter("Param1", xnode);
			command.setXNodeSeqParameter("Param2", parentPart);

			boolean ok = command.execute();
			if (!ok) {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return null;
			}

			result = command.getXNodeSeqResult("result2");

			if (result != null) {
				for (int i = 0; i < result.length; i++) {
					// Only one error dialog is shown for all failed results; setting i to the
					// length stops the scan at the first one.
					if (result[i].Name.equals("Error")) {
						VpmUtilities.displayVPMErrorDialog(command
								.getMessages());
						i = result.length;
					}
				}

				for (int i = 0; i < result.length; i++) {
					// source must be at least as long as the result array; each successful result
					// is paired with the source at the same index.
					if ((source[i] != null) && !result[i].Name.equals("Error")) {
						InstanceEvent evt = new InstanceEvent(source[i],
								result[i], 8);
						fireInstanceEvent(evt);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public XNode[] pasteInNewCV(boolean structured) {
		CommonSupport.showWaitingCursor();
		// An empty array is returned when the paste fails or throws, so callers can loop over the
		// result without a null check.
		XNode[] psIntances = new XNode[0];
		try {
			ENOVIAppCommand pasteCommand = ENOVAppCommandFactory
					.createCommand("VDPPasteIntanceSolutionUnderPCO");
			pasteCommand.setParameter("Param0", structured);
			if (pasteCommand.execute()) {
				psIntances = pasteCommand.getXNodeSeqResult("Result");

			} else {
				VpmUtilities.displayVPMErrorDialog(pasteCommand.getMessages());
			}
			CommonSupport.hideWaitingCursor();
			for (int i = 0; i < psIntances.length; i++) {
				VpmUtilities.dumpXNode(psIntances[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
		}
		return psIntances;
	}

	public String[][] transfer(XNode[] nodes, Owner newOwner,
			String connType, boolean closeEditor, String[] editorSharedIds) {
		// Each node is keyed by its type and the UUID of the last node in its path.
		BObjectKey[] bticsBos = new BObjectKey[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			bticsBos[i] = new BObjectKey(nodes[i].Type, nodes[i].Nodes[nodes[i].Nodes.length - 1].UUID);
		}
		return transfer(bticsBos, newOwner, connType, closeEditor, editorSharedIds);
	}

	public String[][] transfer(BObjectKey[] nodesToTransferOnIS,
			Owner newOwner, String connType, boolean closeEditor,
			String[] editorSharedIds) {
		BObjectKey[] failedInstances = TransferModel.transfer(
				nodesToTransferOnIS, newOwner, connType, closeEditor,
				editorSharedIds);
		XNode[] updatedNodes = TransferModel.getUpdatedXNodes(
				nodesToTransferOnIS, failedInstances);
		// Only nodes the transfer model reports as updated are refreshed; failed ones are returned
		// as error messages.
		for (int i = 0; i < updatedNodes.length; i++)
			refreshXNode(updatedNodes[i]);
		return TransferModel.getErrorMessages(failedInstances);
	}
}
