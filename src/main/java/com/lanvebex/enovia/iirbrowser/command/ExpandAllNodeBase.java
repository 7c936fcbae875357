package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class ExpandAllNodeBase extends Command {

    private final String DUMMY_ROOT_COPY = "dummy_root_copy";

    protected Trace		  modelTrace;
    protected IIRBrowserCATlet 	  catlet;
    protected IIRBrowserTreeView  treeView;		
    private IIRBrowserTreeSubModel trSbModel;
    private VPMTree		     vTree;
    private VpmJTree 	     jTree;
    private boolean            viewFlag;
    private Vector leafNodes      = null;
    private EnovigatorNode   currentSelection;
    protected EventListenerList listenerList;

    /**
     * Creates an ExpandAllNodeBase
     */
    public ExpandAllNodeBase() {
    	// initialize the member variables.
    	modelTrace = createTraceInstance();
        leafNodes  = new Vector();
    }

    /**
     * Add an EnovCATletEventListener
     *
     * @param listener The listener to be added.
     */
    public void addEnovCATletEventListener(EnovCATletEventListener listener) {
        modelTrace.println("Entering ExpandAllNodeBase::addEnovCATletEventListener()");

        if (listenerList == null) {
            listenerList = new EventListenerList();
        }   
        // The Class object is loaded lazily on first use and cached in a static field shared by
        // all instances.
        listenerList.add((enovCATletEventListenerClass == null)
                            ? (enovCATletEventListenerClass =
                                    loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener"))
                            : enovCATletEventListenerClass, 
                            listener);

        modelTrace.println("Exiting ExpandAllNodeBase::addEnovCATletEventListener()");
    }

    /**
     * Remove an EnovCATletEventListener
     *
     * @param listener The listener to be removed.
     */
    public void removeEnovCATletEventListener(EnovCATletEventListener listener) {
        modelTrace.println("Entering ExpandAllNodeBase::removeEnovCATletEventListener()");

        if (listenerList == null) {
            return;
        }   
        listenerList.remove((enovCATletEventListenerClass == null)
                                ? (enovCATletEventListenerClass =
                                        loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener"))
                                : enovCATletEventListenerClass, 
                                listener);

        modelTrace.println("Exiting ExpandAllNodeBase::removeEnovCATletEventListener()");
    }

    /**
     * Fire an EnovCATletEvent on this catlet. 
     *
     * @param evt The event to be fired.
     */
    protected void fireEnovCATletEvent(EnovCATletEvent evt) {
        modelTrace.println("Entering ExpandAllNodeBase::fireEnovCATletEvent()");

        if (listenerList == null) {
            return;
        }   
        // Even numbered elements hold the listener class.
        Object[] elements = listenerList.getListenerList();

        // The listener array holds pairs of class and listener. Walking backwards from the last
        // pair notifies the most recently added listeners first.
        for (int i = (elements.length - 2); i >= 0; i -=2) {
            if (elements[i] == ((enovCATletEventListenerClass == null)
                                    ? (enovCATletEventListenerClass =
                                            loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener"))
                                    : enovCATletEventListenerClass)) {
                ((EnovCATletEventListener)elements[i + 1]).handleEnovCATletEvent(evt);
            }
        }

        modelTrace.println("Exiting ExpandAllNodeBase::fireEnovCATletEvent()");
    }

    /**
     * Fires an EnovCATletEvent on this catlet.
     *
     * @param type One of the event types defined in EnovCATletEvent
     * @param oldValue The old value
     * @param newValue The new value
     */
    protected void fireEnovCATletEvent (
             int type, 
             Object oldValue, 
             Object newValue) {
             
            modelTrace.println("Entering ExpandAllNodeBase::fireEnovCATletEvent()");

            // Constructs an EnovCATletEvent object using the type, 
            // OldValue and NewValue
            EnovCATletEvent event = 
                new EnovCATletEvent(this, type, oldValue, newValue);

            // Calls fireEnovCATletEvent (EnovCATletEvent event) with 
            // newly constructed EnovCATletEvent object 
            fireEnovCATletEvent(event);

            modelTrace.println("Exiting ExpandAllNodeBase::fireEnovCATletEvent()");
    }	

    /**
     * Add an EnovModelEventListener
     *
     * @param listener The listener to be added.
     */
    public void addEnovModelEventListener(EnovModelEventListener listener) {
        if (listenerList == null ) {
            listenerList = new EventListenerList();
        }   
        listenerList.add((enovModelEventListenerClass == null)
                            ? (enovModelEventListenerClass =
                                    loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener"))
                                    : enovModelEventListenerClass, 
                            listener);
    }

    /**
     * Remove an EnovModelEventListener
     *
     * @param listener The listener to be removed.
     */
    public void removeEnovModelEventListener(EnovModelEventListener listener) {
        if (listenerList == null ) {
            return;
        }   
        listenerList.remove((enovModelEventListenerClass == null)
                                ? (enovModelEventListenerClass =
                                        loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener"))
                                        : enovModelEventListenerClass, 
                                listener);
    }

    /**
     * Fire an EnovModelEvent
     *
     * @param evt The event to be fired.
     */
    protected void fireEnovModelEvent(EnovModelEvent evt) {
        if (listenerList == null)
            return;

    // Even numbered elements hold the listener class.
        Object[] elements = listenerList.getListenerList();

        for (int i = (elements.length - 2); i >= 0; i -=2) {
            if (elements[i] == ((enovModelEventListenerClass == null)
                                    ? (enovModelEventListenerClass =
                                            loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener"))
                                    : enovModelEventListenerClass)) { 
                ((EnovModelEventListener)elements[i + 1]).handleEnovModelEvent(evt);
            }
        }
    }

    /*
     * Fires an EnovModelEvent on this catlet.
     *
     * @param type One of the event types defined in EnovModelEvent
     * @param oldObject The old value
     * @param newObject The new value
     */
    protected void fireEnovModelEvent (
                int type, 
                Object oldObject, 
                Object newObject) {

            // Constructs an EnovModelEvent object using the type, OldValue and NewValue
        EnovModelEvent event = new EnovModelEvent(this, type, oldObject, newObject);

        // Calls fireEnovModelEvent (EnovModelEvent event) with newly constructed
        // EnovModelEvent object 
        fireEnovModelEvent(event);
    }	

    /**
     * This method will be called while the catlet is initializing
     */
    public void initialize()
    {
        modelTrace = createTraceInstance();
        catlet = (IIRBrowserCATlet)getMasterCATlet();
        
        catlet.setFullExpand(true);
        treeView = catlet.getTreeView();
        trSbModel = treeView.getTreeSubModel();
        trSbModel.setFullExpand(true);
        Object viewComp = treeView.getTree();
        
        // Which tree widget is in use decides through viewFlag whether vTree or jTree is used
        // afterwards; only one of them is ever set.
        if (viewComp instanceof VPMTree) {
            vTree = (VPMTree)viewComp;
            viewFlag = true;
            vTree.setFullExpand(true);
        }
        else {
            jTree = (VpmJTree)viewComp;
            viewFlag = false;
        }
        
        // The tree submodel listens to both event kinds. Cleanup removes only the model listener.
        addEnovCATletEventListener(trSbModel);
        // Adding our own listener
        addEnovModelEventListener(trSbModel);
        trSbModel.addPropertyChangeListener(treeView);
    }

    /**
     * This method notifies that the catlet is started.
     */
    public void start() {

    	// The depth passed comes from the subclass via getLevel; 0 is treated as unlimited, so no
    	// END placeholders are added.
    	expandTree1(getLevel());
    	fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));    			
    		
    }

    /**
     * This method notifies that the catlet is stopped.
     */
    public void stop() {
    
        // NOP
    }

    /**
     * This method notifies that the catlet is suspended.
     */
    public void suspend() {
    
    // NOP
    }

    /**
     * If the catlet allow its execution to be interrupted by another catlet
     * (for example a dialog box a panel in the browser area) then implement
     * thie method as shown below. 
     * Allow the execution of the command to be resumed. 
     * Halt all threads, stop all operations and unlock the use interface in
     * preparation for executing again this command
     */
    public void resume() {
    // NOP
    }


    /**
     * This method will add to the Root Node.
     *
     * @param tNode
     */
    private void addRoot(EnovigatorNode tNode) {
        modelTrace.println("Entering ExpandAllNodeBase::addRoot()");

        for (int i=0; i < tNode.getChildCount(); i++ ) {
            EnovigatorNode node = (EnovigatorNode)tNode.getChildAt(i);
            // Each child is rebuilt from the last element of the server XNode's Nodes array and
            // registered as a synchronised root.
            XNode xNode = catlet.getXNode(node.getUUID());
            node = new EnovigatorNode(xNode.Nodes[xNode.Nodes.length-1]);
            node.setUserObject(xNode);
            catlet.setRootSynchronization(node);		
        }

        modelTrace.println("Exiting ExpandAllNodeBase::addRoot()");
    }

    /**
     * Cleans up the resources created by this command.
     *
     * Called from the super class when the command is no longer required. For
     * example, When executing the Disconnect command. 
     */
    public void cleanup()
    {
        modelTrace.println("Entering ExpandAllNodeBase::cleanup()");

        removeEnovModelEventListener(trSbModel);

        modelTrace.println("Exiting ExpandAllNodeBase::cleanup()");

        return;
    }   

    /**
     * This method will fire an EXPAND.
     * 
     * The Event to the tree subModel with the path
     * of the tree to be expanded
     *
     * @param tNode
     */
    private void expandNode1(EnovigatorNode tNode)
    {   
        modelTrace.println("Entering ExpandAllNodeBase::expandNode1()");
        modelTrace.println("{");
        
        if (tNode != null ) {
        
            String name = tNode.getName();
            modelTrace.println("The node being expanded is : " + name);
            TreePath treePath = new TreePath(trSbModel.getPathToRoot(tNode));		
            String treeTest = treePath.toString();
            modelTrace.println("THE PATH : " + treeTest);
            // Listeners are told of the expansion before the widget expands the path, so the model
            // can fill children first.
            trSbModel.firePropertyChange("nodeExpanded", null, treePath);
            if (viewFlag) {
                vTree.updateExpTree(treePath);
                vTree.getUI().updateExpandedDescendants(treePath);
            }
            else {
                jTree.expandPath(treePath);
            }
        }

        modelTrace.println("Exiting ExpandAllNodeBase::expandNode1()");
        modelTrace.println("}");
    }


    public void collapseNode(EnovigatorNode tNode) {

        TreePath treePath = new TreePath(trSbModel.getPathToRoot(tNode));		

        if (viewFlag) {
            vTree.collapsePath(treePath);
            vTree.getUI().updateSize();
        }
        else {
            jTree.collapsePath(treePath);
        }
    }


    // This will set the Selection to the node on the tree.
    public void setSelPath(EnovigatorNode tNode) {

        TreePath treePath = new TreePath(trSbModel.getPathToRoot(tNode));		

        if (viewFlag) {
            vTree.setSelectionPath(treePath);
        }
        else {
            jTree.setSelectionPath(treePath);
        }
    }

    // Creates a collapsed END placeholder node.
    public EnovigatorNode getDummyNode() {

        EnovigatorNode dummyNode = new EnovigatorNode("END", "END");

        dummyNode.setExpanded(false);

        return dummyNode;
    }

    public int findLevel(XNode n) {

            int numN = n.Nodes.length;
        int tempVal = -1;

        if (numN > 0) {
            // The level is read from the last entry of Nodes. A node with an empty Nodes array
            // returns -1, which is below every real level.
            tempVal = AppliUtilities.getIntValue(n.Nodes[numN - 1], "NODELEVEL");
        }

        return tempVal;
    }

    /**
     * This method is invoked when a node is expanded. Expands the node that has been
     * selected.
     *	
     * @param ur The expansion level
     */
    protected void expandTree1(int ur) {
                
        modelTrace.println("In the expandTree1");

        currentSelection = catlet.getCurrentNode();
        
        XNode[] xNode = null;

        EnovigatorNode tNode = null;

        EnovigatorNode myParent = (EnovigatorNode)currentSelection.getParent();

        // A selected connection is replaced by its parent, since expansion works on objects. A
        // parentless connection cannot be expanded.
        if (catlet.isConnection(currentSelection)) {
            // Use the parent of the connection node as the selection.
            tNode = currentSelection;
            currentSelection = myParent;
            if (currentSelection == null) {
                catlet.setFullExpand(false);
                trSbModel.setFullExpand(false);
                if (viewFlag)
                    vTree.setFullExpand(false);
                return;
            }
        }

        // Check if the node is already expanded and if it is visible
        boolean nodeExpanded = isNodeExpanded(currentSelection);
        
        // If an ancestor has the same UUID, expanding would loop forever through a cycle, so the
        // node is emptied and collapsed and a message is shown.
        if (nodeExpanded) {
            trSbModel.addStatusBarMessage(EnoviaLanguage.IIRBrowserRB.getString("DepMessage"));
            currentSelection.setExpanded(false);
            currentSelection.removeAllChildren();
            catlet.setFullExpand(false);
            trSbModel.setFullExpand(false);
            if (viewFlag)
                vTree.setFullExpand(false);
            return;
        }
        
        if ("CONNECTION".equals(currentSelection.getType())) {
            currentSelection = myParent;
        }

        // Retrieve the children of the node, first is the Impacts Or ImpactedBy options is
        // set and second if the level is 0 or a positive no, of levels.
        int impOpt = catlet.getMode();

        // Mode 1 asks for what the node impacts and mode 0 for what impacts it. Any other mode
        // leaves xNode null, and setChildren then adds nothing.
        if (impOpt == 1)
            xNode = catlet.getImpactsOnChildren(currentSelection, ur);
        else if (impOpt == 0)
            xNode = catlet.getImpactedByChildren(currentSelection, ur);

        treeView.cleanPath(currentSelection);

        // This assumes the selection has a parent; the root's getParent() would make the type
        // check below fail on null.
        EnovigatorNode parent = (EnovigatorNode)currentSelection.getParent();

        if ("CONNECTION".equals(parent.getType()))
            parent = (EnovigatorNode)parent.getParent();

        setChildren(currentSelection, xNode, 0, 0);
                            
        if (currentSelection != null) {
            // If nothing was attached, the parent's subtree is expanded instead, so the view still
            // refreshes around the selection.
            if (currentSelection.getChildCount() == 0)
                expandChildren(parent);
            else
                expandChildren(currentSelection);		
        }

        if (viewFlag) {
            vTree.getUI().updateSize();
            vTree.invalidate();
            vTree.repaint();
        }
        
        // Full-expand mode is switched on in initialize and off here, so it stays active for a
        // single expandTree1 run only.
        catlet.setFullExpand(false);
        trSbModel.setFullExpand(false);
        
        fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, null, currentSelection);
        setSelPath(currentSelection);

        if (viewFlag)
            vTree.setFullExpand(false);
    }

    /**
     * This method is invoked when a node is expanded. It recursively goes down all the leaves.
     * It has to stop at the leaves or if the node was already expanded or if selected has an END
     * 	
     * @param tSNode
     */
    public void expandChildren(EnovigatorNode tSNode) {

            modelTrace.println("expandChildren");

        int cL = 0;

        cL = tSNode.getChildCount();

        // Check for Leaves. Stop expand
        if (cL == 0) return;
                // Check if it has the End Node. Stop Expand.
        else if (cL == 1) {
            XNode xNode = ((EnovigatorNode)tSNode.getChildAt(0)).getXNode();
            String name = xNode.Name;
            String type = xNode.Type;
            // A single END child marks a node cut off by the depth limit, so the recursion stops
            // there.
            if (name.equals("END") && type.equals("END"))
                return;
        }

        tSNode.setExpanded(true);

        expandNode1(tSNode);

                int nL = tSNode.getDepth();

        for (int i=0; i < cL; i++ ) {

            EnovigatorNode child = (EnovigatorNode)tSNode.getChildAt(i);

            // Childless children get an END placeholder only when there are siblings and the
            // subtree is deeper than one level. This keeps the expand handle without a server
            // round trip.
            if (child.getChildCount() == 0 && cL > 1 && (nL > 1)) {
                child.add(getDummyNode());
                child.setExpanded(false);				
                continue;
            }
            expandChildren(child);
        }
        return;
    }

    public void setTrSbModelFlag(boolean val) {
        trSbModel.setFullExpand(false);		
    }


    /**
     * This is a recursive method that attaches the nodes below the parent node
     * according to their levels.
     * 	
     * @param pNode The parent node
     * @param xNode The nodes to attach
     * @param currPos The index of the first node to process
     * @param nodeLevel The level of the parent node
     * @return The index to continue from, or -1
     */
    public int setChildren(EnovigatorNode pNode,XNode [] xNode, int currPos, 
                             int nodeLevel) {
    modelTrace.println("In the recursive setChildren method");
            
    String pName;
    String cName;

    if (xNode == null)
        return -1;
            
    String connectorNodeDtype = new String();
    
    EnovigatorNode prevNode = pNode;

    int numChildren = xNode.length;
    
    boolean ifCfromDup = false;
    
    int i, index;

    modelTrace.println("The number of children is : " + numChildren);

    if (numChildren <= 0) {
        modelTrace.println("Node expanded but has no children");
        getDummyNode();
        return -1;
    }
    if (currPos >= numChildren) {
        modelTrace.println("In the index >= numChildren");
        return -1;
    }
    
        HashSet nodeSet = null;
    boolean processParentFurther = false;
    boolean ifConnector = false;
    
    EnovigatorNode tNode = null;

    // Each element carries its depth in NODELEVEL, so the array is a depth-first listing: a child
    // follows its parent with a larger level, and a level at or below nodeLevel ends this parent's
    // run.
    for (i=currPos; i < numChildren; i++) {

        int tempLevel = findLevel(xNode[i]);

        // A sub level was just processed and i was set one node back.
        
        if (processParentFurther) {
            // After a recursion, a following node deeper than nodeLevel belongs under the node
            // that was last current; otherwise the previous parent is kept.
            if (tempLevel > nodeLevel)
                currentSelection = prevNode;
            if (currentSelection != null)
                pNode = currentSelection;
            else pNode = prevNode;
            processParentFurther = false;
        }

        // A node at or above the parent's level belongs to an ancestor. The index is stepped back
        // one so the caller's loop increment lands on this same node again, unless the previous
        // pass already stepped back after a recursion.
        if (tempLevel <= nodeLevel) {
            if (ifCfromDup == false)
                i--;
            return i;
        }
        modelTrace.println("The index is :  " + i);
        EnovigatorNode childNode = null;
        childNode = new EnovigatorNode(xNode[i]);
        childNode.setExpanded(true);
        modelTrace.println("The nodelevel is : " + nodeLevel + "*******");
        modelTrace.println("The templevel is : " + tempLevel + "*******");
        pNode.setExpanded(true);
        
        // Connection nodes are added to the parent only when connections are shown.

        if (catlet.isConnection(childNode)) {
            if (childNode.getType().equals("CONNECTION") &&
                    childNode.getName().equals("CONNECTOR"))
                ifConnector = true;
            else {
                modelTrace.println("Found a connection node");
                tNode = new EnovigatorNode(xNode[i]);
                tNode.setExpanded(true);
                connectorNodeDtype = tNode.getDerivedType();
                if (connectorNodeDtype == null) {
                    connectorNodeDtype = "";
                }
            if (catlet.getShowConnections() || ifConnector) {
                    pNode.add(tNode);
                    ifCfromDup = false;
                }
            ifConnector = false;
            }
        }
        else {
            childNode.setExpanded(true);
                    modelTrace.println("Found a connected object");
                modelTrace.println("{");
            modelTrace.println("- parent name = " + pNode.getName(), 4);
            modelTrace.println("- child name = " + childNode.getName(), 4);
                modelTrace.println("The nodelevel is : " + nodeLevel + "*******");
                modelTrace.println("The templevel is : " + tempLevel + "*******");
                modelTrace.println("}");

            int nLevel = 0;
            int tLevel = 0;

            pName = pNode.getName();
            cName = childNode.getName();

            tLevel = tempLevel; 
            nLevel = nodeLevel;
            
            if (tLevel <= nLevel) {
                modelTrace.println("Fell into the else with return****");
                modelTrace.println("RETURNING I");
                return i;
            }
            else {		
                modelTrace.println("Adding to the parent");
                modelTrace.println("- child name = " + childNode.getName(), 4);

            // When connections are shown, the object hangs under the connection node just created
            // instead of directly under pNode.
            if (!ifConnector && tNode != null && catlet.getShowConnections()) {
                if (!ifCfromDup) {
                    tNode.add(childNode);
                    tNode.setExpanded(true);
                }
            }
            else if (ifConnector && connectorNodeDtype.equals("ENOVIA_VPMTechRelation")) {
                tNode.add(childNode);
                tNode.setExpanded(true);
            }
            else {
            boolean addchild = true;

                // Check Setting of RemoveDuplicates checkbox
        
            if ((catlet.getShowConnections() == true) ||
                (catlet.getDisplayOptionSetting() == true) ||
                !(IIRBrowserCATlet.getRemoveDuplicatesSetting())) {
                            }
                else {
                        if (nodeSet == null) {
                            nodeSet = new HashSet();
                        }		 	        		    
                            if (nodeSet.contains(childNode.getXNode()))
                            addchild = false;
                        else {
                                nodeSet.add(childNode.getXNode());
                                String dType = pNode.getType();
                                String cType = childNode.getType();

                                // Following logic is to remove the parent shown in the Where Used Command.
                                boolean ifDocRev = "ENOVIA_VPMDocumentRevision".equals(dType);

                                // Under a document revision, this hides the item instance that
                                // merely exposes the document as geometry for its part, and, in
                                // ImpactedBy mode, nested document revisions.
                                if (ifDocRev) {
                                if ("ENOVIA_VPMDocumentRevision".equals(cType) && 
                                    (catlet.getMode() == 0))
                                    addchild = false;
                                    else if ("ENOVIA_VPMItemInstance".equals(cType)) {
                                    XNode cXnode = childNode.getXNode();
                                    XNode pXnode = pNode.getXNode();
                                    boolean exposedasDoc = VpmModel.isDocExposedAsGeometryForPart(cXnode, pXnode);
                                    if (exposedasDoc) {
                                        addchild = false;
                                    }
                                }
                            }
                        }
                    }
            if (addchild)
                    pNode.add(childNode);
            }
            }

        //
            // It has to be the last child to be checked if it is a leaf
            //
                    if ( ((i+1) < numChildren )) {
                boolean ifDup = true;

                int tmpLevel2 = findLevel(xNode[i+1]);
                modelTrace.println("The templevel2 is : " + tmpLevel2 + "*******");

                if (tmpLevel2 > tempLevel) {
                        modelTrace.println("Calling the method recursively");			
                    // Recursion attaches the deeper run under childNode and returns the index
                    // where it stopped. For levels 1,2,3,2 starting at 0, the call for the level-2
                    // node returns at the second level-2 entry.
                    index = setChildren(childNode, xNode, i+1, tempLevel);
                    // A -1 from below means the array ran out, so every enclosing call stops as
                    // well.
                    if (index == -1)
                        return index;
                    i = index;
                    modelTrace.println("Came out of recursion - I now is : " + i);
                    int tempLevel2 = findLevel(xNode[index]);
                    modelTrace.println("The tempLevel3 is : " + tempLevel2);
                    modelTrace.println("The tempLevel is : " + tempLevel);
                    // The run stopped at a level shallower than this child, so it belongs to a
                    // caller higher up and is handed back, or -1 if it is the last element.
                    if (tempLevel2 < tempLevel) {
                        modelTrace.println("In the new If condition");
                        if ((i + 1) < numChildren)
                            return i;
                        else return -1;
                    }
                        // The stop node is a sibling of childNode. The index is stepped back so
                        // the next pass rereads it, and the flag makes the next pass re-pick pNode
                        // instead of returning.
                        processParentFurther = true;
                    i--;
                        ifCfromDup = true;

                }
                else if (tmpLevel2 == tempLevel) {
                        modelTrace.println("Of the same level");
                    // With a non-zero depth limit, a node with no listed children may simply be
                    // cut off by the limit, so it gets a collapsed END placeholder rather than
                    // being shown as a leaf.
                    if (getLevel() != 0) {
                        childNode.add(getDummyNode());
                        childNode.setExpanded(false);
                    }
                    continue;
                }
                else {
                        modelTrace.println("RETURNING I : " + i);
                        modelTrace.println("The parent is : " + pName);
                        modelTrace.println("The child is : " + cName);
                    if (getLevel() != 0) {
                        childNode.add(getDummyNode());
                        childNode.setExpanded(false);
                    }
                        // After a technical-relation connector, a shallower next node does not end
                        // this run, so the loop goes on under the same parent.
                        if (tmpLevel2 < tempLevel && tNode != null && connectorNodeDtype.equals("ENOVIA_VPMTechRelation"))
                            continue;	
                        if (ifCfromDup == true)
                            ifCfromDup = false;
                        else return i;
                }
            }
            else if ((i+1) == numChildren)
                if (getLevel() != 0) {
                    childNode.add(getDummyNode());
                    childNode.setExpanded(false);
                }
        }
    }
    return -1;
    }
    
    int findNextGoodNode(XNode[] x, int i) {
    
        EnovigatorNode tNode = null;

        // Skips CONNECTOR entries after index i. Returns -1 when only connectors or nothing
        // remain.
        for (int index=1; (i+index) < x.length; index++ ) {
            tNode  = new EnovigatorNode(x[i+index]);
            if (tNode.getType().equals("CONNECTION") &&
                        tNode.getName().equals("CONNECTOR"))
                continue;
            else
                return (i+index);
        }
        return -1;
    }

    
    /**
     * Checks whether an ancestor of this node has the same UUID, that is
     * whether this node was already expanded above it.
     * 	
     * @param childNode
     */
    
    protected boolean isNodeExpanded(EnovigatorNode childNode) {
    DefaultMutableTreeNode parent = null;
                EnovigatorNode child = childNode;
                boolean ifIdEqual = false;
                byte [] parentID = childNode.getUUID();
                parent = (DefaultMutableTreeNode)childNode.getParent();
                boolean rootTest = false;
                EnovigatorNode tNode = null;
                boolean checkExpanded = false;
      
                // Walk up the ancestors looking for one with the same UUID.
                tNode = (EnovigatorNode)parent;
    
            // The walk starts at the parent and compares each ancestor's UUID against the node's
            // own. It stops with false once the climbing node reaches the root.
            DefaultMutableTreeNode dMNode = (DefaultMutableTreeNode)tNode;

    
    
                if (dMNode != null)
                    rootTest = dMNode.isRoot();
                if (!rootTest) {
                  while (!ifIdEqual) {
            boolean  test = ((DefaultMutableTreeNode)child).isRoot();
            if (test)
            return false;
            checkExpanded = IIRBrowserTreeSubModel.isEqual(tNode.getUUID(), parentID);    
                  if (checkExpanded)
                    return true;
                  child = tNode;
      
                  parent = (DefaultMutableTreeNode)child.getParent();
      
                  if (parent != null) {
      
                    tNode = (EnovigatorNode)parent;
                  }
                } 
                }
      
              return false;
              
              
        }
        
        /**
     * Utility method to load a class at runtime.
     *
     * @param className - The classname of the class to load
     * @return The Class object representing the loaded class.
     */
    static Class loadClass(String className)
    {
        Class loadedClass = null;

        try {
            loadedClass = Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing listener class is rethrown as an Error, so it is not caught as an ordinary
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return loadedClass;
    }
    
    protected abstract Trace createTraceInstance();    
    
    protected abstract int getLevel();

    static Class enovCATletEventListenerClass = null;
    static Class enovModelEventListenerClass = null;
}
