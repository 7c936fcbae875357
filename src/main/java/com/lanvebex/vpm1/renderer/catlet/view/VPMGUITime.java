/*
 * Exposes a VPMTimeEditor as the input's component, with values as whole-second strings converted
 * from and to the editor's milliseconds.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.vpm1.gui.VPMTimeEditor;

import javax.swing.JComponent;

public class VPMGUITime extends VPMGUIInput
{
  private VPMTimeEditor edtTime = new VPMTimeEditor();
  
  public VPMGUITime(String pSName)
  {
    super(pSName);
  }
  
  public String getValue()
  {
    // Integer division drops sub-seconds: 90500 ms gives "90".
    return String.valueOf(this.edtTime.getTime()/1000);
  }

  public void setValue(String sDate)
  {
    // Non-numeric text throws from Long.parseLong before the parent value is set.
    if (sDate==null || sDate.trim().length()==0) return;
    this.edtTime.setTime(Long.parseLong(sDate.trim()) * 1000);
    super.setValue(sDate);  
  }

  public JComponent GetGUI()
  {
    return this.edtTime;
  }
  
  public boolean IsEditable()
  {
    return this.edtTime.isEditable();
  }

  public void SetEditable(boolean pEditable)
  {
    this.edtTime.setEditable(pEditable);
  }
  
  public void Clean()
  {
    this.edtTime = null;
    super.Clean();
  }
}
