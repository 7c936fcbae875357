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

//Singleton thread that reads Space Mouse events from the siapp driver
//
//Clients that implement the SpaceMouseListener interface can add themselves
//to the list of listeners with the AddSpaceMouseListener method and remove
//themselves from the list with the RemoveSpaceMouseListener method.
//The thread converts the raw driver events into SpaceMouseEvent's and
//delivers them to the registered listeners that own the focus.
//
//The thread stops once the last listener has been removed.



public class SpaceMouseHandler extends Thread
{
	public static Trace spaceMouseTrace = Trace.getInstance("Space-Mouse");

	// Reference to main fram
	private Frame mainFrame = CommonSupport.getMainFrame();

	// Reference to static SpaceMouseHandler
	private static SpaceMouseHandler   instance = null;
	
	// Is driver's thread running for this instance of SpaceMouseHandler ?
	private boolean isThreadRunning = false;

	// Is initialzing done ?
	private boolean isInitDone = false;

	// Referance to JNIsiapp - a wrapper class for driver methods
	private JNIsiapp siapp = null;

	// List of listeners for this instance of SpaceMouseHandler
	private Vector spaceMouseListeners = new Vector();

	// Types of controls the end user gets
	private int controlType = 1; 

	private SpaceMouseSettingsDialog dlgSettings = null;

	// Name of configuration file required for 3DXCOM
	private String confFileName = "Enovia3DCOM.scg";

	/**
	 * Private constructor so that instances are created only through GetInstance. The
	 * configuration file is copied into place before the driver wrapper is created.
	 */
	private SpaceMouseHandler() 
	{
		super("SpaceMouseThread");
		spaceMouseTrace.println("SpaceMouseHandler::SpaceMouseHandler() => Constructor");
	
		// Download the required configuration file	
		ImportConfigurationFile();
		// Instantiate a JNIsiapp object
		siapp = new JNIsiapp();
	}

	public static SpaceMouseHandler GetInstance()
	{
		spaceMouseTrace.println("SpaceMouseHandler::GetInstance()");
		// Created lazily on the first call, and the same instance is returned afterwards.
		if (instance == null)
		{
			instance = new SpaceMouseHandler();
		}
		return instance;
	}


	/**
	 * Releases the driver session if the handler is garbage collected.
	 */
	protected void finalize() throws Throwable
	{
		spaceMouseTrace.println ("SpaceMouseHandler::finalize()");
		siapp.SiClose();
		siapp.SiTerminate();
	}


	// The method where driver's native API is called to read the events
	// Converts the native events to SpaceMouseEvent and fires those 
	//events to the listeners that own the focus
	public void run ()
	{
		SpaceMouseEvent event = null;

		try
		{
			isThreadRunning = true;
			// The loop ends only after RemoveSpaceMouseListener clears the flag and SiWaitForEvent
			// then returns.
			while(isThreadRunning)
			{
				siapp.SiWaitForEvent();
				if ( siapp.SiIsNewDataAvail())
				{
					siapp.SiGetEvent();

					spaceMouseTrace.println("SpaceMouseHandler::run() => Event type is " + siapp.event.type,2);
					
					try
					{
						// Motion event
						if (siapp.event.type == 2)
						{
							spaceMouseTrace.println("SpaceMouseHandler::run() => Motion Event...",2);
							// Each of the six axis values is multiplied by the dialog's control
							// type. For example, a raw 100 with a control type of 2 becomes 200.
							// dlgSettings is assigned in InitThread before start(), so it is set
							// whenever this loop runs.
							FireSpaceMouseEvent( new SpaceMouseEvent( this, 1, 
								siapp.event.mData[0] * dlgSettings.GetControlType(),
								siapp.event.mData[1] * dlgSettings.GetControlType(),
								siapp.event.mData[2] * dlgSettings.GetControlType(),
								siapp.event.mData[3] * dlgSettings.GetControlType(),
								siapp.event.mData[4] * dlgSettings.GetControlType(),
								siapp.event.mData[5] * dlgSettings.GetControlType() ) );
		
						} // Endif for motion event
						// Button event
						else if( siapp.event.type == 1)
						{
							spaceMouseTrace.println("SpaceMouseHandler::run() => Button Event...",2);
							// Cleared so that a SpaceMouseEvent built for an earlier button event
							// is never passed on again by this branch.
							event = null;
							if ( siapp.event.bData.released == 1073741824 ) 
							{
								// Show the settings dialog
								dlgSettings.setVisible(true);
							}
							else if( siapp.event.bData.pressed != 0)
							{
								event = new SpaceMouseEvent( this, 2, 
									siapp.event.bData.pressed, 
									siapp.event.bData.current );
							}
							else if ( siapp.event.bData.released != 0)
							{
								event = new SpaceMouseEvent( this, 3, 
										siapp.event.bData.released, 
										siapp.event.bData.current );
							}
							// Motion events and button press or release events all go through the
							// same dispatch, keyed by the event type given to the SpaceMouseEvent
							// constructor.
							FireSpaceMouseEvent(event);		
						}
						// Zero event
						else if( siapp.event.type == 4)
						{
							spaceMouseTrace.println("SpaceMouseHandler::run() => Zero Event...",2);
						}
					}
					catch (Exception ex)
					{
						System.out.println("Error in processing Space Mouse event : ");
						ex.printStackTrace();
					}
				} // endif for new event arrived
			} // end of while(isThreadRunning)
		}
		catch (Throwable ex)
		{
			System.out.println("SpaceMouseHandler::run() => Exception in SpaceMouseHandler Thread : " + ex);
			ex.printStackTrace();
		}
		finally
		{
			// Reached both on normal loop exit and after any Throwable, so the driver is always
			// closed and terminated when the thread ends.
			System.out.println("SpaceMouseHandler::run() => In finally clause");
			siapp.SiClose();
			siapp.SiTerminate();
		}
		isThreadRunning = false;

	}


	// Method to fire SpaceMouse events to the listeners that own the focus
	private void FireSpaceMouseEvent(SpaceMouseEvent event)
	{
		spaceMouseTrace.println("SpaceMouseHandler::FireSpaceMouseEvent(SpaceMouseEvent event) => Firing event...",2);
		
		// Create a temporary vector from the original vector
		Vector copyOfListeners = (Vector) spaceMouseListeners.clone();

		// Iterate through the vector and call the appropiate 
		// method in listeners
		for ( int iLoop = 0; iLoop < copyOfListeners.size() ; iLoop++)
		{
			// Every listener must also be a Component. Only the one owning keyboard focus receives
			// the event. A failing cast is caught by the handler in run(), and the rest of the
			// listeners miss that event.
			if ( ( (Component) copyOfListeners.elementAt(iLoop) ).isFocusOwner() )
			{
				switch ( event.GetEventType())
				{
					// Moved
					case 1:
					{
						( (SpaceMouseListener)copyOfListeners.elementAt(iLoop) ).SpaceMouseMoved(event);
					}
					break;

					// Button pressed
					case 2:
					{
						( (SpaceMouseListener)copyOfListeners.elementAt(iLoop) ).SpaceMouseButtonPressed(event);
					}
					break;

					// Button released
					case 3:
					{
						( (SpaceMouseListener)copyOfListeners.elementAt(iLoop) ).SpaceMouseButtonReleased(event);
					}
					break;
				}
			}
		}
	}


	// Method to start the thread for reading SpaceMouse events
	private void InitThread()
	{
		// Skip if already initialized or driver is not present
		if ( isInitDone)
		{
			// Driver is already initialized... 
			return;
		}

		spaceMouseTrace.println("SpaceMouseHandler::InitThread() => Starting SpaceMouseHandler Thread...");

		if (!JNIsiapp.isLibraryLoaded())
		{
			System.out.println ("SpaceMouseHandler::InitThread() => The driver is not loaded... Exiting...");
			return;
		}
		
		// isInitDone becomes true only if SiInitialize returns 0. The open calls below run either
		// way, and their errors are only logged.
		int errorCode = siapp.SiInitialize();
		if ( errorCode != 0)
		{
			isInitDone = false;
			System.out.println ("SpaceMouseHandler::InitThread() => siapp.SiInitialize() error : " + siapp.SpwErrorString(errorCode));
		}
		else
		{
			isInitDone = true;
		}
			
		// The driver session is bound to the main frame's title, with "eventCallback" as the
		// callback name.
		if ( ( errorCode = siapp.SiOpenWinInit( mainFrame.getTitle() , "eventCallback" ))!= 0)
		{
			System.out.println ("SpaceMouseHandler::InitThread() => siapp.SiOpenWinInit(mainFrame.getTitle(), \"eventCallback\") : " 
				+ siapp.SpwErrorString(errorCode));
		}
		
		errorCode = siapp.SiOpen();
		System.out.println("SpaceMouseHandler::InitThread() => siapp.SiOpen() : " + siapp.SpwErrorString(errorCode));

		// Create a reference to the settings dialog
		dlgSettings = SpaceMouseSettingsDialog.GetInstance( mainFrame, siapp);

		// Proceed only if thread is not running and initialization is done ...
		if( !isThreadRunning && isInitDone )
		{
			// Starts the thread
			start();	
		}
		else
		{
			spaceMouseTrace.println("The SpaceMouseThread is already running or not initialized...");
		}
	}

	// Allows clients to register for SpaceMouseEvents
	public void AddSpaceMouseListener ( SpaceMouseListener listener )
	{
		spaceMouseTrace.println("SpaceMouseHandler::AddSpaceMouseListener(SpaceMouseListener listener) => Adding listener...");

		if ( listener instanceof SpaceMouseListener )
		{
			try
			{
				// Start the thread if not already running
				InitThread();
				
				// Add the listener to the vector
				spaceMouseListeners.add(listener);
			}
			catch (Throwable ex)
			{
				System.out.println("Error intializing Space Mouse Handler:");
				ex.printStackTrace();
				return;
			}
		}
		else
		{
			System.out.println ("SpaceMouseHandler::AddSpaceMouseListener(SpaceMouseListener listener) : Error !!! " +
						"The listener is not derived from " +
						"SpaceMouseListener, so skipping it..." );
		}
	
	}

	// Removes the listener from the vector
	public void RemoveSpaceMouseListener ( SpaceMouseListener listener )
	{
		spaceMouseTrace.println("SpaceMouseHandler::RemoveSpaceMouseListener(SpaceMouseListener listener) => Removing listener...");
		
		// Dont process if
		// 1. The list is empty
		// 2. The listener is not actually a SpaceMouseListener
		if ( ( spaceMouseListeners.size() == 0 ) || 
			!( listener instanceof SpaceMouseListener ) )
		{
			return;
		}
		spaceMouseListeners.remove(listener);

		// Stop the thread when no listener is left
		if( spaceMouseListeners.size() == 0 ) 
		{
			// This only requests the stop. The thread finishes after its current wait for a driver
			// event returns.
			isThreadRunning = false;
		}

	}
	
	// Copies the SpaceMouse configuration file into the driver's default
	// profile folder unless it is already there (Windows only)
	private void ImportConfigurationFile()
	{
		spaceMouseTrace.println("SpaceMouseHandler::ImportConfigurationFile() => Downloading SpaceMouse configuration file...");
		// Only OS type id 2 is handled, which the trace message treats as Windows. All other
		// systems skip the copy.
		if ( BrowserServices.getBrowserServices().getOSTypeID() != 2 )
		{
			spaceMouseTrace.println("SpaceMouse is supported only on Windows...");
			return; 
		}
		InputStream is = null;
		FileOutputStream fos = null;
		String s_driverInstallPath =  Win32Registry.get().getStringValue( 2 , 
														"SOFTWARE\\3Dconnexion\\3DxWare", "Home Directory");
		// A null value means the registry key or value was not found, so there is no folder to
		// copy into.
		if ( s_driverInstallPath == null )
		{
			// Error in getting the installation path
			// Driver might not be installed in the client machine
			spaceMouseTrace.println("Unable to get SpaceMouse driver installtion path. Driver may not be installed...");
			return;
		}


		// For an install path of D:\Drv this gives D:\Drv\en_us\profiles\default\, and the file
		// lands at D:\Drv\en_us\profiles\default\Enovia3DCOM.scg.
		String confFilePath = s_driverInstallPath + "\\en_us\\profiles\\default\\";
		
			
		try
		{
			// Check for file's existence if existing then return
			File f = new File ( confFilePath + confFileName );
			// An existing file is never overwritten, so changes the user has made to it are kept.
			if ( f.exists() )
			{
				spaceMouseTrace.println("File '"  + confFileName + "' is already there in '" + confFilePath + "', so skipping...");
				return;
			}

			is = ResourceServices.getInstance().getResourceAsBufferedStream(confFileName);
			if ( is == null)
			{
				System.out.println("Error in opening file '" + confFileName );
				return;
			}
			// Create the file with the same name in the driver's profile folder
			fos = BrowserServices.getBrowserServices().newFileOutputStream(f);
			if ( fos == null)
			{
				System.out.println("Error in writing file '" + confFilePath + confFileName );
				is.close();
				return;
			}
			// Copies one byte at a time until the end of the stream is reached.
			int b;
			while ( ( b = is.read() ) != -1)
			{
				fos.write(b);
			}
			spaceMouseTrace.println("SpaceMouseHandler::ImportConfigurationFile() => Downloaded SpaceMouse configuration file...");
			fos.close();
			is.close();
		}
		catch (Exception e)
		{
			// Both streams are closed on failure as well, and errors during that close are
			// ignored.
			System.out.println("Error in downloading file '" + confFileName + "' to '" + confFilePath + "' :");
			e.printStackTrace();	
			try
			{
				if ( fos != null)
				{
					fos.close();
				}
				if ( is != null)
				{
					is.close();
				}
			}
			catch (Exception ex2) {;}
		}
	}

}
