/*
 * Loop implementation that registers the LOOP code with the base and keeps its own kind and
 * condition strings, of which only the kind is exposed.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFLoopImplementation extends WFImplementation {

    private String kind;
    private String condition;

    public WFLoopImplementation(String kind, String condition) {
        super(WFImplementation.LOOP);

        this.kind = kind;
        this.condition = condition;
    }

    public String getKind() {
        return this.kind;
    }
}
