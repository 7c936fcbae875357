/*
 * Converts ModelDataNls values to and from CORBA streams and Any values, and builds the struct
 * TypeCode that describes them. insert wraps the value in a ModelDataNlsHolder, so the Any
 * marshals it through write. extract checks the Any's TypeCode against type() and then decodes it
 * with read. read and write handle the seven fields in one fixed order, which must match the
 * member order in type() and the order the other side uses, or values land in the wrong fields.
 * The TypeCode is cached in a static field after its first build.
 */
package com.lanvebex.catweb.analyse.model;

import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class ModelDataNlsHelper
{
    /**
     * Null until the first type() call builds it; that call and all later ones return the same
     * TypeCode.
     */
    private static TypeCode _type;

    public static void insert(Any a, ModelDataNls that)
    {

        a.insert_Streamable(new ModelDataNlsHolder(that));
    }

    public static ModelDataNls extract(Any a)
    {
        // An Any holding any other type is rejected with BAD_TYPECODE before anything is read from
        // it.
        if (!a.type().equal(type()))
                throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // Seven members, in the same order that read and write use on the stream.
            StructMember _m[] = new StructMember[7];
            _m[0] = new StructMember("unit", ORB.init().get_primitive_tc(TCKind.tk_double), null);
            _m[1] = new StructMember("commentaire", NLSStringSeqHelper.type(), null);
            _m[2] = new StructMember("user", NlsStringHelper.type(), null);
            _m[3] = new StructMember("name", NlsStringHelper.type(), null);
            _m[4] = new StructMember("indexModel",ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _m[5] = new StructMember("dataModel", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _m[6] = new StructMember("dateModif", NlsStringHelper.type(), null);
            _type = ORB.init().create_struct_tc(ModelDataNlsHelper.id(),"ModelDataNls",_m);
        }

        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:ModelDataNls:1.0";
    }

    public static ModelDataNls read(org.omg.CORBA.portable.InputStream in)
    {
        ModelDataNls that = new ModelDataNls();
        that.unit = in.read_double();
        that.commentaire = NLSStringSeqHelper.read(in);
        that.user = NlsStringHelper.read(in);
        that.name = NlsStringHelper.read(in);
        // read_long yields a 32-bit Java int, so indexModel and dataModel carry CORBA long values
        // in that range.
        that.indexModel = in.read_long();
        that.dataModel = in.read_long();
        that.dateModif = NlsStringHelper.read(in);
        return that;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, ModelDataNls that)
    {
        out.write_double(that.unit);        
        NLSStringSeqHelper.write(out, that.commentaire);
        NlsStringHelper.write(out, that.user);
        NlsStringHelper.write(out, that.name);
        out.write_long(that.indexModel);
        out.write_long(that.dataModel);
        NlsStringHelper.write(out, that.dateModif);
    }
}
