package com.lanvebex.vpm.pctree.catlet.command.view;

/**
 * Used by PSView to get the data it needs, to populate the UI.
 */
interface PSViewModel {
    /**
     * Domain to preselect; may be null or empty.
     */
    String getSelectedDomain();
    String[] getDomainList();
}
