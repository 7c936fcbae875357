/*
 * Callback a listener implements to receive each VpmDocumentEvent a source fires.
 */
package com.lanvebex.vpmoffice;

import java.util.EventListener;

public interface VpmDocumentListener extends EventListener
{
	public void ActionDocument( VpmDocumentEvent evt );
}
