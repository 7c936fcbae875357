package com.lanvebex.vpm1.viewer.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.vpm1.viewer.catlet.model.VPM1WebViewerModel;
import com.lanvebex.vpm1.viewer.catlet.view.VPM1WebViewerView;

import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1WebViewerCATlet
		extends
			CATlet
		implements
			PortalURLHandler,
			VPM1ViewerIF {

	private static Trace viewerTrace = Trace
			.getInstance("VPM1WebViewerCATlet");

	// dialog parameters
	private String _param_viewerListenerKey = null;
	private String _param_objectName = null;
	private String _param_objectUUID = null;
	private String _param_driver_id = null;
	private String _param_ConfigHandler = null;
	private String _param_ConfigHandlerKey = null;
	private String _param_SelectedObjectsKey = null;
	private String CATletName = null;

	private VPM1ViewerListenerIF viewerListener = null;

	/**
	 * These lists are static, so they are shared by every viewer instance.
	 */
	private static Vector VPMTreeCATletList = new Vector();
	private static Vector VPMTreeCATletNameList = new Vector();

	/**
	 * This name is static and shared by every viewer instance.
	 */
	private static String last_CATlet_Used_Name = null;

	private static String l_VPM1WebViewerCATlet_name = VPM1ViewerLanguage
			.getWidgetsString("VPM1WebViewerCATlet_name");

	private PELeaf root = null;

	// List
	public Hashtable PELeafToID = new Hashtable();
	public Hashtable IDToPELeaf = new Hashtable();
	/**
	 * Bare ids of the selected models mapped to their leaves, kept up to date by select, unselect
	 * and addSelection.
	 */
	public Hashtable SelectedIDs = new Hashtable();

	// CATlet methods

	/**
	 * Constructor
	 */
	public VPM1WebViewerCATlet() {
		super();
		viewerTrace.println("VPM1WebViewerCATlet::VPM1WebViewerCATlet");
		viewerTrace.println("CATlet Name = " + getCATletName());
		try {
			// The default name is set here, and setInstanceName replaces it later with the object
			// name; a veto leaves the name unchanged.
			this.setCATletName(l_VPM1WebViewerCATlet_name);
		} catch (PropertyVetoException e) {
		}

		// instantiate view
		views = new ViewInterface[1];
		views[0] = new VPM1WebViewerView(this);

		// instantiate model
		models = new Model[1];
		// The driver id is still null here, since setDriverID can only be called after
		// construction.
		models[0] = new VPM1WebViewerModel();
		(((VPM1WebViewerModel) this.getModel())).initializeModel(this
				.getDriverID());
		((VPM1WebViewerView) this.getView())
				.setFilterModes(((VPM1WebViewerModel) this.getModel())
						.getFilterModes());
	}

	/**
	 * Start method (CATlet life cycle)
	 */
	public void start() {
		viewerTrace.println("VPM1WebViewerCATlet::start");
		// The view's GUI is added to the CATlet before registration, so it is in place by the time
		// the listener can call back.
		this.add(views[0].getGUI());
		// register viewer
		this.registerViewerToController();
	}

	/**
	 * Stop method (CATlet life cycle)
	 */
	public void stop() {
		viewerTrace.println("VPM1WebViewerCATlet::stop");
	}

	/**
	 * Cleanup method (CATlet life cycle)
	 */
	public void cleanup() {
		viewerTrace.println("VPM1WebViewerCATlet::cleanup");
	}

	/**
	 * activate method (CATlet life cycle)
	 */
	public void activate() {
		viewerTrace.println("VPM1WebViewerCATlet::activate");
		viewerTrace.println("getCATletName = " + getCATletName());
		viewerTrace.println("CATletName    = " + CATletName);

		viewerTrace.println("last CATlet   = " + last_CATlet_Used_Name);

	}

	/*
	 * * deactivate method (CATlet life cycle)
	 */
	public void deactivate() {
		viewerTrace.println("VPM1WebViewerCATlet::deactivate");
	}

	/*
	 * * getModel method (VPM model access)
	 */
	public Model getModel() {
		viewerTrace.println("VPM1WebViewerCATlet::getModel");
		return models[0];
	}

	/**
	 * getView method (VPM view access)
	 */
	public ViewInterface getView() {
		viewerTrace.println("VPM1WebViewerCATlet::getView");
		return views[0];
	}


	/**
	 * closeVPM1Viewer method (VPM view access)
	 */
	public void closeVPM1Viewer() {
		viewerTrace.println("VPM1WebViewerCATlet::closeVPM1Viewer");
		// remove application from PSN
		this.unregisterViewerToController();
		// close CATlet
		CommonSupport.closeCATlet(this);
	}

	/**
	 * PortalURL handler method
	 */
	public void handlePortalURL(PortalURL[] urls) {
	}

	// TV CATlet methods

	/**
	 * getViewerListenerKey method
	 */
	public String getViewerListenerKey() {
		viewerTrace.println("VPM1WebViewerCATlet::getViewerListenerKey");

		return _param_viewerListenerKey;

	}

	/**
	 * setViewerListenerKey method
	 */
	public void setViewerListenerKey(String i_viewerListenerKey) {
		viewerTrace
				.println("VPM1WebViewerCATlet::setViewerListenerKey"
						+ i_viewerListenerKey);

		_param_viewerListenerKey = i_viewerListenerKey;

	}

	/**
	 * getInstanceName method
	 */
	public String getInstanceName() {

		viewerTrace.println("VPM1WebViewerCATlet::getInstanceName");
		return _param_objectName;

	}

	/**
	 * setInstanceName method
	 */
	public void setInstanceName(String newInstanceName) {
		viewerTrace.println("VPM1WebViewerCATlet::setInstanceName ["
				+ newInstanceName + "]");

		_param_objectName = newInstanceName;
		try {
			this.setCATletName(_param_objectName);
		} catch (PropertyVetoException e) {
		}
	}


	/**
	 * getObjectUUID method
	 */
	public String getObjectUUID() {
		viewerTrace.println("VPM1WebViewerCATlet::getObjectUUID");
		return _param_objectUUID;
	}

	/**
	 * setObjectUUID method
	 */
	public void setObjectUUID(String newObjectUUID) {
		viewerTrace.println("VPM1WebViewerCATlet::setObjectUUID ["
				+ newObjectUUID + "]");

		_param_objectUUID = newObjectUUID;

	}

	/**
	 * getDriverID method
	 */
	public String getDriverID() {
		viewerTrace.println("VPM1WebViewerCATlet::getDriverID");
		return _param_driver_id;
	}

	/**
	 * setDriverID method
	 */
	public void setDriverID(String newDriverID) {
		viewerTrace.println("VPM1WebViewerCATlet::setDriverID = [" + newDriverID
				+ "]");

		_param_driver_id = newDriverID;
	}

	/**
	 * getConfigHandler method
	 */
	public String getConfigHandler() {
		viewerTrace.println("VPM1WebViewerCATlet::getConfigHandler");
		return _param_ConfigHandler;
	}

	/**
	 * setConfigHandler method
	 */
	public void setConfigHandler(String newConfigHandler) {
		viewerTrace.println("VPM1WebViewerCATlet::setConfigHandler = ["
				+ newConfigHandler + "]");

		_param_ConfigHandler = newConfigHandler;

	}

	/**
	 * addMessage method
	 */
	public void addMessage(String i_message) {
		viewerTrace.println("VPM1WebViewerCATlet::addMessage - TreeIF");

		(((VPM1WebViewerView) views[0])).displayMessage(i_message);

	}

	/**
	 * registerViewerToController method
	 */
	public void registerViewerToController() {
		viewerTrace.println("VPM1WebViewerCATlet::registerViewerToController");

		// With no listener key nothing is looked up, and viewerListener stays as it was.
		if (_param_viewerListenerKey == null) {
			viewerTrace.println(" _param_viewerListenerKey = "
					+ _param_viewerListenerKey);
			return;
		}

		Object viewerListenerObj = dataObjectStore
				.get(_param_viewerListenerKey);

		viewerTrace.println(" viewerListenerObj = " + viewerListenerObj);

		// The stored object is used only if it implements the listener interface; any other value
		// is ignored.
		if ((viewerListenerObj != null)
				&& (viewerListenerObj instanceof VPM1ViewerListenerIF)) {
			viewerTrace
					.println(" psnCATletObj is instance of VPM1ViewerControlerIF");
			viewerListener = (VPM1ViewerListenerIF) viewerListenerObj;
		}

		viewerTrace.println("viewerListener       = " + viewerListener);
		viewerTrace.println("_param_ConfigHandler = " + _param_ConfigHandler);

		// Registration needs both a listener and a config handler, because the handler string is
		// the key the viewer is registered under.
		if ((viewerListener != null) && (_param_ConfigHandler != null)) {
			viewerTrace.println("Adding viewer to PSN");
			viewerListener.addViewer(_param_ConfigHandler, this);
		}
	}

	/**
	 * unregisterViewerToController method
	 */
	public void unregisterViewerToController() {
		viewerTrace.println("VPM1WebViewerCATlet::unregisterViewerToController");

		// the viewer may never have been registered to a listener
		if (viewerListener != null) {
			// The same config handler string is the key for removal, so it must not change between
			// registration and removal.
			viewerListener.removeViewer(_param_ConfigHandler);
		}
		// The listener is cleared and both maps are emptied even if no listener was ever
		// registered; SelectedIDs is not cleared here.
		viewerListener = null;
		// CLEAN DATA STRUCTURE
		this.PELeafToID.clear();
		this.IDToPELeaf.clear();
	}

	/**
	 * selectInPSN method
	 */
	public void selectInPSN(String i_id) {
		viewerTrace.println("VPM1WebViewerCATlet::selectInPSN id=[" + i_id
				+ "]");

		// add new leaf to list of selected leaves
		PELeaf newSelectedLeaf = addSelection(i_id);
		if (viewerListener == null) {
			return;
		}
		// notify PSN that model has been selected.
		viewerListener.modelSelected(newSelectedLeaf);

		// Warn PSN only if the new sel. is the edit driver
		Vector driverLeaf = this.getSelectionAsLeaves();
		if (driverLeaf.size() == 1) {
			viewerListener.setSelection(driverLeaf);
		}
	}

	public void setSelectionInPSN() {
		viewerTrace.println("VPM1WebViewerCATlet::setSelectionInPSN");

		// notify PSN that model has been selected.
		Vector selection = this.getSelectionAsLeaves();
		if (selection != null) {
			viewerTrace.println("nbSelection " + selection.size());
		}
		// Warn PSN.
		if (viewerListener != null) {
			viewerListener.setSelection(selection);
		}

	}

	/**
	 * unselectInPSN method
	 */
	public void unselectInPSN(String i_id) {
		viewerTrace.println("VPM1WebViewerCATlet::unselectInPSN");
		// remove selection
		this.removeSelection(i_id);
	}

	/**
	 * removeModelInPSN method
	 */
	public void removeModelInPSN(String i_id) {
		viewerTrace.println("VPM1WebViewerCATlet::removeModelInPSN");
		this.unregisterModelFromID(i_id);
	}

	/**
	 * viewer has been closed or has crashed
	 */
	public void viewerHasCrahed(int error) {
		viewerTrace.println("VPM1WebViewerCATlet::removeModelInPSN");
		// An error code of zero means a normal close, so only a non-zero code shows the crash
		// message; the viewer closes in both cases.
		if (error != 0) {
			// crashed
			CommonSupport.sendNonAckMessage(1,
					"3D Viewer has crashed. Error code: " + error);
		}

		this.closeVPM1Viewer();
	}

	/**
	 * get root leaf from PSN
	 */
	public PELeaf getRootFromPSN() {
		viewerTrace.println("VPM1WebViewerCATlet::getRootFromPSN");
		// ask PSN if not already done
		if ((this.root == null) && (viewerListener != null)) {
			this.root = viewerListener.getRootNode();
		}
		return this.root;
	}

	// VPM1ViewerIF interface
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm1.viewer.catlet.VPM1ViewerIF#activateViewer()
	 */
	public void activateViewer() {
		CommonSupport.activateCATlet(this.getCATletName());
	}

	/**
	 * request to add leaves to an associated tree viewer application.
	 */
	public void addModels(Vector iLeaves) {
		viewerTrace.println("VPM1WebViewerCATlet::addModels");
		if (iLeaves == null) {
			return;
		}
		int nbLeaves = iLeaves.size();
		Vector modelURLs = new Vector();
		Vector modelNames = new Vector();
		Vector modelTransformations = new Vector();

		viewerTrace.println("nbLeaves to load = " + nbLeaves);

		for (int i = 0; i < nbLeaves; i++) {
			PELeaf iLeaf = (PELeaf) iLeaves.elementAt(i);
			// The id comes from the leaf's clink array and is used both as the registry key and as
			// the model name in the view, which later maps viewer events back to the leaf.
			String id = vpmTreeServices.getClinkArrayAsString(iLeaf);
			String url = this.addModelToViewer((PELeaf) iLeaves.elementAt(i),
					id);
			// Only leaves that got a URL and were newly registered are sent; the three vectors
			// stay index-aligned, so entry i of each describes the same model.
			if (url != null) {
				modelURLs.addElement(url);
				modelNames.addElement(id);
				modelTransformations.addElement(iLeaf.getTransformation());
			}
		}

		(((VPM1WebViewerView) this.getView())).loadModelsByBuffer(modelURLs,
				modelNames, modelTransformations);
	}

	/**
	 * request to remove leaves from an associated tree viewer application.
	 */
	public void removeModels(Vector iLeaves) {
		viewerTrace.println("VPM1ViewerCATlet::removeModels");
		if (iLeaves == null) {
			return;
		}
		Vector ids_to_remove = new Vector();
		for (int i = 0; i < iLeaves.size(); i++) {
			PELeaf iLeaf = (PELeaf) iLeaves.elementAt(i);
			String id_to_remove = this.removeModelFromViewer(iLeaf);
			viewerTrace.println("id to remove = " + id_to_remove);
			if (id_to_remove != null) {
				// Viewer-side names carry a "0/" prefix that the registry keys do not, so it is
				// added only when building the list for the view; the maps keep the bare id.
				ids_to_remove.addElement("0/" + id_to_remove);
			}
		}
		if (ids_to_remove.size() > 0) {
			(((VPM1WebViewerView) this.getView()))
					.removeModel(ids_to_remove);
		}

	}

	/**
	 * request to select leaves to an associated tree viewer application.
	 */
	public void select(Vector iLeaves) {
		viewerTrace.println("VPM1ViewerCATlet::select");
		// CLEAR SELECTION IN VIEWER LISTENER
		SelectedIDs.clear();
		// UNSELECT ALL
		(((VPM1WebViewerView) this.getView()))
				.unselectAllModel();
		// RETRIEVE ALL IDs
		Vector ids_to_select = this
				.convertPELeavesSelToIDSel(iLeaves, "0/", true, false);
		if (ids_to_select.size() > 0) {
			(((VPM1WebViewerView) this.getView()))
					.selectModel(ids_to_select);
		}
	}

	/**
	 * request to unselect leaves from an associated tree viewer application.
	 */
	public void unselect(Vector iLeaves) {
		viewerTrace.println("VPM1ViewerCATlet::unSelect");
		// RETRIEVE ALL IDs
		Vector ids_to_unselect = this.convertPELeavesSelToIDSel(iLeaves,
				"0/", false, true);
		if (ids_to_unselect.size() > 0) {
			(((VPM1WebViewerView) this.getView()))
					.unselectModel(ids_to_unselect);
		}
	}

	/*
	 * * request to hide models from an associated tree viewer application.
	 */
	public void hideModels(Vector iLeaves) {
		viewerTrace.println("VPM1ViewerCATlet::hideModels");
		// RETRIEVE ALL IDs
		Vector ids_to_hide = this.convertPELeavesSelToIDSel(iLeaves, "0/",
				false, false);
		if (ids_to_hide.size() > 0) {
			(((VPM1WebViewerView) this.getView()))
					.hideModel(ids_to_hide);
		}

	}

	/**
	 * request to show models from an associated tree viewer application.
	 */
	public void showModels(Vector iLeaves) {
		viewerTrace.println("VPM1ViewerCATlet::showModels");
		Vector ids_to_show = this.convertPELeavesSelToIDSel(iLeaves, "0/",
				false, false);
		if (ids_to_show.size() > 0) {
			(((VPM1WebViewerView) this.getView()))
					.showModel(ids_to_show);
		}

	}

	/**
	 * request to close an associated tree viewer application.
	 */
	public void close() {
		viewerTrace.println("VPM1ViewerCATlet::close");
		this.closeVPM1Viewer();
	}

	/*
	 * * listener on the PSN
	 */
	/**
	 * activatePSN method
	 * This method is used to activate the PSN document
	 * to which the viewer is linked
	 */
	public void activatePSN() {
		viewerTrace.println("VPM1WebViewerCATlet::activatePSN");
		// The config handler string tells the listener which assembly document to activate.
		if (viewerListener != null) {
			viewerListener.activateAssemblyListener(_param_ConfigHandler);
		}
	}

	/**
	 * invertSelection method
	 */
	public void invertSelection() {
		viewerTrace.println("VPM1WebViewerCATlet::invertSelection");
		Vector l_AllSelection = this.getSelectionAsIDs();
		Vector l_AllModel = this.getShownFromViewer();
		// With nothing selected, every shown model becomes selected.
		if ((l_AllSelection == null) || (l_AllSelection.size() == 0)) {
			this.select(this.convertIDSelToPELeavesSel(l_AllModel, false));
			return;
		}
		int nbSelection = l_AllSelection.size();
		int nbModel = l_AllModel.size();
		Vector l_InvertSelection = new Vector();

		// When the counts match, everything shown is taken as selected and the selection is
		// cleared by selecting an empty vector.
		if (nbSelection == nbModel) {
			this.select(l_InvertSelection);
			return;
		}

		// Selected ids go into a table used only for lookup, so each shown id is checked in
		// constant time; the stored value only marks presence.
		Hashtable l_IDSelectedTable = new Hashtable();
		String l_dummy = new String();
		for (int i = 0; i < nbSelection; i++) {
			l_IDSelectedTable.put(l_AllSelection.elementAt(i), l_dummy);
		}
		// The inverted set is made of shown models that are not selected; hidden models are never
		// added to it.
		for (int i = 0; i < nbModel; i++) {
			String l_currentId = (String) l_AllModel.elementAt(i);
			Object object = l_IDSelectedTable.get(l_currentId);
			if (object == null) {
				l_InvertSelection.addElement(l_currentId);
			}
		}

		// Ids go back to leaves because select works on leaves and converts them to viewer ids
		// again.
		this.select(this.convertIDSelToPELeavesSel(l_InvertSelection, false));
	}

	/**
	 * registerModel method
	 * Method for easing the registration between
	 * VPM1ViewerListenerIF instance and the 3D
	 * ViewerSvc
	 */
	public boolean registerModel(PELeaf iLeaf, String instanceName, String URL) {
		viewerTrace.println("VPM1WebViewerCATlet::registerModel");
		viewerTrace.println("  iLeaf          = ["
				+ iLeaf.getNodeIdentifyingString() + "]");
		viewerTrace.println("  instanceName   = [" + instanceName + "]");

		// check leaf, instance name and URL
		if ((iLeaf != null) && (instanceName != null)
				&& (instanceName.length() >= 1) && (URL != null)
				&& (URL.length() >= 1)) {
			// check the leaf wasn't registered yet
			if (this.IDToPELeaf.get(instanceName) == null) {
				viewerTrace.println("  MODEL ADDED");
				// PELeafToID and IDToPELeaf are kept as exact mirrors: every put or remove touches
				// both, so a lookup in either direction gives the same pair.
				PELeafToID.put(iLeaf, instanceName);
				IDToPELeaf.put(instanceName, iLeaf);
				return true;
			}
			viewerTrace.println("  MODEL NOT ADDED");
			return false;
		}
		viewerTrace.println("  MODEL NOT ADDED");
		return false;
	}

	/**
	 * getPELeafFromID method
	 * Method for easing the registration between
	 * VPM1ViewerListenerIF instance and the 3D
	 * ViewerSvc
	 */
	public PELeaf getPELeafFromID(String id) {
		viewerTrace.println("VPM1WebViewerCATlet::getPELeafFromURL"
				+ " id = [" + id + "]");
		if (id == null) {
			return null;
		}
		Object obj = IDToPELeaf.get(id);
		PELeaf iLeaf = null;
		if ((obj != null) && (obj instanceof PELeaf)) {
			iLeaf = (PELeaf) obj;
		}
		return iLeaf;
	}

	/**
	 * getIDFromPELeaf method
	 * Method for easing the registration between
	 * VPM1ViewerListenerIF instance and the 3D
	 * ViewerSvc
	 */
	public String getIDFromPELeaf(PELeaf i_iLeaf) {
		viewerTrace.println("VPM1WebViewerCATlet::getURLFromPELeaf");
		if (i_iLeaf == null) {
			return null;
		}
		Object obj = PELeafToID.get(i_iLeaf);
		String id = null;
		if ((obj != null) && (obj instanceof String)) {
			id = (String) obj;
		}
		return id;
	}

	/**
	 * unregisterModelFromID method
	 * Method for easing the registration between
	 * VPM1ViewerListenerIF instance and the 3D
	 * ViewerSvc
	 */
	public boolean unregisterModelFromID(String id) {
		viewerTrace.println("VPM1WebViewerCATlet::registerModel");
		// Default
		boolean result = false;
		if (id == null) {
			// no ID passed as parameter
			return false;
		}
		// Removal by id finds the leaf first, so both maps lose the pair together; an unknown id
		// changes nothing.
		PELeaf pELeaf = this.getPELeafFromID(id);
		if (pELeaf == null) {
			// ID not registered
			return false;
		}
		PELeafToID.remove(pELeaf);
		IDToPELeaf.remove(id);
		result = true;
		return result;
	}

	/**
	 * unregisterModelFromPELeaf method
	 * Method for easing the removal between
	 * VPM1ViewerListenerIF instance and the 3D
	 * ViewerSvc
	 */
	public String unregisterModelFromPELeaf(PELeaf iLeaf) {
		viewerTrace.println("VPM1WebViewerCATlet::unregisterModelFromPELeaf");
		if (iLeaf == null) {
			return null;
		}

		// Removal by leaf returns the bare id so the caller can build the viewer-side name.
		String id = this.getIDFromPELeaf(iLeaf);
		if (id == null) {
			return null;
		}

		PELeafToID.remove(iLeaf);
		IDToPELeaf.remove(id);
		return id;
	}

	/**
	 * addModelToViewer method
	 * Method for easing the registration between
	 * VPM1ViewerListenerIF instance and the 3D
	 * ViewerSvc
	 * @return
	 *    URL of the model to load, or null if it was not registered.
	 */
	public String addModelToViewer(PELeaf iLeaf, String id) {
		viewerTrace.println("VPM1WebViewerCATlet::addModelToViewer");
		if (iLeaf == null) {
			return null;
		}
		// COMPUTE URL
		String URL = this.computeURLFromPELeaf(iLeaf);
		// REGISTER FOR FUTURE USE
		boolean registered = this.registerModel(iLeaf, id, URL);

		if (!registered) {
			return null;
		}

		return URL;

	}

	/**
	 * removeModelFromViewer method
	 * Method for easing the removal between
	 * VPM1ViewerListenerIF instance and the 3D
	 * ViewerSvc
	 */
	public String removeModelFromViewer(PELeaf iLeaf) {
		viewerTrace.println("VPM1WebViewerCATlet::removeModelFromViewer");
		if (iLeaf == null) {
			return null;
		}

		String id = this.unregisterModelFromPELeaf(iLeaf);
		return id;
	}

	/**
	 * computeURLFromPELeaf method
	 * Method computing the 3D preview URL of a leaf
	 * @param iLeaf &nbsp;
	 *				PELeaf to compute the URL for
	 * @return  &nbsp;
	 *        URL of the model, or null if none.
	 */
	public String computeURLFromPELeaf(PELeaf iLeaf) {
		viewerTrace.println("VPM1WebViewerCATlet::computeURLFromPELeaf");
		if (iLeaf == null) {
			return null;
		}
		// COMPUTE URL

		String returnedURL = vpmTypeServices.get3DPreviewHTTPPath(iLeaf);
		// An empty preview path is turned into null, so callers test only for null.
		if ((returnedURL == null) || (returnedURL.length() < 1)) {
			returnedURL = null;
		}
		viewerTrace.println(" returned URL = [" + returnedURL + "]");
		return returnedURL;
	}

	/**
	 * convertPELeavesSelToIDSel method
	 * Method for easing to convert a Vector of PELeaf
	 * objects  to a Vector of ID
	 *
	 */
	private Vector convertPELeavesSelToIDSel(Vector i_iLeaves,
			String i_prefix, boolean i_addToSelection,
			boolean i_removeFromSelection) {
		viewerTrace.println("VPM1ViewerCATlet::convertPELeavesSelToIDSel");
		// A null input gives null rather than an empty vector, and callers then call size() on the
		// result.
		if (i_iLeaves == null) {
			return null;
		}

		Vector ids_to_select = new Vector();

		for (int i = 0; i < i_iLeaves.size(); i++) {
			PELeaf iLeaf = (PELeaf) i_iLeaves.elementAt(i);
			String id_to_select = this.getIDFromPELeaf(iLeaf);

			viewerTrace.println("id to select = " + id_to_select);
			if (id_to_select != null) {
				// If both flags were true, the id would be put and then removed, so it would end
				// up unselected.
				if (i_addToSelection) {
					SelectedIDs.put(id_to_select, iLeaf);
				}
				if (i_removeFromSelection) {
					SelectedIDs.remove(id_to_select);
				}
				ids_to_select.addElement(i_prefix + id_to_select);
			}
		}
		return ids_to_select;
	}

	/**
	 * convertIDSeltoPELeavesSel method
	 * Method for easing to convert a Vector of ID objects
	 * to an Vector of PELeaf
	 *
	 */
	private Vector convertIDSelToPELeavesSel(Vector i_ids,
			boolean i_remove) {
		viewerTrace.println("VPM1ViewerCATlet::convertPELeavesSelToIDSel");
		if (i_ids == null) {
			return null;
		}

		Vector leaves_to_select = new Vector();

		for (int i = 0; i < i_ids.size(); i++) {
			String id_to_select = (String) i_ids.elementAt(i);
			PELeaf leaf = this.getPELeafFromID(id_to_select);
			viewerTrace.println("id to select = " + id_to_select);
			if (leaf != null) {
				leaves_to_select.addElement(leaf);
			}
		}
		return leaves_to_select;
	}

	/**
	 * addSelection method
	 * Method for easing the selection between
	 * VPM1ViewerListenerIF instance and the 3D
	 * ViewerSvc
	 * @return  &nbsp;
	 *        the selected leaf, or null if the id is not registered.
	 */
	private PELeaf addSelection(String id) {
		viewerTrace.println("VPM1WebViewerCATlet::addSelection"
				+ " id = [" + id + "]");

		PELeaf newSelectedLeaf = this.getPELeafFromID(id);
		// An id that is not registered is not added to the selection, and null is returned.
		if (newSelectedLeaf != null) {
			SelectedIDs.put(id, newSelectedLeaf);
		}

		return newSelectedLeaf;
	}

	/**
	 * removeSelection method
	 * Method for easing the selection between
	 * VPM1ViewerListenerIF instance and the 3D
	 * ViewerSvc
	 */
	private void removeSelection(String id) {
		viewerTrace.println("VPM1WebViewerCATlet::removeSelection"
				+ " id = [" + id + "]");
		SelectedIDs.remove(id);

	}

	/**
	 * getSelectionAsLeaves method
	 * Method for easing selection process of the selected objects (Vector of PELeaf)
	 */
	private Vector getSelectionAsLeaves() {
		Vector l_IDSelection = this.getSelectionFromViewer();
		Vector l_PELeafSelection = this.convertIDSelToPELeavesSel(
				l_IDSelection, false);
		return l_PELeafSelection;
	}

	/**
	 * getSelectionAsIDs method
	 * Method for easing selection process of the selected objects (Vector of ID)
	 */
	private Vector getSelectionAsIDs() {
		viewerTrace.println("VPM1WebViewerCATlet::getSelectionAsIDs");
		return this.getSelectionFromViewer();
	}

	/**
	 * getSelectionFromViewer method
	 * Method for easing selection process of the selected objects
	 */
	private Vector getSelectionFromViewer() {
		return (((VPM1WebViewerView) this.getView()))
				.getSelectedModels();
	}

	/**
	 * getShownFromViewer method
	 * Method returning the shown objects (Vector of ID)
	 */
	private Vector getShownFromViewer() {
		return (((VPM1WebViewerView) this.getView()))
				.getShownModels();
	}

	/**
	 * getHiddenFromViewer method
	 * Method returning the hidden objects (Vector of ID)
	 */
	private Vector getHiddenFromViewer() {
		return (((VPM1WebViewerView) this.getView()))
				.getHiddenModels();
	}

	/**
	 * getAllFromViewer method
	 * Method returning all objects of the viewer (Vector of ID)
	 */
	private Vector getAllFromViewer() {
		return (((VPM1WebViewerView) this.getView()))
				.getAllModels();
	}

	/**
	 * getAllIDs method
	 * Method returning all registered IDs
	 */
	private Vector getAllIDs() {
		viewerTrace.println("VPM1WebViewerCATlet::getAllIDs");
		Enumeration enu = this.IDToPELeaf.keys();
		Vector result = new Vector();
		while (enu.hasMoreElements()) {
			String id = (String) enu.nextElement();
			if (id != null) {
				result.addElement(id);
			}
		}
		return result;
	}

	/**
	 * getAllPELeaves method
	 * Method returning all registered leaves
	 */
	private Vector getAllPELeaves() {
		viewerTrace.println("VPM1WebViewerCATlet::getAllPELeaves");
		Enumeration enu = this.PELeafToID.keys();
		Vector result = new Vector();
		while (enu.hasMoreElements()) {
			String url = (String) enu.nextElement();
			if (url != null) {
				result.addElement(url);
			}
		}

		return result;
	}

	/**
	 * boxQuery
	 * Method to perform box query
	 *
	 * @param i_BoxCoords &nbsp;
	 *          The coordinates of the box.
	 * @param i_Mode &nbsp;
	 *          Mode of selection.
	 * @param i_Intersect &nbsp;
	 *          Flag indicating if intersection is required.
	 * @param i_Filter &nbsp;
	 *          Filter used by the selection.
	 */
	public void boxQuery(Vector i_BoxCoords, int i_Mode, boolean i_Intersect,
			String i_Filter) {
		viewerTrace.println("VPM1WebViewerCATlet::boxQuery");
		PELeaf root = this.getRootFromPSN();
		// The box query runs against the cached root, and its result replaces the current
		// selection.
		Vector l_car = ((VPM1WebViewerModel) this.getModel()).boxQuery(
				root, i_BoxCoords, i_Mode, i_Intersect, i_Filter);
		this.select(l_car);

	}

	/**
	 * proximityQuery
	 * Method to perform proximity query
	 *
	 * @param i_Mode &nbsp;
	 *          Mode of selection.
	 * @param i_Intersect &nbsp;
	 *          Flag indicating if intersection is required.
	 * @param i_Filter &nbsp;
	 *          Filter used by the selection.
	 */
	public void proximityQuery(int i_Mode, boolean i_Intersect, String i_Filter) {
		viewerTrace.println("VPM1WebViewerCATlet::proximityQuery");
		// The proximity query starts from the leaves currently selected in the view, and its
		// result replaces that selection.
		Vector l_carArray = this.getSelectionAsLeaves();
		Vector l_car = (((VPM1WebViewerModel) this.getModel()))
				.proximityQuery(l_carArray, i_Mode, i_Intersect, i_Filter);

		this.select(l_car);

	}

	/**
	 * drawBox
	 * Method to draw a box from user interaction
	 *
	 */
	public void drawBox() {

	}

	/**
	 * eraseBox
	 * Method to erase a box drawing from user interaction
	 *
	 */
	public void eraseBox() {

	}

	/**
	 * getPredefinedZone
	 * Method to return a Vector of predefined zones
	 *
	 * @return Vector &nbsp;
	 *           the predefined zones of the root leaf.
	 */
	public Vector getPredefinedZone() {
		viewerTrace.println("VPM1WebViewerCATlet::getPredefinedZone");
		PELeaf root = this.getRootFromPSN();
		return (((VPM1WebViewerModel) this.getModel()))
				.getPredefinedZones(root);
	}

}
