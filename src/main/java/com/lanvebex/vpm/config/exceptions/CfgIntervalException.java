package com.lanvebex.vpm.config.exceptions;

/**
 * The class enabling a public exception to be thrown if
 * user want's to create an interval and parameter he give 
 * are not right.
 */
public class CfgIntervalException extends Exception 
{
  /**
  * The default constructor.
  */ 
  public CfgIntervalException() 
  {
    // No-argument constructor. The exception then has no detail message.
    super();
  }
  
  /**
  * A constructor.
  */    
  public CfgIntervalException(String msg) 
  {
    // msg becomes the exception's detail message.
    super(msg);
  }  
}
