/*
 * Keeps the registry of application drivers and answers selection queries by asking the matching
 * drivers for element paths. `start` records the information object, and `real_start`, run lazily
 * by every `askFor` call, loads the driver configuration and starts the drivers bound to
 * "DataDriver.All". Started drivers call `registerDriver` and the `register*` methods, which fill
 * four shared tables: three map an extension or type name to a vector of driver names, and one
 * maps names to driver objects. A query collects driver names from the selection, resolves them to
 * objects, filters them for multi-selection and merges the paths each driver returns.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;

import java.util.Hashtable;
import java.util.Vector;

public class ApplicationDriverManager {
    
    /**
     * Drivers returned by `ApplicationDriverStarter.run`, in start order; null results are never
     * added.
     */
    Vector started_drivers = new Vector(0);
    /**
     * Handed to every `ApplicationDriverStarter`, so `start` must run before `real_start` for the
     * starters to get it.
     */
    InformationObject   info                    = null;

    /**
     * Extension to Vector of driver names (strings, not driver objects); `getApplicationDriver`
     * turns the names into objects through `name_to_driver`.
     */
    Hashtable Document_Extension_to_Driver      = new Hashtable();
    Hashtable Type_to_Driver                    = new Hashtable();
    Hashtable TypeAsAssemblyRoot_to_Driver      = new Hashtable();
    /**
     * Driver name to driver object; filled by `registerDriver`, and the only place query code
     * looks for driver objects.
     */
    Hashtable name_to_driver                    = new Hashtable();
    

    
    /* Creation of an application driver*/
    private static ApplicationDriverManager ADM=null;
    private static Trace trace=Trace.getInstance("Casta.Infrastructure");
    /**
     * Set by `start`, not by the constructor, so it may differ from `ADM` and stays null until
     * some manager is started.
     */
    private static ApplicationDriverManager instance=null;
    public ApplicationDriverManager() {
        trace.println("-----> ApplcationDriverManager is Starting");
    }
    
    /**
     * Creates the shared manager on first call and returns it after that; this does not set
     * `instance`.
     */
    public static ApplicationDriverManager  getApplicationDriverManager() {
        if (ADM==null)
            ADM=new ApplicationDriverManager();
        return ADM;
    }

    public static ApplicationDriverManager  getInstance() {
        return instance;
    }

    /**
     * After this call the next `getApplicationDriverManager` builds a fresh manager; any manager
     * already handed out stays usable.
     */
    public static void PutManagerToNull() {
      ADM=null;
    }

    
    /**
     * Empties the driver list and clears and nulls the four tables; any later `register*` or
     * `askFor` call reaches the nulled tables, so nothing should use this manager after cleanup.
     */
    public void cleanup() {
        int i;
        if (started_drivers != null) {
          for (i=0;i < started_drivers.size();i++) {
                started_drivers.removeAllElements();
          }
        }
        if (Document_Extension_to_Driver != null)  {
            Document_Extension_to_Driver.clear();
            Document_Extension_to_Driver = null;
        }
        if (Type_to_Driver != null ) {       
            Type_to_Driver.clear();
            Type_to_Driver = null;
        }
        if (TypeAsAssemblyRoot_to_Driver != null) {
            TypeAsAssemblyRoot_to_Driver.clear();
            TypeAsAssemblyRoot_to_Driver = null;
        }
        if (name_to_driver != null) {
            name_to_driver.clear();
            name_to_driver = null;
        }
    }
    
    
    /**
     * Makes this object the one `getInstance` returns and keeps `info` for the driver starters; it
     * starts no driver itself.
     */
    public void start(InformationObject info) {
        instance=this;
        this.info=info;
    }
    
    
    
    /*******************************************
     * This function contains:
     *	- the creation of application driver 
     *	- the start of application driver 
     *******************************************/
    
    private boolean real_start=false;

    /**
     * Runs at most once: the flag is set only at the end, so if the properties file fails to load,
     * the exception propagates and a later call tries again.
     */
    public void real_start() {
        if (real_start==true)
            return;
	com.lanvebex.catweb.portableRuntime.PortableRuntimeManager.beginWaiting();
        ApplicationDriverProperties properties=null;
        // The environment variable names the properties file; without it the default file name
        // below is used.
        String pname=PortableRuntimeManager.getEnvironmentVariable("ApplicationDriverProperties");
        if (pname==null)
          pname="ApplicationDriver.properties";
        try {
            properties = new ApplicationDriverProperties(pname);
        } catch (Exception e) {
            // The exception is logged and thrown again with its cause kept.
            trace.println("Error in Driver Properties Creation");
            throw new RuntimeException("Error in Driver Properties Creation", e);
        }

        // Maps each data driver name to a Vector of `CDriver` configurations;
        // `StartApplicationDriverForDataDriver` needs this map loaded first.
        ADriverByDDriver=properties.getApplicationDriverForEachDataDriver();

        // Only drivers configured for "DataDriver.All" start here; `ApplicationDriverProperties`
        // also puts drivers with no `registerForDataDriver` entry under that name.
        StartApplicationDriverForDataDriver("DataDriver.All");
           com.lanvebex.catweb.portableRuntime.PortableRuntimeManager.endWaiting();
          real_start=true;
    }


    private Hashtable ADriverByDDriver=null;
    private  Vector already_data_driver_started=new Vector(0);
    /**
     * Starts each configured driver for the given data driver name once. The name is marked as
     * started only when the map has an entry for it, so an unknown name does nothing and stays
     * unmarked; a known name with an empty vector is marked without starting anything.
     */
    public void StartApplicationDriverForDataDriver(String a_datadriver_name) {
       if(already_data_driver_started.contains(a_datadriver_name))
           return;
       if (ADriverByDDriver.containsKey(a_datadriver_name)==true) {
           Vector ADrivers=(Vector) ADriverByDDriver.get(a_datadriver_name);
           for (int i=0;i < ADrivers.size(); i++) {
           CDriver tmp=(CDriver)ADrivers.elementAt(i);
           // The starter builds and starts the driver from its `CDriver` configuration; a null
           // result means it did not start and is skipped.
           ApplicationDriver ad=new ApplicationDriverStarter(tmp, this, info).run();
             if(ad!=null) {
                 started_drivers.addElement(ad);
             }
             ad=null;
           }

          already_data_driver_started.addElement(a_datadriver_name);
          return;
         }
    }

    /*******************************************
     * This function contains:
     *	- the registration of application driver 
     *  The information is given by all started
     * application driver.
     *******************************************/
    
    public void registerExtension(String[] extensions, ApplicationDriver theapplidriver) {
        Vector TheDrivers=null;

        int i;
        for(i=0; i<extensions.length; i++)
          trace.println("-----> extensions[" +i+"]="+extensions[i]);

        for (i=0; i<extensions.length; i++) {
     	  if (Document_Extension_to_Driver.containsKey(extensions[i])==true) {
       		TheDrivers = (Vector)Document_Extension_to_Driver.get(extensions[i]);
              if (TheDrivers.contains(theapplidriver.getName())==false) {
        		trace.println("-----> extensions:"+extensions[i]+" has been registered");
        		TheDrivers.addElement(theapplidriver.getName());   
       	      }
              else
                trace.println("-----> "+extensions[i]+" has been already registered for driver "+
                                theapplidriver.getName());
            }
            else {
              TheDrivers = new Vector(0);
              TheDrivers.addElement(theapplidriver.getName());
              Document_Extension_to_Driver.put(extensions[i],TheDrivers);
            }
        }
    }        

    /**
     * Same pattern as `registerExtension`, but for type names in `Type_to_Driver`.
     */
    public void registerType(String[] types, ApplicationDriver theapplidriver) {
        Vector TheDrivers=null;
        int i;

        for(i=0; i<types.length; i++)
          trace.println("-----> types[" +i+"]="+types[i]);

        for (i=0; i<types.length; i++) {
          if (Type_to_Driver.containsKey(types[i])==true) {
                TheDrivers = (Vector)Type_to_Driver.get(types[i]);
              if (TheDrivers.contains(theapplidriver.getName())==false) {
                trace.println("-----> types:"+types[i]+" has been registered");
                TheDrivers.addElement(theapplidriver.getName());   
              }
              else
                trace.println("-----> "+types[i]+" has been already registered for driver "+
                                theapplidriver.getName());

            }
            else {
               TheDrivers = new Vector(0);
              TheDrivers.addElement(theapplidriver.getName());
              Type_to_Driver.put(types[i],TheDrivers);
            }
        }
    }
    
    /**
     * Same pattern again, filling `TypeAsAssemblyRoot_to_Driver` for types the driver handles as
     * assembly roots.
     */
    public void registerTypeAsRoot(String[] types, ApplicationDriver theapplidriver) {
        Vector TheDrivers=null;
        int i;

        for(i=0; i<types.length; i++)
          trace.println("-----> typesAsRoot[" +i+"]="+types[i]);

        for (i=0; i<types.length; i++) {
          if (TypeAsAssemblyRoot_to_Driver.containsKey(types[i])==true) {
                TheDrivers = (Vector)TypeAsAssemblyRoot_to_Driver.get(types[i]);
              if (TheDrivers.contains(theapplidriver.getName())==false) {
                TheDrivers.addElement(theapplidriver.getName());
                trace.println("-----> types:"+types[i]+" has been registered as root");   
              }
              else
                trace.println("-----> "+types[i]+" has been already registered for driver "+
                                theapplidriver.getName());

            }
            else {
               TheDrivers = new Vector(0);
              TheDrivers.addElement(theapplidriver.getName());
              TypeAsAssemblyRoot_to_Driver.put(types[i],TheDrivers);
            }
        }
    }
    
    
    /*******************************************
     * This function contains:
     *	- the list of asking to registered application driver 
     *******************************************/
    
    public elementPath askFor(PELeaf[] aPE_Extraction) {
        elementPath[] Document_Extension_path = null;
        elementPath[] Type_path = null;
        elementPath[] TypeAsAssemblyRoot_path = null;
        real_start();
        Vector Nodes = new Vector(0);
        Document_Extension_path = askFor(0,aPE_Extraction);
        
      if (Document_Extension_path != null)
        if (Document_Extension_path.length > 0) {
          elementPath  newnode = new elementPath("Document_Extension",elementPath.Node);
          newnode.setChild(Document_Extension_path);
          Nodes.addElement(newnode);
        }
        
        Type_path = askFor(1,aPE_Extraction);
      if (Type_path != null)
        if (Type_path.length > 0) {
          elementPath  newnode = new elementPath("Type",elementPath.Node);
          newnode.setChild(Type_path);
          Nodes.addElement(newnode);
        }
        
        TypeAsAssemblyRoot_path = askFor(2,aPE_Extraction);
      if (TypeAsAssemblyRoot_path != null)
        if (TypeAsAssemblyRoot_path.length > 0) {
          elementPath  newnode = new elementPath("TypeAsAssemblyRoot",elementPath.Node);
          newnode.setChild(TypeAsAssemblyRoot_path);
          Nodes.addElement(newnode);
     }
    
    elementPath[] childnodes = new elementPath[Nodes.size()];
    Nodes.copyInto(childnodes);
    elementPath aPE_top = new elementPath("TOP",elementPath.Node);
    aPE_top.setChild(childnodes);
    
    return aPE_top;

    }
    
    // where: 0 = document extension, 1 = type, 2 = type as assembly root
    public elementPath[] askFor(int where, PELeaf[] aPE_Extraction) {
        real_start();
        if (where == 2)
            return askForTypeAsAssemblyRoot(aPE_Extraction);
        else if (where == 1)
            return askForType(aPE_Extraction);
        else if (where == 0)
            return askForDocument_Extension(aPE_Extraction);
        return new elementPath[0];
    }
    
    /**
     * Collects the distinct type names of the selection, gathers the names of drivers registered
     * for them as roots, then resolves and queries those drivers and merges their answers in
     * driver order.
     */
    private elementPath[] askForTypeAsAssemblyRoot(PELeaf[] aPE_Extraction) {
        String typ = null;
        
        Vector typs = new Vector(0);
        Vector appliDrivers = null;
        Vector drivers;
        
        
        for (int i=0; i<aPE_Extraction.length;i++){
          typ = aPE_Extraction[i].getType().getName();
          trace.println("-----> (selection["+i+"].getType()).getName()"+aPE_Extraction[i].getType().getName());
          // Deduplicated so that two leaves of the same type do not repeat the table lookup.
          if (!typs.contains(typ))
            typs.addElement(typ);
        }
        
        Vector all_drivers = new Vector(0);
        
        for (int i=0; i<typs.size(); i++){
          Object tmpobj = TypeAsAssemblyRoot_to_Driver.get( (String)typs.elementAt(i) );
          if (tmpobj !=null ){
                drivers= (Vector)tmpobj;
                if (drivers != null)
                    addUnique(all_drivers,drivers);
          }	
        }

        // Drivers registered under "Casta.All" are asked whatever the selection's types are; they
        // are added after the type-specific ones.
        Object tmpobj = TypeAsAssemblyRoot_to_Driver.get( "Casta.All" );
        if (tmpobj !=null ){
            drivers= (Vector)tmpobj;
            if (drivers != null)
                addUnique(all_drivers,drivers);
        }

        appliDrivers = getApplicationDriver(all_drivers);
        
        // With more than one selected leaf, only drivers whose `allowsMultiSelection(2)` is true
        // are kept.
        if (aPE_Extraction.length > 1)
            appliDrivers = getMultiSelDriver(appliDrivers, 2);

        Vector new_leafs = new Vector(0);
        
        elementPath[] new_tmp_leafs= null;
        for (int i=0; i<appliDrivers.size(); i++) {
            try  {
                ApplicationDriver appliDriver = (ApplicationDriver)appliDrivers.elementAt(i);
                new_tmp_leafs = appliDriver.askFor(2,aPE_Extraction);
                if (new_tmp_leafs != null) {
                    for (int j=0; j<new_tmp_leafs.length; j++) {
                        // Each returned path is tagged with the driver that produced it, so
                        // callers can route later work back to that driver.
                        new_tmp_leafs[j].setObject(appliDriver);
                        new_leafs.addElement(new_tmp_leafs[j]);
                    }
                }
                //else le driver n'a pas pu repondre
            } catch (Throwable th) {};
        }


        new_tmp_leafs= new elementPath[new_leafs.size()];
        new_leafs.copyInto(new_tmp_leafs);

        return new_tmp_leafs;
        
    }
    
    
    /**
     * Same flow as `askForTypeAsAssemblyRoot`, using `Type_to_Driver` and category code 1.
     */
    private elementPath[] askForType(PELeaf[] aPE_Extraction) {
        String typ = null;
        
        Vector typs = new Vector(0);
        Vector appliDrivers = null;
        Vector drivers;
        
        
        for (int i=0; i<aPE_Extraction.length;i++){
            typ = aPE_Extraction[i].getType().getName();
            if (!typs.contains(typ))
                typs.addElement(typ);
        }

        Vector all_drivers = new Vector(0);
        
        for (int i=0; i<typs.size(); i++) {
            Object tmpobj = Type_to_Driver.get( (String)typs.elementAt(i) );
            if (tmpobj !=null ){
                drivers=(Vector)tmpobj;
                if (drivers != null)
                    addUnique(all_drivers,drivers);
            }	
        }

        Object tmpobj = Type_to_Driver.get( "Casta.All" );
        if (tmpobj !=null ){
          drivers= (Vector)tmpobj;
          if (drivers != null)
            addUnique(all_drivers,drivers);
        }

        appliDrivers = getApplicationDriver(all_drivers);
        
        if (aPE_Extraction.length > 1)
            appliDrivers = getMultiSelDriver(appliDrivers, 1);

        
        Vector new_leafs = new Vector(0);
        elementPath[] new_tmp_leafs= null;        
        for (int i=0; i<appliDrivers.size(); i++) {
            try {
                ApplicationDriver appliDriver = (ApplicationDriver)appliDrivers.elementAt(i);
                new_tmp_leafs = appliDriver.askFor(1, aPE_Extraction);
                if (new_tmp_leafs != null) {
                for (int j=0; j<new_tmp_leafs.length; j++){
                new_tmp_leafs[j].setObject(appliDriver);
                    new_leafs.addElement(new_tmp_leafs[j]);
                }
                }   
                //else le driver n'a pas pu repondre
            } catch (Throwable th) {};
        }

        new_tmp_leafs= new elementPath[new_leafs.size()];
        new_leafs.copyInto(new_tmp_leafs);

        return new_tmp_leafs;
        
    }
    
    /**
     * Same flow for extensions, with two differences: leaves with a null extension add no key, and
     * "Casta.All" drivers are gathered before the extension-specific ones, so their paths come
     * first.
     */
    private elementPath[] askForDocument_Extension(PELeaf[] aPE_Extraction) {
        String ext = null;
        
        Vector exts = new Vector(0);
        Vector appliDrivers = null;
        Vector drivers;
        
        
        for (int i=0; i<aPE_Extraction.length;i++){
            if (aPE_Extraction[i].getExtension()!=null) {
                trace.println("-----> askForDocument_Extension selection["+i+"]:"+aPE_Extraction[i].getExtension());
                ext = aPE_Extraction[i].getExtension();
                if (!exts.contains(ext))
                    exts.addElement(ext);
            }
        }


        Vector all_drivers = new Vector(0);
        
        Object tmpobj = Document_Extension_to_Driver.get( "Casta.All" );
        if (tmpobj !=null ){
            drivers= (Vector)tmpobj;
            if (drivers != null)
                addUnique(all_drivers,drivers);
        }

        for (int i=0; i<exts.size(); i++) {
            tmpobj = Document_Extension_to_Driver.get( (String)exts.elementAt(i) );
            if (tmpobj !=null ){
                drivers=(Vector)tmpobj;
                if (drivers != null)
                    addUnique(all_drivers,drivers);
            }	
        }

        // If no leaf has an extension, only "Casta.All" drivers remain; if none are registered
        // either, the result is an empty array.
        appliDrivers = getApplicationDriver(all_drivers);
        if (aPE_Extraction.length > 1)
            appliDrivers = getMultiSelDriver(appliDrivers, 0);

        Vector new_leafs = new Vector(0);
        elementPath[] new_tmp_leafs= null;        

        trace.println("-----> appliDrivers.size():"+appliDrivers.size());
        for (int i=0; i<appliDrivers.size(); i++) {
            trace.println("---->api i:"+i);
            try {
                ApplicationDriver appliDriver = (ApplicationDriver)appliDrivers.elementAt(i);
                new_tmp_leafs = appliDriver.askFor(0, aPE_Extraction);
                if (new_tmp_leafs != null) {
                for (int j=0; j<new_tmp_leafs.length; j++){
                new_tmp_leafs[j].setObject(appliDriver);
                    new_leafs.addElement(new_tmp_leafs[j]);
                }
                }   
                //else le driver n'a pas pu repondre
            } catch (Throwable th) {};
        }

        new_tmp_leafs= new elementPath[new_leafs.size()];
        new_leafs.copyInto(new_tmp_leafs);

        return new_tmp_leafs;
        
    }

    /**
     * Keeps the order of the names; a name with no registered driver object returns null from the
     * table, fails the instanceof test and is dropped.
     */
    private Vector getApplicationDriver(Vector all_drivers) {
        Vector appliDrivers = new Vector(0);
        
        Object tmpobj = null;
        
        for (int i=0; i<all_drivers.size(); i++) {
            tmpobj = name_to_driver.get( (String)all_drivers.elementAt(i) );
            if (tmpobj instanceof ApplicationDriver) {
                appliDrivers.addElement(tmpobj);
            }
        }  
        
        return appliDrivers;
    }
    
    /**
     * Keeps, in order, only drivers that accept a multi-element selection for the given category
     * code.
     */
    private Vector getMultiSelDriver(Vector appliDrivers,int where) {
        Vector new_appliDrivers = new Vector(0);
        ApplicationDriver appliDriver = null;
        
        for (int i=0; i<appliDrivers.size(); i++){
            appliDriver = (ApplicationDriver)appliDrivers.elementAt(i);
            if (appliDriver.allowsMultiSelection(where))
                new_appliDrivers.addElement(appliDriver);
        }   
        
        return new_appliDrivers;
    }
    
    /**
     * Appends names from `fromV` missing from `finalV`, using `equals`, so the first occurrence
     * fixes the order; for example, [a,b] merged with [b,c] gives [a,b,c].
     */
    private void addUnique(Vector finalV, Vector fromV) {
        String tmpstr;
        for (int i=0; i<fromV.size(); i++) {
            tmpstr = (String)fromV.elementAt(i);
            if (finalV.contains(tmpstr)==false)
         	finalV.addElement(tmpstr);        	
        }
    }
    

    /*******************************************
     * This function contains:
     *	- several management function of application driver 
     *******************************************/ 
 
    public boolean ChecksNonExistence(ApplicationDriver driver){
        return name_to_driver.containsKey(driver.getName())==false;
    }
    
    /**
     * A second driver with the same name replaces the first in the table.
     */
    public void registerDriver(ApplicationDriver driver){
        name_to_driver.put(driver.getName(), driver);
    }
    
    
    
}
