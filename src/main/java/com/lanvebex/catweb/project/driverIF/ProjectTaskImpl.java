/*
 * Project task that stores its dates and keeps its graph start and end indexes in step with them,
 * converting through the graph's ProjectCalendar referential.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.graphImpl.GraphBoxImpl;

public class ProjectTaskImpl extends GraphBoxImpl implements ProjectTask{
	protected String responsible;
	protected String resources;
	protected CATDate startDate;
	protected CATDate endDate;

	public ProjectTaskImpl() {
		this.resources = "";
	}

	public ProjectTaskImpl(Project project, String name) {
		super(project, name);
		resources = "";
	}
	
	/**
	 * super attaches the task to the project before the date setters run, since they read the
	 * referential through getGraph().
	 */
	public ProjectTaskImpl(Project project, String name, CATDate startDate, CATDate endDate, int status) {
		super(project, name);
		resources = "";
		setStartDate(startDate);
		setEndDate(endDate);
		setStatus(new ProjectStatusImpl(status));
	}

	/**
	 * Each date setter also moves the matching graph index, so both must be set through these
	 * methods to stay in step.
	 */
	public void setStartDate(CATDate date) {
		startDate = date;
		setIndex(indexForDate(date));
	}

	public void setEndDate(CATDate date) {
		endDate = date;
		setEndIndex(indexForDate(date));
	}

	public void setResponsible(String resp) {
            responsible =resp;
        
	}

	public void setResources(String res) {
		resources = res;
	}

	/**
	 * Casts the graph's referential to ProjectCalendar, so a graph with any other kind of
	 * referential throws ClassCastException here.
	 */
	public CATDate dateForIndex(float index) {
		return ((ProjectCalendar) getGraph().getReferential()).dateFor(index);
	}

	public float indexForDate(CATDate date) {
		return ((ProjectCalendar) getGraph().getReferential()).indexFor(date);
	}
	
	public String resources() {
		return resources;
	}
	
	public String responsible() {
		return responsible;
	}

	public CATDate startDate() {
		return startDate;
	}

	public CATDate endDate() {
		return endDate;
	}


	/**
	 * Returns null for any name not listed; responsible is not among the names checked.
	 */
	public Object getAttribute(String attributeName){
		if (attributeName.equals(HasAttributeIF.END_DATE)) return endDate();
		else if (attributeName.equals(HasAttributeIF.START_DATE)) return startDate();
		else if (attributeName.equals(HasAttributeIF.NAME)) return getName();
		else if (attributeName.equals(HasAttributeIF.STATUS)) return status();
		else if(attributeName.equals(HasAttributeIF.RESOURCES)) return resources();
		else return null;
	}
}
