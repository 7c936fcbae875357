package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * Stateless wrappers around the "Step" static command of the classic VPM1 driver. Each call builds
 * a parameter table, runs the command and reads the attribute named "_STEPResult". Results of
 * export and import are kept in static fields, so they are shared by all callers and only the last
 * call is visible.
 */
public class vpmSTEPServices
{
  private static Trace vpmTrace = Trace.getInstance("VPM1-STEP");
  private static String driver_id = vpmPAMServices.CLASSIC_VPM1;
  private static String _sep = ":";

  private static String[] _extractedFiles = null;
  private static String _stepFile = null;
  private static String _infoFile = null;

  private static String[] _importResult = null;
  private static String _importType = null;
  private static int _importUEStatus = 0;
  private static int _importWarning = 0;
  private static String[] _importReportFiles = null;

  public static String[] getExportLabels()
  {
    vpmTrace.println("vpmSTEPServices::getExportLabels");
    String[] result = null;
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
        
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try
    {
      // Any failure while fetching the command mask is swallowed and the command is then sent
      // without "_commandKey".
      PAResult rat = pam.getMaskOfstaticCommand("Step");    
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    }
    catch (Throwable e) {}    
    
    // Get the list of labels
    commandParameters.put("_ExportLabels", "True");
    PAMaskIF mask = null;
    PAList values = null;
    int nbAttributes = 0;
    PAAttribute attr = null;    
    try 
    {
      // If executeCommand returns null or a result with no mask, a NullPointerException is thrown
      // that the handler below does not catch.
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      for (int i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          // If several attributes are named "_STEPResult", the last one wins.
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            values = (PAList)attr.getProperty("_LabelExportList");
            if (values != null)
            {
              result = (String[])values.getValues();
            }
          }
        }
      }
    }
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
    
    // null means either failure or no "_LabelExportList"; callers must handle both.
    return result;
  }
  
  public static String[] getImportLabels()
  {
    vpmTrace.println("vpmSTEPServices::getImportLabels");
    String[] result = null;
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
          
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try 
    { 
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    } 
    catch (Throwable e) {}
    
    // Get the list of labels
    commandParameters.put("_ImportLabels", "True");
    PAMaskIF mask = null;
    PAList values = null;
    int nbAttributes = 0;
    PAAttribute attr = null;
    try 
    {
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      for (int i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            values = (PAList)attr.getProperty("_LabelImportList");
            if (values != null)
            {
              result = (String[])values.getValues();
            }
          }
        }
      }
    } 
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
    
    // null when the command failed or returned no "_LabelImportList".
    return result;
  }
  
  /**
   * "IMPORT" and "EXPORT" select the matching action list; any other value asks for the full list.
   * A null methodType throws a NullPointerException.
   */
  public static String[] getUsableActions(String methodType)
  {
    vpmTrace.println("vpmSTEPServices::getUsableActions");
    String[] result = null;
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
          
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try 
    { 
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    } 
    catch (Throwable e) {}
    
    if (methodType.equals("IMPORT"))
    {
      commandParameters.put("_ActionsForImport", "True");
    }
    else
    {
      if (methodType.equals("EXPORT"))
      {
        commandParameters.put("_ActionsForExport", "True");
      }
      else
      {
        commandParameters.put("_ActionList", "True");
      }
    }
    
    // Get the list of actions
    PAMaskIF mask = null;
    PAList values = null;
    int nbAttributes = 0;
    PAAttribute attr = null;
    try 
    {
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      for (int i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            values = (PAList)attr.getProperty("_ActionList");
            if (values != null)
            {
              result = (String[])values.getValues();
            }
          }
        }
      }
    } 
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
    
    return result;
  }
  
  /**
   * Returns the server return code. On 0, the result files can be read with getExportStepFile,
   * getExportInfoFile and getExportExtractedFiles.
   */
  public static int doExport(String label, String stepFile, String actionID, boolean keepInfo,
                             Object values, Object reps)
  {
    vpmTrace.println("vpmSTEPServices::doExport");
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
          
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try 
    {
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    }
    catch (Throwable e) {}
    
    // Exporting current product to specified STEP file
    commandParameters.put("_LabelExport", label);
    commandParameters.put("_STEPFileName", stepFile);
    // An empty actionID is treated like null and not sent.
    if ((actionID != null)&&(actionID.length() != 0))
    {
      commandParameters.put("_ActionID", actionID);
    }
    if (keepInfo)
    {
      commandParameters.put("_KeepInfo", "True");
    }
    else
    {
      commandParameters.put("_KeepInfo", "False");
    }
    
    // values is put unconditionally; Hashtable.put throws a NullPointerException for a null value,
    // whereas reps is checked first.
    commandParameters.put("_PartExport", values);
    if (reps != null)
    {
      commandParameters.put("_RepExport", reps);
    }
    
    // Get the messages
    PAMaskIF mask = null;
    PAList allvalues = null;
    int nbAttributes = 0;
    PAAttribute attr = null;
    String stepFileResult = null;
    String infoStepFileResult = null;
    PAList remoteFilesValues = null;
    Integer commandReturnValue1 = null;
    int commandReturnValue2 = -1;
    try 
    {
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      for (int i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            // A missing "_ReturnCode" makes intValue() throw a NullPointerException, which the
            // PortalAccessException handler does not catch.
            commandReturnValue1 = (Integer)attr.getProperty("_ReturnCode");
            commandReturnValue2 = commandReturnValue1.intValue();                              
            if ( commandReturnValue2 == 0 )
            {
              stepFileResult = (String)attr.getProperty("_ResultStepFile");
              if ( keepInfo )
              {
                infoStepFileResult = (String)attr.getProperty("_InfoStepFile");
              }
              if (reps != null)
              {
                remoteFilesValues = (PAList)attr.getProperty("_ExtractedFiles");
              }
            }
          }
        }
      }
      
      // Set the result
      if ( commandReturnValue2 == 0 )
      {
        // Export state is only overwritten when the return code is 0, so after a failed export the
        // getters still return the files of the last successful export.
        _stepFile = stepFileResult;
        _infoFile = infoStepFileResult;
        // _extractedFiles is only replaced when "_ExtractedFiles" came back, which is only read
        // when reps was non-null; an export without reps leaves the previous list in place.
        if (remoteFilesValues != null)
        {
          _extractedFiles = (String[])remoteFilesValues.getValues();
        }
      }
    }
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
    
    // Returns -1 when the command throws PortalAccessException or no "_STEPResult" attribute is
    // found.
    return commandReturnValue2;
  }
  
  static public String getExportStepFile()
  {
    return _stepFile;
  }
  
  static public String getExportInfoFile()
  {
    return _infoFile;
  }
  
  static public String[] getExportExtractedFiles()
  {
    return _extractedFiles;
  }
    
  /**
   * Returns the server return code. On 0, the results can be read with getImportResult,
   * getImportType, getUEStatus and getImportWarning.
   */
  public static int startImport(String label, String actionID, String dirName, String fileName, boolean keepSO)
  {
    vpmTrace.println("vpmSTEPServices::startImport");
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
          
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try 
    {
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    }
    catch (Throwable e) {}
    
    // Importing the specified STEP file
    commandParameters.put("_LabelImport", label);
    if ((actionID != null)&&(actionID.length() != 0))
    {
      commandParameters.put("_ActionID", actionID);
    }
    // dirName and fileName must be non-null, because Hashtable rejects null values.
    commandParameters.put("_DirectoryImport", dirName);
    commandParameters.put("_FullNameImport", fileName);
    if (keepSO)
    {
      commandParameters.put("_KeepReport", "True");
    }
    else
    {
      commandParameters.put("_KeepReport", "False");
    }
    
    // Get the messages
    PAMaskIF mask = null;
    PAList allvalues = null;
    int nbAttributes = 0;
    PAAttribute attr = null;
    Integer warn = null;
    PAList dataCompResult = null;
    String stepImportType = null;
    String userExitStatus = null;
    int nbValues = 0;
    Integer commandReturnValue1 = null;
    int commandReturnValue2 = -1;
    try 
    {
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      for (int i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            commandReturnValue1 = (Integer)attr.getProperty("_ReturnCode");
            commandReturnValue2 = commandReturnValue1.intValue(); 
            if ( commandReturnValue2 == 0 )
            {
              dataCompResult = (PAList)attr.getProperty("_ComparisonResult");
              stepImportType = (String)attr.getProperty("_ImportType");
              userExitStatus = (String)attr.getProperty("_UserExit");
              warn = (Integer)attr.getProperty("_Warning");
            }
          }
        }
      }
      
      // Set the result
      if ( commandReturnValue2 == 0 )
      {
        if (dataCompResult != null)
        {
          _importResult = (String[])dataCompResult.getValues();
        }
        // _importResult may keep the value of an earlier import when no "_ComparisonResult" came
        // back, while the other three fields are always overwritten on success.
        _importType = stepImportType;
        // Integer.parseInt throws NumberFormatException if "_UserExit" is missing or not numeric,
        // and that exception is not caught here; the same holds for a null "_Warning" on the next
        // line.
        _importUEStatus = Integer.parseInt(userExitStatus);
        _importWarning = warn.intValue();
      }
    }
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
    
    return commandReturnValue2;
  }
  
  static public String[] getImportResult()
  {
    return _importResult;
  }
  
  static public String getImportType()
  {
    return _importType;
  }
  
  static public int getUEStatus()
  {
    return _importUEStatus;
  }
  
  static public int getImportWarning()
  {
    return _importWarning;
  }
  
  /**
   * Also overwrites the shared _importWarning with "_WarningCode", replacing the value set by
   * startImport.
   */
  public static String[] checkModificationState(int selectionMode)
  {
    vpmTrace.println("vpmSTEPServices::checkModificationState");
    String[] result = null;
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
          
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try 
    { 
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    } 
    catch (Throwable e) {}
    
    // Get the list of the updated products
    Integer mode = new Integer(selectionMode);
    String sModifyState = new String();
    sModifyState = mode.toString();
    commandParameters.put("_ImportCheckState", sModifyState);
    PAMaskIF mask = null;
    PAList values = null;
    int nbAttributes = 0;
    PAAttribute attr = null;
    try 
    {
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      for (int i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            // A missing "_WarningCode" throws an uncaught NullPointerException.
            _importWarning = ((Integer)attr.getProperty("_WarningCode")).intValue();            
            values = (PAList)attr.getProperty("_CheckListe");
            if (values != null)
            {
              result = (String[])values.getValues();
            }
          }
        }
      }
    } 
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
    
    return result;
  }
  
  /**
   * Returns 0 when the command fails or gives no "_STEPResult", the same value a successful check
   * may return.
   */
  public static int lastCheckBeforeImport(int commitMode, String selectedAction)
  {
    vpmTrace.println("vpmSTEPServices::lastCheckBeforeImport");
    int result = 0;
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
          
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try 
    { 
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    } 
    catch (Throwable e) {}
    
    // Run the last check before the import
    Integer mode = new Integer(commitMode);
    String sCommit = new String();
    sCommit = mode.toString();
    commandParameters.put("_LastCheckCommitMode", sCommit);
    if ((selectedAction != null)&&(selectedAction.length() != 0))
    {
      commandParameters.put("_LastCheckActionID", selectedAction);
    }
    
    PAMaskIF mask = null;
    PAList values = null;
    int nbAttributes = 0;
    PAAttribute attr = null;
    try 
    {
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      for (int i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            result = ((Integer)attr.getProperty("_LastCheckReturnCode")).intValue(); 
          }
        }
      }
    } 
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
    
    return result;
  }
    
  public static String[] getDataFileNameForImport()
  {
    vpmTrace.println("vpmSTEPServices::getDataFileNameForImport");
    String[] result = null;
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
    
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try 
    {
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    }
    catch (Throwable e) {}
    
    // Get the list of data file names
    commandParameters.put("_DataFileName", "True");
    PAMaskIF mask = null;
    PAList values = null;
    int nbAttributes = 0;
    PAAttribute attr = null;
    try 
    {
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      for (int i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            values = (PAList)attr.getProperty("_DataList");
            if (values != null)
            {
              result = (String[])values.getValues();
            }
          }
        }
      }
    } 
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
    
    return result;
  }
  
  /**
   * selectedOrder is sent as a PAList of decimal strings, for example {3, 1} becomes {"3", "1"}. A
   * null selectedOrder leaves "_doImportIndex" out entirely.
   */
  public static int doImport(
      int commitMode, 
      int[] selectedOrder, 
      String selectedAction, 
      String zipArchive, 
      boolean updatePartAttributes, 
      boolean updateReport)
  {
    vpmTrace.println("vpmSTEPServices::doImport");
    
    int result = -1;
    int nbIndex, i;
    PAList paTabIndex = null;
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
          
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try 
    { 
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    } 
    catch (Throwable e) {}
    
    // Pass the selected indexes
    if (selectedOrder != null) 
    {
      nbIndex = selectedOrder.length;
      String[] paTabStringIndex = new String[nbIndex];
      for (i = 0; i < nbIndex; i++) 
      {
        paTabStringIndex[i] = new String(Integer.toString(selectedOrder[i]));
      }
      paTabIndex = new PAList(PAList.STRING, paTabStringIndex);
      commandParameters.put("_doImportIndex", paTabIndex);
    }
    
    Integer mode = new Integer(commitMode);
    String sCommit = new String();
    sCommit = mode.toString();
    commandParameters.put("_doImportCommitMode", sCommit);
    
    if ((selectedAction != null)&&(selectedAction.length() != 0))
    {
      commandParameters.put("_doImportActionID", selectedAction);
    }
    if ((zipArchive != null)&&(zipArchive.length() != 0))
    {
      commandParameters.put("_doImportZip", zipArchive);
    }
    if (updatePartAttributes)
    {
      commandParameters.put("_doImportUpdateAttr", "True");
    }
    else
    {
      commandParameters.put("_doImportUpdateAttr", "False");
    }
    if (updateReport)
    {
      commandParameters.put("_doImportKeepReport", "True");
    }
    else
    {
      commandParameters.put("_doImportKeepReport", "False");
    }
    
    PAMaskIF mask = null;
    PAList values = null;
    int nbAttributes = 0;
    PAAttribute attr = null;
    try 
    {
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      // The loop reuses i from the index conversion above; both loops reset it before use.
      for (i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            result = ((Integer)attr.getProperty("_doImportReturnCode")).intValue();
            if (updateReport)
            {
              values = (PAList)attr.getProperty("_doImportReportFiles");
              if (values != null)
              {
                // The report files are only refreshed when updateReport is true and the server
                // returned a list; otherwise the previous list stays readable.
                _importReportFiles = (String[])values.getValues();
              }
            }
          }
        }
      }
    } 
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
    
    return result;
  }
  
  public static String[] getImportReportFiles()
  {
    return _importReportFiles;
  }
  
  /**
   * The "_CleanRC" code is read but not returned, so callers cannot see whether the clean
   * succeeded.
   */
  public static void cleanImport()
  {
    vpmTrace.println("vpmSTEPServices::cleanImport");
    
    Hashtable commandParameters = new Hashtable();
    String key = null;
          
    // Check the key of the command if it exists
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try 
    { 
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null) 
        commandParameters.put("_commandKey", rat.getIdent());
    } 
    catch (Throwable e) {}
    
    commandParameters.put("_ImportClean", "True");
    
    // Get the messages
    PAMaskIF mask = null;
    PAList allvalues = null;
    int nbAttributes = 0;
    PAAttribute attr = null;
    Integer commandReturnValue1 = null;
    int commandReturnValue2 = 0;
    try 
    {
      mask = pam.executeCommand(commandParameters).getMask();
      nbAttributes = mask.getNumberOfAttributes();
      String name = null;
      for (int i = 0; i < nbAttributes; i++) 
      {
        attr = mask.getAttribute(i);
        if (attr != null) 
        {
          name = attr.getAttributeName();
          if (name.equals("_STEPResult")) 
          { // The object returned by the command is the correct one
            commandReturnValue1 = (Integer)attr.getProperty("_CleanRC");
            commandReturnValue2 = commandReturnValue1.intValue();
          }
        }
      }
    } 
    catch (PortalAccessException pae) 
    {
      pae.printStackTrace();
    }
  }

  /** Files of a fully shattered export, kept like the other export results. */
  private static String[] _fullyShatteredFiles = null;

  /** Next file a fully shattered import asks for. */
  private static String _nextImportFile = null;

  /** Return code of startImport while a fully shattered import asks for another file. */
  public static final int IMPORT_CONTINUE = -1000;

  /**
   * Adds the command key of the "Step" static command, when the server gives one.
   */
  private static PortalAccessModel getStepPAM(Hashtable commandParameters)
  {
    PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
    try
    {
      PAResult rat = pam.getMaskOfstaticCommand("Step");
      if (rat != null)
        commandParameters.put("_commandKey", rat.getIdent());
    }
    catch (Throwable e) {}
    return pam;
  }

  /**
   * Gives the "_STEPResult" attribute of the reply to a "Step" command, null when there is none.
   */
  private static PAAttribute executeStep(PortalAccessModel pam, Hashtable commandParameters)
    throws PortalAccessException
  {
    PAResult result = pam.executeCommand(commandParameters);
    if (result == null || result.getMask() == null)
      return null;
    PAMaskIF mask = result.getMask();
    PAAttribute found = null;
    for (int i = 0; i < mask.getNumberOfAttributes(); i++)
    {
      PAAttribute attr = mask.getAttribute(i);
      if (attr != null && "_STEPResult".equals(attr.getAttributeName()))
        found = attr;
    }
    return found;
  }

  /**
   * Labels usable for an export, in the fully shattered mode or not.
   * @param fsMode "True" for the fully shattered mode, "False" otherwise
   * @return the labels, null when the command failed or gave none
   */
  public static String[] getExportLabels(String fsMode)
  {
    vpmTrace.println("vpmSTEPServices::getExportLabels " + fsMode);
    Hashtable commandParameters = new Hashtable();
    PortalAccessModel pam = getStepPAM(commandParameters);
    commandParameters.put("_ExportLabels", "True");
    commandParameters.put("_FSMode", fsMode == null ? "False" : fsMode);
    try
    {
      PAAttribute attr = executeStep(pam, commandParameters);
      if (attr != null)
      {
        PAList values = (PAList)attr.getProperty("_LabelExportList");
        if (values != null)
          return (String[])values.getValues();
      }
    }
    catch (PortalAccessException pae)
    {
      pae.printStackTrace();
    }
    return null;
  }

  /**
   * Labels usable for an import, in the fully shattered mode or not.
   * @param fsMode "True" for the fully shattered mode, "False" otherwise
   * @return the labels, null when the command failed or gave none
   */
  public static String[] getImportLabels(String fsMode)
  {
    vpmTrace.println("vpmSTEPServices::getImportLabels " + fsMode);
    Hashtable commandParameters = new Hashtable();
    PortalAccessModel pam = getStepPAM(commandParameters);
    commandParameters.put("_ImportLabels", "True");
    commandParameters.put("_FSMode", fsMode == null ? "False" : fsMode);
    try
    {
      PAAttribute attr = executeStep(pam, commandParameters);
      if (attr != null)
      {
        PAList values = (PAList)attr.getProperty("_LabelImportList");
        if (values != null)
          return (String[])values.getValues();
      }
    }
    catch (PortalAccessException pae)
    {
      pae.printStackTrace();
    }
    return null;
  }

  /**
   * Exports parts to a STEP file that the server writes in a directory of its own.
   * Returns the server return code, -1 when the server gave no result; on 0
   * the result files can be read with getExportStepFile, getExportInfoFile,
   * getExportExtractedFiles and getFullyShatteredFiles.
   * @param label the export label
   * @param stepFile the name of the STEP file
   * @param actionID the action run on the export, null or empty for none
   * @param keepInfo whether the information file is kept
   * @param fsMode whether the export is fully shattered (a file per part)
   * @param values the parts exported
   * @param reps the representations exported, or null
   */
  public static int doExport(String label, String stepFile, String actionID, boolean keepInfo,
                             boolean fsMode, Object values, Object reps)
  {
    vpmTrace.println("vpmSTEPServices::doExport " + label + " " + stepFile);
    Hashtable commandParameters = new Hashtable();
    PortalAccessModel pam = getStepPAM(commandParameters);

    commandParameters.put("_LabelExport", label);
    commandParameters.put("_STEPFileName", stepFile);
    if (actionID != null && actionID.length() != 0)
      commandParameters.put("_ActionID", actionID);
    commandParameters.put("_KeepInfo", keepInfo ? "True" : "False");
    commandParameters.put("_FSMode", fsMode ? "True" : "False");
    if (values != null)
      commandParameters.put("_PartExport", values);
    if (reps != null)
      commandParameters.put("_RepExport", reps);

    int returnCode = -1;
    try
    {
      PAAttribute attr = executeStep(pam, commandParameters);
      if (attr != null)
      {
        Integer code = (Integer)attr.getProperty("_ReturnCode");
        returnCode = (code == null) ? -1 : code.intValue();
        if (returnCode == 0)
        {
          _stepFile = (String)attr.getProperty("_ResultStepFile");
          _infoFile = keepInfo ? (String)attr.getProperty("_InfoStepFile") : null;
          PAList extracted = (PAList)attr.getProperty("_ExtractedFiles");
          _extractedFiles = (extracted == null) ? null : (String[])extracted.getValues();
          PAList shattered = (PAList)attr.getProperty("_FullyShatteredFiles");
          _fullyShatteredFiles = (shattered == null) ? null : (String[])shattered.getValues();
        }
      }
    }
    catch (PortalAccessException pae)
    {
      pae.printStackTrace();
    }
    return returnCode;
  }

  /**
   * Files of the last fully shattered export (null when the export was not fully shattered).
   */
  static public String[] getFullyShatteredFiles()
  {
    return _fullyShatteredFiles;
  }

  /**
   * Imports a STEP file uploaded in a directory of the server. Returns the
   * server return code: 0 when the import is ready (its results can then be
   * read with getImportResult, getImportType, getUEStatus and
   * getImportWarning), IMPORT_CONTINUE when a fully shattered import needs
   * another file (its name is given by getNextImportFileForFSMode), -1 when
   * the server gave no result.
   * @param label the import label
   * @param actionID the action of the import, or null
   * @param dirName the directory of the server
   * @param fileName the name of the uploaded file on the server
   * @param localFileName the name of the file on the client
   * @param keepSO whether the report is kept
   * @param fsMode whether the import is fully shattered
   * @param stepRoot whether the file is the root of a fully shattered import
   * @param startingFileName the first file of the import
   */
  public static int startImport(String label, String actionID, String dirName, String fileName,
                                String localFileName, boolean keepSO, boolean fsMode, boolean stepRoot,
                                String startingFileName)
  {
    vpmTrace.println("vpmSTEPServices::startImport " + fileName);
    Hashtable commandParameters = new Hashtable();
    PortalAccessModel pam = getStepPAM(commandParameters);

    commandParameters.put("_LabelImport", label);
    if ((actionID != null) && (actionID.length() != 0))
      commandParameters.put("_ActionID", actionID);
    if (dirName != null)
      commandParameters.put("_DirectoryImport", dirName);
    if (fileName != null)
      commandParameters.put("_FullNameImport", fileName);
    if (localFileName != null)
      commandParameters.put("_LocalNameImport", localFileName);
    commandParameters.put("_KeepReport", keepSO ? "True" : "False");
    commandParameters.put("_FSMode", fsMode ? "True" : "False");
    commandParameters.put("_StepRoot", stepRoot ? "True" : "False");
    if (startingFileName != null)
      commandParameters.put("_StartingFileName", startingFileName);

    int returnCode = -1;
    _nextImportFile = null;
    try
    {
      PAAttribute attr = executeStep(pam, commandParameters);
      if (attr != null)
      {
        Integer code = (Integer)attr.getProperty("_ReturnCode");
        returnCode = (code == null) ? -1 : code.intValue();
        if (returnCode == IMPORT_CONTINUE)
        {
          _nextImportFile = (String)attr.getProperty("_NextFile");
        }
        else if (returnCode == 0)
        {
          PAList dataCompResult = (PAList)attr.getProperty("_ComparisonResult");
          if (dataCompResult != null)
            _importResult = (String[])dataCompResult.getValues();
          _importType = (String)attr.getProperty("_ImportType");
          String userExitStatus = (String)attr.getProperty("_UserExit");
          _importUEStatus = (userExitStatus == null) ? 0 : Integer.parseInt(userExitStatus.trim());
          Integer warn = (Integer)attr.getProperty("_Warning");
          _importWarning = (warn == null) ? 0 : warn.intValue();
        }
      }
    }
    catch (PortalAccessException pae)
    {
      pae.printStackTrace();
    }
    return returnCode;
  }

  /**
   * Name of the file the last fully shattered import step asked for, null when it asked for none.
   */
  static public String getNextImportFileForFSMode()
  {
    return _nextImportFile;
  }
}
