/*
 * Wraps a java.sql.Timestamp and, when a class-wide flag is off, cuts each new value down to whole
 * seconds as it is built. Comparisons, getters and string output all pass straight through to the
 * wrapped timestamp. The static enable and disable methods set that flag and log the change
 * through VaultTrace.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

/*
    This class allows controlling the time when it is timestamped.
    By default, the timstamps are in millisecond precision

    By default, time is timestamped in milliseconds.
*/
public class VaultTimestamp {

/**
 * Shared by every instance but read only in the constructors, so changing it leaves timestamps
 * that already exist as they were.
 */
protected static boolean    _bvIsMilliSecPrec       = true;
protected java.sql.Timestamp     _dvTimestamp = null;

public VaultTimestamp(long p_lTimeStamp) 
{
  _dvTimestamp = new java.sql.Timestamp(p_lTimeStamp);
  // setNanos(0) clears the whole fraction of a second, not just the sub-millisecond part; for
  // example, 1500 ms comes back as 1000 from getTime.
  if(false==_bvIsMilliSecPrec) 
  {_dvTimestamp.setNanos(0);} 
}

public VaultTimestamp(java.sql.Timestamp p_dvTimestamp)
{
  // The caller's object is kept by reference, so the truncation below changes it too, and any
  // later change to it shows up here.
  _dvTimestamp = p_dvTimestamp;
  if(false==_bvIsMilliSecPrec) 
  {_dvTimestamp.setNanos(0);}
}

public boolean after(VaultTimestamp p_dvTimestamp)
{
  return _dvTimestamp.after(p_dvTimestamp._dvTimestamp);
}

public boolean before(VaultTimestamp p_dvTimestamp)
{
  return _dvTimestamp.before(p_dvTimestamp._dvTimestamp);
}

public boolean equals(VaultTimestamp p_dvTimestamp)
{
  return _dvTimestamp.equals(p_dvTimestamp._dvTimestamp);
}

public long getTime(){return _dvTimestamp.getTime() ;}
public long getGMTTime()
{
  return _dvTimestamp.getTime() ;
}

public int getNanos()        {return _dvTimestamp.getNanos()   ;}
public void setNanos(int p_i){_dvTimestamp.setNanos(p_i)       ;}

public java.sql.Timestamp toTimestamp(){return _dvTimestamp ;}
public String toString(){return _dvTimestamp.toString();             }

public static VaultTimestamp valueOf(String p_sTimestamp)
{
  java.sql.Timestamp l_dvTimestamp = null;
  // Timestamp.valueOf expects the yyyy-mm-dd hh:mm:ss[.f...] form and throws
  // IllegalArgumentException on other text; the result still goes through the precision rule.
  return new VaultTimestamp(java.sql.Timestamp.valueOf(p_sTimestamp));
}

public static  void enableMilliSecPrec()
  {
  _bvIsMilliSecPrec = true;
  VaultTrace.println("  Millisecond precision enabled.");
  }

public static  void disableMilliSecPrec()
  {
  _bvIsMilliSecPrec = false;
  VaultTrace.println("  Millisecond precision disabled.");
  }

public static  boolean isMilliSecPrec(){ return _bvIsMilliSecPrec;}

} /* End of class. */
