package com.lanvebex.PPRJCommandVPM.command;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.PPRJCommandVPM.render.SearchInPSNRenderer;
import com.lanvebex.PPRJNUIVPMRelNav.relnav.impl.PPRPELeafNodeIF;
import com.lanvebex.PPRJNUIVPMRelNav.relnav.impl.VPMNodeFactory;
import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRProcess.interfaces.ProcessCallBackIF;
import com.lanvebex.PPRProcess.service.RunProcessService;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.RelNavGraphHookupNotification;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Command used to search in a graph
 */
public class SearchInPSN extends VPMCommand implements ProcessCallBackIF {
	// The trace element of this command
	static CATTrace	_trace = CATTrace.getTrace("VPMSearchInPSN");

	// The Dialog Box
	public com.lanvebex.catjdialog.CATDialogBox	_jMainDialogBox;
	// The engine under the Dialog Box
	public com.lanvebex.catjdialog.CATFrame		_jMainFrame;
	// The attached element on the Graph Tree
	public com.lanvebex.catjdialog.CATFrame		_jRefFrame;
	// The Graph Tree Widget id
	private String											rootWidgetId	= null;
	// Inputs, Outputs and DataObject
	private Hashtable										hArgs			= null;
	// The resource to internationalize the dialog box
	private com.lanvebex.catjsystem.CATMessageCatalog
															msgCatalog		= null;
	// The communication Access
	private PortalAccessModelIF								accessModel		= null;
	// The Association of DataStructures between branch and graph
	private Hashtable										hFromPEleaf		= null;
	private Hashtable										hFromCLink		= null;

	/**
	 * Constructor of the Command
	 */
	public SearchInPSN() {
		_trace.println(" SearchInPSN 'tor");
		hArgs = new Hashtable();
		hFromPEleaf = new Hashtable();
		hFromCLink = new Hashtable();
	}

	/**
	 * Create the Dialog Box and populate the command attributes
	 */
	public void onCreate(com.lanvebex.catjdialog.CATDialog iSource, com.lanvebex.catjdialog.CATNotification iNotification,
			Object iData) {
		_trace.println("\n\n\n\n\n");
		_trace.println(" SearchInPSN.onCreate()");
		_trace.println("\t iSource = " + iSource);
		_trace.println("\t iNotification = " + iNotification);
		_trace.println("\t iData = " + (iData != null ? iData.getClass().getName() : "null"));
		_trace.println("\t Document = " + com.lanvebex.catjdialog.CATDocumentManager.getDocument(iSource));

		Hashtable hParams = ParametersServices.extractParameters(CATDocumentManager.getDocument(iSource));
		_trace.println("\t hParams = " + hParams);

		CATSession session = iSource.getSession();
		String uuid = (String) hParams.get("UUID");
		// The selection and source are stored as volatile properties keyed by the document's UUID
		// parameter and removed on read, so a second onCreate for the same UUID finds nothing and
		// returns.
		PortalUID[] iUids = (PortalUID[]) session.removeVolatileProperty("VPMSelection_" + uuid);
		if ((iUids == null) || (iUids.length <= 0))
			return;

		for (int i = 0; i < iUids.length; i++) {
			_trace.println("\t iUids[" + i + "] = " + iUids[i]);
		}

		// From the Graph Node, Who is the Source
		rootWidgetId = (String) session.removeVolatileProperty("VPMSource_" + uuid);
		msgCatalog = session.getMessageCatalog();

		WSRegisterManager rgstMgr = WSRegisterManager.getRegisterManager();

		// Only the first selected identifier is used for the driver, the leaf, the object lookup
		// and the graph id; further entries are traced only.
		Driver drv = ((com.lanvebex.catweb.databackend.dataType.Driver) (rgstMgr.getDatas(iUids[0].getAdapter())));
		String driverName = (drv != null ? drv.getName() : "null");
		_trace.println("\t Driver Name = " + driverName);

		hFromPEleaf.clear();
		hFromCLink.clear();
		PELeaf aPELeaf = null;
		PPRPELeafNodeIF node = null;

		PPRPELeafNodeIF legacyNode = VPMNodeFactory.retrieveNode(session, iUids[0]);
		_trace.println("\t legacyNode = " + legacyNode);
		if (legacyNode != null) {
			aPELeaf = legacyNode.getPELeaf();
			hFromPEleaf.put(aPELeaf, iUids[0]);
			_trace.println("\t leaf = " + (aPELeaf != null ? aPELeaf.getName() : "null"));

			if (aPELeaf instanceof PENode) {
				PENode node2Use = ((PENode) aPELeaf);
				PELeaf[] children = node2Use.getChildren();
				_trace.println("\t Nb Children = " + (children != null ? children.length : -1));
			}
		}

		// Without a leaf there is nothing to search from, so the command stops before any argument
		// is built or request sent.
		if (aPELeaf == null)
			return; // return to prevent exceptions

		// Get the resources for the graphical interface
		CATMessageCatalog resources = session.getMessageCatalog();
		// Record the title of the command in the Attributes list
		hArgs.put("_portalTitleCmd", resources.get("VPMCommand", "SearchPSN"));

		// Record the Engineering Object on which the Command is performed
		PELeaf[] aSelected = new PELeaf[hFromPEleaf.size()];
		Enumeration enumHash = hFromPEleaf.keys();
		int iHash = 0;
		while (enumHash.hasMoreElements()) {
			aSelected[iHash] = (PELeaf) enumHash.nextElement();
			iHash++;
		}

		hArgs.put("_portalObject", aSelected);

		accessModel = PortalAccessManager.getPortalAccessManager().getPortalAccessModel(driverName);
		_trace.println(" isConnected = " + accessModel.isConnected());

		// A failed connection is only printed; the command still proceeds and the execution below
		// fails inside its own catch.
		if (!accessModel.isConnected()) {
			try {
				accessModel.connect();
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
		CATISpecObject specObject = null;
		PACommandIF commandOnObject = null;
		PAMaskIF maskOnObject = null;
		PACommandsIF commandsOnObject = null;
		String _CommandName = "SearchPSN.SU";
		_trace.println("_CommandName = " + _CommandName);

		// If a command is desired to be activated, get the command on the object
		if (_CommandName != null) {
			specObject = accessModel.getObject(iUids[0].getID(), iUids[0].getType(), iUids[0].getEnvironment());
			commandOnObject = ((PortalAccessModel) accessModel).getCommandOnObject(specObject, _CommandName);
		}

		_trace.println(" commandOnObject = " + commandOnObject);
		if (commandOnObject != null) {
			// Extract the hidden attributes of the command
			Hashtable hCommandAttributes = ((PACommand) commandOnObject).getHiddenAttributes();
			if (hCommandAttributes != null) {
				// Extract command Key
				String commandKey = (String) hCommandAttributes.get("_commandKey");

				if ((commandKey != null) && (commandKey.length() > 0)) {
					_trace.println("_commandKey.value = " + commandKey);
					// Append to the existing arguments
					hArgs.put("_commandKey", commandKey);
				}
			}
		} else {
			_trace.println(" specObject = " + specObject);
		}

		// Record the version of the XML Engine to parse file between Client & Server
		hArgs.put("_XMLVersion", "1.00");

		// mandatory attribute for any "Select" entry / list
		hArgs.put("_selectRequired", "True");
		// Name of the command to be executed
		hArgs.put("_portalCommandName", _CommandName);

		// Setup the list of Identifiers to input from the last selection
		DataClipboardManager aClipMgr = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
		// Every leaf of the clipboard's last selection is sent by its full UUID string, so those
		// objects become the initial search input.
		PELeaf[] lastSelectionPrevious = aClipMgr.getLastSelection();
		String[] uuidArray = new String[lastSelectionPrevious.length];
		for(int i=0; i<uuidArray.length; i++)
			uuidArray[i] = lastSelectionPrevious[i].getUuid().toFullString();
		
		PAList list = new PAList(PAList.STRING, uuidArray);
		hArgs.put("_UuidList", list);

		Hashtable hParameter = iUids[0].extractParameters();
		String graphId = (String) hParameter.get("graphId");
		hArgs.put("_GraphID", graphId);

		// The clink string of each leaf is both sent to the server and kept as a key in
		// hFromCLink, so results naming a clink can be traced back to their leaf.
		String[] aClinks = new String[hFromPEleaf.size()];
		Enumeration enumHashCopy = hFromPEleaf.keys();
		iHash = 0;
		while (enumHashCopy.hasMoreElements()) {
			PELeaf aLeaf = (PELeaf) enumHashCopy.nextElement();

			aClinks[iHash] = vpmTreeServices.getClinkArrayAsString(aLeaf);
			hFromCLink.put(aClinks[iHash], aLeaf);
			iHash++;
		}
		PAList listC = new PAList(PAList.STRING, aClinks);
		hArgs.put("_Clinks", listC);

		// The first request uses the key found on the object, if any, and renders the dialog on
		// success.
		executeCommand(hArgs);
	}

	/**
	 * Interpret the Button Select
	 */
	public void onSubmit(com.lanvebex.catjdialog.CATDialog iSource, com.lanvebex.catjdialog.CATNotification iNotification,
			Object iData) {
		_trace.println("\n\n\n\n\n");
		_trace.println(" SearchInPSN / onSubmit :" + "\n iData = " + iData + "\n iNotification = " + iNotification + "\n iDialog = "
				+ iSource);

		// Commands Existing before interpreting
		hArgs.remove("_Clinks");
		hArgs.remove("_XMLVersion");
		hArgs.remove("_selectRequired");

		// Remove the result that could exists
		hArgs.remove("_portalResult");
		hArgs.remove("_portalMaskOnObject");
		hArgs.remove("_portalCommandsOnObject");

		// Determine the command to execute with the command key
		String identKey = getIdentFromCommandKey((String) iData);
		_trace.println("\t identKey = " + identKey);

		// Keys "-1" and "-9" close the command, "-17" starts an interactive search whose result
		// comes back through endProcess, and any other key reruns the search with the dialog's
		// values.
		if (identKey.equals("-1") || identKey.equals("-9")) {
			_trace.println("\t Perform CANCEL");
			CATDocumentManager.getDocumentManager(iSource).unstack();
		} else if (identKey.equals("-17")) {
			_trace.println("\t Perform PASTE / QUERY");
			RunProcessService process = new RunProcessService();

			Hashtable hInputs = new Hashtable();
			// Precise the Driver
			hInputs.put("Adapter", "Classic VPM1");
			hInputs.put("AdapterEnabled", "false");
			// Filter on the Type
			hInputs.put("TypeFilter", "PART_LIST;CATIA_MODEL;DOC*");

			process.runProcess(_jMainFrame, "PPRAdvAccessSearchProcess", hInputs, this);
		} else {
			_trace.println("\t Perform SEARCH");

			// Remove Input when Searching from a result set
			hArgs.remove("_UuidList");

			// Append to the existing arguments
			hArgs.put("_commandKey", (String) iData);

			// Get the path on which Search on this path
			getAttributesValues(_jMainFrame, hArgs, iSource);

			// Executed the command
			executeCommand(hArgs);
		}
	}

	/**
	 * Execute the command on the desired server and render its result
	 * 
	 * @param iArgs The inputs for the command: - First, the identifier of the command and its actions to perform - Other, the attribute(s) that
	 *            the command is expected to performed
	 */
	private boolean executeCommand(Hashtable iArgs) {
		// Execute the command to the server
		boolean statusExec = executeCmdOnSever(iArgs);

		_trace.println(" executeCommand / statusExec = " + statusExec);
		// No problem while executing
		if (statusExec) {
			// Render the command to the final user in the dialog frame
			_jMainFrame = new SearchInPSNRenderer(_jMainDialogBox, _jMainFrame, this, this.getClass().getName()).render(iArgs);
		}

		return (statusExec);
	}

	/**
	 * Execute the command on the desired server
	 * 
	 * @param iArgs The inputs for the command: - First, the identifier of the command and its actions to perform - Other, the attribute(s) that
	 *            the command is expected to performed
	 * @return True if the function succeeds False otherwise
	 */
	private boolean executeCmdOnSever(Hashtable iArgs) {
		// Any exception, including one thrown by the server call, leaves the status false, so the
		// caller renders nothing.
		boolean statusExecCmd = false;

		try {
			_trace.println(" >> Before accessModel).executeCommand()");
			_trace.println(" hArgs = " + iArgs);
			_trace.println("\n");

			long aEllapsedTime = System.currentTimeMillis();
			PAResult result = ((PortalAccessModel) accessModel).executeCommand(iArgs);

			aEllapsedTime = System.currentTimeMillis() - aEllapsedTime;
			_trace.println("\t executeCommand / ellapsed time = " + (((float) aEllapsedTime) / 1000.0) + " sec");

			_trace.println(" PAResult on Command selected " + result);

			PAMaskIF maskOnObject = null;
			CATISpecObject specObject = null;
			PACommandsIF commandsOnObject = null;

			// No exceptions while perform the action on the server
			if (result != null) {
				maskOnObject = result.getMask();
				try {
					specObject = result.getObject();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}

				// trace the results on the command
				_trace.println(" result on Command selected :");
				_trace.println("\t ShortMessage = " + result.getShortMessage());
				_trace.println("\t getLongMessage()= " + result.getLongMessage());
				_trace.println("\t maskOnObject() = " + maskOnObject);
				_trace.println("\t getObject() = " + specObject);
				_trace.println("\t haveToRefreshTree() = " + result.haveToRefreshTree());

				_trace.println("\t _CommandName = " + iArgs.get("_portalCommandName"));
				_trace.println("\t isLastStep() = " + result.isLastStep() + ",  getError() = " + result.getError());
				_trace.println("\t getError() = " + result.getError());

				// Check the render result action
				String title = msgCatalog.get("VPMCommand", "SearchPSN_Results");
				// An error code of 0 or -2 is not reported as a failure here; any other code only
				// records the result and a subtitle ending in " ?", without building graph nodes.
				if ((result.getError() != 0) && (result.getError() != -2)) {
					iArgs.put("_portalResult", result);
					iArgs.put("_portalPageSubTitle", title + " ?");
				} else if (result.isLastStep()) {
					// Record the commands and attributes that come with the Query
					iArgs.put("_portalResult", result);
					int nbSelected = 0;
					// The mask is read without a null check in this branch, so a last-step result
					// is expected to carry a mask.
					maskOnObject.getNumberOfAttributes();

					PAAttribute anAttr = null;
					Vector v2CreateNodes = null;
					for (int i = 0; i < maskOnObject.getNumberOfAttributes(); i++) {
						anAttr = maskOnObject.getAttribute(i);
						_trace.println("\t anAttr[" + i + "] = " + anAttr.getAttributeName());
						if (anAttr.getAttributeName().equals("_SearchPSN_Res")) {
							Integer propertiesNb = (Integer) anAttr.getProperty("_NbExpandResults");
							int nbExpand = propertiesNb.intValue();
							_trace.println("\t nbExpand = " + nbExpand);

							PortalUID ownerWidget = null;
							CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_jMainFrame);
							CATHookup hookup = CATHookup.getHookup(_jMainFrame.getSession());
							boolean wpMode = PPRRegistryManager.getPPRRegistryManager().isWPMode(_jMainFrame
									.getSession());
							// Record here the selected components in case of Creation
							Vector v2BeSelected = new Vector();

							_trace.println("\t rootWidgetId = " + rootWidgetId);
							// The comparison is between the same field, so widgetId is always
							// "ALL" here and every graph notification below is sent to all
							// widgets.
							String widgetId = (rootWidgetId == rootWidgetId ? "ALL" : rootWidgetId);

							v2CreateNodes = new Vector();
							// Expanded results are numbered from 1 to _NbExpandResults, each k
							// pairing a "_Clink.k" property with a "_ExpandRes.k" branch; with
							// nbExpand 2 the keys read are _Clink.1, _ExpandRes.1, _Clink.2 and
							// _ExpandRes.2.
							for (int k = 1; k <= nbExpand; k++) {
								String key = "_Clink." + k;
								String clink = (String) anAttr.getProperty(key);

								// The server answers with the clink string sent in _Clinks, so
								// hFromCLink leads back to the leaf and hFromPEleaf from that leaf
								// to the graph node's PortalUID, which owns the new branch.
								Object expandFromRoot = hFromCLink.get(clink);
								ownerWidget = (PortalUID) hFromPEleaf.get(expandFromRoot);
								_trace.println("\t --- key = " + key + ",    clink[" + k + "] = " + clink);
								_trace.println("\t --- Expanded From = " + ((PELeaf) hFromCLink.get(clink)).getName());
								_trace.println("\t --- uidRoot = " + ownerWidget);

								key = "_ExpandRes." + k;
								_trace.println("\t --- ExpandTree From Root = " + expandFromRoot);
								// The returned vector holds the children array at index 0 and the
								// leaves to select at index 1; only index 1 is passed on to mark
								// selections.
								Vector v = (new ExpandTree(null)).buildTree((PENode) expandFromRoot, anAttr, false,
										key, true);
								_trace.println("\t --- Nb Children = " + (v.elementAt(0) != null ? ((PELeaf[]) v.elementAt(0)).length : -1));
								_trace.println("\t --- Nb to Select = "
										+ (v.elementAt(1) != null ? ((PELeaf[]) v.elementAt(1)).length : -1));

								PPRGraphNodeContainer graphNode = getGraphNodes(_jMainFrame.getSession(), ownerWidget,
										(PENode) expandFromRoot, (PELeaf[]) v.elementAt(1), v2BeSelected);
								v2CreateNodes.addElement(graphNode);

								Vector hDebug = new Vector();
								hDebug.addElement(new Integer(0));
								if (_trace.isActivated()) {
									dumpGraphNodes(graphNode, hDebug);
								}
								// The whole accumulated vector is sent on each pass, so after the
								// k-th expansion the notification carries k branches, not only the
								// latest.
								hookup.sendNotification(new RelNavGraphHookupNotification(v2CreateNodes, widgetId, "AttachGraphBranch"));

							}

							if (v2BeSelected.size() > 0) {
								hookup.sendNotification(new RelNavGraphHookupNotification(v2BeSelected, widgetId, "SetGraphSelection"));
								nbSelected = v2BeSelected.size();
							}

							// In WP mode the dialog document is closed once the branches are
							// attached and the selection is set.
							if (wpMode)
								docMgr.unstack();

							break;

						}
					}
					// With no "_SearchPSN_Res" attribute the count stays 0 and the subtitle
					// reports zero selected.
					iArgs.put("_portalPageSubTitle", title + nbSelected + " " + msgCatalog.get("VPMCommand", "Selection_Count"));

					// The command to be active on the display
					if (commandsOnObject == null) {
						// Have the search engine detected documents to perform commands
						if (maskOnObject != null) {
							commandsOnObject = maskOnObject.getCommands();
							_trace.println("commandsOnObject && maskOnObject = " + commandsOnObject);
						}
					}
					// Clearing the mask makes the block below take its commands from specObject
					// when none were found, and keeps the mask out of the arguments for the
					// renderer.
					maskOnObject = null;
				}

				if (commandsOnObject == null) {
					if (maskOnObject != null) {
						commandsOnObject = maskOnObject.getCommands();
						_trace.println("commandsOnObject from maskOnObject = " + commandsOnObject);
					} else if (specObject != null) {
						commandsOnObject = ((PortalAccessModel) accessModel).getAllCommandsOnObject(specObject);
						_trace.println("commandsOnObject from specObject = " + commandsOnObject);
					}
				}

				if (maskOnObject != null) {
					iArgs.put("_portalMaskOnObject", maskOnObject);
				}

				if (commandsOnObject != null) {
					iArgs.put("_portalCommandsOnObject", commandsOnObject);
				}

				statusExecCmd = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return (statusExecCmd);
	}

	/**
	 * Implement callback method called when a RunProcess is finished
	 * 
	 * @param iEndType : describes the state of the previous service for which the callback was called.
	 * @param hOutputs : the outputs of the process, searched for the selected portal identifiers.
	 */
	public void endProcess(int iEndType, Hashtable hOutputs) {
		_trace.println(" --> endProcess");
		_trace.println("\t iEndType = " + iEndType);
		_trace.println("\t Outputs = " + hOutputs);

		if (hOutputs == null) {
			return;
		}

		// Uuid of the objects to look for in the Powerplant
		Vector vectUuids = new Vector();
		// Identifiers already in the list are kept and the newly selected ones appended after
		// them, so a paste adds to the set instead of replacing it.
		PAList oldList = (PAList) hArgs.remove("_UuidList");
		_trace.println("\t oldList = " + oldList);

		if (oldList != null) {
			String[] oldArray = (String[]) oldList.getValues();
			for (int i = 0; i < oldArray.length; i++) {
				vectUuids.addElement(oldArray[i]);
			}
		}

		String aSelectedPortalUID = null;
		Enumeration enumHash = hOutputs.keys();

		while (enumHash.hasMoreElements()) {
			aSelectedPortalUID = (String) enumHash.nextElement();
			// Only the first output key containing "SelectedPortalUID" is used; the loop stops
			// after it even if its value is null.
			if (aSelectedPortalUID.indexOf("SelectedPortalUID") == -1)
				continue;
			PortalUID[] aSelectedUid = (PortalUID[]) hOutputs.get(aSelectedPortalUID);
			if (aSelectedUid != null)
				for (int i = 0; i < aSelectedUid.length; i++)
					vectUuids.addElement(aSelectedUid[i].getID());
			break;
		}

		String[] newArray = new String[vectUuids.size()];
		vectUuids.copyInto(newArray);
		for (int i = 0; i < newArray.length; i++) {
			_trace.println("\t toSearch(" + i + ") = " + newArray[i]);
		}

		PAList newList = new PAList(PAList.STRING, newArray);
		hArgs.put("_UuidList", newList);

		executeCommand(hArgs);
		_trace.println(" <-- endProcess");
	}

	/**
	 * Initialize the label, icon and color of a graph node
	 */
	private void initGraphNode(CATSession iSession, PPRGraphNodeContainer iContainer, PELeaf iCpnt) {
		
        // The icon comes from the document extension, or the leaf's extension when the document
        // has none, and otherwise from the type name; a missing icon falls back to a default tree
        // document icon.
        String strIdent = null;
        if (iCpnt.getDocument() != null) {
            String extension = iCpnt.getDocument().getExtension();

            if (extension == null)
                extension = iCpnt.getExtension();

            strIdent = IconsServices.getIconName( iSession, extension );
        }
        else
        {
            strIdent = IconsServices.getIconName( iSession, iCpnt.getType().getName() );
        }

		if (strIdent == null) {
			strIdent = "Tree/I_PPRTree_Document";
		}

		iContainer.setLabel(iCpnt.getName());
		iContainer.setIcon(strIdent);
		iContainer.setColor(java.awt.Color.lightGray);
		_trace.println("set icon =" + strIdent);
	}

	/**
	 * Create the Graph Node Container associated to the current Object
	 */
	private PPRGraphNodeContainer getGraphNodes(CATSession iSession, PortalUID iRoot, PELeaf iNode, PELeaf[] iToSelect, Vector oSelectUIDs) {
		PPRGraphNodeContainer gNodeRoot = new PPRGraphNodeContainer(iRoot, iNode);
		computeGraphNodes(iSession, gNodeRoot, iNode, iToSelect, oSelectUIDs);

		return (gNodeRoot);
	}

	/**
	 * Create the Graph Node Container associated to the children and keep a link to the Engineering DataStructure representing it
	 */
	private void computeGraphNodes(CATSession iSession, PPRGraphNodeContainer iGNodeRoot, PELeaf iCpnt, PELeaf[] iToSelect, Vector oSelectUIDs) {
		System.out.println("\t aLeaf type = " + iCpnt);
		if (iCpnt instanceof PENode) {
			PELeaf[] children = ((PENode) iCpnt).getChildren();
			if (children != null) {
				System.out.println("\t children.length = " + children.length);
				for (int i = 0; i < children.length; i++) {
					System.out.println("\t children[" + i + "] = " + children[i].getName());
					// Each child gets an identifier derived from its parent's, so identifiers
					// accumulate the parent's clinks down the tree.
					PortalUID aNewPortalUID = this.computeId(iGNodeRoot.getUID(), children[i]);

					PPRGraphNodeContainer aCompoNode = new PPRGraphNodeContainer(aNewPortalUID, children[i]);
					initGraphNode(iSession, aCompoNode, children[i]);

					// Keep tracks on the link between PELeaf containers (which hold true Identifiers) and Graphical Containers (which hold
					// Graphical Identifiers)
					VPMNodeFactory.declareNode(iSession, aNewPortalUID, aCompoNode);

					if (iToSelect != null) {
						for (int selectCursor = 0; selectCursor < iToSelect.length; selectCursor++) {
							// Selection is by reference, so only the same leaf objects returned by
							// the expansion are marked, not equal copies.
							if (children[i] == iToSelect[selectCursor]) {
								aCompoNode.setSelected(true);
								oSelectUIDs.addElement(aNewPortalUID);
								break;
							}
						}
					}

					iGNodeRoot.add(aCompoNode);
					// Recursive call in order to parse the entire graph
					computeGraphNodes(iSession, aCompoNode, children[i], iToSelect, oSelectUIDs);
				}
			}
		}
	}

	/**
	 * Trace the graph to make sure the buildup of the routine is exact Useful for complexe graphs
	 */
	private void dumpGraphNodes(PPRGraphNodeContainer iGNodeRoot, Vector hLevel) {
		String name = (String) iGNodeRoot.getUID().extractParameters().get("Nickname");
		String levelDeep = "";
		// The depth is shared through element 0 of the vector so each recursive call reads and
		// updates the same counter.
		int level2Here = ((Integer) hLevel.elementAt(0)).intValue();

		for (int m = 0; m < level2Here; m++) {
			levelDeep += "\t";
		}

		System.out.println(levelDeep + " Name(" + level2Here + ") = " + name);

		Vector vectChildren = iGNodeRoot.getChildren();
		for (int i = 0; i < vectChildren.size(); i++) {
			hLevel.setElementAt(new Integer(level2Here + 1), 0);

			dumpGraphNodes((PPRGraphNodeContainer) vectChildren.elementAt(i), hLevel);
		}

		level2Here--;
		hLevel.setElementAt(new Integer(level2Here), 0);
	}

	/**
	 * Build the portal identifier of a child leaf from the identifier of its parent node
	 */
	private PortalUID computeId(PortalUID aNodeUID, PELeaf aLeaf) {
		PortalUID resUID = null;

		String portalName = aNodeUID.getAdapter();
		// A leaf without a UUID yields a null identifier.
		if ((aLeaf != null) && (aLeaf.getUuid() != null)) {

			Hashtable hParam = aNodeUID.extractParameters();
			String clinks = "";
			String graphId = null;
			String configH = null;
			if (hParam != null) {
				clinks = (String) hParam.get("clinks");
				graphId = (String) hParam.get("graphId");
				configH = (String) hParam.get("ConfigH");
			}

			// A missing parent parameter becomes an empty prefix, so the child's clinks are the
			// parent's followed by its own.
			clinks = (clinks != null ? clinks : "");
			Uuid uuid = aLeaf.getUuid();

			_trace.println("computeId() leaf.getDocument()=" + aLeaf.getDocument());
			if (aLeaf.getDocument() != null) {
				// Leaves with a document are keyed by the document extension and get no clinks
				// parameter; other leaves are keyed by type name.
				resUID = PortalUID.getPortalUID(portalName, uuid.getEnv(), uuid.toFullString(), aLeaf.getDocument().getExtension());
			} else {
				resUID = PortalUID.getPortalUID(portalName, uuid.getEnv(), uuid.toFullString(), aLeaf.getType().getName());
				if (uuid instanceof CDMAUuid) {
					CDMAUuid myUuid = (CDMAUuid) uuid;
					byte[] myCLinks = myUuid.getCLink();
					byteToStringService byteToStr = new byteToStringService();
					// Only CDMA UUIDs carry a clink byte sequence, which is appended in string
					// form to the parent's clinks.
					resUID.addParameter("clinks", clinks + byteToStr.seqToString(myCLinks));
				}
			}

			if (resUID != null) {
				resUID.addParameter("Nickname", aLeaf.getName());
				// The configuration parameter is copied from the parent only when present, while
				// graphId is always recomputed from the leaf itself.
				if (configH != null)
					resUID.addParameter("ConfigH", configH);
				  resUID.addParameter("graphId", vpmTreeServices.getGraphId(aLeaf));
			}
		}

		_trace.println("computeId() generated PortalUID " + resUID);
		return (resUID);
	}
}
