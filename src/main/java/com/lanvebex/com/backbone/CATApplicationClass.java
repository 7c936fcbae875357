package com.lanvebex.com.backbone;

/**
 * The <b>CATApplicationClass</b> is used to represent the base application classes used
 * by the message system :
 * <dl>
 * <dt>AllAppClass </dt><dd></dd>
 * <dt>AnyAppClass </dt><dd></dd>
 * <dt>CATBBBusClass </dt><dd></dd>
 * </dl>
 * <b>Role:</b> Encapsulate the strings used to represent application classes.
 */
public class CATApplicationClass {
  /** Application class used for all application types. */
  static String AllAppClass="CATV5_AllApplications";
  /** Application class matching any application. */
  static String AnyAppClass="CATV5_AllApplications";
  /** Application class used by the bus. */
  static String CATBBBusClass="CATV5_Backbone_Bus";
}
