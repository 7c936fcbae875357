/*
 * Holds a newly created product-structure object together with its parent node and the
 * item-instance model, so that it can be cut from that parent. Copying is refused, and saving only
 * reports whether the object is already committed.
 */
package com.lanvebex.vpm.createObject;

import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class CreatedPSObject extends DefaultCreatedObject {

  ItemInstanceModel PSModel;
  XNode xFather;


  public CreatedPSObject(XNode xNode, String Name, String icon, String enviromenent, XNode xfather,
      ItemInstanceModel PSModel) {
    super(xNode, Name, icon, enviromenent);
    this.PSModel = PSModel;
    this.xFather = xfather;

  }

  public boolean saveObject() {
    return isCommitted();
  }

  public boolean isCopy() {
    return false;
  }

  public boolean copyObject() {
    return false;
  }

  public boolean isDeletable() {

    // Deletion is offered only when a model is present; cutObject calls the model without a null
    // check.
    return PSModel != null;
  }

  public boolean cutObject(boolean isSubTree) {
    boolean OK = PSModel.cut(xObject, xFather, true);
    // For a subtree cut, the committed state replaces the cut result as the returned value.
    if (isSubTree) OK = saveObject();

    return OK;
  }

  public String toString() {
    String name = "NULL";
    // The shown name is the last node of the path; for example, nodes A, B, C in environment E
    // give "E : C".
    if (xObject != null) name = xObject.Nodes[xObject.Nodes.length - 1].Name;
    return environment + " : " + name;
  }



}
