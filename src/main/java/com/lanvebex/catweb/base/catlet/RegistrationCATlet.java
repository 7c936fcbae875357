/*
 * Registers the application with the Windows desktop shell. It copies helper files into a chosen
 * install folder, writes two command scripts, optionally creates a SendTo shortcut, and writes a
 * file-type entry and the chosen extension associations into the registry. The constructor fills
 * shared static state: the line and path separators, the base directory, and the sorted list of
 * extensions that have at least one usable command. start builds the AWT layout, then reset fills
 * the fields from the registry and rebuilds the extension table. Button clicks and checkbox
 * changes arrive through actionPerformed and itemStateChanged, and the nested MySelectionList
 * stores its rows as flat runs of components reached by index arithmetic.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.collections.ArrayServices;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.tools.browser.Win32Services;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * The CATlet is its own action and item listener, so every button and checkbox that needs handling
 * registers this instance and the handlers tell the sources apart by identity.
 */
public class RegistrationCATlet extends CATlet implements ActionListener, ItemListener {

  // This is the way the starter can know if this CATlet is available
  // (return true if supported and false else)
  public static final boolean isAvailable = (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS);

  /**
   * Used as the component name in start.
   */
  public static String TITLE = "Portal Registration";

  /**
   * The tracing and platform helpers are held statically and shared by all instances and by the
   * static file utilities.
   */
  private static Trace trace = Trace.getInstance("RegistrationCATlet");

  private static BrowserServices bs = BrowserServices.get();
  private static Win32Services ws = Win32Services.get();
  private static Win32Registry wr = Win32Registry.get();

  /**
   * Line separator set by the constructor; install uses it to end each line of the generated
   * scripts.
   */
  private static String cr;
  /**
   * Backslash when the code base is a file: URL, '/' otherwise; it only joins the segments of
   * resource paths under portalDir.
   */
  private static char cbs;
  private static String portalDir;
  /**
   * True when the browser ID is 0, which makes getPortalLaunchCommand build a batch-file command
   * instead of a browser command.
   */
  private static boolean modeAppli;
  private static String userprofileDir;
  private static String winntDir;
  private static String appliName = BaseLanguage.getMessagesString("Portal_appli_name");
  private static String appliShortName = BaseLanguage.getMessagesString("Portal_appli_shortname");
  /**
   * Registry key under which install writes the file type, its icon, its open command and the
   * saved InstallDir and Command values.
   */
  private static String portalRegEntry;
  /**
   * Flat list read in pairs: element 2k is a protocol name and element 2k+1 its description.
   */
  private static Vector protocolsList = new Vector(); // sequences of 2 Strings, protocol name then description
  /**
   * Filled and sorted once by the constructor; updateTables builds the extension rows from it.
   */
  private static String[] extensionsList;
  /**
   * The last title in each array names the checkbox column, and MySelectionList takes its column
   * count from the array length.
   */
  private static String[] tabProtoTitles = {"Protocol", "Name", "Associate"};
  private static String[] tabExtTitles = {"Extension", "MIME type", "Description", "Associate"};

  /**
   * Foreground colour applied to the text fields created in the panel builders.
   */
  private Color fgctf = Color.black;

  // Window components
  private TextField installPath, portalCmd;
  private Checkbox createSendTo, associateExtensions, declareProtocols;
  private Panel actionPanel;
  private Button installBut, resetBut;
  private Panel extPanel;
  /**
   * Rebuilt by updateTables and read row by row by install when associations are enabled.
   */
  private MySelectionList tabExtensions;
  private TextField addExtension;
  private Button addExtensionBut;
  private Panel protoPanel;
  private MySelectionList tabProtocols;
  private TextField addProtocol, addProtocolName;
  private Button addProtocolBut;

  /**
   * Constructor.<br>
   * The CATlet first tests in its constructor if it is supported or not.
   */
  public RegistrationCATlet() {
	// On an unsupported platform the static state stays unset; start checks the flag again and
	// closes the CATlet before any of that state is read.
	if (!isAvailable) {
	  return;
	}

	cr = bs.getSystemProperty("line.separator");
	cbs = bs.codeBase.startsWith("file:") ? '\\' : '/';
	// lastIndexOf cuts at the final "java", so an earlier occurrence of that word in the path is
	// kept.
	int j = bs.codeBase.lastIndexOf("java");
	if (j >= 0) {
	  portalDir = bs.codeBase.substring(0, j);
	} else {
	  // With no "java" segment, the parent of the code base is used instead, for example "base/"
	  // becomes "base/../".
	  portalDir = new StringBuffer().append(bs.codeBase).append("..").append(cbs).toString();
	}
	int browserID = bs.getBrowserID();
	modeAppli = (browserID == 0);

	// The profile directory gives the default install folder and the SendTo shortcut location.
	userprofileDir = BrowserServices.get().getenv("USERPROFILE");
	winntDir = BrowserServices.get().getenv("windir");

	portalRegEntry = "ENOVPortal.File";

	// retrieve the supported extensions having at least one usable command
	String exts[] = PortalRegistry.getSupportedExtensions();
	// An extension is kept only if at least one of its commands is usable.
	Vector selected = new Vector();
	for (int i = 0; i < exts.length; i++) {
	  boolean bOK = false;
	  PortalMIMETypes mt = PortalRegistry.getMIMETypesForExtension(exts[i]);

	  PortalMIMECommand commandsList[] = mt.getCommandsList();
	  for (int j2 = 0; j2 < commandsList.length; j2++) {
		// Commands whose mode is "CONNECTED" do not count.
		if (commandsList[j2].getMode() != null &&
			commandsList[j2].getMode().equals("CONNECTED")) {
		  continue;
		}
		String commandName = commandsList[j2].getCommandName();
		// Command names starting with '~' do not count either; the first remaining command makes
		// the extension qualify and ends the inner loop.
		if (commandName.length() > 0 && commandName.charAt(0) == '~') {
		  continue;
		}
		bOK = true;
		break;
	  }
	  if (bOK) {
		selected.addElement(exts[i]);
	  }
	}
	// sort the extensions
	extensionsList = new String[selected.size()];
	// The Vector is copied into an array so ArrayServices.sort can order it with ExtComparator.
	selected.copyInto(extensionsList);
	ArrayServices.sort(extensionsList, new ExtComparator());
  }

  /**
   * Starts the CATlet, displaying the main window.<br>
   */
  public void start() {
	if (!isAvailable) {
	  // Reports the unsupported platform and closes the CATlet instead of building the window.
	  CommonSupport.sendNonAckMessage(1, BaseLanguage.getMessagesString("SC_unsupported_platform"));
	  CommonSupport.closeCATlet(this);
	  return;
	}
	// Order matters: fillMainPanel creates the widgets that reset, through firstInit and
	// updateTables, then writes into.
	fillMainPanel();
	setName(TITLE);
	reset(true);
  }

  /**
   * Stops the CATlet.<br>
   * Useless in this CATlet.
   */
  public void stop() {
  }

  protected void activate() {
  }

  protected void deactivate() {
  }

  /**
   * Cleans up this Catlet at the end.<br>
   * Nothing to clean.
   */
  public void cleanup() {
  }

  /**
   * With bImplicitParam true, the saved InstallDir and Command values are read back from the
   * registry; with false (the Reset button), defaults are always used. The default folder is the
   * profile directory plus "\" plus the short application name.
   */
  private void firstInit(boolean bImplicitParam) {
	String installDir = null, portalCmd = null;
	if (bImplicitParam) {
	  installDir = wr.getStringValue(1, portalRegEntry, "InstallDir");
	}
	if (installDir == null) {
	  installDir = new StringBuffer()
		.append(userprofileDir)
		.append("\\")
		.append(appliShortName).toString();
	}
	installPath.setText(installDir);
	if (bImplicitParam) {
	  portalCmd = wr.getStringValue(1, portalRegEntry, "Command");
	}
	if (portalCmd == null) {
	  // Used when nothing was saved or the registry was not read.
	  portalCmd = this.getPortalLaunchCommand();
	}
	this.portalCmd.setText(portalCmd);
	// Each init turns the SendTo option back on.
	createSendTo.setState(true);
  }

  /**
   * Enables or disables every leaf inside c, then revalidates so the layout reflects the change.
   */
  public static void mySetActivity(Container c, boolean b) {
	setEnabledRecur(c, b);
	c.invalidate();
	c.validate();
  }

  /**
   * Only non-container leaves get setEnabled; containers are only walked through, so their own
   * enabled state is unchanged.
   */
  public static void setEnabledRecur(Component c, boolean b) {
	if (c instanceof Container) {
	  Component children[] = ((Container)c).getComponents();
	  for (int i = 0; i < children.length; i++) {
		setEnabledRecur(children[i], b);
	  }
	} else {
	  c.setEnabled(b);
	}
  }

  /**
   * Appends one pair in the order protocolsList expects: name first, then title.
   */
  public static void addProtocolToDeclareToSystem(String protoName, String protoTitle) {
	protocolsList.addElement(protoName);
	protocolsList.addElement(protoTitle);
  }

  /**
   * In application mode the result is "runPortal.bat > <temp>\Portal.log". Otherwise the default
   * open command for http is read, its argument placeholders are stripped, and it becomes a prefix
   * to portalDir. For example "b.exe "%1"" gives "b.exe <portalDir>"; if the key is absent the
   * result is portalDir alone.
   */
  public String getPortalLaunchCommand() {
	String result = null;
	if (modeAppli) {
	  result = new StringBuffer().append("runPortal.bat > ").append(bs.getTempPath()).append("\\Portal.log").toString();
	} else {
	  String prefix = "";
	  String s = wr.getStringValue(1, "http\\shell\\open\\command", "");
	  if (s != null) {
		s = removeArgsInCmd(s);
		prefix = new StringBuffer().append(s).append(" ").toString();
	  }
	  result = new StringBuffer().append(prefix).append(portalDir).toString();
	}
	return result;
  }

  // removes the argument placeholders (%1 .. %9, %*, %L) from a shell command
  private final static String removeArgsInCmd(String s) {
	// Works on a copy of s, cutting out each recognised placeholder, and returns the trimmed
	// remainder.
	trace.println(new StringBuffer().append("removeArgsInCmd <= cmd=").append(s).toString());
	int j = 0;
	// The scan continues while a '%' is found after index 0; after a removal j is not advanced, so
	// the text that moved into that position is checked next.
	while ((j = s.indexOf('%', j)) > 0) {
	  char c1 = (j + 1 < s.length()) ? s.charAt(j + 1) : ' ';
	  char c = (j > 0) ? s.charAt(j - 1) : ' ';
	  char c2 = (j + 2 < s.length()) ? s.charAt(j + 2) : ' ';
	  // Recognised forms are %1 to %9, %*, and %L when the next character is not a letter or
	  // digit, so longer names such as %Lx are left alone.
	  if ((c1 >= '1' && c1 <= '9') ||
		  (c1 == '*') ||
		  (c1 == 'L' && !Character.isLetterOrDigit(c2))) {
		int l = 2;
		// A placeholder with a quote before it is taken as quoted: removal starts at the quote and
		// covers 4 characters. For example, in app.exe "%1" the '%' is at 9, j becomes 8, indices
		// 8..11 are removed, and trim gives app.exe.
		if (c == '"') {
		  j--;
		  l += 2;
		}
		// replace the args
		s = new StringBuffer().append(s.substring(0, j)).append(s.substring(j + l)).toString();
	  } else {
		// A '%' that starts no placeholder is skipped.
		j++;
	  }
	}
	return s.trim();
  }

  // escapes the quotes
  private final static String escapeQuotes(String s) {
	trace.println(new StringBuffer().append("escapeQuotes <= cmd=").append(s).toString());
	int j = 0;
	// Inserts a backslash before each double quote, so a"b becomes a\"b.
	while ((j = s.indexOf('\"', j)) >= 0) {
	  // escapes every quote
	  s = new StringBuffer().append(s.substring(0, j)).append('\\').append(s.substring(j)).toString();
	  // Steps past the inserted backslash and the quote so the same quote is not found again.
	  j += 2;
	}
	return s.trim();
  }

  /**
   * Rebuilds the extension table from extensionsList and the current registry, then resets the
   * association option.
   */
  private void updateTables() {
	try {
	  trace.println("1- fill the extensions table");
	  // MySelectionList.removeAll keeps the header components and drops only the rows.
	  tabExtensions.removeAll();
	  for (int i = 0; i < extensionsList.length; i++) {
		String extName = extensionsList[i];
		String extEntry = new StringBuffer().append(".").append(extName).toString();
		boolean bOK = true;
		String mime = "(none)", mimeDesc = null;
		// An extension whose key already has a default value (a shell handler) gets no row. This
		// includes extensions pointed at this application's entry by an earlier install.
		if (wr.getStringValue(1, extEntry, "") != null) {
		  // OldTypeTitle is the shell handler
		  bOK = false;
		} else {
		  // The registry's Content Type value, when present, fills the description column;
		  // otherwise the description of the registered MIME type is used, and "(none)" if both
		  // are missing.
		  mimeDesc = wr.getStringValue(1, extEntry, "Content Type");
		}
		if (bOK) {
		  PortalMIMETypes mt = PortalRegistry.getMIMETypesForExtension(extName);
		  if (mt != null) {
			mime = mt.getType();
			if (mimeDesc == null) {
			  mimeDesc = mt.getTypeDescription();
			}
		  }
		  if (mimeDesc == null) {
			mimeDesc = "(none)";
		  }
		  // Listed extensions start checked.
		  tabExtensions.setLine(extEntry, mime, mimeDesc, true);
		}
	  }
	  // After every rebuild the association checkbox is cleared and the table disabled, so the
	  // user must tick it again before install writes associations.
	  associateExtensions.setState(false);
	  mySetActivity(extPanel, false);

	  trace.println("before revalidation");
	  validate();
	} catch (Exception e) {
	  trace.println(new StringBuffer().append("Couldn't update tables due to error: [").append(e.getMessage()).append("].").toString());
	}
  }

  /**
   * A call back from the checkboxes (protocol and extension associations activation ...)
   */
  public void itemStateChanged(ItemEvent evt) {
	// Enables or disables the matching panel to mirror the checkbox that changed.
	if (evt.getSource() == associateExtensions) {
	  mySetActivity(extPanel, associateExtensions.getState());
	} else if (evt.getSource() == declareProtocols) {
	  mySetActivity(protoPanel, declareProtocols.getState());
	}
  }

  /**
   * Called when something is done in the UI
   */
  public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() == installBut) {
	  install();
	} else if (evt.getSource() == resetBut) {
	  reset(false);
	} else if (evt.getSource() == addExtensionBut) {
	  if (addExtension.getText() == "")
		return;
	  String extName, extEntry;
	  // The dot is optional and case is folded: ".PDF" and "pdf" both give the entry ".pdf" and
	  // the name "pdf".
	  if (addExtension.getText().charAt(0) == '.') {
		extEntry = addExtension.getText().toLowerCase();
		extName = extEntry.substring(1);
	  } else {
		extName = addExtension.getText().toLowerCase();
		extEntry = new StringBuffer().append(".").append(extName).toString();
	  }
	  // The field is cleared before validation, so rejected input is cleared as well.
	  addExtension.setText("");
	  PortalMIMETypes mt = PortalRegistry.getMIMETypesForExtension(extName);
	  // Refused when the registry has no MIME types for the name; the message receives the dotted
	  // entry and the application name as arguments.
	  if (mt == null) {
		Object vals[] = new Object[] {
		  extEntry, appliName
		};
		CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguage.getMessagesString("SC_unsupported_extension_error"), vals));
		return;
	  }
	  boolean bSelected = true;
	  String mimeType = "(none)", typeDesc = null;

	  // If the extension key already has a default value, that value names the shell handler; the
	  // handler key's own default value is shown in the refusal, or "???" when absent.
	  String oldTypeTitle = wr.getStringValue(1, extEntry, "");
	  if (oldTypeTitle != null) {
		// OldTypeTitle is the shell handler
		String hnd = wr.getStringValue(1, oldTypeTitle, "");
		if (hnd == null) {
		  hnd = "???";
		}
		Object vals[] = new Object[] {
		  extEntry, hnd
		};
		CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguage.getMessagesString("SC_handled_extension_error"), vals));
		return;
	  }

	  mimeType = mt.getType();
	  typeDesc = mt.getTypeDescription();

	  // Adds the row checked, or overwrites an existing row with the same entry.
	  tabExtensions.setLine(extEntry, mimeType, typeDesc, bSelected);
	} else if (evt.getSource() == addProtocolBut) {
	  // url protocol
	  String protoName = addProtocol.getText().trim().toLowerCase();
	  // A protocol name is refused when a registry key of that name already has a default value.
	  String shellHandler = wr.getStringValue(1, protoName, "");
	  if (shellHandler != null) {
		Object vals[] = new Object[] {
		  protoName
		};
		CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguage.getMessagesString("SC_handled_protocol_error"), vals));
		return;
	  }
	  addProtocol.setText("");
	  // New protocol rows are checked and titled with the application name followed by "
	  // Protocol".
	  tabProtocols.setLine(protoName, new StringBuffer().append(appliName).append(" Protocol").toString(), true);
	}
  }

  /**
   * Streams srcUrl through PortalURL into dst using a 256-byte buffer. It returns false for a
   * malformed URL, a source that cannot be opened, an output that cannot be opened, or a
   * read/write error, and true once the copy completes.
   */
  public static boolean downloadFile(String srcUrl, String dst) {
	final byte buffer[] = new byte[256];
	InputStream is;
	try {
	  is = new PortalURL(srcUrl).openStream();
	} catch (MalformedURLException ex) {
	  trace.println(new StringBuffer().append("ERROR: bad URL syntax: ").append(srcUrl).toString());
	  if (trace.getActive())
		ex.printStackTrace();
	  return false;
	} catch (IOException ex) {
	  trace.println(new StringBuffer().append("ERROR: file not found: ").append(srcUrl).toString());
	  if (trace.getActive())
		ex.printStackTrace();
	  return false;
	}
	File file = bs.getFile(dst);
	// Any existing destination file is deleted before the new one is opened.
	if (file.exists()) {
	  file.delete();
	}
	FileOutputStream os;
	try {
	  os = bs.newFileOutputStream(file);
	} catch (IOException e1) {
	  trace.println(new StringBuffer().append("ERROR: impossible to open ").append(dst).toString());
	  if (trace.getActive())
		e1.printStackTrace();
	  return false;
	}

	try {
	  while (true) {
		int l = is.read(buffer);
		if (l < 0)
		  break;
		os.write(buffer, 0, l);
	  }
	} catch (Exception ee) {
	  return false;
	}
	// Errors while closing are ignored and the copy still counts as successful.
	try {
	  os.close();
	  is.close();
	} catch (IOException e) {
	}
	trace.println(new StringBuffer().append("MESS: ").append(srcUrl).append(" copied to ").append(dst).append(" ...").toString());
	return true;
  }

  /**
   * Replaces dst with content encoded in the platform default charset; returns false on any I/O
   * error while opening, writing or closing.
   */
  public static boolean writeFile(String dst, String content) {
	File file = bs.getFile(dst);
	if (file.exists()) {
	  file.delete();
	}
	FileOutputStream os;
	try {
	  os = bs.newFileOutputStream(file);
	  os.write(content.getBytes());
	  os.close();
	} catch (IOException ee) {
	  trace.println(new StringBuffer().append("ERROR: impossible to write to ").append(dst).toString());
	  return false;
	}
	trace.println(new StringBuffer().append("MESS: ").append(dst).append(" written...").toString());
	return true;
  }

  /**
   * updateTables runs only after firstInit succeeds; an init failure reports the error and closes
   * the CATlet.
   */
  private void reset(boolean bImplicitParam) {
	try {
	  firstInit(bImplicitParam);
	} catch (Exception e) {
	  trace.println(new StringBuffer().append("Couldn't initialize due to error: [").append(e.getMessage()).append("].").toString());
	  CommonSupport.sendNonAckMessage(1, new StringBuffer().append("Initialization failed (ERROR: ").append(e.getMessage()).append(")").toString());
	  CommonSupport.closeCATlet(this);
	  return;
	}
	updateTables();
  }

  /**
   * Runs every step in sequence. A failed step sends its own message and the later steps still
   * run, ending with the completion message.
   */
  private void install() {
	trace.println("==== INSTALL ====");
	// do install
	boolean bResult = true;
	// get the parameters
	String installDir = installPath.getText();
	String portalCmd = this.portalCmd.getText();

	// Missing parent folders are created as well.
	File installDirFile = bs.getFile(installDir);
	if (!installDirFile.exists()) {
	  installDirFile.mkdirs();
	}
	// copy utility file(s)
	String url, file;
	// Here url holds the destination path of the helper executable and file holds the source
	// resource under portalDir, e.g. <portalDir>java/Resources/openurl.bin copied to
	// <installDir>\openurl.exe.
	url = new StringBuffer().append(installDir).append("\\").append("openurl.exe").toString();
	file = new StringBuffer().append(portalDir).append("java").append(cbs).append("Resources")
	  .append(cbs).append("openurl.bin").toString();
	if (!downloadFile(file, url)) {
	  CommonSupport.sendNonAckMessage(1, new StringBuffer().append("Couldn't download [").append(file).append("]").toString());
	  bResult = false;
	}
	String iconPath = new StringBuffer().append(installDir).append("\\")
	  .append(appliShortName).append(".ico").toString();
	file = new StringBuffer().append(portalDir).append("java").append(cbs).append("Resources")
	  .append(cbs).append("PortalIcon.bin").toString();
	if (!downloadFile(file, iconPath)) {
	  CommonSupport.sendNonAckMessage(1, new StringBuffer().append("Couldn't download [").append(file).append("]").toString());
	  bResult = false;
	}
	// The URL script puts the escaped command in PORTALCMD and passes all its arguments to the
	// helper executable. For example, "b.exe" X becomes set PORTALCMD="\"b.exe\" X".
	String urlCmdName = new StringBuffer().append(installDir).append("\\").append(appliShortName).append("URL.cmd").toString();
	String content = new StringBuffer()
	  .append("@echo off").append(cr)
	  .append("title OPEN URL...").append(cr)
	  .append("set PORTALCMD=\"").append(escapeQuotes(portalCmd)).append("\"").append(cr)
	  .append("\"").append(url).append("\" %* -portalcmd %PORTALCMD%").append(cr)
	  .append("exit").append(cr).toString();
	if (!writeFile(urlCmdName, content)) {
	  CommonSupport.sendNonAckMessage(1, new StringBuffer().append("Couldn't write file [").append(urlCmdName).append("]").toString());
	  bResult = false;
	}
	String cmdName = new StringBuffer().append(installDir).append("\\").append(appliShortName).append(".cmd").toString();
	content = new StringBuffer()
	  .append("@echo off").append(cr)
	  .append("set URLLIST=").append(cr)
	  .append("set SHCMD=").append(cr)
	  .append("call :TREATCMD \"").append(urlCmdName).append("\"").append(cr)
	  .append("for %%a in ( %* ) do call :TREATARG %%a").append(cr)
	  .append("start /min %SHCMD% %URLLIST%").append(cr)
	  .append("exit").append(cr)
	  .append(cr)
	  .append(":TREATARG").append(cr)
	  .append("if exist %1 (").append(cr)
	  .append("  set URLLIST=%URLLIST% file:///%1").append(cr)
	  .append("  goto :EOF").append(cr)
	  .append(")").append(cr)
	  .append("set URLLIST=%URLLIST% %1").append(cr)
	  .append("goto :EOF").append(cr)
	  .append(cr)
	  .append(":TREATCMD").append(cr)
	  .append("set SHCMD=%~s1").append(cr)
	  .append("goto :EOF").append(cr).toString();
	if (!writeFile(cmdName, content)) {
	  CommonSupport.sendNonAckMessage(1, new StringBuffer().append("Couldn't write file [").append(cmdName).append("]").toString());
	  bResult = false;
	}
	// The SendTo shortcut is created when the option is ticked; otherwise a shortcut left by an
	// earlier install is deleted.
	String shortCutName = new StringBuffer().append(userprofileDir).append("\\SendTo\\").append(appliName).append(".lnk").toString();
	if (createSendTo.getState()) {
	  if (!ws.createShortcut(shortCutName, cmdName, new StringBuffer().append("shortcut to ").append(appliName).append(" fileopen command").toString(), iconPath, installDir)) {
		CommonSupport.sendNonAckMessage(1, new StringBuffer().append("Couldn't create link [").append(appliName).append("]").toString());
		bResult = false;
	  }
	} else {
	  File shortCutFile = bs.getFile(shortCutName);
	  if (shortCutFile.exists()) {
		shortCutFile.delete();
	  }
	}
	// The entry's default value is its type name; only this registry write is checked for failure.
	if (!wr.setValue(1, portalRegEntry, "", new StringBuffer().append(appliName).append(" File").toString())) {
	  CommonSupport.sendNonAckMessage(1, "Couldn't write in the registry - no file type association");
	  bResult = false;
	}
	wr.setValue(1, portalRegEntry, "InstallDir", installDir);
	wr.setValue(1, portalRegEntry, "Command", portalCmd);
	wr.setValue(1, new StringBuffer().append(portalRegEntry).append("\\DefaultIcon").toString(), "", iconPath);
	// Opening a file of this type runs the main script with the file path quoted as its single
	// argument.
	wr.setValue(1, new StringBuffer().append(portalRegEntry).append("\\shell\\open\\command").toString(), "", new StringBuffer().append(cmdName).append(" \"%1\"").toString());

	// Each checked row has its extension key's default value pointed at portalRegEntry and its
	// Content Type set from column 1, the MIME column.
	if (associateExtensions.getState()) {
	  for (int i = 0; i < tabExtensions.getNbLines(); i++) {
		if (tabExtensions.isSelected(i)) {
		  String ext = tabExtensions.getEntry(i);
		  trace.println(new StringBuffer().append("associating ").append(ext).append(" ...").toString());
		  String mime = tabExtensions.getCol(i, 1);
		  // replace the type title (shell handler)
		  wr.setValue(1, ext, "", portalRegEntry);
		  wr.setValue(1, ext, "Content Type", mime);
		}
	  }
	  // update the tables to show the actual current state
	  updateTables();
	}
	CommonSupport.sendNonAckMessage(2, "Installation complete.");
	trace.println("END OF INSTALL");
  }

  // Window construction stuff
  private void fillMainPanel() {
	// All widgets go into one panel laid out on a two-column GridBag grid, and gbc.gridy is
	// advanced once per row.
	Container portalLog = new Panel();
	this.add(portalLog);
	portalLog.setBackground(PortalColors.getBackground());
	Font titleFont = new Font("Dialog", Font.BOLD, 14);

	Insets noInsets = new Insets(0, 0, 0, 0);
	Insets commonInsets = new Insets(3, 3, 3, 3);
	Insets titleinsets = new Insets(20, 0, 10, 0);
	Insets spacerinsets = new Insets(15, 0, 0, 0);

	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	portalLog.setLayout(gbl);
	gbc.gridy = 0;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.NONE;

	// Informative title
	gbc.gridx = 0;
	gbc.gridwidth = 2;
	gbc.insets = titleinsets;
	gbc.anchor = GridBagConstraints.CENTER;
	Label lb = new Label(BaseLanguage.getWidgetsString("SC_title_info"));
	lb.setFont(titleFont);
	gbl.setConstraints(lb, gbc);
	portalLog.add(lb);

	gbc.gridwidth = 1;
	gbc.insets = commonInsets;
	gbc.anchor = GridBagConstraints.WEST;
	// the long informative text
	gbc.gridy++;
	gbc.gridx = 0;
	gbc.gridwidth = 2;
	gbc.insets = noInsets;
	Object vals[] = new Object[] {
	  appliName
	};
	String msg = BaseLanguage.getMessagesString("SC_info");
	int i = 0;
	int j;
	// The info message is split at '\n' and each part becomes its own label, with {0} replaced by
	// the application name.
	while ((j = msg.indexOf('\n', i)) >= 0) {
	  lb = new Label(MessageFormat.format(msg.substring(i, j), vals));
	  gbl.setConstraints(lb, gbc);
	  portalLog.add(lb);
	  gbc.gridy++;
	  i = j + 1;
	}
	lb = new Label(MessageFormat.format(msg.substring(i), vals));
	gbl.setConstraints(lb, gbc);
	portalLog.add(lb);
	gbc.gridy++;
	j++;

	// Parameters Title
	gbc.gridwidth = 1;
	gbc.gridx = 0;
	gbc.gridwidth = 2;
	gbc.insets = titleinsets;
	gbc.anchor = GridBagConstraints.CENTER;
	lb = new Label(BaseLanguage.getWidgetsString("SC_title_param"));
	lb.setFont(titleFont);
	gbl.setConstraints(lb, gbc);
	portalLog.add(lb);

	// Install Path
	gbc.gridwidth = 1;
	gbc.insets = commonInsets;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridy++;
	gbc.gridx = 0;
	lb = new Label(BaseLanguage.getWidgetsString("SC_install_path"));
	gbl.setConstraints(lb, gbc);
	portalLog.add(lb);
	// The text field takes column 1 and absorbs the extra width.
	gbc.gridx = 1;
	gbc.weightx = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	installPath = new TextField();
	installPath.setForeground(fgctf);
	gbl.setConstraints(installPath, gbc);
	portalLog.add(installPath);
	// reset	
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0.0;
	// Portal command
	gbc.gridy++;
	gbc.gridx = 0;
	lb = new Label(MessageFormat.format(BaseLanguage.getWidgetsString("SC_portal_command"), vals));
	gbl.setConstraints(lb, gbc);
	portalLog.add(lb);
	gbc.gridx = 1;
	gbc.weightx = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	portalCmd = new TextField();
	portalCmd.setForeground(fgctf);
	gbl.setConstraints(portalCmd, gbc);
	portalLog.add(portalCmd);
	// reset	
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0.0;
	// Send To
	gbc.gridy++;
	gbc.insets = spacerinsets;
	gbc.gridx = 0;
	gbc.gridwidth = 2;
	gbc.fill = GridBagConstraints.NONE;
	createSendTo = new Checkbox(MessageFormat.format(BaseLanguage.getWidgetsString("SC_create_sendto"), vals));
	gbl.setConstraints(createSendTo, gbc);
	portalLog.add(createSendTo);
	// reset	
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0.0;
	// ext associations?
	gbc.gridy++;
	gbc.gridx = 0;
	gbc.gridwidth = 2;
	gbc.fill = GridBagConstraints.NONE;
	associateExtensions = new Checkbox(MessageFormat.format(BaseLanguage.getWidgetsString("SC_extensions_assoc"), vals));
	associateExtensions.addItemListener(this);
	gbl.setConstraints(associateExtensions, gbc);
	portalLog.add(associateExtensions);
	// reset	
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0.0;
	// The extension selection table
	gbc.gridy++;
	gbc.insets = commonInsets;
	gbc.gridx = 0;
	gbc.gridwidth = 2;
	// The extension panel spans both columns and takes the spare height and width.
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	extPanel = new Panel();
	gbl.setConstraints(extPanel, gbc);
	portalLog.add(extPanel);
	// reset	
	gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.gridy++;
	// The table is built into extPanel after extPanel has been added to the main grid.
	fillExtPanel();

	// The actions panels
	gbc.insets = spacerinsets;
	gbc.gridx = 0;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.gridwidth = 2;

	// The Install and Reset buttons sit centred below everything else.
	actionPanel = new Panel();
	fillActionPanel(titleFont);
	gbl.setConstraints(actionPanel, gbc);
	portalLog.add(actionPanel);
  }

  /**
   * Puts the extension table inside a scroll pane that fills extPanel.
   */
  private void fillExtPanel() {
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	extPanel.setLayout(gbl);
	gbc.gridy = 0;
	gbc.gridx = 0;
	gbc.gridwidth = 2;

	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	tabExtensions = new MySelectionList(this, tabExtTitles);
	Component tab = tabExtensions;
	ScrollPane sc = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	sc.add(tab);
	gbl.setConstraints(sc, gbc);
	extPanel.add(sc);
	gbc.gridy++;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.gridwidth = 1;
  }

  /**
   * Puts the protocol table in a scroll pane, with a narrow entry field and an ADD button on the
   * row below.
   */
  private void fillProtoPanel() {
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	protoPanel.setLayout(gbl);
	gbc.gridy = 0;
	gbc.gridx = 0;
	gbc.gridwidth = 2;

	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	tabProtocols = new MySelectionList(this, tabProtoTitles);
	Component tab = tabProtocols;
	ScrollPane sc = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	sc.add(tab);
	gbl.setConstraints(sc, gbc);
	protoPanel.add(sc);

	gbc.gridy++;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.gridwidth = 1;

	addProtocol = new TextField(4);
	addProtocol.setForeground(fgctf);
	gbl.setConstraints(addProtocol, gbc);
	protoPanel.add(addProtocol);
	gbc.gridx++;
	addProtocolBut = new Button("ADD");
	addProtocolBut.setForeground(Color.black);
	addProtocolBut.addActionListener(this);
	gbl.setConstraints(addProtocolBut, gbc);
	protoPanel.add(addProtocolBut);

	gbc.gridy++;
  }

  /**
   * Places the two buttons side by side, sharing the title font.
   */
  private void fillActionPanel(Font btnFont) {
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	actionPanel.setLayout(gbl);
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.insets = new Insets(0, 5, 0, 5);
	gbc.weightx = 1.;
	gbc.weighty = 1.;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	installBut = new Button(BaseLanguage.getWidgetsString("SC_install"));
	installBut.setForeground(Color.black);
	installBut.addActionListener(this);
	installBut.setFont(btnFont);
	gbl.setConstraints(installBut, gbc);
	actionPanel.add(installBut);
	gbc.gridx = 1;
	resetBut = new Button(BaseLanguage.getWidgetsString("Reset"));
	resetBut.setForeground(Color.black);
	resetBut.addActionListener(this);
	resetBut.setFont(btnFont);
	gbl.setConstraints(resetBut, gbc);
	actionPanel.add(resetBut);
  }


  // A table of lines: an entry label, value labels and a selection checkbox
  private static class MySelectionList extends Panel implements ActionListener {
	/**
	 * A negative sortCol appends new rows at the bottom; otherwise rows are inserted in order of
	 * that column's text.
	 */
	int sortCol; // geometry
	int nbLines;
	/**
	 * Counts the non-row components added first: nbCols header buttons plus two fillers, 6 for a
	 * 4-column table. Row n then holds its entry label, nbCols-2 value labels and its checkbox at
	 * indices compOffset+n*nbCols onward.
	 */
	int compOffset;
	int nbCols;
	GridBagConstraints gbc;
	GridBagLayout gbl;

	Color bg1; // colors
	Color fg1;
	Color bg2;
	Color fg2;
	private final RegistrationCATlet outer;

	/**
	 * Builds the header row and the fillers, which must stay first in the container for the index
	 * arithmetic to hold.
	 */
	public MySelectionList(RegistrationCATlet outer, String titles[]) {
	  this.outer = outer;

	  sortCol = -1;
	  nbLines = 0;
	  compOffset = 0;
	  nbCols = 3;
	  bg1 = Color.white;
	  fg1 = Color.black;
	  bg2 = Color.lightGray;
	  fg2 = Color.black;

	  nbCols = titles.length;
	  Font titleFont = new Font("Dialog", Font.ITALIC, 12);
	  gbl = new GridBagLayout();
	  gbc = new GridBagConstraints();
	  setLayout(gbl);
	  gbc.gridy = 0;
	  gbc.gridx = 0;
	  gbc.weightx = 0.0;
	  gbc.weighty = 0.0;
	  gbc.anchor = GridBagConstraints.WEST;
	  gbc.fill = GridBagConstraints.HORIZONTAL;
	  gbc.insets = new Insets(2, 0, 0, 0);
	  for (int i = 0; i < nbCols; i++) {
		Component comp = new Button(titles[i]);
		comp.setForeground(Color.black);
		comp.setFont(titleFont);
		compOffset++;
		// Only the last header button gets a listener; clicking it toggles every checkbox.
		if (i == nbCols - 1) {
		  gbc.anchor = GridBagConstraints.CENTER;
		  ((Button)comp).addActionListener(this);
		}
		gbl.setConstraints(comp, gbc);
		add(comp);
		gbc.gridx++;
	  }

	  // A filler with full horizontal weight to the right of the headers absorbs extra width.
	  gbc.weightx = 1.0;
	  Panel b = new Panel();
	  compOffset++;
	  gbl.setConstraints(b, gbc);
	  add(b);
	  gbc.gridx++;

	  // vertical filler below the lines
	  gbc.weightx = 0.0;
	  gbc.fill = GridBagConstraints.VERTICAL;
	  gbc.gridx = 0;
	  // Rows use gridy 1 upward, so this filler stays below them while there are fewer than 200
	  // rows.
	  gbc.gridy = 200;
	  gbc.weighty = 1.0;
	  Panel bb = new Panel();
	  compOffset++;
	  gbl.setConstraints(bb, gbc);
	  add(bb);
	  gbc.weighty = 0.0;
	  gbc.fill = GridBagConstraints.HORIZONTAL;
	}

	/**
	 * Finds the first unchecked row. If there is one, it and every later row are checked, since
	 * earlier rows are already checked; for states T,F,T rows 1 and 2 become checked. If all are
	 * checked, all are cleared.
	 */
	public void actionPerformed(ActionEvent evt) {
	  int ndx0 = compOffset + nbCols - 1;
	  int i = 1;
	  for (i = 0; i < nbLines; i++) {
		boolean bState = ((Checkbox)getComponent(ndx0 + i * nbCols)).getState();
		if (!bState) {
		  break;
		}
	  }
	  boolean bOnOff;
	  if (i < nbLines) {
		bOnOff = true;
	  } else {
		i = 0;
		bOnOff = false;
	  }
	  for (; i < nbLines; i++) {
		((Checkbox)getComponent(ndx0 + i * nbCols)).setState(bOnOff);
	  }
	}

	public int getNbLines() {
	  return nbLines;
	}

	/**
	 * The entry label's component name is set to the entry text when the row is created.
	 */
	public String getEntry(int nLine) {
	  return getComponent(compOffset + nLine * nbCols).getName();
	}

	/**
	 * Column 0 is the entry label and 1 to nbCols-2 are value labels; in the extension table
	 * column 1 is the MIME type.
	 */
	public String getCol(int nLine, int col) {
	  return ((Label)getComponent(compOffset + col + nLine * nbCols)).getText();
	}

	public boolean isSelected(int nLine) {
	  return ((Checkbox)getComponent(compOffset + (nbCols - 1) + nLine * nbCols)).getState();
	}

	/**
	 * Overwrites an existing row in place; tab needs nbCols-2 values and nLine must be below
	 * nbLines.
	 */
	public void setLine(int nLine, String[] tab, boolean bToBeChecked) {
	  int i = compOffset + nLine * nbCols;
	  for (int j = 0; j < nbCols - 2; j++) {
		((Label)getComponent(i + j + 1)).setText(tab[j]);
	  }
	  ((Checkbox)getComponent(i + nbCols - 1)).setState(bToBeChecked);
	}

	/**
	 * Updates the row whose entry matches, or adds a new row. Rows are found by name, so duplicate
	 * entries are never added.
	 */
	public void setLine(String entry, String[] tab, boolean bToBeChecked) {
	  int nLine = getIndex(entry);
	  if (nLine >= 0) {
		int i = compOffset + nLine * nbCols;
		for (int j = 0; j < nbCols - 2; j++) {
		  ((Label)getComponent(i + j + 1)).setText(tab[j]);
		}
		((Checkbox)getComponent(i + nbCols - 1)).setState(bToBeChecked);
	  } else if (sortCol < 0) { // the new added element is a last row
		Color bg, fg;
		nbLines++;
		if (nbLines / 2 * 2 == nbLines) {
		  bg = bg1;
		  fg = fg1;
		} else {
		  bg = bg2;
		  fg = fg2;
		}
		gbc.gridy = nbLines;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		Label l = new Label(entry);
		l.setForeground(fg);
		l.setBackground(bg);
		l.setName(entry);
		gbl.setConstraints(l, gbc);
		add(l);
		for (int i = 0; i < nbCols - 2; i++) {
		  Label l1 = new Label(tab[i]);
		  l1.setForeground(fg);
		  l1.setBackground(bg);
		  gbc.gridx++;
		  gbl.setConstraints(l1, gbc);
		  add(l1);
		}
		Checkbox cb = new Checkbox("", bToBeChecked);
		cb.setForeground(fg);
		cb.setBackground(bg);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx++;
		gbl.setConstraints(cb, gbc);
		add(cb);
	  } else { // the new added element is a nth row
		// pos starts at 1, below the header row. Every row whose sort-column text compares greater
		// than the key adds 1, and every other row is moved down one grid row to make room.
		int pos = 1;
		String cmpTab = sortCol == 0 ? entry : tab[sortCol - 1];
		for (int i = 0; i < nbLines; i++) {
		  if (cmpTab.compareTo(((Label)getComponent(compOffset + sortCol + i * nbCols)).getText()) > 0) {
			pos++;
		  } else { // bump vertically all elements
			for (int j = 0; j < nbCols; j++) {
			  Component cc = getComponent(compOffset + i * nbCols + j);
			  GridBagConstraints gb = gbl.getConstraints(cc);
			  gb.gridy++;
			  gbl.setConstraints(cc, gb);
			}
		  }
		}
		Color bg, fg;
		if (pos / 2 * 2 == pos) {
		  bg = bg1;
		  fg = fg1;
		} else {
		  bg = bg2;
		  fg = fg2;
		}
		// The components are still appended at the end of the container; only gridy gives the
		// sorted display order.
		nbLines++;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = pos;
		gbc.gridx = 0;
		Label l = new Label(entry);
		l.setName(entry);
		gbl.setConstraints(l, gbc);
		add(l);
		for (int i = 0; i < nbCols - 2; i++) {
		  Label l1 = new Label(tab[i]);
		  gbc.gridx++;
		  gbl.setConstraints(l1, gbc);
		  add(l1);
		}
		Checkbox cb = new Checkbox("", bToBeChecked);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx++;
		gbl.setConstraints(cb, gbc);
		add(cb);
	  }
	}

	/**
	 * Linear search over entry label names; returns -1 when the name is absent.
	 */
	public int getIndex(String name) {
	  for (int i = 0; i < nbLines; i++) {
		Component c = getComponent(compOffset + i * nbCols);
		if (c.getName().equals(name)) {
		  return i;
		}
	  }
	  return -1;
	}

	/**
	 * Returns null when no row has that name.
	 */
	public String getCol(String name, int col) {
	  String result = null;
	  int i = getIndex(name);
	  if (i == -1) {
		return result;
	  }
	  return ((Label)getComponent(compOffset + col + i * nbCols)).getText();
	}

	/**
	 * Returns false when no row has that name.
	 */
	public boolean isSelected(String name) {
	  boolean bSelected = false;
	  int i = getIndex(name);
	  if (i == -1) {
		return bSelected;
	  }
	  return ((Checkbox)getComponent(compOffset + (nbCols - 1) + i * nbCols)).getState();
	}

	public void removeLine(String name) {
	  int i = getIndex(name);
	  if (i == -1) {
		return;
	  }
	  removeLine(i);
	}

	/**
	 * Removing a row's components shifts the later rows down into its index slots. Rows shown
	 * below the removed one then get their entry and value labels moved up one grid row.
	 */
	public void removeLine(int nLine) {
	  if (nLine >= nbLines) {
		return;
	  }
	  Component c = getComponent(compOffset + nLine * nbCols);
	  GridBagConstraints gbc = gbl.getConstraints(c);
	  int gy = gbc.gridy;
	  for (int j = 0; j < nbCols; j++) {
		remove(getComponent(compOffset + j + nLine * nbCols));
	  }
	  nbLines--;
	  for (int i = 0; i < nbLines; i++) {
		c = getComponent(compOffset + i * nbCols);
		gbc = gbl.getConstraints(c);
		if (gbc.gridy > gy) {
		  gbc.gridy--;
		  gbl.setConstraints(c, gbc);
		  for (int j = 1; j < nbCols - 1; j++) {
			Component comp = getComponent(compOffset + i * nbCols + j);
			GridBagConstraints g = gbl.getConstraints(comp);
			g.gridy--;
			gbl.setConstraints(comp, g);
		  }
		}
	  }
	}

	/**
	 * Keeps the header and filler components by removing only from index compOffset onward, then
	 * resets the line count.
	 */
	public void removeAll() {
	  Component[] comps = getComponents();

	  for (int i = compOffset; i < comps.length; i++) {
		remove(comps[i]);
	  }
	  nbLines = 0;
	  invalidate();
	  validate();
	}

	/**
	 * The one-value wrappers fill only tab[0], which fits the three-column protocol table; the
	 * two-value wrappers fit the four-column extension table.
	 */
	public void setLine(int nLine, String s, boolean bToBeChecked) {
	  String tab[] = new String[nbCols - 2];
	  tab[0] = s;
	  setLine(nLine, tab, bToBeChecked);
	}

	public void setLine(String entry, String s, boolean bToBeChecked) {
	  String tab[] = new String[nbCols - 2];
	  tab[0] = s;
	  setLine(entry, tab, bToBeChecked);
	}

	public void setLine(int nLine, String s, String s2, boolean bToBeChecked) {
	  String tab[] = new String[nbCols - 2];
	  tab[0] = s;
	  tab[1] = s2;
	  setLine(nLine, tab, bToBeChecked);
	}

	public void setLine(String entry, String s, String s2, boolean bToBeChecked) {
	  String tab[] = new String[nbCols - 2];
	  tab[0] = s;
	  tab[1] = s2;
	  setLine(entry, tab, bToBeChecked);
	}
  };
}
