/*
 * Event that wraps an IdentificatorOfAction; the three getters read the action, nature and label
 * straight from it, so they need a non-null identificator.
 */
package com.lanvebex.catweb.analyse.event;

import java.util.EventObject;

public class AnalyseEvent extends EventObject {  

    public IdentificatorOfAction IOB;

    public AnalyseEvent(Object source,IdentificatorOfAction id) {	
        super(source);    
        IOB = id;
    }

    public String getAction() {
        return IOB.getAction();
    }

    public String getNature() {
        return IOB.getNature();
    }

    public String getLabel() {
        return IOB.getLabel();
    }
    
} // AnalyseEvent
