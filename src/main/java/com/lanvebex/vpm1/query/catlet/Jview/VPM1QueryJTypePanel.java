package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This Panel is the container for the objects used to interact with the user.
 * It also manages the query criteria zone and option panels.
 * <p>
 */

public class VPM1QueryJTypePanel extends JPanel implements ActionListener, ChangeListener {

    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    private JPanel mainPanel = new JPanel();;
    private JPanel buttonPanel = new JPanel();
    private JPanel queryPanel  = new JPanel();
    
    private VPM1QueryJSimplePanel        simpleQueryPanel       = null;
    private VPM1QueryJIntermediate       intermediateQueryPanel = null;
    private VPM1QueryJAdvanced           advancedQueryPanel     = null;
    private VPM1QueryJOptionsPanel       optionsPanel           = null;
    private VPM1JReportingPanel          reportingPanel         = null;
    
    private Scroller panelToUpdate = null;

    private Color backGroundColor  = PortalColors.getColor("Dialog.Background");

    private CATOvalButton optionsButton = null;
    private CATOvalButton reportingButton = null;

    private ImageButton hideArrow  = null; // Display arrow to hide query part;
    private ImageButton showArrow  = null; // Display arrow to show query part;

    private String l_simpleQueryTitle  = VPM1QueryLanguage.getWidgetsString("l_simpleQueryTitle" );
    private String l_simpleOp          = VPM1QueryLanguage.getWidgetsString("l_simpleOp"         );
    private String l_simpleString      = VPM1QueryLanguage.getWidgetsString("l_simpleString"     );

    private String l_intermediateQueryTitle = VPM1QueryLanguage.getWidgetsString("l_intermediateQueryTitle");

    private String l_advancedQueryTitle = VPM1QueryLanguage.getWidgetsString("l_advancedQueryTitle");
    
    private String l_reportingTitle    = VPM1QueryLanguage.getWidgetsString("l_reportingTitle");
    private String l_optionsTitle      = VPM1QueryLanguage.getWidgetsString("l_optionsTitle"  );

    private String b_simpleQuery       = VPM1QueryLanguage.getWidgetsString("b_simpleQuery"      );
    private String b_intermediateQuery = VPM1QueryLanguage.getWidgetsString("b_intermediateQuery");
    private String b_advancedQuery     = VPM1QueryLanguage.getWidgetsString("b_advancedQuery"      );
    
    private String b_options           = VPM1QueryLanguage.getWidgetsString("b_options"          );
    private String b_reporting         = VPM1QueryLanguage.getWidgetsString("b_reporting"        );
    private String b_simpleSubmit      = VPM1QueryLanguage.getWidgetsString("b_simpleSubmit"     );
    private String b_simpleCountDone   = VPM1QueryLanguage.getWidgetsString("b_simpleCountDone"  );
    private String b_hideQueryPanel    = VPM1QueryLanguage.getWidgetsString("b_hideQueryPanel"   );
    private String b_showQueryPanel    = VPM1QueryLanguage.getWidgetsString("b_showQueryPanel"   );
    private String b_packQueryPanel    = VPM1QueryLanguage.getWidgetsString("b_packQueryPanel"   );

    int unpackDividerLocation   = -1;
    int currentDividerLocation  = -1;

    boolean option_autohide_query_criteria_on_submit = false;
    /**
     * The split pane inside which resizing occurs
     */
    private  JSplitPane splitterPanel = null;
    private JTabbedPane tabPane = null;
    private JPanel plnSimpleQueryPanel = null;
    private JPanel pnlIntermediateQueryPanel = null;
    private JPanel pnlAdvancedQueryPanel = null;
    
    private boolean dontChangeVis = false;
    
    private boolean _isQry = false;
    /** 
     * Create mainpanel and button bar
     */
    public VPM1QueryJTypePanel(VPM1QueryJSimplePanel _simplePanel, 
    		                   VPM1QueryJIntermediate _intermediatePanel, 
                               VPM1QueryJAdvanced _advancedPanel, 
                               VPM1QueryJOptionsPanel _externOptionsPanel,
                               VPM1JReportingPanel _externReportingPanel, 
                               JPanel aExternButtonsPanel){

        super();
        vpmTrace.println("VPM1QueryJTypePanel::VPM1QueryJTypePanel");

        // Define main panel
        mainPanel.setBackground(backGroundColor);
        add(mainPanel);
        // Define Layout for mainPanel
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbc.insets = new Insets(1,1,1,1);
        gbl.setConstraints(mainPanel, gbc);    
        this.setLayout(gbl);
        mainPanel.setLayout(gbl);
        queryPanel.setLayout(gbl);

        //
        // first some sanity check 
        //
        boolean hasReporting = true;
        boolean hasOptions   = true;
        // A null options or reporting panel means the matching button is not created and the
        // matching field stays null; every later use of those fields is guarded by a null test or
        // by the button's presence.
        if  ( _externReportingPanel==null){
        	hasReporting = false;
        }
        if (_externOptionsPanel==null){ 
        	hasOptions = false;
        }

        //
        //  First Define button bar
        //
        if ( aExternButtonsPanel != null) {
        	buttonPanel = buildButtonBar ( hasReporting, hasOptions, aExternButtonsPanel );
        } else {
        	buttonPanel = buildButtonBar ( hasReporting, hasOptions, null );
    	}

        // Secondly set up queryPanel
        if  (_simplePanel != null) {
            // Null query panels are replaced by default instances, so the simple, intermediate and
            // advanced fields are never null after construction.
            simpleQueryPanel = _simplePanel;
        } else {
        	simpleQueryPanel = new VPM1QueryJSimplePanel();
        }   
        // Secondly set up queryPanel
        if (  _intermediatePanel != null) {
            intermediateQueryPanel = _intermediatePanel;
        } else {
            intermediateQueryPanel = new VPM1QueryJIntermediate();
        }   
        // Secondly set up queryPanel
        if (  _advancedPanel!= null) {
        	advancedQueryPanel = _advancedPanel;
        } else {
        	advancedQueryPanel = new VPM1QueryJAdvanced();
        }   

        if ( _externOptionsPanel != null) { 
        	optionsPanel = _externOptionsPanel;
        }
        if  ( _externReportingPanel!= null) {
        	reportingPanel = _externReportingPanel;
        }
        // Only the simple criteria are visible at start, matching the first tab that the tab pane
        // selects by default.
        simpleQueryPanel.setVisible(true);
        intermediateQueryPanel.setVisible(false);
        advancedQueryPanel.setVisible(false);
        if (optionsPanel != null) 
        	optionsPanel.setVisible(false);
        if (reportingPanel != null) 
        	reportingPanel.setVisible(false);
       
        gbc.fill    = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbl.setConstraints(queryPanel, gbc);
        mainPanel.add(queryPanel);
        
        if ( optionsPanel != null ) {
            gbl.setConstraints(optionsPanel, gbc );
            queryPanel.add(optionsPanel);
        }
        // Création des tabs "Simple", "Intermédiaire", "Avancé"
        tabPane = new JTabbedPane();
        // Each query panel is wrapped in its own BorderLayout holder, and the tab pane keys on
        // these holders, so indexOfComponent below must be given the holder and not the inner
        // panel.
        plnSimpleQueryPanel = new JPanel(new BorderLayout());
        pnlIntermediateQueryPanel = new JPanel(new BorderLayout());
        pnlAdvancedQueryPanel = new JPanel(new BorderLayout());
        plnSimpleQueryPanel.add(simpleQueryPanel, BorderLayout.CENTER);
        pnlIntermediateQueryPanel.add(intermediateQueryPanel, BorderLayout.CENTER);
        pnlAdvancedQueryPanel.add(advancedQueryPanel, BorderLayout.CENTER);
        tabPane.addTab(b_simpleQuery, plnSimpleQueryPanel);
        gbc.weighty = 1;
        tabPane.addTab(b_intermediateQuery, pnlIntermediateQueryPanel);
        gbc.weighty = 0;
        tabPane.addTab(b_advancedQuery, pnlAdvancedQueryPanel);
        
        gbl.setConstraints(tabPane, gbc);
        queryPanel.add(tabPane);
        
        // On gère le ChangeEvent du tabPane
        tabPane.addChangeListener(this);
        
        if ( reportingPanel != null ) {
            gbl.setConstraints(reportingPanel, gbc );
            queryPanel.add(reportingPanel);
        }
        // This does nothing unless a split pane is already set, which the constructor itself never
        // does.
        updateSplitter(true);
    }

    /**
     * Returns the buttonBar. Useful to be added to another panel outside the
     * TypePanel
     * 
     * @return
     */
    public JPanel getButtonBar(){ return buttonPanel; }

    /**
     * This creates button panel which contains options & reporting button <br>
     * and hide/show button <br>
     * It attaches appropriate actionListener to these buttons
     * 
     * @param hasOptions
     * @param hasReporting
     * @param _externButtons 
     *            is aExternButtonsPanel
     * @return
     */
    private JPanel buildButtonBar(boolean hasReporting, boolean hasOptions,
            JPanel _externButtons) {
        vpmTrace.println("VPM1QueryJTypePanel::buildButtonBar");

        // ===================================================
        //  Define The Button bar
        JPanel bPanel1;
        if ( _externButtons == null ) {
            bPanel1 = new JPanel();
        } else {
            bPanel1 = _externButtons;
        }
        JPanel bPanel3, bPanel4;
        bPanel4 = new JPanel();
        bPanel3 = new JPanel();
        bPanel3.setLayout(new BorderLayout());
        // External buttons go on the left and the options, reporting and arrow buttons on the
        // right of the returned wrapper; the wrapper, not the external panel, becomes the button
        // bar.
        bPanel3.add(bPanel1,BorderLayout.WEST);            // External Buttons First
        bPanel3.add(bPanel4,BorderLayout.EAST);            // Options and others after

        //Defines FlowLayout for buttons inside the button panel
        FlowLayout fl = new FlowLayout();
        
        fl.setAlignment(FlowLayout.LEFT);
        bPanel1.setLayout(fl);             // left buttons 
        fl.setAlignment(FlowLayout.RIGHT);
        bPanel4.setLayout(fl);             // right buttons
        if ( hasReporting ) {
            reportingButton = new CATOvalButton(b_reporting+" >>", false);
        }
        
        if ( hasOptions ) {
        	optionsButton   = new CATOvalButton(b_options+" >>", false); 
        }
        
        // attach the arrow button and make the hide arrow visible.
        Image hidePic = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_hide.gif");
        Image showPic = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_show.gif");
        hideArrow = new ImageButton(hidePic, hidePic,b_hideQueryPanel);
        showArrow = new ImageButton(showPic, showPic,b_showQueryPanel);
        // Only the hide arrow shows at start because the criteria zone starts visible.
        showArrow.setVisible(false); 
        
        //Attach buttons to side buttons of the buttonBar
        if (hasOptions ) bPanel4.add(optionsButton );
        if (hasReporting) bPanel4.add( reportingButton );
        // Attach arrows to side buttons of the buttonBar
        bPanel4.add(hideArrow);
        bPanel4.add(showArrow);

        if (hasReporting) reportingButton.addActionListener(this);
        if (hasOptions ) optionsButton.addActionListener(this);
        hideArrow.addActionListener(this);
        showArrow.addActionListener(this);
        return bPanel3;

    }    



    /**
     * Builds the intermediate query zone
     *
     * @return  
     */
    private JPanel buildExtendedQuery(){

        vpmTrace.println("VPM1QueryJTypePanel::buildExtendedQuery");

        JPanel extendedQuery = new JPanel();
        TitledBorder b = BorderFactory.createTitledBorder(l_intermediateQueryTitle);        
        extendedQuery.setBorder(b);

        return extendedQuery;

    }
    
    
    
    
    /**
     * belongs to // @private VPM1QueryJTypePanel
     *
     * Builds the search dialog options panel
     *
     * @return  
     */
    private JPanel buildOptionsPanel(){

        vpmTrace.println("VPM1QueryJTypePanel::buildOptionsPanel");

        //Définition du résultat
        JPanel optionsPanel = new JPanel();
        TitledBorder b = BorderFactory.createTitledBorder(l_optionsTitle);        
        optionsPanel.setBorder(b);

        return optionsPanel;

    }


    /**
     * Indicate if the simple query panel is activable
     */
    public boolean isSimpleActivable(){
    	// The holder panel is always a tab, so indexOfComponent returns a valid index here.
    	return tabPane.isEnabledAt(tabPane.indexOfComponent(plnSimpleQueryPanel));
    }

    /**
     * activate or inactivate the simple query panel
     * @param b - true to activate the simple query panel, false to inactivate 
     */
    public void activateSimpleQuery(boolean b){
        vpmTrace.println("VPM1QueryJTypePanel::activateSimpleQuery");
    	tabPane.setEnabledAt(tabPane.indexOfComponent(plnSimpleQueryPanel), b);
        // Deactivating also hides the inner panel; activating leaves its visibility unchanged, so
        // a later display or tab selection has to show it.
        if ( b == false ) {
        	simpleQueryPanel.setVisible(b);
        }
        updateSplitter(true);
    }
    
    /**
     * display or hide the simple query panel
     * @param b - true to display simple query panel, false to hide
     */
    public void displaySimpleQuery(boolean b){
        vpmTrace.println("VPM1QueryJTypePanel::displaySimpleQuery");
        simpleQueryPanel.setVisible(b);
        tabPane.setSelectedComponent(plnSimpleQueryPanel);
        // Showing one panel hides the other two so that at most one set of criteria is visible;
        // hiding it leaves the others as they are.
        if (b == true) {
        	intermediateQueryPanel.setVisible(!b);
	        advancedQueryPanel.setVisible(!b);
        }
        updateSplitter(true);
    }


    /**
     * If the intermediate query panel is activable
     */
    public boolean isIntermediateActivable(){
    	return tabPane.isEnabledAt(tabPane.indexOfComponent(pnlIntermediateQueryPanel));
    }

    /**
     * activate or inactivate the intermediate query panel
     * @param b - true to activate the intermediate query panel, false to inactivate 
     */
    public void activateIntermediateQuery(boolean b){
        vpmTrace.println("VPM1QueryJTypePanel::activateIntermediateQuery");
        tabPane.setEnabledAt(tabPane.indexOfComponent(pnlIntermediateQueryPanel), b);
    	if ( b == false ) {
        	intermediateQueryPanel.setVisible(b);
        }
    	updateSplitter(true);
    }

    public void displayIntermediateQuery(boolean b){
        vpmTrace.println("VPM1QueryJTypePanel::displayIntermediateQuery");
        intermediateQueryPanel.setVisible(b);
        tabPane.setSelectedComponent(pnlIntermediateQueryPanel);
        if (b == true) {
        	simpleQueryPanel.setVisible(!b);
	        advancedQueryPanel.setVisible(!b);
        }
    }

    public boolean isAdvancedActivable(){
    	return tabPane.isEnabledAt(tabPane.indexOfComponent(pnlAdvancedQueryPanel));
    }

    /**
     * activate or impactivate the advanced query panel
     * @param b - true to activate the advanced query panel, false to inactivate 
     */
    public void activateAdvancedQuery(boolean b){
        vpmTrace.println("VPM1QueryJTypePanel::activateAdvancedQuery");
        tabPane.setEnabledAt(tabPane.indexOfComponent(pnlAdvancedQueryPanel), b);
        if ( b == false ) {
        	advancedQueryPanel.setVisible(b);
        }
        updateSplitter(true);
    }
   
    /**
     * display or hide the advanced query panel
     * @param b - true to display advanced query panel, false to hide
     */
    public void displayAdvancedQuery(boolean b){
        vpmTrace.println("VPM1QueryJTypePanel::displayAdvancedQuery");
        advancedQueryPanel.setVisible(b);
        tabPane.setSelectedComponent(pnlAdvancedQueryPanel);
        if (b == true) {
        	simpleQueryPanel.setVisible(!b);
        	intermediateQueryPanel.setVisible(!b);
        }
        updateSplitter(true);        
    }


    public void activateQueryOptions( boolean displayed ) {
    	// The button exists only when an options panel was passed to the constructor, so inside
    	// this test optionsPanel is never null.
    	if (optionsButton!=null) {
        	optionsButton.setVisible ( displayed );
    		if ( displayed == false ) {
    			optionsButton.setLabel( b_options+" >>");
    			optionsPanel.setVisible ( displayed );
    		}
    		updateSplitter(true);
    	}
    }

    public void activateReporting( boolean displayed ) {
    	// The button exists only when a reporting panel was passed to the constructor, so inside
    	// this test reportingPanel is never null.
    	if (reportingButton != null){    		
        	reportingButton.setVisible( displayed );
        	if ( displayed == false ) {
        		reportingButton.setLabel( b_reporting+" >>");
        		reportingPanel.setVisible( displayed );
        	}
        	updateSplitter(true);
    	}
    }

    /**
     * This method intercept event when user has clicked on button.
     * <li> it toggles the buttontext and hides/unhides the panel concerned
     */
    public void actionPerformed(ActionEvent event){

        vpmTrace.println("VPM1QueryJTypePanel::actionPerformed");
        
    	// Only one of these four sources is handled per event, and the revalidation below runs for
    	// every event, including one from an unknown source.
    	if (event.getSource() == optionsButton) {
    		
    		// Depending on state of button, display or hide the options panel
    		if ( ! optionsPanel.isVisible() ) 
    			viewOptionsPanel(true );
    		else 
    			viewOptionsPanel(false );
    	
    	} else if (event.getSource() == reportingButton) {
    		
    		// Depending on state of button, display or hide the reporting panel
    		if ( ! reportingPanel.isVisible() ) 
    			viewReportingPanel(true );
    		else 
    			viewReportingPanel(false );
    	
    	} else if (event.getSource() == hideArrow) {
    		
    		viewQueryPanel(false);
    		
    	} else if (event.getSource() == showArrow) {
    		
    		viewQueryPanel(true);
    		
    	}

        invalidate();
        // This needs the panel to have at least two ancestors, the grandparent being revalidated
        // so that the changed height of this panel is laid out again; with fewer ancestors
        // getParent() returns null and this throws.
        getParent().getParent().validate();

    }

    /**
     * Kept a Reference to the scroller pane to get the update the size
     * potential the objects  displayed en the container 
     * @param _aScrollerToUpdate
     */
    public void setPanelToUpdate(Scroller _aScrollerToUpdate){
    	 panelToUpdate = _aScrollerToUpdate;
         // The same scroller is passed to the intermediate and advanced panels so that they can
         // report size changes to it.
         intermediateQueryPanel.setPanelToUpdate (panelToUpdate );   	
	      advancedQueryPanel.setContainerToUpdate (panelToUpdate );   	
    }

    /**
     * Define  The splitPane containing the typePanel 
     * 
     * @param _pnlSplitPanel
     */
    public void setSplitPanel(JSplitPane _pnlSplitPanel){
        splitterPanel = _pnlSplitPanel;       
  	 
    }

    /**
     * Modify the vertical position of the splitter,
     * depending on the parameter.
     * If true, move it down to compact panel with button bar on top
     * If false, based on current bottom component size, unpack the splitter
     * 
     * @param _compact
     */
    public void updateSplitter( boolean _compact ) {

        vpmTrace.println("VPM1QueryJTypePanel::updateSplitter");

        // 
  	    // sanity checking
  	    if (splitterPanel == null ) return;

        if ( _compact ) {
            // Compacting the splitter 
            // ------------------------
            // The unpacked position is kept unless the divider is still where the last compact
            // left it, or the query panel is hidden (hiding already kept the shown position).
            if ( queryPanel.isVisible() && splitterPanel.getDividerLocation() != currentDividerLocation ) {
                unpackDividerLocation = splitterPanel.getDividerLocation();
            }

            // The divider is placed just past this panel's own current size, 10 pixels below it
            // for a vertical split and 1 pixel right of it otherwise, so only the button bar and
            // visible criteria stay above or left of it. For example a height of 120 gives a
            // requested location of 130.
            Dimension d = super.getSize();
            if ( splitterPanel.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
                currentDividerLocation = d.height + 10;
            } else {
                currentDividerLocation = d.width + 1;
            }
            vpmTrace.println("Computed compacted position " + currentDividerLocation );      	
            splitterPanel.setDividerLocation(currentDividerLocation);
            // JSplitPane may clamp the requested location to its own limits, so the value actually
            // applied is read back and stored; the unpack branch compares against this stored
            // value.
            currentDividerLocation = splitterPanel.getDividerLocation();
            vpmTrace.println("kept compacted position " + currentDividerLocation );
            
        } else {
        	
        	int compactDivider = splitterPanel.getDividerLocation();  
        	vpmTrace.println("calculated location  = " + compactDivider );
            vpmTrace.println("Stored  location     = " + currentDividerLocation );	
            
        	// If the divider is still where the last compact left it, the user has not dragged it,
        	// so it goes back to the remembered unpacked location. If it has moved, the user's
        	// position is left untouched. Both locations start at -1, so unpacking before any
        	// compact passes -1 to setDividerLocation.
        	if ( currentDividerLocation == splitterPanel.getDividerLocation() ) {
                // We have a position that did not evolve, unpack       	 	
                vpmTrace.println("position remain the same unpack to " + unpackDividerLocation );    	 
       	 	    splitterPanel.setDividerLocation( unpackDividerLocation);
	            // Save current value
	            currentDividerLocation = unpackDividerLocation;
        	} else {
        		vpmTrace.println("position has changed from " + currentDividerLocation + " to " + compactDivider );	
        	}
        	
        }
    
    }
    
    public void setAutoHide(boolean x){
    	option_autohide_query_criteria_on_submit = x;
    } 
    
    public void autoHideQueryPanel(){
    	// When auto-hide is on this hides the criteria zone; when it is off it makes sure the zone
    	// is shown.
    	viewQueryPanel( ! option_autohide_query_criteria_on_submit ); 
    } 
    
    public void dontChangeVisibility(boolean promptforreset){
    	dontChangeVis = promptforreset;
    } 
    
    /**
     * Depending on hide/show arrow, display/hide the query panel.
     * 
     * @param state
     */
    private void viewQueryPanel( boolean state ){
          	
    	// While this flag is set, neither the arrows, the tab changes nor the options and
    	// reporting buttons can show or hide the criteria zone.
    	if (dontChangeVis) return;

        vpmTrace.println("VPM1QueryJTypePanel::viewQueryPanel");
        
        // Both branches swap which arrow is visible, so exactly one of hide and show is displayed,
        // then revalidate. Showing a hidden query panel restores the unpacked splitter position,
        // showing it again compacts the splitter to fit it, and hiding keeps the shown position
        // and compacts.
        if ( state ) {
            boolean wasHidden = !queryPanel.isVisible();
            hideArrow.setVisible(true);
            showArrow.setVisible( false );            
            queryPanel.setVisible( true );
            buttonPanel.validate();
            invalidate();            
            getParent().getParent().validate();
            updateSplitter(!wasHidden); 
        } else {      	
            if ( queryPanel.isVisible() && splitterPanel != null ) {
                unpackDividerLocation = splitterPanel.getDividerLocation();
            }
            hideArrow.setVisible(false);
            showArrow.setVisible(true);  
            queryPanel.setVisible(false);
            buttonPanel.validate();
            invalidate();
            getParent().getParent().validate();
            updateSplitter(true);
        }

    }

     
    /**
     * Toggle between show/hide options panel
     * 
     * @param state
     */
    private void viewOptionsPanel( boolean state ){

        vpmTrace.println("VPM1QueryJTypePanel::viewOptionsPanel");

        optionsPanel.setVisible( state );       

        if ( ! state ) {

           optionsButton.setLabel( b_options+" >>");       
           invalidate();
           getParent().getParent().validate();
           updateSplitter(true); 
        } else {

            optionsButton.setLabel("<< "+b_options);   
            // Make sure the query panel is shown
            viewQueryPanel( true );
        } 	 

    }

    /**
     * Toggle between show/hide reporting panel
     * 
     * @param state
     */
    private void viewReportingPanel( boolean state ){

        vpmTrace.println("VPM1QueryJTypePanel::viewReportingPanel");

        reportingPanel.setVisible( state );       

        if ( ! state ) {

            reportingButton.setLabel( b_reporting+" >>");       
            invalidate();
            getParent().getParent().validate();
            updateSplitter(true); 
        } else {

            reportingButton.setLabel("<< "+ b_reporting);   
            // Make sure the query panel is shown
            viewQueryPanel( true );
        } 	 


    }

    /**
     * 
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize(){

        vpmTrace.println("VPM1QueryJTypePanel::getPreferedSize");
        // Without a scroller the normal Swing preferred size applies.
        if ( panelToUpdate == null) return super.getPreferredSize();

        Dimension psize    = panelToUpdate.getViewportSize();
        Dimension msize    = getMinimumSize();

        // The width is the larger of the scroller viewport width and the minimum width, so the
        // panel fills the viewport but never goes below its minimum; the height is always the
        // minimum height. For example a viewport 800 wide and a minimum of 600 by 200 give 800 by
        // 200.
        int width  = ( psize.width < msize.width         ) ? msize.width : psize.width;
        return new Dimension(width, msize.height);
    }



    /**
     * Returns the minimum size of the panel
     */
    public Dimension getMinimumSize(){ 

        Dimension selfSize   = super.getMinimumSize();

        vpmTrace.println("VPM1QueryJTypePanel::getMinimumSize");

        return selfSize;

    }

    /**
     * When the selected tab changes, show its query panel and hide the others.
     * The query criteria are hidden again if the tab was already shown after a query
     * and auto-hide is on.
     */
	public void stateChanged(ChangeEvent changeEvent) {

		// The work is deferred to the event queue so that it runs after the tab pane has finished
		// its selection change, and the selected index read below is the final one.
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {

				vpmTrace.println("VPM1QueryJTypePanel::stateChanged");
				JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent.getSource();
				int index = sourceTabbedPane.getSelectedIndex();
				// The criteria are shown by default. They are hidden only when a query has been
				// flagged by setQry, auto-hide is on, and the panel of the selected tab was
				// already visible before this change.
				boolean forceShow = true;
				switch (index) {
				// Indices 0, 1 and 2 follow the order in which the constructor adds the simple,
				// intermediate and advanced tabs; any change to that order must be made here too.
				case 0:
					if (tabPane != null && simpleQueryPanel != null) {
						if ( _isQry && option_autohide_query_criteria_on_submit && simpleQueryPanel.isVisible() ) {
							forceShow = false;
						}
						simpleQueryPanel.setVisible(true);
						intermediateQueryPanel.setVisible(false);
						advancedQueryPanel.setVisible(false);
					}
					break;
				case 1:
					if (tabPane != null && intermediateQueryPanel != null) {
						if ( _isQry && option_autohide_query_criteria_on_submit && intermediateQueryPanel.isVisible() ) {
							forceShow = false;
						}
						intermediateQueryPanel.setVisible(true);
						simpleQueryPanel.setVisible(false);
		    			advancedQueryPanel.setVisible(false);
					}
					break;
				case 2:
					if (tabPane != null && advancedQueryPanel != null) {
						if ( _isQry && option_autohide_query_criteria_on_submit && advancedQueryPanel.isVisible() ) {
							forceShow = false;
						}
						advancedQueryPanel.setVisible(true);
						simpleQueryPanel.setVisible(false);
						intermediateQueryPanel.setVisible(false);
					}
					break;
				default:
					break;
				}

		        // This goes through viewQueryPanel, so nothing changes while
		        // dontChangeVisibility(true) is in effect.
		        viewQueryPanel( forceShow ); 

	        }
		});
		
	}

    /**
     * @param b
     */
    public void setQry(boolean b){
    	// This flag only affects whether reselecting a visible tab hides the criteria when
    	// auto-hide is on.
    	_isQry = b;
    }
    
    public void activateQuery(boolean isFree) {
    	// Tabs 1 and 2 are the intermediate and advanced tabs, by the order of addTab in the
    	// constructor; the simple tab is never affected here.
    	tabPane.setEnabledAt(1, isFree);
    	tabPane.setEnabledAt(2, isFree);
    	
    }

}
