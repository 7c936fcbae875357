/*
 * Supplies the context menus for driver and environment nodes in a bookmark tree and carries out
 * the command the user picks. askFor builds the four-entry driver menu or the one-entry
 * environment menu once and caches it. checkEnableCommands toggles the driver entries by whether
 * the node's "CDriver" system property is running. actionSelected matches the chosen label against
 * the localized Start, Stop, SetAsDefault and Load strings and passes the driver work to the
 * DriverTreeConsole reached through the selected node's type. It then rewrites the tree through
 * the singleton BookmarkTreeManager. Because the menu arrays are shared fields, enable flags set
 * for one selection stay in place until the next askFor.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;

public class DriverTreeApplication implements ApplicationDriver
{
	/**
	 * The trace channel is named "TreeServices", the same name DriverTreeConsole uses, so both
	 * classes write to one trace.
	 */
	private static Trace vpmTrace = Trace.getInstance("TreeServices");

	/**
	 * Starts as "Begin" and changes only through setStatus.
	 */
	private String myStatus = "Begin";
	private String myLabel = "";
	private defaultSecurityIFImpl mySecurityIF = null;

	private BookmarkTreeManager myTreeMgr = null;
	private elementPath [] myDriverMenu = null;
	private elementPath [] myEnvMenu = null;

	/**
	 * These localized labels are used both as menu entry texts and as the keys actionSelected
	 * compares incoming item ids against, so a click dispatches only if both come from the same
	 * strings.
	 */
	private String Str_Start = driverConsoleLanguage.getWidgetsString("Start");
	private String Str_Stop = driverConsoleLanguage.getWidgetsString("Stop");
	private String Str_SetAsDefault = driverConsoleLanguage.getWidgetsString("SetAsDefault"); 
	private String Str_Load= driverConsoleLanguage.getWidgetsString("LoadEnvironment");


	public DriverTreeApplication(){
		vpmTrace.println("\n\t DriverTreeApplication.DriverTreeApplication()");
		myTreeMgr = BookmarkTreeManager.getInstance();
	}
	public void start(InformationObject table){
		vpmTrace.println("\n\t DriverTreeApplication.start()");
		// The security object exists only after start, so getSecurityIF returns null if it is
		// called earlier.
		mySecurityIF= new defaultSecurityIFImpl();
	}

	public String getName(){
		return getLabel();
	}
	public String getLabel(){
		return (myLabel);
	}
	public void setLabel(String label){
		vpmTrace.println("DriverTreeApplication / setLabel = " + label);
		myLabel = label;
	}

	public String getStatus(){
		return myStatus;
	}
	public void setStatus(String status){
		vpmTrace.println("DriverTreeApplication / setStatus = " + status);
		myStatus = status;
	}

	/**
	 * Request 1 yields the single type name "Driver", because count is fixed at 1; request 0 and
	 * any other value yield an empty array.
	 */
	public String[] getSupportedFor(int request){
		vpmTrace.println("DriverTreeApplication / getSupportedFor, Type = " + request);
		String [] result = new String[0];
		switch (request){
		case 1 : 
			int count = 1;
			result = new String[count];
			result[0] = "Driver";
			if (count > 1)
				result[1] = "Environment";
			break;
		case 0 : 
			break;

		}
		return result;
	}

	public boolean allowsMultiSelection(int request){
		vpmTrace.println("DriverTreeApplication / allowsMultiSelection, type = " + request);
		return false;
	}
	public elementPath [] askFor(int request, PELeaf [] selection){
		// The trace already dereferences selection[0], so selection must be non-null and non-empty
		// for every call.
		vpmTrace.println("DriverTreeApplication / askFor, type = " + request + ",  selection = " + selection[0].getType().getName());
		elementPath [] result = null;

		if ( request == 1
				&& selection[0].getType().getName().equals("Driver")){
			if (myDriverMenu == null)
				initializeDriverMenu();
			// Enable flags are written onto the cached elementPath objects before the same array
			// is returned to the caller.
			checkEnableCommands(selection[0]);
			result = myDriverMenu;
		}else
			if ( request == 1
					&& selection[0].getType().getName().equals("Environment")){
				if (myEnvMenu == null)
					initializeEnvironmentMenu();
				result = myEnvMenu;
			}else 
				result = new elementPath[0];

		return result;
	}
	public boolean actionSelected(int parameterPID, String[] parameterIds, PELeaf [] selection){
		vpmTrace.println("DriverTreeApplication / actionSelected, type = " + parameterPID + " item = " + parameterIds[0]);
		boolean result = false;
		// The driver may be null, and each branch below checks for that; the console cast requires
		// that the selected node's type came from a DriverTreeConsole.
		CDriver driver = (CDriver)selection[0].getSystemProperty("CDriver");
		DriverTreeConsole console = (DriverTreeConsole)selection[0].getType().getFrom();

		String message = parameterIds[0];
		if (message.equals(Str_Start)){
			if ( driver != null && driver.getState() == CDriver.NON_RUNNING){
				console.getDefaultDriver(driver.getType());
				PELeaf[] started = console.startDriver(selection[0]);
				// The state is read again after startDriver, and the tree is rewritten only if the
				// driver really runs; result is still true for any start attempted on a
				// non-running driver.
				if ( driver.getState() == CDriver.RUNNING){
					// The leaf becomes a node so the environments the start published can be
					// attached under it as children.
					PENode aNode = TreeServices.PENodeFromPELeaf(selection[0]);
					// 0 - on recopie les info du PELEAF
					aNode.putSystemProperty("CDriver", selection[0].getSystemProperty("CDriver"));
					aNode.getsiblingTreeLeaf2().setPointTo(aNode);
					// 1 - on ajoute les fils de ce noeud (les environnements publies)
					for (int i=0; i<started.length; i++)
						myTreeMgr.addLink(aNode,started[i]);					
					// 2 - on remplace dans l'arbre le lien PELeaf
					PELeaf newSelection = myTreeMgr.replaceLink(selection[0], aNode, true,false);
					// 3 - on copie les info du PENode
					newSelection.putSystemProperty("CDriver", selection[0].getSystemProperty("CDriver"));
					((PENode)newSelection).getsiblingTreeLeaf2().setPointTo(newSelection);
					// 4 - on le declare driver par defaut
					console.setAsDefault(newSelection);
					// 6 - on l'ouvre 
					myTreeMgr.openNode((PENode)newSelection);
					// 7 - on le selectionne 
					PELeaf[] sel = {newSelection};
					// The replacement node is selected, so the next askFor targets the running
					// driver.
					myTreeMgr.setSelection(sel);
				}	
				result = true;
			}
		}
		else if (message.equals(Str_Stop)){
			// The cast expects a running driver to be shown as a PENode, which is what the Start
			// branch puts into the tree.
			PENode selectedNode = (PENode)selection[0];
			boolean isStopable = driver != null && driver.getState() == CDriver.RUNNING;
			vpmTrace.println(" Stopable = "+isStopable);
			if ( isStopable){
				// Identity with the current default is taken before stopping, since stopping can
				// change which driver is the default.
				boolean stopDefaultDriver = selectedNode == console.getDefaultDriver(driver.getType());
				vpmTrace.println( " stopDefaultDriver = "+stopDefaultDriver);
				// 2 - on remove les childs (=Envs)
				PELeaf [] children = selectedNode.getChildren();
				if (children != null){
					for (int i=0; i<children.length; i++)
						myTreeMgr.removeLink(children[i]);
				}
				// 3 - arreter le Driver
				PELeaf aLeaf = console.stopDriver(selectedNode);
				// The node is swapped back to the leaf from stopDriver, and CDriver is copied onto
				// it so a later Start can still find the driver.
				PELeaf newSelection = myTreeMgr.replaceLink(selection[0], aLeaf, true,false);
				newSelection.putSystemProperty("CDriver", selectedNode.getSystemProperty("CDriver"));
				// 4 - si c'etait le driver par defaut, on signale le nouveau driver par defaut
				if ( stopDefaultDriver){
					// The default is queried again after the stop; if another driver took over,
					// the user is told its label and its tree entry is refreshed.
					PELeaf defaultDriver = console.getDefaultDriver(driver.getType());
					if ( defaultDriver != null){
						CDriver defaultDriverObj = (CDriver)defaultDriver.getSystemProperty("CDriver");
						CommonSupport.sendNonAckMessage(0,
								driverConsoleLanguage.getWidgetsString("AutoDefaultChange") + " " +
								defaultDriverObj.getLabel());
						myTreeMgr.update(defaultDriver);
					}
				}
				result = true;
			}
		}
		else if ( message.equals(Str_SetAsDefault)){
			PELeaf newDefault = selection[0];
			// Only a running driver can become the default; both the old and the new default are
			// refreshed so their display shows the change.
			boolean isRunning = driver != null && driver.getState() == CDriver.RUNNING;
			if ( isRunning){
				PELeaf oldDefault = console.getDefaultDriver(driver.getType());
				console.setAsDefault(newDefault);
				if ( oldDefault != null)
					myTreeMgr.update(oldDefault);
				myTreeMgr.update(newDefault);
				result = true;
			}
		}
		else if ( message.equals(Str_Load)){
			PELeaf aLeaf = null;
			PENode aDriverNode = null;
			// Load works on a driver node or on an environment leaf under it, in which case the
			// leaf's father is the driver node.
			if ( selection[0] instanceof PENode)
				aDriverNode = (PENode)selection[0];
			else
				aDriverNode = (PENode)selection[0].getFather();
			PELeaf[] leaves = console.getEnvironments(aDriverNode);
			// result is true only when the console reports new environments; the node is opened
			// only if it is not already open.
			if (leaves.length > 0){
				for (int i=0; i<leaves.length; i++)
				    myTreeMgr.addLink(aDriverNode,leaves[i]);
				if ( ! myTreeMgr.isOpen(aDriverNode))
					myTreeMgr.openNode(aDriverNode);

				result = true;
			}
		}
		return result;
	}
	public SecurityIF getSecurityIF(){
		vpmTrace.println("\n\t DriverTreeApplication.getSecurityIF()");
		return mySecurityIF;
	}

	public boolean isLicensingOK(){
		return true;
	}


	protected void checkEnableCommands(PELeaf aLeaf){
		if (aLeaf != null && aLeaf.getType().getName()=="Driver"){
			if (myDriverMenu == null)
				initializeDriverMenu();
			boolean isRunning = false;
			System.out.println("aLeaf.getSystemProperty(CDriver) is null = "+ (aLeaf.getSystemProperty("CDriver") == null));
			if (aLeaf.getSystemProperty("CDriver") != null)
				isRunning = ((CDriver)aLeaf.getSystemProperty("CDriver")).getState() == CDriver.RUNNING;
			System.out.println("isRunning = "+isRunning);
			// The indices follow initializeDriverMenu: Start is enabled only when the driver is
			// not running, and Stop, SetAsDefault and Load only when it is running.
			myDriverMenu[0].setEnabled(! isRunning);
			myDriverMenu[1].setEnabled(isRunning);
			myDriverMenu[2].setEnabled(isRunning);
			myDriverMenu[3].setEnabled(isRunning);

			// si pas de CDriver, start disabled
			if (aLeaf.getSystemProperty("CDriver") == null){
				// With no CDriver property, isRunning stays false and Start is forced off too, so
				// all four entries end up disabled.
				myDriverMenu[0].setEnabled(false);
			}
		}
	}
	/**
	 * The entry order fixes the indices that checkEnableCommands toggles, so reordering here
	 * changes which command each flag controls.
	 */
	private void initializeDriverMenu(){
		myDriverMenu = new elementPath[4];
		myDriverMenu[0] = new elementPath(Str_Start,elementPath.Leaf);
		myDriverMenu[1] = new elementPath(Str_Stop,elementPath.Leaf);
		myDriverMenu[2] = new elementPath(Str_SetAsDefault,elementPath.Leaf);
		myDriverMenu[3] = new elementPath(Str_Load,elementPath.Leaf);
	}
	private void initializeEnvironmentMenu(){
		myEnvMenu = new elementPath[1];
		myEnvMenu[0] = new elementPath(Str_Load,elementPath.Leaf);
	}
}
