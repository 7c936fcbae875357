/*
 * Caches the server's type table in static fields shared by every instance, where the same index
 * in the parallel Init arrays gives one row of environment, basic type and real type, with their
 * aliases and a visibility flag. The first constructor call runs load(), which fills those arrays
 * from the VDO_GetAllLists command, builds the custom search, MVA rule and tab parsers from XML
 * strings in the same result, then calls sort() and marks the data as loaded. sort() stores row
 * indexes, not strings, in its Vectors. Each keyed getListOf...From... method maps its key to an
 * index Vector and reads the wanted column, names or aliases, from the Init arrays. The other
 * methods answer search questions from the parsers, expose global flags and give the current user
 * name. setLoaded(false) makes the next constructor fetch and rebuild everything.
 */
package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.CustomSearchXMLParser;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.MVADataNode;
import com.lanvebex.vpm.singleIDL.command.MVARulesXMLParser;
import com.lanvebex.vpm.singleIDL.command.ParseDataNode;
import com.lanvebex.vpm.singleIDL.command.VPMIdentityCardTabsXMLParser;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ENOVTypesManager {
	
    /**
     * Load means Sort
     */
    private static boolean isLoaded = false;
    /**
     * Parallel arrays filled by load(): index i across InitEnvironments, InitBasicTypes,
     * InitRealTypes, their alias arrays and InitVisibility describes one row. sort() loops to the
     * length of InitEnvironments and indexes the others with the same index, so all of them must
     * be at least that long.
     */
    private static String [] InitEnvironments = null;
    private static String [] InitEnvironmentsAlias = null;
    private static String [] InitBasicTypes = null;
    private static String [] InitBasicTypesAlias = null;
    private static String [] InitRealTypes = null;
    private static String [] InitRealTypesAlias = null;
    /**
     * A value of 1 marks a row as visible; only such rows enter
     * iGetListOfEnvironmentsFromBasicType and iGetListOfRealTypesFromBTAndEnv.
     */
    private static int [] InitVisibility = null;
    
    /**
     * Maps each real type to its boxed row index; if a real type appears in several rows, the last
     * row wins because each later put replaces the earlier value.
     */
    private static Hashtable iComputeBasicTypeAndEnvironment = new Hashtable();
    
    /**
     * Distinct basic types in first-seen row order; the alias at the same position comes from the
     * row that first introduced that basic type.
     */
    private static String [] iListOfBasicTypes;
    private static String [] iListOfBasicTypesAlias;
    
    /**
     * Distinct environments in first-seen row order, aligned position by position with the aliases
     * of the rows that introduced them.
     */
    private static String [] iListOfEnvironments;
    private static String [] iListOfEnvironmentsAlias;

    /**
     * Environment to Vector of row indexes, one per distinct basic type in that environment,
     * keeping the earliest row for each, visible or not.
     */
    private static Hashtable iGetListOfBasicTypesFromEnvironment = new Hashtable();
    /**
     * Environment to Vector of every row index in that environment, in row order, invisible rows
     * included.
     */
    private static Hashtable iGetListOfRealTypesFromEnvironment = new Hashtable();

    /**
     * Basic type to Vector of all its row indexes, visible or not.
     */
    private static Hashtable iGetListOfRealTypesFromBasicType = new Hashtable();
    /**
     * Visible basic type to Vector of row indexes, one per distinct environment, earliest row
     * kept.
     */
    private static Hashtable iGetListOfEnvironmentsFromBasicType = new Hashtable();
    /**
     * Key is the environment string directly followed by the basic type string; value is the
     * Vector of visible row indexes for that pair.
     */
    private static Hashtable iGetListOfRealTypesFromBTAndEnv = new Hashtable();
    
    /**
     * Real type to basic type string; as with iComputeBasicTypeAndEnvironment, the last row for a
     * repeated real type wins.
     */
    private static Hashtable getBasicType = new Hashtable();

    private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");
    private static Trace PerfoTrace = Trace.getInstance("Performance");
    private static Trace SSOTrace = Trace.getInstance("SSO");

    /**
     * Static, so one value holds for every instance; load() sets it from searchcatlet.properties
     * and setCaseUnsensitive can override it until the next load.
     */
    private static boolean isCaseUnsensitive = false;
    /**
     * Filled by load() from VDO_GetCurrentUser, or lazily by getCurrentUser() while still null.
     */
    private static String currentUser = null;
    
    /**
     * Static, so setGetAllVersions called on any instance changes the value every instance sees.
     */
    private static boolean isGetAllVersions = false;
    
    /**
     * Each parser is built by load() from an XML string in the VDO_GetAllLists result; when its
     * string is absent or its server flag is off it keeps its earlier value, which is null before
     * any build.
     */
    private static CustomSearchXMLParser oCustomSearchXMLParser = null;
    private static MVARulesXMLParser oMVARulesXMLParser = null;
    private static VPMIdentityCardTabsXMLParser oIdentityCardTabsXMLParser = null;
    
    /**
     * Only the first instance, or the first after setLoaded(false) or a load that did not
     * complete, calls load(). Later instances reuse the static tables, and the trace then reports
     * a time close to zero.
     */
    public ENOVTypesManager () {
    	CommandTrace.println("ENOVTypesManager()");
    	long startTime = new Date().getTime();
        if (isLoaded == false ){
            load();
        }
        long endTime = new Date().getTime();
        long deltaTime = endTime - startTime;
        PerfoTrace.println("Load and sort of all types : "+ deltaTime + " ms");
    }

    /**
     * Steps run in this order: the properties file sets the case flag, VDO_GetAllLists fills the
     * Init arrays and parsers, sort() runs only after every array is assigned, and
     * VDO_GetCurrentUser runs last whatever the first command returned.
     */
    private void load () {
        try {
            // Only the exact string true enables case insensitivity; the default false and any
            // other value, such as TRUE, clear it. If reading the file throws IOException, the
            // flag keeps its previous value.
            ExtendedProperties catletProperties = new ExtendedProperties("searchcatlet.properties");
            String propValue = new String("");
            if (catletProperties != null) {
                propValue = catletProperties.getProperty("ENOVDefaultCaseInsensitive", "false");
            }
            if (propValue.equals("true"))
                isCaseUnsensitive= true;
            else
                isCaseUnsensitive= false;
        } catch (IOException ioe) {

        }
        CommandTrace.println("ENOVTypesManager.load() calling VDO_GetAllLists");
        // When execute returns false nothing is filled and isLoaded stays false, so the next
        // constructor call tries again; the Init arrays keep whatever an earlier load stored.
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetAllLists");
		if (!command.execute()) {  
            CommandTrace.println("VDO_GetAllLists : error at server" );
        } else {
        
        try {
			// If any of these reads throws ENOVNoSuchDefinitionException, the rest of the block,
			// sort() included, is skipped and isLoaded stays false, while arrays already assigned
			// keep their new values.
			CATStringList temp = command.getStringListResult("environments");
			// environment data 
			InitEnvironments = new String[temp.size()];
			InitEnvironments = (String[]) temp.toArray(InitEnvironments);
            // environment alias
            temp = command.getStringListResult("envaliases");
            InitEnvironmentsAlias = new String[temp.size()];
            InitEnvironmentsAlias = (String[]) temp.toArray(InitEnvironmentsAlias);
            // basic type data              
            temp = command.getStringListResult("basictypes");
            InitBasicTypes = new String[temp.size()];
            InitBasicTypes = (String[]) temp.toArray(InitBasicTypes);
            // basic type alias
            temp = command.getStringListResult("basicaliases");
            InitBasicTypesAlias = new String[temp.size()];
            InitBasicTypesAlias = (String[]) temp.toArray(InitBasicTypesAlias);
            // real type data              
            temp = command.getStringListResult("realtypes");
            InitRealTypes = new String[temp.size()];
            InitRealTypes = (String[]) temp.toArray(InitRealTypes);
            // real type alias
            temp = command.getStringListResult("realaliases");
            InitRealTypesAlias = new String[temp.size()];
            InitRealTypesAlias = (String[]) temp.toArray(InitRealTypesAlias);
			// visibility
			CATIntList vis = command.getIntListResult("visibility");
			InitVisibility = new int[vis.size()];
			InitVisibility = vis.toArray(InitVisibility);
			// Custom Search info
			String customSearch = command.getStringResult("CustomSearch");
			if(customSearch != null && customSearch != "")
			{
				oCustomSearchXMLParser = new CustomSearchXMLParser(customSearch);
			}
			// MVA
			if(ENOVServerFlags.isMVAUsabilityActivated()){
				String MVARulesXML = "";
				customSearch = command.getStringResult("MVARules");
				if(customSearch != null && customSearch != "")
				{
					oMVARulesXMLParser = new MVARulesXMLParser(customSearch);
				}
			}
			
			// identity card tabs chosen by editor
			if(ENOVServerFlags.isChooseTabsByEditorActivated()){
				VPMIdentityCardTabsXMLParser oChooseTabsParser = null;
				customSearch = command.getStringResult("ChooseTabs");
				if (customSearch != null) {					
					oIdentityCardTabsXMLParser = new VPMIdentityCardTabsXMLParser() ;					
					oIdentityCardTabsXMLParser.setXMLDataFromServerAndParse(customSearch);
				}
			}
			
			// isLoaded becomes true only after sort() returns, so a failure before this point
			// makes the next instance reload.
			this.sort();
            isLoaded = true;
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
        }
        }
        
        // Runs even when VDO_GetAllLists failed; on a false result or any exception currentUser is
        // left unchanged, and getCurrentUser() can fall back to the logon event.
        try {
        	SSOTrace.println("SSO: ENOVTypesManager.load() calling VDO_GetCurrentUser");
            ENOVIAppCommand command2 = ENOVAppCommandFactory.createCommand("VDO_GetCurrentUser");
        	if (!command2.execute()) {  
                SSOTrace.println("SSO: VDO_GetCurrentUser : error at server" );
            } else {
                currentUser = command2.getStringResult("currentuser");
                SSOTrace.println("SSO: VDO_GetCurrentUser returned "+currentUser);
            }
        } catch (Exception e) {
            SSOTrace.println("SSO: VDO_GetCurrentUser KO....use CommonSupport as temporary fix in getCurrentUser().");
        }

    }
    
    /**
     * Builds every lookup table in one pass over the rows; tables are cleared first, so a
     * repeated load rebuilds them from the new rows.
     */
    private void sort() {
    	CommandTrace.println("ENOVTypeManager.sort()");
    	iComputeBasicTypeAndEnvironment.clear();
    	getBasicType.clear();
    	iGetListOfRealTypesFromEnvironment.clear();
    	iGetListOfBasicTypesFromEnvironment.clear();
    	iGetListOfRealTypesFromBasicType.clear();
    	iGetListOfEnvironmentsFromBasicType.clear();
    	iGetListOfRealTypesFromBTAndEnv.clear();
    	// These Vectors collect distinct basic types and environments in first-seen order, alias
    	// beside name, and are copied into the four iListOf arrays after the loop.
    	Vector vBasicTypes = new Vector();
       	Vector vBasicTypesAlias = new Vector();
       	Vector vEnvs = new Vector();
       	Vector vEnvsAlias = new Vector();
       	
    	// Worked example with rows 0 (E1,B1,R1), 1 (E1,B1,R2) and 2 (E1,B2,R3), all visible: real
    	// types of E1 are indexes 0,1,2; basic types of E1 are 0 and 2, since row 1 repeats B1;
    	// real types of B1 are 0 and 1; environments of B1 are just 0; key E1B1 holds 0 and 1.
    	for (int index = 0, size = InitEnvironments.length;index<size; index++) {
             CommandTrace.println("Internal: " + InitEnvironments[index] + "  " + InitBasicTypes[index] + "  " + InitRealTypes[index]);
             CommandTrace.println("External: " + InitEnvironmentsAlias[index] + "  " + InitBasicTypesAlias[index] + "  " + InitRealTypesAlias[index]+"\n");
    	     	     
    	     	     // A later row with the same real type overwrites this index, and the
    	     	     // getBasicType entry below in the same way.
    	     	     iComputeBasicTypeAndEnvironment.put(InitRealTypes[index], new Integer(index));
    	     	     getBasicType.put(InitRealTypes[index], InitBasicTypes[index]);
    	     	     
    	     	     
    	         // Get the list of BasicTypes
    	         if (vBasicTypes.contains(InitBasicTypes[index]) == false){
    	             // contains is a linear scan, so each row costs time in proportion to the
    	             // distinct basic types found so far; the alias of the first row is the one
    	             // kept.
    	             vBasicTypes.addElement(InitBasicTypes[index]);
    	             vBasicTypesAlias.addElement(InitBasicTypesAlias[index]);
		}
    	         // Get the list of Environments
    	         if (vEnvs.contains(InitEnvironments[index]) == false){
    	             vEnvs.addElement(InitEnvironments[index]);
    	             vEnvsAlias.addElement(InitEnvironmentsAlias[index]);	             
			}

    	     	     // Get the RealTypes for an Environment
	     	     // --> iGetListOfRealTypesFromEnvironment
		           if (iGetListOfRealTypesFromEnvironment.containsKey(InitEnvironments[index])== false){
		               Vector vListOfRealTypes = new Vector();
		               vListOfRealTypes.addElement(new Integer(index));
    	     	           iGetListOfRealTypesFromEnvironment.put(InitEnvironments[index], vListOfRealTypes);
                  } else {
		               Vector vListOfRealTypes = (Vector)iGetListOfRealTypesFromEnvironment.get(InitEnvironments[index]);
                     vListOfRealTypes.addElement(new Integer(index));
		               iGetListOfRealTypesFromEnvironment.put(InitEnvironments[index], vListOfRealTypes);
    	     	     }
		     				

		     			// Get the basic types for an Environment, each basic type only once
		     			// --> iGetListOfBasicTypesFromEnvironment
		              if (iGetListOfBasicTypesFromEnvironment.containsKey(InitEnvironments[index])== false){             	 
		     			   	  Vector vListOfBasicTypes = new Vector();
		                 vListOfBasicTypes.addElement(new Integer(index));
		              	 iGetListOfBasicTypesFromEnvironment.put(InitEnvironments[index], vListOfBasicTypes);
		              } else {
		              	 Vector vListOfBasicTypes = (Vector)iGetListOfBasicTypesFromEnvironment.get(InitEnvironments[index]);
		              	 // find becomes 0 as soon as an index already listed for this environment
		              	 // has the same basic type, which ends the loop and skips the add, so each
		              	 // basic type keeps only its earliest row.
		              	 int find = 1;
		              	 int maxplage = vListOfBasicTypes.size();
		              	 for( int i=0; (i<maxplage && find!=0); i++) {
		              	 	  String basic = InitBasicTypes[((Integer)vListOfBasicTypes.elementAt(i)).intValue()];
		              	 	  if(InitBasicTypes[index].equals(basic))
		              	 	  	find=0;
		              	 }
		              	 if(find!=0)
		              	 {
                     vListOfBasicTypes.addElement(new Integer(index));
		              	 	 iGetListOfBasicTypesFromEnvironment.put(InitEnvironments[index], vListOfBasicTypes);
		              	 }		              	 
		              }
		     			
		     			
		     			// Get the real types for a basictype
		     			// --> iGetListOfRealTypesFromBasicType
		          if (iGetListOfRealTypesFromBasicType.containsKey(InitBasicTypes[index])== false){
		          	      Vector vListOfRealTypesFromBasicType = new Vector();
		                  vListOfRealTypesFromBasicType.addElement(new Integer(index));
		          	   iGetListOfRealTypesFromBasicType.put(InitBasicTypes[index], vListOfRealTypesFromBasicType);
		          } else {
		          	      Vector vListOfRealTypesFromBasicType = (Vector)iGetListOfRealTypesFromBasicType.get(InitBasicTypes[index]);
                        vListOfRealTypesFromBasicType.addElement(new Integer(index));
		          	   iGetListOfRealTypesFromBasicType.put(InitBasicTypes[index], vListOfRealTypesFromBasicType);
		          }

		     			// Get the environments for a visible basictype, each environment only once
		     			// --> iGetListOfEnvironmentsFromBasicType
		     			if(InitVisibility[index] == 1){
		           // Invisible rows are left out entirely, so a basic type with no visible row
		           // gets no entry here.
		           if (iGetListOfEnvironmentsFromBasicType.containsKey(InitBasicTypes[index])== false){
		       			Vector vListOfEnvFromAABasicType = new Vector();
		                      vListOfEnvFromAABasicType.addElement(new Integer(index));
		       			iGetListOfEnvironmentsFromBasicType.put(InitBasicTypes[index], vListOfEnvFromAABasicType);
		       		} else {
		       			Vector vListOfEnvFromBasicType = (Vector)iGetListOfEnvironmentsFromBasicType.get(InitBasicTypes[index]);
		       			// Same earliest-row dedup as for basic types, here keeping one row index
		       			// per environment.
		       			int find = 1;
		              	int maxplage = vListOfEnvFromBasicType.size();
		              	for( int i=0; (i<maxplage && find!=0); i++) {
		              	 	  String envname = InitEnvironments[((Integer)vListOfEnvFromBasicType.elementAt(i)).intValue()];
		              	 	  if(InitEnvironments[index].equals(envname))
		              	 	  	find=0;
		              	 }
		              	 if(find!=0)
		              	 {
		                         vListOfEnvFromBasicType.addElement(new Integer(index));
		       			iGetListOfEnvironmentsFromBasicType.put(InitBasicTypes[index], vListOfEnvFromBasicType);
		              	 }
		       	}
		     			}
		     			
		     
		     			// Get the visible real types from an environment, basictype
		     			// --> iGetListOfRealTypesFromBTAndEnv
		     			if(InitVisibility[index] == 1){
		     			// For environment E1 and basic type B1 the key is E1B1; a reader must
		     			// build the same concatenation to find it.
		     			String sEnvAndBT = InitEnvironments[index]+InitBasicTypes[index];
 		            if (iGetListOfRealTypesFromBTAndEnv.containsKey(sEnvAndBT)== false){
		        			Vector vRealTypesFromBasicTpeAndEnv = new Vector();
		            vRealTypesFromBasicTpeAndEnv.addElement(new Integer(index));
		        			iGetListOfRealTypesFromBTAndEnv.put(sEnvAndBT, vRealTypesFromBasicTpeAndEnv);
		             } else {
		        			Vector vRealTypesFromBasicTpeAndEnv = (Vector)iGetListOfRealTypesFromBTAndEnv.get(sEnvAndBT);
                    vRealTypesFromBasicTpeAndEnv.addElement(new Integer(index));
		        iGetListOfRealTypesFromBTAndEnv.put(sEnvAndBT, vRealTypesFromBasicTpeAndEnv );
		      		}
		     			}
    	}
    	// recopy vector into string array
    	iListOfBasicTypes = new String[vBasicTypes.size()]; 
    	// New arrays are created on each sort, so arrays handed out earlier by the list getters
    	// keep their old contents.
    	vBasicTypes.copyInto(iListOfBasicTypes);
    	iListOfBasicTypesAlias = new String[vBasicTypesAlias.size()]; 
    	vBasicTypesAlias.copyInto(iListOfBasicTypesAlias);
    	iListOfEnvironments = new String[vEnvs.size()]; 
    	vEnvs.copyInto(iListOfEnvironments);
    	iListOfEnvironmentsAlias = new String[vEnvsAlias.size()]; 
    	vEnvsAlias.copyInto(iListOfEnvironmentsAlias);
    }

    public boolean isGetAllVersions() {
    	return isGetAllVersions;
    }

    public void setGetAllVersions(boolean isGetAllVersions) {
		ENOVTypesManager.isGetAllVersions = isGetAllVersions;
    }

    public boolean isCaseUnsensitive() {
    	return isCaseUnsensitive;
    }

    /**
     * Overrides the value read from the properties file for every instance, until the next load()
     * reads the file again.
     */
    public void setCaseUnsensitive(boolean isCaseUnsensitive) {
    	ENOVTypesManager.isCaseUnsensitive = isCaseUnsensitive;
    }

    /**
     * Returns environment, environment alias, basic type and basic type alias, in that order, from
     * the row recorded for the real type; for an unknown real type the array is still returned,
     * with all four entries null.
     */
    public String [] computeBasicTypeAndEnvironment( String arealtype){
    	CommandTrace.println("-> ENOVTypeManager.computeBasicTypeAndEnvironment( "+arealtype+" )");

	    String [] basicTypes = new String[4];     
	    Integer s = (Integer)iComputeBasicTypeAndEnvironment.get(arealtype);
	    if (s != null){
	    	 basicTypes[0] = InitEnvironments[s.intValue()];
	    	 basicTypes[1] = InitEnvironmentsAlias[s.intValue()];
	    	 basicTypes[2] = InitBasicTypes[s.intValue()];
	    	 basicTypes[3] = InitBasicTypesAlias[s.intValue()];
	    	 
	    	 CommandTrace.println("--->"+basicTypes[0] + " " + basicTypes[1] + " " + basicTypes[2] + " " + basicTypes[3]);
    	}
    	return basicTypes;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes what later callers see;
     * null until a sort() has run.
     */
    public String[] getListOfEnvironments() {
    	return iListOfEnvironments;
    }
    public String[] getListOfEnvironmentsAliases() {
    	return iListOfEnvironmentsAlias;
    }
    /**
     * Shares its array in the same way as getListOfEnvironments; position i matches position i of
     * getListOfBasicTypesAliases.
     */
    public String[] getListOfBasicTypes() {
    	return iListOfBasicTypes;
    }
    public String[] getListOfBasicTypesAliases() {
    	return iListOfBasicTypesAlias;
    }

	
	
    /**
     * Maps each stored row index for the environment to its real type, in row order and invisible
     * rows included; an unknown environment gives null, not an empty array.
     */
    public String[] getListOfRealTypesFromEnvironment(String anEnvironment) {
    	CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesFromEnvironment( "+anEnvironment+" )");

        String[] sListOfRealTypesFromEnvironment = null;
        Vector theList = (Vector)iGetListOfRealTypesFromEnvironment.get(anEnvironment);
    	if (theList != null){

    		int size = theList.size();
    	        sListOfRealTypesFromEnvironment = new String[size];
    	        
    	        int i = 0;
    	        Enumeration enumBT = theList.elements();
    	        while (enumBT.hasMoreElements()){
    	        	Integer j = ((Integer)enumBT.nextElement());
    	        	sListOfRealTypesFromEnvironment[i] = InitRealTypes[j.intValue()];
    	        	CommandTrace.println("---> "+sListOfRealTypesFromEnvironment[i]);
    	        	i++;
    	        }
        } 
        return sListOfRealTypesFromEnvironment;
    }
  
    /**
     * Walks the same index Vector as getListOfRealTypesFromEnvironment, so entry i here is the
     * alias of entry i there.
     */
    public String[] getListOfRealTypesAliasesFromEnvironment(String anEnvironment) {
    	CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesAliasesFromEnvironment( "+anEnvironment+" )");

        String[] sListOfRealTypesAliasesFromEnvironment = null;
        Vector theList = (Vector)iGetListOfRealTypesFromEnvironment.get(anEnvironment);
    	if (theList != null){

    		int size = theList.size();
    	        sListOfRealTypesAliasesFromEnvironment = new String[size];
    	        
    	        int i = 0;
    	        Enumeration enumBT = theList.elements();
    	        while (enumBT.hasMoreElements()){
    	        	Integer j = ((Integer)enumBT.nextElement());
    	        	sListOfRealTypesAliasesFromEnvironment[i] = InitRealTypesAlias[j.intValue()];
    	        	CommandTrace.println("---> "+sListOfRealTypesAliasesFromEnvironment[i]);
    	        	i++;
    	        }
        } 
        return sListOfRealTypesAliasesFromEnvironment;
    }
    
    /**
     * Yields each distinct basic type of the environment once, in the order it first appeared;
     * null for an unknown environment.
     */
    public String[] getListOfBasicTypesFromEnvironment(String anEnvironment) {
	CommandTrace.println("-> ENOVTypeManager.getListOfBasicTypesFromEnvironment( "+anEnvironment+" )");

        String[] sListOfBasicTypesFromEnvironment = null;
        Vector theList = (Vector)iGetListOfBasicTypesFromEnvironment.get(anEnvironment);
		if (theList != null){
            int size = theList.size();
                sListOfBasicTypesFromEnvironment = new String[size];
                
                int i = 0;
                Enumeration enumBT = theList.elements();
                while (enumBT.hasMoreElements()){
                	Integer j = ((Integer)enumBT.nextElement());
                	sListOfBasicTypesFromEnvironment[i] = InitBasicTypes[j.intValue()];
                	CommandTrace.println("---> "+sListOfBasicTypesFromEnvironment[i]);
                	i++;
                }
        }        
        return sListOfBasicTypesFromEnvironment;
    }
    /**
     * Aliases come from the row that first introduced each basic type, matching
     * getListOfBasicTypesFromEnvironment position by position.
     */
    public String[] getListOfBasicTypesAliasesFromEnvironment(String anEnvironment) {
    	CommandTrace.println("-> ENOVTypeManager.getListOfBasicTypesAliasesFromEnvironment( "+anEnvironment+" )");

        String[] sListOfBasicTypesAliasesFromEnvironment = null;
        Vector theList = (Vector)iGetListOfBasicTypesFromEnvironment.get(anEnvironment);
		if (theList != null){
			int size = theList.size();
                sListOfBasicTypesAliasesFromEnvironment = new String[size];

                int i = 0;
                Enumeration enumBT = theList.elements();
                while (enumBT.hasMoreElements()){
                	Integer j = ((Integer)enumBT.nextElement());
                	sListOfBasicTypesAliasesFromEnvironment[i] = InitBasicTypesAlias[j.intValue()];
                	CommandTrace.println("---> "+sListOfBasicTypesAliasesFromEnvironment[i]);
                	i++;
                }
        }
        return sListOfBasicTypesAliasesFromEnvironment;
    }


    /**
     * All rows of the basic type, visible or not, in row order, so a real type listed in several
     * rows of the basic type appears once per row; null for an unknown basic type.
     */
    public String[] getListOfRealTypesFromBasicType(String anBasicType) {
    	CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesFromBasicType( "+anBasicType+" )");

    	String[] sListOfRealTypesFromBT = null;
        Vector theList = (Vector)iGetListOfRealTypesFromBasicType.get(anBasicType);
    	if (theList != null){

    		int size = theList.size();
    	        sListOfRealTypesFromBT = new String[size];
    	        
    	        int i = 0;
    	        Enumeration enumBT = theList.elements();
    	        while (enumBT.hasMoreElements()){
    	        	Integer j = ((Integer)enumBT.nextElement());
    	        	sListOfRealTypesFromBT[i] = InitRealTypes[j.intValue()];
    	        	CommandTrace.println("---> "+sListOfRealTypesFromBT[i]);
    	        	i++;
    	        }
        }        
        
    	return sListOfRealTypesFromBT;
    }
    /**
     * Lines up with getListOfRealTypesFromBasicType position by position, since both read the same
     * Vector.
     */
    public String[] getListOfRealTypesAliasesFromBasicType(String anBasicType) {
    	CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesAliasesFromBasicType( "+anBasicType+" )");

    	String[] sListOfRealTypesAliasesFromBT = null;
        Vector theList = (Vector)iGetListOfRealTypesFromBasicType.get(anBasicType);
    	if (theList != null){

    		int size = theList.size();
    	        sListOfRealTypesAliasesFromBT = new String[size];
    	        
    	        int i = 0;
    	        Enumeration enumBT = theList.elements();
    	        while (enumBT.hasMoreElements()){
    	        	Integer j = ((Integer)enumBT.nextElement());
    	        	sListOfRealTypesAliasesFromBT[i] = InitRealTypesAlias[j.intValue()];
    	        	CommandTrace.println("---> "+sListOfRealTypesAliasesFromBT[i]);
    	        	i++;
    	        }
        }        
    	return sListOfRealTypesAliasesFromBT;
    }

	
    /**
     * Only visible rows count and each environment appears once; the result is null when the basic
     * type has no visible row.
     */
    public String[] getListOfEnvironmentsFromBasicType(String anBasicType) {
    	CommandTrace.println("-> ENOVTypeManager.getListOfEnvironmentsFromBasicType( "+anBasicType+" )");

    	String[] sListOfEnvsFromBT = null;
        Vector theList = (Vector)iGetListOfEnvironmentsFromBasicType.get(anBasicType);
    	if (theList != null){

    		int size = theList.size();
    	        sListOfEnvsFromBT = new String[size];
    	        
    	        int i = 0;
    	        Enumeration enumBT = theList.elements();
    	        while (enumBT.hasMoreElements()){
    	        	Integer j = ((Integer)enumBT.nextElement());
    	        	sListOfEnvsFromBT[i] = InitEnvironments[j.intValue()];
    	        	CommandTrace.println("---> "+sListOfEnvsFromBT[i]);
    	        	i++;
    	        }
        }        
    	return sListOfEnvsFromBT;
    }
    /**
     * Lines up with getListOfEnvironmentsFromBasicType position by position, since both read the
     * same Vector.
     */
    public String[] getListOfEnvironmentsAliasesFromBasicType(String anBasicType) {
    	CommandTrace.println("-> ENOVTypeManager.getListOfEnvironmentsAliasesFromBasicType( "+anBasicType+" )");

        String[] sListOfEnvsAliasesFromBT = null;
        Vector theList = (Vector)iGetListOfEnvironmentsFromBasicType.get(anBasicType);
    	if (theList != null){

    		int size = theList.size();
    	        sListOfEnvsAliasesFromBT = new String[size];
    	        
    	        int i = 0;
    	        Enumeration enumBT = theList.elements();
    	        while (enumBT.hasMoreElements()){
    	        	Integer j = ((Integer)enumBT.nextElement());
    	        	sListOfEnvsAliasesFromBT[i] = InitEnvironmentsAlias[j.intValue()];
    	        	CommandTrace.println("---> "+sListOfEnvsAliasesFromBT[i]);
    	        	i++;
    	        }
        }
        return sListOfEnvsAliasesFromBT;
    }

	
    /**
     * Reads the visible rows stored under the concatenated key and returns their real types in row
     * order, or null when the key is absent.
     */
    public String[] getListOfRealTypesFromBasicTypeAndEnvironment(String anBasicType, String anEnvironment) {
    	CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesFromBasicTypeAndEnvironment( "+anBasicType+" , "+anEnvironment+" )");

    	String[] sListOfRealTypesFromBTAndEnv = null;
    	// Every caller passes the environment first, so anBasicType holds the environment and this
    	// key is environment followed by basic type, the order sort() used to store it.
    	String sAABasicTypeAndEnv = anBasicType+anEnvironment;
    	
        Vector theList = (Vector)iGetListOfRealTypesFromBTAndEnv.get(sAABasicTypeAndEnv);
    	if (theList != null){

    		int size = theList.size();
    	        sListOfRealTypesFromBTAndEnv = new String[size];
    	        
    	        int i = 0;
    	        Enumeration enumBT = theList.elements();
    	        while (enumBT.hasMoreElements()){
    	        	Integer j = ((Integer)enumBT.nextElement());
    	        	sListOfRealTypesFromBTAndEnv[i] = InitRealTypes[j.intValue()];
    	        	CommandTrace.println("---> "+sListOfRealTypesFromBTAndEnv[i]);
    	        	i++;
    	        }

        }        
    	return sListOfRealTypesFromBTAndEnv;
    }
    /**
     * Builds the key in the same order as getListOfRealTypesFromBasicTypeAndEnvironment, so the
     * two results line up position by position.
     */
    public String[] getListOfRealTypesAliasesFromBasicTypeAndEnvironment(String anBasicType, String anEnvironment) {
    	CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesAliasesFromBasicTypeAndEnvironment( "+anBasicType+" , "+anEnvironment+" )");

        String[] sListOfRealTypesAliasesFromBTAndEnv = null;
    	String sAABasicTypeAndEnv = anBasicType+anEnvironment;
        Vector theList = (Vector)iGetListOfRealTypesFromBTAndEnv.get(sAABasicTypeAndEnv);
    	if (theList != null){

    		int size = theList.size();
    	        sListOfRealTypesAliasesFromBTAndEnv = new String[size];
    	        
    	        int i = 0;
    	        Enumeration enumBT = theList.elements();
    	        while (enumBT.hasMoreElements()){
    	        	Integer j = ((Integer)enumBT.nextElement());
    	        	sListOfRealTypesAliasesFromBTAndEnv[i] = InitRealTypesAlias[j.intValue()];
    	        	CommandTrace.println("---> "+sListOfRealTypesAliasesFromBTAndEnv[i]);
    	        	i++;
    	        }
        }        
    	return sListOfRealTypesAliasesFromBTAndEnv;
    }

    /**
     * Three instance types return their own name before the table is consulted; any other real
     * type gets the basic type from its last row, or null when unknown. A null argument throws
     * NullPointerException at the first equals call.
     */
    public String getBasicType(String arealType) {
        if (arealType.equals("ENOVIA_VPMItemInstance"))
            return arealType;
        if (arealType.equals("VPMBOPartInstance"))
            return arealType;
        if (arealType.equals("VPMBOProductInstance"))
            return arealType;
        return (String)getBasicType.get(arealType);
    }
    
    /**
     * Static and lazy: while currentUser is null, the first call takes the logon user name in
     * upper case and caches it, until a later successful VDO_GetCurrentUser call replaces it.
     */
    public static String getCurrentUser() {
        if (currentUser == null) {
            SSOTrace.println("SSO:  Setting current user from CommonSupport.");
            currentUser = CommonSupport.getLogonEvent().getUserName().toUpperCase();
        }
        return currentUser;
    }
    
    /**
     * Projects the parsed search nodes for aName onto their types, in parser order; returns null
     * when the parser has no list for that name, and needs oCustomSearchXMLParser to have been
     * built by load().
     */
    public Vector getListOfSearchTypes(String aName) {
    	Vector vListOfSearchTypesAndMods = oCustomSearchXMLParser.getListOfSearchTypesAndMods(aName);
    	Vector vListOfTypes = null;
		if(vListOfSearchTypesAndMods != null)
		{
	    	vListOfTypes = new Vector();
			for (int i = 0 ; i < vListOfSearchTypesAndMods.size(); i++) {
				vListOfTypes.add(((ParseDataNode)vListOfSearchTypesAndMods.get(i)).getType());				
			}
		}
		return vListOfTypes;		
	}

	/**
	 * Same walk as getListOfSearchTypes but keeps each node's environment, so entry i here pairs
	 * with entry i of that result.
	 */
	public Vector getListOfSearchModelers(String aName) {
		Vector vListOfSearchTypesAndMods = oCustomSearchXMLParser.getListOfSearchTypesAndMods(aName);
		Vector vListOfModelers= null;
		if(vListOfSearchTypesAndMods != null)
		{	    	
			vListOfModelers = new Vector();
			for (int i = 0 ; i < vListOfSearchTypesAndMods.size(); i++) {
				vListOfModelers.add(((ParseDataNode)vListOfSearchTypesAndMods.get(i)).getEnvironment());
			}
		}
		return vListOfModelers;
	}
	
	/**
	 * Returns width and height of the first MVA node of the search whose attribute name equals
	 * sAttrName; null when no rules were loaded, the search has no nodes or no attribute matches.
	 */
	public Dimension getDimension(String sSearchName, String sAttrName)
	{		
		if (oMVARulesXMLParser != null) {
		    Vector vMVANodes = oMVARulesXMLParser.getMVANodes(sSearchName);
			if (vMVANodes != null) {
				for (int i = 0; i < vMVANodes.size(); i++) {
					MVADataNode theNode = (MVADataNode)vMVANodes.get(i);					
					if (theNode.getsAttrName().equals(sAttrName)) {
						int iWidth = theNode.getiWidth();
						int iHeight = theNode.getiHeight();
						return (new Dimension(iWidth, iHeight));					
					}
				}
			}
		}
		return null;
	}

	/**
	 * Only the first node with the attribute name counts: a sort value of descending, in any
	 * letter case, gives -1 and ascending gives 1. Any other value, no matching node, no nodes or
	 * no rules gives 0.
	 */
	public int getSortOrder(String sSearchName, String sAttrName)
	{		
		if (oMVARulesXMLParser != null) {
		    Vector vMVANodes = oMVARulesXMLParser.getMVANodes(sSearchName);
			if (vMVANodes != null) {
				for (int i = 0; i < vMVANodes.size(); i++) {
					MVADataNode theNode = (MVADataNode)vMVANodes.get(i);					
					if (theNode.getsAttrName().equals(sAttrName)) {
						String sSort = theNode.getsSort();
						if(sSort.equalsIgnoreCase("Ascending")) {
							return 1;
						}
						else if(sSort.equalsIgnoreCase("Descending")) {
							return -1;
						}
						else
							return 0;
					}
				}
			}
		}
		return 0; // means nothing defined
	}
	
	/**
	 * Returns the parser from the last load that received tab XML, or null if none did.
	 */
	public  VPMIdentityCardTabsXMLParser getIdentitycardTabsXMLParserObject() {
		return oIdentityCardTabsXMLParser;
	}
	
	/**
	 * @param isLoaded false makes the next instance load the type lists again
	 */
	public static void setLoaded(boolean isLoaded) {
		// Only the flag changes; the current tables stay in use until a new instance runs load().
		ENOVTypesManager.isLoaded = isLoaded;
	}
}
