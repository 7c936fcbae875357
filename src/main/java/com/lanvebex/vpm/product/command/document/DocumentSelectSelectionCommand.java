package com.lanvebex.vpm.product.command.document;

/**
 * Acts only on the nodes that were selected, not on their descendants.
 */
public class DocumentSelectSelectionCommand extends DocumentCommand {
    // recherche les noeuds associ?s au nos s?lectionn?s
     protected void performCommand() { 
         myView.selectFolderAndDocument(selections);
    }
}
