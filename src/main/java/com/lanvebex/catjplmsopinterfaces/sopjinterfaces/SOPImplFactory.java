package com.lanvebex.catjplmsopinterfaces.sopjinterfaces;

import java.lang.reflect.Constructor;

import com.lanvebex.catjsystem.CATSession;

/** Returns implementations of the SOPJ interfaces */
public class SOPImplFactory {
  private static String logonImplClass = "com.lanvebex.catjplmsopimplev5.sopjimplev5.EV5SOPLogonModelImpl";

  private static String documentImplClass = "com.lanvebex.catjplmsopimplev5.sopjimplev5.EV5SOPDocumentModelImpl";

  /**
   * Returns an implementation of interface SOPILogonModel
   */
  public static SOPILogonModel getSOPILogonModelImpl(CATSession p_session) {
    // Null when the class cannot be loaded or built, or does not implement SOPILogonModel; callers
    // must check.
    Object impl = getImpl(SOPImplFactory.logonImplClass, p_session);

    if (impl instanceof SOPILogonModel)
      return (SOPILogonModel)impl;
    else
      return null;
  }

  /**
   * Returns an implementation of interface SOPIDocumentModel
   */
  public static SOPIDocumentModel getSOPIDocumentModelImpl(CATSession p_session) {
    // Null when the class cannot be loaded or built, or does not implement SOPIDocumentModel;
    // callers must check.
    Object impl = getImpl(SOPImplFactory.documentImplClass, p_session);

    if (impl instanceof SOPIDocumentModel)
      return (SOPIDocumentModel)impl;
    else
      return null;
  }

  /**
   * Returns an instance of the implementation, or null if it cannot be created
   */
  private static Object getImpl(String p_implClassName, CATSession p_session) {
    Object impl = null;
    try {
      // Resolved by name at run time so this package has no compile-time dependency on the
      // implementation.
      Class implClass = Class.forName(p_implClassName);
      // The implementation must have a public constructor taking exactly one CATSession.
      Constructor implConstr = implClass.getConstructor(CATSession.class);
      impl = implConstr.newInstance(p_session);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return impl;
  }
}
