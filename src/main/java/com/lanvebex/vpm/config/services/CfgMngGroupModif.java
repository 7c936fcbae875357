/*
 * Runs configuration server commands on group modifications and exposes each as a static call:
 * list a group's modifications, read its conditions, find the group for a modification and action
 * or for a product view, update a group, detach or create modifications, and read a UID's context.
 * Each public method builds a private SingleIDLCmdBase subclass, calls execute, and reads results
 * back through that command's getters. In each command, getCommandLateType names the server
 * command, processInputs writes the arguments as attributes before the call, and processResults
 * reads output attributes after it. Each public call with non-null arguments shows the waiting
 * cursor around the command and hides it after success or a caught exception. The only shared
 * state is the static getActModNamesOnly flag, which the next group lookup consumes.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsGroupMod;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

/**
 * Every public member is static, so callers never create an instance; the only state kept between
 * calls is getActModNamesOnly.
 */
public class CfgMngGroupModif
{

	/**
	 *  When true, the next "CfgGetGM" command also sends the
	 *  "actModNamesOnly" flag. The flag is reset to false as soon
	 *  as it has been used.
	 *  
	 *  The normal operating mode is false.
	 *  
	 *  Use very carefully!
	 */
	public static boolean getActModNamesOnly = false;

    /**
     * Command that sends one group-modification UID and returns the modifications attached to it;
     * its result stays null until processResults has run.
     */
    private static class GetModificationsCmd extends SingleIDLCmdBase
    {
        // Members
        private byte[] m_GrpModUid = null;
        /**
         * Filled only by processResults, so it is null if the command did not complete.
         */
        private NlsModification[] m_ModificationList = null;
        
        // Constructors
        GetModificationsCmd( byte[] p_GrpModUid )
        {
            m_GrpModUid = p_GrpModUid;
            m_ModificationList = null;
        }

        // Methods
        public void setGroupModUid( byte[] p_GrpModUid )
        {
            m_GrpModUid = p_GrpModUid;
            // Clearing the list keeps a reused command from returning the previous UID's
            // modifications before it runs again.
            m_ModificationList = null;
        }

        public String getCommandLateType() 
        {
            return "CfgGetModifications";
        }

        public NlsModification[] getModificationList()
        {
            return m_ModificationList;
        }

        public void processInputs(CATISpecObject cmdInputs) throws IllegalArgumentException, RuntimeException
        {
            // A null UID is rejected before any attribute is written.
            if ( null == m_GrpModUid )
                throw new IllegalArgumentException( "The GroupMod Uid argument is null." );
            try
            {
                // The raw UID bytes are wrapped in a CATOctetList and stored under the grpModUid
                // attribute.
                CATISpecAttrKey attrKey = cmdInputs.addAttribute( "grpModUid", (byte) 10, (byte) 64, (byte) 16, (byte) 4 );
                ((CATISpecAttrAccess) cmdInputs).setOctetList( attrKey, new CATOctetList( m_GrpModUid ) );
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
                // The original exception is printed and replaced by a RuntimeException with a
                // message only, so the cause is visible only in the printed trace.
                throw new RuntimeException( "Unable to add the attribute grpModUid on the Inputs command attribute." );
            }
        }

        public void processResults( CATISpecObject cmdInputs, CATISpecObject cmdResult ) throws RuntimeException
        {
            try
            {
                CATISpecAttrAccess spAttrAccess = (CATISpecAttrAccess) cmdInputs;
                // The modList attribute is read from cmdInputs at element 0 and converted by
                // CfgStreamer into NlsModification entries.
                m_ModificationList = CfgStreamer.ModificationSeqFromSpecObjectList( spAttrAccess.getSpecObject( spAttrAccess.getAttrKey("modList"), 0 ) );
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
                throw new RuntimeException( "Unable to get the modList on the Outputs command attribute." );
            }
        }

    }
 
    /**
     * Returns the group's modifications and never null: a null UID, a failed command or a missing
     * list all give an empty array.
     */
    public static NlsModification[] getModifications( byte[] p_GrpModUid )
    {
    	NlsModification [] lRes = null; 
        if ( null != p_GrpModUid)
        {
            CommonSupport.showWaitingCursor();
            GetModificationsCmd getModifCmd = new GetModificationsCmd( p_GrpModUid );
            try
            {
                getModifCmd.execute();
                lRes = getModifCmd.getModificationList();
            }
            catch ( Exception e )
            {
            	// Failures are only printed, so the caller sees the same empty array as for a
            	// group with no modifications.
            	e.printStackTrace();
            }
            // The cursor is hidden after the try/catch so it is restored whether execute succeeds
            // or throws.
            CommonSupport.hideWaitingCursor();
        }
        
        if (null == lRes)
        	lRes = new NlsModification[0];
        
        return lRes;
    }

    /**
     * Command that sends a group-modification UID and returns an optional cross-domain condition
     * plus one condition per domain.
     */
    private static class GetConditionCmd extends SingleIDLCmdBase
    {
        // Members
        private byte[] m_GrpModUid = null;
        private NlsNormalValue m_CrossDomainCondition = null;
        private NlsXEffectivityValues[] m_DomainConditions = null;
        
        // Constructors
        GetConditionCmd( byte[] p_GrpModUid )
        {
            m_GrpModUid = p_GrpModUid;
            m_CrossDomainCondition = null;
            m_DomainConditions = null;
        }

        // Methods
        public void setGroupModUid( byte[] p_GrpModUid )
        {
            m_GrpModUid = p_GrpModUid;
            m_CrossDomainCondition = null;
            m_DomainConditions = null;
        }

        public String getCommandLateType() 
        {
            return "CfgGetCondition";
        }

        public NlsXEffectivityValues[] getDomainConditions()
        {
        	return m_DomainConditions;
        }

        public NlsNormalValue getCrossDomainCondition()
        {
        	return m_CrossDomainCondition;
        }

        public void processInputs(CATISpecObject cmdInputs) throws IllegalArgumentException, RuntimeException
        {
            // Same UID check and grpModUid attribute as GetModificationsCmd, so both commands take
            // identical inputs.
            if ( null == m_GrpModUid )
                throw new IllegalArgumentException( "The GroupMod Uid argument is null." );
            try
            {
                CATISpecAttrKey attrKey = cmdInputs.addAttribute( "grpModUid", (byte) 10, (byte) 64, (byte) 16, (byte) 4 );
                ((CATISpecAttrAccess) cmdInputs).setOctetList( attrKey, new CATOctetList( m_GrpModUid ) );
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
                throw new RuntimeException( "Unable to add the attribute grpModUid on the Inputs command attribute." );
            }
        }

        public void processResults( CATISpecObject cmdInputs, CATISpecObject cmdResult ) throws RuntimeException
        {
        	try
        	{
        		CATISpecAttrAccess spAttrAccess = (CATISpecAttrAccess) cmdInputs;

        		// Getting the cross domain condition
        		if ( true == spAttrAccess.testAttrName( "crossDomainCondition" ) )
        		{
        			// The cross-domain condition is optional: when testAttrName finds no such
        			// attribute, the field is set to null rather than keeping an earlier value.
        			m_CrossDomainCondition = CfgStreamer.NormalValueFromSpecObject( spAttrAccess.getSpecObject( spAttrAccess.getAttrKey( "crossDomainCondition" ), 0 ) );
        		} else
        			m_CrossDomainCondition = null;
        		
        		// Getting the domain conditions
        		CATISpecAttrKey domainNamesAttrKey = spAttrAccess.getAttrKey( "domainNames" );
        		// Domain names and domain conditions are two parallel lists read with the same
        		// index, so the condition at position i belongs to the name at position i.
        		CATISpecAttrKey domainConditionsAttrKey = spAttrAccess.getAttrKey( "domainCondition" );
        		// The size comes from the names list only; the conditions list is read with the
        		// same indexes.
        		int size = spAttrAccess.getListSize( domainNamesAttrKey );
        		// An empty names list leaves m_DomainConditions null, not an empty array, so
        		// callers receive null when there are no domain conditions.
        		if ( 0 != size )
        		{
        			m_DomainConditions = new NlsXEffectivityValues[size];
        	        // List access is 1-based while the array is 0-based: with size 2, indexes 1
        	        // and 2 fill slots 0 and 1.
        	        for ( int index=1 ; index <= size ; index++ )
        	        {	
        				String domain = spAttrAccess.getString( domainNamesAttrKey, index );
        				NlsNormalValue normalValue = CfgStreamer.NormalValueFromSpecObject( spAttrAccess.getSpecObject( domainConditionsAttrKey, index ) );
        				NlsXEffectivityValues effectivity = new NlsXEffectivityValues();
        				// Domain and description are converted with CorbaServices before being
        				// stored in the IDL structure; the description is always empty.
        				effectivity.Domain = CorbaServices.convertStringToCorbaString( domain );
        				effectivity.EffectivityDesc = CorbaServices.convertStringToCorbaString( "" );
        				// Each domain condition becomes a 1x1 Effectivity matrix, so one
        				// NlsXEffectivityValues holds exactly one NlsNormalValue.
        				effectivity.Effectivity = new NlsNormalValue[1][1];
        				effectivity.Effectivity[0][0] = normalValue;
        		        	        				
        	            m_DomainConditions[index-1] = effectivity;
        	        }
        		} else
        			m_DomainConditions = null;
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
                throw new RuntimeException( "Unable to get the Outputs command attribute values." );
            }
        }

    }

    
    /**
     * Fills both holders from CfgGetCondition. With a null UID or a failed command the holders are
     * not touched, so callers should preset their values. The domain holder receives null when the
     * server returns no domain names.
     */
    public static void getCondition( byte[] p_GrpModUid, NlsNormalValueHolder p_CrossDomainCondition, NlsXEffectivityValuesSeqHolder p_DomainConditions )
    {
    	if ( null != p_GrpModUid)
    	{
    		CommonSupport.showWaitingCursor();
            GetConditionCmd getConditionCmd = new GetConditionCmd( p_GrpModUid );
            try
            {
                getConditionCmd.execute();
                p_CrossDomainCondition.value = getConditionCmd.getCrossDomainCondition();
                p_DomainConditions.value = getConditionCmd.getDomainConditions();
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
    	}
    }

    /**
     * Command that sends a modification and an action and returns the name of their group
     * modification and the objects it contains.
     */
    private static class GetGMCmd extends SingleIDLCmdBase
    {
        private NlsBaseObject m_Modification = null;
        private NlsBaseObject m_Action = null;
        private String m_GrpModName = null;
        private NlsBaseObject[] m_ModificationList = null;

        GetGMCmd( NlsBaseObject p_Action, NlsBaseObject p_Modification )
        {
            m_Action = p_Action;
            m_Modification = p_Modification;
        }

        public void setModifAndAction( NlsBaseObject p_Action, NlsBaseObject p_Modification )
        {
            m_Action = p_Action;
            m_Modification = p_Modification;

            // Clearing both results keeps a reused command from reporting the previous pair's
            // group.
            m_GrpModName = null;
            m_ModificationList = null;
        }

        public String getCommandLateType() 
        {
            return "CfgGetGM";
        }

        public String getGroupModifName()
        {
            return m_GrpModName;
        }

        public NlsBaseObject[] getModificationList()
        {
            return m_ModificationList;
        }

        public void processInputs(CATISpecObject cmdInputs) throws IllegalArgumentException, RuntimeException
        {
            // This check runs before getActModNamesOnly is read, so a rejected call leaves the
            // flag set for a later command.
            if ( ( null == m_Modification ) || ( null == m_Action) )
                throw new IllegalArgumentException( "The specified Modification or/and Action is/are null." );
            try
            {
                CATISpecAttrKey attrKey = cmdInputs.addAttribute( "modification", (byte) 23, (byte) 0, (byte) 16, (byte) 4 );
                ((CATISpecAttrAccess) cmdInputs).setSpecObject( attrKey, CfgStreamer.BaseObjectToSpecObject( m_Modification ), 0);
                // The action is added as a second object attribute after the modification, with
                // the same attribute arguments.
                attrKey = cmdInputs.addAttribute( "action", (byte) 23, (byte) 0, (byte) 16, (byte) 4 );
                ((CATISpecAttrAccess) cmdInputs).setSpecObject( attrKey, CfgStreamer.BaseObjectToSpecObject( m_Action ), 0 );
                
                // On ne gere que le booleen "actModNamesOnly" present si la porte "getActModNamesOnly" est a vrai
                if (true == CfgMngGroupModif.getActModNamesOnly )
                {
                	// la porte doit etre remise immediatement a faux!!!
                	CfgMngGroupModif.getActModNamesOnly =false;
                	
                	// The flag was cleared just before this attribute is added, so it is consumed
                	// even if adding the attribute then fails.
                	CATISpecAttrKey attrKey2 = cmdInputs.addAttribute( "actModNamesOnly", (byte) 8, (byte) 0, (byte) 4, (byte) 16 );
                    ((CATISpecAttrAccess) cmdInputs).setBoolean( attrKey2, true ,0 );
                }
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
                throw new RuntimeException( "Unable to process the Inputs command attribute." );
            }
        }

        public void processResults( CATISpecObject cmdInputs, CATISpecObject cmdResult ) throws RuntimeException
        {
            try
            {
                CATISpecAttrAccess spAttrAccess = (CATISpecAttrAccess) cmdInputs;
                // Both outputs are read from cmdInputs at element 0: grpModName as a string, and
                // modList converted to NlsBaseObject entries by CfgStreamer.
                m_GrpModName = spAttrAccess.getString( spAttrAccess.getAttrKey("grpModName"), 0 );
                m_ModificationList = CfgStreamer.BaseObjectSeqFromSpecObjectList( spAttrAccess.getSpecObject( spAttrAccess.getAttrKey("modList"), 0 ) );
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
                throw new RuntimeException( "Unable to get the Outputs command attribute data." );
            }
        }

    }

    public static Vector getGroupMod(NlsBaseObject p_Action, NlsBaseObject p_Modification)
    {
    	// Shorthand that shows the server error dialog on failure.
    	return getGroupMod(p_Action, p_Modification,true);
    }
    
    /**
     * On success returns a Vector of exactly two elements: the group name at index 0 and the
     * NlsBaseObject[] list at index 1. Returns an empty Vector when either argument is null or the
     * list is null or empty, and null when the command throws.
     */
    public static Vector getGroupMod(NlsBaseObject p_Action, NlsBaseObject p_Modification,boolean showZoomSelect)
    {
        Vector vect = new Vector();
        if ( (null != p_Modification) && (null != p_Action))
        {
            CommonSupport.showWaitingCursor();
            GetGMCmd getGMCmd = new GetGMCmd( p_Action, p_Modification );
            try
            {
                getGMCmd.execute();
                NlsBaseObject[] modList = getGMCmd.getModificationList();
                // A missing or empty list is treated as no group, so the name is never returned on
                // its own.
                if ( (null != modList) && ( 0 < modList.length) )
                {
                    vect.addElement( getGMCmd.getGroupModifName() );
                    vect.addElement( modList );
                }
            }
            catch ( VPMServerException e )
            {
                vect = null;
                // showZoomSelect only decides whether a server error is shown in a dialog; the
                // result is null either way.
                if(showZoomSelect)
                	VpmUtilities.displayVPMErrorDialog( e );
            }
            catch ( Exception e )
            {
            	vect = null;
            	e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
        }
        return vect;        
    }

    /**
     * Command that sends a product view and returns the group modification linked to it.
     */
    private static class GetGMForPVCmd extends SingleIDLCmdBase
    {
        // Members
        private NlsBaseObject m_ProductView = null;
        private NlsBaseObject m_GrpMod = null;
        /**
         * Attribute names kept as constants so processInputs and processResults use the same input
         * and output keys.
         */
        private static final String PROD_VIEW = "productView";
        private static final String GROUPMOD  = "grpMod";

        // Constructors
        GetGMForPVCmd( NlsBaseObject p_ProductView )
        {
            m_ProductView = p_ProductView;
        }

        // Methods
        public void setProductView( NlsBaseObject p_ProductView )
        {
            m_ProductView = p_ProductView;
            m_GrpMod = null;
        }

        public String getCommandLateType() 
        {
            return "CfgGetGMForPV";
        }

        public NlsBaseObject getGroupModif()
        {
            return m_GrpMod;
        }

        public void processInputs(CATISpecObject cmdInputs) throws IllegalArgumentException, RuntimeException
        {
            if ( null == m_ProductView )
                throw new IllegalArgumentException( "The specified ProductView is null." );
            try
            {
                CATISpecAttrKey attrKey = cmdInputs.addAttribute( PROD_VIEW, (byte) 23, (byte) 0, (byte) 16, (byte) 4 );
                ((CATISpecAttrAccess) cmdInputs).setSpecObject( attrKey, CfgStreamer.BaseObjectToSpecObject( m_ProductView ), 0);
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
                throw new RuntimeException( "Unable to process the Inputs command attribute." );
            }
        }

        public void processResults( CATISpecObject cmdInputs, CATISpecObject cmdResult ) throws RuntimeException
        {
            try
            {
                CATISpecAttrAccess spAttrAccess = (CATISpecAttrAccess) cmdInputs;
                // The grpMod attribute is read from cmdInputs at element 0 and converted back to
                // an NlsBaseObject.
                m_GrpMod = CfgStreamer.BaseObjectFromSpecObject( spAttrAccess.getSpecObject( spAttrAccess.getAttrKey( GROUPMOD ), 0 ) );
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
                throw new RuntimeException( "Unable to get the Outputs command attribute data." );
            }
        }

    }
    /**
     * Never returns null: a null product view, a failed command or no group found all give a
     * freshly constructed NlsBaseObject, so callers must tell "no group" apart by its content.
     */
    public static NlsBaseObject getGroupModForPV(NlsBaseObject p_ProductView)
    {
        NlsBaseObject grpMod = new NlsBaseObject();
        
        if ( null != p_ProductView)
        {
            CommonSupport.showWaitingCursor();
            GetGMForPVCmd getGMForPVCmd = new GetGMForPVCmd( p_ProductView );
            try
            {
                getGMForPVCmd.execute();
                NlsBaseObject gm = getGMForPVCmd.getGroupModif();
                if ( null != gm )
            	{
            		grpMod = gm;
            	}
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
        }
    	return grpMod;
    }

    /**
     * Command that sends a whole NlsGroupMod to CfgUpdateGM; it reads no outputs, so
     * processResults is empty and the outcome comes from the return code.
     */
    private static class UpdateGMCmd extends SingleIDLCmdBase
    {
        private NlsGroupMod m_GrpMod = null;

        UpdateGMCmd( NlsGroupMod p_GrpMod )
        {
            m_GrpMod = p_GrpMod;
        }

        public void setGroupMod( NlsGroupMod p_GrpMod )
        {
            m_GrpMod = p_GrpMod;
        }

        public String getCommandLateType() 
        {
            return "CfgUpdateGM";
        }

        public void processInputs(CATISpecObject cmdInputs) throws IllegalArgumentException, RuntimeException
        {
        	// check the GroupMod
        	if ( null == m_GrpMod )
                throw new IllegalArgumentException( "The specified GroupMod is null." );

        	try
            {
        		// The group modification is converted by CfgStreamer.GroupModToSpecObject and
        		// stored under the GroupMod attribute.
        		CATISpecAttrKey attrKey = cmdInputs.addAttribute( "GroupMod", (byte) 23, (byte) 0, (byte) 16, (byte) 4 );
        		((CATISpecAttrAccess) cmdInputs).setSpecObject( attrKey, CfgStreamer.GroupModToSpecObject( m_GrpMod ), 0 );
            }
        	catch ( Exception e )
            {
            	e.printStackTrace();
                throw new RuntimeException( "Unable to process the Inputs command attribute." );
            }
        }

        public void processResults( CATISpecObject cmdInputs, CATISpecObject cmdResult ) throws RuntimeException
        {
        }
    }

    /**
     * Returns the command's return code, or -1 after a server exception that is shown in a
     * detailed error dialog over the main frame. Returns 0 when p_GM is null, and nothing is sent.
     */
    public static int updateGM( NlsGroupMod p_GM )
    {
        int nResult = 0;
        if( null != p_GM )
        {
        	CommonSupport.showWaitingCursor();
        	UpdateGMCmd updateGMCmd = new UpdateGMCmd( p_GM );
            try
            {
            	updateGMCmd.execute();
            	nResult = updateGMCmd.getReturnCode();
            }
            catch ( VPMServerException ex )
            {
            	nResult = -1;
            	VpmUtilities.displayVPMDetailErrorDialog(ex,"",CommonSupport.getMainFrame());  
            }
            catch ( Exception e )
            {
            	e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
        }
    	return nResult;
    }

    /**
     * Command that sends a UID list and an integer check-only flag under just_testing; the callers
     * pass 1 to test the detach and 0 to perform it, and only the return code is used.
     */
    private static class DetachModificationFromGMCmd extends SingleIDLCmdBase
    {
    	// Members
    	private CfgSOUuidList m_lstUid = null;
    	/**
    	 * -1 marks an unset flag and processInputs rejects it, so callers must pass another value.
    	 */
    	private int m_iCheckOnly = -1;
    	
    	DetachModificationFromGMCmd(CfgSOUuidList p_lstUid, int p_iCheckOnly )
    	{
    		m_lstUid = p_lstUid;
    		m_iCheckOnly = p_iCheckOnly;
    	}
    	
        public String getCommandLateType()
        {
            return "CfgDetachModificationFromGM";
        }

        public void processInputs( CATISpecObject p_cmdInputs ) throws IllegalArgumentException, RuntimeException
        {
        	// Both inputs are checked together, and one error message covers either being missing.
        	if( (null != m_lstUid) && (-1 != m_iCheckOnly) )
        	{
        		try
        		{
        			// add the Uid list
        			CfgSOManager.addSOAttribute( p_cmdInputs, "uid_lst", m_lstUid );

        			// add the check-only flag
        			CfgSOManager.addIntegerAttribute( p_cmdInputs, "just_testing", m_iCheckOnly );
        		}
        		catch ( Exception e )
        		{
        			e.printStackTrace();
        			throw new RuntimeException( "Unable to process the Inputs command attribute." );
        		}
        	}
        	else 
        		throw new IllegalArgumentException( "ERROR: The DetachModificationFromGM arguments are null." );
        }

        public void processResults( CATISpecObject p_cmdInputs, CATISpecObject p_cmdResult ) throws RuntimeException
        {
        }
    }
    
    /**
     * Asks the server whether the detach would succeed without performing it. Only p_UidLst[0] and
     * p_UidLst[1] are sent, so the array needs at least two entries. Returns true only for return
     * code 0, and false on any failure, after an error dialog for server exceptions.
     */
    public static boolean testDetachModificationFromGM( byte [][] p_UidLst )
    {
    	boolean bRes = false;
    	if ( null != p_UidLst )
    	{
    		CommonSupport.showWaitingCursor();
    		CfgSOUuidList lstUid = CfgSOUuidList.createCfgSOUuidList();
        	lstUid.append(p_UidLst[0]);
        	lstUid.append(p_UidLst[1]);
        	DetachModificationFromGMCmd cmd = new DetachModificationFromGMCmd( lstUid, /*just_testing*/1 );
    		try
    		{
    			cmd.execute();
    			// Any non-zero return code counts as the detach not being allowed.
    			bRes = (0 == cmd.getReturnCode());
    		}
    		catch ( VPMServerException ex )
    		{
    			VpmUtilities.displayVPMErrorDialog( ex );
    		}
    		catch ( Exception e )
    		{ 
    			e.printStackTrace(); 
    		}
    		CommonSupport.hideWaitingCursor();
    	}
    	return bRes;
    }

	/**
	 * Same two-UID list as testDetachModificationFromGM but with just_testing set to 0, so the
	 * detach is carried out. Returns true only for return code 0.
	 */
	public static boolean detachModificationFromGM( byte [][] p_UidLst )
    {
    	boolean bRes = false;
    	
    	if( null != p_UidLst )
    	{
    		CommonSupport.showWaitingCursor();
        	CfgSOUuidList lstUid = CfgSOUuidList.createCfgSOUuidList();
        	lstUid.append(p_UidLst[0]);
        	lstUid.append(p_UidLst[1]);
        	DetachModificationFromGMCmd cmd = new DetachModificationFromGMCmd( lstUid, /*just_testing*/0 );
    		try
    		{
    			cmd.execute();
    			bRes = (0 == cmd.getReturnCode());
    		}
    		catch ( VPMServerException ex )
    		{
    			VpmUtilities.displayVPMErrorDialog( ex );
    		}
    		catch ( Exception e )
    		{ 
    			e.printStackTrace(); 
    		}
    		CommonSupport.hideWaitingCursor();
    	}
    	return bRes;
    }

	/**
	 * Same inputs as DetachModificationFromGMCmd, a UID list plus the just_testing flag, sent
	 * under CfgCreateModificationFromGM.
	 */
	private static class CreateModificationFromGMCmd extends SingleIDLCmdBase
    {
    	// Members
    	private CfgSOUuidList m_lstUid = null;
    	private int m_iCheckOnly = -1;
    	
    	CreateModificationFromGMCmd(CfgSOUuidList p_lstUid, int p_iCheckOnly )
    	{
    		m_lstUid = p_lstUid;
    		m_iCheckOnly = p_iCheckOnly;
    	}
    	
        public String getCommandLateType()
        {
            return "CfgCreateModificationFromGM";
        }

        public void processInputs( CATISpecObject p_cmdInputs ) throws IllegalArgumentException, RuntimeException
        {
        	if( (null != m_lstUid) && (-1 != m_iCheckOnly) )
        	{
        		try
        		{
        			// Add the Uid list
        			CfgSOManager.addSOAttribute( p_cmdInputs, "uid_lst", m_lstUid );

        			// Add the check-only flag
        			CfgSOManager.addIntegerAttribute( p_cmdInputs, "just_testing", m_iCheckOnly );
        		}
        		catch ( Exception e )
        		{
        			e.printStackTrace();
        			throw new RuntimeException( "Unable to process the Inputs command attribute." );
        		}
        	}
        	else 
        		throw new IllegalArgumentException( "ERROR: The CreateModificationFromGM arguments are null." );
        }

        public void processResults( CATISpecObject p_cmdInputs, CATISpecObject p_cmdResult ) throws RuntimeException
        {
        }
    }
    
    /**
     * Tests whether a modification can be created from the group. It sends p_UidLst[0] to
     * p_UidLst[2], so the array needs at least three entries, and returns true only for return
     * code 0.
     */
    public static boolean testCreateModificationFromGM( byte [][] p_UidLst )
    {
    	boolean bRes = false;
    	if ( null != p_UidLst )
    	{
    		CommonSupport.showWaitingCursor();
    		CfgSOUuidList lstUid = CfgSOUuidList.createCfgSOUuidList();
        	lstUid.append(p_UidLst[0]);
        	lstUid.append(p_UidLst[1]);
        	lstUid.append(p_UidLst[2]);
        	CreateModificationFromGMCmd cmd = new CreateModificationFromGMCmd( lstUid, /*just_testing*/1 );
    		try
    		{
    			cmd.execute();
    			bRes = (0 == cmd.getReturnCode());
    		}
    		catch ( VPMServerException ex )
    		{
    			VpmUtilities.displayVPMErrorDialog( ex );
    		}
    		catch ( Exception e )
    		{ 
    			e.printStackTrace(); 
    		}
    		CommonSupport.hideWaitingCursor();
    	}
    	return bRes;
    }

    /**
     * Command that sends one UID and returns the CfgSOContext found in its SOCXT output attribute.
     */
    private static class GetGMContextCmd extends SingleIDLCmdBase
	{
    	// Members
    	private byte[] m_aUid = null;
    	private CfgSOContext m_result = null;
    	
		// Constructors
		GetGMContextCmd( byte[] p_aUid )
		{
			m_aUid = p_aUid;
			m_result = null;
		}

		// Methods
		public String getCommandLateType()
		{
			return "CfgGetGMContext";
		}
		
		public CfgSOContext getResult()
		{
			return m_result;
		}
		
		public void processInputs(CATISpecObject cmdInputs) throws IllegalArgumentException, RuntimeException
		{
			if( null == m_aUid )
				throw new IllegalArgumentException( "The GetGMContextCmd input argument is null." );
			try
			{
				// Unlike the grpModUid commands, this UID is added through
				// CfgSOManager.addByteArrayAttribute under the name uid.
				CfgSOManager.addByteArrayAttribute( cmdInputs, "uid", m_aUid );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				throw new RuntimeException( "Unable to add Input attribute uid on GetPSContextCmd." );
			}
		}

		public void processResults( CATISpecObject cmdInputs, CATISpecObject cmdResult ) throws RuntimeException
		{
			try
			{
				// The value is cast to CfgSOContext; a value of another type raises
				// ClassCastException, which is reported as the RuntimeException below.
				m_result = (CfgSOContext)CfgSOManager.getSOValue( cmdInputs, "SOCXT" );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				throw new RuntimeException( "ERROR during processResult on GetGMContextCmd." );
			}
		}

	}
    
	/**
	 * Get the context of the Uid
	 * 
	 * @return the context if it could be retrieved
	 *         null otherwise
	 */
	public static CfgSOContext getContext( byte[] p_aUid )
	{
		// Stays null for a null UID or a failed command, which matches the documented null result.
		CfgSOContext res = null;
		if( null != p_aUid )
		{
			CommonSupport.showWaitingCursor();
			GetGMContextCmd getContextCmd = new GetGMContextCmd( p_aUid );
			try
			{
				getContextCmd.execute();
				res = getContextCmd.getResult();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
			CommonSupport.hideWaitingCursor();
		}
		
		return res;
	}
}
