/*
 * Marshals arrays of ValidatedModification as an unbounded CORBA sequence. type() wraps
 * ValidatedModificationHelper.type() in a sequence TypeCode. write emits the length and then each
 * element, and read rebuilds the array from the header count. insert and extract move the same
 * data through an Any using HistoricModificationsHolder, and extract refuses an Any with any other
 * TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class HistoricModificationsHelper {

  // -------------------------Description generique du type---------------
  private static org.omg.CORBA.TypeCode _type = null;

  // -------------------------Insertion dans un Any-----------------------
  public static void insert(Any any, ValidatedModification[] value) {
    any.insert_Streamable(new HistoricModificationsHolder(value));
  }

  // -------------------------Extraction depuis un Any--------------------
  public static ValidatedModification[] extract(Any any) {
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE(
              "Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }

  // -------------------------Retourne la description generique du type---
  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      TypeCode any_type = ValidatedModificationHelper.type();
      // A bound of 0 leaves the sequence unbounded, so arrays of any length share this one cached
      // TypeCode.
      _type = _orb().create_sequence_tc(0,any_type);
    }
    return _type;
  }

  // -------------------------Recuperation de l'orb-----------------------

  public static ORB _orb() {
    return ORB.init();
  }

  // -------------------------Recuperation de l'ID dans l'IFR.------------
  public static String id() {
    return "IDL:VPM_Config/HistoricModifications:1.0";
  }

  // -------------------------Lecture depuis le buffer de marshallage-----
  public static ValidatedModification[] read(InputStream _in) {
    int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(
            type());

    // The array is sized from the header before the loop, so a count of 4 gives exactly four
    // ValidatedModificationHelper.read calls, and an empty sequence gives a zero-length array.
    ValidatedModification _val[] = new ValidatedModification[_len0];

    for (int _i0 = 0; _i0 < _val.length; _i0++) {
      _val[_i0] = ValidatedModificationHelper.read(_in);
    }
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);

    return _val;
  }

  // -------------------------Ecriture dans le buffer de marshallage------
  public static void write(OutputStream _out, ValidatedModification[] value) {
    // The header goes out before the elements because read takes its count from it to size the
    // array; value must therefore be non-null.
    _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),value.length);

    for (int _i0 = 0; _i0 < value.length; _i0++) {
      ValidatedModificationHelper.write(_out,value[_i0]);
    }
    _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }
}
