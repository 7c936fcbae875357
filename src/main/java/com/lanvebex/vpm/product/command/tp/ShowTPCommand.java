/*
 * Flags each selected CellTreeNode with setActionOn(true), collects those cells and asks the item
 * instance model to expand them, printing the count and the boolean result.
 */
package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;

import java.util.Vector;

public class ShowTPCommand extends TPCommand {

    /**
     * Perform command part.
     */
    protected void performCommand() {
        // Sized for the whole selection, but other cell types are skipped, so the vector may end
        // up smaller.
        Vector expandedTechPacks = new Vector(this.selections.length);
        for (int i = 0; i < this.selections.length; i++) {
            if (this.selections[i] instanceof CellTreeNode) {
                this.selections[i].setActionOn(true);
                expandedTechPacks.addElement(this.selections[i]);
            }
        }
        System.out.println("Number of selections is " + expandedTechPacks.size());
        boolean ctRes = this.myModel.expandTechPacks(expandedTechPacks);
        System.out.println("Result of ShowTPCommand is " + ctRes);
    }
}
