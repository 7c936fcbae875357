/*
 * Builds and saves a Swing tree of custom menu entries. Entries are loaded either from a
 * properties file or from a setting repository. The properties file is fetched from the browser
 * code base URL, or from the classpath if that fails. The repository loader falls back to the
 * properties file when the repository cannot be read or holds no entries. Each entry's
 * slash-separated MenuPath goes through AddItem, which reuses folder nodes matched by title, so
 * entries sharing a path share folders. Saving and exporting walk the tree depth-first, rebuild
 * each leaf's path from the titles of its ancestors, and write keys indexed 0..n-1 (repository) or
 * keyed by menu ID (file), then the total count or the ID list.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.model;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view.VPM1CustomMenuTreeNode;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class VPM1CustomMenuTreeModel extends DefaultTreeModel
{
	/**
	 * Creates a Tree model
	 */
	public VPM1CustomMenuTreeModel(VPM1CustomMenuTreeNode vpm1customtooltreenode) 
	{
		// The given node becomes the root, and every loader attaches entries beneath it; getRoot()
		// is later cast to VPM1CustomMenuTreeNode, so the root must be one.
		super(vpm1customtooltreenode);
	}

	/**
	 * Creates a Tree path from a menu initialization file
	 */
	public void LoadMenuFromPropertiesFile()
	{
		VPM1CustomMenuTreeNode root = (VPM1CustomMenuTreeNode)getRoot();
		Properties props = new Properties();
		String s = "";
		String s2 = null;
		InputStream is = null;

		try {
			if(BrowserServices.codeBase!=null&&BrowserServices.codeBase.endsWith("/"))
				s2 = new String(sPropertiesName);
			else
				s2 = new String("/"+sPropertiesName);

			URL url = new URL(BrowserServices.codeBase + s2);
			if(url==null){
				System.out.println("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo() properties : "+sPropertiesName+" not found");
				return;
			}

			is = url.openStream();

		}
		catch(Throwable e){

			// Any failure building or opening the URL retries the same name from the classpath
			// root; getResourceAsStream reports a missing resource by returning null, which the
			// check below handles.
			try {

				s2 = new String("/"+sPropertiesName);
				is = getClass().getResourceAsStream(s2);

			}
			catch(Throwable t){

				t.printStackTrace();
				System.out.println("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo() properties : "+sPropertiesName+" not found");
				return;

			}
		}

		// With no stream, the tree is left unchanged.
		if(is==null) return;

		try {

			props.load(is);

			// Read active menu IDs
			String sActiveMenuIDs = props.getProperty("VPM1CustomMenuItem.ActiveMenus");
			if(sActiveMenuIDs==null){
				System.out.println("No custom Menus defined !!");
				return;
			}

			// Store customized menus
			StringTokenizer stIDs = new StringTokenizer(sActiveMenuIDs, ", ");
			while(stIDs.hasMoreElements())
			{
				String sMenuID = stIDs.nextToken().trim();

				// read menu title and path
				String sTitle = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".Name");
				String sPath = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".MenuPath");

				// The node is created and inserted at its MenuPath even when Name is missing or
				// blank; in that case none of its other keys are read.
				VPM1CustomMenuTreeNode node = new VPM1CustomMenuTreeNode(sTitle, sMenuID);

				// read the menu details only if the name is not empty
				if(sTitle==null || sTitle.trim().length()<=0){}
				else{

					// read menu icon
					String sIcon = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".Icon");

					if(sIcon!=null) node.setIconPath(sIcon);

					// read the className parameter
					boolean bClassNameDefined = false; // by default, the className parameter is not defined
					String sClassName = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".ClassName");

					// A ClassName makes the URL keys irrelevant: they are read only when ClassName
					// is absent, and then a missing URL skips the whole entry through continue, so
					// it never reaches AddItem.
					if(sClassName != null){ node.setClassName(sClassName); bClassNameDefined=true; }

					// read the objectdepth parameter
					String sObjectDepth = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".ObjectDepth");

					if(sObjectDepth != null){ node.setObjectDepth(sObjectDepth); }

					// read the serverlevel parameter
					String sServerLevel = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".ServerLevel");

					if(sServerLevel != null){ node.setServerLevel(sServerLevel); }

					// if className parameter is not defined, read the URL and its parameters
					if(!bClassNameDefined){

						// get URL
						String sURL = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".URL");
						if(sURL==null){
							System.out.println("Error !!! The required parameter 'URL' not found, skipping the menu["+sMenuID+"]...");
							continue; // skip the menu
						}

						// See if there are parameters
						String sNumberOfParameters = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".NumberOfParameters");

						String [] sParams = null;
						if(sNumberOfParameters != null){
							// A non-numeric count throws NumberFormatException and a negative one
							// throws NegativeArraySizeException; either is caught by the outer
							// catch, which ends the load while keeping the entries already added.
							int iNumberOfParameters = Integer.parseInt(sNumberOfParameters);
							sParams = new String[iNumberOfParameters];

							for(int i=0; i<iNumberOfParameters; i++)
							{                				
								String sParam = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".Parameter." + i);
								// A missing index leaves a null slot but keeps the entry: a count
								// of 3 with only Parameter.0 and Parameter.2 gives {p0, null, p2}.
								if(sParam==null){
									System.out.println("Error !!! The required parameter 'Parameter' not found... Skipping the button[" + sMenuID + "]...");
								}
								else
								{
									// Save the Parameter
									sParams[i] = sParam;
								}
							}
						}
						// save the URL and parameters
						node.setURL(sURL, sParams);
					}

					// read the multiSelection parameter
					String sMultiSelection = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".MultiSelection");
					if(sMultiSelection != null)
					{
						// save the multiSelection parameter
						node.setMultiSelection(sMultiSelection);
					}

					// read the objectTypes parameter
					String sObjectTypes = props.getProperty("VPM1CustomMenuItem." + sMenuID + ".ObjectTypes");
					if(sObjectTypes != null)
					{
						// save the objectTypes parameter
						node.setObjectTypes(sObjectTypes);
					}
				}
				// Insert node in path
				AddItem (root, node, sPath);
			}

			is.close();
		} 
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Creates a Tree path from a repository
	 */
	public void LoadMenuFromRepository()
	{
		VPM1CustomMenuTreeNode root = (VPM1CustomMenuTreeNode)getRoot();
		int nMenus = -1;

		//Open to read
		SettingRepository menuRep = SettingRepository.getRepository(sRepositoryName);

		//Check to see if repository is OK
		try
		{
			// Here ActiveMenus is a count, not an ID list as in the properties file; entry keys
			// are indexed by position 0..nMenus-1, with the ID stored under each index's MenuID.
			nMenus = menuRep.readInt("VPM1CustomMenuItem.ActiveMenus");
		}
		catch (SettingException e)
		{
			System.out.println("The repository '" + sRepositoryName + "' could not read, so will load menu from properties file");
			LoadMenuFromPropertiesFile();
			return;
		}

		//Check to see if menu count is OK
		if (nMenus <= 0)
		{
			System.out.println("No menus found in repository '" + sRepositoryName + "', so will load menu from properties file");
			LoadMenuFromPropertiesFile();
			return;
		}

		//Do work
		for (int i=0; i<nMenus; i++)
		{
			String sMenuID = null;

			try
			{
				//Read menu ID
				sMenuID = menuRep.readString("VPM1CustomMenuItem." + i + ".MenuID");
			}
			catch (SettingException e)
			{
				// Entries 0..i-1 have already been added to the root, so after the fallback the
				// tree holds them together with everything from the properties file.
				System.out.println("The repository '" + sRepositoryName + "' is invalid or corrupted, so will load menu from properties file");
				//Fall back to the properties file
				LoadMenuFromPropertiesFile();
				e.printStackTrace();
				return;
			}

			String sURL = null;
			String sName = null;
			String sMenuPath = null;
			String sParam = null;
			String [] sParams = null;

			//Read menu Name and Path
			sName = ReadStringFromRepository(
					menuRep, 
					"VPM1CustomMenuItem." + i + ".Name"
			);
			sMenuPath = ReadStringFromRepository(
					menuRep, 
					"VPM1CustomMenuItem." + i + ".MenuPath"
			);

			// Create Node for new menu
			VPM1CustomMenuTreeNode vpm1bTreeNode1 = new VPM1CustomMenuTreeNode(sName, sMenuID);

			// Add new menu items
			sURL = ReadStringFromRepository(
					menuRep, 
					"VPM1CustomMenuItem." + i + ".URL"
			);

			// Unlike the properties loader, URL and ClassName are both read and stored whenever
			// present.
			if(sURL != null)
			{
				// See if there are parameters
				int iNumberOfParameters = 0;
				try
				{
					// A missing count key means parseInt(null), which throws
					// NumberFormatException; the catch leaves the count at 0, so no parameter
					// array is built.
					iNumberOfParameters = Integer.parseInt(ReadStringFromRepository(
							menuRep, 
							"VPM1CustomMenuItem." + i + ".NumberOfParameters"
					));
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}

				//Only build if greater than zero
				if (iNumberOfParameters > 0)
				{
					sParams = new String[iNumberOfParameters];
					for (int k=0; k<sParams.length; k++)
					{
						sParam = ReadStringFromRepository(
								menuRep, 
								"VPM1CustomMenuItem." + i + ".Parameter." + k
						);
						//Save the Parameter
						sParams[k] = sParam;
					}
				}
				// save the URL and parameters
				vpm1bTreeNode1.setURL(sURL, sParams);
			}

			vpm1bTreeNode1.setClassName(ReadStringFromRepository(
					menuRep, 
					"VPM1CustomMenuItem." + i + ".ClassName"
			));
			vpm1bTreeNode1.setIconPath(ReadStringFromRepository(
					menuRep, 
					"VPM1CustomMenuItem." + i + ".Icon"
			));
			vpm1bTreeNode1.setMultiSelection(ReadStringFromRepository(
					menuRep,
					"VPM1CustomMenuItem." + i + ".MultiSelection"
			));
			vpm1bTreeNode1.setObjectDepth(ReadStringFromRepository(
					menuRep,
					"VPM1CustomMenuItem." + i + ".ObjectDepth"
			));
			vpm1bTreeNode1.setObjectTypes(ReadStringFromRepository(
					menuRep,
					"VPM1CustomMenuItem." + i + ".ObjectTypes"
			));
			vpm1bTreeNode1.setComModRequired(ReadStringFromRepository(
					menuRep,
					"VPM1CustomMenuItem." + i + ".CommitRequired"
			));
			vpm1bTreeNode1.setServerLevel(ReadStringFromRepository(
					menuRep,
					"VPM1CustomMenuItem." + i + ".ServerLevel"
			));

			AddItem (root, vpm1bTreeNode1, sMenuPath);
		}
	}

	/**
	 * Saves menu tree to repository
	 */
	public void SaveMenuToRepository() 
	{
		VPM1CustomMenuTreeNode root = (VPM1CustomMenuTreeNode)getRoot();

		SettingRepository menuRep = SettingRepository.getRepository(sRepositoryName);

		// The next repository index to write, and at the end the number of entries written.
		int nCurrItem = 0;

		try
		{
			VPM1CustomMenuTreeNode itNode = root;
			boolean done = false;
			// Titles of the ancestors of the current node, outermost first; nodes of type 0 push
			// nothing.
			Vector treePath = new Vector(); //Contains Strings with the Tree Path names 

			while(!done) {

				/**
				 * Go to first leaf.
				 * Get path to leaf (sPath).
				 **/
				while ((itNode.GetNodeType()==2 || itNode.GetNodeType()==0) && itNode.getChildCount()!=0) {
					if (itNode.GetNodeType()!=0) {
						treePath.addElement(itNode.GetTitle());
					}
					itNode=(VPM1CustomMenuTreeNode)itNode.getChildAt(0);
				}

				// Childless nodes of type 0 or 2 are not written. For a leaf under type-2 nodes
				// "Tools" then "Net", treePath is [Tools, Net] and the path becomes "Tools/Net".
				if (itNode.GetNodeType()!=2 && itNode.GetNodeType()!=0) {
				String sMenuPath = "";

				// Joined with "/", the same separator AddItem splits on, so the path rebuilds the
				// same folders on reload.
				for (int i=0; i<treePath.size(); i++) {
					if (i==0) {
						sMenuPath = sMenuPath + treePath.elementAt(i);
					}
					else {
						sMenuPath = sMenuPath + "/" + treePath.elementAt(i);
					}
				}

				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".MenuPath", sMenuPath);
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".MenuID", itNode.GetId());
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".Name", itNode.GetTitle());
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".URL", itNode.getURL());
				String [] mparams = itNode.getParams();
				// The count key is written as zero when there are no parameters, so a count from an
				// earlier save is replaced.
				if (mparams != null && mparams.length>0) {
					menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".NumberOfParameters", mparams.length+"");
					for (int k=0; k<mparams.length; k++) {
						menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".Parameter." + k, mparams[k]);
					}
				}
				else {
					menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".NumberOfParameters", "0");
				}
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".ClassName", itNode.getClassName());
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".Icon", itNode.getIconPath());
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".MultiSelection", itNode.getMultiSelection());
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".ObjectDepth", itNode.getObjectDepth());
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".ObjectTypes", itNode.getObjectTypes());
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".CommitRequired", itNode.getComModRequired());
				menuRep.writeString( "VPM1CustomMenuItem." + nCurrItem + ".ServerLevel", itNode.getServerLevel());

				nCurrItem ++;
				}

				/**
				 * Go to next leaf.
				 **/
				VPM1CustomMenuTreeNode itNodeParent = (VPM1CustomMenuTreeNode)itNode.getParent();
				VPM1CustomMenuTreeNode itNodeAfter;
				while (true) {
					if (itNodeParent == null) {
						done = true;
						break;
					}
					else {
						itNodeAfter=(VPM1CustomMenuTreeNode)itNodeParent.getChildAfter(itNode);
						if (itNodeAfter != null) {
							itNode=itNodeAfter;
							break;
						}
						else {
							itNode=itNodeParent;
							itNodeParent=(VPM1CustomMenuTreeNode)itNodeParent.getParent();
							if (treePath.size()>0) treePath.removeElementAt(treePath.size()-1);
						}
					}
				}
			}

			// The count is written after all entries so the loader reads exactly indices
			// 0..nCurrItem-1; keys at higher indices left by an earlier, larger save are never
			// read.
			menuRep.writeInt("VPM1CustomMenuItem.ActiveMenus", nCurrItem);

			// Entries are committed and then the repository is saved; a SettingException from any
			// write, commit or save goes to the fallback below.
			menuRep.commit();

			menuRep.saveRepository();
		}
		catch (SettingException e)
		{
			//If writing fails or repository cannot be opened, load the menu from the properties file instead.
			System.out.println("The repository '" + sRepositoryName + "' is invalid or corrupted, so will load menu from properties file");
			// The properties entries are added under the same root as the current nodes; AddItem
			// reuses matching folders but appends every entry node again.
			LoadMenuFromPropertiesFile();
			return;
		}

	}

	/**
	 * Exports menu and its content to a file
	 */
	public void ExportMenuToFile(File file) 
	{
		try
		{
			// Replaces any existing contents of the file; a file that cannot be opened throws
			// FileNotFoundException, which the catch at the end prints.
			PrintWriter PW = new PrintWriter(file);

			VPM1CustomMenuTreeNode itNode = (VPM1CustomMenuTreeNode)getRoot();
			boolean done = false;
			Vector nMenuIDs = new Vector(); //Contains the menu IDs
			Vector treePath = new Vector(); //Contains Strings with the Tree Path names 
			String sMenuPath = "";

			while(!done)
			{
				/**
				 * Go to first leaf.
				 * Get path to leaf (sPath).
				 **/
				while ((itNode.GetNodeType()==2 || itNode.GetNodeType()==0) 
						&& itNode.getChildCount()!=0) 
				{
					if (itNode.GetNodeType()!=0)
						treePath.addElement(itNode.GetTitle());

					itNode=(VPM1CustomMenuTreeNode)itNode.getChildAt(0);
				}

				if (itNode.GetNodeType()!=2 && itNode.GetNodeType()!=0) {
				String sId = itNode.GetId();
				// save menu ID
				nMenuIDs.addElement(sId);

				sMenuPath = "";

				for (int i=0; i<treePath.size(); i++) {
					if (i==0)
						sMenuPath = sMenuPath + treePath.elementAt(i);
					else
						sMenuPath = sMenuPath + "/" + treePath.elementAt(i);
				}

				// Keys use the menu ID, the layout LoadMenuFromPropertiesFile reads. MenuPath is
				// written even for an untitled entry, which the loader accepts and inserts.
				PW.println( "VPM1CustomMenuItem." + sId + ".MenuPath           = " + sMenuPath);

				String sTitle = itNode.GetTitle();
				// The other fields are written only for a non-blank title, matching the loader,
				// which reads nothing else for an untitled entry.
				if(sTitle!=null && sTitle.trim().length()>0)
				{
					PW.println( "VPM1CustomMenuItem." + sId + ".Name               = " + sTitle);

					String sURL = itNode.getURL();
					// Parameters are written only under a non-blank URL. On reload, URL keys are
					// ignored when ClassName is present, so an entry exporting both comes back
					// with only its ClassName.
					if(sURL!=null && sURL.trim().length()>0)
					{
						PW.println( "VPM1CustomMenuItem." + sId + ".URL                = " + sURL);

						String [] sParams = itNode.getParams();
						if( sParams != null && sParams.length>0)
						{
							PW.println( "VPM1CustomMenuItem." + sId + ".NumberOfParameters = " + sParams.length);
							for(int i=0; i<sParams.length; i++)
							{
								PW.println( "VPM1CustomMenuItem." + sId + ".Parameter." + i +"        = " + sParams[i]);
							}
						}    						
					}

					String sClassName = itNode.getClassName();
					if(sClassName!=null && sClassName.trim().length()>0)
					{
						PW.println( "VPM1CustomMenuItem." + sId + ".ClassName          = " + sClassName);

					}

					String sIconPath = itNode.getIconPath();
					if(sIconPath!=null && sIconPath.trim().length()>0)
					{
						PW.println( "VPM1CustomMenuItem." + sId + ".Icon               = " + sIconPath);

					}

					// write the multiSelection
					String sMultiSelection = itNode.getMultiSelection();
					if(sMultiSelection!=null && sMultiSelection.trim().length()>0)
					{
						PW.println( "VPM1CustomMenuItem." + sId + ".MultiSelection     = " + sMultiSelection);
					}

					// write the depth
					String sObjectDepth = itNode.getObjectDepth();
					if(sObjectDepth!=null && sObjectDepth.trim().length()>0)
					{
						PW.println( "VPM1CustomMenuItem." + sId + ".ObjectDepth        = " + sObjectDepth);
					}
					String sObjectTypes = itNode.getObjectTypes();
					if(sObjectTypes!=null && sObjectTypes.trim().length()>0)
					{
						PW.println( "VPM1CustomMenuItem." + sId + ".ObjectTypes        = " + sObjectTypes);
					}
					String sComModRequired = itNode.getComModRequired();
					if(sComModRequired!=null && sComModRequired.trim().length()>0)
					{
						PW.println( "VPM1CustomMenuItem." + sId + ".CommitRequired     = " + sComModRequired);
					}
					String sServerLevel = itNode.getServerLevel();
					if(sServerLevel!=null && sServerLevel.trim().length()>0)
					{
						PW.println( "VPM1CustomMenuItem." + sId + ".ServerLevel        = " + sServerLevel);
					}
				}

				PW.println();
				}

				/**
				 * Go to next leaf.
				 **/
				VPM1CustomMenuTreeNode itNodeParent = (VPM1CustomMenuTreeNode)itNode.getParent();
				VPM1CustomMenuTreeNode itNodeAfter;
				while (true)
				{
					if (itNodeParent == null)
					{
						done = true;
						break;
					}
					else 
					{
						itNodeAfter=(VPM1CustomMenuTreeNode)itNodeParent.getChildAfter(itNode);

						if (itNodeAfter != null)
						{
							itNode=itNodeAfter;
							break;
						}
						else
						{
							itNode=itNodeParent;
							itNodeParent=(VPM1CustomMenuTreeNode)itNodeParent.getParent();

							if (treePath.size()>0)
								treePath.removeElementAt(treePath.size()-1);
						}
					}
				}
			}

			// Written after all entries, as a comma list with a trailing comma, e.g. "A,B,"; the
			// loader drops the empty token.
			PW.print("VPM1CustomMenuItem.ActiveMenus = ");

			for( int i=0; i<nMenuIDs.size(); i++)
			{
				PW.print( nMenuIDs.elementAt(i) + ",");
			}

			PW.println();

			PW.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Walks the path from the given node one "/" segment at a time, reusing a child found by
	 * GetChildByTitle or appending a new folder node, then appends the entry as the last child.
	 * For "Tools/Net" with "Tools" present, it reuses Tools, creates Net, and inserts under Net.
	 * Empty segments are skipped and segments are not trimmed; a null or blank path puts the entry
	 * directly under the given node. insertNodeInto notifies the model's listeners.
	 */
	private void AddItem(VPM1CustomMenuTreeNode vpm1bTreeNode, VPM1CustomMenuTreeNode vpm1bTreeNode1, String sPath)
	{
		if(sPath != null && sPath.trim().length()>0)
		{
			StringTokenizer stName = new StringTokenizer(sPath, "/");
			for(; stName.hasMoreTokens();)
			{
				String sNode = stName.nextToken();
				VPM1CustomMenuTreeNode childNode = vpm1bTreeNode.GetChildByTitle(sNode);
				if(childNode == null)
				{
					childNode = new VPM1CustomMenuTreeNode(sNode);
					insertNodeInto(childNode, vpm1bTreeNode, vpm1bTreeNode.getChildCount());
				}
				vpm1bTreeNode = childNode;
			}
		}
		insertNodeInto(vpm1bTreeNode1, vpm1bTreeNode, vpm1bTreeNode.getChildCount());
	}
	/**
	 * Any SettingException, such as a missing key, yields null instead of failing the caller's
	 * whole load.
	 */
	private String ReadStringFromRepository(SettingRepository repository, String param)
	{
		String value = null;

		try{ value = repository.readString(param);}
		catch (SettingException e){}

		return value;
	}

	/**
	 * Resolved against the browser code base, or against the classpath root in the fallback.
	 */
	String sPropertiesName = "VPM1CustomMenus.properties";
	String sRepositoryName = "VPM1CustomMenuRepository";
}
