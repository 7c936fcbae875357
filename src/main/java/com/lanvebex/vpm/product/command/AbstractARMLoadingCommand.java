/*
 * Base for commands that send the selected item instances to a named server command, receive the
 * matching parts and pass them to the CATlet's loadARMImpacted_Impacting. The parts that call
 * returns are then selected in the instance tree view. Subclasses implement start, set trace and
 * loadAllLevels, and call startCommand with the server command name. Each branch of startCommand
 * hides the waiting cursor and fires an UNSELECTED command event; the server path does this in a
 * finally block.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public abstract class AbstractARMLoadingCommand extends Command implements ActionListener
{
    /**
     * startCommand sets myCATlet at the start of each run; the other three are set only when the
     * CATlet is found.
     */
    protected instanceClassView myView = null;
    protected ItemInstanceModel myModel = null;
    protected VpmApplicationCATlet myCATlet = null;   
    protected ProductContextModel prdCtxModel = null;
	
	protected Trace trace = null; // Trace instance to be set by sub-classes.

	/**
	 * When true, it is sent to the server as the "loadAllLevels" parameter; when false, the
	 * parameter is not set at all.
	 */
	protected boolean loadAllLevels = false;

    public void initialize()
    {

    }

    /**
     * Subclass entry point; actionPerformed calls it.
     */
    public abstract void start();

	public void startCommand ( String commandName )
	{
	    //get the waiting cursor
		CommonSupport.showWaitingCursor();

		instanceClassView tempView = null;
		myCATlet = (VpmApplicationCATlet)getMasterCATlet();

		// Without a CATlet there is no model or selection, so an error dialog is shown and the
		// command ends here.
		if (null == myCATlet)
		{
		    trace.println(" AbstractCommand" + "ERROR: Could not retrieve the CATlet" );
			String message = VpmLanguage.VPMInstanceEditorRB.getString("str_NoElementsSelected");
			JOptionPane.showMessageDialog((Component)getMasterCATlet(), message,"",JOptionPane.ERROR_MESSAGE);
			CommonSupport.hideWaitingCursor();
			fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
		}
		else
		{
			myModel = myCATlet.getItemInstanceModel();
			tempView = (instanceClassView)
	    	myCATlet.getSubView( instanceClassView.class);
	    	myView = tempView;
			prdCtxModel = myCATlet.getProductContextModel();

			// Get all the selected elements
			BObjectKey[] selectedObjectsKeys = getSelectedElements();
			
			XNode itemInstanceNode = null;
	
			int numSel = selectedObjectsKeys.length;
			// With an empty selection a warning is shown and the server is never called.
			if (numSel <= 0)
			{
			    String message = VpmLanguage.VPMInstanceEditorRB.getString("str_NoElementsSelected");
			    JOptionPane.showMessageDialog((Component)getMasterCATlet(), message,"",JOptionPane.WARNING_MESSAGE);
			    CommonSupport.hideWaitingCursor();
			    fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
			}
			else
			{
			try
			{
         			// The command is created by name and the selected keys are passed as Param0.
         			ENOVIAppCommand enovCmd = ENOVAppCommandFactory.createCommand(commandName);
                    enovCmd.setBObjectKeySeqParameter("Param0",selectedObjectsKeys);
                    
                    trace.println("Loading all levels? " + loadAllLevels);
                    if (loadAllLevels)
                    	enovCmd.setParameter("loadAllLevels",loadAllLevels);
                    
                    
                    if ( trace.getActive() )
                    trace.println(" AbstractCommand" + " EXECUTE " + commandName + " SIDL command");
                    
                    // If execute returns false, the else branch shows the command's messages in an
                    // error dialog.
                    if ( enovCmd.execute() )
                    { 
                    	// Result1 holds the count. Result2 is read only when the count is
                    	// positive; otherwise an empty array is used, so the load step never gets
                    	// null. For example, Result1 = 0 gives enovResult of length 0.
                    	int resultNumber = enovCmd.getIntResult("Result1");
                    	
                    	if (trace.getActive())
                    	trace.println(" AbstractCommand" + " Found " + resultNumber + " Parts for the "  + selectedObjectsKeys.length + " selected ItemInstance(s)." );

                        XNode[] enovResult = null;

                        if (resultNumber > 0)
                        {
                            enovResult = enovCmd.getXNodeSeqResult("Result2");
                    	}
                        else
                        {
                        	if (trace.getActive())
                        	trace.println(" AbstractCommand RESULTS of " + commandName + " <= 0"); 
                        	enovResult = new XNode[0];
                        }
                        
                        if (trace.getActive())
                        {
                        // These trace loops index up to resultNumber, so they rely on Result2
                        // having at least that many entries.
                        for (int i=0; i<resultNumber; i++)
                        	VpmUtilities.dumpXNode( enovResult[i] );
                        
                        for (int i=0 ; i<resultNumber; i++)
                        {
 		               		trace.println("Results from " + commandName + " Result[" + i + "]: " + enovResult[i].Name );
                        }
                        }
                        
						// Now send them to the AR panel
        	            if( myCATlet != null )
        	            {
                            Vector oldAndNewNighlightedPartsVector;
                            if (trace.getActive())
                            	trace.println(" AbstractCommand" + " Do loadARMImpacted_Impacting");

                            XNode[] currentXNodes = null;
							oldAndNewNighlightedPartsVector = new Vector();
							Vector HighlightedAndCopiedSelectedParts = null;
							String[] highlightedOIDs = null;

        					ProductContextModel productContextModel = myCATlet.getProductContextModel();	
							if(productContextModel != null)
							{
								// Unless the optimization flag is on, the instance tree's current
								// nodes are sent to the server with setServerISTREE before
								// loading. This happens only when the tree view exists and holds
								// at least one node.
								if( !ENOVServerFlags.isSendToPEOptimActivated())
								{
									instanceClassView instanceTree = (instanceClassView)myCATlet.getSubView( instanceClassView.class);
									if (instanceTree != null)
									{
									currentXNodes = instanceTree.getTreeXNode();
                                    if (trace.getActive())
                                    {
                                        trace.println(" AbstractCommand " + "getTreeXNode() XNode[] currentXNodes.length: " + currentXNodes.length);
                                        for (int i = 0; i < currentXNodes.length; ++i )
                                        {
                                            trace.println(" AbstractCommand " + "getTreeXNode()*****************************");
                                            trace.println(" AbstractCommand " + "getTreeXNode()****** XNODE[" + i + "]");
                                            trace.println(" AbstractCommand " + "getTreeXNode()*****  Name:  " + currentXNodes[i].Name );
                                            trace.println(" AbstractCommand " + "getTreeXNode()****** Type:  " + currentXNodes[i].Type);
                                            trace.println(" AbstractCommand " + "getTreeXNode()**Environment:" + currentXNodes[i].Environment );
                                        }
                                    }
									if (currentXNodes != null)  
									{
										if (currentXNodes.length > 0)
										{
											// send the current tree to the server
											productContextModel.setServerISTREE(currentXNodes);
		            
											int ret = 0;
											if (ret != 0)
											{
												trace.println(" AbstractCommand" + "Error in executing LocatePart function...");
												return;
											}
										}
									}
									}
								} // End of if current tree is relevant

					if (trace.getActive())
					trace.println(" AbstractCommand" + " BEFORE loadARMImpacted_Impacting Currently Using Context #: " +
				        myCATlet.getProductContextModel().getContextIndex());
					// The results go in with three null arguments; the returned vector holds the
					// previously and newly highlighted parts.
					oldAndNewNighlightedPartsVector = myCATlet.loadARMImpacted_Impacting(enovResult,null,null,null);
					if(oldAndNewNighlightedPartsVector != null && trace.getActive())
					{
						trace.println(" AbstractCommand QQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQ");
						trace.println(" AbstractCommand" + " armIIsandImpactingIIs.length: " + enovResult.length);
						trace.println(" AbstractCommand" + " oldAndNewNighlightedPartsVector.size(): " + oldAndNewNighlightedPartsVector.size());
						trace.println(" AbstractCommand QQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQ");
					}
					if (trace.getActive())
					trace.println(" AbstractCommand" + " AFTER loadARMImpacted_Impacting Currently Using Context #: " +
				        myCATlet.getProductContextModel().getContextIndex());

					// A null or empty result sends a non-acknowledged message with the
					// invalid-structure text and leaves the view selection unchanged.
					if( null == oldAndNewNighlightedPartsVector  || oldAndNewNighlightedPartsVector.size() <= 0 )
					{
					        CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("InvalidStructureForEI_ARMCommands"));
					}
					else
					{
                        // Copies the vector into an XNode array; each element is cast, so any
                        // non-XNode element throws and ends up in the catch below.
                        XNode[] oldAndNewHighlightedParts = new XNode[oldAndNewNighlightedPartsVector.size()];
                        for (int i = 0; i < oldAndNewNighlightedPartsVector.size(); ++i )
                            oldAndNewHighlightedParts[i] = (XNode)oldAndNewNighlightedPartsVector.elementAt( i );

						// Filter out duplicate elements
						XNode[] oldAndNewNighlightedPartXNodes = VpmUtilities.removeDuplicates(oldAndNewHighlightedParts);

                            // The deduplicated nodes are selected in the instance tree view, with
                            // true passed as the second argument.
                            if(myView != null)
			                 {
			                    if (trace.getActive())
			                    trace.println(" AbstractCommand" + " myView.selectObjectInView(oldAndNewHighlightedParts");
			                    myView.selectObjectInView(oldAndNewNighlightedPartXNodes, true);
			                 }
       	    		trace.println("AFTER LOADARMIMPACTED_IMPACTING AFTER LOADARMIMPACTED_IMPACTING AFTER LOADARMIMPACTED_IMPACTING AFTER");
       	    		trace.println("AFTER LOADARMIMPACTED_IMPACTING AFTER LOADARMIMPACTED_IMPACTING AFTER LOADARMIMPACTED_IMPACTING AFTER");
					}
							}
							else // productContextModel NULL
							{
							   trace.println(" AbstractCommand"+"ERROR: ProductContextModel is NULL " );
							}
					}
					else // if ( myCATlet != null))
					{
							   trace.println(" AbstractCommand"+"ERROR: Could not retrieve VpmApplicationCATlet" );
		    	    }
				}
         		else
         			VpmUtilities.displayVPMErrorDialog(enovCmd.getMessages());
			}
			catch(Exception eee)
			{
                // The exception text is traced only when trace is active, but the stack trace is
                // always printed.
                if (trace.getActive())
								trace.println( " AbstractARMLoadingCommand : Caught System Exception " + eee );
								eee.printStackTrace();
			}
			finally
			{
				//remove the wait cursor
				CommonSupport.hideWaitingCursor();
				// Runs after the early return above and after exceptions too, so the cursor is
				// always restored on the server path.
				fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
			}
			}
		}
	}

    public  void stop()
	{

	}

    public  void resume()
	{

	}

    public  void suspend()
	{
	    // Suspending ends the command by firing UNSELECTED.
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

    public void cleanup()
	{
	}

    public void actionPerformed(ActionEvent e)
	{
		// start is followed by UNSELECTED; if start calls startCommand, that event is fired twice.
		start();
		fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
    }

	/**
	 * Get the selected items from this
	 *
	 * @return selected elements.
	 */
	protected BObjectKey[] getSelectedElements()
	{
		// One key is built for each selected cell, from its XNode's Type and the UUID of the last
		// entry in Nodes. Each node must have at least one entry in Nodes.
		CellTree[] selected = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
		int numSel = selected.length;

		BObjectKey[] selectedObjectsKeys = new BObjectKey[numSel];

		for ( int i = 0; i < numSel; ++i )
		{
		    XNode node = selected[i].getXNode();

            // Keep only the top XNode to transfer on the server side.
            int numInst = node.Nodes.length - 1;
            // Example: a node whose Nodes array has length 3 is keyed by Nodes[2].UUID.
            selectedObjectsKeys[i] = new BObjectKey(node.Type,
                                                    node.Nodes[numInst].UUID );
		}

		return selectedObjectsKeys;
	}


}
