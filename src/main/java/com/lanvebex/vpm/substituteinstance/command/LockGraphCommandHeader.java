/*
 * Lock command header that keeps the inherited enabling rule and traces its creation.
 */
package com.lanvebex.vpm.substituteinstance.command;

public class LockGraphCommandHeader extends DefaultCommandHeader
{
    public LockGraphCommandHeader()
    {
    	trace.println("LockGraphCommandHeader");
    }
}
