/*
 * Wraps a date editor so the page exchanges dates as a decimal string of whole seconds, while the
 * editor itself holds milliseconds. Values are converted on the way in and on the way out, and the
 * editor, not the base panel, is the component handed to the page.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.vpm1.gui.VPMDateEditor;

import javax.swing.JComponent;

public class VPMGUIDate extends VPMGUIInput 
{
	private VPMDateEditor		edtDate;

	//Constructor ---------------------------------------------------------
	public VPMGUIDate(String strName) 
	{
		super(strName);

		edtDate = new VPMDateEditor();
	}


	//Methods ---------------------------------------------------------
	public String getValue() 
	{
		// Integer division drops the milliseconds, so an editor time of 1700999 ms is returned as
		// "1700".
		return String.valueOf(edtDate.getTime() / 1000);
	}

	public void setValue(String strValue)
	{
		// Blank or null input leaves both the editor and the stored base value unchanged, so
		// ResetValue with no default does nothing here.
		if(strValue == null || strValue.trim().length() == 0)
			return;

		// Scales seconds to milliseconds ("1700" becomes 1700000); non-numeric text makes
		// parseLong throw before the base value is stored.
		edtDate.setTime(Long.parseLong(strValue.trim()) * 1000);
		super.setValue(strValue);
	}

	public JComponent GetGUI() 
	{
		return edtDate;
	}

	public void SetEditable(boolean bIsEditable)
	{
		edtDate.setEditable(bIsEditable);
	}

	public boolean IsEditable()
	{
		return edtDate.isEditable();
	}

	public void Clean()
	{
		edtDate = null;

		super.Clean();
	}
}
