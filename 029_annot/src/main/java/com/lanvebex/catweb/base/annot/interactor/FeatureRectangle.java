/*
 * Lets the user draw a filled rectangle annotation by dragging the mouse in a View. The press
 * position, converted to view coordinates, becomes the rectangle's origin. Each later mouse event
 * sets its width and height as the offset from that origin. The first mouse event creates the
 * AnnotRectangleNode in the current AnnotationGroup. stop notifies the listeners with a
 * "CreateFeature" InteractorEvent carrying the rectangle's identifier. The colours and alpha used
 * are those from the last settingChanges call.
 */
package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.visu.annot.AnnotRectangleNode;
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

/**
 * Draws a rectangle with a mouse.
 *
 */
public final class FeatureRectangle
      extends BasicInteractor
      implements AnnotationInteractor,InteractorManager
{   
   /**
    * Must be set by setCurrentNode before a drag and must also be a Group, because interim casts
    * it to add the rectangle.
    */
   private AnnotationGroup psn;
   private Color color = Color.black; // contour color
   private Color fillColor = Color.black; // interior (filling) color
   private byte alpha = 0; // transparency
   private AnnotRectangleNode current = null;
   /**
    * Rectangle origin in view coordinates, set once at start.
    */
   private float x1, y1;
   /**
    * Rebuilt at each start so conversions use the view's size when the drag begins.
    */
   private ConvertPixelToFloat convert;
   /**
    * Identifier of the rectangle made in this drag, cleared after stop reports it.
    */
   private IdentifierOfAnnotation ioa = null;
   /** a list of listeners */
   private List interactorEventListeners = new List();

   public FeatureRectangle()
   {
      setPriority(45.0);
      setRunAlso(false);
   }

   public void addInteractorListener(InteractorListener li) {
      interactorEventListeners.addElement(li);
   }

   public void removeInteractorListener(InteractorListener li) {
      interactorEventListeners.removeElement(li);
   }

   /**
    * Listeners are called one after another on the caller's thread, with the list's lock held.
    */
   public void fireInteractorEvent(InteractorEvent e) {
      synchronized (interactorEventListeners) {
          for (int i=0; i<interactorEventListeners.size(); i++) {
            InteractorListener listener =
                (InteractorListener)interactorEventListeners.elementAt(i);
            listener.processInteractorEvent(e);
         }
      }
   }


   public void start(AWTEvent event) {
      super.theView = (View)((ComponentEvent)event).getComponent();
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

         float x = convert.getX(x2);
         float y = convert.getY(y2);
         // l and h are signed, so dragging the other way gives negative values. Example in a 3D
         // view of 400 by 200 pixels: a press at (100,50) gives x1=-1 and y1=-0.5. Moving to
         // (300,150) gives x=1 and y=0.5, so l=2 and h=1.
         float l = x - x1;
         float h = y - y1;

         // The first mouse event creates the rectangle; later ones only resize it.
         if (current == null)
         {
            current = new AnnotRectangleNode(x1,y1,l,h);
            current.setColor(color);         
            current.setFillColor(fillColor,alpha);
            ((Group)psn).addChild(current);
            // A clone of the group's identifier, whose node value is one more than
            // IdentifierFactory's current feature id.
            ioa = (IdentifierOfAnnotation)psn.getIOA().clone();
            ioa.setNode(IdentifierFactory.instance.getFeatId() + 1L);
            current.setIOA(ioa);
            current.setCouldBeMoved(false);        
         } else
         {
            current.setSize(l,h);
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
      // Priority returns to its constructor value. Clearing current makes the next drag create a
      // new rectangle.
      setPriority(45.0);
      setActive(false);
      current = null;
      super.theView.unfreezeInteractors();      
      // The identifier sent is that of the rectangle created by this drag, or null if none was created.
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
    * Only rectangles created later use these settings; one already being dragged keeps its
    * colours.
    */
   public void settingChanges(SettingEvent se)
   {      
      this.color = se.getColor();
      this.fillColor = se.getFillColor();
      this.alpha = se.getAlpha();
   }
   
   public void setView(View view)
   {
      super.theView = view;
   }
}
