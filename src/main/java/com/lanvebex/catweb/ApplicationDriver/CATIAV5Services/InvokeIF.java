/*
 * Contract of one command. The driver passes an int session or mode, the argument strings, the
 * selected leaves and an untyped parameter object, and Invoke returns nothing.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * A command sent to CATIA V5: the driver calls it with the session or mode, the command
 * arguments (names or paths), the selected leaves and an untyped parameter object.
 */
public interface InvokeIF
{
  public void Invoke(int session_id, String[] args, PELeaf[] leaves, Object params);
}
