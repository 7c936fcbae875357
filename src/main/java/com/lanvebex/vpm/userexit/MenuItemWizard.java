package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmMatrixServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUEMenuServices;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wizard for processing Menu Item Action : each instance describes a menu item
 * 
 */
public class MenuItemWizard {
  /** Trace configuration */
	static private Trace trace = Trace.getInstance("UserExitVPM1");

	/**
	 * Constructor
	 * 
	 * @param title
	 *            the menu item title
	 * @param uri
	 *            the click action uri
	 */
	public MenuItemWizard(String title, String uri) {
		vecTypes = new Vector();
		vecRoles = new Vector();
		setTitle(title);
		setURI(uri);
	}

	/**
	 * multiselection indicator for the action
	 */
	boolean ismultiSelection;

	/**
	 * toolbar display indicator for the action
	 */
	boolean isVPMAccess = false;

	/**
	 * toolbar PSN display indicator for the action
	 */
	boolean isPSNAccess = false;

	/**
	 * disabled execution flag
	 */
	boolean isKeepSelect = false;

    /**
     * CommonUI menu display indicator
     */
    boolean isVPMMenuAccess = false;
    
    /**
     * PSN menu display indicator
     */
    boolean isPSNMenuAccess = false;

    /**
     * action title
     */
    String title;

    /**
     * creator for the action
     */
    String creator;

    /**
     * word separated type list targeted by the action
     */
    String types[];

    /**
     * type list targeted by the action
     */
    Vector vecTypes;
    
	/**
	 * role list word enabling the action separated by &quot;#&quot;
	 */
	String roles[];

	/**
	 * role list enabling the action
	 */
	Vector vecRoles;
	
	/**
	 * Uri to call from the action
	 */
	String uri;

	/**
	 * Parameters required to be interrogated for the uri call
	 */
	Hashtable parameters = null;

	/**
	 * Action path used to define files
	 */
	String descriptionFilePath = null;

        /**
         * get types whole the action targets
         * 
         * @return command type list targets
         */
    public String[] getTypes() {
		return types;
	}

	/**
	 * define target types for the action
	 * 
	 * @param types
	 *            type list to set
	 */
	public void setTypes(String[] types) {
		this.types = types;
		// Types are appended to the vector used by accept, so calling a setter twice accumulates
		// the lists while this.types keeps only the last array.
		for (int i=0;i<types.length;i++)
		    vecTypes.addElement( types[i]);
	}
	
	/**
	 * Target types defined securing a word separated list
	 * 
	 * @param
	 * 	types
	 * 		&quot;#&quot; separated types
	 */
	public void setTypes(String types) {
		StringTokenizer tok = new StringTokenizer(types, "#", false);
		
		while (tok.hasMoreTokens()) 
		    vecTypes.addElement(tok.nextToken());
		
		trace.println("vecTypes"+vecTypes);
    // The array is rebuilt from the whole vector, so it also holds types added by earlier calls.
    this.types = new String[vecTypes.size()];
		vecTypes.copyInto(this.types);

	}	
	
	/**
	 * get roles whole the action enabled user action
	 * 
	 * @return role list enabling the action
	 */
	public String[] getRoles() {
		return roles;
	}

	/**
	 * define roles list enabling the action
	 * 
	 * @param roles
	 *            roles list to set
	 */
	public void setRoles(String[] roles) {
		this.roles = roles;
		for (int i=0;i<roles.length;i++)
		    vecRoles.addElement( roles[i]);
	}

	/**
	 * Role list enabling the action defined securing a word separated list
	 * 
	 * @param
	 * 	roles
	 * 		&quot;#&quot; separated roles
	 */
	public void setRoles(String roles) {
		StringTokenizer tok = new StringTokenizer(roles, "#", false);
		
		while (tok.hasMoreTokens()) 
		    vecRoles.addElement (tok.nextToken());
		trace.println ("vecRoles"+vecRoles);
		// The array is rebuilt from the whole vector, so earlier calls' roles are kept, including
		// those given to the array setter.
		this.roles = new String[vecRoles.size()];
		vecRoles.copyInto(this.roles);
	}


	/**
	 * get the action title
	 * 
	 * @return action title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * define the action title
	 * 
	 * @param title
	 *            action title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * get the action creator
	 * 
	 * @return the action creator reference
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * define the action creator
	 * 
	 * @param creator
	 *            the action creator reference to set
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * get the action multi selection flag
	 * 
	 * @return true if multiselection support
	 */
	public boolean isMultiSelectionSupports() {
		return ismultiSelection;
	}

	/**
	 * define the action multi selection flag
	 * 
	 * @param yes
	 *            true if multiselection support
	 */
	public void setIsMultiSelectionSupports(boolean yes) {
		ismultiSelection = yes;
	}
	
	/**
	 * define the action multi selection flag in a string format
	 * 
	 * @param value
	 *            on when multiselection support
	 */
	public void setIsMultiSelectionSupports(String value) {
		// "on" counts as true; any other value goes through Boolean parsing, so only "true" in any
		// case also gives true.
		String s = value.equals("on")?"true":value;
		ismultiSelection = (new Boolean(s)).booleanValue();
	}

    /**
     * get the action appearance in VPM menu flag
     * 
     * @return true if the action appears under VPM menu
     */
	public boolean isVPMMenuAccess () {
	    return isVPMMenuAccess;
	}
    
    /**
     * define the action appearance under VPM menu indicator
     * 
     * @param   value
     *            on when appearance under VPM menu required
     */
	public void setVPMMenuAccess (String value) {
		// A missing value means the action is shown under the VPM menu, unlike the toolbar
		// settings where a missing value hides it.
		if (value == null) {
			isVPMMenuAccess = true;
		}
		else {
			isVPMMenuAccess = value.equals("on");
		}
		// The menu registry is keyed by title, so setTitle must be called before this.
		if(isVPMMenuAccess) 
			vpmUEMenuServices.setVPMMenu(title);
		else
			vpmUEMenuServices.resetVPMMenu(title);
	}
		
	
    /**
     * get the action appearance in PSN menu flag
     * 
     * @return true if the action appears under PSN menu
     */
	public boolean isPSNMenuAccess () {
	    return isPSNMenuAccess;
	}
    
    /**
     * define the action appearance under PSN menu indicator
     * 
     * @param   value
     *            on when appearance under PSN menu required
     */
	public void setPSNMenuAccess (String value) {
		if (value == null) {
			isPSNMenuAccess = true;
		}
		else {
			isPSNMenuAccess = value.equals("on");
		}
		if(isPSNMenuAccess) 
			vpmUEMenuServices.setPSNMenu (title);
		else
			vpmUEMenuServices.resetPSNMenu (title);
	}


    /**
     * get the action appearance in VPM toolbar flag
     * 
     * @return true if the action appears in toolbar
     */
	public boolean isVPMAccess() {
		return isVPMAccess;
	}

    /**
     * define the action appearance in toolbar indicator
     * 
     * @param   value
     *            on when appearance in VPM toolbar required
     */
	public void setVPMToolbarAccess (String value) {
		
	// Only an "on" value registers the toolbar entry; a missing or other value clears the flag
	// without unregistering an earlier entry.
	if (value == null) {
		    isVPMAccess = false;
		}
		else {
			isVPMAccess = value.equals("on");
			if (isVPMAccess) vpmUEMenuServices.setVPMToolbar(title);
		}
	}
		
    /**
     * get the action appearance in PSN toolbar flag
     * 
     * @return true if the action appears in toolbar
     */
	public boolean isPSNAccess() {
		return isPSNAccess;
	}

    /**
     * define the action appearance under PSN toolbar indicator
     * 
     * @param   value
     *            on when appearance under PSN toolbar required
     */
	public void setPSNToolbarAccess (String value) {
		if (value == null) {
		    isPSNAccess = false;
		}
		else {
			isPSNAccess = value.equals("on");
			if (isPSNAccess) vpmUEMenuServices.setPSNToolbar(title);
		}
    }
    
    /**
     * get selection needs flag
     * 
     * @return true if selection is not needed
     */
	public boolean noSelectionNeeded() {
		return isKeepSelect;
	}

    /**
     * define if selection is needed to execute the action
     * 
     * @param   value
     *            on when no selection is required
     */
	public void setNoSelectionNeeded (String value) {
		if (value == null) {
		    isKeepSelect = false;
		}
		else {
			isKeepSelect = value.equals("on");
			// The toolbar availability is registered by title only when the value is "on".
			if (isKeepSelect) vpmUEMenuServices.setAvailabilityInToolbar (title);
		}
	}
		
    /**
     * get the action Uri
     * 
     * @return action Uri
     */
	public String getURI() {
		return uri;
	}

	/**
	 * define the action Uri
	 * 
	 * @param s
	 *            action Uri to set
	 */
	public void setURI(String s) {
		uri = s;
	}

	/**
	 * set a file path unsed to get the file descriptor, icons, scripts
	 * 
	 * @param descriptionFilePath
	 *            the path cotaining the action definition file
	 */
	public void setDescriptionFilePath(String descriptionFilePath) {
		this.descriptionFilePath = descriptionFilePath;
	}

	/**
	 * get the action definition file path used to get icons and scripts
	 * 
	 * @return the descriptor file path
	 */
	public String getDescriptionFilePath() {
		return descriptionFilePath;
	}

	/**
	 * get the action definition file path used to get icons and scripts
	 * 
	 * @return the path cotaining the action definition file
	 */
	public String getPath() {
		String s = getDescriptionFilePath();
		// The description path must contain "/"; for "a/b/act.xml" the path is "a/b".
		return s.substring(0, s.lastIndexOf("/"));
	}

	/**
	 * get the action definition file name
	 * 
	 * @return the action definition file name
	 */
	public String getFileName() {
		String s = getDescriptionFilePath();
		s = getDescriptionFilePath();
		// Takes what follows the last "/", e.g. "a/b/act.xml" gives "act.xml".
		return s.substring(getPath().length() + 1);
	}

	/**
	 * define the parameters to collect for the action
	 * 
	 * @param parameters
	 *            the hashtable definig the parameters to collect
	 */
	public void setParameters(Hashtable parameters) {
		this.parameters = parameters;
	}

	/**
	 * get the parameters to collect for the action
	 * 
	 * @return the hashtable definig the parameters to collect
	 */	
	public Hashtable getParameters() {
		return parameters;
	}

	/**
	 * Checks if the action can target the identifies selection
	 * 
	 * @param selection
	 * 			selection to check
	 * @return true when this action can be applied on the selection
	 */	
	public boolean accept (PELeaf[] selection) {
		
		// Actions that need no selection accept any selection, including an empty one, before
		// type, multi selection and role checks.
		if (noSelectionNeeded()) return true;
		
		// A selection of more than one object is refused unless the action allows multi selection.
		if ((selection.length > 1) && ! isMultiSelectionSupports()) return false;
		
		boolean returnValue = true;
		// Types and roles are expected to hold at least one entry; "All" as the first entry turns
		// the check off, and an empty list throws here.
		if (!vecTypes.elementAt(0).equals("All")) {

		for (int i = 0; i < selection.length; i++) {
			
			String crOid = selection[i].getUuid().getEnv();
			trace.println("MenuItemWizard accept: type "+i+" /alias = "+selection[i].getType().getAlias());
			trace.println("MenuItemWizard accept: type "+i+" /alias = "+selection[i].getType().getAlias(crOid));
    
			// The type alias is resolved in the environment of each object's own identifier; any
			// object outside the type list refuses the whole selection.
			if ((! vecTypes.contains(selection[i].getType().getAlias(crOid))) ) {
				returnValue = false; 
				break;
			}
		}
		}
		/* Check if the current ROle in database is the role for which wizard menu has been created */
		
		if (! vecRoles.elementAt(0).equals("All") )
		{
			 DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer
								.get("DataSettingManager");
			 // The current role id from the settings must be one of the listed roles, matched
			 // exactly.
			 String s = dsm.get("EnoviaVPM.RoleId");
			
			 	if (! vecRoles.contains(s) )
			 		returnValue = false; 
		}
		
		return returnValue; 
	}

	/**
	 * Builds the URL to call for the selection
	 * 
	 * @param selected
	 * 			selection the action is applied on
	 * @return PortalURL to call to insert an wizard embedded application
	 */	
	public PortalURL getURL(PELeaf[] selected) {
		trace.println(" MenuItemWizard / getURL(...)");
		
		DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		
		// The selection is sent to the server before the servlet is called
		vpmTreeServices.sendSelectionToServer(selected);
		
		StringBuilder urlData = null;
		String portalUrl = null;
		
        if (uri.startsWith("$PROTOCOL")) {
                // the $PROTOCOL prefix of the Uri is replaced by the "protocol" setting
                String protocol = dsm.get("protocol");
                portalUrl = protocol+uri.substring("$PROTOCOL".length());
        } else
                portalUrl = uri;

		if ( trace.getActive() ) trace.println(" MenuItemWizard / portalURL = "+portalUrl);
		// -D property enabling the POST method
        String usePOSTMethodForOtherMethod = System.getProperty("UsePostMethodForOtherMethod");
		// A missing property is treated as an empty string so the equals checks below need no null
		// test.
		usePOSTMethodForOtherMethod = (usePOSTMethodForOtherMethod==null?"":usePOSTMethodForOtherMethod);
		if ( trace.getActive() ) {
		// The trace block may throw, since substring(0,5) fails on a URL shorter than five
		// characters; it is caught so tracing cannot stop URL building.
		try {
		trace.println("UsePostMethodForOtherMethod = "+ usePOSTMethodForOtherMethod);
		
		trace.println("Is IE ? " + (EmbeddedBrowserServices.get().getPreferredEBrowser() == 1) );
		trace.println("Portal URL is http ?" + portalUrl.toString().startsWith("http:"));
		trace.println("Portal URL is https ?" + portalUrl.toString().startsWith("https:"));
		trace.println("Portal URL is httpdriver ?" + portalUrl.toString().startsWith("httpdriver:"));
		trace.println("Post in IE is defined ? " +  (usePOSTMethodForOtherMethod.equals("true")));
		trace.println("Portal URL :" + portalUrl.toString().substring(0,5));
		}catch ( Exception e )
		{
			e.printStackTrace();
		}
		}
		// POST is used only when the preferred embedded browser is 1, the URL is plain http or
		// https, and the UsePostMethodForOtherMethod system property is "true".
		boolean postData = false;
		// preferred browser 1 is Internet Explorer
		if ( (EmbeddedBrowserServices.get().getPreferredEBrowser() == 1 )&&
			 (portalUrl.toString().startsWith("http:") || portalUrl.toString().startsWith("https:")) &&
			 (usePOSTMethodForOtherMethod.equals("true"))) {

			System.out.println ("POST method is used");

			postData = true;
			
			urlData = new StringBuilder();

		} else {
		    System.out.println ("GET method is used");
			// For GET the parameters follow the "?"; for POST the buffer starts empty because it
			// becomes the request body.
			urlData = new StringBuilder(portalUrl);
			urlData.append("?");
		}
		                        
		urlData.append("toolbar=false&ShowStatus=true&");
		// In any case add instance name
		urlData.append ("InstanceName="+vpmStringServices.encode(getTitle())+"&");

		// Read parameters list
		Enumeration keys = parameters.keys();
		String key; // the key name
		String value; // the key value
			
		while (keys.hasMoreElements()) {
			
			key = (String) keys.nextElement();
			value = (String) parameters.get(key);
			if (trace.getActive())  trace.println("key = "+key+",  value = "+value);

			if (value.startsWith("fun(")) {
				
				// Strips the "fun(" prefix and the closing character, e.g. "fun(Uuid)" gives
				// "Uuid"; the value is assumed to end with ")".
				String func = value.substring(4, value.length() - 1);
				String argtemp = "";
				String arg = "";
				double[] m;
				for (int i = 0; i < selected.length; i++) {
					if (func.equals("Uuid")) {
						argtemp = selected[i].getUuid().toFullString();
					} else if (func.equals("DataStoreKey")) {
						// The key adds the loop index to the current time so several objects
						// stored in the same millisecond still get distinct keys.
						arg = "ObjectTemp"+String.valueOf(System.currentTimeMillis() + i);
						dataObjectStore.put(arg,selected[i]);
						argtemp = arg;
					} else if (func.equals("GraphId")) {
						argtemp = vpmTreeServices.getGraphId(selected[i]);
					} else if (func.equals("Matrix") || func.equals("RelativeMatrix")) {
						argtemp = "";
						m = null;
						if (func.equals("Matrix"))
							m = selected[i].getTransformation();
						else
							m = selected[i].getRelativeTransformation();
						
						if (m == null) m = vpmMatrixServices.getIdentity();
						// Each matrix coefficient is followed by ";", so a 12 value matrix gives
						// 12 fields with a trailing separator.
						for (int j = 0; j < m.length; j++) argtemp += m[j] + ";";
					} else if (func.equals("RootUuid")) {
						argtemp = vpmTreeServices.getRootNode( selected[i]).getUuid().toFullString();
					} else if (func.equals("Configuration")) {
						// Get VPM configuration for configuration choosen by the user
						PELeaf pe =  vpmTreeServices.getRootNode( selected[i]).getFather();
						if(pe != null) {
							argtemp = pe.getName().trim();
							// a root without configuration gives an empty name
							if(argtemp.equals(vpmTreeServices.WITHOUT_CONFIGURATION))argtemp = "";
						} else
							argtemp = "";
					} else if (func.equals("PathToRoot")) {
						// returns semicolon separated identifiers of the elements between the root and the 
						// current element
						argtemp = getPathToRoot(selected[i]);
					} else if (func.equals("Organization")) {
						// returns name of organization associated to current role
						String rrRole = dsm.get("EnoviaVPM.RoleId");
						// The role id is read as "ROLE[ORGANIZATION]": the organization is the
						// text between the first "[" and the last character, e.g. "Designer[Org1]"
						// gives "Org1".
						argtemp = rrRole.substring(rrRole.indexOf("[")+1,rrRole.length()-1);
					} else if (func.equals("Role")) {
						// returns name of current role
						String rrRole = dsm.get("EnoviaVPM.RoleId");
						// Takes the text before the first "[", e.g. "Designer[Org1]" gives
						// "Designer"; a role id with no "[" throws here.
						argtemp = rrRole.substring(0,rrRole.indexOf("["));
					} else if (func.equals("User3DCOM")) {
						// returns name of current connected user per 3DCOM
						argtemp = CATContext.getInstance().getUserName();
					} else if (func.equals("UserDB")) {
						// returns name of current connected user per DB
						argtemp = dsm.get("EnoviaVPM.User");
						// When the database user is reported as "UNKNOWN" the 3DCOM user name is
						// used instead.
						if(argtemp.compareTo("UNKNOWN")==0) argtemp = CATContext.getInstance().getUserName();
					} else {
						argtemp = selected[i].getValueForAttributeAsId(func);
					}
					if (argtemp == null) 
						argtemp = "";
				
					urlData.append(key);
					
					// With several selected objects each key gets the object index appended
					// (Uuid0, Uuid1, ...); with one object the bare key is used.
					if(selected.length>1) 
						urlData.append(i);
					
					urlData.append("=");
					urlData.append(vpmStringServices.encode(argtemp));
					urlData.append("&");					
				}
				// With an empty selection the loop above adds nothing, so only the context based
				// functions get a value here; any other function repeats the key with an empty
				// value.
				if(selected.length==0){
					if (func.equals("Organization")) {
						// returns name of organization associated to current role
						String rrRole = dsm.get("EnoviaVPM.RoleId");
						argtemp = rrRole.substring(rrRole.indexOf("[")+1,rrRole.length()-1);
					} else if (func.equals("Role")) {
						// returns name of current role
						String rrRole = dsm.get("EnoviaVPM.RoleId");
						argtemp = rrRole.substring(0,rrRole.indexOf("["));
					} else if (func.equals("User3DCOM")) {
						// returns name of current connected user per 3DCOM
						argtemp = CATContext.getInstance().getUserName();
					} else if (func.equals("UserDB")) {
						// returns name of current connected user per DB
						argtemp = dsm.get("EnoviaVPM.User");
						if(argtemp.compareTo("UNKNOWN")==0) argtemp = CATContext.getInstance().getUserName();
					}
										
					urlData.append(key);
					urlData.append("=");
					urlData.append(argtemp);
					urlData.append("&");					
					
				}
			} else {
				urlData.append(key);
				urlData.append("=");
				urlData.append(expandVariable(value));
				urlData.append("&");
			}
			if ( trace.getActive() ) trace.println("portalURL = "+portalUrl);
			
		}
		
		// Add objects list even if no key is defined
		if (selected != null) {
			// The whole selection array is stored under a time based key and passed as
			// _ObjectsSelected so the called page can fetch the objects back.
			key = new String("tmp"+String.valueOf(System.currentTimeMillis()));
			dataObjectStore.put(key, selected);
			urlData.append ("_ObjectsSelected="+key);
		}
		
		if (trace.getActive()) trace.println("urlData "+urlData);
		   
	    // Every append ends with "&", so the final separator is trimmed; when parameters add
	    // nothing, the trailing "?" or "&" from the fixed part is removed.
	    if (urlData.charAt(urlData.length()-1)=='&')
		    urlData.deleteCharAt(urlData.length()-1);

        try {
	    	PortalURL url;
	    	// For POST the URL holds only the portal address and the parameters travel as post
	    	// data; for GET they are part of the URL.
	    	if (postData) {
	            url = new ExpendablePortalURL (portalUrl);
	            url.setPostData(urlData.toString());
	    	} else {
                System.out.println("GET method is used");
	        	url = new ExpendablePortalURL( urlData.toString() );
	    	}
	    	return url;
		} catch (Exception e) {
		        System.out.println("---  Invalid  PortalURL  ---");
                e.printStackTrace();
                return null;

		}
	}

	/**
	 * Expands environment variables in a fixed parameter value; only values not starting with
	 * "fun(" reach this.
	 */
	private String expandVariable(String u) {
		StringBuilder b = new StringBuilder(u);
		Matcher m = VARPAT.matcher(b);
		int i=0,q;
		// Scanning resumes just past the inserted value, so a substituted value that itself
		// contains "$X" is never expanded again; after a removal it resumes at the match start.
		while(m.find(i)) {
			int s=m.start(),e=m.end();
			// Group 1 matches either "${NAME}" or "$NAME"; for "${HOME}" the name is taken between
			// s+2 and e-1, for "$HOME" from s+1 to the match end.
			String n = (b.charAt(s+1)=='{') ? b.substring(s+2,e-1) : b.substring(s+1,e);
			String x = System.getenv(n);
			if (x==null) {
				// unknown variables are removed
				b.delete(s,e);
				// An unset environment variable is deleted rather than left as literal text, e.g.
				// "a$NOPE/b" becomes "a/b".
				q=s;
			}
			else {
				q=s+x.length();
				b.replace(s,e,x);
			}
			i=q;
		}
		return b.toString();
	}

	static final Pattern VARPAT = Pattern.compile("(\\$\\{\\w+\\}|\\$\\w+)");
	
	private String getPathToRoot (PELeaf pe) {
		
		String graphId = "";
		String graphIdName = "";
		PELeaf rootPE = pe;

		if (pe == null) {
			return graphId;
		}
		
		PELeaf currentPE = pe;
		PELeaf theFather = null;
	        stringToByteServices stob = new stringToByteServices();
	    	String seqNumString = null;
		String peString = currentPE.getType().getName();
				
		// Walks up the father chain until a CONFIG_HANDLER type or the top is reached, prefixing
		// entries so the list reads from the root down.
		while ((currentPE != null) 
			&& (peString.indexOf("CONFIG_HANDLER") == -1)) {
			theFather = currentPE.getFather();
			trace.println("theFather = " + ((theFather!=null)?theFather.getName()+"#"+theFather.getType().getName():"null"));
			
			// Only a PART_LIST whose father is also a PART_LIST adds its link sequence, its
			// identifier and its name.
			if (peString.equals("PART_LIST") && (theFather != null) && (theFather.getType().getName().equals(peString))) {		
				 seqNumString = stob.seqToString(((CDMAUuid)(Object)(currentPE.getUuid())).getCLink());
				 graphId = seqNumString + ";" + currentPE.getUuid().toFullString() + ";" + graphId;
				 graphIdName = seqNumString + ";" + currentPE.getName() + ";" + graphIdName;
				
			}
			else if ((theFather != null) && 
				 (peString.startsWith("DOC") ||
				  peString.equals("CATIA_MODEL") ||
				  peString.startsWith("FEAT"))) {

				 // Documents, models and features with a father use a fixed sequence string
				 // instead of a link sequence.
				 seqNumString = "2020202020202020";
				 graphId = seqNumString + ";" + currentPE.getUuid().toFullString() + ";" + graphId;
				 graphIdName = seqNumString + ";" + currentPE.getName() + ";" + graphIdName;

			}	

			// rootPE always keeps the last visited element, which is the topmost one below the
			// stop point.
			rootPE = currentPE;
			currentPE = theFather;
			if (currentPE != null) peString = currentPE.getType().getName();
			

		} // while ((currentPE != null) ... :	
		// Both branches prefix the topmost visited element, so the result always starts with its
		// identifier.
		if (currentPE != null)	{
			graphId = rootPE.getUuid().toFullString() + ";" + graphId;	
			graphIdName = rootPE.getName() + ";" + graphIdName;	
		} else {
			graphId = rootPE.getUuid().toFullString() + ";" + graphId;	
			graphIdName = rootPE.getName() + ";" + graphIdName;		
		}
		trace.println(" ==> GraphId = " + graphId);
		trace.println(" ==> GraphId(Name) = " + graphIdName);
		return graphId;
	} // getPathToRoot
} // MenuItemWizard
