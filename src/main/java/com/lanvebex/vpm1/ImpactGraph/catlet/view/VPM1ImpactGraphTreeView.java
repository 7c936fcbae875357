/*
 * Builds an AWT panel that shows an impact graph: a toolbar, an expand-level chooser and a scroll
 * pane that holds a VPM1ImpactGraph. Mouse events from the graph arrive in nodeClicked, which
 * changes the selection, asks for expand/collapse and opens a context menu built from the parent
 * CATlet's commands. Key releases on the graph give CTRL shortcuts. CATIA V5 and VPM events find
 * nodes by walking the graph recursively from the root renderer and matching UUID properties, then
 * reselect or refresh those nodes. Most work is handed to the parent CATlet given to the
 * constructor. setRoot must run before printing, lock toggling or event handling, because all of
 * these start from _rootIGNode.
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
import com.lanvebex.vpm1.ImpactGraph.catlet.VPM1ImpactGraphCATlet;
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
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1ImpactGraphTreeView extends Panel implements ViewInterface,
		ActionListener, VPMTreeListener, KeyListener, CATIAV5Listener, VPMListener {

	private static Trace treeTrace = Trace.getInstance("VPM1ImpactGraphTreeView");

	private BorderPanel mainPanel;


	private ScrollPane treePanel = null;

	private Vector queryListeners = new Vector();

	/**
	 * Root renderer created by setRoot. It is null until then, and it is the starting point for
	 * the UUID searches, the print title and the expanded-mode lookups.
	 */
	private VPM1ImpactGraphNodeRenderer _rootIGNode;

	/**
	 * Read once when the class loads. When false, nodeClicked clears an existing selection on
	 * every plain left click on a node, whatever modifier keys are held.
	 */
	private static boolean isMultiSelectionRequired = cdmaProperties
			.getBoolean("MMLGraph_MultiSelectionRequired");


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

	private String b_commitModif = VPM1ImpactGraphLanguage.getWidgetsString("b_commitModif");

	private String b_reframeTree = VPM1ImpactGraphLanguage.getWidgetsString("b_reframe");

	private String b_searchTree = VPM1ImpactGraphLanguage.getWidgetsString("b_searchTree");

	private String b_resetTree = VPM1ImpactGraphLanguage.getWidgetsString("b_resetTree");

	/**
	 * The lock toggle's label switches between this text and b_hidelocks as ShowLocks flips
	 * showLocks.
	 */
	private String b_showlocks = VPM1ImpactGraphLanguage.getWidgetsString("b_showlocks");

	private String b_hidelocks = VPM1ImpactGraphLanguage.getWidgetsString("b_hidelocks");

	private String b_settingsTree = VPM1ImpactGraphLanguage.getWidgetsString("b_settingsTree");

	private String b_helpTree = VPM1ImpactGraphLanguage.getWidgetsString("b_helpTree");

	private String b_exit = VPM1ImpactGraphLanguage.getWidgetsString("b_exitTree");

	private String b_printPSN = VPM1ImpactGraphLanguage.getWidgetsString("b_Print");

	private String l_VPM1TreeCATlet_title = VPM1ImpactGraphLanguage
			.getWidgetsString("VPM1TreeCATlet_title");

	private String l_expandLevel = VPM1ImpactGraphLanguage.getWidgetsString("l_expandLevel");

	private String l_assemblySelection = VPM1ImpactGraphLanguage.getWidgetsString("l_assemblySelection");

	private String l_configHandlerSelection = VPM1ImpactGraphLanguage.getWidgetsString("l_configHandlerSelection");

	private String l_expandAllLevel = VPM1ImpactGraphLanguage.getWidgetsString("l_expandAllLevel");

	private String l_no_config_handler = VPM1ImpactGraphLanguage.getWidgetsString("l_no_config_handler");

	/**
	 * Filled by buildNavigationBar with "1" to "5" plus the all-levels label; getExpandLevel turns
	 * the chosen item into a depth.
	 */
	private Choice levelChoice = null;

	private VPM1ImpactGraphCATlet fatherCATlet = null;

	private ArrayList currentPath;

	protected static final Font POPUP_FONT = new Font("Helvetica", Font.PLAIN, 10);

	/**
	 * Set and cleared by keyPressed/keyReleased for the CTRL key; only keyReleased reads it, to
	 * recognise the CTRL+Q and CTRL+L shortcuts.
	 */
	private boolean ctrlPressed = false;

	/**
	 * Current lock-display state. It is pushed to the parent CATlet each time ShowLocks toggles
	 * it.
	 */
	private boolean showLocks = false;

	public static int DISPLAY_ALL = -1;

	/**
	 * Link drawing style passed to the graph: initializeOptions stores 2 when square links are
	 * required in the settings and 1 otherwise, so the default 2 matches square links.
	 */
	private int linksStyle = 2;
	
	

	/**
	 * Lays out three rows in a grid bag (toolbar, navigation bar, graph area), creates the graph,
	 * registers this view as its tree and key listener, then applies the stored link style.
	 */
	public VPM1ImpactGraphTreeView(VPM1ImpactGraphCATlet fatherCATlet) {
		super();

		// With a null parent nothing is built, so treeGraph and every panel stay null and any
		// method that uses them would fail; callers must pass a real CATlet.
		if (fatherCATlet == null)
			return;
		this.fatherCATlet = fatherCATlet;

		mainPanel = new BorderPanel(3);
		mainPanel.setDALBorder(l_VPM1TreeCATlet_title);
		mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		mainPanel.setForeground(Color.black);
		this.setLayout(new BorderLayout());
		this.add(mainPanel);
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		mainPanel.setLayout(gridbag);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		buildConstraints(c, 0, 0, 1, 1, 1, 0);

		// The same constraints object is reused for all three rows and buildConstraints never
		// touches insets, so this one-pixel inset applies to the toolbar, the navigation bar and
		// the tree area.
		c.insets = new Insets(1, 1, 1, 1);

		toolBarPanel = buildToolBar();
		toolBarPanel.setBackground(PortalColors.getColor("Dialog.Background"));

		gridbag.setConstraints(toolBarPanel, c);
		mainPanel.add(toolBarPanel);

		navigationBarPanel = buildNavigationBar();
		navigationBarPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		navigationBarPanel.setForeground(Color.black);
		buildConstraints(c, 0, 1, 1, 1, 1, 0);
		gridbag.setConstraints(navigationBarPanel, c);
		mainPanel.add(navigationBarPanel);

		// The scroll pane never shows scrollbars; the graph is only placed inside it.
		treePanel = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
		treePanel.setBackground(PortalColors.getColor("Dialog.Background"));
		treePanel.setForeground(Color.black);
		// Only this row gets a vertical weight of 1 and BOTH fill, so extra height goes to the
		// graph while the two bars above keep weighty 0.
		buildConstraints(c, 0, 2, 1, 1, 1, 1);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.SOUTH;
		gridbag.setConstraints(treePanel, c);
		mainPanel.add(treePanel);

		treeGraph = new VPM1ImpactGraph();
		this.validate();
		treePanel.add(treeGraph);
		// Mouse activity on the graph reaches nodeClicked through this registration, and key
		// activity reaches keyPressed/keyReleased through the next one.
		treeGraph.addVPMTreeListener(this);
		treeGraph.addKeyListener(this);
		
		// Must come after treeGraph is created, because initializeOptions calls
		// treeGraph.setLinksStyle.
		initializeOptions(null);
	}

	public Component getGUI() 
	{
		return this;
	}
	

	/**
	 * Puts reframe, reset, settings and the optional lock toggle on a left-hand bar, and print,
	 * help and exit on a right-hand bar, then wires the image buttons to actionPerformed.
	 */
	private Panel buildToolBar() {
		treeTrace.println("VPM1ImpactGraphTreeView::buildToolBar");
		Panel toolBar = new Panel();
		Panel gaugeBar = new Panel();
		Panel verbBar = new Panel();

		toolBar.setLayout(new BorderLayout());
		toolBar.add(gaugeBar, BorderLayout.WEST);
		toolBar.add(verbBar, BorderLayout.EAST);

		// both bars share one layout instance, so its last alignment applies to both
		FlowLayout barLayout = new FlowLayout();
		barLayout.setAlignment(FlowLayout.LEFT);
		gaugeBar.setLayout(barLayout);

		barLayout.setAlignment(FlowLayout.RIGHT);
		verbBar.setLayout(barLayout);


		Image reframeTreeImage = ImageLoader
				.loadImagefromClassRoot("Resources/VPM1Tree_reframe.gif");
		ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_search.gif");
		Image resetTreeImage = ImageLoader
				.loadImagefromClassRoot("Resources/VPM1Tree_reset.gif");
		Image settingsTreeImage = ImageLoader
				.loadImagefromClassRoot("Resources/VPM1Tree_settings.gif");
		Image helpTreeImage = ImageLoader
				.loadImagefromClassRoot("Resources/VPM1Tree_help.gif");
		Image exitTreeImage = ImageLoader
				.loadImagefromClassRoot("Resources/VPM1Tree_exit.gif");
		Image PrintImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1print.gif");


		reframeTreeButton = new ImageButton(reframeTreeImage, reframeTreeImage,
				b_reframeTree);
		resetTreeButton = new ImageButton(resetTreeImage, resetTreeImage,
				b_resetTree);
		settingsTreeButton = new ImageButton(settingsTreeImage, settingsTreeImage,
				b_settingsTree);
		helpTreeButton = new ImageButton(helpTreeImage, helpTreeImage, b_helpTree);
		exitTreeButton = new ImageButton(exitTreeImage, exitTreeImage, b_exit);
		PrintPSN = new ImageButton(PrintImage, PrintImage, this.b_printPSN);

		gaugeBar.add(reframeTreeButton);
		gaugeBar.add(resetTreeButton);
		gaugeBar.add(settingsTreeButton);
		
		// the lock toggle is only offered depending on the VPM level
		int cmp = versionComparator.compare(vpmDataServices.getVPMLevel(),"01.05.36");
		// The lock button is created only when the comparison does not return 2; otherwise
		// showLocksButton stays null, and ShowLocks checks for that.
		if(cmp!=2)
		{
		    showLocksButton = showLocksButton = new Button(b_showlocks);
			gaugeBar.add(showLocksButton);			 
			// The lock button has its own listener, so actionPerformed never sees it; its clicks
			// go straight to ShowLocks.
			showLocksButton.addActionListener(new ActionListener() 
			{
			    public void actionPerformed(ActionEvent e) 
			    {
		      	    ShowLocks();
			    }
		   	});	
		}


		verbBar.add(PrintPSN);
		verbBar.add(helpTreeButton);
		verbBar.add(exitTreeButton);


		// Each image button uses this view as its listener, and actionPerformed tells them apart
		// by comparing the event source with the fields.
		reframeTreeButton.addActionListener(this);

		resetTreeButton.addActionListener(this);

		settingsTreeButton.addActionListener(this);

		helpTreeButton.addActionListener(this);

		exitTreeButton.addActionListener(this);
		PrintPSN.addActionListener(this);

		return toolBar;
	}

	/**
	 * Only the left content bar gets widgets (the label and levelChoice); the right and bottom
	 * bars are added but stay empty.
	 */
	private Panel buildNavigationBar() {
		treeTrace.println("VPM1ImpactGraphTreeView::buildNavigationBar");

		Panel navigationBar = new Panel();
		Panel content = new Panel();
		Panel gaugeBar = new Panel();
		Panel verbBar = new Panel();

		navigationBar.setLayout(new BorderLayout());

		navigationBar.add(content, BorderLayout.WEST);
		navigationBar.add(gaugeBar, BorderLayout.EAST);
		navigationBar.add(verbBar, BorderLayout.SOUTH);


		// all three bars share one layout instance, so its last alignment applies to all
		FlowLayout barLayout = new FlowLayout();
		barLayout.setAlignment(FlowLayout.LEFT);
		content.setLayout(barLayout);

		barLayout.setAlignment(FlowLayout.RIGHT);
		gaugeBar.setLayout(barLayout);

		verbBar.setLayout(barLayout);

		levelChoice = new Choice();

		levelChoice.addItem("1");
		levelChoice.addItem("2");
		levelChoice.addItem("3");
		levelChoice.addItem("4");
		levelChoice.addItem("5");
		// The all-levels entry comes last; getExpandLevel maps it to a fixed depth of 1024.
		levelChoice.addItem(l_expandAllLevel);

		content.add(new Label(l_expandLevel));
		content.add(levelChoice);

		return navigationBar;

	}

	
	
	/**
	 * Wraps the given PSN node in a renderer, has the graph build its assembly from it, reapplies
	 * the current link style and focuses the root. The renderer is kept as _rootIGNode for later
	 * searches.
	 */
	public void setRoot(PSNTreeNode root) {
		treeTrace.println("VPM1ImpactGraphTreeView::setRoot");
		VPM1ImpactGraphNodeRenderer rootNode = new VPM1ImpactGraphNodeRenderer(root);
		this._rootIGNode = rootNode;
		treeGraph.createAssembly(rootNode);
		// The link style is applied again after createAssembly so the new assembly is drawn with
		// the style set by initializeOptions.
		treeGraph.setLinksStyle(this.linksStyle);
		treeGraph.focusOnNode(rootNode);

	}

	public String getTreeName() {
		// The trace logs the graph component's name, while the value returned comes from
		// getTreeName.
		treeTrace.println("VPM1ImpactGraphTreeView::getTreeName = " + treeGraph.getName());
		return treeGraph.getTreeName();

	}


	/**
	 * Dispatches toolbar clicks by identity of the source button. Exit and reset are handled by
	 * the parent CATlet, reframe and print by the graph, and settings and help open dialogs on the
	 * main frame.
	 */
	public void actionPerformed(ActionEvent evt) 
	{
		treeTrace.println("VPM1ImpactGraphTreeView::actionPerformed");
		
		if (evt.getSource() == exitTreeButton)
		{
			fatherCATlet.closeVPM1Tree();
		}
		
		else if (evt.getSource() == reframeTreeButton)
		{
			treeGraph.reframeTree();
		}
		
		else if (evt.getSource() == settingsTreeButton) 
		{
			VPM1ImpactGraphSettings settingsDialog = new VPM1ImpactGraphSettings();
			settingsDialog.getGUI(CommonSupport.getMainFrame()).setVisible(true);
			// Runs after setVisible returns and re-reads the stored settings, so a link-style
			// change made in the dialog is applied to the graph.
			initializeOptions(settingsDialog);
		}
		else if (evt.getSource() == resetTreeButton) 
		{
			fatherCATlet.resetTree();
		}
		else if (evt.getSource() == helpTreeButton) 
		{
			VPM1TreeHelp help = new VPM1TreeHelp(CommonSupport.getMainFrame());
			help.getGUI();
		}
		else if (evt.getSource() == PrintPSN)
		{
			if(_rootIGNode!=null)
			{
				// Print needs a root; its alias, with newlines turned into spaces, becomes a
				// one-line print title.
				String topTitle = (_rootIGNode.getPSNTreeNode().getAlias()).replace('\n', ' ');
				treeGraph.initPrint(topTitle);
			}
		}
	}

	
	
	
	/**
	 * Builds its own settings object and reads the stored values instead of using the argument, so
	 * both the constructor call with null and the settings-button call apply whatever is currently
	 * stored.
	 */
	public void initializeOptions(VPM1ImpactGraphSettings theSettings) {
		treeTrace.println("VPM1ImpactGraphTreeView::initializeOptions");
		VPM1ImpactGraphSettings settings = new VPM1ImpactGraphSettings();
		
		settings.readSettings();
				
        if (settings.squareLinksRequired)
            this.linksStyle = 2;
        else
            this.linksStyle = 1;
        
        treeGraph.setLinksStyle(this.linksStyle);
        
	}

	/**
	 * Null messages are dropped; otherwise the text goes to CommonSupport.sendNonAckMessage with
	 * level 1, while displayMessage uses level 2.
	 */
	public void displayError(String errorMsg) {
		treeTrace.println("VPM1ImpactGraphTreeView::displayError");
		if (errorMsg != null) {
			CommonSupport.sendNonAckMessage(1, errorMsg);
		}

	}

	public void displayMessage(String errorMsg) {
		treeTrace.println("VPM1ImpactGraphTreeView::displayMessage");
		if (errorMsg != null) {
			CommonSupport.sendNonAckMessage(2, errorMsg);
		}

	}

	public void propertyChange(PropertyChangeEvent pce) 
	{
		
	}


	/**
	 * Sets grid position, span and weights and zeroes the internal padding. fill, anchor and
	 * insets are left as they are, so callers set those separately, as the constructor does.
	 */
	public static void buildConstraints(GridBagConstraints gbc, int gx, int gy,
			int gw, int gh, int wx, int wy) {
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
	 * Detaches only the key listener added in the constructor.
	 */
	public void removeListeners() 
	{
		treeGraph.removeKeyListener(this);
	}

	/**
	 * Handles graph mouse events in three cases, each needing a renderer as the clicked object: a
	 * left single click, a left double click and a single click with button 2. Link renderers
	 * never change the selection.
	 */
	public void nodeClicked(VPMTreeEvent vpmTreeEvent) 
	{

		treeTrace.println("VPM1ImpactGraphTreeView::nodeClicked");
		treeTrace.println("button   = " + vpmTreeEvent.getClickedButton());
		treeTrace.println("nbClicks = " + vpmTreeEvent.getClickCount());
		treeTrace.println("object   = " + vpmTreeEvent.getClickedObject());
		treeTrace.println("is VPM1ImpactGraphNodeRenderer = "+ (vpmTreeEvent.getClickedObject() instanceof VPM1ImpactGraphNodeRenderer));
		treeTrace.println("is VPMTreeNode     = "+ (vpmTreeEvent.getClickedObject() instanceof VPMTreeNode));
		treeTrace.println("is x = " + vpmTreeEvent.getX()); 
		treeTrace.println("is y = " + vpmTreeEvent.getY()); 
		treeTrace.println("is AbsX = " + vpmTreeEvent.getAbsX());
		treeTrace.println("is AbsY = " + vpmTreeEvent.getAbsY());
		
	
		// Left single click: clears the selection when needed, toggles the clicked node and keeps
		// the graph selection and the parent's current PSN node in step with the node's new state.
		if ((vpmTreeEvent.getClickedObject() instanceof VPM1ImpactGraphNodeRenderer)
				&& (vpmTreeEvent.getClickCount() == 1)
				&& (vpmTreeEvent.getClickedButton() == 0)) 
		{



			VPM1ImpactGraphNodeRenderer clickedObject = (VPM1ImpactGraphNodeRenderer) vpmTreeEvent
					.getClickedObject();

			if (clickedObject != null
					&& clickedObject.getType() != "Link") 
			{
		        
		        ArrayList currentSelection = treeGraph.getSelection();
		        
		        // Example: multi-selection enabled, A selected, CTRL held while clicking B, so
		        // neither branch clears and B is added next to A. With SHIFT and CTRL both up, the
		        // second branch clears A first. With multi-selection disabled, the first branch
		        // always clears.
		        if(currentSelection.size()!=0 && !isMultiSelectionRequired)
		        {
		        	treeGraph.reinitSel();
		        }
		        
		        else if (currentSelection.size()!=0 && vpmTreeEvent.getShiftStatus() == false && vpmTreeEvent.getControlStatus() == false)
		        { 
		        	treeGraph.reinitSel();
		        }

				clickedObject.setSelected(!clickedObject.isSelected());


				// A node that becomes selected is added, focused without the graph's extra flag
				// and reported to the parent; a node that becomes unselected is only removed from
				// the graph selection.
				if (clickedObject.isSelected()) 
				{
					treeGraph.addSelection(clickedObject);
					treeGraph.setFocus(clickedObject, false);
					fatherCATlet.put_in_psn_node(clickedObject);
				}
				else
				{
					treeGraph.removeSelection(clickedObject);
				}

			}
		}
		
		// Left double click: an unselected node first becomes the only selection, then the parent
		// expands or collapses it, with the SHIFT state passed along.
		if ((vpmTreeEvent.getClickedObject() instanceof VPM1ImpactGraphNodeRenderer)
				&& (vpmTreeEvent.getClickCount() == 2)
				&& (vpmTreeEvent.getClickedButton() == 0)) 
		{
				VPM1ImpactGraphNodeRenderer clickedObject = (VPM1ImpactGraphNodeRenderer) vpmTreeEvent.getClickedObject();
				if (clickedObject != null && clickedObject.getType() != "Link") 
				{
			        if (!clickedObject.isSelected())
			        { 
			        	treeGraph.reinitSel();
			        	treeGraph.addSelection(clickedObject);
			        	treeGraph.setFocus(clickedObject, false);
						fatherCATlet.put_in_psn_node(clickedObject);
					}
				    fatherCATlet.doExpandCollapse(clickedObject, vpmTreeEvent.getShiftStatus());
				}
		}

		// Button 2 click: an unselected node replaces the selection, so the context menu acts on
		// it. The menu is shown whatever renderer was clicked, links included.
		if ((vpmTreeEvent.getClickedObject() instanceof VPM1ImpactGraphNodeRenderer)
				&& (vpmTreeEvent.getClickCount() == 1)
				&& (vpmTreeEvent.getClickedButton() == 2)) 
		{
			VPM1ImpactGraphNodeRenderer clickedObject = (VPM1ImpactGraphNodeRenderer) vpmTreeEvent.getClickedObject();
			if (clickedObject != null
					&& clickedObject.getType() != "Link") 
			{
                if (!clickedObject.isSelected())
                {
                	treeGraph.reinitSel();
                	treeGraph.addSelection(clickedObject);
                	treeGraph.setFocus(clickedObject, false);
                	fatherCATlet.put_in_psn_node(clickedObject);                
                }
            }
			// The relative coordinates are used to place the popup over the graph; the absolute
			// ones are only passed through.
			this.displayMenu(vpmTreeEvent.getX(), vpmTreeEvent.getY(), vpmTreeEvent.getAbsX(), vpmTreeEvent.getAbsY());
		}
	}

	/**
	 * Expands the node to the depth chosen in levelChoice through the parent CATlet, then repaints
	 * the graph.
	 */
	public void expandNode(VPM1ImpactGraphNodeRenderer node) {
		treeTrace.println("VPM1ImpactGraphTreeView::expandNode");
		int level = getExpandLevel();
		fatherCATlet.expand(node, level);
		this.repaint();
	}

	public VPM1ImpactGraphNodeRenderer getRootNode() {
		return this._rootIGNode;
	}

	/**
	 * Turns the chosen level into a depth. For example "3" parses to 3, the all-levels entry gives
	 * 1024, and text that fails to parse falls back to 1.
	 */
	public int getExpandLevel() 
	{
		treeTrace.println("VPM1ImpactGraphTreeView::getExpandLevel");
		int nb = 0;

		String s = levelChoice.getSelectedItem();
		Object dumb = null;

		if (s != l_expandAllLevel) 
		{
			try 
			{
				nb = Integer.valueOf(s).intValue();
			} 
			catch (NumberFormatException e) 
			{
				nb = 1;
			}
		} else
			// "all levels" is expanded as a deep fixed level
			nb = 1024;
		return nb;

	}

	/**
	 * Builds a popup from the parent's commands for its current selection, attaches it to
	 * mainPanel and shows it over the graph. The menu is not shown when the first selected node
	 * carries data whose driver is inactive.
	 */
	private void displayMenu(int x, int y, int absX, int absY) 
	{
		
		PSNTreeNodeCmd[] cmds = fatherCATlet.getCommands(fatherCATlet
				.getSelection());
		PopupMenu popMenu = new PopupMenu();

		Hashtable table = null;

		boolean doEnable = false;
		if (cmds != null) {
			treeTrace.println("showMenu cmds length=" + cmds.length);
			String lastTopMenuName = "";
			for (int i = 0; i < cmds.length; i++) 
			{
				// Commands without a path go straight into the popup as top-level items.
				if (cmds[i].getPath()==null)
				{
					PSNItem aMenuItem = new PSNItem(cmds[i]);
					boolean enabled = cmds[i].isEnabled();
					aMenuItem.setEnabled(enabled);
					aMenuItem.addActionListener(fatherCATlet.cmdListener);
					popMenu.add(aMenuItem);
				} 
				else 
				{
					String[] path = cmds[i].getPath();
					// The name-to-menu table is shared only among consecutive commands with the
					// same first path element; a new first element clears it and resets doEnable,
					// so a fresh submenu chain is created.
					if (table == null) 
					{
						table = new Hashtable();
						doEnable = false;
					}
                    else if (path.length > 0 && path[0].equals(lastTopMenuName))
                    {
                        // same top menu as the previous command: keep its submenus
                    }
                    else 
                    {
                        table.clear();
                        doEnable = false;
                    }
					Menu currentMenu = popMenu;
                    // Remembers the first path element, or the command alias when the path is
                    // empty, to decide whether the next command stays in the same top menu.
                    lastTopMenuName = (path.length > 0) ? path[0] : cmds[i].getAlias();
					// Walks the path and reuses or creates one Menu per element. Example: paths
					// {"Edit","Copy"} then {"Edit","Paste"} both land under one Edit > Copy chain
					// and one Edit > Paste chain, and a following {"View"} starts a new View menu.
					for (int j = 0; j < path.length; j++) 
					{
						Menu theMenu = (Menu) table.get(path[j]);
						if (theMenu == null) 
						{
							theMenu = new Menu(path[j]);
							table.put(path[j], theMenu);
							currentMenu.add(theMenu);
						}
						currentMenu = theMenu;
					}

					PSNItem aMenuItem = new PSNItem(cmds[i]);
					boolean enabled = cmds[i].isEnabled();
					aMenuItem.setEnabled(enabled);
					aMenuItem.addActionListener(fatherCATlet.cmdListener);
					currentMenu.add(aMenuItem);
					// doEnable collects the enabled states of all items in the current top-menu
					// group, so the deepest menu stays enabled once any item in the group was
					// enabled, even if the current one is disabled.
					doEnable = doEnable || enabled;
					currentMenu.setEnabled(doEnable);
				}
			}
		}

		// AWT shows a popup only relative to a component inside its parent's hierarchy; treeGraph
		// sits inside mainPanel through treePanel.
		mainPanel.add(popMenu);
		
		ArrayList selectionPSNRep = getCurrentSelection();
		VPM1ImpactGraphNodeRenderer nodeRep 	= null;
		
	    // Only the first entry of the graph selection is checked, and only if it is a node
	    // renderer.
	    if ((selectionPSNRep != null) && (selectionPSNRep.size() > 0) && (selectionPSNRep.get(0) instanceof VPM1ImpactGraphNodeRenderer))
	    {
		    nodeRep = (VPM1ImpactGraphNodeRenderer)selectionPSNRep.get(0);
	    }
		PSNTreeNode 		TNPSN 		= null;
		
		if (nodeRep != null)
		{
			TNPSN   = nodeRep.getPSNTreeNode();

		}
		
		PELeaf 	dataLeaf    = null;
		
		if (TNPSN != null && (TNPSN.getUserObject() instanceof PENode || TNPSN.getUserObject() instanceof PELeaf))
		{
		  	dataLeaf = (PELeaf) TNPSN.getUserObject();
		} 		
		
		
		   		
		// A menu for a node with data and an inactive driver is built and attached but never
		// shown.
		if (dataLeaf != null && vpmDataServices.isDriverActive(dataLeaf)==false)
		{
			return;
		}
		
		popMenu.show(treeGraph, x, y);
		
	}

	/**
	 * Replaces the graph selection with the renderers stored on the given leaves. A null or empty
	 * array simply leaves the selection cleared.
	 */
	public void setSelection(PELeaf[] leaves) {
		treeTrace.println("VPM1ImpactGraphTreeView::setSelection");
		treeGraph.reinitSel();
		int length = 0;
		if (leaves != null)
			length = leaves.length;
		else
			treeTrace.println("VPM1ImpactGraphTreeView::setSelection"
					+ " : input leaves array is null");

		if (length == 0) {
			treeTrace.println("VPM1ImpactGraphTreeView::setSelection"
					+ " : reinit selection");
			treeGraph.reinitSel();
			return;
		}

		VPM1ImpactGraphNodeRenderer g = null;

		for (int i = 0; i < length; i++) {
			// Each leaf is expected to carry its renderer in the "PSNRep" system property; leaves
			// without one are logged and skipped.
			g = (VPM1ImpactGraphNodeRenderer) leaves[i].getSystemProperty("PSNRep");
			if (g == null)
				treeTrace.println("VPM1TreeCATlet::closeNode - Cannot retrieve the VPM1ImpactGraphNodeRenderer"
						+ " from + " + leaves[i].getName());
			else 
			{
				// Focus moves only when exactly one leaf is given, so a multi-leaf selection does
				// not move the view.
				if (length == 1)
				{
					treeGraph.setFocus(g,true);
				}	
				
				treeGraph.addSelection(g);
			}
		}
	}

	/**
	 * Inserts a link renderer between node and node2, so node gets the link as its child and the
	 * link gets node2. The link's direction flag is true only for the "Impacted By" kind, and
	 * expKind must not be null.
	 */
	public void drawLink(VPM1ImpactGraphNodeRenderer node, VPM1ImpactGraphPSNLinkNode treeModelNode, VPM1ImpactGraphNodeRenderer node2, String expKind) 
	{
		VPM1ImpactGraphLinkRenderer link;
		if (expKind.equals("Impacted By")) 
		{
			link = new VPM1ImpactGraphLinkRenderer(treeModelNode, true);
		} else
			link = new VPM1ImpactGraphLinkRenderer(treeModelNode, false);

		node.addChild(link, true);
		link.addChild(node2, true);
	}

	public PSNTreeNode[] getSelectionAsPSNTreeNode() 
	{
		treeTrace.println("VPM1ImpactGraphTreeView::getSelectionAsPSNTreeNode");
		return treeGraph.getSelectionAsPSNTreeNode();
	}
	
	
	/**
	 * Returns the list from treeGraph.getSelection, whose entries nodeClicked and the event
	 * handlers cast to node renderers.
	 */
	public ArrayList getCurrentSelection() 
	{
		treeTrace.println("VPM1ImpactGraphTreeView::getSelectionAsPSNTreeNode");
		return treeGraph.getSelection();
	}

	/**
	 * Redirects repaint to the graph, so this.repaint() in expandNode and in the event handlers
	 * redraws the graph.
	 */
	public void repaint() 
	{
		treeTrace.println("VPM1ImpactGraphTreeView::repaint");
		treeGraph.repaint();
	}

	/**
	 * Only the CTRL key is tracked; other key presses are traced and ignored.
	 */
	public void keyPressed(KeyEvent e) 
	{
		treeTrace.println("VPMTreeView::keyPressed");
		if (e.getKeyCode() == KeyEvent.VK_CONTROL)
		{
			treeTrace.println("CTRL Pressed");
			ctrlPressed = true;
		}
	}

	/**
	 * Shortcuts fire when a key is released while CTRL is still held. Example: hold CTRL and
	 * release Q, and ctrlPressed is still true, so the tree closes. Releasing CTRL clears the flag
	 * and returns before any shortcut is checked.
	 */
	public void keyReleased(KeyEvent e) 
	{
		treeTrace.println("VPMTreeView::keyReleased");
		if (e.getKeyCode() == KeyEvent.VK_CONTROL)
		{
			treeTrace.println("CTRL Released");
			ctrlPressed = false;
		}

		if (!ctrlPressed)
			return;

		// CTRL+Q closes the tree, CTRL+L toggles the lock display
		if (e.getKeyCode() == KeyEvent.VK_Q)
		{
			// The flag is cleared before closing so that a CTRL press belonging to the closed tree
			// is not still counted later.
			ctrlPressed = false;
			fatherCATlet.closeVPM1Tree();
		}
		else if (e.getKeyCode() == KeyEvent.VK_L)
		{
			ShowLocks();
		}
	}

	public void keyTyped(KeyEvent e) 
	{
		treeTrace.println("VPMTreeView::keyTyped");
	}

	/**
	 * Finds every node whose _VPMUuid contains CATCON, ignoring case, and makes each recompute its
	 * content and size, then repaints. ShowLocks calls it so that changed lock display is redrawn.
	 */
	private void updateLabelOnAllTree() 
	{
		String[] searched = { "CATCON" };
		Vector found = new Vector();
		locateInGraph(_rootIGNode, "_VPMUuid", searched, found);

		// locateInGraph can reach the same renderer by more than one route, so duplicates are
		// removed here, using Vector.indexOf, before refreshing.
		Vector unique = new Vector();
		for (int i = 0; i < found.size(); i++)
		{
			VPM1ImpactGraphNodeRenderer nodeRep = (VPM1ImpactGraphNodeRenderer) found.elementAt(i);
			if (unique.indexOf(nodeRep) == -1)
				unique.addElement(nodeRep);
		}
		found.removeAllElements();

		VPM1ImpactGraphNodeRenderer[] nodes = new VPM1ImpactGraphNodeRenderer[unique.size()];
		unique.copyInto(nodes);

		if (nodes.length > 0)
		{
			for (int i = 0; i < nodes.length; i++)
			{
				// The three calls run in this order for each node: refresh, then resetSize, then
				// reinitSize.
				nodes[i].refresh();
				nodes[i].resetSize();
				nodes[i].reinitSize();
			}
			treeGraph.repaint();
		}
	}

	/**
	 * Depth-first walk from node that adds each visited node whose propertyName value contains any
	 * searched string, ignoring case. Each node is expected to have a PSN tree node, and each link
	 * child must have a node renderer as its first child.
	 */
	private void locateInGraph(VPM1ImpactGraphNodeRenderer node, String propertyName, String[] searched, Vector found) 
	{
		String value = node.getPSNTreeNode().getProperty(propertyName);
		if (value != null)
		{
			// Both sides are upper-cased before the substring test, so a value "abc-catcon-1"
			// matches the search term "CATCON".
			String upperValue = value.toUpperCase();
			treeTrace.println("Looking in : |" + upperValue + "|");
			for (int i = 0; i < searched.length; i++)
			{
				String upperSearched = searched[i].toUpperCase();
				treeTrace.println("Looking for : |" + upperSearched + "|");
				if (upperValue.indexOf(upperSearched) != -1)
				{
					found.addElement(node);
					// Stops after the first matching term, so one visit adds the node once even
					// when several terms match.
					break;
				}
			}
		}

		// children of a node are link renderers; the next node is the link's first child
		VPMTreeNode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++)
		{
			// Children here are links, so the recursion skips over each link to its first child
			// node.
			locateInGraph((VPM1ImpactGraphNodeRenderer) children[i].getChildren()[0], propertyName, searched, found);
		}
	}

	/**
	 * Handles only PUB_WHERE_USED. When the event's RootId contains this graph's root UUID, the
	 * nodes whose _V5Uuid matches any of the event's Uuids become the new selection. setRoot must
	 * already have run, because _rootIGNode is dereferenced here.
	 */
	public void CATIAV5EventPerformed(CATIAV5Event event) 
	{
		treeTrace.println("\n\n\n\t CATIAV5EventPerformed / Event Type = " + event.getType());
		treeTrace.println("\n\n");

		switch (event.getType())
		{
			case CATIAV5Event.PUB_WHERE_USED:
			{
				Hashtable values = (Hashtable) event.getValue();
				String rootId = (String) values.get("RootId");
				String strUuid = rootId;
				treeTrace.println("\t HIGHLIGHT ...");
				treeTrace.println("\t      RootId = " + rootId + " /");

				// For a non-empty RootId, the root's _VPMUuidRoot is converted to V5 form with
				// toCV5Uuid, so it can be compared with the event's RootId below, ignoring case.
				if (rootId.length() > 0)
				{
					String uuidRoot = _rootIGNode.getPSNTreeNode().getProperty("_VPMUuidRoot");
					strUuid = vpmDataServices.toCV5Uuid(uuidRoot);
					treeTrace.println("\t VPMUuidRoot = " + uuidRoot);
					treeTrace.println("\t     strUuid = " + strUuid + " / "
							+ rootId.toUpperCase().indexOf(strUuid.toUpperCase()));
				}

				if (rootId.toUpperCase().indexOf(strUuid.toUpperCase()) != -1)
				{
					String[] strUuids = (String[]) values.get("Uuids");
					treeTrace.println("\t   strUuids  = " + strUuids);

					String expandedMode = _rootIGNode.getPSNTreeNode().getProperty("_ExpandedMode");
					int direction = 1;
					if (expandedMode.equals("Impacted By"))
						direction = 1;
					else
						direction = 0;

					Vector found = new Vector();
					// Uses the same case-insensitive substring match as the other searches, but on
					// the _V5Uuid property.
					locateInGraph(_rootIGNode, "_V5Uuid", strUuids, found);
					treeTrace.println("\t nb Founded In Graph = " + found.size());

					Vector unique = new Vector();
					for (int i = 0; i < found.size(); i++)
					{
						VPM1ImpactGraphNodeRenderer nodeRep = (VPM1ImpactGraphNodeRenderer) found.elementAt(i);
						if (unique.indexOf(nodeRep) == -1)
							unique.addElement(nodeRep);
					}
					found.removeAllElements();

					VPM1ImpactGraphNodeRenderer[] nodes = new VPM1ImpactGraphNodeRenderer[unique.size()];
					unique.copyInto(nodes);

					if (nodes.length > 0)
					{
						// Selected flags are cleared on the current selection list before
						// setSelection(null) resets the graph selection, so no previously selected
						// node keeps its flag.
						ArrayList currentSelection = getCurrentSelection();
						int size = currentSelection.size();
						for (int i = 0; i < size; i++)
						{
							((VPM1ImpactGraphNodeRenderer) currentSelection.get(i)).setSelected(false);
						}
						setSelection(null);

						// Each matched node is both flagged and added to the graph selection, and
						// the graph is repainted once at the end.
						for (int i = 0; i < nodes.length; i++)
						{
							nodes[i].setSelected(true);
							treeGraph.addSelection(nodes[i]);
						}
						repaint();
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Flips showLocks, swaps the button label between the show and hide texts, tells the parent
	 * CATlet the new state and redraws the affected nodes. The null check also guards the CTRL+L
	 * shortcut.
	 */
	private void ShowLocks() 
	{
		// the lock toggle does not exist for every VPM level
		if (showLocksButton == null)
			return;

		if (showLocks)
		{
			showLocks = false;
			showLocksButton.setLabel(b_showlocks);
		}
		else
		{
			showLocks = true;
			showLocksButton.setLabel(b_hidelocks);
		}
		// The parent is updated before updateLabelOnAllTree, so the nodes refreshed afterwards can
		// use the new lock state.
		fatherCATlet.setShowLocks(showLocks);
		updateLabelOnAllTree();
	}

	/**
	 * Handles only REFRESH_OBJECTS_MML: nodes whose _VPMUuid matches any UUID in the event's
	 * _UuidList are refreshed and resized, and the selection is left as it is.
	 */
	public void VPMEventPerformed(VPMEvent event) 
	{
		treeTrace.println("\n\n\n\t VPMEventPerformed / Event Type = " + event.getType());
		treeTrace.println("\n\n");

		switch (event.getType())
		{
			case VPMEvent.REFRESH_OBJECTS_MML:
			{
				String[] strUuids = (String[]) ((Hashtable) event.getValue()).get("_UuidList");
				treeTrace.println("\t   strUuids  = " + strUuids);

				String expandedMode = _rootIGNode.getPSNTreeNode().getProperty("_ExpandedMode");
				int direction = 1;
				if (expandedMode.equals("Impacted By"))
					direction = 1;
				else
					direction = 0;

				Vector found = new Vector();
				// Matching ignores case and accepts substrings, so a listed UUID that is part of a
				// node's longer _VPMUuid also selects that node for refresh.
				locateInGraph(_rootIGNode, "_VPMUuid", strUuids, found);
				treeTrace.println("\t nb Founded In Graph = " + found.size());

				Vector unique = new Vector();
				for (int i = 0; i < found.size(); i++)
				{
					VPM1ImpactGraphNodeRenderer nodeRep = (VPM1ImpactGraphNodeRenderer) found.elementAt(i);
					if (unique.indexOf(nodeRep) == -1)
						unique.addElement(nodeRep);
				}
				found.removeAllElements();

				VPM1ImpactGraphNodeRenderer[] nodes = new VPM1ImpactGraphNodeRenderer[unique.size()];
				unique.copyInto(nodes);

				if (nodes.length > 0)
				{
					for (int i = 0; i < nodes.length; i++)
					{
						// Nothing is repainted when no node matched.
						nodes[i].refresh();
						nodes[i].resetSize();
						nodes[i].reinitSize();
					}
					repaint();
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Preview-path requests from the graph are ignored.
	 */
	public void PreviewPathRequested(VPMTreeEvent event) 
	{
		
	}
	
}
