/*
 * Holds the state behind a project view. That state is the list of top-level tasks, the child
 * lists of subprojects that have been unfolded, the predecessors, successors and links of chosen
 * tasks, the current selection, and the active sort and filter. A driver init method must first
 * set projectFactory; then openProject or setProject sets the root project, and allActions loads
 * its tasks. Each change is announced to registered listeners through support as a named property
 * change such as "Actions", "Expand", "Collapse", "Ascendants" or "Reframe". Child lists are
 * cached per project in hashSubTasks and reused by expand, sort, filterBy and refreshTask.
 */
package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graph.Graph;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphEntity;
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

public  class ProjectModel extends  Model {
    
	private static Trace projectTrace= Trace.getInstance("Project-Manager");
	private String markerProjectServer;

	private static final String shellProjectServer = "runServerJava";
    ProjectFactory projectFactory;
    
    Project myProject;
    /**
     * Every action known to the model: the root's actions loaded by allActions, plus the children
     * of each subproject whose list expand had to build. Filters and their pattern lists work on
     * this vector.
     */
    private Vector vecAllActions;
    /**
     * Tasks kept by the last filterBy or removeFilterBy, together with their ancestors below the
     * root; ascendants() and descendants() start from this list.
     */
    private Vector vecFilteredTasks ;
    private Vector vecSelectedTasks ;    
    
    /**
     * Sorted copy of the children of the project most recently passed to expand; each nested
     * expand replaces it.
     */
    public Vector vecSubTask;
    /**
     * Top-level tasks shown, kept in the order of the current sort key.
     */
    public Vector vecTask ;
    public Vector vecTaskOut;
    public Vector vecTaskIn;
    public Vector vecRelation;
   
    /**
     * Modes for expand: CHOOSE toggles a project and recurses into its subprojects, while COLLAPSE
     * and EXPAND only re-sort its child list and fire the matching event.
     */
    private static int CHOOSE = 0;
    private static int COLLAPSE = 1;
    private static int EXPAND = 2;
    /**
     * Projects currently unfolded.
     */
    private Vector vecExpandedTask ;
    /**
     * Cache from a project to its child list; after a filter it holds only the children that
     * matched or that lead to a match.
     */
    private Hashtable hashSubTasks ;
    /**
     * When true, expand may unfold a project whose parent is neither the root nor unfolded;
     * setVecActions sets it, and expand clears it before each nested call.
     */
    private boolean showRelatives = false ;
    
	// tri des tâches
    private Hashtable hashSort;
    private Hashtable hashFilter;
    FilterIF currentFilter;
    String sortedValue = null;
    boolean sortAscending = true;
      
    /**
     * Lower-cased localized column names that serve as keys of both the sorter and the filter
     * tables, so sort and filter must be called with these same strings.
     */
    private String str_name = ProjectLanguage.getWidgetsString("Str_name").toLowerCase();
    private String str_status = ProjectLanguage.getWidgetsString("Str_status").toLowerCase(); 
    private String str_start = ProjectLanguage.getWidgetsString("Str_start").toLowerCase();
    private String str_finish = ProjectLanguage.getWidgetsString("Str_finish").toLowerCase(); 
    private String str_resources = ProjectLanguage.getWidgetsString("Str_resources").toLowerCase(); 
      
  
    public ProjectModel(String modelName, String modelDescription) {
        super(modelName,modelDescription);
        projectTrace.println (" @ Construction de ProjectModel");
        vecSubTask = new Vector() ;
        vecTask = new Vector() ;
        vecTaskOut = new Vector() ;
        vecTaskIn = new Vector() ;   
        vecRelation = new Vector() ;            
        vecExpandedTask = new Vector();
        vecAllActions = new Vector();
        vecFilteredTasks = new Vector();
        vecSelectedTasks = new Vector();
        hashSubTasks = new Hashtable();

        // création des objects de tri
        hashSort = new Hashtable();
        // One CalendarSorter serves both date columns and one StringSorter serves name and
        // resources; the sortedValue key passed to sortBy tells the sorter which attribute to
        // read.
        CalendarSorter cs = new CalendarSorter();
        StringSorter ss = new StringSorter();
        StatusSorter sts = new StatusSorter();
        addSorter(str_start,cs);
        addSorter(str_finish,cs);
        addSorter(str_name,ss); 
        addSorter(str_status,sts); 
        addSorter(str_resources,ss); 
        sortedValue = str_start;
        
          // cr\uFFFDation des objets de filtrage
	      hashFilter = new Hashtable();
	      // Each filter is registered under the same column key as its sorter.
	      StartDateFilter sf = new StartDateFilter();
	      FinishDateFilter ff = new FinishDateFilter();
      	  ResourcesFilter rf = new ResourcesFilter();
	      StatusFilter stf = new StatusFilter();
	      NameFilter nf = new NameFilter(); 
	      addFilter(str_start,sf);
	      addFilter(str_finish,ff);
	      addFilter(str_name,nf); 
	      addFilter(str_status,stf); 
	      addFilter(str_resources,rf); 
        
        
    }
    public void initMPXDriver(String markerURL){
      }
    public void initLocalMPXDriver(String projectFileName){
     	projectFactory = new ProjectFactoryLocalMPXImpl(projectFileName);
      
      }
    public void initLocalMPXDriver(PortalURL projectURL){
    	projectFactory = new ProjectFactoryLocalMPXImpl(projectURL);	
    }
    /**
     * The marker from launchServer is handed to connectServer, and projectFactory is only assigned
     * when connectServer returns true; otherwise it keeps its earlier value, which is null if no
     * init method ran before.
     */
    public void initLocalMPXDriver(String fichier, String markerURL) {
      String tempMarker = launchServer("runServerCATIA");
      if (connectServer(tempMarker,50)) {
      	projectFactory = new ProjectFactoryLocalMPXImpl(fichier, tempMarker, markerURL);  
      }
    }
    /**
     * Requires an init method to have set projectFactory first.
     */
    public String[] getProjectList() {
    	return projectFactory.getProjectList();
    }    
    /**
     * The "Project" event carries no values, so listeners read the new project through getProject.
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
     * Rebuilds the view from the root: clears the task, relative, expansion and cache state and
     * resets the sort to ascending start date. It then loads the root's actions into vecTask and
     * vecAllActions, sorts them, fires "Actions", and calls expand on each top-level subproject.
     * Because the root is their parent, each of these is unfolded, which in turn unfolds its
     * nested subprojects.
     */
    public void allActions() {
        
        vecTask.removeAllElements();  
        vecTaskIn.removeAllElements();
        vecTaskOut.removeAllElements();
        vecExpandedTask.removeAllElements();  
        vecAllActions.removeAllElements();
        hashSubTasks.clear();     
        sortedValue = str_start;
        sortAscending=true;
        showRelatives=false;


        // With no project loaded the lists stay empty, but "Actions" is still fired.
        GraphAction[] actionTab = (myProject ==null) ? new GraphAction[0] : ((Graph)myProject).getAllActions();
        
        for (int iCpt = 0; iCpt < actionTab.length; iCpt++) {
             vecTask.addElement(actionTab[iCpt]);
             vecAllActions.addElement(actionTab[iCpt]);
        } // for
        sort(vecTask);
        support.firePropertyChange("Actions", null, null);
        
        // on développe les projets
        for (int iCpt = 0; iCpt < actionTab.length; iCpt++) {
             // Runs after vecTask is complete and announced; each expand then fires its own
             // "Expand" event.
             if (actionTab[iCpt] instanceof Project)   expand((Project)actionTab[iCpt]);
        } // for
        
        
    }

    
    /**
     * Collects the links whose two ends both lie in the given list, then fires "Links". Both
     * outputs and inputs of each task are scanned, so a link between two listed tasks A and B is
     * appended once from A's outputs and once more from B's inputs.
     */
    public void relationships(Vector vecTask) {
        vecRelation.removeAllElements();
        Enumeration enumeration =  vecTask.elements();
        while (enumeration.hasMoreElements()) {
             GraphAction obj =  (GraphAction) enumeration.nextElement() ;
             GraphLink[] allOutGraphLinks = obj.getOutputs();
             for (int iPosition = 0; iPosition < allOutGraphLinks.length; iPosition++) {
                  GraphLink currentGraphLink = allOutGraphLinks[iPosition];
                  GraphAction connection = currentGraphLink.to();
                  if ((connection != null) && vecTask.contains(connection))  vecRelation.addElement(currentGraphLink); 
             } // for
             GraphLink[] allInputGraphLink = obj.getInputs();
             for (int iPosition = 0; iPosition < allInputGraphLink.length; iPosition++) {
                  GraphLink currentGraphLink = allInputGraphLink[iPosition];
                  GraphAction connection = currentGraphLink.from();
                  if ((connection != null) && vecTask.contains(connection))  vecRelation.addElement(currentGraphLink);
             } // for    
        }    
        support.firePropertyChange("Links", null, null);
    }
    
    /**
     * Predecessors of the tasks kept by the last filter.
     */
    public void ascendants() {
        ascendants(vecFilteredTasks,1);
    }
    
     public void descendants() {
        descendants(vecFilteredTasks,1);
   }
    /**
     * Gathers direct predecessors only, one link deep. A source is added when it is neither in the
     * input list nor already collected, so each appears once. Example: with input [C] and links
     * A→C, B→C and A→B, vecTaskIn becomes [A, B], and A→B is not followed. The filled vector is
     * sent as the new value of "Ascendants", followed by "Reframe".
     */
    public void ascendants( Vector vecTask, int coupure) {
        vecTaskIn.removeAllElements();  
        Enumeration enumeration =  vecTask.elements();
        while (enumeration.hasMoreElements()) { 
             GraphAction obj =  (GraphAction) enumeration.nextElement() ;  
             GraphLink allInputGraphLink[]= obj.getInputs();
             for (int iPosition = 0; iPosition < allInputGraphLink.length; iPosition++) {
                  GraphLink currentGraphLink = allInputGraphLink[iPosition];
                  GraphAction connection = currentGraphLink.from(); 
                  if (connection != null && !vecTask.contains(connection) && !vecTaskIn.contains(connection)) {                      
                             vecTaskIn.addElement(connection);
                             projectTrace.println(" @ ajout d'un element dans vectaskIn "+connection.getName());
                   }
                      
             }  // for      
       }   // while

       support.firePropertyChange("Ascendants", null, vecTaskIn);  
       support.firePropertyChange("Reframe", null, null); 

     }

   // rajouter le nb de niveaux
   public void descendants( Vector vecTask, int coupure) {
        // Mirror of ascendants over output links into vecTaskOut; here "Descendants" is fired with
        // no values, so listeners read getTaskOut.
        vecTaskOut.removeAllElements();
        Enumeration enumeration =  vecTask.elements();
        while (enumeration.hasMoreElements()) {
            GraphAction obj =  (GraphAction) enumeration.nextElement() ;   
            GraphLink allOutGraphLink[] = obj.getOutputs();
            for (int iPosition = 0; iPosition < allOutGraphLink.length; iPosition++) {
                 GraphLink currentGraphLink = allOutGraphLink[iPosition];
                 GraphAction connection= currentGraphLink.to();
                if (connection != null && !vecTask.contains(connection) && !vecTaskOut.contains(connection)) {
                      vecTaskOut.addElement(connection);
                      projectTrace.println(" @ ajout d'un element dans vectaskOut "+connection.getName());
                }    
           } // for
    
        }       
      support.firePropertyChange("Descendants", null, null);      
      support.firePropertyChange("Reframe", null, null);
      
   } 
   /**
    * The public entry uses CHOOSE, which toggles the project open or shut.
    */
   public void expand(Project pr) {
        expand(pr,CHOOSE);
   }

   private void expand(Project pr, int mode) {
         // remarque : la hashtable hashSubTasks contient des sousprojets avec leurs sous activités
         // si un sousprojet est un descendant d'un projet déjà ouvert, il est également affecté dans vecSubTask
         // si mode = expand et que le projet expandé est descendant d'un projet non expandé, alors le model ne déclenche pas de support.fire
         
         vecSubTask.removeAllElements();
         // vecSubTask is emptied in place before being replaced, which also empties any vector a
         // caller got earlier from getSubTask.
         GraphAction[] myAction;
         projectTrace.println (" ");
         projectTrace.println (" ##### expanded MacroTask = "+((GraphAction)pr).getName()+" #####");
         // On a cache hit the stored list is reused. On a miss the children are read from the
         // graph, appended to vecAllActions and stored, so only the first expand of a project
         // after the cache is cleared grows vecAllActions.
         Vector list = (Vector)hashSubTasks.get(pr);
         if (list!=null) { // cela signifie le tableau des enfants a été memorisé. 
         } else {
               list = new Vector();
               myAction = ((Graph)pr).getAllActions(); 
               for (int iCpt = 0; iCpt < myAction.length; iCpt++) {
                        list.addElement(myAction[iCpt]);
                        vecAllActions.addElement(myAction[iCpt]);
               }
               hashSubTasks.put(pr, list);   
         }
         // The cached list itself is sorted in place, so later expands and sort(String) see the
         // current order; vecSubTask gets a copy.
         sort(list);
         vecSubTask = (Vector)list.clone();
         
         
         if (mode == CHOOSE) {
             // Already unfolded: remove it and fire "Collapse".
             if ( vecExpandedTask.contains(pr) )  {
                   vecExpandedTask.removeElement(pr);
                   support.firePropertyChange("Collapse", null, pr);             
              }
             else {
                  // Otherwise unfold only when the parent is the root, is itself unfolded, or
                  // showRelatives allows it; a project inside a folded parent stays folded and
                  // fires nothing.
                  Project parent = (Project)((GraphEntity)pr).getGraph();
               
                  // expansion seu si le projet correspopndant est un descendant du project courant
                  // et que le projet courant n'a pas été collapsed
                  if (parent == myProject || vecExpandedTask.contains(parent) || showRelatives ) {
                       vecExpandedTask.addElement(pr);
                       support.firePropertyChange("Expand", null, pr);      
                   }
             }
             // Iterate over a copy, because each nested expand empties and replaces vecSubTask.
             // Each child project is toggled in turn. After an unfold, its folded children now
             // have an unfolded parent and unfold too. After a fold, its unfolded children are
             // folded and the rest stay shut, so the whole subtree follows the top project.
             Vector myVecSubTask = (Vector)vecSubTask.clone();
             for (int iPos= 0 ;iPos < myVecSubTask.size(); iPos ++) {
                   GraphAction obj = (GraphAction)myVecSubTask.elementAt(iPos);
                   if ( obj instanceof Project) {
                         // reexpansion :lors du premier élément expandé, on ne fait que des remove 
                          showRelatives = false;
                         expand((Project)obj);
                   }
             }
        } else if (mode == COLLAPSE) {
             // COLLAPSE and EXPAND leave vecExpandedTask unchanged and only announce the re-sorted
             // list.
             support.firePropertyChange("Collapse", null, pr);
        } else if (mode == EXPAND) {
              support.firePropertyChange("Expand", null, pr);
        }
    }

	/**
	 * Moves each attribute/value pair of the event onto the changed entity, taking each value out
	 * of the event's table with remove, then refreshes that entity in the view.
	 */
	public void ProjectValueChanged(ProjectEditorEvent pve) {
			ProjectEditableEntity obj = pve.getChangedAction();
            Hashtable hashAttributeValue = pve.getHash_AttributeValue();
			Enumeration enumeration = hashAttributeValue.keys();
			String attribute; 
            while (enumeration.hasMoreElements()) {
				attribute = (String) enumeration.nextElement();
				obj.setAttribute(attribute,hashAttributeValue.remove(attribute));
			}	
			refreshTask((GraphAction)obj);
     }     
	
	/**
	 * A change to the root rebuilds everything through allActions and returns. For a subproject,
	 * expand is called twice around dropping its cache. The first call toggles it, and the second
	 * toggles it back with a child list reread from the graph, so an unfolded project stays
	 * unfolded and a folded one stays folded. That path then fires "RefreshTask", as does any
	 * non-project task.
	 */
	public void refreshTask(GraphAction pr) {
        // faire une detection spécifique pour les modif de la macro tâche principale
          if (pr instanceof Project)   { 
          
          // déclenché une mise à jour globale .
          
            if (pr.equals(myProject))   { 
              allActions();
              return;
            }
            
            expand ((Project)pr); // refresh ce projet, si la sheet ou le gantt a modifié ce projet
            hashSubTasks.remove(pr); // remove cette clef pour que les modifications ne soient pas prise en comptes dans le expand
            expand ((Project)pr); // recomposer la liste des subtasks avec les nouveaux attributs
          }
          support.firePropertyChange("RefreshTask", null, pr);    
	}
    
    
    /**
     * context is a bit mask: value 1 means the selection came from the sheet and 2 from the Gantt,
     * so 3 fires both events. The stored selection is a copy of newSelection.
     */
    public void processSelection(Vector oldSelection, Vector newSelection, int context) {
		if ((context & 1) != 0)	{
			 support.firePropertyChange("SelectionFromSheet", oldSelection, newSelection);
		 }
         if ((context & 2) != 0)	{
			 support.firePropertyChange("SelectionFromGantt", oldSelection, newSelection);
		 }
        
         vecSelectedTasks= (Vector) newSelection.clone(); 
    }
    
    /**
     * Replaces the top-level list with a sorted copy of vec and clears the unfolded set.
     * showRelatives is set so the next expand may unfold any project of the list whatever its
     * parent.
     */
    public void setVecActions(Vector vec) {
        
        showRelatives = true;
        vecExpandedTask.removeAllElements();

//      On gère l'ordre du gantt
        vecTask=(Vector) vec.clone();
        
        sort(vecTask);
        support.firePropertyChange("Actions", null, null);   
    }
    
	protected void addFilter(String name, FilterIF filter) {
		hashFilter.put(name, filter);
	}
    
    private FilterIF getFilter(String name) {
        return (FilterIF)hashFilter.get(name);
    }
    
    /**
     * Picks the named filter as currentFilter and fires "Patterns" with its choices computed over
     * vecAllActions. An unknown name leaves currentFilter null and fires nothing; filterBy relies
     * on this call having chosen a filter first.
     */
    public void filter(String filterName) {
     	// recherche de l'objet de comparaison
		projectTrace.println(" Filter "+filterName );
		currentFilter = getFilter(filterName);

		// Déclenchement des calculs de filtrages
		if (currentFilter!=null) {
		
			
			String[] patterns = currentFilter.patterns(vecAllActions);
		   
		   	// affichages des choix de filtres
		        
			support.firePropertyChange("Patterns",null,patterns);
        }
      }

    /**
     * With a project loaded, every action in vecAllActions is passed through computeFilteredVec to
     * rebuild the full hierarchy. The root's children are then shown through setVecActions, each
     * top-level subproject is expanded, and "Reframe" is fired. With no project nothing happens.
     */
    public void removeFilterBy( String filter) { 
        if (myProject != null)        {
          hashSubTasks.clear();
          vecExpandedTask.removeAllElements();
          vecFilteredTasks.removeAllElements();
          Vector vec = vecAllActions;
          Enumeration enumeration = vec.elements();
          while (enumeration.hasMoreElements()) {
              GraphAction action = (GraphAction) enumeration.nextElement();
              computeFilteredVec(action);
          }
          Vector vecConnectProj = (Vector)hashSubTasks.get(myProject);
          if (vecConnectProj!=null) {
          setVecActions(vecConnectProj);  
          Enumeration enumeration2 = vecConnectProj.elements();
          while (enumeration2.hasMoreElements()) {
               GraphAction myGraphAction = (GraphAction) enumeration2.nextElement();
               if (myGraphAction instanceof Project) {
                    showRelatives = false;
                    expand((Project)myGraphAction);
               }
         }
          }
         support.firePropertyChange("Reframe", null, null);    
      }
    }

    /**
     * Same rebuild as removeFilterBy, but only from the actions that currentFilter.filterBy keeps
     * for the pattern and comparison value; currentFilter must have been set by filter. Expanding
     * the root's visible subprojects reuses their cached child lists, so branches that hold a
     * match show only their filtered children.
     */
    public void filterBy( String filter, int compareValue)       {
      // cr\uFFFDation des donn\uFFFDes du mod\uFFFDle
      if (myProject != null)
      {
        hashSubTasks.clear();
        vecExpandedTask.removeAllElements();
        vecFilteredTasks.removeAllElements();
              
                // Ajout dans les matrices des donn\uFFFDes filtr\uFFFDes
        Vector v = currentFilter.filterBy(vecAllActions,compareValue,filter);
        Enumeration enumeration = v.elements();
        while (enumeration.hasMoreElements()) {
            GraphAction action = (GraphAction) enumeration.nextElement();
            computeFilteredVec(action);
        }
        
        // On affiche les tâches concernées
        
        Vector vecConnectProj = (Vector)hashSubTasks.get(myProject);
        if (vecConnectProj!=null) {
          setVecActions(vecConnectProj);   
                // expansion sp\uFFFDcifique des projets visibles
                Enumeration enumerationProj = vecConnectProj.elements();
                while (enumerationProj.hasMoreElements()) {
                  GraphAction myGraphAction = (GraphAction) enumerationProj.nextElement();
                  if (myGraphAction instanceof Project) {
                    showRelatives = false;
                    expand((Project)myGraphAction);
                  }
                }
               
     
       
        }
        support.firePropertyChange("Reframe", null, null);
      }
    }
    
    /**
     * Walks from a kept action up its parent chain to the root, adding each node to its parent's
     * cached child list without duplicates and to vecFilteredTasks. A parent is marked unfolded
     * the first time it gets a list. Example: task T in subproject S of root R gives hashSubTasks
     * S→[T] and R→[S] and vecFilteredTasks [T, S], and marks S and R unfolded; the call on R
     * returns at once.
     */
    private void computeFilteredVec(GraphAction action)
    {
        if (action == myProject) return; // On ne veut expander le projet du framework.
        Project parent = (Project)((GraphEntity)action).getGraph();
        
        Vector list = (Vector) hashSubTasks.get(parent);
        if ((list==null) ){
            list = new Vector();
            list.addElement(action);
            vecExpandedTask.addElement(parent);
            hashSubTasks.put(parent, list);
        }
        else {
            if (! list.contains(action)) {
                list.addElement(action);
            }
        }
        
        if (! vecFilteredTasks.contains(action) )    vecFilteredTasks.addElement(action);
        
        computeFilteredVec(parent);
    }

	protected void addSorter(String name, Sorter sorter) {
		hashSort.put(name, sorter);
	}
    
    private Sorter getSorter(String sname) {
        return (Sorter)hashSort.get(sname);
    }
    private String getSortedValue() {
        return sortedValue ;
    }
    
    private void whatInTheVecTask() {
        projectTrace.println(""); 
        projectTrace.println(" WHAT IN THE VECTASK");
        Enumeration enumeration2 = vecAllActions.elements();
        while (enumeration2.hasMoreElements())
        {
          GraphAction action2 = (GraphAction) enumeration2.nextElement();
          projectTrace.println (" vecAllActions Element "+action2.getName());         
      }
    }

    
    /**
     * Each call flips the direction whether or not the column changes. After allActions resets to
     * ascending, a first sort("name") sorts by name descending and a second call sorts ascending.
     * The method re-sorts the top level, then the cached list of every unfolded project through
     * expand in EXPAND mode, then any non-empty predecessor and successor lists, firing an event
     * for each.
     */
    public void sort(String sname) {  
    
        sortedValue = sname;
        if (sortAscending) sortAscending=false;
        else sortAscending=true;
        
        // tri des fils de la tâche principale
        sort(vecTask);
        support.firePropertyChange("Actions",null, null);    

        // tri des fils des tâches dépliées 
        // remarque: les listes des taches fils ne commencent pas toujours au premier niveau
        Vector clone_vecExpandedTask = (Vector) vecExpandedTask.clone();
        for (int jPos= 0 ;jPos < clone_vecExpandedTask.size(); jPos ++) {
            Project pr = (Project)clone_vecExpandedTask.elementAt(jPos);
             projectTrace.println (" MacroTask SORTED "+((GraphAction)pr).getName());
             expand((Project)pr,EXPAND);  
        }
        
        // Tri des ascendances/descendances
        if (!vecTaskIn.isEmpty()) { 
            sort(vecTaskIn);
            support.firePropertyChange("Ascendants", null, null);
        }
        if (!vecTaskOut.isEmpty()) {
			sort(vecTaskOut); 
  			support.firePropertyChange("Descendants", null, null);
		}
		
  }
  
  /**
   * A key with no registered sorter leaves the vector in its current order.
   */
  private void sort(Vector vec) {
        Sorter sorter = getSorter(sortedValue);
        if (sorter != null) sorter.sortBy(vec,sortAscending,sortedValue);
  }
    
    public String getProjectName() {
        return (myProject == null) ? "" : ((GraphAction)myProject).getName();
    }
    
    public GraphReferential getGraphReferential() {
        return (myProject == null) ? null : ((Graph)myProject).getReferential();
    }
    
      
    /**
     * Returns a copy, unlike the getters below, which hand out the live vectors.
     */
    public Vector getTaskDefinitions() {   
   
        Vector cloneVecTask = (Vector)vecTask.clone() ;
        return cloneVecTask;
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
    
    /**
     * True for any action loaded into vecAllActions, which includes actions under folded projects
     * once their list has been read, and for the root itself.
     */
    public boolean isDisplayed(GraphAction action) {
        return vecAllActions.contains(action) || action.equals(myProject);
    }
    
    
    public void addPropertyChangeListener (PropertyChangeListener listener){
		support.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener (PropertyChangeListener listener){
		support.removePropertyChangeListener(listener);
	}
	
	
	
}
