/*
 * Moves attribute descriptions between Java objects and the CORBA wire form, and builds the struct
 * type code that describes that form. write and read walk the same 26 fields in the same order,
 * and type() lists those fields in that order too, so all three must change together. insert and
 * extract put an attribute into an Any and take it out again, and extract checks the Any's type
 * code against type() first. The type code is built on the first call to type() and then kept in a
 * static field shared by every caller.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * Helper class for : AttributeIDL
 *
 */
public class AttributeIDLHelper
{
    /**
     * Stays null until the first call to type(), and then holds the struct type code that every
     * later call returns.
     */
    private static TypeCode _type = null;

    public AttributeIDLHelper()
    {

    }

    public static void insert(final org.omg.CORBA.Any a, final com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL that)
    {
        // The Any gets a holder that wraps the attribute, so the attribute is not written out at
        // this point.
        a.insert_Streamable(new AttributeIDLHolder(that));
    }

    public static com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL extract(final org.omg.CORBA.Any a)
    {
        // Only an Any whose type code equals the one from type() is read; any other type code
        // throws BAD_TYPECODE before the stream is touched.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        final org.omg.CORBA.portable.InputStream in = a.create_input_stream();
        return read(in);
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // Each member's index must match its position in read and write, from attributename at
            // 0 to order at 25. The fields oInternalDefaultValue, sExternalDefaultValue,
            // aInternalDefaultValues, sExternalDefaultValues and nIconIndexes are not members, so
            // they never go over the wire.
            final org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[26];

            _members[0] = new org.omg.CORBA.StructMember("attributename", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _members[1] = new org.omg.CORBA.StructMember("family", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _members[2] = new org.omg.CORBA.StructMember("alias", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _members[3] = new org.omg.CORBA.StructMember("vpmtype", ORB.init().get_primitive_tc(TCKind.tk_short), null);
            _members[4] = new org.omg.CORBA.StructMember("DBLength", ORB.init().get_primitive_tc(TCKind.tk_short), null);
            _members[5] = new org.omg.CORBA.StructMember("LetterCase", ORB.init().get_primitive_tc(TCKind.tk_short), null);
            _members[6] = new org.omg.CORBA.StructMember("format", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _members[7] = new org.omg.CORBA.StructMember("required", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            _members[8] = new org.omg.CORBA.StructMember("visible", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            _members[9] = new org.omg.CORBA.StructMember("queriable", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            // Each of the four value lists shares the sequence type from TYP_ListOfValueHelper,
            // and read and write use the same helper.
            _members[10] = new org.omg.CORBA.StructMember("authorizedvalues", TYP_ListOfValueHelper.type(), null);
            _members[11] = new org.omg.CORBA.StructMember("internalauthorizedvalues", TYP_ListOfValueHelper.type(), null);
            _members[12] = new org.omg.CORBA.StructMember("helpvalues", TYP_ListOfValueHelper.type(), null);
            _members[13] = new org.omg.CORBA.StructMember("internalhelpvalues", TYP_ListOfValueHelper.type(), null);
            _members[14] = new org.omg.CORBA.StructMember("objectindex", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _members[15] = new org.omg.CORBA.StructMember("realtype", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _members[16] = new org.omg.CORBA.StructMember("updatable", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            _members[17] = new org.omg.CORBA.StructMember("unique", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            _members[18] = new org.omg.CORBA.StructMember("enabled", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            _members[19] = new org.omg.CORBA.StructMember("error", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            _members[20] = new org.omg.CORBA.StructMember("sensible", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            // The attribute's own type code is a member of the struct, so the wire form carries it
            // next to the value it describes.
            _members[21] = new org.omg.CORBA.StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_TypeCode), null);
            _members[22] = new org.omg.CORBA.StructMember("value", ORB.init().get_primitive_tc(TCKind.tk_any), null);
            _members[23] = new org.omg.CORBA.StructMember("onlyInValues", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            _members[24] = new org.omg.CORBA.StructMember("values", TYP_ValuesHelper.type(), null);
            _members[25] = new org.omg.CORBA.StructMember("order", ORB.init().get_primitive_tc(TCKind.tk_short), null);

            // The repository id from id() and the name "AttributeIDL" label the struct.
            _type = ORB.init().create_struct_tc(id(), "AttributeIDL", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();

    }

    /**
     * Fixed repository id that names this struct in the type code built by type().
     */
    public static java.lang.String id()
    {
        return "IDL:VPM_Attribute/AttributeIDL:1.0";
    }

    public static com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL read(final org.omg.CORBA.portable.InputStream in)
    {
        // Built with the no-argument constructor, so the fields that are not on the wire keep
        // their defaults. nIconIndexes stays an empty array, and oInternalDefaultValue and
        // aInternalDefaultValues stay null.
        com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL _result = new com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL();
        _result.attributename = in.read_string();
        _result.family = in.read_string();
        _result.alias = in.read_string();
        _result.vpmtype = in.read_short();
        _result.DBLength = in.read_short();
        _result.LetterCase = in.read_short();
        _result.format = in.read_string();
        _result.required = in.read_boolean();
        _result.visible = in.read_boolean();
        _result.queriable = in.read_boolean();
        _result.authorizedvalues = TYP_ListOfValueHelper.read(in);
        _result.internalauthorizedvalues = TYP_ListOfValueHelper.read(in);
        _result.helpvalues = TYP_ListOfValueHelper.read(in);
        _result.internalhelpvalues = TYP_ListOfValueHelper.read(in);
        _result.objectindex = in.read_string();
        _result.realtype = in.read_string();
        _result.updatable = in.read_boolean();
        _result.unique = in.read_boolean();
        _result.enabled = in.read_boolean();
        _result.error = in.read_boolean();
        _result.sensible = in.read_boolean();
        _result.type = in.read_TypeCode();
        // The default value comes back as an Any that carries its own type code, which is separate
        // from the type field read just before it.
        _result.value = in.read_any();
        _result.onlyInValues = in.read_boolean();
        _result.values = TYP_ValuesHelper.read(in);
        _result.order = in.read_short();
        return _result;
    }

    /**
     * Writes the fields in exactly the order that read consumes them. Any field added here must be
     * added to read and to type() at the same index.
     */
    public static void write(final org.omg.CORBA.portable.OutputStream out,
            final com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL s)
    {
        out.write_string(s.attributename);
        out.write_string(s.family);
        out.write_string(s.alias);
        out.write_short(s.vpmtype);
        out.write_short(s.DBLength);
        out.write_short(s.LetterCase);
        out.write_string(s.format);
        out.write_boolean(s.required);
        out.write_boolean(s.visible);
        out.write_boolean(s.queriable);
        TYP_ListOfValueHelper.write(out, s.authorizedvalues);
        TYP_ListOfValueHelper.write(out, s.internalauthorizedvalues);
        TYP_ListOfValueHelper.write(out, s.helpvalues);
        TYP_ListOfValueHelper.write(out, s.internalhelpvalues);
        out.write_string(s.objectindex);
        out.write_string(s.realtype);
        out.write_boolean(s.updatable);
        out.write_boolean(s.unique);
        out.write_boolean(s.enabled);
        out.write_boolean(s.error);
        out.write_boolean(s.sensible);
        out.write_TypeCode(s.type);
        out.write_any(s.value);
        out.write_boolean(s.onlyInValues);
        TYP_ValuesHelper.write(out, s.values);
        out.write_short(s.order);
    }

}
