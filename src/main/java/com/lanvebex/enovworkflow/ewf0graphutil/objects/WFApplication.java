/*
 * Immutable ID and name pair with getters only; neither value is checked for null.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

/**
 * An application of a process, the tool an application activity names by ID.
 */
public class WFApplication {

    private String id;
    private String name;


    public WFApplication(String id, String name) {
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
