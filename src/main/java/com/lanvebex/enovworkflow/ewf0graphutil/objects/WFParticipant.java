/*
 * Immutable ID and name pair set once in the constructor; there are no setters, and neither value
 * is checked for null.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

/**
 * A participant of a process, the performer a manual activity names by ID.
 */
public class WFParticipant {

    private String id;
    private String name;


    public WFParticipant(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }
}
