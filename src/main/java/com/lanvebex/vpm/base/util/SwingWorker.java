/*
 * Starts the worker at the end of its own constructor, before a subclass's field initializers and
 * constructor body run, so construct() must not depend on them.
 */
package com.lanvebex.vpm.base.util;

/**
 * Worker whose named thread starts as soon as it is constructed: construct() runs in
 * it, then finished() in the event dispatch thread; get() waits for the value.
 */
public abstract class SwingWorker extends NewSwingWorker
{
	public SwingWorker(String name)
	{
		super(name);
		startWorker();
	}
}
