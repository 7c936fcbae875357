/*
 * Keeps process-wide static tables that translate between web type names and "Modeler.RealType"
 * names, plus a table from type name to driver name. Each public lookup first checks whether its
 * table is null and, if so, builds all three tables from the ENOVIA type property files found
 * through the logon's settings. _typeMap holds both directions in one table, so lookups split its
 * values on the first dot and the web-type listing skips dotted keys. addWebType can extend the
 * tables after they are loaded.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class corresponds to name for the ENOVIA web types. Its mapping which maps the WS
 * type and the server dependent type.
 */
public class ENOVWebTypeMapper /* static methods only... */
{
   /**
    * Also holds the reverse direction, from dotted modeled name to web name, in this same table.
    */
   private static Hashtable _typeMap; // WebTypeName to Modelername.Typename mapping

   private static Hashtable _servertypeMap; // Reverse mapping - Multi values

   private static Hashtable _driverMap; // Mapping between Type name and driver name

   /** default driver name when there is not one for this type */
   public static final String DEFAULT_DRIVER_NAME = "LCA";

   /**
    * Records one pairing in the reverse directions. The web name is listed once under its real
    * type name, and the modeled name is mapped to the web name. That mapping goes either into the
    * caller's temporary table, where a later pairing overwrites an earlier one, or straight into
    * _typeMap, where the first pairing kept wins.
    */
   private static void addWebTypeReverseMapping(Hashtable htmarktmp,
         String strWebTypeName, String strModeledTypeName,
         String strRealTypeName)
   {
      Vector vReverseMappings = (Vector) ENOVWebTypeMapper._servertypeMap
            .get(strRealTypeName);
      if (vReverseMappings == null)
      {
         vReverseMappings = new Vector();
         ENOVWebTypeMapper._servertypeMap.put(strRealTypeName, vReverseMappings);
      }
      if (!vReverseMappings.contains(strWebTypeName))
      {
         vReverseMappings.addElement(strWebTypeName);
      }
      if (htmarktmp != null)
         htmarktmp.put(strModeledTypeName, strWebTypeName);
      else
      {
         if (ENOVWebTypeMapper._typeMap.containsKey(strModeledTypeName) == false)
            ENOVWebTypeMapper._typeMap.put(strModeledTypeName, strWebTypeName);
      }
   }

   /**
    * Builds all three tables together; if the logon has no settings it returns at once and the
    * tables stay null.
    */
   private static void init(ENOVILogonToken logon)
   {
      ENOVISettings settings = logon.getSettings();
      if (settings == null) return;
      ENOVWebTypeMapper._typeMap = new Hashtable(100);
      ENOVWebTypeMapper._servertypeMap = new Hashtable(100);
      ENOVWebTypeMapper._driverMap = new Hashtable(10);
      Hashtable htmarktmp = new Hashtable(100);
      File[] f = settings.getFiles(
            "/pprregistry/types/ENOVIA", "properties");
      for (int i = 0; i < f.length; i++)
      {
         Properties typeproperty = PropertyManager.getProperties(f[i]);
         for (Enumeration e = typeproperty.keys(); e.hasMoreElements();)
         {
            String strKey = (String) e.nextElement();
            String strValue = typeproperty.getProperty(strKey);
            // Driver entries lose their seven-character "Driver." prefix, so "Driver.Part=X" maps
            // Part to X.
            if (strKey.startsWith("Driver."))
               ENOVWebTypeMapper._driverMap.put(strKey.substring(7), strValue);
            else
            {
               int k = strValue.indexOf('.');
               // A value with a dot after its first character is read as a modeled name; a value
               // with no dot, or with its dot at index 0, makes the line an inverse entry.
               if (k > 0)
               { // WebTypeName=ModelerName.RealTypeName
                  ENOVWebTypeMapper._typeMap.put(strKey, strValue);
                  addWebTypeReverseMapping(htmarktmp, strKey, strValue,
                        strValue.substring(k + 1));
               } // Web Types
               else
               { // ModelerName.RealTypeName=WebTypeName (inverse mapping)
                  WSTraceMgr.println("ENOVIA Inverse type mapping " + strKey
                        + "=" + strValue);
                  // Inverse entries go straight into _typeMap and get no web-to-modeled entry. The
                  // real type name is the part of the key after its first dot, or the whole key if
                  // it has none.
                  addWebTypeReverseMapping(null, strValue, strKey, strKey
                        .substring(strKey.indexOf('.') + 1));
               }
            } // Types
         }
      }
      // Reverse pairs from forward entries are merged only after every file is read, and only
      // where the key is absent. An explicit inverse entry for the same modeled name therefore
      // wins whatever the file order.
      Enumeration e = htmarktmp.keys();
      while (e.hasMoreElements())
      {
         String key = (String) e.nextElement();
         String value = (String) htmarktmp.get(key);
         if (ENOVWebTypeMapper._typeMap.containsKey(key) == false)
            ENOVWebTypeMapper._typeMap.put(key, value);
      }
      htmarktmp.clear();
   }

   public static boolean addWebType(String WebTypeName, String ModelerName,
         String RealTypeName, ENOVILogonToken logon)
   {
      if (ENOVWebTypeMapper._typeMap == null)
         ENOVWebTypeMapper.init(logon);
      // Returns false and changes nothing when the web name is already known. For example, adding
      // W with M and R stores W to M.R, lists W under R, and maps M.R back to W unless M.R already
      // had a web name.
      boolean bNewType = ENOVWebTypeMapper._typeMap.containsKey(WebTypeName) == false;
      if (bNewType)
      {
         String strModeledTypeName = new StringBuffer(ModelerName)
               .append('.').append(RealTypeName).toString();
         ENOVWebTypeMapper._typeMap.put(WebTypeName, strModeledTypeName);
         ENOVWebTypeMapper
               .addWebTypeReverseMapping(null, WebTypeName,
                     strModeledTypeName, RealTypeName);
      }
      return bNewType;
   }

   public static boolean isRegisteredWebType(String WebTypeName,
         ENOVILogonToken logon)
   {
      if (ENOVWebTypeMapper._typeMap == null)
         ENOVWebTypeMapper.init(logon);
      return ENOVWebTypeMapper._typeMap.get(WebTypeName) != null;
   }

   public static String getModelerName(String WebTypeName,
         ENOVILogonToken logon)
   {
      if (ENOVWebTypeMapper._typeMap == null)
         ENOVWebTypeMapper.init(logon);
      String strModeledTypeName = (String) ENOVWebTypeMapper._typeMap
            .get(WebTypeName);
      if (strModeledTypeName == null)
         return null;
      // Splits on the first dot, so a stored M.R.X gives M here and R.X from getRealTypeName. A
      // value with no dot, as when a modeled key maps to its web name, gives null.
      int k = strModeledTypeName.indexOf('.');
      if (k == -1)
         return null;
      return strModeledTypeName.substring(0, k);
   }

   public static String getRealTypeName(String WebTypeName,
         ENOVILogonToken logon)
   {
      if (ENOVWebTypeMapper._typeMap == null)
         ENOVWebTypeMapper.init(logon);
      String strModeledTypeName = (String) ENOVWebTypeMapper._typeMap
            .get(WebTypeName);
      if (strModeledTypeName == null)
         return null;
      int k = strModeledTypeName.indexOf('.');
      if (k == -1)
         return null;
      return strModeledTypeName.substring(k + 1);
   }

   public static String getDriverName(String strTypeName,
         ENOVILogonToken logon)
   {
      // Unknown type names fall back to DEFAULT_DRIVER_NAME instead of null.
      if (ENOVWebTypeMapper._driverMap == null)
         ENOVWebTypeMapper.init(logon);
      String strDriver = (String) ENOVWebTypeMapper._driverMap
            .get(strTypeName);
      return strDriver != null ? strDriver
            : ENOVWebTypeMapper.DEFAULT_DRIVER_NAME;
   }

   public static String getWebTypeName(String ModelerName,
         String RealTypeName, ENOVILogonToken logon)
   {
      if (ENOVWebTypeMapper._typeMap == null)
         ENOVWebTypeMapper.init(logon);
      // Finds the reverse entry by rebuilding the dotted modeled key; returns null if no web name
      // is mapped.
      StringBuffer sbPattern = new StringBuffer()
            .append(ModelerName).append(".").append(RealTypeName);
      return (String) ENOVWebTypeMapper._typeMap.get(sbPattern
            .toString());
   }

   public static String[] getWebTypes(String RealTypeName,
         ENOVILogonToken logon)
   {
      if (ENOVWebTypeMapper._servertypeMap == null)
         ENOVWebTypeMapper.init(logon);
      // Returns null, not an empty array, when the real type has no web names; otherwise the array
      // is filled from the list as it stands at this call.
      String[] aWebTypeList = null;
      Vector vReverseMappings = (Vector) ENOVWebTypeMapper._servertypeMap
            .get(RealTypeName);
      if (vReverseMappings != null)
      {
         aWebTypeList = new String[vReverseMappings.size()];
         vReverseMappings.copyInto(aWebTypeList);
      }
      return aWebTypeList;
   }

   public static Vector getWebTypes(ENOVILogonToken logon)
   {
      if (ENOVWebTypeMapper._typeMap == null)
         ENOVWebTypeMapper.init(logon);
      Vector vWebTypes = new Vector(ENOVWebTypeMapper._typeMap
            .size() / 2); // Only standalone / all modeled are not inserted
      int nIn = 0, y;
      for (Enumeration e = ENOVWebTypeMapper._typeMap.keys(); e
            .hasMoreElements();)
      {
         String key = (String) e.nextElement();
         // Keys that contain a dot are skipped, since reverse entries are keyed by dotted modeled
         // names.
         if (key.indexOf('.') == -1)
         { // Standalone - WebType names
            // Insertion sort in ascending compareTo order. nIn tracks the vector size, and y ==
            // nIn after the loop means no larger element was found, so the key is appended. For
            // example, keys B then A first give [B], then A is inserted at 0, giving [A, B].
            for (y = 0; y < nIn; y++)
            {
               String strCur = (String) vWebTypes.elementAt(y);
               if (key.compareTo(strCur) < 0)
               {
                  vWebTypes.insertElementAt(key, y);
                  break;
               }
            }
            if (y == nIn)
               vWebTypes.addElement(key);
            nIn++;
         }
      }
      return vWebTypes;
   }

}
