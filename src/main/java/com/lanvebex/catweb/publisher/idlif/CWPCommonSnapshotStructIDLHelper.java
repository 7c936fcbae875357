/*
 * Converts CWPCommonSnapshotStructIDL to and from CORBA streams and Any values, and describes it
 * with a struct TypeCode. write and read handle the seven fields in one fixed order, the two
 * NlsString fields through NlsStringHelper and the rest as CORBA primitives. type() lists its
 * members in that same order, so changing a field means changing read, write and type together.
 */
package com.lanvebex.catweb.publisher.idlif;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CWPCommonSnapshotStructIDLHelper
{
        public CWPCommonSnapshotStructIDLHelper()
        {
        }

        public static void insert(Any any, CWPCommonSnapshotStructIDL idl)
        {
            // Wraps the value in a holder so the Any marshals it through the holder's _write,
            // which calls write below.
            any.insert_Streamable(new CWPCommonSnapshotStructIDLHolder(idl));
        }

        public static CWPCommonSnapshotStructIDL extract(Any any)
        {
            // Rejects any Any whose TypeCode differs from this struct's, then decodes the value
            // from the Any's own input stream.
            if(!any.type().equal(type()))
                throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
            else
                return read(any.create_input_stream());
        }

        /**
         * Built on the first call to type() and reused for every later call.
         */
        private static TypeCode _type;

        public static TypeCode type()
        {
            if(_type == null)
            {
                StructMember members[] = new StructMember[7];
                members[0] = new StructMember("szModelPath", NlsStringHelper.type(), null);
                members[1] = new StructMember("szViewName", NlsStringHelper.type(), null);
                // iLocationCode and iSavingPolicy map to tk_short, the CORBA 16-bit integer that
                // matches Java short.
                members[2] = new StructMember("iLocationCode", ORB.init().get_primitive_tc(TCKind.tk_short), null);
                members[3] = new StructMember("szTemplateChosen", ORB.init().get_primitive_tc(TCKind.tk_string), null);
                members[4] = new StructMember("bLicense", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
                members[5] = new StructMember("bTemporary", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
                members[6] = new StructMember("iSavingPolicy", ORB.init().get_primitive_tc(TCKind.tk_short), null);
                _type = ORB.init().create_struct_tc(id(), "CWPCommonSnapshotStructIDL", members);
            }
            return _type;
        }

        public static ORB _orb()
        {
            return ORB.init();
        }

        public static String id()
        {
            return "IDL:CWPCommonSnapshotStructIDL:1.0";
        }

        /**
         * Fields must be read in exactly the order write emits them; the stream carries no field
         * names, so a swap would silently misassign values.
         */
        public static CWPCommonSnapshotStructIDL read(InputStream stream)
        {
            CWPCommonSnapshotStructIDL idl = new CWPCommonSnapshotStructIDL();
            idl.szModelPath = NlsStringHelper.read(stream);
            idl.szViewName = NlsStringHelper.read(stream);
            idl.iLocationCode = stream.read_short();
            idl.szTemplateChosen = stream.read_string();
            idl.bLicense = stream.read_boolean();
            idl.bTemporary = stream.read_boolean();
            idl.iSavingPolicy = stream.read_short();
            return idl;
        }

        public static void write(OutputStream stream, CWPCommonSnapshotStructIDL idl)
        {
        	NlsStringHelper.write(stream, idl.szModelPath);
        	NlsStringHelper.write(stream, idl.szViewName);
        	stream.write_short(idl.iLocationCode);
        	stream.write_string(idl.szTemplateChosen);
        	stream.write_boolean(idl.bLicense);
        	stream.write_boolean(idl.bTemporary);
        	stream.write_short(idl.iSavingPolicy);
        }
}
