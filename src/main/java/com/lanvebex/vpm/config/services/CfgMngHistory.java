package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 * The config history management class.
 */
public class CfgMngHistory
{
	private static Trace m_Trace = Trace.getInstance("CfgMngHistory");
	private static GetConfigHistoryCmd m_Command = null;
	
/**
 * Gets the configuration tree for the object having the UUID as an argument.
 * Can return a null object if something goes wrong during the computation of the element.
 * @param iObjectUid the object uid, in a byte array.
 * @return the configuration tree.
 */
	public static ConfigTreeModel getConfigTree(byte[] iObjectUid)
	{
		// Each call logs an opening line here and a closing brace before returning, so traced
		// calls appear as nested blocks.
		m_Trace.println("getConfigTree() {");
		
		ConfigTreeModel result = null;
		
		if (null != iObjectUid)
		{
			CommonSupport.showWaitingCursor();
			// One command instance is created lazily and reused for every call; its object uid and
			// tree are overwritten each time, so concurrent calls would share state.
			if (null == m_Command)
				m_Command = new GetConfigHistoryCmd();
			// Setting the uid also clears the previous tree, so a failed execute leaves the result
			// null rather than returning the tree of an earlier object.
			m_Command.setObjectUid(iObjectUid);
			try
			{
				m_Command.execute();
				result = m_Command.getConfigTreeModel();
			}
			catch (Exception ioException)
			{
				m_Trace.println("Error during the command execution. (Can not be during attributes processing.)");
				m_Trace.printStackTrace(ioException);
			}
			// The waiting cursor is hidden after the try block, not in a finally, so it is only
			// restored when execute throws an Exception and not some other Throwable.
			CommonSupport.hideWaitingCursor();
		}
		else
			m_Trace.println("The iObjectUid argument is null. Nothing to do.");
		
		if (null == result)
			m_Trace.println("Returning a null value.");
		
		m_Trace.println("}");
		return (result);
	}

/* Inner class */

/**
 * The inner class in charge of getting the configuration tree.
 */
	private static class GetConfigHistoryCmd extends SingleIDLCmdBase
	{
		private byte[] m_ObjectUid = null;
		private ConfigTreeModel m_ConfigTree = null;
		
		public GetConfigHistoryCmd()
		{
			super();
		}

		public void setObjectUid(byte[] iUid)
		{
			m_ObjectUid = iUid;
			m_ConfigTree = null;
		}

		public ConfigTreeModel getConfigTreeModel()
		{
			return (m_ConfigTree);
		}

	/**
	 * Gets the command late type.
	 * @return The command late type.
	 */
		public String getCommandLateType()
		{
			return ("CfgGetConfigHistory");
		}

	/**
	 * Adds the objectUid attribute to the input command attribute.
	 */
		public void processInputs(CATISpecObject iInputs)
			throws IllegalArgumentException, RuntimeException
		{
			// A null uid is rejected before any attribute is added to the inputs.
			if (null == m_ObjectUid)
				throw new IllegalArgumentException("The Object Uid argument is null.");
			try
			{
				CATISpecAttrKey objectUid = iInputs.addAttribute("objectUid", (byte) 10, (byte) 64, (byte) 16, (byte) 4);
				((CATISpecAttrAccess) iInputs).setOctetList(objectUid, new CATOctetList(m_ObjectUid));
			}
			catch (Exception ignored)
			{
				// Any failure while adding or filling the attribute is replaced by this
				// RuntimeException, and the original exception is dropped.
				throw new RuntimeException("Unable to add the attribute objectUid on the Inputs command attribute.");
			}
		}

	/**
	 * Retrieves the tree model from the result object.
	 */
		public void processResults(CATISpecObject iArgs, CATISpecObject iResults)
			throws RuntimeException
		{
			// The tree is built from the argument object passed to this method, not from the
			// results object.
			m_ConfigTree = new ConfigTreeModel(iArgs);
		}
	}
}
