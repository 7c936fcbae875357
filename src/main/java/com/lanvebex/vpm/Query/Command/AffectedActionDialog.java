/*
 * Builds a three-tab editor for query criteria: object flow, owner and status; a product and
 * config-view tree with effectivity; and per-attribute action filters. The panel loads no data
 * itself. It fires named ActionEvents ("Get Persons", "Get Products", "Get Product_CV", "Get
 * CO_Specifications") to registered ActionListeners, and receives their answers in propertyChange
 * from a Model source as "People List", "Product List", "CV List", "Attributes" or "Specs For CO".
 * Callers read the criteria back as Vectors of QueryAttribFilter through getObjectFilters,
 * getConfigFilters and getAttrFilters, and setAdvFilters puts such a Vector back into the widgets.
 * createEffectDialog must run before any path that touches configDialog, such as setAdvFilters,
 * showEffectDialog or a "Specs For CO" event.
 */
package com.lanvebex.vpm.Query.Command;

import com.lanvebex.catweb.base.awt.CATJTextField;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Util.ActionConfigDialog;
import com.lanvebex.vpm.Query.Util.ProductRenderer;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.base.awt.DigitCaseDocument;
import com.lanvebex.vpm.base.awt.FloatCaseDocument;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A JPanel rather than a window. Its requests go out through fireAction, and the replies come back
 * when it is registered as a PropertyChangeListener on a Model.
 */
public class AffectedActionDialog
extends JPanel
implements PropertyChangeListener {
   /**
    * All labels are read from the VPMQueryRB bundle once, when the instance is built, so a later
    * change of locale does not reach an existing panel.
    */
   private final String strWith = VpmLanguage.VPMQueryRB.getString("with");
   private final String strAs = VpmLanguage.VPMQueryRB.getString("as");
   private final String strQryAffAction = VpmLanguage.VPMQueryRB.getString("qry_aff_action");
   private final String strProduct = VpmLanguage.VPMQueryRB.getString("product");
   private final String strInput = VpmLanguage.VPMQueryRB.getString("input");
   private final String strOutput = VpmLanguage.VPMQueryRB.getString("output");
   private final String strUpdate = VpmLanguage.VPMQueryRB.getString("refresh");
   private final String strActionFilt = VpmLanguage.VPMQueryRB.getString("act_attr");
   private final String strOwner = VpmLanguage.VPMQueryRB.getString("obj_owm");
   private final String strStatus = VpmLanguage.VPMQueryRB.getString("obj_stat");
   private final String strObjType = VpmLanguage.VPMQueryRB.getString("obj_typ");
   private final String strObject = VpmLanguage.VPMQueryRB.getString("obj_id");
   private final String strObjCheck = VpmLanguage.VPMQueryRB.getString("use_obj_crit");
   private final String strConfCheck = VpmLanguage.VPMQueryRB.getString("use_cfg_crit");
   private final String strActCheck = VpmLanguage.VPMQueryRB.getString("use_act_crit");
   private final String strObjCrit = VpmLanguage.VPMQueryRB.getString("obj_crit");
   private final String strConfigCrit = VpmLanguage.VPMQueryRB.getString("cfg_crit");
   private final String strActionCrit = VpmLanguage.VPMQueryRB.getString("act_attr_crit");
   private final String strSelEffect = VpmLanguage.VPMQueryRB.getString("modify");
   private final String strCVList = VpmLanguage.VPMQueryRB.getString("chs_cv");
   private final String strEffectDlg = VpmLanguage.VPMQueryRB.getString("chs_effec");
   private final String strPRCName = VpmLanguage.VPMQueryRB.getString("aff_prod");
   private final String strObjFlow = VpmLanguage.VPMQueryRB.getString("obj_flow");
   private final String strEffec = VpmLanguage.VPMQueryRB.getString("effec_crit");
   /**
    * One GridBagConstraints object is shared by every panel. constraint() overwrites only
    * position, span and anchor, so the 5-pixel insets set in the constructor carry over to every
    * cell.
    */
   private GridBagConstraints gbc;
   private JTabbedPane tabbedPane;
   private JPanel objectPanel;
   private JPanel configPanel;
   private JPanel actionPanel;
   private JCheckBox inCheck;
   private JCheckBox outCheck;
   private JLabel objOwnLabel;
   private JLabel objStatLabel;
   private JLabel objFlowLabel;
   private JLabel objNameLabel;
   private JTextField objOwner;
   private JTextField objStatus;
   private JTextField objName;
   private JTextField objType;
   private JComboBox personList;
   private JComboBox statusCombo;
   private JComboBox flowCombo;
   private JLabel prcLabel;
   private JLabel effecLabel;
   private JButton selEffect;
   private JButton update;
   private JTextField effecText;
   private VpmJTree productTree;
   private JScrollPane productScroll;
   private DefaultTreeModel productModel;
   /**
    * The product node most recently expanded, not the one selected. addConfigViews appends under
    * it and getSelectedPRC maps it back to a product.
    */
   private DefaultMutableTreeNode curProduct;
   /**
    * Hidden root of the product tree. Its child at position k is built from products[k], and
    * getCurrentPRC, getSelectedPRC and setSelectedProduct all rely on that matching order.
    */
   private DefaultMutableTreeNode rootPC;
   private ActionConfigDialog configDialog;
   private JLabel waitSymbol;
   private JPanel actAttrPanel;
   private boolean runQ = true;
   /**
    * Attribute descriptions from the last "Attributes" event. addActionFilters uses only element
    * 0.
    */
   private DescriptionIDL[] compListAttr;
   private Vector COResults;
   private byte[] curCOUUID = null;
   private String curCOName = "";
   private String[] persons = null;
   private XNode[] products = null;
   private XNode curPRC = null;
   /**
    * Effectivity filters copied from configDialog. getConfigFilters appends them only when a
    * config view, not a bare product, is selected.
    */
   private Vector effecFilters = new Vector(0);
   /**
    * Positions of the two class names in VpmConstants.ConfigViews, or -1 if getCVIndices does not
    * find them. They pick the matching entry of an XNode's Nodes array.
    */
   private int indexPRC = -1;
   private int indexCO = -1;
   private String obj_filt_rep = "";
   private String config_filt_rep = "";
   /**
    * When true, setListOfPersons puts "$loginUser" before the fetched names. It has to be set
    * before the people list arrives to have any effect.
    */
   private boolean addLoginUserToListOfPersons = false;
   /**
    * Holds the ActionListeners that receive the request commands sent by fireAction.
    */
   private EventListenerList listenerList = new EventListenerList();
   private AffectedActionDialog.ButtonListener buttonListener = new AffectedActionDialog.ButtonListener();
   private AffectedActionDialog.TreeSelectionChanged treeSelectionChanged = new AffectedActionDialog.TreeSelectionChanged();
   private AffectedActionDialog.ProductTreeWillExpandListener productTreeWillExpandListener = new AffectedActionDialog.ProductTreeWillExpandListener();
   /**
    * Cached Class object for ActionListener, loaded on first use through classForName and used as
    * the type key in listenerList.
    */
   static Class actionListenerClass;

   /**
    * The order matters: createUIComponents must create the widgets before the panel builders place
    * them, and createTabbedPane needs the three finished panels.
    */
   public AffectedActionDialog() {
      this.gbc = new GridBagConstraints();
      this.gbc.insets = new Insets(5, 5, 5, 5);
      this.setLayout(new BorderLayout());
      // EtchedBorder(1) is a lowered etch, and the TitledBorder arguments 1, 1 are left
      // justification and the above-top position, with a bold 13-point font and an empty title.
      this.setBorder(
         new TitledBorder(
            new EtchedBorder(1),
            "",
            1,
            1,
            new Font("SansSerif", 1, 13)
         )
      );
      this.createUIComponents();
      this.createObjectPanel();
      this.createConfigPanel();
      this.createActionPanel();
      this.createTabbedPane();
      this.getCVIndices();
      this.validate();
   }

   /**
    * Detaches the listeners that createUIComponents put on this panel's own children. The
    * OK-button listener on configDialog is removed only by destroyEffectDialog.
    */
   protected void finalize() {
      this.selEffect.removeActionListener(this.buttonListener);
      this.update.removeActionListener(this.buttonListener);
      this.productTree.removeTreeSelectionListener(this.treeSelectionChanged);
      this.productTree.removeTreeWillExpandListener(this.productTreeWillExpandListener);
   }

   private void createUIComponents() {
      this.objectPanel = new JPanel();
      this.objectPanel.setBorder(
         new TitledBorder(
            new EtchedBorder(1),
            "",
            1,
            1,
            new Font("SansSerif", 1, 13)
         )
      );
      this.objFlowLabel = new JLabel(this.strObjFlow);
      this.inCheck = new JCheckBox(this.strInput);
      this.outCheck = new JCheckBox(this.strOutput);
      this.objOwnLabel = new JLabel(this.strOwner);
      this.personList = new JComboBox();
      // Editable, so an owner can be typed in even when it is not in the fetched list.
      this.personList.setEditable(true);
      this.objStatLabel = new JLabel(this.strStatus);
      this.statusCombo = new JComboBox();
      this.statusCombo.setEditable(true);
      // Starting at "" keeps the selected item non-null. getObjectFilters casts it and calls
      // equals on it without a null check, and "" yields no status filter.
      this.statusCombo.setSelectedItem("");
      this.objNameLabel = new JLabel(this.strObject);
      // The object label and field stay disabled until setObjectField supplies a name. The user
      // never edits the field; only setObjectField and setAdvFilters write it.
      this.objNameLabel.setEnabled(false);
      this.objName = new JTextField(18);
      this.objName.setEditable(false);
      this.objName.setEnabled(false);
      this.configPanel = new JPanel();
      this.configPanel.setBorder(
         new TitledBorder(
            new EtchedBorder(1),
            "",
            1,
            1,
            new Font("SansSerif", 1, 15)
         )
      );
      this.prcLabel = new JLabel(this.strPRCName);
      this.update = new JButton(this.strUpdate);
      this.update.addActionListener(this.buttonListener);
      this.effecLabel = new JLabel(this.strEffec);
      this.selEffect = new JButton(this.strSelEffect);
      this.selEffect.addActionListener(this.buttonListener);
      // Stays disabled until TreeSelectionChanged sees a config-view node selected.
      this.selEffect.setEnabled(false);
      this.effecText = new JTextField(22);
      this.effecText.setEnabled(false);
      this.effecText.setEditable(false);
      Image symbol = ImageLoader.loadImagefromClassRoot("Resources/AnimClock.gif");
      // Blocks until the image is fully loaded, so the icon has its real size when the label is
      // created.
      ImageLoader.waitForImage(symbol);
      this.waitSymbol = new JLabel(new ImageIcon(symbol));
      this.waitSymbol.setVisible(false);
      this.actionPanel = new JPanel();
      this.actionPanel.setBorder(
         new TitledBorder(
            new EtchedBorder(1),
            "",
            1,
            1,
            new Font("SansSerif", 1, 13)
         )
      );
      this.actAttrPanel = new JPanel();
      this.productTree = new VpmJTree();
      this.productTree.setCellRenderer(new ProductRenderer());
      this.productTree.setRootVisible(false);
      this.productTree.setShowsRootHandles(true);
      // Mode 1 is single-tree selection, so getCurrentPRC and getSelectedCV can read the single
      // selection path.
      this.productTree.getSelectionModel().setSelectionMode(1);
      this.productTree.addTreeSelectionListener(this.treeSelectionChanged);
      this.productTree.addTreeWillExpandListener(this.productTreeWillExpandListener);
      this.productScroll = new JScrollPane(this.productTree);
   }

   /**
    * Labels sit in column 0 with anchor 17 (west), inputs in columns 1 to 2 with anchor 13 (east).
    * Rows 1 and 2 hold nothing, so GridBagLayout gives them no height.
    */
   private void createObjectPanel() {
      GridBagLayout objGBL = new GridBagLayout();
      this.objectPanel.setLayout(objGBL);
      this.constraint(this.gbc, 0, 0, 1, 1, 17);
      objGBL.setConstraints(this.objFlowLabel, this.gbc);
      this.objectPanel.add(this.objFlowLabel);
      this.constraint(this.gbc, 1, 0, 1, 1, 13);
      objGBL.setConstraints(this.inCheck, this.gbc);
      this.objectPanel.add(this.inCheck);
      this.constraint(this.gbc, 2, 0, 1, 1, 13);
      objGBL.setConstraints(this.outCheck, this.gbc);
      this.objectPanel.add(this.outCheck);
      this.constraint(this.gbc, 0, 3, 1, 1, 17);
      objGBL.setConstraints(this.objOwnLabel, this.gbc);
      this.objectPanel.add(this.objOwnLabel);
      // Setting minimum and preferred size to the same value keeps the combo at 200x25 whatever
      // the length of its items.
      this.personList.setMinimumSize(new Dimension(200, 25));
      this.personList.setPreferredSize(new Dimension(200, 25));
      this.constraint(this.gbc, 1, 3, 2, 1, 13);
      objGBL.setConstraints(this.personList, this.gbc);
      this.objectPanel.add(this.personList);
      this.constraint(this.gbc, 0, 4, 1, 1, 17);
      objGBL.setConstraints(this.objStatLabel, this.gbc);
      this.objectPanel.add(this.objStatLabel);
      this.statusCombo.setMinimumSize(new Dimension(200, 25));
      this.statusCombo.setPreferredSize(new Dimension(200, 25));
      this.constraint(this.gbc, 1, 4, 2, 1, 13);
      objGBL.setConstraints(this.statusCombo, this.gbc);
      this.objectPanel.add(this.statusCombo);
      this.constraint(this.gbc, 0, 5, 1, 1, 17);
      objGBL.setConstraints(this.objNameLabel, this.gbc);
      this.objectPanel.add(this.objNameLabel);
      this.objName.setMinimumSize(new Dimension(200, 25));
      this.objName.setPreferredSize(new Dimension(200, 25));
      this.constraint(this.gbc, 1, 5, 2, 1, 13);
      objGBL.setConstraints(this.objName, this.gbc);
      this.objectPanel.add(this.objName);
      this.objectPanel.validate();
   }

   /**
    * Row 0 holds the label and refresh button, row 1 the tree spanning both columns and centred
    * (anchor 10), row 2 the effectivity label and modify button, and row 3 the effectivity summary
    * field.
    */
   private void createConfigPanel() {
      GridBagLayout configGBL = new GridBagLayout();
      this.configPanel.setLayout(configGBL);
      this.constraint(this.gbc, 0, 0, 1, 1, 17);
      configGBL.setConstraints(this.prcLabel, this.gbc);
      this.configPanel.add(this.prcLabel);
      this.constraint(this.gbc, 1, 0, 1, 1, 13);
      configGBL.setConstraints(this.update, this.gbc);
      this.configPanel.add(this.update);
      this.productScroll.setMinimumSize(new Dimension(250, 270));
      this.productScroll.setPreferredSize(new Dimension(250, 270));
      this.constraint(this.gbc, 0, 1, 2, 1, 10);
      configGBL.setConstraints(this.productScroll, this.gbc);
      this.configPanel.add(this.productScroll);
      this.constraint(this.gbc, 0, 2, 1, 1, 13);
      configGBL.setConstraints(this.effecLabel, this.gbc);
      this.configPanel.add(this.effecLabel);
      this.constraint(this.gbc, 1, 2, 1, 1, 13);
      configGBL.setConstraints(this.selEffect, this.gbc);
      this.configPanel.add(this.selEffect);
      this.effecText.setMinimumSize(new Dimension(250, 25));
      this.effecText.setPreferredSize(new Dimension(250, 25));
      this.constraint(this.gbc, 0, 3, 2, 1, 17);
      configGBL.setConstraints(this.effecText, this.gbc);
      this.configPanel.add(this.effecText);
      this.configPanel.validate();
   }

   /**
    * Only installs the GridBagLayout. addActionFilters later casts actionPanel's layout back to
    * GridBagLayout, so replacing it here would break that cast.
    */
   private void createActionPanel() {
      GridBagLayout actionGBL = new GridBagLayout();
      this.actionPanel.setLayout(actionGBL);
      this.actionPanel.validate();
   }

   /**
    * Tabs are added at indices 0, 1 and 2, and setActionSettings removes index 2, the action tab.
    * add("Center", ...) is the string-constraint form of BorderLayout.CENTER.
    */
   private void createTabbedPane() {
      this.tabbedPane = new JTabbedPane();
      this.tabbedPane.addTab(this.strObjCrit, this.objectPanel);
      this.tabbedPane.addTab(this.strConfigCrit, this.configPanel);
      this.tabbedPane.addTab(this.strActionCrit, this.actionPanel);
      this.add("Center", this.tabbedPane);
      this.validate();
   }

   private void getPersonsList() {
      // Only a request. The names come back as a "People List" property event, or through
      // setPeople_cache.
      this.fireAction("Get Persons");
   }

   /**
    * Appends to whatever the combo already holds and does nothing while persons is null. Each call
    * shows the wait cursor only while items are added.
    */
   private void setListOfPersons() {
      if (this.persons == null) {
         return;
      }

      CommonSupport.showWaitingCursor();
      if (this.addLoginUserToListOfPersons) {
         this.personList.addItem("$loginUser");
      }

      for (int i = 0; i < this.persons.length; i++) {
         this.personList.addItem(this.persons[i]);
      }

      // Resetting to "" means getObjectFilters adds no owner filter until the user chooses or
      // types one.
      this.personList.setSelectedItem("");
      CommonSupport.hideWaitingCursor();
      this.personList.validate();
   }

   /**
    * Lets a caller supply a cached list and fill the combo directly, without firing "Get Persons".
    */
   public void setPeople_cache(String[] personsList) {
      this.persons = personsList;
      this.setListOfPersons();
   }

   public String[] getPeople_cache() {
      return this.persons;
   }

   /**
    * Goes through setProductList, so the tree is rebuilt from the given array.
    */
   public void setProduct_cache(XNode[] productList) {
      this.products = productList;
      this.setProductList(this.products);
   }

   public XNode[] getProduct_cache() {
      return this.products;
   }

   /**
    * Requests only the lists still missing. fireAction calls listeners synchronously; the data
    * itself comes back later through propertyChange or the cache setters.
    */
   public void getNecessryQueries() {
      VPMQueryModel.VPMQueryTrace.println(
         "VPM : getNecessryQueries -> persons = "
            + this.persons
            + ", products = "
            + this.products
      );
      if (this.persons == null) {
         this.getPersonsList();
      }

      if (this.products == null) {
         this.getProductList();
      }
   }

   private void getProductList() {
      this.fireAction("Get Products");
   }

   /**
    * Scans every config-view class name. A name that is missing leaves its index at -1.
    */
   private void getCVIndices() {
      String[] cs = VpmConstants.ConfigViews;

      for (int i = 0; i < cs.length; i++) {
         if (cs[i].equals("ENOVIA_VPMProductRootClass")) {
            this.indexPRC = i;
         } else if (cs[i].equals("ENOVIA_CFGABLE_OBJECT")) {
            this.indexCO = i;
         }
      }
   }

   /**
    * Maps curProduct, which is set on expansion, to its product by its position under rootPC. A
    * product must therefore have been expanded since the tree was last built.
    */
   public XNode getSelectedPRC() {
      return this.products[this.rootPC.getIndex(this.curProduct)];
   }

   /**
    * Undoes createEffectDialog in reverse: it unlinks the dialog from the main frame and removes
    * the OK listener before closing and disposing it.
    */
   public void destroyEffectDialog() {
      this.configDialog.unlinkToComponent(CommonSupport.getMainFrame());
      this.configDialog.OKButton.removeActionListener(this.buttonListener);
      this.configDialog.closeDialog();
      this.configDialog.dispose();
   }

   /**
    * Wires the dialog's OK button to buttonListener, whose OK branch copies the chosen effectivity
    * filters back into effecFilters and effecText.
    */
   public void createEffectDialog() {
      this.configDialog = new ActionConfigDialog(
         CommonSupport.getMainFrame(),
         this.strEffectDlg
      );
      this.configDialog.linkToComponent(CommonSupport.getMainFrame());
      this.configDialog.OKButton.addActionListener(this.buttonListener);
      this.configDialog.centerDialog();
      this.configDialog.validate();
   }

   /**
    * The listener is stored under the ActionListener class key, the same key fireAction matches
    * on.
    */
   public synchronized void addActionListener(ActionListener l) {
      this.listenerList.add(
         actionListenerClass == null
            ? (actionListenerClass = classForName("java.awt.event.ActionListener"))
            : actionListenerClass,
         l
      );
   }

   public synchronized void removeActionListener(ActionListener l) {
      this.listenerList.remove(
         actionListenerClass == null
            ? (actionListenerClass = classForName("java.awt.event.ActionListener"))
            : actionListenerClass,
         l
      );
   }

   /**
    * getListenerList returns flat pairs of class key and listener, so the loop reads index i as
    * the key and i + 1 as the listener. Walking backwards notifies the most recently added
    * listener first. Every event has id 0 and the request name as its command.
    */
   public void fireAction(String commandName) {
      Object[] listeners = this.listenerList.getListenerList();
      ActionEvent actionEvent = new ActionEvent(this, 0, commandName);

      for (int i = listeners.length - 2; i >= 0; i -= 2) {
         if (listeners[i]
            == (
               actionListenerClass == null
                  ? (actionListenerClass = classForName("java.awt.event.ActionListener"))
                  : actionListenerClass
            )) {
            ((ActionListener) listeners[i + 1]).actionPerformed(actionEvent);
         }
      }
   }

   @Override
   public void propertyChange(PropertyChangeEvent pce) {
      // Each branch requires the source to be a Model. "Attributes" and "Specs For CO" also check
      // the value's type, while the other three cast the value directly.
      if (pce.getPropertyName().equals("Attributes") && pce.getSource() instanceof Model) {
         if (pce.getNewValue() instanceof DescriptionIDL[]) {
            this.compListAttr = (DescriptionIDL[])pce.getNewValue();
            this.addActionFilters();
         }
      } else if (pce.getPropertyName().equals("Specs For CO") && pce.getSource() instanceof Model) {
         if (pce.getNewValue() instanceof String[]) {
            this.setSpecsList(((String[])pce.getNewValue()));
         }
      } else if (pce.getPropertyName().equals("Product List") && pce.getSource() instanceof Model) {
         this.setProductList(((XNode[])pce.getNewValue()));
      } else if (pce.getPropertyName().equals("People List") && pce.getSource() instanceof Model) {
         this.persons = (String[])pce.getNewValue();
         this.setListOfPersons();
      } else if (pce.getPropertyName().equals("CV List") && pce.getSource() instanceof Model) {
         // The config views are attached under curProduct, the node whose expansion sent the "Get
         // Product_CV" request.
         this.addConfigViews((Vector) pce.getNewValue());
      }
   }

   /**
    * Each element is cast to Node, and its Name becomes a String child label that getSelectedCV
    * later returns as the config-view name. A null vector changes nothing.
    */
   private void addConfigViews(Vector cvList) {
      if (cvList == null) {
         return;
      }

      for (int i = 0; i < cvList.size(); i++) {
         DefaultMutableTreeNode cvNode = new DefaultMutableTreeNode(((Node)cvList.elementAt(i)).Name);
         // Children are added to the node directly, without model events, so the tree is
         // revalidated and repainted afterwards.
         this.curProduct.add(cvNode);
      }

      this.productTree.revalidate();
      this.productTree.repaint();
   }

   /**
    * Each product's label is Nodes[0].Name, and children are added in array order so that tree
    * index equals array index.
    */
   private void setProductList(XNode[] xnodes) {
      this.products = xnodes;
      this.rootPC = new DefaultMutableTreeNode("");
      if (this.products == null) {
         return;
      }

      for (int i = 0; i < this.products.length; i++) {
         DefaultMutableTreeNode curPC = new DefaultMutableTreeNode(this.products[i].Nodes[0].Name, true);
         // placeholder child so the product can be expanded; replaced by its config views on expansion
         DefaultMutableTreeNode dumNode = new DefaultMutableTreeNode("dummy");
         curPC.add(dumNode);
         this.rootPC.add(curPC);
      }

      // A new model drops all earlier expansions and the current selection.
      this.productModel = new DefaultTreeModel(this.rootPC);
      this.productTree.setModel(this.productModel);
      this.productTree.revalidate();
      this.productTree.repaint();
   }

   private void setSpecsList(String[] Specs) {
      this.configDialog.setSpecsList(Specs);
   }

   /**
    * Returns the product for either kind of selection. With a product at position 2 selected, the
    * result is products[2]; with a config view under that product selected, the parent's position
    * 2 also gives products[2]. Returns null when nothing is selected.
    */
   public XNode getCurrentPRC() {
      if (this.productTree.getSelectionCount() == 0) {
         return null;
      }

      DefaultMutableTreeNode curNode = ((DefaultMutableTreeNode)
         this.productTree.getSelectionPath().getLastPathComponent()
      );
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)curNode.getParent();
      if (curNode.isRoot()) {
         return null;
      } else {
         return parent.isRoot() ? this.products[this.rootPC.getIndex(curNode)] : this.products[this.rootPC.getIndex(parent)];
      }
   }

   /**
    * Returns the label of a second-level node, which is a config-view name. It returns null for a
    * product node or when nothing is selected.
    */
   private String getSelectedCV() {
      if (this.productTree.getSelectionCount() == 0) {
         return null;
      }

      DefaultMutableTreeNode curNode = ((DefaultMutableTreeNode)
         this.productTree.getSelectionPath().getLastPathComponent()
      );
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)curNode.getParent();
      if (curNode.isRoot()) {
         return null;
      } else {
         return parent.isRoot() ? null : (String)curNode.getUserObject();
      }
   }

   /**
    * Builds one AnAttributeComponent per entry of the first description, one per row of a
    * single-column grid. compListAttr must hold at least one element.
    */
   private void addActionFilters() {
      DescriptionIDL cAttr = this.compListAttr[0];
      GridLayout actAttrGL = new GridLayout();
      actAttrGL.setColumns(1);
      actAttrGL.setRows(cAttr.description.length);
      actAttrGL.setVgap(2);
      actAttrGL.setHgap(2);
      this.actAttrPanel = new JPanel(actAttrGL);
      this.actAttrPanel.setBorder(
         new TitledBorder(
            new EtchedBorder(1),
            this.strActionFilt,
            1,
            3
         )
      );

      for (int i = 0; i < cAttr.description.length; i++) {
         AffectedActionDialog.AnAttributeComponent curComp = new AffectedActionDialog.AnAttributeComponent(
            this,
            cAttr.description[i]
         );
         this.actAttrPanel.add(curComp);
      }

      GridBagLayout gBag = (GridBagLayout)this.actionPanel.getLayout();
      // The attribute panel goes in row 1, centred (anchor 10). getAttrFilters reads only the
      // panel most recently built here.
      this.constraint(this.gbc, 0, 1, 1, 1, 10);
      gBag.setConstraints(this.actAttrPanel, this.gbc);
      this.actionPanel.add(this.actAttrPanel);
      this.actionPanel.revalidate();
      this.actionPanel.repaint();
      this.tabbedPane.revalidate();
      this.revalidate();
   }

   private Vector convertToVector(XNode[] res) {
      Vector res_Vec = new Vector();

      for (int i = 0; i < res.length; i++) {
         res_Vec.addElement(res[i]);
      }

      return res_Vec;
   }

   private Vector getCONameStrings() {
      Vector coNames = new Vector();

      for (int i = 0; i < this.COResults.size(); i++) {
         coNames.addElement(
            VpmUtilities.convertAnyToString(
               ((XNode)this.COResults.elementAt(i)).Nodes[this.indexCO].AttributeList[0].Value
            )
         );
      }

      return coNames;
   }

   /**
    * Sends "Get CO_Specifications" before opening the dialog, so a reply that arrives as "Specs
    * For CO" can fill configDialog first. The dialog opens only when a config view is selected.
    */
   private void showEffectDialog() {
      this.fireAction("Get CO_Specifications");
      String selPRC_Name = this.getCurrentPRC().Name;
      String ConfigView_Name = this.getSelectedCV();
      if (ConfigView_Name == null) {
         return;
      }

      this.configDialog.setCVNames(selPRC_Name, ConfigView_Name);
      this.configDialog.show();
   }

   /**
    * Enables the object label and field and shows the given name in them.
    */
   public void setObjectField(String objectName, String objectType) {
      this.objNameLabel.setEnabled(true);
      this.objName.setEnabled(true);
      this.objName.setText(objectName);
   }

   /**
    * Removes tab index 2, the action criteria tab added in createTabbedPane. It is valid only
    * while all three tabs are present.
    */
   public void setActionSettings() {
      this.tabbedPane.removeTabAt(2);
   }

   /**
    * Must be called before the people list is applied, because setListOfPersons reads the flag
    * only while filling the combo.
    */
   public void setLoginUserToListOfPersons(boolean value) {
      this.addLoginUserToListOfPersons = value;
   }

   /**
    * Sets only position, span and anchor. Insets, fill and weights keep whatever the shared object
    * already holds.
    */
   private void constraint(GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight, int anchor) {
      gbc.gridx = gridx;
      gbc.gridy = gridy;
      gbc.gridwidth = gridwidth;
      gbc.gridheight = gridheight;
      gbc.anchor = anchor;
   }

   /**
    * Example: with "input" checked, owner "owner1" and status "", the result holds an input_object
    * filter whose operand is filtName, then an object_owner filter with theString "owner1". Every
    * filter carries the given uuid.
    */
   public Vector getObjectFilters(byte[] uuid, String filtName, String filtValue) {
      Vector objFilt = new Vector();
      boolean runQ = true;
      // A null uuid becomes an empty array, so the filters never carry a null UUID.
      if (uuid == null) {
         uuid = new byte[0];
      }

      if (this.inCheck.isSelected()) {
         QueryAttribFilter inObjFilt = new QueryAttribFilter();
         inObjFilt.filterName = "input_object";
         inObjFilt.UUID = uuid;
         inObjFilt.vpmType = 11;
         inObjFilt.operator = "";
         inObjFilt.operand = filtName;
         objFilt.addElement(inObjFilt);
         runQ = true;
      }

      if (this.outCheck.isSelected()) {
         QueryAttribFilter outObjFilt = new QueryAttribFilter();
         outObjFilt.filterName = "output_object";
         outObjFilt.UUID = uuid;
         outObjFilt.vpmType = 11;
         outObjFilt.operator = "";
         outObjFilt.operand = filtName;
         objFilt.addElement(outObjFilt);
         runQ = true;
      }

      if (runQ) {
         // The owner filter is added only for a non-null, non-empty entry. The status check
         // depends on the combo starting at "".
         if (this.personList.getSelectedItem() != null && !((String)this.personList.getSelectedItem()).equals("")) {
            QueryAttribFilter objOwnF = new QueryAttribFilter();
            objOwnF.filterName = "object_owner";
            objOwnF.theString = (String)this.personList.getSelectedItem();
            objOwnF.UUID = uuid;
            objOwnF.vpmType = 11;
            objFilt.addElement(objOwnF);
         }

         if (!((String)this.statusCombo.getSelectedItem()).equals("")) {
            QueryAttribFilter objStat = new QueryAttribFilter();
            objStat.filterName = "object_status";
            objStat.theString = (String)this.statusCombo.getSelectedItem();
            objStat.UUID = uuid;
            objStat.vpmType = 11;
            objFilt.addElement(objStat);
         }
      } else {
         VPMQueryModel.VPMQueryTrace.println("VPM : getObjectFilters -> product/input/output not selected");
      }

      return objFilt;
   }

   public String getObjectFiltersRep() {
      return this.obj_filt_rep;
   }

   /**
    * Adds one filter per attribute component whose entry is not empty, pairing its AttributeIDL
    * with the text. Until addActionFilters has run, actAttrPanel is the empty panel from
    * createUIComponents and the result is empty.
    */
   public Vector getAttrFilters() {
      Vector attrFilters = new Vector(0);
      String rep_string = "";

      for (int i = 0; i < this.actAttrPanel.getComponentCount(); i++) {
         String s = ((AffectedActionDialog.AnAttributeComponent)this.actAttrPanel.getComponent(i)).getUserEntry();
         if (s != null && !s.equals("")) {
            attrFilters.addElement(
               new QueryAttribFilter(
                  ((AffectedActionDialog.AnAttributeComponent)this.actAttrPanel.getComponent(i)).getMyAttribute(),
                  s
               )
            );
         }
      }

      return attrFilters;
   }

   /**
    * With nothing selected, the result is empty. A selected product gives one C_product filter. A
    * selected config view gives a prodview filter with the view name as operand, followed by every
    * effectivity filter; with two effectivity filters that makes three elements.
    */
   public Vector getConfigFilters() {
      Vector configFilters = new Vector(0);
      XNode curPRC = this.getCurrentPRC();
      if (curPRC == null) {
         return configFilters;
      }

      String msConfigView = this.getSelectedCV();
      QueryAttribFilter prodFilter = new QueryAttribFilter();
      // Both branches take the UUID from Nodes[indexPRC], so indexPRC must have been found by
      // getCVIndices.
      prodFilter.UUID = curPRC.Nodes[this.indexPRC].UUID;
      if (msConfigView != null) {
         prodFilter.filterName = "C_products.C_prodview.C_identifier";
         prodFilter.vpmType = 6;
         prodFilter.operand = msConfigView;
      } else {
         prodFilter.filterName = "C_product";
         prodFilter.operand = curPRC.Nodes[this.indexPRC].Name;
      }

      configFilters.addElement(prodFilter);
      if (msConfigView != null) {
         for (int i = 0; i < this.effecFilters.size(); i++) {
            configFilters.addElement(this.effecFilters.elementAt(i));
         }
      }

      return configFilters;
   }

   /**
    * Restores what the getters produce. Object, owner, status and product filters go back into
    * their widgets, any other filter without myAttr is passed to configDialog, and attribute
    * filters (myAttr set) are skipped. Requires configDialog to exist and products to be loaded.
    */
   public void setAdvFilters(Vector advFilt) {
      String s1 = "";
      // Both boxes are cleared first, so only flow filters present in the Vector check them again.
      this.inCheck.setSelected(false);
      this.outCheck.setSelected(false);

      for (int i = 0; i < advFilt.size(); i++) {
         QueryAttribFilter currentFilt = (QueryAttribFilter)advFilt.elementAt(i);
         if (currentFilt.myAttr == null) {
            String fName = currentFilt.filterName;
            if (fName.equals("input_object")) {
               this.inCheck.setSelected(true);
               this.objName.setText(currentFilt.operand);
            } else if (fName.equals("output_object")) {
               this.outCheck.setSelected(true);
               this.objName.setText(currentFilt.operand);
            } else if (fName.equals("object_owner")) {
               this.personList.setSelectedItem(currentFilt.theString);
            } else if (fName.equals("object_status")) {
               this.statusCombo.setSelectedItem(currentFilt.theString);
            } else if (fName.equals("config_object")) {
               this.setSelectedProduct(currentFilt.UUID, currentFilt.operand);
            } else if (fName.equals("C_product")) {
               this.setSelectedProduct(currentFilt.UUID, currentFilt.operand);
            } else {
               this.configDialog.setAdvFilter((QueryAttribFilter)advFilt.elementAt(i));
            }
         }
      }

      // Reads the effectivity filters back from the dialog after it has absorbed them, so
      // effecFilters and the summary text match what was restored.
      this.effecFilters = this.configDialog.getAdvFilters();
      this.effecText.setText(this.getEffecFiltersRep(this.effecFilters));
   }

   /**
    * Finds the product whose Nodes[0].UUID matches byte for byte and selects its row. A name
    * different from the product's own is taken as a config-view name. Example: product index 2
    * with the view as its child 1 selects row 2 + 1 + 1 = 4. That row arithmetic holds only when
    * no earlier product is expanded.
    */
   private void setSelectedProduct(byte[] objUUID, String productName) {
      for (int i = 0; i < this.products.length; i++) {
         XNode currentNode = this.products[i];
         if (this.checkUUID(objUUID, currentNode.Nodes[0].UUID)) {
            this.productTree.setSelectionRow(i);
            if (!productName.equals(currentNode.Name)) {
               // Expanding fires treeWillExpand, which removes the node's children and requests
               // the views again. The loop below finds the view only if the "CV List" reply was
               // delivered before expandRow returned.
               this.productTree.expandRow(i);
               DefaultMutableTreeNode parent = (DefaultMutableTreeNode)this.rootPC.getChildAt(i);

               for (int j = 0; j < parent.getChildCount(); j++) {
                  DefaultMutableTreeNode current = (DefaultMutableTreeNode)parent.getChildAt(j);
                  if (productName.equals(current.getUserObject())) {
                     this.productTree.setSelectionRow(i + j + 1);
                  }
               }
            }
            // Stops at the first product whose UUID matches.
            break;
         }
      }
   }

   /**
    * Compares length first, then each byte. Neither argument may be null.
    */
   private boolean checkUUID(byte[] uuid1, byte[] uuid2) {
      if (uuid1.length != uuid2.length) {
         return false;
      }

      for (int i = 0; i < uuid1.length; i++) {
         if (uuid1[i] != uuid2[i]) {
            return false;
         }
      }

      return true;
   }

   /**
    * Switches the effectivity label, the modify button and the summary's editability together.
    */
   private void setEffectEnabled(boolean on_off) {
      this.effecText.setEditable(on_off);
      this.effecLabel.setEnabled(on_off);
      this.selEffect.setEnabled(on_off);
   }

   /**
    * Joins one parenthesised clause per recognised filter name and skips other names. Example: a
    * from_date "D1" and a specification "S1" give " (FROM DATE = D1) (SPECIFICATION = S1)". An
    * empty vector gives "".
    */
   private String getEffecFiltersRep(Vector eff_filters) {
      String effStr = "";

      for (int i = 0; i < eff_filters.size(); i++) {
         QueryAttribFilter cur_filter = (QueryAttribFilter)eff_filters.elementAt(i);
         if (cur_filter.filterName.equals("from_date")) {
            effStr = effStr + " (FROM DATE = " + cur_filter.operand + ")";
         } else if (cur_filter.filterName.equals("to_date")) {
            effStr = effStr + " (TO DATE = " + cur_filter.operand + ")";
         } else if (cur_filter.filterName.equals("from_range")) {
            effStr = effStr + " (FROM RANGE = " + cur_filter.operand + ")";
         } else if (cur_filter.filterName.equals("to_range")) {
            effStr = effStr + " (TO RANGE  =" + cur_filter.operand + ")";
         } else if (cur_filter.filterName.equals("specification")) {
            effStr = effStr + " (SPECIFICATION = " + cur_filter.operand + ")";
         }
      }

      return effStr;
   }

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lazy class
    * lookups need no try block.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * One row per attribute: the alias as label plus one input. A non-"NIL" authorized list gives a
    * read-only combo. Otherwise a non-"NIL" help list gives an editable combo. Otherwise a text
    * field with a case mode and a document set by type.
    */
   protected static class AnAttributeComponent extends JPanel {
      private AttributeIDL myAttribute;
      private String attributename;
      private short type;
      private JLabel label;
      private CATJTextField textField;
      private JComboBox textCombo;
      GridBagLayout gbl;
      GridBagConstraints gbc;

      protected AnAttributeComponent(AffectedActionDialog aParent, AttributeIDL attrDesc) {
         this.type = -1;
         this.textField = null;
         this.textCombo = null;
         this.gbl = new GridBagLayout();
         this.gbc = new GridBagConstraints();
         this.myAttribute = attrDesc;
         this.attributename = new String(attrDesc.attributename);
         this.type = attrDesc.vpmtype;
         this.setForeground(Color.black);
         this.setBackground(new Color(180, 194, 216));
         this.setLayout(this.gbl);
         this.gbc.weightx = 1.0;
         this.gbc.weighty = 1.0;
         this.gbc.gridwidth = 1;
         this.gbc.gridheight = 1;
         this.gbc.insets = new Insets(3, 3, 3, 3);
         this.gbc.fill = 0;
         this.label = new JLabel(attrDesc.alias);
         this.gbc.gridx = 0;
         this.gbc.gridy = 0;
         this.gbc.anchor = 17;
         this.gbl.setConstraints(this.label, this.gbc);
         this.add(this.label);
         // An empty list, or "NIL" in its first slot, counts as no list.
         if (attrDesc.authorizedvalues.length == 0 || attrDesc.authorizedvalues[0].equals("NIL")) {
            if (attrDesc.helpvalues.length == 0 || attrDesc.helpvalues[0].equals("NIL")) {
               this.textField = new CATJTextField(18);
               // The sign of LetterCase picks case mode 1 (positive), 2 (negative) or 0 (zero).
               if (attrDesc.LetterCase > 0) {
                  this.textField.setCaseMode(1);
               } else if (attrDesc.LetterCase < 0) {
                  this.textField.setCaseMode(2);
               } else if (attrDesc.LetterCase == 0) {
                  this.textField.setCaseMode(0);
               }

               this.textField.setMinimumSize(new Dimension(200, 25));
               this.textField.setPreferredSize(new Dimension(200, 25));
               // vpmtype 4 gets a DigitCaseDocument and 8 a FloatCaseDocument; every other type
               // gets a StringCaseDocument. The tooltip names the chosen document.
               if (this.type == 4) {
                  this.textField.setDocument(new DigitCaseDocument());
                  this.textField.setToolTipText("[Integer Document]");
               } else if (this.type == 8) {
                  this.textField.setDocument(new FloatCaseDocument());
                  this.textField.setToolTipText("[Float Document]");
               } else {
                  this.textField.setDocument(new StringCaseDocument());
                  this.textField.setToolTipText("[String Document]");
               }

               this.gbc.gridx = 1;
               this.gbc.gridy = 0;
               this.gbc.anchor = 13;
               this.gbl.setConstraints(this.textField, this.gbc);
               this.add(this.textField);
            } else {
               this.textCombo = new JComboBox();
               this.textCombo.setEditable(true);
               this.textCombo.setPreferredSize(new Dimension(200, 25));
               this.textCombo.setMinimumSize(new Dimension(200, 25));

               for (int i = 0; i < attrDesc.helpvalues.length; i++) {
                  this.textCombo.addItem(attrDesc.helpvalues[i]);
               }

               this.gbc.gridx = 1;
               this.gbc.gridy = 0;
               this.gbc.anchor = 13;
               this.gbl.setConstraints(this.textCombo, this.gbc);
               // Adding to an empty combo selects the first help value, so the editor is cleared
               // here and getUserEntry returns "" until the user types or picks.
               this.textCombo.getEditor().setItem("");
               this.add(this.textCombo);
            }
         } else {
            this.textCombo = new JComboBox();
            this.textCombo.setEditable(false);
            this.textCombo.setPreferredSize(new Dimension(200, 25));
            this.textCombo.setMinimumSize(new Dimension(200, 25));
            // "" comes first, so an untouched combo yields no filter.
            this.textCombo.addItem("");

            for (int i = 0; i < attrDesc.authorizedvalues.length; i++) {
               this.textCombo.addItem(attrDesc.authorizedvalues[i]);
            }

            this.gbc.gridx = 1;
            this.gbc.gridy = 0;
            this.gbc.anchor = 13;
            this.gbl.setConstraints(this.textCombo, this.gbc);
            this.add(this.textCombo);
         }
      }

      protected String getUserEntry() {
         // A non-editable combo's editor may not track the chosen item, so the selection is read
         // directly from an authorized-values combo.
         return this.textCombo != null
            ? (String)(this.textCombo.isEditable() ? this.textCombo.getEditor().getItem() : this.textCombo.getSelectedItem())
            : this.textField.getText();
      }

      protected String getAttributename() {
         return this.attributename;
      }

      /**
       * Replaces every item. readOnly can only turn editing off, never on. It works only on a
       * component built with a combo; a text-field component has none.
       */
      protected void setComboText(String[] comboString, boolean readOnly) {
         this.textCombo.removeAllItems();
         if (readOnly) {
            this.textCombo.setEditable(false);
         }

         for (int i = 0; i < comboString.length; i++) {
            this.textCombo.addItem(comboString[i]);
         }
      }

      protected short getVpmType() {
         return this.type;
      }

      /**
       * Enables or disables whichever input this component was built with.
       */
      protected void setCompEnabled(boolean on) {
         if (this.textCombo != null) {
            this.textCombo.setEnabled(on);
         } else {
            this.textField.setEnabled(on);
         }

         this.revalidate();
      }

      protected AttributeIDL getMyAttribute() {
         return this.myAttribute;
      }

      /**
       * On Enter (key code 10) it adds the editor's current text as a new item, without checking
       * for an existing equal item.
       */
      protected static class ComboBoxKeyAdapter extends KeyAdapter {
         private final AffectedActionDialog.AnAttributeComponent component;

         protected ComboBoxKeyAdapter(AffectedActionDialog.AnAttributeComponent comp) {
            this.component = comp;
         }

         @Override
         public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == 10) {
               Object obj = this.component.textCombo.getEditor().getItem();
               this.component.textCombo.addItem(obj);
            }
         }
      }
   }

   /**
    * One listener serves three buttons and tells them apart by source identity. configDialog is
    * dereferenced only when the source is neither of this panel's own buttons.
    */
   protected class ButtonListener implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent e) {
         if (e.getSource() == AffectedActionDialog.this.selEffect) {
            AffectedActionDialog.this.showEffectDialog();
         } else if (e.getSource() == AffectedActionDialog.this.update) {
            // Refresh disables the effectivity controls before asking for a new product list.
            AffectedActionDialog.this.setEffectEnabled(false);
            AffectedActionDialog.this.getProductList();
         } else if (e.getSource() == AffectedActionDialog.this.configDialog.OKButton) {
            AffectedActionDialog.this.effecFilters = AffectedActionDialog.this.configDialog.getAdvFilters();
            AffectedActionDialog.this.effecText
               .setText(AffectedActionDialog.this.getEffecFiltersRep(AffectedActionDialog.this.effecFilters));
         }
      }
   }

   /**
    * Collapsing does nothing, so the children stay until the next expansion reloads them.
    */
   protected class ProductTreeWillExpandListener implements TreeWillExpandListener {
      @Override
      public void treeWillCollapse(TreeExpansionEvent tee) {
      }

      @Override
      public void treeWillExpand(TreeExpansionEvent tee) {
         // Records the expanding node as the target for the coming "CV List" reply and removes its
         // current children, the placeholder or old views, before the request goes out.
         AffectedActionDialog.this.curProduct = (DefaultMutableTreeNode)tee.getPath().getLastPathComponent();
         // Selecting first means a listener that calls getCurrentPRC while handling "Get
         // Product_CV" sees this product.
         AffectedActionDialog.this.productTree.setSelectionPath(tee.getPath());
         AffectedActionDialog.this.curProduct.removeAllChildren();
         AffectedActionDialog.this.fireAction("Get Product_CV");
      }
   }

   /**
    * Effectivity controls are enabled only for second-level nodes, the config views. The root or a
    * product node disables them.
    */
   protected class TreeSelectionChanged implements TreeSelectionListener {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
         DefaultMutableTreeNode curNode = ((DefaultMutableTreeNode)e.getPath()
            .getLastPathComponent());
         DefaultMutableTreeNode parent = (DefaultMutableTreeNode)curNode.getParent();
         if (curNode.isRoot()) {
            AffectedActionDialog.this.setEffectEnabled(false);
         } else if (parent.isRoot()) {
            AffectedActionDialog.this.setEffectEnabled(false);
         } else {
            AffectedActionDialog.this.setEffectEnabled(true);
         }
      }
   }
}
