/*
 * Runs the save and restore steps as a small state machine fed by button events. The dialog
 * enqueues events; run takes them one at a time, and processEvent updates the dialog and returns
 * false to end the loop, after which the dialog is hidden. A first OK saves and stops the driver,
 * a second OK reconnects and restores, and load brings in the saved PSNs one by one. The
 * stop-warning setting is switched on for the whole run and reset in finally.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.savesession;

import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverStarter;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;

class SaveSessionWorker extends Thread {
	int _state;
	String _username;
	String _password;
	CDriver _driver;
	Driver2 _classicVPM1;
	SaveSessionDialog _dialog;
	SaveSessionServer _server;
	SaveSessionLanguage _lang;
	DataSettingManager _dsm;
	LinkedBlockingQueue _eventQueue;
	boolean _confirmCancel;

	/**
	 * These texts are static and shared by all workers; each construction reloads them from the
	 * given language.
	 */
	static String lReady2Save, lReady2Load, lReady2SaveLoad;
	static String lSavingSession, lDisconnecting, lSaved;
	static String lConnecting, lLoading, lLoaded;
	static String lRestoring, lRestored, lCanceling, lReallyCancel;
	static String lServerUnreachable;

	static String bSaveNDisconn, bConnect, bLoad, bCancel;

	/**
	 * _state goes from START to SAVE on the first OK and to RESTORE after a restore; STOP is set
	 * for any unhandled event type.
	 */
	static final int STATE_START = 0;
	static final int STATE_SAVE = 1;
	static final int STATE_RESTORE = 2;
	static final int STATE_STOP = 3;

	static final int EVENT_START = 0;
	static final int EVENT_STOP = 1;
	static final int EVENT_OK = 2;
	static final int EVENT_LOAD = 3;
	static final int EVENT_CANCEL = 4;

	SaveSessionWorker(SaveSessionDialog dialog, CDriver driver, SaveSessionServer server, SaveSessionLanguage lang) {
		super("SaveSessionWorker");

		// Holds at most one pending event; add throws IllegalStateException while one is still
		// waiting.
		_eventQueue = new LinkedBlockingQueue(1);
		_dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

		_lang = lang;
		_dialog = dialog;
		_server = server;
		_driver = driver;

		lReady2Save = _lang.getWString("lReady2Save");
		lReady2Load = _lang.getWString("lReady2Load");
		lReady2SaveLoad = _lang.getWString("lReady2SaveLoad");
		lSavingSession = _lang.getWString("lSavingSession");
		lDisconnecting = _lang.getWString("lDisconnecting");
		lSaved = _lang.getWString("lSaved");
		lLoading = _lang.getWString("lLoading");
		lLoaded = _lang.getWString("lLoaded");
		lConnecting = _lang.getWString("lConnecting");
		lRestoring = _lang.getWString("lRestoring");
		lRestored = _lang.getWString("lRestored");
		lCanceling = _lang.getWString("lCanceling");
		lReallyCancel = _lang.getWString("lReallyCancel");
		lServerUnreachable = _lang.getWString("lServerUnreachable");

		bSaveNDisconn = _lang.getWString("bSaveNDisconn");
		bConnect = _lang.getWString("bConnect");
		bLoad = _lang.getWString("bLoad");
		bCancel = _lang.getWString("bCancel");
	}

	void addEvent(int type, SaveSessionData data) {
		_eventQueue.add(new Event(type, data));
	}

	void addEvent(int type) {
		_eventQueue.add(new Event(type));
	}

	public void run() {
		try {
			_dsm.set("EnoviaVPM.DisableStopWarning", "true");

			do {
				Event event = null;
				try {
					event = (Event)_eventQueue.take();
				}
				catch (InterruptedException ex) {
				}

				try {
					if (!processEvent(event))
						break;
				}
				catch (Exception ex) {
					// A failed step shows its message with only cancel enabled and drops the
					// cancel confirmation; the loop then waits for the next event.
					_dialog.setStatus(ex.getMessage(), 0, null, false, null, false, null, true);
					_confirmCancel = false;
					ex.printStackTrace();
				}
			}
			while (true);

			// Hiding the dialog releases the modal setVisible call in the dialog's run.
			_dialog.hide();
		}
		finally {
			_dsm.set("EnoviaVPM.DisableStopWarning", "false");
		}
	}

	private boolean processEvent(Event event) throws Exception {
		switch (event._type) {
			case EVENT_START:
				_state = STATE_START;
				_confirmCancel = false;

				SaveSessionData data = event._data;
				int numGraphIds = data.getGraphIdCount();
				int numSavedPsns = data.getSavedPsnCount();
				String statusText = null;

				boolean okState = false, loadState = false;
				// Save needs graph ids, and load is enabled only if some saved PSN is still
				// loadable; with neither, the text stays null and only cancel is enabled.
				if ((numGraphIds > 0) && (numSavedPsns > 0)) {
					okState = true;
					loadState = (data.getLoadablePsnCount() > 0);
					// Placeholders are filled in this order: loadable count, saved count, graph id
					// count, info text.
					statusText = format(lReady2SaveLoad, data.getLoadablePsnCount());
					statusText = format(statusText, data.getSavedPsnCount());
					statusText = format(statusText, data.getGraphIdCount());
					statusText = format(statusText, data.getInfo());
				}
				else if (numGraphIds > 0) {
					okState = true;
					statusText = format(lReady2Save, data.getGraphIdCount());
				}
				else if (numSavedPsns > 0) {
					loadState = (data.getLoadablePsnCount() > 0);
					statusText = format(lReady2Load, data.getLoadablePsnCount());
					statusText = format(statusText, data.getSavedPsnCount());
					statusText = format(statusText, data.getInfo());
				}

				_dialog.setStatus(statusText, 0, bSaveNDisconn, okState, bLoad, loadState, bCancel, true);
				break;
			case EVENT_OK:
				if (_state == STATE_START) {
					// The session is saved before the driver is stopped; after this, OK reconnects
					// and cancel asks for confirmation.
					_dialog.setStatus(lSavingSession, 0);
					String[] graphIds = _server.saveSession();
					_dialog.setStatus(lDisconnecting, 0);
					stopClassicVPM1();
					statusText = format(lSaved, graphIds.length);
					_dialog.setStatus(statusText, 0, bConnect, true, null, false, null, true);
					_state = STATE_SAVE;
					_confirmCancel = true;
					break;
				}
				else if (_state == STATE_SAVE) {
					// Restore proceeds only when the host answers; otherwise a warning is shown
					// and the state stays SAVE so OK can be pressed again.
					if (_server.isReachable()) {
						_dialog.setStatus(lConnecting, 0);
						startClassicVPM1();
						_dialog.setStatus(lRestoring, 0);
						String[] processIds = _server.loadSession();
						statusText = format(lRestored, processIds.length);
						// Shows the restored count for 2 seconds before the loop ends.
						_dialog.setStatus(statusText, 2);
						_state = STATE_RESTORE;
						return false;
					}
					else
						_dialog.displayMessage(lServerUnreachable);
				}
				break;
			case EVENT_LOAD:
				_dialog.setStatus(lLoading, 0, null, false, null, false, null, true);
				Collection<String> processIds = (Collection<String>)event._data.getLoadablePsns();
				for (String processId : processIds) {
					_server.loadPSN(processId);

					// Between PSNs a queued cancel is taken and ends loading; any other queued
					// event is left in place.
					if (null != getNextEvent(EVENT_CANCEL)) {
						_dialog.setStatus(lCanceling, 1);
						return false;
					}
				}

				_dialog.setStatus(lLoaded, 1);
				return false;
			case EVENT_CANCEL:
				// Before a save, cancel ends the loop at once; after it the user must confirm, and
				// a declined confirm keeps the loop running.
				if (!_confirmCancel || _dialog.confirm(lReallyCancel)) {
					// This sets the worker's own interrupt flag, so the 1-second status sleep
					// below ends at once with a swallowed InterruptedException.
					interrupt();
					_dialog.setStatus(lCanceling, 1);
					return false;
				}
				break;
			default:
				_state = STATE_STOP;
				return false;
		}

		return true;
	}

	private Event getNextEvent(int type) {
		Event next = (Event)_eventQueue.peek();
		// The head is removed only when it has the requested type; the catch covers the head being
		// taken between peek and remove.
		if ((null != next) && (next._type == type)) {
			try {
				return (Event)_eventQueue.remove();
			}
			catch (NoSuchElementException ex) {
			}
		}

		return null;
	}

	private void stopClassicVPM1() {
		// The driver, user and password are kept so startClassicVPM1 can write the credentials
		// back and restart from the same driver object.
		_classicVPM1 = (Driver2)_driver.getDriver();

		_username = _dsm.get("EnoviaVPM.User");
		_password = _dsm.get("EnoviaVPM.Password");

		_classicVPM1.stop();
		_driver.setState(CDriver.NON_RUNNING);
		_driver.setDriver(null);
	}

	private void startClassicVPM1() {
		_dsm.set("EnoviaVPM.User", _username);
		_dsm.set("EnoviaVPM.Password", _password);

		DataDriverDirectory directory = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");

		DataDriverStarter starter = new DataDriverStarter(_driver, directory, _classicVPM1);
		// run is called directly, so the restart happens on this worker thread before the session
		// is loaded.
		starter.run();
	}

	/**
	 * Only the first %d is replaced, so repeated calls fill placeholders left to right: "%d of %d"
	 * with 3 and then 5 gives "3 of 5".
	 */
	String format(String format, int value) {
		return format.replaceFirst("%d", Integer.toString(value));
	}

	String format(String format, String value) {
		// the value is inserted literally, '$' and '\' are not group references
		return format.replaceFirst("%s", Matcher.quoteReplacement(value));
	}

	private class Event {
		int _type;
		SaveSessionData _data;

		Event(int type) {
			this(type, null);
		}

		Event(int type, SaveSessionData data) {
			_type = type;
			_data = data;
		}
	}
}
