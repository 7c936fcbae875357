/*
 * Gives static access to the data exchange settings of the classic VPM1 driver through execute,
 * which runs one action of the DataExchange command and reduces the reply to a return code. Single
 * lists come back directly through getList. The three multi-list reads store their arrays in
 * static fields that the matching getters return, so a getter shows data only after its read
 * succeeded. Saves and deletes keep the error names of the reply in one static field per kind
 * until the next change of that kind.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * Stateless wrappers around the "DataExchange" static command of the classic
 * VPM1 driver, which holds the data exchange (STEP) settings: the declared
 * environments, the application protocols (APx) with their schema and
 * library, and the export and import mappings of each protocol.
 * <br>Each call sends an "_Action" and reads the string lists of the reply.
 * The lists read by getAPxData, getExportData and getImportData, and the
 * errors of the last save or delete, are kept in static fields, so they are
 * shared by all callers and only the last call is visible.
 */
public class vpmDataExchangeServices
{
  private static Trace vpmTrace = Trace.getInstance("VPM1-STEP");
  /**
   * Every action goes to the portal access model of this driver, fetched again in each execute
   * call.
   */
  private static String driver_id = vpmPAMServices.CLASSIC_VPM1;

  /**
   * Set together by getAPxData and only on a zero return code, so a failed read leaves the
   * previous arrays in place; they are null until the first successful read.
   */
  private static String[] _apxNames = null;
  private static String[] _apxSchemas = null;
  private static String[] _apxLibs = null;

  /**
   * Protocol name the export arrays were read for; the export getters compare their argument with
   * it and give null for any other name.
   */
  private static String _exportAPx = null;
  private static String[] _exportLabels = null;
  private static String[] _exportSchemas = null;
  private static String[] _exportLibs = null;

  /**
   * Protocol and environment of the last successful import read; both must match for the import
   * getters to return the arrays.
   */
  private static String _importAPx = null;
  private static String _importEnv = null;
  private static String[] _importLabels = null;
  private static String[] _importSchemas = null;
  private static String[] _importLibs = null;

  /**
   * Error names of the last environment, mapping and protocol change; each is null after a call of
   * its kind returned 0.
   */
  private static String[] _errorEnvironment = null;
  private static String[] _errorMappings = null;
  private static String[] _errorProtocols = null;

  /**
   * Runs an action of the command.
   * @return the return code of the server, -1 when it gave no result
   */
  private static int execute(String action, Hashtable params, Hashtable outputs)
  {
    vpmTrace.println("vpmDataExchangeServices::" + action);
    // The action goes into the caller's params table itself. If the reply does not overwrite the
    // preset return code, that code parses to -1.
    params.put("_Action", action);
    outputs.put("_ReturnCode", "-1");
    try
    {
      PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
      PAResult result = pam.executeCommand("DataExchange", "Static_VPM1", params, outputs);
      if (result == null)
        return -1;
      // A portal error wins over the server return code, so a nonzero error is returned as it is,
      // whatever _ReturnCode holds.
      if (result.getError() != 0)
        return result.getError();
      // The code is trimmed before parsing, so " 0 " gives 0; a code that is not a number, or not
      // a String, throws and ends as -1 in the catch below.
      return Integer.parseInt(((String)outputs.get("_ReturnCode")).trim());
    }
    catch (Throwable e)
    {
      vpmTrace.println("vpmDataExchangeServices::" + action + " failed " + e);
      return -1;
    }
  }

  /**
   * Runs an action that gives one list.
   * @return the list, null when the action failed
   */
  private static String[] getList(String action, Hashtable params, String key)
  {
    Hashtable outputs = new Hashtable();
    // The empty array is the default of the output: a successful call whose reply has no list
    // returns that empty array, so null means only a failed action.
    outputs.put(key, new String[0]);
    if (execute(action, params, outputs) != 0)
      return null;
    return (String[])outputs.get(key);
  }

  /**
   * Runs a save or delete action on a list.
   * @return the return code; on failure the names in error are in the
   *         "_Errors" list
   */
  private static int update(String action, PAList list, String environment, String[][] errors)
  {
    Hashtable params = new Hashtable();
    // The list is passed as it is; the environment entry is added only when given, because
    // Hashtable refuses null values.
    params.put("_List", list);
    if (environment != null)
      params.put("_Environment", environment);
    Hashtable outputs = new Hashtable();
    outputs.put("_Errors", new String[0]);
    int ret = execute(action, params, outputs);
    // errors is a one-element out-parameter. On failure it gets the _Errors list of the reply, or
    // the empty array when the reply had none; on success it gets null.
    errors[0] = (ret != 0) ? (String[])outputs.get("_Errors") : null;
    return ret;
  }

  /** @return the environments declared for the data exchange, null when the command failed */
  public static String[] getEnvironmentList()
  {
    return getList("GetEnvironments", new Hashtable(), "_Environments");
  }

  /** @return the names of the application protocols, null when the command failed */
  public static String[] getAPxList()
  {
    return getList("GetAPxList", new Hashtable(), "_APxList");
  }

  /**
   * Reads the protocols with their schema and library, read then by
   * getAPxNames, getAPxSchemaNames and getAPxLibNames.
   * @return the return code of the server, 0 when read
   */
  public static int getAPxData()
  {
    // Each output is preset to an empty array, so a successful reply without one of the lists
    // stores an empty array rather than null.
    Hashtable outputs = new Hashtable();
    outputs.put("_APxNames", new String[0]);
    outputs.put("_APxSchemas", new String[0]);
    outputs.put("_APxLibs", new String[0]);
    int ret = execute("GetAPxData", new Hashtable(), outputs);
    if (ret == 0)
    {
      _apxNames = (String[])outputs.get("_APxNames");
      _apxSchemas = (String[])outputs.get("_APxSchemas");
      _apxLibs = (String[])outputs.get("_APxLibs");
    }
    return ret;
  }

  public static String[] getAPxNames()
  {
    // Returns the stored array itself, shared by all callers, or null before the first successful
    // getAPxData.
    return _apxNames;
  }

  public static String[] getAPxSchemaNames()
  {
    return _apxSchemas;
  }

  public static String[] getAPxLibNames()
  {
    return _apxLibs;
  }

  /**
   * Reads the export mappings of a protocol with their schema and library.
   * @return the return code of the server, 0 when read
   */
  public static int getExportData(String APxName)
  {
    Hashtable params = new Hashtable();
    params.put("_APx", APxName);
    Hashtable outputs = new Hashtable();
    outputs.put("_Labels", new String[0]);
    outputs.put("_Schemas", new String[0]);
    outputs.put("_Libs", new String[0]);
    int ret = execute("GetExportData", params, outputs);
    if (ret == 0)
    {
      _exportAPx = APxName;
      _exportLabels = (String[])outputs.get("_Labels");
      _exportSchemas = (String[])outputs.get("_Schemas");
      _exportLibs = (String[])outputs.get("_Libs");
    }
    return ret;
  }

  /** @return the export mappings read for the protocol, null when they were not read for it */
  public static String[] getExportLabelsForAP(String APxName)
  {
    // E.g. after getExportData("P1") returned 0, a call with "P1" gives the labels and a call with
    // "P2" gives null, even if P2 has mappings.
    return (APxName != null && APxName.equals(_exportAPx)) ? _exportLabels : null;
  }

  public static String[] getExportSchemasForAP(String APxName)
  {
    return (APxName != null && APxName.equals(_exportAPx)) ? _exportSchemas : null;
  }

  public static String[] getExportLibsForAP(String APxName)
  {
    return (APxName != null && APxName.equals(_exportAPx)) ? _exportLibs : null;
  }

  /**
   * Reads the import mappings of a protocol for an environment, with their
   * schema and library.
   * @return the return code of the server, 0 when read
   */
  public static int getImportData(String APxName, String EnvName)
  {
    Hashtable params = new Hashtable();
    params.put("_APx", APxName);
    params.put("_Environment", EnvName);
    Hashtable outputs = new Hashtable();
    outputs.put("_Labels", new String[0]);
    outputs.put("_Schemas", new String[0]);
    outputs.put("_Libs", new String[0]);
    int ret = execute("GetImportData", params, outputs);
    if (ret == 0)
    {
      _importAPx = APxName;
      _importEnv = EnvName;
      _importLabels = (String[])outputs.get("_Labels");
      _importSchemas = (String[])outputs.get("_Schemas");
      _importLibs = (String[])outputs.get("_Libs");
    }
    return ret;
  }

  private static boolean isImportRead(String APxName, String EnvName)
  {
    // Both names must equal those of the last successful getImportData; a null for either gives
    // false.
    return APxName != null && APxName.equals(_importAPx) && EnvName != null && EnvName.equals(_importEnv);
  }

  /** @return the import mappings read for the protocol and environment, null when not read for them */
  public static String[] getImportLabelsForAPAndEnv(String APxName, String EnvName)
  {
    return isImportRead(APxName, EnvName) ? _importLabels : null;
  }

  public static String[] getImportSchemasForAPAndEnv(String APxName, String EnvName)
  {
    return isImportRead(APxName, EnvName) ? _importSchemas : null;
  }

  public static String[] getImportLibsForAPAndEnv(String APxName, String EnvName)
  {
    return isImportRead(APxName, EnvName) ? _importLibs : null;
  }

  /**
   * Declares an environment for the data exchange.
   * @return the return code of the server, 0 when saved
   */
  public static int saveEnvironment(String EnvName)
  {
    Hashtable params = new Hashtable();
    params.put("_Environment", EnvName);
    Hashtable outputs = new Hashtable();
    outputs.put("_Errors", new String[0]);
    // Here the environment is sent by name alone, without a _List, so this runs execute directly
    // instead of update.
    int ret = execute("SaveEnvironment", params, outputs);
    // The error list is replaced on every call, also by removeEnvironment, so getErrorEnvironment
    // shows the outcome of whichever ran last.
    _errorEnvironment = (ret != 0) ? (String[])outputs.get("_Errors") : null;
    return ret;
  }

  /**
   * Removes declared environments.
   * @return the return code of the server, 0 when removed
   */
  public static int removeEnvironment(PAList environments)
  {
    String[][] errors = new String[1][];
    int ret = update("RemoveEnvironments", environments, null, errors);
    _errorEnvironment = errors[0];
    return ret;
  }

  /** @return the environments in error in the last save or remove */
  public static String[] getErrorEnvironment()
  {
    return _errorEnvironment;
  }

  /**
   * Saves mappings: export mappings when environment is null, import
   * mappings of the environment otherwise.
   * @return the return code of the server, 0 when saved
   */
  public static int saveMappingData(PAList mappings, String environment)
  {
    String[][] errors = new String[1][];
    // A null environment leaves _Environment out of the request altogether.
    int ret = update("SaveMappings", mappings, environment, errors);
    _errorMappings = errors[0];
    return ret;
  }

  /**
   * Deletes mappings.
   * @return the return code of the server, 0 when deleted
   */
  public static int deleteMappingData(PAList mappings)
  {
    String[][] errors = new String[1][];
    int ret = update("DeleteMappings", mappings, null, errors);
    _errorMappings = errors[0];
    return ret;
  }

  /** @return the mappings in error in the last save or delete */
  public static String[] getErrorMappings()
  {
    return _errorMappings;
  }

  /**
   * Saves protocols.
   * @return the return code of the server, 0 when saved
   */
  public static int saveProtocolData(PAList protocols)
  {
    String[][] errors = new String[1][];
    int ret = update("SaveProtocols", protocols, null, errors);
    _errorProtocols = errors[0];
    return ret;
  }

  /**
   * Deletes protocols.
   * @return the return code of the server, 0 when deleted
   */
  public static int deleteProtocolData(PAList protocols)
  {
    String[][] errors = new String[1][];
    int ret = update("DeleteProtocols", protocols, null, errors);
    _errorProtocols = errors[0];
    return ret;
  }

  /** @return the protocols in error in the last save or delete */
  public static String[] getErrorProtocols()
  {
    return _errorProtocols;
  }
}
