package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;

/**
 * Stub with a single operation, returning a Node through a holder.
 */
public class _Classicvpm1_UuidMgrStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.cdmaBOM.Classicvpm1_UuidMgr {


  // CORBA Objects functions

  public Node getObjectByUuid (LightNode rootCandidate ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getObjectByUuid");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), rootCandidate);

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder must be bound before invoke.
    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeHolder (); 
    // Binding the holder lets the ORB fill it.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Exception management

    if (r.env () != null && r.env ().exception () != null) {
      // Exceptions are mapped as above.
      Exception e = r.env ().exception ();
      // Only user exceptions are examined.
      if (e instanceof org.omg.CORBA.UnknownUserException) {
        // The Any holds the user exception data.
        org.omg.CORBA.Any ex = ((org.omg.CORBA.UnknownUserException) e).except;

        // This checks for operationCancelled.
        if ( ex.type ().equal (
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type ()))
          throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract (ex);
        else {
          // Other user exceptions become MARSHAL.
          throw new org.omg.CORBA.MARSHAL (e.toString());
        }
      }
    }

    // Extract return value

    return retHolder.value;

  }


  // Type-specific CORBA::Object operations

  public static final String[] _interfaces = {
    "IDL:Classicvpm1_UuidMgr:1.0"};

  /**
   * Returns the repository ids for this interface.
   */
  public String[] _ids () { 
    return _interfaces;
  }

  /**
   * Always returns null.
   */
  public Object _deref() { return null; }
} // class _Classicvpm1_UuidMgrStub
