/*
 * Maps object names to startup names ending in .SU, and resolves those startups to table names or
 * string attribute values in a portal environment. The public entry points first normalise the
 * object name with formatSUName, then go from the driver's PortalAccessModel to the environment's
 * CATSpecContainer and its CATSession. convertTableName rebuilds startup-to-table and
 * table-to-startup maps on each call by scanning the environment's startup list, while
 * getAttributeValueFromSU reads one string attribute from one startup. Lookup failures are traced
 * and returned as null, not thrown. The only shared state is the static trace channel and the
 * fixed prefix and suffix strings.
 */
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

public abstract class TypeHelper
{
  /**
   * Mode values for formatSUName: 0 gives the name with the .SU suffix, 1 gives the name cut at
   * its first dot with no suffix; callers in this class pass the literal 0.
   */
  public static final int FULLPATH = 0;
  public static final int HALFPATH = 1;
  private static Trace vpmTrace = Trace.getInstance("Casta.Browser");
  private static String SU_PREFIX = "VPM";
  private static String SU_SUFFIX = ".SU";

  /**
   * Looks up the table of the object's startup, for example "Part" becomes "VPMPart.SU" before
   * conversion; gives null when the environment is unavailable, the startup is not mapped, or no
   * table name was found for it.
   */
  public static String getSignificantTable(String paramString1, String paramString2, String paramString3)
  {
    return getTableNameFrom(paramString1, paramString2, formatSUName(paramString3, 0));
  }

  /**
   * Returns null on any lookup failure, as getAttributeValueFromSU does.
   */
  public static String getTablesDescriptions(String paramString1, String paramString2, String paramString3)
  {
    vpmTrace.println("TypeHelper::getTablesDescriptions");
    vpmTrace.println("driverId   = " + paramString1);
    vpmTrace.println("env        = " + paramString2);
    vpmTrace.println("objectName = " + paramString3);
    String str1 = formatSUName(paramString3, 0);
    vpmTrace.println("SUname = " + str1);
    return getAttributeValueFromSU(paramString1, paramString2, str1, "_objectTablesDescriptions");
  }

  /**
   * Same path as getTablesDescriptions, but reads _displayFormat.
   */
  public static String getDisplayFormat(String paramString1, String paramString2, String paramString3)
  {
    vpmTrace.println("TypeHelper::getDisplayFormat");
    vpmTrace.println("driverId   = " + paramString1);
    vpmTrace.println("env        = " + paramString2);
    vpmTrace.println("objectName = " + paramString3);
    String str1 = formatSUName(paramString3, 0);
    vpmTrace.println("SUname = " + str1);
    return getAttributeValueFromSU(paramString1, paramString2, str1, "_displayFormat");
  }

  /**
   * Adds the prefix unless already present (case-sensitive), then cuts at the first dot; mode 0
   * and every mode other than 1 append .SU, so "Part.x" gives "VPMPart.SU", while mode 1 gives
   * "VPMPart" from "VPMPart.SU"; paramString must not be null.
   */
  public static String formatSUName(String paramString, int paramInt)
  {
    String str1 = paramString;
    if (!str1.startsWith(SU_PREFIX)) {
      str1 = SU_PREFIX + paramString;
    }
    int i = str1.indexOf(".");
    String str2;
    if (paramInt == 0)
    {
      if (i == -1)
        i = str1.length();
      str2 = str1.substring(0, i);
      str1 = str2 + SU_SUFFIX;
    }
    else if (paramInt == 1)
    {
      if (i != -1) {
        str1 = str1.substring(0, i);
      }
    }
    else
    {
      if (i == -1)
        i = str1.length();
      str2 = str1.substring(0, i);
      str1 = str2 + SU_SUFFIX;
    }
    vpmTrace.println(" formatSUName / input = " + paramString + "\t ==> " + "output = " + str1);

    return str1;
  }

  /**
   * Reverses mode 0 of formatSUName: drops everything from the first ".SU", then the prefix, so
   * "VPMPart.SU" gives "Part"; a name with neither prefix nor suffix comes back unchanged.
   */
  public static String getSURootName(String paramString)
  {
    String str2 = paramString;
    int i = str2.indexOf(SU_SUFFIX);
    if (i != -1) {
      str2 = str2.substring(0, i);
    }
    String str1 = str2;
    if (str2.startsWith(SU_PREFIX)) {
      // 3 is the length of SU_PREFIX; the two must change together.
      str1 = str1.substring(3);
    }
    vpmTrace.println(" getSURootName / input = " + paramString + "\t ==> " + "output = " + str1);

    return str1;
  }

  public static String getTableNameFrom(String driverId, String env, String pStartUpName)
  {
    String res = convertTableName(driverId, env, pStartUpName, 0);
    // convertTableName records "?" for a startup where no table name was found yet; this turns
    // that marker into null, so callers see null both for unknown startups and for startups
    // without a table.
    if ("?".equals(res)) {
      res = null;
    }

    return res;
  }

  public static String getStartUpFrom(String driverId, String env, String pTableName)
  {
    String string = env;
    // Only the reverse lookup replaces the "default" environment name with a fixed one;
    // getTableNameFrom passes env through unchanged. env must not be null here.
    if (env.equals("default")) {
      string = "Static_VPM1";
    }
    return convertTableName(driverId, string, pTableName, 1);
  }

  // pDir 0 maps a startup name to its table name, any other value maps a table name to its startup name.
  private static String convertTableName(String driverId, String env, String pName, int pDir)
  {
    // The model is chosen by driver id; if getEnvironment or getStartUpList throws
    // PortalAccessException, the whole conversion returns null.
    PortalAccessManager accessManager = PortalAccessManager.getPortalAccessManager();
    PortalAccessModel portalAccessModel = (PortalAccessModel) accessManager.getPortalAccessModel(driverId);

    CATSpecContainer specContainer = null;
    String[] startUps = null;
    try
    {
      specContainer = (CATSpecContainer) portalAccessModel.getEnvironment(env);
      startUps = portalAccessModel.getStartUpList(env);
    }
    catch (PortalAccessException portaleException)
    {
      if (vpmTrace.getActive()) {
        portaleException.printStackTrace();
      }
      return null;
    }

    // If the environment lookup threw, null has already been returned, so specContainer is set
    // here.
    CATISessionManagment sm = (CATISessionManagment) specContainer;
    CATSession session = sm.getSession();

    // tmp is not reset per startup, so a startup without _significantTable and without a dotted
    // attribute keeps the table name of the previous one, or "?" for the first.
    String tmp = "?";

    CATSpecObject startUp = null;

    // Both maps are rebuilt on every call, so each lookup scans the whole startup list; nothing is
    // cached between calls.
    Hashtable allPortalStartUps2ST = new Hashtable();
    Hashtable allPortalST2StartUps = new Hashtable();

    try
    {
      for (int i = 0; i < startUps.length; i++)
      {
        // A startup that cannot be found throws out of the loop to the outer catch, so later
        // startups are not mapped and the lookup below uses only the entries collected so far.
        startUp = (CATSpecObject) session.findStartUp(startUps[i], "CATPDMObject", specContainer);

        try
        {
          // When defined, the first value of _significantTable is taken as the table name.
          tmp = startUp.getString(startUp.getAttrKey("_significantTable"), 0);
        }
        catch (CATSpecNoSuchDefinitionException ndfe)
        {
          vpmTrace.println("\n\n\t ==> startup[" + i + "] = " +
            startUps[i] + ";  '_significantTable' attribut has not been found !");

          // Without that attribute, the table name becomes the text before the dot of the first
          // attribute key containing one, for example a key "PART_TAB.NAME" gives "PART_TAB".
          CATISpecAttrKey[] attrKeys = startUp.listAttrKeys();

          for (int j = 0; j < attrKeys.length; j++) {
            vpmTrace.println("\t attrKeys[" + j + "] = " + attrKeys[j].getName());

            String tk = attrKeys[j].getName();

            int ppi = tk.indexOf(".");
            if (ppi != -1)
            {
              tmp = tk.substring(0, ppi);
              break;
            }
          }
        }
        catch (CATSpecNoValueSetException cse)
        {
          cse.printStackTrace();
          // A value that is unset or of the wrong type skips this startup entirely, so it goes
          // into neither map.
          continue;
        }
        catch (CATSpecBadTypeException cse)
        {
          cse.printStackTrace();
          continue;
        }
        // When two startups share a table name, the reverse map keeps the later one; the forward
        // map keeps one entry per startup name.
        allPortalStartUps2ST.put(startUps[i], tmp);
        allPortalST2StartUps.put(tmp, startUps[i]);
      }
    }
    catch (CATSpecStartUpNotFoundException e)
    {
      e.printStackTrace();
    }

    // Only 0 selects the forward map; every other pDir value falls through to the reverse map, and
    // a name absent from the chosen map yields null.
    switch (pDir)
    {
    case 0:
      return (String)allPortalStartUps2ST.get(pName);
    }
    return (String)allPortalST2StartUps.get(pName);
  }

  /**
   * Follows the same driver, environment, container and session path as convertTableName, but
   * resolves a single startup of type CATPDMObject and reads attrName at index 0. Each failing
   * step (environment, startup, attribute key, value) is traced, prints a stack trace only when
   * tracing is active, and returns null.
   */
  private static String getAttributeValueFromSU(String driverId, String env, String suName, String attrName)
  {
    vpmTrace.println("TypeHelper::getAttributeValueFromSU");
    PortalAccessManager accessManager = PortalAccessManager.getPortalAccessManager();
    PortalAccessModel portalAccessModel = (PortalAccessModel) accessManager.getPortalAccessModel(driverId);

    CATSpecContainer specContainer = null;
    try
    {
      specContainer = (CATSpecContainer) portalAccessModel.getEnvironment(env);
    }
    catch (PortalAccessException portaleException)
    {
      if (vpmTrace.getActive()) {
        portaleException.printStackTrace();
      }
      vpmTrace.println("Container not found for the environment: " + env);
      return null;
    }

    // The container is also the session manager; the startup search below runs in its session.
    CATISessionManagment sm = (CATISessionManagment) specContainer;
    CATSession session = sm.getSession();

    String tmp = null;

    CATSpecObject startUp = null;

    Hashtable allPortalStartUps2ST = new Hashtable();
    Hashtable allPortalST2StartUps = new Hashtable();
    try
    {
      startUp = (CATSpecObject) session.findStartUp(suName, "CATPDMObject", specContainer);
    }
    catch (CATSpecStartUpNotFoundException e)
    {
      if (vpmTrace.getActive()) {
        e.printStackTrace();
      }
      vpmTrace.println("Startup [" + suName + "] not found in [" + env + "].");
      return null;
    }

    CATISpecAttrKey attrKey = null;
    try
    {
      attrKey = startUp.getAttrKey(attrName);
    }
    catch (CATSpecNoSuchDefinitionException nsde)
    {
      if (vpmTrace.getActive()) {
        nsde.printStackTrace();
      }
      vpmTrace.println("attrKey not found for attribute [" + attrName + "].");
      return null;
    }

    try
    {
      // A missing value, a missing definition and a wrong type are caught separately, but each
      // gives null.
      tmp = startUp.getString(attrKey, 0);
    }
    catch (CATSpecNoValueSetException nvse)
    {
      if (vpmTrace.getActive()) {
        nvse.printStackTrace();
      }
      vpmTrace.println("CATSpecNoValueSetException Value not found for attribute ["+attrName+"] with key [" + attrKey + "].");
      return null;
    }
    catch (CATSpecNoSuchDefinitionException nsde)
    {
      if (vpmTrace.getActive()) {
        nsde.printStackTrace();
      }
      vpmTrace.println("CATSpecNoSuchDefinitionException Value not found for attribute ["+attrName+"] with key [" + attrKey + "].");
      return null;
    }
    catch (CATSpecBadTypeException bte)
    {
      if (vpmTrace.getActive()) {
        bte.printStackTrace();
      }
      vpmTrace.println("CATSpecBadTypeException Value not found for attribute ["+attrName+"] with key [" + attrKey + "].");
      return null;
    }

    return tmp;
  }
}
