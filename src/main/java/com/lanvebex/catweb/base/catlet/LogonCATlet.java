/*
 * Logon panel. It builds a LogonView and a LogonModel and, on the view's "Click" action, checks
 * the host and may resolve its name. It then encrypts the password and connects through the model
 * to obtain a client ID. After a successful connect there are three paths. An extension object
 * loaded by class name receives the identity, or a role model is created so the user can apply a
 * role and project later, or a LogonEvent is sent at once to the registered listeners and to
 * Hookup. A background thread can reorder the preferred hosts from a server list, and logon stays
 * disabled until that thread finishes. Property changes from the view pass hosts, the locale and
 * user names back to the model and the extension.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.model.LoadBalancingBox;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.RoleException;
import com.lanvebex.catweb.base.catlet.model.RoleModel;
import com.lanvebex.catweb.base.catlet.view.LogonView;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.event.LogonListener2;
import com.lanvebex.catweb.base.event.LogonSource;
import com.lanvebex.catweb.base.logon.CustomizableLogonCATletIF;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Vector;


public class LogonCATlet extends CATlet implements LogonSource, ActionListener, PropertyChangeListener
{



    /**
     * Listeners are notified through copies of this vector, so adding or removing a listener
     * during notification does not upset the loop.
     */
    private Vector logonListeners = new Vector(0);


    /**
     * Localized title, used as the component name.
     */
    private String TITLE;

    private static LightTrace logonTrace = LightTrace.getInstance("Logon");

    /**
     * Read from the logon properties. When it is set and there is no extension object,
     * authentication creates a role model instead of sending the logon event directly.
     */
    private String roleModelClassname;

    private boolean chooseRoleAtLogon = true;

    /**
     * Set true only after applyRole succeeds.
     */
    private boolean roleApplied = false;

    /**
     * Set true only after applyProject succeeds.
     */
    private boolean projectApplied = false;

    /**
     * Recorded from the view's "firstusername" property. forceUpdate in the constructor can report
     * it before the extension object exists, which is why the name is handed to the extension once
     * that object is created.
     */
    private String firstUserName = null;


    /**
     * Used only to show a status line during authentication; it stays null until setApplet is
     * called.
     */
    private Applet applet;


    /**
     * Loaded in the constructor only when FilePrefix is "VPM". It stays null otherwise or when
     * loading fails. When present it receives the user identity and the listener registrations,
     * and the role and logon-event paths are skipped.
     */
    CustomizableLogonCATletIF extendedLogonClassObject = null;


    public LogonCATlet()
    {
        super();

        TITLE = BaseLanguage.getWidgetsString("Logon_CATlet_Title");

        setBackground(PortalColors.getColor("Logon.Background"));
        forceBackground(this);
        // One view and two model slots; models[1] is the role model, made at authentication when
        // the logon properties name one (roleModelClassname).
        views = new ViewInterface[1];
        views[0] = new LogonView();
        add(views[0].getGUI());
        validate();

        setName(TITLE);

        models = new Model[2];
        // The model is built with the client ID and server host known at construction time.
        models[0] = new LogonModel(getClientID(), getServerHost());

        ExtendedProperties properties = ((LogonModel) models[0]).getLogonProperties();
        roleModelClassname = properties.getProperty("roleModelClassname");
        // Registered as a Hookup publisher here and removed in cleanup.
        Hookup.addPublisher(this);

        // The view observes the model, while this CATlet observes the view's actions and property
        // changes. The listeners are wired before forceUpdate so the first model update already
        // reaches the view.
        models[0].addPropertyChangeListener(views[0]);
        ((LogonView) views[0]).addActionListener(this);
        ((LogonView) views[0]).addPropertyChangeListener(this);

        ((LogonModel) models[0]).forceUpdate();

        // The extension class name comes from the "extendedCatletName" property. Each of the three
        // reflective failures is only traced, which leaves the extension null.
        String p = CommonSupport.getParameter("FilePrefix");
        if (p != null && p.equals("VPM"))
        {
            try
            {
                extendedLogonClassObject = (CustomizableLogonCATletIF) Class.forName(properties.getProperty("extendedCatletName"))
                        .newInstance();
                // The extension places itself on the logon view panel at the vertical position the
                // view reports.
                extendedLogonClassObject.initialize((Panel) views[0], ((LogonView) views[0]).getVerticalPositionOnPanel());
                if (null != firstUserName)
                    extendedLogonClassObject.setUserName(firstUserName);

            }
            catch (ClassNotFoundException e)
            {
                logonTrace.println("Exception: " + e.getMessage());
            }
            catch (InstantiationException e)
            {
                logonTrace.println("Exception: " + e.getMessage());
            }
            catch (IllegalAccessException e)
            {
                logonTrace.println("Exception: " + e.getMessage());
            }

        }
        // When a server list URL is given, logon is disabled and a wait comment is shown while a
        // background thread ranks the servers.
        String lServerListURL = CommonSupport.getParameter("ServerURLList");
        if (lServerListURL != null)
        {
            ((LogonView) views[0]).setLogonEnabled(false);
            String lWaitComment = BaseLanguage.getMessagesString("WaitComment");
            if (lWaitComment == null)
                lWaitComment = "Choosing best host";
            ((LogonView) views[0]).setComment(lWaitComment);
            Runnable server = new Runnable()
            {
                public void run()
                {
                    LoadBalancingBox lLoadBalancingBox = new LoadBalancingBox();
                    String[] lSortedHostList = lLoadBalancingBox.getOrderedServerList(lServerListURL);

                    // A null or empty ranking hides the comment and leaves the preferred hosts
                    // unchanged.
                    if (lSortedHostList != null && lSortedHostList.length > 0)
                    {
                        String lBestComment = BaseLanguage.getMessagesString("BestComment");
                        if (lBestComment == null)
                            lBestComment = "Recommended host: ";
                        ((LogonView) views[0]).setComment(lBestComment + " " + lSortedHostList[0]);

                        Vector lHostList = ((LogonModel) models[0]).getPreferredHosts();
                        // Walking the ranking from last to first and moving each host to the front
                        // puts the ranked hosts first, in rank order, with the other preferred
                        // hosts after them. Example: preferred [C, X] and ranking [A, C] give [C,
                        // X] after the first step and [A, C, X] after the second.
                        for (int i = lSortedHostList.length - 1; i >= 0; i--)
                        {
                            String lServerName = lSortedHostList[i];
                            if (lHostList.contains(lServerName))
                                lHostList.removeElement(lServerName);
                            lHostList.insertElementAt(lServerName, 0);
                        }
                        ((LogonModel) models[0]).setPreferredHosts(lHostList);
                        // A locked choice freezes the host selector and hides the recommendation
                        // comment.
                        if (lLoadBalancingBox.isHostChoiceLocked())
                        {
                            ((LogonView) views[0]).lockHostChoice(true);
                            ((LogonView) views[0]).setComment("");
                            ((LogonView) views[0]).setCommentVisible(false);
                        }
                    }
                    else
                    {
                        ((LogonView) views[0]).setComment("");
                        ((LogonView) views[0]).setCommentVisible(false);
                    }
                    ((LogonView) views[0]).setLogonEnabled(true);

                }
            };
            // Logon is enabled again only at the end of the runnable, so the button stays disabled
            // until the ranking is done.
            Thread lLoadBalancingThread = new Thread(server);
            try
            {
                lLoadBalancingThread.start();
            }
            catch (Exception e)
            {
            }
        }

    }

    /**
     * Walks the container tree depth-first and gives every component the logon background colour.
     */
    public void forceBackground(Container controller )
    {
        Component components[] = controller.getComponents();
        if (components != null)
            for (int i = 0; i < components.length; i++)
            {
                components[i].setBackground(PortalColors.getColor("Logon.Background"));
                if (components[i] instanceof Container)
                    this.forceBackground((Container) components[i]);
            }
    }


    /**
     * Uses the logon view's preferred size when the view exists, otherwise the default size.
     */
    public Dimension getPreferredSize()
    {
        if (views != null && views.length > 0 && views[0] != null)
        {
            return (views[0].getGUI().getPreferredSize());
        }
        else
        {
            return (super.getPreferredSize());
        }
    }


    /**
     * The logon panel does nothing on start or stop; it is torn down through cleanup.
     */
    public void start()
    {
    }

    public void stop()
    {
    }


    /**
     * Undoes the registrations made in the constructor and in makeAuthentication. The role model
     * is detached only if it was created, and the extension is cleaned up and then dropped.
     */
    public void cleanup()
    {
        ((LogonView) views[0]).removeActionListener(this);
        ((LogonView) views[0]).removePropertyChangeListener(this);

        models[0].removePropertyChangeListener(views[0]);
        if (models[1] != null)
            models[1].removePropertyChangeListener(views[0]);

        Hookup.removePublisher(this);
        if (null != extendedLogonClassObject)
        {
            extendedLogonClassObject.cleanup();
        }

        extendedLogonClassObject = null;
    }


    protected void activate()
    {
    }


    protected void deactivate()
    {
    }


    public void setApplet(Applet applet)
    {
        this.applet = applet;
    }


    /**
     * Enabling gives the view focus and the default cursor, while disabling shows a wait cursor.
     * The view is revalidated in both cases.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        views[0].getGUI().setEnabled(enabled);
        if (enabled)
        {
            ((LogonView) views[0]).setFocus();
            ((Container) views[0]).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        else
            ((Container) views[0]).setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ((LogonView) views[0]).invalidate();
        ((LogonView) views[0]).validate();
    }


    public void removeText()
    {
        ((LogonView) views[0]).removeText();
    }


    /**
     * A port suffix is stripped only for the superclass. Example: "srv:8080" sets "srv" on the
     * superclass, while the model receives "srv:8080". A null host is passed on unchanged.
     */
    public void setServerHost(String host)
    {

        if (null != host && -1 != host.indexOf(":"))
            super.setServerHost(host.substring(0, host.indexOf(":")));
        else
            super.setServerHost(host);

        if (models != null && models[0] != null)
            models[0].setServerHost(host);

    }


    public void actionPerformed(ActionEvent event)
    {
        // Only the "Click" action counts, and only while no client ID is set, so clicking again
        // after a successful logon does nothing.
        if (event.getActionCommand().compareTo("Click") == 0)
        {
            if (CommonSupport.isPerfoMode())
            {
                CommonSupport.getPerfoUserExit().executeExit("StartLogin", null);
            }

            if (getClientID() == null || getClientID().compareTo("") == 0)
            {
                String username = ((LogonView) views[0]).getUsername();
                String password = ((LogonView) views[0]).getPassword();
                String host = ((LogonView) views[0]).getHost();
                // Without a host in the view, the current server host is used; an empty result
                // aborts with HostError.
                if (null == host)
                    host = getServerHost();

                if (host == null || host.compareTo("") == 0)
                {
                    CommonSupport.sendNonAckMessage(0, BaseLanguage.getMessagesString("HostError"));
                    return;
                }
                // Name resolution is skipped when DO_NOT_RESOLVE_SERVER_NAME is "true", ignoring
                // case. It is done when that parameter is "false", or when neither the IIOP proxy
                // nor the HTTP tunnel host parameter is set. In any other case it is silently
                // skipped.
                if (CommonSupport.getParameter("DO_NOT_RESOLVE_SERVER_NAME") != null && CommonSupport.getParameter("DO_NOT_RESOLVE_SERVER_NAME").toLowerCase().equals("true"))
                { 
                    logonTrace.println("Skipping server name resolution on client");
                }
                else if ( ( CommonSupport.getParameter("DO_NOT_RESOLVE_SERVER_NAME") != null && CommonSupport.getParameter("DO_NOT_RESOLVE_SERVER_NAME").toLowerCase().equals("false") ) ||
                      ( CommonSupport.getParameter("OrbixWeb.IT_IIOP_PROXY_HOST") == null && CommonSupport.getParameter("OrbixWeb.IT_HTTP_TUNNEL_HOST") == null ))
                {
                      try
                      {
                          // Any port suffix is removed before the lookup, so "srv:8080" resolves
                          // "srv".
                          if (null != host && -1 != host.indexOf(":"))
                              InetAddress.getByName(host.substring(0, host.indexOf(":")));
                          else
                              InetAddress.getByName(host);
                      }
                      catch (UnknownHostException e)
                      {
                          // An unresolvable host is reported by name and the logon stops before
                          // any connection attempt.
                          String message = MessageFormat.format(BaseLanguage.getMessagesString("HostUnknown"), new String[] { host });
                          CommonSupport.sendNonAckMessage(1, message);
                          return;
                      }
                }

                setServerHost(host);

                ((LogonModel) models[0]).setLastUsername(username);

                // Authentication runs on the event thread, so the waiting cursor covers the whole
                // connect call.
                CommonSupport.showWaitingCursor();
                makeAuthentication(username, password);
                CommonSupport.hideWaitingCursor();
            }
        }
    }

    /**
     * The password given here is plain text and gets encrypted.
     */
    public void makeAuthentication(String username, String decodedPassword)
    {
        makeAuthentication(username, decodedPassword, false);
    }

    /**
     * When pbCryptPassword is true the password is taken as already encrypted; otherwise it is
     * passed through cryptPassword. An empty user name or password is reported and ends the call.
     */
    public void makeAuthentication(String username, String decodedPassword, boolean pbCryptPassword)
    {
        if (username.equals(""))
        {
            CommonSupport.sendNonAckMessage(0, BaseLanguage.getMessagesString("Message_8LC"));
            return;
        }
        else if (decodedPassword.equals(""))
        {
            CommonSupport.sendNonAckMessage(0, BaseLanguage.getMessagesString("Message_9LC"));
            return;
        }

        Object arguments[] = { getServerHost() };

        if (this.applet != null)
            applet.showStatus(MessageFormat.format(BaseLanguage.getWidgetsString("Comment_Logon"), arguments));

        String password;
        if ( pbCryptPassword )
            password = decodedPassword;
        else
            password = ServerAuthenticationServices.cryptPassword(decodedPassword);
        ((LogonView) views[0]).setLogonEnabled(false);

        // connect returns null on failure, and that null is also stored as the client ID, so a
        // later Click retries.
        String clientID = ((LogonModel) models[0]).connect(username, password);
        setClientID(clientID);

        if (clientID == null)
        {
            ((LogonView) views[0]).removeText();
            ((LogonView) views[0]).setLogonEnabled(true);
            return;
        }
        if (CommonSupport.isPerfoMode())
        {
            CommonSupport.getPerfoUserExit().executeExit("UserAuthentified", null);
        }
        // The three paths after a successful connect are tried in this priority: extension object,
        // role model, then a direct logon event.
        if (null != clientID && null != extendedLogonClassObject)
        {

            extendedLogonClassObject.setUserName(username);
            extendedLogonClassObject.setServerHost(getServerHost());
            extendedLogonClassObject.setClientID(getClientID());
        }
        else if (roleModelClassname != null)
        {
            // With a role model the logon event is sent by applyRoleAndProject, once the role and
            // project are applied.
            try
            {
                // A role model that fails to load is only traced, which leaves models[1] null.
                models[1] = (RoleModel) Class.forName(roleModelClassname).newInstance();
                models[1].addPropertyChangeListener(views[0]);
                models[1].setClientID(getClientID());
                models[1].setServerHost(getServerHost());
                ((RoleModel) models[1]).setUsername(username);
            }
            catch (Exception e)
            {
                logonTrace.println("RoleModel couldn't be instanciated: " + roleModelClassname);
            }
        }
        else
        {
            // This event carries the encrypted password.
            LogonEvent event = new LogonEvent("Logon CATlet", getClientID(), getServerHost(), username, password);

            // The event is made persistent for the LogonListener type and stored in CommonSupport
            // before the registered listeners are notified directly.
            Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", event);
            CommonSupport.setLogonEvent(event);

            processLogonEvent(event);

            String p = CommonSupport.getParameter("FilePrefix");
            // In VPM mode the panel is disabled after logon, but its logon control is enabled
            // again.
            if (p != null && p.equals("VPM"))
            {
                setEnabled(false);
                ((LogonView) views[0]).setLogonEnabled(true);
            }
        }
    }


    /**
     * Needs the role model created by makeAuthentication in models[1]. The role and project are
     * saved for the user and put into CATContext before they are applied. A failed role is
     * reported and the project is not tried; a failed project is also reported, and no logon event
     * is sent in either case.
     */
    public void applyRoleAndProject(String role, String project)
    {
        if (CommonSupport.isPerfoMode())
            CommonSupport.getPerfoUserExit().executeExit("StartApplyRole", null);

        String username = ((LogonView) views[0]).getUsername();
        String decodedPassword = null;

        ((LogonModel) models[0]).saveRoleForUser(role, username);
        ((LogonModel) models[0]).saveProjectForUser(project, username);

        CATContext.getInstance().setUserRole(role);
        CATContext.getInstance().setUserProject(project);

        try
        {
            ((RoleModel) (models[1])).applyRole(role);
        }
        catch (RoleException e)
        {
            String message = MessageFormat.format(BaseLanguage.getMessagesString("RoleChoiceError"), new String[] { e.getMessage() });
            CommonSupport.sendNonAckMessage(0, message);
            return;
        }
        roleApplied = true;

        try
        {
            ((RoleModel) (models[1])).applyProject(project);

        }
        catch (RoleException e)
        {
            String message = MessageFormat.format(BaseLanguage.getMessagesString("ProjectChoiceError"), new String[] { e.getMessage() });
            CommonSupport.sendNonAckMessage(0, message);
            return;
        }
        projectApplied = true;

        // The password is read from the view again and encrypted for the event, which also carries
        // the chosen role and project.
        String password = ((LogonView) views[0]).getPassword();

        LogonEvent event = new LogonEvent("Logon CATlet", getClientID(), getServerHost(), username);

        event.setPassword(ServerAuthenticationServices.cryptPassword(password));
        event.setRole(role);
        event.setProject(project);

        if (CommonSupport.isPerfoMode())
            CommonSupport.getPerfoUserExit().executeExit("StopApplyRole", null);

        Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", event);
        CommonSupport.setLogonEvent(event);
        processLogonEvent(event);

        // As in the direct path, the panel is disabled after logon while its logon control is
        // enabled again.
        setEnabled(false);
        ((LogonView) views[0]).setLogonEnabled(true);
        validate();
    }



    public void addLogonListener(LogonListener listener)
    {
        // Listeners are kept locally and also passed to the extension, so both logon paths reach
        // them.
        logonListeners.addElement(listener);
        if (null != extendedLogonClassObject)
            extendedLogonClassObject.addLogonListener(listener);

    }


    public void removeLogonListener(LogonListener listener)
    {
        logonListeners.removeElement(listener);
        if (null != extendedLogonClassObject)
            extendedLogonClassObject.removeLogonListener(listener);
    }



    /**
     * Only listeners that also implement LogonListener2 get authenticationPerformed; plain
     * LogonListeners are skipped.
     */
    public void processAuthenticationEvent(LogonEvent event)
    {
        Vector listeners = (Vector) logonListeners.clone();
        Object listener = null;
        for (int i = 0; i < listeners.size(); i++)
        {
            listener = listeners.elementAt(i);
            if (listener instanceof LogonListener2)
                ((LogonListener2) listener).authenticationPerformed(event);
        }
    }


    /**
     * Every registered listener is cast to LogonListener, and they are notified in registration
     * order.
     */
    public void processLogonEvent(LogonEvent event)
    {

        Vector listeners = (Vector) logonListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            ((LogonListener) listeners.elementAt(i)).logonPerformed(event);
    }


    /**
     * Handles only events whose source is a LogonView. The property name picks the action:
     * preferredHosts and currentLocale go to the model (the locale also to the extension),
     * username goes to the extension, firstusername is stored, and windowclosing runs cleanup.
     * Other names are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if ((evt.getSource() instanceof LogonView) && evt.getPropertyName().compareTo("preferredHosts") == 0)
        {
            logonTrace.println("Hosts list has been updated");

            Vector hosts = (Vector) evt.getNewValue();

            ((LogonModel) models[0]).setPreferredHosts(hosts);
        }
        else if ((evt.getSource() instanceof LogonView) && evt.getPropertyName().compareTo("currentLocale") == 0)
        {
            logonTrace.println("Current locale has changed");

            ((LogonModel) models[0]).setPreferredLocale((String) evt.getNewValue());
            if (null != extendedLogonClassObject)
                extendedLogonClassObject.setLocale((String) evt.getNewValue());
        }
        else if ((evt.getSource() instanceof LogonView) && evt.getPropertyName().compareTo("username") == 0)
        {
            if (extendedLogonClassObject != null)
                extendedLogonClassObject.setUserName((String) evt.getNewValue());
        }
        else if ((evt.getSource() instanceof LogonView) && evt.getPropertyName().compareTo("firstusername") == 0)
        {
            firstUserName = (String) evt.getNewValue();
        }
        else if (evt.getSource() instanceof LogonView && evt.getPropertyName().equals("windowclosing"))
        {
            this.cleanup();
        }

    }

    /**
     * The test type comes straight from the logon model.
     */
    public String getTestType()
    {
        return ((LogonModel) models[0]).getTestType();
    }

}
