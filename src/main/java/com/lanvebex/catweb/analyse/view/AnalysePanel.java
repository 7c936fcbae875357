package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.model.AnalyseModel;
import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.tree.AnaTreeCATlet;
import com.lanvebex.catweb.analyse.tree.AnaTreeListener;
import com.lanvebex.catweb.analyse.tree.AnaTreeModel;
import com.lanvebex.catweb.analyse.tree.AnaTreeView;
import com.lanvebex.catweb.analyse.view.features.MeasureFeature;
import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;

/**
 * Class for Analyse panel
 */
public class AnalysePanel extends CATletDialog implements ComponentListener, AnaTreeListener 
  { 

  // Trace Instance
  private static Trace trace = Trace.getInstance("Analyse");

  // Dialog title
  private String          title = "Analyse";

  // Widgets
  private HorizontalBar   toolsBar     = null;
  private SplitPanel      subPanel     = null; 
  private Panel           treePanel    = null;
  private Panel           editPanel    = null;
  private Panel           editContentPanel    = null;

  private Panel treeLeftPanel = null;
  private Panel treeRightPanel = null;

  private TextField tfNodeName = null;
  private Choice cTypeFilter = null;

  // Other Attributes
  private boolean         bar;      // True when the dialog was hidden by componentHidden

  private Panel headPanel = null;

  // CATlets
  private AnaTreeCATlet       treeCatlet    = null;
  private ViewInterface                   view          = null;

  // List types corresponding to the Choice : used to filter the search
  private int listTypes[][] = null;

  // Current node displayed in the editPanel
  private AnaNode currentNode = null;

  // Settings
  private Settings        settings = null;

  /**
   * AnalysePanel constructor
   * @param frame : parent frame
   * @param view : the view given to the edit panels
   * @param settings : various settings
   */
  public AnalysePanel(Frame frame, ViewInterface view, Settings settings) 
    {
    // Both the title and the component name start as "Analyse"; the title is replaced by the
    // localized string just below, so the name is the only stable identifier.
    super(frame,"Analyse");
    //
    // Default Initializations
    //
    this.setName("Analyse");
    this.view = view;
    this.settings = settings;

    title = StringTools.WidgetString("Title_Analyse");
    //
    // Widgets
    //
    headPanel = new Panel();
    headPanel.setLayout(new GridLayout(1,1));

    // Dialog
    this.setTitle(title);
    this.setLayout (new BorderLayout ());

    // Position of the dialog
    Dimension scrsize=Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the dialog's top-left corner area 75 pixels up and left of the screen middle; on a
    // 1280x1024 screen that is (565, 437).
    this.setLocation(scrsize.width/2-75, scrsize.height/2-75);

    // Initial size only; showSubPanel and hideSubPanel call pack, which replaces it with the
    // preferred size of the contents.
    this.setSize(400,450);

    // Tools bar
    toolsBar = new HorizontalBar();
    toolsBar.fillElementsOfBar();
    toolsBar.fillButtonsOfBar();
    // With a 1x1 GridLayout the "Center" constraint is ignored and the bar fills the whole head
    // panel.
    headPanel.add("Center", toolsBar.getGUI());

    // SplitPanel
    createSubPanel();

    // Layout the various panels in the dialog
    this.setLayout (new BorderLayout ());

    // headPanel and subPanel must exist before this point; createSubPanel builds subPanel, so it
    // has to run first.
    this.add("North",headPanel);
    this.add("Center",subPanel) ;
    this.validate();
    }

  /**
   * Indicates if the two subPanels are open
   */
  public boolean isOpen()
    {
    // The split panel's visibility is the only open/closed state; no separate flag is kept.
    return subPanel.isVisible();
    }
    
  /**
   * Open the two subPanels and validate the dialog.
   */
  public void showSubPanel()
    {
    subPanel.setVisible(true);
    // pack follows validate, so this 400x400 size is overridden by the preferred size.
    this.setSize(400,400);
    this.validate();
    this.pack();
    }
    
  /**
   * Close the two subPanels and pack the dialog.
   */
  public void hideSubPanel()
    {
    subPanel.setVisible(false);
    this.validate();
    this.pack();
    }
 
  /**
   * Start the Panel for Analyse
   */   
  public void start()
    {
    // Switches the split panel from the single view set in createSubPanel to both views.
    subPanel.setOneView(false);
    subPanel.doLayout();
    trace.println("start split ok ");
    }

  /**
   * Subscribes to the various widgets event
   * @param listener : listener on widgets events
   */
  public void subscribeToWidgetEvent(Object listener)
    {
    // The listener must implement both ActionListener and ItemListener, otherwise the cast throws
    // ClassCastException.
    tfNodeName.addActionListener((ActionListener) listener);
    cTypeFilter.addItemListener((ItemListener) listener);
    }

  /**
   * Unsubscribes to all the event
   * @param listener : listener on widgets events
   */
  public void unsubscribeToWidgetEvent(Object listener)
    {
    tfNodeName.removeActionListener((ActionListener) listener);
    cTypeFilter.removeItemListener((ItemListener) listener);
    }

  /**
   * Defines the Choice
   */
  public void setTypeList(String context)
    {
    // The Choice is emptied first; an unknown context leaves it empty and listTypes unchanged, so
    // getSelectedTypeTab would then index a stale table.
    cTypeFilter.removeAll();

    if (context.equals(StringTools.ANA_MODEL))
      {
      cTypeFilter.add(StringTools.WidgetString("TYPE_ALL_MODELS"));
      cTypeFilter.add(StringTools.WidgetString("TYPE_MODELV4"));
      cTypeFilter.add(StringTools.WidgetString("TYPE_CDMA_VPMA"));
      cTypeFilter.add(StringTools.WidgetString("TYPE_SESSION"));
      // Row i of listTypes must match item i of the Choice, so the add order above must follow the
      // order of LIST_MODELS.
      listTypes = AnalyseModel.LIST_MODELS;
      }
    else if (context.equals(StringTools.ANA_SOLID))
      {
      cTypeFilter.add(StringTools.WidgetString("TYPE_ALL_SOLIDS"));
      cTypeFilter.add(StringTools.WidgetString("TYPE_SOLID_EXACT"));
      cTypeFilter.add(StringTools.WidgetString("TYPE_SOLID_MOCKUP"));
      listTypes = AnalyseModel.LIST_SOLIDS;
      }
    else if (context.equals(StringTools.ANA_SURFACE))
      {
      cTypeFilter.add(StringTools.WidgetString("TYPE_ALL_SURFACES"));
      cTypeFilter.add(StringTools.WidgetString("TYPE_SKIN"));
      cTypeFilter.add(StringTools.WidgetString("TYPE_FACE"));
      listTypes = AnalyseModel.LIST_SKINS;
      }
    else if (context.equals(StringTools.ANA_EDGE))
      {
      cTypeFilter.add(StringTools.WidgetString("TYPE_ALL_CURVES"));
      cTypeFilter.add(StringTools.WidgetString("TYPE_CIRCLE"));
      cTypeFilter.add(StringTools.WidgetString("TYPE_LINE"));
      listTypes = AnalyseModel.LIST_BREP;
      }
    else if (context.equals(StringTools.ANA_LAYERS))
      {
      cTypeFilter.add(StringTools.WidgetString("Filter"));
      listTypes = AnalyseModel.LIST_FILTER;
      }

    }

  /**
   * Gives the corresponding int[] table for the Choice selection.
   */
  public int[] getSelectedTypeTab()
    {
    // get selected value in list
    int index = cTypeFilter.getSelectedIndex();
    // Throws if nothing is selected (index -1) or if setTypeList was never called (listTypes
    // null).
    return listTypes[index];
    }

  /**
   * Erases the node Name in filter.
   */
  public void clearNodeName()
    {
    tfNodeName.setText("");
    }
  
  /** 
   * Set current bouton
   */
  public void initDefaultInteractor()
    {
    toolsBar.setCurrentBouton();
    }

  /**
   * Gives the AnaTreeCATlet
   * @returns treeCatlet
   */
  public AnaTreeCATlet getTreeCatlet() 
    {
    return treeCatlet;             
    }

  /**
   * Gives the HorizontalBar
   * @returns toolsbar
   */
  public Object getBarOfCommands() 
    {
    return toolsBar;             
    }

  /**
   * Gives the AnaTreeModel for the Model Tree
   * @returns the AnaTreeModel
   */
  public AnaTreeModel getAnaTreeModel()
    {
    // Index 0 is the model tree and index 1 the property tree, matching the left and right panels
    // built in createSubPanel.
    return treeCatlet.getTreeModels()[0];
    }

  /**
   * Gives the AnaTreeModel for the Property Tree
   * @returns the AnaTreeModel
   */
  public AnaTreeModel getAnaTreePropertyModel()
    {
    return treeCatlet.getTreeModels()[1];
    }

  /**
   * Gives the AnaTreeView for the ModelTree
   * @returns the AnaTreeView
   */
  public AnaTreeView getAnaTreeView()
    {
    return treeCatlet.getTreeViews()[0];
    }

  /**
   * Gives the AnaTreeView for the Property Tree
   * @returns the AnaTreeView
   */
  public AnaTreeView getAnaTreePropertyView()
    {
    return treeCatlet.getTreeViews()[1];
    }

  /**
   * Listener access : hide the dialog and the toolsbar
   */
  public void componentHidden(ComponentEvent e) 
    {
    // Called when the watched component hides; bar records that this dialog was hidden
    // automatically, so componentShown reopens only in that case.
    if(this.isVisible()) 
      {
      bar=true;
      this.setVisible(false);
      }
    }

  /**
   * Listener access
   */
  public void componentMoved(ComponentEvent e) 
    {
    }

  /**
   * Listener access : show the dialog and the toolsbar
   */
  public void componentShown(ComponentEvent e) 
    {
    // A dialog the user closed stays closed when the watched component reappears.
    if (bar) 
      {
      this.setVisible(true);
      this.show();
      bar=false;
      }
    } 

  /** 
   * Listener access
   */
  public void componentResized(ComponentEvent e) {}

  /**
   * Same as !isVisible().
   */
  public boolean isNotAlreadyVisible()
    {
    if(this.isVisible()) 
      {
      return false;
      }
    else return true;
    }

  /**
   * Sets the editPanel for a node
   * @param node : the node for which the editPanel is defined
   */
  public void setEditPanel(AnaNode node)
    {
    currentNode = node;
    
    // Only the previous content is removed, so a node whose getEditPanel returns the same panel is
    // re-added cleanly.
    if(editContentPanel != null)
      {
      editPanel.remove(editContentPanel);
      }
    
    // default editPanel
    editContentPanel = currentNode.getEditPanel();

    if (editContentPanel != null)
      {
      editContentPanel.setVisible(true);
      editPanel.add("Center", editContentPanel);
      ((EditPanel)editContentPanel).setView(view);
      }
      
    // display the panel
    editPanel.validate();
    this.validate();
    this.pack();
    }

  /**
   * Remove the panel content
   */
  public void removeEditPanel()
    {
    // editContentPanel still references the removed panel; the next setEditPanel call removes it
    // again before replacing it.
    if (editPanel != null) editPanel.removeAll();
    }

  /**
   * Modifies the feature after validation operation
   */
  public void modifyFeatureProperty()
    {
    // A feature string of null from the base EditPanel is passed unchanged to modifyProperty.
    if (currentNode != null && editContentPanel != null)
      {
      MeasureFeature measureFeature = currentNode.getFeature();
      if (measureFeature != null)
        {
        measureFeature.modifyProperty(((EditPanel) editContentPanel).getFeatureString());
        }
      }
    }

  /**
   * Sets the text in the text field
   */
  public void setNameField(String name)
    {
    tfNodeName.setText(name);
    }

  /**
   * Set the selection in treeCatlet
   */
  public void setTreeSelection(AnaNode[] selectedNodes)
    {
    treeCatlet.selectLeaves(selectedNodes);
    }

  public HorizontalBar getHorizontalBar()
    {
    return toolsBar;
    }

  public Panel getTreeLeftPanel()
    {
    return treeLeftPanel;
    }

  /**
   * Create the SplitPane (tree + editPanel)
   */
  private void createSubPanel() 
    {

    // The panel starts in single-view mode; start() switches it to two views.
    subPanel = new SplitPanel();
    subPanel.setOneView(true);

    subPanel.setLayoutVertical(false);

    treePanel    = new Panel();

    try 
      {
      // If decorating any bordered panel fails, all three panels are recreated as plain Panels, so
      // the layout still works without borders.
      treeLeftPanel = new BorderPanel();
      ((BorderPanel) treeLeftPanel).setDALBorder();

      treeRightPanel = new BorderPanel();
      ((BorderPanel) treeRightPanel).setDALBorder();

      editPanel    = new BorderPanel();
      ((BorderPanel) editPanel).setDALBorder();
      }
    catch (Exception e) 
      {
      trace.println("pb DALPanel");
      treeLeftPanel = new Panel();
      treeRightPanel = new Panel();

      editPanel    = new Panel();
      }

    // Layout
    treePanel.setLayout(new BorderLayout());
    treeLeftPanel.setLayout(new BorderLayout(1,1));
    treeRightPanel.setLayout(new BorderLayout(1,1));

    editPanel.setLayout(new BorderLayout(3,3));

    // Color
    treePanel.setBackground(Color.white);      

    // CATlets
    treeCatlet       = new AnaTreeCATlet(this, settings);
    // The tree CATlet must be started before its tree views are read below.
    treeCatlet.start(); // Init 

    // Panel fields
    tfNodeName = new TextField(20);
    cTypeFilter       = new Choice();

    treeLeftPanel.add("Center", treeCatlet.getTreeViews()[0].getGUI());
    treeRightPanel.add("Center", treeCatlet.getTreeViews()[1].getGUI());


    Panel interior = new Panel();
    interior.setLayout(new GridLayout(1,2));
    interior.add(cTypeFilter);
    interior.add(tfNodeName);
    treePanel.add("North",interior);

    Panel treePanels = new Panel();
    treePanels.setLayout(new GridLayout(1,2));
    treePanels.add(treeLeftPanel);
    treePanels.add(treeRightPanel);
    treePanel.add("Center", treePanels);

    // The trees and filter go on the left and the node's edit panel on the right.
    subPanel.addLeftComponent(treePanel);
    subPanel.addRightComponent(editPanel);
    subPanel.validate();
    }

  /**
   * Releases the widgets and references held by the dialog.
   */
  public void dispose() 
    {
    title           = null;
    // Children are released before this.removeAll(); the fields are set to null so later calls
    // fail fast instead of touching disposed widgets.
    if (toolsBar     != null) { toolsBar.cleanup(); toolsBar=null; }
    if (subPanel     != null) { subPanel.dispose(); subPanel=null; }
    if (treePanel    != null) { treePanel.removeAll(); treePanel=null; }
    if (editPanel    != null) { editPanel.removeAll(); editPanel=null; }
    editContentPanel = null;
    tfNodeName        = null;
    if (cTypeFilter  != null) { cTypeFilter.removeAll(); cTypeFilter=null; }
    if (headPanel    != null) { headPanel.removeAll(); headPanel=null; }
    treeCatlet       = null;
    view             = null;
    listTypes        = null;

    // The superclass dispose is called at the end of this method, so native window resources are
    // released by this method.
    this.removeAll();

    if (treeLeftPanel != null) { treeLeftPanel.removeAll(); treeLeftPanel=null; }
    if (treeRightPanel != null) { treeRightPanel.removeAll(); treeRightPanel=null; }

    super.dispose();

    }

  }
