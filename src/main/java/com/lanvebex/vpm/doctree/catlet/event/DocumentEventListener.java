/*
 * A single callback through which listeners receive DocumentEvent notifications.
 */
package com.lanvebex.vpm.doctree.catlet.event;

import java.util.EventListener;

public interface DocumentEventListener extends EventListener
{
	public void documentPerformed(DocumentEvent event);
}
