/*
 * Feeds the send-to command with the objects listed in the creation form. setMasterCATlet stores
 * the form model and registers this header for double-clicks on the form view.
 * getSelectedDocuments turns the model's current list of created objects into data sources.
 * setMasterCATlet must run first, because the model field is set only there.
 */
package com.lanvebex.vpm.createObject;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.view.createFormView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;

public class SendToCreateCommandHeader extends SendToEditorCommandHeader {


  private createFormModel myModel;

  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    // The catlet's model must be a createFormModel and its view a createFormView, or these casts
    // throw ClassCastException.
    myModel = (createFormModel) catlet.getModel();
    ((createFormView) catlet.getView()).addDoubleClickListener(this);
  }

  public EnovDataSource[] getSelectedDocuments() {

    EnovDataSource[] dataSources = new EnovDataSource[0];
    DefaultCreatedObject[] CreatedObjects = myModel.getCurrentListCreatedObject();
    // A null list leaves the zero-length array, so the result is never null; the list is sent
    // whole, whatever is selected.
    if (CreatedObjects != null) {
      int size = CreatedObjects.length;
      dataSources = new EnovDataSource[size];
      for (int i = 0; i < size; i++) {
        dataSources[i] =
            new EnovDataSource(CreatedObjects[i].getCreatedObject(), null,
                CreatedObjects[i].getCreatedObject().Type, null);
      }
    }
    return dataSources;
  }


}
