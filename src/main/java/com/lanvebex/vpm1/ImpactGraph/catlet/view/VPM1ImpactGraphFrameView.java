/*
 * Builds the AWT panel for an impact-graph window and routes user and application events between a
 * VPM1ImpactGraph component and the owning VPM1ImpactGraphFrame. The constructor stacks a toolbar,
 * a navigation bar with an expand-level chooser, and a bevelled panel holding the graph and its
 * scrollbars, then applies the stored link style. setRoot must be called before the event
 * handlers, lock toggling and printing can work, because they read _rootIGNode. Mouse clicks from
 * the graph drive selection, expand/collapse and a context menu built from the frame's commands,
 * while keyboard shortcuts, CATIA V5 events and VPM refresh events locate matching nodes by
 * walking the graph depth first.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.event.VPMEvent;
import com.lanvebex.catweb.cdmaBOM.event.VPMListener;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.event.CATIAV5Event;
import com.lanvebex.catweb.event.CATIAV5Listener;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpm1impactgraph.VPM1ImpactGraph;
import com.lanvebex.catweb.tree.vpm1impactgraph.VPM1ImpactGraphLinkRenderer;
import com.lanvebex.catweb.tree.vpm1impactgraph.VPM1ImpactGraphNodeRenderer;
import com.lanvebex.catweb.tree.vpm1impactgraph.VPM1ImpactGraphPSNLinkNode;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeEvent;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeListener;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNodeCmd;
import com.lanvebex.vpm1.ImpactGraph.catlet.VPM1ImpactGraphFrame;
import com.lanvebex.vpm1.ImpactGraph.catlet.VPM1ImpactGraphLanguage;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

public class VPM1ImpactGraphFrameView extends Panel implements ViewInterface, ActionListener, 
					VPMTreeListener, KeyListener, CATIAV5Listener, VPMListener,KeyEventPostProcessor {
	
	/**
	 * Shared trace channel; every entry point logs its method name here before doing work.
	 */
	private static Trace treeTrace = Trace.getInstance(new String("Frame-ImpactGraph"));

	private BorderPanel mainPanel;
	private JPanel		treePanel = null;

	/**
	 * Created empty and never read or written anywhere else in this class.
	 */
	private Vector queryListeners = new Vector();
    
    /**
     * Renderer wrapping the PSN root passed to setRoot; it stays null until then, and the print,
     * lock, V5 and VPM handlers all start their work from it.
     */
    private VPM1ImpactGraphNodeRenderer _rootIGNode;
	
	/**
	 * Read once when the class loads, so changing the property later has no effect on open views;
	 * when false, a single click always clears the previous selection.
	 */
	private static boolean isMultiSelectionRequired =
    						cdmaProperties.getBoolean("MMLGraph_MultiSelectionRequired");

	private Panel toolBarPanel = null;
	private Panel navigationBarPanel = null;
	private VPM1ImpactGraph treeGraph = null; 	
					
	private ImageButton reframeTreeButton = null;
	private ImageButton resetTreeButton = null;
    private Button showLocksButton = null;
	private ImageButton settingsTreeButton = null;
	private ImageButton helpTreeButton = null;
	private ImageButton exitTreeButton = null;
    private ImageButton PrintPSN = null;
	
				
	private String b_commitModif=VPM1ImpactGraphLanguage.getWidgetsString("b_commitModif");
	private String b_reframeTree=VPM1ImpactGraphLanguage.getWidgetsString("b_reframe");
	private String b_searchTree=VPM1ImpactGraphLanguage.getWidgetsString("b_searchTree");
	private String b_resetTree=VPM1ImpactGraphLanguage.getWidgetsString("b_resetTree");
    private String b_showlocks=VPM1ImpactGraphLanguage.getWidgetsString("b_showlocks");
    private String b_hidelocks=VPM1ImpactGraphLanguage.getWidgetsString("b_hidelocks");
	private String b_settingsTree=VPM1ImpactGraphLanguage.getWidgetsString("b_settingsTree");
	private String b_helpTree=VPM1ImpactGraphLanguage.getWidgetsString("b_helpTree");
	private String b_exit=VPM1ImpactGraphLanguage.getWidgetsString("b_exitTree");
    private String b_printPSN = VPM1ImpactGraphLanguage.getWidgetsString("b_Print");

    private String l_VPM1TreeCATlet_title = VPM1ImpactGraphLanguage.getWidgetsString("VPM1TreeCATlet_title");
	private String l_expandLevel = VPM1ImpactGraphLanguage.getWidgetsString("l_expandLevel");
	private String l_assemblySelection = VPM1ImpactGraphLanguage.getWidgetsString("l_assemblySelection");
	private String l_configHandlerSelection = VPM1ImpactGraphLanguage.getWidgetsString("l_configHandlerSelection");
	private String l_expandAllLevel = VPM1ImpactGraphLanguage.getWidgetsString("l_expandAllLevel");
	private String l_no_config_handler = VPM1ImpactGraphLanguage.getWidgetsString("l_no_config_handler");
					 	
	/**
	 * Expand-depth selector whose items are the strings 1 to 5 plus the localized expand-all
	 * label; getExpandLevel turns the chosen item into a number.
	 */
	private Choice levelChoice = null;
	
	/**
	 * Owning frame; null only when the constructor returned early, in which case no other method
	 * of this view can be used.
	 */
	private VPM1ImpactGraphFrame _father = null;
	private ArrayList currentPath;
		
	protected static final Font POPUP_FONT = new Font("Helvetica", Font.PLAIN, 10);

	/**
	 * Tracks whether Ctrl is currently held, because keyReleased only sees one key at a time and
	 * needs it to recognise the Ctrl+Q and Ctrl+L shortcuts.
	 */
	private boolean ctrlPressed = false;
    /**
     * Current lock-display state; ShowLocks flips it and passes it to the frame.
     */
    private boolean showLocks = false;

	public static int DISPLAY_ALL = -1 ;
	/**
	 * Link drawing style handed to the graph: 2 when squareLinksRequired is set, 1 otherwise; 2 is
	 * also the value before settings are read.
	 */
	private int linksStyle = 2;
	  
	
    /**
     * Constructor
     * @param vpm1treeFather  Owning frame; nothing is built when null.
     */
    public VPM1ImpactGraphFrameView(VPM1ImpactGraphFrame vpm1treeFather){
        super();
		if (vpm1treeFather==null)
			return ;

		_father = vpm1treeFather ;
		
		// Main panel
		mainPanel = new BorderPanel(3);
		mainPanel.setDALBorder(l_VPM1TreeCATlet_title);
		mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		mainPanel.setForeground(Color.black);
		this.setLayout(new BorderLayout());
		this.add(mainPanel);
		

        GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
        // Three rows in one column: toolbar at gridy 0, navigation bar at gridy 1, tree panel at
        // gridy 2.
        mainPanel.setLayout(gbl);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;

        // tool Bar panel
		buildConstraints(gbc, 0, 0, 1, 1, 1, 0);
		// buildConstraints does not reset insets, so this 1-pixel inset carries over to the
		// navigation bar and tree panel because they reuse the same gbc object.
		gbc.insets = new Insets(1,1,1,1);
		toolBarPanel=buildToolBar();
		toolBarPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		gbl.setConstraints(toolBarPanel, gbc );
		mainPanel.add(toolBarPanel);
		
		// Navigation Bar panel
        navigationBarPanel   = buildNavigationBar(); 
		navigationBarPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		navigationBarPanel.setForeground(Color.black);
		buildConstraints(gbc, 0, 1, 1, 1, 1, 0);
		gbl.setConstraints(navigationBarPanel, gbc );
        mainPanel.add(navigationBarPanel);
        
		// tree panel
        // Need to use a JPanel to add the raised and lowered bevel border to
        // the panel;
        // Java panel does not allow bevel border, this is why we are using
        // JPanel instead.
		treePanel = new JPanel();
        CompoundBorder comBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createLoweredBevelBorder());
        treePanel.setBorder(comBorder);
		treePanel.setLayout( new BorderLayout());
		treePanel.setBackground(PortalColors.getColor("Dialog.Background"));
		treePanel.setForeground(Color.black);
		// Only this row gets weighty 1 and, below, fill BOTH, so resizing the window grows the
		// graph area while the two bars keep their height.
		buildConstraints(gbc, 0, 2, 1, 1, 1, 1);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbl.setConstraints(treePanel, gbc );
        mainPanel.add(treePanel);
		
        // Created after the toolbar is built; initializeOptions at the end of the constructor
        // calls setLinksStyle on this object, so it has to exist first.
        treeGraph = new VPM1ImpactGraph();
				
		this.validate();
		
		// Graph in the centre with its own vertical and horizontal scrollbars at the east and
		// south edges, so scrolling is managed by the graph, not by an AWT ScrollPane.
		treePanel.add(treeGraph, BorderLayout.CENTER);
		treePanel.add(treeGraph.getVScrollBar(), BorderLayout.EAST);
		treePanel.add(treeGraph.getHScrollBar(), BorderLayout.SOUTH);

		// Registers this view for node clicks and keys; removeListeners later takes off only the
		// key listener.
		treeGraph.addVPMTreeListener(this);
		treeGraph.addKeyListener(this);

		// Applies the persisted link style right away, so a graph built before any settings change
		// already uses the stored style.
		initializeOptions(null);
    }
	
	public Component getGUI(){
		return this;
	}
	
    /**
     * Left sub-panel holds reframe, reset, settings and, depending on the VPM level check, the
     * lock toggle; right sub-panel holds print, help and exit. All image buttons report to
     * actionPerformed on this view.
     */
    private Panel buildToolBar()
    {
		treeTrace.println(new String("VPM1ImpactGraphFrameView::buildToolBar"));
		
        Panel toolBarPanel =  new Panel();
		
		Panel gauchePanel = new Panel () ;
		Panel droitePanel = new Panel () ;
		
		toolBarPanel.setLayout(new BorderLayout());
		toolBarPanel.add(gauchePanel, BorderLayout.WEST);
		toolBarPanel.add(droitePanel, BorderLayout.EAST);
		
		// The same FlowLayout object is given to both sub-panels, so the later setAlignment(RIGHT)
		// is the alignment both end up with.
		FlowLayout flow = new FlowLayout();
		flow.setAlignment(FlowLayout.LEFT);
		gauchePanel.setLayout(flow);
		
		flow.setAlignment(FlowLayout.RIGHT);
		droitePanel.setLayout(flow);
		
		Image reframeImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_reframe.gif");
		ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_search.gif");
		Image resetImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_reset.gif");
		Image settingsImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_settings.gif");
		Image helpImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_help.gif");
		Image exitImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_exit.gif");
        Image printImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1print.gif");
		
		// Each image button uses the same image for both of its image arguments, with the
		// localized label as its third argument.
		reframeTreeButton = new ImageButton(reframeImage,reframeImage,b_reframeTree);
		resetTreeButton = new ImageButton(resetImage,resetImage,b_resetTree);
	
		settingsTreeButton = new ImageButton(settingsImage,settingsImage,b_settingsTree);
		
		helpTreeButton = new ImageButton(helpImage,helpImage,b_helpTree);
		exitTreeButton = new ImageButton(exitImage,exitImage,b_exit);
        PrintPSN = new ImageButton(printImage,printImage,b_printPSN);

		gauchePanel.add(reframeTreeButton);
		gauchePanel.add(resetTreeButton);
		gauchePanel.add(settingsTreeButton);

                /** VPM1.5.36 Compliance**/

                int vcomparition = versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.36");
                
                // The lock toggle is built only when this comparison result is not 2. Otherwise
                // showLocksButton stays null, and ShowLocks (Ctrl+L) then does nothing.
                if (vcomparition != 2)
                {
        
                  showLocksButton = showLocksButton = new Button(b_showlocks);
	                gauchePanel.add(showLocksButton);
                  // The lock toggle uses its own anonymous listener, not actionPerformed, and
                  // calls the same ShowLocks method that the Ctrl+L shortcut calls.
                  showLocksButton.addActionListener(new ActionListener() {
     			public void actionPerformed(ActionEvent e) 
     			{
        		VPM1ImpactGraphFrameView.this.ShowLocks();
     		}
                });
		}
            /** End VPM1.5.36 Compliance**/


        droitePanel.add(PrintPSN);
		droitePanel.add(helpTreeButton);
		droitePanel.add(exitTreeButton);

		// Every toolbar image button dispatches to actionPerformed, which tells them apart by
		// comparing the event source with each field.
		reframeTreeButton.addActionListener(this);
		resetTreeButton.addActionListener(this);
		
		settingsTreeButton.addActionListener(this);
		
		helpTreeButton.addActionListener(this);
		exitTreeButton.addActionListener(this);
        PrintPSN.addActionListener(this);
		
		return toolBarPanel;
    }
	/**
	 * Builds a bar with the expand-level label and Choice on the left; the east and south
	 * sub-panels are added empty.
	 */
	private Panel buildNavigationBar()
    {
        treeTrace.println(new String("VPM1ImpactGraphFrameView::buildNavigationBar"));

		Panel navigationBarPanel =  new Panel();
		Panel gauchePanel = new Panel () ;
		Panel droitePanel = new Panel () ;
		Panel labelPanel = new Panel () ;
		
		navigationBarPanel.setLayout(new BorderLayout());
		navigationBarPanel.add(gauchePanel, BorderLayout.WEST);
		navigationBarPanel.add(droitePanel, BorderLayout.EAST);
		navigationBarPanel.add(labelPanel, BorderLayout.SOUTH);
		
		FlowLayout flow = new FlowLayout();
		flow.setAlignment(FlowLayout.LEFT);
		gauchePanel.setLayout(flow);
		
		flow.setAlignment(FlowLayout.RIGHT);
		droitePanel.setLayout(flow);
		// The right and south sub-panels share one FlowLayout instance that is right-aligned when
		// these calls finish.
		labelPanel.setLayout(flow); 
	
       	levelChoice = new Choice();
		levelChoice.addItem("1");
		levelChoice.addItem("2");
		levelChoice.addItem("3");
		levelChoice.addItem("4");
		levelChoice.addItem("5");
		// Last item is the expand-all label; getExpandLevel maps it to 1024 rather than parsing
		// it.
		levelChoice.addItem(l_expandAllLevel);
		Label expandLevel = new Label(l_expandLevel);
		gauchePanel.add(expandLevel);
		gauchePanel.add(levelChoice);

		return navigationBarPanel;
    }
	/**
	 * Wraps the PSN node in a renderer that becomes the root for all later lookups, builds the
	 * graph from it, reapplies the current link style and centres the view on the root.
	 */
	public void setRoot(PSNTreeNode node){
        treeTrace.println("VPM1ImpactGraphFrameView::setRoot");

        _rootIGNode = new VPM1ImpactGraphNodeRenderer(node);
		
		treeGraph.createAssembly(_rootIGNode);
        treeGraph.setLinksStyle(linksStyle);

		// Focus the tree on a determined selection node:
		treeGraph.focusOnNode(_rootIGNode);
	}
	/**
	 * The trace line logs getName() while the returned value comes from getTreeName(); the two are
	 * separate calls on the graph.
	 */
	public String getTreeName()
	{
        treeTrace.println("VPM1ImpactGraphFrameView::getTreeName = "+treeGraph.getName());

		return treeGraph.getTreeName();
	}
	/**
	 * Dispatches toolbar buttons by comparing the event source with each button field; exit and
	 * reset are handed to the frame, while reframe acts directly on the graph.
	 */
	public void actionPerformed(ActionEvent e){
        treeTrace.println(new String("VPM1ImpactGraphFrameView::actionPerformed"));
	    if (e.getSource() == exitTreeButton){
			_father.closeVPM1Tree();		
	    }
	    else if (e.getSource() == reframeTreeButton){
			treeGraph.reframeTree();
        }
		else if (e.getSource() == settingsTreeButton){
			// Shows the settings dialog, then initializeOptions reads the stored settings again
			// rather than looking at this settings object.
			VPM1ImpactGraphSettings settings = new VPM1ImpactGraphSettings();
			settings.getGUI(CommonSupport.getMainFrame()).setVisible(true);
			initializeOptions(settings);
		}
		else if (e.getSource() == resetTreeButton){
			_father.resetTree();
		}
		else if (e.getSource() == helpTreeButton){
			new VPM1TreeHelp(CommonSupport.getMainFrame()).getGUI();
		}
        else if (e.getSource()==PrintPSN)
        {
            if(_rootIGNode != null)
            {
                // Newlines in the root alias are replaced by spaces to form the print name, for
                // example an alias of two lines joined as one; nothing is printed when no root has
                // been set.
                String name = _rootIGNode.getPSNTreeNode().getAlias().replace('\n',' ');
                treeGraph.initPrint(name);
            }
        }
		
	}
	/**
	 * Creates its own settings object and calls readSettings, so the parameter is not consulted;
	 * the passed object and the constructor's null give the same result.
	 */
	public void initializeOptions(VPM1ImpactGraphSettings s) {
		treeTrace.println(new String("VPM1ImpactGraphFrameView::initializeOptions"));

		VPM1ImpactGraphSettings settings = new VPM1ImpactGraphSettings();

		settings.readSettings();

		if (settings.squareLinksRequired)
			linksStyle = 2;
		else
			linksStyle = 1;
			
        treeGraph.setLinksStyle(linksStyle);
	}
	/**
	 * Null messages are skipped; errors are sent with level 1 and plain messages with level 2
	 * through the non-acknowledged message channel.
	 */
	public void displayError(String error){
		treeTrace.println(new String("VPM1ImpactGraphFrameView::displayError"));
		if (error != null)
			CommonSupport.sendNonAckMessage(1,error);
	}
		
   public void displayMessage(String msg) {
    	treeTrace.println(new String("VPM1ImpactGraphFrameView::displayMessage"));
    	if(msg != null)
			CommonSupport.sendNonAckMessage(2,msg);
	}
    public void propertyChange(PropertyChangeEvent event) {

    }
    /**
     * Fills grid position, span and integer weights and zeroes internal padding; fill, anchor and
     * insets are left as the caller set them, so they carry over between calls on one gbc.
     */
    public static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) 
	{
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
    }
	/**
	 * Only the key listener registered in the constructor is removed; this view stays registered
	 * as the graph's VPMTreeListener.
	 */
	public void removeListeners(){
		treeGraph.removeKeyListener(this);
	}

     /**
      * Handles three cases in turn: single click with button code 0 toggles selection, double
      * click with button code 0 expands or collapses, single click with button code 2 opens the
      * context menu. Each case first checks that the clicked object is a
      * VPM1ImpactGraphNodeRenderer.
      */
     public void nodeClicked(VPMTreeEvent event) {
    	treeTrace.println(new String("VPM1ImpactGraphFrameView::nodeClicked"));
		treeTrace.println("button   = "+event.getClickedButton());
		treeTrace.println("nbClicks = "+event.getClickCount());
		treeTrace.println("object   = "+event.getClickedObject());
		treeTrace.println("is VPM1ImpactGraphNodeRenderer = "+((event.getClickedObject()) instanceof VPM1ImpactGraphNodeRenderer));
		treeTrace.println("is VPMTreeNode     = "+((event.getClickedObject()) instanceof VPMTreeNode));
		treeTrace.println("is x = "+ event.getX());
		treeTrace.println("is y = "+ event.getY());
		treeTrace.println("is AbsX = "+ event.getAbsX());
		treeTrace.println("is AbsY = "+ event.getAbsY());
		
		if ((event.getClickedObject()) instanceof VPM1ImpactGraphNodeRenderer && event.getClickCount()==1 && event.getClickedButton() == 0)
		{
			VPM1ImpactGraphNodeRenderer optionalNode = (VPM1ImpactGraphNodeRenderer)event.getClickedObject();
            
            if ((optionalNode != null) && (optionalNode.getType() != "Link")) {
			   ArrayList sel = treeGraph.getSelection();

			   // With multi-selection off, any existing selection is cleared. With it on, the
			   // selection is cleared unless Shift or Ctrl is held, so Ctrl-click adds to the
			   // current set.
			   if (sel.size() != 0 && isMultiSelectionRequired == false)
			   {
			   		treeGraph.reinitSel();
			   }

			   else if (sel.size() != 0 && !event.getShiftStatus() && !event.getControlStatus())
                        treeGraph.reinitSel();

                // Toggles the clicked node: a newly selected node is added, focused without the
                // flag set and passed to the frame through put_in_psn_node; a deselected node is
                // only removed from the graph selection.
                optionalNode.setSelected(!optionalNode.isSelected());
                if (optionalNode.isSelected())
                {
                    treeGraph.addSelection(optionalNode);
                    treeGraph.setFocus(optionalNode,false);
					_father.put_in_psn_node(optionalNode);
                }
                else
                    treeGraph.removeSelection(optionalNode);
            }
        }
        if ((event.getClickedObject()) instanceof VPM1ImpactGraphNodeRenderer 
				&& event.getClickCount()==2 
				&& event.getClickedButton() == 0){
            VPM1ImpactGraphNodeRenderer optionalNode = (VPM1ImpactGraphNodeRenderer)event.getClickedObject();

            if ((optionalNode != null) && (optionalNode.getType() != "Link")) {
            	// A double click on an unselected node first makes it the only selection, so the
            	// frame's expand/collapse acts on the node that was clicked; Shift status is
            	// passed along to doExpandCollapse.
            	if (!optionalNode.isSelected())
            	{
				   treeGraph.reinitSel();
				   treeGraph.addSelection(optionalNode);
				   treeGraph.setFocus(optionalNode,false);
				   _father.put_in_psn_node(optionalNode);
            	}
                _father.doExpandCollapse(optionalNode,event.getShiftStatus());
            }
          }
           if ((event.getClickedObject()) instanceof VPM1ImpactGraphNodeRenderer && event.getClickCount()==1
                && event.getClickedButton() == 2) {
			   VPM1ImpactGraphNodeRenderer optionalNode = (VPM1ImpactGraphNodeRenderer)event.getClickedObject();
			   if (optionalNode!=null && optionalNode.getType() != "Link")
			   {
					// Right-clicking an unselected node makes it the sole selection before the
					// menu is built, because displayMenu asks the frame for commands for its
					// current selection.
					if (!optionalNode.isSelected())
					{
						   treeGraph.reinitSel();
						   treeGraph.addSelection(optionalNode);
						   treeGraph.setFocus(optionalNode,false);
						   _father.put_in_psn_node(optionalNode);
					}
			   }

               // This call is outside the Link-type check, so the menu is also shown when the
               // right-clicked renderer has type Link.
               displayMenu(event.getX(), event.getY(), event.getAbsX(), event.getAbsY());
           }
    }

	/**
	 * Expands through the frame using the depth currently chosen in levelChoice, then repaints the
	 * graph.
	 */
	public void expandNode(VPM1ImpactGraphNodeRenderer node) {
    	treeTrace.println(new String("VPM1ImpactGraphFrameView::expandNode"));
    	int expandLevel = getExpandLevel();
		_father.expand(node,expandLevel);
		repaint();
	}
	public VPM1ImpactGraphNodeRenderer  getRootNode(){
		return _rootIGNode;
	} 
    /**
     * Items 1 to 5 are parsed as integers; the expand-all entry gives 1024, and an item that
     * cannot be parsed falls back to 1.
     */
    public int getExpandLevel()
    {
    	treeTrace.println(new String("VPM1ImpactGraphFrameView::getExpandLevel"));

		String l = levelChoice.getSelectedItem();
		int expandLevel = 1;
	
		if (l != l_expandAllLevel)
			try {
				expandLevel = Integer.valueOf(l).intValue();
			} catch(NumberFormatException e) {
				expandLevel=1;
			}
		else
			expandLevel = 1024;
    	return expandLevel;
    }
  
    /**
     * Builds a popup from the frame's commands for the current selection: commands without a path
     * go straight into the root menu, commands with a path go into nested submenus named by the
     * path segments, and each item reports to the frame's cmdListener.
     */
    private void displayMenu(int x, int y, int absX, int absY) {
        PSNTreeNodeCmd cmdList [] = _father.getCommands(_father.getSelection());
        PSNTreeNodeCmd myCmd;
        MenuItem itemCmd ;
        PopupMenu rootMenu = new PopupMenu();
        Menu parentMenu;
        Menu testMenu = null;
        Hashtable table = null;

        // if true means that one item from the current cmd is enabled or
        // more probably all items are enabled, so no need to disabled this sub menu.
        boolean currentSubMenuEnabled=false;
        // First segment of the previous path command, used to decide whether submenus built for
        // the earlier command can be reused.
        String previousRootName="";

        if (cmdList != null) {
            treeTrace.println("showMenu cmds length="+cmdList.length);
            for (int i = 0; i < cmdList.length; i++) {
                myCmd = cmdList[i];
                if (myCmd.getPath() == null) {
                    itemCmd = new PSNItem(cmdList[i]);
                    itemCmd.setEnabled(cmdList[i].isEnabled());
                    itemCmd.addActionListener(_father.cmdListener); // Here, the menu listener
                    rootMenu.add(itemCmd);
                }
                else
				{
					String[] cmdPath = cmdList[i].getPath();

					// If the table is null then we create it
					if (table == null) {
						table = new Hashtable();
						currentSubMenuEnabled=false;
					}

					// If the current command's path is different
					// from the previous command's path then the temporary table is cleared
					else if (cmdPath.length<1 || cmdPath[0].equals(previousRootName)==false){
						table.clear();
						currentSubMenuEnabled=false;
					}
					// we always start from the root lets add it to it.
					parentMenu = rootMenu;
					// For a command with an empty path the alias stands in as the previous root
					// name, and the item is added directly to rootMenu because the inner loop does
					// not run.
					previousRootName = cmdPath.length>0? cmdPath[0]:cmdList[i].getAlias();

					for (int j = 0; j < cmdPath.length; j++) {
						// Lookup is by segment name alone, so the same name at different depths
						// under one root segment resolves to the same Menu object.
						testMenu = (Menu)table.get(cmdPath[j]);

						// if null, the menu doesn't exist so we create it and we add it at the end of the path array
						if (testMenu == null) {
							testMenu = new Menu(cmdPath[j]);
							table.put(cmdPath[j], testMenu);
							parentMenu.add(testMenu);
						}
						parentMenu = testMenu;
					}

					// We create an item from the command and we add it to the parent menu
					itemCmd = new PSNItem(cmdList[i]);
					boolean cmdEnabled = cmdList[i].isEnabled();
					itemCmd.setEnabled(cmdEnabled);
					itemCmd.addActionListener(_father.cmdListener); // here the menulistener must be replaced by a _father dispatcher
					parentMenu.add(itemCmd);

					// Enabled state accumulates across commands under the same root: after a
					// disabled command then an enabled one, the innermost menu is enabled. Only
					// the innermost menu of each path gets setEnabled; its ancestors keep their
					// default state.
					currentSubMenuEnabled= currentSubMenuEnabled|| cmdEnabled;
					parentMenu.setEnabled(currentSubMenuEnabled);
				}
            }
        }

        // The popup is attached to mainPanel before the driver check below, so it is added even
        // when the method returns without showing it.
        mainPanel.add(rootMenu);

		ArrayList selectionUnderPath = getCurrentSelection();
		VPM1ImpactGraphNodeRenderer sel_render = null;
		
		// Only the first selected renderer decides whether the menu is suppressed.
		if (selectionUnderPath != null && selectionUnderPath.size()>0 && selectionUnderPath.get(0) instanceof VPM1ImpactGraphNodeRenderer)
			sel_render =  (VPM1ImpactGraphNodeRenderer) selectionUnderPath.get(0);
		
		PSNTreeNode psn_node = null;
		
		if (sel_render!=null)
			psn_node =sel_render.getPSNTreeNode();
		
		PELeaf pE= null;
		if (psn_node!=null && (psn_node.getUserObject() instanceof PENode || psn_node.getUserObject() instanceof PELeaf))
            pE = (PELeaf)psn_node.getUserObject();

		// No popup menu on a leaf whose driver is inactive
		if (pE!= null && !vpmDataServices.isDriverActive(pE))
		{
			return ;
		}
		
        
 
        // Shown relative to the graph component using the click coordinates; the absolute
        // coordinates received are not used here.
        rootMenu.show(treeGraph, x, y);
    }
	
	/**
	 * Replaces the graph selection with the renderers stored on each leaf under the PSNRep system
	 * property. A null or empty array just clears the selection; leaves without a renderer are
	 * traced and skipped.
	 */
	public void setSelection(PELeaf[] leaf)
    {
    	treeTrace.println(new String("VPM1ImpactGraphFrameView::setSelection"));

		treeGraph.reinitSel();

		int arraySize=0;
		
		if(leaf!=null)
			arraySize=leaf.length;
		else
		{
			treeTrace.println("VPM1ImpactGraphFrameView::setSelection : input leaves array is null");
		}
			

		if (arraySize == 0)
		{
			treeTrace.println(new String("VPM1ImpactGraphFrameView::setSelection : reinit selection"));

			treeGraph.reinitSel();
			return ;
		}

		VPM1ImpactGraphNodeRenderer nodeRend = null ;
		
		for (int i = 0 ; i < arraySize ; i ++)
		{
			nodeRend = (VPM1ImpactGraphNodeRenderer) leaf[i].getSystemProperty("PSNRep");
			if (nodeRend == null)
				treeTrace.println(new String("VPM1ImpactGraphFrameView::closeNode - " +
						"Cannot retrieve the VPM1ImpactGraphNodeRenderer from + "+leaf[i].getName()));
			else {
				// Focus with the flag set to true happens only for a single leaf; with several
				// leaves each renderer is added to the selection without changing focus.
				if (arraySize == 1)
				treeGraph.setFocus(nodeRend,true);
				treeGraph.addSelection(nodeRend) ;
			}
		}
    }
	/**
	 * Builds the chain currentNode, then link renderer, then otherNode, which is the shape
	 * locateInGraph relies on when it steps from a node through each link child to the node behind
	 * it. Mode Impacted By gives the link renderer a true flag, any other mode false.
	 */
	public void drawLink(VPM1ImpactGraphNodeRenderer currentNode, VPM1ImpactGraphPSNLinkNode pslnkNode ,
										VPM1ImpactGraphNodeRenderer otherNode, String mode) {
		
		VPM1ImpactGraphLinkRenderer linkRender;
	
		if (mode.equals("Impacted By"))  	
			linkRender = new VPM1ImpactGraphLinkRenderer(pslnkNode,true);
		else
			linkRender = new VPM1ImpactGraphLinkRenderer(pslnkNode,false);
			
			// Both children are added with the flag set to true.
			currentNode.addChild(linkRender, true);
			linkRender.addChild(otherNode,true);
	};
	public PSNTreeNode[] getSelectionAsPSNTreeNode(){
		treeTrace.println(new String("VPM1ImpactGraphFrameView::getSelectionAsPSNTreeNode"));
		return treeGraph.getSelectionAsPSNTreeNode();
	}
	/**
	 * Returns the graph's selection list, which can hold renderers of either kind; the trace text
	 * names getSelectionAsPSNTreeNode.
	 */
	public ArrayList getCurrentSelection() {
    	treeTrace.println("VPM1ImpactGraphFrameView::getSelectionAsPSNTreeNode");
		return treeGraph.getSelection();
	}
    /**
     * Overrides the panel's repaint so any repaint request on this view repaints only the graph
     * component.
     */
    public void repaint() {
    	treeTrace.println(new String("VPM1ImpactGraphFrameView::repaint"));
		treeGraph.repaint();		
	}
	public void keyPressed(KeyEvent e) {
	    treeTrace.println(new String("VPMTreeView::keyPressed"));
		if (e.getKeyCode() == KeyEvent.VK_CONTROL)
		{
			treeTrace.println("CTRL Pressed");
			ctrlPressed = true;
		}
	}
    /**
     * Shortcuts fire when Q or L is released while Ctrl is still down; releasing Ctrl first clears
     * ctrlPressed and makes this method return early. Ctrl+Q also resets ctrlPressed before
     * closing, so the flag does not stay set after the window closes.
     */
    public void keyReleased(KeyEvent e) {
		treeTrace.println(new String("VPM1ImpactGraphFrameView::keyReleased"));
		if (e.getKeyCode() == KeyEvent.VK_CONTROL)
		{
			treeTrace.println("CTRL Released");
			ctrlPressed = false;
		}

		if (!ctrlPressed)
			return;
		else {
			if (e.getKeyCode() == KeyEvent.VK_Q){
				ctrlPressed = false;
				_father.closeVPM1Tree();		
			}
			else if (e.getKeyCode() == KeyEvent.VK_L){
				ShowLocks();
			}						
		}
        
	}
    public void keyTyped(KeyEvent e) {
		treeTrace.println(new String("VPM1ImpactGraphFrameView::keyTyped"));
	}
	/**
	 * Forwards global key events to the pressed, released and typed handlers only while the frame
	 * is active. Returning false leaves the event unconsumed for other post-processors.
	 */
	public boolean postProcessKeyEvent(KeyEvent e) {
			if (_father.isActive())
			{
				if ( e.getID() == KeyEvent.KEY_PRESSED) 
                 keyPressed(e);
				else if (e.getID() == KeyEvent.KEY_RELEASED)
                    keyReleased(e);
				else if (e.getID() == KeyEvent.KEY_TYPED)
                    keyTyped(e);
			}
		return false;

	}
	
	/**
	 * Refreshes all nodes of the tree whose VPMUuid contains "CATCON".
	 */
	 private void updateLabelOnAllTree()
	 {
		// Substring searched for in each node's _VPMUuid; locateInGraph upper-cases both sides, so
		// the match ignores case.
		String strUuid = new String("CATCON");

		Vector psnList = new Vector();
		String[] strArr = new String[1];
		strArr[0] = strUuid;
		locateInGraph(_rootIGNode, "_VPMUuid", strArr, psnList);

		Vector vFinal = new Vector();

		// Duplicates are removed with indexOf before refreshing, so a renderer reachable through
		// several links is refreshed once.
		for (int i = 0; i < psnList.size(); i++) {
			VPM1ImpactGraphNodeRenderer node = (VPM1ImpactGraphNodeRenderer) psnList.elementAt(i);
			if (vFinal.indexOf(node) == -1) {
				vFinal.addElement(node);
			}
		}
		psnList.removeAllElements();
		VPM1ImpactGraphNodeRenderer[] psnArr = new VPM1ImpactGraphNodeRenderer[vFinal.size()];
		vFinal.copyInto(psnArr);
		if (psnArr.length > 0) {
			// Force the rendere refresh:
			for (int i = 0; i < psnArr.length; i++) {
				// Each matching renderer is refreshed and then has its size reset and recomputed
				// so that changed labels get a new layout; the graph is repainted once after the
				// loop.
				psnArr[i].refresh();
				psnArr[i].resetSize();
				psnArr[i].reinitSize();
			}
			treeGraph.repaint();
		}
		
	 }
	 
	 /**
	 * Locates in a PSNNetwork (depth first) all the objects with a determined property. 
	 */
	 private void locateInGraph (VPM1ImpactGraphNodeRenderer objNode, String strProp, String[] strPropertySearched, Vector psnVector) {
		
		//get the value of the property.
		String strUuid = objNode.getPSNTreeNode().getProperty(strProp);
		
		if (strUuid!= null){
			//make it uppercase -> to make it case insensitive.
			String uuid = strUuid.toUpperCase();
			treeTrace.println("Looking in : |" + uuid + "|"); 
			
			// A node is added at most once per visit, at the first searched value it contains; it
			// can still be added again when the walk reaches it through another link, which is why
			// callers deduplicate.
			for(int i=0; i<strPropertySearched.length; i++){
				//this value is the searched
				String uuidSearched = strPropertySearched[i].toUpperCase();
				treeTrace.println("Looking for : |" + uuidSearched + "|");
				//if it is contained in the current node, the node is collected.
				if (uuid.indexOf(uuidSearched) != -1) {
					psnVector.addElement(objNode);
					break;
				}
			}
		}
		//continue with the children.
		VPMTreeNode[] arrayNode = objNode.getChildren();
		for (int index1 = 0 ; index1 < arrayNode.length ; index1 ++)
			locateInGraph((VPM1ImpactGraphNodeRenderer)arrayNode[index1].getChildren()[0], strProp, strPropertySearched, psnVector);
	}
	 
	 /**
	 * Handles CATIA V5 events. On a HIGHLIGHT event whose root id matches the
	 * graph root, selects every node whose V5 uuid matches one of the given ids.
	 * 
	 * @param catiaV5Event
	 *            event whose value is a Hashtable with the keys
	 *            <code>RootId</code> and <code>Uuids</code>.
	 */
	
	public void CATIAV5EventPerformed(CATIAV5Event catiaV5Event){
		
		treeTrace.println("\n\n\n\t CATIAV5EventPerformed / Event Type = " + catiaV5Event.getType());
		treeTrace.println("\n\n");
		
		switch(catiaV5Event.getType())
		{
			// Handles only the PUB_WHERE_USED type; every other event type is ignored. The value
			// is a Hashtable whose RootId must be a String and whose Uuids must be a String array.
			case CATIAV5Event.PUB_WHERE_USED:
					Hashtable h = (Hashtable) catiaV5Event.getValue();
					String rootId = (String) h.get("RootId");
					
					treeTrace.println("\t HIGHLIGHT ...");
					treeTrace.println("\t      RootId = " + rootId + " /");
					String strUuid = new String(rootId);
					if (strUuid.length() > 0)
					{
						// For a non-empty RootId, strUuid is replaced by the V5 form of the root's
						// _VPMUuidRoot, and the event is accepted only if RootId contains it,
						// ignoring case.
						String strVPMUuidRoot = _rootIGNode.getPSNTreeNode().getProperty("_VPMUuidRoot");
						strUuid = vpmDataServices.toCV5Uuid(strVPMUuidRoot);
						treeTrace.println("\t VPMUuidRoot = " + strVPMUuidRoot);
						treeTrace.println("\t     strUuid = " + strUuid + " / " + rootId.toUpperCase().indexOf(strUuid.toUpperCase()));
					}
					if (rootId.toUpperCase().indexOf(strUuid.toUpperCase()) != -1)
					{
						String strUuids[] = (String[]) h.get("Uuids");
						treeTrace.println("\t   strUuids  = " + strUuids);
						String mode = _rootIGNode.getPSNTreeNode().getProperty("_ExpandedMode");
						boolean indicator = false;
						if (mode.equals("Impacted By"))  	
							indicator = true;
						Vector psnList = new Vector();
						locateInGraph(_rootIGNode, "_V5Uuid", strUuids, psnList);
						treeTrace.println("\t nb Founded In Graph = " + psnList.size());
						
						Vector vFinal = new Vector();
							
						for (int i=0; i<psnList.size(); i++)
						{
							VPM1ImpactGraphNodeRenderer node = (VPM1ImpactGraphNodeRenderer) psnList.elementAt(i);
							if (vFinal.indexOf(node) == -1){
								vFinal.addElement(node);
							}
						}
						psnList.removeAllElements();
						VPM1ImpactGraphNodeRenderer[] psnArr = new VPM1ImpactGraphNodeRenderer[vFinal.size()];
						vFinal.copyInto(psnArr);
						if (psnArr.length > 0){
							
							// Clears the selected flag on every renderer in the current selection
							// before setSelection(null) empties the graph selection, so the old
							// nodes no longer appear selected.
							ArrayList alSel = getCurrentSelection();
	
							int selectionSize = alSel.size();
	
							for(int i = 0; i < selectionSize; i++) {
	
								((VPM1ImpactGraphNodeRenderer)alSel.get(i)).setSelected(false);
							}
	
							setSelection(null);
							
							// Each matching renderer gets its selected flag and is added to the
							// graph selection; no node is focused.
							for (int i=0; i< psnArr.length; i++){
								
								psnArr[i].setSelected(true);
								treeGraph.addSelection(psnArr[i]);
							}
							repaint();
						}
					}
					break;
			default :
		}
	}

    /**
     * Does nothing when the lock button was never built, so Ctrl+L has no effect in that case.
     * Otherwise flips showLocks, swaps the button label, passes the new state to the frame and
     * refreshes the nodes whose _VPMUuid contains CATCON.
     */
    private void ShowLocks()
    {
        if (showLocksButton == null)
            return;
        if(showLocks)
        {
            showLocks = false;
            showLocksButton.setLabel(b_showlocks);
        }
        else 
        {
            showLocks = true;
            showLocksButton.setLabel(b_hidelocks);
        }
        _father.setShowLocks(showLocks);
        updateLabelOnAllTree();
    }
    

    public void VPMEventPerformed(VPMEvent vpmEvent){
		
		treeTrace.println("\n\n\n\t VPMEventPerformed / Event Type = " + vpmEvent.getType());
		treeTrace.println("\n\n");
		
		switch(vpmEvent.getType())
		{
			// Handles only REFRESH_OBJECTS_MML: every renderer whose _VPMUuid contains one of the
			// strings in _UuidList, ignoring case, is refreshed and resized once, then the graph
			// is repainted.
			case VPMEvent.REFRESH_OBJECTS_MML: 
				Hashtable h = (Hashtable) vpmEvent.getValue();
		    	String[] strUuidArr = (String[]) h.get("_UuidList");

		    	treeTrace.println("\t   strUuids  = " + strUuidArr);
		    	String mode = _rootIGNode.getPSNTreeNode().getProperty("_ExpandedMode");
		    	boolean indicator = false;
		    	if (mode.equals("Impacted By"))  	
		    		indicator = true;
		    	Vector psnList = new Vector();
		    	locateInGraph(_rootIGNode, "_VPMUuid", strUuidArr, psnList);
		    	treeTrace.println("\t nb Founded In Graph = " + psnList.size());
		    		
		    	Vector vFinal = new Vector();
		    		
		    	for (int i=0; i<psnList.size(); i++){
		    			
				    	VPM1ImpactGraphNodeRenderer node = (VPM1ImpactGraphNodeRenderer) psnList.elementAt(i);
				    	if (vFinal.indexOf(node) == -1){
				    		vFinal.addElement(node);
				    	}
				}
		    	psnList.removeAllElements();
		    	VPM1ImpactGraphNodeRenderer[] psnArr = new VPM1ImpactGraphNodeRenderer[vFinal.size()];
		    	vFinal.copyInto(psnArr);
		    	if (psnArr.length > 0){
		    		// Force the rendere refresh:
		    		for (int i=0; i<psnArr.length; i++){
		    			psnArr[i].refresh();
		   	    		psnArr[i].resetSize();
		    			psnArr[i].reinitSize();
		    		}
		    		repaint();
		    	}
		    	break;
		default :
		}
	}
	
	public void PreviewPathRequested(VPMTreeEvent event)
    {
    }
	
	/**
	 * Focus goes to the graph rather than this panel, so key events reach the graph, where this
	 * view is registered as a key listener.
	 */
	public void requestFocus(){
		treeGraph.requestFocus();
	}

	
}
