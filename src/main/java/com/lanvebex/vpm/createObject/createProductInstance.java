/*
 * Runs the same create flow as createPartInstance, but with the product instance type, its title
 * and three other node classes.
 */
package com.lanvebex.vpm.createObject;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * Create-form object making product instances (instances of a product specification) under a
 * father node.
 */
public class createProductInstance extends createPartInstance
{
  public createProductInstance(XNode father, ItemInstanceModel iiModel)
  {
    super(father, iiModel);
  }

  public createProductInstance(XNode father, ItemInstanceModel iiModel, XNode object)
  {
    super(father, iiModel, object);
  }

  public String getTypeObject()
  {
    // Also changes getUserExitObject, which the parent class derives from this value.
    return "VPMBOProductInstance";
  }

  /**
   * Classes of the nodes of the created XNode: root class, specification, instance.
   */
  protected String[] getTables()
  {
    // Keeps the three-entry layout of the parent class, with the instance class last.
    String[] table = new String[3];
    table[0] = "ENOVIA_VPMProductRootClass";
    table[1] = "ENOVIA_VPMProductSpecification";
    table[2] = "ENOVIA_VPMItemInstance";
    return table;
  }

  public String toString()
  {
    return VpmLanguage.VPMInstanceEditorRB.getString("InsertPSPanel_Title");
  }
}
