/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.SearchClientException of the Exalead search API (XML v10 client of an Exalead search server):
 * a search could not be made or its answer not read.
 */
package com.exalead.searchapi.xmlv10.client;

public class SearchClientException extends Exception {

    public SearchClientException(String message) {
        super(message);
    }
}
