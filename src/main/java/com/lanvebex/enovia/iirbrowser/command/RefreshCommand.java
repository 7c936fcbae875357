package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.GenericRefreshDialog;
import com.lanvebex.vpm.base.util.RefreshHandler;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.vpm.util.servercomm.ServerReference;

import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;

public class RefreshCommand extends Command implements RefreshHandler {

    protected IIRBrowserCATlet   catlet;
    protected IIRBrowserTreeSubModel treeModel;
    protected IIRBrowserTreeView     treeView;
    private VPMTree vTree;
    private VpmJTree jTree;
    private boolean viewFlag;
    
    //EventListeners calls.
    protected EventListenerList listenerList;

    //A dummy root node to help refreshing Tree.
    private final String DUMMY_ROOT_COPY = "dummy_root_copy";
    
    //Used for traces.
    private final String TRACE_TITLE = "IIRBrowser.RefreshCommand";
    private Trace        trace       = Trace.getInstance(TRACE_TITLE);


    //
    // -------------- ENOVCATLET CLASS DESCRIPTION ---------------------
    //
    // Function to initialize the RefreshCommand catlet
    //
    public void initialize () {
        //IIRBrowser catlet
        catlet = (IIRBrowserCATlet) getMasterCATlet();
        //IIRBrower tree model
        treeModel  = catlet.getTreeView().getTreeSubModel();
        //Catlet treeView
        treeView = catlet.getTreeView();
        //get catlet tree
        Object tree = treeView.getTree();
        if(tree instanceof VPMTree){
            vTree    = (VPMTree) tree;
            viewFlag = true; 
        }else{ 	
            // Any tree that is not a VPMTree is cast to VpmJTree, so some other widget type would
            // throw ClassCastException here.
            jTree = (VpmJTree) tree;
            viewFlag = false;
        }
         // Registered here and removed in cleanup; treeModel receives the NEW_ROOT events fired
         // while the tree is rebuilt.
         addEnovCATletEventListener(treeModel);
    }


    // Function to start the RefreshCommand catlet
    //
    public void start() {
        //obtain the GUI window cursor
        CommonSupport.showWaitingCursor();
        //get popup dialog title string
        final String refreshDialogTitle = EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserRefreshDlg_Title");
        //create a refresh dialog
        GenericRefreshDialog refreshDialog = new GenericRefreshDialog(catlet, refreshDialogTitle, this);
        //show up dialog
        refreshDialog.show();
        //restore the GUI window cursor
        CommonSupport.hideWaitingCursor();
        // Notify the CATlet container that the command is finished
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    

    //
    // Function to stop the RefreshCommand catlet -- definition has nothing in
    //
    public void stop() {
        //Nothing in and implemented only to respect the API.
    }

     public void cleanup() {
         removeEnovCATletEventListener(treeModel);
     }
    
    /**
     * {@inheritDoc}
     */
    public void performLocalRefresh(){
        refreshTree();
    }

    /**
     * {@inheritDoc}
     */
    public void performDatabaseRefresh(){
        // A failed server refresh only shows an error dialog, and the local tree refresh below
        // still runs.
        ServerReference serverAccess = new ServerReference();
        try{
            //ask to server to execute a refresh operation.
            serverAccess.sendMessageToServer( "EDV_refreshMemory" );
        }
        catch (ENOVGeneralException e){
            VpmUtilities.displayVPMErrorDialog( e.getENOVIMessages() );
        }
        //Client Refresh
        performLocalRefresh();
    }

    /**
     * Redefines the content of the whole treeModel:
     * Make a copy of the tree,
     * Remove all the content of treeModel and
     * Reinsert the content from this copy.
     * 
     */
    protected void refreshTree(){
        //A dummy root node to help refreshing Tree.
        final EnovigatorNode rootCopy = new EnovigatorNode(DUMMY_ROOT_COPY, DUMMY_ROOT_COPY);
        //get the initial Catlet Tree root.
        final EnovigatorNode root     = (EnovigatorNode) treeModel.getRoot();
        //get its number of children
        final int rootChildCount = root.getChildCount();
        
        //Remove all the root children and insert them in the rootCopy
        for (int i = 0; i < rootChildCount; i++) {
            // Always takes index 0 because removing a child shifts the rest left; after
            // rootChildCount passes the root is empty and every former child sits in rootCopy in
            // the same order.
            final EnovigatorNode child = (EnovigatorNode) root.getChildAt(0);
            // Removing through the model rather than the node lets the model notify its tree
            // listeners, so the view drops the rows before the nodes move under rootCopy.
            treeModel.removeNodeFromParent(child);
            rootCopy.add(child);
        }
        //And now use the rootCopy as refresh sample to visualize on catlet tree.
        expandTreeAsSample(root, rootCopy);
        
    }

    /**
     * This method executes itself "depth first" to build the catlet tree on the same model
     * as the children nodes of rootCopy node, by expanding the nodes.
     * @param root     - Catlet tree root
     * @param rootCopy - Expand as a sample tree with its content.
     */
    private void expandTreeAsSample(final EnovigatorNode root, final EnovigatorNode rootCopy){
        // Only the dummy node made in refreshTree carries this type, so this branch runs once, at
        // the top of the recursion.
        if( rootCopy.getType().equals(DUMMY_ROOT_COPY )){
            // Case 1
            // If expanded node is the root of the tree
            addRoot(root, rootCopy);
        }else if( !rootCopy.isExpanded()){
            // Case 2
            // If rootCopy is not expanded don't perform an expand operation
            // Stop the depth first process here.
            return;
        }else{
            // Case 3
            // If the rootCopy is expanded perform an expand operation on root
            // Continue on the depth first process
            expandNode(root);
        }
        
        // getChildCount is read on every pass, since expandNode and addRoot may add the children
        // that this loop then walks.
        for (int i = 0; i < root.getChildCount(); i++) {
            final EnovigatorNode childNode         = (EnovigatorNode) root.getChildAt(i);
            //Check if you have precedent version of the Tree.
            final EnovigatorNode rootCopychildNode = getChildNode(rootCopy, childNode.getUUID());
            tracePrint("expandTreeAsSample()::XNode after refresh", childNode.getXNode());
            if (rootCopychildNode != null) {
                //debug thing.
                tracePrint("expandTreeAsSample()::XNode before refresh",rootCopychildNode.getXNode());
                tracePrint("expandTreeAsSample()::isExpanded()=" + rootCopychildNode.isExpanded());
                //Repeat the same operation for all the child nodes
                expandTreeAsSample(childNode, rootCopychildNode);
            }
            else{
                tracePrint("expandTreeAsSample()::XNode before refresh - not existing");
            }
        }
    }

    private void addRoot(final EnovigatorNode root, final EnovigatorNode rootCopy){
        for (int i = 0; i < rootCopy.getChildCount(); i++) {
            final EnovigatorNode childNode           = (EnovigatorNode) rootCopy.getChildAt(i);
            // ask the catlet to retrieve the root node back
            final XNode xNode                        = catlet.getXNode(childNode.getUUID());
            // The last entry of xNode.Nodes is taken as the node to show; an empty Nodes array
            // would throw here, and a null xNode from the catlet would throw on this line as well.
            final EnovigatorNode enovNewRootNode = new EnovigatorNode( xNode.Nodes[ xNode.Nodes.length - 1 ] );
            enovNewRootNode.setUserObject( xNode );
            //Synchronize the new root with the catlet.
            catlet.setRootSynchronization( enovNewRootNode );
            tracePrint("addRoot()::XNode after refresh", enovNewRootNode.getXNode());
            tracePrint("addRoot()::XNode before refresh", childNode.getXNode());
            //Notify listeners of the new root.
            final Object userObject = null;
            final int eventType =  EnovCATletEvent.NEW_ROOT;
            // The old value is null and the new value is the rebuilt node; listeners such as
            // treeModel are expected to attach it under the root before the loop in
            // expandTreeAsSample reads the children.
            final EnovCATletEvent catletEvent = new EnovCATletEvent(this, eventType, userObject, enovNewRootNode);
            fireEnovCATletEvent(catletEvent);    
        }
    }
    /**
     * Expands the provided node.
     * @param root
     */
    private void  expandNode(final EnovigatorNode root){
        // The path is built from the model, so the node must already be attached under the model
        // root for the expansion to reach it.
        final TreePath treePath = new TreePath(treeModel.getPathToRoot(root));
        // viewFlag, set in initialize, decides which of vTree or jTree is non-null; only that one
        // may be used.
        if(viewFlag){
            vTree.expandPath(treePath);
        }else{
            jTree.expandPath(treePath);
        }
    }

    /**
     * Check in the children nodes of rootNode if they have the same UUID as the targetNodeId
     * @param rootNode
     * @param targetNodeId
     * @return the matching child node, or null
     */
    public static EnovigatorNode getChildNode(final EnovigatorNode rootNode, final byte [] targetNodeId) {
        EnovigatorNode resultNode = null;

        for (int i = 0; i < rootNode.getChildCount(); i++) {
            final EnovigatorNode currentNode = (EnovigatorNode) rootNode.getChildAt(i);
            // Returns the first child whose UUID matches; a null targetNodeId never matches, so
            // the result is null.
            if(isEqual(currentNode.getUUID(), targetNodeId)){
                resultNode = currentNode;
                break;
            }
        }
        return resultNode;
    }

    /**
     * 
     * Check if two provided byte arrays have the same content.
     * 
     * @param aoLefttDatas
     * @param aoRightDatas
     * @return false if either is null or they differ
     */
    public static boolean isEqual( final byte [] aoLefttDatas, final byte [] aoRightDatas){
        // Two null arrays count as different, which keeps nodes without a UUID from matching each
        // other.
        if (aoLefttDatas == null || aoRightDatas == null)
        {
            return false;
        }
        if (aoLefttDatas.length != aoRightDatas.length){
            return false;
        }
        for (int i = 0; i < aoLefttDatas.length; i++){
            if (aoLefttDatas[i] != aoRightDatas[i]){
                return false;
            }
        }
        return true;
    
    }

    //
    // -------------- ENOVCATLET EVENT MANAGEMENT FUNCTIONS ---------------------
    //
    // Functions to add, remove and fire EnovCatlet events through a listener.
    //
    public void addEnovCATletEventListener (EnovCATletEventListener listener) {
        if (listenerList == null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add( EnovCATletEventListener.class, listener);
    }

    public void removeEnovCATletEventListener(EnovCATletEventListener listener) {
        if (listenerList == null ) {
            return;
        }
        listenerList.remove(	EnovCATletEventListener.class, listener );
    }

    protected void fireEnovCATletEvent (EnovCATletEvent event) {
        if (listenerList == null) return;
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==EnovCATletEventListener.class) {
                ( (EnovCATletEventListener) listeners[i+1]).handleEnovCATletEvent(event);
            }
        }
    }

    protected	void fireEnovCATletEvent(int type, Object oldValue, Object newValue) {
        fireEnovCATletEvent (new EnovCATletEvent(this, type, oldValue, newValue));
    }

    //Used for traces.
    protected void tracePrint(final String aoLogs) {
        if (!trace.getActive()) {
            return;
        }
        // Output goes to System.out only while this trace is active.
        System.out.println(TRACE_TITLE + '-' + aoLogs);
    }
    
    protected void tracePrint(final String aoLogs, final XNode iNode) {
        if (!trace.getActive()) {
            return;
        }            
        System.out.println(TRACE_TITLE + '-' + aoLogs + "----");
        VpmUtilities.dumpXNode(iNode);
    }    
}
