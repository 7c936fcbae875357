package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDLHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDL;

import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

/**
 * <b>Role : </b><code>FileTreeModel</code> extends <code>TreeModel</code>
 * by giving a view of the file system accessible by the
 * server.
 * The class knows how to launch a server, and how to get directory
 * listing. Also, it keeps a list of preferred root directories, stored
 * in the <code>FileTreeCATlet</code> settings.
 * <p>
 * Directory listings are exchanged as NLS strings with the server.
 * <p>
 * This class uses the server implementation of <code>CATGlobalFactory</code>,
 * and <code>CATFileTreeModelNlsFactory</code>.
 */
public class FileTreeModel extends TreeModel {
	
	/** The model stub. */
	protected CATTreeModelNlsIDL treeModelStub;
	
	/** The marker server. */
	protected String markerServerCATIA;
	
	/** The MESSAGE_CORBA_EXCEPTION. */
	protected String MESSAGE_CORBA_EXCEPTION = BaseLanguage.
			getMessagesString("Message_40");

	/** The is connected. */
	protected boolean isConnected;
	
	/** The filter. */
	protected String filter = "";

	// Tracing informations
	/** The trace. */
	private Trace trace = Trace.getInstance("FileTreeModel");
	
	// Setting informations 
	/** The repository. */
	private SettingRepository repository;
	
	/** The preferred roots. */
	private Vector preferredRoots = new Vector();

    /** The dir_only. */
    protected boolean dir_only = false;

	/**
	 * Creates and returns a new FileTreeModel to access the file system
	 * on the server specified in the given <code>host</code> argument.
	 * This server is launch with a runServerSetting setting.
     * @param host the host
     * @param user the user
	 */
	public FileTreeModel(final String host, final String user) {
		// Uses the default server setting name and factory label.
		this(host, user, "runServerSetting", "GW0LIBCX");
	}
	
	/**
	 * Creates and returns a new FileTreeModel to access the file system
	 * on the server specified in the given <code>host</code> argument.
	 * This server is launch with the server setting specified.
     * @param host the host
     * @param user the user
     * @param serverSetting the server setting
     * @param factoryLabel the factory label
	 */
	public FileTreeModel(final String host, final String user, final String serverSetting, final String factoryLabel) {
		super(host, user);

		// Creates on the server side an implementation of the FILE interface
		CommonSupport.showWaitingCursor();
		
		this.markerServerCATIA = ServerConnectionServices.launchServer(
				serverSetting, user, host);
		
		// If no server could be launched, the model stays unconnected with no stub, repository or
		// root node, and the waiting cursor is left shown.
		if(markerServerCATIA == null) {
			return;
		}
		this.isConnected = ServerConnectionServices.connectServer(
			markerServerCATIA, user);

		if (isConnected) {
			try {
				CATGlobalFactoryIDL globalFactoryStub = 
					(CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(
							markerServerCATIA, user,
						"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");

				// Returning here marks the model as unconnected, so later calls such as
				// openNode do not reach the server calls.
				if(globalFactoryStub == null) {
					trace.println("...Unable to find CATGlobalFactoryIDL " 
										+ "object on server " + markerServerCATIA);
					this.isConnected = false;
					CommonSupport.hideWaitingCursor();
					return;
				}
				
				CATFactoryIDL factoryStub =
					globalFactoryStub.createFactory(
						"CATFileTreeModelNlsFactoryIDLImplementation", factoryLabel); 

				// Gets stub of the Corba object from the factoryStub   
				this.treeModelStub =
					CATTreeModelNlsFactoryIDLHelper.narrow(factoryStub).create();
				// The factory is only needed to create the tree model stub, so its remote
				// reference is dropped right away.
				ObjectManager.remoteRelease(factoryStub);
			} 
			catch (org.omg.CORBA.SystemException e) {
				Object args[] = { e.toString() };
				CommonSupport.sendNonAckMessage(
					0,
					MessageFormat.format(MESSAGE_CORBA_EXCEPTION, args));
				e.printStackTrace();
				this.isConnected = false;
				// The finally block still hides the waiting cursor on this early return.
				return;
			} finally { 
				CommonSupport.hideWaitingCursor();
			}

			// Allocate setting informations
			this.repository = SettingRepository.getRepository("FileTreeCATlet");
			// Preferred roots must be loaded before the root node is set, so the root is added on
			// top of the stored list.
			readPreferredRoots();

			// Set the default root node
			String catiaV5root = getRoot();
			rootNode = new Node(null, catiaV5root, 
							    "Resources/idirectory01.gif", 0, null);
		} 		
	} // Constructor


	/** 
	 * Method called when an instance of this class is being thrown away by
	 * the garbage collector
     * @throws Throwable the throwable
	 */
	protected void finalize() throws Throwable {  
		// Releases the memory allocated on the server for the user stub  
		trace.println("Finalize called. Ref count on model stub: " + 
							ObjectManager.remoteRefCount(this.treeModelStub));
		// treeModelStub may be null here when the connection never succeeded.
		ObjectManager.remoteRelease(this.treeModelStub);
		if(this.repository != null)
			this.repository.release();
	} // finalize() 


	/**
	 * Update the node structure. The children are lost.
     * @param node the node
	 */
	public void closeNode(Node node) {
		node.setLeafList(null);
		node.setOpen(false);
		node.setIconName("Resources/idirectory01.gif");
		// Re-setting the same root makes it the first preferred root and fires the parent's change
		// notification.
		setRootNode(getRootNode());
	}

	/**
	 * Load the children of a node.
     * @param node the node
	 */
	public void openNode(Node node) {
		if (!isConnected)
			return;

		String strProgram = new String();
		
		CommonSupport.showWaitingCursor();
		if (node.getFather() == null) {
			String strDirectory = node.getValue();
			String strFilterString = "";
			if (strDirectory.indexOf("*") != -1) {
				strFilterString = strDirectory.substring(strDirectory.lastIndexOf("/") + 1);
				strDirectory = strDirectory.substring(0, strDirectory.lastIndexOf("/"));
			}
			
			String strRootString = getRootNode().getValue();
			String strOldFilterString = getFilter();
			if (strRootString.indexOf("*") != -1)
				strRootString = strRootString.substring(0, strRootString.lastIndexOf("/"));

			setFilter(strFilterString);
			// When only the filter of the current root changed, the existing children are
			// re-filtered and no new listing is fetched.
			if (strDirectory.compareTo(strRootString) == 0
				&& strFilterString.compareTo(strOldFilterString) != 0) {
				getRootNode().setValue(node.getValue());
				filterNode(getRootNode());
				setRootNode(getRootNode());

				CommonSupport.hideWaitingCursor();
				return;
			}
			strProgram = strDirectory + "/";

		} else {

			// This branch only runs when the node has a father, so this check never succeeds.
			if (node.getFather() == null){
				setFilter("");
			}
			Node currentNode = node;
			while (currentNode != null) {
				String value = currentNode.getValue();
				if (value.lastIndexOf("*") != -1)
					value = value.substring(0, value.lastIndexOf("/"));
				strProgram = value + "/" + strProgram;
				currentNode = currentNode.getFather();
			}
		}

		// Get the directory content from the server
		String[] directories;
		String[] units;
		try {
		    directories = getChildBox(strProgram);
		    // In directory-only mode the file listing is skipped and units stays null.
		    if (dir_only) units = null;
            else units = getChildUnit(strProgram);
		} catch (Exception e) {
			Object args[] = { strProgram };
			CommonSupport.sendNonAckMessage(
				1,
				MessageFormat.format(BaseLanguage.
						getMessagesString("Message_21_1"), args));
			System.out.println("Can't access directory :" + strProgram);
			setRootNode(getRootNode());
			CommonSupport.hideWaitingCursor();
			return;
		}
		
		int nbDirectories = 0;
		if (directories != null) nbDirectories = directories.length;
		int nbFiles = 0;
		if (units != null) nbFiles = units.length;
		
		// Directories come first in the children, followed by files; the file indexes are offset
		// by nbDirectories.
		Leaf[] leafs = new Leaf[nbDirectories + nbFiles];
		for (int i = 0; i < nbDirectories; i++) {
			leafs[i] = new Node(node, directories[i], "Resources/idirectory01.gif", 0, null);
		}
		for (int i = 0; i < nbFiles; i++) {
			String strIcon;
			if (units[i].endsWith(".model"))
				strIcon = "Resources/imodcgr01.gif";
			else if (units[i].endsWith("SESSION.session"))
				strIcon = "Resources/I_Session.gif";
			else if (units[i].endsWith(".wrl"))
				strIcon = "Resources/I_VRML.gif";
			else if (units[i].endsWith(".lst"))
				strIcon = "Resources/ilst01.gif";
			else if (units[i].endsWith(".cgr"))
				strIcon = "Resources/icgr01.gif";
			else if (units[i].endsWith(".lst"))
				strIcon = "Resources/ilst01.gif";
			else if (units[i].endsWith(".htm"))
				strIcon = "Resources/I_HTML.gif";
			else if (units[i].endsWith(".html"))
				strIcon = "Resources/I_HTML.gif";
			else if (units[i].endsWith(".reporter"))
				strIcon = "Resources/ireporter01.gif";
			else if (units[i].endsWith(".model**")) {
				strIcon = "Resources/imodel01.gif";
				units[i] = units[i].substring(0, units[i].lastIndexOf(".") + 6);
			} else
				strIcon = "Resources/idocument01.gif";
			leafs[i + nbDirectories] = new Leaf(node, units[i], strIcon, 0);
		}
		node.setLeafList(leafs);
		node.setOpen(true);
		node.setIconName("Resources/I_DirectoryOpen.gif");

		filterNode(node);

		CommonSupport.hideWaitingCursor();
		// A root node becomes the new root; for any other node, the current root is set again so
		// the change is announced.
		if (node.getFather() == null)
			setRootNode(node);
		else
			setRootNode(getRootNode());		

	}

	
	/**
	 * getRoot - Return the current root directory.
     * @return the root
	 */
	public String getRoot() {
		String rootDirectory = new String();
		try {
			// On a CORBA failure an empty string is returned, after the user has been notified.
			rootDirectory = CorbaServices.
                convertCorbaStringToString(this.treeModelStub.getRoot());
		}
		catch (org.omg.CORBA.SystemException e) {
			Object args[] = { e.toString() };
			CommonSupport.sendNonAckMessage(
				0,
				MessageFormat.format(MESSAGE_CORBA_EXCEPTION, args));
			e.printStackTrace();
		}
		return rootDirectory; 
	}

	
	/**
	 * setFilter - Define the current default extension filter.
     * @param filter the filter
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	
	/**
	 * getFilter - Return the current extension filter.
     * @return the filter
	 */
	public String getFilter() {
		return this.filter;
	}

	/**
	 * getChildBox - Get the list of directories from a specified location.
     * @param strProgram the str program
     * @return the child box
     * @throws Exception the exception
	 */
	private String[] getChildBox(String strProgram) throws Exception {
		String[] stringBoxList = new String[0];
		
		org.omg.CORBA.ShortHolder infoBoxHolder = new org.omg.CORBA.ShortHolder((short)0);
		try {
			com.lanvebex.catweb.base.util.NlsString [] lStringTable = 
				treeModelStub.getNodeList(
					CorbaServices.convertStringToCorbaString(strProgram), infoBoxHolder);
		
			if(lStringTable != null)
				stringBoxList = CorbaServices.
                    convertCorbaStringArrayToStringArray(lStringTable);
		}
		catch(org.omg.CORBA.SystemException e) {
			System.out.println("Error while getting NodeList");
			e.printStackTrace();
			throw e;
		}
		// A nonzero status from the server means the directory could not be read, even when a list
		// came back.
		if (infoBoxHolder.value != 0) {
			throw new Exception("Can't access directory");
		}
		
		return stringBoxList;
		
	}
	
	/**
	 * getChildUnit - Get the list of files from a specified location.
     * @param strProgram the str program
     * @return the child unit
     * @throws Exception the exception
	 */
	private String[] getChildUnit(String strProgram) throws Exception {
		String[] stringLeafList = new String[0];
		
		org.omg.CORBA.ShortHolder infoBoxHolder = new org.omg.CORBA.ShortHolder((short)0);
		try { 
			NlsString[] lStringTable = 
				treeModelStub.getLeafList(
					CorbaServices.convertStringToCorbaString(strProgram), infoBoxHolder);
    		if(lStringTable != null)
				stringLeafList = CorbaServices.
                    convertCorbaStringArrayToStringArray(lStringTable);
		}
		catch(org.omg.CORBA.SystemException e) {
			System.out.println("Error while getting LeafList");
			e.printStackTrace();
			throw e;
		}
		if (infoBoxHolder.value != 0) {
			throw new Exception("Can't access directory");
		}
		return stringLeafList;
	}


	/**
	 * filterNode - Browse the file list for a node and update each file list item's 
	 * visibility accordingly based on the filter.
     * @param node the node
	 */
	private void filterNode(Node node) {
		
		StringTokenizer st = new StringTokenizer(this.getFilter(), "*");
		// Empty tokens are dropped by StringTokenizer, so "*.cgr" gives the single token ".cgr"
		// and "a**b" gives "a" and "b".
		String[] asTokens = new String[st.countTokens()];
		
		for (int nToken = 0; nToken < asTokens.length; nToken++) {
			try {
				asTokens[nToken] = st.nextToken();
			} catch (NoSuchElementException nsee) {}
		}
		// With an empty filter there are no tokens, and every file is left visible.
		filterNode(node, asTokens);
	}
	
	/**
	 * filterNode - Browse the file list for a node and update each file list item's 
	 * visibility accordingly based on the tokens.
     * @param node the node
     * @param tokens the tokens
	 */
	private void filterNode(Node node, String[] tokens) {
		Leaf[] leafs = node.getLeafList();
		
		if (leafs == null || leafs.length == 0) return;
		
		Leaf currentLeaf;
		for (int nCurrentLeaf = 0; nCurrentLeaf < leafs.length; nCurrentLeaf++) {
			currentLeaf = leafs[nCurrentLeaf];
			if (currentLeaf instanceof Node) {
				// Only file leaves are filtered; directory nodes are searched recursively and
				// always stay visible.
				filterNode((Node)currentLeaf, tokens);
				continue;
			} else {
				String  leafName = currentLeaf.getValue();
				currentLeaf.setVisible(true);
				
				// Assure that every token is contained in the string 
				for (int i = 0; i < tokens.length; i++) {
					// Case if the string doesn't begin with the first token
					if (i == 0 && (this.getFilter().indexOf(tokens[i]) == 0)
									&& (leafName.indexOf(tokens[i]) != 0)) {
						currentLeaf.setVisible(false);
						break;
					}
					// Case if the string doesn't end with the last token
					else if (i == tokens.length - 1 
								&& this.getFilter().endsWith(tokens[i])
								&& !leafName.endsWith(tokens[i])) {
						currentLeaf.setVisible(false);
						break;
					}
					// Case if the string doesn't contain the token
					else if (leafName.indexOf(tokens[i]) == -1) {
						currentLeaf.setVisible(false);
						break;
					}
				}
			}
		}
	}

	
	/**
	 * getPreferredRoots -  Get the list of preferred root nodes.
     * @return the preferred roots
	 */
	public String[] getPreferredRoots() {
		String[] roots = new String[preferredRoots.size()];
		preferredRoots.copyInto(roots);
		return roots;
	}

	
	/**
	 * setPreferredRoots - Set the list of preferred root nodes.
     * @param roots the roots
	 */
	public void setPreferredRoots(String[] roots) {
		// Null or empty input is ignored, so the list can never be cleared this way.
		if (roots == null || roots.length == 0) return;
		String[] oldRoots = getPreferredRoots();
		preferredRoots.removeAllElements();
		for (int nRoot = 0; nRoot < roots.length; nRoot++) {
			preferredRoots.addElement(roots[nRoot]);
		}
		// Old and new copies of the list go to listeners of "preferredRoots".
		support.firePropertyChange("preferredRoots", oldRoots, getPreferredRoots());
	}

	
	/**
	 * AddPreferredRoots - Add the specified root into the list of preferred 
	 * root nodes, at the top of the list.
	 * 
	 * @param root The multi-rooted identifier to add to the list
	 * of preferred root nodes.
	 * If root is already set, then it is set to the top of the list.
	 *
	 */
	public void addPreferredRoot(String root) {
		// An existing root is moved to the front without a property change event; only new roots
		// fire one, through setPreferredRoots.
		if (preferredRoots.contains(root)) {
			int index = preferredRoots.indexOf(root);
			if (index == 0) 
				return;
			preferredRoots.removeElementAt(index);
			preferredRoots.insertElementAt(root, 0);
			writePreferredRoots();
		} else {
			String[] oldRoots = getPreferredRoots();
			int nbNewRoots;
			// The list holds at most 10 entries; when it is full, adding a new root drops the
			// oldest one at the end.
			if (oldRoots.length < 10) 
				nbNewRoots = oldRoots.length + 1;
			else
				nbNewRoots = 10;
			String[] newRoots = new String[nbNewRoots];
			newRoots[0] = root;
			for (int i = 1; i < nbNewRoots; i++) {
				newRoots[i] = oldRoots[i - 1];
			}
			setPreferredRoots(newRoots);
			writePreferredRoots();
		}
	}
	
	
	/**
	 *  readPreferredRoots - Read the list of preferred root nodes from the 
	 *  settings.
	 */
	private void readPreferredRoots() {
		if (repository == null) return;
		preferredRoots.removeAllElements();
		try {
			// Values are stored as "NbRoots" plus the keys "Root.0" to "Root.n-1". If a read fails
			// partway, the roots read so far are kept.
			int nb = repository.readIntSetting("NbRoots");
			String key;
			for (int i = 0; i < nb; i++) {
				key = "Root." + i;
				preferredRoots.addElement( 
					(String)repository.readSetting(key));
			}
		}
		catch(java.io.InvalidClassException e) {
			trace.println("Read a setting in the wrong format");
			if(trace.getActive())
				e.printStackTrace();
		}
		catch(SettingException e) {
			trace.println("Setting doesn't exist");
			if(trace.getActive())
				e.printStackTrace();
		}
	}
	
	/**
	 *  writePreferredRoots - Write the list of preferred root nodes into the 
	 *  settings.
	 */
	private void writePreferredRoots() {
		if (repository == null) return;
		int nb = preferredRoots.size();
		try {
			// The count is written before the entries; keys with higher indexes left over from a
			// longer list are not removed.
			repository.writeIntSetting("NbRoots", nb); 
			String key;
			for (int i = 0; i < nb; i++) {
				key = "Root." + i; 
				repository.writeSetting(key, preferredRoots.elementAt(i));
			}
			repository.saveRepository();
		}
		catch(java.io.NotSerializableException e) {
			trace.println("Can't write settings");
			if(trace.getActive())
				e.printStackTrace();
		}
	}
    
    /**
     * Sets whether only directories are listed.
     * 
     * @param dir_only true to list only directories
     */
    public void setDirectoryFilter(boolean dir_only) {
        this.dir_only = dir_only;
    }
	
	/**
	 *  setRootNode - Set a new root node.
     * @param node the node
	 */
	public void setRootNode(Node node) {
		trace.println("setRootNode called: " + node.getValue());
		addPreferredRoot(node.getValue());
		super.setRootNode(node); 
	}
}
