/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.MetaValue of the Exalead search API (XML v10 client of an Exalead search server): the value of
 * a meta, as plain text and as text pieces of which some match the query (highlighted).
 */
package com.exalead.searchapi.xmlv10.client;

import java.util.List;

public class MetaValue {

    private final List pieces;

    /** The value as a list of Text pieces (TextSeg and TextCut). */
    MetaValue(List pieces) {
        this.pieces = pieces;
    }

    public String getStringValue() {
        StringBuilder sb = new StringBuilder();
        for (Object o : pieces) {
            if (o instanceof TextSeg) {
                sb.append(((TextSeg) o).getContent());
            }
        }
        return sb.toString();
    }

    /** true when a piece of the value matches the query. */
    public boolean isHighlighted() {
        for (Object o : pieces) {
            if (o instanceof TextSeg && ((TextSeg) o).isHighlighted()) {
                return true;
            }
        }
        return false;
    }

    public List getHightlightedText() {
        return pieces;
    }
}
