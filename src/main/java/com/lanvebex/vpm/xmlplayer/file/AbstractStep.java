package com.lanvebex.vpm.xmlplayer.file;

import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The <code>AbstractStep</code> interface describes a scenario step holding
 * one or more execution units.
 */
public interface AbstractStep
{
	/**
	 * Implemented both by multi-substep steps and by single-file steps that are their own
	 * execution unit.
	 */
	public String getName();
	public String getNumber();

	/**
	 * Single-file steps reject this call with a ScenarioException.
	 */
	public void addSubstep(int num, ScenarioSubstep substep) throws ScenarioException;
	public Collection getExecUnits();

	/**
	 * Appends this step as a child element of node.
	 */
	public void encode(Document doc, Node node);
}
