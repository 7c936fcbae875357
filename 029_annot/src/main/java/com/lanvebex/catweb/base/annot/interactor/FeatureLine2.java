/*
 * Lets the user draw a straight line annotation by dragging the mouse in a View. start fixes the
 * first endpoint from the press position. The first interim mouse event adds an AnnotLine2Node to
 * the current AnnotationGroup, and later ones move its second endpoint. stop ends the drag and
 * tells the listeners, through a "CreateFeature" InteractorEvent, which line was created.
 */
package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.visu.annot.AnnotLine2Node;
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

public final class FeatureLine2 extends BasicInteractor
      implements AnnotationInteractor, InteractorManager
{
   /**
    * Must be set through setCurrentNode before a drag, and must also be a Group, since interim
    * casts it to add the line.
    */
   private AnnotationGroup psn;
   private Color color = Color.black;
   private AnnotLine2Node current = null;
   /**
    * First endpoint in view coordinates, taken from the press position.
    */
   private float x1, y1;
   /**
    * Created anew at each start so it uses the view's current size.
    */
   private ConvertPixelToFloat convert;
   private IdentifierOfAnnotation ioa = null;
   /** a list of listeners */
   private List interactorEventListeners = new List();

   public FeatureLine2()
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
    * Calls each listener in turn on the caller's thread while holding the list's lock.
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
      // The view comes from the event's source component and replaces any view set earlier.
      super.theView = (View) ((ComponentEvent) event).getComponent();
      convert = new ConvertPixelToFloat(super.theView);

      x1 = convert.getX(getFirstX());
      y1 = convert.getY(getFirstY());
   }

   public void interim(AWTEvent event)
   {
      if (event instanceof MouseEvent)
      {
         float x2 = ((MouseEvent) event).getX();
         float y2 = ((MouseEvent) event).getY();

         // In a 2D view each coordinate goes through the view's windowToWorld, with the other
         // pixel coordinate set to 0.
         float x = convert.getX(x2);
         float y = convert.getY(y2);

         // Only the first mouse event creates the line, joining the press point to this event.
         if (current == null)
         {
            current = new AnnotLine2Node(x1, y1, x, y);
            current.setColor(color);

            ((Group) psn).addChild(current);
            // A clone of the group's identifier, given a node value of one more than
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
      // current is cleared so the next drag creates a new line instead of moving this one.
      setPriority(45.0);
      setActive(false);
      current = null;
      super.theView.unfreezeInteractors();
      // The identifier sent is that of the line created by this drag, or null if no line was created.
      fireInteractorEvent(
         new InteractorEvent(
            this,
            ioa,
            "CreateFeature"));
      ioa = null;
   }

   public void setCurrentNode(AnnotationGroup psn)
   {
      this.psn = psn;
   }

   /**
    * Lines created after this call use the new colour; the line being dragged keeps its colour.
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
