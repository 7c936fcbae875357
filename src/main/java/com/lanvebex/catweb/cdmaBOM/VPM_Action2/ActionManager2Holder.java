/*
 * Carries an ActionManager2 reference as a CORBA out or inout argument or inside an Any, with
 * marshalling and the TypeCode delegated to ActionManager2Helper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ActionManager2Holder
	implements Streamable
{
  public ActionManager2 value;

  /**
   * Leaves value null until a constructor argument, the caller or _read sets it.
   */
  public ActionManager2Holder()
  {
  }

  public ActionManager2Holder(ActionManager2 initial)
  {
    value = initial;
  }

  public void _read(InputStream _ins)
  {
    // Reading goes through the helper's narrow, so a reference of the wrong type fails here.
    value = ActionManager2Helper.read(_ins);
  }

  public void _write(OutputStream _outs)
  {
    ActionManager2Helper.write(_outs,value);
  }

  public TypeCode _type()
  {
    return ActionManager2Helper.type();
  }
}
