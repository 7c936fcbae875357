/*
 * Describes an effectivity window through start and end dates, a numeric range, milestones, users,
 * spec names and a spec expression. clone produces a copy whose dates and spec expression are
 * obtained from their own clone methods and whose strings are new instances.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

public final class BasicEffectivity implements java.lang.Cloneable {

	public DateCorba startDate;
	public DateCorba endDate;
	public int startRange;
	public int endRange;
	public String startMilestone;
	public String endMilestone;
	public SpecExpression specExpression;
	public String startUser;
	public String endUser;
	public String startSpec;
	public String endSpec;

	public BasicEffectivity() {
	}

	public BasicEffectivity(DateCorba startDate, DateCorba endDate, int startRange, int endRange, String startMilestone, String endMilestone, SpecExpression specExpression, String startUser, String endUser, String startSpec, String endSpec) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.startRange = startRange;
		this.endRange = endRange;
		this.startMilestone = startMilestone;
		this.endMilestone = endMilestone;
		this.specExpression = specExpression;
		this.startUser = startUser;
		this.endUser = endUser;
		this.startSpec = startSpec;
		this.endSpec = endSpec;
	}

	public Object clone() {
		try
		{
			// super.clone already copies startRange and endRange by value, so only the reference
			// fields need the steps below.
			BasicEffectivity basiceffectivity = (BasicEffectivity)super.clone();
			// A null field stays null in the copy, because super.clone carried the null over and
			// the guarded step is skipped.
			if (startDate != null)
				basiceffectivity.startDate = (DateCorba) startDate.clone();
			if (endDate != null)
				basiceffectivity.endDate = (DateCorba) endDate.clone();
			if (startMilestone != null)
				basiceffectivity.startMilestone = new String(startMilestone);
			if (endMilestone != null)
				basiceffectivity.endMilestone = new String(endMilestone);
			if (specExpression != null)
				basiceffectivity.specExpression = (SpecExpression) specExpression.clone();
			if (startUser != null)
				basiceffectivity.startUser = new String(startUser);
			if (endUser != null)
				basiceffectivity.endUser = new String(endUser);
			if (startSpec != null)
				basiceffectivity.startSpec = new String(startSpec);
			if (endSpec != null)
				basiceffectivity.endSpec = new String(endSpec);
			return basiceffectivity;
		}
		catch (CloneNotSupportedException _e)
		{
			throw new Error(_e.getMessage());
		}
	}
}
