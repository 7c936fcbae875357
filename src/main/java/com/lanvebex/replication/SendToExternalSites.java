/*
 * Drives the replication dialog from start to finish. handlePortalURL asks the location model for
 * the sites, capture modes, transfer flags and business objects behind the given portal URLs. It
 * then builds a ReplicationPanel inside an OK/Cancel dialog and registers this object on the OK
 * button. When OK is pressed, actionPerformed offers to save pending session changes, reads and
 * checks the panel's choices, and then simulates or creates the replication package, reporting the
 * outcome on the active catlet's status bar. The dialog, panel and catlet fields are shared by
 * both calls, so handlePortalURL must run before OK can be handled.
 */
package com.lanvebex.replication;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.location.model.ENOVLocationModel;
import com.lanvebex.location.util.LocationLanguage;
import com.lanvebex.replication.view.ReplicationPanel;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SendToExternalSites implements PortalURLHandler,ActionListener
{
    /**
     * Rebuilt on each handlePortalURL call; actionPerformed compares the event source with its OK
     * button and closes it explicitly when declining the save or after a real run.
     */
    protected OKCancelCommandDialogNoClose _Dialog;
    
    protected ReplicationPanel _replicationPanel; 

	/**
	 * Created in the constructor from the client id and server host, and used both to fetch the
	 * dialog's data and to check, simulate and create packages.
	 */
	private  ENOVLocationModel		_locationModel;	
    //
	//  Catlet to get the action performed on
	//
	private ICATlet			curCatlet_;
    private Trace trace = Trace.getInstance("Locations");

    /**
     * Set only when the Script system property exists at construction, so getInstance returns null
     * otherwise; a later scripted instance replaces an earlier one.
     */
    private static SendToExternalSites _MyOwnObj = null;

    /**
     * Looked up once when the class initializes; the success and failure texts become the status
     * bar message after a real run.
     */
    public static String DIALOG_TITLE_STR = LocationLanguage.getWidgetsString("replicationDialogTitle");
    public static String REPLICATION_SUCCESS = LocationLanguage.getMessagesString("replicationSuccess");
    public static String REPLICATION_FAILURE = LocationLanguage.getMessagesString("replicationFailure");
    
    private static final String okLabel = EnoviaLanguage.getDocMessage("CmdOK");    
    private static final String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");

    public SendToExternalSites() {
    	super();
		_locationModel = new ENOVLocationModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
       

		if (System.getProperty("Script") != null) {
			System.out.println("We are in a script, set SendToExternalSites UI object for further use in JAVA ODTs.");
			_MyOwnObj = this;
		}
    }

    public static SendToExternalSites getInstance() {
    	return _MyOwnObj;
    }

    public ReplicationPanel getReplPanel() {
    	return _replicationPanel;
    }

    
    public OKCancelCommandDialogNoClose getOKCancelCommandDialogNoClose(){

		return _Dialog;
	} 


public void actionPerformed(ActionEvent e) {
	if (e.getSource().equals(_Dialog.OKButton)) {
		String strErrMsg = null;
		boolean onTransaction = false;
		boolean linkCreationStatus = false;
		//
    	String[] targetLocations = null;
    	String captureMode = null;
    	XNode[] objects = null;
    	
    	boolean bTransferOwner = false;
    	String bRepetitive ;
    	    	
    	// Unsaved session changes must be saved before replicating; declining the prompt closes
    	// the dialog and nothing is sent.
    	if (ENOVGenericSession.isSaveNeeded()) {

    		String[] choices = {okLabel, cancelLabel}; 
    		int choice = CATJOvalButtonPane.showOptionDialog(null, 
    				LocationLanguage.getWidgetsString("saveDialogMessage"), 
    				LocationLanguage.getWidgetsString("saveDialogTitle"), 
    				JOptionPane.DEFAULT_OPTION, 
    				JOptionPane.INFORMATION_MESSAGE, 
    				null, 
    				choices,
    				choices[1]);
    		// Any result other than JOptionPane.OK_OPTION counts as declining.
    		if (choice != JOptionPane.OK_OPTION) {//No save
    			System.out.println("QRT::no save, exiting");
    			_Dialog.closeDialog();
    			return;
    		}

    		// The cache is flushed only after a successful save, and a flush exception is printed
    		// without stopping; a failed save does not stop the replication either.
    		if (ENOVGenericSession.saveSession()) {
    			try {
					ENOVGenericSession.flushCache();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
    		}
    	}

    	
    	targetLocations = _replicationPanel.getSelectedSites();

    	String pkgName = _replicationPanel.getPackageName();
    	captureMode =   _replicationPanel.getCaptureMode();
    	objects = _replicationPanel.getBOs();

    	Object dummy = null;
    	 if(_replicationPanel.isReplicateAlways())
         {
             bRepetitive = "no";
         }
    	 else
    	 {
             bRepetitive = "yes";
         }
    	//
    	boolean processData = true;
    	//
    	if (objects == null) {
    		// The checks run in order and the first failure chooses the message; missing objects
    		// stop processing without one. For example, a name of "  ab  " trims to length 2 and
    		// passes, while a 31-character trimmed name fails the 30-character limit.
    		processData = false;
    	} else if (targetLocations == null) {
    		strErrMsg = LocationLanguage.getMessagesString("noSitesSelected");
    		processData = false;
    	} else if (pkgName == null || pkgName.trim().length() <= 0) {
    		strErrMsg = LocationLanguage.getMessagesString("noPackageName");
    		processData = false;
    	} else if (pkgName.trim().length() > 30) {
    		strErrMsg = LocationLanguage.getMessagesString("packageNameTooLarge");
    		processData = false;
    	} else if (captureMode == null || captureMode.trim().length() <= 0) {
    		strErrMsg = LocationLanguage.getMessagesString("noCaptureModeSelected");
    		processData = false;
    	}

    	if (_replicationPanel.isTransferOwner()) {
            bTransferOwner = true;

    	}

    	if (processData) {
    	// Processing continues only when CheckDuplicatePackage returns true for this name and
    	// these sites; a false result sets the PackageAlreadyExist message instead.
    	if (_locationModel.CheckDuplicatePackage(pkgName,targetLocations )) {
        System.out.println("dupchk  exist");
    		String bTrans;
    		if(bTransferOwner)
            {
                bTrans ="true";
            }
    		else
            {
                bTrans = "false";
            }
                
    		// Marking the transaction suppresses the closing message box for both simulation and a
    		// real run.
    		onTransaction = true ;
    		// A simulation uses only the capture mode and objects and leaves the dialog open; only
    		// a real run closes it.
    		if (_replicationPanel.isSimulate()) {
    			
    			_locationModel.simulateReplicationPackage(captureMode, objects);
    			
    		} else {

    			linkCreationStatus = _locationModel.createReplicationPackage(pkgName, captureMode, bRepetitive, bTrans, objects, targetLocations);
    			
    			if(linkCreationStatus) {

    				curCatlet_.displayStatusBarMessage(REPLICATION_SUCCESS);
    				
    			}else{
    				
    				curCatlet_.displayStatusBarMessage(REPLICATION_FAILURE);
    			}

    			_Dialog.closeDialog();
    		}//if (_replicationPanel.isSimulate())

    	}
    	else
        {
            System.out.println("dupchk not  exist");
            strErrMsg=LocationLanguage.getMessagesString("PackageAlreadyExist");
        } 
    	}
		// Reached with onTransaction false when a check or the duplicate test failed, so the
		// message chosen above is shown.
		if (!onTransaction) {
			CommonSupport.sendNonAckMessage(JOptionPane.INFORMATION_MESSAGE,
    	    		strErrMsg);
    	}

    }//end  if(e.getSource()==_Dialog.OKButton)
}//end actionPerformed

public void handlePortalURL(PortalURL[] portalURL)
{
    trace.println("handlePortalURL is called for ReplicateObjects");

    if (portalURL == null || portalURL.length == 0) {
        trace.println("No data available");
    }
    else
    {
    	trace.println("Number of available objects is " + portalURL.length);
    	// The catlet is stored because actionPerformed later writes its status messages to it;
    	// without an active catlet no dialog is built.
    	curCatlet_ = ApplicationController.getInstance().getActiveCATlet();
    	trace.println("the catlet is "+curCatlet_ ) ;
    	if(curCatlet_ == null) 		{
    		trace.println("no catlet - exit");
    		return;
    	}

        String[] sites = null;
        String[] countries = null;
        Vector bosList = new Vector();
        Vector sitesList = new Vector();

        Vector captureModes = new Vector();
        Vector transferRights = new Vector();

        // The model fills the four empty vectors in place, and the dialog is built only when it
        // reports success.
        boolean isServerRetrievable = _locationModel.retrieveSiteAndCaptureModeList(portalURL,sitesList,captureModes ,transferRights,  bosList);
       
   
          
        if(isServerRetrievable)
        {

	        if (sitesList == null || bosList == null) 
	        	;
	        else if (sitesList.size() <= 0) {
	        	// An empty site list ends the call with a noSites message before any dialog
	        	// exists.
	        	trace.println("site list is empty");
	        	CommonSupport.sendNonAckMessage(JOptionPane.INFORMATION_MESSAGE,
	              		LocationLanguage.getMessagesString("noSites"));
	        	return;
	        } else {
	        	sites = new String[sitesList.size()];
	        	sitesList.copyInto(sites);
	        	trace.println("Number of sites available is " + sites.length);
	        }

	        if (bosList == null) ;
	        else if (bosList.size() <= 0) {
	        	// An empty object list ends the call without a message.
	        	trace.println("BO list is empty");
	          return;
	        } else{
	        	XNode[] bos = new XNode[bosList.size()];
	        	bosList.copyInto(bos);
	        	trace.println("Number of BOs available is " + bos.length);

	        	// Each call builds a new dialog and panel, replacing whatever an earlier call left
	        	// in the fields.
	        	_Dialog= new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(), DIALOG_TITLE_STR);
	        	_Dialog.OKButton.addActionListener(this);
	        	_replicationPanel = new ReplicationPanel(sites, captureModes, transferRights, bos);

	        	// Transfer ownership security check
	        	boolean bOwnerShipTrasferSecurityInfo = _locationModel.getTransferOwnerShipSecurityInfo();
	        	// Applied after the panel is built, because the panel starts with transfer
	        	// disabled and this call re-enables it per capture mode when the right is granted.
	        	_replicationPanel.SetOwnerShipTrasferSecurityInfo(bOwnerShipTrasferSecurityInfo);
	        	//
	        	_Dialog.add("Center", _replicationPanel);

	        	_Dialog.linkToComponent(CommonSupport.getMainFrame());
	        	_Dialog.centerDialog();
	        	_Dialog.show();
	        }
	     }
    }
}




}
