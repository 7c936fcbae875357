package com.lanvebex.catweb.base.net.url;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URLConnection;

import org.junit.Test;

public class PortalURLTest {
	@Test
	public void splitsABeanURLIntoItsParts() throws Exception {
		PortalURL url = new PortalURL("  bean://com.lanvebex.demo.DemoCATlet?Command=open&NoActivation&InstanceName=first  ");
		assertEquals("bean", url.getProtocol());
		assertEquals("com.lanvebex.demo.DemoCATlet", url.getDataOrigin());
		assertEquals("open", url.getCommandName());
		assertEquals("first", url.getCommandInstanceName());
		assertEquals(PortalURL.ARG_WITH_NULL_VALUE, url.getValueOfArgument(PortalURL.NO_ACTIVATION));
		assertNull(url.getValueOfArgument("Missing"));
		assertArrayEquals(new String[] { "Command", "NoActivation", "InstanceName" }, url.getOrderedArgumentList());
	}

	@Test
	public void readsAHeaderOfAnHttpAnswerByName() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/doc.txt", exchange -> {
			exchange.getResponseHeaders().add("X-Revision", "A.1");
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		try {
			URLConnection conn = new PortalURL("http://127.0.0.1:" + server.getAddress().getPort() + "/doc.txt").openConnection();
			assertEquals("A.1", conn.getHeaderField("X-Revision"));
		} finally {
			server.stop(0);
		}
	}

	@Test(expected = MalformedURLException.class)
	public void refusesAProtocolThatNoHandlerServes() throws Exception {
		new PortalURL("nosuchprotocol://host/data.txt");
	}
}
