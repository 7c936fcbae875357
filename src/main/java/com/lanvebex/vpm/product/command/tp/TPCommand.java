package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Base for Technological Package commands: collects the selection, extends it to subcomponents,
 * then calls performCommand.
 */
public abstract class TPCommand extends Command {

    /**
     * Emptied by start and filled by buildSelecions on every start, so a reused instance keeps no
     * earlier entries.
     */
    protected CellTable      extendSelections = new CellTable(0);

    protected CellTree[]     selections       = null;

    protected instanceClassView myView        = null;
    
    protected ItemInstanceModel myModel       = null;

    /**
     * Constructor
     */
    public TPCommand() {}

    /**
     * Collects the current selection, runs the command part and fires a <code>CommandEvent</code> when
     * finished.
     */
    public void start() {
        CommonSupport.showWaitingCursor();
        this.myModel = ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel();
        this.myView = ((instanceClassView) ((VpmApplicationCATlet) this.getMasterCATlet()).getSubView(instanceClassView.class));
        this.selections = ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
        // Must run before performCommand, since subclasses may read extendSelections.
        this.extendSelections = new CellTable(0);
        buildSelecions(this.selections);
        performCommand();
        CommonSupport.hideWaitingCursor();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Perform command part.
     */
    protected abstract void performCommand();

    /**
     * Build the selections including all components under the ones selected.
     * 
     * @param selections
     *            the selections in PPR.
     */
    private final void buildSelecions(CellTree[] selections) {
        // selections must be non-null here, or this throws.
        for (int i = 0; i < selections.length; i++) {
            buildXNodeChild(selections[i]);
        }
    }

    /**
     * Build the selections including all components under the ones selected.
     * 
     * @param rootCell
     *            the root cellTable
     */
    private final void buildXNodeChild(CellTree rootCell) {
        // Each visited cell is added before its children, so parents come first in the table.
        this.extendSelections.addElement(rootCell);
        int lastIndex = rootCell.getNumberOfChildren(false);
        for (int i = 0; i < lastIndex; i++) {
            CellTree chCell = rootCell.getChildren(i);
            // Children of types 6, 7, 11 and 13 are not collected
            if (chCell.getType() != 6 &&
                    chCell.getType() != 7 &&
                    chCell.getType() != 11 &&
                    chCell.getType() != 13) {
                int nbChildren = chCell.getNumberOfChildren(false);
                // Cells with children recurse, which adds them through the first line; leaves are
                // added directly. Each kept cell is added exactly once.
                if (nbChildren > 0) {
                    buildXNodeChild(chCell);
                } else {
                    this.extendSelections.addElement(chCell);
                }
            }
        }
    }

    public void stop() {}

    public void initialize() {}

    public void cleanup() {}
}
