package com.lanvebex.catweb.project.driverLocalMPXImpl;

import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectEditorEvent;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;
import com.lanvebex.catweb.project.driverIF.ProjectTaskImpl;

import java.util.Calendar;

/**
 * Adds local MPX behaviour to a project task: accumulating resource names, parsing status text,
 * routing editor attribute changes to the start and end date setters, and a context menu to add or
 * remove tasks. Graph positions arrive as Float and are converted to dates before a setter runs.
 * Menu actions work on the owning ProjectLocalMPXImpl reached through getGraph().
 */
public class ProjectTaskLocalMPXImpl extends ProjectTaskImpl {
    private static Trace projectTrace = Trace.getInstance("Project-Manager");
    private static String act_addTask = "Add a task";
    private static String act_removeTask = "Remove the task";

    public ProjectTaskLocalMPXImpl() {
    }

    public ProjectTaskLocalMPXImpl(Project parent, String name, CATDate Sdate, CATDate Edate, short status) {
        super(parent, name, Sdate, Edate, status);
    }

    public ProjectTaskLocalMPXImpl(Project parent, String name) {
        super(parent, name);
    }

    public void setResources(String a) {

        // Builds a comma-separated list: with resources empty, adding r1 gives r1, and then adding
        // r2 gives r1,r2.
        if (this.resources.compareTo("") == 0)
            this.resources = a;
        else
            this.resources = this.resources.concat(("," + a));
    }


    public void setStatus(String status) {
        // The current status object parses the text into the new status value.
        this.setStatus(((ProjectStatus) status()).parse(status));
    }

    public void setAttribute(String attName, Object attValue) {
        if (attName.equals(ProjectEditorEvent.END_DATE)) {
            this.setEndDate((CATDate) attValue);
        } else if (attName.equals(ProjectEditorEvent.START_DATE)) {
            this.setStartDate((CATDate) attValue);
        } else if (attName.equals(ProjectEditorEvent.NAME)) {
            this.setName((String) attValue);
        } else if (attName.equals(ProjectEditorEvent.STATUS)) {
            setStatus((String) attValue);
        } else if (attName.equals("index")) {
            // index and end_index carry Float positions on the time axis, converted through
            // dateForIndex before the matching setter runs; unknown names are ignored.
            this.setStartDate(dateForIndex(((Float) attValue).floatValue()));
        } else if (attName.equals("end_index")) {
            this.setEndDate(dateForIndex(((Float) attValue).floatValue()));
        }
    }

    public boolean useDefaultDialogEditor() {
        return true;
    }

    public MenuBarMenu getActionItem() {
        // Both labels must match the strings doActionItem compares against, since it dispatches on
        // that exact text.
        projectTrace.println("ANSWER MENUBARMENU");
        MenuBarItem[] items;
        MenuBarItem addTask = new MenuBarItem(MenuBarItem.ITEM_ID, act_addTask);
        MenuBarItem removeTask = new MenuBarItem(MenuBarItem.ITEM_ID, act_removeTask);
        MenuBarItem separ = new MenuBarItem(MenuBarItem.SEPARATOR_ID);

        items = new MenuBarItem[3];
        items[0] = addTask;
        items[1] = removeTask;
        items[2] = separ;

        MenuBarMenu Taskmenu = new MenuBarMenu("Menu", items);
        return (Taskmenu);
    }


    public boolean doActionItem(String menu) {
        boolean add;
        add = false;
        if (menu.compareTo(act_addTask) == 0) {
            projectTrace.println("ADD TASK");
            ProjectLocalMPXImpl proj = (ProjectLocalMPXImpl) this.getGraph();

            // The added task starts on this task's start date and ends one day later; it joins the
            // project's action list, not this task.
            CATDate date1 = (CATDate) startDate.clone();
            CATDate dateEnd = (CATDate) startDate.clone();
            dateEnd.add(Calendar.DATE, 1);
            ProjectTaskLocalMPXImpl theTask = new ProjectTaskLocalMPXImpl(proj, "", date1, dateEnd, (short) -4);
            proj.addAction(theTask);
            add = true;
        } else if (menu.compareTo(act_removeTask) == 0) {
            projectTrace.println("REMOVE TASK");
            ProjectLocalMPXImpl proj1 = (ProjectLocalMPXImpl) this.getGraph();
            // Removes this task from the project's action list; true only says the menu label was
            // recognised, and any other label returns false.
            proj1.removeAction(this);
            add = true;
        }
        return (add);
    }

}
