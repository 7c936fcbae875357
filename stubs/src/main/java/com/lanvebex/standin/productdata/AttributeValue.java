/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The value of one attribute of a stored object, kept in the form the client sent it in:
 * the kind of CORBA value of its ProductAttribute (string, NLS string, lists of them, octets,
 * numbers) and its text, so that it goes back to the client in the same kind and is compared as
 * text by the queries.
 */
package com.lanvebex.standin.productdata;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

public class AttributeValue
{
    /** Kinds, also the tags of the data file. */
    static final char NLS_STRING = 'n';
    static final char STRING = 's';
    static final char NLS_STRING_SEQ = 'N';
    static final char STRING_SEQ = 'S';
    static final char OCTETS = 'o';
    static final char SHORT = 'h';
    static final char LONG = 'l';
    static final char DOUBLE = 'd';
    static final char BOOLEAN = 'b';
    static final char NONE = 'z';

    private final char kind;

    /** The text of the value; one entry for a single value, one per element for a list. */
    private final String[] texts;

    public AttributeValue(char kind, String[] texts)
    {
        this.kind = kind;
        this.texts = (texts == null) ? new String[0] : texts;
    }

    /** A text value, kept as an NLS string as the client's forms send them. */
    public static AttributeValue text(String value)
    {
        return new AttributeValue(NLS_STRING, new String[] { value == null ? "" : value });
    }

    public char getKind()
    {
        return kind;
    }

    public boolean isList()
    {
        return kind == NLS_STRING_SEQ || kind == STRING_SEQ;
    }

    /** The single value as text: the first element of a list, "" for no value. */
    public String getText()
    {
        return texts.length == 0 ? "" : texts[0];
    }

    /** All the values as text. */
    public String[] getTexts()
    {
        return texts.clone();
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof AttributeValue))
            return false;
        AttributeValue value = (AttributeValue) other;
        if (value.kind != kind || value.texts.length != texts.length)
            return false;
        for (int i = 0; i < texts.length; i++)
            if (!texts[i].equals(value.texts[i]))
                return false;
        return true;
    }

    public int hashCode()
    {
        return kind + 31 * getText().hashCode();
    }

    public String toString()
    {
        if (!isList())
            return getText();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < texts.length; i++) {
            if (i > 0)
                buffer.append(", ");
            buffer.append(texts[i]);
        }
        return buffer.toString();
    }

    /** Reads the value of a ProductAttribute as the client put it in the Any. */
    public static AttributeValue fromAny(Any any)
    {
        if (any == null)
            return new AttributeValue(NONE, null);
        _OrbixWeb.Any(any).resetPosition();
        if (any.type().equal(NlsStringHelper.type()))
            return new AttributeValue(NLS_STRING, new String[] { text(NlsStringHelper.extract(any)) });
        if (any.type().equal(NLSStringSeqHelper.type())) {
            NlsString[] values = NLSStringSeqHelper.extract(any);
            String[] texts = new String[values.length];
            for (int i = 0; i < values.length; i++)
                texts[i] = text(values[i]);
            return new AttributeValue(NLS_STRING_SEQ, texts);
        }
        if (any.type().equal(StringSeqHelper.type()))
            return new AttributeValue(STRING_SEQ, StringSeqHelper.extract(any));
        if (any.type().equal(OctetSeqHelper.type()))
            return new AttributeValue(OCTETS, new String[] { ProductDataStore.toHex(OctetSeqHelper.extract(any)) });
        switch (any.type().kind().value()) {
        case TCKind._tk_string:
            return new AttributeValue(STRING, new String[] { any.extract_string() });
        case TCKind._tk_short:
            return new AttributeValue(SHORT, new String[] { Short.toString(any.extract_short()) });
        case TCKind._tk_long:
            return new AttributeValue(LONG, new String[] { Integer.toString(any.extract_long()) });
        case TCKind._tk_double:
            return new AttributeValue(DOUBLE, new String[] { Double.toString(any.extract_double()) });
        case TCKind._tk_boolean:
            return new AttributeValue(BOOLEAN, new String[] { any.extract_boolean() ? "true" : "false" });
        default:
            return new AttributeValue(NONE, null);
        }
    }

    /** Writes the value back into a new Any, in the kind it was given in. */
    public Any toAny()
    {
        Any any = IE.Gallerel.OrbixWeb.CORBA.ORB.init().create_any();
        switch (kind) {
        case NLS_STRING:
            NlsStringHelper.insert(any, CorbaServices.convertStringToCorbaString(getText()));
            break;
        case NLS_STRING_SEQ:
            NLSStringSeqHelper.insert(any, CorbaServices.convertStringArrayToCorbaStringArray(getTexts()));
            break;
        case STRING_SEQ:
            StringSeqHelper.insert(any, getTexts());
            break;
        case OCTETS:
            OctetSeqHelper.insert(any, ProductDataStore.fromHex(getText()));
            break;
        case STRING:
            any.insert_string(getText());
            break;
        case SHORT:
            any.insert_short(Short.parseShort(getText()));
            break;
        case LONG:
            any.insert_long(Integer.parseInt(getText()));
            break;
        case DOUBLE:
            any.insert_double(Double.parseDouble(getText()));
            break;
        case BOOLEAN:
            any.insert_boolean("true".equals(getText()));
            break;
        default:
            break;
        }
        return any;
    }

    private static String text(NlsString value)
    {
        String text = CorbaServices.convertCorbaStringToString(value);
        return text == null ? "" : text;
    }
}
