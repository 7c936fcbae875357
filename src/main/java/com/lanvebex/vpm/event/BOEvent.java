/*
 * Bus event carrying one or more business-object XNodes, their origin nodes and the current
 * configuration context, plus optionally a compound or DMU filter. The single-node constructors
 * wrap each non-null node in a one-element array, so getBO and getOrigin read index 0 in both
 * forms. The filter constructors first chain to a base constructor and then set their filter.
 * Path, shell, name, option and identification can only be set through setters after construction.
 */
package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class BOEvent extends BusEvent {
	/**
	 * Origin nodes; null when no origin was given.
	 */
	XNode[] arrayOrigin = null;
	XNode[] arrayBO = null;
	/**
	 * One path vector per node; null until setPath is called.
	 */
	Vector[] arrayPath = null;
	/**
	 * Set only by the CompoundContainer constructors, just as dmuFilter is set only by the
	 * GenericContainer ones, so no constructor sets both.
	 */
	CompoundContainer compoundFilter = null;
	GenericContainer dmuFilter = null;
	VPMCurrentConfigContext myCfgCtxt = null;
	/**
	 * This string and the three after it stay null until their setters run.
	 */
	String shell = null;
	String name = null;
	String option = null;
	String identification = null;

	public BOEvent(
		Object source,
		String target,
		String CATletInstanceName,
		XNode BO,
		XNode origin,
		VPMCurrentConfigContext myCfgCtxt
	) {
		super(source, target, CATletInstanceName);
		// A null origin or BO leaves its array null instead of holding a null element, so
		// getOrigin and getBO return null.
		if (origin != null) {
			this.arrayOrigin = new XNode[1];
			this.arrayOrigin[0] = origin;
		}
		if (BO != null) {
			this.arrayBO = new XNode[1];
			this.arrayBO[0] = BO;
		}
		this.myCfgCtxt = myCfgCtxt;
	}

	public BOEvent(
		Object source,
		String target,
		String CATletInstanceName,
		XNode[] arrayBO,
		XNode[] arrayOrigin,
		VPMCurrentConfigContext myCfgCtxt
	) {
		super(source, target, CATletInstanceName);
		// Arrays are stored as passed, so later changes by the caller show through getBOs and
		// getOrigins.
		this.arrayBO = arrayBO;
		this.arrayOrigin = arrayOrigin;
		this.myCfgCtxt = myCfgCtxt;
	}
	
	public BOEvent(
		Object source,
		String target,
		String CATletInstanceName,
		XNode[] arrayBO,
		XNode[] arrayOrigin,
		VPMCurrentConfigContext myCfgCtxt,
		CompoundContainer compoundFilter
	) {
		// Array and context handling happen in the delegated constructor, and the filter is
		// assigned afterwards.
		this(source, 
			target, 
			CATletInstanceName, 
			arrayBO, 
			arrayOrigin, 
			myCfgCtxt);
		this.compoundFilter = compoundFilter;
	}
	
	public BOEvent(
		Object source,
		String target,
		String CATletInstanceName,
		XNode BO,
		XNode origin,
		VPMCurrentConfigContext myCfgCtxt,
		CompoundContainer compoundFilter
	) {
		this(source, 
			target, 
			CATletInstanceName, 
			BO, 
			origin, 
			myCfgCtxt);
		this.compoundFilter = compoundFilter;
	}	
	
	public BOEvent(
		Object source,
		String target,
		String CATletInstanceName,
		XNode[] arrayBO,
		XNode[] arrayOrigin,
		VPMCurrentConfigContext myCfgCtxt,
		GenericContainer dmuFilter
	) {
		this(source, 
			target, 
			CATletInstanceName, 
			arrayBO, 
			arrayOrigin, 
			myCfgCtxt);
		this.dmuFilter = dmuFilter;
	}
	
	public BOEvent(
		Object source,
		String target,
		String CATletInstanceName,
		XNode BO,
		XNode origin,
		VPMCurrentConfigContext myCfgCtxt,
		GenericContainer dmuFilter
	) {
		this(source, 
			target, 
			CATletInstanceName, 
			BO, 
			origin, 
			myCfgCtxt);
		this.dmuFilter = dmuFilter;
	}	
	
	public XNode[] getOrigins() {
		return arrayOrigin;
	}
	
	/**
	 * Returns the first origin, which is the only one when a single-node constructor was used.
	 */
	public XNode getOrigin() {
		if (arrayOrigin == null)
			return null;
		else
			return arrayOrigin[0];
	}
	
	public XNode[] getBOs() {
		return arrayBO;
	}
	
	public XNode getBO() {
		if (arrayBO == null)
			return null;
		else
			return arrayBO[0];
	}
	
	public VPMCurrentConfigContext getCurrentConfigContext() {
		return myCfgCtxt;
	}
	
	public CompoundContainer getCompoundContainer() {
		return compoundFilter;
	}
	
	public GenericContainer getDMUFilter() {
		return dmuFilter;
	}
	
	public String getShell() {
		return this.shell;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getOption() {
		return this.option;
	}
	
	public String getIdentification(){
		return this.identification;
	}
	
	public void setShell(String str) {
		this.shell = str;
	}
	
	public void setName(String str) {
		this.name = str;
	}
	
	public void setOption(String str) {
		this.option = str;
	}
	
	public void setIdentification(String str) {
		this.identification = str;	
	}
	
	public void setPath(Vector[] arrayPath) {
		this.arrayPath = arrayPath;
	}
	
	public Vector[] getPath() {
		return this.arrayPath;
	}
	

}
