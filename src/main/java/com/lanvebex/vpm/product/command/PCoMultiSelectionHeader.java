package com.lanvebex.vpm.product.command;

/**
 * Selection header valid when at least one product component is selected.
 */
public class PCoMultiSelectionHeader extends SelectionPCoHeader {
public PCoMultiSelectionHeader() {
	super();
}

/**
 * Called to confirm the PCo selection is valid for this command.
 *
 * @param nbSelectedItem number of PCo selected.
 */
protected boolean isValidForNSelections(int nbSelectedItem) {
	// Valid for one or more selected components; zero disables it.
	return (nbSelectedItem >= 1) ? true : false;
}
}
