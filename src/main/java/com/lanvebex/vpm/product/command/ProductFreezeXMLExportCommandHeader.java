package com.lanvebex.vpm.product.command;

/**
 * This is the class responsible for controlling the menu activation/deactivation
 * of the Product Freeze XML export command.
 */
public class ProductFreezeXMLExportCommandHeader extends AbstractProductFreezeTestCommandHeader {
	/**
	 * The constructor.
	 * Marks the header as not valid.
	 */
	public ProductFreezeXMLExportCommandHeader() {
		// A new header starts invalid; whatever makes it valid lies with its base class.
		setValid(false);
	}
}
