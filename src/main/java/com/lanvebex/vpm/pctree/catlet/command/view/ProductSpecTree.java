/*
 * Shows a product class's specifications grouped under categories in a Swing tree, beside a side
 * panel of rule, selection, sorting, expansion and color buttons. The tree is built once from the
 * node array the supplied model returns, a copy is kept for reverting, and it is sorted ascending
 * and collapsed at start. Clicking a specification toggles its selection in place; applying rules
 * flattens the tree back to nodes, has the model validate them, rebuilds the tree from the
 * returned nodes and shows any info messages. The focus path and the list of user-expanded
 * category paths are shared state that survive rebuilds, sorts and expansions, so the view can be
 * re-expanded and recentred.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.vpm.base.awt.ValidationDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.sorting.SortManager;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree of specifications and categories 
 */
public class ProductSpecTree extends javax.swing.JPanel implements javax.swing.event.TreeSelectionListener,
                                                                   java.awt.event.MouseListener, javax.swing.event.TreeExpansionListener
{
  /**
   * Spec tree model
   */
  private ProductSpecTreeModel model;
  
  /**
   * Product Class Name
   */
  private String rootName;

  /**
   * Context menus
   */
  private JPopupMenu jpmCategory;
  /**
   * Check-box items of the category popup, built disabled in init, so the user can't toggle them.
   */
  private JMenuItem jmi1;
  private JMenuItem jmi2;
  /**
   * Popup for specifications, holding five disabled check boxes whose labels come from the widget
   * strings nonReplaceable, replaceable, available, identification and option.
   */
  private JPopupMenu jpmSpec;
  private JMenuItem miSpecNonRep;
  private JMenuItem miSpecRep;
  private JMenuItem miSpecAvail;
  private JMenuItem miSpecIdent;
  private JMenuItem miSpecOption;

  /**
   * Panel buttons
   */
  private JButton bValidate;
  /**
   * Selection buttons of the side panel; each calls the matching clear or revert method on the
   * current tree nodes.
   */
  private JButton bClearAll, bClearDeduced, bReset;
  /**
   * Style buttons whose own background and foreground mirror the renderer's static category colors
   * and are edited through updateColors.
   */
  private JButton bCatNormal, bCatMandUnsel, bCatConflict;
  private JButton bSpecNormal, bSpecSel, bSpecDeduced, bSpecSupported;
  /**
   * Category paths the user or the code has expanded, kept free of duplicates by treeExpanded and
   * treeCollapsed; expandImpactedCategories re-expands these whenever a new model is set.
   */
  private ArrayList mExpanded = new ArrayList();
  private JButton bAscending, bDescending, bExpandAll, bCollapseAll;

  /**
   * The Spec tree
   */
  private JScrollPane mCatScrollPane ;
  /**
   * Row the view should keep centred: set from the viewport centre on scroll-bar release and on
   * expand or collapse, or from the clicked row; restored after sorts and bulk expand or collapse,
   * and cleared after each validation.
   */
  private TreePath mLastFocusPath;
  private javax.swing.JTree categoriesTree;

  /**
   * Nodes copy
   */
  private DefaultMutableTreeNode rootCopy;

  /**
   * The renderer
   */
  private SpecTreeRenderer cellsRenderer;

  /**
   * Rbc mode
   */
  private javax.swing.JPanel rbcPanel;
  
  /**
   * Set by validateSelection; ensureValidated reads it so the model is asked to validate at least
   * once.
   */
  private boolean validateCalled = false;
  private boolean initDone = false;

  /**
   * Cached class object for JComponent
   */
  static Class classJavaxSwingJComponent;

  /**
   * Constructor.
   *
   * @param model product spec supplier model
   * @param rootName class name
   */
  public ProductSpecTree(ProductSpecTreeModel model, String rootName)
  {
    // Both fields must be set before init, because initTree reads the model for its nodes and
    // rootName to label the root.
    this.model = model;
    this.rootName = rootName;
    init();
  }

  /**
   * Gets the tree root
   */
  public VpmCorbaNode getTreeRoot()
  {
    // The cast holds for roots built by Category.createTreeFromNodeSeq and for their clones, which
    // are the only roots setRootNode receives in this class.
    return (VpmCorbaNode) categoriesTree.getModel().getRoot();
  }

  /**
   * Set RBC mode
   */
  public void setRBCEnabled (boolean enabled)
  {
    // Hiding the panel alone isn't enough; the renderer is told too so it drops or restores the
    // rule colors on every row.
    rbcPanel.setVisible(enabled);
    cellsRenderer.setRBCColorsEnabled(enabled);

    // All children are rebuilt because the tree's scroll pane and the RBC pane cannot be toggled
    // separately. mCatScrollPane is added back, so it and its scrollbar listener stay in use.
    removeAll();
    add(mCatScrollPane, BorderLayout.CENTER);
    // A fresh scroll pane wraps rbcPanel on each enable, since removeAll has just dropped the
    // previous wrapper.
    if (enabled)
      add(new javax.swing.JScrollPane(rbcPanel), BorderLayout.EAST);
    // revalidate is needed after changing the children so BorderLayout recomputes the split
    // between tree and panel.
    revalidate();
    repaint();
  }

  /**
  * Ensures the validate method has already been called.
  */
  public boolean ensureValidated()
  {
    // Runs the model validation only if it has never run; the return value is true in both cases.
    if (!validateCalled)
      validateSelection();
    return true;
  }

  //============================================================================
  // Private Methods
  //============================================================================
  private Node[] getSpecTree()
  {
    // Flattens the displayed tree, with the user's current selection flags, into the node array
    // the model expects.
    return VpmCorbaNode.createNodeArray(getTreeRoot());
  }

  private void init()
  {
    // Init popup menus
    jpmCategory = new JPopupMenu();
      // Labels come from two resource sources: category items from VpmLanguage, specification
      // items from ProductClassLanguage.
      jmi1 = new JCheckBoxMenuItem (VpmLanguage.VPMConfigRB.getString("IsMandatory"));
      jmi1.setEnabled(false);
      jpmCategory.add(jmi1);
      jmi2 = new JCheckBoxMenuItem (VpmLanguage.VPMConfigRB.getString("MenuItem_ME"));
      jmi2.setEnabled(false);
      jpmCategory.add(jmi2);
    jpmSpec = new JPopupMenu();
      miSpecNonRep = new JCheckBoxMenuItem (ProductClassLanguage.getWidgetsString("nonReplaceable"));
      miSpecNonRep.setEnabled(false);
      jpmSpec.add(miSpecNonRep);
      miSpecRep = new JCheckBoxMenuItem (ProductClassLanguage.getWidgetsString("replaceable"));
      miSpecRep.setEnabled(false);
      jpmSpec.add(miSpecRep);
      miSpecAvail = new JCheckBoxMenuItem (ProductClassLanguage.getWidgetsString("available"));
      miSpecAvail.setEnabled(false);
      jpmSpec.add(miSpecAvail);
      miSpecIdent = new JCheckBoxMenuItem (ProductClassLanguage.getWidgetsString("identification"));
      miSpecIdent.setEnabled(false);
      jpmSpec.add(miSpecIdent);
      miSpecOption = new JCheckBoxMenuItem (ProductClassLanguage.getWidgetsString("option"));
      miSpecOption.setEnabled(false);
      jpmSpec.add(miSpecOption);

    // Init components
    initTree();

    // Init dialog
    setLayout(new java.awt.BorderLayout());
    // initTree must already have run here, since it creates the mCatScrollPane that fills the
    // centre.
    add(mCatScrollPane, BorderLayout.CENTER);

    // Add panel
    rbcPanel = createRBCToolsPanel();
    // The rule panel starts visible in the east; setRBCEnabled(false) later removes it from the
    // layout.
    add(new javax.swing.JScrollPane(rbcPanel), BorderLayout.EAST);
  }

  /**
   * Inits the tree.
   */
  protected void initTree()
  {
    // Create tree
    categoriesTree = new JTree();
    // The panel itself listens for selection, to turn clicks into toggles, and for expansion, to
    // keep mExpanded and the focus path current.
    categoriesTree.addTreeSelectionListener(this);
    categoriesTree.addTreeExpansionListener(this);

    mCatScrollPane = new JScrollPane(categoriesTree);
    // Mouse releases on the vertical scroll bar record the row at the viewport centre as focus
    // path, while releases on the tree record the clicked row.
    mCatScrollPane.getVerticalScrollBar().addMouseListener(this);
    categoriesTree.addMouseListener(this);

    // Change renderer
    cellsRenderer = new SpecTreeRenderer();
    // The renderer colors categories and specs by state using its static color fields, which the
    // style buttons edit.
    categoriesTree.setCellRenderer(cellsRenderer);

    // Create the model
    Node nodes[] = model.getSpecTree();

    // Spec Categories Display
    Category.setShowIfEmpty(getShowEmptyCategories());
    // Whether empty categories get nodes follows the flag set just before, which
    // getShowEmptyCategories reads from the settings repository.
    VpmCorbaNode root = Category.createTreeFromNodeSeq(nodes, rootName);
    // Besides installing the model, setRootNode selects the root and expands categories needing
    // attention.
    setRootNode(root);

    // Backup of Spec Categories and last info node
    rootCopy = duplicateTree(root);
    // Only the last node is checked for messages, and showMsgs ignores it unless its Type is
    // InfoNode; an empty array skips this, which would otherwise index -1.
    if (nodes.length > 0)
      showMsgs(nodes[nodes.length - 1]);

    // Sort the tree in ascending order
    SortManager.sort(categoriesTree, (MutableTreeNode) categoriesTree.getModel().getRoot(), true);

    // Collapse all
    collapseTree();

  }

  /**
   * Updates the tree root
   */
  private void setRootNode (DefaultMutableTreeNode root)
  {
    // A new model drops all JTree expansion state, which is why expandImpactedCategories runs
    // right after.
    categoriesTree.setModel(new javax.swing.tree.DefaultTreeModel(root));
    // Selecting the root fires valueChanged, which leaves non-specification nodes untouched and
    // removes the selection again, so no row stays highlighted.
    categoriesTree.setSelectionPath(new TreePath(root.getPath()));

    // Runs after the model swap so the paths it builds refer to nodes of the new root.
    expandImpactedCategories();
  }

  /**
   * Duplicates the root (Categories and Specs)
   */
  private void copyTree(DefaultMutableTreeNode root)
  {
    // DefaultMutableTreeNode.clone is shallow and yields a node with no parent or children, so
    // each category is cloned and added under the new root by hand; anything below the categories
    // depends on Category.clone.
    rootCopy = (DefaultMutableTreeNode) root.clone();
    for (Enumeration cats = root.children() ; cats.hasMoreElements() ;)
    {
      Category cat = (Category) cats.nextElement();
      Category catCopy = (Category) cat.clone();
      rootCopy.add(catCopy);
    }
  }

  /**
   * Duplicates the root (Categories and Specs)
   */
  private DefaultMutableTreeNode duplicateTree(DefaultMutableTreeNode root)
  {
   // Same copy as copyTree but returned rather than stored; revertSelections installs this copy,
   // so the rootCopy backup and its own categories never enter the displayed model and stay usable
   // for later reverts.
   DefaultMutableTreeNode rootCopy = (DefaultMutableTreeNode) root.clone();
   for (Enumeration cats = root.children() ; cats.hasMoreElements() ;)
    rootCopy.add((Category) ((Category)cats.nextElement()).clone());

    return rootCopy;
  }

  /**
   * Expands all categories
   */
  private void expandTree()
  {
    // Save TreePath to center
    TreePath savedTreePath = mLastFocusPath;

    // Each expandPath below fires treeExpanded, which overwrites mLastFocusPath with the current
    // centre; the value saved above is put back once expansion is done.
    TreeModel treeModel = categoriesTree.getModel();

    // We get the root
    Object rootTree = treeModel.getRoot();
    TreePath pathRootNode = new TreePath (rootTree);
    for (int i = 0; i < treeModel.getChildCount(rootTree); i++)
    {
      Object cat = treeModel.getChild(rootTree, i);
      TreePath pathCat = pathRootNode.pathByAddingChild(cat);
      // Expanding a category also records its path in mExpanded through treeExpanded, so it stays
      // expanded after later rebuilds until the user collapses it.
      categoriesTree.expandPath(pathCat);
      for (int j = 0; j < treeModel.getChildCount(cat); j++)
      {
        Object spec = treeModel.getChild(cat, j);
        TreePath pathSpec = pathCat.pathByAddingChild(spec);
        // Specification rows are expanded too; where a specification is a leaf, JTree.expandPath
        // has no effect on it.
        categoriesTree.expandPath(pathSpec);
      }
    }

    // Set initial TreePath
    mLastFocusPath = savedTreePath;
    // With no focus path recorded, the view stays wherever expansion left it.
    if (mLastFocusPath != null)
      scrollPathToCenter(mLastFocusPath);
  }

  /**
   * Create Rule button panel
   */
  protected JPanel createRBCToolsPanel()
  {
    // Build panels
    bValidate = new JButton (ProductClassLanguage.getWidgetsString("apply_str")); //$NON-NLS-1$
    // Applying rules sends the whole current tree to the model and rebuilds the display from its
    // answer.
    bValidate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        validateSelection();
      }
    });
    bClearAll = new JButton (ProductClassLanguage.getWidgetsString("clearall_str")); //$NON-NLS-1$
    bClearAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        clearAll();
      }
    });
    bClearDeduced = new JButton (ProductClassLanguage.getWidgetsString("clearded_str")); //$NON-NLS-1$
    bClearDeduced.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        clearDeducedSelections();
      }
    });
    bReset = new JButton (ProductClassLanguage.getWidgetsString("reset_str")); //$NON-NLS-1$
    bReset.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        revertSelections();
      }
    });

    bCatNormal = new JButton (ProductClassLanguage.getWidgetsString("normal_str")); //$NON-NLS-1$
    // The button starts with the renderer's current category colors so it previews how normal
    // categories are drawn.
    bCatNormal.setBackground(SpecTreeRenderer.bgCatNormal);
    bCatNormal.setForeground(SpecTreeRenderer.fgCatNormal);
    bCatNormal.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        JButton bCatNormal = (JButton) ae.getSource();
        // The colors are copied back from the button even when updateColors returns false;
        // cancelling the foreground chooser therefore still applies and saves a new background,
        // and cancelling the first chooser rewrites the unchanged colors.
        updateColors (bCatNormal);

        // Apply colors
        SpecTreeRenderer.bgCatNormal = bCatNormal.getBackground();
        SpecTreeRenderer.fgCatNormal = bCatNormal.getForeground();
        SpecTreeRenderer.saveColors();
      }
    });

    bCatMandUnsel = new JButton (ProductClassLanguage.getWidgetsString("mandunsel_str")); //$NON-NLS-1$
    bCatMandUnsel.setBackground(SpecTreeRenderer.bgCatMandUnsel);
    bCatMandUnsel.setForeground(SpecTreeRenderer.fgCatMandUnsel);
    // Same pattern as the normal-category button, but reading and writing the renderer's
    // mandatory-unselected category colors.
    bCatMandUnsel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        JButton bCatMandUnsel = (JButton) ae.getSource();
        updateColors (bCatMandUnsel);

        // Apply colors
        SpecTreeRenderer.bgCatMandUnsel = bCatMandUnsel.getBackground();
        SpecTreeRenderer.fgCatMandUnsel = bCatMandUnsel.getForeground();
        SpecTreeRenderer.saveColors();
      }
    });

    bCatConflict = new JButton (ProductClassLanguage.getWidgetsString("conflict_str")); //$NON-NLS-1$
    bCatConflict.setBackground(SpecTreeRenderer.bgCatConflict);
    bCatConflict.setForeground(SpecTreeRenderer.fgCatConflict);
    // Same pattern again, for the renderer's conflict category colors.
    bCatConflict.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        JButton bCatConflict = (JButton) ae.getSource();
        updateColors (bCatConflict);

        // Apply colors
        SpecTreeRenderer.bgCatConflict = bCatConflict.getBackground();
        SpecTreeRenderer.fgCatConflict = bCatConflict.getForeground();
        SpecTreeRenderer.saveColors();
      }
    });

    // Specification styles follow the category pattern, each button editing one pair of the
    // renderer's specification color fields.
    bSpecNormal = new JButton (ProductClassLanguage.getWidgetsString("normal_str")); //$NON-NLS-1$
    bSpecNormal.setBackground(SpecTreeRenderer.bgSpecNormal);
    bSpecNormal.setForeground(SpecTreeRenderer.fgSpecNormal);
    bSpecNormal.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        JButton bSpecNormal = (JButton) ae.getSource();
        updateColors (bSpecNormal);

        // Apply colors
        SpecTreeRenderer.bgSpecNormal = bSpecNormal.getBackground();
        SpecTreeRenderer.fgSpecNormal = bSpecNormal.getForeground();
        SpecTreeRenderer.saveColors();
      }
    });

    bSpecSel = new JButton (ProductClassLanguage.getWidgetsString("sel_str")); //$NON-NLS-1$
    bSpecSel.setBackground(SpecTreeRenderer.bgSpecSelected);
    bSpecSel.setForeground(SpecTreeRenderer.fgSpecSelected);
    bSpecSel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        JButton bSpecSel = (JButton) ae.getSource();
        updateColors (bSpecSel);

        // Apply colors
        SpecTreeRenderer.bgSpecSelected = bSpecSel.getBackground();
        SpecTreeRenderer.fgSpecSelected = bSpecSel.getForeground();
        SpecTreeRenderer.saveColors();
      }
    });

    bSpecDeduced = new JButton (ProductClassLanguage.getWidgetsString("deduced_str")); //$NON-NLS-1$
    bSpecDeduced.setBackground(SpecTreeRenderer.bgSpecDeduced);
    bSpecDeduced.setForeground(SpecTreeRenderer.fgSpecDeduced);
    bSpecDeduced.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        JButton bSpecDeduced = (JButton) ae.getSource();
        updateColors (bSpecDeduced);

        // Apply colors
        SpecTreeRenderer.bgSpecDeduced = bSpecDeduced.getBackground();
        SpecTreeRenderer.fgSpecDeduced = bSpecDeduced.getForeground();
        SpecTreeRenderer.saveColors();
      }
    });

    bSpecSupported = new JButton (ProductClassLanguage.getWidgetsString("supported_str")); //$NON-NLS-1$
    bSpecSupported.setBackground(SpecTreeRenderer.bgSpecSupported);
    bSpecSupported.setForeground(SpecTreeRenderer.fgSpecSupported);
    bSpecSupported.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        JButton bSpecSupported = (JButton) ae.getSource();
        updateColors (bSpecSupported);

        // Apply colors
        SpecTreeRenderer.bgSpecSupported = bSpecSupported.getBackground();
        SpecTreeRenderer.fgSpecSupported = bSpecSupported.getForeground();
        SpecTreeRenderer.saveColors();
      }
    });

        
    // Build displaySortPanel
    bAscending = new JButton(ProductClassLanguage.getWidgetsString("sort.categories.ascending.button")); //$NON-NLS-1$
    // Sorting reorders from the root in the chosen direction and then recentres on the saved focus
    // path.
    bAscending.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        sortTree(true);
      }
    });
    bDescending = new JButton(ProductClassLanguage.getWidgetsString("sort.categories.descending.button")); //$NON-NLS-1$
    bDescending.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
          sortTree(false);
      }
    });
    bExpandAll = new JButton(ProductClassLanguage.getWidgetsString("expand.categories.expand.all.button")); //$NON-NLS-1$
    // Expand all opens every category and its specifications, which also records each category in
    // mExpanded.
    bExpandAll.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        expandTree();
      }
    });
    bCollapseAll = new JButton(ProductClassLanguage.getWidgetsString("expand.categories.collapse.all.button")); //$NON-NLS-1$
    bCollapseAll.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        // Collapse all also removes the categories from mExpanded, since each collapse fires
        // treeCollapsed.
        collapseTree();
      }
    });
    
    // Build tools constraints
    GridBagConstraints gbc = new GridBagConstraints();
    // One constraint object is reused by all three panels; only gridy changes, so every component
    // stacks in column 0, stretched horizontally, anchored west, with 2-pixel insets.
    gbc.gridx = 0;
      gbc.gridy = 0;
      // weightx 1 with weighty 0 lets buttons widen with the panel while rows keep their preferred
      // height.
      gbc.weightx = 1;
      gbc.weighty = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.insets = new Insets(2, 2, 2, 2);
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;

    // Build ruleValPanel
    JPanel ruleValPanel = new JPanel ();
    ruleValPanel.setLayout(new GridBagLayout());
    ruleValPanel.setBorder(BorderFactory.createTitledBorder (ProductClassLanguage.getWidgetsString("rules_str")));
      // gridy is reset to 0 at the start of each panel because the shared constraints still hold
      // the last row of the previous one.
      gbc.gridy=0;
      ruleValPanel.add(bValidate, gbc);

    // Build selectionPanel
    JPanel selectionPanel = new JPanel();
    selectionPanel.setLayout(new GridBagLayout());
    selectionPanel.setBorder(BorderFactory.createTitledBorder(ProductClassLanguage.getWidgetsString("sel_str")));
      gbc.gridy=0;
      selectionPanel.add(bClearAll, gbc);
      gbc.gridy=1;
      selectionPanel.add(bClearDeduced, gbc);
      gbc.gridy=2;
      selectionPanel.add(bReset, gbc);

    // Build displayPanel
    JPanel displayPanel = new JPanel();
    displayPanel.setLayout(new GridBagLayout());
    displayPanel.setBorder(BorderFactory.createTitledBorder(ProductClassLanguage.getWidgetsString("disp_str")));

      // The display panel stacks fifteen rows: sort label and two buttons in rows 0 to 2, expand
      // label and two buttons in rows 3 to 5, then category styles in rows 6 to 9 and
      // specification styles in rows 10 to 14.
      JLabel jlSortLabel = new JLabel(ProductClassLanguage.getWidgetsString("sort.categories.label"));
      gbc.gridy=0;
      displayPanel.add(jlSortLabel,gbc);
      gbc.gridy=1;
      displayPanel.add(bAscending,gbc);
      gbc.gridy=2;
      displayPanel.add(bDescending,gbc);

      JLabel jlExpandLabel = new JLabel(ProductClassLanguage.getWidgetsString("expand.categories.label"));
      gbc.gridy=3;
      displayPanel.add(jlExpandLabel,gbc);
      gbc.gridy=4;
      displayPanel.add(bExpandAll,gbc);
      gbc.gridy=5;
      displayPanel.add(bCollapseAll,gbc);

      JLabel jCatStyleLabel = new JLabel(ProductClassLanguage.getWidgetsString("catstyle_str"));
      gbc.gridy=6;
      displayPanel.add(jCatStyleLabel, gbc);
      gbc.gridy=7;
      displayPanel.add(bCatNormal, gbc);
      gbc.gridy=8;
      displayPanel.add(bCatMandUnsel, gbc);
      gbc.gridy=9;
      displayPanel.add(bCatConflict, gbc);

      gbc.gridy=10;
      displayPanel.add(new JLabel (ProductClassLanguage.getWidgetsString("specstyle_str")), gbc);
      gbc.gridy=11;
      displayPanel.add(bSpecNormal, gbc);
      gbc.gridy=12;
      displayPanel.add(bSpecSel, gbc);
      gbc.gridy=13;
      displayPanel.add(bSpecDeduced, gbc);
      gbc.gridy=14;
      displayPanel.add(bSpecSupported, gbc);

    // Assemble
    JPanel toolsPanel = new JPanel();
    // BoxLayout on Y_AXIS stacks the rule, selection and display panels top to bottom.
    toolsPanel.setLayout(new BoxLayout (toolsPanel, BoxLayout.Y_AXIS));
    toolsPanel.add(ruleValPanel);
    toolsPanel.add(selectionPanel);
    toolsPanel.add(displayPanel);

    return (toolsPanel);
  }

  /**
   * Validate spec selection
   */
  protected void validateSelection()
  {
    // The holders act as in/out parameters: the current tree goes in as NLS nodes, and both
    // specTree.value and info.value are read back after the call.
    NlsNodeSeqHolder specTree = new NlsNodeSeqHolder();
    specTree.value = Node.convertToNlsNodeSeq(getSpecTree());

    // Apply
    NlsNodeHolder info = new NlsNodeHolder();
    // The model may replace specTree.value with the validated tree and set info.value to a message
    // node; either may come back null.
    model.validateSpecTree (specTree, info);

    // Repaint tree
    if (specTree.value != null)
    {
      // A non-null result rebuilds the tree from fresh nodes; rootCopy is not refreshed, so Reset
      // still returns to the tree loaded in initTree.
      VpmCorbaNode root = Category.createTreeFromNodeSeq(Node.convertToNodeSeq(specTree.value), rootName);
      initDone = false;
      setRootNode(root);
    }

    // Display messages, if any
    if (info.value != null)
    {
      // The returned message node goes through showMsgs, which displays it only if its Type is
      // InfoNode.
      Node information = new Node(info.value);
      if (information != null)
        showMsgs (information);
    }

    // Marks validation as done for ensureValidated, whether or not the model returned a tree.
    validateCalled = true;

    // Reset last treepath
    mLastFocusPath = null;
  }

  /**
   * Clear all selections
   */
  protected void clearAll()
  {
    // Loop on categories
    Enumeration cats = ((TreeNode) categoriesTree.getModel().getRoot()).children();
    // Each category goes back to its normal state; its specifications are cleared unless
    // isPTSelected and isAsSupported are both true, the same rule valueChanged uses to keep a spec
    // from toggling.
    while (cats.hasMoreElements())
    {
      Category cat = (Category) cats.nextElement();
      cat.setNormal();

      // Loop on specs
      Enumeration specs = cat.children();
      while (specs.hasMoreElements())
      {
        Specification spec = (Specification) specs.nextElement();
                
        // Don't reset spec if both supported and selected in PT
        if (!spec.isPTSelected() || !spec.isAsSupported())
        {
          spec.setSelected(false);
          spec.setDeduced (false);
        }        
      }
    }
    // Node flags change in place without model events, so a repaint is needed to show the new
    // colors.
    categoriesTree.repaint();
  }

  /**
   * Clear deduced selections
   */
  protected void clearDeducedSelections()
  {
    // Loop on categories
    Enumeration cats = ((TreeNode) categoriesTree.getModel().getRoot()).children();
    while (cats.hasMoreElements())
    {
      Category cat = (Category) cats.nextElement();

      // Loop on specs
      Enumeration specs = cat.children();
      while (specs.hasMoreElements())
      {
        Specification spec = (Specification) specs.nextElement();
        // Only deduced specifications are cleared; user selections and category states are left as
        // they are.
        if (spec.isDeduced())
        {
          spec.setSelected(false);
          spec.setDeduced (false);
        }
      }
    }
    categoriesTree.repaint();
  }

  /**
   * Revert selections
   */
  protected void revertSelections()
  {
    // setRootNode re-expands categories in mExpanded and those needing attention on the restored
    // copy.
    setRootNode(duplicateTree(rootCopy));

    categoriesTree.repaint();
  }

  protected boolean updateColors (JButton jb)
  {
    // Finds the button's nearest JComponent ancestor as parent of the chooser dialogs; the Class
    // object is looked up once through classForName and cached in the static field.
    JComponent parent = (JComponent) SwingUtilities.getAncestorOfClass(
    		classJavaxSwingJComponent == null ? (classJavaxSwingJComponent = classForName("javax.swing.JComponent")) : classJavaxSwingJComponent, jb);

    // Background
    Color bg = jb.getBackground();
    // A missing color falls back to the renderer's normal category color so the chooser always
    // opens with a value.
    if (bg == null)
      bg = SpecTreeRenderer.bgCatNormal;
    // showDialog blocks and returns null on cancel; cancelling here leaves the button unchanged
    // and returns false.
    Color background = JColorChooser.showDialog(parent, ProductClassLanguage.getWidgetsString("choosebackg_str"), bg);
    if (background == null)
      return false;

    // Foreground
    jb.setBackground(background);
    Color fg = jb.getForeground();
    if (fg == null)
      fg = SpecTreeRenderer.fgCatNormal;
    // Cancelling this second chooser returns false after the new background has already been set
    // on the button.
    Color foreground = JColorChooser.showDialog(parent, ProductClassLanguage.getWidgetsString("chooseforeg_str"), fg);
    if (foreground == null)
      return false;

    jb.setForeground(foreground);
    jb.repaint();

    // repaint only queues a paint request, so the tree is drawn after the caller has copied the
    // button colors into the renderer.
    categoriesTree.repaint();
    return true;
  }



  //============================================================================
  // Implements TreeSelectionListener
  //============================================================================
  /**
   * Called whenever the value of the selection changes.
   * @param event the event that characterizes the change.
   */
  public void valueChanged(javax.swing.event.TreeSelectionEvent event)
  {
    // Selection is used as a click: each added path toggles a spec and is then removed, so no row
    // keeps a selection and a second click on the same row fires again.
    TreePath selectedPath = event.getPath();

    // isAddedPath filters out the event fired by removeSelectionPath below, which would otherwise
    // toggle the spec back.
    if (selectedPath != null && event.isAddedPath())
    {
      Object node = selectedPath.getLastPathComponent();
      if (node instanceof Specification)
      {
        Specification spec = (Specification) node;
        // A spec that is both isPTSelected and isAsSupported is locked and never toggles; its
        // selection is still removed below.
        if (!spec.isPTSelected() || !spec.isAsSupported())
        {
	        // Toggle selected spec
	        toogleMutuallyExclusive (spec);
	        // toogleMutuallyExclusive runs first, so in an exclusive category another selected
	        // spec is cleared before this one flips.
	        spec.setSelected(!spec.isSelected());

	        // Repaint
	        categoriesTree.repaint();
        }
      }
      
      // No selection
      categoriesTree.removeSelectionPath(selectedPath);
    }
  }

  //============================================================================
  // Implements MouseListener
  //============================================================================
  public void mouseReleased(MouseEvent event)
  {
    // Popup triggers are checked on both release and press because platforms differ on which mouse
    // event is the trigger.
    if (event.isPopupTrigger())
      showContextualMenu(event);

    // Releasing the scroll bar makes the row now at the viewport centre the focus path.
    if (event.getSource().equals(mCatScrollPane.getVerticalScrollBar()))
    {
      mLastFocusPath = getTreePathInCenter();
    }
    else if( event.getSource().equals(categoriesTree) )
    {
      // A release on empty space below the rows leaves the previous focus path in place.
      if (categoriesTree.getPathForLocation(event.getX(), event.getY())!=null)
        mLastFocusPath = categoriesTree.getPathForLocation(event.getX(), event.getY());
    }
  }

  public void mouseClicked(MouseEvent event){}

  /**
   * Press handling covers platforms whose popup trigger comes on mouse press.
   */
  public void mousePressed(MouseEvent event){
    if (event.isPopupTrigger())
      showContextualMenu(event);
  }

  public void mouseEntered(MouseEvent event){}

  public void mouseExited(MouseEvent event){}

  /**
   * Show context-sensitive menu
   */
  private void showContextualMenu(MouseEvent me)
  {
    // Get path at this location
    TreePath tp = categoriesTree.getPathForLocation(me.getX(), me.getY());
    // Clicks that hit no row show no menu.
    if (tp == null)
      return;

    // Get spec or node
    JPopupMenu popup = null;
    Object item = tp.getLastPathComponent();
    if (item instanceof Category)
    {
    }
    else if (item instanceof Specification)
    {
    }

    // Show this menu
    if (popup != null)
      popup.show(categoriesTree, me.getX(), me.getY());
  }

  /**
   * Show error messages
   */
  protected void showMsgs (Node information)
  {
    // Only info nodes carry messages
    if (!information.Type.equals("InfoNode"))
      return;

    // Build one message per attribute
    if (information.AttributeList.length > 0)
    {
      // One message per attribute, each holding the attribute value converted to text and trimmed;
      // all share the same other constructor arguments. An empty attribute list shows no dialog.
      ENOVMessage[] messages = new ENOVMessage[information.AttributeList.length];
      for (int i=0; i<information.AttributeList.length; i++)
        messages[i] = new ENOVMessage (2, VpmUtilities.convertAnyToString(information.AttributeList[i].Value).trim(), "", 0);

      // Display validation information
      new ValidationDialog (ProductClassLanguage.getWidgetsString("rules.apply.validate.title"), (ENOVIMessage[]) (Object) messages).displayMessages(ProductClassLanguage.getWidgetsString("rules.apply.validate.msg"));
    }
  }

  public void treeCollapsed(final TreeExpansionEvent event)
  {
    // The centre row is recorded first; since treeExpanded never stores duplicates, removing by
    // index drops the only stored copy of the path.
    mLastFocusPath = getTreePathInCenter();
    if (mExpanded.contains(event.getPath()) )
    {
      mExpanded.remove(mExpanded.indexOf(event.getPath()));
    }
  }

  public void treeExpanded(final TreeExpansionEvent event)
  {
    // Recording only when absent keeps mExpanded free of duplicates, so a single collapse is
    // enough to forget a category.
    mLastFocusPath = getTreePathInCenter();
    if (!mExpanded.contains(event.getPath()) )
    {
      mExpanded.add(event.getPath());
    }
  }
  
  /**
   * Sort specifications and categories
   */
  private void sortTree(boolean ascending)
  {
    // Save last TreePath
    TreePath savedTreePath = mLastFocusPath;
    
    // The focus path is saved and restored around the sort and the view recentred on it, so the
    // row the user was looking at stays in view after rows move.
    SortManager.sort(categoriesTree, (MutableTreeNode) categoriesTree.getModel().getRoot(), ascending);
  
    // Set initial TreePath
    mLastFocusPath = savedTreePath;
    if (mLastFocusPath != null)
      scrollPathToCenter(mLastFocusPath);
  }

  
  private void toogleMutuallyExclusive(Specification selected)
  {
    // The parent of a spec is assumed to be a Category.
    Category selectedCategory = (Category) selected.getParent();
    // In an exclusive category the first other selected sibling is cleared and the loop stops, so
    // at most one other spec is changed per toggle.
    if (selectedCategory.isExclusive())
    {
      Enumeration specs = selectedCategory.children();
      while (specs.hasMoreElements())
      {
        Specification spec = (Specification) specs.nextElement();
        if (spec.isSelected()&& !spec.equals(selected))
        {
          spec.setSelected(false);
          return;
        }
      }
    }
  }

  // ===========================================================
  // Expands categories expanded by the user, mandatory unselected
  // or in conflict, or holding a deduced spec
  // ===========================================================
  private void expandImpactedCategories(){

    // Save last TreePath
    TreePath savedTreePath = mLastFocusPath;

    // The focus path is saved because each expandPath below fires treeExpanded, which overwrites
    // it; those events also add the paths to mExpanded, so a category opened here stays open after
    // later rebuilds until the user collapses it.
    TreeModel treeModel = categoriesTree.getModel();
    
    // We get the root
    Object rootTree = treeModel.getRoot();

    // Loops on categories
    TreePath pathRootNode = new TreePath (rootTree);
    int nbCategories = treeModel.getChildCount(rootTree);
    for (int i = 0; i < nbCategories; i++)
    {
      Object cat = treeModel.getChild(rootTree, i);
      TreePath pathCat = pathRootNode.pathByAddingChild(cat);
      // TreePath equality compares the path's node objects, so stored paths match a rebuilt tree
      // only when its nodes compare equal to the old ones.
      if(mExpanded.contains(pathCat))
      {
        // If the category has been expanded by the user
        categoriesTree.expandPath(pathCat);
      } else {
        // Else, if the category is mandatory unselected or in conflict
        if (((Category)cat).isMandUnsel() || ((Category)cat).isConflict())
        {
          // we have to expand the category to display the color
          categoriesTree.expandPath(pathCat);
        } else {
          // Children of a category are cast to Specification here. For example, with specs A (not
          // deduced) and B (deduced), the loop reaches B at j = 1, expands the category and stops.
          for (int j = 0; j < treeModel.getChildCount(cat); j++)
          {
            Object spec = treeModel.getChild(cat, j);
            TreePath pathSpec = pathCat.pathByAddingChild(spec);
            if( ((Specification)spec).isDeduced())
            {
              // if this category holds a spec in automatic selection
              // we have to expand the category to display the color
              categoriesTree.expandPath(pathCat);
              // One deduced spec is enough to expand the category, so the rest are not scanned.
              break;
            }
          }
        }
      }
    }

    // Set initial TreePath
    mLastFocusPath = savedTreePath;
    // Restoring and recentring keeps automatic expansion from moving the user's view.
    if (mLastFocusPath != null)
      scrollPathToCenter(mLastFocusPath);
  }
  
  //============================================================================
  // Collapse specs tree(ALL)
  //============================================================================
  private void collapseTree()
  {
    // Only categories are collapsed; each collapse fires treeCollapsed, which removes the category
    // from mExpanded, so later rebuilds no longer re-expand it.
    TreeModel treeModel = categoriesTree.getModel();

    // Save last TreePath
    TreePath savedTreePath = mLastFocusPath;

    // We get the root
    Object rootTree = treeModel.getRoot();
    final TreePath pathRootNode = new TreePath (rootTree);

    // Loops on categories
    int nbCategories = treeModel.getChildCount(rootTree);
    for (int i = 0; i < nbCategories; i++)
    {
      Object cat = treeModel.getChild(rootTree, i);
      TreePath pathCat = pathRootNode.pathByAddingChild(cat);
      categoriesTree.collapsePath(pathCat);
    }

    // Set initial TreePath
    mLastFocusPath = savedTreePath;
    // The saved path is restored and recentred, because treeCollapsed overwrote it during the
    // loop.
    if (mLastFocusPath!=null)
      scrollPathToCenter( mLastFocusPath );
  }

  /**
   * Scrolls so that the given path is in the center
   */
  private void scrollPathToCenter( TreePath path )
  {
    // The viewport height sets how far above the row the view must start for the row to sit in the
    // middle.
    Dimension dim = mCatScrollPane.getViewport().getSize();
    Rectangle r = null;
    // A specification hidden inside a collapsed category has no visible row, so its category row
    // is centred instead.
    if(path.getLastPathComponent()!=null && path.getLastPathComponent() instanceof Specification)
    {
      if (!categoriesTree.isVisible(path))
        r = categoriesTree.getPathBounds(path.getParentPath());
      else
        r = categoriesTree.getPathBounds(path);
    }else
      r = categoriesTree.getPathBounds(path);

    Point loc = null;
    if(r!=null)
     loc = new Point( 0, (r.y-(dim.height/2)<0?0:r.y-(dim.height/2)) );
    else
      loc = new Point( 0, 0 );

    // Horizontal position is always reset to 0, so only vertical scrolling is preserved.
    mCatScrollPane.getViewport().setViewPosition(loc);
    categoriesTree.repaint();
  }


  /**
   * Returns the TreePath in Center
   */
  private TreePath getTreePathInCenter()
  {
    // The scroll bar values are the view offsets; adding half the viewport size gives the centre
    // point in tree coordinates.
    Dimension dim = mCatScrollPane.getViewport().getSize();
    Point p = new Point(mCatScrollPane.getHorizontalScrollBar().getValue(),
                        mCatScrollPane.getVerticalScrollBar().getValue());
    // For example, an offset of 200 with a 300-pixel viewport probes y = 350;
    // getClosestPathForLocation picks the nearest row, or null when the tree shows no rows.
    return categoriesTree.getClosestPathForLocation(p.x+dim.width/2,p.y+dim.height/2);
  }

  /**
   * Returns a boolean for display empty categories
   */
  public static boolean getShowEmptyCategories()
  {
    // A missing repository gives true; a repository without the key gives false; a present key is
    // parsed by Boolean, so only "true" in any case gives true, and a read error is printed and
    // leaves false.
    boolean showEmptyCat = false;

    SettingRepository repository = SettingRepository.getRepository ("BeanInitValues");
    if (repository == null)
      showEmptyCat = true;
      // Show empty categories
    else if (repository.isPresent ("PCEditorCATlet.setDisplayEmptyCategories"))
    {
      try
      {
        showEmptyCat = (new Boolean (repository.readString ("PCEditorCATlet.setDisplayEmptyCategories"))).booleanValue();
      }
      catch (SettingException ex)
      {
        ex.printStackTrace();
      }
    }
    return showEmptyCat;
  }

  /**
   * Returns the Class object associated with the class or interface with the
   * given string name, as Class.forName does.
   * Note that if the Class object is not found, then a
   * NoClassDefFoundError is thrown (as opposed to a
   * ClassNotFoundException in Class.forName's programmer interface).
   *
   * @param      className the fully qualified name of the desired class.
   * @return     the Class object for the class with the specified name.
   * @exception  NoClassDefFoundError if the class with the specified name cannot be found.
   */
  static Class classForName (String className)
  {
    try {
      // Wraps ClassNotFoundException in an unchecked error so the caller in updateColors needs no
      // try block.
      return Class.forName (className);
    } catch (ClassNotFoundException ex){
      throw new NoClassDefFoundError(ex.getMessage());
    }
  } //-- classForName

}
