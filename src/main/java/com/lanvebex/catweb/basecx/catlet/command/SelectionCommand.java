package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.CSO;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.CATlet2;
import com.lanvebex.catweb.base2.catlet.command.SelectionCATlet2Command;
import com.lanvebex.catweb.base2.catlet.model.Model2;
import com.lanvebex.catweb.base2.event.ViewerEvent;
import com.lanvebex.catweb.basecx.catlet.model.ModelCx;
import com.lanvebex.catweb.basecx.catlet.model.PathElement;

/**
 * SelectionCommand.java
 * Selection command
 * This command is used to trigger a selection on a viewer.
 */

public class SelectionCommand extends SelectionCATlet2Command
{
  private static Trace trace = Trace.getInstance("SelectionCommand");
  
  /**
   * Default constructor
   */
  public SelectionCommand ()
  {
    super();
  }


  /**
   * Processes the current picking in the instrumented viewer.
   * <BR>The system displays the busy waiting cursor, retrieves the picked 
   * element from the viewer decoder, updates the selection of the model
   * and finally updates the CSO.
   * <BR>A null element or a path element without stub empties the selection.
   * @param event The picking event.
   */
  public void viewerSelect(ViewerEvent event)
  {
    trace.println("SelectionCommand.viewerSelect ()");
    CATlet2 catlet;

    catlet = getCATlet2();

    // Without a catlet there is no model or CSO to update, so the event is ignored before the
    // waiting cursor is shown.
    if (catlet==null)
    {
      return;
    }

    CommonSupport.showWaitingCursor();

    Model2       model;
    CSO          cso;

    model     = catlet.getModel2();
    cso       = catlet.getCSO();

    // Picking on a 3D viewer
    // ----------------------
    boolean	invalidPicking = false;

    // The viewer turns the picking argument into a model element; null means nothing was resolved.
    Object element = event.getViewer().decode(event.getArgument());

        
    if (element == null)
    {
      invalidPicking = true;
    }
    else if (element instanceof PathElement)
    {
      // A path element without a stub counts as an empty pick, the same as null.
      if (((PathElement)element).getStub() == null)
      {
        invalidPicking = true;
      }
    }

    // Picking has not been resolved.
    // ------------------------------
    if (invalidPicking != false )
    {
      ((ModelCx)model).updateSelection(2, element);
      // An invalid pick clears the whole CSO, after the model is told with code 2.
      cso.empty();

      CommonSupport.hideWaitingCursor();
      return;
    }
    
    // Simple picking
    // --------------
    switch(event.getModifier())
    {
      // Modifier 0 replaces the selection, 1 adds to it, 2 toggles the element, and any other
      // value changes nothing.
      case 0:
        ((ModelCx)model).updateSelection(3,  element);
        cso.replace(element);
        break;

      // Add pickling
      // ------------
      case 1:
        ((ModelCx)model).updateSelection(0,  element);
        cso.addElement(element);
        break;

      // Toggle picking
      // --------------
      case 2:
        // Toggle asks the CSO whether the element is already selected, so the CSO must stay in
        // step with the model.
        if (cso.locate(element) >= 0)
        {
          ((ModelCx)model).updateSelection(1,  element);
          cso.removeElement(element);
        }
        else
        {
          ((ModelCx)model).updateSelection(0,  element);
          cso.addElement(element);
        }
        break;
      // Unknown modifiers leave the selection unchanged, but the waiting cursor is still hidden
      // below.
      default:
    }
    CommonSupport.hideWaitingCursor();
  }  
}
