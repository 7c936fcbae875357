/*
 * A server socket on a free port takes the portal's place, and a listener thread records what
 * arrives on it. SendURL runs in a JVM of its own through ProgramProcess, pointed at that port by
 * -purl. The test then checks the program's printed line and the strings the listener collected,
 * in their order.
 */
package com.lanvebex.catweb.base.net.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.ProgramProcess;

import java.io.DataInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * SendURL hands its URLs to the portal running on this machine, on the portal's URL port: a
 * count, then each URL, with the %-escapes of a PublishVersion URL decoded.
 */
public class SendURLTest {

	@Test
	public void sendsItsURLsToTheRunningPortal() throws Exception {
		// Port 0 lets the system pick a free port, so runs on the same machine don't clash.
		final ServerSocket portal = new ServerSocket(0);
		final List<String> received = new ArrayList<String>();
		Thread listener = new Thread() {
			public void run() {
				try (Socket s = portal.accept()) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					// The int read first is how many UTF strings follow; any exception is recorded
					// as a string, so the size check below fails and shows the error.
					for (int n = in.readInt(); n > 0; n--)
						received.add(in.readUTF());
				} catch (Exception e) {
					received.add(e.toString());
				}
			}
		};
		listener.start();

		String out = ProgramProcess.run(new File("."), new String[0], "com.lanvebex.catweb.base.net.url.SendURL",
			"-purl", String.valueOf(portal.getLocalPort()), "-nostart",
			"bean://com.lanvebex.catweb.base.catlet.FileTreeCATlet",
			"http://srv/doc?PublishVersion=V5%20R2");
		// A bounded wait: if SendURL never connects, the test goes on after 10 s and fails on the
		// count instead of hanging.
		listener.join(10000);
		portal.close();

		assertTrue(out, out.contains("Portal was started and url sent to it"));
		assertEquals(2, received.size());
		assertEquals("bean://com.lanvebex.catweb.base.catlet.FileTreeCATlet", received.get(0));
		// The %20 in the PublishVersion value arrives as a space.
		assertEquals("http://srv/doc?PublishVersion=V5 R2", received.get(1));
	}
}
