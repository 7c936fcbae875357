package com.lanvebex.catweb.frame.applet;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.catlet.LogonCATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 *
 * Logon panel of the Enovia Portal Java Web Client: the user has to go
 * through a login phase to start the client.<br>
 * Manages the standalone mode and the Swing look and feel too
 *
 */
public class SwingDSARLogonApplet extends Panel implements LogonListener, WindowListener
{
    /** Codebase used in standalone mode. */
    private static URL applicationCodeBase = null;

    /** Contains a Logon Panel CATlet. */
    protected static LogonCATlet logonCATlet;

    /** Contains the application controller started after logon. */
    protected ApplicationController application;

    /** Contains the status of the Applet. */
    private boolean already_started = false;

    /** The applet providing the context (null in standalone mode). */
    protected Applet subApplet;

    /**
     * If property hostName is NONE then it becomes
     * nomade mode: no logon panel at startup.
     */
    private boolean nomade = false;

    /** The standalone frame. */
    private static Frame logonFrame;

    /** The background color of the applet.*/
    private static Color BACKGROUND = new Color(5, 52, 125);

    /** Whether the main method was called. */
    static boolean mainMethod = false;

    /** Contains a trace manager. */
    private static Trace trace = null;

    /**
     * Main method to execute Portal in standalone mode.
     *
     * @param args the arguments.
     */
    public static void main(String args[])
    {
        if (trace == null) {
            trace = Trace.getInstance("SwingDSARLogonApplet");
        }
        trace.println("Standalone Application " + "Java");
        CommonSupport.APPLICATION_MODE = true;
        mainMethod = true;

        // init proxy configuration
        ProxyConfiguration.getInstance();

        // Only the first argument is read; running with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String location = args[0];

        // Well it appears that location is composed of the
        // CLASSPATH variable so we must extract the first value
        // of the string. We must do that to be in conformance
        // with the unix infrastructure
        StringTokenizer st = new StringTokenizer(
        location, "\"" + File.pathSeparatorChar);
        // The separators are the double quote and the platform path separator. For example,
        // "/a/b:/c" on Unix gives "/a/b". If only separators are present, location keeps the raw
        // argument.
        if (st.hasMoreTokens())
        {
            location = st.nextToken();
        }

        File codebase = new File(location);
        // The URL has the form "file:" + absolute path + separator, e.g. "file:/opt/portal/". The
        // trailing separator makes it a directory base for resolving relative URLs.
        StringBuffer codeURI = new StringBuffer("file:");
        codeURI.append(codebase.getAbsolutePath());
        codeURI.append(File.separatorChar);

        System.out.println("Codebase: [" + codeURI + "]");
        try
        {
            applicationCodeBase = new URL(codeURI.toString());
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace ();
            System.exit(1);
        }

        SwingDSARLogonApplet panel = new SwingDSARLogonApplet();
        // logonFrame is static. It stays null in applet mode, which is what logonPerformed() and
        // windowClosed() test to decide whether there is a standalone frame to hide or show.
        logonFrame = null;

        String version = null;
        try {
            version = System.getProperty("java.version");
        } catch (Exception e) {}

        // Java versions containing "1.1.6", or "C.01.16" when the OS id is 5, get the frame that
        // wraps its content in a BorderLayout panel.
        if (version != null && 
                ( version.indexOf("1.1.6") != -1 ||
					((BrowserServices.get().getOSID() == BrowserServices.OS_HPUX)
                     && version.indexOf("C.01.16") != -1)))
        {
            System.out.println("Instanciate special frame for bugged jdk");
            logonFrame = panel.new FixFrame116();
        }
        else
            logonFrame = panel.new FixFrame();

        logonFrame.setBackground(BACKGROUND);
        logonFrame.addWindowListener(panel);
        logonFrame.setIconImage(CommonSupport.getEnoviaIcon());
        // The panel must be added to the frame before init(), because init() searches the parent
        // chain for a Frame.
        logonFrame.add(panel);
        logonFrame.setTitle("Portal Logon");

        // init() and start() run before pack(), so the logon CATlet is already added and counts
        // toward the packed size.
        panel.init();
        panel.start();

        logonFrame.pack();

        int actualWidth = logonFrame.getSize().width;
        int actualHeight = logonFrame.getSize().height;

        int centerX = Toolkit.getDefaultToolkit().getScreenSize().width;
        int centerY = Toolkit.getDefaultToolkit().getScreenSize().height;

        // This centers the frame on screen. For example, a 1024x768 screen and a 400x300 frame
        // give (312, 234). The coordinates go negative if the frame is larger than the screen.
        int upperLeftX = (centerX - actualWidth) / 2;
        int upperLeftY = (centerY - actualHeight) / 2;

        logonFrame.setLocation(upperLeftX, upperLeftY);
        logonFrame.show();
    }

    /**
     * Constructs a default SwingDSARLogonApplet.
     */
    public SwingDSARLogonApplet() 
    {
        super();
        // APPLICATION_MODE is forced false only when main() did not run, so a browser-hosted panel
        // never exits the JVM in windowClosed().
        if (!mainMethod)
            CommonSupport.APPLICATION_MODE = false;
        this.setBackground(BACKGROUND);
    }
    
    /**
     * Define the applet used to get the context.
     *
     * @param theApplet the applet.
     */
    public void setApplet(Applet theApplet)
    {
        subApplet = theApplet;
        
        if (subApplet != null)
        {
            CommonSupport.setApplet(subApplet);
        }
    }

    public Applet getApplet() {
        return subApplet;
    }

    /**
     * Initialize the panel: look and feel, codebase, debug and perfo
     * options, and the logon CATlet.
     *
     * @see java.applet.Applet#init()
     */
    public void init() {

        if (trace == null) {
            trace = Trace.getInstance("SwingDSARLogonApplet");
        }

        // looking for installation of portal L&F
        String param = CommonSupport.getParameter("PortalLF");
        // The Portal look and feel is installed unless the parameter is "false", compared without
        // regard to case. A missing parameter installs it.
        if (param == null || !(param.toUpperCase().compareTo("FALSE") == 0))
        {
            try {
                UIManager.installLookAndFeel("Portal", "com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel");
                UIManager.setLookAndFeel("com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel");

                // initiate the popup menu
                JMenuItem ini1 = new JMenuItem();
                // Both components are created and left unused. Only their construction matters,
                // and it happens after the look and feel is set.
                JRadioButton ini2 = new JRadioButton();
                // Heavyweight popups are enabled so that menus can show over the AWT components of
                // the logon frame.
                JPopupMenu.setDefaultLightWeightPopupEnabled(false);

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // set time stamp
        try {
            CATContext.getInstance().setSessionDate();
            CATContext.getInstance().setDumpFilePath(BrowserServices.get().getenv("CATErrorLog"));
        }
        catch (Throwable e) {}

        try
        {
            // In standalone mode subApplet is null, so the NullPointerException is what selects
            // applicationCodeBase, which main() set before calling init().
            BrowserServices.codeBase = subApplet.getCodeBase().toString();
        }
        catch (NullPointerException e)
        {
            BrowserServices.codeBase = applicationCodeBase.toString();
        }

        trace.println ("codeBase: " + BrowserServices.codeBase);

        Container c = (subApplet == null)? this.getParent() : subApplet;
        // Walks up the parent chain until a Frame is found; in standalone mode this reaches the
        // logon frame, since the panel was added to it before init() ran. If no Frame is an
        // ancestor, c becomes null and the next getParent() call throws.
        while (!(c instanceof Frame)) {
            c = c.getParent();
        }
        MessagesManager.getInstance().setParentFrame((Frame)c);

        CommonSupport.setLogonFrame((Frame)c);

        String debug = CommonSupport.getParameter("debug");
        if (debug != null && debug.toUpperCase().compareTo("TRUE") == 0)
        {
            Window trc = Trace.getActivationDialog((Frame)c);
            trc.pack();
            trc.show();
            if (trc instanceof Frame)
                ((Frame)trc).setIconImage(CommonSupport.getEnoviaIcon());
        }

        String perfo = CommonSupport.getParameter("perfo");
        if (perfo != null && perfo.toUpperCase().compareTo("TRUE") == 0)
        {
            UserExitInterface user_exit = null;
            // If the filter cannot be loaded, perfo mode is still switched on with a null user
            // exit. logonPerformed() then calls executeExit on that null and throws.
            try {
                user_exit = (UserExitInterface)
                Class.forName("com.lanvebex.catweb.base.perfo.PerfoFilter").newInstance();
            }
            catch (Exception e)
            {
                trace.println("Cannot instanciate perfo filter");
                if (trace.getActive())
                    e.printStackTrace();
            }
            Trace.setPerfoDisplayed(true);
            Trace.getInstance("Perfo").setActive(true);
            CommonSupport.setPerfoMode(true);
            CommonSupport.setPerfoUserExit(user_exit);
        }

        String hostName = CommonSupport.getParameter("hostName");
        if ("NONE".equals(hostName)) {
            nomade = true;
            BrowserServices.get().setConnect(false);
            // Nomade mode adds no logon CATlet; start() then opens the application controller
            // directly.
            return;
        } else {
            // logonCATlet is static, so a second panel in the same JVM finds it set and only shows
            // the "no other session" message, without building a logon CATlet of its own.
            if (logonCATlet==null) {
                logonCATlet = new LogonCATlet();
                logonCATlet.setServerHost(hostName);
                logonCATlet.setApplet(subApplet);
                logonCATlet.start();
                logonCATlet.addLogonListener(this);
                add(logonCATlet);
            } else {
                showNoOtherSession();
                return;
            }
        } 
    }

    /**
     * Start the applet.
     *
     * @see java.applet.Applet#start()
     */
    public void start()
    {
        String username = null;
        String password = null;
        String customPassword = null;
        boolean spass = false;

        // Guards against a second start() call, which would repeat automatic login and
        // SoundTracker creation.
        if (already_started)
        {
            return;
        }

        already_started = true;

        new SoundTracker(subApplet);


        username=CommonSupport.getParameter("username");
        password=CommonSupport.getParameter("password");
        customPassword=CommonSupport.getParameter("customPassword");
        if (username!=null && username.compareTo("")!=0)
        {
            // spass is true only for the "password" parameter; a customPassword is sent with spass
            // false. Empty strings count as absent, so no login is attempted without a non-empty
            // password.
            if (password!=null && password.compareTo("")!=0)
            {
                spass=true;
            }
            else if (customPassword!=null && customPassword.compareTo("")!=0)
            {
                System.out.println("Using custom password");
                spass=false;
                password=customPassword;
            }
            else
                password=null; // don't send empty string

            if (password!=null)
            {
                trace.println ("Performing automatic login");
                // Automatic login needs the CATlet. In nomade mode, or when init() returned early
                // on an existing session, it is skipped.
                if (logonCATlet!=null)
                    logonCATlet.makeAuthentication(username, password, spass);
            }
        }

        if (nomade)
        {
            application = new ApplicationController(subApplet);
            application.start();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            application.addWindowListener(SwingDSARLogonApplet.this);
        }
    }

    /**
     * Stop the applet.
     *
     * @see java.applet.Applet#stop()
     */
    public void stop()
    {
        trace.println("Stop Applet");
    }

    /**
     * Called when the applet is unloaded, depopulate
     * the various components and destroy the applet.
     * Clean all the objects from cache
     *
     * @see java.applet.Applet#destroy()
     */
    public void destroy()
    {
        // The application is stopped only when a logon CATlet exists, so in nomade mode destroy()
        // leaves the controller running.
        if (logonCATlet!=null)
        {
            logonCATlet.stop();
            logonCATlet.cleanup();

            if(application!=null) {
                try {
                    application.stop();
                    application.cleanup();
                } catch (Throwable e) {}
            }
            logonCATlet = null;
        }
        BrowserServices.get().gc();
        Hookup.cleanAll();
        BrowserServices.get().gc();
    }

    /**
     * Used to show a dialog to indicate that there is already a logon
     * dialog open in the active browser window.
     */
    private void showNoOtherSession()
    {
        CommonSupport.sendNonAckMessage
        (1,
         DSWebtopLanguage.getMessagesString("Message_5"));
    }

    // LogonListener implementation
    public void logonPerformed(LogonEvent e)
    {

        // This re-registers subApplet in CommonSupport when another panel has replaced it since
        // setApplet().
        if (subApplet != CommonSupport.getApplet())
        {
            this.setApplet(subApplet);
        }

        application = new ApplicationController(subApplet);
        application.start();
        BrowserServices.get().gc();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        application.addWindowListener(SwingDSARLogonApplet.this);

        if (logonFrame != null)
        {
            logonFrame.setVisible(false);
            // The listener is removed so that closing the hidden logon frame later no longer
            // reaches windowClosing().
            logonFrame.removeWindowListener(this);
        }

        // Stop login sequence.
        if (CommonSupport.isPerfoMode())
        {
            CommonSupport.getPerfoUserExit().executeExit ("StopLogin", null);
        }
    }

    // WindowListener implementation
    /**
     * The window is closing.
     *
     * @param e the window event.
     */
    public void windowClosing(WindowEvent e)
    {
        if (e.getSource() == application)
        {
            trace.println("Webtop window is closing");
        }
        else if (e.getSource() == logonFrame)
        {
            trace.println("Logon panel is closing");
            // The frame is hidden before System.exit(0); if it is already invisible, closing it
            // does nothing.
            if (logonFrame.isVisible())
            {
                logonFrame.setVisible(false);
                System.exit(0);
            }
        }
    }

    /**
     * The window is closed.
     *
     * @param e the window event.
     */
    public void windowClosed(WindowEvent e)
    {
        if (e.getSource() == application)
        {
            trace.println("Webtop window is closed");
            Hookup.cleanAll();
            BrowserServices.get().gc();
            // After the webtop closes, Hookup is cleared and the logon CATlet is registered again
            // so that a new logon can be published. In nomade mode there is no logon CATlet to
            // register.
            if (logonCATlet != null)
                Hookup.addPublisher(logonCATlet);
            CommonSupport.hideWaitingCursor();
            if (logonCATlet != null)
                logonCATlet.setEnabled(true);
            if (logonFrame != null)
            {
                logonFrame.setVisible(true);
            }
            // In standalone mode, closing the webtop ends the JVM instead of returning to the
            // logon frame it just showed.
            if (CommonSupport.APPLICATION_MODE)
            {
                trace.println("Exit of the application");
                System.exit(0);
            }
        }
        else if (e.getSource() == logonFrame)
        {
            trace.println("Logon panel is closed");
        }
    }

    /**
     * The window is activated.
     *
     * @param e the window event.
     */
    public void windowActivated(WindowEvent e)
    {
    }

    /**
     * The window is deactivated.
     *
     * @param e the window event.
     */
    public void windowDeactivated(WindowEvent e) 
    {
    }

    /**
     * The window is deiconified.
     *
     * @param e the window event.
     */
    public void windowDeiconified(WindowEvent e) 
    {
    }

    /**
     * The window is iconified.
     *
     * @param e the window event.
     */
    public void windowIconified(WindowEvent e)
    {
    }

    /**
     * The window is opened.
     *
     * @param e the window event.
     */
    public void windowOpened(WindowEvent e)
    {
    }

    /**
     * The class FixFrame allow the display of the popup menu
     * on the Enovia logon frame.
     */
    class FixFrame extends Frame
    {
        /**
         * Construct an empty FixFrame.
         */
        public FixFrame()
        {
            super();
        }

        /**
         *
         * Method used to add popupMenu in logonFrame (standalone mode)
         *
         * @see java.awt.Container#add(java.awt.Component)
         * @param component the component.
         * @return the component.
         */
        public Component add(Component component)
        {
            Component jworkaround = null;

            // Components whose class name contains "PanelPopup" are inserted at index 0, which
            // puts them first in z-order so they paint above the other children.
            if (component.getClass().getName().indexOf("PanelPopup") != -1)
            { // Swing popup menu case
                trace.println("Adding a swing popup menu");
                component.repaint();
                jworkaround = super.add(component, 0);
                component.validate();
            }
            else
            { // regular frame
                jworkaround = super.add(component);
            }

            return jworkaround;
        }
    }

    /**
     * The class FixFrame116 allow the display of the popup menu
     * on the Enovia logon frame.
     */
    class FixFrame116 extends Frame
    {
        private Panel fixPanel = new Panel();

        /**
         * Construct an empty FixFrame.
         */
        public FixFrame116()
        {
            super();
            fixPanel.setLayout(new BorderLayout());
            // Every child goes into fixPanel rather than straight into the frame.
            super.add(fixPanel);
        }

        /**
         *
         * Method used to add popupMenu in logonFrame (standalone mode)
         *
         * @see java.awt.Container#add(java.awt.Component)
         * @param component the component.
         * @return the component.
         */
        public Component add(Component component)
        {
            Component jworkaround = null;
            
            if (component.getClass().getName().indexOf("PanelPopup") != -1)
            { // Swing popup menu case
                trace.println("Adding a swing popup menu");
                Point pos = component.getLocation();
                Point decale = fixPanel.getLocation();
                // The location is converted from frame coordinates into fixPanel coordinates by
                // subtracting fixPanel's offset. For example, (100, 80) with fixPanel at (4, 23)
                // gives (96, 57).
                pos.x -= decale.x;
                pos.y -= decale.y;

                component.repaint();
                jworkaround = fixPanel.add(component, 0);
                component.validate();
                // The location is restored after add() and validate(), which can move the
                // component.
                component.setLocation(pos);
            }
            else
            { // regular frame
                jworkaround = fixPanel.add(component);
            }

            return jworkaround;
        }
    }

}
