package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 *
 * The CfgMngEffectivities class defines the different actions needed
 * to handle effectivities.
 *
 */
public class CfgMngEffectivities
{
	private static Trace cfgTraces = Trace.getInstance("CfgMngEffectivities");

	/**
	 * Marks as "used" a set of objets. Those objects can be modules' view or occurences.
	 * @see expandEffectivity
	 *
	 * @param i_aUidMod	Module's uid.
	 * @param i_aaIIs	Occurrence of IIs (identified in the relative module reference)
	 *					to mask with the effectivity.
	 */
	public static boolean expandEffectivity(byte[] i_aUidMod, byte[][] i_aaIIs)
	{
		boolean bSuccess = false;
		// The module uid variant passes no effectivities; the command needs the IIs plus at least
		// one of the two.
		if (i_aUidMod != null && i_aaIIs != null)
		{
			CommonSupport.showWaitingCursor();
			ExpandEffectivityCmd cmd = new ExpandEffectivityCmd(i_aUidMod,i_aaIIs,null);
			try
			{
				cmd.execute();
				// Success means the command ran without an exception and its return code is
				// exactly 0.
				bSuccess = cmd.getReturnCode()==0;
			}
			catch (VPMServerException e)
			{
				VpmUtilities.displayVPMErrorDialog (e);
			}
			catch (Exception  e)
			{
				e.printStackTrace();
			}
			CommonSupport.hideWaitingCursor();
		}
		return bSuccess;
	}

	/**
	 * Marks as "used" a set of objets. Those objects can be modules' view or occurences.
	 * @see expandEffectivity
	 *
	 * @param i_aaDoEff	effectivities for the given scope.
	 * @param i_aaIIs	occurrence of IIs (identified in the relative module reference)
	 *					to mask with the effectivity.
	 */
	public static boolean expandEffectivity(NlsDomainEffectivity[][] i_aaDoEff, byte[][] i_aaIIs)
	{
		boolean bSuccess = false;
		if (i_aaDoEff != null && i_aaIIs != null)
		{
			CommonSupport.showWaitingCursor();
			// The effectivity variant passes no module uid, so only "DEs_lst" and "lstUuid" are
			// sent.
			ExpandEffectivityCmd cmd = new ExpandEffectivityCmd(null,i_aaIIs,i_aaDoEff);
			try
			{
				cmd.execute();
				bSuccess = cmd.getReturnCode()==0;
			}
			catch (VPMServerException e)
			{
				VpmUtilities.displayVPMErrorDialog (e);
			}
			catch (Exception  e)
			{
				e.printStackTrace();
			}
			CommonSupport.hideWaitingCursor();
		}
		return bSuccess;
	}

	/**
	 *
	 * The ExpandEffectivityCmd is a command which can be processed on a list
	 * of NlsUuid, it returns only errors by valuating the return code of the command.
	 */
	private static class ExpandEffectivityCmd extends SingleIDLCmdBase
	{
		private NlsDomainEffectivity[][] m_aaDoEff = null;
		private byte[][] m_aaIIs = null;
		private byte[] m_aUidMod = null;

		/**
		 * Constructs a new ExpandEffectivityCmd object.
		 *
		 * @param i_aUidMod	the current module.
		 * @param i_aaIIs	the list of an occurence of II.
		 * @param i_aaDoEff the list of effectivity to mask.
		 */
		ExpandEffectivityCmd(	byte[] i_aUidMod,
								byte[][] i_aaIIs,
								NlsDomainEffectivity[][] i_aaDoEff)
		{
			super();
			m_aUidMod = i_aUidMod;
			m_aaDoEff = i_aaDoEff;
			m_aaIIs = i_aaIIs;
		}

		/**
		 * @return String the name of the lateType associated to this command.
		 */
		public String getCommandLateType()
		{
			return "CfgExpandEffectivity";
		}

		/**
		 * @param i_Object  inputs object
		 */
		public void processInputs(CATISpecObject i_Object)
			throws IllegalArgumentException, RuntimeException
		{
			// The IIs are mandatory, together with a module uid, effectivities, or both.
			if (m_aaIIs != null && (m_aaDoEff != null || m_aUidMod != null))
			{
				try
				{
					// An empty IIs array makes setSOlstUuid return null, so a null "lstUuid"
					// attribute is added.
					CfgSOManager.addSOAttribute(i_Object, "lstUuid",setSOlstUuid(m_aaIIs));
					if (m_aUidMod != null) {
						CfgSOManager.addByteArrayAttribute(i_Object, "UidMod",m_aUidMod);
					}
					if (m_aaDoEff != null)
					{
						Object effs = null;
						CATISpecObject aDoEffSeq =
							CfgStreamer.DomainEffectivitySeqSeqToSpecObjectList(m_aaDoEff);
						CfgSOManager.addSOAttribute(i_Object, "DEs_lst",aDoEffSeq);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new RuntimeException("Unable to inputs attribute on ExpandEffectivityCmd.");
				}
			}
			else
			{
				throw new IllegalArgumentException("Null arguments in ExpandEffectivityCmd.");
			}
		}

		/**
		 * @param i_InputObject  input object
		 * @param i_ResultObject result's attributes
		 */
		public void processResults(CATISpecObject i_InputObject, CATISpecObject i_ResultObject)
			throws RuntimeException
		{
		}

		/**
		 * @param i_wormsLevel	Uuids to be inserted into the list
		 */
		private CATISpecObject setSOlstUuid(byte[][] i_wormsLevel)
		{
			// A null or empty array gives null; for example, 3 uuids give a list with 3 entries in
			// input order.
			if ( i_wormsLevel == null ) {
				cfgTraces.println(" %%% setSOlstUuid argument null. %%%");
				return null;
			}
			CfgSOUuidList aSOWormsLevel = CfgSOUuidList.createCfgSOUuidList();
			int ll = i_wormsLevel.length;
			cfgTraces.println(new StringBuffer(" %%% Nombre de Uuid").append(ll).toString());
			// The list is created before this check, so with zero uuids it is built and then
			// dropped.
			if (ll == 0) return null;
			for ( int kk = 0; kk < ll; kk++ ){
				cfgTraces.println(new StringBuffer(" %%% setSOlstUuid element ").append(kk).append(" %%%").toString());
				aSOWormsLevel.append(i_wormsLevel[kk]);
			}
			cfgTraces.println("*{@ GroupModSeqToSpecObjectList *{@ Exit @}*");
			return aSOWormsLevel;
		}
	}
}
