package com.lanvebex.catweb.misc.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

// This ScrollPopupMenu is extend the JPopupMenu and a component have a scroll
// automaticaly when it's display height is greater than the panel height
class ScrollPopupMenu extends JPopupMenu {

   /**
    * Popup menu whose items sit in a scroll pane capped at the usable screen height.
    */
   private static final long serialVersionUID = 1L;
	private JPanel panelMenus = null;
   private JScrollPane scroll = null;

   /**
    * This constructor allows you to send the graphics configuration used to
    * display the menu. This allows you to calculate the total height available.
    * Use the GetGraphicsConfiguration method of a component, the graphic
    * configuration is the one retrieved from the method.
    *
    * @param config
    *           the graphics configuration that is used to display the menu
    */
   public ScrollPopupMenu(GraphicsConfiguration config) {

      super();

      scroll = new JScrollPane();

      // Do not use the super of add here because it will do everything for you
      // and there's more than one component in the JPopupMenu
      panelMenus = new JPanel();
      panelMenus.setLayout(new GridLayout(0, 1));
      scroll.setViewportView(panelMenus);
      scroll.setBorder(null);

      /*
       * Get the maximum screen size available for the display You can't take
       * the menu size because there is nothing to calculate at this moment
       */
      scroll.setMaximumSize(new Dimension(scroll.getMaximumSize().width,
         getToolkit().getScreenSize().height
         - getToolkit().getScreenInsets(config).top
         - getToolkit().getScreenInsets(config).bottom
         - 4));

      // Now only one component of ScrollPopupMenu is parent of the ScrollPane
      super.add(scroll);
   }

   /**
    * Display the popup menu
    *
    * @param invoke
    *           the component wich invoke the popup
    * @param x
    *           the x position of the popup
    * @param y
    *           the y position of the popup
    */
    public void show(Component invoke, int x, int y) {

      // Packing and validating first gives the item panel its real preferred height.
      pack();

      panelMenus.validate();

      // Verify if you need to put a scrollbar
      int maxheight = scroll.getMaximumSize().height;
      int menusheight = panelMenus.getPreferredSize().height;

      // If a JScrollPanel need a scrollbar , get the width else nothing is
      // necessary
      int scrollbarsize = 0;
      // When the items are taller than the cap a vertical bar appears, so its width is added to
      // keep items from being clipped sideways.
      if (maxheight < menusheight) {
         scrollbarsize = scroll.getVerticalScrollBar().getPreferredSize().width;
      }

      scroll.setPreferredSize(null);
      scroll.setPreferredSize(new Dimension(scroll.getPreferredSize().width
         + scrollbarsize, Math.min(maxheight, scroll.getPreferredSize().height)));

      super.show(invoke, x, y);

   }

   /**
    * To add a 'não standard' Element to the menu
    *
    * @param elem
    *           the element you want to add to the menu
    */
   public void add(com.lanvebex.catweb.misc.panel.ComboElement elem) {
      panelMenus.add(elem);
   }

   /** Add a JSeparator to the JPopupmenu */
   public void addSeparator() {
      panelMenus.add(new JSeparator());
   }
}
