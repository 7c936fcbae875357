/*
 * Decides, after a server connection failure, whether the user can be offered a license choice,
 * and if so shows a dialog listing that server's licenses. launch stores the marker and host in
 * fields. It returns -1 when the browser reports a WAS runtime, when the marker is null, when no
 * CorbaServer matches the marker minus its first character, or when that server's shell is not
 * runServerSetting. Failure reason 4 shows a stop message and exits the JVM; reasons 1 and 2 go
 * straight to the dialog; any other reason sends a message first. Both the OK and Cancel branches
 * of the dialog end in showModalMessageAndExit, which calls System.exit on every path.
 */
package com.lanvebex.catweb.licensing;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.licensing.LicensingUserExitIF;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServer;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.licensing.awt.LicensingPanel;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LicensingUserExit implements LicensingUserExitIF {

// variable utilisee pour les traces
	private Trace trace = Trace.getInstance("LicensingServices");

	// variables sur le mode de lancement du serveur
	private String markerServer = null;
	/**
	 * Both fields are set by launch and read later by showLicensingDialog, so launch must run
	 * before the dialog is built.
	 */
	private String serverHost = null;

	public static String Button_OK = BaseLanguage.getWidgetsString("Button_OK");
	protected static Font labelFont = new Font("Dialog", Font.BOLD, 12);

	private boolean needRestart = false;

	/**
	 * Returns -1 whenever licensing cannot be offered and 0 once the dialog has been shown.
	 * serverConnectException must not be null, because its failure reason is read after the checks
	 * pass.
	 */
	public int launch(String markerServer1, String serverHost1, ServerConnectionException serverConnectException) {

		if (trace.getActive()) {
			System.out.println("------------------------------------------------------------------");
			System.out.println(" LICENSING");
			// Prints the current call chain to standard error, so the trace shows which caller
			// triggered licensing.
			Thread.dumpStack();
			System.out.println("------------------------------------------------------------------");
		}

		markerServer = markerServer1;
		serverHost = serverHost1;

		String runtime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		// The value is lowercased before comparing, so "TRUE" and "True" also block licensing,
		// while a missing property lets the checks continue.
		if (runtime != null && runtime.toLowerCase().equals("true")) {
			trace.println("in a WAS context : Could not ask for any license");
			return -1;
		}

		
		if( markerServer == null ){
			trace.println("server is null");
			return -1;
		}
		// The first character of the marker is dropped before the lookup, so a marker "Xabc"
		// searches for "abc"; the marker must therefore have at least one character.
		CorbaServer server = 	CorbaServer.get(markerServer.substring(1));
		if( server == null ){
			trace.println("could not find matching server");
			return -1;
		}
			
		String shell = server.getShell();
		// The constant is on the left, so a null shell simply fails the check and returns -1.
		if( ! "runServerSetting".equals(shell)  ){
			trace.println("licensing not supported for this server [" + shell+ "]");
			return -1;
		}
		
		
		// Reason 4 never reaches showLicensingDialog, because showModalMessageAndExit ends in
		// System.exit.
		if (serverConnectException.getFailureReason() == 4) {
				String message = serverConnectException.getMessage();
				showModalMessageAndExit(message);
			
			
		} else
			if (serverConnectException.getFailureReason() == 1
					|| serverConnectException.getFailureReason() == 2) {
					// Nothing more to do except displaying the licensing user
					// interface
			} else {
				// For reasons other than 1, 2 and 4, the exception text is sent as a
				// non-acknowledged message, and the dialog is still shown afterwards.
				String message = serverConnectException.getMessage();
				CommonSupport.sendNonAckMessage(1, message);
			}
		return showLicensingDialog();
	}

	/**
	 * The dialog is owned by the main frame, or by the logon frame when there is no main frame.
	 * With neither frame, the message goes to standard output and the process exits at once.
	 */
	private void showModalMessageAndExit(String message) {
		Frame frame = CommonSupport.getMainFrame();
		if (frame == null) {
			frame = CommonSupport.getLogonFrame();
		}
		if (frame == null ){
			trace.println("frame is null !!! : Could not display message");
			System.out.println("Licensing message : " + message);
			System.out.println("Now exiting.");
			System.exit(-1);
		}
		trace.println("showModalMessageAndExit : " + message);

		DialogBox dialog = new DialogBox(frame, BaseLanguage.getWidgetsString("LicenseTitleDialog"), true, false);
		dialog.setName("LicensingMessage");
		dialog.setButtonsCombination(3);
		dialog.setListenDefaultCommand(true);
		Label label = new Label(message);
		Label stopLabel = new Label(BaseLanguage.getMessagesString("NOW_STOPPING"));

		label.setFont(labelFont);
		stopLabel.setFont(labelFont);
		dialog.setLayout(new GridLayout(2, 1));
		dialog.add(label);
		dialog.add(stopLabel);
		dialog.invalidate();
		dialog.validate();
		dialog.pack();
		dialog.setResizable(false);

		int width = dialog.getSize().width;
		int height = dialog.getSize().height;
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

		// Centres the packed dialog; a 400x100 dialog on a 1280x1024 screen lands at (440, 462).
		dialog.setLocation((screenWidth - width) / 2, (screenHeight - height) / 2);

		dialog.show();

		// Reached once show returns, whatever the user did, so the process always stops here.
		System.exit(-1);
	}

	/**
	 * used to get license information from server and display it
	 */
	private int showLicensingDialog() {

		int result = -1;
		Frame frame = CommonSupport.getMainFrame();
		if (frame == null) {
			frame = CommonSupport.getLogonFrame();
		}
		if (frame == null ){
			trace.println("frame is null !!! : Could not ask for any license");
			return -1;
		}
			
		MyLicensingDialog dialog = new  MyLicensingDialog( this, frame, serverHost, markerServer ); 
		dialog.show();
		// 0 only tells the caller that the dialog was shown; the user's answer is handled by the
		// dialog's buttons, which exit the process.
		result = 0 ;		

		return result;
	}

	/**
	 * licensing dialog
	 */
	public static class MyLicensingDialog extends DialogBox implements ActionListener {

		private LicensingPanel licensingPanel;
		private final LicensingUserExit userExit;
		/**
		 * licensing dialog constructor
		 */
		public MyLicensingDialog(LicensingUserExit userExit, Frame frame, String serverName, String markerServer) {
			super(frame, BaseLanguage.getWidgetsString("LicenseTitleDialog"), true, false);
			this.userExit = userExit;

			setName("LicensingDialog");
			setButtonsCombination(0);

			addButtonActionListener(this);
			setListenDefaultCommand(false);

			BorderPanel borderPanel = new BorderPanel();
			borderPanel.setLayout(new GridLayout(1, 1));
			borderPanel.setDALBorder(BaseLanguage.getWidgetsString("LicenseList"));
			add(borderPanel, BorderLayout.CENTER);

			// scoller containing licenses panel
			Scroller scroller = new Scroller();
			scroller.setBackground(getBackground());
			borderPanel.add(scroller);
			licensingPanel = new LicensingPanel(serverName, markerServer);
			scroller.add(licensingPanel);

			invalidate();
			validate();
			// pack takes the fixed 300x300 from getPreferredSize, so on a 1280x1024 screen the
			// dialog is placed at (490, 362).
			pack();
			int width = getSize().width;
			int height = getSize().height;
			int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
			int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

			 setLocation((screenWidth - width) / 2, (screenHeight - height) / 2);
					
		}

		/**
		 * called when ok or cancel button is pushed
		 */
		public void actionPerformed(ActionEvent e) {
			// The selections are pushed to the license manager before the dialog is disposed, and
			// only then does the restart message appear.
			if ("OK".equals(e.getActionCommand())) {
				licensingPanel.applyModifications();

				this.dispose();
				userExit.showModalMessageAndExit(BaseLanguage.getMessagesString("LICENSE_OK_RESTART"));
			} else
				if ("CANCEL".equals(e.getActionCommand())) {
					this.dispose();
					// Cancel does not call the panel, so no licensing change is sent before the
					// exit.
					userExit.showModalMessageAndExit(BaseLanguage.getMessagesString("LICENSE_CANCEL_RESTART"));
				}
		}

		public Dimension getPreferredSize() {
			return new Dimension(300, 300);
		}

	}

}
