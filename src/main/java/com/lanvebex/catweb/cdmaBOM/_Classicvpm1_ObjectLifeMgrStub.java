package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;

/**
 * Dynamic-invocation client stub for the object-life operations; getLastModifiedDate, getPeopOrg
 * and setPeopOrg declare no user exceptions.
 */
public class _Classicvpm1_ObjectLifeMgrStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.cdmaBOM.Classicvpm1_ObjectLifeMgr {


  // CORBA Objects functions

  public String getLastModifiedDate (LightNode rootCandidate )
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getLastModifiedDate");

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), rootCandidate);

    // Set the type of the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // Without a return TypeCode, extract_string would fail after invoke.
    ret.type (org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

    // Do call method

    r.invoke ();

    // Extract return value

    return ret.extract_string();

  }

  /**
   * Returns the server's sequence of strings through a StringSeqHolder.
   */
  public String[] getMaturityList (LightNode rootCandidate ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getMaturityList");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), rootCandidate);

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder is filled by the ORB during invoke, not by this code.
    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder (); 
    // This must be bound before invoke.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Exception management


    if (r.env () != null && r.env ().exception () != null) {
      // Any exception other than UnknownUserException is ignored here.
      Exception e = r.env ().exception ();
      if (e instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.Any ex = ((org.omg.CORBA.UnknownUserException) e).except;

        // Only operationCancelled is turned back into its typed form.
        if ( ex.type ().equal (
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type ()))
          throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract (ex);
        else {
          // An undeclared user exception becomes MARSHAL, carrying the original exception text.
          throw new org.omg.CORBA.MARSHAL (e.toString());
        }
      }

    }

    // Extract return value

    return retHolder.value;

  }

  /**
   * Returns the server's maturity string for the node.
   */
  public String getMaturity (LightNode rootCandidate ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getMaturity");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), rootCandidate);

    // Set the type of the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The string TypeCode is needed for extract_string below.
    ret.type (org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

    // Do call method

    r.invoke ();

    // Exception management


    if (r.env () != null && r.env ().exception () != null) {
      // This follows the same exception mapping as the other checked operations.
      Exception e = r.env ().exception ();
      // Non-user exceptions in the environment are not rethrown.
      if (e instanceof org.omg.CORBA.UnknownUserException) {
        // The Any holds the marshalled user exception.
        org.omg.CORBA.Any ex = ((org.omg.CORBA.UnknownUserException) e).except;

        // The reply type is compared with the declared exception's TypeCode.
        if ( ex.type ().equal (
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type ()))
          throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract (ex);
        else {
          // Anything else is rethrown as a system exception.
          throw new org.omg.CORBA.MARSHAL (e.toString());
        }
      }

    }

    // Extract return value

    return ret.extract_string();

  }

  /**
   * Three positional arguments: node, maturity, depth.
   */
  public String setMaturity (LightNode maturableNode, short maturity, short depth ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("setMaturity");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), maturableNode);

    // Maturity must be the second argument.
    org.omg.CORBA.Any toInsert1 = r.add_in_arg ();

    // Maturity is sent as an IDL short.
    toInsert1.insert_short (maturity);

    // Depth must be the third argument.
    org.omg.CORBA.Any toInsert2 = r.add_in_arg ();

    // Depth is sent as an IDL short.
    toInsert2.insert_short (depth);

    // Set the type of the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The string TypeCode is set before invoke.
    ret.type (org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

    // Do call method

    r.invoke ();

    // Exception management


    if (r.env () != null && r.env ().exception () != null) {
      // Exceptions are mapped the same way as in getMaturity.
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

    return ret.extract_string();

  }

  /**
   * The parameter name differs from the interface's, but only the position counts on the wire.
   */
  public String setNextRevision (LightNode rootCandidate, String newRevision ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("setNextRevision");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), rootCandidate);

    // The revision string must be the second argument.
    org.omg.CORBA.Any toInsert1 = r.add_in_arg ();

    // A null revision cannot be marshalled.
    toInsert1.insert_string (newRevision);

    // Set the type of the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The string TypeCode is set before invoke.
    ret.type (org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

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

    return ret.extract_string();

  }

  /**
   * Declares no user exceptions, so the environment is never inspected.
   */
  public String[] getPeopOrg (LightNode rootCandidate )
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getPeopOrg");

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), rootCandidate);

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder receives the string sequence.
    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder (); 
    // This is bound before invoke.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }

  /**
   * The arguments are the node, then people, then organization.
   */
  public short setPeopOrg (LightNode rootCandidate, String peop, String organization )
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("setPeopOrg");

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), rootCandidate);

    // The people string is the second argument.
    org.omg.CORBA.Any toInsert1 = r.add_in_arg ();

    // A null string cannot be marshalled.
    toInsert1.insert_string (peop);

    // The organization string is the third argument.
    org.omg.CORBA.Any toInsert2 = r.add_in_arg ();

    // A null string cannot be marshalled.
    toInsert2.insert_string (organization);

    // Set the type of the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // A short TypeCode is needed for extract_short.
    ret.type (org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));

    // Do call method

    r.invoke ();

    // Extract return value

    return ret.extract_short();

  }


  // Type-specific CORBA::Object operations

  public static final String[] _interfaces = {
    "IDL:Classicvpm1_ObjectLifeMgr:1.0"};

  /**
   * Returns the repository ids for this interface.
   */
  public String[] _ids () { 
    return _interfaces;
  }

  /**
   * Always returns null; no local servant exists.
   */
  public Object _deref() { return null; }
} // class _Classicvpm1_ObjectLifeMgrStub
