/*
 * Calendar axis that measures positions as float days from a start date, so index 0 is the start
 * date and the end index comes from the end date.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.graphImpl.GraphReferentialImpl;

public class ProjectCalendarImpl extends GraphReferentialImpl implements ProjectCalendar {
	private CATDate startDate;
	private float startNumDaysSince70;
	private CATDate endDate;

	public ProjectCalendarImpl(CATDate startDate, CATDate endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		// The start's day count is cached; dateFor and indexFor both offset from it.
		startNumDaysSince70 = this.startDate.getNumDaysSince70();
		setEndIndex(indexFor(endDate));
	}

	/**
	 * Only the cached start offset changes here; the end index set earlier keeps its previous
	 * value.
	 */
	public void setStartDate(CATDate date) {
		startDate = date;
		startNumDaysSince70 = startDate.getNumDaysSince70();
	}

	public void setEndDate(CATDate date) {
		endDate = date;
		setEndIndex(indexFor(endDate));
	}

	public CATDate dateFor(float index) {
		return new CATDate().setNumDaysSince70(startNumDaysSince70 + index);
	}

	/**
	 * E.g. start at 19000.5 days since 1970 and date at 19003.5 give index 3.0.
	 */
	public float indexFor(CATDate date) {
		return date.getNumDaysSince70() - startNumDaysSince70;
	}
}
