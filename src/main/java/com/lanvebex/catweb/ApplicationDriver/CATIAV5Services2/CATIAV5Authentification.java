/*
 * Supplies the body of an authentication message: invoke hands this object, as a BBStreamIF, to a
 * VPMCATIAV5Message. CATIAV5Driver.newInterop picks the format. The old format writes code 19 and
 * then fixed-width fields, taken from decrypted login info or else from settings. The new format
 * writes bytes fetched with CallVPM and Base64-decoded. Both the login info and those bytes are
 * cached in static fields, filled on first use and shared by every instance.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.DataOutputStream;
import java.util.Hashtable;

public class CATIAV5Authentification implements BBStreamIF {

  private String       user = null;
  private String   password = null;
  private String      organisation = null;
  private String      role = null;
  private String       organisation_role = null;
  private String       database = null;

  /**
   * Nothing here resets these caches, so once one is non-null it is reused for the rest of the
   * JVM's life.
   */
  private static String[] loginInfo = null; 
  private static byte[] loginInfoMsg = null;

  public CATIAV5Authentification()
  {
    CATIAV5Driver.trace.println("CATIAV5Authentification.constructor()");

    if (!CATIAV5Driver.newInterop)
    { 
      // The array is read as six entries in order: user, password, organisation, role,
      // organisation role, database. Each entry is decrypted.
      loginInfo = getLoginInfo();
      if (loginInfo != null) {
        user              = CryptBlackBox.uncryptPassword(loginInfo[0]);
        password          = CryptBlackBox.uncryptPassword(loginInfo[1]);
        organisation      = CryptBlackBox.uncryptPassword(loginInfo[2]);
        role              = CryptBlackBox.uncryptPassword(loginInfo[3]);
        organisation_role = CryptBlackBox.uncryptPassword(loginInfo[4]);
        database          = CryptBlackBox.uncryptPassword(loginInfo[5]);
      } else {
        DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        user = dataSettingManager.get("EnoviaVPM.User");
        password = dataSettingManager.get("EnoviaVPM.Password");
        // A missing, empty or "UNKNOWN" user blanks both user and password, so a stored password
        // is never sent without a user.
        if (user == null || user.equals("") || user.equals("UNKNOWN")) {
          user = "";
          password = "";
         }
        database = "";
        organisation ="";
        role ="";
        organisation_role ="";
      }
    }
    else {
      // In this mode the string fields stay null, and streamData does not read them.
      loginInfoMsg = getLoginInfoMsg();
    }
  }

  public void invoke() {

      CATIAV5Driver.trace.println("CATIAV5Authentification.invoke()");

      new VPMCATIAV5Message(this).execute();

      CATIAV5Driver.trace.println("CATIAV5Authentification.invoke()done");
  }

  public void streamData(DataOutputStream stream) {
    try {
        if (!CATIAV5Driver.newInterop) 
        {
	        // Generic data
	        stream.writeInt(new Integer(19).intValue());
	    
	        // Specific data
	        CATIAV5Driver.writeNLSString(stream, CATIAV5Driver.complete(user,              8), 8);
	        // Each field is padded to a fixed width of 8, 8, 10, 20 and 10, and the database
	        // follows with its length instead of a fixed width.
	        CATIAV5Driver.writeNLSString(stream, CATIAV5Driver.complete(password,          8), 8);
	        CATIAV5Driver.writeNLSString(stream, CATIAV5Driver.complete(organisation,      10), 10);
	        CATIAV5Driver.writeNLSString(stream, CATIAV5Driver.complete(role,              20), 20);
	        CATIAV5Driver.writeNLSString(stream, CATIAV5Driver.complete(organisation_role, 10), 10);
	        CATIAV5Driver.writeNLSStringWithLength(stream,  database);
        }
        else {
          // The cached bytes are written as they are. If they are null, the resulting exception is
          // caught and printed below.
          stream.write(loginInfoMsg);
        }
    }catch (Exception e){
	    e.printStackTrace();
    }
  }

  public static String[] getLoginInfo(){
    if ( loginInfo == null) {
      loginInfo = CATIAV5Driver.getLoginInfo();
    }
    return loginInfo;
  }

  public static byte[] getLoginInfoMsg() {
    // The bytes are cached only after a successful decode. With no output or a failed decode they
    // stay null, and the next call asks CallVPM again.
    if (loginInfoMsg == null) {
	    Hashtable inputData = new Hashtable(1);
	    inputData.put("_Operation", "19");
	    
	    Hashtable outputData = new Hashtable(1);
	    // The key is seeded empty, and CallVPM's output is read back from it afterwards.
	    outputData.put("_OutputStream", "");
	    
	    CATIAV5Driver.CallVPM(inputData, outputData);
      
      String sOutputStream = (String) outputData.get("_OutputStream");
      if (sOutputStream != null) {
        try {
          loginInfoMsg = Base64Converter.decode(sOutputStream);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
	    
    }
    return loginInfoMsg;
  }
  
}
