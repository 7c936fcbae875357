package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Standalone command, not a TPCommand: it selects the instances referenced by the chosen
 * Technological Packages instead of acting on the packages themselves.
 */
public class FindTPIIsCommand extends Command {

    /**
     * Never filled by this class; kept alongside the fields of TPCommand.
     */
    protected CellTable        extendSelections = new CellTable(0);

    protected CellTree[]       selections       = null;

    protected instanceClassView   myView           = null;

    protected ItemInstanceModel myModel          = null;

    /**
     * Constructor
     */
    public FindTPIIsCommand() {}

    /**
     * Selects the instances referenced by the selected Technological Packages and fires a
     * <code>CommandEvent</code> when finished.
     */
    public void start() {
        CommonSupport.showWaitingCursor();
        this.myModel = ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel();
        this.myView = (instanceClassView) ((VpmApplicationCATlet) this.getMasterCATlet()).getSubView(instanceClassView.class);
        this.selections = ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel()
                .getCurrentSelection();

        //Unselect all the selection
        this.myView.unselectSelection();
        // selections may be null here, as the null test in the loop below also allows, so a null
        // current selection is reported as zero.
        System.out.println("Number of selections for find iis is " + (this.selections == null ? 0 : this.selections.length));
        int nbInstancesToSelect = 0;
        int nbInstancesSelected = 0;
        // Each selected Technological Package adds its referenced logical paths; the two counters
        // keep how many were asked for and how many the view reports as actually selected.
        for (int i = 0; ((this.selections != null) && (i < this.selections.length)); i++) {
            
            // Get instances referenced by the Technological Package
            XNode[] values = ItemInstanceModel.getTechPackLogicalPaths(selections[i]);
            if (values != null) {
                nbInstancesToSelect += values.length;
                System.out.println("Number of logical paths to select is " + values.length);
                // select returns the number it managed to select, which can be lower than
                // values.length when paths are absent from the view.
                nbInstancesSelected += this.myView.select(values);
            }
        }
        // Display a message if no IIs in the Technological Packages or are not in the current selection.
        if (nbInstancesToSelect == 0) {
            new WarningMessage(VpmLanguage.VPMProductEditorRB.getString("NoIIsForTechPack"), CommonSupport
                    .getMainFrame());
        } else if (nbInstancesSelected == 0) {
            new WarningMessage(VpmLanguage
                    .VPMProductEditorRB.getString("NoIIsForTechPackSelected"), CommonSupport.getMainFrame());
        }
        // The cursor is restored and the event fired on every normal return, warning or not.
        CommonSupport.hideWaitingCursor();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {}

    public void initialize() {}

    public void cleanup() {}
}
