/*
 * Insert dialog panel tied to one InsertCommand. It swaps in insert-specific create and
 * existing-part dialogs. The create tab is built up front for ENOVIA_VPMPartVersion, and the
 * existing tab is built later through initializeExistPanel from the command's parent node.
 * setUEXNode forwards the inserted relation to whichever dialog exists.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.view.UEPartDialogSearch;

class InsertPanel extends InsertDefaultPanel {
    private InsertCommand _command;

    public InsertPanel (InsertCommand command, boolean bComputedInstanceIDRequired) {
        super();

        InsertPanelTrace.println(
        "InsertPanel constructor....bComputedInstanceIDRequired = " + bComputedInstanceIDRequired);
        _command = command;

        // set computed instance id preference
        ((UEPartDialogSearch) _existUEPanel).setComputedInstIDRequired(bComputedInstanceIDRequired);
    }

    InsertCommand getInsertCommand() {
        return _command;
    }
    
    public void start() {
        InsertPanelTrace.println("start()");
        _existUEPanel.getCreateType(); 
        String[] createTypeList = new String[1];
        createTypeList[0] = "ENOVIA_VPMPartVersion";
        _createUEPanel.createModePanel(null, createTypeList, "CATVpmVDACreate");
        // The existing-part tab is left uninitialized here; initializeExistPanel builds it and
        // sets the flag.
        isExistPanelInitialized = false;
    }

    /* @return  Selected Tab Index */
    public int getSelectedTab() {
        // Index 0 is what InsertCommand.doCreate treats as the create tab.
        return this._panels.getSelectedIndex();
    }

    /**
     * set Create panel
     */
    protected void setCreatePanel() {
        InsertPanelTrace.println("InsertDefaultPanel::setCreatePanel()");
        _createUEPanel = new UEDialogAttrCheckForInsert(this);
    }
    
    /**
     * set Exist panel
     */
    protected void setExistPanel()
    {
        InsertPanelTrace.println("InsertDefaultPanel::setExistPanel()");
        _existUEPanel = new UEPartDialogSearchForInsert(this);
        
    }
    
    /**
     * initialize Exist panel
     *
     */
    public void initializeExistPanel() {
        // Reads the command's pNode, so the command's start must have run before this.
        partTreeNode parentPartTreeNode = _command.pNode;
        XNode parentXNode = parentPartTreeNode.getXNode();
        
        _existUEPanel.createModePanel(parentXNode, _existUEPanel.getCreateType(), "CATVpmVDACreate");
        
        isExistPanelInitialized = true;
    }

    public void setUEXNode( XNode instanceNode ) {
        // The existing-part dialog takes priority; the create dialog gets the XNode only when no
        // existing dialog is set.
        if (_existUEPanel != null) {
            _existUEPanel.setUEXNode(instanceNode);
        } else if (_createUEPanel != null) {
            _createUEPanel.setUEXNode(instanceNode);
        }
    }
}
