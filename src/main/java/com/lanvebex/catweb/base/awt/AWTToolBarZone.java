package com.lanvebex.catweb.base.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Zone holding toolbars in a scroll panel; each toolbar is wrapped in its own AWTPanel inside
 * viewContainer, whose last child always gets the "last" constraints.
 */
public class AWTToolBarZone  extends Container implements IToolBarZone {
   protected String orientation;
   private GridBagLayout gbLayout;
   protected ToolBarScrollPanel scrollPanel;
   protected CATContainer viewContainer;


   public AWTToolBarZone(String orientation) {
      this(orientation, false);
   }

   public AWTToolBarZone() {
       this(BorderLayout.SOUTH, false);
   }

   /**
     * Complete Constructor
     */
   protected AWTToolBarZone(String constraints, boolean asWrapContainer) {
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      setLayout(gbl);

      // The constraint string also decides direction: NORTH and SOUTH mean horizontal, anything
      // else vertical; a null string fails on the equals below.
      this.orientation = constraints;

      gbc.gridx = 0; gbc.gridy = 0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = gbc.weighty = 1.0;

      //add the scrollPanel to the zone.
      viewContainer = new CATContainer ();
      gbLayout = new GridBagLayout();
      viewContainer.setLayout(gbLayout);

      // scroll panel direction: 0 = horizontal, 1 = vertical
      if (this.orientation.equals(BorderLayout.NORTH) ||
          this.orientation.equals(BorderLayout.SOUTH) ) {
         scrollPanel = new ToolBarScrollPanel(0,asWrapContainer);
         gbc.insets = new Insets(5, 0, 5, 5);
         gbc.anchor = GridBagConstraints.WEST;
         gbl.setConstraints(scrollPanel, gbc);
         this.add(scrollPanel);
      }
      else {
          scrollPanel = new ToolBarScrollPanel(1,asWrapContainer);
          gbc.insets = new Insets(5, 5, 5, 5);
          gbc.anchor = GridBagConstraints.NORTH;
          gbl.setConstraints(scrollPanel, gbc);
          this.add(scrollPanel);
      }

      scrollPanel.setView(viewContainer);
      this.validate();
      // By default set the toolbar zone not-visible
      setVisible(false);
   }

   /**
     *<br><b>Role:</b> Adds a toolbar to the zone 
     */
   public void addToolBar(Container toolbar) {

      if (!isVisible())
         setVisible(true);

      if (toolbar instanceof AWTToolBar) {
         // when adding a ToolBar to a zone it is important to
         // set its nested components in a BoxLayout because
         // we want to have a look/feel independent algorithm
         // to compute the toolbar's preferred size that will be
         // used by the ToolBarScrollPanel layout algorithm to 
         // determine the toolbar's position.
         updateInternalToolBarLayout((AWTToolBar) toolbar); 
      }

      // The previous last panel is demoted to "middle" before the new one is appended as "last".
      if (viewContainer.getComponentCount() > 0) {
         Component comp = viewContainer.getComponent
                          (viewContainer.getComponentCount()-1);
         GridBagConstraints gbcomp = getPanelConstraint("middle");
         // Reset previous constraints to index position
         gbLayout.setConstraints(comp, gbcomp);
      }

      if(!viewContainer.isVisible()) {
         viewContainer.setVisible(true);
      }

      AWTPanel toolBarPanel = new AWTPanel(this);
      toolBarPanel.setLayout(new BorderLayout());
      toolBarPanel.add("Center", toolbar);
      // Set constraints for toolbarPanel
      GridBagConstraints gbcPanel = getPanelConstraint("last");
      gbLayout.setConstraints(toolBarPanel, gbcPanel);

      viewContainer.add(toolBarPanel); 

      if (toolbar instanceof AWTToolBar) {
         setUIOrientation((AWTToolBar) toolbar);
      }

      this.validate();
   }

   /**
    * Location is in zone coordinates and is shifted by viewContainer's offset, e.g. (120,40) with
    * the view at (20,10) becomes (100,30).
    */
   public void addToolBar(Container toolbar, Point location) {

      if (!isVisible())
         setVisible(true);

      //Convert location to local coordinate
      Point loc = new Point(location.x - viewContainer.getLocation().x,
                            location.y - viewContainer.getLocation().y);

      if (toolbar instanceof AWTToolBar) {
         // when adding a ToolBar to a zone it is important to
         // set its nested components in a BoxLayout because 
         // we want to have a look/feel independent algorithm
         // to compute the toolbar's preferred size that will be
         // used by the ToolBarScrollPanel layout algorithm to 
         // determine the toolbar's position.
         updateInternalToolBarLayout((AWTToolBar) toolbar);
      }

      if (!viewContainer.isVisible())
         viewContainer.setVisible(true);

      AWTPanel toolBarPanel = new AWTPanel(this);
      toolBarPanel.setLayout(new BorderLayout());
      toolBarPanel.add("Center", toolbar);

      // Component at the drop location, used as the insert position
      Component comp = viewContainer.getComponentAt(loc);

      // Dropping on empty space, outside the view or into an empty zone appends at the end, as in
      // addToolBar(Container).
      if (comp == null || comp == viewContainer || viewContainer.getComponentCount() < 1) {
         if (viewContainer.getComponentCount() > 0) {
            comp = viewContainer.getComponent
                   (viewContainer.getComponentCount()-1);
            GridBagConstraints gbcomp = getPanelConstraint("middle");
            // Reset previous constraints to index position
            gbLayout.setConstraints(comp, gbcomp);
         }
         // Set constraints for toolbarPanel.
         GridBagConstraints gbcPanel = getPanelConstraint("last");
         gbLayout.setConstraints(toolBarPanel, gbcPanel);
         viewContainer.add(toolBarPanel);
      } else {
         // Never true here, because the empty case is taken by the branch above.
         if (viewContainer.getComponentCount() < 1)
            viewContainer.add(toolBarPanel);
         // Inserts the new panel in front of the panel under the drop point.
         for (int index = 0; index < viewContainer.getComponentCount();
              index ++) {
            if (viewContainer.getComponent(index) == comp) {
               GridBagConstraints gbcPanel = getPanelConstraint("middle");
               gbLayout.setConstraints(toolBarPanel, gbcPanel);
               viewContainer.add(toolBarPanel, index);
               break;
            }
         }
      }

      if (toolbar instanceof AWTToolBar) {
         setUIOrientation((AWTToolBar) toolbar);
      }

      this.validate();
   }

   /**
     *<br><b>Role:</b> Remove a toolbar from the zone
     */
   public void removeToolBar(Container toolbar) {
      // If it is the only toolbar to be removed, the toolbar zone
      // will also disappearing.
      Component [] comps = viewContainer.getComponents();
      for (int index = 0; index < comps.length; index ++) {
         // Assumes every child of viewContainer is an AWTPanel with at least one child, which
         // holds because addToolBar is the only place children are added.
         if (((AWTPanel)comps[index]).getComponent(0).equals(toolbar)) {
            ((AWTPanel)comps[index]).remove(toolbar);
            viewContainer.remove(comps[index]);
            break;
         }
      }

      // The zone hides itself when its last toolbar is removed; otherwise the new last panel gets
      // the "last" constraints again.
      if (viewContainer.getComponentCount() < 1) {
         setVisible(false);
      }
      else{
         // Adjust the constraints for the last AWTToolBar in toolbarset.
         Component comp = viewContainer.getComponent(viewContainer.getComponentCount()-1);
         GridBagConstraints gbcomp = getPanelConstraint("last");
         gbLayout.setConstraints(comp, gbcomp);
      }
      this.validate();
   }

   /**
    * Empties each wrapper panel and removes the panels themselves from viewContainer.
    */
   public void removeAll() {
      Component[] comps = viewContainer.getComponents();
      for (int index = 0; index < comps.length; index ++) {
         ((AWTPanel)comps[index]).removeAll();
      }
      viewContainer.removeAll();
      setVisible(false);
   }

   /**
     *<br><b>Role:</b> Return the zone orientation
     *@return The orientation 
     */
   public String getOrientation() {
      return this.orientation;
   } 

   /**
    * Both "middle" and "last" currently give the same constraints; the argument is not read.
    */
   protected GridBagConstraints getPanelConstraint(String comppos) {
      GridBagConstraints gbcPanel = new GridBagConstraints();
      gbcPanel.fill = GridBagConstraints.NONE;
      gbcPanel.anchor = GridBagConstraints.NORTHWEST;
      if (orientation.equals(BorderLayout.NORTH) || 
          orientation.equals(BorderLayout.SOUTH)) {
         gbcPanel.gridx = GridBagConstraints.RELATIVE;
         gbcPanel.gridy = 0;
         gbcPanel.weightx = 0.0;
         gbcPanel.weighty = 0.0;
         gbcPanel.gridwidth = 1;
         gbcPanel.gridheight = 1;
         gbcPanel.insets = new Insets(0, 5, 0, 5);
      } else {
         gbcPanel.gridx = 0;
         gbcPanel.gridy = GridBagConstraints.RELATIVE;
         gbcPanel.weighty = 0.0;
         gbcPanel.weightx = 0.0;
         gbcPanel.gridwidth = 1;
         gbcPanel.gridheight = 1;
         gbcPanel.insets = new Insets(5, 0, 5, 0);
      }
      return gbcPanel;
   }

   /**
    * Sets box layouts one level deep: on the toolbar and on its direct Container children, along
    * the zone's axis.
    */
   protected void updateInternalToolBarLayout(AWTToolBar toolbar) {
      // box layout axis: 0 = horizontal, 1 = vertical
      int axis = 0;
      // Set the nested components in a BoxLayout along the zone's
      // direction to have a look/feel independent algorithm for the
      // layout of the AWTToolbar's nested items.
      if (!orientation.equals(BorderLayout.NORTH) &&
            !orientation.equals(BorderLayout.SOUTH))
         axis = 1;

      toolbar.setLayout(new AWTBoxLayout(toolbar, axis));

      for (int idx = 0; idx < toolbar.getComponentCount(); idx++) {
         Component comp = toolbar.getComponent(idx);
         if (comp instanceof Container) {
            ((Container) comp).setLayout(new AWTBoxLayout((Container) comp,
               axis));
         }
      }
      toolbar.validate();
   }

   protected void setUIOrientation(AWTToolBar toolbar) {
      int orientation = AWTToolBar.VERTICAL;
      if (this.orientation.equals(BorderLayout.NORTH) ||
          this.orientation.equals(BorderLayout.SOUTH) )
         orientation = AWTToolBar.HORIZONTAL;

      toolbar.setOrientation(orientation);
   }

   public Dimension getPreferredSize() {
      if (viewContainer.getComponentCount() > 0) {
         Dimension pdim = super.getPreferredSize();
         // Falls back to the scroll panel's size while the zone has not yet been laid out and
         // reports an empty size.
         if (pdim.width <= 0 || pdim.height <= 0) {
           pdim = scrollPanel.getPreferredSize();
         }
         // Clamps to the parent's size so the scroll panel can scroll instead of the zone growing
         // past its parent.
         Container parent = getParent();
         if (parent != null) {
            Rectangle r = parent.getBounds();
            pdim.width  = Math.min(pdim.width, r.width);
            pdim.height = Math.min(pdim.height, r.height);
         }
         return pdim;
      }
      // An empty zone takes up no space.
      return new Dimension(0, 0);
   }

   public Dimension getMinimumSize() {
      return getPreferredSize();
   }

    /**
     * Container wrapping a single toolbar inside the zone's view container.
     */
    private static class AWTPanel extends Container {

        private final AWTToolBarZone zone;

        private AWTPanel(AWTToolBarZone zone) {
            this.zone = zone;
        }
    }

}
