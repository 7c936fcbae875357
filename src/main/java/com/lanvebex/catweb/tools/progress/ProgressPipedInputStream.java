package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.io.CWPipedInputStream;

import java.io.IOException;

/**
 * Piped input that counts bytes read into a ProgressStatus and can first replay bytes pushed back
 * with setRemainingBytes.
 */
public class ProgressPipedInputStream extends CWPipedInputStream  {
    private ProgressStatus progressStatus;
    /**
     * Control byte values read by forceRead; any other byte there is an error.
     */
    public static int END_READ = 254;
    public static int READ = 255;
    private byte[] remainingBytes = null;
    private int remainingIndex;

    public ProgressPipedInputStream(ProgressStatus progressStatus) {
	super();
	this.progressStatus = progressStatus;
    }

    public ProgressPipedInputStream(ProgressStatus progressStatus, ProgressPipedOutputStream src)
                           throws IOException {
	super(src);
	this.progressStatus = progressStatus;
    }

    public void close() throws IOException {
		super.close();
		// Closing marks the progress as completed.
		progressStatus.completed();
    }

    public void cleanup() {
	progressStatus = null;
	remainingBytes = null;
	super.dispose();
    }

    public void connect(ProgressPipedOutputStream src) throws IOException {
	super.connect(src);
    }

    /**
     * Pushed-back bytes are returned first and are not counted again as read progress.
     */
    public synchronized int read() throws IOException {
	if (remainingBytes!=null) {
	    int remaining = remainingBytes.length-remainingIndex;
            // The mask gives 0 to 255, so a stored byte never looks like end of stream.
            int b0 = (int)remainingBytes[remainingIndex] & 0xff;
	    if (remaining>1) remainingIndex++;
	    else remainingBytes=null;

            return b0;
	}

	int returnedByte = super.read();
	if (returnedByte >= 0) progressStatus.addAmountOfReadBytes(1L);
        return returnedByte;
    }

    // Reads a control byte; only READ and END_READ are accepted
    public synchronized int forceRead() throws IOException
    {
        int n;


	// While bytes are pushed back they are returned as plain data, without the control byte check.
	if (remainingBytes!=null)
	    return read();

        n = super.read();

	// Only READ markers count toward forced progress; END_READ does not.
	if (n==READ)
	    progressStatus.addAmountOfForcedReadBytes(1L);

	if ((n!=READ) && (n!=END_READ))
	    throw new IOException();
	return n;
    }

    public synchronized int read(byte[] b, int off, int len) throws IOException {
	int returnedByte;

	if (remainingBytes!=null) {
	    int remaining = remainingBytes.length-remainingIndex;
	    // A single call never mixes pushed-back bytes with pipe bytes; it may return fewer than
	    // len.
	    if (remaining>len) {
		System.arraycopy(remainingBytes, remainingIndex, b, off, len);
		remainingIndex+=len;
		return len;
	    }
	    else {
		System.arraycopy(remainingBytes, remainingIndex, b, off, remaining);
		remainingBytes=null;
		return remaining;
	    }
	}

	returnedByte = super.read(b, off, len);
	if (returnedByte > 0) progressStatus.addAmountOfReadBytes(returnedByte);
	return returnedByte;
    }

    public synchronized int available() throws IOException {
	int temp=super.available();

	if (remainingBytes!=null)
	    return remainingBytes.length-remainingIndex+temp;
	else
	    return temp;
    }

    public synchronized long getTotalAmountOfBytes() throws IOException {
	return progressStatus.getTotalAmountOfBytes();
    }

    public void setRemainingBytes(byte[] rb) {
	// An empty array is stored as null, so read never indexes an empty buffer.
	if (rb!=null && rb.length==0) remainingBytes=null;
	else remainingBytes=rb;
	remainingIndex=0;
    }

    public void error(String msg) {
	progressStatus.error(this, msg);
    }

    public void fireRefreshEvent(Object src, boolean sendToPeers) {
	progressStatus.fireRefreshEvent(src, sendToPeers);
    }

    public void fireRefreshEventAndWait(Object src) {
	progressStatus.fireRefreshEventAndWait(src);
    }


    public void fireReframeEvent(Object src) {
	progressStatus.fireReframeEvent(src);
    }

    public void fireRefreshAndReframeEvent(Object src) {
	progressStatus.fireRefreshAndReframeEvent(src);
    }
}
