package com.lanvebex.vpm.portalbatch;

import com.lanvebex.vpm.VPMLightAccessListenerIF;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.JOptionPane;

/**
 * Subclass of PortalBatch that drives the VPM logon through a PortalBatchDialog instead of the
 * command line; the dialog calls back into this object through VPMLightAccessListenerIF.
 */
public class InteractivePortalBatch extends PortalBatch
implements VPMLightAccessListenerIF {
	
	/**
	 * Returned by the callbacks when no PortalBatchServices exists yet, meaning setUnixUser has
	 * not run.
	 */
	protected static final int INTERNAL_ERROR = 99;
	/**
	 * Dialog status meaning the user cancelled; once set, endDialog keeps it rather than letting a
	 * later error replace it.
	 */
	protected static final int CANCELLED = 100;
	
	public InteractivePortalBatch(String[] args, 
	                              PortalBatchDialog dialog) {
		super(args);
		_dialog = dialog;
		_title = _dialog.getTitle();
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension dim = tk.getScreenSize();
		// Centers on the full screen size, so on a multi-monitor desktop the dialog may straddle
		// screens.
		_dialog.centerOn(dim.width, dim.height);
		
		// Must come after the dialog is set up, since the dialog reports its steps back through
		// this listener.
		_dialog.setListener(this);
		
		// initialize the semaphore we use to "block" the thread
		// if the semaphore is not getting released this will block the flow
		_dialogWait = new Semaphore(0);
		// With silent mode on, any error ends the exchange as cancelled and no message boxes are
		// shown.
		_silentMode = false;
	}
	


	/**
	 * Connect to VPM
	 * automatically start the connection for user/pass/role if they are provided
	 *    else ask the user to do it interactively by displaying a dialog
	 * @param server                 the webserver hostname
	 * @param port                   the webapp port
	 * @param unixUser               the unix username
	 * @param unixPassword           the unix password
	 * @param vpmUser                the VPM  username
	 * @param vpmPassword            the VPM password
	 * @param vpmRole                the VPM role
	 * @return                       true if connected to VPM
	 *                               false else
	 */
	protected boolean connectToVPM(String server,
	                               String port,
	                               String unixUser,
	                               String unixPassword,
	                               String vpmUser,
	                               String vpmPassword,
	                               String vpmRole) {
		_vpmrole    = vpmRole;
		// Reset to 0 so that a status left over from an earlier attempt does not end the wait loop
		// below.
		_dialogStatus = 0;
		
		_dialog.setVisible(true);
		// init may click Submit itself when the credentials are complete, so callbacks can start
		// right after this call.
		_dialog.init(server, port, unixUser, unixPassword, vpmUser, vpmPassword, vpmRole);
		
		// wait the end of the dialog exchanges
		do {
			// Blocks until a callback calls endDialog; the loop then re-checks the status, since
			// each endDialog releases one permit.
			_dialogWait.acquireUninterruptibly();
		} while (_dialogStatus != CANCELLED && _dialogStatus != 0);
		_dialog.setVisible(false);
		
		// Any nonzero status, whether an error code or CANCELLED, means no connection.
		if (_dialogStatus != 0)
			return false;
		
		// No error when the services interface was created
		// and the user was authenticated by the VPM. Next step:
		// initialize the VPM1 Light driver.
		return startVPM1Driver();
	}
	
	
	
	/**
	 * Records the result of a dialog step and wakes the thread waiting in connectToVPM; this
	 * releases exactly one permit per call.
	 */
	protected void endDialog(int error) {
		// In silent mode no user can retry, so any error ends the exchange as cancelled.
		if (error != 0 && _silentMode)
			_dialogStatus = CANCELLED;
		// Except if we're in cancel mode, then -error- would overwrite
		// the exit status that indicates the operation was cancelled by
		// user. We should indeed make sure that we keep status "100"
		// if set, whatever errors are worked around in this method.
		if (_dialogStatus != CANCELLED)
			_dialogStatus = error;

		if (_dialogStatus == CANCELLED)
			_dialog.cancel();
		
		_dialogWait.release();
	}
	
	
	///////////////////////////////////////////////////
	//
	// VPMLightAccessListenerIF callbacks
	// 
	/////////////////////////////
	
	public int setUnixUser(String host, String aport, String unixUser, String unixPassword) {
		// Each call builds a fresh services object, replacing any earlier one, so later callbacks
		// always use the latest Unix logon.
		_services = new PortalBatchServices(host, aport, unixUser, unixPassword);
		int error = _services.logonUnix();
		if (error != 0) {
			endDialog(error);
		}
		// These fields are stored even when the logon failed.
		_unixhost = host;
		_unixport = aport;
		_unixuser = unixUser;
		_unixpass = unixPassword;
		return error;
	}
	
	
	/**
	 * Fills roles with the roles offered to this VPM user; in silent mode the requested role must
	 * be one of them.
	 */
	public int getRoleList(String vpmUser, String vpmPassword, Vector roles) {
		if (_services == null)
			return INTERNAL_ERROR;
		int error = _services.logon(vpmUser, vpmPassword, roles);
		if (error != 0) {
			endDialog(error);
		}
		else
		if (_silentMode) {
			int i;
			boolean validRole = false;
			for (i = 0; i < roles.size(); i++) {
				String role = (String) roles.get(i);
				if (role.equals(_vpmrole)) {
					validRole = true;
					break;
				}
			}
			if (!validRole) {
				// 110 is returned as the dialog status when, in silent mode, the requested role is
				// not offered.
				endDialog(110);
			}
		}
		_vpmuser = vpmUser;
		_vpmpass = vpmPassword;
		return error;
	}
	
	
	public int setRole(String theRole) {
		if (_services == null)
			return INTERNAL_ERROR;
		int error = _services.setRole(theRole);
		if (error == 0)
			_vpmrole = theRole;
		// Called on success too: a status of 0 ends the wait in connectToVPM.
		endDialog(error);
		return error;
	}
	
	
	public boolean getVPMAuthenticationRequired() {
		if (_services == null)
			return false;
		return _services.getVPMAuthenticationRequired();
	}
	
	
	public String getErrorMessage(int error) {
		if (_services == null)
			return "?";
		return _services.getErrorMessage(error);
	}
	
	
	/**
	 * Treated the same as a user cancel, which ends the waiting connect.
	 */
	public int logout() {
		endDialog(CANCELLED);
		return 0;
	}
	
	
	protected void showError(String message) {
		// Silent mode must never block on a modal message box.
		if (!_silentMode)
			JOptionPane.showMessageDialog(_dialog, message, _title, JOptionPane.ERROR_MESSAGE);
	}
	
	protected void showMessage(String message) {
		if (!_silentMode)
			JOptionPane.showMessageDialog(_dialog, message, _title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	///////////////////////////////////////////////////////////////////////////
	
	protected PortalBatchDialog _dialog;
	private Semaphore _dialogWait;
	protected int _dialogStatus;
	protected java.lang.String _unixhost;
	protected java.lang.String _unixport;
	protected java.lang.String _unixuser;
	protected java.lang.String _unixpass;
	protected java.lang.String _vpmuser;
	protected java.lang.String _vpmpass;
	protected java.lang.String _vpmrole;
	protected java.lang.String _vpmlevel;
	protected java.lang.String _title;
	protected boolean _silentMode;
}
