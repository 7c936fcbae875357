package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOEffectivity;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 * This class manage the applicability (get and set).
 *<b>Role:</b>
 * <li>Efficient interface between the SingleIDL command kernel and the end-user
 * functionality.
 * <li>This class is a standard one used by all the applicative class.
 * </b>
 */
public class CfgMngApplicability {
	/**
         * Dedicated display.
         */
        static private Trace display = Trace.getInstance(  "CfgSIDLCmd" ) ;

    /**
     * Command reusable.
     */
    static private IsApplicabilityExpandableCmd cmdIsApplicabilityExpandable =
        null ;

    /**
     * Command reusable.
     */
    static private IsApplicabilityEditableCmd cmdIsApplicabilityEditable =
        null ;

    /**
     * Command reusable.
     */
    static private GetApplicabilityCmd cmdGetApplicability =
        null ;

    /**
     * Command reusable.
     */
    static private SetApplicabilityCmd cmdSetApplicability =
        null ;


    /**
     * Dedicated subclass of SingleIDLCmdBase.
     * This class manages the setApplicability command.
     * <br><b>Role:</b>
     * <li>To save an effectivity settings on a specified OBJECT.
     * <br><b>Assumption:</b>
     * <li>Arguments are not empty.
     */
    private static class SetApplicabilityCmd extends SingleIDLCmdBase {
        /**
         * Set through the first setArgs overload; processInputs rejects the command while this is
         * null.
         */
        private CATISpecObject  m_DomainEffectivityList = null ;
        /**
         * Shared by both setArgs overloads and sent as the "IIs" attribute.
         */
        private CfgSOUuidList   m_uuidList = null ; 

        /**
         * Filled only by the second setArgs overload; processInputs never reads it.
         */
        private CfgSOEffectivity[] m_aEffectivity = null ;

        /** 
         * Set the arguments of the setApplicability command.
         */
        public void setArgs(         
            CATISpecObject de,
            CfgSOUuidList  uidList) {

            m_DomainEffectivityList = de ;
            m_uuidList = uidList ;
        }

        /**
         * Stores the effectivity array and the uuid list, and clears the list that the first
         * overload stored, so processInputs rejects the command rather than send an earlier list.
         */
        public void setArgs(
            CfgSOEffectivity[]    Deff,
            CfgSOUuidList   uidList ) {

            m_aEffectivity = Deff;
            m_DomainEffectivityList = null ;
            m_uuidList = uidList ;
        }

        public String getCommandLateType() {
            return ("CfgSetApplicability") ; 
        }


        /**
         * Adds the domain effectivity list as "De" and the uuid list as "IIs". Either one being
         * null raises IllegalArgumentException before anything is added.
         */
        public void processInputs(CATISpecObject cmdInputs)
        throws IllegalArgumentException, RuntimeException {

            if( (null == m_DomainEffectivityList) || (null == m_uuidList) ) 
                throw new IllegalArgumentException (
                    "Null arguments in SetApplicabilityCmd.") ;

            else {
                try {
                    CfgSOManager.addSOAttribute(
                        cmdInputs, 
                        "De",
                        m_DomainEffectivityList);
                   
                    CfgSOManager.addSOAttribute
                        (cmdInputs, 
                         "IIs",
                         m_uuidList);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(
                        "Unable to inputs attribute on SetApplicabilityCmd." ); 
                }
            }
        }

        /**
         * The set command sends no output back to the caller, so there is nothing to read here.
         */
        public void processResults(
            CATISpecObject cmdOutputs, 
            CATISpecObject cmdInputs)
            throws RuntimeException {
        }
    }


    /**
     * Dedicated subclass of SingleIDLCmdBase.
     * This class manages the getApplicability command.
     * <br><b>Role:</b>
     * <li>To get effectivity settings on a specified NlsBaseObject.
     * <br><b>Assumption:</b>
     * <li>Arguments are not empty.
     */
    private static class GetApplicabilityCmd extends SingleIDLCmdBase {
        private byte[] uidCV = null ;
        private NlsBaseObject[]  iIISeq  = null ;
        private NlsDomainEffectivity[] result = null;
        
        /** 
         * Set the arguments of the GetApplicability command.
         */
        public void setArgs( byte[] cv,  NlsBaseObject[] iiSeq)
        {
            uidCV = cv;
            iIISeq = iiSeq; 
            result = null;
        }

        public String getCommandLateType() {
            return ("CfgGetApplicability") ;
        }
        
        
        public NlsDomainEffectivity[] getResult(){
            return result;
        }


        /**
         * No null check is made here, unlike the set command, so a null CV uid or sequence goes
         * straight to CfgSOManager and CfgStreamer.
         */
        public void processInputs(CATISpecObject cmdInputs)
            throws IllegalArgumentException, RuntimeException {

            CfgSOManager.addByteArrayAttribute(
                cmdInputs, 
                "CV", 
                uidCV);

            // The base objects are converted to a spec object list before they are sent as "IIs".
            CfgSOManager.addSOAttribute(
                cmdInputs , 
                "IIs", 
                CfgStreamer.BaseObjectSeqToSpecObjectList(iIISeq));
        }

        /**
         * Reads the "DomainEffectivity" output and replaces the result kept from any earlier run.
         */
        public void processResults(
            CATISpecObject cmdOutputs, 
            CATISpecObject cmdInputs)
            throws RuntimeException  {
           
            CATISpecObject SOList = null;
            
                                     
            SOList = 
                CfgSOManager.getSOValue(
                    cmdOutputs, 
                    "DomainEffectivity");

            result = CfgStreamer.DomainEffectivitySeqFromSpecObjectList(SOList);
                        
        }
    }
   
    /**
     * Command to know if the Effectivity settings are Editable or not.
     * <br><b>Role:</b>
     * <li>To know if a user can change the effectivity settings or not.
     * <br><b>Assumption:</b>
     * <li>Arguments are not empty.
     */
    private static class IsApplicabilityEditableCmd extends SingleIDLCmdBase {
        private CfgSOUuidList uuidList = null;
        /**
         * Defaults to 0 and is overwritten only by processResults.
         */
        private short result;


        public void setIIList(CfgSOUuidList iiList){
            uuidList = iiList;
        }

	 	public String getCommandLateType() {
            return ("CfgIsApplicabilityEditable") ; 
        }
        
    
        public short getResult(){
    	    return result;
    	}

        public void processInputs(CATISpecObject cmdInputs ) 
            throws IllegalArgumentException, RuntimeException
        {
            CfgSOManager.addSOAttribute(
                cmdInputs, 
                "IIs", 
                uuidList);
        }

        public void processResults(
            CATISpecObject cmdOutputs, 
            CATISpecObject cmdInputs)
            throws RuntimeException {

            // The server's integer "result" is narrowed to short; values outside the short range
            // would wrap.
            result = (short) CfgSOManager.getIntegerValue(
                cmdOutputs, 
                "result");
        }
    }



   /**
    * Command to know if the Effectivity settings are expandable or not.
    * <br><b>Role:</b>
    * <li>To initiate a controls to know if an user can expand the options/config
    *     for a selected NlsBaseObject on the CV.
    * <br><b>Assumption:</b>
    * <li>Arguments are not empty.
    */
    private static class IsApplicabilityExpandableCmd extends SingleIDLCmdBase {
        private CfgSOUuidList uuidList = null;
        private short result;

        public void setIIList( CfgSOUuidList iiList){
            uuidList = iiList;
        }

   	 	public String getCommandLateType() {
            return ("CfgIsApplicabilityExpandable") ; 
        }
        

        public short getResult(){
    	    return result;
        }


        public void  processInputs(CATISpecObject inputs) 
        throws IllegalArgumentException, RuntimeException{

           CfgSOManager.addSOAttribute(
               inputs, 
               "IIs", 
               uuidList);
        }

   
        public void processResults(
            CATISpecObject cmdOutputs, 
            CATISpecObject cmdInputs) throws RuntimeException{

            // The integer "result" is narrowed to short, the same way as in the editable check.
            result = 
                (short)CfgSOManager.getIntegerValue(
                    cmdOutputs, 
                    "result");
        }
    }
    
    /**
     * Construct a standard singleIDLCmd external dedicated a setApplicabilty command.
     *<br><b>Role:</b>
     * <li>Set-up the given IOII with the given DomainEffectivity list.
     */
	public static void setApplicability(
		CATISpecObject            i_DomainEffectList, 
		byte[][]               i_UidII )
			{
			// Every path below, including caught failures, reaches hideWaitingCursor, so show and
			// hide stay paired.
			CommonSupport.showWaitingCursor() ;
			// i_UidII must not be null, because its length is read here before any other work.
			display.println("CfgMngApplicability:setApplicability(CATISpecObject,UidII["+i_UidII.length + "])");

			// One shared command is created on the first call and reused afterwards; each call
			// overwrites its arguments before execute.
			if (null == cmdSetApplicability )
				cmdSetApplicability = new SetApplicabilityCmd() ;


            // Build uuidList from IOII.
            CfgSOUuidList l_uuidList = CfgSOUuidList.createCfgSOUuidList();

            // Each entry is one occurrence uid; an empty array gives an empty list that is still
            // sent.
            for(int j=0; j< i_UidII.length; j++)
                l_uuidList.append(i_UidII[j]);

			cmdSetApplicability.setArgs( 
				i_DomainEffectList, 
				l_uuidList );

			try{	
				// Server errors open the error dialog, and any other exception is only printed, so
				// the caller gets no sign of failure.
				cmdSetApplicability.execute() ;
            }
			catch(VPMServerException l_exception) {
				VpmUtilities.displayVPMErrorDialog(l_exception);
			}
            catch(Exception e)  { e.printStackTrace() ; }
		

			CommonSupport.hideWaitingCursor ();							   
		}

	public static void setApplicability(
		CfgSOEffectivity[]   i_Domain_Effect, 
		byte[][]             i_UidII )
			{
			CommonSupport.showWaitingCursor() ;
			// Both arrays must not be null, because their lengths are read in this trace line.
			display.println("CfgMngApplicability:setApplicability(CfgSOEffectivity["+i_Domain_Effect.length+
			                 "],uidII["+i_UidII.length+"])");

			if (null == cmdSetApplicability )
				cmdSetApplicability = new SetApplicabilityCmd() ;


            // Build uuidList from IOII.
            CfgSOUuidList l_uuidList = CfgSOUuidList.createCfgSOUuidList();

            for(int j=0; j< i_UidII.length; j++)
                l_uuidList.append(i_UidII[j]);

			// This overload only fills m_aEffectivity, which processInputs does not send, so the
			// command is rejected.
			cmdSetApplicability.setArgs( 
				i_Domain_Effect, 
				l_uuidList );

			try{	
				cmdSetApplicability.execute() ;
            }
			catch(VPMServerException l_exception) {
				VpmUtilities.displayVPMErrorDialog(l_exception);
			}
            catch(Exception e)  { e.printStackTrace() ; }
		

			CommonSupport.hideWaitingCursor ();							   
		}


	
	
	public static NlsDomainEffectivity[] getApplicability(
        byte[]             i_UidCV,
		NlsBaseObject[]         i_NlsBaseObject)
			{
			CommonSupport.showWaitingCursor() ;
			// i_NlsBaseObject must not be null, because its length is read here.
			display.println("CfgMngApplicability:getApplicability(uidCV,NlsBaseObject["+i_NlsBaseObject.length + "])");
			
        
          	
			// This shared command is reused between calls; setArgs clears its previous result.
			if (null == cmdGetApplicability)
				cmdGetApplicability = new GetApplicabilityCmd() ;

			cmdGetApplicability.setArgs(i_UidCV,i_NlsBaseObject);
    

			try{
				cmdGetApplicability.execute();
                } 

			catch(VPMServerException l_exception) {
				VpmUtilities.displayVPMErrorDialog(l_exception);
			}
            catch(Exception l_ienioneption)  { 
                     l_ienioneption.printStackTrace() ; 
			} 
            
		
			
			CommonSupport.hideWaitingCursor ();
            
			// Returns the result of this execute, or null on a caught failure.
			return  cmdGetApplicability.getResult();
            			
            }
            
	    
	
        
    /**
    * Tells whether the applicability of the given occurrences is editable; 2 on error.
    */
	public static short isApplicabilityEditable(byte[][] i_UidII )
	{
		CommonSupport.showWaitingCursor() ;
		display.println("CfgMngApplicability:isApplicabilityEditable(uidII["+i_UidII.length+"])");

		// Overwritten either by the server result or by the error code 2.
		short l_ReturnCode =  0;

		if (null == cmdIsApplicabilityEditable)
			cmdIsApplicabilityEditable = new IsApplicabilityEditableCmd() ;

        // Build uuidList from IOII.
        CfgSOUuidList l_uuidList = CfgSOUuidList.createCfgSOUuidList();

        for(int j=0; j< i_UidII.length; j++)
             l_uuidList.append(i_UidII[j]);      


        cmdIsApplicabilityEditable.setIIList( l_uuidList);
            

		try   {
			  cmdIsApplicabilityEditable.execute() ;
			  l_ReturnCode =  cmdIsApplicabilityEditable.getResult();
		} catch(VPMServerException l_exception) {
			VpmUtilities.displayVPMErrorDialog(l_exception);
			// 2 marks a failed call, whether the server refused it or something else went wrong.
			l_ReturnCode = 2;
		}  catch(Exception l_exception)  {
			l_exception.printStackTrace() ;
			l_ReturnCode = 2;
		}

		CommonSupport.hideWaitingCursor ();
        			
		return l_ReturnCode;
	}

	
 	/**
 	 * Works like isApplicabilityEditable: returns the server code, or 2 when execute throws.
 	 */
 	public static short isApplicabilityExpandable(byte[][] i_UidII )
	{
		CommonSupport.showWaitingCursor() ;
		display.println("CfgMngApplicability:isApplicabilityExpandable(uidII["+i_UidII.length+"])");

		short l_ReturnCode =  0;

		if (null == cmdIsApplicabilityExpandable)
			cmdIsApplicabilityExpandable = new IsApplicabilityExpandableCmd() ;
        
        // Build uuidList from IOII.
        CfgSOUuidList l_uuidList = CfgSOUuidList.createCfgSOUuidList();

        for(int j=0; j< i_UidII.length; j++)
             l_uuidList.append(i_UidII[j]);      

        cmdIsApplicabilityExpandable.setIIList(l_uuidList);
            

		try{
			cmdIsApplicabilityExpandable.execute() ;
			l_ReturnCode =  cmdIsApplicabilityExpandable.getResult();
		   }

		catch(VPMServerException l_exception) {
			VpmUtilities.displayVPMErrorDialog(l_exception);
			l_ReturnCode = 2;
		}
		catch(Exception l_exception) {
			l_exception.printStackTrace() ;
			l_ReturnCode = 2;
		}

		CommonSupport.hideWaitingCursor ();

		return l_ReturnCode;
	}

}
