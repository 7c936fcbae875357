/*
 * Shows one workflow document as an editable graph and sends the user's edits to a server. The
 * constructor builds an IlvSDMView on the document's SDM engine and places it in the given
 * container with a button row. The row holds either the read-only or the write button set, chosen
 * by the application's edit mode. The view listens to every button and to the manager's selection:
 * each selection change recomputes which buttons are enabled. Add, transition, split/join and
 * properties actions open a side panel held in the single _propsPanel slot; while that slot is
 * filled, onSelection leaves the buttons alone. Server calls are GET or POST requests to URLs from
 * the application, and their XML reply is checked for errors before the display model is changed.
 * addZoomControlBar and createOverView are separate public steps that add a zoom toolbar and a
 * floating overview window.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutReport;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.interactor.IlvManagerMagViewInteractor;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.IlvSDMView;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * Acts as the document view, the listener for every button it creates, and the selection listener
 * of its own manager, so one actionPerformed and one selectionChanged serve the whole view.
 */
public class ENOVJVGrapherView implements IENOVJVDocumentViewInterface, ActionListener, ManagerSelectionListener 
{

    /**
     * Source of the engine, the active display model, the controller and the locale; most methods
     * check it for null and then quietly do nothing.
     */
    private ENOVJVDocument _document;
    private IlvSDMView _view;
    /**
     * Set only by createOverView; it shares the main view's manager, so it draws the same graphic
     * objects.
     */
    private IlvManagerView  _zOverview;
	private JToolBar        _zToolbar;
    private JComponent _displayContainer = null;
    private IlvSelectInteractor _interactor;
	private Locale _locale;
	private String _messages_url;
    
    private JPanel _rightPanel;
    private JPanel _centerPanel;
	private IlvJScrollManagerView _scrolledView;
	/**
	 * The one side panel currently shown, or null. Its runtime type decides what the Create and
	 * Add buttons do in addObject. The panel getters only build a new panel when the slot is empty
	 * and otherwise cast what is there. A panel of another kind must therefore be cleared first,
	 * as hidePropsPanel does, or the cast fails.
	 */
	private JPanel _propsPanel = null;
    private IlvGraphLayout _layout;
	/**
	 * Created lazily by the overview button; toggling edit/view mode hides and disposes it.
	 */
	JFrame    	_zOverviewFrame;
	/**
	 * Becomes true after the first overview frame is built, so later presses only show the frame
	 * again.
	 */
	private boolean _fOpenFlag;
    
	private JButton _zButtonOverview;
	private JButton _zButtonZoomOut;
    private JButton _zButtonZoomIn;
	private JButton _zButtonFitAllIn;
    private JButton _zButtonActualSize;
	private JButton _rButtonOpen;
    private JButton _rButtonSubgraph;
    private JButton _rButtonProps;
    private JButton _rButtonClose;
    private JButton _rButtonToggleEditViewMode;
    private JButton _rButtonBack;
    private JButton _pPanelButton;
    private JButton _pPanelAddButton;
    private JButton _pPanelCreateButton;
    private JButton _wButtonOpen;
    private JButton _wButtonProps;
    private JButton _wButtonAddActivity;
    private JButton _wButtonAddTransition;
    private JButton _wButtonDelete;
    private JButton _wButtonAddSplitJoin;
    private JButton _wButtonToggleEditViewMode;
    /**
     * Scratch values that the zoom buttons reuse to hold the view size and its centre point.
     */
    private Dimension dimension;
    private IlvPoint ilvpoint;
    

    /**
     * Creates a new <code>ENOVJVGrapherView</code> instance.
     */
    ENOVJVGrapherView(ENOVJVDocument document, 
    		javax.swing.JComponent displayPanel) 
    {
    	// The container is kept before init runs, because init fills it with the scroll view and
    	// the toolbar.
    	_displayContainer = displayPanel;
    	_document = document;
        _fOpenFlag = false;
        
        if(null != document)
        {
        	// Locale and message URL feed every ENOVWFResourceManager lookup for button labels and
        	// dialog texts; they stay null when no document is given.
        	_locale = document.getLocale();
        	_messages_url = document.getAppletMessageURLString();
        }
        /*****************************************************
         * Setup the interactor
         *****************************************************/

        /* Default interactor for grapher view */
        _interactor = new IlvSelectInteractor();

        /*******************************************
         * Setting up the layout on the Grapher
         ******************************************/
        _layout = new ENOVJVLayout(document);
        // init must run after _layout exists, because it attaches the layout to the engine's
        // grapher. It must also run before the view is used below, since _view is only created
        // inside init and stays null when the engine is missing.
        init();
        // With these flags the user can drag, edit and move objects, see the object itself while
        // it moves, and select several objects at once; two selected nodes are the input for a new
        // transition.
        _interactor.setDragAllowed(true);
        _interactor.setEditionAllowed(true);
        _interactor.setMoveAllowed(true);
        _interactor.setShowingMovingObject(true);
        _interactor.setOpaqueMove(true);
        _interactor.setMultipleSelectionMode(true);
        // set the interactor
        if(null != getView())
        	getView().setInteractor(_interactor);
        // Registers this view with its document only after the view and toolbar exist.
        if(null != _document)
        	_document.addDocumentView(this);
    }

    /*****************************************************
     *  Creating the Grapher View
     *****************************************************/
     private void init()
     {
         // Without an engine, init returns before creating the view, scroll view or toolbar; later
         // methods null-check those fields instead of failing.
         IlvSDMEngine e = getEngine();
         if(null == e)
         {
        	 System.out.println("In ENOVJVGrapherView::init engine is null");
        	 return;
         }
                 
         // the grapher view is a standard SDMView
         _view = new IlvSDMView(e);
		 // Turns off dragging a link's end onto another node, so link ends are not moved from the
		 // view.
		 _view.setLinkReconnectionEnabled(false);
         
      
         /*****************************************************
          * set Viewer properties
          *****************************************************/
         _view.setBackground(java.awt.Color.white);
         // Double buffering draws the graph off screen first, which avoids flicker during moves
         // and zooms.
         _view.setDoubleBuffering(true);
         // Registers selectionChanged on the manager, so every selection change leads to
         // onSelection and a fresh set of enabled buttons.
         if(null != getDocument()  && null != _view.getManager())
        	 _view.getManager().addManagerSelectionListener(this);

         // The layout works on the engine's grapher; layoutGraphView later reads that grapher back
         // through the layout's graph model.
         IlvGrapher grapher = e.getGrapher();
         // attach the layout to a grapher
         if(null != _layout)
        	 _layout.attach(grapher);
         
         //ScrolledView for the left side of JSplitPane
         _scrolledView = new IlvJScrollManagerView(_view);
         
         //JPanel for the right side of JSplitPane
         _rightPanel = new JPanel(new BorderLayout());
         
         //CenterPanel for the JSplitPane
         _centerPanel = new JPanel(new GridLayout());
         // Until a side panel is opened, the scroll view alone fills the centre; showPropsPanel
         // later replaces this with a split pane.
         _centerPanel.add(_scrolledView);
         _centerPanel.setBorder(BorderFactory.createEtchedBorder());
         // Without a container nothing is shown, and no toolbar or button is created; every button
         // field then stays null.
         if(null != _displayContainer)
         {
        	 _displayContainer.setOpaque(true);
        	 _displayContainer.setBackground(Color.white);
        	 _displayContainer.setLayout(new BorderLayout());
        	 _displayContainer.add(_centerPanel,BorderLayout.CENTER);
        	 _displayContainer.add(createToolbar(),BorderLayout.SOUTH);
        	 // Runs only after createToolbar has created the buttons it enables and disables.
        	 setInitialStateOfButtons();
         }
     }
     
     /**
      * Asks the application whether it is in edit mode. It returns false when the document,
      * controller or application is missing, so such a view falls back to the read-only toolbar.
      */
     private boolean isEditMode()
     {
  	   	boolean ret = false;
		if(	null != _document 		&& 
			null != _document.getDocumentController() && 
		 	_document.getDocumentController().getJVApplication() != null)
		{
			ENOVJViewsGrapher app = 
				(ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
			if(null != app)
				return app.isEditMode();
		}
  	   	return ret;
     }    
     /**
      * Same lookup as isEditMode but defaulting to true, so without an application the Open and
      * toggle buttons are shown rather than Properties.
      */
     private boolean isApplicationEditable()
     {
  	   	boolean ret = true;
		if(	null != _document 		&& 
			null != _document.getDocumentController() && 
		 	_document.getDocumentController().getJVApplication() != null)
		{
			ENOVJViewsGrapher app = 
				(ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
			if(null != app)
				return app.isEditable();
		}
  	   	return ret;
     }    
     /**
      * Defaults to true when the application cannot be reached; every add, delete and split/join
      * enable check treats that as a running process and keeps those buttons disabled.
      */
     private boolean isProcessRunningORAborted()
     {
    	 boolean ret = true;
		if(	null != _document 		&& 
			null != _document.getDocumentController() && 
		 	_document.getDocumentController().getJVApplication() != null)
		{
			ENOVJViewsGrapher app = 
				(ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
			if(null != app)
				return app.isProcessRunningORAborted();
		}
  	   	return ret;
     }    
    /**
    * Sets the select interactor
    * 
    */
   public void setSelectInteractor()
   {
       // Puts the view's interactor back after another interactor has replaced it, and reapplies
       // only the drag, edit and move flags; the other flags set in the constructor are not
       // repeated here.
       if(null != getView())
        	getView().setInteractor(_interactor);
       if(null != _interactor)
       {
        	_interactor.setDragAllowed(true);
        	_interactor.setEditionAllowed(true);
        	_interactor.setMoveAllowed(true);
       }
       else
    	   System.out.println(" In ENOVJVGrapherView::setSelectInteractor interactor is null");
   }
   
   private JPanel createToolbar()
   {
	   // Only one of the two button sets is ever created for a view, so the other set's fields
	   // stay null; that is why every setEnabled call in this class is guarded by a null check.
	   if(!isEditMode())
		   return createReadOnlytoolbar();
	   else
		   return createWritetoolbar();
   }
   /**************************************  
    *  
    * Sets the enabled state of the toolbar buttons
    * when nothing is selected
    *
    ********************************************************************/
   private void setInitialStateOfButtons()
   {
	  // State with nothing selected. In read-only mode Close and the mode toggle stay enabled and
	  // everything that needs a selection is off. In write mode only Add Activity, and the toggle,
	  // can be enabled.
	  if(!isEditMode())
	  {
		  if(null != _rButtonOpen)
			  _rButtonOpen.setEnabled(false);
		  
		  if(null != _rButtonSubgraph)
			  _rButtonSubgraph.setEnabled(false);
		  
		  if(null != _rButtonClose)
			  _rButtonClose.setEnabled(true);
		  
		  if(null != _rButtonToggleEditViewMode)
			  _rButtonToggleEditViewMode.setEnabled(true);
		  
		  if(null != _rButtonProps)
			  _rButtonProps.setEnabled(false);
		  
		  if(null != _rButtonBack)
			  _rButtonBack.setEnabled(false);
		  
	  }
	  else
	  {
		  if(null != _wButtonProps)
			  _wButtonProps.setEnabled(false);
		  
		  if(null != _wButtonOpen)
			  _wButtonOpen.setEnabled(false);
		  
		  // Adding an activity needs no selection, but it is refused while the process is running
		  // or aborted.
		  if(isProcessRunningORAborted())
		  {
			  if(null != _wButtonAddActivity)
				  _wButtonAddActivity.setEnabled(false);
		  }
		  else
		  {
			  if(null != _wButtonAddActivity)
				  _wButtonAddActivity.setEnabled(true);
		  }
		  if(null != _wButtonAddTransition)
			  _wButtonAddTransition.setEnabled(false);
		  
		  if(null != _wButtonDelete)
			  _wButtonDelete.setEnabled(false);
		  
		  if(null != _wButtonAddSplitJoin)
			  _wButtonAddSplitJoin.setEnabled(false);
		  
		  if(null != _wButtonToggleEditViewMode)
			  _wButtonToggleEditViewMode.setEnabled(true);
	  }
   }
   private void setSubGraphStateOfButtons(boolean isSubGraph)
   {
	  // Only the read-only buttons react to subgraph state; in write mode this method changes
	  // nothing.
	  if(!isEditMode())
	  {
		  // Open needs exactly one selected object with a real objUUID, that is, one that already
		  // exists in the database.
		  if(null != _rButtonOpen)
			  _rButtonOpen.setEnabled(isInstantiatedInDatabase());
		  
		  if(null != _rButtonSubgraph)
			  _rButtonSubgraph.setEnabled(isSubGraph);
		  
		  if(null != _rButtonClose)
			  _rButtonClose.setEnabled(true);
		  
		  if(null != _rButtonProps)
			  _rButtonProps.setEnabled(true);				  
	  }
   }
   private JPanel createReadOnlytoolbar()
   {
	    // The read-only Open button uses the same "button.properties" label key as the Properties
	    // button, so both carry the same text.
	    _rButtonOpen = 
			new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.properties"));
	    _rButtonOpen.addActionListener(this);
	    
	    _rButtonSubgraph = 
			new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.graph"));
	    _rButtonSubgraph.addActionListener(this);
	    
	    _rButtonClose = 
			new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.close"));
	    _rButtonClose.addActionListener(this);
	    
	    _rButtonProps = 
			new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.properties"));
	    _rButtonProps.addActionListener(this);
	    
	    _rButtonToggleEditViewMode = 
			new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.toggleeditviewmode"));
	    _rButtonToggleEditViewMode.addActionListener(this);
	    
	    _rButtonBack = 
			new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
    			"button.back"));
	    _rButtonBack.addActionListener(this);
	    
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toolbar.setBackground(Color.white);
       
        // Open and Properties are alternatives: editable applications show Open and non-editable
        // ones Properties. The unshown button is still created and still enabled or disabled by
        // the state methods.
        if(isApplicationEditable())
        	toolbar.add(_rButtonOpen);
        else
        	toolbar.add(_rButtonProps);
        toolbar.add(_rButtonSubgraph);
        /*The toggle button is only shown when the application is editable*/
        if(isApplicationEditable())
        	toolbar.add(_rButtonToggleEditViewMode);
        
        // Back starts disabled and is enabled by showSubgraph, or by onSelection when the active
        // model is a subgraph.
        toolbar.add(_rButtonBack);

        return toolbar;
	       
   }
   private JPanel createWritetoolbar()
   {
	    // The write toolbar mirrors the read-only one but adds the editing actions. Each button
	    // gets narrower side margins so the longer row fits.
	    _wButtonOpen = 
			new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.properties"));
	    adjustButtonMargin(_wButtonOpen);
	    _wButtonOpen.addActionListener(this);
	    
	    _wButtonProps = 
	    	new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.properties"));
	    adjustButtonMargin(_wButtonProps);
	    _wButtonProps.addActionListener(this);
	    
	    _wButtonAddActivity =
	    	new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.addActivities"));
	    adjustButtonMargin(_wButtonAddActivity);
	    _wButtonAddActivity.addActionListener(this);
	    
	    _wButtonAddTransition =
	    	new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.addTransition"));
	    adjustButtonMargin(_wButtonAddTransition);
	    _wButtonAddTransition.addActionListener(this);
	    
	    _wButtonDelete = 
	    	new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.delete"));
	    adjustButtonMargin(_wButtonDelete);
	    _wButtonDelete.addActionListener(this);
	    
	    
	    _wButtonAddSplitJoin =
	    	new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.addSplitJoin"));
	    adjustButtonMargin(_wButtonAddSplitJoin);
	    _wButtonAddSplitJoin.addActionListener(this);
	    
	    _wButtonToggleEditViewMode = 
			new JButton(ENOVWFResourceManager.getProperty(_locale,
					  _messages_url,
					  "button.toggleeditviewmode"));
	    adjustButtonMargin(_wButtonToggleEditViewMode);
	    _wButtonToggleEditViewMode.addActionListener(this);
	    
        JPanel toolbar = new JPanel (new FlowLayout(FlowLayout.LEFT));
        toolbar.setBackground(Color.white);
        // As in the read-only row, only one of Open or Properties is placed on the panel.
        if(isApplicationEditable())
        	toolbar.add(_wButtonOpen);
        else
        	toolbar.add(_wButtonProps);
        toolbar.add(_wButtonAddActivity);
        toolbar.add(_wButtonAddTransition);
        toolbar.add(_wButtonDelete);
        toolbar.add(_wButtonAddSplitJoin);
        /*The toggle button is only shown when the application is editable*/
        if(isApplicationEditable())
        	toolbar.add(_wButtonToggleEditViewMode);
	    return toolbar;
       
   }
   /**
    * Halves the left and right insets of the button's current margin with integer division, for
    * example 14 becomes 7 and 5 becomes 2; top and bottom stay unchanged.
    */
   private void adjustButtonMargin(JButton button)
   {
	   if(null == button)
		   return;
	   
	   Insets margin = button.getMargin();
	   if(null == margin)
		   return;
	   margin.left/=2;
	   margin.right/=2;
	   button.setMargin(margin);
   }


   /********************************************************************************************
	    * Function getPropertiesPanel 
	    * if a property panel is not already inited, inits the properties panel
	    * and registers it as selection listener on the view's manager
	    * 
	    ********************************************************************************************/  
   private ENOVJVPropertiesPanel getPropertiesPanel()
   {
		// Built on first use; registering the panel as a selection listener lets it follow the
		// manager's selection while it is shown.
		if(null == _propsPanel) 
		{
			System.out.println("In getPropertiesPanel");
			
			_propsPanel = new ENOVJVPropertiesPanel(_document);
			if(null != _view && null != _view.getManager())
				_view.getManager().addManagerSelectionListener((ENOVJVPropertiesPanel)_propsPanel);
		}
		return (ENOVJVPropertiesPanel)_propsPanel;
   }
   /********************************************************************************************
    * Function getAddActivityPanel 
    * if a property panel is not already inited, inits the add activity panel
    * 
    ********************************************************************************************/  
   private ENOVJVAddNodePanel getAddActivityPanel()
	{
	 	// Returns the slot's panel cast to ENOVJVAddNodePanel; a new one is built only when the
	 	// slot is empty.
	 	if(null == _propsPanel) 
	 	{
	 		System.out.println("In getAddActivityPanel");
	 		
	 		_propsPanel = new ENOVJVAddNodePanel(_document);
	 	}
	 	
	 	return (ENOVJVAddNodePanel)_propsPanel;
	} 
   private ENOVJVAddTransitionPanel getAddTransitionPanel()
	{
	 	if(null == _propsPanel) 
	 	{
	 		System.out.println("In getAddTransitionPanel");
	 		
	 		_propsPanel = new ENOVJVAddTransitionPanel(_document);
	 	}
	 	
	 	return (ENOVJVAddTransitionPanel)_propsPanel;
	} 
   /**
    * strActUUID is used only when a new panel is built. addSplitJoin calls this with null just to
    * fetch the panel that addSplitJoinPanel created earlier with the real UUID.
    */
   private ENOVJVAddSplitJoinPanel getAddSplitJoinPanel(String strActUUID)
	{
	 	if(null == _propsPanel) 
	 	{
	 		System.out.println("In getAddSplitJoinPanel");
	 		
	 		_propsPanel = new ENOVJVAddSplitJoinPanel(strActUUID, _document);
	 	}
	 	
	 	return (ENOVJVAddSplitJoinPanel)_propsPanel;
	}

   
    /***************** Overrides methods of Action listener *******************/
    public void actionPerformed (java.awt.event.ActionEvent e)
    {
        // Dispatches on the identity of the event source, so each button field must still refer to
        // the button that is on screen. showPropsPanel replaces the panel buttons on every call
        // for that reason.
        Object c = e.getSource();
        if(c == _rButtonOpen || c == _wButtonOpen)
        	openSelection();
	   else if(c == _rButtonSubgraph)
		   showSubgraph();
	   else if(c == _rButtonProps || c == _wButtonProps)
		   viewSelection();
	   else if(c == _rButtonToggleEditViewMode || c == _wButtonToggleEditViewMode)
	   {
		   // The mode switch rebuilds the whole display from the server, so the overview frame,
		   // which is tied to the old view, is hidden and disposed.
		   toggleEditViewMode();
		   if(null != _zOverviewFrame)
		   {
			   _zOverviewFrame.setVisible(false);
			   _zOverviewFrame.dispose();
		   }
	   }
	   else if(c == _rButtonBack)
		   showParentGraph();
	   else if(c == _pPanelButton)
	       hidePropsPanel();
	   else if(c == _wButtonAddActivity)
		   addActivityPanel();
	   else if(c ==_wButtonAddTransition)
		   addTransitionPanel();
	   else if(c == _wButtonDelete)
		   deteteObject();
	   else if(c == _pPanelAddButton)
	   {
		   // Add stores the object and keeps the panel open for another entry; Create below does
		   // the same and then closes the panel.
		   addObject();
	   }
	   else if(c == _pPanelCreateButton)
	   {
		   addObject();
		   hidePropsPanel();
	   }
	   else if(c == _wButtonAddSplitJoin)
		   addSplitJoinPanel();
	   else if(c == _zButtonOverview)
	   {
		   // The condition reduces to "not opened yet, or no frame reference", so the frame is
		   // built once and later presses only make the stored frame visible again.
		   if( (false == _fOpenFlag) || ((true == _fOpenFlag) && (null == _zOverviewFrame)) )
			   	{
                        	createOverView();
                        	_fOpenFlag = true;
			    }
			  if(null != _zOverviewFrame)  
                        	_zOverviewFrame.setVisible(true);
	   }
	   else if (c == _zButtonZoomOut)
	   {
		   if(null != _view)
           	{   
				dimension = _view.getSize();
				ilvpoint = new IlvPoint(dimension.width / 2, dimension.height / 2);
				// Zooms around the view's centre, for example (400, 300) for an 800 by 600 view.
				// 0.8333333333333334 is 1/1.2, so one zoom-out undoes one zoom-in.
				_view.zoom(ilvpoint, 0.8333333333333334, 0.8333333333333334, true);
          	}
	   }
	   else if (c == _zButtonZoomIn)
	   {
		   if(null != _view)
           	{   
				dimension = _view.getSize();
				ilvpoint = new IlvPoint(dimension.width / 2, dimension.height / 2);
				// Scales by 1.2 in both directions around the centre, for example from 100% to
				// 120%.
				_view.zoom(ilvpoint, 1.2000000000000000, 1.2000000000000000, true);
          	}
		   
	   }
	   else if (c == _zButtonFitAllIn)
	   {
		   if (null != _view) 
           {
				// Picks a transformer that fits all graphic objects into the visible area.
				_view.fitTransformerToContent();
				_view.repaint();
           }
		   		
	   }
	   else if (c == _zButtonActualSize)
	   {
		   if(null != getView())
		   {
			  // An identity IlvTransformer removes all zoom and translation, so the graph is drawn
			  // at 1:1 from the origin.
			  getView().setTransformer(new IlvTransformer());
			  getView().repaint();
		   }
	   }
	   
    }
       /**********************************************************************/
    

    /********************************************************************************************
	    * Function addActivityPanel 
	    * This hides/disales action buttons when add activity Panel is shown
	    ********************************************************************************************/  
   private void addActivityPanel()
   {
	   // Disables every action button while the add-activity panel is open; onSelection will not
	   // turn them back on while _propsPanel is set.
	   if(null != _wButtonOpen)
		   _wButtonOpen.setEnabled(false);
	   if(null != _wButtonProps)
		   _wButtonProps.setEnabled(false);
	   if(null != _wButtonAddActivity)
		   _wButtonAddActivity.setEnabled(false);
	   if(null != _wButtonAddTransition)
		   _wButtonAddTransition.setEnabled(false);
	   if(null != _wButtonDelete)
		   _wButtonDelete.setEnabled(false);
	   if(null != _wButtonAddSplitJoin)
		   _wButtonAddSplitJoin.setEnabled(false);
	   // Fills the empty slot with an add-node panel; showPropsPanel then places whatever is in
	   // the slot.
	   getAddActivityPanel();
	   showPropsPanel();
   }
   /********************************************************************************************
    * Function addTransitionPanel 
    * This hides/disales action buttons when add transition Panel is shown
    ********************************************************************************************/  
   private void addTransitionPanel()
   {
		// Builds the add-transition panel from the current selection after rejecting transitions
		// into BEGIN or out of END.
		if (null != _document &&  null != _document.getEngine()) 
		{
	        /* Prepare for node ids */
	        String fromNodeId = null;
	        String toNodeId = null;
	        
	        //Getting objects selected on Grapher
	        Enumeration selectionEnum = _document.getEngine().getSelectedObjects();
		  	
		  	// The first selected object's nodeId becomes the source. Each later object overwrites
		  	// the target, so with three selected objects the third is the target, and the
		  	// selection order decides the direction.
		  	while((null != selectionEnum) && selectionEnum.hasMoreElements())
		  	{
        		Object current = selectionEnum.nextElement();
        		// A null element or a missing display model abandons the whole action without a
        		// message.
        		if(null == current)
        			return;
        		if(null == _document.getActiveDisplayModel())
        			return;
        		
        		/***********************************************************************************
        		 * find from and to selected node ids for the transition to be created
        		 ***********************************************************************************/
        		if(null == fromNodeId)
        		{
                    fromNodeId = (String)_document.getActiveDisplayModel().getObjectProperty(current, "nodeId");
                    continue;
        		}
                toNodeId = (String)_document.getActiveDisplayModel().getObjectProperty(current, "nodeId");
		  	}
		  	// The check runs only when both ids were found. For example, selecting END and then
		  	// any node, or any node and then BEGIN, shows the transition error and opens no panel.
		  	if((null != fromNodeId) &&
		  			(null != toNodeId) &&
            (("BEGIN".equals(toNodeId)) || ("END".equals(fromNodeId)))) 
		  	{
		  		String errorMessage = ENOVWFResourceManager.getProperty( _locale,
									 	_messages_url,
									 	"string.transitionError");
				System.out.println(errorMessage);
			    JOptionPane.showMessageDialog(null, errorMessage,
					  		ENOVWFResourceManager.getProperty(_locale,
					  				_messages_url,
					  					"string.error"),
					  				JOptionPane.ERROR_MESSAGE);
		  				return;
		  	}
		
		  	
	  	   if(null != _wButtonOpen)
			   _wButtonOpen.setEnabled(false);
		   if(null != _wButtonProps)
			   _wButtonProps.setEnabled(false);
		   if(null != _wButtonAddActivity)
			   _wButtonAddActivity.setEnabled(false);
		   if(null != _wButtonAddTransition)
			   _wButtonAddTransition.setEnabled(false);
		   if(null != _wButtonDelete)
			   _wButtonDelete.setEnabled(false);
		   if(null != _wButtonAddSplitJoin)
			   _wButtonAddSplitJoin.setEnabled(false);
	   	   // The panel is created without arguments, so the source and target the user enters in
	   	   // it are not taken from the selection read above.
	   	   getAddTransitionPanel();
	   	   showPropsPanel();
		}
   }
   
   /********************************************************************************************
    * Function deteteObject 
    * This is called when  action is done on the delete Button 
    *	deletes currently selected objects from the database and from the grapher
    ********************************************************************************************/
  private boolean deteteObject()
  {
	  // Deletes the selected objects on the server and, for each success, from the display model.
	  // The returned value is reassigned for each object, so it reflects the last object
	  // processed.
	  boolean ret = false;
	  
	  if(null == _document)
		  return ret;
	  
	  if(null != _document.getEngine())
	  {
		  Enumeration selectionEnum = 
			  _document.getEngine().getSelectedObjects();
		  // The selection enumeration is used up by counting, which is why the engine is asked for
		  // it again before the deletion loop.
		  int nSelCount = 0;
		  while((null != selectionEnum) &&
				  selectionEnum.hasMoreElements())
		  {
			  selectionEnum.nextElement();
			  nSelCount++;
		  }
		  if(nSelCount <= 0)
			  return ret;
		  
       /*****************************************************
        * Get the url string for remove object operation
        *****************************************************/
     
       String removeObjectURL = null;
       // The delete URL comes from the application; without one the loop below stops at the first
       // object that reaches the URL check.
       if(null != _document.getDocumentController() && 
			   null != _document.getDocumentController().getJVApplication())
       {
    	   ENOVJViewsGrapher app = 
    		   (ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
    	   if(null != app)
    		   removeObjectURL = app.getDeleteURL();
       }
         selectionEnum = _document.getEngine().getSelectedObjects();
         while((null != selectionEnum) && selectionEnum.hasMoreElements())
         {
        	 Object current = selectionEnum.nextElement();
       	  
        	 if(null == current)
        		 continue;
        	 // A missing display model ends the whole method with false, even if earlier objects
        	 // were already deleted.
        	 if(null == _document || null == _document.getActiveDisplayModel())
				   return false;
          
        	 String nodeName = null;
       	  /***********************************************************************************
       	   * Do not delete  Begin and End activities
       	   ***********************************************************************************/
       	  String uuid = 
       		  (String)_document.getActiveDisplayModel().getObjectProperty(current, 
       			"nodeId");
       	  // BEGIN and END nodes are skipped rather than treated as errors, so the other selected
       	  // objects are still deleted.
       	  if((null != uuid) && ((uuid.equals("BEGIN") || uuid.equals("END"))))
       	  {
       		  System.out.println("Do not delete  Begin and End activities");
       		  continue;
       	  }
      	  /***********************************************************************************
      	   *	Get Name of the currently selected Object
      	   ***********************************************************************************/
          String origActName = null;
          //Get name from grapher model
          nodeName = (String)_document.getActiveDisplayModel().getObjectProperty(current, 
        		  "nodeName");

          try
          {
      	    if(null != nodeName)
      	    {
              // Detects a multiple-instance activity by its "_Many" suffix. For "Review_Many" the
              // index is 6, the prefix "Review" has length 6 and 11 - 5 = 6, so "Review" becomes
              // the original name. For "A_ManyB" the index is 1 and 1 is not 7 - 5, so no original
              // name is set.
              int nameOfOrActIndex = nodeName.lastIndexOf("_Many");
              // Requiring an index above 0 ignores a name that starts with "_Many", since its
              // prefix would be empty.
              if(nameOfOrActIndex>0)
      	      {     //"_Many" is the suffix of the name of a multiple instance activity
      	    	String nameOfOrigAct = null;
      	    	nameOfOrigAct = nodeName.substring(0, nameOfOrActIndex);
      	    	System.out.println("MultiInstance activity name and length--:: "+ nodeName+" :: "+ nodeName.length());
      	    	if(null != nameOfOrigAct)
      	    		System.out.println("Test for original activity name and length--:: "+ nameOfOrigAct+" :: "+ nameOfOrigAct.length());
      	    	 
      	    	if((null != nameOfOrigAct) && ((nameOfOrigAct.length()) == ((nodeName.length())-(5))))
      	    	{	//Original activity name
        			origActName = nodeName.substring(0, nameOfOrActIndex);
      	    		System.out.println("Original activity name and length-------:: "+origActName +" :: "+  origActName.length());
      	    	}
      	      }
      	    }
          }
          catch(Exception e1)
          {
      		System.out.println("Exception in deteteObject :: "+ e1.toString());
          }
          // Every node named like the original activity that has no transitions is deleted on the
          // server only. It is not removed from the display model here.
          if((null != nodeName) && (null != origActName))
          {
        	  /**********************Remove original Object when Multi instance activity is deleted****************************/
              		Enumeration displayModelBasicValuesEnum = 
            			_document.getEngine().getAllObjects();
            		while((null != displayModelBasicValuesEnum)  &&
            				displayModelBasicValuesEnum.hasMoreElements())
            		{
            			Object obj = 
            				displayModelBasicValuesEnum.nextElement();
            			if(null == obj
            					|| _document.getActiveDisplayModel().getTag(obj) == null
            					|| !_document.getActiveDisplayModel().getTag(obj).equals("node"))
            				continue;
            			
            			String currentNodeName = (String)_document.getActiveDisplayModel().getObjectProperty(obj, 
                    						  "nodeName");
            			System.out.println("nameOfOrigAct is :: "+ origActName+" origActName :: "+ currentNodeName);
            			//Compare with original activity name and check for hanging activity
            			if(origActName.equals(currentNodeName) && isHangingActivity(obj))
            			{
            				System.out.println("To  delete original _multiple activity");
            				deleteObjectFromDatabase(removeObjectURL, 
            						(String)_document.getActiveDisplayModel().getObjectProperty(obj, "objUUID"));
            			}
            		}//While
          }
      	  /**********************************************************************************
      	   * @descrition - GET UUID 
      	   **********************************************************************************/
        
           String strUUID = (String) _document.getActiveDisplayModel().getObjectProperty(current, 
            		                                "objUUID");
                
           // A missing objUUID, or the text "null", ends the whole method with false and leaves
           // the remaining selected objects untouched.
           System.out.println("Remove from database:: " + strUUID);
           if((null == strUUID) || ("null".equals(strUUID)))
           {
        	   System.out.println("objUUID is null");
        	   return false;
           }
          
           /*	get associated transitions to before deleting object from Engine */
           String[] uuidArr = null;
           // Transitions of a node are collected while the node is still in the model, because
           // their UUIDs are found through its nodeId.
           if ("node".equals(_document.getActiveDisplayModel().getTag(current)))
           {
               uuidArr = getTransitionsOfActivity(current);
           }
           
           if(null == removeObjectURL)
           {
        	   System.out.println("In removeobject of grapherView removeObjectURL is null");
        	   return false;
           }
         
          /**********************************************************************************
           *	Delete from database
          **********************************************************************************/
           ret = deleteObjectFromDatabase(removeObjectURL, strUUID);
           
           /*removing object*/
      	  if(ret)
      	  {
      		  // setAdjusting brackets the removal as one adjusting change for the model's
      		  // listeners.
      		  if(null != _document.getActiveDisplayModel())
      		  {
      			  _document.getActiveDisplayModel().setAdjusting(true);
      			  _document.getActiveDisplayModel().removeObject(current);
      			  _document.getActiveDisplayModel().setAdjusting(false);
      		  }
      		  
      	  }
          
          /*	removing associated transitions from the database	*/
      	  if( (true == ret) && (null != uuidArr) )
      	  {
              // A failure on any transition sets the result to false, but the loop still tries the
              // remaining transitions.
              for (int i = 0, nbtrans = Array.getLength(uuidArr); i < nbtrans; i++)
              {
                  if( (null != removeObjectURL) && (null != (uuidArr[i])) )
                  {
                      if(!deleteObjectFromDatabase(removeObjectURL, uuidArr[i]))
                      {
                    	  ret = false;
                      }
                  }
              }//for
          }
        }
	  	}
	  
	 
	  return ret;
  }
  /****************************************************************************************
   * @description -get the transitions associated with activities 
   * @param Object -activity whose transitons are looked up
   * 
   * @return String array { uuid's as string}
   *****************************************************************************************/
  private String[] getTransitionsOfActivity(Object current)
  {
	  // Collects the objUUIDs of the transitions whose "From" or "To" property equals the node's
	  // nodeId. It returns null when the node, model, top-level object or nodeId is missing, and
	  // an empty array when nothing matches.
	  if(null == current)
		  return null;  
	  
	  Vector v = new Vector(); 
	  
	  if(null != _document && null != _document.getActiveDisplayModel())
	  {
		  // Only direct children of the top-level object are examined, so transitions nested
		  // deeper are not found.
		  Object topLevelObj = _document.getActiveDisplayModel().getTopLevelObject();
		  if(null == topLevelObj)
			  return null;
		  /****************************************************************************
		   * @description- This is the node id of activity i.e current 
		   ***************************************************************************/
		 
		  String strUUID = (String) _document.getActiveDisplayModel().getObjectProperty(current, 
                  										"nodeId");
		  if(null == strUUID)
              return null;
		  
		  /***************************************************************************
		   *  Retrieve the transitions from or to the currently selected activity
		   **************************************************************************/
		  
    Enumeration enumTransitions =  _document.getActiveDisplayModel().getChildren(topLevelObj);
    while((null != enumTransitions) &&
	enumTransitions.hasMoreElements())
{
	 Object trans = enumTransitions.nextElement();
	 		
	 if(null == trans)
		 continue;
	    String tKey = _document.getActiveDisplayModel().getTag(trans);
		    
		// Only objects tagged "transition" count; nodes and other children are skipped.
		if(!"transition".equals(tKey))
			continue;
		
		String fromNode = (String)_document.getActiveDisplayModel().getObjectProperty(trans, 
				"From");
		String toNode = (String)_document.getActiveDisplayModel().getObjectProperty(trans, 
				"To");
		
		if((null != fromNode) && (null != toNode))
		{
			if(fromNode.equals(strUUID) || toNode.equals(strUUID))
			{
				String strTransUUID = (String)_document.getActiveDisplayModel().getObjectProperty(trans, 
						"objUUID");
				// A transition whose objUUID is missing or is the text "null" has no server record
				// to delete, so it is left out.
				if(null != strTransUUID && (!"null".equals(strTransUUID)))
				    v.addElement(strTransUUID);
			}
		}
}		
	  }
	  else
	  {
		  return null;
	  }
   
	  String strArray[] = new String[v.size()];
      v.copyInto(strArray);
      
      return(strArray);
  }
 /*****************************************
  * 
  *  Delete object from database
  *  
  ****************************************/
  private boolean deleteObjectFromDatabase(String removeObjectURL, String uuid)
  {
	  // Sends the delete request and reads the XML reply. It returns true only when the reply's
	  // status is OK, and false for a missing stream, a server error list or an exception.
	  InputStream br = null; 
	   ByteArrayOutputStream byteArrOutStream = null;
       ByteArrayInputStream errorCheckingStream = null;
	   boolean ret = false;
       try
       {       
	   	   System.out.println("removeObjectURL is :: "+ removeObjectURL);
		   
    	   // The UUID is appended as "&UUID=..." unencoded, so removeObjectURL must already carry
    	   // a query string.
    	   URL url = new URL(removeObjectURL + "&UUID=" + uuid);
    	   
		   String strCookies = null;
	
		   if(null != _document )
			   if(null != _document.getDocumentController() 		&& 
					   null != _document.getDocumentController().getJVApplication())
			   {
				   ENOVJViewsGrapher jvApp = 
					   (ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
				   if(null != jvApp)
						   strCookies = jvApp.getCookies();
			   }
		
		   br = sendGetMessage(url, strCookies);
		    if(null == br)
			{
		    	System.out.println("Input Stream is null");	
		    	return false;
			}
         /*****************************************************
          *  check returned XML file for errors.
          *****************************************************/
            ENOVXMLErrorMsgsReader errorHandling = new ENOVXMLErrorMsgsReader();
            // The reply is read fully, 256 bytes at a time, into memory before parsing, so the
            // bytes can be wrapped in a new stream.
            try
            {
        	
                int bytesRead = 0;
			   byte [] buffer = new byte[256]; 
			   byteArrOutStream = new ByteArrayOutputStream();
			   bytesRead = br.read(buffer); 
			while (bytesRead!=-1) {
				   System.out.println("Reading next 256 bytes");
				   byteArrOutStream.write(buffer,0, bytesRead);
				   bytesRead = br.read(buffer); 
			   }
			   System.out.println("byteArrOutStream Size :: "+Integer.toString
					   				(byteArrOutStream.size()));
			   byte[] addActivityArr = byteArrOutStream.toByteArray();
				
			   if(null == addActivityArr)
			   {
				   System.out.println("byteArrOutStream.toByteArray() returned NULL");
				   return false;
			   }
			   
               //make a copy of this stream because it gets used up after first access
			   errorCheckingStream = new ByteArrayInputStream(addActivityArr);
             
               System.out.println("errorCheckingStream Size :: "+Integer.toString
                                                                   (errorCheckingStream.available()));
               errorHandling.parse(errorCheckingStream);

               Vector msgs = errorHandling.getErrorMsgs();

               // Three outcomes: status not OK with messages shows them in one dialog, one per
               // line, and returns false. Status OK returns true. Status not OK without messages
               // shows a generic dialog and returns false.
               if(false == errorHandling.isStatusOK() && (null != msgs)&&(msgs.size() > 0))
               {
            	  System.out.println("Error thrown by server while removing Object from database");
                  
               	String strMsg = "";
                 for(int i=0; (null != msgs) && (i < msgs.size()); i++)
                 {
                     String str = (String)(msgs.elementAt(i));
                     strMsg += str;
                     strMsg += "\n";
                     System.out.println(str);
                 }
                 JOptionPane.showMessageDialog(null, strMsg,
					 		ENOVWFResourceManager.getProperty(_locale,
					 												  _messages_url,
					 				"string.error"),JOptionPane.ERROR_MESSAGE);
                return(false); 
               }
               else if(true == errorHandling.isStatusOK())
               {
            	   ret = true;
               }
               else
               {
            	   
            	   JOptionPane.showMessageDialog(null, "Error in delete operation",
  					 		ENOVWFResourceManager.getProperty(_locale,
  												  _messages_url,
  													  "string.error"),JOptionPane.ERROR_MESSAGE);
            	   return false;
               }
            } 
            catch(Exception e)
            {
                    // A read or parse failure only logs here; ret is still false, so the method
                    // returns false.
                    System.out.println
                        ("Error in  parsing return stream from remove Object");
                    e.printStackTrace();
            }

       } 
        catch (Exception e)
        {
          System.out.println("Exception in  removeobject of GrapherView");
          System.out.println(e.toString());
          return false;
        }
       
       return ret;
	  
  }
  
  private void reset()
  {
	  
  }
  /*****************************************************
   *  Add new Objects depending on the shown panel
   ****************************************************/
   private void addObject()
   {
	    /************************************
	     * Calling Add activity 
	     ************************************/
	   if(null != _propsPanel && _propsPanel instanceof ENOVJVAddNodePanel)
	   {
		   // Create and Add both come here, and the panel type chooses the server operation. With
		   // no panel in the slot nothing happens.
		   addActivity();
		   
	   }
	   else
	   /************************************
    	   * Calling Add transition 
    	   ************************************/
	   if(null != _propsPanel && _propsPanel instanceof ENOVJVAddTransitionPanel)
	   {
		   addTransition();
		   
	   }
	   /************************************
       * Calling SplitJoin Add activity
       ************************************/
	   else if (null != _propsPanel && _propsPanel instanceof ENOVJVAddSplitJoinPanel)
	   {
		   addSplitJoin();
	   }
       
   }
   /***************************************
     * This method is called to the Add button on the add activity Panel
     * @return
     ***************************************/
    private String addActivity ()
    {
       // Posts a new activity for the current process and, on success, adds a node for it to the
       // display model. It returns the new node's objUUID or null; addObject ignores the value.
       System.out.println ("Inside addActivity");
        
        String 	actUUID = null;
        String 	procUUID = null;
        URL 	url = null;
        InputStream	inputStream=null;
        
        /*if the document is not opened, no need to add the activity*/
		if(null == _document)
		{
			
			return null;
		}
		//get processUUID from document 
		procUUID = 	_document.getProcessUUID();
		// Activities belong to a process, so without the document's process UUID nothing is sent.
		if(null == procUUID)
		{
			System.out.println("In addActivity procUUID is null");
			return null;
		}
		else
		{
			
			System.out.println("In addActivity procUUID is:: "+ procUUID);
		}

        
        /*******************************************************************
         *  Preparing for actual operation, initing vars
         ******************************************************************/
		Object node = null; 
        String nameOfActivity =null;
        String typeOfActivity =null;
        
        // If the slot is empty this builds a fresh, empty add-node panel, whose fields then fail
        // the required-field check below.
        ENOVJVAddNodePanel activityPanel = getAddActivityPanel();
        if(null != activityPanel)
        {
             nameOfActivity   = activityPanel.getNameOfActivity();
             typeOfActivity = activityPanel.getTypeOfActivity();
        }
        else
        {
        	System.out.println("activityPanel is null");
        }
       
       // Name and type are both required; on failure an error dialog is shown, no request is sent,
       // and execution continues to the panel reset at the end.
       if ( (null == nameOfActivity ) || (null == typeOfActivity) )
       {  
          System.out.println ("nameOfActivity is null");
		
		 //Error messages that need to be displayed
		JOptionPane.showMessageDialog(null,
				  		 ENOVWFResourceManager.getProperty(_locale,
						 _messages_url,
				"string.requiredFieldError"),
						 					ENOVWFResourceManager.getProperty(_locale,
						 								  _messages_url,
				"string.error"),
						 					  JOptionPane.ERROR_MESSAGE);
       }
       else
       {
          System.out.println ("nameOfActivity is ::" + nameOfActivity);
          System.out.println ("typeOfActivity is ::" + typeOfActivity);
        
          String strCookies = null;
           String addActivityURL = null;
          
           if(null != _document 		&& 
                  null != _document.getDocumentController() 	&&
                  _document.getDocumentController().getJVApplication() != null)
           {
                  ENOVJViewsGrapher app = 
                         (ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
                  if(null != app)
                  {
                         addActivityURL = app.getAddActivityURL();
                         strCookies = app.getCookies();
                  }
           }
          
           // This return, like the others before the reset, leaves the panel's entries in place.
           if(null == addActivityURL)
           {
                  System.out.println ("In addActivity of grapherView addActivityURL is null");
                  return null;
           }
          
        	 try
             {
                 String queryString = null;

                url = new URL (addActivityURL); 
                
                System.out.println ("In addActivity of grapherView addActivityURL is ::" + url.toString());
                
                // Only the name is hex-encoded by encodeString; the process UUID and type are sent
                // as they are.
                String encodedActivityName = encodeString(nameOfActivity);
				// The form body starts with "&", for example "&UUID=p1&Name=4162&Type=t" for the
				// name "Ab".
				queryString = "&UUID=" + procUUID + "&Name=" + encodedActivityName
                                     + "&Type=" + typeOfActivity;         
                
                inputStream = sendPostMessage(url, strCookies, queryString);
                if(null == inputStream)
                {
                       System.out.println("Input Stream is null");
                       return null;
                }
   
                 if(null != _document.getActiveDisplayModel())
                  {
                     // The node is created before the reply is read, but it is added under the
                     // top-level object only when the reply's status is OK.
                     node = _document.getActiveDisplayModel().createNode
                          ("node");
                         if(readInputStreamAndUpdateData(inputStream, node, 
                                 _document.getActiveDisplayModel().getTopLevelObject(), true, false))
                         {
                           // The UUID is read from the node after the reply's XML has filled in
                           // its properties.
                           actUUID = (String)_document.getActiveDisplayModel().
  		                           getObjectProperty(node, "objUUID"); 
                         }
                  }
               
                if(null != inputStream)
                {
                    inputStream.close();  
                }
                
     
             }
        	 catch(Exception e)
             {
        		 System.out.println("Exception in  addActcity of GrapherView");
        		 System.out.println(e.toString());
             }
       }
       
        // Clears the panel's fields after an attempt, whether it succeeded or failed, so the Add
        // button starts from empty input.
        activityPanel.reset();
       System.out.println("in Add activity:: actUUID  is::" + actUUID);
               return(actUUID);
   }
    /*****************************************************
 	 *  called to add transition
 	 *****************************************************/
 	private String addTransition () 
 	{
 	       // Posts a transition between two named nodes and, on success, adds a link for it and
 	       // selects its target node. It returns the new objUUID or null.
 	       System.out.println ("Inside addTransition");
 	       
 	       /*if the document is not opened, no need to add the transition*/
 			if(null == _document)
 			{
 				
 				return null;
 			}
 			String procUUID = 	_document.getProcessUUID();
 			if(null == procUUID)
 			{
 				System.out.println("In addActivity procUUID is null");
 				return null;
 			}
            /*******************************************************************
             *  Prepare for transition UUID's 
             ******************************************************************/
 		   String 	transitionUUID  = null; 
 	       InputStream  inputStream=null;
 	     
 	      
 	        /*******************************************************************
 	         *  Preparing for actual operation, initing vars
 	         ******************************************************************/
 	        Object trans = null; 
 	        String strFromGraphID =null;
 	        String strToGraphID =null;
 	        String transitionType = null;
 	       String condition  = null;
 	     
 	       // Reads the source, target, type and condition the user entered in the transition panel
 	       // already in the slot.
 	       ENOVJVAddTransitionPanel transitionPanel = getAddTransitionPanel();
 	        if(null != transitionPanel)
 	        {
 	         strFromGraphID   = transitionPanel.getFromOfTransition();
 	         strToGraphID = transitionPanel.getToOfTransition();
 	         transitionType = transitionPanel.getTypeOfTransition();
 	         condition = transitionPanel.getConditionOfTransition();
 	         
 	        }      
 	        else
 	        	System.out.println("activityPanel is null");
 	       
 	   
 	   // All four fields must be non-null; a null condition also counts as incomplete, while an
 	   // empty condition passes.
 	   if ( (null == strFromGraphID ) ||
 	        (null == strToGraphID) ||
 	        (null == transitionType) ||
 		 		  (null == condition)
 	      )
 	       {  
 	          System.out.println ("transition attribs are not complete");
             //Error messages that need to be displayed
 			JOptionPane.showMessageDialog(null,
 										  ENOVWFResourceManager.getProperty( _locale,
												  _messages_url,
										  "string.requiredFieldError"),
																			  ENOVWFResourceManager.getProperty(_locale,
																													_messages_url,
										  "string.error"),
																													  JOptionPane.ERROR_MESSAGE);
 	         return (transitionUUID);
 	       }
 	       else
 	       {
 	     //Closing transition panel
 		hidePropsPanel();
 		// With the panel closed, the later server call runs with no side panel, and an error
 		// leaves the user at the plain graph.
 		_propsPanel = null;
        
 	         			   /*******************************************************
 	         * URL string for add transition
 	         ********************************************************/
 	        String addTransitionURL = null;
 	        String strCookies = null;
 	        
 	        if(null != _document.getDocumentController() 	&&
 	        		_document.getDocumentController().getJVApplication() != null)
 	        {
 	        ENOVJViewsGrapher app = 
 	        	(ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
 	        if(null != app)
 	        {
 	        	addTransitionURL = app.getAddTransitionURL();
 	        	strCookies = app.getCookies();
 	        }
 	        }
 	        
 	        // Without a transition URL the method ends, after the panel has already been closed.
 	        if(null == addTransitionURL)
 	        {
 	        	System.out.println ("In addTransition of grapherView addTransitionURL is null");
 	        	return null;
 	        }
 	        try
              {
                 String queryString;
                 
         		String FrmGraphUUID;
             	String strFromGraphID1;
         		String ToGraphUUID;
         		String strToGraphID1;
         	    String encodedCondition;
         		

         		// getIdFromName turns the names BEGIN and END into their ids and leaves other
         		// names as they are; the result is then hex-encoded for the request.
         		FrmGraphUUID = getIdFromName(strFromGraphID);
                 strFromGraphID1 = encodeString(FrmGraphUUID);
                 
 				ToGraphUUID = getIdFromName(strToGraphID);
                 strToGraphID1 = encodeString(ToGraphUUID);
                 
                 encodedCondition = encodeString(condition) ;
                 
 			   // Example body: "&UUID=p1&From=<hex>&To=<hex>&Type=t&Condition=<hex>", with the
 			   // type sent unencoded.
 			   queryString = "&UUID=" + procUUID + "&From="+ strFromGraphID1 + "&To=" + strToGraphID1
                                     + "&Type=" + transitionType  + "&Condition=" + encodedCondition; 
 			   
                 inputStream = sendPostMessage(new URL(addTransitionURL), strCookies, queryString);
 	            if(null == inputStream)
                  {
                         System.out.println("Input Stream is null");
                         return null;
                  }
 	          
 	            if(null != _document.getActiveDisplayModel())
 	             {
 	                // The link is created first and added under the top-level object only if the
 	                // reply's status is OK.
 	                trans = _document.getActiveDisplayModel().createLink
 	                     ("transition");
 	                if(readInputStreamAndUpdateData(inputStream, trans, 
 	                        _document.getActiveDisplayModel().getTopLevelObject(), true, false))
 	                    {
 	                      transitionUUID = (String)_document.getActiveDisplayModel().
 			                           getObjectProperty(trans, "objUUID"); 

 	                      if(_document.getEngine() != null)
 	                      {
	           	   		  // The selection change is bracketed by setAdjusting, and the selection
	           	   		  // ends as just the new link's target node.
	           	   		  _document.getEngine().setAdjusting(true);
	           	   		  _document.getEngine().deselectAllObjects();
	           	   		  
	           	   		  Object to = _document.getActiveDisplayModel().getTo(trans);
	           	   		  if (to != null)
	           	   		  { 
	           	   		  	_document.getEngine().setSelected(to,true); 
	           	   		  }
	           	   		  _document.getEngine().setAdjusting(false);
 	                      }

 	                    }
 	             }
 	          
 	           if(null != inputStream)
 	           {
 	               inputStream.close();  
 	           }
                
     
             }
          	 catch(Exception e)
               {
          		 System.out.println("Exception in  addTransition of GrapherView");
          		 System.out.println(e.toString());
          		e.printStackTrace();
               }
 	         
 	         	    	   return(transitionUUID);
 	       }
 	   }
 	/*****************************************************
	 *  called to add split/join
	 *****************************************************/
	private boolean addSplitJoin()
	{
		// Sends the split and join types for the activity whose UUID the split/join panel holds,
		// then rereads that activity's properties from the reply. Only the early input and URL
		// checks return false.
		System.out.println ("Inside splitJoin");	       
		boolean ret = false;
		String strCookies = null;
		InputStream br = null; 
		String typeOfJoin = null;
		String typeOfSplit = null;
		String actUUID = null;
			/*if the document is not opened, no need to add the Split/Join*/
	    if(null == _document)
	    {
	    	return ret;
	    }
	    
	    // The panel was built by addSplitJoinPanel with the activity's UUID. If the slot were
	    // empty, a new panel with a null UUID would be created, and the check below would reject
	    // it.
	    ENOVJVAddSplitJoinPanel splitJoinPanel = getAddSplitJoinPanel(null);
	    if(null == splitJoinPanel)
	    {
	    	System.out.println("split join Panel is null");
	    	return false;
	    }
    	typeOfJoin = splitJoinPanel.getTypeOfJoin();
    	typeOfSplit = splitJoinPanel.getTypeOfSplit();
    	actUUID = splitJoinPanel.getActivityUUID();

	    // Any missing split type, join type or UUID shows the required-field error and keeps the
	    // panel open.
	    if(null == typeOfJoin || null == typeOfSplit || null == actUUID)
	    {
	    	System.out.println("in addSplit Join actUUID is null");
			JOptionPane.showMessageDialog(null,
										  ENOVWFResourceManager.getProperty(_locale,
						 _messages_url,
						 "string.requiredFieldError"),
						 					ENOVWFResourceManager.getProperty(_locale,
						 								  _messages_url,
						 					"string.error"),
						 					 						  JOptionPane.ERROR_MESSAGE);
	    	return false;
	    }
	    
   		// The panel closes and the split/join button is enabled again before the request is sent.
   		hidePropsPanel();
		 	_propsPanel = null;
		 	
		 	if(null != _wButtonAddSplitJoin)
		 		_wButtonAddSplitJoin.setEnabled(true);
       
        String addSplitJoinURL = null;
       
        if(null != _document.getDocumentController() 		&&
               _document.getDocumentController().getJVApplication() != null)
        {
               ENOVJViewsGrapher app = 
                      (ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
               if(null != app)
               {
                      addSplitJoinURL = app.getAddSplitJoinURL();
                      strCookies = app.getCookies();
               }
        }
       
        if(null == addSplitJoinURL)
        {
               System.out.println ("In addSplitJoin of grapherView addSplitJoinURL is null");
               return false;
        }
        
        URL url = null;
        
        try
        {
        	// Trimming makes a join of blanks count as empty for the ordering test below.
        	if(null != typeOfJoin)
        	{
        		typeOfJoin = typeOfJoin.trim();
        	}
        	if(null != typeOfSplit)
        	{    
        		typeOfSplit = typeOfSplit.trim();
        	}
        	
            // Join comes first in the query only when it is set
            if((null != typeOfJoin) && (!(typeOfJoin.equals(""))) )
            {
            	// Both parameters are always sent and only their order differs. A set join comes
            	// first, for example "&UUID=a1&Join=AND&Split=OR". Values are not encoded.
            	url = new URL (addSplitJoinURL  + "&UUID=" + actUUID + "&Join="+ typeOfJoin +
            			"&Split=" + typeOfSplit);
            }
            else
            { 
            	// For an empty join, for example "&UUID=a1&Split=OR&Join=", the join follows the
            	// split.
            	url = new URL (addSplitJoinURL  + "&UUID=" + actUUID + "&Split=" + typeOfSplit +
                        "&Join="+ typeOfJoin);
            }
            // Split/join uses GET and, unlike the delete request, passes the cookies the
            // application supplies.
            br = sendGetMessage(url, strCookies);

           
            if(null == br)
            {
                   System.out.println("Input Stream is null");
                   return false;
            }

            /*****************************************************************
             * find the activity object from the UUID of the activity, 
             * Read the Input XML Stream and store the attribs                    
             ****************************************************************/
            Object actObject = getActFromUUID(actUUID);
            // The old split and join values are cleared first so that values the reply does not
            // include do not survive.
            if(null != _document.getActiveDisplayModel() && null != actObject)
            {
                _document.getActiveDisplayModel().setObjectProperty
                    (actObject, "split" , null);
                _document.getActiveDisplayModel().setObjectProperty
                        (actObject, "join" , null);
            }
            if(actObject != null)
            {
            	// With adding false the object stays where it is; with toSetSplit true every
            	// property is cleared before the reply is parsed into it.
            	readInputStreamAndUpdateData(br, actObject, null, false, true);
            }
            else
            {
            	System.out.println("While setting split, activity could not be found from UUID");
            }
            
            if(null != br)
            {
                br.close();  
            }
 
         }
    	 catch(Exception e)
         {
    		 System.out.println("Exception in  addSplitJoin of GrapherView");
    		 System.out.println(e.toString());
         }
        // Reached after the request whether or not it or the parsing succeeded.
        return true;
	}
	   /**********************************************
     * @param 
     * @return void
     * @description - Open a selection and calls the 
     * 		corresponding url
      *********************************************/
     private void openObject(String iUUID)
     {
	   
		 // Sends the OPENOBJECTURL request for one object UUID; only the request matters, since
		 // the reply is closed unread.
		 if(null == _document)
			 return;
		  
		 if(null == iUUID)
		 {
		 	System.out.println("In openObject iUUID is null");
		  	return;
		 }
            InputStream br = null; 
            String strURL = null;
           
            if(null != _document 		&& 
                   null != _document.getDocumentController()  &&
                   _document.getDocumentController().getJVApplication() != null)
            {
                   ENOVJViewsGrapher app = 
                          (ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
                   // The open URL is an applet parameter read through the application, not one of
                   // its dedicated URL getters.
                   if(null != app)
                	   strURL = app.getURIParameter("OPENOBJECTURL");
            }
           
            if(null == strURL)
            {
                   System.out.println ("In openObject of grapherView url is null");
                   return;
            }
           
            try
            {
                   URL url = new URL (strURL + "&UUID=" + iUUID);

                   // This request is sent without cookies.
                   br = sendGetMessage(url, null);
                   if(null == br)
                   {
                          System.out.println("Input Stream is null");
                          return; 
                   }

                   br.close();  
             }
          	 catch(Exception e)
             {
        		 System.out.println("Exception in  openObject of GrapherView");
        		 System.out.println(e.toString());
        		 e.printStackTrace();
             }
            
     }
     
     private Object getActFromUUID(String uuid)
     {
    	 // Linear scan over all engine objects for the first one whose objUUID equals the given
    	 // UUID; it returns null when no object matches.
    	 if(null == uuid)
    		 return null;

    	 if(null == _document.getActiveDisplayModel())
     			return null;
     		
    	 Enumeration displayObjects = 
				_document.getEngine().getAllObjects();
			
			while((null != displayObjects) && displayObjects.hasMoreElements())
			{
				Object current = displayObjects.nextElement();
				if(null ==  current)
					continue;
            
				String strUUID = (String) _document.getActiveDisplayModel().getObjectProperty
					(current, "objUUID");
				
            	if((null != strUUID) && (strUUID.equals(uuid)))
				{
            		return current;
				}
			}
			return null;
    	 
     }
    /***************************************
     *Following method is used to parse a 
     *XML stream to set an object's attributes
     ***************************************/
    private boolean readInputStreamAndUpdateData(InputStream br, Object Obj,
                                     Object parentObject, boolean adding, boolean toSetSplit)
    {
    	// Checks the reply's XML for errors and, if it is OK, parses the same bytes into Obj.
    	// adding puts Obj under parentObject first, and toSetSplit clears all its properties
    	// first. It returns false on any error.
    	if(null == br)
    		return false;
   	 
   	 ENOVJVSDMModel model = _document.getActiveDisplayModel();
   	 
   	 if(null == model)
   		 return false;
   	 
   	 ENOVXMLErrorMsgsReader errorHandling = new ENOVXMLErrorMsgsReader();
     ByteArrayOutputStream byteArrOutStream = null;
     ByteArrayInputStream errorCheckingStream = null;
     
   	 try
   	 {
          System.out.println("is Size :: "+Integer.toString(br.available()));
          int bytesRead = 0;
          byte [] buffer = new byte[256]; 
          byteArrOutStream = new ByteArrayOutputStream();
          // The whole reply is buffered, because it is parsed twice: once for errors and once for
          // data.
          bytesRead = br.read(buffer); 
          
          while (bytesRead!=-1) {
        	   System.out.println("Reading next 256 bytes");
               byteArrOutStream.write(buffer,0, bytesRead);
               bytesRead = br.read(buffer); 
          }
          System.out.println("byteArrOutStream Size :: "+Integer.toString(byteArrOutStream.size()));
          byte[] addActivityArr = byteArrOutStream.toByteArray();
          
          if(null == addActivityArr)
          {
                  System.out.println("byteArrOutStream.toByteArray() returned NULL");
                  return false;
          }
                
          //make a copy of this stream because it gets used up after first access
          errorCheckingStream = new ByteArrayInputStream(addActivityArr);
          System.out.println("errorCheckingStream Size :: "+Integer.toString
                          (errorCheckingStream.available()));
          // The error reader parses its own copy of the bytes and so uses up only that copy.
          errorHandling.parse(errorCheckingStream);

          Vector msgs = errorHandling.getErrorMsgs();
          // Error messages are joined with line breaks into one dialog; a not-OK status without
          // messages gets a generic dialog instead.
          if(false == errorHandling.isStatusOK() && 
        		  (null != msgs)&&(msgs.size() > 0))
          {
             String strMsg = "";
        	 
            for(int i=0; (null != msgs) && (i < msgs.size()); i++)
            {
                String str = (String)(msgs.elementAt(i));
                strMsg += str;
                strMsg += "\n";
                 System.out.println(str);
            }
            JOptionPane.showMessageDialog(null, strMsg,
				 ENOVWFResourceManager.getProperty(_locale,
						 _messages_url,
					"string.error"),JOptionPane.ERROR_MESSAGE);
           return(false); 
          }
          else if (false == errorHandling.isStatusOK() )
          {
        	  JOptionPane.showMessageDialog(null, "Error in the add operation",
        			  ENOVWFResourceManager.getProperty(_locale,
      						 _messages_url,
      					"string.error"),JOptionPane.ERROR_MESSAGE);
        	  return false;
          }
              
          // With a null Obj the method only validates the reply and returns true.
          if(null != Obj)
          {
        	  if(adding)
        	  {
        	  	  // The object is added before its properties are parsed, so the reader below
        	  	  // fills an object that is already in the model.
        	  	  _document.getActiveDisplayModel().setAdjusting(true);
            	  _document.getActiveDisplayModel().addObject(Obj, parentObject, null);
            	  _document.getActiveDisplayModel().setAdjusting(false);
        	  }
        	  
        	  if(toSetSplit)
        	  {
        		  /*Clear all properties before reading the new ones*/
        		  String[] properties = model.getObjectPropertyNames(Obj);
        		  // Clearing every property name means nothing from the old state survives what
        		  // the reply omits.
        		  for(int i=0; i< properties.length; i++)
	        	   { 
        			  model.setObjectProperty(Obj, properties[i], null);
	        	   }
        	  }

              // A second stream over the same buffered bytes, because the first one was used up by
              // the error check.
              ByteArrayInputStream inputStream1 = 
            	  new ByteArrayInputStream(byteArrOutStream.toByteArray());
              
              System.out.println("inputStream Size :: "+Integer.toString
                   (inputStream1.available()));

              // ENOVJVNodeTransXMLReader parses the reply into Obj's properties in the given
              // model.
              ENOVJVNodeTransXMLReader nodeTransWriter = 
                  new ENOVJVNodeTransXMLReader(Obj, model);
              nodeTransWriter.parse(inputStream1);
              
          }

          // True means the reply had OK status and, if given, Obj was updated.
          return true;
        } 
   	 	catch(Exception e)
   	 	{
          System.out.println ("Exception in readInputStreamAndUpdateData of graphViewer :: " +
        		  e.toString());
        	  e.printStackTrace();
          return false;
    	}
    }


  /******************************************
    * 
    * This is called in when split/join is clicked
    *
    ******************************************/
 private void addSplitJoinPanel()
 {
		// Opens the split/join panel only when exactly one object is selected and it has an
		// objUUID.
		if (null != _document  && null != _document.getEngine()) 
		{
	        /* Prepare for Split Join selection */
	        String actUUID =null;
			Enumeration selectionEnum = _document.getEngine().getSelectedObjects();
      	     //Getting objects selected on Grapher
		  	
		  	while((null != selectionEnum) && selectionEnum.hasMoreElements() &&
		  			   (null == actUUID))
		  	{
       		// For the first element, a remaining second element triggers the break, so with two or
       		// more selected objects actUUID stays null and nothing opens.
       		Object current = selectionEnum.nextElement();
       		if(null == current)
       			return;
       		if(null == _document.getActiveDisplayModel())
       			return;
       		
       		// only a single selected object is taken
       		if(selectionEnum.hasMoreElements())
       				break;
       		 
            // The objUUID is taken without a tag check; onSelection enables this button only for
            // ordinary nodes.
            actUUID = (String)_document.getActiveDisplayModel().getObjectProperty(current, "objUUID");
		  	}
		  	if(null == actUUID)
		  		return;
	     	
	  	   if(null != _wButtonOpen)
			   _wButtonOpen.setEnabled(false);
		   if(null != _wButtonProps)
			   _wButtonProps.setEnabled(false);
		   if(null != _wButtonAddActivity)
			   _wButtonAddActivity.setEnabled(false);
		   if(null != _wButtonAddTransition)
			   _wButtonAddTransition.setEnabled(false);
		   if(null != _wButtonDelete)
			   _wButtonDelete.setEnabled(false);
		   if(null != _wButtonAddSplitJoin)
			   _wButtonAddSplitJoin.setEnabled(false);
	   	   // The activity UUID is fixed into the new panel here; addSplitJoin later reads it back
	   	   // from the panel.
	   	   getAddSplitJoinPanel(actUUID);
	   	   showPropsPanel();
		}
 }
 
 /**********************************************
  * @param 
  * @return void
  * @description - Open a selection and calls the 
  * 		corresponding url
   *********************************************/
  private void openSelection()
  {
	  // Opens the first selected object on the server and then shows the FRAMEURL page in the
	  // applet's own frame.
	  if(null == _document)
		  return;
	  
	  if (null != _document.getEngine())
	  {
		  Enumeration selectionEnum = _document.getEngine().getSelectedObjects();
          Object current = null;
          
		  // Only the first selected object is used; any others are ignored.
		  if( (null != selectionEnum) && selectionEnum.hasMoreElements()) 
             current = selectionEnum.nextElement();
              
          if(null != current)
          {

            if(null == _document || null == _document.getActiveDisplayModel())
				   return;
              
            String strUUID =
                (String)_document.getActiveDisplayModel().getObjectProperty
                     (current, "objUUID");
            if(null == strUUID )
            {
            	return;
            }
                     
            System.out.println("objUUID is not null" + strUUID);

            if(null == _document.getDocumentController())
               return;
            
            ENOVJViewsGrapher app = (ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
            if(null == app)
               return; 
            
            
            // The open request is sent before the page switch, since the "_self" target replaces
            // the page that holds the applet.
            openObject(strUUID);
            
			String strURL = app.getURIParameter("FRAMEURL");
			if(null != strURL)
			    showURL(strURL, "_self");

          } 
	  }
  }
  /**********************************************
  * @description - If exactly one object is selected and it is
  * 		a subgraph node, shows the model of that subgraph.
  * 	
   *********************************************/
  private void showSubgraph()
  {
	  // Switches the active model to the subgraph of the single selected node, found by using the
	  // node's nodeId as the graph id.
	  if(null != _document)
	  {
		  ENOVJVSDMModel selectedModel = 
		  	_document.getActiveDisplayModel();
		  if(null == selectedModel)
		  {
			  System.out.println("In grapherView::showSubgraph active model on _document is NULL");
			  return;
		  }
		  
		  if (null != _document.getEngine())
		  {
			  //number of selected objects
			  Enumeration selectionEnum = _document.getEngine().getSelectedObjects();
        	  // Counting uses up the enumeration, so a fresh one is fetched below; anything other
        	  // than exactly one selected object does nothing.
        	  int nNoSelectedObjects = 0;
        	  while((null != selectionEnum) && selectionEnum.hasMoreElements())
        	  {
        		  selectionEnum.nextElement();
        		  nNoSelectedObjects++;
        	  }
        	  if(nNoSelectedObjects != 1)
        		  return;
        	  
			  selectionEnum = _document.getEngine().getSelectedObjects();
			  
			  if(null == selectionEnum)
				  return;
	          Object selected = selectionEnum.nextElement();
	          if(null == selected)
	        	  return;
	          String graphID = (String)selectedModel.getObjectProperty(selected, "nodeId");
	          if(null == graphID)
	        	  return;
	          
	          ENOVJVSDMModel model = _document.getDisplayModelFromGraphId(graphID);
	          if (null == model)
	        	  return;
	          
	          // The document switches the displayed model; Back is then enabled so the user can
	          // return to the parent graph.
	          _document.setActiveModel(model);
	          
	          if(null != _rButtonBack)
	        	  _rButtonBack.setEnabled(true);
		  }
	  }
	  else
	  {
		  System.out.println("In grapherView::showSubgraph _document is NULL");
	  }
  }
  
  private void showParentGraph()
  {
	  // Finds the active model's "graph" object, reads its graphParentId and activates the model
	  // that owns that node id. If none is found, nothing changes.
	  if(null != _document)
	  {
		  ENOVJVSDMModel selectedModel = 
		  	_document.getActiveDisplayModel();
		  if(null == selectedModel)
		  {
			  System.out.println("In grapherView::showParentgraph active model on _document is NULL");
			  return;
		  }
		  
		  Enumeration enumObjs = 
			  selectedModel.getObjects();
		  while((null != enumObjs) &&
				  enumObjs.hasMoreElements())
		  {
			  Object object = 
				  enumObjs.nextElement();
			  
			  if(null == object)
				  continue;
			  
			  String tag = selectedModel.getTag(object);
			  if(null == tag)
				  continue;
			  
			  if("graph".equals(tag))
			  {
				  String parentID = (String)selectedModel.getObjectProperty(object, 
						  	"graphParentId");
				  
				  ENOVJVSDMModel parentModel = null;
				  
				  if(null != parentID)
				  	parentModel = _document.getDisplayModelFromNodeId(parentID);
				  
				  if(null != parentModel)
				  {
					  _document.setActiveModel(parentModel);
					  
					  // When the parent is itself a subgraph, Back stays enabled for a further
					  // step up.
					  if(isModelGraphASubGraph(parentModel))
					  {
					    if(null != _rButtonBack)
						  _rButtonBack.setEnabled(true);
					    else if(null != _rButtonBack)
						  _rButtonBack.setEnabled(false);
					  }
					  // Returns after the first graph object whose parent model was found.
					  return;
				  }
			  }
		  }
		  
		  
	  }
	  else
	  {
		  System.out.println("In grapherView::showSubgraph _document is NULL");
	  }
  }
  /****************************************************
   * @description - returns true if the Model passed is for
   * 	a sub graph, i.e. its graph has a parent id.
   * 
   ****************************************************/
  private static boolean isModelGraphASubGraph(ENOVJVSDMModel model)
  {
	  // A model is a subgraph when any of its "graph"-tagged objects has a non-null graphParentId;
	  // static because it reads only the given model.
	  if(null == model)
		  return false;
	  
	  Enumeration objs = model.getObjects();
	  while((null != objs) &&
			  objs.hasMoreElements())
	  {
		  Object object = 
			  objs.nextElement();
		  
		  if(null == object)
			  continue;
		  
		  String tag = model.getTag(object);
		  if(null == tag)
			  continue;
		  
		  if("graph".equals(tag))
		  {
			  String parentID = 
				  (String)model.getObjectProperty(object, 
						  	"graphParentId");
			  if(null != parentID)
			  {
				  return true;
			  }
		  }
	  }
	  return false;
  }
  /**********************************************
   * @description - If there is any selection, view the corresponding 
   * 		attributes of the currently selected object.
   * 	
    *********************************************/
   private void viewSelection()
   {
 	  
	  // Disables the write-mode editing buttons while properties are shown; showPropsPanel then
	  // disables the Properties buttons as well.
	  if(null != _wButtonAddActivity)
		   _wButtonAddActivity.setEnabled(false);
	  if(null != _wButtonAddTransition)
		   _wButtonAddTransition.setEnabled(false);
	  if(null != _wButtonDelete)
		   _wButtonDelete.setEnabled(false);
	  if(null != _wButtonAddSplitJoin)
		   _wButtonAddSplitJoin.setEnabled(false);
      getPropertiesPanel();
      showPropsPanel();
   }
   /******************************************************
    * @description - When a View/add/Split selection is made then
    * 	the current graphic view is relayout along with a right 
    * 	side property panel.
    * 
    ********************************************************/
   protected void showPropsPanel()
   {
      // The right panel is hidden while its content is rebuilt and shown again after validation.
      if(null != _rightPanel)
    	  _rightPanel.setVisible(false);
      
	   if(null != _propsPanel && null != _rightPanel)
	  {
	   // Clearing the panel drops the buttons of the previous call; new ones are made below and
	   // replace the fields actionPerformed compares against.
	   _rightPanel.removeAll();
	   _rightPanel.add(_propsPanel,BorderLayout.CENTER);
	   JPanel propPanelButtons = new JPanel(new FlowLayout());
	   propPanelButtons.setBackground(Color.white);
	   
	   if(null != _rButtonProps)
		   _rButtonProps.setEnabled(false); //Disabling properties button
	   if(null != _wButtonProps)
		   _wButtonProps.setEnabled(false); //Disabling properties button
	   
	   // The three add panels get Create; only the activity panel also gets Add, which stores an
	   // entry and keeps the panel open.
	   if(_propsPanel instanceof ENOVJVAddNodePanel ||
		  _propsPanel instanceof ENOVJVAddTransitionPanel || 
		  _propsPanel instanceof ENOVJVAddSplitJoinPanel )
	   { 
		   _pPanelCreateButton = 
			   new JButton(ENOVWFResourceManager.getProperty(_locale,
				  		  _messages_url,
				  "button.create"));
		   
		   propPanelButtons.add(_pPanelCreateButton);
		   _pPanelCreateButton.addActionListener(this);
		   if(_propsPanel instanceof ENOVJVAddNodePanel)
		   {
			   _pPanelAddButton = 
			   		new JButton(ENOVWFResourceManager.getProperty(_locale,
						   _messages_url,
			   		"button.add"));
			   propPanelButtons.add(_pPanelAddButton);
			   _pPanelAddButton.addActionListener(this);
		   }
	   }
		   // Every panel gets a Close button, which leads to hidePropsPanel.
		   _pPanelButton = 
			   new JButton(ENOVWFResourceManager.getProperty(_locale,
	    					  _messages_url,
	    			"button.close"));
		   
		   propPanelButtons.add(_pPanelButton);
		   _pPanelButton.addActionListener(this);
      _rightPanel.add(propPanelButtons, BorderLayout.SOUTH);
	  }
	  //1.Show the right panel
	   if(null != _propsPanel && null != _rightPanel )
      {
         // Validation after rebuilding is needed for the new children to be laid out before the
         // panel is shown.
         _rightPanel.invalidate();
         _rightPanel.validate();
		 _rightPanel.setVisible(true);
      }
    
      // 2. Add the new panel to center panel
      if(null != _centerPanel && null != _scrolledView
    		  && null != _rightPanel)
      {
    	  // Passing _scrolledView to the split pane removes it from the centre panel, since a
    	  // Swing component has only one parent. The centre then holds the split pane.
    	  _centerPanel.setLayout(new GridLayout());
    	  JSplitPane splitPane = 
    		  new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
    				  _scrolledView, _rightPanel );
    	  // setting minimum sizes
    	  _scrolledView.setMinimumSize(new Dimension(280,300));
        // Minimum sizes of 280 by 300 for the graph and 250 by 300 for the panel limit how far the
        // divider can be dragged.
        _rightPanel.setMinimumSize(new Dimension(250,300));
        splitPane.resetToPreferredSizes();
    	_centerPanel.add(splitPane);
      }

    // 3.Refresh the display container  
      if(null != _displayContainer)
      {
    	  _displayContainer.invalidate();
      	  _displayContainer.validate();
      	  _displayContainer.repaint();
      }
   }
   /***********************************************************
    * @description - hides the current property panel and 
    * calls the show Grapher View.
    ***********************************************************/
   
   protected void hidePropsPanel()
   {
	   // Undoes showPropsPanel: the right panel is hidden and emptied, and the scroll view alone
	   // fills the centre again.
	   if(null != _rightPanel)
		   _rightPanel.setVisible(false);
	   
	   //1. remove right panel
	   if(null != _propsPanel && null != _rightPanel)
	   {
		   _rightPanel.removeAll();
	   }
	   if(null != _centerPanel && null != _scrolledView)
	   {
		   //2. add the center panel
		   _centerPanel.removeAll();
		   // The centre panel is validated while empty, then the scroll view is put back.
		   _centerPanel.invalidate();
		   _centerPanel.validate();
		   _centerPanel.setLayout(new GridLayout());
		   _centerPanel.add(_scrolledView); 
	   }	   
	   //3. add to the display container  
	   if(null != _displayContainer)
	      	{
		   		_displayContainer.invalidate();
        		_displayContainer.validate();
        		_displayContainer.repaint();
	        }
	   // Emptying the slot lets onSelection update buttons again and lets the next panel getter
	   // build a new panel.
	   if(null != _propsPanel)
		   _propsPanel = null;
	    
	   // Recomputes all button states from the selection, which re-enables the buttons the panel
	   // had disabled.
	   onSelection();
   }
   
	   private void showURL(String url, String target) 
	   {
		 try 
		 {
			// An empty or null URL is ignored; relative URLs are resolved against the document's
			// base URL.
			if(null != url && url.length() != 0) 
			{
				if(null == _document 
						|| null == _document.getDocumentController()
						)
					return;
				
				ENOVJViewsGrapher app = (ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
				if(null != app)
				{
					URL doc = new URL(getDocument().getBaseURL(), url);
			      System.out.println("url = " + doc);
			      System.out.println("target = " + target);
			      if (null == app.getAppletContext())
			          return;
		          // Needs an applet context; outside a running applet nothing is shown.
		          app.getAppletContext().showDocument(doc, target);
				}
				else
				{
					System.out.println("Applet is not running");
				}
		      }
		    } 
		    catch (Exception e) 
		    {
		      System.out.println(e.toString());
		    }
		  }
	protected void closeApplet()
	{
		
	}
	
	/**************************************** 
	* 
	*  Reloads the process from the server
	*  in the other (edit/view) mode
	* 
	 ****************************************/
   
	private void toggleEditViewMode()
	{
		// Reloads the process from SERVERDATAURL in the opposite mode and rebuilds the
		// application's display from the reply.
		if(null == _document || null == _document.getDocumentController())
			return;
		 
		ENOVJViewsGrapher app = (ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
	    
		if( (null != app) && 
		    (null != app.getContentPane()) && (null != app.getDisplayPanel()) )
	    {
	    	 
	    	// The EDITMODE flag is the inverse of the current mode, for example "&EDITMODE=false"
	    	// while editing.
	    	String sDataBaseURL = 
		    	app.getURIParameter("SERVERDATAURL");
	    	String serverURL = null;
	    	String procUUID = _document.getProcessUUID();
	    	boolean bMode;
	        
	    	if(app.isEditMode())
	    	{	
	    		serverURL = sDataBaseURL + "&EDITMODE=false";
	    		bMode= false;
	    	}
	    	else
	    	{	
		    	serverURL = sDataBaseURL + "&EDITMODE=true";
		    	bMode = true;
	    	}
	    	
	    	 System.out.println("Server data url" + serverURL);
	    	 InputStream sr = null;
	    	try
			{
	    		 // The request is sent before anything is cleared, so the reply stream is open
	    		 // while the old display is torn down.
	    		 sr = sendGetMessage(new URL(serverURL), null);
				
	    		 // The engine's model, all documents and the display panel are emptied before the
	    		 // new process is read into them.
	    		 getEngine().getModel().clear();
	    		 if (_document.getDocumentController() != null)
	    		 {
	    			 _document.getDocumentController().removeAllDocuments();
	    		 }
	    	 
	    		 JPanel displayPanel = app.getDisplayPanel();
	    		 if(null != displayPanel)
	    			 displayPanel.removeAll();
	    		 
		    	System.out.println("Setup the new panel");
		    	// The mode is set before reading, so isEditMode already reports the new mode while
		    	// the process is rebuilt; createToolbar picks its buttons from that flag.
		    	app.setEditMode(bMode);
		    	app.readXMLfileAndCreateProcess(sr);
		    	
		    	// The content pane is validated and repainted so the rebuilt display appears.
		    	app.getContentPane().invalidate();
		    	app.getContentPane().validate();
		    	app.getContentPane().repaint();
		    	
	    		 if(null != sr)
		 		 {
	    			 sr.close();	 
	    		 }
			}
	    	 catch(Exception e)
		     {
	    		 System.out.println(e.toString());
		     }
	    }
	}
	
 	public boolean isEditable()
 	{
 		// Editability is the document's; without a document the view is not editable.
 		if(null != getDocument())
 			return getDocument().isEditable();
 		return false;
 	}
 	
 	public void setEditable(boolean flag)
 	{
 		
 	}
   
 	public void setTitle(String newTitle)
 	{
 		
 	}
 	public String getTitle()
 	{
 		return null;
 	}
 	public ENOVJVDocument getDocument()
 	{
 		return _document;
 	}
 	
 	public void setDocument(ENOVJVDocument doc)
 	{
 		_document= doc;
 	}
 	
 	public IlvSDMView getView()
 	{
 		return _view;
 	}
 	
 	public IlvSDMEngine getEngine()
 	{
 		// The engine belongs to the document; the view keeps no engine of its own.
 		if(null != _document)
 			return _document.getEngine();
 		return null;
 	}
 	
 	public IlvSDMModel getModel()
 	{
 		if(null != getEngine())
 			return getEngine().getModel();
 		return null;
 	}
 	
 	public void activeDocumentViewChanged(AWTEvent event)
 	{
 		
 	}
 	
 	public javax.swing.JComponent getDisplayComponent()
 	{
 		return _displayContainer;
 	}
 	private boolean isInstantiatedInDatabase()
 	{
 		// True when exactly one object is selected and its objUUID is neither missing, empty nor
 		// the text "null".
 		if(null == _document)
 			return false;
 	
 		if (null != _document.getEngine())
        {
       	 Enumeration selectionEnum = _document.getEngine().getSelectedObjects();
       	 int nNoSelectedObjects = 0;
       	 while((null != selectionEnum) && selectionEnum.hasMoreElements())
       	 {
       		 selectionEnum.nextElement();
       		 nNoSelectedObjects++;
       	 }
       	 if(nNoSelectedObjects != 1)
       		 return false;
       	 
            selectionEnum = _document.getEngine().getSelectedObjects();
            if(null == selectionEnum || (!(selectionEnum.hasMoreElements())))
           	   return false;
            Object selected = selectionEnum.nextElement();
            if(null == selected)
            	return false;
            
            if(null == _document || null == _document.getActiveDisplayModel())
				   return false;
            String objUUID = (String)_document.getActiveDisplayModel().getObjectProperty(selected, 
            		"objUUID");
            if((null == objUUID) || ("".equals(objUUID) || ("null".equals(objUUID))))
            	return false;
            else 
            	return true;
        }
 		return false;
 	}
 	 public void selectionChanged(ManagerSelectionChangedEvent event)
     {
   	 // Every manager selection change, including those made by code, leads to a button update.
   	 onSelection();
     }
     public void onSelection()
     {
    	 // While a side panel is open, button states are left as the panel set them.
    	 if(null != _propsPanel)
    		 return;
    	 // Starts from the nothing-selected state, then enables buttons according to the
    	 // selection.
    	 setInitialStateOfButtons();
    	 
    	 if (null != _document && null != _document.getEngine())
         {
        	 int beginEndCount = 0;
        	 // One pass counts the selected objects and how many of them are BEGIN or END.
        	 Enumeration selectionEnum = _document.getEngine().getSelectedObjects();
        	 int nNoSelectedObjects = 0;
        	 while((null != selectionEnum) && selectionEnum.hasMoreElements())
        	 {
        		 Object obj = selectionEnum.nextElement();
        		 
        		 /***********************************************************************************
            	   * Begin and End activities can not be deleted
        		   ***********************************************************************************/
                 String uuid = 
               	  	(String)_document.getActiveDisplayModel().getObjectProperty(obj, 
               			"nodeId");
                 if((null != uuid) && ((uuid.equals("BEGIN") || uuid.equals("END"))))
                 {
            	    beginEndCount++;
                 }
                 nNoSelectedObjects++;
        	 
        	 }
        	 //If only BEGIN and END are selected, delete button is disabled
        	 if(beginEndCount == nNoSelectedObjects)
        	 {
        		 // Delete is disabled when every selected object is BEGIN or END; this includes no
        		 // selection, since 0 equals 0.
        		 if(null != _wButtonDelete)
        			_wButtonDelete.setEnabled(false);
        	 }
        	 else if ((null != _wButtonDelete) && (!isProcessRunningORAborted()))
        	 {
 				 // Otherwise Delete is enabled unless the process is running or aborted.
 				 _wButtonDelete.setEnabled(true);
 				  
        	 }
			 /* If more than one object is selected, Open is disabled */
        	if(null != _wButtonOpen)
        	{
        		// Open is enabled for one selected object that is not BEGIN or END. Two objects,
        		// or a single BEGIN, disable it. With zero objects it is enabled here but disabled
        		// again by the reset below.
        		if((beginEndCount != 1) && (nNoSelectedObjects <= 1))
        			_wButtonOpen.setEnabled(true);
        		else
        			_wButtonOpen.setEnabled(false);
        	}
	   	 	if(null != _wButtonProps)
	   	 	{
	   	 		// Properties is enabled for zero or one object; with zero, the reset below
	   	 		// disables it again.
	   	 		if(nNoSelectedObjects > 1)
	   	 			_wButtonProps.setEnabled(false);
	   	 		else
	   	 			_wButtonProps.setEnabled(true);
	   	 	}
    		 
        	 if (0>= nNoSelectedObjects)
        	 {
       		 
    			// Restores the nothing-selected state after the checks above.
    			setInitialStateOfButtons();
        	 }
        	 //checks made only if one selected object is present
     		if (nNoSelectedObjects == 1)
     		{
        	 // Single-selection checks: read-only Properties, split/join for ordinary nodes, and
        	 // the subgraph and Back buttons.
        	 selectionEnum = _document.getEngine().getSelectedObjects();
        	 while((null != selectionEnum) && selectionEnum.hasMoreElements())
        	 {
        		 Object obj = selectionEnum.nextElement();
        		 if(null == obj)
        			 return;
        		 if(null == _document.getActiveDisplayModel())
        			 return;
        		 if(null != _rButtonProps)
     				_rButtonProps.setEnabled(true);
        		 String strUUID = (String) _document.getActiveDisplayModel().getObjectProperty(obj,
        				 				"nodeId") ;
        		 
        		 String key = _document.getActiveDisplayModel().getTag(obj);
        		 // Split/join is enabled only for a node that is not BEGIN or END, while the
        		 // process is neither running nor aborted.
        		 if( (null != key ) && ("node".equals(key)))
        		 {
        			//if the process is running or aborted then splitjoin should not be performed
        			if ((null != _wButtonAddSplitJoin) &&(null != strUUID) &&(!"BEGIN".equals(strUUID) && !"END".equals(strUUID)) && (!isProcessRunningORAborted()))
        				_wButtonAddSplitJoin.setEnabled(true);
        		 }
        		 // checking if it is a subgraph
        		 if(null != strUUID)
        		 {
        			 // A node whose nodeId names a known graph is a subgraph, which enables the
        			 // read-only Subgraph button.
        			 setSubGraphStateOfButtons(isNodeASubGraph(strUUID));
        		 }
        		 else
        		 {
        			 // Transitions have no nodeId, so for them the subgraph buttons are set as for
        			 // a plain node.
        			 if("transition".equals(key))
        			 {
        				 setSubGraphStateOfButtons(false);
        			 }
        		 }
        		 
        		 // Inside a subgraph Back stays enabled, whatever is selected.
        		 if(isModelGraphASubGraph(_document.getActiveDisplayModel()))
				 {
				        if(null != _rButtonBack)
					        _rButtonBack.setEnabled(true);
				        else  if(null != _rButtonBack)
					        _rButtonBack.setEnabled(false);
				 }
        	 }
     		}
     		if (nNoSelectedObjects == 2)
     		{
     			// With exactly two objects selected, the flag stays true unless one of them has a
     			// non-null tag other than "node".
     			boolean areBothTransitions = true;
     			selectionEnum = _document.getEngine().getSelectedObjects();
	       	 	while((null != selectionEnum) && selectionEnum.hasMoreElements())
	       	 	{
	       		 Object obj = selectionEnum.nextElement();
	       		 if(null == obj)
	       			 return;
	       		 if(null == _document.getActiveDisplayModel())
	       			 return;
	       		 String key = _document.getActiveDisplayModel().getTag(obj);
	       		 /*******************************************************************
	       		  * a transition can only be added between two selected nodes
	       		  ******************************************************************/
	             if((null != key) && (!"node".equals(key)))
	             	areBothTransitions = false;
	       	 	}
	       	 	
	       	 // Add Transition is enabled for two nodes while the process is neither running nor
	       	 // aborted.
	       	 if(areBothTransitions && (null != _wButtonAddTransition) 
  			   &&(!isProcessRunningORAborted()))
  				 _wButtonAddTransition.setEnabled(true);
	       	 	
     		}
  		 
  		 
        }
     }     
     /**************************************************
      * @description -returns true if a node is subgraph
      * 
      **************************************************/
     private boolean isNodeASubGraph(String uuid)
     {
    	 // Returns true when the document has a display model for the id. With no document, the
    	 // else branch also returns true.
    	 if(null == uuid)
    		 return false;
    	 else
    	 {
    		 if(null != _document &&
    				null == _document.getDisplayModelFromGraphId(uuid))
	   		 	return false;
    		 else
    			return true;
    		 
    	 }
    }
     
     /************************ Interface Implemented ********************************/

    /*************************************************
     * Function layoutGraphView
     * performs the layout of the Grapher
     *************************************************/
     public boolean layoutGraphView()
     {
    	 // Runs the attached layout on the engine's grapher. It returns false when the layout,
    	 // document, engine, adapter or grapher is missing, or when the layout throws.
    	 if(null != _layout && null != _document)
         {
    		 if(null == getEngine())
    			 return false;
             try
             {
            	// attach in init gave the layout an IlvGrapherAdapter over the grapher, so its
            	// graph model can be cast to that type.
            	IlvGrapherAdapter ga = (IlvGrapherAdapter)_layout.getGraphModel();
            	if(null == ga)
            	{
            		System.out.println("In layoutGraphView ad is null");
            		return false;
            	}
            	 
       		 	if(null == ga.getGrapher())
       		 		return false;
            	 
            	// logs the layer of each object before the layout
            	IlvGraphicEnumeration gobjectEnum = getEngine().getGrapher().getObjects();
            	// Logs each graphic's layer and model id before the layout runs.
            	while((null != gobjectEnum) && (gobjectEnum.hasMoreElements()))
            	{
            		IlvGraphic gobj = gobjectEnum.nextElement();
   				
            		String sLayerNum = 
            			Integer.toString(getEngine().getGrapher().getLayer(gobj));
            		Object obj = _document.getEngine().getObject(gobj);
   				
            		if(null != obj)
            		{
            			String sOtherUUID = getEngine().getID(obj);
            			System.out.println ("layer for Object in layoutGraphView :: " + sOtherUUID +
            					" IS::  " + sLayerNum);
            		}
            	}
            	
            	// The report is read but not used to decide the result; reaching the end without
            	// an exception returns true.
            	IlvGraphLayoutReport ilre = _layout.performLayout();
            	if(null != ilre)
            	{
            		ilre.getCode();
            	}
            } 
            catch (Exception e) 
            {
                	System.out.println ("Exception thrown from ENOVJVGrapherView::layoutGraphView");
                	System.err.println(e.getMessage());
                	e.printStackTrace();
                	return false;
            }
            return true;
         }
         return false;
     }
     /*****************************************************************
      * replaces white spaces within a string with '_'.
      * @param str 
      * @return
      ******************************************************************/
     private String replaceWhiteSpaceswith_char(String str)
     {
    	 // Trims and turns each whitespace character into '_', for example "  a b\tc " becomes
    	 // "a_b_c".
    	 if(null != str)
    	 {
    		 str = str.trim();
    		 if(null != str)
    	     {
    	    	char [] ch = str.toCharArray();
    	    	StringBuffer modStr = new StringBuffer ();
         		for(int i=0;(null != ch) && (i<ch.length ); i++)
             	{
                	Character currentChar = new Character(ch[i]);
                	boolean bIsWhiteSpace = currentChar.isWhitespace(ch[i]);
                	if(bIsWhiteSpace)
                		ch[i] = '_';
                	
                	modStr.append(ch[i]);
             	}
            	str = modStr.toString();
            	System.out.println("URL after removing white spaces"+str);
	      	 }
	      }
    	 return str;
     }
     /*****************************************
      * replaces WhiteSpaces with %20 as we 
      * get String just before posting
      * @param url - 
      * @return 
      ******************************************/
     private String replaceWhiteSpacesInURL(String url)
     {
    	 // Trims and replaces each whitespace character with "%20", for example "a b" becomes
    	 // "a%20b"; a tab becomes "%20" too.
    	 if(null != url)
    	 {
    		 url = url.trim();
    		 if(null != url)
    	     {
    	    	char [] ch = url.toCharArray();
    	    	StringBuffer modString = new StringBuffer ();
         		for(int i=0;(null != ch) && (i<ch.length ); i++)
             	{
                	Character c = new Character(ch[i]);
                	boolean ret = c.isWhitespace(ch[i]);
                	
                	 if(ret)
                		 modString.append("%20");
                	 
                 	else
                		modString.append(ch[i]);
             	}
         		url = modString.toString();
         		System.out.println("URL after replacing white spaces in replaceWhiteSpacesInURL :: "+url);
	      	 }
    	 }
    	 return url;
     }
    
    /*********************************************
     * returns true if a transition already links
     * the two nodes, in either direction
     * 
     * @param fromNodeName
     * @param toNodeName
     * @return
     ********************************************/
     private boolean isTransitionAlreadyCreated(String fromNodeName,
             String toNodeName)
     {
    	 // True when a link joins the two nodeIds in either direction; the scan stops at the first
    	 // match.
    	 boolean currentTransitionCreated = false;
    	 if(null != fromNodeName && null != toNodeName)
         {
    		 IlvSDMEngine engine = getEngine();
    		 IlvSDMModel model = null;
         	if(null != engine)
         		model = engine.getModel();
    		 if(null != engine &&  null != model)
    		 {
    			 Enumeration displayModelObjEnum = 
    				engine.getAllObjects();
    			 
    			 while((null != displayModelObjEnum) && 
    					displayModelObjEnum.hasMoreElements())
    			 {
    				 Object currentObj = 
    					 displayModelObjEnum.nextElement();
    				 if(model.isLink(currentObj))
    				 {
    					 Object frmNodeObj = model.getFrom(currentObj);
    					 Object toNodeObj = model.getTo(currentObj);
    					 
    					 if(null != frmNodeObj && null != toNodeObj)
    					 {
    						 String strFrmNode = 
    							 (String)model.getObjectProperty(frmNodeObj, 
    									 "nodeId");
    						 
    						 String strToNode = 
        						 (String)model.getObjectProperty(toNodeObj, 
    									 "nodeId");
    						 
    						 /*****************************************************
    						  * if either forward or reverse transition is there, 
    						  * than setting a return flag
    						  ******************************************************/
    						if((null != strFrmNode) && (null != strToNode))
    						{
    							// A link from X to Y matches both (X, Y) and (Y, X).
    							if( (strFrmNode.equals(fromNodeName) && 
    									strToNode.equals(toNodeName)) ||
    									((strFrmNode.equals(toNodeName)) && 	
    										(strToNode.equals(fromNodeName))) )
        						{
    								currentTransitionCreated = true;
    								break;
        						}
    						}
    					 }
    				 }
    			 }
    		 }
    		 else
    		 {
    			System.out.println("In ENOVJVGrapherView::init engine or model is null"); 
    		 }
         }
         else
         {
    		 System.out.println("In isTransitionAlreadyCreated fromNode or toNode or both are NULL"); 
         }
    	 return currentTransitionCreated;
     }
     
     /***************************************
      * returns true if no transition is
      * connected to the given node
      * 
      * @param node
      * @return
      ***************************************/
     private boolean isHangingActivity(Object node)
     {
    	 // A node is hanging when no "transition" object starts or ends at its nodeId. A node
    	 // without a nodeId is not treated as hanging.
    	 if(null == getEngine().getModel())
    		 return false;
    	    		
    	String nodeName = (String)getEngine().getModel().
    		getObjectProperty(node, 
             		"nodeId");
     	 
    	if(null == nodeName)
    		 return false;
    	
    	System.out.println("In isHangingActivity :: "+nodeName);
    	 IlvSDMModel model = getEngine().getModel();
    	 if(null == model)
    		 return false;
    	 
    	 Enumeration enumObjs = 
    			 getEngine().getAllObjects();
    	 
    	 while((null != enumObjs)  &&
    			 enumObjs.hasMoreElements())
    	 {
    		 Object obj = enumObjs.nextElement();
    		 if(null == obj)
    			 continue;
    		 
    		 if(null != model.getTag(obj))
    		 {
    			 String tag = model.getTag(obj);
    			 
    			 if("transition".
    					 equals(tag))
    			 {
   					 Object from = model.getFrom(obj);
   					 Object to = model.getTo(obj);
   				 
   					 String fromNode = 
   						 (String)getEngine().getModel().
   						 	getObjectProperty(from, 
   						 		"nodeId");
   				 
   					 String toNode = 
		 				(String)getEngine().getModel().
		 				 	getObjectProperty(to, 
		 				 		"nodeId");
   					 
   					 // One transition touching the node is enough to return false.
   					 if(nodeName.equals(fromNode) ||
   							nodeName.equals(toNode))
   					 {	//The activity is used in a transition
	   
   						 return false;
   					 }
    			 }
    		 }
    	 }
    	 
    	 //The activity is not used anywhere in the process
    	 return true;
     }
     /**
      * Opens a connection and returns its reply stream. Any failure, such as an HTTP error raised
      * by getInputStream, returns null, which callers report as "Input Stream is null".
      */
     private InputStream sendGetMessage(URL url, String cookies)
     {
    	 InputStream is = null;
    	 try
         { 
    		 if(null == url)
    			 return null;
    		 
    		 URLConnection uc = url.openConnection ();

    		 if(null == uc)
    		 {
    			 System.out.println ("URL connection is null");
    			 return null;
    		 }
    		 // Caching is turned off so each request reaches the server instead of reusing a
    		 // cached reply.
    		 uc.setUseCaches (false);

    			if(null != cookies)
    			{
    				// Cookies are forwarded as a Cookie header so the server can tie the request
    				// to the applet's session.
    				uc.setRequestProperty("Cookie", cookies);   
    				System.out.println("Cookies:: <not logged>");
    			}
    			
    			is = uc.getInputStream ();
    	 }
    	 catch(Exception e)
         {
    		 return null;
         }
    	 return is;
     }
     /**
      * Writes queryString as the request body. Setting DoOutput makes an HTTP connection send a
      * POST. Any failure returns null.
      */
     private InputStream sendPostMessage(URL url,String cookies, 
								  String queryString)
    {
    	InputStream is = null;
    	try
        { 
			if(null == url)
    		 return null;
			
			URLConnection uc = url.openConnection ();

    		 if(null == uc)
    		 {
    			 System.out.println ("in addActivity of grapherView URL connection is null");
    			 return null;
    		 }
    		 uc.setDoOutput (true);
    		 uc.setDoInput (true);
    		 uc.setUseCaches (false);

    		 // The body is sent as form data, pairs like "&UUID=p1&Name=4162".
    		 uc.setRequestProperty ("Content-Type", "application/x-www-form-urlencoded");

    			if(null != cookies)
   				{
   					// cookies are not sent with the post request
   					System.out.println("Cookies:: <not logged>");
   				}
    			
    			if (null != queryString)
    				{
    		       		// writeBytes keeps only the low byte of each character, which is enough
    		       		// for the ASCII bodies built here, since names are hex-encoded.
    		       		DataOutputStream printout = new DataOutputStream (uc.getOutputStream ());
    		       		if(null != printout)
    		       		{
    		       			printout.writeBytes (queryString);
    		       			printout.flush ();
    		       			printout.close ();
    		       		}
    		       		else
    		       		{
    		       			System.out.println("Data output stream is null");
    		       		}
    				}
    			is = uc.getInputStream ();
    	 }
    	 catch(Exception e)
         {
    		 return null;
         }
    	 return is;
     }
     /*****************************************************************
      * Utility: 
      * hex-encodes the UTF-8 bytes of the string
      *****************************************************************/
     private String encodeString(String strToEncode)
     {
    	 // Turns each UTF-8 byte into two lowercase hex digits. For example "Ab" becomes bytes
    	 // 0x41 0x62 and then "4162". Masking with 0x0F keeps negative bytes correct: -61 gives
    	 // 'c' then '3', that is "c3".
    	 try
         {
 	        if(null == strToEncode)
 	        	return null;
 	        char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','a', 'b', 'c', 'd', 'e', 'f'};
 	
 	        byte[] isostringUtf = strToEncode.getBytes("UTF-8");
 	        
 	        String strEncoded = null;
 	        for(int k=0; k < isostringUtf.length; k++)
 	        {	
 		        char[] hexChars = { hexDigits[(isostringUtf[k] >> 4) & 0x0F], 
 		        		hexDigits[isostringUtf[k] & 0x0F] };
 		        
 		        String tmp = new String(hexChars);
 		        if(null == strEncoded)
 		        	strEncoded = tmp;
 		        else
 		        	strEncoded += tmp;
 	        
 	        }
 	        
    		return strEncoded;  
         }
	    catch (UnsupportedEncodingException e)
        {
        	System.out.println(e.toString());
        }
	    return null;
     }
     /**
      * Maps a node name to what the server expects: BEGIN and END nodes return their nodeId, and
      * any other name is returned unchanged. Null is returned only for a null name or a missing
      * engine or model.
      */
     private String getIdFromName(String objName)
     {
    	 if(null == objName)
    		 return null;
    	 IlvSDMEngine engine = getEngine();
		 IlvSDMModel model = null;
     	if(null != engine)
     		model = engine.getModel();
		 if(null != engine &&  null != model)
		 {
			 Enumeration displayModelObjEnum = 
				engine.getAllObjects();
			 
			 while((null != displayModelObjEnum) && 
					displayModelObjEnum.hasMoreElements())
			 {
				 Object currentObj = 
					 displayModelObjEnum.nextElement();
				 
		    	 String objKEY = model.getTag(currentObj);
		    	 if(objKEY.equals("node"))
		    	 {
					 String strNodeName = 
						 (String)getEngine().getModel().getObjectProperty(currentObj, 
								 "nodeName");
    				 
					 if((null != strNodeName) && objName.equals(strNodeName))
					 {
						 String strUUID = 
							 (String)getEngine().getModel().getObjectProperty(currentObj, 
									 "nodeId");
						 
						 // only BEGIN and END are sent by id, other nodes by name
						 if(strUUID.equals("BEGIN") || strUUID.equals("END"))
							 return strUUID;
					 }
		    	 }
			 }
		 }
		 else
		 {
			System.out.println("In ENOVJVGrapherView::getIdFromName engine or model is null"); 
			return null;
		 }
    	// No BEGIN or END match was found, so the name itself stands for the node.
    	return objName;
     }
     
     /**
	* 
	*
    *  Adds the zoom toolbar
	* 
	 ****************************************/
    public void addZoomControlBar()
    {
    	// Builds a floating zoom toolbar with overview, zoom out, zoom in, fit and actual-size
    	// buttons above the graph. A failure, such as a malformed URL, leaves the toolbar partly
    	// built.
    	URL zcbUrl =null, zboUrl=null, zboiUrl=null, zbfUrl=null, zbasUrl =null;
                    
        try
        {
	        _zToolbar = new JToolBar();
	        _zToolbar.setFloatable(true);
	        _zToolbar.setOrientation(JToolBar.HORIZONTAL);
	        _zToolbar.setName(ENOVWFResourceManager.getProperty
						  (_locale,
						  _messages_url,
						  "toolbar.zoom"));
	        URL zoomURL = null;
	        // Icons are resolved relative to the document's base URL, under
	        // "file/resources/graphic/icons/".
	        zoomURL = new URL(_document.getBaseURL().toString());

        	zcbUrl = new URL(zoomURL, "file/resources/graphic/icons/I_WFGraphOverview.gif");
        	zboUrl = new URL(zoomURL, "file/resources/graphic/icons/I_WFGraphZoomOut.gif");
        	zboiUrl = new URL(zoomURL, "file/resources/graphic/icons/I_WFGraphZoomIn.gif");
        	zbfUrl = new URL(zoomURL, "file/resources/graphic/icons/I_WFGraphFitAllIn.gif");
        	zbasUrl = new URL(zoomURL, "file/resources/graphic/icons/I_WFGraphActualSize.gif");
	    
	        // addToolbarButton needs _zToolbar, which was just created; each button is added to
	        // the toolbar and given this view as listener.
	        _zButtonOverview = addToolbarButton(zcbUrl, ENOVWFResourceManager.getProperty
							  (_locale,
							  _messages_url,
							  "button.overview") );
	                
	        _zButtonZoomOut = addToolbarButton(zboUrl, ENOVWFResourceManager.getProperty
						       (_locale,
							   _messages_url,
							   "button.zoomOut"));

			_zButtonZoomIn = addToolbarButton(zboiUrl, ENOVWFResourceManager.getProperty
							  (_locale,
							  _messages_url,
							  "button.zoomIn"));
			
			_zButtonFitAllIn = addToolbarButton(zbfUrl, ENOVWFResourceManager.getProperty
							  (_locale,
							  _messages_url,
							  "button.fitAllIn"));
			
			_zButtonActualSize = addToolbarButton(zbasUrl, ENOVWFResourceManager.getProperty
							  (_locale,
							  _messages_url,
							  "button.actualSize"));
		    
		    
	        // The zoom toolbar sits at the top; the action toolbar from init is at the bottom.
	        if(null != _displayContainer)
	        	_displayContainer.add(_zToolbar, BorderLayout.NORTH);
        }
        catch(Exception e)
        {
        	System.out.println("Exception in addZoomControlBar:: "+e.toString());
        }
    }
    public JButton addToolbarButton (URL icon, String toolTip)
    {
    	JButton button  = null;
    	
  		try
        {
  			// Without an application no image can be loaded, so no button is created and null is
  			// returned.
  			if(null == _document || null == _document.getDocumentController()
  					|| null == _document.getDocumentController().getJVApplication())
  				return null;
  			
  			ENOVJViewsGrapher app = (ENOVJViewsGrapher)_document.getDocumentController().getJVApplication();
  		  	if(null == app)
  		  		return null;
  		  	
  			Image img = app.getImage(icon);
  		
  			// JToolBar.add returns the component it was given, so the cast yields the new button.
  			button = (JButton)_zToolbar.add(new JButton(new ImageIcon(img)));
  		  
  			// A fixed 26 by 26 size keeps every icon button square.
  			button.setPreferredSize(new Dimension (26,26));
        
  			button.setToolTipText (toolTip);
  			button.addActionListener (this);
        }
        catch(Exception e)
        {
        	System.out.println("Exception in addToolbarButtons:: "+e.toString());
        	return null;
        }
           return(button);
    }
    public void createOverView()
    {
    	// Creates a 200 by 200 frame showing an Overview of the main view; closing it is handled
    	// by ENOVJVGrapherViewClosure.
    	try
        {
    	 	// Make a frame to hold the Overview view
    	  	_zOverviewFrame = 
		  		new JFrame (ENOVWFResourceManager.getProperty
					(_locale,
					_messages_url,
					"frame.overview"));
		 
    	  	JPanel panel = new JPanel();
        
    	  	panel.setLayout(new BorderLayout());

    	  	// The overview shares the main view's manager, so it shows the same graph without
    	  	// copying it.
    	  	_zOverview = 
			  new Overview(this, _view);
       
    	  	_zOverview.setSize(50,50);
    	  	_zOverviewFrame.setSize (200, 200);
    	  	panel.add ("Center", _zOverview);
				                 
   	    	_zOverviewFrame.addWindowListener (new ENOVJVGrapherViewClosure(this));

	        _zOverviewFrame.setVisible (true);
			
		if(null != _zOverviewFrame.getContentPane())
	        _zOverviewFrame.getContentPane().add(panel);
		
		_zOverviewFrame.setVisible (true);
        }
        catch(Exception e)
        {
        	System.out.println("Exception in createOverView:: "+e.toString());
        }
    }

    /**
     * The <code>Overview</code> class is an
     * <code>IlvManagerView</code>
     * used as an overview of another
     * <code>IlvManagerView</code>.
     */
    static class Overview
        extends IlvManagerView
    { 
        /**
         * Reference to the owning grapher view, stored by the constructor.
         */
        private final ENOVJVGrapherView grapherView;

        Overview (ENOVJVGrapherView grapherView,  IlvManagerView view) 
        {
            // The overview is a second view on the main view's manager, so it draws the same
            // objects.
            super (view.getManager (), null);
            this.grapherView = grapherView; 
            setDefaultGhostColor (Color.blue);
            setDefaultXORColor (Color.white);
            setBackground (view.getBackground ());
            // Auto-fit with a kept aspect ratio keeps the whole graph visible at the overview's
            // size.
            setAutoFitToContents (true);
            setKeepingAspectRatio (true);
            setAntialiasing (true);
            setVisible (getManager().getLayersCount (), false);
            IlvManagerMagViewInteractor magInt = 
                new IlvManagerMagViewInteractor (view,true);
            
            // With resizing allowed, the user can resize the overview's rectangle to change the
            // main view's zoom, as well as drag it to scroll.
            magInt.setResizingAllowed (true);
        
            magInt.setDrawingStyle (0);
        
            // The magnifier interactor becomes the overview's active interactor.
            pushInteractor (magInt);
        }
    } 
}
