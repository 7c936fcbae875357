package com.lanvebex.catweb.automation;

/** 
 * What is expected to be derived by the automation server.
 */
public interface IDispatch
{
  
  /**
   * Abstract function corresponding to Invoke in the COM <code>IDispatch</code> COM interface.
   * 
   *
   * @param dispIdMember     see COM IDispatch::Invoke documentation
   * @param wFlags           see COM IDispatch::Invoke documentation
   * @param pDispParams      see COM IDispatch::Invoke documentation
   * @param puArgErr         see COM IDispatch::Invoke documentation
   * @return                 see COM IDispatch::Invoke documentation
   *
   */
    public abstract Variant invoke(int dispIdMember, int wFlags, Variant[] pDispParams, int[] puArgErr);

    /**
     * Method corresponding to the GetIDsOfNames COM IDispatch function call.
     *<br><b>Role:</b> Enables Automation dispatches to get the dispatch IDs of names.
     *<br>This method gets the dispatch IDs of a name.
     *
     *@param name   see COM IDispatch::GetIDsOfNames documentation
     *@return       the corresponding dispid
     *
     **/
    public abstract int getIDofName(String name);

}
