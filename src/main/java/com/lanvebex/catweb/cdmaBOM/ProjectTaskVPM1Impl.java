/*
 * Models one Gantt-chart task whose name, owner, type, status and dates are read from a PELeaf
 * record of the data backend. Edits made in the chart, such as moving the start or end index or
 * choosing "add task" or "add subtask" from the context menu, become keyword/value request
 * strings. These are sent through the ServicesIF interface of the leaf's driver, and the reply is
 * scanned for a Status of OK. After a successful create, the new record is fetched from
 * dataObjectStore by the returned id, wrapped in a new instance, added to the project and
 * announced to registered listeners. Bar colors come from GanttProperties.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.CtxMenuCreator;
import com.lanvebex.catweb.project.driverIF.GanttGraphAction;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectEditableEntity;
import com.lanvebex.catweb.project.driverIF.ProjectEditorEvent;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;
import com.lanvebex.catweb.project.driverIF.ProjectTaskImpl;

import java.awt.Color;
import java.util.Calendar;
import java.util.EventObject;
import java.util.Vector;

public class ProjectTaskVPM1Impl extends ProjectTaskImpl
	implements ProjectEditableEntity, CtxMenuCreator, GanttGraphAction {
	private static Trace ganttTrace = Trace.getInstance("GANTTLAUNCH");
	/**
	 * Source of every attribute this task shows; the no-argument and project/name constructors
	 * leave it null, so it must be set before any method that reads attributes or the Uuid from
	 * it.
	 */
	PELeaf myPELeaf;
	protected static String act_addTask = ProjectLanguage.getWidgetsString(
			"Str_addTask");

	protected static String act_addSubTask = ProjectLanguage
		.getWidgetsString("Str_addSubTask");

	private static String actionType = "action";

	private static String actionChildType = "action.child";

	/**
	 * One menu shared by every instance; doActionItem recognises its items by comparing the
	 * clicked name with act_addTask and act_addSubTask.
	 */
	protected static MenuBarMenu ctxMenu = new MenuBarMenu("Menu",
			new MenuBarItem[] { new MenuBarItem(MenuBarItem.ITEM_ID, act_addTask),
					new MenuBarItem(MenuBarItem.ITEM_ID, act_addSubTask), new MenuBarItem(MenuBarItem.SEPARATOR_ID) });


	/**
	 * Listeners added by addProjectTaskVPM1Listener; duplicates are kept, so a listener added
	 * twice is called twice.
	 */
	Vector listProjectTaskVPM1Listener = new Vector();

	public ProjectTaskVPM1Impl() {
	}

	/**
	 * CTOR
	 * @param project    container project
	 * @param name    name of the task
	 * @param s 	  start date
	 * @param e	end date
	 * @param strStatus status
	 */
	public ProjectTaskVPM1Impl(Project project, String name, CATDate s, CATDate e, String strStatus) {
		super(project, name);
		setStartDate(s);
		setEndDate(e);
		setStatus(new ProjectStatusVPM1Impl(strStatus));
		setCustomizedSelectionColor();
	}

	/**
	 * The keyword of the first id property names the attribute that holds the task name. Dates are
	 * assigned straight to the fields, not through the setters, and are null when the text does
	 * not parse; chart indexes are set only by the project-taking constructor.
	 */
	public ProjectTaskVPM1Impl(PELeaf pelf) {
		myPELeaf = pelf;

		String sCode = myPELeaf.getPropertiesAsId()[0].getKeyword();
		setName(myPELeaf.getValueForAttributeAsId(sCode));
		setResources(myPELeaf.getValueForAttributeAsId("owner"));
		setType(myPELeaf.getValueForAttributeAsId("action_type"));
		setStatus(new ProjectStatusVPM1Impl(myPELeaf.getValueForAttributeAsId("status")));

		startDate = parseVPM1Date(myPELeaf.getValueForAttributeAsId("start_date"));

		endDate = parseVPM1Date(myPELeaf.getValueForAttributeAsId("end_date"));
		setCustomizedSelectionColor();

                ganttTrace.println(" @ A PROJECT TASK VPM1 IS CREATED");
                ganttTrace.println(" @ name: "+ myPELeaf.getValueForAttributeAsId(sCode));
                ganttTrace.println(" @ priority: " + myPELeaf.getValueForAttributeAsId("priority"));
                ganttTrace.println(" @ owner: " +  myPELeaf.getValueForAttributeAsId("owner"));
                ganttTrace.println(" @ start_date: " + myPELeaf.getValueForAttributeAsId("start_date"));
                ganttTrace.println(" @ end_date: " + myPELeaf.getValueForAttributeAsId("end_date"));
                ganttTrace.println(" @ status: " + myPELeaf.getValueForAttributeAsId("status"));
                ganttTrace.println(" @ description: " + myPELeaf.getValueForAttributeAsId("description"));
                ganttTrace.println(" @ action_type: " + myPELeaf.getValueForAttributeAsId("action_type"));
                // If start_date did not parse, startDate is null and is traced as null.
                ganttTrace.println(" @ startdate: " + (startDate == null ? null : startDate.getFormatText(CATDate.hh_mm_ssformat)));
                ganttTrace.println(" @ status: " + ((ProjectStatus) status()).getText());
	}

	public ProjectTaskVPM1Impl(Project project, PELeaf pelf) {
		// Reads every attribute from the leaf first, so startDate is known before the indexes are
		// computed.
		this(pelf);

		// The project must be attached before indexForDate, which places dates on this project's
		// chart.
		setGraph(project);

		setIndex(indexForDate(startDate));
		// An unparsable end date leaves the end index unset rather than failing.
		if (endDate != null) {
			setEndIndex(indexForDate(endDate));
		}


	}

	/**
	 * Any Throwable from parsing, including a null string, is caught and logged, so callers get
	 * null instead of an exception.
	 */
	private CATDate parseVPM1Date(String sDate) {
		CATDate d = null;
		try {
			d = new CATDate(CATDate.vpm1DateFormat, sDate);
		} catch (Throwable t) {
			ganttTrace.println(" the given string cannot be parsed as a VPM1 date");
			t.printStackTrace();
		}
		return d;
	}

        public void setStatus(String strStatus) {
		// Parses through the current status object, so a status must already be set.
		setStatus(((ProjectStatus) status()).parse(strStatus));
	}

        public void setStatus(ProjectStatus status) {
		// Recolors after each status change, because the status text picks the color.
		super.setStatus(status);
		setCustomizedColor();
	}

	public void setPELeaf(PELeaf pelf) {
		this.myPELeaf = pelf;
	}

	public PELeaf getPELeaf() {
		return myPELeaf;
	}


	public void updateDates() {
		// The leaf is refreshed from the store first, so dates reflect the latest saved record; an
		// unparsable date is passed on as null.
		updatePELeaf();
		CATDate newStartDate = parseVPM1Date(myPELeaf.getValueForAttributeAsId("start_date"));
		CATDate newEndDate = parseVPM1Date(myPELeaf.getValueForAttributeAsId("end_date"));
		setStartDate(newStartDate);
		setEndDate(newEndDate);
	}

	public void updateResources() {
		updatePELeaf();
		setResources(myPELeaf.getValueForAttributeAsId("owner"));
	}

	public void updateStatus() {
		updatePELeaf();
		// Changes the existing status object in place, so status() must hold a
		// ProjectStatusVPM1Impl, as both data constructors ensure.
		ProjectStatusVPM1Impl newStatus = ((ProjectStatusVPM1Impl) status());

		newStatus.setStatus(newStatus.parseStatus(myPELeaf.getValueForAttributeAsId("status")));
		setCustomizedColor();

	}


	public void updatePELeaf() {
		// The record is looked up by the task name; when the store has nothing for it the current
		// leaf is kept.
		Object leaf = dataObjectStore.get("http://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction?_portalCommandName=EditAction&_actionId=" + getName());
		if (leaf != null) {
			setPELeaf((PELeaf) leaf);
		}
    }


    protected void setCustomizedSelectionColor() {
	Color selectionColor = GanttProperties.getColor("selection.color");
	if (selectionColor != null) {
		setSelectionColor(selectionColor);
	}
    }


    /**
     * Lookup order: a key built from the status text (for example status "Late" gives
     * "status.Late.color"), then "<action type>.color", then getDefaultColor. It returns false and
     * leaves the color unchanged when none is found.
     */
    protected boolean setCustomizedColor() {
	//test if this status has a specified color
	Color color = GanttProperties.getColor("status." + ((ProjectStatus) status()).getText() + ".color");
	if (color != null) {
		setColor(color);
		return true;
	}
	//test if this type has a specified color
	String actionType = getActionType();
	color = GanttProperties.getColor(actionType + ".color");
	if (color != null) {
		setColor(color);
		return true;
	}
	if ((color = getDefaultColor()) != null) {
		setColor(color);
		return true;
	} else {
		return false;
	}

    }

	/**
	 * Users can override this method to
	 * customize the type of an action
	 */
	protected String getActionType() {
		// A name containing "--" marks a child action, so for example "A--1" looks up
		// "action.child.color" and "A" looks up "action.color".
		if (getName().indexOf("--") != -1)
			return actionChildType;
		else
			return actionType;
	}

	/**
	 * Users can override this method to
	 * customize the color of an action
	 */
	protected Color getDefaultColor() {
		return null;
	}

	public void
		addProjectTaskVPM1Listener(ProjectTaskVPM1Listener ptvpml) {
		listProjectTaskVPM1Listener.addElement(ptvpml);
	}

	public void
		removeProjectTaskVPM1Listener(ProjectTaskVPM1Listener ptvpml) {
		listProjectTaskVPM1Listener.removeElement(ptvpml);
	}

	public void fireProjectTaskVPM1Changed(EventObject event) {
		// A null event is ignored; otherwise listeners are called in order of registration on the
		// caller's thread.
		if (event == null)
			return;
		for (int i = 0; i < listProjectTaskVPM1Listener.size(); i++) {
			((ProjectTaskVPM1Listener) listProjectTaskVPM1Listener
				.elementAt(i)).projectTaskVPM1Changed(event);
		}
	}

	/**
	 * Sends a save request with a fixed priority, description and type and a Uuid of New, so the
	 * backend creates a record spanning start to end. It returns the new id, or null when the
	 * reply status is not OK.
	 */
	public String composeCreateTaskRequest(CATDate start, CATDate end) {
		String sStart = start.getFormatText(CATDate.vpm1DateFormat);
		String sEnd = end.getFormatText(CATDate.vpm1DateFormat);

		String request = "";

                request += "<Keyword>priority</Keyword><Value>Low</Value>";
                request += "<Keyword>description</Keyword><Value>new task</Value>";
                request += "<Keyword>type</Keyword><Value>Design</Value>";
		request += "<Keyword>start_date</Keyword><Value>" + sStart + "</Value>";
		request += "<Keyword>end_date</Keyword><Value>" + sEnd + "</Value>";
		request += "<Keyword>Uuid</Keyword><Value>New</Value>";
                request += "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.Save</Value>";

                request = setRequestToVPM1Editor(request);

                if (successful(request))
                {
                    int nBegin = request.indexOf("<ActionID>" , 0 );
                    int nEnd =  request.indexOf("</ActionID>" , nBegin );
                    // Skips the 10 characters of "<ActionID>" to return only the id between the
                    // tags.
                    return request.substring(nBegin + 10 , nEnd );
                }
                else
                    return null;
    	}

	public String composeCreateSubTaskRequest() {
		String request = "";

		                            // The task name is sent as the parent's Uuid.
		                            request += "<Keyword>Uuid</Keyword><Value>" + getName() + "</Value>";
		                request += "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.GenerateChildAction</Value>";

		request = setRequestToVPM1Editor(request);

		if (successful(request) )
		{
                    int nBegin = request.indexOf("<ChildUuid>" , 0 );
                    int nEnd =  request.indexOf("</ChildUuid>" , nBegin );
                    // Skips the 11 characters of "<ChildUuid>" to return only the new child's id.
                    return request.substring(nBegin + 11 , nEnd );
		} else
			return null;
    	}

    	public String composeGetDocumentsRequest() {


                    String request = "";

                    request += "<Keyword>Uuid</Keyword><Value>" + myPELeaf.getUuid().getIdent() + "</Value>";
                    request += "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.GetAssociatedData</Value>";


                    request = setRequestToVPM1Editor(request);


                    // The raw reply is returned without checking its status.
                    return request;
                }



	/**
	 * Saves only the start date of this record and reports whether the backend answered OK.
	 */
	public boolean composeStartDateRequest(CATDate d) {
		String sStart = d.getFormatText(CATDate.vpm1DateFormat);
		String request = "";

		request += "<Keyword>start_date</Keyword><Value>" + sStart + "</Value>";
		                request += "<Keyword>Uuid</Keyword><Value>" + myPELeaf.getUuid().getIdent() + "</Value>";
                request += "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.Save</Value>";

		request = setRequestToVPM1Editor(request);

		if (successful(request))
			return true;
		else
			return false;
	}

	public boolean composeEndDateRequest(CATDate d) {
		// Despite its name, sStart holds the end date here.
		String sStart = d.getFormatText(CATDate.vpm1DateFormat);
		String request = "";

		request += "<Keyword>end_date</Keyword><Value>" + sStart + "</Value>";
		                request += "<Keyword>Uuid</Keyword><Value>" + myPELeaf.getUuid().getIdent() + "</Value>";
                request += "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.Save</Value>";

		request = setRequestToVPM1Editor(request);

		if (successful(request))
			return true;
		else
			return false;
	}

        public String setRequestToVPM1Editor(String request)
        {
            // interpretation is switched off while the request is sent to the driver's services
		GanttLaunch.interpret = false;
		// The services come from the driver that owns the leaf's type.
		ServicesIF services = (ServicesIF) ((Driver2) myPELeaf
				.getType().getFrom()).getSupportedInterface(
				"com.lanvebex.catweb.databackend.dataType.ServicesIF");

		// GanttLaunch.interpret is false while this call runs and is set back to true only after
		// it returns normally.
		String returnValue = services.get(request, null);
		//for debug only
		ganttTrace.println("returnValue :"+returnValue);
		GanttLaunch.interpret = true;

                return returnValue;
        }

	/**
	 * Only a Status text of exactly OK counts as success: "<Status>OK</Status>" gives true and
	 * "<Status>Error</Status>" gives false. The 8 and 9 skip the opening tags.
	 */
	private boolean successful(String strReturn) {
		int nBegin = 0;
		int nEnd = 0;

		nBegin = strReturn.indexOf("<Status>" , 0 );
		nEnd =  strReturn.indexOf("</Status>" , nBegin );
		String status = strReturn.substring(nBegin + 8 , nEnd );

		nBegin = 0;
		nEnd = 0;

		nBegin = strReturn.indexOf("<Message>" , 0 );
		nEnd =  strReturn.indexOf("</Message>" , nBegin );
		String message = strReturn.substring(nBegin + 9 , nEnd );

		if (status.equals("OK")){
			return true;
		}
		else {
			return false;
		}
	}

    	public MenuBarMenu getActionItem() {
		return ctxMenu;
    	}

    	/**
    	 * Returns true only when a new record was created, fetched and added; an unknown item, a
    	 * failed request or a missing record gives false. The waiting cursor is hidden on every
    	 * path that showed it.
    	 */
    	public boolean doActionItem(String itemName) {
		if (itemName.compareTo(act_addTask) == 0) {
	    	CommonSupport
		    .showWaitingCursor();
	    	ProjectVPM1Impl proj = (ProjectVPM1Impl) getGraph();
	  		// Clones keep add() from shifting this task's own start; the new task spans one day
	  		// from it.
	  		CATDate sDate = (CATDate) startDate.clone();
	    	CATDate eDate = (CATDate) startDate.clone();
	    	eDate.add(Calendar.DATE, 1);
            String myLittleUuid = composeCreateTaskRequest(sDate, eDate);
            if (myLittleUuid == null) {
                CommonSupport.hideWaitingCursor();
                return false;
            }

            // The created record is read back by its new id before being shown.
            Object leaf = dataObjectStore.get("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + myLittleUuid);
            if (leaf != null) {
                ProjectTaskVPM1Impl elem = new ProjectTaskVPM1Impl(proj, (PELeaf)leaf);

		proj.addAction(elem);
		fireProjectTaskVPM1Changed(new EventObject(
			elem));
	    	CommonSupport
		    .hideWaitingCursor();
            } else {
                CommonSupport.hideWaitingCursor();
		return false;
            }

	} else if (itemName.compareTo(act_addSubTask) == 0) {
	    CommonSupport
		    .showWaitingCursor();
	    ProjectVPM1Impl proj = (ProjectVPM1Impl) getGraph();

	    // For a top-level task, a new project is built around this task and the subtask is added
	    // there. For a child task (name containing "--"), the subtask joins the current project.
	    if (getName().indexOf("--") == -1) {

		proj = new ProjectVPM1Impl(this);
		fireProjectTaskVPM1Changed(new EventObject(proj));
	    }


	    String myLittleUuid = composeCreateSubTaskRequest();

            if (myLittleUuid == null) {
                CommonSupport.hideWaitingCursor();
                return false;
            }

            Object leaf = dataObjectStore.get("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + myLittleUuid);
            if (leaf != null) {
                ProjectTaskVPM1Impl elem = new ProjectTaskVPM1Impl(proj,(PELeaf)leaf);
		proj.addAction(elem);
		fireProjectTaskVPM1Changed(new EventObject(
			elem));
		CommonSupport
		    .hideWaitingCursor();
            } else {
                CommonSupport.hideWaitingCursor();
		return false;
            }

    	} else {
		return false;
		}

    	return true;
    }

    /**
     * Index and end_index changes come from the chart as Floats. Each is converted to a date,
     * saved to the backend first and applied locally only when the save succeeds. Only an end
     * change notifies listeners. Other attributes are set locally without a request.
     */
    public void setAttribute(String attribute,
			     Object value) {
	if (attribute.equals(ProjectEditorEvent.END_DATE)) {
	    setEndDate((CATDate)value);
	} else if (attribute
		    .equals(ProjectEditorEvent.START_DATE)) {
	    setStartDate((CATDate)value);
	} else if (attribute
		    .equals(ProjectEditorEvent.NAME)) {
	    setName((String)value);
	} else if (attribute
		    .equals(ProjectEditorEvent.STATUS)) {
	    setStatus((String)value);
	} else if (attribute
		    .equals("index")) {
	    CATDate d = dateForIndex(((Float)value)
		    .floatValue());
	    CommonSupport
		    .showWaitingCursor();
	    boolean error = !composeStartDateRequest(d);
	    if (!error) {
			setStartDate(d);
	    }
	    CommonSupport
		    .hideWaitingCursor();
	} else if (attribute
		    .equals("end_index")) {
	    CATDate d = dateForIndex(((Float)value)
		    .floatValue());
	    CommonSupport
		    .showWaitingCursor();
	    boolean error = !composeEndDateRequest(d);
	    if (!error) {
			setEndDate(d);
			fireProjectTaskVPM1Changed(new EventObject(
				this));
	    }
	    CommonSupport
		    .hideWaitingCursor();
	}

    }


   	public boolean useDefaultDialogEditor() {
		return false;
	}
	/**
	 * Users can override this method to customize the
	 * display name
	 */
	public String getGanttDisplayName() {
		String[] labels = GanttProperties.getLabelAttributes();
		String displayName = "";
		if (labels == null) {
			return getName();
		}
		if ((labels.length == 1) && labels[0].equals("none"))
			return "";
		for (int i = 0; i < labels.length; i++) {
			displayName += myPELeaf.getValueForAttributeAsId(labels[i].trim()) + " ";
		}
		return displayName.trim();
	}
}
