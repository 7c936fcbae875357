/*
 * Stores a named family of properties in the file "<family>.settings" under a CATSettings
 * directory in the user's home. The constructor creates the directory if it cannot be read and
 * loads the file when it exists; save writes it back. Errors are posted as level 1 messages.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.util.TraceInteroperability;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Settings extends Properties {

  private File settingsFile;
  private String Family;
  private static File settingDir = null;

  public Settings(String text) {
    TraceInteroperability.println("Settings.Settings()");
    Family = text;
    
    // The directory is resolved from user.home only once and is shared by all instances.
    if (settingDir == null) { // once is good for all
      String settingDirName = System.getProperty("user.home");
      settingDir = new File(settingDirName + File.separator + "CATSettings");
    }
    
    if( !settingDir.canRead() ) {
      try {
        if( !settingDir.mkdir() ) {
          CommonSupport.sendNonAckMessage(1,
                                          "Settings error");
        }
      }
      catch( SecurityException e ) {
        CommonSupport.sendNonAckMessage(1,
                                        "Settings error");
      }
    }
        
    settingsFile = new File(settingDir, text + ".settings");
        
    // A missing file leaves the settings empty and posts no message.
    if( settingsFile.canRead() ) {
      try {
        load(new FileInputStream(settingsFile));
      }
      catch( IOException e ) {
        CommonSupport.sendNonAckMessage(1,
                                        "Settings error");
      }
    }
  }
    
  public void save() {
    try {
      save(new FileOutputStream(settingsFile),"VPM2 Settings - " + Family);
    }
    catch( IOException e ) {
      CommonSupport.sendNonAckMessage(1,
                                      "Settings error");
    }
  }
    
  public int getIntProperty( String key ) {
    String value = getProperty( key );
    if( value == null )
      return 0;
    else
      return Integer.parseInt( value );
  }

  /**
   * A stored 0 is treated like a missing key; for example, "0" with default 5 returns 5.
   */
  public int getIntProperty( String key , int defaultValue) {
    int value = getIntProperty(key);
    return  (value == 0) ?  defaultValue  : value;
  }

  /**
   * Expects exactly one argument, the family name; otherwise the process exits with status 1.
   */
  public static void main(String args[]) {

    if( args.length != 1 )
      System.exit( 1 );
    
    Settings settings = new Settings( args[0] );
    settings.list( System.out );
  }
}
