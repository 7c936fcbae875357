/*
 * Adapts the generic common view to a Gantt display by borrowing the Gantt view's drawing view,
 * scene viewer and parent container. Mouse input, viewpoint changes and contextual menu events are
 * routed through that drawing view. The constructor sets myView and the selection interactors that
 * addListeners, viewpointChanged and fireContextualMenuEvent rely on.
 */
package com.lanvebex.catweb.project.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerViewerPanel;
import com.lanvebex.catweb.project.catlet.view.GanttView;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Container;
import java.util.Vector;

public class ProjectCommonView extends CommonView
{
    GanttView ganttView;
    View myView;
    ModellerViewerPanel myPanel;

    public ProjectCommonView(GanttView ganttView)
    {
        super();
        this.ganttView = ganttView;
	  // The inherited GUI is cast to a ModellerViewerPanel and attached to the same parent
	  // container and scene viewer as the Gantt view.
	  myPanel = ((ModellerViewerPanel)super.getGUI());
	  Container parent=ganttView.getGUI().getParent();
	  myPanel.setParent(parent);
        myPanel.setSceneViewer(ganttView.sceneViewerGantt);
        myView = ganttView.getGanttView();
        myView.addViewpointChangedEventListener(this);
	  // Moves the contextual menu from wherever the superclass placed it into the Gantt view's
	  // GUI; the same move is repeated before each menu event.
	  contextualMenu.getParent().remove(contextualMenu);
	  ganttView.getGUI().add(contextualMenu);
        // Selection interactors, created inactive
        InputChar c = new InputChar(501, 0, 1, 1, false);
        select = new Select(c, myView, -1, true);
	    
	      InputChar c2 = new InputChar(501, 0, 65, 1, false);
		mselect = new Select(c2, myView, -1, false);  
	      
		// Both interactors start inactive, so no selection happens until setActive(true) is called
		// on them.
		select.setActive(false);
		mselect.setActive(false);
    }

    public void setViewCode()
    {
        viewCode = 4;
    }

    public void setViewName()
    {
    }

    public void addListeners()
    {
         projectTrace.println(" addListeners ");
         myView.addMouseListener(this);
    }

    public void removeListeners()
    {
	 projectTrace.println(" removeListeners ");
	 myView.removeMouseListener(this);
    }

    static private Trace projectTrace = Trace.getInstance("Project-Manager");

   
    public void viewpointChanged(ViewpointChangedEvent vce)
    {
	// Only viewpoints from other views reframe the Gantt view, so this view does not react to its
	// own changes; non-2D viewpoints are skipped here, but every event still reaches the
	// superclass.
	if (vce.getSource() != myView)
	    {
		Viewpoint vp = vce.getViewpoint();
		if (vp instanceof Viewpoint2D)
		    ganttView.reframeOnViewpoint((Viewpoint2D)vp);
	    }
	super.viewpointChanged(vce);

    }   
    
     public void fireContextualMenuEvent(ContextualMenuEvent contextualMenuEvent) 
      {
	contextualMenu.getParent().remove(contextualMenu);
	  ganttView.getGUI().add(contextualMenu);
        // Listeners are copied under the lock so they can register or unregister during dispatch
        // without disturbing this loop.
        Vector clone = new Vector();
        synchronized (this)
        {
            clone =(Vector) contextualMenuListeners.clone();
        }
 
        // event types: 0 creation, 1 display, 2 selection
        for (int i = 0; i < clone.size(); i++)
            {
	     if (contextualMenuEvent.getType()==ContextualMenuEvent.ASK_CREATION)
		 {
		     ((ContextualMenuListener)clone.elementAt(i)).contextualMenuCreationAsked(contextualMenuEvent);
		     // The creation menu is shown only after the last listener has had a chance to add
		     // items, and only if at least one item exists; with no listeners it is never shown.
		     if (i==clone.size()-1)
			 { 
			     if (contextualMenu.getItemCount()>=1) contextualMenu.show(myView, menuPosx, menuPosy);
			 }
		 }
	     else if (contextualMenuEvent.getType()==ContextualMenuEvent.ASK_DISPLAY)
		 {
		     ((ContextualMenuListener)clone.elementAt(i)).contextualMenuDisplayAsked(contextualMenuEvent);
		 }
	     else if (contextualMenuEvent.getType()==ContextualMenuEvent.SELECTED)
		 {
		     ((ContextualMenuListener)clone.elementAt(i)).contextualMenuSelected(contextualMenuEvent);
		 }
            }
      }

    public GanttView getGanttView()
    {
	return ganttView;
    }

    /**
     * Returns the Gantt view's calendar view rather than myView.
     */
    public View getViewInTop()
    {
	return ganttView.getCalendarView();
    }

}
