/*
 * Embeds a web browser component in an AWT panel with an optional toolbar (back, forward, stop,
 * refresh, print, close, address field, go) and status bar, and listens to the browser's events to
 * keep those controls current. Navigation requests go through navigate and navigateWithPostData,
 * which send the two extra request header lines built in init, and a pending result object can be
 * resolved once by the next completed document or toolbar click. When portal URL handling is on,
 * beforeNavigate2 parses each outgoing URL as a PortalURL and may cancel it to show a contextual
 * menu, redirect into a target frame, toggle the bars, or handle httpdriver requests itself.
 * Browser callbacks that arrive off the AWT event thread hand their UI work to a short-lived
 * thread that runs an AWTCloseEBrowserJumper2 through AWTTrampoline. Contextual menu choices
 * become new PortalURLs passed to the owning frame, which these paths cast to EBrowserContainer.
 */
package com.lanvebex.catweb.browser;

import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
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
import java.awt.Frame;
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

/**
 * Registers itself both as listener for its own toolbar buttons and address field and as the
 * browser's event listener, so one instance receives both user input and browser callbacks.
 */
public class EBrowserContainerFrame extends Panel implements KeyListener, ActionListener, WebBrowserEventsListener {
	protected static Trace EBrowserTrace = Trace.getInstance("Frame-EBrowser");

	/**
	 * Owning frame; the portal URL, contextual menu and close paths cast it to EBrowserContainer,
	 * so it must be one whenever those paths can run.
	 */
	protected Frame bframe = null;
	/**
	 * Supplied by the caller or, when null at init time, fetched from EmbeddedBrowserServices;
	 * init subscribes this panel to its events.
	 */
	protected WebBrowser browser = null;
	protected ToolsBarPanel addressPanel;
	protected RoundImageButton backButton;
	protected RoundImageButton forwardButton;
	protected RoundImageButton stopButton;
	protected RoundImageButton refreshButton;
	protected RoundImageButton homeButton;
	protected RoundImageButton searchButton;
	protected Component addressLabel;
	protected TextField addressText;
	protected RoundImageButton goButton;
	protected RoundImageButton printButton;
	protected Label statusBar;
	protected RoundImageButton closeButton;
	/**
	 * Set to true by controlCreated once the browser reports its control exists; nothing in this
	 * class resets it.
	 */
	public boolean componentReady = false;
	protected String homePage;

	protected boolean enable_navigation = true;
	protected boolean enable_statusBar = true;
	protected boolean enable_portalurl = true;

	/**
	 * Instance names for the current MIME type, index-aligned with the items of the second
	 * contextual submenu.
	 */
	protected String[] instances;
	/**
	 * Command descriptions index-aligned with the items of the first contextual submenu; both skip
	 * commands whose description is "default", so index j in the menu is index j here.
	 */
	protected String[] descriptions;
	protected final String OPEN_LABEL = BaseLanguage.getWidgetsString("Menu_Open");
	protected final String OPEN_NEW_LABEL = BaseLanguage.getWidgetsString("Menu_Open_New");
	/**
	 * Root of the last contextual menu tree; contextualMenuSelected searches it by label, so it
	 * must be built before a selection arrives.
	 */
	protected MenuBarMenu menus;
	/**
	 * The popup currently attached to this panel; contextualMenuDisplayed detaches and replaces it
	 * on each display.
	 */
	protected PopupMenu contextualMenu;
	protected int menuPosx = 100;
	protected int menuPosy = 100;

	/**
	 * Base URL that a contextual menu choice extends with a Command or InstanceName argument.
	 */
	protected PortalURL selectedPortalURL = null;

	protected static final String DEFAULT_FRAME = "default";

	/**
	 * Post-data field name whose repeated values parsePostData collects into a Vector instead of
	 * overwriting.
	 */
	protected final String documentKey = "Document";

	/**
	 * URL of the last completed document, empty until documentComplete runs; getCurrentURL returns
	 * it.
	 */
	protected String navURL = "";

	/**
	 * One-shot receiver of the next navigation outcome; a later navigate call with a result
	 * replaces any receiver still pending.
	 */
	private EBrowserResultNavigate _result=null ;
	
	/**
	 * Last status text seen; used to drop repeated updates and, in beforeNavigate2, to decide
	 * whether a bare URL gets a file prefix.
	 */
	protected String statusText = null;

	protected TextArea urlTextArea = null;
	protected static final boolean TESTURL = false;

	/**
	 * CRLF-terminated header lines built once in init and passed with every navigate2 call from
	 * this class.
	 */
	private String portalheaders = null;

	/**
	 * Argument names read from PortalURLs in beforeNavigate2; each one that triggers an action is
	 * stripped before the URL is reused.
	 */
	public static final String TARGET_FRAME = "TargetFrame";
	public static final String CONTEXTUAL_MENU = "ContextMenu";
	public static final String EPL_TEMPO = "BrowserTempo";
	public static final String EPL_NAVIGATE = "navigate";
	public static final String EPL_TOOLBAR = "toolbar";

	/**
	 * Operation codes dispatched by AWTCloseEBrowserJumper2.jump; each code expects the fields set
	 * by a matching jumper constructor.
	 */
	protected static final int JUMP_CLOSE = 1;
	protected static final int JUMP_STOP = 2;
	protected static final int JUMP_DOWNLOADBEGIN = 3;
	protected static final int JUMP_DOWNLOADCOMPLETE = 4;
	protected static final int JUMP_DOCUMENTCOMPLETE = 5;
	protected static final int JUMP_STATUSTEXTCHANGE = 6;
	protected static final int JUMP_TITLECHANGE = 7;
	protected static final int JUMP_COMMANDSTATECHANGE = 8;
	protected static final int JUMP_TOOLBARCHANGE = 9;


	/**
	 * Turns portal URL handling off; call setUsePortalUrl(true) to enable beforeNavigate2's
	 * processing.
	 */
	public EBrowserContainerFrame(Frame bframe, WebBrowser browser, boolean enable_navigation, boolean enable_statusBar){
		EBrowserTrace.println("@EBrowserContainerFrame@ 4");
		this.enable_navigation = enable_navigation;
		this.enable_statusBar = enable_statusBar;
		this.enable_portalurl = false;
		this.bframe = bframe;
		this.browser = browser;
		init();
	}


	/**
	 * Same as the four-argument form with both bars shown and portal URL handling off.
	 */
	public EBrowserContainerFrame(Frame bframe, WebBrowser browser){
		EBrowserTrace.println("@EBrowserContainerFrame@ 5");
		this.enable_navigation = true;
		this.enable_statusBar = true;
		this.enable_portalurl = false;
		this.bframe = bframe;
		this.browser = browser;
		init();
	}


	/**
	 * Leaves browser null so init fetches one, and keeps the field default of portal URL handling
	 * on.
	 */
	public EBrowserContainerFrame(){
		EBrowserTrace.println("@EBrowserContainerFrame@ 6");
		init();
	}



	/**
	 * Portal URL handling stays on here; homePage is assigned only after init has built the UI.
	 */
	public EBrowserContainerFrame(String homePage, boolean enable_navigation, boolean enable_statusBar){
		EBrowserTrace.println("@EBrowserContainerFrame@ 8");
		this.enable_navigation = enable_navigation;
		this.enable_statusBar = enable_statusBar;
		init();
		this.homePage = homePage;
	}



	/**
	 * Builds headers, attaches to the browser, loads and waits for button images, then lays out
	 * toolbar, browser and status bar; this order matters because the GridBag tweaks read the
	 * parents that addButton and add have just assigned.
	 */
	protected void init(){
		EBrowserTrace.println("@EBrowserContainerFrame@ init");


		Image I_BBack = null;
		Image IF_BBack = null;
		Image I_BForward = null;
		Image IF_BForward = null;
		Image I_BStop = null;
		Image IF_BStop = null;
		Image I_BRefresh = null;
		Image IF_BRefresh = null;

		Image I_BPrint = null;
		Image IF_BPrint = null;
		Image I_BGo = null;
		Image IF_BGo = null;
		Image I_W_Close = null;
		Image IF_W_Close = null;


		String in = null;

		// Any failure getting the logon user falls back to the literal text null in the header.
		try {
			in = CommonSupport.getLogonEvent().getUserName();
		}
		catch (Exception exception) {
			in = "null";
		}

		// Example: user jdoe gives a first header line of EnovUser: jdoe followed by CRLF; the
		// agent line is appended after it.
		portalheaders = "EnovUser: " + in + "\r\n";
		portalheaders = portalheaders + "EnovAgent: ENOVIA_3dcom/V5R8\r\n";
		EBrowserTrace.println("@EBrowserContainerFrame@ Headers=" + portalheaders);



		// Must run before addWebBrowserEventsListener and getAsComponent below, which both
		// dereference browser.
		if(browser == null){
			browser = EmbeddedBrowserServices.get().getWebBrowser( );
		}

		browser.addWebBrowserEventsListener(this);
		setBackground(PortalColors.getBackground());
		setLayout(new BorderLayout());

		addressPanel = new ToolsBarPanel(0,false);


		I_BBack = ImageLoader.loadImagefromClassRoot("Resources/I_BBack.gif");
		IF_BBack = ImageLoader.loadImagefromClassRoot("Resources/IF_BBack.gif");
		I_BForward = ImageLoader.loadImagefromClassRoot("Resources/I_BForward.gif");
		IF_BForward = ImageLoader.loadImagefromClassRoot("Resources/IF_BForward.gif");
		I_BStop = ImageLoader.loadImagefromClassRoot("Resources/I_BStop.gif");
		IF_BStop = ImageLoader.loadImagefromClassRoot("Resources/IF_BStop.gif");
		I_BRefresh = ImageLoader.loadImagefromClassRoot("Resources/I_BRefresh.gif");
		IF_BRefresh = ImageLoader.loadImagefromClassRoot("Resources/IF_BRefresh.gif");

		I_BPrint = ImageLoader.loadImagefromClassRoot("Resources/I_BPrint.gif");
		IF_BPrint = ImageLoader.loadImagefromClassRoot("Resources/IF_BPrint.gif");
		I_BGo = ImageLoader.loadImagefromClassRoot("Resources/I_BGo.gif");
		IF_BGo = ImageLoader.loadImagefromClassRoot("Resources/IF_BGo.gif");
		I_W_Close = ImageLoader.loadImagefromClassRoot("Resources/I_W_Close.gif");
		IF_W_Close = ImageLoader.loadImagefromClassRoot("Resources/IF_W_Close.gif");


		// Slots 8 to 11 are left null; the array only serves as the set to wait on before the
		// buttons are sized.
		Image images[] = new Image[18];
		images[0] = I_BBack;
		images[1] = IF_BBack;
		images[2] = I_BForward;
		images[3] = IF_BForward;
		images[4] = I_BStop;
		images[5] = IF_BStop;
		images[6] = I_BRefresh;
		images[7] = IF_BRefresh;
		images[12] = I_BPrint;
		images[13] = IF_BPrint;
		images[14] = I_BGo;
		images[15] = IF_BGo;
		images[16] = I_W_Close;
		images[17] = IF_W_Close;


		// Blocks until the loaded images are ready so the buttons are built with usable images.
		ImageLoader.waitForImages(images);

		// Buttons enter the toolbar in the order they are added: back, forward, stop, refresh,
		// print, close, then the address label, field and go button.
		backButton = new RoundImageButton(I_BBack, IF_BBack, EBrowserLanguage.getWidgetsString("BBack"));
		addButton(backButton);

		forwardButton = new RoundImageButton(I_BForward, IF_BForward, EBrowserLanguage.getWidgetsString("BForward"));
		addButton(forwardButton);

		stopButton = new RoundImageButton(I_BStop, IF_BStop, EBrowserLanguage.getWidgetsString("BStop"));
		addButton(stopButton);

		refreshButton = new RoundImageButton(I_BRefresh, IF_BRefresh, EBrowserLanguage.getWidgetsString("BRefresh"));
		addButton(refreshButton);



		printButton = new RoundImageButton(I_BPrint, IF_BPrint, EBrowserLanguage.getWidgetsString("BBPrint"));
		addButton(printButton);

		closeButton = new RoundImageButton(I_W_Close, IF_W_Close, EBrowserLanguage.getWidgetsString("BClose"));
		addButton(closeButton);

		// plain AWT label unless running on VM id 6 or on a non-type-2 OS
		boolean bRoundIcon = ( BrowserServices.getBrowserServices().getVMID() != BrowserServices.VM_MICROSOFT ) &&
			(BrowserServices.getBrowserServices().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS);
		if (bRoundIcon) {
			addressLabel = new Label(EBrowserLanguage.getWidgetsString("BAddress"));
			addressLabel.setForeground(PortalColors.getText());
			addressLabel.setBackground(PortalColors.getColor("Toolbar.Background"));
			addressPanel.add(addressLabel);
		}
		else {
			addressLabel = new ImageLabel(EBrowserLanguage.getWidgetsString("BAddress"), false);
			((ImageLabel)addressLabel).setSelectedColor(PortalColors.getText());
			((ImageLabel)addressLabel).setUnselectedColor(PortalColors.getBackground());
			addressPanel.add(addressLabel);

		}

		// Enter in this field navigates through keyPressed, the same as clicking go.
		addressText = new TextField("");
		addressText.setBackground(PortalColors.getBackground());
		addressText.setForeground(Color.white);
		addressText.addKeyListener(this);
		addressPanel.add(addressText);

		goButton = new RoundImageButton(I_BGo, IF_BGo, EBrowserLanguage.getWidgetsString("BGo"));
		addButton(goButton);

		// The next blocks cast parent layouts to GridBagLayout and would throw ClassCastException
		// if ToolsBarPanel used another layout; they give the field and its container weight 1 and
		// the go button weight 0 so extra toolbar width goes to the address field.
		Container panel_Container_1 = addressText.getParent();

		GridBagLayout gridbag = (GridBagLayout)panel_Container_1.getParent().getLayout();
		GridBagConstraints c = gridbag.getConstraints(panel_Container_1);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		gridbag.setConstraints(panel_Container_1, c);

		GridBagLayout gbladdressText = (GridBagLayout)addressText.getParent().getLayout();
		GridBagConstraints c_addressText = gbladdressText.getConstraints(addressText);
		c_addressText.fill = GridBagConstraints.HORIZONTAL;
		c_addressText.weightx = 1.0;
		if ( bRoundIcon ) c_addressText.insets = new Insets(0, 0, 0, 0);
		else c_addressText.insets = new Insets(0, 0, 0, 0);
		gbladdressText.setConstraints(addressText, c_addressText);

		GridBagLayout gridbag_goButton = (GridBagLayout)goButton.getParent().getLayout();
		GridBagConstraints c_goButton = gridbag_goButton.getConstraints(goButton);
		c_goButton.fill = GridBagConstraints.HORIZONTAL;
		c_goButton.weightx = 0.0;
		gridbag_goButton.setConstraints(goButton, c_goButton);
		// The panel is built even when navigation is disabled; it is just never added, so
		// setNavigationBars has no visible effect in that case.
		addressPanel.validate();

		if(enable_navigation){
			add("North", addressPanel);
		}

		// The browser fills the center; toolbar and status bar take only their preferred heights
		// in the BorderLayout.
		add("Center", browser.getAsComponent());

		// statusBar stays null when disabled, which is why statusTextChange and setNavigationBars
		// check it before use.
		if(enable_statusBar){
			statusBar = new Label();
			add("South", statusBar);
		}

		validate();
		setVisible(true);
	}




	/**
	 * Only a WebBrowser2 supports activation; for other browsers this and deactivate only write a
	 * trace line.
	 */
	public void activate(){
		EBrowserTrace.println(new StringBuffer("@EBrowserContainerFrame@ activate ").append(this).toString());
		if(browser instanceof WebBrowser2){
			((WebBrowser2)browser).activateWebBrowser();
		}
	}


	public void deactivate(){
		EBrowserTrace.println(new StringBuffer("@EBrowserContainerFrame@ deactivate ").append(this).toString());
		if(browser instanceof WebBrowser2){
			((WebBrowser2)browser).deactivateWebBrowser();
		}
	}


	/**
	 * Detaches the event listener before the native cleanup so no callback reaches this panel
	 * during teardown.
	 */
	public void cleanup(){
		EBrowserTrace.println("@EBrowserContainerFrame@ cleanup");
		this.exit();
		if(browser instanceof WebBrowser2){
			((WebBrowser2)browser).cleanupWebBrowser();
		}
	}


	public void setNavigationBars(boolean visible){
		EBrowserTrace.println("@EBrowserContainerFrame@ setNavigationBars");
		// Off the event thread the call is re-issued through a jumper thread (JUMP_TOOLBARCHANGE),
		// which calls this method again on the AWT thread where the else branch applies it.
		if(!checkThread()){
			EBrowserTrace.println(	" THREAD "+
					"FALSE"+
					"  <"+Thread.currentThread().getName()+">");

			AWTEBrowserJumperWithThread2 jumperWithThread = null;
			jumperWithThread = new AWTEBrowserJumperWithThread2(this,
					JUMP_TOOLBARCHANGE,this,visible);
			jumperWithThread.start();
		}else{
			EBrowserTrace.println(	" THREAD "+
					"TRUE"+
					"  <"+Thread.currentThread().getName()+">");
			// The status bar is shown or hidden together with the toolbar.
			if(addressPanel != null)
				addressPanel.setVisible(visible);
			if(statusBar != null)
				statusBar.setVisible(visible);
			validate();

		}
	}

	/**
	 * Only changes the flag read at the start of beforeNavigate2; navigations already in progress
	 * are not re-examined.
	 */
	public void setUsePortalUrl(boolean portal_url){
		EBrowserTrace.println("@EBrowserContainerFrame@ setUsePortalUrl");
		enable_portalurl = portal_url;
	}

	public String getCurrentURL(){
		EBrowserTrace.println("@EBrowserContainerFrame@ getCurrentURL");

		return navURL;

	}

	/**
	 * Reports false for any browser that is not a WebBrowser2.
	 */
	public boolean isCurrentURLEncoded(){
		EBrowserTrace.println("@EBrowserContainerFrame@ isCurrentURLEncoded");
		boolean isEncoded = false;
		if(browser instanceof WebBrowser2){
			isEncoded = ((WebBrowser2)browser).encodeURL(); 
		}
		return isEncoded;
	}


	/**
	 * Sets style 2 and routes clicks to actionPerformed, which tells buttons apart by identity.
	 */
	protected void addButton(RoundImageButton button){
		EBrowserTrace.println("@EBrowserContainerFrame@ addButton");
		addressPanel.add(button);
		button.addActionListener(this);
		button.setStyle(2);
	}

	/**
	 * Flags 0 and no target frame; portalheaders is sent on every navigation started from this
	 * class.
	 */
	public void navigate(String url){
		EBrowserTrace.println("@EBrowserContainerFrame@ navigate1");
		browser.navigate2(url, 0, null, null, portalheaders);
	}

	/**
	 * postData must be non-null; it is converted with the platform default charset by getBytes.
	 */
	public void navigateWithPostData(String url,String postData){
		EBrowserTrace.println("@EBrowserContainerFrame@ navigateWithPostData1");
		browser.navigate2(url, 0, null, postData.getBytes(), portalheaders);
	}

	/**
	 * The result is resolved once: by documentComplete with the URL, or with Boolean.FALSE if a
	 * toolbar button is clicked first.
	 */
	public void navigate(String url,EBrowserResultNavigate result){
		EBrowserTrace.println("@EBrowserContainerFrame@ navigate2");
		_result=result;
		browser.navigate2(url, 0, null, null, portalheaders);
	}

	public void navigateWithPostData(String url,EBrowserResultNavigate result,String postData){
		EBrowserTrace.println("@EBrowserContainerFrame@ navigateWithPostData2");
		_result=result;
		browser.navigate2(url, 0, null, postData.getBytes(), portalheaders);
	}
	
	/**
	 * Clears the field before calling put so a re-entrant navigation from put can install a new
	 * receiver without it being overwritten; a null value leaves the receiver pending.
	 */
	private void setNavigateResult(Object value){
		EBrowserTrace.println("@EBrowserContainerFrame@ setNavigateResult");
		if ((_result!=null)&&(value!=null)){
			 EBrowserResultNavigate _r = _result;
			_result=null;
			_r.put(value);
		}
	}

	/**
	 * Passes targetFrame through to navigate2; beforeNavigate2 uses this overload to re-issue
	 * TargetFrame URLs.
	 */
	public void navigate(String url, String targetFrame){
		EBrowserTrace.println("@EBrowserContainerFrame@ navigate3");
		browser.navigate2(url, 0, targetFrame, null, portalheaders);
	}

	public void navigateWithPostData(String url, String targetFrame,String postData){
		EBrowserTrace.println("@EBrowserContainerFrame@ navigateWithPostData3");
		browser.navigate2(url, 0, targetFrame, postData.getBytes(), portalheaders);
	}

	/**
	 * After this, no browser events reach this panel until a new listener registration.
	 */
	public void exit(){
		EBrowserTrace.println("@EBrowserContainerFrame@ exit");
		browser.removeWebBrowserEventsListener(this);
	}

	/**
	 * PopupMenu is a subclass of Menu, so items on the popup itself and on its submenus both take
	 * the contextual branch.
	 */
	public void actionPerformed(ActionEvent e){
		EBrowserTrace.println("@EBrowserContainerFrame@ actionPerformed");
		Object source = e.getSource();
		if(source instanceof Menu){
			ContextualMenuEvent contextualMenuEvent = new ContextualMenuEvent (this, e.getActionCommand());
			contextualMenuSelected(contextualMenuEvent);
		}

		// Any toolbar click first settles a pending navigation result with FALSE, before the
		// button's own action runs.
		if(source instanceof RoundImageButton){
			setNavigateResult(Boolean.FALSE);
			// Close runs cleanup, which removes this listener and, for a WebBrowser2, releases the
			// native browser.
			if(((RoundImageButton)source).equals(closeButton)){
				this.cleanup();
			}
			if(((RoundImageButton)source).equals(backButton)){
				browser.goBack();
			}
			if(((RoundImageButton)source).equals(forwardButton)){
				browser.goForward();
			}
			if(((RoundImageButton)source).equals(stopButton)){
				browser.stop();
			}
			if(((RoundImageButton)source).equals(refreshButton)){
				browser.refresh();
			}
			if(((RoundImageButton)source).equals(goButton)){
				navigate(addressText.getText());
			}
			if(((RoundImageButton)source).equals(printButton)){
				browser.print();
			}
		}
	}

	/**
	 * Only the Enter key in the address field starts navigation; the text is passed as typed,
	 * without validation.
	 */
	public void keyPressed(KeyEvent e){
		EBrowserTrace.println("@EBrowserContainerFrame@ keyPressed");
		Object source = e.getSource();
		if(source instanceof TextField){
			if((e.getKeyCode() == KeyEvent.VK_ENTER)&&((TextField)source).equals(addressText)){
				navigate(addressText.getText());
			}
		}
	}

	public void keyReleased(KeyEvent e){
		EBrowserTrace.println("@EBrowserContainerFrame@ keyReleased");
	}

	public void keyTyped(KeyEvent e){
		EBrowserTrace.println("@EBrowserContainerFrame@ keyTyped");
	}


	public void controlCreated(){
		EBrowserTrace.println("@EBrowserContainerFrame@ controlCreated");
		componentReady = true;
		EBrowserTrace.println("@EBrowserContainerFrame@ WebBrowser controlCreated!!!");
	}

	/**
	 * A repeat of the current non-null text is ignored; the label is updated later on the event
	 * queue with a leading space, so null shows as " null".
	 */
	public void statusTextChange(final String statusText){
		EBrowserTrace.println("@EBrowserContainerFrame@ statusTextChange");

		final String newtex = statusText;
		if(statusText != null && this.statusText != null && (this.statusText.equals(statusText))) return;
		this.statusText = statusText;

		if(statusBar != null) {
			SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							statusBar.setText(" "+newtex); 
						}
					}                                                             
					); 
		}
	}

	public void progressChange(int downloaded, int all){
		EBrowserTrace.println("@EBrowserContainerFrame@ progressChange");
	}

	public void titleChange(String title){
		EBrowserTrace.println("@EBrowserContainerFrame@ titleChange");

		EBrowserTrace.println("  DO NOTHING !! ");

	}

	/**
	 * Stores the URL and resolves any pending result with it before touching the address field.
	 */
	public void documentComplete(Object object, String url){
		EBrowserTrace.println("@EBrowserContainerFrame@ documentComplete");
		navURL = url;
		setNavigateResult(navURL);
		if(addressText != null){
			// Off the event thread the field update is passed to a jumper thread
			// (JUMP_DOCUMENTCOMPLETE), which calls updateURL on the AWT thread.
			if(!checkThread()){
				EBrowserTrace.println(	" THREAD "+
						"FALSE"+
						"  <"+Thread.currentThread().getName()+">");
				AWTEBrowserJumperWithThread2 jumperWithThread = null;
				jumperWithThread = new AWTEBrowserJumperWithThread2(this,JUMP_DOCUMENTCOMPLETE,null);
				jumperWithThread.start();
			}else{
				EBrowserTrace.println(	" THREAD "+
						"TRUE"+
						"  <"+Thread.currentThread().getName()+">");
				updateURL();
			}
		}
	}


	/**
	 * Writes navURL into the address field only when BrowserServices confirms the current thread
	 * is the AWT thread.
	 */
	private void updateURL(){
		EBrowserTrace.println("@EBrowserContainerFrame@ updateURL");
		BrowserServices browserservices = BrowserServices.get();
		if(browserservices.isAWTThread(Thread.currentThread()) && addressText != null){
			addressText.setText(navURL);
		}
	}


	// true when running on the AWT event dispatch thread
	private boolean checkThread(){
		return Thread.currentThread().getName().startsWith("AWT-EventQueue-");
	}

	/**
	 * Command 1 drives the forward button and 2 the back button; other command values are ignored.
	 */
	public void commandStateChange(int command, boolean enable){
		EBrowserTrace.println("@EBrowserContainerFrame@ commandStateChange");
		switch(command){
			// The enable change is applied through a jumper thread when the callback arrives off
			// the event thread.
			case 1:
				if(!checkThread()){
					EBrowserTrace.println(  " THREAD "+
							"FALSE"+
							"  <"+Thread.currentThread().getName()+">");
					AWTEBrowserJumperWithThread2 jumperWithThread = null;
					jumperWithThread = new AWTEBrowserJumperWithThread2(this,
							JUMP_COMMANDSTATECHANGE,
							this.forwardButton,
							enable);
					jumperWithThread.start();
				}
				break;
			case 2:
				if(!checkThread()){
					EBrowserTrace.println(  " THREAD "+
							"FALSE"+
							"  <"+Thread.currentThread().getName()+">");
					AWTEBrowserJumperWithThread2 jumperWithThread = null;
					jumperWithThread = new AWTEBrowserJumperWithThread2(this,
							JUMP_COMMANDSTATECHANGE,
							this.backButton,
							enable);
					jumperWithThread.start();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Enables the stop button while a download is running; downloadComplete disables it again.
	 */
	public void downloadBegin(){
		EBrowserTrace.println("@EBrowserContainerFrame@ downloadBegin");
		if(!checkThread()){
			EBrowserTrace.println(	" THREAD "+
					"FALSE"+
					"  <"+Thread.currentThread().getName()+">");
			AWTEBrowserJumperWithThread2 jumperWithThread = null;
			jumperWithThread = new AWTEBrowserJumperWithThread2(this,JUMP_DOWNLOADBEGIN,stopButton);
			jumperWithThread.start();
		}
	}

	public void downloadComplete(){
		EBrowserTrace.println("@EBrowserContainerFrame@ downloadComplete");
		if(!checkThread()){
			EBrowserTrace.println(	" THREAD "+
					"FALSE"+
					"  <"+Thread.currentThread().getName()+">");
			AWTEBrowserJumperWithThread2 jumperWithThread = null;
			jumperWithThread = new AWTEBrowserJumperWithThread2(this,JUMP_DOWNLOADCOMPLETE,stopButton);
			jumperWithThread.start();
		}
	}

	// unsafe when the preferred (or, if undetected, the default) embedded browser is type 1
	private boolean isProxyLogonSafe() {
		EBrowserTrace.println("@EBrowserContainerFrame@ isProxyLogonSafe");
		EmbeddedBrowserServices sbs = EmbeddedBrowserServices.get();
		int urOption = sbs.getPreferredEBrowser();
		int bDebSafe = 1;
		// Example: preferred -1 and default 1 gives false; preferred 2 gives true whatever the
		// default is.
		if (urOption != -1) {
			bDebSafe = (urOption == 1) ? 0 : 1;
		}
		else {
			urOption = sbs.getDefaultEBrowser();
			bDebSafe = (urOption == 1) ? 0 : 1;
		}
		return (bDebSafe != 0);
	}


	/**
	 * Does nothing unless portal URL handling is on; in that case each branch that takes over the
	 * navigation sets cancel[0] to true and stops the browser before acting.
	 */
	public void beforeNavigate2(Object pDisp,
			String url,
			int flags,
			String targetFrameName,
			byte[] postData,
			String headers,
			boolean[] cancel)
	{
		EBrowserTrace.println("@EBrowserContainerFrame@ beforeNavigate2");
		if(enable_portalurl){
			if(statusText != null && statusText.startsWith("file:") && ! url.startsWith("file:")) url = "file:///" + url;
			EBrowserTrace.println("@EBrowserContainerFrame@ beforeNavigate2 event to URL: " + url);
			EBrowserTrace.println("@EBrowserContainerFrame@ -- with TargetFrameName: " + targetFrameName);
			EBrowserTrace.println("@EBrowserContainerFrame@ --  with PostData: " +
					((postData != null) ? new String(postData) : "null") );
			EBrowserTrace.println("@EBrowserContainerFrame@ -- with Headers: " + headers);

			if(url.startsWith("httpdriver:") && postData != null && postData.length > 0){
				url = url + "?" + new String(postData);
				postData = null;
				EBrowserTrace.println("@EBrowserContainerFrame@ httpdriver POST transformed into GET url= " + url);
			}

			PortalURL[] purls = new PortalURL[1];

			// A URL that PortalURL cannot parse skips all portal handling and falls through to the
			// EMFLoad check.
			try{
				purls[0] = new PortalURL(url);
				EBrowserTrace.println("@EBrowserContainerFrame@ ** purls[0] " + purls[0]);
			}
			catch(Exception e) {
				EBrowserTrace.println("@EBrowserContainerFrame@ ** PortalURL cannot be created from " + url);
				purls[0] = null;
			}


			if(purls[0] == null) {}
			else if(purls[0] != null) {
				String protocol = purls[0].getCommandName();
				String commandInstanceName = purls[0].getCommandInstanceName();

				EBrowserTrace.println("@EBrowserContainerFrame@ ** getCommandInstanceName " + purls[0].getCommandInstanceName());
				EBrowserTrace.println("@EBrowserContainerFrame@ ** getCommandName " + purls[0].getCommandName());

				String[] dummy = null;
				String contextualmenu = purls[0].getValueOfArgument(CONTEXTUAL_MENU);

				// A ContextMenu argument replaces navigation with a contextual menu built for the
				// URL without that argument.
				if(contextualmenu != null){
					cancel[0] = true;
					browser.stop();
					String[] xxxx = new String[1];
					xxxx[0] = CONTEXTUAL_MENU;
					String url2 = purls[0].toStringWithoutSpecifiedArguments(true, xxxx);
					EBrowserTrace.println("@EBrowserContainerFrame@ ** 1.2999 contextualMenuCreated on :" + url2);
					contextualMenuCreated(url2);
					return;
				}
				// Computed before the branches because the httpdriver navigate=none case passes it
				// to openStream.
				boolean bDebSafe = isProxyLogonSafe();
				EBrowserTrace.println("@EBrowserContainerFrame@ isProxyLogonSafe=" + bDebSafe);

				boolean isEqual = true;
				EBrowserTrace.println("@EBrowserContainerFrame@ ** isEqual " + isEqual);
				if(isEqual == false ){
					EBrowserTrace.println("@EBrowserContainerFrame@ ** firePortalURLEvent 1.3");
					cancel[0] = true;
					browser.stop();
					PortalURLEvent purle = new PortalURLEvent(this, purls, 0);
					((EBrowserContainer)bframe).firePortalURLEvent(purle);
					return;
				}else {
					// A TargetFrame argument re-navigates the stripped URL into that frame;
					// processing continues below, so toolbar and httpdriver handling still apply
					// to the original URL.
					String targetFrame = purls[0].getValueOfArgument(TARGET_FRAME);
					if(targetFrame != null){
						cancel[0] = true;
						browser.stop();
						String[] xxxx = new String[1];
						xxxx[0] = TARGET_FRAME;
						String url2 = purls[0].toStringWithoutSpecifiedArguments(true, xxxx);
						EBrowserTrace.println("@EBrowserContainerFrame@ ** firePortalURLEvent 1.4 url with target:" + url2);
						this.navigate(url2, targetFrame);
					}
				}

				String url3 = purls[0].toStringWithoutSpecifiedArguments(true, dummy);
				EBrowserTrace.println("@EBrowserContainerFrame@ ** 2.0 toolbar ...");
				// Case-insensitive prefix test: true or TRUE shows the bars, false hides them,
				// anything else leaves them unchanged.
				String tool_bar = purls[0].getValueOfArgument(EPL_TOOLBAR);
				if(tool_bar != null){
					if (tool_bar.toLowerCase().startsWith("false")) this.setNavigationBars(false);
					if (tool_bar.toLowerCase().startsWith("true")) this.setNavigationBars(true);
				}

				EBrowserTrace.println("@EBrowserContainerFrame@ ** 2.2 httpdriver ...");
				// Every httpdriver URL is cancelled here and returns after one of three actions
				// chosen by its navigate argument.
				if( purls[0].getProtocol().startsWith("httpdriver")){
					cancel[0] = true;
					Object Result = null;
					browser.stop();

					// navigate=none fetches the URL through openStream without displaying
					// anything; an IOException is only traced.
					String tempoparam = purls[0].getValueOfArgument( EPL_NAVIGATE );
					if ((tempoparam != null) && (tempoparam.compareTo("none") == 0)){

						EBrowserTrace.println("@EBrowserContainerFrame@ Navigate none on HttpDriverURL "+url3);
						try {
							purls[0].openStream(bDebSafe);
						} 
						catch (IOException exception)	{
							EBrowserTrace.println("@EBrowserContainerFrame@ IO Exception while trying to openStream on "   +purls[0].toString());
							if(EBrowserTrace.getActive()) exception.printStackTrace();
						}
					}
					else if ((tempoparam != null) && (tempoparam.compareTo("close") == 0)) {
						// navigate=close detaches this listener now and later stops the owning
						// container through a JUMP_CLOSE jumper on the AWT thread.
						EBrowserTrace.println("@EBrowserContainerFrame@ Navigate close on HttpDriverURL");
						this.exit();
						SwingUtilities.invokeLater(new Runnable()
								{
							public void run()
							{
								AWTTrampoline.jumpInAWT( new AWTCloseEBrowserJumper2(JUMP_CLOSE,browser, bframe));
							}
								}                                                             
								); 
					}
					else {
						Result = null;
						// Any other navigate value asks the owning container for a local URL for
						// this remote one and displays that instead.
						EBrowserTrace.println("@EBrowserContainerFrame@ getLocalURLfromHttpDriverURL "+url3);
						String localUrl = ((EBrowserContainer)bframe).getLocalURLfromRemotefileURL(purls[0]);
						  this.navigate(localUrl);			
					}




					return;
				}
			}

			EBrowserTrace.println("@EBrowserContainerFrame@ ** Standard browser navigation...");

			// Post data containing EMFLoad is cancelled and parsed; the parse requires a viewer
			// field or compareTo on null will throw.
			if(postData != null && postData.length > 0 && new String(postData).indexOf("EMFLoad") != -1){ 
				EBrowserTrace.println("@EBrowserContainerFrame@ -- EMFLoad -- ");
				cancel[0] = true;
				Hashtable dataTbl = parsePostData(new String(postData));
				EBrowserTrace.println("@EBrowserContainerFrame@ -- Interpreted PostData: " + dataTbl.toString());

				String viewerType = (String)dataTbl.get("viewer");
				String viewerName = "Browser";
				if(viewerType.compareTo("Remote3D") == 0) viewerName = "3D Remote Viewer";
				if(viewerType.compareTo("Local3D") == 0) viewerName = "3D Local Viewer";

				browser.stop();


				return;
			}
		}

	}

	
	public void newWindow2(Object[] ppkDisp, boolean[] cancel)
	{
		EBrowserTrace.println("@EBrowserContainerFrame@ newWindow2");
	}

	
	public void navigateComplete2(Object pDisp,String URL)
	{
		EBrowserTrace.println("@EBrowserContainerFrame@ navigateComplete2");
	}

	
	/**
	 * An unparsable URL is traced and no menu is shown; otherwise the first submenu lists the MIME
	 * type's commands and the second its registered instances.
	 */
	public void contextualMenuCreated(String url){
		EBrowserTrace.println("@EBrowserContainerFrame@ contextualMenuCreated");
		try{
			selectedPortalURL = new PortalURL(url);
		} catch(Exception x) { 
			EBrowserTrace.println("@EBrowserContainerFrame@ --- Invalid PortalURL ---");
			if(EBrowserTrace.getActive()) x.printStackTrace();
			return; 
		}

		MenuBarMenu firstMenu  = new MenuBarMenu(OPEN_NEW_LABEL);
		MenuBarMenu secondMenu = new MenuBarMenu(OPEN_LABEL);

		String mimeType =  selectedPortalURL.getMIMEType();

		PortalMIMECommand[] commands = PortalRegistry.getMIMETypesForType(mimeType).getCommandsList();

		Vector descTemp = new Vector();
		Vector itemTemp = new Vector();
		// Commands described as "default" are left out of both the items and descriptions, keeping
		// the two index-aligned.
		for(int i=0; i<commands.length; i++){
			if(!commands[i].getCommandDescription().equals("default"))
			{
				itemTemp.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, commands[i].getNLSName()));
				descTemp.addElement(commands[i].getCommandDescription());
			}
		}

		this.descriptions = new String[descTemp.size()];
		descTemp.copyInto(this.descriptions);

		MenuBarItem items[] = new MenuBarItem[itemTemp.size()];
		itemTemp.copyInto(items);

		firstMenu.setItems(items);

		this.instances = PortalRegistry.getInstancesNameForType(mimeType);
		MenuBarItem instancesItems[] = new MenuBarItem[instances.length];
		// With no instances, setItems is not called for the second submenu.
		if(instances.length != 0) {
			for(int i=0; i<instances.length; i++){
				instancesItems[i] = new MenuBarItem(MenuBarItem.ITEM_ID, instances[i]);
			}		
			secondMenu.setItems(instancesItems);		
		}

		MenuBarItem menu[] = {
			firstMenu,
				secondMenu
		};

		// The unlabeled root holds exactly the two submenus, so contextualMenuSelected sees index
		// 0 for commands and 1 for instances.
		this.menus = new MenuBarMenu("", menu);
		contextualMenuDisplayed(menus);
	}

	
	/**
	 * A null menu does nothing; otherwise the old popup is detached and a new one is built,
	 * attached and shown.
	 */
	public void contextualMenuDisplayed(MenuBarMenu menu){
		EBrowserTrace.println("@EBrowserContainerFrame@ contextualMenuDisplayed");
		if(menu == null) return;

		// Removing the old popup and its listener first keeps one popup and one listener
		// registration per panel.
		if(contextualMenu != null){
			contextualMenu.removeAll();
			contextualMenu.removeActionListener(this);
			remove(contextualMenu);
		}

		contextualMenu = new PopupMenu(null);

		MenuBarItem[] menus = menu.getItems();
		for (int i=0; i<menus.length; i++){
			if (menus[i] instanceof MenuBarMenu){
				MenuBarMenu newMenu =(MenuBarMenu)menus[i];
				MenuBarItem[] menuItems = newMenu.getItems();

				Menu menu2 = new Menu(newMenu.getLabel());
				// A submenu with no items is added disabled rather than left out, so both
				// positions always appear.
				if(menuItems.length < 1 ){
					menu2.setEnabled(false);
				}
				else {
					for (int j=0; j<menuItems.length; j++){
						// id 1 is a regular item, id 4 a separator
						if (menuItems[j].getID() == MenuBarItem.ITEM_ID)
							menu2.add(menuItems[j].getLabel());
						if (menuItems[j].getID() == MenuBarItem.SEPARATOR_ID)
							menu2.addSeparator();
					}
				}
				contextualMenu.add(menu2);
				// Submenu clicks come back to actionPerformed with a Menu source and are routed to
				// contextualMenuSelected.
				menu2.addActionListener(this);
			}
			else if (menus[i] instanceof MenuBarItem){
				MenuBarItem ddeItem =menus[i];
				if (ddeItem.getID() == MenuBarItem.ITEM_ID)
					contextualMenu.add(ddeItem.getLabel());
				if (ddeItem.getID() == MenuBarItem.SEPARATOR_ID)
					contextualMenu.addSeparator();
			}
		}

		this.add(contextualMenu);

		contextualMenu.addActionListener(this);
		// Shown 100 pixels from the left edge and halfway down the panel.
		contextualMenu.show(this, 100, this.getSize().height/2);
	}  

	
	/**
	 * Searches menus by label; i ends as the submenu index and j as the item index within it, and
	 * the first matching label wins when labels repeat.
	 */
	public void contextualMenuSelected(ContextualMenuEvent event)
	{
		EBrowserTrace.println ("@EBrowserContainerFrame@ contextualMenuSelected");
		String selectedString = event.getSelectedLabel();
		EBrowserTrace.println ("@EBrowserContainerFrame@ contextualMenuSelected  "+ selectedString);
		int i = 0 ;
		int j = 0 ;
		boolean found = false;
		MenuBarItem Items[] = menus.getItems();
		while(i < Items.length && found == false)
		{ j = 0 ;
		if (Items[i] instanceof MenuBarMenu){
			MenuBarItem subItems [] = ((MenuBarMenu)Items[i]).getItems();
			while(j < subItems.length && found == false)
			{ if (selectedString.compareTo(subItems[j].getLabel()) == 0) {
				found = true;}
			else j++;}
		}                                         
		else  if (Items[i] instanceof MenuBarItem){
			if (selectedString.compareTo(Items[i].getLabel()) == 0) {
				found = true;}}

		if (found == false) i++;
		}
		// A label not found in menus ends here without any event.
		if(found == false) return;
		PortalURL[] purls={selectedPortalURL};

		// first menu opens with a command type, second with a named instance
		if (i==0) purls = createPortalURLWithType(purls, descriptions[j]);
		else if (i==1) purls = createPortalURLWithInstance(purls, instances[j]);

		for(int k=0; k<purls.length; k++)
		{EBrowserTrace.println ("@EBrowserContainerFrame@  document in assodocPanel "+ purls[k].toString());}
		// Fires one PortalURLEvent with index 0 on the owning container, which is cast to
		// EBrowserContainer.
		PortalURLEvent purle = new PortalURLEvent(this, purls, 0);
		((EBrowserContainer)bframe).firePortalURLEvent(purle);
	}





	/**
	 * Edits the given array in place and returns it; an element whose new URL fails to parse keeps
	 * its old value.
	 */
	private PortalURL[] createPortalURLWithType(PortalURL[] purls, String type){
		EBrowserTrace.println("@EBrowserContainerFrame@ createPortalURLWithType");
		for(int i=0; i<purls.length; i++){ 
			String s = purls[i].toString();
			try{
				if(s.indexOf("?") == -1) {
					purls[i] = new PortalURL(s + "?" + "Command" + "=" + type);
				}
				else {
					purls[i] = new PortalURL(s + "&" + "Command" + "=" + type);
				}
			} catch(Exception x) {
				EBrowserTrace.println("@EBrowserContainerFrame@ ** PortalURL cannot be created from " + s);
				if(EBrowserTrace.getActive()) x.printStackTrace();
			}			
		}
		return purls;
	}

	private PortalURL[] createPortalURLWithInstance(PortalURL[] purls, String instanceName){
		EBrowserTrace.println("@EBrowserContainerFrame@ createPortalURLWithInstance");
		for(int i=0; i<purls.length; i++){ 
			String s = purls[i].toString();
			try{
				if(s.indexOf("?") == -1) {
					purls[i] = new PortalURL(s + "?" + "InstanceName" + "=" + instanceName);
				}
				else {
					purls[i] = new PortalURL(s + "&" + "InstanceName" + "=" + instanceName);
				}
			} catch(Exception x) {
				EBrowserTrace.println("@EBrowserContainerFrame@ ** PortalURL cannot be created from " + s);
				if(EBrowserTrace.getActive()) x.printStackTrace();
			}
		}

		return purls;
	}





	/**
	 * Values are not decoded, and a later duplicate name replaces an earlier one.
	 */
	public Hashtable parseParameters(String inputStr) {
		EBrowserTrace.println("@EBrowserContainerFrame@ parseParameters");
		Hashtable ret = new Hashtable();
		// With no ? indexOf gives -1 and substring(0) keeps the whole string, so a bare query is
		// accepted too.
		int i = inputStr.indexOf("?");
		inputStr = inputStr.substring(i+1);
		StringTokenizer tokenizer = new StringTokenizer(inputStr, "&");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			int j = token.indexOf("=");
			// Tokens without = are dropped; example x?a=1&b gives {a=1}.
			if(j != -1) {
				String name = token.substring(0, j);
				String value = token.substring(j+1);
				ret.put(name, value);
			}
		}
		return ret;
	}


	/**
	 * Both names and values are decoded with convertPostDataParam before use, and the result
	 * always holds a Document entry, an empty Vector when none was sent.
	 */
	public Hashtable parsePostData(String inputStr) {
		EBrowserTrace.println("@EBrowserContainerFrame@ parsePostData");
		Hashtable ret = new Hashtable();
		StringTokenizer tokenizer = new StringTokenizer(inputStr, "&");
		Vector docs = new Vector();
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			int j = token.indexOf("=");
			if(j != -1) {
				String name = token.substring(0, j);
				name = convertPostDataParam(name);
				String value = token.substring(j+1);
				value = convertPostDataParam(value);
				// Example: viewer=Local3D&Document=d1&Document=d2 gives viewer to Local3D and
				// Document to the Vector [d1, d2].
				if(name.compareTo(documentKey) == 0){
					docs.addElement(value);						
				}
				else ret.put(name, value);
			}
		}
		ret.put(documentKey, docs);
		return ret;
	}

	/**
	 * Decodes form encoding one character at a time; example a+b%2F gives a b/.
	 */
	public String convertPostDataParam(String inputStr) {
		EBrowserTrace.println("@EBrowserContainerFrame@ convertPostDataParam");
		StringBuffer sb = new StringBuffer(inputStr.length());
		for (int i = 0; i < inputStr.length(); i++) {
			char c = inputStr.charAt(i);
			if (c == '+') {
				c = ' ';
			} else if (c == '%') {
				// Takes the next two characters as hex and skips them; a % with fewer than two
				// characters after it or with non-hex digits throws.
				c = (char) Integer.parseInt(inputStr.substring(i + 1, i + 3), 16);
				i+=2;
			}
			sb.append(c);
		}
		return sb.toString();
	}



	/**
	 * Numbers jumper thread runs so their start and end lines can be matched in the trace.
	 */
	static private int count = 0 ;


	/**
	 * Each constructor builds the matching AWTCloseEBrowserJumper2 through the given panel, so the
	 * work runs from a separate thread and the browser callback returns after start.
	 */
	static class AWTEBrowserJumperWithThread2 extends Thread 
	{  AWTJumper jumper = null;

		/**
		 * The run number is taken before the jump so both trace lines carry the same number.
		 */
		public void run()
		{ int mycount =  count++ ;
		EBrowserTrace.println("AWTEBrowserJumperWithThread2 run ****** "+mycount);
		AWTTrampoline.jumpInAWT(jumper);
		EBrowserTrace.println("AWTEBrowserJumperWithThread2 run done ****** "+mycount);
		}

		AWTEBrowserJumperWithThread2(EBrowserContainerFrame eb,int function,WebBrowser browser, Frame bframe)  
		{ jumper = eb.new AWTCloseEBrowserJumper2(function,browser,bframe);
		}

		AWTEBrowserJumperWithThread2(EBrowserContainerFrame eb,int function) 
		{  jumper = eb.new AWTCloseEBrowserJumper2(function);
		}

		AWTEBrowserJumperWithThread2(EBrowserContainerFrame eb,int function,RoundImageButton rib) 
		{  jumper = eb.new AWTCloseEBrowserJumper2(function,rib);
		}

		AWTEBrowserJumperWithThread2(EBrowserContainerFrame eb,int function,RoundImageButton rib,boolean enable) 
		{  jumper = eb.new AWTCloseEBrowserJumper2(function,rib,enable);
		}

		AWTEBrowserJumperWithThread2(EBrowserContainerFrame eb,int function,TextArea textArea,String s) 
		{  jumper = eb.new AWTCloseEBrowserJumper2(function,textArea,s);
		}

		AWTEBrowserJumperWithThread2(EBrowserContainerFrame eb,int function,Label label,String s) 
		{  jumper = eb.new AWTCloseEBrowserJumper2(function,label,s);
		}

		AWTEBrowserJumperWithThread2(EBrowserContainerFrame eb,int function,Frame bframe,String s) 
		{  jumper = eb.new AWTCloseEBrowserJumper2(function,bframe,s);
		}

		AWTEBrowserJumperWithThread2(EBrowserContainerFrame eb,int function,EBrowserContainerFrame ebcf,boolean toolbar) 
		{  jumper = eb.new AWTCloseEBrowserJumper2(function,ebcf,toolbar);
		}
	}


	/**
	 * Holds only the fields its constructor sets; jump reads the fields its _function case needs,
	 * so code and constructor must be paired.
	 */
	class AWTCloseEBrowserJumper2 implements AWTJumper
	{ private WebBrowser _ebrowser = null  ;
		private	RoundImageButton _rib = null;
		private TextArea _textarea=null;
		private  Frame _bframe=null;
		private	Label _label =null;
		private  EBrowserContainerFrame _eBrowser= null;
		private  boolean _toolbarFlag=false;
		private boolean _bool = false;
		private	String _s = null;
		private int _function = 0 ;

		AWTCloseEBrowserJumper2(int function,WebBrowser browser,Frame bframe) 
		{ _ebrowser = browser; 
			_bframe = bframe; 
			_function = function; 
		}

		AWTCloseEBrowserJumper2(int function) 
		{ _function = function; }

		AWTCloseEBrowserJumper2(int function,RoundImageButton rib) 
		{ _rib = rib; 
			_function = function; }

		AWTCloseEBrowserJumper2(int function,RoundImageButton rib, boolean b) 
		{ _rib = rib; 
			_function = function; 
		    _bool=b;
		}

		AWTCloseEBrowserJumper2(int function,TextArea textArea,String s) 
		{ _textarea = textArea; 
			_function= function; 
		    _s=s;	}

		AWTCloseEBrowserJumper2(int function,Label label,String s) 
		{ _label= label; 
			_function= function; 
		    _s=s;	}

		AWTCloseEBrowserJumper2(int function,Frame bframe,String s) 
		{ _bframe= bframe; 
			_function = function; 
 		    _s=s;	}

		AWTCloseEBrowserJumper2(int function,EBrowserContainerFrame ebcf,boolean toolbarFlag) 
		{ _eBrowser= ebcf; 
			_toolbarFlag= toolbarFlag; 
			_function = function; 
		}

		/**
		 * Runs from AWTTrampoline; an unknown function code does nothing.
		 */
		public void jump()
		{ 
		switch(_function){	
		 // _bframe must be an EBrowserContainer built through the three-argument constructor.
		 case JUMP_CLOSE: 
		 		EBrowserTrace.println("CLOSE THE EBROWSER ");
		 		((EBrowserContainer)_bframe).stop();
		 		break;
		 case JUMP_STOP: 
		 		_ebrowser.stop();
		 		break;
         case JUMP_DOWNLOADBEGIN:
            EBrowserTrace.println("JUMP_DOWNLOADBEGIN");
         	_rib.setEnabled(true);
     		break;
         case JUMP_DOWNLOADCOMPLETE:
            EBrowserTrace.println("JUMP_DOWNLOADCOMPLETE");
         	_rib.setEnabled(false);
     		break;
           case JUMP_DOCUMENTCOMPLETE:
            EBrowserTrace.println("JUMP_DOCUMENTCOMPLETE");
            updateURL();
     		break;
           case JUMP_STATUSTEXTCHANGE:
            EBrowserTrace.println("JUMP_STATUSTEXTCHANGE");
            // Prefers the text area when one was given; otherwise the label must be set.
            if (_textarea != null)
            _textarea.setText(_s);
            else
            _label.setText(_s);
     		break;
          case JUMP_COMMANDSTATECHANGE:
            EBrowserTrace.println("JUMP_COMMANDSTATECHANGEFORWARD");
		    _rib.setEnabled(_bool);
     		break;
		  case JUMP_TOOLBARCHANGE:
            EBrowserTrace.println("JUMP_TOOLBARCHANGE");
			 _eBrowser.setNavigationBars(_toolbarFlag);
     		break;  			
     }
    
   }

	}

}
