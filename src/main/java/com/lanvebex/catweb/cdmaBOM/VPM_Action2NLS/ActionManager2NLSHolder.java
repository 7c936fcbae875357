/*
 * Wraps an ActionManager2NLS reference for use as a CORBA out or inout argument or inside an Any,
 * with ActionManager2NLSHelper doing the reading, writing and TypeCode.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action2NLS;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ActionManager2NLSHolder
	implements Streamable
{
  public ActionManager2NLS value;

  /**
   * value starts as null and stays so until set by the caller or by _read.
   */
  public ActionManager2NLSHolder()
  {
  }

  public ActionManager2NLSHolder(ActionManager2NLS initial)
  {
    value = initial;
  }

  public void _read(InputStream _ins)
  {
    // A reference that narrow rejects makes this throw BAD_PARAM, and value is left unchanged.
    value = ActionManager2NLSHelper.read(_ins);
  }

  public void _write(OutputStream _outs)
  {
    ActionManager2NLSHelper.write(_outs,value);
  }

  public TypeCode _type()
  {
    return ActionManager2NLSHelper.type();
  }
}
