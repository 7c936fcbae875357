/*
 * Keeps a tree of lifecycle graphs for a Swing client, fills it from server commands, and saves
 * edited graphs back to the server. The tree has a fixed shape: an invisible root whose child 0 is
 * a labelled root, and under that one LifecycleNode per lifecycle; every lookup, dirty check and
 * save walks only the children of that child 0. The constructor starts a worker whose finished
 * callback installs an empty placeholder tree when the model was not opened from a context and no
 * tree is set yet. reloadLifecycleList fetches names from the server and hands the built tree to
 * setTree. setTree stores the root, refreshes the static condition, operation and command name
 * arrays shared by every instance, and notifies the registered tree listeners. save sends only
 * modified graphs, choosing between a full conversion and an update of existing nodes by the
 * modify flag.
 */
package com.lanvebex.enovia.lifecycle.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCondition;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleOperation;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;

/**
 * Title and VPM context go to VpmModel; the lifecycle-specific state is the tree in lifecycle_,
 * the static name arrays, the modify flag and the table of lifecycles queued for deletion.
 */
public class LifecycleModel extends VpmModel {
    
    /**
     * Set once in the constructor; the worker starts itself, so keeping this reference is not
     * needed to run it.
     */
    private MySwingWorker worker; // builds the initial tree when finished
    /**
     * Holds the name given to the constructor; protected so subclasses can read it.
     */
    protected String markerServer;
    /**
     * Fixed at construction and read by the worker's finished callback to decide whether to
     * install the empty initial tree.
     */
    private boolean isStartedFromAContext;

    // for worker
    public static class MySwingWorker extends NewSwingWorker {
        /**
         * Back reference that finished uses to read the context flag and current tree and to call
         * setTree on the owning model.
         */
        private final LifecycleModel model;
     
        
        /** Construct a MySwingworker
         * 
         * @param model instance of LifecycleModel
         * @param name name of the thread
         */
        MySwingWorker(LifecycleModel model, String name) {
            // The name is passed to NewSwingWorker, as the constructor's javadoc says, to name the
            // worker thread.
            super(name);
            this.model = model;
            // The worker starts inside its own constructor, so the LifecycleModel fields it reads
            // must already be set before it is created.
            startWorker();
            
    		}
        
        
        /** nothing to do in the background
         * 
         */
        @Override
        public Object construct() {
          
        //nothing
            return null;
        	
        }

        /** build an initial empty tree when not started from a context
         */
        @Override
        public void finished() {
            // A model opened from a context gets no placeholder tree here; its tree has to arrive
            // through setTree or reloadLifecycleList.
            if (!model.isStartedFromAContext) {
                LifecycleModelTrace.println("[LifecycleModel] In the FINISHED of MySwingWorker");

                // Skipped when a tree is already present, so a tree set by reloadLifecycleList
                // before the worker finished is not replaced by the empty one.
                if (model.lifecycle_ == null)
                    model.setTree(model.constructInitTree());
            } 
         
            else {
                // Trace only; the model's tree is left as it is on this path.
                LifecycleModelTrace.println("[LifecycleModel] Was started from context, In the FINISHED of MySwingWorker");
            }
        }

    }

    //-------------------------------------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------------------------------------
        /** Constructor for LifecycleModel
         * 
         * @param title passed to the parent model
         * @param vpmContext passed to the parent model
         * @param name server marker
         * @param fromContext true when started from a context
         */
        public LifecycleModel(String title, String vpmContext, String name, boolean fromContext) {
            // just call upper method
            super(title, vpmContext);
            // Both fields are assigned before the worker is created on the next lines, because the
            // worker's finished callback reads isStartedFromAContext.
            this.markerServer = name;
            // The flag stays the same for the life of the model; no setter for it appears in this
            // class.
            isStartedFromAContext = fromContext;
    		// Launch worker
            worker = new MySwingWorker(this, "Lifecycle Model : worker");
        }

        
        /** set a tree for this model
         * @param tree a valid TreeNode ( should have rigth type)
         */
        public synchronized void setTree(EnovigatorNode tree) {
            // safer
            if (tree == null)
                return;
            // Synchronized together with the null guard above: a null argument keeps the current
            // tree, and two threads cannot interleave the store with the refresh below.
            lifecycle_ = tree;
            
            // Every setTree runs four list commands against the server and overwrites the static
            // arrays, so calling it also refreshes the names seen by all other instances.
            getAllComponentListsFromServer();
            
    		// Listeners get the new root wrapped in a one-element array together with the event
    		// code 5; the event goes out after the lists are refreshed, so a listener already sees
    		// the new arrays.
    		fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this, new EnovigatorNode[] { tree }, 5));


        }

        /** Launch server
         */
        protected String myLaunchServer() {
            // Thin protected hook over the inherited launchVPMServer, returning its string
            // unchanged.
            return super.launchVPMServer();
        }

        /** Connect  to server
         * @param machine validat server name
         * @param port server port to use
         */
        protected boolean myConnectServer(String machine,int port) {
            // Protected hook that forwards machine and port to the inherited connectServer and
            // returns its success flag.
            return connectServer(machine, port);
        }

      /**
       * Refreshes the node for lifecycle templates.
       */     

       public void reloadLifecycleList()
       {
    	   // Rebuilds the whole tree from the server's list of lifecycles; the tree is replaced
    	   // only when the server returns a list.
    	   LifecycleModelTrace.println("[LifecycleModel] Reloading lifecycle list...");

		// The wait cursor is shown before the server call and hidden at the end of the success
		// path.
		CommonSupport.showWaitingCursor();

  		  ENOVIAppCommand lifecycleCommand;
  		  
  		 // EDL_GetListOfLifecycleNames
          lifecycleCommand = ENOVAppCommandFactory.createCommand("EDL_GetListOfLifecycleNames");  //$NON-NLS-1$

          // On failure the server messages are shown in an error dialog and the method returns,
          // leaving the current tree in place.
          boolean commandExecuted = lifecycleCommand.execute();
          if (!commandExecuted) {
              // fatal error, message already logged
              VpmUtilities.displayVPMErrorDialog(lifecycleCommand.getMessages());
              return;
          }

          // retrieve the result
          XNode[] nodeList = lifecycleCommand.getXNodeSeqResult("result");
          // A null result leaves the tree untouched; otherwise the XNode overload of constructTree
          // builds a fresh tree that setTree installs and announces.
          if( nodeList != null)
        	  setTree(constructTree(nodeList));
          

  		CommonSupport.hideWaitingCursor();
    	   
           
       }
     
        
     /**
      * query the graph by graph name
      */
     public LifecycleGraph getGraphByName(String name)
     {
    	 // Finds the graph of the first lifecycle child whose node name equals the given name, or
    	 // returns null.
    	 EnovigatorNode tmp = null;
    	 LifecycleGraph resultGraph = null;
    	 Vector resultLifecycles = new Vector();
    	 
    	 
         // An unset tree or a childless root returns null before getChildAt(0), which would
         // otherwise throw on a leaf.
         if (lifecycle_ == null || lifecycle_.isLeaf()) {
             return null;
         }
         // Child 0 of the invisible root is the labelled root that holds the lifecycle nodes, as
         // built by constructTree and constructInitTree.
         EnovigatorNode node = (EnovigatorNode) lifecycle_.getChildAt(0);
         // A null name returns null without scanning.
         if (name == null || node == null)
             return resultGraph;
         // Linear scan in tree order; when two lifecycles share a name, the first one wins.
         for (int i = 0; i < node.getChildCount(); i++) {
             tmp = (EnovigatorNode) node.getChildAt(i);
            
        	 if(tmp instanceof LifecycleNode)
             {
            	 // Compares against the name of the node's underlying product node, which
            	 // constructTree sets to the server name of each lifecycle.
            	 String tempLifecycleName = ((LifecycleNode) tmp).getNode().Name;
            	 // String.equals, so the match is exact and case-sensitive; for example "Release"
            	 // does not match "release".
            	 if (name.equals(tempLifecycleName))
            	 {
            		 // The returned graph can be null if the matching node holds none; the break
            		 // stops at the first match.
            		 resultGraph = ((LifecycleNode) tmp).getGraph();
            		 break;
            	 }
             }
         }


         return resultGraph;

    	 
     }
     
     /**
      * query the lifecycle node holding the given graph
      */
     public LifecycleNode getNodeByGraph(LifecycleGraph graph)
     {
    	 // Reverse of getGraphByName: it finds the lifecycle node that holds the given graph
    	 // object.
    	 EnovigatorNode tmp = null;
    	 LifecycleNode resultLifecycleNode = null;
    	 Vector resultLifecycles = new Vector();
    	 
    	 
         // Same guard as getGraphByName: no tree or a leaf root gives null.
         if (lifecycle_ == null || lifecycle_.isLeaf()) {
             return null;
         }
         // Searches the children of the labelled root only, not deeper levels.
         EnovigatorNode node = (EnovigatorNode) lifecycle_.getChildAt(0);
         // A null graph returns null at once, so it never matches a node whose graph is also null.
         if (graph == null || node == null)
             return resultLifecycleNode;
         for (int i = 0; i < node.getChildCount(); i++) {
             tmp = (EnovigatorNode) node.getChildAt(i);
            
        	 if(tmp instanceof LifecycleNode)
             {
            	 // Reference comparison, so a separate graph object with the same contents does
            	 // not match; only the instance stored in the node does.
            	 if (((LifecycleNode)tmp).getGraph() == graph)
            	 {
            		 // The first node holding that instance is returned, and the loop stops there.
            		 resultLifecycleNode = ((LifecycleNode) tmp);
            		 break;
            	 }
             }
         }


         return resultLifecycleNode;

    	 
     }

     
// Query the tree to see if it is dirty
//-------------------------------------------------------------------------------------------------------    
    public boolean hasDirtyGraph()
    {
    	// Reports true as soon as one lifecycle graph under the labelled root is dirty.
    	EnovigatorNode tmp = null;
    	LifecycleGraph tempLifecycleGraph = null;
    	Vector resultLifecycles = new Vector();
    	
        // With no tree or an empty root nothing can be dirty, so the answer is false.
        if (lifecycle_ == null || lifecycle_.isLeaf()) {
            return false;
        }
        
        // If lifecycle node is the child of the root node, get the node under lifecycle node ...
        EnovigatorNode node = (EnovigatorNode) lifecycle_.getChildAt(0);
        if (node != null)
        {
        for (int i = 0; i < node.getChildCount(); i++) {
            tmp = (EnovigatorNode) node.getChildAt(i);
            // We have a lifecycle node
            if(tmp instanceof LifecycleNode)
            {
            	// Nodes without a graph are skipped rather than counted as dirty.
            	tempLifecycleGraph = ((LifecycleNode) tmp).getGraph();
            	if(tempLifecycleGraph != null)
            	{
            		// Early return, so the trace below runs only when no graph is dirty.
            		if(tempLifecycleGraph.isDirty())
            			return true;
            	}
            }
        }
        }

    	
        // Reached when no children, no graphs or no dirty graphs were found.
        LifecycleModelTrace.println("[LifecycleModel] hasDirtyGraph return false");

    	return false;
    }

//-------------------------------------------------------------------------------------------------------
// Save the whole tree
//-------------------------------------------------------------------------------------------------------    
    public boolean save()
    {
    	// Starts true, so a save with no modified lifecycles sends nothing and still reports
    	// success.
    	boolean bResult = true;
    	EnovigatorNode tmp = null;
    	LifecycleGraph tempLifecycleGraph = null;
    	Vector lifecyclesToSave = new Vector();

    	// Runs in three phases: collect the modified graphs, pack each into an XNode, then send
    	// all of them in one update command.
    	LifecycleModelTrace.println("[LifecycleModel] Saving lifecycles");
    	
        // No tree or an empty root counts as a failed save and returns false, unlike the
        // nothing-modified case, which returns true.
        if (lifecycle_ == null || lifecycle_.isLeaf()) {
            LifecycleModelTrace.println("No lifecycle to save");
            return false;
        }
        
        
        // If lifecycle node is the child of the root node, get the node under lifecycle node ...
        EnovigatorNode node = (EnovigatorNode) lifecycle_.getChildAt(0);
        // Checked for safety; when the root is not a leaf, getChildAt(0) normally returns a child.
        if (node == null)
        {
        	LifecycleModelTrace.println("No lifecycle to save");
            return false;
        }
        
		
        // Go through the tree and find the modified ones to qualify them for saving
        for (int i = 0; i < node.getChildCount(); i++) {
            // Only direct children of the labelled root are visited, in tree order, and only
            // modified lifecycle nodes are collected.
            tmp = (EnovigatorNode) node.getChildAt(i);
            // We have a lifecycle node
            if(tmp instanceof LifecycleNode && ((LifecycleNode) tmp).isModified() == true)
            {
            	// Modified nodes are expected to hold a graph, since getName is called on it right
            	// away.
            	tempLifecycleGraph = ((LifecycleNode) tmp).getGraph();

            	String lifecycleName = tempLifecycleGraph.getName();
            	
            	// Trace only; the lifecycle name is read from the graph, not from the tree node's
            	// label.
            	LifecycleModelTrace.println("***** Node has been modified. Name is: " + lifecycleName);

                // a newly created lifecycle must not already exist on the server
                if( tempLifecycleGraph.getModificationType()== 1
                &&  doesLifecycleExist(lifecycleName) )
                {
                	// A name clash for a lifecycle of modification type 1 aborts the whole save
                	// before anything is sent, so none of the modified lifecycles is saved; the
                	// message shows the clashing name.
                	new MessageBox(
                            0,
                            BaseLanguage.getWidgetsString("Messages_Error"),
                            EnoviaLanguage.getMessage(EnoviaLanguage.LifecycleRB,"LifecycleAlreadyExists", new String []{lifecycleName}),
                            CommonSupport.getMainFrame());
                	// Returning here leaves every graph's dirty state unchanged, so the user can
                	// rename the lifecycle and save again.
                	return false;
                }
                else
                	lifecyclesToSave.addElement(tempLifecycleGraph);
            }
        }
        
        // Save only the modified ones
        int lifecycleCount = lifecyclesToSave.size();
        LifecycleModelTrace.println("*******List of graphs to save is :" + lifecycleCount);
        // With zero modified graphs the server is not called and bResult stays true.
        if (lifecycleCount != 0) 
        {
        	// Same value as lifecycleCount; it sizes the array of packed nodes.
        	int graphnum = lifecycleCount;	// Size of list of modified lifecycle graphs    	
        	LifecycleModelTrace.println("*********graphnum = " + graphnum);
        	LifecycleModelTrace.println("[LifecycleModel] The number of lifecycles to be saved is " + graphnum);

            // tempLifecycleGraph still holds the last modified graph from the loop, so this trace
            // shows only that graph's ECO control value.
            LifecycleModelTrace.println("Saving ecocontrol as " +  tempLifecycleGraph.getECOControl());
 
            // One XNode per modified graph, with the same index as in lifecyclesToSave.
            XNode nodeseq[] = new XNode[graphnum];
            // The loop stops at the first graph that fails to pack, because bResult becomes false.
            for (int i =0; i < graphnum && bResult; i++)
            {
                // Each slot gets a fresh XNode that the graph fills in place.
                nodeseq[i] = new XNode();
                // transfer the contents of the data struct to nodes for the graph
                // each datum in the graph gets put in a node so that it can be
                // sent to the runtime server
                LifecycleGraph graph = ((LifecycleGraph)lifecyclesToSave.elementAt(i));
                // With the modify flag off, each graph is converted into the empty node; with it
                // on, updateXNode is used instead.
                if (getModifyFlag() == false)
                    bResult = graph.convertToXNode(nodeseq[i]);
                else
                    bResult = graph.updateXNode(nodeseq[i]);
                    
                // Trace shows the index and the packing result of each graph.
                LifecycleModelTrace.println("\tPacking contents for lifecycle " + i + 
                		" with retCode: " + bResult);

            }

            // A single packing failure cancels the whole save, so the server never receives a
            // partial list.
            if (bResult == false)
            {
                // Graphs stay dirty on this path because the marking step below is not reached.
                LifecycleModelTrace.println("Packing error: not calling server to save");
                return false;
            }
            
            // issue command to update the lifecycle instances
            ENOVIAppCommand updateLifecycleInstCmd;

            // All packed graphs go to the server in one command as one sequence parameter.
            updateLifecycleInstCmd = ENOVAppCommandFactory.createCommand("EDL_UpdateLifecycles");

            // printXNodeSeq returns at once unless the trace is active.
            LifecycleModel.printXNodeSeq(nodeseq,
                 "\n\n##### Input to UpdateLifecycles #####");
            
            // set the input parameters
            updateLifecycleInstCmd.setXNodeSeqParameter("Param0",nodeseq);
            
            // execute the command against the CEF server
            boolean commandExecuted = updateLifecycleInstCmd.execute();

            // A command that does not run shows the server messages and returns false, leaving the
            // graphs dirty.
            if (!commandExecuted) {
                // fatal error, message already logged
                VpmUtilities.displayVPMErrorDialog(updateLifecycleInstCmd.getMessages());
                return false;
            }
            
            // retrieve the result
            XNode[] 	result 		= updateLifecycleInstCmd.getXNodeSeqResult("result");
            // A missing or empty result is a failure even though the command ran.
            if (result == null || result.length == 0) {
                LifecycleModelTrace.println("[LifecycleModel] Saving lifecycles FAILED");
                return false;
            }
            // Success is signalled only by the first result node being named exactly "TRUE"; any
            // other name, or a null first node, is a failure.
            if (result[0] != null && "TRUE".equals(result[0].Name))
            {
                // From here on the save is treated as committed.
                LifecycleModelTrace.println("[LifecycleModel] Saving lifecycles SUCCESSFULL");
                bResult = true;
                // update the graphs

                for (int i = 0; i < lifecyclesToSave.size(); i++)
                {

                	// Iterates the full collected list, which equals the packed list because
                	// packing succeeded for every graph.
                	LifecycleGraph graph = ((LifecycleGraph)lifecyclesToSave.elementAt(i));
                    // Each saved graph is marked through makeExisting and then has its dirty flag
                    // cleared with SetDirty(false), so hasDirtyGraph no longer reports it.
                    graph.makeExisting();
                    // After this call the lifecycle no longer counts as dirty, even if the tree
                    // node's own modified flag is left as it was.
                    graph.SetDirty(false);
                }
                
                //reload tree
                setTree(lifecycle_);
                
            }
            else
            {
                // The graphs stay dirty, so a later save sends them again.
                LifecycleModelTrace.println("[LifecycleModel] Saving lifecycles FAILED");

                // Marks the failure for the single return below.
                bResult = false;	
            }
        }
    	
    	// true if nothing was modified or the server accepted the update; false on any failure
    	// path that reaches here.
    	return bResult;

    }
    
    /**
     * Selects the packing path used by the next save: true makes save call updateXNode instead of
     * convertToXNode.
     */
    public void setModifyFlag(boolean flag)
    {
        // The flag is per instance and stays set until changed again; save never resets it.
        modifyFlag = flag;
    }
    
    public boolean getModifyFlag()
    {
        // Read by save for every graph it packs.
        return modifyFlag;
    }

//-------------------------------------------------------------------------------------------------------
// Get Definition of a Condition
//-------------------------------------------------------------------------------------------------------    
    public LifecycleCondition getConditionDefinition(String name)
    {
    	// Asks the server for one condition definition by name and builds it from the first result
    	// node; any failure or an empty result gives null.
    	LifecycleCondition lifecycleCondition = null;

        // nameSeq is used to pass the name to the server
        XNode 	nameSeq = null;
        
        // The name travels as the Name of a childless XNode typed LifecycleConditionName.
        nameSeq = new XNode(name,"LifecycleConditionName",new Node[0]);
        

        ENOVIAppCommand getLifecycleGraphInstanceCmd;

        // Only this command name and the XNode type differ from getOperationDefinition and
        // getCommandDefinition, which follow the same pattern.
        getLifecycleGraphInstanceCmd = ENOVAppCommandFactory.createCommand("EDL_GetCondDefinition");

        // set the input parameters
        getLifecycleGraphInstanceCmd.setXNodeParameter("Param0",nameSeq);
        
        // execute the command against the CEF server
        boolean commandExecuted = getLifecycleGraphInstanceCmd.execute();

        // An error dialog is shown before returning null, so callers need not report the failure
        // again.
        if (!commandExecuted) {
            // fatal error, message already logged
            VpmUtilities.displayVPMErrorDialog(getLifecycleGraphInstanceCmd.getMessages());
            return null;
        }
        
        // retrieve the result
        XNode[] 	result 		= getLifecycleGraphInstanceCmd.getXNodeSeqResult("result");
        
        // dump the result
        if (result != null) {
        // Each returned node is traced and dumped before only the first one is used.
        for(int i=0; i<result.length; i++){
            LifecycleModelTrace.println("VRO: Dumping XNodes in getConditionDefinition");                        
        	VpmUtilities.dumpXNode(result[i]); }
        }
        

        // Decompose the results
        if (result != null && result.length > 0)
        {
            // Any further result nodes are ignored.
            lifecycleCondition = new LifecycleCondition(result[0]);        	
        }
        
        return lifecycleCondition;
    }
//-------------------------------------------------------------------------------------------------------
// Get Definition of a Operation
//-------------------------------------------------------------------------------------------------------    
    
    public LifecycleOperation getOperationDefinition(String name)
    {
    	// Same request pattern as getConditionDefinition, using the operation command and XNode
    	// type; null on failure or an empty result.
    	LifecycleOperation lifecycleOperation = null;
        // nameSeq is used to pass the name to the server
        XNode 	nameSeq = null;
        
        // Name wrapped in a childless XNode typed LifecycleOperationName.
        nameSeq = new XNode(name,"LifecycleOperationName",new Node[0]);
        

        ENOVIAppCommand getLifecycleGraphInstanceCmd;

        getLifecycleGraphInstanceCmd = ENOVAppCommandFactory.createCommand("EDL_GetOperDefinition");

        // set the input parameters
        getLifecycleGraphInstanceCmd.setXNodeParameter("Param0",nameSeq);
        
        // execute the command against the CEF server
        boolean commandExecuted = getLifecycleGraphInstanceCmd.execute();

        // Failure shows the server messages and returns null.
        if (!commandExecuted) {
            // fatal error, message already logged
            VpmUtilities.displayVPMErrorDialog(getLifecycleGraphInstanceCmd.getMessages());
            return null;
        }
        
        // retrieve the result
        XNode[] 	result 		= getLifecycleGraphInstanceCmd.getXNodeSeqResult("result");
        
        // Decompose the results
        if (result != null && result.length > 0)
        {
        	// Only the first result node is used to build the operation.
        	lifecycleOperation = new LifecycleOperation(result[0]);
        }
        
        return lifecycleOperation;
    }
    
    
//-------------------------------------------------------------------------------------------------------
// Get Definition of a Command
//-------------------------------------------------------------------------------------------------------    
    
    public LifecycleCommand getCommandDefinition(String name)
    {
    	// Same request pattern for a command definition; null on failure or an empty result.
    	LifecycleCommand lifecycleCommand = null;
        // nameSeq is used to pass the name to the server
        XNode 	nameSeq = null;
        
        // Name wrapped in a childless XNode typed LifecycleCommandName.
        nameSeq = new XNode(name,"LifecycleCommandName",new Node[0]);
        

        ENOVIAppCommand getLifecycleGraphInstanceCmd;

        getLifecycleGraphInstanceCmd = ENOVAppCommandFactory.createCommand("EDL_GetComDefinition");

        // set the input parameters
        getLifecycleGraphInstanceCmd.setXNodeParameter("Param0",nameSeq);
        
        // execute the command against the CEF server
        boolean commandExecuted = getLifecycleGraphInstanceCmd.execute();

        // Failure shows the server messages and returns null.
        if (!commandExecuted) {
            // fatal error, message already logged
            VpmUtilities.displayVPMErrorDialog(getLifecycleGraphInstanceCmd.getMessages());
            return null;
        }
        
        // retrieve the result
        XNode[] 	result 		= getLifecycleGraphInstanceCmd.getXNodeSeqResult("result");
        
        // Decompose the results
        if (result != null && result.length > 0)
        {
        	// Only the first result node is used to build the command.
        	lifecycleCommand = new LifecycleCommand(result[0]);
        }
        
        return lifecycleCommand;
    }
    
//-------------------------------------------------------------------------------------------------------
// Delete a LifecycleGraph
//-------------------------------------------------------------------------------------------------------    
    
    public boolean deleteLifecycles(XNode[] nodeSeq)
    {
    	// issue command to delete the lifecycle
        ENOVIAppCommand deleteLifecycleCmd;

        // Sends the given node sequence to the delete command as it is; the caller builds the
        // nodes.
        deleteLifecycleCmd = ENOVAppCommandFactory.createCommand("EDL_DeleteLifecycles");

        // The sequence goes in as Param0, the same parameter slot the other sequence commands use.
        deleteLifecycleCmd.setXNodeSeqParameter("Param0",nodeSeq);
        
        
        // execute the command against the CEF server
        boolean commandExecuted = deleteLifecycleCmd.execute();
        
        // The result is not inspected; true means only that the command ran.
        if (!commandExecuted) {
            // fatal error, message already logged
            VpmUtilities.displayVPMErrorDialog(deleteLifecycleCmd.getMessages());            
            return (false);
        }
       
        // The tree is not changed here; callers that delete lifecycles must reload or edit the
        // tree themselves.
        return true;
    }
//-------------------------------------------------------------------------------------------------------
// Get the Condition list from the server
//-------------------------------------------------------------------------------------------------------    
    public static String[] ListOfCommands = null;
    /**
     * Static, so all models share these arrays; each setTree replaces them through
     * getAllComponentListsFromServer, and a failed fetch leaves the matching array null.
     */
    public static String[] ListOfConditions = null;
    public static String[] ListOfOperations = null;
    /**
     * Filled only as a second reference to the same array as ListOfCommands, so a change to an
     * element shows in both.
     */
    public static String[] ListOfCommandTypes = null;
    /**
     * Assigned from the condition late types list.
     */
    public static String[] ListOfConditionTypes = null;
    public static String[] ListOfOperationTypes = null;


    /**
     * Returns the names of the server's condition nodes in server order; a failed command, a null
     * result or an empty result all give null, not an empty array.
     */
    public String[] getConditionListFromServer()
    {
        String[] 		temps = null;
        XNode[] 		Conditionsequence = null;

		
		ENOVIAppCommand getListOfConditionsCmd;

		// The three list getters that follow repeat this pattern with a different command name.
		getListOfConditionsCmd = ENOVAppCommandFactory.createCommand("EDL_GetListOfConditions");

        // execute the command against the CEF server
        boolean commandExecuted = getListOfConditionsCmd.execute();

        if (!commandExecuted) {
            // fatal error, message already logged
            VpmUtilities.displayVPMErrorDialog(getListOfConditionsCmd.getMessages());
            // Failure shows an error dialog before returning null.
            return null;
        }
        
        // retrieve the result
        Conditionsequence 	= getListOfConditionsCmd.getXNodeSeqResult("result");
        
        // collect the names
        if (Conditionsequence != null && Conditionsequence.length > 0)
        {
            // The array has exactly one slot per result node, and a node with no name gives a null
            // entry.
            temps = new String[Conditionsequence.length];
            // Copies only the Name of each node; the other node fields are dropped.
            for (int i = 0;  i<Conditionsequence.length; i++)
            {
                temps[i] = Conditionsequence[i].Name;
            }
        }
		// null or a filled array; never a zero-length array.
		return temps;
    }

//-------------------------------------------------------------------------------------------------------
// Get the Operation list from the server
//-------------------------------------------------------------------------------------------------------    
    public String[] getOperationListFromServer()
    {
        // Returns operation names from the server in server order, or null on failure or an empty
        // result.
        String[] 		temps = null;
        XNode[] 		Conditionsequence = null;

		
		ENOVIAppCommand getListOfConditionsCmd;

		// Only the command name differs from getConditionListFromServer.
		getListOfConditionsCmd = ENOVAppCommandFactory.createCommand("EDL_GetListOfOperations");

        // execute the command against the CEF server
        boolean commandExecuted = getListOfConditionsCmd.execute();

        if (!commandExecuted) {
            // fatal error, message already logged
            VpmUtilities.displayVPMErrorDialog(getListOfConditionsCmd.getMessages());
            // Failure shows an error dialog and returns null.
            return null;
        }
        
        // retrieve the result
        Conditionsequence 	= getListOfConditionsCmd.getXNodeSeqResult("result");
        
        // collect the names
        if (Conditionsequence != null && Conditionsequence.length > 0)
        {
            // The array is sized to the result, one name per node.
            temps = new String[Conditionsequence.length];
            for (int i = 0;  i<Conditionsequence.length; i++)
            {
                // Only the name of each node is kept.
                temps[i] = Conditionsequence[i].Name;
            }
        }
		// null or a filled array.
		return temps;
    }

//-------------------------------------------------------------------------------------------------------
// Get the Commands list from the server
//-------------------------------------------------------------------------------------------------------    
  public String[] getCommandListFromServer()
    {
        // Returns command names from the server in server order, or null on failure or an empty
        // result.
        String[] 		temps = null;
        XNode[] 		Conditionsequence = null;

		
		ENOVIAppCommand getListOfConditionsCmd;

		// Only the command name differs from the condition list fetch.
		getListOfConditionsCmd = ENOVAppCommandFactory.createCommand("EDL_GetListOfCommands");

        // execute the command against the CEF server
        boolean commandExecuted = getListOfConditionsCmd.execute();

        if (!commandExecuted) {
            // fatal error, message already logged
            VpmUtilities.displayVPMErrorDialog(getListOfConditionsCmd.getMessages());
            // Failure shows an error dialog and returns null.
            return null;
        }
        
        // retrieve the result
        Conditionsequence 	= getListOfConditionsCmd.getXNodeSeqResult("result");
        
        // collect the names
        if (Conditionsequence != null && Conditionsequence.length > 0)
        {
            // The array is sized to the result, one name per node.
            temps = new String[Conditionsequence.length];
            for (int i = 0;  i<Conditionsequence.length; i++)
            {
                // Only the name of each node is kept.
                temps[i] = Conditionsequence[i].Name;
            }
        }
		// The returned array is also stored as ListOfCommandTypes by
		// getAllComponentListsFromServer.
		return temps;
    }
//-------------------------------------------------------------------------------------------------------
// Get the list of Condition Late Types from the server
//-------------------------------------------------------------------------------------------------------    
  public String[] getListCondLateTypesFromServer()
    {
        // Returns the condition late type names from the server, or null on failure or an empty
        // result.
        String[] 		temps = null;
        XNode[] 		Conditionsequence = null;

		
		ENOVIAppCommand getListOfConditionsCmd;

		// Only the command name differs from the condition list fetch.
		getListOfConditionsCmd = ENOVAppCommandFactory.createCommand("EDL_GetListOfConditionLateTypes");

        // execute the command against the CEF server
        boolean commandExecuted = getListOfConditionsCmd.execute();

        if (!commandExecuted) {
            // fatal error, message already logged
            VpmUtilities.displayVPMErrorDialog(getListOfConditionsCmd.getMessages());
            // Failure shows an error dialog and returns null.
            return null;
        }
        
        // retrieve the result
        Conditionsequence 	= getListOfConditionsCmd.getXNodeSeqResult("result");
        
        // collect the names
        if (Conditionsequence != null && Conditionsequence.length > 0)
        {
            // The array is sized to the result, one name per node.
            temps = new String[Conditionsequence.length];
            for (int i = 0;  i<Conditionsequence.length; i++)
            {
                // Only the name of each node is kept.
                temps[i] = Conditionsequence[i].Name;
            }
        }
		// The result is stored in ListOfConditionTypes by getAllComponentListsFromServer.
		return temps;
    }
  
  
//-------------------------------------------------------------------------------------------------------
//	Lifecycle Transitions
//-------------------------------------------------------------------------------------------------------    
	public String[] GetLifecycleTransitions(XNode [] CESESelections)
	      {
			// Returns the transition names for the selected nodes; unlike the other list getters,
			// a missing result gives an empty array and only a failed command gives null.
			CATStringList Lifecycletransitions = null;
			
			ENOVIAppCommand getListOfConditionsCmd;

			// The selections are passed through as Param0 without any checks.
			getListOfConditionsCmd = ENOVAppCommandFactory.createCommand("EDL_GetLifecycleTransitions");

	        getListOfConditionsCmd.setXNodeSeqParameter("Param0",CESESelections);

			// execute the command against the CEF server
			   boolean commandExecuted = getListOfConditionsCmd.execute();

		   // A failed command shows an error dialog and returns null.
		   if (!commandExecuted) {
            // fatal error, message already logged
			   VpmUtilities.displayVPMErrorDialog(getListOfConditionsCmd.getMessages());
            return null;
		        }
			// The empty array returned on the two no-result paths below.
			String[] temps = new String[0];
			try {
				// The result is read as a string list; a missing result definition is printed and
				// turned into an empty array.
				Lifecycletransitions = getListOfConditionsCmd.getStringListResult("result");
			} catch (ENOVNoSuchDefinitionException e) {
				e.printStackTrace();
				return temps;
			}

			// retrieve the result
			if (Lifecycletransitions == null) {
				// A run with no result list traces the fact and returns the empty array.
				LifecycleModelTrace.println("EDL_GetLifecycleTransitions returns no result from server!");
				return temps;
			} else {
				// The array is presized to the list, so toArray fills it in place; for example a
				// list of 3 names gives a 3-element array in list order.
				temps = new String[Lifecycletransitions.size()];
				temps = (String[])Lifecycletransitions.toArray(temps);
				return temps;
			}
			
	      }

//-------------------------------------------------------------------------------------------------------
//	Lifecycle Transition function which calls the EDL server function
//-------------------------------------------------------------------------------------------------------    
	public boolean ApplyLifecycleTransitions(String FromLifecycleName, String ToLifecycleName)
	      {			 
			// Asks the server to move from one lifecycle to another; true means only that the
			// command ran.
			ENOVIAppCommand getListOfConditionsCmd;

			getListOfConditionsCmd = ENOVAppCommandFactory.createCommand("EDL_ApplyLifecycleTransitions");

			 // pass the input parameters to the ENOVIAppCommand object
	        try {
	        	// Both names go in as string parameters; a parameter that is already defined
	        	// raises the exception below.
	        	getListOfConditionsCmd.setParameter("Param0", FromLifecycleName);
	        	getListOfConditionsCmd.setParameter("Param1", ToLifecycleName);
			} catch (ENOVDefinitionAlreadyExistsException e) {

				// The exception is traced and printed, and false is returned before the command is
				// executed.
				LifecycleModelTrace.println(e.getMessage());
				e.printStackTrace();
				return false;
			}

			// execute the command against the CEF server
			   boolean commandExecuted = getListOfConditionsCmd.execute();

		   // A failed command shows the server messages and returns false.
		   if (!commandExecuted) {
			   VpmUtilities.displayVPMErrorDialog(getListOfConditionsCmd.getMessages());	// fatal error, message already logged
	            return false;
		        }

			// No result is read from the command.
			return true;
	      }
	
//-------------------------------------------------------------------------------------------------------
// Get all component list from server
//-------------------------------------------------------------------------------------------------------    

    public void getAllComponentListsFromServer()
    {
        // The four fetches run in this order; each failure shows its own error dialog and sets
        // only its own array to null, while the others still update.
        ListOfConditions = getConditionListFromServer() ;
		ListOfOperations = getOperationListFromServer();
		ListOfCommands	 = getCommandListFromServer();
		ListOfConditionTypes = getListCondLateTypesFromServer();
		// ListOfCommandTypes becomes the same array object as ListOfCommands, with no separate
		// fetch.
		ListOfCommandTypes = ListOfCommands;
    }

    
//-------------------------------------------------------------------------------------------------------
// Get or add a LifecycleGraph in the list to be deleted
//-------------------------------------------------------------------------------------------------------    
    
    public LifecycleGraph getDelLifecycle(String name)
    {
        // The lookup result is also stored in the graph field; with a null name the lookup is
        // skipped and the graph from the previous lookup is returned.
        if(name != null)
            graph = (LifecycleGraph) delLifecycle.get((Object)name);
        return graph;
    }
    
    public void putDelLifecycle(String name, LifecycleGraph graph)
    {
        // Hashtable rejects null keys and values with a NullPointerException, and putting the same
        // name again replaces the earlier graph.
        delLifecycle.put((Object)name,(Object)graph);
    }
  
    //-------------------------------------------------------------------------------------------------------
    
    
    // the tree structure
    public EnovigatorNode getTree() {
        // Returns the invisible root, or null before any tree has been set.
        return lifecycle_;
    }

//-------------------------------------------------------------------------------------------------------
// Get a Lifecycle Graph from the server
//-------------------------------------------------------------------------------------------------------    
    
    public LifecycleGraph getLifecycleByNameFromServer(String lifecycleName)
    {
        // Fetches one lifecycle by name and builds a graph from the first result node, but only if
        // that node carries the same name.
        LifecycleGraph 	lifecycleGraph = null;
        XNode[] 	nodeseq = null;
        XNode 		owner = null;
		XNode[] 	nameSeq = null;

        LifecycleGraph  templifecyclegraph;
        
        // The name must not be null, since length() is called on it; an empty name traces and
        // returns null.
        if (lifecycleName.length() > 0)
        {
        	LifecycleModelTrace.println("[LifecycleModel] The lifecycle to be retrieved is " + lifecycleName);
        	
            // nameSeq is used to pass the name to the server
            nameSeq = new XNode[1];
            // The name goes in as a one-element sequence of childless XNodes typed LifecycleGraph,
            // the same request doesLifecycleExist sends.
            nameSeq[0] = new XNode(lifecycleName,"LifecycleGraph",new Node[0]);
            // Trace only; the Name is the string just passed in.
            if (nameSeq[0].Name != null){
            	LifecycleModelTrace.println("[LifecycleModel] *** nameSeq[0].Name=" + nameSeq[0].Name);
            }


            ENOVIAppCommand getLifecycleGraphInstanceCmd;

            // The same instance command is used by doesLifecycleExist, which calls it without
            // showing a dialog on failure.
            getLifecycleGraphInstanceCmd = ENOVAppCommandFactory.createCommand("EDL_GetLifecycleInstance");

            // set the input parameters
            getLifecycleGraphInstanceCmd.setXNodeSeqParameter("Param0",nameSeq);
            
            // execute the command against the CEF server
            boolean commandExecuted = getLifecycleGraphInstanceCmd.execute();

            // Failure shows the server messages and returns null.
            if (!commandExecuted) {
                // fatal error, message already logged
                VpmUtilities.displayVPMErrorDialog(getLifecycleGraphInstanceCmd.getMessages());
                return null;
            }
            
            // retrieve the result
            nodeseq = getLifecycleGraphInstanceCmd.getXNodeSeqResult("result");
            
            // Decompose the results
            	for(int i=0; nodeseq != null && i < nodeseq.length; i++ ) {
            		// Every returned node is traced and dumped before the first one is checked.
            		LifecycleModelTrace.println("VRO: Dumping XNodes from getLifecycleByNameFromServer");                        
            		VpmUtilities.dumpXNode(nodeseq[i]);
           		}
            

            // An exact match on the first node's name is required; for example asking for "A" when
            // the server answers with node "B" returns null without an error.
            if (nodeseq != null && nodeseq.length > 0 && nodeseq[0] != null && lifecycleName.equals(nodeseq[0].Name))
            {
                // make a new lifecycle from the first result node

                owner = new XNode();
                // The first result node itself becomes the source of the graph, replacing the
                // XNode created on the line above.
                owner = nodeseq[0];
                LifecycleModelTrace.println("[LifecycleModel] Retrieving lifecycle instance SUCCESSFUL");
                

                    // The graph is built from the whole owner node, including its children.
                    templifecyclegraph = new LifecycleGraph(owner);
                    lifecycleGraph = templifecyclegraph;

            }
        }
        else
		{
        	// Reached only for an empty name.
        	LifecycleModelTrace.println("[LifecycleModel] No lifecycle name");
			return null;
		}
        // null when the server result was missing, empty or named differently.
        return lifecycleGraph;
    }
//-------------------------------------------------------------------------------------------------------
// Does the lifecycle name exist already in the server?
//-------------------------------------------------------------------------------------------------------    
        
    private boolean doesLifecycleExist(String lifecycleName)
    {
        // Answers whether the server returns a lifecycle with exactly this name; save calls it for
        // lifecycles of modification type 1.
        XNode[] 	nodeseq = null;
        XNode[] 	nameSeq = null;

        
        // A null or all-blank name is treated as not existing without asking the server.
        if (lifecycleName == null || lifecycleName.trim().length() == 0)
            return false;
            
        // nameSeq is used to pass the name to the server
        nameSeq = new XNode[1];
        // Same one-element name request as getLifecycleByNameFromServer.
        nameSeq[0] = new XNode(lifecycleName,"LifecycleGraph",new Node[0]);


        ENOVIAppCommand getLifecycleGraphInstanceCmd;

        // Reuses the instance command; no lifecycle graph is built here.
        getLifecycleGraphInstanceCmd = ENOVAppCommandFactory.createCommand("EDL_GetLifecycleInstance");

        // set the input parameters
        getLifecycleGraphInstanceCmd.setXNodeSeqParameter("Param0",nameSeq);


        // execute the command against the CEF server
        if (getLifecycleGraphInstanceCmd.execute() == false) {
            // A failed command counts as not existing and shows no dialog, so save goes on with
            // the lifecycle in that case.
            return false;
        } 

        // retrieve the result
        nodeseq = getLifecycleGraphInstanceCmd.getXNodeSeqResult("result");

        
        // Decompose the results
        if (nodeseq != null && nodeseq.length > 0)
        {
            // Exact, case-sensitive match on the first result node only; any other result means
            // not existing.
            if (nodeseq[0] != null && lifecycleName.equals(nodeseq[0].Name))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    
    // Listener stuff
    
    private EventListenerList listenerList = new EventListenerList();
    private boolean update = false;
    
    /**
     * Listeners are kept in a Swing EventListenerList under the LifecycleTreeEventListener class
     * key.
     */
    public void addLifecycleTreeEventListener(LifecycleTreeEventListener l) {
        listenerList.add(LifecycleTreeEventListener.class, l);
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeLifecycleTreeEventListener(LifecycleTreeEventListener l) {
        listenerList.remove(LifecycleTreeEventListener.class, l);
    }

    protected void fireLifecycleTreeActionPerformed(LifecycleTreeEvent event) {
        // The array holds class and listener pairs, so even indexes are classes and the next odd
        // index is the listener.
        Object[] listeners = listenerList.getListenerList();

        // Walks the pairs from last to first, so the listener added most recently is notified
        // first; for 3 listeners the index goes 4, 2, 0.
        for (int i = listeners.length-2; i>=0; i-=2) {
            // Only entries registered under the lifecycle listener class are notified.
            if (listeners[i] == LifecycleTreeEventListener.class) {
                ((LifecycleTreeEventListener)listeners[i+1]).lifecycleTreeActionPerformed(event);
            }
        }
    }
    
    /**
     * Root of the current tree, shaped as an invisible node with the labelled root as child 0;
     * read without locking by every method except setTree.
     */
    private EnovigatorNode lifecycle_ = null;
    
    //******* PRIVATE METHODS
    private EnovigatorNode constructTree(XNode[] nodeList) {
        // Builds the tree from server nodes: one LifecycleNode per named node under a labelled
        // root, then wraps that root in an invisible node.
        EnovigatorNode tmpRoot = null;
        EnovigatorNode rootForAll = null;
        String newnamelookup = null;



        
        // créer un rootForAll node et le node lifecycle et dedans toutes les node
        tmpRoot = new LifecycleNode(VpmCorbaNode.createNode(EnoviaLanguage.LifecycleRB.getString("lifeCyclesNodeLabel"),"TREE_ROOT"));

        
        // rootForAll and tmpRoot point to the same labelled root node.
        rootForAll = tmpRoot;
        // The count is traced before the null check below.
        LifecycleModelTrace.println("[LifecycleModel] Number of lifecycles received from server = " + nodeList.length);

        // A null list returns the labelled root itself, not wrapped in the invisible node.
        if (nodeList == null)
            return tmpRoot;

        // Loop through the lifecycle list returned from the server

        for (int i=0; i<nodeList.length; i++) {
        	// Every entry is traced before the name check that may skip it.
        	LifecycleModelTrace.println("[LifecycleModel] Processing lifecycle: " + nodeList[i].Name);

            // safer
            if (nodeList[i].Name == null || nodeList[i].Name.equals("")) {continue;}
            // An exception while building one node is logged, and that lifecycle is left out while
            // the loop goes on with the next.
            try {
                LifecycleNode tmpNode = null;

                // When set, this label would replace the server name as the node's display name.
                if (newnamelookup != null) {
                    // The server XNode is stored in the node along with the display name.
                    tmpNode = new LifecycleNode(VpmCorbaNode.createNode(newnamelookup,"LIFECYCLE_NODE"),nodeList[i], null);
                    LifecycleModelTrace.println("****[LifecycleModel] Setting lifecycle " + nodeList[i].Name+" to " + newnamelookup);
                } 
                else
                {
                // Trace only; the node below is labelled with the server name.
                LifecycleModelTrace.println("****[LifecycleModel] Creating normal lifecycle");

                	// The node is labelled with the server name, typed LIFECYCLE_NODE, and keeps
                	// the server XNode; getGraphByName later matches on this name.
                	tmpNode = new LifecycleNode(VpmCorbaNode.createNode(nodeList[i].Name,"LIFECYCLE_NODE"),nodeList[i], null);
                }
                
                
                // Children are appended in server order, which sets the search order of every
                // lookup.
                rootForAll.add(tmpNode);// for this model, attrach all nodes to the tmpRoot node

                
            } catch (Exception e) {
                e.printStackTrace(System.err);
                EnovLogger.exception(this, e);
            }
        }
        // The invisible wrapper becomes the tree root, so the labelled root is its child 0, the
        // child every lookup reads.
        LifecycleNode invisibleNode = new LifecycleNode(VpmCorbaNode.createNode("FakeNode","INVISIBLE_NODE"));
        invisibleNode.add(tmpRoot);
        return invisibleNode;
    }

//-------------------------------------------------------------------------------------------------------

    private EnovigatorNode constructInitTree() {
        // Builds the placeholder tree: an invisible root, the labelled root, and one placeholder
        // child carrying the same label.
        EnovigatorNode tmpRoot = null;

        LifecycleModelTrace.println("[LifecycleModel] Constructing initial empty tree");

        // créer un rootForAll node et le node lifecycle et dedans toutes les node
        tmpRoot = new LifecycleNode(VpmCorbaNode.createNode(EnoviaLanguage.LifecycleRB.getString("lifeCyclesNodeLabel"),"TREE_ROOT"));
        // The placeholder is typed Dummy_Node_Type and is built without a server XNode.
        EnovigatorNode emptyNode = new LifecycleNode(VpmCorbaNode.createNode(EnoviaLanguage.LifecycleRB.getString("lifeCyclesNodeLabel"),"Dummy_Node_Type"));
         

        // The labelled root gets one child, so it is not a leaf and the lookups scan that single
        // placeholder.
        tmpRoot.add(emptyNode);
        LifecycleNode invisibleNode = new LifecycleNode(VpmCorbaNode.createNode("FakeNode","INVISIBLE_NODE"));
        invisibleNode.add(tmpRoot);
        // Same wrapper shape as constructTree, so the lookups find child 0 in both trees.
        return invisibleNode;
    }

    
    
//-------------------------------------------------------------------------------------------------------
// Lifecycle name instead of XNode 
//-------------------------------------------------------------------------------------------------------      

    public EnovigatorNode constructTree(String[] nodeList) {

        // Public variant that builds the tree from plain names; the nodes carry no server XNode,
        // only a label and the LIFECYCLE_NODE type.
        EnovigatorNode tmpRoot = null;
        EnovigatorNode rootForAll = null;
        String newnamelookup = null;




        
        
        // créer un rootForAll node et le node lifecycle et dedans toutes les node
        tmpRoot = new LifecycleNode(VpmCorbaNode.createNode(EnoviaLanguage.LifecycleRB.getString("lifeCyclesNodeLabel"),"TREE_ROOT"));

        
        rootForAll = tmpRoot;
        // A null list returns the bare labelled root without the invisible wrapper, as the XNode
        // overload does.
        if (nodeList == null)
            return tmpRoot;
        LifecycleModelTrace.println("[LifecycleModel] Number of lifecycles received from server = " + nodeList.length);

        // Loop through the lifecycle list returned from the server

        for (int i=0; i<nodeList.length; i++) {
        	// Entries are not checked for null or empty names here, unlike the XNode overload.
        	LifecycleModelTrace.println("[LifecycleModel] Processing lifecycle: " + nodeList[i]);

            // A missing resource resets the replacement name; any other exception is logged, and
            // that name is left out while the loop goes on.
            try {
                LifecycleNode tmpNode = null;

                if (newnamelookup != null) {
                    // The replacement label is used in place of the given name when it is set.
                    tmpNode = new LifecycleNode(VpmCorbaNode.createNode(newnamelookup,"LIFECYCLE_NODE"), null, null);
                    LifecycleModelTrace.println("****[LifecycleModel] Createing lifecycle with new name " + newnamelookup);

                } 
                else
                {
                	// Nodes are labelled with the given name and hold null for the server XNode.
                	tmpNode = new LifecycleNode(VpmCorbaNode.createNode(nodeList[i],"LIFECYCLE_NODE"), null, null);
                }
                
                // Names are appended in array order.
                rootForAll.add(tmpNode);// for this model, attrach all nodes to the tmpRoot node

                
            } catch (MissingResourceException mre) {
                // Clears the replacement label so later entries fall back to their own names.
                newnamelookup = null;
            } catch (Exception e) {
                e.printStackTrace(System.err);
                EnovLogger.exception(this, e);
            }
        }
        // Same wrapper as the other builders, giving the same tree shape.
        LifecycleNode invisibleNode = new LifecycleNode(VpmCorbaNode.createNode("FakeNode","INVISIBLE_NODE"));
        invisibleNode.add(tmpRoot);
        return invisibleNode;
    } 

//-------------------------------------------------------------------------------------------------------    
    public XNode getXNode(byte[] CATID){

    	// Fetches one XNode by its CATID bytes; returns null on a failed command or any exception.
    	LifecycleModelTrace.println("Entering LifecycleModel::getXNode");
        ENOVIAppCommand command = null;
        XNode		result = null;
        try {

            command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            // The bytes are wrapped in a CATOctetList as Param0, and Param1 is set to an empty
            // string.
            command.setParameter("Param0", new CATOctetList(CATID) );
            command.setParameter("Param1", "");
            if (command.execute()) {
                // The result is read under the name "Result", with a capital R, unlike the
                // "result" used by the other commands here.
                result = command.getXNodeResult("Result");
            } else {
                // A failed command shows the server messages, and null is returned.
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
        } catch (Exception exception) {
            // Exceptions, including parameter definition errors, are printed and turn into a null
            // result.
            exception.printStackTrace();
        }
        // null unless the command ran and returned an XNode.
        return result;
    }    
    
//-------------------------------------------------------------------------------------------------------    
    public static void printXNodeSeq(XNode[] xseq, String title)
    {

		// This is for trace only ... no need to execute it if not active
    	if ( !LifecycleModelTrace.getActive() ) {return;}

        // Dumps name, type, children and attribute values of each XNode to the trace; the early
        // return above skips all of it when tracing is off.
        XNode       xn;
        String      value1 = null;
        Node        np = null;
        
        // The title is printed even for a null or empty sequence.
        LifecycleModelTrace.println(title);
        if (xseq == null || xseq.length == 0)
            return;
        for(int i=0; i<xseq.length; i++){
            xn = xseq[i];
            // null entries in the sequence are skipped.
            if (xn != null)
            {
            	LifecycleModelTrace.println("XNode Name-------->"+ xn.Name);
            	LifecycleModelTrace.println("XNode Type-------->"+ xn.Type);

                // For each child node the name, type, level and UUID are printed, and the UUID
                // length when it is present.
                for(int k=0; k<xn.Nodes.length; k++) {
                    np = xn.Nodes[k];
                    LifecycleModelTrace.println("-----------name-------->"+ np.Name);
                    LifecycleModelTrace.println("-----------type-------->"+ np.Type);
                    LifecycleModelTrace.println("-----------level------->"+ np.Level);
                    LifecycleModelTrace.println("-----------uuid-------->"+ np.UUID);
                    if (np.UUID != null) {
                        LifecycleModelTrace.println("-----------uuid length-------->"+ np.UUID.length);
                       }
                    // These empty arrays are replaced right away by the node's own lists.
                    ProductAttribute[] nodeTypeAttributes = new ProductAttribute[0];
                    ProductAttribute[] contextAttributes = new ProductAttribute[0];

                    // Only the node type attributes are printed; the context properties are read
                    // but not printed.
                    nodeTypeAttributes = np.AttributeList;
                    contextAttributes = np.ContextPropertiesList;

                    ProductAttribute product_att = new ProductAttribute();
                    
                    // Each attribute is printed as "[ name ] = value" over a print and a println.
                    for ( int j = 0 ; j < nodeTypeAttributes.length; j++ )
                    {
                      product_att = nodeTypeAttributes[j];
                      LifecycleModelTrace.print("[ "+product_att.Name+" ] = ");
                      Any  anyValue = product_att.Value;

                      String str = null;
    		          // Values that are not strings raise BAD_OPERATION in the conversion and
    		          // print a placeholder text instead.
    		          try {
                              str = VpmUtilities.convertAnyToString(anyValue);
                              // Surrounding whitespace is removed before printing.
                              str=str.trim();
                          }
    		          catch(BAD_OPERATION e)
        		          { str = new String("Not a valid String value"); }
                          
                          value1 = str;

                          LifecycleModelTrace.println(value1);

                    }           
                }
            }
        }
    }

        /**
         * Defaults to false, so save converts graphs unless setModifyFlag(true) was called first.
         */
        private boolean modifyFlag = false;    // if true: update the existing XNodes rather than converting the graphs
        /**
         * Maps lifecycle names to graphs queued for deletion; Hashtable is synchronized and does
         * not accept null keys or values.
         */
        private Hashtable delLifecycle = new Hashtable();
        /**
         * Holds the graph from the latest getDelLifecycle lookup with a non-null name.
         */
        private LifecycleGraph graph = null;


        /**
         * One trace channel named LifecycleModel, shared by the model, its worker and the static
         * printXNodeSeq.
         */
        static private Trace LifecycleModelTrace = Trace.getInstance("LifecycleModel");
          
}
