package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Header for the clear-results command, enabled by a single-result selection and driven by the
 * model's result list.
 */
public class ClearResultCmdHeader
extends CmdHeader
{
    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

	public ClearResultCmdHeader()
    {}

    /** Sets the master CATlet, disables the header and attaches it
     *  to the result selection and model property changes.
     *  @param catlet The master CATlet.
	*/
	public void setMasterCATlet(ICATlet catlet)
	{
        // The superclass call comes first so that getMasterCATlet returns this catlet for the two
        // registrations that follow.
        super.setMasterCATlet(catlet);

        // Init default state
        setEnabled(false);

        // Attach to the result selection changes
        ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);

        ((VPMQueryModel)(Object)getMasterCATlet().getModel()).addPropertyChangeListener( this );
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
        ((VPMQueryModel)(Object)getMasterCATlet().getModel()).removePropertyChangeListener( this );

        // Both listeners are removed before the superclass cleanup releases the master.
        super.cleanup();
	}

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

                // Enables on a single selection but never disables; disabling only comes from a
                // model change.
                if ( ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1 ) // Single selection only
                {
                    setEnabled(true);
                }
            }


    }

    /**
     * Updates state of commands.
     * @param e the PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        // Reacts only to the "XNodeResults" property and ignores every other model change.
        if ( e.getPropertyName().equals( "XNodeResults" ) )
        {
            // The new value is expected to be a Vector; any other type throws ClassCastException.
            Vector results = (Vector)e.getNewValue();
            // A null or empty result list disables the header; at least one result enables it.
            if (results != null && results.size() > 0)
                setEnabled(true);
            else
                setEnabled(false);
        }
    }
}
