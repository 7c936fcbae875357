/*
 * Checks the rules of one product class in a single step, with no dialog. initialize records the
 * model's current product class, so start checks that class even if the current one changes in
 * between. start shows the waiting cursor, asks the model to validate that class's XNode, posts a
 * status bar message only on success, hides the cursor and stops the command itself.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * This command validates the rules of the current product class
 */
public class RulesValidateCommand extends PCEditorCommand
{
    private productClass fatherPRC;
    private PCModel pcModel;
    PCEditorCATlet masterCatlet;

      //------------------------------------------------------------------
      // Command's life cycle management
      //------------------------------------------------------------------

      public void initialize()
      {
        super.initialize();
      	pcModel = getPCModel();
       fatherPRC = pcModel.getCurrentProductClass();
      	masterCatlet = (PCEditorCATlet)getMasterCATlet();
      }

      public void start ()
      {
          CommonSupport.showWaitingCursor();
          XNode node = fatherPRC.getXNode();
          boolean rValue = pcModel.rulesValidate( node );

          // A false result posts nothing here.
          if (rValue == true)
            masterCatlet.updateStatusBar(true,"SBPTValidate","");

          CommonSupport.hideWaitingCursor();
          stopCmd();
      }

      public void stop()
      {
      }
}
