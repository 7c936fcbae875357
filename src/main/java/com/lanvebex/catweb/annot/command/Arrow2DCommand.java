/*
 * Declares an empty arrow command class with no fields or methods.
 */
package com.lanvebex.catweb.annot.command;

	public class Arrow2DCommand {
	}
