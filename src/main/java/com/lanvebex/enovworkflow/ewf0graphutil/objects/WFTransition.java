/*
 * Shared state and the level test for process-graph arcs: the four strings are fixed at
 * construction and name activities by ID, while each subclass decides the kind of arc through the
 * three abstract tests.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

/**
 * Base for the arcs of a process graph: an ID and a name joining the activity "from" to the
 * activity "to". Subclasses say whether the arc enters or leaves a level, or is an error path.
 */
public abstract class WFTransition {

    protected String id;
    protected String name;
    protected String from;
    protected String to;
    /**
     * Null unless a subclass sets it; writers leave the condition out then.
     */
    protected String condition;


    public WFTransition(String id, String name, String from, String to) {
        this.id = id;
        this.name = name;
        this.from = from;
        this.to = to;
    }


    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getCondition() {
        return condition;
    }

    public abstract boolean isLevelEnter();

    public abstract boolean isLevelExit();

    public abstract boolean isError();

    /**
     * True for a transition that enters or leaves a level.
     */
    public boolean isLevelChange() {
        // A subclass that answers true to both counts once as a level change; isError plays no
        // part here.
        return isLevelEnter() || isLevelExit();
    }
}
