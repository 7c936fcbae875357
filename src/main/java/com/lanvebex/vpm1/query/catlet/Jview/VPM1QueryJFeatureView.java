/*
 * Builds a Swing panel for querying one kind of object in a chosen environment. It holds a
 * toolbar, an object combo box, three query editors (simple, intermediate, advanced) switched by a
 * type panel, a result table and a browse bar. User actions reach actionPerformed and
 * itemStateChanged, which read the current object and environment, take a query stream from the
 * visible editor and wrap it in a VPM1QueryEvent that fireVPM1QueryEvent hands to every registered
 * listener. Listeners answer through setResult and setCount, which refresh the table, the editor
 * counters and the browse bar. Settings read in initializeOptions decide which editors may be
 * shown, the page size and whether new results are appended.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.BookmarkTreeCATlet;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet;
import com.lanvebex.vpm1.query.catlet.VPM1QueryFrame;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;
import com.lanvebex.vpm1.query.event.VPM1QueryViewITF;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The view is its own ActionListener for the toolbar buttons, the three editors, the browse bar
 * and the result table, so actionPerformed tells them apart by event source and action command.
 */
public class VPM1QueryJFeatureView 
extends JPanel 
implements VPM1QueryViewITF, ViewInterface, ActionListener, ItemListener

{
    /**
     * One static trace channel, named after the query catlet, shared by every instance; it logs
     * each entry point.
     */
    private static Trace queryTrace = Trace.getInstance("VPM1QueryCATlet");
    private JPanel          mainPanel;
     
    /**
     * Registered query listeners. addVPM1QueryListener keeps them free of duplicates, and
     * fireVPM1QueryEvent walks a clone of this vector.
     */
    private Vector queryListeners = new Vector();
    
	/**
	 * Created in the constructor from a toolbar properties file and placed at the end of the left
	 * side of the standard toolbar. UpdateSelection refreshes it whenever the table selection
	 * changes.
	 */
	VPM1CustomToolbarPanel customToolbarPanel=null;
    
    //contains selected elements (when using the result table)
	private PELeaf[]   peSelection			= null;
    /**
     * Top toolbar panel containing buttons
     */    
    private JPanel 		        toolBarPanel 				= null;
    /**
     * Panel containing the object selector
     */
    private JPanel 		        objectPanel 				= null;
    
    /* *********************private objects***************************/
	private VPM1QueryJTypePanel queryTypePanel 			= null;
    
    /* *********************query panels***************************/
	private VPM1QueryJSimplePanel       simpleQueryPanel 	= null;
	private VPM1QueryJIntermediate      intermediatePanel 	= null;
	private VPM1QueryJAdvanced          advancedPanel 		= null;
    
    /**
     * Besides showing rows, the result table sends the "SelectionChanged", "SortRequested" and
     * "SortInternal" commands that actionPerformed handles.
     */
    private VPM1QueryJResultPanel       resultPanel 		= null;
    /**
     * Keeps the last submitted query with its object and environment, so paging, display-all and
     * sort requests re-fire that query without reading the editors again.
     */
    private VPM1QueryJBrowseBar         browserPanel 		= null;

    
    /* buttons */
    private ImageButton 	newQueryButton = null;
    private ImageButton 	loadQueryButton = null;
    private ImageButton 	loadRunQueryButton = null;
    private ImageButton 	saveQueryButton = null;
    private ImageButton 	resetQueryButton = null;
    private ImageButton 	settingsQueryButton = null;
    private ImageButton 	whoamiButton = null;
    private ImageButton 	shortcutQueryButton = null;
    private ImageButton 	exitQueryButton = null;

    
    //button label strings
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

    //Object selection combobox
    private JComboBox objectSelector = new JComboBox();
    
    /**
     * This view has no environment widget; the value changes only through setEnvList or
     * setCurrentEnv.
     */
    private String currentSelectedEnv;
    /**
     * Updated only when setCurrentObject finds the name in the combo box. A null or unknown name
     * leaves the previous value in place.
     */
    private String currentSelectedObj;
    /**
     * When true, a new result is appended to the table instead of replacing it. Set from
     * settings.addResults in initializeOptions or through setAddResults.
     */
    private boolean _bAdd = false;
    /**
     * Set when the user picks a different object. The next setResult then replaces the table even
     * if _bAdd is true, and clears the flag.
     */
    private boolean _bChangeEnvOrObject = false;
    
    /**
     * Returned by getNbResultPerPage when no browse bar exists.
     */
    public static int DISPLAY_ALL = -1;
    /**
     * True when the view lives in a standalone VPM1QueryFrame. It hides the shortcut button, skips
     * the bookmark-tree update on selection and makes getMainFrame return _queryFrame.
     * removeVPM1QueryListener clears it when the frame unregisters.
     */
    private boolean _isFrame = false;
    /**
     * Set only when a VPM1QueryFrame registers as listener while _isFrame is true. Until then
     * getMainFrame returns null in frame mode.
     */
    private VPM1QueryFrame _queryFrame = null;
    /**
     *   VPM1QueryJFeatureView constructor
     */
    public VPM1QueryJFeatureView( boolean isFrame )
    {
        super();
        _isFrame = isFrame;
        // All sub panels are laid out inside mainPanel, which is then added to this BorderLayout
        // panel.
        mainPanel = new JPanel();
        mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
        /* Create Toolbar from properties file */
        customToolbarPanel = VPM1CustomToolbarPanel.CreateToolBar("VPM1QueryFeatureViewToolbar.properties","VPM1QueryCustomToolbar");
        /* Custom toolbar was created, create CATWeb standard toolbar */
        toolBarPanel = buildToolBar();
        // The object panel wraps the same objectSelector field. The item listener is attached
        // after the panel is built.
        objectPanel = VPM1QueryJPanels.buildQueryFeatureObject(objectSelector);
        objectSelector.addItemListener(this);
        
        simpleQueryPanel = new VPM1QueryJSimplePanel();
        // "%" is handed to the simple editor through setJocker, as it stands.
        simpleQueryPanel.setJocker("%");
        simpleQueryPanel.addActionListener(this);
        // Restores the editor's condition help values. actionPerformed saves them again before
        // each simple-editor command.
        simpleQueryPanel.loadConditionHelpValues();

        intermediatePanel = new VPM1QueryJIntermediate();
        intermediatePanel.addActionListener(this);
        
        advancedPanel = new VPM1QueryJAdvanced();
        advancedPanel.addActionListener(this);
        
        // Only the three editors are passed; the last three slots are null. setQry(false) stays in
        // force until the first setResult calls setQry(true).
        queryTypePanel = new VPM1QueryJTypePanel( simpleQueryPanel, intermediatePanel, advancedPanel, null, null, null );
        queryTypePanel.setQry(false);

        resultPanel = new VPM1QueryJResultPanel(); 
        // The second argument passes frame mode through to the browse bar.
        browserPanel = new VPM1QueryJBrowseBar(false, _isFrame);
        browserPanel.addActionListener(this);
        
        // Every panel must exist before this call places them inside mainPanel.
        VPM1QueryJPanels.buildQueryPanels(mainPanel, toolBarPanel, objectPanel, queryTypePanel, resultPanel, browserPanel);
        
        this.setLayout( new BorderLayout() );
        this.add( mainPanel );
        // Validating first gives the components real sizes before the splitter between criteria
        // and results is laid out.
        validate();
        this.queryTypePanel.updateSplitter(true);
		// listen to result table events
		resultPanel.addActionListener(this);
    }

    /**
     *  Updates the object panel with the feature query type
     */
    public void setObjectPanel(String queryType, String objectName, String linkedEnv){
        // Delegates to the shared panel builder. The null check only matters if the object panel
        // failed to build.
        if (this.objectPanel != null) {
            VPM1QueryJPanels.setFeatureQueryTypePanel(objectPanel, queryType, objectName, linkedEnv);
        }
    }
    
    //
    //============================= ViewInterface Methods ================================
    //
    /**
     * return the Swing component to display
     *
     */
    public Component getGUI()
    {
        // The panel itself is the component the host embeds.
        return this;
    }

    /**
     * Build the toolbar panel
     */
    private JPanel buildToolBar() {

        queryTrace.println("VPM1QueryJFeatureView::buildToolBar");
        // A BorderLayout holder keeps query actions on the west side and the identity, shortcut
        // and exit buttons on the east.
        JPanel fixpanel = new JPanel();
        JPanel leftpanel = new JPanel();
        JPanel rightpanel = new JPanel();

        fixpanel.setLayout(new BorderLayout());
        fixpanel.add(leftpanel, BorderLayout.WEST);
        fixpanel.add(rightpanel, BorderLayout.EAST);

        FlowLayout layout = new FlowLayout();
        layout.setAlignment(FlowLayout.LEFT);
        leftpanel.setLayout(layout);

        layout.setAlignment(FlowLayout.RIGHT);
        rightpanel.setLayout(layout);
        
        //LOAD IMAGES
        Image newQueryImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_new.gif");
        Image loadQueryImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
        Image loadRunQueryImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_loadAndRun.gif");
        Image saveQueryImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_save.gif");
        Image resetQueryImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_reset.gif");
        Image settingsQueryImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_settings.gif");
        Image whoamiImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_whoami.gif");
        Image shortcutQueryImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_shortcut.gif");
        Image exitQueryImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_exit.gif");

		//INIT BUTTONS
        newQueryButton = new ImageButton(newQueryImage, newQueryImage, b_newQuery);
        loadQueryButton = new ImageButton(loadQueryImage, loadQueryImage, b_openQuery);
        loadRunQueryButton = new ImageButton(loadRunQueryImage, loadRunQueryImage, b_loadAndRunQuery);
        saveQueryButton = new ImageButton(saveQueryImage, saveQueryImage, b_saveQuery);
        resetQueryButton = new ImageButton(resetQueryImage, resetQueryImage, b_resetQuery);
        settingsQueryButton = new ImageButton(settingsQueryImage, settingsQueryImage, b_setting);
        whoamiButton = new ImageButton(whoamiImage, whoamiImage, b_whoami);
        shortcutQueryButton = new ImageButton(shortcutQueryImage, shortcutQueryImage, b_shortcut);
        exitQueryButton = new ImageButton(exitQueryImage, exitQueryImage, b_exit);
        
        //ADD BUTTONS TO THE PANEL
        leftpanel.add(newQueryButton);
        leftpanel.add(loadQueryButton);
        leftpanel.add(loadRunQueryButton);
        leftpanel.add(saveQueryButton);
        leftpanel.add(settingsQueryButton);
        rightpanel.add(whoamiButton);
        // The shortcut button is shown only when embedded, although its listener is attached in
        // both modes.
        if (!_isFrame)
        	rightpanel.add(shortcutQueryButton);
        rightpanel.add(exitQueryButton);
        
		// ADD LISTENERS
		newQueryButton.addActionListener(this);
		loadQueryButton.addActionListener(this);
		loadRunQueryButton.addActionListener(this);
		saveQueryButton.addActionListener(this);
		settingsQueryButton.addActionListener(this);
		whoamiButton.addActionListener(this);
		shortcutQueryButton.addActionListener(this);
		exitQueryButton.addActionListener(this);

		// Added custom toolbar
		leftpanel.add(customToolbarPanel);

		return fixpanel;
    }
    
    //
    //============================= Action methods ================================
    //

    /**
     * Load a query from a qry file.
     * 
     * @return true if a file was chosen, false otherwise.
     */
    private boolean loadQuery() {

        // Returns true only when a file name was chosen. Load-and-run uses this to decide whether
        // to submit.
        queryTrace.println("VPM1QueryJFeatureView::loadQuery");
		boolean ret = false;
        
        //file chooser
        Frame fr = getMainFrame();
        // The dialog is parented on the standalone frame or the main application frame, depending
        // on mode. A null dialog leaves fileName null, so the method returns false.
        FileDialog fileDialog = BrowserServices.getBrowserServices().newFileDialog(fr, l_loadQueryDialogTitle, FileDialog.LOAD);
		String fileName = null; 
		String dirName = null; 

        if (fileDialog != null) { 
	        // Presets the dialog with the query file pattern.
	        fileDialog.setFile("*.qry");
	        // An AWT FileDialog is modal, so this blocks until the user closes it; getFile then
	        // returns null on cancel.
	        fileDialog.setVisible(true);
			dirName = fileDialog.getDirectory();
	        fileName = fileDialog.getFile();
        }

        if (fileName != null && fileName.length() > 0) {
            // 6: load query
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.LOAD, fileName, dirName, null, null, null));
            ret = true;
        }
        return ret;
    }


    /**
     * Save a query to a qry file.
     */
    private void saveQuery() {

        queryTrace.println("VPM1QueryJFeatureView::saveQuery");
        //get the current displayed query (null if error)
        VPM1QueryStream qry = getQueryData();
        if (qry == null) return;
        // Object and environment are captured now and travel with the stream in the SAVE event.
        String selectedObject = getCurrentObject();
        String selectedEnv = getCurrentEnv();

        //file chooser
        Frame fr = getMainFrame();
        FileDialog fileDialog = BrowserServices.getBrowserServices().newFileDialog(fr, 
				l_saveQueryDialogTitle, FileDialog.SAVE);
		String fileName = null; 
		String dirName = null;

        if (fileDialog != null){
	        fileDialog.setFile("*.qry");
	        fileDialog.setVisible(true);
	        dirName = fileDialog.getDirectory();
			fileName = fileDialog.getFile();
    	}

		if (fileName != null && fileName.length() > 0) {
            // 7: save query
            fireVPM1QueryEvent(new VPM1QueryEvent(this,
                    VPM1QueryEvent.SAVE, fileName, dirName,
                    selectedObject, selectedEnv, qry));
        }
    }

    /**
     * submit the query : fire the correct event, depending of the query type
     */
    public void submitQuery() {

        queryTrace.println("VPM1QueryJFeatureView::submitQuery");
        // Routes to the visible editor's own submit. Type 0, when no editor is visible, does
        // nothing.
        int queryType = getCurrentQueryType();

        // 100: simple, 101: intermediate, 102: advanced
        if (queryType == 100)
        	simpleQueryPanel.submitQuery();
        else if (queryType == 101)
        	intermediatePanel.submitQuery();
        else if (queryType == 102)
        	advancedPanel.submitQuery();
    }
    
    /**
     * <b>this is the generic action listener for all sub panels events</b>
     */ 
    public void actionPerformed(ActionEvent ae) {

        queryTrace.println("VPM1QueryJFeatureView::actionPerformed");
        //----------------- TOOLBAR BUTTONS
        if (ae.getSource() == newQueryButton) {
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.NEW));
        } else if (ae.getSource() == loadQueryButton) {
            loadQuery();
        } else if (ae.getSource() == loadRunQueryButton) {
            // Submits only when a file was chosen. Listeners have already handled LOAD by this
            // point, so the visible editor holds the loaded query.
            if (loadQuery() == true)
                submitQuery();
        } else if (ae.getSource() == saveQueryButton) {
            saveQuery();
        } else if (ae.getSource() == settingsQueryButton) {
            // After the settings dialog is shown, initializeOptions rereads the stored settings
            // and reapplies editor activation, paging and append mode.
            VPM1QueryJSettings.getInstance().getGUI(getMainFrame()).setVisible(true);
            initializeOptions();
        } else if (ae.getSource() == shortcutQueryButton) {
        	// The shortcut event carries the current editor's stream, the context, the first two
        	// entries of the browse range and the active query type. Nothing is sent when the
        	// editor yields no query.
        	String objectName = getCurrentObject();
			String linkedEnvironment = getCurrentEnv();
        	VPM1QueryStream qry = getQueryData();
            if (qry != null) {
            	qry.setContext(linkedEnvironment, objectName);
				int[] browseInfo = browserPanel.getRange();
            	// 20: query shortcut
            	VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.SHORTCUT, objectName, linkedEnvironment, qry, browseInfo[0], browseInfo[1]);
            	evt.setQueryType(getCurrentQueryType());
            	fireVPM1QueryEvent(evt);
            }
        } else if (ae.getSource() == exitQueryButton) {
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.EXIT));
        } else if (ae.getSource() == whoamiButton) {
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.WHOAMI));
        } else if ((ae.getSource() == simpleQueryPanel) ||
                (ae.getSource() == intermediatePanel) ||
                (ae.getSource() == advancedPanel)) {

            // Editor events carry their SUBMIT or COUNT command. Each editor's constants are
            // compared through that editor's instance.
            String command = ae.getActionCommand();

            String objectName = getCurrentObject();
            String linkedEnvironment = getCurrentEnv();
            queryTrace.println("obj: " + objectName);
            queryTrace.println("env: " + linkedEnvironment);
            // keep the simple panel values before running its command
			if (ae.getSource() == simpleQueryPanel) {
				simpleQueryPanel.saveConditionHelpValues();
				simpleQueryPanel.saveOperator();
			}


            //save the current selected env and object combo
            saveObject();

			// The simple submit sets the context on the stream and stores it in the browse bar
			// before firing. Every submit starts at 1 with the current page size, so the browse
			// bar can later page through the same query.
			if (command.equals(simpleQueryPanel.SUBMIT)) {
                VPM1QueryStream qry = simpleQueryPanel.getQueryData();
				if (qry == null) return;
                queryTrace.println(" >> simple Query");
                qry.showStream();
                qry.setContext(linkedEnvironment, objectName);
                browserPanel.setQueryData(objectName, linkedEnvironment, qry);
                queryTrace.println(" ++ add browser");
                qry.showStream();
                fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_SIMPLE, objectName, linkedEnvironment, qry, 1, getNbResultPerPage(), false));
			} 
			else if (command.equals(intermediatePanel.SUBMIT)) {
				VPM1QueryStream qry = intermediatePanel.getQueryData();
				if (qry == null) return;
				browserPanel.setQueryData(objectName, linkedEnvironment, qry);
                fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_INT, objectName, linkedEnvironment, qry, 1, getNbResultPerPage(), false));
				// Intermediate and advanced submits also collapse the criteria panel straight
				// away; setResult collapses it again when results arrive.
				queryTypePanel.autoHideQueryPanel();
			}
			else if (command.equals(advancedPanel.SUBMIT)) {
				VPM1QueryStream qry = advancedPanel.getQueryData();
				if (qry == null) return;
				browserPanel.setQueryData(objectName, linkedEnvironment, qry);
                fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_ADV, objectName, linkedEnvironment, qry, 1, getNbResultPerPage(), false));
				queryTypePanel.autoHideQueryPanel();
			}
			else if (command.equals(simpleQueryPanel.COUNT)) {
                VPM1QueryStream qry = simpleQueryPanel.getQueryData();
				if (qry == null) return;
                // Count events pass 1 and 1 where submits pass 1 and the page size. They do not
                // touch the browse bar, so paging keeps the last submitted query.
                fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_SIMPLE, objectName, linkedEnvironment, qry, 1, 1));
			} 
			else if (command.equals(intermediatePanel.COUNT)) {
				VPM1QueryStream qry = intermediatePanel.getQueryData();
				if (qry == null) return;
                fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_INT, objectName, linkedEnvironment, qry, 1, 1));
			}
			else if (command.equals(advancedPanel.COUNT)) {
				VPM1QueryStream qry = advancedPanel.getQueryData();
				if (qry == null) return;
                fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_ADV, objectName, linkedEnvironment, qry, 1, 1));
			}
        } else if (ae.getSource() == browserPanel) { 
			String command = ae.getActionCommand();
			if (command.equals(browserPanel.BROWSE)) {
				int[] browseInfo = browserPanel.getRange();
            	fireVPM1QueryEvent(new VPM1QueryEvent(this, 
					VPM1QueryEvent.BROWSE,  
					browserPanel.getObject(), 
					browserPanel.getEnv(), 
					browserPanel.getQueryData(), 
					browseInfo[0], 
					browseInfo[1],
					false));
			} 

			// BROWSE and DISPLAY_ALL build identical events apart from their type; the listener
			// method chosen in fireVPM1QueryEvent is the same for both.
			if (command.equals(browserPanel.DISPLAY_ALL)) {
				int[] browseInfo = browserPanel.getRange();
            	fireVPM1QueryEvent(new VPM1QueryEvent(this, 
					VPM1QueryEvent.DISPLAY_ALL,  
					browserPanel.getObject(), 
					browserPanel.getEnv(), 
					browserPanel.getQueryData(), 
					browseInfo[0], 
					browseInfo[1],
					false));
			} 
			//			bookmark the selection 
			else if (command.equals(browserPanel.BOOKMARK)){
				// Bookmarking and clearing are handled locally by the result table, with no event
				// to listeners.
				resultPanel.bookmarkSelection();
			}
			else if (command.equals(browserPanel.CLEAR))
				resultPanel.clearResult();
		}
		else if (ae.getActionCommand().equals("SelectionChanged"))
		{
			// Refreshes the cached selection and the custom toolbar before the bookmark tree is
			// told about it.
			UpdateSelection();

			if(false == _isFrame) {
				try {
					// When embedded, a non-empty selection is pushed to the bookmark tree's
					// properties panel. Casting through Object lets the cast compile whatever the
					// declared type; any failure, such as a cast exception, is only printed.
					BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
					PELeaf[] leaves = GetSelection();
					if (leaves!=null && leaves.length >0){
						BookmarkTreeCATlet catlet = (BookmarkTreeCATlet) (Object) btm.getCurrentTreeIF();
						catlet.updatePropertiesPanel(leaves);
					}
				} catch (Exception abe) {
					abe.printStackTrace();
				}
			}
		}
		else if (ae.getActionCommand().equals("SortRequested"))
		{				
			((VPM1QueryJResultPanel) ae.getSource()).GetSortCol();
			// The sort is applied by re-firing BROWSE with the stored query and the current range,
			// so listeners run the query again.
			int[] browseInfo = browserPanel.getRange();
    
			fireVPM1QueryEvent(new VPM1QueryEvent(this, 
				  VPM1QueryEvent.BROWSE,  
				  browserPanel.getObject(), 
				  browserPanel.getEnv(), 
				  browserPanel.getQueryData(), 
				  browseInfo[0], 
				  browseInfo[1],
				  false));
		}
		else if (ae.getActionCommand().equals("SortInternal"))
		{				
			// The result table's father-sheet state is sent as the internal-sort flag along with
			// the current object and environment.
			boolean bInternalSort = resultPanel.isFatherSheet();
    
			// 26: internal sort of the query sheet
			fireVPM1QueryEvent(new VPM1QueryEvent(this, 
				  VPM1QueryEvent.SORT_INTERNAL,  
				  getCurrentObject(), 
				  getCurrentEnv(), 
				  bInternalSort));
		}
        else
        {            
			// Any action that matched no source or command above ends here.
			fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.ENVIRONMENT_SELECTED));
		}

    }
    
    /**
     * <b>Combobox for object selection</b>
     */
    public void itemStateChanged(ItemEvent ie) {

        queryTrace.println("VPM1QueryJFeatureView::itemStateChanged");
        // compareTo against currentSelectedObj filters out the repeated events JComboBox fires for
        // deselect, select and selections set from code. While either value is null, changes are
        // ignored.
        if (ie.getSource() == objectSelector) {
            String newSelectedObj = (String) objectSelector.getSelectedItem();
            if (currentSelectedObj != null && newSelectedObj != null){
                if (newSelectedObj.compareTo(currentSelectedObj)!= 0){
					// The flag makes the next setResult replace the table instead of appending the
					// new object's rows.
					_bChangeEnvOrObject = true;
                    /* call the controller for processing */
                    setCurrentObject(newSelectedObj);
                    // The values are reread through the getters, so the event carries what
                    // setCurrentObject actually stored.
                    String newSelectedEnv = getCurrentEnv();
                    newSelectedObj = getCurrentObject();
                    // 1: object selected
                    fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.OBJECT_SELECTED,
                            newSelectedObj, newSelectedEnv));
                }
            }
        } 
    }

    //====================================================================
    // ====================    PUBLIC METHODS   ==========================
    //====================================================================
    //
    // ==================== askable properties ====================
    //
    
    /**
     * Fill the object combobox list
     */
    public void setObjectList(String[] objectList) {

        queryTrace.println("VPM1QueryJFeatureView::setObjectList");
        // Clearing the combo can fire item events with a null item, which itemStateChanged
        // ignores.
        objectSelector.removeAllItems();
        
        // Add full object list (static and dynamic)
        if (objectList != null && objectList.length > 0) {
            for (int i=0,len=objectList.length;i<len;i++) {
                objectSelector.addItem(objectList[i]);
            }
            objectSelector.setEnabled(true);
            // The first entry becomes current. For example ["A","B"] selects "A" and sets
            // currentSelectedObj to "A".
            setCurrentObject(objectList[0]);
        }
        else {
        	// An empty or null list disables the combo and shows the no-object message;
        	// currentSelectedObj keeps its previous value.
        	setCurrentObject(null);
        }
        
    }

    /**
     * set the current project name
     */
    public void setProject(String projectName) {

        // Projects are not used by this view; the call is only traced.
        queryTrace.println("VPM1QueryJFeatureView::setProject");
    }

    /**
     * set the current project name
     */
    public void setCurrentProject(String projectName) {
        // Same as setProject: traced only.
        queryTrace.println("VPM1QueryJFeatureView::setCurrentProject");
    }

    /**
     * set the env list
     */
    public void setEnvList(String[] envList, String[] envTypeList) {
        queryTrace.println("VPM1QueryJFeatureView::setEnvList");

        // Only the first environment becomes current; envTypeList is ignored. The list must hold
        // at least one entry.
        setCurrentEnv(envList[0]);
    }

    /**
     * set the relations list
     */
    public void setRelationList(String[] relationList) {
    }

    /**
     * Relations are not used by the feature view, so this is always null and setRelationList does
     * nothing.
     */
    public String getCurrentRelation() {
        return null;
    }

    /**
     * select the current env
     */
    public void setCurrentEnv(String currentEnv) {

        queryTrace.println("VPM1QueryJFeatureView::setCurrentEnv");
        currentSelectedEnv = currentEnv;
    }
    
	public String getCurrentEnv() {
		return currentSelectedEnv;
	}

    /**
     * select the current object
     */
    public void setCurrentObject(String currentObject) {

        queryTrace.println("VPM1QueryJFeatureView::setCurrentObject");
        // Linear search of the combo items by exact string comparison. The loop keeps incrementing
        // i after a match but stops on the next check.
        if (currentObject != null) {
            int i = 0;
            boolean found = false;
            while (i < objectSelector.getItemCount() && !found) {
                String tmpObject = (String)objectSelector.getItemAt(i);
                if (tmpObject.compareTo(currentObject) == 0)
                    found = true;
                i = i + 1;
            }
            // An unknown name disables the combo, shows the no-object message and returns before
            // currentSelectedObj changes.
            if (!found) {
	            String noObjString = VPM1QueryLanguage.getMessagesString("msg_NoObjFound");
	            objectSelector.setEnabled(false);
            	objectSelector.setSelectedItem(noObjString);
            	return;
            }
            // Only a name found in the list becomes current, so getCurrentObject always returns a
            // combo entry or the earlier value.
            currentSelectedObj=currentObject;
            objectSelector.setSelectedItem(currentObject);
        }
        else { //Usecase: Et is empty as no features
            String noObjString = VPM1QueryLanguage.getMessagesString("msg_NoObjFound");
            objectSelector.setEnabled(false);
        	objectSelector.setSelectedItem(noObjString);
        }
    }
    
	public String getCurrentObject() {
		return currentSelectedObj;
	}

    /**
     * returns the query of the currently displayed query panel
     */
    public VPM1QueryStream getQueryData() {

        queryTrace.println("VPM1QueryJFeatureView::getQueryData");
        int type = getCurrentQueryType();
        VPM1QueryStream qry = null;

        // The stream comes from whichever editor is visible. With type 0 the result is null, and
        // every caller treats null as "do nothing".
        if (type == 100) {
            qry = simpleQueryPanel.getQueryData();
        } else if (type == 101) {
            qry = intermediatePanel.getQueryData();
        } else if (type == 102) {
            qry = advancedPanel.getQueryData();
        }
        return qry;
    }

    /**
     * set a new query
     */
    public boolean setQueryStream(VPM1QueryStream qs, int forcedType) {
        queryTrace.println("VPM1QueryJFeatureView::setQueryStream");
        //convert to NT format in order to simplify parsing
		
		if (qs.isSimpleQuery() != 0){
			qs.convertToNTSimpleQuery();
			simpleQueryPanel.setQueryStream(qs);
			setCurrentQueryType(100);
			validate();
			return true;
		}
		
        int type = forcedType;
		// Forcing the simple type on a stream that is not simple loads nothing and returns false.
		if(type == 100 ) return false;
		
        boolean typed = false;
        
        // 0: all query types
        if ((type == 101) || (type == 0)) {
            intermediatePanel.setQueryStream(qs);
            setCurrentQueryType(101);
            typed = true;
        }
        if ((type == 102) || (type == 0)) {
            advancedPanel.setQueryStream(qs);
            setCurrentQueryType(102);
            typed = true;
        }
        // typed is true once an editor received the stream, even if setCurrentQueryType refused to
        // display it.
        if (typed) validate();
        return typed;
    }

    /**
     * save current object
     */
    public void saveObject() {
    	queryTrace.println("VPM1QueryJFeatureView::saveObject");
    	// Nothing is written until both an environment and an object are known.
    	if (currentSelectedEnv == null || currentSelectedObj == null) return;
    	
		// The singleton settings object takes the pair and persists object and environment
		// separately.
		VPM1QueryJSettings settings = VPM1QueryJSettings.getInstance();
    	settings.lastEnvironment = currentSelectedEnv;
    	settings.lastObject = currentSelectedObj;
    	settings.writeObject(false);
    	settings.writeEnv(false);
    }


    /**
    * update the list of operators
    */
    public void setSimpleQueryOperator(String[] operators) {
        queryTrace.println("VPM1QueryJFeatureView::setSimpleQueryOperator");
        // Operators go only to the simple editor; the other editors get attributes through
        // setQueryAttributes.
        simpleQueryPanel.setOperator(operators);
    }

    /**
     * update the list of attributes
     */
    public void setQueryAttributes(VPM1QueryAttribute[] attributes) {

        queryTrace.println("VPM1QueryJFeatureView::setQueryAttributes");
        // The intermediate and advanced editors receive the same attribute array. The layout is
        // revalidated before the splitter is resized to fit the new criteria.
        intermediatePanel.setQueryAttributes(attributes);
        advancedPanel.setQueryAttributes(attributes);
        validate();
        queryTypePanel.updateSplitter(true);
    }

    /**
     * update the list of reports
     */
    public void  setReportList(String[] reportList) {
    }

    /**
     * @return the current query type
     */
    public int getCurrentQueryType() {

        queryTrace.println("VPM1QueryJFeatureView::getCurrentQueryType");
        // The first visible editor wins, checked in the order simple, intermediate, advanced. 0
        // means none is shown, for example before initializeOptions has activated one.
        if (simpleQueryPanel.isVisible()) return 100;
        if (intermediatePanel.isVisible()) return 101;
        if (advancedPanel.isVisible()) return 102;
        return 0;
    }

    /**
     * @return true if succeed
     */
    public boolean setCurrentQueryType(int type) {

        queryTrace.println("VPM1QueryJFeatureView::setCurrentQueryType");
        // Each type is shown only if the type panel currently allows it. A refused or unknown type
        // returns false and leaves the display as it was.
        if (type == 100 
				&& queryTypePanel.isSimpleActivable()) {
            queryTypePanel.displaySimpleQuery(true);
        } else if (type == 101 
				&& queryTypePanel.isIntermediateActivable()) {
            queryTypePanel.displayIntermediateQuery(true);
        } else if (type == 102 
				&& queryTypePanel.isAdvancedActivable()) {
            queryTypePanel.displayAdvancedQuery(true);
        } else {
            return false;
        }
        
        // The splitter is recomputed only after a successful switch.
        queryTypePanel.updateSplitter(true);
        return true;
    }
    
    // LISTENERS
    public void addVPM1QueryListener(VPM1QueryListener jpl) {

        // In frame mode a registering VPM1QueryFrame drops all earlier listeners first, so it
        // starts as the sole listener of this view.
        if (_isFrame && jpl instanceof VPM1QueryFrame)
        {
        	_queryFrame = (VPM1QueryFrame)jpl;
        	queryListeners.removeAllElements();
        }
        
        // A listener is stored once no matter how often it registers.
        if (!queryListeners.contains(jpl)) 
        	queryListeners.addElement(jpl);

        // Catlet and frame listeners are also wired into the three editors and the custom toolbar.
        // They must implement VPM1CustomToolbarListener, or the cast throws.
        if (jpl instanceof VPM1QueryCATlet || jpl instanceof VPM1QueryFrame){
        	simpleQueryPanel.addVPM1QueryListener( jpl );
        	intermediatePanel.addVPM1QueryListener(jpl);
        	advancedPanel.addVPM1QueryListener(jpl);
        	if (customToolbarPanel!=null)
        		customToolbarPanel.AddToolbarListener((VPM1CustomToolbarListener)jpl);
        }
    }
       
    public void removeVPM1QueryListener(VPM1QueryListener jpl) {    	
    	// Undoes addVPM1QueryListener, including the editor and toolbar registrations for catlet
    	// and frame listeners.
    	queryListeners.removeElement(jpl);

        if (jpl instanceof VPM1QueryCATlet || jpl instanceof VPM1QueryFrame){
        	simpleQueryPanel.removeVPM1QueryListener( jpl );
        	intermediatePanel.removeVPM1QueryListener(jpl);
        	advancedPanel.removeVPM1QueryListener(jpl);
        	if (customToolbarPanel!=null)
        		customToolbarPanel.RemoveToolbarListener((VPM1CustomToolbarListener)jpl);
        }

        // Removing the frame listener returns the view to embedded mode, so getMainFrame falls
        // back to the application frame.
        if (jpl instanceof VPM1QueryFrame)
        {
        	_isFrame = false;
        	_queryFrame = null;
        }
    }


    public void fireVPM1QueryEvent(VPM1QueryEvent eventtype) {
        queryTrace.println("VPM1QueryJFeatureView::fireVPM1QueryEvent");
        // Dispatch walks a copy, so a listener that adds or removes listeners during the call does
        // not disturb this loop.
        Vector list = (Vector)queryListeners.clone();
        queryTrace.println("event type = " + eventtype.getType());
        queryTrace.println("event object = " + eventtype.getObject());
        queryTrace.println("event env = " + eventtype.getEnvironment());

        try {
        	// A waiting cursor is shown while listeners run. Because any Throwable is caught, the
        	// cursor is always hidden again, but a throwing listener stops delivery to the
        	// listeners after it for that event.
        	CommonSupport.showWaitingCursor();
            switch (eventtype.getType()) {
                //return catched by the controller
                case VPM1QueryEvent.OBJECT_SELECTED: // object selected
                    for(int ii = 0;ii<list.size();ii++) {
                        ((VPM1QueryListener)list.elementAt(ii)).objectSelected(eventtype);
                    }
                    break;
                //call catched by the controller
				case VPM1QueryEvent.BROWSE: // browse
					// Display results
					for(int i = 0;i<list.size();i++) {
						((VPM1QueryListener)list.elementAt(i)).simpleQuerySubmit(eventtype);
					}
					break;
				case VPM1QueryEvent.DISPLAY_ALL: // browse all
					// Display results
					for(int i = 0;i<list.size();i++) {
						((VPM1QueryListener)list.elementAt(i)).simpleQuerySubmit(eventtype);
					}
					break;
				case VPM1QueryEvent.LOAD: // load query
                    for(int i = 0;i<list.size();i++) {
                        ((VPM1QueryListener)list.elementAt(i)).loadVPM1Query(eventtype);
                    }
                    break;
                case VPM1QueryEvent.SAVE: // save query
                    for(int i = 0;i<list.size();i++) {
                        ((VPM1QueryListener)list.elementAt(i)).saveVPM1Query(eventtype);
                    }
                    break;
                // NEW calls newVPM1FeatureQuery without passing the event.
                case VPM1QueryEvent.NEW: // new query
                    for(int i = 0;i<list.size();i++) {
                        ((VPM1QueryListener)list.elementAt(i)).newVPM1FeatureQuery();
                    }
                    break;
                case VPM1QueryEvent.WHOAMI: // who am i
                    for(int i = 0;i<list.size();i++) {
                        ((VPM1QueryListener)list.elementAt(i)).whoami();
                    }
                    break;
                case VPM1QueryEvent.EXIT: // exit
                    for(int i = 0;i<list.size();i++) {
                        ((VPM1QueryListener)list.elementAt(i)).closeVPM1Query();
                    }
                    break;

				case VPM1QueryEvent.QUERY_SUBMIT_SIMPLE: // simple query
					for(int i = 0;i<list.size();i++) {
						((VPM1QueryListener)list.elementAt(i)).simpleQuerySubmit(eventtype);
					}
					break;
				case VPM1QueryEvent.QUERY_COUNT_SIMPLE: // simple query count
					for(int i = 0;i<list.size();i++) {
						((VPM1QueryListener)list.elementAt(i)).simpleQueryCount(eventtype);
					}
					break;
				case VPM1QueryEvent.QUERY_SUBMIT_INT: // intermediate query
					for(int i = 0;i<list.size();i++) {
						((VPM1QueryListener)list.elementAt(i)).intermediateQuerySubmit(eventtype);
					}
					break;
				case VPM1QueryEvent.QUERY_COUNT_INT: // intermediate query count
					for(int i = 0;i<list.size();i++) {
						((VPM1QueryListener)list.elementAt(i)).intermediateQueryCount(eventtype);
					}
					break;
				case VPM1QueryEvent.QUERY_SUBMIT_ADV: // advanced query
					for(int i = 0;i<list.size();i++) {
						((VPM1QueryListener)list.elementAt(i)).advancedQuerySubmit(eventtype);
					}
					break;
				case VPM1QueryEvent.QUERY_COUNT_ADV: // advanced query count
					for(int i = 0;i<list.size();i++) {
						((VPM1QueryListener)list.elementAt(i)).advancedQueryCount(eventtype);
					}
					break;
 		        case VPM1QueryEvent.ADD_OBJECT: // add object
					for(int ii = 0;ii<list.size();ii++) {
						((VPM1QueryListener)list.elementAt(ii)).addObject(eventtype);
					}
					break;
				case VPM1QueryEvent.SORT_INTERNAL: // internal sort of the query sheet
					for(int ii = 0;ii<list.size();ii++) {
						((VPM1QueryListener)list.elementAt(ii)).sortQueryInternal(eventtype);
					}
					break;
				case VPM1QueryEvent.SHORTCUT: // query shortcut
					for(int ii = 0;ii<list.size();ii++) {
						((VPM1QueryListener)list.elementAt(ii)).createQueryShortcut(eventtype);
					}
					break;
            }
        } catch (Throwable t) {
			// a failing listener must not stop the tool workflow
        	t.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
    }


    public void initializeOptions() {
    	queryTrace.println("VPM1QueryJFeatureView::initializeOptions");
		VPM1QueryJSettings settings = VPM1QueryJSettings.getInstance();
		// Settings are reloaded from storage each time, so changes made in the settings dialog
		// take effect here.
		settings.readSettings();
    	
    	if (browserPanel != null) {
    		// The first flag is the negation of displayAllResults, so the browse bar pages results
    		// unless display-all is set.
    		browserPanel.setOptions(!settings.displayAllResults, settings.numberOfResultPerPage, settings.numberMaxOfResultdisplayed);
    	}

    	// Each editor is enabled or disabled according to the settings before a visible editor is
    	// chosen.
    	queryTypePanel.activateAdvancedQuery(settings.advancedQueryRequired);
    	queryTypePanel.activateIntermediateQuery(settings.intermediateQueryRequired);
    	queryTypePanel.activateSimpleQuery(settings.simpleQueryRequired);
    	queryTypePanel.activateQueryOptions(settings.queryOptionsRequired);

		// If no editor is visible, simple is tried, then intermediate, then advanced. For example,
		// with simple disabled and intermediate enabled, the view shows type 101. An editor
		// already shown is kept.
		if (getCurrentQueryType() == 0 && !setCurrentQueryType(100)) 
			if (!setCurrentQueryType(101)) 
				setCurrentQueryType(102);

    	queryTypePanel.setAutoHide(settings.autoHideQueryCriteria);
		validate();
        queryTypePanel.updateSplitter(true);
		// Append mode follows the settings again, overriding any earlier setAddResults call.
		_bAdd = settings.addResults;
    }


    //return number of result per page if displayed as pages, otherwise return -1
    public int getNbResultPerPage(){
        queryTrace.println("VPM1QueryJFeatureView::getNbResultPerPage");
        // The browse bar is created in the constructor, so in practice its page size is returned.
        if (browserPanel != null) return browserPanel.getNbLinesPerPage();
        else return DISPLAY_ALL;
    }
    
    /**
     * set the result object and display it
     */
    public void setResult(VPM1QueryResult result, boolean addWanted, boolean forceReplace) {
    	queryTrace.println("VPM1QueryJFeatureView::setResult");
    	queryTrace.println("update = " + addWanted);
    	queryTrace.println("updateAll = " + forceReplace);

		// setQry(true) runs before the error check, so it takes effect even when the result
		// carries an error.
		queryTypePanel.setQry(true);
    	// On error the message is shown and the table, counters and browse bar stay as they were.
    	if (!displayError(result)) return;
        if (resultPanel != null){
		resultPanel.setNbResults(result.getNbRecordsInDb());
		// Rows are appended only when append mode is on and the object has not changed since the
		// last result. For example, _bAdd true after an object switch replaces the table once; the
		// flag is then cleared, so later results append.
		resultPanel.setResult( result, _bAdd && !_bChangeEnvOrObject);
		_bChangeEnvOrObject = false;
	
		// A fresh result, neither added nor forced, clears the visible editors' counters and
		// resets the browse bar to the new total.
		if (!addWanted && !forceReplace){
			if (simpleQueryPanel.isVisible()){
			   	simpleQueryPanel.resetCountResult();
				simpleQueryPanel.refresh();
			}
			if (intermediatePanel.isVisible())
			   	intermediatePanel.resetCountResult();
			if (advancedPanel.isVisible())
			   	advancedPanel.resetCountResult();
			
			browserPanel.setResult(result.getNbRecordsInDb());
		}
			
		// An added result only updates the browse bar total. With forceReplace set, the browse bar
		// is left alone.
		if (addWanted && !forceReplace) 
			browserPanel.updateResult(result.getNbRecordsInDb());
        }
		queryTypePanel.autoHideQueryPanel();
        // Table contents changed, so the cached selection and the toolbar state are refreshed.
        UpdateSelection();
    }
    

    public void setCount(VPM1QueryResult result) {

        queryTrace.println("VPM1QueryJFeatureView::setCount");
        if (!displayError(result)) return;

        // The count goes to every visible editor; normally only one is shown.
        if (simpleQueryPanel != null && simpleQueryPanel.isVisible()){
            simpleQueryPanel.setCountResult(new Integer(result.getNbRecordsInDb()));
        }
        if (intermediatePanel != null && intermediatePanel.isVisible()){
            intermediatePanel.setCountResult(new Integer(result.getNbRecordsInDb()));
        }
        if (advancedPanel != null && advancedPanel.isVisible()){
            advancedPanel.setCountResult(new Integer(result.getNbRecordsInDb()));
        }
    }

    public boolean displayError(VPM1QueryResult result) {
    	queryTrace.println("VPM1QueryJFeatureView::displayError");
        // Returns true when there is no error. Otherwise a level-1 message such as "5-Short-Long"
        // is built from code, short text and long text, and false is returned.
        if (result.getError() != 0) {
            // 1: error message
            CommonSupport.sendNonAckMessage(1,"" + result.getError() + "-" + result.getShortMessage() + "-" + result.getLongMessage());
            return false;
        }
        return true;
    }
    
    public void displayMessage(String msg) {
    	queryTrace.println("VPM1QueryJFeatureView::displayMessage");
        // 2: warning message
        CommonSupport.sendNonAckMessage(2,msg);
    }

    //========= PROPERTY LISTENER ============
    public void propertyChange(PropertyChangeEvent evt) {
    }

    private void UpdateSelection()
    {
    	queryTrace.println("VPM1QueryJFeatureView::UpdateSelection()");
		
		// The table's selection is cached here first, then the custom toolbar is updated from that
		// cache.
		peSelection = resultPanel.GetSelection();

		customToolbarPanel.UpdateToolbarView(GetSelection());
    }

    public PELeaf[] GetSelection()
    {
    	queryTrace.println("VPM1QueryJFeatureView::GetSelection()");
		// Returns the cached array, which is null until the first UpdateSelection.
		return peSelection;
    }
    
    public void AddRow(PELeaf peLeaf)
    {
        // Adding or updating a row leaves the cached selection as it is.
        resultPanel.AddRow(peLeaf);
    }
    
    public void UpdateRow(PELeaf peLeaf)
    {
        resultPanel.UpdateRow(peLeaf);
    }

    public void RemoveRow(PELeaf peLeaf)
    {
        resultPanel.RemoveRow(peLeaf);
        // A removed row may have been selected, so the cache and toolbar are refreshed.
        UpdateSelection();
    }

	public void activateQuery(boolean b)
	{
        // All three editors are switched together, whichever one is visible.
        simpleQueryPanel.activateQuery(b);
        intermediatePanel.activateQuery(b);
        advancedPanel.activateQuery(b);
	}

	public int GetSortCol()
    {
		return resultPanel.GetSortCol();
    }
    
	public void SetSortCol(String _sortColumnUUID, int saveResultPanelLoyoutIndex, boolean _ascending)
    {
		resultPanel.SetSortCol(_sortColumnUUID, saveResultPanelLoyoutIndex, _ascending);
    }
	
	public boolean isAddResults(){
		return _bAdd;
	}
	/**
	 * Overrides the settings value until initializeOptions runs again.
	 */
	public void setAddResults(boolean bAdd){
		_bAdd = bAdd;
	}

	public void ClearResults()
	{
		resultPanel.clearResult();
	}
	
	public void enableQuickImport(boolean b) {
	}

	public void setIDPMenu(IDPMenuDef idpMenuDef, IDPObjectWithEvent idpObject) {
	}
	
	public void selectAll()
	{
		resultPanel.selectAll();
	}
	
	public boolean isResultFocused()
	{
		// Walks up the parent chain from the focus owner. The result is true when the result panel
		// or any component inside it has focus, and false when nothing has focus.
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		boolean found =false;
		
		while(c != null && !found)
		{
			found = (c == resultPanel) ;
			c = c.getParent();
		}
		return found;
	}
    public void SetInternalSortQuerySheet(boolean bInternalSort){
    	if (resultPanel != null)
    		 resultPanel.SetInternalSortQuerySheet(bInternalSort);
    }
    
    public void updateToolbarPanel(String toolbarPropertiesPath, String toolbarID)
    {
		// Rebuilds the custom toolbar from another properties file and toolbar id.
		if (customToolbarPanel!=null)
			customToolbarPanel.UpdateToolbarView(toolbarPropertiesPath, toolbarID);
    }
    
    public void setQryData(String object, String env, boolean activation)
	{
		// A null object or environment leaves the editors unchanged.
		if (object== null|| env ==null) return;
		if (currentSelectedEnv.compareTo(object) == 0 && currentSelectedObj.compareTo(env) == 0 ){ 
			simpleQueryPanel.activateQuery(activation);
			intermediatePanel.activateQuery(activation);
			advancedPanel.activateQuery(activation);
		}
	}

	public void resetPreview(boolean b)
	{
	}

	private Frame getMainFrame()
	{
		// In frame mode dialogs are parented on the registered query frame, otherwise on the
		// application's main frame.
		if (_isFrame)
			return _queryFrame;
		
		return CommonSupport.getMainFrame();
	}
}
