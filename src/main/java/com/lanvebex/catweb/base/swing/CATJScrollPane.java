package com.lanvebex.catweb.base.swing;

import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * CATJScrollPane is just an extension of javax.swing.JScrollPane
 * We force unitIncrement to 20
 *
 */
public class CATJScrollPane extends JScrollPane 
{
   /**
    * Creates a new CATJScrollPane that displays the view component in a viewport whose view position can be controlled with a pair of scrollbars.
    * @param view the component to add into the scroll pane
    * @param vsbPolicy an integer that determines when the vertical scrollbar appears
    * @param hsbPolicy an integer that determines when the horizontal scrollbar appears
    */
   public CATJScrollPane(Component view, int vsbPolicy, int hsbPolicy) 
   {
      // JScrollPane builds its scrollbars through the overridden factories below, so every
      // constructor gets the 20-pixel increment.
      super(view, vsbPolicy, hsbPolicy);
   }

   /**
    * Creates a new CATJScrollPane that displays the view component in a viewport whose view position can be controlled with a pair of scrollbars.
    * @param view the component to add into the scroll pane
    */
   public CATJScrollPane(Component view) 
   {
      super(view);
   }

   /**
    * Creates an empty CATJScrollPane with the specified scrollbar display policies
    * @param vsbPolicy an integer that determines when the vertical scrollbar appears
    * @param hsbPolicy an integer that determines when the horizontal scrollbar appears
    */
   public CATJScrollPane(int vsbPolicy, int hsbPolicy) 
   {
      super(vsbPolicy, hsbPolicy);
   }

   /**
    * Creates an empty CATJScrollPane.
    */
   public CATJScrollPane() 
   {
      super();
   }


   public JScrollBar createVerticalScrollBar() 
   {
      JScrollBar bar = super.createVerticalScrollBar();
      // An explicit increment of 20 overrides the one a Scrollable view would supply, so every
      // arrow click moves 20 pixels.
      bar.setUnitIncrement(20);
      return bar;
   }

   public JScrollBar createHorizontalScrollBar() 
   {
      JScrollBar bar = super.createHorizontalScrollBar();
      // Same fixed increment as the vertical bar.
      bar.setUnitIncrement(20);
      return bar;
   }
}
