/*
 * Offers a context submenu with two actions that drop folders and documents from the instance
 * class view for the stored selection. Selection events from the item instance model store the
 * selected cells and enable the command only when every cell is non-null and none has type 6, 7 or
 * 11. The 'all' item passes the stored selection straight to dropFolderAndDocument; the 'extend'
 * item first walks each selected subtree into a CellTable and passes that instead. Validity is
 * mirrored onto the submenu whenever the submenu exists.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class HideFolderAndDocCommandHeader extends CmdHeader
  implements InstanceSelectedEventListener {
  
  /**
   * Null until createCtxMenuRep runs, which is why setValid and cleanup check it before touching
   * the menu or its items.
   */
  private CmdSubmenuRep ctxMenuRep;
  private JMenuItem     all;
  private JMenuItem     extend;
  /**
   * Last selection received in a SELECTED event; an UNSELECTED event leaves it in place and only
   * cleanup clears it.
   */
  private CellTree      selections[];
  /**
   * Recreated empty on every menu action, then filled by buildXNodeChild when the extend item was
   * chosen.
   */
  private CellTable     extendSelections;
  
  public HideFolderAndDocCommandHeader() {
    super();
  }
	
  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
	((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  }
  
  public CmdRep createCtxMenuRep(Container target) {
    ctxMenuRep = new CmdSubmenuRep(VpmInstanceLanguage.getWidgetsString("command_HideFolderDoc"));
    all = new JMenuItem(VpmInstanceLanguage.getWidgetsString ("l_allFolderDoc"));
	all.addActionListener(this);	
    extend = new JMenuItem(VpmInstanceLanguage.getWidgetsString ("l_extendFolderDoc"));
    extend.addActionListener(this);
    ((Container)ctxMenuRep.getUI()).add(extend);
    ((Container)ctxMenuRep.getUI()).add(all);

    if (target != null && ctxMenuRep.getUI() != null) {
     target.add(ctxMenuRep.getUI());
    }
    // The submenu can be built after selection events have already arrived, so it takes the
    // current validity here.
    ctxMenuRep.setEnabled(isValid());
    ctxMenuRep.addActionListener(this);
   return ctxMenuRep;
  }

  public void cleanup() {
    super.cleanup();
    if (ctxMenuRep != null) {
      all.removeActionListener(this);
      extend.removeActionListener(this);
      ctxMenuRep.removeActionListener(this);
      ((Container)ctxMenuRep.getUI()).removeAll();
    }
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    selections=null;
    extendSelections=null;
  }

  public void setValid(boolean valid) {
    super.setValid(valid);
    if (ctxMenuRep != null)
      ctxMenuRep.setEnabled(valid);
  }
  public void InstanceSelected(InstanceSelectedEvent event) {
    switch(event.getType()){
    case InstanceSelectedEvent.SELECTED :
      selections = event.getCellsSelected();
      if (isSelectionValid(selections))
        setValid(true);
      else
        setValid(false);
      break;
    case InstanceSelectedEvent.UNSELECTED :
      setValid(false);
      break;
    }
  }
  private final boolean isSelectionValid(CellTree[] selections) {
    int length = selections.length;
    boolean result = false;

    if ( length == 0 )
      return false;

    result = true;
    // Stops at the first null or excluded-type cell; an empty selection has already returned false
    // above.
    for (int i=0;i<length && result == true;i++ ) {
      if ( selections[i] == null )
         result = false;
      else {
        if (selections[i].getType() == 6
           || selections[i].getType() == 7 
           || selections[i].getType() == 11)
          result = false;
      }
    }

    return result;
  }
  public void actionPerformed(ActionEvent e) {
    // Only the two submenu items are handled here; events from any other source go to the
    // superclass.
    if (e.getSource() instanceof JMenuItem) {
      JMenuItem cmd = (JMenuItem) e.getSource(); 
      extendSelections = new CellTable(0);
      if (cmd == extend) { 
        buildSelecions(selections);
        ((instanceClassView)
         ((VpmApplicationCATlet) getMasterCATlet()).getSubView(
        instanceClassViewClass==null?(instanceClassViewClass=classForName("com.lanvebex.vpm.product.catlet.view.instanceClassView")):instanceClassViewClass
        )
        ).dropFolderAndDocument(extendSelections.buildArray());
      } else 
        ((instanceClassView)
         ((VpmApplicationCATlet) getMasterCATlet()).getSubView(
        instanceClassViewClass==null?(instanceClassViewClass=classForName("com.lanvebex.vpm.product.catlet.view.instanceClassView")):instanceClassViewClass
        )
        ).dropFolderAndDocument(selections);
    }
    else
     super.actionPerformed(e);
  }
  private final void buildSelecions(CellTree[] selections) {
  for (int i =0; i<selections.length; i++) 
    buildXNodeChild(selections[i]);
  }
  private final void buildXNodeChild(CellTree root) {
    int nbLines=0;
    CellTree node;

    // Every node reached is added, the selected root and each intermediate node included, while a
    // child of type 6, 7 or 11 is skipped together with its whole subtree. For example, a root
    // with one allowed child that has two leaf children adds the root, that child and both leaves,
    // four cells in all.
    extendSelections.addElement(root);
    nbLines = root.getNumberOfChildren(false);
    for (int i=0;i<nbLines; i++ ) {
      node=root.getChildren(i);
        if (node.getType() != 6
        && node.getType() != 7 
        && node.getType() != 11) {
          if (node.getNumberOfChildren(false)>0)
            buildXNodeChild(node);
          else
            extendSelections.addElement(node);
        }
      }
    }
  /**
   * Holds the view class after its first lookup in actionPerformed.
   */
  static Class instanceClassViewClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the lookup
   * can be written inline inside an expression.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }
}
