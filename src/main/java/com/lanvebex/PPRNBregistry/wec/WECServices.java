/*
 * Deletes objects through the generic web service of their adapter. It uses the session token and
 * service name held by the session's registry and turns every failure into a WECException.
 */
package com.lanvebex.PPRNBregistry.wec;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.Status;

/**
 * Services on the WEC objects: objects of the "wec" adapter, reached through the generic web
 * service of their adapter with the session token of the adapter.
 */
public class WECServices
{
   /**
    * Deletes the WEC object.
    * @throws WECException when the adapter is not logged on, has no web service, or the service
    *         fails
    */
   public static void deleteWEC(CATSession iSession, PortalUID iUID) throws WECException
   {
      if (iUID == null)
         throw new WECException("no WEC object");
      String adapter = iUID.getAdapter();
      WSRegisterManager manager = WSRegisterManager.getRegisterManager(iSession);
      SessionToken token = manager.getSessionToken(adapter);
      // The service name is read from the environment of the thread's current session.
      String service = manager.getWebServiceForAdapter(adapter);
      Object proxy = (service == null) ? null : CATServiceManager.getInstance().findService(service);
      // Both a logged-on token and a proxy of the generic interface are required before any call
      // is made.
      if (token == null || !(proxy instanceof IPPRGenericServices2))
         throw new WECException("no web service for adapter " + adapter);
      try
      {
         // The object is identified by the bytes of its PortalUID text, in the platform default
         // charset.
         Status status = ((IPPRGenericServices2) proxy).deleteObject(token, new Identifier(iUID.toString().getBytes()));
         String text = (status == null) ? null : status.getStatus();
         // Success is judged from the status text: any text containing "failed", in any case, is
         // an error, and a null status counts as success.
         if (text != null && text.toLowerCase().indexOf("failed") != -1)
            throw new WECException("deleteWEC " + iUID + ": " + text);
      }
      catch (CATServiceException e)
      {
         // Only the service exception is rewrapped; the WECException thrown above passes through
         // unchanged.
         throw new WECException("deleteWEC " + iUID + ": " + e.getMessage());
      }
   }
}
