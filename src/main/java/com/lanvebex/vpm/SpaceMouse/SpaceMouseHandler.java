/*
 * Connects a native SpaceMouse driver, reached through JNIsiapp, to AWT components as a single
 * shared background thread. The constructor makes sure the driver's profile directory has the
 * configuration file and that the native library loaded. If either step fails, installOK stays
 * false and every listener is refused. Adding the first listener runs InitThread, which opens the
 * driver session, gets the settings dialog and starts the thread. run then turns each driver event
 * into a SpaceMouseEvent and hands it only to registered listeners that hold keyboard focus.
 */
package com.lanvebex.vpm.SpaceMouse;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.vpm.SpaceMouse.event.SpaceMouseEvent;
import com.lanvebex.vpm.SpaceMouse.event.SpaceMouseListener;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

public class SpaceMouseHandler extends Thread
{
    /**
     * Shared trace channel; the messages written for each event pass level 2, while setup messages
     * use the default level.
     */
    public static Trace spaceMouseTrace = Trace.getInstance ("Space-Mouse");

	/**
	 * Set only in the constructor; AddSpaceMouseListener refuses every listener while this is
	 * false.
	 */
	private boolean installOK = false;
	private Frame   mainFrame = CommonSupport.getMainFrame();
	/**
	 * Created by the first GetInstance call and returned by every later one.
	 */
	private static SpaceMouseHandler instance = null;
	// Thread
	private boolean  isThreadRunning = false;
	/**
	 * Becomes true only when SiInitialize returns 0, which makes later InitThread calls return at
	 * once; after a failure the next listener retries initialization.
	 */
	private boolean  isInitDone = false;
	// SPW SDK
	private JNIsiapp siapp = null;
	// Managing Listeners
	private Vector   spaceMouseListeners = new Vector();
	// General settings
	private int              controlType = 1;
	/**
	 * Assigned in InitThread before start(); run reads it for motion scaling and to show it for
	 * the reserved button.
	 */
	private SpaceMouseSettingsDialog dlgSettings  = null;
	/**
	 * Resource name that is copied into the driver's default profile directory, and the file name
	 * checked there.
	 */
	private String                   confFileName = "Enovia3DCOM.scg";

	// Making the constructor private, so as to make it a Singleton
	private SpaceMouseHandler ()
	{
		super ("SpaceMouseThread");
		spaceMouseTrace.println ("SpaceMouseHandler::SpaceMouseHandler() => Constructor");
		// siapp is created only after the configuration file is in place, so on any other platform
		// or without the driver it stays null.
		if (ImportConfigurationFile ())
		    installOK = true;
		if (installOK == true) {
		    siapp = new JNIsiapp();
			if (JNIsiapp.isLibraryLoaded() == false)
				installOK = false;
		}
	}	// End of Constructor

	// Implementing the Singleton
	public static SpaceMouseHandler GetInstance()
	{
		spaceMouseTrace.println ("SpaceMouseHandler::GetInstance()");
		if (instance == null)
			instance = new SpaceMouseHandler();
		return instance;
	}	// End of GetInstance

	/**
	 * Closes and terminates the native driver session when the handler is collected.
	 */
	protected void finalize() throws Throwable
	{
		spaceMouseTrace.println ("SpaceMouseHandler::finalize()");
		siapp.SiClose();
		siapp.SiTerminate();
	}	// End of finalize
	
	///////////////////////////////////////////////////////////////////////////
	//
	//  Name:		run ()
	//  Description:	Waits for SpaceMouse driver events and dispatches them
	//					to the registered listeners until the thread stops
	//
	///////////////////////////////////////////////////////////////////////////
    public void run()
    {
        // The outer catch takes any Throwable so the finally block can still close the driver
        // session.
        try
        {
        	isThreadRunning = true;
        	while (isThreadRunning) {
        		// Blocks until the driver signals, then processes at most one event per pass.
        		siapp.SiWaitForEvent();
        		if (siapp.SiIsNewDataAvail()) {
        			siapp.SiGetEvent();
                    spaceMouseTrace.println("SpaceMouseHandler::run() => Event type is " + siapp.event.type, 2);
        			// Errors from a single event are logged here, so the loop keeps running.
        			try {
        				// Motion event
        				if (siapp.event.type == 2) {
        				    spaceMouseTrace.println("SpaceMouseHandler::run() => Motion Event...", 2);
        					// Dispatch code 1 means moved; each of the six axes is multiplied by
        					// the dialog's control type, so a factor of 2 turns an axis value of
        					// 50 into 100.
        					FireSpaceMouseEvent (new SpaceMouseEvent(this,
        							                 1,
        							                 siapp.event.mData[0] * dlgSettings.GetControlType(),
        							                 siapp.event.mData[1] * dlgSettings.GetControlType(),
        							                 siapp.event.mData[2] * dlgSettings.GetControlType(),
        							                 siapp.event.mData[3] * dlgSettings.GetControlType(),
        							                 siapp.event.mData[4] * dlgSettings.GetControlType(),
        							                 siapp.event.mData[5] * dlgSettings.GetControlType()));
        				} else {
        				    // Button event
        				    if (siapp.event.type == 1) {
        				        spaceMouseTrace.println("SpaceMouseHandler::run() => Button Event...", 2);
        				        // Stays null when neither a press nor a release is reported, so
        				        // nothing is fired.
        				        SpaceMouseEvent sm = null;
        				        // The reserved button opens the settings dialog
        				        if (siapp.event.bData.released == 1073741824)
	        				        dlgSettings.setVisible(true);
	        				    else
	        				        if (siapp.event.bData.pressed != 0) {
	        				        	// Presses are checked before releases, so when both are
	        				        	// nonzero only a pressed event (code 2) is built.
	        				        	sm = new SpaceMouseEvent   (this,
	        				                             2,
	        				                             siapp.event.bData.pressed,
	                                                     siapp.event.bData.current);
	        				        }
		    				    else
		    				        if (siapp.event.bData.released != 0) {
		    				            // Dispatch code 3 marks a release and carries the released
		    				            // and current button states.
		    				            sm = new SpaceMouseEvent   (this,
		    				                         3,
		    				                         siapp.event.bData.released,
                                                     siapp.event.bData.current);
        				            }
	        				        if (sm != null)
	        				            FireSpaceMouseEvent (sm);
                            } else
        				        // We do not handle the keyboard & zero events
        				        if (siapp.event.type == 4)
        				            spaceMouseTrace.println("SpaceMouseHandler::run() => Zero Event...", 2);
        				}
        			} catch (Exception e) {
        				System.out.println ("Error in processing Space Mouse event : ");
        				e.printStackTrace ();
        			}
        		}
        	}
        }
        catch(Throwable e)
        {
            System.out.println("SpaceMouseHandler::run() => Exception in SpaceMouseHandler Thread : " + e);
            e.printStackTrace();
        }
        finally
        {
        	// Runs whether the loop ends normally or through a Throwable.
        	System.out.println ("SpaceMouseHandler::run() => In finally clause");
        	siapp.SiClose();
        	siapp.SiTerminate();
        }
        isThreadRunning = false;
    }	// End of run

    /**
     * Iterates over a clone, so listeners added or removed during dispatch don't disturb the loop.
     * Each listener is cast to Component, so a listener that is not a Component throws a
     * ClassCastException, which run's inner catch logs.
     */
    private void FireSpaceMouseEvent (SpaceMouseEvent event)
    {
        spaceMouseTrace.println("SpaceMouseHandler::FireSpaceMouseEvent(SpaceMouseEvent event) => Firing event...", 2);
        Vector v = (Vector) spaceMouseListeners.clone();
	    for (int i = 0; i < v.size(); i++)
	        if (((Component) v.elementAt(i)).isFocusOwner()) {
	            // The codes match those chosen in run: 1 moved, 2 pressed, 3 released; any other
	            // code reaches no listener.
	            switch (event.GetEventType())
	            {
	                case 1:
	                    ((SpaceMouseListener) v.elementAt(i)).SpaceMouseMoved(event);
	                    break;
			        case 2:
			            ((SpaceMouseListener) v.elementAt(i)).SpaceMouseButtonPressed (event);
			            break;
			        case 3:
			            ((SpaceMouseListener) v.elementAt(i)).SpaceMouseButtonReleased (event);
			            break;
			    }
	        }
    }	// End of FireSpaceMouseEvent
		
    /**
     * Must run before the thread starts, because it creates the settings dialog that run uses.
     */
    private void InitThread()
    {
    	// Returns at once after a successful initialization, so only the first listener, or a
    	// retry after failure, opens the driver.
    	if (isInitDone)
    	    return;
    	spaceMouseTrace.println ("SpaceMouseHandler::InitThread() => Starting SpaceMouseHandler Thread...");

    	int nRet = 0;
	    
        nRet = siapp.SiInitialize ();
        if (nRet != 0) {
        	isInitDone = false;
            System.out.println("SpaceMouseHandler::InitThread() => siapp.SiInitialize() error : " + siapp.SpwErrorString(nRet));
        } else
            isInitDone = true;
        
        // Registers the main frame's title with the driver; a nonzero result is only logged and
        // setup continues.
        nRet = siapp.SiOpenWinInit(mainFrame.getTitle(), "eventCallback");
        if (nRet != 0)
            System.out.println("SpaceMouseHandler::InitThread() => siapp.SiOpenWinInit(mainFrame.getTitle(), \"eventCallback\") : " + siapp.SpwErrorString(nRet));

        // The open result is always logged, even on success, and does not stop the thread from
        // starting.
        nRet = siapp.SiOpen();
        System.out.println("SpaceMouseHandler::InitThread() => siapp.SiOpen() : " + siapp.SpwErrorString(nRet));
        dlgSettings = SpaceMouseSettingsDialog.GetInstance(mainFrame, siapp);
        
        spaceMouseTrace.println(" ============================== ");
        spaceMouseTrace.println(" isThreadRunning ? " + isThreadRunning);
        spaceMouseTrace.println(" isInitDone      ? " + isInitDone);
        spaceMouseTrace.println(" ============================== ");
        
    	// The thread starts only after a successful SiInitialize and only if it is not already
    	// running.
    	if ((isThreadRunning == false) && (isInitDone == true))
	        start();
    	else
		    spaceMouseTrace.println ("The SpaceMouseThread is already running or not initialized...");
    }	// End of InitThread

    public void AddSpaceMouseListener (SpaceMouseListener listener)
    {
        spaceMouseTrace.println("SpaceMouseHandler::AddSpaceMouseListener(SpaceMouseListener listener) => Adding listener...");
        if (installOK == true) {
		    // For a non-null argument this is always true; a null listener fails the test and is
		    // skipped with a message.
		    if (listener instanceof SpaceMouseListener) {
	    		try {
	    		    // Initialization comes first; if it throws, the listener is not added.
	    		    InitThread ();
	    		    spaceMouseListeners.add(listener);
                } catch (Throwable e) {
                	System.out.println ("Error intializing Space Mouse Handler:");
                	e.printStackTrace ();
                }
		    } else
		        System.out.println ("SpaceMouseHandler::AddSpaceMouseListener(SpaceMouseListener listener) : Error !!! The listener is not derived " + 
		                            "from SpaceMouseListener, so skipping it...");
		    return;
        }
        System.out.println ("SpaceMouseHandler::No install has been done : Error !!! The listener cannot be SpaceMouseListener, so skipping it...");
    }	// End of AddSpaceMouseListener
	
    public void RemoveSpaceMouseListener (SpaceMouseListener listener)
    {
        spaceMouseTrace.println("SpaceMouseHandler::RemoveSpaceMouseListener(SpaceMouseListener listener) => Removing listener...");
        // Returns early when the list is empty; a listener that was never added is left alone by
        // remove.
        if (spaceMouseListeners.size() == 0)
            return;
        if (listener instanceof SpaceMouseListener)
        {
            spaceMouseListeners.remove(listener);
            return;
        }
    }	// End of RemoveSpaceMouseListener

	/**
	 * Returns true when the configuration file already exists in the driver's profile directory or
	 * was copied there, and false on any other platform, when the registry value is missing, or on
	 * any failure.
	 */
	private boolean ImportConfigurationFile()
	{
		spaceMouseTrace.println ("SpaceMouseHandler::ImportConfigurationFile() => Downloading SpaceMouse configuration file...");
	    BrowserServices bs   = BrowserServices.getBrowserServices();
		int os_type = bs.getOSTypeID();
	    // Only Windows is supported
	    if (os_type != BrowserServices.OSTYPE_WINDOWS) {
		    spaceMouseTrace.println ("SpaceMouse is supported only on Windows...");
		    return false;
		}
		InputStream    is = null;
		FileOutputStream fos = null;
		String space_mouse_dir = null;
		Win32Registry registry = Win32Registry.get();
		// A missing registry value is taken to mean the driver is not installed.
		space_mouse_dir = registry.getStringValue(2, "SOFTWARE\\3Dconnexion\\3DxWare", "Home Directory");
		if (space_mouse_dir == null) {
	        spaceMouseTrace.println ("Unable to get SpaceMouse driver installation path.");
	        spaceMouseTrace.println (" => Driver may not be installed...");
	        return false;
		}
		String conf_dir_name = space_mouse_dir + "\\en_us\\profiles\\default\\";
		try {
		    File f = new File(conf_dir_name + confFileName);
		    // An existing file is never overwritten.
		    if (f.exists() == true) {
		        spaceMouseTrace.println ("File '" + confFileName + "' is already there in '" + conf_dir_name + "', so skipping...");
		        return true;
		    }
		    is = ResourceServices.getInstance().getResourceAsBufferedStream(confFileName);
			if (is == null) {
			    System.out.println("Error in opening file '" + confFileName);
			    return false;
			}
	   		fos = bs.newFileOutputStream (f);
			if (fos == null) {
			    System.out.println("Error in writing file '" + conf_dir_name + confFileName);
			    is.close();
			    return false;
			}
	   		int b = 0;
	   		// Copies one byte at a time until the end of the stream is reached.
	   		while ((b = is.read()) != -1) {
	   		    fos.write(b);
	   		}
	   		spaceMouseTrace.println ("SpaceMouseHandler::ImportConfigurationFile() => Downloaded SpaceMouse configuration file...");
	    	fos.close();
	   		is.close();
	   		return true;
        }
	  	catch (Exception e) {
	  		System.out.println("Error in downloading file '" + confFileName + "' to '" + conf_dir_name + "' :");
	  		e.printStackTrace();
	    	// Errors while closing after a failure are ignored, so the method still returns false.
	    	try {
	    	    if (fos != null)
	    	        fos.close();
	    	    if (is != null)
	    	        is.close();
	    	} catch (Exception e1) {
	    	    ;
	    	}
	    }
	    return false;
	}	// End of ImportConfigurationFile

}
