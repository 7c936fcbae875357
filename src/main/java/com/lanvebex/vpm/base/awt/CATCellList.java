/*
 * Renders a drop-down style grid cell: the first of its values is drawn as text, with an up or
 * down arrow icon at the cell's right edge. Values arrive either through setValues, which also
 * packs them as strings into a CORBA Any stored on the base cell, or through setAnyValue, which
 * unpacks a string sequence without rebuilding the Any. paint records where the arrow was drawn,
 * and selectArrow uses that position to swap the arrow image. openList reports whether the down
 * image is showing. The text layout is cached and recomputed only when resizeCell is set.
 */
package com.lanvebex.vpm.base.awt;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * The list Cell renderer: shows the first value with an arrow icon to open the list.
 */
public class CATCellList extends CATCell{

    private Font myFont=null;
    private FontMetrics myFontMetrics=null;

    /**
     * Loaded once per class and shared by every list cell; the arrow size is taken from the up
     * image for both states.
     */
    private static transient ImageIcon upImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/comboUp.gif"));
    private static transient ImageIcon downImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/comboDown.gif"));
   
    private static transient int width_Img = upImg.getIconWidth();
    private static transient int height_Img = upImg.getIconHeight();

    private ImageIcon rep;

    private Object[] elts;

    private String resizeLabel;

    public CATCellList() {
        this(null);
    }

    /**
      * Contructs a CATCellList with the Objects list.
      */
    public CATCellList(Object[] val){
        elts = val;
        rep = upImg;
    }


    /**
      * Set the cell's texts.
      */
    public void setAnyValue(Any any){
    super.setAnyValue(any);
        // Passes false so the values taken from the Any are not converted back into a new Any.
        setValues(VpmUtilities.convertSequenceToStringArray(anyValue),false);
    }

    
    /**
      * Set the cell's list of values and update the associated Any object.
      */
    public void setValues(Object[] val) {
        setValues(val,true);
    }

    /**
      * Set the cell's list of values.
      * @param isFirstTime true to update the associated Any object.
      */
    private final void setValues(Object[] val,boolean isFirstTime) {
        elts = val;
        resizeCell = true;
        // val and each element must be non-null, since every element is converted with toString.
        // If conversion throws, the error is printed and the empty Any created here is stored
        // instead.
        if(isFirstTime)
        {
            org.omg.CORBA.Any any = ORB.init().create_any();
            int l = elts.length;
            String [] stcValues = new String[l];
            for (int i=0;i<l;i++) 
                stcValues[i] = elts[i].toString();
            try{
                any = VpmUtilities.convertStringSeqToAny(stcValues);
            }catch(SystemException e){
                e.printStackTrace();
            }
            super.setAnyValue(any);
        }
    }

    public Object[] getValues() {
        return elts;
    }

    /**
     * -1 until a paint has found room for the arrow; after that, the absolute x where the arrow
     * starts.
     */
    private int posArrow = -1;
    private boolean upArrow = true; 

    
    public boolean selectArrow(Point p) {
        if (posArrow == -1) {
            return false;

        }

        // Only points at or to the right of the arrow count, and each hit flips between the down
        // and up image.
        if (p.x >= posArrow) {
            if (upArrow==true) {
                rep = downImg;
            }else {
                rep = upImg;
            }
            upArrow = !upArrow;
            return true;
        }else {
            return false;
        }
    }

    public void setCloseArrow() {
        rep = upImg;
        upArrow = true;
    }

    public boolean openList() {
        if (rep == downImg) {
            return true;
        }
        else {
            return false;
        }
    }


    // Width of the first value when known, otherwise the cell's size
    public Dimension getPreferredSize() {
        // myFont is set only while drawing, so before the first paint the base cell size is
        // returned. After that the width is the first value's text width plus 5, with a fixed
        // height of 25.
        if((myFont != null) && (elts != null) && (elts.length>0)){
            if(myFontMetrics == null) {
                myFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(myFont);
            }
            return new Dimension(SwingUtilities.computeStringWidth(myFontMetrics,elts[0].toString())+5, 25);
        }
        else {
            return super.getSize();
        }
    }

     //for dropdonlis columns
    public void paint(Graphics g,Rectangle r) {
        g.setColor(background);
        g.fillRect(r.x,r.y,r.width,r.height);
        int uneprecision;
        int newX;
        uneprecision = (r.height - height_Img)/2;
        newX = r.width - width_Img ;


        // Example: r.x 200, width 80 and a 16-pixel arrow give posArrow 264. A cell no wider than
        // the arrow draws neither arrow nor text, and selectArrow then returns false.
        if(newX > 0)  // check if the icon is inside the row.
        {
            posArrow = r.x + newX; 
            rep.paintIcon(null,g,posArrow,r.y+uneprecision);

            if((elts != null) && (elts.length > 0)) {
                g.setColor(foreground);
                DrawLabel(g, r, posArrow, uneprecision);
            }
        }
        else {
            posArrow = -1;
        }
    }
    
    private Rectangle textR = null; 
    private Rectangle iconR = null;
    
    private void DrawLabel( Graphics g, Rectangle r, int posArrow,int uneprecision) {
        int deltaY;
        int pos=0;

        if(myFont==null) {
            myFont = g.getFont();
            myFontMetrics=g.getFontMetrics(myFont);
        }
        else if (myFont != g.getFont()) {
            myFont= g.getFont();
            myFontMetrics=g.getFontMetrics(myFont);
        }
         
        if(resizeCell){
        	
        	// layoutCompoundLabel writes into these rectangles, so they are reset before each
        	// layout. The returned label may be shortened to fit r; it and textR stay cached until
        	// resizeCell is set again, even if r changes.
        	if (textR == null) textR = new Rectangle(0,0,0,0);	
        	if (iconR == null) iconR = new Rectangle(0,0,0,0);

        	textR.x = 0;
        	textR.y = 0;
        	textR.width = 0;
        	textR.height = 0;	
        	
        	iconR.x = 0;
        	iconR.y = 0;
        	iconR.width = 0;
        	iconR.height = 0;	
        	
            resizeLabel = SwingUtilities.layoutCompoundLabel(myFontMetrics,
                                                             elts[0].toString(),
                                                             rep,
                                                             SwingConstants.BOTTOM,
                                                             SwingConstants.LEFT,
                                                             SwingConstants.BOTTOM,
                                                             SwingConstants.LEFT,
                                                             r,
                                                             iconR,
                                                             textR,
                                                             0);

            resizeCell= false;
        }
        // Centres the text height in the cell: height 25 and a text height of 15 give deltaY 5 and
        // a baseline 17 below r.y.
        deltaY = (r.height - textR.height)/2;
        g.drawString(resizeLabel,textR.x,(r.y+r.height)-deltaY-3);
    }

    public String getString() {
        if((elts != null) && (elts.length > 0))
            return elts[0].toString();
        
        return "";
    }
    
    /**
      * Return a copy of the cell.
      * @return the copy of the cell.
      */
    public Object copyObject(){
        // Passes the same array, so both cells share their values; the Any and the arrow state are
        // not copied.
        return new CATCellList(elts);
    }
}
