package com.lanvebex.catweb.tools.progress;

import java.util.EventListener;

/**
 * Receives one callback per finished download, chosen by the event id.
 */
public interface DownloadStatusListener extends EventListener {
    public void downloadSucceeded(DownloadStatusEvent downloadStatusEvent);
    public void downloadFailed(DownloadStatusEvent downloadStatusEvent);
}
