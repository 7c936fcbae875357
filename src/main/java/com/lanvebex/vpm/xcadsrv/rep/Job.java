package com.lanvebex.vpm.xcadsrv.rep;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A request submitted to the job manager. A job waits in the manager's queue (pending), is run
 * by the manager's thread (running) and ends done or failed. Threads that wait for the end of a
 * job synchronize on the job and are notified when its status becomes final.
 */
public abstract class Job
{
    /** Entry or job not yet handled. */
    static final int STATUS_NONE = 0;
    /** Job waiting in the queue. */
    static final int STATUS_PENDING = 1;
    /** Job or entry being processed. */
    static final int STATUS_RUNNING = 2;
    /** Job or entry processed successfully. */
    static final int STATUS_DONE = 3;
    /** Job or entry that failed. */
    static final int STATUS_FAILED = 4;

    /** Names of the status values, as written in the XML status. */
    static final String[] STATUS_NAMES = { "none", "pending", "running", "done", "failed" };

    private static int _counter = 1;

    private String _id;
    private int _status;
    /** When true, the entries are always encoded with their full identification. */
    protected boolean _isComplStatus;
    /** When true, the temporary files are kept and the execution logs are reported. */
    protected boolean _debug;
    /** Work units run for this job, kept for their execution logs. */
    protected ArrayList _units;
    /** Message explaining the failure of the job, if any. */
    protected String _message;

    Job(boolean isComplStatus)
    {
        _id = nextId();
        _status = STATUS_PENDING;
        _isComplStatus = isComplStatus;
        _units = new ArrayList(1);
    }

    private static synchronized String nextId()
    {
        return Integer.toString(_counter++);
    }

    /** Returns the identifier of the job, unique in the server. */
    public String getId()
    {
        return _id;
    }

    /** Returns the current status of the job. */
    public synchronized int getStatus()
    {
        return _status;
    }

    /**
     * Sets the status of the job. A final status (done or failed) wakes up the threads waiting
     * for the end of the job.
     */
    synchronized void setStatus(int sts)
    {
        _status = sts;
        if (isFinished())
            notifyAll();
    }

    /** Sets the final status of the job with the message explaining a failure. */
    void fail(String message)
    {
        _message = message;
        setStatus(STATUS_FAILED);
    }

    synchronized boolean isFinished()
    {
        return _status == STATUS_DONE || _status == STATUS_FAILED;
    }

    void setDebug(boolean debug)
    {
        _debug = debug;
    }

    boolean isDebug()
    {
        return _debug;
    }

    void addWorkUnit(WorkUnit wu)
    {
        _units.add(wu);
    }

    /**
     * Gives the job's final status from the status of its entries: done when every entry is
     * done, failed otherwise.
     */
    void setStatusFromEntries()
    {
        List l = getEntryList();
        int sts = STATUS_DONE;
        if (l != null)
        {
            for (int i = 0; i < l.size(); i++)
            {
                if (((JobEntry) l.get(i))._status != STATUS_DONE)
                {
                    sts = STATUS_FAILED;
                    break;
                }
            }
        }
        setStatus(sts);
    }

    /** Returns the XML tag of the job. */
    abstract String getXmlTag();

    /** Returns the entries of the job, or null for a job without entries. */
    abstract List getEntryList();

    abstract int getEntryCount();

    abstract void addEntry(JobEntry entry);

    /** Gives every entry of the job the same status. */
    abstract void setEntriesStatus(int sts);

    /** Runs the job; called on the job manager's thread. */
    abstract void execute(JobMgr mgr);

    /** Adds the attributes proper to the job type. */
    void encodeAttributes(Element e)
    {
    }

    /**
     * Encodes the status of the job, its entries and, in debug mode, the execution logs.
     * @param doc the XML document
     * @param parent the element receiving the job element
     * @param detailed true to encode the full identification of the entries
     */
    void encodeXmlStatus(Document doc, Element parent, boolean detailed)
    {
        Element e = doc.createElement(getXmlTag());
        parent.appendChild(e);
        e.setAttribute("id", _id);
        encodeStatus(e, getStatus());
        if (_message != null)
            e.setAttribute("message", _message);
        encodeAttributes(e);
        List l = getEntryList();
        if (l != null)
        {
            for (int i = 0; i < l.size(); i++)
            {
                JobEntry entry = (JobEntry) l.get(i);
                entry.encodeXmlStatus(doc, e, detailed || _isComplStatus);
            }
        }
        if (_debug)
        {
            for (int i = 0; i < _units.size(); i++)
                ((WorkUnit) _units.get(i)).encodeLog(doc, e);
        }
    }

    /**
     * Writes a status value as the "status" attribute of an element.
     * @param e the element
     * @param status the status value
     */
    static void encodeStatus(Element e, int status)
    {
        String name = (status >= 0 && status < STATUS_NAMES.length) ? STATUS_NAMES[status] : Integer.toString(status);
        e.setAttribute("status", name);
    }
}
