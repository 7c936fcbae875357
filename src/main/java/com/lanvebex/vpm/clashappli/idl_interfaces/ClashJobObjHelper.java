/*
 * Converts ClashJobObj to and from its CORBA form. read and write stream the nested server first,
 * then the six texts, the pid and the three dates, and type describes the same eleven members as a
 * struct TypeCode. insert and extract move a job into and out of an Any. The member order in type,
 * read and write must stay identical, or the two ends will decode the wrong fields. The TypeCode
 * is built once and cached in a static field.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

public class ClashJobObjHelper {
    /**
     * Cached struct TypeCode; it stays null until the first call to type().
     */
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any a, ClashJobObj that) {
        // Wraps the job in a holder, so the Any marshals it through ClashJobObjHolder._write and
        // then write below.
        a.insert_Streamable(new ClashJobObjHolder(that));
    }
    public static ClashJobObj extract(org.omg.CORBA.Any a) {
        // Refuses to decode an Any whose TypeCode is not equal to this struct's.
        if(! a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }
    /**
     * Synchronized so that concurrent first calls build and store the TypeCode only once.
     */
    public synchronized static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // The array size of 11 must equal the number of members filled below; an unfilled slot
            // would stay null.
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[11];
            // The server is described by the nested struct TypeCode from ClashServerObjHelper,
            // making this a struct that contains a struct.
            _members[0]=new org.omg.CORBA.StructMember("clashServer",ClashServerObjHelper.type(),null);
            _members[1]=new org.omg.CORBA.StructMember("jobId",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
            _members[2]=new org.omg.CORBA.StructMember("command",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
            _members[3]=new org.omg.CORBA.StructMember("status",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
            _members[4]=new org.omg.CORBA.StructMember("user",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
            _members[5]=new org.omg.CORBA.StructMember("serverMessage",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
            _members[6]=new org.omg.CORBA.StructMember("xmlInfo",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);            
            // processPid is declared as tk_long, the 32-bit IDL integer that matches Java int and
            // read_long and write_long.
            _members[7]=new org.omg.CORBA.StructMember("processPid",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),null);
            _members[8]=new org.omg.CORBA.StructMember("creationDate",com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(),null);
            _members[9]=new org.omg.CORBA.StructMember("startDate",com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(),null);
            _members[10]=new org.omg.CORBA.StructMember("endDate",com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(),null);
            // Uses id() as the repository id, so the TypeCode and id() agree.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"ClashJobObj",_members);
        }
        return _type;
    }
    /**
     * Fills a fresh job in exactly the order that write emits.
     */
    public static ClashJobObj read(org.omg.CORBA.portable.InputStream istream) {
        ClashJobObj value = new ClashJobObj();
        // The server is read first because write emits it first.
        value.clashServer = ClashServerObjHelper.read(istream);
        value.jobId = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        value.command = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        value.status = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        value.user = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        value.serverMessage = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);        
        value.xmlInfo = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        value.processPid = istream.read_long();
        value.creationDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(istream);
        value.startDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(istream);
        value.endDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(istream);
        return value;
    }
    /**
     * value must not be null, since each field is dereferenced. Null fields are passed unchanged
     * to the nested helpers.
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, ClashJobObj value) {
        ClashServerObjHelper.write(ostream,value.clashServer);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,value.jobId);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,value.command);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,value.status);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,value.user);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,value.serverMessage);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,value.xmlInfo);        
        // The pid goes between the texts and the dates, matching its position in the TypeCode and
        // in read.
        ostream.write_long(value.processPid);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(ostream,value.creationDate);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(ostream,value.startDate);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(ostream,value.endDate);
    }
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static String id() {
        // The repository id that both ends must agree on.
        return "IDL:ClashJobObj:1.0";
    }
}
