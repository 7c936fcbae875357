/*
 * Toggles whether connection nodes appear in the IIR browser tree and rebuilds the tree, expanding
 * again the branches that were expanded before. initialize caches the tree sub-model and tree
 * widget and registers the sub-model as a listener on this command's own event list. start flips
 * the catlet's show-connections flag and calls refreshTree. refreshTree moves the old top-level
 * nodes under a detached dummy node and fires a NEW_ROOT event for each. It then walks the new
 * tree against that old copy, matching nodes by UUID.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;

public class ToggleConnectionView extends Command {

    private Trace  cmdTrace      = Trace .getInstance ("IIRBrowserCATlet.COMMAND_TRACE");
    /**
     * Type and name of the detached holder for the old top-level nodes; expandTreeAsSample
     * recognises the holder by this type.
     */
    private final String DUMMY_ROOT_COPY = "dummy_root_copy";
    
    private IIRBrowserCATlet    catlet;
    private IIRBrowserTreeSubModel    trSbModel;
    /**
     * Value of getShowConnections before start inverted it; expandTreeAsSample and getChildNode
     * use it to decide how relation nodes are matched.
     */
    private boolean flag;
    protected IIRBrowserTreeView treeView;
    private VPMTree vTree;
    private VpmJTree jTree;
    /**
     * True when the tree view returned a VPMTree, false for a VpmJTree; expandNode picks the
     * widget by it.
     */
    private boolean viewFlag;

    public void initialize() { 
        cmdTrace.println("Entering ToggleConnectionView::initialize()");
        catlet = (IIRBrowserCATlet) getMasterCATlet();
        trSbModel = catlet.getTreeView().getTreeSubModel();

        treeView = catlet.getTreeView();
        Object obj = treeView.getTree();

        // Any tree other than a VPMTree is cast to VpmJTree, so a third type would throw
        // ClassCastException here.
        if(obj instanceof VPMTree){
        	vTree = (VPMTree) obj;
        	viewFlag = true;
        }
        else{
        	jTree = (VpmJTree) obj;
        	viewFlag = false;
        }
        // The sub-model receives the NEW_ROOT events that addRoot fires; cleanup removes it again.
        addEnovCATletEventListener(trSbModel);
        cmdTrace.println("Exiting ToggleConnectionView::initialize()");
    } 

    public void stop() { 
    } 
    public void suspend() {
    }     

    public void resume() {
    } 

    public void start() { 
        cmdTrace.println("Entering ToggleConnectionView::start()");
        // catlet stays null until initialize runs, and in that case start only fires UNSELECTED.
        if(catlet != null){
        	flag = catlet.getShowConnections();
        	catlet.setShowConnections(!flag);
        	refreshTree();
        }
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        cmdTrace.println("Exiting ToggleConnectionView::start()");
    } 

    protected void refreshTree()
    {
        cmdTrace.println("Entering ToggleConnectionView::refreshTree()");
        // Detached holder for the current top-level nodes; the shown code never inserts it into
        // the model.
        EnovigatorNode rtCpy = new EnovigatorNode (DUMMY_ROOT_COPY, DUMMY_ROOT_COPY);    

        EnovigatorNode root = (EnovigatorNode)trSbModel .getRoot(); 
        int cnt = root.getChildCount(); 

        // Always takes index 0 because each removal shifts the remaining children left; cnt is
        // read first, so with three children all three are moved in order.
        for( int i = 0; i < cnt; i++){
        	EnovigatorNode rtcopy = (EnovigatorNode)root.getChildAt(0);
            if(rtcopy != null){
                trSbModel.removeNodeFromParent(rtcopy); 
                // move the child under the dummy root copy
                rtCpy.add(rtcopy);
            }
        }
        // The emptied root is the sample and the holder the target, so the first call takes the
        // addRoot branch.
        expandTreeAsSample(root, rtCpy);
        cmdTrace.println("Exiting ToggleConnectionView::refreshTree()");
    }

    /**
     * Walks the new tree (sample) in step with the old one (target). A new node is expanded only
     * when its old counterpart was expanded. Recursion stops under any old node that was
     * collapsed, and children are matched through getChildNode.
     */
    private void expandTreeAsSample( EnovigatorNode sample, EnovigatorNode target ) { 
        //Iterating through the tree
        cmdTrace.println("Entering ToggleConnectionView::expandTreeAsSample()");
        // The holder marks the top call: instead of expanding anything, addRoot creates and
        // announces one new root per old top-level node.
        if(target.getType().equals(DUMMY_ROOT_COPY))
        	addRoot( target);
        else{
        	if( !target.isExpanded() )
        		return;
        	expandNode( sample );
        }
        EnovigatorNode child, _child;
        // Read after addRoot, whose listeners run synchronously, so it counts the children sample
        // has once they have handled NEW_ROOT.
        int _cnt = sample.getChildCount(); 
        for( int j = 0; j < _cnt; j++){ 
        	child = (EnovigatorNode) sample.getChildAt( j );
            if( child != null ){
            	// With flag false, a relation node in the new tree is paired with target itself,
            	// so the relation's children are matched against target's children.
            	if( !flag && child.getType().equals("ENOVIA_VPMTPRelation") ){
            		_child = target;
            		cmdTrace.println(" adding an extra (relation) node in the tree - ToggleConnectionView::expandTreeAsSample()");
                }else {                      
                	byte[] uuid_;
                	uuid_ = child.getUUID();
                	// Otherwise the counterpart is the old child with the same UUID; when flag is
                	// true getChildNode also searches one level deeper.
                	_child = getChildNode( target, uuid_ );
                }
                
                // A new node without an old counterpart is not expanded, and neither is anything
                // beneath it.
                if( _child != null ){ 
                	expandTreeAsSample( child, _child );        
                } else {
                	cmdTrace.println(" _child variable is null - ToggleConnectionView::expandTreeAsSample()");
                }
            }
        } 
        cmdTrace.println("Exiting ToggleConnectionView::expandTreeAsSample()");
    } 

    /**
     * For each old top-level node, looks up its XNode by UUID and builds a new root from the last
     * entry of its Nodes array, so that array must be non-empty.
     */
    private void addRoot( EnovigatorNode target){
        cmdTrace.println("Entering ToggleConnectionView::addRoot()");
    	for( int i = 0; i  < target.getChildCount() ; i++){
    		EnovigatorNode rt = (EnovigatorNode)target.getChildAt( i );
    		EnovigatorNode rootNode;
    		// Get the XNode object and use its last node
    		// to create the root node object
    		XNode node = catlet.getXNode( rt.getUUID() );
    		rootNode = new EnovigatorNode( node.Nodes[node.Nodes.length-1] );
    		rootNode.setUserObject( node );
    		// The catlet receives the root before listeners get a NEW_ROOT event with a null old
    		// value.
    		catlet.setRootSynchronization( rootNode );
    		fireEnovCATletEvent( EnovCATletEvent.NEW_ROOT, null, rootNode );
    	}
        cmdTrace.println("Exiting ToggleConnectionView::addRoot()");
    }
    private void expandNode(EnovigatorNode node) { 
        cmdTrace.println("Entering ToggleConnectionView::expandNode()");
        if(node == null)return;
        // The path runs from the model root down to node; a null node is ignored above.
        TreePath tp = new TreePath((trSbModel .getPathToRoot(node))); 
        if(viewFlag)
        	vTree.expandPath(tp);
        else
        	jTree.expandPath(tp);
        cmdTrace.println("Exiting ToggleConnectionView::expandNode()");
    } 

    public EnovigatorNode getChildNode (EnovigatorNode parent, byte[] uuid) { 
        cmdTrace.println("Entering ToggleConnectionView::getChildNode()");
        // Returns null for a null parent, a childless parent or a null UUID.
        if( parent == null || parent.getChildCount() <= 0 || uuid == null )return null;
        for( int i = 0; i < parent.getChildCount(); i++){
            EnovigatorNode child = (EnovigatorNode) parent.getChildAt( i );
            if( child !=null )
            {
                // Each child is checked, then its own children when flag is true, before moving to
                // the next child, so the search goes at most two levels down.
                if( this.isEqual( child.getUUID(),uuid   ) )
                    return child;
                else if(flag && child.getChildCount()>0){
                	for( int j = 0; j < child.getChildCount(); j++){
                		EnovigatorNode child2 = (EnovigatorNode) child.getChildAt( j );
                		if(child2 !=null && this.isEqual(child2.getUUID(), uuid))
                			return child2;
                	}
                }
            }
        } 
        cmdTrace.println("Exiting ToggleConnectionView::getChildNode()");
        return null;    
    } 
    /**
     * Compares ids byte by byte: null on either side or differing lengths give false; {1,2}
     * against {1,2} gives true, against {1,2,3} false.
     */
    public boolean isEqual( byte[] id1, byte[] id2 )
    {
        cmdTrace.println("Entering ToggleConnectionView::isEqual()");
        if( id1 == null || id2 == null ) return false;
        if( id1.length != id2.length ) return false;
        for( int i = 0; i< id1.length; i++ )
        {
            if ( id1[i] != id2[i] ) return false;
        }
        cmdTrace.println("Exiting ToggleConnectionView::isEqual()");
        return true;
    }
   /**
    * Created on the first add; until then remove and fire return immediately.
    */
   protected EventListenerList listenerList;
   public void addEnovCATletEventListener(EnovCATletEventListener l)
   {
       cmdTrace.println("Entering ToggleConnectionView::addEnovCATletEventListener()");
       if (listenerList == null)
       {
           listenerList = new EventListenerList();
       }
       // The listener interface is the class key; it is resolved by name once and cached in the
       // static field.
       listenerList.add(enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener")) : enovCATletEventListenerClass, l);
       cmdTrace.println("Exiting ToggleConnectionView::addEnovCATletEventListener()");
   }

   public void removeEnovCATletEventListener(EnovCATletEventListener l)
   {
       cmdTrace.println("Entering ToggleConnectionView::removeEnovCATletEventListener()");
       if (listenerList == null)
       {
           return;
       }
       listenerList.remove(enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener")) : enovCATletEventListenerClass, l);
       cmdTrace.println("Exiting ToggleConnectionView::removeEnovCATletEventListener()");
   }

   protected void fireEnovCATletEvent(EnovCATletEvent event)
   {
       cmdTrace.println("Entering ToggleConnectionView::fireEnovCATletEvent()");
       if (listenerList == null)
       {
           return;
       }
       Object listeners[] = listenerList.getListenerList();
       // The array alternates class key and listener, so stepping back by two from the last pair
       // notifies the most recently added listener first.
       for (int i = listeners.length - 2; i >= 0; i -= 2)
       {
           if (listeners[i] == (enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener")) : enovCATletEventListenerClass))
           {
               ((EnovCATletEventListener)listeners[i + 1]).handleEnovCATletEvent(event);
           }
       }
       cmdTrace.println("Exiting ToggleConnectionView::fireEnovCATletEvent()");
   }

   protected void fireEnovCATletEvent(int type, Object oldValue, Object newValue)
   {
       cmdTrace.println("Entering ToggleConnectionView::fireEnovCATletEvent()");
       fireEnovCATletEvent(new EnovCATletEvent(this, type, oldValue, newValue));
       cmdTrace.println("Exiting ToggleConnectionView::fireEnovCATletEvent()");
   }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError so callers need no checked-exception
   * handling.
   */
  static Class classForName(String s)
  {
      try
      {
          return Class.forName(s);
      }
      catch(ClassNotFoundException classnotfoundexception)
      {
          throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
  }
  static Class enovCATletEventListenerClass;

    public void cleanup(){
            cmdTrace.println("Entering ToggleConnectionView::cleanup()");
            // Undoes the registration made in initialize.
            removeEnovCATletEventListener(trSbModel);
            cmdTrace.println("Exiting ToggleConnectionView::cleanup()");
        }
   }
