/*
 * Shows a dialog for choosing spec expressions in a tabbed pane. The first tab is a
 * CfgViewChooserSpec, and most public setters and getters pass straight through to it. When the
 * shared flag is set, a second tab shows a tree of domains, each holding its expressions that have
 * no shared domain. fillTree rebuilds that tree from DomainEffectivityValues. valueChanged keeps
 * the selection on expression leaves and records the chosen one, which currentDomain and
 * positionInDomain then report. Each constructor builds the chooser before calling init, because
 * init adds it as the first tab.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

//******************************************************************************
// CfgDialogSpecifications
//******************************************************************************
public
class CfgDialogSpecifications
   extends                OKCancelCommandDialogNoClose
   implements             TreeSelectionListener
{
  //____________________________________________________________________ Members
  public    CfgViewChooserSpec                 _cfgSpecChooser   = null;
  /**
   * Tab 0 is always the native chooser; tab 1 exists only when init was given iShared true, which
   * sharedSpecSelected relies on.
   */
  private   JTabbedPane                        _tabbedPane       = null;
  private   JPanel                             _panel            = null;
  /**
   * Holds the last expression leaf picked in the tree; only valueChanged assigns it, so it stays
   * null until the user selects a leaf.
   */
  private   PrivateSpecExpression              _currentPrivateSpecExpression = null;
  /**
   * Only the two longest constructors set this, before building the chooser, so the chooser
   * receives it at construction.
   */
  private boolean _usedForFilterDefinition = false;

  /**
   * Title of the first tab, looked up once when the class loads.
   */
  private static final String                  _NativeSpecs       = CfgNLS.getNLS("nativeSpecs");

  //____________________________________________________________________ Members
  private   JTree                              _tree             = null;
  /**
   * The root carries a null user object and is hidden, so domain nodes show as the top level of
   * the tree.
   */
  private   DefaultMutableTreeNode             _root             = null;
  private   JPanel                             _treePanel        = null;

  /**
   * Placed in the south panel right after OKButton by init; no listener is attached to it here.
   */
  public CATJOvalButton validateButton = new CATJOvalButton(CfgNLS.getNLS("Validate"));

  //___________________________________________________________________ public
  //============================================================================
  public CfgDialogSpecifications (String   iTitle)
  //============================================================================
  {
    // Each constructor must create _cfgSpecChooser before init runs, since init adds it to the
    // tabbed pane.
    super (new JLabel(), iTitle);
    _cfgSpecChooser = new CfgViewChooserSpec();
    // Passing false means this dialog shows only the native specs tab.
    init(false);
  }

  //============================================================================
  public CfgDialogSpecifications (String   iTitle, boolean iShared)
  //============================================================================
  {
    super (new JLabel(), iTitle);
    _cfgSpecChooser = new CfgViewChooserSpec();
    init(iShared);
  }

  //============================================================================
  public CfgDialogSpecifications (String   iTitle, boolean iShared, boolean isUsedForFilterDefinition)
  //============================================================================
  {
    super (new JLabel(), iTitle);
    _usedForFilterDefinition = isUsedForFilterDefinition;
    _cfgSpecChooser = new CfgViewChooserSpec(_usedForFilterDefinition);
    init(iShared);
  }
  //============================================================================
  public CfgDialogSpecifications (String   iTitle, boolean iShared, boolean isUsedForFilterDefinition, boolean mono)
  //============================================================================
  {
    super (new JLabel(), iTitle);
    _usedForFilterDefinition = isUsedForFilterDefinition;
    _cfgSpecChooser = new CfgViewChooserSpec(_usedForFilterDefinition);
    // Mono select mode is set on the chooser before init places it in the dialog.
    _cfgSpecChooser.setMonoSelectMode(mono);
    init(iShared);
  }

  //============================================================================
  private void init(boolean iShared)
  //============================================================================
  {
    Container contentPane = getContentPane();
    setName ("CfgDialogSpecifications");
    // Position 530,180 with width 510 and height 550.
    setBounds(530, 180, 510, 550);

    // The panel which contains all sub panels
    _treePanel = new JPanel();
    GridBagLayout      gblm = new GridBagLayout();
    GridBagConstraints gbcm = new GridBagConstraints();
    _treePanel.setLayout(gblm);

    _root     = new DefaultMutableTreeNode(null);
    _tree     = new JTree(_root);
    _tree.setRootVisible(false);
    // Every selection change goes to valueChanged, which filters out domain nodes.
    _tree.addTreeSelectionListener(this);
    // Single selection means each event has at most one lead path to inspect.
    _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    JLabel headerLabel = new JLabel("Spec expressions you can share");
    headerLabel.setForeground(Color.white);
    headerLabel.setPreferredSize(new Dimension(280, 20));
    // REMAINDER ends the row for each component, so the header, second label and tree stack
    // vertically in one column.
    gbcm.gridwidth  =  GridBagConstraints.REMAINDER;
    gbcm.gridheight = 1;
    gbcm.weightx    = 1.0;
    gbcm.weighty    = 0;
    gbcm.fill       = GridBagConstraints.HORIZONTAL;
    gbcm.insets     = new Insets(6, 6, 1, 6);
    gblm.setConstraints(headerLabel, gbcm);
    _treePanel.add(headerLabel);

    JLabel secondLabel = new JLabel("Select one expression :");
    secondLabel.setForeground(Color.white);
    secondLabel.setPreferredSize(new Dimension(280, 20));
    gbcm.gridwidth  =  GridBagConstraints.REMAINDER;
    gbcm.gridheight = 1;
    gbcm.weightx    = 1.0;
    gbcm.weighty    = 0;
    gbcm.fill       = GridBagConstraints.HORIZONTAL;
    gbcm.insets     = new Insets(6, 6, 1, 6);
    gblm.setConstraints(secondLabel, gbcm);
    _treePanel.add(secondLabel);

    // The same constraints object is reused, so the tree inherits the 6,6,1,6 insets set for the
    // labels.
    gbcm.gridwidth  = GridBagConstraints.REMAINDER;
    gbcm.gridheight = 0;                // end column
    gbcm.weightx    = 1.0;
    gbcm.weighty    = 0.0;
    gbcm.fill       = GridBagConstraints.BOTH;
    gblm.setConstraints(_tree, gbcm);
    _treePanel.add(_tree);
    //---------
    _tabbedPane = new JTabbedPane ();
    _tabbedPane.addTab (_NativeSpecs, _cfgSpecChooser);
    // Only in shared mode does a second tab exist, making sharedSpecSelected able to return true.
    if (iShared)
      _tabbedPane.addTab ("Spec. expressions (share)", _treePanel);
    _treePanel.setEnabled(false);
    contentPane.add ("Center", _tabbedPane);
    addToSouthPanelAfterComponent(validateButton, OKButton);
    // Matches the content pane background to the tabbed pane so no differently colored border
    // shows around it.
    contentPane.setBackground (_tabbedPane.getBackground ());
    //---------
    validate ();
  }
  //============================================================================
  public void dispose()
  {
    super.dispose();
    // The chooser is reset after the window is released, so a reused chooser starts empty.
    _cfgSpecChooser.reset();
  }
  //============================================================================
  public void setAvailableSpecs(Vector ipAvailableSpecs)
  //============================================================================
  {
    _cfgSpecChooser.setAvailable(ipAvailableSpecs);
  }
  //============================================================================
  public void initAvailableSpecs(Vector ipAvailableSpecs)
  //============================================================================
  {
    _cfgSpecChooser.initAvailableSpecs(ipAvailableSpecs);
  }
  
  //============================================================================
  public void setSelectedSpecs(Vector ipSelectedSpecs)
  //============================================================================
  {
    _cfgSpecChooser.setSelectedSpecs(ipSelectedSpecs);
  }

  //============================================================================
  public Vector getSelectedSpecs()
  //============================================================================
  {
    return _cfgSpecChooser.getSelectedSpecs();
  }
  //============================================================================
  public void setUUID(byte[] ipCmpID)
  //============================================================================
  {
    _cfgSpecChooser.setUUID(ipCmpID);
  }
  public void setDomain (String iDomain)
  //============================================================================
  {
    _cfgSpecChooser.setDomain (iDomain);
  }
  //============================================================================
  public void setDateRange(NormalValue[] ipDateRange)
  //============================================================================
  {
     _cfgSpecChooser.setDateRange(ipDateRange);
  }
  //============================================================================
  public void setCommonCondition (NormalValue iCommonCondition)
  //============================================================================
  {
    _cfgSpecChooser.setCommonCondition (iCommonCondition);
  }
  //============================================================================
  public byte[] getUUID()
  //============================================================================
  {
    return _cfgSpecChooser.getUUID();
  }

  //============================================================================
  public boolean sharedSpecSelected ()
  //============================================================================
  {
     // Any tab other than the native one counts as shared; without the shared tab the index can
     // only be 0, giving false.
     if(_tabbedPane.getSelectedIndex()==0)
        return false;
      else
        return true;
  }

  //============================================================================
  public String currentDomain ()
  //============================================================================
  {
    // Null until an expression leaf has been selected in the shared tree.
    if(_currentPrivateSpecExpression!=null)
      return _currentPrivateSpecExpression.getDomain();
    else
      return null;
  }

   //============================================================================
  public int  positionInDomain ()
  //============================================================================
  {
    // Returns -1 when nothing is selected; otherwise the index in the domain's SpecExpression
    // array, which counts skipped entries too. For [shared, private, private] the two leaves
    // report 1 and 2.
    if(_currentPrivateSpecExpression!=null)
      return _currentPrivateSpecExpression.getPosition();
    else
      return -1;
  }
  //============================================================================
  public void fillTree(Vector iDomainValuesList)
  //============================================================================
  {
      // Clean Tree
    while (_root.getChildCount() >0) 
    {
      // Grandchildren are removed before their domain node, and all removals go through the model
      // so the tree receives change events.
      DefaultMutableTreeNode   nomdeVersion  = (DefaultMutableTreeNode)_root.getChildAt(0);   
      while (nomdeVersion.getChildCount() >0)
      {
        DefaultMutableTreeNode   vuuid = (DefaultMutableTreeNode)nomdeVersion.getChildAt(0);
        ((DefaultTreeModel)_tree.getModel()).removeNodeFromParent(vuuid);
      }
      ((DefaultTreeModel)_tree.getModel()).removeNodeFromParent(nomdeVersion); 
       
    }
    // Refreshes the now empty tree before new domains are inserted.
    _tree.revalidate();
    _tree.repaint();
    for (int i=0;i<iDomainValuesList.size();i++) 
    {
      // Every element must be a DomainEffectivityValues or the cast throws.
      DomainEffectivityValues tmp = (DomainEffectivityValues)iDomainValuesList.elementAt(i);
      Domain  tDom = new Domain(tmp.getDomain());
      SpecExpression[] tSpecExps = tmp.getSpecExpressions();
      // A null array is treated as empty, so that domain is skipped like one with no expressions.
      if(tSpecExps==null)
        tSpecExps = new SpecExpression[0];
      if(tSpecExps.length >0)
      {
        // Only domains holding at least one non-shared expression are added
        boolean tFind = false;
        // The domain node is built before knowing whether any leaf qualifies and stays detached
        // unless one does.
        DefaultMutableTreeNode  tNodeDom = new DefaultMutableTreeNode(tDom);
        for(int j=0;j<tSpecExps.length;j++)
        {
          // Null entries and expressions that already have a shared domain are left out of the
          // tree.
          if(tSpecExps[j]!=null && tSpecExps[j].sharedDomain ==null)
          {
            PrivateSpecExpression  tExp = new PrivateSpecExpression(tSpecExps[j].expression,tmp.getDomain(),j);
            DefaultMutableTreeNode  tNodeExp = new DefaultMutableTreeNode(tExp);
            // Leaves go into the detached domain node first, so the visible tree changes only
            // once, when the whole domain is attached.
            addNode(tNodeExp,tNodeDom);
            tFind = true;
          }
        }
        if(tFind)
        {
          // A domain is shown only if it gained at least one leaf, and it is expanded so its
          // expressions are visible at once.
          addNode(tNodeDom,_root);
          expandAllChildren(tNodeDom);
        }
      }
    }
      // Runs even when no domain qualified, leaving an empty tree drawn.
      _tree.repaint();
  }


 //============================================================================
  private final void addNode(DefaultMutableTreeNode ioNode,DefaultMutableTreeNode ioParent)
  //============================================================================
  {
    ((DefaultTreeModel)_tree.getModel()).insertNodeInto(ioNode,ioParent,
						    ioParent.getChildCount());
    // Appending at the current child count keeps nodes in the order of the input list and array.
    _tree.repaint();
  }
 //======================================================================
  private final void expandAllChildren(DefaultMutableTreeNode ioNode)
  //======================================================================
  {
    // Expands the node and then each direct child; the walk goes only one level down, which covers
    // a domain and its leaves.
    TreePath tPath = new TreePath(ioNode.getPath());
    _tree.expandPath(tPath);
    for(int i=0;i<ioNode.getChildCount();i++) 
    {
       DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)ioNode.getChildAt(i);
       tPath = new TreePath(tNode.getPath());
       _tree.expandPath(tPath);
    }
     _tree.repaint();
  }

  //============================================================================
  public void valueChanged (TreeSelectionEvent e)
    //========================================================================
  {
    // Kept so a click on a domain node can be undone by restoring this path.
    TreePath oldPath = e.getOldLeadSelectionPath();
    TreePath path = e.getNewLeadSelectionPath();
    // The new lead path is null when the selection is cleared; the current expression is then left
    // unchanged.
    if(path==null)
      return;
    Object   tLastPathComp = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    // Domain nodes cannot be selected: restore the previous selection
    if      (tLastPathComp instanceof Domain) 
    {
       // With no earlier selection the domain node stays selected, and the current expression
       // keeps its previous value.
       if(oldPath != null)
       {
         // The listener is removed around setSelectionPath so that restoring the old path does not
         // call valueChanged again.
         _tree.removeTreeSelectionListener(this);
         _tree.setSelectionPath(oldPath);
         _tree.addTreeSelectionListener(this);
       }
    }
    else
    {  
      // Only Domain and PrivateSpecExpression objects are placed under the hidden root, so any
      // non-domain node is an expression leaf.
      _currentPrivateSpecExpression = (PrivateSpecExpression)tLastPathComp;
    }
  }
  /**
   * Wraps the domain name so the tree shows it as the label and valueChanged can tell domain nodes
   * apart with instanceof.
   */
  private class Domain
  {
    public Domain(String iDomain) {_domain = iDomain;}
    public String toString() {return _domain;}
    private String _domain = null;
  }
  /**
   * Leaf payload: the expression text serves as the label, while the domain name and array index
   * feed currentDomain and positionInDomain.
   */
  private class PrivateSpecExpression
  {
    public PrivateSpecExpression(String iExpression,String iDomain,int iPos)     {_specExpression = iExpression; _domain = iDomain;_pos = iPos;}
    public String toString() {return _specExpression;}
    public String getDomain() {return _domain;}
    public int    getPosition() {return _pos;}
    private String _specExpression = null;
    private String _domain = null;
     private int _pos = 0;
  }
}
