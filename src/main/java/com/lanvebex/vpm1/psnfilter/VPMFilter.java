package com.lanvebex.vpm1.psnfilter;

/* Filter Status */
public class VPMFilter
{
  public String name;                        //- The filter name
  public String klass;                       //- The filter executor class
  public String lib;                         //- The filter executor dll/so
  public String param;                       //- The filter parameter

  /* Constructor */
  public VPMFilter(final String name,final String klass,final String lib,final String param)
  {
    // Values are stored as given and may be null.
    this.name = name;
    this.klass = klass;
    this.lib = lib;
    this.param = param;
  }
}
