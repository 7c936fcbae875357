/*
 * Wraps an exception as a VariantException and adds a flag, read through stopCommand(), that tells
 * whether the command should stop.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.enovia.variant.base.object.VariantException;

public class VariantCommandException extends VariantException {

	protected boolean stopCommand = false;

	public boolean stopCommand() {
		return stopCommand;
	}

	public VariantCommandException( Exception ex, boolean stopCommand) {
		super( ex);
		this.stopCommand = stopCommand;
	}

	public VariantCommandException( VariantException ex, boolean stopCommand) {
		super( ex);
		this.stopCommand = stopCommand;
	}
}
