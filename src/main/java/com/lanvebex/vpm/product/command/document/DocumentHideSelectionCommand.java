package com.lanvebex.vpm.product.command.document;

/**
 * Acts only on the nodes that were selected, not on their descendants.
 */
public class DocumentHideSelectionCommand extends DocumentCommand {
    //supprime les liens docuemntaires sur les objets s?lectionn?s
    protected void performCommand() {
        myView.dropFolderAndDocument(selections);
    }
}
