/*
 * Models a task in a locally held project graph and applies editor changes to it. Changes arrive
 * as a feature key plus a value and are routed to the matching setter. Float index positions are
 * turned into dates with dateForIndex. The task also builds a small context menu, and doActionItem
 * carries out the chosen label by adding a task to, or removing this one from, the owning project.
 */
package com.lanvebex.catweb.project.driverLocalMPXImpl;

import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graphImpl.GraphActionImpl;
import com.lanvebex.catweb.graphImpl.GraphEntityImpl;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectEditorEvent;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;
import com.lanvebex.catweb.project.driverIF.ProjectTaskImpl;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ProjectTaskLocalMPXImpl extends ProjectTaskImpl
{
	private static Trace projectTrace = Trace.getInstance("Project-Manager");
	// Actions
	private static String act_addTask = "Add a task";
	private static String act_removeTask = "Remove the task";

	public ProjectTaskLocalMPXImpl()
	{
		super();
	}

	public ProjectTaskLocalMPXImpl(Project iReferent, String iName)
	{
		super(iReferent, iName);
	}
	
	public ProjectTaskLocalMPXImpl(Project iReferent,String iName,CATDate iStart, CATDate iEnd, short iIndex)
	{
		super(iReferent, iName, iStart, iEnd, iIndex);
	}
	
	/**
	 * add a resource to the task.
	 */
	public void setResources(String strAffected)
	{
		// An empty list takes the first value as is, and later values are joined with a comma, so
		// "A" then "B" gives "A,B".
		if (resources.compareTo("") == 0)
			resources = strAffected;
		else
			resources = resources.concat("," + strAffected);
	}
	/**
	 * set the status of the current task.
	 */
	public void setStatus(String strStatus)
	{
		// The text is parsed by the task's current status object, and the result goes to the
		// inherited typed setStatus.
		setStatus(((ProjectStatus) status()).parse(strStatus));
	}


	public void setAttribute(String iFeature, Object iValue)
	{
		if (iFeature.equals(ProjectEditorEvent.END_DATE))
			setEndDate((CATDate) iValue);
			
		else if (iFeature.equals(ProjectEditorEvent.START_DATE))
			setStartDate((CATDate) iValue);
			
		else if (iFeature.equals(ProjectEditorEvent.NAME))
			setName((String) iValue);
		
		else if (iFeature.equals(ProjectEditorEvent.STATUS))
			setStatus((String) iValue);
			
		else if (iFeature.equals("index"))
		{
			// The Float is a position that dateForIndex turns into a date. Feature keys that match
			// no branch are ignored.
			float dr = ((Float) iValue).floatValue();
			CATDate d = dateForIndex(dr);
			setStartDate(d);
		}
		else if (iFeature.equals("end_index"))
		{
			float dr = ((Float) iValue).floatValue();
			CATDate d = dateForIndex(dr);
			setEndDate(d);
		}
	}
	
	public boolean useDefaultDialogEditor()
	{
		return true;
	}

	/// Menu Items
	
	public MenuBarMenu getActionItem()
	{
 		projectTrace.println("ANSWER MENUBARMENU");
		MenuBarItem i = new MenuBarItem(1, act_addTask);
		MenuBarItem j = new MenuBarItem(1, act_removeTask);
		MenuBarItem k = new MenuBarItem(4);
		MenuBarItem[] l = new MenuBarItem[3];
		l[0] = i;
		l[1] = j;
		l[2] = k;
		MenuBarMenu res = new MenuBarMenu("Menu", l);
		return res;
	}

	public boolean doActionItem(String request)
	{
		// The request is matched against the labels built in getActionItem, so both must use the
		// same strings.
		if (request.compareTo(act_addTask) == 0)
		{
			projectTrace.println("ADD TASK");
			ProjectLocalMPXImpl proj = (ProjectLocalMPXImpl) getGraph();
			// Cloning gives each new date its own Calendar, so the new task spans one day from
			// this task's start without changing it.
			CATDate d1 = (CATDate) ((Calendar) super.startDate).clone();
			CATDate d2 = (CATDate) ((Calendar) super.startDate).clone();
			d2.add(Calendar.DATE, 1);
			proj.addAction(new ProjectTaskLocalMPXImpl(proj, "", d1, d2, (short) -4));
			return true;
		}
	
		if (request.compareTo(act_removeTask) == 0)
		{
			projectTrace.println("REMOVE TASK");
			((ProjectLocalMPXImpl) getGraph()).removeAction(this);
			return true;
		}
		// False means the request was not handled here.
		return false;
	}

}
