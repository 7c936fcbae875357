package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class is used to handle the schedules of import and export briefcases.
 */
public class BriefcaseScheduler implements RequestPerform {

  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

  /**
   * Lazily created by getInstance without synchronization, so two concurrent first calls can each
   * build their own scheduler.
   */
  private static BriefcaseScheduler bcSchedulerInstance = null;

  private Vector briefcaseStatusListExport = null;
  private Vector briefcaseStatusListImport = null;

  private BrowserServices bs = null;

  private Properties configFileProp = null;

  // /////////////////////////////////////////////////////////////////////////////
  //
  // Constructor
  //
  // /////////////////////////////////////////////////////////////////////////////

  public BriefcaseScheduler() {

    briefcaseStatusListExport = new Vector();
    briefcaseStatusListImport = new Vector();

    bs = BrowserServices.get();

    File configFile = null;

    String configPath = null;
    //path of the client component (vpmBriefcase)
    if (bs.getOSTypeID() == BrowserServices.OSTYPE_UNIX)
      configPath = "/var/DassaultSystemes/VPMBriefcase/";
    else {
      // Reached on every OS type other than 1, and the drive prefix is taken from the first two
      // characters of windir, e.g. "C:\WINDOWS" gives "C:".
      String windir = bs.getenv("windir");
      // windir must be the Windows' path
      String onDisk = windir.substring(0, 2);
      configPath = onDisk + "\\Program Files\\Dassault Systemes\\VPMBriefcase\\";
    }

    // Any failure here, such as a missing properties file, is only printed; configFileProp then
    // stays null and both config file getters return null.
    try {

      vpmTrace.println("configPath = " + configPath);
      configFile = bs.getFile(configPath + "ImportExport.properties");
      FileInputStream hFile = bs.newFileInputStream(configFile);

      configFileProp = new Properties();
      // ImportExport.properties must provide the ExportConfigPath and ImportConfigPath keys read
      // by the config file getters.
      configFileProp.load(hFile);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  // /////////////////////////////////////////////////////////////////////////////
  //
  // Static methods
  //
  // /////////////////////////////////////////////////////////////////////////////

  /**
   * This method is used to get instance
   */
  public static BriefcaseScheduler getInstance() {
    if (bcSchedulerInstance == null) {
      bcSchedulerInstance = new BriefcaseScheduler();
    }
    return bcSchedulerInstance;
  }

  // /////////////////////////////////////////////////////////////////////////////
  //
  // RequestPerform interface implementation
  //
  // /////////////////////////////////////////////////////////////////////////////

  public ResultObject perform(RequestObject requestObject) {

    // Both lists are reread from disk on every request, so edits made elsewhere to the config
    // files show up before this request acts on them.
    Hashtable hashParam = requestObject.getParametersAsHashtable();

    //read config files
    readBriefcaseStatusList(0, briefcaseStatusListExport);
    readBriefcaseStatusList(1, briefcaseStatusListImport);
    vpmTrace.println("read OK");

    // If user has clicked on butDelete
    //
    if (hashParam.containsKey("butDelete")) {
      vpmTrace.println("butDelete");

      boolean removeExport = false;
      boolean removeImport = false;

      for (int i = 0; i < briefcaseStatusListExport.size(); i++) {
        BriefcaseStatus bcStatus = (BriefcaseStatus) briefcaseStatusListExport.elementAt(i);

        // ID = "Exp /tmp"...
        String id = bcStatus.getId();

        // to know if we delete the current ID string
        boolean delete = false;
        // Any request parameter whose URL-decoded name equals a status ID marks that entry for
        // deletion; the parameter value is ignored.
        Enumeration vKeys = hashParam.keys();
        while (vKeys.hasMoreElements()) {
          String key = (String) vKeys.nextElement();
          if (URLDecoder.decode(key).equals(id)) {
            delete = true;
            break;
          }
        }
        if (delete) {
          // The index is decremented after removal so that the element shifted into slot i is
          // checked on the next pass.
          briefcaseStatusListExport.removeElementAt(i--);
          removeExport = true;
        }
      }
      for (int i = 0; i < briefcaseStatusListImport.size(); i++) {

        BriefcaseStatus bcStatus = (BriefcaseStatus) briefcaseStatusListImport.elementAt(i);

        // ID = "Imp /tmp"...
        String id = bcStatus.getId();

        // to know if we delete the current ID string
        boolean delete = false;
        Enumeration vKeys = hashParam.keys();
        while (vKeys.hasMoreElements()) {
          String key = (String) vKeys.nextElement();
          if (URLDecoder.decode(key).equals(id)) {
            delete = true;
            break;
          }
        }
        if (delete) {
          briefcaseStatusListImport.removeElementAt(i--);
          removeImport = true;
        }
      }

      //change the config file only if necessary
      if (removeExport) {
        // Files are rewritten only when something was removed, which leaves an unchanged file
        // untouched.
        writeBriefcaseStatusList(0, briefcaseStatusListExport);
      }
      if (removeImport) {
        writeBriefcaseStatusList(1, briefcaseStatusListImport);
      }
      vpmTrace.println("write OK");
    }
    // If user has clicked on butOk
    //
    else if (hashParam.containsKey("butOk")) {
      vpmTrace.println("butOk");

      // get briefcase ID and time
      String bcId = (String) hashParam.get("Uuid");
      bcId = URLDecoder.decode(bcId);
      vpmTrace.println("bcId = " + bcId);

      // Missing or non-numeric day, month or year parameters throw NumberFormatException, which
      // this method does not catch.
      int day = Integer.parseInt((String) hashParam.get("day"));
      int month = Integer.parseInt((String) hashParam.get("month"));
      int year = Integer.parseInt((String) hashParam.get("year"));

      String hourMin = (String) hashParam.get("hourMinute");
      hourMin = URLDecoder.decode(hourMin);
      int index = hourMin.indexOf(':');
      // hourMinute must hold a colon, as in "14:30"; without one indexOf returns -1 and substring
      // throws.
      int hour = Integer.parseInt(hourMin.substring(0, index));
      int minute = Integer.parseInt(hourMin.substring(index + 1));

      // GregorianCalendar takes a zero-based month, so month 0 is January, and it resolves the
      // date in the default time zone.
      GregorianCalendar gc = new GregorianCalendar(year, month, day, hour, minute);
      long timeInms = gc.getTime().getTime();
      // The file stores seconds since the epoch; getTime appends "000" to turn it back into
      // milliseconds.
      long timeStart = timeInms / 1000;

      String scheduleTime = String.valueOf(timeStart);
      vpmTrace.println("scheduleTime = " + scheduleTime);

      //change config files if necessary
      boolean changedExport = false;
      boolean changedImport = false;

      //change the time in the list
      if (bcId.startsWith("Exp")) {
        for (int i = 0; i < briefcaseStatusListExport.size(); i++) {
          BriefcaseStatus bcStatus = (BriefcaseStatus) briefcaseStatusListExport.elementAt(i);

          if (bcId.equals(bcStatus.getId())) {

            bcStatus.changeScheduleTime(scheduleTime);
            changedExport = true;
            break;

          }
        }

      } else if (bcId.startsWith("Imp")) {

        for (int i = 0; i < briefcaseStatusListImport.size(); i++) {
          BriefcaseStatus bcStatus = (BriefcaseStatus) briefcaseStatusListImport.elementAt(i);

          if (bcId.equals(bcStatus.getId())) {

            bcStatus.changeScheduleTime(scheduleTime);
            changedImport = true;
            break;

          }
        }

      }
      // change the config file only if necessary
      if (changedExport) {
        writeBriefcaseStatusList(0, briefcaseStatusListExport);
      }
      if (changedImport) {
        writeBriefcaseStatusList(1, briefcaseStatusListImport);
      }
      vpmTrace.println("write OK");

    }

    // put the vector to hashtable
    Hashtable beanToBeRendered = new Hashtable();
    beanToBeRendered.put("BriefcaseStatusListExport", briefcaseStatusListExport);
    beanToBeRendered.put("BriefcaseStatusListImport", briefcaseStatusListImport);

    if (configFileProp == null) {
      // The flag is set only on failure, so the rendered page has to treat a missing key as a
      // loaded config.
      beanToBeRendered.put("ConfigFileProp", "No");
    }

    // render the page with BriefcaseScheduler
    return HTMLStyleClass.getHTMLRenderHelper(this).render(beanToBeRendered, requestObject);
  }

  // //////////////////////////////////////////////////////////////
  //
  // Public Methods
  //
  // //////////////////////////////////////////////////////////////

  /**
   * This method is used to get the scheduled export briefcases
   */
  public BriefcaseStatus[] getScheduledExport() {

    // The vector is cleared and refilled in place, so the returned array is a snapshot of the file
    // at this call.
    readBriefcaseStatusList(0, briefcaseStatusListExport);

    BriefcaseStatus[] bcStatus = new BriefcaseStatus[briefcaseStatusListExport.size()];
    briefcaseStatusListExport.copyInto(bcStatus);

    return bcStatus;
  }

  /**
   * This method is used to get the schedules of import briefcases
   */
  public BriefcaseStatus[] getScheduledImport() {

    readBriefcaseStatusList(1, briefcaseStatusListImport);

    BriefcaseStatus[] bcStatus = new BriefcaseStatus[briefcaseStatusListImport.size()];
    briefcaseStatusListImport.copyInto(bcStatus);

    return bcStatus;
  }

  /**
   * This method is used to get the export configfile
   */
  public File getExportConfigFile() {

    if (configFileProp != null) {
      vpmTrace.println("configFileProp.getProperty(ExportConfigPath) = "
          + configFileProp.getProperty("ExportConfigPath"));
      // A null return from getProperty, when the key is absent, goes straight to bs.getFile.
      return bs.getFile(configFileProp.getProperty("ExportConfigPath"));
    }

    vpmTrace.println("configFileProp == null");
    return null;
  }

  /**
   * This method is used to get the import configfile
   */
  public File getImportConfigFile() {

    if (configFileProp != null) {
      vpmTrace.println("configFileProp.getProperty(ImportConfigPath) = "
          + configFileProp.getProperty("ImportConfigPath"));
      return bs.getFile(configFileProp.getProperty("ImportConfigPath"));
    }

    vpmTrace.println("configFileProp == null");
    return null;
  }

  /**
   * This method is used to check if the export configfile exists and is readable and writable
   */
  public boolean isExportConfigFileOK() {

    try {

      File orgFile = getExportConfigFile();

      // check the config file
      if (orgFile == null || !orgFile.exists() || !orgFile.canRead() || !orgFile.canWrite()) {
        return false;
      }

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * This method is used to check if the import configfile exists and is readable and writable
   */
  public boolean isImportConfigFileOK() {

    try {

      File orgFile = getImportConfigFile();

      // check the config file
      if (orgFile == null || !orgFile.exists() || !orgFile.canRead() || !orgFile.canWrite()) {
        return false;
      }

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  // /////////////////////////////////////////////////////////////////////////////
  //
  // Private methods
  //
  // /////////////////////////////////////////////////////////////////////////////

  /**
   * This method is used to read all the briefcases' status in the config file
   * (direction 0 = export, otherwise import)
   */
  private int readBriefcaseStatusList(int direction, Vector briefcaseStatusList) {

    File orgFile = null;
    if (direction == 0)
      orgFile = getExportConfigFile();
    else
      orgFile = getImportConfigFile();

    // the list reflects the config file, drop what was read before
    briefcaseStatusList.removeAllElements();

    try {

      FileReader hFile;

      String data = "";
      boolean firstLine = true;
      BufferedReader buffer = null;
      BriefcaseStatus bcStatus = null;

      // Returns 0 when the file is absent or unreadable, and 1 after a successful read.
      if (orgFile == null || !orgFile.exists())
        return 0;

      // buffer the config file
      hFile = new FileReader(orgFile);
      buffer = new BufferedReader(hFile);

      // read config file from buffer
      while ((data = buffer.readLine()) != null) {
        // A status object is created only once a line has been read, so an empty file adds no
        // entries.
        if (firstLine) {
          bcStatus = new BriefcaseStatus();
          firstLine = false;
        }

        // A line made of "|" alone closes the current entry; every other line belongs to it.
        if (!data.equals("|")) {
          bcStatus.appendParam(data);

        } else {
          briefcaseStatusList.addElement(bcStatus);
          bcStatus = new BriefcaseStatus();
        }
      }
      // The last entry has no trailing "|", so it is added here. A file ending in "|" therefore
      // adds one empty status.
      if (bcStatus != null) {
        briefcaseStatusList.addElement(bcStatus);
      }

      // close the buffer
      buffer.close();

    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }

    return 1;
  }

  /**
   * This method is used to write all the briefcases' status to the config file
   * (direction 0 = export, otherwise import)
   */
  private int writeBriefcaseStatusList(int direction, Vector briefcaseStatusList) {

    File orgFile = null;
    if (direction == 0)
      orgFile = getExportConfigFile();
    else
      orgFile = getImportConfigFile();

    try {

      FileOutputStream hFile;

      // check config file
      if (orgFile == null || !orgFile.exists())
        return 0;

      // buffer the config file
      hFile = bs.newFileOutputStream(orgFile);

      StringBuffer tmpToWrite = new StringBuffer();
      BriefcaseStatus bcStatus = null;

      if (briefcaseStatusList.size() > 0) {
        // The "|" separator goes only between entries, mirroring the reader. Each toString already
        // ends in "\n", so the output is e.g. "a\n|\nb\n".
        int count = briefcaseStatusList.size() - 1;

        for (int i = 0; i < count; i++) {
          bcStatus = (BriefcaseStatus) briefcaseStatusList.elementAt(i);
          tmpToWrite.append(bcStatus.toString());
          tmpToWrite.append("|\n");
        }

        bcStatus = (BriefcaseStatus) briefcaseStatusList.elementAt(count);
        tmpToWrite.append(bcStatus.toString());
      }

      // write in the config file from buffer
      hFile.write(tmpToWrite.toString().getBytes());

      // close the buffer
      hFile.close();

    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }

    return 1;
  }

}
