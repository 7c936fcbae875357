/*
 * Marshals CATPrintParametersIDL as an IDL struct, through an Any or directly on CORBA streams.
 * type lists the twelve members, read fills them and write sends them, all in one fixed order:
 * nine floats, the banner, its position, then the boolean. The encoding carries no field names, so
 * adding or moving a field means changing all three methods and the peer side alike.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATPrintParametersIDLHelper {
    private static TypeCode _type = null;

    public static void insert(Any any, CATPrintParametersIDL s) {
        any.insert_Streamable(new CATPrintParametersIDLHolder(s));
    }

    /**
     * Compares the whole struct type code, so an Any holding a different struct fails with
     * BAD_TYPECODE before reading.
     */
    public static CATPrintParametersIDL extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            // Member names and order here form the type code that extract compares against. The
            // nested banner and position types come from their own helpers.
            StructMember _members[] = new StructMember[12];
            _members[0] = new StructMember("paperWidth", ORB.init().get_primitive_tc(TCKind.tk_float), null);
            _members[1] = new StructMember("paperHeight", ORB.init().get_primitive_tc(TCKind.tk_float), null);
            _members[2] = new StructMember("posX", ORB.init().get_primitive_tc(TCKind.tk_float), null);
            _members[3] = new StructMember("posY", ORB.init().get_primitive_tc(TCKind.tk_float), null);
            _members[4] = new StructMember("scale", ORB.init().get_primitive_tc(TCKind.tk_float), null);
            _members[5] = new StructMember("leftMargin", ORB.init().get_primitive_tc(TCKind.tk_float), null);
            _members[6] = new StructMember("rightMargin", ORB.init().get_primitive_tc(TCKind.tk_float), null);
            _members[7] = new StructMember("topMargin", ORB.init().get_primitive_tc(TCKind.tk_float), null);
            _members[8] = new StructMember("bottomMargin", ORB.init().get_primitive_tc(TCKind.tk_float), null);
            _members[9] = new StructMember("banner", NlsStringHelper.type(), null);
            _members[10] = new StructMember("bannerPosition", CATBannerPositionIDLHelper.type(), null);
            _members[11] = new StructMember("monochrome", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            // Cached in _type so the twelve members are built only once.
            _type = ORB.init().create_struct_tc(id(), "CATPrintParametersIDL", _members);
        }
        return _type;
    }

    public static ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:CATPrintParametersIDL:1.0";
    }

    public static CATPrintParametersIDL read(InputStream istream) {
        // Starts from a new instance and overwrites every field, so none of the default
        // constructor's values survive.
        CATPrintParametersIDL value = new CATPrintParametersIDL();
        value.paperWidth = istream.read_float();
        value.paperHeight = istream.read_float();
        value.posX = istream.read_float();
        value.posY = istream.read_float();
        value.scale = istream.read_float();
        value.leftMargin = istream.read_float();
        value.rightMargin = istream.read_float();
        value.topMargin = istream.read_float();
        value.bottomMargin = istream.read_float();
        // Object fields are read by their helpers at the same position that write uses.
        value.banner = NlsStringHelper.read(istream);
        value.bannerPosition = CATBannerPositionIDLHelper.read(istream);
        value.monochrome = istream.read_boolean();
        return value;
    }

    /**
     * Fields go out in the same order read consumes them, and a null value throws
     * NullPointerException on the first field.
     */
    public static void write(OutputStream ostream, CATPrintParametersIDL value) {
        ostream.write_float(value.paperWidth);
        ostream.write_float(value.paperHeight);
        ostream.write_float(value.posX);
        ostream.write_float(value.posY);
        ostream.write_float(value.scale);
        ostream.write_float(value.leftMargin);
        ostream.write_float(value.rightMargin);
        ostream.write_float(value.topMargin);
        ostream.write_float(value.bottomMargin);
        NlsStringHelper.write(ostream,value.banner);
        CATBannerPositionIDLHelper.write(ostream,value.bannerPosition);
        ostream.write_boolean(value.monochrome);
    }

}
