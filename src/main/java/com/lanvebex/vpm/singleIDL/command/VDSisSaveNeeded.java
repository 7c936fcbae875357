/*
 * Asks the server whether the session holds unsaved changes. The command is created with both
 * optional arguments or with none, then executed. Only on success is its boolean "result" entry
 * read. A failed execution and a missing entry both yield false.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDSisSaveNeeded
{
    private static Trace CommandTrace =
        Trace.getInstance("SingleIDLCommands");

    /**
     * isSaveNeeded command
     * 
     * @return
     * true if save is needed
     */
    public static boolean isSaveNeeded()
    {
        return isSaveNeeded(null, null);
    }
    
    /**
     * isSaveNeeded command
     * @param theFuncArg1
     * first optional command argument
     * @param theFuncArg2
     * second optional command argument
     * @return
     * true if save is needed
     */
    public static boolean isSaveNeeded(String theFuncArg1, String theFuncArg2)
    {
        CommandTrace.println("VDSisSave.isSaveNeeded");
        ENOVIAppCommand myIsSaveNeededCmd = null;
        
        // As in the other command wrappers, a single non-null argument on its own is not
        // forwarded.
        if ((theFuncArg1 != null) && (theFuncArg2 != null))
        {
            myIsSaveNeededCmd = ENOVAppCommandFactory.createCommand(
                    "VDSisSaveNeeded",
                    theFuncArg1,
                    theFuncArg2);
        }
        else
        {
            myIsSaveNeededCmd = ENOVAppCommandFactory.createCommand(
                        "VDSisSaveNeeded");
        }
        
        boolean myRetValue = myIsSaveNeededCmd.execute();
        
        if (myRetValue)
        {
            try
            {
                // The value from execute is replaced here by the server's answer, so a successful
                // execution alone does not mean a save is needed.
                myRetValue = myIsSaveNeededCmd.getBooleanResult("result");
            }
            catch (ENOVNoSuchDefinitionException e)
            {
                // A command that ran but defined no "result" entry is treated as having nothing to
                // save.
                myRetValue = false;
            }
        }
        else
        {
            myRetValue = false;
            CommandTrace.println(
            "VDSisSaveNeeded.isSaveNeeded : error at server");
        }
        
        return myRetValue;
    }
}
