package com.lanvebex.catjsystem.catjsymonitor;

/**
 * Monitor interface of the system package. Its members are those of the v5 monitor
 * (com.lanvebex.v5jsystem.v5jsymonitor.CATIMonitor), which does the work.
 */
public interface CATIMonitor extends com.lanvebex.v5jsystem.v5jsymonitor.CATIMonitor
{
}
