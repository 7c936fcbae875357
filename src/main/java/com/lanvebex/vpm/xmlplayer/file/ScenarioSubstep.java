package com.lanvebex.vpm.xmlplayer.file;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>ScenarioSubstep</code> class represents each command to replay from the given
 * <code>scenario.xml</code> file.<br>
 * Each command (substep) has a number so the file can't contain twice the same number.
 */
public class ScenarioSubstep extends ExecUnit
{
	static final String SUBSTEP_TAG= "Substep";

	ScenarioSubstep(String num, String desc, String file)
	{
		super(num,desc,file);
	}

	public void encode(Document doc, Node node)
	{
		// Element name differs in case from the SubStep element read from the scenario.
		Element substep= doc.createElement(SUBSTEP_TAG);
		node.appendChild(substep);

		super.encode(doc,substep);
	}
}
