package com.lanvebex.enovia.event;

import java.util.EventListener;

/**
 * The Listener to reset the copy flag.
 */
public interface CopyFlagResetListener extends EventListener {

    /**
     * The flag value to reset the copy flag to.
     */
    public abstract void resetCopyFlag(boolean bool);
}
