/*
 * Callbacks that VariantCommand sends to its listener when the command starts, stops, suspends or
 * resumes.
 */
package com.lanvebex.enovia.variant.base.command;

public interface VariantCommandListener {
    public abstract void commandStarted( VariantCommand cmd);
    public abstract void commandStopped( VariantCommand cmd);
    public abstract void commandSuspended( VariantCommand cmd);
    public abstract void commandResumed( VariantCommand cmd);
}
