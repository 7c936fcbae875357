/*
 * Converts CORBAClashJob to and from its CORBA form. read and write stream the seven fields one
 * after another, and type describes them as a struct TypeCode. insert and extract move a value
 * into and out of an Any. The TypeCode members, read and write all use one order: jobId, command,
 * status, processPid, creationDate, startDate, endDate. A change to one of them must be made to
 * all three, or the two ends will decode the wrong fields. The TypeCode is built once and cached
 * in a static field shared by every caller.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

public class CORBAClashJobHelper {
    /**
     * Cached struct TypeCode; it stays null until the first call to type().
     */
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any a, CORBAClashJob that) {
        // Wraps the job in a holder, so the Any marshals it through CORBAClashJobHolder._write and
        // from there through write below.
        a.insert_Streamable(new CORBAClashJobHolder(that));
    }
    public static CORBAClashJob extract(org.omg.CORBA.Any a) {
        // Rejects an Any whose TypeCode is not equal to this struct's before any bytes are read,
        // so a different type is never decoded as a job.
        if(! a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }
    /**
     * Synchronized so that concurrent first calls build and store the TypeCode only once; every
     * later call returns the cached instance.
     */
    public synchronized static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[7];
            _members[0]=new org.omg.CORBA.StructMember("jobId",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
            _members[1]=new org.omg.CORBA.StructMember("command",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
            _members[2]=new org.omg.CORBA.StructMember("status",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
            // processPid is declared as tk_long, the 32-bit IDL integer that matches Java int and
            // the read_long and write_long calls below.
            _members[3]=new org.omg.CORBA.StructMember("processPid",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),null);
            _members[4]=new org.omg.CORBA.StructMember("creationDate",com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(),null);
            _members[5]=new org.omg.CORBA.StructMember("startDate",com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(),null);
            _members[6]=new org.omg.CORBA.StructMember("endDate",com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(),null);
            // The repository id comes from id(), so the TypeCode and id() always report the same
            // identifier.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"CORBAClashJob",_members);
        }
        return _type;
    }
    /**
     * Builds a fresh job and fills it in exactly the order that write emits, delegating each text
     * and date field to its own helper.
     */
    public static CORBAClashJob read(org.omg.CORBA.portable.InputStream istream) {
        CORBAClashJob value = new CORBAClashJob();
        value.jobId = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        value.command = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        value.status = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        value.processPid = istream.read_long();
        value.creationDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(istream);
        value.startDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(istream);
        value.endDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(istream);
        return value;
    }
    /**
     * value must not be null, since every field is dereferenced. Null fields inside it are passed
     * unchanged to the nested helpers.
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, CORBAClashJob value) {
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,value.jobId);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,value.command);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,value.status);
        ostream.write_long(value.processPid);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(ostream,value.creationDate);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(ostream,value.startDate);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(ostream,value.endDate);
    }
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    /**
     * The repository id that both ends must agree on for type checks such as the one in extract.
     */
    public static String id() {
        return "IDL:CORBAClashJob:1.0";
    }
}
