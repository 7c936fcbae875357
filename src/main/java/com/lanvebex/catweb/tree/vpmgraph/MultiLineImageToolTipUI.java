/*
 * Draws tooltips as several lines of text with an optional image on the left. getPreferredSize
 * splits the tip text at line breaks, stores the lines in strs and sizes the tip. paint then draws
 * from that stored array, so paint shows text only after a sizing pass has filled it.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 *  MultiLineImageToolTip UI delegate for the JToolTip component.
 *  MultiLineImageToolTipUI extends the capabilities of MetalToolTipUI
 *  to allow multiline tooltips.
 *
*/

class MultiLineImageToolTipUI extends MetalToolTipUI
{
    private String[] strs;
    private int maxWidth = 0;

    private Image myImage = null;
    
    public
    void setImage(Image p_image)
    {
    	myImage = p_image;
    }
    
    public void paint(Graphics g, JComponent c)
    {
	
	FontMetrics metrics = c.getFontMetrics(g.getFont());
	Dimension  size = c.getSize();
	
	g.setColor(c.getBackground());
	g.fillRect(0, 0, size.width, size.height);
	g.setColor(c.getForeground());
	
	int 	yt = 0;
	int 	xt = 3;
	
	// Text starts 3 pixels from the left edge. With an image it moves past the image width plus a
	// 3 pixel gap, so a 16 pixel image puts text at x = 22.
	if(myImage!=null)
		xt += 3 + myImage.getWidth(c); 
	
	if (strs != null)
	    {
		int nbline = strs.length;
		for (int i = 0 ; i < strs.length ; i++)
		    {
		    	// Each baseline is one line height below the previous one, so with a 15 pixel line
		    	// height three lines sit at y = 15, 30 and 45.
		    	g.drawString(strs[i], xt, metrics.getHeight() * (i + 1));
		    }
	    }
	
	//Then the image 
	if(myImage!=null)
		g.drawImage(myImage, 3, 2, c);

    }
    
    
    public Dimension getPreferredSize(JComponent c)
    {
	FontMetrics metrics = c.getFontMetrics(c.getFont());
	String tipText = ((JToolTip)c).getTipText();
	if (tipText == null)
	{
	    tipText = "";
	}
	BufferedReader itipText =  new BufferedReader(new StringReader(tipText));
	String dtipText;
	int aminus = 0;
	Vector vstrs = new Vector();

	/* Read all the lines into the vector */
	try
	{
	    while( (dtipText = itipText.readLine()) != null)
		{
		    int aw = SwingUtilities.computeStringWidth(metrics, dtipText);
		    // This keeps the widest line in pixels, which becomes the text width of the tip.
		    aminus = aminus < aw ?  aw : aminus;
		    vstrs.addElement(dtipText);
		}
	}
	catch (IOException e)
	{
	    e.printStackTrace();
	}

	int ilg = vstrs.size();
	// Empty tip text still reserves one line of height, and strs becomes null so paint draws no
	// text.
	if (ilg < 1)
	    {
		ilg = 1;
		strs = null;
	    }
	else
	    {
		strs = new String[ilg];
		int ii = 0;
		for (Enumeration e = vstrs.elements() ; e.hasMoreElements() ; ii++)
	    {
			strs[ii] = (String) e.nextElement();
	    }

	    }

	// Line count times line height gives the text height. A taller image wins, so the image is
	// never clipped vertically.
	ilg *= metrics.getHeight();
	if(myImage!=null)
	{
		aminus += myImage.getWidth(c) + 3;
		if ( ilg < myImage.getHeight(c) )
			ilg = myImage.getHeight(c);
	}

	maxWidth = aminus;

	// Padding is 6 pixels wide and 4 high. For example, a widest line of 100 pixels plus a 16
	// pixel image gives 100 + 16 + 3 = 119, so the tip is 125 wide.
	return new Dimension(aminus + 6, ilg + 4);
    }

}
