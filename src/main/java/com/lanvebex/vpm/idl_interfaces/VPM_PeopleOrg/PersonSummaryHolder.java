/*
 * Wraps a PersonSummary as a Streamable so it can travel in an Any or as an out/inout argument,
 * with marshalling and TypeCode taken from PersonSummaryHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PersonSummaryHolder implements Streamable {

  public PersonSummary value;

  public PersonSummaryHolder() {
    // The no-arg holder starts with an empty struct rather than null.
    value = new PersonSummary();
  }

  public PersonSummaryHolder(PersonSummary initial) {
    value = initial;
  }

  public void _read(InputStream _in) {
    value = PersonSummaryHelper.read(_in);
  }

  public void _write(OutputStream _out) {
    PersonSummaryHelper.write(_out,value);
  }

  public TypeCode _type() {
    return PersonSummaryHelper.type();
  }
}
