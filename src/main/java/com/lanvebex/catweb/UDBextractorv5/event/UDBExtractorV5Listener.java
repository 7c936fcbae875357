/*
 * Contract for objects notified of UDB extractor events such as CLOSE_EVENT.
 */
package com.lanvebex.catweb.UDBextractorv5.event;

import java.util.EventListener;

/**
 * Event Listener for UDBEXTRACOTR Catlet.
 */
public interface UDBExtractorV5Listener extends EventListener {

	public void processUDBExtractorV5(UDBExtractorV5Event udbextractorv5Event);
}
