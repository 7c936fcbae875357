/*
 * Adapts the shared CommonView behaviour to a Gantt view. The constructor reuses the inherited
 * viewer panel, binds it to the Gantt view's scene viewer and container, and moves the contextual
 * menu onto the Gantt GUI. Afterwards the class reframes the chart on viewpoint changes from other
 * views and attaches or detaches its mouse listener on demand. It also dispatches contextual-menu
 * events to a copy of the registered listeners.
 */
package com.lanvebex.catweb.project.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerView;
import com.lanvebex.catweb.catlet.view.ModellerViewerPanel;
import com.lanvebex.catweb.project.catlet.view.GanttView;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;
import java.awt.Container;
import java.util.EventObject;
import java.util.Vector;

/** 
* CommonView attached to the Gantt view.
*/

public class ProjectCommonView extends CommonView
{
   private static Trace projectTrace =  Trace.getInstance("Project-Manager");

   GanttView ganttView; 
   /**
    * The Gantt view's inner View: it is the source checked in viewpointChanged, the component that
    * gets the mouse listener and the one the menu is shown over.
    */
   View myView;
   ModellerViewerPanel myPanel;
   
   /**
    * Constructor.
    */
    public ProjectCommonView(GanttView view)
    {
        super();

        this.ganttView = view;
        // The inherited GUI must be a ModellerViewerPanel, otherwise this cast throws.
        this.myPanel = (ModellerViewerPanel) (super.getGUI());
	Container c =view.getGUI().getParent();
	this.myPanel.setParent(c);
        this.myPanel.setSceneViewer(view.sceneViewerGantt);
        this.myView = view.getGanttView();
        // Once registered, viewpointChanged also fires for this view's own changes, which is why
        // that method checks the event source.
        this.myView.addViewpointChangedEventListener(this);

        // The menu is taken from the container the superclass put it in and added to the Gantt
        // GUI, so it can be shown over the Gantt view.
        this.contextualMenu.getParent().remove(contextualMenu);
        view.getGUI().add(contextualMenu);
	Object selectedObject = null;

        // The two interactors differ only in the third InputChar value and the last Select flag,
        // and both are built inactive.
        InputChar possib = new InputChar(501, 0, 1, 1, false);
        this.select = new Select(possib,this.myView,-1,true);

        InputChar possib2 = new InputChar(501, 0, 65, 1, false);
        this.mselect = new Select(possib2,this.myView,-1,false);
				
        ((BasicInteractor)this.select).setActive(false);
        ((BasicInteractor)this.mselect).setActive(false);
    }	
 

    /**
     * Sets the View code in order to get the current View.
     */
     public void setViewCode()
     {
        this.viewCode=4;
    }

    /**
     * Sets the View name.
     */
     public void setViewName()
     {
    }

    /**
     * Called when the view is actually displayed. Adds listeners to the View.
     */
    public void addListeners()
    {
        // addListeners and removeListeners work as a pair, and the cast needs myView to be an AWT
        // Component.
        projectTrace.println(" addListeners ");
        ((Component)this.myView).addMouseListener(this);

    }

    /**
     * Called when the view is removed. Removes listeners laying on the View.
     */
    public void removeListeners()
    {
        projectTrace.println(" removeListeners ");
        ((Component)this.myView).removeMouseListener(this);

    }
    /**
     * 
     * Method called when the view viewpoint is changed.
     * @param e the viewpointChanged event.
     */
    
    public void viewpointChanged(ViewpointChangedEvent e)
    {
        // Only changes from other views reframe the Gantt chart, and only when they carry a 2D
        // viewpoint; the superclass handler runs in every case.
        if ((e.getSource())!=myView)
        { 
           Viewpoint v=e.getViewpoint();
           if (v instanceof Viewpoint2D)
               ganttView.reframeOnViewpoint((Viewpoint2D)v);
        }
	super.viewpointChanged(e);
    }


    /**
     * A method programmed by the view creator to execute a {@link ContextualMenuEvent}
     * @param eventDescription the {@link ContextualMenuEvent}
     */
    public void fireContextualMenuEvent(ContextualMenuEvent eventDescription)
    {
	contextualMenu.getParent().remove(contextualMenu);
        ganttView.getGUI().add(contextualMenu);
        Vector cll = new Vector();
        synchronized(this)
        {
            // Listeners are copied under the lock, so one can register or unregister during
            // dispatch without upsetting the loop.
            cll = (Vector) this.contextualMenuListeners.clone();
        }
        for (int i=0; i < cll.size(); i++)
        {
            if (eventDescription.getType() == 0) // creation asked
            {
                ((ContextualMenuListener) cll.elementAt(i)).contextualMenuCreationAsked(eventDescription);
                // For a creation request the menu is shown once, after the last listener has added
                // its items, and only if it has at least one item; with no listeners nothing is
                // shown, and types other than 0, 1 and 2 are ignored.
                if (i == (cll.size() -1))
                {
                    if (contextualMenu.getItemCount() >= 1)
                    { 
                        contextualMenu.show(this.myView,this.menuPosx, this.menuPosy);
                    }
                }
            }
            else
            if (eventDescription.getType() == 1) // display asked
            {
                ((ContextualMenuListener) cll.elementAt(i)).contextualMenuDisplayAsked(eventDescription); }
            else
            if (eventDescription.getType() == 2) // selected
            {
                ((ContextualMenuListener) cll.elementAt(i)).contextualMenuSelected(eventDescription);
            }
        }
    }

    public GanttView getGanttView()
    {
        return ganttView;
    }

    /**
     * The top view is the Gantt view's calendar view, not myView.
     */
    public View getViewInTop()
    {
        return ganttView.getCalendarView();
    }

}
