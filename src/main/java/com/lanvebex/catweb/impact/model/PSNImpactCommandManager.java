/*
 * Builds the context-menu command list for the impact graph each time a selection is made.
 * getCommands picks one of two paths using a flag read once from cdmaProperties. The basic path
 * assembles expand/collapse entries according to a configuration file, then the link actions for a
 * single selected node, then the refresh, edit, load, highlight and subscribe entries, and
 * attaches the selection to every command. The application-driver path starts from the basic list
 * and adds a separator. It then resolves each selected node's UUID to a data-backend leaf and
 * stores that leaf on the node. Finally it walks the path tree returned by the application driver
 * manager and appends one command per leaf.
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
 * This manager computes the commands to be active for the VPMImpact graph.
 */
class PSNImpactCommandManager implements PSNCommandManager {

	//***********************************************************************
	//              trace part
	//***********************************************************************
	private Trace traceImpact = Trace.getInstance("ImpactObjectDriver");

	//***********************************************************************
	//              static part
	//***********************************************************************

    //**
    // Flag to application and new MML graph commands setting
    private static boolean isRefreshCmdRequired = cdmaProperties.getBoolean("MMLGraph_RefreshGraphCommandRequired");
    /**
     * Like isRefreshCmdRequired, this is read once when the class loads and shared by every
     * manager instance; it decides the path taken in getCommands and hides the edit, load and
     * subscribe entries.
     */
    private static boolean isAppDrvCmdsRequired = cdmaProperties.getBoolean("MMLGraph_VPMCommandsRequired");

    /**
     * Graph model handed to every command built here, so that the command can fire events on it.
     */
    protected PSNTreeModel aPSNModel=null;

    //**

    private String strExpand = PSNImpactLanguage.getWidgetsString("cmd_Expand");
    /**
     * Localized menu labels, read once per manager from the widget string resources.
     */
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

    //****
    // Constructs a PSNImpactCommandManager.

    //@param     model : model of the graph
public PSNImpactCommandManager(PSNTreeModel model) {

    aPSNModel = model;
}

    //****
    // Gets the commands to be active on the PSNTreeNodes commands.
    // @return table of active commands on the PSNTreeNodes commands.
    // @param nodes: nodes to be affected by the commands.
public PSNTreeNodeCmd[] getCommands(PSNTreeNode[] nodes) 
{

        //**
        // Enumerates commands to call application driver
        PSNTreeNodeCmd[]  retval = null;
        // Either way, the basic commands are built, because getAppDrvCommands starts from
        // getMMLBasicCommands.
        if (isAppDrvCmdsRequired) {
            retval = getAppDrvCommands(nodes);
        }
        else 
        {
            retval = getMMLBasicCommands(nodes);
        }
        return retval;
    }

    //**
    // Builds the basic MML graph commands
private PSNTreeNodeCmd[] getMMLBasicCommands(PSNTreeNode[] nodes){

        // The protocol setting is the prefix for the edit and subscribe URLs below.
        String ref_App= ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
        String url              = ref_App+"casta/type.com.lanvebex.catweb";
        // Edit and subscribe open with status shown and no toolbar; _uuidObject is bound to the
        // bo._VPMUuid expression.
        BOparameters cmdParameters = new BOparameters("InstanceName=Edit&ShowStatus=true&toolbar=false");
        cmdParameters.addParameter("_uuidObject", "bo._VPMUuid");

        Vector aCR = new Vector();
        
        PSNTreeNodeCmd[] appDrvCmds = null;
        
        try {          
	        // NewMMLGraphRequired selects the expand commands: 1 gives the plain
	        // expand/expand-forced/collapse set, 2 gives the direction-specific set, and any other
	        // value gives none.
	        ExtendedProperties props = new ExtendedProperties("CDMAConfiguration.properties");
			String newMMLGraphBoolStr = props.getProperty("NewMMLGraphRequired");
			int isNewMMlGraphRequiredCode =0;
			// the setting may be a number or a boolean
			try {
				// Example: "2" parses to 2; "true" fails to parse and falls back to the boolean,
				// giving 1; a missing setting also fails to parse and gives 0, since
				// Boolean.valueOf(null) is false.
				isNewMMlGraphRequiredCode = Integer.parseInt(newMMLGraphBoolStr);
			} catch (NumberFormatException e){
			    e.printStackTrace();
			    isNewMMlGraphRequiredCode = Boolean.valueOf(newMMLGraphBoolStr).booleanValue()? 1:0;
			}
			if (isNewMMlGraphRequiredCode == 1) {
				aCR.addElement(new ExpandCmd(aPSNModel,strExpand));
				aCR.addElement(new ExpandForcedCmd(aPSNModel,strExpandForced));  
				aCR.addElement(new CollapseCmd(aPSNModel,strCollapse));  
				if (!isAppDrvCmdsRequired) 
				{
					// The separator is added only when there are no application-driver commands,
					// because that path adds its own separator after this list.
					aCR.addElement(new DefaultPSNTreeNodeCmd("-",null,null));
				}
			} else {
				if (isNewMMlGraphRequiredCode == 2) {
					// Direction 0 is labelled Impacts On and direction 1 Impacted By, so each
					// direction gets its own expand and expand-forced entries.
					aCR.addElement( new ExpandCmd(aPSNModel,"Impacts On", 0) );
					aCR.addElement( new ExpandCmd(aPSNModel,"Impacted By", 1) );
					String[] aExpandForcedOption ={strExpandForced};
					aCR.addElement( new ExpandForcedCmd(aPSNModel,"Impacts On", 0, aExpandForcedOption) );
					aCR.addElement( new ExpandForcedCmd(aPSNModel,"Impacted By", 1, aExpandForcedOption) );
					
					aCR.addElement(new DefaultPSNTreeNodeCmd("-",null,null));
				}
			}					
			try {
				Boolean boolObjAppDrvCmdRequired = Boolean.valueOf(props.getProperty("MMLGraph_VPMCommandsRequired"));
				boolObjAppDrvCmdRequired.booleanValue();
			}
			catch(NumberFormatException nfe)
			{
				nfe.printStackTrace();
				isAppDrvCmdsRequired = false;
			}
		}  //try{
        catch (Throwable error) {
            // Any failure while reading the configuration is printed and swallowed, and the list
            // continues without the expand entries.
            error.printStackTrace();
        }

        //action cmd
        if ((nodes != null) && (nodes.length==1)) {
        	PSNImpactNode node0 =(PSNImpactNode)nodes[0];
            node0.getDocumentStatus();
            node0.isExpanded();
            node0.getUID();
            node0.getAlias();
            node0.getChildCount();
            node0.isLeaf();
            // my specific command
            String mode = node0.getProperty("_ExpandedMode");
            String sStatus = node0.getProperty("Link_Status");
            // A missing link status becomes "KO", so the actions still get a non-null status but
            // fail the UPDATE_OK checks, as in UpIssue.isEnabled.
            if (sStatus == null)
            	sStatus = "KO";
            // Each group of actions is added only when the server settings support it; the node's
            // parent is passed as the father, and UpIssue falls back to the node itself when that
            // parent is null.
            if (vpmSettingsServices.isMMLAcceptUpIssueIgnoreSupported()){
				aCR.addElement(new Accept(aPSNModel,strAccept,(PSNImpactNode)nodes[0],(PSNImpactNode)nodes[0].getParent(),mode,sStatus));
				aCR.addElement(new UpIssue(aPSNModel,strUpIssue,(PSNImpactNode)nodes[0],(PSNImpactNode)nodes[0].getParent(),mode,sStatus));
				aCR.addElement(new Ignore(aPSNModel,strIgnore,(PSNImpactNode)nodes[0],(PSNImpactNode)nodes[0].getParent(),mode,sStatus));
            }
            if (vpmSettingsServices.isSetSynchronizedSupported())
            {
            	aCR.addElement(new SetSynchronized(aPSNModel,strSetSynchronized,(PSNImpactNode)nodes[0],(PSNImpactNode)nodes[0].getParent(),mode,sStatus));
            }
            if (vpmSettingsServices.isSynchronizeSupported())
            {
            	aCR.addElement(new Synchronize(aPSNModel,strSynchronize,(PSNImpactNode)nodes[0],(PSNImpactNode)nodes[0].getParent(),mode,sStatus));
            }             
            if (vpmSettingsServices.isMMLPasteRelationSupported())
            {
	            traceImpact.println("Paste Custom relation activated");
	            aCR.addElement(new PasteCustomRelation(aPSNModel,strPasteRelation,(PSNImpactNode)nodes[0], mode,sStatus));
	            aCR.addElement(new DeleteCustomRelation(aPSNModel,strDeleteRelation,(PSNImpactNode)nodes[0], mode));
            }
            else
            {
            	traceImpact.println("Paste Custom relation NOT activated");
            }
        }


        // The refresh entry follows the link actions, in both selection cases.
        if (isRefreshCmdRequired) {
            aCR.addElement( new RefreshGraphCmd(aPSNModel,strRefresh) );
        }

        //**
        // rendomode cmd hidden when using MML appDrv
        if (!isAppDrvCmdsRequired) {
            aCR.addElement ( new EditCmd(strEdit, url+".classicVPM1.vpmProduct.EditVpmProduct", cmdParameters));
            aCR.addElement(  new LoadCmd(strLoad));
        }

        // Highlight is the one entry added in every configuration.
        aCR.addElement(  new HighlightCmd(strHighlight));

        //**
        // subscribe cmd hidden when using MML appDrv
        if (!isAppDrvCmdsRequired) {
            String url1 = ref_App+"casta/type.com.lanvebex.vpmnt.pubsub.SubscribeXML";
            BOparameters cmdParameters1 = new BOparameters("InstanceName=Subscribe&ShowStatus=true&toolbar=false");
            cmdParameters1.addParameter("_uuidObject", "bo._VPMUuid");

            aCR.addElement(  new DefaultPSNEnableCmd(strSubscribe, url1, cmdParameters1));
        }

        //****
        // copy commands
        PSNTreeNodeCmd [] list = new PSNTreeNodeCmd[aCR.size()];
        aCR.copyInto(list);

        // attach the selected nodes to each command
        for (int i=0;i < list.length; i++) {
            // Every command shares the same selection array, which may be null when nothing is
            // selected.
            list[i].setNodes(nodes);
        }

        return list;
}

    //****
    //  Enumerates commands to call application driver
    //  Creates command list
private PSNTreeNodeCmd[] getAppDrvCommands(PSNTreeNode[] _nodes_incoming) {

        Vector v_MyPSNCommands = new Vector();

        // The application-driver list always begins with the basic commands and a separator.
        PSNTreeNodeCmd[] retval = getMMLBasicCommands(_nodes_incoming);
        for (int i=0; i<retval.length; i++) {
            v_MyPSNCommands.addElement(retval[i]);
        }
        v_MyPSNCommands.addElement(new DefaultPSNTreeNodeCmd("-", null, null));

        Vector v_APICommands = new Vector();

        // get the vpmuuids for _nodes_incoming
		Vector v_vpmuuids = new Vector();
		
		// _nodes_incoming must not be null here, unlike in the basic path, because its length is
		// read; nodes without _VPMUuid are skipped.
		for (int i=0; i < _nodes_incoming.length; i++) {
			String uuid = _nodes_incoming[i].getProperty("_VPMUuid");
			if (uuid != null)
				v_vpmuuids.addElement(uuid);
		}
		
		String[] vpmuuids = new String[v_vpmuuids.size()];
		v_vpmuuids.copyInto(vpmuuids);
		
		// Queries all collected UUIDs in one call; the returned array is not kept, and the Vector
		// is then reused for the resolved leaves.
		vpmQueryServices.queryFromUUID(vpmuuids);		
		v_vpmuuids.clear();
		
        // convert nodes into leaves; v_nodes keeps the nodes that resolved, in the same order
		Vector v_nodes = new Vector();

		for (int i=0; i<_nodes_incoming.length; i++) {		
			String theRefUuid = _nodes_incoming[i].getProperty("_VPMUuid");
            String theRootUuid =_nodes_incoming[i].getProperty("_VPMUuidRoot");
            // Each node is looked up under its root first, and a node with no known root is
            // queried directly by its own UUID.
            PENode theRoot = (PENode)dataObjectStore.get(theRootUuid);
            traceImpact.println(" _VPMUuidRoot(" + i + ") = " + theRootUuid);
            traceImpact.println("     _VPMUuid(" + i + ") = " + theRefUuid);
			PELeaf thePELeaf = null;
			if (theRoot != null) {
				thePELeaf = findChildOnRoot(theRoot, theRefUuid);
			} else {
				// Pop A Selection  (with UUIDs )
				thePELeaf  = firstLeafFromUUID(theRefUuid);
			}
			traceImpact.println(" thePELeaf = " + thePELeaf);
			// When the subtree search fails, the root may itself be the selected object; the
			// root's UUID is upper-cased, so this match needs the node's _VPMUuid to already be
			// upper case.
			if (thePELeaf == null && theRoot != null) {
                // UUIDs are compared in upper case.
                String uuid = theRoot.getUuid().toFullString().toUpperCase();
               	traceImpact.println(" Is 'theRefUuid = uuid' = " + uuid.equals(theRefUuid));
                if (uuid.equals(theRefUuid))
                    thePELeaf = (PELeaf)theRoot;
                else
			        thePELeaf = firstLeafFromUUID(theRefUuid);
            }
			// A node that resolves to no leaf is left out of the selection.
			if (thePELeaf != null) {
			    // The two Vectors grow together, so the leaf at index i belongs to the node at
			    // index i.
			    v_vpmuuids.addElement(thePELeaf);
			    v_nodes.addElement(_nodes_incoming[i]);
			}
		}

		PELeaf[] selection = new PELeaf[v_vpmuuids.size()];
		v_vpmuuids.copyInto(selection);

        // selection and v_nodes hold the resolved nodes at the same positions.
        for (int i=0; i<selection.length; i++) {
        	if (traceImpact.getActive()) {
        		traceImpact.println(" selection["+i+"] = " + selection[i]);
        		traceImpact.println("\t getFather() = " + selection[i].getFather());
        		traceImpact.println("\t getType().getName() = " + selection[i].getType().getName());
        		traceImpact.println("\t getType().getFrom() = " + selection[i].getType().getFrom());
                traceImpact.println("\t getType().getDriverTypeUuid() = " + selection[i].getType().getDriverTypeUuid());
        	}
            ((PSNTreeNode)v_nodes.elementAt(i)).setUserObject(selection[i]);
        }

        // The application driver manager returns a tree of menus and actions for the selected
        // leaves; only its children are walked, so the root's own name does not enter any command
        // path.
        elementPath thePath = ApplicationDriverManager.getApplicationDriverManager().askFor(selection);

		elementPath[] thePathList = thePath.getChild();
		for (int i =0; i<thePathList.length; i++)
			inspect(new String[0], null, thePathList[i], v_APICommands, _nodes_incoming);

        // Set the rac for driver menu
        for (int i = 0; i < v_APICommands.size(); i++) {
            // Menus under Document_Extension, TypeAsAssemblyRoot and Type get racpath 1, 2 and 3;
            // commands whose path is empty or starts with another name keep their default.
            DefaultPSNTreeNodeCmd_AppDriver theCommand_APPDRV= (DefaultPSNTreeNodeCmd_AppDriver)v_APICommands.elementAt(i);
                String[] str = theCommand_APPDRV.getPath();
                boolean isMenu = str != null && str.length >= 1;
                if (isMenu && str[0].equals("Document_Extension"))
                        theCommand_APPDRV.racpath(1);
                else if (isMenu && str[0].equals("TypeAsAssemblyRoot"))
                        theCommand_APPDRV.racpath(2);
                else if (isMenu && str[0].equals("Type"))
                        theCommand_APPDRV.racpath(3);
        }

        // Sized for both lists: the basic part, including the added separator, comes first and the
        // driver commands follow it.
        PSNTreeNodeCmd[] MyPSNCommands = new PSNTreeNodeCmd[v_MyPSNCommands.size()+v_APICommands.size()];
        v_MyPSNCommands.copyInto(MyPSNCommands);

        for (int i=0; i<v_APICommands.size(); i++) {
            // k is the fixed offset where driver commands start; for example, with 6 basic entries
            // and 3 driver commands, the driver commands fill indexes 6 to 8.
            int k = v_MyPSNCommands.size();
            MyPSNCommands[k+i] = (PSNTreeNodeCmd)v_APICommands.elementAt(i);
        }

        return MyPSNCommands;
    }

    // recursively go through the applications driver tree
protected void inspect(String pathesSoFar[], ApplicationDriver ApplicationDriver, elementPath p, Vector v_APICommands, PSNTreeNode[] _nodes_incoming) {

		// The current driver is inherited down the recursion and replaced whenever a path element
		// carries its own ApplicationDriver.
		Object  theObject = p.getObject();
		if (theObject instanceof ApplicationDriver)
			ApplicationDriver = (ApplicationDriver)theObject;
		if (p.getType() == elementPath.Node) {
			// A node appends its name to a new array, so sibling branches never share or alter
			// each other's path.
			String[] aggregate = new String[pathesSoFar.length+1];
			System.arraycopy(pathesSoFar,0,aggregate,0,pathesSoFar.length);
			aggregate[aggregate.length-1] = p.getName();
			elementPath[] thePathList = p.getChild();
			if (thePathList.length>0)
				for (int i =0; i<thePathList.length; i++)
					inspect(aggregate, ApplicationDriver, thePathList[i], v_APICommands, _nodes_incoming);
			else {
                // An empty menu is given a placeholder leaf so that the menu still yields a
                // command under its path.
                elementPath dummy = new elementPath("- dummy -",elementPath.Leaf,false);
				inspect(aggregate, ApplicationDriver, dummy, v_APICommands, _nodes_incoming);
			}
		} else {
			// Leaf paths are printed to standard output only when tracing is active above level 2.
			if (traceImpact.getActive() && traceImpact.getLevel() > 2 ) {
				if (pathesSoFar != null) {
					for (int i=0; i<pathesSoFar.length; i++) {
						System.out.print(pathesSoFar[i]+" / ");
					}
	    			if (p.getName() != null)
						System.out.println(p.getName()+", isEnabled() = "+p.isEnabled());
					else
			        	System.out.println(p.getName());
				}
			}
			// A leaf without a name becomes a "-" separator, with no enabled state copied.
			if (p.getName() == null) {
				v_APICommands.addElement(new DefaultPSNTreeNodeCmd_AppDriver(null, ApplicationDriver, _nodes_incoming, pathesSoFar,"-"));
			} else {
				// The command receives the names of its enclosing nodes; for example, a leaf
				// "Open" under a node "Type" gets the path {"Type"} and the name "Open", and later
				// racpath 3.
				DefaultPSNTreeNodeCmd_AppDriver cmd = new DefaultPSNTreeNodeCmd_AppDriver(null, ApplicationDriver, _nodes_incoming, pathesSoFar,p.getName());
				cmd.setEnabled(p.isEnabled());
				v_APICommands.addElement(cmd);
        	}
        }
    }

/**
 * The first leaf queried by this UUID, or null for a node without UUID or a query that finds none.
 */
private PELeaf firstLeafFromUUID(String val_Uuid) {
        PELeaf[] leaves = (val_Uuid == null) ? null : vpmQueryServices.queryFromUUID( new String[] { val_Uuid } );
        return (leaves == null || leaves.length == 0) ? null : leaves[0];
}

    //Find Leaf Object on PENode
private PELeaf findChildOnRoot(PENode val_Root, String val_Uuid) {
        // Searches depth-first and stops at the first match; each child's UUID is upper-cased, so
        // val_Uuid must be upper case to match.
        PELeaf val_Result = null;

        if (val_Uuid == null) {
            return null;
        }
        if (val_Root == null) {
            return null;
        }

        PELeaf [] perequities = val_Root.getChildren();
        if (perequities != null) {
			// The val_Result == null test ends the loop once a deeper call has found the leaf.
			for (int i = 0; i< perequities.length && val_Result == null; i++) {
                String uuid = perequities[i].getUuid().toFullString().toUpperCase();

                if (uuid.equals(val_Uuid)) {
                    traceImpact.println("Find children["+i+"] name = " + perequities[i].getName() + ", uuid = " + uuid);
                    val_Result = perequities[i];
                } else {
                    // Only PENode children are searched further; a plain leaf that does not match
                    // ends that branch.
                    if (perequities[i] instanceof PENode) {
                        val_Result =  findChildOnRoot((PENode)perequities[i], val_Uuid);
                    }
                }
            }
        }

        return val_Result;
    }
}
