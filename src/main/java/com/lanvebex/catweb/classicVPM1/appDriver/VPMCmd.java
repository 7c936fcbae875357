/*
 * Defines a menu command for Classic VPM1 nodes and decides, for each node, whether it is shown,
 * whether it is enabled, whether it allows multi-select, and which URL runs it. The constructors
 * derive an NLS key, a service tag and a service command name, then record one criterion set of
 * types, flag, level, depth and attributes; setVisibility can add more sets. isVisible tests the
 * node against those sets and, when the command is shown, sets its enabled state through isEnable.
 * isEnable and isMultiSel(PELeaf) read the node type's command table from setAvailableCommands,
 * which fills a static cache shared by every instance under the VPMCmd.class lock.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class VPMCmd extends elementPath {
    private Trace trace = Trace.getInstance("VPMServicesApplicationDriver");
    /**
     * Static cache keyed by environment; each value maps a type name to that type's command table,
     * and entries are only added here, so a type's commands are fetched once per environment.
     */
    private static Hashtable hTypeByEnv = new Hashtable();
    /**
     * Command table (alias to PACommand) last selected by setAvailableCommands; all instances
     * share it, so callers read it while still holding the VPMCmd.class lock that covered that
     * call.
     */
    private static Hashtable enableCmd = new Hashtable();

    /**
     * Read once at class load; isEnable runs its security checks only when either property is
     * true.
     */
    private static boolean myEnableSecurityMode = cdmaProperties.getBoolean("EnableSecurityRequired") || cdmaProperties.getBoolean("EnableRequired");
    private String    myNLSKey = "";
    private String    mySRVTag = "";
    private String    mySRVCmdName = "";
    private String    myURL = null;
    private boolean   myCommitModificationRequired = false;
    private int       myMultiSelStatus = -1; // -1 => undef    0 => mono-Sel   1 => multiSel
    private Hashtable hCriteria     = new Hashtable();
    /**
     * When true, isVisible hides commands whose label is empty or equals the NLS key, except the
     * create and ENABLE commands.
     */
    private static boolean isNotDisplayedWithoutKey = cdmaProperties.getBoolean("NotDisplayedWithoutKeyRequired");

    // Depth
    //
    public static int ROOT           = 0;
    /**
     * Depth values tested by checkDepth: ROOT needs no father, ROOT_UNDER_CH needs a father whose
     * type name contains CONFIG_HANDLER, ALL_NOT_ROOT needs a father whose type name is PART_LIST,
     * and NOT_ROOT needs any father; ALL, or any other value, passes.
     */
    public static int ROOT_UNDER_CH  = 1; 
    public static int ALL_NOT_ROOT   = 2;
    public static int NOT_ROOT       = 3;
    public static int ALL            = 4;

    // Special values used for ENABLE CmdName
    //
    public static String ENABLE      = "noTag";
    
    /**
     * Builds an always-enabled command: ENABLE goes through the three-argument constructor as the
     * tag "noTagTag", which the main constructor maps back to ENABLE with an empty service command
     * name.
     */
    public VPMCmd(String NLSKey) {
	this(NLSKey, ENABLE, null);
    }


    public VPMCmd (String CmdName, String[] types) {

	this(CmdName, types, null, null, ALL);
    }

    public VPMCmd(String CmdName, String[] types, String flag, String level) {

	this(CmdName, types, flag, level, ALL);
    }
    public VPMCmd(String CmdName, String[] types, String flag, String level, int depth) {

	// Example: CmdName "Delete" gives NLS key "Delete_Str", tag "DeleteTag" and service command
	// name "Delete.SU".
	this(CmdName+"_Str", CmdName, types, flag, level, depth);
    }

    public VPMCmd(String NLSKey, String ServiceCmdName, String[] types) {

	this(NLSKey, ServiceCmdName, types, null, null, ALL);
    }
    public VPMCmd(String NLSKey, String ServiceCmdName, String[] types, int depth) {

	this(NLSKey, ServiceCmdName, types, null, null, depth);
    }

    public VPMCmd(String NLSKey, String ServiceCmdName, String[] types, String flag, String level) {

	this(NLSKey, ServiceCmdName, types, flag, level, ALL);
    }
    public VPMCmd(String NLSKey, String ServiceCmdName, String[] types, String flag, String level, int depth) {

	this(NLSKey, ServiceCmdName, types, flag, level, depth, null);
    }
    /**
     * hAttrs is passed on as the attribute criterion of the command.
     */
    public VPMCmd(String NLSKey, String ServiceCmdName, String[] types, String flag, String level, int depth, Hashtable hAttrs) {
	// Do not take care of CmdName but simply append TAG & SU becoz
	//  - first guess for SRVTag
	//  - first guess for SRVCmdName
	//
	this(NLSKey, ServiceCmdName+"Tag", ServiceCmdName+".SU", types, flag, level, depth, hAttrs);
    }    
    /**
     * The label shown is PELanguage.getWidgetsString(NLSKey). The ENABLE mapping must run before
     * mySRVCmdName is set, because that line tests mySRVTag.
     */
    public VPMCmd(String NLSKey, String SRVTag, String SRVCmdName, String[] types, String flag, String level, int depth, Hashtable hAttrs) {
	
	super( PELanguage.getWidgetsString(NLSKey), elementPath.Leaf);
	myNLSKey    = NLSKey;
	mySRVTag    = (SRVTag.equals(ENABLE+"Tag") ? ENABLE : SRVTag);
	mySRVCmdName= (mySRVTag.equals(ENABLE)) ? "" : SRVCmdName;
	setVisibility(types, flag, level, depth, hAttrs);
    }

    public String toString() {

	return "Command("+myNLSKey+","+mySRVTag+","+mySRVCmdName+")";
    }

    public String getNLSKey() {
	return myNLSKey;
    }
    public String getLabel() {

	return super.getName();
    }

    public Hashtable setVisibility(String[] types, String flag, String level, int depth) {
	return setVisibility(types, flag, level, depth, null);
    }

    /**
     * Each call appends a set under Criteria_<n>, where n is the current count, so keys stay
     * 0..n-1 for isVisible's loop. Null types become {"ALL"}, a null flag or level becomes "?"
     * (check skipped), and null attributes become an empty table (passes). Returns the table
     * itself.
     */
    private Hashtable setVisibility(String[] types, String flag, String level, int depth, Hashtable hAttrs) {

	Hashtable hCritTmp = new Hashtable(4);
	hCritTmp.put("Types", ((types != null) ? types : new String[] {"ALL"}));
	hCritTmp.put("Flag", ((flag != null) ? flag : "?"));
	hCritTmp.put("Level", ((level != null) ? level : "?"));
	hCritTmp.put("Depth", new Integer(depth));
	hCritTmp.put("Attributes", ((hAttrs != null) ? hAttrs : new Hashtable()));
	int idx = hCriteria.size();
	hCriteria.put("Criteria_"+String.valueOf(idx), hCritTmp);
	
	return hCriteria;
    }
    
    /**
     * Returns true unless security mode is on and the node's driver type UUID is "Classic VPM1".
     * In that case ENABLE and create commands stay enabled, and any other command takes isEnabled
     * from the command whose alias equals mySRVTag, or false when the type has no such command.
     */
    public boolean isEnable(PELeaf theNode) {

	boolean myFlag = true;

	if ( myEnableSecurityMode ) {
	    String DriverTypeUUID = theNode.getType().getDriverTypeUuid();
	    if ( (DriverTypeUUID != null) &&
		 (DriverTypeUUID.equals("Classic VPM1")) ) {

		if ( mySRVTag.equals(ENABLE) ) {
		    // Always enabled
		}
		else if ( mySRVTag.equals("CreateTag") ) {
		    // No NLS security issue for create command
		}
		else {
		
		    // Look up the command table of this node's type by SRVTag
		    Hashtable nodeCmds;
		    // setAvailableCommands overwrites the shared enableCmd, so it is read inside the same
		    // lock; otherwise another thread could swap in another type's table in between.
		    synchronized (VPMCmd.class) {
			setAvailableCommands( new PELeaf[] {theNode} );
			nodeCmds = enableCmd;
		    }
		    if ( nodeCmds.containsKey(mySRVTag) ) {   
			PACommand cmd = (PACommand) nodeCmds.get(mySRVTag);
			myFlag = (cmd != null) ? cmd.isEnabled() : false;
			trace.println("	 Cmd("+myNLSKey+") is defined ; enable = "+myFlag, 4);
		    }
		    else {
			myFlag = false;
			String Msg = (toString()+" is NOT defined;");
			System.out.println("	 "+Msg+" Enable is forced to = "+myFlag);
			// Besides the console line, the undefined command is reported to the user with a
			// single OK choice, but only while tracing is active.
			if ( trace.getActive() ) {
			    String qlq[] = { "OK" };
			    CommonSupport.sendAckMessage(2, Msg, qlq, null );
			}
		    }
		}
	    } 
	}

	return myFlag;
    }

    public void setMultiSel(boolean Flag) {
	myMultiSelStatus =  (Flag) ? 1 : 0;
    }
    /**
     * Only an explicit setMultiSel(false) returns false here; the undefined state -1 counts as
     * multi-select.
     */
    public boolean isMultiSel() {
	return (myMultiSelStatus == 0) ? false : true;
    }
    public boolean isMultiSel(PELeaf theNode) {

	boolean myFlag = false;

	// With no explicit setting, the command table of the node's type decides; a tag missing from
	// that table leaves false.
	if ( myMultiSelStatus == -1) {
	    // 1 - setAvailableCommands 
	    Hashtable nodeCmds;
	    synchronized (VPMCmd.class) {
		setAvailableCommands( new PELeaf[] {theNode} );
		nodeCmds = enableCmd;
	    }
	    // 2 - use it via SRVTag
	    if ( nodeCmds.containsKey(mySRVTag) ) {   
		PACommand cmd = (PACommand) nodeCmds.get(mySRVTag);
		myFlag = (cmd != null) ? cmd.isMultiSel() : myFlag;
	    }
	}
	else {
	    // Use setMultiSel(boolean Flag)
	    myFlag = (myMultiSelStatus == 1) ? true : false;
	}
	trace.println("\t isMultiSel("+myNLSKey+") = "+myFlag+", myMultiSelStatus = "+myMultiSelStatus, 3);
	
	return myFlag;
    }

    /** Whether the command must not run on a leaf with pending modifications until they are committed. */
    public void setCommitModificationRequired(boolean required) {
	myCommitModificationRequired = required;
    }
    public boolean isCommitModificationRequired() {
	return myCommitModificationRequired;
    }

    public void setURL(String URL) {
	myURL = URL;
    }

    /**
     * Starts from the URL given to setURL or, if none, from the "protocol" setting plus the
     * RunCommandVpmProduct path. It then adds _portalObject, _portalCommandName and InstanceName,
     * each only when that text is found nowhere in the URL yet.
     */
    public String getURL(String ApplicationName, PELeaf theNode) {
	String URLToFire = "";
	if ( myURL == null ) {
	    String rand = new String("temp"+String.valueOf(System.currentTimeMillis()));
	    URLToFire += URLEncoder.encode(theNode.getName());

        DataSettingManager dataSettingManagerTool;
        dataSettingManagerTool = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager"); 
        String protocolEntered = dataSettingManagerTool.get("protocol");
        URLToFire = protocolEntered;

	    // The default URL ends in a query after '?', so the later parameters are appended with
	    // '&'; a URL set through setURL is extended the same way.
	    String baseURL = URLToFire+"casta/type.com.lanvebex.catweb";
	    URLToFire = baseURL+".classicVPM1" +
                             ".vpmProduct" +
                             ".RunCommandVpmProduct?ShowStatus=true&toolbar=false";
	}
	else {
	    URLToFire = myURL;
	}

	if (URLToFire.indexOf("_portalObject") == -1) {
	    URLToFire += "&_portalObject="+ApplicationName;
	}

	if (URLToFire.indexOf("_portalCommandName") == -1) {
	    // ENABLE commands have an empty service command name, so no _portalCommandName is added
	    // for them.
	    if ( (mySRVCmdName != null) && (mySRVCmdName.length() > 0) ) {
		URLToFire += "&_portalCommandName="+mySRVCmdName;
	    }
	}

	// Append the encoded node name unless the URL already carries one
	if (URLToFire.indexOf("InstanceName") == -1) {
	    String EncodedInstance = java.net.URLEncoder.encode(theNode.getName());
	    URLToFire += "&InstanceName="+EncodedInstance;
	}

	trace.println("\n\n"); trace.println(" URL to fire = "+URLToFire); trace.println("\n\n");

	return URLToFire;
    }

    
    /**
     * The criterion sets are tried in index order, and the first set that passes the type, depth,
     * level, flag and attribute checks, in that order, stops the loop. So the sets act as
     * alternatives, while within one set every check must hold and each runs only if the previous
     * one passed.
     */
    public boolean isVisible(PELeaf theNode) {

	boolean myFlag = true;

	if ( isNotDisplayedWithoutKey ) {
	    trace.println("	 VPMCmd : isVisible / getLabel() = "+getLabel()+",     getNLSKey() = "+getNLSKey(), 4);
	    // load failed
	    if ( (getLabel() == null) || (getLabel().length() <= 0) ) { return false; }
	    // NLS Key not defined
	    if ( (getLabel().equals(getNLSKey())) && 
		 (!mySRVTag.equals("CreateTag"))  &&
		 (!mySRVTag.equals(ENABLE)) ) { return false;
	    }
	}

        boolean myVisibility   = false;
	boolean ITisActive = trace.getActive();
	int myCriteriaNb = hCriteria.size();
	
	for (int CritIdx = 0; CritIdx < myCriteriaNb; CritIdx++) {
	    Hashtable hCritTmp = (Hashtable) hCriteria.get("Criteria_"+String.valueOf(CritIdx));
	    if (ITisActive) { trace.println("	 ----------- "); trace.println("	 hCrit("+CritIdx+") = "+hCritTmp.toString()); }
		
	    myVisibility = checkType(theNode, hCritTmp);
	    if (myVisibility ) {
		myVisibility = checkDepth(theNode, hCritTmp);
		if (myVisibility) {
		    myVisibility = checkLevel(hCritTmp);
		    if (myVisibility) {
			myVisibility = checkFlag(hCritTmp);
			if (myVisibility) {
			    myVisibility = checkAttribute(theNode, hCritTmp);
			    if (myVisibility) {
				break;
			    }
			}
		    }
		}
	    }
	}

	myFlag = (myFlag && myVisibility);
	if ( ITisActive) { trace.println("	 "+this.toString()+" is visible = "+myFlag, 4); }
	
	// The enabled state is refreshed only for visible commands, so hidden ones skip isEnable and
	// its command table lookup.
	if (myFlag) {
	    super.setEnabled(isEnable(theNode));
	}

	return myFlag;
    }

    /**
     * Matches by substring of the node's type name, not by equality. Without a leading "ALL", the
     * first entry found in the name decides: plain entries show, "!"-prefixed entries hide, and no
     * match hides. Example {"!PART_LIST","PART"}: type PART_LIST is hidden at the first entry, and
     * PART_INSTANCE is shown at the second.
     */
    protected boolean checkType(PELeaf theNode, Hashtable hCrit) {

	boolean myVisibility = false;
	String[] types = (String[]) hCrit.get("Types");
	String TypeName = ((PELeaf) theNode.getType()).getName();
	
	if (!types[0].equals("ALL")) {
	    for (int idx=0; idx<types.length; idx++) {
		boolean bExcl = types[idx].startsWith("!");
		if (TypeName.indexOf(bExcl ? types[idx].substring(1) : types[idx]) != -1) {
		    myVisibility = (!bExcl) ? true : false;
		    break;
		}
	    }
	}
	else {
	    // "ALL" followed by types to exclude
	    myVisibility = true;
	    // Every entry after "ALL" excludes and is matched as written, without stripping "!"; for
	    // example {"ALL","DOC"} hides DOCUMENT.
	    if (types.length > 1) {
		for (int idx=1; idx<types.length; idx++) {
		    if (TypeName.indexOf(types[idx]) != -1) {
			myVisibility = false;
			break;
		    }
		}
	    }
	}
	if (trace.getActive()) {
	    trace.println("	 Name / display = "+(myVisibility)+", name = "+TypeName, 5);
	}
	return myVisibility;
    }
    
    protected boolean checkDepth(PELeaf theNode, Hashtable hCrit) {

	boolean myVisibility = true;
	int depth = ((Integer) hCrit.get("Depth")).intValue();
	PELeaf father = theNode.getFather();
	
	if (depth == ROOT) {
	    if (father != null) {
		myVisibility = false;
	    }
	}
	else if (depth == ROOT_UNDER_CH) {
	    if ( (father != null) && 
		 ((father == null) ||
		  (((PELeaf) father.getType()).getName().indexOf("CONFIG_HANDLER") != -1)) ) {}
	    else {
		myVisibility = false;
	    }
	}
	else if (depth == ALL_NOT_ROOT) {
	    if ( (father != null) &&
		 ((father == null) ||
		  (((PELeaf) father.getType()).getName().equals("PART_LIST"))) ) {}
	    else {
		myVisibility = false;
	    }
	}
	else if (depth == NOT_ROOT) {
	    if (father == null) {
		myVisibility = false;
	    }
	}
	if (trace.getActive()) {
	    trace.println("	 Depth / display = "+(myVisibility)+", depth = "+depth, 5);
	}
	return myVisibility;
    }


    /**
     * The value "?" skips this check; otherwise the command is hidden only when
     * versionComparator.compare of the current VPM level against the required level returns 2.
     */
    protected boolean checkLevel(Hashtable hCrit) {

	boolean myVisibility = true;
	String level = (String) hCrit.get("Level");
	
	if ( (!level.equals("?")) && 
	     (versionComparator.compare(vpmDataServices.getVPMLevel(), level) == 2) ) {
	    myVisibility = false;
	}
	if (trace.getActive()) {
	    trace.println("	 Level / display = "+(myVisibility)+", level = "+level, 5);
	}
	return myVisibility;
    }
    /**
     * A flag other than "?" names a cdma property that must read true for the command to show.
     */
    protected boolean checkFlag(Hashtable hCrit) {

	boolean myVisibility = true;
	String Flag = (String) hCrit.get("Flag");
	
	if ( (!Flag.equals("?")) && 
	     (!cdmaProperties.getBoolean(Flag)) ) {

	    myVisibility = false;
	}
	if (trace.getActive()) {
	    trace.println("	 Flag / display = "+(myVisibility)+", flag = "+Flag, 5);
	}
	return myVisibility;
    }

    /**
     * An empty attribute table passes. Otherwise the node passes if any one required attribute has
     * an equal value on it, with names from getAttributes paired by index to values from
     * getAttributeValues. Example {"STATUS"→"RELEASED"} passes when attribute 2 is STATUS and
     * value 2 is RELEASED.
     */
    protected boolean checkAttribute(PELeaf theNode, Hashtable hCrit) {

	boolean myVisibility = true;
	Hashtable hAttrs = (Hashtable) hCrit.get("Attributes");
	Enumeration myKeys = hAttrs.keys();
	String[] types = (String[]) hCrit.get("Types");
	
	while ( myKeys.hasMoreElements() ) {

	    // Reset for each key, so a key that fails does not stop a later key from matching.
	    myVisibility = false;
	    String attr = (String) myKeys.nextElement();
	    int typeNb = types.length;
	    for (int idx1 = 0; idx1 < typeNb; idx1++) {
		PEAttribute[] att = theNode.getAttributes();
		for (int accessIdx = 0; accessIdx < att.length; accessIdx++) {

		    trace.println(" attr = "+attr+" attrs["+accessIdx+"].getName() = "+att[accessIdx].getName(), 5);
		    if (!attr.equals(att[accessIdx].getName()) ) {
			continue;
		    }
		    String[] val = theNode.getAttributeValues();
		    trace.println(" value = "+(String) hAttrs.get(attr)+", values["+accessIdx+"] = "+val[accessIdx], 5);
		    if (!val[accessIdx].equals((String) hAttrs.get(attr)) ) {
			continue;
		    }
		    myVisibility = true;
		    break;
		}
		if (myVisibility) {
		    break;
		}
	    }
	    if (myVisibility) {
		break;
	    }
	}

	if (trace.getActive()) {
	    trace.println("	 checkAttribute / display = "+(myVisibility), 5);
	}
	return myVisibility;
    }

    /**
     * Leaves enableCmd on the last root's table, so callers pass one node and hold the
     * VPMCmd.class lock. A known type name reuses its cached table. Otherwise a table keyed by
     * alias is fetched from the driver's PAM and cached, even empty when no startup name exists,
     * so the lookup is not repeated.
     */
    private static void setAvailableCommands(PELeaf[] proots) {
	
	Trace trace = Trace.getInstance("VPMServicesApplicationDriver");
	for (int i=0 ; i<proots.length ; i++) {
	    PELeaf treeRoot = proots[i];
	    String    typeEnv = treeRoot.getUuid().getEnv();
	    String    typeName = ((PELeaf) treeRoot.getType()).getName();
	    Hashtable hType = (Hashtable) hTypeByEnv.get(typeEnv);
	    if (hType == null) {
		hType = new Hashtable();
		hTypeByEnv.put(typeEnv, hType);
	    }
	    enableCmd = (Hashtable) hType.get(typeName);
	    if (enableCmd != null) {
		// Type already processed, nothing to do
		continue;
	    }
	    enableCmd = new Hashtable();
	    String driverName = treeRoot.getFrom().getName();
	    String startUpFrom = TypeHelper.getStartUpFrom(driverName, typeEnv, typeName);
	    trace.println(" ==>  driver = "+driverName+", typeName = "+typeName+", typeEnv = "+typeEnv); 
	    trace.println(" ==>  startup = "+startUpFrom); 
	    if (startUpFrom != null) {
		// Drop the last three characters of the startup name
		startUpFrom = startUpFrom.substring(0, startUpFrom.length()-3);
		PACommandIF[] availableCommands = ((PACommands) vpmPAMServices.getPAM(driverName).getAllCommandsOnType(startUpFrom, typeEnv)).getCommands();
		PACommand pacommand = null;
		for (int j = 0; j < availableCommands.length; j++) {
		    pacommand = (PACommand) availableCommands[j];
		    if ( trace.getLevel() >= 5) { 
			trace.println(" Cmd / Tag = "+pacommand.getTag()+"   Alias = "+pacommand.getAlias()); 
			trace.println("       isEnabled = "+pacommand.isEnabled()+"   isMultiSel = "+pacommand.isMultiSel()); 
			trace.println("       Ident = "+pacommand.getIdent()); 
		    }
		    // Keyed by alias, which isEnable and isMultiSel look up with mySRVTag; for a repeated
		    // alias the last command wins.
		    enableCmd.put(pacommand.getAlias(), pacommand);
		}
	    }
	    trace.println(" New type added = "+typeName);
	    hType.put(typeName, enableCmd);
	}
    }
}
