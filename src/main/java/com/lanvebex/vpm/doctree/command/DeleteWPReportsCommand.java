/*
 * Drives a confirm-then-delete flow for WP reports. The constructor binds the command to the
 * active CATlet and makes one model slot and one view slot; initialize fills them; start reads the
 * selection and origin, asks through confirmDelete, and hands the deletion to the document model.
 * The other lifecycle methods only write trace lines.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;

import javax.swing.JOptionPane;

/**
 * Deletes the selected WP reports of the document model's origin once the user confirms.
 */
public class DeleteWPReportsCommand extends Command {

    /**
     * Trace lines go to the "WPReports" channel, the same one the bean info class writes to.
     */
    private ENOVTrace m_trace = ENOVTrace.getInstance("WPReports");
    //---------------------------------------------------------------------------//
    // constructor
    //---------------------------------------------------------------------------//
    public DeleteWPReportsCommand() {
        m_trace.println("DeleteWPReportsCommand::DeleteWPReportsCommand()");
        // The master CATlet is the active one when the command is built; initialize only fills the
        // model and view if it is a DocCATlet.
        setMasterCATlet(ApplicationController.getInstance().getActiveCATlet());
        views = new ViewInterface[1];
        models = new Model[1];
    }

    //---------------------------------------------------------------------------//
    // cleanup
    //---------------------------------------------------------------------------//
    public void cleanup() {
        m_trace.println("DeleteWPReportsCommand::cleanup()");
    }

    //---------------------------------------------------------------------------//
    // initialize
    //---------------------------------------------------------------------------//
    public void initialize() {
        m_trace.println("DeleteWPReportsCommand::initialize()");
        // When the master is not a DocCATlet, both slots stay null, and the cast in start then has
        // no model to work on.
        if (getMasterCATlet() instanceof DocCATlet) {
            models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
            views[0] = (getMasterCATlet()).getView();
        }
    }

    //---------------------------------------------------------------------------//
    // start
    //---------------------------------------------------------------------------//
    public void start() {
        m_trace.println("DeleteWPReportsCommand::start()");
        // Assumes initialize filled the model; with an empty selection no dialog is shown, but the
        // completion event still fires.
        DocTreeNode [] selectedNodes = ((DocumentModel) models[0]).getSelectedNodes2();
        // The origin is read before the dialog, so the deletion uses the origin that was current
        // when the command started, not when the user answered.
        XNode ppOrigin = ((DocumentModel) models[0]).getOrigin();

        // The whole selection array goes to the model in one call with the origin. With three
        // nodes selected and OK pressed, one deleteWPReports call gets all three.
        if ((selectedNodes.length > 0) && confirmDelete()) {
            ((DocumentModel) models[0]).deleteWPReports(ppOrigin,selectedNodes);
        }
        // The UNSELECTED event fires whatever happened: deleted, cancelled or nothing selected.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    //---------------------------------------------------------------------------//
    // confirmDelete
    //---------------------------------------------------------------------------//
    public boolean confirmDelete(){
        m_trace.println("WPReportView::promptConfirmNoQueries()");
        // The order of these labels fixes the meaning of the return code. Index 0 is OK and index
        // 1 is Cancel, so swapping them would make Cancel delete.
        String [] theLabels = {VpmLanguage.VPMInstanceEditorRB.getString("str_OK"),
                               BaseLanguage.getWidgetsString("Button_Cancel")};

        // The dialog text and title come from the product editor bundle, while the OK label comes
        // from the instance editor bundle.
        int returnCode = CATJOvalButtonPane.createCATJOvalButtonPanel(CommonSupport.getMainFrame(),
                                                                      theLabels,
                                                                      JOptionPane.YES_NO_OPTION,
                                                                      JOptionPane.WARNING_MESSAGE,
                                                                      -1,
                                                                      VpmLanguage.VPMProductEditorRB.getString("wpreport.delete.dialog.text"),
                                                                      VpmLanguage.VPMProductEditorRB.getString("wpreport.delete.dialog.title"),
                                                                      null);
        // Zero is the first label, OK; Cancel or closing the dialog returns false.
        return (returnCode == 0);
    }

    //---------------------------------------------------------------------------//
    // stop
    //---------------------------------------------------------------------------//
    public void stop() {
        // There is nothing to stop, because start does all its work at once and keeps no state.
        m_trace.println("DeleteWPReportsCommand::stop()");
    }
}
