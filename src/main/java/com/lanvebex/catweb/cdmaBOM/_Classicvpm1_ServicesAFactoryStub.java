package com.lanvebex.catweb.cdmaBOM;

/**
 * Factory stub whose getters return remote references; none declares user exceptions.
 */
public class _Classicvpm1_ServicesAFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.cdmaBOM.Classicvpm1_ServicesAFactory {


  // CORBA Objects functions

  public void create ()
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("create");

    // Do call method

    r.invoke ();

  }

  /**
   * The reference is unmarshalled through its Holder.
   */
  public Classicvpm1_ObjectLifeMgr getObjectLifeMgr ()
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getObjectLifeMgr");

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder must be bound before invoke.
    com.lanvebex.catweb.cdmaBOM.Classicvpm1_ObjectLifeMgrHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.Classicvpm1_ObjectLifeMgrHolder (); 
    // Binding the holder lets the ORB fill it during invoke.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }

  /**
   * Returns the lock manager reference.
   */
  public Classicvpm1_LockMgr getLockMgr ()
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getLockMgr");

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder must be bound before invoke.
    com.lanvebex.catweb.cdmaBOM.Classicvpm1_LockMgrHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.Classicvpm1_LockMgrHolder (); 
    // Binding the holder lets the ORB fill it.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }

  /**
   * Returns the data manager reference.
   */
  public Classicvpm1_DataMgr getDataMgr ()
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getDataMgr");

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder must be bound before invoke.
    com.lanvebex.catweb.cdmaBOM.Classicvpm1_DataMgrHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.Classicvpm1_DataMgrHolder (); 
    // Binding the holder lets the ORB fill it.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }

  /**
   * Returns the UUID manager reference.
   */
  public Classicvpm1_UuidMgr getUuidMgr ()
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getUuidMgr");

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder must be bound before invoke.
    com.lanvebex.catweb.cdmaBOM.Classicvpm1_UuidMgrHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.Classicvpm1_UuidMgrHolder (); 
    // Binding the holder lets the ORB fill it.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }

  /**
   * Returns the transaction manager reference.
   */
  public Classicvpm1_TransactionMgr getTransactionMgr ()
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getTransactionMgr");

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder must be bound before invoke.
    com.lanvebex.catweb.cdmaBOM.Classicvpm1_TransactionMgrHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.Classicvpm1_TransactionMgrHolder (); 
    // Binding the holder lets the ORB fill it.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }

  /**
   * Returns the BOMWhere manager reference.
   */
  public Classicvpm1_BOMWhereMgr getBOMWhereMgr ()
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getBOMWhereMgr");

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder must be bound before invoke.
    com.lanvebex.catweb.cdmaBOM.Classicvpm1_BOMWhereMgrHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.Classicvpm1_BOMWhereMgrHolder (); 
    // Binding the holder lets the ORB fill it.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }

  /**
   * Returns the input list manager reference.
   */
  public Classicvpm1_InputListMgr getInputListMgr ()
  {
    // Create a new CORBA Request object and initialize it.

    org.omg.CORBA.Request r =
      this._request ("getInputListMgr");

    // Declare a return holder and insert it in the return value.

    org.omg.CORBA.Any ret = r.return_value ();
    // The holder must be bound before invoke.
    com.lanvebex.catweb.cdmaBOM.Classicvpm1_InputListMgrHolder retHolder = 
      new com.lanvebex.catweb.cdmaBOM.Classicvpm1_InputListMgrHolder (); 
    // Binding the holder lets the ORB fill it.
    ret.insert_Streamable(retHolder);

    // Do call method

    r.invoke ();

    // Extract return value

    return retHolder.value;

  }


  // Type-specific CORBA::Object operations

  public static final String[] _interfaces = {
      "IDL:Classicvpm1_ServicesAFactory:1.0", 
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
} // class _Classicvpm1_ServicesAFactoryStub
