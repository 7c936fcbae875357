package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * 
 * 
 * GCO Paste command header class definition
 */



public class PasteCommandHeader extends CmdHeader implements productComponentEventListener
  {

	/**
	 * This model is created in setMasterCATlet and used to check whether the selected node is
	 * updatable.
	 */
	private StartingModel m_startModel		= null;
	Trace trace =  null;

	public PasteCommandHeader( )
	{

		trace =  Trace.getInstance( "GCOPasteCommandHeader" );

		System.out.println("GCO Paste command header=> ");
		// The header is enabled at construction; validity is then decided by events.
		setEnabled(true);
	}
	 /**
     * Associates the anCATlet given in parameter
     * 
     * @param anCATlet
     *            The CATlet
     */ 
    public void setMasterCATlet(ICATlet anCATlet)
    {
	  	super.setMasterCATlet(anCATlet);
	 	((PCoCATlet)getMasterCATlet()).getProductComponentModel().
		addProductComponentEventListener(this);

		// Used to check whether the selected node is updatable
		m_startModel   = new StartingModel( anCATlet.getClientID(), anCATlet.getServerHost() );
   }
	
	    /**
     * Cleanup method
     */ 
    public void cleanup()
    {
        super.cleanup();
    }

	
	   /**
     * Puts the event in the validity check process.
     * 
     * <UL>
     * <LI>On a catlet activation the header is first set to invalid.
     * <LI>On a node selection or unselection the header is invalid if several nodes are
     * selected or the selected node is not updatable <BR> allowed : ENOVIA_VPMProductRootClass
     * and ENOVIA_V508GenericComp 
     * <LI>Also check that the clipboard contains a GCO
	 * and that none of the selection and clipboard match
     * </UL>
     * 
     * @param oEvent  a product component event
     */
    public void productComponentActionPerformed(VpmNodeEvent oEvent)
    {
            if( trace.getActive() )
            {
        	    trace.println("GCO Paste command header=> productComponentActionPerformed");
            }

			


		    // set once a case has traced its entry, so later cases reached by fall-through stay silent
	
			boolean isValid = false;
	  	
	    	switch (oEvent.getType())
	  		{
				// Event 13 (CATLET_ACTIVATED) first sets the header invalid, then falls through to
				// the selection checks below.
				case VpmNodeEvent.CATLET_ACTIVATED: 
					{
						if( trace.getActive() )
						{
							// Each case traces its own entry only when no earlier case has already
							// traced, since the cases fall through into each other.
							if( !isValid )
								trace.println("GCO Copy Header => CATLET_ACTIVATED");
						}
						isValid = true;
						setValid(false);
					}
				case VpmNodeEvent.NODE_SELECTED: 
					{
						if( trace.getActive() )
						{
							if( !isValid )
								trace.println("GCO Copy Header => NODE_SELECTED");
						}
						// Event 10 (NODE_SELECTED) falls through into the check for event 20
						// (NODE_UNSELECTED).
						isValid = true;
					}
				case VpmNodeEvent.NODE_UNSELECTED:
					{
						if( trace.getActive() )
						{
							if( !isValid )
								trace.println("GCO Copy Header => NODE_UNSELECTED");
						}

			 			isValid = true;
						// Multiple selections make the header invalid whatever the clipboard
						// holds.
						if (hasMultipleSelections()) {
                         if(trace.getActive() ) trace.println("GCO Paste command header=> hasMultipleSelections is true, Paste NOT Valid setValid(false)");
      						setValid(false);
						} else {		
							// On a deselection the remaining selection is checked, not the deselected node.
							VpmCorbaNode corbaNode = (oEvent.getType() == VpmNodeEvent.NODE_UNSELECTED) ? ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getLastSelection() : (VpmCorbaNode)(oEvent.getVpmNode());
							if( trace.getActive() && corbaNode!=null && corbaNode.getNode()!=null )
							{
								trace.println( "GCO Paste command header=> corbaNode is: " + corbaNode.getNode().Type );
							}
									
							// If the event carries no node, the header keeps its previous
							// validity; after event 13 it stays invalid, and with nothing left
							// selected it becomes invalid.
							if (corbaNode != null ) 
							{
				        		// A result of zero or less means the node is not updatable, so the
				        		// header becomes invalid before the type is checked.
				        		if( m_startModel.isUpdatable( corbaNode.getXNode()) <=0 )

				      			{
									setValid(false);
								}							
								else if(corbaNode.getNode() != null && 
									((corbaNode.getNode().Type.equals("ENOVIA_V508GenericComp"))||
									 (corbaNode.getNode().Type.equals("ENOVIA_VPMProductRootClass"))||
									 (corbaNode.getNode().Type.equals("ENOVIA_V508GenericComp")) ) )
								{
									if( trace.getActive() )
									{
										trace.println( "GCO Paste command header=> corbaNode valid... checking the Clipboard now" );
									}


									boolean	bClipboardContainPC	= ((PCoCATlet)getMasterCATlet())
																.getProductComponentModel().doesClipboardContainAnyGCOs();
									boolean	bAnyOfSelectionAndClipboardMatch = ((PCoCATlet)getMasterCATlet())
																.getProductComponentModel().doesAnyOfSelectionAndClipboardMatch();  
									
									if( trace.getActive() )
									{
										trace.println( "GCO Paste command header=> doesClipboardContainGCOs returned: " + bClipboardContainPC );
										trace.println( "GCO Paste command header=> doesAnyOfSelectionAndClipboardMatch returned: " + bAnyOfSelectionAndClipboardMatch );
									}

									// Paste is valid only when the clipboard holds a GCO and none
									// of the selection matches the clipboard.
									if(bClipboardContainPC && (!bAnyOfSelectionAndClipboardMatch))
									{
										if( trace.getActive() )
										{
											trace.println( "GCO Paste command header=> (doesClipboardContainGCOs == true && doesAnyOfSelectionAndClipboardMatch == false) => Setting paste valid to TRUE" );
										}
										setValid(true);
									}
									else 
									{
										if( trace.getActive() )
										{
											trace.println( "GCO Paste command header=> NOT ((doesClipboardContainGCOs == true && doesAnyOfSelectionAndClipboardMatch == false)) (is False) => Setting paste valid to FALSE" );
										}
										setValid(false);
									}
								}
								else 
								{
									if( trace.getActive() )
									{
										trace.println( "GCO Paste command header=> Not valid => setValid(false)" );
									}


        							setValid(false);
								} 
							}
							else if (oEvent.getType() == VpmNodeEvent.NODE_UNSELECTED)
							{
								setValid(false);
							}
						} 
					}
					break;
			default:
			;
		}

	}
	
     /**
     * Method that returns true if there are more than one selection; false if otherwise
     * 
     * @return The boolean of whether or not there are multiple selections
     */
	private boolean hasMultipleSelections( ) 
	{
		if( trace.getActive() )
		{
			trace.println( "GCO Paste command header=> hasMultipleSelections" );
		}


		productComponent				aPCoSelection[]				=((PCoCATlet)getMasterCATlet()).getProductComponentModel().
																		getAllSelection();
		// An empty selection returns false.
		boolean							hasMultipleSelections = (aPCoSelection.length > 1);

		if( trace.getActive() )
		{
			trace.println( "GCO Paste Command header => hasMultipleSelections returning: " + hasMultipleSelections );
		}


		return hasMultipleSelections;
	} 
  }
