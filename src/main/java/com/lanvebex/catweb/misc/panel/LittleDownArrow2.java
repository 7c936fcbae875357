/*
 * A lightweight drop-down button for ComboBox2 with a fixed 25x25 preferred size. Its geometry
 * comes from the combo's thesize height, and its colours come from the combo background and the
 * PortalColors text entries. It keeps its own enabled flag, which only switches the arrow colour
 * and repaints. The arrow is filled while the list has items and outlined otherwise.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;

class LittleDownArrow2 extends Component {

     ComboBox2 cb;
     ActionListener actionListener = null;
     boolean inFocus = false;
     int h = -1,w,half,vmargin,hmargin;
     int[] x = new int[3];
     int[] y = new int[3];
     /**
      * This flag replaces Component's enabled state, since setEnabled and isEnabled read and write
      * only this field.
      */
     boolean enabled = true;


     public LittleDownArrow2(ComboBox2 owner) {
        super();
        cb = owner;
        setSize(getMinimumSize());
        setVisible(true);
        repaint();
     }

     public boolean isFocusTraversable() {
        return (cb.dropDownList.size() > 0);
     }
     public void setEnabled(boolean flag){
       enabled = flag;
       repaint();
     }

     public boolean isEnabled(){
       return enabled;
     }

     public Dimension getMinimumSize(){
         return new Dimension(25,25);
     }
     public Dimension getPreferredSize(){
        return getMinimumSize();
    }


     public void paint(Graphics g){

         if (g == null) return;

         // Geometry is rebuilt when the combo height differs from h, capped at 30 high and 25
         // wide. For example, height 40 and width 25 give h 30, vmargin 12 and an arrow spanning x
         // 3 to 22 with its tip at (12,18).
         if (h != cb.thesize.height) {
            h = Math.min( cb.thesize.height, 30);
             w = Math.min( getSize().width, 25 );
             half = w / 2;
             vmargin = (int)(h * .4);
             hmargin = 3;

             x[0] = hmargin;
             x[1] = w - hmargin;
             x[2] = half;
             y[0] = vmargin;
             y[1] = vmargin;
             y[2] = h - vmargin;
         }

         g.setColor(cb.getBackground() );
          // The background is filled first, then white inner and gray outer rectangles are drawn,
          // raised unless focused.
          g.fillRect(0,0,w-1,h-1);
         g.setColor(Color.white );
         g.draw3DRect(1,1,w-3,h-3, !inFocus);
         g.setColor(Color.gray );
            g.draw3DRect(0,0,w-1,h-1, !inFocus);
        // The arrow uses the Text colour when enabled and Text.Disabled otherwise.
        if(enabled==true)
        g.setColor(PortalColors.getColor("Text") );
      else
        g.setColor(PortalColors.getColor("Text.Disabled" ));
         // filled arrow when the list has items, outlined otherwise
         if (cb.dropDownList.size() > 0)
             g.fillPolygon(x,y,3);
         else
             g.drawPolygon(x,y,3);

     }

     public void addActionListener(ActionListener l) {
         actionListener = AWTEventMulticaster.add(actionListener, l);
     }
     public void removeActionListener(ActionListener l) {
         actionListener = AWTEventMulticaster.remove(actionListener, l);
     }

}
