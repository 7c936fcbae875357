/*
 * Serves as the AWT panel view of VPMPageRenderCATlet. It builds a VPMGUIPage for the CATlet and
 * fills itself with that page's GUI. GetAllVisibleInputs returns the page's input components, and
 * Clean releases the page.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderCATlet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class VPMPageRenderView extends Panel implements ViewInterface
{
   
  private VPMGUIPage   oPageRender = null;
  Color panelBgColor = PortalColors.getColor("Dialog.Background");
  
  /**
   * construct a VPMPageRenderView and put the rendered page on it
   * @param oCat The owning CATlet
   */
  public VPMPageRenderView(VPMPageRenderCATlet oCat)
  {
    super();
    
    this.oPageRender = new VPMGUIPage(oCat);
    this.setBackground(panelBgColor);
    this.setForeground(Color.black);
    this.setLayout(new BorderLayout());
    // With no constraint, BorderLayout places the page in CENTER, so it fills the panel.
    this.add(this.oPageRender.GetGUI());
		
  }
  
  /**
   * Get the GUI
   * @return The Component
   */
  public Component getGUI()
  {
    return this;          
  }
    
  /**
   * propertyChange of the PropertyChangeListener
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
  }
  
  public VPMGUIInput[] GetAllVisibleInputs()
  { 
    Vector vResultset = new Vector();

    // Checks the page's indexed components in order and keeps only the inputs; the result is an
    // empty array when the page has none.
    for(int i=0; i<this.oPageRender.GetComponentCount(); i++)
    { 
      VPMGUIComponent oCompent = this.oPageRender.GetComponentAt(i);
      if(oCompent instanceof VPMGUIInput)
        vResultset.add(oCompent); 
    }

    VPMGUIInput[] arResult = new VPMGUIInput[vResultset.size()];
    vResultset.copyInto(arResult);
    return arResult;
  }
  
  public VPMGUIPage GetPage()
  {
    return this.oPageRender;
  }
  
  public void Clean()
  {
    // The null check lets Clean run twice; afterwards GetPage returns null and GetAllVisibleInputs
    // would throw.
    if( this.oPageRender != null )
      this.oPageRender.Clean(); 
    this.oPageRender    = null;
    this.panelBgColor   = null;
  }
}
