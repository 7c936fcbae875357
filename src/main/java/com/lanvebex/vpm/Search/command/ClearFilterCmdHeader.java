package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchResultView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Header for the clear-filter command, which stays disabled until the result view reports exactly
 * one selected result.
 */
public class ClearFilterCmdHeader 
extends CmdHeader
{
    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

	public ClearFilterCmdHeader()
    {}

    /** Sets the master CATlet, disables the header and attaches
     *  it to the result selection changes.
     *  @param catlet The master CATlet.
	*/
	public void setMasterCATlet(ICATlet catlet)
	{
        // The superclass call must come first, because the view lookup below goes through the
        // master CATlet it stores.
        super.setMasterCATlet(catlet);

        // Init default state
        setEnabled(false);

        // Attach to the result selection changes
        ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
	}

	/** Method used to let the command, execute its cleanup procedure.
	* This procedure aims to clean everything initialized in
	* the startup phase.
	* Sais otherwise: All the target regardering to the command activation has to
	* be deleted in this procedure.
	*  This method should be called by the workbench, and not by the developper.
	*/
	public void cleanup()
	{
        ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);

        // The listener is detached before the superclass cleanup, while the master CATlet can
        // still be reached.
        super.cleanup();
	}

    /**
     * Inner listener that enables the owning header when the selection changes.
     */
    protected class ResultSelectionListener
        implements ListSelectionListener
    {
            /**
             * Called whenever a row selection is performed.
             *
             * @param e The selection event if any.
             */
            public void valueChanged(ListSelectionEvent e)
            {

                // Only enables, never disables: after one result has been selected, the header
                // stays enabled even when the selection changes to none or to several.
                if ( ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1 ) // Single selection only
                {
                    setEnabled(true);
                }
            }


    }
}
