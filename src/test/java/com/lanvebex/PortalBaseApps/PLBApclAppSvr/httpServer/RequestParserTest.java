package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The rules of the web container's request parser that the servlet sessions rest on: the session
 * of a request is the one its jsessionid cookie names, whatever other cookies the browser sends
 * with it, and the parameters of the query string keep all their values.
 */
public class RequestParserTest {

	private static RequestParser parse(String request) {
		return new RequestParser(null, new ServerInputStream(new ByteArrayInputStream(request.getBytes(StandardCharsets.ISO_8859_1))));
	}

	@Test
	public void theSessionCookieIsFoundAmongTheOtherCookies() {
		assertEquals("abc", parse("GET /lca/LCA HTTP/1.0\r\nCookie: jsessionid=abc\r\n\r\n").getRequestedSessionId());
		assertEquals("abc", parse("GET /lca/LCA HTTP/1.0\r\nCookie: theme=blue; jsessionid=abc\r\n\r\n").getRequestedSessionId());
		assertEquals("abc", parse("GET /lca/LCA HTTP/1.0\r\nCookie: jsessionid=abc; theme=blue\r\n\r\n").getRequestedSessionId());
		assertEquals(null, parse("GET /lca/LCA HTTP/1.0\r\nCookie: theme=blue\r\n\r\n").getRequestedSessionId());
	}

	@Test
	public void theQueryStringGivesEveryValueOfAParameter() {
		RequestParser request = parse("GET /lca/LCA/Planning?ID=42&tab=a&tab=b HTTP/1.0\r\n\r\n");
		assertEquals("/lca/LCA/Planning", request.getRequestURI());
		assertEquals("42", request.getParameter("ID"));
		assertArrayEquals(new String[] { "a", "b" }, request.getParameterValues("tab"));
		assertEquals(null, request.getParameter("none"));
	}
}
