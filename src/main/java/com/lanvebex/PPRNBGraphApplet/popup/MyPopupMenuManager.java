/*
 * Shows the contextual menu for a graph element when a popup-trigger mouse event lands on it while
 * it is selected. Both press and release are checked because platforms differ on which one reports
 * the popup trigger. The handler finds the graphic under the pointer in the view's manager and
 * passes it to the viewer's showContextualMenu as a one-element array, together with the event's
 * component and coordinates.
 */
package com.lanvebex.PPRNBGraphApplet.popup;

import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Class which shows the contextual menu when the user clicks with the right
 * mouse button on a selected graph element.
 */
public class MyPopupMenuManager extends MouseAdapter {
    GraphAccess _graph = null;

    public MyPopupMenuManager(GraphAccess graph) {
        super();
        _graph = graph;
 }

    public void mousePressed(MouseEvent e)
   {
       maybeShowPopup(e);
   }

   public void mouseReleased(MouseEvent e)
   {
       maybeShowPopup(e);
   }

   private void maybeShowPopup(MouseEvent e)
   {
       if (e.isPopupTrigger())
       {
           Object source = e.getSource();
           // Events whose source is not a manager view, or whose view has no Swing parent, are
           // ignored.
           if (!(source instanceof IlvManagerView))
               return;
           IlvManagerView view = (IlvManagerView)source;
           if (!(view.getParent() instanceof JComponent))
               return;

              IlvManager manager = view.getManager();
              IlvPoint p = new IlvPoint(e.getX(), e.getY());
              IlvGraphic graphic = manager.getObject(p, view);

              if (graphic instanceof GraphElementInterface) {
                  boolean isSelected = view.getManager().isSelected(graphic);
                  // An unselected element under the pointer gets no menu, and neither does the
                  // background.
                  if (view.getManager().isSelected(graphic)) {

                    _graph.getGraphPropertyAccess().showContextualMenu(e.getComponent(), new GraphElementInterface[] { (GraphElementInterface) graphic}, e.getX(), e.getY());
           }
      }
   }
}
}
