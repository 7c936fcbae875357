package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultEnvironmentIFImpl;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;

import java.awt.Frame;

public class DriverTreeConsole implements Driver2 {
    //-------------------------------------------------------------------------
    //  Member variables section
    //-------------------------------------------------------------------------
    private static Trace vpmTrace = Trace.getInstance("TreeServices");

    private DriverServicesIF                    myServicesIF = null;

    // driver info
    private Frame                                myFrame = null;
    private defaultSecurityIFImpl               mySecurityIF = null;
    private defaultEnvironmentIFImpl            myEnvironmentIF = null;
    private DriverTreeData                      myDataIF = null;

    private KeywordValue[]                      myKVs = null;

    //-------------------------------------------------------------------------
    //  Constructors
    //-------------------------------------------------------------------------
    public DriverTreeConsole() {
        vpmTrace.println("\n\n\n DriverTreeConsole.DriverTreeConsole()");
    }

    //-------------------------------------------------------------------------
    //  Public methods
    //-------------------------------------------------------------------------
    // Driver2 methods
    /**
     * Initializes the driver console instance with the IO Line object given as an argument.
     * <br>This object is passed into the function, which picks up the following information from it:
     * <li/>"Frame"
     * <li/>"DriverServices"
     * @param iolineObject the information object used to start the driver.
     */
    public void start(InformationObject iolineObject) {
        vpmTrace.println("\n\t DriverTreeConsole.start()");
        // Create a security interface
        mySecurityIF = new defaultSecurityIFImpl();
        // create an environement interface
        myEnvironmentIF = new defaultEnvironmentIFImpl() ;

        // The data object is created on every start and discarded by stop, so startDriver and the
        // other delegating methods throw NullPointerException between stop and the next start.
        myDataIF = new DriverTreeData() ;

        // get Frame and Services
        myFrame = (Frame)iolineObject.getProperty("Frame");
        // Both properties are read without checks; a missing "Frame" or "DriverServices" leaves
        // the field null rather than failing here.
        myServicesIF = (DriverServicesIF) iolineObject.getProperty("DriverServices");
    }
    /**
     * Returns the driver name.
     */
    public String getName() {
        String m_name = null;

        m_name ="Driver Console";
        // myKVs is only set by setParameter; calling getName before it throws
        // NullPointerException. The first "label" keyword wins, else "Driver Console" is returned.
        for (int i=0 ; i < myKVs.length ; i++) {
            vpmTrace.println("myKVs["+i+"] / key = "+myKVs[i].getKeyword()+",  value = "+myKVs[i].getValue()) ;
            if (myKVs[i].getKeyword().equals("label")) {
                m_name = myKVs[i].getValue() ;
                break ;
            }
        }

        return m_name ;
    }
    /**
     * Returns the security interface.
     */
    public SecurityIF getSecurityIF() {
        vpmTrace.println("\n\t DriverTreeConsole.getSecurityIF()");
        return mySecurityIF;
    }
    /**
     * Returns the Environment interface, which comprises the methods
     * needed to manage the environment.
     */
    public EnvironmentIF getEnvironmentIF() {
        vpmTrace.println("\n\t DriverTreeConsole.getEnvironmentIF()");
        return myEnvironmentIF;
    }
    /**
     * Returns the meta-data specific to a driver, which contain the description of
     * the data types and relations supported by the driver.
     * Returns objects of the <tt>com.lanvebex.catweb.databackend.dataType.MetadataIF</tt> class.
     */
    public MetadataIF getMetadataIF() {
        vpmTrace.println("\n\t DriverTreeConsole.getMetadataIF()");
        return myDataIF;
    }
    /**
     * Returns the data interface of the driver.
     * Returns objects of the <tt>com.lanvebex.catweb.databackend.dataType.DataIF</tt> class.
     */
    public DataIF getDataIF() {
        vpmTrace.println("\n\t DriverTreeConsole.getDataIF()");
        return myDataIF;
    }
    /** licensing test : returns <c>true</c> */
    public boolean isLicensingOK() { return true; }

    /**
     * Stops the driver and releases its interfaces.
     */
    public void stop() {
        vpmTrace.println("\n\t DriverTreeConsole.stop()");
        mySecurityIF = null;
        myEnvironmentIF = null ;
        // The same object serves as both metadata and data interface, so both getters return null
        // after stop.
        myDataIF = null ;

        myServicesIF = null;
        myFrame = null;
    }
    /**
     * Sets the parameters of the driver.
     * @param iParms An array of Keyword and Value objects.
     */
    public void setParameter(KeywordValue[] iParms)
    {
        vpmTrace.println("\n\t DriverTreeConsole.setParameter()");
        myKVs = iParms ; 
    }
    /** Returns the interface <c>iInterfaceName</c> if it is supported, <c>null</c> if not */
    public Object getSupportedInterface(String iInterfaceName) {
        vpmTrace.println(" DiverTreeConsole / getSupportedInterface : interface = " + iInterfaceName) ;
        return null;
    }

    //-----------------------------------------------------------------------------
//Public Methods
//-----------------------------------------------------------------------------
    /** start the driver corresponding to the specified driver leaf */
    public PELeaf[] startDriver(PELeaf iDriver) {
        return myDataIF.startDriver(iDriver) ;
    }
    /** stop the driver corresponding to the driver leaf */
    public PELeaf stopDriver(PELeaf iDriver) {
        return myDataIF.stopDriver(iDriver) ;
    }
    /** change default driver for the corresponding driver instance */
    public void setAsDefault(PELeaf iDriver) {
        myDataIF.setAsDefault(iDriver) ;
    }
    /** returns the default driver leaf for the given driver type */
    public PELeaf getDefaultDriver(String iDriverType) {
        return myDataIF.getDefaultDriver(iDriverType) ;
    }
    /** display the environment dialog then load the resulting environment
     *  and return the corresponding leafs
     */
    public PELeaf[] getEnvironments(PELeaf iDriverLeaf) {
        PELeaf[] theRes = new PELeaf[0] ;
        // Without a CDriver property an empty array is returned and no dialog is shown.
        CDriver selDriver = (CDriver) iDriverLeaf.getSystemProperty("CDriver") ;
        if (selDriver != null) {
            // get current environment
            String[] currentEnv = myDataIF.getEnvironments(selDriver) ;

            // now launch the environment dialog
            selDriver.getDriver().getEnvironmentIF().showDialog() ;

            // gen the new environment
            String[] newEnv = myDataIF.getEnvironments(selDriver) ;

            // see if we have something to load
            int n1 = currentEnv.length ;
            // Assumes the dialog only appends environments: with 2 before and 5 after, n2 is 3 and
            // the last three entries, indices 2 to 4, are returned. Removed environments give n2
            // of zero or less and nothing is returned.
            int n2 = newEnv.length-n1 ;
            if (n2 > 0) {
                // The returned leaves must line up index for index with newEnv, since the new ones
                // are taken from position n1 onwards.
                PELeaf[] environment = myDataIF.getEnvironments(iDriverLeaf, newEnv) ;
                // the resulting environment
                theRes = new PELeaf[n2] ;

                for (int i=0 ; i < n2 ; i++) {
                    theRes[i] = environment[n1+i] ;
                }

                // attach the driver to its metadata types if it has any
                MetadataIF driverMetadataIF = selDriver.getDriver().getMetadataIF() ;
                // Each type of the started driver is tagged with its driver object, instance label
                // and type, so later menu handling can find the driver through getFrom.
                if (driverMetadataIF != null) {
                    PEType[] types = driverMetadataIF.getTypes() ;
                    if (types != null) {
                        for (int i=0 ; i < types.length ; i++) {
                            ((PELeaf)types[i]).setFrom(selDriver.getDriver()) ;
                            types[i].setDriverInstanceUuid(selDriver.getLabel()) ;
                            types[i].setDriverTypeUuid(selDriver.getType()) ;
                        }
                    }
                }
            }
        }
        return theRes ;
    }
}
