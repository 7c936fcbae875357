package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * For a given major basic type, an environment is associated.
 * This command saves the environment associated to a basic type.
 *
<ul>
<li> setSavedEnvironment(String environment, String basic) - saves the environment for the basic type</li>
</ul>
 */

public class SetSavedEnvironment {
    private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

    /**
     * Set the environment given a basic type and an environment
     * @param environment the name of the environment
     * @param basic the name of the basic type
     */
     public static void setSavedEnvironment(String environment, String basic)
     {
         CommandTrace.println("SetSavedEnvironment.setSavedEnvironment");

         // The wait cursor is shown before the command, and hidden at the end of the method.
         CommonSupport.showWaitingCursor();
         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_SetSavedEnvironment");

         try 
         {
             // Param0 is the basic type and Param1 the environment, the reverse of this method's
             // argument order.
             command.setParameter("Param0", basic);
             command.setParameter("Param1", environment);
         } catch (ENOVDefinitionAlreadyExistsException exception) 
         {
             exception.printStackTrace();
             // This early return skips hideWaitingCursor, so the wait cursor stays visible after a
             // parameter failure.
             return;
         }

         // A server failure is only traced; the method returns nothing, so callers cannot detect
         // it.
         if(!command.execute())
         {
             CommandTrace.println("VDO_SetSavedEnvironment : error at server");
         }

         // Reached on both server success and server failure, but not after the early return
         // above.
         CommonSupport.hideWaitingCursor();
         
     }
    
}
