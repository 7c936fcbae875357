package com.lanvebex.catweb.automation;

/** 
 * This interface has to be implemented in order to support for each prog id, 
 * its specific instantiation.
 */
public interface IDispatchFactory
{

  /**
   *
   * Create the corresponding IDispatch object.
   *
   * @param    proID            the Automation (identified by its progID) to instantiate 
   * @param    parameterValue   the parameter passed to the instantiation
   * @return                    the sought instance of IDispatch
   *
   **/
    public IDispatch createInstance(String proID, String parameterValue);
}
