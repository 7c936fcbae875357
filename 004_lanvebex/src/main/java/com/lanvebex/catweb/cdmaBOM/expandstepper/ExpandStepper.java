package com.lanvebex.catweb.cdmaBOM.expandstepper;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;

import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * The ExpandStepper class implements the access logic for expanding branches in
 * stepwise fashion.
 */

public class ExpandStepper extends Thread {

  /**
   * Construct the stepper and start listening to the request queue
   */
  private ExpandStepper() {
    _worker.start();
  }

  /**
   * Issue an expand request to PAM. If the stepper is not in operation, or the
   * branch to expand is considered too small, then the expand gets executed
   * straight forward.
   * 
   * @param level
   *          The number of levels to expand
   * @param pam
   *          The portal access model to send the command to
   * @param args
   *          The input arguments for the expand command
   * @return The result object
   */
  public static PAResult executeCommand(int level, PortalAccessModel pam,
      Hashtable args) throws PortalAccessException {
    // Single-level expands, and every expand when interruptible stepping is switched off in the
    // settings, go straight to PAM with no status dialog and no worker thread.
    if ((!interruptible) || (level == 1))
      return pam.executeCommand(args);
    // A result of the wrong type for this variant comes back as null rather than raising a cast
    // error.
    Object rc = stepper.handleRequest(level, pam, args, false);
    if (rc instanceof PAResult)
      return (PAResult) rc;
    return null;
  }

  /**
   * Issue an expand request to PAM. If the stepper is not in operation, or the
   * branch to expand is considered too small, then the expand gets executed
   * straight forward.
   * 
   * @param level
   *          The number of levels to expand
   * @param pam
   *          The portal access model to send the command to
   * @param args
   *          The input arguments for the expand command
   * @return The result stream
   */
  public static InputStream executeCommand2(int level, PortalAccessModel pam,
      Hashtable args) throws PortalAccessException {
    if ((!interruptible) || (level == 1))
      return pam.executeCommand2(args);
    // The true flag makes the worker run the final expand through executeCommand2, so an
    // InputStream is expected back.
    Object rc = stepper.handleRequest(level, pam, args, true);
    if (rc instanceof InputStream)
      return (InputStream) rc;
    return null;
  }

  /**
   * Handle a request by sending it to the worker thread and then wait for the
   * completion. This method may be called by the event dispatch thread as well
   * as by any other thread, hence the logic must allow for both cases.
   */
  private Object handleRequest(int level, PortalAccessModel pam, Hashtable args,
      boolean version2) throws PortalAccessException {
    boolean reentrant = SwingUtilities.isEventDispatchThread();
    // On the event dispatch thread the dialog is modal, so setVisible blocks while still pumping
    // events; on any other thread it is modeless and the caller waits on the lock.
    _dialog.setModal(reentrant);
    // first of all take down the lock
    _lock.reset();
    // then enqueue the request to the worker and pop up the status display
    _worker.addRequest(level, pam, args, version2, reentrant);
    _dialog.resetCancelled();
    _dialog.setVisible(true);
    if (!reentrant) {
      // if we are being called from another's thread then lock this thread up
      // the worker will release the lock when the dialog can be closed
      _lock.waitFor();
      // On the dispatch thread the worker hides the dialog itself, so only this path has to close
      // it.
      _dialog.setVisible(false);
    }
    if (_dialog.hasCancelled()) {
      // show a waiting message while the final expand is completed
      CommonSupport.showWaitingMessage(cancelledMessage);
    }
    // This blocks even after cancellation, because the worker still runs a final one-step expand
    // up to the last level reached.
    Object rc = _worker.waitForResult();
    if (_dialog.hasCancelled()) {
      CommonSupport.hideWaitingMessage();
    }
    if (rc instanceof PortalAccessException) {
      // Errors from the worker come back as values on the result queue and are thrown again here
      // in the calling thread.
      throw (PortalAccessException)rc;
    }
    return rc;
  }

  /**
   * A lock to block the thread that issued the expand request.
   */
  public class Lock {

    private boolean _locked = true;

    public Lock() {
    }

    public synchronized void reset() {
      _locked = true;
    }

    public synchronized void set() {
      _locked = false;
      notify();
    }

    public synchronized void waitFor() {
      // A set() that comes before waitFor() leaves _locked false, so the wait is skipped and the
      // release is not lost. An interrupt ends the wait early without checking the flag.
      if (_locked) {
        try {
          wait();
        } catch (InterruptedException ex) {
        }
      }
    }

  }

  /**
   * Created when the class loads, so the worker thread starts on first use even when expanding is
   * not interruptible.
   */
  private static ExpandStepper stepper = new ExpandStepper();

  private static final boolean interruptible = vpmSettingsServices
      .isExpandInterruptible();

  /**
   * Looks up the cancelledMessage
   */
  private static final String cancelledMessage = ExpandStepperLanguage
      .getMessageString("m_expand_stopped");

  private ExpandStatusDialog _dialog = new ExpandStatusDialog(CommonSupport
      .getMainFrame(), false);

  private Lock _lock = new Lock();

  private ExpandWorkerThread _worker = new ExpandWorkerThread(_dialog, _lock);

  private boolean _version2;

}
