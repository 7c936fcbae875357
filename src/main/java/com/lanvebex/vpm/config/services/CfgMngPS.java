/*
 * Fetches the product structure context of a uid with a single command. getContext checks for
 * null, shows the waiting cursor, executes GetPSContextCmd and reads its result. The command sends
 * the uid attribute and reads back the "SOCXT" value. Failures are printed and give null.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 *
 * The CfgMngPS class defines the actions needed on the product
 * structure contexts.
 *
 */
public class CfgMngPS
{
	/**
	 * Get the product structure context of the Uid
	 *
	 * @return the context if it could be retrieved
	 *         null otherwise
	 */
	public static CfgSOContext getContext( byte[] p_aUid )
	{
		CfgSOContext res = null;
		// A null uid returns null with no server call and no cursor change.
		if( null != p_aUid )
		{
			CommonSupport.showWaitingCursor();
			GetPSContextCmd getContextCmd = new GetPSContextCmd( p_aUid );
			try
			{
				getContextCmd.execute();
				// getResult is still null when processResults did not run or failed.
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

	private static class GetPSContextCmd extends SingleIDLCmdBase
	{
		private byte[] m_aUid = null;
		private CfgSOContext m_result = null;

		GetPSContextCmd( byte[] p_aUid )
		{
			m_aUid = p_aUid;
		}

		public String getCommandLateType()
		{
			return "CfgGetPSContext";
		}

		public CfgSOContext getResult()
		{
			return m_result;
		}

		public void processInputs(CATISpecObject cmdInputs) throws IllegalArgumentException, RuntimeException
		{
			// The command refuses a null uid itself, even though getContext checks it first.
			if( null == m_aUid )
				throw new IllegalArgumentException( "The GetPSContextCmd input argument is null." );
			try
			{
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
				// The value stored under "SOCXT" is cast to CfgSOContext; a value of another type
				// ends in the catch below as a ClassCastException.
				m_result = (CfgSOContext)CfgSOManager.getSOValue( cmdInputs, "SOCXT" );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				throw new RuntimeException( "ERROR during processResult on GetPSContextCmd." );
			}
		}
	}
}
