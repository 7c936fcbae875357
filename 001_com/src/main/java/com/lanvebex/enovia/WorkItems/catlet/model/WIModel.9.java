package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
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

	private Trace			WIModelTrace					=
        Trace.getInstance("ActionModel");

	private boolean    		affobjtransitionresult      	= false;
	private boolean    		isaffobjsim                 	= false;
	private boolean    		affobjsimresult             	= false;

	/** Cleared when a server call ends with error level 3 */
	private boolean isOK = true;
	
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
            transitionList = (String[])(String[])listTransitions.toArray(transitionList);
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

}
/* End of WIModel */
