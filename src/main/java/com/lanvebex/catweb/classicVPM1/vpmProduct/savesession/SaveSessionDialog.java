/*
 * Runs a modal session dialog on its own thread while a SaveSessionWorker does the work. run
 * starts the worker, queues a start event with the session data, then blocks in setVisible until
 * the worker hides the dialog; only then does it close the named catlet and join the worker.
 * Button presses become worker events. The worker drives the status label and buttons back through
 * setStatus, displayMessage and confirm.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.savesession;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class SaveSessionDialog extends Thread implements ActionListener {
	JDialog _dialog;
	OButton _okButton;
	OButton _loadButton;
	OButton _cancelButton;
	JLabel _statusLabel;
	String _instanceName;
	String _warningTitle;
	/**
	 * Set by the first setStatus, so the dialog is packed only once and keeps the size fitted to
	 * its first status text.
	 */
	boolean _packed;
	SaveSessionData _sessionData;
	SaveSessionServer _server;
	SaveSessionWorker _worker;
	SaveSessionLanguage _lang;

	public SaveSessionDialog(CDriver driver, SaveSessionServer server, SaveSessionLanguage lang, String instanceName, SaveSessionData sessionData) {
		super("SaveSessionDialog");

		_server = server;
		_lang = lang;
		_instanceName = instanceName;
		_sessionData = sessionData;
		// The worker is built here but started only in run.
		_worker = new SaveSessionWorker(this, driver, _server, _lang);

		Frame parentFrame = CommonSupport.getMainFrame();
		_dialog = new JDialog(parentFrame, _lang.getWString("tSessionManage"), true);
		_dialog.setLocationRelativeTo(parentFrame);

		_okButton = new OButton(this);
		_loadButton = new OButton(this);
		_cancelButton = new OButton(this);

		_statusLabel = new JLabel();
		_packed = false;

		_warningTitle = _lang.getWString("tWarning");

		final String statusTitle = _lang.getWString("lStatus");
		_statusLabel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), statusTitle));

		Container content = _dialog.getContentPane();
		content.setLayout(new GridBagLayout());

		// Grid: the status label spans both columns of row 0, load sits in column 1 of row 1, and
		// row 2 has cancel right-aligned in column 0 and ok in column 1.
		GridBagConstraints statusPos = new GridBagConstraints();
		statusPos.gridx = 0;
		statusPos.gridy = 0;
		statusPos.gridwidth = 2;
		statusPos.fill = GridBagConstraints.BOTH;
		statusPos.ipadx = 160;
		statusPos.insets = new Insets(5, 5, 5, 5);
		content.add(_statusLabel, statusPos);

		GridBagConstraints loadBtPos = new GridBagConstraints();
		loadBtPos.gridx = 1;
		loadBtPos.gridy = 1;
		loadBtPos.fill = GridBagConstraints.HORIZONTAL;
		loadBtPos.insets = new Insets(0, 0, 0, 5);
		content.add(_loadButton, loadBtPos);

		GridBagConstraints cancelBtPos = new GridBagConstraints();
		cancelBtPos.gridx = 0;
		cancelBtPos.gridy = 2;
		cancelBtPos.anchor = GridBagConstraints.EAST;
		cancelBtPos.weightx = 0.5;
		cancelBtPos.insets = new Insets(0, 0, 5, 5);
		content.add(_cancelButton, cancelBtPos);

		GridBagConstraints okBtPos = new GridBagConstraints();
		okBtPos.gridx = 1;
		okBtPos.gridy = 2;
		okBtPos.fill = GridBagConstraints.HORIZONTAL;
		okBtPos.insets = new Insets(0, 0, 5, 5);
		content.add(_okButton, okBtPos);

		// Closing the window does nothing; the dialog goes away only when the worker calls hide.
		_dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		_okButton.addActionListener(this);
		_loadButton.addActionListener(this);
		_cancelButton.addActionListener(this);
	}

	public void run() {
		_worker.start();
		_worker.addEvent(SaveSessionWorker.EVENT_START, _sessionData);
		// Modal, so this blocks until the worker hides the dialog, and the catlet is closed only
		// after the worker's loop has ended.
		_dialog.setVisible(true);

		_server.closeCatlet(_instanceName);

		try {
			// Waits for the worker's finally block, which resets the stop-warning setting; an
			// interrupt ends the wait silently.
			_worker.join();
		}
		catch (InterruptedException ex) {
		}
	}

	public void actionPerformed(ActionEvent event) {
		Object eventSource = event.getSource();

		// Each button maps to one worker event; only load passes the session data, and any other
		// source is ignored.
		if (eventSource == _okButton)
			_worker.addEvent(SaveSessionWorker.EVENT_OK);
		else if (eventSource == _loadButton)
			_worker.addEvent(SaveSessionWorker.EVENT_LOAD, _sessionData);
		else if (eventSource == _cancelButton)
			_worker.addEvent(SaveSessionWorker.EVENT_CANCEL);
	}

	/**
	 * Labels are applied only when non-null, but enable flags always are, so the two-argument form
	 * disables all three buttons. pause is in seconds and sleeps the calling thread, e.g. 2 sleeps
	 * 2000 ms.
	 */
	void setStatus(String statusText, int pause, String okLabel, boolean okState, String loadLabel, boolean loadState, String cancelLabel, boolean cancelState) {
		_statusLabel.setText(statusText);

		_okButton.update(okLabel, okState);
		_loadButton.update(loadLabel, loadState);
		_cancelButton.update(cancelLabel, cancelState);

		if (!_packed) {
			_dialog.pack();
			_packed = true;
		}

		if (pause > 0) {
			try {
				Thread.sleep(pause * 1000);
			}
			catch (InterruptedException ex) {
			}
		}
	}

	void setStatus(String statusText, int pause) {
		setStatus(statusText, pause, null, false, null, false, null, false);
	}

	void hide() {
		_dialog.setVisible(false);
	}

	void displayMessage(String message) {
		JOptionPane.showMessageDialog(_dialog, message, _warningTitle, JOptionPane.WARNING_MESSAGE);
	}

	boolean confirm(String message) {
		// True only for OK; cancelling or closing the confirm box counts as no.
		return ( JOptionPane.showConfirmDialog(_dialog, message, _warningTitle, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION );
	}

	private static class OButton extends CATOvalButton {
		private final SaveSessionDialog owner;

		OButton(SaveSessionDialog owner) {
			super(false);
			this.owner = owner;
		}

		public void setText(String label) {
			super.setLabel(label);
		}

		/**
		 * A null label keeps the current text, while the enable flag is always applied.
		 */
		void update(String label, boolean enable) {
			if (null != label)
				super.setLabel(label);
			super.setEnabled(enable);
		}
	}
}
