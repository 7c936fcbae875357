/*
 * Passes the tree's current selection to a target application driver when the action fires. The
 * selected leaves are first prepared according to the driver's type: report drivers get part info
 * filled in for some leaves, and clipboard drivers send the selection to the server. Then the
 * driver receives the selection, and the frame is repainted.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.ClipboardDriver.ClipboardDriver;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.portalapplications.reporting.ReportAppDriver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 Transmission de la selection courante a l'application cible
 */
class VPM1TreeFrameViewClosure6 extends AbstractAction {

    private final VPM1TreeFrameView frameView;

    private final ApplicationDriver api_target;

    /**
     * Passed unchanged as the event argument of actionSelected on every action.
     */
    private final String array_evt[];

    VPM1TreeFrameViewClosure6(VPM1TreeFrameView iFrameView, ApplicationDriver iApi_target, String evt[]) {

        frameView = iFrameView;

        api_target = iApi_target;
        array_evt = evt;
    }

    public void actionPerformed(ActionEvent actionevent) {
        PELeaf selection[] = frameView.treeGraph.getSelectionAsPELeaf();

        //gestion du boutton de report
        if (api_target instanceof ReportAppDriver && selection != null) {

            for (int i = 0; i < selection.length; i++) {

                PELeaf leaf = selection[i];

                // Only leaves whose type name is exactly CATIA_MODEL or starts with DOC or FEAT
                // get info filled in from their father; a type named FEAT_X qualifies, and all
                // other leaves are forwarded untouched.
                if (leaf.getType().getName().equals("CATIA_MODEL") || leaf.getType().getName().startsWith("DOC") || leaf.getType().getName().startsWith("FEAT"))
                    vpmTreeServices.FillPartInfoFromFather(leaf.getFather(), leaf);
            }
        }
        else if (api_target instanceof ClipboardDriver && selection != null) {
            vpmTreeServices.sendSelectionToServer(selection, "CopyNodes");
        }

        // Runs after either branch, or neither, so the target is called even when the selection is
        // null.
        api_target.actionSelected(0, array_evt, selection);

        frameView.repaint();
    }
}
