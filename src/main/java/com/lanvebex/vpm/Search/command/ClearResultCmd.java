package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmLanguage;

/**
 * Command that clears every search result, shows a status message, resets the view paging and
 * reports completion right away.
 */
public class ClearResultCmd
extends Command
{
	/**
	 * Default constructor; all setup happens through the lifecycle calls.
	 */
	public ClearResultCmd()
	{}

    /** Method used to give a reference to the master CATlet.
     *  It is called by the Workbench, and should never be called by
     *  the developper.
     *  @param catlet The reference of the master CATlet in the Workbench.
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        // Only delegates; kept so the master CATlet stays reachable for the casts in start.
        super.setMasterCATlet(catlet);
    }

	/** Method used to let the command, execute its initialisation phase.
	* This method is called by the Workbench, and should never
	* be called by the developper.
	*/
	public void initialize()
	{}

	/** Method used to let the command, execute its startup procedure.
     *  It is called by the Workbench, and should never be called by the developper.
	* The command activation happens in the catlet class, and is linked to
	* a particular event.
	*/
	public void start()
    {

        ((SearchResultCATlet)getMasterCATlet()).clearAllResults();
        ((SearchResultCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBResultsCleared"));

        // Init view page.
        ((SearchResultView)getMasterCATlet().getView()).resetCurrentPage();

        // 1: command completed
        fireCommandEvent(new CommandEvent(this,
                                          this,
                                          CommandEvent.UNSELECTED ));
    }

	/** Method used to let the command, execute its stop procedure.
	* This procedure aims to perform all the target which stopped
	* at the startup procedure.
	* Sais otherwise: All the target regardering to the command deactivation has to
	* be initialized in this procedure.
	*/
	public void stop()
	{
	}

	/** Method used to let the command, execute its cleanup procedure.
     *  This procedure aims to clean everything initialized in the startup phase.
     *  Sais otherwise: All the target regardering to the command activation has to be deleted in this procedure.
     *  This method has to be called by the workbench, and should never be called by the developper.
	*/
	public void cleanup()
	{}

	/** Method used to let the command, execute its suspend procedure.
     *  This procedure aims to perform all the targets which stopped at the startup procedure.
     *  Sais otherwise: All the target regardering to the command deactivation has to be initialized in this procedure.
     *  This method has to be called by the workbench, and should never be called by the developper.
	*/
	public void suspend()
	{}

	/** Method used to let the command, execute its resume procedure.
     *  This procedure aims to recover all the targets which stopped at the suspend procedure.
     *  Sais otherwise: All the target regardering to the command reactivation has to be initialized in this procedure.
     *  This method has to be called by the workbench, and should never be called by the developper.
	*/
	public void resume()
	{}
}
