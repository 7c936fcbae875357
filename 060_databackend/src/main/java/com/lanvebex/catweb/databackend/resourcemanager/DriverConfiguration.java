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
 * Driver Configuration is a starting point for driver management.
 * It loads and manages a list of drivers and keeps the tables mapping
 * types to drivers.
 */ 

public class DriverConfiguration implements DriverServicesIF {
    
    // liste des drivers dont on herite
    private Vector listofCDriver = null;

    private String  name = null;
    private int     state = 0;

    public  InformationObject inf2 = null;

    // if started - here is the good list of instanciated drivers 
    private Driver[] instDriver2 = null;

    /**
     * Type tables filled by DifferentHastableaddType; forQuery, TypetoDriver and NametoType keep
     * only the last driver that registered a given type or name.
     */
    private Hashtable forQuery = null;
    private Hashtable forOpen = null;
    private Hashtable DrivertoType = null;
    private Hashtable TypetoDriver = null;
    private Hashtable NametoType = null;
    private Hashtable Sumup = null;
    /* the data set of a DriverConfiguration is in the following Hastable:
       This is a set of :
       - forQuery     : root PEType -> Driver
       - forOpen      : type name -> Vector of Driver
       - DrivertoType : Driver -> Vector of PEType
       - TypetoDriver : PEType -> Driver
       - NametoType   : type name -> PEType
    */
   
    // liste des drivers qui accedent au meme ensemble d'object

    private Vector listofDriverServicesIF = new Vector (0);
    
    /** * La liste des DriverConfiguration charges dans l'application.
     *  * une DriverConfiguration charge check un registre 
     *   * si une (et si possible la meme) est deja chargee recupere la 
     *    * class interne creee et sinon creee une nouvelle DriverConfiguration
     *     *
     *      cela permet aux drivers acceder a la meme DriverConfiguration
     *       independamment de l'application.
     *       
     */
    private static Hashtable registry = new Hashtable();
    
    /**
     * Keyed by configuration name, in step with registry: getfromRegistry adds one per lookup,
     * release_Registry subtracts one and drops both entries when the count reaches zero.
     */
    private static Hashtable reference_count_registry = new Hashtable();
    /**
     * Shared by all configurations; every DriverServicesIF added here must also be a
     * PEApplicationIF or the cast throws ClassCastException.
     */
    private static Vector peaplications               = new Vector(0);
    
    private EnvDialog envdial   = null;
    
    /**
     * Read from dataBackend.properties; falls back to 1 when the file or value cannot be loaded.
     */
    private int nb_white_space          = 1;
    private String separator_string     = " ";
    
    //
    // states for the progressCounter
    //
    static String Str_Choose = "choose";
    static String Str_checkingEnv="CED";
    static String Str_sucess="S";
    static String Str_failed="F";
    static String Str_unable="UNABLE";
    static String Str_administrator="PCA";
    static String Str_configuration="CC";
    static String Str_security = "Sec";
    static String Str_problem = "PB";
    static String Str_license = "Lic";
    static String Str_connection="CE";
    static String Str_trying="TC";
    static String Str_ds ="DS";
    
    private static Trace trace = Trace.getInstance("Casta.Infrastructure");
    
    /**
     * Package-private; callers pass the new instance through getfromRegistry so one configuration
     * per name is shared. aEnv is not used.
     */
    DriverConfiguration( String aName, int aEnv)
    {
        name = aName;
        
        listofCDriver  = new Vector(0);
        
        forQuery = new Hashtable();
        forOpen = new Hashtable();
        DrivertoType = new Hashtable();
        TypetoDriver = new Hashtable();
        NametoType   = new Hashtable();
        Sumup        = new Hashtable();
        
        // Sumup holds the same table objects, not copies, so getData sees later changes and
        // clears.
        Sumup.put("forQuery",forQuery);
        Sumup.put("forOpen",forOpen);
        Sumup.put("DrivertoType",DrivertoType);
        Sumup.put("TypetoDriver",TypetoDriver);
        Sumup.put("NametoType",NametoType);
        
        
        databackendProperties dbP;
        try {
            dbP = new databackendProperties("dataBackend.properties");
            nb_white_space = dbP.getNb_White_Space();
            trace.println ("dbP:"+dbP);
        } catch (Exception e) {
            // Any failure reading properties keeps the single-space separator.
            nb_white_space = 1;
            trace.println ("databacendProperties Creation");
        }
        
        // a single space keeps the default separator
        if (nb_white_space == 1)
        {
        }
        else
        {
            // Builds nb_white_space spaces, e.g. 3 gives "   "; zero or a negative count gives an
            // empty separator.
            separator_string="";
            for(int i=0; i< nb_white_space; i++)
            {
                separator_string= separator_string + " ";
            }
        }
        
        // Static setter, so the last configuration built sets the separator for every PELeaf.
        PELeaf.setSeparatorString(separator_string);
    } // Constructor

    public void createDialog ( Frame aFrame)
    {
        envdial = new EnvDialog(aFrame,this);
        envdial.initialize();
    }
     
    public String getName ()
    {
        return name;
    }
    
    public void addDriverServicesIF(DriverServicesIF aDumb)
    {
        listofDriverServicesIF.addElement(aDumb);
        
        // The cast fails for an argument that is not a PEApplicationIF, after it has already been
        // added to listofDriverServicesIF.
        peaplications.addElement((PEApplicationIF)aDumb);
    }
    
    public void removeDriverServicesIF(DriverServicesIF aDumb)
    {
        listofDriverServicesIF.removeElement(aDumb);
        
        peaplications.removeElement((PEApplicationIF)aDumb);
    }
    
    public void setState(int aState)
    {
        state = aState;
    }
    
    public int getState()
    {
        return state;
    }
    
    public boolean startDriver()
    {
        // instantiate and start every configured driver,
        // keeping only those whose licensing is OK
        CDriver[] CurrentDriver = getCDriver(); 
        // Indexed like the configured drivers; slots stay null for drivers that could not be
        // instantiated.
        Driver[] SavInstDriver = new Driver[CurrentDriver.length];
        Vector instDriver = new Vector (0);
        Object test = null;
        int badNews = 1;
        
        for(int i=0; i < CurrentDriver.length; i++)
        {
            try {
                Class classElem;
                
                trace.println ("CurrentDriver[i].getClassname()="+CurrentDriver[i].getClassname());
                classElem = Class.forName(CurrentDriver[i].getClassname());
                
                trace.println ("driver vlass inst"+classElem);
                
                // Reset so a failed newInstance is not confused with the previous driver's
                // instance.
                test =	null;
                
                try {
                    test =classElem.newInstance();
                } catch (Exception e) {
                    trace.println ("not able to create new instance"+e);
                }
                trace.println ("instance =" + test);
                this.setText( Str_trying+(i+1)+ "/"+" "+CurrentDriver.length + " "+Str_ds +"\n");
                
                if ( test != null)
                {
                    
                    // Throws ClassCastException, caught below, if the class does not implement
                    // Driver.
                    SavInstDriver[i] =(Driver)test;
                    
                    this.setText(Str_connection+"\n");
                    
                    try {
                        trace.println ("1");
                        
                        // Parameters only reach drivers that also implement Driver2; for others
                        // the cast fails and the driver is still started without them.
                        KeywordValue[] testSupport = CurrentDriver[i].getKeywordValues();
                        trace.println ("2");
                        
                        ((Driver2)SavInstDriver[i]).setParameter(testSupport);
                        
                        trace.println ("3");
                        
                    } catch (Exception e) {
                        trace.println ("Does not Support Driver2 -> not able to pass parameters");
                    }
                    
                    // inf2 is set only by getfromRegistry; a configuration not obtained from the
                    // registry starts drivers with null.
                    SavInstDriver[i].start(this.inf2);
                    
                    // Drivers that start but fail licensing are left out of getDrivers.
                    if (SavInstDriver[i].isLicensingOK())
                    {
                        instDriver.addElement(SavInstDriver[i]);
                    }
                    else
                    {
                        this.setText(Str_license+SavInstDriver[i].getName()+"\n");
                    }
                }
            } catch (Exception e) {
                this.setText(Str_problem+" "+e+"\n");
                if(trace.getActive()) e.printStackTrace();
            }
        }
        
        // set the good list 
        instDriver2 = new Driver[instDriver.size()];
        // Replaced on every call, so getDrivers returns only the latest run's drivers.
        instDriver.copyInto(instDriver2);
        
        for(int j=0; j < instDriver2.length; j++)
        {
        } //for
        
        // at least one driver must have started
        
        if ( instDriver2.length < 1)
        {
            // False when no driver was both instantiated and licensed, including an empty
            // configuration.
            return false;
        }
        else
        {
            return true;
        }
        
    } //   startDriver
    
    

    
    /**
     * Calls before startDriver fail because instDriver2 is still null. models is never assigned,
     * so the result is always empty.
     */
    public Vector getModels()
    {
        Vector listeOfModels = new Vector (0);
        
        for (int j=0; j <  instDriver2.length; j++)
        {
            Object[] models = null;
            if (instDriver2[j] instanceof Driver2)
            {
            }
            
            if (models != null)
            {
                for(int k=0; k<models.length; k++)
                {
                    listeOfModels.addElement(models[k]);
                }
            }
        }
        return 	listeOfModels;
    } //   getModels
    
    public boolean checkSecurity()
    {
        boolean security = true;
        return 	security;
    }
    
    
    
    // Always reports a valid environment
    public boolean IsthereOneEnvironmentValid(boolean test)
    {
        boolean IsEnvironmentValid = true;
         return 	IsEnvironmentValid;
    }    
    
    // get and set the value in DrivertoType,forQuery
    
    public void DifferentHastableaddType(PEType[] intPETYPE,Driver CurrentDriver)
    {   
        
        for(int i=0;i < intPETYPE.length; i++)
        {
            // Only root-capable types can start a query.
            if (intPETYPE[i].CanbeRoot())
            {
                forQuery.put(intPETYPE[i],CurrentDriver);
            }
            
            intPETYPE[i].setFrom(CurrentDriver); // mise a jour pour le PEType
            
            // forOpen is keyed by name and accumulates a driver per call, so registering the same
            // type twice lists the driver twice.
            addforOpen(intPETYPE[i],CurrentDriver);
            addDrivertoType(intPETYPE[i],CurrentDriver);
            
            // Last writer wins when several drivers share a type.
            TypetoDriver.put(intPETYPE[i],CurrentDriver);
            NametoType.put(intPETYPE[i].getName(),intPETYPE[i]);
        }
    }
    
    /**
     * Throws NullPointerException if the driver never registered types. The driver is taken out
     * of the forOpen list of each of its type names.
     */
    public void DifferentHastableremoveType(Driver CurrentDriver)
    {
        Vector types = (Vector)DrivertoType.get(CurrentDriver);
        PEType[] a = new PEType[types.size()];
        types.copyInto(a);
        
        DrivertoType.remove(CurrentDriver);
        
        // on enleve a FORQUERY d'eventuels ROOTs ( type racine)
        for(int i=0;i < a.length; i++)
        {
            if (forQuery.containsKey(a[i]))
            {
                forQuery.remove(a[i]);
            }
            
            // a mettre au propre
            Vector drivers = (Vector) forOpen.get(a[i].getName());
            if (drivers != null)
            {
                drivers.removeElement(CurrentDriver);
                if (drivers.isEmpty())
                {
                    forOpen.remove(a[i].getName());
                }
            }
            
            if (TypetoDriver.containsKey(a[i]))
            {
                TypetoDriver.remove(a[i]);
            }
            
            // Removes the name even if it now maps to another driver's type of the same name.
            if ( NametoType.containsKey(a[i].getName()))
            {
                NametoType.remove(a[i].getName());
            }
            
        }
    }
    
    private void addforOpen(PEType aType,Driver aDriver)
    {
        String aName = aType.getName();
        // forOpen (Vector de Driver)
        
        if (forOpen.containsKey(aName))
        {
            Vector a = (Vector) forOpen.get(aName);
            a.addElement(aDriver);
        }
        else
        {
            Vector a = new Vector (0);
            a.addElement(aDriver);
            forOpen.put(aName,a);
        }
    }
    
    private void addDrivertoType(PEType aType,Driver aDriver)
    {
        if (DrivertoType.containsKey(aDriver))
        {
            Vector a = (Vector) DrivertoType.get(aDriver);
            a.addElement(aType);
        }
        else
        {
            Vector a = new Vector (0);
            a.addElement(aType);
            DrivertoType.put(aDriver,a);
        }
    }
    
    
    // Clear the sets forQuery, forOpen, DrivertoType and TypetoDriver 
    
    public void clearHashtable()
    {	
        // NametoType is not cleared, so getPETypeByName still finds types after this.
        forQuery.clear();	
        forOpen.clear();
        DrivertoType.clear();
        TypetoDriver.clear();
    }
    
    public Hashtable getData()
    {	return Sumup;	}
    
    public CDriver[] getCDriver()
    {	
        CDriver[] currentDriver = new CDriver[listofCDriver.size()];
        listofCDriver.copyInto(currentDriver);
        return currentDriver;
    }
    
    public void adddriver(CDriver aCDriver)
    {	
        listofCDriver.addElement(aCDriver);
    }
    
    private DriverServicesIF getActiveDriverServicesIF()
    {
        return null;
    }
    
    public PELeaf[] getSelection()
    {
        return null;
    }
    
    // For Driver and Driver2
    public void setWaitingCursor()
    {
    }
    
    // For Driver Service 
    public void setWaitingCursor(boolean val)
    {
    }
    
    // For Driver  
    public void setContextualMenuLabel( MenuBarMenu aMenu)
    {
    }
    
    public void setText( String aText)
    {
    }
    
    // For Driver Service 
    public String getNodeIdentifyingString( PELeaf leaf)
    {
        String aNodeIdentifyString = "DriverConf:getNodeIdentifying"; 
        return aNodeIdentifyString;
    }
    
    // Methods for Drivers 
    
    public Document[] getListOfDocuments()
    {
        return null;
    }
    
    public Hashtable getMasterDocument()
    {
        return null;
    }
    
    public int getProductExplorer()
    {
        return 0;
    }
    
    // drivers started by startDriver
    public Driver[] getDrivers()
    {
        // Null until startDriver has run.
        return instDriver2;
    }

    // UI-Service giving the current Frame of the Application
     public Frame getFrame()
    {
        return null;
    }
    
    

    public static PEApplicationIF[] getPEApplicationIF()
    {
        return null;
    }
    
    //private to this class 
    private static DriverConfiguration getfromRegistry(DriverConfiguration DC, InformationObject iO)
    {
        Integer tonton = null;
        if (registry.containsKey(DC.getName()))
        {
            // this DriverConfiguration  exists 
            // send it back + update reference count
            
            // get the reference number for the DriverConfiguration 
            
            int val =  ((Integer) reference_count_registry.get(DC.getName())).intValue() + 1;
            reference_count_registry.remove(DC.getName());
            reference_count_registry.put (DC.getName(),new Integer(val)); 
            
            // get the DriverConfiguration from the registry
            return (DriverConfiguration) registry.get(DC.getName());
        }
        else
        {
            // the DriverConfiguration does not exist yet 
            // send back the DriverConfiguration + update reference count + update registry
            tonton =  new Integer(1);
            reference_count_registry.put( DC.getName(),tonton);
            registry.put( DC.getName(), DC);
            // The information object is attached only on first registration; later callers' iO is
            // ignored and they get the existing instance.
            DC.inf2=iO;
            DC.inf2.put("DriverServicesIF",DC);
            return DC;
        }
        } // getfromRegistry
        
        /**
         * Must be called once per getfromRegistry; an extra call on a released name throws
         * NullPointerException, and the count can go negative if entries drift.
         */
        public static int release_Registry( DriverConfiguration DC)
        {
            int val =  ((Integer) reference_count_registry.get(DC.getName())).intValue() - 1;

            if (val == 0)
            {
                reference_count_registry.remove(DC.getName());
                registry.remove(DC.getName());
            }
            else
            {
                reference_count_registry.remove(DC.getName());
                reference_count_registry.put(DC.getName(),new Integer(val));
            }
           
            return val;
        }
    
    public Hashtable getIdentSelection()
    {
        return null;
    }
    
    public String getcurrentExtension()
    {
        return null;
    }

    public void manageEnvironment()
    {
        
        // Requires createDialog first, otherwise envdial is null.
        envdial.setSize(500,500);
        envdial.show();
        
    }

    public boolean isThereAnyTypeData()
    {	
       return ! TypetoDriver.isEmpty();
    }
    
    public boolean initializeTypeofData()
    {
            return true;
    }
    
    public Hashtable getNametoType()
    {	return NametoType;	};
    
    public PEType getPETypeByName(String aName)
    {
        PEType a = null;
        if (NametoType.containsKey(aName))
             a = (PEType) NametoType.get(aName);
        return a;
    }
    
    
    public Document[] getDocumentSelection()
    {
        return new Document[0];
    }
    
}
