/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.TextSeg of the Exalead search API (XML v10 client of an Exalead search server): a segment of
 * text of a meta value, highlighted when it matches the query.
 */
package com.exalead.searchapi.xmlv10.client;

public class TextSeg extends Text {

    private final String content;
    private final boolean highlighted;

    TextSeg(String content, boolean highlighted) {
        this.content = content;
        this.highlighted = highlighted;
    }

    public String getContent() {
        return content;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
