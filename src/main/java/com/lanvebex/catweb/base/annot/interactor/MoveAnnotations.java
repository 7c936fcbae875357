/*
 * Drags the current annotation selection across a view. setSelection supplies the nodes and
 * chooses which start trigger applies; start takes exclusive control of the view's interactors and
 * records the press in view coordinates; interim moves the selected nodes by each mouse step; stop
 * releases control and drops the selection. Other basic interactors are switched off in start and
 * switched back on in stop, or at once when there is nothing to move.
 */
package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.Interactor;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public final class MoveAnnotations
   extends BasicInteractor implements AnnotationInteractor
{
   /**
    * Last pointer position in view coordinates; each drag step moves the nodes by the difference
    * from it.
    */
   private float            x1, y1;
   private List         selection = null;

   private ConvertPixelToFloat convert = null;
   private InputChar          startShortCut = null;
   private InputChar          stopShortCut  = null;
   /**
    * Start trigger used instead of startShortCut when more than one node is selected.
    */
   private InputChar          mStart   = null;

   private float          width;
   private float          height;
   int                  x, y;

   int                  x22, y22;

   /**
    * True only after a start that found a non-empty selection; interim does nothing otherwise.
    */
   private boolean      SmtgtoDo = false;

   /**
    * Interactors this one switched off, so that only they are switched back on.
    */
   private Vector       deactivated = new Vector();

   public MoveAnnotations(InputChar start, InputChar theStop, InputChar two)
   {
      super();
      setPriority(55); 
      setRunAlso(false);
      setColor(new Color(0, 0, 0));
      startShortCut = start;
      stopShortCut  = theStop;
      this.setStartWhen(startShortCut);
      this.setStopWhen(stopShortCut);
      mStart = two;
   }

   public void start(AWTEvent theStartEvent)
   {
      //freezing the View 
      theView.freezeInteractors();
      // Freezing and exclusive activation use the view set earlier through setView, since theView
      // is refreshed from the event only afterwards.
      setExclusiveActive(this);
      //....getting View and events
      theView = (View) ( (ComponentEvent) theStartEvent).getComponent();
      x = super.getFirstX();
      y = super.getFirstY();
      ( (Component) theView).getSize();
      convert = new ConvertPixelToFloat( theView );
      x1 = convert.getX(x);
      y1 = convert.getY(y);

      // With no selection, or an empty one, the move ends at once: the state is set to 1, the view
      // unfrozen and the other interactors restored, so later drag steps are ignored.
      if(selection == null)
      {
         super.setCurrentState(1);
         theView.unfreezeInteractors();
         restoreActive();
         SmtgtoDo = false;
         selection = null;
      }
      else if(selection.size()==0)
      {
         super.setCurrentState(1);
         theView.unfreezeInteractors();
         restoreActive();
         SmtgtoDo = false;
         selection = null;
      }
      else
      {
         SmtgtoDo = true;
      }
   }

   public void interim(AWTEvent theInterimEvent)
   {
      if(theInterimEvent instanceof java.awt.event.MouseEvent && SmtgtoDo)
      {
         x22 = ((MouseEvent)theInterimEvent).getX();
         y22 = ((MouseEvent)theInterimEvent).getY();
         float x2 = convert.getX(x22);
         float y2 = convert.getY(y22);

         Node currentNode = null;
         for(int i = 0 ; i< selection.size() ; i++)
         {
            currentNode = (Node)selection.elementAt(i);
            // Only nodes whose name starts with "internal" are moved; the rest of the selection
            // stays put.
            if(currentNode.getName().startsWith("internal"))
            {
               ((AnnotationInterface)currentNode).translateAnnotation(x2 - x1, y2 - y1);
            }
         }
         // Storing the new position makes each step incremental: a pointer going from x 10 to 13
         // to 15 moves the nodes by 3 and then by 2.
         x1 = x2;
         y1 = y2;

         // display
         theView.repaint();
      }
   }

   public void stop(AWTEvent theStopEvent)
   {
      this.setPriority(55); 
      theView.unfreezeInteractors();
      restoreActive();
      theView.repaint();
      // The selection is dropped, so setSelection must be called again before the next move, and
      // the single-node trigger is restored.
      selection = null;
      this.setStartWhen(startShortCut);
   }

   public void setColor(Color theColor)
   {}

   public void setCurrentNode(AnnotationGroup axnp)
   {}

   public void setSelection(List selectNodes)
   {
      selection = selectNodes;

      if(null!=selection)
      {

         // Two or more nodes select the alternate trigger and exactly one the normal trigger; an
         // empty or null list leaves the trigger as it was.
         if(selection.size() > 1)
         {
            this.setStartWhen( mStart );
         }
         else if (selection.size()==1)
         {
            this.setStartWhen( startShortCut );
         }
      }
   }

   public void deleteSelection()
   {
      selection = null;
   }

    public void settingChanges(SettingEvent theSchgtEvent)
   {
   }
   
   public void setView(View theView)
   {
      super.theView = theView;
   }
   // get the exclusive active mode
   private void setExclusiveActive(BasicInteractor interactor)
   {
      if(null==interactor)
      {
         return;
      }
      // Every other basic interactor on the view is switched off, but only those that were active
      // are remembered.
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

   // give back the active mode taken by setExclusiveActive
   private void restoreActive()
   {
      // Reactivates the remembered interactors and empties the record, so a later start begins
      // with none.
      Enumeration others = deactivated.elements();
      while(others.hasMoreElements())
      {
         ((BasicInteractor)others.nextElement()).setActive(true);
      }
      deactivated.removeAllElements();
   }

}
