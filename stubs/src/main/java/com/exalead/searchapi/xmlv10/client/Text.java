/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.Text of the Exalead search API (XML v10 client of an Exalead search server): a piece of a
 * meta value, a segment of text (TextSeg) or a mark where text was cut out (TextCut).
 */
package com.exalead.searchapi.xmlv10.client;

public abstract class Text {
}
