/*
 * Hosts one 3D viewer view and one model, and keeps the viewer in step with a listener object (the
 * PSN) that owns a tree of PELeaf nodes; the listener is looked up in dataObjectStore by key.
 * start attaches to that listener and stop detaches it, so calls that forward selection or read
 * the root only reach it between the two. Leaves map to string IDs of the form clinks;coid+compid
 * through getIDFromPELeaf, and back through getPELeafFromID. The view works with these IDs, and
 * commands sent to it prefix them with "0/". loadedIDs is the shared record of IDs registered for
 * loading: addModels fills it through registerModel, and removal, synchronisation and
 * unregistering empty it. select, unselect, hideModels and showModels pass on only IDs found in
 * it.
 */
package com.lanvebex.vpm1.viewer.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmCacheServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.enovwebviewer.ENOVWebLoadingBox;
import com.lanvebex.vpm1.viewer.catlet.model.VPM1WebViewerModel;
import com.lanvebex.vpm1.viewer.catlet.view.VPM1WebViewerView;

import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1WebViewerCATlet extends CATlet implements PortalURLHandler, VPM1ViewerIF
{

	private static Trace viewerTrace =
		Trace.getInstance("VPM1WebViewerCATlet");

	/**
	 * Key for looking up the listener in dataObjectStore; while it is null,
	 * registerViewerToController returns before any lookup.
	 */
	private String _param_viewerListenerKey = null;
	private String _param_objectName = null;
	private String _param_objectUUID = null;
	private String _param_driver_id = null;
	/**
	 * Passed to the listener as this viewer's handle in addViewer, removeViewer and
	 * activateAssemblyListener; registration is skipped while it is null.
	 */
	private String _param_ConfigHandler = null;
	private String _param_ConfigHandlerKey = null;
	private String _param_SelectedObjectsKey = null;
	private String CATletName = null;
	/**
	 * Assigned only by registerViewerToController and reset to null by
	 * unregisterViewerToController; each method that calls the listener first checks it for null
	 * and does nothing without it.
	 */
	private VPM1ViewerListenerIF viewerListener = null;
	private static Vector VPMTreeCATletList = new Vector();
    private static Vector VPMTreeCATletNameList = new Vector();
	private static String last_CATlet_Used_Name = null;

	/**
	 * Localized default title, used until setInstanceName renames the CATlet.
	 */
	private static String l_VPM1WebViewerCATlet_name 	=
	VPM1ViewerLanguage.getWidgetsString("VPM1WebViewerCATlet_name");

	/**
	 * Separates the clinks part from the coid+compid part in every ID built or parsed here.
	 */
	private static String UUID_SEP = new String(";");

	/**
	 * Each key is an ID mapped to itself; a key is present from the time its model is registered
	 * until it is removed, synchronised away or the listener is detached.
	 */
	public Hashtable loadedIDs = new Hashtable();

	/* Constructor ************************************************************/
	public VPM1WebViewerCATlet()
	{
		super();
		viewerTrace.println(
			"VPM1WebViewerCATlet::VPM1WebViewerCATlet");
		viewerTrace.println("CATlet Name = "+getCATletName());

		try
		{
			// The localized default replaces the name traced just above; if the change is vetoed,
			// the earlier name stays.
			setCATletName(l_VPM1WebViewerCATlet_name);
		}
		catch (PropertyVetoException e)
		{
			// There's nothing we can do
		}
		// Both arrays must be filled before the getModel and getView calls below, because those
		// return element 0 without checking.
		views = new ViewInterface[1];
		views[0] = new VPM1WebViewerView(this);
		models = new Model[1];
		models[0] = new VPM1WebViewerModel();
		((VPM1WebViewerModel)getModel()).initializeModel(getDriverID());
		((VPM1WebViewerView)getView()).setFilterModes(
			((VPM1WebViewerModel)getModel()).getFilterModes());

		((VPM1WebViewerView)getView()).selectFilterMode(
			((VPM1WebViewerModel)getModel()).getDefaultFilterMode());
	}

	public void start()
	{
		viewerTrace.println("VPM1WebViewerCATlet::start");
		// The GUI is added before attaching to the listener, and the loading box is hidden last,
		// once the view is in place.
		add(views[0].getGUI());
		registerViewerToController();
		// remove the loading box
		ENOVWebLoadingBox.forceHide();
	}

	public void stop()
	{
		// Detaching also clears loadedIDs, so a later start begins with no models considered
		// loaded.
		unregisterViewerToController();
		viewerTrace.println("VPM1WebViewerCATlet::stop");
	}

	public void cleanup()
	{
		viewerTrace.println("VPM1WebViewerCATlet::cleanup");
	}

	public void activate()
	{
		viewerTrace.println("VPM1WebViewerCATlet::activate");
		viewerTrace.println("getCATletName = "+getCATletName());
		viewerTrace.println("CATletName    = "+CATletName);
		viewerTrace.println("last CATlet   = "+last_CATlet_Used_Name);
	}

	public void deactivate()
	{
		viewerTrace.println("VPM1WebViewerCATlet::deactivate");
	}

	public com.lanvebex.catweb.base.catlet.model.Model getModel()
	{
		viewerTrace.println("VPM1WebViewerCATlet::getModel");
		// Slot 0 is the only one the constructor fills.
		return models[0];
	}

	public com.lanvebex.catweb.base.catlet.view.ViewInterface getView()
	{
		viewerTrace.println("VPM1WebViewerCATlet::getView");
		return views[0];
	}

	public void closeVPM1Viewer()
	{
		viewerTrace.println("VPM1WebViewerCATlet::closeVPM1Viewer");
		CommonSupport.closeCATlet(this);
	}

	/**
	 * Method called when a Portal URL is handled by the catlet
	 */

	public void handlePortalURL(PortalURL[] cpsPortalURLS)
	{
	}

	public String getViewerListenerKey()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::getViewerListenerKey");
		return _param_viewerListenerKey;
	}

	public void setViewerListenerKey(String iUniqueIdentifier)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::setViewerListenerKey"+
			iUniqueIdentifier);
		_param_viewerListenerKey = iUniqueIdentifier;
	}

	public String getInstanceName()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::getInstanceName");
		return _param_objectName;
	}

	public void setInstanceName(String iObjectName)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::setInstanceName ["+iObjectName+"]");
		// The instance name doubles as the CATlet name, which activateViewer later uses to bring
		// this CATlet forward; a veto leaves the old CATlet name while the field still changes.
		_param_objectName = iObjectName;

		try
		{
			setCATletName(_param_objectName);
		}
		catch (PropertyVetoException e)
		{
			// There's nothing we can do
		}
	}

	public String getObjectUUID()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::getObjectUUID");
		return _param_objectUUID;
	}

	public void setObjectUUID(String iObjectUUID)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::setObjectUUID ["+iObjectUUID+"]");
		_param_objectUUID = iObjectUUID;
	}

	public String getDriverID()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::getDriverID");
		return _param_driver_id;
	}

	public void setDriverID(String iDriverID)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::setDriverID = ["+iDriverID+"]");
		_param_driver_id = iDriverID;
	}

	public String getConfigHandler()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::getConfigHandler");
		return _param_ConfigHandler;
	}

	public void setConfigHandler(String iConfigHandler)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::setConfigHandler = ["+
			iConfigHandler+"]");
		_param_ConfigHandler = iConfigHandler;
	}

	/* This method displays <msg> message on the viewer ***************************/
	public void addMessage(String msg)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::addMessage - TreeIF");
		((VPM1WebViewerView)views[0]).displayMessage(msg);
	}

	public void registerViewerToController()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::registerViewerToController");

		// Without a key nothing can be looked up, so viewerListener keeps whatever value it
		// already had.
		if(_param_viewerListenerKey == null)
		{
			viewerTrace.println(
				" _param_viewerListenerKey = "+
				_param_viewerListenerKey);
			return;
		}

		Object viewerListenerObj =
			dataObjectStore.get(_param_viewerListenerKey);
		viewerTrace.println(
			" viewerListenerObj = "+viewerListenerObj);
		// An object of another type, or none, under the key is ignored, leaving viewerListener as
		// it was (null after an unregister).
		if((viewerListenerObj != null)&&
			(viewerListenerObj instanceof VPM1ViewerListenerIF))
		{
			viewerTrace.println(
				" psnCATletObj is instance of VPM1ViewerControlerIF");
			viewerListener = (VPM1ViewerListenerIF)viewerListenerObj;
		}
		viewerTrace.println(
			"viewerListener       = "+viewerListener);
		viewerTrace.println(
			"_param_ConfigHandler = "+_param_ConfigHandler);
		// The viewer is announced to the listener only when both the listener and the config
		// handler are known.
		if(viewerListener != null && _param_ConfigHandler != null)
		{
			viewerTrace.println(
				"Adding viewer to PSN");
			viewerListener.addViewer(_param_ConfigHandler,
									 this);
		}

	}

	public void unregisterViewerToController()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::unregisterViewerToController");
		// Clearing loadedIDs here means that, after a new registration, addModels treats every
		// leaf as new.
		if(viewerListener != null)
			viewerListener.removeViewer(_param_ConfigHandler);
		viewerListener = null;
		loadedIDs.clear();
	}

	public void selectInPSN(String iID)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::selectInPSN id=["+iID+"]");
		// iID is only traced; the selection is read back from the view and forwarded only when it
		// resolves to exactly one leaf, so a multiple selection sends nothing.
		Vector selection = getSelectionAsLeaves();

		if(selection.size()==1 && viewerListener != null)
			viewerListener.setSelection(selection);
	}

	public void setSelectionInPSN()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::setSelectionInPSN");
		// Unlike selectInPSN, any number of selected leaves is forwarded, including none.
		Vector selection = getSelectionAsLeaves();
		if(selection != null)
		{
			viewerTrace.println("nbSelection "+selection.size());
		}

		if(viewerListener != null)
			viewerListener.setSelection(selection);
	}

	public void unselectInPSN(String iID)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::unselectInPSN");
		removeSelection(iID);
	}


	public void removeModelInPSN(String iID)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::removeModelInPSN");
		unregisterModelFromID(iID);
	}

	public void viewerHasCrahed(int iExitCode)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::removeModelInPSN");
		// Exit code 0 ends quietly with no message; any exit code closes the CATlet.
		if(iExitCode != 0)
			CommonSupport.sendNonAckMessage(1,
											"3D Viewer has crashed. Error code: "+
											iExitCode);
		closeVPM1Viewer();
	}

	public PELeaf getRootFromPSN()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::getRootFromPSN");
		return (viewerListener == null) ? null : viewerListener.getRootNode();
	}

	public void loadInCatiaV5()
	{

		PELeaf selectedLeavesTab[] = null;

		Vector leaves = getSelectionAsLeaves();

		// Nothing is sent when no selected ID resolves to a leaf; the Vector is copied into an
		// array because the service takes PELeaf[].
		if(leaves != null && leaves.size() > 0)
		{
			selectedLeavesTab = new PELeaf[leaves.size()];
			leaves.copyInto(selectedLeavesTab);
			vpmDataServices.loadInCatiaV5(selectedLeavesTab);
		}
	}

	public void activateViewer()
	{
		CommonSupport.activateCATlet(getCATletName());
	}

	public void addModels(Vector iContext)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::addModels");

		if(iContext == null)
			return;

		// The cache is read once, before the per-leaf selectFileToLoad calls in the loop.
		vpmCacheServices.readCache();

		int nbLeaves = iContext.size();
		Vector objectFileNames = new Vector();
		Vector transformationArray = new Vector();
		Vector objectIds = new Vector();
		String iID = null;
		String filePath = null;
		viewerTrace.println("nbLeaves to load = "+nbLeaves);

		for (int i=0; i<nbLeaves; i++)
		{
			PELeaf iLeaf = (PELeaf)iContext.elementAt(i);
			iID = getIDFromPELeaf(iLeaf);

			// addModelToViewer registers the ID in loadedIDs and returns the leaf's 3D preview
			// URL; it returns null when the leaf has no URL or its ID was already registered, and
			// that value goes to selectFileToLoad as the file path.
			filePath = addModelToViewer((PELeaf)iContext.elementAt(i), iID);

			String fileName = vpmTypeServices.get3DPreviewFileName
				((PELeaf)iContext.elementAt(i));

			String localFileName = vpmCacheServices.selectFileToLoad(
				fileName, filePath);

			// Only leaves with a local file are sent, and the three vectors grow together so that
			// index i in each describes the same model; an ID registered above stays in loadedIDs
			// even when no local file is chosen.
			if(localFileName != null)
			{
				objectFileNames.addElement(localFileName);
				objectIds.addElement(iID);
				transformationArray.addElement(iLeaf.getTransformation());
			}

		}
		((VPM1WebViewerView)getView()).loadModelsByBuffer(objectFileNames,
			objectIds,
			transformationArray);
	}

	public void removeModels(Vector iContext)
	{
		viewerTrace.println(
			"VPM1ViewerCATlet::removeModels");

		if(iContext == null)
			return;

		Vector iIDs = new Vector();

		for(int i=0; i<iContext.size(); i++)
		{
			// Each leaf is taken out of loadedIDs first; its ID is then sent with the "0/" prefix,
			// the prefix used for every command to the view here.
			String iID = removeModelFromViewer
				((PELeaf)iContext.elementAt(i));
			viewerTrace.println("id to remove = "+iID);
			if(iID != null)
				iIDs.addElement("0/"+iID);
		}

		// The view is called only when at least one ID was produced.
		if(iIDs.size() > 0)
			((VPM1WebViewerView)getView()).removeModel(iIDs);
	}

	public void select(Vector iContext)
	{
		viewerTrace.println(
			"VPM1ViewerCATlet::select");
		((VPM1WebViewerView)getView()).unselectAllModel();

		// The view's selection is cleared first, so an empty context or one with no loaded models
		// leaves nothing selected; only loaded IDs are passed on.
		Vector iIDs =
			convertPELeavesSelToIDSel(iContext, "0/", true);

		if(iIDs.size() > 0)
			((VPM1WebViewerView)getView()).selectModel(iIDs);
	}

	public void unselect(Vector iContext)
	{
		viewerTrace.println(
			"VPM1ViewerCATlet::unSelect");
		// Leaves not in loadedIDs are dropped, so unselecting a model that was never loaded
		// changes nothing.
		Vector iIDs =
			convertPELeavesSelToIDSel(iContext, "0/", true);

		if(iIDs.size() > 0)
			((VPM1WebViewerView)getView()).unselectModel(iIDs);
	}

	public void hideModels(Vector iContext)
	{
		viewerTrace.println(
			"VPM1ViewerCATlet::hideModels");
		// Same filtering as select: only loaded models, prefixed with "0/", are hidden.
		Vector iIDs =
			convertPELeavesSelToIDSel(iContext, "0/", true);
		if(iIDs.size() > 0)
			((VPM1WebViewerView)getView()).hideModel(iIDs);
	}

	public void showModels(Vector iContext)
	{
		viewerTrace.println(
			"VPM1ViewerCATlet::showModels");
		// Same filtering as select: only loaded models, prefixed with "0/", are shown.
		Vector iIDs =
			convertPELeavesSelToIDSel(iContext, "0/", true);
		if(iIDs.size() > 0)
			((VPM1WebViewerView)getView()).showModel(iIDs);
	}

	public void synchronizeViewer()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::synchronizeViewer");

		PELeaf leafs[] = {getRootFromPSN()};
		// Without a PSN listener there is no root to synchronise from.
		if(leafs[0] == null)
			return;

		Hashtable representations = new Hashtable();

		Vector shortLegs = new Vector();

		// Fills representations and shortLegs starting from the root; only shortLegs is used
		// afterwards, as the set of leaves the viewer keeps, and a false return aborts without
		// touching the viewer.
		if(!vpmTypeServices.getRepresentationListForSelection(leafs, // This selection
															  representations, //the returned representation values bindings
															  shortLegs)) // information about not validated link

		{
			return;
		}

		synchronizeModels(shortLegs);
	}

	public void synchronizeModels(Vector iContext)
	{
		viewerTrace.println(
			"VPM1ViewerCATlet::synchronizeModels");
		// remove from the viewer every model that is no longer in the PSN
		Vector iPSNIds = convertPELeavesSelToIDSel(iContext, "", false);
		// PSN IDs here have no prefix and are not filtered by loadedIDs, so they compare directly
		// with the IDs the view reports for all its models.
		Vector iViewerIds = getAllFromViewer();

		Vector toRemove = new Vector();
		// The table gives fast membership tests, and its values are a placeholder. Example: PSN
		// {A,B} and viewer {A,C} remove C from loadedIDs and send "0/C" to removeModel.
		Hashtable psnTable = new Hashtable();
		String dummyValue = new String();

		int nb = iPSNIds.size();
		for(int i=0;i<nb;i++)
		{
			String iID = (String)iPSNIds.elementAt(i);
			viewerTrace.println("id in PSN = ["+iID+"]");
			psnTable.put(iPSNIds.elementAt(i), dummyValue);
		}

		nb = iViewerIds.size();
		for(int i=0;i<nb;i++)
		{
			String iID = (String)iViewerIds.elementAt(i);
			viewerTrace.println("id in Viewer = ["+iID+"]");
			Object iReturn = psnTable.get(iID);
			if(iReturn == null)
			{
				//If the object has been loaded and has been removed
				//remove it from loadedIDs
				loadedIDs.remove(iID);
				toRemove.addElement("0/"+iID);
				viewerTrace.println("id to remove = ["+iID+"]");
			}
		}
		((VPM1WebViewerView)getView()).removeModel(toRemove);
		showAllInViewer();
	}

	public void close()
	{
		viewerTrace.println("VPM1ViewerCATlet::close");
		closeVPM1Viewer();
	}

	public void activatePSN()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::activatePSN");
		if(viewerListener != null)
			viewerListener.activateAssemblyListener(
			_param_ConfigHandler);
	}

	public void invertSelection()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::invertSelection");
		Vector selectionIds = getSelectionAsIDs();
		Vector shownIds = getShownFromViewer();
		// With nothing selected, the inverse is every shown model.
		if(selectionIds == null ||
			selectionIds.size() == 0)
		{
			select(convertIDSelToPELeavesSel(shownIds));
			return;
		}

		int nbSel = selectionIds.size();
		int nbLoaded = shownIds.size();
		Vector newSelIDs = new Vector();

		//Optimization : if all the objects were selected,
		//don't go further.
		if(nbSel == nbLoaded)
		{
			// An empty Vector passed to select only clears the view's selection; this shortcut
			// relies on the selected IDs all being among the shown ones.
			select(newSelIDs);
			return;
		}

		// Example: shown {A,B,C} with {B} selected gives a new selection of {A,C}; IDs that no
		// longer resolve to a leaf are dropped during conversion.
		Hashtable table = new Hashtable();
		String dummyValue = new String();
		for(int i=0;i<nbSel;i++)
			table.put(selectionIds.elementAt(i), dummyValue);

		for (int i=0; i<nbLoaded; i++)
		{
			String iID = (String)shownIds.elementAt(i);
			Object iReturn = table.get(iID);
			if(iReturn == null)
			{
				newSelIDs.addElement(iID);
			}
		}
		select(convertIDSelToPELeavesSel(newSelIDs));
	}

	//////////////////////////////////////////////////////////////////
	//Convenient methods
	//Register, unregister model
	//////////////////////////////////////////////////////////////////

	public boolean registerModel(PELeaf iLeaf,
								 String iInstanceName,
								 String iURL)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::registerModel");
		viewerTrace.println(
			"  iLeaf          = ["+
			(iLeaf != null ? iLeaf.getNodeIdentifyingString() : null)+"]");
		viewerTrace.println(
			"  instanceName   = ["+iInstanceName+"]");
		int nbObjects = 0;

		// A missing leaf, instance name or URL rejects the model; an empty URL from
		// computeURLFromPELeaf arrives here as null.
		if(iLeaf == null ||
			iInstanceName == null ||
			iInstanceName.length() < 1 ||
			iURL == null ||
			iURL.length() < 1)
		{
			viewerTrace.println("  MODEL NOT ADDED");
			return false;
		}

		// Returns true only the first time a name is seen, so a duplicate within one addModels
		// batch, or a model already loaded, is not loaded again.
		Object iID = loadedIDs.get(iInstanceName);
		if(iID == null)
		{
			viewerTrace.println(
				"  MODEL ADDED");
			loadedIDs.put(iInstanceName, iInstanceName);
			return true;
		}
		viewerTrace.println("  MODEL NOT ADDED");

		return false;
	}

	public PELeaf getPELeafFromID(String iID)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::getPELeafFromID"+
			" id = ["+iID+"]");

		// 33 is the shortest possible ID: an empty clinks part, the separator, and two
		// 16-character parts.
		if(iID == null ||
			iID.length() < 33)
		{
			viewerTrace.println(
				"Error : separator is null or too short.");
			return null;
		}

		int SepPos = iID.indexOf(UUID_SEP);
		if(SepPos < 0)
		{
			viewerTrace.println("Error : No separator found in id.");
			return null;
		}

		// Example: "X;" followed by 16 a's and 16 b's gives clinks "X", a coid of a's and a compid
		// of b's; the split is at the first separator, so clinks must not contain ';'.
		String Clinks = iID.substring(0, SepPos);
		viewerTrace.println("Clinks = ["+Clinks+"]");

		String coid = iID.substring(SepPos+1, SepPos+1+16);
		viewerTrace.println("coid = ["+coid+"]");
		String compid = iID.substring(SepPos+1+16,
									  SepPos+1+16+16);
		viewerTrace.println("compid = ["+compid+"]");

		// The instance leaf is found under the current PSN root by its clinks, and then its direct
		// reference leaf matching coid and compid is returned; if either search fails, the result
		// is null.
		PELeaf partLeaf = vpmTreeServices.findInstLeaf(getRootFromPSN(),
													   Clinks);
		if(partLeaf == null)
			return null;
		viewerTrace.println(
			"Part uuid found = "+partLeaf.getUuid().toFullString());

		PELeaf docLeaf =
			vpmTreeServices.findDirectRefLeaf(partLeaf, coid, compid);

		if(docLeaf == null)
		{
			viewerTrace.println(
				"Doc not found for id ["+iID+"]");
		} else
		{
			viewerTrace.println(
				"Doc found for id is["+
				docLeaf.getUuid().toFullString() + "]");
		}
		return docLeaf;
	}

	public String getIDFromPELeaf(PELeaf iLeaf)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::getIDFromPELeaf");

		if(iLeaf == null)
			return null;

		//getClinkArrayAsString(leaf, withoutFirst = false)
		//Format : clinks;coidcompid
		String Clinks = vpmTreeServices.getClinkArrayAsString(iLeaf, false);
		// The two parts are joined with no separator, so getPELeafFromID can split them back only
		// when each is exactly 16 characters.
		String coIdcompId[] = vpmDataServices.GetCoIdCompId(iLeaf);
		String id = Clinks + UUID_SEP + coIdcompId[0] + coIdcompId[1];
		viewerTrace.println(
			" Computed ID for PELeaf = ["+id+"]");
		return id;
	}

	public boolean unregisterModelFromID(String iInstanceName)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::registerModel");

		// Returns true for any non-null name, whether or not it was registered.
		if(iInstanceName == null)
			return false;

		loadedIDs.remove(iInstanceName);
		return true;
	}

	public String unregisterModelFromPELeaf(PELeaf iLeaf)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::unregisterModelFromPELeaf");

		if(iLeaf == null)
			return null;

		// The ID is returned even when it was not in loadedIDs, so removeModels still asks the
		// view to remove it.
		String iID = getIDFromPELeaf(iLeaf);
		if(iID == null)
			return null;
		loadedIDs.remove(iID);
		return iID;
	}

	public String addModelToViewer(PELeaf iLeaf,
									String iInstanceName)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::addModelToViewer");

		if(iLeaf == null)
			return null;

		// The URL is computed first because registerModel rejects a leaf without one; a leaf
		// already registered also gets null back.
		String iURL = computeURLFromPELeaf(iLeaf);
		if(!registerModel(iLeaf, iInstanceName, iURL))
			return null;

		return iURL;
	}

	public String removeModelFromViewer(PELeaf iLeaf)
	{

		viewerTrace.println(
			"VPM1WebViewerCATlet::removeModelFromViewer");

		if(iLeaf == null)
			return null;

		return unregisterModelFromPELeaf(iLeaf);
	}

	public String computeURLFromPELeaf(PELeaf iLeaf)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::computeURLFromPELeaf");

		if(iLeaf == null)
			return null;

		String iURL = vpmTypeServices.get3DPreviewHTTPPath(iLeaf);
		// Empty strings become null, so callers have a single case to test.
		if(iURL == null || iURL.length() < 1)
			iURL = null;
		viewerTrace.println(
			" returned URL = ["+iURL+"]");

		return iURL;
	}


	//Convert a Vector of PELeaf in a Vector of Strings (Prefix + ID),
	//when iTestLoaded is set only if the model is loaded.
	private Vector convertPELeavesSelToIDSel(Vector iLeaves,
											 String iPrefix,
											 boolean iTestLoaded)
	{
		viewerTrace.println(
			"VPM1ViewerCATlet::convertPELeavesSelToIDSel");

		viewerTrace.println(
			" Only if loaded = "+iTestLoaded);
		// A null Vector gives null, not an empty one; select, unselect, hideModels and showModels
		// read the size of the result, so they need a non-null context.
		if(iLeaves == null)
			return null;

		Object iReturn = null;

		Vector iIDs = new Vector();
		// Leaves whose ID cannot be computed are skipped, and with iTestLoaded set, IDs not in
		// loadedIDs are dropped too, so the result may be shorter than the input.
		for(int i=0; i<iLeaves.size(); i++)
		{
			String iID = getIDFromPELeaf((PELeaf)iLeaves.elementAt(i));
			viewerTrace.println("id to select = "+iID);
			if(iID == null)
				continue;
			if(iTestLoaded)
			{
				iReturn = loadedIDs.get(iID);
				if(iReturn != null)
					iIDs.addElement(iPrefix+iID);
				else
					viewerTrace.println(
						"id to select rejected because object not loaded = "+
						iID);
			} else
			{
				iIDs.addElement(iPrefix+iID);
			}
		}
		return iIDs;
	}

	private Vector convertIDSelToPELeavesSel(Vector iIDs)
	{
		viewerTrace.println(
			"VPM1ViewerCATlet::convertPELeavesSelToIDSel");

		if(iIDs == null)
			return null;

		Vector iLeaves = new Vector();
		// IDs that do not resolve under the current PSN root are skipped, so the result can be
		// shorter than the input.
		for(int i=0; i<iIDs.size(); i++)
		{
			String iID = (String)iIDs.elementAt(i);
			PELeaf iLeaf = getPELeafFromID(iID);
			viewerTrace.println("id to select = "+iID);
			if(iLeaf == null)
				continue;
			iLeaves.addElement(iLeaf);
		}
		return iLeaves;
	}

	private PELeaf addSelection(String iID)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::addSelection id = ["+iID+"]");
		// Only resolves the ID to its leaf; no selection state is kept here.
		return getPELeafFromID(iID);
	}

	private void removeSelection(String iID)
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::removeSelection"+
			" id = ["+iID+"]");

	}

	private Vector getSelectionAsLeaves()
	{
		// The view's selected IDs, turned into leaves; any ID that fails to resolve is lost.
		Vector selection = getSelectionFromViewer();
		return convertIDSelToPELeavesSel(selection);
	}

	private Vector getSelectionAsIDs()
	{
		viewerTrace.println("VPM1WebViewerCATlet::getSelectionAsIDs");
		// Raw IDs from the view, in the same form as loadedIDs keys, which invertSelection
		// compares with the shown IDs.
		return getSelectionFromViewer();
	}

	private Vector getSelectionFromViewer()
	{
		return ((VPM1WebViewerView)getView()).getSelectedModels();
	}

	private Vector getShownFromViewer()
	{
		return ((VPM1WebViewerView)getView()).getShownModels();
	}

	private Vector getHiddenFromViewer()
	{
		return ((VPM1WebViewerView)getView()).getHiddenModels();
	}

	private Vector getAllFromViewer()
	{
		return ((VPM1WebViewerView)getView()).getAllModels();
	}

	private void showAllInViewer()
	{
		((VPM1WebViewerView)getView()).showAllModels();
	}

	private Vector getAllIDs()
	{
		viewerTrace.println("VPM1WebViewerCATlet::getAllIDs");

		// Copies the keys of loadedIDs into a new Vector, so the result does not change when the
		// table changes later.
		Enumeration IDEnumeration = loadedIDs.keys();
		Vector IDVector = new Vector();
		String id = null;
		while(IDEnumeration.hasMoreElements())
		{
			id = (String)IDEnumeration.nextElement();
			if(id != null)
				IDVector.addElement(id);
		}

		return IDVector;
	}
	//END Convenient method

	//////////////////////////////////////////////////////////////////
	//Query by example
	//////////////////////////////////////////////////////////////////

	public void boxQuery(Vector iBoxContext,
						 int vicinity,
						 boolean includeEmbeddedLeaves,
						 String iQuery)
	{
		viewerTrace.println("VPM1WebViewerCATlet::boxQuery");
		// The model runs the query against the PSN root and the box context; select then replaces
		// the selection with the results that are already loaded.
		Vector retLeaves = ((VPM1WebViewerModel)getModel()).boxQuery(
			getRootFromPSN(),
			iBoxContext,
			vicinity,
			includeEmbeddedLeaves,
			iQuery);
		select(retLeaves);
	}

	public void proximityQuery(int vicinity,
							   boolean includeEmbeddedLeaves,
							   String iQuery)
	{
		viewerTrace.println("VPM1WebViewerCATlet::proximityQuery");
		// The query starts from the leaves currently selected in the view; its results replace
		// that selection, filtered to loaded models.
		Vector selection = getSelectionAsLeaves();
		Vector retLeaves = ((VPM1WebViewerModel)getModel()).proximityQuery(
			selection,
			vicinity,
			includeEmbeddedLeaves,
			iQuery);
		select(retLeaves);
	}

	//Get selection and compute box
	public Vector getBoxFromSelection()
	{
		Vector iSel = getSelectionAsLeaves();
		// Returns null, not a box, when no selected ID resolves to a leaf.
		if(iSel == null || iSel.size() < 1)
			return null;
		return ((VPM1WebViewerModel)getModel()).getBoxFromSelection(iSel);
	}

	public void drawBox()
	{}

	public void eraseBox()
	{}

	public Vector getPredefinedZone()
	{
		viewerTrace.println(
			"VPM1WebViewerCATlet::getPredefinedZone");
		// Zones are computed from the current PSN root.
		Vector boxVector = ((VPM1WebViewerModel)getModel()).getPredefinedZones(getRootFromPSN());

		return boxVector;
	}
	//END Query by example
}
