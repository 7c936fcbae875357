/*
 * Lets the user draw a filled ellipse annotation by dragging the mouse in a View. The press point
 * becomes the first argument pair of the AnnotEllipseNode. Each later mouse event turns its offset
 * from that point into the two values given to setRadii. The first mouse event creates the node in
 * the current AnnotationGroup. stop ends the drag and sends a "CreateFeature" InteractorEvent with
 * the node's identifier to the listeners. Contour colour, fill colour and alpha come from the last
 * settingChanges call.
 */
package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.visu.annot.AnnotEllipseNode;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

public final class FeatureEllipse extends BasicInteractor
      implements  AnnotationInteractor, InteractorManager
{
   /**
    * Target group; it must be set by setCurrentNode before a drag and also be a Group, as interim
    * casts it to add the ellipse.
    */
   private AnnotationGroup psn;
   private Color color = Color.black; // contour color
   private Color fillColor = Color.black; // interior (filling) color
   private byte alpha = 0; // transparency
   private AnnotEllipseNode current = null;
   /**
    * Press point in view coordinates; it does not move during the drag.
    */
   private float x1, y1;
   private ConvertPixelToFloat convert = null;
   /**
    * Cleared at the end of stop, so a drag with no mouse event reports null.
    */
   private IdentifierOfAnnotation ioa = null;
   /** a list of listeners */
   private List interactorEventListeners = new List();

   public FeatureEllipse()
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
      ((Component) super.theView).getSize();
      // A new converter per drag picks up the view's current size.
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
         // Example in a 3D view of 400 by 200 pixels: a press at (100,50) gives x1=-1 and y1=-0.5.
         // Moving to (300,150) gives x=1 and y=0.5, so r=2 and r2=-1.
         float r = x - x1;
         float r2 = -y + y1;

         // The first mouse event of the drag creates the node; later ones only change its radii.
         if (current == null)
         {
            current = new AnnotEllipseNode(x1, y1, r, r2);
            current.setColor(color);
            current.setFillColor(fillColor,alpha);            
            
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
            current.setRadii(r, r2);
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
      // The priority is reset to its constructor value. With current set to null, the next drag
      // starts a new ellipse.
      setPriority(45.0);
      setActive(false);
      current = null;
      super.theView.unfreezeInteractors();
      // The identifier sent is that of the node created by this drag, or null if none was created.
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
    * The new values apply only to ellipses created later; an ellipse already being dragged is not
    * restyled.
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
