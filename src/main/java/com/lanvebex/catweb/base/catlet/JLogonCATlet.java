/*
 * Runs a logon panel. When the view fires "Logon", actionPerformed checks and resolves the host,
 * then makeAuthentication connects through the logon model in models[0] to get a client ID. If the
 * logon properties name a role model class, that class is loaded into models[1] after
 * authentication, and either a saved role and project are applied straight away or the view
 * switches to role selection. When logon is complete, a LogonEvent is made persistent through
 * Hookup, stored in CommonSupport and sent to local listeners. propertyChange copies view edits
 * into the logon model.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.JLogonModel;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.RoleException;
import com.lanvebex.catweb.base.catlet.model.RoleModel;
import com.lanvebex.catweb.base.catlet.view.JLogonView;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.event.LogonSource;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Vector;

public class JLogonCATlet extends JCATlet
  implements LogonSource, ActionListener, PropertyChangeListener {

  /**
   * Used only as the component name, set in the constructor.
   */
  private String TITLE = "Logon CATlet";

  /**
   * Listeners that processLogonEvent notifies, in the order they were registered.
   */
  private Vector logonListeners;
  /**
   * When true (the default), the user picks the role and project in the view. It turns false
   * through the view's "chooseRoleAtLogon" property, or when both RoleToApply and ProjectToApply
   * system properties are set; makeAuthentication then tries to apply a stored role and project
   * without asking.
   */
  private boolean chooseRoleAtLogon = true;
  /**
   * Read from the logon properties. When it is null there is no role step, and authentication
   * fires the LogonEvent at once.
   */
  private String roleModelClassname;
	
	/**
	 * These flags are set by applyRoleAndProject after applyRole and applyProject succeed. Once
	 * both are true, further "Role" actions are ignored; the shown code never resets them.
	 */
	private boolean roleApplied = false;
	private boolean projectApplied = false;

	// Logon specific trace
	private static Trace logonTrace = Trace.getInstance("Logon");

  // HTML Applet
  private Applet applet;

	/**
	 * Builds one view and two model slots. models[1] stays null until an authentication with a
	 * configured role model. The view subscribes to the logon model before forceUpdate runs, so
	 * any property changes that call fires reach the view.
	 */
	public JLogonCATlet() {
		super(false);

		views = new ViewInterface[1];
		views[0] = new JLogonView();
		add(views[0].getGUI());
		validate();

		models = new Model[2];
		models[0] = new JLogonModel(getClientID(), getServerHost());
		// The view shows its role controls only when a role model class is configured.
		roleModelClassname = ((JLogonModel) models[0]).getLogonProperties().getProperty("roleModelClassname");
		if (roleModelClassname != null)
			((JLogonView) views[0]).setRoleDisplayed(true);

		setName(TITLE);

		logonListeners = new Vector(0);
		
		Hookup.getGlobalHookup();
		// Registers this CATlet as a publisher with Hookup.
		Hookup.addPublisher(this);

		models[0].addPropertyChangeListener((PropertyChangeListener) (views[0]));
		
		((JLogonView) views[0]).addActionListener(this);
		((JLogonView) views[0]).addPropertyChangeListener(this);

		((JLogonModel) models[0]).forceUpdate();
	}

  public void start() {}

  public void addNotify() {
    CommonSupport.registerToHelpManager(this);
    super.addNotify();
  }

  /**
   * The superclass keeps only the part before the first colon, so "srv:8080" becomes "srv", while
   * the logon model receives the full string with the port.
   */
  public void setServerHost(String serverHost) {
    if ((serverHost != null) && (serverHost.indexOf(":") != -1))
      super.setServerHost(serverHost.substring(0, serverHost.indexOf(":")));
   else super.setServerHost(serverHost);
    if (models[0] != null)
      models[0].setServerHost(serverHost);
  }

  public void setApplet(Applet applet) {
    this.applet = applet;
  }

  protected void activate() {}
  protected void deactivate() {}

  /**
   * Enabling or disabling also reaches the view's GUI component.
   */
  public void setEnabled(boolean enabled) {
  	super.setEnabled(enabled);
    ((JLogonView) views[0]).getGUI().setEnabled(enabled);
  }

	/**
	 * Undoes the listener registrations made in the constructor and in makeAuthentication.
	 * models[1] is detached only if a role model was created.
	 */
	public void cleanup() {
    CommonSupport.unregisterFromHelpManager(this);

    ((JLogonView) views[0]).removeActionListener(this);
    ((JLogonView) views[0]).removePropertyChangeListener(this);
		
		models[0].removePropertyChangeListener((PropertyChangeListener) (views[0]));
		if (models[1] != null)
      models[1].removePropertyChangeListener((PropertyChangeListener) (views[0]));
	}

	/** Performs logon or applies the chosen role and project.
    * @param event ActionEvent object
    */
  public void actionPerformed(ActionEvent event) {
    // A logon runs only while no client ID is held, so a later "Logon" action after a successful
    // logon does nothing.
    if (event.getActionCommand().compareTo("Logon") == 0) {
      if (CommonSupport.isPerfoMode())
        CommonSupport.getPerfoUserExit().executeExit("StartLogin", null);
      if ((getClientID() == null) || (getClientID().compareTo("") == 0)) {
        String username = ((JLogonView) views[0]).getUsername();
        String password = ((JLogonView) views[0]).getPassword();
        String host = ((JLogonView) views[0]).getHost();
        if ((host == null) || (host.compareTo("") == 0)) {
          CommonSupport.sendNonAckMessage(0, BaseLanguage.getMessagesString("HostError"));
          return;
        }
        try  {
          // The host is resolved without its port before connecting, so "srv:8080" looks up "srv".
          // An unknown host is reported with its name filled into the "HostUnknown" message, and
          // the logon stops.
          if ((host != null) && (host.indexOf(":") != -1))
            InetAddress.getByName(host.substring(0, host.indexOf(":")));
          else InetAddress.getByName(host);
        } catch (UnknownHostException ex) {
          String[] args = new String[1];
          args[0] = host;
          CommonSupport.sendNonAckMessage(
		        1,
				    MessageFormat.format(BaseLanguage.getMessagesString("HostUnknown"), args));
          return;
        }
				// Stores the host so makeAuthentication can read it back through getServerHost.
				setServerHost(host);

        // Save last username
        ((JLogonModel) models[0]).setLastUsername(username);

        // The waiting cursor covers the blocking connect call and the role setup.
        CommonSupport.showWaitingCursor();
        makeAuthentication(username, password);
        CommonSupport.hideWaitingCursor();
      }
    }
    else if (event.getActionCommand().compareTo("Role") == 0) {
			// Once both the role and the project have been applied, the choice can no longer be
			// changed.
			if (roleApplied && projectApplied)
				return;

      String role = ((JLogonView) views[0]).getRole();
      String project = ((JLogonView) views[0]).getProject();
      CommonSupport.showWaitingCursor();
      applyRoleAndProject(role, project);
      CommonSupport.hideWaitingCursor();
    }
  }

	/**
	 * With auth false, the password is run through cryptPassword before connecting.
	 */
	public void makeAuthentication(String username, String password) {
		makeAuthentication(username, password, false);
	}

	/**
	 * username and password must be non-null, since equals is called on them. An empty value shows
	 * a message and returns without connecting.
	 */
	public void makeAuthentication(String username, String password, boolean auth) {
		if (username.equals("")) {
          CommonSupport.sendNonAckMessage(
		        0,
				    BaseLanguage.getMessagesString("Message_8LC"));
			return;
		}
	
		if (password.equals("")) {
          CommonSupport.sendNonAckMessage(
		        0,
				    BaseLanguage.getMessagesString("Message_9LC"));
			return;
		}
    String[] args = new String[1];
    args[0] = getServerHost();
    // The status line is shown only when an applet has been set.
    if (applet != null)
      applet.showStatus(MessageFormat.format(BaseLanguage.getWidgetsString("Comment_Logon"), args));

    String crypt;
    // When auth is true, the given password is passed to connect unchanged; otherwise it goes
    // through cryptPassword first.
    if (auth)
      crypt = password;
    else crypt = ServerAuthenticationServices.cryptPassword(password);
    // connect returns the client ID, or null on failure. setClientID is called either way, so a
    // failed attempt leaves no client ID.
    String id = ((JLogonModel) models[0]).connect(username, crypt);
    setClientID(id);
    logonTrace.println("Client " + username + " is authentified with id " + id);

		// Authentication OK ?
		if (id == null) {
			((JLogonView) views[0]).removeText();
			setEnabled(true);
			return;
		}

    if (CommonSupport.isPerfoMode())
      CommonSupport.getPerfoUserExit().executeExit("UserAuthentified", null);
		
		// Roles management
		boolean roleReady = false;
		boolean projectReady = false;

		if (roleModelClassname != null) {
			try {
				logonTrace.println("Instanciate role model " + roleModelClassname);
				// Loaded by reflection, so the class needs a no-argument constructor. Any failure
				// is caught below; roleReady then stays false and RoleInitError is shown.
				Class roleClass = Class.forName(roleModelClassname);
				models[1] = (RoleModel) roleClass.newInstance();
				models[1].setClientID(getClientID());
				models[1].setServerHost(getServerHost());
        ((RoleModel) models[1]).setUsername(username);

        String roleToApply = BrowserServices.get().getSystemProperty("RoleToApply");
				String projectToApply = BrowserServices.get().getSystemProperty("ProjectToApply");
				// Both system properties are needed. They also become the last role and project in
				// the logon model, and they switch chooseRoleAtLogon off for later logons made
				// through this instance.
				if ((roleToApply != null) && (projectToApply != null)) {
					logonTrace.println("There is a role to apply: " + roleToApply);
					logonTrace.println("There is a project to apply: " + projectToApply);
					((JLogonModel) models[0]).setLastRole(roleToApply);
					((JLogonModel) models[0]).setLastProject(projectToApply);
					chooseRoleAtLogon = false;
				}

				if (!chooseRoleAtLogon) {
					Vector roles = ((RoleModel) models[1]).getRoleList();
					Vector projects = ((RoleModel) models[1]).getProjectList();
          if (CommonSupport.isPerfoMode())
            CommonSupport.getPerfoUserExit().executeExit("ProjectRoleObtained", null);

          if (logonTrace.getActive()) {
						if ((roles != null) && (projects != null)) {
							for (int i=0; i < roles.size(); i++)
								logonTrace.println("role " + i + ": " + roles.elementAt(i));
							for (int i=0; i < projects.size(); i++)
								logonTrace.println("project " + i + ": " + projects.elementAt(i));
						}				
					}

					// A role already stored for the user wins; the system property is used only
					// when none is stored. For example, a stored "admin" with RoleToApply "guest"
					// gives "admin".
					String role = ((JLogonModel) models[0]).getRoleOfUser(username);
					if ((role == null) && (roleToApply != null))
						role = roleToApply;
					logonTrace.println("Role to apply is: " + role);
					String project = ((JLogonModel) models[0]).getProjectOfUser(username);
					if ((project == null) && (projectToApply != null))
						project = projectToApply;
					logonTrace.println("Project to apply is: " + project);
					// Applied directly only if both values appear in the server's lists. Otherwise
					// the last role and project are cleared and control falls through to manual
					// selection.
					if ((roles != null) && (roles.contains(role))
							&& (projects != null) && (projects.contains(project))){
						applyRoleAndProject(role, project);
						return;
					}
					logonTrace.println("Role " + role + " or Project " + project + " is not valid");
					((JLogonModel) models[0]).setLastRole(null);
					((JLogonModel) models[0]).setLastProject(null);
				}				
				// The lists are fetched here for manual selection, including after a failed
				// automatic match.
				Vector roles = ((RoleModel) models[1]).getRoleList();
				Vector projects = ((RoleModel) models[1]).getProjectList();
        if (CommonSupport.isPerfoMode())
          CommonSupport.getPerfoUserExit().executeExit("ProjectRoleObtained", null);
        // With no roles, the client is disconnected, its ID is cleared and RoleInitError is shown.
        // With roles but no projects, the same happens but ProjectInitError is shown. When both
        // exist, the view switches to role selection and the LogonEvent waits for the "Role"
        // action.
        if ((roles == null) || (roles.size() == 0)) {
					logonTrace.println("No roles are defined for user " + username);
					roleReady = false;
					ServerConnectionServices.disconnectClient(getServerHost(), getClientID());
					setClientID(null);
				}
				else if ((projects == null) || (projects.size() == 0)) {
					logonTrace.println("No projects are defined for user " + username);
					roleReady = true;
					projectReady = false;
					ServerConnectionServices.disconnectClient(getServerHost(), getClientID());
					setClientID(null);
				}
				else {
					// The view now also listens to the role model; cleanup detaches it.
					models[1].addPropertyChangeListener((PropertyChangeListener) (views[0]));
					((JLogonView) views[0]).setRoleEnabled(true);
					((JLogonView) views[0]).setLogonEnabled(false);
					((RoleModel) models[1]).forceUpdate();
					roleReady = true;
					projectReady = true;
				}
			}
			catch (ClassNotFoundException ex) {
				// Each catch only logs, with a stack trace when tracing is active. roleReady stays
				// false, so the RoleInitError message follows.
				logonTrace.println("RoleModel class not found: " + roleModelClassname);
				if (logonTrace.getActive())
					ex.printStackTrace();
			}
			catch (InstantiationException ex) {
				logonTrace.println("RoleModel couldn't be instanciated: " + roleModelClassname);
				if (logonTrace.getActive())
					ex.printStackTrace();
			}
			catch (IllegalAccessException ex) {
				logonTrace.println("RoleModel couldn't be accessed: " + roleModelClassname);
				if (logonTrace.getActive())
					ex.printStackTrace();
			}
			catch (ClassCastException ex) {
				logonTrace.println(roleModelClassname + " is not a RoleModel");
				if (logonTrace.getActive())
					ex.printStackTrace();
			}
		
			if (!roleReady) {
				CommonSupport.sendNonAckMessage(1, BaseLanguage.getMessagesString("RoleInitError"));
				return;
			}
			if (!projectReady) {
				CommonSupport.sendNonAckMessage(1, BaseLanguage.getMessagesString("ProjectInitError"));
				return;
			}
		}
		else {
			// Without a role model, the event carries the password in the form that was passed to
			// connect.
			LogonEvent logonEvent = new LogonEvent(this, getClientID(), getServerHost(), username, crypt);
			Hookup.getGlobalHookup();
			// The event is made persistent under the listener interface name, stored in
			// CommonSupport, then delivered to local listeners, in that order.
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", logonEvent);
      CommonSupport.setLogonEvent(logonEvent);
			processLogonEvent(logonEvent);
			validate();
		}
	}

	/**
	 * Needs models[1] to be set, so it is used only after a role model exists. The role and
	 * project are saved for the user and set in CATContext before the server applies them, so they
	 * stay saved even if applyRole throws. A failure in applyProject leaves roleApplied true.
	 */
	public void applyRoleAndProject(String role, String project) {
    if (CommonSupport.isPerfoMode())
      CommonSupport.getPerfoUserExit().executeExit("StartApplyRole", null);

		String username = ((JLogonView) views[0]).getUsername();

		// Save role for user
		((JLogonModel) models[0]).saveRoleForUser(role, username);
		// Save project for user
		((JLogonModel) models[0]).saveProjectForUser(project, username);
		// Set role and project in CATContext
		CATContext.getInstance().setUserRole(role);
		CATContext.getInstance().setUserProject(project);

		try {
			((RoleModel) models[1]).applyRole(role);
		}
	  catch (RoleException ex) {
			CommonSupport.sendNonAckMessage(
        0,
				MessageFormat.format(BaseLanguage.getMessagesString("RoleChoiceError"),
				new String[] {ex.getMessage()}));
			return;
		}
		roleApplied = true;

		try {
			((RoleModel) models[1]).applyProject(project);
		}
	  catch (RoleException ex) {
			CommonSupport.sendNonAckMessage(
        0,
				MessageFormat.format(BaseLanguage.getMessagesString("ProjectChoiceError"),
				new String[] {ex.getMessage()}));
			return;
		}
		projectApplied = true;

		// The event gets the password as read from the view, unlike the no-role path, which passes
		// the form given to connect.
		String password = ((JLogonView) views[0]).getPassword();
  	LogonEvent logonEvent = new LogonEvent(this, getClientID(), getServerHost(), username);
  	logonEvent.setPassword(password);
	  logonEvent.setRole(role);

		if (CommonSupport.isPerfoMode())
			CommonSupport.getPerfoUserExit().executeExit("StopApplyRole", null);

    Hookup.getGlobalHookup();
    Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", logonEvent);
    CommonSupport.setLogonEvent(logonEvent);

    processLogonEvent(logonEvent);
		validate();
	}

	/** Registers listener to be notified if logon occurs.
	  * @param listener Logon listener to add to CATlet.
	  */	
	public void addLogonListener(LogonListener listener) {
		logonListeners.addElement(listener);
	}

	/** Unregisters listener to be notified if logon occurs.
	  * @param listener Logon listener to remove from CATlet.
	  */	
	public void removeLogonListener(LogonListener listener) {
		logonListeners.removeElement(listener);
	}

	public void processLogonEvent(LogonEvent evt) {
		// Dispatch uses a copy, so listeners that add or remove listeners during logonPerformed do
		// not disturb the loop.
		Vector targets = (Vector) logonListeners.clone();
		for (int i=0; i<targets.size(); i++)
			((LogonListener) targets.elementAt(i)).logonPerformed(evt);
	}

	/** Called when a view property is changed.
	  * <p>Update preferred hosts.
	  * <p>Update the current locale.
	  * <p>Update role and project.
	  * <p>Update chooseRoleAtLogon.
	  */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only events from a JLogonView are handled here; events from the models go to the view
		// instead.
		if ((evt.getSource() instanceof JLogonView) && (evt.getPropertyName().compareTo("preferredHosts") == 0)) {
			logonTrace.println("Hosts list has been updated");
			Vector newHosts = (Vector) evt.getNewValue();
			((JLogonModel) models[0]).setPreferredHosts(newHosts);
		}
		else if ((evt.getSource() instanceof JLogonView) && (evt.getPropertyName().compareTo("currentLocale") == 0)) {
			logonTrace.println("Current locale has changed");
			((JLogonModel) models[0]).setPreferredLocale((String) evt.getNewValue());
		}
		else if ((evt.getSource() instanceof JLogonView) && (evt.getPropertyName().compareTo("username") == 0)) {
			// When the username changes, the model's last role and project follow the role and
			// project stored for that user.
			String role = ((JLogonModel) models[0]).getRoleOfUser((String) evt.getNewValue());
			String project = ((JLogonModel) models[0]).getProjectOfUser((String) evt.getNewValue());
			((JLogonModel) models[0]).setLastRole(role);
			((JLogonModel) models[0]).setLastProject(project);
			logonTrace.println("Check last role for user " + (String) evt.getNewValue() + " is " + role);
			logonTrace.println("Check last project for user " + (String) evt.getNewValue() + " is " + project);
		}
		else if ((evt.getSource() instanceof JLogonView) && (evt.getPropertyName().compareTo("chooseRoleAtLogon") == 0)) {
			// The new value must be a Boolean, or the cast throws.
			chooseRoleAtLogon = ((Boolean) evt.getNewValue()).booleanValue();
			logonTrace.println("chooseRoleAtLogon has changed: " + chooseRoleAtLogon);
		}
	}

	/** Returns the test type of the logon model.
	  */
	public String getTestType() {
		return ((JLogonModel) models[0]).getTestType();
	}
}
