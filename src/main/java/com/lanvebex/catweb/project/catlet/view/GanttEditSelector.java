/*
 * Turns a mouse drag on the Gantt chart into an edit of one task or checkpoint and reports it to
 * registered project editor listeners. start picks the node under the pointer and records the
 * chart's day bounds. interim converts each pointer position into a day value, chooses the kind of
 * edit on the first move, applies it live and scrolls the visible period when the pointer reaches
 * its edges. stop turns the node's final position, width or completion into a ProjectEditorEvent.
 * The three calls share selectedNode, found, type and the stored day bounds, so each drag must run
 * start, then interim, then stop.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphEntity;
import com.lanvebex.catweb.project.driverIF.ProjectEditableEntity;
import com.lanvebex.catweb.project.driverIF.ProjectEditorEvent;
import com.lanvebex.catweb.project.driverIF.ProjectEditorListener;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

public class GanttEditSelector extends GanttSelector {
    private static Trace projectTrace = Trace.getInstance( "Project-Manager" );
   
    
    
    GanttView ganttView;
    GanttAction selectedNode;
    /**
     * True only when the picked node is editable; interim and stop do nothing while it is false.
     */
    protected boolean found;
    /**
     * Makes interim choose the edit type only once per drag, so type stays fixed until the next
     * start.
     */
    protected boolean first_move;
    /**
     * Day value of the previous pointer position during a TRANSLATE drag, so each move shifts the
     * node by just the step since the last event.
     */
    float x_worldbefore;
    
	
    protected Vector projectEditorListenerList;
	
	/**
	 * First and last day of the whole chart, read in start; they bound how far interim may scroll
	 * the visible period.
	 */
	long begin,end;
   
   Cursor cursorResize,cursorMove;
   

    // Interactor types : used by start, interim, and end 
    // methods to determine how this interactor will behave

    public final static int STRETCH_END = 1;
    public final static int STRETCH_STATUS = 2;
    public final static int TRANSLATE = 3;
    

    /**
     * One of the constants above, or 0 when the first move hit no handle; with 0, interim changes
     * nothing and stop fires no event.
     */
    public int type;
    
    
    
    
    public GanttEditSelector(InputChar theInputChar, GanttView ganttView,
            boolean singleMode) {

        super(theInputChar,ganttView.getGanttView(), singleMode);
        this.ganttView = ganttView;
		projectEditorListenerList = new Vector();
           
                cursorResize = new Cursor( Cursor.E_RESIZE_CURSOR);
                cursorMove = new Cursor( Cursor.MOVE_CURSOR);
    }

    public void start(AWTEvent evt) {
        selectedNode = null;
        found = false;
        first_move = true;
        type = 0;
        CLICKCOUNT = 1;
        MODIFIERS = InputEvent.BUTTON1_MASK;
        
        begin = ganttView.getBeginDay();
        end = ganttView.getEndDay();
        MouseEvent me = (MouseEvent) evt;
        View view=getView();
        
            // definir le selectedNode
            // logger un message
        
        projectTrace.println(" GanttEditSelector::start()");
            // Every pick record is scanned, so among matching entries the last editable one
            // becomes selectedNode.
            PickPathList pickpl = (this).theView.pick(me.getX(),
                                                                       me.getY(),
                                                                       1);
            for (int i = 0; i < pickpl.size(); i++) {
                PickRecord pr = pickpl.elementAt(i);
                for (int j = 0; j < pr.list.size(); j++) {
                    // Each matching entry overwrites the last, except that a non-editable entry never
                    // replaces an editable one, so found is true only when selectedNode is editable.
                    if (pr.list.elementAt(j) instanceof GanttAction
                            && (!found || ((GanttEditable)pr.list.elementAt(j)).isEditable())){
                        selectedNode = (GanttAction) pr.list.elementAt(j);
                        if (((GanttEditable)selectedNode).isEditable())
                        {projectTrace.println(" selectedNode is Gantt Editable  ");
                            found = true;
                        }
                    }
                }
            }
            // mettre a jour le selectedNode
            if (singleMode)
                clear();
        // In single mode the old selection is cleared even when nothing was picked; a non-editable
        // node is still added, so it shows as selected but cannot be dragged.
        if (selectedNode != null) {
            add(selectedNode);
            projectTrace.println("ADDED OK." );
            
        }

        view.refresh();
   
}
    
    public void interim(AWTEvent evt)
    {
    
       if(!found)
            return;
       if(!(evt instanceof MouseEvent)) 
            return;
       
       MouseEvent me = (MouseEvent)evt;
       //on recoit la position de la souris
       
       GanttEditable actionEntity = (GanttEditable)selectedNode;
       float x = (float)me.getX();
       float worldx;
       
       //recupere les reag-beginning  et end
       long begin = ganttView.getCurrentBeginDay();
       long end = ganttView.getCurrentEndDay();
       long delta=end-begin;
       // Maps the pixel to a day across the visible period: days 100 to 130 in a 600-pixel-wide
       // view with the pointer at 300 give 100 + 0.5 * 30 = 115.
       worldx = (float)(begin) + (x/(float)((Component)(this).theView).getSize().width)*((float)delta);

       // Tolerance in days around the completion mark and the end of the bar.
       float xtolerance = 0.3f;
           float xend=selectedNode.getX()+selectedNode.getWidth();
           // Completion is added to x as a length in days, so the completion mark sits that far
           // into the bar.
           float xstatus=selectedNode.getX()+selectedNode.getPercentageComplete();
   
           // the kind of edit is chosen on the first move only
           if (first_move==true) {
           // Checkpoints can only be moved. For bars the completion handle is tested before the
           // interior, so near the mark a status drag wins over a move.
           if( selectedNode instanceof GanttCheckPoint) {//move
               type = TRANSLATE; //move 
               x_worldbefore = worldx; //garde en memoire la position courante
           
               cursor = cursorMove;
               setCursor();
            }
           else if (selectedNode.getGraphAction().status().percentageAccepted()&& (xstatus - xtolerance < worldx && worldx < xstatus + xtolerance))
            {
                type = STRETCH_STATUS;
                cursor = cursorResize;
           
                 setCursor();}	
            else if (selectedNode.getX() + xtolerance < worldx && worldx < xend - xtolerance) {//move
                type = TRANSLATE; //move
                x_worldbefore = worldx;
                
                cursor = cursorMove;
                setCursor();
            }
            
            else if (xend - xtolerance < worldx && worldx < xend + xtolerance) {//resize 
                type = STRETCH_END;
                
                cursor = cursorResize;
                setCursor();}
            first_move = false;
           }
    
    switch(type) {
        case STRETCH_END :
        
            // Width grows by how far the pointer is past the current end: with the end at day 30
            // and the pointer at 32 it grows by 2. A negative result is ignored.
            float rw = selectedNode.getWidth()+(worldx-xend);
            if(rw>=0)
                actionEntity.setWidth(rw);
           
            break;
        case STRETCH_STATUS :
            // With the bar at x=10, width 20 and completion length 5, xstatus is 15; the pointer
            // at 17 gives (5 + 2) * 100 / 20 = 35, then clamped to 0..100.
            float percent = (selectedNode.getPercentageComplete()+worldx-xstatus)*100/selectedNode.getWidth();
     
            if (percent<0) percent=0;
            if (percent>100) percent=100;
            actionEntity.setPercentageComplete(percent);
        
            break;
        case TRANSLATE :
            float diff = worldx - x_worldbefore;
            actionEntity.setX(selectedNode.getX()+diff);
           
            actionEntity.setWidth(selectedNode.getWidth());
            // Stored so that the next event applies only the new increment.
            x_worldbefore = worldx;
            break;
       
    }

    
    // The local begin and end shadow the fields here. When the pointer is at or before the visible
    // start, the period keeps its length delta and starts one day before the pointer, but no
    // earlier than one day before the chart's first day; the field is then refreshed from the
    // view.
    if( (long)(worldx) <= begin )
        {
        long b = (long)(worldx) -1 ;
        if( b < this.begin )
            	b = this.begin-1;
        long e = b+delta ;
        ganttView.setCurrentBeginDay(b);
        ganttView.setCurrentEndDay(e);
        ganttView.computeHorizontalScroll();
        ganttView.reframeOnPeriod( b,e );
        this.begin = ganttView.getBeginDay();
    }
    else if( (long)(worldx) >= end )
      {
      // Mirror of the left case: the new end is one day past the pointer, capped at one day past
      // the chart's last day, and the start lies delta days earlier.
      long b = (long)(worldx) +1;
      if( b > this.end )
          b = this.end+1;
      long e = b - delta;
      ganttView.setCurrentBeginDay(e);
      ganttView.setCurrentEndDay(b);
      ganttView.computeHorizontalScroll();
      ganttView.reframeOnPeriod( e,b );
      this.end = ganttView.getEndDay();
   }
    ((BasicInteractor)this).getView().refresh();
  }
      
  public void stop(AWTEvent evt)
  {
  
    if(!found)
      { return;
    }
    ((BasicInteractor)this).unsetCursor();

    ProjectEditorEvent evenement = null;
    Hashtable args = new Hashtable();
	
    float debut = 0;
    float fin = 0;
    float rec = 0;
    float difference = 0;
    
    ProjectEditableEntity entity;
    // The node's graph action must also be a ProjectEditableEntity.
    entity = (ProjectEditableEntity)selectedNode.getGraphAction();
   // le code suivant permet de recuperer un indice correspondant a la date
    if ((type == STRETCH_STATUS) ==false)
    {
       float index = 0f;
       // Sums index() over the entity's graph and every enclosing graph up to the root;
       // subtracting this offset from x gives the start as a model index. The entity must belong
       // to a graph, since the first ancestor is used before the null test.
       GraphAction  father = (GraphAction)(((GraphAction)entity).getGraph());
       
       do{
         
            index += father.index();
            
            father = (GraphAction)(((GraphEntity)father).getGraph());
       }   
       while(father != null);
       //differnce correspond a index
        difference = index ;
     
       debut = selectedNode.getX()-difference;
       
       rec = debut+selectedNode.getWidth();
        
    }
    

    switch(type) {
      case TRANSLATE:
      
        // No break: TRANSLATE falls through, so a move reports both the new "index" and the
        // "end_index", while a stretch reports only the end.
        args.put("index",new Float(debut));

      case STRETCH_END:
        args.put("end_index",new Float(rec));
		evenement = new ProjectEditorEvent(this, entity, args);
		break;
      case STRETCH_STATUS: 
        // Turns the completion length back into an integer percentage of the width, sent as text
        // such as "35%".
        int percent = (int)(selectedNode.getPercentageComplete()*100/selectedNode.getWidth());
      
        args.put(ProjectEditorEvent.STATUS, new String(percent+"%"));
		evenement = new ProjectEditorEvent(this, entity, args);
		break;
    }
    // The event stays null when type is 0, so nothing is fired.
    if(evenement!=null) {
		fireProjectEditorEvent( evenement );
		
    }
}
  

  public void addProjectEditorListener(ProjectEditorListener listener) 
  {
    projectEditorListenerList.addElement(listener);
  }

  public void removeProjectEditorListener(ProjectEditorListener listener)
  {
    projectEditorListenerList.removeElement(listener);
  }

  public void fireProjectEditorEvent(ProjectEditorEvent evenementproj)
{
    // Listeners are called in registration order on the calling thread, each with the same event.
    for(int i=0; i<projectEditorListenerList.size(); i++) 
    {
        projectTrace.println("fireProjectEditorEvent");
        ((ProjectEditorListener)projectEditorListenerList.elementAt(i)).ProjectValueChanged(evenementproj);
    }
    
    
    }
}
