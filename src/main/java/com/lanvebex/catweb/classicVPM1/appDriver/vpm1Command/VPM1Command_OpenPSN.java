package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Menu command that opens the PSN graph for the first selected leaf through a portal URL event.
 */
public class VPM1Command_OpenPSN extends VPM1CommandItem
{
  
  // Trace and debug class variable
  private static Trace trace = Trace.getInstance("VPM1CommandClass");
    
   
    /**
     *  Creates a Command Object with Default VPM1 Command Name (DefaultVPM1CommandName)
     * 
     */
    public VPM1Command_OpenPSN()
    {
        // call super with a default VPM1 command name
        super("VPM1Command_OpenPSN", 1);
    
        // init window parameters
        trace.println("VPM1Command_OpenPSN");

        // Both constructors call this, so every instance gets the same object type, depth,
        // selection mode and server level.
        initParameters();
        

    }
    
      /**
       *  Creates a Command Object with a VPM1 Command Name
       *
       * @param aTitleName      name of the command in VPM1 world
       */
    public VPM1Command_OpenPSN(String aTitleName)
    {
        // call super with the name of the command
        super(aTitleName, 1);

        // init window parameters
        trace.println("VPM1Command_OpenPSN");

        initParameters();
        
    }
    
    
    /**
     * Initialize parameters
     */
    private void initParameters()
    {
        // init window parameters
        trace.println("VPM1Command_OpenPSN::initParameters");

        // Set types of Objects
        setObjectTypes(4);

        // Set the depth
        setObjectDepth(4);

        // Set the selection mode
        setMultiSelection(1);  

        // Set the server level needed by the command to work
        setServerLevel("ANY");
    }
    

    /**
     * Run the command  
     */
       
    public void Run(PELeaf[] _peaLeaves , String[] parameters)
    {
      // Only element 0 is read, so an empty array throws before any URL is built.
      trace.println("VPM1Command_OpenPSN::Run");
      
      //Get the URL for the PSN graph
      String URLforGraph =  vpmTreeServices.getURLForPSNGraph(
                                                                _peaLeaves[0].getFrom().getName(),
                                                                _peaLeaves[0].getUuid().toFullString(), 
                                                                _peaLeaves[0].getName(),
                                                                null,
                                                                null,
                                                                null
                                                               );
      // Open this URL
      
      ApplicationPortalURLHelper portal = new ApplicationPortalURLHelper();
      // The graph opens only through the fired portal event; this method returns nothing to its
      // caller.
      portal.firePortalURLEvent(URLforGraph);
             
            
    }
}
