/*
 * Receives the selected, unselected and opened notifications, each carried by a
 * DeclarativeFilesEvent.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface DeclarativeFilesListener extends EventListener 
{

    public void declarativeFilesSelected(DeclarativeFilesEvent event);

    public void declarativeFilesUnselected(DeclarativeFilesEvent event);

    public void declarativeFilesOpened(DeclarativeFilesEvent event);

  }
