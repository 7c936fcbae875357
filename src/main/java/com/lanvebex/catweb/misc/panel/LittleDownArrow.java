/*
 * Draws the drop-down button beside a ComboBox's text field: a 3D box as tall as the field, with a
 * triangle that is filled while the combo's list has items and outlined when it is empty. Added
 * listeners are merged into one multicaster field, and the button takes focus only while the list
 * has items.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionListener;

class LittleDownArrow extends Canvas {

     ComboBox cb;
     ActionListener actionListener = null;
     boolean inFocus = false;
     /**
      * h starts at -1 so the first update always builds the geometry.
      */
     int h = -1,w,half,vmargin,hmargin;
     int[] x = new int[3];
     int[] y = new int[3];


     public LittleDownArrow(ComboBox owner) {
        super();
        cb = owner;
        setSize(23,15);
        setVisible(true);
        repaint();
     }

     public boolean isFocusTraversable() {
        return (cb.dropDownList.getItemCount() > 0);
     }

     public void paint(Graphics g){
         // paint delegates to update so both share one drawing path.
         if (g != null) update(g);
     }

     public Dimension getMinimumSize(){
         return new Dimension(20, cb.textField.getSize().height);
     }
     public void update(Graphics g) {

         if (g == null) return;

         // Points are rebuilt only when the text field's height changes. For example, w 23 and h
         // 20 give vmargin 8 and the points (3,8), (20,8) and (11,12).
         if (h != cb.textField.getSize().height) {
             h = cb.textField.getSize().height;
             w = getSize().width;
             half = w / 2;
             vmargin = (int)(h * .4);
             hmargin = 3;
             x[0] = hmargin;
             x[1] = w - hmargin;
             x[2] = half;
             y[0] = vmargin;
             y[1] = vmargin;
             y[2] = h - vmargin;
             // The button takes the text field's height and keeps its own width.
             setSize(w,h);
         }

         cb.getBackground();
         g.setColor( SystemColor.menu );
         g.fillRect( 0, 0, w, h);
         // The border is raised when unfocused and sunken when focused.
         g.draw3DRect(1,1,w-3,h-3, !inFocus);
         g.setColor( SystemColor.controlText );

         // filled arrow when the list has items, outlined otherwise
         if (cb.dropDownList.getItemCount() > 0)
             g.fillPolygon(x,y,3);
         else
             g.drawPolygon(x,y,3);

         setBackground( Color.white );
         setForeground( Color.black );

     }

     public void addActionListener(ActionListener l) {
         actionListener = AWTEventMulticaster.add(actionListener, l);
     }
     public void removeActionListener(ActionListener l) {
         actionListener = AWTEventMulticaster.remove(actionListener, l);
     }

}
