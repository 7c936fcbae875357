/*
 * Saves the session through the master CATlet and, depending on the result code, refreshes the
 * instance tree view before reporting the command as unselected. start does all the work: it reads
 * the save result, resets the view's modified state, and when a refresh is due it has either the
 * item instance model or the product context model refresh the view's current root nodes. It then
 * adds substitutes if that option is on and passes the nodes to the view. Errors during the
 * refresh are shown in a dialog or printed, and the command still fires its closing event.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import org.omg.CORBA.SystemException;

/**
 * Command to commit tree modifications and reflect updates on the Treview.
 *
 */
public class CommitProductEditorCommand extends Command {

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize() {
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start()
		{
		boolean doReturnRefresh = false;
		
		instanceClassView instanceView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView (instanceClassView.class);

		///// Server call
		int result = ((VpmApplicationCATlet)getMasterCATlet()).saveSession();
		
		if (result == 3)
			{
			// Result 3 ends the command here, so the modified state is not reset and no refresh
			// runs.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
			}
		
		// Only results 0 and 1 lead to a refresh. Any other code, such as 2, still resets the
		// modified state with false and fires the closing event.
		if (	result == 0 ||
					result == 1								)
			{ doReturnRefresh = true; }
				
		// With light refresh on, the modified state is reset with false whatever the save result
		// was.
		if(ENOVServerFlags.isLightRefreshActivated())
			instanceView.resetModified(false);
		else 
		instanceView.resetModified(doReturnRefresh);
		
		if (doReturnRefresh)
			{
			// Garbage collection is requested before the refresh, and again in the finally block
			// after it.
			System.gc();
			try	{
				    XNode nodesI[] = null;
					
					 XNode orgNodesI[] = instanceView.getTreeXNode();
					
						// When the view has no root nodes, nodesI stays null and the view refresh
						// below is skipped.
						if (orgNodesI != null && orgNodesI.length > 0)
						{
							boolean isGenericComp = false;
							
							/** GenericComp nodes are refreshed through the ProductContextModel.
							  */
							if (orgNodesI[0].Type.equals("ENOVIA_V508GenericComp"))
							{
								isGenericComp = true;
							}
							
							/** These conditions direct the refresh request to the ItemInstanceModel or to the ProductContextModel.
							  */
							
					 if((ENOVServerFlags.isLightRefreshActivated() && !(isGenericComp) )|| (ENOVServerFlags.isGCOLightExpandActivated()))
							 {
							  // Reached when light refresh is on and the first root is not
							  // GenericComp, or when GCO light expand is on. For example, a
							  // GenericComp root with only light refresh on goes to the product
							  // context branch instead.
							  boolean doProductContext = false;
							  nodesI=((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().refreshInstances(orgNodesI,doProductContext,((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel());
							 }
					 else
					 {
					    boolean doProductContext = false;
						nodesI=((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel().refreshInstances(orgNodesI, doProductContext);
			         }
						}
					
					/////////////////////////////// Substitutes Management
					ItemInstanceModel myCastModel = instanceView.getInstanceSubModel();
					// Substitute instances are merged into the refreshed nodes only when the
					// view's instance model has substitute expansion switched on.
					if(myCastModel.getExpandSubstituteStatus())
						nodesI = myCastModel.showSubstituteInstances(nodesI);

					if (nodesI != null)	{ instanceView.refreshView(nodesI); }
					}
				catch (VPMServerException ex)	{ VpmUtilities.displayVPMErrorDialog(ex); }
				catch(SystemException ex)		{ ex.printStackTrace(); }
				catch (Exception e1)			{ e1.printStackTrace(); }
				finally							{ System.gc(); }
				}
						
		// Reached both after a refresh and when no refresh was due. Exceptions inside the refresh
		// are caught above, so they do not skip this event.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop()
		{
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup()
		{
		}

	}
