package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 *  The implementation of WIModel for CWAction.
 */
public class WIModel extends VpmModel implements Runnable,
		ResultsGenerator {

	/**
	 * Get the types table in Hash Form
         * @return  Hashtable of type names key value pairs.
	 */
	public Hashtable gettypesTable() { return typesTable; }

	/**
	 * Get the createdWINode
         * @return WITreeNode ref to the created node.
	 */
	public static WITreeNode getcreatedWINode() { return createdWINode; }
	
	
	/**
	 * Fields
	 */
	private String serverHost = null;
	private String markerServer = null;
	private EventListenerList listenerList = null;
	private Hashtable typesTable = null;
	private Trace WIModelTrace = Trace.getInstance("ActionModel");
	private final int OKLEV = 0;
	private final int CONFLEV = 1;
	private final int WARNLEV = 2;
	private final int ERRORLEV = 3;
	private AffObjTransCodes affobjtranscodes = null;
	private boolean affobjtransitionresult = false;
	private boolean isaffobjsim = false;
	private boolean affobjsimresult = false;
	private ContextTableModel contextModel = new ContextTableModel(this);
	private String message = null;
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	private boolean isDirty = false;
	private boolean isOK = true;
	private boolean refreshOK = true;
	private String MOD_ON_AO = "MOD_ON_AO";
	private static WITreeNode createdWINode = null;
	private final int SPLITNO = 0;
	private final int SPLITNEW = 1;
	private final int SPLITEXIST = 2;
	
	//Strings used locally
	private String exportfailMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail");
	private String clearline = "                                                                      ";
	private String exportsuccessMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported");
	ICATlet catlet = null;
	

        /**
         * Constructor
         */
	public WIModel(String s, String s1) {

		// s1 is passed to the base class and also kept as serverHost.
		super(s, s1);
		serverHost = s1;
		listenerList = new EventListenerList();
	}

	/**
	 * setrefreshOK - sets the refreshOK flag.
	 */
	public void setrefreshOK(boolean b) { refreshOK = b; }
	
	/**
	 * setIsDirty - sets the dirty flag.
	 */
	public void setIsDirty(boolean b) { isDirty = b; }
		
	/**
	 * isDirty - query to see if the object has been changed
	 * @return boolean true if yes.
	 */
	public boolean isDirty() { return isDirty; }
		
	
	/**
	 * Call the ECW_Create Method
	 */
	public void createActionDerivative(WITreeNode[] witreenodes) {
		// Sends every given node to the server as one ECW_Create call, then rebuilds the first
		// returned node and announces it to listeners. The dirty flag is set on every path,
		// including a failed or thrown server call.
		WIModelTrace.println(
			"++++++++++  WIModel:  createActionDerivative  ++++++++++", 5);
		Object obj = null;
		XNode myXNode=null;
		XNode anXNode[]=null;

		anXNode = new XNode[witreenodes.length];

		for (int j = 0; j < witreenodes.length; j++) {
		  XNode tmpXNode;
		  //convert this node into an EnovXNode
		  tmpXNode = (XNode) new EnovXNode(witreenodes[j]).xnode.clone();
		  tmpXNode.Type="ENOVIA_AFLAction";
                  anXNode[j] = tmpXNode;
		}
		Utilities.DumpXnodeSeq(anXNode, " XNodeSeq for sending to the model createActionDerivative");
		
		WIModelTrace.println( "WIModel.createActionDerivative():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, 
				 EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaving")) );

                CommonSupport.showWaitingCursor();
           
		try{
		  WIModelTrace.println( "\n##### WIModel.createActionDerivative():  server call managerRef.Create");
		  long oldtime = System.currentTimeMillis();
		  // Starts at the error level, so a failed execute or a missing "result" value reaches
		  // checkForError as an error rather than as OK.
		  int sCode = ERRORLEV;
		  // Set Command Param
		  ENOVIAppCommand enovCmdCreate = ENOVAppCommandFactory.createCommand("ECW_Create");
		  enovCmdCreate.setXNodeSeqParameter("Param0", anXNode);

		  boolean result1 = enovCmdCreate.execute();
		  ENOVIMessage[] messages = new ENOVIMessage[0];
		  messages = enovCmdCreate.getMessages();
		  if (result1) {
			try {
			  sCode = enovCmdCreate.getIntResult("result");
			  // The request array is replaced by the server's answer, so index 0 below refers to
			  // what the server returned.
			  anXNode = enovCmdCreate.getXNodeSeqResult("Param0");
			}catch(ENOVNoSuchDefinitionException n){
			  System.out.println( n.getMessage() );
			  n.printStackTrace();
			}
		  }else{
			System.out.println( "ECW_Create: error at server" );
		  }

		  long iTime = System.currentTimeMillis() - oldtime;
		  WIModelTrace.println(
			"SERVER CALL COMPLETED IN " + iTime + 
			": The error level is " + sCode);
		  if(checkForError(sCode, messages)){ 
			myXNode = (XNode) anXNode[0].clone();
			// The static createdWINode holds the new node only while the WIAdded event is
			// dispatched. Listeners can read it through getcreatedWINode during that call; it is
			// null again afterwards.
			createdWINode = new WITreeNode(myXNode.Nodes[0]);
			WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
			// Environment is copied from the returned XNode only when the node lacks it, so a
			// value the server already put in the node is kept.
			if (createdWINode.getAttr("Environment")==null){
			   createdWINode.addNewAttribute("Environment",
            	                             myXNode.Environment);
			}
			WIModelTrace.println( "WIModel.createActionDerivative():  firing WIStatusEvent", 4);
			Utilities.DumpXnodeSeq(anXNode, "XNodeSeq returned from server");
			WIModelTrace.println("WIModel.createActionDerivative():  firing WIAdded", 4);
	                fireWIAdded(new WIAddedEvent(this, anXNode));
			// Reset after dispatch so a later caller never sees a node from an earlier create.
			createdWINode= null;
			fireWIStatus(new WIStatusEvent(this,
						EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
		  } else {
		    fireWIStatus(new WIStatusEvent(this, 
					 EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
		    System.out.println("WIModel:  An Error was encountered in createActionDerivative()"
					+ ": processing has ended!");
		  }
		} catch (Exception e) {
		  CommonSupport.sendNonAckMessage(1,
						  "CORBA Exception in WIModel.createActionDerivative()");
		} finally{
		
		  // Runs whether the call succeeded, failed or threw.
		  isDirty = true;
		  CommonSupport.hideWaitingCursor();
		}
	}


	/**
	 * Call the ECW_UpdateCWObjects Method
	 */
	public void updateGeneric(WITreeNode[] witreenodes,boolean rowEdit,WITreeNode witreenode2) {
		// Sends all nodes to ECW_UpdateCWObjects, but only the first returned node is applied
		// locally. With rowEdit false it also replaces the first input node and fires
		// WIDataUpdated. In every success case witreenode2 receives the result.
		WIModelTrace.println(
			"++++++++++  WIModel:  updateGeneric  ++++++++++", 5);
		Object obj = null;
		XNode anXNode[]=null;

		anXNode = new XNode[witreenodes.length];
		for (int j = 0; j < witreenodes.length; j++) {
		  XNode tmpXNode;
		  //convert this node into an EnovXNode
		  tmpXNode = (XNode) new EnovXNode(witreenodes[j]).xnode.clone();
		  tmpXNode.Type="ENOVIA_AFLAction";
		  anXNode[j] = tmpXNode;
		  // Check if Title is Empty..If so return immediately
		  ProductAttribute productattribute =  witreenodes[j].getAttr("V_name");
		  // Any node whose V_name converts to "" stops the whole update before the server is
		  // contacted. Then no status event is fired, the waiting cursor is never shown, and
		  // isDirty is left unchanged.
		  if(VpmUtilities.convertAnyToString(productattribute.Value).equals("") ||
			 VpmUtilities.convertAnyToString(productattribute.Value) == null){
			  CommonSupport.sendNonAckMessage(1, 
							  EnoviaLanguage.WorkItemsRB.getString("ActionEmptyMsg"));
			return;
		  }
		}
		Utilities.DumpXnodeSeq(anXNode, " XNodeSeq for sending to the model updateGeneric");
		WIModelTrace.println( "WIModel.updateGeneric():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, 
				 EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdating")));
		
		CommonSupport.showWaitingCursor();
		try{
		  WIModelTrace.println( "\n##### WIModel.updateGeneric:  server call managerRef.Update");
		  long oldtime = System.currentTimeMillis();
		  int sCode = ERRORLEV;
		  ENOVIAppCommand enovCmdUpdate = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
		  enovCmdUpdate.setXNodeSeqParameter("Param0", anXNode);
		  boolean result1 = enovCmdUpdate.execute();
		  ENOVIMessage[] messages = new ENOVIMessage[0];
		  messages = enovCmdUpdate.getMessages();

		  if(result1){
			try{
			  sCode = enovCmdUpdate.getIntResult("result"); 
			  anXNode = enovCmdUpdate.getXNodeSeqResult("Param0");
			}catch(ENOVNoSuchDefinitionException n){
			  System.out.println( n.getMessage() );
			  n.printStackTrace();
			}
		  }else{
			System.out.println( "ECW_UpdateCWObjects: error at server" );
		  }
		
		  // anXNode now holds the server's answer, so xNodeSeq[0] is the first updated node, not
		  // the one that was sent.
		  if(checkForError(sCode, messages)){ 
			XNode xNodeSeq[] = anXNode;
			WIModelTrace.println( "WIModel.updateGeneric:  firing WIStatusEvent", 4);
			fireWIStatus(new WIStatusEvent(this,
                              EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdated")));
			XNode myXNode = (XNode) xNodeSeq[0].clone();
			Utilities.DumpXnode(myXNode,"Result got back from server",0);
			if (!rowEdit){
			   witreenodes[0].setNode(myXNode.Nodes[0]);
			   WIModelTrace.println( "WIModel.updateGeneric:  firing WIDataUpdated", 4);
			   WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
			   if (witreenodes[0].getAttr("Environment")==null){
				witreenodes[0].addNewAttribute("Environment",
            	                             		myXNode.Environment);
			   }
			   fireWIDataUpdated(new WIDataUpdateEvent(this, witreenodes[0]));
			}
			// Applied even when rowEdit is true, so this node always mirrors the server result
			// after a successful update.
			witreenode2.setNode(myXNode.Nodes[0]);
		  } else { 
			System.out.println("WIModel:  An Error was encountered in updateGeneric()"
					+ ": processing has ended!");
		  }
		} catch (Exception e) {
		  CommonSupport.sendNonAckMessage(1,
						  "CORBA Exception in WIModel.updateGeneric()");
		} finally { 
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	}


   /**
     * Call the ECW_UpdateCWObjects Method with the parent node added
     */
    public void updateGenericNew(WITreeNode[] witreenodes,  WITreeNode parentwitreenode,
      boolean rowEdit, WITreeNode actionwitreenode, WITreeNode actionNewWITreeNode) {
        // Like updateGeneric, but the parent node is added to each request entry. There is no
        // empty-title check. The first returned node goes either to the first input node and
        // actionNewWITreeNode (rowEdit false) or to actionwitreenode (rowEdit true).
        WIModelTrace.println(
            "++++++++++  WIModel:  updateGenericNew  ++++++++++", 5);
        Object obj = null;
        XNode myXNode = null;
        XNode anXNode[] = null;

         Node result_node = null;
        EnovXNode myEnovXNode;

        anXNode = new XNode[witreenodes.length];
        for (int j = 0; j < witreenodes.length; j++) {
          myEnovXNode = new EnovXNode(witreenodes[j]);

          //add the parent node to the XNode

          myEnovXNode.add(parentwitreenode);
          // The parent is added before cloning so that the clone sent to the server already
          // contains it.
          XNode tmpXNode = (XNode) myEnovXNode.xnode.clone();
          tmpXNode.Type="ENOVIA_AFLAction";
          anXNode[j] = tmpXNode;
        }
        Utilities.DumpXnodeSeq(anXNode, " XNodeSeq for sending to the model updateGenericNew");
        WIModelTrace.println( "WIModel.updateGenericNew():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this,
                 EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdating")));

        CommonSupport.showWaitingCursor();
        try{
          WIModelTrace.println( "\n##### WIModel.updateGenericNew:  server call managerRef.Update");
          long oldtime = System.currentTimeMillis();
          int sCode = ERRORLEV;
          ENOVIAppCommand enovCmdCreate = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
          enovCmdCreate.setXNodeSeqParameter("Param0", anXNode);

          boolean result1 = enovCmdCreate.execute();
          ENOVIMessage[] messages = new ENOVIMessage[0];
          messages = enovCmdCreate.getMessages();
          if (result1) {
            try {
              sCode = enovCmdCreate.getIntResult("result");
              anXNode = enovCmdCreate.getXNodeSeqResult("Param0");
            }catch(ENOVNoSuchDefinitionException n){
              System.out.println( n.getMessage() );
              n.printStackTrace();
            }
          }else{
            System.out.println( "ECW_Create: error at server" );
          }

          long iTime = System.currentTimeMillis() - oldtime;
          WIModelTrace.println(
                    "SERVER CALL COMPLETED IN " + iTime + ": The error level is " + sCode);
          if (checkForError(sCode, messages)) {
            WIModelTrace.println( "WIModel.updateGenericNew:  firing WIStatusEvent", 4);
            fireWIStatus(new WIStatusEvent(this,
                          EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdated")));
            myXNode = (XNode) anXNode[0].clone();
             // Get swapped node
            result_node = myXNode.Nodes[0];
            Utilities.DumpXnode(myXNode,"Result got back from server",0);
            if (!rowEdit){
              // Swap WITreeNode with the updated node
              witreenodes[0].setNode(result_node);
              // Update the related action node
	      actionNewWITreeNode.setNode(result_node);
              WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
              if (witreenodes[0].getAttr("Environment")==null){
                   witreenodes[0].addNewAttribute("Environment",
                                                 myXNode.Environment);
              }
              WIModelTrace.println( "WIModel.updateGenericNew:  firing WIDataUpdated", 4);
              fireWIDataUpdated(new WIDataUpdateEvent(this, witreenodes[0]));
            } else {
              //if the update is invoked from SheetView, take the result
              //returned by the server
              System.out.println("WIModel: Sheet View Row Edited");
              actionwitreenode.setNode(myXNode.Nodes[0]);
            }
          } else {
            System.out.println("WIModel:  An Error was encountered in updateGenericNew()"+
                               ": processing has ended!");
          }
        } catch (Exception e) {
          CommonSupport.sendNonAckMessage(1,
                          "CORBA Exception in WIModel.updateGenericNew()");
        } finally {
         isDirty = true;
         CommonSupport.hideWaitingCursor();
        }
    }


	/**
	 * Call the ECW_Delete Method
	 */
	public Vector deleteActionDerivative(WITreeNode[] witreenodes) {
		// Requires at least two entries, because index 1 is read directly. Index 1 is the node
		// whose deletion is reported, and the one whose linked actions may also be removed. The
		// returned Vector is empty unless the server level is above CONFLEV.
		WIModelTrace.println(
			"++++++++++  WIModel:  deleteActionDerivative  ++++++++++", 5);
		String lNodeVal= null;
		if(witreenodes[1] != null){
		   lNodeVal = witreenodes[1].getStringValue("X_delete_linked_actions");
		}
		// Linked actions are removed only when the attribute is exactly the string "true"; null or
		// any other value leaves them alone.
		boolean delAction = "true".equals(lNodeVal);
		WITreeNode allLinks = null;
		if(witreenodes[1] != null){
		  allLinks = witreenodes[1].getProperRoot("WI_LINK_ROOT");
		}
		WITreeNode[] WILinkedNodes = null;
		// WILinkedNodes is sized from the link root and filled below, but it is only read inside
		// this block.
		if(allLinks != null)
		  WILinkedNodes = new WITreeNode[allLinks.getChildCount()];
		if(delAction){
		  Enumeration preEnum1=(Enumeration) allLinks.children();
		  int i = 0;
		  while (preEnum1.hasMoreElements()) {
                    WILinkedNodes[i] = (WITreeNode) (preEnum1.nextElement());
                    i++; }
		}
	
		Object obj = null;
		XNode anXNode[] = null;
		anXNode = new XNode[witreenodes.length];
		for (int j = 0; j < witreenodes.length; j++) {
		  XNode tmpXNode;
		  //convert this node into an EnovXNode
		  tmpXNode = (XNode) new EnovXNode(witreenodes[j]).xnode.clone();
		  tmpXNode.Type="ENOVIA_AFLAction";
		  anXNode[j] = tmpXNode;
		}
		Utilities.DumpXnodeSeq(anXNode, " XNodeSeq for sending to the model deleteActionDerivative");

		Vector returnMessages = new Vector();
		WIModelTrace.println( "WIModel.deleteActionDerivative():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this,
                 EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));


		CommonSupport.showWaitingCursor();
		try{
		  WIModelTrace.println( "\n##### WIModel.deleteActionDerivative():  server call managerRef.Delete");
		  long oldtime = System.currentTimeMillis();
		  int sCode = ERRORLEV;
                  ENOVIAppCommand enovCmdCreate = ENOVAppCommandFactory.createCommand("ECW_Delete");
                  enovCmdCreate.setXNodeSeqParameter("Param0", anXNode);

		  boolean result1 = enovCmdCreate.execute();
		  ENOVIMessage[] messages = new ENOVIMessage[0];
		  messages = enovCmdCreate.getMessages();
		  if (result1) {
			try {
			  sCode = enovCmdCreate.getIntResult("result");
			}catch(ENOVNoSuchDefinitionException n){
			  System.out.println( n.getMessage() );
			  n.printStackTrace();
			}
		  }else{
			System.out.println("ECW_Delete: error at server");
		  }

		  long iTime = System.currentTimeMillis() - oldtime;
		  WIModelTrace.println( "SERVER CALL COMPLETED IN " + iTime + 
							": The error level is " + sCode);
		  // Messages are packed only for WARNLEV and ERRORLEV (levels 2 and 3). OK and
		  // confirmation levels return an empty Vector.
		  if(sCode > CONFLEV){
			returnMessages = packMessageVector(sCode, messages);
		  }
		  if(checkForError(sCode, messages)){
		    // Sub-actions of the deleted node's parent that share a name with a link child are
		    // reported as deleted before witreenodes[1] itself.
		    if(delAction){
		        WITreeNode deletedActionNode = (WITreeNode) (witreenodes[1].getParent());
		        int childcount=0;
		        if(deletedActionNode != null){
		            childcount =deletedActionNode.getChildCount();
        		 }
        		 // Walks the children from last to first, so listeners that remove a child on the
        		 // event do not shift the indexes still to be visited.
        		 for(int i=childcount-1; i>=0; --i){
			     WITreeNode subActionNode= (WITreeNode) deletedActionNode.getChildAt(i);
                	     for(int j=0, LinkSize=allLinks.getChildCount(); j<LinkSize; ++j){
			    	 WITreeNode tmpNode = (WITreeNode) allLinks.getChildAt(j);
			    	 if(subActionNode.getName().equals(tmpNode.getName())){
					 fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, subActionNode));
				         // Stops at the first matching link, so each sub-action gets at most one
				         // deletion event even if several links share its name.
				         break; 	//we don't delete the node twice
    				 }
			         }
        		}
		    }
		    WIModelTrace.println( "WIModel.deleteActionDerivative():  firing WIStatusEvent", 4);
		     fireWIStatus(new WIStatusEvent(this, 
		     			EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleted"))); 
		     WIModelTrace.println( "WIModel.deleteActionDerivative():  firing WITreeNodeDeleted", 4);
		     // Fired after the status event and after any linked sub-action events.
		     fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, witreenodes[1])); 

		  } else { 
			fireWIStatus(new WIStatusEvent(this, 
			          EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleteFailed")));
			System.out.println("WIModel:  An Error was encountered in deleteActionDerivative()"
			               + ": processing has ended!");
		  }
		} catch (Exception e) {
       		  CommonSupport.sendNonAckMessage(1,
       				  "CORBA Exception in WIModel.deleteActionDerivative()");
       		
		} finally{
       		
		  // Unlike create and update, delete leaves isDirty unchanged.
		  CommonSupport.hideWaitingCursor();
       		
		}
		return returnMessages;
	}
	


   
	/**
	 * Call the ECW_Delete Method for the search nodes.
	 * @return true if the server reported no error.
	 */
	public boolean deleteActionDerivativeforSrch(XNode[] pSearchDelNode) {
		// Deletes nodes that came from a search, so they are already XNodes and need no tree
		// conversion. No status events are fired here; the caller learns the outcome only from the
		// returned flag.
		WIModelTrace.println(
			"++++++++++  WIModel:  deleteActionDerivativeforSrch  ++++++++++", 5);
		boolean returnStatus=false;
		XNode anXNode[] = null;
		anXNode = new XNode[pSearchDelNode.length];
		for (int j = 0; j < pSearchDelNode.length; j++) {
		  XNode tmpXNode;
		  // Each XNode is cloned before its Type is forced, so the caller's array entries keep the
		  // Type they had.
		  tmpXNode = (XNode) pSearchDelNode[j].clone();
		  tmpXNode.Type="ENOVIA_AFLAction";
		  anXNode[j] = tmpXNode;
		}
		Utilities.DumpXnodeSeq(anXNode, 
				       " XNodeSeq for sending to the model deleteActionDerivativeforSrch");

		CommonSupport.showWaitingCursor();
		try{
		  WIModelTrace.println( "\n##### WIModel.deleteActionDerivativeforSrch():  server call managerRef.Delete");
		  long oldtime = System.currentTimeMillis();
		  int sCode = ERRORLEV;
                  ENOVIAppCommand enovCmdCreate = ENOVAppCommandFactory.createCommand("ECW_Delete");
                  enovCmdCreate.setXNodeSeqParameter("Param0", anXNode);

		  boolean result1 = enovCmdCreate.execute();
		  ENOVIMessage[] messages = new ENOVIMessage[0];
		  messages = enovCmdCreate.getMessages();
		  if (result1) {
			try {
			  sCode = enovCmdCreate.getIntResult("result");
			}catch(ENOVNoSuchDefinitionException n){
			  System.out.println( n.getMessage() );
			  n.printStackTrace();
			}
		  }else{
			System.out.println("ECW_Delete: error at server");
		  }

		  long iTime = System.currentTimeMillis() - oldtime;
		  WIModelTrace.println( "SERVER CALL COMPLETED IN " + iTime + 
							": The error level is " + sCode);
		  // True only when checkForError accepts the level and messages. A thrown exception leaves
		  // the result false.
		  if(checkForError(sCode, messages)) returnStatus=true;
		  else System.out.println("WIModel:  An Error was encountered in deleteActionDerivativeforSrch()"+
			               ": processing has ended!");
		} catch (Exception e) {
       		  CommonSupport.sendNonAckMessage(1,
       				  "CORBA Exception in WIModel.deleteActionDerivativeforSrch()");
       		
		} finally{
       		
		  // The waiting cursor is hidden even when the call throws.
		  CommonSupport.hideWaitingCursor();
       		
		}
		return returnStatus;
	}


}
