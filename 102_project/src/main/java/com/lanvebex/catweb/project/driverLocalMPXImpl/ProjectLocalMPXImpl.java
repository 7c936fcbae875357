package com.lanvebex.catweb.project.driverLocalMPXImpl;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphReferential;
import com.lanvebex.catweb.graphImpl.GraphBoxImpl;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectCalendarImpl;
import com.lanvebex.catweb.project.driverIF.ProjectCheckPoint;
import com.lanvebex.catweb.project.driverIF.ProjectStatusImpl;

import java.awt.Color;
import java.util.Vector;

/**
 * The ProjectLocalMPXImpl class is used to do a specific implementation of the Project interface.
 * <p>
 *   This class is based on GraphActionsManager
 * </p>
 */
public class ProjectLocalMPXImpl extends ProjectTaskLocalMPXImpl implements Project {

	private Vector vecActions;
	private GraphReferential referential = null;
	private Color projectColor = new Color(7,7,10);
	
	/**
	* Create a new empty project graph-action with attributes
	* @param name	the displayed name
	* @param startDate the initial start date.
	* @param endDate	the initial end date.
	*/
	public ProjectLocalMPXImpl(String name, String descr, CATDate startDate , CATDate endDate ) {
		// This top-level constructor sets the fields directly and skips the overridden setters,
		// which would need a referential that does not exist yet.
		super();
		setName(name);
		vecActions = new Vector();
		super.setColor(projectColor);
		this.startDate = startDate;
		this.endDate = endDate;
		setStatus(new ProjectStatusImpl(-5));
		setReferential(new ProjectCalendarImpl(startDate, endDate));
	}


	/**
	* Create a new empty project graph-action
	* @param name	the displayed name
	* @param descr	unused. 
	* @param startDate the initial start date.
	* @param endDate	the initial end date.
	*/
	public ProjectLocalMPXImpl(Project parent, String name, String descr, CATDate startDate , CATDate endDate, short status ) {
		super(parent, name);
		vecActions = new Vector();
		super.setColor(projectColor);
		super.setStartDate(startDate);
		// At this point the referential is still null, so the overridden setters called here hit
		// it before it is set.
		super.setEndDate(endDate);
       	// Only the second status set takes effect in the end.
       	setStatus(new ProjectStatusImpl(-5));
       	setStatus(new ProjectStatusImpl(status));
		setReferential(new ProjectCalendarImpl(startDate, endDate));
	}

	/**
	 * Add a graph-action in the graph actions manager.
	 * @param GraphAction action
	 */
	public void addAction(GraphAction action) {
		vecActions.addElement(action);
		
	}

	/**
	 * Remove the graph-action from the graph actions manager.
	* @param GraphAction action
	 */
	public void removeAction(GraphAction action) {
		vecActions.removeElement(action);
	}

	/**
	 * Remove all the graph action from the graph actions manager.
	 */
	public void removeAllActions() {
		vecActions.removeAllElements();
	}
	
	/**
	* Set a new referential 
	 * @param GraphReferential referential
	 */
	public void setReferential(GraphReferential referential) {
		this.referential = referential;
	}
	
	/**
	 * Set the new start date. <br>
	 * This method is overridden in order to update the referential.
 	 * @param date
	 */
	public void setStartDate(CATDate date) {
		startDate = date;	
		// Each child keeps its index and gets a new date from the updated calendar, so its
		// position relative to the project start stays the same.
		setIndex(indexForDate(date));
		((ProjectCalendarImpl) referential).setStartDate(date);
		//Reaffectation Actions
		GraphAction[] graphActions = getAllActions();
		for (int i=0;i<graphActions.length;i++) {
			if ( graphActions[i] instanceof ProjectCheckPoint  ){
				ProjectCheckPointLocalMPXImpl ckp = (ProjectCheckPointLocalMPXImpl) graphActions[i];
				ckp.setDate(ckp.dateForIndex(ckp.index()));
			} else {
				ProjectTaskLocalMPXImpl task = (ProjectTaskLocalMPXImpl) graphActions[i];
				task.setStartDate(task.dateForIndex(task.index()));
			}
		}
 
	}
	
	 /**
	  * Set the new end date. <br>
	  * This method is overridden in order to update the referential.
	  * @see GraphBoxImpl
	  */
	 public void setEndDate(CATDate date) {
	    endDate = date;
	    setEndIndex(indexForDate(date));
		((ProjectCalendarImpl) referential).setEndDate(date);
		//Reaffectation Actions
		GraphAction[] graphActions = getAllActions();
		for (int i=0;i<graphActions.length;i++) {
			// Checkpoints have no end date, so they are left alone here.
			if (graphActions[i] instanceof ProjectCheckPoint ) continue;
			ProjectTaskLocalMPXImpl task = (ProjectTaskLocalMPXImpl) graphActions[i];
			task.setEndDate(task.dateForIndex(task.endIndex()));
		}
	}


	/**
	 * Return an array of all graph-actions. 
	 */
	public GraphAction[] getAllActions() {
		GraphAction[] actions = new GraphAction[vecActions.size()];
		// A copy is returned, so callers can add or remove actions while looping over the result.
		vecActions.copyInto(actions);
		return actions;
	}

	public GraphReferential getReferential() {
		return referential;
	}
	
}
