package com.lanvebex.catweb.cdmaBOM.expandstepper;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;

import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

/**
 * ExpandWorkerThread handles requests to PAM to retrieve data.
 * 
 */
public class ExpandWorkerThread extends Thread
{
    /** Requests dispatched to this thread waiting to be executed */
    private LinkedList _requestQueue;
    /** Results for posts are queued waiting for retrieval */
    private LinkedList _resultQueue;

    /** Utility function for updating the status dialog box */
    private Updater _updater;
    /** Dialog box for displaying the expand status */
    private ExpandStatusDialog _dialog; // to access visibility

    /**
     * Encapsulation of expand request
     */
    private class Request
    {
        /** Initialize new Request object. */
        public Request(int expandLevel,   /** Number of levels to expand. */
                       PortalAccessModel pam,
                       Hashtable args)
        {
            _pam = pam;
            _args = args;
            _level = expandLevel;
        }

        public int _level;
        public PortalAccessModel _pam;
        public Hashtable _args;
    }

    /** Used to update the status dialog box. */
    private class Updater implements Runnable
    {
        /** Update the status dialog with the current status. */
        public void setStatus(ExpandStatusDialog dialog,   /** Dialog to update. */
                       int expandLevel,  /** Latest expand level. */
                       int currentlyExpandedNodes, /** nodes expanded last level. */
                       int totalExpandedNodes  /** nodes expanded total. */
            )
        {
            _dialog = dialog;
            _level = expandLevel;
            _current = currentlyExpandedNodes;
            _total = totalExpandedNodes;
        }

        public void run()
        {
            if (_dialog.isVisible()) 
                _dialog.setStatus(_level, _current, _total);
        }

        int _level;
        int _current;
        int _total;
        ExpandStatusDialog _dialog;
    }

    /** Initialize the ExpandWorkerThread. */
    public ExpandWorkerThread(ExpandStatusDialog dialog /** dialog to be used to display status. */
        )
    {
        // The thread is only named here; ExpandStepper starts it.
        super("ExpandWorkerThread");
        _requestQueue = new LinkedList();
        _resultQueue = new LinkedList();

        // set the dialog
        _dialog = dialog;

        // make an updater
        _updater = new Updater();
    }

    /** Loop forever sending requests and queuing results. */
    public void run()
    {
        Request req = null;

        do
        {
            // The request-queue lock is held for the whole of processRequest, so addRequest from
            // another thread blocks until the current request has finished.
            synchronized (_requestQueue)
            {
                while (_requestQueue.size() == 0)
                {
                    try
                    {
                        // The loop waits again if it wakes with an empty queue, which covers
                        // spurious wakeups and interrupts.
                        _requestQueue.wait();
                    }
                    catch (InterruptedException exc) {
                        // ok, try again
                    }
                }
                req = (Request) _requestQueue.removeFirst();
                // The loop ends only if a null request is queued; addRequest never queues one, so
                // the thread runs for the life of the program.
                if (req != null)
                {
                    processRequest(req);
                }
            }
        }
        while (req != null);
    }

    /** Send the request to PAM, received the resulting PAMask. */
    private void processRequest(Request request)
    {
        try
        {
            
            PAMaskIF mask = null;
            String expandChildCountStr = "";
            int expandChildCount        = 0;
            int totalExpandedNodes = 0;
            int expandLevel = request._level;
            
            // Each step runs the command with _expandStep set to 1, 2, ... up to the requested
            // level, and reads the child count from the returned mask.
            for (int expandStep=1; expandStep<=request._level; expandStep++)
            {
                request._args.put("_expandStep", Integer.toString(expandStep));
                mask = request._pam.executeCommand(request._args).getMask();

                // Determine how many child nodes to expand
                PAAttribute expandSummaryAttr = null;
                for (int i=0; i<mask.getNumberOfAttributes(); i++)
                {
                    expandSummaryAttr = mask.getAttribute(i);
                    if (expandSummaryAttr.getAttributeName().equals("_Expand_Res"))
                        break;
                }

                // expandSummaryAttr holds the last attribute checked even when none is named
                // _Expand_Res, so this test only catches a mask with no attributes.
                if (expandSummaryAttr == null)
                {
                    // child node count not found, don't expand any more children
                    break; // step for 
                }

                expandChildCountStr = (String) expandSummaryAttr.getProperty("_childCount");

                try
                {
                    // A missing or non-numeric _childCount counts as 0 children, which ends the
                    // stepping below.
                    expandChildCount = Integer.parseInt(expandChildCountStr);
                }
                catch(NumberFormatException ex)
                {
                    expandChildCount = 0;
                }

                if (expandChildCount == 0)
                {
                    // last expansion step found no new child nodes to expand
                    // so no more to expand at the next step either
                    expandLevel = Math.min(expandStep+2, request._level);
                    break;
                }
                
                else if (_dialog.hasCancelled())
                {
                    // dialog was cancelled
                    expandLevel = Math.max(1, expandStep-1);
                    break;
                }

                totalExpandedNodes += expandChildCount;

                updateDialog(expandStep, expandChildCount, totalExpandedNodes);
            }
            
            // Hiding the dialog releases the thread blocked in ExpandStepper.handleRequest so it
            // can wait for the result.
            _dialog.setVisible(false);           
            
            // A negative _expandStep marks the final full command. It keeps the level computed
            // above, or the requested level if every step completed.
            request._args.put("_expandStep", Integer.toString(-expandLevel));
            
            if (_dialog.hasCancelled()) {
                // dialog was cancelled so only expand to expandLevel
                request._args.put("_level", Integer.toString(expandLevel));
            }

            // The same args table is reused and changed, so the caller's Hashtable keeps the
            // _expandStep and _level values set here.
            PAResult res = request._pam.executeCommand(request._args);

            addResult(res);
        }
        catch (PortalAccessException exc)
        {
            addResult(exc);
        }
    }

    /** Queue a new expand request to be processed. */
    public void addRequest(int expandLevel, PortalAccessModel pam, Hashtable args)
    {
        Request req = new Request(expandLevel, pam, args);

        synchronized (_requestQueue)
        {
            _requestQueue.add(req);
            // Wakes the worker waiting in run().
            _requestQueue.notifyAll();
        }
    }

    /** Queue an expand result to be retrieved. */
    private void addResult(Object result)
    {

        synchronized (_resultQueue)
        {
            _resultQueue.add(result);
            _resultQueue.notifyAll();
        }
    }

    /** waits for processing of last expand req */
    public Object waitForResult()
    {
        Object result = null;

        synchronized (_resultQueue)
        {
            while (_resultQueue.size() == 0)
            {
                try
                {
                    _resultQueue.wait();
                }
                catch (InterruptedException ex)
                {
                    // ok, try again
                }
            }
        }

        // The element is removed after the lock is released; this works only while one caller
        // waits for results.
        result = (Object) _resultQueue.removeFirst();
        return result;
    }

    /**
     * updateDialog updates the expand status dialog on Swing Event Dispacth
     * Thread
     */
    private void updateDialog(
            int expandLevel, 
            int currentlyExpandedNodes, 
            int totalExpandedNodes)
    {
        // Once the dialog is hidden, for example after a cancel, no more status updates are sent.
        if (! _dialog.isVisible()) return;
        
        _updater.setStatus(_dialog,
                           expandLevel, 
                           currentlyExpandedNodes,
                           totalExpandedNodes);
        try
        {
            // Blocks the worker until the event thread has shown the values, so the single shared
            // Updater is never overwritten while it is still queued.
            SwingUtilities.invokeAndWait(_updater);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
