/*
 * Connects the driver to a launched CATIA server over CORBA and keeps the list of
 * database:project:environment contexts the user has opened. The constructor launches and connects
 * to the server, binds its global factory, creates a context-manager factory and from it the
 * ContextManager that getValue and getLastValue query. The first getEnvironmentList call checks
 * the setting dialog's state and fills two lookup tables that map db:env and env to the full
 * db:project:env string. createContext adds to the same tables and to currentEnvironments, and
 * forwards each new context to the QueryManagerModel set through setQueryManagerModel.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManager;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public class ManagerModel extends Model implements EnvironmentIF {

  private static Trace cdmaTrace = Trace.getInstance("CDMA-Driver");
  
  /**
   * Marker returned by launchServer; null means the launch failed and the constructor stops before
   * connecting.
   */
  private String markerServerCATIA;
  private String shellServerCATIA=null;
  
  private String MESSAGE_CORBA_EXCEPTION = "Message corba exception";
  
	/**
	 * Stays null if the launch failed or the CORBA binding threw; getValue and getLastValue then
	 * catch the resulting exception and return null.
	 */
	ContextManager Manager;
	VPM_Catweb2ContextManagerFactory ManagerFactory;
  SettingDialog settingDialog = null;
  boolean isValid = false;
  boolean hasChanged = true;
  /**
   * True until the first getEnvironmentList call has run Last_Validity and filled the lookup
   * tables.
   */
  boolean first = true;
  /**
   * Open contexts in insertion order, with no two sharing the same database:project:environment.
   */
  Vector currentEnvironments = new Vector(0);
  Context firstEnvironment = null;
  Frame parentV = null;	
  DriverServicesIF InfView;

  /**
   * Keyed by db:env here and by env alone in the second table, both mapping to db:project:env; a
   * later put for the same key replaces the earlier value.
   */
  Hashtable Project_Database = new Hashtable ();
  Hashtable Project_Database2 = new Hashtable ();
  QueryManagerModel QM=null;
  
  public ManagerModel (String _markerServerCATIA, String _shellServerCATIA,
      		boolean useKeepUserFavorite, String shellServerName, Frame parentV,
				DriverServicesIF dsif) {

    super (_markerServerCATIA, _shellServerCATIA);
    cdmaTrace.println("1");
    InfView=dsif;
  
  	cdmaTrace.println("2");

    shellServerCATIA = shellServerName;
    cdmaTrace.println("3");
    	cdmaTrace.println("4");
		cdmaTrace.println("5");
    	markerServerCATIA = launchServer(shellServerCATIA);
		cdmaTrace.println("6");
        if (markerServerCATIA == null)
        	return;
		cdmaTrace.println("7");
        connectServer(markerServerCATIA, 150);

		// Bind on the global factory of the launched server
		try {
			CATGlobalFactoryIDL factoryGlobal = CATGlobalFactoryIDLHelper.bind(markerServerCATIA, getServerHost());
			cdmaTrace.println("Binded on global factory");
			cdmaTrace.println(factoryGlobal.toString());
			
			CATFactoryIDL factory = factoryGlobal.createFactory("VPM_Catweb2ContextManagerFactoryImplementation", "L80ORBWB");
			cdmaTrace.println("Factory created");
			cdmaTrace.println(factory.toString());
			
			// narrow casts the generic CORBA factory to the context-manager factory type. A
			// SystemException from bind, createFactory, narrow or create leaves Manager and
			// settingDialog null.
			ManagerFactory = VPM_Catweb2ContextManagerFactoryHelper.narrow(factory);
			cdmaTrace.println("Factory casted");
			cdmaTrace.println(ManagerFactory.toString());
			
			Manager = ManagerFactory.create();
		} catch (SystemException e) {
			String[] args = new String[1];
			args[0] = e.toString();
			e.printStackTrace();
			return;
		}

			
		this.parentV = parentV;
			
		// Only reached when the whole binding chain succeeded, so without a server showDialog does
		// nothing and Last_Validity returns false.
		settingDialog = new SettingDialog (this.parentV, this, null);
  }
  
   
   public String[] getEnvironmentList () {
   	
   	// Runs once, on the first call; later calls reuse the tables and only list
   	// currentEnvironments.
   	if (first){
		isValid = Last_Validity();
		feed_Project_database();
		first = false;
   	}
   	
   	String [] names = new String[currentEnvironments.size()];

	Context c;
		
	cdmaTrace.println("currentEnvironments of VPM1-CDMA Size="+currentEnvironments.size());
           	
	for (int i=0; i<currentEnvironments.size(); i++) {
		c= (Context)currentEnvironments.elementAt(i);
		// Example: database D, project P and environment E give D:P:E.
		names[i] = c.database+":"+c.project+":"+c.environment;
		cdmaTrace.println("Environment["+i+"]="+names[i]);
		}
		
	return names;
    }

////////////////////////////////////////////////////////////////////////
//  PLACEHOLDER CONTENT FOR THE INFORMATION SECTION
////////////////////////////////////////////////////////////////////////
    public String[] getDisplayableInformation(){

    	String[] protection = new String[1];
    	protection[0] = new String("---------");
    	return protection;

    }

   
   public void showDialog(){
  
  	if (settingDialog != null){
  		settingDialog.pack();
  		// Does nothing when the constructor stopped early and no setting dialog was created.
  		settingDialog.show();
  		
  		}
   }
   
   
   public boolean Last_Validity() {

		if (settingDialog != null) {
			// Valid only when the dialog's getLast returns 4; in that case its OK button is also
			// enabled as a side effect.
			if (settingDialog.getLast() == 4){
				settingDialog.setEnabledOK();
				return true;
				}
			else
				return false;
		} else
			return false;

   }

   public void createContext(String db, String proj, String env){
   	
   	Context c = new Context(db, proj, env, "");
   	// firstEnvironment is recorded before the duplicate check, which cannot match while the list
   	// is empty.
   	if (currentEnvironments.size() == 0)
   		firstEnvironment = c;
   	
   	cdmaTrace.println ("Creating context.......");
   	
   	boolean hasContext = contains(c);
   	
   	cdmaTrace.println("Return Value ="+hasContext);
   	if (!hasContext){
   		cdmaTrace.println ("We are adding the Environment");
		// An existing db:env entry, for example one filled by feed_Project_database, is kept, and
		// the env-only table is then left unchanged too.
		if (!(Project_Database.containsKey(db+":"+env))){
		    Project_Database.put (db + ":" + env, db+":"+proj+":"+env);
		    Project_Database2.put (env, db+":"+proj+":"+env);
		    }
   		currentEnvironments.addElement(c);
	 	// QM must have been set through setQueryManagerModel before a new context is created here.
	 	QM.addEnvironment(c);
		}//////End of if
	
	cdmaTrace.println ("End of Creation Context");
   }
   
   
   
   /**
    * Linear scan comparing colon-joined keys, so two distinct Context objects with equal fields
    * count as a match.
    */
   public boolean contains(Context c){
   	
   	String phrase = c.database+":"+c.project+":"+c.environment;
	cdmaTrace.println ("Is Environment "+phrase+" present ?");
	boolean ok = false;
		
	Context currentContext;
	String current;
	   	
   	for (int i=0; i<currentEnvironments.size(); i++){
		currentContext= (Context)currentEnvironments.elementAt(i);
		current = currentContext.database+":"+currentContext.project+":"+currentContext.environment;
		cdmaTrace.println ("Comparing with :"+current);
		if (current.equals(phrase)){
			ok = true;
			cdmaTrace.println ("Yes it matches");
			break;
			}
		}//End of for
	if (!ok) {
		cdmaTrace.println ("We have to add the nevironment");
		}
   	return ok;
   }

   /**
    * Returns the first open context whose database:project:environment string equals phrase, or
    * null.
    */
   public Context getContext(String phrase){
   	
   	Context cc;
   	String current;
   
   	for(int i=0; i<currentEnvironments.size(); i++){
		cc=(Context) currentEnvironments.elementAt(i);
		current = cc.database+":"+cc.project+":"+cc.environment;
		if (current.equals(phrase))
			return cc;
		}
	return null;
   }

   
   public Context find_a_Context(){
   	// Returns the earliest added context; the list must not be empty, or elementAt throws.
   	return ((Context)currentEnvironments.elementAt(0));
   }
   
///DUMMY METHODS FOR MODEL
   public void setText(String text) {
    }
   
   public void update(){
   }
   
   
   public void setQueryManagerModel (QueryManagerModel comp){
   
		QM = comp;
   }
   
   
   /**
    * what selects the list to fetch and Parent the item it is listed under. An unknown what leaves
    * v null, so v.length throws; that and any server error are caught and turned into a null
    * result.
    */
   public String[] getValue(String what, String Parent) {
    String[] v = null;
    try {
      if (what.equals("Database"))
	v = Manager.getDatabaseList();
      else if (what.equals("Project"))
	v = Manager.getProjectList(Parent);
      else if (what.equals("Environment"))
	v = Manager.getEnvironmentList(Parent);
      else if (what.equals("Object"))
	v = Manager.getObjectList(Parent);
    
      // Copy the values, stripping the "Default_" prefix
      int size = v.length;
      String[] s = new String[size];
      
      for (int i=0; i<size; i++){
      	s[i] = v[i];
      	// Example: Default_DB becomes DB, with the 8 characters of the prefix dropped; other names
      	// are copied unchanged.
      	if (s[i].startsWith("Default_"))
      	s[i] = s[i].substring(8, s[i].length());
      }
      
      return s;
    }
    catch (Exception e) {
      cdmaTrace.println (e.toString());
    }
    return null;
  }
  
  
  /**
   * Only the database name has its Default_ prefix stripped. An empty answer becomes null, and so
   * does an unknown what, whose null s throws at equals and is caught.
   */
  public String getLastValue(String what) {
    String s = null;
    try {
      if (what.equals("Database")){
				s = Manager.getLastDatabase();
				if (s.startsWith("Default_"))
				s = s.substring(8, s.length());
	  	}
      else if (what.equals("Project"))
				s = Manager.getLastProject();
      else if (what.equals("Environment"))
				s = Manager.getLastEnvironment();
      else if (what.equals("Object"))
				s = Manager.getLastObject();
      if (s.equals(""))
	return null;
      else
	return s;
    }
    catch (Exception e) {
      cdmaTrace.println (e.toString());
    }
    return null;
  }
  
   /**
    * Walks every database, then its projects, then their environments. A later project overwrites
    * an earlier one for the same db:env key, and for the same environment name across databases. A
    * null result from getValue is skipped.
    */
   private  void feed_Project_database(){
  	cdmaTrace.println("Begin Feed Project Database");
  	String[] db = getValue("Database", "");
  	if (db == null)
  		return;
  	cdmaTrace.println("Database.length="+db.length);
  	for (int i=0; i<db.length; i++){
  		String[] project = getValue("Project", db[i]);
  		if (project == null)
  			continue;
  		cdmaTrace.println("Project.length="+project.length);
  		for (int j=0; j<project.length; j++){
  			String[] env = getValue("Environment",  project[j]);
  			if (env == null)
  				continue;
  			cdmaTrace.println("Environment.length="+env.length+"for project="+project[j]);
  			for (int k=0; k<env.length; k++){
  				cdmaTrace.println(db[i]+":"+env[k]+"---->"+db[i]+":"+project[j]+":"+env[k]);
  				Project_Database.put(db[i]+":"+env[k], db[i]+":"+project[j]+":"+env[k]);
  				Project_Database2.put(env[k], db[i]+":"+project[j]+":"+env[k]);
  				}
  			}
  		}
	cdmaTrace.println("End Feed Project Database");
  }
  
  public String getEnvironmentfor(String token){
  	// Looks up a db:env key and returns the db:project:env string recorded for it, or null.
  	return (String) Project_Database.get(token);
  }
  
  public String getEnvironmentfor2(String token){
  	// Same lookup, keyed by the environment name alone.
  	return (String) Project_Database2.get(token);
  }
  
}
