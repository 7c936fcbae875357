/*
 * Transition classified by a kind string: LOOP_BEGIN or BLOCK_BEGIN enter a nesting level,
 * LOOP_END or BLOCK_END leave one, and ERROR marks an error path.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFPTransition extends WFTransition {

    private String kind;


    public WFPTransition(
        String id,
        String name,
        String from,
        String to,
        String kind) {

        super(id, name, from, to);
        this.kind = (kind != null) ? kind.intern() : null;
    }


    public boolean isLevelEnter() {
        return "LOOP_BEGIN".equals(kind) || "BLOCK_BEGIN".equals(kind);
    }

    public boolean isLevelExit() {
        return "LOOP_END".equals(kind) || "BLOCK_END".equals(kind);
    }

    public boolean isError() {
        return "ERROR".equals(kind);
    }
}
