/*
 * Asks the server to create a new version through one command, given uidII plus either a date or a
 * second uid (uidMOD). Each newVersion call builds a fresh NewVersionCmd, loads one argument pair
 * with setArgs, runs execute and reports success only when the command's return code is 0. The
 * waiting cursor is shown for the whole call.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CfgSODate;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Date;

/*
 * Provides the server service that creates a new version of an original object.
 */
public class CfgMngNewVersion
{
	private static Trace cfgTraces = Trace.getInstance("CfgMngNewVersion");
	
	public static boolean newVersion(Date date, byte[] uidII) 
	{
	   // Stays false when either argument is null, when execute throws, or when the return code is
	   // nonzero, so callers cannot tell these cases apart.
	   boolean returned = false;
	   if (null != date && null != uidII) 
	   {
	 		com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

		    NewVersionCmd cmd = new NewVersionCmd();
		    cmd.setArgs(date, uidII);
    
		    try 
		    {
		        cmd.execute();
		        returned = (cmd.getReturnCode() == 0);
		    }
		    catch (Exception e) 
		    {
		        e.printStackTrace();
		    }
    
		    com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
		}
    
		return returned;
	}
	
	/**
	 * Same flow as the date overload, but the second identifier is sent as uidMOD instead of a
	 * date.
	 */
	public static boolean newVersion(byte[] uidII, byte[] uidMOD) 
	{
		boolean returned = false;
		if (null != uidII && null != uidMOD) 
		{
			com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();
    
			NewVersionCmd cmd = new NewVersionCmd();
			cmd.setArgs(uidII, uidMOD);
    
			try 
			{
				cmd.execute();
				returned = (cmd.getReturnCode() == 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
    
			com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
		}
		
		return returned;
	}

	private static class NewVersionCmd extends SingleIDLCmdBase 
	{
		private Date m_date = null;
		private byte[] m_aUidMOD = null;
		private byte[] m_aUidII = null;

		/**
		 * Each setArgs clears the field the other overload uses, so a command never carries a
		 * leftover date and uidMOD together.
		 */
		public void setArgs(Date date, byte[] uidII) 
		{
			m_date = date;
			m_aUidII = uidII;
			m_aUidMOD = null;
		}
		
		public void setArgs(byte[] uidII,byte[] uidMOD) 
		{
			m_aUidMOD = uidMOD;
			m_aUidII = uidII;
			m_date = null;
		}
		
		public String getCommandLateType() 
		{
			return "CfgCreateNewVersion";
		}

		/**
		 * uidII is always sent, while uidMOD and date are added only when set, so one of them
		 * accompanies it when set through setArgs. Any failure while adding attributes is rethrown
		 * as RuntimeException, which newVersion catches and turns into false.
		 */
		public void processInputs(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso) throws IllegalArgumentException, RuntimeException 
		{
			if (null == m_aUidII)
				throw new IllegalArgumentException("The UidII argument is null on NewVersionCmd.");

			try
			{
				cfgTraces.println("Uid Mod : "+m_aUidMOD);
				cfgTraces.println("Date : "+m_date);
		
				CfgSOManager.addByteArrayAttribute(ispecAsso, "uidII", m_aUidII);

				if (null != m_aUidMOD)
					CfgSOManager.addByteArrayAttribute(ispecAsso, "uidMOD", m_aUidMOD);

				if (null != m_date)
				{
					CfgSODate date = CfgSODate.createSODate(m_date);
					CfgSOManager.addSOAttribute(ispecAsso, "date", date);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				throw new RuntimeException("Unable to add Inputs attribute on NewVersionCmd.");
			}
		}

		/**
		 * Empty: success is judged only from the return code read in newVersion.
		 */
		public void processResults(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso, com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecResult) throws RuntimeException 
		{
		}
	}
}
