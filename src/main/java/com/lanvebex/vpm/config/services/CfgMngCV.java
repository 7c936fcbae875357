/*
 * Runs server commands on configuration views. Each public method builds a CVCmd with its late
 * type and the inputs it has, then hands it to run. run skips the call when its guard input is
 * null, shows the waiting cursor, executes the command and takes m_result. CVCmd writes its
 * non-null fields as attributes in processInputs, and in processResults it picks how to read the
 * answer from the late type. Any failure is printed and gives a null result.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 *
 * The CfgMngCV class defines the actions needed on the configurable
 * objects (configuration views) and their contexts.
 *
 */
public class CfgMngCV
{
	/**
	 * Get the context of the configuration view named p_strName
	 *
	 * @return the context if it could be retrieved
	 *         null otherwise
	 */
	public static CfgSOContext getContext( String p_strName )
	{
		// The name is both the only input and the guard, so a null name returns null without a
		// server call.
		CVCmd cmd = new CVCmd( "CfgGetCVContext", null, p_strName, null, null );
		return (CfgSOContext)run( cmd, p_strName );
	}

	/**
	 * Get the configuration view of the object (uid, type, name).
	 *
	 * @return the view, null if it could not be retrieved
	 */
	public static NlsBaseObject getCV( byte[] p_aUid, String p_strType, String p_strName )
	{
		CVCmd cmd = new CVCmd( "CfgGetCV", p_aUid, p_strName, p_strType, null );
		// Type and name are sent when they are not null, but only a null uid skips the call.
		return (NlsBaseObject)run( cmd, p_aUid );
	}

	/**
	 * Get the modifications p_aNames of the configuration view p_aUid.
	 *
	 * @return the modifications found, null if they could not be retrieved
	 */
	public static NlsBaseObject[] getContextMod( byte[] p_aUid, String[] p_aNames )
	{
		CVCmd cmd = new CVCmd( "CfgGetContextMod", p_aUid, null, null, p_aNames );
		// Both uid and names are needed: the guard is the uid only when names is not null, so a
		// null names with a valid uid returns null.
		return (NlsBaseObject[])run( cmd, (p_aNames == null) ? null : p_aUid );
	}

	/**
	 * p_input is only tested for null; the command already holds every input it sends.
	 */
	private static Object run( CVCmd cmd, Object p_input )
	{
		if( null == p_input ) return null;
		Object res = null;
		// The cursor stays shown for the whole call and is hidden after the catch, also when
		// execute throws an Exception.
		CommonSupport.showWaitingCursor();
		try
		{
			cmd.execute();
			// m_result is set only by processResults; when execute fails before that, res stays
			// null.
			res = cmd.m_result;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
		return res;
	}

	private static class CVCmd extends SingleIDLCmdBase
	{
		private String m_lateType;
		private byte[] m_aUid;
		private String m_strName;
		private String m_strType;
		private String[] m_aNames;
		/**
		 * Null until processResults runs; run reads it after execute returns.
		 */
		Object m_result = null;

		CVCmd( String p_lateType, byte[] p_aUid, String p_strName, String p_strType, String[] p_aNames )
		{
			m_lateType = p_lateType;
			m_aUid = p_aUid;
			m_strName = p_strName;
			m_strType = p_strType;
			m_aNames = p_aNames;
		}

		public String getCommandLateType()
		{
			return m_lateType;
		}

		public void processInputs(CATISpecObject cmdInputs) throws IllegalArgumentException, RuntimeException
		{
			try
			{
				// Only non-null fields become attributes, so each late type receives just the
				// inputs its public method passed.
				if( null != m_aUid ) CfgSOManager.addByteArrayAttribute( cmdInputs, "uid", m_aUid );
				if( null != m_strName ) CfgSOManager.addStringAttribute( cmdInputs, "name", m_strName );
				if( null != m_strType ) CfgSOManager.addStringAttribute( cmdInputs, "type", m_strType );
				if( null != m_aNames ) CfgSOManager.addStringListAttribute( cmdInputs, "names", m_aNames );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				// The cause is printed and replaced by a RuntimeException naming the late type;
				// run catches it and returns null.
				throw new RuntimeException( "Unable to add Input attributes on " + m_lateType + "." );
			}
		}

		public void processResults( CATISpecObject cmdInputs, CATISpecObject cmdResult ) throws RuntimeException
		{
			try
			{
				// Any late type other than the two tested here reads "SOMods" as a list, so a new
				// late type needs its own test before the final else.
				if( m_lateType.equals( "CfgGetCVContext" ) )
					m_result = (CfgSOContext)CfgSOManager.getSOValue( cmdInputs, "SOCXT" );
				else if( m_lateType.equals( "CfgGetCV" ) )
					m_result = CfgStreamer.BaseObjectFromSpecObject( CfgSOManager.getSOValue( cmdInputs, "SOCV" ) );
				else
					m_result = CfgStreamer.BaseObjectSeqFromSpecObjectList( CfgSOManager.getSOValue( cmdInputs, "SOMods" ) );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				throw new RuntimeException( "ERROR during processResult on " + m_lateType + "." );
			}
		}
	}
}
