/*
 * Pastes the clipboard content as a link under the product component last selected in the product
 * component view. getXNode or getTitle reads that component from the model's last selection and
 * keeps it in currentPCO. start marks it as affiliated and repaints the view, so one of those two
 * methods must run first.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class PasteLinkUnderPCO extends PasteCommandObject
{
  private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_addIS");
  private ProductComponentModel myModel;
  private productComponentView myView;
  private VpmCorbaNode currentPCO = null;
  
  public int getTypePaste(){
    return 1;
  }

  public void initialize() {
    super.initialize();
    VpmApplicationCATlet catlet = (VpmApplicationCATlet)getMasterCATlet();
    myModel = catlet.getProductComponentModel();
    // The view class is looked up by name once and cached in the static field for later
    // initializations.
    myView = (productComponentView) catlet.getSubView(PasteLinkUnderPCO.productComponentViewClass != null
      ? PasteLinkUnderPCO.productComponentViewClass
      : (PasteLinkUnderPCO.productComponentViewClass = PasteLinkUnderPCO.classForName("com.lanvebex.vpm.product.catlet.view.productComponentView")));
  }
  
  public void start() {
    super.start();
    // activate affiliation
    ((productComponent)currentPCO).setAffiliated(true);
    myView.getTopComponent().repaint();
  }
  
  public XNode getXNode()
  {
    // The target path comes from the item instance model by the component's UUID and type, and its
    // last node is flagged NOTEXPANDED before it is returned.
    XNode targetXNode = null;
    
    // get last selected product component in obj tree
    if (currentPCO == null) {
      // Read only on first use; later calls keep this component even if the selection changes.
      currentPCO = myModel.getLastSelection();
    }

    // get usual specific model for this object type
    targetXNode = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().
      getXNode(currentPCO.getNode().UUID, currentPCO.getNode().Type);
    // mark the last node of the path as not expanded
    targetXNode.Nodes[targetXNode.Nodes.length-1].ExpandedStatus = expandedType.NOTEXPANDED;
    
    return targetXNode;
  }

  public String getTitle(){
    // get last selected product component in obj tree 
    if (currentPCO == null) {
      currentPCO = myModel.getLastSelection();
    }
    // The title is the localized command label, then " : ", then the component's text.
    return (TITLE+" : "+currentPCO.toString());
  }
  
  public boolean checkObjectFromManager()
  {
    return true;
  }
  
  static Class productComponentViewClass;
  
  static Class classForName(String p0)
  {
    try {
      return Class.forName(p0);
    }
    catch (ClassNotFoundException e) {
      // Wrapping the exception in an unchecked error means callers need no checked handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
  } // classForName
}
