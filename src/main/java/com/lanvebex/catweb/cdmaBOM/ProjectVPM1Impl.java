package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphReferential;
import com.lanvebex.catweb.graph.GraphStatus;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectCalendarImpl;

import java.awt.Color;
import java.util.EventObject;
import java.util.Vector;

/**
	The ProjectVPM1Impl class represents either a Project Action or a Deliverable Action in the work breakdown structure of a project.

	<br><br>A Project/Deliverable Action is a graphical representation of
		<br>- one of the Action's DMU parent Action (if any),
		<br>- the Project itself.
	
	<br>The Project/Deliverable Action bar ends and starts in accordance with the Action's DMU parent own set of end and start attributes, or in accordance with the Project start and end dates related to the Action's DMU parent (if any).
			<br>The Project also plays the role of Project Referential when it is confronted with date (start and end) requests related to its various component Actions, or when its component Actions are requesting as to their own validity with regards to the Project start and end dates. 
*/
public class ProjectVPM1Impl extends ProjectTaskVPM1Impl implements 
									Project {

	private Vector							vecActions;
	private GraphReferential					referential=null;

	private static Color						color = new Color(3,3,5);
	private static String						actionParent = "action.parent";


	/**
	 * No referential is created here, so setStartDate and setEndDate need setReferential to be
	 * called first.
	 */
	public ProjectVPM1Impl (String name) {
		super();
		setName(name);
		vecActions = new Vector();
	}

	public ProjectVPM1Impl (PELeaf pe, PELeaf[] pes) {
		super(pe);
					
		vecActions = new Vector();

		setReferential(new ProjectCalendarImpl(startDate, endDate));
					
		findSubTasks(pes);
	}
				

	public ProjectVPM1Impl (
					Project graph, 
					PELeaf pe, 
					PELeaf[] subPes) {
		// Children are built and attached before this node's graph, index and end index are set.
		// They therefore cannot rely on those values during construction.
		this(pe, subPes);
				
		this.setGraph(graph);
		// Calculate the index
		this.setIndex(indexForDate(this.startDate));
		// The end index is set only when an end date exists; otherwise it keeps whatever the
		// superclass left.
		if (this.endDate != null) {
			this.setEndIndex(indexForDate(this.endDate));
		}	
	}

		
	public ProjectVPM1Impl (ProjectTaskVPM1Impl task) {
		this(task.getName());

		// The task's graph must be a ProjectVPM1Impl, or the cast fails.
		ProjectVPM1Impl parent = (ProjectVPM1Impl) task.getGraph();

		setReferential(new ProjectCalendarImpl(task.startDate(), task.endDate()));
		this.setGraph(parent);
		this.setStartDate(task.startDate());
		this.setEndDate(task.endDate());
		this.setStatus(task.status());
		this.setResources(task.resources());
		this.setPELeaf(task.myPELeaf);

		// The task is swapped out of its parent for this project, which is appended at the end of
		// the parent's list rather than at the task's old position.
		parent.removeAction(task);
		parent.addAction(this);
	}


	/**
	 * Find the sub tasks for the current task
	 *  
	 */
	private void findSubTasks (PELeaf[] pes) {
		DataDriverManager _dataDriverManager = (DataDriverManager)(DataGlobalDirectoryServer.get(
												"DataDriverManager"));
		String    connectionKey1 = "http://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction?_portalCommandName=EditAction&_actionId=";

	
		// One level is handled per call. A node with sub-nodes becomes a nested ProjectVPM1Impl
		// whose constructor navigates its own children, so the whole tree is built depth-first. An
		// empty array yields no actions.
		for (int i = 0; i < pes.length; i++) {
			// Get the sub tasks for the current node `pes[i]'
			PELeaf[] subPes = _dataDriverManager.navigateObject(pes[i], null).getReturnValues();
			    
			// index the retrieved PELeaf under its action key
			String Key = connectionKey1 + pes[i].getUuid().getIdent();
			// Each navigated PELeaf is stored under the prefix plus its uuid ident. doActionItem
			// rebuilds the same prefix to look up newly created actions, so the two strings must
			// stay identical.
			dataObjectStore.put(Key, pes[i]);
		    
			if (subPes.length == 0) { 
				ProjectTaskVPM1Impl child = new ProjectTaskVPM1Impl(this, pes[i]);

				String endDate = pes[i].getValueForAttribute("end_date");
				// A leaf is shown only when its end_date is absent or is anything other than ".";
				// a leaf with "." is still stored in dataObjectStore above but gets no child
				// action.
				if ( (endDate == null) || (endDate.compareTo(".") != 0)) {
					this.addAction(child);
				}
			} else {
				// Recursively add all the sub projects
				addAction(new ProjectVPM1Impl(this, pes[i], subPes));
			}
		}  // end of for for construction
    }
  
    
    /**
     * Add an action to the project.
     * Adds an action to the project's set of child actions.
     *
     *	@see GraphAction
     */
	public void addAction (GraphAction a) {
		vecActions.addElement(a);
	}


    /**
     * Remove an action from a project.
     * Remove a specified action from the project's set of child actions.  The method will have no effect if it does not find the specified action within that set.
     */
	public void removeAction (GraphAction a) {
		vecActions.removeElement(a);
	}

	
	/**
	 * Remove all actions.
	 * Remove all the project's child actions.
	 */
	public void removeAllActions () {
		vecActions.removeAllElements();
	}
	
	
    /**
     * Set the project's drawing referential.
     */

	public void setReferential (GraphReferential ref) {
		this.referential = ref;
	}
	
	public void setProjectStartDate (CATDate date) {
		this.startDate = date;
	}
	
	public void setProjectEndDate (CATDate date) {
		this.endDate = date;
	}
	

	public void setStartDate (CATDate date) {
		this.startDate = date;
		setIndex(indexForDate(date));
		((ProjectCalendarImpl)referential).setStartDate(date);
		GraphAction[] actions = getAllActions();
		
		for (int i=0; i<actions.length; i++) {
			ProjectTaskVPM1Impl task = (ProjectTaskVPM1Impl)actions[i];
			// Each child keeps its index, so its date is recomputed from the project's new start;
			// it is applied only if the request is accepted.
			CATDate startDate = task.dateForIndex(task.index());
			if (task.composeStartDateRequest(startDate)) {
				task.setStartDate(startDate);
			}
		}    
	}
	
	
	public void setEndDate (CATDate date) {
		this.endDate = date;
		setEndIndex(indexForDate(date));
		((ProjectCalendarImpl)referential).setEndDate(date);
		GraphAction[] actions = getAllActions();
		
		for (int i=0; i<actions.length; i++) {
			ProjectTaskVPM1Impl task = (ProjectTaskVPM1Impl)actions[i];
			// Same pattern as setStartDate, using each child's end index.
			CATDate endDate = task.dateForIndex(task.endIndex());
			if (task.composeEndDateRequest(endDate)) {
				task.setEndDate(endDate);
			}
		}    
	}

		
	protected  String	getActionType() {
		return actionParent;
	}
	
	
	protected  Color	getDefaultColor() {
		return color;
	}
	

	public MenuBarMenu	getActionItem () {
		return ctxMenu;
	}


	public boolean	doActionItem (String menuItem) {
		
		if (menuItem.compareTo(act_addTask) == 0) {
			CommonSupport.showWaitingCursor();

			ProjectVPM1Impl thisProject = (ProjectVPM1Impl)getGraph();
			// Both dates are clones of the start date, so adjusting end leaves this.startDate
			// untouched.
			CATDate start 		= (CATDate)(this.startDate.clone());
			CATDate end 		= (CATDate)(this.startDate.clone());

			// Add one day
			end.add(5, 1);
			
			//---------------
			// create 
			//---------------
		    String actionId = this.composeCreateTaskRequest(start,end);

		    // A null id means no action was created. The waiting cursor is hidden on every return
		    // path.
		    if (actionId == null) {
		    	CommonSupport.hideWaitingCursor();
		    	return false;
			}

		    String	connectionKey1 = "http://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction?_portalCommandName=EditAction&_actionId=";
		    Object obj = dataObjectStore.get(connectionKey1+actionId);
		    if (obj != null)  {
				// A plain task is added as a sibling under this project's graph, while a sub task
				// is added under this project itself.
				ProjectTaskVPM1Impl task = new ProjectTaskVPM1Impl(thisProject, (PELeaf)obj);			
				thisProject.addAction(task);
				fireProjectTaskVPM1Changed(new EventObject(task));
				CommonSupport.hideWaitingCursor();
				return true;
			} else {
				CommonSupport.hideWaitingCursor();
				return false;
			} 

	    } else if (menuItem.compareTo(act_addSubTask) == 0) {
			CommonSupport.showWaitingCursor();

			//---------------
			// create 
			//---------------
		    String actionId = this.composeCreateSubTaskRequest();

		    if (actionId == null) {
		    	CommonSupport.hideWaitingCursor();
		    	return false;
			}

		    String	connectionKey1 = "http://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction?_portalCommandName=EditAction&_actionId=";
		    Object obj = dataObjectStore.get(connectionKey1 + actionId);
		    if (obj != null)  {
				ProjectTaskVPM1Impl task = new ProjectTaskVPM1Impl(this, (PELeaf)obj);			
				this.addAction(task);
				fireProjectTaskVPM1Changed(new EventObject(task));
				CommonSupport.hideWaitingCursor();
				return true;
			} else {
				CommonSupport.hideWaitingCursor();
				return false;
			}
			// -- End of the add sub action
		}
		
		return false;
	}
	

	public GraphAction[] getAllActions () {
		// Returns a snapshot, so changes to the list made while callers iterate, as in
		// setStartDate, do not affect the array.
		GraphAction[] anArray = new GraphAction[vecActions.size()];

		vecActions.copyInto(anArray);
		return anArray;
	}
	

	public GraphReferential getReferential () {
		return this.referential;
	}

}
