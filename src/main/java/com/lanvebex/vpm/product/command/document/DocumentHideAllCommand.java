package com.lanvebex.vpm.product.command.document;

/**
 * Works on extendSelections, so it acts on the selected nodes and their kept descendants.
 */
public class DocumentHideAllCommand extends DocumentCommand {
    // supprime les liens documentaires sur les objets s?lectionn?s et leurs enfants
    protected void performCommand() {
        // Duplicates can appear when selected nodes overlap.
        myView.dropFolderAndDocument(extendSelections.buildArray());
    }
    
}
