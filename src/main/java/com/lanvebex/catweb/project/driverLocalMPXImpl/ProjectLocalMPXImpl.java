package com.lanvebex.catweb.project.driverLocalMPXImpl;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphReferential;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectCalendarImpl;
import com.lanvebex.catweb.project.driverIF.ProjectCheckPoint;
import com.lanvebex.catweb.project.driverIF.ProjectStatusImpl;

import java.awt.Color;
import java.util.Vector;

/**
 * Class that implements a Project
 */
public class ProjectLocalMPXImpl extends ProjectTaskLocalMPXImpl
				implements Project

{
private GraphReferential referential;
private Vector vecActions;

private Color projectColor = new Color(0x7, 0x7, 10);

public ProjectLocalMPXImpl(String prjName, String id, CATDate startDate, CATDate endDate)
{
	referential = null;
	setName(prjName);
	vecActions = new Vector();
	// The project colour is set through the superclass setter, bypassing any override.
	super.setColor(projectColor);

	this.startDate = startDate;
	this.endDate = endDate;
	// A root project always starts with status -5.
	setStatus(new ProjectStatusImpl(-5));

	// Graph Process
	GraphReferential calendar = new ProjectCalendarImpl(startDate, endDate);
	// The calendar spans the project's start and end dates and is the referential that children
	// use to map dates to indexes.
	setReferential(calendar);
}

public ProjectLocalMPXImpl(
	Project parent,
	String prjName,
	String id,
	CATDate startDate,
	CATDate endDate,
	short status)
{
	super(parent, prjName);
	referential = null;
	vecActions = new Vector();
	super.setColor(projectColor);

	super.setStartDate(startDate);
	super.setEndDate(endDate);
	// Status -5 is set first so the given status replaces an existing status object.
	setStatus(new ProjectStatusImpl(-5));
	setStatus(new ProjectStatusImpl(status));
	// Graph Process
	GraphReferential calendar = new ProjectCalendarImpl(startDate, endDate);
	setReferential(calendar);
}

/**
 *  To add an internal task or sub-action of the root task
 * @param act[in]<br>
 *  The task to be added in the root task action list
 */
public void addAction(GraphAction act)
{
	vecActions.addElement(act);
}

/**
 *  to remove an internal task or sub-action of the root task
 * @param act[in]<br>
 *  The task to be removed
 */
public void removeAction(GraphAction act)
{
	vecActions.removeElement(act);
}

/**
 *  to remove al the internal task or sub-action of the root task
 */
public void removeAllActions()
{
	vecActions.removeAllElements();
}

public void setReferential(GraphReferential referential)
{
	this.referential = referential;
}

public void setStartDate(CATDate date)
{

	this.startDate = date;
	// The index is computed before the calendar start moves, so it reflects the old calendar.
	setIndex(indexForDate(date));
	((ProjectCalendarImpl) referential).setStartDate(date);
	// Adjust all objects associated to this tree
	GraphAction[] acts = getAllActions();
	// Each child keeps its index and gets a new date read from the moved calendar, so children
	// shift with the project start.
	for (int i = 0; i < acts.length; i++)
	{
		if (acts[i] instanceof ProjectCheckPoint)
		{
			// Every action that is not a checkpoint is cast to ProjectTaskLocalMPXImpl, so only
			// these two kinds may be added.
			ProjectCheckPointLocalMPXImpl proCheck = (ProjectCheckPointLocalMPXImpl) acts[i];
			CATDate dd = proCheck.dateForIndex(proCheck.index());
			proCheck.setDate(dd);
		}
		else
		{
			ProjectTaskLocalMPXImpl proTask = (ProjectTaskLocalMPXImpl) acts[i];
			CATDate sDate = proTask.dateForIndex(proTask.index());
			proTask.setStartDate(sDate);
		}
	}
}

public void setEndDate(CATDate date)
{
	this.endDate = date;
	setEndIndex(indexForDate(date));
	((ProjectCalendarImpl) referential).setEndDate(date);
	GraphAction[] acts = getAllActions();
	for (int i = 0; i < acts.length; i++)
	{
		// Milestones have no end, so only tasks are re-dated from their end index.
		if (!(acts[i] instanceof ProjectCheckPoint))
		{
			ProjectTaskLocalMPXImpl proTask = (ProjectTaskLocalMPXImpl) acts[i];
			CATDate eDate = proTask.dateForIndex(proTask.endIndex());
			proTask.setEndDate(eDate);
		}
	}
}

/**
 *  For retrieving all templates tasks present in the model
 * @return GraphAction[] <br>
 *  The array of templates tasks (actions) present in the root task (project)
 */
public GraphAction[] getAllActions()
{
	// A copy of the list is returned, so callers may add or remove actions while iterating it.
	GraphAction[] pActions = new GraphAction[vecActions.size()];
	vecActions.copyInto(pActions);
	return pActions;
}

/**
 * For retrieving the referential (on path) associated to the project tree
 * @return GraphReferential <br>
 */
public GraphReferential getReferential()
{
	return referential;
}

}
