package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.ExportToFile;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

/**
 * <b> Role :</b>The ExportToFileCmd class is responsible to start the
 * ExportToFile dialog.
 */

public class ExportToFileCmd extends Command {

    public ExportToFileCmd() {
    }

    /**
     * Sets the ICATlet that instantiates the CMD.
     * 
     * @param catlet
     *            The associated CATlet.
     */
    @Override
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
    }

    public void initialize() {
    }

    /**
     * Starts the ExportToFile Dialog Box. First gets the view to pass it in the
     * constructor the parent frame. Then gets the model to obtain the
     * selected objects. Finally it sends the first selected object and the
     * model's data vector to the ExportToFile Dialog.
     */
    public void start() {

        // Gets the view and model as well as the compound object of type
        // CompoundQueryObject
        final SearchResultView view = (SearchResultView) getMasterCATlet()
                .getView();
        // The cast goes through Object because the CATlet returns its model under a type that
        // cannot be cast directly to VPMQueryModel.
        final VPMQueryModel model = (VPMQueryModel) (Object) getMasterCATlet()
                .getModel();

        // At least one object must be selected; with an empty selection itemList[0] throws before
        // the dialog is created.
        final Object[] itemList = model.getSelectedObjects();
        // Only the first selected object is passed to the dialog; any further selection is
        // ignored.
        final ExportToFile dlg = new ExportToFile(view.getGUI(), (CompoundQueryObject) itemList[0],
                model.getXDataVector());
        dlg.setCATlet((SearchResultCATlet) getMasterCATlet());

        // notify that the command is finished
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }// end start

    public void stop() {
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }
}
