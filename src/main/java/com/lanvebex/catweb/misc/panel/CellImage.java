/*
 * Non-editable table cell that shows an image; it ignores key events and contributes an empty
 * string.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Image;

public class CellImage extends ImageComponent implements Cell
{
	public boolean isEditable()       { return false; }
	public void setEditable(boolean b){ }
	/**
	 * Selection is stored here and only reported back by isSelected; nothing in this class paints
	 * it.
	 */
	boolean selected=false;
	public boolean isSelected()            { return selected; }
	public void    setSelected(boolean b)  {  selected=b; }
	public CellImage(Image img)
	{
		super(img, true);
	}

	public String getString()           { return "";};

	public void keyPressed(java.awt.event.KeyEvent keyEvent1){}
	public void keyReleased(java.awt.event.KeyEvent keyEvent1){}
	public void keyTyped(java.awt.event.KeyEvent keyEvent1){}

}
