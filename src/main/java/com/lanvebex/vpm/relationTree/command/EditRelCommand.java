/*
 * Lets the user edit a relation node selected in the relation tree through the inherited
 * object-edit dialog. initialize takes the relation model and view from the master CATlet and
 * keeps the first selected node, but only if it has node type 1 and a relation XNode. It then
 * hands over to the superclass. The dialog getters derive their values from getXNode, which looks
 * the node up again in the model, and fall back to empty values when no relation was kept. After
 * editing, okModification or a "modifySuccess" property change sends the resulting XNode to the
 * view for the stored selection.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.EditObjectCommand;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class EditRelCommand extends EditObjectCommand
{
private final String TITLE = "Edit Relation";
protected static Trace relationTrace = Trace.getInstance("Relations");
/**
 * Loads the relation model and view and keeps the selected relation node
 */
   public void initialize()
   
{
      // Load the view and models
      views = new ViewInterface[1];

      models = new Model[1];
      // The master CATlet is cast to RelationCATlet, and models[0] and views[0] are later cast to
      // RelationModel and RelationView, so this command only works under that CATlet.
      models[0] = ((RelationCATlet) getMasterCATlet()).getRelationModel();
      views[0] = ((RelationCATlet) getMasterCATlet()).getRelationView();
        RelationNode[] selectedArray = ((RelationModel) models[0]).getSelectedNodes();
        // Only the first selected node is checked, against the same type 1 and relation-XNode test
        // that EditRelHeader uses to enable this command; otherwise selectedRelation stays null.
        if ( (selectedArray!=null) && (selectedArray.length>0) && (selectedArray[0]!=null) 
                                                 && (selectedArray[0].getNodeType() == 1) && (selectedArray[0].getRelationXNode() != null))
        {
       selectedRelation = selectedArray[0];
          // The node dump is written only while the "Relations" trace is active.
          if (relationTrace.getActive())
  {
   relationTrace.println("+++++++++++++EditRelCommand: edition du noeud:");
   if (getXNode() != null)
            VpmUtilities.dumpXNode(getXNode());
   else 
    relationTrace.println("+++++++++++++EditRelCommand: getXNode() est null!!!!!!!!!!!!");
  }
    }
      // Called last, once selectedRelation is set, so getters reached from here on already
      // describe the chosen relation.
      super.initialize();
}

/**
 * Updates the edited relation in the view
 */
public void okModification() {
  // Uses the node fetched from the model through getXNode, not the XNode held by selectedRelation.
  XNode xNode = getXNode();
    ((RelationView) views[0]).updateRelation(selectedRelation,xNode);
}

protected void showDialog() {
     
 super.showDialog();  

}

//Return the method called for the modification
  public String getMethodCall() {
    return "CATVpmVDAModify";
  }

public AttributsManager getManager(){
  return null;
}
/**
 * Set only in initialize; null when the selection did not match, which makes every XNode-based
 * getter return its empty default.
 */
private RelationNode selectedRelation;
//Return correct XNode
  public XNode getXNode() {
    XNode xnode = null;
    if (selectedRelation != null)
     {
      XNode uuNode = selectedRelation.getXNode();
      // The last entry of the node's Nodes path identifies the object; for a path of three
      // entries, the UUID and Type of Nodes[2] are looked up in the model.
      xnode =  ((RelationModel) models[0]).getXNode(uuNode.Nodes[uuNode.Nodes.length-1].UUID,uuNode.Nodes[uuNode.Nodes.length-1].Type);
     }
    return xnode;
  }

    public String getViewType()
    { 
      String viewType = "";
      if (getXNode() != null)
        viewType = VpmConstants.getViewType(getXNode().Type);
      return viewType;
    }

    //Return the typeObjectCall
    public String getTypeObjectCall() {
      String typeObCall = "";
      if(getXNode()!=null)
      {   
        typeObCall = VpmConstants.getTypeObjectCall(getXNode().Type);
      }
      return typeObCall;
    }


  //Return the title of the Dialog
  public String getTitle()
  {   
      // With no relation the title is just "Edit Relation"; for a node named R1 it becomes "Edit
      // Relation : R1".
      String title = TITLE;
    String name = "";
      if(getXNode()!=null){
      name = getXNode().Name;
      title = TITLE + " : "+name;
    }
        return title;
  }

  //Return the objectType of the node in the model
  public String getObjectType()
  {   
      String objectType = "";
      if(getXNode()!=null)
      {   
        objectType = getXNode().Type;
      }
      return objectType; 

  }

  public Vector getReadWriteTypes()
  {
    // Holds at most one element, the node's type, and stays empty when no relation is selected.
    Vector dataTypes = new Vector(0);
    if(getXNode()!=null)
    {
      dataTypes.addElement(getXNode().Type);
    }
    return dataTypes;
  }

  public VPMCurrentConfigContext getCurrentConfigContext()
  {
    return null;
  }
    public void propertyChange(PropertyChangeEvent evt)
    {
  System.out.println("In the new property Change evt");
        // Only "modifySuccess" triggers an update, and the result XNode is read from the dialog
        // panel of mainIdentityCard.
        if (evt.getPropertyName().equals("modifySuccess"))
        {
            XNode result = mainIdentityCard.getUEDialogPanel().getResultXNode();
            ((RelationView) views[0]).updateRelation(selectedRelation,result);
        }
    }
}
