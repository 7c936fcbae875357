/*
 * Runs the server-side cache flush command and reports whether it succeeded. The no-argument form
 * passes two nulls to the two-argument form. That form builds the command through the factory,
 * executes it, traces a failure and returns the execution result unchanged.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDSFlushCache
{

    private static Trace CommandTrace = Trace.getInstance(
                                                "SingleIDLCommands");

    /**
     * FlushCache command
     * 
     * @return
     * true for operation success
     */
    public static boolean flushCache()
    {
        return flushCache(null, null);
    }
    
    /**
     * FlushCache command
     * @param theFuncArg1
     * first optional command argument
     * @param theFuncArg2
     * second optional command argument
     * @return
     * true for operation success
     */
    public static boolean flushCache(String theFuncArg1, String theFuncArg2)
    {
        CommandTrace.println("VDSFlushCache.flushCache");
        
        ENOVIAppCommand myFlushCmd = null;
        // The optional arguments are forwarded only when both are non-null; if either one is null,
        // the command is created without arguments and a single supplied argument is dropped.
        if ((theFuncArg1 != null) && (theFuncArg2 != null))
        {
            myFlushCmd = ENOVAppCommandFactory.createCommand(
                    "VDSFlushCache",
                    theFuncArg1,
                    theFuncArg2);
        }
        else
        {
            myFlushCmd = ENOVAppCommandFactory.createCommand(
                    "VDSFlushCache");        
        }
        
        boolean myRetValue = myFlushCmd.execute();
        
        if (! myRetValue)
        {
            CommandTrace.println("VDSFlushCache.flushCache : error at server");
        }
        
        return myRetValue;
    }
}
