package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer;

import static org.junit.Assert.assertTrue;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.HttpCookie;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The response of the web container as it goes out to the client. */
public class ResponseParserTest {

	@Test
	public void everyCookieAddedReachesTheClient() throws Exception {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		ServerOutputStream output = new ServerOutputStream(sent);
		ResponseParser response = new ResponseParser(output);
		output.setResponse(response);
		response.addCookie(new HttpCookie("jsessionid", "abc"));
		response.addCookie(new HttpCookie("theme", "blue"));
		output.close();
		String headers = new String(sent.toByteArray(), StandardCharsets.ISO_8859_1);
		assertTrue(headers, headers.contains("\r\nSet-Cookie: jsessionid=abc\r\n") && headers.contains("\r\nSet-Cookie: theme=blue\r\n"));
	}
}
