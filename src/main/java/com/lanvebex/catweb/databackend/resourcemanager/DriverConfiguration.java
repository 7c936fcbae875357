package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEApplicationIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.documents.Document;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One named set of drivers; it starts them, keeps the licensed ones and indexes the types they
 * register.
 */
public class DriverConfiguration implements DriverServicesIF{		  
	private Vector listofCDriver=null;
	private String name = null;
	private int state = 0;
	public InformationObject inf2 = null;
	private Driver[] instDriver2 = null;
	private Hashtable forQuery=null;//doc: root family 
	private Hashtable forOpen=null;
	private Hashtable DrivertoType=null;
	private Hashtable TypetoDriver=null;
    private Hashtable NametoType=null;
	private Hashtable Sumup=null;
	private Vector listofDriverServicesIF = new Vector(0);
	/**
	 * Shared by all configurations, keyed by configuration name; reference_count_registry holds
	 * the matching use counts.
	 */
	private static Hashtable registry = new Hashtable();
	private static Hashtable reference_count_registry = new Hashtable();
	/**
	 * Static, so PEApplicationIF entries added by any configuration are visible to all.
	 */
	private static Vector peaplications = new Vector(0);
	private EnvDialog envdial = null;
	private int nb_white_space = 1;
	private String separator_string = " ";
	static String Str_Choose = "choose";
	static String Str_checkingEnv = "CED";
	static String Str_sucess = "S";
	static String Str_failed = "F";
	static String Str_unable = "UNABLE";
	static String Str_administrator = "PCA";
	static String Str_configuration = "CC";
	static String Str_security = "Sec";
	static String Str_problem = "PB";
	static String Str_license = "Lic";
	static String Str_connection = "CE";
	static String Str_trying = "TC";
	static String Str_ds = "DS";
	private static Trace trace = Trace.getInstance("Casta.Infrastructure");
	/**
	 * Build a configuration given its name.
	 */
	 
	DriverConfiguration(String nameconf,int sizealloc){
        this.name = nameconf;
		listofCDriver = new Vector(0);
		forQuery = new Hashtable();
		forOpen = new Hashtable();
		DrivertoType = new Hashtable();
		TypetoDriver = new Hashtable();
        NametoType = new Hashtable();
		Sumup = new Hashtable();
		Sumup.put("forQuery",forQuery);
		Sumup.put("forOpen",forOpen);
		Sumup.put("DrivertoType",DrivertoType);
		Sumup.put("TypetoDriver",TypetoDriver);
	        Sumup.put("NametoType",NametoType);
		// A missing or unreadable properties file falls back to one space as the separator.
		try{
			databackendProperties dbP = new databackendProperties("dataBackend.properties");
			nb_white_space = dbP.getNb_White_Space();
			trace.println("dbP:"+dbP);
		}catch(Exception e){
			nb_white_space = 1;
			trace.println("databacendProperties Creation");
		}
		// Builds the separator from nb_white_space spaces, e.g. 3 gives "   "; zero or a negative
		// count gives "".
		if(nb_white_space!=1){
			separator_string = "";
			for(int j=0;j<nb_white_space;j++){
				separator_string = separator_string+" ";
			}
	        }
        // Static setter, so the last configuration built decides the separator for every PELeaf.
        PELeaf.setSeparatorString(separator_string);
	}

	/**
	 * Builds and initializes the environment dialog of this configuration.
	 */
	public void createDialog(Frame fr){
		this.envdial = new EnvDialog(fr,this);
		this.envdial.initialize();
		
	}
	/**
	 * @return Name of this configuration.
	 */
	public String getName(){
		return this.name;
	}

	/**
	 * Add a DriverServicesIF
	 *
	 */
	public void addDriverServicesIF(DriverServicesIF dsif){
		this.listofDriverServicesIF.addElement(dsif);		
		// The cast throws ClassCastException if dsif is not also a PEApplicationIF, after it was
		// already added to listofDriverServicesIF.
		this.peaplications.addElement((PEApplicationIF)dsif);
	}
	
	/**
	 * Remove a DriverServicesIF
	 *
	 */
	public void removeDriverServicesIF(DriverServicesIF dsif){
		this.listofDriverServicesIF.removeElement(dsif);
		this.peaplications.removeElement((PEApplicationIF)dsif);
	}
	
	/**
	 * Call to set state
	 */
	public void setState(int st){
		this.state = st;
	}
	
	/**
	 * Call to get state
	 */
	public int getState(){
		return this.state;
	}
	
	/**
	 * Starts each driver of this configuration and keeps
	 * the ones whose licensing is OK.
	 * @return true if at least one driver was kept
	 */
	public boolean startDriver(){
		//get the config
		
		CDriver[] inf= getCDriver();
		
		//array of Driver
		Driver[] instDriver = new Driver[inf.length];
		Vector vecteur = new Vector(0);
		// A failure on one driver is reported and skipped; the loop goes on with the next one.
		for (int i = 0; i < inf.length; i++){
			try{
                trace.println("CurrentDriver[i].getClassname()="+inf[i].getClassname());
				Class inst = Class.forName(inf[i].getClassname());
                trace.println("driver vlass inst"+inst);
                Object oinst = null;
                try{                    
                    oinst = inst.newInstance();
                }catch(Exception e){
                    trace.println("not able to create new instance"+e);
                }
                trace.println("instance ="+oinst);
				// For the second of three drivers this gives "TC2/ 3 DS".
				setText(Str_trying+(i+1)+"/"+" "+inf.length+" "+Str_ds+"\n");				
				if (oinst != null){
					// Throws ClassCastException if the class is not a Driver, caught by the outer
					// handler.
					instDriver[i] = (Driver ) oinst;
                    setText(Str_connection+"\n");
					try{
                        trace.println("1");
						KeywordValue akeyword[] = inf[i].getKeywordValues();
						trace.println("2");
						((Driver2 ) instDriver[i]).setParameter(akeyword);
						
						trace.println("3");
					}catch(Exception e){
						trace.println("Does not Support Driver2 -> not able to pass parameters");
					}
						// Runs whether or not the parameters were passed.
						instDriver[i].start(this.inf2); 	  					
						if (instDriver[i].isLicensingOK()){
							vecteur.addElement(instDriver[i]);
						} else {
                                                        setText(Str_license+instDriver[i].getName()+"\n");
							}
				       }
			}
			catch (Exception e) {
                                setText(Str_problem+" "+e+"\n");
                                if(trace.getActive())e.printStackTrace();
			} 
			
		}//for  all the drivers
		// Only licensed drivers are kept, so instDriver2 may be shorter than the configured list
		// and indices no longer match getCDriver().
		instDriver2 = new Driver[vecteur.size()];
		vecteur.copyInto(instDriver2);
		for (int j = 0;j < instDriver2.length;j++){
		}
		if (instDriver2.length<1) {
			return false;
		}else {
			 return true;
		}
	}

	/**
	 * @return the models of the started drivers.
	 */
	public Vector getModels(){
		Vector models = new Vector(0);
		// Throws NullPointerException if startDriver has not run, since instDriver2 is still null.
		for (int i = 0; i < instDriver2.length; i++){
			Object[] found = null;
			if (instDriver2[i] != null){
			}
			if (found != null){
				for (int j = 0; j < found.length; j++){
					models.addElement(found[j]);
				}
			}
		}
		return models;
	}

    /**
	 * Checks the security for this configuration.
	 * @return true if  ok
	 */
	public  boolean checkSecurity(){
		return true;
	}
	
	
	/**
	 * Checks This configuration OK.
	 * @return true if  ok
	 */
	public  boolean IsthereOneEnvironmentValid(boolean verbose){
		return true;
	}
	
	/**
	 * Registers each type for drv in every table; only types that can be root go into forQuery.
	 */
	public void DifferentHastableaddType(PEType[] pe,Driver drv){
                for(int i=0;i<pe.length;i++){ 	  
			if (pe[i].CanbeRoot()) this.forQuery.put(pe[i],drv);
			
			pe[i].setFrom(drv);
			
			this.addforOpen(pe[i],drv);
			this.addDrivertoType(pe[i],drv);
			// A later driver with the same type replaces the earlier one here, while forOpen keeps
			// all of them.
			this.TypetoDriver.put(pe[i],drv);
                        // Keyed by name, so two types with the same name keep only the last.
                        this.NametoType.put(pe[i].getName(),pe[i]);
                        
	    }
	}
	/**
	 * Undoes DifferentHastableaddType for drv; throws NullPointerException if drv registered no
	 * types.
	 */
	public void DifferentHastableremoveType(Driver drv){
		// types are stored per driver as a Vector
		Vector typeVector = (Vector )this.DrivertoType.get(drv);
		PEType pe[] = new PEType[typeVector.size()];
		typeVector.copyInto(pe);
		
		this.DrivertoType.remove(drv);
		for(int i=0;i<pe.length;i++){ 	  
			// forOpen is keyed by type name, so drv is taken out of the list of that name.
			if(this.forQuery.containsKey(pe[i]))
			this.forQuery.remove(pe[i]);;
			
			Vector drivers = (Vector) this.forOpen.get(pe[i].getName());
			if(drivers != null){
			drivers.removeElement(drv);
			if(drivers.isEmpty()) this.forOpen.remove(pe[i].getName());
			}
			
			if(this.TypetoDriver.containsKey(pe[i]))//remove Pe
                        this.TypetoDriver.remove(pe[i]);//remove Pe
			if(this.NametoType.containsKey(pe[i].getName()))//remove Pe
			this.NametoType.remove(pe[i].getName());
	    }
	    		
	}
	
	/**
	 * Keyed by type name; each name maps to a Vector of every driver offering it.
	 */
	private void addforOpen(PEType pe,Driver drv){
		String key = pe.getName(); 
		if(this.forOpen.containsKey(key)){
			((Vector) this.forOpen.get(key)).addElement(drv);
		}else{
			Vector v = new Vector(0);
			v.addElement(drv);
			this.forOpen.put(key,v);	  
		}	 
	}
	/**
	 * Keeps per driver the Vector of its types, which DifferentHastableremoveType relies on.
	 */
	private void addDrivertoType(PEType pe,Driver drv){
		
		if(this.DrivertoType.containsKey(drv)){
			((Vector) this.DrivertoType.get(drv)).addElement(pe);
		}else{
			Vector v = new Vector(0);
			v.addElement(pe);
			this.DrivertoType.put(drv,v);	  
		}	 
	}
	
	/**
	 * NametoType is left untouched, so getPETypeByName still finds types after this.
	 */
	public void clearHashtable(){
		 this.forQuery.clear();
		 this.forOpen.clear();
		 this.DrivertoType.clear();
		 this.TypetoDriver.clear();
		
	}
	
	/**
	 * @return the tables of this configuration, keyed by their names.
	 */
	
	public Hashtable getData(){
		// Returns the live tables, so changes by the caller affect this configuration.
		return this.Sumup;
		
	}
	
	/**
	 * @return a list of data configurator.
	 */
	public CDriver[] getCDriver(){
	    
	    // Returns a copy, so changing the array does not change the configuration.
	    CDriver[] t = new CDriver[this.listofCDriver.size()];
	    this.listofCDriver.copyInto(t);
		return t;
	}
	
	    /**
	     * add a data configurator to this.
	     */
	public void adddriver(CDriver cdrv){
	    this.listofCDriver.addElement(cdrv);
	}

	    //////////////////////////////////////////////////////////////////////////
	    ///////////////////     DriverServicesIF Implementation ////////////////
	    /////////////////////////////////////////////////////////////////////////

    /**
     * If no active driver services returns null.
     */
    private DriverServicesIF getActiveDriverServicesIF(){
        return null;
    }
    /**
     * return an array of selected Pe_leaf leaf
     */
    public PELeaf[] getSelection(){
        return null;
    }

    /**
     * Does nothing.
     */
    public void setText(String str){
    }
    /**
     * Does nothing.
     */
    public void setContextualMenuLabel(MenuBarMenu menu){
    }
    /**
     * Does nothing.
     */
    public void setWaitingCursor(){
    }
    public void setWaitingCursor(boolean state){
    }
    public String getNodeIdentifyingString(PELeaf pl){
        return new String("DriverConf:getNodeIdentifying");
        }

    /**
     * @return the selected documents.
     */
    public Document[] getListOfDocuments(){
	return null;
    }

    /**
     * @return The table of all documents in this explorer.
     */
    public Hashtable getMasterDocument(){
        return null;
    }

    /**
     * @return it's Product Ex plorer number.
     */
    public int getProductExplorer(){
        return 0;
    }

    /**
     * @return local View of instantiated drivers.
     */
    public Driver[] getDrivers(){
        return this.instDriver2;
    }

    /**
     * @return null, no frame is attached.
     */
    public Frame getFrame(){
        return null;
    }

    /**
     * @return null
     */
    public static PEApplicationIF[] getPEApplicationIF(){
        return null;
    }
    /**
     *Return the instance of this explorer whose name is nomconf. if the same nomconf exist 
     * the refcounter is incremented though. inf2 is the instance of InformationObject
     * that will be associated with this explorer configuration.
     */
    private static DriverConfiguration getfromRegistry(DriverConfiguration nomconf,InformationObject inf2){
        // Registered names map to the stored instance; nomconf is then discarded and inf2 ignored.
        if(DriverConfiguration.registry.containsKey(nomconf.getName())){
            int dec = ((Integer )DriverConfiguration.reference_count_registry.get(nomconf.getName())).intValue()+1;
            DriverConfiguration.reference_count_registry.remove(nomconf.getName());
            DriverConfiguration.reference_count_registry.put(nomconf.getName(),new Integer(dec));
            return (DriverConfiguration )DriverConfiguration.registry.get(nomconf.getName());
        }else{
            Integer ref = new Integer(1);
            DriverConfiguration.reference_count_registry.put(nomconf.getName(),ref);
            DriverConfiguration.registry.put(nomconf.getName(),nomconf);
            nomconf.inf2 = inf2;
            // Only the first registration binds inf2 and publishes this configuration in it.
            nomconf.inf2.put("DriverServicesIF",nomconf);
            return nomconf;
        }
    }

    /**
     * Decrement the reference counter of the driver store in registry registerd by key "nomconf".
     * If the reffence counter becoms 0 the DriverConfiguration is removed from the registery.
     */
    public static int release_Registry(DriverConfiguration nomconf){
        int dec = ((Integer )DriverConfiguration.reference_count_registry.get(nomconf.getName())).intValue()-1;
        // A count of zero drops the entry, so the next getfromRegistry stores a new instance.
        if(dec == 0){
            DriverConfiguration.reference_count_registry.remove(nomconf.getName());
            DriverConfiguration.registry.remove(nomconf.getName());
        }else{
            DriverConfiguration.reference_count_registry.remove(nomconf.getName());
            DriverConfiguration.reference_count_registry.put(nomconf.getName(),new Integer(dec));
        }
        return dec;
    }

    public Hashtable getIdentSelection(){

        return null;
    }
    public String getcurrentExtension(){
    
	return null;
    }

    public void manageEnvironment(){
        // Throws NullPointerException unless createDialog was called first.
        this.envdial.setSize(500,500);
        this.envdial.show();
    }


    public boolean isThereAnyTypeData(){
        return !TypetoDriver.isEmpty();
    }
    /**
     * @return always true
     */
    public boolean initializeTypeofData(){
        return true;
    }

    public Hashtable getNametoType(){

        return this.NametoType;
    }
    public PEType getPETypeByName(String name){
        PEType ret = null;
        // Returns null for an unknown name.
        if(this.NametoType.containsKey(name))ret = ((PEType )this.NametoType.get(name));
        return ret;	
    }
    public Document[] getDocumentSelection(){
        return new Document[0];
    }
}
