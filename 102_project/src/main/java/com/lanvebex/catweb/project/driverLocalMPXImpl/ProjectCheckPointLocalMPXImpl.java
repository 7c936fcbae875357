package com.lanvebex.catweb.project.driverLocalMPXImpl;

import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graphImpl.GraphActionImpl;
import com.lanvebex.catweb.graphImpl.GraphEntityImpl;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.HasAttributeIF;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectCalendar;
import com.lanvebex.catweb.project.driverIF.ProjectCheckPoint;
import com.lanvebex.catweb.project.driverIF.ProjectEditorEvent;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;
import com.lanvebex.catweb.project.driverIF.ProjectStatusImpl;

import java.awt.Color;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The ProjectCheckPointLocalMPXImpl class.
 * <p>
 *  This class provides a generic project milestone. (Based on ProjectLocalMPX Manger)
 * </p>
 * @see GraphActionImpl
 */
public class ProjectCheckPointLocalMPXImpl extends GraphActionImpl implements ProjectCheckPoint {
	
	private static Trace projectTrace = Trace.getInstance("Project-Manager");
	
	protected CATDate date;
	private static String act_addTask    = "Add a task";
	private static String act_removeTask = "Remove the task";

    
	/**
	* Create a checkPoint 
	* @param name	the displayed name
	* @param date	the date.
	*/
	public ProjectCheckPointLocalMPXImpl(Project parent, String name, CATDate date, short status) {
		super(parent,name);
		// setDate works out the index from the parent's calendar, so the parent must already be
		// set by the super call first.
		setDate(date);
		// color hard-coded 
		color = Color.red;
		setStatus(new ProjectStatusImpl(status));
	}

	public void setDate(CATDate date) {
		this.date = date;
		setIndex(indexForDate(date));
	}

	public void setStatus(String value) {
		setStatus(((ProjectStatus) status()).parse(value));
	}

	public CATDate dateForIndex(float index) {
		return ((ProjectCalendar) ((GraphEntityImpl)this).getGraph().getReferential()).dateFor(index);
	}

	private float indexForDate(CATDate date) {
		return ((ProjectCalendar) ((GraphEntityImpl)this).getGraph().getReferential()).indexFor(date);
	}

	public CATDate date() {
		return date;
	}

	/**
	* ProjectCheckPointIF driver: Used by GraphAction Manager method setAttribute 
	*/
	public void setAttribute(String attributeName,Object value) {

		// A checkpoint has one date only, so the end date and end index are ignored and the start
		// sets that single date.
		if ( attributeName.equals(ProjectEditorEvent.END_DATE) ) {
			// ignored
		} else if ( attributeName.equals(ProjectEditorEvent.START_DATE) ) {
			setDate((CATDate)value);
		} else if ( attributeName.equals(ProjectEditorEvent.NAME) ) {
			setName((String)value);
		} else if ( attributeName.equals(ProjectEditorEvent.STATUS) ) {
			setStatus((String)value);
		}  else if ( attributeName.equals("index") ) {
			// The index is turned back into a date through the parent's calendar.
			setDate(dateForIndex(((Float)value).floatValue()));
		} else if ( attributeName.equals("end_index") ) {
			// ignored
		} 
	}
 
    /**
     * useDefaultDialogEditor.
     * @return boolean This method must returns false if a specific dialog editor is
     * available. If this method returns true the MultiGraphActionEditor tries to open
     * an uniqueAttributeEditor for each attributes in the list returned by this action.
     */
    public boolean useDefaultDialogEditor(){
    	return true;
    }

	/**
	* get the Action Menu
	*/
	public MenuBarMenu getActionItem() {
		MenuBarItem additem    = new MenuBarItem(1, act_addTask);
		MenuBarItem removeitem = new MenuBarItem(1, act_removeTask);
		MenuBarItem separatoritem = new MenuBarItem(4);
		return new MenuBarMenu("Menu",new MenuBarItem[] {additem, removeitem,separatoritem});	
	}

	/**
	* do Action Menu items
	*/
	public boolean doActionItem( String action ){
		if (action.compareTo(act_addTask) == 0) {
			projectTrace.println("ADD TASK");	
			ProjectLocalMPXImpl graph = (ProjectLocalMPXImpl) getGraph();
			// The added task runs from the checkpoint's date to the day after, using clones so the
			// checkpoint's own date is not changed.
			CATDate date1 = (CATDate) ((Calendar) date).clone(); 
			CATDate date2 = (CATDate) ((Calendar) date).clone(); 
			((GregorianCalendar) date2).add(Calendar.DATE,1);
			// The status -4 is passed as it stands to the new task.
			graph.addAction(new ProjectTaskLocalMPXImpl(graph, "", date1, date2, (short) -4));
			return true;
		} else if (action.compareTo(act_removeTask) == 0) {
			projectTrace.println("REMOVE TASK");	
			ProjectLocalMPXImpl graph = (ProjectLocalMPXImpl) getGraph();
			graph.removeAction( this );
			return true;
		}
		return false;
	}

    /**
     * getAttribute method.
     * @param attributeName  including the public specific attributes
     * @return Object
     */
    public Object getAttribute(String attributeName){
		// Both the start and the end date return the same single date.
		if (attributeName.equals(HasAttributeIF.END_DATE) || attributeName.equals(HasAttributeIF.START_DATE)) {
			return date();
	   	} else if (attributeName.equals(HasAttributeIF.NAME)) {
			return getName();
	   	} else if (attributeName.equals(HasAttributeIF.STATUS)) {
		    return status();
		} else if (attributeName.equals(HasAttributeIF.RESOURCES)) {
		    // Returns an empty list, never null, so callers that split the list into tokens see no
		    // resources.
		    return new String("");
		}
	    return null;
    }

}
