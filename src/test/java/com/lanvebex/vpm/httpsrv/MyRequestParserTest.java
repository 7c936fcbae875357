/*
 * Feeds MyRequestParser whole HTTP requests from memory and checks the method, URI and parameters
 * it returns. Each test builds one request line through parse, which appends a Host header and the
 * blank line that ends the headers.
 */
package com.lanvebex.vpm.httpsrv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerInputStream;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Request parsing of the HTTP servers of the VPM programs (XCAD server, light access): the
 * request line is split without decoding, then each parameter name and value is decoded on its
 * own, so that encoded separators stay inside a value.
 */
public class MyRequestParserTest {

	private static MyRequestParser parse(String requestLine) {
		// getBytes uses the platform encoding; the request lines here are plain ASCII, so their
		// bytes are the same either way.
		byte[] bytes = (requestLine + "\r\nHost: localhost\r\n\r\n").getBytes();
		return new MyRequestParser(null, new ServerInputStream(new ByteArrayInputStream(bytes)));
	}

	/** The command page gets its parameters back whole, even with an encoded "&" or "=" inside. */
	@Test
	public void encodedSeparatorsStayInTheirValue() {
		MyRequestParser req = parse("GET /cmd?module=XCAD_Cmd&param=A%3D1%26B%3D2&param=C+D HTTP/1.0");

		assertEquals("GET", req.getMethod());
		assertEquals("/cmd", req.getRequestURI());
		assertEquals("XCAD_Cmd", req.getParameter("module"));
		// %3D and %26 become "=" and "&" only after the query is split, and "+" becomes a space.
		assertArrayEquals(new String[] { "A=1&B=2", "C D" }, req.getParameterValues("param"));
	}

	/** A repeated name keeps its values in order; a pair without "=" is dropped. */
	@Test
	public void repeatedNamesKeepTheirOrder() {
		MyRequestParser req = parse("GET /status?id=3&debug&id=1&id=2 HTTP/1.1");

		assertEquals("/status", req.getRequestURI());
		assertArrayEquals(new String[] { "3", "1", "2" }, req.getParameterValues("id"));
		// The bare "debug" pair yields an empty array, not null.
		assertEquals(0, req.getParameterValues("debug").length);
	}

	/** A request line without a space gives an empty URI, which the server does not answer. */
	@Test
	public void unreadableRequestLineGivesEmptyUri() {
		MyRequestParser req = parse("GARBAGE");

		// "GARBAGE" has no space, so there is no URI part to take.
		assertEquals("", req.getRequestURI());
	}
}
