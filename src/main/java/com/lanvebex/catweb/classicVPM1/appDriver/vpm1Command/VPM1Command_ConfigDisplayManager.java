package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.ConfigDisplayManager;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class manages the Configuration Handlers attached to the PELeaf selected
 * The current implementation relies on the following
 *		- the Configuration Handler underneath the Root Part under Selection
 *		- the method from DataDriverManager
 *
 */
public class VPM1Command_ConfigDisplayManager extends VPM1CommandItem
{
	/**
	 * Menu command that shows, hides or clears Configuration Handlers under a Root Part, building
	 * its sub menu from what the data driver returns.
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	private String Str_SelectCHFromRootPart = PELanguage.getWidgetsString("SelectCHFromRootPart_Str");
	private String Str_SelectCHFromRoot = PELanguage.getWidgetsString("SelectCHFromRoot_Str");
	private String Str_SelectAllCH = PELanguage.getWidgetsString("SelectAllCH_Str");
	private String Str_HideCH = PELanguage.getWidgetsString("HideCH_Str");
	private String Str_WithoutCH = PELanguage.getWidgetsString("WithoutCH_Str");

	/**
	 * These flags are reset and recomputed on every IsDisplayableFor call, so they only reflect
	 * the latest selection.
	 */
	private boolean rootMenuActivated = false;
	private boolean rootUnderCHMenuActivated = false;
	private boolean chMenuActivated = false;

   /**
	 * This variable "saves" the original icon image of the Configuration Handler,
	 * restored when the configuration is removed.
	 */
	private Image savedFilteredImg = null;

	/**
	 * Create the command item with the default name
	 */
	public VPM1Command_ConfigDisplayManager()
	{
		super("VPM1Command_ConfigDisplayManager",0);
		trace.println("VPM1Command_ConfigDisplayManager");
		initParameters();
	}

	/**
	 * Create the command item with a specific name
	 * @param name  the name of the command item
	 */
	public VPM1Command_ConfigDisplayManager(String name)
	{
		super(name,0);
		trace.println("VPM1Command_ConfigDisplayManager");
		initParameters();
	}

	/**
	* Insert an option items and to the menu path
	*/
	private void initParameters()
	{
		trace.println("VPM1Command_ConfigDisplayManager::initParameters");
		// Type mask set at construction; IsDisplayableFor later switches between 768 and 4 with
		// depth 4, 0 and 1 before each base check, so the last values set stay in effect after the
		// call.
		setObjectTypes(772);
		setMultiSelection(1);
		setServerLevel("ANY");
	}

	/**
	 * Returns true if the menu is applicable to the selection
	 *		* a selected Configuration Handler gets the hide menu
	 *		* a Root Part gets the Configuration Handler sub menu
	 */
	public boolean IsDisplayableFor(PELeaf[] theSelection)
	{
		trace.println("VPM1Command_ConfigDisplayManager::IsDisplayableFor");
		rootMenuActivated = false;
		rootUnderCHMenuActivated = false;
		chMenuActivated = false;

		boolean isEmpty = false;

		// Nodes are tested on getsiblingTreeLeaf2 and plain leaves on getsiblingTreeLeaf; with no
		// sibling element the menu is hidden.
		if(theSelection[0] instanceof PENode)
			isEmpty = (((PENode)theSelection[0]).getsiblingTreeLeaf2()==null);
		else
			isEmpty = (theSelection[0].getsiblingTreeLeaf()==null);

		if(isEmpty)
			return false;


		boolean isConcatened = theSelection[0].getSystemProperty("PSNRep")!=null;


		// A selection that carries a "PSNRep" property gets no menu.
		if(isConcatened)
			return false;


		// The Configuration Handler check (depth 4, types 768) runs first; if it matches, only the
		// Hide menu is offered.
		setObjectDepth(4);
		setObjectTypes(768);

		chMenuActivated = (super.IsDisplayableFor(theSelection));
		
		if(chMenuActivated)
			return buildCHMenu(theSelection);


		// Two Root Part checks follow: depth 0 for the tree root and depth 1 for a part just under
		// it.
		setObjectDepth(0);
		setObjectTypes(4);
		rootMenuActivated = super.IsDisplayableFor(theSelection);

		setObjectDepth(1);
		setObjectTypes(4);
		rootUnderCHMenuActivated =  super.IsDisplayableFor(theSelection);
		
		if (!rootMenuActivated && ! rootUnderCHMenuActivated)
			return false;
		

				// Hide the menu when the configuration is already displayed
		boolean isDisplayed = getCfgDspMgr(theSelection[0]).isConfigDisplayed();
		// isConcatened is always false here because the method returned earlier otherwise.
		if (rootUnderCHMenuActivated && isDisplayed && !isConcatened)
			return false;

		return buildPartMenu(theSelection);
	}

	/**
	 * @param theSelection  the current selection
	 */
	public void Run(PELeaf[] theSelection, String[] menuPath)
	{
		trace.println("VPM1Command_ConfigDisplayManager::run");
				trace.println("\n\n\n");
				trace.println(" -----> "+getName()+" / actionSelected");
				trace.println(" path = "+menuPath);
				trace.println(" selection = "+theSelection);
				trace.println(" ");


		if ((menuPath == null) || (theSelection == null))
			return;

		// Joins the menu path with "/" for tracing and for the substring tests further down. The
		// comparison with "" checks references, not content.
		String path = "";
		String sep = "/";
		for (int i = 0; i < menuPath.length; i++) {
			if (path.trim() != "")
				path = path + sep;
			path = path + menuPath[i];
		}
		trace.println(" value = "+path);


		// The last menu entry is the chosen command, compared against the localized strings.
		String cmd = menuPath[menuPath.length - 1];
		cmd = cmd.trim();
		trace.println(" ==> ConfigHandler Selected / Cmd = "+cmd+" ("+path+")");


		BookmarkTreeManager btm = BookmarkTreeManager.getInstance();

		PELeaf theRootPart = null;
		for (int i = 0; i < theSelection.length; i++) {
			if (theSelection[i] == null)
				continue;

			// Retrieve the rootPart
			theRootPart = theSelection[i];
			// Walks up to the top of the tree; the Root Part is the node without a father.
			while (theRootPart.getFather() != null)
				theRootPart = theRootPart.getFather();

			Hashtable hCfgVisible = getCfgDspMgr(theRootPart).getConfigDisplayed();

			if (cmd.equals(Str_HideCH)) {
				setCfgVisible(hCfgVisible, theSelection[i].getFather(), theSelection[i], false);
				// Hide acts on the selected handler and refreshes its father, not the root.
				btm.update(theSelection[i].getFather());
			} else if(cmd.equals(Str_WithoutCH))
			{
				PELeaf aLeaf = theSelection[i];
				// "Without configuration" resets the display manager of the leaf, then clears the
				// sibling links of its father and grandfather so the tree no longer shows the
				// handler.
				getCfgDspMgr(aLeaf).initConfiguration();
				// Important to redisply closed/open
				btm.closeNode(aLeaf,true);
				btm.openNode(aLeaf);

				PENode theChild = (PENode)aLeaf.getFather();
				trace.println(" Father(CH) = "+theChild);
				if(theChild!=null)
				{
					trace.println(" Father(CH) Name = "+theChild.getName());
					theChild.setsiblingTreeLeaf((ONode)null);
					PENode theRP = (PENode)theChild.getFather();
					trace.println(" Father(RootPart) = "+theRP);
					if(theRP!=null)
					{
						trace.println(" Father(RootPart) Name = "+theRP.getName());
						theRP.setsiblingTreeLeaf((ONode)null);
					}
				}

				// copy the persistent system properties "PSNRep" and "TreeName" to the Root of the Tree
				if (aLeaf.getSystemProperty("PSNRep") != null) {
					theRootPart.putSystemProperty("PSNRep", aLeaf.getSystemProperty("PSNRep"));
					theRootPart.putSystemProperty("TreeName", aLeaf.getSystemProperty("TreeName"));
				}

				// Restores the icon saved when the configuration was first displayed; that value
				// is null if it was never saved in this instance.
				btm.updateIcon(aLeaf, savedFilteredImg);

			}else if(path.indexOf(Str_SelectCHFromRootPart)!= -1 || path.indexOf(Str_SelectCHFromRoot) != -1)
			{
				
						trace.println("\n\n --> selection["+i+"] = "+theSelection[i]);
						trace.println("  siblingTreeLeaf = "+((PENode)theSelection[i]).getsiblingTreeLeaf());
						trace.println(" siblingTreeLeaf2 = "+((PENode)theSelection[i]).getsiblingTreeLeaf2());
						if(((PENode)theSelection[i]).getsiblingTreeLeaf2()!=null)
						{
							trace.println("          PointTo = "+((PENode)theSelection[i]).getsiblingTreeLeaf2().getPointTo());
						}
						trace.println("      theRootPart = "+theRootPart);
				

				// This branch casts the selection to PENode, so a plain PELeaf throws a
				// ClassCastException here.
				PENode theRP = (PENode)theSelection[i];

				boolean isSelectAll = cmd.equals(Str_SelectAllCH);

				boolean isDisplayed = getCfgDspMgr(theRootPart).isConfigDisplayed();

				// First display: link the selected part's sibling element to the root, copy
				// PSNRep/TreeName, and create an initial visibility table if none exists.
				if (!isDisplayed) {
					
										trace.println("\n\n\t ==> Update Root Part");
										if(theRP.getsiblingTreeLeaf2()!=null)
										{
											// The sibling's icon is saved so that "without
											// configuration" can restore it later.
											savedFilteredImg = theRP.getsiblingTreeLeaf2().getIconImage();
											//This allows to still display on the RootPart
											((PENode)theRootPart).setsiblingTreeLeaf(theRP.getsiblingTreeLeaf2());
											theRP.getsiblingTreeLeaf2().setPointTo(theRootPart);
										}else if(theRP.getsiblingTreeLeaf()!=null)
										{
											((PENode)theRootPart).setsiblingTreeLeaf(theRP.getsiblingTreeLeaf());
										}

										// copy the persistent system properties "PSNRep" and "TreeName" to the Root of the Tree
										if (theRP.getSystemProperty("PSNRep") != null) {
											theRootPart.putSystemProperty("PSNRep", theRP.getSystemProperty("PSNRep"));
											theRootPart.putSystemProperty("TreeName", theRP.getSystemProperty("TreeName"));
										}

										// When the root has no children or no table yet, a fresh
										// table starts with only the chosen command marked
										// visible.
										if (((PENode) theRootPart).getChildren() == null || hCfgVisible == null) {
											// No CH already defined
											hCfgVisible = new Hashtable();
											setCfgVisibility(hCfgVisible, cmd, true);
										}
						
						getCfgDspMgr(theRootPart).setConfigDisplayed(hCfgVisible);
										btm.closeNode(theRootPart,true);
										btm.openNode(theRootPart);
										btm.updateIcon(theRootPart, null);
				}


				PELeaf[] children = ((PENode)theRootPart).getChildren();
				if (children != null ) {
					for(int j = 0;j<children.length;j++)
					{
						String theCfgName = children[j].getName().trim();

						trace.println("\t Name = "+children[j].getName()+" / "+cmd);

						// Select all turns on every child, but the without-configuration child is
						// always hidden instead.
						boolean selectAllCH = theCfgName.equals(cmd) || isSelectAll;
						if (selectAllCH) {
							if (theCfgName.equals(vpmTreeServices.WITHOUT_CONFIGURATION)) {
								setCfgVisible(hCfgVisible, theRootPart, children[j], false);
							} else if (!isDisplayed || !isCfgVisible(hCfgVisible, theCfgName)) {
								setCfgVisible(hCfgVisible, theRootPart, children[j], true);
							}
						} else {
							// We are under the exclude case
							if (!isDisplayed)
								setCfgVisible(hCfgVisible, theRootPart, children[j], false);
						}
					}

					getCfgDspMgr(theRootPart).setConfigDisplayed(hCfgVisible);
					btm.update(theRootPart);
				}
			}
		}
	}

	/**
	* Return true if the given path represents the menu displayed when the widget is selected
	*/
	public boolean AmISelected(String[] menuPath)
	{
		trace.println("VPM1Command_ConfigDisplayManager::AmISelected");
		if(menuPath==null||menuPath.length<2)
			return false;

		// Matches when the next-to-last path entry is this command's name, that is, a sub menu
		// item of this command was picked.
		if(menuPath[menuPath.length-2].compareTo(getName())==0)
			return true;
		return false;
	}

	/**
	 * Return the Configuration Handler Sub menu for the Root Part of a given leaf
	 * @param theLeaf a leaf of the tree
	 */
	private elementPath[] getConfigHandlerSubMenu(PELeaf theLeaf)
	{
		trace.println(" --> getConfigHandlerSubMenu");
		elementPath[] theSubMenu = null;
		/* find the root part */
		PELeaf theRootPart = theLeaf;
		while (theRootPart.getFather() != null)
			theRootPart = theRootPart.getFather();

		trace.println(" theRootPart = "+theRootPart);

		DataDriverManager driver = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		// A clone of the root is sent to the driver; a null result is treated as no children.
		returnValue returnedValue = driver.getCHfromRootPart(((PENode)theRootPart).PENodeClone());
		PELeaf[] children = returnedValue != null ? returnedValue.getReturnValues() : null;

		int nbChildren = children==null?0:children.length;
		trace.println(" nbChildren = "+nbChildren+" ("+children+")");
		if (nbChildren > 0) {

			// Retrieve the status of the Config Handler
			boolean isDisplayed = getCfgDspMgr(theRootPart).isConfigDisplayed();
			trace.println(" Config Displayed = "+isDisplayed);

			// If the configuration is not displayed, a fresh table is built, so earlier visibility
			// flags are ignored.
			Hashtable hCfgVisibility = null;
			if (!isDisplayed)
				hCfgVisibility = new Hashtable();
			else
				hCfgVisibility = getCfgDspMgr(theRootPart).getConfigDisplayed();

			trace.println(" hConfigVisibility = "+hCfgVisibility.toString());

			Vector vChildren = new Vector();
			// Names no longer returned as Config Handlers are removed from the hashtable
			Vector vGCChild = new Vector();


			// Becomes 1 as soon as any listed handler is still enabled (not visible); it then
			// enables "Select all". It stays 0 only while every entry is already visible.
			int checkOUT = 0;
			for (int i = 0; i < nbChildren; i++) {
				trace.println(" children["+i+"] = "+children[i].getName()+" ("+children[i].getType().getName()+")");
				if (children[i].getType().getName().indexOf("CONFIG_HANDLER") != -1) {
					String theCfgName = children[i].getName().trim();

					// Every handler name is queued for removal, and listed names are taken out
					// again, so only names that are not shown in the menu get removed from the
					// table.
					vGCChild.addElement(theCfgName);
					if (hCfgVisibility.get(theCfgName) == null) {
						trace.println(" Initialize children["+i+"] = "+theCfgName+", visbility FALSE");
						setCfgVisibility(hCfgVisibility, children[i], false);
					}

					if (!theCfgName.equals(vpmTreeServices.WITHOUT_CONFIGURATION)) {
						elementPath newItem = new elementPath(theCfgName, elementPath.Leaf);
						vChildren.addElement(newItem);

						trace.println("\t theCfgName = "+theCfgName+", Cfg defined(null/0/1) = "+ (String) hCfgVisibility.get(theCfgName));
						newItem.setEnabled(!isCfgVisible(hCfgVisibility, theCfgName));
						checkOUT= checkOUT== 0 && !newItem.isEnabled()? 0 : 1;
						vGCChild.removeElement(theCfgName);
					}
				}
			}

			// Members removal from the hashtable
			for(int i = 0; i<vGCChild.size();i++){
				String theCHName = (String) vGCChild.elementAt(i);
				// The without-configuration entry is never removed from the table.
				if(!theCHName.equals(vpmTreeServices.WITHOUT_CONFIGURATION))
					hCfgVisibility.remove(theCHName);
			}

			// The sub menu stays null when no handler other than the without-configuration entry
			// exists.
			if (vChildren.size() > 0) {
				vChildren.addElement(new elementPath(elementPath.SEPARATOR));

				elementPath selectAll = new elementPath(Str_SelectAllCH, elementPath.Leaf);
				selectAll.setEnabled (nbChildren != 0 && checkOUT != 0);
				vChildren.addElement(selectAll);

				elementPath withoutConfig = new elementPath(Str_WithoutCH, elementPath.Leaf);
				// "Without configuration" is enabled only while a configuration is displayed.
				withoutConfig.setEnabled(isDisplayed);
				vChildren.addElement(withoutConfig);

				theSubMenu = new elementPath[vChildren.size()];
				vChildren.copyInto(theSubMenu);
			}

			// Save all Cfg in the Root Part if displayed
			if (isDisplayed)
				getCfgDspMgr(theRootPart).setConfigDisplayed(hCfgVisibility);
		}
		trace.println(" <-- getConfigHandlerSubMenu");

		return theSubMenu;
	}

	///////////////////////////
	// Support Wrapper method
	///////////////////////////
	/**
	 * Build the RootMenu with the Configuration Handler
	 * @param theSelection  the current selection
	 * @return      always true
	 */
	private boolean buildPartMenu(PELeaf[] theSelection)
	{
		trace.println("VPM1Command_ConfigDisplayManager::buildRootMenu");
		elementPath[] theSubMenu = getConfigHandlerSubMenu(theSelection[0]);
		setChild(theSubMenu);
		return true;
	}

	/**
	 * Build the CH Menu with the Configuration Handler
	 * @param theSelection  the current selection
	 * @return      always true
	 */
	private boolean buildCHMenu(PELeaf[] theSelection)
	{
		trace.println("VPM1Command_ConfigDisplayManager::buildCHMenu");
		elementPath[] child = new elementPath[1];
		child[0] = new elementPath(Str_HideCH,elementPath.Leaf);
		setChild(child);
		return true;
	}

	///////////////////////////
	// Support Misc method
	///////////////////////////

	private ConfigDisplayManager getCfgDspMgr(PELeaf aLeaf)
	{
		return ConfigDisplayManager.get(aLeaf);
	}

	private boolean isCfgVisible(Hashtable t, String name)
	{
		boolean out = false;
		// Visibility is stored as the strings "1" or "0"; a missing entry counts as hidden.
		String visible = (String) t.get(name);
		if (visible != null && visible.equals("1"))
			out = true;
		return out;
	}

	private void setCfgVisibility(Hashtable t, String name, boolean value)
	{
		String visible = value ? "1" : "0";
		// Keys are trimmed so they match the trimmed names used for lookups.
		t.put(name.trim(), visible);
	}

	private void setCfgVisibility(Hashtable t, PELeaf aLeaf, boolean value)
	{
		setCfgVisibility(t, aLeaf.getName(), value);
	}

	/**
	* Show or hide one Configuration Handler and refresh the display
	* @param rootPart   the rootPart (not necessarily the one father of theLeaf)
	* @param theLeaf   the Configuration Handler leaf
	*/
	private void setCfgVisible(Hashtable t, PELeaf rootPart, PELeaf theLeaf, boolean value)
	{
		// Records the flag, then updates the existing sibling element. When showing and no element
		// exists, it creates the element through the display manager. Hiding a missing element
		// only updates the table.
		if (theLeaf == null)
			return;

		trace.println("\t hideCfgHdl / Name = "+theLeaf.getName()+", isVisible = "+value);

		setCfgVisibility(t, theLeaf, value);
		if (theLeaf instanceof PENode) {
			PENode thePNode = (PENode) theLeaf;
			trace.println("\t getsiblingTreeLeaf2() = "+thePNode.getsiblingTreeLeaf2());

			if (thePNode.getsiblingTreeLeaf2() != null) {
				thePNode.getsiblingTreeLeaf2().setVisible(value);

				// Close/Open refresh
				if (value) {
					// Closing and reopening the root is needed to redraw elements that were just
					// made visible.
					BookmarkTreeManager.getInstance().closeNode(rootPart,false);
					BookmarkTreeManager.getInstance().openNode(rootPart);
				}
			} else if (value) { // no element yet: create it
				getCfgDspMgr(theLeaf).createOElement(theLeaf);
				BookmarkTreeManager.getInstance().update(rootPart);
			}
		} else {
			trace.println("\t getsiblingTreeLeaf() = "+theLeaf.getsiblingTreeLeaf());
			if (theLeaf.getsiblingTreeLeaf() != null) {
				theLeaf.getsiblingTreeLeaf().setVisible(value);

				// Close/Open refresh
				if (value) {
					BookmarkTreeManager.getInstance().closeNode(rootPart,false);
					BookmarkTreeManager.getInstance().openNode(rootPart);
				}
			} else if (value) { // no element yet: create it
				getCfgDspMgr(theLeaf).createOElement(theLeaf);
				BookmarkTreeManager.getInstance().update(rootPart);
			}
		}
	}
}
