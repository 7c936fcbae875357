/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.SearchClientFactory of the Exalead search API (XML v10 client of an Exalead search server):
 * makes the client of a search server at a URL, for an answer format version.
 */
package com.exalead.searchapi.xmlv10.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public final class SearchClientFactory {

    private SearchClientFactory() {
    }

    public static SearchClient createSearchClient(String serverURL, int apiVersion, Properties parameters)
        throws SearchClientException {
        try {
            return new SearchClient(new URL(serverURL), apiVersion);
        } catch (MalformedURLException e) {
            throw new SearchClientException("bad search server URL " + serverURL + ": " + e.getMessage());
        }
    }
}
