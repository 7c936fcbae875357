/*
 * Receives the integer result of an export through an ExportResultEvent.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface ExportResultEventListener extends EventListener {
  void setExportResult(ExportResultEvent event);
}
