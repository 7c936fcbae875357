/*
 * Drops the expanded selection TPCommand built: the selected cells plus their collected
 * descendants.
 */
package com.lanvebex.vpm.product.command.tp;

public class HideAllTPCommand extends TPCommand {

    /**
     * Perform command part.
     */
    protected void performCommand() {
        myView.dropTechPacks(extendSelections.buildArray());
    }
}
