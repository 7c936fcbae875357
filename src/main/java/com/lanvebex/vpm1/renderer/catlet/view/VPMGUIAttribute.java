/*
 * Wraps another input with a bold caption and a mandatory marker, laying the caption panel and the
 * input side by side. Its value, mandatory and editable calls are forwarded to the wrapped input.
 * Background tinting is applied to this wrapper's own children and then passed to the wrapped
 * input, so both change together.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VPMGUIAttribute extends VPMGUIInput {
  private JLabel oLabel = null;
  private VPMGUIInput oInput = null;
  private JPanel pnlLabel = new JPanel();
  private static final Image imgMandatory = ImageLoader.loadImagefromClassRoot("Resources/VPMPageRenderer_Required.gif");

  public VPMGUIAttribute(String strLabel, VPMGUIInput oInput) {
    super(oInput.getName());
    this.oInput = oInput;
    oLabel = new JLabel(strLabel);
    InitLabelUI();
    SetLayout(new GridLayout(1, 2));
    addToGUI(pnlLabel);
    addToGUI(oInput.GetGUI());
  }

  private void InitLabelUI() {
    pnlLabel.setLayout(new GridLayout(1, 2));
    pnlLabel.add(oLabel);

    // The marker appears only for a mandatory input that can still be edited, and it falls back to
    // a "*" label when the image resource did not load.
    if (oInput.isMandatory() && oInput.IsEditable()) {
      if (imgMandatory!=null) {
        pnlLabel.add(new JLabel(new ImageIcon(imgMandatory)));
      }
      else {
        pnlLabel.add(new JLabel("*"));
      }
    }
    else {
      // An empty label keeps the grid at two cells, so the caption stays at half width instead of
      // filling the whole row.
      pnlLabel.add(new JLabel());
    }

    oLabel.setFont(new Font("Arial", Font.BOLD, 15));
  }

  /**
   * Sets the attribute in Light background color
   * This impacts the label, the value and the mandatory desc of an attribute
   */
  public void MakeBackgroundLight() {
    // Each child is tinted from its current colour, so without this guard repeated calls would
    // compound: 200 becomes 210, then 220.
    if (getCurrentBgColorMode()==BG_COLOR_MODE_LIGHTER) {
      return;
    }
    // Set the panel bg color to light
    Container cont = GetGUI();
    Component comp;
    for (int i=0; i<cont.getComponentCount(); i++) {
      comp = cont.getComponent(i);
      comp.setBackground(GetLightColor(comp.getBackground()));
    }
    oInput.MakeBackgroundLight();
    super.MakeBackgroundLight();
  }

  /**
   * Sets the attribute in Dark background color
   * This impacts the label, the value and the mandatory desc of an attribute
   */
  public void MakeBackgroundDark() {
    // This is the same walk as MakeBackgroundLight with a 5% darkening; going dark then light does
    // not restore a colour exactly, e.g. 200 becomes 190, then 199.
    if (getCurrentBgColorMode()==BG_COLOR_MODE_DARKER) {
      return;
    };
    // Set the panel bg color to dark
    Container cont = GetGUI();
    Component comp;
    for (int i=0; i<cont.getComponentCount(); i++) {
      comp = cont.getComponent(i);
      comp.setBackground(GetDarkColor(comp.getBackground()));
    }
    oInput.MakeBackgroundDark();
    super.MakeBackgroundDark();
  }

  public String getValue() {
    return oInput.getValue();
  }

  public void getValue(Hashtable shtValues) {
    oInput.getValue(shtValues);
  }

  public void setValue(String strValue) {
    oInput.setValue(strValue);
  }

  public boolean isMandatory() {
    return oInput.isMandatory();
  }

  public void SetEditable(boolean bEditable) {
    oInput.SetEditable(bEditable);
  }
  
  public boolean IsEditable() {
  	return oInput.IsEditable();
  }
  
  /**
   * The wrapped input is cleaned as well, so it must not be used after this.
   */
  public void Clean() {
    super.Clean();
    oLabel = null;
    pnlLabel = null;
    oInput.Clean();
  }
}
