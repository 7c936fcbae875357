package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The model of the JLogon catlet.
 * <b>Role</b> Model.
 * @see JLogonModel
 */
public class JLogonModel extends Model {

  /**
   * Creates the logon model
   * @param cid the connection identifier
   * @param host the server host
   */
  public JLogonModel(String cid, String host) {
    super();
    
    setClientID(cid);
    setServerHost(host);
    
    ExtendedProperties properties = null;
    try {
      // The base file is required: if it cannot be loaded, an Error is thrown. If it loaded but
      // the prefixed override fails, the base properties are used alone.
      properties = new ExtendedProperties("gw0logon.properties");
      
      String filePrefix = CommonSupport.getParameter("FilePrefix");
      if (filePrefix == null) {
        logonproperties = properties;
      }
      else {
        // Prefixed file layered over the base file, for example prefix "ab" loads
        // "ablogon.properties".
        logonproperties = new ExtendedProperties(filePrefix + "logon.properties", properties);
      }
    }
    catch(IOException exception) {
      if (properties == null) {
        throw new Error(exception.toString());
      }
      else {
        logonproperties = properties;
      }
    }
    catch(Throwable exception) {
      if (properties == null) {
        throw new Error(exception.toString());
      }
      else {
        logonproperties = properties;
      }
    }
    
    lastRoleOfUser = new Hashtable();
    lastProjectOfUser = new Hashtable();
    useLocalSetting = true;
    String value = CommonSupport.getParameter("UseCATPreferredHost");
    // Only the value "NO", in any case, turns off the local settings file; a missing parameter or
    // any other value leaves it on.
    if (value != null && value.toUpperCase().compareTo("NO") == 0) {
      useLocalSetting = false;
    }
    
    logonTrace.println("Use the CATPreferredHost file: " + useLocalSetting);
    if (useLocalSetting) {
        
      localSettingPath = CommonSupport.getParameter("CATPreferredHostPath");
      if (localSettingPath != null) {
        File testFile;
        logonTrace.println("Test read write at "+localSettingPath+BrowserServices.get().getFileSeparator());
        testFile = null;
        try {
          // The configured folder is used only when the settings file there already exists and can
          // be read and written; otherwise the home folder is used.
          testFile = BrowserServices.get().getFile(localSettingPath+BrowserServices.get().getFileSeparator()+".CATPreferredHosts");
        }
        catch(Exception e) {
        }
        if (testFile != null) {
          logonTrace.println("testFile.canRead() "+testFile.canRead());
          logonTrace.println("testFile.canWrite() "+testFile.canWrite());
        }
        if ((testFile == null) || (!testFile.canRead()) || (!testFile.canWrite())) {
          logonTrace.println("Don't have access right to write at: "+localSettingPath);
          localSettingPath = null;
        }
      }
    
      if (localSettingPath == null) {
    	 // user's home can be forced using a -Duser.home=<path> option. If not, default value will be used.
        localSettingPath = BrowserServices.get().getSystemProperty("user.home");
      }
      logonTrace.println("CATPreferredHost location is : "+localSettingPath);
          
      try {
        File file = BrowserServices.get().getFile(localSettingPath+BrowserServices.get().getFileSeparator()+".CATPreferredHosts");
        ExtendedProperties myRegistry=new ExtendedProperties();
        myRegistry.load(BrowserServices.get().newFileInputStream(file));
        // Any failure while reading, such as a missing file or a bad NbHosts value, skips the rest
        // of the load. Values read before the failure stay set.
        int nbHosts = myRegistry.getIntProperty("NbHosts");
        logonTrace.println("Number of preferred hosts: "+nbHosts);
        for (int i = 0; i<nbHosts; i++) {
          String preferredHost = myRegistry.getProperty("Host."+i);
          logonTrace.println("Host."+i+" "+preferredHost);
          if (!preferredHosts.contains(preferredHost)) {
            preferredHosts.addElement(preferredHost);
          }
        }
        preferredLocale = myRegistry.getProperty("Locale");
        lastUsername = myRegistry.getProperty("LastUsername");
        int nbUserRole = 0;
        try {
          // NbUserRole may be absent, for example in a file that stores hosts only; it then counts
          // as zero.
          nbUserRole = myRegistry.getIntProperty("NbUserRole");
        }
        catch(Exception nbException) {
        }
        for (int i = 0; i<nbUserRole; i++) {
          String user = myRegistry.getProperty("User."+i);
          String role = myRegistry.getProperty("Role."+i);
          String project = myRegistry.getProperty("Project."+i);
          lastRoleOfUser.put(user,role);
          if (project != null) {
           lastProjectOfUser.put(user,project);
          }
        }
    
        if ((lastRoleOfUser != null) && (lastUsername != null)) {
          if (lastRoleOfUser.get(lastUsername) != null) {
            lastRole = (String)lastRoleOfUser.get(lastUsername);
          }
        }
        if ((lastProjectOfUser != null) && (lastUsername != null)) {
          if (lastProjectOfUser.get(lastUsername) != null) {
            lastProject = (String)lastProjectOfUser.get(lastUsername);
          }
        }
      }
      catch (Exception e) {
        if (logonTrace.getActive()) {
          e.printStackTrace();
        }
      }	  
    }
    
    languages = new Vector(3,2);
    for (int i=0; i<getNumberOfLanguages(); i++) {
      String language = getLanguage(i);
      
      // The preferred locale is moved to the front of the list; the other languages keep the order
      // of the properties file.
      if (preferredLocale != null && language.compareTo(preferredLocale) == 0) {
        languages.insertElementAt(language, 0);
      }
      else {
        languages.addElement(language);
      }
    }
    setLanguages(languages);
  }
  
  /**
   * force the notification of the catlet for init
   */ 
  public void forceUpdate() {
    support.firePropertyChange("languages", null,  languages);
    support.firePropertyChange("preferredHosts", null,  preferredHosts);
    support.firePropertyChange("lastUsername", null,  lastUsername);
    support.firePropertyChange("lastRole", null,  lastRole);
    support.firePropertyChange("lastProject", null,  lastProject);
  }
  
  /**
   * Sets the last role.
   *
   * @param newLastRole the new last role
   */
  public void setLastRole(String newLastRole) {
    logonTrace.println("Set last role: " + newLastRole);
    // The field is assigned inside the argument list, after the old value has been read, so
    // listeners get both the old and the new value.
    support.firePropertyChange("lastRole", lastRole, lastRole = newLastRole);
  }

  /**
   * Sets the last project.
   *
   * @param newProject the new last project
   */
  public void setLastProject(String newProject) {
    logonTrace.println("Set last project: " + newProject);
    support.firePropertyChange("lastProject", lastProject, lastProject = newProject);
  }

  /**
   * Sets the server host.
   *
   * @param newServerHost the new server host
   */
  public void setServerHost(String newServerHost) {
    // Called from the constructor before preferredHosts is loaded from disk. At that point the new
    // host becomes the only entry, and saving it may overwrite the file before it is read.
    super.setServerHost(newServerHost);
    
    // The new host becomes the preferred.
    if (newServerHost != null && newServerHost.compareTo("") != 0) {
      // The host is already first, so nothing changes and nothing is saved.
      if (preferredHosts.size() > 0 && ((String)preferredHosts.elementAt(0)).compareTo(newServerHost) == 0) {
	return;
      }
      
      Vector temp = (Vector)preferredHosts.clone();
      for (int i = 0; i < temp.size(); i++) {
	if ( ((String)temp.elementAt(i)).compareTo(newServerHost) == 0) {
	  Object toMove = temp.elementAt(i);
	  
	  // remove from the position i.
	  temp.removeElementAt(i);
	  
	  // insert ahead.
	  temp.insertElementAt(toMove, 0);
	  break;
	}
      }
      
      // A host that is not yet listed goes to the front. With [a,b,c], a new host d gives
      // [d,a,b,c], while b gives [b,a,c].
      if (!temp.contains(newServerHost)) {
        temp.insertElementAt(newServerHost, 0);
      }
      setPreferredHosts(temp);
    }
  }
  
  /**
   * Returns the languages.
   *
   * @return the vector of languages
   */
  public Vector getLanguages() {
    return languages;
  }
  
  /**
   * Sets the languages.
   *
   * @param newLanguages the vector of languages to set
   */
  public void setLanguages(Vector newLanguages) {
    support.firePropertyChange("languages", languages, languages = (Vector)newLanguages.clone());
  }
  
  /**
   * Returns the host list.
   *
   * @return the vector of hosts
   */
  public Vector getPreferredHosts() {
    return (Vector)preferredHosts.clone();
  }
  
  /**
   * Sets the host list.
   *
   * @param currentHostList the new vector of hosts
   */
  public void setPreferredHosts(Vector currentHostList) {
    
    // Compares element by element in order, so a reordering counts as a change and is saved.
    boolean isSame = true;
    if (currentHostList.size() != preferredHosts.size()) {
	isSame = false;
    }
    else {
	for (int i = 0; i<currentHostList.size(); i++) {
	    String old = (String)preferredHosts.elementAt(i);
	    String current = (String)currentHostList.elementAt(i);
	    
	    if (old.compareTo(current) != 0) {
		isSame = false;
		break;
	    }
	}
    }
    
    // the new hostlist is different from the old hostlist ?
    if (isSame) {
      logonTrace.println("The new hosts list is the same as the old one");
      return;
    }
    
    // The list is stored as a copy, so later changes to the caller's vector do not reach the
    // model.
    support.firePropertyChange("preferredHosts", preferredHosts, preferredHosts = (Vector)currentHostList.clone());
    saveSetting();
  }
  
  /**
   * Returns the number of languages.
   *
   * @return the number of languages defined in the properties file
   */
  public int getNumberOfLanguages() {
    return logonproperties.getIntProperty("Nb_Languages");
  }
  
  /**
   * Returns a language.
   *
   * @param languageIndex the index of the language
   * @return the string identifying the language
   */
  public String getLanguage(int languageIndex) {
    return logonproperties.getProperty("Language."+languageIndex);
  }
  
  /**
   * Returns the test type.
   *
   * @return the test type
   */
  public String getTestType() {
    return logonproperties.getProperty("TestType");
  }
  
  /**
   * Returns the logon properties.
   *
   * @return the ExtendedProperties
   */
  public ExtendedProperties getLogonProperties() {
    return logonproperties;
  }
  
  /**
   * Connection to a remote server.
   *
   * @param username the username string
   * @param password the user's password
   * @return the connection ID.
   */
  public String connect(String username, String password) {
    logonTrace.println("User " + username + " will authenticate");
    String cid = ServerAuthenticationServices.authenticate(getServerHost(), username, password);
    ((Model)this).setClientID(cid);
    return cid;
  }

  /**
   * Sets the preferred locale.
   *
   * @param newPreferredLocale the new preferred locale
   */
  public void setPreferredLocale(String newPreferredLocale) {
    // A null argument throws only when a locale is already set; when none is set, null is stored
    // and saved.
    if (preferredLocale == null || preferredLocale.compareTo(newPreferredLocale) != 0) {
      preferredLocale = newPreferredLocale;
      saveSetting();
    }
  }

  /**
   * Returns the preferred locale.
   *
   * @return the preferred locale
   */
  public String getPreferredLocale() {
    return preferredLocale;
  }
  
  /**
   * Sets the last user name.
   *
   * @param newLogin the new last user name
   */
  public void setLastUsername(String newLogin) {
    if (newLogin == null) {
      return;
    }
    
    if (lastUsername == null || newLogin.compareTo(lastUsername) != 0) {
      support.firePropertyChange("lastUsername", lastUsername, lastUsername = newLogin);
      saveSetting();
    }
  }
  
  /**
   * Save the role for the user.
   *
   * @param role the role to save
   * @param username the user who has this role
   */
  public void saveRoleForUser(String role, String username) {
    if (lastRoleOfUser != null) {
      lastRoleOfUser.put(username,role);
      saveSetting();
    }
  }
  
  /**
   * Returns the role for the user.
   *
   * @param username the user
   * @return the role
   */
  public String getRoleOfUser(String username) {
    if (lastRoleOfUser != null && username != null) {
      if (lastRoleOfUser.get(username) != null) {
        return (String)lastRoleOfUser.get(username);
      }
    }
    return null;
  }
  
  /**
   * Save the project for the user.
   *
   * @param project the project to save
   * @param username the user who has this project
   */
  public void saveProjectForUser(String project, String username) {
    if (lastProjectOfUser != null) {
      lastProjectOfUser.put(username,project);
      saveSetting();
    }
  }
  
  /**
   * Returns the project last specified by the user.
   *
   * @param username the user
   * @return the project last specified by the user
   */
  public String getProjectOfUser(String username) {
    if (lastProjectOfUser != null && username != null) {
      if (lastProjectOfUser.get(username) != null) {
        return (String)lastProjectOfUser.get(username);
      }
    }
    return null;
  }

  /**
   * Saves the necessary setting information.
   *
   * @see #setPreferredHosts(Vector)
   * @see #setPreferredLocale(String)
   * @see #setLastUsername(String)
   * @see #saveRoleForUser(String, String)
   * @see #saveProjectForUser(String, String)
   */
  private void saveSetting() {
    // Every save rewrites the whole file, including hosts, locale, last user and all user roles,
    // not just the value that changed.
    if (!useLocalSetting) {
      return ;
    }
    logonTrace.println("Save .CATPreferredHost file");    
    try {
      String lineSeparator = System.getProperty("line.separator");
      File file = BrowserServices.get().getFile(localSettingPath+BrowserServices.get().getFileSeparator()+".CATPreferredHosts");
      FileOutputStream fos = BrowserServices.get().newFileOutputStream(file);
      String nbHosts = "NbHosts="+preferredHosts.size()+lineSeparator;
      fos.write(nbHosts.getBytes());
      for (int i = 0; i<preferredHosts.size(); i++) {
        String host = "Host."+i+"="+(String)preferredHosts.elementAt(i)+lineSeparator;
        fos.write(host.getBytes());
      }
      if (preferredLocale != null) {
        String locale = "Locale="+preferredLocale+lineSeparator;
        fos.write(locale.getBytes());
      }
      if (lastUsername != null) {
        String login = "LastUsername="+lastUsername+lineSeparator;
        fos.write(login.getBytes());
      }
      if (lastRoleOfUser != null) {
        int i = 0;
        for (Enumeration e = lastRoleOfUser.keys() ; e.hasMoreElements() ;i++) {
          String user = (String)e.nextElement();
          String role = (String)lastRoleOfUser.get(user);
          // A project is written only for users who also have a role; a project stored for a user
          // with no role is never written.
          String project = (String)lastProjectOfUser.get(user);
          String userLine = "User."+i+"="+user+lineSeparator;
          String roleLine = "Role."+i+"="+role+lineSeparator;
          fos.write(userLine.getBytes());
          fos.write(roleLine.getBytes());
          if (project != null) {
            String projectLine = "Project."+i+"="+project+lineSeparator;
            fos.write(projectLine.getBytes());
          }
        }
        // The count is written after the entries. The loader reads by key, so this order does not
        // matter to it.
        String nbUserRole = "NbUserRole="+i+lineSeparator;
        fos.write(nbUserRole.getBytes());
      }
      fos.flush();
      fos.close();
    }
    catch (Exception e) {
      if (logonTrace.getActive()) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * a reference to a properties file.
   *
   */
  private ExtendedProperties logonproperties = null;
  
  /**
   * an instance of the trace.
   *
   */
  private Trace logonTrace = Trace.getInstance("Logon");
  
  /**
   * a vector containing the supported languages.
   */
  private Vector languages;
  
  /**
   * a vector containing the preferred hosts.
   */
  private Vector preferredHosts = new Vector(0);
  
  /**
   * a string representing the preferred locale.
   */
  private String preferredLocale;
  
  /**
   * a string representing the user name for the last connection.
   */
  private String lastUsername = null;
  
  /**
   * a string representing the user role for the last connection.
   */
  private String lastRole = null;
  
  /**
   * a hashtable of the user roles for the last connection.
   */
  private Hashtable lastRoleOfUser;
  
  /**
   * a string representing the project for the last connection.
   */
  private String lastProject = null;
  
  /**
   * a hashtable of the projects for the last connection.
   */
  private Hashtable lastProjectOfUser;
  
  /**
   * a string path where to store the preferred host list, the user names and the roles..
   */
  private String localSettingPath;
  
  /**
   * a boolean indicating if we should read and write at some local file system path.
   */
  private boolean useLocalSetting;
    
}
