/*
 * Swing action that hands the current selection of a VPM1QueryJSheet to an ApplicationDriver,
 * together with the string array given at construction, then repaints the sheet.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

  class VPM1QueryJSheetClosure3 extends AbstractAction {

      private final VPM1QueryJSheet sheet;
      private final String[] array_evt;
      private final ApplicationDriver api_target;

      VPM1QueryJSheetClosure3(VPM1QueryJSheet theSheet, ApplicationDriver api, String[] array) {
          this.sheet = theSheet;
          this.api_target = api;
          this.array_evt = array;
      }

      public void actionPerformed(ActionEvent e){
          // The selection is read when the action fires, not when it is built.
          api_target.actionSelected(0, array_evt,
  sheet.getSelectionAsPELeaf());
          sheet.repaint();
      }
  };
