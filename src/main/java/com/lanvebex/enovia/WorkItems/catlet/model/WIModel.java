package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNodeArray;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.omg.CORBA.IntHolder;

//*********************************************************************************************************************
/**
 *  The implementation of WIModel for CWAction.
 * <P>
 * The WIModel class is the model element of the WorkItems editor. 
 * WIModel implements the Model side of the MVC model.
 * <P>
 * This class is derived from the VpmModel base class.<BR>
 * <P>
 * Data model for the Work Items application.
 * Client-side model for Action work items: it runs "ECW_" server commands, caches the type aliases
 * and passes results on to listeners through WITreeReload, WIAdded and WIStatus events.
 * <P>
 * Client-side model for work items. Each server call is an ENOVIAppCommand built by name, given an
 * XNode sequence in "Param0", and read back through "result" and other named results. Progress and
 * outcomes go to listeners as WIStatusEvent and WITreeNodeDeletedEvent.
 * <P>
 * Client model for work items: each public method wraps one server command, shows the wait cursor
 * around it where it sets one, and turns failures into messages or a null/false result rather than
 * exceptions.
 */
//*********************************************************************************************************************
// ------------------------------
// Interfaces
// ------------------------------
//
// All the interfaces the class WIModel implements
//
// ResultsGenerator. To inform the controller, a new subobject has been found
// Runnable: to call the business cosmos in a thread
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
	// ------------------------------
	// Attributes
	// ------------------------------

	// Std error trace
	/**
	 * The Trace object.
	 * trace used for debug output
	 */
	private Trace WIModelTrace = Trace.getInstance("ActionModel");
	private final int OKLEV = 0;
	private final int CONFLEV = 1;
	private final int WARNLEV = 2;
	private final int ERRORLEV = 3;
	// Used for Affected Objects
	private AffObjTransCodes affobjtranscodes = null;
	private boolean affobjtransitionresult = false;
	private boolean isaffobjsim = false;
	private boolean affobjsimresult = false;
	private ContextTableModel contextModel = new ContextTableModel(this);
	private String message = null;
	/**
	 * Read once when the model is built. showErrorBox uses it to center dialogs, so a later change
	 * of screen size is not picked up.
	 */
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * The dirty flag, set after each save call.
	 */
	private boolean isDirty = false;
	/**
	 * When this is true, firePasteStatus reports a successful paste; when false, it reports a
	 * failed one.
	 * Cleared when a server call ends with error level 3
	 */
	private boolean isOK = true;
	/**
	 * fireRefreshStatus reads this flag and then sets it back to true, so a failure is reported
	 * only once.
	 */
	private boolean refreshOK = true;
	private String MOD_ON_AO = "MOD_ON_AO";
	private static WITreeNode createdWINode = null;
	private final int SPLITNO = 0;
	private final int SPLITNEW = 1;
	private final int SPLITEXIST = 2;
	
	//Strings used locally
	private String exportfailMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail");
	/**
	 * Written to the status bar before an export result so a longer earlier message does not
	 * leave trailing text behind the shorter new one.
	 */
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



    
   
    /**
     * Fills typesTable with each type name and its translated alias. The shared
     * WIConstants.typestable is set only the first time, so a later call refreshes this instance's
     * table and leaves the shared one alone.
     */
    public void getAllTypes()
    {
		WIModelTrace.println("++++++++++  WIModel:  getAllTypes  ++++++++++",5);

		// A new table is made before the call, so after a failed call typesTable is empty and
		// never holds the previous result.
		typesTable = new Hashtable(); 
		Vector tempNodes = new Vector();
        ProductAttribute[] myProductAttribute = new ProductAttribute[0];
		CommonSupport.showWaitingCursor();

        try
		{
			WIModelTrace.println( "\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes" );
			long beforeTime = System.currentTimeMillis();
			
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetAllTypes");
			
			// Starts at 3, so if execute() fails or the result cannot be read, checkForError gets
			// a non-zero level and the result is skipped.
			int err_level = 3;
			try {
				// The same type name is sent by every "ECW_GetAllTypes" call in this class. A
				// duplicate parameter definition is only logged, and the call still goes ahead.
				cmd.setParameter("Param0","ENOVIA_AFLAction");
			} catch (ENOVDefinitionAlreadyExistsException e2) {
				System.out.println( e2.getMessage( ));
				e2.printStackTrace();
			}
			// An empty array is sent under "Param1", and the server fills that same name with the
			// result sequence.
			cmd.setProductAttributeSeqParameter("Param1",myProductAttribute);

			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();

			if (!status)
			{
				System.out.println("ECW_GetAllTypes: error at server");
			}
			else
			{
				try {
					myProductAttribute = cmd.getProductAttributeSeqResult("Param1");
					err_level = cmd.getIntResult("result");
				} catch (ENOVNoSuchDefinitionException e2) {
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}
			}
			
			// The result is used only when checkForError accepts both the level and the server
			// messages. If it does not, myProductAttribute stays the empty array.
			if (checkForError(err_level, messages))
			{
				ProductAttribute[] temp2= myProductAttribute;
				String[] aliasTypes= new String[temp2.length];
			
				for(int i=0;i< temp2.length;i++)
				{
					aliasTypes[i]=VpmUtilities.convertAnyToString(temp2[i].Value);
				}
				
				// Translates the aliases in place, which is why they are copied into a separate
				// array first. The index of each alias still matches the index in temp2.
				VPMNLSUtils.translateAlias(aliasTypes);	
				System.out.println("Translated");
				
				for (int i = 0; i < temp2.length; i++)
				{
					WIModelTrace.println("WIType:  " + i + " " + temp2[i].Name 
									 + " Alias: " + VpmUtilities.convertAnyToString(temp2[i].Value));
					typesTable.put(temp2[i].Name, aliasTypes[i]); 
				}
				if (WIConstants.typestable == null)
					WIConstants.typestable = typesTable;
			}
			else
			{
				System.out.println ("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
			}
		}
		catch (Exception e)
		{
		    CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
		}
		// This runs outside the try, so it is skipped if an Error is thrown rather than an
		// Exception. The other methods here use finally instead.
		CommonSupport.hideWaitingCursor();
    }
    
     /**
      * Returns one display name per type, in server order. The translated alias is used when the
      * raw alias is not empty, otherwise the type name. Returns null when the call or the error
      * check fails.
      */
     public String[] getActionTypes()
     {
    WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++",5);
	// Returns null when an error occurs
	ProductAttribute[] myProductAttribute = new ProductAttribute[0];
	CommonSupport.showWaitingCursor();
    String[] actionTypes = null;

        try
	{
			WIModelTrace.println("\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes" );
			long beforeTime = System.currentTimeMillis();
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetAllTypes");

			int err_level = 3;
			try {
				cmd.setParameter("Param0","ENOVIA_AFLAction");
			} catch (ENOVDefinitionAlreadyExistsException e2) {
				System.out.println( e2.getMessage( ));
				e2.printStackTrace();
			}
			cmd.setProductAttributeSeqParameter("Param1",myProductAttribute);
			
			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();
			
			if (!status)
			{
				System.out.println("ECW_GetAllTypes: error at server");
			}
			else
			{
				try {
					myProductAttribute = cmd.getProductAttributeSeqResult("Param1");
					err_level = cmd.getIntResult("result");
				} catch (ENOVNoSuchDefinitionException e2) {
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}
			}
			String[] aliasTypes= null;

			WIModelTrace.println( "SERVER CALL COMPLETED IN " +  (System.currentTimeMillis()-beforeTime) + ": The error level is "+ err_level);

			if (checkForError(err_level, messages))
			{
				ProductAttribute[] temp2= myProductAttribute;
				 // Allocated only on success, so on failure the caller receives null and never a
				 // partly filled array.
				 actionTypes= new String[temp2.length];

				 aliasTypes= new String[temp2.length];

				for(int i=0;i< temp2.length;i++)
				{
					aliasTypes[i]=VpmUtilities.convertAnyToString(temp2[i].Value);
				}


				VPMNLSUtils.translateAlias(aliasTypes);
						
				for (int i = 0; i < temp2.length; i++)
				{
					
					WIModelTrace.println("WIType:  " + i + " " + temp2[i].Name
									 + " Alias: " + VpmUtilities.convertAnyToString(temp2[i].Value));
					
					// Use the translated alias when one exists, otherwise the type name
					if (!(VpmUtilities.convertAnyToString(temp2[i].Value).equals("")) && (VpmUtilities.convertAnyToString(temp2[i].Value)!=null))
					{
						actionTypes[i] = aliasTypes[i];
					}
					else
					{

						actionTypes[i] = temp2[i].Name;
					}
					
					
				}
				

			}
			else
			{
				System.out.println ("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
			}
		}
		catch (Exception e)
		{
		    CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

        return actionTypes;
    }
    
    /**
     * Like getActionTypes but returns only the raw type names, with no translation. Returns null
     * on failure.
     */
    public String[] getActionTypesNoAliases()
    {

    	WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++",5);
    	// Returns null when an error occurs
    	ProductAttribute[] myProductAttribute = new ProductAttribute[0];
    	CommonSupport.showWaitingCursor();
        String[] actionTypes = null;

            try
    	{
    			WIModelTrace.println("\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes" );
    			long beforeTime = System.currentTimeMillis();
    			
    			ENOVIAppCommand cmd = null;
    			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetAllTypes");
    			int err_level = 3;
    			try {
    				cmd.setParameter("Param0","ENOVIA_AFLAction");
    			} catch (ENOVDefinitionAlreadyExistsException e2) {
    				System.out.println( e2.getMessage( ));
    				e2.printStackTrace();
    			}
    			cmd.setProductAttributeSeqParameter("Param1",myProductAttribute);
    			
    			boolean status = cmd.execute();
    			ENOVIMessage[] messages = new ENOVIMessage[0];;
    			messages = cmd.getMessages();
    			
    			if (!status)
    			{
    				System.out.println("ECW_GetAllTypes: error at server");
    			}
    			else
    			{
    				try {
    					myProductAttribute = cmd.getProductAttributeSeqResult("Param1");
    					err_level = cmd.getIntResult("result");
    				} catch (ENOVNoSuchDefinitionException e2) {
    					System.out.println( e2.getMessage( ));
    					e2.printStackTrace();
    				}
    			}
    			
    			if (checkForError(err_level, messages))
    			{
    				ProductAttribute[] temp2= myProductAttribute;
    				 actionTypes= new String[temp2.length];
    				 
    				for (int i = 0; i < temp2.length; i++)
    				{
    					WIModelTrace.println("WIType:  " + i + " " + temp2[i].Name 
										 + " Alias: " + VpmUtilities.convertAnyToString(temp2[i].Value));
    					
    					actionTypes[i] = temp2[i].Name;
    				}
    				
    				
    			}
    			else
    			{
    				System.out.println ("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
    			}
    		}
    		catch (Exception e)
    		{
    		    CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
    		}
    		finally
    		{
    			CommonSupport.hideWaitingCursor();
    		}

            return actionTypes;
    }
    
    
    /**
     * Queries the Actions under the given parent nodes, adds every returned XNode to myVector and
     * fires a tree reload. On a server error, refreshOK is cleared and myVector is left unchanged.
     */
    public void getQueryList(WITreeNode[] parentAff, Vector myVector)
    {
	WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++",5);
    Object[] args1 = null;
	// createXNodeSeqforsubobjects is expected to return at least one entry. The type is forced on
	// entry 0 before the query is sent.
	XNode[] queryNodes = createXNodeSeqforsubobjects(parentAff);
	queryNodes[0].Type = "ENOVIA_AFLAction";
	Utilities.DumpXnodeSeq(queryNodes," XNodeSeq for sending to the model getQueryList");

		CommonSupport.showWaitingCursor();

        try 
		{
			WIModelTrace.println( "\n##### WIModel.getQueryList():  server call managerRef.GetQueryList" );
			long beforeTime = System.currentTimeMillis();
			
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetQueryList");
			
			
			int err_level = 3;
			
			cmd.setXNodeSeqParameter("Param0",queryNodes);

			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();

			if (!status)
			{
				System.out.println("ECW_GetQueryList: error at server");
			}
			else
			{
				try {
					// The level is read before the node sequence. If that lookup throws,
					// queryNodes stays the request sequence, and the error check decides whether
					// it is used.
					err_level = cmd.getIntResult("result");
					// get output XNodeSeq ..
					queryNodes = cmd.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e2) 
				{	
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}//catch
			}//else

			WIModelTrace.println( "SERVER CALL COMPLETED IN " +  (System.currentTimeMillis()-beforeTime) + ": The error level is "+ err_level);


			if (checkForError(err_level, messages))
			{
				XNode[] WIXNodeSeq = queryNodes;
				
				XNode[] myQuery = WIXNodeSeq;
				
				WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded",4);
				
				int tempNodesSize = myQuery.length;
				System.out.println("Number of Actions found :" + tempNodesSize);
				
					for(int j = 0; j<tempNodesSize; j++ )
					{
					XNode myTempXNode = myQuery[j];
					WIModelTrace.println("MAP::::topNode environment is => " + myTempXNode.Environment);	
					
					myVector.addElement(myTempXNode);
					
					
					
					}
					
				// The event holds the same array that was added to myVector, so listeners and the
				// caller see the same XNodes.
				WITreeReloadEvent event = new WITreeReloadEvent(this, WIXNodeSeq);
						
				event.setArgs(new String[0]);
				fireWITreeReloaded(event);
			}
			else
			{
				WIModelTrace.println ("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
				refreshOK = false;
			}//
			}//try
			catch (Exception e)
			{
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
				return;
			}//catch
			finally
			{
				CommonSupport.hideWaitingCursor();
			}//finally
	
	    }//public void getQueryList(WITreeNode[] parentAff, Vector myVector)
    
   /**
    * Like the two-argument overload, but it first tags parentAff[0] with X_refresh_type. Any value
    * other than "Refresh", null included, becomes "RefreshandSave". The query type on entry 0 is
    * not forced here.
    */
   public void getQueryList(WITreeNode[] parentAff, Vector myVector,String X_refresh_type)
    {
	WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++",5);
	 	int tempNodesSize;

 if("Refresh".equals(X_refresh_type))
	parentAff[0].addNewAttribute("X_refresh_type","Refresh");
   else
	parentAff[0].addNewAttribute("X_refresh_type","RefreshandSave");

    	XNode[] queryNodes = createXNodeSeqforsubobjects(parentAff);
    	Utilities.DumpXnodeSeq(queryNodes," XNodeSeq for sending to the model getQueryList");
	
		CommonSupport.showWaitingCursor();

        try 
		{
			WIModelTrace.println( "\n##### WIModel.getQueryList():  server call managerRef.GetQueryList" );
			long beforeTime = System.currentTimeMillis();
		
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetQueryList");
		
		
			int err_level = 3;
		
			cmd.setXNodeSeqParameter("Param0",queryNodes);

			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();

			if (!status)
			{
				System.out.println("ECW_GetQueryList: error at server");
			}
			else
			{
				try {
					err_level = cmd.getIntResult("result");
					// get output XNodeSeq ..
					queryNodes = cmd.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e2) 
				{	
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}//catch
			}//else

			WIModelTrace.println( "SERVER CALL COMPLETED IN " +  (System.currentTimeMillis()-beforeTime) + ": The error level is "+ err_level);


			if (checkForError(err_level, messages))
			{
				XNode[] WIXNodeSeq = queryNodes;
				
				XNode[] myQuery = WIXNodeSeq;

				WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded",4);
	
				tempNodesSize = myQuery.length;
				System.out.println("Number of Actions found :" + tempNodesSize);
	
				for(int j = 0; j<tempNodesSize; j++ )
				{
					XNode myTempXNode = myQuery[j];
					WIModelTrace.println("MAP::::topNode environment is => " + myTempXNode.Environment);	
			
					myVector.addElement(myTempXNode);
					
				} //for
			
				WITreeReloadEvent event = new WITreeReloadEvent(this, myQuery);
						
				event.setArgs(new String[0]);
				fireWITreeReloaded(event);
		}
		else
		{
			WIModelTrace.println ("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
			refreshOK = false;
		}//
		}//try
		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
			return;
		}//catch
		finally
		{
			CommonSupport.hideWaitingCursor();
		}//finally
	
	}//public void getQueryList(WITreeNode[] parentAff, Vector myVector, String X_refresh_type)

 

    
    /**
     * WIV holds the Action at index 0 followed by its subobjects. When flag is true the Action is
     * created on the server first. When it is false, the local node 0 is used as the parent.
     */
    public void saveWISplit(Vector WIV, boolean flag)
	{
    	
		WIModelTrace.println("++++++++++  WIModel:  saveWISplit  ++++++++++",5);
		WIModelTrace.println("Size of the node "+WIV.size());
		//if flag=true, the Action is created on the server
		Vector xl = new Vector();
		String[] SL = new String[0];
		boolean savingFailed = false;
		WIModelTrace.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
			if (WIModelTrace.getActive())
			{
				for (int ee=0;ee< WIV.size();ee++)
				{
				WITreeNode ww = (WITreeNode)WIV.elementAt(ee);
				ww.dump();
				}
			}
		 WIModelTrace.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");

		final WITreeNode myNodes = new WITreeNode("ENOVIA_AFLAction");
		// Only element 0, the Action, is sent. An empty WIV throws here before any server call.
		XNode[] queryNodes =createXNodeSeq((WITreeNode)WIV.elementAt(0));
		if (flag)
		{
		
		
			try 
		{
			WIModelTrace.println( "\n##### WIModel.saveWISplit:  server call managerRef.Create" );
			
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_Create");
			
			
			int err_level = 3;
			
			cmd.setXNodeSeqParameter("Param0",queryNodes);

			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();

			if (!status)
			{
				System.out.println("ECW_Create: error at server");
			}
			else
			{
				try {
					err_level = cmd.getIntResult("result");
					// get output XNodeSeq ..
					queryNodes = cmd.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e2) 
				{	
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}//catch
			}//else

			WIModelTrace.println( "WIModel.saveWISplit: SERVER CALL COMPLETE: The error level is "+ err_level);


			if (checkForError(err_level, messages))
			{
					XNode[] myQuery = queryNodes;
					// Only the first returned XNode and its first child node become the parent
					// node for the subobjects.
					XNode zque = (XNode) myQuery[0].clone(); //this gets 0th entry
					myNodes.setNode(zque.Nodes[0]);
					WIModelTrace.println("MAP::::myXNode environment is => " + zque.Environment);
					// The Environment attribute is added only when the node does not already carry
					// one.
					if(myNodes.getAttr("Environment") == null)
						myNodes.addNewAttribute("Environment",zque.Environment);
					WIModelTrace.println("WIModel:  p.dump start",5);
					myNodes.dump();
					WIModelTrace.println("WIModel:  p.dump end",5);
					fireWIAdded(new WIAddedEvent(this, myQuery));
					fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
				
			}// if err okay from previous method
	        else
	        {
		        // On a create failure, savingFailed makes the method skip the subobjects, so they
		        // are never saved without a created parent.
		        fireCopyFlagReset(true);
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
				WIModelTrace.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
				savingFailed = true;
			}

			}//try
			catch (Exception e)
			{
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveWIVer()");
				
			}
			finally 
			{ 
				// The model is marked dirty after every create attempt, whether it worked or
				// failed.
				isDirty = true; 
				CommonSupport.hideWaitingCursor();
			}
		}//if flag=true
		else
		{
			XNode zque = (XNode) queryNodes[0].clone(); //this gets 0th entry
			myNodes.setNode(zque.Nodes[0]);
			WIModelTrace.println("MAP::::myXNode environment is => " + zque.Environment);
			if(myNodes.getAttr("Environment") == null)
				myNodes.addNewAttribute("Environment",zque.Environment);
			WIModelTrace.println("WIModel:  p.dump start",5);
			myNodes.dump();
			WIModelTrace.println("WIModel:  p.dump end",5);
		
		}

		if(!savingFailed)
		{
			 WIModelTrace.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");

			WITreeNodeArray mysplitNodes = new WITreeNodeArray(0);
			// Starts at 1 to skip the Action itself. Only nodes that Utilities.isaKindofAff
			// accepts are split.
			for(int aa=1;aa<WIV.size();aa++)
			{
				final WITreeNode pn = (WITreeNode)WIV.elementAt(aa);
				if(Utilities.isaKindofAff(pn))
				{
					mysplitNodes.add(pn);
				}
			}

			if(mysplitNodes.getLength()>0)
			{
				WIModelTrace.println("Calling saveAffObj with Split!",5);
				//myNodes is now the Action and parent for the attributes.
				splitAffObj(myNodes,mysplitNodes.getArray(), flag);
			}
			WIModelTrace.println("<<<<<<<Finished making the subobjects>>>>>>>>");
			
		}//End of savingFailed
	}



    protected void splitAffObj(WITreeNode config, WITreeNode[] products, boolean isNew) {
            WIModelTrace.println("++++++++++  WIModel:  splitAffObj()  ++++++++++", 5);
            Vector cfgfunctionV = new Vector();
            String[] functionRefs = new String[0];
            // One slot per product plus a final slot for the ENOVIA_AFLAction node; for 3 products
            // the array has 4 entries and the action sits at index 3.
            XNode[] mynodes = new XNode[products.length + 1];// +1 for the ENOVIA_AFLAction node
            WITreeNode returnedConfig = null;
            WITreeNode[] returnedFunctions = null;
    	    int errorLevel = 0;

            try {
                CommonSupport.showWaitingCursor();

                // ARRANGE THE NODES FOR ECW_CWAffectedObjectsSplit
                for (int i=0; i< products.length; i++) {
                   WITreeNode[] cfgfunctionPair = new WITreeNode[2];
                   cfgfunctionPair[0] = config;
                   cfgfunctionPair[1] = products[i];
                   mynodes[i] = createXNodeforsubobjects(cfgfunctionPair);
                 }

                // create the ENOVIA_AFLAction node
                WITreeNode action = new WITreeNode("ENOVIA_AFLAction");
                // Starts as NOTDONE so the server can answer in this attribute; the value REQ read
                // back later means the split needs user confirmation.
                action.addNewAttribute("X_CCWARN", "NOTDONE");
                if (isNew)
                   action.addNewAttribute("X_ISNEW_TARGET_ACTION", "TRUE");
                else
                   action.addNewAttribute("X_ISNEW_TARGET_ACTION", "FALSE");

                WITreeNode[] actionArr = {action};
                mynodes[products.length] = createXNodeforsubobjects(actionArr);


    			if (WIModelTrace.getActive()) {
    			   System.out.println("\nWIModel.splitAffObj():  THE NODES GOING TO THE SERVER ARE:");
    			   dumpXNodeSeq(mynodes);
    			}

                 // call the server
                WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");
            	ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
            	// Error level is preset to 3 so that a failed execute, or a missing result, is
            	// treated as an error by checkForError unless the server reports otherwise.
            	errorLevel = 3;
            	appCommand.setXNodeSeqParameter("Param0", mynodes);
                boolean cmdStatus = appCommand.execute();
                ENOVIMessage[] messages = new ENOVIMessage[0];

                messages = appCommand.getMessages();
                if (!cmdStatus) {
                  System.out.println("ECW_CWAffectedObjectsAdd: error at server");
                }
                else {
                  try {
                     errorLevel = ((Integer) appCommand.getIntResult("result")).intValue();
                     // On success the sequence is replaced by the server's copy; on failure the
                     // locally built nodes stay in place and are what gets inspected next.
                     mynodes = appCommand.getXNodeSeqResult("Param0");
                  }
                  catch (ENOVNoSuchDefinitionException me) { System.out.println(me.getMessage()); me.printStackTrace(); }
                }

                XNode[] returnedNodes = mynodes;

                WIModelTrace.println("splitAffObj: 1st SERVER CALL COMPLETE: The error level is "+ errorLevel);

            	// get the value of the X_CCWARN attr from the ENOVIA_AFLAction node
            	int knt = returnedNodes.length;
            	// The action node was placed last in the sequence, so the CC flag is read from the
            	// last returned node's first attribute; this relies on the server keeping that
            	// order and that attribute position.
            	String ccInfo = VpmUtilities.convertAnyToString(returnedNodes[knt - 1].Nodes[0].AttributeList[0].Value);
            	WIModelTrace.println("splitAffObj: CC message is "+ ccInfo);

            	// call the confirmSplit method to confirm the split
            	if (ccInfo.equals("REQ")) {
            	    boolean isSplitOK = confirmSplit();

            	    if (isSplitOK) {
                		// Setting the flag to OK in the returned nodes tells the server, on the
                		// second call, that the user accepted the split.
                		returnedNodes[knt - 1].Nodes[0].AttributeList[0].Value = VpmUtilities.convertStringToAny("OK");

            			// call the server to do the actual split of the affected objects
                        WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");
            			appCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
            			// Param1 selects the split mode from isNew; the first call sends no
            			// Param1.
            			if (isNew)
                            appCommand.setParameter("Param1", "SPLITNEW");
            			else
                           	appCommand.setParameter("Param1", "SPLITEXIST");

                	    // initialize error level
                        errorLevel = 3;
            			// The second call resends the nodes the server returned, not the
            			// originals, so any server-filled values carry over.
            			appCommand.setXNodeSeqParameter("Param0", returnedNodes);
                        cmdStatus = appCommand.execute();
                        // Messages are replaced by those of the second call, so the error check
                        // below sees only the latest call's messages.
                        messages = appCommand.getMessages();

                        if (!cmdStatus) {
                            System.out.println("ECW_CWAffectedObjectsAdd: error at server");
                        }
                        else {
                            try {
                                errorLevel = ((Integer) appCommand.getIntResult("result")).intValue();
                                returnedNodes = appCommand.getXNodeSeqResult("Param0");
                            }
                            catch (ENOVNoSuchDefinitionException me) { System.out.println(me.getMessage()); me.printStackTrace(); }
                        }
                        mynodes = returnedNodes;
                        WIModelTrace.println("splitAffObj: SERVER CALL COMPLETE: The error level is "+ errorLevel);
                    }
            	    else {
                 	// Declining is not an error: the level is reset to 0 so checkForError passes,
                 	// and the success status is still fired.
                 	errorLevel = 0;
            	    }
            	}

            	// continue on and check for errors
            	if (checkForError(errorLevel, messages)) {
                        // SUCCESSFUL SPLIT OPERATION
      			    //  fire status that split/save ran successfully
        			this.fireWIStatus(new WIStatusEvent(this,
                                EnoviaLanguage.WorkItemsRB.getString("SplitSuccessful")));

                    if (WIModelTrace.getActive()) {
        			   WIModelTrace.println("\nWIModel.splitAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
        			   dumpXNodeSeq(mynodes);
        			}

            	} else {
                        // ERROR ENCOUNTERED IN SPLIT/SAVE OPERATION
            	        // fire status that split/save did not run successfully
            	        this.fireWIStatus(new WIStatusEvent(this,
                            EnoviaLanguage.WorkItemsRB.getString("Splitfailed")));
                WIModelTrace.println("WIModel:  An Error was encountered in splitAffObj(): processing has ended!");
                // Returns early, but the finally block below still marks the model dirty and
                // restores the cursor.
                return;
            	}

        } catch (Exception e) {
            CommonSupport.sendNonAckMessage ( 1,"CORBA Exception in WIModel.splitAffObj()");
        } finally {
            // Runs on every exit path, including success, the early error return and any
            // exception.
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }




    /**
     * This method displays the query message for a confirmation of the split.
     *
     */
     private boolean confirmSplit() {
        WIModelTrace.println("++++++++++  splitAffObj:  confirmSplit  ++++++++++");

        // localized button labels
        String [] strButtons  = {  EnoviaLanguage.WorkItemsRB.getString("confirmSplitAnyWay"),  // YES   - Split Affected objects anyway
                                   EnoviaLanguage.WorkItemsRB.getString("confirmSplitCancel")   // NO    -  Don't Split the Affected objects
        };
        String strMainLabel=EnoviaLanguage.WorkItemsRB.getString("confirmSplit");


        int response = CATJOvalButtonPane.createCATJOvalButtonPanel(
                CommonSupport.getMainFrame(),
                strButtons,
                1,
                2,
                -1,
                strMainLabel,
                BaseLanguage.getWidgetsString("Messages_Warning"),
                null);

    	// Response 0 is the first label (split anyway); every other value declines.
    	switch (response){
        case 0:
                return true;
        case 1:
                return false;

        default:
                return false;
        }
    }




 	/**
 	 * The first element of wiV is the work item to create; the remaining elements are subobjects
 	 * sorted and saved under it after creation. wiV must be non-empty.
 	 */
 	public void saveWICopy(Vector wiV) {
 	    WIModelTrace.println("++++++++++  WIModel:  saveWICopy  ++++++++++", 5);



	    System.out.println("Size of the node "+wiV.size());

	    Vector cfgfunctionV = new Vector();
	    String[] functionRefs = new String[0];

	    System.out.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
	    for(int ii=0;ii<wiV.size();ii++)
	    	((WITreeNode)wiV.elementAt(ii)).dump();
	    System.out.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");
	    WITreeNode wi = (WITreeNode)wiV.elementAt(0);
	    System.out.println("WIModel:  WINode.dump start");
	    wi.dump();
	    Vector returnedV = null;

			WITreeNode action = new WITreeNode("ENOVIA_AFLAction");
			XNode[] returnedNodes = null;

			try {
			    // Only the first element is sent to ECW_CWCreate; subobjects are handled
			    // separately after the create succeeds.
			    XNode[] mynodes = createXNodeSeq((WITreeNode)wiV.elementAt(0));

			    WIModelTrace.println("\n##### WIModel.saveWICopy:  server call managerRef.Create");

                ENOVIMessage[] messages = new ENOVIMessage[0];
        		int errorLevel = 3;
        		boolean cmdStatus = true;

        	    ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_Create");
        	    appCommand.setXNodeSeqParameter("Param0", mynodes);

                cmdStatus = appCommand.execute();
                messages = appCommand.getMessages();

                if (!cmdStatus) {
                    System.out.println("ECW_Create: error at server");
                }
                else {
                    try {
                        errorLevel = ((Integer) appCommand.getIntResult("result")).intValue();
                        mynodes = appCommand.getXNodeSeqResult("Param0");
                    }
                	catch (ENOVNoSuchDefinitionException me) { System.out.println(me.getMessage()); me.printStackTrace(); }
                }

                returnedNodes = mynodes;

			    WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+ errorLevel);

				if (checkForError(errorLevel, messages)) {
				    // The first returned node is cloned and its first sub-node becomes the action
				    // that later parents the subobjects.
				    XNode myXNode = (XNode)returnedNodes[0].clone();
				    action.setNode(myXNode.Nodes[0]);
				    WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
				    // Environment is only added if the returned node did not already carry it, so
				    // an existing value is kept.
				    if( action.getAttr("Environment")==null) action.addNewAttribute("Environment", myXNode.Environment );
				    WIModelTrace.println("WIModel:  p.dump start", 5);
				    action.dump();
				    WIModelTrace.println("WIModel:  p.dump end", 5);
				    this.fireWIAdded(new WIAddedEvent(this, returnedNodes));
				    this.fireWIStatus(new WIStatusEvent(this,
	                        EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));


				} else {
				        // On a failed create the copy flag is reset and the method returns before
				        // any subobject is saved.
				        fireCopyFlagReset(true);
				        this.fireWIStatus(new WIStatusEvent(this,
				                EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
					System.out.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
				    return;
				}
			} catch (Exception e) {
		        CommonSupport.sendNonAckMessage ( 1,"CORBA Exception in WIModel.saveWIVer()");
		    } finally {
                isDirty = true;
                CommonSupport.hideWaitingCursor();
            }
					

	    // Subobjects are saved even when the create threw an exception, since the catch does not
	    // return; action then still holds an unsaved node.
	    System.out.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");

	    WITreeNodeArray linkVector = new WITreeNodeArray(0);
	    WITreeNodeArray affVector = new WITreeNodeArray(0);
	    WITreeNodeArray attachNodesArr = new WITreeNodeArray(0);
	    WITreeNodeArray assocNodesArr = new WITreeNodeArray(0);

	    WITreeNode tempNode = null;

	    // sort the subobjects into links, affected objects, attachments and associated products
	    for (int i = 1; i < wiV.size(); i++) {
	        tempNode = (WITreeNode)wiV.elementAt(i);

	        // Links are checked separately, not in the else chain, so a node matching both link
	        // and affected-object tests lands in both lists.
	        if (Utilities.isaKindofLnk(tempNode)) {
	           WIModelTrace.println("Adding Links!", 5);
	           linkVector.add(tempNode);
	        }

	        if (Utilities.isaKindofAff(tempNode))
	           affVector.add(tempNode);

	        else if (tempNode.getType().equals("ENOVIA_AFLAffected_Object"))
	        	affVector.add(tempNode);

	        else if (tempNode.getType().equals("ENOVIA_AFLAttachement"))
	        	attachNodesArr.add(tempNode);
	        
	        else if (tempNode.getType().equals("ENOVIA_AFLAssociatedProduct"))
	        	assocNodesArr.add(tempNode);
	     }

        // now save the collected subobjects under the new action
        if (linkVector.getLength() > 0) {
        	System.out.println("Saving Links!");
            this.saveLinks(action, linkVector.getArray());
        }

        if (affVector.getLength() > 0) {
            // isNew is true because the parent action was just created, which suppresses the
            // per-parent sub-object event in these helpers.
            this.saveAffObj(action, affVector.getArray(), true);
        }

        if (assocNodesArr.getLength() > 0) {
            this.saveAssoc(action, assocNodesArr.getArray(), true);
        }
        
        if (attachNodesArr.getLength() > 0) {
            this.saveAttach(action, attachNodesArr.getArray(), true);
        }
	    System.out.println("<<<<<<<Finished making the subobjects>>>>>>>>");
	}
	
	/**
	 * Defaults isNew to false, treating the parent as an existing work item.
	 */
	public void saveAssoc(WITreeNode wiNode, WITreeNode[] assocNodes){
		saveAssoc(wiNode,assocNodes,false);
	}

    /**
     * Adds the given associated products to the work item through
     * ECW_CWConfiguredViewsAdd.
     *
     * @param wiNode      the parent work item node
     * @param assocNodes  the associated product nodes
     * @param isNew       whether the parent is being newly created
     */
    protected void saveAssoc(WITreeNode wiNode, WITreeNode[] assocNodes, boolean isNew) {
           WIModelTrace.println("++++++++++  WIModel:  saveAssoc()  ++++++++++", 5);
           WITreeNode returnedGroup = new WITreeNode("ENOVIA_AFLAction");
           int errorLevel = 0;
           Vector cfgfunctionV = new Vector();
           String[] functionRefs = new String[0];
           // One node per associated product; an empty array still goes to the server.
           XNode[] mynodes = new XNode[assocNodes.length];
           WITreeNode returnedConfig = null;
           WITreeNode[] returnedFunctions = null;

       try {
            CommonSupport.showWaitingCursor();
           // ARRANGE THE NODES FOR ECW_CWConfiguredViewsAdd
           for (int i = 0; i < assocNodes.length; i++) {
                WITreeNode[] configFunctionPair = new WITreeNode[2];
                configFunctionPair[0] = wiNode;
                configFunctionPair[1] = assocNodes[i];


                // reference the associated object by its UUID
                configFunctionPair[1].getNode().Ref = assocNodes[i].getNode().UUID;


                mynodes[i] = createXNodeforsubobjects(configFunctionPair);
           }


           if (WIModelTrace.getActive()) {
            System.out.println("\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
            dumpXNodeSeq(mynodes);
           }

          // call the server
          WIModelTrace.println("\n##### WIModel:  saveAssoc():  server call cfgViewRef.Add");
          ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
          // Preset to 3 so a failed execute or missing result counts as an error.
          errorLevel = 3;
          appCommand.setXNodeSeqParameter("Param0", mynodes);
          boolean cmdStatus = appCommand.execute();
          ENOVIMessage[] messages = new ENOVIMessage[0];

          messages = appCommand.getMessages();
          if (!cmdStatus) {
            System.out.println("ECW_CWConfiguredViewsAdd: error at server");
          }
          else {
            try {
                errorLevel = ((Integer) appCommand.getIntResult("result")).intValue();
                mynodes = appCommand.getXNodeSeqResult("Param0");
            }
            catch (ENOVNoSuchDefinitionException me) { System.out.println(me.getMessage()); me.printStackTrace(); }
          }

          WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+ errorLevel);
          if (checkForError(errorLevel, messages)) {
               this.fireResultStatus(true);
               XNode[] returnedNodes = mynodes;

            if (WIModelTrace.getActive()) {
                System.out.println("\nWIModel.saveAssoc():  THE NODES RETURNED FROM THE SERVER ARE:");
                dumpXNodeSeq(returnedNodes);
            }
               // the second node of each returned pair is the saved subobject
               WITreeNode[] assocs = new WITreeNode[returnedNodes.length];
               for (int i = 0; i < returnedNodes.length; i++)
                  assocs[i] = new WITreeNode(returnedNodes[i].Nodes[1]);
                   
  				//Determine if the object is an ENOVIA_AFLAction
			   	boolean isAction = false;
				if(wiNode.getType().equals("ENOVIA_AFLAction")){isAction = true;}
				  

               // propagate the new association only for an existing, non-action parent
               if (!isNew && !isAction){
                 // Only the first saved association is reported, even when several were added; an
                 // empty result would fail here and be caught below.
                 WITreeNode affected = assocs[0];
                 WIModelTrace.println(" WIModel.saveAssoc():  Firing WISubobjectAddedEvent with addAssoc", 4);
                 this.fireWISubObjectAdded(new WISubObjectAddedEvent(this, wiNode, affected, "addAssoc"));
               }
               
             } else {
               // Reports failure to results listeners before returning; finally still marks the
               // model dirty.
               this.fireResultStatus(false);
               System.out.println("WIModel:  An Error was encountered in saveAssoc(): processing has ended!");
               return;
             }

           } catch (Exception e) {
               CommonSupport.sendNonAckMessage ( 1,"CORBA Exception in WIModel.saveAssoc()");
           } finally {
               isDirty = true;
               CommonSupport.hideWaitingCursor();
           }

    }
    



    /**
     * Adds the given attachments to the work item through
     * ECW_CWAttachmentsAdd.
     *
     * @param wiNode       the parent work item node
     * @param attachNodes  the attachment nodes
     * @param isNew        whether the parent is being newly created
     */
    protected void saveAttach(WITreeNode wiNode, WITreeNode[] attachNodes, boolean isNew) {
           WIModelTrace.println("++++++++++  WIModel:  saveAttach()  ++++++++++", 5);
           WITreeNode returnedGroup = new WITreeNode("ENOVIA_AFLAction");
           int errorLevel = 0;
           Vector cfgfunctionV = new Vector();
           String[] functionRefs = new String[0];
           XNode[] mynodes = new XNode[attachNodes.length];
           WITreeNode returnedConfig = null;
           WITreeNode[] returnedFunctions = null;

       try {
            CommonSupport.showWaitingCursor();
           // ARRANGE THE NODES FOR ECW_CWAttachmentsAdd
           for (int i = 0; i < attachNodes.length; i++) {
                WITreeNode[] configFunctionPair = new WITreeNode[2];
                configFunctionPair[0] = wiNode;
                configFunctionPair[1] = attachNodes[i];


                // Ref is copied onto itself; attachments keep their existing Ref, unlike
                // associated products, which use the UUID.
                configFunctionPair[1].getNode().Ref = attachNodes[i].getNode().Ref;


                mynodes[i] = createXNodeforsubobjects(configFunctionPair);
           }


           if (WIModelTrace.getActive()) {
        	   System.out.println("\nWIModel.saveAttach:  THE NODES GOING TO THE SERVER ARE:");
 		       dumpXNodeSeq(mynodes);
           }

          // call the server
          WIModelTrace.println("\n##### WIModel.saveAttach():  server call attachRef.Add");
          ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
          // Preset to 3 so a failed execute or missing result counts as an error.
          errorLevel = 3;
          appCommand.setXNodeSeqParameter("Param0", mynodes);
          boolean cmdStatus = appCommand.execute();
          ENOVIMessage[] messages = new ENOVIMessage[0];

          messages = appCommand.getMessages();
          if (!cmdStatus) {
            System.out.println("ECW_CWAttachmentsAdd: error at server");
          }
          else {
            try {
                errorLevel = ((Integer) appCommand.getIntResult("result")).intValue();
                mynodes = appCommand.getXNodeSeqResult("Param0");
            }
            catch (ENOVNoSuchDefinitionException me) { System.out.println(me.getMessage()); me.printStackTrace(); }
          }

          WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+ errorLevel);
          // On success only the result status is fired; no sub-object event is sent for
          // attachments.
          if (checkForError(errorLevel, messages)) {
             this.fireResultStatus(true);
             XNode[] returnedNodes = mynodes;

            if (WIModelTrace.getActive()) {
                System.out.println("\nTHE NODES RETURNED FROM THE SERVER ARE :");
                dumpXNodeSeq(returnedNodes);
            }
               // the second node of each returned pair is the saved subobject
               WIModelTrace.println(" WIModel:  saveAttach():  Firing WISubobjectAddedEvent with addAttach", 4);
               WITreeNode[] attachs = new WITreeNode[returnedNodes.length];
               for (int i = 0; i < returnedNodes.length; i++)
            	   attachs[i] = new WITreeNode(returnedNodes[i].Nodes[1]);

      		   if(!isNew){
      			   new WITreeNode("ENOVIA_AFLAttachement");
               }
      		   WITreeNode attached = attachs[0];
               
             } else {
               this.fireResultStatus(false);
               System.out.println("WIModel:  An Error was encountered in saveAttach(): processing has ended!");
               return;
             }

           } catch (Exception e) {
               CommonSupport.sendNonAckMessage ( 1,"CORBA Exception in WIModel.saveAttach()");
           } finally {
               isDirty = true;
               CommonSupport.hideWaitingCursor();
           }

    }

    /**
     * This method calls the object server and has the server link an existing object as a deliverable object.
     *
     * @param workItemNode
     *            The Work Item node.
     * @param objectNodes
     *            The link nodes whose target objects are to be linked.
     */

     public void saveLinks(WITreeNode workItemNode, WITreeNode[] objectNodes)
    {
        WIModelTrace.println(  "++++++++++" + "  WIModel:  saveLinks()  " + "++++++++++", 5 );
        Vector data = new Vector();
        // Starts at 3 so that a failed command or a missing "result" keeps the error level for
        // checkForError.
        int resultLevel = 3; // used to reflect what kind of result occurred
        ENOVIMessage[] messages = new ENOVIMessage[0];
        String[] strParam0 = new String[0]; // a single String parameter for the server call
        // Sized to the input but replaced in each iteration by a three-element sequence, so this
        // initial length is never used by the server call.
        XNode[] xnodeSeq = new XNode[objectNodes.length];  // used to package server call parameter(s)
        XNode[] xnodeSeqOrig = null; 

        try
        {
            CommonSupport.showWaitingCursor();   // display the clock while working...
            for (int i=0; i< objectNodes.length; i++)
            {
                // Set up the link/target object pair
                WITreeNode resultNode=null;
                WITreeNode objectNode=null;

                // A null entry leaves resultNode null, but the code that follows still
                // dereferences objectNodes[i], so null entries end in the general catch.
                if (objectNodes[i] != null)
                {
                    XNode linkXnode = getXNode (objectNodes[i].getUUID());
                    Utilities.DumpXnode(linkXnode, "dumping linkXNode here:",0);
                    WITreeNode linkNode1Tree = new WITreeNode (linkXnode.Nodes[0]); // get its attrs
                    // by looking thru the link, find the action node
                    // the link connects action1 and action2

                    XNode delivXnode = getXNode (linkNode1Tree.getOctetSeqValue("C_action1"));

                    // The link joins two actions and either end may be the selected object, so the
                    // end whose name matches the selected node is taken; otherwise the other end
                    // is used.
                    if (!delivXnode.Nodes[0].Name.equals(objectNodes[i].getName()))
                        delivXnode = getXNode (linkNode1Tree.getOctetSeqValue("C_action2"));

                    Utilities.DumpXnode(delivXnode, "dumping objXNode here:",0);
                    resultNode = new WITreeNode (delivXnode.Nodes[0]); // get its attrs

                } else {

                    // this else should not happen
                    WIModelTrace.println("+++++ ERROR: Incoming node is null here +++++", 5 );
                }

                // A node carrying only the derived type; the server fills it, and its type decides
                // how the view files the linked object.
                objectNode = new WITreeNode(objectNodes[i].getDerivedType());
                objectNode.setDerivedType(objectNodes[i].getDerivedType());

                // Set up the one parameter, which is a node sequence
                xnodeSeq = createXNodeSeqforsubobjects( new WITreeNode[]{ resultNode, workItemNode, objectNode} );

                // for debugging...
                if ( WIModel.this.WIModelTrace.getActive() )
                {
                    System.out.println( "\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
                    dumpXNodeSeq( xnodeSeq );
                }

                WIModelTrace.println(  "\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting" );
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
                command.setXNodeSeqParameter("Param0", xnodeSeq);
                boolean cmdSuccess = command.execute();
                messages = command.getMessages();
             
                if (!cmdSuccess)
                {
                    System.out.println("ECW_CWLinksLinkToExisting: error at server");
                }
                else
                {
                    try
                    {
                        resultLevel= command.getIntResult("result");
                        xnodeSeq = command.getXNodeSeqResult("Param0");
                    }
                    catch (ENOVNoSuchDefinitionException nsde)
                    {
                        System.out.println(nsde.getMessage());
                        nsde.printStackTrace();
                    }
                }
                // Only the last iteration's sequence survives here, so the block after the loop
                // sees just the final link's result and message level.
                xnodeSeqOrig = xnodeSeq; 
                WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+ resultLevel  );

                // inspect closely...
                if (checkForError( resultLevel, messages ) )
                {
                    WIModelTrace.println( "WIModel.linkExisting():  firing WIStatusEvent", 4 );
                    fireWIStatus( new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")) );

                    // what did we get back?
                    XNode returnedNode = (XNode)xnodeSeq[0].clone();
                    XNode returnedActionNode = getXNode(returnedNode.getUUID());

                    WIModelTrace.println("MAP::::objectXNode environment is => "+	returnedActionNode.Environment );
                    Utilities.DumpXnode(returnedNode, "Result got back from server",0);

                    // The server returns the three-node sequence in the order sent (result, work
                    // item, typed placeholder); index 2 is the placeholder, now filled with the
                    // stored object's data.
                    objectNode.setNode( returnedNode.Nodes[ 2 ] );
                    // add the environment to the objectNode

                    if (objectNode.getAttr("Environment") == null)                    
                    {
                        objectNode.addNewAttribute("Environment",returnedActionNode.Environment);
                    } 
                    objectNode.dump();

                    WIModelTrace.println( "WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
                    fireWISubObjectAdded( new WISubObjectAddedEvent( this, workItemNode, objectNode, "addLink" ));
                }
                else
                {
                    System.out.println( "WIModel:  An Error was encountered in linkExisting(): processing has ended!" );
                }
            }   // end loop for links

            // resultLevel and messages hold only the outcome of the last server call; an earlier
            // failure followed by a success still takes the success branch.
            if ( checkForError( resultLevel, messages ) )
            {
                // for debugging...
                if ( WIModelTrace.getActive() )
                {
                    WIModelTrace.println( "\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq(xnodeSeqOrig);
                }

                WITreeNode[] returnedObjects = new WITreeNode[ xnodeSeqOrig.length ];
                for ( int ii = 0; ii < xnodeSeqOrig.length; ++ii )
                {
                    XNode  returnedNode = xnodeSeqOrig[ii];
                    // Points the work item node's Ref at the UUID of the linked object so the
                    // returned pair reads as work item to object.
                    returnedNode.Nodes[ 1 ].Ref = returnedNode.Nodes[ 2 ].UUID;
                    returnedObjects[ ii ] = new WITreeNode(xnodeSeqOrig[ii].Nodes[ 1 ]);
                }
            }   //end of server call
            else
            {
                System.out.println( "WIModel:  An Error was encountered in saveDeliv(): processing has ended!" );
            }
        }   // try
        catch( Exception  e )
        {
            // Any exception, including a null entry or an index outside the returned nodes, ends
            // the whole batch with this one generic message.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveLinks()" );
            return;
        }
        finally
        {
            // Set in finally, so the model counts as dirty after every attempt, including failed
            // or aborted ones.
            isDirty = true;
            CommonSupport.hideWaitingCursor();   // End of yield to long calculation
        }
    }

    /**
     * Sends every object in one server call: node 0 is the work item, nodes 1..n are the objects,
     * and Param1 carries their derived types.
     */
    public void saveLinksFromPaste2(WITreeNode workItemNode, WITreeNode[] objectNodes)
    {
        WIModelTrace.println(  "++++++++++" + "  WIModel:  saveLinksFromPaste()  " + "++++++++++", 5 );
        Vector data = new Vector();
        int resultLevel = 3; // used to reflect what kind of result occurred
        ENOVIMessage[] messages = new ENOVIMessage[0];
        XNode[] xnodeSeq = new XNode[1];  // used to package server call parameter(s)

        int sizeNode = objectNodes.length;
        CATStringList derivedTypes = new CATStringList(sizeNode);
        // One slot more than the objects, since slot 0 holds the work item.
        Node[] nodes = new Node[sizeNode+1];
        try
        {
            CommonSupport.showWaitingCursor();   // display the clock while working...
            //packaging data
            nodes[0] = workItemNode.getNode();
            for (int i=0; i< sizeNode; i++)
            {

                nodes[i+1] = objectNodes[i].getNode();
                // The list was created with size sizeNode, yet writes start at index 1 so that
                // type i+1 pairs with nodes[i+1].
                derivedTypes.set(i+1,objectNodes[i].getDerivedType());
            }
            xnodeSeq[0] = new XNode( "", "", nodes);

            // for debugging...
            if ( WIModelTrace.getActive() )
            {
                System.out.println( "\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq( xnodeSeq );
            }

            WIModelTrace.println(  "\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting" );
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
            command.setXNodeSeqParameter("Param0", xnodeSeq);
            command.setParameter("Param1", derivedTypes);
            boolean cmdSuccess = command.execute();
            messages = command.getMessages();

            if (!cmdSuccess)
            {
                System.out.println("ECW_CWLinksLinkToExisting: error at server");
            }
            else
            {
                try
                {
                    resultLevel= command.getIntResult("result");
                    xnodeSeq = command.getXNodeSeqResult("Param0");
                }
                catch (ENOVNoSuchDefinitionException nsde)
                {
                    System.out.println(nsde.getMessage());
                    nsde.printStackTrace();
                }
            }
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+ resultLevel  );
            // inspect closely...
            if (checkForError( resultLevel, messages ) )
            {
                // what did we get back?
                XNode returnedNode = (XNode)xnodeSeq[0].clone();

                Utilities.DumpXnode(returnedNode, "Result got back from server",0);
                // the first returned node is the work item, the rest are the linked objects
                int sizeAll = returnedNode.Nodes.length-1;
                WITreeNode[]organizedNodes = new WITreeNode[sizeAll];
                int j = 1;

                for (int i =0; i< sizeAll ;i++)
                {
                    Node temp = returnedNode.Nodes[j++];
                    // Returned node j (from 1) is assumed to match objectNodes[j-1]; if the server
                    // returns more nodes than were sent, objectNodes[i] is out of range and the
                    // catch block runs.
                    organizedNodes[i] = new WITreeNode(objectNodes[i].getDerivedType());
                    organizedNodes[i].setNode(temp);
                    // Writes back into the caller's node, so the selection the caller passed in
                    // now refers to the stored object's UUID.
                    objectNodes[i].getNode().Ref = temp.UUID;
                }
                WISubObjectAddedEvent w = new WISubObjectAddedEvent( this, workItemNode, organizedNodes, "addLink" );
                // Fired once with the whole array, unlike saveLinksFromPaste, which fires one
                // event per object.
                fireWISubObjectAdded(w);
                fireWIStatus( new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")) );
            }
            else
            {
                System.out.println( "WIModel:  An Error was encountered in linkExisting(): processing has ended!" );
            }
        }   // try

        catch( Exception  e )
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveLinks()" );
            return;
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();   // End of yield to long calculation
        }

    }
    /**
     * This method calls the object server and has the server link an existing object as a deliverable object.
     *
     * @param workItemNode
     *            The Work Item node.
     * @param objectNodes
     *            The nodes selected as deliverable object.
     */
     public void saveLinksFromPaste(WITreeNode workItemNode, WITreeNode[] objectNodes)
    {
        WIModelTrace.println(  "++++++++++" + "  WIModel:  saveLinksFromPaste()  " + "++++++++++", 5 );
        Vector data = new Vector();
        int resultLevel = 3; // used to reflect what kind of result occurred
        ENOVIMessage[] messages = new ENOVIMessage[0];
        XNode[] xnodeSeqOrig = null;
        try
        {
            CommonSupport.showWaitingCursor();   // display the clock while working...

            for (int i=0; i< objectNodes.length; i++)
            {
                // The order of the three nodes differs from saveLinks: the work item comes first
                // and the selected object second, and the placeholder at index 2 receives the
                // result.
                WITreeNode firstNode  = workItemNode;
                WITreeNode secvObjectNode = objectNodes[i];
                WITreeNode thirdNode = new WITreeNode(objectNodes[i].getDerivedType());
                thirdNode.setDerivedType(objectNodes[i].getDerivedType());

                // Set up the one parameter, which is a node sequence
                XNode[] xnodeSeq = createXNodeSeqforsubobjects( new WITreeNode[]{ firstNode, secvObjectNode, thirdNode} );

                // for debugging...
                if ( WIModelTrace.getActive() )
                {
                    System.out.println( "\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
                    dumpXNodeSeq( xnodeSeq );
                }

                WIModelTrace.println(  "\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting" );
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
                command.setXNodeSeqParameter("Param0", xnodeSeq);
                boolean cmdSuccess = command.execute();
                messages = command.getMessages();

                if (!cmdSuccess)
                {
                    System.out.println("ECW_CWLinksLinkToExisting: error at server");
                }
                else
                {
                    try
                    {
                        resultLevel= command.getIntResult("result");
                        xnodeSeq = command.getXNodeSeqResult("Param0");
                    }
                    catch (ENOVNoSuchDefinitionException nsde)
                    {
                        System.out.println(nsde.getMessage());
                        nsde.printStackTrace();
                    }
                }
                xnodeSeqOrig = xnodeSeq;
                WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+ resultLevel  );

                // inspect closely...
                if (checkForError( resultLevel, messages ) )
                {
                    WIModelTrace.println( "WIModel.linkExisting():  firing WIStatusEvent", 4 );
                    fireWIStatus( new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")) );
                    // what did we get back?
                    XNode returnedNode = (XNode)xnodeSeq[0].clone();
                    Utilities.DumpXnode(returnedNode, "Result got back from server",0);
                    thirdNode.setNode( returnedNode.Nodes[ 2 ] );
                    WIModelTrace.println( "WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
                    fireWISubObjectAdded( new WISubObjectAddedEvent( this, firstNode,thirdNode, "addLink" ));
                }
                else
                {
                    System.out.println( "WIModel:  An Error was encountered in linkExisting(): processing has ended!" );
                }
            }
            // With the initial level 3 and no successful server call, this block is skipped
            // without printing the error message.
            if (resultLevel < 3 )
            {
                if ( checkForError( resultLevel, messages ) )
                {
                    // for debugging...
                    if ( WIModelTrace.getActive() )
                    {
                        WIModelTrace.println( "\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
                        dumpXNodeSeq(xnodeSeqOrig);
                    }

                    WITreeNode[] returnedObjects = new WITreeNode[ xnodeSeqOrig.length ];
                    for ( int ii = 0; ii < xnodeSeqOrig.length; ++ii )
                    {
                        XNode  returnedNode = xnodeSeqOrig[ii];
                        // Ties the selected object node at index 1 to the stored node at index 2
                        // through its Ref; only the last call's sequence is processed.
                        returnedNode.Nodes[ 1 ].Ref = returnedNode.Nodes[ 2 ].UUID;
                        returnedObjects[ ii ] = new WITreeNode(xnodeSeqOrig[ii].Nodes[ 1 ]);
                    }
                }   //end of server call
                else
                {
                    System.out.println( "WIModel:  An Error was encountered in saveDeliv(): processing has ended!" );
                }
            }
        }
        catch( Exception  e )
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveLinks()" );
            return;
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();   // End of yield to long calculation
        }
    }

    /**
     * This method calls the object server and has the server add affected objects to the Work Item.
     *
     * @param workItemNode
     *            The Work Item node.
     * @param objectNodes
     *            The nodes selected as affected objects.
     */
    public void saveAffObj( WITreeNode workItemNode, WITreeNode[] objectNodes )
    {

        // The public form always keeps the spec tree, so events are fired unless the work item is
        // an ENOVIA_AFLAction.
        saveAffObj(workItemNode, objectNodes, false);


    }

    protected void saveAffObj( WITreeNode workItemNode, WITreeNode[] objectNodes, boolean deleteSpecTree )
    {
        WIModelTrace.println(  "++++++++++" + "  WIModel:  saveAffObj()  " + "++++++++++", 5 );
        Vector data = new Vector();

        String[] strParam0 = new String[0]; // a single String parameter for the server call

        XNode[] xnodeSeq = new XNode[objectNodes.length];  // used to package server call parameter(s)
        XNode[] xnodeSeqOrig = null;
        int resultLevel = 0;
        int actionLevel=0;
        try
        {
            CommonSupport.showWaitingCursor();   // display the clock while working...

            for (int i=0; i< objectNodes.length; i++)
            {
                WITreeNode[] pairedNodes = new WITreeNode[ 2 ];
                pairedNodes[ 0 ] = workItemNode;
                pairedNodes[ 1 ] = objectNodes[ i ];

                // some items don't have ref, but have UUID
                if (pairedNodes[ 1 ].getNode().Ref.length == 0)
                {
                    XNode objectXNode = getXNode(objectNodes[ i ].getUUID());
                    pairedNodes[ 1 ].getNode().Ref = objectXNode.Nodes[ 1 ].UUID;
                }

                // Marks every sent object as added by hand; the flag is set on the caller's node
                // and travels with it to the server.
                pairedNodes[1].addNewAttribute("X_ManuallyAdded","TRUE");
                // Every object goes into the single sequence sent with one server call, one work
                // item/object pair per entry.
                xnodeSeq[ i ] = createXNodeforsubobjects( pairedNodes );
            }
            // for debugging...
            if ( WIModel.this.WIModelTrace.getActive() )
            {
                System.out.println( "\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq( xnodeSeq );
            }
            WIModelTrace.println(  "\n##### WIModel:  saveAffObj():  server call affObjRef.Add" );

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
            // Set only once the command is created, so an exception raised earlier leaves the
            // level at 0 but goes to the catch anyway.
            resultLevel = 3; // error level kept if the server gives no result

            command.setXNodeSeqParameter("Param0", xnodeSeq);
            boolean cmdSuccess = command.execute();
            ENOVIMessage[] messages = new ENOVIMessage[0];
            messages = command.getMessages();
            if (!cmdSuccess)
            {
                System.out.println("ECW_CWAffectedObjectsAdd: error at server");
            }
            else
            {
                try
                {
                    resultLevel= command.getIntResult("result");
                    xnodeSeq = command.getXNodeSeqResult("Param0");
                }
                catch (ENOVNoSuchDefinitionException nsde)
                {
                    System.out.println(nsde.getMessage());
                    nsde.printStackTrace();
                }
            }
            xnodeSeqOrig = xnodeSeq;
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+ resultLevel  );
            if ( checkForError( resultLevel, messages ) )
            {
                // Sends the outcome to result listeners before the tree events, in both branches.
                this.fireResultStatus(true);
                if ( WIModel.this.WIModelTrace.getActive() )
                {
                    System.out.println( "\nWIModel.saveAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq( xnodeSeqOrig );
                }

                WITreeNode[] returnedObjects = new WITreeNode[ xnodeSeqOrig.length ];
                for ( int ii = 0; ii < xnodeSeqOrig.length; ++ii )
                {
                    // Index 1 of each returned pair is the affected object; index 0 is the work
                    // item.
                    returnedObjects[ ii ] = new WITreeNode( xnodeSeqOrig[ ii ].Nodes[ 1 ] );
                    
                }

                // Fire Event
                boolean isActionforObserver = workItemNode.getType().equals("ENOVIA_AFLAction");
                // With deleteSpecTree set, or for an ENOVIA_AFLAction work item, the server call
                // still happens but the tree gets no events.
                if(!deleteSpecTree && !isActionforObserver) {
                	
                    WIModelTrace.println( " WIModel.saveAffObj():  Firing WISubobjectAddedEvent with addAffObj", 4 );
                    
                    // Returned entry i is matched with objectNodes[i]; this relies on the server
                    // keeping both order and count.
                    for (int i = 0; i < returnedObjects.length; i++)
                    {
                        WITreeNode affectedObjectNode = null;
                        affectedObjectNode = workItemNode.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(returnedObjects[i]);
                        // No subtype folder exists yet for this object type, so a folder node is
                        // built from a clone of the object and announced before the object itself.
                        if (affectedObjectNode == null)
                        {
                            WITreeNode subty = returnedObjects[i].cloneNode();
                            subty.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
                            String[] types = new String[1];
                            types[0] = subty.getValue("V_type");
                            CompoundQueryObject[] objects = Utilities.toAliases(types, objectNodes[i].getValue("X_type"));
                           
                            for (int t =0; t<objects.length; t++){
	                            // Only the alias from the object's own modeler is used; for
	                            // ENOVIA_VPMItemInstance the folder name is the raw X_type, and
	                            // only if an alias name matches it.
	                            if( objects[t].NameOfModeler.equals(objectNodes[i].getValue("X_nameofmodeler")) ){
	                            	if(objectNodes[i].getValue("V_type").equals("ENOVIA_VPMItemInstance")){
	                            		if(objects[t].name.equals(objectNodes[i].getValue("X_type")))
	                            			subty.setName(objectNodes[i].getValue("X_type"));
	                            	}else{
	                            		subty.setName(objects[t].alias);
	                            	}
	                            	// The helper attributes are removed from the caller's node
	                            	// once they are used, so they do not remain on later calls
	                            	// with the same node.
	                            	objectNodes[i].deleteAttribute("X_type");
	                            	objectNodes[i].deleteAttribute("X_nameofmodeler"); 
	                            }
                            }
                            workItemNode.getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);
                            WISubObjectAddedEvent e1 = new WISubObjectAddedEvent(this, workItemNode, subty, "addAffected");
                            fireWISubObjectAdded(e1);
                        }
                        // Looked up again because the folder event above is expected to have
                        // created it; if it still does not exist this line throws and ends the
                        // batch.
                        workItemNode.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(returnedObjects[i]).setPopulated(true);
                        WISubObjectAddedEvent e = new WISubObjectAddedEvent(this, workItemNode, returnedObjects[i], "addAffected");
                        fireWISubObjectAdded(e);
                    }
                }
            }   //end of server call
            else
            {
                this.fireResultStatus(false);
                System.out.println( "WIModel:  An Error was encountered in saveAffObj(): processing has ended!" );
            }
        }   // try
        catch( Exception  e )
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveAffObj()" );
            return;
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();   // End of yield to long calculation
        }
    }

    /**
     * Only nodes[0] is used; an empty array throws before the waiting cursor is shown, outside the
     * try.
     */
    public XNode[] getQueryListForAdvSrch(WITreeNode[] nodes)
    {
        WIModelTrace.println(  "++++++++++" + "  WIModel:  getQueryListForAdvSrch" + "  ++++++++++", 5 );

        XNode[] xnodeSeq = null;
        XNode[] xnodes = new XNode[1];

        EnovXNode enovNode = new EnovXNode(nodes[0]);
        XNode xnode = (XNode)enovNode.xnode.clone();
        // The type is changed only on the clone, so the caller's node keeps its own type.
        xnode.Type = "ENOVIA_AFLAction";
        xnodes[0] = xnode;

        Utilities.DumpXnodeSeq(xnodes," XNodeSeq for sending to the model getQueryList");
        CommonSupport.showWaitingCursor();   // display the clock while working...

        try
        {
            WIModelTrace.println(  "\n##### WIModel.getQueryListForAdvSrch():  server call managerRef.GetQueryList" );
            long t1 = System.currentTimeMillis();
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");
            int resultLevel = 3; // used to reflect what kind of result occurred
            ENOVIMessage[] messages = new ENOVIMessage[0];

            command.setXNodeSeqParameter("Param0", xnodes);
            boolean cmdSuccess = command.execute();
            messages = command.getMessages();

            if (!cmdSuccess)
            {
                System.out.println("ECW_GetQueryList: error at server");
            }
            else
            {
                try
                {
                    resultLevel= command.getIntResult("result");
                    xnodes = command.getXNodeSeqResult("Param0");
                }
                catch (ENOVNoSuchDefinitionException nsde)
                {
                    System.out.println(nsde.getMessage());
                    nsde.printStackTrace();
                }
            }

            WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis() - t1) +": The error level is "+resultLevel);

            if ( checkForError( resultLevel, messages ) )
            {
                // Returns null when the level or messages show an error, or when an exception
                // occurred; callers must handle null.
                xnodeSeq = xnodes;
            }
            else
            {
                System.out.println( "WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!" );
            }

        }   // try
        catch( Exception  e )
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryListForAdvSrch()" );
        }
        finally
        {
            CommonSupport.hideWaitingCursor();   // End of yield to long calculation
        }
        // Reached on every path, including null after an error, since the catch does not return.
        Utilities.DumpXnodeSeq(xnodeSeq, " XNodeSeq for what was retruned from server");
        return xnodeSeq;
    }

	/**
	 * Returns null whenever the command fails, the type is ECO or ECR, the error level is 2, or
	 * checkForError rejects the level; a byte array is built only on the last path.
	 */
	public byte[] getActUUIDfromMod(byte trkbyte[]){

			WIModelTrace.println("++++++++++  WIModel:  getActUUIDfromMod  ++++++++++",5);

			// prepare parameters for call to server
			CATOctetList bytelst = new CATOctetList(trkbyte);

			byte actUUID[] = null;


			// set the wait cursor
			CommonSupport.showWaitingCursor();

			try
			{
				WIModelTrace.println("\n##### WIModel.getActUUIDfromMod():  server call managerRef.GetQueryList");


				// call the server
				long sTime = System.currentTimeMillis();



                ENOVIAppCommand edl = ENOVAppCommandFactory.createCommand("ECW_GetActUUIDfromMod");

				// Starts at 3 so that, if the command fails or "result" cannot be read, the later
				// check still sees a non-success level.
				int errorLevel = 3;
				// Kept as an empty string rather than null so the equals checks below never throw
				// when the TYPE result is not read.
				String typeS ="";
				try
				{
					// On a definition clash the exception is only printed and execute still runs
					// with whatever Param0 holds.
					edl.setParameter("Param0", bytelst);
			    }
				catch (ENOVDefinitionAlreadyExistsException e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
				boolean executed = edl.execute();
				ENOVIMessage mes[] = new ENOVIMessage[0];
				mes = edl.getMessages();
				if ( executed )
				{

					try
					{
						errorLevel = edl.getIntResult("result");
						// Param0 is both input and output: the same list object name now holds the
						// server's answer, which is what is copied into actUUID on success.
						bytelst  = edl.getByteListResult("Param0");
					    typeS = edl.getStringResult("TYPE");
					    System.out.println("Value of TYPE is ="+typeS);
		            }
					catch (ENOVNoSuchDefinitionException e)
					{
						WIModelTrace.println(e.getMessage());
						WIModelTrace.printStackTrace(e);
					}
		        }
				else
				  System.out.println("ECW_GetQueryListforActName: error at server");

				WIModelTrace.println("SERVER CALL COMPLETED IN " +(System.currentTimeMillis() - sTime) + ": The error level is " + errorLevel);

			   /* An ECO or ECR type, or an error level of 2, is reported as a warning;
					* otherwise the error level is checked before the UUID is returned.
				*/
                if(typeS.equals("ECO") || typeS.equals("ECR")){

                       // Forcing level 2 makes checkForError treat the ECO/ECR case like a server
                       // level-2 result, so it takes the same warning text and no UUID is
                       // returned.
                       errorLevel = 2;
                       String[] warnMsg = new String[1];
                       warnMsg[0] = EnoviaLanguage.WorkItemsRB.getString("ActionModMsg");
                       boolean retval = checkForError(errorLevel,warnMsg);
                       if(retval==false){
                		System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
	                   }

		        }
                else{
                    if (errorLevel == 2)
                      {
                        String[] warnMsg = new String[1];
                        warnMsg[0] = EnoviaLanguage.WorkItemsRB.getString("ActionModMsg");
                        boolean retval = checkForError(errorLevel,warnMsg);
                        if(retval==false){
                		System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
	                     }

		              }

                   else
                      {
                        // check the error level and report appropriate messages
                        boolean retval = checkForError(errorLevel,mes);

                         if(retval == false){
                 		 System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
					     }
                         else
                         {
	                        // The array is sized from the list so toArray fills it in place; an
	                        // empty list yields an empty array, not null.
	                        actUUID = new byte[bytelst.size()];
                            actUUID = bytelst.toArray(actUUID);
					      }
		              }
				}

			}
			catch(Exception obj)
			{
				// notify the user that an exception has occured
				CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getQueryListForAdvSrch()");
			}

			// unset the wait cursor
   		    CommonSupport.hideWaitingCursor();


		return actUUID;

	}



	/**
	 * Returns null unless the command succeeded and checkForError accepted the level; an empty
	 * array means the server answered with no nodes.
	 */
	public XNode[] getEffQueryListForAdvSrch(WITreeNode xnodeArray[],
												String strActUUID,
												NormalValue[] compPathList) {

			WIModelTrace.println("++++++++++  WIModel:  getEffQueryListForAdvSrch  ++++++++++",5);

			// Unlike the other calls this starts at 0, so a failed execute or unreadable result
			// leaves a level that checkForError receives as is.
			int errorLevel = 0;

			// Every element is dereferenced here, so a null array or a null entry throws before
			// the wait cursor is shown and outside the try block.
			for (int i = 0; i < xnodeArray.length; i++) xnodeArray[i].dump();

			// prepare parameters for call to server
			XNode xnodeSeq[] = null;
			XNode xnodeSeqAsso[] = null;
			xnodeSeq = this.createXNodeSeqforsubobjects(xnodeArray) ;


			Utilities.DumpXnodeSeq(xnodeSeq," XNodeSeq for sending to the model getQueryList");

				// set the wait cursor
			CommonSupport.showWaitingCursor();
			try
			{
						// call the server
						ENOVIAppCommand edl = ENOVAppCommandFactory.createCommand("ECW_GetEffectQueryList");
						edl.setXNodeSeqParameter("Param0",xnodeSeq);
						try {
							edl.setParameter("Param1",new NormalValueSeqStreamerLT(compPathList));
							edl.setParameter("Param2",strActUUID);
						}
						catch (ENOVDefinitionAlreadyExistsException e)
						{
						   WIModelTrace.println(e.getMessage());
						   e.printStackTrace();
						}
						ENOVIMessage mes[] = new ENOVIMessage[0];
						boolean executed = edl.execute();
						mes = edl.getMessages();
						if ( executed )
						{
							try
							{
								WIModelTrace.println("Working");
								errorLevel = edl.getIntResult("result");
							}
							catch (ENOVNoSuchDefinitionException e)
							{
							   WIModelTrace.println(e.getMessage());
							   e.printStackTrace();
							}
					    }
						else
						        WIModelTrace.println("ECW_GetEffectQueryList: error at server");
						WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

						// check the error level and report appropriate messages
						boolean retval = checkForError(errorLevel,mes);
						if(retval == true){

							xnodeSeqAsso = edl.getXNodeSeqResult("Param0");
							if (xnodeSeqAsso.length == 0 )
							    WIModelTrace.println(" VBP WIModel: No Action list from server!");

						    else{
						// The clone is only held locally; the caller gets the uncloned array.
						XNode xnode =(XNode) xnodeSeqAsso[0].clone();
						if(WIModelTrace.getActive()) {
							System.out.println("\nWIModel.geteffquerylistforadvsrch():  THE NODE RETURNED FROM THE SERVER IS: ");
						}
                                             }
						}
						else
						    WIModelTrace.println("WIModel:  An Error was encountered in saveWI(): processing has ended!");
			}
			catch(Exception obj)
			{
						// notify the user that an exception has occured
						CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getEffQueryListForAdvSrch()");

			}
			finally
			{
						// unset the wait cursor
						CommonSupport.hideWaitingCursor();
			}
				return xnodeSeqAsso;
	}


	/**
	 * Asks for the status of one node but goes through the sequence form of the command, so only
	 * the first entry of the answer is returned.
	 */
	public BOLockStatus getWILockStatus(XNode wiXNode)
	{
		WIModelTrace.println("Action Editor::getLockStatus()");

		Object srcResult = null;
		BOLockStatus[] oLockStatusSeq = null;
		String infoMsg = "Action Editor .getLockStatus():  server call (VDP0OrbBObject) refBOManager.getLockStatus2";


		String errMsg = "ZUR crash.ErrMessage";


		XNode[] xnodeSeq = new XNode[1];
		xnodeSeq[0]= wiXNode ;

		try {

			int lastIndex, numberOfObject;

			numberOfObject = xnodeSeq.length ;

			BObjectKey[] keys= new BObjectKey[numberOfObject] ;
			for(int k = 0 ; k < numberOfObject; k++) {
				// The key uses the UUID of the last path element; a node with an empty Nodes array
				// throws here and ends in the catch with null.
				lastIndex = xnodeSeq[k].Nodes.length - 1;
				// construct an BObjectKey from an XNode
				keys[k] = new BObjectKey(xnodeSeq[k].Type, xnodeSeq[k].Nodes[lastIndex].UUID);
			}

			WIModelTrace.println("\n #####  SERVER CALL ");
			WIModelTrace.println(infoMsg);

			ENOVIAppCommand edl = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
			edl.setBObjectKeySeqParameter("Param0",keys);

			if ( edl.execute() )
			{
				// The cast assumes the "Result" streamable is a sequence streamer; any other type
				// ends in the catch and returns null.
				BOLockStatusSeqStreamerLT boLockStatusStr = (BOLockStatusSeqStreamerLT)edl.getStreamableResult("Result");
				oLockStatusSeq = (BOLockStatus[])boLockStatusStr.getObject();
			}
			else
			{

				VpmUtilities.displayVPMErrorDialog(edl.getMessages());
			}



			WIModelTrace.println("SERVER CALL COMPLETE\n");

		 // unset the wait cursor
		 CommonSupport.hideWaitingCursor();

		}
		catch (Exception e) {
			WIModelTrace.println("WI : isLocked" + "\t -> Caught Exception " + e);
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, errMsg + e );
			return null;
		}

		// no status when the server command failed
		if (oLockStatusSeq == null || oLockStatusSeq.length == 0)
			return null;

		return oLockStatusSeq[0];
	}


	public String[] getWILockTransitions(XNode wiXNode) {

		WIModelTrace.println("WIModelTrace::getLockTransitions");

		String[] transitions = null;

		String infoMsg = "WIModel.getLockTransitions():  server call (VDP0OrbBObject) refBOManager.getValidLockTransitions";

		// set the wait cursor
		CommonSupport.showWaitingCursor();

		try {

			WIModelTrace.println("\n #####  SERVER CALL ");
			WIModelTrace.println(infoMsg);


			ENOVIAppCommand edl = ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
			edl.setXNodeParameter("Param0",wiXNode);

			if ( edl.execute() )
			{
				WIModelTrace.println("WIModelTrace::getLockTransitions -- Command Successfull");

				CATStringList CATStringList = edl.getStringListResult("Result");
				if( CATStringList != null)
				{
					// Size the array from the server list so every transition has a slot; a null
					// list leaves transitions null.
					transitions = new String[CATStringList.size()];

					// the server list is 1-based
					for ( int i = 1 ; i <= CATStringList.size(); i++)
					{
						// Index i-1 maps the 1-based server position back to the 0-based array,
						// e.g. server item 1 goes to transitions[0].
						transitions[i-1] =(String)CATStringList.get(i);

					}


				}

			}
			else
			{

				WIModelTrace.println("WIModelTrace::getLockTransitions -- Command UnSuccessfull");
				VpmUtilities.displayVPMErrorDialog(edl.getMessages());
				// hideWaitingCursor runs more than once on this path; every exit from the method
				// hides the cursor at least once.
				CommonSupport.hideWaitingCursor();
				transitions = null;
			}



			WIModelTrace.println("SERVER CALL COMPLETE\n");

		 // unset the wait cursor
		 CommonSupport.hideWaitingCursor();

		}
		catch (Exception e) {
			WIModelTrace.println("VPM : updateXNode" + "\t -> Caught VPMSystemException " + e);
			CommonSupport.hideWaitingCursor();
			return null;
		}

		CommonSupport.hideWaitingCursor();
		return (transitions);

	}


	/**
	 * Returns the new lock status, or null when the command fails or throws; the transition name
	 * is passed to the server unchanged.
	 */
	public BOLockStatus WIapplyLockTransition(XNode xnode, String trans) {

		WIModelTrace.println("Action Editor::WIapplyLockTransition");

		BOLockStatus lock =null;
		String infoMsgGet = "Action Editor::WIapplyLockTransition:  server call (VDP0OrbBObject) refBOManager.applyLockTransition";

		String errMsg = "ZUR crash.ErrMessage";
		try {
			WIModelTrace.println("\n #####  SERVER CALL ");
			WIModelTrace.println(infoMsgGet);


			ENOVIAppCommand edl =ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
			edl.setXNodeParameter("Param0", xnode);
			edl.setParameter("Param1", trans);

			if ( edl.execute() )
			{
				WIModelTrace.println("\n #####  SERVER CALL Successfull");

				BOLockStatusStreamerLT boLockStatusStreamer = (BOLockStatusStreamerLT)edl.getStreamableResult("Result");
				lock = (BOLockStatus) boLockStatusStreamer.getObject();

			}
			else
			{
				WIModelTrace.println("\n #####  Problem with Server Call");
				VpmUtilities.displayVPMErrorDialog(edl.getMessages());
			}

			WIModelTrace.println("SERVER CALL COMPLETE\n");
			CommonSupport.hideWaitingCursor();

		}
		catch (Exception e) {
			WIModelTrace.println("VPM : updateXNode" + "\t -> Caught Exception " + e);
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, errMsg + e );
			return null;
		}
		return lock;

	}
	/**
	 * Null input returns null without a server call; the result holds the nodes the server
	 * returned, updated on the client.
	 */
	public XNode[] WILockDocuments(XNode  aXNode)
    {
        if (aXNode == null)
            return null;

        String fullCatchMssg = "WILockDocuments Exception";
        XNode[] result = null;

        WIModelTrace.println ("Launching server command EDD_Lock");

        try {
            CommonSupport.showWaitingCursor();
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_Lock");
            XNode [] xnodes = new XNode [1];
            xnodes[0] = aXNode;
            cmd.setXNodeSeqParameter("iXNodeSeq", xnodes);
            // Both lock and unlock send the same fixed FlagString value.
            cmd.setParameter("FlagString", "Flag");
            if (!cmd.execute())
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            else {
                WIModelTrace.println ( "EDD_Lock was successful");
                // The cursor is hidden only on success or exception; when execute fails it stays
                // shown after the error dialog.
                CommonSupport.hideWaitingCursor();
                result = cmd.getXNodeSeqResult("oXNodeSeq");

                // And now we will insert the user into the lockUser attribute now on the client
                for (int i=0; (result!=null)&&(i<result.length); i++)
                {
                    // The server reply is not relied on for lockUser; the client sets it to the
                    // current user in upper case, so it matches the stored form.
                    VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", result[i], ENOVTypesManager.getCurrentUser().toUpperCase());
                    // Done after the attribute is set so the converted revision carries the new
                    // lockUser value.
                    VpmUtilities.convertDocFileToDocRevision(result[i]);
                }
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, fullCatchMssg + e);
        }
        return result;
    }

    /**
    * The WIUnlockDocuments remotely calls the EDD_Unlock server command.
    *
    * @param aXNode The given document node.
    *
    * @return XNode[] The provided document node has been updated to reflect the unlocked document.
    */
    public XNode[] WIUnlockDocuments(XNode aXNode)
    {
        if (aXNode == null)
            return null;

        String fullCatchMssg = "WIUnLockDocuments Exception";
        XNode[] result = null;

        WIModelTrace.println ("Launching server command EDD_Unlock");

        try {
            CommonSupport.showWaitingCursor();

            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_Unlock");
            XNode [] xnodes = new XNode [1];
            xnodes[0] = aXNode;
            cmd.setXNodeSeqParameter("iXNodeSeq", xnodes);
            cmd.setParameter("FlagString", "Flag");
            if (!cmd.execute())
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            else {
                WIModelTrace.println ( "EDD_Unlock was successful");
                CommonSupport.hideWaitingCursor();
                result = cmd.getXNodeSeqResult("oXNodeSeq");
                // And now we will empty lockUser attribute now on the client
                for (int i=0; (result!=null)&&(i<result.length); i++)
                {
                    // Unlocking clears lockUser to an empty string on the client, mirroring what
                    // WILockDocuments sets.
                    VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", result[i], "");
                    VpmUtilities.convertDocFileToDocRevision(result[i]);
                }
            }

            // Runs on every path without an exception, so the failed-execute case also clears the
            // cursor, unlike WILockDocuments.
            CommonSupport.hideWaitingCursor();
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, fullCatchMssg + e);
        }
        return result;
    }

	public boolean commitDatabase() {

		WIModelTrace.println("++++++++++  WIModel:  commitDatabase  ++++++++++",5);

		boolean saved = false;

		// isDirty follows the save result: cleared only when the session was saved, set again on
		// failure so unsaved changes are still flagged.
		if (ENOVGenericSession.saveSession()) {
			WIModelTrace.println("[WIModel:Database committed]");

			// reset dirty flag
			isDirty = false;

			saved = true;
		}
		else
		{
			System.out.println("WIModel:  An Error was encountered in commitDatabase(): processing has ended!");

			// indicate the session was not saved
			isDirty = true;

			saved = false;
		}


		return saved;
	}


     /**
      * Results are only logged; callers get no success flag, and exceptions are reported through a
      * message.
      */
     public void addHistory(XNode[] xnodeSeq){

			WIModelTrace.println("++++++++++  WIModel:  addHistory  ++++++++++",5);



			// Display the xnodes going to the server
			Utilities.DumpXnodeSeq(xnodeSeq," XNodeSeq for sending to the model getHistory");

			try
			{
				WIModelTrace.println("\n##### WIModel.getHistory():  server call AddHistory");

				// call the server
				long sTime = System.currentTimeMillis();

                ENOVIAppCommand edl = ENOVAppCommandFactory.createCommand("ECW_CWAddHistory");

				int errorLevel = 3;
				edl.setXNodeSeqParameter("Param0",xnodeSeq);

				boolean executed = edl.execute();
				ENOVIMessage mes[] = new ENOVIMessage[0];
				mes = edl.getMessages();
				if ( executed )
				{
                       System.out.println("ECW_CWAddHistory: OK");
				}
				else
				        System.out.println("ECW_CWAddHistory: error at server");

				// the number of server messages serves as the error level
				errorLevel = mes.length;

				WIModelTrace.println("SERVER CALL COMPLETED IN " +(System.currentTimeMillis() - sTime) + ": The error level is " + errorLevel);


				// check the error level and report appropriate messages
				boolean retval = checkForError(errorLevel,mes);
				if(retval == true){
                    System.out.println("WIModel: AddHistory():OK  processing has ended!");
                }
				else{
					System.out.println("WIModel:  An Error was encountered in getHistory(): processing has ended!");
				}
			}
			catch(Exception obj)
			{
				// notify the user that an exception has occured
				CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getHistory()");
			}


    }






    public boolean changeOwner(XNode[] aXnodeSeq) {

        WIModelTrace.println("++++++++++ WIModel: changeOwner() ++++++++++", 5);

        boolean successful = false;
        // Starts at 3 so a failed execute or an unreadable result is still checked as an error
        // level.
        int i=3;
        String[] state = new String[0];
        try {

            CommonSupport.showWaitingCursor();

            if(WIModelTrace.getActive()) {
	        WIModelTrace.println("\n WIModel.changeOwner(): THE NODES GOING TO THE SERVER ARE: ");
	        this.dumpXNodeSeq(aXnodeSeq);
            }
            WIModelTrace.println("\n##### WIModel.changeOwner():  Before server call: stateRef.ChangeOwner()");

            ENOVIAppCommand edl = ENOVAppCommandFactory.createCommand("ECW_ChangeOwner");
            edl.setXNodeSeqParameter("Param0",aXnodeSeq);
            ENOVIMessage mes[] = new ENOVIMessage[0];

            boolean executed = edl.execute();
            mes = edl.getMessages();
            if ( executed )
                {
                    try  {
                            i = edl.getIntResult("result");
                    	// The result nodes are assigned to the parameter, which is local, so the
                    	// caller's array does not see the updated nodes.
                    	aXnodeSeq= edl.getXNodeSeqResult("Param0");
                       }
                       catch (ENOVNoSuchDefinitionException ee)
                       {
                    	  System.out.println(ee.getMessage());
                    	  ee.printStackTrace();
                    	}
                }
                else
                  System.out.println("ECW_ChangeOwner: error at server");

            WIModelTrace.println("SERVER CALL COMPLETE: errorLevel is " + i + "\n");

            boolean retval = checkForError(i,mes);
            if(retval == false) {
                fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("SecurityCheckFailed")));
                System.out.println("An error has occured in ChangeOwner(): processing has ended!");
                // Returns false after firing the security status; the finally block still hides
                // the cursor.
                return successful;
            } else {
                   successful = true;
            }


        } catch (Exception e) {
            CommonSupport.sendNonAckMessage(1,"CORBA System Exception in stateRef.ChangeOwner()");
        } finally {
            CommonSupport.hideWaitingCursor();
        }


        return successful;
    }




    /**
	 * Exports the given nodes through the ECW_Export server command and reports the outcome.
	 * @param XNodeSeq nodes to be exported.
	 */
 	public void exportActionDerivative(XNode[] XNodeSeq) {

			WIModelTrace.println("++++++++++  WIModel:  exportActionDerivative  ++++++++++",5);


			// Display the xnodes going to the server
			Utilities.DumpXnodeSeq(XNodeSeq," XNodeSeq for sending to the model exportActionDerivative");

			WIModelTrace.println("WIModel.exportActionDerivative():  firing WIStatusEvent",4);
			fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsExporting")));

			CommonSupport.showWaitingCursor();

			try
			{
				WIModelTrace.println("\n##### WIModel.exportActionDerivative():  server call stateRef.Export");

				// call the server
				long sTime = System.currentTimeMillis();

                ENOVIAppCommand edl = ENOVAppCommandFactory.createCommand("ECW_Export");

				int errorLevel = 3;
				edl.setXNodeSeqParameter("Param0",XNodeSeq);

				boolean executed = edl.execute();
				ENOVIMessage mes[] = new ENOVIMessage[0];
				mes = edl.getMessages();
				if ( executed )
				{

						try
						{
							errorLevel = edl.getIntResult("result");
						}
						catch (ENOVNoSuchDefinitionException e)
						{
							System.out.println(e.getMessage());
							e.printStackTrace();
						}
				}
				else
				        System.out.println("ECW_Export: error at server");

				WIModelTrace.println("SERVER CALL COMPLETED IN " +(System.currentTimeMillis() - sTime) + ": The error level is " + errorLevel);

				System.out.println("The result value is "+errorLevel);

				// The active CATlet is fetched again on each export and kept in the field; a null
				// CATlet throws here and is reported as an exception.
				catlet = ApplicationController.getInstance().getActiveCATlet();
				catlet.displayStatusBarMessage( clearline );

				// Level 2 bypasses checkForError and the status messages: listeners get an
				// ExportResultEvent with the level instead.
				if(errorLevel == 2){

					fireExportResult(new ExportResultEvent(this,errorLevel));


				 }
				else {
			       // check the error level and report appropriate messages
				       boolean retval = checkForError(errorLevel,mes);
				       if(retval == true){
					       WIModelTrace.println("WIModel.exportActionDerivative():  firing WIStatusEvent",4);
					       fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported")));
					       catlet.displayStatusBarMessage( exportsuccessMsg );
			       }
			       else{
				       fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail")));
				       System.out.println("WIModel:  An Error was encountered in exportActionDerivative(): processing has ended!");
				       catlet.displayStatusBarMessage( exportfailMsg );
			       }
				}
			}
			catch(Exception obj)
			{
				// notify the user that an exception has occured
				CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.exportActionDerivative()");
			}

			// Not in a finally block, but the catch swallows all exceptions so the cursor is still
			// hidden on every path.
			CommonSupport.hideWaitingCursor();



    }

    public String getMarkerServer() {
      return markerServer;
    }

    /**
     * Asks the server which transitions the action node allows. Returns null on a server error, an
     * exception, or an empty result list.
     */
    public String[] getActionDerivativeTransitions(WITreeNode node) {

       WIModelTrace.println("++++++++++  WIModel:  getActionDerivativeTransitions  ++++++++++",5);
       String[] transitions = null;
       XNode xnode1 = null;
       // Starts at 3 so that if the command fails or no "result" comes back, checkForError sees
       // the same error level the server would report.
       int iVal=3; 
       CATStringList result=new CATStringList();  
       XNode  xnode =  null;
       Object errorHolder = null;

       // Works on a clone so that retyping it to ENOVIA_AFLAction does not alter the tree node.
       xnode=(XNode) new EnovXNode(node).xnode.clone();
       xnode.Type="ENOVIA_AFLAction";
       XNode[] transitionSpecs ={xnode} ;

       Utilities.DumpXnodeSeq(transitionSpecs," XNodeSeq for sending to the model getActionDerivativeTransitions");
       CommonSupport.showWaitingCursor();

       try
       {
      	 WIModelTrace.println("\n##### WIModel.getActionDerivativeTransitions():  server call stateRef.GetTransitions");

           long before = System.currentTimeMillis();
           ENOVIAppCommand cmdno = ENOVAppCommandFactory.createCommand("ECW_GetTransitions");
           cmdno.setXNodeSeqParameter("Param0", transitionSpecs);
	   		ENOVIMessage[] messages = new ENOVIMessage[0];
           ENOVIMessage[] serverMessages;
           boolean executeResult = cmdno.execute();
           serverMessages = cmdno.getMessages();
	   		if (!executeResult)
           {
               System.out.println("ECW_GetTransition: error at server");
	   		}
	   		else
           {
	
               try
               {
                   System.out.println("ECW_GetTransition: Working");
                   transitionSpecs = cmdno.getXNodeSeqResult("Param0");
                   result = cmdno.getStringListResult("Param1");
                   iVal = cmdno.getIntResult("result");
               } catch (ENOVNoSuchDefinitionException nse)
           {
               System.out.println(nse.getMessage());
               nse.printStackTrace();
               }
           }

       long after  = System.currentTimeMillis();
       WIModelTrace.println("SERVER CALL COMPLETED IN "+(after-before)+": The error level is "+iVal);

       // Runs even when execute failed. In that case transitionSpecs is still the one-element
       // array that was sent, so index 0 is always present. The clone itself is not used
       // afterwards.
       xnode1=(XNode) transitionSpecs[0].clone();
       if (checkForError(iVal,serverMessages))
       {
          if (result != null) {
              transitions = new String[result.size()];
              transitions = (String[]) result.toArray(transitions);
              WIModelTrace.println("WIModel : getEcoTransitions error level is " + iVal);
              WIModelTrace.println("WIModel : Number of Transitions got" + transitions.length);
          }
       }
       else
       {
           System.out.println("WIModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
       }

    } catch (Exception t1) {
       CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getActionDerivativeTransitions()");
     }

    CommonSupport.hideWaitingCursor();
    return transitions;

  }

  /**
   * Applies the transition named in the first node's X_status_type. On success, the node is
   * updated from the server reply and listeners are notified.
   */
  public void applyActionDerivativeTransition(WITreeNode[] actionDerivativeNodes) {

     WIModelTrace.println("++++++++++  WIModel:  applyActionDerivativeTransition  ++++++++++",5);
     Object errorHolder = null;
     String transitionName="";

     // Only the first node is read. It must carry X_simulate, and the value must be exactly "TRUE"
     // for the status messages to report a simulation. A missing value throws, because equals is
     // called on it.
     boolean simulate  =    actionDerivativeNodes[0].getValue("X_simulate").equals("TRUE");
     // Starts at 3 so that a failed execute, or a missing "result" value, reaches the error check
     // as an error level rather than as success.
     int iVal = 3;
	 XNode xnode  = null;
	 XNode result = null;

     EnovXNode xnc = new EnovXNode(actionDerivativeNodes[0]);

     transitionName = actionDerivativeNodes[0].getStringValue("X_status_type");

     String commentName = "undefined..";
     commentName = actionDerivativeNodes[0].getStringValue("X_comments");
     // The comment is copied under X_chg_status_comments before the node is cloned, so that it
     // goes to the server with the transition.
     actionDerivativeNodes[0].addNewAttribute("X_chg_status_comments",commentName);

     WIModelTrace.println("[WIModel:Transition name :"+transitionName);
     xnode=(XNode) xnc.xnode.clone();
     xnode.Type = "ENOVIA_AFLAction";

     XNode[] transitionSpecs = {xnode} ;

     Utilities.DumpXnodeSeq(transitionSpecs," XNodeSeq for sending to the model applyActionDerivativeTransition");
     WIModelTrace.println("[WIModel:Applying Transition WI]");

     CommonSupport.showWaitingCursor();

     try{

      	 WIModelTrace.println("\n##### WIModel.applyActionDerivativeTransition():  server call stateRef.ApplyTransition");
           long before = System.currentTimeMillis();
           ENOVIAppCommand cmdno = ENOVAppCommandFactory.createCommand("ECW_ApplyTransition");
           cmdno.setXNodeSeqParameter("Param0", transitionSpecs);
           try
           {
               cmdno.setParameter("Param1",transitionName);
           } catch (ENOVDefinitionAlreadyExistsException daee)
           {
               System.out.println(daee.getMessage());
               daee.printStackTrace();
           }
           boolean executeResult = cmdno.execute();
           ENOVIMessage[] messages = new ENOVIMessage[0];
           ENOVIMessage[] serverMessages;
           serverMessages = cmdno.getMessages();

           if (!executeResult)
           {
               System.out.println("ECW_ApplyTransition: error at server");
	   }
           else
           {
               try {
                   iVal = cmdno.getIntResult("result");
                   transitionSpecs = cmdno.getXNodeSeqResult("Param0");
                   
               } catch (ENOVNoSuchDefinitionException nse) {
                       System.out.println( nse.getMessage() );
                       nse.printStackTrace();
               }
           }

           long after  = System.currentTimeMillis();
           WIModelTrace.println("SERVER CALL COMPLETED IN "+(after-before) +": The error level is "+iVal);

       if (checkForTransitionError(iVal,serverMessages))
       {

          // The server returns the updated action in element 0. Its first sub-node replaces the
          // content of the local tree node.
          result=(XNode) transitionSpecs[0].clone();


          Utilities.DumpXnode(result,"Result got back from server", 0);
          actionDerivativeNodes[0].setNode(result.Nodes[0]);
          WIModelTrace.println("MAP::::setNode environment is => " + result.Environment);

	  // Environment is only added when absent, so an existing value on the node is left as it is.
	  if (actionDerivativeNodes[0].getAttr("Environment") == null)
	      actionDerivativeNodes[0].addNewAttribute("Environment", result.Environment);

          actionDerivativeNodes[0].dump();
          fireWITreeNodeUpdated(new WITreeNodeUpdateEvent(this,actionDerivativeNodes[0]));
          WIModelTrace.println("WIModel.applyActionDerivativeTransition():  firing WIDataUpdated",4);
          fireWIDataUpdated(new WIDataUpdateEvent(this,actionDerivativeNodes[0]));
          // The same call serves both a real status change and a simulation. Only the status text
          // differs.
          if (simulate) {
                 fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateSuccessful")));
          } else {
                 fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
          }
       } else {
          System.out.println("WIModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
          if (simulate) {
            fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateFailed")));
          } else {
            fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
          }

       }
     } catch (Exception t1) {
       CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.applyActionDerivativeTransition()");
     }
    CommonSupport.hideWaitingCursor();

  }//applyActionDerivativeTransition

  /**
   * Sends the nodes to the server. On success, only a status event is fired, and the returned
   * nodes are not passed to the caller.
   */
  public void applyBriefcaseContents(XNode[] actionDerivativeNodes) {

     WIModelTrace.println("++++++++++  WIModel:  applyBriefcaseContents  ++++++++++",5);
     Object errorHolder = null;
     int iVal = 3;

     Utilities.DumpXnodeSeq(actionDerivativeNodes," XNodeSeq for sending to the model applyBriefcaseContents");

    CommonSupport.showWaitingCursor();
    try {
         WIModelTrace.println("\n##### WIModel.applyBriefcaseContents():  server call stateRef.applyBriefcaseContents");
           long before = System.currentTimeMillis();
           ENOVIAppCommand cmdno = ENOVAppCommandFactory.createCommand("ECW_ApplyBriefcaseContents");
           cmdno.setXNodeSeqParameter("Param0", actionDerivativeNodes);
           boolean executeResult = cmdno.execute();
           ENOVIMessage[] messages = new ENOVIMessage[0];
           ENOVIMessage[] serverMessages;
           serverMessages = cmdno.getMessages();

           if (!executeResult)
           {
               System.out.println("ECW_ApplyBriefcaseContents: error at server");
           }
           else
           {
               try {
                   iVal = cmdno.getIntResult("result");
                   actionDerivativeNodes = cmdno.getXNodeSeqResult("Param0");
                   
               } catch (ENOVNoSuchDefinitionException nse) {
                       System.out.println( nse.getMessage() );
                       nse.printStackTrace();
               }
           }

           long after  = System.currentTimeMillis();
           WIModelTrace.println("SERVER CALL COMPLETED IN "+(after-before) +": The error level is "+iVal);

          if (checkForError(iVal,serverMessages))
          {
               WIModelTrace.println("WIModel.applyBriefcaseContents():  firing WIStatusEvent",4);
               fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsProcessSmartBOM")));
         } else {
            WIModelTrace.println("WIModel:  An Error was encountered in applyBriefcaseContents(): processing has ended!");
         }
       } catch (Exception t1) {
         CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.applyBriefcaseContents()");
       }
       CommonSupport.hideWaitingCursor();
      return;
   }

  public XNode[] simulateBriefcaseContents(XNode[] actionDerivativeNodes) {

     WIModelTrace.println("++++++++++  WIModel:  SimulateBriefcaseContents  ++++++++++",5);
     Object errorHolder = null;
     int iVal = 3;

     Utilities.DumpXnodeSeq(actionDerivativeNodes," XNodeSeq for sending to the model applyBriefcaseContents");

     XNode[] transitionSpecs = null;

    CommonSupport.showWaitingCursor();
    try {
         WIModelTrace.println("\n##### WIModel.SimulateBriefcaseContents():server call");
            long before = System.currentTimeMillis();
            ENOVIAppCommand cmdno = ENOVAppCommandFactory.createCommand("ECW_CWSimulateChanges");
            cmdno.setXNodeSeqParameter("Param0", actionDerivativeNodes);
            boolean executeResult = cmdno.execute();
            ENOVIMessage[] messages = new ENOVIMessage[0];
            ENOVIMessage[] serverMessages;
            serverMessages = cmdno.getMessages();

            if (!executeResult)
            {
                    System.out.println("ECW_CWSimulateChanges: error at server");
            }
            else
            {
                        actionDerivativeNodes = cmdno.getXNodeSeqResult("Param0");
            }


          // The number of server messages is used as the error level
          iVal = serverMessages.length;

          long after  = System.currentTimeMillis();
          WIModelTrace.println("SERVER CALL COMPLETED IN "+(after-before) +": The error level is "+iVal);

          if (checkForError(iVal,serverMessages))
          {
            WIModelTrace.println("WIModel.SimulateBriefcaseContents():  firing WIStatusEvent",4);
            // Returns null on error or exception, so callers must check for null before using the
            // result.
            transitionSpecs = actionDerivativeNodes;
          } else {
            WIModelTrace.println("WIModel:  An Error was encountered SimulateBriefcaseContents(): processing has ended!");
          }
        } catch (Exception t1) {
          // This path does not call hideWaitingCursor, so the cursor shown before the call stays
          // up after this method returns.
          CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.applyBriefcaseContents()");
        }

      return transitionSpecs;
   }

   /**
    * Copies the vector into an array in the same order. Every element must be a WITreeNode, or the
    * cast throws.
    */
   private WITreeNode[] convertToWINode(Vector     vecNode)
   {
      int nbElm = vecNode.size();
      WITreeNode[] eoaNode = new WITreeNode[nbElm];
      for (int i =0 ; i < nbElm ; i++)
         eoaNode[i] = (WITreeNode) vecNode.get(i);
      return eoaNode;
   }

   /**
    * Adds affected objects. affAddNodes[0] is the container and the rest are the objects to add,
    * so at least two entries are expected.
    */
   public void addAffectedObjects(WITreeNode[] affAddNodes) {

      WIModelTrace.println("++++++++++  WIModel:  addAffectedObjects  ++++++++++",5);

      Object errorHolder = null;

      XNode[] transitionSpecs = {} ;
      XNode result = null;
      int iVal = 3;

      boolean manFolderDiffFromOtherFolder = ENOVServerFlags.isAffectedObjectsCountActivated();

      //Special attr need to be created to know which objects are added manualy
      for (int i=1; i< affAddNodes.length; i++)
         affAddNodes[i].addNewAttribute("X_ManuallyAdded","TRUE");

      transitionSpecs=createXNodeSeqforsubobjects(affAddNodes);

      Utilities.DumpXnodeSeq(transitionSpecs," XNodeSeq for sending to the model addAffectedObjects");
      String whytryhardto[] = new String[0];
      isOK = true;
      WIModelTrace.println("WIModel.addAffectedObjects():  firing WIStatusEvent",4);
      fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingAffectedObject")));

      CommonSupport.showWaitingCursor();

      try {

         WIModelTrace.println("\n##### WIModel.addAffectedObjects():  server call affObjRef.Add");
           long before = System.currentTimeMillis();
           ENOVIAppCommand cmdno = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
           cmdno.setXNodeSeqParameter("Param0", transitionSpecs);
           boolean executeResult = cmdno.execute();
           ENOVIMessage[] messages = new ENOVIMessage[0];
           ENOVIMessage[] serverMessages;
           serverMessages = cmdno.getMessages();

           if (!executeResult)
           {
               System.out.println("ECW_CWAffectedObjectsAdd: error at server");
           }
           else
           {
               try {
                   iVal = cmdno.getIntResult("result");
                   transitionSpecs = cmdno.getXNodeSeqResult("Param0");
               } catch (ENOVNoSuchDefinitionException nse) {
                       System.out.println( nse.getMessage() );
                       nse.printStackTrace();
               }
           }


       XNode resultseq[] = transitionSpecs;

       // An error level still at its starting value of 3 means no result was read, either because
       // the server call failed or the result was missing. isOK then records the failure for later
       // callers.
       if (iVal==3) isOK = false;
       long after  = System.currentTimeMillis();
       WIModelTrace.println("NEW SERVER CALL COMPLETED IN "+(after-before) +": The error level is "+iVal);


       if (checkAffError(iVal, serverMessages))
       {
             WIModelTrace.println("WIModel.addAffectedObjects():  firing WIStatusEvent",4);
             result=(XNode) resultseq[0].clone();
             Utilities.DumpXnode(result,"Result got back from server", 0);

             //Get the node already sent to the server
             affAddNodes[1].setNode(result.Nodes[1]);

            WIModelTrace.println("WIModel.addAffectedObjects():  firing WISubObjectAdded with addAffected",4);
	    setIsDirty(true);
	     
	    Vector vecEOASubTypeNode = new Vector();
	    Vector vecEOAPrcNode = new Vector();
	    Vector affObjListKeys = new Vector();
	    // One fewer than the returned node count because node 0 is not an added object. An empty
	    // result node array gives -1 here and a NegativeArraySizeException.
	    int nbAddedNodes = result.Nodes.length-1;
	    WITreeNode[] addedNodes = new WITreeNode[nbAddedNodes];
            for (int i=0; i<nbAddedNodes; i++)
            {
                // Result node 0 is the container echoed back; only nodes 1..n are the affected
                // objects, so index i+1 maps to addedNodes[i].
                Node n1= result.Nodes[i+1];
                addedNodes[i] = new WITreeNode(n1);
                WITreeNode oneLevel2Nodeold = addedNodes[i];
                WITreeNode [] oneLevel2NodeNewArray = new WITreeNode[1];
                // Looks for an existing subtype folder under the affected-object root. When it is
                // null, a new folder is built from a clone of the added node.
                oneLevel2NodeNewArray[0] = affAddNodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(oneLevel2Nodeold);
		//If the subtype root is not populated yet
                if (oneLevel2NodeNewArray[0] == null)
                {
                   oneLevel2NodeNewArray[0] = oneLevel2Nodeold.cloneNode();
                   oneLevel2NodeNewArray[0].setType("WI_AFF_OBJ_SUBTYPE_ROOT");
                   String vType[] = new String[1];
                   vType[0] = oneLevel2NodeNewArray[0].getValue("V_type");

                   CompoundQueryObject[] aObjects = Utilities.toAliases(vType, oneLevel2NodeNewArray[0].getValue("X_type"));
                   String aliasName = null;
                   for (int j = 0; j < aObjects.length; j++) {
                      if (aObjects[j].NameOfModeler.equals(oneLevel2Nodeold.getValue("X_nameofmodeler"))){
                        aliasName=aObjects[j].alias;
                      oneLevel2NodeNewArray[0].setName(aliasName);
                        break;
                      }
                   }
       	            affAddNodes[0].getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);
                   //Only a subtype root with a known alias not yet listed is added to the vecEOA list
                   if (aliasName != null && !affObjListKeys.contains(aliasName)) {
                          vecEOASubTypeNode.add(oneLevel2NodeNewArray[0]);
                          affObjListKeys.add(aliasName);

                   }
                }

                // Throws NullPointerException if no alias matched and the existing folder has no
                // name.
                String treeType = new String(oneLevel2NodeNewArray[0].getName());
		
                //PRC Folder
                if (oneLevel2Nodeold.getValue(("X_type")).equals("VPMBOPartInstance"))
                {
           	          WITreeNode[] oneLevel2Old = new WITreeNode[1];
           		   oneLevel2Old[0] = affAddNodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypePrcRoot(oneLevel2Nodeold);
			   if (oneLevel2Old[0] == null)
			   {
			         WITreeNode[] oneLevelCWPrc = new WITreeNode[1];
				  oneLevelCWPrc[0] = oneLevel2Nodeold.cloneNode();
				  oneLevelCWPrc[0].setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
         			   String prcName = oneLevel2Nodeold.getValue("X_NameOfPrc");
          			   oneLevelCWPrc[0].setName(prcName);
          			   affAddNodes[0].getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);
         			   if (!affObjListKeys.contains(prcName)) {
           				 vecEOAPrcNode.add(oneLevelCWPrc[0]);
           				 affObjListKeys.add(prcName);
          			   }
			   }
		}
            }
            
            int listSize = vecEOASubTypeNode.size();
            if (listSize > 0) {
               WITreeNode [] oneLevelStemp = new WITreeNode[listSize];
               for (int i =0 ; i< listSize; i++)
               {
                 oneLevelStemp[i] = (WITreeNode) vecEOASubTypeNode.get(i);
                 oneLevelStemp[i].setPopulated(true);
               }
               // Events fire in a fixed order: new subtype folders, then new PRC folders, then the
               // added objects. Listeners can then attach the objects under folders that already
               // exist.
               fireWISubObjectAdded(new WISubObjectAddedEvent(this, affAddNodes[0], oneLevelStemp, "addAffected"));
            }

			//New nodes added into vecPrcNode
			if (vecEOAPrcNode.size() > 0){
			   // Put nodes from vector to array.
			   WITreeNode[] eoaPrc = convertToWINode(vecEOAPrcNode);
			   fireWISubObjectAdded(new WISubObjectAddedEvent(this,affAddNodes[0], eoaPrc,"addAffected"));
			}

          	     fireWISubObjectAdded(new WISubObjectAddedEvent(this,affAddNodes[0], addedNodes,"addAffected"));

        // Refreshes the root only when the server flag for affected-object counts is on, so the
        // displayed count stays current.
        if (manFolderDiffFromOtherFolder) {

            updateWITreeNode(affAddNodes[0]);

          }
       } else {
          fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddAffObjFail")));
          System.out.println("WIModel: An Error was encountered in addAffectedObjects(): processing has ended!");
       }
     }


     catch (Exception t1) {
       CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.addAffectedObjects()");
       // finally still hides the cursor on this early return.
       return;
    } finally
    {
    	CommonSupport.hideWaitingCursor();
    }
  }


    public BOLockStatus[] getObjectsLockStatus(Vector boKey, Vector server) {

        WIModelTrace.println("Action Editor::getObjectsLockStatus()");

		String ErrMsg="ZUR crash.ErrMessage";
        BOLockStatus[] boLock=null;

        try
        {
			// boKey and server are parallel vectors. Element i of each forms one key, so server
			// must have at least as many entries as boKey.
			int iSize = boKey.size();
			BObjectKey[] aBOSeq = new BObjectKey[iSize];

			for ( int i=0; i<iSize; i++ )
			{
				byte[] buffer = (byte[])boKey.get(i);
				String sServer = (String)server.get(i);
				aBOSeq[i] = new BObjectKey(sServer,buffer);
			}

			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
			cmd.setBObjectKeySeqParameter("Param0", aBOSeq);
			boolean bOk = cmd.execute();
			if (bOk)
			{
				// The lock statuses come back as a streamed result and are unwrapped into an
				// array. The array is null when the command fails.
				BOLockStatusSeqStreamerLT result = (BOLockStatusSeqStreamerLT) (Object) cmd.getStreamableResult("Result");
				boLock= (BOLockStatus[]) result.getObject();
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}

           WIModelTrace.println("SERVER CALL COMPLETE\n");
           // The cursor is hidden here even though this method never shows it.
           CommonSupport.hideWaitingCursor();
           return boLock;
        }
        catch (Exception e)
        {  WIModelTrace.println("WI : isLocked\t -> Caught Exception " + e);
           CommonSupport.hideWaitingCursor();
           CommonSupport.sendNonAckMessage(1, ErrMsg + e);
           return null;
        }
      }

    /**
     * Sends the nodes and reads back parent PRC names. Returns null, not an empty array, when none
     * come back.
     */
    private String[] GetParentPrcNameOfII(XNode[] transitionSpecs)
    {
	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWGetParentPrcNameOfII");
	CATStringList allPrcIiName = new CATStringList();
	int dseIiGPIValForGetchild = 3;
	command.setXNodeSeqParameter("Param0",transitionSpecs);

	try
        {
	    command.setParameter("Param1",allPrcIiName);
	} catch (ENOVDefinitionAlreadyExistsException daee) {
	    System.out.println(daee.getMessage());
	    daee.printStackTrace();
	}
				
	if (!command.execute())
	{
	    System.out.println("ECW_CWGetParentPrcNameOfII: error at server");
	    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("AffObjIIPrcNames"));
	}
	else
	{
	    try
            {
	        dseIiGPIValForGetchild = command.getIntResult("result");
                allPrcIiName = command.getStringListResult("Param1");
	    }
	    catch (ENOVNoSuchDefinitionException nse) 
            {
	        System.out.println(nse.getMessage());
	        nse.printStackTrace();
	    }
	}
				
	String[] allParentPrc_Names = null;
				
	// If execute failed, allPrcIiName is still the empty list that was sent, so the method returns
	// null.
	if(allPrcIiName.size() > 0)
	{
	    allParentPrc_Names = (String[]) allPrcIiName.toArray(new String[allPrcIiName.size()]);
	}
				
	return allParentPrc_Names;
    }

  public void getAllAffectedObjects(WITreeNode[] nodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  getAllAffectedObjects  ++++++++++",5);
    String [] parentprcarray = null;
    XNode[] AffObjXNodeSeq = new XNode[1];
    EnovXNode enx = new EnovXNode(nodes[0]);
    // Work on a clone so that setting Type to the action type leaves the xnode of the selected
    // tree node unchanged.
    XNode tempx = (XNode)enx.xnode.clone();
    tempx.Type = "ENOVIA_AFLAction";
    AffObjXNodeSeq[0] = tempx;
    Utilities.DumpXnodeSeq(AffObjXNodeSeq, " XNodeSeq for sending to the model getAllAffectedObjects");
    String[] aoSubTypes = new String[0];
    CommonSupport.showWaitingCursor();
    WIModelTrace.println("WIModel.getAllAffectedObjects():  firing WIStatusEvent",4);


    // When the count flag is active, hm collects per-subtype counts, and the tree labels get "(n)"
    // suffixes further down.
    boolean bstunnedModFormatActive=ENOVServerFlags.isAffectedObjectsCountActivated();
    HashMap hm=new HashMap(1);
   
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAffectedObjects")));
    try {
        int disableCMDFlag = 0;
        String prefLoc = CommonSupport.getParameter("ENOVIA_DisableCMDGetAllAffectedObjectsOfAction");
        // When the preference is TRUE, no string list is sent or read back. Modeler, type and
        // process name then come from getXNode and GetParentPrcNameOfII instead of the parsed
        // "modeler|subtype?process" entries.
        if(prefLoc != null && prefLoc.equalsIgnoreCase("TRUE")) disableCMDFlag = 1;
        String[] oldAffSubNames = null;
        String [] oldAffSubTypes = null;
        String [] oldPrcNames = null;
        int CWAFO_Status = 3;
        String errorString = null;
        WIModelTrace.println("\n##### ECW_CWAffectedObjectsGetAll #####");
        ENOVIAppCommand SERcmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
        CATStringList cat = new CATStringList();
        try {
          SERcmd.setXNodeSeqParameter("Param0", AffObjXNodeSeq);
          if(disableCMDFlag == 0)
            SERcmd.setParameter("Param1",cat);
        }
        catch (ENOVDefinitionAlreadyExistsException e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
        }

      boolean SERrc = SERcmd.execute();
      ENOVIMessage[] CWAFO_Messages = new ENOVIMessage[0];
        CWAFO_Messages = SERcmd.getMessages();
        if(!SERrc)
          System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
        else {
          try {
            // If the server call fails, CWAFO_Status keeps its initial value and AffObjXNodeSeq
            // keeps the locally built request sequence.
            CWAFO_Status = SERcmd.getIntResult("result");
            AffObjXNodeSeq = SERcmd.getXNodeSeqResult("Param0");
            if(disableCMDFlag == 0)
              cat = SERcmd.getStringListResult("Param1");
          }
          catch (ENOVNoSuchDefinitionException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
        }
        if(disableCMDFlag != 0) {
          oldPrcNames = GetParentPrcNameOfII(AffObjXNodeSeq);
        }
        else {
          aoSubTypes = new String[0];
          if(cat.size()>0)
            aoSubTypes = (String [])cat.toArray(new String[cat.size()]);
          int numNewSubtypeRoots = aoSubTypes.length;
          if(aoSubTypes != null && numNewSubtypeRoots > 0){
            int strcount = 0;
            oldPrcNames = new String[numNewSubtypeRoots];
            oldAffSubNames = new String[numNewSubtypeRoots];
            oldAffSubTypes = new String[numNewSubtypeRoots];
            // each entry reads "modeler|subtype" or "modeler|subtype?process"
            for (int i = 0; i < numNewSubtypeRoots; i++) {
              String prcname = "";
              String modname = "";
              String subtypename = "";
              String curaoSubtyps = aoSubTypes[i];
              int aoTypDel     = curaoSubtyps.indexOf("|");
              int aoTypDel2     = curaoSubtyps.indexOf("?");
              // Example: "MOD|PartType?PRC1" gives modeler "MOD", subtype "PartType" and process
              // "PRC1". Without "?", as in "MOD|PartType", the process name stays "" and the whole
              // rest becomes the subtype.
              String strmodname  = curaoSubtyps.substring(0, aoTypDel);
              if(aoTypDel2 == -1)
                subtypename = curaoSubtyps.substring(aoTypDel+1);
              else {
                subtypename = curaoSubtyps.substring(aoTypDel+1, aoTypDel2);
                prcname = curaoSubtyps.substring(aoTypDel2+1);
              }
              oldPrcNames[i] = prcname;
              oldAffSubNames[i] = strmodname;
              oldAffSubTypes[i] = subtypename;
            }
          }
        }
        String [] aliasPrcNames = null;
        String [] uniqueSubTypes = null;
        if( (oldPrcNames != null) && (oldPrcNames.length > 0) ) {
          int cntT = 0;
          Vector<String> aoSTypesVec = new Vector();
          Vector<String> PRCAliasNamesVec = new Vector();
          for(int i=0; i<oldPrcNames.length; i++) {
            if(!oldPrcNames[i].equals("")){
              // Process names line up with the returned nodes shifted by one, because node 0 of
              // the sequence is the action itself and affected objects start at index 1.
              WITreeNode onewitn = new WITreeNode(AffObjXNodeSeq[0].Nodes[i+1]);
              // Key is process name + V_type + "|delimiter|" + modeler. Each distinct key adds one
              // alias entry, so aliasPrcNames[k] and uniqueSubTypes[k] always describe the same
              // group.
              String oldWayStr = oldPrcNames[i] + onewitn.getValue("V_type")+"|delimiter|"+onewitn.getValue("X_nameofmodeler");
              if(!aoSTypesVec.contains(oldWayStr)){
                aoSTypesVec.addElement(oldWayStr);
                PRCAliasNamesVec.addElement(oldPrcNames[i]);
              }
            }
          }
          aliasPrcNames = new String[PRCAliasNamesVec.size()];
          uniqueSubTypes = new String[aoSTypesVec.size()];
          for(int i=0;i<PRCAliasNamesVec.size();i++){
            aliasPrcNames[i] = PRCAliasNamesVec.elementAt(i);
            uniqueSubTypes[i]  = aoSTypesVec.elementAt(i);
          }
        }
        // Grouping and event firing happen only when checkForError accepts the status and
        // messages. Otherwise the method just logs and ends.
        if(checkForError(CWAFO_Status, CWAFO_Messages)) {
          Vector aoSubTypes2 = new Vector();
          Vector aoSTypesNodes = new Vector();
          Vector afObjXNodeVec = new Vector();
          Vector new_affObjVec = new Vector();
          Vector aoSubTypesStr = new Vector();
          System.out.println("Printing AffObjXNode");
          VpmUtilities.dumpXNode(AffObjXNodeSeq[0]);
          System.out.println("Printing AffObjXNode End");
          for (int j = 1; j < AffObjXNodeSeq[0].Nodes.length; j++) {
            if ( (AffObjXNodeSeq[0].Nodes[j].Type.equals("ENOVIA_AFLAffected_Object")) || (Utilities.isaKindofAffSubType(AffObjXNodeSeq[0].Nodes[j].Type)) ) {
              WITreeNode relTWNode = new WITreeNode(AffObjXNodeSeq[0].Nodes[j]);
              String strmodname  = "";
              String subtypename = "";
              if(disableCMDFlag != 0) {
                XNode tempX = getXNode(AffObjXNodeSeq[0].Nodes[j].Ref);
                relTWNode.addNewAttribute("X_nameofmodeler", tempX.Environment);
                relTWNode.addNewAttribute("X_type", tempX.Type);
                subtypename = tempX.Type;
              } else {
                // The string list from the server is read as one entry per node after node 0, so
                // entry j-1 describes node j. This relies on the list and the node sequence having
                // the same order and length.
                relTWNode.addNewAttribute("X_nameofmodeler", oldAffSubNames[j-1]);
                relTWNode.addNewAttribute("X_type", oldAffSubTypes[j-1]);
                subtypename = oldAffSubTypes[j-1];
              }
              String aoSubTypeFrmJC = relTWNode.getValue("V_type");
              WITreeNode cwn        = relTWNode.cloneNode();
              // The count key is "V_type|subtype". It is the same form rebuilt from V_type and
              // X_type further down when the root labels get their totals.
              String aoTypToServer = aoSubTypeFrmJC+"|"+subtypename;
              // The dedupe key includes the modeler, so the same V_type and subtype under two
              // modelers make two subtype roots.
              String seq = aoSubTypeFrmJC + "|delimiter|"+relTWNode.getValue("X_nameofmodeler") +subtypename;
              Vector y;
              if( !aoSubTypes2.contains(seq) ) {
                System.out.println("Added into aoSubTypes" +seq);
                aoSubTypes2.addElement(seq);
                aoSubTypesStr.addElement(subtypename);
                relTWNode.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
                aoSTypesNodes.addElement(relTWNode);
                if(bstunnedModFormatActive==true){
                  hm.put(aoTypToServer,new Integer(1));
                } 
              }
              else{
                 
                  if(bstunnedModFormatActive==true)
                  {
                    // A count is only increased for a key already stored by a first occurrence.
                    // Later duplicates of a seq add 1 to that stored value.
                    Integer oldCount=(Integer)hm.get(aoTypToServer);
                    if(null!=oldCount){
                      int count=oldCount.intValue();
                      Integer count2=new Integer(++count);
                      hm.remove(aoTypToServer);
                      hm.put(aoTypToServer,count2);
                    }
                
                  }
              }
              // Every affected object is kept here, including duplicates. Its position matches the
              // process name at the same index in oldPrcNames.
              afObjXNodeVec.addElement(cwn);
            }
          }
          if(!aoSubTypes2.isEmpty() ){
            int numNewSubtypeRoots = aoSubTypes2.size();
            int numSubTypes = numNewSubtypeRoots;
            String [] aoTypDel = new String[1];
            String SubTypeStr;
            Vector aliasDataVec = new Vector();
            for(int z=0; z<numNewSubtypeRoots; z++) {
              aoTypDel[0] = (String)aoSubTypes2.elementAt(z);
              // Cut off the "|delimiter|..." tail, leaving only the V_type to pass to
              // Utilities.toAliases.
              aoTypDel[0] = aoTypDel[0].substring(0, aoTypDel[0].indexOf("|delimiter|") );
              SubTypeStr = (String)aoSubTypesStr.elementAt(z);
              System.out.println("The typelist is " + aoTypDel[0]);
              CompoundQueryObject[] cqos = new CompoundQueryObject[1];
              cqos = Utilities.toAliases(aoTypDel,SubTypeStr);
              aliasDataVec.addElement(cqos);
            }
            WITreeNode wsubTn;
            Vector newSubtypeRoots = new Vector();
            for( int i=0; i<numNewSubtypeRoots; i++ )
            {
              new_affObjVec.addElement(new Vector());
              // Subtype roots already present under WI_AFF_OBJ_ROOT are reused. Only missing ones
              // are added to newSubtypeRoots and sent in the event.
              wsubTn = nodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot( (WITreeNode)aoSTypesNodes.elementAt(i) );
              if(wsubTn == null)
                newSubtypeRoots.addElement(aoSTypesNodes.elementAt(i));
            }
            numNewSubtypeRoots = newSubtypeRoots.size();
            XNode[] x3 = new XNode[1];
            Node[] newNodeArray = new Node[ numNewSubtypeRoots + 1 ];
            newNodeArray[0] = nodes[0].getNode();
            WITreeNode [] subTnodes = new WITreeNode[numNewSubtypeRoots];
            System.out.println("numNewSubtypeRoots "+numNewSubtypeRoots);
            for(int i = 0; i < numNewSubtypeRoots; i++) {
              subTnodes[i] = (WITreeNode)newSubtypeRoots.elementAt(i);
  
              System.out.println("subTnodes dump");
              subTnodes[i].dump();
              System.out.println("subTnodes dump end");
  
              CompoundQueryObject [] datcol = (CompoundQueryObject[])aliasDataVec.elementAt(i);
  
              for(int p = 0; p < datcol.length; p++) {
                System.out.println("Modeler is "+datcol[p].NameOfModeler );
                System.out.println("CQO Name is "+datcol[p].name );
  
                // Only aliases from the node's own modeler rename the root. For
                // ENOVIA_VPMItemInstance the alias name must also equal X_type.
                if(datcol[p].NameOfModeler.equals(subTnodes[i].getValue("X_nameofmodeler")))
                {
                  if(subTnodes[i].getValue("V_type").equals("ENOVIA_VPMItemInstance")) {
                    if( datcol[p].name.equals(subTnodes[i].getValue("X_type")) )
                    {
                      subTnodes[i].setName(datcol[p].alias);
                      System.out.println("The Name1 is "+subTnodes[i].getValue("X_type"));
                    }
                  }
                  else {
                    subTnodes[i].setName(datcol[p].alias);
                    System.out.println("The Name2 is "+datcol[p].alias);
                  }
                }
              }
              newNodeArray[i+1] = subTnodes[i].getNode();
            }
            // Slot 0 holds the action node as parent, and the children follow from slot 1. The
            // XNode takes its name and type from the first child.
            x3[0] = new XNode(newNodeArray[1].Name, newNodeArray[1].Type, newNodeArray);
            WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_ROOT");
            fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, x3, nodes[0], "WI_AFF_OBJ_SUBTYPE_ROOT"));
            if(oldPrcNames != null)
            {
            for(int ii = 0; ii < oldPrcNames.length; ii++) {
              WITreeNode[] inwi = new WITreeNode[1];
              inwi[0] = (WITreeNode)afObjXNodeVec.elementAt(ii);
              // Only VPMBOPartInstance objects receive their process name as X_NameOfPrc. This
              // attribute is later used to group them by process.
              if(inwi[0].getValue("X_type").equals("VPMBOPartInstance")) {
                inwi[0].addNewAttribute("X_NameOfPrc", oldPrcNames[ii]);
              }
            }
            Vector vpmpartRoots = new Vector();
            Vector vecInGrSubTypePRCrootVec = new Vector();
            numNewSubtypeRoots = newSubtypeRoots.size();
            for( int i=0; i<numNewSubtypeRoots; i++ ) {
              if ( subTnodes[i].getValue("X_type").equals("VPMBOPartInstance") ) {
                vpmpartRoots.addElement(subTnodes[i]);
                vecInGrSubTypePRCrootVec.addElement(new Vector());
              }
            }
            int sizeAffObjGrVec  = afObjXNodeVec.size();
            for(int i = 0; i < vpmpartRoots.size(); i++ ) {
              String type = ((WITreeNode)vpmpartRoots.elementAt(i)).getValue("V_type");
              String instTyp = ((WITreeNode)vpmpartRoots.elementAt(i)).getValue("X_type");
              Vector vecIngrPRCnames = new Vector();
              for(int j=0; j<sizeAffObjGrVec; j++ ) {
                String aftype = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("V_type");
                String afinst = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("X_type");
                // Within one part-instance subtype, only one PRC root is built per distinct
                // process name. vecIngrPRCnames records the names already used.
                if ( aftype.equals(type) && afinst.equals(instTyp) && !vecIngrPRCnames.contains(oldPrcNames[j]) ) {
                  WITreeNode[] subtypeTNrootArr = new WITreeNode[1];
                  WITreeNode[] parentnode = new WITreeNode[1];
                  parentnode[0] = (WITreeNode)afObjXNodeVec.elementAt(j);
                  subtypeTNrootArr[0] = parentnode[0].cloneNode();
                  subtypeTNrootArr[0].setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
                  subtypeTNrootArr[0].setName(oldPrcNames[j]);
                  vecIngrPRCnames.addElement(oldPrcNames[j]);
                  ((Vector)vecInGrSubTypePRCrootVec.elementAt(i)).addElement(subtypeTNrootArr[0]);
                }
              }
            }
            for(int i = 0; i < vpmpartRoots.size(); i++ ) {
              int numofPRCaofT = ((Vector)vecInGrSubTypePRCrootVec.elementAt(i)).size();
              if(numofPRCaofT>0) {
                WITreeNode[] aoSubTypePRCroot = new WITreeNode[numofPRCaofT];
                XNode[] x5 = new XNode[1];
                Node[] nodesP = new Node[numofPRCaofT + 1];
                nodesP[0] = nodes[0].getNode();
                Vector vecInPrc = (Vector)vecInGrSubTypePRCrootVec.elementAt(i);
                for(int k = 0; k < numofPRCaofT; k++) {
                  aoSubTypePRCroot[k] = (WITreeNode)vecInPrc.elementAt(k);
                  nodesP[k+1] = aoSubTypePRCroot[k].getNode();
                }
                x5[0] = new XNode(nodesP[1].Name, nodesP[1].Type, nodesP);
                WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
                fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, x5, nodes[0], "WI_AFF_OBJ_SUBTYPE_PRC_ROOT"));
              }
            }
            }
            Vector allPRCNames = new Vector();
            if(aliasPrcNames != null)  {
            for(int i=0; i<aliasPrcNames.length; i++)  {
              if(!aliasPrcNames.equals(""))
                allPRCNames.addElement(new Vector());
            }}
            int sizeAffObjGrVec2 = afObjXNodeVec.size();
            for(int i=0; i<numSubTypes; i++ ) {
              String type = ((WITreeNode)aoSTypesNodes.elementAt(i)).getValue("V_type");
              String instTyp = ((WITreeNode)aoSTypesNodes.elementAt(i)).getValue("X_type");
              for(int j=0; j<sizeAffObjGrVec2; j++ ) {
                String aftype = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("V_type");
                String afinst = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("X_type");
                if ( aftype.equals(type) && afinst.equals(instTyp) ) {
                  if(afinst.equals("VPMBOPartInstance") ) {
                    String nameATTRstr = ((WITreeNode)afObjXNodeVec.elementAt(j)).getValue("X_NameOfPrc");
                    WITreeNode[] inwi = new WITreeNode[1];
                    inwi[0] = (WITreeNode)afObjXNodeVec.elementAt(j);
                    String prcaoTypTostr = nameATTRstr+inwi[0].getValue("V_type")+"|delimiter|"+inwi[0].getValue("X_nameofmodeler");
                    int ss;
                    ss = 0;
                    if(aliasPrcNames != null) {
                      // Finds the alias slot whose process name and full key both match.
                      // allPRCNames was built with one vector per alias entry, so ss selects the
                      // group this object belongs to.
                      for(ss=0; ss<aliasPrcNames.length; ss++) {
                        if(  nameATTRstr.equals(aliasPrcNames[ss]) ) {
                          if(  prcaoTypTostr.equals(uniqueSubTypes[ss]) )
                            break;
                        }
                      }
                      ((Vector)allPRCNames.elementAt(ss)).addElement(afObjXNodeVec.elementAt(j));
                    }
                  }
                  else
                    ((Vector)new_affObjVec.elementAt(i)).addElement(afObjXNodeVec.elementAt(j));
                }
              }
            }
            if(oldPrcNames != null){
            int numSTypeGrp = allPRCNames.size();
            // Counter order is Add, Cut, Extension, Set. This matches the order of the labels in
            // strArr, so intArr[o] is shown next to strArr[o].
            int [] intArr = new int[] {0,0,0,0};
            String adiffyString = VpmLanguage.VPMConfigRB.getString("Add");
            String diffyString = VpmLanguage.VPMConfigRB.getString("Cut");
            String disString = VpmLanguage.VPMConfigRB.getString("Extend");
            String dirString = VpmLanguage.VPMConfigRB.getString("Rst");
            String[] strArr = new String[] {adiffyString,diffyString,disString,dirString};
            for(int i = 0; i < numSTypeGrp; i++) {
              int size = ((Vector)allPRCNames.elementAt(i)).size();
              if(size > 0) {
                WITreeNode[] relNodesArray = new WITreeNode[size];
                XNode[] x4 = new XNode[1];
                Node[] newNodes = new Node[size + 1];
                newNodes[0] = nodes[0].getNode();
                for(int k = 0; k < size; k++) {
                  relNodesArray[k] = (WITreeNode)((Vector)allPRCNames.elementAt(i)).elementAt(k);
                  if(bstunnedModFormatActive==true){
                    String typ=relNodesArray[k].getValue("C_changeType");
                    if(  typ.equals("Add") )
                      intArr[0]++;
                    else if( typ.equals("Cut") )
                      intArr[1]++;
                    else if( typ.equals("Extension") )
                      intArr[2]++;
                    else if( typ.equals("Set") )
                      intArr[3]++;
                    
                  }
                  newNodes[k+1] = relNodesArray[k].getNode();
                }
                x4[0] = new XNode(newNodes[1].Name, newNodes[1].Type, newNodes);
                WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with ENOVIA_AFLAffected_Object");
                fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, x4, nodes[0], "ENOVIA_AFLAffected_Object"));
                if(bstunnedModFormatActive==true){
                  WITreeNode [] n1=new WITreeNode[1];
                  n1[0]=new WITreeNode(x4[0].Nodes[1]);
                  if(n1[0].getValue("X_type").equals("VPMBOPartInstance")){
  
                    String subStr=";";
                    for(int o=0;o<intArr.length ;o++){
                      if(intArr[o]!=0){
                        subStr+=strArr[o]+"="+intArr[o];
                      }
                      // Counters are reset after each group, so every process root shows only its
                      // own changes.
                      intArr[o]=0;
                    }
                    WITreeNode prcRoot=n1[0];
                    WITreeNode rootAOSubType = nodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(prcRoot);
                    if(rootAOSubType!=null){
                      String par_vtype = prcRoot.getValue("V_type");
                      String par_xtyp    = prcRoot.getValue("X_type");
                      String par_name  = prcRoot.getValue("X_NameOfPrc");
                      WITreeNode [] child_prc_nodes = rootAOSubType.getAOSubtypePrcRoots();
                      for(int m=0;m<child_prc_nodes.length;m++){
                        String v_typ = child_prc_nodes[m].getValue("V_type");
                        String x_typ = child_prc_nodes[m].getValue("X_type");
                        String name=child_prc_nodes[m].getValue("X_NameOfPrc");
                        // The process root is matched on V_type, X_type and process name, so only
                        // the root for this group is relabelled.
                        if(par_vtype.equals( v_typ) && par_xtyp.equals(x_typ) &&  par_name.equals(name)){
                           int q=child_prc_nodes[m].getChildCount();
                           Node prcNode = child_prc_nodes[m].getNode();
                           StringBuffer sb = new StringBuffer();
                           // Example: a process root named "PRC1" with 3 children, 2 Add and 1
                           // Cut, becomes "PRC1 (3;Add=2Cut=1)", using the localized labels.
                           sb.append(prcNode.Name).append(" (").append(q).append(subStr).append(")");
                           prcNode.Name=sb.toString();
                           break;
                        }
                      }
                    }
                  }
                }
              }
            }}
            int numChilds=0;
            if(bstunnedModFormatActive==true){ 
                WITreeNode tn = nodes[0].getProperRoot("WI_AFF_OBJ_ROOT");
                for(int kk=0 ;kk<tn.getChildCount();kk++){
                  WITreeNode subSRoot=( WITreeNode ) tn.getChildAt(kk) ;
                  subSRoot.getStringValue("X_type");
                  String parStr= subSRoot.getStringValue("X_type") ;
                  parStr=  subSRoot.getStringValue("V_type")+"|"+parStr ;
                  // Each child of WI_AFF_OBJ_ROOT is looked up by its "V_type|X_type" key in hm to
                  // get its object count.
                  int intCount = ((Integer)hm.get(parStr)).intValue();
                  Node par = subSRoot.getNode();
                  StringBuffer sb = new StringBuffer();
                  // Example: a subtype root "Parts" with count 4 becomes "Parts (4)". The parent
                  // then shows the sum over all its children, for example "Affected (7)".
                  sb.append(par.Name).append(" (").append(intCount).append(")");
                  par.Name=sb.toString();
                  numChilds+=intCount;
                }
                StringBuffer sb1 = new StringBuffer();
                sb1.append(tn.getName()).append(" (").append(numChilds).append(")");
                tn.setName(sb1.toString());
            }
            for(int i=0; i<numSubTypes; i++ ) {
              int size = ((Vector)new_affObjVec.elementAt(i)).size();
              if(size > 0) {
                WITreeNode[] relNodesArray = new WITreeNode[size];
                XNode[] x4 = new XNode[1];
                Node[] newNodes = new Node[size + 1];
                newNodes[0] = nodes[0].getNode();
                for(int k = 0; k < size; k++) {
                  relNodesArray[k] = (WITreeNode)((Vector)new_affObjVec.elementAt(i)).elementAt(k);
                  newNodes[k+1] = relNodesArray[k].getNode();
                }
                x4[0] = new XNode(newNodes[1].Name, newNodes[1].Type, newNodes);
                WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with ENOVIA_AFLAffected_Object");
                fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, x4, nodes[0], "ENOVIA_AFLAffected_Object"));
              }
            }
          }
          else if(bstunnedModFormatActive==true){
            WITreeNode subSRoot=nodes[0].getProperRoot("WI_AFF_OBJ_ROOT");
            String x = subSRoot.getName();
            System.out.println("Tomas Index Is: "+x.indexOf("("));
            // The count is appended only when the label has no "(" yet. This keeps a repeated call
            // from adding "(0)" twice.
            if((x.indexOf("("))==-1) {
              StringBuffer sb = new StringBuffer(x);
              sb.append(" (").append(0).append(")");
              subSRoot.setName(sb.toString());
            }
          }
        }
        else
          System.out.println("WIModel:  An Error was encountered in getAllAffectedObjects(): processing has ended!");
      }
      catch(Exception ee) {
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getAllAffectedObjects()");
      }
      // The cursor is hidden after the catch, so it is restored on both success and exception.
      CommonSupport.hideWaitingCursor();
    
  }

	//*************************************************************************************************************
	/**
	 * Return the alias for the described type
	 * <BR> When the type is an instance type, the alias returned is the instance one and the
	 * filter is made on the name.<BR>
	 * <P>
	 * 
	 * @param modeler the modeler string
	 * @param type  the type
	 * @param name the name of the base object
	 * @return the requested alias
	 */
	//*************************************************************************************************************
	private String getAlias(String modeler, String type, String name)
	{
		String[] sTypes = new String[1];
		sTypes[0] = type;
        Vector vSubTypes = new Vector();
		// Returns the first alias whose modeler matches; for ENOVIA_VPMItemInstance the object
		// name must also match. If nothing matches, the result is an empty string.
		CompoundQueryObject[] ret = Utilities.toAliases(sTypes,name);
		for (int i = 0; i < ret.length; i++)
		{
			if (ret[i].NameOfModeler.equals(modeler))
			{
				if (!type.equals("ENOVIA_VPMItemInstance"))
				{
					return ret[i].alias;
				}
				else
				{
					if (ret[i].name.equals(name))
						return ret[i].alias;
				}
					
			}
		}
		return "";
	}
	//*************************************************************************************************************
	/**
	 * Build the name for a subnode: the name without its former count, followed by the new count
	 * <BR>	
	 * 
	 * @param sType    type of the node to process<BR>
	 * @param sTmpName the current name to process
	 * @param vSubNodes for types <B>WI_AFF_OBJ_SUBTYPE_ROOT,WI_AFF_OBJ_ROOT</B> : the list of nodes to count<BR>
	 * for type <B>WI_AFF_OBJ_SUBTYPE_PRC_ROOT</B>:the list of nodes whose change types are counted
	 * @param iCount   the number to add for folders WI_AFF_OBJ_SUBTYPE_ROOT and WI_AFF_OBJ_ROOT when vSubNodes is null
	 * @return the requested name
	 */
	//*************************************************************************************************************
	private String createNameForSubNode(String sType, String sTmpName, Vector vSubNodes, int iCount)
	{
		String sNodeName = sTmpName;
		// Any earlier " (count)" suffix is cut at its last occurrence before the new count is
		// added, so calling this again replaces the count rather than adding a second one.
		int i = sNodeName.lastIndexOf(" (");		
				
		if (i != -1)
		{
			sNodeName = sNodeName.substring(0,i);			
		}
		if (sType.equals("WI_AFF_OBJ_SUBTYPE_ROOT") || sType.equals("WI_AFF_OBJ_ROOT"))
		{
			if (vSubNodes == null)
				sNodeName =  sNodeName + " (" + iCount + ")";
			else
				sNodeName = sNodeName + " (" + vSubNodes.size() + ")";
		}
		else
		{
			//only for this type VPMBOPartInstance so nodes for Parts are under this one
			if (sType.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
			{
				// A null list means only the bare name is returned for a process folder, with no
				// counts.
				if (vSubNodes == null)//means only display Name
					return sNodeName;
				int[] nbChanges = new int[4];
				String[] sActionsNames = new String[4];
				
				sActionsNames[0] = VpmLanguage.VPMConfigRB.getString("Add");
				sActionsNames[1] = VpmLanguage.VPMConfigRB.getString("Cut");
				sActionsNames[2] = VpmLanguage.VPMConfigRB.getString("Extend");
				sActionsNames[3] = VpmLanguage.VPMConfigRB.getString("Rst");				
				int iTotal = 0;
				int iSz = vSubNodes.size();
				for ( i=0;i<iSz;i++ )
				{
					WITreeNode wTmp = (WITreeNode)vSubNodes.get(i);
					String sChangeType = wTmp.getValue("C_changeType");
				
					// Change types other than Add, Cut, Extension and Set add to the total but not
					// to any per-type count.
					if ( sChangeType.equals("Add") )
						nbChanges[0]++;
					else
						if ( sChangeType.equals("Cut") )
						{
							nbChanges[1]++;
						}
					else
						if ( sChangeType.equals("Extension") )
						{
							nbChanges[2]++;
						}
						else
							if ( sChangeType.equals("Set") )
							{
								nbChanges[3]++;
							}				
				}			
				// Example: 5 nodes with 3 Add and 2 Cut give "Name (5;Add=3Cut=2)", using the
				// translated labels; labels for zero counts are left out and no separator is put
				// between the pairs.
				StringBuilder sNodeNameTmp = new StringBuilder(sNodeName);
				sNodeNameTmp.append(" (");
				sNodeNameTmp.append(iSz);
				sNodeNameTmp.append(";");
				for ( i=0;i<nbChanges.length;i++)
				{
					if ( nbChanges[i] != 0 )
					{
						sNodeNameTmp.append(sActionsNames[i]+"="+nbChanges[i]);// for any language because computed name						
						nbChanges[i] = 0;
					}
				}
				sNodeNameTmp.append(")");
				
				sNodeName = sNodeNameTmp.toString();
			}		
		}	
		return sNodeName;
	}
//*************************************************************************************************************
/**
* gets all affected objects and fires the event to the view.
*/
//*************************************************************************************************************
	public void getAllLightAffectedObjects(WITreeNode[] wNodes)
	{        
		WIModelTrace.println("\n##### getAllLightAffectedObjects #####", 5);
		        
		boolean bCountActivated = ENOVServerFlags.isAffectedObjectsCountActivated();		
		
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xnSeq = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[1];
        //clone the nodes from selection array as those nodes must not be modified
		xnSeq[0] = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode)((new EnovXNode(wNodes[0])).xnode.clone());
		// Only the clone is retyped; the selected node itself keeps its type, since the selection
		// must stay unchanged.
		xnSeq[0].Type = "ENOVIA_AFLAction";//type expected for the root node

		Utilities.DumpXnodeSeq(xnSeq,"XNodeSeq for sending to the model getAllLightAffectedObjects");		
			
		CommonSupport.showWaitingCursor();
		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAffectedObjects")));

		try 
		{
			// Starts as 3 so that, when the command fails or results cannot be read, checkForError
			// still gets a value and the messages stay null.
			int ret = 3;
			ENOVIMessage[] vMsgs = null;
			
			ENOVIAppCommand appComm = ENOVAppCommandFactory.createCommand("ECW_CWLightAffObjectsGetAll");
			try
			{                        
				appComm.setXNodeSeqParameter("Param0", xnSeq);
				
			} catch (java.lang.Exception e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
			}

			if (!appComm.execute()) 
				System.out
				.println("ECW_CWAffectedObjectsGetAll: error at server");
			else 
			{
				vMsgs = new ENOVIMessage[0];
				vMsgs = appComm.getMessages();
				
				try 
				{
					ret = appComm.getIntResult("result");
					xnSeq = appComm.getXNodeSeqResult("Param0");
					
				} catch (ENOVNoSuchDefinitionException e1) {
					System.out.println(e1.getMessage());
					e1.printStackTrace();
				}
			}
			
			if (checkForError(ret, vMsgs)) 
			{
				// The server reply is read as two sequences: index 0 holds plain affected objects,
				// index 1 those grouped by a process name in X_NameOfPrc; a reply with fewer than
				// two entries throws and ends in the catch below.
				XNode xTmpNode = xnSeq[0];
				XNode xTmpNodePrc = xnSeq[1];
				int iTmpNodesNb = xTmpNode.Nodes.length;
				int iTmpNodesNbPrc = xTmpNodePrc.Nodes.length;
				if ( iTmpNodesNb > 0 || iTmpNodesNbPrc>0)
				{
                    //data are retrieved, they are now grouped by type, one folder per type
					HashMap vAffObjs = new HashMap(1);//nodes of the first sequence, grouped by key
				
					//nodes of the second sequence, grouped by key and by prc			
					HashMap vAffObjsPrcs = new HashMap(1); 
					HashMap vAffObjsPrcsRoot = new HashMap(1);								
					Vector vAffSubNodes = new Vector();
					boolean bIsProduct;
					
					int iIndex = 0;
					
					for (int i = 0; i <iTmpNodesNb; i++) 
					{
						Node tmp = xTmpNode.Nodes[i];
						bIsProduct = false;
						if (tmp.Type.equals("ENOVIA_AFLAffected_Object") || Utilities.isaKindofAffSubType(tmp.Type))		
							bIsProduct = true;							
						
						if ( bIsProduct ) 
						{
							WITreeNode wNOfT = new WITreeNode(tmp);

							String sVType = wNOfT.getValue("V_type");
							String sXType = wNOfT.getValue("X_type");
							String sNameOfModeler = wNOfT.getValue("X_nameofmodeler");
							
							// Example: modeler "M1", V_type "T", X_type "X" gives key "M1-T-X", so
							// the same type from two modelers ends up in two folders.
							String sKey = sNameOfModeler + "-"+sVType+"-"+sXType;//for distinction of same types but from modelers
							
							Vector v = (Vector)vAffObjs.get(sKey);
							if ( v == null )
							{
								Vector vTmp = new Vector();
								vTmp.addElement(wNOfT);
								vAffObjs.put(sKey, vTmp);
								// The folder node is created only once per key, on the first
								// object seen for it; later objects of the same key only go into
								// the vector.
								String sAlias = getAlias(sNameOfModeler, sVType, sXType);

								//create and add the new node of intermediate type

								WITreeNode wTmpNode = new WITreeNode(cloneNodeLight(tmp));
								wTmpNode.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
								wTmpNode.setName(sAlias);
								wTmpNode.addNewAttribute("X_type",sXType);
								wTmpNode.addNewAttribute("V_type",sVType);
								wTmpNode.addNewAttribute("X_nameofmodeler",sNameOfModeler);
								vAffSubNodes.addElement(wTmpNode);

							}
							else
							{
								v.addElement(wNOfT);								
								// Removing and putting back the same vector leaves the map as it
								// was; the vector is already updated in place.
								vAffObjs.remove(sKey);
								vAffObjs.put(sKey,v);							
							}
							
						}
					}
					for (int i = 0; i <iTmpNodesNbPrc; i++)
					{

						Node tmp = xTmpNodePrc.Nodes[i];
						bIsProduct = false;
						if (tmp.Type.equals("ENOVIA_AFLAffected_Object") || Utilities.isaKindofAffSubType(tmp.Type))		
							bIsProduct = true;							
						
						if ( bIsProduct ) 
						{
							WITreeNode wNOfT = new WITreeNode(tmp);
					
							String sVType = wNOfT.getValue("V_type");
							String sXType = wNOfT.getValue("X_type");
							String sNameOfModeler = wNOfT.getValue("X_nameofmodeler");
							String sPrc = wNOfT.getValue("X_NameOfPrc"); 

							String sKey = sNameOfModeler + "-"+sVType+"-"+sXType;//for distinction of same types but from modelers
							
							// Objects of the second sequence with no process name are dropped:
							// they get no folder and are not grouped.
							if ( sPrc != null && !sPrc.equals(""))
							{
								HashMap hmPrcs = (HashMap)vAffObjsPrcs.get(sKey);
								if ( hmPrcs == null )
								{
									Vector vTmp = new Vector();
									vTmp.addElement(wNOfT);										
									//hashtable <key, hashtable<prcName, vector>>
									HashMap hTmp = new HashMap(1);
									hTmp.put(sPrc,vTmp);
									vAffObjsPrcs.put(sKey,hTmp);
									//add new node for new prc
									String sAlias = getAlias(sNameOfModeler, sVType, sXType);

									//create and add the new node of intermediate type

									WITreeNode wTmpNode = new WITreeNode(cloneNodeLight(tmp));
									wTmpNode.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
									wTmpNode.setName(sAlias);
									wTmpNode.addNewAttribute("X_type",sXType);
									wTmpNode.addNewAttribute("V_type",sVType);
									wTmpNode.addNewAttribute("X_nameofmodeler",sNameOfModeler);
									vAffSubNodes.addElement(wTmpNode);
								
									//create new node for this prc
									WITreeNode wTmpNodePrc = new WITreeNode(cloneNodeLight(tmp));
									wTmpNodePrc.setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
									wTmpNodePrc.setName(sPrc);
									wTmpNodePrc.addNewAttribute("X_type",sXType);
									wTmpNodePrc.addNewAttribute("V_type",sVType);
									wTmpNodePrc.addNewAttribute("X_NameOfPrc", sPrc);	
									wTmpNodePrc.addNewAttribute("X_nameofmodeler",sNameOfModeler);
								
									// Process folders are found later by the composite key
									// "modeler-V-X-prc", for example "M1-T-X-P1".
									vAffObjsPrcsRoot.put(sKey+"-"+sPrc,wTmpNodePrc);//(key-PrcName,Node)
								}
								else
								{
									Vector vTmp = (Vector) hmPrcs.get(sPrc);
									if ( vTmp == null )
									{
										//this prc is not yet existing
										vTmp = new Vector();
											
										vTmp.addElement(wNOfT);										
											
										hmPrcs.put(sPrc,vTmp);
									
										//create new node for this prc for 2nd time or +
										WITreeNode wTmpNodePrc = new WITreeNode(cloneNodeLight(tmp));
										wTmpNodePrc.setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
										wTmpNodePrc.setName(sPrc);
										wTmpNodePrc.addNewAttribute("X_type",sXType);
										wTmpNodePrc.addNewAttribute("V_type",sVType);
										wTmpNodePrc.addNewAttribute("X_NameOfPrc", sPrc);	
										wTmpNodePrc.addNewAttribute("X_nameofmodeler",sNameOfModeler);

										vAffObjsPrcsRoot.put(sKey+"-"+sPrc,wTmpNodePrc);//(key-PrcName,Node)																								
									}
									else
									{
										//not the first element returned for this key & this Prc										
										vTmp.addElement(wNOfT);										
										hmPrcs.remove(sPrc);
										hmPrcs.put(sPrc,vTmp);
									}
									// Removing and putting back the same map leaves vAffObjsPrcs
									// as it was.
									vAffObjsPrcs.remove(sKey);
									vAffObjsPrcs.put(sKey,hmPrcs);									
								}								
							}
						}
					}
					int iSizeSubNodes = vAffSubNodes.size();
					/**
					 * This part is for creating the XnodeSeq of the intermediate type nodes
					 */
					XNode[] xTmpNodeSeq = new XNode[1];
					Node[] nTmpNodeSeq = new Node[iSizeSubNodes+1];
					// Element 0 of every sequence sent to the view is always the selected root
					// node; the children start at index 1.
					nTmpNodeSeq[0] = wNodes[0].getNode();
					// a new created vector, so get always at index i
					int iTTmp=0;
				
					for (int i = 0;i<iSizeSubNodes;i++)
					{
						WITreeNode wTmpNode = (WITreeNode)vAffSubNodes.get(i);
						Node nTmp = wTmpNode.getNode();
						nTmpNodeSeq[iTTmp+1] = nTmp;		
						iTTmp++;
					}
					// The XNode takes its name and type from element 1, the first folder after the
					// root, so this needs at least one folder; with none, index 1 is out of range
					// and the exception is caught at the end of the method.
					xTmpNodeSeq[0] = new XNode(nTmpNodeSeq[1].Name,nTmpNodeSeq[1].Type,nTmpNodeSeq);
					fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xTmpNodeSeq,wNodes[0],"WI_AFF_OBJ_SUBTYPE_ROOT"));
															
					xTmpNodeSeq = null;
					nTmpNodeSeq = null;
					/**
					 * This part is for creating the Products only XnodeSeq for each SubNode													
					 */										
					Iterator itTmp = vAffObjs.keySet().iterator();
					int iFormerIndex = 0;
					while (itTmp.hasNext())
					{
						String sKey = (String)itTmp.next();
						Vector v = (Vector)vAffObjs.get(sKey);
						iSizeSubNodes = v.size();
						xTmpNodeSeq = new XNode[1];
						nTmpNodeSeq = new Node[iSizeSubNodes+1];
						nTmpNodeSeq[0] = wNodes[0].getNode();
						//a new one is created each time so get always begin at index=0
										
						for (int i = 0;i<iSizeSubNodes;i++)
						{
							WITreeNode wTmpNode =(WITreeNode) v.get(i);
							Node nTmp = wTmpNode.getNode();
							nTmpNodeSeq[i+1] = nTmp;			
						}
						xTmpNodeSeq[0] = new XNode(nTmpNodeSeq[1].Name,nTmpNodeSeq[1].Type,nTmpNodeSeq);
						fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xTmpNodeSeq,wNodes[0],"ENOVIA_AFLAffected_Object"));

						xTmpNodeSeq = null;
						nTmpNodeSeq = null;
						iFormerIndex++;
					}

					/**
					 * This part is for creating the XnodeSeq for each PrcNode													
					 */						
					itTmp = vAffObjsPrcs.keySet().iterator();
					iFormerIndex = 0;						
					while (itTmp.hasNext())
					{
						String sKey = (String)itTmp.next(); 
						HashMap hmPrcs = (HashMap)vAffObjsPrcs.get(sKey);
							
						if (hmPrcs!=null)
						{
							Set s = hmPrcs.keySet();
							Iterator it = s.iterator();
								
							xTmpNodeSeq = new XNode[1];
							// One slot per process name of this key, plus the root; each process
							// folder was stored in vAffObjsPrcsRoot when its name was first seen,
							// so slots are filled in map order.
							nTmpNodeSeq = new Node[hmPrcs.size()+1];
							nTmpNodeSeq[0] = wNodes[0].getNode();
							int iTTmpPrc = 0;
						
							while (it.hasNext()) 
							{
								String sPrc = (String) it.next();
								WITreeNode wTmp = (WITreeNode)vAffObjsPrcsRoot.get(sKey+"-"+sPrc);
								if ( wTmp != null )
								{
									Node nTmpTTmp = wTmp.getNode();
									nTmpNodeSeq[iTTmpPrc+1] = nTmpTTmp;
								}								
								iTTmpPrc++;						
							}
							// Element 1 is the first process folder; when no folder is found for a
							// name its slot stays null.
							xTmpNodeSeq[0] = new XNode(nTmpNodeSeq[1].Name,nTmpNodeSeq[1].Type,nTmpNodeSeq);
							fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xTmpNodeSeq,wNodes[0],"WI_AFF_OBJ_SUBTYPE_PRC_ROOT"));

							xTmpNodeSeq = null;
							nTmpNodeSeq = null;
						}
						iFormerIndex++;
					}
					//Now insert for each prc the list of children of type ENOVIA_AFLAffected_Object
						
					itTmp = vAffObjsPrcs.keySet().iterator();
					while (itTmp.hasNext())
					{
						String sKey = (String)itTmp.next();
						HashMap hmPrcs = (HashMap)vAffObjsPrcs.get(sKey);

						if (hmPrcs!=null)
						{
							Set s = hmPrcs.keySet();
							Iterator it = s.iterator();
								
							while ( it.hasNext() )
							{
								String sPrc = (String) it.next();							
								Vector v = (Vector)hmPrcs.get(sPrc);
									
								if ( v != null )
								{
									iSizeSubNodes = v.size();
									xTmpNodeSeq = new XNode[1];
									nTmpNodeSeq = new Node[iSizeSubNodes+1];
									nTmpNodeSeq[0] = wNodes[0].getNode();
									for (int i = 0;i<iSizeSubNodes;i++)
									{
										WITreeNode tmp = (WITreeNode)v.get(i);
										Node nTmp = tmp.getNode();
										nTmpNodeSeq[i+1] = nTmp;		
									}
									xTmpNodeSeq[0] = new XNode(nTmpNodeSeq[1].Name,nTmpNodeSeq[1].Type,nTmpNodeSeq);
									fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xTmpNodeSeq,wNodes[0],"ENOVIA_AFLAffected_Object"));

									xTmpNodeSeq = null;
									nTmpNodeSeq = null;									
								}
							}			
						}
					}

					//update the folder names with their counts
					if ( bCountActivated ) // the counting flag
					{
						WITreeNode wTmp = wNodes[0].getProperRoot("WI_AFF_OBJ_ROOT");
						WITreeNode[] wChild = wTmp.getAOSubtypeRoots();
						
						for (int i=0;i<wChild.length;i++)//Now process children #(SubTypeRoot)
						{
							String sVType = wChild[i].getValue("V_type");
							String sXType = wChild[i].getValue("X_type");
							String sNameOfModeler = wChild[i].getValue("X_nameofmodeler");
							Node nGrandPaOSubtype = wChild[i].getNode();
							String sName = nGrandPaOSubtype.Name;
							String sKey = sNameOfModeler + "-"+sVType+"-"+sXType;//for distinction of same types but from modelers
							// Part instances are counted through their process folders: each
							// process folder gets its change counts and the type folder gets the
							// sum of their children.
							if ( sXType.equals("VPMBOPartInstance"))
							{								
								HashMap hmPrcs = (HashMap)vAffObjsPrcs.get(sKey);
								
								if ( hmPrcs != null )
								{
									int iNba = 0;
									//get its own children
									WITreeNode[] wChildChild = wChild[i].getAOSubtypePrcRoots();

									for (int j = 0; j<wChildChild.length; j++)//Now process their children
									{
										Node nTmpPrc = wChildChild[j].getNode();
										String sPrcName = nTmpPrc.Name;
										Vector vT = (Vector)hmPrcs.get(sPrcName);
											
										if ( vT != null )
										{
											iNba += vT.size();
											String sNodeName = createNameForSubNode("WI_AFF_OBJ_SUBTYPE_PRC_ROOT",sPrcName,vT,-1);
											nTmpPrc.Name = sNodeName;									
										}
									}
									sName = createNameForSubNode("WI_AFF_OBJ_SUBTYPE_ROOT",sName,null,iNba);
									nGrandPaOSubtype.Name = sName;
								}
							}
							else
							{
								Vector v = (Vector)vAffObjs.get(sKey);
								if ( v != null )
								{
									sName = createNameForSubNode("WI_AFF_OBJ_SUBTYPE_ROOT",sName,null,v.size());
									nGrandPaOSubtype.Name = sName;
								}
							}
						}
						//now update parent with the number of total children
						Node nParent = wTmp.getNode();
						String sName = nParent.Name;							
						// The root count is the total number of nodes in both server sequences,
						// including those that were filtered out above.
						sName = createNameForSubNode("WI_AFF_OBJ_ROOT",sName,null,iTmpNodesNb+iTmpNodesNbPrc);									
						nParent.Name = sName;															
					}
					
					vAffObjsPrcs = null;
					vAffSubNodes = null;
					vAffObjs = null;
					xTmpNodeSeq = null;
				}
				else
				{
					//no affected object: the root folder shows a zero count
					if ( bCountActivated )
					{
						WITreeNode wTmp = wNodes[0].getProperRoot("WI_AFF_OBJ_ROOT");
						wTmp.setName(createNameForSubNode("WI_AFF_OBJ_ROOT",wTmp.getName(),null,0));
					}
				}
			} else 
			{
				// Reached when checkForError returns false; nothing in the tree is changed.
				System.out.println("WIModel:  An Error was encountered in getAllAffectedObjects(): processing has ended!");
			}

		} catch (Exception e) 
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllAffectedObjects()");
		}

		// Reached on every path through the outer try, so the wait cursor shown above is always
		// hidden again, even after a caught exception.
		CommonSupport.hideWaitingCursor();
	}
	
	//*************************************************************************************************************
	/**
	 * Update the number of children for parent nodes from wNode informations
	 * 
	 * @param wNode The modified node
	 */
	//*************************************************************************************************************

	private void updateWITreeNode(WITreeNode wNode)
	{
		updateWITreeNode(wNode, "");
	}
    
	//*************************************************************************************************************
	/**
	 * Update the number of children for parent nodes from wNode informations
	 * 
	 * @param wNode The modified node
	 * @param sType the type of affected objects whose change types are recounted, empty for all
	 */
	//*************************************************************************************************************
	private void updateWITreeNode(WITreeNode wNode, String sType)
	{
		String[] sActionsNames = new String[4];
				
		sActionsNames[0] = VpmLanguage.VPMConfigRB.getString("Add");
		sActionsNames[1] = VpmLanguage.VPMConfigRB.getString("Cut");
		sActionsNames[2] = VpmLanguage.VPMConfigRB.getString("Extend");
		sActionsNames[3] = VpmLanguage.VPMConfigRB.getString("Rst");				
				
		int iTotal = 0,partTotal=0;
		// An empty type recounts the change types in every process folder; "VPMBOPartInstance"
		// recounts only part folders; any other type changes only the counts.
		boolean bAll = sType.equals("");
		boolean bPartsOnly = sType.equals("VPMBOPartInstance");
		WITreeNode root = null;
		
		// Works from the affected-object root, whether the given node is that root or lies below
		// it; with no such root nothing is changed.
		if ( wNode.getType().equals("WI_AFF_OBJ_ROOT"))
			root = wNode;
		else
			root = wNode.getProperRoot("WI_AFF_OBJ_ROOT");
		if ( root == null )
			return;
		
		for ( int i = 0; i<root.getChildCount();i++ )
		{
			WITreeNode wChild = (WITreeNode)root.getChildAt(i);
			String sName = wChild.getName();
			int j = sName.indexOf("(");
			if (j != -1 )
			{
				// Cuts the name at the first "(" and removes the space before it; this assumes the
				// name has the "Name (n)" form, and a "(" at index 0 would throw.
				sName = sName.substring(0, j - 1);
				j=-1;
			}
			String sTmpType = wChild.getValue("X_type");
			boolean bIsAPart = sTmpType.equals("VPMBOPartInstance");
			
			// Other folders count their direct children; part folders count the objects under
			// their process folders instead.
			if ( !bIsAPart )
				iTotal += wChild.getChildCount();
			else
			{
				partTotal=0;
				for (j = 0;j<wChild.getChildCount();j++)
				{
					int[] nbChanges = new int[4];
					String sTmp = "";
								
					WITreeNode wTmpChild = (WITreeNode)wChild.getChildAt(j);				
					int iSz = wTmpChild.getChildCount();
					if ( bPartsOnly || bAll )
					{
						for ( int k=0;k<iSz;k++ )
						{
							WITreeNode wTmp = (WITreeNode)wTmpChild.getChildAt(k);
							String sChangeType = wTmp.getValue("C_changeType");
									
							if ( sChangeType.equals("Add") )
								nbChanges[0]++; 
							else
								if ( sChangeType.equals("Cut") )
								{
									nbChanges[1]++;									
								}
							else
								if ( sChangeType.equals("Extension") )
								{
									nbChanges[2]++;									
								}
								else
									if ( sChangeType.equals("Set") )
									{
										nbChanges[3]++;										
									}				
						}
												
						for ( int k=0;k<nbChanges.length;k++)
						{
							if ( nbChanges[k] != 0 )							
								sTmp += sActionsNames[k] + "=" + nbChanges[k];// for any language because computed name
							nbChanges[k] = 0;
						}
						String sTmpName = wTmpChild.getName();
						int l = -1;
						l = sTmpName.indexOf("(");
						if ( l >= 0 )
							sTmpName = sTmpName.substring(0, l - 1);

						wTmpChild.setName(sTmpName + " (" + wTmpChild.getChildCount()+";"+ sTmp	 + ")");
					}
					// The part objects are added to the totals even when their process folder
					// names are not rebuilt.
					iTotal += iSz;
					partTotal += iSz;					
				}
			}			
			String sTmpName = null;
			if ( !bIsAPart )
				sTmpName = sName + " (" + wChild.getChildCount() + ")";
			else
				sTmpName = sName + " (" + partTotal + ")";					
			wChild.setName(sTmpName);
		}
		String sTmpName = root.getName();
		int l = -1;
		l = sTmpName.indexOf("(");
		if ( l != -1 )
			sTmpName = sTmpName.substring(0, l - 1) + " (" + iTotal + ")";
		else
			sTmpName = sTmpName + " (" + iTotal + ")";
				
		root.setName(sTmpName);
	}
	//*************************************************************************
	/**
	* return the command status
	* @param xnAcceptSeq the XNodeSeq of Succeeded values
	* @param bList filled with the status of each operation
	* @return boolean true if command succeeded
	*/
    //*************************************************************************
	private boolean getCommandStatus(XNode[] xnAcceptSeq, boolean[] bList)
/*
	return booleens for each children, and test it final status
	-----------------------------------------------------------
	if the number of list children is different for what was sent, 
	return an error.	
*/	{
		int iSize = bList.length;
		// Example: three operations are expected to give a reply of four nodes, the root followed
		// by one status each; any other length counts as a failure and leaves bList untouched.
		if ( xnAcceptSeq[0].Nodes.length != iSize+1 )//root node plus one node per operation
			return false;
		boolean bRet = true;
		for ( int i = 1;i<=iSize;i++)
		{
			// Only the type "Succeeded" counts as success; a single failure makes the result
			// false, but every entry of bList is still filled.
			if ( "Succeeded".equals(xnAcceptSeq[0].Nodes[i].Type) )
			{
				bList[i-1] = true;
			}
			else
			{
				bList[i-1] = false;
				bRet = false;
			}
		}
		return bRet;
	}
	
    /**
     * Removes the given affected objects; treeNodeArr[0] is the work
     * item node they belong to.
    */
    public void removeAffectedObjects(WITreeNode[] treeNodeArr)
    {
        boolean AffectedObjectsCountActivated = ENOVServerFlags.isAffectedObjectsCountActivated();

        XNode[] xnodeSeq = new XNode[1];
        int treeNodeArrSize = treeNodeArr.length;
        Node[] nodeArr = new Node[treeNodeArrSize];
        for(int ii=0; ii<treeNodeArrSize; ii++)
            nodeArr[ii] = treeNodeArr[ii].getNode();
        xnodeSeq[0] = new XNode("", "",nodeArr);

        // One flag per sub-object: index ii-1 belongs to treeNodeArr[ii]. An array of length 1
        // gives a zero-length flag array, and an empty array throws NegativeArraySizeException
        // before any server call.
        boolean[] deletedNodes = new boolean[treeNodeArrSize - 1];
        boolean commandStatus = true;

        Utilities.DumpXnodeSeq(xnodeSeq, " XNodeSeq for sending to the model removeAffectedObjects");

        WIModelTrace.println("WIModel.removeAffectedObjects():  firing WIStatusEvent",
                            4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));
        CommonSupport.showWaitingCursor();

        try {

            // The title of the parent of treeNodeArr[1] is read here, so at least one affected
            // object must follow the work item node; with length 1 this throws, and the catch
            // below reports it as a CORBA exception.
            String title = ((WITreeNode)treeNodeArr[1].getParent()).getName();
            String newTitle = "";
			int index = title.indexOf("(");
			if (index != -1) {
				// Cuts the title just before the space that precedes "(", e.g. "Item (3)" becomes
				// "Item". A title starting with "(" gives index-1 = -1 and substring throws
				// StringIndexOutOfBoundsException.
				newTitle = title.substring(0, index-1);
            }

            WIModelTrace.println("\n##### WIModel.removeAffectedObjects():  " +
                "server call affObjRef.Remove");

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsRemove");
            // Starts at 3 so that a failed execute or a missing "result" is treated as the worst
            // error level.
            int errorLevel = 3;
			command.setXNodeSeqParameter("Param0", xnodeSeq);
            boolean resultRequest = command.execute();
            ENOVIMessage[] errors = new ENOVIMessage[0];
            errors = command.getMessages();
            if (!resultRequest){
               System.out.println("ECW_CWAffectedObjectsRemove: error at server");
            } else {
                try {
                    errorLevel = command.getIntResult("result");
                    xnodeSeq = command.getXNodeSeqResult("Param0");
                    // Fills deletedNodes from the returned sequence; it runs only when execute
                    // succeeded and "result" was read, otherwise every flag stays false and
                    // commandStatus stays true.
                    commandStatus = getCommandStatus(xnodeSeq, deletedNodes);
                }catch(ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
			}

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            // Report the failure when the command status and the error level both show an error
            if (!commandStatus && !checkForError(errorLevel, errors))
            {
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAffectedObjectsDeleteFail")));
                System.out.println("WIModel:  An Error was encountered in removeAffectedObjects(): processing has ended!");
            }
            else
            {   // Continue to process the rest of the routine, since status is ok
                WIModelTrace.println("WIModel.removeAffectedObjects():  firing WIStatusEvent", 4);
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAffectedObjectsDeleted")));

                WIModelTrace.println("WIModel.removeAffectedObjects():  firing WITreeNodeDeleted", 4);

                // Fire the deletion events from the status flags
                // filled in by the server call
                boolean fireEventToUpdateParent = false;
                // Starts at 1 because treeNodeArr[0] is the work item itself and has no flag.
                for (int ii=1; ii < treeNodeArrSize; ii++)
                {// Affected object nodes start from treeNodeArr[1]
                    if (deletedNodes[ii-1] == true)
                    {
                        fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, treeNodeArr[ii]));
						fireEventToUpdateParent = true;
                    }
                }

                // If AffectedObjectsCount is set to True then refresh
                // the work item node so it shows the updated count
				if (AffectedObjectsCountActivated && fireEventToUpdateParent)
				{
					updateWITreeNode(treeNodeArr[0]);
                }
            }
        }
        catch(Exception ex)
        {
            // Any runtime failure above, including the index errors on short arrays, ends up here;
            // the waiting cursor is still hidden afterwards because hideWaitingCursor follows the
            // catch.
            CommonSupport.sendNonAckMessage(
                             1,
                             "CORBA Exception in WIModel.removeAffectedObjects()");
        }

        CommonSupport.hideWaitingCursor();
    }

    /**
     * Returns the transition names the server allows for the given affected objects, or null when
     * the error level is 2 or more or an exception occurred; callers must check for null.
     */
    public String[] getAffectedObjectTransitions(WITreeNode[] treeNodeArr)
    {
        XNode[] xnodeSeq = createXNodeSeqforsubobjects(treeNodeArr);

        String[] transitionList = null;
    int errorLevel = 0;

    CATStringList listTransitions = new CATStringList();

    Utilities.DumpXnodeSeq(xnodeSeq, " XNodeSeq for sending to the model getAffectedObjectTransitions");

    CommonSupport.showWaitingCursor();

    try
    {
        long serverCallStartTime = System.currentTimeMillis();
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetTransitions");
            // Starts at 3 so that a failed execute leaves transitionList null, since only levels
            // below 2 fill it.
            int errorLevelCATlet = 3;
            command.setXNodeSeqParameter("Param0", xnodeSeq);
            try{
                command.setParameter("Param1", listTransitions);
            }catch(ENOVDefinitionAlreadyExistsException ex) {
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }

            if (!command.execute()){
                System.out.println("ECW_CWAffectedObjectsGetTransitions: error at server");
                ENOVIMessage[] errorMessages = command.getMessages();
                String messageToDisplay = EnoviaLanguage.WorkItemsRB.getString("AffObjGetTransFailed");
                if (errorMessages != null && errorMessages.length > 0) {
                    messageToDisplay += " " + convertENOVIMsgtoStrMsg(errorMessages);
                }
                fireWIStatus(new WIStatusEvent(this, messageToDisplay));
            } else {
                try{
                    errorLevelCATlet = command.getIntResult("result");
                    xnodeSeq = command.getXNodeSeqResult("Param0");
                    listTransitions = command.getStringListResult("Param1");
                }catch(ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }

            // After a failed execute xnodeSeq still holds the request sequence, so this clone does
            // not fail; if getXNodeSeqResult returned null or empty it throws into the catch.
            XNode xnodeFromServer =  (XNode)xnodeSeq[0].clone();

            long serverCallElapsedTime =
                        (System.currentTimeMillis() - serverCallStartTime);
            WIModelTrace.println("SERVER CALL COMPLETED IN " +
                               serverCallElapsedTime +
                              ": The error level is " + errorLevel);

        // Guards against a null list result so size() below cannot throw.
        if (listTransitions == null) listTransitions = new CATStringList();
        // Levels 0 and 1 are accepted as success here; 2 and above give null.
        if(errorLevelCATlet < 2)
        {
            transitionList = new String[listTransitions.size()];
            transitionList = (String[])listTransitions.toArray(transitionList);
            WIModelTrace.println("WIModel : getAffectedObjectTransitions error level is " + errorLevel);
            WIModelTrace.println("WIModel : Number of Transitions got" + transitionList.length);
        }
    }
    catch(Exception ex)
    {
        CommonSupport.sendNonAckMessage(
                         1,
                         "CORBA Exception in WIModel.getAffectedObjectTransitions()");
    }

    CommonSupport.hideWaitingCursor();
    return transitionList;
    } // end getAffectedObjectTransitions

    public Vector applyAffectedObjectTransition(WITreeNode[] treeNodeArr)
    {
        WIModelTrace.println("[++++++++++  WIModel:  applyAffectedObjectTransition  ++++++++++]");
        // Reads the simulation flag from the first affected object; it decides whether the
        // simulation result or the transition result is set below. A missing "X_simulate" value
        // throws NullPointerException outside the try block.
        isaffobjsim= (treeNodeArr[1].getValue("X_simulate")).equals("TRUE");
        String transitionName = treeNodeArr[1].getStringValue("X_status_type");
        WIModelTrace.println("[WIModel:Transition name :"+transitionName);

        XNode[] xnodeSeq = createXNodeSeqforsubobjects(treeNodeArr);

        Utilities.DumpXnodeSeq(xnodeSeq, " XNodeSeq for sending to the model applyAffectedObjectTransition");

        Vector errorMessages = new Vector();
        String[] messageList = new String[0];
        StringSeqHolder holder = new StringSeqHolder(messageList);
        int index = 0;

        CommonSupport.showWaitingCursor();

        try
        {
            long serverCallStartTime = System.currentTimeMillis();

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsApplyTransition");
            // Unlike the other calls this starts at 0, so a failed execute falls into the success
            // branch below and replaces treeNodeArr[1] with the node from the unchanged request
            // sequence.
            int errorlevel = 0;

			command.setXNodeSeqParameter("Param0", xnodeSeq);
            try{
                command.setParameter("Param1", transitionName);
            }catch(ENOVDefinitionAlreadyExistsException ex) {
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }

            if (!command.execute()){
                System.out.println("ECW_CWAffectedObjectsApplyTransition: error at server");
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            } else {
                try{
                    errorlevel = command.getIntResult("result");
                    xnodeSeq = command.getXNodeSeqResult("Param0");
                }catch(ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }

            }

            long timetaken = (System.currentTimeMillis() - serverCallStartTime);
            WIModelTrace.println("SERVER CALL COMPLETED IN " +
                       timetaken +
                      ": The error level is " +
                      errorlevel);

            // Levels 2 and 3 count as failure for a transition, the same threshold
            // getAffectedObjectTransitions uses.
            if(errorlevel > 1)
            {
                // holder.value is the empty array made above and nothing fills it, so with index 0
                // the packed vector comes from no messages.
                errorMessages = packMessageVector(index, holder.value);

                ENOVIMessage[] messageSeq = command.getMessages();

                checkForError(errorlevel, messageSeq);
                if (isaffobjsim==true)
                    affobjsimresult=false;
                else
                    affobjtransitionresult=false;
            }
            else
            {
                XNode xnodeFromServer =  (XNode)xnodeSeq[0].clone();

                Utilities.DumpXnode(xnodeFromServer, "Result got back from server", 0);

            // replace xnode for sub objects
                treeNodeArr[1].setNode(xnodeFromServer.Nodes[1]);
            fireWIDataUpdated(new WIDataUpdateEvent(this, treeNodeArr[1]));

                if (isaffobjsim==true)
                    affobjsimresult=true;
                else
                    affobjtransitionresult=true;

            }
        } // end try
        catch(Exception ex)
        {
            CommonSupport.sendNonAckMessage(
                             1,
                             "CORBA Exception in WIModel.applyAffectedObjectTransition()");
        }

        CommonSupport.hideWaitingCursor();
        return errorMessages;
    } // end applyAffectedObjectTransition

    /**
     * Packs every tree node's Node into one XNode with empty name fields, keeping the array order,
     * so the server sees the work item first and its sub-objects after it. An empty array gives an
     * XNode with no nodes.
     */
    private XNode[]  createXNodeSeqforsubobjects(WITreeNode[] treeNodeArr)
    {
        WIModelTrace.println("[++++++++++  WIModel:  createXNodeSeqforsubobjects  ++++++++++]");
        int treeNodeArrSize = treeNodeArr.length;
        Node[] nodeArr = new Node[treeNodeArrSize];
        for(int ii=0; ii<treeNodeArrSize; ii++)
            nodeArr[ii] = treeNodeArr[ii].getNode();

        XNode[] xnodeSeq = new XNode[1];
        xnodeSeq[0] = new XNode("", "",nodeArr);

        return xnodeSeq;
    } // end createXNodeSeqforsubobjects()

    private XNode[]  createXNodeSeq(WITreeNode treeNode)
    {
        EnovXNode enovXNodeObj = new EnovXNode(treeNode);
        // Cloned so that changing Type does not alter the XNode held by enovXNodeObj.
        XNode xnode = (XNode) enovXNodeObj.xnode.clone();
        xnode.Type = treeNode.getNode().Type;

        XNode xnodeSeq[] = new XNode[1];
        xnodeSeq[0] = xnode;

        return xnodeSeq;
    } // end createXNodeSeq

    //************************************************************************
    private XNode  createXNodeforsubobjects(WITreeNode[] treeNodeArr)
    {
        WIModelTrace.println("++++++++++  WIModel:  createXNodeSeqforsubobjects  ++++++++++",
            5);

        int treeNodeArrSize = treeNodeArr.length;
        Node[] nodeArr = new Node[treeNodeArrSize];
        for(int ii=0; ii<treeNodeArrSize; ii++)
            nodeArr[ii] = treeNodeArr[ii].getNode();

        XNode xnodeSeq = new XNode("", "",nodeArr);

        return xnodeSeq;
    } // end createXNodeSeqforsubobjects()
    //************************************************************************
    public void dumpXNodeSeq(XNode[] xnodeSeq)
    {
        for(int ii=0; ii<xnodeSeq.length; ii++)
        {
            for (int jj=0; jj<xnodeSeq[ii].Nodes.length; jj++)
            {
                System.out.println("\ni / j:  " + ii + " / " + jj);
                WITreeNode node = new WITreeNode(xnodeSeq[ii].Nodes[jj]);
                node.dump();
            }
        }
    }

    /**
     * Adds the given attachments to the work item node in treeNodeArr[0].
     */
    public void addAttachments(WITreeNode[] treeNodeArr)
    {
        WIModelTrace.println("++++++++++  WIModel:  addAttachments  ++++++++++",
            5);

        XNode[] xnodeSeq = createXNodeSeqforsubobjects(treeNodeArr);

        Utilities.DumpXnodeSeq(xnodeSeq, " XNodeSeq for sending to the model addAttachments");

        String[] errMsgSeq = new String[0];
        // Reset on each call so isOK reflects only the latest addAttachments.
        isOK = true;

        WIModelTrace.println("WIModel.addAttachments():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingAttachment")));

        CommonSupport.showWaitingCursor();

        try {

            WIModelTrace.println("\n##### WIModel.addAttachments():  " +
            "server call attachRef.Add");

            long serverCallStartTime = System.currentTimeMillis();

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
            int errorLevel = 3;
        command.setXNodeSeqParameter("Param0", xnodeSeq);
            boolean resultRequest = command.execute();
            ENOVIMessage[] errors = new ENOVIMessage[0];
        errors = command.getMessages();
            if (!resultRequest){
                System.out.println("ECW_CWAttachmentsAdd: error at server");
            } else {
                try{
                    errorLevel = command.getIntResult("result");
                    xnodeSeq = command.getXNodeSeqResult("Param0");
                }catch(ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }

            // An error level of 3 clears the isOK flag.
            if(errorLevel == 3)
            {
                isOK = false;
            }

            long serverCallElapsedTime =
                        (System.currentTimeMillis() - serverCallStartTime);
            WIModelTrace.println("SERVER CALL COMPLETED IN " +
                                  serverCallElapsedTime +
                                  ": The error level is " +
                                  errorLevel);

            // Report the failure when the server reports an error
            if(!checkForError(errorLevel, errors))
            {
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddAttFail")));
                System.out.println("WIModel:  An Error was encountered in addAttachments(): processing has ended!");
            }
            else
            {
            // Continue to process the rest of the routine, since status is ok
            /*
             * Nodes[0] of the returned XNode is the work item;
             * the following nodes are the added attachments.
             */
            WIModelTrace.println("WIModel.addAttachments():  firing WIStatusEvent", 4);
            XNode xnodeFromServer =  (XNode)xnodeSeq[0].clone();

            Utilities.DumpXnode(xnodeFromServer, "Result got back from server", 0);

            WIModelTrace.println("WIModel.addAttachments():  firing WISubObjectAdded with addAttach", 4);
            // Marked dirty before the tree events fire, so listeners already see the model as
            // changed.
            setIsDirty(true);
            // Set the new nodes into the trees
            int attchmntCount = xnodeFromServer.Nodes.length - 1;
            WITreeNode[] newNodes = new WITreeNode[attchmntCount];
            for (int xIdx = 0, nIdx = 1 ;  xIdx < attchmntCount;  xIdx++, nIdx++)
            {
                Node nd = xnodeFromServer.Nodes[nIdx];
                // The tree nodes the caller passed in get the server's nodes in place, so the
                // caller's array is updated as well as the new WITreeNode copies.
                treeNodeArr[nIdx].setNode(nd);
                newNodes[xIdx] = new WITreeNode(nd);
            }

            fireWISubObjectAdded(new WISubObjectAddedEvent(this, treeNodeArr[0], newNodes, "addAttach"));


            fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedAttachment")));
            }

        }
        catch(Exception ex)
        {
            CommonSupport.sendNonAckMessage(
                             1,
                             "CORBA Exception in WIModel.addAttachments()");
        }

        CommonSupport.hideWaitingCursor();
    }

    /**
     * Fetches all attachments of the work item node in treeNodeArr[0]
     * and fires WISubObjectsRetrieved with them.
     */
    public void getAllAttachments(WITreeNode[] treeNodeArr)
    {
        WIModelTrace.println("++++++++++  WIModel:  getAllAttachments  ++++++++++",
            5);

        XNode[] xnodeSeq = new XNode[1];

        EnovXNode enovXNodeObj = new EnovXNode(treeNodeArr[0]);
        // The request node is sent with the action type.
        XNode xnode = (XNode) enovXNodeObj.xnode.clone();
        // The server request needs the action type rather than the node's own type, unlike
        // createXNodeSeq, which copies the type from the node.
        xnode.Type = "ENOVIA_AFLAction";
        xnodeSeq[0] = xnode;

        Utilities.DumpXnodeSeq(xnodeSeq, " XNodeSeq for sending to the model getAllAttachments");

        Vector errorMessages = new Vector();
        String[] messageList = new String[0];

        CommonSupport.showWaitingCursor();

        WIModelTrace.println("WIModel.getAllAttachments():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAttachments")));

        try {

            WIModelTrace.println("\n##### WIModel.getAllAttachments():  " +
            "server call attachRef.GetAll");

            long serverCallStartTime = System.currentTimeMillis();

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
            // Starts at 3 so that a failed execute or a missing result is passed to checkForError
            // as the worst level.
            int errorLevel = 3;
            command.setXNodeSeqParameter("Param0", xnodeSeq);
            boolean resultRequest = command.execute();
            ENOVIMessage[] errors = new ENOVIMessage[0];
            errors = command.getMessages();
            if (!resultRequest){
               System.out.println("ECW_CWAttachmentsGetAll: error at server");
            }else {
                try{
                    errorLevel = command.getIntResult("result");
                    xnodeSeq = command.getXNodeSeqResult("Param0");
                }catch(ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }

            long serverCallElapsedTime =
                        (System.currentTimeMillis() - serverCallStartTime);
            WIModelTrace.println("SERVER CALL COMPLETED IN " +
                               serverCallElapsedTime +
                              ": The error level is " +
                              errorLevel);

            // Report the failure when the server reports an error
            if(!checkForError(errorLevel, errors))
            {
                System.out.println("WIModel:  An Error was encountered in getAllAttachments(): processing has ended!");
            }
            else
            {
            WIModelTrace.println("WIModel.getAllAttachments():  firing WISubObjectsRetrieved", 4);
            // The whole returned sequence is passed on; the listener sorts it under treeNodeArr[0]
            // as attachments.
            fireWISubObjectsRetrieved(
                new WISubObjectsRetrievedEvent(this,
                                            xnodeSeq,
                                            treeNodeArr[0],
                                            "ENOVIA_AFLAttachement"));
            }

        }
        catch(Exception ex)
        {
            CommonSupport.sendNonAckMessage(
                             1,
                             "CORBA Exception in WIModel.getAllAttachments()");
        }

        CommonSupport.hideWaitingCursor();
    }

    //************************************************************************
    /**
     * Removes the given attachments; treeNodeArr[0] is the work item
     * node they belong to.
     */
    public void removeAttachments(WITreeNode[] treeNodeArr)
    {
        WIModelTrace.println("++++++++++  WIModel:  removeAttachments  ++++++++++",
            5);

        XNode[] xnodeSeq = new XNode[1];
        int treeNodeArrSize = treeNodeArr.length;
        Node[] nodeArr = new Node[treeNodeArrSize];
        for(int ii=0; ii<treeNodeArrSize; ii++)
            nodeArr[ii] = treeNodeArr[ii].getNode();
        xnodeSeq[0] = new XNode("", "",nodeArr);

        // One flag per attachment; index ii-1 belongs to treeNodeArr[ii]. An empty array throws
        // NegativeArraySizeException here, before the waiting cursor is shown.
        boolean[] deletedNodes = new boolean[treeNodeArrSize - 1];
        boolean commandStatus = true;

        Utilities.DumpXnodeSeq(xnodeSeq, " XNodeSeq for sending to the model removeAttachments");

        WIModelTrace.println("WIModel.removeAttachments():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));
        CommonSupport.showWaitingCursor();

        try {

            WIModelTrace.println("\n##### WIModel.removeAttachments():  " +
            "server call attachRef.Remove");

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsRemove");
            int errorLevel = 3;
            command.setXNodeSeqParameter("Param0", xnodeSeq);
            boolean resultRequest = command.execute();
            ENOVIMessage[] errors = new ENOVIMessage[0];
            errors = command.getMessages();
            if (!resultRequest){
               System.out.println("ECW_CWAttachmentsRemove: error at server");
            } else {
                try{
                    errorLevel = command.getIntResult("result");
                    xnodeSeq = command.getXNodeSeqResult("Param0");
                    commandStatus = getCommandStatus(xnodeSeq, deletedNodes);
                }catch(ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            // Report the failure when the command status and the error level both show an error
            if(!commandStatus && !checkForError(errorLevel, errors))
            {
                System.out.println("WIModel:  An Error was encountered in removeAttachments(): processing has ended!");
            }
            else
            {
            // Continue to process the rest of the routine, since status is ok

            WIModelTrace.println("WIModel.removeAttachments():  firing WIStatusEvent", 4);
            fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAttachmentsDeleted")));

            WIModelTrace.println("WIModel.removeAttachments():  firing WITreeNodeDeleted", 4);

            // Fire the deletion events from the status flags
            // filled in by the server call
            for (int ii=1; ii < treeNodeArrSize; ii++)
            {// children start from treeNodeArr[1]
                // Only nodes the server flagged are removed; no refresh of the parent follows,
                // unlike removeAffectedObjects.
                if (deletedNodes[ii-1] == true)
                    fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, treeNodeArr[ii]));
            }
            }
        }
        catch(Exception ex)
        {
            CommonSupport.sendNonAckMessage(
                             1,
                             "CORBA Exception in WIModel.removeAttachments()");
        }

        CommonSupport.hideWaitingCursor();
    }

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
  
  
  //****************************************************************************
  /**
   * Asks the server for all children of the given caller
   * supported calls:
   * @param  callerNodes[0] - the caller's xnode
   */
  public void 	getChildren(final XNode[] callerNodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  getChildren  ++++++++++", 5);

    String[] emptyStrings = new String[0];
    // Starts at 3 and keeps that value unless the server call succeeds and its "result" can be
    // read, so a failed call is still passed to checkForError with this default.
    int error_level = 3;

    try
    {
      WIModelTrace.println("\n##### WIModel.getChildren():  server call childrenRef.GetAll");
      
      long startTime = System.currentTimeMillis();

      // perform the command on the server with method: "ECW_CWChildrenGetAll"
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", callerNodes);
      // execute returning false is only printed; the messages are still read and checkForError
      // still runs with the default error level.
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
      
      if (!bServerCommandResult)
		  {
		     System.out.println("ECW_CWChildrenGetAll: error at server");
		  }
		  else try
		  {
		    error_level = appCmd.getIntResult("result");
  	  	// The returned node sequence is read but dropped, so this method gives no children back to
  	  	// its caller; its only effects are trace output and error reporting.
  	  	appCmd.getXNodeSeqResult("Param0");
		  } 
		  catch (ENOVNoSuchDefinitionException e)
	    {
		   System.out.println(e.getMessage());
		   e.printStackTrace();
	    }
		  
     
      WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-startTime)+": The error level is "+error_level);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
        WIModelTrace.println("[WIModel: childrenRef.GetAll]");
      } 
      else
        System.out.println("WIModel:  An Error was encountered in getChildren(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getChildren()");
    }
  }

  //****************************************************************************

  /**
   * Asks the server for the count of children of the given caller
   * supported calls:
   * @param  callerNodes[0] - the caller's xnode
   */

  public void getNumberOfChildren( final XNode[] callerNodes, IntHolder intHold )
  {
    WIModelTrace.println("++++++++++  WIModel:  getNumberOfChildren  ++++++++++", 5);
 
    int num_objs = 0;
    int error_level = 3;
    
    try
    {
      WIModelTrace.println("\n##### WIModel.getNumberOfChildren():  server call childrenRef.GetNumber");
   
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetNumber");
      appCmd.setXNodeSeqParameter("Param0", callerNodes);
      
      try
      {
        // Param1 is sent as 0; if it is already defined, the exception is printed and the call
        // goes on.
        appCmd.setParameter("Param1", num_objs);
      } 
      catch (ENOVDefinitionAlreadyExistsException e)
  	  {
         System.out.println(e.getMessage());
  	  }
        
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
        
      if (!bServerCommandResult)
  	  {
        System.out.println("ECW_CWChildrenGetNumber: error at server");
  	  }
      else try
  	  {
        error_level = appCmd.getIntResult("result");
      	appCmd.getXNodeSeqResult("Param0");
      	// The count returned in Param1 is read but neither stored nor written to intHold, so
      	// intHold stays as the caller passed it.
      	appCmd.getIntResult("Param1");
  		} 
      catch (ENOVNoSuchDefinitionException e)
  	  {
         System.out.println(e.getMessage());
         e.printStackTrace();
  	  }
  	  WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+error_level);
        
  	  // check for Server Errors
  	  if (checkForError(error_level, out_messages))
  	   WIModelTrace.println("[WIModel: childrenRef.GetNumber]");
  	  else
        System.out.println("WIModel:  An Error was encountered in getNumberOfChildren(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getNumberOfChildren()");
    }
 
  }


  //****************************************************************************
  /**
   * Links a new object to another along with the link object, fires a WISubObjectAddedEvent
   * and a WIAddedEvent
   * @param callerNodes - the nodes to link
   */

  public void 	linkNew(final WITreeNode[] callerNodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  linkNew  ++++++++++", 5);
    
		// hard coded conversion of nodes into XNode[] to send to the server
    XNode[] xNodes = createXNodeSeqforsubobjects( callerNodes );

    String[] emptyStrings = new String[0];
    int error_level = 3;

    WIModelTrace.println("WIModel.linkNew():  firing WIStatusEvent", 4);
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingLinkObject")));
  
    Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model linkNew");
  
    // The waiting cursor is hidden after the try block, so it is also cleared when an exception is
    // caught; an exception thrown before the try would leave it showing.
    CommonSupport.showWaitingCursor();

    try
    {
      WIModelTrace.println("\n##### WIModel.linkNew():  server call linksRef.LinkToNew");
   
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToNew");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
  
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
  
      if (!bServerCommandResult)
  	  {
        System.out.println("ECW_CWLinksLinkToNew: error at server");
  	  }
  	  else try
  	  {
        error_level = appCmd.getIntResult("result");
  	  	// On success xNodes is replaced by the server's reply; if reading the results fails, it
  	  	// still holds the request sequence that was sent.
  	  	xNodes = appCmd.getXNodeSeqResult("Param0");
  	  } 
  	  catch (ENOVNoSuchDefinitionException e)
  	  {
  	    System.out.println(e.getMessage());
  	    e.printStackTrace();
  	  }
      
      WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+error_level);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
     	  XNode[] arr = xNodes; 
     	  WIModelTrace.println("[WIModel: Everything is fine on the server]");
     	  WIModelTrace.println("WIModel.linkNew():  firing WIStatusEvent", 4);

     	  // Only the first returned sequence is read; its Nodes[1] and Nodes[2] are copied into
     	  // callerNodes[1] and callerNodes[2], so the caller must pass at least three tree nodes
     	  // and the server must answer with at least three nodes in arr[0].
     	  XNode piPO = (XNode) arr[0].clone();

        // look up the stored xnode of the object returned at Nodes[1]
        XNode secondObject = getXNode(piPO.Nodes[1].UUID);
        WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+secondObject.Environment);
        Utilities.DumpXnode(piPO, "Result got back from server", 0);

     	  callerNodes[1].setNode(piPO.Nodes[1]);
     	  if ( callerNodes[1].getAttr("Environment") == null )
        {  
     	    callerNodes[1].addNewAttribute("Environment",secondObject.Environment);
        }
        callerNodes[1].dump();
        callerNodes[2].setNode(piPO.Nodes[2]);

     	  WIModelTrace.println("WIModel.linkNew():  firing WISubObjectAdded with addLink", 4);
     	  // The added-sub-object event carries the parent (callerNodes[0]) and the new link node
     	  // (callerNodes[2]), so listeners see the link, not the linked object.
     	  fireWISubObjectAdded(new WISubObjectAddedEvent(this, callerNodes[0], callerNodes[2], "addLink"));

    	  XNode[] xnodes = new XNode[1];
     	  XNode temp = null;
     	  // The tree node's xnode is cloned before its Type is overwritten, so the tree node keeps
     	  // its own type while the WIAddedEvent reports the object as an ENOVIA_AFLAction.
     	  temp = (XNode) new EnovXNode(callerNodes[1]).xnode.clone();//Clone xnode
     	  temp.Type = "ENOVIA_AFLAction";
     	  xnodes[0] = temp;

     	  WIModelTrace.println("WIModel.linkNew():  firing WIAdded", 4);
     	  // Fired after the sub-object event, so listeners that handle both get the link before
     	  // the new object.
     	  fireWIAdded(new WIAddedEvent(this, xnodes));
        
    		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));
      } 
      else
      {
    		// failed to add the link
    		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddLinkFail")));            
    		System.out.println("WIModel:  An Error was encountered in linkNew(): processing has ended!");
    	}
    }
    catch (Exception e)
    {
      // Any exception, including an index or null error while the result is processed, ends up
      // here; the saved or failed status event is then never fired.
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.linkNew()");
    }
    CommonSupport.hideWaitingCursor();
  }

  //****************************************************************************
  /**
   * Links the given objects together on the server, fires a WISubObjectAddedEvent
   * @param callerNodes - the nodes to link
   */
  public void 	linkExisting(final WITreeNode[] callerNodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  linkExisting  ++++++++++", 5);

    XNode[] xNodes = createXNodeSeqforsubobjects( callerNodes );

    String[] emptyStrings = new String[0];
   	int error_level = 3;

  	WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);
  	fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingLinkObject")));
  
  	Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model linkExisting");
  
  	CommonSupport.showWaitingCursor();

  	try
  	{
  	  WIModelTrace.println("\n##### WIModel.linkExisting():  server call linksRef.LinkToExisting");
  
      // Same request and reply handling as linkNew, but against existing objects, so no new object
      // is created and no WIAddedEvent follows.
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
  
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
      
      if (!bServerCommandResult)
		  {
		    System.out.println("ECW_CWLinksLinkToExisting: error at server");
		  }
		  else try 
		  {
		    error_level = appCmd.getIntResult("result");
		   	xNodes = appCmd.getXNodeSeqResult("Param0");
		  } 
		  catch (ENOVNoSuchDefinitionException e)
		  {
		   System.out.println(e.getMessage());
		   e.printStackTrace();
		  }
  
  	  WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+error_level);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
     	XNode[] arr = xNodes;

      WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);

      // As in linkNew, arr[0] must hold at least three nodes; here only the link node (Nodes[2])
      // is copied back, because the linked object already exists on the caller side.
      XNode piPO = (XNode) arr[0].clone();

      // look up the stored xnode of the object returned at Nodes[1]
      XNode secondObject = getXNode(piPO.Nodes[1].UUID);
      WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+secondObject.Environment);
      Utilities.DumpXnode(piPO, "Result got back from server", 0);
  
  	  // Only callerNodes[2] is refreshed from the server; callerNodes[1] keeps its node and just
  	  // gains an Environment attribute when it lacks one.
  	  callerNodes[2].setNode(piPO.Nodes[2]);

        if ( callerNodes[1].getAttr("Environment") == null )
        {  
     	  callerNodes[1].addNewAttribute("Environment",secondObject.Environment);
        }
        callerNodes[1].dump();
      WIModelTrace.println("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
     	fireWISubObjectAdded(new WISubObjectAddedEvent(this, callerNodes[0], callerNodes[2], "addLink"));
        
  		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));
  
      }
      else
      {
    	// failed to add the link
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddLinkFail")));            
        System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
      }
  	}
  	catch (Exception e)
  	{
      	CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.linkExisting()");
  	}
  	CommonSupport.hideWaitingCursor();
  }

  //****************************************************************************

  /**
   * Gets all link types for the given caller from the server and adds their
   * translated names to the types table
   * @param caller the caller's node
   * @return the xnodes returned by the server
   */
  public XNode[]  getAllLinkTypes(final WITreeNode caller)
  {
    WIModelTrace.println("++++++++++  WIModel:  getAllLinkTypes  ++++++++++", 5);

    XNode[] 	xNodes = null;
    xNodes = new XNode[1];
    // The caller's xnode is cloned so that setting Type below does not alter the node shown in the
    // tree.
    XNode tmp1 = (XNode) new EnovXNode(caller).xnode.clone();	
    tmp1.Type = "ENOVIA_AFLAction";
    xNodes[0] = tmp1;
  
    Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model getAllLinkTypes");

    String[] emptyStrings = new String[0];
    int error_level = 3;
    
    try
    {
      WIModelTrace.println("\n##### WIModel.getAllLinkTypes():  server call linksRef.GetAllTypes");

      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetAllTypes");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
      
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
      
      if (!bServerCommandResult)
		  {
		    System.out.println("ECW_CWLinksGetAllTypes: error at server");
		  }
		  else try
		  {
		    error_level = appCmd.getIntResult("result");
		    xNodes = appCmd.getXNodeSeqResult("Param0");
		  } 
		  catch (ENOVNoSuchDefinitionException e)
	      {
		    System.out.println(e.getMessage());
		    e.printStackTrace();
	      }
      
      WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+error_level);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
        WIModelTrace.println("[WIModel: linksRef.GetAllTypes]");
        int 	cnt = xNodes.length;
        
        String itemName = "";
        WIModelTrace.println("MAP::: Number of xnodes => "+cnt,5);
        Utilities.DumpXnodeSeq(xNodes, "MAP::: XNodeSeq coming from server");

        for ( int nn = 0; nn < cnt; nn++ )
        {
          for ( int j = 0; j < xNodes[nn].Nodes.length; j++ )
          {
        	// Only nodes at Level 1 are link types; other levels in each returned sequence are
        	// skipped.
        	if ( xNodes[nn].Nodes[j].Level == 1 )
            {
              itemName = xNodes[nn].Nodes[j].Name;
              WIModelTrace.println("MAP::: Nodes[nn].Name => "+itemName,5);
              String [] l1 = new String[1];
              l1[0] = itemName;
        
              // map the symbolic name from the DB into the VPM enovia language
              VPMNLSUtils.translateAlias ( l1 );
        
              WIModelTrace.println("MAP::: l1[0] => "+l1[0],5);
              String theKeyVal = l1[0];
              WIModelTrace.println("MAP::: theKeyVal => "+theKeyVal,5);
              // Hashtable.contains tests values, not keys; it still works as a duplicate check
              // here because every entry is stored with the same string as key and value.
              if ( typesTable.contains(theKeyVal)  )
                continue;
              WIModelTrace.println("MAP::: theKeyVal "+theKeyVal+" not in types table ",5);
              // typesTable is only ever assigned null in the shown code, so it must be set up
              // elsewhere before this method runs.
              typesTable.put(theKeyVal,theKeyVal);
            }
          } 
        }
      } 
      else
        System.out.println("WIModel:  An Error was encountered in getAllLinkTypes(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getAllLinkTypes()");
    }
    // When the server reports a failure or the results cannot be read, the one-element request
    // sequence built above is returned instead of the server's answer.
    return xNodes;
  }

  //****************************************************************************
  /**
   * Get the links to the given object, fires a WISubObjectsRetrievedEvent
   * supported calls:
   * @param  callerNodes[0] - the caller's xnode
   */
  public void getChildLinks(final WITreeNode[] callerNodes)
  {
  	WIModelTrace.println("++++++++++  WIModel:  getChildLinks  ++++++++++", 5);
  
  	XNode[] 	xNodes = null;
    xNodes = new XNode[1];

    // The clone keeps callerNodes[0] unchanged while the copy sent to the server is typed as an
    // ENOVIA_AFLAction.
    XNode tmp1 = (XNode) new EnovXNode(callerNodes[0]).xnode.clone();	
    tmp1.Type = "ENOVIA_AFLAction";
    xNodes[0] = tmp1;
  	
    Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model getChildLinks");
    
    String[] emptyStrings = new String[0];
  	int error_level = 3;
    
    CommonSupport.showWaitingCursor();
    WIModelTrace.println("WIModel.getChildLinks():  firing WIStatusEvent", 4);
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));
    try
    {
      WIModelTrace.println("\n##### WIModel.getChildLinks():  server call linksRef.GetChildren");
  
      long startTime = System.currentTimeMillis();
 
      // The same server command is used by getGraphChildLinks; only the events fired afterwards
      // differ.
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
      
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
      
      if (!bServerCommandResult)
		  {
		    System.out.println("ECW_CWLinksGetChildren: error at server");
		  }
		  else try 
		  {
		    error_level = appCmd.getIntResult("result");
		  	xNodes = appCmd.getXNodeSeqResult("Param0");
		  } 
		  catch (ENOVNoSuchDefinitionException e)
		  {
		    System.out.println(e.getMessage());
		   	e.printStackTrace();
		  }
      
      WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-startTime)+": The error level is "+error_level);

      // The reply always carries the caller itself, so a node count of one or less means the
      // object has no links; in that case no retrieved event is fired and only the error check
      // runs.
      if(xNodes[0].Nodes.length>1)
      {
        if (checkForError(error_level, out_messages))
        {
  	  	  WIModelTrace.println("[WIModel: linksRef.GetChildren]");
        
  			fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
    		
  			WIModelTrace.println("WIModel.getChildLinks():  firing WISubObjectsRetrieved ", 4);
  			fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xNodes, callerNodes[0], "ENOVIA_AFLLink"));   	
       	   
        } 
        else
          System.out.println("WIModel:  An Error was encountered in getChildLinks(): processing has ended!");
      }
  		else // this is what is run if there are no links to fire...
  		{
  		  WIModelTrace.println("WIModel.getChildLinks - NO LINKS FOUND");
          // With no links, an error is still reported when the server returned one.
          if (!checkForError(error_level, out_messages))
            System.out.println("WIModel:  An Error was encountered in getChildLinks(): processing has ended!");
  		}
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getChildLinks()");
    }
  	CommonSupport.hideWaitingCursor();
  }

  //****************************************************************************
  

  public void getGraphChildLinks(final WITreeNode[] callerNodes) 
  {
  	WIModelTrace.println("++++++++++  WIModel:  getGraphChildLinks  ++++++++++", 5);
  
  	XNode[] 	xNodes = null;
    xNodes = new XNode[1];

    // The caller's xnode is cloned before Type is set, so the tree node itself is not retyped; the
    // server is asked about the caller as an ENOVIA_AFLAction.
    XNode tmp1 = (XNode) new EnovXNode(callerNodes[0]).xnode.clone();	
    tmp1.Type = "ENOVIA_AFLAction";
    xNodes[0] = tmp1;
  	
    Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model getGraphChildLinks");
    
    String[] emptyStrings = new String[0];
  	int error_level = 3;
     
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.getGraphChildLinks():  server call linksRef.GetChildren", 5);
  
      long startTime = System.currentTimeMillis();
 
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
      
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
  
      if (!bServerCommandResult)
	  {
	    System.out.println("ECW_CWLinksGetChildren: error at server");
	  }
	  else try 
	  {
	    error_level = appCmd.getIntResult("result");
	  	xNodes = appCmd.getXNodeSeqResult("Param0");
	  } 
	  catch (ENOVNoSuchDefinitionException e)
	  {
	    System.out.println(e.getMessage());
	   	e.printStackTrace();
	  }
      
      WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-startTime)+": The error level is "+error_level, 5);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
        WIModelTrace.println("[WIModel: linksRef.GetChildren], 5");
        
    		WIModelTrace.println("WIModel.getGraphChildLinks():  firing WIGraphSubObjectsRetrieved ", 5);
    		// Unlike getChildLinks, the graph event is fired even when the server returns only the
    		// caller with no links, and no status events are sent.
    		fireWIGraphSubObjectsRetrieved(new WIGraphSubObjectsRetrievedEvent(this, xNodes, callerNodes[0], "ENOVIA_AFLLink"));
      }
      else
        System.out.println("WIModel:  An Error was encountered in getGraphChildLinks(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getGraphChildLinks()");
    }
   
    CommonSupport.hideWaitingCursor();
  }

// ------------------------------
// Methods
// ------------------------------


// =====================================================
// WIModel::GetParentLinks()
// =====================================================
// Calls CORBA call to query the connexions (upstream) around a node piece of data
// Then send the results to the different listeners with an event fired
public void getParentLinks(WITreeNode nodes[])
{
  // query the connexions (upstream)
  WIModelTrace.println("++++++++++  WIModel:  getParentLinks  ++++++++++",5);

  // Only nodes[0] is ever read, so nodes must hold at least one element. The query always sends
  // exactly one node, whatever the array length.
  Object TxResult = null;
  XNode[] XNodeSeqParam0 = new XNode[1];
  //PARAM0 - this is the node that we are expanding
  XNode tmpParam0 = (XNode)((new EnovXNode(nodes[0])).xnode.clone());
  // The sent copy is always typed ENOVIA_AFLAction, whatever type the tree node carries, before it
  // goes to ECW_CWLinksGetParents.
  tmpParam0.Type = "ENOVIA_AFLAction";
  XNodeSeqParam0[0] = tmpParam0;
  String[] StringSeqParam1 = new String[0];

  Utilities.DumpXnodeSeq(XNodeSeqParam0," XNodeSeq for sending to the model getParentLinks");

  // Display the PIT
  CommonSupport.showWaitingCursor();

  // Fire Event for informing GUI the action is running
  WIModelTrace.println("WIModel.getParentLinks():  firing WIStatusEvent",4);
  fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));

  // err stays at this starting value of 3 when execute() returns false or "result" is not defined.
  // checkForError then receives 3 rather than a server code.
  int err = 3;
  try
  {
    // =================================== Server call to get the parent links
    WIModelTrace.println("\n##### WIModel.getParentLinks():  server call linksRef.GetParents");

  ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");
  command.setXNodeSeqParameter("Param0", XNodeSeqParam0);
  boolean ret = command.execute();
      ENOVIMessage[] messages = new ENOVIMessage[0];
      // Messages are read before ret is tested, so checkForError gets the server messages on both
      // success and failure.
      messages = command.getMessages();
      if(!ret) {
        System.out.println("ECW_CWLinksGetParents: error at server");
      } else {
         try {
            err = command.getIntResult("result");
            // The answer comes back under the same "Param0" name that carried the request. If the
            // call fails, XNodeSeqParam0 still holds the one-node request sequence, and the length
            // test below sees that.
            XNodeSeqParam0 = command.getXNodeSeqResult("Param0");
  } catch(ENOVNoSuchDefinitionException ex) {
             System.out.println(ex.getMessage());
             ex.printStackTrace();
          }
      }

    // ======================================================================================
    WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + err);

    // ******************
    // TRAPPING ERRORS
    // ******************
    if (XNodeSeqParam0[0].Nodes.length > 1)
    {
      // Mean we have found connexions for the node
      // We need to know if we have encountered an error
      boolean stat = checkForError(err,messages);
      if (stat)
      {
        WIModelTrace.println("[WIModel: linksRef.GetParents]");
        fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));

        // The eventlistener/controller will fire an event on itself and for each guikit
        // Fire up new upstream connexions are found
        WIModelTrace.println("WIModel.getParentLinks():  firing WISubObjectsRetrieved ",4);
        // The listeners get the whole returned sequence with nodes[0] as the expanded parent and
        // ENOVIA_AFLLink as the link type.
        fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this,XNodeSeqParam0,nodes[0],"ENOVIA_AFLLink"));
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in getParentLinks(): processing has ended!");
      }
    }
    else
    {
      // We have gone blank!
      WIModelTrace.println("WIModel.getParentLinks - NO LINKS FOUND");
      // But we need to check it is not an error
      boolean stat = checkForError(err,messages);
      // With no links, the status message "WorkItemsGotLinks" is never fired. A clean empty result
      // only ends with the cursor hidden.
      if (!stat)
        System.out.println("WIModel:  An Error was encountered in getParentLinks(): processing has ended!");
    }
  }
  catch (Exception ee)
  {
    // Any exception inside the try, including one from the result handling, ends here. The method
    // then falls through so the waiting cursor is still hidden.
    CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getParentLinks()");
  }

  // This runs on every path out of the method, so the cursor shown above is always cleared.
  CommonSupport.hideWaitingCursor();
}


// =====================================================
// WIModel::getRelatedEcoEcr( node )
// =====================================================
// Calls CORBA call to query the ECO/ECRs for an ECP node piece of data
// Returns the node of the ECO or ECR
public XNode getRelatedEcoEcr(WITreeNode node)
{
  // query the connexions (upstream)
  WIModelTrace.println("+++++ WIModel:getRelatedEcoEcr +++++",5);

  // Unlike the other link queries, this one fires no WIStatusEvent and no sub-object event. The
  // caller gets the result only through the return value.
  Object TxResult = null;
  XNode[] XNodeSeqParam0 = new XNode[1];
  //PARAM0 - this is the node that we are expanding
  XNode tmpParam0 = (XNode)((new EnovXNode(node)).xnode.clone());
  tmpParam0.Type = "ENOVIA_AFLAction";
  XNodeSeqParam0[0] = tmpParam0;
  String[] StringSeqParam1 = new String[0];

  Utilities.DumpXnodeSeq(XNodeSeqParam0," XNodeSeq for sending to the server call linksRef.GetParents");

  // Display the PIT
  CommonSupport.showWaitingCursor();

  // This keeps the value 3 unless the server returns "result".
  int err = 3;
  try
  {
    // =================================== Server call to get the parent links
    WIModelTrace.println("\n##### WIModel.getRelatedEcoEcr():server call linksRef.GetParents");

    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");
    command.setXNodeSeqParameter("Param0", XNodeSeqParam0);
    System.out.println("Calling ECW_CWLinksGetParents");
    boolean ret = command.execute();
        ENOVIMessage[] messages = new ENOVIMessage[0];
        messages = command.getMessages();
        if(!ret) {
             System.out.println("ECW_CWLinksGetParents: error at server");
       } else {
          try {
             err = command.getIntResult("result");
       XNodeSeqParam0 = command.getXNodeSeqResult("Param0");
    } catch(ENOVNoSuchDefinitionException ex) {
               System.out.println(ex.getMessage());
               ex.printStackTrace();
            }
           }


    // ======================================================================================
    WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+err);

    // ******************
    // TRAPPING ERRORS
    // ******************

    // We need to know if we have encountered an error
    boolean stat = checkForError(err,messages);
    // There is no Nodes-length test here. Any result that checkForError accepts is returned as it
    // is.
    if (stat)
    {
      WIModelTrace.println("[WIModel: linksRef.GetParents]");

        Utilities.DumpXnodeSeq(XNodeSeqParam0," XNodeSeq returned from server ");
    }
    else
    {
      System.out.println("WIModel:  An Error was encountered in getRelatedEcoEcr(): processing has ended!");
      // The cursor has to be hidden before this early return, because the shared hideWaitingCursor
      // below would be skipped.
      XNodeSeqParam0 = null;
      CommonSupport.hideWaitingCursor();
      return null;
    }
  }
  catch (Exception ee)
  {
    CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getRelatedEcoEcr()");
  }

  CommonSupport.hideWaitingCursor();
  // This returns element 0 of the server sequence on success. After a caught exception it is
  // element 0 of whatever XNodeSeqParam0 holds by then.
  return (XNodeSeqParam0[0]);
}


// =====================================================
// WIModel::getGraphParentLinks()
// =====================================================
// Calls CORBA call to query the connexions (upstream) around a node piece of data
// Then send the results to the different listeners with an event fired
public void getGraphParentLinks(WITreeNode nodes[])
{
  // query the connexions (upstream)
  WIModelTrace.println("++++++++++  WIModel:  getGraphParentLinks  ++++++++++",5);

  // Only nodes[0] is used, so the array must not be empty.
  Object TxResult = null;
  XNode[] XNodeSeqParam0 = new XNode[1];
  //PARAM0 - this is the node that we are expanding
  XNode tmpParam0 = (XNode)((new EnovXNode(nodes[0])).xnode.clone());
  tmpParam0.Type = "ENOVIA_AFLAction";
  XNodeSeqParam0[0] = tmpParam0;
  String[] StringSeqParam1 = new String[0];

  Utilities.DumpXnodeSeq(XNodeSeqParam0," XNodeSeq for sending to the model getGraphParentLinks");

  // Display the PIT
  CommonSupport.showWaitingCursor();

  // Fire Event for informing GUI the action is running
  WIModelTrace.println("WIModel.getGraphParentLinks():  firing WIStatusEvent",4);
  fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));

  // This stays at 3 if the server call fails or "result" is missing.
  int err = 3;
  try
  {
    // =================================== Server call to get the parent links
    WIModelTrace.println("\n##### WIModel.getGraphParentLinks():  server call linksRef.GetParents");

    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");
    command.setXNodeSeqParameter("Param0", XNodeSeqParam0);
  boolean ret = command.execute();
      ENOVIMessage[] messages = new ENOVIMessage[0];
      messages = command.getMessages();
     if(!ret) {
        System.out.println("ECW_CWLinksGetParents: error at server");
       } else {
           try {
              err = command.getIntResult("result");
        XNodeSeqParam0 = command.getXNodeSeqResult("Param0");
      } catch(ENOVNoSuchDefinitionException ex) {
              System.out.println(ex.getMessage());
              ex.printStackTrace();
           }
   }


    // ======================================================================================
    WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+err);

    // ******************
    // TRAPPING ERRORS
    // ******************

    // We need to know if we have encountered an error
    boolean stat = checkForError(err,messages);
    // The graph variant skips the Nodes-length test. It fires WIGraphSubObjectsRetrieved whenever
    // checkForError passes, even when the result holds only one node.
    if (stat)
    {
      WIModelTrace.println("[WIModel: linksRef.GetParents]");
      fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));

      // The eventlistener/controller will fire an event on itself and for each guikit
      // Fire up new upstream connexions are found
      WIModelTrace.println("WIModel.getGraphParentLinks():  firing WIGraphSubObjectsRetrieved ",4);
      // The event carries nodes[0] as parent and ENOVIA_AFLLink as the link type for the graph
      // listeners.
      fireWIGraphSubObjectsRetrieved(new WIGraphSubObjectsRetrievedEvent(this,XNodeSeqParam0,nodes[0],"ENOVIA_AFLLink"));
     }
     else
     {
      System.out.println("WIModel:  An Error was encountered in getGraphParentLinks(): processing has ended!");
     }
    }
  catch (Exception ee) {
    CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getGraphParentLinks()");
  }

  // This is reached after success, checkForError failure or a caught exception alike.
  CommonSupport.hideWaitingCursor();
}




// =====================================================
// WIModel:: Get Symmetric links around a node
// =====================================================
// Calls CORBA call to query the symmetric connexions around a node piece of data
// Then send the results to the different listeners with an event fired
public void getSymmetricLinks(WITreeNode nodes[])
{
  // query the symmetric connexions
  WIModelTrace.println("++++++++++  WIModel:  getSymmetricLinks  ++++++++++",5);

  // Only nodes[0] is used, so the array must not be empty.
  Object TxResult = null;
  XNode[] XNodeSeqParam0 = new XNode[1];
  //PARAM0 - this is the node that we are expanding
  XNode tmpParam0 = (XNode)((new EnovXNode(nodes[0])).xnode.clone());
  tmpParam0.Type = "ENOVIA_AFLAction";
  XNodeSeqParam0[0] = tmpParam0;
  String[] StringSeqParam1 = new String[0];

  Utilities.DumpXnodeSeq(XNodeSeqParam0," XNodeSeq for sending to the model getSymmetricLinks");

  // Display the PIT
  CommonSupport.showWaitingCursor();

  // Fire Event for informing GUI the action is running
  WIModelTrace.println("WIModel.getSymmetricLinks():  firing WIStatusEvent",4);
  fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));

  // This stays at 3 if the server call fails or "result" is missing.
  int err = 3;
  try
  {
    // =================================== Server call to get the symmetric links
    WIModelTrace.println("\n##### WIModel.getSymmetricLinks():  server call linksRef.GetSymmetric");
    // This uses the same request shape as the parent query. Only the command name differs:
    // ECW_CWLinksGetSymmetric.
    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
    command.setXNodeSeqParameter("Param0", XNodeSeqParam0);
  boolean ret = command.execute();
      ENOVIMessage[] messages = new ENOVIMessage[0];
      messages = command.getMessages();
     if(!ret) {
        System.out.println("ECW_CWLinksGetSymmetric: error at server");
       } else {
           try {
              err = command.getIntResult("result");
        XNodeSeqParam0 = command.getXNodeSeqResult("Param0");
      } catch(ENOVNoSuchDefinitionException ex) {
              System.out.println(ex.getMessage());
              ex.printStackTrace();
           }
   }


    // ======================================================================================
    WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+err);

    // ******************
    // TRAPPING ERRORS
    // ******************
    if (XNodeSeqParam0[0].Nodes.length > 1)
    {
    // Mean we have found connexions for the node
    // We need to know if we have encountered an error
    boolean stat = checkForError(err,messages);
    if (stat)
    {
        WIModelTrace.println("[WIModel: linksRef.GetSymmetric]");
        fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));

            // The eventlistener/controller will fire an event on itself and for each guikit
            // Fire up new symmetric connexions are found
            WIModelTrace.println("WIModel.getSymmetricLinks():  firing WISubObjectsRetrieved ",4);
            fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this,XNodeSeqParam0,nodes[0],"ENOVIA_AFLLink"));
        }
        else
        {
        System.out.println("WIModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
    }
    }
    else
    {
    // We have gone blank!
    WIModelTrace.println("WIModel.getSymmetricLinks - NO LINKS FOUND");
    // But we need to check it is not an error
    boolean stat = checkForError(err,messages);
    // An empty result still goes through checkForError, so a server error is reported even when
    // nothing came back.
    if (!stat)
    System.out.println("WIModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
    }
  }
  catch (Exception ee)
  {
    CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getSymmetricLinks()");
  }

  // The cursor is hidden on every exit path.
  CommonSupport.hideWaitingCursor();
}


// =====================================================
// WIModel::setAffObjTransCodes(AffObjTransCodes)
// =====================================================
// if on Affected Objects
// set the Transition codes for affected objects and the real objects
public void setAffObjTransCodes (AffObjTransCodes thecodes)
{
  // thecodes must not be null, because the flags are read from it straight away. If neither
  // isAffObjTrans nor isRealObjTrans is set, no status event fires.
  affobjtranscodes = thecodes;
  // When both flags are set, the real-object result and the affected-object result together pick
  // one of four messages.
  if(affobjtranscodes.isAffObjTrans() && affobjtranscodes.isRealObjTrans())
  {
    // This is the case for a Real Object and an Affected Object
    // Branch: Simulate transition for Real Object
    if(isaffobjsim)
    {
      // The simulate branch reads the affobjsimresult field. The change-status branch further down
      // reads getAffObjTransResult() instead. Each flag must be set before this call for the
      // branch it feeds.
      if(affobjtranscodes.getRealObjTransResult() && affobjsimresult)
      {
        // The Simulate for the real object and the affected object succeed
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateSuccess1") + " " + affobjtranscodes.getRealObjName()));
      }
      else if(!affobjtranscodes.getRealObjTransResult() && affobjsimresult)
      {
        // The Simulate for the real object fails, but succeed for the affected object
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateSuccess2") + " " + affobjtranscodes.getRealObjName()));
      }
      else if(affobjtranscodes.getRealObjTransResult() && !affobjsimresult)
      {
        // The Simulate for the real object succeed, but fails for the affected object
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateFailed1") + " " + affobjtranscodes.getRealObjName()));
      }
      else
      {
        // The Simulate for the real object and the affected objects fail
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateFailed2") + " " + affobjtranscodes.getRealObjName()));
      }
    }
    else
    {
      // Branch: Change status for Real Object
      if(affobjtranscodes.getRealObjTransResult() && getAffObjTransResult())
      {
        // Change status succeeds for the real object and the affected object
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
      }
      else if(!affobjtranscodes.getRealObjTransResult() && getAffObjTransResult())
      {
        // Change status fails for the real object, but succeed for the affected object
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("AffChangeStatusSuccess1") + " " + affobjtranscodes.getRealObjName()));
      }
      else if(affobjtranscodes.getRealObjTransResult() && !getAffObjTransResult())
      {
        // Change status succeeds for the real object, but fails for the affected object
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("AffChangeStatusSuccess2") + " " + affobjtranscodes.getRealObjName()));
      }
      else
      {
        // Change status fails for the real object and the affected object
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
      }
    }
  }
  else if(affobjtranscodes.isAffObjTrans() && !affobjtranscodes.isRealObjTrans())
  {
    // This is the case only for an Affected Object
    if(isaffobjsim)
    {
      // Branch: Simulate transition for the Affected Object
      if(affobjsimresult)
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateSuccessful")));
      else
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateFailed")));
    }
    else
    {
      // Branch: Change status to the Affected Object
      if(getAffObjTransResult())
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
      else
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
    }
  }
  else if(!affobjtranscodes.isAffObjTrans() && affobjtranscodes.isRealObjTrans())
  {
    // This is the case only for a Real Object
    if(affobjtranscodes.getRealObjTransResult())
      fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
    else
      fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
  }
}

// =====================================================
// WIModel::getAffObjTransResult()
// =====================================================
// get the affected object transition result
public boolean getAffObjTransResult()
{
  // This returns the field only. The value is whatever was last stored in affobjtransitionresult.
  return affobjtransitionresult;

}

// =====================================================
// WIModel::getGraphSymmetricLinks()
// =====================================================
// Calls CORBA call to query the symmetric connexions around a node piece of data
// Then send the results to the different listeners with an event fired
public void getGraphSymmetricLinks(WITreeNode nodes[])
{
  // query the symmetric connexions
  WIModelTrace.println("++++++++++  WIModel:  getGraphSymmetricLinks  ++++++++++",5);

  // Only nodes[0] is used, so the array must not be empty.
  Object TxResult = null;
  XNode[] XNodeSeqParam0 = new XNode[1];
  //PARAM0 - this is the node that we are expanding
  XNode tmpParam0 = (XNode)((new EnovXNode(nodes[0])).xnode.clone());
  tmpParam0.Type = "ENOVIA_AFLAction";
  XNodeSeqParam0[0] = tmpParam0;
  String[] StringSeqParam1 = new String[0];

  Utilities.DumpXnodeSeq(XNodeSeqParam0," XNodeSeq for sending to the model getGraphSymmetricLinks");

  // Display the PIT
  CommonSupport.showWaitingCursor();

  // Fire Event for informing GUI the action is running
  WIModelTrace.println("WIModel.getGraphSymmetricLinks():  firing WIStatusEvent",4);
  fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));

  // This stays at 3 if the server call fails or "result" is missing.
  int err = 3;
  try
  {
    // =================================== Server call to get the symmetric links
    WIModelTrace.println("\n##### WIModel.getGraphSymmetricLinks():  server call linksRef.GetSymmetric");

     // This is the symmetric query, sent with the same one-node Param0 as getSymmetricLinks.
     ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
     command.setXNodeSeqParameter("Param0", XNodeSeqParam0);
   boolean ret = command.execute();
       ENOVIMessage[] messages = new ENOVIMessage[0];
       messages = command.getMessages();
      if(!ret) {
         System.out.println("ECW_CWLinksGetSymmetric: error at server");
        } else {
            try {
               err = command.getIntResult("result");
         XNodeSeqParam0 = command.getXNodeSeqResult("Param0");
       } catch(ENOVNoSuchDefinitionException ex) {
               System.out.println(ex.getMessage());
               ex.printStackTrace();
            }
    }


    // ======================================================================================
    WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+err);

    // ******************
    // TRAPPING ERRORS
    // ******************

    // We need to know if we have encountered an error
    boolean stat = checkForError(err,messages);
    // There is no Nodes-length test here. The graph event fires whenever checkForError passes,
    // even for a one-node result.
    if (stat)
    {
      WIModelTrace.println("[WIModel: linksRef.GetSymmetric]");
      fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));

      // The eventlistener/controller will fire an event on itself and for each guikit
      // Fire up new symmetric connexions are found
      WIModelTrace.println("WIModel.getGraphSymmetricLinks():  firing WIGraphSubObjectsRetrieved ",4);
      fireWIGraphSubObjectsRetrieved(new WIGraphSubObjectsRetrievedEvent(this,XNodeSeqParam0,nodes[0],"ENOVIA_AFLLink"));
    }
    else
    {
      System.out.println("WIModel:  An Error was encountered in getGraphSymmetricLinks(): processing has ended!");
    }
  }
  catch (Exception ee)
  {
    CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getGraphSymmetricLinks()");
  }

  // The cursor is hidden on every exit path.
  CommonSupport.hideWaitingCursor();
}

     /**
     * Remove selected links and Action nodes from the server
     *
     * @param nseq                  the tree nodes to process; nseq[0] is the root node
     */


    public void removeLinks( WITreeNode[] nseq ) {

        WIModelTrace.println("+++++ WIModel:removeLinks +++++",5);

        WIModelTrace.println("+++++ WIModel:Dumping nseq[] here +++++",5);
        // Dumps nseq[0] and nseq[1] with no length check, so nseq must hold at least the root and
        // one link, or this throws before any server call.
        nseq[0].dump();
        nseq[1].dump();

        XNode[] xnodes = new XNode[1];

        int nseqlength = nseq.length;
        Node[]nodes = new Node[ nseqlength ];
        // Indexed by link, not by node: include_action[k] belongs to nseq[k+1], because nseq[0] is
        // the root. With 4 nodes the array has 3 entries.
        boolean[] include_action = new boolean[nseqlength -1];
        int selectionView_nseqcntr =0;

        for (int nseqcntr = 0 ; nseqcntr < nseqlength ; nseqcntr++) {
            Node n = nseq[nseqcntr].getNode();
            int alength = n.AttributeList.length;
            boolean doDelete = false;
            for( int acntr = 0 ; acntr < alength ; acntr++ ) {
                if( n.AttributeList[acntr].Name.equals("X_include_action") ) {
                    doDelete= true;
                    WIModelTrace.println("\ns - X_include_action attribute exists on nseq["+nseqcntr+"]");
                }
            }
            // The X_include_action marker is taken off the tree node before getNode() is called
            // again below. The Node sent to the server then no longer carries it, and the flag
            // lives on only in include_action.
            if( doDelete == true) {
                WIModelTrace.println("\n - remove attribute X_include_action from nseq["+nseqcntr+"]");
                nseq[nseqcntr].deleteAttribute("X_include_action");
            }
            nodes[nseqcntr] = nseq[nseqcntr].getNode();
            if( (nseqcntr >0)  ) {
                include_action[nseqcntr-1] = doDelete;
            }
        }


        // All nodes, root included, go in one XNode, so a single ECW_CWLinksRemove call covers
        // every selected link.
        xnodes[0] = new XNode( "", "", nodes);
        Utilities.DumpXnodeSeq(xnodes, "+++++ XNodeSeq for sending to the model removeLinks +++++");


        // send the info to the model
        WIModelTrace.println("+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
        this.fireWIStatus( new WIStatusEvent (this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));

        CommonSupport.showWaitingCursor();
        // Stays 0 if the command fails or "result" is missing. The link loop below then runs as if
        // the server had succeeded.
        int error_level = 0;
        ENOVIMessage[] msgs = new ENOVIMessage[0];
        CATIntList linkStatus = null;

        try {
            WIModelTrace.println("\n##### WIModel.removeLinks():  server call linksRef.Remove");
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksRemove");
            cmd.setXNodeSeqParameter("Param0", xnodes);

            boolean success = cmd.execute();   // execute command
           ENOVIMessage[] msgs1 = cmd.getMessages(); // get errors and messages
            if(!success){
                System.out.println("ECW_CWLinksRemove: error at server");
            }
            else {

                try {
                    error_level = cmd.getIntResult("result");
                    linkStatus= cmd.getIntListResult( "status");
                }
                catch (ENOVNoSuchDefinitionException oxx) {
                    System.out.println(oxx.getMessage());
                    oxx.printStackTrace();
                }
            }

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " +error_level);
            //dbg
             nseq[1].dump();
              // just in case the user has deleted the root.  This will
              // get the current root of the tree so we can look for nodes
              // that are deleted later
              WITreeNode curRootAfter = (WITreeNode)nseq[0].getRoot();

            // Counts links that are not yet removed from the tree. Each branch that fires
            // WITreeNodeDeleted for a link lowers it by one, and a count above 0 means at least
            // one link stayed.
            int remainingNodesCNT = nseqlength-1;


            // Level 3 is the severe level in checkForError, so only below it are per-link statuses
            // read. linkStatus is null if the command failed or "status" was missing, so get()
            // would throw and land in the outer catch.
            if( error_level  < 3 ) {
                //nseq[0] is the root node
                for (int nseqcntr = 1 ; nseqcntr < nseqlength ; nseqcntr++) {

                    // a link status of 0 means the link was removed
                    boolean linkdeleted_ok = (linkStatus.get(nseqcntr-1) == 0) ? true : false;

                    boolean removeAction = (include_action[nseqcntr-1] == true) ? true : false;
                    // The Action is deleted only when the server removed the link and the link
                    // carried X_include_action.
                    boolean doDelete2    = (linkdeleted_ok && removeAction) ? true : false;

                    XNode[] axnodes = new XNode[1];
                    int aerror_level =0;
                    String mystringbuff = null;
                    ENOVIMessage[] msgs2 = new ENOVIMessage[0];

                    if (doDelete2) {
                        // get the Action associated with the link and remove it
                        WIModelTrace.println("+++++  remove the Action +++++",5);

                        // Check for Deliverable Links
                        if( nseq[nseqcntr].getDerivedType().equals("ENOVIA_DELIVERABLE_LINK")){
                           // Marks deliverable links before the Action delete is sent. The value
                           // travels in the node that becomes the ECW_Delete parameter.
                           nseq[nseqcntr].setStringValue( "X_delete_linked_actions", "check_for_multi_links");
                        }


                        // The link name is kept so the matching status node can be found under the
                        // root after the delete.
                        mystringbuff =    nseq[nseqcntr].getName();

                        Node nn2 = new Node();  // empty Node struct
                        // The new Node() above is thrown away. nn2 is the link's own Node, so the
                        // UUID and Type changes below are made on what getNode() returned and are
                        // not undone.
                        nn2 = nseq[nseqcntr].getNode();

                        // ECW_Delete gets the link's Ref as the UUID, so the object it acts on is
                        // the one the link refers to, typed as an ENOVIA_AFLAction.
                        nn2.UUID = nn2.Ref;     // set the Action Ref on the original Node (The Link)
                        nn2.Type = "ENOVIA_AFLAction";
                        nn2.DerivedType = "ENOVIA_AFLAction";

                        Node nnodes[] = new Node[1];
                        nnodes[0] = nn2;

                        XNode xxnodes = new XNode( "", "", nnodes);

                        xxnodes.Type = "ENOVIA_AFLAction";

                        axnodes[0] = xxnodes;
                        axnodes[0].Type = "ENOVIA_AFLAction";


                        WIModelTrace.println("\n##### WIModel.removeLinks():  server call managerRef.Delete");
                        // THE CALL TO REMOVE THE ACTION
                        Utilities.DumpXnodeSeq(axnodes, " +++++ XNodeSeq for sending to the model for deleting Action");

                        ENOVIAppCommand cmd2 = ENOVAppCommandFactory.createCommand("ECW_Delete");
                        cmd2.setXNodeSeqParameter("Param0", axnodes);

                        boolean asuccess2 = cmd2.execute();
                        msgs2 = cmd2.getMessages();

                        if( !asuccess2 ){
                            System.out.println("ECW_Delete: error at server");
                        }
                        else {

                            try {
                                aerror_level = cmd2.getIntResult("result");
                            }
                            catch (ENOVNoSuchDefinitionException oxx) {
                                System.out.println(oxx.getMessage());
                                oxx.printStackTrace();
                            }
                        }

                        WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + aerror_level);
                        Utilities.DumpXnodeSeq(axnodes, "+++++ XNodeSeq returned from the server after deleting Action +++++");
                    }
                    boolean actionReturnValue = false;
                    if( doDelete2 ) {
                        // run the checkForError because it processes and displays both the warnings and the errors
                        actionReturnValue = checkForError( aerror_level, msgs2);
                    }

                    boolean shouldContinue=false;
                    WITreeNode curwstatus=null;
                    if( doDelete2 && actionReturnValue ) {
                      shouldContinue = true;
                    }

                    // When the Action delete ends in level 3 or an unknown level, this branch is
                    // skipped. The else-if below still drops the link from the tree if the link
                    // itself was removed.
                    if( shouldContinue ) {
                        //loop through the root children
                        int rcnt = curRootAfter.getChildCount();
                        if( rcnt > 0) {
                          // There is no break, so if several children share the link name, the
                          // last one wins.
                          for( int nkm=0; nkm<rcnt; nkm++ ) {
                              WITreeNode curNode = (WITreeNode)curRootAfter.getChildAt(nkm);
                              if( curNode.getName().equals(mystringbuff) ) {
                                  curwstatus = curNode;
                              }
                          }
                        }

                        if( curwstatus != null) {
                            // delete the WStatusNode
                            fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, curwstatus));
                        }
                        // send the info to the model
                        WIModelTrace.println("+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
                        this.fireWIStatus( new WIStatusEvent (this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksandActDeleted")));

                        // remove the link from the tree
                        WIModelTrace.println("WIModel.removeLinks():  firing WITreeNodeDeleted",4);
                        this.fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, nseq[nseqcntr]));
                        remainingNodesCNT = remainingNodesCNT-1;
                    }
                    else if( linkdeleted_ok ) {
                        // remove the link from the tree, but not the Action
                        WIModelTrace.println("+++++  remove link from tree +++++",5);
                        // send the info to the model
                        WIModelTrace.println("WIModel.removeLinks():  firing WIStatusEvent",4);
                        this.fireWIStatus( new WIStatusEvent (this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksDeleted")));

                        // delete the Link
                        WIModelTrace.println("WIModel.removeLinks():  firing WITreeNodeDeleted",4);
                        this.fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, nseq[nseqcntr]));
                        remainingNodesCNT = remainingNodesCNT-1;
                    }
                }
            }
             // check to see if ANY LINK was NOT DELETED
            boolean pp =  ((remainingNodesCNT > 0) && (!checkForError(error_level, msgs1))) ?  true: false;
            if( pp ) {
               // the error was reported; processing ends here
               System.out.println("WIModel:  An Error was encountered in removeLinks(): processing has ended!");
            }

        }

       catch( Exception e ) {
                CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.removeLinks()");
      }
        // Sits after the catch, not in a finally block, so a RuntimeException thrown outside the
        // try would leave the waiting cursor up.
        CommonSupport.hideWaitingCursor();

    }

   /**
    * Publish the modifications to the server
    *
    */

    public void publishModifications( WITreeNode[] nodeSeq ) {
        WIModelTrace.println("Entering WIModel::publishModification",5);

        fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "PublishingMods" ) ) );

        Vector vec;
        String[] arStrings = new String[0];
        vec = new Vector();


        Object resultObj = null;
        try {
            CommonSupport.showWaitingCursor();
            XNode outputNode = null;
            XNode[] xnodes = null;
            XNode[] outXnodes = null;
            EnovXNode workingXnode = null;

           // Normalize the input nodes to be ENOVIA_AFLAction
            xnodes = new XNode[nodeSeq.length];

            for (int i = 0; i < nodeSeq.length; i++) {
                workingXnode = new EnovXNode(nodeSeq[i]);
                outputNode = (XNode) workingXnode.xnode.clone();
                outputNode.Type = "ENOVIA_AFLAction"; // returning Action in all cases
                xnodes[i] = outputNode;
             }
             if (WIModelTrace.getActive()) {
                System.out.println("\nWIModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
                Utilities.DumpXnodeSeq(xnodes, " XNodeSeq for sending to the model");
            }

            WIModelTrace.println("\n##### WIModel.ECW_PublishModifications Creating command ");

            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand( "ECW_PublishModification" );
            int error_level = 0;
            cmd.setXNodeSeqParameter( "Param0", xnodes );
            boolean success = cmd.execute();            // execute command
            ENOVIMessage[] emsgs = new ENOVIMessage[0];
            emsgs = cmd.getMessages();


            if ( !success ) {
                System.out.println( "ECW_PublishModifications: error at server" );
                // On a failed command error_level stays 0, so the checks below run too.
                // checkForError(0, ...) returns true and the status line gets the server messages
                // after PubModFail.
                this.fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "PubModFail" ) ) );
                System.out.println("WIModel:  An Error was encountered in PublishModifications: processing has ended!");
            }
            else {
                // get Message(s) and error_level
                try {
                    error_level = cmd.getIntResult( "result" );
                    // The sequence the server returns replaces the one that was sent. It is used
                    // only for the trace dump.
                    xnodes=cmd.getXNodeSeqResult("Param0");
                }
                catch ( ENOVNoSuchDefinitionException oxx ) {
                    System.out.println( oxx.getMessage());
                    oxx.printStackTrace();
                }
            }
            WIModelTrace.println( "SERVER CALL COMPLETE: The error level is " + error_level );
            // Success status shows only for level 0. Level 1 goes only to the status line through
            // checkForError, and level 2 opens the warning box.
            if (error_level == 0) {
                this.fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "PubModSuccess" ) ) );
            }

            boolean yuv = checkForError(error_level, emsgs);
            if( yuv ) {
                outXnodes  = xnodes;
                if (WIModelTrace.getActive()) {
                    System.out.println("\nWIModel.publishModifications():  THE NODE RETURNED FROM THE SERVER IS: ");
                    for( int cnt=0; cnt<outXnodes.length; cnt++) {
                        System.out.println("XNode : "+cnt);
                        Utilities.DumpXnodeSeq(outXnodes, " XNodeSeq for sending to the model PublishModification");
                    }
                }
            }
            else {
                this.fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "PubModFail" ) ) );
                System.out.println("WIModel:  An Error was encountered in ECW_PublishModification: processing has ended!");
            }
        } //try
        catch ( Exception e ) {
            // failures are not reported here
            return;
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }

    }

  /**
   * Return the transitions that are available for the selected
   * XNode object.
   *
   * @param theObj XNode for the selected object
   * @param theName name of the object, used in the failure message
   * @return the transitions, or null if none were returned
   *
   */
  public String[] getRealObjectTransitions(XNode       theObj, String theName) {
     WIModelTrace.println("++++++++++  WIModel:  getRealObjectTransitions  ++++++++++", 5);

     String[]   returnStatuses;
     returnStatuses   = null;


     // When theObj is null there is no server call and the method returns null.
     if (theObj != null) {
          WIModelTrace.println("WIModel::getRealObjectTransitions XNode Dump");
          VpmUtilities.dumpXNode(theObj);

        try {
          WIModelTrace.println("\n##### WIModel.getRealObjectTransitions():  server call VDPGetTransitions");
          long tm = System.currentTimeMillis();

          CommonSupport.showWaitingCursor();
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand( "VDPGetTransitions" );

          cmd.setXNodeParameter( "Param0", theObj );

          boolean success = cmd.execute();
          WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - tm) );

          if (success)      {
             CATStringList tra = cmd.getStringListResult("Result");
             if(tra !=null) {
                returnStatuses = new String[tra.size()];
                // CATStringList is read 1-based here, from 1 to size(), while the array is
                // 0-based. For a list of 3, elements 1..3 go to slots 0..2.
                for(int i=1; i<=tra.size(); i++) {
                   returnStatuses[i-1]=(String) tra.get(i);
                }
             }
          }
          else           { // Check for Errors
              ENOVIMessage[]  nmsgs = cmd.getMessages();
              String errorMsg = EnoviaLanguage.WorkItemsRB.getString("RealObjGetTransFailed") + theName + ".";

             if( nmsgs != null && nmsgs.length > 0)
                 errorMsg += " " + this.convertENOVIMsgtoStrMsg (nmsgs);

             this.fireWIStatus(new WIStatusEvent (this, errorMsg));

             // On failure the cursor is hidden here and again below. Both calls are on the same
             // path.
             CommonSupport.hideWaitingCursor();
          }
          WIModelTrace.println( "SERVER CALL COMPLETE\n" );
          CommonSupport.hideWaitingCursor();
        }        // try
        catch(Exception e)    {        CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getRealObjectTransitions()");
           CommonSupport.hideWaitingCursor();
         }
      }

      if(returnStatuses != null) {
        System.out.println("RealObjecttransitions length "+returnStatuses.length);

      }
      return returnStatuses;
  }


    public XNode getXNode(byte[] xnode){
      return Utilities.getXNode(xnode, true);
    }

    /**
     * The one-argument overload above passes true for isDASButtonClick.
     */
    public XNode getXNode(byte[] xnode, boolean isDASButtonClick){
      return Utilities.getXNode(xnode, isDASButtonClick);
    }

    public XNode getFullXNode(byte[] xnode, boolean isDASButtonClick){
        return Utilities.getFullXNode(xnode, isDASButtonClick);
    }

    /**
     * Returns null if the call fails with an exception, or if checkForError gives false (level 3
     * or unknown). Otherwise it returns the server's "Param0" sequence, or the sent sequence if
     * that result could not be read.
     */
    public XNode[] getXNodes(WITreeNode[] nodeSeq, String   cxnName ) {
        WIModelTrace.println( "Entering WIModel::getXNodes", 5);
        Vector vec;
        String[] arStrings = new String[0];
        vec = new Vector();

        Object resultObj = null;

        // stays null unless the server call succeeds
        XNode[] outXnodes = null;
        try {
            CommonSupport.showWaitingCursor();
            XNode outputNode = null;
            XNode[] xnodes = null;
            EnovXNode workingXnode = null;

            // Normalize the input nodes to be ENOVIA_AFLAction
            xnodes = new XNode[nodeSeq.length];

            for ( int i = 0; i < nodeSeq.length; i++ ) {
                workingXnode = new EnovXNode( nodeSeq[i] );
                outputNode = (XNode) workingXnode.xnode.clone();
                outputNode.Type = "ENOVIA_AFLAction"; // returning Action in all cases
                xnodes[i] = outputNode;
            }
            // The first node's Name is overwritten with cxnName after cloning, so the tree node
            // keeps its name. An empty nodeSeq throws here and the method returns null.
            xnodes[0].Name = cxnName;

            if (WIModelTrace.getActive()) {
                System.out.println( "\nWIModel.getXNodes():  THE NODE GOING TO THE SERVER IS: " );
                Utilities.DumpXnodeSeq(xnodes, " XNodeSeq for sending to the model");
            }

            WIModelTrace.println( "\n##### WIModel.getXNodes():  server call utilityRef.GetCWXNodes" );

            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand( "ECW_GetCWXNodes" );
            int error_level = 0;
            cmd.setXNodeSeqParameter( "Param0", xnodes );
            boolean success = cmd.execute();            // execute command
           ENOVIMessage[] emsgs = new ENOVIMessage[0];
            emsgs = cmd.getMessages();

            if ( !success ) {
                System.out.println( "ECW_GetCWXNodes: error at server" );
            }
            else {
                // get Message(s) and error_level
                try {
                    error_level = cmd.getIntResult( "result" );
                    xnodes=cmd.getXNodeSeqResult("Param0");
                }
                catch ( ENOVNoSuchDefinitionException oxx ) {
                    System.out.println( oxx.getMessage());
                    oxx.printStackTrace();
                }
            }
            WIModelTrace.println( "SERVER CALL COMPLETE: The error level is " + error_level );

            boolean yuv = checkForError(error_level, emsgs);
            if( yuv ) {
                outXnodes  = xnodes;
                if (WIModelTrace.getActive()) {
                    System.out.println("\nWIModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
                    for( int cnt=0; cnt<outXnodes.length; cnt++) {
                        System.out.println("XNode : "+cnt);
                        Utilities.DumpXnodeSeq(outXnodes, " XNodeSeq for sending to the model getXNodes");
                    }
                }
            }
            else {
                System.out.println("WIModel:  An Error was encountered in getXNodes(): processing has ended!");
            }
        }
        catch ( Exception e ) {
            CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getXNodes()" );
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
        return outXnodes;
    }

    private void showErrorBox(Frame errorReporter, String errorLogPrefix, String[] targetArray) {
        ErrorBox msgDialog = new ErrorBox(errorReporter, errorLogPrefix, targetArray);
        msgDialog.setDefaultCloseOperation(msgDialog.DISPOSE_ON_CLOSE);
        msgDialog.pack();
        // Centers the dialog on the full screen, after pack() has set its size.
        msgDialog.setLocation(ScreenSize.width/2 -(msgDialog.getSize().width/2 ), ScreenSize.height/2 - (msgDialog.getSize().height /2));
        msgDialog.show();
    }

    /**
     * Level 2 alone returns true. Level 3 and any other value return false, so this overload gives
     * the opposite answer from the ENOVIMessage overload for levels 0 and 1.
     */
    private boolean checkForError(int error_level, String[] stringMsgs) {
        boolean yuk = false;
        switch(error_level) {
        case (2):   // warnings
         {
            showErrorBox( CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString( "WarningLog" ), stringMsgs );
         }  yuk =true;
            break;
        case (3):   // severe errors
            showErrorBox( CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString( "ErrorLog" ), stringMsgs );
           break;

        default:
            System.out.println(" Error Level "+error_level+" is not valid! ");
       }
       return yuk;
    }
    /**
     * Messages are joined with no separator. An empty array gives "".
     */
    private String convertENOVIMsgtoStrMsg (ENOVIMessage[] inMsgs) {
          String strMsg = "";

         for (int i=0; i < inMsgs.length; i++) {
             strMsg +=  inMsgs[i].getMessage();
         }

         return strMsg;
       }


    /**
     * Returns true for levels 0, 1 and 2, and false for 3 and any other value. emsgs must not be
     * null, since its length is read at once.
     */
    private boolean checkForError(int error_level, ENOVIMessage[] emsgs) {
        // Check for Errors
        String[] stringMsgs = new String[emsgs.length];

        String mymessage = "";

        for (int i=0; i < emsgs.length; i++) {
            mymessage +=  emsgs[i].getMessage();
        }

        System.out.println("The message is "+mymessage);

        for (int i=0; i < emsgs.length; i++) {
            stringMsgs[i] =  emsgs[i].getMessage();
         }
        boolean yuk = true;

        switch(error_level) {


        // Levels 0 and 1 both send the messages, each preceded by two spaces, to the status line
        // and store them in the field message. With no messages an empty status is sent.
        case (0):  // messages go to the status line

            message = "";
            for (int i=0; i < stringMsgs.length; i++) {
                message +=  "  "+stringMsgs[i] ;
            }
            this.fireWIStatus(new WIStatusEvent(this, message));

            break;

        case (1):  // messages go to the status line

            message = "";
            for (int i=0; i < stringMsgs.length; i++) {
                message += "  "+stringMsgs[i] ;
            }
            this.fireWIStatus(new WIStatusEvent(this, message));
            break;

        case (2): // warnings

            showErrorBox( CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString( "WarningLog" ), stringMsgs );


            break;

        case (3):   // severe errors

            showErrorBox( CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString( "ErrorLog" ), stringMsgs );

            yuk = false;
           break;

        default:
            System.out.println(" Error Level "+error_level+" is not valid! ");
            yuk = false;
            break;
        }
       return yuk;
    }


    /**
     * These static fields cache the Class objects used as keys in listenerList; each one starts as
     * null and is set the first time a matching add, remove or fire method runs.
     */
    static Class class$com$lanvebex$enovia$event$ResultsListener;
    static Class class$com$lanvebex$enovia$event$CopyFlagResetListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener;

    /**
     * Replacement for the .class syntax: returns the class of the given name, which must exist.
     */
    static Class class$(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }


    // Reports the messages of a transition by log level; returns false when the transition failed.
    private boolean checkForTransitionError(int errorLogLevel, ENOVIMessage[] msg)
    {
        // Both this array and the loops below need msg to be non-null; an empty array gives an
        // empty status message.
        String[]  errorMsg = new String[msg.length];
        String err = "";

        for(int inc=0; inc<msg.length; ++inc)
        {
            // This concatenation, with no separator, is only used for the console trace.
            err = err+msg[inc].getMessage();
        }
        System.out.println("The message is "+err);

        for(int inc=0; inc<msg.length; ++inc)
        {
            errorMsg[inc] = msg[inc].getMessage();
        }

        // This local variable hides the isOK field, so this method never changes the paste status
        // that firePasteStatus reports.
        boolean isOK = false;

        switch (errorLogLevel)
        {
        case 0:
            // The message field is overwritten here, so it only ever holds the text of the most
            // recent level 0 or level 1 report.
            message = "";
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                // Each message is preceded by two spaces, so the result is "  a  b" for messages a
                // and b.
                message =  message+"  "+errorMsg[inc];
            }
            fireWIStatus(new WIStatusEvent(this, message));
            isOK = true;
            break;

        case 1:
            message = "";
            String targetErrorMsg = "";
            // This is set to 1 when any message contains UserExitSuccessInfo; it then picks the
            // success title even if a later warning message supplied the text.
            int found = 0;
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                  message =  message+"  "+errorMsg[inc];
                  // Within the loop the last matching message wins, so with several user exit
                  // messages only the final one is shown.
                  if(errorMsg[inc].indexOf("UserExitSuccessInfo")!=-1)
                  {
                      targetErrorMsg = errorMsg[inc];
                      found = 1;
                  }
                  else if(errorMsg[inc].indexOf("UserExitWarning")!=-1)
                  {
                      targetErrorMsg = errorMsg[inc];
                  }
            }
            
            // This works only because targetErrorMsg still points to the "" literal when nothing
            // matched; if it were built some other way, an empty string would fail this test and
            // lead to an empty dialog.
            if (targetErrorMsg != "")
            {
                String[] onlyError = new String[1];
                onlyError[0] = targetErrorMsg;
                
                if (found != 0)
                    showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("SuccessLog"),onlyError);
                else
                    showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),onlyError);
            }
            else
                fireWIStatus(new WIStatusEvent(this, message));
         
            isOK = true;
            break;
        case 2:
            showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),errorMsg);            
            isOK = true;
            break;
        case 3:
            // Level 3 always returns false, whichever dialog is shown.
            isOK = false;
            // a user exit warning is shown on its own instead of the full error log
            String targetError = "";
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                  // If several messages contain UserExitWarning, only the last one is displayed.
                  if(errorMsg[inc].indexOf("UserExitWarning")!=-1)
                  {
                      targetError = errorMsg[inc];
                  }
            }  
            
            // As in level 1, this is a reference comparison with the initial "" literal.
            if (targetError != "")
            {
                String[] onlyError = new String[1];
                onlyError[0] = targetError;
                
                showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),onlyError);
            }
            else
                showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),errorMsg);            
            break;
        default:
            // An unknown level falls through with isOK still false, so the caller treats it as a
            // failure.
            System.out.println(" Error Level "+ errorLogLevel + " is not valid! ");
        break;
        }
        return isOK;
    }
    /**
     * This is the same level scheme for affectation results, but level 2 fails without showing
     * anything, level 3 shows the error log and fails, and level 1 only sends a status event.
     */
    private boolean checkAffError(int errorLogLevel, ENOVIMessage[] msg)
    {
        System.out.println(" checkAffError ! ");
        String[]  errorMsg = new String[msg.length];
        String err = "";

        for(int inc=0; inc<msg.length; ++inc)
        {
            err = err+msg[inc].getMessage();
        }
        System.out.println("The message is "+err);

        for(int inc=0; inc<msg.length; ++inc)
        {
            errorMsg[inc] = msg[inc].getMessage();
        }

        boolean isOK = false;

        switch (errorLogLevel)
        {
        case 0:
            message = "";
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                message =  message+"  "+errorMsg[inc];
            }
            fireWIStatus(new WIStatusEvent(this, message));
            isOK = true;
            break;

        case 1:
            message = "";
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                  message =  message+"  "+errorMsg[inc];
            }
            fireWIStatus(new WIStatusEvent(this, message));
            isOK = true;            
            break;
        case 2:
            // Level 2 returns false with no status event and no dialog.
            isOK = false;
            break;
        case 3:
            showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),errorMsg);            
            isOK = false;
            break;
        default:
            System.out.println(" Error Level "+ errorLogLevel + " is not valid! ");
        break;
        }
        return isOK;
    }


    /**
     * Element 0 of the returned vector is the log level as an Integer, followed by one element per
     * message in order; for example, level 3 with messages a and b gives [3, a, b].
     */
    private Vector packMessageVector(int logLevel, String[] errmsg)
    {
        Vector message = new Vector();
        message.addElement(new Integer(logLevel));
        for(int inc=0; inc<errmsg.length;++inc)
        {
            message.addElement(errmsg[inc]);
        }
        return message; 
    }

    /**
     * This version gives the same layout as the String[] version, using each message's getMessage
     * text.
     */
    private Vector packMessageVector(int logLevel, ENOVIMessage[] msg)
    {
        String[]  errorMsg = new String[msg.length];
        for(int inc=0; inc<msg.length; ++inc)
        {
            errorMsg[inc] = msg[inc].getMessage();
        }
        Vector message = new Vector();
        message.addElement(new Integer(logLevel));
        for(int inc=0; inc<errorMsg.length;++inc)
        {
            message.addElement(errorMsg[inc]);
        }
        return message; 
    }
    

    /**
     * This reports the stored isOK field, which neither check method shown here ever changes.
     */
    public void firePasteStatus()
    {
        if(isOK)
        {
            fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("pasteSuccessful")));
        }
        else 
        {
            fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("pasteFailed")));
        }
    }

    public void fireRefreshStatus()
    {
        if(refreshOK)
        {
            fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("refreshSuccessful")));
        }
        else 
        {
            fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("refreshFailed")));
        }
        // The flag is reset after reporting so that the next refresh starts out as successful.
        refreshOK = true;
    }
    
    /**
     * add a ResultsListener.
     * @param x the listener to add
     */
    public void addResultsListener(ResultsListener x)
    {
        // The cached Class field is filled on first use through class$ and reused afterwards; add,
        // remove and the fire loop must all use this same field, otherwise removal and dispatch
        // would not match the registered entries.
        listenerList.add(class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, x);
    }

    /**
     * remove a ResultsListener.
     * @param x the listener to remove
     */
    public void removeResultsListener(ResultsListener x)
    {
        listenerList.remove(class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, x);
    }

    /**
     * notify all ResultsListeners of the result.
     */
    protected void fireResultStatus(boolean result)
    {
        Object[] listeners = listenerList.getListenerList();

        // EventListenerList stores (class, listener) pairs in one flat array, so type entries sit
        // at even indexes and listeners at the next odd index; walking from the end notifies the
        // most recently added listener first, the same as the Swing convention.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // The type is compared by reference, which works because the same Class object is
            // cached in the static field and reused for add, remove and fire.
            if(listeners[i] == (class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener))
            {
                ((ResultsListener)(listeners[i + 1])).setResult(result);
            }
        }
    }


    /**
     * Only some of the add and remove methods are synchronized, and none of the fire methods are,
     * so thread safety depends on whatever EventListenerList itself provides.
     */
    public synchronized void addCopyFlagResetListener(CopyFlagResetListener listener)
    {
        listenerList.add(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
    }

    public synchronized void removeCopyFlagResetListener(CopyFlagResetListener listener)
    {
        listenerList.remove(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
    }

    public void fireCopyFlagReset(boolean reset)
    {
        // getListenerList returns a snapshot of the array, so listeners added or removed during
        // dispatch do not change this pass.
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener))
            {
                ((CopyFlagResetListener)(listeners[i + 1])).resetCopyFlag(reset);
            }
        }
    }
    
    
    /**
     * add a WITreeReloadEventListener.  The listener's object will be notified when the 
     * WI tree is reloaded.
     * @param x the listener to add
     */
    public void addWITreeReloadEventListener(WITreeReloadEventListener x)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener, x);
    }


    /**
     * remove a WITreeReloadEventListener.
     * @param x the listener to remove
     */   
    public void removeWITreeReloadEventListener(WITreeReloadEventListener x)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null?(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener, x);
    }


    /**
     * notify all WITreeReloadEventListeners that the WI tree was reloaded.
     */
    public void fireWITreeReloaded(WITreeReloadEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener))
            {
                ((WITreeReloadEventListener)(listeners[i + 1])).wiTreeReloaded(wirt);
            }
        }
    }

    /**
     * add a WIDataUpdateEventListener.  The listener's object will be notified when  
     * WI data is updated
     * @param x the listener to add
     */
    public void addWIDataUpdateEventListener(WIDataUpdateEventListener x)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener, x);
    }


    /**
     * remove a WIDataUpdateEventListener.
     * @param x the listener to remove
     */
    public void removeWIDataUpdateEventListener(WIDataUpdateEventListener x)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener, x);
    }


    /**
     * notify all WIDataUpdateEventListeners that the WI data was updated.
     */
    public void fireWIDataUpdated(WIDataUpdateEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener))
            {
                ((WIDataUpdateEventListener)(listeners[i + 1])).wiDataUpdated(wirt);
            }
        }
    }


    /**
     * add a WITreeNodeUpdateEventListener.  The listener's object will be notified when
     * WI tree nodes are updated.
     * @param x the listener to add
     */
    public void addWITreeNodeUpdateEventListener(WITreeNodeUpdateEventListener x)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener, x);
    }


    /**
     * remove a WITreeNodeUpdateEventListener.
     * @param x the listener to remove
     */
    public void removeWITreeNodeUpdateEventListener(WITreeNodeUpdateEventListener x)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener, x);
    }


    /**
     * notify all WITreeNodeUpdateEventListeners that a WI tree node was updated.
     */
    public void fireWITreeNodeUpdated(WITreeNodeUpdateEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener))
            {
                ((WITreeNodeUpdateEventListener)(listeners[i + 1])).wiTreeNodeUpdated(wirt);
            }
        }

    }
    
    /**
     * add a WIAddedEventListener.  The listener's object will be notified when  
     * WI is added
     * @param listener the listener to add
     */
    public synchronized void addWIAddedEventListener(WIAddedEventListener listener)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener, listener);
    }


    /**
     * remove a WIAddedEventListener.
     * @param listener the listener to remove
     */
    public synchronized void removeWIAddedEventListener(WIAddedEventListener listener)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener, listener);
    }


    /**
     * notify all WIAddedEventListeners that a WI was added.
     */
    public void fireWIAdded(WIAddedEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener))
            {
                ((WIAddedEventListener)(listeners[i + 1])).wiAdded(wirt);
            }
        }
    }


    /**
     * add a WISubObjectsRetrievedEventListener.  The listener's object will be notified when
     * sub objects are retrieved.
     * @param listener the listener to add
     */
    public synchronized void addWISubObjectsRetrievedEventListener(WISubObjectsRetrievedEventListener listener)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener, listener);
    }


    /**
     * remove a WISubObjectsRetrievedEventListener.
     * @param listener the listener to remove
     */
    public synchronized void removeWISubObjectsRetrievedEventListener(WISubObjectsRetrievedEventListener listener)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener, listener);
    }


    /**
     * notify all WISubObjectsRetrievedEventListeners that the subobject data is retrieved.
     */
    public void fireWISubObjectsRetrieved(WISubObjectsRetrievedEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener))
            {
                ((WISubObjectsRetrievedEventListener)(listeners[i + 1])).wiSubObjectsRetrieved(wirt);
            }
        }

    }

    /**
     * add a WIGraphSubObjectsRetrievedEventListener.  The listener's object will be notified when  
     * graph sub objects are retrieved.
     * @param listener the listener to add
     */
    public synchronized void addWIGraphSubObjectsRetrievedEventListener(WIGraphSubObjectsRetrievedEventListener listener)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener, listener);
    }

    /**
     * Remove an <code>WIGraphSubObjectsRetrievedEventListener</code>.
     *
     * @param listener
     */
    public synchronized void removeWIGraphSubObjectsRetrievedEventListener(WIGraphSubObjectsRetrievedEventListener listener) {
        this.listenerList.remove(WIGraphSubObjectsRetrievedEventListener.class, listener);
    }

    /**
     * Fire a <code>WIGraphSubObjectsRetrieved</code> event.
     *
     * @param event
     */
    public void fireWIGraphSubObjectsRetrieved(WIGraphSubObjectsRetrievedEvent event) {
        Object[] listeners = this.listenerList.getListenerList();
        // EventListenerList stores pairs of (listener class, listener), so the walk steps by two
        // and reads the listener at i + 1. Going from the end notifies the most recently added
        // listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == WIGraphSubObjectsRetrievedEventListener.class) {
                ((WIGraphSubObjectsRetrievedEventListener)listeners[i + 1]).wiGraphSubObjectsRetrieved(event);
            }
        }
    }

    /**
     * Add an <code>WISubObjectAddedEventListener</code>.
     *
     * @param listener
     */
    public synchronized void addWISubObjectAddedEventListener(WISubObjectAddedEventListener listener) {
        this.listenerList.add(WISubObjectAddedEventListener.class, listener);
    }

    /**
     * Remove an <code>WISubObjectAddedEventListener</code>.
     *
     * @param listener
     */
    public synchronized void removeWISubObjectAddedEventListener(WISubObjectAddedEventListener listener) {
        this.listenerList.remove(WISubObjectAddedEventListener.class, listener);
    }

    /**
     * Fire a <code>WISubObjectAdded</code> event.
     *
     * @param event
     */
    public void fireWISubObjectAdded(WISubObjectAddedEvent event) {
        Object[] listeners = this.listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == WISubObjectAddedEventListener.class) {
                ((WISubObjectAddedEventListener)listeners[i + 1]).wiSubObjectAdded(event);
            }
        }
    }

    /**
     * Add an <code>WIStatusEventListener</code>.
     *
     * @param listener
     */
    public synchronized void addWIStatusEventListener(WIStatusEventListener listener) {
        this.listenerList.add(WIStatusEventListener.class, listener);
    }

    /**
     * Remove an <code>WIStatusEventListener</code>.
     *
     * @param listener
     */
    public synchronized void removeWIStatusEventListener(WIStatusEventListener listener) {
        this.listenerList.remove(WIStatusEventListener.class, listener);
    }

    /**
     * Fire a <code>WIStatus</code> event.
     *
     * @param event
     */
    public void fireWIStatus(WIStatusEvent event) {
        // Status events with an empty message are dropped without reaching any listener; a null
        // message throws here.
        if (event.getMessage().length() > 0) {
            Object[] listeners = this.listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == WIStatusEventListener.class) {
                    ((WIStatusEventListener)listeners[i + 1]).wiStatus(event);
                }
            }
        }
    }

    /**
     * Add an <code>ExportResultEventListener</code>.
     *
     * @param listener
     */
    public synchronized void addExportResultEventListener(ExportResultEventListener listener) {
        this.listenerList.add(ExportResultEventListener.class, listener);
    }

    /**
     * Remove an <code>ExportResultEventListener</code>.
     *
     * @param listener
     */
    public synchronized void removeExportResultEventListener(ExportResultEventListener listener) {
        this.listenerList.remove(ExportResultEventListener.class, listener);
    }

    /**
     * Fire a <code>ExportResult</code> event.
     *
     * @param event
     */
    public void fireExportResult(ExportResultEvent event) {
        Object[] listeners = this.listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ExportResultEventListener.class) {
                ((ExportResultEventListener)listeners[i + 1]).setExportResult(event);
            }
        }
    }

    /**
     * Add a <code>WITreeNodeDeletedEventListener</code>.
     *
     * @param listener
     */
    public void addWITreeNodeDeletedEventListener(WITreeNodeDeletedEventListener listener) {
        // Unlike the other add/remove methods, this pair is not synchronized.
        this.listenerList.add(WITreeNodeDeletedEventListener.class, listener);
    }

    /**
     * Remove a <code>WITreeNodeDeletedEventListener</code>.
     *
     * @param listener
     */
    public void removeWITreeNodeDeletedEventListener(WITreeNodeDeletedEventListener listener) {
        this.listenerList.remove(WITreeNodeDeletedEventListener.class, listener);
    }

    /**
     * Fire a <code>WITreeNodeDeletedEvent</code>.
     *
     * @param event
     */
    public void fireWITreeNodeDeleted(WITreeNodeDeletedEvent event) {
        Object[] listeners = this.listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == WITreeNodeDeletedEventListener.class) {
                ((WITreeNodeDeletedEventListener)listeners[i + 1]).wiTreeNodeDeleted(event);
            }
        }
    }

    /**
     * run ( Runnable interface )
     * - launches the VPM server used by this application.
     */
    public void run()
    {
        WIModelTrace.println("++++++++++  WIModel:  run  ++++++++++", 5);

        // Keeps the marker returned by the server launch; this runs on whatever thread runs the
        // Runnable.
        markerServer = launchVPMServer();
        WIModelTrace.println("[WIModel:Finished WIModel.run()]");
    }

    public void cleanup()
    {
    }

    /**
     * RunSubStatusCheck - 
     * <b>Description :</b> Checks for substatus of this node.
     * @param node node to check [WITreeNode]
     * @param bitPosition
     *            bit value [String] sent to the server as the "X_bit_position" attribute
     * @return the sub status returned by the server, or "ERROR" on failure
     */
    public String RunSubStatusCheck(WITreeNode node, String bitPosition)
    {
        String subStatus = "ERROR";
        // The bit position travels to the server as a temporary node attribute; it is added before
        // the XNode sequence is built so that it is included, and removed again before returning.
        node.addNewAttribute("X_bit_position", bitPosition);
        XNode[] xnodeSeq = createXNodeSeq(node);
        if (WIModelTrace.getActive())
        {
            WIModelTrace.println("THE NODES GOING TO THE SERVER ARE:", 5);
            dumpXNodeSeq(xnodeSeq);
        }

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWGetSubStatus");
        cmd.setXNodeSeqParameter("Param0", xnodeSeq);

        ENOVIMessage[] messages = new ENOVIMessage[0];
        boolean result = cmd.execute();

        messages = cmd.getMessages();

        // A server failure does not throw; the caller gets the string "ERROR" and the messages are
        // checked locally with level 3.
        if (result == false) {
            // Error at Server - carry on
            WIModelTrace.println("ECW_CWGetSubStatus: Error at Server");
            subStatus = "ERROR";

            // check messages locally.
            checkForError(3, messages);
        }else
        {
            try
            {
                // "ERROR" is also returned when the command succeeds but gives no "result" value.
                subStatus = cmd.getStringResult("result");
            } catch (ENOVNoSuchDefinitionException e)
            {
                WIModelTrace.println(e.getMessage());
                e.printStackTrace();
                subStatus = "ERROR";
            }
        }
        node.deleteAttribute("X_bit_position");
        return subStatus;
    }    

    /**
     * This method will apply the smart lock operations on a list of work items (WIs).
     * Returns the status of the operation to the editor in the form of an Object array.
     *
     * @param workItemSeq The sequence of WorkItems (WI) on which smart lock operation needs to be applied
     * @param woKeySeq The keys of the selected objects
     * @param lockOps The smart lock operation
     * @return Passes back the result as an object array:
     *   * oResultSeq: The Smart Lock status of all the selected WI
     *   * error: If there are any errors
     */
    public Object[] WIapplySmartLockTransition(XNode[] workItemSeq, BObjectKey[] woKeySeq, int[] lockOps)
    {
        WIModelTrace.println("Smart Lock :: Action Editor::WIapplySmartLockTransition");
        String errorCrash = "ZUR crash.ErrMessage";
        CommonSupport.showWaitingCursor();
        BOLockStatus[] resultStatuses = null;
        boolean error = false;
        Object[] result_array = new Object[2];

        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPSmartLock");

            cmd.setBObjectKeySeqParameter("param0_SelectedObjects", woKeySeq);
            cmd.setParameter("param1_SmartLockOperations", new CATIntList(lockOps));

            // On success the array holds the lock statuses and an error flag, which is true when
            // the server returned messages even though the command succeeded. The lock user
            // attribute of the work items is updated from those statuses.
            if (cmd.execute())
            {
                BOLockStatusSeqStreamerLT streamer = (BOLockStatusSeqStreamerLT) cmd.getStreamableResult("Result");
                resultStatuses = (BOLockStatus[]) streamer.getObject();
                WIModelTrace.println("Smart Lock :: Server result found");

                ENOVIMessage[] msgs = cmd.getMessages();
                if (msgs != null && msgs.length > 0)
                {
                   VpmUtilities.displayVPMErrorDialog( msgs );
                   error = true;
                }

                result_array[0]=(Object)resultStatuses;
                result_array[1]=new Boolean(error);
                SmartLockUtil.updateLockUserAttr(workItemSeq, resultStatuses);
                CommonSupport.hideWaitingCursor();
                return result_array;

            } else
            {
                ENOVIMessage[] msgs = cmd.getMessages();
                if (msgs != null && msgs.length > 0)
                {
                  VpmUtilities.displayVPMErrorDialog( msgs );
                }
                // When the command fails, element 0 is null and element 1 stays null instead of a
                // Boolean, and the waiting cursor is not hidden on this path.
                result_array[0] = null;
                return result_array;
            }
        } catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            // Any exception gives a null return instead of an array, so callers have to check for
            // both null forms.
            CommonSupport.sendNonAckMessage(1, errorCrash + e);
            return null;
        }
    }

    /**
     * This method returns the BObjectKeys of the set of Work Items satisfying the 'Criterias' (String[]) so that
     * the corresponding Model Objects can be created and handled in the catlet.
     *
     * @param invokingNodeSeq This is the seed on which criterias need to be applied.
     * @param criterias These are restrictions applied on the searched Objects.
     * @param AttrBelongsToType The type the searched attribute belongs to.
     * @param AttrName The name of the searched attribute.
     * @param AttrType The type of the searched attribute.
     * @param caseSensitive This indicates whether a search should be case sensitive or not.
     * @param Domain The domain of the search.
     * @return query result [BObjectKey[]]
     */
    public BObjectKey[] findWINode(BObjectKey[] invokingNodeSeq, String[] criterias, String AttrBelongsToType, String AttrName, int AttrType, boolean caseSensitive, String Domain)
    {
        CommonSupport.showWaitingCursor();
        BObjectKey[] resultNodes = null;

        try
        {
            ENOVIAppCommand cmd;
            cmd = ENOVAppCommandFactory.createCommand("VDPLightGenericFind");
            CATStringList CriteriaStringList = new CATStringList(criterias);
            cmd.setBObjectKeySeqParameter("oUUIDList", invokingNodeSeq);
            cmd.setParameter("Criteria", CriteriaStringList);
            cmd.setParameter("AttributeName", AttrName);
            cmd.setParameter("AttrType", AttrType);
            cmd.setParameter("casesensitive",caseSensitive);
            cmd.setParameter("domain", Domain);
            cmd.setParameter("AttrBelongsTo", AttrBelongsToType);

            // The domain, attribute and criteria parameters all go to the generic find command,
            // keyed by the given seed objects.
            if (cmd.execute()) {
                resultNodes = cmd.getBObjectKeySeqResult("FindResults");
            } else {
                // A failed find shows the server messages and returns null; the waiting cursor
                // stays visible on this path.
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return null;
            }
            
        } catch (ENOVDefinitionAlreadyExistsException e)
        {
           CommonSupport.hideWaitingCursor();
           e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return resultNodes;
    }

    /**
     * Builds a light copy of a node: the byte arrays are cloned so that the copy has its own ids,
     * but the attribute list is always left empty.
     */
    private Node cloneNodeLight(Node node)
    {
        Node resultNode = new Node();
        if (node.UUID != null)
        {
            resultNode.UUID = node.UUID.clone();
        }
        if (node.Ref != null)
        {
            resultNode.Ref = node.Ref.clone();
        }
        if (node.Name != null)
        {
            resultNode.Name = new String(node.Name);
        }
        if (node.Type != null)
        {
            // Interning means equal type names share one instance, so they can be compared by
            // reference.
            resultNode.Type = node.Type.intern(); // intern => quickly tells if objects are equivalent. Optimum memory.
        }
        if (node.DerivedType != null)
        {
            resultNode.DerivedType = node.DerivedType.intern(); // intern => quickly tells if objects are equivalent. Optimum memory.
        }
        resultNode.AttributeList = new ProductAttribute[0]; // CAUTION : We don't copy the product attributes.
        return resultNode;
    }

    /**
     * Table of CV contexts with four columns: product name, CV name, context name and default
     * flag.
     */
    public static class ContextTableModel extends AbstractTableModel
    {
        WICVContext[] contextData;

        int nbRows;

        String[] columnTitle;

        private final WIModel owner;

        public ContextTableModel(WIModel model)
        {
            owner = model;
            nbRows = 0;
            columnTitle = new String[] {
                    EnoviaLanguage.WorkItemsRB.getString("str_PRC_name"),
                    EnoviaLanguage.WorkItemsRB.getString("str_CV_name"),
                    EnoviaLanguage.WorkItemsRB.getString("str_context"),
                    EnoviaLanguage.WorkItemsRB.getString("str_default") };  
        }

        public String getColumnName(int col)
        {
            return columnTitle[col];
        }

        public int getRowCount()
        {
            // contextData is only assigned in setCVContexts, so the row count is unavailable until
            // that has been called once; nbRows is not used for this.
            return contextData.length;
        }

        public int getColumnCount()
        {
            return columnTitle.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Object retour = null;

            // Row indexes past the end give null instead of throwing; a column index above 3 also
            // gives null.
            if (rowIndex < getRowCount())
            {
                switch (columnIndex)
                {
                case 0:
                    retour = contextData[rowIndex].getProductName();
                    break;
                case 1:
                    retour = contextData[rowIndex].getCVName();
                    break;
                case 2:
                    retour = contextData[rowIndex].getContextName();
                    break;
                case 3:
                    retour = contextData[rowIndex].isDefault() ? new Boolean(
                            true) : new Boolean(false);
                    break;
                default:
                    break;
                }
            } // end if
            return retour;
        } // end method getValueAt()

        public Class getColumnClass(int columnIndex)
        {
            // Column types come from row 0, so the table must hold at least one context before a
            // JTable asks for column classes; with no rows the value is null and getClass()
            // throws.
            return getValueAt(0, columnIndex).getClass();
        }

        public boolean isCellEditable(int row, int column)
        {
            // Only the fourth column (the default flag) is editable; setValueAt ignores every
            // other column.
            return (column >= 3);
        }

        public void setValueAt(Object aValue, int row, int column)
        {
            if (column == 3)
            {
                // Only one row may be the default: every row is cleared first, then the edited row
                // takes the new value, so ticking a box moves the default and unticking leaves no
                // default at all.
                for (int i = 0; i < getRowCount(); i++)
                {
                    contextData[i].setDefault(false);
                }
                if (((Boolean) aValue).booleanValue()) {
                    contextData[row].setDefault(true);
                } else { 
                    contextData[row].setDefault(false);
                }
                // Every row may have changed because of the reset above, so the whole range is
                // reported rather than the single edited row.
                fireTableRowsUpdated(0, getRowCount());
            }
        }

        public void setCVContexts(WICVContext[] cvContexts)
        {
            // The caller's array is copied so that later changes to its slots do not reach the
            // table; the WICVContext objects themselves are shared.
            contextData = new WICVContext[cvContexts.length];
            System.arraycopy(cvContexts, 0, contextData, 0, cvContexts.length);
            fireTableChanged(new TableModelEvent(this));
        }

        public void setContextFor(int select, XNode context)
        {
            // Replaces the context of one row and repaints just that row; select has to be a valid
            // row index.
            contextData[select].setContext(context);
            fireTableRowsUpdated(select, select);
        }

        public XNode packCVContext(int i)
        {
            return contextData[i].convertToXNode();
        }
    }
}

/* End of WIModel */
