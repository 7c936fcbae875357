/*
 * Template transition whose loop marker sets its level role: FROMLOOP enters a nesting level,
 * TOLOOP leaves one, and it is never an error path.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFTTransition extends WFTransition {

    private String loop;


    public WFTTransition(
        String id,
        String name,
        String from,
        String to,
        String loop) {

        super(id, name, from, to);
        this.loop = (loop != null) ? loop.intern() : null;
    }


    public boolean isLevelEnter() {
        return "FROMLOOP".equals(loop);
    }

    public boolean isLevelExit() {
        return "TOLOOP".equals(loop);
    }

    public boolean isError() {
        return false;
    }
}
