package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * Client-side model for work items. Each server call is an ENOVIAppCommand built by name, given an
 * XNode sequence in "Param0", and read back through "result" and other named results. Progress and
 * outcomes go to listeners as WIStatusEvent and WITreeNodeDeletedEvent.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {
    private Trace WIModelTrace = Trace.getInstance("ActionModel");
    private String message = null;
    /**
     * Read once when the model is built. showErrorBox uses it to center dialogs, so a later change
     * of screen size is not picked up.
     */
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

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
                              WITreeNode curNode = (WITreeNode)((WITreeNode)curRootAfter.getChildAt(nkm));
                              if( curNode.getName().equals(mystringbuff) ) {
                                  curwstatus = curNode;
                              }
                          }
                        }

                        if( curwstatus != null) {
                            // delete the WStatusNode
                            fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, (WITreeNode)curwstatus));
                        }
                        // send the info to the model
                        WIModelTrace.println("+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
                        this.fireWIStatus( new WIStatusEvent (this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksandActDeleted")));

                        // remove the link from the tree
                        WIModelTrace.println("WIModel.removeLinks():  firing WITreeNodeDeleted",4);
                        this.fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, (WITreeNode)nseq[nseqcntr]));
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
                        this.fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, (WITreeNode)nseq[nseqcntr]));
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

}
