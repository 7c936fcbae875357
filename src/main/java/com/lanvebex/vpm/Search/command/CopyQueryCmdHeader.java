/*
 * Keeps the copy command's enabled state in step with the search result selection. setMasterCATlet
 * disables the command and registers a selection listener on the master's SearchResultView, and
 * cleanup removes that same listener, so the master view must be a SearchResultView. On each
 * selection change, the listener enables copy only when at least one result is selected and the
 * current object type is not one of the excluded types.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchResultView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CopyQueryCmdHeader extends CmdHeader {

    /**
     * A single listener instance is kept, so cleanup can remove the same object that was added.
     */
    private ResultSelectionListener resultSelectionListener;

    public CopyQueryCmdHeader() {
        resultSelectionListener = new ResultSelectionListener();
    }

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // Starts disabled until a selection event arrives.
        setEnabled(false);
        ((SearchResultView) getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
    }

    /**
     * Removes the listener registered in setMasterCATlet, so the view stops calling back into this
     * header.
     */
    public void cleanup() {
        ((SearchResultView) getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
        super.cleanup();
    }

    protected class ResultSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Rereads the selection from the view rather than from the event, so each change
            // reflects the view's current state.
            int[] selectionIndices = ((SearchResultView) getMasterCATlet().getView()).getSelectedResults();
            // With an empty selection the type check is skipped and copy is disabled.
            if (selectionIndices.length > 0) {
                //Copy is disabled for these result types
                if (
                        ("ENOVIA_V509VPMClash".equals(((SearchResultView) getMasterCATlet().getView()).getCurObject())) ||
                                ("ENOVIA_VPMProductSpecification".equals(((SearchResultView) getMasterCATlet().getView()).getCurObject())) ||
                                ("ENOVIA_CFHANDLER".equals(((SearchResultView) getMasterCATlet().getView()).getCurObject())) ||
                                ("ENOVIA_PROGRAM".equals(((SearchResultView) getMasterCATlet().getView()).getCurObject())) ||
                                ("ENOVIA_VPMAlternateRelation".equals(((SearchResultView) getMasterCATlet().getView()).getCurObject())) ||
                                ("ENOVIA_CATEGORYSPEC".equals(((SearchResultView) getMasterCATlet().getView()).getCurObject()))
                        ) {
                    // The type check compares the text of the current object type.
                    setEnabled(false);
                } else {
                    // A null current object type also lands here, because each check calls equals
                    // on the literal.
                    setEnabled(true);
                }
            } else {
                setEnabled(false);
            }
        }
    }
}
