/*
 * Receives the selected, unselected and opened notifications, each carried by a CDMDocumentEvent.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface CDMDocumentListener extends EventListener 
{

    public void cdmDocumentSelected(CDMDocumentEvent event);

    public void cdmDocumentUnselected(CDMDocumentEvent event);

    public void cdmDocumentOpened(CDMDocumentEvent event);

  }
