package com.lanvebex.location.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.PortalNative.PLNtools.OSServices;
import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.EnoviaURL;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Provide access to the back end.
 */
public class ENOVLocationModel extends VpmModel {
    private Trace trace = Trace.getInstance("Locations");

    /**
     * Create an instance of the class ENOVLocationModel which is the access to the
     * back-end side.
     *
     *
     * @param argv1
     *            ENOVIA SRVClient Service Host string
     *
     * @param argv2
     *            ENOVIA SRVClient Service port string
     *
     * @see VpmModel
     */
    public ENOVLocationModel(String argv1, String argv2) {
        super(argv1, argv2);
    }

    /**
     * Get the list of possible sites and capture mode for the current pdm
     * objects list selection
     *
     * @param Objects
     *            the array of PortalURL to process
     * @param locations
     *            the list of sites where ther replication can be sent
     * @param modes
     * 			  the list of possible capture modes
     * @param isTransferAllowed
     *            the list of transfer flags
     * @param rbos
     *            the selection to be processed
     *            
     * @return boolean : true if successful, false if failed
     *
     */
    public boolean retrieveSiteAndCaptureModeList(PortalURL[] Objects, Vector locations, Vector modes, Vector isTransferAllowed, Vector rbos) {

	    // A null array returns false before the waiting cursor is shown, so no hide call is needed
	    // on this path.
	    if (Objects == null) {
		trace.println("no objects selected");
	    	return false;
	    }

	    CommonSupport.showWaitingCursor();
	    //call command 
	    BObjectKey objects[] = new BObjectKey[Objects.length];
	    for (int i = 0; i<objects.length; i++){
	        // Each selected URL becomes a key tagged "s" carrying its UUID; the key array keeps
	        // the order and length of the input.
	        objects[i] = new BObjectKey("s", EnoviaURL.getUUID(Objects[i]));
	    }
	    try {
	        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ELSGetSiteAndCaptureModeList");
	        
	        command.setBObjectKeySeqParameter("selectedObjects", objects);


	        // On failure the cursor is hidden here because this early return skips the hide at the
	        // end of the method.
	        if (command.execute() == false) {
	        	VpmUtilities.displayVPMErrorDialog(command.getMessages());
	            	CommonSupport.hideWaitingCursor();
	            	return false;
	        }
    
            // get list of possible destinations:
            CATStringList sl = command.getStringListResult("locations");
            // A missing result list leaves the caller's vector unchanged rather than failing the
            // call.
            if (sl != null) {
	            // CATStringList is read from index 1 through size(), so a list of 3 entries yields
	            // get(1), get(2) and get(3).
	            for (int j = 1; j <= sl.size(); j++) {
	                locations.addElement((String) sl.get(j));
	            }
        	}

            // get list of possible capture modes 
            CATStringList sl2 = command.getStringListResult("captureModes");
            if (sl2 != null) {
		        for (int j = 1; j <= sl2.size(); j++) {
		            modes.addElement((String) sl2.get(j));
		        }
            }    
            // get list of possibility of site  
            CATStringList transfer_opt = command.getStringListResult("isTransfer");
            if (transfer_opt != null) {
		        for (int j = 1; j <= transfer_opt.size(); j++) {
		        	isTransferAllowed.addElement((String) transfer_opt.get(j));
		        }
            }
                
            // get list of Business Objects
            XNode[] BOs = command.getXNodeSeqResult("BOs");
	    // A null node sequence is only traced; rbos keeps whatever it held before.
	    if (BOs == null) {
		trace.println ("RBO list is null");
		} else {
	            for (int i = 0; i < BOs.length; i++) {
	                rbos.addElement (BOs[i]);
	            }
	        // The count logged is the total size of rbos, which includes any entries the caller
	        // had already added.
	        trace.println ("number of RBOs is " + (new Integer(rbos.size()).toString()));
	    }
	} catch (Exception e) {
		// Any exception is printed and swallowed, so execution falls through and the method still
		// returns true.
		e.printStackTrace();
	}

	CommonSupport.hideWaitingCursor();
	return true;
    }

    /**
     * Create Replication List for the current pdm
     * objects list selection
     *
     * @param PackageName
     *      the String containing package name
     * @param captureMode
     *      String which is a location tag name
     * @param replicateOnce
     *      indicates of package must be replicate only once or several times
     * @param transferOwnership
     *      indicates if after replication, package must change it owner
     * @param objects
     *      the selection to be processed
     * @param sites
     *      the destination sites
     *      
     * @return boolean : true if successful, false if failed
     *
     */
     public boolean createReplicationPackage(String PackageName, String captureMode, 
    		String replicateOnce, String transferOwnership, XNode[] objects, String[] sites) {
   		CommonSupport.showWaitingCursor();
		try {
			//call command 
		    ENOVIAppCommand command = 
		    		ENOVAppCommandFactory.createCommand("ELSCreateReplicationPackage");
	            command.setParameter("packageName", PackageName);
	            command.setParameter("captureMode", captureMode);
	            command.setParameter("replicateOnce", replicateOnce);
	            command.setParameter("transferOwner", transferOwnership);
	            command.setXNodeSeqParameter("BOs", objects);
	            
  		    // The site array is wrapped as a string list before being passed as the "sites"
  		    // parameter.
  		    CATStringList list = new CATStringList(sites);
		    trace.println("Number of sites is "+list.size());
	            command.setParameter("sites", list);
	            
	            
		    if( !command.execute() )
		    {
		    	VpmUtilities.displayVPMErrorDialog(command.getMessages());
				CommonSupport.hideWaitingCursor();
				return false;
		    }
		    trace.println("comand is successfull");
		} catch (Exception e) {
			// Exceptions are printed and the method returns false, as it does for a false
			// execute() result.
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
			return false;
		}

		CommonSupport.hideWaitingCursor();
		return true;
     }
     
     
     /**
      * Check whether a package with the given name already exists on the given sites
      *
      * @return boolean : false if the check command failed, true otherwise
      */
     public boolean CheckDuplicatePackage( String PackageName, String[] sites){
    	 
    	CommonSupport.showWaitingCursor();
  		try{
  			//call command 
  		    ENOVIAppCommand command = 
  		    		ENOVAppCommandFactory.createCommand("ELSCheckDuplicatePackage");
  	            command.setParameter("packageName", PackageName);
  		    CATStringList list = new CATStringList(sites);
  		    trace.println("Number of sites is "+list.size());
  	            command.setParameter("sites", list);
  		    if( !command.execute() )
  		    {
  		    	// No error dialog is shown on this path; the failure is only printed, and the
  		    	// cursor is hidden before returning.
  		    	CommonSupport.hideWaitingCursor();
  		    	System.out.println("dupchk comand is failed");

  				return false;
  		    }
  		    trace.println("comand is successfull");
  		    System.out.println("dupchk comand is successfull");

  		} catch (Exception e) {
  			e.printStackTrace();
  			CommonSupport.hideWaitingCursor();
  			return false;
  		}

  		CommonSupport.hideWaitingCursor();
  		// The outcome of the duplicate check itself is not read from the command; true only means
  		// execute() did not report failure.
  		return true;
     }
    /**
     * Simulate Replication list for the current pdm
     * objects list selection
     *
     * @param captureMode
     *      String which is a location tag name
     * @param objects
     *      Business Objects selection
     *      
     *
     */
    public boolean simulateReplicationPackage(String captureMode, XNode[] objects) {
    	
    	CommonSupport.showWaitingCursor();
		try {
			//call command 
		    ENOVIAppCommand command = 
		    		ENOVAppCommandFactory.createCommand("ELSSimulateReplicationPackage");
        		command.setParameter("captureMode", captureMode);
	            command.setXNodeSeqParameter("BOs", objects);
	            
		    // The result is kept rather than tested at once so that the report is still written
		    // and shown when execution fails.
		    boolean isOK = command.execute();
		    byte[] report = command.getByteArrayResult("Stream");
		    	
		    // build filename
		    String filename = new StringBuffer()
					.append(OSServices.get().getTempPath())
					.append("PartReplSim.html")
					.toString(); 
			System.out.println(filename);
			// Create html file
			File file = new File(filename);
			
			Object fstream = null;
			
			try {
			    OutputStream stream = 
			    		SecurityServices.get().newFileOutputStream(file);
			    stream.write(report);
			    stream.close();
			} catch (IOException ioe) {
			    System.out.println("Can't create File "+filename);
			    filename = null;
			}
			

			// Display html report into browser
			PortalURL url = new PortalURL("file://"+filename);
			// The report is opened in the browser before the execution status is checked, so the
			// user sees it either way.
			CommonSupport.showURL(url.toString());
        
		    // A failed simulation shows the error dialog after the report, then hides the cursor
		    // and returns false.
		    if (!isOK) {                                  
			VpmUtilities.displayVPMErrorDialog(command.getMessages());
			CommonSupport.hideWaitingCursor();
			return false;
		    }
                
		    trace.println("comand is successfull");

		} catch (Exception e) {
			e.printStackTrace();
		}

		CommonSupport.hideWaitingCursor();
		return true;
    }
    
    
    /**
     * Check the security info for TransferOwnership
     * 
     * @return boolean if Enabled or not true/false
     *
     */
    public boolean getTransferOwnerShipSecurityInfo() {
    	
    	trace.println("In getTransferOwnerShipSecurityInfo");
    	System.out.println("In getTransferOwnerShipSecurityInfo");
    	
    	// Stays false unless the first list entry is exactly "TRUE", so errors, a null list or an
    	// empty list all give false.
    	boolean retVal = false;
	try
	{
		//call command 
	    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ELSGetSecurityInformation");
	    if( !command.execute() )
	    {
	    	VpmUtilities.displayVPMErrorDialog(command.getMessages());
   	    	trace.println("getTransferOwnerShipSecurityInfo:: "+"ELSGetSecurityInformation->execute failed");
  	    	System.out.println("getTransferOwnerShipSecurityInfo:: "+"ELSGetSecurityInformation->execute failed");
			// No waiting cursor is used in this method, so there is nothing to hide before
			// returning.
			return retVal;
	    }
   	    trace.println("getTransferOwnerShipSecurityInfo:: "+"ELSGetSecurityInformation->execute successful");
  	    System.out.println("getTransferOwnerShipSecurityInfo:: "+"ELSGetSecurityInformation->execute successful");
   	 
	    
	    CATStringList sl = command.getStringListResult("SiteTransferSecurityInfo");
            if (sl != null) {
                String strVal = "FALSE";
                if(sl.size() >= 1){
                	trace.println("getTransferOwnerShipSecurityInfo:: "+"List Size >= 1");
                	System.out.println("getTransferOwnerShipSecurityInfo:: "+"List Size >= 1");
                	// Only the first entry (index 1) is consulted; any further entries are
                	// ignored.
                	strVal = (String) sl.get(1);
                }else{
                	trace.println("getTransferOwnerShipSecurityInfo:: "+"List Size == 0 ");
                	System.out.println("getTransferOwnerShipSecurityInfo:: "+"List Size == 0 ");
                }
                
                // The comparison is case-sensitive, so "true" or "True" yields false.
                if(strVal.equals("TRUE")){
                	System.out.println("Value set is :: TRUE");
                	retVal = true;
                }else{
                	System.out.println("Value set is :: FALSE");
                	retVal = false;
                }
                
                trace.println("getTransferOwnerShipSecurityInfo:: "+"returned string == "+strVal);
              	System.out.println("getTransferOwnerShipSecurityInfo:: "+"returned string == "+strVal);
                

	    }
	}
	    catch (Exception e) {
	    	e.printStackTrace();
	}
	
	return retVal;
   }

/**
 * Nothing is released here; the method returns at once.
 */
public void cleanup() {
    return;
}
}
