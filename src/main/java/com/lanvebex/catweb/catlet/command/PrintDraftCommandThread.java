package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.tools.browser.BrowserServices;

/**
 * Manage the draft printing Thread.
 */
public class PrintDraftCommandThread extends Thread
{
	/**
	 * The command whose synchronized print methods this thread runs.
	 */
	private PrintDraftCommand m_thePrintDraftCommand_;
	
	/** To update remote printers*/
	public static final int UPDATE_REMOTE_PRINTERS = 1;
	/** To print the drawing locally*/
	public static final int LOCAL_PRINT = 3;
	/** To show the draft preview locally*/
	public static final int LOCAL_PREVIEW = 4; 
	/** To print the drawing remotely*/
	public static final int REMOTE_PRINT = 5;
	
	/** Action to launch */
	private int toLaunch;

	/**
	 * Constructor of the Thread.
	 * @param idx the action to launch
	 */
	public PrintDraftCommandThread(PrintDraftCommand thePrintDraftCommand,int idx)
	{
		// The thread is named and given minimum priority through the browser services before it
		// starts.
		super();
		//Set the minimal priority...
		BrowserServices.getBrowserServices().setThreadPriority( this, Thread.MIN_PRIORITY);
		
		this.toLaunch = idx;
		this.setName("PrintDraftCommandThread");
		m_thePrintDraftCommand_ = thePrintDraftCommand;
	}

	/**
	 * Launch the method.
	 */
	public void run()
	{
		// Each action code maps to one synchronized method of the command; an unknown code runs
		// nothing. Code 2 has no action.
		switch(toLaunch)
		{
			
			case UPDATE_REMOTE_PRINTERS:
			{
				m_thePrintDraftCommand_.updateListOfPrinters();
				break;
			}
			
			case LOCAL_PRINT:
			{
				m_thePrintDraftCommand_.printLocal();
				break;
			}
			
			case LOCAL_PREVIEW:
			{
				m_thePrintDraftCommand_.previewLocal();
				break;
			}
			
			case REMOTE_PRINT:
			{
			    m_thePrintDraftCommand_.printRemote();
				break;
			}
			
		}//End switch(toLaunch).
	}//End method 'run'.

}//End class.
