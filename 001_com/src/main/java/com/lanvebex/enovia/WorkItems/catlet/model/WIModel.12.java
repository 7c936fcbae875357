package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

// ------------------------------
// Interfaces
// ------------------------------
//
// All the interfaces the class WIModel implements
//
// ResultsGenerator. To inform the controller, a new subobject has been found
// Runnable: to call the business cosmos in a thread
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {

// ------------------------------
// Attributes
// ------------------------------

// Std error trace
private Trace WIModelTrace = Trace.getInstance("ActionModel");

// Used for Affected Objects
private AffObjTransCodes affobjtranscodes = null;
private boolean affobjtransitionresult = false;
private boolean isaffobjsim = false;
private boolean affobjsimresult = false;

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

}
