package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import ilog.views.sdm.IlvSDMEngine;

import java.awt.AWTEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import javax.swing.JPanel;

//--------------------------------------------------------------------------------------
// Class ENOVJViewsGrapher
//--------------------------------------------------------------------------------------

public class ENOVJViewsGrapher extends javax.swing.JApplet implements IENOVJVApplicationInterface
{
	// The display panel
	javax.swing.JPanel 				_displayPanel = null;
	// Document controller
	ENOVJVDocumentController 	_controller;
	
	/**
	 * Relative path handed out by getDefaultStylesheet; nothing in this class resolves it against
	 * a base URL.
	 */
	String _workflowCSSFile = "file/resources/stylesheets/workflow.css";

	// Flag that signify the mode of the applet
	boolean _isEditMode = false;

	/**
	 * Set only in start(), from the PROCESSSTATUS parameter, and never cleared afterwards.
	 */
	private boolean _isProcessRunningORAborted = false;
	
    public ENOVJViewsGrapher()
	{
		// Registers the JViews application name.
		ilog.views.util.IlvProductUtil.registerApplication("DS/ENOVIA JAVA Infrastructure");		
	}

	/**
     * Initializes the applet.
     * <p>You never need to call this method directly, since it
     * is called by the system once, when the applet is loaded.
	*/

    public void init()
    {
    	// Use the Windows look and feel.
    	try
    	{
    		// On failure the exception is only printed and the default look and feel stays in
    		// place, so init always reaches super.init().
    		javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    	}
    	catch (Exception e)
    	{
    		System.out.println("Exception in  UIManager.setLookAndFeel" + e.toString());
    	}
        super.init();
    }

    /**
     * Starts the applet.
     * Call this method when the
     * browser displays a page that contains the applet.
     * The method is called each time the user views the page.
     * It 'start' other methods to do the work.
     */
    public void start()
    {
		System.out.println("ENOVJViewsGrapher::start() START of ENOVJViewsGrapher");

		// Without WEBAPPURL the applet builds no panel and no controller, so _controller stays
		// null for every later call.
		String webAppURL = getURIParameter("WEBAPPURL");
		if(null == webAppURL)
		{
			System.out.println("ENOVJViewsGrapher::start() :: WEBAPPURL is null ");
			return;
		}
		else
		{
			System.out.println("ENOVJViewsGrapher::start() :: WEBAPPURL :: " + webAppURL);
		}
		/////////////////////////////////////////
		// Applet display initialization
		/////////////////////////////////////////
		// Clean the background
		getContentPane().setBackground(java.awt.Color.white);

		// Create a display panel
		_displayPanel = new javax.swing.JPanel();
		_displayPanel.setVisible(true);
		_displayPanel.setBackground(java.awt.Color.white);

		// Add the display panel to the applet content pane
		if(null != getContentPane())
		{
			getContentPane().add(_displayPanel, java.awt.BorderLayout.CENTER);
		}
		
		 //////////////////////////////////////////
		//Getting the mode of the applet
		String mode = getParameter("EDITMODE");
		 
		// Edit mode is on only when EDITMODE is "true" in any case and ISEDITABLE is not "false";
		// a missing or other value gives view mode.
		if(null != mode )
		{
			if(mode.equalsIgnoreCase("true"))
			{
				if(isEditable())
					_isEditMode = true;
				else
					_isEditMode = false;
			}
			else
			{
				_isEditMode = false;
			}
		}
		else
		{
			_isEditMode = false;
		}
		
		String processStatus = getParameter("PROCESSSTATUS");
		if(null != processStatus )
		{
			// Running and Aborted are matched ignoring case; any other status leaves the flag
			// false.
			if(processStatus.equalsIgnoreCase("Running") || processStatus.equalsIgnoreCase("Aborted"))
			{
				_isProcessRunningORAborted = true;
			}
		}
				
		/////////////////////////////////////////
		// Document controller creation
		/////////////////////////////////////////
		_controller = new ENOVJVDocumentController(this);
		// Must come after the controller is created, because loading the document goes through
		// _controller.
		createProcessFromFile();
	
	}

	// Creation of a new document
	public ENOVJVDocument createDocument()
	{
		// A relative WEBAPPURL such as "/app" is first made absolute against the document base; a
		// null or malformed value makes this return null.
		String webAppURL = getURIParameter("WEBAPPURL");
		URL		urlObj = null;
		try
		{
			urlObj = new URL(webAppURL);
		}
		catch(Exception  e)
		{
			System.out.println("Exception in  Create Document :: " + e.toString());
			return null;
		}

		return new ENOVJVDocument(_controller, urlObj);
	}

	/**
     * Stops the applet.
     * Called when the browser
     * moves off the page on which the applet sits. It
     * can also be called by the system before destroy method
     * is called.
     * <p>Use this method to stop applets, such as animations,
     * that operate continuously.
     */
    public void stop()
    {
      	super.stop();
    }

	// Creation of the view associated to the document
	public ENOVJVGrapherView createGrapherView()
	{
		ENOVJVGrapherView newDocView = null;
		try
		{
			// The view attaches to the controller's active document and to _displayPanel, so
			// start() must have built the panel first.
			newDocView = new ENOVJVGrapherView(_controller.getActiveDocument(), _displayPanel);
		}
		catch(Exception  e)
		{
			System.out.println(" Exception in ENOVJViewsGrapher createGrapherView" + e.toString());
			e.printStackTrace();
			return null;
		}
		return newDocView;
	}

	// Returns the controller of this applet
	public ENOVJVDocumentController	getDocumentController()
	{
		return 	_controller;	
	}

	public String getDefaultStylesheet()
	{
		return _workflowCSSFile;
	}
	
    /**
     * The closeURL parameter is a MessageFormat pattern whose {0} becomes the UUID parameter; if
     * either value is missing, the raw URL is returned.
     */
    public String getCloseURL()
	{
		String closeURL = getURIParameter("closeURL");
		String serverProcessFileUUID = getParameter("UUID");
		if (null != serverProcessFileUUID && null != closeURL)
		{
			String[] args = new String[]{ serverProcessFileUUID };
			closeURL = java.text.MessageFormat.format(closeURL, args);
		}
		return closeURL;
	}
    
    /**
     * Returns closeURL without the UUID substitution done in getCloseURL.
     */
    public String getURL()
	{
		return getURIParameter("closeURL");
	}
    
    public String getAddActivityURL() 
	{
		return getURIParameter("ADDACTIVITYURL");
	}
	
    public String getAddTransitionURL() 
	{
		return getURIParameter("ADDTRANSITIONURL");
	}
	
    public String getRemoveActivityURL() 
	{
		return getURIParameter("REMOVEACTIVITYURL");
	}
	
    public String getRemoveTransitionURL() 
	{
		return getURIParameter("REMOVETRANSITIONURL");
	}
	
    public String getDeleteURL() 
	{
		return getURIParameter("DELETEURL");
	}
    
    public String getAddSplitJoinURL() 
	{
		return getURIParameter("ADDSPLITJOINURL");
	}
	
    
    /**
     * Only an explicit "false" (any case) disables editing; a missing parameter counts as
     * editable.
     */
    public boolean isEditable(){
    	String editableString = getParameter("ISEDITABLE");
		if(editableString!=null && editableString.equalsIgnoreCase("false")){		
			return false;
		}
		return true;
    }
    
    
    public boolean doNlsTest()
	{
		String testString = getParameter("CATNlsTest");
		if(testString != null && testString.equalsIgnoreCase("true"))
		{
			return true;
		}
		return false;
	}
	
	// Read Locale related Parameters set in the HTML File
	public Locale getLocale()
	{
		Locale userLocale = null;
		String language = getParameter("language");
		String country =  getParameter("country");		
		
		if(null != language && null != country)
		{
			userLocale = new Locale(language, country);
		}
		return userLocale;
	}

	// Flag to indicate edit/Adhoc mode of the applet
	public boolean isEditMode()
	{
		// Rechecks ISEDITABLE on each call, so edit mode can never be reported for a non-editable
		// applet.
		if(isEditable())
			return _isEditMode;
		else
			return false;
	}
	
	// Set the flag that indicate Edit or adhoc mode.
	public void setEditMode(boolean newEditMode)
	{
		// Ignored when the applet is not editable.
		if(isEditable())
			_isEditMode = newEditMode;
		
	}
	
	public boolean isProcessRunningORAborted() 
	{
		return _isProcessRunningORAborted;
	}
	
	public String getCookies()
	{
		return getParameter("cookies");
	}
	
	/**
	 * Fetches the process XML from SERVERDATAURL with the session cookies, then builds the
	 * document and view from it. Returns false on any failure.
	 */
	public boolean createProcessFromFile()
	{
		boolean getReadStreamStatus = false;
	

		/* here flow is as follows
				STEP-1 : START get the file form the server
					a) get the file from server
					b) now read the file and create document
				STEP-2 : Create SDM Document, Setup tree and Grpah view
				STEP-3 : layout the loaded XML
		   */
		
		System.out.println(" STEP-1 : START get the file form the server : getFileFromServer");

		////////////////////////////////////////////////////////////////////////////////////////////////////
		// get the file from server.
		////////////////////////////////////////////////////////////////////////////////////////////////////
		String codeBase = getURIParameter("WEBAPPURL");
		if(null == codeBase)
		{
			System.out.println("In createProcessFromFile() :: DocumentBase is null ");
			return false;
		}
				
		////////////////////////////////////////////////////////////////////////////////////////////////////
		// build the servlet url
		// read the servlet parameters
		////////////////////////////////////////////////////////////////////////////////////////////////////
		String servletURL = getURIParameter("SERVERDATAURL");
		String processID = getParameter("UUID");
		
		System.out.println("serverDataURL in Applet:createProcessFromFile() "+servletURL);
		System.out.println("serverDataUUID in Applet:createProcessFromFile() "+processID);

		URL conURL = null;
		InputStream ris = null;
		URLConnection urlCon = null;

        try
		{
        	String url = null;
        	if(isEditMode()){
        		// SERVERDATAURL must already hold a query string, since EDITMODE is appended with
        		// '&' rather than '?'.
        		url = servletURL+"&EDITMODE="+"true";
        	} else{
        		url = servletURL+"&EDITMODE="+"false";
        	}
        	conURL = new URL(url);
        	
        	urlCon = conURL.openConnection();
            if(null == urlCon)
			{
				System.out.println("in Applet::createProcessFromFile URL connection is null");
				return false;
			}
			else
			{
				System.out.println("In createProcessFromFile() :: conURL is not null ");
			}

			//Set up the connection so you can read and write from it.
			urlCon.setDoOutput(true);
			urlCon.setDoInput(true);
			urlCon.setUseCaches(false);

			////////////////////////////////////////////////////////////////////////////////////////////////////
			// Copy the cookies
			////////////////////////////////////////////////////////////////////////////////////////////////////
    		String cookies = getCookies();
    		// The session cookie is passed on by hand so the server request runs in the user's
    		// session.
    		if(cookies != null)
			{
				urlCon.setRequestProperty("Cookie", cookies);
				System.out.println("Cookies:: set");
			}
			else
			{
				System.out.println("Cookies are null - There can be probelm in running appl in Netscape");
			}

			ris = urlCon.getInputStream();
			if(null == ris)
			{
				System.out.println("Input Stream is null");
				return false;
			}

			System.out.println(" STEP-1 : COMPLETE got the file form the server : getFileFromServer");
	 		if (null != ris)
			{
				/////////////////////////////////////////////////////////////////////////////////////////////
				//	STEP-2 : Create SDM Document, Setup tree and Grpah view				
				/////////////////////////////////////////////////////////////////////////////////////////////
				getReadStreamStatus = readXMLfileAndCreateProcess(ris);
				// The stream is closed only on success; when an exception is thrown, it is dropped
				// without being closed.
				ris.close();
				ris = null;
			}
		}
        catch (Exception e)
		{
            System.out.println("Exception in STEP-1 : START get the file form the server in createProcessFromFile");
	    	e.printStackTrace();
	    	ris = null;
			return false;
		}
		return getReadStreamStatus;
	}

	//--------------------------------------------------------------------------------------
	// readXMLfileAndCreateProcess
	//--------------------------------------------------------------------------------------
	public boolean readXMLfileAndCreateProcess(InputStream ris)
	{
		// Builds the document and view with the model in adjusting mode, then reads the XML into
		// the active document and lays it out.
		if(null == ris)
			return false;

		System.out.println(" STEP-2 : START create SDM Document : getFileFromServer");

		boolean getReadStreamStatus = true;
		
		ENOVJVDocument			newDoc = null;
		ENOVJVGrapherView				newDocView = null;
		DataInputStream			dis = null;

		String webAppURL = getURIParameter("WEBAPPURL");

		if(null == webAppURL)
			return false;

		try
		{
			////////////////////////////////////////////////////////////
			// create a new document
			/////////////////////////////////////////////////////////////
			System.out.println("In readXMLfileAndCreateProcess :: ENOVJVDocument creation");
			newDoc = createDocument();
			if(null == newDoc)
			{
				System.out.println("In readXMLfileAndCreateProcess :: ENOVJVDocument is null");
				return false;
			}

			IlvSDMEngine docEngine = newDoc.getEngine();
			if(null == docEngine)
			{
				System.out.println("In readXMLfileAndCreateProcess :: IlvSDMEngine is null");
				return false;
			}
			if(null == docEngine.getModel())
			{
				System.out.println("In readXMLfileAndCreateProcess :: IlvSDMModel is null");
				return false;
			}
			// Adjusting mode batches model notifications while the view is being built; an early
			// return leaves it switched on.
			docEngine.getModel().setAdjusting(true);

			/////////////////////////////////////////////////
			//	create a view for the new document
			/////////////////////////////////////////////////
			System.out.println("In readXMLfileAndCreateProcess :: ENOVJVGrapherView creation");
			newDocView = createGrapherView();

			if(null == newDocView)
			{
				System.out.println("In readXMLfileAndCreateProcess :: ENOVJVGrapherView is null");
				return false;
			}
	
			docEngine.getModel().setAdjusting(false);
		}
		catch(Exception e)
		{
			System.out.println("Exception in STEP-2 : Create SDM Document, Setup tree and Grpah view");
			e.printStackTrace();
			return false;
		}

		try
		{
			/////////////////////////////////////////////////////////////////////////////////////
			//	STEP-3 : layout the loaded XML				
			/////////////////////////////////////////////////////////////////////////////////////
			dis = new DataInputStream(new BufferedInputStream(ris));
			if(null == dis)
			{
				System.out.println("In readXMLfileAndCreateProcess :: DataInputStream is null");
				return false;
			}

			if(null == _controller || null == _controller.getActiveDocument())
			{
				System.out.println("In readXMLfileAndCreateProcess :: Document or Documentcontroller is null");
				return false;
			}

			IlvSDMEngine activeDocEngine = _controller.getActiveDocument().getEngine();
			if(null == activeDocEngine || null == activeDocEngine.getModel())
			{
				System.out.println("In readXMLfileAndCreateProcess :: Engine or Model is null");
				return false;
			}
			activeDocEngine.getModel().setAdjusting(true);
			// The active document is taken from the controller, not newDoc, so createDocument must
			// have made newDoc active.
			activeDocEngine.readXML(dis);
			activeDocEngine.getModel().setAdjusting(false);
			
			// The display models are set up in a separate adjusting block, after the XML has been
			// fully read.
			activeDocEngine.getModel().setAdjusting(true);
			_controller.getActiveDocument().setupDisplayModels();
			activeDocEngine.getModel().setAdjusting(false);
			
			if(null != _controller.getActiveDocument().getGrapherDocumentView())
			{
				((ENOVJVGrapherView)_controller.getActiveDocument().getGrapherDocumentView()).layoutGraphView();
				// The status starts true, so it stays true even without a grapher view; exceptions
				// in this step are printed, not returned.
				getReadStreamStatus = true;
			}
			System.out.println("passed layout : now display the frame");
		}
		catch(Exception e)
		{
			System.out.println("**********************");
			System.out.println("Exception in STEP-3 of createProcessFromFile" + e.toString());
			e.printStackTrace();
			System.out.println("**********************");
		}
		System.out.println(" STEP-3 : COMPLETE read XML file and populate the data");
 		return getReadStreamStatus;

	}

	public void activeDocumentViewChanged(AWTEvent e)
	{
	}

	public String getProcessUUID()
	{
		return getParameter("UUID");
	}
	
	// Set Display panel 
	public void setDisplayPanel (JPanel newPanel)
	{
		_displayPanel = newPanel;
		// The old panel is not removed first; BorderLayout keeps only the last component added at
		// CENTER.
		getContentPane().add(newPanel, java.awt.BorderLayout.CENTER);
		getContentPane().invalidate();
		getContentPane().validate();
		getContentPane().repaint();
	}

	// Return Display panel
	public JPanel getDisplayPanel()
	{
		return 	_displayPanel;
	}
	
	////////////////////////////////////////
	//Get a Parameter and resolve it to be a valid URI 
	public String getURIParameter(String param) 
	{
		String str = getParameter(param);
		return getURIValue(str);
	}
	
	public String getURIValue(String str) {
		if (str != null && str.startsWith("/")) 
		{
			java.net.URL url = getDocumentBase();
			StringBuffer sb = new StringBuffer(40)
						.append(url.getProtocol()).append("://") 
						.append(url.getHost());
			if (url.getPort() != -1)
				sb = sb.append(":").append(url.getPort());
			str = sb.append(str).toString();
		}
		return str;
	}
}
