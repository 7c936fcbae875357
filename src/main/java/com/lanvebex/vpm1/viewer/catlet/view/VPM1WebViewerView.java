package com.lanvebex.vpm1.viewer.catlet.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.Spinner;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.CATBase64Utils;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerLanguage;
import com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerCATlet;
import com.lanvebex.vpm1.viewer.catlet.applet.VPM1WebAppletEventItf;
import com.lanvebex.vpm1.viewer.catlet.applet.VPM1WebAppletManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JToolBar;

/**
 * View corresponding to the VPM1WebViewerCATlet
 * The view includes the panel hosting the viewer applet and a 
 * tool bar enabling to perform query specific to VPM1Web Viewer context.
 */
public class VPM1WebViewerView extends Panel implements ViewInterface,
 ActionListener ,VPM1WebAppletEventItf, BoxListenerIF  {

	/**
	 * Trace management 
	 */
	private static Trace viewerTrace = Trace.getInstance ( "VPM1WebViewerView" );
	
	/**
	 * Main panel 
	 */
	private Panel mainPanel = null;

    /**
     * Tool bar at the top of the viewer comp
     */
	private Panel toolBarPanel = null;
	
	private ImageButton activatePSNButton = null ;

	private ImageButton XHighlightButton = null ;
	
	private ImageButton invertSelButton = null ;
	
	private ImageButton synchroButton = null ;
	
	private ImageButton proximityQryButton = null ;
	
	private ImageButton drawBoxButton = null ;
	
    private ImageButton eraseBoxButton = null ;
	
	private ImageButton boxQryButton = null ;
	
	private ImageButton queryModeSwitch = null ;
	
	private ImageButton loadInV5Button = null ;
	
	private ImageButton exitViewerButton = null ;
	
	
	/**
	 * Title of the viewer CATlet 
	 */
	private String l_VPM1ViewerCATlet_title = VPM1ViewerLanguage.getWidgetsString("l_VPM1ViewerCATlet_title");
	
	/**
	 * Label of the load in V5 button 
	 */
	private String b_loadInV5 = VPM1ViewerLanguage.getWidgetsString("b_loadInV5");
	
	/**
	 * Label of the activate button 
	 */
	private String b_activatePSN = VPM1ViewerLanguage.getWidgetsString("b_activatePSN");
	
	/**
	 * Label of the cross highlight button 
	 */
	private String b_crossHighlight = VPM1ViewerLanguage.getWidgetsString("b_crossHighlight");
	
	/**
	 * Label of the synchronize button 
	 */
	private String b_synchro = VPM1ViewerLanguage.getWidgetsString("b_synchro");
	
	/**
	 * Label of the invert button 
	 */
	private String b_invertSel = VPM1ViewerLanguage.getWidgetsString("b_invertSel");
	
	/**
	 * Label of the proximity query button 
	 */
	private String b_proximityQry = VPM1ViewerLanguage.getWidgetsString("b_proximityQry");

    /**
     * Label of the box query button 
     */
    private String b_boxQry = VPM1ViewerLanguage.getWidgetsString("b_boxQry");
    
    /**
     * Label of the draw box button 
     */
    private String b_drawBox = VPM1ViewerLanguage.getWidgetsString("b_drawBox");

    /**
     * Label of the erase box button 
     */
    private String b_eraseBox = VPM1ViewerLanguage.getWidgetsString("b_eraseBox");

    
    /**
     * Label of the query mode switch button 
     */
    private String b_switchToSpaceMapMode = VPM1ViewerLanguage.getWidgetsString("b_switchToSpaceMapMode");
    
    private String b_switchToBoxMode = VPM1ViewerLanguage.getWidgetsString("b_switchToBoxMode");
    
	/**
	 * Label of the exit viewer button 
	 */
	private String b_exit = VPM1ViewerLanguage.getWidgetsString("b_exitViewer");
	
	/**
	 * Label of the clearance spinner 
	 */
	private String l_clearance = VPM1ViewerLanguage.getWidgetsString("l_clearance");

	/**
	 * Label of the filter mode choice 
	 */
	private String l_filterMode = VPM1ViewerLanguage.getWidgetsString("l_filterMode");
	
    /**
     * List of Assemblies
     */
    private java.awt.Choice assemblyChoice = new java.awt.Choice() ;

    /**
     * List of Filter MOdes
     */
    private java.awt.Choice filterModeChoice = new java.awt.Choice() ;
    
	/**
	 * Associated CATlet
	 */
	private VPM1WebViewerCATlet fatherCATlet = null;
	
    private Spinner clearance = null ;

    /**
     * Every line of the PSLayout stream ends with this newline.
     */
    private static String CR = new String ( "\n" );
    
    /**
     * This reserved name identifies the single box drawn from the dialog's definition. Drawing it
     * again replaces the same box in the viewer.
     */
    private static String DEFAULT_BOX = new String ( "default_box" );
    	
    private VPM1WebAppletManager vpm1AppletManager = null ;
    
    private boolean spaceMapMode = false ;
    
    private VPM1BoxQuery boxDlg = null ;
    
    private java.awt.Label clearanceLabel = null ;
    
    /**
     * Holds the names of drawn boxes other than the default one, with each name stored as both key
     * and value. A name drawn twice is kept once.
     */
    private java.util.Hashtable boxesValues = new java.util.Hashtable() ;

    /**
     * Constructor
     * Creates objects and adds them to the main panel following the GridBagLayout
     * management. 
     * @param iFatherCATlet the associated CATlet
     */
    public VPM1WebViewerView ( VPM1WebViewerCATlet iFatherCATlet ) {
    	
    	/**
    	 * Argument control
    	 */
        if ( iFatherCATlet == null ) return ;
        
        /**
         * Stores the father CATlet to exploit its method 
         */
        fatherCATlet = iFatherCATlet ;

        // If the father CATlet is null, the constructor returns before this point, and the view is
        // left with no children and no applet manager.
        mainPanel = new Panel();
        Panel applicationPanel = new Panel();
        /**
         * Background and foreground colors
         */
        applicationPanel.setBackground ( 
		  com.lanvebex.catweb.base.awt.PortalColors.getColor("Dialog.Background") ) ;
        applicationPanel.setForeground ( Color.black ) ;
        
        // BorderLayout with a plain add places mainPanel in the center, so it fills the whole
        // view.
        this.setLayout( new BorderLayout() ) ;
        applicationPanel.setLayout(new BorderLayout () ) ;
        
        this.add(mainPanel);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        mainPanel.setLayout(gbl);
        /**
         * FILL = HORIZONTAL, ANCHOR = NORTH 
         */
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        // The tool bar row has weighty 0, so it keeps its preferred height. The application panel
        // below gets weighty 1 and takes all extra vertical space.
        buildConstraints(gbc, 0, 0, 1, 1, 1, 0);
        gbc.insets = new Insets(1, 1, 1, 1);
        
        /**
         * Tool Bar Creation
         */
        toolBarPanel = buildToolBar () ;
        
        toolBarPanel.setBackground ( com.lanvebex.catweb.base.awt.PortalColors.getColor("Dialog.Background") ) ;
        gbl.setConstraints(toolBarPanel, gbc);
        mainPanel.add(toolBarPanel);
        
        applicationPanel.setBackground ( com.lanvebex.catweb.base.awt.PortalColors.getColor("Dialog.Background") ) ;
        applicationPanel.setForeground ( Color.black ) ;

        // Row 2 is used for the applet area. Row 1 stays empty, so the relative order with the
        // tool bar is what matters here.
        buildConstraints(gbc, 0, 2, 1, 1, 1, 1);
        gbc.fill = GridBagConstraints.BOTH ;
        gbc.anchor = GridBagConstraints.SOUTH ;

        gbl.setConstraints(applicationPanel, gbc);       
        mainPanel.add(applicationPanel);

        /**
         * Initializes the APPLET EVENT LISTENER
         */
        vpm1AppletManager = new VPM1WebAppletManager ( applicationPanel , this ) ;

        /**
         * Applet initialisation
         */
        
        vpm1AppletManager.create();
        
        /**
         * Computes Path properties in order to pass them to Viewer
         */
        String SBinstallPath = null ;
        SBinstallPath = System.getProperty(  "SBinstallFolder") ;
        // A non-empty system property takes precedence. An empty or missing one falls back to
        // cdmaProperties. The same rule applies to the temporary and settings folders below.
        if(  SBinstallPath== null || SBinstallPath.length()<=0) {
        	SBinstallPath = cdmaProperties.getString( "SBinstallFolder" ) ;
        }
        // The folders are set after create(), so the applet manager already exists when it
        // receives them.
        vpm1AppletManager.setInstallFolder ( SBinstallPath ) ;

        String SBtemporaryPath = null ;
        SBtemporaryPath = System.getProperty( "SBtemporaryFolder") ;
        if( SBtemporaryPath == null || SBtemporaryPath.length()<=0) {
        	SBtemporaryPath = cdmaProperties.getString( "SBtemporaryFolder" ) ;
        }
        vpm1AppletManager.setTemporaryFolder ( SBtemporaryPath ) ;
        
        String SBsettingsPath = null ;
        SBsettingsPath = System.getProperty( "SBsettingsFolder") ;
        if( SBsettingsPath == null || SBsettingsPath.length()<= 0) {
        	SBsettingsPath = cdmaProperties.getString( "SBsettingsFolder" ) ;
        }
        vpm1AppletManager.setSettingsFolder ( SBsettingsPath ) ;
        
        viewerTrace.println("SBinstallFolder   = "+SBinstallPath);
        viewerTrace.println("SBtemporaryFolder = "+SBtemporaryPath);
        viewerTrace.println("SBsettingsFolder  = "+SBsettingsPath);
    }

    /**
     * Callback implsemented from the interface VPM1WebAppletEventItf 
     * This method receives actions from the DMU Navigator native viewer 
     * that part of models has been selected by the user.
     * @param modelName Requested by the InterfaceListener
     */
    public void onSelectModel(String iModelName) {
       	// Applet callbacks carry full references. The path prefix is stripped before the name is
       	// forwarded to the PSN.
       	viewerTrace.println ( "VPM1WebViewerView::OnSelectModel : "+iModelName );		
       	iModelName = computeVPMInstanceName(iModelName) ;
        fatherCATlet.selectInPSN (iModelName);
    }
    
    /**
     * Callback implsemented from the interface VPM1WebAppletEventItf 
     * This method receives actions from the DMU Navigator native viewer 
     * that part of models has been unselected by the user.
     * @param modelName  Requested by the InterfaceListener
     */
    public void onUnselectModel(String iModelName) {
    	viewerTrace.println ( "VPM1WebViewerView::OnUnselectModel : "+iModelName );    	
        iModelName = computeVPMInstanceName(iModelName) ;
        fatherCATlet.unselectInPSN (iModelName);
    }

    /**
     * Callback implsemented from the interface VPM1WebAppletEventItf 
     * This method receives actions from the DMU Navigator native viewer 
     * that part of models have been removed by the user.
     * @param modelName  Requested by the InterfaceListener
     */
    public void onRemoveModel(String iModelName) {
    	viewerTrace.println ( "VPM1WebViewerView::OnRemoveModel : "+iModelName );
    	iModelName = computeVPMInstanceName(iModelName) ;
        fatherCATlet.removeModelInPSN(iModelName);
    }
    
    /**
     * Callback implsemented from the interface VPM1WebAppletEventItf 
     * This method receives actions from the DMU Navigator native viewer 
     * that part of models have been hidden by the user.
     * @param modelName  Requested by the InterfaceListener
     */
    public void onHideModel(String iModelName) {
    	viewerTrace.println ( "VPM1WebViewerView::OnHideModel : "+iModelName );
    }

    /**
     * Callback implsemented from the interface VPM1WebAppletEventItf 
     * This method receives actions from the DMU Navigator native viewer 
     * that part of models have been shown by the user.
     * @param modelName  Requested by the InterfaceListener
     */
    public void onShowModel(String iModelName) {
       	viewerTrace.println ( "VPM1WebViewerView::OnShowModel : "+iModelName );
    }
    
    /**
     * Callback implsemented from the interface VPM1WebAppletEventItf 
     * This method receives actions from the DMU Navigator native viewer 
     * that the application web has crashed.
     */
    public void onCrash(int iErrorNumber) {
    	viewerTrace.println ( "VPM1WebViewerView::OnCrash : "+iErrorNumber );		
    	fatherCATlet.viewerHasCrahed (iErrorNumber);	
    }    

    /**
     * Displays the models whose reference is contained in iModelsToSelect
     * @param iModelsToSelect  Requested by the InterfaceListener
     */
    public void selectModel(Vector iModelsToSelect) {
    	viewerTrace.println ( "VPM1WebViewerView::selectModel");
        // Clearing first makes the given models replace the current selection instead of adding to
        // it.
        unselectAllModel () ;
        vpm1AppletManager.execute( "select", iModelsToSelect);
    }

    /**
     * Displays the models whose reference is contained in iModelsToUnselect
     * @param iModelsToUnselect  Requested by the InterfaceListener
     */
    public void unselectModel(Vector iModelsToUnselect) {
    	viewerTrace.println ( "VPM1WebViewerView::unselectModel");		
        vpm1AppletManager.execute("unselect", iModelsToUnselect);
    }

    /**
     * Unselects the selected models
     */
    public void unselectAllModel() {
    	viewerTrace.println ( "VPM1WebViewerView::unselectAllModel");		
        vpm1AppletManager.execute("unselectall", null);
    }

    /**
     * Returns the references of the selected models
     * @return the array of selected models reference
     */
    public String[] getCurrentSelection() {
    	viewerTrace.println ( "VPM1WebViewerView::getCurrentSelection");		
        return null ;
    }

    
    /**
     * Loads given models by using their reference
     * @param list of references
     */
    public void loadModelsByBuffer(
    		            Vector iVectorOfModels,
    				    Vector iVectorOfModelsName,
                        Vector iVectorOfModelsMatrix ) {    	
    	viewerTrace.println ( "VPM1WebViewerView::loadModelsByBuffer");
    	
    	if ( iVectorOfModels     == null || iVectorOfModelsMatrix    == null
          || iVectorOfModelsName == null ) return ;
        
        // Loading happens when any of the three vectors is non-empty. build64PSLayoutStream then
        // iterates over iVectorOfModels, so names and matrices must be index-aligned with it and
        // at least as long.
        if ( iVectorOfModels.size()    > 0
          || iVectorOfModelsMatrix.size() > 0
          || iVectorOfModelsName.size()   > 0 ) {
        	
            String PSLayoutStream = build64PSLayoutStream( 
			   iVectorOfModels
			 , iVectorOfModelsName
			 , iVectorOfModelsMatrix );
			vpm1AppletManager.loadBase64Buffer(PSLayoutStream) ;
            
        }
        
    }

    /**
     * Erases the models thru the Applet.
     * @param iVectorOfModels holds the vector of models to be erased 
     */
    public void removeModel ( Vector iVectorOfModelsToBeErased ) {
    	viewerTrace.println ( "VPM1WebViewerView::removeModel");    	
    	vpm1AppletManager.execute( 
		  "remove"
		, iVectorOfModelsToBeErased) ;
}


    /**
     * Hides the models  thru the Applet.
     * @param iVectorOfModels holds the vector of models to be hidden 
     */
    public void hideModel ( Vector iVectorOfModelsToBeHidden ) {
    	vpm1AppletManager.execute( 
    		 "hide"
    		, iVectorOfModelsToBeHidden) ;
    	
    }

    /**
     * Shows the models thru the Web Applet.
     * @param iVectorOfModels holds the vector of models to be shown 
     */
    public void showModel ( Vector iVectorOfModelsToBeShown ) {
        vpm1AppletManager.execute( 
        "show"
        , iVectorOfModelsToBeShown) ;
        
    }
    
    /**
     * Returns the Vector of models that are hiddent
     * @return Vector 
     */
    public Vector getHiddenModels ( ) {
        return computeVPMInstanceNames(
          vpm1AppletManager.request( "hidden" )
        ) ;
    }

    /**
     * Returns the Vector of models that are shown
     * @return Vector 
     */
    public Vector getShownModels ( ) {
    	return computeVPMInstanceNames(
		    vpm1AppletManager.request( "shown" )
		);
    }
    
    /**
     * Returns the Vector of models that are selected
     * @return Vector 
     */
    public Vector getSelectedModels ( ) {
        return computeVPMInstanceNames(
   	      vpm1AppletManager.request( "selected" )
		);
    }

    /**
     * Returns the Vector of models that are loaded (Whatever the show state is )
     * @return Vector 
     */
    public Vector getAllModels ( ) {
        return computeVPMInstanceNames(
    	   vpm1AppletManager.request( "all" )
        );
    }

    /**
     * Show All the models
     */
    public void showAllModels ( ) {
        // The raw references from the applet are passed back unchanged. Running them through
        // computeVPMInstanceNames would strip the path the applet needs to identify them.
        Vector vector =
        	vpm1AppletManager.request( "all" );
        showModel ( vector ) ;
    }
    
    /**
     * @return this view
     */
    public Component getGUI() {
        // The layout is validated before the view is handed out, so its children are sized when
        // first shown.
        this.validate();
        return this;
    }

    
    /**
     * Builds the tool bar panel
     */
    private Panel buildToolBar() {
    	viewerTrace.println ( "VPM1WebViewerView::buildToolBar");
        Panel panel = new Panel () ;
		JToolBar jp = new javax.swing.JToolBar () ;
		JToolBar jp2 = new javax.swing.JToolBar () ;
		jp.setFloatable(false) ;
		jp2.setFloatable(false) ;
		panel.setLayout( new BorderLayout () );
		panel.add(jp, BorderLayout.WEST) ;
		panel.add(jp2, BorderLayout.EAST) ;
		FlowLayout flowLayout = new FlowLayout () ;
		flowLayout.setAlignment( FlowLayout.LEFT );
		flowLayout.setHgap( 1 );
		jp.setLayout ( flowLayout );
		flowLayout.setAlignment( FlowLayout.RIGHT );
		jp2.setLayout ( flowLayout );
		
		Image pagedownImage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot(
		                  "Resources/VPM1Viewer_gotoPSN.gif");

		Image HLImage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Viewer_highlight.gif");
		
		Image HLblImage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Viewer_invertSelection.gif");
		
		Image synchroimage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Tree_synchro.gif");

		Image proximityQryImage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Viewer_proximityQry.gif");
		
		Image boxQryImage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Viewer_boxQry.gif");

		Image drawBoxImage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Viewer_drawBox.gif");

        Image eraseBoxImage = 
              com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
	                  "Resources/VPM1Viewer_eraseBox.gif");

        Image spacemapModeImage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Viewer_spacemapMode.gif");
		
		Image boxModeImage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Viewer_boxMode.gif");

		Image loadInV5Image = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Viewer_loadInV5.gif");
		
		Image stopImage = 
			  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot( 
		                "Resources/VPM1Viewer_exit.gif");
		
		activatePSNButton = new ImageButton (
			 pagedownImage, pagedownImage, b_activatePSN );

		XHighlightButton = new ImageButton (
		   HLImage, HLImage, b_crossHighlight );

		invertSelButton = new ImageButton (
				   HLblImage, HLblImage, b_invertSel );
		
		synchroButton = new ImageButton( 
		   synchroimage, synchroimage, b_synchro);

		proximityQryButton = new ImageButton ( 
		   proximityQryImage, proximityQryImage, b_proximityQry);
        
		boxQryButton = new ImageButton ( 
		   boxQryImage, boxQryImage, b_boxQry);

        drawBoxButton = new ImageButton ( 
		   drawBoxImage, drawBoxImage, b_drawBox);

        eraseBoxButton = new ImageButton ( 
                eraseBoxImage, eraseBoxImage, b_eraseBox);

        queryModeSwitch = new ImageButton ( 
			boxModeImage, spacemapModeImage, b_switchToSpaceMapMode);
        
        loadInV5Button = new ImageButton ( 
		   loadInV5Image, loadInV5Image, b_loadInV5);
        
       exitViewerButton = new ImageButton(
		   stopImage, stopImage, b_exit);

       
       queryModeSwitch.setStyle (ImageButton.STICKY) ;
       
       clearance = new Spinner(20);
       clearance.setMinValue(0);
       clearance.setStep(1);
       clearance.setBackground(java.awt.Color.white);
       clearance.setForeground(java.awt.Color.black);
       
       // The clearance spinner and its label are usable only in space map mode. The mode starts
       // false, so both start disabled and are toggled by switchQueryMode.
       clearance.setEnabled(spaceMapMode);
       
       filterModeChoice.setBackground(java.awt.Color.white);
       filterModeChoice.setForeground(java.awt.Color.black);
       
       clearanceLabel = new Label( l_clearance,java.awt.Label.RIGHT);
       clearanceLabel.setEnabled(spaceMapMode);
       java.awt.Label filterModeLabel = new Label( l_filterMode,java.awt.Label.RIGHT);
       clearanceLabel.setBackground(com.lanvebex.catweb.base.awt.PortalColors.getColor("Dialog.Background"));
       clearanceLabel.setForeground(java.awt.Color.black);
       filterModeLabel.setBackground(com.lanvebex.catweb.base.awt.PortalColors.getColor("Dialog.Background"));
       filterModeLabel.setForeground(java.awt.Color.black);
       
       jp.add( loadInV5Button ) ;
       jp.add( activatePSNButton ) ;
       jp.add( XHighlightButton ) ;
       jp.add( invertSelButton ) ;
       
       /**
        * Only displayed if CSB synchronization is required
        */
       if(vpmSettingsServices.isCSBSynchroRequired()){
          jp.add( synchroButton ) ;
       }
       
       jp.add( proximityQryButton ) ;
       jp.add( boxQryButton ) ;
       jp.add( drawBoxButton ) ;
       jp.add( eraseBoxButton ) ;
       jp.add( queryModeSwitch );
       jp.add( clearanceLabel );
       jp.add( clearance );
       jp.add( filterModeLabel );
       jp.add( filterModeChoice );
       
       // The exit button sits alone in the second tool bar, which is docked on the east side,
       // apart from the query buttons.
       jp2.add( exitViewerButton );

		
       loadInV5Button.addActionListener(this);
	   activatePSNButton.addActionListener(this);
	   XHighlightButton.addActionListener(this);
	   invertSelButton.addActionListener(this);
	   synchroButton.addActionListener(this);
	   proximityQryButton.addActionListener(this);
       boxQryButton.addActionListener(this);
       drawBoxButton.addActionListener(this);
       eraseBoxButton.addActionListener(this);
       queryModeSwitch.addActionListener(this);
       exitViewerButton.addActionListener(this);
		
		return panel ;
    }

    /**
     * Callback triggered by buttons actions
     * @param iActionEvent action performed
     */
    public void actionPerformed(ActionEvent iActionEvent) {
    	
    	// The waiting cursor covers the whole dispatch. A RuntimeException is caught and printed
    	// so the cursor is restored and the AWT thread keeps running.
    	CommonSupport.showWaitingCursor();
    	
    	try {
	    	viewerTrace.println ( "VPM1WebViewerView::actionPerformed");		

	    	// The checks are independent ifs, and each event source matches exactly one button.
	    	if (iActionEvent.getSource() == exitViewerButton) {
	    		fatherCATlet.closeVPM1Viewer();
			}
	    	if (iActionEvent.getSource() == activatePSNButton ) {
	    		fatherCATlet.activatePSN () ;
	    	}
	    	if (iActionEvent.getSource() == invertSelButton ) {
	    		invertSelection () ;
	    	}
	    	if (iActionEvent.getSource() == synchroButton ) {
	    		fatherCATlet.synchronizeViewer () ;
	    	}
	    	if (iActionEvent.getSource() == XHighlightButton  ) {
	    		fatherCATlet.setSelectionInPSN () ;
	    	}
	    	
	    	if ((iActionEvent.getSource() == proximityQryButton)  ) {
                // The clearance value and the mode are always passed. The callee decides whether
                // clearance matters, because the spinner is only disabled, not reset, in box mode.
                fatherCATlet.proximityQuery (clearance.getValue (), spaceMapMode , filterModeChoice.getSelectedItem());
            }

	    	if ((iActionEvent.getSource() == boxQryButton)  ) {
	    		displayBoxParameters();
            }

	    	if ((iActionEvent.getSource() == drawBoxButton)  ) {
	    		boxDrawFromSelection (false,true);
            }
	    	
            if ((iActionEvent.getSource() == eraseBoxButton)  ) {
            	eraseAllBoxes () ;
            }
            
            if ((iActionEvent.getSource() == queryModeSwitch)  ) {
            	switchQueryMode();
            }

            if ((iActionEvent.getSource() == loadInV5Button)  ) {
            	fatherCATlet.loadInCatiaV5 () ;
            }
		    		
    	} catch( RuntimeException iCATException ) {
    		CommonSupport.hideWaitingCursor();
    		iCATException.printStackTrace () ;
    	}

    	CommonSupport.hideWaitingCursor();
    }
    
    /**
     * Displays error message
     */
    public void displayError(String message) {
    	viewerTrace.println ( "VPM1WebViewerView::displayError");		
        if ( message != null ) {
		// Level 1 is used for errors and level 2 for plain messages. A null message is silently
		// ignored.
		CommonSupport.sendNonAckMessage( 1 , message ) ;
        }
	}

    /**
     * Displays message
     */
    public void displayMessage(String message) {
    	viewerTrace.println ( "VPM1WebViewerView::displayMessage");
        if ( message != null ) {
		CommonSupport.sendNonAckMessage( 2 , message ) ;
        }
	}

    /**
     * Fills the grid bag constraints
     * @param gridBagConstraints
     * @param row
     * @param column
     * @param rowspan
     * @param columnspan
     * @param wx
     * @param wy
     */
    public static void buildConstraints(
		GridBagConstraints gridBagConstraints,
		int row, int column, int rowspan, int columnspan, int wx, int wy) {
        // The first int argument becomes gridx and the second becomes gridy, whatever the
        // parameter names say. So (0, 2) places a component in column 0, row 2.
        gridBagConstraints.gridx = row;
        gridBagConstraints.gridy = column;
        gridBagConstraints.gridwidth = rowspan;
        gridBagConstraints.gridheight = columnspan;
        gridBagConstraints.weightx = wx;
        gridBagConstraints.weighty = wy;
        gridBagConstraints.ipadx = 0;
        gridBagConstraints.ipady = 0;
    }

    public void propertyChange(PropertyChangeEvent evt) {
    	viewerTrace.println ( "VPM1WebViewerView::propertyChange");				
    }

    /**
     * Returns a base64 formatted string comprising the PSLayout for the models
     * @param iVectorModels holds the model references 
     * @param iVectorModelsNames holds the model names 
     * @param iVectorModelsMatrixs holds the model matrixes  
     */
    private String build64PSLayoutStream(
                       Vector iVectorModels,
                       Vector iVectorModelsNames,
                       Vector iVectorModelsMatrixs) {
    	viewerTrace.println ( "VPM1WebViewerView::Build64PSLayoutStream");        

    	// The three vectors are read in parallel by index. Element i of each describes the same
    	// part, and each matrix element must be a double[].
    	int nbModels = iVectorModels.size();

    	viewerTrace.println ( "nbModels = "+nbModels);

    	/**
    	 * ASCII buffer used to store the PSLayout content
    	 */
        StringBuffer buffer = new StringBuffer();
        
        // Every token and value goes on its own line, separated by CR. Parts sit between the
        // BeginProductStructure and EndOfProductStructure markers.
        buffer.append("BeginProductStructure");
        buffer.append(CR);

        /**
         * Part addition to the final stream
         */
        for(int counter = 0 ;  counter < nbModels ; counter++ ) {
        	buffer.append("Part");
        	buffer.append(CR);

        	buffer.append("**Name");
        	buffer.append(CR);
        	buffer.append((String)iVectorModelsNames.elementAt(counter)).append(CR);

        	buffer.append("**Parent");
        	buffer.append(CR);        	
        	// Every part gets parent 0, so the loaded structure is flat, with all models directly
        	// under the root.
        	buffer.append("0");
        	buffer.append(CR);
        	
        	buffer.append("**Filename");
        	buffer.append(CR);
        	buffer.append((String)iVectorModels.elementAt(counter));
        	buffer.append(CR);

        	buffer.append("**XforMatrix");
        	buffer.append(CR);
        	double[] matrix = (double[]) iVectorModelsMatrixs.elementAt(counter) ;
        	
        	buffer.append(convertMatrix(matrix));
        	
        	buffer.append("**endpart");
        	buffer.append(CR);
        	
        }
        
        buffer.append("EndOfProductStructure");
        buffer.append(CR);

        viewerTrace.println ( "VPM1WebViewerView::buffer content ==== START ========");   
        viewerTrace.println ( buffer.toString());        
        viewerTrace.println ( "VPM1WebViewerView::buffer content ====  END  ========");

        // getBytes uses the platform default charset, so non-ASCII names are encoded according to
        // the running JVM before Base64 encoding.
        byte[] array = buffer.toString().getBytes() ;
        String base64Content = CATBase64Utils.encode(array,0, array.length ) ;
        
        return base64Content ;

        
    }
    
    private String convertMatrix ( double [] iMatrix) {
    	viewerTrace.println ( "VPM1WebViewerView::convertMatrix");    	
		   StringBuffer buffer = new StringBuffer() ;
		   for ( int i = 0; i < iMatrix.length; i++ ) {
			   buffer.append(String.valueOf(iMatrix[i])).append(CR);
		   }
		   // Each matrix coefficient is written on its own line. Any comma is turned into a dot,
		   // so the stream always uses a dot as the decimal separator. For example, a 12-value
		   // matrix produces 12 lines.
		   return buffer.toString().replace (',', '.');
	   }

    /**
     * Visible name is the last part of the reference 
    */
    private Vector computeVPMInstanceNames(Vector iModelList ) {
    	viewerTrace.println ( "VPM1WebViewerView::computeVPMInstanceNames");
    	// A null or empty list is returned as the same object rather than a copy. Null entries are
    	// dropped, so the result can be shorter than the input.
    	if ( iModelList == null || iModelList.size() == 0 ) return iModelList ;
    	Vector names = new Vector() ;
    	int size = iModelList.size() ;
    	for ( int i = 0 ; i < size ; i++ ) {
    		String name = (String) iModelList.elementAt(i) ;
    		if ( name != null ) {
    			names.addElement(computeVPMInstanceName(name)) ;
    		}
    	}
    	return names ;
    }
    
    /**
     * Visible name is the last part of the PLMIntanceID 
    */
    private String computeVPMInstanceName(String iModelName) {
    	viewerTrace.println ( "VPM1WebViewerView::computeVPMInstanceName");    	
    	if(iModelName==null) return null ;
    	String theName = new String(  ) ;
    	// Only the text after the last '/' is kept. "a/b/c" gives "c". A name without '/' is kept
    	// whole, because lastIndexOf returns -1 and -1 + 1 = 0. A trailing '/' gives an empty
    	// name.
    	theName = iModelName.substring(iModelName.lastIndexOf("/")+1);
    	return theName ;
    }

    /**
     * Set filter mode label in the choice list.
     */
    public void setFilterModes( String[] iModes ) {
    	viewerTrace.println ( "VPM1WebViewerView::setFilterModes");		
        if  ( iModes == null || iModes.length < 1 ) {
               filterModeChoice.setVisible(false);
               return ;
        }
        filterModeChoice.setVisible(true);  

        for ( int i = 0; i < iModes.length; i++) {
          // Items are appended, so calling this again adds to the existing modes rather than
          // replacing them.
          filterModeChoice.add(iModes[i]);
        }
   }

    /**
     * Set filter mode according to proposed filter mode label order.
     */
    public void selectFilterMode ( int iIndex ) {
    	viewerTrace.println ( "VPM1WebViewerView::selectFilterMode = "+iIndex);		
        // Indices past the last item are ignored, leaving the current choice selected.
        if ( iIndex < filterModeChoice.getItemCount() )
               filterModeChoice.select(iIndex);    
   }
    
    /**
     * Switch query mode from spacemapping to box
    */
    private void switchQueryMode() {
    	viewerTrace.println ( "VPM1WebViewerView::switchQueryMode");		
        // A false mode is box mode. The tip always names the mode a click switches to, which is
        // the opposite of the current one.
        spaceMapMode = !spaceMapMode ;
        if (spaceMapMode) {
        	queryModeSwitch.setTip (b_switchToBoxMode);
        } else {
        	queryModeSwitch.setTip (b_switchToSpaceMapMode);
        }
    	
        clearanceLabel.setEnabled(spaceMapMode);
        clearance.setEnabled(spaceMapMode);
    }
    
    
    public void boxDraw () {
    	// boxDlg is set only by displayBoxParameters, so this must run after the dialog has been
    	// opened. A null definition is reported and nothing is drawn.
    	Vector list = boxDlg.getBoxDefinition ();
    	if ( list == null ) {
    		Thread.currentThread().dumpStack();
    		System.out.println ("Zone is null");
    		return  ;
    	}
    	drawDefaultBox (list);
    }

    public void boxDrawFromSelection (boolean iStoreIt, boolean iDrawIt) {
    	viewerTrace.println ( "VPM1WebViewerView::boxDrawFromSelection");    	
    	
    	double xMin = 0.0 ;
    	double xMax = 0.0 ;
    	double yMin = 0.0 ;
    	double yMax = 0.0 ;
    	double zMin = 0.0 ;
    	double zMax = 0.0 ;
            	
    	Vector data = fatherCATlet.getBoxFromSelection ();
    	int count = data.size();
    	viewerTrace.println ( "Nombre de zones : "+count);
    	
    	for ( int i = 0 ; i < count ; i++ ) {
    		Vector container = (Vector) data.elementAt(i);
    		String iName = (String) container.elementAt(0);
    		// Element 0 of each container is the box name. Removing it shifts the six bounds to
    		// indices 0..5, which is the layout drawBox and the merge below expect. This changes
    		// the vectors returned by getBoxFromSelection, so the same data cannot be passed
    		// through here a second time.
    		container.removeElementAt (0) ;
	    	if (iDrawIt){
	    		drawBox ( iName, container,255,255,255,100 ) ;
	    	}
	    	if (iStoreIt){
		        // The first zone seeds the extremes, so the 0.0 starting values never take part in
		        // the min/max. For example, zones with x in [2, 5] and [-1, 3] give xMin -1 and
		        // xMax 5. A 0.0 seed would have wrongly pulled xMin down to 0 for all-positive
		        // zones.
		        if ( i == 0 ) {
		        	xMin = (Double) container.elementAt (0);
			    	xMax = (Double) container.elementAt (1);
			    	yMin = (Double) container.elementAt (2);
			    	yMax = (Double) container.elementAt (3);
			    	zMin = (Double) container.elementAt (4);
			    	zMax = (Double) container.elementAt (5);

		        } else {
			    	xMin = min(xMin, (Double) container.elementAt (0) ) ;
			    	xMax = max(xMax, (Double) container.elementAt (1) ) ;
			    	yMin = min(yMin, (Double) container.elementAt (2) ) ;
			    	yMax = max(yMax, (Double) container.elementAt (3) ) ;
			    	zMin = min(zMin, (Double) container.elementAt (4) ) ;
			    	zMax = max(zMax, (Double) container.elementAt (5) ) ;
		        	
		        }
                
	    	}
	    	
    	}
    	
    	// The merged bounds are sent to the dialog only when storing is requested. With no zones
    	// and storing on, the dialog receives an all-0.0 box.
    	if ( iStoreIt ) {
    		Vector list = new Vector()  ;
        	list.addElement( new Double( xMin )) ;
        	list.addElement( new Double( xMax )) ;
        	list.addElement( new Double( yMin )) ;
        	list.addElement( new Double( yMax )) ;
        	list.addElement( new Double( zMin )) ;
        	list.addElement( new Double( zMax )) ;
        	boxDlg.setZone(list);
    	}
    }
    
    /**
     * On a tie, the new value is returned. Either way the result equals the smaller of the two
     * numbers.
     */
    private double min (double current, Double value) {
    	double doubleValue = (double) value ;
    	if ( doubleValue > current ) {
    		return current ;
    	} else {
    		return doubleValue ;
    	}
    }

    private double max (double current, Double value) {
    	double doubleValue = (double) value ;
    	if ( doubleValue < current ) {
    		return current ;
    	} else {
    		return doubleValue ;
    	}
    }
    
    public void boxQuery () {
    	
    	// As in boxDraw, this requires the dialog to exist. A missing box definition aborts the
    	// query before anything reaches the CATlet.
    	Vector list = boxDlg.getBoxDefinition();
    	if ( list == null ) {
    	   Thread.currentThread().dumpStack();
      	   System.out.println ("Zone is null");
      	   return  ;
    	}
    	
        fatherCATlet.boxQuery (
    		list, 
    		clearance.getValue (), 
    		spaceMapMode , 
    		filterModeChoice.getSelectedItem()
        );
    }
    
    /**
     * Selects the shown models and unselects the previously selected ones.
     */
    public void invertSelection   (  ) {
    	viewerTrace.println ( "VPM1WebViewerView::invertSelection");    	
        Vector selList = vpm1AppletManager.request("selected") ;
        Vector shownList = vpm1AppletManager.request("shown") ;
        // Both lists are read before any change, so the unselect uses the selection as it was
        // before the select. Selecting the shown models first and then unselecting the old
        // selection leaves selected only those shown models that were not selected before.
        vpm1AppletManager.execute("select", shownList) ;
        vpm1AppletManager.execute("unselect", selList);
        
    }
    
    private void displayBoxParameters () {
    	viewerTrace.println ( "VPM1WebViewerView::displayBoxParameters");    	
    	// The dialog is created once and reused. The predefined zones are fetched only at
    	// creation, so later changes to them are not picked up.
    	if ( boxDlg == null ) {
        	boxDlg = new VPM1BoxQuery (CommonSupport.getMainFrame() ) ;
        	Vector list = fatherCATlet.getPredefinedZone();
        	boxDlg.setPredefinedZone(list);
        	// The view registers as the dialog's box listener so the dialog can call back into
        	// boxDraw and boxQuery.
        	boxDlg.setBoxListener( this );
    	}
    	boxDlg.getGUI();
    }
    
    private void drawDefaultBox (Vector iZone) {
    	viewerTrace.println ( "VPM1WebViewerView::drawDefaultBox");
    	drawBox (DEFAULT_BOX,iZone);
    }
    
    private void eraseDefaultBox () {
    	viewerTrace.println ( "VPM1WebViewerView::eraseDefaultBox");
    	vpm1AppletManager.erasebox(DEFAULT_BOX);
    }
    
    private void drawBox (String iName, Vector iZone) {
    	viewerTrace.println ( "VPM1WebViewerView::drawBox");
    	// Boxes drawn without a colour use a fixed green with transparency 100. Selection boxes
    	// are drawn in white.
    	drawBox (iName,iZone, 45,190,25,100);
    }

    private void drawBox (String iName, Vector iZone, int red,int green,int blue,int transparency) {
    	viewerTrace.println ( "VPM1WebViewerView::drawBox");
    	viewerTrace.println ( "iName = "+iName);
    	// The default box is not recorded in boxesValues. It is erased separately by
    	// eraseDefaultBox, so eraseAllBoxes handles it first.
    	if ( iName.compareTo(DEFAULT_BOX)!= 0) {
        	boxesValues.put(iName, iName);	
    	}
    	// The zone vector is ordered xMin, xMax, yMin, yMax, zMin, zMax, but drawbox takes the
    	// three minimums first and then the three maximums. That is why the indices are 0, 2, 4
    	// and then 1, 3, 5. For example, the zone [0, 10, 2, 8, 4, 6] is passed as corner (0, 2,
    	// 4) to corner (10, 8, 6). The zone must hold at least six Double elements, or the cast or
    	// index fails.
    	vpm1AppletManager.drawbox
		  (	iName
		  , ((Double) iZone.elementAt(0)).doubleValue ()
		  , ((Double) iZone.elementAt(2)).doubleValue ()
		  , ((Double) iZone.elementAt(4)).doubleValue ()
		  , ((Double) iZone.elementAt(1)).doubleValue ()
		  , ((Double) iZone.elementAt(3)).doubleValue ()
		  , ((Double) iZone.elementAt(5)).doubleValue ()
		  , red
		  , green
		  , blue
		  , transparency );
    }

    private void eraseAllBoxes () {
    	viewerTrace.println ( "VPM1WebViewerView::eraseAllBoxes");    	
        eraseDefaultBox ();
        Enumeration enumeration = boxesValues.keys();
        while ( enumeration.hasMoreElements() ) {
        	String name = (String)enumeration.nextElement();
        	eraseBox ( name );
        }
    }

    private void eraseBox ( String iName ) {
    	viewerTrace.println ( "VPM1WebViewerView::drawBox");
        // Only tracked names are erased, so erasing an unknown or already erased box sends nothing
        // to the applet.
        if ( null != boxesValues.get(iName) ) {
        	boxesValues.remove(iName) ;
        	vpm1AppletManager.erasebox(iName);	
        }
    }
    
}
