/*
 * Dialog that tracks the node chosen in its own result events and later creates or updates a part
 * from it. The instance registers itself as its own property-change listener, so a "getResult"
 * event wraps the returned XNode in a partTreeNode and records which button produced it, and
 * execute() then acts on that node according to curMode. Creation goes through the
 * partPropertiesSubModel, while updates and attribute validation go through a partEditorModel
 * built on first use from the client id and server host.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.UEView.UEDialogAttrCheck;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class UEPartDialog extends UEDialogAttrCheck implements PropertyChangeListener {

    /**
     * Set by each getResult event with a non-null node; execute() in update or create mode relies
     * on such an event having arrived first.
     */
    private partTreeNode _currentTNode = null;
    /**
     * True when the last result came with a null old value, false after "addButtonClicked";
     * decides whether a newly created part gets selected.
     */
    private boolean _isOKButton = true;
    private partPropertiesSubModel _subModel = null;
    private partEditorModel _myModel = null   ;

    public UEPartDialog(partPropertiesSubModel subModel) {

        _subModel = subModel;
        this.addPropertyChangeListener(this);

    }

    public UEPartDialog() {

        this.addPropertyChangeListener(this);

    }

    public void setSubModel(partPropertiesSubModel subModel) {
        _subModel = subModel;
    }

    public partPropertiesSubModel getSubModel() {
        return _subModel;
    }

    /**
     * Narrows the writable types to the assembly relation alone when that type is asked about;
     * every other type keeps the superclass's list.
     */
    protected Vector getReadWriteTypes(String thisType) {
        _trace.println("UEDialogPanel.getReadWriteTypes");

        Vector readWrite = new Vector();

        if (thisType.equals("ENOVIA_VPMAssemblyRelation"))
            readWrite.addElement("ENOVIA_VPMAssemblyRelation");
        else
            readWrite = super.getReadWriteTypes(thisType);

        return readWrite;
    }

    public void propertyChange(PropertyChangeEvent event) {

        _trace.println("UEPartDialogPanel::propertyChange(PropertyChangeEvent)");
        if (event.getPropertyName().equals("getResult")) {
            _trace.println(
                "UEPartDialogPanel::propertyChange() :-> getResult");
            XNode node = (XNode) event.getNewValue();
            VpmUtilities.dumpXNode(node);
            if (node != null) {
                // The event's old value carries the button name; an unrecognised name leaves
                // _isOKButton as it was, and the node is still taken below.
                if (((String) event.getOldValue()) == null)
                    _isOKButton = true;
                else
                    if (((String) event.getOldValue()).equals("addButtonClicked"))
                        _isOKButton = false;
                    else
                        System.out.println("UEPartDialog.propertyChange():  Unknown button type selected");
                _currentTNode = new partTreeNode(node);

            }
        }
        if (event.getPropertyName().equals("cancelOperation")) {
            _trace.println(
                "UEPartDialogPanel::propertyChange() :-> cancelOperation");

            // Needs a sub-model, supplied through the one-argument constructor or setSubModel.
            _subModel.cancelUpdate();
        }

        // Forwarded in every case so the superclass also sees both events.
        super.propertyChange(event);
    }

    public boolean execute() {
        _trace.println("UEPartDialog::execute()");
        boolean ret = true;
        switch (curMode) {
            case 0 :
                _trace.println("UEPartDialog::execute():   No mode has been set - nothing to execute");
                break;
            case 2 :
                _trace.println("    execute() en UPDATE MODE");
                getMyModel().updatePart(myResult, _currentTNode, true);
                setMySelectedXNode(_currentTNode.getXNode());
                break;
            case 3 :
                _trace.println("   execute() in CREATE MODE");
                // Only create mode can return false, passing on the sub-model's result; after the
                // add button the new part is not selected.
                ret = _subModel.createPart(_currentTNode);
                if (_isOKButton)
                    _subModel.selectObject(_currentTNode);

                break;
            default :
                break;
        }
        return ret;
    }

    public void clickEditButton() {
        btnEDIT.doClick();
    }

    protected boolean validateChange(XNode inNode) {
        _trace.println("UEPartDialog::validateChange()");

        return getMyModel().validateAttributeChange(inNode);
    }

    /**
     * Built once and reused by both updates and validation; the third constructor argument is
     * passed as null.
     */
    private partEditorModel getMyModel() {
        if (_myModel == null)
            _myModel = new partEditorModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),null);

        return _myModel;
    }

}
