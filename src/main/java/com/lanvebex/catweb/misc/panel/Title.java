package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.Color;
import java.awt.Graphics;

//-------------------------- class Title ------------------------------

/**
* Panel able to draw a title cell with an optional shadow box.
*
*/

public class Title extends CellString  {
  Color backdarker;
  int j1, i2, j2, k; // text height, baseline, text width and x, measured by paint
      
        
  /** Creates a Title having the input String as label.
  * @param aValue the String representing the title
  */
  
  public Title (String aValue) {
    // centered label
    Align = 2;
    value = aValue;
    
    setBackground(PortalColors.getColor("Table.Header.Background"));
    setForeground(PortalColors.getColor("Table.Header.Text"));

  }

  /** Creates a Title having the int input argument transformed into a String  as label.
  * @param anInt the int argument
  */

  public Title (int anInt) {
    this(Integer.toString(anInt));
  }

   /** Creates a Title with an empty String as label.
  */

  public Title ()  {
    this("");
  } 

    // ---------------------------- paint -------------------------------------
    
   /** Draws this title by painting a String and delimiting a rectangle around.
  */

  public void paint (Graphics g) {
    if ((g != null) && (isShowing() )) {    
      // Font metrics, colours, bounds and the text width are cached on the first paint only. Later
      // changes to bounds, colours or value are not re-measured.
      if(first == true) {
        font = g.getFont();
        if(font != null || font != getFont()) {
          g.setFont(getFont());
        }
        fontMetrics = g.getFontMetrics(g.getFont());
        
        back = getBackground();
        fore = getForeground();
        first     = false;
                        
        j1 = fontMetrics.getHeight();
                
        rectangle = getBounds();
        // The text is centred vertically. For example, height 30, font height 16 and max descent 4
        // give a baseline at 15 + 8 - 4 = 19.
        i2 = rectangle.height/2 + j1/2 - fontMetrics.getMaxDescent();
            
        j2 = fontMetrics.stringWidth(value);
        backdarker = back.darker();

        k = 3;
      }
      g.setColor(back);
      g.fillRect(0,0,rectangle.width,rectangle.height);
       
      // 0: left, 1: right, 2: centered
      if(Align == 0) k = 4;
      else if(Align == 1) k = rectangle.width - j2  - 4;
      else if(Align == 2) k = rectangle.width/2 - j2/2;
       
      // highlighted title : no border
      if(selected == false) {
        g.setColor(Color.black);
        // The black bottom and right lines and the white top and left lines form the raised
        // border, drawn only when not selected.
        g.drawLine(1,rectangle.height-1,rectangle.width - 1,rectangle.height - 1);
        g.drawLine(rectangle.width - 1,rectangle.height - 1,rectangle.width - 1,1);
        g.setColor(Color.white);   
        g.drawLine(1,rectangle.height-2,1,1);
        g.drawLine(1,1,rectangle.width - 2,1); 
      } 
      // This inner shadow line is drawn in both states.
      g.setColor(backdarker);
      g.drawLine(2,rectangle.height-2,rectangle.width - 2,rectangle.height - 2);
      g.drawLine(rectangle.width - 2,rectangle.height - 2,rectangle.width - 2,2);

      // Text is drawn only if the font height is less than the cell height.
      if (j1 < rectangle.height) {
        g.setColor(fore);
        g.drawString(value,k,i2);
      }
    }
  }
}
