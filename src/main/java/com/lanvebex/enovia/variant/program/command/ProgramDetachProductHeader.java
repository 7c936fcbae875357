/*
 * Command header for detaching products that does not allow multiple selection.
 */
package com.lanvebex.enovia.variant.program.command;

public class ProgramDetachProductHeader extends ProgramCommandHeader {
	protected boolean allowsMultiselection() {
		return false;
	}
}
