package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 *
 * The CfgMngConfigHandlers class defines the different actions needed
 * to handle the context handlers.
 *
 */
public class CfgMngConfigHandlers
{
	/**
	 * Gets a context_handler's description.
	 */
	public static String getCHDescription(byte[] i_aModuleUuid, String i_strCHName)
	{
		String strDescription = null;
		// The guard lets the call through when only one argument is set; the command then rejects
		// it in processInputs, the exception is caught below and null is returned.
		if (((i_aModuleUuid != null) || (i_strCHName != null)))
		{
			// The cursor is hidden after the try block on every path, since any exception from
			// execute or getResult is caught there.
			CommonSupport.showWaitingCursor();
			GetCHDescriptionCmd cmd = new GetCHDescriptionCmd(i_aModuleUuid,
				i_strCHName);
			try
			{
				cmd.execute();
				strDescription = cmd.getResult();
			}
			catch (Exception e)
			{
				// Failures are only printed; callers see null, the same as when both arguments are
				// null.
				e.printStackTrace();
			}
			CommonSupport.hideWaitingCursor();
		}
		return strDescription;
	}

	/**
	 * Returns the list of available context handlers in i_aBaseObject.
	 */
		public static NlsBaseObject[] getCH(NlsBaseObject i_aBaseObject, String[] i_aTypes)
		{
			NlsBaseObject[] handlers = null;

			// Only a base object of type "QueryMods" is searched; any other type, or null, gives
			// an empty array.
			if (i_aBaseObject != null &&
				CorbaServices.convertCorbaStringToString(i_aBaseObject.type)
				.equals("QueryMods") )
			{
				handlers = CfgMngCV.getContextMod(i_aBaseObject.uid,i_aTypes);
			}

			// Callers never receive null: a missing result becomes an empty array.
			if (handlers == null) {
				handlers = new NlsBaseObject[0];
			}
			return handlers;
		}


	/**
	 * Gets available context handlers on the list of modules specified in i_aSpecs.
	 */


	public static NlsBaseObject[] getCH(CfgSOSpecification[] i_aSpecs)
	{
		NlsBaseObject[] aBaseObjects = null;
		if (i_aSpecs != null)
		{
			CommonSupport.showWaitingCursor();
			GetCHCmd cmd = new GetCHCmd(i_aSpecs);
			try
			{
				cmd.execute();
				aBaseObjects = cmd.getResult();
			}
			catch (Exception e)
			{
			}
			CommonSupport.hideWaitingCursor();
		}
		if (aBaseObjects == null)
		{
			aBaseObjects = new NlsBaseObject[0];
		}
		return aBaseObjects;
	}

	private static class GetCHDescriptionCmd extends SingleIDLCmdBase
	{
		private byte[] m_aUidCV = null;
		private String m_strCHName = null;
		private String m_strCHDesc = null;

		/**
		 * @param i_aUidCV
		 *                    byte[] the concerned config view
		 * @param i_strCHName
		 *                    the name of the context handler
		 */
		GetCHDescriptionCmd(byte[] i_aUidCV, String i_strCHName)
		{
			super();
			m_aUidCV = i_aUidCV;
			m_strCHName = i_strCHName;
			m_strCHDesc = null;
		}

		/**
		 * @return String the name of the lateType associated to this command.
		 */
		public String getCommandLateType()
		{
			return "CfgGetCHDescription";
		}

		/**
		 * @return String the description of the context handler.
		 */
		public String getResult()
		{
			return m_strCHDesc;
		}

		/**
		 * @param i_Object :
		 *                    inputs object
		 */
		public void processInputs(CATISpecObject i_Object)
			throws IllegalArgumentException, RuntimeException
		{
			// Both the config view uid and the handler name are required; either one null aborts
			// the command.
			if ((m_aUidCV != null) && (m_strCHName != null))
			{
				try
				{
					CfgSOManager.addByteArrayAttribute(i_Object, "uidCV",m_aUidCV);
					CfgSOManager.addStringAttribute(i_Object, "CfgHandlerName",m_strCHName);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new RuntimeException("Unable to add Input attribute mod_name on ExistModificationCmd.");
				}
			}
			else
			{
				throw new IllegalArgumentException("The ModName argument is null.");
			}
		}

		/**
		 *
		 * @param i_InputObject :
		 *                         input object
		 * @param i_ResultObject :
		 *                         result's attributes
		 */
		public void processResults(CATISpecObject i_InputObject, CATISpecObject i_ResultObject)
			throws RuntimeException
		{
			try
			{
				// The description is read back from the input object, not from i_ResultObject.
				m_strCHDesc = CfgSOManager.getStringValue(i_InputObject,"CfgHandlerDescription");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException("ERROR during processResult on ExistModificationCmd.");
			}
		}
	}

	private static class GetCHCmd extends SingleIDLCmdBase
	{
		private CfgSOSpecification[] m_specifications = null;
		private NlsBaseObject[] m_aCHandler = null;

		/**
		 * @param i_specifications
		 *                            array of CfgSOSpecification
		 */
		GetCHCmd(CfgSOSpecification[] i_specifications)
		{
			super();
			m_specifications = i_specifications;
			m_aCHandler = null;
		}

		/**
		 * @return String the name of the lateType associated to this command.
		 */
		public String getCommandLateType()
		{
			return "CfgGetCH";
		}

		/**
		 * Returns array of NlsBaseObject
		 */
		public NlsBaseObject[] getResult()
		{
			return m_aCHandler;
		}

		/**
		 * @param i_Object :
		 *                    inputs object
		 */
		public void processInputs(CATISpecObject i_Object)
			throws IllegalArgumentException, RuntimeException
		{
			if (m_specifications == null)
			{
				throw new IllegalArgumentException("the inputs argument are null in GetCHCmd.");
			}
			try
			{
				// Sends the whole specification array as one list attribute; an empty array is
				// still sent.
				CfgSOManager.addSOListAttribute(i_Object, "spec_name_lst", m_specifications);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException("Unable to add GetCHCmd Inputs attributes.");
			}
		}

		/**
		 * @param i_InputObject :
		 *                         input object
		 * @param i_ResultObject :
		 *                         result's attributes
		 */
		public void processResults(CATISpecObject i_InputObject, CATISpecObject i_ResultObject)
			throws RuntimeException
		{
			try
			{
				m_aCHandler = CfgStreamer.BaseObjectSeqFromSpecObjectList(CfgSOManager.getSOValue(i_InputObject,"SOCHs"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException("ERROR during processResults on GetCHCmd.");
			}
		}
	}
}
