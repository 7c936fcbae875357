/*
 * Static helpers that send representation and instance commands through a portal access model.
 * Each helper builds a parameter table with a _Command name and sometimes an _ObjectList, seeds a
 * result table with a one-element _Result array, calls executeCommand on ManageRep with
 * Static_VPM1, and reads the _Result strings back. Most results are parsed into an integer state,
 * sometimes followed by a suffix after a colon. getRepresentations caches the representation names
 * in the static repName, and checkRepresentations does nothing until that cache is filled, so
 * getRepresentations has to run first.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;

import java.util.ArrayList;
import java.util.Hashtable;

public class UpdateRepRcvMsg {

	private static Trace trace = Trace.getInstance("UpdateRepresentations");

	/**
	 * Shared by all callers and filled by getRepresentations; its length decides how many
	 * characters of each checkRepresentations result are spread into the table.
	 */
	static String[] repName = null;

	public static int getInformation() {
		trace.println("getInformation");
		int state = 0;

		// The query runs only when compare returns exactly 1 for the VPM level against 01.06.14;
		// otherwise state stays 0.
		if (versionComparator.compare(
		        vpmDataServices.getVPMLevel(), "01.06.14") == 1) {
		    Hashtable paramTable = new Hashtable();
	        Hashtable resTable = new Hashtable();

	        paramTable.put("_Command", "XCAD_InfAccess");
	        resTable.put("_Result", new String[1]);
	        
	        PortalAccessModel pam = vpmPAMServices.getPAM(); 
	        String [] result = null;
	        try {
	        	pam.executeCommand("ManageRep", "Static_VPM1", 
	        	        paramTable, resTable);
	        	result = (String []) resTable.get("_Result");
		        if ( result != null) {
		            // Only the first entry is read; a non-numeric value throws
		            // NumberFormatException, which the catch below turns into 0 like any other
		            // failure.
		            state = Integer.parseInt(result[0]);
		        }
	        }
            catch (Throwable t) {
            	state = 0;
            }
		}
		trace.println("State: " + state);
		return state;
	}

	public static String[] getRepresentations() {
		trace.println("getRepresentations");

		// Once filled, the names are returned without another command; while repName is still
		// null, each call queries again.
		if (repName == null) {
		    String [] result = null;

		    Hashtable paramTable = new Hashtable();
	        Hashtable resTable = new Hashtable();

	        paramTable.put("_Command", "XCAD_GetRep");
	        resTable.put("_Result", new String[1]);
	        
	        PortalAccessModel pam = vpmPAMServices.getPAM(); 
	        pam.executeCommand("ManageRep", "Static_VPM1", 
	                paramTable, resTable);
	        result = (String []) resTable.get("_Result");
	        
	        if (result != null) {

	            repName = new String[result.length];
	            for (int i = 0; i < result.length; i++) {
	                repName[i] = result[i];
	            }
	         }
		}

		// If the command returned no result, repName is still null here and null is returned.
		trace.println("size nb rep=" + (repName == null ? 0 : repName.length));
		return repName;
	}
	
	public static void checkRepresentations(Object[][] perspectiveInfos, ArrayList listInstanceXCAD) {
		trace.println("checkRepresentations");
		// Nothing is changed unless both the table and the cached names exist.
		if ((perspectiveInfos == null) || (repName == null)) {
			return;
		}		
		
		int nbElement = listInstanceXCAD.size();
		// Rows and instance ids must match one to one; a count mismatch returns without sending
		// the command.
		if (nbElement != perspectiveInfos.length) {
			return;
		}
		
		String[] cmd = new String[nbElement];
		
		for (int i=0 ; i < nbElement; i++) {
			// Entries are cast to String here, whereas checkInstances expects InstanceXCAD
			// objects.
			String id = (String) listInstanceXCAD.get(i);
			
			cmd[i] = id;
		}

		PAList listPAObjects = new PAList(PAList.STRING, cmd);
		
	    Hashtable paramTable = new Hashtable();
        Hashtable resTable = new Hashtable();

        paramTable.put("_Command", "XCAD_CheckRep");
        paramTable.put("_ObjectList", (Object) listPAObjects);
        resTable.put("_Result", new String[1]);
        
        PortalAccessModel pam = vpmPAMServices.getPAM(); 
        pam.executeCommand("ManageRep", "Static_VPM1", paramTable, resTable);

        String [] result = (String []) resTable.get("_Result");
		
        String flag = "X";
        
		if (result != null) {
			if (result.length == nbElement) {
				for (int i=0 ; i < result.length; i++) {
					// Column 0 keeps an existing X and is set to a single space otherwise; column
					// 1 is never touched.
					if (((String)perspectiveInfos[i][0]).compareTo(flag) != 0) {
						perspectiveInfos[i][0] = new String(" ");
					}
					
					// One character per representation, stored from the third column on
					for (int debug=0; debug < repName.length; debug++) {
						// With three cached names and result "101", columns 2, 3 and 4 receive
						// "1", "0" and "1". Each result string needs at least repName.length
						// characters and each row repName.length + 2 columns, or an index
						// exception is thrown.
						perspectiveInfos[i][debug+2] = result[i].substring(debug, debug+1);
					}					
				}
			}
			else
				trace.println("checkRepresentations *** error *** size in <> out =>" + nbElement + " <> " + result.length);
		}
	}
	
	/**
	 * Replaces the contents of listInstances with the instances returned by the command.
	 */
	public static void checkInstances(ArrayList listInstances) {
		trace.println("checkInstances");
		
		int nbElement = listInstances.size();
		
		String[] cmd = new String[nbElement];
		
		for (int i=0 ; i < nbElement; i++) {
			// The Java literal "\\ \\" is backslash, space, backslash (three characters), which is
			// why the parsing below skips three positions.
			cmd[i]= ((InstanceXCAD) listInstances.get(i)).getId() + "\\ \\" + ((InstanceXCAD) listInstances.get(i)).getName();
		}
		
		// The list is emptied before the command runs, so an exception from executeCommand leaves
		// it empty.
		listInstances.clear();

		PAList listPAObjects = new PAList(PAList.STRING, cmd);
		
	    Hashtable paramTable = new Hashtable();
        Hashtable resTable = new Hashtable();

        paramTable.put("_Command", "XCAD_CheckInst");
        paramTable.put("_ObjectList", (Object) listPAObjects);
        resTable.put("_Result", new String[1]);
        
        PortalAccessModel pam = vpmPAMServices.getPAM(); 
        pam.executeCommand("ManageRep", "Static_VPM1", paramTable, resTable);

        String [] result = (String []) resTable.get("_Result");
		
		
		if (result != null) {
			for (int i=0 ; i < result.length; i++) {
				// Each line: influence flag, name, "\ \" separator, id
				int positionTrouve = result[i].indexOf("\\ \\");
				// A line whose separator is missing or at index 0 is dropped. For example,
				// "Xwheel\ \42" yields influence X, name wheel and id 42, although the request
				// sent the id before the name.
				if(positionTrouve > 0) {
					String influence = result[i].substring(0, 1);
					String name = result[i].substring(1, positionTrouve);
					String id = result[i].substring(positionTrouve + 3, result[i].length());
					
					InstanceXCAD element = new InstanceXCAD(id, name, influence);
					listInstances.add(element);
				}
			}
		}

	}
	
    public static int callXCAD() {
		trace.println("callXCAD");
		int state = 0;

	    Hashtable paramTable = new Hashtable();
        Hashtable resTable = new Hashtable();

        paramTable.put("_Command", "XCAD_IsRun");
        resTable.put("_Result", new String[1]);
        
        PortalAccessModel pam = vpmPAMServices.getPAM(); 
        pam.executeCommand("ManageRep", "Static_VPM1", 
                paramTable, resTable);
        String [] tmpTable = (String []) resTable.get("_Result");
		
		if (tmpTable != null) {
			// A null _Result gives 0; a non-numeric first entry throws NumberFormatException to
			// the caller.
			state = Integer.parseInt(tmpTable[0]);
		}

		trace.println("State: " + state);
		return state;
	}

    public static int sendXCO(String xcoId) {
		trace.println("sendXCO");
		int state = 0;

		String [] tmpTable = new String[1];
		tmpTable[0] = xcoId;

	    Hashtable paramTable = new Hashtable();
        Hashtable resTable = new Hashtable();

        paramTable.put("_Command", "XCAD_XCO");
        // Unlike the other commands, the id goes in as a plain String rather than a PAList.
        paramTable.put("_ObjectList", xcoId);
        resTable.put("_Result", new String[1]);
        
        PortalAccessModel pam = vpmPAMServices.getPAM(); 
        pam.executeCommand("ManageRep", "Static_VPM1", 
                paramTable, resTable);
        tmpTable = (String []) resTable.get("_Result");
		
		if (tmpTable != null) {
			state = Integer.parseInt(tmpTable[0]);
		}

		trace.println("State: " + state);
		return state;
	}

	public static int sendBatch(ArrayList listRT, String name, ArrayList listTaskId) {
		trace.println("sendBatch");
		int state = 0;
		int nbElement = listRT.size();
		
		// Slot 0 carries the batch name and slots 1 onward the id\ \name pairs, so the array is
		// one longer than the list.
		String[] bodyTable = new String[nbElement + 1];		
		bodyTable[0] = name;
		
		for (int i=0 ; i < nbElement; i++) {
			bodyTable[i + 1] = ((InstanceXCAD) listRT.get(i)).getId() + "\\ \\" + ((InstanceXCAD) listRT.get(i)).getName();
		}
				
		PAList listPAObjects = new PAList(PAList.STRING, bodyTable);
		
		String [] tmpTable = null;

	    Hashtable paramTable = new Hashtable();
        Hashtable resTable = new Hashtable();

        paramTable.put("_Command", "XCAD_Batch");
        paramTable.put("_ObjectList", (Object) listPAObjects);
        resTable.put("_Result", new String[1]);
        
        PortalAccessModel pam = vpmPAMServices.getPAM(); 
        pam.executeCommand("ManageRep", "Static_VPM1", 
                paramTable, resTable);
        tmpTable = (String []) resTable.get("_Result");

		
		if ( tmpTable != null ) {
			// Result is either "state" or "state:taskId"
			int positionTrouve = tmpTable[0].indexOf(":");
			if(positionTrouve > 0) {
				String label = tmpTable[0].substring(0, positionTrouve);
				// For example, "2:T17" adds T17 to listTaskId and gives state 2; a colon at index
				// 0 falls to the else branch, where parseInt throws.
				listTaskId.add(tmpTable[0].substring(positionTrouve+1, tmpTable[0].length()));
				state = Integer.parseInt(label);
			}
			else {
				state = Integer.parseInt(tmpTable[0]);
			}
		}

		return state;
	}

	public static int deleteRep(String fatherId, ArrayList listRepId) {
		trace.println("deleteRep");
		int state = 0;
		
		int nbElement = listRepId.size();
		
		String[] bodyTable = new String[nbElement + 1];
		
		String [] tmpTable = null;
		
		
		// The parent id comes first, followed by the representation ids.
		bodyTable[0] = fatherId;

		for (int i=0 ; i < nbElement; i++) {
			bodyTable[i + 1] = (String) listRepId.get(i);
		}
		
		PAList listPAObjects = new PAList(PAList.STRING, bodyTable);
		
	    Hashtable paramTable = new Hashtable();
        Hashtable resTable = new Hashtable();

        paramTable.put("_Command", "XCAD_DelRep");
        paramTable.put("_ObjectList", (Object) listPAObjects);
        resTable.put("_Result", new String[1]);
        
        PortalAccessModel pam = vpmPAMServices.getPAM(); 
        pam.executeCommand("ManageRep", "Static_VPM1", 
                paramTable, resTable);
        tmpTable = (String []) resTable.get("_Result");
        
		// Only a state written before a colon is read: a bare number such as "3" leaves the result
		// 0, while "1:done" gives 1.
		if ((tmpTable != null) && (tmpTable.length > 0)) {
			int positionTrouve = tmpTable[0].indexOf(":");
			if(positionTrouve > 0) {
				state = Integer.parseInt(tmpTable[0].substring(0, positionTrouve));
			}
		}
		return state;
	}
}
