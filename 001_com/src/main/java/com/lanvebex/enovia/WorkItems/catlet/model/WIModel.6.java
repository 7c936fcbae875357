package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.util.Vector;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{
    private String markerServer = null;

    private Trace WIModelTrace = Trace.getInstance("ActionModel");

    private boolean isOK  = true;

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
                   vType[0] = ((WITreeNode)oneLevel2NodeNewArray[0]).getValue("V_type");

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

}
