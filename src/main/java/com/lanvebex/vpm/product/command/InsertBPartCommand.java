/*
 * Specialises the default insert command for part instances. It builds a part-instance dialog view
 * filled from the clipboard with OK disabled, and lists the three tables the new node is read
 * from. Its title comes from the instance editor resource bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;

import java.awt.Component;

/**
 * Command inserting a part instance.
 */
public class InsertBPartCommand extends InsertBDefaultCommand {

    //Return the view use to edit a part
    protected DefaultInsertView getView() {
        DefaultInsertView insertView = new DefaultInsertView((Component) getMasterCATlet(), "VPMBOPartInstance", getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
        insertView.setAttributDescription("ENOVIA_VPMPartVersion", "VPMPartMaster", "OBJECT", "V_ID");
        insertView.setWarningTag("warning_PartMaster_V_ID");
        insertView.getView().setVisibleToolBar(false);
        insertView.getView().fillWithClipboard();
        // With OK disabled at first, the base class's OK handling cannot run until the button is
        // enabled.
        insertView.getDialog().OKButton.setEnabled(false);
        return insertView;
    }

    protected String[] getTables() {
        // The base class passes these names to getXNode in this fixed order: master, version, then
        // item instance.
        int size = 3;
        String[] stringNodes = new String[size];
        stringNodes[0] = "ENOVIA_VPMPartMaster";
        stringNodes[1] = "ENOVIA_VPMPartVersion";
        stringNodes[2] = "ENOVIA_VPMItemInstance";
        return stringNodes;
    }

    //return the title
    protected String getTitle() {
        return VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");
    }
}
