package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;

import java.io.File;
import java.util.Enumeration;

/**
 * This wrapper class gives a common interface to access CATSession objects and
 * web environment objects
 */
public class LCACATSessionWrapper implements ENOVISettings {

  protected CATSession _catSession;
  protected CATEnvironment _catEnv;

  public LCACATSessionWrapper(CATSession iSession, CATEnvironment iEnv) {
    _catSession = iSession;
    _catEnv = iEnv;
  }

  public Object getSettingsValue(String iKey) {
    // Session properties take precedence, and the environment is only read when the session has no
    // value for the key.
    Object settingsValue = _catSession.getProperty(iKey);
    if (settingsValue == null) {
      settingsValue = _catEnv.getValue(iKey, null);
    }

    return settingsValue;
  }

  /**
   * Writes and removals affect only the session, so a value that comes from the environment cannot
   * be removed this way.
   */
  public void setSettingsValue(String iKeyName, Object iValue) {
    _catSession.setProperty(iKeyName, iValue);
  }

  public Enumeration getSettingsNames() {
    return _catSession.properties();
  }

  public void removeSettingsValue(String iKey) {
    _catSession.removeProperty(iKey);
  }

  /**
   * Get a real file path for a web server resource file
   * 
   * @param iRelativePath
   * @return file path or null if failure
   */
  public String getFullPath(String iRelativePath) {
    String realFilePath = null;
    File dictionaryFile = null;
    // With no CATInstallPath in the environment, no search is done and null is returned.
    String rootLocation = _catEnv.getValue("CATInstallPath", null);
    WSTraceMgr.println("iRelativePath = " + iRelativePath);
    if (rootLocation != null) {
      dictionaryFile = CATUtilities.searchFile(rootLocation, iRelativePath);
      WSTraceMgr.println("file1 = " + dictionaryFile);
      // Fall back to the webserver/Base location
      if (dictionaryFile == null)
      {
     	   // The relative path is appended directly, so it needs a leading separator, for example
     	   // "/x" becomes "webserver/Base/x".
     	   dictionaryFile = CATUtilities.searchFile(rootLocation,"webserver/Base" + iRelativePath);
      }
      WSTraceMgr.println("file2 = " + dictionaryFile);
      if (dictionaryFile != null) {
        realFilePath = dictionaryFile.getAbsolutePath();
      }
    }
    return realFilePath;
  }

  /**
   * Get an array of real file paths for a web/server/resources/... directory
   * 
   * @param iResourceSubdir - Files to include, which is of the form: resources/...
   * @param iFileFilter - Which type of files (i.e. extension)
   * @return File[] or null if failure
   */
  public File[] getFiles(String iResourceSubdir, String iFileFilter ) {
    // The subdirectory is appended directly after "resources", so it is expected to start with a
    // separator.
    String resources = File.separator + "resources" + iResourceSubdir;
    String rootLocation = _catEnv.getValue("CATInstallPath", null);
    File files[] = CATUtilities.searchFiles(rootLocation, resources, iFileFilter);
    return files;
  }
  
  public CATSession getCATSessionObject() {
    return _catSession;
  }

  public CATEnvironment getCATEnvironment() {
    return _catEnv;
  }

}
