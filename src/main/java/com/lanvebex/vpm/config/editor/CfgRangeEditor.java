package com.lanvebex.vpm.config.editor;

import com.lanvebex.vpm.config.impl.CfgNLS;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class CfgRangeEditor extends DefaultCellEditor
{
  private String errMsg1 = CfgNLS.getNLS("ArretezDEntrerNImporteQuoi");
  private String errMsg2 = CfgNLS.getNLS("EntrezDesValeursDeRangPositives");

	public CfgRangeEditor(JTextField textField) 
	{
		super(textField);
	}

	//Try to return an Integer object; otherwise return the text, or null if it is empty
	public Object getCellEditorValue() 
	{
		Object o = null;
		String newStr = (String)super.getCellEditorValue();

		try
		{
				// Numeric text such as "12" gives an Integer; other text is returned unchanged,
				// and empty text gives null.
				o = new Integer(newStr);
		}
		catch (NumberFormatException e)
		{
			o = new String(newStr);
    		if ((newStr!=null) && newStr.equals(""))
    			o = null;
		}

       return o;
	}
}
