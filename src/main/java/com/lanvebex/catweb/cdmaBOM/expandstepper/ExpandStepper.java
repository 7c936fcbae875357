/*
 * Runs Portal Access Model commands on a worker thread while a status dialog lets the user follow
 * and cancel the expand. When stepping applies, handleRequest queues the request on
 * ExpandWorkerThread and shows the dialog. It then blocks, either in the modal dialog on the Swing
 * event thread or on Lock until the worker signals, then reports any error and waits for the
 * result. Otherwise the command goes straight to the Portal Access Model. One static instance
 * holds the dialog, lock and worker.
 */
package com.lanvebex.catweb.cdmaBOM.expandstepper;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * RPC Stepper
 */
public class ExpandStepper extends Thread {
  // Lock object used for synchronizing the GUI thread and _worker thread.
  public class Lock {
    /**
     * Starts locked. set unlocks and wakes a waiter, and waitFor waits only while still locked, so
     * a set that happens before waitFor is not missed.
     */
    public synchronized void reset() { _locked = true; }
    public synchronized void set() {
      _locked = false;
      this.notify();
    }
    public synchronized void waitFor() {
      if (_locked) {
        try { this.wait(); } catch(InterruptedException ex) {}
      }
    }
    private boolean _locked = true;
  }

  /**
   * The _dialog initializer runs before this body, so the worker receives the dialog already
   * built, along with the lock it signals.
   */
  private ExpandStepper() {
    _lock = new Lock();
    _worker = new ExpandWorkerThread(_dialog, _lock);
    _worker.start();
  }

  /**
   * Turning multiple-expand on only takes effect when expands are interruptible; turning it off
   * also hides the dialog.
   */
  public static void setMultipleExpand(boolean mode) {
	if (mode) {
	  if (interruptible) {
	    stepper._multipleExpand = true;
	  }
	} else {
	  stepper._multipleExpand = false;
	  stepper._dialog.setVisible(false);
	}
  }
    
  public static PAResult executeCommand(int method, PortalAccessModel pam, 
    Hashtable inArgs) throws PortalAccessException {
    // Commands that do not step run directly. A stepped result that is not a PAResult comes back
    // as null.
    if (!isSteppingUsed(method)) return pam.executeCommand(inArgs);
    Object result= stepper.handleRequest(method, pam, inArgs, false);
    return (result instanceof PAResult) ? (PAResult)result : null;
  }

  public static boolean isSteppingUsed(int method) {
    // Stepping applies to every method except 1, and only when the interruptible setting was on at
    // class load.
    return ((interruptible == true) && (method != 1));
  }

  public static InputStream executeCommand2(int method, PortalAccessModel pam, 
	Hashtable inArgs) throws PortalAccessException {
    if ((interruptible == false) || (method == 1)) {
      return pam.executeCommand2(inArgs);
    } else {
    Object result = stepper.handleRequest(method, pam, inArgs, true);  
    return (result instanceof InputStream) ? (InputStream)result : null;
    }
  }
    
  private Object handleRequest(int method, PortalAccessModel pam,
	  Hashtable inArgs, boolean streamOut) throws PortalAccessException {
    boolean onDispatchThread = SwingUtilities.isEventDispatchThread();
    
    // Reset the _lock and display the status dialog.
    _lock.reset();
    
    // reset counts
    _dialog.initStatus();    

    // a new request resets the 'cancelled' status
    _dialog.resetCancelled();
    
    // On the event thread the dialog is made modal, so setVisible(true) blocks until it is hidden.
    // Elsewhere it stays non-modal and the caller blocks on _lock instead.
    if (onDispatchThread) {
      if (_multipleExpand) _dialog.setVisible(false);
      _dialog.setModal(true);
    } else {
      _dialog.setModal(false);
    }
    ExpandWorkerThread.Request req =
      _worker.addRequest(method, pam, inArgs, streamOut, onDispatchThread);
    _dialog.setVisible(true);

    if (!onDispatchThread) _lock.waitFor(); // wait for _dialog.setVisible
    _dialog.setVisible(false);

    // An error is shown only when the request has a nonzero error and both message texts are set.
    if ((req.getError() != 0) &&
        (req.getShortMessage() != null) &&
        (req.getLongMessage() != null)) {
      new VPMMessageManager(CommonSupport.getMainFrame(),
        req.getShortMessage(), req.getLongMessage(),
        VPMMessageManager.ERROR, false, "OK", "Cancel");
    }

    if (_multipleExpand) {
      _dialog.setModal(false);
      _dialog.setVisible(true);
    }
    // Display our waiting message if the user canceled the RPC request.
    if (_dialog.hasCancelled()) {
      CommonSupport.showWaitingMessage(_cancelledMessage);
    }

    // Wait for the RPC request to complete.
    Object result = _worker.waitForResult();

    // If the user canceled the RPC call, we're now done retrieving the
    // response; so hide the waiting message.
    if (_dialog.hasCancelled()) {
      CommonSupport.hideWaitingMessage();
    }

    // The worker hands back a PortalAccessException as its result object, and it is rethrown here
    // on the caller's thread.
    if (result instanceof PortalAccessException)
      throw (PortalAccessException)result;
    else
      return result;
  }

  private ExpandStatusDialog _dialog = new ExpandStatusDialog(
    CommonSupport.getMainFrame(), false); // create a non-modal dialog

  private Lock _lock;
  private ExpandWorkerThread _worker;
  private boolean _version2;
  private boolean _multipleExpand = false;

  private static ExpandStepper stepper = new ExpandStepper();
  private static final boolean interruptible =
    vpmSettingsServices.isExpandInterruptible();
  private static final String _cancelledMessage =
    ExpandStepperLanguage.getMessageString("m_expand_stopped");
}
