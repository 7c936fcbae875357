/*
 * Models a project milestone that sits on the project graph at a single date. setDate turns the
 * date into a float position through the graph's ProjectCalendar referential and stores it as the
 * index. Generic attribute access maps both start and end date onto that one date. A small context
 * menu, matched by its label text, lets the user add a one-day task at the milestone or remove the
 * milestone from its project.
 */
package com.lanvebex.catweb.project.driverLocalMPXImpl;

import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graphImpl.GraphActionImpl;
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

/**
 * Class that implements a Milestone of a Project (CheckPoint)
 */
public class ProjectCheckPointLocalMPXImpl extends GraphActionImpl
				implements ProjectCheckPoint
{
protected CATDate date;

private static Trace projectTrace = Trace.getInstance("Project-Manager");
private static String act_addTask = "Add a task";
private static String act_removeTask = "Remove the task";

public ProjectCheckPointLocalMPXImpl(Project prj, String nam, CATDate d, short stat)
{
	super(prj, nam);
	// setDate converts the date through the graph's calendar, so it runs after the super call that
	// hands over the project.
	this.setDate(d);
	color = Color.red;
	setStatus(new ProjectStatusImpl(stat));
}


/**
 *  For changing the date of the Milestone
 * @param d[in] <br>
 *  date of the Milestone
 */
public void setDate(CATDate d)
{
	date = d;
	// The position on the time axis is derived from the date through the calendar referential.
	this.setIndex(indexForDate(d));
}

public void setStatus(String status)
{
	// The current status object parses the text into a new status, so status() must already hold a
	// ProjectStatus, as the constructor sets.
	this.setStatus(((ProjectStatus) status()).parse(status));
}

public CATDate dateForIndex(float s)
{
	ProjectCalendar c = (ProjectCalendar) getGraph().getReferential();
	return c.dateFor(s);
}


private float indexForDate(CATDate date)
{
	ProjectCalendar c = (ProjectCalendar) getGraph().getReferential();
	return c.indexFor(date);
}


/**
 *  Get the date of the Milestone
 *  <br><b>Role:</b> Retrieve the date of the Milestone in the model
 * @return  CATDate<br>
 */
public CATDate date()
{
	return date;
}

public void setAttribute(String attribute, Object value)
{
	// A milestone has no end date
	if (attribute.equals(ProjectEditorEvent.END_DATE))
	{
		return;
	}
	if (attribute.equals(ProjectEditorEvent.START_DATE))
	{
		this.setDate((CATDate) value);
	}
	else if (attribute.equals(ProjectEditorEvent.NAME))
	{
		this.setName((String) value);
	}
	else if (attribute.equals(ProjectEditorEvent.STATUS))
	{
		setStatus((String) value);
	}
	else if (attribute.equals("index"))
	{
		// A dragged position comes in as a Float; it is turned back into a date, and setDate then
		// recomputes the index from that date.
		setDate(dateForIndex(((Float) value).floatValue()));
	}
	else if (attribute.equals("end_index"))
	{
		// A milestone has no end index
	}
}

public boolean useDefaultDialogEditor()
{
	return true;
}

public MenuBarMenu getActionItem()
{

	MenuBarItem[] items;
	// Both labels must match the strings doActionItem compares against, since it dispatches on
	// that exact text.
	MenuBarItem addTask = new MenuBarItem(MenuBarItem.ITEM_ID, act_addTask);
	MenuBarItem removeTask = new MenuBarItem(MenuBarItem.ITEM_ID, act_removeTask);
	MenuBarItem separ = new MenuBarItem(MenuBarItem.SEPARATOR_ID);

	items = new MenuBarItem[3];
	items[0] = addTask;
	items[1] = removeTask;
	items[2] = separ;

	MenuBarMenu CPmenu = new MenuBarMenu("Menu", items);
	return (CPmenu);
}

public boolean doActionItem(String menu)
{
	boolean add;

	add = false;
	if (menu.compareTo(act_addTask) == 0)
	{
		projectTrace.println("ADD TASK");
		ProjectLocalMPXImpl proj = (ProjectLocalMPXImpl) this.getGraph();
		// The new task starts on the milestone date and ends after 1 is added to the Calendar.DATE
		// field of its own clone.
		CATDate date1 = (CATDate) date.clone();
		CATDate dateEnd = (CATDate) date.clone();
		dateEnd.add(Calendar.DATE, 1);
		ProjectTaskLocalMPXImpl theTask =
			new ProjectTaskLocalMPXImpl(proj, "", date1, dateEnd, (short) -4);
		proj.addAction(theTask);
		add = true;
	}
	else if (menu.compareTo(act_removeTask) == 0)
	{
		projectTrace.println("REMOVE TASK");
		ProjectLocalMPXImpl proj1 = (ProjectLocalMPXImpl) this.getGraph();
		// Removes this milestone from the project's action list; true only says the label matched,
		// and any other label returns false.
		proj1.removeAction(this);
		add = true;
	}
	return (add);
}

public Object getAttribute(String attName)
{
	Object ret;
	// A milestone answers the same date for both start and end; resources are an empty string and
	// unknown names give null.
	if (attName.equals(HasAttributeIF.END_DATE) || attName.equals(HasAttributeIF.START_DATE))
	{
		ret = date();
	}
	else if (attName.equals(HasAttributeIF.NAME))
	{
		ret = this.getName();
	}
	else if (attName.equals(HasAttributeIF.STATUS))
	{
		ret = status();
	}
	else if (attName.equals(HasAttributeIF.RESOURCES))
	{
		ret = new String("");
	}
	else
	{
		ret = null;
	}
	return ret;
}

}
