package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.accessmodel.exception.SecurityManagerException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.security.SecurityManagerIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.ACLOperationCheckIF;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Vector;

/**
 * This class implements the ACLOperationCheckIF interface and presents a callback
 * method to initiate a VPM1 security check via the CheckOpenModelSecurity process.
 * One result code is stored per checked object.
 * 
 */

public class DataSecurityManager implements ACLOperationCheckIF {

	private static Trace trace = Trace.getInstance("Casta.Browser");
	
	// data manager
	private DataSettingManager dsm = null;	
	
	/**
	 * Creates a new instance of DataSecurityManager
	 */
	public DataSecurityManager() {
		trace.println("DataSecurityManager");
		dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");			
	}
	
	/**
	 *  from a pelaf perform remote check of model objects security
	 *  
	 *  @param	ope		the requested operation
	 *  @param  theObjects
	 *  @param  ctx
	 *  @return an array with integer code returns:
	 *		
	 *			-1 : not authorized (or problem of connection). 
	 *			 0 : checked but not authorized 
	 *			 1 : authorized 
	 *
	 *	One code is returned per requested object.
	 *		
	 */
	
	public int[] checkOperation(int ope, PELeaf[] theObjects, Context ctx) {
		int[] errorCodes = CheckLoadDocSecurity(theObjects);	
		return errorCodes;
	}
	
	
	/**
	 * Result per object: -1 denied or unchecked, 0 sent for checking but not confirmed, 1
	 * confirmed by the server.
	 */
	public int[] CheckLoadDocSecurity(PELeaf [] theObjects) {
		String[] res=null;

		if ( trace.getActive() )
			trace.println("DataSecurityManager::CheckLoadDocSecurity : "+theObjects.length+"object(s)");
		Vector vecUUID = new Vector(0);
		Vector vecDocNum = new Vector(0);

		// Empty input returns null, not an empty array.
		if (theObjects.length < 1) {
			return null;
		}
		
		int [] loadAllow = new int[theObjects.length];  // Return value, init to denied
		for (int i=0; i<loadAllow.length; i++)
		{
			loadAllow[i] = -1;
		}	
		
		// Check if DataSettingManager is accessible after init
		if (dsm==null)
		{
			return loadAllow;
		}		
		
		
		// Below VPM1 level 01.03.10 every object stays denied
		String vpmLevel = vpmDataServices.getVPMLevel();
		trace.println("Current level: "+ vpmLevel);
		// A return of 2 means the current level is below 01.03.10; an unparseable level (-1) does
		// not stop the check.
		if (compareLevel(vpmLevel, "01.03.10") == 2) {
			return loadAllow;
		}
		
		String theDomain = "Classic VPM1";
		
		for (int iDoc=0; iDoc<theObjects.length; iDoc++)
		{
			// Only "Classic VPM1" objects are checked, so the PAM used below is always the Classic
			// VPM1 one.
			theDomain = theObjects[iDoc].getFrom().getName() ;
			if ( trace.getActive() )
				trace.println("leaves["+iDoc+"] => " + theDomain);
			if (theDomain.compareTo("Classic VPM1") == 0)
			{
				String targetUuid = theObjects[iDoc].getUuid().toFullString();
				// UUIDs starting with "default:AFF_OBJ" are skipped and stay at -1.
				if ((targetUuid.startsWith("default:AFF_OBJ"))
					)
					;
				else
				{
					vecUUID.addElement(targetUuid);
					vecDocNum.addElement(new Integer(iDoc));
					loadAllow[iDoc] = 0;
				}
			}
		}
	
	
		// Create UUIDS array for security check
		if (vecUUID.size() != 0)
		{
			String[] UUIDS = new String[ vecUUID.size() ] ;
			vecUUID.copyInto(UUIDS);

			PortalAccessModel pam = vpmPAMServices.getPAM("Classic VPM1");
			SecurityManagerIF secu = pam.getSecurityManager();
			if ( !pam.isConnected() )
				return loadAllow;
			
			boolean callIfOk = true;
			
			try {
				res = secu.checkProcess("CheckOpenModelSecurity",UUIDS);
			} catch (SecurityManagerException e) {
				System.out.println ( "Error when checking document access security." );
				e.printStackTrace();
				callIfOk =false;
			} catch (Exception e) {
				System.out.println ( "Internal error." );
				e.printStackTrace();
				callIfOk =false;
			}
			
			// Any failure of the remote call resets all entries to -1, including those set to 0.
			if (callIfOk == false)
			{
				for ( int i=0; i<loadAllow.length; i++ ) {
					loadAllow[i] = -1;
				}
				return loadAllow;
			}

			if (res != null) {
				trace.println("Check process: result size="+res.length);
				for ( int i=0; i<res.length; i++ ) {
					if ( trace.getActive() )
						trace.println("res["+i+"] = "+res[i]);
					
					// The matched slot is overwritten with a non-UUID marker so a repeated UUID in
					// the result maps to the next queued document rather than the same one again.
					int indexDoc = vecUUID.indexOf(res[i]);
					if ( indexDoc >= 0) {
						vecUUID.setElementAt("FVX was here", indexDoc);
						Integer ref = (Integer) vecDocNum.elementAt(indexDoc);
						loadAllow[ref.intValue()] = 1;
						if ( trace.getActive() )
							trace.println("doc["+ref.intValue()+"] est autorise");
					}
				}
			} else {
				trace.println("res is null");
			}
		}
		return loadAllow;
	}
	
	/*
	 * Compare two level strings
	 * Returns 0 if levels are the same
	 * ReTurns 1 if level1 is superior to level2
	 * Returns 2 if level1 is inferior to level2
	 * Returns -1 if error
	 */
	public static int compareLevel(String level1, String level2) {
	
		if (level1 == null || level2 == null)
			return -1;
		
		// Levels must have the form "NN.NN.NN", 8 chars; the separators at positions 2 and 5 are
		// not checked.
		if (level1.length() != 8 || level2.length() != 8)
			return -1;
			
		try {
			// compare first integer
			int int1 = java.lang.Integer.parseInt(level1.substring(0, 2));
			int int2 = java.lang.Integer.parseInt(level2.substring(0, 2));
			if (int1 > int2)
				return 1;
			else if (int1 < int2)
				return 2;
			else {
				// compare second integer
				int1 = java.lang.Integer.parseInt(level1.substring(3, 5));
				int2 = java.lang.Integer.parseInt(level2.substring(3, 5));
				if (int1 > int2)
					return 1;
				else if (int1 < int2)
					return 2;
				else {
					// compare third integer
					int1 = java.lang.Integer.parseInt(level1.substring(6, 8));
					int2 = java.lang.Integer.parseInt(level2.substring(6, 8));
					if (int1 > int2)
						return 1;
					else if (int1 < int2)
						return 2;
					else if (int1 == int2)
						return 0;
					else 
						return -1;
				}
			}
		}
		// a parse error is a real problem
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		
	}
	
	public void cleanup()
	{}
		

}
