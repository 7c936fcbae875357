/*
 * Sets a session as the calling thread's current one and leaves it set, for tests that run request
 * code.
 */
package com.lanvebex.catjsystem;

/**
 * The session a web container serves on the current thread, as CATServletManager.service makes it
 * current for the time of a request: for tests that run the code of a request in their own thread.
 */
public class ServedSession {

	public static void serve(CATSession session) {
		CATSession.setCurrentSession(session);
	}
}
