package com.lanvebex.vpm.product.command;

/**
 * The PosContraintCommandHeader is the command header used to open contextual editor
 * paste with the option  "Position Constraint".<br>
 *
 * @see			PasteCommandHeader
 * @see			PosContraintCommand
 */
public class PosContraintCommandHeader extends PasteCommandHeader {
	/**
     * Get the lock type for position constraint.
     * @return Int lock type used by the super class PasteCommandHeader.
     */
	public int getTypeLock() {
    	// PasteCommandHeader uses this lock type to decide enablement; position constraints use
    	// type 1.
    	return 1;
    }
	
	/**
     * Position constraint can be used only with part instances.
     * @return Boolean always true.
     */
	public boolean onlyPartInstance() {
		// Restricts the header to part instances, never products.
		return true;
	}
}
