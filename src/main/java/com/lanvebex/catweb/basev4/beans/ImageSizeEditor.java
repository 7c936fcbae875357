/*
 * Edits a Dimension bean property as one of three labelled choices: 512 x 512, 640 x 480, or a
 * localised full-screen label that stands for (-1,-1). The chosen label in myName is the only
 * state kept. getValue rebuilds a Dimension from that label, and setAsText goes through setValue
 * before notifying listeners.
 */
package com.lanvebex.catweb.basev4.beans;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.Dimension;
import java.beans.PropertyEditorSupport;

public class ImageSizeEditor extends PropertyEditorSupport
{
	private String SIZE1 = new String("512 x 512");
	private String SIZE2 = new String("640 x 480");
	private String SIZE3 = BaseLanguage.getWidgetsString("FullScreenLabel");
	private String myName;
    
    public String[] getTags() 
	{
		String result[] = { SIZE1, SIZE2, SIZE3 };
		return result;
	}
    
    public void setValue(Object o)
	{
    	if (! (o instanceof Dimension))
    		return;
    	Dimension d = (Dimension) o;
		// Any size other than the two exact matches, for example 800 x 600, is shown as the
		// full-screen label.
		if (d.width == 512 && d.height == 512)
			myName = new String(SIZE1);
		else
			if (d.width == 640 && d.height == 480)
				myName = new String(SIZE2);
			else
				myName = new String(SIZE3);
	}
    
    public Object getValue()
	{
		if (myName.compareTo(SIZE1)==0)
			return new Dimension(512,512);
		if (myName.compareTo(SIZE2)==0)
			return new Dimension(640,480);
		if (myName.compareTo(SIZE3)==0)
			return new Dimension(-1,-1);
		return new Dimension(-1,-1);
	}
        
    public void setAsText(String s) 
	{
	    // Text equal to the current label fires no change event. Unknown text is kept as the
	    // label, and getValue then yields (-1,-1).
	    if (s != null && !s.equals (myName)) 
		{
			myName = new String(s);
			if (s.compareTo(SIZE1)==0)
				setValue(new Dimension(512,512));
			else
				if (s.compareTo(SIZE2)==0)
					setValue(new Dimension(640, 480));
				else
					if (s.compareTo(SIZE3)==0)
						setValue(new Dimension(-1,-1));
			firePropertyChange ();
		}
	}
    
    public String getAsText()
	{
		return myName;
	}
}
