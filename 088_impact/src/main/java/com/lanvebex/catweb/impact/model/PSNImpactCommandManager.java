/*
 * Builds the context-menu commands for nodes selected in an impact graph tree. getCommands picks
 * one of two paths from a flag read once when the class loads: getMMLBasicCommands alone, or
 * getAppDrvCommands, which calls getMMLBasicCommands first and then appends commands offered by
 * application drivers. The basic commands depend on a graph-type property, on per-feature settings
 * and, for a single selected node, on that node's properties. For driver commands, selected nodes
 * are resolved by UUID to PELeaf objects, either through a cached root searched by findChildOnRoot
 * or by a direct query, and inspect flattens the returned elementPath tree into commands that
 * carry their menu folder path.
 */
package com.lanvebex.catweb.impact.model;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.impact.commands.Accept;
import com.lanvebex.catweb.impact.commands.CollapseCmd;
import com.lanvebex.catweb.impact.commands.DefaultPSNEnableCmd;
import com.lanvebex.catweb.impact.commands.DeleteCustomRelation;
import com.lanvebex.catweb.impact.commands.EditCmd;
import com.lanvebex.catweb.impact.commands.ExpandCmd;
import com.lanvebex.catweb.impact.commands.ExpandForcedCmd;
import com.lanvebex.catweb.impact.commands.HighlightCmd;
import com.lanvebex.catweb.impact.commands.Ignore;
import com.lanvebex.catweb.impact.commands.LoadCmd;
import com.lanvebex.catweb.impact.commands.PasteCustomRelation;
import com.lanvebex.catweb.impact.commands.RefreshGraphCmd;
import com.lanvebex.catweb.impact.commands.SetSynchronized;
import com.lanvebex.catweb.impact.commands.Synchronize;
import com.lanvebex.catweb.impact.commands.UpIssue;
import com.lanvebex.psn.catlet.PSNImpactLanguage;
import com.lanvebex.psn.impl.DefaultPSNTreeNodeCmd;
import com.lanvebex.psn.impl.DefaultPSNTreeNodeCmd_AppDriver;
import com.lanvebex.psn.interfaces.PSNCommandManager;
import com.lanvebex.psn.interfaces.PSNTreeModel;
import com.lanvebex.psn.interfaces.PSNTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNodeCmd;

import java.util.Vector;

/**
 *  Gestionnaire de commandes d'un noeud. <br>
 */
class PSNImpactCommandManager implements PSNCommandManager {

	/**
	 * Trace channel shared by the resolution, tree-walk and paste-relation messages; its active
	 * flag and level also gate the costlier debug output in getAppDrvCommands and inspect.
	 */
	private Trace traceImpact = Trace.getInstance("ImpactObjectDriver");
    /**
     * Both static flags are read from cdmaProperties once, when the class loads, so every instance
     * sees the same values; changing the property needs a class reload to take effect.
     */
    private static boolean isRefreshCmdRequired = cdmaProperties.getBoolean("MMLGraph_RefreshGraphCommandRequired");
    private static boolean isAppDrvCmdsRequired = cdmaProperties.getBoolean("MMLGraph_VPMCommandsRequired");
        
	/**
	 * Tree model handed to every command that edits or re-expands the graph; set once by the
	 * constructor.
	 */
	protected PSNTreeModel aPSNModel = null;

	/**
	 * Menu labels are looked up from the localized widget resources once per instance and reused
	 * on every getCommands call.
	 */
	private String strExpand = PSNImpactLanguage.getWidgetsString("cmd_Expand");
	private String strExpandForced = PSNImpactLanguage.getWidgetsString("cmd_ExpandForced");
	
	private String strEdit = PSNImpactLanguage.getWidgetsString("cmd_Edit");
	private String strLoad = PSNImpactLanguage.getWidgetsString("cmd_Load");
	private String strHighlight = PSNImpactLanguage.getWidgetsString("cmd_Highlight");
	private String strSubscribe = PSNImpactLanguage.getWidgetsString("cmd_Subscribe");
	private String strRefresh = PSNImpactLanguage.getWidgetsString("cmd_Refresh");
	private String strCollapse = PSNImpactLanguage.getWidgetsString("cmd_Collapse");

	private String strUpIssue = PSNImpactLanguage.getWidgetsString("cmd_UpIssue");
	private String strAccept = PSNImpactLanguage.getWidgetsString("cmd_Accept");
	private String strIgnore = PSNImpactLanguage.getWidgetsString("cmd_Ignore");
	private String strPasteRelation = PSNImpactLanguage.getWidgetsString("cmd_PasteRelation");
	private String strDeleteRelation = PSNImpactLanguage.getWidgetsString("cmd_DeleteRelation");
	
	private String strSetSynchronized = PSNImpactLanguage.getWidgetsString("cmd_SetSynchronized");
	private String strSynchronize = PSNImpactLanguage.getWidgetsString("cmd_Synchronize");
	
	public PSNImpactCommandManager(PSNTreeModel aPSNTM) {
		aPSNModel = aPSNTM;
	}

	/**
	 * The returned array is the whole menu in display order; entries labelled "-" are separators.
	 */
	public PSNTreeNodeCmd[] getCommands(PSNTreeNode[] aPSNTNCTab) {
	    // VPM command indicator management
	    if (isAppDrvCmdsRequired){
	        // MMLGraph menu with VPM commands
	        return getAppDrvCommands(aPSNTNCTab);
	    } else {    // No VPM command
	        return getMMLBasicCommands(aPSNTNCTab);
	    }
	}

	
	/**
	 * Creates the basic commands for MMLGraph 
	 */
	private PSNTreeNodeCmd[] getMMLBasicCommands(PSNTreeNode[] aPSNTNCTab) 
	{
		// The protocol value is the prefix of every class URL built below; nothing is inserted
		// after it, so it must already end with whatever separator the URL needs.
		String strProtocolAndHeader = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

		String strAppSpe = strProtocolAndHeader + "casta/type.com.lanvebex.catweb";
		
		// Shared parameter set for the Edit command: the query-style string gives the window
		// options, and _uuidObject names the node property that carries the object UUID.
		BOparameters params = new BOparameters("InstanceName=Edit&ShowStatus=true&toolbar=false");
		params.addParameter("_uuidObject", "bo._VPMUuid");
		

		// add expand, collapse
		Vector cmdsPSNTreeNodeCmdVector = new Vector();
		// Declared as Object[] but later assigned a PSNTreeNodeCmd[], so the casts further down
		// succeed at run time.
		Object aPSNTNC[] = null;
		try
		{
			// Any failure while reading this file is caught by the outer Throwable handler, so the
			// menu is still built; it just lacks the expand entries not added before the failure.
			ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties");

			// NewMMLGraphRequired selects the expand layout: 1 gives plain Expand, Expand Forced
			// and Collapse, 2 gives direction-specific entries, any other number gives none.
			String requestingGraphValue = prop.getProperty("NewMMLGraphRequired");
			int requestingGraphType = 0;

			try {
				 // A non-numeric value falls back to a boolean reading: "true" in any case maps to
				 // 1, anything else (including a missing value) maps to 0. For example "TRUE"
				 // gives 1 and "yes" gives 0.
				 requestingGraphType = Integer.parseInt(requestingGraphValue);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();

				if(Boolean.valueOf(requestingGraphValue).booleanValue() == true)
					requestingGraphType = 1;
				else
					requestingGraphType = 0;
			}

			if(requestingGraphType == 1)
			{
				cmdsPSNTreeNodeCmdVector.addElement(new ExpandCmd(aPSNModel, strExpand));
				cmdsPSNTreeNodeCmdVector.addElement(new ExpandForcedCmd(aPSNModel, strExpandForced));
				cmdsPSNTreeNodeCmdVector.addElement(new CollapseCmd(aPSNModel, strCollapse));
				
				// In this layout the trailing separator is added only when no driver commands
				// follow; getAppDrvCommands adds its own separator after the basic commands.
				if (!isAppDrvCmdsRequired) { 
				    cmdsPSNTreeNodeCmdVector.addElement(new DefaultPSNTreeNodeCmd("-", null, null));		
				}	
			}
			else if(requestingGraphType == 2)
			{
				// The trailing integer selects the direction: 0 for "Impacts On", 1 for "Impacted
				// By"; the forced variants below take the same codes plus the localized label
				// array.
				cmdsPSNTreeNodeCmdVector.addElement(new ExpandCmd(aPSNModel, "Impacts On", 0));
				cmdsPSNTreeNodeCmdVector.addElement(new ExpandCmd(aPSNModel, "Impacted By", 1));

				String[] ExpandForced={strExpandForced};
				
				cmdsPSNTreeNodeCmdVector.addElement(new ExpandForcedCmd(aPSNModel, "Impacts On", 0, ExpandForced));
				cmdsPSNTreeNodeCmdVector.addElement(new ExpandForcedCmd(aPSNModel, "Impacted By", 1, ExpandForced));
				
				cmdsPSNTreeNodeCmdVector.addElement(new DefaultPSNTreeNodeCmd("-", null, null));
			}
			
			try {
                Boolean.valueOf(prop.getProperty("MMLGraph_VPMCommandsRequired")).booleanValue();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
                isAppDrvCmdsRequired= false;
            }			
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}

		// The node-specific commands are offered only when exactly one node is selected; a null or
		// multi-node selection skips straight to the refresh, edit and highlight entries.
		if ((aPSNTNCTab != null) && (aPSNTNCTab.length == 1))
		{
			// The selected node, and below also its parent, are cast to PSNImpactNode, so this
			// path expects the model to hold only that node type.
			PSNImpactNode aNode = (PSNImpactNode) aPSNTNCTab[0];

			aNode.getDocumentStatus();
			aNode.isExpanded();
			aNode.getUID();
			aNode.getAlias();
			aNode.getChildCount();
			aNode.isLeaf();
		
			// Each node-specific command receives the expand mode and link status as they are at
			// menu-build time, not when it is run.
			String expandedMode = aNode.getProperty("_ExpandedMode");
			
			String strMMLAcceptStatus = aNode.getProperty("Link_Status");
			// A node with no Link_Status is treated as "KO", so the commands below always receive
			// a non-null status.
			if (strMMLAcceptStatus == null){
				strMMLAcceptStatus = "KO";
			}

			// Accept/UpIssue/Ignore if Accept is supported.
			boolean bIsMMLAcceptUpIssueIgnoreSupported = vpmSettingsServices.isMMLAcceptUpIssueIgnoreSupported();
			// Each feature block below is controlled by its own vpmSettingsServices switch, so any
			// combination of them can appear, always in this order.
			if (bIsMMLAcceptUpIssueIgnoreSupported)
			{
				// Accept
				cmdsPSNTreeNodeCmdVector.addElement(new Accept(aPSNModel, strAccept, (PSNImpactNode)aPSNTNCTab[0], (PSNImpactNode)aPSNTNCTab[0].getParent(), expandedMode, strMMLAcceptStatus));
	
				// Up Issue
				cmdsPSNTreeNodeCmdVector.addElement(new UpIssue(aPSNModel, strUpIssue, (PSNImpactNode)aPSNTNCTab[0], (PSNImpactNode)aPSNTNCTab[0].getParent(), expandedMode, strMMLAcceptStatus));
	
				// Ignore   
				cmdsPSNTreeNodeCmdVector.addElement(new Ignore(aPSNModel, strIgnore, (PSNImpactNode)aPSNTNCTab[0], (PSNImpactNode)aPSNTNCTab[0].getParent(), expandedMode, strMMLAcceptStatus));
			}
			
			// SetSynchronized command
			if (vpmSettingsServices.isSetSynchronizedSupported()) {
				cmdsPSNTreeNodeCmdVector.addElement(new SetSynchronized(aPSNModel, strSetSynchronized, (PSNImpactNode)aPSNTNCTab[0], (PSNImpactNode)aPSNTNCTab[0].getParent(), expandedMode, strMMLAcceptStatus));
			}
			
			// Synchronize command
			if (vpmSettingsServices.isSynchronizeSupported()) {
				cmdsPSNTreeNodeCmdVector.addElement(new Synchronize(aPSNModel, strSynchronize, (PSNImpactNode)aPSNTNCTab[0], (PSNImpactNode)aPSNTNCTab[0].getParent(), expandedMode, strMMLAcceptStatus));
			}
		
			// Add Paste and Delete Custom Relation if the option is requested in the customization
			boolean bIsMMLPasteRelationSupported = vpmSettingsServices.isMMLPasteRelationSupported();

			if (bIsMMLPasteRelationSupported)
			{
			    // Paste and Delete are added together, so one setting turns both on or off.
			    traceImpact.println("Paste Custom relation activated");

			    // Paste Relation
			    cmdsPSNTreeNodeCmdVector.addElement(new PasteCustomRelation(aPSNModel, strPasteRelation, (PSNImpactNode)aPSNTNCTab[0], expandedMode, strMMLAcceptStatus));
			    
			    // Delete Relation
			    cmdsPSNTreeNodeCmdVector.addElement(new DeleteCustomRelation(aPSNModel, strDeleteRelation, (PSNImpactNode)aPSNTNCTab[0], expandedMode));
			}
			else
			    traceImpact.println("Paste Custom relation NOT activated");
		}
        // Refresh
        if (isRefreshCmdRequired) {
		   // Refresh is added whatever the selection, even when it is empty or null.
		   cmdsPSNTreeNodeCmdVector.addElement(new RefreshGraphCmd(aPSNModel, strRefresh));
        }
        // Edit, Load and Subscribe are left out when driver commands are appended, so that the
        // same actions are not offered twice; Highlight is always present.
        if (! isAppDrvCmdsRequired) {
            // Edit
            String strClassImpl = strAppSpe + ".classicVPM1.vpmProduct.EditVpmProduct";
		    // The editor class URL is the protocol prefix plus the application path plus the
		    // product-editor class name, and it opens with the shared params built above.
		    cmdsPSNTreeNodeCmdVector.addElement(new EditCmd(strEdit, strClassImpl, params));
            // Load
            cmdsPSNTreeNodeCmdVector.addElement(new LoadCmd(strLoad));
        }
        
		// Highlight
		cmdsPSNTreeNodeCmdVector.addElement(new HighlightCmd(strHighlight));

        if (!isAppDrvCmdsRequired) {       
		    // Subscribe
		    String strClassSubs = strProtocolAndHeader+ 
		    		"casta/type.com.lanvebex.vpmnt.pubsub.SubscribeXML";
		    
		    // Subscribe gets its own parameter set so that its instance name differs from Edit,
		    // while it reads the UUID from the same node property.
		    BOparameters paramsSubs = new BOparameters("InstanceName=Subscribe&ShowStatus=true&toolbar=false");
		    paramsSubs.addParameter("_uuidObject", "bo._VPMUuid");
		    cmdsPSNTreeNodeCmdVector.addElement(new DefaultPSNEnableCmd(strSubscribe, strClassSubs, paramsSubs));
        }
		// The vector is copied into an exactly sized typed array so that callers get a
		// PSNTreeNodeCmd[] rather than a raw collection.
		aPSNTNC = new PSNTreeNodeCmd[cmdsPSNTreeNodeCmdVector.size()];
		
		cmdsPSNTreeNodeCmdVector.copyInto((PSNTreeNodeCmd[])aPSNTNC);
				
		// Every command, separators included, receives the full selection array; it may be null
		// when nothing was selected.
		for (int i = 0; i < ((PSNTreeNodeCmd[])aPSNTNC).length; i++)
		{
			((PSNTreeNodeCmd[])aPSNTNC)[i].setNodes(aPSNTNCTab);
		} 

		return((PSNTreeNodeCmd[])aPSNTNC);
	}


	/**
	 * Creates the basic commands followed by the VPM (application driver) commands
	 */
	private PSNTreeNodeCmd[] getAppDrvCommands(PSNTreeNode[] aPSNTNCTab) 
	{
	    // Holds the basic commands followed by a separator; the driver commands are kept in a
	    // separate vector and appended only at the end.
	    Vector cmdsPSNTreeNodeCmdVector = new Vector();

	    // First : Get and add the standard commands
	    PSNTreeNodeCmd[] aStdPSNTNC = getMMLBasicCommands(aPSNTNCTab);
		for (int i = 0; i < aStdPSNTNC.length; i++)
		{
		    cmdsPSNTreeNodeCmdVector.addElement(aStdPSNTNC[i]);		    
		}

	    // Separator
	    cmdsPSNTreeNodeCmdVector.addElement(new DefaultPSNTreeNodeCmd("-", null, null));		
		
		// conversion of node into usuable object by the Application Drivers
	    Vector appDrvCmdsVector = new Vector();
	    // vectorOfElements and resolvedNodes grow in step, so index i in both refers to the same
	    // resolved selection entry; nodes that do not resolve are left out of both.
	    Vector vectorOfElements = new Vector();
		Vector vector = new Vector();
		Vector resolvedNodes = new Vector();

		// Building and query from UUID
		for(int i=0; i<aPSNTNCTab.length; i++)
		{
			// Unlike the loop below, this loop reads aPSNTNCTab without a null check, so this path
			// needs a non-null selection array.
			String strPhysicalId = aPSNTNCTab[i].getProperty("_VPMUuid");
		
			if (strPhysicalId != null)
				vector.addElement(strPhysicalId);
		}
		String[] key = new String[vector.size()];
		vector.copyInto(key);
		vpmQueryServices.queryFromUUID(key);

		Object objStore = null;
		
		for(int i=0; i<aPSNTNCTab.length; i++)
		{
			String strRef = aPSNTNCTab[i].getProperty("_VPMUuid");
			String strVPMUuidRoot = aPSNTNCTab[i].getProperty("_VPMUuidRoot");
    		// The root object is looked up in dataObjectStore by the node's _VPMUuidRoot; when it
    		// is found, the selected node is searched for beneath it.
    		objStore = dataObjectStore.get(strVPMUuidRoot);
    			    	     
            // root node uid
		    traceImpact.println( " _VPMUuidRoot(" + i + ") = " + strVPMUuidRoot );

			// selected node uid
			traceImpact.println( "     _VPMUuid(" + i + ") = " + strRef );				
			
			PELeaf child=null;
			if(objStore!=null){
		    	 child = findChildOnRoot((PENode)objStore, strRef);
		    }
			else{ 
				// With no cached root, the node is queried directly by its UUID and the first
				// result is taken; a node without UUID, or a query with no result, gives none.
				PELeaf[] tempChild = (strRef == null) ? null : vpmQueryServices.queryFromUUID(new String[] {strRef});
				child = (tempChild == null) ? null : tempChild[0];
			}
		    
	    		traceImpact.println( " thePELeaf = " + child );
				// Resolution order: a descendant of the cached root first, then, when nothing
				// matches, the root itself if its UUID equals the node's own.
				if(child != null) {
					vectorOfElements.addElement(child);
					resolvedNodes.addElement(aPSNTNCTab[i]);
				}
				else if (objStore != null) {
		    		//if it's a root
			    	String theRefUuid = ((PENode)objStore).getUuid().toFullString().toUpperCase();
	    			traceImpact.println( " Is 'theRefUuid = uuid' = " + (theRefUuid.equals(strRef)));
		    		if(theRefUuid.equals(strRef)) {
						vectorOfElements.addElement((PELeaf)objStore);
						resolvedNodes.addElement(aPSNTNCTab[i]);
			    }
			}
			
	    }
		// selection2 is the array passed to the application drivers; nodes that did not resolve
		// take no part in choosing the driver commands.
		PELeaf[] selection2 = new PELeaf[vectorOfElements.size()];
		vectorOfElements.copyInto(selection2);
	    
	    for (int i=0; i<selection2.length; i++)
	    {
		if(traceImpact.getActive())
		{
		    // selection2 holds only the nodes that resolved to a PELeaf; resolvedNodes holds the
		    // matching selected nodes at the same positions.
		    traceImpact.println( " selection[" + i + "] = " + selection2[i] );
		    traceImpact.println( "\t getFather() = " + selection2[i].getFather() );
		    traceImpact.println( "\t getType().getName() = " + selection2[i].getType().getName() );
		    traceImpact.println( "\t getType().getFrom() = " + selection2[i].getType().getFrom() );
		    traceImpact.println( "\t getType().getDriverTypeUuid() = " + selection2[i].getType().getDriverTypeUuid() );
		}
		((PSNTreeNode)resolvedNodes.elementAt(i)).setUserObject(selection2[i]);
	    }
	    // The driver manager answers with one elementPath tree; its top-level children are the
	    // root menu entries, each walked separately below.
	    elementPath[] AppDrvCommands = ApplicationDriverManager.getApplicationDriverManager().askFor(selection2).getChild();

	// parse elementPath results ...
	    for (int j=0; j<AppDrvCommands.length; j++)
	    {
		// Each walk starts with an empty folder path and no driver; inspect picks up the driver
		// from the first elementPath whose object is an ApplicationDriver.
		inspect( new String[0], null, AppDrvCommands[j], appDrvCmdsVector, aPSNTNCTab );
	    }
		
            // mark commands according to their top-level folder
            for( int j =0;j<appDrvCmdsVector.size();j++){
                DefaultPSNTreeNodeCmd_AppDriver obj=(DefaultPSNTreeNodeCmd_AppDriver)appDrvCmdsVector.elementAt(j);
                String[] path=obj.getPath();
                boolean hasPath =  (path==null || path.length<1)?false:true;
                 if(hasPath && path[0].equals("Document_Extension")){
                     obj.racpath(1);
                 }else if (hasPath && path[0].equals("TypeAsAssemblyRoot")){
                     obj.racpath(2);
                 }else if (hasPath && path[0].equals("Type")){
                     obj.racpath(3);
                 }
            }
	    // Worked size: with 6 basic entries (separator included) and 3 driver commands, the array
	    // has 9 slots and the driver commands fill slots 6 to 8.
	    PSNTreeNodeCmd[] aPSNTNC = new PSNTreeNodeCmd[cmdsPSNTreeNodeCmdVector.size()+appDrvCmdsVector.size()];
		cmdsPSNTreeNodeCmdVector.copyInto(aPSNTNC);
	    int m=cmdsPSNTreeNodeCmdVector.size();
	    for(int n=0;n<appDrvCmdsVector.size();n++){
	      aPSNTNC[m+n]=(PSNTreeNodeCmd)appDrvCmdsVector.elementAt(n);
	}
	    return aPSNTNC;
	}
    
	/**
	 * Parse elementPath tree for building PSNTreeNodeCmd list
	 * @param parent : parent folder in the contexte menu
	 */
	protected void inspect (String[] parent, ApplicationDriver ar, elementPath ep, Vector cmds, PSNTreeNode[] aPSNTNC)
	{
		// A driver found on this element replaces the inherited one for this element and its whole
		// subtree, while sibling subtrees keep the driver they inherited.
		Object o = ep.getObject();
		if (o instanceof ApplicationDriver) ar = (ApplicationDriver)o;

		// Folder elements only extend the path; commands are created only at leaves, so a leaf's
		// path lists every folder name from the top down.
		if (ep.getType() == elementPath.Node)
		{
			// we get into a sub-folder 
			String[] newFolder = new String[parent.length +1];
			// A new array is built for each folder so that sibling branches never share or
			// overwrite each other's path.
			System.arraycopy(parent, 0, newFolder, 0, parent.length);
			newFolder[newFolder.length-1] = ep.getName();
			
			// inspect sub-folder
			elementPath[] child = ep.getChild();
	    	if (child.length > 0) {
	    	    for (int i=0; i<child.length; i++) {
	    	    	inspect( newFolder, ar, child[i], cmds, aPSNTNC );	    	    	
	    	    }
	    	}
			else {
			    // A folder with no children still gets one placeholder leaf, so it yields a
			    // command that carries its path and does not vanish from the menu.
			    inspect( newFolder, ar, new elementPath("- dummy -", elementPath.Leaf, false), cmds, aPSNTNC );
			}
		}
		else {
			// build PSNTreeNodeCmd leaf			
            // For debug purpose
		    if(traceImpact.getActive() && traceImpact.getLevel() > 2)
            {
                // Debug output goes to standard output rather than the trace channel, and only
                // when tracing is active above level 2.
                if (parent != null) 
                {
                    for (int i=0; i<parent.length; i++)
                        System.out.print(parent[i] + " / ");

                    if (ep.getName() != null)
                        System.out.println(ep.getName()
                                    + ", isEnabled() = " + ep.isEnabled());
                    else 
                        System.out.println(ep.getName());
                }
            }

			// A leaf with no name becomes a "-" separator, and its enabled flag is not copied.
			if (ep.getName() == null){
				cmds.addElement(new DefaultPSNTreeNodeCmd_AppDriver(null, ar, aPSNTNC, parent, "-"));
			} else {
			    // Each driver command gets the full original selection, not only the nodes that
			    // resolved, together with its folder path and the driver in scope.
			    DefaultPSNTreeNodeCmd_AppDriver cmd = new DefaultPSNTreeNodeCmd_AppDriver(null, ar, aPSNTNC, parent,ep.getName());
			    cmd.setEnabled(ep.isEnabled());
			    cmds.addElement(cmd);
			}
		}
	}


	/**
	 * Depth-first search under anObjectStore for the leaf whose upper-cased full UUID equals
	 * anUID; the node passed in is never compared itself, which is why the caller checks the root
	 * separately.
	 */
	private PELeaf findChildOnRoot(PENode anObjectStore, String anUID)
	{
	    // A null UID or a null store gives null without a search.
	    if (anUID == null)
	    	return null;
	    
	    PELeaf thePELeaf = null;
	    
	    if(anObjectStore == null) {
		return null;
	    }
	    
	    PELeaf[] children = anObjectStore.getChildren();
	    if (children != null){
	        // The loop stops at the first match, and each subtree is searched fully before the
	        // next sibling, so a duplicate UUID resolves to the first match in depth-first order.
	        for (int i=0; i<children.length && thePELeaf == null; i++)
	        {
			// Only the child's UUID is upper-cased, so anUID must already be upper case to match.
			String theRefUuid = children[i].getUuid().toFullString().toUpperCase();
			
			if (theRefUuid.equals(anUID))
			{
			    traceImpact.println( "Find children["+i+"] name = " + children[i].getName() + ", uuid = " + theRefUuid);
			    thePELeaf = children[i];
			}
			else
			{
			    if (children[i] instanceof PENode)
			    {
			       // A miss in this subtree returns null, which keeps thePELeaf null and lets the
			       // loop go on to the next sibling.
			       thePELeaf = findChildOnRoot((PENode)children[i], anUID);
			    }
			}
	        }
	    }
	    
	    return thePELeaf;
	}    
	
}
