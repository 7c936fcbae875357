/*
 * Removes a link from the selected nodes by handing them, with their cells, to the model's
 * cutLinkPCO, and builds the dialog title from the current selection.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

 public class CutLinkPCOCmd extends CutCommand {

     /** Constructeur */
     public CutLinkPCOCmd() { super(); }

     /** Is it a cut */
     public boolean isContextuelCut() { return true; }

 /**
   * Redefinition de la fonction "getTitle" :
   *
   * @return String "title"
   */
     public String getTitle() {
         String rc = VpmLanguage.VPMInstanceEditorRB.getString("RemoveLink.DialogTitle");
         String title = "";
         // A null or empty selection yields an empty title. Several nodes append MULTI-CUT
         // directly after the resource text, and a single node appends a space and its string
         // form.
         if(selection != null) {
             if(selection.length > 1)
                 title = new String(rc + "MULTI-CUT");
             else if(selection.length == 1)
                 title = new String(rc + " " + selection[0].toString());
         }
       return title;
     }

    protected void executeCut(XNode[] nodes, Object[] cutcells, boolean firstMsg) {
            myModel.cutLinkPCO(nodes, cutcells);
    }

 }
