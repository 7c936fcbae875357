/*
 * Provides a titled panel that hosts a ConfigCATletView and reacts to property-change events. A
 * ShowXMLDoc event is forwarded to the config view, which is then shown as the panel's only child.
 * A ClearView event empties the panel. show and clearView both replace the panel's children and
 * then revalidate so the layout is recomputed.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.ConfigCATletView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class PTEffectivityTree extends JPanel
implements ViewInterface
{ 
  private Trace tracePT = Trace.getInstance ("PTEffectivityTree");
  
  protected   ConfigCATletView  configView;
  private productClass PClass;
  private Node prcNode;
  private Node ptNode;
  private ConfigModel configModel;
  
  // =======================================================================
  // Class constructor
  // =======================================================================
  public PTEffectivityTree (ConfigModel cm, productClass Pc, Node node)
  {
    super(); 
    tracePT.println ("PTEffectivityTree::PTEffectivityTree()", 10);
    
    configModel = cm;
    ptNode = node;
    PClass = Pc;
    prcNode = Pc.getNode();
    
    // Create the graphics pan.
    configView = new ConfigCATletView();
    
    
    setLayout(new BorderLayout()); 
    // configView is created once here and reused by every later ShowXMLDoc event.
    add ( configView, BorderLayout.CENTER);
    
    
 
    BorderFactory.createRaisedBevelBorder();
    setBorder(BorderFactory.createTitledBorder(ProductClassLanguage.getWidgetsString ("EffectivityInfo") ));
  }
  
  // =======================================================================
  // cleanup
  // =======================================================================
  public void cleanup ()
  {}
  
  
  public Component getGUI ()
  {  return this; }
  
  /**
   * Displays
   * 
   * @param component Component to display
   */
  public void show(Component component) {
    // The panel is hidden while its children are removed and replaced, and revalidate afterwards
    // triggers a new layout.
    setVisible(false);
    removeAll();

    // A null component leaves the panel empty, the same result as clearView.
    if (component != null)
      add(component);

    setVisible(true);
    revalidate();
  }

  /**
   * Clears
   */
  public void clearView() {
    setVisible(false);
    removeAll();
    setVisible(true);
    revalidate();
  }
 
  public void propertyChange(PropertyChangeEvent  evt  )
  {
    tracePT.println ("PTEffectivityTree:: propertyChange");
    tracePT.println("The propertyName is " + evt.getPropertyName());
    if ( evt.getPropertyName().equals("ShowXMLDoc") )
    {
      
     configView.propertyChange(evt);
     // show re-adds configView after removeAll, so a ShowXMLDoc that follows a ClearView brings
     // the view back.
     show( configView);
    }
    else if (evt.getPropertyName().equals("ClearView") ) {
      clearView();
    }
  }
  
}
