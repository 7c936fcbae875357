/*
 * Connects a graph widget to session notifications, resolves portal objects and builds XML
 * describing them. The constructor registers callbacks for add-roots, reload-node and load-session
 * notifications. Each callback hands the PortalUIDs to AdapterServices.checkAndInitAdapters with
 * the names of an OK and a KO method on this object. The OK methods pass string UIDs to the
 * widget's graph logic, or, for a session load, rebuild an ObjectTree from the transformed data
 * kept in _xmlData between onLoadSession and onLoadSessionOK. refreshObjectRef walks
 * ObjectReference and Relationship nodes recursively, expanding relations through expansion
 * controllers cached per adapter and resolving each object through retrieveObject.
 */
package com.lanvebex.lcajgraphwidget;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeExtIF;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;
import com.lanvebex.lcajgraphwidget.notifications.LCAJNavLoadSessionNotification;
import com.lanvebex.lcajnavmessage.request.GetObjectList_request;
import com.lanvebex.lcajnavmessage.response.ReloadNodes_response;
import com.lanvebex.lcajnavmessage.utils.XSLTransformUtils;
import com.lanvebex.lcajnavmessage.xml.AppletXmlNode;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.factories.ExpansionControllerFactory;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.factories.RelNavNodeFactory;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ExpansionControllerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.MetadataDrivenRelTypeIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;
import com.lanvebex.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.lanvebex.pprnblcabase.notifications.RNVAddRelNavRootsNotification;
import com.lanvebex.pprnblcabase.notifications.RNVReloadRelNavNodeNotification;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectExtraInfoIF;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

public class CommonGraphModel {
	protected CATSession _session;
	protected CommonGraphWidget _widget;
	protected CATTrace _trace;
	private static final String TRACE_NAME = "LCAJNavServer.CommonGraphModel";
	/**
	 * Expansion controllers keyed by adapter name, filled lazily by getExpansionController and
	 * reused for every UID of that adapter.
	 */
	protected Hashtable _expctrls = new Hashtable();
	protected Hashtable _reltypes = new Hashtable();
	/**
	 * Maps a notification target PortalUID to a Vector of displayed PortalUIDs that resolve to it
	 * but differ from it; stays null until addObjectUpdatedCallback first meets such a UID.
	 */
	protected Hashtable _notifHash = null;
	/**
	 * Transformed session data stored by onLoadSession and read back by onLoadSessionOK, so the
	 * adapter check must not complete before it is assigned.
	 */
	private AppletXmlNode _xmlData;

	/**
	 * _session is read from the widget before installHookups runs, because every hookup is looked
	 * up through that session; the callbacks are live as soon as construction ends.
	 */
	public CommonGraphModel(CommonGraphWidget widget) {
		_widget = widget;
		_session = _widget.getSession();
		_trace = CATTrace.getTrace(TRACE_NAME);
		installHookups();
	}

	public void addAppletParameters(Hashtable parameters) {
		// Writes into the caller's table, replacing any earlier values under these five keys.
		parameters.put("ApplicationLogic", _widget.getAppLogicClass());
		parameters.put("ResourceURI", CATServletManager.getURI(_session, "file"));
		parameters.put("ServletURI", CATServletManager.getURI(_session, "sdmcomm"));
		parameters.put("GraphType", _widget.getGraphType());
		parameters.put("WidgetID", _widget.getPath());
	}

	protected void installHookups() {
		// Callbacks are bound by method name, so each name must match a public method taking
		// (CATDialog, CATNotification, Object).
		CATHookup _hookup = CATHookup.getHookup(_session);
		_hookup.addCallback(new RNVAddRelNavRootsNotification(null), this, "onAddObjects", null);
		_hookup.addCallback(new RNVReloadRelNavNodeNotification(null), this, "onReloadObjects", null);
		_hookup.addCallback(new LCAJNavLoadSessionNotification(null), this, "onLoadSession", null);
	}

	protected void uninstallHookups() {
		// Must list the same notification types and method names as installHookups, or the
		// matching registrations stay in place.
		CATHookup _hookup = CATHookup.getHookup(_session);
		_hookup.removeCallback(new RNVAddRelNavRootsNotification(null), this, "onAddObjects", null);
		_hookup.removeCallback(new RNVReloadRelNavNodeNotification(null), this, "onReloadObjects", null);
		_hookup.removeCallback(new LCAJNavLoadSessionNotification(null), this, "onLoadSession", null);
	}

	public void onAddObjects(CATDialog cd, CATNotification notif, Object temp) {
		_trace.println("CommonGraphModel.onAddObjects() {");
		try {
			// Shows the widget and broadcasts its refresh notification before the adapter check
			// starts.
			processFocusNotification();

			// we have to check the objects adapters (connections) before to use objects
			PortalUID[] pUIDs = (PortalUID[]) ((RNVAddRelNavRootsNotification) notif).getObject();

			// Check and init adapters, if necessary
			AdapterServices adapters = new AdapterServices();
			// The UIDs passed on are those returned by getOriginalPortalUIDs rather than the raw
			// notification payload.
			adapters.checkAndInitAdapters(_widget, FavoritesUIDManager.getOriginalPortalUIDs(pUIDs),
					this, "onAddObjectsOK", "onAddObjectsKO");
		}
		finally {
			_trace.println("}");
		}
	}

	public void onAddObjectsOK(PortalUID[] pUIDs) {
		_trace.println("CommonGraphModel.onAddObjectsOK() {");

		try {
			// Null entries stay null in the string array, e.g. [uidA, null] becomes
			// [uidA.toString(), null], so positions line up with the input.
			String[] uids = new String[pUIDs.length];
			for (int i = 0; i < pUIDs.length; i++) {
				uids[i] = (pUIDs[i] == null ? null : pUIDs[i].toString());
			}
			GetObjectList_request req = new GetObjectList_request(uids);
			// The request goes to the graph logic first, then the view is refreshed to show its
			// result.
			_widget.getGraphLogic().processMessage(req);
			_widget.refreshView();
		}
		finally {
			_trace.println("}");
		}
	}

	public void onAddObjectsKO(PortalUID[] pUIDs, CATPPRCtrlError error) {
		_trace.println("CommonGraphModel.onAddObjectsKO() {");
		// A null error shows nothing; otherwise only the first UID's adapter fills parameter 1 of
		// the message.
		if (error != null) {
			CATPPRWidgetError erreur = new CATPPRWidgetError(error, "PPRNCUIAccess", "check_error");
			if (pUIDs != null && pUIDs.length > 0 && pUIDs[0] != null)
				erreur.setParameter(1, pUIDs[0].getAdapter());
			CATDocumentManager aDocumentManager = CATDocumentManager.getDocumentManager(_widget);
			if (aDocumentManager != null)
				aDocumentManager.errorBox(erreur, "PPRNCUIAccess", 2);
		}

		_trace.println("}");
	}

	public void onObjectUpdated(CATDialog cd, CATNotification notif, Object temp) {
		_trace.println("CommonGraphModel.onObjectUpdated() {");
		try {

			// The double cast goes through Object because the notification type is not declared as
			// a CATNotification subtype here.
			PortalUID targetPUID = ((LCAObjectUpdatedNotification) (Object) notif).getPortalUID();

			// get the notified PUIDs having the same original PUID
			PortalUID[] pUIDs = null;
			// With no mapping only the target is reloaded; otherwise the target plus every
			// displayed UID listed under it, e.g. {T -> [A, B]} gives [A, B, T], and T is added
			// only once.
			Vector notifPUIDs = (Vector) (_notifHash == null ? null : _notifHash.get(targetPUID));
			if (notifPUIDs == null)
				pUIDs = new PortalUID[] { targetPUID };
			else {
				// Cloning keeps the stored Vector unchanged when the target is appended.
				Vector newPUIDs = (Vector) notifPUIDs.clone();
				if (!newPUIDs.contains(targetPUID))
					newPUIDs.addElement(targetPUID);
				pUIDs = (PortalUID[]) newPUIDs.toArray(new PortalUID[newPUIDs.size()]);
			}

			// Check and init adapters, if necessary
			AdapterServices adapters = new AdapterServices();
			adapters.checkAndInitAdapters(_widget,
					FavoritesUIDManager.getOriginalPortalUIDs(pUIDs),
					this, "onReloadObjectsOK", "onReloadObjectsKO");
		}
		finally {
			_trace.println("}");
		}
	}

	/**
	 * Additional management of LCAObjectUpdatedNotification callback used to update displayed object data
	 * when registered
	 * @param pUID
	 *            the PortalUID of the displayed object
	 */
	public void addObjectUpdatedCallback(PortalUID pUID) {
		// A displayed UID goes into _notifHash only when its target differs from it; equal UIDs
		// need no mapping because the notification already carries them.
		PortalUID targetPUID = LCAObjectUpdatedNotification.getTargetPortalUID(_session, pUID);
		if (!pUID.equals(targetPUID)) {
			if (_notifHash == null)
				_notifHash = new Hashtable();
			Vector pUIDs = (Vector) _notifHash.get(targetPUID);
			if (pUIDs == null) {
				pUIDs = new Vector();
				_notifHash.put(targetPUID, pUIDs);
			}
			if (!pUIDs.contains(pUID))
				pUIDs.addElement(pUID);
		}
		LCAObjectUpdatedNotification notif = new LCAObjectUpdatedNotification(_session, targetPUID);
		// Removing before adding keeps repeated calls for the same target from stacking
		// registrations of onObjectUpdated.
		notif.removeCallback(_session, this, "onObjectUpdated", null);
		notif.addCallback(_session, this, "onObjectUpdated", null);
	}

	/**
	 * Additional management of LCAObjectUpdatedNotification callback used to update displayed object data
	 * when unregistered
	 * @param pUID
	 *            the PortalUID of the displayed object
	 */
	public void removeObjectUpdatedCallback(PortalUID pUID) {
		PortalUID targetPUID = LCAObjectUpdatedNotification.getTargetPortalUID(_session, pUID);
		// Unregistration is per target: the callback is dropped even when other displayed UIDs
		// stay listed under that target, and an emptied Vector stays in _notifHash.
		if (!pUID.equals(targetPUID) && _notifHash != null) {
			Vector pUIDs = (Vector) _notifHash.get(targetPUID);
			if (pUIDs != null)
				pUIDs.remove(pUID);
		}
		new LCAObjectUpdatedNotification(_session, targetPUID).removeCallback(_session, this, "onObjectUpdated", null);
	}

	public void onReloadObjects(CATDialog cd, CATNotification notif, Object temp) {
		_trace.println("CommonGraphModel.onReloadObjects() {");
		try {

			// we have to check the objects adapters (connections) before to use objects
			PortalUID[] pUIDs = (PortalUID[]) ((RNVReloadRelNavNodeNotification) notif).getObject();

			// Check and init adapters, if necessary
			AdapterServices adapters = new AdapterServices();
			adapters.checkAndInitAdapters(_widget,
					FavoritesUIDManager.getOriginalPortalUIDs(pUIDs),
					this, "onReloadObjectsOK", "onReloadObjectsKO");
		}
		finally {
			_trace.println("}");
		}
	}

	public void onReloadObjectsOK(PortalUID[] pUIDs) {
		_trace.println("CommonGraphModel.onReloadObjectsOK() {");

		try {
			// Null UIDs leave their slot null through default array initialisation.
			String[] uids = new String[pUIDs.length];
			for (int i = 0; i < pUIDs.length; i++) {
				if (pUIDs[i] != null) {
					uids[i] = pUIDs[i].toString();
				}
			}
			// A ReloadNodes_response message is built from the UIDs and handed to the graph logic,
			// the same path onAddObjectsOK uses for its request.
			ReloadNodes_response rsp = new ReloadNodes_response(uids);
			_widget.getGraphLogic().processMessage(rsp);
			_widget.refreshView();
		}
		finally {
			_trace.println("}");
		}
	}

	public void onReloadObjectsKO(PortalUID[] pUIDs, CATPPRCtrlError error) {
		_trace.println("CommonGraphModel.onReloadObjectsKO() {");
		if (error != null) {
			CATPPRWidgetError erreur = new CATPPRWidgetError(error, "PPRNCUIAccess", "check_error");
			if (pUIDs != null && pUIDs.length > 0 && pUIDs[0] != null)
				erreur.setParameter(1, pUIDs[0].getAdapter());
			CATDocumentManager aDocumentManager = CATDocumentManager.getDocumentManager(_widget);
			if (aDocumentManager != null)
				aDocumentManager.errorBox(erreur, "PPRNCUIAccess", 2);
		}

		_trace.println("}");
	}

	public void onLoadSession(CATDialog cd, CATNotification notif, Object temp) {
		_trace.println("CommonGraphModel.onLoadSession() {");

		try {
			processFocusNotification();

			// we have to check the objects adapters (connections) before to use objects
			String sdmData = (String) ((LCAJNavLoadSessionNotification) notif).getObject();

			System.out.println("receive sdm data: " + sdmData);
			AppletXmlNode data = convertGraph(sdmData);
			Vector uidList = new Vector();
			Enumeration urlList = data.getAttrValues("ObjectReference", "PortalUID");
			while (urlList.hasMoreElements()) {
				PortalUID uid = PortalUID.getPortalUID((String) urlList.nextElement());
				if (uid != null)
					uidList.addElement(uid);
			}
			PortalUID[] pUIDs = new PortalUID[uidList.size()];
			uidList.copyInto(pUIDs);
			// Stored before the adapter check starts, because onLoadSessionOK reads the data from
			// this field and not from its argument.
			_xmlData = data;

			AdapterServices adapters = new AdapterServices();
			// These UIDs are not passed through getOriginalPortalUIDs, unlike those of the other
			// two handlers.
			adapters.checkAndInitAdapters(_widget, pUIDs, this, "onLoadSessionOK", "onLoadSessionKO");
		}
		finally {
			_trace.println("}");
		}
	}

	public void onLoadSessionOK(PortalUID[] pUIDs) {
		_trace.println("CommonGraphModel.onLoadSessionOK() {");

		try {
			CATXMLNode response = new CATXMLNode("Response");
			// The rebuilt ObjectTree is wrapped in a Response node, flagged addDataToModel, and
			// pushed to the client before the view is refreshed.
			CATXMLNode structure = refreshGraph(_xmlData);
			if (structure != null) {
				structure.setAttr("addDataToModel", "true");
				response.addNode(structure);
				_widget.notifyClient(response);
				_widget.refreshView();
			}
		}
		finally {
			_trace.println("}");
		}
	}

	public void onLoadSessionKO(PortalUID[] pUIDs, CATPPRCtrlError error) {
		_trace.println("CommonGraphModel.onLoadSessionKO() {");
		if (error != null) {
			CATPPRWidgetError erreur = new CATPPRWidgetError(error, "PPRNCUIAccess", "check_error");
			if (pUIDs != null && pUIDs.length > 0 && pUIDs[0] != null)
				erreur.setParameter(1, pUIDs[0].getAdapter());
			CATDocumentManager aDocumentManager = CATDocumentManager.getDocumentManager(_widget);
			if (aDocumentManager != null)
				aDocumentManager.errorBox(erreur, "PPRNCUIAccess", 2);
		}

		_trace.println("}");
	}

	public void processFocusNotification() {
		// Shows the widget only when it is not already displayed; the refresh notification is sent
		// in either case.
		if (_widget != null && !_widget.isDisplayed())
			_widget.show();
		CATHookup.getHookup(_session).sendNotification(_widget.getRefreshViewNotification());
	}

	protected ExpansionControllerIF getExpansionController(PortalUID ref) {
		String adph = ref.getAdapter();
		ExpansionControllerIF exp = null;
		exp = (ExpansionControllerIF) _expctrls.get(adph);
		// Null results are not cached, so an adapter without a controller is asked of the factory
		// again on each call.
		if (exp == null) {
			exp = ExpansionControllerFactory.getInstance().getController(_session, adph);
			if (exp != null)
				_expctrls.put(adph, exp);
		}
		return exp;
	}

	protected AppletXmlNode convertGraph(String sdmData) {
		AppletXmlNode data = null;
		try {
			// The XSL stylesheet is found under the CATInstallPath environment value; any
			// exception is printed and yields null, as does a transform that returns a null
			// reader.
			File path = CATUtilities.searchFile(
					_session.getEnv().getValue("CATInstallPath", null),
					"resources/applet/xsl/sdm2xrpt.xsl");
			Reader sdm = new StringReader(sdmData);
			Reader xrpt = XSLTransformUtils.readXSLTransform(new FileReader(path), sdm);
			if (xrpt != null) {
				data = AppletXmlNode.createNode(xrpt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	protected CATXMLNode refreshGraph(AppletXmlNode data) {
		CATXMLNode root = new CATXMLNode("ObjectTree");
		CATXMLNode structure = new CATXMLNode("StructureData");
		CATXMLNode instances = new CATXMLNode("InstanceData");
		// Only a root tagged StructureData is walked; any other input, or null, gives an
		// ObjectTree whose StructureData and InstanceData sections are empty.
		if (data != null && data.getTag().equals("StructureData")) {
			Vector refs;
			AppletXmlNode curRef;
			refs = data.getChildren("ObjectReference");
			for (int iRef = 0; iRef < refs.size(); iRef++) {
				curRef = (AppletXmlNode) refs.elementAt(iRef);
				// Top-level references have no resolved object yet, so null makes refreshObjectRef
				// call retrieveObject itself.
				refreshObjectRef(curRef, null, structure, instances);
			}
		}
		root.addNode(structure);
		root.addNode(instances);

		return root;
	}

	public boolean refreshObjectRef(AppletXmlNode reference, CATXMLNode object,
			CATXMLNode structureParent, CATXMLNode instances) {

		CATXMLNode structure = structureParent;
		// Returns false and adds nothing when the object cannot be resolved or is flagged Invalid.
		// Otherwise it appends a copy of the reference under structureParent and the object under
		// instances, then recurses through each relationship.
		PortalUID uid = PortalUID.getPortalUID(reference.getAttr("PortalUID", null));
		if (object == null) {
			object = retrieveObject(uid);
		}
		// The check reads "Invalid", the attribute retrieveObject sets on objects it cannot
		// resolve.
		if (object == null || object.getAttr("Invalid", "false").equals("true")) {
			return false;
		} else {
			// add the new reference
			if (object != null) {
				CATXMLNode newRef = new CATXMLNode(reference.getTag());

				// Every UID parameter except Nickname is copied onto the new reference as an
				// attribute.
				Hashtable uidParams = uid.extractParameters();
				// The PortalUID comes from the resolved object, which can differ from the
				// reference's UID because retrieveObject substitutes the object model's own UID.
				newRef.setAttr("PortalUID", object.getAttributeValue("PortalUID"));
				newRef.setAttr("Type", reference.getAttr("Type", null));
				newRef.setAttr("Alias", reference.getAttr("Alias", null));
				newRef.setAttr("NodeID", reference.getAttr("NodeID", null));
				if (uidParams != null && !uidParams.isEmpty()) {
					uidParams.remove("Nickname");
					Enumeration keys = uidParams.keys();
					while (keys.hasMoreElements()) {
						String param = (String) keys.nextElement();
						newRef.setAttr(param, (String) uidParams.get(param));
					}
				}
				System.out.println("Add reference: " + reference.getAttr("Alias", null));
				structureParent.addNode(newRef);
				instances.addNode(object);

				// Relationships found below are nested under this new reference, not under
				// structureParent.
				structure = newRef;
			}

			// and iterate relations
			Vector rels;
			AppletXmlNode curRel;
			rels = reference.getChildren("Relationship");
			for (int iRel = 0; iRel < rels.size(); iRel++) {
				curRel = (AppletXmlNode) rels.elementAt(iRel);
				// retrieve children objects
				CATXMLNode children[] = retrieveLinkedObjects(uid, curRel.getAttr("Name", null));
				if (children == null)
					children = new CATXMLNode[0];
				CATXMLNode newRel = new CATXMLNode(curRel.getTag());
				newRel.setAttr("Name", curRel.getAttr("Name", null));				
				newRel.setAttr("Alias", curRel.getAttr("Alias", null));
				newRel.setAttr("Flags", curRel.getAttr("Flags", null));
				// Count is the number of distinct linked objects, which can exceed the number of
				// recursions made below.
				newRel.setAttr("Count", children.length);
				System.out.println("Add relationship: " + curRel.getAttr("Alias", null));
				structure.addNode(newRel);
				for (int i = 0; i < children.length; i++) {
					Vector refChildren = curRel
							.getChildren("ObjectReference", "PortalUID",
									children[i].getAttr("PortalUID", null));
					// A linked object is recursed into only when exactly one ObjectReference in
					// this relationship carries its PortalUID; e.g. three linked objects with two
					// matched once give Count 3 and two recursive calls.
					if (refChildren.size() == 1) {
						refreshObjectRef((AppletXmlNode) (refChildren.firstElement()), children[i],
								newRel, instances);
					}
				}
			}
			return true;
		}
	}

	/**
	 * Retrieve individual object data, as an ObjectTreeBuilder items
	 * 
	 * @param pUID
	 *            the PortalUID of the object to retrieve
	 * @return a CATXMLNode holding the object data
	 */
	public CATXMLNode retrieveObject(PortalUID pUID) {
		// Three outcomes: no query model gives basic attributes plus Invalid; a model gives the
		// resolved UID, names, an optional Color and either Invalid or attribute children; a
		// CATPPRAccessError gives fallback attributes without Invalid. The icon is looked up in
		// every case.
		CATXMLNode object = new CATXMLNode("Object");
		String alias, type, adapter, icon;
		// The adapter is read from the requested UID before pUID may be replaced, and is reused
		// for the icon model.
		adapter = pUID.getAdapter();

		try {

			PPRQueryResultModelIF model = PPRQueryServices.getQueryResultModel(_session, adapter);

			if (model == null) {
				System.err.println("Invalid Portal UID: Query Model not found!");
				object.setAttr("PortalUID", pUID.toString());
				object.setAttr("Type", pUID.getType());
				object.setAttr("Alias", PPRObjectNameServices.getObjectName(_session, pUID));
				object.setAttr("ServerTypeAlias", PPRObjectNameServices.getTypeName(_session, pUID));
				object.setAttr("Invalid", "true");
				
			} else {
				PPRGraphNodeIF node = null;

				// When objectModel is null, the requested PortalUID is kept and the later null test
				// flags the node Invalid.
				PPRObjectModelIF objectModel = model.getObject(_session, pUID.toString());

				// The object counts as valid only when the model returns it and it reports itself
				// valid.
				boolean IsObjectValid = objectModel != null && objectModel.isObjectValid();
				PortalUID objectPUID = (objectModel == null ? pUID : objectModel.getPortalUID());

				alias = PPRObjectNameServices.getObjectName(_session, objectPUID);
				type = PPRObjectNameServices.getTypeName(_session, objectPUID);

				node = RelNavNodeFactory.getInstance().createNode(_session, objectPUID);
				// From here on, the icon lookup and the access-error fallback use the resolved
				// UID.
				pUID = objectPUID;
				
				object.setAttr("PortalUID", pUID.toString());
				object.setAttr("Type", pUID.getType());
				object.setAttr("Alias", escapeQuotes(alias));
				object.setAttr("ServerTypeAlias", type);

				if (node instanceof PPRGraphNodeExtIF) {
					PPRGraphNodeExtIF nodeExt = (PPRGraphNodeExtIF) node;
					for (int i = 0; i < nodeExt.getPropertiesSize(); i++) {
						if (nodeExt.getPropertyName(i).equals("Color")) {
							// The Color property is an integer RGB value rendered as an upper-case
							// #RRGGBB string with two digits per part; e.g. 16711680 gives r "ff",
							// g "0", b "0", and so "#FF0000".
							int val = Integer.parseInt(nodeExt.getPropertyValue(i));
							Color col = new Color(val);
							String r = Integer.toHexString(col.getRed());
							String g = Integer.toHexString(col.getGreen());
							String b = Integer.toHexString(col.getBlue());
							object.setAttr("Color", "#"
									+ (r.length() == 1 ? "0" : "") + r.toUpperCase()
									+ (g.length() == 1 ? "0" : "") + g.toUpperCase()
									+ (b.length() == 1 ? "0" : "") + b.toUpperCase());
							// Only the first property named Color is used.
							break;
						}
					}
				}
				if (objectModel == null || !IsObjectValid) {
					System.err.println("Invalid PortalUID for this Object!");
					object.setAttr("Invalid", "true");
				} else {
					// Extra information is read only for the ENOVIA adapter, after unwrapping a
					// container to its internal data object.
					if (pUID.getAdapter().equals("ENOVIA")) {
						ENOVIDataObject iDatObj = LCAJPortalUtils.getPortalUIDObject(_session, pUID);
						if (iDatObj instanceof ENOVIDataObjectContainer) {
							iDatObj = ((ENOVIDataObjectContainer) iDatObj).getInternalDataObject();
						}
						LCAObjectExtraInfoIF lcaExtInfo = (LCAObjectExtraInfoIF) iDatObj
								.getInterface(LCAObjectExtraInfoIF.class);
						if (lcaExtInfo != null) {
							int cpt = lcaExtInfo.getExtraCount(_session, iDatObj);
							for (int i = 0; i < cpt; i++) {
								addFocalAttribute(object,
										lcaExtInfo.getExtraName(_session, iDatObj, i),
										lcaExtInfo.getExtraLabel(_session, iDatObj, i),
										lcaExtInfo.getExtraValue(_session, iDatObj, i));
							}
						}
					}
					// FOCAL_DATA attributes follow any extra ones, each labelled with its NLS name
					// and given its value from the object model.
					PPRAttributesDefinitionIF attrDef = objectModel.getAttributesDefinition(
							_session, "FOCAL_DATA");
					for (int i = 0; i < attrDef.getAttributesCount(); i++) {
						String attName = attrDef.getAttributeInternalName(i);
						String attAlias = attrDef.getAttributeName(i).getNLSName(_session);
						Object attVal = objectModel.getObjectAttributeValue(attName);
						addFocalAttribute(object, attName, attAlias, attVal);
					}
				}
			}

		} catch (CATPPRAccessError e) {
			// A missing name becomes "???", and backslashes in a name become forward slashes.
			alias = PPRObjectNameServices.getObjectName(_session, pUID);
			if (alias == null)
				alias = "???";
			else
				alias = alias.replace('\\', '/');
			object.setAttr("PortalUID", pUID.toString());
			object.setAttr("Type", pUID.getType());
			object.setAttr("Alias", alias);
			object.setAttr("ServerTypeAlias", pUID.getExtension());		
		}

		// The icon lookup is in its own try, so an access error here keeps the attributes already
		// set and falls back to the generic icon.
		try{
			icon = PPRObjectIconServices.getObjectIconModel(_session, adapter).getIconName(_session, pUID, 0);
			object.setAttr("Icon", icon);
		}
		catch(CATPPRAccessError e){
			object.setAttr("Icon", "icons/normal/I_ALL_Generic.gif");
		}

		return object;
	}

	private void addFocalAttribute(CATXMLNode object, String attName, String attAlias,
			Object attVal) {
		// A null alias uses the ID as the Alias and marks the attribute Focal="false"; a null
		// value leaves the node with no content.
		CATXMLNode attribute = new CATXMLNode("Attribute");
		attribute.setAttr("ID", attName);
		attribute.setAttr("Alias", (attAlias == null ? attName : attAlias));
		attribute.setAttr("Focal", (attAlias == null ? "false" : "true"));
		if (attVal != null)
			attribute.setContent(attVal.toString());
		object.addChild(attribute);
	}

	/**
	 * Replace quotes '"' by their XML code ('&quot;'). Does nothing if input is null or doesn't
	 * contain any double quote.
	 * 
	 * @param input
	 *            string to parse
	 * @return string with quotes replaced.
	 */
	private String escapeQuotes(String input) {

		if (input != null && input.indexOf('"') >= 0) {
			StringBuffer sb = new StringBuffer(input);
			int found;

			// Each double quote is replaced in turn, e.g. a"b"c becomes a&quot;b&quot;c.
			found = sb.indexOf("\"");
			while (found >= 0) {
				sb.replace(found, found + 1, "&quot;");
				// The search restarts from the start of the buffer each time; this ends because
				// "&quot;" has no double quote in it.
				found = sb.indexOf("\"");
			}
			return sb.toString();
		}
		return input;
	}

	/**
	 * Retrieve all objects directly linked to an object through a given relation type
	 * 
	 * @param pUID
	 *            the PortalUID of the object to expand
	 * @param relationName
	 *            the internal name of the relation type
	 * @return the linked objects data, or null if the expansion returned nothing
	 */
	protected CATXMLNode[] retrieveLinkedObjects(PortalUID pUID, String relationName) {

		PPRGraphNodeIF[] children = null;
		ExpansionControllerIF exp = getExpansionController(pUID);
		// The relation is found by name in the object's relation group for its adapter, and its
		// handler expands that object.
		children = exp.getRelGroup(_session, pUID).getRelType(_session, relationName, pUID).getRelHandler()
				.expand(_session, pUID, null);
		CATXMLNode[] obj = null;
		// Duplicates are skipped by PortalUID equality, keeping the first occurrence and the
		// expansion order.
		HashSet uidTracker = new HashSet();
		Vector oTmp = null;
		// A null expansion returns null, while an empty one returns an empty array; callers such
		// as refreshObjectRef turn null into an empty array.
		if (children != null) {
			oTmp = new Vector();
			for (int i = 0; i < children.length; i++) {
				PortalUID chPUID = children[i].getUID();
				if (!uidTracker.contains(chPUID)) {
					uidTracker.add(chPUID);
					// Each child goes through retrieveObject, so the returned nodes may carry
					// Invalid="true".
					oTmp.addElement(retrieveObject(chPUID));
				}
			}
		}
		if (oTmp != null) {
			obj = new CATXMLNode[oTmp.size()];
			oTmp.copyInto(obj);
		}

		return obj;
	}

	/**
	 * Retrieve all available relation types for an object (all relation types provided by all
	 * relation groups). The return type is a Vector of String[] holding, in order: the relation
	 * internal name, its user (NLS) name and its flags string.
	 * 
	 * @param pUID
	 *            the PortalUID of the object
	 */
	public Vector getAvailableRelTypes(PortalUID pUID) {
		ExpansionControllerIF exp = getExpansionController(pUID);
		// Returns an empty Vector when the relation group yields no relation types.
		Vector reltypes = exp.getRelGroup(_session, pUID).getAllRelTypes(_session, pUID);
		Vector res = new Vector();
		if (reltypes == null)
			return res;
		for (int i = 0; i < reltypes.size(); i++) {
			RelTypeIF relType = (RelTypeIF) reltypes.elementAt(i);
			String[] relTab = new String[3];
			relTab[0] = relType.getRelName();
			relTab[1] = relType.getRelNLSName(_session);
			relTab[2] = getRelTypeFlags(relType);
			res.addElement(relTab);
		}
		return res;
	}

	/**
	 * Returns the comma-separated list of flags for a relation type.
	 * 
	 * @param relType
	 *            the relation type
	 * @return the flags, "primary" for relation types without metadata
	 */

	public String getRelTypeFlags(RelTypeIF relType) {
		// Starting from an empty array means a null relType, which fails both instanceof tests,
		// yields an empty string.
		String[] flags = new String[0];
		// get supported flags
		StringBuffer fList = new StringBuffer();
		if (relType instanceof MetadataDrivenRelTypeIF) {
			MetadataDrivenRelTypeIF meta = (MetadataDrivenRelTypeIF) relType;
			flags = meta.getRelFlags();
		} else if (relType instanceof RelTypeIF) {
			flags = new String[] { "primary" };
		}
		// Flags are joined with commas and no spaces, e.g. {"primary", "x"} gives "primary,x".
		for (int i = 0; i < flags.length; i++) {
			if (i > 0)
				fList.append(',');
			fList.append(flags[i]);
		}
		return fList.toString();
	}

	/**
	 * Retrieve only primary relations for an object.
	 * 
	 * @param pUID
	 *            the PortalUID of the object
	 * @see getAvailableRelTypes
	 */
	public Vector getPrimaryRelTypes(PortalUID pUID) {

		Vector allRels = getAvailableRelTypes(pUID);
		if (allRels == null)
			return new Vector();
		Vector primRels = new Vector();
		for (int i = 0; i < allRels.size(); i++) {
			String[] relTab = (String[]) allRels.elementAt(i);
			// This is a substring search on the joined flags string, so any flag whose text
			// contains primary qualifies.
			if (relTab[2].indexOf("primary") >= 0)
				primRels.addElement(relTab);
		}
		return primRels;
	}
}
