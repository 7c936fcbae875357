/*
 * Gives one PPRWSEngine instance to the whole application through a static getter.
 */
package com.lanvebex.PPRNBregistry.controler;

import com.lanvebex.PPRNPEWS.utils.PPRWSEngine;

public class PPREngineControler
{
   /**
    * Created once when the class loads and returned to every caller.
    */
   private static final PPRWSEngine _wsEngine = new PPRWSEngine();

   /**
    * Returns the engine calling the generic PPR web services of the adapters (shared, it keeps
    * no state: the services and tokens are read from the session at each call).
    */
   public static PPRWSEngine getPPRWSEngine()
   {
      return _wsEngine;
   }
}
