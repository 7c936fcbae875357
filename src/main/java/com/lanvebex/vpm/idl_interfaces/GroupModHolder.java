/*
 * Lets a single GroupMod travel as an out or inout CORBA argument or inside an Any. It forwards to
 * GroupModHelper and starts from an empty struct when built without a value.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class GroupModHolder
  implements Streamable
{
  public GroupMod value;
  
  public GroupModHolder()
  {
    value = new GroupMod();
  }
  
  public GroupModHolder(GroupMod value)
  {
    this.value = value;
  }
  
  public void _read(InputStream stream) {
    value = GroupModHelper.read(stream);
  }
  
  public void _write(OutputStream stream) {
    GroupModHelper.write(stream, value);
  }
  
  public TypeCode _type() {
    return GroupModHelper.type();
  }
}
