package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.graph.GraphReferential;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectEditableEntity;
import com.lanvebex.catweb.project.driverIF.ProjectEditorEvent;
import com.lanvebex.catweb.project.driverIF.ProjectFactory;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverLocalMPXImpl.ProjectFactoryLocalMPXImpl;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the project's tasks, their expansion, sort and filter state, and announces every change
 * through property-change events.
 */
public class ProjectModel extends Model {

    private static Trace            projectTrace = Trace.getInstance(
            "Project-Manager");
    private String markerProjectServer;

    /**
     * Name of the shell to launch the project server.
     */
    private static final String shellProjectServer = "runServerJava";

    ProjectFactory projectFactory;
    Project myProject;

    /* Vector containing all the actions*/
    private Vector vecAllActions;

    /* Vector containing all the filtered actions*/
    private Vector vecFilteredTasks;

    /* Vector containing all the Selected tasks*/
    private Vector vecSelectedTasks;

    /* Vector containing the subtask of the project MacroTask's tasks */
    public Vector vecSubTask;

    /* Vector containing the project's tasks */
    public Vector vecTask;

    /* Vector containing the tasks referred in outputs */
    public Vector vecTaskOut;

    /* Vector containing the tasks referred in inputs */
    public Vector vecTaskIn;

    /* Vector containing the MPX relations between the tasks*/
    public Vector vecRelation;

    /**
     * Modes for expand(Project, int): CHOOSE toggles and recurses, COLLAPSE and EXPAND only fire
     * the event.
     */
    private static int CHOOSE = 0;
    private static int COLLAPSE = 1;
    private static int EXPAND = 2;

    /* Vector containing the expanded tasks of the project MacroTask*/
    private Vector vecExpandedTask;

    /* hashtable that return the subtask of all the macrotask of the project*/
    private Hashtable hashSubTasks;

    /* boolean indicating that just the ascendants/descendants of the selected
     * subtasks are taken in account*/
    private boolean showRelatives = false;

    /* Hashtable containing the sortings related to a particular heading*/
    private Hashtable hashSort;

    /* Hashtable containing the filters related to a particular heading*/
    private Hashtable hashFilter;

    /* Current filter which is applied to the tasks*/
    FilterIF currentFilter;

    /* Heading related to the current sort*/
    String         sortedValue = null;

    /* true if the current sort is ascending, false otherwise */
    boolean        sortAscending = true;

    /** Localized headings used as sort and filter keys */
    private String str_name =
        ProjectLanguage.getWidgetsString("Str_name").toLowerCase();
    private String str_status =
        ProjectLanguage.getWidgetsString("Str_status").toLowerCase();
    private String str_start =
        ProjectLanguage.getWidgetsString("Str_start").toLowerCase();
    private String str_finish =
        ProjectLanguage.getWidgetsString("Str_finish").toLowerCase();
    private String str_resources =
        ProjectLanguage.getWidgetsString("Str_resources").toLowerCase();

    /**
     * Constructor.
     * @param localAddress
     * @param user
     */
    public ProjectModel(String localAddress,
                        String user) {

        super(localAddress, user);

        projectTrace.println(" @ Construction de ProjectModel");

        vecSubTask = new Vector();
        vecTask = new Vector();
        vecTaskOut = new Vector();
        vecTaskIn = new Vector();
        vecRelation = new Vector();
        vecExpandedTask = new Vector();
        vecAllActions = new Vector();
        vecFilteredTasks = new Vector();
        vecSelectedTasks = new Vector();
        hashSubTasks = new Hashtable();
        hashSort = new Hashtable();

        // Adds sortings.
        CalendarSorter calendarSorter = new CalendarSorter();
        StringSorter stringSorter = new StringSorter();
        StatusSorter statusSorter = new StatusSorter();

        // Sort and filter keys are the lowercased localized headings, so callers must pass the
        // same lowercased strings.
        addSorter( str_start, calendarSorter);
        addSorter( str_finish, calendarSorter);
        addSorter( str_name, stringSorter);
        addSorter(str_status, statusSorter);
        addSorter(str_resources, stringSorter);

        // The start date is the default sort key.
        sortedValue = str_start;

        // Adds filters.
        hashFilter = new Hashtable();
        StartDateFilter startDateFilter = new StartDateFilter();
        FinishDateFilter finishDateFilter = new FinishDateFilter();
        ResourcesFilter resourcesFilter = new ResourcesFilter();
        StatusFilter statusFilter = new StatusFilter();
        NameFilter nameFilter = new NameFilter();

        addFilter( str_start, startDateFilter);
        addFilter( str_finish, finishDateFilter);
        addFilter( str_name, nameFilter);
        addFilter( str_status, statusFilter);
        addFilter( str_resources, resourcesFilter);
    } //constructor.

    /**
     * Initialization for the catlet people.
     */
    public void initMPXDriver( String address) { }

    /**
     * Initialization for the standalone people.
     */
    public void initLocalMPXDriver( String address) {

        projectFactory = new ProjectFactoryLocalMPXImpl( address);
    }

    public void initLocalMPXDriver(PortalURL address) {

        projectFactory = new ProjectFactoryLocalMPXImpl( address);
    }

    public void initLocalMPXDriver(String address, String user) {

        String server = launchServer( "runServerCATIA");
        // The factory is only set when the connection succeeds; otherwise it stays as it was and
        // later calls such as getProjectList() may meet null.
        if (connectServer( server, 50)) {
            projectFactory = new ProjectFactoryLocalMPXImpl( address, server, user);
        }
    }

    /**
     * @return a list of the proposed MPX with the ProjectFactory.
     */
    public String[] getProjectList() {

        return  projectFactory.getProjectList();
    }

    /**
     * Open an External Project.
     * @param projectName
     */
    public void openProject(String projectName) {

        myProject = projectFactory.openProject(projectName);
        support.firePropertyChange("Project", null, null);
    }

    public void setProject(Project proj) {

        myProject = proj;
        support.firePropertyChange("Project", null, null);
    }

    /**
     * Gets all the Actions of the Project.
     */
    public void allActions() {

        // Resets all task views and the subtask cache before reloading from the current project.
        vecTask.removeAllElements();
        vecTaskIn.removeAllElements();
        vecTaskOut.removeAllElements();
        vecExpandedTask.removeAllElements();
        vecAllActions.removeAllElements();
        hashSubTasks.clear();

        sortedValue = str_start;
        sortAscending = true;
        showRelatives = false;

        GraphAction [] actions;
        // With no project open the model is simply emptied.
        if (myProject == null)
            actions = new GraphAction[0];
        else
            actions = myProject.getAllActions();

        for (int i = 0; i < actions.length; i++) {

            vecTask.addElement(actions[i]);
            vecAllActions.addElement(actions[i]);
        }

        // Sorted with the ascending start-date defaults just reset.
        sort( vecTask);

        support.firePropertyChange("Actions", null, null);

        // Expands all the project's MacroTask
        for (int i = 0; i < actions.length; i++) {

            // Each nested project is expanded through expand(), which recurses into its own
            // subprojects.
            if (actions[i] instanceof Project) {
                this.expand( (Project) actions[i]);
            }
        }
    }

    /**
     * Gets the Relationship between a vector of tasks.
     * @param vecTask
     */
    public void relationships(Vector vecTask) {

        vecRelation.removeAllElements();
        Enumeration enumeration = vecTask.elements();
        while (enumeration.hasMoreElements()) {

            GraphAction action = (GraphAction) enumeration.nextElement();

            // Gets the outputs links of the task
            GraphLink [] outputs = action.getOutputs();
            // A link is added once from each end, so a link between two tasks both in vecTask
            // appears twice in vecRelation.
            for (int i = 0; i < outputs.length; i++) {

                GraphLink graphLink = outputs[i];
                GraphAction to = graphLink.to();

                // Test to get the links between components of VecTask
                if ((to != null) && (vecTask.contains(to))) {

                    vecRelation.addElement(graphLink);
                }
            }

            // Gets the inputs links of the task
            GraphLink [] inputs = action.getInputs();
            for (int i = 0; i < inputs.length; i++) {

                GraphLink graphLink = inputs[i];
                GraphAction from = graphLink.from();

                if ((from != null) && (vecTask.contains(from))) {
                    vecRelation.addElement(graphLink);
                }
           }
        }
        support.firePropertyChange("Links", null, null);
    }

    /**
     * Gets the Ascendants of the selected subtasks
     */
    public void ascendants() {

        ascendants( vecFilteredTasks, 1);
    }

    /**
     * Gets the Descendants of the selected subtasks
     */
    public void descendants() {

        descendants( vecFilteredTasks, 1);
    }

    /**
     * Gets the set of ascendants of a vector of tasks
     * @param vecTaskCompute
     */
    public void ascendants( Vector vecTaskCompute, int level) {

        vecTaskIn.removeAllElements();

        Enumeration enumSub = vecTaskCompute.elements();
        while (enumSub.hasMoreElements()) {

            GraphLink [] inputs = ((GraphAction) enumSub.nextElement()).getInputs();
            for (int j = 0; j < inputs.length; j++) {

                GraphAction from = inputs[j].from();
                // Only direct inputs outside the computed set are gathered, each once; level is
                // not used.
                if ((from != null) && (!vecTaskCompute.contains(from)) && (!vecTaskIn.contains(from))) {

                    vecTaskIn.addElement(from);
                    projectTrace.println(new StringBuffer().append(" @ ajout d'un element dans vectaskIn ").append(from.getName()).toString());
                }
            }
        }
        support.firePropertyChange("Ascendants", null, vecTaskIn);
        support.firePropertyChange("Reframe", null, null);
    }

    /**
     * Gets the set of Descendants of a vector of tasks
     * @param vecTaskCompute
     */
    public void descendants( Vector vecTaskCompute, int level) {

        vecTaskOut.removeAllElements();

        Enumeration enumSub = vecTaskCompute.elements();
        while (enumSub.hasMoreElements()) {

            GraphLink [] outputs = ((GraphAction) enumSub.nextElement()).getOutputs();
            for (int j = 0; j < outputs.length; j++) {

                GraphAction to = outputs[j].to();
                // Only direct outputs outside the computed set are gathered, each once; level is
                // not used.
                if ((to != null) && (!vecTaskCompute.contains(to)) && (!vecTaskOut.contains(to))) {

                    vecTaskOut.addElement(to);
                    projectTrace.println(new StringBuffer().append(" @ ajout d'un element dans vectaskOut ").append(to.getName()).toString());
                }
            }
        }
        support.firePropertyChange("Descendants", null, null);
        support.firePropertyChange("Reframe", null, null);
    }

    /* Expands the subtasks of a Macrotask
     * @param : project the MacroTask
     */
    public void expand( Project macroTask) {

        expand( macroTask, CHOOSE);
    }

    /* Expands the subtasks of a Macrotask
     * @param : project the MacroTask
     */
    private void expand( Project project,
                        int state) {

        vecSubTask.removeAllElements();
        projectTrace.println(" ");

        projectTrace.println(new StringBuffer()
                    .append(" ##### expanded MacroTask = ")
                    .append(project.getName())
                    .append(" #####").toString());

        // Subtasks are cached per project; vecAllActions only receives subtasks it does not
        // already hold, so it gets no duplicates when the cache is cleared.
        Vector vecResult = (Vector)hashSubTasks.get(project);

        // If it's the first expansion of the MacroTask...
        if (vecResult == null) {

            vecResult = new Vector();
            GraphAction[] subtasks = project.getAllActions();
            GraphAction subtask;
            for (int i = 0; i < subtasks.length; i++) {
                subtask = subtasks[i];
                vecResult.addElement(subtasks[i]);
                if (!vecAllActions.contains(subtasks[i])) {
                    vecAllActions.addElement(subtasks[i]);
                }
            }
            hashSubTasks.put(project, vecResult);
        }

        sort( vecResult);

        // A clone is used because the recursive expand() below replaces vecSubTask.
        vecSubTask = (Vector)vecResult.clone();

        if (state == CHOOSE) {

            // If it wasn't already expanded and collapsed...

            if (vecExpandedTask.contains(project)) {

                // State of the MacroTask : Collapsed
                vecExpandedTask.removeElement(project);
                support.firePropertyChange("Collapse", null, project);
            }
            else {

                Project proj1 = (Project) project.getGraph();

                // If it's not a subtask of an already expanded MacroTask...
                // or if the TaskGraph=myProject for the first time
                // ou ShowRelatives...
                if (proj1 == myProject || vecExpandedTask.contains(proj1)||showRelatives) {

                    // State of the subtask : Expanded
                    vecExpandedTask.addElement(project);
                    support.firePropertyChange("Expand", null, project);
                }
            }

            // The loop works on a copy because each nested expand() replaces vecSubTask.
            Vector vecTmp = (Vector)vecSubTask.clone();
            for (int i = 0; i < vecTmp.size(); i++) {

                GraphAction action = (GraphAction)vecTmp.elementAt(i);
                if (action instanceof Project) {
                    showRelatives = false;
                    expand((Project)action);
                }
            }
        }
        else if (state == COLLAPSE) {
            support.firePropertyChange("Collapse", null, project);
        }
        else if (state == EXPAND) {
            support.firePropertyChange("Expand", null, project);
        }
    }

    /**
     * Refreshes the task in edition.
     * @param evt
     */
    public void ProjectValueChanged( ProjectEditorEvent evt) {

        ProjectEditableEntity action = evt.getChangedAction();
        Hashtable hash = evt.getHash_AttributeValue();
        Object key;
        Object value;
        for (Enumeration enumeration = hash.keys(); enumeration.hasMoreElements();) {

            key = enumeration.nextElement();
            // Removing while enumerating keys relies on Hashtable's enumeration not failing fast;
            // the event's table is left empty.
            value = hash.remove(key);

            action.setAttribute((String)key, value);
        }

        refreshTask( (GraphAction) action);
    }

    /**
     * Refreshes a task in the project.
     */
    public void refreshTask(GraphAction action) {

        if (action instanceof Project) {

            if (action.equals(myProject)) {

                allActions();
                return;
            }
            // The first expand toggles the project's state and the second, after the cache is
            // dropped, reloads its subtasks and toggles it back.
            expand((Project)action);
            hashSubTasks.remove(action);
            expand((Project)action);
        }
        support.firePropertyChange("RefreshTask", null, action);
    }

    /**
     * Propagate a selection change and store it.
     */
    public void processSelection(Vector vecSheet, 
                                   Vector vecGantt, int source) {

        // source is a bit mask: 1 means the sheet and 2 means the Gantt view, and both may be set.
        if ((source & 1) != 0) {
            support.firePropertyChange("SelectionFromSheet", vecSheet, vecGantt);
        }

        if ((source & 2) != 0) {
            support.firePropertyChange("SelectionFromGantt", vecSheet, vecGantt);
        }

        // Valorization of the vecSelectedTasks
        vecSelectedTasks = (Vector)vecGantt.clone();
    }

    /**
     * Set the vector containing the tasks to display.
     */
    public void setVecActions(Vector vecAct) {

        // showRelatives lets expand() mark projects whose parent is not expanded.
        showRelatives = true;
        vecExpandedTask.removeAllElements();
        vecTask = (Vector)vecAct.clone();
        sort( vecTask);
        support.firePropertyChange("Actions", null, null);
    }

    /**
     * Add a filter based on a String in the filter hashtable.
     */
    protected void addFilter(String filterWith, FilterIF filter) {
        hashFilter.put(filterWith, filter);
    }

    /**
     * Gets a filter based on a String. It's the filter which filters the component referring to this String.
     */
    private FilterIF getFilter( String filterWith) {
        return (FilterIF)hashFilter.get( filterWith);
    }

    /**
     * Returns the possible patterns for a particular filter.
     */
    public void filter( String filter) {

        projectTrace.println( new StringBuffer().append(" Filter ").append(filter).toString());

        // Get the filter.
       currentFilter = getFilter( filter);

        if (currentFilter != null) {

            String pattern[] = currentFilter.patterns( vecAllActions);
            support.firePropertyChange( "Patterns", null, pattern);
        }
    }

    /**
     * Remove the current filter: rebuild the subtask hashtable from all the actions
     * and display the whole project again.
     */
    public void removeFilterBy(String pattern) {

        if (myProject != null) {

            // Clear all the hash ...
            hashSubTasks.clear();
            vecExpandedTask.removeAllElements();
            vecFilteredTasks.removeAllElements();

            for (Enumeration e = vecAllActions.elements(); e.hasMoreElements();) {
                // Runs every action through the same rebuild as filterBy, which restores the full
                // hierarchy.
                computeFilteredVec((GraphAction)e.nextElement());
            }

            Vector vecMainProj = (Vector)hashSubTasks.get(myProject);

            if (vecMainProj != null) {

                // setVecActions sets showRelatives, so it is cleared before each nested expand.
                setVecActions(vecMainProj);

                for (Enumeration en = vecMainProj.elements(); en.hasMoreElements();) {

                    GraphAction action = (GraphAction)en.nextElement();
                    if (action instanceof Project) {
                        showRelatives = false;
                        expand((Project)action);
                    }
                }
            }
            support.firePropertyChange("Reframe", null, null);
        }
    }

    /**
     * Filter the current vector of tasks according to the selected filter and its criteria.
     * @param criteria
     * @param rule
     */
    public void filterBy(String criteria, int rule) {

        if (myProject != null) {

            // Clear all the hash ...
            hashSubTasks.clear();
            vecExpandedTask.removeAllElements();
            vecFilteredTasks.removeAllElements();

            // Requires filter() to have set a non-null currentFilter.
            Vector vFiltr = currentFilter.filterBy(vecAllActions, rule, criteria);
            for (Enumeration e = vFiltr.elements(); e.hasMoreElements();) {
                computeFilteredVec((GraphAction)e.nextElement());
            }

            Vector vecMainProj = (Vector)hashSubTasks.get(myProject);

            if (vecMainProj != null) {

                setVecActions(vecMainProj);

                for (Enumeration en = vecMainProj.elements(); en.hasMoreElements();) {

                    GraphAction action = (GraphAction)en.nextElement();
                    if (action instanceof Project) {
                        showRelatives = false;
                        expand((Project)action);
                    }
                }
            }
            support.firePropertyChange("Reframe", null, null);
        }
    }

    /**
     * Recursively registers an action in the subtask vector of its TaskGraph,
     * then does the same for the TaskGraph, up to myProject.
     * Each TaskGraph met is marked as expanded.
     * @param action the action to register
     */
    private void computeFilteredVec(GraphAction action) {

        // final case : the root project is reached
        if (action == myProject) {
            // Recursion stops only at myProject; an action whose graph chain does not reach it
            // will recurse until a null graph throws.
            return;
        }

        // get the current action TaskGraph
        Project proj = (Project)action.getGraph();

        // get into the hash the vector that hold the action
        Vector vecMom = (Vector)hashSubTasks.get(proj);

        if (vecMom == null) {

            // Create a new Vector
            Vector vecActEnf = new Vector();
            vecActEnf.addElement(action);

            // Add the Vector containing the action to its TaskGraph proj.
            vecExpandedTask.addElement(proj);
            hashSubTasks.put(proj, vecActEnf);

        }
        else if (!vecMom.contains(action)) {

            // Add the action in its TaskGraph vector
            vecMom.addElement(action);
        }

        if (!vecFilteredTasks.contains(action)) {
            vecFilteredTasks.addElement(action);
        }

        // If it's not the root go higher in the hierarchy of graph
        computeFilteredVec(proj);
    }

    /**
     * Add a sorting based on a String in the sorting hashtable.
     */
    protected void addSorter(String sortBy, Sorter sorter) {
        hashSort.put(sortBy, sorter);
    }

    /**
     * Gets a sorter based on a String. It's the sorter which sorts the component referring to this String.
     */
    private Sorter getSorter(String sortBy) {
        return (Sorter)hashSort.get(sortBy);
    }

    private String getSortedValue() {
        return sortedValue;
    }

    private void whatInTheVecTask() {

        projectTrace.println( "");
        projectTrace.println( " WHAT IN THE VECTASK");
        for (Enumeration e = vecAllActions.elements(); e.hasMoreElements();) {

            GraphAction action = (GraphAction)e.nextElement();
            projectTrace.println( " vecAllActions Element " + action.getName());        }
    }
    /**
     * Sort the vector of tasks accordingly to known criteria.
     * @param sortBy
     */
    public void sort(String sortBy) {

        sortedValue = sortBy;

        // Reverse the sort value for the sorting mode.
        if (sortAscending)
            sortAscending = false;
        else
            sortAscending = true;

        // Sort the general vecTask.
        sort( vecTask);

        support.firePropertyChange("Actions", null, null);

        // Computing the expanded vecSubTask for the sorting.
        Vector vecExpTask = (Vector)vecExpandedTask.clone();

        for (int i = 0; i < vecExpTask.size(); i++) {

            Project mainProj = (Project)vecExpTask.elementAt(i);
            // -- Sort the expanded macroTask.

            projectTrace.println(" MacroTask SORTED " + mainProj.getName());

            // EXPAND mode re-sorts the cached subtasks and fires Expand without changing the
            // expanded set.
            expand( mainProj, EXPAND);
        }

        // Sort the asc vector .
        if (!vecTaskIn.isEmpty()) {
            sort( vecTaskIn);
            support.firePropertyChange("Ascendants", null, null);
        }

        // Sort the desc vector .
        if (!vecTaskOut.isEmpty()) {
            sort( vecTaskOut);
            support.firePropertyChange("Descendants", null, null);
        }
    }

    /**
     * Sort the vector of tasks accordingly to known criteria.
     * @param vecTk
     */
    private void sort(Vector vecTk) {

        // Get the sorter related to the current sorting criteria.
        Sorter sort = getSorter( sortedValue);

        // An unknown key leaves the Vector unsorted.
        if (sort != null) {
            sort.sortBy( vecTk, sortAscending, sortedValue);
        }
    }

    public String getProjectName() {
        if (myProject == null)
            return "";
        return myProject.getName();
    }

    public GraphReferential getGraphReferential() {
        if (myProject == null)
            return null;
        return myProject.getReferential();
    }

    public Vector getTaskDefinitions() {
        // Returns a copy, while the other getters return the live Vectors.
        return (Vector)vecTask.clone();
    }

    public Vector getTaskOut() {
        return vecTaskOut;
    }

    public Vector getTaskIn() {
        return vecTaskIn;
    }

    public Vector getRelation() {
        return vecRelation;
    }

    public Vector getSubTask() {
        return vecSubTask;
    }

    public Project getProject() {
        return myProject;
    }

    public Vector getSelectedTasks() {
        return vecSelectedTasks;
    }

    public boolean isDisplayed(GraphAction ga) {

        if (vecAllActions.contains(ga) || ga.equals(myProject))
            return true;

        return false;
    }

    public void addPropertyChangeListener( PropertyChangeListener listener) {
        support.addPropertyChangeListener( listener);
    }

    public void removePropertyChangeListener( PropertyChangeListener listener) {
        support.removePropertyChangeListener( listener);
    }
}
