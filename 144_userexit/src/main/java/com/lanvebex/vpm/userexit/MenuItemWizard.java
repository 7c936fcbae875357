/*
 * Holds one wizard menu entry and turns it into a launch URL for the current tree selection. The
 * entry has a title, a target URI, the allowed object types and user roles, a multi-selection flag
 * and a table of URL parameters. accept decides whether the entry applies to the selected leaves
 * by checking their count, their type aliases and the user's role; an "All" first entry turns off
 * the type or role check. getURL sends the selection to the server and resolves a "$PROTOCOL"
 * prefix. It then builds the query string, replacing each "fun(...)" parameter with a value
 * computed per selected leaf. Long URLs can go out as POST data instead. getPathToRoot walks up
 * father links to build a semicolon-separated chain of uuids.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * This class contains the parameters of a "Wizard" node
 */
public class MenuItemWizard {

	
	private static Trace trace= Trace.getInstance("UserExitVPM1");
	String types[];
	String roles[];
	String title;
	String creator;
	boolean ismultiSelection;
	String uri;
	/**
	 * Must be set before getURL, which enumerates it without a null check.
	 */
	Hashtable parameters=null ;
	String descriptionFilePath = null;
	/**
	 * accept reads the vectors, not the arrays; every setter appends to a vector, so repeated
	 * calls accumulate entries there.
	 */
	Vector vecTypes = null;
	Vector vecRoles = null;

	//
	// Constructor
	//
	public MenuItemWizard(String _title, String _uri) {

		vecTypes = new Vector();
		vecRoles = new Vector();

		setTitle(_title);
		setURI(_uri);

	}

	//
	// accessors
	//
	public String[] getTypes() {
		return types;
	}

	public void setTypes(String[] newValue) {

		// The array is replaced while the vector is appended to, so after two calls the vector
		// holds both sets and the array only the second.
		types = newValue;
		for (int i = 0; i < newValue.length ; i++){
		vecTypes.addElement(newValue[i]);}
			
	}
	
	public void setTypes(String rawtypes) {
		// Splits on "#" and drops empty tokens: "PART#DOC##X" adds PART, DOC and X after any
		// earlier entries.
		StringTokenizer st = new StringTokenizer(rawtypes,"#",false);
	
		while(st.hasMoreTokens()){

			vecTypes.addElement(st.nextToken());
	
		}
		
		trace.println("vecTypes" + vecTypes);
		 // The array is rebuilt from the whole vector, including entries from earlier calls.
		 types = new String[vecTypes.size()];
		vecTypes.copyInto(types);

	}


	public String[] getRoles() {
		return roles;
	}

	public void setRoles(String[] newValue) {
		roles = newValue;
		for (int i = 0; i < newValue.length ; i++){
		vecRoles.addElement(newValue[i]);}
	}

	
	public void setRoles(String rawroles) {
		// Same "#" parsing and accumulation as setTypes(String), applied to roles.
		StringTokenizer st = new StringTokenizer(rawroles,"#",false);
	
		while(st.hasMoreTokens()){

			vecRoles.addElement(st.nextToken());
	
		}
		
		trace.println("vecRoles" + vecRoles);
		roles = new String[vecRoles.size()];
		vecRoles.copyInto(roles);

	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String newValue) {
		title = newValue;
	}

	public String getCreator() {
		return creator;
	}
	public void setCreator(String newValue) {
		creator = newValue;
	}

	public boolean isMultiSelectionSupports() {
		return ismultiSelection;
	}
	public void setIsMultiSelectionSupports(boolean newValue) {
		ismultiSelection = newValue;
	}

	public void setIsMultiSelectionSupports(String newValue) {
		String s=newValue;
		// "on" is mapped to "true". Boolean parsing then gives true only for "true" in any case,
		// and false for anything else.
		if (newValue.equals("on")) s="true";
		ismultiSelection = new Boolean(s).booleanValue();
	}
	
	public String getURI() {
		return uri;
	}
	public void setURI(String newValue) {
		uri = newValue;
	}

	//
	// Get or set the XML file where the "Wizard" information comes from
	//
	public void setDescriptionFilePath(String path) {
		descriptionFilePath = path;
	}
	public String getDescriptionFilePath() {
		return descriptionFilePath;
	}

	//
	// Get the path where the "Wizard"-relative file comes from (path minus the file name)
	//
	public String getPath() {
		String path = getDescriptionFilePath();
		// Keeps the text before the last "/": "menus/tools/w.xml" gives "menus/tools". The path
		// must contain a "/".
		return path.substring(0, path.lastIndexOf("/"));
	}

	//
	// Get the File Name without any relative path
	//
	public String getFileName() {
		String fullPath = getDescriptionFilePath();
		String path = getPath();
		// Skips the path and its "/": "menus/tools/w.xml" gives "w.xml".
		return fullPath.substring(path.length() + 1);// skip the "/" separator
	}
	
	public void setParameters(Hashtable parameters) {
		this.parameters= parameters;
	}
	public Hashtable getParameters() {
		return parameters;
	}

	//
	// Active command depending on all selected objects of the Product Structure tree
	//
	public boolean accept(PELeaf [] pvpmCacheSelectedLeaf) {

		// With multi-selection off, more than one selected leaf is rejected at once.
		if (pvpmCacheSelectedLeaf.length > 1 && isMultiSelectionSupports() == false)
		return false;

		boolean ok=true;
		
		// Both lists must hold at least one entry, since element 0 is read. Each leaf's type
		// alias, in its uuid's environment, must be in vecTypes; the first miss ends the loop.
		if (vecTypes.elementAt(0).equals("All")==false)
		{
		

		//
		// Get Type of each objects selected
		//
		for (int i = 0; i < pvpmCacheSelectedLeaf.length ; i++){
		
		String env = pvpmCacheSelectedLeaf[i].getUuid().getEnv();
	
		trace.println("MenuItemWizard accept: type " +i +" /alias = "+pvpmCacheSelectedLeaf[i].getType().getAlias());
		trace.println("MenuItemWizard accept: type " +i+" /alias = "+pvpmCacheSelectedLeaf[i].getType().getAlias(env));

			if (vecTypes.contains(pvpmCacheSelectedLeaf[i].getType().getAlias(env))==false){
				ok=false;
				break;
			}
		}
	
	
	} //end vecType=All
	// The role check runs even if the type check failed; the role id setting must be one of
	// vecRoles.
	if (vecRoles.elementAt(0).equals("All")==false)
	{



	//
	// Get Role of the user
	//
	DataSettingManager dataSettingManager =  (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
	String lUserRole = dataSettingManager.get("EnoviaVPM.RoleId");

	if (vecRoles.contains(lUserRole)==false){
		ok=false;
	}

}

	//
	// Return condition value
	//
	return ok;
	}


	//
	// Return the URL with the concatenated parameters
	//
	public PortalURL getURL(PELeaf [] pvpmCacheSelectedLeaf){
		
		trace.println(" MenuItemWizard / getURL(...)");
		
		String  portalURL= getURI();
		
		trace.println(" MenuItemWizard / portalURL = " + portalURL);
		//
		// Send the current selection to the server
		//
		vpmTreeServices.sendSelectionToServer(pvpmCacheSelectedLeaf);
		

		if (portalURL.startsWith("$PROTOCOL")){
				
			DataSettingManager dataSettingManager =  (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
			String lProtocol = dataSettingManager.get("protocol");
		
			String subsquenceURL =	portalURL.substring("$PROTOCOL".length());
			portalURL = lProtocol + subsquenceURL;
		}
		
		String cgiParams=null;
		String cgiParamsList= null;

		cgiParams= "";

		cgiParams+="toolbar=false"+"&";
		cgiParams+="ShowStatus=true"+"&";
		// Three fixed parameters always come first; only the title is encoded here.
		cgiParams += "InstanceName=" + vpmStringServices.encode(getTitle()) + "&";

		//
		// Parse the hash table
		//
		Enumeration keys = parameters.keys();
		// Hashtable enumeration order is not defined, so parameter order in the URL is not fixed.
		while (keys.hasMoreElements()) {
			
			String key = (String) keys.nextElement();
			String value = (String) parameters.get(key);
			String Tmp_key =key;
			String Tmp_value=value;

			trace.println("key = " + Tmp_key+ ",  value = " + Tmp_value);

			//
			// Fun call detection
			//
			if (value.startsWith("fun(")) {
				//
				// Get function's parameter
				//
				String function= value.substring(4, value.length()-1);
				String valueToReturn = "";
			
	
				for (int i=0; i<pvpmCacheSelectedLeaf.length ;i++)
				{
					//
					// Get the parameter value
					//
					if (function.equals("Uuid")) {
						valueToReturn = pvpmCacheSelectedLeaf[i].getUuid().toFullString();
					} else {
			
						if (function.equals("DataStoreKey")) {
	
							//
							// Get the leaf and put it in a dataBackend 
							//
							
							String anIndex= new String("ObjectTemp"+String.valueOf(System.currentTimeMillis()+i));
							// The leaf is stored under "ObjectTemp" plus the time plus i, so
							// leaves in one call get different keys; the key is what goes into the
							// URL.
							dataObjectStore.put(anIndex,pvpmCacheSelectedLeaf[i]);
							valueToReturn = anIndex;
						} else if (function.equals("GraphId")) {
							valueToReturn = "" + vpmTreeServices.getGraphId(pvpmCacheSelectedLeaf[i]);
						} else if (function.equals("Matrix") || function.equals("RelativeMatrix")) {
							//
							//	Compute the (absolute or relative) matrix of the selected leaf
							//
							valueToReturn = "";
							double matrixToReturn[] = null;
							if (function.equals("Matrix")) {
								matrixToReturn = pvpmCacheSelectedLeaf[i].getTransformation();
							} else {
								matrixToReturn = pvpmCacheSelectedLeaf[i].getRelativeTransformation();
							}
							// A missing transformation becomes the identity; each element is
							// followed by ";".
							if (matrixToReturn == null) {
								matrixToReturn = vpmDataServices.getIdentity();
							}
							for (int k = 0; k < matrixToReturn.length; k++) {
								valueToReturn += matrixToReturn[k] + ";";
							}
						} else if (function.equals("RootUuid")) {
							valueToReturn = "" + vpmTreeServices.getRootNode(pvpmCacheSelectedLeaf[i]).getUuid().toFullString();
						} else if (function.equals("Configuration")) {
							// The name of the root's father is used, or an empty string when there
							// is no father or the name equals WITHOUT_CONFIGURATION.
							PELeaf theFather = vpmTreeServices.getRootNode(pvpmCacheSelectedLeaf[i]).getFather();															
							if (theFather != null) {
								//
								// Check to return an emty string
								//
								valueToReturn = "" + theFather.getName().trim();
								if (valueToReturn.equals(vpmTreeServices.WITHOUT_CONFIGURATION)) {
									valueToReturn = "";
								}
							} else {
							//
							// return an empty string
							//
							valueToReturn = "";																			
							}
						}
			
						else if (function.equals("PathToRoot")) {
							valueToReturn = getPathToRoot(pvpmCacheSelectedLeaf[i]);
						}
			
						else if (function.equals("Organization")) {
							//
							// get the role id
							//
						
		
							DataSettingManager dataSettingManager =  (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
							String roleId = dataSettingManager.get("EnoviaVPM.RoleId");
			
	
							//
							// get the organization
							//
							valueToReturn = roleId.substring(roleId.indexOf("[") + 1, roleId.length() - 1);		
						}
							
						else if (function.equals("Role")) {
							//
							// get the role id
							//
							

							DataSettingManager dataSettingManager =  (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
							String roleId = dataSettingManager.get("EnoviaVPM.RoleId");
			
	
						
							//
							// get the role only
							//
							valueToReturn = roleId.substring(0, roleId.indexOf("["));
							
						}
						else if (function.equals("User3DCOM")) {
							//
							// get the user
							//
							
							com.lanvebex.catweb.context.CATContext context = com.lanvebex.catweb.context.CATContext.getInstance();
							valueToReturn = context.getUserName();
						}
						else if (function.equals("UserDB")) {
							//
							// get the user
							//

							DataSettingManager dataSettingManager =  (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
							valueToReturn = dataSettingManager.get("EnoviaVPM.User");
							// When the user setting reads "UNKNOWN", the context user name is used
							// instead.
							if (valueToReturn.compareTo("UNKNOWN") == 0) {
								com.lanvebex.catweb.context.CATContext context = com.lanvebex.catweb.context.CATContext.getInstance();
								valueToReturn = context.getUserName();
							}
						} else {
			
							// Any other function name is read as an attribute id of the leaf.
							valueToReturn = pvpmCacheSelectedLeaf[i].getValueForAttributeAsId(function);
			
						}
					}
	
					if (valueToReturn != null)
						valueToReturn = vpmStringServices.encode(valueToReturn);

					//
					// Replace the value with the value get by the function above
					//
					if (pvpmCacheSelectedLeaf.length > 1) {
						if (i == 0) {
							Tmp_key = key + i;
							Tmp_value = valueToReturn;
						} else {
							Tmp_value = Tmp_value + "&" + key + i + "=" + valueToReturn;
						}
					} else {
							Tmp_key = key;
							Tmp_value = valueToReturn;
					}
				
					trace.println(i + " :  "	+ Tmp_key + Tmp_value );
				}
			}
			
			// Each pair is followed by "&"; the last "&" is cut after the loop.
			cgiParamsList = cgiParams + Tmp_key + "=" + Tmp_value + "&";
		
			cgiParams = cgiParamsList;
	
			trace.println("portalURL = " + portalURL);
		}
		// The fixed parameters make cgiParams non-empty, so this cut is always in range.
		cgiParams = cgiParams.substring(0, cgiParams.length() - 1);
		
	
		String methode = null;
		
		///Add POST Managment
		
		try {
			//
			//  Check if the Post Method Data must be spilit
			//

			methode=System.getProperty("UsePostMethodForOtherMethod");
	
			if (methode==null) methode="";
	
			PortalURL portalURL_sif=null;
			// POST is used only when all of these hold: the preferred embedded browser is 1, the
			// full URL is longer than 2083 characters, it starts with http or HTTP, and the
			// property is "true". The parameters then go as post data, and the URL has no query.
			if ((EmbeddedBrowserServices.get().getPreferredEBrowser() == 1) && 
						((portalURL+"?"+cgiParams).length()>2083) && (portalURL.startsWith("http") || portalURL.startsWith("HTTP")) && methode.equals("true")){
				portalURL_sif= new PortalURL(portalURL);
	
				portalURL_sif.setPostData(cgiParams);
	
				return portalURL_sif;
			}else{
				portalURL = portalURL+"?"+cgiParams;
				portalURL_sif= new PortalURL(portalURL);
				return portalURL_sif;
			}
			
		} catch (Exception e) {
			System.out.println("---  Invalid  PortalURL  ---");
			e.printStackTrace();	
			// Any failure building the URL is printed, and null is returned.
			return null;
		}
	
	}

	//
	// Compute the path to root (GraphId)
	//
	private String getPathToRoot(PELeaf leaf) {

		String graphId = "";
		String graphIdList = "";
		// A null leaf gives an empty string.
		if (leaf == null) {
			return graphId;
		}

		stringToByteServices cdmaServices=null;
		PELeaf currentLeaf = null;
		PELeaf nextLeaf = null;
		String currentLeafType = null;

		cdmaServices=new stringToByteServices();
		nextLeaf = leaf ;
		currentLeaf=leaf;
		
		currentLeafType = currentLeaf.getType().getName();
		
		PELeaf theFather = null;
		// Climbs father links until there is no father or the type contains "CONFIG_HANDLER". A
		// PART_LIST whose father is also PART_LIST prepends its CLink sequence string and uuid.
		// DOC*, CATIA_MODEL and FEAT* leaves with a father prepend the fixed sequence id and their
		// uuid. Other types add nothing.
		while ((currentLeaf != null) && (currentLeafType.indexOf("CONFIG_HANDLER") == -1)){
			
			theFather = currentLeaf.getFather();
			trace.println("theFather = " + ((theFather!=null)?theFather.getName()+"#"+theFather.getType().getName():"null"));

			if ( (currentLeafType.equals("PART_LIST")) && (theFather != null) && (theFather.getType().getName().equals(currentLeafType))){
				CDMAUuid idCDMA =(CDMAUuid)currentLeaf.getUuid();
				String aSeqIdStr=cdmaServices.seqToString(idCDMA.getCLink());
				graphId = aSeqIdStr + ";" + currentLeaf.getUuid().toFullString() + ";" + graphId;
				graphIdList = aSeqIdStr+ ";" + currentLeaf.getName() + ";" + graphIdList;
			}else{
				if ((theFather != null) && ( (currentLeafType.startsWith("DOC"))|| (currentLeafType.equals("CATIA_MODEL"))|| (currentLeafType.startsWith("FEAT")))) {
					String seqId="2020202020202020";
					graphId = seqId + ";" + currentLeaf.getUuid().toFullString() + ";" + graphId ;
					graphIdList = seqId + ";" + currentLeaf.getName() + ";" + graphIdList ;
				}}

			// nextLeaf ends as the last leaf visited: the node just below the config handler, or
			// the topmost node.
			nextLeaf = currentLeaf;
			currentLeaf = theFather;
			if(currentLeaf !=null) currentLeafType=currentLeaf.getType().getName();
		}
	
		
		//
		// Add the last visited node in front of the graphId
		//
		if (currentLeaf != null) {								// case configuration
			graphId = nextLeaf.getUuid().toFullString() + ";" + graphId ;
			graphIdList = nextLeaf.getName() + ";" + graphIdList ;
		} else {
			graphId = nextLeaf.getUuid().toFullString() + ";" + graphId;
			graphIdList = nextLeaf.getName() + ";" + graphIdList ;
		}
		trace.println(" ==> GraphId = " + graphId );
		trace.println(" ==> GraphId(Name) = " + graphIdList );
		return graphId;
	}
}
