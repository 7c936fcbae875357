/*
 * Tests FtSession against a local HTTP server that records the raw query of each request and
 * answers with the status and body the test has set. Each test runs one query and then checks two
 * things: the encoded request, and how FtResultSet walks the NAME=VALUE records. The third test
 * instead checks that a failing status surfaces as FtException. The server is made before and
 * stopped after every test, so lastQuery only reflects that test's own request.
 */
package com.lanvebex.enovfulltextclient.plfclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Full-text query of the document director: the request sent to the full-text server and the
 * records read back (NAME=VALUE lines, records separated by empty lines).
 */
public class FtSessionTest
{
    /**
     * Bound in setUp to a port the system picks, so url() must run after setUp to read that port
     * back.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test after query returns; it stays
     * null until a request arrives.
     */
    private String lastQuery;
    /**
     * Defaults hold for every test because JUnit makes a new instance per test method; a test
     * changes them before querying.
     */
    private int status = 200;
    private String answer = "";

    @Before
    public void setUp() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ft", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException
            {
                lastQuery = exchange.getRequestURI().getRawQuery();
                byte[] body = answer.getBytes("UTF-8");
                // HttpServer takes -1 as "no body" and 0 as "chunked body", so an empty answer
                // must be sent as -1: answer "" gives body.length 0 and a header length of -1.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown()
    {
        server.stop(0);
    }

    private URL url() throws IOException
    {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/ft");
    }

    @Test
    public void queryReadsEveryRecord() throws Exception
    {
        // The value is split at the first '=' only, so "TITLE=a=b" yields "a=b". The two blank
        // lines between records yield no empty record, so doc2 follows doc1 directly.
        answer = "ID=doc1\nTITLE=a=b\n\n\nID=doc2\nSCORE=7";
        FtSession session = new FtSession(url());
        FtResultSet rs = session.query("Docs", "pump & valve");
        // Closed before any record is read, so the result set must already hold every record by
        // the time query returns.
        session.close();

        // Form encoding turns spaces into '+' and '&' into %26, so the query value cannot split
        // into an extra parameter.
        assertEquals("collection=Docs&query=pump+%26+valve", lastQuery);
        assertTrue(rs.gotoFirst());
        assertEquals("doc1", rs.getProperty("ID"));
        assertEquals("a=b", rs.getProperty("TITLE"));
        assertTrue(rs.gotoNext());
        assertEquals("doc2", rs.getProperty("ID"));
        // Properties do not carry over between records: TITLE belonged to doc1 only.
        assertNull(rs.getProperty("TITLE"));
        assertFalse(rs.gotoNext());
        assertNull(rs.getProperty("ID"));
    }

    @Test
    public void noCollectionAndNoRecord() throws Exception
    {
        FtSession session = new FtSession(url());
        // A null collection drops the collection parameter entirely rather than sending it empty.
        FtResultSet rs = session.query(null, "x");
        assertEquals("query=x", lastQuery);
        // The default empty answer, sent with no body, gives a result set without a first record.
        assertFalse(rs.gotoFirst());
    }

    @Test
    public void serverErrorIsAnFtException() throws Exception
    {
        // Any status other than 200 must abort the query; 500 is used here.
        status = 500;
        try {
            new FtSession(url()).query("Docs", "x");
            fail("no FtException");
        }
        catch (FtException e) {
            // shown by FullTextSearchCommand as the full-text error message
        }
    }
}
