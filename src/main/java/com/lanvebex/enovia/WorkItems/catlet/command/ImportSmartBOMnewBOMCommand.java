package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WISmartBOMnewBOMView;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * <code>ImportSmartBOMnewBOMCommand</code> opens the Smart BOM new BOM import view
 * for the current WI tree node.
 */
public class ImportSmartBOMnewBOMCommand extends WICommand {
  private Trace WITrace = Trace.getInstance("ActionTrace");
  /**
   * The screen size is read once, when the command is created, and used later to centre the view.
   */
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
  private WISmartBOMnewBOMView sbView;

  /**
   * Opens the Smart BOM new BOM import view centered on the screen.
   */
  public void doCommand() {
    WITrace.println("++++++++++  ImportSmartBOMnewBOMCommand:  doCommand  ++++++++++",5);

    // Retrieve the master catlet, and also the WI model
    WICATlet catlet = (WICATlet) getMasterCATlet();
    WIModel wiModel = catlet.getWIModel();

    WITreeSubModel treeModel = (WITreeSubModel) catlet.getSubModel(WITreeSubModel.class.getName());
    WITreeNode cNode = treeModel.getCurrentNode();

    // Unlike ImportSmartBOMCommand, this view has no owner frame and also receives the catlet.
    sbView = new WISmartBOMnewBOMView(null, EnoviaLanguage.LCASmartBOMRB.getString("ImportSmartBOM"), cNode, wiModel, catlet);
    sbView.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    sbView.pack();
    //put the view in the centre of the screen
    int x=(ScreenSize.width)/2 - (sbView.getSize().width)/2;
    int y=(ScreenSize.height)/2 - (sbView.getSize().height)/2;

    // The cut-off here is 50 pixels, not 40; a smaller packed view is not shown.
    if (sbView.getSize().height > 50) {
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
      WITrace.println("++++++++++ ImportSmartBOMnewBOMCommand:  isDeletable() ++++++++++",5);
      return false;
    }

}
