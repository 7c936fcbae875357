/*
 * Exports the current project as an MPX text file chosen through a save dialog. initialize() must
 * run before start(), since it builds the dialog and the two hash tables that start() clears.
 * start() takes the project from the first model and calls saveAs, which opens the file and writes
 * fixed header, calendar, project, resource and task-definition records. It then numbers every
 * action depth-first in ids() and writes each one in allActions() in the same order, each followed
 * by its resource assignments. The task table lets predecessor lists refer to tasks by number, and
 * the resource table maps resource names to the numbers used in assignment records.
 */
package com.lanvebex.catweb.project.command.edit;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.view.ViewerCode;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.project.catlet.ProjectTrace;
import com.lanvebex.catweb.project.catlet.model.ProjectModel;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.HasAttributeIF;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectCheckPoint;
import com.lanvebex.catweb.project.driverIF.ProjectTask;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class SaveAsMpxCommand extends DataCommand 
{
    /**
     * Selectors passed to add(); their values only pick a switch case and are never written to the
     * file.
     */
    private static final int HEADER = 1 ;
    private static final int CALENDAR = 2 ;
    private static final int PROJECT = 3 ;
    private static final int RESOURCES = 4 ;
    private static final int TASKS = 5 ;

    protected static String saveAsStr = null ;
    /**
     * Static, so each initialize() call replaces the dialog and frame for every instance.
     */
    protected static FileDialog fileDialog = null ;
    /**
     * Maps each GraphAction to its task id string; it is filled by ids() before any task is
     * written, so predecessors() can resolve links to tasks written later.
     */
    Hashtable hashTask ;
    /**
     * Maps a resource name to its number as a string; it is filled only when resources() runs on
     * the project itself.
     */
    Hashtable hashResources ;
    protected static Frame parent = null ;
    BrowserServices bs ;
    protected Project myProject ;
    /**
     * Stays null when createFile fails, and saveAs then stops before writing.
     */
    PrintWriter newMpxFile = null ;
    /**
     * ids() increments before use, so the first action gets id 1.
     */
    int id=0 ;

    public SaveAsMpxCommand()
    {
	views  = new ViewInterface[1];
	models = new Model[1];
    }

   /**
    * This method must be redefined in the specified command.  
    */
    public void start( ) 
    {
	// The tables are created in initialize(), which must therefore have run first.
	hashTask.clear() ;
	hashResources.clear() ;
	id = 0 ;
	// models[0] must hold a ProjectModel, or the cast throws ClassCastException.
	myProject = ((ProjectModel)models[0]).getProject() ;
	saveAs(myProject.getName());
    }

   /**
    * This method must be redefined in the specified command.  
    */
    public void initialize( ) 
    { 
	bs = BrowserServices.get();
	parent = new Frame() ;
	fileDialog = bs.newFileDialog(parent, "SaveAs", FileDialog.SAVE) ;
	hashTask = new Hashtable() ;
	hashResources = new Hashtable() ;
    }

   /**
    * This method must be redefined in the specified command.  
    */
    public void stop( ) 
    { 
    }

   /**
    * This method must be redefined in the specified command.  
    */
    public void cleanup()  
    { 
    }

    public void setView( ViewInterface ivt )
    { 
        views[0] = ivt ;
    }

    public ViewInterface getView( )
    {
        return views[0] ;
    }

    public void setModel(Model model)
    {
	models[0]= model ;
    }

    public void runCommand()
    {
	fireCommandEvent(new com.lanvebex.catweb.base.catlet.command.CommandEvent(this, this, 0, 0)) ;
    }

    public boolean isValid()
    {
	return true ;
    }
     
    public int getCodeViewer()
    {
	return ViewerCode.getViewerCodeFromInstance(views[0]) ;
    }

    public void saveAs(String nameProjet)
    {
	if ( nameProjet==null )
	    return  ;
	String directory =null ;
	String file =null ;
	// Proposes the project name plus ".mpx" as the default file name.
	fileDialog.setFile(nameProjet + ".mpx");
	fileDialog.setVisible(true);
	directory = fileDialog.getDirectory();
	file = fileDialog.getFile();

	// Cancelling the dialog leaves the directory or file null, so nothing is written.
	if ( (directory == null) || (file == null) )
	    return ;
	
	String file1 = directory + file;
	createFile(file1) ;
	if ( newMpxFile == null )
	    return ;
	// The order is required: definition records come first, resources(myProject) numbers the
	// resources before any assignment looks them up, and ids() numbers every task before
	// allActions() writes predecessor lists.
	add(HEADER) ;
	add(CALENDAR) ;
	add(PROJECT) ;
	add(RESOURCES) ;
	resources(myProject) ;
	add(TASKS ) ;
	ids(myProject) ;
	allActions(myProject) ;
	ProjectTrace.println(" Save as mpx in "+ file1+ " OK") ;
	// Closing the writer also flushes the buffered output to the file.
	newMpxFile.close() ;
	return ;
    }

    private void createFile(String file)
    {
	File aFile ;
	FileOutputStream fos ;
	try
	{
	    aFile = bs.getFile(file) ;
	    fos = bs.newFileOutputStream(aFile) ;
	    newMpxFile = new PrintWriter(fos) ;
	}
	catch(Throwable t)
	{
	    newMpxFile = null ;
	    System.out.println("Creation new Mpx file ECHEC") ;
	}
    }

    private void add(int type)
    {
	// The TASKS case has no break and falls into the empty default, which does nothing.
	switch(type)
	{
	case HEADER :
	    newMpxFile.println("MPX,Microsoft Project for Windows,4.0,ANSI") ;
	    newMpxFile.println("10,$,1,2,\",\",.") ;
	    newMpxFile.println("11,2,0,1,8.00,40.00,$0.00/h,$0.00/h,1,1") ;
	    newMpxFile.println("12,0,0,480,/,:,AM,PM,9") ;
	    break ;
	case CALENDAR :
	    newMpxFile.println("20,Standard,0,1,1,1,1,1,0") ;
	    newMpxFile.println("25,1") ;
	    newMpxFile.println("25,2,8:00 AM,12:00 PM,1:00 PM,5:00 PM") ;
	    newMpxFile.println("25,3,8:00 AM,12:00 PM,1:00 PM,5:00 PM") ;
	    newMpxFile.println("25,4,8:00 AM,12:00 PM,1:00 PM,5:00 PM") ;
	    newMpxFile.println("25,5,8:00 AM,12:00 PM,1:00 PM,5:00 PM") ;
	    newMpxFile.println("25,6,8:00 AM,12:00 PM,1:00 PM,5:00 PM") ;
	    newMpxFile.println("25,7") ;
	    break ;
	case PROJECT :
	    newMpxFile.println("30,\""+ myProject.getName()+ "\",,,Standard,"+ 
			       myProject.startDate().getFormatText(CATDate.mpxDateFormat) + 
			       "," + myProject.endDate().getFormatText(CATDate.mpxDateFormat) + 
			       ",0," + (new CATDate()).getFormatText(CATDate.mpxDateFormat)+ ",,"); 
	    break ;
	case RESOURCES :
	    // Each column named in the 40 line lines up with one field of the 50 records written by
	    // writeGlobalResources: seven columns in all.
	    newMpxFile.println("40,Nº,Nom,Code,Calendrier de base,Taux standard,Coût par utilisation,Capacité max");
	    newMpxFile.println("41,40,1,4,48,42,44,41") ;
	    break ;
	case TASKS :
	    // The 19 columns named here follow the field order of the 70 records produced by
	    // writeTask.
	    newMpxFile.println("60,Nº,Nom,Prédécesseurs,Index WBS,Début réel,Remarques,Durée,% achevé,Début planifié,Fin planifiée,Niveau hiérarchique,Type de contrainte,Date contrainte,Priorité,Retard,Début,Fin,Jalon,Récapitulative");
	    newMpxFile.println("61,90,1,70,2,58,14,40,44,56,57,3,91,68,95,92,50,51,81,120") ;
	default : 
	}
    }

    private void writeGlobalResources(String nameResource  ,String idResource )
    {
	newMpxFile.println("50,"+ idResource + "," + nameResource + ",1,,$0.00/h,0,0.00");
    }

    private void writeTaskResource(GraphAction ga ,String idResource )
    {
	newMpxFile.println("75,"+ idResource + ",1.00,0h,0h,0h,0,$0.00,$0.00,$0.00," +  
			   calcStartDate(ga) + "," + calcEndDate(ga) +","+ calcDuration(ga) + ",39CPHR8" );
    }

    private void writeTask(GraphAction ga ,String idTask)
    {
	// Fields in order: id, quoted name, predecessors, three empty fields, duration, completion,
	// two empty planned dates, level, constraint type, empty constraint date, priority, empty
	// delay, start, end, milestone and summary.
	newMpxFile.println("70,"+ idTask + ",\""+  ga.getName()+"\","+ 
			   predecessors(ga) +
			   ",,,,"+ calcDuration(ga) +","+ calcStatus(ga)+
			   ",,,"+  calcHierarchicalLevel(ga) + 
			   ",Début Au Plus Tôt Le,,La plus basse,," +  
			   calcStartDate(ga) + "," + calcEndDate(ga) + "," +
			   calcIfMilestone(ga) + "," + calcIfSummary(ga));
    }

    private String calcDuration(GraphAction ga)
    {
	float number = 0 ;
	// Any action that is not a ProjectTask gets "0j"; a ProjectTask spanning, for example, 4.6
	// open days rounds to "5j".
	if (ga instanceof ProjectTask)
	    number = CATDate.getOpenedDayBetween(((ProjectTask)ga).startDate(), ((ProjectTask)ga).endDate()) ;
	return "" + Math.round(number) +"j" ;
    }

    private String calcStatus(GraphAction ga)
    {
	int statut =  ga.status().getStatus() ;
	// A status of 35 gives "35%"; zero or negative values give "0%".
	if ( statut >0 )
	    return ""+ statut+"%" ;
	else return "0%" ;
    }

    private String calcHierarchicalLevel(GraphAction ga)
    {
	// Counts the containers up to myProject: an action directly in the project gets 1, and an
	// action inside a subproject gets 2. Every container in the getGraph chain must be a
	// GraphAction.
	int i =  1 ;
	GraphAction temp ;
	temp = (GraphAction) ga.getGraph() ;
	while ( temp!= myProject) 
	{ 
	    i++ ;
	    temp  = (GraphAction) temp.getGraph() ;
	}
	return "" + i  ;
    }

    private String calcStartDate(GraphAction ga)
    {
	// The action must implement HasAttributeIF and hold a CATDate under this key; otherwise the
	// cast fails.
	return ((CATDate)((HasAttributeIF)ga).getAttribute(HasAttributeIF.START_DATE)).getFormatText(CATDate.mpxDateFormat) ;
    }

    private String calcEndDate(GraphAction ga)
    {
	return ((CATDate)((HasAttributeIF)ga).getAttribute(HasAttributeIF.END_DATE)).getFormatText(CATDate.mpxDateFormat) ;
    }

    private String calcIfMilestone(GraphAction ga)
    {

	// "Oui" and "Non" fill the yes/no milestone column, and calcIfSummary fills the summary column
	// the same way.
	if ( ga instanceof ProjectCheckPoint)
	    return "Oui" ;
	else return "Non" ;
    }

    private String calcIfSummary(GraphAction ga)
    {

	if ( ga instanceof Project)
	    return "Oui" ;
	else return "Non" ;
    }

    private String predecessors(GraphAction p)
    {
	GraphAction task ;
	
	StringBuffer sb = new StringBuffer() ;
	String str ;
	// The quotes keep the comma-separated ids in a single CSV field; inputs from tasks 2 and 5
	// give "2,5" in quotes.
	sb =sb.append('"') ;
	GraphLink [] glk = p.getInputs() ;
	for(int i=0 ; i< glk.length ; i++)
	{
	    task = glk[i].from() ;
	    if( task!=null)
	    {
		// The id comes from the table filled by ids() for every action reachable from the project.
		str = (String)hashTask.get(task ) ;
		if ( i>0 )
		    sb = sb.append(',') ;
		sb = sb.append(str ) ;
	    }
	}
	sb = sb.append('"') ;
	return sb.toString() ;
    }

    private void resources(GraphAction pt)
    {
	String nameResource, idResource ;
	int count = 0 ;
	// The attribute must be a String of comma-separated names; passing false means the commas are
	// not returned as tokens.
	String listResources = (String)((HasAttributeIF)pt).getAttribute(HasAttributeIF.RESOURCES) ;
	StringTokenizer st = new StringTokenizer(listResources,  "," , false) ;
	while (st.hasMoreTokens())
	{
	    nameResource = st.nextToken( ) ;
	    // For the project itself, resources are numbered from 1 in list order and written as 50
	    // records. For any other action, a 75 assignment record is written using the number stored
	    // earlier.
	    if ( pt != myProject )
	    {
		writeTaskResource(pt ,(String)hashResources.get(nameResource));
	    }
	    else
	    {
		count++ ;
		hashResources.put(nameResource, ""+count);
		writeGlobalResources(nameResource , ""+count );
	    }
	}
    }

    private void ids(Project proj)
    {
	// Numbering is depth-first, so a subproject's children come right after it: [A, S(X, Y), B]
	// gives A=1, S=2, X=3, Y=4, B=5.
	GraphAction list[] = proj.getAllActions() ;
	for(int i=0 ; i< list.length ; i++)
	{
	    // The id counter is reset in start(), so each save numbers from 1.
	    id++ ;
	    hashTask.put(list[i],""+id);
	    if ( list[i] instanceof Project )
		ids((Project)list[i]) ;
	}
    }

    
    private void allActions(Project proj)
    {
	GraphAction list[] = proj.getAllActions() ;
	String st ;

	for(int i=0 ; i< list.length ; i++)
	{
	    // This traversal matches ids(), so tasks are written in id order, each 70 record followed
	    // by its 75 assignment records.
	    st = (String)hashTask.get(list[i] );
	    writeTask(list[i], st);
	    resources(list[i]) ;
	    if ( list[i] instanceof Project )
		allActions((Project) list[i]) ;
	}
    }
}
