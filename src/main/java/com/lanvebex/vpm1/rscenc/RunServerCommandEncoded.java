/*
 * Runs a portal command and can first pass the string values of its "_ValList" argument through
 * Util.hexa, restoring them afterwards. One shared instance is created on the first static
 * executeCommand call, and it reads a setting once to decide whether encoding is allowed at all.
 * Each call then looks for the "VPMEncodeValues" marker in "_AttrList". The values are encoded in
 * place before vpm.executeCommand and decoded in a finally block, so the caller's inputs hold the
 * original strings again on return or on exception.
 */
package com.lanvebex.vpm1.rscenc;

import com.lanvebex.catjsystem.catjsyxmlparser.Util;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;

public class RunServerCommandEncoded
{
   boolean _serverSupportsEncoding;
   static RunServerCommandEncoded _rsce = null;

   RunServerCommandEncoded()
   {
      // check policy
      DataSettingManager sm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
      String police = sm.get("EnoviaVPM.RSCHexaEncoded");
      // Any non-empty setting value enables encoding; a null or empty value disables it for the
      // life of this instance.
      _serverSupportsEncoding = (police == null || police.length() <= 0) ? false : true;
   }

   boolean isEncodingRequested(Hashtable inputs)
   {
      if (!_serverSupportsEncoding)
         return false;

      Object ao = inputs.get("_AttrList");

      boolean requestEncoding = false;
      // A missing or non-PAList "_AttrList" means no encoding; each value is cast to String, and
      // the scan stops at the first marker found.
      if (ao != null && (ao instanceof PAList)) {
         PAList al = (PAList) ao;
         Object[] values = al.getValues();
         for (int i = 0; i < values.length; i++)
            if (((String) values[i]).equals("VPMEncodeValues")) {
               requestEncoding = true;

               break;
            }
      }

      return requestEncoding;
   }

   String[] getArgValues(Hashtable inputs)
   {
      Object ao = inputs.get("_ValList");
      if (ao == null || !(ao instanceof PAList)) {
         return null;
      }

      PAList al = (PAList) ao;
      Object[] values = al.getValues();
      // This checks the runtime array type, so an Object[] holding strings still yields null and
      // the values are left untouched.
      if (!(values instanceof String[]))
         return null;

      return (String[]) values;
   }

   void encodeArgValues(Hashtable inputs)
   {
      String[] values = getArgValues(inputs);
      if (values == null)
         return;

      for (int i = 0; i < values.length; i++) {
         String str = values[i];
         // getBytes uses the platform default charset, which matches the new String call in
         // decodeArgValues, so the round trip restores each value.
         values[i] = Util.hexa(str.getBytes());
      }
   }

   void decodeArgValues(Hashtable inputs)
   {
      String[] values = getArgValues(inputs);
      if (values == null)
         return;

      for (int i = 0; i < values.length; i++) {
         String str = values[i];
         byte[] bytes = Util.hexa(str);
         values[i] = new String(bytes);
      }
   }

   PAResult _executeCommand(PortalAccessModel vpm, Hashtable inputs) throws PortalAccessException
   {
      boolean encodingRequested = isEncodingRequested(inputs);

      try {
         if (encodingRequested)
            encodeArgValues(inputs);

         return vpm.executeCommand(inputs);
      } finally {
         // This runs even when executeCommand throws, so the caller never sees encoded values.
         if (encodingRequested)
            decodeArgValues(inputs);
      }
   }

   public static PAResult executeCommand(PortalAccessModel vpm, Hashtable inputs) throws PortalAccessException
   {
      // Because the instance is created lazily, the setting is read only once, and later changes
      // to it are not seen.
      if (_rsce == null)
         _rsce = new RunServerCommandEncoded();

      return _rsce._executeCommand(vpm, inputs);
   }
}
