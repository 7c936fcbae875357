package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Vector;

/**
 * WIModel implements the Model side of the MVC model.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{

    /**
     * The Trace object.
     */
    private Trace WIModelTrace = Trace.getInstance("ActionModel");
    /**
     * The dirty flag, set after each save call.
     */
    private boolean isDirty = false;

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

}
