/*
 * Runs two server queries on a product view uid, and both share one command class. PVCmd takes the
 * late type and sends the uid. After execution it stores either a context or a four-element Vector
 * in m_result, and the public methods cast that value. Both methods skip the call on a null uid,
 * show the waiting cursor while it runs, and print failures and return null.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

/**
 *
 * The CfgMngPV class defines the actions needed on the product
 * views (PVCV contexts) and their groups of modifications.
 *
 */
public class CfgMngPV
{
	/**
	 * Get the product view context of the Uid
	 *
	 * @return the context if it could be retrieved
	 *         null otherwise
	 */
	public static CfgSOContext getContext( byte[] p_aUid )
	{
		CfgSOContext res = null;
		if( null != p_aUid )
		{
			CommonSupport.showWaitingCursor();
			PVCmd cmd = new PVCmd( "CfgGetPVContext", p_aUid );
			try
			{
				cmd.execute();
				// The cast matches the "CfgGetPVContext" branch of processResults.
				res = (CfgSOContext)cmd.m_result;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
			CommonSupport.hideWaitingCursor();
		}
		return res;
	}

	/**
	 * Get the group of modifications of the product view of the Uid.
	 *
	 * @return uid (byte[]), name, type and info (String) at indexes 0 to 3,
	 *         null if it could not be retrieved
	 */
	public static Vector getPVGMod( byte[] p_aUid )
	{
		Vector res = null;
		if( null != p_aUid )
		{
			CommonSupport.showWaitingCursor();
			// Any late type other than "CfgGetPVContext" takes the Vector branch of
			// processResults.
			PVCmd cmd = new PVCmd( "CfgGetPVGMod", p_aUid );
			try
			{
				cmd.execute();
				// Callers read the Vector by position, so its element order is part of this
				// method's contract.
				res = (Vector)cmd.m_result;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
			CommonSupport.hideWaitingCursor();
		}
		return res;
	}

	/**
	 * One uid in; the context ("SOCXT") or the group of modifications
	 * ("uid", "name", "type", "info") out, after the late type.
	 */
	private static class PVCmd extends SingleIDLCmdBase
	{
		/**
		 * Selects the answer branch in processResults; only "CfgGetPVContext" is tested by name.
		 */
		private String m_lateType;
		private byte[] m_aUid;
		Object m_result = null;

		PVCmd( String p_lateType, byte[] p_aUid )
		{
			m_lateType = p_lateType;
			m_aUid = p_aUid;
		}

		public String getCommandLateType()
		{
			return m_lateType;
		}

		public void processInputs(CATISpecObject cmdInputs) throws IllegalArgumentException, RuntimeException
		{
			// Reached only when a PVCmd with a null uid is executed directly, since both public
			// methods check first.
			if( null == m_aUid )
				throw new IllegalArgumentException( "The " + m_lateType + " input argument is null." );
			try
			{
				CfgSOManager.addByteArrayAttribute( cmdInputs, "uid", m_aUid );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				throw new RuntimeException( "Unable to add Input attribute uid on " + m_lateType + "." );
			}
		}

		public void processResults( CATISpecObject cmdInputs, CATISpecObject cmdResult ) throws RuntimeException
		{
			try
			{
				if( m_lateType.equals( "CfgGetPVContext" ) )
				{
					m_result = (CfgSOContext)CfgSOManager.getSOValue( cmdInputs, "SOCXT" );
				}
				else
				{
					// The order of the addElement calls sets the indexes that getPVGMod promises:
					// gm_uid 0, name 1, type 2, info 3. Reordering them breaks callers.
					Vector v = new Vector( 4 );
					// The uid returned is read from the attribute "gm_uid", not from the "uid"
					// attribute that was sent.
					v.addElement( CfgSOManager.getByteArrayValue( cmdInputs, "gm_uid" ) );
					v.addElement( CfgSOManager.getStringValue( cmdInputs, "name" ) );
					v.addElement( CfgSOManager.getStringValue( cmdInputs, "type" ) );
					v.addElement( CfgSOManager.getStringValue( cmdInputs, "info" ) );
					m_result = v;
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				throw new RuntimeException( "ERROR during processResult on " + m_lateType + "." );
			}
		}
	}
}
