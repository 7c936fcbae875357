/*
 * Runs test work with a session current on the thread, then runs the session's end-of-event
 * processing, and always puts back whichever session was current before, even when the work
 * throws.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjdialog.CATPrivate;

/**
 * Runs work as the servlet manager of a web container serves a request of a session: the session
 * is the current one of the thread meanwhile, and the calls its dialogs left for the end of the
 * request's events run after the work.
 */
public class SessionRequest {

	public interface Work {
		void run() throws Exception;
	}

	public static void serve(CATSession session, Work work) throws Exception {
		CATSession previous = CATSession.getCurrentSession();
		CATSession.setCurrentSession(session);
		try {
			work.run();
			// Reached only when the work returned normally; an exception from the work skips the
			// end-of-event processing.
			CATPrivate.runEndOfEventProcessing(session);
		} finally {
			CATSession.setCurrentSession(previous);
		}
	}
}
