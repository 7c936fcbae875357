/*
 * A zoom-in command whose start does nothing; everything else comes from ZoomCommand.
 */
package com.lanvebex.catweb.product.catlet.command;

public class ZoomInCommand extends ZoomCommand{
    public ZoomInCommand () {
		super();
	}
	
	public void start() {}
	
}
