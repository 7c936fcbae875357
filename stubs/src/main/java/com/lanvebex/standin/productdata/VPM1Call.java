/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). One call of a command of the
 * server's containers, as PortalAccessModel sends it: the request the client instantiated from a
 * command step, the step (whose name, up to its last dot, names the command, and whose owners tell
 * the object type or static command it belongs to), the inputs the client filled in, and the
 * outputs and result it answers with. Outputs are attributes of the request's outputs feature:
 * texts, lists of texts, and named values (features of the attribute startup, _VPM1Attribute.SU,
 * whose own attributes the client reads as the properties of a mask attribute).
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

import java.util.Vector;

public class VPM1Call
{
    private final CATSpecObject request;
    private final CATSpecObject step;
    private final CATSpecObject inputs;
    private final CATSpecObject outputs;
    private final String session;
    /** The features made for the outputs, streamed back with the request. */
    private final Vector created = new Vector();
    private int error = 0;
    private String shortMessage = null;
    private String longMessage = null;

    public VPM1Call(CATSpecObject request, CATSpecObject step, CATSpecObject inputs, CATSpecObject outputs, String session)
    {
        this.request = request;
        this.step = step;
        this.inputs = inputs;
        this.outputs = outputs;
        this.session = session;
    }

    /** The command: the name of the step up to its last dot ("Init" for "Init.1"). */
    public String getCommand()
    {
        String name = step.getName();
        int dot = name.lastIndexOf('.');
        return (dot < 0) ? name : name.substring(0, dot);
    }

    public CATSpecObject getStep()
    {
        return step;
    }

    /**
     * The object type the command belongs to: the name of the startup that holds the command
     * ("VPMPART_LIST" for VPMPART_LIST.SU), or the static command's own startup; null when the
     * step has no owner.
     */
    public String getOwnerType()
    {
        CATISpecObject owner = step.getOwner();
        // A command of an object type is held by its command feature, held in turn by the type.
        if (owner != null && !((CATSpecObject) owner).isStartUp() && owner.getOwner() != null)
            owner = owner.getOwner();
        if (owner == null)
            return null;
        String name = ((CATSpecObject) owner).getName();
        return name.endsWith(".SU") ? name.substring(0, name.length() - 3) : name;
    }

    /** The name of the container of the step: the environment the command runs in. */
    public String getEnvironment()
    {
        return ((com.lanvebex.CATContainerModule.CATSpecContainer) step.getContainer()).getName();
    }

    public String getSession()
    {
        return session;
    }

    // ------------------------------------------------------------------
    // Inputs

    /** A text input, or null when it was not sent. */
    public String getString(String name)
    {
        return VPM1Commands.inputString(inputs, name);
    }

    /** A list-of-texts input, or an empty list when it was not sent. */
    public String[] getStringList(String name)
    {
        return VPM1Commands.inputStrings(inputs, name);
    }

    // ------------------------------------------------------------------
    // Outputs

    /** Sets a text output. */
    public void setString(String name, String value) throws CATSpecException
    {
        CATISpecAttrKey key = VPM1Commands.key(outputs, name, VPM1Commands.STRING, (byte) 0);
        outputs.setString(key, value == null ? "" : value, 0);
    }

    /** Sets a list-of-texts output. */
    public void setStringList(String name, String[] values) throws CATSpecException
    {
        CATISpecAttrKey key = VPM1Commands.key(outputs, name, VPM1Commands.LIST, VPM1Commands.STRING);
        outputs.setStringList(key, new CATStringList(values == null ? new String[0] : values));
    }

    /**
     * Adds a named value to the outputs: a feature of the attribute startup, of the given name,
     * held by the outputs attribute of the same name; its properties are set on it by the caller.
     */
    public CATSpecObject addValue(String name) throws CATSpecException
    {
        CATSpecObject value = (CATSpecObject) VPM1Dictionary.get().getAttributeStartUp().instanciate(name, outputs.getContainer());
        CATISpecAttrKey key = VPM1Commands.key(outputs, name, VPM1Commands.COMPONENT, (byte) 0);
        outputs.setSpecObject(key, value, 0);
        created.addElement(value);
        return value;
    }

    /**
     * Sets an object as the output of the given name (held as a component), which the client
     * reads as the object of the result when it is the only output.
     */
    public void setObject(String name, CATSpecObject object) throws CATSpecException
    {
        CATISpecAttrKey key = VPM1Commands.key(outputs, name, VPM1Commands.COMPONENT, (byte) 0);
        outputs.setSpecObject(key, object, 0);
        created.addElement(object);
    }

    /** The container outputs are made in. */
    public com.lanvebex.CATContainerModule.CATIContainer getOutputContainer()
    {
        return outputs.getContainer();
    }

    /** Sets a text property of a named value. */
    public static void setProperty(CATSpecObject value, String name, String text) throws CATSpecException
    {
        CATISpecAttrKey key = VPM1Commands.key(value, name, VPM1Commands.STRING, (byte) 0);
        value.setString(key, text == null ? "" : text, 0);
    }

    /** Sets a whole-number property of a named value. */
    public static void setProperty(CATSpecObject value, String name, int number) throws CATSpecException
    {
        CATISpecAttrKey key = VPM1Commands.key(value, name, VPM1Commands.INTEGER, (byte) 0);
        value.setInteger(key, number, 0);
    }

    /** Sets a list-of-texts property of a named value. */
    public static void setProperty(CATSpecObject value, String name, String[] texts) throws CATSpecException
    {
        CATISpecAttrKey key = VPM1Commands.key(value, name, VPM1Commands.LIST, VPM1Commands.STRING);
        value.setStringList(key, new CATStringList(texts == null ? new String[0] : texts));
    }

    Vector getCreated()
    {
        return created;
    }

    // ------------------------------------------------------------------
    // Result

    /** Fails the call with an error code (above 0) and its messages. */
    public void fail(int code, String shortText, String longText)
    {
        error = code;
        shortMessage = shortText;
        longMessage = longText;
    }

    public int getError()
    {
        return error;
    }

    public String getShortMessage()
    {
        return shortMessage;
    }

    public String getLongMessage()
    {
        return longMessage;
    }
}
