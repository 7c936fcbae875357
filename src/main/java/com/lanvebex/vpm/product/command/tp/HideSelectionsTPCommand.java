/*
 * Drops only the directly selected cells, not the expanded table TPCommand also builds.
 */
package com.lanvebex.vpm.product.command.tp;

public class HideSelectionsTPCommand extends TPCommand {

    /**
     * Perform command part.
     */
    protected void performCommand() {
        myView.dropTechPacks(selections);
    }
}
