/*
 * Reframes and refreshes the view as raster data is read, and once reading ends does a last
 * reframe and refresh, then closes the input stream.
 */
package com.lanvebex.catweb.raster;

import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;

public class RasterUploaderThread extends VirtualUploaderThread
{
    public void processRead()
    {
        inputStream.fireReframeEvent(this);
        inputStream.fireRefreshEventAndWait(this);
    }

    public void processEndRead()
    {
        inputStream.fireReframeEvent(this);
        inputStream.fireRefreshEvent(this, true);

        // A failed close is only printed, so the end step still completes.
        try{
            inputStream.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
