/*
 * A zoom-out command whose start does nothing; everything else comes from ZoomCommand.
 */
package com.lanvebex.catweb.product.catlet.command;

public class ZoomOutCommand extends ZoomCommand{
    public ZoomOutCommand () {
		super();
	}
	
	public void start() {}
	
}
