/*
 * Converts PlotOptionsIDL structs to and from their CORBA wire form. write and read stream the
 * eleven members in one fixed order, and type builds the struct type code that describes that same
 * order. insert and extract wrap a struct in an Any through PlotOptionsIDLHolder, whose _read and
 * _write call back into read and write. The cached type code is the only shared state, and extract
 * compares against it to reject an Any of any other type.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class PlotOptionsIDLHelper
{
  public PlotOptionsIDLHelper() { }
  /**
   * The holder keeps the struct reference itself, and its _write calls write below, so the Any's
   * contents are encoded with the same member order as every other path.
   */
  public static void insert(Any a, PlotOptionsIDL that) {
    a.insert_Streamable(new PlotOptionsIDLHolder(that));
  }
  /**
   * The type code check comes first, so an Any holding any other type fails with BAD_TYPECODE
   * instead of misreading the stream.
   */
  public static PlotOptionsIDL extract(Any a) {
    if(!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    // The struct is decoded from a new input stream over the Any's value, with the same read that
    // the holder uses, so both routes yield identical structs.
    return read(a.create_input_stream());
  }
  /**
   * The type code is built lazily on first use and cached; unsynchronized, so two threads may each
   * build one, which is harmless as both are equal.
   */
  private static TypeCode _type = null;
  public static TypeCode type() {
    if(_type == null) {
      // The array length of eleven matches the number of fields that read and write transfer, so
      // adding a field means changing the count, this list, read and write together.
      org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember [11];
       { _members[0] = new org.omg.CORBA.StructMember("paper_width",ORB.init().get_primitive_tc(TCKind.tk_float),null);
       _members[1] = new org.omg.CORBA.StructMember("paper_height",ORB.init().get_primitive_tc(TCKind.tk_float),null);
       _members[2] = new org.omg.CORBA.StructMember("plot_x",ORB.init().get_primitive_tc(TCKind.tk_float),null);
       _members[3] = new org.omg.CORBA.StructMember("plot_y",ORB.init().get_primitive_tc(TCKind.tk_float),null);
       _members[4] = new org.omg.CORBA.StructMember("plot_width",ORB.init().get_primitive_tc(TCKind.tk_float),null);
       _members[5] = new org.omg.CORBA.StructMember("plot_height",ORB.init().get_primitive_tc(TCKind.tk_float),null);
       _members[6] = new org.omg.CORBA.StructMember("plot_centerX",ORB.init().get_primitive_tc(TCKind.tk_float),null);
       _members[7] = new org.omg.CORBA.StructMember("plot_centerY",ORB.init().get_primitive_tc(TCKind.tk_float),null);
       // model_position and plot_options are IDL long, which is a 32-bit Java int; every other
       // member is float.
       _members[8] = new org.omg.CORBA.StructMember("model_position",ORB.init().get_primitive_tc(TCKind.tk_long),null);
       _members[9] = new org.omg.CORBA.StructMember("plotting_scale",ORB.init().get_primitive_tc(TCKind.tk_float),null);
       _members[10] = new org.omg.CORBA.StructMember("plot_options",ORB.init().get_primitive_tc(TCKind.tk_long),null);
        }
      // The repository id from id() and the member order here must match the read and write
      // methods, or type checks against peers will disagree.
      _type = ORB.init().create_struct_tc(id(), "PlotOptionsIDL", _members);
    }
    return _type;
  }
  /**
   * Each call asks ORB.init() for the singleton ORB; nothing is cached here.
   */
  public static ORB _orb() {
    return ORB.init();
  }
  /**
   * This repository id goes into the type code, and extract compares whole type codes, so an Any
   * whose type code carries a different id is refused.
   */
  public static String id() {
    return "IDL:PlotOptionsIDL:1.0";
  }
  /**
   * Fields are read in exactly the order write emits them; reordering either side corrupts every
   * later field.
   */
  public static PlotOptionsIDL read(org.omg.CORBA.portable.InputStream _is) {
      PlotOptionsIDL _v = new PlotOptionsIDL();
     _v.paper_width = _is.read_float();
     _v.paper_height = _is.read_float();
     _v.plot_x = _is.read_float();
     _v.plot_y = _is.read_float();
     _v.plot_width = _is.read_float();
     _v.plot_height = _is.read_float();
     _v.plot_centerX = _is.read_float();
     _v.plot_centerY = _is.read_float();
     // read_long yields a 32-bit Java int, which matches the tk_long entry for model_position in
     // type.
     _v.model_position = _is.read_long();
     _v.plotting_scale = _is.read_float();
     _v.plot_options = _is.read_long();
    return _v;
   }
  /**
   * Must stay in step with read and with the member list in type.
   */
  public static void write(org.omg.CORBA.portable.OutputStream _os, PlotOptionsIDL _s) {
     _os.write_float(_s.paper_width);
     _os.write_float(_s.paper_height);
     _os.write_float(_s.plot_x);
     _os.write_float(_s.plot_y);
     _os.write_float(_s.plot_width);
     _os.write_float(_s.plot_height);
     _os.write_float(_s.plot_centerX);
     _os.write_float(_s.plot_centerY);
     _os.write_long(_s.model_position);
     _os.write_float(_s.plotting_scale);
     _os.write_long(_s.plot_options);
  }
}
