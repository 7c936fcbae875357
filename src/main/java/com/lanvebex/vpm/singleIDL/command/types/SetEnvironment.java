package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class SetEnvironment {
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

  /**
   * Set the current working environment corresponding to the name passed in parameter
   * @param environment  the name of the environment to be set
   *            
   * @return true if the command was successfully executed.
   */
   public static boolean setEnvironment(String environment)
   {
      CommandTrace.println("SetEnvironment.setEnvironment");
      
      // A fresh command per call.
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_SetEnvironment");
      boolean ok = true;

      try
      {
         // The environment is sent under the key "currentparameter"; if setting it fails, the
         // method returns false without executing the command.
         command.setParameter("currentparameter", environment);
      }
      catch (ENOVDefinitionAlreadyExistsException exception)
      {
         exception.printStackTrace();
         return false;
      }

      // A server failure is traced, and the method returns false.
      if(!command.execute())
      {
         ok = false;
         CommandTrace.println("VDO_SetEnvironment : error at server");
      }

      return ok;
   }
}
