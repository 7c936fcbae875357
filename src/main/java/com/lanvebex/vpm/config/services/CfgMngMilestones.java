/*
 * Turns server configuration values into milestone objects and fetches milestone lists. getVector
 * converts the date or rank bounds of a NormalValue into a start/end pair. It wraps a bound in a
 * named CfgSOMilestoneDate or CfgSOMilestoneRange when a milestone name is present, and those
 * objects are created from startups in the matrix container. retrieve loads a shared
 * GetMilestonesCmd with a UUID, a name pattern and a type, executes it, and returns the list read
 * back in processResults.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CfgSOMilestoneDate;
import com.lanvebex.vpm.infra.CfgSOMilestoneRange;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Date;
import java.util.Vector;

/**
 * Milestones management.
 *
 */

public class CfgMngMilestones
{
	/**
	 * Type codes sent unchanged as the command's integer "type" attribute.
	 */
	public static final byte TYPE_RANGE = 0;
	public static final byte TYPE_DATE = 1;
	public static final byte TYPE_ANY = 2;

	/**
	 * Created on first use and reused, so each retrieve call replaces the previous uuid, pattern
	 * and type.
	 */
	private static GetMilestonesCmd m_Command = null;

/**
 * Returns a vector containing the start and end parameters out of
 * the _CurrentNV object.
 */
	public static Vector getVector(NormalValue _CurrentNV)
	{
		CommonSupport.showWaitingCursor();
		Vector result = new Vector();
		String M1 = "", M2 = "";

		DateCorba dateCorba1 = null, dateCorba2 = null;
		Date d1 = null, d2 = null;

		Integer integer1 = null, integer2 = null;

		if (_CurrentNV.EndMileStoneName != null)
			M2 = _CurrentNV.EndMileStoneName;
		if (_CurrentNV.StartMileStoneName != null)
			M1 = _CurrentNV.StartMileStoneName;

		// The result holds two elements, start then end, when dates or ranges exist, and is empty
		// otherwise; dates take priority when both are present.
		if (_CurrentNV.optionalDate.length != 0)
		{
			dateCorba1 = _CurrentNV.optionalDate[0].fromDate;
			dateCorba2 = _CurrentNV.optionalDate[0].toDate;
			d1 = VpmUtilities.createDate(dateCorba1.year, dateCorba1.month, dateCorba1.day, dateCorba1.hour, dateCorba1.min, dateCorba1.sec);
			d2 = null;
			if (dateCorba2 != null)
			{
				// A year of -1 leaves the end date null, so the end element becomes null.
				if (dateCorba2.year != -1)
					d2 = VpmUtilities.createDate(dateCorba2.year, dateCorba2.month, dateCorba2.day, dateCorba2.hour, dateCorba2.min, dateCorba2.sec);
			}
			if (!M1.equals(""))
				result.addElement(createMilestoneDate(d1, M1));
			else
				result.addElement(d1);
			// An end bound is wrapped only when it has both a name and a value; otherwise the raw
			// value, which may be null, is added.
			if (!M2.equals("") && d2 != null)
				result.addElement(createMilestoneDate(d2, M2));
			else
				result.addElement(d2);
		}
		else if (_CurrentNV.optionalRange.length != 0)
		{
			integer1 = new Integer(_CurrentNV.optionalRange[0].fromRank);
			integer2 = _CurrentNV.optionalRange.length == 0? null : new Integer(_CurrentNV.optionalRange[0].toRank);
			// Ranks follow the same rule: a start name "A" with fromRank 3 and toRank -1 gives
			// [range(3, "A"), null].
			if (integer2.intValue() == -1)
				integer2 = null;
			if (!M1.equals(""))
				result.addElement(createMilestoneRange(integer1, M1));
			else
				result.addElement(integer1);
			if (!M2.equals("") && integer2 != null)
				result.addElement(createMilestoneRange(integer2, M2));
			else
				result.addElement(integer2);
		}
		CommonSupport.hideWaitingCursor();
		return result;
	}

/**
 * Returns a Vector of the milestones retrieved for the uuid "from",
 * the given name pattern and milestone type.
 */
	public static Vector retrieve(byte[] from, String pattern, byte type)
	{
		CommonSupport.showWaitingCursor();
		if (null == m_Command)
			m_Command = new GetMilestonesCmd();

		m_Command.setUUID(from);
		m_Command.setPattern(pattern);
		m_Command.setType(type);

		try
		{
			m_Command.execute();
		}
		catch (Exception e)
		{
			// Failures are only printed, and null is returned.
			e.printStackTrace();
			// The cursor is hidden on this early return too, so every show is paired with a hide.
			CommonSupport.hideWaitingCursor();
			return null;
		}
		CommonSupport.hideWaitingCursor();
		return m_Command.getMilestones();
	}

	public static CfgSOMilestoneDate createMilestoneDate(Date date, String name)
	{
		CommonSupport.showWaitingCursor();
		// Looks up the startup in the matrix container and instantiates the milestone there. If
		// the startup is missing, null is returned, and getVector then adds that null in place of
		// a milestone.
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		CATISpecObject milestoneStart = null;

		try
		{
			milestoneStart = ((CATISessionManagment) container).getSession().findStartUp("CfgSOMilestoneDate", "CfgSOMilestoneDate", container);
		}
		catch (CATSpecStartUpNotFoundException ex)
		{
			System.out.println("startup CfgSOMilestoneDate not found !!!!");
			CommonSupport.hideWaitingCursor();
			return null;
		}
		CfgSOMilestoneDate sm = (CfgSOMilestoneDate) milestoneStart.instanciate("MilestoneDate", container);
		sm.setLongName(name);
		sm.setValue(date);

		CommonSupport.hideWaitingCursor();
		return sm;
	}

	public static CfgSOMilestoneRange createMilestoneRange(Integer number, String name)
	{
		CommonSupport.showWaitingCursor();
		// Works like createMilestoneDate, but uses the range startup and an Integer rank value.
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		CATISpecObject milestoneStart = null;

		try
		{
			milestoneStart = ((CATISessionManagment) container).getSession().findStartUp("CfgSOMilestoneRange", "CfgSOMilestoneRange", container);
		}
		catch (CATSpecStartUpNotFoundException ex)
		{
			System.out.println("startup CfgSOMilestoneRange not found !!!!");
			CommonSupport.hideWaitingCursor();
			return null;
		}
		CfgSOMilestoneRange sm = (CfgSOMilestoneRange) milestoneStart.instanciate("MilestoneRange", container);
		sm.setLongName(name);
		sm.setValue(number);

		CommonSupport.hideWaitingCursor();
		return sm;
	}

/* Internal class */

/**
 * The Command used to get Milestones.
 */
	private static class GetMilestonesCmd extends SingleIDLCmdBase
	{
		private Vector milestones = null;
		private byte[] uuid = null;
		/**
		 * Stays TYPE_ANY until setType is called.
		 */
		private byte type = TYPE_ANY;
		private String pattern = null;

		public void setUUID(byte[] uuid)
		{
			this.uuid = uuid;
		}

		public void setPattern(String pattern)
		{
			this.pattern = pattern;
		}

		public void setType(byte type)
		{
			this.type = type;
		}

		public String getCommandLateType()
		{
			return ("CfgGetMilestones");
		}

		public Vector getMilestones()
		{
			return (milestones);
		}

	/**
	 * Adds the fromuid, pattern and type attributes; a null pattern matches everything.
	 */
		public void processInputs(CATISpecObject iArgs)
			throws IllegalArgumentException, RuntimeException
		{
			CfgSOManager.addByteArrayAttribute(iArgs, "fromuid", uuid);
			if (pattern == null)
				pattern = "*";
			CfgSOManager.addStringAttribute(iArgs, "pattern", pattern);
			// The byte type is widened to int for the integer attribute.
			CfgSOManager.addIntegerAttribute(iArgs, "type", type);
		}

	/**
	 * Reads the milestones from the "list" attribute.
	 */
		public void processResults(CATISpecObject iArgs, CATISpecObject iResults)
			throws RuntimeException
		{
			// Reads the list from the argument object. The setters never reset milestones, so
			// after a failed execute retrieve depends on its own null return rather than on this
			// field.
			milestones = CfgSOManager.toVector(iArgs, "list");
		}
	}
}
