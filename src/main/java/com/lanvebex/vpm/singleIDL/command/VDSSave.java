/*
 * Saves the server session and, after a successful save, may run a server restart check using
 * memory figures returned by the same command. The save command is created with both optional
 * arguments or with none, then executed. On success, its MemorySize, MemoryLimit and DomainStack
 * results are read and passed to ServerRestartManager while a waiting cursor is shown. Any
 * exception is printed, and the result known at that point is returned.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.SidlCmdUtils;
import com.lanvebex.vpm.memory.ServerRestartManager;

public class VDSSave
{
    private static Trace CommandTrace = Trace.getInstance(
                "SingleIDLCommands");

    public VDSSave()
    {
        
    }
    
    /**
     * Session save
     * 
     * @return
     *     true for save success 
     */
    public static boolean saveSession()
    {
        return saveSession(null, null);
    }
    
    /**
     * Session save with optional parameters
     * @param theFuncArg1
     * first optional command argument
     * @param theFuncArg2
     * second optional command argument
     * @return
     *     true for execution success 
     */    
    public static boolean saveSession(String theFuncArg1, String theFuncArg2)
    {
        CommandTrace.println("VDSSave.saveSession");
        
        ENOVIAppCommand myCmd = null;
        boolean myRetValue = false;
        
        try
        {
            // Both arguments must be non-null to be forwarded; otherwise the command is created
            // without arguments.
            if ((theFuncArg1 != null) && (theFuncArg2 != null))
            {
                myCmd = ENOVAppCommandFactory.createCommand(
                                "VDSSave",
                                theFuncArg1,
                                theFuncArg2);
            }
            else
            {
                myCmd = ENOVAppCommandFactory.createCommand(
                                 "VDSSave");        
            }
            
             myRetValue = myCmd.execute();
             if (myRetValue)
             {
                CommandTrace.println("VDSSave.saveSession : save ok");
                // These results are read only after execute returned true, so they describe the
                // save just performed.
                int memorySize = SidlCmdUtils.getIntResult(
                                    myCmd,
                                    "MemorySize",
                                    0);
                int memoryLimit = SidlCmdUtils.getIntResult(
                                    myCmd,
                                    "MemoryLimit",
                                    0);
                
                String[] physicalDomainStack = myCmd.getStringArrayResult(
                                                "DomainStack");
                
                // a positive limit means the server memory has to be checked
                if (memoryLimit > 0)
                {
                    // The waiting cursor is shown just before the restart check and hidden right
                    // after it, so it covers only that step.
                    CommonSupport.showWaitingCursor();
                    ServerRestartManager.checkServerRestart(memorySize,
                                                            memoryLimit,
                                                            physicalDomainStack);
                    CommonSupport.hideWaitingCursor();
                }
                
            }
            else
            {
                CommandTrace.println("VDSSave.saveSession : error at server");
            }
        }
        catch (Exception e)
        {
            // An exception during creation or execution leaves myRetValue false. One thrown after
            // a successful execute, such as while reading results or checking the restart, leaves
            // it true, so the completed save is still reported as a success.
            e.printStackTrace(System.out);
        }
        
        return myRetValue;
    }
}
