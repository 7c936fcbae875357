package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * Client model for work items: each public method wraps one server command, shows the wait cursor
 * around it where it sets one, and turns failures into messages or a null/false result rather than
 * exceptions.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {
	private Trace WIModelTrace = Trace.getInstance("ActionModel");

	private boolean isDirty = false;

	private String exportfailMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail");

        /**
         * Written to the status bar before an export result so a longer earlier message does not
         * leave trailing text behind the shorter new one.
         */
        private String clearline = "                                                                      ";

	private String exportsuccessMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported");

        ICATlet    catlet = null;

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
				boolean jieguo = edl.execute();
				ENOVIMessage mes[] = new ENOVIMessage[0];
				mes = edl.getMessages();
				if ( jieguo )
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
						boolean jieguo = edl.execute();
						mes = edl.getMessages();
						if ( jieguo )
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

				boolean jieguo = edl.execute();
				ENOVIMessage mes[] = new ENOVIMessage[0];
				mes = edl.getMessages();
				if ( jieguo )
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

            boolean jieguo = edl.execute();
            mes = edl.getMessages();
            if ( jieguo )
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

				boolean jieguo = edl.execute();
				ENOVIMessage mes[] = new ENOVIMessage[0];
				mes = edl.getMessages();
				if ( jieguo )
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


}
