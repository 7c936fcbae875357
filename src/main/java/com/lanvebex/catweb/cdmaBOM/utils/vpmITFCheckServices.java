package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 	Class to send informations to vpm1OneITF JOB
 */

public class vpmITFCheckServices
{
  /** Traces to be used */
  private static Trace  vpmTrace = Trace.getInstance("VPM1-ITFCheck");
  private static String driver_id = vpmPAMServices.CLASSIC_VPM1;

// ----------------------------------------------------------------------------------------------
// Method  : vpmITFCheckServices :: addJob
//
// Purpose : add a job in Queue
// Entry   : - job	      : information about the job
//	         - graphId    : graph id
//
// ----------------------------------------------------------------------------------------------
public static int addJob(ITFCheckGrpJob job, String graphId)
{
	vpmTrace.println("vpmITFCheckServices::addJob");
	Hashtable input  = new Hashtable();
	Hashtable output = new Hashtable();
	
	// Operation to do
	input.put ( "_operation"       ,  "addJob");

	// graph id
	input.put ( "_graphId" ,  graphId);

	// Job number		
    input.put ( "_jobNumber"       , job.getJobNumber());
	
	//Computation Type
	input.put ( "_ComputationType" , job.getComputationType());
	
	//Clearance
	if (job.getClearance() != null)
			input.put ( "_Clearance" , job.getClearance());
	
	//Main File
	input.put ( "_MainFile" ,  job.getMainFile());
			
	//Input File
	input.put ( "_InputFile" ,  job.getInputFile());	
			
	//Output File
	input.put ( "_OutputFile" ,  job.getOutputFile());
			
	//Result File
	input.put ( "_ResultFile" ,  job.getResultFile());

	String PSN1 = null;
	// PSN1
	if (job.getPSNFile1() != null) { 	
			PSN1 = job.getPSNFile1();
			// 33 is '!' in ASCII; a name starting with it is passed unchanged, any other name is
			// reduced to the part after its last backslash. An empty name throws here and the
			// method ends in an exception.
			if (PSN1.charAt(0) == 33) /* if first char is '!' */
					input.put ( "_PSN1" , PSN1 );	        
			else {
					int i = 0;
					input.put ( "_PSN1" , PSN1.substring(PSN1.lastIndexOf("\\")+1));	        					
					}
			} else { /** OTF : No PSN file is generated*/
				// With no PSN file the selected node names are sent as a list instead; a null
				// selection throws.
				Vector nodeList = job.getSelection1();
				String nodeListTab [] = new String[nodeList.size()];
				for (int i = 0; i < nodeList.size(); i++) {
					nodeListTab[i] = (String)nodeList.get(i);					
				}		
				input.put ( "_NodeList1" , new PAList(PAList.STRING, nodeListTab));			
			}

	
	String PSN2 = null;
	// PSN2
	if (job.getPSNFile2() != null) {	
			PSN2 = job.getPSNFile2();	
			if (PSN2.charAt(0) == 33) /* if first char is '!' */
					input.put ( "_PSN2" , PSN2);	        
			else {
					int i = 0;
					input.put ( "_PSN2" , PSN2.substring(PSN2.lastIndexOf("\\")+1));	 	        					
					}			
			} else { /** OTF : No PSN file is generated*/		
			Vector nodeList = job.getSelection2();
			String nodeListTab [] = new String[nodeList.size()];
			for (int i = 0; i < nodeList.size(); i++) {
				nodeListTab[i] = (String)nodeList.get(i);					
			}		
			input.put ( "_NodeList2" , new PAList(PAList.STRING, nodeListTab));	
			}
	
	PortalAccessModel pam	 = vpmPAMServices.getPAM(driver_id);


    try {
		// A pam that is null when getPAM finds nothing throws here, is caught as a Throwable, and
		// the method returns 0.
		if	(pam.executeCommand("ITFCheck" , "Static_VPM1", input, output).getError() == 0)
			return 1 ;
		else
			CommonSupport.sendNonAckMessage( 1,
										 "Error when sending clash information");										 										 										 										 
		return 0;
	}
    catch(Throwable e) {
       	e.printStackTrace();
       	return 0;
    }  
}
// ----------------------------------------------------------------------------------------------
// Method  : vpmITFCheckServices :: sendJob 
//
// Purpose : send job to ITFCheck Batch
// Entry   : - jobFiles		   : paths of file to send
//           - parameterFile   : name of parameter file to communicate to vpm1OneItf
//			 - launchDate      : yes/no
//           - autoLaunch	   : true/false auto-launch vpm1OneItf batch or not after having
//                                 transferred data file and parameter file.
//			 - executeBatch	   : selection of Auto Launch per user.
//
// ----------------------------------------------------------------------------------------------
public static int sendJob(Vector jobFiles, String parameterFile, String launchDate, boolean autoLaunch, boolean executeBatch)
{
	vpmTrace.println("vpmITFCheckServices::sendJob");
	
	ArrayList listfilesToSend	= new ArrayList();
	ArrayList listFileName		= new ArrayList();	

	Hashtable input  = new Hashtable();
	Hashtable output = new Hashtable();	
	PortalAccessModel pam	 = vpmPAMServices.getPAM(driver_id);
	
    try {	
			String sAutoLoad    = autoLaunch ? "true" : "false";
			String sExecuteBatch = executeBatch ? "true" : "false";

			// operation to do.
			input.put ( "_operation"       , "sendJob");
			// Parameter File ?
			input.put ( "_ParameterFile" ,  parameterFile);
			// Launch Date ?
			input.put ( "_LaunchDate" ,  launchDate);
			// Auto Launch ?
			input.put ( "_AutoLaunch" ,  sAutoLoad);			
			// Launch Execute Batch?
			input.put ( "_ExecuteBatch" ,  sExecuteBatch);
			
			// Test if exist Files or not
			int nbVectorElement = 0;
			if (jobFiles != null)
					nbVectorElement = jobFiles.size();

			if ( nbVectorElement > 0 ) {
					// Compute unix path where the PSNs should be stored
					Hashtable localinput  = new Hashtable();
					Hashtable localoutput = new Hashtable();
					
					String unixPsnPath = null;
					localinput.put ( "_operation"       , "getPSNFolder");
				
					// Pre-seeded with an empty folder so the key exists for the command to fill
					// in.
					localoutput.put ( "_remotePSNFolder" , "");

					if (pam.executeCommand("ITFCheck" , "Static_VPM1", localinput, localoutput).getError() != 0)	{
							CommonSupport.sendNonAckMessage( 1,
										 "Cannot find a unix Repository");
							return 0 ;
					} else
							unixPsnPath = (String)localoutput.get("_remotePSNFolder");

					// Keep only the file name part of each path
					String psnGlobalName = null;
					String logicalName = null;
					for (int iCpt = 0 ; iCpt < nbVectorElement; iCpt++) {
							psnGlobalName	= (String)jobFiles.get(iCpt);
							// Collect file names and files to send
							logicalName        = psnGlobalName.substring(psnGlobalName.lastIndexOf("\\")+1);							
							listFileName.add(logicalName);
							listfilesToSend.add(psnGlobalName);
					}

					vpmFileServices vpmFile = new vpmFileServices();					
					// Returns null when no file could be zipped, so getErrorCode below then throws
					// and the method returns 0.
					vpmFileResult vpmResult = vpmFile.uploadDocumentsInZip(listfilesToSend, listFileName, unixPsnPath, true) ;

					// On upload failure the sendJob command is not issued and the method returns 0.
					if (vpmResult.getErrorCode() != 0) {
							CommonSupport.sendNonAckMessage( 1, vpmResult.getErrorMessage());
							return 0;
					} else {
							input.put ( "_psnArchive" ,  vpmResult.getFileName());							
					}
			}

			if (pam.executeCommand("ITFCheck" , "Static_VPM1", input, output).getError() != 0)
					return 0;
			return 1;
			
	}	catch(Throwable e) {
			e.printStackTrace();
			return 0;
    }
}

}
