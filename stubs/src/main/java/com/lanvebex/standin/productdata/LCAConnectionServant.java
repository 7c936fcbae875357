/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The LCAConnection that ENOVAppCommandNoSO sends its commands through (MessageSender):
 * Put takes the command name and its parameters, coded as the client codes them (for each one its
 * name, a kind tag and its value, a streamable as its streamer's class name and the streamer's
 * bytes), runs the command and answers its results in the same code, with the return code _RC.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovjcorbabase.ecb0jcorba._LCAConnectionImplBase;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.util.Enumeration;
import java.util.Hashtable;

public class LCAConnectionServant extends _LCAConnectionImplBase
{
    /** The kind tags of the client's parameter code. */
    static final int STREAMABLE = 1;
    static final int STRING = 2;
    static final int INTEGER = 3;
    static final int DOUBLE = 4;
    static final int BOOLEAN = 5;
    static final int STRING_LIST = 6;
    static final int INTEGER_LIST = 7;
    static final int DOUBLE_LIST = 8;
    static final int BYTE_LIST = 9;

    private final ProductDataCommands commands;
    private final String session;

    public LCAConnectionServant(ProductDataCommands commands, String session)
    {
        this.commands = commands;
        this.session = session;
    }

    public byte[] Put(String xmlFile, byte[] LCAStream)
    {
        CommandCall call = new CommandCall(xmlFile, session);
        try {
            readParameters(LCAStream, call);
        } catch (RuntimeException e) {
            call.fail("The parameters of " + xmlFile + " cannot be read: " + e);
        }
        if (!call.failed())
            commands.execute(call);
        Hashtable outputs = call.getOutputs();
        outputs.put(CommandCall.RC, new Integer(call.getReturnCode()));
        return writeParameters(outputs);
    }

    /** Reads the parameters the client coded into the inputs of a call. */
    static void readParameters(byte[] data, CommandCall call)
    {
        if (data == null)
            return;
        CATInputStream in = new CATInputStream(data);
        while (in.getCursor() < data.length) {
            String name = in.readString();
            int kind = in.readInt();
            switch (kind) {
            case STREAMABLE:
                call.setInput(name, readStreamable(in.readString(), in));
                break;
            case STRING:
                call.setInput(name, in.readString());
                break;
            case INTEGER:
                call.setInput(name, new Integer(in.readInt()));
                break;
            case DOUBLE:
                call.setInput(name, new Double(in.readDouble()));
                break;
            case BOOLEAN:
                call.setInput(name, in.readInt() == 0 ? Boolean.FALSE : Boolean.TRUE);
                break;
            case STRING_LIST: {
                String[] list = new String[in.readInt()];
                for (int i = 0; i < list.length; i++)
                    list[i] = in.readString();
                call.setInput(name, new CATStringList(list));
                break;
            }
            case INTEGER_LIST: {
                int[] list = new int[in.readInt()];
                for (int i = 0; i < list.length; i++)
                    list[i] = in.readInt();
                call.setInput(name, new CATIntList(list));
                break;
            }
            case DOUBLE_LIST: {
                double[] list = new double[in.readInt()];
                for (int i = 0; i < list.length; i++)
                    list[i] = in.readDouble();
                call.setInput(name, new CATDoubleList(list));
                break;
            }
            case BYTE_LIST:
                call.setInput(name, new CATOctetList(in.readBinary()));
                break;
            default:
                throw new IllegalArgumentException("unknown kind " + kind + " of parameter " + name);
            }
        }
    }

    /** A streamable parameter, read by the client's streamer of that name (XNodes by XNodeParameterReader). */
    static ENOVIStreamable readStreamable(String streamerType, CATInputStream in)
    {
        if (XNodeParameterReader.reads(streamerType))
            return XNodeParameterReader.read(streamerType, in);
        ENOVIStreamable streamable;
        try {
            streamable = (ENOVIStreamable) Class.forName("com.lanvebex.enovstreamutils." + streamerType).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no streamer " + streamerType);
        }
        streamable.readObject(in);
        return streamable;
    }

    /** Codes results as the client reads them. */
    static byte[] writeParameters(Hashtable outputs)
    {
        CATOutputStream out = new CATOutputStream(8192);
        out.setCursor(0);
        Enumeration names = outputs.keys();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            Object value = outputs.get(name);
            out.writeString(name);
            if (value instanceof ENOVIStreamable) {
                out.writeInt(STREAMABLE);
                out.writeString(((ENOVIStreamable) value).getType());
                ((ENOVIStreamable) value).writeObject(out);
            }
            else if (value instanceof String) {
                out.writeInt(STRING);
                out.writeString((String) value);
            }
            else if (value instanceof Integer) {
                out.writeInt(INTEGER);
                out.writeInt(((Integer) value).intValue());
            }
            else if (value instanceof Double) {
                out.writeInt(DOUBLE);
                out.writeDouble(((Double) value).doubleValue());
            }
            else if (value instanceof Boolean) {
                out.writeInt(BOOLEAN);
                out.writeInt(((Boolean) value).booleanValue() ? 1 : 0);
            }
            else if (value instanceof CATStringList) {
                CATStringList list = (CATStringList) value;
                out.writeInt(STRING_LIST);
                out.writeInt(list.size());
                for (int i = 1; i <= list.size(); i++)
                    out.writeString((String) list.get(i));
            }
            else if (value instanceof CATIntList) {
                CATIntList list = (CATIntList) value;
                out.writeInt(INTEGER_LIST);
                out.writeInt(list.size());
                for (int i = 1; i <= list.size(); i++)
                    out.writeInt(list.get(i));
            }
            else if (value instanceof CATDoubleList) {
                CATDoubleList list = (CATDoubleList) value;
                out.writeInt(DOUBLE_LIST);
                out.writeInt(list.size());
                for (int i = 1; i <= list.size(); i++)
                    out.writeDouble(list.get(i));
            }
            else if (value instanceof CATOctetList) {
                CATOctetList list = (CATOctetList) value;
                byte[] bytes = new byte[list.size()];
                System.arraycopy(list.getBuffer(), 0, bytes, 0, bytes.length);
                out.writeInt(BYTE_LIST);
                out.writeBinary(bytes);
            }
            else
                throw new IllegalArgumentException("result " + name + " of unknown kind " + value.getClass());
        }
        byte[] bytes = new byte[out.size()];
        System.arraycopy(out.getBuffer(), 0, bytes, 0, bytes.length);
        return bytes;
    }
}
