/*
 * Creates a configurable object for the current product root class. start builds a one-node XNode
 * of type ENOVIA_CFGABLE_OBJECT whose NAME attribute repeats the root class name and passes it to
 * the config model's createCO. On success it records the configurable object, reselects the root
 * class in the instance view and fires a Product Initialisation property change. initialize must
 * run before start, because start uses the CATlet that initialize caches; cleanup clears it.
 */
package com.lanvebex.vpm.product.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import org.omg.CORBA.Any;

public class ConfigurePRCCmd
  extends Command
{
  private VpmApplicationCATlet cat;

  public void initialize()
  {
    cat = (VpmApplicationCATlet)getMasterCATlet();
  }

  /** An override */
  public void start()
  {
    CommonSupport.showWaitingCursor();
    // The root class must be non-null, because its XNode is read on the next line.
    productClass prc_co = cat.getCurrentProductRootClass();
    
    String aNodeName = prc_co.getXNode().Name;
    String aNodeType = "ENOVIA_CFGABLE_OBJECT";
    
    ProductAttribute []attributeValues;
    ProductAttribute nv=null;

    ORB orb=(ORB) ORB.init();
    Any name = orb.create_any();
    
    // The name becomes a CORBA Any so that it can be stored as the value of the NAME attribute.
    name =VpmUtilities.convertStringToAny(aNodeName);
    nv = new ProductAttribute("NAME",name);
    attributeValues = new ProductAttribute[] {nv};

    // Only the name, the attribute list and the type carry data; the other constructor arguments
    // are empty arrays, an empty string, zeros and NOTEXPANDED.
    Node nodes[] = new Node[] {new Node(new byte[0],new byte[0],aNodeName,attributeValues,new ProductAttribute[0],aNodeType,"",(short)0,0,expandedType.NOTEXPANDED)};
    XNode tempNode = new XNode(aNodeName,aNodeType,nodes);

    // createCO reports failure only by returning null.
    if( cat.getConfigModel().createCO(prc_co, tempNode) == null )
      cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("FailedConfigureProduct"));
    else
    {
      cat.setConfigurableObject();
      instanceClassView view = (instanceClassView)cat.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
      XNode []selectedObjects = new XNode[1];
      selectedObjects[0] = prc_co.getXNode();
      view.selectObjectInView(selectedObjects);
      cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("ProductConfiguredSuccessfully"));
        
      // ConfigurePRCCmdHeader listens for this property name; it re-reads the root class and
      // disables itself once a configurable object exists.
      cat.firePropertyChange("Product Initialisation", null, cat.getPRC());
    }
    CommonSupport.hideWaitingCursor();
    // Fired after both success and failure, so the command always deselects.
    fireCommandEvent( new CommandEvent(this,this, CommandEvent.UNSELECTED));
  }

  /** An override */
  public void stop()
  {
  }

  public void cleanup()
  {
    cat = null;
  }

  public void suspend()
  {
  }

  public void resume()
  {
  }
}
