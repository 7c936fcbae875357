package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * The Macro cell to add in the grid datas.
 * 
 */
public class CATCellMacro extends CATCell{
   
    MacroInterface myMacro;
    String myValue;
   
    // static image of its icon
    private static transient ImageIcon macroImg  = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/somme.gif"));
   
    private static transient int width_Img = macroImg.getIconWidth();
    private static transient int height_Img = macroImg.getIconHeight();

    boolean first =true;
    int defaultHeightString;
    
    int XWidth =0;

    public CATCellMacro(MacroInterface macro) {
        myMacro= macro;
        myValue="";
    }

    /**
      * Paint the cell's content, must be implemented to draw the cell.
      * @param g The graphic context.
      * @param r The bounds.
      */
    public void paint(Graphics g,Rectangle r) {
        // he is important to have g not null !!
        if (g==null) {
            return;
        }
        // The text offset is measured once, with the font of the first Graphics; later font
        // changes are not seen.
        if (first) {
            FontMetrics fm = g.getFontMetrics(g.getFont());
            // calcul de la hauteur d'une lettre
            first = false;

            int l = fm.getHeight();
            // calcul la longeour d'une lettre
            int l2 = fm.charWidth('a');

            // get less then the exact size to embrace all  the charactere ***
            int maxdes = fm.getMaxDescent();
            // Half the line height minus the max descent. For example, height 14 and descent 3
            // give 4, so the baseline sits 4 pixels below the middle.
            defaultHeightString = l/2-maxdes;
        }

        int textY = r.height / 2 + defaultHeightString;
        int textX = 0;
     
        g.setColor(background);
        // The filled area covers exactly the bounds r.
        g.fillRect(r.x,r.y,r.width,r.height);

        if(myMacro!=null) {
            int uneprecision;
            uneprecision = (r.height - height_Img)/2;
            if(uneprecision<0)
                uneprecision=0;

            macroImg.paintIcon(null,g,r.x,r.y+uneprecision);
            textX = r.x+width_Img;
            // Records the icon's right edge; isRunMacro treats clicks at or left of it as macro
            // hits. While no macro is set, it stays 0.
            XWidth = textX;
        }

        if (textX <= r.x + r.width) {
            g.setColor(foreground);
            g.drawString(myValue,(textX+5),r.y+textY);
        }
    }

    public boolean isRunMacro (Point p) {
        if(p.x<=XWidth)
            return true;
        else 
            return false;
    }

    /**
     * Needs a macro to be set; the constructor accepts null.
     */
    public void runMacro (int row) {
        myValue=myMacro.getValue(row);
    }

    public String getString() {
        return myValue;
    }

    public Object copyObject() {
        // The copy shares the macro but starts with an empty value.
        return new CATCellMacro(myMacro);
    }
}
