/*
 * Streamable wrapper for a PersonSummary array, used for Any insertion and out/inout parameters,
 * with all marshalling done by PersonSummarySeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PersonSummarySeqHolder implements Streamable {

  public PersonSummary[] value;

  public PersonSummarySeqHolder() {
    // The default value is null, so it must be set or read into before _write, which needs the
    // array length.
    value = null;
  }

  public PersonSummarySeqHolder(PersonSummary[] initial) {
    value = initial;
  }

  public void _read(InputStream _in) {
    value = PersonSummarySeqHelper.read(_in);
  }

  public void _write(OutputStream _out) {
    PersonSummarySeqHelper.write(_out,value);
  }

  public TypeCode _type() {
    return PersonSummarySeqHelper.type();
  }
}
