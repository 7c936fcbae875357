/*
 * Drives a login to a people and role server: it learns whether a password is needed, sends the
 * user and password, fetches the roles open to that user and logs in with the chosen one. Each
 * step goes either over CORBA through a lazily created People object or, when XML login is set, as
 * an encrypted command through the portal access model for driver_id. Results are kept in the
 * shared DataSettingManager under the authentication, user, password and role keys, so later
 * instances can reuse them. showDialog runs the steps through two modal dialogs, and check records
 * whether the user got through.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.VPMAuthenticationServicesAbstract;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.People;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;

import java.awt.Frame;
import java.util.Hashtable;

import org.omg.CORBA.SystemException;

public class vpm1PeopleModel extends Model implements SecurityIF, QuestionSource {
  private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");
  /**
   * Null until the role dialog has run. An empty string means a dialog ran without a role being
   * picked, and any other value is the role already in use.
   */
  String rolechosen;
  private String markerServerCATIA;
  private String shellServerCATIA = null;
  private String MESSAGE_CORBA_EXCEPTION = "Message corba exception";
  private boolean local;
  /**
   * Status from askForUser: 1 means a password must be given, 0 means it need not be, and 9 means
   * the answer is unknown.
   */
  short Pwd = 0;
  /**
   * True once the user is let through, either by a role dialog that was not aborted or by a non-OK
   * answer in userAnswered.
   */
  boolean check = false;
  Frame parentV;
  boolean abort = false;
  DriverServicesIF dis = null;
  private String driver_id = null;
  private String c_user = null;
  private String c_pwd = null;
  /**
   * Caches the last role list so the server is asked only once. It is cleared by resetConnection
   * and by setUser when the user changes. After a failure it holds the single error entry that
   * getConnectionError reports.
   */
  private String[] roles = null;
  /**
   * getRole compares a lone server reply against these five texts to tell an error from a real
   * role.
   */
  private static String[] error_messages = { "PnO problem", "PnO database connection problem", "User not recognized", "No roles available", "Licensing violation"
  };
  String Str_ok = EnoviaDriverLanguage.getWidgetsString("OK");
  String Str_cancel = EnoviaDriverLanguage.getWidgetsString("CANCEL");
  String str_NoPeopleDatabaseConnection = EnoviaDriverLanguage.getWidgetsString("NoPeopleDatabaseConnection");
  CATGlobalFactoryIDL globalFactory = null;
  People People = null;
  private String connectionErrorMessage = null;
  /**
   * Read once from vpmSettingsServices when the first constructor runs. It chooses the
   * portal-command path over the CORBA People calls.
   */
  private boolean XMLLogin = false;
  /**
   * Title and text of the last refused login with a role, shown by the login dialog; empty after
   * a successful one.
   */
  private String loginShortMsg = "";
  private String loginLongMsg = "";

  public vpm1PeopleModel(String name, String type, boolean local, String shellServerCATIA, CATGlobalFactoryIDL globalFactory, Frame parentV, DriverServicesIF dis, String driver_id) {
    super(name, type);
    this.local = local;
    this.dis = dis;
    this.globalFactory = globalFactory;
    this.shellServerCATIA = shellServerCATIA;
    this.Pwd = askForUser();
    this.parentV = parentV;
    this.driver_id = driver_id;
    this.XMLLogin = vpmSettingsServices.isXMLLogin();
  }

  /**
   * Connects to a remote server before asking about authentication. If no marker comes back, or
   * resolving the factory throws, the constructor returns early, leaving Pwd at 0 and parentV
   * unset.
   */
  public vpm1PeopleModel(String name, String type, boolean local, String shellServerCATIA, Frame parentV, DriverServicesIF dis, String user, String password)
  {
    super(name, type);
    this.local = local;
    this.dis = dis;
    if (!this.local) {
      this.shellServerCATIA = shellServerCATIA;
      this.markerServerCATIA = launchServer(this.shellServerCATIA);
      vpmTrace.println(new StringBuffer().append("Valeur du marker CATIA: ").append(this.markerServerCATIA).toString());
      if (this.markerServerCATIA != null)
        connectServer(this.markerServerCATIA, 150);
      else
        return;
      Object resolvedFactory = null;
      try {
        resolvedFactory = (CATGlobalFactoryIDL)ServerConnectionServices.resolveCorbaObject(this.markerServerCATIA, getServerHost(), "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");

        vpmTrace.println("Binded on global factory");
        vpmTrace.println(((CATGlobalFactoryIDL)resolvedFactory).toString());
        this.globalFactory = (CATGlobalFactoryIDL)resolvedFactory;
      }
      catch (SystemException e)
      {
        Object[] messageArgs = { e.toString() };
        e.printStackTrace();

        vpmTrace.println(new StringBuffer().append("PEOPLEMODEL:Exception:").append(e).toString());

        return;
      }
    }
    // In local mode no server is contacted, so getPeople returns null and askForUser can only
    // answer from the stored authentication setting.
    this.shellServerCATIA = shellServerCATIA;
    this.Pwd = askForUser();
    // If a password is needed, the given credentials are pushed at once and Pwd is reset to 0, so
    // showDialog will not ask for a password again.
    if (this.Pwd == 1) {
      setUser(user);
      setPassword(password);
      this.Pwd = 0;
    }
    this.parentV = parentV;
  }

  /**
   * The stored message is handed out once and then cleared. Without one, the first role entry is
   * returned, which after a failed getRole is the server's error text.
   */
  public String getConnectionError() {
    String str;
    if (this.connectionErrorMessage != null) {
      str = this.connectionErrorMessage;
      this.connectionErrorMessage = null;
    }
    else if ((roles != null) && (roles.length > 0)) {
      str = roles[0];
    }
    else {
      str = "Unknown error";
    }

    return str; }

  public void resetConnection() {
    roles = null;
  }

  public static String[] getErrorMessageList() {
    return error_messages;
  }

  public String[] getRole() {
    vpmTrace.println(new StringBuffer().append("vpm1PeopleModel: getRole() ").append(roles).toString());
    // Returns the cached array itself, not a copy, so callers share it with later calls.
    if (roles != null) {
      return roles;
    }
    roles = null;
    try
    {
      if (this.XMLLogin)
        roles = getXMLRoleList();
      else {
        roles = getPeople().getRoleList();
      }
      int length = roles.length;

      // A single entry equal to a known error message means the server reported a failure
      if ((length == 1) && ((roles[0].equals(error_messages[0])) || (roles[0].equals(error_messages[1])) || (roles[0].equals(error_messages[2])) || (roles[0].equals(error_messages[3])) || (roles[0].equals(error_messages[4]))))
      {
        vpmTrace.println(new StringBuffer().append("DBAccess : Error in getRemoteRole:").append(roles[0]).toString());
        return null;
      }

      String[] result = new String[length];
      for (int j = 0; j < length; j++) {
        result[j] = roles[j];
        vpmTrace.println(new StringBuffer().append("DBAccess : roles[").append(j).append("]=").append(roles[j]).toString());
      }

      return result;
    } catch (SystemException e) {
      vpmTrace.println("DBAccess : Error in getRemoteRole");
      e.printStackTrace();

      return null;
    }
  }

  /**
   * In XML mode status stays 0 whatever the command returned. The role setting is written even
   * when the server refuses the role, and a CORBA failure stores "UNKNOWN" and returns 9.
   */
  public short setRole(String role)
  {
    DataSettingManager manager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

    try
    {
      short status = 0;

      if (this.XMLLogin)
        loginWithRoleXML(role);
      else {
        status = getPeople().loginWithRole(role);
      }

      manager.set("EnoviaVPM.RoleId", role);

      setLoginMsg(status, (status == 0) ? "" : new StringBuffer().append("Role ").append(role).append(" not recognized by system (status ").append(status).append(").").toString());
      return status; } catch (SystemException e) {
    }
    vpmTrace.println("DBAccess : Error in setRemoteRole");
    manager.set("EnoviaVPM.RoleId", "UNKNOWN");
    setLoginMsg(9, this.MESSAGE_CORBA_EXCEPTION);

    return 9;
  }

  /**
   * A status of 0 clears the short title, and any other status sets "Login failed" next to the
   * given long text.
   */
  private void setLoginMsg(int status, String longMsg) {
    this.loginShortMsg = (status == 0) ? "" : "Login failed";
    this.loginLongMsg = longMsg;
  }

  public String getLoginShortMsg() {
    return this.loginShortMsg;
  }

  public String getLoginLongMsg() {
    return this.loginLongMsg;
  }

  /**
   * The server is asked only while the stored authentication setting is "UNKNOWN", and its answer
   * 0 or 1 is saved as "NO" or "YES" for later calls. The result stays 9 if no People object
   * exists, if the server throws, or if the setting holds any other value.
   */
  public short askForUser()
  {
    short status = 9;
    DataSettingManager manager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    try
    {
      String authentication = manager.get("EnoviaVPM.Authentication");

      if (authentication.equals("UNKNOWN"))
      {
        People remote = getPeople();
        if (remote != null)
          status = remote.askForUser();

        vpmTrace.println(new StringBuffer().append("askforUser ").append(status).toString());
        if (status == 0)
          manager.set("EnoviaVPM.Authentication", "NO");
        else if (status == 1)
          manager.set("EnoviaVPM.Authentication", "YES"); 
      }
      else { if (authentication.equals("NO"))
          status = 0;
        else if (authentication.equals("YES")) {
          status = 1;
        }
      }
    }
    catch (SystemException e) {
      vpmTrace.println("DBAccess : Error in askRemoteForUser");
    }

    return status; }

  public short setUser(String user) {
    DataSettingManager manager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

    // A null or different user makes the cached roles stale, so the next getRole fetches them
    // again.
    if ((user == null) || (!user.equals(this.c_user)))
    {
      this.roles = null;
    }

    vpmTrace.println(new StringBuffer().append("setUser: ").append(user).toString());
    try
    {
      vpmTrace.println(new StringBuffer().append("--> People.setUser: ").append(user).toString());
      short s;
      if (this.XMLLogin) {
        setXMLUser(user);

        s = 0;
      } else {
        s = getPeople().setUser(user);
      }
      vpmTrace.println("<-- People.setUser");

      this.c_user = user;

      // c_user is recorded only after the server accepted the call without a CORBA error. On an
      // exception it is cleared and the authentication setting goes back to "UNKNOWN", so
      // askForUser will query the server again.
      return s; } catch (SystemException e) {
    }
    vpmTrace.println("DBAccess : Error in setRemoteUser");

    this.c_user = null;
    manager.set("EnoviaVPM.Authentication", "UNKNOWN");

    return 9;
  }

  public short setPassword(String password)
  {
    DataSettingManager manager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

    vpmTrace.println("setPassword");
    try
    {
      short s;
      if (this.XMLLogin) {
        setXMLPassword(password);

        s = 0;
      } else {
        s = getPeople().setPassword(password);
      }
      // Kept so that showDialog can store the password in the settings and pass it to
      // VPMAuthenticationServicesAbstract.
      this.c_pwd = password;

      return s; } catch (SystemException e) {
    }
    vpmTrace.println("DBAccess : Error in setRemotePassword");

    this.c_pwd = null;
    manager.set("EnoviaVPM.Authentication", "UNKNOWN");

    return 9;
  }

  public boolean isUserChecked()
  {
    return this.check; }

  public void setUserChecked(boolean check) {
    this.check = check; }

  public String[] getDisplayableInformation() {
    String[] result = new String[1];
    result[0] = new String("----------");
    return result;
  }

  /**
   * Only the exact OK caption opens the login dialogs. Any other answer, such as cancel, sets
   * check to true without a login.
   */
  public void userAnswered(String answer) {
    if (answer.equals(this.Str_ok)) {
      showDialog();
    }
    else
      this.check = true; }

  public void showDialog()
  {
    DataSettingManager manager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    boolean passwordRequired = this.Pwd == 1;
    boolean aborted = false;
    boolean authAborted = false;
    vpmTrace.println(new StringBuffer().append("PeopleModel::ShowDialog::isLocal ").append(this.local).toString());

    vpmTrace.println(new StringBuffer().append("Shell Server Catia").append(this.shellServerCATIA).toString());

    String dsUser = manager.get("EnoviaVPM.User");
    String dsPwd = manager.get("EnoviaVPM.Password");
    vpmTrace.println(new StringBuffer().append("ds_user=").append(dsUser).append(", ds_pwd=").append("********").toString());

    // The full dialog sequence runs only while no role has been chosen. Once rolechosen is set,
    // later calls just report whether the earlier attempt ended with a real role.
    if (this.rolechosen == null) {
      if (passwordRequired) {
        // The credential dialog appears only when both stored values are "UNKNOWN". Otherwise the
        // stored user and password are sent straight to the server.
        if ((dsUser.equals("UNKNOWN")) && (dsPwd.equals("UNKNOWN")))
        {
          vpm1LoginDialogAuthentification authDialog = new vpm1LoginDialogAuthentification(this.parentV, this);

          vpmTrace.println("DBCATlet::Authentification is Asked");
          authDialog.pack();
          authDialog.show();
          authAborted = authDialog.getAbort();

          // Aborting clears all three stored values, so the next attempt starts from an unknown
          // authentication state.
          if (authAborted) {
            vpmTrace.println("Authentification is aborted");
            manager.set("EnoviaVPM.Authentication", "UNKNOWN");
            manager.set("EnoviaVPM.User", "UNKNOWN");
            manager.set("EnoviaVPM.Password", "UNKNOWN");

            this.rolechosen = null;
          } else {
            // c_user and c_pwd hold whatever setUser and setPassword last recorded while the
            // dialog was open, and they are null if those calls failed.
            if (this.c_user != null) {
              manager.set("EnoviaVPM.User", this.c_user);
            }
            if (this.c_pwd != null) {
              manager.set("EnoviaVPM.Password", this.c_pwd);
            }
            setUser(this.c_user);
            setPassword(this.c_pwd);
            if ((this.c_pwd != null) && (this.c_user != null)) {
              VPMAuthenticationServicesAbstract.setUsernamePassword(this.c_user, this.c_pwd);
            }

          }

          authDialog.dispose();
        } else {
          setUser(dsUser);
          setPassword(dsPwd);
        }
      }
      if (!authAborted) {
        vpm1LoginDialog loginDialog = new vpm1LoginDialog(this.parentV, this, true, passwordRequired);
        vpmTrace.println("DBCATlet::VPM1 Chosing role");
        loginDialog.pack();
        loginDialog.show();
        this.rolechosen = loginDialog.getRolechosen();
        // An empty string rather than null marks that a dialog ran, so a later showDialog takes
        // the "already started" branch and reports an abort.
        if (this.rolechosen == null) {
          this.rolechosen = new String("");
        }
        aborted = loginDialog.getAbort();
        vpmTrace.println(new StringBuffer().append("DBCATlet::Role Chosen").append(this.rolechosen).toString());
        loginDialog.dispose();

        // An aborted role dialog resets the stored credentials and rolechosen, so the whole
        // sequence can run again.
        if (aborted) {
          manager.set("EnoviaVPM.Authentication", "UNKNOWN");
          manager.set("EnoviaVPM.User", "UNKNOWN");
          manager.set("EnoviaVPM.Password", "UNKNOWN");

          this.rolechosen = null;
        }
      } else {
        aborted = true;
      }
    } else if ((this.rolechosen != null) && (!this.rolechosen.equals("")))
    {
      vpmTrace.println("DBCatlet::Start  Already a VPM CATlet started");
    } else if ((this.rolechosen != null) && (this.rolechosen.equals("")))
    {
      aborted = true;
      vpmTrace.println("DBCatlet::Start  Already a VPM CATlet started");
    } else if (this.local)
    {
      aborted = false;
    }
    // Afterwards check is exactly the opposite of aborted.
    if (!aborted) {
      this.check = true;
    }
    if (aborted) {
      this.check = false;
    }
    vpmTrace.println(new StringBuffer().append("showDialog : check=").append(this.check).toString());
  }

  public void setText(String text)
  {
    if (this.dis != null)
      this.dis.setText(text); }

  /**
   * Returns null in local mode or when creating the factory or People throws. The People object is
   * created once and then reused by every remote call. The user is warned only when no exception
   * occurred but People is still null.
   */
  private People getPeople() {
    if (this.local) {
      return null;
    }
    if (this.People == null) {
      try
      {
        // The first argument names the server-side factory implementation. The narrow call below
        // turns the generic factory into the people factory before create is called.
        CATFactoryIDL factoryIDL = this.globalFactory.createFactory("VPM_Catweb2PeopleFactoryImplementation", "L80ORBWB");

        vpmTrace.println("Factory created");
        vpmTrace.println(factoryIDL.toString());

        VPM_Catweb2PeopleFactory peopleFactory = VPM_Catweb2PeopleFactoryHelper.narrow(factoryIDL);

        vpmTrace.println("Factory casted");

        vpmTrace.println("avant print e people dactory");
        vpmTrace.println(peopleFactory.toString());
        vpmTrace.println("apres print e people dactory");

        vpmTrace.println("PEOPLEMODE:Avant PeopleFactory.Create");
        this.People = peopleFactory.create();
        vpmTrace.println("PEOPLEMODEL:Apres PeopleFactory.Create");
        vpmTrace.println(new StringBuffer().append("people=").append(this.People.toString()).toString());
      } catch (SystemException e) {
        vpmTrace.println("DBAccess : Error in getPeople");
        e.printStackTrace();

        return null;
      }
    }

    if (this.People == null) {
      vpmTrace.println("PEOPLEMODEL: could not create People");
      CommonSupport.sendNonAckMessage(1, this.str_NoPeopleDatabaseConnection);
    }

    return this.People; }

  /**
   * The role list comes back under "_RoleList". It is preset to an empty array, so an empty list
   * is returned if the command leaves it untouched. A non-zero error only records the long message
   * for getConnectionError.
   */
  private String[] getXMLRoleList() {
    Object unused = null;

    PortalAccessModel pam = vpmPAMServices.getPAM(this.driver_id);

    Hashtable input = new Hashtable();

    Hashtable output = new Hashtable();

    String command = new String("GRL");

    // Each XML command sends a short command code, followed by its argument, through CryptBlackBox
    // under "_Info".
    input.put("_Info", CryptBlackBox.cryptPassword(command));
    output.put("_RoleList", new String[0]);

    PAResult paResult = pam.executeCommand("Init", "BasicContainer", input, output);

    if (paResult.getError() != 0) {
      this.connectionErrorMessage = paResult.getLongMessage();
    }

    return (String[])output.get("_RoleList");
  }

  private void setXMLUser(String user) {
    Object unused = null;

    PortalAccessModel pam = vpmPAMServices.getPAM(this.driver_id);

    Hashtable input = new Hashtable();

    Hashtable output = new Hashtable();

    String command = new String("SUN");

    // The command result is ignored, so the setUser caller always sees 0 on this path.
    input.put("_Info", CryptBlackBox.cryptPassword(new StringBuffer().append(command).append(user).toString()));
    pam.executeCommand("Init", "BasicContainer", input, output);
  }

  private void setXMLPassword(String password) {
    Object unused = null;

    PortalAccessModel pam = vpmPAMServices.getPAM(this.driver_id);
    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String command = new String("SUP");
    // The result is not inspected here either, so setPassword reports 0 in XML mode.
    input.put("_Info", CryptBlackBox.cryptPassword(new StringBuffer().append(command).append(password).toString()));
    pam.executeCommand("Init", "BasicContainer", input, output);
  }

  private void loginWithRoleXML(String role) {
    Object unused = null;

    PortalAccessModel pam = vpmPAMServices.getPAM(this.driver_id);

    Hashtable input = new Hashtable();

    Hashtable output = new Hashtable();

    String command = new String("LWR");

    // The role is appended to the command code in the same way as the user and password. The reply
    // is not read, so setRole cannot see a refusal on this path.
    input.put("_Info", CryptBlackBox.cryptPassword(new StringBuffer().append(command).append(role).toString()));

    pam.executeCommand("Init", "BasicContainer", input, output);
  }
}
