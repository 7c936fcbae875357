package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.base.awt.DefineFilterPanel;
import com.lanvebex.vpm.base.awt.TabIconManager;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.AttributeFilterSerialize;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

/**
 * This is the search panel from where the user creates filters
 * to run queries. It has the following elements:
 * <ul>
 *   <li><b>Title String</b> : Search For : [selected object]
 *   <li><b>Criteria Selection Section</b> : Search With : Text [enter text] or Attribute [FilterTable..]
 *   <li><b>Command Selection Section</b> : Run Search [button], Reset Search [button]
 *   <li><b>Status Section</b> : Status Bar [string message] && a Clock symbol
 * </ul>
 * @see com.lanvebex.vpm.util.AttributeFilterSerialize
 */
public class SearchFilterPanel extends JPanel 
		     implements ActionListener, ItemListener {
  /**
   * Good Enough Search pattern mode
   */
  public final static String SIMPLE = VpmLanguage.VPMQueryRB.getString("Simple.DialogButton");

  /**
   * Intermediate search mode
   */
  public final static String INTERMEDIATE = VpmLanguage.VPMQueryRB.getString("Intermediate.DialogButton");

  /**
   * Advanced search mode
   */
  public final static String ADVANCED = VpmLanguage.VPMQueryRB.getString("Advanced.DialogButton");

  /**
   * Locked search mode
   */
  public final static String LOCKED = VpmLanguage.VPMQueryRB.getString("Locked.DialogButton");

  /**
   * Help String for Count button
   */
  protected final static String HELP_COUNT = VpmLanguage.VPMQueryRB.getString("help_count.ShortHelp");

  /**
   * Help String for Run button
   */
  protected final static String HELP_RUN = VpmLanguage.VPMQueryRB.getString("help_run.ShortHelp");

  /**
   * Help String for Reset button
   */
  protected final static String HELP_CLEAR = VpmLanguage.VPMQueryRB.getString("help_clear.ShortHelp");

  /**
   * Label String for the Search Mode Selection
   */
  protected final static String LABEL_SEARCHMODE = VpmLanguage.VPMQueryRB.getString("SearchModeLabel");

  /**
   * String attached to the count button
   */
  protected String strCount = VpmLanguage.VPMQueryRB.getString("count_objects.DialogButton");

  /**
   * String attached to the Run search button
   */
  protected String strRun = VpmLanguage.VPMQueryRB.getString("run_search.DialogButton");

  /**
   * String that is used between selected string & string of text or attribute
   */
  protected final String space="  ";

  /**
   * Prefix for selected object
   */
  protected final String strSelectedPrefix= VpmLanguage.VPMQueryRB.getString("SearchForLabel") + space;

  /**
   * Good Enough Search pattern mode
   */
  protected JRadioButton simpleButton;

  /**
   * Intermediate search mode
   */
  protected JRadioButton intermediateButton;

  /**
   * Advanced search mode
   */
  protected JRadioButton advancedButton;

  /**
   * Locked search mode
   */
  protected JRadioButton lockedButton;

  /**
   * Group of search mode radio button
   */
  protected ButtonGroup searchMode;

  /**
   * text field which hosts search string
   */
  protected JTextField searchText;

  /**
   * text field which hosts lock by string
   */
  protected JTextField lockText;

  /**
   * button which allows the search query to run
   */
  protected CATJOvalButton runSearchButton; 
  protected ExtendedProperties prop;
  /**
   * image Button which allows the count operation to run
   */
  protected RoundImageButton countButton = null;

  /**
   * image button which allows the search operation to run
   */
  protected RoundImageButton runButton = null;

  /**
   * image button which allows the reset search operation to run
   */
  protected RoundImageButton clearButton = null;

  private ImageIcon searchIcon = null;
  private ImageIcon waitIcon = null;  

  /**
   * check button for all versions
   */
  protected JCheckBox allVersionMode;  

  /**
   * check button for case sensitive
   */
  protected JCheckBox caseSensitive;

  /**
   * tab pane to switch between search criteria & display options
   */
  protected CATJTabbedPane tabPane;

  /**
   * IconManager on tabs
   */
  protected TabIconManager tabPaneIconManager;

  /**
   * criteria selection panel
   */
  protected JPanel criteriaPanel ;

  /**
   * the label displaying the family name
   */
  protected CATJBanner selectedObjectBanner;

  /**
   * the status label from where the status is shown
   */
  protected JLabel statusBar;  

  /**
   * waiting symbol (clock)
   */
  protected JLabel waitSymbol;

  /**
   * Loading text from application resource string for search label
   */
  protected JLabel searchLabel;

  /**
   * Loading text from application resource string for lock by label
   */
  protected JLabel lockLabel;

  /**
   * Label holding the prefix shown before the selected object.
   */
  protected JLabel selectedObjectPrefix;

  /**
   * Label where the name of selected object is displayed.
   */
  protected JLabel selectedObject;

  /**
   * Panel to contain either searchText or filterPanel
   */
  protected JPanel typeCriteriaPanel;
  protected JPanel myAdvancedPanel;
  private CompoundQueryObject currentcqo = null;

  /**
   * FilterTable instance pointer
   */
  protected FilterTable aTab = null;

  /**
   * have attributes been added to the filter table ?
   */
  protected boolean addFilterTable;

  /**
   * is "Simple" search mode enabled at runtime
   */
  protected boolean simpleSearchEnabled = false;

  /**
   * Filter Attributes Details - store order of attributes in Filter table
   */
  private VPMFilterAttSearchOrder AttSearchOrder = null;

  private ENOVTrace myTrace = ENOVTrace.getInstance("Performance");

  /**
   * Internal list participant storage
   */
  protected Vector Listeners = new Vector(0);

  /**
   * Action Listener for the various radio buttons.
   * Has control on the radio button selection.
   */
  protected ModeListener myListener = new ModeListener();

  /**
   * Action Listener for the various command buttons (Search & clear)
   */
  protected CommandListener commandListener = new CommandListener();

  /**
   * Key Listener on the text fields, runs the search on Enter
   */
  private CellKeyListener cellKeyListener = new CellKeyListener(this);

  private Hashtable myAdvInstanceList = new Hashtable();

  private String myAdvObjectName;

  /**
   * Whether a mod is selected
   */
  private boolean isModSelected = false;

  private boolean bAttributeFilterSearch = false;
  CompoundQueryObject masterfilterCOQ = null;

  private boolean bAttributeFilterSearchVPMNavCase = false;
  
  /**
   * Contructor
   */
  public SearchFilterPanel () {
    super (new BorderLayout(0,0));
    myTrace.printlnIn("SearchFilterPanel.constructor");
    
    // If the properties file cannot be read, prop stays null.
    try {
	prop = new ExtendedProperties("searchcatlet.properties");
    } catch (IOException ex) {
    }

    // The title and criteria panels must be built before they are added, since each build method
    // creates the field that is added next.
    buildTitlePanel();
    add(selectedObjectBanner, BorderLayout.NORTH);
    buildCriteriaPanel();
    add(criteriaPanel, BorderLayout.CENTER);
    // The panel this returns is never added; the call only creates the count, run and clear
    // buttons and attaches their listeners.
    buildCommandBox();
    add(buildStatusBarPanel(), BorderLayout.SOUTH);
    myTrace.printlnOut();
  }


  /**
   * Convenience method where we can specify the borders
   * @return insets
   */
  public Insets getInsets () {
    return new Insets(10, 3, 3, 3);
  }

  
  /**
   * Show label : "Search For : [selected object]"
   */
  protected void buildTitlePanel() {
    myTrace.printlnIn("SearchFilterPanel.buildTitlePanel");
    // label building
    selectedObjectPrefix = new JLabel(strSelectedPrefix);
    Font tf = selectedObjectPrefix.getFont();
    Font theFontPrefix = new Font(tf.getName(), Font.ITALIC, (int) (tf.getSize() *1.5)); 
    selectedObjectPrefix.setFont(theFontPrefix);    
    selectedObject = new JLabel();
    selectedObject.setFont(theFontPrefix);
    String strTitle = new StringBuffer().append(strSelectedPrefix).append(selectedObject.getText()).toString();
    // Icon building
    if (searchIcon == null) {
      Image im = ImageLoader.loadImagefromClassRoot("Resources/I_W_SearchProduct.gif");
      ImageLoader.waitForImage(im);
      searchIcon = new ImageIcon(im);
    }
    // Banner
    ImageIcon tabIcons[] = new ImageIcon[1];
    tabIcons[0] = searchIcon;
    selectedObjectBanner = new CATJBanner (strTitle, tabIcons);
    myTrace.printlnOut();
  }


  /**
   * Show options : SIMPLE, INTERMEDIATE, ADVANCED
   */
  protected void buildCriteriaPanel () {
    myTrace.printlnIn("SearchFilterPanel.buildCriteriaPanel");
    // Simple or not (from Command Line parameter)
	String myParam;
    myParam = CommonSupport.getParameter("ENOVIA_SimpleQuery");
    if (myParam!=null){
      simpleSearchEnabled = myParam.toLowerCase().equals("true");
    }
    myTrace.println(new StringBuffer().append("==> SearchFilterPanel / simple search enabled: ").append(simpleSearchEnabled).toString());

    // Loading text from application resource string for search label
    String sSearch = VpmLanguage.VPMQueryRB.getString("srch_with");
    searchLabel = new JLabel(sSearch); 
    searchText = new JTextField(25);
    searchText.addKeyListener(cellKeyListener);

    // Loading text from application resource string for lock by label
    String sLock = VpmLanguage.VPMQueryRB.getString("lock_by");

    lockLabel = new JLabel(sLock); 
    lockText = new JTextField(25);
    lockText.addKeyListener(cellKeyListener);

    JPanel textPanel = new JPanel();
    textPanel.add(searchLabel);
    textPanel.add(searchText); 

    JPanel lockPanel = new JPanel();
    lockPanel.add(lockLabel);
    lockPanel.add(lockText);

    // building FilterTable (intermediate mode)
    aTab = new FilterTable(1,200);
    
    myAdvancedPanel =  new JPanel(new BorderLayout());
    myAdvancedPanel.setBorder(new EtchedBorder());
    JScrollPane advScroller = new JScrollPane(myAdvancedPanel);   
    
    // Card layout; hold either the Text or Table
    CardLayout myCL = new CardLayout();
    typeCriteriaPanel = new JPanel(myCL);
    // Each card is added under its mode label so the mode listener can show it by action command;
    // SIMPLE and LOCKED cards exist only when their mode is enabled.
    typeCriteriaPanel.add(aTab, INTERMEDIATE);
    // Always show this panel
    typeCriteriaPanel.add(advScroller, ADVANCED);
    if(simpleSearchEnabled)
    	typeCriteriaPanel.add(textPanel, SIMPLE);
    if (CATLevel.getInstance().isActiveLevel("ENOVIA_LockedObjects")) { //$NON-NLS-1$
        typeCriteriaPanel.add(lockPanel, LOCKED);
    }
    
    // Button to run the query
    runSearchButton = new CATJOvalButton(strRun);
    runSearchButton.setActionCommand("Run-Search-Command");
    runSearchButton.addActionListener(commandListener);
    runSearchButton.setToolTipText(HELP_RUN);

    // Layouting in the criteriaPanel
    GridBagLayout gridbagl = new GridBagLayout();
    GridBagConstraints gridbagc = new GridBagConstraints();
    criteriaPanel = new JPanel();
    criteriaPanel.setLayout(gridbagl);    

    gridbagc.ipady = 80;
    gridbagc.gridx = 0;
    gridbagc.gridy = 0;
    gridbagc.weightx = 1.0;
    gridbagc.weighty = 1.0;
    gridbagc.gridwidth = 1;
    gridbagc.gridheight = 4;
    gridbagc.insets = new Insets(2, 2, 2, 2);
    gridbagc.anchor = GridBagConstraints.WEST;
    gridbagc.fill = GridBagConstraints.BOTH;
    gridbagl.setConstraints(typeCriteriaPanel, gridbagc);
    criteriaPanel.add(typeCriteriaPanel);
     
    // Mode Panel building
    JPanel modePanel = buildModePanel();
    gridbagc.ipady = 0;
    gridbagc.gridx = 0;
    gridbagc.gridy = 4;
    gridbagc.weightx = 0.0;
    gridbagc.weighty = 0.0;
    gridbagc.gridwidth = 1;
    gridbagc.gridheight = 1;
    gridbagc.insets = new Insets(1, 2, 1, 2);
    gridbagc.fill = GridBagConstraints.HORIZONTAL;
    gridbagl.setConstraints(modePanel, gridbagc);
    criteriaPanel.add(modePanel);

    // Run Search Button
    gridbagc.gridx = 0;
    gridbagc.gridy = 5;
    gridbagc.weightx = 0.0;
    gridbagc.weighty = 0.0;
    gridbagc.gridwidth = 1;
    gridbagc.gridheight = 1;
    gridbagc.insets = new Insets(1, 2, 1, 2);
    gridbagc.fill = GridBagConstraints.NONE;
    gridbagc.anchor = GridBagConstraints.CENTER;
    gridbagl.setConstraints(runSearchButton, gridbagc);
    criteriaPanel.add(runSearchButton);
    myTrace.printlnOut();
  }

  /**
   * Allows the creation of a single Unique Mode Panel for all
   * the Search Mode Selections.
   */
  protected JPanel buildModePanel () {
    myTrace.printlnIn("SearchFilterPanel.buildModePanel");
    if(simpleSearchEnabled)
    {
	    simpleButton = new JRadioButton(SIMPLE);
	    simpleButton.setActionCommand(SIMPLE);
	    simpleButton.addActionListener(myListener);
    }
    intermediateButton = new JRadioButton(INTERMEDIATE);
    intermediateButton.setActionCommand(INTERMEDIATE);
    intermediateButton.addActionListener(myListener);

    advancedButton = new JRadioButton(ADVANCED);
    advancedButton.setActionCommand(ADVANCED);
    // Advanced mode stays hidden until setAdvInstance registers a non-null search panel.
    advancedButton.setVisible(false);
    advancedButton.addActionListener(myListener);
    
    lockedButton = new JRadioButton(LOCKED);
    lockedButton.setActionCommand(LOCKED);
    lockedButton.addActionListener(myListener);

    searchMode = new ButtonGroup();
    if(simpleSearchEnabled)
      searchMode.add(simpleButton);

    searchMode.add(intermediateButton);
    searchMode.add(advancedButton);

    if (CATLevel.getInstance().isActiveLevel("ENOVIA_LockedObjects")) { //$NON-NLS-1$
        searchMode.add(lockedButton) ;
    }
    
    /**
     * Add All Version Check Button
     */
    String allVersionText = VpmLanguage.VPMQueryRB.getString("qry_VersionMode");
    ENOVTypesManager query =  new ENOVTypesManager ();
    // The initial tick is the inverse of the manager's all-versions flag, which matches the
    // inversion in itemStateChanged.
    if (query.isGetAllVersions()) {
      allVersionMode = new JCheckBox(allVersionText,false);
    }else{
      allVersionMode = new JCheckBox(allVersionText,true);
    }
      allVersionMode.addItemListener(this);
      allVersionMode.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
      // All Versions stays hidden and disabled until setEnabledVersion(true) is called.
      setEnabledVersion(false);

    /**
     * Add Case Sensitive Check Button
     */
    String caseSensitiveText = VpmLanguage.VPMQueryRB.getString("qry_CaseSensitive");
    if (query.isCaseUnsensitive()) 
    	caseSensitive = new JCheckBox(caseSensitiveText,false);
    else
      caseSensitive = new JCheckBox(caseSensitiveText,true);
     caseSensitive.addItemListener(this);
     caseSensitive.setName("CaseSensitive");
     caseSensitive.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
     caseSensitive.setVisible(true);

    /**
     * Build the Mode Panel which includes all the above
     * elements in a unique row.
     */
    JPanel modePanel = new JPanel(new BorderLayout());
    JPanel buttonPanel = new JPanel(new FlowLayout());
    JLabel label = new JLabel(LABEL_SEARCHMODE);
    buttonPanel.add(label);
    if(simpleSearchEnabled)
      buttonPanel.add(simpleButton);
    buttonPanel.add(intermediateButton);
    buttonPanel.add(advancedButton);
    
    if (CATLevel.getInstance().isActiveLevel("ENOVIA_LockedObjects")) //$NON-NLS-1$
      buttonPanel.add(lockedButton) ;

    JPanel caseSensitivePanel = new JPanel(new FlowLayout());
    caseSensitivePanel.add(allVersionMode);
    caseSensitivePanel.add(caseSensitive);

    modePanel.add(buttonPanel, BorderLayout.WEST);
    modePanel.add(caseSensitivePanel, BorderLayout.EAST);

    myTrace.printlnOut();
    return modePanel;
  }



  /**
   * Handle case sensitive
   */
  public void itemStateChanged(ItemEvent e) {
	  ENOVTypesManager query =  new ENOVTypesManager ();
	  // Case sensitive ?
	  if (e.getSource() == caseSensitive) {
	     
	     // An unticked box sets case-insensitive mode on the shared types manager; ticking it
	     // clears that mode.
	     if (e.getStateChange() == ItemEvent.DESELECTED) {
		query.setCaseUnsensitive(true);
	     } else {
		query.setCaseUnsensitive(false);
	     }
	  } 
	  // All versions  ?
	  if (e.getSource() == allVersionMode) {
		// The flag is stored inverted: an unticked All Versions box calls setGetAllVersions(true).
		if (e.getStateChange() == ItemEvent.DESELECTED) {
		  query.setGetAllVersions(true);
		} else {
		query.setGetAllVersions(false);
		}
	  } 
  }

  /**
   * Count, Search & Reset button
   */
  protected JPanel buildCommandBox () {
    myTrace.printlnIn("SearchFilterPanel.buildCommandBox");
    
    if (countButton == null) {
      Image countImage = ImageLoader.loadImagefromClassRoot("Resources/sigma32.gif");
      ImageLoader.waitForImage(countImage);
      countButton = new RoundImageButton(countImage, HELP_COUNT);
    } 
    myTrace.println("first image");
    
    if (runButton == null) {
      Image runImage = ImageLoader.loadImagefromClassRoot("Resources/newgo.gif");
      ImageLoader.waitForImage(runImage);
      runButton = new RoundImageButton(runImage, HELP_RUN);
    } 
    myTrace.println("second image");

    if (clearButton == null) {
      Image clearImage = ImageLoader.loadImagefromClassRoot("Resources/newq.gif");
      ImageLoader.waitForImage(clearImage);
      clearButton = new RoundImageButton(clearImage, HELP_CLEAR);
    } 
    myTrace.println("third image");

    countButton.addActionListener(commandListener);
    runButton.addActionListener(commandListener);    
    clearButton.addActionListener(commandListener);    
    
    JPanel panel = new JPanel(new GridLayout(3,1));
    panel.add(countButton);
    panel.add(runButton);
    panel.add(clearButton);
    myTrace.printlnOut();
    return panel;
  }


  /**
   * Show the status bar
   */
  protected JPanel buildStatusBarPanel () {
    myTrace.printlnIn("SearchFilterPanel.buildStatusBarPanel");
    // Panel with Label + Animated GIF
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(3,3));

    // Status text
    statusBar = new JLabel("");
    statusBar.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));

    // Clock waiting symbol
    Image im = null;
    if(waitIcon == null) {
      im = ImageLoader.loadImagefromClassRoot("Resources/AnimClock.gif");
      ImageLoader.waitForImage(im);
      waitIcon = new ImageIcon(im);
    }
    waitSymbol = new SearchFilterPanelClosure(this, waitIcon, JLabel.LEFT);
    waitIcon.setImageObserver(waitSymbol);
    waitSymbol.setOpaque(true);
    waitSymbol.setVisible(false);

    // Build in Status Layout
    panel.add(statusBar, BorderLayout.WEST);
    panel.add(waitSymbol, BorderLayout.EAST);
    myTrace.printlnOut();
    return panel;
  }


  /**
   * Allow injection of the search panel for advanced search.
   */
  public void setAdvInstance (String name, Object search) {
    myTrace.printlnIn("SearchFilterPanel.setAdvInstance");
    if (search!=null) {
      advancedButton.setVisible(true);
      myAdvObjectName = name;
      // Each registered instance stays in the table for cleanup, but only the one named last is
      // shown.
      myAdvInstanceList.put(myAdvObjectName,search);
    }
    myTrace.printlnOut();
  }

  /**
   * return current advanced instance
   */
  public AdvSearchInterface getAdvInstance () {
    myTrace.printlnIn("SearchFilterPanel.getAdvInstance");
    AdvSearchInterface advInstance = null;
    // An advanced instance is returned only while ADVANCED mode is selected and one has been
    // registered; otherwise this returns null.
    if (getSearchMode().equals(ADVANCED) && myAdvObjectName != null) {
      advInstance = (AdvSearchInterface)  myAdvInstanceList.get(myAdvObjectName);
    }
    myTrace.printlnOut();
    return advInstance;
  } 


  public void setCompoundObject(CompoundQueryObject cqo){
	  currentcqo = cqo;
  }
  
  /**
   * Set the title of the panel
   */
  public void setTitle (String newTitle) {
    myTrace.printlnIn("SearchFilterPanel.setTitle");
    // This throws ClassCastException if the panel's border has been set to something other than a
    // TitledBorder.
    TitledBorder panelBorder = (TitledBorder) this.getBorder();
    if (panelBorder!=null) {
      panelBorder.setTitle(new StringBuffer().append(" ").append(newTitle).append(" ").toString());
    }
    myTrace.printlnOut();
  }

  /**
   * Clean up
   */
  public void cleanup () {
    myTrace.printlnIn("SearchFilterPanel.cleanup");
    searchText.removeKeyListener(cellKeyListener);
    lockText.removeKeyListener(cellKeyListener);
    // simpleButton exists only when simple search is enabled, so its listener is removed only in
    // that case.
    if(simpleSearchEnabled)
      simpleButton.removeActionListener(myListener);
    intermediateButton.removeActionListener(myListener);
    advancedButton.removeActionListener(myListener);   
    lockedButton.removeActionListener(myListener);
    runSearchButton.removeActionListener(commandListener);
    countButton.removeActionListener(commandListener);
    runButton.removeActionListener(commandListener);
    clearButton.removeActionListener(commandListener);

    // cleaning up each declared advanced free instances
    for (Enumeration e = myAdvInstanceList.elements(); e.hasMoreElements();) {
      AdvSearchInterface search = (AdvSearchInterface) e.nextElement();
      search.cleanup();
    }
    aTab.cleanup();
    this.revalidate();
    myTrace.printlnOut();
  }


  /**
   * Set the Selected Object in the Zone.
   */
  public void SetSelectedObject (String x) {
    myTrace.printlnIn("SearchFilterPanel.SetSelectedObject");
    selectedObject.setText(x);
    String theTitle = new StringBuffer().append(strSelectedPrefix).append(x).toString();
    selectedObjectBanner.setText(theTitle);
    myTrace.printlnOut();
  }


  public String GetSelectedObject() {

    return selectedObject.getText();
  }

  public void displayStatusBar(String x) {

    statusBar.setText(x);
  }

  /**
   * Family names are not provided; always returns null.
   */

  public Vector getFamilyNames() {
    return null;
  }


  /**
   * Set the attributes shown as columns of the filter table.
   */
  public void addAttributes(DescriptionIDL[] ObjectAttributes) {
    myTrace.printlnIn("SearchFilterPanel.addAttributes");
    AttSearchOrder = new VPMFilterAttSearchOrder(ObjectAttributes);
    AttributeIDL att[] = AttSearchOrder.getOrderedAttributes();


    myTrace.println("addAttributes - 1");

    if (aTab.getSearchColumnSettings().getXMLSavedSettings() != null) {
    	aTab.getSearchColumnSettings().setFilterSavedColumnProperties(att);
    }
    
    aTab.SetVPMFilterAttSearchOrder(AttSearchOrder);
    myTrace.println("addAttributes - 1 bis");  
    myTrace.println("addAttributes - 1 ter");  
    aTab.addActionListener(this);
    myTrace.println("addAttributes - 2");  
    aTab.setColumnParameters(att);
    myTrace.println("addAttributes - 3");  
    aTab.setCellListeners();
    myTrace.println("addAttributes - 4");  
    addFilterTable = true;
    myTrace.printlnOut();
  }

  /**
   * Force focus on the first cell
   */
  public void setFilterTableFocus () {
    myTrace.println("SearchFilterPanel.setFilterTableFocus");
    aTab.forceFocus();
  }

  /**
   * Enable or disable a search mode
   */
  public void setEnabledMode (String mode, boolean enabled) {
    myTrace.printlnIn("SearchFilterPanel.setEnabledMode");
    Enumeration e = searchMode.getElements();
    
    while (e.hasMoreElements()) {
      JRadioButton button = (JRadioButton) e.nextElement();
      String bText = button.getText();
      // Buttons are matched by their label text, which is the same localized string as the mode
      // constant.
      if (bText.equals(mode)) {
	button.setEnabled(enabled);
	break;
      }
    }
    myTrace.printlnOut();
  }

  /**
   * Set a search mode
   */
  public void setSearchMode (String mode) {
    myTrace.printlnIn("SearchFilterPanel.setSearchMode");
    Enumeration e = searchMode.getElements();
    
    while (e.hasMoreElements()) {
      JRadioButton button = (JRadioButton) e.nextElement();
      String bText = button.getText();
      if (bText.equals(mode)) {
	button.setSelected(true);
	// doClick fires the mode listener, so the card, the visible fields and the add-row state all
	// follow.
	button.doClick();
	break;
      }
    }
    myTrace.printlnOut();
  }

  /**
   * Set a Search text
   */
  public void setSearchText(String text) {
    searchText.setText(text);
    }

  /**
   * Set the enabling state for chekbutton 'All Versions'
   */
  public void setEnabledVersion (boolean enabled) {
    allVersionMode.setEnabled(enabled);
    allVersionMode.setVisible(enabled);
  }
  /**
   * Set the status for chekbutton 'All Versions'
   */
  public void setVersionCheckBox (boolean isChecking) {
    allVersionMode.setSelected(isChecking);
  }
  

  /**
   * Set the Filter Table based on a set of filter information
   */
  public void setTableFilter (QueryStorage qs, DescriptionIDL ObjectAttributes[]) {
    Vector theVector = qs.filters;    
    if(theVector == null)
      return;

    myTrace.printlnIn("SearchFilterPanel.setTableFilter");
    caseSensitive.setSelected(qs.getCaseSensitive());

    // use the family names stored with the compound object
    if(qs.myCompound != null)
    	for(int i=0 ; i < qs.myCompound.simpleObjects.length ; i++)
    		ObjectAttributes[i].object = qs.myCompound.simpleObjects[i] ;


    String theWay = INTERMEDIATE;
    int noAttLength = ObjectAttributes.length;
    String attributeName;
    String theString;
    String owner;
    boolean isTableSearchCleared = false;
    int columnNumber;
      Vector orVector;
      Vector andVector;
      Object currentObject;
      AttributeFilterSerialize theCurrentObject;
      QueryAttribFilter theCurrentQueryAttribFilter;
      for(int idx=0; idx < theVector.size(); idx++) {
	orVector = (Vector) theVector.elementAt(idx);
	
	for(int a=0; a< orVector.size(); a++) {

	  andVector = (Vector) orVector.elementAt(a);

	  for(int m=0; m< andVector.size(); m++){
	    currentObject = andVector.elementAt(m);

            // clean whole data table only if first received object is an Attribute Type
            // means we received a filter
            if(ENOVServerFlags.isImproveEnoviaSearchActivated() && isTableSearchCleared == false && currentObject instanceof AttributeFilterSerialize) {
                // With the improved search flag on, the table is cleared once, and only when the
                // first attribute filter arrives, so an import holding only text criteria keeps
                // the rows already present.
                aTab.clearAllRow();
                isTableSearchCleared = true;
            }

	    if (currentObject instanceof AttributeFilterSerialize) {
	      theCurrentObject=(AttributeFilterSerialize) andVector.elementAt(m);
	      attributeName = theCurrentObject.Attributename;
	      theString     = theCurrentObject.TheString;
	      owner         = theCurrentObject.Object;
	    }
	    else {
	      theCurrentQueryAttribFilter=(QueryAttribFilter) andVector.elementAt(m);
	      if (theCurrentQueryAttribFilter.myAttr==null)
		continue;
	      attributeName = theCurrentQueryAttribFilter.myAttr.attributename;
	      theString     = theCurrentQueryAttribFilter.theString;
	      owner         = theCurrentQueryAttribFilter.owner;
	      }

	    // An empty attribute name marks a text search: the text is filled, the mode becomes
	    // SIMPLE, and the rest of this AND group is skipped.
	    if(attributeName.equals("")) {
	      // simple search found
	      // fill the text field
	      setSearchText(theString);
	      theWay = SIMPLE;
	      break;
	    }

	    myTrace.println("");
	    myTrace.println("");
	    myTrace.println(" WE FOUND AN ATTRIBUTE IN THE FILTER NOW CHECK NAME");
	    myTrace.println(new StringBuffer().append("    objName : ").append(owner).toString());

	    columnNumber = 0;

        // With the improved search flag on, the column is found by its "attribute/owner" heading
        // instead of by the stored attribute order.
        if(ENOVServerFlags.isImproveEnoviaSearchActivated()) {
            String heading;
            heading = attributeName + "/" + owner; //$NON-NLS-1$
            columnNumber = aTab.getColumnIndex(heading);
        } else {
            columnNumber = AttSearchOrder.getColumnNumber(owner, attributeName);        
        }
	    
	    if (columnNumber>=0) {
	      myTrace.println(new StringBuffer().append(" AH AH FOUND A COLUMN NUMBER ").append(columnNumber).toString());

	      // A stored V_version criterion only means last versions, so it unticks All Versions and
	      // leaves the cell empty; a stored IS NOT NULL is likewise shown as empty.
	      if(theString.equals("V_version")) {
		allVersionMode.setSelected(false);
		theString = "";
	      }
	      if(theString.equals("IS NOT NULL")) {
		theString = "";
	      }

          if (qs!=null){
            // On VPMBOProductInstance the stored V_status keys are swapped for their localized
            // labels so the cell shows what the user would type.
            if (qs.object.equals("VPMBOProductInstance") && attributeName.equals("V_status")) {
              String lStatus[] = new String[3];
              // stored status keys are converted to their localized values
              lStatus[0] = new String("nls_WIP");
              lStatus[1] = new String("nls_APP");
              lStatus[2] = new String("nls_REL");

              for (int i=0; i<3; i++) {
                if (lStatus[i].equals(theString)) {
                  theString = VPMNLSUtils.getExternalValue(lStatus[i],"ENOVLabelsCommon");
                  break;
                }
              }
            }
          }

	      // The table row is the OR group index idx, so every AND group of the same OR group
	      // writes into the same row.
	      setFilterInCell(idx,columnNumber,theString);	
	    }
	    
	    myTrace.println("");
	    myTrace.println("");

	  }
	  
	}
      }

    // adjust by taking into account filter importation
    setSearchMode(theWay);
    myTrace.printlnOut();
  } 

  /**
   * Specify a column, a line, and a string and it
   * will fill this information in the FilterTable. 
   */
  public void setFilterInCell (int line,int column, String theString) {
    myTrace.printlnIn("SearchFilterPanel.setFilterInCell");
    
    FilterTable ft = aTab; 
    // Rows are appended until index line exists; for example with 2 rows and line 4, currentRow is
    // 1 and three rows are added.
    int currentRow = ft.getRowCount() -1;
    // add rows if filter requests so...
    if (currentRow < line) {
      int newRows = line - currentRow;
      for (int i=0; i<newRows; i++) {
	ft.addRow();
      }
    }
    ft.setValue(theString,line,column);
    
    myTrace.printlnOut();
  }


  public void setCommonFilterInAllrows (int column, String theString) {
	    myTrace.printlnIn("SearchFilterPanel.setFilterInCell");
	    for (int line=0; line<aTab.getRowCount(); line++) { 
	    	   	aTab.setValue(theString,line,column);
	    }
	    myTrace.printlnOut();
	  }
  
  /**
   * Set the visible state of the animated clock
   */
  protected void startAnimClock (boolean start) {
    waitSymbol.setVisible(start);
  } 

  /**
   * Called upon Run search; starts the clock and set the button
   * to a disable state if needed (re-entrant).
   */
  public void animClockOnRun (boolean isRunning) {
    startAnimClock(isRunning);
    runButton.setEnabled(!isRunning);
  }

  /**
   * Called upon Count; starts the clock and set the button
   * to a disable state if needed (re-entrant).
   */
  public void animClockOnCount (boolean isRunning) {
    startAnimClock(isRunning);
    countButton.setEnabled(!isRunning);
  }

  /**
   * Update the display based on a selected mode
   */
  protected void updateDisplay(String cmd) {
    myTrace.printlnIn("SearchFilterPanel.updateDisplay");
    // The modes are compared by reference; this works because the buttons use these same constants
    // as their action commands.
    if (cmd==SIMPLE) {
      searchLabel.setVisible(true);
      searchText.setVisible(true);
      lockLabel.setVisible(false);
      lockText.setVisible(false);
      aTab.setVisible(false);
      myAdvancedPanel.setVisible(false);
    }
    else{
      if  (cmd==INTERMEDIATE) {
    	searchLabel.setVisible(false);
        searchText.setVisible(false);
        lockLabel.setVisible(false);
        lockText.setVisible(false);
        aTab.setVisible(true);
        myAdvancedPanel.setVisible(false);
     }
    else{
    	if (cmd==ADVANCED) {
    		myAdvancedPanel.setVisible(true);
    		lockLabel.setVisible(false);
            lockText.setVisible(false);
            searchLabel.setVisible(false);
            searchText.setVisible(false);
            aTab.setVisible(false);
        }
    else{
    	if(cmd==LOCKED) {
			lockLabel.setVisible(true);
			lockText.setVisible(true);
			aTab.setVisible(false);
			searchLabel.setVisible(false);
            searchText.setVisible(false);
            myAdvancedPanel.setVisible(false);
    	}
        }
    }
    }
    myTrace.printlnOut();
  }

  /**
   * This method clear all filters in Filter panel
   * Note that after this method, we need to call reset()
   * to clear a possible search text field.
   */
  public void resetFilterPanel() {
    aTab.resetFilterTable();
  }

  /**
   * Reset the panel
   */
  public void reset() {
    myTrace.printlnIn("SearchFilterPanel.reset");
    searchText.setText("");
    statusBar.setText(" "); // to erase total object 
    if (CATLevel.getInstance().isActiveLevel("ENOVIA_LockedObjects")) //$NON-NLS-1$
    lockText.setText(""); //$NON-NLS-1$
    aTab.reset();
    myTrace.printlnOut();
  }

  /**
   * Is Case Sensitive search ?
   */
  public boolean isCaseSensitive() {
    return caseSensitive.isSelected();
  }

  /**
   * Set the case sensitive flag to a given state
   */
  public void setCaseSensitive(boolean state) {
    caseSensitive.setSelected(state);
  }


  /**
   * Get the current search mode (SIMPLE, INTERMEDIATE, ADVANCED, LOCKED)
   */
  public String getSearchMode() {
    // This throws if no mode button is selected yet, because getSelection returns null until a
    // mode is chosen.
    return searchMode.getSelection().getActionCommand();
  }

  /**
   * Return the FilterTable ptr
   */
  public FilterTable getFilterTable () {
    return aTab;
  }

  /**
   * Return the list of criteria the user filled in.
   */
  public Vector getCriteria (DescriptionIDL ObjectAttributes[]) {
    myTrace.printlnIn("SearchFilterPanel.getCriteria");
    
    Vector theCriteria = new Vector();
    String name = new String();
    int defaultVisibleRows = -1; // no min for the moment
    int offset = 0;

    // With defaultVisibleRows at -1 this is simply the row count; a positive minimum would also
    // emit rows the table does not have yet, and those rows would skip the inner block and add no
    // element.
    int max = Math.max(defaultVisibleRows,aTab.getRowCount());
    myTrace.println(new StringBuffer().append(" SearchFilterPanel loop for rowCount = ").append(max).toString());
    for (int i=0; i<max; i++) {
      myTrace.println(new StringBuffer().append(" SearchFilterPanel loop for row = ").append(i).toString());
      Vector element = new Vector();
      
      for (int j=0; j<ObjectAttributes.length; j++) {
    	  element.addElement(new Vector()); 
      }
      
      Vector rowLabel = null;
      
      // Hidden columns are blanked in the row Vector itself, so their cells count as empty and add
      // no criteria, except the V_ID IS NOT NULL rule and the last-version rule, which ignore the
      // cell.
      if (aTab.getRowCount()>i) {
    	rowLabel = aTab.getRowAt(i);
    	Vector invisibleHeader = aTab.getHiddenColumnHeaders();
    	for(int columnIndex = 0 ; columnIndex < invisibleHeader.size() ; columnIndex ++) {
    		ColumnDescription hiddenDescription = (ColumnDescription) invisibleHeader.get(columnIndex);
    		TableModel tm = aTab.getCriteriaTable().getModel();
    		// identify hidden column and set empty criteria
    		for(int a = 0 ; a < tm.getColumnCount() ; a++) {
    			String colRef = tm.getColumnName(a);
    			if(colRef.equals(hiddenDescription.getName())) {
    				// The model column index is used as the row Vector index, so the row layout
    				// must match the table model's column order.
    				rowLabel.setElementAt("", a);
    				break;
    			}
    		}
    	}
    	
	    /**
	     * the FilterTable is empty
	     */
	    if (rowLabel == null) {
	      // A null result means the table gave no row for this index; callers get no criteria at
	      // all rather than an empty Vector.
	      return null;
	    } 
    	
    	int currentColumn = 0;
	    
    	int counterForIS_NOT_NULL = 0;
	    for (int j=0; j<ObjectAttributes.length; j++) {
	      myTrace.println(new StringBuffer().append("SearchFilterPanel    loop for objectAttributes.length = ").append(ObjectAttributes.length).toString());
	      myTrace.println(new StringBuffer().append("SearchFilterPanel    object name ").append(ObjectAttributes[j].object).toString()); 
	      // count the invisible fields of the current ObjectAttributes[j].object
	      int certainInvisibleFields = 0;

	      for (int k=0; k<ObjectAttributes[j].description.length; k++) {
		myTrace.println(new StringBuffer().append("SearchFilterPanel      loop for description.length = ").append(ObjectAttributes[j].description.length).toString());
		Object tmpData = null;
		
		if (ObjectAttributes[j].description[k].visible) {
		  // Column positions come from AttSearchOrder, so addAttributes must run before this,
		  // otherwise AttSearchOrder is null.
		  int column = AttSearchOrder.getColumnNumber(ObjectAttributes[j].object,ObjectAttributes[j].description[k].attributename);
		  
		  tmpData = rowLabel.elementAt(column);
		  myTrace.println(new StringBuffer().append("SearchFilterPanel      attribute visible ").append(ObjectAttributes[j].description[k].attributename).append("   at column number ").append(column).toString());
		} else {
		  // we have an invisble field, add it to the count
		  certainInvisibleFields = certainInvisibleFields + 1;
		}
		String value = "";
		if (tmpData != null) {
		  if (tmpData instanceof Date) {
		    value = VpmUtilities.formatDate((Date) tmpData, VpmUtilities.getDateFormatObject());
		  } else {
		    // if value contains BETWEEN, then check between if it supports syntax like
		    // BETWEEN [value1;value2]
		    // if not, return an invalid filter criteria
		    value = (String) tmpData;
		    int startpos = value.indexOf("BETWEEN");
		    if (startpos >= 0) {
		      // check here if string is ok !
		      int firstOpenBracket = value.indexOf("[");
		      int closeBracket     = value.indexOf("]");
		      int middleSemiColon  = value.indexOf(";");

		      // A BETWEEN value must read "BETWEEN[a;b]" with the bracket directly after the
		      // keyword (offset 7), a non-empty operand on each side of the semicolon and a
		      // closing bracket at the end; for example "BETWEEN[1;5]" passes, while "BETWEEN
		      // [1;5]", "BETWEEN[;5]" and "BETWEEN[1;]" make the whole criteria null.
		      if ((!value.endsWith("]"))
			  || (firstOpenBracket!=startpos+7)
			  || (middleSemiColon<firstOpenBracket)
			  || (middleSemiColon>closeBracket)
			  || (middleSemiColon==(firstOpenBracket+1))
			  || (closeBracket==middleSemiColon+1)
			  ) {
			return null;
		      }
		    }
		  }
		}
		
		myTrace.println(new StringBuffer().append("SearchFilterPanel          -> value : ").append(value).toString());
		
		if (!value.equals("")) {
		  myTrace.println(new StringBuffer().append("SearchFilterPanel  we found criteria, adding: ").append(value).toString());
		  // Row indexes sent with each filter are 1-based: table row 0 is sent as row 1, and the
		  // same holds for every filter built below.
		  QueryAttribFilter uaf = new QueryAttribFilter(ObjectAttributes[j].description[k],value,(short)(i+1));
		  ((Vector) element.elementAt(j)).addElement(uaf);
		}
		// if the user entered no criteria on V_ID, an "IS NOT NULL"
		// filter criteria is added on it.
		else {
		  myTrace.println(new StringBuffer().append(" SearchFilterPanel no criteria, but checking if V_ID and blank row ").append(rowLabel.size()).toString());
		  String curAtt = ObjectAttributes[j].description[k].attributename;
		  // An untouched V_ID cell still adds an IS NOT NULL filter, so even a blank row gets at
		  // least one criterion for objects that have V_ID.
		  if (curAtt.equals("V_ID")){
		     myTrace.println("P55 :: Blank Row Test not Present");
		     myTrace.println("SearchFilterPanel  Adding IS NOT NULL Criteria");
		     String theIS_NOT_NULL = VpmLanguage.VPMQueryRB.getString("DefineFilterUtilBase.IS_NOT_NULL");
		     QueryAttribFilter uafIS_NOT_NULL = new QueryAttribFilter(ObjectAttributes[j].description[k],theIS_NOT_NULL,(short)(i+1));
		     ((Vector) element.elementAt(j)).addElement(uafIS_NOT_NULL);
		  }
		}
		
		// attributes comparison that consists in using LASTVERSION
		if(allVersionMode.isEnabled() && allVersionMode.isVisible() && allVersionMode.isSelected() == false) {
		  if(ObjectAttributes[j].description[k].attributename.indexOf("V_version") >= 0) {
		    QueryAttribFilter uaf = new QueryAttribFilter(ObjectAttributes[j].description[k], "", "LASTVERSION", "NONE");
		    uaf.theString = ObjectAttributes[j].description[k].attributename;

		    ((Vector) element.elementAt(j)).addElement(uaf);
		  }
		}
		
	      }

	      if (ENOVServerFlags.isCreateAttributeFilterActivated()) {
	        // masterfilterCOQ is read here, so setMasterFilterCATletCOQ must have been called with
	        // a non-null value whenever attribute filter search is on outside the VPMNav case.
	        if (getAttributeFilterSearch() && !getAttributeFilterSearchVPMNavCase()) {
	          AttributeIDL aid = new AttributeIDL();
	          aid.attributename = "V_externalID";
	          aid.family = "OBJECT";
	          aid.alias = "V_externalID";
	          aid.realtype = "ENOVIA_VPMContext";
	          aid.vpmtype = 10;
	          QueryAttribFilter quaf = new QueryAttribFilter(aid, "", (masterfilterCOQ.NameOfModeler+"@"+masterfilterCOQ.name));
	          quaf.rowIndex = (short) (i+1);
	          ((Vector) element.elementAt(j)).addElement(quaf);
	        }
	      }

	      // currentColumn is summed but never read inside this method.
	      currentColumn = currentColumn + ObjectAttributes[j].description.length;
	      myTrace.println("SearchFilterPanel out of loop 1");
	    }
        
       //Added for Folders Filtering
       for (int j=0; j<ObjectAttributes.length; j++) {
    	String family = ObjectAttributes[j].object;
    	if(family.equals("ENOVIA_VPMTPFolderVersion")) {
    		AttributeIDL aid = new AttributeIDL();
            aid.attributename = "V515_FolderType";
            aid.family = "OBJECT";
            aid.alias = "V515_FolderType";
            aid.objectindex = "ENOVIA_VPMTPFolderVersion";
            aid.realtype = "ENOVIA_VPMTPFolderVersion";
            QueryAttribFilter quaf = new QueryAttribFilter(aid, "VPMTPFolderVersion", "IS NULL");
            quaf.rowIndex = (short) (i+1);
            quaf.theString = "IS NULL";
            ((Vector) element.elementAt(j)).addElement(quaf);
    	}
       }
       myTrace.println("SearchFilterPanel out of loop 2");
 	   theCriteria.addElement(element);
      }
    }
    
    
    myTrace.printlnOut();
    return theCriteria;
  }


  /**
   * Get the search text from the Search mode
   */
  public String getSearchText() {
    return searchText.getText();
  }

  /**
   * Get the search text from the Locked By mode
   */
  public String getLockedByText() {
    return lockText.getText();
  }

  /**
   * Is all version searched ?
   */
  public boolean isAllVersions() {
    return allVersionMode.isSelected();
  }

  /**
   * check if "version" attribute passed in parameter
   */
  public boolean hasVersionAttribute(AttributeIDL[] attribute) {
    boolean isVersion = false;
    int i = 0;

    // condition to allow 'All versions' mode
    for (i=0; i<attribute.length; i++) {
      if (attribute[i].attributename.indexOf("V_version") >= 0) {
        isVersion = true;
        break;
      }
    }

    return isVersion;
  }



  /**
   * ActionListener method
   */
  public void actionPerformed(ActionEvent evt) {
    String command = evt.getActionCommand() ;
    fireAction(command);
  }

  /**
   * Add an ActionListener if it is not already registered.
   */
  public synchronized void addActionListener(ActionListener l) {
    // Registering the same listener twice is ignored, so it is notified only once.
    if (!Listeners.contains(l))
      Listeners.addElement(l);
  }

  /**
   * Remove an ActionListener
   */
  public synchronized void removeActionListener(ActionListener l) {
    Listeners.removeElement(l);
  }


  /**
   * fires an event
   */
  public void fireAction (String cmd) {
    Vector currentListeners;
    synchronized (this) {
      // Listeners are copied under the lock so that a listener may add or remove listeners while
      // the event is being delivered.
      currentListeners = (Vector) Listeners.clone();
    }

    ActionEvent evt = new ActionEvent(this, 0, cmd);
    for (int j=0; j<currentListeners.size(); j++) {
      ActionListener l = (ActionListener) currentListeners.elementAt(j);
      l.actionPerformed(evt);
    }
  }

  
  /**
   * This is the event mapper for the radio buttons.
   */
  protected class ModeListener implements ActionListener {

    /**
     * Change the CardLayout depending on the selected radio button
     */
    public void actionPerformed (ActionEvent evt) { 
      String theString = null;
      // enable/disable the "add row" button if needed
      if (evt.getSource() == intermediateButton) {
	theString = "Enable-AddRow-Command";
      } else {
	theString = "Disable-AddRow-Command";
      }
      fireAction(theString);

      Object advInstance = null;
      if (myAdvObjectName != null) {
	advInstance = myAdvInstanceList.get(myAdvObjectName);
      }
      
      if ((evt.getSource() == advancedButton) && (advInstance != null)) {
	// replace the content of the advanced panel
	myAdvancedPanel.removeAll();
  ((AdvSearchInterface) advInstance).setCurrentObject(myAdvObjectName);
  ((AdvSearchInterface) advInstance).setCompoundObject(currentcqo);
	myAdvancedPanel.add(((AdvSearchInterface) advInstance).getRep());
  
  // For VPMBOPartInstance the advanced mode turns off Run until a mod is selected, and it also
  // turns off the version and case options; choosing intermediate mode turns them back on.
  if ( (currentcqo != null) && (currentcqo.name.equalsIgnoreCase("VPMBOPartInstance"))){
    if (!isModSelected)
	    runSearchButton.setEnabled(false);
	  allVersionMode.setEnabled(false);
	  caseSensitive.setEnabled(false);
    }
      }
      if (evt.getSource() == intermediateButton) {
	runSearchButton.setEnabled(true);
	allVersionMode.setEnabled(true);
	caseSensitive.setEnabled(true);
      }

      CardLayout myCL = (CardLayout) typeCriteriaPanel.getLayout();      
      // The action command is the card name, so it must equal one of the names the cards were
      // added under.
      myCL.show(typeCriteriaPanel, evt.getActionCommand());
      updateDisplay(evt.getActionCommand());
    }
 }

  public void setModField(boolean isModSelected) {
	  this.isModSelected = isModSelected;
  }

  /**
   * This is the event mapper for the command buttons.
   */
  protected class CommandListener implements ActionListener {

    public void actionPerformed (ActionEvent evt) { 
      if(evt.getSource() == clearButton) {
	reset();
      } else if (evt.getSource() == countButton) { 
	fireAction("Run-Count-Command");
      } else if(evt.getSource() == runButton) {
	fireAction("Run-Search-Command");
      } else if (evt.getSource() == runSearchButton) {
	fireAction("Run-Search-Command");
      }
    }
  }

  /**
   * Add a row to the FilterTable
   */
  public void addRow() {
    aTab.addRow();
  }

  /**
   * Set the search text from a single attribute filter
   */
  public void setTableFilterIDL(AttributeFilterIDL filter) {
    DefineFilterPanel defaultReader = new DefineFilterPanel();
    // single filter
    String theString = getRepCriteria(defaultReader, filter.filterOperator, CorbaServices.convertCorbaStringArrayToStringArray(filter.listOfOperand));
    setSearchText(theString);
    typeCriteriaPanel.validate();
  }

  /**
   * Fill the filter table from a compound filter
   */
  public void setTableFilterIDL(DescriptionFilterIDL[] filter, DescriptionIDL[] des) {
    DefineFilterPanel defaultReader = new DefineFilterPanel();
    int numberOfLines = -1;
    int columnNumber = -1;
    int endOfFilterRow = -1;
    String name = "";
    String theString = "";

    // compound filter 
    for (int i=0; i<filter.length; i++) {
      DescriptionFilterIDL aFilter = filter[i];
      name = aFilter.name;
      for (int j=0; j<aFilter.description.length; j++) {
	AttributeFilterIDL afilter = aFilter.description[j];
	endOfFilterRow = afilter.line;
	name = afilter.filterAttribute.attributename;
	columnNumber = AttSearchOrder.getColumnNumber(aFilter.name, name);
	
	if (columnNumber >= 0) {
	  theString = 
	    getRepCriteria(defaultReader, afilter.filterOperator, CorbaServices.convertCorbaStringArrayToStringArray(afilter.listOfOperand));
	  // Filter lines are 1-based, while the table rows are 0-based.
	  setFilterInCell(endOfFilterRow-1, columnNumber, theString);
	}
      }
    }
    
    // we found position of filter, now check match with filter table
    FilterTable ft = aTab;
    int currentLine = ft.getRowCount();
    
    // Rows after the last filter row read are removed; endOfFilterRow is 1-based, so with 5 rows
    // and end 3, row index 3 is removed twice, which leaves 3 rows.
    if (endOfFilterRow != -1 && currentLine > endOfFilterRow) {
      int linesToRemove = currentLine - endOfFilterRow;
      for (int i=0; i < linesToRemove; i++) {
	ft.removeRow(endOfFilterRow);
      }
    }
  }
    
  private String getRepCriteria(DefineFilterPanel defaultReader, String theOperator, String[] operand) {
    String theString;
    defaultReader.setOperator(theOperator);
    defaultReader.setOperands(operand);
    theString = defaultReader.getStringRep();       
    return theString;
  }
  
  private static class CellKeyListener extends KeyAdapter {
    private final SearchFilterPanel parent;
    
    private CellKeyListener(SearchFilterPanel parent) {
      this.parent = parent;
    }
    
    public void keyPressed(KeyEvent keyEvent) {
      if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
	parent.fireAction("Run-Search-Command");	
      }
    }
  }

  /**
   * return attribute order
   */
  public VPMFilterAttSearchOrder getFilterSearchOrder() {
    return AttSearchOrder;
  }
  
  /**
   * returns number of row in fiter panel
   */
  public int getRowCount() {
    return aTab.getRowCount();
  }

  /**
   * return row at specified row value
   */
  public Vector getRowAt(int row) {
    return aTab.getRowAt(row);
  }
  
  /**
   * return whether enabled & visible
   */
  public boolean isVersionEnabledAndVisible() {
    return allVersionMode.isEnabled() && allVersionMode.isVisible();
  }

  public void setAttributeFilterSearch(boolean bAttributeFilterSearch){
    this.bAttributeFilterSearch = bAttributeFilterSearch;
  }
  public boolean getAttributeFilterSearch(){
    return bAttributeFilterSearch;
  }



  public void setMasterFilterCATletCOQ(CompoundQueryObject cqo){
  	masterfilterCOQ = cqo;
  }

  public void setAttributeFilterSearchVPMNavCase(boolean bAttributeFilterSearchVPMNavCase){
    this.bAttributeFilterSearchVPMNavCase = bAttributeFilterSearchVPMNavCase;
  }
  public boolean getAttributeFilterSearchVPMNavCase(){
    return bAttributeFilterSearchVPMNavCase;
  }
}
