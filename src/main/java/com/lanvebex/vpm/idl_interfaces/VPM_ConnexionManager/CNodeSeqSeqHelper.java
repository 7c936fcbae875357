/*
 * Static helpers that move a two-level CNode array between Java and CORBA streams and Any values.
 * write puts an element-count header, hands each inner array to CNodeSeqHelper, then calls
 * array_marshal(false), and read repeats those steps in the same order, so what one writes is what
 * the other expects. type() builds the TypeCode once and caches it, and extract checks it before
 * reading. insert wraps the array in CNodeSeqSeqHolder, which routes back through read, write and
 * type here.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Object type helper implementation for IDL type CNodeSeqSeq
 */
public class CNodeSeqSeqHelper{
	/**
	 * Cached TypeCode, built on the first type() call and reused afterwards.
	 */
	private static org.omg.CORBA.TypeCode _type;
	/**
	 * Insert Method
	 */
	public static void insert( org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] value )
	{
		any.insert_Streamable( new com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqSeqHolder(value) );
	}
	/**
	 * Extract Method
	 */
	public static com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] extract( org.omg.CORBA.Any any )
	{
		if( !any.type().equal( type() ) )
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read( any.create_input_stream() );
	}
	/**
	 * Type Method
	 */
	public static org.omg.CORBA.TypeCode type()
	{
		if( _type == null ) {

			org.omg.CORBA.TypeCode tmp0 = CNodeSeqHelper.type();
			// Bound 0 makes this an unbounded sequence whose element TypeCode is that of CNodeSeq,
			// so the result describes a sequence of sequences.
			_type = org.omg.CORBA.ORB.init().create_sequence_tc( 0 , tmp0);
		}
		return _type;
	}
	/**
	 * JDK orb access method
	 */
	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}
	/**
	 * Repository id
	 */
	public static String id(){return "IDL:VPM_ConnexionManager/CNodeSeqSeq:1.0";}
	/**
	 * Read Method
	 */
	public static com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] read (org.omg.CORBA.portable.InputStream in)
	{
		// The outer length comes from the header the writer put first; a header of 3 gives three
		// slots, each filled by one CNodeSeqHelper.read call below.
		com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] new_val0 = new com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type())][];
		for (int tmp2 = 0; tmp2 < new_val0.length; tmp2++)
		{
			new_val0[tmp2] = com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHelper.read(in);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return new_val0;
	}
	/**
	 * Write Method
	 */
	public static void write (org.omg.CORBA.portable.OutputStream out, com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] value)
	{
		// value must not be null because value.length is read here; an empty outer array writes a
		// header of 0 and no elements.
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(), value.length);
		for (int i0 = 0; i0 < value.length; i0++)
		{
			com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHelper.write(out, value[i0]);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
