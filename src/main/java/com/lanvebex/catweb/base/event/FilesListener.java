/*
 * Listener contract with three callbacks, for files being selected, unselected or opened, each
 * taking a FilesEvent.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface FilesListener extends EventListener {
	
	public void filesSelected(FilesEvent evt);
	public void filesUnselected(FilesEvent evt);
	public void filesOpened(FilesEvent evt);
}
