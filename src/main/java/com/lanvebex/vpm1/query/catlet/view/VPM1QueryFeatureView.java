package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.misc.panel.ComboBox2;
import com.lanvebex.catweb.misc.panel.ComboElement;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;
import com.lanvebex.vpm1.query.event.VPM1QueryViewITF;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * This class is the default GUI for the VPM1Query CATlet .<br>
 * Here is the "layout" of this string :<br><br>
 * mainPanel (BoderLayout.NORTH) <br>
 *          toolBarPanel<br>
 *          objectPanel<br>
 *          queryTypePanel<br> 
 * mainPanel (BoderLayout.CENTER)<br>
 *          resultPanel<br>
 * mainPanel (BoderLayout.SOUTH)<br>
 *          browserPanel <br><br>
 *@see VPM1QueryCATlet
 */

public class VPM1QueryFeatureView extends Panel implements VPM1QueryViewITF, ViewInterface, ActionListener, ItemListener
{
    private static Trace queryTrace = Trace.getInstance("VPM1QueryCATlet");
                    
    // main panels
    private Panel mainPanel;
    private Vector queryListeners = new Vector();
    VPM1CustomToolbarPanel customToolbarPanel = null;  

    // PELeaf Selection
    private PELeaf[] peSelection = null;
    
    // toolbar panel
    private Panel toolBarPanel = null; // this panel is created by the toolbar builder
    
    // object panel
    private Panel objectPanel = null;
    
    // query type panel
    private VPM1QueryTypePanel queryTypePanel = null;
    private VPM1QuerySimplePanel simpleQueryPanel = null;
	private VPM1QueryIntermediate intermediatePanel = null;
	private VPM1QueryAdvanced advancedPanel = null;
    private VPM1ReportingPanel reportingPanel = null;
    
    // result panel
    private VPM1QueryResultPanel resultPanel = null;
    
    // browser panel
	private VPM1QueryBrowseBar browserPanel = null;
    
    // tool buttons
    private ImageButton newQueryButton = null;
    private ImageButton loadQueryButton = null;
    private ImageButton loadRunQueryButton = null;
    private ImageButton saveQueryButton = null;
    private ImageButton resetQueryButton = null;
    private ImageButton settingsQueryButton = null;
    private ImageButton whoamiButton = null;
    private ImageButton shortcutQueryButton = null;
    private ImageButton exitQueryButton = null;
      
    // labels
    private String b_newQuery = VPM1QueryLanguage.getWidgetsString("b_newQuery");
    private String b_openQuery = VPM1QueryLanguage.getWidgetsString("b_openQuery");    
    private String b_loadAndRunQuery = VPM1QueryLanguage.getWidgetsString("b_loadAndRunQuery");    
    private String b_saveQuery = VPM1QueryLanguage.getWidgetsString("b_saveQuery");
    private String b_resetQuery = VPM1QueryLanguage.getWidgetsString("b_resetQuery");
    private String b_setting = VPM1QueryLanguage.getWidgetsString("b_setting");
    private String b_shortcut = VPM1QueryLanguage.getWidgetsString("b_shortcut");
    private String b_exit = VPM1QueryLanguage.getWidgetsString("b_exit");
    private String b_whoami = VPM1QueryLanguage.getWidgetsString("b_whoami");
    
    private String l_loadQueryDialogTitle = VPM1QueryLanguage.getWidgetsString("l_loadQueryDialogTitle");
    private String l_saveQueryDialogTitle = VPM1QueryLanguage.getWidgetsString("l_saveQueryDialogTitle");

    // data
	private ComboBox2 objectSelector = new ComboBox2();
    private String currentSelectedEnv;
    private String currentSelectedObj;
	private boolean _bAdd = false;
	private boolean _bChangeEnvOrObject = false;

    // constants
    public static int DISPLAY_ALL = -1;

    /** 
     * Constructs a default GUI (VPM1QueryCATlet)
     */	
    public VPM1QueryFeatureView()
    {     
        // init main panels
        mainPanel = new Panel();
        mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
        mainPanel.setForeground(Color.black);
        
        customToolbarPanel = VPM1CustomToolbarPanel.CreateToolBar("VPM1QueryFeatureViewToolbar.properties","VPM1QueryCustomToolbar");
	
        // init toolbar panel
        toolBarPanel=buildToolBar();
        
        // init object panel
        objectPanel = VPM1QueryPanels.buildQueryFeatureObject(objectSelector);
        objectSelector.addItemListener(this);

        // init query type panels
        // simple
		simpleQueryPanel = new VPM1QuerySimplePanel();
		// The simple panel uses % as its wildcard character.
		simpleQueryPanel.setJocker("%");
		simpleQueryPanel.addActionListener(this);
        simpleQueryPanel.loadConditionHelpValues();
        // intermediate
		intermediatePanel = new VPM1QueryIntermediate();
		intermediatePanel.addActionListener(this);
        // advance
        advancedPanel = new VPM1QueryAdvanced();
		advancedPanel.addActionListener(this);
        // reporting
        reportingPanel = new VPM1ReportingPanel();
        reportingPanel.addActionListener(this);
        // query type panel (normal or auto-hide)
		queryTypePanel = new VPM1QueryTypePanel(
            simpleQueryPanel,
			intermediatePanel,
			advancedPanel,
            null, // Not managed for a feature
            reportingPanel);

        // init result panel
        resultPanel = new VPM1QueryResultPanel();

        // init browser panel
        browserPanel = new VPM1QueryBrowseBar(true);
        browserPanel.addActionListener(this);
        
        // build the main panel (main panels)			
		VPM1QueryPanels.buildQueryPanels(
			mainPanel, 
			toolBarPanel, 
			objectPanel, 
			queryTypePanel, 
			resultPanel, 
			browserPanel);
        
        // adjust main panel
        setLayout(new BorderLayout());
        add(mainPanel);
        validate();

        // request splitter refresh
        queryTypePanel.updateSplitter(true);        	    

        // The result panel listener is added last, after the panels are built. Its
        // SelectionChanged and SortRequested commands are handled in actionPerformed.
        resultPanel.addActionListener(this);
    }

    public void setObjectPanel(String DEPricture, String DERealPicture, String DEBigPicture)
    {
        if (objectPanel != null)
        {
            VPM1QueryPanels.setFeatureQueryTypePanel(objectPanel, DEPricture, DERealPicture, DEBigPicture);
        }
    }

		
    /**
     * Returns the GUI context.
     */
    public Component	getGUI()
    {
       return this;
    }
    /*
     * build the toolbar panel.
     */
    private Panel buildToolBar()
    {
    	queryTrace.println("VPM1QueryFeatureView::buildToolBar");

        // create toolbar panel
        Panel tbPanel = new Panel();
        Panel tbLeftPanel = new Panel();
        Panel tbRightPanel = new Panel();

        tbPanel.setLayout(new BorderLayout());
		tbPanel.add (tbLeftPanel,     BorderLayout.WEST);
		tbPanel.add (tbRightPanel,     BorderLayout.EAST);

   
		// One FlowLayout instance is shared by both toolbar halves. Its alignment is left as RIGHT
		// for both, because the last setAlignment applies to the shared object.
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.LEFT);
		tbLeftPanel.setLayout (layout);
		layout.setAlignment(FlowLayout.RIGHT);
		tbRightPanel.setLayout (layout);

        Image newImg = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_new.gif");
        Image loadImg = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
        Image loadAndRunImg = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_loadAndRun.gif");
        Image saveImg = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_save.gif");
        Image resetImg = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_reset.gif");
        Image settingsImg = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_settings.gif");
        Image whoamiImg = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_whoami.gif");
        Image shortcutImg = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_shortcut.gif");
        Image exitImg = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_exit.gif");
        newQueryButton = new ImageButton (newImg, newImg,b_newQuery); 
        loadQueryButton = new ImageButton (loadImg, loadImg,b_openQuery); 
        loadRunQueryButton = new ImageButton (loadAndRunImg, loadAndRunImg,b_loadAndRunQuery); 
        saveQueryButton = new ImageButton (saveImg, saveImg,b_saveQuery); 
        resetQueryButton = new ImageButton (resetImg, resetImg,b_resetQuery); 
        settingsQueryButton = new ImageButton (settingsImg, settingsImg,b_setting); 
        whoamiButton = new ImageButton (whoamiImg, whoamiImg,b_whoami); 
        shortcutQueryButton = new ImageButton (shortcutImg, shortcutImg,b_shortcut); 
        exitQueryButton = new ImageButton (exitImg, exitImg,b_exit); 

        // add buttons (the reset button is not displayed)
        tbLeftPanel.add(newQueryButton);
        tbLeftPanel.add(loadQueryButton);
        tbLeftPanel.add(loadRunQueryButton);
        tbLeftPanel.add(saveQueryButton);
        tbLeftPanel.add(settingsQueryButton);

        tbRightPanel.add(whoamiButton);
        tbRightPanel.add(shortcutQueryButton);
        tbRightPanel.add(exitQueryButton);

        // add listener
        newQueryButton.addActionListener(this);
        loadQueryButton.addActionListener(this);
        loadRunQueryButton.addActionListener(this);
        saveQueryButton.addActionListener(this);
        settingsQueryButton.addActionListener(this);
        whoamiButton.addActionListener(this);
		shortcutQueryButton.addActionListener(this);         
		exitQueryButton.addActionListener(this);   

        // The custom toolbar is appended after the standard buttons on the left side. It is
        // created before this method runs, so it must exist by then.
        tbLeftPanel.add(customToolbarPanel);

        return tbPanel;
    }
     /*
     * Internal support method : ActionPerformed on "Load Query" .
     * @return true if a query file was chosen
     */
    private boolean loadQuery()
    {
        queryTrace.println("VPM1QueryFeatureView::loadQuery");

        boolean boLoadQueryExecuted = false;
        
        // get the main Frame
        Frame main = CommonSupport.getMainFrame();

    	// get a FileDialog
        FileDialog fd =  BrowserServices.getBrowserServices().newFileDialog(main, l_loadQueryDialogTitle, FileDialog.LOAD);
		String sDir = null;
		String sFileName = null;
        if (fd != null)
        {
		    fd.setFile("*.qry");
		    fd.setVisible(true);
		    sDir = fd.getDirectory();
		    sFileName = fd.getFile();
        }
		// A cancelled dialog, or a missing file dialog service, leaves the file name null, and no
		// load event is fired.
		if ((sFileName!=null) && (sFileName.length()>0))
		{
            // load query
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.LOAD, sFileName, sDir, null,null,null));
            boLoadQueryExecuted = true;
		}
        return boLoadQueryExecuted;
    }

     /*
     * Internal support method : ActionPerformed on "Save Query" .
     */
     private void saveQuery()
     {
          queryTrace.println("VPM1QueryFeatureView::saveQuery");
          
          // get all query attribute and build the stream 
          VPM1QueryStream billBoxQuery = getQueryData();
          // Nothing is saved when no query panel is visible or the visible panel yields no data.
          if (billBoxQuery == null )
               return;

          // get current Object type and Environment(policy)
          String strCurrentObject = getCurrentObject();
          String strCurrentEnvironment = getCurrentEnv();

          // get de current Frame
          Frame mainFrame = CommonSupport.getMainFrame();

          // get a FileDialog
          FileDialog fd = BrowserServices.getBrowserServices().newFileDialog(mainFrame, l_saveQueryDialogTitle, FileDialog.SAVE);

          String sDir=null;
          String sFileName=null;
          if (fd != null)
          {
             fd.setFile("*.qry");
             fd.setVisible(true);
             sDir = fd.getDirectory();
             sFileName = fd.getFile();
          }

          // save query
          if ((sFileName != null) && (sFileName.length()>0))
               fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.SAVE,sFileName, sDir, strCurrentObject ,strCurrentEnvironment , billBoxQuery ));
     }
    
     /*
     * Submits the query of the currently displayed query panel.
     */
	public void submitQuery()
	{
        queryTrace.println("VPM1QueryFeatureView::submitQuery");

        int queryType = getCurrentQueryType();
        if (queryType == 100)
            simpleQueryPanel.submitQuery();
        else if (queryType == 101)
            intermediatePanel.submitQuery();
        else if (queryType == 102)
            advancedPanel.submitQuery();
    }

     /*
     * Handles the actions of the toolbar buttons and of the sub panels.
     * @param e the <code>ActionEvent</code>that was performed.
     */
    public void actionPerformed(ActionEvent e)
    {
        queryTrace.println("VPM1QueryFeatureView::actionPerformed");
        if (e.getSource() == newQueryButton)
        {
		    fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.NEW));
		}
        // if load query
        else if(e.getSource() == loadQueryButton)
        {
            loadQuery();
        }
        // if load & run query
        else if(e.getSource() == loadRunQueryButton)
        {    
            // Load and run submits only when a file was actually chosen. The submit then goes
            // through whichever query panel is visible when this line runs.
            if (loadQuery())
            {
                submitQuery(); 
            }
        }
        // if save query
        else if(e.getSource() == saveQueryButton)
        {    
            saveQuery();
        }
        // if settings
        else if (e.getSource() == settingsQueryButton)
		{
	  		VPM1QuerySettings.getInstance().getGUI(CommonSupport.getMainFrame()).setVisible(true);
            // Options are re-applied after the settings dialog is shown, so changes made there
            // take effect in this view. This relies on setVisible blocking while the dialog is
            // open.
            initializeOptions();
		}
        // if shortcut
		else if (e.getSource() == shortcutQueryButton)
		{
            // get current object and env
			String strCurrentObject = getCurrentObject();
			String strCurrentEnvironment = getCurrentEnv();
            // build the query stream
            VPM1QueryStream querystream = getQueryData();
            if (querystream == null)
            {
                return;
            }

            // set the context info
            querystream.setContext(strCurrentEnvironment,strCurrentObject);
            
            // get display range info (page number and page size)
            int[] range = browserPanel.getRange();

            // fire new query shortcut event
		    VPM1QueryEvent vpme = new VPM1QueryEvent(this, VPM1QueryEvent.SHORTCUT, strCurrentObject, strCurrentEnvironment,
                         querystream, range[0], range[1]);
            vpme.setQueryType(getCurrentQueryType());
            fireVPM1QueryEvent(vpme);
		}
        // if exit
		else if(e.getSource() == exitQueryButton)
		{
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.EXIT));
		}
        // if who am i
		else if (e.getSource() == whoamiButton)
		{
              fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.WHOAMI));
		}
        // if submit button
		else if ((e.getSource() == simpleQueryPanel)  ||
     		     (e.getSource() == intermediatePanel) ||
                 (e.getSource() == advancedPanel))
		{
			String doit = e.getActionCommand();        	      	

    		// get current object and env
			String strCurrentObject = getCurrentObject();
			String strCurrentEnvironment = getCurrentEnv();

			// saving info
		   queryTrace.println("obj: "+strCurrentObject);
		   queryTrace.println("env: "+strCurrentEnvironment);
          
            if (e.getSource() == simpleQueryPanel)
            {
                // current value for simplePanel
                simpleQueryPanel.saveConditionHelpValues();
                // current value for simpleCombo
                simpleQueryPanel.saveOperator();
            }
			
			// The current object and environment are persisted on every submit or count from a
			// query panel, before the query is validated.
			saveObject();

      		// if Simple Query
			if ( doit.equals(simpleQueryPanel.SUBMIT ) )
			{
                // get data from panel
                VPM1QueryStream querystream = simpleQueryPanel.getQueryData();

                // check if data is empty
                if (querystream == null)
                {
                    return;
                }
				queryTrace.println(" >> simple Query");
                querystream.showStream();

                // set the context for simpleQueryStream (env +obj )
                querystream.setContext(strCurrentEnvironment,strCurrentObject);

				// load a browser panel
				browserPanel.setQueryData(strCurrentObject,strCurrentEnvironment, querystream);

				queryTrace.println(" ++ add browser");
				querystream.showStream();

				// Submits always start at page 1 with the configured page size. DISPLAY_ALL, which
				// is -1, is used when there is no browse bar.
				fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_SIMPLE,
													  strCurrentObject,strCurrentEnvironment, 
													  querystream, 1, getNbResultPerPage()));
			}
          	// if Intermediate
			else if ( doit.equals(intermediatePanel.SUBMIT ) )
			{
                // get data from panel
                VPM1QueryStream querystream = intermediatePanel.getQueryData();

                // check if data is empty
                if (querystream == null)
                    return;

  			    // load a browser panel
                browserPanel.setQueryData(strCurrentObject, strCurrentEnvironment, querystream);

				fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_INT, 
													  strCurrentObject,strCurrentEnvironment, 
													  querystream, 1, getNbResultPerPage()));
                // auto hide 
                queryTypePanel.autoHideQueryPanel();
			}
           	// if Advanced
			else if ( doit.equals(advancedPanel.SUBMIT ) )
			{

                // get data from panel
                VPM1QueryStream querystream = advancedPanel.getQueryData();

                // check if data is empty
                if (querystream == null)
                    return;

				// load a browser panel
				browserPanel.setQueryData(strCurrentObject,strCurrentEnvironment, querystream);

				fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_ADV, 
													  strCurrentObject,strCurrentEnvironment, 
													  querystream, 1, getNbResultPerPage()));
                // auto hide 
                queryTypePanel.autoHideQueryPanel();
			}
            // Count for Simple Query
			else if ( doit.equals(simpleQueryPanel.COUNT ) )
			{
                // get data from panel
                VPM1QueryStream querystream = simpleQueryPanel.getQueryData();

                // check if data is empty
                if (querystream == null)
                    return;

				// Counts are sent with a range of 1 and 1, because only the total is needed.
				fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_SIMPLE, 
													  strCurrentObject,strCurrentEnvironment, 
													  querystream, 1,1));
			}
             // Count for Intermediate Query
			else if ( doit.equals(intermediatePanel.COUNT ) )
			{
                // get data from panel
                VPM1QueryStream querystream = intermediatePanel.getQueryData();

                // check if data is empty
                if (querystream == null)
                    return;

				fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_INT, 
													  strCurrentObject,strCurrentEnvironment, 
													  querystream, 1,1));
			}
             // Count for Advanced Query
			else if ( doit.equals(advancedPanel.COUNT))
			{
                // get data from panel
                VPM1QueryStream querystream = advancedPanel.getQueryData();

                // check if data is empty
                if (querystream == null)
                    return;

                fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_ADV, 
													  strCurrentObject,strCurrentEnvironment, 
													  querystream,1,1));
			}
        }
		else if ( (e.getSource() == reportingPanel)) 
		{
			String doit = e.getActionCommand();  
            
			if ( doit.equals(reportingPanel.GENERATE ) )
			{
                VPM1QueryEvent vpme = null;

                // get current query panel (i.e. simple, intermediate, advanced)
                // and ask event to get the query stream
                // 1) advanced
                if (advancedPanel.isVisible())
                {
                    vpme = new VPM1QueryEvent(this, VPM1QueryEvent.GENERATE_REPORT, 
				            getCurrentObject(),  getCurrentEnv(), advancedPanel.getQueryData(), 0, 0);
                } 
                // 2) intermediate
                else if (intermediatePanel.isVisible())
                {
                    vpme = new VPM1QueryEvent(this, VPM1QueryEvent.GENERATE_REPORT,
				            getCurrentObject(),  getCurrentEnv(), intermediatePanel.getQueryData(), 0, 0);
                } 
                // 3) simple (default)
                else
                {
                    vpme = new VPM1QueryEvent(this, VPM1QueryEvent.GENERATE_REPORT,
				            getCurrentObject(),  getCurrentEnv(), simpleQueryPanel.getQueryData(), 0, 0);
                }
                // apply the selected report
                vpme.setReport(reportingPanel.getSelectedReport());

				fireVPM1QueryEvent(vpme);
			 }
			else if ( doit.equals(reportingPanel.ADD_QUERY) )
			{
				// Add to report always uses the simple panel's query, whichever panel is
				// displayed.
				VPM1QueryEvent vpme = new VPM1QueryEvent(this, VPM1QueryEvent.ADD_QUERY_REPORT, 
													     getCurrentObject(),  getCurrentEnv(), simpleQueryPanel.getQueryData(), 0,0);
               vpme.setReport(reportingPanel.getSelectedReport());
				fireVPM1QueryEvent(vpme);
			}
		}         
		else if (e.getSource() == browserPanel) 
		{
			String doit = e.getActionCommand();
			if (doit.equals(browserPanel.BROWSE))
			{
                // get display range info (page number and page size)
                int[] range = browserPanel.getRange();
				fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.BROWSE, 
													  browserPanel.getObject(),browserPanel.getEnv(), 
													  browserPanel.getQueryData(), range[0], range[1]));
			}

		   	// This is not an else-if, so after a BROWSE action the DISPLAY_ALL test still runs,
		   	// and a non-matching command then falls through to the BOOKMARK and CLEAR tests.
		   	if (doit.equals(browserPanel.DISPLAY_ALL))
			{
                // get display range info (page number and page size)
                int[] range = browserPanel.getRange();
			    fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.DISPLAY_ALL, 
													  browserPanel.getObject(),browserPanel.getEnv(), 
													  browserPanel.getQueryData(), range[0], range[1]));
			}
			else if (doit.equals(browserPanel.BOOKMARK))
			{
                resultPanel.bookmarkSelection();
			}
			else if (doit.equals(browserPanel.CLEAR))
			{
				resultPanel.clearResult();
			}
        }
		else if (e.getActionCommand().equals("SelectionChanged")) 
		{
            UpdateSelection();
		}
		else if (e.getActionCommand().equals("SortRequested")) 
		{
			((VPM1QueryResultPanel) e.getSource()).GetSortCol();
			// get display range info (page number and page size)
			int[] range = browserPanel.getRange();
			fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.BROWSE, 
												  browserPanel.getObject(),browserPanel.getEnv(), 
												  browserPanel.getQueryData(), range[0], range[1]));
		}
        else
        {
            // An unrecognised source fires type 0, which fireVPM1QueryEvent dispatches to no
            // listener.
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.ENVIRONMENT_SELECTED)); 
        }
    }


    /**
     * Responds to a state change in an object which supports the <code>ItemSelectable</code> 
     * interface.
     */
    public void itemStateChanged(ItemEvent e)
    {
        queryTrace.println("VPM1QueryFeatureView::itemStateChanged"); 
        // notify event if object has changed
		
		if (e.getSource() == objectSelector)
		{
			String obj = objectSelector.getText();
 		    // compareTo throws if currentSelectedObj is null, which happens after setObjectList
 		    // was given an empty list. An event is fired only when the selected label actually
 		    // differs from the stored object.
 		    if (obj.compareTo(currentSelectedObj) != 0)
		    {
				_bChangeEnvOrObject = true;
                // The stored object is read back after setCurrentObject rather than reusing obj,
                // so the event carries the stored object value.
                setCurrentObject(obj);

                String env = getCurrentEnv();
                obj =  getCurrentObject();

                // object selected
                fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.OBJECT_SELECTED, obj, env));
            }
        }
    }

    // methods of VPM1QueryViewITF

    /**
     * Sets the list of objects for object selector.
     * @param  objList String[] - object list
     */
    public void setObjectList(String objList[])
    {
        queryTrace.println("VPM1QueryFeatureView::setObjectList");
        
        objectSelector.removeAll();
        
        if	(objList != null && objList.length > 0)
        {
        	int len = objList.length;
        	for	(int i = 0;	i <	len; i++)
        	{	
        		objectSelector.addItem(objList[i]);
            }
            objectSelector.setEnabled(true);
            // The first object becomes the current selection whenever a non-empty list is set.
            // With a null or empty list the selector is left in its "no object" state.
            setCurrentObject(objList[0]);
        }
        else
        {
            setCurrentObject(null);
        }
    }

    /**
     * Sets the current project.
     * @param  projectName String - project name
     */
    public void setProject(String projectName)
    {
        queryTrace.println("VPM1QueryFeatureView::setProject");
    }

    /**
     * Sets the current project.
     * @param  projectName String - project name
     */
    public void setCurrentProject(String projectName)
    {
        queryTrace.println("VPM1QueryFeatureView::setCurrentProject");
    }

    /**
     * Sets the list of environments for environment selector and reporting.
     * @param  envList String[] - environment list for selection
     * @param  report String[] - environment list for reporting
     */
    public void setEnvList(String envList[], String report[])
    {
    	queryTrace.println("VPM1QueryFeatureView::setEnvList");
 
        // Only the first entry is used; the report list is ignored. A null or empty envList throws
        // here.
        setCurrentEnv(envList[0]);
	}

    /**
     * Sets the current environment.
     * @param  envName String - environment name
     */
    public void setCurrentEnv(String envName)
    {
        queryTrace.println("VPM1QueryFeatureView::setCurrentEnv");
        currentSelectedEnv = envName;
    }

    /**
     * Gets the current environment.
     * @return  String - environment name
     */
    public String getCurrentEnv()
    {
        return currentSelectedEnv;
    }

    /**
     * Sets the default object.
     * @param  objName String - object name
     */
    public void setCurrentObject(String objName)
    {
        queryTrace.println("VPM1QueryFeatureView::setCurrentObject");
        if (objName != null)
        {
			// The drop-down list is cloned before the search, so iteration works on a snapshot of
			// the items. If the name is not found, the combo shows the first item, and
			// currentSelectedObj takes that first item's name.
			Vector liste=(Vector)objectSelector.dropDownList.clone(); 
			int size=liste.size();
			int trouve=0;
			for (int i=0;i<size && trouve==0;i++)
			{
				if (((ComboElement)liste.elementAt(i)).getLabel().compareTo(objName)==0)
				{
					objectSelector.setText(objName);
					trouve=1;
				}
			}
			// With an empty list and an unknown name, the combo text is left unchanged while
			// currentSelectedObj is still updated below.
			if ((trouve==0) && (size>0))
			{
				String strName=((ComboElement)liste.elementAt(0)).getLabel();
				objectSelector.setText(strName);
				objName = strName;
			}
    	}
    	else
		{
			// A null object disables the selector and shows a "no object" message.
			// currentSelectedObj becomes null, which makes saveObject skip persisting.
			String noObj = VPM1QueryLanguage.getMessagesString("msg_NoObjFound");
            objectSelector.setEnabled(false);
            objectSelector.setText(noObj);
		}
        currentSelectedObj = objName;
	}

    /**
     * Gets the default object.
     * @return  String - object name
     */	
    public String getCurrentObject()
    {
        return currentSelectedObj;
    }

    /**
     * Gets the current query stream.
     * @return VPM1QueryStream - the query stream
     * @see VPM1QueryStream
     */
    public VPM1QueryStream getQueryData()
    {
        queryTrace.println("VPM1QueryFeatureView::getQueryData");        
        VPM1QueryStream stream = null;  
        int queryType = getCurrentQueryType();
        if (queryType == 100)
            stream = simpleQueryPanel.getQueryData();
        else if (queryType == 101)
            stream = intermediatePanel.getQueryData();
        else if (queryType == 102)
            stream = advancedPanel.getQueryData();
        return stream;
	}

    /**
     * Sets the query stream.
     * @param  stream VPM1QueryStream - the query stream
     * @return boolean - true on success
     * @see VPM1QueryStream   
     */
    public boolean setQueryStream(VPM1QueryStream stream, int queryType)
    {
        queryTrace.println("VPM1QueryFeatureView::setQueryStream");
        // A query the stream reports as simple is always loaded into the simple panel, whatever
        // queryType was requested. A non-simple stream cannot be shown as type 100.
        if (stream.isSimpleQuery() != 0)
        {
            stream.convertToNTSimpleQuery();
            simpleQueryPanel.setQueryStream(stream);
            setCurrentQueryType(100);
            validate();
            return true;
        }
        else if (queryType == 100)
        {
            return false;
        }
        
        // assert: complex query (advanced or intermediate)
        boolean success = false;
        
        // advanced or intermediate (or default)
        if (queryType == 101 || queryType == 0)
        {
		    intermediatePanel.setQueryStream(stream);
            setCurrentQueryType(101);
            success = true;
        }

        // success stays false for any type other than 0, 101 or 102, and then no panel is
        // refreshed.
        if (queryType == 102 || queryType == 0)
        {
            advancedPanel.setQueryStream(stream);
            setCurrentQueryType(102);
            success = true;
        }

        // force refresh
        if (success)
        {
            validate();
        }
        return success;
    }

    /**
     * Saves current object and environment.
     */
    public void saveObject()
    {
        queryTrace.println("VPM1QueryFeatureView::saveObject");
        
        // Settings are written only when both an environment and an object are known.
        if ((currentSelectedEnv == null) || (currentSelectedObj == null))
            return;

        VPM1QuerySettings settings = VPM1QuerySettings.getInstance();
        
        settings.lastEnvironment = currentSelectedEnv;
        settings.lastObject = currentSelectedObj; 
        settings.writeObject(false);
        settings.writeEnv(false);        
    }

    /**
     * Sets operator list.
     * @param opList[] String - operator list
     */
    public void setSimpleQueryOperator(String[] opList)
    {
        queryTrace.println("VPM1QueryFeatureView::setSimpleQueryOperator");
        simpleQueryPanel.setOperator(opList);
    }

    /**
     * Sets queryAttributes (name, operator,format).
     * @param queryAttribute VPM1QueryAttribute[] - attribute array
     */
    public void setQueryAttributes(VPM1QueryAttribute queryAttribute[])
    {
        queryTrace.println("VPM1QueryFeatureView::setQueryAttributes");
        intermediatePanel.setQueryAttributes(queryAttribute);
        advancedPanel.setQueryAttributes(queryAttribute);
        
        if (intermediatePanel.isVisible() || advancedPanel.isVisible())
        {
            validate();
            // request splitter refresh
            queryTypePanel.updateSplitter(true);       
        }
    }
    
    /**
     * Sets the list of report.
     * @param  reportList String[] - report list
     */
    public void setReportList(String reportList[])
    {
        queryTrace.println("VPM1QueryFeatureView::setReportList");
        reportingPanel.setReportList(reportList);
    }
    
    /**
     * Get the current query type (i.e. simple, intermediate or advanced)
     * @return  int - query type (0,100,101 or 102)
     */
    public int getCurrentQueryType()
    {
        queryTrace.println("VPM1QueryFeatureView::getCurrentQueryType");

        // The first visible panel in the order simple, intermediate, advanced decides the type.
        // The result is 0 when none of them is visible.
        if (simpleQueryPanel.isVisible())
            return 100;
        else if (intermediatePanel.isVisible())
            return 101;
        else if (advancedPanel.isVisible())
            return 102;
        else
            return 0;
    }
  
    /**
     * Sets the current query type.
     * @param queryType int - the query type
     * @return boolean - true on success
     */  
    public boolean setCurrentQueryType(int queryType)
	{
       queryTrace.println("VPM1QueryFeatureView::setCurrentQueryType");

        // A type is displayed only if the type panel reports it as activable. Otherwise the method
        // returns false and no splitter refresh is requested.
        if ((queryType == 100) && (queryTypePanel.isSimpleActivable()))
            queryTypePanel.displaySimpleQuery(true);
        else if ((queryType == 101) && (queryTypePanel.isIntermediateActivable()))
            queryTypePanel.displayIntermediateQuery(true);
        else if ((queryType == 102) && (queryTypePanel.isAdvancedActivable()))
            queryTypePanel.displayAdvancedQuery(true);
        else
            return false;
        
        // request splitter refresh
        queryTypePanel.updateSplitter(true);   
        return true;
    }

    /**
     * Adds specified query listener.
     * @param  l VPM1QueryListener - query listener
     */
    public void addVPM1QueryListener(VPM1QueryListener l)
    {
        // Duplicates are ignored, so a listener added twice is notified once.
        if (!queryListeners.contains(l))
            queryListeners.addElement(l);
        // Only a VPM1QueryCATlet listener is also wired into the sub panels and the custom
        // toolbar. The cast assumes it implements the toolbar listener interface.
        if (l instanceof VPM1QueryCATlet)
		{
            simpleQueryPanel.addVPM1QueryListener(l);
            intermediatePanel.addVPM1QueryListener(l);
            advancedPanel.addVPM1QueryListener(l);
            customToolbarPanel.AddToolbarListener((VPM1CustomToolbarListener)l);

		}
    }

    /**
     * Removes specified query listener.
     * @param  l VPM1QueryListener - query listener
     */ 
    public void removeVPM1QueryListener(VPM1QueryListener l)
    {
        queryListeners.removeElement(l);
        if (l instanceof VPM1QueryCATlet)
		{
            simpleQueryPanel.removeVPM1QueryListener(l);
            intermediatePanel.removeVPM1QueryListener(l);
            advancedPanel.removeVPM1QueryListener(l);
            customToolbarPanel.RemoveToolbarListener((VPM1CustomToolbarListener)l);
		}
    }
   
    /**
     * Sends the VPM1QueryEvent to all query listeners.
     * @param  vpme VPM1QueryEvent - query event
     */  
    public void fireVPM1QueryEvent(VPM1QueryEvent vpme)
    {
        queryTrace.println("VPM1QueryFeatureView::fireVPM1QueryEvent");
        // Listeners are dispatched from a snapshot of the list, so a listener that adds or removes
        // listeners while handling the event does not disturb the loop in progress.
        Vector targets = (Vector)queryListeners.clone();
        queryTrace.println("event type = "+vpme.getType());
        queryTrace.println("event object = "+vpme.getObject());
        queryTrace.println("event env = "+vpme.getEnvironment());
        try
        {
            CommonSupport.showWaitingCursor();
            // Each event type maps to exactly one listener method. Types 4, 5 and 12 all go to
            // simpleQuerySubmit. Types not listed here, including 0 which is fired for
            // unrecognised actions, reach no listener at all.
            switch(vpme.getType())
            {
            // object selected
            case VPM1QueryEvent.OBJECT_SELECTED:
          	  for (int i = 0; i < targets.size(); i++)
          	  {
          	      ((VPM1QueryListener)targets.elementAt(i)).objectSelected(vpme);
          	  }
                    break;
            // browse
            case VPM1QueryEvent.BROWSE:
            	  for (int i = 0; i < targets.size(); i++)
            	  {
            	      ((VPM1QueryListener)targets.elementAt(i)).simpleQuerySubmit(vpme);
            	  }
                      break;
            // display all
            case VPM1QueryEvent.DISPLAY_ALL:
            	  for (int i = 0; i < targets.size(); i++)
            	  {
            	      ((VPM1QueryListener)targets.elementAt(i)).simpleQuerySubmit(vpme);
            	  }
                      break;
              
            // 
            // Load Query
            //
            case VPM1QueryEvent.LOAD:
                for (int i = 0; i < targets.size(); i++)
                {
                    ((VPM1QueryListener)targets.elementAt(i)).loadVPM1Query(vpme);
                }
                break;
            //
            // Save Query
            //
            case VPM1QueryEvent.SAVE:
                for (int i = 0; i < targets.size(); i++)
                {
                    ((VPM1QueryListener)targets.elementAt(i)).saveVPM1Query(vpme);
                }
                break;
            //
            //New Query
            //
            case VPM1QueryEvent.NEW:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).newVPM1FeatureQuery();
                }
                break;
              
              
            // 
            // Who Am I
            //
            case VPM1QueryEvent.WHOAMI:
              
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).whoami();
                }
                break;
            //
            // Close Query
            //
            case VPM1QueryEvent.EXIT:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).closeVPM1Query();
                }
                break;
            // fire new simple query event  
            case VPM1QueryEvent.QUERY_SUBMIT_SIMPLE:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).simpleQuerySubmit(vpme);
                }
                break;
           
            // fire new simple query count   
            case VPM1QueryEvent.QUERY_COUNT_SIMPLE:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).simpleQueryCount(vpme);
                }
                break;  
            // fire new intermediate query submit   
            case VPM1QueryEvent.QUERY_SUBMIT_INT:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).intermediateQuerySubmit(vpme);
                }
                break;  
            // fire new intermediate query count
            case VPM1QueryEvent.QUERY_COUNT_INT:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).intermediateQueryCount(vpme);
                }
                break;    
            // fire new advanced query submit   
            case VPM1QueryEvent.QUERY_SUBMIT_ADV:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).advancedQuerySubmit(vpme);
                }
                break;  
            // fire new advanced query count
            case VPM1QueryEvent.QUERY_COUNT_ADV:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).advancedQueryCount(vpme);
                }
                break;    
            // fire new generate report   
            case VPM1QueryEvent.GENERATE_REPORT:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).generateReport(vpme);
                }
                break;    
             // fire new add query report   
            case VPM1QueryEvent.ADD_QUERY_REPORT:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).addQueryReport(vpme);
                }
                break;   
            // fire new query shortcut
            case VPM1QueryEvent.SHORTCUT:
                for (int i = 0; i < targets.size(); i++)
                {
          	        ((VPM1QueryListener)targets.elementAt(i)).createQueryShortcut(vpme);
                }
                break;    
            // fire new add object
           case VPM1QueryEvent.ADD_OBJECT:
              for (int i = 0; i < targets.size(); i++)
              {
        	        ((VPM1QueryListener)targets.elementAt(i)).addObject(vpme);
              }
              break;          
           default:
              break;
            }	 
        }
    	catch (Throwable e) 
    	{
            e.printStackTrace();
		}
      // The waiting cursor is hidden after the try block rather than in a finally clause.
      // Throwables from listeners are caught and printed above, so in practice the cursor is
      // always restored.
      CommonSupport.hideWaitingCursor();
    }


    /**
     * Initializes the GUI according to settings values
     */
    public void initializeOptions()
    {
        queryTrace.println("VPM1QueryFeatureView::initializeOptions");
        VPM1QuerySettings settings = VPM1QuerySettings.getInstance();
        settings.readSettings();

        // The browse bar is given "paged" as the negation of the display-all setting.
        if (browserPanel != null)
            browserPanel.setOptions(!settings.displayAllResults, settings.numberOfResultPerPage, settings.numberMaxOfResultdisplayed);

        // advanced query
        queryTypePanel.activateAdvancedQuery(settings.advancedQueryRequired);
        // intermediate query
        queryTypePanel.activateIntermediateQuery(settings.intermediateQueryRequired);
        // simple query
        queryTypePanel.activateSimpleQuery(settings.simpleQueryRequired);
        // reporting
        queryTypePanel.activateReporting(settings.queryReportingRequired);
        // options
        queryTypePanel.activateQueryOptions(settings.queryOptionsRequired);

        // if none query type selected go to compatible QueryType
        if (getCurrentQueryType() == 0)
        {
            if (!setCurrentQueryType(100))
            {
                if (!setCurrentQueryType(101))
                setCurrentQueryType(102);
            }
        }

        // auto hide criteria
        queryTypePanel.setAutoHide(settings.autoHideQueryCriteria);

        validate();
        // request splitter refresh
        queryTypePanel.updateSplitter(true); 
		// The add-results option is read from settings again on every call, replacing any value
		// set through setAddResults.
		_bAdd = settings.addResults;
        
    }

    /**
     * Gets the number of result per page. returns
     * DISPLAY_ALL if all feature are displayed.<br><br>
     * @return int - number of feature per page (DISPLAY_ALL 
     * if all feature are displayed)
     */
    public int getNbResultPerPage()
    {
    	queryTrace.println("VPM1QueryFeatureView::getNbResultPerPage");
        if (browserPanel != null)
            return browserPanel.getNbLinesPerPage();
        else
            return DISPLAY_ALL;
    }    

    /**
     * Loads the result set (update whole set or last page).
     * The update indicates if it the last page of the result that's is updated or 
     * if the whole result set is updated.
     * @param vpmRes VPM1QueryResult - result 
     * @param update boolean - optional : indicates if last page result is updated
     * @param updateAll boolean - optional : indicates if update whole result set
     */
    public void setResult(VPM1QueryResult vpmRes, boolean update, boolean updateAll)
    {
        queryTrace.println("VPM1QueryFeatureView::setResult");
        queryTrace.println("update = "+update);
        queryTrace.println("updateAll = "+updateAll);
        
        // if an error is returned do not process data 
        if (!displayError(vpmRes))
        {
            return;
        }

        // set result panel (plm list) result
        if (resultPanel != null)
        {
            resultPanel.setNbResults(vpmRes.getNbRecordsInDb());
            // Results are appended to the list only when the add-results option is on and the
            // object has not just changed. After an object change the list is always replaced, so
            // rows of different object types never mix.
            resultPanel.setResult(vpmRes, _bAdd && !_bChangeEnvOrObject);
			// The object-change flag is cleared after the first result that follows the change.
			// Later pages or queries for the same object may then append again.
			_bChangeEnvOrObject = false;

            // When neither flag is set, this is a fresh full result set. The count shown in each
            // visible query panel is reset, and the browse bar is given the new total.
            if ((!update) && (!updateAll)) // update whole result set
            {
                if (simpleQueryPanel.isVisible())
                {
                    // reset simple query count
                    simpleQueryPanel.resetCountResult();
                    simpleQueryPanel.refresh();
                }
                if (intermediatePanel.isVisible())
                {
                    // reset intermediate query count
                    intermediatePanel.resetCountResult();
                }
                if (advancedPanel.isVisible())
                {
                    // reset advaned query count
                    advancedPanel.resetCountResult();
                }
                // set new result info
                browserPanel.setResult(vpmRes.getNbRecordsInDb());
            }                 
            // When update is set but updateAll is not, only the last page changed, so the browse
            // bar updates its total in place. When updateAll is set, neither browse bar branch
            // runs.
            if (update && (!updateAll))
            {
                // update the last page result info
                browserPanel.updateResult(vpmRes.getNbRecordsInDb());
            }
        }
        UpdateSelection();
    }

    /**
     * Set a count for a Query.
     * @param  vpmRes VPM1QueryResult - query result
     */
    public void setCount(VPM1QueryResult vpmRes)
    {
        queryTrace.println("VPM1QueryFeatureView::setCount");      
        // if an error is returned do not process data 
        if (!displayError(vpmRes))
        {
            return;
        }

        if (simpleQueryPanel != null)
        {
            if (simpleQueryPanel.isVisible())
            {
                simpleQueryPanel.setCountResult(new Integer(vpmRes.getNbRecordsInDb()));
            }
        }

        if (intermediatePanel != null)
        {
            if (intermediatePanel.isVisible())
            {
                intermediatePanel.setCountResult(new Integer(vpmRes.getNbRecordsInDb()));
            }
        }

        if (advancedPanel != null)
        {
            if (advancedPanel.isVisible())
            {
                advancedPanel.setCountResult(new Integer(vpmRes.getNbRecordsInDb()));
            }
        }
    }

    /**
     * Displays an eventually error message.
     * @param  vpmRes VPM1QueryResult - query result
     */
    public boolean displayError(VPM1QueryResult vpmRes)
    {
        queryTrace.println("VPM1QueryFeatureView::displayError");
        if (vpmRes.getError() != 0)
        {
            // error status message
            CommonSupport.sendNonAckMessage(1, vpmRes.getError() + "-" + vpmRes.getShortMessage() + "-" + vpmRes.getLongMessage());
            return false;
        }
        return true;
    }
    /**
     * Displays a message in the status bar of the CATIA main frame.
     * @param  sMessage String - message
     */
    public void displayMessage(String sMessage)
    {
        queryTrace.println("VPM1QueryFeatureView::displayMessage");
        // info status message
        CommonSupport.sendNonAckMessage(2, sMessage);
    }


    public void propertyChange(PropertyChangeEvent evt)
    {
    }

    private void UpdateSelection()
    {
        queryTrace.println("VPM1QueryFeatureView::UpdateSelection()");
        // The cached selection is refreshed from the result panel before the toolbar reads it
        // through GetSelection.
        peSelection = resultPanel.GetSelection();
        customToolbarPanel.UpdateToolbarView(GetSelection());
    }

    /**
	This method get the selection of the list.
	@return the selected row of the list
    */
    public PELeaf[] GetSelection()
	{
        queryTrace.println("VPM1QueryFeatureView::GetSelection()");
        return peSelection;
    }

    /**
	This method add a row to the list
    */
    public void AddRow(PELeaf row)
    {
        resultPanel.AddRow(row);
    }

    /**
	This method update a row in the List.
    */
    public void UpdateRow(PELeaf row)
    {
        resultPanel.UpdateRow(row);
    }

    /**
	This method delete a row in the List.
    */
    public void RemoveRow(PELeaf row)
    {
        // The selection is recomputed after a removal, so the toolbar does not refer to a deleted
        // row.
        resultPanel.RemoveRow(row);
        UpdateSelection();
    }

	/**
	Activates the query panels (Simple, Intermediate, Advanced).
	*/
	public void activateQuery(boolean active)
	{	
		simpleQueryPanel.activateQuery(active);
		intermediatePanel.activateQuery(active);
		advancedPanel.activateQuery(active);
	}

    /**
    * Gets the sort column of the result panel.<br>
    * @return the sort column
    */
    public int GetSortCol()
    {
        return resultPanel.GetSortCol();
    }

    /**
    * Sets the sort column offset (sort call).<br>
    * @param value - the offset to apply column sort number 
    */
    public void SetOffsetCol(int value)
    {
        resultPanel.SetOffsetCol(value);
    }
    /**
    * Sets the sort column.<br>
    * @param ColManager - the column name
    * @param offset - the column offset
    */
    public void SetSortCol(String ColManager,int offset)
    {
        resultPanel.SetSortCol(ColManager,offset);
    }

	public boolean isAddResults()
	{
		return _bAdd;
	}

	public void setAddResults(boolean bAdd)
	{
		_bAdd = bAdd;
	}

	/**
	 * Quick Import is not handled by this view.
	 * @param bQuickImport : allowed or prohibited 
	 */
	public void enableQuickImport(boolean bQuickImport)
	{
		
	}

	/**
	 * IDP customization is not handled by this view.
	 * @param IDPMenu : the IDP menu customization
	 * @param IDPObject : the IDP object
	 */
	public void setIDPMenu(IDPMenuDef IDPMenu, IDPObjectWithEvent IDPObject) {
	      // does nothing now

	};
    

	/** The sort direction is not passed on, as in VPM1QueryView. */
	public void SetSortCol(String uid, int iColID, boolean isAscending) {
		SetSortCol(uid, iColID);
	}

	public void SetInternalSortQuerySheet(boolean bInternal) {
		resultPanel.SetInternalSortQuerySheet(bInternal);
	}

	public void ClearResults() {
		resultPanel.clearResult();
	}

	public void selectAll() {
		resultPanel.selectAll();
	}

	/**
	 * The result panel counts as focused when it owns the focus or is an ancestor of the focus
	 * owner.
	 */
	public boolean isResultFocused() {
		boolean bYES = false;
		Component c = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		while (c != null && !bYES) {
			bYES = c == resultPanel;
			c = c.getParent();
		}
		return bYES;
	}

	/*
	 * As in VPM1QueryView, this view has no relation toolbar nor 2D preview: the relation
	 * list, the toolbar data and the preview are not shown, so these do nothing.
	 */
	public void setRelationList(String[] list) {
	}

	public String getCurrentRelation() {
		return null;
	}

	public void updateToolbarPanel(String env, String whereStatement) {
	}

	public void setQryData(String relation, String direction, boolean expandAll) {
	}

	public void resetPreview(boolean updateList) {
	}
}
