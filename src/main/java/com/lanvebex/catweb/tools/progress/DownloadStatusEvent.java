package com.lanvebex.catweb.tools.progress;

import java.util.EventObject;

/**
 * Carries the outcome of a download; the id is DOWNLOAD_SUCCEEDED or DOWNLOAD_FAILED.
 */
public class DownloadStatusEvent extends EventObject {
    public static final int DOWNLOAD_SUCCEEDED = 0;
    public static final int DOWNLOAD_FAILED = 1;
    private int type;

    public DownloadStatusEvent(Object source, int eventType) {
        super(source);
	type = eventType;
    }

    public int getID() {
        return type;
    }

}
