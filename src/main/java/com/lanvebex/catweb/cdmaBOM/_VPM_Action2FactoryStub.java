package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Action2.ActionManager2;

/**
 * Factory stub with a single create operation.
 */
public class _VPM_Action2FactoryStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.cdmaBOM.VPM_Action2Factory {


  // CORBA Objects functions

  public ActionManager2 create ()
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("create");

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder receives the returned reference.
    com.lanvebex.catweb.cdmaBOM.VPM_Action2.ActionManager2Holder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.VPM_Action2.ActionManager2Holder (); 
    // This must be bound before invoke.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }


  // Type-specific CORBA::Object operations

  public static final String[] _interfaces = {
      "IDL:VPM_Action2Factory:1.0", 
      "IDL:CATFactoryIDL:1.0"};

  /**
   * Lists this interface and its CATFactoryIDL base.
   */
  public String[] _ids () { 
    return _interfaces;
  }

  /**
   * Always returns null.
   */
  public Object _deref() { return null; }
} // class _VPM_Action2FactoryStub
