/*
 * Selects every node the view finds with type 13 and the pattern "*", calling findIn again from
 * each position it returns until it reports -1. It then selects the find-all result table and
 * scrolls to the last selected node.
 */
package com.lanvebex.vpm.product.command.tp;

import java.util.Vector;

public class SelectAllTPCommand extends TPCommand {
    
    /**
     * Perform command part.
     */
    protected void performCommand() {
        
        boolean resultIsEmpty = false;
        int startPos = 0;
        Vector searchNameSequence = null;
        int findTargetMode = 0;
        int flagCaseTolerant = 0;
        
        // Clean Table
        this.myView.clearFindAllResultTable();
        this.myView.unselectSelection();
        do {
            // Search the Tech Packs names contain the "*" (means all) string
            startPos = this.myView.findIn(searchNameSequence, "*", startPos, 13,
                    "", "", (short) findTargetMode, true, false, true, 
                    (this.myView.getTypeView() == 1 || 
                    		this.myView.getTypeView() == 2));
            
            // A return of -1 means no further match and ends the loop; any other value becomes the
            // start position of the next findIn call.
            if (startPos == -1) {
                resultIsEmpty = true;
                startPos = 0;
            } else {
                resultIsEmpty = false;
            }
        } while (!resultIsEmpty);
        
        this.myView.selectFindAllResultTable(true);
        this.myView.scrollToLastSelectedNode();
    }
}
