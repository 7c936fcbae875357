package com.lanvebex.vpm.base.awt;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.MessageFormat;

import javax.swing.ImageIcon;

/**
 * The Image Cell
 */
public class CATCellImage extends CATCell{
	
	private ImageIcon Img;
	private String tooltip;
	
	private String s_tag;
	private Object[] array_args;
	
    public CATCellImage(ImageIcon val){
    	
    	setImage(val);
    
    }
    
    public void setImage(ImageIcon val) {
    	Img = val;
    	// The cell takes the image's size, so the image must not be null.
    	setSize(Img.getIconWidth() , Img.getIconHeight());
    }
    
    /**
      * Set the tooltip text without arguments.
      @param s_tag the tooltip text
      */
    public void setToolTipParameter(String s_tag){
      setToolTipParameter(s_tag,null);
    }
    
    
     /**
      * Set the tooltip.
      @param s_tag the tooltip text, used as a MessageFormat pattern when arguments are given
      @param array_args the list of Object args.
      */
     public void setToolTipParameter(String s_tag,Object[] array_args){
      this.s_tag=s_tag;
      this.array_args=array_args;
      tooltip=null;
     }


    public String getToolTip(){
    	// The formatted tooltip is cached until setToolTipParameter clears it. With no tag, the
    	// result is null every time.
    	if (tooltip==null){
    		if(s_tag!=null){
    			if(array_args!=null)
    				tooltip=MessageFormat.format(s_tag,array_args);
    			else
    				tooltip=s_tag;
    		}    		
    	}
    	return tooltip;
    }
	
    public void paint(Graphics g,Rectangle r) {
    	g.setColor(background);
        g.fillRect(r.x,r.y,r.width,r.height);
        
        if(enabled)
        {	
        	int uneprecision;
        	// Centres the image vertically within r. If the row is shorter than the cell, the
        	// offset is clamped to 0 so the image starts at the top.
        	uneprecision = (r.height - getHeight())/2;
        	if(uneprecision<0){
        		uneprecision=0;
        	}
        	// The image is not painted when the system property "Script" is set; the background is
        	// still filled.
        	if (System.getProperty("Script") == null)
        		Img.paintIcon(null,g,r.x,r.y+uneprecision);
        }
    }
    
}
