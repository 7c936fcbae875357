/*
 * Subflow implementation that registers the SUBFLOW code with the base and keeps a subflow id, an
 * execution mode and parameters; only the subflow id is exposed.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFSubflowImplementation extends WFImplementation {

    private String subflowId;
    private String execMode;
    private String[] parms;

    public WFSubflowImplementation(String subflowID, String execMode, String[] parms) {
        super(SUBFLOW);

        this.subflowId = subflowID;
        this.execMode = execMode;
        this.parms = parms;
    }


    public String getSubflowID() {
        return subflowId;
    }
}
