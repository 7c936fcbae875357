package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.object;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.controller.LCABaseController;

/**
 * Controller handling opening properties command. It processes properties view opening on a list 
 * of objects by stacking PropertiesUI on each one of them.
 */
public class PPRObjectPropertiesMultiOpenController extends LCABaseController
{

	/** Define the name which will define trace object for this class */
    private static final String TRACE_NAME = "PPRJNavigatorCommonUI.PPRNCUIComponents.PPRPropertiesOpenController";

    
    /**
     *  Constructor. 
	 * 	trace entering and end of contructor
     */
    public PPRObjectPropertiesMultiOpenController() 
    {   

        WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "PPRPropertiesOpenController::PPRPropertiesOpenController");
		ws.endMethod();
    }
	
	
	/**
	 * Method called when document changed for this dialog. It will push new properties views ... 
     * @param iObj
     * @param iNotif
     * @param iUserData
     * @see com.lanvebex.pprnblcabase.controller.LCABaseController#onDocumentChanged(com.lanvebex.catjdialog.CATDialog, com.lanvebex.catjdialog.CATNotification, java.lang.Object)
     */
    public void onDocumentChanged(CATDialog iObj, CATNotification iNotif, Object iUserData) 
    {	
    	// The base class handles the document change before the trace starts, so its time is not
    	// traced here.
    	super.onDocumentChanged(iObj, iNotif, iUserData);

    	WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "PPRPropertiesOpenController::onDocumentChanged");
    	try
    	{
    		        
        	// Unstack any previous view ...
        	unstack();
            // InitAdapters
        	PortalUID pUIDs[] = (PortalUID[])getParameter("PortalUIDs");
        	// A "PortalUIDs" array takes priority; a single "PortalUID" is wrapped as a
        	// one-element array. If both are absent, null goes to adapter init.
        	if(pUIDs == null)
        	{
        		PortalUID pUID = (PortalUID)getParameter("PortalUID");
        		if(pUID != null)
        			pUIDs = new PortalUID[] {pUID};
        	}
        		
        	(new AdapterServices()).checkAndInitAdapters(iObj, pUIDs, this, "onAfterInitAdapterOK", "onAfterInitAdaptersKO");
    	} finally
    	{
    		ws.endMethod();
    	}
    }
    

    
    /**
     * Callback called after Adapter has inited : 
     * Process here PPRProperties behaviour.
     * @param pUIDs PPRPortalUID(s) on which "View in Properties" applied and for which Adapters are ok 
     */
    public void onAfterInitAdapterOK(PortalUID[] pUIDs)
    {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "PPRPropertiesOpenController::onAfterInitAdapterOK");
		try 
		{
	        String tab = (String)getParameter("Tab");
	        // Walks backwards, so with stacking the first UID's view ends up on top.
	        for(int i=pUIDs.length-1; i >= 0; i--){
	        	// A view is stacked only when no open properties window took the notification;
	        	// otherwise that window shows the object.
	        	if(!(new PropertiesHookupNotification(_session, pUIDs[i], tab).send(_session)).isHandled()){

	        		PortalUID portalUID = pUIDs[i];	        		
		            // The UID goes through a session volatile property keyed by position, e.g.
		            // index 2 gives key "P2" and parameter "PortalUIDParmName=P2/P2".
		            String id = "P"+i;
		            _session.setVolatileProperty(id, portalUID);
		            String tabParameter = (tab==null)?"":("/Tab="+tab);
		            stackView("pprObjectProperties", "PortalUIDParmName="+id+"/"+ id + tabParameter);		            			
	        	}
	        }
		} finally 
		{
			ws.endMethod();
		}	
    }
    
    
    /**
     * Callback called when pprCheck methods of adapters have detected error. 
     * @param pUIDs array of portalUID for which pprCheck failed
     * @param iError error raised during the check
     */
    public void onAfterInitAdaptersKO(PortalUID[] pUIDs, CATPPRCtrlError iError)
    {
		// A null error means nothing to report, so no box is shown.
		if(iError == null)
    		return ;
    	
    	// Open an error box if some adapters have errors during pprCheck pass
    	CATPPRWidgetError error = new CATPPRWidgetError(iError,"PPRNCUIAccess","check_error");
    	// Only the first UID's adapter is named in the message, even when several failed.
    	if((pUIDs!= null) && (pUIDs.length>0) && (pUIDs[0]!=null))
    		error.setParameter(1,pUIDs[0].getAdapter());
    	CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_dialog);
    	if(docMgr != null)
    	{
    		docMgr.errorBox(error, "PPRNCUIAccess", 2);
    	}
    }
     
    
	/**
	 * The currently handled object (PortalUID object) by the properties view.
	 */
	protected PortalUID _currObject = null;
	
}
