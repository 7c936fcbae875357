/*
 * Configures PublishUserExit through system properties, runs the exit and collects the URLs it
 * sends to a listener.
 */
package com.lanvebex.catweb.publisher.util;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The publisher's user exit, given its objects as the page's parameters name them.
 */
public class PublishUserExitTest {

	@Test
	public void anEscapedPortalURLIsSentDecoded() throws Exception {
		// NbObj gives the number of objects; object 0 is described by the Obj.0.Type and
		// Obj.0.Value properties.
		System.setProperty("NbObj", "1");
		System.setProperty("Obj.0.Type", "PortalURL");
		System.setProperty("Obj.0.Value", "file:%2Ftmp/plan.mpx");
		// A blocking queue lets the test wait for the event, whichever thread sends it.
		final BlockingQueue<PortalURL[]> sent = new ArrayBlockingQueue<PortalURL[]>(1);
		PublishUserExit exit = new PublishUserExit();
		exit.addPortalURLListener(new PortalURLListener() {
			public void portalURLSelected(PortalURLEvent e) {
				sent.add(e.getPortalURLList());
			}
		});
		exit.executeExit("Publish", new Object[0]);

		// poll returns null after ten seconds without an event, and the length check then fails
		// with a NullPointerException.
		PortalURL[] urls = sent.poll(10, TimeUnit.SECONDS);
		assertEquals(1, urls.length);
		assertEquals("file:///tmp/plan.mpx", urls[0].toString());
	}
}
