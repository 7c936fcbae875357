/*
 * Shows a document tree in a scrolling Swing JTree that is fed by a DocumentModel. The model sends
 * DocumentEvents to documentPerformed, which builds a new root with placeholder folder nodes
 * (Primary and Secondary, or a work package reports node), adds fetched children under them,
 * removes nodes or refreshes them. Expanding a node that has not been updated from the server asks
 * the model to fetch its children. The tree stays hidden until an origin is built. Selection
 * changes go straight to the model, mouse popups and double clicks are handled by an adapter bound
 * to the tree, and editor events refresh the lock status of matching child nodes.
 */
package com.lanvebex.vpm.doctree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Of the listener interfaces, only document, document editor, instance and tree-will-expand events
 * do work here; stateChanged, propertyChange and treeWillCollapse have empty bodies.
 */
public class DocumentView extends CATJScrollPane implements PropertyChangeListener, DocumentEventListener, ChangeListener, InstanceEventListener,
		Serializable, TreeWillExpandListener, ViewInterface, DocumentEditorListener {

	/**
	 * The origin passed to the latest create method; addChildren also falls back to it when an
	 * event carries no father.
	 */
	private DocTreeNode rootNode;
	private 	VpmJTree jt;
	private VpmAppTreeMouseAdapter docMouseAdapter;

	/**
	 * Each new DocumentRenderer gets this value, so setLogonEvent must run before an origin is
	 * built for the renderer to receive it.
	 */
	private LogonEvent myLogonEvent;
	private boolean docTreeExpanded;
	private DocumentModel model;
	/**
	 * Static, so every DocumentView writes to the same trace channel.
	 */
	protected static Trace DocumentTrace=Trace.getInstance("Folder Model");
	private JTreeKeyboardNavigator docNavigator;

	/**
	 * Set only by createOrigin and null before it runs; addChildren sends role 1 children here and
	 * role 2 children to secondaryTreeNode.
	 */
	private DocTreeNode primaryTreeNode;
	private DocTreeNode secondaryTreeNode;
	/**
	 * Written by both work package create methods, so whichever ran last owns this field.
	 */
	private DocTreeNode wpReportsTreeNode;

    /**
     * Guard that lets fireNodeSelectedIfNecessary fire at most once until it is cleared through
     * setNodeSelectedWasFired(false).
     */
    private boolean nodeSelectedWasFired = false;

	// cached listener class, loaded lazily by fireDocumentEvent
	static Class documentEventListenerClass;

	/**
	 * Builds the tree hidden and without a usable model; the mouse adapter must exist before
	 * setJTree binds it to the tree.
	 */
	public DocumentView(DocumentModel m)
	{
		model=m;
		setPreferredSize(new Dimension(300,300));
		docMouseAdapter = new VpmAppTreeMouseAdapter("DocumentPopupMenu");
		docMouseAdapter.setPopupManagement(true);

		jt = new ToolTipTree(this);

		// The model receives every selection change directly, before any listener added later
		// through addTreeSelectionListener.
		jt.addTreeSelectionListener(model);
		jt.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		jt.setShowsRootHandles(true);
		jt.setRootVisible(true);

		// The view itself decides, in treeWillExpand, whether a node's children must be loaded
		// before it opens.
		jt.addTreeWillExpandListener(this);
		docNavigator = new JTreeKeyboardNavigator(jt);

		docMouseAdapter.setJTree(jt);
		getViewport().add(jt);
		// Stays hidden until one of the createOrigin methods installs a model and shows it.
		jt.setVisible(false);
	}

	/**
	 * Clears every selected path and does nothing when there is no selection.
	 */
	public void unselectPath()
	{
		TreeSelectionModel qtsm=jt.getSelectionModel();
		if (qtsm.getSelectionCount()>0)
			{
				TreePath[] qtpa=qtsm.getSelectionPaths();
				qtsm.removeSelectionPaths(qtpa);
			}
	}

	/**
	 * Only the navigator and the lazy-load listener are detached; the model stays registered as a
	 * selection listener and the mouse adapter stays bound.
	 */
	public void cleanView()
	{
		// dispose the JTree navigator
		docNavigator.dispose();

		jt.removeTreeWillExpandListener(this);
	}

	public void setLogonEvent(LogonEvent le)
	{
		myLogonEvent=le;
	}

	public void stateChanged(ChangeEvent e){}


	public void addTreeSelectionListener(TreeSelectionListener tsl)
	{
		jt.addTreeSelectionListener(tsl);
	}

	public void removeTreeSelectionListener(TreeSelectionListener tsl)
	{
		jt.removeTreeSelectionListener(tsl);
	}

	public void treeWillCollapse(TreeExpansionEvent e)
	{
	}

	/**
	 * Lazy loading: the node type picks the model call, so expanding a WORK_PACKAGE_REPORTS node
	 * calls getWPChildren and any other unloaded node calls getChildren. updatedWithServer is not
	 * set here, so a node is fetched again on each expansion until something else sets it.
	 */
	public void treeWillExpand(TreeExpansionEvent e)
	{
		DocTreeNode selectedObj =
				(DocTreeNode)e.getPath().getLastPathComponent();

		DocumentTrace.println("selectedObj.updatedWithServer is "+selectedObj.updatedWithServer);
                if (!selectedObj.updatedWithServer)
		{
			DocumentTrace.println("Appel des Children de "+selectedObj);
                        if(selectedObj.getXNode().Type.equals(DocTreeNode.WORK_PACKAGE_REPORTS) ) {
                              model.getWPChildren(selectedObj);
                        } else
                          if(selectedObj.getXNode().Type.equals(DocTreeNode.WORK_MERGED_PACKAGE_REPORTS) ) {
                                model.getMergedWPChildren(selectedObj);
                          } else {
                              model.getChildren(selectedObj);
                          }

                }
	}

	/**
	 * Dispatches on the event type; types not listed are ignored.
	 */
	public void documentPerformed(DocumentEvent se) {
		switch (se.getType()) {
		case DocumentEvent.NEW_ORIGIN:
			{
                                DocumentTrace.println("New origin");
                                // A document revision or file origin gets only a work package
                                // reports node under the root.
                                if (se.getOrigin().getXNode().Type.equals("ENOVIA_VPMDocumentRevision") || se.getOrigin().getXNode().Type.equals("ENOVIA_VPMDocFile")) {
                                    createOriginWPDoc(se.getOrigin());
				}
				else if (se.getOrigin().getXNode().Type.equals("ENOVIA_V508GenericComp") || se.getOrigin().getXNode().Type.equals("ENOVIA_VPMProductRootClass"))
				{
					// Both calls rebuild the model on the same origin; the second adds the merged
					// reports node to the root that already holds Primary and Secondary, so the
					// root ends with three children.
					createOrigin(se.getOrigin()); // Normal
					createOriginMergedWPDoc(se.getOrigin()); // Additional case
				}
                                else {
                                    createOrigin(se.getOrigin());
				}
			}
			break;
		case DocumentEvent.ADD_CHILDREN:
			{
			DocumentTrace.println("Add children");
			addChildren(se.getFather(),se.getDocRoleType(),se.getNodes());
			}
			break;
		// CUT_NODE and UPDATE_NODE act only on the first node in the event's array.
		case DocumentEvent.CUT_NODE:
			cutNode(se.getNodes()[0]);
			break;
		case DocumentEvent.UPDATE_NODE:
			updateNode(se.getNodes()[0]);
			break;
        case DocumentEvent.UPDATE_LOCK_NODE:
          {
	          DocumentTrace.println("UPDATE_LOCK_NODE");
	          ((DefaultTreeModel) jt.getModel()).nodeChanged(se.getNodes()[0]);
	          TreePath treePath = new TreePath(se.getNodes()[0]);
	          // getPathBounds returns null when the path is not shown as a row, and then the
	          // repaint is skipped.
	          if (treePath != null && jt != null && jt.getPathBounds(treePath) != null)
		          jt.repaint(jt.getPathBounds(treePath));
        	}
  			break;
		}//End of switch
	}//End of method


	public void propertyChange(PropertyChangeEvent evt) {}

	/**
	 * Builds the two placeholder folders, with labels from the resource bundle, under the origin,
	 * then installs a new model and renderer, selects the root and expands both folders.
	 */
	private void createOrigin(DocTreeNode origin)
	{
		DocumentTrace.println("+++++++++++++ dans createOrigin origin="+origin);
		rootNode=origin;
		DefaultTreeModel treeModel=new DefaultTreeModel(rootNode);
		Node n=new Node();
		n.Type="Primary";
		n.Name=EnoviaLanguage.DocumentDirectorRB.getString("PrimStr");
		Node n2=new Node();
		n2.Type="Secondary";
		n2.Name=EnoviaLanguage.DocumentDirectorRB.getString("SuppStr");

		XNode xn=new XNode();
		xn.Name=n.Name;
		xn.Type=n.Type;
		// Each placeholder XNode wraps a one-element Nodes array holding a Node with the same name
		// and type.
		xn.Nodes=new Node[1];
		xn.Nodes[0]=n;
		primaryTreeNode=new DocTreeNode(xn,new XNode(),new XNode());

		xn=new XNode();
		xn.Name=n2.Name;
		xn.Type=n2.Type;
		xn.Nodes=new Node[1];
		xn.Nodes[0]=n2;
		secondaryTreeNode=new DocTreeNode(xn,new XNode(),new XNode());

		rootNode.add(primaryTreeNode);
		rootNode.add(secondaryTreeNode);
		// The children are added before the model is installed, so the new model sees them from
		// the start.
		jt.setModel(treeModel);

		jt.setCellRenderer(new DocumentRenderer(myLogonEvent));
		revalidate();
		jt.setVisible(true);
		// Row 0 is the root; it must be expanded first, because getRowForPath returns -1 for a
		// path whose parent is collapsed.
		jt.expandRow(0);
		jt.repaint();
		TreePath qtp2=new TreePath(treeModel.getPathToRoot(rootNode));
		jt.setSelectionPath(qtp2);
		jt.scrollPathToVisible(qtp2);

		TreePath qtp3=new TreePath(treeModel.getPathToRoot(primaryTreeNode));
		// Expanding each placeholder goes through treeWillExpand, which may ask the model to fetch
		// its children.
		jt.expandRow(jt.getRowForPath(qtp3));
		qtp3=new TreePath(treeModel.getPathToRoot(secondaryTreeNode));
		jt.expandRow(jt.getRowForPath(qtp3));
		System.out.println("treePath="+qtp3);
	}

    /**
     * Returns true only when it fires now; it returns false if the event was already fired or if
     * nothing is selected. The literal 3 is the event type passed to DocumentEvent.
     */
    public boolean fireNodeSelectedIfNecessary() {
        if (getNodeSelectedWasFired() == false) {
            DocTreeNode[] currentNodesSelect = model.getSelectedNodes2();
            if (currentNodesSelect != null && currentNodesSelect.length > 0) {
		model.fireDocumentEvent(new DocumentEvent(model, currentNodesSelect, 3));
                setNodeSelectedWasFired(true);
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean getNodeSelectedWasFired() {
        return nodeSelectedWasFired;
    }

    public void setNodeSelectedWasFired(boolean b) {
        nodeSelectedWasFired = b;
    }

    /**
     * Same steps as createOrigin but with a single reports placeholder; primaryTreeNode and
     * secondaryTreeNode keep whatever values they had before.
     */
    private void createOriginWPDoc(DocTreeNode origin)
	{
		DocumentTrace.println("DocumentView::createOriginWPDoc()");
		rootNode = origin;
		DefaultTreeModel treeModel=new DefaultTreeModel(rootNode);
		Node n = new Node();
		XNode xn = new XNode();
		n.Type = DocTreeNode.WORK_PACKAGE_REPORTS;
		n.Name = DocTreeNode.WORK_PACKAGE_REPORTS;
		xn.Name = n.Name;
		xn.Type = n.Type;
		xn.Nodes = new Node[1];
		xn.Nodes[0] = n;
		wpReportsTreeNode = new DocTreeNode(xn, new XNode(), new XNode());

                rootNode.add(wpReportsTreeNode);
		jt.setModel(treeModel);

		jt.setCellRenderer(new DocumentRenderer(myLogonEvent));
		revalidate();
        jt.setVisible(true);
		jt.expandRow(0);
		jt.repaint();
		TreePath qtp2=new TreePath(treeModel.getPathToRoot(rootNode));
		jt.setSelectionPath(qtp2);
		jt.scrollPathToVisible(qtp2);
		TreePath qtp3=new TreePath(treeModel.getPathToRoot(wpReportsTreeNode));
		jt.expandRow(jt.getRowForPath(qtp3));
	}

	/**
	 * Same as createOriginWPDoc except for the placeholder type; it writes the same
	 * wpReportsTreeNode field.
	 */
	private void createOriginMergedWPDoc(DocTreeNode origin)
	{
		DocumentTrace.println("DocumentView::createOriginWPDoc()");
		rootNode = origin;
		DefaultTreeModel treeModel=new DefaultTreeModel(rootNode);
		Node n = new Node();
		XNode xn = new XNode();
		n.Type = DocTreeNode.WORK_MERGED_PACKAGE_REPORTS;
		n.Name = DocTreeNode.WORK_MERGED_PACKAGE_REPORTS;
		xn.Name = n.Name;
		xn.Type = n.Type;
		xn.Nodes = new Node[1];
		xn.Nodes[0] = n;
		wpReportsTreeNode = new DocTreeNode(xn, new XNode(), new XNode());

                rootNode.add(wpReportsTreeNode);
		jt.setModel(treeModel);

		jt.setCellRenderer(new DocumentRenderer(myLogonEvent));
		revalidate();
        jt.setVisible(true);
		jt.expandRow(0);
		jt.repaint();
		TreePath qtp2=new TreePath(treeModel.getPathToRoot(rootNode));
		jt.setSelectionPath(qtp2);
		jt.scrollPathToVisible(qtp2);
		TreePath qtp3=new TreePath(treeModel.getPathToRoot(wpReportsTreeNode));
		jt.expandRow(jt.getRowForPath(qtp3));
	}


/**
 * Choosing the parent: for a non-empty array, role 1 or 2 overrides the father, so role 1 with a
 * given father still adds under the Primary folder. For an empty or null array nothing is added,
 * but the father, or the root if the father is null, is still refreshed.
 */
private void addChildren( DocTreeNode parentNode, int docRoleType, DocTreeNode[] children)
	{
		DocumentTrace.println("++++++++++++++++ sur DocumentView: Appel de addChildren sur node "+parentNode);
		if (parentNode == null)
			parentNode = this.rootNode;
		if (children!=null&&children.length>0){
	// role 1: primary documents, role 2: secondary documents
	if  (docRoleType==1)
		parentNode=getPrimaryNode();
	else if (docRoleType==2)
		parentNode=getSecondaryNode();
	else if (parentNode == null) {
		parentNode = this.rootNode;
	}
	 for (int i=0; i<children.length;i++)
		{
			DocumentTrace.println("++++++++++++++++ sur addChildren de DocumentView: ajout du fils"+children[i]);
			System.out.println("Father node ="+parentNode.toString());
			System.out.println("children node ="+children[i].toString());
			System.out.println("Child count= "+children[i].getChildCount());
			if (children[i].isLeaf())
				System.out.println("Is leaf");
			System.out.println("Child count= "+children[i].getChildCount());
			// A lock status is looked up from the model only when the flag is on and the child has
			// none yet.
			if (ENOVServerFlags.isSpeUiConsistencyActivated()){
				if(children[i].getLockStatus()==null){
					children[i].setLockStatus(model.getLockStatus(children[i].getXNode()));
				}
			}

			parentNode.add(children[i]);
		}//End of for

	}//End of if (children!=null)
	TreePath qtp = new TreePath(((DefaultTreeModel)jt.getModel()).getPathToRoot(parentNode));

        // The parent's selection is read before nodeStructureChanged and restored afterwards, so a
        // selected parent is still selected and scrolled into view after its children are rebuilt.
        boolean updateSelection = jt.isPathSelected(qtp);
        System.out.println("updateSelection is "+updateSelection);

        ((DefaultTreeModel)jt.getModel()).nodeStructureChanged(parentNode);

        if (updateSelection) {
   // on rajoute la selection
        jt.setSelectionPath(qtp);
        jt.scrollPathToVisible(qtp);
        }
        jt.repaint();
	}//End of method


  //fct qui retire le noeud de son pere
  private void cutNode(DocTreeNode c)
	{
		// Null nodes and nodes with no parent are ignored; removeNodeFromParent notifies the
		// tree's listeners.
		if (c!=null&&c.getParent()!=null)
			((DefaultTreeModel) jt.getModel()).removeNodeFromParent(c);
	}//End of method



  //fct qui permet de mettre a jour les donnees d'un noeud
	private void updateNode(DocTreeNode node)
	{
		System.out.print("+++++++++JE passe dans updateNode...");
		// A null node skips the structure refresh, but the repaint and reselection below still
		// run.
		if (node!= null)
		  ((DefaultTreeModel) jt.getModel()).nodeStructureChanged(node);
    jt.repaint();

    //desel
    TreePath[] tpa=jt.getSelectionPaths();

		if (tpa!=null&&tpa.length>0)
		{
	  unselectPath();
			jt.setSelectionPaths(tpa);
  	}
	}//End of method


  //fct qui declenche la recuperation d'un evenement
	protected void fireDocumentEvent(DocumentEvent event)
    {
		// listenerList stores class and listener in pairs, so the loop steps by two from the last
		// pair, and listeners added later are notified first. The listener class is loaded once
		// and then cached.
		Object[] listeners=listenerList.getListenerList();
		DocumentEventListener docrl;
		for (int i=listeners.length-2;i>=0;i-=2)
		{
			if (listeners[i]==(documentEventListenerClass==null?documentEventListenerClass=loadClass("com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener"):documentEventListenerClass))
			{
			  docrl = (DocumentEventListener)listeners[i + 1];
			  docrl.documentPerformed(event);
			}//End of if
		}//End of for
    }//End of method


  /**
   * Only XNODE_LOCKED is handled; the payload is cast to a CellTreeNode array and its first
   * element is read.
   */
  public void InstancePerformed(InstanceEvent e) {
		switch (e.getType()) {
			case InstanceEvent.XNODE_LOCKED:
				CellTreeNode[] objInst = (CellTreeNode[])e.getObjectOfInstance();

				if (objInst[0]!=null && (objInst[0].getType() == 6 ||
					 objInst[0].getType() == 7)) {
					objInst[0].getXNode();
				}
				break;
		 } //End of Switch
		} //End of InstancePerformed

  /**
   * Contextual menu and double click listeners are held by the mouse adapter, not by this view.
   */
  public synchronized void addContextualMenuListener(ContextualMenuListener cml){
		docMouseAdapter.addContextualMenuListener(cml);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener cml) {
		docMouseAdapter.removeContextualMenuListener(cml);
	}


	public synchronized void addDblClickListener(DblClickListener dcl){
		docMouseAdapter.addDblClickListener(dcl);
	}

	public synchronized void removeDblClickListener(DblClickListener dcl) {
		docMouseAdapter.removeDblClickListener(dcl);
	}


	/**
	 * The scroll pane itself is the component that holds the tree.
	 */
	public Component getGUI() {
		return this;
	}

	public DocTreeNode getPrimaryNode()
	{
		return primaryTreeNode;
	}

	public DocTreeNode getSecondaryNode()
	{
		return secondaryTreeNode;
	}

	public DocTreeNode getWorkPackageNode()
	{
		return wpReportsTreeNode;
	}

    /*
    * get the context menu associated with the ODT application
    */
	public JPopupMenu getContextualMenuForODT() {
		return docMouseAdapter.getContextualMenuForODT();
	}

	/**
	 * For type 3, each selected document node whose name matches the event's document leads to a
	 * scan of that node's doc parent. The child with the same Node name gets the lock status
	 * derived from the event's document. The tree is repainted for every event type.
	 */
	public void documentEditorPerformed(DocumentEditorEvent se) {
		switch (se.getCurrentType()) {
		case 3:
			{
				// refresh the lock status of the matching document children
				DocTreeNode[] selectedNodes = model.getSelectedNodes2();
				for( int i=0; i<selectedNodes.length; i++) {
					if ((selectedNodes[i].getXNode().Type.equals("ENOVIA_VPMTPFolderVersion") ||
					     selectedNodes[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision") ||
					     selectedNodes[i].getXNode().Type.equals("ENOVIA_VPMDocFile") ) &&
						 (se.getDoc()).Name.equals(selectedNodes[i].getXNode().Name)) {
						DocTreeNode docParent = DocumentModel.getDocParent(selectedNodes[i]);

						if (docParent != null &&  jt.getModel()!= null) {
						   int childCount = ((DefaultTreeModel)jt.getModel()).getChildCount(docParent);
								for ( int nbChild = 0 ; nbChild< childCount ; nbChild++) {
									Object docTemp = ((DefaultTreeModel)jt.getModel()).getChild(docParent,nbChild);
										if(((DocTreeNode)docTemp).getNode().Name.equals(selectedNodes[i].getXNode().Name) ) {
											// The lock status is computed again for each matching
											// child, from the event's document and not from the
											// child.
											BOLockStatus bolst = BOLockStatusUtility.getLockStatus(se.getDoc());
										((DocTreeNode)docTemp).setLockStatus(bolst);
									}
								}
							}
						}
					}
				}
			break;
		default:
			break;
		} // end switch

        // force the tree to repaint
        jt.repaint();
}

public JTree getTree() {
	return jt;
}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers such as
	 * fireDocumentEvent need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Setting an empty tooltip and registering with ToolTipManager makes Swing ask
	 * getToolTipText(MouseEvent) for each hover position.
	 */
	private static class ToolTipTree extends VpmJTree
	{
		private final DocumentView documentView;

		public ToolTipTree(DocumentView documentView)
		{
			this.documentView = documentView;
			setToolTipText("");
			ToolTipManager.sharedInstance().registerComponent(this);
		}

		public String getToolTipText(final MouseEvent mouseEvent)
		{
			// Over empty space below or beside the rows there is no tooltip.
			if (getRowForLocation(mouseEvent.getX(), mouseEvent.getY()) == -1)
			{
				return null;
			}

			TreePath curPath = getPathForLocation(mouseEvent.getX(), mouseEvent.getY());

			DocTreeNode docTreeNote = (DocTreeNode) curPath.getLastPathComponent();
			XNode xNode = docTreeNote.getXNode();
			// Work package report documents always get their own tooltip; the listed types get one
			// only while the flag is on, and every other node returns null.
			if (docTreeNote.isWorkPackageReportDocument())
			{
				return docTreeNote.getToolTipText();
			}

			if ((ENOVServerFlags.isSpeUiConsistencyActivated()) && ((xNode.Type.equals("ENOVIA_VPMDocumentRevision")) || (xNode.Type.equals("ENOVIA_VPMDocFile")) || (xNode.Type.equals("ENOVIA_VPMTOCVersion")) || (xNode.Type.equals("ENOVIA_VPMTPFolderVersion")) || (xNode.Type.equals("ENOVIA_VPMPartVersion")) || (xNode.Type.equals("VPMBOPartInstance")) || (xNode.Type.equals("VPMBOProductInstance"))))
			{
				DocTreeNode selectedObj = (DocTreeNode) curPath.getLastPathComponent();
				return selectedObj.getToolTipText();
			}

			return null;
		}


	}
} //End of class
