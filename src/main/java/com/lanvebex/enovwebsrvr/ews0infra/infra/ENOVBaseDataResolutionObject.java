/*
 * Resolves UUIDs to data objects only from the logon token's cache manager, using the read mask
 * when no mask is given; single lookups go through the array path and take the first slot.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

/**
 * This is an implementation of ENOVIDataResolutionObject.
 * It queries the cache to see if the object already exists in cache.
 *
 */
public class ENOVBaseDataResolutionObject implements ENOVIDataResolutionObject
{
   protected ENOVILogonToken _token;

   public ENOVBaseDataResolutionObject (ENOVILogonToken iToken)
   {
      _token = iToken;
   }

   protected ENOVIDataObject getObject (String iUUID, ENOVTypeMask iMask)
   {
      ENOVIDataObject[] objects = getObjects (new String[]
        {iUUID}, iMask);
      return (objects != null && objects.length > 0) ? objects[0] : null;
   }

   /**
    * The result always has one slot per UUID; a slot is null when the cache has no entry for that
    * UUID and mask, and every slot is null when caching is off.
    */
   protected ENOVIDataObject[] getObjects (String[] iUUIDs, ENOVTypeMask iMask)
   {
      ENOVIDataObject[] objects = new ENOVIDataObject[iUUIDs.length];

      CacheManager cacheMgr = _token.getCacheManager ();
      if (cacheMgr != null)
      {
         for (int i = 0; i < objects.length; i++)
         {
            if (cacheMgr != null)
               objects[i] = cacheMgr.get (iUUIDs[i], iMask);
         }
      }
      return objects;
   }

   public ENOVIDataObject getObjectFromUUID (String iUUID)
   {
      return getObject (iUUID, ENOVTypeMask.READ_MASK);
   }

   public ENOVIDataObject getObjectFromUUID (String iUUID, ENOVTypeMask iMask)
   {
      return getObject (iUUID, iMask);
   }

   public ENOVIDataObject[] getObjectsFromUUIDs (String[] iUUIDs)
   {
      return getObjects (iUUIDs, ENOVTypeMask.READ_MASK);
   }

   public ENOVIDataObject[] getObjectsFromUUIDs (String[] iUUIDs, ENOVTypeMask iMask)
   {
      return getObjects (iUUIDs, iMask);
   }
}
