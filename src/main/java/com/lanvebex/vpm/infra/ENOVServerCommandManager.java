/*
 * Shows a modal progress dialog from one shared instance while a named server command runs, and
 * restarts the server process when the user cancels that command or when server memory passes its
 * limit. ShowDialog and HideDialog bracket a command. The Cancel button leads to actionPerformed,
 * which asks for confirmation when there is unsaved data and then runs RestartServerHard on a
 * worker thread. CheckServerMemoryAndRestartServer may save the session and then call
 * RestartServerSoft, which shows the same dialog without its button. While a restart runs,
 * isCommandInProgress makes HideDialog ignore hide requests, and ResetServerRestartInfo must have
 * run before a hard restart can do anything, since it supplies the restart manager and the process
 * id.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.swing.ProgressAnimation;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class ENOVServerCommandManager implements ActionListener
{
	// Commands for which no warning is displayed when they are cancelled
	static String lstWarningNotRequiredOnCancel[] = { "VDQ_InitFetchedQuery","CfgGetSpecifications" };
	
	// VPM common messages
	private static final String sServerDirtyTitle	= ENOVServerCommandLanguage.getString("sServerDirtyTitle");
	private static final String sServerDirtyMsg	= ENOVServerCommandLanguage.getString("sServerDirtyMsg");
	private static final String sCommandProgress	= ENOVServerCommandLanguage.getString("sCommandProgress");
	private static final String sCancelProgress	= ENOVServerCommandLanguage.getString("sCancelProgress");
	private static final String sMemoryExceededSaveData	= ENOVServerCommandLanguage.getString("sMemoryExceededSaveData");
	static final String sCATletMayBeInvalid	= ENOVServerCommandLanguage.getString("sCATletMayBeInvalid");
	private static final String sServerMemoryHigh	= ENOVServerCommandLanguage.getString("sServerMemoryHigh");
	private static final String sStartingNewServer	= ENOVServerCommandLanguage.getString("sStartingNewServer");

	private static final String bSave   = ENOVServerCommandLanguage.getString("btnSave");
	private static final String bCancel = ENOVServerCommandLanguage.getString("btnCancel");

	// Trace
	private static final Trace oTrace = Trace.getInstance("ServerCommandManager");
	
	/**
	 * Created lazily by getInstance, which is synchronized, and the constructor is private, so
	 * only one instance and one dialog are built.
	 */
	private static ENOVServerCommandManager oCancelCommandManager = null;
	
	/**
	 * Set only by ResetServerRestartInfo; both restart paths use it without a null check, so it
	 * must be set before either runs.
	 */
	ServerRestartManagerIF oServerRestartManager = null;
	/**
	 * Zero means no server process id is known, and RestartServerHard then returns at once;
	 * ResetServerRestartInfo keeps the old value when its lookup fails.
	 */
	private int nCurrentServerProcessId = 0;
	/**
	 * Filled by RetrieveDomainStack and passed to StartServer; it stays null until Initialize or a
	 * soft restart has run, and RestartServerHard reuses it without refreshing it.
	 */
	String[] lstDomainStack = null;
	
	private JDialog dlgProgress = null;
	private JLabel lblProgressMessage = new JLabel(sCommandProgress);
	private CATOvalButton btnCancel = new CATOvalButton(bCancel,false);
	/**
	 * True while a restart runs; HideDialog returns early while it is set, so the command whose
	 * server is being stopped cannot close the dialog that now reports the restart.
	 */
	boolean isCommandInProgress = false;
	
	/**
	 * Set by ShowDialog(String); actionPerformed checks it against the no-warning list, and
	 * sCommandNameVisible, its localized form, is used as the dialog and warning title.
	 */
	String sCommandNameInternal = null;
	String sCommandNameVisible = null;
	
	private ENOVServerCommandManager()
	{
		oTrace.println("ENOVServerCommandManager.ENOVServerCommandManager()");
		// BuildGUI does nothing while the main frame is not yet set, so ShowDialog calls it again
		// before every display.
		BuildGUI();
		btnCancel.addActionListener(this);
	}

	private void BuildGUI()
	{
		oTrace.println("ENOVServerCommandManager.BuildGUI()");
		if( CommonSupport.getMainFrame() == null )
		{
			// CommonSupport has not been initialized
			return;
		}
		if( dlgProgress != null )
		{
			// The dialog has already been built
			return;
		}
		// Modal and owned by the main frame, so setVisible(true) in ShowDialog blocks its caller
		// until the dialog is disposed.
		dlgProgress = new JDialog( CommonSupport.getMainFrame(), true);

		// Do Nothing on close
		dlgProgress.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// One constraints object is reused for all three cells because setConstraints stores a
		// copy; the animation goes in column 0, the message in column 1 takes all extra width, and
		// the button on row 1 spans both.
		GridBagLayout oLayout = new GridBagLayout();
		GridBagConstraints oConstraints = new GridBagConstraints();
		dlgProgress.setLayout(oLayout);

		// Animation
		ProgressAnimation lblAnimation = new ProgressAnimation();
		oConstraints.gridx = 0;
		oConstraints.gridy = 0;
		oConstraints.gridwidth = 1;
		oConstraints.weightx = 0.0;
		oConstraints.fill = GridBagConstraints.VERTICAL;
		oConstraints.anchor = GridBagConstraints.EAST;
		oConstraints.insets = new Insets(10, 10, 10, 0);
		oLayout.setConstraints(lblAnimation,oConstraints);
		dlgProgress.add(lblAnimation);


		// Text
		oConstraints.gridx = 1;
		oConstraints.gridy = 0;
		oConstraints.gridwidth = 1;
		oConstraints.weightx = 1.0;
		oConstraints.fill = GridBagConstraints.NONE;
		oConstraints.anchor = GridBagConstraints.WEST;
		oConstraints.insets = new Insets(12, 5, 12, 10);
		oLayout.setConstraints(lblProgressMessage,oConstraints);
		dlgProgress.add(lblProgressMessage);

		// Cancel button
		oConstraints.gridx = 0;
		oConstraints.gridy = 1;
		oConstraints.gridwidth = 2;
		oConstraints.weightx = 0.0;
		oConstraints.fill = GridBagConstraints.NONE;
		oConstraints.anchor = GridBagConstraints.SOUTH;
		oConstraints.insets = new Insets(10, 10, 10, 10);
		oLayout.setConstraints(btnCancel,oConstraints);
		dlgProgress.add(btnCancel);

		// Sized once here; ShowDialog packs again after it changes the message text.
		dlgProgress.pack();
		dlgProgress.setResizable(false);
	}
	
	final void RestartServerHard()
	{
		oTrace.println("ENOVServerCommandManager.HardRestartServer()");
		
		// This return comes before isCommandInProgress is set, so the HideDialog of the running
		// command still closes the dialog when that command ends.
		if( nCurrentServerProcessId == 0 )
		{
			// No stop is required
			oTrace.println("ENOVServerCommandManager.RestartServer() : nCurrentServerProcessId is 0, no stop is required" );
			return;
		}
		// Set before the stop so that hide requests made meanwhile, such as the end of the
		// interrupted command, leave the dialog open.
		isCommandInProgress = true;
		// Read before the stop, so the check at the end reflects unsaved data on the server being
		// replaced.
		boolean isDirty = ServerDirtyStatusHandler.isServerDirty();
		
		// Keeps the id of the process that was running, which the kill command below needs after
		// the new server has been started.
		int nTempoServerProcessId = nCurrentServerProcessId;
		
		// The new server starts before the old process is killed by id; a failed kill is only
		// traced and the restart still completes.
		oServerRestartManager.StopServer();	
		oServerRestartManager.StartServer(lstDomainStack);
		try
		{
			ENOVIAppCommand oKillProcessCommand = ENOVAppCommandFactory.createCommand("VDOProcessManageCmd");
			oKillProcessCommand.setParameter("ProcessId",nTempoServerProcessId);
			if (oKillProcessCommand.execute())
			{
				oTrace.println("ENOVServerCommandManager.RestartServer() : Server process killed successfully. Process id : " + nTempoServerProcessId);
			}
			else
			{
				// Let's do nothing if the process kill failed
				oTrace.println("ENOVServerCommandManager.RestartServer() : Server process killing failed. Process id : " + nTempoServerProcessId);
			}
		}
		catch(Exception e)
		{
			oTrace.println("ENOVServerCommandManager.RestartServer() : Server process killing failed. Process id : " + nTempoServerProcessId);
			e.printStackTrace();
		}
		finally
		{
			// Cleared in finally so the dialog is hidden even if the kill command throws; the flag
			// must be false first or HideDialog would return early.
			isCommandInProgress = false;	
			HideDialog();
		}
		
		if( isDirty )
		{
			// The replaced server held unsaved data, so every CATlet is closed and every dialog
			// disposed.
			CloseAllCATlets();
		}
	}

	/**
	 * The restart runs on a separate thread because ShowDialog below is modal and blocks this
	 * thread until that thread calls HideDialog. The thread is started on the event dispatch
	 * thread just before the dialog is shown, so the hide it posts there runs once it is open.
	 */
	private void RestartServerSoft()
	{
		oTrace.println("ENOVServerCommandManager.SoftRestartServer()");
		isCommandInProgress = true;

		final Thread tempoThread = new Thread("SoftRestartServer"){
				public void run() {
					// Refreshes lstDomainStack first so the new server starts with the stack that
					// was current before the stop.
					RetrieveDomainStack();
					oServerRestartManager.StopServer();	
					oServerRestartManager.StartServer(lstDomainStack);
					// Cleared before HideDialog, which would otherwise return without closing the
					// dialog.
					isCommandInProgress = false;	
					HideDialog();
				}
		};
		Runnable oShowProgressDialog = new Runnable()
		{
			public void run()
			{
				BuildGUI();
				tempoThread.start();
				ShowDialog(sServerMemoryHigh,sStartingNewServer);
			}
		};
		// invokeAndWait returns only when the runnable ends, and the runnable ends only when the
		// modal dialog closes, so a caller that is not on the event thread waits for the whole
		// restart.
		if( SwingUtilities.isEventDispatchThread() == true )
		{
			oShowProgressDialog.run();
		}else
		{
			try
			{
				SwingUtilities.invokeAndWait(oShowProgressDialog);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Runs on the event dispatch thread when Cancel is pressed while the modal dialog is open.
	 */
	public void actionPerformed( ActionEvent e )
	{
		oTrace.println("ENOVServerCommandManager.actionPerformed(" +  e + ")");
		// is the server dirty
		if( ServerDirtyStatusHandler.isServerDirty() == true )
		{
			// Display dialog
			if (ENOVOptionPane.showConfirmDialog(dlgProgress, sServerDirtyMsg, sServerDirtyTitle, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION )
			{
				// Ok not clicked
				oTrace.println("ENOVServerCommandManager.actionPerformed() : User rejected cancel if unsaved data");
				return;
			}else
			{
				oTrace.println("ENOVServerCommandManager.actionPerformed() : User selected cancel even if unsaved data");
			}
		}
		else
		{
			// The server is not dirty, just cancel the current command
			oTrace.println("ENOVServerCommandManager.actionPerformed() : There is no unsaved data, so canceling the command");
		}
		// The disabled button prevents a second cancel while this one runs; ShowDialog(String)
		// enables it again for the next command.
		btnCancel.setEnabled(false);
		lblProgressMessage.setText(sCancelProgress);
		lblProgressMessage.repaint();
		// The restart runs on its own thread so the event thread stays free to repaint the new
		// message and to run the dispose that HideDialog posts.
		Thread tempoThread = new Thread("ENOVServerCommandManager.RestartServer"){
			public void run() {
				// With unsaved data all the CATlets get closed, so no warning is needed
				boolean softRestart = ServerDirtyStatusHandler.isServerDirty();
				RestartServerHard();
				if (softRestart) 
				{
					return;
				}
				
				
				// Warning on invalid dispalyed data
				boolean displayWarning = true;
				// Read after the restart; the warning names this CATlet.
				ICATlet currentCATlet = ApplicationController.getInstance().getActiveCATlet();
				
				// Example: a cancelled VDQ_InitFetchedQuery matches the first entry and shows no
				// warning, while any name not in the list shows one.
				for (int cpt=0;cpt<lstWarningNotRequiredOnCancel.length;cpt++) 
				{
					if (sCommandNameInternal.equals(lstWarningNotRequiredOnCancel[cpt])) 
					{
						displayWarning = false;
						break;
					}
				}

				if (displayWarning) 
				{
					// MessageFormat puts the CATlet name into the {0} slot of the localized text.
					String tempoWarning = MessageFormat.format(sCATletMayBeInvalid, new String[] { currentCATlet.getCATletName() });
					ENOVOptionPane.showMessageDialog(CommonSupport.getMainFrame(), tempoWarning, sCommandNameVisible, JOptionPane.WARNING_MESSAGE);
				}
			}
		};
		tempoThread.start();
	}

	/**
	 *  Show the dialog
	 */
	public void ShowDialog( String sLocalCommandNameInternal )
	{
		oTrace.println("ENOVServerCommandManager.ShowDialog(" +  sLocalCommandNameInternal + ")");
		// Stored before the visibility check, so a second call while the dialog is open still
		// replaces the name that a later cancel uses.
		sCommandNameInternal = sLocalCommandNameInternal;
		BuildGUI();
		// Returning when the dialog is already visible avoids a second nested modal loop; with no
		// main frame nothing is shown and the caller continues at once.
		if (dlgProgress == null || dlgProgress.isVisible())
		{
			// The ProgressDialog has not been built or is aleady visible
			oTrace.println("ENOVServerCommandManager.ShowDialog(String command) : The cancel dialog is already visible");
			return;
		}
		// The internal name also serves as the key of its localized name.
		sCommandNameVisible = ENOVServerCommandLanguage.getString(sCommandNameInternal);
		
		btnCancel.setEnabled(true);
		// The name is wrapped in single quotes before substitution, e.g. Query becomes 'Query' in
		// the {0} slot of the progress text.
		lblProgressMessage.setText(MessageFormat.format( sCommandProgress,new String[] {"\'"+sCommandNameVisible+"\'"}));
		
		dlgProgress.setTitle(sCommandNameVisible);
		dlgProgress.pack();
		dlgProgress.setLocationRelativeTo( CommonSupport.getMainFrame() );
		// The caller blocks here until HideDialog disposes the dialog.
		dlgProgress.setVisible(true);
	}
	
	public void ShowDialog( String sLocalTitle,String sLocalMessage )
	{
		oTrace.println("ENOVServerCommandManager.ShowDialog(" +  sLocalTitle + ")");
		BuildGUI();
		if (dlgProgress == null || dlgProgress.isVisible())
		{
			// The ProgressDialog has not been built or is aleady visible
			oTrace.println("ENOVServerCommandManager.ShowDialog(String command) : The  dialog is already visible");
			return;
		}		
		// Hidden because a soft restart cannot be cancelled; HideDialog makes it visible again for
		// the next command.
		btnCancel.setVisible(false);
		lblProgressMessage.setText(sLocalMessage);
		
		dlgProgress.setTitle(sLocalTitle);
		dlgProgress.pack();
		dlgProgress.setLocationRelativeTo( CommonSupport.getMainFrame() );
		dlgProgress.setVisible(true);
	}


	/**
	 *  Hide the dialog
	 */
	public void HideDialog()
	{
		oTrace.println("ENOVServerCommandManager.HideDialog()");
		if( dlgProgress == null )
			return; // The ProgressDialog has not been built yet

		// isCommandCancelInProgress reads the flag of this same instance.
		if( isCommandCancelInProgress() == true )
			return; // A hard server restart is in progress

		Runnable oHideProgressDialog = new Runnable()
		{
			public void run()
			{
				btnCancel.setVisible(true);
				// Disposing still lets ShowDialog reuse the same dialog, since it packs the dialog
				// and sets it visible again.
				dlgProgress.dispose();
			}
		};

		// Swing components are changed only on the event thread; from another thread the dispose
		// is queued, and this method returns before the dialog closes.
		if( SwingUtilities.isEventDispatchThread() == true )
		{
			// Run in the event dispatch thread
			oHideProgressDialog.run();
		}else
		{
			// Run in the event dispatch thread
			SwingUtilities.invokeLater(oHideProgressDialog);
		}

	}

	/**
	 *  Set the server restart manager and retrieve the server process id
	 */	
	public void ResetServerRestartInfo(ServerRestartManagerIF ServerRestartManager) 
	{
		oTrace.println("ENOVServerCommandManager.setServerRestartInfo(" + ServerRestartManager + ")");
		
		this.oServerRestartManager = ServerRestartManager;
		
		// Retrieve server process id
		try
		{
			// The same command runs here with id 0 to read the current id, and in
			// RestartServerHard with a real id to end that process.
			ENOVIAppCommand oGetCurrentProcessId = ENOVAppCommandFactory.createCommand("VDOProcessManageCmd");
			oGetCurrentProcessId.setParameter("ProcessId",0);
			
			if (oGetCurrentProcessId.execute())
			{
				nCurrentServerProcessId = oGetCurrentProcessId.getIntResult("ProcessId");
				oTrace.println("Server process id : " + nCurrentServerProcessId);
			}else
			{
				oTrace.println("Retrieving server process id failed");
			}
		}catch(Exception e)
		{
			oTrace.println("Retrieving server process id failed");
			e.printStackTrace();
		}
	}
	
	final void RetrieveDomainStack()
	{
		oTrace.println("ENOVServerCommandManager.RetrieveDomainStack()");
		try
		{
			ENOVIAppCommand oGetDomainStackCommand = ENOVAppCommandFactory.createCommand("VDOGetDomainStackCmd");

			if (oGetDomainStackCommand.execute())
			{
				// When the command fails, the previous stack is kept.
				lstDomainStack = oGetDomainStackCommand.getStringArrayResult("DomainStack");
				oTrace.println("ENOVServerCommandManager.RetrieveDomainStack() : Domain stack = " + lstDomainStack);
			}else
			{
				oTrace.println("ENOVServerCommandManager.RetrieveDomainStack() : Failed to get domain stack");
			}
		}catch(Exception e)
		{
			oTrace.println("ENOVServerCommandManager.RetrieveDomainStack() : Failed to get domain stack");
			e.printStackTrace();
		}
	}
	
	public void CheckServerMemoryAndRestartServer() 
	{
		oTrace.println("ENOVServerCommandManager.CheckServerMemoryAndRestartServer()");

		// With this server flag off, memory is never checked and no restart starts from here.
		if (!ENOVServerFlags.isCancelENOVIATransactionActivated()) 
		{
			// Server memory should not be checked
			return;
		}

		// get current server memory, and server memory limit
		int currentServerMemory = 0;
		int serverMemoryLimit = 0;
		
		try 
		{
			ENOVIAppCommand oGetCurrentServerMemory = ENOVAppCommandFactory.createCommand("VDOGetServerMemoryCmd");
			if (oGetCurrentServerMemory.execute()) 
			{
				currentServerMemory = oGetCurrentServerMemory.getIntResult("ServerMemorySize");
				serverMemoryLimit = oGetCurrentServerMemory.getIntResult("ServerMemoryLimit");
				// A limit of 0 means none is configured, so no comparison is made; a failed query
				// also returns without a restart.
				if (serverMemoryLimit == 0) 
				{
					oTrace.println("The server memory limit is not defined VPM settings.");
					return;
				}
			}
			else
			{
				return;
			}

			// check if currenet server memory is greater of the limit
			// restart server
			if (currentServerMemory > serverMemoryLimit) 
			{
				// Example: size 1200 against limit 1000 triggers a restart. showOptionDialog
				// returns the chosen option index, and Save is index 0, which equals OK_OPTION, so
				// Cancel (1) or closing the box (-1) skips the restart.
				if (ServerDirtyStatusHandler.isServerDirty()) 
				{
					// save data before restarting server
					// cancel restarting server
					if (ENOVOptionPane.showOptionDialog(CommonSupport.getMainFrame(), sMemoryExceededSaveData, sServerMemoryHigh, JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE, null,		new String[] {bSave, bCancel}, bSave) == JOptionPane.OK_OPTION) 
					{
						// try to Save session
						ENOVIAppCommand oSaveSessionCmd = ENOVAppCommandFactory.createCommand("VDPContextSaveSession");
						// The restart happens only after the session save succeeds; a failed save
						// logs its messages and leaves the server running.
						if (oSaveSessionCmd.execute()) 
						{
							RestartServerSoft();
						}
						else 
						{
							oTrace.println("ENOVServerCommandManager.CheckServerMemoryAndRestartServer() : Save session failed.");
							ENOVIMessage[] tmpMsgs = oSaveSessionCmd.getMessages();            
							for (int i = 0; i < tmpMsgs.length; i++)
							{
								oTrace.println("ENOVServerCommandManager.CheckServerMemoryAndRestartServer() : \t\t" + tmpMsgs[i]);
							}
						}
					}
				}
				else 
				{
					// Restart server	            
					RestartServerSoft();
				}
			}
		} 
		catch (Exception e) 
		{
			// Any exception, including one from the save or the restart, is printed, and the check
			// ends without rethrowing.
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 *  Close all the CATlets
	 */	
	public static void CloseAllCATlets() 
	{
		oTrace.println("ENOVServerCommandManager.CloseAllCATlets()");
		// Each CATlet is closed in its own try, so one failure does not stop the rest.
		ICATlet[] listOfCATlets = ApplicationController.getInstance().getListOfWebSpaceCATlets();
		for (int i = 0; i < listOfCATlets.length; i++) 
		{
			try 
			{
				CommonSupport.closeCATlet(listOfCATlets[i],false);
			}catch (Exception e) 
			{
				oTrace.println("ENOVServerCommandManager.CloseAllCATlets() : " + e.getMessage());
			}
		}
		
		// All CATlets have been close, let's set the active CATlet as null
		ApplicationController.getInstance().setActiveCATlet(null);
		
		// let's close all the dialogs
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Disposes every Dialog of the application, including the progress dialog and any
				// message box; this runs on the event thread because windows are changed there.
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
				{
					if (windows[i] instanceof Dialog) windows[i].dispose();
				} 
			}
		});
	}
	
	/**
	 * Fills lstDomainStack before any cancel, so a hard restart passes StartServer a real stack
	 * instead of null.
	 */
	public static void Initialize()
	{
		// Retrieve the Domain stack
		 ENOVServerCommandManager.getInstance().RetrieveDomainStack();
	}

	/**
	 * Method isCommandCancelInProgress.
	 * @return boolean
	 */
	public static boolean isCommandCancelInProgress() {
		// Creates the instance on first use; HideDialog and outside callers share it.
		return getInstance().isCommandInProgress;
	}

	/**
	 * Singleton access method
	 */	
	static public synchronized ENOVServerCommandManager getInstance()
	{
		oTrace.println("ENOVServerCommandManager.getInstance()");
		if( oCancelCommandManager == null  )
		{
			oCancelCommandManager = new ENOVServerCommandManager();
		}
		return oCancelCommandManager;
	}

	/**
	 * Singleton Anti-duplication
	 * @see java.lang.Object#clone()
	 */
	protected Object clone() throws CloneNotSupportedException
	{
		// return the one and only instance
		return getInstance();
	}

}
