/*
 * Lets the user organize named sets of predefined queries in a Swing tree dialog and stores them
 * through SettingRepository. start() reads the list of set names, then each set's list of query
 * names, into a tree under predefRoot, and shows an OK/Cancel dialog with a right-click popup
 * menu. Menu actions add sets and queries, or update and remove queries. They record the set nodes
 * they touch in modifiedSet and new query nodes in createdQry. OK calls applyChanges to write
 * every set's query list, the content of the new queries and the set list, then refreshes the
 * views. The bSaveStatus flag is shared by reads and writes and reflects only the most recent
 * getSettings or writeSettings call.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.interfaces.GenericSaveInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A command that also listens for its own dialog's window events, so that closing the dialog from
 * its title bar ends the command.
 */
public class GenericSaveCommand extends Command implements WindowListener {

    /**
     * Assigned in the constructor and used for every trace line, including from the static
     * TreeMouseListener through its owner reference.
     */
    protected Trace cmdTrace = null;
	/**
	 * Name of the repository that holds the list of set names; each set name is in turn the name
	 * of a repository holding that set's query list and query contents.
	 */
	private final String STR_PRE_SETS_NAME = VpmLanguage.VPMQueryRB.getString("pre_sets_name");
	
	private final String STR_NEW = VpmLanguage.VPMQueryRB.getString("newPredefined.MenuItem");
	private final String STR_PREDEF = VpmLanguage.VPMQueryRB.getString("newPredefQuery.MenuItem");
	private final String STR_REMOVE = VpmLanguage.VPMQueryRB.getString("removePredefined.MenuItem");
	private final String STR_SET = VpmLanguage.VPMQueryRB.getString("newSet.MenuItem");
	private final String STR_PREDEF_QRY = VpmLanguage.VPMQueryRB.getString("predef_qries");
	private final String STR_NEW_SET_MSG =VpmLanguage.VPMQueryRB.getString("newSet.InfoMessage");
	private final String STR_NEW_QRY_MSG =VpmLanguage.VPMQueryRB.getString("newQry.InfoMessage");

	/**
	 * Keys read from SearchBookMark.properties in the constructor; they stay null if loading the
	 * properties throws.
	 */
	private String STR_NAME_SETS = null;
	private String STR_NAME_QRY = null;

	private final String STR_PREDIFINED = VpmLanguage.VPMGenericSaveRB.getString("Predifined");
	private final String STR_NO_SET = VpmLanguage.VPMGenericSaveRB.getString("NoSetDefined");
	private final String STR_CONFIRMATION = VpmLanguage.VPMGenericSaveRB.getString("KeepModification");
	private final String STR_NOT_REMOVED = VpmLanguage.VPMGenericSaveRB.getString("InfoRemove");
	private final String STR_QRY_EXIST = VpmLanguage.VPMGenericSaveRB.getString("QueryExist");
	private final String STR_SET_QRY_EXIST = VpmLanguage.VPMGenericSaveRB.getString("SetExist");
	private final String STR_UPDATE_PREDEF = VpmLanguage.VPMQueryRB.getString("updatePredefined.MenuItem");
	private final String STR_CONFIRM_DELETE = VpmLanguage.VPMQueryRB.getString("GenericSaveCommand.DeleteConfirmation");
	private final String STR_DEFAULT_FOLDER =VpmLanguage.VPMQueryRB.getString("GenericSaveCommand.DefaultFolderName");
	private final String STR_DEFAULT_FILTER_NAME =VpmLanguage.VPMQueryRB.getString("GenericSaveCommand.DefaultFilterName");
	private final String STR_DUPLICATE_NAME = VpmLanguage.VPMQueryRB.getString("GenericSaveCommand.DuplicateName");

    /**
     * Filled once by initSettings with the set names read from the repository; the new-set action
     * checks typed names against it.
     */
    private Vector setList = null;
    /**
     * Set nodes touched during this session; handed to updateViews. start() replaces it with an
     * empty Vector each time the command starts.
     */
    private Vector modifiedSet = null;
    /**
     * Query nodes created during this session; applyChanges writes stored content only for nodes
     * in this list.
     */
    private Vector createdQry = null;


    private OKCancelCommandDialog dialog;
    private VpmJTree setsTree;
    private JPopupMenu treeMenu;
	private JMenuItem newSet;
    private JMenuItem newPreQry;
	private JMenuItem updPreQry;
	private JMenuItem remGen;
	private JMenu newMenu;


    /**
     * Hidden root of the tree: its children are set nodes and their children are query leaves, all
     * holding String user objects.
     */
    private DefaultMutableTreeNode predefRoot;	
	/**
	 * Set to true at the start of each repository read or write and to false when that call
	 * catches an exception.
	 */
	private boolean bSaveStatus = true;	

    /**
     * Each listener is created once per command, so removeGenericSaveListeners can detach the
     * exact objects that were attached.
     */
    private DialogActionListener dialogActionListener = new DialogActionListener();
    private TreeSelectionChanged treeSelectionChanged = new TreeSelectionChanged();
    private TreeMenuActionListener treeMenuActionListener =new TreeMenuActionListener();
    /**
     * Static listener class, so it receives this command explicitly to reach the popup menu and
     * trace.
     */
    private TreeMouseListener treeMouseListener = new TreeMouseListener(this);

    // ----------------------------------------------------------------------------
    // CONSTRUCTOR
    public GenericSaveCommand()
	{
        super();
		cmdTrace = Trace.getInstance( "GenericSave" ); 
		cmdTrace.println("GenericSaveCommand::SynchronizeConnexionCommand");
		
			// A failure here is only printed; the command continues with null keys for the set and
			// query lists.
			try {
				ExtendedProperties props = new ExtendedProperties( "SearchBookMark.properties" );
				STR_NAME_SETS = props.getProperty( "KeyWordSet" ); 
				STR_NAME_QRY  = props.getProperty( "KeyWordQuery" );
			} catch ( Throwable exception ){
				exception.printStackTrace();
			}

    }

	// ----------------------------------------------------------------------------
    // METHODS
    public void setMasterCATlet( ICATlet a_icatlet ) {
		super.setMasterCATlet(a_icatlet);
		cmdTrace.println("GenericSaveCommand::setMasterCATlet( ICATlet catlet )");
    }

    
    /**
     * Runs when the dialog window is closing and only delegates to the listener removal and
     * dispose step.
     */
    public void cleanup(){
		cmdTrace.println( "GenericSaveCommand:cleanup(" );
        removeGenericSaveListeners();
    }
    /**
     * Removes every listener this command added and disposes the dialog; before buildDialog has
     * run, dialog is still null and there is nothing to remove.
     */
    public void removeGenericSaveListeners(){
		cmdTrace.println("GenericSaveCommand:removeGenericSaveListeners" );
        if (dialog == null)
            return;
        dialog.OKButton.removeActionListener(dialogActionListener);
		dialog.cancelButton.removeActionListener(dialogActionListener);

        setsTree.removeTreeSelectionListener(treeSelectionChanged);
        setsTree.removeMouseListener(treeMouseListener);

		newSet.removeActionListener(treeMenuActionListener);
		newPreQry.removeActionListener(treeMenuActionListener);
		updPreQry.removeActionListener(treeMenuActionListener);
		remGen.removeActionListener(treeMenuActionListener);

        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Closing the window acts like Cancel without the status message: nothing is written by this
     * path, and the UNSELECTED event ends the command.
     */
    public void windowClosing(WindowEvent e) {
        cleanup();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void windowClosed(java.awt.event.WindowEvent e) {
    }
    public void windowActivated(java.awt.event.WindowEvent e) {
    }
    public void windowDeactivated(java.awt.event.WindowEvent e){
    }
    public void windowDeiconified(java.awt.event.WindowEvent e){
    }
    public void windowIconified(java.awt.event.WindowEvent e) {
    }
    public void windowOpened(java.awt.event.WindowEvent e) {
    }

    // ----------------------------------------------------------------------------
    // Command's STATES

    public void initialize() {
		cmdTrace.println("GenericSaveCommand::initialize");
    }
 
    /**
     * Order matters: the vectors and root must exist before initSettings fills predefRoot, and
     * buildDialog needs the filled root for the tree model.
     */
    public void start() {
		cmdTrace.println("GenericSaveCommand::start");

        modifiedSet = new Vector(0);
        createdQry = new Vector(0);

        predefRoot = new DefaultMutableTreeNode(STR_PREDIFINED);

        initSettings();	
        buildDialog();

    	// When no set was loaded, whether the repository is empty or the read failed, a default
    	// folder is inserted through the model so the tree shows it. It is also recorded as
    	// modified and selected.
    	if(predefRoot.getChildCount() == 0){
    		DefaultMutableTreeNode node = new DefaultMutableTreeNode(getDefaultFolderName());
        	((DefaultTreeModel)setsTree.getModel()).insertNodeInto(node,predefRoot,predefRoot.getChildCount());
			modifiedSet.addElement(node);
			TreePath selectTreePath = new TreePath(node.getPath());
			setsTree.scrollPathToVisible(selectTreePath);
			setsTree.setSelectionPath(selectTreePath);
		}
    }


    /**
     * Protected so a subclass can supply a different name for the folder created when no set
     * exists.
     */
    protected String getDefaultFolderName() {
        return STR_DEFAULT_FOLDER;
    }


    /**
     * Builds a two-level tree from storage: for sets A and B, where A lists q1 and q2 and B lists
     * nothing, predefRoot gets A with leaves q1 and q2, plus an empty B.
     */
    private void initSettings() {
		cmdTrace.println( "GenericSaveCommand::initSettings" );
        Vector Sets = getQuerySetList();					// Liste de nom de set
		setList = new Vector(Sets.size());

        int i = 0;

        while(i < Sets.size())	{
			cmdTrace.println("Processing the set of query : " + (String) Sets.elementAt(i));
			Vector QrysSets = getQueryList((String) Sets.elementAt(i));	// Liste de nom de query

			// Each name is both stored in setList for duplicate checks and used as the set node's
			// user object.
			setList.addElement((String)Sets.elementAt(i));

			DefaultMutableTreeNode currentSet=new DefaultMutableTreeNode(Sets.elementAt(i));

            int j = 0;
            while(j < QrysSets.size()) {
				cmdTrace.println("Processing the query : " + (String) QrysSets.elementAt( j ) );
                currentSet.add(new DefaultMutableTreeNode(QrysSets.elementAt(j)));   // ajout de la query dans le set
                j++;
            }
			predefRoot.add(currentSet);// ajout du set a la root
            i++;
        }
    }

    /**
     * The tree must exist before the dialog, since its scroll pane becomes the dialog's center
     * content.
     */
    private void buildDialog() {

        JScrollPane jScrollSetsTree = createSetsTree();

        dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),STR_PREDEF_QRY);
		dialog.OKButton.addActionListener(dialogActionListener); 
		// OK starts disabled and is enabled by the edit actions of the popup menu, or when the
		// selection becomes empty.
		dialog.OKButton.setEnabled(false);
		dialog.cancelButton.addActionListener(dialogActionListener);
		dialog.addWindowListener(this);
        dialog.getContentPane().add("Center", jScrollSetsTree);
        dialog.getContentPane().validate();
        dialog.pack();
        dialog.centerDialog();
        dialog.show();

    }

    private JScrollPane createSetsTree() {
        setsTree = new VpmJTree(new DefaultTreeModel(predefRoot));
        // With the root hidden, sets appear as top-level nodes; single selection lets
        // getSelectedSet and getSelectedQry read one path.
        setsTree.setRootVisible(false);
        setsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setsTree.addTreeSelectionListener(treeSelectionChanged);
        setsTree.addMouseListener(treeMouseListener);
        setsTree.setShowsRootHandles(true);
        JScrollPane jScrollSetsTree = new JScrollPane(setsTree);
		jScrollSetsTree.setMinimumSize(new Dimension (250 , 270));
    	jScrollSetsTree.setPreferredSize(new Dimension (250 , 270));

		// Initial enabled states match the empty-selection state in TreeSelectionChanged: only New
		// Set is available.
		newMenu = new JMenu(STR_NEW);
		newSet = new JMenuItem(STR_SET);
		newSet.setEnabled(true);
		newSet.addActionListener(treeMenuActionListener);
		newMenu.add(newSet);
		newPreQry = new JMenuItem(STR_PREDEF);
		newPreQry.setEnabled(false);
		newPreQry.addActionListener(treeMenuActionListener);
		newMenu.add(newPreQry);
		updPreQry= new JMenuItem(STR_UPDATE_PREDEF);
		updPreQry.setEnabled(false);
		updPreQry.addActionListener(treeMenuActionListener);
		newMenu.add(updPreQry);		
		// Remove sits directly in the popup, while the other three items sit in the New submenu.
		remGen = new JMenuItem(STR_REMOVE);
		remGen.setEnabled(false);
		remGen.addActionListener(treeMenuActionListener);

		treeMenu = new JPopupMenu();
		treeMenu.add(newMenu);
		treeMenu.add(remGen);

        return jScrollSetsTree;
    }

    public boolean isDeletable() {
		return false;
    }

    /**
     * Detaches listeners and disposes the dialog without writing any pending tree changes.
     */
    public void stop() {
		cmdTrace.println("GenericSaveCommand::stop");
        removeGenericSaveListeners();
    }

    public void suspend() {
		cmdTrace.println( "GenericSaveCommand::suspend" );
    }
 
    public void resume() {
		cmdTrace.println( "GenericSaveCommand::resume" );
    }

	// ----------------------------------------------------------------------------
    // TOOLS
    private Vector getQuerySetList(){
		cmdTrace.println( "GenericSaveCommand::getQuerySetList" );
		return getSettings( STR_PRE_SETS_NAME, STR_NAME_SETS );
    }
    private Vector getQueryList( String a_setName ){
		cmdTrace.println( "GenericSaveCommand::getQueryList" );
		return getSettings( a_setName, STR_NAME_QRY );
    }
    /**
     * Opens the repository named a_name and reads the Vector stored under a_keyword. On a
     * SettingException or InvalidClassException it returns an empty Vector and clears bSaveStatus.
     * The repository is released after either outcome.
     */
    private Vector getSettings( String a_name, String a_keyword ){
		cmdTrace.println( "GenericSaveCommand::getSetting(" + a_name + "," + a_keyword  + ")" );
		Vector settings = new Vector( 0 );	
		SettingRepository rep = SettingRepository.getRepository( a_name );
		try {
			bSaveStatus = true;
			settings = ( Vector )rep.readSetting( a_keyword );
		}
		catch( SettingException e ) {
			bSaveStatus = false;
			cmdTrace.println( "Failling to get the setting" + e );
		}
        catch( InvalidClassException i ) {
            bSaveStatus = false;
            cmdTrace.println( "Failling to get the setting" + i );
        }
		rep.release();
		return settings;
    }



    /**
     * Maps the selection to its set node: a selected set returns itself, and a selected query leaf
     * q1 under set A returns A. No selection, or a non-leaf below a set, returns null.
     */
    private DefaultMutableTreeNode getSelectedSet()	{
        DefaultMutableTreeNode nodeParent =null;
		
		
	cmdTrace.println("ZPA:  GenericSaveCommand.getSelectedSet()"  );
	if ( setsTree.getSelectionPath() == null )
	{
	    cmdTrace.println("ZPA:  GenericSaveCommand.getSelectedSet() - setsTree.getSelectionPath() == null"  );
	    return null;	
	}

        DefaultMutableTreeNode selectedPath = (DefaultMutableTreeNode)setsTree.getSelectionPath().getLastPathComponent();

        DefaultMutableTreeNode parent=(DefaultMutableTreeNode)selectedPath.getParent();
        
        // A null parent means the hidden root itself is selected, which has no owning set.
        if ( parent == null )
		{	
			return null; 
		}
        else if (selectedPath.isRoot())
		{
			return null;
		}
        else if (parent.isRoot()) // si le pere est root
        {
			nodeParent=selectedPath;
        }
        else {  
            if (selectedPath.isLeaf()) 		// si c'est une feuille
		    {	
				 nodeParent=parent;
		    }   	
		}
		return nodeParent;
    }
    /**
     * Returns the selected node only when it is a leaf below a set node; a selected set, or no
     * selection, gives null.
     */
    private DefaultMutableTreeNode getSelectedQry()	{
        DefaultMutableTreeNode nodeParent =null;

		if ( setsTree.getSelectionPath() == null )
		{	
			return null; 
		}
		
        DefaultMutableTreeNode selectedPath =(DefaultMutableTreeNode)setsTree.getSelectionPath().getLastPathComponent();

        DefaultMutableTreeNode parent=(DefaultMutableTreeNode)selectedPath.getParent();
        
        
        if ( parent == null )
		{	
			return null; 
		}
        else if (selectedPath.isRoot())
		{
			return null;
		}
        else if (parent.isRoot()) // si le pere est root
        {
			// The node is a set, not a query, even when it has no children.
			return null;
        }
        else {  
            if (selectedPath.isLeaf()) 		// si c'est une feuille
		    {	
				 nodeParent=selectedPath;
		    }   	
		}
		return nodeParent;
    }

    // ----------------------------------------------------------------------------
    // WRITING STUFF
    void writeQuerySetList( Vector a_names ){
		cmdTrace.println( "GenericSaveCommand::writeQuerySetList" );
		writeSettings( SettingRepository.getRepository( STR_PRE_SETS_NAME ), STR_NAME_SETS, a_names );
    }
    /**
     * Stores a set's ordered query names in the repository named after that set.
     */
    void writeQueryListInSet( String a_key, Vector a_names ){
		cmdTrace.println( "GenericSaveCommand::writeQueryListInSet" );
		writeSettings( SettingRepository.getRepository( a_key ), STR_NAME_QRY, a_names );
    }

    /**
     * Stores one query's content in its set's repository, keyed by the query name itself.
     */
    void writeQueryInformation( String a_setName, String a_keyWordQry, Serializable a_info ){
		cmdTrace.println( "GenericSaveCommand::writeQueryInformation" );
		writeSettings( SettingRepository.getRepository( a_setName ), a_keyWordQry, a_info );
    }

    /**
     * Writes then saves the repository right away; on NotSerializableException nothing is saved
     * and bSaveStatus becomes false.
     */
    void writeSettings( SettingRepository a_rep, String a_key, Serializable a_listNames ){
		cmdTrace.println( "GenericSaveCommand::writeSettings" );
		try {
			bSaveStatus = true;
			a_rep.writeSetting( a_key, a_listNames );
			a_rep.saveRepository();
		}
		catch ( NotSerializableException e ) {
			bSaveStatus = false;
			cmdTrace.println( "Failling to write " + a_key + " setting" + e );
		}
    }

    /**
     * Persists at once, not at OK: the old content under the query name is deleted, then the new
     * content is written and saved.
     */
    void updateQueryInformation( String a_setName, String a_keyWordQry,Serializable a_info  ) {
   
           cmdTrace.println("GenericSaveCommand / update : set = " + a_setName + 
               		",   query = " + a_keyWordQry);
          
           SettingRepository rep = SettingRepository.getRepository( a_setName );
        
           // A failed delete is only traced, and the write below still runs.
           deleteSetting( rep, a_keyWordQry);
           writeSettings( rep, a_keyWordQry, a_info);
    }

    void deleteSetting( SettingRepository a_rep, String a_keyWordQry ){

           cmdTrace.println("GenericSaveCommand / deleteSetting, key  = " + a_keyWordQry);

           try {
	           a_rep.deleteSetting( a_keyWordQry);
	           a_rep.saveRepository();
           }
           catch ( SettingException e ){
	           cmdTrace.println("Failling to delete " + a_keyWordQry + " setting" + e );
           }
    }

    /**
     * Rewrites the whole stored structure from the tree. For set A holding q1 and a new q3, plus
     * an empty set B, it writes q3's content into A's repository and saves the list [q1, q3] for A
     * and [] for B. It then writes the set list [A, B]. Existing queries keep their stored
     * content.
     */
    private void applyChanges()
    {
        cmdTrace.println( "GenericSaveCommand::applyChanges" );
        // compilation de toutes les sets et quries du tree
        DefaultTreeModel dt = (DefaultTreeModel)setsTree.getModel();
        DefaultMutableTreeNode currentSet;
        DefaultMutableTreeNode Struct= (DefaultMutableTreeNode)dt.getRoot();

		// The model root is predefRoot, so this capacity equals the loop's set count.
		Vector bdName = new Vector(Struct.getChildCount());

        for(int i=0;i<predefRoot.getChildCount();i++)
        {

            currentSet = (DefaultMutableTreeNode)predefRoot.getChildAt(i);
            
			cmdTrace.println("Processing set => "+ (String)currentSet.getUserObject() );
            bdName.addElement((String)currentSet.getUserObject());

            
            Vector currentSety = new Vector(currentSet.getChildCount());

            for(int j=0;j<currentSet.getChildCount();j++)
            {
                DefaultMutableTreeNode currentQry = (DefaultMutableTreeNode)currentSet.getChildAt(j); //A ajouter a currentSety
				cmdTrace.println(" Processing qry => "+(String)currentQry.getUserObject() );
                currentSety.addElement((String)currentQry.getUserObject());
                // The master CATlet must implement GenericSaveInterface. Content is read at save
                // time, so every query created in one session is saved with the container's
                // current content.
                GenericSaveInterface itf = (GenericSaveInterface)getMasterCATlet();
                if (createdQry.contains(currentQry)) // only newly created queries get their content written
                {
					cmdTrace.println((String)currentQry.getUserObject() + " Saved");
                    writeQueryInformation((String)currentSet.getUserObject(),(String)currentQry.getUserObject(),itf.getGenericContainer()); 
                }
            }

            // Written for every set, so reordering or removing queries in any set is persisted
            // here.
            writeQueryListInSet((String)currentSet.getUserObject(),currentSety);
        }
	    // Written last, after each set's own repository has been updated.
	    writeQuerySetList(bdName);
    }

    
    // ----------------------------------------------------------------------------
    // LISTENERS  

    protected class DialogActionListener implements ActionListener {
        /**
         * OK applies and saves the tree, refreshes the views and closes the dialog. Cancel only
         * closes it, so updates and removals already saved by the menu actions remain. Both paths
         * end the command with an UNSELECTED event.
         */
        public void actionPerformed( ActionEvent e ) {
            cmdTrace.println( "DialogActionListener::actionPerformed()" );
			if ( e.getSource() == dialog.OKButton )	{
				applyChanges();
        		((GenericSaveInterface)getMasterCATlet()).updateViews(modifiedSet);
			    // The dialog is closed only after applyChanges and the view update have run on the
			    // current tree.
			    removeGenericSaveListeners();
			    // Reports the outcome of the last repository call made by applyChanges, which is
			    // the write of the set list.
			    if(bSaveStatus) {
			    	((JCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBSaveWasSuccessful"));
			    } else {
			    	((JCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBSaveFailed"));
			    }
			}
			else if ( e.getSource() == dialog.cancelButton ) {
			    removeGenericSaveListeners();
			    ((JCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBSaveWasAborted"));
			}
	        fireCommandEvent( new CommandEvent( GenericSaveCommand.this, GenericSaveCommand.this, CommandEvent.UNSELECTED ) );    
        }
    }

    /**
     * Static, so it reaches the popup menu and the trace only through the owner given at
     * construction.
     */
    protected static class TreeMouseListener extends MouseAdapter {
    
        private final GenericSaveCommand owner; 
    
        protected TreeMouseListener(GenericSaveCommand a_owner) {
            owner = a_owner;
        }
    
        public void mouseClicked(MouseEvent e) {
			owner.cmdTrace.println( "TreeMouseListener::mouseClicked()" );
	        // The popup opens on a platform popup trigger, or when the modifiers are exactly the
	        // right-button mask, meaning a right click with no modifier key held.
	        if ( e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK )
    	    	owner.treeMenu.show(( Component )e.getSource(), e.getX(), e.getY());
    	}
    }

    /**
     * Enables the popup items and OK from the current selection and from whether the master's
     * container can supply query content.
     */
    protected class TreeSelectionChanged	implements TreeSelectionListener {
  
        public void valueChanged(TreeSelectionEvent e)	{
			cmdTrace.println("TreeSelectionChanged / valueChanged()");

            TreePath path = setsTree.getSelectionPath();
            // With nothing selected only a new set can be created, and OK is enabled.
            if (path == null){
                newSet.setEnabled(true);
				newPreQry.setEnabled(false);
				updPreQry.setEnabled(false);
				remGen.setEnabled(false);
				dialog.OKButton.setEnabled(true);                
                return;
            }
            // query creation and update are only allowed when the container holds a ViewRep element
            boolean isActive = false;
			String containerType = "";
            GenericSaveInterface itf = ( GenericSaveInterface)getMasterCATlet();

            // When the master is null, isActive stays false and no query can be created or
            // updated.
            if ( itf != null )
		    {
            
             	try	{
				cmdTrace.println("ZPA: GenericSaveCommand.TreeSelectionChanged.valueChanged - try"  );
                GenericContainer genCont = itf.getGenericContainer();
				// When the container is null, containerType keeps its initial empty string, which
				// is non-null, so isActive becomes true.
				if(genCont != null) 
				{
                	containerType = (String)genCont.getInTheList( "ViewRep");	/* Search in the list if exists ViewRep element */
			    }																				
			    if(containerType != null) 
				{
            		isActive = true;
			    }
			    else
				{
            		isActive = false;
				}
            }
	        catch(NullPointerException e2)
		    {
				cmdTrace.println("ZPA: GenericSaveCommand.TreeSelectionChanged.valueChanged - catch"  );
            	// A NullPointerException from the container lookup is treated as having no ViewRep
            	// element.
            	isActive = false;
		    }
	    	cmdTrace.println("ZPA: GenericSaveCommand.TreeSelectionChanged.valueChanged - containerTYpe = <" + containerType + ">" );
            } /* end if ( itf != null ) */
	    	else 
			{
				cmdTrace.println("ZPA: GenericSaveCommand.TreeSelectionChanged.valueChanged - itf is NULL!" );
			}				
            
			DefaultMutableTreeNode curNode=(DefaultMutableTreeNode)path.getLastPathComponent();
            DefaultMutableTreeNode parent=(DefaultMutableTreeNode)curNode.getParent();
            // A parent that is the root means a set is selected. New queries can be added to it,
            // but it cannot be updated as a query.
            if (parent.isRoot())
            {
				cmdTrace.println("\t ==> Folder selected");	
                newSet.setEnabled(true);
				newPreQry.setEnabled(isActive);
				updPreQry.setEnabled(false);
				remGen.setEnabled(true);
            }
            else 
            {
				// A query is selected. A new query goes into its parent set, and the query's
				// content can be updated.
				cmdTrace.println("\t ==> Query selected");	
                newSet.setEnabled(false);
				newPreQry.setEnabled(isActive);
				updPreQry.setEnabled(isActive);		
				remGen.setEnabled(true);
            }
        }

    }


    protected class TreeMenuActionListener implements ActionListener {

      
        public void actionPerformed(ActionEvent e) {
        	// Dispatches on the source menu item; each branch edits the tree through the model so
        	// the view refreshes.
        	if ( e.getSource() == newSet )			/*-------------  NEW SET ---------------*/
            {
				cmdTrace.println("TreeMenuActionListener::actionPerformed => New Set");

				// A cancelled input returns null, leaving ent empty, and nothing is created.
				Object o=CATJOptionPane.showInputDialog(dialog,STR_NEW_QRY_MSG,STR_PREDEF_QRY,
				JOptionPane.QUESTION_MESSAGE,null,null,"");
				String ent="";
				if(o!=null) ent=(String)o;

                if ( ent != null && !ent.equals("") ) {
					// Only names loaded at start are in setList; a match shows a warning and adds
					// nothing.
					if(setList.contains(ent))
					{
						CommonSupport.sendNonAckMessage(JOptionPane.WARNING_MESSAGE,STR_SET_QRY_EXIST);
						return;
					}
					// This local node shadows the newSet menu-item field inside this block.
					DefaultMutableTreeNode newSet=new  DefaultMutableTreeNode(ent);
                    ((DefaultTreeModel)setsTree.getModel()).insertNodeInto(newSet,predefRoot,predefRoot.getChildCount());
					modifiedSet.addElement(newSet);
					cmdTrace.println("  => New modifiedSet = " + modifiedSet );

					TreePath selectTreePath = new TreePath( newSet.getPath());
					setsTree.scrollPathToVisible(selectTreePath);
					setsTree.setSelectionPath(selectTreePath);
					dialog.OKButton.setEnabled(true);
                }
		    }
			else if ( e.getSource() == newPreQry )		/*-------------  NEW QRY ---------------*/
            {
				cmdTrace.println("TreeMenuActionListener::actionPerformed => New Query");

                boolean correct=false;
                String ent="";
                // ask again until the name is not already used in the selected set
                while(correct==false){  
                	Object o=CATJOptionPane.showInputDialog(dialog,STR_NEW_SET_MSG,STR_PREDEF_QRY,
					JOptionPane.QUESTION_MESSAGE,null,null,"");
					ent="";
					if(o!=null) 
						{
                            ent=(String)o;
                            ent.trim();
                            // A name that starts with a space is replaced by the default filter
                            // name followed by the current time in milliseconds since the epoch.
                            if(ent.startsWith(" ")) {
                            	String date = String.valueOf((new Date()).getTime());
                            	ent=STR_DEFAULT_FILTER_NAME+date;
                            }
						}
                    correct=true;     
	                // Names are compared exactly against the selected set's children; a match
	                // shows a warning and the loop asks again.
	                int sz = getSelectedSet().getChildCount();   
					for(int i=0;i<sz;i++){
					   	if(((String)((DefaultMutableTreeNode)getSelectedSet().getChildAt(i)).getUserObject()).compareTo(ent)==0){
							correct=false;
						    JOptionPane.showMessageDialog(dialog, STR_DUPLICATE_NAME,STR_PREDEF_QRY,
							JOptionPane.WARNING_MESSAGE);
						    break;
						} 			
					}
                }

				// A cancelled prompt leaves ent empty, which ends the action without adding a
				// node.
				if ( ent == null || ent.equals("") )
                    return;

                else {  
					// The new leaf goes at the end of the selected set, or of the selected query's
					// parent set.
					DefaultMutableTreeNode curNode=getSelectedSet();
					DefaultMutableTreeNode setChild =new  DefaultMutableTreeNode(ent);
					if (curNode != null)
                    {
                        ((DefaultTreeModel)setsTree.getModel()).insertNodeInto(setChild,curNode,curNode.getChildCount());         
						// The set is listed once in modifiedSet even if several queries are added
						// to it.
						if(!modifiedSet.contains(curNode)) {
							modifiedSet.addElement(curNode); 
							cmdTrace.println("  => New modifiedSet (Q) = " + modifiedSet );
						}
                        TreePath selectTreePath = new TreePath(setChild.getPath());
	                    setsTree.setSelectionPath(selectTreePath);   
						// Recording the node in createdQry makes applyChanges write its content
						// when OK is pressed.
						createdQry.addElement(setChild);
						dialog.OKButton.setEnabled(true);
                    }
					else cmdTrace.println("A set of queries need to be selected" );
                }
            }
			else if ( e.getSource() == updPreQry ) 		/*-------------  UPDATE ---------------*/
            {
				// Saves the container's current content over the selected query immediately, then
				// moves that query to the end of its set and refreshes the views.
				cmdTrace.println("TreeMenuActionListener::actionPerformed => Update" );
                DefaultMutableTreeNode setNode=getSelectedSet();
                DefaultMutableTreeNode qryNode=getSelectedQry();
                GenericSaveInterface itf = (GenericSaveInterface)getMasterCATlet();
                
                // When a set rather than a query is selected, getSelectedQry gives null and
                // nothing is written.
                if(setNode !=null && qryNode !=null){
                    String keySet=(String)setNode.getUserObject();
                    String keyQry=(String)qryNode.getUserObject();
										
					if (!modifiedSet.contains(setNode)) {
						modifiedSet.addElement(setNode); 
				    }
	                updateQueryInformation(keySet,keyQry,itf.getGenericContainer());        
            	}
                dialog.OKButton.setEnabled(true);
            
				/* Update the tree and the view before applying changes */
                if ( setsTree != null)
                {
				    // The selected node is removed and reinserted through the model, so for set A
				    // with q1, q2 and q3, updating q1 shows q2, q3, q1. That order is stored at
				    // the next applyChanges.
				    DefaultMutableTreeNode q = (DefaultMutableTreeNode)setsTree.getSelectionPath().getLastPathComponent();	
	   		    	((DefaultTreeModel)setsTree.getModel()).removeNodeFromParent(q);               
   		    		((DefaultTreeModel)setsTree.getModel()).insertNodeInto(q,setNode,setNode.getChildCount());
		    	}
	    	    // The views are refreshed now, since the content was already saved by
	    	    // updateQueryInformation.
	    	    itf.updateViews(modifiedSet);				
		    }
			else if ( e.getSource() == remGen ) 		/*-------------  DELETE ---------------*/
            {
				cmdTrace.println("TreeMenuActionListener::actionPerformed => Remove" );
				if ( setsTree.getSelectionPath() != null ){
               		DefaultMutableTreeNode q = (DefaultMutableTreeNode)setsTree.getSelectionPath().getLastPathComponent();	

			   		// An empty set node is also a leaf, so it can be removed here; a set that
			   		// still holds queries cannot.
			   		if ( q.isLeaf()) {
						// The owning set is recorded before confirmation, so it stays in
						// modifiedSet even if the user answers No. For an empty set the owning set
						// is that same node.
						if ( !modifiedSet.contains( getSelectedSet())) {
							modifiedSet.addElement( getSelectedSet()); 
		                }
					
                        int ret = CATJOvalButtonPane.showConfirmDialog(null, STR_CONFIRM_DELETE
							, VpmLanguage.VPMInstanceEditorRB.getString("CATJOvalButtonPane.SelectAnOption")
							,JOptionPane.YES_NO_OPTION);
					   	// On Yes the removal is saved at once through applyChanges and the views
					   	// are refreshed, so a later Cancel does not bring the node back.
					   	if (ret == JOptionPane.YES_OPTION) {

		   		    		((DefaultTreeModel)setsTree.getModel()).removeNodeFromParent(q);               
			   			    dialog.OKButton.setEnabled(true);

							/* Update the tree before applying changes */
							applyChanges();
	    		    	    ((GenericSaveInterface)getMasterCATlet()).updateViews(modifiedSet);				
			    	       	// Cleared because the removal has been saved, so only sets touched
			    	       	// afterwards reach the next updateViews.
			    	       	modifiedSet.removeAllElements();
						}
			   		}
			   		else {
						// A set that still holds queries is not removed; the user gets a warning
						// instead.
						CommonSupport.sendNonAckMessage(JOptionPane.WARNING_MESSAGE,STR_NOT_REMOVED);
			   		}
		    	}
			   	else {
					cmdTrace.println("TreeMenuActionListener::actionPerformed => No defined menu" );
				}
            }
        }
    }
}
