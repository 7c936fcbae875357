/*
 * Shows a set of mutually exclusive choices stacked in a single column and reports the chosen one
 * by name. Each AddItem call records a name in vItemNames and adds a labelled radio button to
 * grpButton at the same time, so the two stay parallel by position. getValue uses that position to
 * map the selected button back to its name. AddChild places other components in the same column,
 * and the background methods recolor every radio button before delegating to the parent.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class VPMGUIRadioButton extends VPMGUIInput {
  /**
   * Holds the buttons in the order they were added, and getValue depends on that order to index
   * vItemNames.
   */
  private ButtonGroup          grpButton = new ButtonGroup();
  private GridBagLayout          lytGridBag = new GridBagLayout();
  /**
   * Parallel to grpButton: entry i is the name of the i-th button added.
   */
  private Vector              vItemNames  = new Vector();

  public VPMGUIRadioButton(String s1)
  {
    super(s1);
    
    // AddItem and AddChild both set constraints on lytGridBag, so this layout must be the one
    // installed for their constraints to apply.
    this.SetLayout(this.lytGridBag);
  }
  
  public void AddItem(String sName, String sValue)
  {
    this.vItemNames.add(sName);
    
    JRadioButton btnRadio = new JRadioButton(sValue);
    this.grpButton.add(btnRadio);

    GridBagConstraints cstGridBag = new GridBagConstraints();
                          
    cstGridBag.gridx      = 0;
    // Column 0 with a RELATIVE row puts each new component below the previous one. Weights of 1.0
    // share spare space evenly, and HORIZONTAL fill stretches each component to the column width.
    cstGridBag.gridy      = GridBagConstraints.RELATIVE;
    cstGridBag.gridwidth  = 1;
    cstGridBag.gridheight = 1;
    cstGridBag.weightx    = 1.0;
    cstGridBag.weighty    = 1.0;
    cstGridBag.fill       = GridBagConstraints.HORIZONTAL;
    
    this.lytGridBag.setConstraints(btnRadio, cstGridBag);

    this.addToGUI(btnRadio);

    // Selecting the first button added means getValue returns that first name until the user picks
    // another.
    if(this.grpButton.getButtonCount() == 1)
      btnRadio.setSelected(true);
  }  

  public void AddChild(VPMGUIComponent oChild)
  {
    GridBagConstraints cstGridBag = new GridBagConstraints();
                          
    cstGridBag.gridx      = 0;
    cstGridBag.gridy      = GridBagConstraints.RELATIVE;
    cstGridBag.gridwidth  = 1;
    cstGridBag.gridheight = 1;
    cstGridBag.weightx    = 1.0;
    cstGridBag.weighty    = 1.0;
    cstGridBag.fill       = GridBagConstraints.HORIZONTAL;
    
    // Uses the same column constraints as AddItem, so children and items appear interleaved in
    // call order.
    this.lytGridBag.setConstraints(oChild.GetGUI(), cstGridBag);

    this.addToGUI(oChild.GetGUI());
    
    super.AddChild(oChild);    
  }

  public void MakeBackgroundLight()
  {
    // 1 = light background mode already active
    if (this.getCurrentBgColorMode() == 1)
      return;  
    
    // Only buttons in grpButton are recolored here; each new shade is derived from the button's
    // current background.
    Enumeration enuRadio = this.grpButton.getElements();
    int i=0;
    while(enuRadio.hasMoreElements())
    {
      JRadioButton  oRadio = (JRadioButton) enuRadio.nextElement();
      oRadio.setBackground(this.GetLightColor(oRadio.getBackground()));
      i++;
    }

    super.MakeBackgroundLight();
  }

  public void MakeBackgroundDark()
  {
    // 2 = dark background mode already active
    if (this.getCurrentBgColorMode() == 2)
      return;  
    
    Enumeration enuRadio = this.grpButton.getElements();
    int i=0;
    while(enuRadio.hasMoreElements())
    {
      JRadioButton  oRadio = (JRadioButton) enuRadio.nextElement();
      oRadio.setBackground(this.GetDarkColor(oRadio.getBackground()));
      i++;
    }

    super.MakeBackgroundDark();
  }
  
  public String getValue()
  {
    // Example: names "a", "b" and "c" were added and the second button is selected, so i reaches 1
    // and "b" is returned. The method returns null when no items exist.
    Enumeration enuRadio = this.grpButton.getElements();
    int i=0;
    while(enuRadio.hasMoreElements())
    {
      JRadioButton  oRadio = (JRadioButton) enuRadio.nextElement();
      if(oRadio.isSelected())
        return (String) this.vItemNames.elementAt(i);
      i++;
    }
    return null;
  }
  
  public void SetEditable(boolean arg){}  
  
  public boolean IsEditable(){
    return true;
  }
  public void Clean()
  {
    // After this, grpButton and vItemNames are null, so AddItem, getValue and the background
    // methods would throw NullPointerException; Clean has to be the last call.
    this.grpButton  = null;
    this.lytGridBag = null;
    if( this.vItemNames != null )
      this.vItemNames.clear();  
    this.vItemNames = null;
    super.Clean();
  }  
}
