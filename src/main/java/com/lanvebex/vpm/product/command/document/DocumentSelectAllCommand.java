/*
 * Selects every node found by the instance view's find-all search: after clearing earlier results
 * and the current selection, findIn is called with the "*" pattern, each returned index becoming
 * the next start, until it returns -1; the collected result table is then selected and the view
 * scrolled to its last node.
 */
package com.lanvebex.vpm.product.command.document;

import java.util.Vector;

public class DocumentSelectAllCommand extends DocumentCommand {
    protected void performCommand() {
        int foundIndex = 0;
        Vector selectedNodes = null;

        int nodeMask = 0;
        int globalSearchOpt = 0;
        boolean mustExpand = true;
        boolean startFromRoot = false;
        boolean createResultTable = true;

        myView.clearFindAllResultTable();
        myView.unselectSelection();

        // recherche r?p?t?e jusqu'? ce que plus aucun noeud ne soit trouv?
        do {
            foundIndex = myView.findIn(selectedNodes,
                    "*",
                    foundIndex,
                    globalSearchOpt | 0x7,
                    "",
                    "",
                    (short)nodeMask,
                    mustExpand,
                    startFromRoot,
                    createResultTable,
                    (myView.getTypeView() == 1) || (myView.getTypeView() == 2));

            // The loop's only exit, so it relies on findIn eventually returning -1.
            if (foundIndex == -1) {
                foundIndex = 0;
                break;
            }
        }
        while (true);

        myView.selectFindAllResultTable(true);
        myView.scrollToLastSelectedNode();
    }
}
