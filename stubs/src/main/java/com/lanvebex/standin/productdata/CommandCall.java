/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). One call of a server command as the client's command classes send it, whatever the
 * transport (the FeatureModeler request of ENOVBaseCommand through XMLCommManager, or the message
 * of ENOVAppCommandNoSO through LCAConnection): its name, its named input values and the named
 * results, return code and messages it answers with.
 *
 * Values are of the client's kinds: String, Integer, Double, Boolean, Byte, CATStringList,
 * CATIntList, CATDoubleList, CATOctetList, or an ENOVIStreamable of package enovstreamutils.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.util.Enumeration;
import java.util.Hashtable;

public class CommandCall
{
    /** Severity of an error message, as the clients compare it (above 1 opens a dialog). */
    public static final int ERROR = 3;
    public static final int WARNING = 2;
    public static final int INFORMATION = 1;

    /** The name of the return code result. */
    public static final String RC = "_RC";
    /** The names of the message and callback stacks the clients read. */
    public static final String MESSAGES = "MessagesStackResult";
    public static final String CALLBACKS = "CallbackStackResult";
    /** The result that tells the client whether its session has changes left to save. */
    public static final String SAVE_NEEDED = "IsSaveNeeded";

    private final String name;
    private final String session;
    private final Hashtable inputs = new Hashtable();
    private final Hashtable outputs = new Hashtable();
    private final MessageStack messages = new MessageStack("MessageStreamerLT");
    private int returnCode = 0;

    /**
     * @param name the command name
     * @param session the connection the call comes through; it owns the locks it takes
     */
    public CommandCall(String name, String session)
    {
        this.name = name;
        this.session = session;
    }

    public String getName()
    {
        return name;
    }

    public String getSession()
    {
        return session;
    }

    // ------------------------------------------------------------------
    // Inputs

    public void setInput(String inputName, Object value)
    {
        if (value != null)
            inputs.put(inputName, value);
    }

    public Object getInput(String inputName)
    {
        return inputs.get(inputName);
    }

    public boolean hasInput(String inputName)
    {
        return inputs.containsKey(inputName);
    }

    public Enumeration inputNames()
    {
        return inputs.keys();
    }

    /** A text input, or the default when it was not sent. */
    public String getString(String inputName, String defaultValue)
    {
        Object value = inputs.get(inputName);
        return (value == null) ? defaultValue : value.toString();
    }

    /** A number or flag input as an int, or the default when it was not sent. */
    public int getInt(String inputName, int defaultValue)
    {
        Object value = inputs.get(inputName);
        if (value instanceof Number)
            return ((Number) value).intValue();
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue() ? 1 : 0;
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException notANumber) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** A flag input (a boolean, or a number where 0 is false), or the default. */
    public boolean getBoolean(String inputName, boolean defaultValue)
    {
        Object value = inputs.get(inputName);
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        if (value instanceof Number)
            return ((Number) value).intValue() != 0;
        if (value instanceof String)
            return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        return defaultValue;
    }

    /** A list of texts, or an empty one when it was not sent. */
    public String[] getStrings(String inputName)
    {
        Object value = inputs.get(inputName);
        if (value instanceof CATStringList) {
            CATStringList list = (CATStringList) value;
            String[] texts = new String[list.size()];
            for (int i = 1; i <= list.size(); i++)
                texts[i - 1] = (String) list.get(i);
            return texts;
        }
        if (value instanceof String)
            return new String[] { (String) value };
        return new String[0];
    }

    /** A list of numbers, or an empty one when it was not sent. */
    public int[] getInts(String inputName)
    {
        Object value = inputs.get(inputName);
        if (value instanceof CATIntList)
            return ((CATIntList) value).toArray();
        return new int[0];
    }

    /** Bytes (an octet list, such as a uuid), or null when they were not sent. */
    public byte[] getBytes(String inputName)
    {
        Object value = inputs.get(inputName);
        if (!(value instanceof CATOctetList))
            return null;
        CATOctetList list = (CATOctetList) value;
        byte[] bytes = new byte[list.size()];
        System.arraycopy(list.getBuffer(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    /** The object a streamable input holds, or null when it was not sent. */
    public Object getStreamed(String inputName)
    {
        Object value = inputs.get(inputName);
        return (value instanceof ENOVIStreamable) ? ((ENOVIStreamable) value).getObject() : null;
    }

    // ------------------------------------------------------------------
    // Results

    public void setOutput(String outputName, Object value)
    {
        if (value != null)
            outputs.put(outputName, value);
    }

    public Object getOutput(String outputName)
    {
        return outputs.get(outputName);
    }

    public void setOutput(String outputName, int value)
    {
        outputs.put(outputName, new Integer(value));
    }

    public void setOutput(String outputName, double value)
    {
        outputs.put(outputName, new Double(value));
    }

    public void setOutput(String outputName, boolean value)
    {
        outputs.put(outputName, value ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * The results, the message stack, an empty callback stack and, since every change is written
     * at once, that nothing is left to save; without the return code.
     */
    public Hashtable getOutputs()
    {
        Hashtable all = new Hashtable(outputs);
        all.put(MESSAGES, messages);
        if (!all.containsKey(CALLBACKS))
            all.put(CALLBACKS, new MessageStack("CallbackStreamerLT"));
        if (!all.containsKey(SAVE_NEEDED))
            all.put(SAVE_NEEDED, Boolean.FALSE);
        return all;
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public MessageStack getMessages()
    {
        return messages;
    }

    /** Adds a message for the client, which shows it as the command's message. */
    public void message(int severity, String text)
    {
        messages.add(severity, text, name);
    }

    /** Ends the call as failed (negative return code), with the error the client shows. */
    public void fail(String text)
    {
        returnCode = -1;
        message(ERROR, text);
    }

    public boolean failed()
    {
        return returnCode < 0;
    }
}
