package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.io.File;
import java.util.EventObject;

/**
 * This object contains logon informations; it is used when the user
 * wants to access a CATWEB-based application by entering his identity.
 *
 * This object can be used to announce that a logon has been done.
 *
 */

public class LogonEvent extends EventObject {

  /**
   * This is the computer that hosts the client side application
   */
  private String clientID;

  /**
   * This is the computer that acts as the Web server.
   */
  private String serverHost;

  /**
   * This is the user name that allows user to access 
   * the application. This user name SHALL NOT contain path separator file
   */
  private String userName;

  /**
   * This is the full user name that allows user to access 
   * the application. contains possible path separator file.
   */
  private String fullUserName;

  /**
   * Password that user may provide
   */
  private String password;

  /**
   * Role of this user.
   */
  private String role;

  /**
   * Given project at login
   */
  private String project;

  /** Logon event constructor. This constructor takes 
   *  the client and server host names plus the user name.
   */
  public LogonEvent(Object source,
                    String clientID, String serverHost, String fullUserName) {
    // The short form passes an empty password.
    this(source,clientID, serverHost, fullUserName,"");
  }

  public LogonEvent(Object source,
                    String clientID, String serverHost, String fullUserName, String password) 
  {
    super(source);
    this.clientID = clientID;
    this.serverHost = serverHost;
    this.fullUserName = fullUserName;
    // userName keeps only the part after the last platform file separator. With "/" as separator,
    // "dom/jdoe" gives "jdoe". A null fullUserName throws here.
    if (fullUserName.indexOf(File.separator) != -1) 
      this.userName = fullUserName.substring(fullUserName.lastIndexOf(File.separator)+1);
    else
      this.userName = fullUserName;

    // When the SSOSetUpActivated system property equals "true" (case ignored), the short name is
    // stored in lowercase.
    String ssoSetUpActivated = System.getProperty("SSOSetUpActivated");
	if (ssoSetUpActivated != null && ssoSetUpActivated.equalsIgnoreCase("TRUE"))
		userName = userName.toLowerCase();

    this.password = password;
 }

  public String getClientID() {
    return clientID;
  }

  public String getServerHost() {
    return serverHost;
  }

  public String getUserName() {
    String sso = System.getProperty("SSOSetUpActivated");
    // Lowercasing is decided by CommonSupport.isSSOActivated at call time. The sso value read
    // above is not used.
    boolean activated = CommonSupport.isSSOActivated();
   	if (activated)
   		return userName.toLowerCase();
   	else
      	return userName;
  }

  /**
   * Returns the name as given, with separators and original case.
   */
  public String getFullUserName() {
    return fullUserName;
  }

  public String getPassword() {
    return password;
  }

  /** Set password
   */
  public void setPassword(String pwd) {
    this.password = pwd;
  }

  /** Get role. Null by default
   */
  public String getRole() {
    return role;
  }

  /** Set role
   */
  public void setRole(String role) {
    this.role = role;
  }  

  
  /** Get project.
   */
  public String getProject() {
    return project;
  }

  /** Set project
   */
  public void setProject(String project) {
    this.project = project;
  }    
}
