/*
 * Runs portal expand commands, adding a cancellable progress dialog when the interruptible setting
 * is on and more than one level is asked for. In that case a single shared instance hands the
 * request to its worker thread, blocks while showing the modal status dialog, then waits for the
 * worker's result. A PAResult is returned, a PortalAccessException from the worker is rethrown,
 * and any other result gives null. Otherwise the command runs directly on the calling thread.
 */
package com.lanvebex.catweb.cdmaBOM.expandstepper;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;

import java.util.Hashtable;

/**
 * ExpandStepper retrieves data on a stage by stage basis and enables
 * user cancellation.
 */

public class ExpandStepper extends Thread
{

    private ExpandStatusDialog _dialog;
    private ExpandWorkerThread _worker;
    
    /**
     * The dialog and the started worker are created once and reused for every later request.
     */
    private ExpandStepper()
    {
        _dialog = new ExpandStatusDialog(CommonSupport.getMainFrame(), true);
        _worker = new ExpandWorkerThread(_dialog);
        
        _worker.start(); 
    }
    
    static public PAResult executeCommand(int expandLevel,
                                          PortalAccessModel pam,
                                          Hashtable args) throws PortalAccessException
    {
        // A one-level expand skips the dialog and worker.
        if (interruptible && expandLevel != 1 ) {

            if (stepper == null) {
                // lazy instantiation
                stepper = new ExpandStepper();
            }

            return stepper.handleRequest(expandLevel,pam,args);
        }
        else {
            return pam.executeCommand(args);
        }
                
    }
    
    private PAResult handleRequest(int expandLevel,
                                   PortalAccessModel pam,
                                   Hashtable args) throws PortalAccessException
    {
        _worker.addRequest(expandLevel, pam, args);

        _dialog.setVisible(true);    // blocking

        // if need to cancel, show message
        if ( _dialog.hasCancelled()) 
        {
	    // After a cancel, the worker still runs a final command limited to the reached level, so a
	    // waiting message covers that time.
	    CommonSupport.showWaitingMessage(cancelledMessage);
        }

        // Blocks until the worker queues a result or an exception.
        Object obj = _worker.waitForResult(); 

        // Hide waiting message if canceled.
        if (_dialog.hasCancelled()) 
        {
	    CommonSupport.hideWaitingMessage();
        }

        if (obj instanceof PAResult)
        {
            return (PAResult) obj;
        }
        else if (obj instanceof PortalAccessException)
        {
            throw (PortalAccessException) obj;
        }
        return null;
    }

    /***************************************************************************
     * Static Data Members
     **************************************************************************/

    private static ExpandStepper stepper = null;
    
    /**
     * Read once at class load, so later changes to the setting have no effect.
     */
    private static final boolean interruptible =
        vpmSettingsServices.isExpandInterruptible();
    private static final String cancelledMessage =
        ExpandStepperLanguage.getMessageString("m_expand_stopped"); //$NON-NLS-1$

}
