/*
 * Feeds complete HTTP/1.0 requests, as ISO-8859-1 bytes, to RequestParser without any socket. The
 * tests check what servlet code reads back: the requested session id from the cookies, the request
 * URI, the parameters of the query string and of a URL-encoded body, and the body stream itself.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The rules of the web container's request parser that the servlet sessions rest on: the session
 * of a request is the one its jsessionid cookie names, whatever other cookies the browser sends
 * with it, the parameters of the query string keep all their values, and a posted form is decoded
 * field by field.
 */
public class RequestParserTest {

	/**
	 * ISO-8859-1 turns each char into one byte, so a Content-Length computed as body.length()
	 * matches the bytes sent.
	 */
	private static RequestParser parse(String request) {
		return new RequestParser(null, new ServerInputStream(new ByteArrayInputStream(request.getBytes(StandardCharsets.ISO_8859_1))));
	}

	@Test
	public void theSessionCookieIsFoundAmongTheOtherCookies() {
		assertEquals("abc", parse("GET /lca/LCA HTTP/1.0\r\nCookie: jsessionid=abc\r\n\r\n").getRequestedSessionId());
		// The jsessionid is found after a "; " separator too, and its value ends at the next ';'
		// or at the end of the header.
		assertEquals("abc", parse("GET /lca/LCA HTTP/1.0\r\nCookie: theme=blue; jsessionid=abc\r\n\r\n").getRequestedSessionId());
		assertEquals("abc", parse("GET /lca/LCA HTTP/1.0\r\nCookie: jsessionid=abc; theme=blue\r\n\r\n").getRequestedSessionId());
		// A Cookie header without jsessionid gives null, not an empty id.
		assertEquals(null, parse("GET /lca/LCA HTTP/1.0\r\nCookie: theme=blue\r\n\r\n").getRequestedSessionId());
	}

	@Test
	public void theQueryStringGivesEveryValueOfAParameter() {
		RequestParser request = parse("GET /lca/LCA/Planning?ID=42&tab=a&tab=b HTTP/1.0\r\n\r\n");
		assertEquals("/lca/LCA/Planning", request.getRequestURI());
		assertEquals("42", request.getParameter("ID"));
		// A repeated name keeps every value, in the order the query string gives them.
		assertArrayEquals(new String[] { "a", "b" }, request.getParameterValues("tab"));
		assertEquals(null, request.getParameter("none"));
	}

	/**
	 * A form posts its fields URL-encoded: each name and value is decoded after the body is split
	 * at its '&' and '=', so that names holding '&' (a dialog and the part of it a field posts)
	 * and values holding '&', '=', '/' or spaces come through whole; so does a query string.
	 */
	@Test
	public void aPostedFormIsDecodedFieldByField() {
		// The encoded %26, %2F and %3D only hold if the body is split at '&' and '=' before
		// decoding. %C3%A8 is the UTF-8 form of one accented letter, and '+' decodes to a space.
		String body = "JdgFrame=top.WorkArea&Root0.Portal.Persistent%26Action=Toolbar%2FKill%3DA%26B&Root0.Search.tfValue=Bike+fr%C3%A8me&empty=";
		RequestParser request = parse("POST /lca/html/nocache/3?JdgFrame=top.Banner&ask=a%26b HTTP/1.0\r\n"
			+ "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: " + body.length() + "\r\n\r\n" + body);
		// JdgFrame comes both in the query string and in the body; the query-string value is
		// first, so index 1 is the posted one.
		assertEquals("top.WorkArea", request.getParameterValues("JdgFrame")[1]);
		assertEquals("a&b", request.getParameter("ask"));
		assertEquals("Toolbar/Kill=A&B", request.getParameter("Root0.Portal.Persistent&Action"));
		assertEquals("Bike fr\u00e8me", request.getParameter("Root0.Search.tfValue"));
		// A field with nothing after '=' gives an empty string, not null.
		assertEquals("", request.getParameter("empty"));
	}

	/** A negative Content-Length gives the body as it comes, not an error. */
	@Test
	public void aNegativeContentLengthGivesTheBodyAsItComes() throws Exception {
		InputStream body = parse("POST /lca/LCA HTTP/1.0\r\nContent-Length: -5\r\n\r\nabc").getInputStream();
		// The negative length sets no limit: the first body byte, 'a', is still read.
		assertEquals('a', body.read());
	}

	/** A form shorter than its Content-Length keeps its last value as posted. */
	@Test
	public void aFormShorterThanItsContentLengthKeepsItsValues() {
		RequestParser request = parse("POST /lca/LCA HTTP/1.0\r\n"
			+ "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: 50\r\n\r\nID=42&tab=a");
		// Content-Length 50 exceeds the 11 bytes sent; the parse ends with the stream and the last
		// value is still "a".
		assertEquals("a", request.getParameter("tab"));
	}
}
