package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNodeArray;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Vector;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator{

    private Trace WIModelTrace = Trace.getInstance("ActionModel");
    private boolean isDirty = false;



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
            	ENOVIAppCommand appCommand = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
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
            	String ccInfo = (String)VpmUtilities.convertAnyToString(returnedNodes[knt - 1].Nodes[0].AttributeList[0].Value);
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
            			appCommand = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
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

        	    ENOVIAppCommand appCommand = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("ECW_Create");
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
          ENOVIAppCommand appCommand = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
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
          ENOVIAppCommand appCommand = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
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
    
}
