/*
 * Application implementation that registers the APPLICATION code with the base and keeps an
 * application id, type and parameters; only the id is exposed, for resolving the tool name.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFToolImplementation extends WFImplementation {

    private String appId;
    private String type;
    private String[] parms;

    public WFToolImplementation(String appID, String type, String[] parms) {
        super(APPLICATION);

        this.appId = appID;
        this.type = type;
        this.parms = parms;
    }


    public String getApplicationID() {
        return this.appId;
    }
}
