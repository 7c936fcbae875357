/*
 * Builds the Swing view for a data exchange step: a toolbar of five image buttons above a tabbed
 * pane whose four tabs hold a protocol view, an environment view and two mapping views, one for
 * export and one for import. The controller pushes data in through setters such as setResult,
 * setProtocolList and setEnvironments, which route to sub-views by the tab constants. User actions
 * go out through the single VPM1DataExchangeViewListener: toolbar clicks become save, delete,
 * settings, whoAmI or exit calls built from the selected tab's sub-view. Action events from the
 * sub-views, and tab changes, turn the save and delete buttons on or off. Tab positions must equal
 * the int constants, because several methods use a constant directly as a tab index.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewITF;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * Vue principale du data exchange : elle comporte toolbar + une table d'onglet (JTabbedPane)
 *
 * -1 onglet pour la d√©finition de protocol
 * -1 onglet pour la d√©finition des environnements
 * -1 onglet EXPORT :
 *    - 1 vue pour le mapping object cat Iaml vers object cÙt√© AP
 * -1 onglet IMPORT :
 *    - 1 vue pour le mapping object cÙt√© AP vers object cat Iaml
 */

public class VPM1DataExchangeView extends JPanel implements VPM1DataExchangeViewITF, ViewInterface, ActionListener, ChangeListener
{
  
  /** constantes relatives aux onglets */
  public static final int APPLICATION_PROTOCOL_VIEW = 0;
  /**
   * Each constant is both a sub-view identifier and a tab index, matching the order of the addTab
   * calls in buildStepPanel; for example ENVIRONMENT_VIEW = 1 is the second tab.
   */
  public static final int ENVIRONMENT_VIEW          = 1;
  public static final int EXPORT_MAPPING_VIEW       = 2;
  public static final int IMPORT_MAPPING_VIEW       = 3;
  /**
   * Every method writes its name to this shared trace channel on entry, so the trace shows the
   * order of calls between controller and view.
   */
  private static Trace trace                        = Trace.getInstance("VPM1-STEP");

  /** Composants graphiques **/
  private JPanel mainPanel         = new JPanel();
  /**
   * Set from buildToolBar's return value in the constructor; buildToolBar works on a local of the
   * same name.
   */
  private JPanel toolBar           = null;
  /**
   * Holds execPanel, which holds tabPane; all three are created inside buildStepPanel, so they
   * stay null until it returns.
   */
  private JPanel stepPanel         = null;
  private JPanel execPanel         = null;
  /**
   * The four sub-views are created once in the constructor and never reassigned, so the null
   * checks elsewhere only matter for calls made before construction finishes.
   */
  private VPM1ProtocolView pProtocolDef    = null;
  private VPM1EnvironmentView pEnvironment = null;
  private VPM1MappingView pExportMapping   = null;
  private VPM1MappingView pImportMapping   = null;
  /**
   * Each pan panel wraps one sub-view in a BorderLayout centre so that the sub-view fills its tab.
   */
  private JPanel panProtocol       = null;
  private JPanel panEnvironment    = null;
  private JPanel panExport         = null;
  private JPanel panImport         = null;
  /**
   * Its selected index decides which sub-view the save and delete buttons, disableSave and
   * disableDelete act on.
   */
  private JTabbedPane tabPane      = null;

  /** listener destin√© ‡ recuperer les evenements des differentes szones de la vue **/
  private VPM1DataExchangeViewListener _listener = null;

  /** boutons g√©rant les actions sur le step  **/
  private ImageButton saveButton      = null;
  /**
   * Works as the delete button: it shows the delete icon and its click ends in _listener.delete or
   * _listener.removeEnvironment.
   */
  private ImageButton resetButton     = null;
  private ImageButton settingsButton  = null;
  private ImageButton whoamiButton    = null;
  private ImageButton exitButton      = null;

  /** libellÈs pour les boutons **/
  private String w_save   = VPM1StepLanguage.getWidgetsString("w_save");
  /**
   * Widget labels are read once through VPM1StepLanguage when the instance is created, so a later
   * language change does not relabel an existing view.
   */
  private String w_reset  = VPM1StepLanguage.getWidgetsString("w_reset");
  private String w_setting= VPM1StepLanguage.getWidgetsString("w_setting");
  private String w_whoami = VPM1StepLanguage.getWidgetsString("w_whoami");
  private String w_exit   = VPM1StepLanguage.getWidgetsString("w_exit");  
  /** Les libellÈ pour les onglets **/
  private String b_protocol    = VPM1StepLanguage.getWidgetsString("b_protocol");
  /**
   * Tab titles, passed to addTab in the same order as the tab constants.
   */
  private String b_environment = VPM1StepLanguage.getWidgetsString("b_environment");
  private String b_export      = VPM1StepLanguage.getWidgetsString("b_export");
  private String b_import      = VPM1StepLanguage.getWidgetsString("b_import");

  /**
   * Stores the listener, builds the toolbar and the four sub-views, places toolbar and tab area in
   * a two-row GridBagLayout, then registers this view as action listener of each sub-view.
   */
  public VPM1DataExchangeView(VPM1DataExchangeViewListener listener)
  {
    trace.println("VPM1DataExchangeView::Ctor'");
    // Must be set before the mapping views are built, since they receive it; it is also called
    // without a null check in actionPerformed, so a null listener throws on the first toolbar
    // click.
    _listener = listener;
    
    mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
    
    /** Tool afficher en haut de la vue  **/
    toolBar = buildToolBar();
    
    /** Constructions des differentes vues : protocol, environnement, export, import **/
    pProtocolDef  = new VPM1ProtocolView();
    // The export and import views are the same class, told apart only by the constant passed as
    // their second argument, 2 or 3.
    pEnvironment  = new VPM1EnvironmentView();
    pExportMapping = new VPM1MappingView(_listener, VPM1DataExchangeView.EXPORT_MAPPING_VIEW);
    pImportMapping = new VPM1MappingView(_listener, VPM1DataExchangeView.IMPORT_MAPPING_VIEW);
    // Also assigns execPanel, tabPane and the four pan fields as side effects.
    stepPanel     = buildStepPanel(pProtocolDef, pEnvironment, pExportMapping, pImportMapping);
    
    /** mise en place des contraintes pour display toolbar + contenu de data exchange **/
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    mainPanel.setLayout(layout);
    // Fill BOTH makes each child grow to the full size of its grid cell.
    constraints.fill = GridBagConstraints.BOTH;

    /** ajout de la toolBara la vue principale **/
    buildConstraints(constraints, 0, 0, 1, 1, 1, 0);
    // Row 0 has weighty 0, so the toolbar keeps its preferred height and row 1 below takes all
    // extra vertical space; this inset also stays in the constraints object reused for row 1.
    constraints.insets = new Insets(1, 1, 1, 1); // ajout de margin  => 1
    // setConstraints copies the constraints, which is why the same object can be changed and
    // reused for the next child.
    layout.setConstraints(toolBar, constraints);
    mainPanel.add(toolBar);

    /** ajout de la zone de visualisation de data exchange vue **/
    buildConstraints(constraints, 0, 1, 1, 1, 1, 1);
    // Row 1 with weights 1 and 1, still carrying the 1-pixel inset set for the toolbar, because
    // buildConstraints does not reset insets.
    layout.setConstraints(stepPanel, constraints);
    mainPanel.add(stepPanel);
    // mainPanel goes into the default CENTER of a BorderLayout, so it fills the whole view.
    this.setLayout(new BorderLayout());
    this.add(mainPanel);
    this.validate();

    /** Ecoute les evenements specifiques √† la vue protocol **/
    pProtocolDef.addActionListener(this);
    /** Ecoute les evenements specifiques √† la vue environnement **/
    pEnvironment.addActionListener(this);
    /** Ecoute les evenements specifiques ‡ la vue Export **/
    pExportMapping.addActionListener(this);
    /** Ecoute les evenements specifiques ‡ la vue Import **/
    pImportMapping.addActionListener(this);
    
  } // End Ctor VPM1DataExchangeView


  /**
   * Permet de construire la toolBar et l'affiche en haut de
   * la VPM1DataExchangeView
   *
   * @return  JPanel : toolBar des boutons  disponibles pour data exchange
   */
  private JPanel buildToolBar()
  {
    // Builds a BorderLayout panel with one FlowLayout group at each edge and creates the five
    // toolbar buttons, wiring them to actionPerformed.
    trace.println("VPM1DataExchangeView::buildToolBar");
    JPanel toolBar      = new JPanel();
    JPanel statusLeft   = new JPanel();
    JPanel statusRight  = new JPanel();
    toolBar.setLayout(new BorderLayout());
    // Left group at WEST, right group at EAST, leaving the space between them empty.
    toolBar.add(statusLeft, BorderLayout.WEST);
    toolBar.add(statusRight, BorderLayout.EAST);
    
    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setAlignment(FlowLayout.LEFT);
    statusLeft.setLayout(flowLayout);

    flowLayout.setAlignment(FlowLayout.RIGHT);
    statusRight.setLayout(flowLayout);
        
    /**
     * Chargement des images pour les boutons
     **/
    Image img_save      = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_save.gif");
    // All icons load from the class root under Resources; the reset button uses a delete icon.
    Image img_reset     = ImageLoader.loadImagefromClassRoot("Resources/VPM1DE_delete.gif");
    Image img_setting   = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_settings.gif");
    Image img_whoami    = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_whoami.gif");
    Image img_exit      = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_exit.gif");

    // The same image is passed as both first arguments, and the localized label as the third.
    saveButton      = new ImageButton(img_save, img_save, w_save);
    resetButton     = new ImageButton(img_reset, img_reset, w_reset);
    settingsButton  = new ImageButton(img_setting, img_setting, w_setting);
    whoamiButton    = new ImageButton(img_whoami, img_whoami, w_whoami);
    exitButton      = new ImageButton(img_exit, img_exit, w_exit);

    // Save, delete and settings sit on the left; whoami and exit on the right.
    statusLeft.add(saveButton);
    statusLeft.add(resetButton);
    statusLeft.add(settingsButton);
    statusRight.add(whoamiButton);
    statusRight.add(exitButton);
    
    /** Initially disabled **/
    saveButton.setEnabled(false);
    // Save and delete start disabled and are enabled only later, by actionPerformed on sub-view
    // events or by stateChanged on a tab switch.
    resetButton.setEnabled(false);
    /** Ecoute les evenements specifiques aux boutons  **/
    saveButton.addActionListener(this);
    // All five buttons share one handler, which tells them apart by comparing event sources with
    // these fields.
    resetButton.addActionListener(this);
    settingsButton.addActionListener(this);
    whoamiButton.addActionListener(this);
    exitButton.addActionListener(this);

    // The caller stores this panel in the toolBar field.
    return toolBar;
  } // END OF buildToolBar

  
  /* 
   * Construction de la vue correspondant ‡ l'onglet DataExchange
   */
  private JPanel buildStepPanel(VPM1ProtocolView pAPxDef, VPM1EnvironmentView pEnvironment, VPM1MappingView pExportMapping, VPM1MappingView pImportMapping) 
    {
    // Creates stepPanel, puts execPanel in its single cell and tabPane inside execPanel, hides
    // every sub-view except the protocol one and registers for tab changes.
    trace.println("VPM1DataExchangeView::buildStepPanel");
    JPanel stepPanel = new JPanel();
    // The etched border frames the whole tab area below the toolbar.
    stepPanel.setBorder(BorderFactory.createEtchedBorder());
    
    /** Layout pour disposer les differents panels **/
    GridBagLayout      layout      = new GridBagLayout();
    // One GridBagLayout and one constraints object serve the whole method.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill               = GridBagConstraints.BOTH;

    /** 'contraite pour le panel de l'onglet data exchange' **/
    buildConstraints(constraints, 0, 0, 1, 1, 1, 1);

    /** Le stepPanel occupe un seul √©l√©ment de la grille **/
    stepPanel.setLayout(layout);
    // execPanel takes grid cell 0,0 with weights 1 and 1 and fill BOTH, so it stretches over all
    // of stepPanel.
    execPanel = new JPanel();
    layout.setConstraints(execPanel, constraints);
    stepPanel.add(execPanel);
    buildConstraints(constraints, 0, 0, 1, 1, 1, 1);
    // The inset is set after execPanel's constraints were registered, so only tabPane gets the
    // 1-pixel margin.
    constraints.insets = new Insets(1, 1, 1, 1); // ajout de margin  => 1
    execPanel.setLayout(layout);

    /** Au depart la vue propose la definition de protocol**/
    pAPxDef.setVisible(true);
    // Only the protocol view starts visible, matching tab 0, which a JTabbedPane selects when its
    // first tab is added.
    pEnvironment.setVisible(false);
    pExportMapping.setVisible(false);
    pImportMapping.setVisible(false);

    /** construction de la tabPanel **/
    tabPane       = new JTabbedPane();
    // Each wrapper uses BorderLayout so the sub-view added at CENTER fills its tab.
    panProtocol   = new JPanel(new BorderLayout());
    panEnvironment= new JPanel(new BorderLayout());
    panExport     = new JPanel(new BorderLayout());
    panImport     = new JPanel(new BorderLayout());
    panProtocol.add(pAPxDef, BorderLayout.CENTER);
    panEnvironment.add(pEnvironment, BorderLayout.CENTER);
    panExport.add(pExportMapping, BorderLayout.CENTER);
    panImport.add(pImportMapping, BorderLayout.CENTER);

    /** assure l'ajout du contenu du panel aux differents onglets  **/
    tabPane.addTab(b_protocol, panProtocol);
    // addTab order fixes tab indices 0 to 3, equal to the view constants; changing this order
    // would break setResult, disableSave, disableDelete, setEnableTabView and both handlers, which
    // treat the selected index as a constant.
    tabPane.addTab(b_environment, panEnvironment);
    tabPane.addTab(b_export, panExport);
    tabPane.addTab(b_import, panImport);
    // NORTHWEST only places tabPane when its cell is larger than the component; fill BOTH already
    // stretches it.
    constraints.anchor = GridBagConstraints.NORTHWEST;
    layout.setConstraints(tabPane, constraints);
    execPanel.add(tabPane);

    /** ecouter les vents lors changement d'onglet **/
    tabPane.addChangeListener(this);
    // The listener is added after all tabs exist, so the selection of tab 0 made while adding tabs
    // does not reach stateChanged.
    return stepPanel;
  } // END OF buildStepPanel

  
  /* 
   * Permet de faciliter la definition des differentes contraintes par des fonction de re-use
   */
  private static void buildConstraints(GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty)
  {
    // Copies the given grid position, span and weights into gbc; the int weights widen to the
    // double fields.
    gbc.gridx      = gridx;
    gbc.gridy      = gridy;
    gbc.gridwidth  = gridwidth;
    gbc.gridheight = gridheight;
    gbc.weightx    = weightx;
    gbc.weighty    = weighty;
    // Internal padding is reset to 0 on each call, while fill, anchor and insets keep whatever the
    // caller set earlier.
    gbc.ipadx      = 0;
    gbc.ipady      = 0;
  } //End  of buildConstraints

  
  /* 
   * Fournit les differentes types de protocols ‡ la vue pour les afficher
   *
   * @param lApxs : liste des protocols AP supportes
   */
  public void setProtocolList(String lApxs[])
  {
    // The same protocol array goes to both mapping views; the protocol and environment views do
    // not receive it.
    trace.println("VPM1DataExchangeView::setProtocolList");
    pExportMapping.setAPxList(lApxs);
    pImportMapping.setAPxList(lApxs);
  } //END OF setProtocolList

  
  /* 
   * Rafraichi la vue d'attribute et relation data for export / import by default
   *
   * @param pData : data de mapping (attribute ou relation)
   * @param applicationP : onglet lie aux data
   * @param isMapping : transmis aux vues protocol, export et import
   */
  public void setResult(Vector pData, int applicationP, boolean isMapping)
  {
    // Routes pData to the sub-view named by applicationP, for example 2 to the export mapping
    // view; a value outside 0 to 3 does nothing.
    trace.println("VPM1DataExchangeView::setResult");
    // isMapping is passed on for the protocol and mapping views but not to the environment view,
    // whose setResult takes only the data.
    if(applicationP == VPM1DataExchangeView.APPLICATION_PROTOCOL_VIEW)
    pProtocolDef.setResult(pData, isMapping);
    else
      if(applicationP == VPM1DataExchangeView.ENVIRONMENT_VIEW)
        pEnvironment.setResult(pData);  // Environment
      else
        if(applicationP == VPM1DataExchangeView.EXPORT_MAPPING_VIEW)
        pExportMapping.setResult(pData, isMapping);
        else
          if(applicationP == VPM1DataExchangeView.IMPORT_MAPPING_VIEW)
          pImportMapping.setResult(pData, isMapping);
  } //END OF setResult

  
  /* 
   * Fournit les differentes types d'environment ‡ la vue pour les afficher
   *
   * @param lEnv : liste des environments
   * @param lEnvDef : liste proposee au choix d'environnement
   */
  public void setEnvironments(String lEnv[], String lEnvDef[])
  {
    // lEnvDef feeds the environment view's chooser, while lEnv goes only to the import mapping
    // view; the export view gets neither.
    trace.println("VPM1DataExchangeView::setEnvironments");
    pEnvironment.setEnvChooser(lEnvDef);
    pImportMapping.setEnvList(lEnv);
  } //End OF setEnvironments
          
  
  /* 
   * Permet de choisir l'environnement courant de travail
   *
   * @param iEnv : environnement courant de travail
   */
  public void setCurrentEnv(String iEnv)
  {
      trace.println("VPM1DataExchangeView::setCurrentEnv");
      // Only the import mapping view tracks a current environment, matching getCurrentEnv below.
      pImportMapping.setCurrentEnv(iEnv);
  }  // End OF setCurrentEnv

          
  /* 
   * l'affichage de messages
   */
  public void displayMessage(String message)
  {
    trace.println("VPM1DataExchangeView::displayMessage");
    // Only traces here; showing the text is left to CommonSupport.sendNonAckMessage, with the
    // first argument fixed at 2.
    CommonSupport.sendNonAckMessage(2, message);
  }
              
  /* 
   * Pour la desactivation du bouton save
   *
   * @param saveOn : transmis a la vue de l'onglet courant
   */
  public void disableSave(boolean saveOn)
  {
    // The toolbar save button is disabled whatever saveOn holds; saveOn then reaches only the
    // sub-view of the selected tab.
    trace.println("VPM1DataExchangeView::disableSave");
    saveButton.setEnabled(false);
    // With no tab selected the index is -1, no case matches, and only the button is changed.
    switch (tabPane.getSelectedIndex())
    {
    case  APPLICATION_PROTOCOL_VIEW : if (pProtocolDef != null)
                pProtocolDef.resetSave(saveOn);
              break;
    // The environment tab ignores saveOn and clears its chosen environment instead, which also
    // keeps save off, since its save state is read from getChoseEnv.
    case ENVIRONMENT_VIEW : if (pEnvironment != null)
                pEnvironment.resetChoseEnv();
              break;
    case EXPORT_MAPPING_VIEW : if (pExportMapping != null)
                pExportMapping.resetSave(saveOn);
              break;
    case IMPORT_MAPPING_VIEW : if (pImportMapping != null)
                pImportMapping.resetSave(saveOn);
              break;
    }
  }                               
           
  
  /* 
   * Pour la desactivation du bouton delete
   */
  public void disableDelete()
  {
    // Disables delete and clears the selection of the selected tab's sub-view only; the other tabs
    // keep their selections.
    trace.println("VPM1DataExchangeView::disableDelete");
    resetButton.setEnabled(false);
    switch (tabPane.getSelectedIndex())
    {
    case APPLICATION_PROTOCOL_VIEW : if (pProtocolDef != null)
                pProtocolDef.resetSelected();
              break;
    case ENVIRONMENT_VIEW : if (pEnvironment != null)
                pEnvironment.resetSelected();
              break;
    case EXPORT_MAPPING_VIEW : if (pExportMapping != null)
                pExportMapping.resetSelected();
              break;
    case IMPORT_MAPPING_VIEW : if (pImportMapping != null)
                pImportMapping.resetSelected();
              break;
    }
  }                               


  // ****************************************************************************
  // *************************** MAPPING PART ***********************************

  /**
   * Assure l'affichage des element du mapping en fonction du choix du protocol
   */
  public void setCurrentAPx(String curAPX)
  {
    // Sets the same protocol on both mapping views; setExportAPx and setImportAPx below change
    // only one side.
    trace.println("VPM1DataExchangeView::setCurrentAPx");
    pExportMapping.setCurrentAPx(curAPX);
    pImportMapping.setCurrentAPx(curAPX);
  }  // END OF setCurrentAPx


  /**
   * Assure l'affichage des element du mapping en fonction du choix du protocol
   */
  public void setExportAPx(String curAPX)
  {
    trace.println("VPM1DataExchangeView::setExportAPx");
    pExportMapping.setCurrentAPx(curAPX);
  }  // END OF setExportAPx

   
  /**
   * Assure l'affichage des element du mapping en fonction du choix du protocol
   */
  public void setImportAPx(String curAPX)   
  {
    trace.println("VPM1DataExchangeView::setImportAPx");
    pImportMapping.setCurrentAPx(curAPX);
  }  // END OF setImportAPx


  /**
   * Retourne le protocol courant de la vue de mapping export ou import
   */
  public String getCurrentAPx(int applicationP) 
  {
    trace.println("VPM1DataExchangeView::getCurrentAPx");
    // Returns null for the protocol and environment tabs and for any other value, since only the
    // two mapping views hold a current protocol.
    String apx = null;
    if(applicationP == VPM1DataExchangeView.EXPORT_MAPPING_VIEW)
      apx = pExportMapping.getCurrentAPx();
    else
      if(applicationP == VPM1DataExchangeView.IMPORT_MAPPING_VIEW)
        apx = pImportMapping.getCurrentAPx();

    return apx;
  }  // END OF getCurrentAPx

  
  /**
   * Retourne l'environnement courant de la vue de mapping import
   */
  public String getCurrentEnv(int applicationP) 
  {
    trace.println("VPM1DataExchangeView::getCurrentEnv");
    // Non-null only when applicationP is IMPORT_MAPPING_VIEW (3); every other value returns null.
    String env = null;
    if(applicationP == VPM1DataExchangeView.IMPORT_MAPPING_VIEW)
      env = pImportMapping.getCurrentEnv();

    return env;
  }  // END OF getCurrentEnv


  /**
   * Pour la desactivation de l'onglet correspondant ‡ applicationP en fonction du b tabIsActive
   */
  public void setEnableTabView(int applicationP, boolean tabIsActive) 
  {
    trace.println("VPM1DataExchangeView::setEnableTabView");
    // Only the export and import tabs (2 and 3) can be enabled or disabled; calls for tabs 0 and
    // 1, or before tabPane exists, are ignored.
    if(tabPane != null && 
       (applicationP == VPM1DataExchangeView.IMPORT_MAPPING_VIEW ||
        applicationP == VPM1DataExchangeView.EXPORT_MAPPING_VIEW   ))
    {
    // applicationP is used directly as the tab index, which holds because the constants equal the
    // addTab order.
    tabPane.setEnabledAt(applicationP, tabIsActive);  
    }  
  }  // END OF setEnableTabView


    public Component getGUI()
  {
    // The panel itself is the component given to the ViewInterface caller.
    return this;
  }

  /* ------------------------------------------ ActionPerformed ------------------------------*/

public void actionPerformed(ActionEvent e) 
{
  // One handler serves the five toolbar buttons and the four sub-views, matched by reference
  // equality on the event source.
  trace.println("VPM1DataExchangeView::actionPerformed");
  if(e.getSource() == saveButton )
  { 
    if(tabPane != null)
    { 
      Vector ligneData = null;
      // The selected tab decides which sub-view supplies the data and which constant is sent to
      // the listener.
      int applicationP = tabPane.getSelectedIndex();
      // The environment tab uses a separate listener call that takes the chosen environment string
      // instead of a Vector.
      if(applicationP == VPM1DataExchangeView.ENVIRONMENT_VIEW)
      {
        String value = null;
        if(pEnvironment != null)
           value = pEnvironment.getChoseEnv();
        _listener.saveEnvironment(value); 
      }
      else
      {
        // Example: with the export tab selected the index is 2, pExportMapping.getDataForSave()
        // fills ligneData and save(ligneData, 2) follows.
        switch (applicationP)
        {
          case APPLICATION_PROTOCOL_VIEW : 
            if (pProtocolDef != null)
              ligneData = pProtocolDef.getDataForSave();
            break;
          case EXPORT_MAPPING_VIEW :
            if (pExportMapping != null)
              ligneData = pExportMapping.getDataForSave();            
            break;
          case IMPORT_MAPPING_VIEW :
            if (pImportMapping != null)
              ligneData = pImportMapping.getDataForSave();            
            break;          
        }
      
      // Reached even when no case matched (index -1), in which case ligneData is still null.
      _listener.save(ligneData, applicationP);
      }
    }
  }
  else if(e.getSource() == resetButton)
  {
      if(tabPane != null)
      {  
      Vector ligneData = null;
      int applicationP = tabPane.getSelectedIndex();
      if(applicationP == VPM1DataExchangeView.ENVIRONMENT_VIEW)
      {
        // Sends the environment view's selected lines to removeEnvironment; other tabs go through
        // delete below.
        Vector selectData = pEnvironment.getSelected();
        _listener.removeEnvironment(selectData); 
      }
      else
      {
        switch (applicationP)
        {
          case APPLICATION_PROTOCOL_VIEW : 
            if (pProtocolDef != null)
              ligneData = pProtocolDef.getSelected();
            break;
          case EXPORT_MAPPING_VIEW :
            if (pExportMapping != null)
              ligneData = pExportMapping.getSelected();            
            break;
          case IMPORT_MAPPING_VIEW :
            if (pImportMapping != null)
              ligneData = pImportMapping.getSelected();            
            break;
        }
        // Called with the selected tab's index so the listener knows which kind of rows the Vector
        // holds; it stays null when no case matched.
        _listener.delete(ligneData, applicationP);
      }
      }
  }
  else if (e.getSource() == settingsButton)
  {	
    // Settings, whoami and exit are forwarded with no data and change no state in this view.
    _listener.settings();
  }
  else if (e.getSource() == whoamiButton)
  {	
    _listener.whoAmI();
  }
  else if (e.getSource() == exitButton)
  {	
    _listener.exitDataExchange();
  }
  else if(e.getSource() == pProtocolDef)
  {
    // A sub-view event with command "LineSelected" sets the delete button from whether a line is
    // selected; any other command sets the save button from the view's save status.
    trace.println(" PROTOCOL VIEW : action command : "+e.getActionCommand());  
    if(e.getActionCommand().equals("LineSelected"))
    {
      if(pProtocolDef.getSelected() == null )
        resetButton.setEnabled(false);
      else
        resetButton.setEnabled(true);
    }
    else
      if (pProtocolDef.getSaveStatus())
        saveButton.setEnabled(true);
      else
        saveButton.setEnabled(false);
  }
  else if(e.getSource() == pEnvironment)
  {
    // For the environment view, save depends on whether an environment is chosen (getChoseEnv not
    // null) rather than on a save status.
    trace.println(" ENVIRONMENT VIEW ");
    if(e.getActionCommand().equals("LineSelected"))
    {
      if(pEnvironment.getSelected() == null )
        resetButton.setEnabled(false);
      else
        resetButton.setEnabled(true);
    }
    else
      if (pEnvironment.getChoseEnv() != null)
        saveButton.setEnabled(true);
      else
        saveButton.setEnabled(false);
  }
  else if(e.getSource() == pExportMapping)
  {
    // Same rules as the protocol branch, applied to the export mapping view.
    trace.println(" EXPORT MAPPING VIEW ");
    if(e.getActionCommand().equals("LineSelected"))
    {
      if(pExportMapping.getSelected() == null )
        resetButton.setEnabled(false);
      else
        resetButton.setEnabled(true);
    }
    else
      if (pExportMapping.getSaveStatus())
        saveButton.setEnabled(true);
      else
        saveButton.setEnabled(false);  
  }
  else if(e.getSource() == pImportMapping)
  {
    // Same rules as the protocol branch, applied to the import mapping view.
    trace.println(" IMPORT MAPPING VIEW ");
    if(e.getActionCommand().equals("LineSelected"))
    {
      if(pImportMapping.getSelected() == null )
        resetButton.setEnabled(false);
      else
        resetButton.setEnabled(true);
    }
    else
      if (pImportMapping.getSaveStatus())
        saveButton.setEnabled(true);
      else
        saveButton.setEnabled(false);
  }
}
  /* ******************************************* StateChanged *******************************/
  /**
   * Informe la vue princpale sur le changement d'onglet
   *
   */
public void stateChanged(final ChangeEvent e) 
{
  // The work runs later on the event dispatch thread and reads the selected index when it runs, so
  // quick successive switches each act on the tab selected at that moment.
  SwingUtilities.invokeLater( new Runnable() 
                              {
                                public void run() 
                                {  
                                  trace.println("VPM1DataExchangeView::stateChanged");
                                  switch (((JTabbedPane)e.getSource()).getSelectedIndex())
                                  {
                                  // Each case shows the chosen sub-view, sets save and delete from
                                  // that view's state by the same rules as actionPerformed, then
                                  // hides the other three.
                                  case  VPM1DataExchangeView.APPLICATION_PROTOCOL_VIEW :  if (tabPane != null && pProtocolDef != null)
                                                                                            {   
                                                                                              pProtocolDef.setVisible(true);
                                                                                              if (pProtocolDef.getSaveStatus())
                                                                                                saveButton.setEnabled(true);
                                                                                              else
                                                                                                saveButton.setEnabled(false);  
                                                                                              if(pProtocolDef.getSelected() == null )
                                                                                                resetButton.setEnabled(false);
                                                                                              else
                                                                                                resetButton.setEnabled(true);
                                                                                              pEnvironment.setVisible(false);
                                                                                              pExportMapping.setVisible(false);
                                                                                              pImportMapping.setVisible(false);
                                                                                              // Keeps the tab container shown whatever sub-view
                                                                                              // was picked.
                                                                                              execPanel.setVisible(true);
                                                                                              // Marks this view invalid and revalidates its
                                                                                              // grandparent so the new visibility is laid out; the
                                                                                              // view must have two ancestors when this runs, or
                                                                                              // getParent().getParent() throws.
                                                                                              invalidate();
                                                                                              getParent().getParent().validate();                                               
                                                                                            }
                                                                                         break;

                                  // Save is enabled only while an environment is chosen, as in the
                                  // environment branch of actionPerformed.
                                  case VPM1DataExchangeView.ENVIRONMENT_VIEW         :    if (tabPane != null && pEnvironment != null) 
                                                                                            {    
                                                                                              pEnvironment.setVisible(true);                                               
                                                                                              if (pEnvironment.getChoseEnv() != null)
                                                                                                saveButton.setEnabled(true);
                                                                                              else
                                                                                                saveButton.setEnabled(false);
                                                                                              if(pEnvironment.getSelected() == null )
                                                                                                resetButton.setEnabled(false);
                                                                                              else
                                                                                                resetButton.setEnabled(true);

                                                                                              pProtocolDef.setVisible(false);
                                                                                              pExportMapping.setVisible(false);
                                                                                              pImportMapping.setVisible(false);
                                                                                              execPanel.setVisible(true);
                                                                                              invalidate();
                                                                                              getParent().getParent().validate();                                               
                                                                                            }
                                                                                         break;
                                  // The export mapping tab uses getSaveStatus for save and
                                  // getSelected for delete.
                                  case VPM1DataExchangeView.EXPORT_MAPPING_VIEW      :    if (tabPane != null && pExportMapping != null)
                                                                                          {   
                                                                                            pExportMapping.setVisible(true);
                                                                                            if (pExportMapping.getSaveStatus())
                                                                                                saveButton.setEnabled(true);
                                                                                              else
                                                                                                saveButton.setEnabled(false);  
                                                                                            if(pExportMapping.getSelected() == null )
                                                                                                resetButton.setEnabled(false);
                                                                                              else
                                                                                                resetButton.setEnabled(true);
                                                                                            pProtocolDef.setVisible(false);
                                                                                            pEnvironment.setVisible(false);
                                                                                            pImportMapping.setVisible(false);
                                                                                            execPanel.setVisible(true);
                                                                                            invalidate();
                                                                                            getParent().getParent().validate();                                               
                                                                                          }
                                                                                          break;

                                  // The import mapping tab follows the same rules as export,
                                  // hiding the export view instead.
                                  case VPM1DataExchangeView.IMPORT_MAPPING_VIEW       :   if (tabPane != null && pImportMapping != null)
                                                                                          {   
                                                                                            pImportMapping.setVisible(true);
                                                                                            if (pImportMapping.getSaveStatus())
                                                                                                saveButton.setEnabled(true);
                                                                                            else
                                                                                                saveButton.setEnabled(false);  
                                                                                            if(pImportMapping.getSelected() == null )
                                                                                                  resetButton.setEnabled(false);
                                                                                              else
                                                                                                resetButton.setEnabled(true);
                                                                                            pProtocolDef.setVisible(false);
                                                                                            pEnvironment.setVisible(false);
                                                                                            pExportMapping.setVisible(false);
                                                                                            execPanel.setVisible(true);
                                                                                            invalidate();
                                                                                            getParent().getParent().validate();                                               
                                                                                          }
                                                                                           // An index of -1, with no tab selected, matches no
                                                                                           // case and leaves buttons and visibility unchanged.
                                                                                           break;
                                  }  
                                }
  });                                                    
}

    /**
     * Only traces the call; no state in this view changes on a property change.
     */
    public void propertyChange(PropertyChangeEvent evt) 
    {
      trace.println("VPM1DataExchangeView::propertyChange");
    }
  
}
