/*
 * Lets the user draw a two-point arrow annotation by dragging the mouse in a View. start converts
 * the press position to view coordinates. Each interim mouse event either creates the
 * AnnotArrow2Node in the current AnnotationGroup or moves its second point. stop ends the drag and
 * sends a "CreateFeature" InteractorEvent to the listeners. setCurrentNode must supply the group
 * before the first drag event.
 */
package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.visu.annot.AnnotArrow2Node;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

public final class FeatureArrow2 extends BasicInteractor
      implements AnnotationInteractor, InteractorManager
{

   /**
    * Group that receives new arrows; interim casts it to Group to add the child, so it must also
    * be a Group.
    */
   private AnnotationGroup psn;
   private AnnotArrow2Node current = null;
   /**
    * Press point in view coordinates, set at start and used as the arrow's fixed first point.
    */
   private float x1, y1;
   /**
    * Rebuilt at each start, so the size it captures is the view's size when the drag begins.
    */
   private ConvertPixelToFloat convert = null;
   /**
    * Identifier of the arrow made in this drag; start clears it, so stop reports null if no mouse
    * event arrived.
    */
   private IdentifierOfAnnotation ioa = null;
   private Color color = Color.black;
   /** a list of listeners */
   private List interactorEventListeners = new List();

   public FeatureArrow2()
   {
      setPriority(45.0);
      setRunAlso(false);
   }

   public void addInteractorListener(InteractorListener li)
   {
      interactorEventListeners.addElement(li);
   }

   public void removeInteractorListener(InteractorListener li)
   {
      interactorEventListeners.removeElement(li);
   }

   /**
    * Listeners run in turn on the caller's thread while the list's lock is held.
    */
   public void fireInteractorEvent(InteractorEvent e)
   {
      synchronized (interactorEventListeners)
      {
         for (int i = 0; i < interactorEventListeners.size(); i++)
         {
            InteractorListener listener =
               (InteractorListener) interactorEventListeners.elementAt(i);
            listener.processInteractorEvent(e);
         }
      }
   }



   public void start(AWTEvent event)
   {
      super.theView = (View) ((ComponentEvent) event).getComponent();
      convert = new ConvertPixelToFloat(super.theView);
      ioa = null;

      x1 = convert.getX(getFirstX());
      y1 = convert.getY(getFirstY());

   }

   public void interim(AWTEvent event)
   {
      if (event instanceof MouseEvent)
      {
         float x2 = ((MouseEvent) event).getX();
         float y2 = ((MouseEvent) event).getY();

         float x = convert.getX(x2);
         float y = convert.getY(y2);

         // Only the first mouse event of a drag creates the arrow, from the press point to this
         // event; later events only move its end.
         if (current == null)
         {
            current = new AnnotArrow2Node(x1, y1, x, y);
            current.setColor(color);
                  
            ((Group) psn).addChild(current);
            // The identifier is a clone of the group's, with setNode given one more than
            // IdentifierFactory's current feature id.
            ioa = (IdentifierOfAnnotation) psn.getIOA().clone();
            ioa.setNode(IdentifierFactory.instance.getFeatId() + 1L);
            current.setIOA(ioa);
            current.setCouldBeMoved(false);
         }
         else
         {
            current.setPoint2(x, y);            
         }
         super.theView.repaint();
      }

   }

   /**
    * Ends the drawing and notifies the listeners of the created feature
    * @param event the ending event
    */
   public void stop(AWTEvent event)
   {
      // Restores the constructor's priority; clearing current makes the next drag build a new
      // arrow.
      setPriority(45.0);
      setActive(false);
      current = null;
      super.theView.unfreezeInteractors();
      // The identifier of the node created by this drag is sent; it is null if this drag created
      // no node.
      fireInteractorEvent(
            new InteractorEvent(
                  this,
                  ioa,
                  "CreateFeature"));
   }

   public void setCurrentNode(AnnotationGroup psn)
   {
      this.psn = psn;

   }

   /**
    * Only arrows created later get this colour; the arrow being dragged keeps its own.
    */
   public void settingChanges(SettingEvent se)
   {
      this.color = se.getColor();
   }

   public void setView(View view)
   {
      super.theView = view;
   }

}
