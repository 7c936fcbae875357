package com.lanvebex.catweb.tools.progress;

import java.util.EventObject;

/**
 * A generic event with an integer action; PROGRESS_NONE marks no action.
 */
public class ProgressEvent extends EventObject {
    public static final int PROGRESS_NONE = -1;
    private int action = PROGRESS_NONE;

    public ProgressEvent(Object source, int eventType) {
        super(source);
	action = eventType;
    }

    public int getProgressAction() {
	return action;
    }

}
