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
 * The ExpandWorkerThread class implements the thread issuing the PAM expand
 * requests.
 */

public class ExpandWorkerThread extends Thread {

  /**
   * Construct the worker thread
   */
  public ExpandWorkerThread(ExpandStatusDialog dialog, ExpandStepper.Lock lock) {
    super("ExpandWorkerThread");
    _dialog = dialog;
    _requestQueue = new LinkedList();
    _resultQueue = new LinkedList();
    _lock = lock;
    _updater = new Updater(dialog);
  }

  /**
   * Method representing the execution sequence of the thread.
   */
  public void run() {
    while (true) {
      Request req = null;
      synchronized (_requestQueue) {
        // wait on empty queue
        while (_requestQueue.size() == 0) {
          try {
            _requestQueue.wait();
          } catch (InterruptedException ex) {
          }
        }
        // remove the head object, which is the oldest request in the queue
        req = (Request) _requestQueue.removeFirst();
        // if null then we were asked to terminate otherwise process the request
        if (req == null) {
          // A null entry stops the thread; addRequest always queues a new Request, so only a
          // direct null add would end the loop.
          break;
        } else {
          // Runs with the request queue monitor held, so addRequest from another thread blocks
          // until this request is fully done.
          processRequest(req);
        }
      }
    }
  }

  private void processRequest(Request req) {
    // first expand step by step until done or cancelled
    PortalAccessException exc = null;
    String msg = "";
    int count = 0;
    int level = req._level;
    // Step i expands one more level and reports how many children it added, which lets the dialog
    // show progress and the user cancel between steps.
    exp: for (int i = 1; i <= req._level; ++i) {
      // an expand request specifies a level and a step itself
      // parameters _level and _expandStep are expected by the design
      req._args.put("_expandStep", Integer.toString(i));
      PAResult res = null;
      try {
        res = req._pam.executeCommand(req._args);
        req.setStatus(res);
      } catch (PortalAccessException pae) {
        exc = pae;
        // on error we must stop and report at once
        addResult(pae);
        break exp;
      }
      // if we can expand further find the expanded attribute
      PAMaskIF mask = res.getMask();
      PAAttribute expInfo = null;
      // If no attribute is named "_Expand_Res", expInfo keeps the last attribute in the mask, or
      // stays null when the mask has none.
      search: for (int j = 0; j < mask.getNumberOfAttributes(); ++j) {
        try {
          expInfo = mask.getAttribute(j);
        } catch (PortalAccessException ex) {
          expInfo = null;
          exc = ex;
          // on error we must stop and report at once
          addResult(ex);
          break search;
        }
        // and read the _childCount property with expand information
        if (expInfo.getAttributeName().equals("_Expand_Res")) {
          break search;
        }
      }
      if (expInfo == null) {
        break exp;
      }
      String expcount = (String) expInfo.getProperty("_childCount");
      int ecount;
      try {
        // A missing or non-numeric "_childCount" counts as zero, which is read as "nothing left to
        // expand".
        ecount = Integer.parseInt(expcount);
      } catch (NumberFormatException nfe) {
        ecount = 0;
      }
      if (ecount == 0) {
        // if no longer can be expanded then expand the full branch
        // no sense expanding further if we already know that we are done
        level = Math.min(i + 2, req._level);
        break exp;
      }
      // now if the user cancelled expansion then bail out on the current level
      if (_dialog.hasCancelled()) {
        // Goes back one step, but never below 1: cancelling at step 4 keeps level 3, and at step 1
        // keeps level 1.
        level = Math.max(1, i-1);
        break exp;
      }
      // update the statistics
      count += ecount;
      updateDialog(i, ecount, count);
    }
    // then close the dialog if we are called from the event dispatcher,
    // otherwise release the waiting caller thread
    if (req._fromDispatchThread) {
      // Closing the modal dialog lets handleRequest continue on the dispatch thread; other callers
      // are woken through the lock instead.
      _dialog.setVisible(false);
    } else {
      _lock.set();
    }
    // if error happened during the step through then there is no sense
    // continuing
    if (exc != null) {
      // The result was already queued in the loop, so returning here keeps exactly one result per
      // request.
      return;
    }
    // now execute the expand command contained in the request
    // but tell PAM to do it in one step through level specifier
    req._args.put("_expandStep", Integer.toString(-level));
    if (_dialog.hasCancelled()) {
      // what the user really wants to see as result is the partially expanded tree
      req._args.put("_level", Integer.toString(level));
    }
    Object res = null;
    try {
      if (req._version2) {
        res = req._pam.executeCommand2(req._args);
      } else {
        res = req._pam.executeCommand(req._args);
      }
      // and pass the result to the requesting thread
      addResult(res);
    } catch (PortalAccessException pae) {
      addResult(pae);
    }
  }

  /**
   * Add a request to the queue from an external source
   * 
   * @param level
   *          The expand level
   * @param pam
   *          The PAM to send the request to
   * @param args
   *          The input arguments hashtable
   */
  public Request addRequest(int level, PortalAccessModel pam, Hashtable args,
      boolean version2, boolean fromDispatchThread) {
    Request req = new Request(level, pam, args, version2, fromDispatchThread);
    synchronized (_requestQueue) {
      _requestQueue.add(req);
      _requestQueue.notifyAll();
    }
    return req;
  }

  /**
   * Add a result to the queue to be picked up by the request's originator
   * 
   * @param result
   *          The result to return
   */
  private void addResult(Object result) {
    synchronized (_resultQueue) {
      _resultQueue.add(result);
      _resultQueue.notifyAll();
    }
  }

  /**
   * Wait for the processing of the request and replay the result
   * 
   * @return the result to the requesting thread
   */
  public Object waitForResult() {
    synchronized (_resultQueue) {
      // first wait on empty queue
      while (_resultQueue.size() == 0) {
        try {
          _resultQueue.wait();
        } catch (InterruptedException ex) {
        }
      }
    }
    // then get hold of the oldest result in the queue
    return _resultQueue.removeFirst();
  }

  private void updateDialog(int level, int count, int total) {
    // we only have to service the update if the dialog is open
    // since if it is not open it must have been cancelled in the meantime
    if (!_dialog.isVisible()) {
      return;
    }
    _updater.setStatus(level, count, total);
    try {
      // invokeAndWait keeps the single shared Updater from being overwritten before the dialog
      // reads it. If this ran on the dispatch thread it would throw, and the exception is only
      // printed.
      SwingUtilities.invokeAndWait(_updater);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  class Request {

    public int _level;

    public PortalAccessModel _pam;

    public Hashtable _args;

    public boolean _version2;

    public boolean _fromDispatchThread;

    public Request(int level, PortalAccessModel pam, Hashtable args,
        boolean version2, boolean fromDispatchThread) {
      _pam = pam;
      _args = args;
      _level = level;
      _version2 = version2;
      _fromDispatchThread = fromDispatchThread;
    }

    /**
     * Keeps the error and messages of a failed expand step, for the originator to show once the
     * stepping is over.
     */
    void setStatus(PAResult res) {
      if (res != null && res.getError() != 0) {
        _error = res.getError();
        _shortMessage = res.getShortMessage();
        _longMessage = res.getLongMessage();
      }
    }

    public int getError() {
      return _error;
    }

    public String getShortMessage() {
      return _shortMessage;
    }

    public String getLongMessage() {
      return _longMessage;
    }

    private int _error = 0;

    private String _shortMessage = null;

    private String _longMessage = null;
  }

  private class Updater implements Runnable {

    int _level;

    int _current;

    int _total;

    ExpandStatusDialog _dialog;

    public Updater(ExpandStatusDialog dialog) {
      _dialog = dialog;
      _level = 0;
      _current = 0;
      _total = 0;
    }

    public void setStatus(int level, int current, int total) {
      _level = level;
      _current = current;
      _total = total;
    }

    public void run() {
      if (_dialog.isVisible()) {
        _dialog.setStatus(_level, _current, _total);
      }
    }

  }

  private LinkedList _requestQueue;

  private LinkedList _resultQueue;

  private Updater _updater;

  private ExpandStatusDialog _dialog;

  private ExpandStepper.Lock _lock;

  private boolean _version2;

}
