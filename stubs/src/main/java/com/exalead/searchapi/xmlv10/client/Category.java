/*
 * Stand-in for com.exalead.searchapi.xmlv10.client.Category of the Exalead search API (XML v10 client of an Exalead search server): a category of
 * hits, its id, title, infos (such as the count of its hits) and its state in the query
 * (shown, or refined on: included or excluded).
 */
package com.exalead.searchapi.xmlv10.client;

import java.util.Map;

public class Category {

    /** State of a category in the query. */
    public static final class State {
        public static final State DISPLAYED = new State("displayed");
        public static final State REFINED = new State("refined");
        public static final State EXCLUDED = new State("excluded");

        private final String name;

        private State(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    private final String id;
    private final String title;
    private final Map infos;
    private final State state;

    Category(String id, String title, Map infos, State state) {
        this.id = id;
        this.title = title;
        this.infos = infos;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Map getInfos() {
        return infos;
    }

    public State getState() {
        return state;
    }
}
