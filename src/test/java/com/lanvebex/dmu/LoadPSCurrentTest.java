package com.lanvebex.dmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.portalDesktop.util.DSWebtopSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/**
 * The DMU load of a product structure file, started from two CATlets: each load ends on the
 * error page of the CATlet that started it, as a portal event the desktop answers.
 */
public class LoadPSCurrentTest {

	static String current;

	@Test
	public void aLoadThatEndsAfterAnotherStartedShowsItsPageInItsOwnCATlet() throws Exception {
		File install = Files.createTempDirectory("dmu").toFile();
		FileWriter w = new FileWriter(new File(install, "DMU-LoadCurrent.properties"));
		w.write("errorPage.redirect=http://localhost/error.html\n");
		w.close();
		BrowserServices.codeBase = install.toURI().toString();
		CommonSupport.getMainFrame();
		Field support = CommonSupport.class.getDeclaredField("support");
		support.setAccessible(true);
		support.set(null, new DSWebtopSupport() {
			public String getCurrentCATletName() {
				return current;
			}
		});
		final Vector fired = new Vector();
		Hookup.subscribe(new PortalURLListener() {
			public void portalURLSelected(PortalURLEvent event) {
				fired.addElement(event.getPortalURLList()[0].toString());
			}
		}, PortalURLListener.class.getName());
		ServerSocket server = new ServerSocket(0);
		// The first load waits for its file; the second, without a file, fails at once.
		current = "DMU1";
		perform("<Keyword>spec.0.url</Keyword><Value>http://localhost:" + server.getLocalPort() + "/a.xml</Value>");
		current = "DMU2";
		perform("");
		Socket file = server.accept();
		file.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes());
		file.close();
		for (int i = 0; fired.size() < 2 && i < 100; i++)
			Thread.sleep(100);
		server.close();
		assertEquals(fired.toString(), 2, fired.size());
		assertTrue(fired.toString(), fired.contains("http://localhost/error.html?InstanceName=DMU1"));
		assertTrue(fired.toString(), fired.contains("http://localhost/error.html?InstanceName=DMU2"));
	}

	private static void perform(String parameters) {
		new LoadPSCurrent().perform(new RequestObject("GET", "/casta/type.com.lanvebex.dmu.LoadPSCurrent",
			parameters, "text/html", "alice"));
	}
}
