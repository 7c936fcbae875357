/*
 * Keeps a list of data contexts, each named as "database:project:environment", and two lookup
 * tables that expand a shorter key into that full name. The lists come from one of two back ends,
 * chosen by settings read in the constructor: a CORBA context manager (plain or NLS strings,
 * created lazily on first use) or, in XML mode, a portal access model that lists containers. The
 * first call to getEnvironmentList fills the tables through feed_Project_database and then runs
 * Last_Validity; later calls only read the shared currentEnvironments vector. createContext is the
 * one place that adds to that vector, and it also registers each new context with vpmTypeServices
 * under the driver's name.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManager;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLS;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF2;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public class vpm1ManagerModel extends Model implements 
							EnvironmentIF2	 

{
		private static Trace     	vpmTrace = Trace.getInstance("VPM1-Driver");		
		ContextManager Manager = null;
		ContextManagerNLS  ManagerNLS = null;
		/**
		 * Filled only in XML mode by feed_Project_database; until then it is null, and
		 * getValue("Environment") returns that null.
		 */
		String[] XMLEnvironments =null;
		
		private String markerServerCATIA ;
		private String shellServerCATIA=null ; 
		private String MESSAGE_CORBA_EXCEPTION= "Message corba exception";
	    vpm1SettingDialog settingDialog=null;
	    boolean isValid=false;
	    /**
	     * first makes getEnvironmentList load the tables once; isValid holds the Last_Validity
	     * result from that load.
	     */
	    boolean hasChanged=true;
	    boolean first=true;
	    /**
	     * Holds vpmContext objects and no duplicates: createContext adds an entry only when
	     * contains finds no context with the same "database:project:environment" string.
	     */
	    Vector currentEnvironments=new Vector(0);
	    /**
	     * Set only when createContext runs on an empty list, so it refers to the first context
	     * ever added.
	     */
	    vpmContext firstEnvironment = null;
	    Frame parentV=null;
	    DriverServicesIF InfView;
	    /**
	     * Maps "database:environment" to "database:project:environment", e.g. "CATCON:E1" to
	     * "CATCON:P1:E1"; a later put with the same key in feed_Project_database overwrites the
	     * earlier value.
	     */
	    Hashtable 	Project_Database=new Hashtable();
     	Hashtable 	Project_Database2=new Hashtable();
		boolean NLSRequired = false;
		boolean XMLCommunication = false;
		Driver from = null;
	    /**
	     * In XML mode, the first container name the portal reported, set before any filtering;
	     * null until feed_Project_database runs or when the portal lists nothing.
	     */
	    String FirstEnv = null;
	    CATGlobalFactoryIDL globalFactory = null;
			
		/**
		 * Reads the XML and NLS switches once, so a change to those settings has no effect on an
		 * existing model. A settings dialog is built only when a parent frame is given, and
		 * building it calls FromDriver.getName(), so FromDriver must not be null in that case.
		 */
		public vpm1ManagerModel(
					String markerServerCATIA, String objectServer, boolean updateProperty ,	 
		   			String shellServerCATIA,
		   			CATGlobalFactoryIDL globalFactoryArg,
		   			Frame parentV,
		   			DriverServicesIF InfView,
		   			Driver FromDriver
				) 
		 {
		 	super(markerServerCATIA, objectServer);   
		 	this.InfView=InfView;
		   	this.shellServerCATIA = shellServerCATIA;
		   	this.globalFactory = globalFactoryArg;
		 	from = FromDriver;
		 	XMLCommunication = vpmSettingsServices.isXMLCommunication();
		 	NLSRequired = vpmSettingsServices.isNLSRequired();	  		    	
		    	
	    	// Sets the waiting cursor only; nothing in this class clears it.
	    	if (this.InfView!=null) InfView.setWaitingCursor();
	    	
	    	if (parentV!=null) 
	    	{
	    		this.parentV=parentV;
	    		settingDialog = new vpm1SettingDialog(this.parentV,
	    						this,
	    						null,
	    						from.getName());

	    	}
	    	
 		}		  
			
		public String[] getEnvironmentList() 
		{
			// The lazy load happens here and not in the constructor, so a back-end failure only
			// shows up on the first list request. Last_Validity must run after the feed, because
			// in XML mode it needs FirstEnv.
			if (first) 
			{
				feed_Project_database();
				isValid = Last_Validity();
				first = false;
			}

			String[] result = new String[currentEnvironments.size()];
			vpmContext context=null;

			vpmTrace.println("currentEnvironments of VPM1-CDMA Size="+currentEnvironments.size(),5);			
			for (int i = 0; i < currentEnvironments.size(); i++) 
			{
				context = (vpmContext) currentEnvironments.elementAt(i);;
				// Builds the same "database:project:environment" string that contains and
				// getContext compare against.
				result[i] = context.database + ":" + context.project + ":" + context.environment;

				vpmTrace.println("Environment["+i+"]="+result[i],5);
			}
				
			return result;
	}
 

	// Redefine getDisplayableInformation of class EnvironmentIF2
	public String[] getDisplayableInformation() {
		// A single row of dashes, whatever contexts exist.
		String[] result = new String[1];
	
		result[0] = new String("---------");

		return result;
	}
	   		
 	public void showDialog(){
 	    	// A model built without a parent frame has no dialog, and then this does nothing.
 	    	if (settingDialog != null) settingDialog.show();
 	}

	public boolean Last_Validity(){
		vpmTrace.println("zzzzzzzzzzzzzzzzzzzoooooooooooooooooooooooooooooo");
 	    	 if (settingDialog!=null) {
			// With a dialog, the model counts as valid only when getLast() returns exactly 4; only
			// then is the dialog's OK enabled.
			if (settingDialog.getLast()!=4) return false;
	    		settingDialog.setEnabledOK();
	    		 return true;
	    	 }
 	         else 
			{
				// With no dialog, this adds the first portal container as a context if there is
				// one, and the result is still false.
				if (FirstEnv != null)
					createContext(
						"CATCON",
						"All",
						FirstEnv);
				return false;
			}
	    	
 	}

	public boolean contains(vpmContext aContext) 
	{
		vpmContext context;
		String vpmEnv;
		// Equality is by the joined string, so two contexts that differ only in their fourth
		// constructor argument count as the same.
		String localEnv = aContext.database + ":" + aContext.project + ":" + aContext.environment;	
		
    	vpmTrace.println("Is Environment " +localEnv+ " present ?");
    	for (int i = 0; i <currentEnvironments.size(); i++) 
    	{
			context = (vpmContext) currentEnvironments.elementAt(i);
			vpmEnv = context.database + ":" + context.project + ":" + context.environment;	
	   		vpmTrace.println("Comparing with :" +vpmEnv);

			if (vpmEnv.equals(localEnv))
			{
				vpmTrace.println("Yes it matches");
				return true;
			}
		}
    	vpmTrace.println("We have to add the nevironment");
    	return false;
    }
    
    /**
     * envID must use the "database:project:environment" form; the result is null when no context
     * matches.
     */
    public vpmContext getContext(String envID) 
    {
	    	vpmContext context=null;
	    	String vpmEnv = null;

	    	for (int i = 0;	i <currentEnvironments.size(); i++) 
	    	{
			context = (vpmContext) currentEnvironments.elementAt(i);
			vpmEnv = context.database + ":" + context.project + ":" + context.environment;

			if (vpmEnv.equals(envID)) return context;
		}
    
    	return null;
    }

	/**	Find any VPMContext set in the vpm1ManagerModel and return it
	 */
	public vpmContext find_a_Context() {
		// Throws ArrayIndexOutOfBoundsException when no context has been created yet.
		return (vpmContext) currentEnvironments.elementAt(0);
	}

	public void setText(String aS) {
		// Fails when the model was built with a null DriverServicesIF.
		InfView.setText(aS);
	}

	/**
	* Update the manager
	*/
	public void update() {
	}


	/**
	 * Returns the list for key, filtered by anEntity (a database name for Project, a project name
	 * for Environment), or null when any exception occurs.
	 */
	public String[] getValue(String key, String anEntity) 
	{
		String list[] = null;

		String resultOK[] = null;
		Object Value = null;
		try 
		{
	     	if (key.equals("Database")) 
	     	{
				String v[] = new String[0];
				NlsString vNls[] = new NlsString[0];
				if (XMLCommunication == false)
				{
					if (NLSRequired == false)
						v = getManager().getDatabaseList();
					else
						vNls = getManagerNLS().getDatabaseList();
				}

		 		// In both modes Database yields just {"CATCON"}; the manager lists fetched above
		 		// do not change this result.
		 		String temp[] = new String[1];
                		temp[0]=new String("CATCON");
		 		return temp;
	     	} 
			else if (key.equals("Project")) 
			{
				// XML mode has no projects, so every environment belongs to the single project
				// "All".
				if (XMLCommunication == true)
				{
			 		String temp[] = new String[1];
	                temp[0]=new String("All"); 
			 		return temp;
				}

				if (NLSRequired == false)
					list = getManager().getProjectList(anEntity);
				else
				{
					// In NLS mode the result goes back through vpmStringServices without the
					// "Default_" stripping below.
					NlsString in = CorbaServices.convertStringToCorbaString(anEntity);
					NlsString vNls[] = getManagerNLS().getProjectList(in);
					String v[] = vpmStringServices.fromNlsStringToString(vNls);
					return v;
				}
	     	} 
			else if (key.equals("Environment")) 
			{
				if (XMLCommunication == true)
					return XMLEnvironments;

				if (NLSRequired == false)
					list = getManager().getEnvironmentList(anEntity);
				else
				{
					NlsString in = CorbaServices.convertStringToCorbaString(anEntity);
					NlsString vNls[] = getManagerNLS().getEnvironmentList(in);
					String v[] = vpmStringServices.fromNlsStringToString(vNls);
					return v;
				}
	     	} 
			else if (key.equals("Object")) 
			{
				if (XMLCommunication == false)
				{
					if (NLSRequired == false)
						list = getManager().getObjectList(anEntity);
					else
					{
						NlsString in = CorbaServices.convertStringToCorbaString(anEntity);
						NlsString vNls[] = getManagerNLS().getObjectList(in);
						String v[] = vpmStringServices.fromNlsStringToString(vNls);
						return v;
					}
				}
	     	}

	     	// For Object in XML mode, and for any key not handled above, list is still null here,
	     	// so the length access throws and the catch returns null.
	     	resultOK = new String[list.length];

	     	for (int i = 0; i < list.length; i++) 
	     	{
				resultOK[i] = list[i];
				// "Default_" is 8 characters, so substring(8) removes it: "Default_P1" becomes
				// "P1".
				if (resultOK[i].startsWith("Default_"))
					resultOK[i] = resultOK[i].substring(8,resultOK[i].length());
	     	}

	     	return resultOK;
		} 
		catch (Exception e) 
		{
	     	vpmTrace.println(e.toString());
			return null;
	    }
	}

 

	/**
	 * Answer the last value used for anAttribute.
	 *	anAttribute must be "Database", "Project", "Environment" or "Object".
	 *
	 * @return value, the last "anAttribute" used.
	 */
	public String getLastValue(String anAttribute) 
	{  
   		// Stays null for an unknown attribute, so the equals check below throws and the method
   		// returns null.
   		String aux = null;

   		try 
   		{
    	    	
	    	if (anAttribute.equals("Database")) 
	    	{
				if (XMLCommunication == true)
			 		return new String("CATCON");

				if (NLSRequired == false)		    	
					aux = getManager().getLastDatabase();
				else
				{
					NlsString in = getManagerNLS().getLastDatabase();
					aux = CorbaServices.convertCorbaStringToString(in);
				}
	    		// Only the Database value loses its "Default_" prefix; the other attributes come
	    		// back as the manager gives them.
	    		if (aux.startsWith("Default_"))
		    	{
	    			aux = aux.substring(8,aux.length());
	    		}
	    	} 
	    	else if (anAttribute.equals("Project")) 
	    	{
				if (XMLCommunication == true)
			 		return new String("All");

				if (NLSRequired == false)
					aux = getManager().getLastProject();
				else
				{
					NlsString in = getManagerNLS().getLastProject();
					aux = CorbaServices.convertCorbaStringToString(in);
				}
	    	} 
			else if (anAttribute.equals("Environment")) 
			{
				if (XMLCommunication == true)
				{
			 		// Throws when XMLEnvironments is null or empty; the catch then turns that into
			 		// null.
			 		return XMLEnvironments[0];
				}

				if (NLSRequired == false)
					aux = getManager().getLastEnvironment();
				else
				{
					NlsString in = getManagerNLS().getLastEnvironment();
					aux = CorbaServices.convertCorbaStringToString(in);
				}
	     	} 
			else if (anAttribute.equals("Object")) 
			{
				if (XMLCommunication == true)
			 		return new String("PART");

				if (NLSRequired == false)
					aux = getManager().getLastObject();
				else
				{
					NlsString in = getManagerNLS().getLastObject();
					aux = CorbaServices.convertCorbaStringToString(in);
				}
			}

			// An empty name from the manager means no last value and is returned as null.
			if (aux.equals("")) 
				return null;
	
			return aux;
	   	} 
	   	catch (Exception e) 
	   	{
	    	vpmTrace.println(e.toString());
			return null;
		}
	}

 
    /**
     * Fills Project_Database and Project_Database2 and, in XML mode, XMLEnvironments, FirstEnv and
     * the initial contexts.
     */
    private void feed_Project_database() 
    {
                vpmTrace.println("Begin Feed Project Database");
        	String database = "";
        	String project = "";
        	String environment = "";

    		// CORBA path: walk database, then project, then environment. The database list is
    		// always {"CATCON"}, so the walk covers each project of that one database.
    		if (XMLCommunication == false)
    		{    	
		    	String[] databaseList = getValue("Database","");   
		     	vpmTrace.println("Database.length="+databaseList.length);
		    	for (int k=0;k<databaseList.length;k++)
		    	{
		    		database = databaseList[k];
		    		// Each list must be non-null; a null from getValue would throw here, and
		    		// nothing in this branch catches it.
		    		String[] projectList = getValue("Project",databaseList[k]);
		           	vpmTrace.println("Project.length="+projectList.length);
		    		for (int j=0;j<projectList.length;j++)
		    		{
			    		project = projectList[j];
			    		// Environments are requested by project name only; the database is not
			    		// passed on.
			    		String[] environmentList=getValue("Environment",projectList[j]);
			           	vpmTrace.println("Environment.length="+environmentList.length +"for project="+projectList[j] );
			    		for (int i=0;i<environmentList.length;i++)
			    		{
			    			environment = environmentList[i];
 			           		vpmTrace.println(databaseList[k]+":"+environmentList[i]+"---->"+database+":"+project+":"+environment);
	 		    			// An environment name found under two projects keeps the project seen
	 		    			// last in both tables.
	 		    			Project_Database.put(databaseList[k]+":"+environmentList[i],database+":"+project+":"+environment);
	 		    			
	 		    			// Same mapping, keyed by the environment name only
	 		    			Project_Database2.put(environmentList[i],database+":"+project+":"+environment);
			    		}   // for (int i=0;i<environmentList.length;i++)
			    		
		    		} // for (int j=0;j<projectList.length;j++)
		    	 } // for (int k=0;k<databaseList.length;k++)
    		} // if (XMLCommunication == false)
    	   	else
    		{
				try 
				{
					//	XML Communication
					PortalAccessModel pam = vpmPAMServices.getPAM(from.getName());
	    		
					// The inner catch handles only PortalAccessException; the outer catch handles
					// every other exception, including a null container name reaching
					// createContext.
					try 
					{
						// Retrieve the list of available containers
						String[] array = pam.getContainerList();
			     	    vpmTrace.println("XMLEnvironments2:"+array);

						// A null container list is treated as empty, so FirstEnv stays null and no
						// context is created.
						if (array == null ) array = new String[0];

			     	    vpmTrace.println("XMLEnvironments2.length:"+array.length);

			     	    for (int i = 0;i<array.length;i++)
			     	    {
			     	    	vpmTrace.println("XMLEnvironments2["+i+"]:"+array[i]);
			     	    }
	     	    	
						// FirstEnv is taken before filtering, so it may be an excluded container;
						// createContext then skips it.
						if (array.length > 0 )
							FirstEnv = array[0];

						Vector vValidEnv = new Vector(0);
						
						// Null entries and the "BasicContainer" and "Static_VPM1" containers are
						// dropped; createContext skips the same two names.
						for (int i = 0;i<array.length;i++)
			     	    {
							boolean takeBack = true;
							if (array[i] == null)
								takeBack = false;
							else if (array[i].equals("BasicContainer"))
								takeBack = false;
							else if (array[i].equals("Static_VPM1"))
								takeBack =false;

		     	    		if (takeBack) 
		     	    		{
		     	    			vValidEnv.addElement(array[i]);
		     	    			vpmTrace.println("adding :"+array[i]);
		     	    		}
			     	    }
						
			     	    // Copies the kept names in portal order, e.g. {"BasicContainer","E1","E2"}
			     	    // becomes {"E1","E2"}.
			     	    XMLEnvironments = new String[vValidEnv.size()];

						for (int i = 0;i<vValidEnv.size();i++)
			     	    {
			     	    	XMLEnvironments[i] = (String) vValidEnv.elementAt(i);
			     	    }
			     	    
			     		// The first container becomes a context before the loaded ones, so it is
			     		// the firstEnvironment when the list starts empty.
			     		if (FirstEnv != null)
							createContext(
								"CATCON",
								"All",
								FirstEnv);

						String loaded[] = pam.getLoadedContainer();
						if (loaded != null)
						{

							for (int i = 0;i<loaded.length;i++)
				     	    {
				     	    	vpmTrace.println("ENV LOADED = "+loaded[i]);
				     	    	// Only loaded containers that passed the filter get a context;
				     	    	// contains inside createContext stops a repeat of FirstEnv.
				     	    	if (vValidEnv.contains(loaded[i]))
				     	    	{
						     	    vpmTrace.println("Create context for "+loaded[i]);

				     	    		createContext("CATCON","All",loaded[i]);
				     	    	}
				     	    }
						}
		     	      	}
					catch (PortalAccessException e) 
		     	    {
		    			// If the portal fails before XMLEnvironments is set, it stays null and the
		    			// loop below throws; the outer catch prints that too.
		    			e.printStackTrace();
		     	    }
		     	    
		    		for (int i=0;i< XMLEnvironments.length;i++)
		    		{
			     	    if (XMLEnvironments[i] != null)
			     	    {
			     	    	if (!XMLEnvironments[i].equals("BasicContainer"))
			     	    	{
			     	    		if (!XMLEnvironments[i].equals("Static_VPM1"))
			     	    		{
				    				// XML keys always use database "CATCON" and project "All",
				    				// e.g. "CATCON:E1" maps to "CATCON:All:E1".
				    				Project_Database.put("CATCON"+":"+XMLEnvironments[i],"CATCON"+":"+"All"+":"+XMLEnvironments[i]);
				    	    	
				    				// Same mapping, keyed by the environment name only
				    				Project_Database2.put(XMLEnvironments[i],"CATCON"+":"+"All"+":"+XMLEnvironments[i]);
			     	    		}
			     	    	}

			     	    }
		    		}
	    		}
	    		catch (Exception e)
	    		{
	    			e.printStackTrace();
	    		}
	    	}
    		
            vpmTrace.println("End Feed Project Database");
    }
  

    /**
     * anObject must be "database:environment"; the result is null when that pair was never
     * recorded.
     */
    public String getEnvironmentfor(String anObject) 
    {
     
			return  (String)Project_Database.get(anObject);
        
    }
    
    /**
     * Looks up by the bare environment name; when a name occurs in more than one project, the
     * project recorded last wins.
     */
    public String getEnvironmentfor2(String anObject) 
    {
			return  (String)Project_Database2.get(anObject);
    }
    
    public boolean initialize(String url)
    {
    	// Prints a warning and reports success without using url.
    	System.out.println("WARNING : vpm1ManagerModel : initialize : This call shouldn't be called");
    	return true;
    }

    /**
     * Return all environments of the last used project
     *
     */
    public String[] getAllEnvironments() 
    {
                // In XML mode this is "All" and the environment list is XMLEnvironments, so the
                // result ignores the project.
                String projet = getLastValue("Project");
        	String[] environmentList=getValue("Environment",projet);
        
        	return environmentList;
    }
    
    /**
     * The one way contexts enter currentEnvironments; feed_Project_database and Last_Validity call
     * it with database "CATCON" and project "All".
     */
    public void createContext(
	     	String database,
	     	String project,
	     	String environment) 
     {
            	vpmTrace.println("zzzzzzzz Creating Context = "+database+":"+project+":"+environment);

            	// Silently ignores the two container names that the XML filter also removes; a
            	// null environment throws here.
            	if (environment.equals("BasicContainer"))
            		return;
            	if (environment.equals("Static_VPM1"))
            		return;

		vpmContext vpm = new vpmContext(database,project,environment,"");

		// Checked before the duplicate test; an empty list cannot hold a duplicate, so the first
		// call always sets it.
		if (currentEnvironments.size() == 0) firstEnvironment = vpm;

		vpmTrace.println("Creating context.......");
		// Duplicates are detected by the joined name, so a second call with the same three values
		// changes nothing.
		boolean ris=contains(vpm);
    		vpmTrace.println("Return Value ="+ris);
    	
		if (!ris) 
		{
			vpmTrace.println("We are adding the Environment");
     	    	    	    
			// A mapping that feed_Project_database already made for this database and environment
			// is kept, not replaced by this project.
			if (!Project_Database.containsKey(database+":"+environment))
			{
			   			Project_Database.put(database+":"+environment,database+":"+project+":"+environment);
     	    	    	   			
			   			// Same mapping, keyed by the environment name only
			   			Project_Database2.put(environment,database+":"+project+":"+environment);
			}

			currentEnvironments.addElement(vpm);
			// The context is also handed to the type services registered under this driver's name,
			// so both places hold it.
			vpmTypeServices.get(from.getName()).addEnvironment(vpm);
    	   	
		} // if (!ris)
		vpmTrace.println("End of Creation Context");
    }

   	 /*
	 * Save all persistant data
	*/
	public void savePersistantEnv(String[] env) 
	{
		// The portal model is fetched before the null check, so from must be non-null even when
		// env is null.
		PortalAccessModel pam = vpmPAMServices.getPAM(from.getName());
			
		// A null list is ignored, not saved.
		if (env == null)
			return;

		pam.savePersistantEnv(env);
	}

	/**
   	 * get all persistant data
   	*/
	public String[] getPersistantEnv() 
	{
   		// Reads the saved list straight from the portal model for this driver's name.
   		return vpmPAMServices.getPAM(from.getName()).getPersistantEnv();
	}

	/**
	 * Creates the CORBA context manager on first use and reuses it afterwards; the NLS manager is
	 * cached separately by getManagerNLS.
	 */
	private com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManager getManager()
	{
		// On a CORBA SystemException the cache stays null, so the next call tries to create the
		// manager again.
		if (Manager == null)
		{
			try 
			{
				CATFactoryIDL managerFactory = 
					globalFactory.createFactory("VPM_Catweb2ContextManagerFactoryImplementation",
					"L80ORBWB");
				vpmTrace.println("Factory created");
				vpmTrace.println(managerFactory.toString());

				VPM_Catweb2ContextManagerFactory factory = 
					VPM_Catweb2ContextManagerFactoryHelper.narrow(managerFactory);

				vpmTrace.println("Factory casted");
				vpmTrace.println(factory.toString());

				Manager =  factory.create();
	
			} 
			catch(org.omg.CORBA.SystemException e) 
			{
				vpmTrace.println("DBAccess : Error in getManager");
				e.printStackTrace();
				// Callers in this class call methods on the result directly, so a null here
				// becomes an exception that getValue and getLastValue turn into a null result.
				return null;
			}
		}
		return Manager;
	}

	/**
	 * Same lazy pattern as getManager, using the NLS factory, whose methods exchange NlsString
	 * values.
	 */
	private com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLS getManagerNLS()
	{
        if (ManagerNLS == null) 
        {
        	try 
        	{
        		CATFactoryIDL managerNLSFactory = 
        		globalFactory.createFactory("VPM_Catweb2ContextManagerFactoryNLSImplementation",
											"L80ORBWB");
        		vpmTrace.println("Factory created");
        		vpmTrace.println(managerNLSFactory.toString());

        		VPM_Catweb2ContextManagerFactoryNLS factory =
        			VPM_Catweb2ContextManagerFactoryNLSHelper.narrow(managerNLSFactory);
        		
        		vpmTrace.println("Factory casted");
        		vpmTrace.println(factory.toString());
        		
        		ManagerNLS =  factory.create();
            }        
		catch(org.omg.CORBA.SystemException e) 
		{
			vpmTrace.println("DBAccess : Error in getManagerNLS");
			e.printStackTrace();
			// Leaves ManagerNLS null, so the next call retries the creation.
			return null;
		}
       }
       return ManagerNLS;
    }


}// end of class vpm1ManagerModel
