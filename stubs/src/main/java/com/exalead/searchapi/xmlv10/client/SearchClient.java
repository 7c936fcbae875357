/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.SearchClient of the Exalead search API (XML v10 client of an Exalead search server): sends a
 * query to the search server and reads its answer. The Exalead search server and the reader of
 * its XML answers are not part of this installation, so a search fails with
 * SearchClientException, which the callers show as a search server failure.
 */
package com.exalead.searchapi.xmlv10.client;

import java.net.URL;

public class SearchClient {

    private final URL server;
    private final int apiVersion;

    SearchClient(URL server, int apiVersion) {
        this.server = server;
        this.apiVersion = apiVersion;
    }

    public SearchAnswer getResultsAsSimplifiedObject(SearchQuery query) throws SearchClientException {
        throw new SearchClientException("no Exalead search server (API version " + apiVersion
                                        + ") available at " + server + " for " + query);
    }
}
