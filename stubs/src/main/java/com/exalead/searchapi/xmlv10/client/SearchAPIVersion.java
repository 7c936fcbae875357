/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.SearchAPIVersion of the Exalead search API (XML v10 client of an Exalead search server):
 * the answer format versions a client can ask for.
 */
package com.exalead.searchapi.xmlv10.client;

public final class SearchAPIVersion {

    public static final int XMLV10_50 = 50;

    private SearchAPIVersion() {
    }
}
