/*
 * Finds the parent of a type by asking a newly created type model of the adapter. The result keeps
 * adapter and environment unchanged, so it can be fed back as the next step of a walk up the
 * hierarchy.
 */
package com.lanvebex.PPRNBregistry.services.type;

import com.lanvebex.PPRNBbase.interfaces.PPRTypeModelIF;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;

/**
 * Services on the types of the adapters, through the type model an adapter declares in the
 * environment as "PPRAdapter.&lt;adapter&gt;.TypeModel" (a PPRTypeModelIF).
 */
public class PPRTypeServices
{
   /**
    * @return { adapter, environment, parent type } of the type; the parent type is null when the
    *         type has none or the adapter has no type model
    */
   public static String[] parentAdapterEnvType(String iAdapter, String iEnvironment, String iType, CATSession iSession)
   {
      String parent = null;
      // A new model instance is made on every call, and any value that is not a PPRTypeModelIF
      // leaves the parent null.
      Object model = WSRegisterManager.getRegisterManager(iSession).createImplementationForAdapter(iSession, iAdapter, "TypeModel");
      if (model instanceof PPRTypeModelIF && iType != null)
         parent = ((PPRTypeModelIF) model).getParentType(iEnvironment, iType);
      return new String[] {iAdapter, iEnvironment, parent};
   }
}
