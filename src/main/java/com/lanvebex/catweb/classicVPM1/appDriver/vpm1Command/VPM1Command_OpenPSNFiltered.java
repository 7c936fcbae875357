package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.psnfilter.PSNFilter;

/**
 * This class opens the PSNFilter tool on the selected node.
 * The command is disabled while PSNFilter is already running.
 */
public class VPM1Command_OpenPSNFiltered extends VPM1CommandItem
{
 
        // Trace and debug class variable
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
    
   
		/**
		 *  Creates a Command Object with Default VPM1 Command Name (DefaultVPM1CommandName)
		 * 
		 */
		public VPM1Command_OpenPSNFiltered()
		{
			// call super with a default VPM1 command name
			super("VPM1Command_OpenPSNFiltered", 1);

			// init window parameters
			trace.println("VPM1Command_OpenPSNFiltered");

			// Both constructors share these settings, so a change there applies to every instance.
			initParameters();        
		}
    
		/**
		 *  Creates a Command Object with a VPM1 Command Name
		 *
		 * @param aTitleName      name of the command in VPM1 world
		 */
		public VPM1Command_OpenPSNFiltered(String aTitleName)
		{
			// call super with the name of the command
			super(aTitleName, 1);
			// init window parameters
			trace.println("VPM1Command_OpenPSNFiltered");
			initParameters();        
		}
    
		/**
		 * Initialize parameters
		 */
		private void initParameters()
		{
			// init window parameters
			trace.println("VPM1Command_OpenPSNFiltered::initParameters");

			// Set types of Objects
			setObjectTypes(4);
			// Set the depth
			setObjectDepth(4);
			// Set the selection mode
			setMultiSelection(1);  
			// Set the server level needed by the command to work
			setServerLevel("[01.06.16;INFINITY]");
		}
	
  
		/**
		 * Shows the command only when the base check passes and PSNFilter support is on; it may
		 * also disable it.
		 */
		public boolean IsDisplayableFor(PELeaf[] leaves)
		{
			trace.println("VPM1Command_OpenPSNFiltered::IsDisplayableFor");
			//
			// Display only if option is ON
			//            
			boolean result = super.IsDisplayableFor(leaves) && vpmSettingsServices.isPSNFilterSupported();
			if (result)
			{
				// Shown but greyed out while a PSNFilter session runs, so a second one cannot be
				// opened from here. Nothing here sets it enabled again.
				if ( PSNFilter.isRunning() )
				{			
					setEnabled(false);
				}
			}
			return result;
		}

    
	  /**
	   * Run the command  
	   */
      public void Run(PELeaf[] _peaLeaves , String[] parameters)
      {  
          // Only the first selected leaf is passed to PSNFilter; an empty array throws.
          trace.println("VPM1Command_OpenPSNFiltered::Run");

          // open the PSN Filter on the selected node
          PSNFilter.open(_peaLeaves[0]);
                    
      }
     
}
