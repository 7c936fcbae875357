/*
 * Models an enumeration as three shared instances with ordinals 0, 1 and 2, plus IT_ENUM_MAX for
 * values outside that range. The constructor is private, so from_int always hands back one of
 * these four objects, and comparing by reference works.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

public final class ExceptionReasonORB implements Cloneable
{
  public static final int _ConnectionWaitTimeoutException = 0;
  public static final ExceptionReasonORB ConnectionWaitTimeoutException = new ExceptionReasonORB(_ConnectionWaitTimeoutException);
  public static final int _StaleConnectionException = 1;
  public static final ExceptionReasonORB StaleConnectionException = new ExceptionReasonORB(_StaleConnectionException);
  public static final int _UnknownReason = 2;
  public static final ExceptionReasonORB UnknownReason = new ExceptionReasonORB(_UnknownReason);
  public int value()
  {
    return ___value;
  }
  public static ExceptionReasonORB from_int(int val)
  {
    switch(val)
    {
	case 0:
		return ConnectionWaitTimeoutException;
	case 1:
		return StaleConnectionException;
	case 2:
		return UnknownReason;
    }
    // An unmatched value such as 5 maps to IT_ENUM_MAX instead of throwing.
    return IT_ENUM_MAX;
  }
  private ExceptionReasonORB(int ordinal)
{
    ___value = ordinal;
}
private int ___value;
  public static final ExceptionReasonORB IT_ENUM_MAX = new ExceptionReasonORB(2147483647);
  public Object clone()
  {
    // Returns the same shared instance rather than a new object; IT_ENUM_MAX maps back to itself.
    return from_int(___value);
  }
}
