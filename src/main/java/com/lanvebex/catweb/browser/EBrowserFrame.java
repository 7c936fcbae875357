/*
 * Hosts an embedded web browser inside an AWT panel, with an optional toolbar (back, forward,
 * stop, refresh, print, address field, go) and an optional status label. The panel registers as
 * the browser's event listener. Its beforeNavigate2 handler can cancel a navigation: it hands the
 * URL to the owning CATlet as a PortalURL event, opens a contextual menu, redirects into a target
 * frame, or acts on httpdriver commands. Browser events often arrive off the AWT thread. UI
 * changes for them are wrapped in AWTCloseEBrowserJumper objects, which a short-lived
 * AWTEBrowserJumperWithThread hands to AWTTrampoline.jumpInAWT. A caller can pass an
 * EBrowserResultNavigate, which is filled once with the loaded URL, or with Boolean false if a
 * toolbar button is pressed first.
 */
package com.lanvebex.catweb.browser;

import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.EBrowserLanguage;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.AWTJumper;
import com.lanvebex.catweb.tools.awt.AWTTrampoline;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.vmnative.browser.WebBrowser;
import com.lanvebex.catweb.vmnative.browser.WebBrowser2;
import com.lanvebex.catweb.vmnative.browser.WebBrowserEventsListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

//
// EBrowserFrame
//


public class EBrowserFrame extends Panel implements KeyListener, ActionListener,
                        WebBrowserEventsListener
{
    /**
     * One trace channel shared by every instance and by the inner jumper classes; the messages
     * only reach output when the channel is active.
     */
    protected static Trace         EBrowserTrace = Trace.getInstance("EBrowser");

    /**
     * Owning CATlet. When it is null (Dialog and no-CATlet constructors), beforeNavigate2 skips
     * all portal routing, and title changes go to bframe instead.
     */
    protected CATlet               catlet = null;
    /**
     * Dialog whose title receives page-title changes when there is no CATlet; set only by the
     * Dialog constructor.
     */
    protected Dialog            bframe = null;
    
    /**
     * Embedded browser control. If it is still null when init() runs, it is replaced by the one
     * from EmbeddedBrowserServices.
     */
    protected WebBrowser                browser = null;

    // Toolbar
    // *******
    protected ToolsBarPanel             addressPanel;
    protected RoundImageButton          backButton;
    protected RoundImageButton          forwardButton;
    protected RoundImageButton          stopButton;
    protected RoundImageButton          refreshButton;
    protected RoundImageButton          homeButton;
    protected RoundImageButton          searchButton;
    protected Component                 addressLabel;
    protected TextField                 addressText;
    protected RoundImageButton          goButton;
    protected RoundImageButton          printButton;

    // Status bar
    // *********
    protected Label                          statusBar;
    /**
     * Set to true by controlCreated() once the native browser control reports it exists; never
     * reset in this class.
     */
    public boolean                          componentReady = false;
    protected String                        homePage;
    protected boolean                       enable_navigation = true;
    protected boolean                       enable_statusBar = true;
    /**
     * When false, beforeNavigate2 does nothing, so every navigation proceeds unchanged.
     */
    protected boolean                       enable_portalurl = true;
    /**
     * Filled by contextualMenuCreated in the same order as the items of the second submenu, so
     * contextualMenuSelected can map a sub-index back to an instance name.
     */
    protected String[]                      instances;
    /**
     * Command descriptions, kept parallel to the first submenu's items; "default" is left out of
     * both, so the indices still line up.
     */
    protected String[]                      descriptions;
    protected final String                  OPEN_LABEL = BaseLanguage.getWidgetsString("Menu_Open");
    protected final String                  OPEN_NEW_LABEL = BaseLanguage.getWidgetsString("Menu_Open_New");
    /**
     * Last menu model shown; contextualMenuSelected searches its labels to find the chosen index.
     */
    protected MenuBarMenu 		     	    menus;
    protected PopupMenu                     contextualMenu;
    protected int                           menuPosx = 100;
    protected int                           menuPosy = 100;
    /**
     * Document the contextual menu was built for; contextualMenuSelected adds Command or
     * InstanceName to it.
     */
    protected PortalURL                     selectedPortalURL = null;
    static protected final String           DEFAULT_CATLET  = "default";
    protected final String                  documentKey     = "Document";
    /**
     * URL from the last documentComplete event, returned by getCurrentURL and copied into the
     * address field.
     */
    protected String                        navURL  = "";
    /**
     * Pending one-shot receiver for a navigation outcome; cleared by setNavigateResult before it
     * is filled.
     */
    private EBrowserResultNavigate          _result = null;
    
    protected String statusText = null; 

    // debug
    // *****
    protected TextArea                  urlTextArea = null;
    static final protected boolean       TESTURL = false;
    
    // headers
    // ******
    private String portalheaders = null;
    /**
     * URL argument naming the frame a document should open in; beforeNavigate2 removes it and
     * navigates again with that target.
     */
    public static final  String TARGET_FRAME = "TargetFrame";
    /**
     * URL argument whose presence turns a navigation into a request to show the contextual menu
     * for that URL without the argument.
     */
    public static final  String CONTEXTUAL_MENU = "ContextMenu";

    // EPL 
    // ***
    public static final String      EPL_TEMPO = "BrowserTempo";
    /**
     * httpdriver argument: "none" only opens the stream, "close" closes the CATlet, and any other
     * value or its absence loads a local copy.
     */
    public static final String      EPL_NAVIGATE = "navigate";
    /**
     * URL argument whose value starting with "true" or "false" (case-insensitive) shows or hides
     * the toolbar and status bar.
     */
    public static final String      EPL_TOOLBAR = "toolbar";    

    // =========================
    // Constructor section
    // =========================

    public EBrowserFrame(CATlet catletCallBack) {
        // Each constructor sets its fields before calling init(), because init() reads browser,
        // enable_navigation and enable_statusBar to decide what to build.
        catlet = catletCallBack;
        init();
    }

    public EBrowserFrame(CATlet catletCallBack, WebBrowser wb) {
        catlet = catletCallBack;
        browser = wb;
        init();
    }

    public EBrowserFrame(CATlet catletCallBack, WebBrowser wb, boolean naviBars, boolean statusBar) {
        enable_navigation = naviBars;
        catlet = catletCallBack;
        browser = wb;
        enable_statusBar = statusBar;
        init();
    }
    
    /**
     * Dialog-hosted variant: portal URL handling is turned off and catlet is null, so navigations
     * are never intercepted and titles go to the dialog's title bar.
     */
    public EBrowserFrame(Dialog _f, WebBrowser wb, boolean naviBars, boolean statusBar) {
        enable_navigation = naviBars;
        enable_statusBar = statusBar;
        enable_portalurl = false;
        catlet = null;
        bframe = _f;
        browser = wb;
        init();
    }
    
    public EBrowserFrame() {
        init();
    }

    public EBrowserFrame(CATlet catletCallBack, String _homePage, boolean naviBars, boolean statusBar) {
        enable_navigation = naviBars;
        catlet = catletCallBack;
        enable_statusBar = statusBar;
        init();
        // homePage is stored after init(), which does not read it.
        homePage = _homePage;
    }
    /**
     * This EBrowserFrame can be without navigation bar or status bar
     */
    public EBrowserFrame(String _homePage, boolean naviBars, boolean statusBar) {
        enable_navigation = naviBars;
        enable_statusBar = statusBar;
        init();
        homePage = _homePage;
    }

    protected void init()
    {
        // Sixteen slots indexed by button. Slots 8 to 11 stay null because no image is loaded for
        // them.
        Image[] im = new Image[16];

        // Get user information for headers
        String usr = "null";
        // Any failure getting the logon user, including a missing logon event, leaves the literal
        // text "null" as the user name.
        try {
            usr = CommonSupport.getLogonEvent().getUserName();
        }
        catch (Exception e) {
            usr = "null";
        }
        // Each header line ends with CRLF so the string can be passed as the extra headers of
        // every navigate2 call.
        portalheaders  =  "EnovUser: " +usr+ "\r\n";
        portalheaders +=  "EnovAgent: " +"ENOVIA_3dcom/V5R8"+ "\r\n";
        EBrowserTrace.println("Headers="+portalheaders);
        
        
        // A browser passed to a constructor is kept; otherwise the embedded browser services
        // supply one.
        if (browser == null){
             browser = EmbeddedBrowserServices.get().getWebBrowser();
        }
        // Registering here makes this panel receive every browser event until exit() removes it.
        browser.addWebBrowserEventsListener(this);

        setBackground(PortalColors.getBackground());
        setLayout(new BorderLayout());

        // The toolbar is always built, even when enable_navigation is false, so its buttons exist
        // for the jumpers and for setNavigationBars.
        addressPanel = new ToolsBarPanel(0,false);
        im[0] = ImageLoader.loadImagefromClassRoot("Resources/I_BBack.gif");
        im[1] = ImageLoader.loadImagefromClassRoot("Resources/IF_BBack.gif");
        im[2] = ImageLoader.loadImagefromClassRoot("Resources/I_BForward.gif");
        im[3] = ImageLoader.loadImagefromClassRoot("Resources/IF_BForward.gif");
        im[4] = ImageLoader.loadImagefromClassRoot("Resources/I_BStop.gif");
        im[5] = ImageLoader.loadImagefromClassRoot("Resources/IF_BStop.gif");
        im[6] = ImageLoader.loadImagefromClassRoot("Resources/I_BRefresh.gif");
        im[7] = ImageLoader.loadImagefromClassRoot("Resources/IF_BRefresh.gif");
        im[12] = ImageLoader.loadImagefromClassRoot("Resources/I_BPrint.gif");
        im[13] = ImageLoader.loadImagefromClassRoot("Resources/IF_BPrint.gif");
        im[14] = ImageLoader.loadImagefromClassRoot("Resources/I_BGo.gif");
        im[15] = ImageLoader.loadImagefromClassRoot("Resources/IF_BGo.gif");

        // All loaded images are passed to waitForImages together, before any button is built from
        // them.
        ImageLoader.waitForImages(im);

        backButton = new RoundImageButton(im[0],im[1],
                            EBrowserLanguage.getWidgetsString("BBack"));
        // addButton adds the button to addressPanel, so the order of these calls is the
        // left-to-right order on the toolbar.
        addButton(backButton);
        forwardButton = new RoundImageButton(im[2],im[3],
                            EBrowserLanguage.getWidgetsString("BForward"));
        addButton(forwardButton);
        stopButton = new RoundImageButton(im[4],im[5],
                            EBrowserLanguage.getWidgetsString("BStop"));
        addButton(stopButton);
        refreshButton = new RoundImageButton(im[6],im[7],
                            EBrowserLanguage.getWidgetsString("BRefresh"));
        addButton(refreshButton);

        printButton = new RoundImageButton(im[12],im[13],
                            EBrowserLanguage.getWidgetsString("BBPrint"));
        addButton(printButton);

        // plain Label for the address on some VM / OS combinations, ImageLabel otherwise
        boolean isAutomatic = (BrowserServices.getBrowserServices().getVMID()!=BrowserServices.VM_MICROSOFT) &&
                (BrowserServices.getBrowserServices().getOSTypeID()==BrowserServices.OSTYPE_WINDOWS);
        // On the VM and OS pairing tested above a plain AWT Label is used; in every other case an
        // ImageLabel is used, with its selected and unselected colours set.
        if (isAutomatic) {
            addressLabel = new Label(EBrowserLanguage.getWidgetsString("BAddress"));
            ((Label)addressLabel).setForeground(PortalColors.getText());
            ((Label)addressLabel).setBackground(PortalColors.getColor("Toolbar.Background"));
            addressPanel.add(addressLabel);
        }
        else {
            addressLabel = new ImageLabel(
                             EBrowserLanguage.getWidgetsString("BAddress"),false);
            ((ImageLabel)addressLabel).setSelectedColor(PortalColors.getText());
            ((ImageLabel)addressLabel).setUnselectedColor(PortalColors.getBackground());
            addressPanel.add(addressLabel);
        }
        // Pressing Enter in this field navigates to its text, through keyPressed.
        addressText = new TextField("");
        addressText.setBackground(PortalColors.getBackground());
        addressText.setForeground(Color.white);
        addressText.addKeyListener(this);
        addressPanel.add(addressText);
        goButton = new RoundImageButton(im[14],im[15],
                            EBrowserLanguage.getWidgetsString("BGo"));
        addButton(goButton);

        // This assumes ToolsBarPanel puts the field in a container whose parent uses
        // GridBagLayout; the casts fail otherwise. Giving that container horizontal fill and
        // weight 1 lets the address area take the spare width.
        Container conta = addressText.getParent();
        GridBagConstraints c1,c2;
        c2 = ((GridBagLayout)conta.getParent().getLayout()).getConstraints(conta);
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.weightx = 1.0;
        ((GridBagLayout)conta.getParent().getLayout()).setConstraints(conta,c2);

        // The text field also gets weight 1 inside its own container, so it stretches while the
        // buttons keep their size.
        c1= ((GridBagLayout)addressText.getParent().getLayout()).getConstraints(addressText);
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.weightx = 1.0;
        c1.insets = new Insets(0,isAutomatic?0:0,0,0);
        ((GridBagLayout)addressText.getParent().getLayout()).setConstraints(addressText,c1);

        // The go button gets weight 0, so all extra width goes to the address field and not to it.
        c1= ((GridBagLayout)goButton.getParent().getLayout()).getConstraints(goButton);
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.weightx = 0.0;
        ((GridBagLayout)goButton.getParent().getLayout()).setConstraints(goButton,c1);
        addressPanel.validate();
        
        if (enable_navigation)
            add(BorderLayout.NORTH,addressPanel);
        // The browser component always fills the centre; only the toolbar and the status bar are
        // optional.
        add(BorderLayout.CENTER,browser.getAsComponent());

        // When the status bar is off, statusBar stays null, and statusTextChange and
        // setNavigationBars check for that.
        if (enable_statusBar) {
            statusBar = new Label();
            add(BorderLayout.SOUTH,statusBar);
        }

        validate();
        setVisible(true);
    }
    /**
     * activate, deactivate and cleanup only act on WebBrowser2 browsers; with a plain WebBrowser
     * they do nothing.
     */
    public void activate() {
        if (browser instanceof WebBrowser2)
        	((WebBrowser2) browser).activateWebBrowser();
    }
    public void deactivate() {
        if (browser instanceof WebBrowser2)
        	((WebBrowser2)browser).deactivateWebBrowser();
    }
    /**
     * The listener is removed before the native cleanup, so no event reaches this panel during or
     * after the teardown.
     */
    public void cleanup() {
        exit();
        if (browser instanceof WebBrowser2)
        	((WebBrowser2)browser).cleanupWebBrowser();
    }

    /**
     * Called off the AWT thread, it hands itself to a jumper of type 9 (JUMP_TOOLBARCHANGE), which
     * calls this method again on the AWT thread, where the else branch runs.
     */
    public void setNavigationBars(final boolean bToolbar) {
        if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
          AWTJumper jumper = null;
          AWTEBrowserJumperWithThread ddj =
             new AWTEBrowserJumperWithThread(this,9,this,bToolbar);
          ddj.start();
        }
        else {
            // One flag controls both the toolbar and the status bar; a component that was never
            // created (null) is skipped.
            if (addressPanel != null) {
                addressPanel.setVisible(bToolbar);
            }
            if (statusBar != null) {
                statusBar.setVisible(bToolbar);
            }
            validate();
        }
    }
    
    public void setUsePortalUrl(boolean flag) {
        enable_portalurl = flag;
    }
    
    /**
     * Returns the URL of the last completed document, or "" before any has completed.
     */
    public String getCurrentURL() {
        return navURL;
    }
    
    /**
     * Only a WebBrowser2 can report encoding; any other browser gives false.
     */
    public boolean isCurrentURLEncoded() {
        boolean bEncoded = false;
        if (browser instanceof WebBrowser2)
        	bEncoded = ((WebBrowser2)browser).encodeURL();
        return bEncoded;
    }

    /**
     * Every toolbar button shares this panel as its action listener, and actionPerformed tells
     * them apart by identity.
     */
    protected void addButton(RoundImageButton b)
    {
        addressPanel.add(b);
        b.addActionListener(this);
        b.setStyle(2);
    }

    /**
     * Each navigate variant sends the portal user headers built in init(). With no target frame or
     * post data, the load goes into the main view.
     */
    public void navigate(final String url)
    {
        browser.navigate2(url,
        		0,
                null,
                null,
                portalheaders);
    }
    
    /**
     * The post body is converted with String.getBytes, so it uses the platform default charset; a
     * null sePostData throws NullPointerException.
     */
    public void navigateWithPostData(final String url, final String sePostData)
    {
        browser.navigate2(url,
        		0,
                null,
                sePostData.getBytes(),
                portalheaders);
    }
    /**
     * The result holder is stored before navigating. It is later filled with the URL by
     * documentComplete, or with Boolean false if a toolbar button is pressed first.
     */
    public void navigate(final String url, final EBrowserResultNavigate result)
    {
    	_result = result;
        browser.navigate2(url,
        		0,
                null,
                null,
                portalheaders);
    }
    public void navigateWithPostData(final String url, final EBrowserResultNavigate result, final String sePostData)
    {
        _result = result;
        browser.navigate2(url,
        		0,
                null,
                sePostData.getBytes(),
                portalheaders);        
    }
    /**
     * One-shot delivery: the field is cleared before put, so a second event, even one fired during
     * put, finds no receiver. A null result is ignored and the receiver stays pending.
     */
    private void setNavigateResult(Object result) {
    	if (_result != null && result != null) {
    		EBrowserResultNavigate tmp = _result;
    		_result = null;
    		tmp.put(result);
    	}
    }
    
    /**
     * Navigates into the named frame; beforeNavigate2 uses this after removing a TargetFrame
     * argument.
     */
    public void navigate(final String url, final String sTargetFrame)
    {
        browser.navigate2(url,
        		0,
                sTargetFrame,
                null,
                portalheaders);
    }
   
    /**
     *  @throws NullPointerException if strPostData is null
     */
    public void navigateWithPostData(final String url, final String sTargetFrame, final String strPostData)
    {
        browser.navigate2(url,
        		0,
                sTargetFrame,
                strPostData.getBytes(),
                portalheaders);
    }
    
    // =========================
    // EBrowserFrame Events
    // =========================
        
    public void exit() {
        // Removes this panel as listener. After this, browser events, including the document
        // completion a pending result waits for, no longer reach it.
        browser.removeWebBrowserEventsListener(this);
    }
    
    /**
     * Popup submenus have this panel as listener, so a Menu source means a contextual menu choice,
     * identified by its action command (the item label).
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src instanceof Menu){
            contextualMenuSelected(
                    new ContextualMenuEvent(this ,e.getActionCommand()) );
        }
        if (src instanceof RoundImageButton)
        {
            // Any toolbar button press first settles a pending navigate result with false, even a
            // press on go, which then starts a new navigation without a result.
            setNavigateResult(new Boolean(false));
            if (((RoundImageButton)src).equals(backButton)) {
               browser.goBack();
            }
            if (((RoundImageButton)src).equals(forwardButton)) {
               browser.goForward();
            }
            if (((RoundImageButton)src).equals(stopButton)) {
               browser.stop();
            }
            if (((RoundImageButton)src).equals(refreshButton)) {
               browser.refresh();
            }
            if (((RoundImageButton)src).equals(goButton)) {
               navigate(addressText.getText());
            }
            if (((RoundImageButton)src).equals(printButton)) {
               browser.print();
            }
        }
    }

    /**
     * Only Enter in addressText triggers a navigation; other keys and other text fields are
     * ignored.
     */
    public void keyPressed(KeyEvent e)
    {
        Object src = e.getSource();

        if (src instanceof TextField) {
           if (e.getKeyCode() == KeyEvent.VK_ENTER &&
               ((TextField)src).equals(addressText))
               navigate(addressText.getText());
        }
    }

    public void keyReleased(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}

    /**
     * Browser event: records that the native control now exists.
     */
    public void controlCreated(){
	   componentReady = true;
	   EBrowserTrace.println("WebBrowser controlCreated!!!",2);
    }

    /**
     * Status update from the browser. The text is remembered even when there is no status bar,
     * because beforeNavigate2 reads it.
     */
    public void statusTextChange(String Text)
    {
      final String newtex = Text;
      // A text equal to the last one returns early, so the label is not rewritten. A null text is
      // always accepted and shows as " null".
      if (newtex != null && statusText != null && statusText.equals(newtex)) return; 
      statusText = newtex; 
      
      if (statusBar != null)
      {
        // Label updates are queued on the event thread, because this event can arrive on a browser
        // thread.
        SwingUtilities.invokeLater(
          new Runnable() {
          public void run() { statusBar.setText(" "+newtex); }
        });
      }
    }

    public void progressChange(int Progress, int ProgressMax)
    {
    }
    /**
     * Off the AWT thread, the title is forwarded by a type-7 jumper (JUMP_TITLECHANGE) to the
     * CATlet's document name or, without a CATlet, to the dialog title.
     */
    public void titleChange(String Text)
    {
        if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
           AWTJumper jumper = null;
           AWTEBrowserJumperWithThread ddj =
              new AWTEBrowserJumperWithThread(this,7,catlet,bframe,Text);
           ddj.start();
        }
    }

    /**
     * Stores the URL first, so a receiver of the navigate result, or a later getCurrentURL call,
     * sees the new value.
     */
    public void documentComplete(Object pDisp,String strURL)
    {
       navURL = strURL;
       setNavigateResult(navURL);

       // Off the AWT thread, the field update goes through a type-5 jumper
       // (JUMP_DOCUMENTCOMPLETE), whose jump calls updateURL on the AWT thread.
       if (addressText != null) {
          if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
             AWTJumper jumper = null;
             AWTEBrowserJumperWithThread ddj =
                new AWTEBrowserJumperWithThread(this,5,null);
             ddj.start();
          }
          else {
             updateURL();
           }
       }
    }

    /**
     * Writes navURL to the address field, but only when running on the AWT thread; callers from
     * other threads go through a jumper.
     */
    private void updateURL() {
        if (BrowserServices.get().isAWTThread(Thread.currentThread())) {
            if (addressText != null) {
                addressText.setText(navURL);
            }
       }
    }

    /**
     * Command 1 drives the forward button and command 2 the back button, through a type-8 jumper
     * (JUMP_COMMANDSTATECHANGE). The update is posted only when called off the AWT thread, and
     * other command codes are ignored.
     */
    public void commandStateChange(int Command,boolean Enable)
    {
        switch (Command)
        {

            case 1 : // go forward
                if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
                   AWTJumper jumper = null;
                   AWTEBrowserJumperWithThread ddj =
                      new AWTEBrowserJumperWithThread(this,8,forwardButton,Enable);
                   ddj.start();
                }
                break;
            case 2 : // go back
                if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
                   AWTJumper jumper = null;
                   AWTEBrowserJumperWithThread ddj =
                      new AWTEBrowserJumperWithThread(this,8,backButton,Enable);
                   ddj.start();
                }
                break;
            default:
        }
    }

    /**
     * Enables the stop button while a download runs (type 3); downloadComplete disables it again
     * (type 4). Both are posted only off the AWT thread.
     */
    public void downloadBegin()
    {
        if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
           AWTJumper jumper = null;
           AWTEBrowserJumperWithThread ddj =
              new AWTEBrowserJumperWithThread(this,3,stopButton);
           ddj.start();
        }
    }
    public void downloadComplete()
    {
        if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
           AWTJumper jumper = null;
           AWTEBrowserJumperWithThread ddj =
              new AWTEBrowserJumperWithThread(this,4,stopButton);
           ddj.start();
        }
    }
    
    /**
     * Uses the preferred embedded browser ID unless it is -1, and otherwise the default ID. The
     * result is false exactly when the chosen ID is 1, and it is passed on to getMIMEType and
     * openStream.
     */
    private boolean isProxyLogonSafe() {
        EmbeddedBrowserServices ebrowserservices = EmbeddedBrowserServices.get();
        int peb = ebrowserservices.getPreferredEBrowser();
        boolean valret = true;
        if (peb != -1) {
            valret = (peb != 1);
        } else {
            int deb = ebrowserservices.getDefaultEBrowser();
            valret = deb != 1;
        }
        return valret;
    }
    /**
     * True when the URL starts with a scheme name followed by ':'. A single letter before ':' is
     * taken as a drive letter, not a scheme.
     */
    private static boolean hasScheme(String url) {
        int colon = url.indexOf(':');
        if (colon < 2) return false;
        for (int i = 0; i < colon; i++) {
            char ch = url.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != '+' && ch != '-' && ch != '.') return false;
        }
        return Character.isLetter(url.charAt(0));
    }
    /**
     *
     * URLs for another command or CATlet instance are cancelled here and
     * forwarded to the CATlet as PortalURL events; embedded requests
     * (context menu, target frame, toolbar, httpdriver) are handled in place.
     *
     */
    public void beforeNavigate2(Object pDisp, String url,
        int Flags, String targetFrameName, byte[] pstrPostData,
        String Headers,boolean[] Cancel)
    {
        // All interception below happens only when portal URL handling is on. Each path that
        // handles the URL itself sets Cancel[0] and stops the browser before acting.
        if (enable_portalurl) {
            if (statusText != null && 
                statusText.startsWith("file:")   &&
                !url.startsWith("file:") && !hasScheme(url) )
              url = "file:///" + url; 
            
                    
            EBrowserTrace.println("beforeNavigate2 event to URL: "+url);
            EBrowserTrace.println("-- with TargetFrameName: "+targetFrameName);
            EBrowserTrace.println("--  with PostData: "+((pstrPostData!=null)?new String(pstrPostData):"null"));
            EBrowserTrace.println("-- with Headers: "+Headers);
            
            // httpdriver: POST data is transformed into GET style parameters
            // to be caught by the server
            //
            if (url.startsWith("httpdriver:") && (pstrPostData != null && pstrPostData.length > 0) ) {
                // An httpdriver POST is turned into a query. "httpdriver:x" with body "a=1"
                // becomes "httpdriver:x?a=1". Nulling the body keeps the later EMFLoad check from
                // seeing it.
                url += "?" + new String(pstrPostData) ;                         
                pstrPostData = null;
                EBrowserTrace.println("httpdriver POST transformed into GET url= "+url);
            }
            
            
            // A URL that PortalURL cannot parse leaves purls[0] null. Such a URL is not
            // intercepted and is treated as a standard navigation.
            PortalURL[] purls = new PortalURL[1];
            try {
                purls[0] = new PortalURL(url);
                EBrowserTrace.println("** purls[0] "+purls[0]);
            }
            catch(Exception excPortalUrl)
            {
                EBrowserTrace.println("** PortalURL cannot be created from "+url);
                purls[0] = null;
            }
            
            // Routing below needs both a parsed URL and an owning CATlet; without a CATlet only
            // the standard EMFLoad check further down applies.
            if (purls[0] == null) { // no valid source url
         // -----------------------------------------------
            }
            else if (purls[0] != null && catlet != null) {
  // -----------------------------------------------
  // purls[0] PortalURL created
  // -----------------------------------------------
                String cmdname = purls[0].getCommandName();
                // A URL naming neither a command nor an instance skips the ownership test and goes
                // on to the argument checks.
                String cmdinstancename = purls[0].getCommandInstanceName();
                EBrowserTrace.println("** getCommandInstanceName "+purls[0].getCommandInstanceName());
                EBrowserTrace.println("** getCommandName "+purls[0].getCommandName());
                
                if (cmdname == null && cmdinstancename == null){
                }
                else {
                    // The URL belongs elsewhere if it names an instance other than this CATlet, or
                    // a command other than "Browser"; either is enough.
                    boolean ref_diff_instance = false;
                    boolean ref_diff_command = false;
                    
                    if (cmdinstancename != null && catlet != null)
                        ref_diff_instance = cmdinstancename.compareTo(catlet.getCATletName())!=0;
                    if (cmdname != null)
                        ref_diff_command = cmdname.compareTo("Browser")!=0;
                    
                  // Different instance of Browser
                    if ( ref_diff_instance || ref_diff_command) {
                      // WE have one but not with our instance name ...
                      EBrowserTrace.println("** firePortalURLEvent 1.1 ou 1.2");
                      // The browser navigation is cancelled and stopped, and the CATlet
                      // re-dispatches the URL as a PortalURL event.
                      Cancel[0] = true; // Cancel the Browser navigation
                      browser.stop();
                      ((EBrowserCATlet)catlet).firePortalURLEvent(new PortalURLEvent(this,purls,0,catlet));
                      return;
                    }
                }

            // Check if a Contextual menu event
            //
            String sContextMenu =  purls[0].getValueOfArgument(CONTEXTUAL_MENU);
            // A ContextMenu argument means the link asks for a menu, not a page. The menu is built
            // for the URL with that argument removed.
            if (sContextMenu != null) {
                // Stop the navigation
                Cancel[0] = true;
                browser.stop();
                String[] args = new String[1];
                args[0] = CONTEXTUAL_MENU;
                String strURL = purls[0].toStringWithoutSpecifiedArguments(true,args);
                EBrowserTrace.println("** 1.2999 contextualMenuCreated on :"+strURL);
                // Appele la gestion des menus
                contextualMenuCreated(strURL);
                return; 
            }
            
            boolean proxyLogonSafe = isProxyLogonSafe();
            EBrowserTrace.println("isProxyLogonSafe="+proxyLogonSafe);
            // Asks the registry which instances accept this URL's MIME type. If this CATlet's name
            // is not among them, the URL is handed back to the CATlet as an event.
            String[] instancesnames = PortalRegistry.getInstancesNameForType(purls[0].getMIMEType(proxyLogonSafe),null);
            String  strlascmd = new String();
            
            boolean bEqual = false;
            int        i = 0;            
            // Linear search for this CATlet's name among the accepting instances. It stops at the
            // first match, and an empty list leaves bEqual false. This uses catlet, which the
            // enclosing check ensures is set.
            while (!bEqual && i < instancesnames.length)
            {
                EBrowserTrace.println("** instancesNames "+i+" "+instancesnames[i]);
                if (instancesnames[i].compareTo(catlet.getCATletName()) == 0)
                    bEqual = true;
                else
                    ++i;
            }
            
            EBrowserTrace.println("** isEqual "+bEqual);
            if (! bEqual)  { // Pas le bon browser 
                EBrowserTrace.println("** firePortalURLEvent 1.3");
                Cancel[0] = true;
                browser.stop();
                ((EBrowserCATlet)catlet).firePortalURLEvent(new PortalURLEvent(this,purls,0,catlet));
                return;
            }
               
    // -----------------------------------------------
    // Got TargetFrame in URL
    // remove it and navigate into that frame
    // -----------------------------------------------
            String  strTktframName = purls[0].getValueOfArgument(TARGET_FRAME);
            // The navigation is cancelled and started again into the named frame without the
            // TargetFrame argument. There is no return, so the toolbar and httpdriver checks below
            // still run on the original URL.
            if (strTktframName != null) {
                // Stop the navigation
                Cancel[0] = true;
                browser.stop();
                String[] args = new String[1];
                args[0] = TARGET_FRAME;
                String strURL = purls[0].toStringWithoutSpecifiedArguments(true,args);
                EBrowserTrace.println("** firePortalURLEvent 1.4 url with target:"+strURL);
                navigate(strURL,strTktframName);
            }

    // -----------------------------------------------
    // URL without its arguments, used for tracing
    // -----------------------------------------------
            String strURL = purls[0].toStringWithoutSpecifiedArguments(true,null);       

    // -----------------------------------------------
    // Embedded Request
    //
    // Commands toolbar navigate
    // -----------------------------------------------
            EBrowserTrace.println("** 2.0 toolbar ...");
            // The toolbar argument is applied, and the page still loads unless a later check
            // cancels it.
            String strTool = purls[0].getValueOfArgument(EPL_TOOLBAR);
            if (strTool != null) {
                if (strTool.toLowerCase().startsWith("false"))
                     setNavigationBars(false);
                if (strTool.toLowerCase().startsWith("true"))
                     setNavigationBars(true);
            }           
    // -----------------------------------------------
            EBrowserTrace.println("** 2.2 httpdriver ...");
            String protocole = purls[0].getProtocol();
            // Every httpdriver URL is cancelled here and handled by the EPL_NAVIGATE argument;
            // none of its branches lets the browser load it.
            if ((protocole).startsWith("httpdriver")) { // Driver request
                Cancel[0] = true; // Cancel the Browser navigation
                browser.stop();
                String strCmd = purls[0].getValueOfArgument(EPL_NAVIGATE);
                // "none" opens the stream only for its effect on the server. An IOException is
                // traced, and the stack is printed only while tracing is active.
                if (strCmd != null && strCmd.compareTo("none") == 0 )
                {
                     EBrowserTrace.println("Navigate none on HttpDriverURL " + strURL);
                     try {
                         purls[0].openStream(proxyLogonSafe);
                     } catch (IOException iOException) {
                         EBrowserTrace.println("IO Exception while trying to openStream on " + purls[0].toString());
                         if(EBrowserTrace.getActive())
                            iOException.printStackTrace();
                     }
                     return;
                }

                else if (strCmd != null && strCmd.compareTo("close") == 0) 
                {
                    EBrowserTrace.println("Navigate close on HttpDriverURL");
                    // The listener is removed first so no further events arrive. The close is then
                    // queued on the event thread, and a JUMP_CLOSE jumper closes the owning
                    // CATlet.
                    exit(); // Unregister event of the webBrowser
                    SwingUtilities.invokeLater(
                    new Runnable() {
                    public void run() {
                        AWTJumper jj = (AWTJumper) new AWTCloseEBrowserJumper(JUMP_CLOSE,browser,catlet);
                        AWTTrampoline.jumpInAWT(jj);
                    }});
                    return;
                }

                else {
                    // Any other httpdriver request is replaced by a navigation to the local URL
                    // the CATlet derives from the remote one.
                    EBrowserTrace.println("getLocalURLfromHttpDriverURL " + strURL);
                    navigate(((EBrowserCATlet)catlet).getLocalURLfromRemotefileURL (purls[0])); 
                    return;
                }
                
           } // End EMBEDDED REQUEST httpdriver
        }
    
    // Standard browser navigation
    EBrowserTrace.println("** Standard browser navigation...");
    
    // A POST body containing "EMFLoad" is cancelled and stopped. Its parameters are parsed and the
    // viewer value is mapped to an instance name, which nothing further uses here.
    if (pstrPostData != null && pstrPostData.length > 0) {
    String psUrl = new String(pstrPostData);
    if ( (psUrl).indexOf("EMFLoad")!=-1 ) {   // POSTDATA not empty
        EBrowserTrace.println("-- EMFLoad -- ");
        Cancel[0] = true;
        //
        // PostData must be parsed
        Hashtable listofParameters = parsePostData(new String(pstrPostData));
        EBrowserTrace.println("-- Interpreted PostData: "+ listofParameters.toString());
        
        String viewer = (String)listofParameters.get("viewer");
        
        String instancename = "Browser";
        if (viewer.compareTo("Remote3D")==0)
            instancename = "3D Remote Viewer";
        if (viewer.compareTo("Local3D")==0)
            instancename = "3D Local Viewer";
        
        browser.stop();
        
        return;
    }
    }
    }
    // In every case not cancelled above, Cancel[0] is left as the browser set it, so the
    // navigation goes ahead.
    return;
    
  }

  public void newWindow2(Object[] ppDisp, boolean[] Cancel) 
  {
  }

  public void navigateComplete2(Object pDisp, String strUrl)
  {
  }

  /**
   *   Creation of PortalURL
   *   Get the MimeType and activate contextualMenuDisplayed(contextMenu)
   */

  public void contextualMenuCreated(String strUrl)
  {
      // An unparsable URL shows no menu and leaves the previous selectedPortalURL in place.
      try {
        selectedPortalURL = new PortalURL(strUrl);
      }
      catch(Exception e) {
          EBrowserTrace.println("--- Invalid PortalURL ---");
          if(EBrowserTrace.getActive())
            e.printStackTrace();
          return;
      }

      // Get from strURL with PortalURL the mimetype
      MenuBarMenu oOpen    = new MenuBarMenu(OPEN_NEW_LABEL);
      MenuBarMenu oOpenWin = new MenuBarMenu(OPEN_LABEL);
      String strMimeType    = selectedPortalURL.getMIMEType();
      // Commands registered for the URL's MIME type make up the first submenu, labelled with their
      // NLS names.
      PortalMIMECommand[] vCmdList = PortalRegistry.getMIMETypesForType(strMimeType).getCommandsList();

      Vector vVecDesc = new Vector();
      Vector  vVec = new Vector();
      // Items and descriptions are added together, so index n of the submenu matches
      // descriptions[n].
      for (int i=0; i< vCmdList.length; i++)
      {
          // skip the "default" command
          if (! vCmdList[i].getCommandDescription().equals(DEFAULT_CATLET)) {
              vVec.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, vCmdList[i].getNLSName()));
              vVecDesc.addElement(vCmdList[i].getCommandDescription());
          }
      }

      descriptions = new String[vVecDesc.size()];
      vVecDesc.copyInto(descriptions);
      //
      MenuBarItem[] contextCmds = new MenuBarItem[vVec.size()];
      vVec.copyInto(contextCmds);
      //
      oOpen.setItems(contextCmds);
      
      // Every registered instance for the MIME type becomes an item of the second submenu, in
      // registry order, matching the instances array.
      instances = PortalRegistry.getInstancesNameForType(strMimeType);
      MenuBarItem[] itemsinst = new MenuBarItem[instances.length];
      if (instances.length != 0) {
          for (int i=0;i<instances.length;i++)
            itemsinst[i]= new MenuBarItem(MenuBarItem.ITEM_ID, instances[i]);
       
          oOpenWin.setItems(itemsinst);
      }

      // Position 0 is always "open with command" and position 1 is always "open in instance";
      // contextualMenuSelected relies on this order.
      MenuBarItem[] contextMenu = new MenuBarItem[2];
      contextMenu[0] = oOpen;
      contextMenu[1] = oOpenWin;
      MenuBarMenu  menuBar = new MenuBarMenu("",contextMenu);
      menus = menuBar;
      contextualMenuDisplayed(menuBar);
  }

  /**
   *  Create the menu and display
   */
  public void contextualMenuDisplayed(MenuBarMenu menuBar)
  {
      // Any earlier popup is emptied, unhooked and removed first, so only one popup is attached
      // and it raises each action once.
      if (menuBar == null) return;
      if (contextualMenu != null) {
          contextualMenu.removeAll();
          contextualMenu.removeActionListener(this);
          this.remove(contextualMenu);
      }
      contextualMenu = new PopupMenu((String)null);
      //
      MenuBarItem[] itemsBar = menuBar.getItems();

      for (int i=0; i< itemsBar.length; i++)
      {
           if (itemsBar[i] instanceof MenuBarMenu ) {
               MenuBarMenu subMenu = (MenuBarMenu) itemsBar[i];
		       MenuBarItem[] subMenuItems = subMenu.getItems();
               Menu wbMenu = new Menu(subMenu.getLabel());
               // A submenu with no entries is added but disabled, so it shows as empty and cannot
               // be selected.
               if (subMenuItems.length < 1){
                   wbMenu.setEnabled(false);
               }
               else{
                   for (int j=0; j < subMenuItems.length; j++)
                   {
                       if (subMenuItems[j].getID() == MenuBarItem.ITEM_ID) // menu item
                           wbMenu.add(subMenuItems[j].getLabel());
                       if (subMenuItems[j].getID() == MenuBarItem.SEPARATOR_ID) // separator
                           wbMenu.addSeparator();
                   }
               }
               contextualMenu.add(wbMenu);
               wbMenu.addActionListener(this);
               
            } else if (itemsBar[i] instanceof MenuBarItem) {
                MenuBarItem menuItem = itemsBar[i];
                if (menuItem.getID() == MenuBarItem.ITEM_ID) // menu item
                    contextualMenu.add(menuItem.getLabel());
                if (menuItem.getID() == MenuBarItem.SEPARATOR_ID) // separator
                    contextualMenu.addSeparator();
            }
      }
      add(contextualMenu);
      contextualMenu.addActionListener(this);
      // The popup opens at x=100, halfway down the panel, not at the pointer position.
      contextualMenu.show(this,100,getSize().height/2);
      
  }

  public void contextualMenuSelected(ContextualMenuEvent bme)
  {

    // first menu: command descriptions, second menu: CATlet instance names
    String  obj = bme.getSelectedLabel();
    EBrowserTrace.println("contextualMenuSelected  "+ obj );

    // iIndex counts the top-level entries before the one holding the chosen label, and isubIndex
    // is its position within that submenu. Picking the second instance gives iIndex=1 and
    // isubIndex=1, because submenu 0 has no match. With duplicate labels, the first match wins.
    int    iIndex = 0;
    int    isubIndex = 0;
    boolean   found = false;

      MenuBarItem[] menuItems = menus.getItems();      
      for (int i=0; i < menuItems.length && !found; i++)      
          {
              isubIndex = 0;
              if (menuItems[i] instanceof MenuBarMenu) {
                  MenuBarMenu subMenu = (MenuBarMenu) menuItems[i];
                  MenuBarItem[] subMenuItems = subMenu.getItems();
                  for (int j=0; j < subMenuItems.length && !found; j++) {
                      if (obj.compareTo(subMenuItems[j].getLabel())==0) {
                          found = true;
                      } else {
                          ++isubIndex;
                      }
                  }
              } else if (menuItems[i] instanceof MenuBarItem) {
                  if (obj.compareTo(menuItems[i].getLabel())==0) {
                      found = true;
                  }
              }
              if (!found) ++iIndex;
          }
          // A label not found in the current menu is ignored.
          if (!found) return;


    PortalURL[] targetPurls = new PortalURL[1];
    targetPurls[0] = selectedPortalURL;
    // With the layout from contextualMenuCreated, index 0 adds a Command argument and index 1 adds
    // an InstanceName argument. Any other index forwards the document unchanged.
    if (iIndex== 0) {    // open with a command
        targetPurls = createPortalURLWithType(targetPurls, descriptions[isubIndex]);
    } else
    if (iIndex == 1) {   // open in an instance
        targetPurls = createPortalURLWithInstance(targetPurls,instances[isubIndex]);
    }

    // The resulting URLs are traced and then sent to the owning CATlet as a PortalURL event.
    for (int i=0;i<targetPurls.length;i++)
         EBrowserTrace.println(" document in assodocPanel "+targetPurls[i].toString());

    // Warn the container ...
    ((EBrowserCATlet)catlet).firePortalURLEvent(new PortalURLEvent(this,targetPurls,0));
  }

/**
  * Create new PortalURLs with COMMAND name
  */
  private PortalURL[] createPortalURLWithType (PortalURL[] src, String type)
  {
     // Changes the array in place and returns it. "doc:a" becomes "doc:a?Command=X", while
     // "doc:a?b=1" becomes "doc:a?b=1&Command=X". If building a URL fails, that entry keeps its
     // old value.
     for(int i=0;i<src.length;i++){
  	String strUrl = src[i].toString();
        try {
    	    if ( strUrl.indexOf("?") == -1 ) {
    	        src[i] = new PortalURL( strUrl + "?" + "Command" + "=" + type);
            }
    	    else {
                src[i] = new PortalURL(strUrl + "&" + "Command" + "=" + type);
    	    }
        }
        catch(Exception exc) {
              EBrowserTrace.println("** PortalURL cannot be created from "+strUrl);
              if(EBrowserTrace.getActive())
                 exc.printStackTrace();
        }
     }
     return src;
  }
/**
  * Create new PortalURLs with INSTANCENAME name
  */
  private PortalURL[] createPortalURLWithInstance (PortalURL[] src, String instance)
  {
     // Same rule as createPortalURLWithType, but adds InstanceName=instance to each URL in place.
     for(int i=0;i<src.length;i++){
  	 String strUrl = src[i].toString();
       try {
    	 if ( strUrl.indexOf("?") == -1 ) {
    	       src[i] = new PortalURL(strUrl + "?" + "InstanceName" + "=" + instance);
         }
    	 else {
               src[i] = new PortalURL(strUrl + "&" + "InstanceName" + "=" + instance);
    	 }
       }
       catch(Exception exc) {
         EBrowserTrace.println("** PortalURL cannot be created from "+strUrl);
         if(EBrowserTrace.getActive())
           exc.printStackTrace();
       }
     }
     return src;
  }

    /**
    * Parses a query string into a Hashtable.  The result is <key,value> pairs.
    * @param queryString the string containing the query
    * @return a Hashtable containing keys and values as strings
    */
   public Hashtable parseParameters(String queryString) {
    Hashtable parameters = new Hashtable();
    int parameterStart = queryString.indexOf("?");
    // With no "?", indexOf gives -1 and the whole string is parsed. For example, "p?x=1&y" gives
    // {x=1}, and "y" is dropped because it has no "=".
    StringTokenizer pairs = new StringTokenizer(queryString.substring(parameterStart+1), "&" );
    
    int delim;
    String pair;
    while (pairs.hasMoreTokens()) {
      pair = pairs.nextToken();
      // Splits at the first "=", so "a=b=c" maps a to "b=c". A repeated key keeps its last value,
      // and no decoding is done here.
      if ((delim = pair.indexOf("=")) != -1) {
        parameters.put(pair.substring(0, delim),pair.substring(delim+1));
      }
    }
    return parameters;
  }
    /**
    * Parses a Http POST data query string into a Hashtable. 
    * The result is <key,value> pairs.
    * 
    * @param queryData
    * @return a Hashtable containing keys and values as strings,
    *         and the "Document" values collected in a Vector
    */
    public Hashtable parsePostData(String queryData) {
        // Unlike parseParameters, each key and value is decoded. Every "Document" value is kept,
        // in order, in one Vector, and that key is always present, even when its Vector is empty.
        Hashtable parameters = new Hashtable();
        int delim;

        StringTokenizer pairs = new StringTokenizer(queryData, "&" );	
        
        String pair;
        String Value, Param;
        Vector Docs = new Vector();;
        
        while (pairs.hasMoreTokens()) {
            pair = pairs.nextToken();
            if ((delim = pair.indexOf("=")) != -1) {
                Param = convertPostDataParam(pair.substring(0, delim));
                Value = convertPostDataParam(pair.substring(delim+1));

                // Other repeated keys keep their last value, because Hashtable.put replaces the
                // earlier one.
                if (Param.compareTo(documentKey) == 0)
                    Docs.addElement(Value);
                else
                    parameters.put(Param,Value);
            }
        }
    
        // Document values
        parameters.put(documentKey,Docs);
        
        return parameters;
    }
   
    /**
     * Convert EBrowser Post data string.
     * 
     * + signs are translated into spaces, 
     * % hex encodings are translated into the characters they stand for
     * 
     * @param data post data string
     * @return   converted string
     */
    public String convertPostDataParam(String data) {
    
        // Walks the string once. "a+b%2F" becomes "a b/": '+' turns into a space and "%2F" into
        // the character with that hex code.
        StringBuffer sb = new StringBuffer(data.length());
        for (int i=0;i<data.length();i++) {
            char c = data.charAt(i);
            if (c == '+') {
                c = ' ';
            }
            else if (c== '%') {
                // The two characters after '%' are read as hex and skipped. If fewer than two
                // follow, or they are not hex, substring or parseInt throws.
                c = (char)Integer.parseInt(data.substring(i+1,i+3),16);
                i+=2;
            }
            sb.append(c);
        }
        return sb.toString();
    }
  
    //-----------------------------------------------------------------------
    // Inner classes: run UI updates in the AWT thread
    //  Toolbar and contextual menu
    //

    private static int count = 0;
		
    /**
     * A short-lived thread that carries one AWTCloseEBrowserJumper. Each constructor builds the
     * jumper as an inner instance of owner, so its jump can reach that frame's fields and methods.
     */
    static class AWTEBrowserJumperWithThread extends Thread
  { private final EBrowserFrame owner;
    AWTJumper jumper;

    /**
     * The shared counter only numbers the trace lines, so a run's start and end can be matched.
     * The thread ends once jumpInAWT returns.
     */
    public void run()
     { int cnt = count++;
       EBrowserTrace.println("AWTEBrowserJumperWithThread run ****** "+cnt);
       AWTTrampoline.jumpInAWT(jumper);
       EBrowserTrace.println("AWTEBrowserJumperWithThread run done ****** "+cnt);
     }

    /**
     * Each overload passes its arguments to the matching AWTCloseEBrowserJumper constructor. The
     * type code decides which of those fields jump will use.
     */
    AWTEBrowserJumperWithThread(EBrowserFrame _owner,int type,
        WebBrowser wb, CATlet catlet)
    { owner = _owner;
      jumper = null;
      jumper = owner.new AWTCloseEBrowserJumper(type,wb,catlet);
    }

    AWTEBrowserJumperWithThread(EBrowserFrame _owner,int type)
    { owner = _owner;
      jumper = null;
      jumper = owner.new AWTCloseEBrowserJumper(type);
    }
    AWTEBrowserJumperWithThread(EBrowserFrame _owner,int type,
            RoundImageButton b)
    { owner = _owner;
      jumper = null;
      jumper = owner.new AWTCloseEBrowserJumper(type,b);
    }
    AWTEBrowserJumperWithThread(EBrowserFrame _owner,int type,
          RoundImageButton b,boolean enable)
    { owner = _owner;
      jumper = null;
      jumper = owner.new AWTCloseEBrowserJumper(type,b,enable);
    }
    AWTEBrowserJumperWithThread(EBrowserFrame _owner,int type,
            TextArea ta,String val)
    { owner = _owner;
      jumper = null;
      jumper = owner.new AWTCloseEBrowserJumper(type,ta,val);
    }
    AWTEBrowserJumperWithThread(EBrowserFrame _owner,int type,
            Label l,String val)
    { owner = _owner;
      jumper = null;
      jumper = owner.new AWTCloseEBrowserJumper(type,l,val);
    }
    AWTEBrowserJumperWithThread(EBrowserFrame _owner,int type,
            CATlet _catlet, Dialog _frame,String val)
    { 	owner = _owner;
    	jumper = null;
    	jumper = owner.new AWTCloseEBrowserJumper(type,_catlet,_frame,val);
    }
    
     AWTEBrowserJumperWithThread(EBrowserFrame _owner,int type,
             EBrowserFrame _eBrowser, boolean _toolbarFlag) { 
             owner = _owner;
             jumper = null;
             jumper = owner.new AWTCloseEBrowserJumper(type,_eBrowser,_toolbarFlag);

   }
  }

  /**
   * Function codes for jump. Event handlers pass them as the literal numbers 3, 4, 5, 7, 8 and 9.
   */
  static protected final int JUMP_CLOSE        =1;
  static protected final int JUMP_STOP         =2;
  static protected final int JUMP_DOWNLOADBEGIN  =3;
  static protected final int JUMP_DOWNLOADCOMPLETE =4;
  static protected final int JUMP_DOCUMENTCOMPLETE =5;
  static protected final int JUMP_STATUSTEXTCHANGE =6;
  static protected final int JUMP_TITLECHANGE      =7;
  static protected final int JUMP_COMMANDSTATECHANGE =8;
  static protected final int JUMP_TOOLBARCHANGE      = 9;

    /**
     * Holds one deferred UI action and only the fields that action needs; jump runs it and is
     * meant for the AWT thread.
     */
    class AWTCloseEBrowserJumper implements AWTJumper
    {
        private WebBrowser      _ebrowser;
        private CATlet         _catlet;
        private int             _function;
        private RoundImageButton _rib;
        private TextArea       _textarea;
        private Dialog          _bframe;
        private Label          _label;
        private EBrowserFrame  _eBrowser;
        private boolean        _toolbarFlag;

        private boolean        _bool;
        private String         _text;

        /**
         * Each constructor fills only the fields of its own function, so jump must receive a code
         * that matches the constructor used, or it will reach a null field.
         */
        AWTCloseEBrowserJumper (int func,WebBrowser wb, CATlet catlet)
        { _ebrowser = wb; _catlet = catlet ;_function = func; }

        AWTCloseEBrowserJumper (int func)
        { _function = func; }

        AWTCloseEBrowserJumper (int func, RoundImageButton rib)
        { _rib = rib ; _function = func; }

        AWTCloseEBrowserJumper (int func, RoundImageButton rib, boolean bool)
        { _rib = rib ; _function = func; _bool = bool;}

        AWTCloseEBrowserJumper (int func, TextArea ta,String text)
        { _textarea = ta ; _function = func; _text = text; }

        AWTCloseEBrowserJumper (int func, Label l,String text)
        { _label = l ; _function = func; _text = text; }

        AWTCloseEBrowserJumper (int func, CATlet catlet, Dialog _frame, String text)
        { _catlet = catlet; _bframe = _frame ; _function = func; _text = text; }
        
        AWTCloseEBrowserJumper (int func, EBrowserFrame _eBrowser, boolean _toolbarFlag)
        { this._eBrowser = _eBrowser; this._toolbarFlag = _toolbarFlag; _function = func; }
        
        /**
         * Dispatches on the function code; an unknown code does nothing.
         */
        public void jump()
        {
            switch (_function)
            {
                case JUMP_CLOSE :
                    EBrowserTrace.println("CLOSE THE EBROWSER ");
                    CommonSupport.closeCATlet(_catlet);
                    break;
                case JUMP_STOP :
                    _ebrowser.stop();
                    break;
                case JUMP_DOWNLOADBEGIN :
                    EBrowserTrace.println("JUMP_DOWNLOADBEGIN");
                    _rib.setEnabled(true);
                    break;
                case JUMP_DOWNLOADCOMPLETE :
                    EBrowserTrace.println("JUMP_DOWNLOADCOMPLETE");
                    _rib.setEnabled(false);
                    break;
                // updateURL is called from here, where the thread check inside it now succeeds.
                case JUMP_DOCUMENTCOMPLETE :
                    EBrowserTrace.println("JUMP_DOCUMENTCOMPLETE");
                    updateURL();
                    break;
                case JUMP_STATUSTEXTCHANGE :
                    EBrowserTrace.println("JUMP_STATUSTEXTCHANGE");
                    // The status text goes to the text area if one was given, and otherwise to the
                    // label.
                    if (_textarea != null)
                       _textarea.setText(_text);
                    else
                       _label.setText(_text);
                    break;
                case JUMP_TITLECHANGE :
                    EBrowserTrace.println("JUMP_TITLECHANGE");
                    // A CATlet, when given, takes the title as its document name, and the dialog
                    // is then not touched.
                    if (_catlet != null)
                        _catlet.setCurrentDocumentName(_text);
                    else if (_bframe != null)
                        _bframe.setTitle(_text);
                    break;
                case JUMP_COMMANDSTATECHANGE :
                    EBrowserTrace.println("JUMP_COMMANDSTATECHANGEFORWARD");
                    _rib.setEnabled(_bool);
                    break;
                case JUMP_TOOLBARCHANGE :
                    EBrowserTrace.println("JUMP_TOOLBARCHANGE");
                    // Calls setNavigationBars again, now on the AWT thread, so it changes
                    // visibility directly instead of dispatching again.
                    _eBrowser.setNavigationBars(_toolbarFlag);
                    break;
                default:
            }
        }
    }
}
