package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;

/**
 * Allows to use user coded LoginParam parameters
 */
public class SetCustomLoginParam
{
   private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");
   
   /**
   * Set LoginParam values corresponding to the names/values strings passed in paramname/paramvalue.
   * @param paramname
   *            The names of the user coded LoginParam parameters   
   * @param paramvalue
   *            The values of the user coded LoginParam parameters   
   * @return true if the command was successfully executed.
   */
   public static boolean setCustomLoginParam(String[] paramname, String[] paramvalue)
   {
         CommandTrace.println("SetCustomLoginParam");
         
         // Param0 carries the names and Param1 the values; the two arrays are matched by index.
         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDS_SetCustomLoginParam");
         boolean ok = true;
         command.setStringArrayParameter ("Param0", paramname);
         command.setStringArrayParameter ("Param1", paramvalue);
         
         try
         {
         	// An explicit false from execute or a SingleIDLRuntimeException makes this method return false.
         	if(!command.execute())
         	{
         		ok = false;
         		CommandTrace.println("VDS_SetCustomLoginParam : error at server");
         	}
         }
         catch (SingleIDLRuntimeException e)
         {
         	// A SingleIDLRuntimeException means the parameters were not set.
         	ok=false;
         	CommandTrace.println("VDS_SetCustomLoginParam : exception at server");
         }
 
         return ok;

   }
}
