/*
 * A step that groups substeps in a TreeMap keyed by their integer number. Iteration therefore
 * follows numeric order, not document order, and a repeated number replaces the earlier substep.
 * Both collection getters return the same values view, which ScenarioFile fills with XML and
 * Executor plays. Encoding writes a Step element and then one Substep child per entry in that
 * order.
 */
package com.lanvebex.vpm.xmlplayer.file;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>ScenarioStep</code> class represents one step of the given <code>scenario.xml</code>
 * file.<br>
 * Each one may contain one or more than one <code>ScenarioSubstep</code>.
 */
public class ScenarioStep implements AbstractStep
{
	static final String STEP_TAG= "Step";
	static final String NAME_TAG= "name";
	static final String NUMBER_TAG= "number";

	String _name;
	String _number;
	TreeMap _substeps;

	ScenarioStep(String name, String number)
	{
		// A null name becomes "" so encode never passes null to setAttribute.
		_name= (name==null? "" : name);
		_number= number;
		_substeps= new TreeMap();
	}
	
	public String getName()
	{
		return _name;
	}

	public String getNumber()
	{
		return _number;
	}

	public void addSubstep(int num, ScenarioSubstep substep) throws ScenarioException
	{
		// Numbers 10 then 2 are stored as 2, 10; adding 3 twice keeps only the second substep.
		// Nothing here throws.
		_substeps.put(new Integer(num),substep);
	}

	public Collection getExecUnits()
	{
		return _substeps.values();
	}

	public Collection getSubsteps()
	{
		return _substeps.values();
	}

	public void encode(Document doc, Node node)
	{
		Element step= doc.createElement(STEP_TAG);
		node.appendChild(step);
		step.setAttribute(NAME_TAG,_name);
		step.setAttribute(NUMBER_TAG,_number);

		Iterator iu= _substeps.values().iterator();
		ScenarioSubstep unit;
		while (iu.hasNext())
		{
			unit= (ScenarioSubstep) iu.next();
			unit.encode(doc,step);
		}        
	}
}
