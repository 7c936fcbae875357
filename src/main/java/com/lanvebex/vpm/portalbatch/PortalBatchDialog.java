package com.lanvebex.vpm.portalbatch;

import com.lanvebex.vpm.VPMLightAccessDialog;

import java.awt.Rectangle;

/**
 * Standard dialog for a client/server application
 * deriving from VPMLightAccessDialog 
 */
public class PortalBatchDialog extends VPMLightAccessDialog {
	protected java.lang.String _title;
	protected java.lang.String _cancel;
	protected java.lang.String _submit1;
	protected java.lang.String _submit2;
	protected java.lang.String _vpmrole;
	
	public PortalBatchDialog(String title, 
	                         String submit1, String submit2, String cancel) {
		super();
		setResizable(false);
		// Turned off so that the constructor does not recenter the dialog; the owner calls
		// centerOn.
		updateAndCenter = false;
		_title   = title;
		_submit1 = submit1;
		_submit2 = submit2;
		_cancel  = cancel;
	}
	
	public void init(String webServer,
	                 String webPort,
	                 String unixUser,
	                 String unixUserPassword,
	                 String vpmUser,
	                 String vpmPassword,
	                 String vpmRole) {
		server      = webServer;
		port        = webPort;
		this.unixUser     = unixUser;
		this.unixPwd  = unixUserPassword;
		this.vpmUser      = vpmUser;
		this.vpmPwd  = vpmPassword;
		_vpmrole    = vpmRole;
		
		// Labels are set again on each init, because connectVpmUser changes the Submit label to
		// _submit2.
		setTitle(_title);
		submitButton.setLabel(_submit1);
		cancelButton.setLabel(_cancel);
		cancelButton.setEnabled(true);
		
		this.updatePanel();
		
		// Reset before the auto-submit, so it clears a 999 left by cancel but keeps the new status.
		ConnectionStatus = NOT_CONNECTED;
		// With complete credentials the dialog submits itself, so an unattended run never waits
		// for a click.
		if(canStart()) {
			submitButton.setEnabled(false);
			submitButton.doClick();
		}
		else submitButton.setEnabled(true);
	}
	
	// Whether the dialog can start or should wait until the user enters the data and clicks on 'Submit'
	protected boolean canStart() {
		// Without a preset role the dialog waits for the user; the VPM password is not required.
		return unixUser.length() > 0 && unixPwd.length() > 0 && _vpmrole != null && _vpmrole
		.length() > 0;
	}
	
	public void centerOn(int screeWidth, int screenHeight) {
		Rectangle s = getBounds();
		// For example, a 400x300 dialog on a 1920x1080 screen is placed at (760, 390).
		setLocation((screeWidth - s.width) / 2, (screenHeight - s.height) / 2);
	}
	
	void disableButtons() {
		submitButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}
	
	public void cancel() {
		disableButtons();
		// 999 marks the connection as cancelled for the base dialog.
		ConnectionStatus = 999;
	}
	
	public int connectVpmUser() {
		int status = super.connectVpmUser();
		if(status == 0) submitButton.setLabel(_submit2);
		
		// Without a preset role, the user picks one by hand.
		if(_vpmrole == null || _vpmrole.length() <= 0) return status;
		
		for(int i=0; i < roleChc.getItemCount(); ++i) {
			String iRole = roleChc.getItem(i);
			if(_vpmrole.equals(iRole)) {
				roleChc.select(i);
				// Selecting the preset role and clicking advances straight to setRole without user
				// input.
				submitButton.setEnabled(false);
				submitButton.doClick();
				break;
			}
		}
		
		return status;
	}
	
	public int setRole() {
		disableButtons();
		return super.setRole();
	}
	
	public int connectToBackBone() {
		// Always reports success without doing anything, so the backbone step is skipped for batch
		// use.
		return 0;
	}
	
	public void logout() {
		// Routes to the listener's logout, which InteractivePortalBatch treats as a cancel.
		if (this.listener != null)
			this.listener.logout();
	}

	/**
	 * Returns the title passed to the constructor, not the current window title.
	 */
	public String getTitle() {
		return _title;
	}
}
