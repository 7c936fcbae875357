/*
 * Resizes an annotation by dragging one of its handles. start picks the annotations under the
 * press and keeps a handle found there; if there is one, it prepares the annotation for resizing
 * and takes exclusive control of the view's interactors. interim then resizes toward each pointer
 * position, and stop releases control and forgets the handle. A press that hits no handle only
 * repaints, and the drag steps after it are ignored.
 */
package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.visu.annot.AnnotHandle;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.Interactor;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public final class Resize
   extends BasicInteractor implements AnnotationInteractor
{
   /**
    * Press position in view coordinates, used once to start the resize.
    */
   private float            x1, y1;

   private ConvertPixelToFloat convert = null;
   private InputChar          startShortCut = null;
   private InputChar          stopShortCut  = null;

   private Color          color         = Color.white;

   private float          width;
   private float          height;
   int                  x, y;

   int                  x22, y22;

   /**
    * Handle picked by the last start, whose annotation and position drive the resize; null outside
    * a drag.
    */
   private AnnotHandle     handle     = null;
   /**
    * True only when start found a handle; it gates interim and decides whether stop must restore
    * the other interactors.
    */
   private boolean      resizeAsked = false;
   private Vector       deactivated = new Vector();

   //constructor
   public Resize(InputChar start, InputChar theStop)
   {
      super();
      setPriority(65); 
      setRunAlso(false);
      setColor(new Color(0, 0, 0));
      startShortCut = start;
      stopShortCut  = theStop;
      this.setStartWhen(startShortCut);
      this.setStopWhen(stopShortCut);
   }

   public void start(AWTEvent theStartEvent)
   {
      //....getting View and events
      theView = (View)((ComponentEvent)theStartEvent).getComponent();
      x = super.getFirstX();
      y = super.getFirstY();
      ( (Component) theView).getSize();

      convert = new ConvertPixelToFloat( theView );
      x1 = convert.getX(x);
      y1 = convert.getY(y);
      // Picks only annotations at the press pixel, then searches the hit paths for a handle.
      PickPathList aplist = theView.pick(x, y, View.PICK_ANNOTATIONS );
      constituteSelection(aplist);

      resizeAsked = false;
      // With a handle, the annotation receives the start point before any resize call, and the
      // view is frozen so other interactors stay out of the drag.
      if( (handle != null) )
      {
         resizeAsked = true;
         handle.annotation.initResize(x1, y1);

         theView.freezeInteractors();

         setExclusiveActive(this);
      }
      else
      {
         resizeAsked = false;
      }
      theView.repaint();
   }

   public void interim(AWTEvent theInterimEvent)
   {
      if(!resizeAsked)
         return;

      if(theInterimEvent instanceof java.awt.event.MouseEvent)
      {
         x22 = ((MouseEvent)theInterimEvent).getX();
         y22 = ((MouseEvent)theInterimEvent).getY();
         float x2 = convert.getX(x22);
         float y2 = convert.getY(y22);

         // Each step passes the absolute pointer position, not a delta, together with the position
         // of the handle being dragged.
         handle.annotation.resize(x2, y2, handle.position);

         // display
         theView.repaint();         
      }
   }

   public void stop(AWTEvent theStopEvent)
   {
      // The handle is dropped on every stop; only a stop that ends an actual resize unfreezes the
      // view, reactivates the interactors switched off in start and clears that record.
      handle = null;

      if(resizeAsked)
      {
         theView.unfreezeInteractors();
         for(int i = 0; i < deactivated.size(); i++)
            ((BasicInteractor)deactivated.elementAt(i)).setActive(true);
         deactivated.removeAllElements();
      }
      theView.repaint();
   }

   public void setColor(Color theColor)
   {
   }

   public void setCurrentNode(AnnotationGroup axnp)
   {}
    public void settingChanges(SettingEvent theSchgtEvent)
   {
   }

  public void setView(View theView)
   {
      super.theView = theView;
   }

   //===========================================
   // keeps the handle found in the picked paths, if any
      private void constituteSelection(PickPathList pplist)
   {
      // A null pick list keeps whatever handle was already stored.
      if( (pplist == null) )
         return;

      // After sorting, the paths are scanned in order; within a path the first handle is taken,
      // and a later path holding a handle replaces an earlier one, so the last such path wins.
      pplist.sort();
      handle = null;

      for(int i = 0; i < pplist.size(); i++)
      {
         List theList = pplist.elementAt(i).list;

         boolean isNotFound = true;
         for(int j = 0; isNotFound && j < theList.size(); j++)
         {
            Node n = (Node) (theList.elementAt(j));
            if(n instanceof AnnotHandle)
            {
               handle = (AnnotHandle) n; 
               isNotFound = false;
            }
         }
      }
   }
   // get the exclusive active mode
   private void setExclusiveActive(BasicInteractor interactor)
   {
      if(null==interactor)
      {
         return;
      }
      // Every other basic interactor is switched off, and those that were active are recorded so
      // stop can reactivate them.
      Enumeration interactors = theView.getInteractorList().elements();
      while(interactors.hasMoreElements())
      {
         Interactor currentInteractor = (Interactor)interactors.nextElement();
         if(currentInteractor instanceof BasicInteractor
               && currentInteractor != interactor)
         {
            if(((BasicInteractor)currentInteractor).getActive())
               deactivated.addElement(currentInteractor);
            ((BasicInteractor)currentInteractor).setActive(false);
         }
      }
      interactor.setActive(true);
   }
}
