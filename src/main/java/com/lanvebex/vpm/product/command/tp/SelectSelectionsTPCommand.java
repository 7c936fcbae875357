/*
 * Passes the directly selected cells, not their collected descendants, to selectTechPacks.
 */
package com.lanvebex.vpm.product.command.tp;

public class SelectSelectionsTPCommand extends TPCommand {

    /**
     * Perform command part.
     */
    protected void performCommand() {
        myView.selectTechPacks(selections);
    }
}
