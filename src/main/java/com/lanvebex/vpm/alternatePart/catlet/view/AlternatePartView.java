/*
 * Shows a tree of part nodes under one origin node inside a scroll pane. When the relation flag is
 * set, a table of alternate relations and an edit button sit below the tree. The constructor
 * builds the tree hidden. initAlternateParts installs the model through createOrigin and shows the
 * tree, so resetAlternateParts, addNodeToRoot and reloadTree depend on that having run first.
 * Selection and expansion changes become AlternatePartEvents: code 2 for selection and code 1 for
 * expansion. These go to listeners kept in the component's listenerList. initSheetEditor fills the
 * relation table, and the edit button turns the shown relations into portal URLs for the
 * application controller.
 */
package com.lanvebex.vpm.alternatePart.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.alternatePart.catlet.AlternatePartCATlet;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEvent;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEventListener;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AlternatePartView extends JScrollPane
			   		implements PropertyChangeListener,
							  ChangeListener,
							  TreeSelectionListener,
							  TreeExpansionListener,
							  ViewInterface,
							  ActionListener {

    private VpmJTree jt;
    private DefaultTreeModel treeModel=null;

    private VpmAppTreeMouseAdapter theMouseAdapter;
    private LogonEvent myLogonEvent;
    private JTreeKeyboardNavigator navig;
    protected static Trace AltPartTrace =  Trace.getInstance("AlternateParts");

    //the node selection event is fired at most once through fireNodeSelectedEvent
    private boolean nodeSelectionEventFired = false;
    /**
     * Array built by the last valueChanged call, resent unchanged by fireNodeSelectedEvent; it
     * stays null until a selection change occurs.
     */
    private partTreeNode [] selectedNodes;

    private JPanel mainPanel = null;
    private JPanel alternateRelationPanel = new JPanel(new BorderLayout());

    private VPMSheetEditor alternateRelationTable = null;
    /**
     * Relations last shown in the table; actionPerformed builds one URL per entry from this array.
     */
    private XNode[] currentAltRelations = null;
    private CATJOvalButton editButton = new CATJOvalButton(VpmLanguage.VPMAlternatePartRB.getString("AlternateRelationsEditButton"));
    private AlternatePartCATlet parentCatlet = null;

    public AlternatePartView(AlternatePartCATlet parentCatlet) {

        this.parentCatlet = parentCatlet;

            AltPartTrace.println("AlternatePartView:  constructor");

            setPreferredSize(new Dimension(300,300));

            theMouseAdapter = new VpmAppTreeMouseAdapter("AlternatePartPopupMenu");

            // Setting the popupMenu handling flag to true
            theMouseAdapter.setPopupManagement(true);

            AltPartTrace.println("Creating new jtree");
            jt              = new VpmJTree();

            // Discontiguous selection lets several unrelated nodes be chosen at once, which is why
            // selections travel as arrays.
            jt.getSelectionModel().setSelectionMode (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            jt.setShowsRootHandles(true);
            jt.setRootVisible(true); 
 
            jt.addTreeExpansionListener(this);
            jt.addTreeSelectionListener(this);

        navig           = new JTreeKeyboardNavigator(jt);
        theMouseAdapter.setJTree(jt);

            JViewport vp = this.getViewport();

   	   // With the flag set, the tree and the relation panel share mainPanel inside the viewport;
   	   // otherwise the viewport holds the tree alone and the relation table is never created.
   	   if(AlternatePartCATlet.ENOVIA_EXPOSE_ALTREL) {
            mainPanel = new JPanel(new BorderLayout(0, 10));
            mainPanel.add(jt,BorderLayout.PAGE_START);
            alternateRelationTable = new VPMSheetEditor("ENOVIA_VPMAlternateRelation");
            alternateRelationTable.setRowSelectionAllowed(false);


            TitledBorder tb = BorderFactory.createTitledBorder(VpmLanguage.VPMAlternatePartRB.getString("AlternateRelationsTitle"));

            JPanel myAPanel = new JPanel(new BorderLayout());
            myAPanel.setPreferredSize(new Dimension(100,300));
            myAPanel.setBorder(tb);

            CATJZoneSeparator zoneSeparator = new CATJZoneSeparator();
            zoneSeparator.add(editButton);
            editButton.addActionListener(this);
            // The button starts disabled; initSheetEditor enables it only when the root node
            // reports itself locked.
            editButton.setEnabled(false);

            JScrollPane jsp = new JScrollPane();

            myAPanel.add(jsp,BorderLayout.CENTER);
            myAPanel.add(zoneSeparator,BorderLayout.PAGE_END);
            jsp.getViewport().add(alternateRelationTable);

            alternateRelationPanel.add(myAPanel,BorderLayout.PAGE_START);
            mainPanel.add(alternateRelationPanel,BorderLayout.CENTER);

            vp.add(mainPanel);
            }
            else
            vp.add(jt);

            // The tree stays hidden until createOrigin installs a model and makes it visible.
            jt.setVisible	(false); 
    }

    //replaces the children of the current root with the given nodes and selects the root
    public void resetAlternateParts(partTreeNode[] newRoot){
	AltPartTrace.println("AlternatePartView:  resetAlternateParts");

	// treeModel is null until createOrigin has run, so this call needs initAlternateParts to have
	// been called first.
	partTreeNode oldRoot = (partTreeNode)treeModel.getRoot();

	if(oldRoot.getChildCount() > 0)
	    oldRoot.removeAllChildren();

	for(int i = 0; i < newRoot.length; i++){
	    oldRoot.add(newRoot[i]);
	    AltPartTrace.println("Added part - " + newRoot[i].getXNode().Name);
	}
		
	// The children were changed directly on the node, not through the model, so this notification
	// is what makes the tree drop the old rows and show the new ones.
	treeModel.nodeStructureChanged(oldRoot);	
	jt.repaint();

	// Selecting the root fires valueChanged if the selection changes, so listeners receive a
	// code-2 event for the root.
	TreePath path = oldRoot.getTreePath();
	getTree().setSelectionPath(path);
        getTree().scrollPathToVisible(path);
    }

    public void initAlternateParts(partTreeNode origin, partTreeNode[] children){

            AltPartTrace.println("AlternatePartView:  initAlternateParts");
            // Builds a fresh model around origin, replacing any earlier tree, and selects the
            // origin before the children are attached.
            createOrigin(origin);
        partTreeNode root = (partTreeNode)treeModel.getRoot();
                for(int i=0; i<children.length; i++)
            root.add(children[i]);

        //scroll to the last node in the view
        if(children.length > 0){

            // Scrolls to the last child so the final entry of the list is brought into view.
            TreePath path = children[children.length -1].getTreePath();
            jt.scrollPathToVisible(path);
        }

    }

    public void valueChanged(TreeSelectionEvent event) {

        AltPartTrace.println("++++++++++ AlternatePartView:  valueChanged() ++++++++++",5);
    
    	if((event.getPath())!=null){
	AltPartTrace.println("+++++ In valuechanged, path not null +++++");

    	    // Sized to every path in the event, but only added paths are stored. Example: one
    	    // added and one removed path gives a two-slot array whose second slot stays null.
    	    partTreeNode[] pNodes = new partTreeNode[event.getPaths().length];
    	    int count = 0;
    	    for(int i = 0 ;i < event.getPaths().length;i++){
                    TreePath path = event.getPaths()[i];
			// Paths ending in another node type are skipped, which leaves further null slots at
			// the end of the array.
			if(path.getLastPathComponent() instanceof partTreeNode){
		    	     if(event.isAddedPath(path))
				pNodes[count++] = (partTreeNode)path.getLastPathComponent();
			}
		}

            selectedNodes = pNodes;

            // Code 2 is the same code fireNodeSelectedEvent uses, so both report a selection.
            fireAlternatePartEvent(new AlternatePartEvent(this, pNodes, 2));
    	}
    }

    public void addNodeToRoot(partTreeNode nodeToAdd){

        partTreeNode root = ((partTreeNode)treeModel.getRoot());
        // The node becomes the root's last child; only a repaint follows, with no model event.
        root.add(nodeToAdd);

        AltPartTrace.println("Adding to root node " + nodeToAdd.getXNode().Name);
        jt.repaint();
    }


    public partTreeNode[] getSelectedNodes(){

        AltPartTrace.println("AlternatePartView:  getSelectedNodes");

        partTreeNode[] results = null;

        // getSelectionPaths returns null when nothing is selected, so this method then returns
        // null rather than an empty array.
        TreePath[] nodes=jt.getSelectionPaths();
        if(nodes!=null) {
            results = new partTreeNode[nodes.length];
            for(int i=0; i<nodes.length;i++)
                results[i]=(partTreeNode)nodes[i].getLastPathComponent();
        }
        return results;

    }


    public void cleanView(){

        AltPartTrace.println("AlternatePartView:  initAlternateParts");

        // Only the expansion listener is detached; the selection listener added in the constructor
        // stays registered.
        jt.removeTreeExpansionListener(this);
    }

    public void setLogonEvent(LogonEvent _myLogonEvent)
    {
 	myLogonEvent=_myLogonEvent;
    }

    public void stateChanged(ChangeEvent e)
    {

    }

    public void addTreeSelectionListener(TreeSelectionListener aListener){
        jt.addTreeSelectionListener(aListener);
    }

    public void removeTreeSelectionListener(TreeSelectionListener aListener){
        jt.removeTreeSelectionListener(aListener);
    }

    public void treeCollapsed(TreeExpansionEvent e)
    {
        AltPartTrace.println("in tree Collapsed... ");
    }
    public void treeExpanded(TreeExpansionEvent e)
    {
        AltPartTrace.println("in treeExpanded... ");

        // Whichever node was expanded, the event always carries the root alone, with code 1.
        partTreeNode [] rootNode = new partTreeNode[1];
        rootNode[0] = (partTreeNode)treeModel.getRoot();
        fireAlternatePartEvent(new AlternatePartEvent(this, rootNode, 1));
    }

    private void createOrigin(partTreeNode rootNode)
    {
    	AltPartTrace.println("createOrigin");
        // The model starts with just the root; children are attached afterwards by the caller.
        treeModel = new DefaultTreeModel(rootNode);// only contains the root node
        jt.setModel(treeModel);
	jt.setCellRenderer(new alternatePartRenderer());
        jt.setVisible(true);
        // Row 0 is the root, since the root is visible.
        jt.expandRow(0);
        jt.repaint();

        // getPathToRoot of the root yields a one-element path.
        TreePath path = new TreePath(treeModel.getPathToRoot(rootNode));
        jt.setSelectionPath(path);
        jt.scrollPathToVisible(path);
    }

    public void propertyChange (PropertyChangeEvent evt) {
    }
    public JTree getTree()
    {
        return jt;
    }
    public void reloadTree()
    {
        treeModel.reload();
    }
    public synchronized void addContextualMenuListener(ContextualMenuListener _aListener) {
        theMouseAdapter.addContextualMenuListener(_aListener);
    }
    public synchronized void removeContextualMenuListener(ContextualMenuListener _aListener) {
        theMouseAdapter.removeContextualMenuListener(_aListener);
    }
    public synchronized void addDblClickListener(DblClickListener _aListener) {
        theMouseAdapter.addDblClickListener(_aListener);
    }
    public synchronized void removeDblClickListener(DblClickListener _aListener) {
        theMouseAdapter.removeDblClickListener(_aListener);
    }


    public void addAlternatePartListener(AlternatePartEventListener aListener) {
        listenerList.add(AlternatePartEventListener.class, aListener);
    }


    public void removeAlternatePartListener(AlternatePartEventListener aListener) {
        listenerList.remove(AlternatePartEventListener.class, aListener);
    }

    protected void fireAlternatePartEvent(AlternatePartEvent evt)
    {
        Object[] listeners = listenerList.getListenerList();

        // listenerList stores class/listener pairs in one flat array. Stepping back by two from
        // the end visits each pair and notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == AlternatePartEventListener.class) {
                ((AlternatePartEventListener) listeners[i+1]).alternatePartPerformed(evt);
            }
        }
    }

    public Component getGUI()
    {
        return this;
        
    }

    public void fireNodeSelectedEvent() {
        
        // After the first call, every later call returns here; no shown code resets the flag.
        if(nodeSelectionEventFired)
            return;
        
        // selectedNodes may be null or hold trailing nulls, as built by valueChanged.
        fireAlternatePartEvent(new AlternatePartEvent(this, selectedNodes, 2));
        nodeSelectionEventFired = true;
    }

    public void initSheetEditor(XNode[] relations){

        AltPartTrace.println("AlternatePartView:  initSheetEditor");

        // A null or empty array hides the relation panel and leaves currentAltRelations and the
        // button state as they were.
        if(relations != null && relations.length > 0){

            // Clearing first keeps rows from an earlier call from mixing with the new relations.
            alternateRelationTable.clear();

            alternateRelationTable.add(relations);
            alternateRelationTable.repaint();
            // The waiting cursor is hidden only on this non-empty branch.
            CommonSupport.hideWaitingCursor();

            currentAltRelations = relations;

            alternateRelationPanel.setVisible(true);

            // Editing is offered only when the root node is locked; otherwise the button is
            // disabled.
            if(((partTreeNode)treeModel.getRoot()).isLocked())
                editButton.setEnabled(true);
            else
                editButton.setEnabled(false);

        }
        else{

            //hide this panel since there are no alternates to display
            alternateRelationPanel.setVisible(false);
        }
    }

    public void actionPerformed(ActionEvent evt) {

        AltPartTrace.println("AlternatePartView.actionPerformed");

        ApplicationController controller = ApplicationController.getInstance();            

        if(evt.getSource() == editButton){

            AltPartTrace.println("AlternatePartView.actionPerformed - edit button chosen");

            // One URL slot per shown relation. If a conversion throws, the loop stops and the
            // later slots stay null, yet the array is still passed to the controller below.
            PortalURL[] urls = new PortalURL[currentAltRelations.length];

            try{
                for(int i = 0; i < currentAltRelations.length; i++)
                    urls[i] = new PortalURL(EnoviaURL.CreateURLfromXNode(currentAltRelations[i]));
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            // All URLs go to the controller in a single event with code 0.
            controller.portalURLSelected(new PortalURLEvent(this, urls, 0));

        }

    }

    public void refreshAltRelTable(){

        AltPartTrace.println("AlternatePartView.refreshAltRelTable");
        ApplicationController.getInstance();            

        // Asks the parent catlet to set the relations again, then repaints the table so any change
        // becomes visible.
        parentCatlet.setAlternateRelations();
        alternateRelationTable.repaint();

    }
}
