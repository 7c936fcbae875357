/*
 * Lets the user pick product-structure filter settings for a part in a dialog, then applies them
 * on a background thread by opening a filtered graph from PSNFilterServer. open creates the single
 * instance on first use and calls _open. _open records the part's driver, uuid and mode, loads the
 * filter definition, defaults and NLS map into the FilterDialog, and starts a thread that executes
 * run. run shows the dialog and waits for the user. Then it either re-expands the existing tree
 * node in place, when the part has a "PSNRep" property, or builds fresh root and config-handler
 * nodes through preparePSN and launches a new graph. _thread also serves as the busy flag: _open
 * does nothing while it is set, and run clears it in its finally block.
 */
package com.lanvebex.vpm1.psnfilter;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.expand.ExpandVpm;
import com.lanvebex.vpm1.psnfilter.model.ExpandLevel;
import com.lanvebex.vpm1.psnfilter.model.SettingsHandler;
import com.lanvebex.vpm1.psnfilter.view.BasicMgr;
import com.lanvebex.vpm1.psnfilter.view.FilterDialog;
import com.lanvebex.vpm1.psnfilter.view.FilterDialogLang;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PSNFilter implements SettingsHandler, Runnable {

	//--- static fields -----------------------------------------------------

	private static final String FILTER_SETTINGS = "FilterSettings";

	/**
	 * Set by open on its first call; if the constructor throws, it stays null and the next open
	 * tries again.
	 */
	private static PSNFilter instance = null;

	//--- interface: SettingsHandler ----------------------------------------

	public void saveSettings(File file, String content) throws IOException {
		// Encodes with the platform default charset, the same one loadSettings uses to decode.
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes());
		out.close();
	}

	public String loadSettings(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		byte[] data = new byte[in.available()];
		in.read(data);
		in.close();
		return new String(data);
	}

	public void saveDefaults(String def, String defaults) throws Exception {
		// Uses the driver id recorded by the most recent _open.
		_server.saveDefaults(_driverID, def, defaults);
	}

	//--- interface: Runnable -----------------------------------------------

	public void run() {
		// Runs on the "PSNFilter" thread started by _open.
		BookmarkTreeManager treeMgr = BookmarkTreeManager.getInstance();
		boolean showWaitMsg = true;

		try {
			_dialog.setVisible(true);
			// Blocks until the user finishes with the dialog; on a false result it returns, and
			// the finally block still clears _thread.
			if(!_dialog.waitForResult()) {
				return;
			}

			// Stays 0 when the dialog gives no ExpandLevel.
			int level = 0;

			ExpandLevel expandLevel = _dialog.getExpandLevel();
			if (expandLevel != null) {
				// 1024 stands for "expand all levels"
				level = expandLevel.isAll() ?
						1024 : expandLevel.getLevel();
				// For example, choosing all levels passes 1024; the waiting message is shown only
				// when the server does not use expand stepping for that level.
				showWaitMsg = !_server.isExpandSteppingUsed(level);
			}

			if (showWaitMsg)
				CommonSupport.showWaitingMessage(m_applyingFilters);
			CommonSupport.showWaitingCursor();

			try {
				// In standalone mode the graph id comes from the node pair built by preparePSN.
				if (!_calledFromPSN)
					_graphID = preparePSN();

				String settings = _dialog.getSettings();
				if (_calledFromPSN) {
					// The node is collapsed first so that expandRoot rebuilds its children from
					// the filtered result.
					vpmTreeServices.collapseNode((PENode) _partToOpen);
					PELeaf root = vpmTreeServices.getRootNode(_partToOpen);
					String rootUuid = root.getUuid().toFullString();
					String clinkArray = vpmTreeServices.getClinkArrayAsString(_partToOpen);
					ExpandVpm expandVpm = _server.openFilteredGraph(
							_driverID, _graphID, rootUuid, clinkArray, settings,
							(PENode) _partToOpen, level);
					PELeaf[] nodesToSelect = expandVpm.getNodesToSelect();
											
					vpmTreeServices.expandRoot(treeMgr, (PENode) _partToOpen);
					treeMgr.setSelection(nodesToSelect);
					// The settings are stored unless the root has modification code 4 and no
					// stored settings yet; a root that already holds settings is always updated.
					if (root.getModification() != 4 ||
							root.getSystemProperty(FILTER_SETTINGS) != null)
						root.putSystemProperty(FILTER_SETTINGS, settings);
					vpmTreeServices.setNodeAsFiltered(root);
					treeMgr.update(root);
				} else {
					// Standalone mode passes the part's uuid, an empty clink array and no tree
					// node; the root comes from the server result.
					ExpandVpm expandVpm = _server.openFilteredGraph(
							_driverID, _graphID, _partUUID, "", settings, null, level);
					PELeaf root = expandVpm.getRoot();
					PELeaf[] nodesToSelect = expandVpm.getNodesToSelect();
					// Update window content
					_rootNode.setAttributeValues(root.getAttributeValues());
					_cfgNode.setChildren(new PELeaf[] { root });
					vpmTypeServices.getIconColorAndAttributes(root);
					vpmTreeServices.launchPSNGraph(_cfgNode, root, nodesToSelect);
					vpmTreeServices.setNodeAsFiltered(root);
					root.putSystemProperty(FILTER_SETTINGS, settings);
				}

			} catch(Exception e) {
				// Errors are reported as a type 1 message, with a fallback text when the exception
				// has no message.
				e.printStackTrace();
				String msg = e.getMessage();
				CommonSupport.sendNonAckMessage(
						1, msg == null ? "Unexpected error" : msg);
			}

		} finally {
			// Clearing this on every exit lets _open start again and makes isRunning return false.
			_thread = null;
			if (showWaitMsg)
				CommonSupport.hideWaitingMessage();
			CommonSupport.hideWaitingCursor();
		}
	}

	//--- common interface --------------------------------------------------

	public static void open(PELeaf part) {
		if (instance == null)
			try {
				instance = new PSNFilter();
			} catch(Exception e) {
				e.printStackTrace();
				CommonSupport.sendNonAckMessage(1, e.getMessage());
				return;
			}
		// If a filter run is already active, _open ignores this call.
		instance._open(part);
	}

	public static boolean isRunning() {
		// True from thread start in _open until run's finally block.
		return instance != null && instance._thread != null;
	}

	//--- private interface -------------------------------------------------

	private PSNFilter() throws Exception {
		// The dialog is built once and reused for every part opened.
		Frame mainFrame = CommonSupport.getMainFrame();
		_dialog = new FilterDialog(mainFrame);
		// GUI moved into center of parent frame
		_dialog.setLocationRelativeTo(mainFrame);
		_thread = null;
		_portalHelper = new ApplicationPortalURLHelper();
		_server = new PSNFilterServer();

		_inited = false;

		FilterDialogLang lang = FilterDialogLang.getInstance();
		t_filteredPSN = lang.getWidgetStr("t_filteredPSN");
		m_getDefFailed = lang.getMessageStr("m_getDefFailed");
		m_applyingFilters = lang.getMessageStr("m_applyingFilters");
	}

	/**
	 * Builds a PART_LIST root node carrying the part's attributes, with one TEMP_CONFIG_HANDLER
	 * child, and returns the absolute hash code of that child as a decimal string to serve as the
	 * graph id.
	 */
	private String preparePSN() {
		vpmTypeServices types = vpmTypeServices.get(_driverID);
		PEType rootType = types.getType("PART_LIST");
		PEType cfgType = types.getType("TEMP_CONFIG_HANDLER");
		// Prepare root node
		CDMAUuid uuid = (CDMAUuid) _partToOpen.getUuid();
		// The root's uuid is built from the part's private uuid.
		CDMAUuid rootUuid = new CDMAUuid(uuid.getPrivateUuid());
		_rootNode = new PENode(rootUuid, rootType, null);
		_rootNode.setAttributeValues(_partToOpen.getAttributeValues());
		// Prepare root config_handler node
		_cfgNode = new PENode(null, cfgType, new String[] {}, null);
		_cfgNode.setName(t_filteredPSN);
		// Prepare Uuid of config_handler node
		byteToStringService bs = new byteToStringService();
		StringBuilder sb = new StringBuilder();
		// The result has the form NONE%db%env%catab%coid%compid: the three strings are trimmed and
		// the two sequences are converted by byteToStringService.
		sb
			.append("NONE").append("%")
			.append(uuid.getDBName().trim())
			.append("%")
			.append(uuid.getCDMEnv().trim())
			.append("%")
			.append(uuid.getCatab().trim())
			.append("%")
			.append(bs.seqToString(uuid.getCoid()))
			.append("%")
			.append(bs.seqToString(uuid.getCompid()));
		// Set Uuid
		_cfgNode.setUuid(new UriUuid(sb.toString()));
		// Add config_hander to root node
		TreeServices.addPELeafToChildren(_rootNode, _cfgNode);
		// Return id of PSN navigation
		return Integer.toString(Math.abs(_cfgNode.hashCode()));
	}

	private void _open(PELeaf part) {
		// Busy guard; only one filter dialog and thread at a time.
		if (_thread != null)
			return;

		_partToOpen = part;
		_driverID = _partToOpen.getFrom().getName();
		_partUUID = _partToOpen.getUuid().toFullString();
		// The "PSNRep" property selects in-place mode, which takes the graph id from the existing
		// tree; otherwise the id stays null until run calls preparePSN.
		_calledFromPSN = _partToOpen.getSystemProperty("PSNRep") != null;
		_graphID = _calledFromPSN ? vpmTreeServices.getGraphId(_partToOpen) : null;

		// Settings applied earlier, or null if the part was never filtered.
		String settings = (String) _partToOpen.getSystemProperty(FILTER_SETTINGS);

		try {
			// The UI language code is sent so the server returns the matching definition and NLS
			// map.
			String lang = Language.getLocale().getLanguage();
			PSNFilterServer.FilterDef defAndPartInfo = _server.getDefAndPartInfo(
					_driverID, _partUUID, _graphID, lang);
			// On an invalid definition a message is shown and no thread is started.
			if (!defAndPartInfo.isValid()) {
				CommonSupport.sendNonAckMessage(1, m_getDefFailed);
				return;
			}
			PSNFilterLang nlsmap = new PSNFilterLang();
			nlsmap.loadFrom(defAndPartInfo.nlsmap.stream);
			_dialog.loadDefinition(
					defAndPartInfo.definition, defAndPartInfo.defaults, nlsmap,
					defAndPartInfo.saveDefaultsEnabled);
			BasicMgr.PartInfo info = new BasicMgr.PartInfo(
					_partToOpen, defAndPartInfo.partIsConfigurable,
					defAndPartInfo.configHandlers, defAndPartInfo.graphFilters, _calledFromPSN, _dialog);
			// Passes this instance as the dialog's SettingsHandler.
			_dialog.setPartToOpen(this, info, settings);

		} catch(Exception e) {
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1, e.getMessage());
			return;
		}

		// The thread starts only after the dialog is fully loaded, because run shows it
		// immediately.
		_thread = new Thread(this, "PSNFilter");
		_thread.start();
	}

	//--- private member fields ---------------------------------------------

	private static String m_getDefFailed;
	private static String m_applyingFilters;

	private static String t_filteredPSN;

	private boolean _inited;
	private String _driverID;
	private FilterDialog _dialog;
	private Thread _thread;
	private PELeaf _partToOpen;
	private String _partUUID;
	private boolean _calledFromPSN;
	private String _graphID;
	private ApplicationPortalURLHelper _portalHelper;
	private PSNFilterServer _server;

	// Tree nodes for graph view
	private PENode _rootNode;
	/**
	 * Built by preparePSN in standalone mode and filled by run once the graph is opened.
	 */
	private PENode _cfgNode;

}
