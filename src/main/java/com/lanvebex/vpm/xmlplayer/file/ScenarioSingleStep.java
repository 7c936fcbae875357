/*
 * A step that is itself its only execution unit: its execution-unit list holds just this object,
 * so ScenarioFile and Executor load and run it exactly like a substep. Substeps are rejected, and
 * the encoded Step element carries the unit attributes directly.
 */
package com.lanvebex.vpm.xmlplayer.file;

import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>ScenarioSingleStep</code> class is a particular step which contains only one substep.
 */
public class ScenarioSingleStep extends ExecUnit implements AbstractStep
{
    static final String STEP_TAG= "Step";
    static final String NAME_TAG= "name";

    String _name;
    ArrayList _execUnits;

    ScenarioSingleStep(String name, String number, String desc, String file)
    {
        super(number,desc,file);
        _name= (name==null? "" : name);
        _execUnits= new ArrayList(1);
        // Because the list holds this, setXmlToSend and setResult calls made through getExecUnits
        // update the step itself.
        _execUnits.add(this);
    }
    
    public String getName()
    {
        return _name;
    }

    public void addSubstep(int num, ScenarioSubstep substep) throws ScenarioException
    {
        // ScenarioHandler sets _curstep to null for file steps, so a nested SubStep fails there
        // before this is reached.
        throw new ScenarioException("m_invalid_operation");
    }

    public Collection getExecUnits()
    {
        return _execUnits;
    }

    public void encode(Document doc, Node node)
    {
        Element step= doc.createElement(STEP_TAG);
        node.appendChild(step);
        step.setAttribute(NAME_TAG,_name);
    
        // The number, description, file, bytes, elapsed and optional CDATA response all come from
        // ExecUnit.encode.
        super.encode(doc,step);
    }
}
