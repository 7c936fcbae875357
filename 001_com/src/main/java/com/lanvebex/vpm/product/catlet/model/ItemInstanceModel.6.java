package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import java.text.MessageFormat;
import java.util.Vector;

public class ItemInstanceModel extends VpmModel
				implements VPMInstanceInterface, 
				DocumentEditorListener,
				CADEditorListener,
				ItemInstanceModelInterface,
            StatusBarListener
{
    /**
     * Holds trees whose lock changed through this model and have not yet been reconciled by
     * getLockStatus(CellTree[], boolean).
     */
    private Vector lockRecentlyChanged = new Vector(0);

        private Trace IIModelTrace;

			/**
			 * Call to server to change the status of work package
			 *
			 * @param node: the selected work package node
			 * @param transitionsStatuses: the 3 statuses = PV, II and DR of the WorkPackage
			 * @param tree: the tree node to update, may be null
			 * @return the new reference, instance and document nodes
			 */
				public XNode[] applyWPTransition( XNode node, String[] transitionsStatuses, CellTreeNode tree )
				{
					IIModelTrace.println( "applyWPTransition with SIDL" );
					CommonSupport.showWaitingCursor();

					XNode[] resultNodes = new XNode[3];
					int i = 0;

					try
					{
                                                BOLockStatus statusBefore
                                                                = BOLockStatusUtility.getLockStatus(node);
						ENOVIAppCommand sidlCmd = ENOVAppCommandFactory.createCommand( "VDPChangeStatusOfWorkPackage" );
						// The last node in the XNode path is the work package item sent to the
						// server.
						Node item = node.Nodes[node.Nodes.length-1];
						sidlCmd.setBObjectKeyParameter("UUIDSelected",
									new BObjectKey( item.Type, item.UUID ));
						sidlCmd.setParameter("Transition_PV", transitionsStatuses[0] );
						sidlCmd.setParameter("Transition_II", transitionsStatuses[1] );
						sidlCmd.setParameter("Transition_DR", transitionsStatuses[2] );

                                                if (IIModelTrace.getActive()) {
			                           IIModelTrace.println("transitionsStatuses[0] = " +
                                                                                  transitionsStatuses[0]);
			                           IIModelTrace.println("transitionsStatuses[1] = " +
                                                                                  transitionsStatuses[1]);
			                           IIModelTrace.println("transitionsStatuses[2] = " +
                                                                                  transitionsStatuses[2]);
                                                }

						boolean result = sidlCmd.execute();

						if ( result == false )
						{
							VpmUtilities.displayVPMErrorDialog( sidlCmd.getMessages() );
							String error = VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
							error = MessageFormat.format( error, new Object[] {VpmLanguage.VPMInstanceEditorRB.getString("command_status") } );
							// Error is not an Exception, so it passes the catch below. Only the
							// finally block runs to hide the cursor, and the caller receives this
							// Error.
							throw new Error( error );
						}

						IIModelTrace.println( "applyWPTransition server call successful" );

						// ----------------------------------------------------------------------------------
						for ( i = 0 ; i < 3 ; i++ )
						{
							if ( transitionsStatuses[i] != null )
							{
								switch ( i )
								{
									case 0 :
										resultNodes[0] = sidlCmd.getXNodeResult( "NewStatusofReference" );
										break;
									case 1 :
										resultNodes[1] = sidlCmd.getXNodeResult( "NewStatusofInstance" );
										break;
									case 2 :
										resultNodes[2] = sidlCmd.getXNodeResult( "NewStatusofDocument" );
										break;
								}
							}
						}

						// The command can succeed and still report a positive result code. In that
						// case its messages are shown, but the nodes are still returned and the
						// tree is still updated.
						int intResult =  sidlCmd.getIntResult("result");
			                        IIModelTrace.println("result value from server = "+intResult);
					                if(intResult>0) 
											{
				                    VpmUtilities.displayVPMErrorDialog(sidlCmd.getMessages());                       
                        }

						if ( IIModelTrace.getActive() )
						{
							DumpXNode("applyTransition", resultNodes[0]);
							DumpXNode("applyTransition", resultNodes[1]);
							DumpXNode("applyTransition", resultNodes[2]);
						}
						// ----------------------------------------------------------------------------------
						if ( tree != null )
						{
							if ( resultNodes[0] != null )
							{
								// 8 updates the tree node with the new reference node
								InstanceEvent myEvent = new InstanceEvent( tree, resultNodes[0], 8 );
								fireInstanceEvent(myEvent);
								// Icons are refreshed only if the work package was unlocked before
								// the call. statusBefore is read before the server changes it.
								if(statusBefore!= null && statusBefore.status.equals("unlocked")){
                                                    CellTree[] trees = new CellTree[1];
                                                    trees[0] = tree;
                                                    // 101 refreshes the icons of the given trees
                                                    InstanceEvent event = new InstanceEvent(this, trees, 101);
        					fireInstanceEvent(event);}
							}
							if ( resultNodes[1] != null )
							{
								InstanceEvent myEvent2 = new InstanceEvent( tree, resultNodes[1], 8 );
								fireInstanceEvent(myEvent2);
								if(statusBefore!= null && statusBefore.status.equals("unlocked")){
                                                    CellTree[] trees = new CellTree[1];
                                                    trees[0] = tree;
                                                    InstanceEvent event = new InstanceEvent(this, trees, 101);
        					fireInstanceEvent(event);}
							}
						}
						// The document result is applied to the first direct child whose UUID
						// matches. Children without an XNode are skipped, and deeper descendants
						// are not searched.
						if ( resultNodes[2] != null && tree != null )
						{
							for ( int j = 0 ; j < tree.getNumberOfChildren(false); j++ )
							{
								// Get child cell tree node
								CellTree childTree = tree.getChildren(j);

								XNode childNode = childTree.getXNode();

								if ( childNode != null && VpmUtilities.areByteArraysEqual( childNode.getUUID(), resultNodes[2].getUUID() ) )
								{
									InstanceEvent myEvent3 = new InstanceEvent( childTree, resultNodes[2], 8 );
									fireInstanceEvent(myEvent3);
									break;
								}
							}
						}
					}
					catch (Exception e)
					{
						CommonSupport.hideWaitingCursor();
						e.printStackTrace();

						// Any checked or runtime failure is rethrown as an Error carrying only the
						// message. Callers cannot tell a server refusal from a client failure by
						// type.
						throw new Error(e.getMessage());
					}
					finally
					{
						CommonSupport.hideWaitingCursor();
					}

					return resultNodes;
				}

			/**
			 * Get Lock Transitions
			 *
             * @param node: the objects to get the transitions from
             * @return the list of possible transitions, null if error
			 */
			    public static String[] getLockTransitions(XNode node) 
                {
				CommonSupport.showWaitingCursor();
                                String[] transitions= null;
				String[] transitions2= new String[3];	
				try 
				{
					ENOVIAppCommand cmd = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
					cmd.setXNodeParameter("Param0",node);
					boolean result = cmd.execute();							
					if (result) {
						int size=0;
						CATStringList returnList = cmd.getStringListResult("Result");
						// When the command succeeds but returns no list, transitions stays null,
						// the same as on error.
						if(returnList != null){
						    size = returnList.size();
						    transitions = new String[size];
						    // CATStringList is read with indices 1 to size, so element i lands in
						    // transitions[i-1].
						    for(int i=1; i <= returnList.size(); i++)
							{
							transitions[i-1] = (String)returnList.get(i);						
									if(transitions[i-1].equals("lock_part")){
										transitions2[0] = transitions[i-1];
									}

									if(transitions[i-1].equals("lock_refpart")){
										transitions2[1] = transitions[i-1];
									}

									if(transitions[i-1].equals("lock_refusage")){
										transitions2[2] = transitions[i-1];
									}								
								}

							// The reduced list is used only when all three of "lock_part",
							// "lock_refpart" and "lock_refusage" are offered. It then holds
							// exactly those three in that fixed order, for example
							// {"lock_part","lock_refpart","lock_refusage"}. Otherwise every
							// transition the server returned is kept in server order.
							if(transitions2[0] !=null && transitions2[1]!=null && transitions2[2]!=null)
							{									
										transitions = transitions2;								
								}
					  	}
					} 

					else
					{
						VpmUtilities.displayVPMErrorDialog(cmd.getMessages());					
					}
				}catch (Exception e) {
							e.printStackTrace();
							CommonSupport.hideWaitingCursor();
				}
				CommonSupport.hideWaitingCursor();				
				return transitions;
		}
		
			/**
			 * Applies transition on single object.
			 *
             * @param node: the object to apply the transition on
			 * @param transition: the transition to be done
             * @result the followed status, null if error
			 */
			    public static BOLockStatus applyLockTransition(XNode node, String transition) 
                {

				CommonSupport.showWaitingCursor();
				BOLockStatus status = null;
				try 
				{
					ENOVIAppCommand cmd = 
                        (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
					cmd.setXNodeParameter("Param0", node);
					cmd.setParameter("Param1", transition);
					boolean result = cmd.execute();							
					if (result) 
                    {
						// Returns null when the server refuses the transition or the call throws.
						// Messages are shown only if the server supplied any.
						status = (BOLockStatus)(((BOLockStatusStreamerLT)cmd.getStreamableResult("Result")).getObject());
					} 
					else
					{
						 ENOVIMessage[] messages = cmd.getMessages();      
   						 if ((null != messages) && (messages.length > 0)) 
                            VpmUtilities.displayVPMErrorDialog(messages);
					}
				}
				catch (Exception e)
				{
					CommonSupport.hideWaitingCursor();
					e.printStackTrace();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
				}
				CommonSupport.hideWaitingCursor();
				return status;
        }

			/**
			 * Applies transition on multiselect data set
			 *
             * @param trees: the objects to apply the transition on
			 * @param transition: the transition to follow
			 * @param updateFlag: boolean to update part screen
             * @result a Vector of CellTrees that could not apply follow the transition
			 */
			    public Vector applyLockTransition(CellTree[] trees, String transition, boolean updateFlag) 
                {
				CommonSupport.showWaitingCursor();
				ENOVIAppCommand cmd;
				BOLockStatus status;
				Vector failedTrees = null;
				Vector changedTrees = null;
				boolean gotError = false;

				String currentOwner = "";
				String currentUserAttributeInstance = "";
				String currentUserAttributePart = "";
				String previousUserAttributeInstance = "";

				// The loop stops at the first exception. Trees after it are neither changed nor
				// reported in the failed list.
				for (int i=0; i<trees.length && gotError == false; i++)
				{
					try
					{
						cmd = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
						cmd.setXNodeParameter("Param0", trees[i].getXNode());
						cmd.setParameter("Param1", transition);
						boolean result = cmd.execute();
						if (result) 
                        {
							status = (BOLockStatus)(((BOLockStatusStreamerLT)cmd.getStreamableResult("Result")).getObject());
				                        // Even on success the server may attach messages, which
				                        // are shown without marking the tree as failed.
				                        ENOVIMessage[] messages = cmd.getMessages();								
												if(messages != null && messages.length > 0)
													VpmUtilities.displayVPMErrorDialog(messages);
							 //set status
							trees[i].setLockStatus(status);
							// Every successfully changed tree is recorded so that a later
							// getLockStatus call with fireFlag true can reconcile it.
							lockRecentlyChanged.addElement(trees[i]);
							if (changedTrees == null)
							{
								changedTrees = new Vector(2);
							}
							changedTrees.addElement(trees[i]);

                                                        String owner1 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartVersion", trees[i].getXNode());
                                                        String owner2 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMItemInstance", trees[i].getXNode());
														 
						} 
						else
						{
                                                    // On refusal the node is refreshed from the server
                                                    // before the messages are shown, so the tree
                                                    // reflects the current state.
                                                    refreshXNode(trees[i].getXNode());
                                                    String owner1 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartVersion", trees[i].getXNode());
                                                    String owner2 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMItemInstance", trees[i].getXNode());

						 ENOVIMessage[] messages = cmd.getMessages();      
   						 if ((null != messages) && (messages.length > 0)) 
							VpmUtilities.displayVPMErrorDialog(messages);

							if (failedTrees == null)
							{
								failedTrees = new Vector(2);
							}
							failedTrees.addElement(trees[i]);
						}
					}
					catch (Exception e)
					{
						CommonSupport.hideWaitingCursor();
						gotError = true;
						CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
					}
           			finally
            		{
            			CommonSupport.hideWaitingCursor();
            		}
				}	
				
				CommonSupport.hideWaitingCursor();
				// The refresh event covers only trees whose transition succeeded. It is sent only
				// when updateFlag is true.
				if (updateFlag == true) // if client return true then we update screen
				{
					if (changedTrees != null)
					{
						CellTree[] tempTrees = new CellTree[changedTrees.size()];
						changedTrees.copyInto(tempTrees);
						InstanceEvent event = new InstanceEvent(this, tempTrees, 101);
						fireInstanceEvent(event);
					}
				}
                                // Returns null when no tree failed, not an empty Vector.
                                return failedTrees;
			}


			/** 
			 * This method ask the server to unlock the underlying
			 * revision or revision file of a Document
			 *
			 * @param trees: an array of CellTree
			 * @return XNode[]: an array of XNode; a reference to the unlocked revision
			 */
                       public XNode[] unlockDocuments (CellTree[] trees)
                       {
			// "0" is the default flag passed to the server.
			return (unlockDocuments(trees,"0"));
                       }

			/**
			 * This method ask the server to unlock the underlying
			 * revision or revision file of a Document
			 *
			 * @param trees: an array of CellTree
			 * @param FlagString: the flag string passed to the server
			 * @return XNode[]: an array of XNode; a reference to the unlocked revision
			 */
			public XNode[] unlockDocuments(CellTree[] trees, String FlagString)
			{
			 // Null or empty input returns null without contacting the server.
			 if (trees == null || trees.length < 1)
					return null;
				XNode[] nodes = null;
				try
				{
					CommonSupport.showWaitingCursor();
					ENOVIAppCommand cmd = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("EDD_Unlock");
					// prepare query, ...
					XNode[] localTrees = new XNode[trees.length];
					for (int i=0; i<localTrees.length; i++)
					{
						localTrees[i] = trees[i].getXNode();
					}
					cmd.setXNodeSeqParameter("iXNodeSeq",localTrees);
					cmd.setParameter("FlagString",FlagString);                       

					boolean result = cmd.execute();
					nodes = cmd.getXNodeSeqResult("oXNodeSeq");
					//set calltrees associated with this new unlocked revision !
					for (int i=0; (nodes != null && i<nodes.length); i++)
					{
                                                // A returned document file is converted to its
                                                // revision before it replaces the tree's XNode.
                                                XNode revision = VpmUtilities.convertDocFileToDocRevision(nodes[i]);
						trees[i].setXNode(revision);

                                                // refresh the lock status
                                                BOLockStatus 
                                                        lockStatus = BOLockStatusUtility.getLockStatus(revision);
                                                trees[i].setLockStatus(lockStatus);
                                                String status = lockStatus.status;
                                                IIModelTrace.println("unlockLock Status: " + status);
                                                // After an unlock, the lockUser attribute of the
                                                // revision is cleared so it no longer names an
                                                // owner.
                                                if (status!= null && status.equals("unlocked")) {	
                                                      //set server-side attribute to an empty string
                                                     VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", nodes[i], "");
                                                }
					}	
					// The refresh is fired before any error dialog and even when the command
					// failed, using whatever nodes came back.
					InstanceEvent event = new InstanceEvent(this, trees, 
                                                 101);
					fireInstanceEvent(event);

					if (!result) {
						VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
					}
				   	CommonSupport.hideWaitingCursor();
			}
				catch (Exception e)
				{
					CommonSupport.hideWaitingCursor();
					e.printStackTrace();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
				}
				return nodes;
			}

			/** 
			 * This method ask the server to lock the underlying
			 * revision or revision file of a Document
			 *
			 * @param trees: an array of CellTree
			 * @return XNode[]: an array of XNode; a reference to the locked revision
			 */
			public XNode[] lockDocuments(CellTree[] trees)
			{
				if (trees == null || trees.length < 1)
					return null;

				XNode[] nodes = null;
				try
				{
					CommonSupport.showWaitingCursor();
					ENOVIAppCommand cmd = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("EDD_Lock");
					// prepare query, ...
					XNode[] localTrees = new XNode[trees.length];
					for (int i=0; i<localTrees.length; i++)
					{
						localTrees[i] = trees[i].getXNode();
					}
					cmd.setXNodeSeqParameter("iXNodeSeq",localTrees);
					// Locking always sends the fixed flag "Flag", while unlocking lets the caller
					// choose.
					cmd.setParameter("FlagString","Flag");                       

					boolean result = cmd.execute();
					nodes = cmd.getXNodeSeqResult("oXNodeSeq");
					//set calltrees associated with this new locked revision !
					for (int i=0; (nodes != null && i<nodes.length); i++)
					{
                                                XNode revision = VpmUtilities.convertDocFileToDocRevision(nodes[i]);
						trees[i].setXNode(revision);

                                                // refresh the lock status
                                                BOLockStatus 
                                                        lockStatus = BOLockStatusUtility.getLockStatus(revision);
                                                trees[i].setLockStatus(lockStatus);
                                                String status = lockStatus.status;
                                                IIModelTrace.println("Lock Status: " + status);
                                                // After a lock, lockUser is set to the current user
                                                // name in upper case.
                                                if (status!= null && status.equals("locked")) {	
                                                      //set server-side attribute 
                                                     VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", nodes[i], 
                                                                                              ENOVTypesManager.getCurrentUser().toUpperCase());
                                                }
					}	
					InstanceEvent event = new InstanceEvent(this, trees, 
                                                 101);
					fireInstanceEvent(event);

					if (!result)
						VpmUtilities.displayVPMErrorDialog(cmd.getMessages());

					CommonSupport.hideWaitingCursor();
		
				}
				catch (Exception e)
				{
					CommonSupport.hideWaitingCursor(); 
					e.printStackTrace();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
				}
				return nodes;
			}

			/**
			 * Get the Lock status of a list of object in multi-selection
			 * @param trees: the objects to get the lockStatus from
             * @param fireFlag: the flag to update part screen if client return true
             * @return the BOLockStatus status, null if error
			   @see getLockTransitions
			   @see applyLockTransition
			 */
                        public BOLockStatus[] getLockStatus(CellTree[] trees, boolean fireFlag)
                        {			

				// Get Streamed Lockstatus using the New SIDL Call
			    int nbTrees = trees.length;
			    CommonSupport.showWaitingCursor();
                            XNode[] newTrees= new XNode[nbTrees];
                            for (int i=0; i<newTrees.length; i++)
			    {
                                newTrees[i] = trees[i].getXNode();
			    }
                            // The returned array is index-aligned with trees.
                            BOLockStatus[] BolockStatuses = getLockStatus(newTrees);
			    // Without fireFlag, or when the server call fails, statuses are only returned and
			    // no tree is modified.
			    if(fireFlag == true && BolockStatuses != null)
			    {
					Vector vectNodesToUpdate = new Vector(nbTrees );
					BOLockStatus currentLockStatus = null;
				    	for (int i=0; i<nbTrees ; i++) {            
							// Only CellTreeNode entries that already hold a lock status are
							// considered. Because the first inequality test is required, a node is
							// updated only when its stored status differs from the server's. Being
							// listed in lockRecentlyChanged alone does not trigger an update.
							if( trees[i] instanceof CellTreeNode &&
							(currentLockStatus=trees[i].getLockStatus())!=null && 
							(currentLockStatus.equals(BolockStatuses[i]) == false ) &&
							((currentLockStatus.equals(BolockStatuses[i]) == false ) || lockRecentlyChanged.contains(trees[i])))
							{
								// A "deleted" status is not copied onto the tree and no refresh is
								// fired for it. The node is only dropped from lockRecentlyChanged,
								// so the deleted object is not tracked any further.
								if(BolockStatuses[i].status.equals("deleted")) 
								{
									IIModelTrace.println( "Object is deleted : "+trees[i].toString());
									if(lockRecentlyChanged.contains(trees[i]))
										lockRecentlyChanged.removeElement(trees[i]);
								}
								else
								{
									IIModelTrace.println( "Status not equal: "+trees[i].toString());
									trees[i].setLockStatus(BolockStatuses[i]);
									vectNodesToUpdate.addElement((CellTree)trees[i]);
									// Once the new status is applied, the node leaves
									// lockRecentlyChanged. Entries added by
									// applyLockTransition(CellTree[], ...) are consumed here.
									lockRecentlyChanged.removeElement(trees[i]);
								}
							}	
						}
						int sizeVector = vectNodesToUpdate.size();
								CellTree[] treeFires = new CellTree[sizeVector];
								for(int k = 0;k<sizeVector;k++)
								{
								treeFires[k] = (CellTree)vectNodesToUpdate.elementAt(k);	
								IIModelTrace.println( "Needs update: "+treeFires[k].toString());
								}							
								// The event is fired even when no node changed, in which case it
								// carries an empty array.
								InstanceEvent event = new InstanceEvent(this, treeFires , 101);
								fireInstanceEvent(event);
								CommonSupport.hideWaitingCursor();
			    } // If refresh ends here
							return BolockStatuses;
            } 

                        public BOLockStatus[] getLockStatus(XNode[] trees)
                        {		    
                             return get_LockStatus(trees);
                        }

         /**
	      * Get the Lock status of a list of object (using the new sidl call)
              * @param trees: the objects to get the lockStatus from
              * @return the multiLockStatus status, null if error
	      *  @see getLockTransitions
	      *  @see applyLockTransition
	      */

		public static BOLockStatus[] get_LockStatus(XNode[] trees) {

                        BOLockStatus[] multiLockStatus = null;
			CommonSupport.showWaitingCursor();
			try {
				// array of Bobjetckey
				BObjectKey[] ser = new BObjectKey[trees.length];
				for (int i=0; i<trees.length; i++) {
					// Each key pairs the XNode's type with the UUID of the last node in its path.
					ser[i] = new BObjectKey(trees[i].Type, trees[i].Nodes[trees[i].Nodes.length-1].UUID);
				} 
				ENOVIAppCommand cmd = (ENOVIAppCommand) ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");	   	
				cmd.setBObjectKeySeqParameter("Param0",ser); 
				// GetLockInfoNew is sent only when light refresh is activated. Otherwise the
				// server uses its default lock info.
				if (ENOVServerFlags.isLightRefreshActivated())
				{
					cmd.setParameter("GetLockInfoNew",1);
				}
				boolean result = cmd.execute();							
				if (result) {
					multiLockStatus = (BOLockStatus[])((BOLockStatusSeqStreamerLT)cmd.getStreamableResult("Result")).getObject();
				} else {
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				}
			}
			catch (Exception e)
			{
					CommonSupport.hideWaitingCursor();
					e.printStackTrace();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
			}
			CommonSupport.hideWaitingCursor();
			return multiLockStatus;

		}


			/**
			 * Applies lockForCATIA transition on multiselect data set
			 *
             * @param trees: the objects to apply the transition on
             * @param myNodes: the nodes sent to the server
             */
                public void lockForCATIA(CellTree[] trees, XNode[] myNodes) 
                {
			  	IIModelTrace.println("ItemInstanceModel::lockForCATIA()");	
			    CommonSupport.showWaitingCursor();
				ENOVIAppCommand cmd;
			    try
				{	
			        cmd = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("VDPInstanceLockForCATIA");
					cmd.setXNodeSeqParameter("Param0", myNodes);
					boolean result = cmd.execute();
					if (result) {
						BOLockStatus[] resultSeq2 = (BOLockStatus[])((BOLockStatusSeqStreamerLT)cmd.getStreamableResult("Result")).getObject();
					    // When the counts differ, no status is applied and no refresh is fired.
					    // Result2 is still checked below.
					    if (trees.length   !=  resultSeq2.length  ) {
								IIModelTrace.println("Mismatched input and output data");
						} else {

										  for(int j = 0;j<trees.length;j++)
										  { 
										  		   // Statuses are assigned by position, so
										  		   // resultSeq2[j] must describe trees[j].
										  		   trees[j].setLockStatus(resultSeq2[j]);
												   if (IIModelTrace.getActive()) 
												   {
													  IIModelTrace.println("For celltreenode["+j+"]:");
													  BOLockStatus lockStatus = trees[j].getLockStatus();
													  IIModelTrace.println(lockStatus.owner+":"+lockStatus.ownerRef+":"+lockStatus.status+":"+lockStatus.substatus);
													  VpmUtilities.dumpXNode(trees[j].getXNode());

												   }
								 }
								  InstanceEvent event = new InstanceEvent(this, trees, 101);
								  fireInstanceEvent(event);
                        }

							// A positive Result2 shows the server messages even though the command
							// as a whole succeeded.
							int result2 = cmd.getIntResult("Result2");
							if (result2 > 0) {
								VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
							}

					} 
					else
					{
						VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
					}
				}
				catch (Exception e)
				{
					CommonSupport.hideWaitingCursor();
					CommonSupport.sendNonAckMessage(
						1,
						VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
				}
           		CommonSupport.hideWaitingCursor();
			}

			/**
			* To get Effectivity Information for current set of  Instances.
			* @param instances: the instances to query
			*/
			public String[] getExportEffectivity(XNode[] instances)
			{
				  IIModelTrace.println("ItemInstanceModel::getExportEffectivity(XNode[])");
				  CATStringList result=null;
				  String[] effectivity=null;
				  BObjectKey[] objects = new BObjectKey[instances.length];
				 
					for(int i=0;i<instances.length;i++)
					{
						// Each key uses the instance's type name and its own UUID.
						objects[i] = new BObjectKey(instances[i].getType().getName(),instances[i].getUUID());
					}
					try
					{
						 CommonSupport.showWaitingCursor();
						 ENOVIAppCommand cmd = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("VDPInstanceGetExportEffectivity");
						 cmd.setBObjectKeySeqParameter("Param0",objects);
					     boolean execCmd = cmd.execute();
				
						 if(execCmd) {
							   result = cmd.getStringListResult("Result");
							   // If the command succeeds without a list, the exception is caught
							   // and null is returned.
							   effectivity = new String[result.size()];
							   result.toArray(effectivity);
						 } else {
							   VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
						}
					
					} catch(Exception e){
						   e.printStackTrace();
					}finally{
						CommonSupport.hideWaitingCursor();
					}
					return effectivity;
			}

       public double[] getBoundingBoxeFromInstance(XNode instance)
       {
		ENOVIAppCommand cmd;
        double[] dResult = null;

        // The key is built from the type and UUID of the last node in the instance path.
        BObjectKey object = new BObjectKey(instance.Nodes[instance.Nodes.length-1].Type,
                                           instance.Nodes[instance.Nodes.length-1].UUID);
        try {
              cmd = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("VDPInstanceGetBoundingBoxeFromInstance");
              cmd.setBObjectKeyParameter("Param0",object);
              boolean execCmd = cmd.execute();
              if(execCmd)
              {
                 // The values come back in the order the server sends them. Null is returned on
                 // refusal or on any exception.
                 dResult = cmd.getDoubleListResult("result").toArray();

              }
              else
              {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return null;
              }
         }
         catch(Exception e)
         {
             dResult = null;
             e.printStackTrace();
         }

     return dResult; 

    }

} // end of class
