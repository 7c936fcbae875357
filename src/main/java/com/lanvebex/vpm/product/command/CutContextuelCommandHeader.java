/*
 * Enables the contextual cut command only while the current tree selection allows it, and shows it
 * only in the tree view. Once the master CATlet is set, the header listens to the item instance
 * model for selection events and to the instance class sub-view for view-switch actions. cleanup
 * removes both listeners, so it belongs after setMasterCATlet. Validity starts false, and each
 * selection event recomputes it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

public class CutContextuelCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

  private instanceClassView myView;

  public CutContextuelCommandHeader() {
    super();
    setValid(false);
  }

  public void setMasterCATlet(ICATlet anICATlet){
    super.setMasterCATlet(anICATlet);
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

    // The view class is loaded by name once and cached in the static field shared by every
    // instance of this header.
    Class aClass = instanceClassViewClass == null?(instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")):instanceClassViewClass;

    myView = (instanceClassView)(((VpmApplicationCATlet)getMasterCATlet()).getSubView(aClass));

    if (myView!=null) myView.addActionListener(this);
  }

  public void cleanup() {
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    if (null != myView) myView.removeActionListener(this);
    myView = null;
    super.cleanup();
  }

  public void actionPerformed(java.awt.event.ActionEvent e) {
    // Switching to the PDM or type view hides the command, and the tree view shows it again; other
    // actions go to the default header handling.
    if ((e.getActionCommand().equals("pdmview")) || (e.getActionCommand().equals("typebview")) ) {
      setVisible(false);
    } else if (e.getActionCommand().equals("treeview")) {
      setVisible(true);
    } else super.actionPerformed(e);
  }

  /**
   * Performed action on InstanceSelectedEvent
   */
  public void InstanceSelected(InstanceSelectedEvent event) {

    switch(event.getType()) {
      case InstanceSelectedEvent.SELECTED :
        CellTree[] cutNodes = event.getCellsSelected();

        if(cutNodes == null) {
          setValid(false);
          return;
        }
        // One failing cell makes the whole selection invalid, since nothing sets CutOK back to
        // true, while an empty array leaves it true. A cell fails when it is null, has type 1, 2
        // or 7, fails either lock check, or its father's XNode is rejected by
        // maybeControlledByEV5.
        boolean CutOK = true;

        for(int icell =0; icell < cutNodes.length; icell++) {
           if ( cutNodes[icell] == null ) CutOK = false;
           //only perfom cuts for valid types
           else if ( ( cutNodes[icell].getType()==2) ||
                ( cutNodes[icell].getType()==1) ||
                ( cutNodes[icell].getType()==7) ||
                !checkLock(cutNodes[icell],1,2) ||
                !checkLockA(cutNodes[icell].getFather(),0,1) ||
                !CmdUtilities.maybeControlledByEV5(cutNodes[icell].getFather().getXNode()) )
             CutOK = false;
        }

        setValid(CutOK);
        break;

      case InstanceSelectedEvent.UNSELECTED:
            setValid(false);
      break;
      default:
      break;
    }
  }

  static Class instanceClassViewClass;

  /**
   * A missing class becomes a NoClassDefFoundError with the same message, so setMasterCATlet fails
   * with an unchecked error.
   */
  static Class loadClass(java.lang.String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
