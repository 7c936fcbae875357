/*
 * Adds part instances through a create form. The constructor records the father node, the instance
 * model and an optional object, and takes the father's environment. getCreateRep builds the
 * attribute view, hides its toolbar, attaches the dialog given to setDialogControl and fills the
 * form from the object. createNewObject reads the form into an XNode, adds it under the father
 * through the model, then clears and refills the form for the next instance. Subclasses change the
 * type and the node classes through getTypeObject and getTables.
 */
package com.lanvebex.vpm.createObject;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.createObject.createPSObject;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;

import java.awt.Component;

/**
 * Create-form object making part instances under a father node. Given an existing object (a part
 * version pasted from the clipboard), the form is filled with it so that the new instances use it.
 */
public class createPartInstance extends createPSObject
{
  /**
   * Node under which every instance is added; its environment is set before each add.
   */
  protected XNode father;
  protected ItemInstanceModel iiModel;
  /**
   * Object used to fill the form; null when the form starts empty.
   */
  protected XNode object = null;
  /**
   * Applied only in the first-time setup of getCreateRep, so setDialogControl must be called
   * before that.
   */
  private OKCancelCommandDialog myPanel = null;

  public createPartInstance(XNode father, ItemInstanceModel iiModel)
  {
    this(father, iiModel, null);
  }

  public createPartInstance(XNode father, ItemInstanceModel iiModel, XNode object)
  {
    this.father = father;
    this.iiModel = iiModel;
    this.object = object;
    // A null father leaves the inherited environment as it was.
    if (father != null)
      environment = father.Environment;
  }

  public String getTypeObject()
  {
    return "VPMBOPartInstance";
  }

  public String getUserExitObject()
  {
    return VpmConstants.getTypeObjectCall(getTypeObject());
  }

  /**
   * Classes of the nodes of the created XNode: master, version, instance.
   */
  protected String[] getTables()
  {
    // Three classes in a fixed order, master then version then instance; the attribute view builds
    // the XNode nodes from them.
    String[] stringNodes = new String[3];
    stringNodes[0] = "ENOVIA_VPMPartMaster";
    stringNodes[1] = "ENOVIA_VPMPartVersion";
    stringNodes[2] = "ENOVIA_VPMItemInstance";
    return stringNodes;
  }

  public String toString()
  {
    return VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");
  }

  public boolean isPossibleToAddObject()
  {
    // Returns false until the attribute view exists, so adding is refused before getCreateRep has
    // run.
    if (myViewAttribut == null)
      return false;
    return myViewAttribut.checkMandatoryAttributes();
  }

  public Component getCreateRep(String clientID, String serverID)
  {
    // createRep is read before the super call. The setup below runs only when it was true then, so
    // later calls return the view without redoing it.
    boolean first = createRep;
    Component rep = super.getCreateRep(clientID, serverID, father);
    if (first)
    {
      myViewAttribut.setVisibleToolBar(false);
      if (myPanel != null)
        myViewAttribut.setControlOnDialog(myPanel);
      if (object != null)
        myViewAttribut.fillFields(object);
    }
    return rep;
  }

  /* Set the control on dialog used by the attribute view. */
  public void setDialogControl(OKCancelCommandDialog newMyPanel)
  {
    myPanel = newMyPanel;
  }

  /**
   * Adds the instance under the father without refreshing the tree: the command updates the view
   * with all the created objects when the dialog is closed by OK.
   */
  public DefaultCreatedObject createNewObject()
  {
    // Needs the attribute view built by getCreateRep; the tables give the class of each node built
    // from the fields.
    XNode node = myViewAttribut.getXNode(getTables());
    try
    {
      // SetEnvironment is called before addItemInstance, so the add runs in the father's
      // environment.
      if (environment != null)
        SetEnvironment.setEnvironment(environment);
      XNode ret = iiModel.addItemInstance(father, node, false);
      if (ret == null)
        return null;
      // Hands the UUID of the last node of the returned path to the form.
      myViewAttribut.lastProcess(ret.Nodes[ret.Nodes.length - 1].UUID);
      myViewAttribut.resetAllFields();
      // The form is filled again, so that more instances of the same object can be added.
      if (object != null)
        myViewAttribut.fillFields(object);
      return new CreatedPSObject(ret, environment, clientID, serverID, father, iiModel);
    }
    catch (Error err)
    {
      // Only an Error is caught here. Its message is shown to the user and null is returned, while
      // other exceptions pass to the caller.
      CommonSupport.sendNonAckMessage(1, err.getMessage());
    }
    return null;
  }
}
