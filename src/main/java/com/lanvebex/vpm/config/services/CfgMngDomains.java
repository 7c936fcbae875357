package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 *
 * The CfgMngDomains class defines the actions needed to manipulate
 * domain objects.
 *
 */
public class CfgMngDomains
{
	/**
	 * One command instance is created lazily and reused by every query call; nothing here
	 * synchronizes that first creation.
	 */
	private static GetListOfDomainsCmd m_Command = null;

	/**
	 * List of domains.
	 * @return	an array of domain names (null if error).
	 */
	public static String[] query()
	{
		// The cursor is shown before any work and hidden after the catch, so it is restored even
		// when execute fails.
		CommonSupport.showWaitingCursor();
		String[] currentDomains = null;
		if (m_Command == null)
		{
			m_Command = new GetListOfDomainsCmd();
		}
		try
		{
			m_Command.execute();
			currentDomains = m_Command.getDomainList();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
		return currentDomains;
	}

	/**
	 * The GetListOfDomainsCmd class describe the command of get List of domains.
	 */
	private static class GetListOfDomainsCmd extends SingleIDLCmdBase
	{
		private String[] m_DomainList = null;

		/**
		 * Constructs a new GetListOfDomainsCmd by default
		 */
		GetListOfDomainsCmd()
		{
			super();
		}

		/**
		 * @return	String the name of the lateType associated to this command.
		 */
		public String getCommandLateType()
		{
			return "CfgGetListOfDomains";
		}

		/**
		 * @return	String[] the result of the command.
		 */
		public String[] getDomainList()
		{
			return m_DomainList;
		}

		/**
		 *
		 * @param i_Object  inputs object
		 */
		public void processInputs(CATISpecObject i_Object) throws IllegalArgumentException, RuntimeException
		{
			// No specific input
		}

		/**
		 * @param i_ResultsObject  result's attributes
		 */
		public void processResults(CATISpecObject i_Object, CATISpecObject i_ResultsObject) throws RuntimeException
		{
			// The domain list is read from the input object; the results object is not consulted.
			m_DomainList = CfgSOManager.getListStringValue(i_Object, "ListOfDomains");
		}
	}
}
