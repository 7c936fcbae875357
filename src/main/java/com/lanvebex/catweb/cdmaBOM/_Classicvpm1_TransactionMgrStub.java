package com.lanvebex.catweb.cdmaBOM;

/**
 * Transaction stub; both operations map operationCancelled.
 */
public class _Classicvpm1_TransactionMgrStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.cdmaBOM.Classicvpm1_TransactionMgr {


  // CORBA Objects functions

  public short commitChanges (short code ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("commitChanges");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    org.omg.CORBA.Any toInsert0 = r.add_in_arg ();

    // The mode is the only argument, sent as a short.
    toInsert0.insert_short (code);

    // Set the type of the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // A short TypeCode is needed for extract_short.
    ret.type (org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));

    // Do call method

    r.invoke ();

    // Exception management

    if (r.env () != null && r.env ().exception () != null) {
      // Exceptions are mapped as in the other stubs.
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

    return ret.extract_short();

  }

  /**
   * Returns no value; the only outcome is an exception.
   */
  public void rollbackChanges () throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("rollbackChanges");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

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

  }


  // Type-specific CORBA::Object operations

  public static final String[] _interfaces = {
    "IDL:Classicvpm1_TransactionMgr:1.0"};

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
} // class _Classicvpm1_TransactionMgrStub
