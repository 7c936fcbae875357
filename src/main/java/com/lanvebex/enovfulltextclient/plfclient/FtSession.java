/*
 * Sends full-text queries to one server as HTTP GET requests and turns the plain-text answer into
 * records. The session holds only the server address and the connection of the most recent query.
 * query builds the request address from the server address, then opens the connection and reads
 * it, and close releases that connection. Every failure, from a bad address to a status other than
 * 200 or a read error, surfaces as FtException; once a connection has been attempted, the message
 * carries the server address.
 */
package com.lanvebex.enovfulltextclient.plfclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Session with a full-text search server over HTTP. A query is a GET on the address of the
 * server with the parameters collection (omitted when null) and query; the answer is text, one
 * property per line as NAME=VALUE, the records separated by an empty line.
 */
public class FtSession
{
    /**
     * Fixed for the life of the session; query appends its parameters to the text of this address.
     */
    private URL serverURL;
    /**
     * Replaced by each query and kept after the answer is read so that close can disconnect it;
     * null before the first query and after close.
     */
    private HttpURLConnection connection = null;

    /**
     * @param url address of the full-text server, path included
     */
    public FtSession(URL url) throws FtException
    {
        if (url == null)
            throw new FtException("no full-text server address");
        serverURL = url;
    }

    public FtSession(String host, int port) throws FtException
    {
        try {
            serverURL = new URL("http", host, port, "/");
        }
        catch (MalformedURLException e) {
            throw new FtException(e.getMessage());
        }
    }

    /**
     * @param collection the collection to search, or null for the default collection of the
     *        server
     * @param query the full-text query
     */
    public FtResultSet query(String collection, String query) throws FtException
    {
        URL url;
        try {
            StringBuffer address = new StringBuffer(serverURL.toString());
            address.append(serverURL.getQuery() == null ? '?' : '&');
            // The '&' written after the collection keeps query as the next parameter; with no
            // collection, query follows the separator directly.
            if (collection != null)
                address.append("collection=").append(URLEncoder.encode(collection, "UTF-8")).append('&');
            // UTF-8 form encoding turns spaces into '+' and characters such as '&' and '=' into
            // %XX escapes, so the query text cannot break the parameter list.
            address.append("query=").append(URLEncoder.encode(query, "UTF-8"));
            url = new URL(address.toString());
        }
        catch (UnsupportedEncodingException e) {
            throw new FtException(e.getMessage());
        }
        catch (MalformedURLException e) {
            throw new FtException(e.getMessage());
        }

        Vector records = new Vector();
        BufferedReader in = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 ends the query with the code and reason phrase, and no
            // body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new FtException(serverURL + ": " + connection.getResponseCode() + " "
                                      + connection.getResponseMessage());
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            // Properties accumulate in this table until an empty line closes the record.
            Hashtable record = new Hashtable();
            String line;
            while ((line = in.readLine()) != null) {
                if (line.length() == 0) {
                    // An empty line at the start, or several empty lines in a row, never produce
                    // an empty record.
                    if (!record.isEmpty())
                        records.addElement(record);
                    record = new Hashtable();
                    continue;
                }
                // The split is on the first '=', so a value may itself contain '=': "A=b=c" stores
                // A with the value "b=c". Lines with no '=', or starting with '=' (an empty name),
                // are skipped. A name repeated within one record keeps only its last value.
                int equal = line.indexOf('=');
                if (equal > 0)
                    record.put(line.substring(0, equal), line.substring(equal + 1));
            }
            // The last record needs no closing empty line.
            if (!record.isEmpty())
                records.addElement(record);
        }
        catch (IOException e) {
            throw new FtException(serverURL + ": " + e.getMessage());
        }
        finally {
            // The reader is closed on every path, and a failure to close is ignored so that it
            // cannot replace the result or the error already thrown.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                }
            }
        }
        // The records keep the order in which the answer listed them.
        return new FtResultSet(records);
    }

    /**
     * Ends the session; the connection of the last query is released.
     */
    public void close()
    {
        // Calling close twice, or before any query, does nothing.
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
