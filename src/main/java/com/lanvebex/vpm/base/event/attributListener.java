/*
 * Callback that receives each attributEvent fired by an attribute field.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

/**
 * Listener of the attribute fields.
 */
public interface attributListener extends EventListener {
	public void attributPerformed(attributEvent e);
}
