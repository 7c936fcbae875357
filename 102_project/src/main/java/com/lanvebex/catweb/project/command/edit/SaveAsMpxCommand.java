/*
 * Exports the project in the model to an MPX text file whose name the user picks in a save dialog.
 * initialize() must run before start(), because it creates the dialog and the two lookup tables
 * that start() clears. saveAs() first writes fixed header, calendar and project records, then the
 * project's resource list. It then walks the action tree once to number every action into
 * hashTask, and walks it again to write one task record per action, each followed by assignment
 * records for that action's resources.
 */
package com.lanvebex.catweb.project.command.edit;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.view.ViewerCode;
import com.lanvebex.catweb.graph.Graph;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphEntity;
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

/**
 * Menu Command implementation
 */
public class SaveAsMpxCommand extends DataCommand {

	/**
	 * Section codes for add(); each one only selects which fixed block of lines is printed.
	 */
	private static final int HEADER    = 1;
	private static final int CALENDAR  = 2;
	private static final int PROJECT   = 3;
	private static final int RESOURCES = 4;
	private static final int TASKS     = 5;
	
	protected static String saveAsStr = null;
	protected static FileDialog fileDialog = null;
	
	/**
	 * Maps each action to its id string, filled by ids() and read by predecessors() and
	 * allActions().
	 */
	Hashtable hashTask;
	
	/**
	 * Maps a resource name from the project's own list to its 1-based number string, filled when
	 * resources() runs on the project node.
	 */
	Hashtable hashResources;
	
	protected static Frame parent = null;
	BrowserServices bs;
	protected Project myProject;
	PrintWriter newMpxFile = null;
	int id=0;
	
    /**
     * constructor
     */
    public SaveAsMpxCommand() {
        views = new ViewInterface[1];
        models = new Model[1];
    }

    /**
     * start the command
     */
    @Override
    public void start() {

    	// These tables only exist after initialize(); clearing them and resetting id keeps a
    	// repeated export from reusing the ids of the previous one.
    	hashTask.clear();
    	hashResources.clear();
    	id = 0;

    	//get the project from the model
    	myProject = ((ProjectModel)models[0]).getProject();

    	//save it
    	this.saveAs( ((GraphAction)myProject).getName() );
    }

    /**
     * initialize the command, do the translation, create the menu items and so on
     */
    @Override
    public void initialize() {
 	    bs = BrowserServices.get();
		// A fresh hidden Frame serves only as the owner the file dialog needs.
		parent= new Frame();
		fileDialog = bs.newFileDialog(parent, "SaveAs", FileDialog.SAVE);
		hashTask = new Hashtable();
		hashResources = new Hashtable();
    }

    /**
     * stop the command
     */
    @Override
    public void stop() { /* do nothing */ }

    /**
     * clean up the command
     */
    @Override
    public void cleanup() { /* do nothing */ }

    /**
     * set the view given at creation by the Catlet
     */
    @Override
    public void setView(ViewInterface v) {
        views[0] = v;
    }

    /**
     * get the view given at creation by the Catlet
     */
    @Override
    public ViewInterface getView() {
        return views[0];
    }

    /**
     * set the model given at the creation
     */
    @Override
    public void setModel(Model m) {
        models[0] = m;
    }

    /**
     * run the command
     */
    public void runCommand() {
    	// The command passes itself both as the event source and as the command being fired.
    	fireCommandEvent(new CommandEvent(this, this, 0, 0));
	}

	/**
     * return true if the command can be run, false otherwise
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * the view code
     */
    @Override
    public int getCodeViewer() {
        return ViewerCode.getViewerCodeFromInstance(views[0]);
    }


/*
 **************************************************************************************
 * MPX Specific code
 **************************************************************************************
 */
    
    public void saveAs(String projectName) {
    	if (projectName==null) return;
    	int lvl=0;
    	// Suggests the project name as the file name, e.g. "Plan" becomes "Plan.mpx".
    	fileDialog.setFile( projectName+".mpx" );
		fileDialog.setVisible(true);
    	String oldfilename = null;
    	String oldpathname = null;
    	String mpxfilename = null;
    	oldpathname = fileDialog.getDirectory();
		oldfilename = fileDialog.getFile();
		// FileDialog returns null here when the user cancels, so nothing is written in that case.
		if ((oldpathname != null) && (oldfilename != null)) {
			mpxfilename = oldpathname+oldfilename;
			createFile(mpxfilename);
			if (newMpxFile == null) return;
			
	 	    add(HEADER);
	 	    add(CALENDAR);
	 	    add(PROJECT);
	 	    add(RESOURCES);
	 	    // Global resources must be numbered before any task is written, since assignment
	 	    // records look their numbers up in hashResources.
	 	    resources(myProject);
	 	    add(TASKS);
	 	    // Every id is assigned before the first task record, because a predecessor can appear
	 	    // later in the walk than the task that refers to it.
	 	    ids(myProject);
	 	    allActions(myProject);
	 	    ProjectTrace.println( " Save as mpx in "+mpxfilename+" OK" );
	 	    // Closing flushes the PrintWriter; without it buffered records may never reach the
	 	    // file.
	 	    newMpxFile.close();	

		}

    }
    
    //create new Mpx Microsoft Project file
    private void createFile( String pathname) {
    	try {
	      	File newMpx = bs.getFile(pathname);
	      	//file creation
	      	FileOutputStream out = bs.newFileOutputStream(newMpx);
	      	newMpxFile = new PrintWriter(out);
    	}catch (Throwable t) {
    		// On failure newMpxFile is cleared, so saveAs() writes nothing.
    		newMpxFile = null;
    		System.out.println("Creation new Mpx file ECHEC");
    	}
    }

    
    private void add(int type) {
		switch (type) {
			case HEADER :
				newMpxFile.println( "MPX,Microsoft Project for Windows,4.0,ANSI" );
				// File header info
				newMpxFile.println( "10,$,1,2,\",\",." );
				newMpxFile.println( "11,2,0,1,8.00,40.00,$0.00/h,$0.00/h,1,1" );
				newMpxFile.println( "12,0,0,480,/,:,AM,PM,9" );
			break;

			case CALENDAR :
				newMpxFile.println( "20,Standard,0,1,1,1,1,1,0" );
				newMpxFile.println( "25,1" );
				newMpxFile.println( "25,2,8:00 AM,12:00 PM,1:00 PM,5:00 PM" );
				newMpxFile.println( "25,3,8:00 AM,12:00 PM,1:00 PM,5:00 PM" );
				newMpxFile.println( "25,4,8:00 AM,12:00 PM,1:00 PM,5:00 PM" );
				newMpxFile.println( "25,5,8:00 AM,12:00 PM,1:00 PM,5:00 PM" );
				newMpxFile.println( "25,6,8:00 AM,12:00 PM,1:00 PM,5:00 PM" );
				newMpxFile.println( "25,7" );
			break;

			case PROJECT :
	 			    // Project info
				newMpxFile.println( "30,\""+ ((GraphAction)myProject).getName() + "\",,,Standard," + 
									((ProjectTask)myProject).startDate().getFormatText(CATDate.mpxDateFormat)+","+
									((ProjectTask)myProject).endDate().getFormatText(CATDate.mpxDateFormat)+
									",0,"+	(new CATDate()).getFormatText(CATDate.mpxDateFormat)+",," );
			break;

			case RESOURCES :
				// Resource info
				newMpxFile.println( "40,Nº,Nom,Code,Calendrier de base,Taux standard,Coût par utilisation,Capacité max" );
				// The numeric line gives one field code per column of the text line above, in the
				// same order, and writeGlobalResources emits its seven values in that order.
				newMpxFile.println( "41,40,1,4,48,42,44,41"  );

			break;

			case TASKS :
				// Task info
				newMpxFile.println( "60,Nº,Nom,Prédécesseurs,Index WBS,Début réel,Remarques,Durée,% achevé,Début planifié,Fin planifiée,Niveau hiérarchique,Type de contrainte,Date contrainte,Priorité,Retard,Début,Fin,Jalon,Récapitulative" );
				// Same pairing for tasks: writeTask must emit exactly these 20 columns in this
				// order, leaving the unused ones empty.
				newMpxFile.println( "61,90,1,70,2,58,14,40,44,56,57,3,91,68,95,92,50,51,81,120"  );

			break;

		}
    }
 	

	private void writeGlobalResources( String resource, String numero ){
		newMpxFile.println( "50,"+numero+","+resource+",1,,$0.00/h,0,0.00"  );
	}

	/**
	 * numero is the resource number from hashResources, and the record reuses the task's own dates
	 * and duration.
	 */
	private void writeTaskResource ( GraphAction task,  String numero  ){
		// component affectation
		newMpxFile.println( "75,"+numero+",1.00,0h,0h,0h,0,$0.00,$0.00,$0.00,"
							+calcStartDate(task) +","+ calcEndDate(task)+","+
							calcDuration( task ) +",39CPHR8"  );
	}
	
	//-------------------------------------------
	
	
	private void writeTask( GraphAction task, String numero ){
		//Task Informations
    	newMpxFile.println( "70,"+numero+",\""+ task.getName() +"\","+
							predecessors(task) +",,,,"+
							calcDuration(task) +","+
							calcStatus(task) +",,,"+
							calcHierarchicalLevel(task) +",Début Au Plus Tôt Le,,La plus basse,,"+
							calcStartDate(task) +","+ calcEndDate(task)+","+
							calcIfMilestone(task)+","+calcIfSummary(task)  );
	}

	
	/*
	 * duration in opened days between start and end date
	 */
	private String calcDuration( GraphAction task ){
		// Actions that are not ProjectTask keep 0 and yield "0j"; an open-day count of 4.6 rounds
		// to "5j".
		float fDuration=0.0f;
		String sDuration="";
		if ( task instanceof ProjectTask ){
			fDuration = CATDate.getOpenedDayBetween(
										((ProjectTask)task).startDate(), ((ProjectTask)task).endDate() );			
		} 
		sDuration = sDuration+Math.round(fDuration);
		return sDuration+"j";
	}
	
	private String calcStatus( GraphAction task ){
		// Non-positive status values print as "0%", e.g. -4 gives "0%" and 50 gives "50%".
		int statut = task.status().getStatus();
		String sStatut="0";
		if (statut>0) sStatut=""+statut;
		return sStatut+"%";
	}

	private String calcHierarchicalLevel( GraphAction task ){
		String result="";
		int level=1;
		// Counts containers up to the exported project: a direct child gets 1, a child of a
		// sub-project gets 2. The loop relies on the chain reaching myProject.
		GraphAction parent = (GraphAction)((GraphEntity) task).getGraph();
		while ( parent != (GraphAction)this.myProject ){
			level++;
			parent = (GraphAction)parent.getGraph();
		}
		return result+level;
	}
		
	/**
	 * The attribute is cast to CATDate, so every exported action must return a CATDate for
	 * START_DATE and END_DATE.
	 */
	private String calcStartDate( GraphAction task ){
		return ((CATDate) ((HasAttributeIF)task).getAttribute( HasAttributeIF.START_DATE )).getFormatText( CATDate.mpxDateFormat );             		
	}
	
	private String calcEndDate( GraphAction task ){
		return ((CATDate) ((HasAttributeIF)task).getAttribute( HasAttributeIF.END_DATE )).getFormatText( CATDate.mpxDateFormat );               		
	}
	
	/**
	 * Milestone and summary columns take the localized yes/no words used in the column headers.
	 */
	private String calcIfMilestone( GraphAction task ){
		if ( task instanceof ProjectCheckPoint ) 
			return "Oui";
		else
        	return "Non";
	}
		
	private String calcIfSummary( GraphAction task ){
		if ( task instanceof Project ) 
			return "Oui";
		else
        	return "Non";
	}
	
	
	//-------------------------------------------
	

	
	
	
	
	//"5,4,5,6"
	private String predecessors ( GraphAction task ){
		GraphAction prev = null;
        // Looks up the id of each incoming link's source and joins them in one quoted field, e.g.
        // sources with ids 5 and 6 give "5,6" in quotes.
        GraphLink[] inputsLink = task.getInputs();
        StringBuffer result = new StringBuffer().append('\"');

        for (int i = 0; i < inputsLink.length; i++) {
            prev = inputsLink[i].from();
            if (prev !=null ){
	           	String strId = (String) hashTask.get(prev);
            	if (i > 0) result = result.append(',');
            	result = result.append(strId);
            }

        }
        return result.append('\"').toString();
	}

	private void resources( GraphAction node ){
		// The attribute is a comma-separated name list; StringTokenizer skips empty tokens, so an
		// empty string, as checkpoints return, writes nothing.
		String liste = (String)((HasAttributeIF)node).getAttribute(HasAttributeIF.RESOURCES);
		String resource = null;
		int cpt = 0;
	    StringTokenizer stListe = new StringTokenizer(liste, ",", false);
	    while (stListe.hasMoreTokens()) {
	    	resource = stListe.nextToken();
	    	
	    	//projet == global
        	if ( node !=  myProject )
				writeTaskResource( node, (String) hashResources.get(resource) );
        	else {//resources globales  
				// Numbers follow list order starting at 1, e.g. "Ann,Bob" gives Ann=1 and Bob=2.
				cpt++;
				hashResources.put( resource,""+cpt );
				writeGlobalResources(  resource, ""+cpt );
        	}
	    }
	}

	private void ids( Project project ){
        // Depth-first preorder: a sub-project gets its id before its children, e.g. A, sub-project
        // S holding B, then C gives A=1, S=2, B=3, C=4.
        GraphAction[] allActions = ((Graph)project).getAllActions();
        for (int j = 0; j < allActions.length; j++) {
        	// The id counter is reset in start(), so each export counts up from 1.
        	id++;
        	hashTask.put( allActions[j], ""+id );
        	if ( allActions[j] instanceof Project ) ids( (Project)allActions[j] );
        }
	}
	
	
	/**
	 * Walks in the same order as ids(), so task records come out in ascending id order.
	 */
	private void allActions( Project project ){
		String taskid = "";
        GraphAction[] allActions = ((Graph)project).getAllActions();
        for (int j = 0; j < allActions.length; j++) {
           taskid = (String) hashTask.get( allActions[j] );
           writeTask(allActions[j], taskid);
           // Called after writeTask so each task's assignment records follow its own task record,
           // and before recursing so a sub-project's assignments precede its children.
           resources(allActions[j]);
           //Check sous-arbre ?
           if ( allActions[j] instanceof Project ) allActions( (Project)allActions[j] );
        }
	}	
	
}
