/*
 * Opens the properties view of the dialog's object once its adapter is ready. A document change
 * clears the current stack and asks AdapterServices to check and initialise the adapter of a fixed
 * generic PortalUID, naming this controller's callbacks by string. On success it resolves the data
 * object, stores its portal UID as a session volatile property and stacks "pprPropertiesOpen",
 * optionally with the Tab parameter. On failure it shows an error box naming the first adapter.
 */
package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

/**
 * Class telling NEW Identity cards' dialog management
 */
public class IDCardOpenController extends LCABaseController 
{  
	/**
	 * Shared trace name for every method trace in this class.
	 */
	private static final String		TRACE_NAME		= "LCAJDialog.LCAJdgBase.IDCardOpenController";
	// Constructor 
	public IDCardOpenController()
	{
		WSTrace	metTrace	= WSTraceMgr.startMethod(TRACE_NAME, "IDCardOpenController::IDCardOpenController");
		metTrace.endMethod();
	}

	// DocChgNotify
	public void onDocumentChanged(CATDialog  iSrcDlg,  CATNotification  iNotif, Object  iUsrData)
	{ 
		// Called first so _dialog, _session, _document and the parameter table are set before
		// unstacking and the adapter check.
		super.onDocumentChanged(iSrcDlg, iNotif, iUsrData);
		WSTrace	metTrace	= WSTraceMgr.startMethod(TRACE_NAME, "IDCardOpenController::onDocumentChanged");
		try
		{
			// supprimer les anciennes piles 
			unstack();

			// Déterminer si l'adaptateur associé à l'objet n'est pas déjà initialisé.
			PortalUID uid = PortalUID.getPortalUID("ENOVIA", "default", "", "Generic");
			AdapterServices adapterServices = new AdapterServices();

			// Callback names are strings resolved at run time; renaming either method below
			// requires changing these exactly.
			adapterServices.checkAndInitAdapters (_dialog, 
					new PortalUID[]{uid},
					this,
					"onAfterInitAdapterOK",
					"onAfterInitAdaptersKO");
		}
		finally
		{
			// Ends the trace even when the adapter check throws.
			metTrace.endMethod();
		}
	}

	// Adaptateurs initialisé
	public void onAfterInitAdapterOK(PortalUID[] ioAdaptersUIDs)
	{
		WSTrace	metTrace	= WSTraceMgr.startMethod(TRACE_NAME, "IDCardOpenController::onAfterInitAdapterOK");
		try
		{
			// on ajoute le parametre PortalUID au _document
			ENOVIDataObject dataObject = getDataObject(ENOVTypeMask.READ_MASK);
			// With no resolvable object nothing is stacked and no message is shown.
			if (dataObject == null)
			{          
				return;
			}
			String doc = "PortalUID";
			// Stored under the same "PortalUID" key that begins the document passed to the view.
			_session.setVolatileProperty(doc,LCAJPortalUtils.getPortalUID(_session,dataObject));
			String tab = (String)getParameter("Tab");
			// A Tab value of "Files" gives the document "PortalUID/Tab=Files".
			if(tab != null)
				doc += "/Tab="+ tab;
			stackView("pprPropertiesOpen", doc);
		} 
		finally
		{
			metTrace.endMethod();
		}
	}

	// Adaptateurs NON initialisés
	public void onAfterInitAdaptersKO(PortalUID[] ioAdaptersUIDs, CATPPRCtrlError iErr)
	{
		// A null error shows nothing.
		if (iErr != null) {
			CATPPRWidgetError error =  new CATPPRWidgetError (iErr, "PPRNCUIAccess", "check_error");
			// The adapter name fills parameter 1 of the message only when a first UID exists.
			if (ioAdaptersUIDs != null && ioAdaptersUIDs.length > 0 && ioAdaptersUIDs[0] != null)
				error.setParameter (1, ioAdaptersUIDs [0].getAdapter());
			CATDocumentManager docMgr = CATDocumentManager.getDocumentManager (_dialog);
			// Without a document manager the error is dropped silently.
			if (docMgr != null)
				docMgr.errorBox (error, "PPRNCUIAccess", 2);
		}
	}

	// Retourne l'UUID de l'objet associé, à défaut le document
	protected String getObjectUUID()
	{
		// The fallback is the document itself, which parseDocument may have cut down to the text
		// after "LCACommandObject;UUID=".
		String docuuid = super.getObjectUUID();
		if (docuuid == null)
			docuuid = _document;
		return docuuid;
	}
}
