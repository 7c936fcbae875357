/*
 * Renders two property tabs for one object identified by a uid: a general tab that lays out
 * attributes and a notes tab that hosts a notes dialog. Fetched data is cached in session volatile
 * properties keyed by "PPRSmarTab.<uid>.<key>", so renderer instances for the same uid share the
 * object model and attribute definition. The constructor can seed the object model.
 * getGeneralAttributesDefinition and getObjectModel otherwise fill the cache on first use through
 * the query result model of the "TeamPDM" adapter, storing "KO" when access fails.
 * renderPropertyTab clears the frame and dispatches on the tab key that getPropertyTabName
 * returns.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.object;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRActivateIF;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.admin.PPRAttrLayoutUtils;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.object.notes.PPRSmartObjectNotes;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

/**
 * Provides the rendering of the property tabs ("General" and "Notes") of a SmarTeam object.
 */
public class PPRSmartObjectTabRendering implements PPRTabRenderingIF
{
	/** Name of the general tab */
	private static final String TAB_GENERAL = "General";
	/** Name of the note tab */
	private static final String TAB_NOTES = "Notes";
	/** Name of the attribute definition. */
	public static final String TAB_GENERAL_ATTRIBUTE_MASK = "SMART_TAB_GENERAL";
	/**
	 * Shared by all instances; text traces are only built when level 1 tracing is on.
	 */
	private static CATIMonitor _trace = CATMonitorManager.get("PPRSmartPtyService");
	/**
	 * Serves both as the object id passed to queries and as part of every cache key.
	 */
	private String _uid = null;

	public PPRSmartObjectTabRendering(CATSession pSession, String pUid, PPRObjectModelIF pObjectModel)
	{
		_uid = pUid;

		// A null model leaves the cache alone, so getObjectModel queries later; a non-null one
		// replaces whatever is cached for this uid, including a prior "KO".
		if (pObjectModel != null)
		{
			setVolatileProperty(pSession, "Object", pObjectModel);
		}
	}

	/**
	 * The adapter implemented by this interface.
	 */
	@Override
	public String getAdapter() { return "TeamPDM"; }

	/**
	 * Must match the indices that getPropertyTabName resolves, 0 and 1.
	 */
	public int getPropertyTabCount()
	{
		return 2;
	}

	@Override
	public PPRNLSStringIF getPropertyTabName(int iIndex) 
	{
		String tab = null;
		
		// Any other index leaves tab null, which skips the catalog lookup and yields a
		// PPRNLSString with null key and display.
		switch (iIndex) {
			case 0: tab = TAB_GENERAL; break;
			case 1: tab = TAB_NOTES; break;
			default:
		}
	
		String display = null;
		CATSession s = CATSession.getCurrentSession();
		if (s != null && tab != null) {
			// The catalog key is "PtyTab_" plus the tab key, e.g. "PtyTab_Notes", and a missing
			// entry falls back to the raw key; without a current session, display stays null even
			// for a valid index.
			display = s.getMessageCatalog().get("PPRAccess_SmarTeam", "PtyTab_"+tab);
			if (display == null) display = tab;
		}
		return new PPRNLSString(tab, display);
	}

	@Override
	public void renderPropertyTab(String iTabKey, CATFrame iFrame)
	{
		if (_trace.isTracing(1))
			_trace.traceText("renderPropertyTab("+iTabKey+", "+iFrame+")");
		// Emptying the frame first keeps re-renders or tab switches in the same frame from
		// stacking widgets; an unknown key leaves the frame empty.
		LCAJDialogUtils.removeAllKids(iFrame);
		if (TAB_GENERAL.equals(iTabKey))
			renderGeneralPropertyTab(iFrame);
		else if (TAB_NOTES.equals(iTabKey))
			renderNotesPropertyTab(iFrame);
	}

	private PPRQueryResultModelIF getQueryResultModel(CATSession iSession) throws CATPPRAccessError
	{
		return PPRQueryServices.getQueryResultModel(iSession, getAdapter());
	}

	private Object getVolatileProperty(CATSession iSession, String pKey)
	{
		// For uid "A" and key "AttrDef" the session key is "PPRSmarTab.A.AttrDef", so entries are
		// scoped per object and per session.
		return iSession.getVolatileProperty("PPRSmarTab."+_uid+"."+pKey);
	}
	private void setVolatileProperty(CATSession iSession, String pKey, Object o)
	{
		iSession.setVolatileProperty("PPRSmarTab."+_uid+"."+pKey, o);
	}

	private PPRAttributesDefinitionIF getGeneralAttributesDefinition(CATSession iSession)
	{
		PPRAttributesDefinitionIF attributesDefinition = null;

		// The cached value is null when not yet fetched, a definition, or the marker "KO" after an
		// access error.
		Object or = getVolatileProperty(iSession, "AttrDef");

		if (or == null)
		{
			if (_trace.isTracing(1)) _trace.traceText("getGeneralAttributesDefinition");

			try {
				PPRQueryResultModelIF queryResultModel = getQueryResultModel(iSession);
				PortalUID udef = PortalUID.getPortalUID(_uid);
				// An unparsable uid or a missing query model leaves the result null and caches
				// nothing, so the next call queries again.
				if (queryResultModel != null && udef != null)
					attributesDefinition = queryResultModel.getAttributesDefinition(iSession, udef.getEnvironment(), udef.getType(), TAB_GENERAL_ATTRIBUTE_MASK);
			}
			catch(CATPPRAccessError e) {
				_trace.traceException("getGeneralAttributesDefinition", e);
				// "KO" is non-null, so later calls skip the query, fail the instanceof test below
				// and return null for the rest of the session.
				setVolatileProperty(iSession, "AttrDef", "KO");
			}
			if (attributesDefinition != null)
				setVolatileProperty(iSession, "AttrDef", attributesDefinition);
		}
		else if (or instanceof PPRAttributesDefinitionIF) {
			attributesDefinition = (PPRAttributesDefinitionIF) or;
		}

		return attributesDefinition;
	}

	private PPRObjectModelIF getObjectModel(CATSession iSession)
	{
		PPRObjectModelIF objectModel = null;

		Object om = getVolatileProperty(iSession, "Object");

		// Same cache scheme as the attribute definition: null means fetch, "KO" means a failed
		// earlier fetch, anything else is the model.
		if (om == null)
		{
			if (_trace.isTracing(1)) _trace.traceText("getObjectModel");
			try
			{
				PPRQueryResultModelIF queryResultModel = getQueryResultModel(iSession);
				// Without a query model or uid nothing is cached, so a later call retries.
				if (queryResultModel != null && _uid != null)
				{
					objectModel = queryResultModel.getObject(iSession, _uid);
				}
			}
			catch(CATPPRAccessError e) {
				_trace.traceException("getObjectModel", e);
				// After this marker, this uid returns null for the session unless the constructor
				// seeds a new model.
				setVolatileProperty(iSession, "Object", "KO");
			}
			if (objectModel != null)
				setVolatileProperty(iSession, "Object", objectModel);
		}
		else
		{
			if (om instanceof PPRObjectModelIF) {
				objectModel = (PPRObjectModelIF) om;
			}
		}

		return objectModel;
	}

	public void renderGeneralPropertyTab(CATFrame iFrame)
	{
		if (iFrame != null)
		{
			CATFrame generalAttrs = new CATFrame(iFrame, "GeneralAttrs");
			GC gc = new GC(0,0,1,1,4,1);
			iFrame.setConstraints(generalAttrs, gc);

			// Both lookups go through the session cache, so repeat renders issue no queries; null
			// results are passed unchanged to the layout utility.
			PPRAttributesDefinitionIF attributesDefinition = getGeneralAttributesDefinition(iFrame.getSession());

			PPRAttrLayoutUtils.renderAttrsInFrame(iFrame.getSession(), getObjectModel(iFrame.getSession()), attributesDefinition, generalAttrs);
		}
	}

	public void renderNotesPropertyTab(CATFrame iFrame)
	{
		if (iFrame != null)
		{
			CATFrame genNotesAttrs = new CATFrame(iFrame, "NotesAttrs");
			GC gc = new GC(0,0,1,1,4,1);
			iFrame.setConstraints(genNotesAttrs, gc);

			final String dialogName = "PPRSmartObjectNotes";
			// The dialog is created by name, so the type checks below decide whether the uid is
			// set and the dialog is activated.
			CATDialog dlgNotes = genNotesAttrs.instanciate(dialogName, "Notes");
			GC gcTable = new GC(
			   0,
			   1,
			   1,
			   1,
			   5,
			   3);
			genNotesAttrs.setConstraints(dlgNotes, gcTable);
			genNotesAttrs.setRowResizable(1, 1);
			if (dlgNotes instanceof PPRSmartObjectNotes)
			{
				PPRSmartObjectNotes notes = (PPRSmartObjectNotes) dlgNotes;
				// Must precede activate, which hands this uid to the notes table model and
				// refreshes it.
				notes.setObjectId(_uid);
			}
			if (dlgNotes instanceof PPRActivateIF)
			{
				((PPRActivateIF) dlgNotes).activate();
			}
		}
	}
}
