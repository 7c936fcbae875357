/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.TextCut of the Exalead search API (XML v10 client of an Exalead search server): marks where
 * text of a meta value was cut out.
 */
package com.exalead.searchapi.xmlv10.client;

public class TextCut extends Text {
}
