package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;

/**
 * Client-side CORBA stub that sends each lock operation as a Dynamic Invocation Interface request
 * by name; arguments must be added in the same order as the IDL operation declares them.
 */
public class _Classicvpm1_LockMgrStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.cdmaBOM.Classicvpm1_LockMgr {


  // CORBA Objects functions

  public Attribute[] getLockAttributeList (Context context )
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getLockAttributeList");

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.ContextHelper.insert (
      r.add_in_arg (), context);

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder is bound to the return Any before invoke so the ORB can unmarshal the reply
    // sequence straight into retHolder.value; without it there is no typed place to read the
    // result.
    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeSeqHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeSeqHolder (); 
    // This must happen before r.invoke(); inserting afterwards would leave the holder empty.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }

  /**
   * Only operationCancelled is declared to the ORB, so it is the only user exception that can come
   * back as a typed Java exception.
   */
  public Node[] getLockedObjects (Context context, String type ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getLockedObjects");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.ContextHelper.insert (
      r.add_in_arg (), context);

    // The second in-argument follows the context; swapping the two add_in_arg calls would send
    // them in the wrong positions.
    org.omg.CORBA.Any toInsert1 = r.add_in_arg ();

    // A null type string cannot be marshalled as a CORBA string.
    toInsert1.insert_string (type);

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeSeqHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeSeqHolder (); 
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Exception management

    if (r.env () != null && r.env ().exception () != null) {
      // Only exceptions reported through the request environment are handled here; system
      // exceptions raised by invoke itself pass straight to the caller.
      Exception e = r.env ().exception ();
      // Non-user exceptions left in the environment fall through, and the method then returns the
      // possibly unfilled holder value.
      if (e instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.Any ex = ((org.omg.CORBA.UnknownUserException) e).except;

        // The TypeCode comparison picks out the one declared user exception; any other user
        // exception is rethrown as MARSHAL with its text.
        if ( ex.type ().equal (
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type ()))
          throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract (ex);
        else {
          // This turns an undeclared user exception into an unchecked system exception, so callers
          // need not declare it.
          throw new org.omg.CORBA.MARSHAL (e.toString());
        }
      }
    }

    // Extract return value

    return retHolder.value;

  }

  /**
   * Returns the server's string reply; the stub gives that string no further meaning.
   */
  public String isLocked (LightNode rootCandidate ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("isLocked");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), rootCandidate);

    // Set the type of the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The return TypeCode must be set before invoke so the reply can be read back as a string.
    ret.type (org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

    // Do call method

    r.invoke ();

    // Exception management

    if (r.env () != null && r.env ().exception () != null) {
      Exception e = r.env ().exception ();
      if (e instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.Any ex = ((org.omg.CORBA.UnknownUserException) e).except;

        if ( ex.type ().equal (
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type ()))
          throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract (ex);
        else {
          throw new org.omg.CORBA.MARSHAL (e.toString());
        }
      }
    }

    // Extract return value

    return ret.extract_string();

  }

  /**
   * Same request shape as isLocked, but the reply is read into a NodeHolder instead of a string.
   */
  public Node getLock (LightNode rootCandidate ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getLock");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert (
      r.add_in_arg (), rootCandidate);

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeHolder (); 
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Exception management

    if (r.env () != null && r.env ().exception () != null) {
      Exception e = r.env ().exception ();
      if (e instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.Any ex = ((org.omg.CORBA.UnknownUserException) e).except;

        if ( ex.type ().equal (
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type ()))
          throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract (ex);
        else {
          throw new org.omg.CORBA.MARSHAL (e.toString());
        }
      }
    }

    // Extract return value

    return retHolder.value;

  }

  /**
   * Arguments go out in order: node first, then lockLevel as an IDL short.
   */
  public String checkinNode (Node toLock, short lockLevel ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("checkinNode");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeHelper.insert (
      r.add_in_arg (), toLock);

    // Second positional argument; it has to stay after the node.
    org.omg.CORBA.Any toInsert1 = r.add_in_arg ();

    toInsert1.insert_short (lockLevel);

    // Set the type of the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    ret.type (org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

    // Do call method

    r.invoke ();

    // Exception management

    if (r.env () != null && r.env ().exception () != null) {
      Exception e = r.env ().exception ();
      if (e instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.Any ex = ((org.omg.CORBA.UnknownUserException) e).except;

        if ( ex.type ().equal (
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type ()))
          throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract (ex);
        else {
          throw new org.omg.CORBA.MARSHAL (e.toString());
        }
      }
    }

    // Extract return value

    return ret.extract_string();

  }

  /**
   * Takes only the node; no lock level is sent.
   */
  public String checkoutNode (Node toLock ) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("checkoutNode");

    // Add Exceptions
    r.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());

    // Declare parameters of the Request and initialize them.

    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeHelper.insert (
      r.add_in_arg (), toLock);

    // Set the type of the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // ORB.init() with no arguments gives the singleton ORB, used here only to obtain the primitive
    // string TypeCode.
    ret.type (org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

    // Do call method

    r.invoke ();

    // Exception management

    if (r.env () != null && r.env ().exception () != null) {
      Exception e = r.env ().exception ();
      if (e instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.Any ex = ((org.omg.CORBA.UnknownUserException) e).except;

        if ( ex.type ().equal (
            com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type ()))
          throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract (ex);
        else {
          throw new org.omg.CORBA.MARSHAL (e.toString());
        }
      }
    }

    // Extract return value

    return ret.extract_string();

  }


  // Type-specific CORBA::Object operations

  public static final String[] _interfaces = {
    "IDL:Classicvpm1_LockMgr:1.0"};

  /**
   * The repository ids tell the ORB which IDL interface this stub implements.
   */
  public String[] _ids () { 
    return _interfaces;
  }

  /**
   * Always returns null; no local servant is reached through this stub.
   */
  public Object _deref() { return null; }
} // class _Classicvpm1_LockMgrStub
