/*
 * Marshals NlsMileStoneValue records field by field and describes them with a CORBA struct type
 * code. write sends Name, nlsRep, optionalDate, optionalRange and type in that order through each
 * field type's helper. read builds a fresh record by reading the fields back in the same order,
 * and the member list in type() follows that order too. insert wraps the record in an
 * NlsMileStoneValueHolder so the Any streams it through write, and extract checks the Any's type
 * code against the cached one before reading.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsMileStoneValueHelper {
    private static TypeCode _type;

    public static void insert(Any any, NlsMileStoneValue value) {
        any.insert_Streamable(new NlsMileStoneValueHolder(value));
    }

    public static NlsMileStoneValue extract(Any any) {
        if (!any.type().equal(type())) {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        // Built once and cached; later calls return the same TypeCode object.
        if (_type == null) {
			// Member order here, in read and in write must stay identical, because the stream
			// holds only field values, with no names.
			StructMember members[] = new StructMember[5];
			
			members[0] = new StructMember("Name", 
			                              NlsStringHelper.type(), 
			                              null);
			members[1] = new StructMember("nlsRep", 
			                              NlsStringHelper.type(), 
			                              null);
			members[2] = new StructMember("optionalDate", 
			                              DateValueHelper.type(), 
			                              null);
			members[3] = new StructMember("optionalRange", 
			                              RangeValueHelper.type(), 
			                              null);
			// The short field maps to the primitive IDL short type code.
			members[4] = new StructMember("type", 
			                              ORB.init().get_primitive_tc(TCKind.tk_short), 
			                              null);

            // The struct type code carries the repository id from id() and the struct name.
            _type = ORB.init().create_struct_tc(id(),"NlsMileStoneValue", members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_Config/NlsMileStoneValue:1.0";
    }

    public static NlsMileStoneValue read(InputStream stream) {
         NlsMileStoneValue value = new NlsMileStoneValue();
         value.Name = NlsStringHelper.read(stream);
         value.nlsRep = NlsStringHelper.read(stream);
         value.optionalDate = DateValueHelper.read(stream);
         value.optionalRange = RangeValueHelper.read(stream);
         // type is read last because it was the last member written.
         value.type = stream.read_short();
         return value;
    }
    
    public static void write(OutputStream stream, NlsMileStoneValue value) {
         NlsStringHelper.write(stream, value.Name);
         NlsStringHelper.write(stream, value.nlsRep);
         DateValueHelper.write(stream, value.optionalDate);
         RangeValueHelper.write(stream, value.optionalRange);
         stream.write_short(value.type);
    }
}
