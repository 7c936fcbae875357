/*
 * Takes a file sent for this button: the client name is kept as the source, the content is copied
 * to the target stream when one is set, and the upload notification is then queued in the event
 * list.
 */
package com.lanvebex.catjdialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A button by which the user sends a file. The file content is copied to the target stream, its
 * client-side name is kept as the source, then the upload notification is sent.
 */
public class CATUploadButton extends CATButton {

    private static CATNotification _upload= new CATNotification("Upload");

    private OutputStream _target;
    private String _source;

    public CATUploadButton(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public CATNotification getUploadNotification() {
        return _upload;
    }

    public void setTargetStream(OutputStream iTarget) {
        _target= iTarget;
    }

    public OutputStream getTargetStream() {
        return _target;
    }

    /** The name of the last file sent, as the client named it. */
    public String getSource() {
        return _source;
    }

    /** A file arrived from the client. */
    public void _internalUpload(CATNotificationList iEvents, String iSource, InputStream iData) throws IOException {
        // The source is recorded first, so it changes even when there is no target or the copy
        // fails; an IOException leaves no notification queued.
        _source= iSource;
        if (_target!= null) {
            byte[] buffer= new byte[8192];
            // Reads until read returns -1 at end of stream; neither stream is closed here, and the
            // target is flushed once after the copy.
            for (int n; (n= iData.read(buffer))> 0; )
                _target.write(buffer, 0, n);
            _target.flush();
        }
        iEvents.add(this, getUploadNotification());
    }

}
