/*
 * List-based table cell that is never editable and reports an empty string; its height is held to
 * a single text line.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

public class CellMultiString extends java.awt.List implements Cell
{
	public boolean isEditable()       { return false; }
	public void setEditable(boolean b){ }
	boolean selected=false;
	public boolean isSelected()            { return selected; }
	public void    setSelected(boolean b)  {  selected=b; }
	public CellMultiString()
	{
       
		// Sizing to getMinimumSize here also installs a default font if none is set yet.
		setSize(getMinimumSize());
	}

	public String getString()           { return "";};
	public Dimension getMinimumSize()   
    {
        // Height is one font line plus 5 pixels, so a 19-pixel line gives 24; width is whatever
        // the list itself reports.
        if (getFont() == null)
            setFont(new Font("Courier", Font.PLAIN, 16));
        FontMetrics fontmetrics = getFontMetrics(getFont());
        Dimension minimumsize=super.getMinimumSize();        
        return (new Dimension(minimumsize.width, fontmetrics.getHeight() + 5));
    }
    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }

	public void keyPressed(java.awt.event.KeyEvent keyEvent1){}
	public void keyReleased(java.awt.event.KeyEvent keyEvent1){}
	public void keyTyped(java.awt.event.KeyEvent keyEvent1){}

}
