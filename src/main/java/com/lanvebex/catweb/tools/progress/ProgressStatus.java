/*
 * Tracks one transfer between an uploader thread and a downloader thread joined by a pipe, and
 * reports it to registered ProgressView objects and ProgressStatusListener objects. startProgress
 * builds a ProgressPipedInputStream and ProgressPipedOutputStream pair bound to this status, then
 * starts the downloader with the writer and the uploader with the reader. Byte counts arrive
 * through addAmountOfReadBytes, which batches them and refreshes at most every 500 ms with a
 * message holding percent, total size, smoothed speed and time left. A second completed() call
 * ends the views, and error or cancel stop the threads once per run, guarded by errorOccurred.
 */
package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.math.Smoother;

import java.text.MessageFormat;
import java.util.Vector;

/*
 * @usage
 * 
 * To start the downloading and progress status
 * 
 * new ProgressStatus(uploaderThread, downloaderThread)
 * 
 * -> to start processing, call startProgress()
 * 
 * -> the progressStatus creates the pipes and starts 
 *    all threads
 * 
 * -> ProgressPipedInputStream is given to the Uploader thread
 * 
 * -> ProgressPipedOutputStream is given to the Downloader thread
 * 
 * When completed() has been called 2 times, it tells the views to
 * stop displaying.
 * 
 * Closing the ProgressPipedOutputStream calls the completed() method.
 * 
 * One can also set the total amount of bytes in two fashions :
 * 
 * setTotalAmountOfBytes(...) is used only when the original value is x and
 * is going to become x + y
 * 
 * setTotalAmountOfBytesAndReset(...) must be called when the progression 
 * must started all over again even though the total amount of bytes to 
 * transfert may stay the same.
 * 
 */
public class ProgressStatus implements ProgressViewListener
{
    // listeners
    protected Vector listeners = new Vector();
    
    // Messages and Units
    protected String progressMessage = ToolsLanguage.getMessagesString("ProgressMessage");

    /**
     * The total size is written in bytes_Unit below 1024 bytes and otherwise in whole k_Unit
     * steps, for example 1500 bytes becomes 1 followed by k_Unit.
     */
    protected String k_Unit          = ToolsLanguage.getMessagesString("K_Unit");
    protected String bytes_Unit      = ToolsLanguage.getMessagesString("Bytes_Unit");
    
    /**
     * Speeds under 1 K per second are written in bytes_sec_Unit and faster ones in k_sec_Unit with
     * one decimal; secs_Unit ends the time-left text.
     */
    protected String k_sec_Unit      = ToolsLanguage.getMessagesString("KPerSec_Unit");
    protected String bytes_sec_Unit  = ToolsLanguage.getMessagesString("BytesPerSec_Unit");
    protected String secs_Unit       = ToolsLanguage.getMessagesString("Secs_Unit");
    
    // first amount of bytes to download
    private long totalAmountOfBytes = (long)0;
    
    // Amount of bytes received
    private long totalAmountOfReadBytes = (long)0;
    // delta of received bytes before display
    private long totalAmountOfReadBytesDelta = (long)0;
    // delta of received bytes before refresh : counter until 16384 is reached
    private long totalAmountOfReadBytesDeltaCheck = (long)0;
    
    // Percent
    private int percent = 0;
    
    // Threads
    private UploaderThread uploaderThread;    
    private DownloaderThread downloaderThread;

    // flags
    private boolean errorOccurred = false;
    /**
     * The first completed() call only sets this flag; the views are ended on the next call, so
     * both ends of the pipe must report before the display stops.
     */
    private boolean oneOutOfTwo = false;
    
    // Progres bar dialog box
    private Vector views = new Vector();
    
    // For speed computation
    private long previous_time_tag = 0;
    /**
     * Gets one speed sample in K per second at each displayed refresh; the value read back with
     * get() drives both the speed text and the time-left estimate.
     */
    private Smoother speedSmoother = new Smoother(10);
    
    /**
     * Decides whether the reframe events go out: when false, fireReframeEvent sends nothing and
     * fireRefreshAndReframeEvent sends a plain REFRESH.
     */
    private boolean autoReframe = true;
    /**
     * Size threshold in bytes: addAmountOfReadBytes does not attempt a refresh until this many
     * bytes have been counted since the last attempt, unless the total has been reached.
     */
    private final static int CHECK_SIZE = 1024*16;

    /**
     * Only stores the two threads; nothing runs until startProgress is called.
     */
    public ProgressStatus(UploaderThread _uploaderThread, DownloaderThread _downloaderThread)
    {
        uploaderThread = _uploaderThread;
        downloaderThread = _downloaderThread;
    }
    
    // cleanup
    public void cleanup()
    {
        // Drops every reference, so this must be the last call on the object: the view, listener
        // and progress methods all dereference these fields.
        listeners = null;
        
        progressMessage = null;
        k_Unit = null;
        bytes_Unit = null;
        
        k_sec_Unit = null;
        bytes_sec_Unit = null;
        secs_Unit = null;
        
        uploaderThread = null;
        downloaderThread = null;
        
        if(views != null)
        {
            views = null;
        }
        
        if(speedSmoother != null)
        {
            // The smoother is disposed before its reference is dropped, so it releases whatever it
            // holds.
            speedSmoother.dispose();
            speedSmoother = null;
        }
    }
    
    /**
     * Package-level accessors used by ProgressTasksManager to join both threads after cancelling a
     * task it replaces.
     */
    UploaderThread getUploaderThread()
    {
        return uploaderThread;
    }
    
    DownloaderThread getDownloaderThread()
    {
        return downloaderThread;
    }

    public void startProgress()
    {
        // A total of -1 means unknown: until a setter supplies a size, each refresh discards the
        // batched bytes and shows no percent or time left.
        totalAmountOfBytes = -1;
        // Starting point for the 500 ms refresh throttle and for the first speed sample.
        previous_time_tag = System.currentTimeMillis();
        
        // Start the dialog box
        for (int i=0; i<views.size(); i++)
        {
            ProgressView pv = (ProgressView)views.elementAt(i);
            pv.startProgress();
        }

        // The reader goes to the uploader and the writer to the downloader; both are bound to this
        // status, so closing the writer calls completed() and its error() reports here.
        ProgressPipedInputStream  pipe_reader = null;
        
        // Upload that is displayed
        ProgressPipedOutputStream pipe_writer = null;
        
        // Cleared so that a new run can report an error or a cancel again.
        errorOccurred = false;
        
        // If creating the pipes fails, the trace is printed and one or both threads are started
        // with a null stream.
        try
        {
            pipe_reader = new ProgressPipedInputStream(this);
            pipe_writer = new ProgressPipedOutputStream(this,pipe_reader);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        totalAmountOfReadBytes = 0;

		// start downloader thread
		downloaderThread.start(pipe_writer);
		// start uploader thread
		uploaderThread.start(pipe_reader);
    }

    /**
     * The first call returns after setting oneOutOfTwo; the second calls endProgress on every
     * view.
     */
    public synchronized void completed()
    {
        if(!oneOutOfTwo)
        {
            oneOutOfTwo = true;
            return;
        }
        
        // Call the views
        for (int i=0; i<views.size(); i++)
        {
            ProgressView pv = (ProgressView)views.elementAt(i);
            pv.endProgress();
        }
    }
    
    /**
     * A negative total becomes -1. A valid total only resets percent and keeps the bytes already
     * read, so a growing total lowers the bar correctly: with 800 of 1000 read (80%), raising the
     * total to 2000 lets the next refresh show 40% instead of being held at 80% by the
     * forward-only check.
     */
    public synchronized void setTotalAmountOfBytes(long _total)
    {
        totalAmountOfBytes = _total;
        
        if(totalAmountOfBytes < (long)0)
            totalAmountOfBytes = (long)-1;
        else
            percent           = 0;
    }

    public long getTotalAmountOfBytes()
    {
    	return totalAmountOfBytes;
    }
    
    /**
     * Unlike setTotalAmountOfBytes, this also clears the read count and both batching counters, so
     * the bar starts again from 0 even if the total is unchanged.
     */
    public synchronized void setTotalAmountOfBytesAndReset(long _total)
    {
        totalAmountOfBytes = _total;
        
        if(totalAmountOfBytes < (long)0)
            totalAmountOfBytes = (long)-1;
        else
        {
            percent                       = 0;
            totalAmountOfReadBytes        = (long)0;
            totalAmountOfReadBytesDelta   = (long)0;
            totalAmountOfReadBytesDeltaCheck = (long)0;
        }
    }
    
    /**
     * Adds bytes at once with no 16 KiB batching and no 500 ms throttle, limits the count to the
     * total, and moves the percent forward only; no message text is built here.
     */
    public void addAmountOfForcedReadBytes(long bytesCount)
    {
        totalAmountOfReadBytes += bytesCount;
        // Also counts toward the 16 KiB check, so the next batched call can reach its refresh
        // sooner.
        totalAmountOfReadBytesDeltaCheck += bytesCount;

        if(totalAmountOfReadBytes > totalAmountOfBytes)
            totalAmountOfReadBytes = totalAmountOfBytes;
        
        // Rounds to the nearest percent, for example 2 of 3 bytes gives 66.67 + 0.5, which casts
        // to 67.
        int newPercent = (int)(100.0*totalAmountOfReadBytes/totalAmountOfBytes + 0.5);
        
        if(newPercent > 100)
            newPercent = 100;

        if(totalAmountOfBytes > (long)0)
        {
            if(newPercent <= percent)
                return;
            
            percent = newPercent;
            for (int i=0; i<views.size(); i++)
            {
                ProgressView pv = (ProgressView)views.elementAt(i);
                pv.updatePercent(percent);
            }
        }
    }
    
    /**
     * Bytes gather in the delta and are not added to the read count until a refresh is shown. A
     * refresh is attempted once 16384 bytes have been counted, or earlier when delta plus read
     * bytes reaches the total, so the final chunk is not held back.
     */
    public final void addAmountOfReadBytes(long bytesCount)
    {
        totalAmountOfReadBytesDelta += bytesCount;

        // computation of the percent
        totalAmountOfReadBytesDeltaCheck += bytesCount;

        if(
            (totalAmountOfReadBytesDeltaCheck<CHECK_SIZE) && 
            ((totalAmountOfReadBytesDelta+totalAmountOfReadBytes) < totalAmountOfBytes) // 100% can be changed if the totalAmountOfBytesDelta pushes the display above 100%
        )
            return;
        
        // Keeps the remainder, for example 20000 counted leaves 3616. When the refresh was
        // triggered by reaching the total, this can drop below zero, and the next size trigger
        // then needs more bytes.
        totalAmountOfReadBytesDeltaCheck -= CHECK_SIZE;


        // The refresh may still return early if less than 500 ms has passed; the delta then stays
        // batched for a later call.
        _addAmountOfReadBytes();
    }
    
    /**
     * Turns the batched delta into the read count, percent, speed and time left, sends the
     * formatted message to every view, and then moves the percent forward when it has grown.
     */
    private void _addAmountOfReadBytes()
    {
        int newPercent = 0;
        
        
        long currentTimeStamp = System.currentTimeMillis();
        // Returning here leaves both the delta and previous_time_tag untouched, so the next
        // interval that is shown covers all the bytes since the last display.
        long deltaT = currentTimeStamp-previous_time_tag;
        
        // refresh delai in ms
        if(deltaT < 500)
            return;
        
        long totalAmountOfBytesDeltaDuringDeltaT = 0;
        
        previous_time_tag = currentTimeStamp;
        
        // With an unknown total the delta is dropped and totalAmountOfBytesDeltaDuringDeltaT stays
        // 0, so a zero speed sample is added to the smoother.
        if(totalAmountOfBytes == -1)
            totalAmountOfReadBytesDelta = 0;
        else
        {
            totalAmountOfReadBytes += totalAmountOfReadBytesDelta;
            
            totalAmountOfBytesDeltaDuringDeltaT = totalAmountOfReadBytesDelta;
            
            totalAmountOfReadBytesDelta = 0;

            if(totalAmountOfReadBytes > totalAmountOfBytes)
                totalAmountOfReadBytes = totalAmountOfBytes;

            // Same half-up rounding as the forced path, done in float, for example 1 of 3 gives
            // 33.
            newPercent = (int)(100.0f*totalAmountOfReadBytes/totalAmountOfBytes + 0.5f);
        }
        
        if(newPercent > 100)
            newPercent = 100;

        // The percent text stays empty unless the total is positive.
        String percentStr = "";
        if(totalAmountOfBytes > 0)
        {
            Integer percent = new Integer(newPercent);
            percentStr = percent.toString();
        }
        
        Object[] args = null;
        String totalAmountOfBytesStr = null;
        
        if(totalAmountOfBytes < (long)1024)
        {
            Long totalAmountOfBytesLong = new Long(totalAmountOfBytes);
            totalAmountOfBytesStr = totalAmountOfBytesLong.toString()+bytes_Unit;
        }
        else
        {
            Long totalAmountOfBytesLong = new Long(totalAmountOfBytes/(long)1024);
            totalAmountOfBytesStr = totalAmountOfBytesLong.toString()+k_Unit;
        }
        
        // speed in Kb per sec
        
        speedSmoother.add((totalAmountOfBytesDeltaDuringDeltaT/(double)deltaT)*1000.0/1024.0);
        // The sample added just above is bytes per millisecond scaled to K per second, for example
        // 51200 bytes over 500 ms gives 100.
        double speed = speedSmoother.get();
        
        StringBuffer speedString = new StringBuffer();
        // Below 1 K per second the speed is converted back to rounded bytes per second, for
        // example 0.5 gives 512.
        if(speed < 1.0)
        {
            speedString.append( (int)(speed*1024.0+0.5) );
            speedString.append( bytes_sec_Unit );
        }
        else
        {
            // Truncates to one decimal, for example 12.37 is written as 12.3.
            int si= (int)Math.floor(speed);
            int sf= (int)Math.floor((speed - Math.floor(speed)) * 10);
        
            speedString.append(si);
            speedString.append(".");
            speedString.append(sf);
            speedString.append(k_sec_Unit);
        }

        StringBuffer timeLeftString = new StringBuffer();
        
        if(totalAmountOfBytes > (long)0)
        {
            // delta will be in secs
            int delta = (int) ((totalAmountOfBytes - totalAmountOfReadBytes) / (speed*1024.0));
            
            // Hours are written unpadded, minutes get two digits only when they are nonzero, and
            // seconds get two digits when hours or minutes are present. For example 3725 seconds
            // gives 1:02:05, and 42 seconds gives 42 followed by a space and then secs_Unit.
            int delta_h = delta/3600;
            delta -= delta_h*3600;
            
            int delta_m = delta/60;
            delta -= delta_m*60;
            
            int delta_s = delta;

            if(delta_h != 0)
            {
                timeLeftString.append(delta_h);
                timeLeftString.append(":");
            }
            if(delta_m != 0)
            {
                if(delta_m < 10)
                    timeLeftString.append("0");

                timeLeftString.append(delta_m);
                timeLeftString.append(":");
            }

            if(delta_h != 0 || delta_m != 0)
                if(delta_s < 10)
                    timeLeftString.append("0");
            
            timeLeftString.append(delta_s);
            
            if(delta_h == 0 && delta_m == 0)
                timeLeftString.append(" ");
            
            timeLeftString.append(secs_Unit);
        }
        
        // These fill placeholders 0 to 3 of the localized progressMessage pattern: percent, total
        // size, speed, time left.
        args = new Object[] {percentStr, totalAmountOfBytesStr, speedString.toString(), timeLeftString.toString()};

        String message = MessageFormat.format(progressMessage, args);

        // The message is sent on every refresh that gets past the throttle, even when the percent
        // has not changed.
        for (int i=0; i<views.size(); i++)
        {
            ProgressView pv = (ProgressView)views.elementAt(i);
            pv.setMessage(message);
        }
        
        // The percent only moves forward and only with a known positive total; a lower or equal
        // value returns without calling updatePercent.
        if(totalAmountOfBytes > (long)0)
        {
            if(newPercent <= percent)
                return;

            percent = newPercent;
            for (int i=0; i<views.size(); i++)
            {
                ProgressView pv = (ProgressView)views.elementAt(i);
                pv.updatePercent(percent);
            }
        }
    }
    
    /**
     * This and the following setters hold no state and only forward the value to each registered
     * view.
     */
    public void setMessage(String _message)
    {
        for (int i=0; i<views.size(); i++)
        {
            ProgressView pv = (ProgressView)views.elementAt(i);
            pv.setMessage(_message);
        }        
    }

    public void setErrorMessage(String _message)
    {
        for (int i=0; i<views.size(); i++)
        {
            ProgressView pv = (ProgressView)views.elementAt(i);
            pv.setErrorMessage(_message);
        }        
    }
    
    public void setSource(String _source)
    {
        for (int i=0; i<views.size(); i++)
        {
            ProgressView pv = (ProgressView)views.elementAt(i);
            pv.setSource(_source);
        }        
    }
    
    public void setDestination(String _destination)
    {
        for (int i=0; i<views.size(); i++)
        {
            ProgressView pv = (ProgressView)views.elementAt(i);
            pv.setDestination(_destination);
        }        
    }
        
    public void setStop(boolean _activeStop)
    {
        for (int i=0; i<views.size(); i++)
        {
            ProgressView pv = (ProgressView)views.elementAt(i);
            pv.setStop(_activeStop);
        }        
    }
    
    /**
     * call_origin names the side that reported: a ProgressPipedInputStream origin stops only the
     * downloader, and a ProgressPipedOutputStream origin stops only the uploader. Any other
     * origin, as from cancel, stops both. The uploader is stopped through BrowserServices with a
     * ProgressException, the downloader through stopAsSoonAsPossible, and threads already
     * TERMINATED are left alone.
     */
    private void stop_pipes(Object call_origin)
    {
        try
        {
            if(!(call_origin instanceof ProgressPipedInputStream))
            {
                if(uploaderThread.getState() == Thread.State.TERMINATED)
                {
                    // uploader already stopped
                }
                else
                {
                	BrowserServices.get().stopThread(uploaderThread, new ProgressException());
                }
            }
            if(!(call_origin instanceof ProgressPipedOutputStream))
            {
                if(downloaderThread.getState() == Thread.State.TERMINATED)
                {
                    // Downloader already stopped
                }
                else
                {
                    downloaderThread.stopAsSoonAsPossible();
                }
            }
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only the first error or cancel of a run takes effect, until startProgress clears the flag;
     * the message is shown before the threads are stopped.
     */
    public synchronized void error(Object call_origin, String str)
    {
        if(errorOccurred)
            return;
        
        errorOccurred = true;

        setErrorMessage(str);
        stop_pipes(call_origin);
    }

    /**
     * Shares the once-per-run guard with error but shows no message; passing this stops both
     * threads.
     */
    public synchronized void cancel()
    {
        if(errorOccurred)
            return;
        
        errorOccurred = true;

        stop_pipes(this);
    }
    // set the progress view objects
    public synchronized void setProgressViews(Vector _views) 
    {
    	synchronized (views)
    	{
    		views = _views;
    	}
    }
    
    public synchronized void addProgressView(ProgressView _pv) 
    {
        views.addElement(_pv);
    }

    public synchronized void  removeProgressView(ProgressView _pv)
    {
        views.removeElement(_pv);
    }

    
    // set the progressStatus listener objects
    public synchronized void setProgressStatusListeners(Vector _listeners) 
    {
    	synchronized (listeners)
    	{
    		listeners = _listeners;
    	}
    }
    
    public synchronized void addProgressStatusListener(ProgressStatusListener _psl) 
    {
        listeners.addElement(_psl);
    }

    public synchronized void  removeProgressStatusListener(ProgressStatusListener _psl)
    {
        listeners.removeElement(_psl);
    }

    public void setAutoReframeMode(boolean _autoReframe)
    {
    	autoReframe = _autoReframe;
    }
    
    /**
     * @param source : source object of the event
     * @param _flag : kind of event, one of the ProgressStatusEvent constants
     */
    private void fireRefreshEvent(Object source, int _flag)
    {
    	// Listeners are called in order on the caller's thread, so a slow listener delays the
    	// thread that fires the event.
    	ProgressStatusEvent event = new ProgressStatusEvent(source, _flag);
        
        for(int i = 0; i< listeners.size(); i++)
            ((ProgressStatusListener)listeners.elementAt(i)).processProgressStatusEvent(event);
    }
    
    /**
     * @param source : source object of the event
     * @param forceRefresh : ask for full global refresh of the file tree view
     */
    public synchronized void fireRefreshEvent(Object source, boolean forceRefresh)
    {
    	fireRefreshEvent(source, forceRefresh ? ProgressStatusEvent.FORCE_REFRESH : ProgressStatusEvent.REFRESH);
    }
    
    public synchronized void fireRefreshEventAndWait(Object source)
    {
    	fireRefreshEvent(source, ProgressStatusEvent.FORCE_REFRESH_AND_WAIT);
    }
    
    /**
     * @param source : source object of the event
     */
    public synchronized void fireRefreshAndReframeEvent(Object source)
    {
    	fireRefreshEvent(source, autoReframe ? ProgressStatusEvent.REFRESH_AND_REFRAME : ProgressStatusEvent.REFRESH);
    }
    
    /**
     * @param source : source object of the event
     */
    public synchronized void fireReframeEvent(Object source)
    {
    	if(!autoReframe) 
    		return;
    	
    	fireRefreshEvent(source, ProgressStatusEvent.REFRAME);
    }

    /**
     * Views report their actions here; a null event is ignored, and only action 0 does anything,
     * by cancelling the transfer.
     */
    public void processProgressViewEvent(ProgressViewEvent pve)
    {
        if(pve == null)
        {
            return;
        }
        // action 0 requests cancellation
        if(pve.getProgressAction()==0)
        {
            cancel();
        }
    }
}
