/*
 * Lists the relation names offered for a VPM part list and runs one of them against the backend,
 * returning the related objects as PELeaf entries. getRelationTypes picks the names from the
 * backend VPM level, and runCommand turns each name into a backend command plus an argument table.
 * runCommand looks the command up through a PortalAccessModel, executes it, and parses the answer
 * either from spec objects or from CSV-style result strings. On the CSV path, missing environments
 * are first added to the driver and each result's type is resolved through getTypeByUuid. Trace
 * output goes through println, which the flag set in the constructor gates.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF2;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages the list of supported relation types and issues a relation expand request
 * to the backend
 */
public class VPMRelationServices {
	/**
	 * Set once in the constructor; println prints only when this is true.
	 */
	private boolean isTraceActivated;
    
    /**
     * The "Trace Activated" line is printed whatever the flag is, because it uses System.out
     * directly instead of the gated println.
     */
    public VPMRelationServices(boolean isVerbose) {
    	//if verbose mode activated then print using system.out
    	System.out.println("\t Trace Activated = " + isVerbose);
    	isTraceActivated = isVerbose;
    }

    /**
     * Defines the set of supported relations for a particular portalUID,
     * depending on the VPM level of the backend.
     * @param puid -- the object whose relations are listed
     * @return -- the supported relation names, empty if none
     */

    public String[] getRelationTypes(PortalUID puid) {
        // Default result: any object that is not a Classic VPM1 PART_LIST gets an empty array,
        // never null.
        String[] rels = new String[] {};

        // The names built below must match the branches in runCommand, which turns each of them
        // into a backend command.
        if ((puid.getAdapter().equals("Classic VPM1")) && (puid.getType().equals("PART_LIST"))) {
            String relNameGetParent = "GetParent";
            String relNameGetChildren = "GetChildren";
            String relNameGetWhereUsed = "GetWhereUsed";
            String relNameGetWhereUsedUntilRoot = "GetWhereUsedUntilRoot";

            String relNamePrevious = "GetPreviousVersion";
            String relNameNext = "GetNextVersion";
            String relNameGetDetailedPart = "GetDetailedPart";
            String relNameAllParts = "GetAllComponent";

            // Get the VPM Level
            String versionVPM = vpmDataServices.getVPMLevel();

            // The tiers are chosen by the comparator's result code: 2 against 01.05.10 gives one
            // name, 2 against 01.05.18 gives four, and anything else gives all eight.
            if (versionComparator.compare(versionVPM, "01.05.10") == 2)
            {
                String[] values = {relNameGetParent};
                rels = values;
            } else if (versionComparator.compare(versionVPM, "01.05.18") == 2)
            {
                String[] values = {relNameGetParent, relNameGetChildren, relNameGetWhereUsed, relNameGetWhereUsedUntilRoot};
                rels = values;
            } else
            {
                String[] values = {relNameGetParent, relNameGetChildren, relNameGetWhereUsed, relNameGetWhereUsedUntilRoot, relNamePrevious, relNameNext, relNameGetDetailedPart, relNameAllParts};
                rels = values;
            }
        }
        return rels;
    }

    /**
     * Returns the relations of an object as a returnValue filled with PELeaf objects.
     * @param theDriver -- in
     * @param puid -- in
     * @param relationType -- in
     * @return -- out
     */
    public returnValue getRelations(Driver theDriver, PortalUID puid, String relationType) {
        // Just delegates, so the relation name is passed on unchanged as the command name.
        return runCommand(theDriver, puid, relationType);
    }

    /**
     * Runs a command and returns an array of PELeaf.
     *
     * @param theDriver  The driver used to resolve types and environments of the answer.
     * @param puid       Contains environment and database ID of the object the calling app wants its relations
     * @param commandName   The relation to run, translated into a command found in the list of
     *                   available commands for the object.
     * @return filled-in returnValue
     */
    private returnValue runCommand(Driver theDriver, PortalUID puid, String commandName) {
        // Stays null until a result is built; every path that reaches the final return assigns it.
        returnValue rv = null;
        // Overwritten below from the VPM level, so this initial value is never used.
        boolean isCSVrequired = true;

        //Built classes declaration
        PACommandIF theCOMOnObject = null;
        PAResult theRSTFromPA = null;
        
        // the hArgs dictionary
        Hashtable hArgs = new Hashtable();
        // Each branch maps a public relation name to a backend command plus arguments. For
        // example, GetNextVersion sets _RelationType to CATHIS and runs GetChildren, so the lookup
        // uses "GetChildren.SU" and expects the tag "GetChildrenTag". Names matching no branch are
        // sent unchanged.
        if (commandName.equals("GetChildren") || commandName.equals("GetParent")) {
            String relType = "CATASS";
            hArgs.put("_RelationType", relType);

        } else if (commandName.startsWith("GetWhereUsed")) {
                // Both where-used variants share the GetWhereUsed command and differ only in the
                // _UntilRoot flag.
                if (commandName.equals("GetWhereUsedUntilRoot")) {
                	hArgs.put("_UntilRoot", "True");
                } else {
                	hArgs.put("_UntilRoot", "False");
                }
                // The rename must happen after the flag is chosen, because the check above still
                // needs the original name.
                commandName = "GetWhereUsed";

        } else if (commandName.equals("GetNextVersion")) {
            String relType = "CATHIS";
            hArgs.put("_RelationType", relType);
            // Version history reuses the parent/child commands with the CATHIS relation type, so
            // next version maps to children.
            commandName = "GetChildren";
        } else if (commandName.equals("GetPreviousVersion")) {
            String relType = "CATHIS";
            hArgs.put("_RelationType", relType);
            // Previous version maps to the parent command with the same CATHIS relation type.
            commandName = "GetParent";
        } else if (commandName.equals("GetAllComponent")) {
            String relType = "All";
            hArgs.put("_ComponentAnalysis", relType);
            // Both component relations share GetComponent and are told apart only by
            // _ComponentAnalysis.
            commandName = "GetComponent";
        } else if (commandName.equals("GetDetailedPart")) {
            String relType = "Detailed";
            hArgs.put("_ComponentAnalysis", relType);
            commandName = "GetComponent";
        }

        // CSV output is requested only when the comparator returns 1 for the backend level against
        // 01.05.17. This flag also decides which answer parser runs further down.
        isCSVrequired = (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.17") == 1) ? true: false;                            
        println("CSVFormatRequired = " + isCSVrequired);

        // The mask is only sent with the CSV format. Without CSV, neither _CSVFormat nor _mask is
        // added.
        if (isCSVrequired) {
            hArgs.put("_CSVFormat", "True");

            // Complete mask only when both the mask and the XML query settings are on
            boolean isComplete = vpmSettingsServices.isMaskRequired();
            if ((vpmSettingsServices.isXMLQueryRequired()) && (isComplete)) {
                hArgs.put("_mask", "COMPLETEMASK");
            } else {
                hArgs.put("_mask", "RESULTMASK");
            }
        }

        // Add the vpm uuid
        String uuid = puid.getID();
        // The backend receives the object's database ID as _VpmUuid. The same ID is also used
        // below to look up the command.
        hArgs.put("_VpmUuid", uuid);
        // The driver is looked up in the registry by adapter name and may be absent.
        Driver driver = (Driver)WSRegisterManager.getRegisterManager().getDatas(puid.getAdapter());
        // When no driver is registered, the adapter name itself is used as the PortalAccessModel
        // name.
        PortalAccessModel pam = vpmPAMServices.getPAM((driver != null) ? driver.getName() : puid.getAdapter());
        
        // Commands are looked up by the mapped name with the ".SU" suffix, for the object's type
        // and environment.
        theCOMOnObject = pam.getCommandOnObject(uuid, puid.getType(), puid.getEnvironment(), commandName + ".SU");
 		println(" env = " + puid.getEnvironment());
		println(" type = " + puid.getType());
 		println(" command tag = " + theCOMOnObject.getTag());   
 		// A tag other than the mapped name plus "Tag" means the lookup did not find this command.
 		// Error code 1 is returned before anything runs.
 		if (!theCOMOnObject.getTag().equals(commandName + "Tag")) {
            // The selected command does not exist
            println("\t ERROR / "+commandName+"_CommandNotFound");
            return new returnValue(null, 1, commandName + "_CommandNotFound");
        }
        // get the command key
        Hashtable hPrivateAttributes = ((PACommand) theCOMOnObject).getHiddenAttributes();
        // The backend call needs the _commandKey from the command's hidden attributes, so a
        // missing table is reported as a wrong definition.
        if (hPrivateAttributes == null) {
            println("\t ERROR / "+commandName+"_WrongCommandDefinition");
            return new returnValue(null, 1, commandName + "_WrongCommandDefinition");
        } else {
            println("hiddenAttributes size = " + hPrivateAttributes.size());
            //add the command key
            String sCommandKey = (String) hPrivateAttributes.get("_commandKey");
            println("_commandKey = " + sCommandKey);
            // If the hidden attributes have no _commandKey, the cast gives null and null is put
            // here.
            hArgs.put("_commandKey", sCommandKey);
        }

        //Run command - vector construction
        try {
            // All the parameters are added to the hArgs dictionary
            println(" >> Before pamod.executeCommand()");
            println(" hArgs = "+hArgs);
            println("\n");
    		// A waiting cursor is shown from here on, so each exit below, whether error, success
    		// or exception, hides it again.
    		CommonSupport.showWaitingCursor();
            theRSTFromPA = pam.executeCommand(hArgs);
            
            println(" getShortMessage() = " + theRSTFromPA.getShortMessage());
            println(" getLongMessage() = " + theRSTFromPA.getLongMessage());
            // A nonzero backend error code is passed back as-is, with the long message and no
            // leaves.
            if (theRSTFromPA.getError() != 0) {
                // the command has returned an error
                //hide waiting cursor (if set)
                CommonSupport.hideWaitingCursor();

                return new returnValue(null, theRSTFromPA.getError(), theRSTFromPA.getLongMessage());
            }

            // Convert the answer into PELeaf objects

            PELeaf[] arrayPeleaves = null;
            // The answer object is read as spec attributes, and the parsing below dispatches on
            // their attribute names.
            CATISpecAttrAccess theSPCData = (CATISpecAttrAccess) theRSTFromPA.getObject();
            CATISpecAttrKey[] attrKeyArray = theSPCData.listAttrKeys();

            Vector PEleavesArray = new Vector();

           // Without CSV, the leaves come directly from spec objects in the first _FathersList or
           // _ChildrenList attribute. If neither attribute is present, arrayPeleaves stays null
           // and the call reports "Inconsistent Data".
           if (!isCSVrequired) {

                for (int i = 0; i < attrKeyArray.length; i++) {
                    String attrName = attrKeyArray[i].getName();
                    println("attrName =" + attrName);
                    // Attributes with other names are skipped.
                    if ((attrName.equals("_FathersList")) || (attrName.equals("_ChildrenList"))) {

                        // Retrieve the list (attribute type 64)
                        if ((attrKeyArray[i].getType() == 64)) {
                            // Each list entry is converted to a PELeaf, and entries that convert
                            // to null are dropped.
                            int listSize = theSPCData.getListSize(attrKeyArray[i]);
                            println("listSize = " + listSize);
                            for (int j = 0; j < listSize; j++) {
                                CATISpecObject tmpSpec = theSPCData.getSpecObject(attrKeyArray[i], j);
                                println("\t tmpSpec name = " + tmpSpec.getName());
                                PELeaf pel = vpmDataServices.fromSPCToPELeaf(tmpSpec);
                                
                                if (pel != null) {
                                    PEleavesArray.addElement(pel);                                    
                                }
                            }
                        }
		                // PELeaf array creation
		                 
		                arrayPeleaves = new PELeaf[PEleavesArray.size()];
		                // The array is built even when the list type does not match, so a matching
		                // attribute with another type still yields an empty, successful result.
		                PEleavesArray.copyInto(arrayPeleaves);                                    
			            // Only the first matching attribute is used.
			            break;
                    } 
                }
           } else {
                // Both lists must be found and non-empty. Otherwise arrayPeleaves stays null and
                // the result is "Inconsistent Data".
                CATStringList environmentList = null;
                CATStringList resultList = null;

                // Retrieve environment values and query values in order to build the pertinent queryData
                for (int i = 0; i < attrKeyArray.length; i++) {
                    String attrName = attrKeyArray[i].getName();
                    if ((attrName.equals("_FathersList")) || (attrName.equals("_ChildrenList"))) {
                        // Retrieving the RstStringList
                        if (attrKeyArray[i].getType() == 64) {
                        	resultList = theSPCData.getStringList(attrKeyArray[i]);
                        }
                    } else if (attrName.equals("_EnvironmentList")) {
                        if (attrKeyArray[i].getType() == 64) {
                        	environmentList = theSPCData.getStringList(attrKeyArray[i]);
                        }                        
                    }
                }

                // The result strings may refer to environments the driver has not loaded yet.
                // Those environments must be created before the objects' types and environments
                // are resolved.
                if ((environmentList != null) && (resultList != null) && (environmentList.size() > 0) && (resultList.size() > 0)) {
                    // Update the driver wrt environments
		            EnvironmentIF2 envdata = (EnvironmentIF2)theDriver.getEnvironmentIF();
			        // Driver environments are matched in the form "CATCON:All:<environment>". A
			        // positive locate result is treated as already loaded.
			        String[] driverEnvironment = envdata.getEnvironmentList();
			        CATStringList availableEnvs = new CATStringList(driverEnvironment);
                    for (int j = 0; j < environmentList.size(); j++) {
                        if (availableEnvs.locate("CATCON:All:" + (String) environmentList.get(j)) > 0) {
                            println(" The environment " + environmentList.get(j) + " is already loaded");
                        } else {
                            println(" Adding the missing environment = " + environmentList.get(j));
				           	envdata.createContext("CATCON", "All", (String) environmentList.get(j));
                        }
                    }

                    // Each result string is parsed separately, and the leaves from all of them are
                    // gathered into resultVect.
                    QueryServices qs = new QueryServices();
                    Vector resultVect = new Vector();

                    //
                    // Iterate through the RstStringList 
                    // 
                    for (int k = 0; k < resultList.size(); k++) {
                        println(" ");
                        println(" ----");
                        println("resultList [" + k + "]=" + resultList.get(k));

                        // Parse the result string
					   	Hashtable csvData = qs.parseXml((String) resultList.get(k));
                        // The parsed table holds the column titles under _title and the rows under
                        // _result.
                        Vector titles = (Vector) csvData.get("_title");
                        Vector results = (Vector) csvData.get("_result");
			            // The uuid is taken from the last column of the first row only, so one
			            // type and one environment apply to every row of this result string.
			            Vector firstObject = (Vector) results.elementAt(0);                            
                        // Create a CDMAUuid object from the uuid value
                        CDMAUuid cdmaUuid = vpmDataServices.toCDMAUuid((String) (firstObject.lastElement()));
					   	// rv is reused for the type lookup. It is replaced by the final result
					   	// below, so a lookup error only causes this result string to be skipped.
					   	rv = getTypeByUuid(theDriver,cdmaUuid.getCatab());
					   	println(" Error = " + rv.getErrorCode() + ", Status = " + rv.getStatus());
					   	PELeaf[] typeAsPel = rv.getReturnValues();
                        // Result strings whose type cannot be resolved contribute no leaves.
                        if (typeAsPel!= null) {
                            
                            // Retrieving the type value from the PEleaf array
                            PELeaf pelType = typeAsPel[0];
                            // getTypeByUuid places a PEType as the single element, so this cast
                            // holds whenever the array is non-null.
                            PEType theType = (PEType) pelType;
                             
                            String env = cdmaUuid.getEnv();
                            println(" environment = [" + env + "],\t objectType = [" + theType.getName() + "]");

                            // Every row of this result string is converted with the same type and
                            // environment.
                            PELeaf[] aLeaf = vpmDataServices.fromAttributesToPELeaf(titles, results, theType, env);
                            for (int l = 0; l < aLeaf.length; l++) {
                                resultVect.addElement(aLeaf[l]);
                            }
                        }
                    }
	                // Final construction
	                arrayPeleaves = new PELeaf[resultVect.size()];
	                resultVect.copyInto(arrayPeleaves);                                   
                }
            }
           // A null array means no usable answer was found. An empty array is still success, with
           // code 0 and "OK".
           if (arrayPeleaves != null) {
                rv = new returnValue(arrayPeleaves, 0, "OK");
           } else {
                rv = new returnValue(arrayPeleaves, 1, "Inconsistent Data");                
           }
			// hide waiting cursor
		   CommonSupport.hideWaitingCursor();
        } catch (CATSpecException cse) {
			//hide waiting cursor (if set)
			CommonSupport.hideWaitingCursor();
			// Spec and portal-access failures are printed and returned as error code 1 with the
			// exception message.
			cse.printStackTrace();
            rv = new returnValue(null, 1, cse.getMessage());
        } catch (PortalAccessException pae) {
			//hide waiting cursor (if set)
			CommonSupport.hideWaitingCursor();
			pae.printStackTrace();
            rv = new returnValue(null, 1, pae.getMessage());
        }
        // Returns either the leaves with code 0 or a null array with a nonzero code.
        return rv;
    }
    
    /**
     * Finds the driver type whose name equals the identifier of a "default" uuid built from catab.
     * The first match wins, and a type with no source driver gets this driver as its source. The
     * result is one PEType with code 0 or error 1 "No Type Associated".
     */
    private returnValue getTypeByUuid(Driver theDriver, String catab) {
		println(" getTypeByUuid / theDriver = [" + theDriver.getName() + "],\t catab = [" + catab + "]");
		//
    	returnValue rv = null;
		PEType peType = null;
		// Uuid from Catalog 
		defaultUuidImpl theUuid = new defaultUuidImpl("default", catab);

		// Look for the driver type whose name matches the uuid ident
		PEType [] peTypesList = theDriver.getMetadataIF().getTypes();
		for (int i=0; i < peTypesList.length; i++) {
			println("\t types[" + i + "] : Name = " + peTypesList[i].getName() + " / ident = " + theUuid.getIdent());
			// Name matching is exact and case-sensitive.
			if (theUuid.getIdent().equals(peTypesList[i].getName())) {
						  			
				peType = peTypesList[i];
				// An existing source driver is left unchanged.
				if (peType.getFrom() == null) {
					peType.setFrom(theDriver);
				}
				break;
			}
		}
		// Building a returnValue
		if (peType == null) {
			// An empty type list or no matching name ends here.
			rv = new returnValue(null, 1, "No Type Associated");	
		} else {
			PELeaf [] theArray = new PELeaf[]{peType};
			rv = new returnValue(theArray, 0, "OK");
		}
		return rv;    	
   }
    
    /**
     * Gated trace output. Nothing is printed unless verbose mode was requested in the constructor.
     */
    private void println(Object obj) {
    	if (isTraceActivated) {
    		System.out.println (obj);
    	}
    }
}
