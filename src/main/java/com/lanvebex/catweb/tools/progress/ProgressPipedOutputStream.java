package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.io.CWPipedOutputStream;

import java.io.IOException;

/**
 * Writing end of a pipe whose lifecycle and status setters all report to one ProgressStatus.
 * Closing the stream counts as one of the two completions that ProgressStatus waits for before
 * ending the views.
 */
public class ProgressPipedOutputStream extends CWPipedOutputStream
{
    private ProgressStatus progressStatus;

    /**
     * Constructor without a connected input stream. It is necessary to call 
     * the {@link #connect} method afterwards.
     * 
     * @param _progressStatus	The {@link ProgressStatus} associated.
     */
    public ProgressPipedOutputStream(ProgressStatus _progressStatus)
    {
    	progressStatus = _progressStatus;
    }

    /**
     * Construct a new piped output stream working with 
     * a piped input stream connected to the piped output stream.
     * 
     * @param _progressStatus	The {@link ProgressStatus} associated.
     * @param _pipedInputStream	The piped input stream.
     */
    public ProgressPipedOutputStream(ProgressStatus _progressStatus,
    								 ProgressPipedInputStream _pipedInputStream)
    								 throws IOException
    {
		super(_pipedInputStream);
		progressStatus = _progressStatus;
    }

    public void close() throws IOException
	{
	    super.close();
	    // The pipe is closed first, so the completion count rises only after the last bytes have
	    // been handed to the reader.
	    progressStatus.completed();
	}
    
    /**
     * Connect the piped output stream with this piped input stream.
     * Both parts can be used.
     * 
     * @param _pipedInputStream	The piped input stream.
     */
    public void connect(ProgressPipedInputStream _pipedInputStream) throws IOException
    {
    	super.connect(_pipedInputStream);
    }

    // Flush
    /**
     * Flush the output buffer.
     */
	@Override
    public synchronized void flush() throws IOException
    {
	super.flush();
    }

    // Write
    /**
     * Write a single byte value on the stream.
     */
	@Override
    public void write (final int _b) throws IOException
    {
    	super.write(_b);
    }
    
    /**
     * Write some bytes in the stream.
     * 
     * @param _b the written byte buffer
     * @param _off	the offset for the buffer
     * @param _len	the number of bytes to be written
     */
	@Override
    public void write(final byte[] _b, final int _off, final int _len) throws IOException
    {
	super.write(_b, _off, _len);
    }

    /**
     * Writes the READ marker and flushes it at once, so the reader sees the marker even when
     * nothing else is buffered.
     */
    public void forceWrite() throws IOException
    {
	super.write(ProgressPipedInputStream.READ);
	super.flush();
    }
    
    /**
     * Writes the END_READ marker and flushes it, so the reader can stop without waiting for more
     * data.
     */
    public void forceEnd() throws IOException
    {
	super.write(ProgressPipedInputStream.END_READ);
	super.flush();
    }
    
    /**
     * Set the total amount of bytes to write.
     * @param _totalAmountOfBytes Total amount of bytes to write
     */
    public void setTotalAmountOfBytes(final long _totalAmountOfBytes)
    {
    	progressStatus.setTotalAmountOfBytes(_totalAmountOfBytes);
    }
    
    /**
     * Reset the progress bar and set the total amount of bytes to write.
     * @param _totalAmountOfBytes Total amount of bytes to write
     */
    public void setTotalAmountOfBytesAndReset(final long _totalAmountOfBytes)
    {
    	progressStatus.setTotalAmountOfBytesAndReset(_totalAmountOfBytes);
    }
    
    /**
     * Set a special message to the views.
     * @param _message	The message
     */
    public void setMessage(String _message)
    {
    	progressStatus.setMessage(_message);
    }

    /**
     * Set a text source to the views.
     * @param _source	The text source
     */
    public void setSource(String _source)
    {
    	progressStatus.setSource(_source);
    }
    
    /**
     * Set a text destination to the views.
     * @param _destination	The text destination
     */
    public void setDestination(String _destination)
    {
    	progressStatus.setDestination(_destination);
    }
    
    /**
     * Call the ProgressViews to show an error occurred and stop all 
     * communication.
     * @param _message	The error message
     */
    public void error(String _message)
    {
    	// Passes this stream as the origin, so the error stops the uploader and leaves the
    	// downloader that owns this stream alone.
    	progressStatus.error(this,_message);
    }
    
    /**
     * Set the <i>stop</i> flag for the progress bar.
     * @param _activeStop	true to activate the stop operation and false otherwise.
     */
    public void setStop(boolean _activeStop)
    {
    	// Only forwarded to the views; the pipe itself keeps working.
    	progressStatus.setStop(_activeStop);
    }
}
