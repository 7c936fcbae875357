package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WISmartBOMView;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

/**
 * <code>ImportSmartBOMCommand</code> opens the Smart BOM import view
 * for the current WI tree node.
 */
public class ImportSmartBOMCommand extends WICommand {
  private Trace WITrace = Trace.getInstance("ActionTrace");
  /**
   * The screen size is read once, when the command is created, and used later to centre the view.
   */
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
  private WISmartBOMView sbView;

  /**
   * Opens the Smart BOM import view centered on the screen.
   */
  public void doCommand() {
    WITrace.println("++++++++++  ImportSmartBOMCommand:  doCommand  ++++++++++",5);

    // Retrieve the master catlet, and also the WI model
    WICATlet catlet = (WICATlet) getMasterCATlet();
    WIModel wiModel = catlet.getWIModel();

    WITreeSubModel treeModel = (WITreeSubModel) catlet.getSubModel(WITreeSubModel.class.getName());
    WITreeNode cNode = treeModel.getCurrentNode();

    // A fresh, hidden Frame is made only to own the view and carry the icon.
    Frame frame = new Frame();
    frame.setIconImage(CommonSupport.getEnoviaIcon());
    sbView = new WISmartBOMView(frame, EnoviaLanguage.LCASmartBOMRB.getString("ImportSmartBOM"), cNode, wiModel);
    sbView.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    sbView.pack();
    //put the view in the centre of the screen
    int x=(ScreenSize.width)/2 - (sbView.getSize().width)/2;
    int y=(ScreenSize.height)/2 - (sbView.getSize().height)/2;

    // A packed height of 40 or less means the view is not shown and the reference is dropped.
    if (sbView.getSize().height > 40) {
      sbView.setLocation(x,y);
      sbView.show();
    } else sbView = null;
  }

      /**
     * This method is overridden to define this command instance as NOT
     * being deletable.
     */
    public boolean isDeletable() {
      // Returning false keeps this command instance from being deleted.
      WITrace.println("++++++++++ ImportSmartBOMCommand:  isDeletable() ++++++++++",5);
      return false;
    }

}
