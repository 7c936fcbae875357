package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import javax.swing.table.TableModel;

/**
 * Data model for the Work Items application.
 */
public class WIModel 
         extends VpmModel
         implements Runnable, ResultsGenerator
{

  private Trace WIModelTrace = Trace.getInstance("ActionModel");
   private ContextTableModel contextModel = new ContextTableModel(this);
  private boolean isOK = true;

  
  private String MOD_ON_AO = "MOD_ON_AO";

	 /**
	  * Sends the configured views to the server (ECW_CWConfiguredViewsAdd)
	  * and fires the added sub objects on success.
	  */
	 public void addConfiguredViews(WITreeNode[] actionNodes)
	 {
	   WIModelTrace.println("++++++++++  WIModel:  addConfiguredViews  ++++++++++", 5);
	    XNode[] sendXNodeSeq = createXNodeSeqforsubobjects(actionNodes);
	    Utilities.DumpXnodeSeq(sendXNodeSeq, " XNodeSeq for sending to the model addConfiguredViews");
	    String[] orderNums = new String[0];

	    isOK = true;
	    
	    CommonSupport.showWaitingCursor();
	
	    WIModelTrace.println("WIModel.addConfiguredViews():  firing WIStatusEvent", 4);
	    this.fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingConfigViews")));
	    try
	    {

	      WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add");
	      long startTime = System.currentTimeMillis();

				// Stays at 3 unless the server returns a result, so a failed execute() or a
				// missing "result" output is reported as an error.
				int errorLevel = 3;
				ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
				
				//INPUTs
				appCmd.setXNodeSeqParameter("Param0", sendXNodeSeq);
				
				boolean appCmdSucceeded =  appCmd.execute();
				
				ENOVIMessage[] messages = new ENOVIMessage[0]; 
				ENOVIMessage[] serverMessages =  appCmd.getMessages();
				
				if(!appCmdSucceeded) {
					
			    System.out.println("ECW_CWConfiguredViewsAdd: error at server");
				} else {
					
			    try {
						
						//OUTPUTs of ECW_CWConfiguredViewsAdd
			    	errorLevel =  appCmd.getIntResult("result");
			    	sendXNodeSeq = appCmd.getXNodeSeqResult("Param0"); 
						
					} catch (ENOVNoSuchDefinitionException e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}
	      // Level 3 is both the starting value and the value kept when execute() fails, so a
	      // failed command always clears isOK before checkForError runs.
	      if (errorLevel == 3 )
	        isOK = false;
	      WIModelTrace.println("SERVER CALL COMPLETED IN " + 
	                           (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);
	      
	      if ( checkForError(errorLevel, serverMessages) )  {       
		      
	        XNode[] returnXNodeSeq = sendXNodeSeq;
	  
	        WIModelTrace.println("WIModel.addConfiguredViews():  firing WIStatusEvent", 4);
	  
	        // Only the first returned XNode is read; its Nodes[0] pairs with actionNodes[0] and
	        // each later entry is a new sub object, so an empty result array makes this throw into
	        // the outer catch.
	        XNode CVnode = (XNode) returnXNodeSeq[0].clone();
	        Utilities.DumpXnode(CVnode, "Result got back from server", 0);
	        
	        // actionNodes must hold at least two nodes: the second tree node takes the server's
	        // version of Nodes[1], which carries identifiers assigned during the add.
	        actionNodes[1].setNode(CVnode.Nodes[1]);
	        
	        WIModelTrace.println("WIModel.addConfiguredViews():  firing WISubObjectAdded with addAssoc", 4);
	        setIsDirty(true);
	                 
	        // Nodes[0] is skipped, so a returned XNode with N nodes yields N - 1 new tree nodes;
	        // for example 4 nodes become 3 WITreeNodes built from Nodes[1..3].
	        int nbNodes= CVnode.Nodes.length - 1;
	        WITreeNode[] newWITreeNodes = new WITreeNode[nbNodes];
	        
	        for (int i = 0; i < nbNodes ;i++){  
	        	
	      	  Node newNode = CVnode.Nodes[i+1];
	            newWITreeNodes[i] = new WITreeNode(newNode);                        
	        }
	        	// The new nodes are fired under actionNodes[0] as parent with the "addAssoc" tag,
	        	// after the model is marked dirty.
	        	this.fireWISubObjectAdded(new WISubObjectAddedEvent(this, 
	                                                                actionNodes[0], newWITreeNodes, "addAssoc"));
	        
	        this.fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedConfigViews")));
	      }
	      else  {	
	      	this.fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddConfigViewsFail")));
	      	System.out.println("WIModel:  An Error was encountered in addConfiguredViews(): processing has ended!");
	      }

	    }
	    catch ( Exception e )
	    {
	      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.addConfiguredViews()");
	    }
	    
	    // Runs after the try block, so the cursor is restored whether the call succeeded, failed
	    // or threw.
	    CommonSupport.hideWaitingCursor();
	  }
  
  /**
   * Asks the server whether the associated object is in the MOD_ON_AO state.
   * @param actionNodes nodes sent to the server, the first one carries the request attribute
   */
	public boolean isModOnAssociatedObject(WITreeNode[] actionNodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  isModOnAssociatedObject  ++++++++++", 5);
    
    WITreeNode CVnode = actionNodes[0];
    // This attribute turns the add command into a query; it is removed again after the call, but
    // only when no exception is thrown before that point, so a failed call leaves it on the node.
    CVnode.addNewAttribute("X_storeEffectivity", "ModOn");

    XNode[] sendXNodeSeq = createXNodeSeqforsubobjects(actionNodes);
    Utilities.DumpXnodeSeq(sendXNodeSeq, " XNodeSeq for sending to the model addConfiguredViews");
    String[] orderNums = new String[0];
    
    isOK = true;
    int errorLevel = 0;
    boolean aoIsMod = false;
		String aoState ="";
    
    CommonSupport.showWaitingCursor();
    
    try
    {
      WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add");
      long startTime = System.currentTimeMillis();

			errorLevel = 3;
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
			
			//INPUTs
			appCmd.setXNodeSeqParameter("Param0", sendXNodeSeq);
			
			boolean appCmdSucceeded =  appCmd.execute();
			
			ENOVIMessage[] messages = new ENOVIMessage[0]; 
			ENOVIMessage[] serverMessages =  appCmd.getMessages();
			
			if(!appCmdSucceeded) {
				
		    System.out.println("ECW_CWConfiguredViewsAdd: error at server");
			} else {
				
		    try {
					
					//OUTPUTs of ECW_CWConfiguredViewsAdd
		    	errorLevel =  appCmd.getIntResult("result");
		    	sendXNodeSeq = appCmd.getXNodeSeqResult("Param0"); 
					
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
      if (errorLevel == 3 )
        isOK = false;

      // The answer travels back in the Name of the first node of the first returned XNode. If
      // execute() failed, sendXNodeSeq is still the request sequence, so the name read here is the
      // one that was sent.
      aoState = sendXNodeSeq[0].Nodes[0].Name;

      CVnode.deleteAttribute("X_storeEffectivity");
      
      WIModelTrace.println("SERVER CALL COMPLETED IN " + 
                           (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);
      
      if ( !checkForError(errorLevel, serverMessages) )  {
        this.fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddConfigViewsFail")));
        System.out.println("WIModel:  An Error was encountered in isModOnAssociatedObject(): processing has ended!");
      }

    }
    catch ( Exception e )
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.addConfiguredViews()");
    }
    
    CommonSupport.hideWaitingCursor();
    
    // aoState stays "" when the call throws before it is assigned, so any exception makes this
    // method return false.
    if (aoState.equals(MOD_ON_AO))    {
      aoIsMod = true;
      System.out.println("ALEX - TRUE isModOnAO (Model) = " + aoState);
    }
    else  {
      aoIsMod = false;
      System.out.println("ALEX - FALSE isModOnAO (Model) = " + aoState);
    }
      
    return aoIsMod;

  }

	/**
	 * actionUUID is overwritten in place with the UUID of a new associated product node and must
	 * be at least as long as that UUID, or arraycopy throws. The method returns true only when the
	 * server answers with MOD_ON_AO, the same test isModOnAssociatedObject uses.
	 */
	public boolean isContextPrcOnAction(byte[] actionUUID, WITreeNode CVnode)  {
		
		WIModelTrace.println("++++++++++  WIModel:  isContextPrcOnAction  ++++++++++", 5);
		
	CVnode.addNewAttribute("X_storeEffectivity", "ContextOn");
	
	//need to add an associated product node
	WITreeNode actionNode = new WITreeNode("ENOVIA_AFLAssociatedProduct");
	
	// Copies the fresh node's UUID into the caller's array, so the caller sees the generated UUID
	// after the call returns.
	System.arraycopy(actionNode.getNode().UUID, 0, actionUUID, 0, actionNode.getNode().UUID.length);
	
	// Sent in this order: the context node carrying the "ContextOn" request attribute first, then
	// the associated product node.
	WITreeNode[] actionNodes = {CVnode, actionNode};
	XNode[] sendXNodeSeq = createXNodeSeqforsubobjects(actionNodes);
	//Reuse this part in the XnodesSeq to hold the action UUID
	sendXNodeSeq[0].Nodes[1].UUID = actionUUID;
	
	Utilities.DumpXnodeSeq(sendXNodeSeq, " XNodeSeq for sending to the model addConfiguredViews");
	String[] orderNums = new String[0];
	
	isOK = true;
	int errorLevel = 0;
	boolean aoIsMod = false;
			String aoState ="";
	
	CommonSupport.showWaitingCursor();
	
	try
	{
	  WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add");
	  long startTime = System.currentTimeMillis();
	
			errorLevel = 3;
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
			
			//INPUTs
			appCmd.setXNodeSeqParameter("Param0", sendXNodeSeq);
			
			boolean appCmdSucceeded =  appCmd.execute();
			
			ENOVIMessage[] messages = new ENOVIMessage[0]; 
			ENOVIMessage[] serverMessages =  appCmd.getMessages();
			
			if(!appCmdSucceeded) {
				
				System.out.println("ECW_CWConfiguredViewsAdd: error at server");
			} else {
				
				try {
					
					//OUTPUTs of ECW_CWConfiguredViewsAdd
					errorLevel =  appCmd.getIntResult("result");
					sendXNodeSeq = appCmd.getXNodeSeqResult("Param0"); 
					
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
	  if (errorLevel == 3 )
	    isOK = false;
	
	  // The answer is read from Nodes[0].Name of the first returned XNode, as in
	  // isModOnAssociatedObject.
	  aoState = sendXNodeSeq[0].Nodes[0].Name;
	
	  // Skipped when an exception is thrown earlier, leaving "ContextOn" on CVnode.
	  CVnode.deleteAttribute("X_storeEffectivity");
	  
	  WIModelTrace.println("SERVER CALL COMPLETED IN " + 
	                       (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);
	  
	  if ( !checkForError(errorLevel, serverMessages) )  {
	    this.fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddConfigViewsFail")));
	    System.out.println("WIModel:  An Error was encountered in isModOnAssociatedObject(): processing has ended!");
	  }
	
		}
		catch ( Exception e )
		{
		  CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.addConfiguredViews()");
		}
	
		CommonSupport.hideWaitingCursor();
	
		if (aoState.equals(MOD_ON_AO))    {
			aoIsMod = true;
			System.out.println("ALEX - TRUE isModOnAO (Model) = " + aoState);
		}
		else  {
			aoIsMod = false;
			System.out.println("ALEX - FALSE isModOnAO (Model) = " + aoState);
		}
	
	return aoIsMod;
	
	}  
	   /**
  * Retrieves the configured views of an action from the server
  * (ECW_CWConfiguredViewsGetAll) and fires them as retrieved sub objects.
  */
 public void getAllConfiguredViews(WITreeNode[] actionNodes)
 {
   WIModelTrace.println("++++++++++  WIModel:  getAllConfiguredViews  ++++++++++", 5);
   XNode[] XNodeSeq = null;

   // Only actionNodes[0] is sent, as a cloned XNode retyped to ENOVIA_AFLAction, so the node held
   // by the caller is not retyped.
   XNodeSeq = new XNode[1];
   EnovXNode conv = new EnovXNode(actionNodes[0]);
   XNode temp = (XNode) conv.xnode.clone();
   temp.Type = "ENOVIA_AFLAction";
   XNodeSeq[0] = temp;

   String[] orderNums = new String[0];

   Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model getAllConfiguredViews");

   WIModelTrace.println("WIModel.getAllConfiguredViews():  firing WIStatusEvent", 4);
   this.fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingConfigViews")));
   
   CommonSupport.showWaitingCursor();
   
   try
   {
     WIModelTrace.println("\n##### WIModel.getAllConfiguredViews():  server call cfgViewRef.GetAll");
     long startTime = System.currentTimeMillis();

		 ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");
		 int errorLevel = 3;
			
			//INPUTs
			appCmd.setXNodeSeqParameter("Param0", XNodeSeq);
			
			
			boolean appCmdSucceeded =  appCmd.execute();
			
			ENOVIMessage[] messages = new ENOVIMessage[0]; 
			ENOVIMessage[] serverMessages =  appCmd.getMessages();
			
			if(!appCmdSucceeded) {
				
					System.out.println("ECW_CWConfiguredViewsGetAll: error at server");
					
		  } else {
					
					try {
								
							//OUTPUTs of ECW_CWConfiguredViewsGetAll
						 errorLevel =  appCmd.getIntResult("result");
							XNodeSeq = appCmd.getXNodeSeqResult("Param0"); 
							
					} catch (ENOVNoSuchDefinitionException e) {
							System.out.println(e.getMessage());
							e.printStackTrace();
					 }
				}
			
			
			
     WIModelTrace.println("SERVER CALL COMPLETED IN " + 
                          (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);
     
     // When execute() fails, XNodeSeq still holds the request, but the error level stays 3, so
     // checkForError decides whether anything is fired.
     if ( checkForError(errorLevel, serverMessages) )  {       
       WIModelTrace.println("WIModel.getAllConfiguredViews():  firing WISubObjectsRetrieved with ENOVIA_AFLAssociatedProduct", 4);
       // The retrieved views are attached under actionNodes[0] with type
       // ENOVIA_AFLAssociatedProduct.
       this.fireWISubObjectsRetrieved(  new WISubObjectsRetrievedEvent(this, XNodeSeq, actionNodes[0], 
           											"ENOVIA_AFLAssociatedProduct"));
     }
     else  {
   		System.out.println("WIModel:  An Error was encountered in getAllConfiguredViews(): processing has ended!");
     }

   }
   catch ( Exception e )
   {
     CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllConfiguredViews()");
   }
   
   CommonSupport.hideWaitingCursor();
 }
  /**
   * Removes the given configured views on the server (ECW_CWConfiguredViewsRemove)
   * and fires a deletion for every node after the first.
   */
 public void removeConfiguredViews(WITreeNode[] nodesToRemove)
 {
   WIModelTrace.println("++++++++++  WIModel:  removeConfiguredViews  ++++++++++", 5);
   XNode[] XNodeSeq = null;
    
   // Every node, including the first, goes to the server inside one XNode with empty strings for
   // its first two constructor arguments.
   int size = nodesToRemove.length;
   Node[] nodeStruct = new Node[size];

   for ( int i=0; i<size; i++ )
     nodeStruct[i] = nodesToRemove[i].getNode();
     
   XNode[] nodes = new XNode[1];
   nodes[0] = new XNode("", "", nodeStruct); 

   XNodeSeq = nodes;

   Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model removeConfiguredViews");

   WIModelTrace.println("WIModel.removeConfiguredViews():  firing WIStatusEvent", 4);
   this.fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));
   
   CommonSupport.showWaitingCursor();
   
   try
   {
     WIModelTrace.println("\n##### WIModel.removeConfiguredViews():  server call cfgViewRef.Remove");

		int errorLevel = 3;
		ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsRemove");
		
		//INPUTs
		appCmd.setXNodeSeqParameter("Param0",XNodeSeq);
		
		boolean appCmdSucceeded =  appCmd.execute();
		
		ENOVIMessage[] messages = new ENOVIMessage[0]; 
		ENOVIMessage[] serverMessages =  appCmd.getMessages();
		
		if(!appCmdSucceeded) {
			
    System.out.println("ECW_CWConfiguredViewsRemove: error at server");
		} else {
			
    try {
			
			//OUTPUTs of ECW_CWConfiguredViewsRemove
    	errorLevel =  appCmd.getIntResult("result");
			
		} catch (ENOVNoSuchDefinitionException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

     WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
     
     if ( checkForError(errorLevel, serverMessages) )  {
       WIModelTrace.println("WIModel.removeConfiguredViews():  firing WIStatusEvent", 4);
       this.fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsConfigViewsDeleted")));

       WIModelTrace.println("WIModel.removeConfiguredViews():  firing WITreeNodeDeleted", 4);
       // The loop starts at 1: nodesToRemove[0] is sent to the server but no deletion event is
       // fired for it. With 3 nodes, 2 deletion events are fired.
       for ( int i=1; i<size; i++ ) 
       {
         this.fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, nodesToRemove[i]));
       }    
     }
     else  {
   		System.out.println("WIModel:  An Error was encountered in removeConfiguredViews(): processing has ended!");
     }
     
   }
   catch ( Exception e )
   {
     CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.removeConfiguredViews()");
   }
   
   CommonSupport.hideWaitingCursor();
 }

/**
* Adds the given contexts on the server (ECW_CWPEContextsAdd).
*/
public void addContext(XNode[] contextNodeSeq)
{
 WIModelTrace.println("++++++++++  WIModel:  addContext  ++++++++++", 5);
	 

 String[] orderNums = new String[0];
 int errorLevel = 0;
 
   
 try
 {
   WIModelTrace.println("\n##### WIModel.addContext():  server call contextRef.Add");
   long startTime = System.currentTimeMillis();
 		
		errorLevel = 3;
		ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd");
		
		//INPUTs
		appCmd.setXNodeSeqParameter("Param0", contextNodeSeq);
		
		boolean appCmdSucceeded =  appCmd.execute();
		
		ENOVIMessage[] messages = new ENOVIMessage[0]; 
		ENOVIMessage[] serverMessages =  appCmd.getMessages();
		
		if(!appCmdSucceeded) {
			
    System.out.println("ECW_CWPEContextsAdd: error at server");
		} else {
			
    try {
			
			//OUTPUTs of ECW_CWPEContextsAdd
    	errorLevel =  appCmd.getIntResult("result");
  		contextNodeSeq = appCmd.getXNodeSeqResult("Param0"); 
			
		} catch (ENOVNoSuchDefinitionException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
   
   WIModelTrace.println("SERVER CALL COMPLETED IN " + 
                        (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);
   
   if ( checkForError(errorLevel, serverMessages) )  {       
     WIModelTrace.println("[WIModel: addContext]");
     // The model is marked dirty only when checkForError accepts the result.
     setIsDirty(true);

   }
   else  {
 	System.out.println("WIModel:  An Error was encountered in addContext(): processing has ended!");
   }

 }
 catch ( Exception e )
 {
   CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.addContext()");
 }
 

}

public   TableModel getContextModel()   {
    return contextModel;
  }
  
  public String getContextName(int row)  {
    // row must be a valid index into contextData, or this throws ArrayIndexOutOfBoundsException.
    return contextModel.contextData[row].getContextName();
  }
  
  public byte[] getContextUUID(int row)  {
    // Reads the UUID of the third node of the packed context, so packCVContext must produce at
    // least three nodes.
    return contextModel.packCVContext(row).Nodes[2].UUID;
  }
/**
 * Retrieves the contexts of an action from the server (ECW_CWPEContextsGetAll).
 * Returns null when the call failed.
 */
public XNode[] getContext(WITreeNode[] actionNodes)
{
  WIModelTrace.println("++++++++++  WIModel:  getContext  ++++++++++", 5);
  XNode[] contexts = null;
  XNode[] XNodeSeq = null;
  

  XNodeSeq = new XNode[1];
  EnovXNode conv = new EnovXNode(actionNodes[0]);
  XNode temp = (XNode) conv.xnode.clone();
  temp.Type = "ENOVIA_AFLAction";
  XNodeSeq[0] = temp;
  
  String[] orderNums = new String[0];
    
  try
  {
    WIModelTrace.println("\n##### WIModel.getContext():  server call contextRef.GetAll");
           
		int errorLevel2 = 3;
		ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsGetAll");
		
		//INPUTs
		appCmd.setXNodeSeqParameter("Param0", XNodeSeq);
		
		boolean appCmdSucceeded =  appCmd.execute();
		
		ENOVIMessage[] messages = new ENOVIMessage[0]; 
		ENOVIMessage[] serverMessages =  appCmd.getMessages();
		
		if(!appCmdSucceeded) {
			
    System.out.println("ECW_CWPEContextsGetAll: error at server");
		} else {
			
    try {
			
			//OUTPUTs of ECW_CWPEContextsGetAll
    	errorLevel2 =  appCmd.getIntResult("result");
			XNodeSeq = appCmd.getXNodeSeqResult("Param0"); 
			
		} catch (ENOVNoSuchDefinitionException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

    WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel2);
    
    if ( checkForError(errorLevel2, serverMessages) )  {  
      WIModelTrace.println("[WIModel: contextRef.GetAll]");
      // contexts is set only on success, so any failure or exception leaves it null.
      contexts = XNodeSeq;
      Utilities.DumpXnodeSeq(contexts, "Just back from server");
              
    }
    else  {
  	System.out.println("WIModel:  An Error was encountered in getContext(): processing has ended!");
    }

  }
  catch ( Exception e )
  {
    CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getContext()");
  }

  return contexts;
}
	  public void setContextCVTable(WICVContext[] nodeData)
	  {
	    contextModel.setCVContexts(nodeData);
	  }
	
	  public void writeContextInfo() {
	      XNode[] contextNodeSeq = null;
	  
	     String[] orderNums = new String[0];
	     int errorLevel = 0;
	     
	     // one server call per context table row
	     for (int contextIndex = 0; contextIndex < contextModel.getRowCount(); contextIndex++) {
	      
	       XNode singleNodeSeq = contextModel.packCVContext(contextIndex);
	       // Each packed row is retyped to ENOVIA_AFLAction before it is sent.
	       singleNodeSeq.Type = "ENOVIA_AFLAction";
	       Utilities.DumpXnode(singleNodeSeq, "Context node going to server", contextIndex);
	
	       contextNodeSeq = new XNode[1];
	       contextNodeSeq[0] = singleNodeSeq;
	
	       try
	       {
	         WIModelTrace.println("\n##### WIModel.getContext():  server call contextRef.GetAll");
	
					errorLevel = 3;
					ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd");
					
					//INPUTs
					appCmd.setXNodeSeqParameter("Param0", contextNodeSeq);
					
					boolean appCmdSucceeded =  appCmd.execute();
					
					ENOVIMessage[] messages = new ENOVIMessage[0]; 
					ENOVIMessage[] serverMessages =  appCmd.getMessages();
					
					if(!appCmdSucceeded) {
						
			    System.out.println("ECW_CWPEContextsAdd: error at server");
					} else {
						
			    try {
						
						//OUTPUTs of ECW_CWPEContextsAdd
			    	errorLevel =  appCmd.getIntResult("result");
			  		// The result replaces the local array only; it is rebuilt on the next pass of
			  		// the loop, so returned data is not kept.
			  		contextNodeSeq = appCmd.getXNodeSeqResult("Param0"); 
						
					} catch (ENOVNoSuchDefinitionException e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}
	
	
	         WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
	 
	         if ( checkForError(errorLevel, serverMessages) )  {  
         	  WIModelTrace.println("[WIModel: Add successful]");
	         }
	         else  {
	
	         	System.out.println("WIModel:  An Error was encountered in getContext(): processing has ended!");
	         }
	
	       }
	       catch ( Exception e )
	       {
	         CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getContext()");
	       }
	      
	     }    
	  }

	  	  public void setContextFor(int index,  XNode cvContextNode) {
	  		  
	  		  contextModel.setContextFor(index, cvContextNode);
	  		  
	  	  }
}
