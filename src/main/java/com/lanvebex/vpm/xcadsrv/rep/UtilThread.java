/*
 * Runs a worker thread that takes WorkUnits from the UtilMgr input queue, runs every Shell
 * registered for the unit's document type over its entries, and puts the unit on the output queue.
 * For each shell, processDocs launches the generated batch as a child process, records the command
 * line, exit code and error output on the unit, and then sets each entry's status to 3 or 4.
 */
package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.vpm.utils.MessageLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UtilThread extends Thread {

	public UtilThread(int i, UtilMgr mgr, File tmpDir, MessageLogger logger) {
		super("Util-" + i);
		_mgr = mgr;
		_logger = logger;
		_tmpDir = tmpDir;
	}

	/** Main loop */

	public void run() {
		WorkUnit w;
		String executor = this.getName();

		_logger.logln(executor + " started");
		// takeWork returns null only after stop has set the shutdown flag and interrupted this
		// thread.
		while ((w = _mgr.takeWork()) != null) {
			_logger.logln(executor + " getting slice " + w.getId());
			w.setExecutor(executor);
			try {
				String type = w.getDocType();
				List shells = _mgr.getShellsForDocType(type);
				if (shells == null) {
					// The continue still runs the finally block, so an unsupported unit is
					// returned to the output queue too.
					w.setResult("", -1, "Unsupported type " + type);
					continue;
				}
				DocEntry[] d = w.getDocEntries();
				for (Iterator itr = shells.iterator(); itr.hasNext();) {
					Shell s = (Shell) itr.next();
					processDocs(executor, s, w);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any other failure is recorded with code -1, with its stack trace as the log
				// text.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(baos, true);
				e.printStackTrace(ps);
				w.setResult("", -1, baos.toString());
				ps.close();
			} finally {
				_mgr.putBackWork(w);
			}
		}
		_logger.logln(getName() + " stopped");
	}

	public int processDocs(String executor, Shell shell, WorkUnit w) {
		DocEntry[] d = w.getDocEntries();
		_logger.logln(getName() + " processing " + d.length + " documents");
		Shell.RunData r = null;
		int rc = 0;
		try {
			for (int j = 0; j < d.length; ++j) {
				// Only entries that meet the shell's condition are checked for reps already
				// extracted before the run.
				if (shell.getCondValueOf(d[j])) {
					shell.findExtractedRepsOf(d[j]);
				} else
					_logger.logln(shell.getName() + " skipped " + d[j].getDocName());
			}
			r = shell.makeRunData(executor, _tmpDir, d);
			// In V5to4Shell, a null result means no entry met the condition, so nothing is run.
			if (r == null) {
				_logger.logln(shell.getName() + " skipped all");
			} else {
				StringBuffer sb = new StringBuffer();
				rc = runCommand(r._cmdline, _tmpDir, sb);
				w.setResult(r.getCommandLine(), rc, sb.toString());
				_logger.logln(getName() + " shell returns " + Integer.toString(rc));
			}
		} catch (IOException e) {
			e.printStackTrace();
			_logger.logln(getName() + " exception");
			// An I/O failure marks every entry with status 4 and returns before rep collection.
			w.setResult(r == null ? "" : r.getCommandLine(), -1, e.toString());
			for (int j = 0; j < d.length; ++j)
				d[j]._status = 4;
			return -1;
		} finally {
			// Debug units keep the batch and input files for inspection.
			if (!w.isDebug()) {
				if (r != null)
					shell.cleanUp(r);
			}
		}
		for (int j = 0; j < d.length; ++j) {
			DocEntry doc = d[j];
			boolean ok = true;
			// Entries the shell skipped count as successful and get status 3.
			if (!shell.getCondValueOf(doc))
				;
			else if (!shell.collectAndRenameRepsOf(doc))
				ok = false;
			if (!ok) {
				_logger.logln(getName() + " error: " + doc.getDocName());
			}
			doc._status = ok ? 3 : 4;
		}
		_logger.logln(getName() + " processing done");
		return rc;
	}

	protected int runCommand(ArrayList cmdline, File workdir, Appendable log) throws IOException {
		ProcessBuilder pb = new ProcessBuilder(cmdline);
		pb.directory(workdir);
		Process p = pb.start();
		// Standard output is read and dropped so the child does not block on a full pipe; only
		// error output reaches the log.
		new StreamLogger(p.getInputStream(), null).start();
		StreamLogger errLogger = new StreamLogger(p.getErrorStream(), log);
		errLogger.start();
		try {
			// Joining the error reader makes sure the log holds all error output before it is
			// returned.
			p.waitFor();
			errLogger.join();
		} catch (InterruptedException e) {
		}
		return p.exitValue();
	}

	static private class StreamLogger extends Thread {

		StreamLogger(InputStream in, Appendable log) {
			_log = log;
			_br = new BufferedReader(new InputStreamReader(in));
		}

		public void run() {
			String line;

			try {
				if (_log == null)
					while ((line = _br.readLine()) != null)
						;
				else
					while ((line = _br.readLine()) != null) {
						_log.append(line).append(NEWLINE);
					}
				_br.close();
			} catch (IOException e) {
			}
		}

		Appendable _log;
		BufferedReader _br;
	}

	UtilMgr _mgr;
	File _tmpDir;
	MessageLogger _logger;

	static final String NEWLINE = System.getProperty("line.separator");
}
