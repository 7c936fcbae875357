package com.lanvebex.catweb.raster;

import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;

/**
 * Fires a reframe before each refresh so the view is framed on the data read so far.
 */
public class RasterUploaderThread extends VirtualUploaderThread  {


    /**
     * Called for each refreshing-reframing cycle. Some jobs can be done
     * between refreshes and reframings.
     */
    public void processRead() {
        // Waits for the refresh to finish before the next read cycle.
        inputStream.fireReframeEvent(this);
        inputStream.fireRefreshEventAndWait(this);
    }

    /**
     * Called when all data have been read
     */
    public void processEndRead() {
        // The final refresh does not wait; the stream is closed right after it.
        inputStream.fireReframeEvent(this);
        inputStream.fireRefreshEvent(this, true);
        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
