package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * A panel painting a multi-line tip text.
 */

public class ToolTipPopup extends Panel
{
	/**
	 String indicating line separation; e.g. <code>"\r\n"</code>.
	*/
	public static String LineSeparator = System.getProperty("line.separator");
	
	/**
	 The tip text.
	*/
	protected String tip;
	
	
	
	/**
	 Retrievel method for the tip text.
	 
	 @return Tip String.
	*/
	public String getTip() {return(this.tip);}
	
	
	/**
	 Set method for the tip text.
	 
	 @param tip  New tip String.
	*/
	public void setTip(String tip) {this.tip = tip;}
	
	
	
	/**
	 Text is painted in multiple lines.
	 
	 @param g Graphics context used for paint.
	*/
	public void paint(Graphics g)
	{
        
		int	w = this.getSize().width - 1;
		int	h = this.getSize().height - 1;
        g.setColor(new Color(255,255,220));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.black);
		g.drawRect(0, 0, w, h);
		
		if (this.tip == null) return;
		StringTokenizer	st = new StringTokenizer(this.tip, ToolTipPopup.LineSeparator);
		// Splits the height evenly across lines; an empty or separator-only tip gives zero tokens
		// and no text is drawn.
		if (st.countTokens() == 0) return;
		int				l = h / st.countTokens();
		int				i = l;
		
		while (st.hasMoreTokens()) {
			// Each line sits 3 pixels above the bottom of its slot and 4 pixels in from the left.
			g.drawString(st.nextToken(), 4, i-3);
			i += l;
		}
	}
}
