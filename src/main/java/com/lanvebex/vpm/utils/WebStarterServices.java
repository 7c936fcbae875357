/*
 * Static helpers for a client started with jnlp.* system properties. It reads those properties
 * once into shared static fields (code base, log file name, language list, locale), installs a
 * Swing look and feel through reflection, and can redirect standard output and error to a log file
 * under the TEMP directory. It also looks for running processes through tasklist and manages one
 * system tray icon. setWebStarterProperties is guarded by _init, so checkLanguage and setTraces
 * call it first and then read the fields it filled. createSystray and removeSystray share _sysTray
 * and _trayIcon.
 */
package com.lanvebex.vpm.utils;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.resource.Language;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFrame;

public class WebStarterServices {
  public final static Image imageEnov = ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif");
  /**
   * Evaluated once at class load; when false, createSystray returns at once and removeSystray
   * leaves the tray alone.
   */
  public final static boolean isSystray = SystemTray.isSupported();

  /**
   * Never shown itself; serves as the owner of the trace activation dialog in setTraces.
   */
  public final static JFrame WSJFrame = new JFrame();

  public static String codeBase = null;
  /**
   * Language codes in preference order, with the jnlp.Language value moved to index 0; null means
   * no language list is in use.
   */
  public static Vector languages = null;
  public static Locale mylocale = null;
  public static boolean debug = false;

  private static String _tempDir = null;
  private static String _sysRoot = null;
  private static String _logFile = null;
  /**
   * Set at the end of setWebStarterProperties so its body runs at most once, even if an
   * IOException occurred.
   */
  private static boolean _init = false;  
  
  private static SystemTray _sysTray = null;
  private static TrayIcon _trayIcon = null;

  /**
   * Finds the UIManager methods by name and parameter count. The look and feel is installed only
   * when both methods are found. Popups are then switched to heavyweight. Any exception is
   * swallowed, which leaves the current look and feel in place.
   */
  static public void installSwing() {

    try {
      Method UIManager_installLookAndFeel = null;
      Method UIManager_setLookAndFeel = null;
      Method setDefaultLightWeightPopupEnabled = null;

      java.lang.reflect.Method[] ms = Class.forName("javax.swing.UIManager").getMethods();

      for (int i = 0; i < ms.length; i++) {
        Method m = ms[i];
        String mName = m.getName();
        if (mName.compareTo("installLookAndFeel") == 0) {
          Class[] mParams = m.getParameterTypes();
          if (mParams.length == 2)
            UIManager_installLookAndFeel = m;
        } else if (mName.compareTo("setLookAndFeel") == 0) {
          Class[] mParams = m.getParameterTypes();
          // Picks the one-argument setLookAndFeel overload that takes a class-name String rather
          // than the one taking a LookAndFeel object; the String class is looked up lazily and
          // cached in stringClass.
          if (mParams.length == 1 && mParams[0].getName().compareTo((stringClass == null
              ? (stringClass = classForName("java.lang.String")) : stringClass).getName()) == 0)
            UIManager_setLookAndFeel = m;
        }
      }

      if (UIManager_installLookAndFeel != null && UIManager_setLookAndFeel != null) {
        // The receiver is null because both UIManager methods are static.
        UIManager_installLookAndFeel.invoke(null, new Object[] { "Portal", "com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel" });
        UIManager_setLookAndFeel.invoke(null, new Object[] { "com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel" });
      }

      java.lang.reflect.Method[] ms2 = Class.forName("javax.swing.JPopupMenu").getMethods();

      for (int i = 0; i < ms2.length; i++) {
        Method m = ms2[i];
        String mName = m.getName();
        if (mName.compareTo("setDefaultLightWeightPopupEnabled") == 0) {
          setDefaultLightWeightPopupEnabled = m;
          break;
        }
      }
 
      if (setDefaultLightWeightPopupEnabled != null)
        setDefaultLightWeightPopupEnabled.invoke(null, new Object[] { new Boolean(false) });
    } catch (Exception e) {
    }
  }
  
  static public void setWebStarterProperties() {

    if (_init)
      return;

    // Directory used by setTraces for the log file; it is read from the environment, not from a
    // jnlp property.
    _tempDir = System.getenv("TEMP");

    final String PropWS = "WebStarter";

    // In case of WebStarter
    System.setProperty(PropWS, "true");

    // Informs about the system root directory
    _sysRoot = System.getProperty("jnlp.SystemRoot");
      System.out.println(" => SystemRoot=[" + _sysRoot + "]");
    if (_sysRoot != null)
      System.setProperty("SystemRoot", _sysRoot);

    // Informs if IE6Debug is activated
    String ie6dbg = System.getProperty("jnlp.IE6Debug");
    System.out.println(" => IE6Debug=[" + ie6dbg + "]");
    if (ie6dbg != null)
      System.setProperty("ie6debug", "IE6DEBUG");

    // Log file name
    _logFile = System.getProperty("jnlp.Log.location");

    String codeBase_ = System.getProperty("jnlp.codebase");
    System.out.println(" => code base=[" + codeBase_ + "]");
    if (codeBase_ != null)
      codeBase = codeBase_;

    try {
      String language = System.getProperty("jnlp.Language");
      if (language != null) {
        // check language
        final String optProperties = "logon.properties";
        ExtendedProperties properties = null;
        // An IOException raised while building the properties skips the rest of the language setup
        // and is caught below.
        properties = new ExtendedProperties(optProperties);
        int nbLanguages = properties.getIntProperty("Nb_Languages");
        System.out.println(" nb langs :" + nbLanguages);
        // When Nb_Languages is 0 or less, languages stays null. Example with entries fr, en, de
        // and jnlp.Language=en: after fr the list is [fr]; en is inserted at 0, giving [en, fr];
        // de is appended, giving [en, fr, de].
        if (nbLanguages > 0)
          languages = new Vector();
        for (int i = 0; i < nbLanguages; i++) {
          String language_ = properties.getProperty("Language." + i);
          if (language_.compareTo(language) == 0) // if chosen language is available put it first
            languages.insertElementAt(language_, 0);
          else
            languages.addElement(language_);
        }

        // A locale is applied only when a code base is known; otherwise languages is cleared so
        // checkLanguage returns early.
        if (codeBase != null) {
          mylocale = new Locale(language, "");
          if (mylocale != null) {
            Language.setJNLP_directory(codeBase);
            Language.setLocale(mylocale);
          } else
            languages = null; // abort language check
        }  else
          languages = null; // abort language check

      } // if (language !=null)
    } catch (IOException e) {
  e.printStackTrace();
    }
    _init = true;
  }

  // Set the locale to be used by all the components
  static public void setLocale(Locale l) {
    if (l == null)
      return;
    mylocale = l;
    Language.setLocale(l);
  }

  // test if found language is ok...
  public static void checkLanguage() {

    // Makes sure the jnlp properties have been read before the list and locale are inspected.
    setWebStarterProperties();
    if (languages == null || mylocale == null)
      return;

    String language = mylocale.getLanguage();
    if (language.isEmpty())
      return;

    // Moves the locale's language to the front. Example: with [en, fr, de] and locale fr, the
    // match is at i=1; removing it gives [en, de] and inserting it gives [fr, en, de]. When there
    // is no match, the list is unchanged.
    for (int i = 0; i < languages.size(); i++) {
      String language_ = (String) languages.elementAt(i);
      if (language_.compareTo(language) == 0) { // language is found in properties
        if (i == 0) // perfect ! i have the good language
          return;
        else {
          // re-order the languages in order to start with this one
          languages.remove(i);
          languages.insertElementAt(language_, 0);
          return;
        }
      }
    }
  }

  static public void setTraces() {

    setWebStarterProperties();

    // Catch all traces and redirect in text file
    if (_logFile == null || _logFile.isEmpty())
      return;

    // The file is TEMP directory plus separator plus jnlp.Log.location; if it cannot be opened,
    // the method returns with output not redirected.
    FileOutputStream fs = null;
    try {
      fs = new FileOutputStream(_tempDir + File.separator + _logFile);
    } catch (IOException ex) {
      return;
    }
    BufferedOutputStream bos = new BufferedOutputStream(fs);

    // Auto-flush is on, and standard output and error share this one stream, so both end up in the
    // same file.
    PrintStream newStream = new PrintStream(bos, true);
    System.setOut(newStream);
    System.setErr(newStream);
    newStream.flush();
    System.setProperty("debug", "TRUE");

    // Open the trace activation dialog
    Window fmpDebug = null;
    // Owned by the hidden WSJFrame and shown right away, then tracing is switched on.
    fmpDebug = Trace.getActivationDialog(WSJFrame);
    fmpDebug.pack();
    fmpDebug.setIconImage(ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif"));
    fmpDebug.setVisible(true);
    Trace.setDebugActive(true);
    debug = true;
  }

  /**
   * Runs tasklist.exe and returns true as soon as an output line starts with pname; this is a
   * prefix match, so "java" also matches a line for javaw.exe. An IOException makes it return
   * false.
   */
  static public boolean manageProcess(String pname)
  {
    boolean bloop = false;
  Process auxProc = null;

  try {
      String outps = "";
      auxProc = (Runtime.getRuntime()).exec("tasklist.exe");
      BufferedReader psIn = new BufferedReader(new InputStreamReader(auxProc.getInputStream()));
      while((outps = psIn.readLine()) != null) {
        if (outps.startsWith(pname)) {
          bloop = true;
          break;
        }
      }
      psIn.close();
      return bloop;
  } catch (IOException e) {
    System.out.println("Process pourri ?");
  }
  return bloop;
  }

  static public void createSystray(String name, PopupMenu menu) {
    if (!isSystray)
      return;
    // Uses the image loaded at class initialisation, with name as the tooltip.
    _trayIcon = new TrayIcon(imageEnov);
    _trayIcon.setToolTip(name);
    _sysTray = SystemTray.getSystemTray();
    // Undecorated frame that serves as the parent component PopupMenu.show needs when the menu is
    // opened by hand.
    final Frame frame = new Frame("");
    frame.setUndecorated(true);
    frame.setResizable(false);
    _trayIcon.setPopupMenu(menu);
    try {
      _sysTray.add(_trayIcon);
      // show the popup menu on a single left click
      _trayIcon.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
      // Only a single left click opens the menu: the frame is shown, the menu added to it and
      // shown at the click's screen coordinates. The frame is hidden again afterwards.
      if (e.getID() == MouseEvent.MOUSE_CLICKED  && e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1) {
        frame.setVisible(true);
        frame.add(menu);
      Point p = null;
      p = e.getLocationOnScreen();
          int tx = p.x;
          int ty = p.y;
          menu.show(frame, tx, ty);
        }
      frame.setVisible(false);
    }
  // Hides the helper frame on each press and release so it does not stay on screen.
  public void mouseReleased(MouseEvent e) {
      frame.setVisible(false);
  }
        public void mousePressed(MouseEvent e) {
          frame.setVisible(false);
        }
      });
    } catch (AWTException e) {
      System.out.println(" ***** TrayIcon cannot be added *****");
    }
  }

  /**
   * Can be called when no icon was added; both fields are reset to null either way.
   */
  static public void removeSystray() {
    if (isSystray && _sysTray != null)
      _sysTray.remove(_trayIcon);
    _sysTray = null;
    _trayIcon = null;
  }
  
  static Class stringClass;
  /**
   * Turns a ClassNotFoundException into NoClassDefFoundError, an unchecked error, so callers need
   * no catch clause.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
} // Class WebStarterServices
