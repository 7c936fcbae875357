/*
 * Wraps four single-IDL commands about changes on a CV behind static entry points that save
 * changes, list operations and list child modifications. Each entry point checks some of its
 * inputs, shows the waiting cursor, builds a new private SingleIDLCmdBase subclass with the
 * arguments passed to its constructor, calls execute, then hides the cursor. A command's
 * processInputs copies its arguments into named attributes of the input spec object through
 * CfgSOManager, with CfgStreamer turning Nls arrays into spec object lists. processResults turns
 * output attributes back into arrays, which the entry point reads through getters. A
 * VPMServerException is shown in a dialog and other exceptions are printed, and neither reaches
 * the caller, so a failure shows only as a null or empty return.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsChange;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

/**
 * This class manages the ChangeModification
 *<b>Role:</b>
 * <li>Efficient interface between the SingleIDL command kernel and the end-user
 * functionality.
 * <li>This class is a standard one used by all the applicative class.
 * </b>
 */
public class CfgMngChanges {

    // ******************************************************************************        
    // The external entry point for saving the given NlsChanges on a CV.
    // ****************************************************************************** 

    public static void setChanges(NlsChange[] aChange, byte[] uidOfCV) {

		// Both inputs must be non-null; otherwise the call returns at once without showing the
		// cursor or running anything, and the caller gets no sign of it.
		if( (null != aChange) && (null != uidOfCV) ) {

			CommonSupport.showWaitingCursor() ;

			// A new command is built on each call and takes its arguments from the constructor, so
			// no state is carried over between calls.
			SetChangesCmd l_SetChangesCmd = new SetChangesCmd(aChange, uidOfCV) ;

			// A VPMServerException goes to an error dialog and any other exception is only
			// printed; both catches fall through to hideWaitingCursor, so the cursor is restored
			// after a caught failure.
			try {     
				l_SetChangesCmd.execute() ;
			}  catch(VPMServerException e)   {
				VpmUtilities.displayVPMErrorDialog(e) ;
			}
			catch(Exception e)               {
				e.printStackTrace() ;
			}

			CommonSupport.hideWaitingCursor () ;
		}
	}


	/**
	 * Dedicated subclass of SingleIDLCmdBase.
	 * This class manages the setChanges command.
	 */
    private static class SetChangesCmd extends SingleIDLCmdBase {

        /**
         * Fixed at construction, and the class has no setters, so one instance sends one change
         * set for one CV.
         */
        private NlsChange[] m_Changes = null ;
        private byte[]      m_UidCV   = null ;

        SetChangesCmd(NlsChange[] aChange, byte[] aUidCV) {
            super() ;
            m_Changes = aChange ;
            m_UidCV   = aUidCV ;
        }

        public String getCommandLateType() {
            return ("CfgSetChanges") ; 
        }

        public void processInputs(CATISpecObject cmdInputs)
            throws IllegalArgumentException, RuntimeException {

            // Repeats the check made in setChanges, so the command rejects null arguments on its
            // own.
            if ( (null == m_Changes) || (null == m_UidCV) )
                throw new IllegalArgumentException ( "The Change arguments are null." ) ; 
            else {
                // The changes are first converted by CfgStreamer into a spec object list stored
                // under "Changes"; the CV uid goes in as raw bytes under "UidCV".
                try {
                    // Build the SpecObject from the NlsChange array
                    CfgSOManager.addSOAttribute(
                        cmdInputs, 
                        "Changes", 
                        com.lanvebex.vpm.config.services.CfgStreamer.ChangeSeqToSpecObjectList(
                            m_Changes));

                    CfgSOManager.addByteArrayAttribute(
                        cmdInputs, 
                        "UidCV", 
                        m_UidCV);
                } catch (Exception e) {
                    // A failure while adding attributes is printed and replaced by a
                    // RuntimeException with a fixed message and no cause, so the original
                    // exception survives only in the printed trace.
                    e.printStackTrace();
                    throw new RuntimeException(
                        "Unable to add the attribute UidCV on the Inputs command attribute." ); 
                }
            }
        }

        public void processResults(CATISpecObject cmdOutputs, CATISpecObject cmdInputs) 
            throws RuntimeException {
        }
    }


	/**
	 * Dedicated subclass of SingleIDLCmdBase.
	 * This class manages the Old and New list generation.
	 * <br><b>Role:</b>
	 * <li>To provide the CATVPM::GetOperations service.
	 */
    private static class GetChangesCmd extends SingleIDLCmdBase {
		
        /**
         * Inputs of the operations query; all three must be non-null or processInputs throws
         * IllegalArgumentException.
         */
        private byte[]   m_aUidCV         = null ;
        private String   m_strUserName    = null ;
        private String[] m_astrLateTypes  = null ;
        
	    /**
	     * Outputs, null until processResults fills them from the "Changes" and "Modifications"
	     * output attributes.
	     */
	    private NlsChange[] m_aChange = null ;
        private NlsBaseObject[] m_aBaseObject = null ;

		GetChangesCmd (byte[] aUidCV
		               , String strUserName
		               , String[] astrLateTypes )	 {
			super() ;
			m_aUidCV         = aUidCV ;
			m_strUserName    = strUserName ;
			m_astrLateTypes  = astrLateTypes ;

			m_aChange = null ;
			m_aBaseObject = null ;
		}
		
		public String getCommandLateType() {
			return ("CfgGetOperations") ; 
		}

		
		/**
		 * Returns null if processResults has not run or failed before setting it.
		 */
		public NlsChange[] getChanges() {
			return m_aChange ;	
		}
		
		public NlsBaseObject[] getBaseObject() {
			return m_aBaseObject;
		}
        
        
        public void processInputs(CATISpecObject cmdInputs)
			throws IllegalArgumentException, RuntimeException {
			
			if ( (null == m_aUidCV) || (null == m_strUserName) || (null == m_astrLateTypes))
				throw new IllegalArgumentException 
				   ( "null argument in GetChangesCmd.") ;
			else {
				// CV uid goes in as bytes, the user name as a string and the late types as a
				// string list, each under its own attribute name.
				try {
					// Set the UidCV in the command arguments.
                       
					CfgSOManager.addByteArrayAttribute(
						cmdInputs,
						"UidCV",
						m_aUidCV);
										
					// Set the User Name in the command arguments.
					CfgSOManager.addStringAttribute(
						cmdInputs,
						"UserName",
						m_strUserName);
					
					// Set the Late Types
					CfgSOManager.addStringListAttribute(
						cmdInputs,
						"LateTypes", 
						m_astrLateTypes);
				} catch (Exception e) {
					e.printStackTrace();
					throw new 
						RuntimeException ( "Unable to add Inputs attribute on GetChangesCmd."); 
					}
			}
        }
        
		public void processResults(CATISpecObject cmdOutputs, CATISpecObject cmdInputs) 
			throws RuntimeException {
			
			// Both outputs are read in one try, so if reading "Modifications" fails, m_aChange may
			// already be set while m_aBaseObject stays null; the RuntimeException then reports the
			// failure.
			try{
			
			// Get the NlsChanges from outputs.
				m_aChange =  com.lanvebex.vpm.config.services.CfgStreamer.ChangeSeqFromSpecObjectList
                    (CfgSOManager.getSOValue( cmdOutputs, "Changes" )) ;
			
			// Get the NlsBaseObjects from outputs.
				m_aBaseObject =  com.lanvebex.vpm.config.services.CfgStreamer.BaseObjectSeqFromSpecObjectList
                    (CfgSOManager.getSOValue( cmdOutputs, "Modifications")) ;
			} catch (Exception e) {
				e.printStackTrace();
				throw new 
					RuntimeException ( "ERROR during processResult on GetChangesCmd."); 

			}
		}
    }
    
    
    /**
   	 * Dedicated subclass of SingleIDLCmdBase.
   	 * This class manages the Old and New list generation.
   	 * <br><b>Role:</b>
   	 * <li>To provide the CATVPM::GetChildModsForCVs service.
   	 */
    private static class GetChildModsForCVCmd extends SingleIDLCmdBase {		
        
        /**
         * Inputs: the changes, and the uid of the modification they apply to.
         */
        private NlsChange[] m_Changes = null ;
        private byte[] m_UidMod = null;

        /**
         * Outputs filled by processResults: child modifications, their CVs and the group
         * modification names; each stays null when its output attribute yields no list.
         */
        private NlsBaseObject[] m_aBaseObject = null ;
        private NlsBaseObject[] m_aBaseObjectCV = null ;
        private String[] m_GrpModNames = null;
        
        
        GetChildModsForCVCmd(NlsChange[] aChange, byte[] m_UidModif) {
            super() ;
            m_Changes = aChange ;
            m_UidMod = m_UidModif;
        }

        
        public String getCommandLateType() {
            return ("CfgGetChildMods") ; 
        }

        public NlsBaseObject[] getChildMods() {
            return m_aBaseObject;
        }

        public NlsBaseObject[] getChildModCVS() {
        
            return m_aBaseObjectCV;
        }

        public String[] getGMName() {
                         
            return m_GrpModNames;
        }


        public void processInputs(CATISpecObject cmdInputs)
            throws IllegalArgumentException, RuntimeException {
			
            // Both inputs are checked here as well as in getChildModsForCVs.
            if ( (null == m_Changes) || (null == m_UidMod) )
                throw new IllegalArgumentException ( "The Change arguments are null." ) ; 
            else {
                try {
                    // Set the SpecObject in the input parameters.
                    // Build the SpecObject from the NlsChange array
                    CfgSOManager.addSOAttribute(
                        cmdInputs, 
                        "Changes", 
                        com.lanvebex.vpm.config.services.CfgStreamer.ChangeSeqToSpecObjectList(
                            m_Changes));
                               
                    // The modification uid is sent under "Modification" (singular), while the
                    // child modifications are read back from "Modifications".
                    CfgSOManager.addByteArrayAttribute(
                        cmdInputs, 
                        "Modification", 
                        m_UidMod);
                    
                    } catch (Exception e) {
                    
                    e.printStackTrace();
                    throw new RuntimeException(
                        "Unable to add the attribute UidCV on the Inputs command attribute." ); 
                }
            }
        }
        
        
        public void processResults(CATISpecObject cmdOutputs, CATISpecObject cmdInputs) 
            throws RuntimeException {
			
            try{
                CATISpecObject[] SOList = null;
                
                // Group modification names are read first, as a string list under "GMODS", and are
                // stored as returned, even if null.
                m_GrpModNames = CfgSOManager.getListStringValue(
                    cmdOutputs,
                    "GMODS");
                
                SOList =  CfgSOManager.getSOListValue(
                    cmdOutputs, 
                    "Modifications");
                
                // A null list leaves m_aBaseObject null rather than an empty array; otherwise the
                // array matches SOList in length and order, e.g. three spec objects give three
                // entries, SOList[0] converted into index 0.
                if(SOList!= null){
                    m_aBaseObject = new NlsBaseObject[SOList.length];
                    
                    for(int j=0; j<SOList.length; j++) {
                        m_aBaseObject[j] =  CfgStreamer.BaseObjectFromSpecObject(SOList[j]);
                    }
                }
            
                // SOList is reused for the "CVS" attribute and converted the same way into
                // m_aBaseObjectCV.
                SOList =  CfgSOManager.getSOListValue(
                    cmdOutputs, 
                    "CVS");
             // Get the NlsBaseObjects from outputs.
                
                if(SOList!= null){
                    m_aBaseObjectCV = new NlsBaseObject[SOList.length];
                    
                    for(int j=0;j< SOList.length; j++)
                      {
                          m_aBaseObjectCV[j] =  CfgStreamer.BaseObjectFromSpecObject(SOList[j]);
                      }
                }
            } catch (Exception e) {
                // Any failure in reading the three outputs ends here; fields already set before
                // the failure keep their values.
                e.printStackTrace();
                throw new 
                    RuntimeException ( "ERROR during processResult on GetChangesCmd."); 
    
            }
        }
    }


    
    /**
     * Dedicated subclass of SingleIDLCmdBase.
     * This class gets the unsolved operations of the selected objects.
     */
    private static class GetSelectedChangesCmd extends SingleIDLCmdBase {
          		
        /**
         * Outputs, null until processResults sets them.
         */
        private NlsChange[] _change = null;
        private NlsBaseObject[] _baseObject = null;        
        private String[] _lateTypeList = null;
        /**
         * The selected objects' UUIDs, sent as-is under "uuidLst".
         */
        private CfgSOUuidList _uuidList = null;
        private byte[] _uidOfCV = null;

        
        GetSelectedChangesCmd( CfgSOUuidList  uuidList, String[] lateTypes, byte[] uidOfCV) {
            super() ;
            _uuidList = uuidList ;
            _lateTypeList = lateTypes ;
            _uidOfCV = uidOfCV ; 
 
            _change = null ;
            _baseObject = null ;
        }

        
        public String getCommandLateType() {
            return ("CfgGetSelUnsolvedOperations") ; 
        }

        public NlsChange[] getChanges() {
            return _change;
        }
        
        public NlsBaseObject[] getBaseObject() {
            return _baseObject;
        }




        public void processInputs(CATISpecObject cmdInputs)
            throws IllegalArgumentException, RuntimeException {
			
            // Only this method checks the late types and the CV uid; the public getChanges
            // overload that builds this command checks the UUID list alone.
            if ( (null == _uuidList)|| (null == _lateTypeList)|| (null == _uidOfCV))
                throw new IllegalArgumentException ( "null argument in GetSelectedChangesCmd." );
            
            else {
                try {
                    // Set the list of UUID in the input parameters.
                    CfgSOManager.addSOAttribute(
                        cmdInputs,
                        "uuidLst",
                        _uuidList);
										
					 // Set the LateTypes in the input parameters.
					CfgSOManager.addStringListAttribute(
						cmdInputs,
						"LateTypes",
						_lateTypeList);
 
					// Set the UID of the CV in the parameter list
					CfgSOManager.addByteArrayAttribute(
						cmdInputs,
						"UidCV",
						_uidOfCV);
			
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new 
                        RuntimeException ( "Unable to add Inputs attribute on GetSelectedChangesCmd."); 
				}
			}
        }
						
        public void processResults(CATISpecObject cmdOutputs, CATISpecObject cmdInputs)  
            throws RuntimeException {
         
            try{
                // Get the NlsChanges from outputs.
                _change =  
                    com.lanvebex.vpm.config.services.CfgStreamer.ChangeSeqFromSpecObjectList(
                        CfgSOManager.getSOValue(
                            cmdOutputs, 
                            "Changes"));
			      
                // Get the NlsBaseObjects from outputs.
                _baseObject =  
                    com.lanvebex.vpm.config.services.CfgStreamer.BaseObjectSeqFromSpecObjectList(
                        CfgSOManager.getSOValue( 
                            cmdOutputs, 
                            "Modifications") );
			
			} catch (Exception e) {
				e.printStackTrace();
				throw new 
					RuntimeException ( "ERROR during processResult on GetChangesCmd."); 

			}
		}
    }    


    
    // ******************************************************************************        
    // The external entry point corresponding to the GetSelectedChanges command execution.    
    // ****************************************************************************** 
    
    public static Vector getChanges(CfgSOUuidList  uuidList, String[] lateTypeList, byte[] uidOfCV)

        {
		// Stays null unless execute returns normally, so null means either a null uuidList or a
		// caught failure.
		Vector returnValue = null;

        
		// Printed with print and no newline, so it runs into the next output on the same line.
		if( null== uuidList )
			System.out.print
                ("CfgMngChanges::getChanges \t !!! At least one input is empty !!! ");
        
		else {
			CommonSupport.showWaitingCursor() ;
        
			GetSelectedChangesCmd l_GetSelectedChangesCmd = 
                new GetSelectedChangesCmd(uuidList, lateTypeList, uidOfCV) ;
	

			try {     
				l_GetSelectedChangesCmd.execute() ;
                // Result layout by position: index 0 the NlsChange array from the command, indices
                // 1 and 2 new empty NlsBaseObject arrays; index 0 may be null if processResults
                // left it unset.
                returnValue = new Vector(3) ;
                returnValue.addElement(l_GetSelectedChangesCmd.getChanges()) ;
             
                // The old and new base objects are returned empty.
                returnValue.addElement(new NlsBaseObject[0]) ;
                returnValue.addElement(new NlsBaseObject[0]) ;
            }  catch(VPMServerException e)    {
                VpmUtilities.displayVPMErrorDialog(e) ;
            }catch(Exception e)               {
                e.printStackTrace() ;
            }
	
			CommonSupport.hideWaitingCursor () ;
		}
        
		return returnValue;
	}






    
    // ******************************************************************************        
    // The external entry point for getting the NlsChanges corresponding to a Change
    // Request and a user name.
    // ****************************************************************************** 
    
    public static Vector getChanges(byte[] uidOfCV, String userName, String[] lateTypeList) {
		
        // Debug trace written to standard output on every call, before the null check; each uid
        // byte is printed as a signed decimal with no separator, and each late type is followed by
        // ", ".
        System.out.print("\ngetOperation\n");
        System.out.print("\nUser Name : "+userName);     	 	
        System.out.print("\nUid CV    : ");
        if (null != uidOfCV)
            for(int i=0; i<uidOfCV.length; i++)			
                System.out.print(uidOfCV[i]);
        
		System.out.print("\nLateType  : ");
        if (null != lateTypeList)
            for(int i=0; i<lateTypeList.length; i++){		
                System.out.print(lateTypeList[i]+", ");
		    }
   	   
		// Stays null unless execute returns normally, as in the other overload.
		Vector returnValue = null;
        
		// All three inputs are checked here before the command is built, and again inside
		// processInputs.
		if( (null== uidOfCV) || (null== userName) || 
           (null== lateTypeList) )
			System.out.print
                ("CfgMngChanges::getChanges \t !!! At least one input is empty !!! ");
        
		else {
			CommonSupport.showWaitingCursor() ;
        
			GetChangesCmd l_GetChangesCmd = new GetChangesCmd(uidOfCV, userName, lateTypeList) ;
			
			try {     
				l_GetChangesCmd.execute() ;
                // Same three-element layout as the other overload: changes first, then two empty
                // arrays.
                returnValue = new Vector(3) ;
                returnValue.addElement(l_GetChangesCmd.getChanges()) ;
             
                // The old and new base objects are returned empty.
                returnValue.addElement(new NlsBaseObject[0]) ;
                returnValue.addElement(new NlsBaseObject[0]) ;              
             
		} catch(VPMServerException e)    {
				VpmUtilities.displayVPMErrorDialog(e) ;
			}
			catch(Exception e)               {
				e.printStackTrace() ;
			}
			
			CommonSupport.hideWaitingCursor () ;
		}
        
		return returnValue;
	}



  
    // ******************************************************************************        
    // The external entry point for getting the children Modifications for each CV
    // the change request is applicable on.
    // Takes as input a set of Changes and the uid of the Modification the 
    // Changes are applicable on.
    // Returns a vector containing the child modifications, their CVs and the
    // group modification names; the vector is empty when an input is null.
    // ****************************************************************************** 
    
    public static Vector getChildModsForCVs(NlsChange[] aChange, byte[] m_UidMod)
        
        {
        // Starts as an empty Vector and is replaced only after execute returns normally, so a
        // caught failure also yields an empty Vector rather than null, unlike getChanges.
        Vector returnValue = new Vector() ;
        
		if( (null != aChange) && (null != m_UidMod) ) {
        
			CommonSupport.showWaitingCursor() ;
            
			GetChildModsForCVCmd l_GetChildModsForCVCmd = 
                new GetChildModsForCVCmd(aChange, m_UidMod ) ;
            
			try {     
				l_GetChildModsForCVCmd.execute() ;
                returnValue = new Vector(3) ;
                // Order is child modifications, their CVs, then group names; the first two are
                // null when the matching output list was absent.
                returnValue.addElement(l_GetChildModsForCVCmd.getChildMods()) ;   
                returnValue.addElement(l_GetChildModsForCVCmd.getChildModCVS()) ;
                returnValue.addElement(l_GetChildModsForCVCmd.getGMName()) ;  
            }  catch(VPMServerException e)   {
                VpmUtilities.displayVPMErrorDialog(e) ;
            }
            catch(Exception e)               {
                e.printStackTrace() ;
            }
            
			// Reached after either catch, so the cursor shown above is hidden even when the
			// command fails.
			CommonSupport.hideWaitingCursor () ;
        }
        
		return returnValue;
	}

  
}
