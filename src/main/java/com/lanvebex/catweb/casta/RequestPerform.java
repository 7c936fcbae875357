/*
 * Contract that each dispatched service implements to turn a request into a result.
 */
package com.lanvebex.catweb.casta;

public interface RequestPerform
{
   ResultObject perform(RequestObject req);


}
