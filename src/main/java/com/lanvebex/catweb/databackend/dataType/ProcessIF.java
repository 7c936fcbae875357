/*
 * Declares a processor that reports whether it supports a named operation and turns a request into
 * a result.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface ProcessIF 
{
    public boolean supports(String operation);
    public PEProcessResult executeProcess(PEProcessRequest processRequest);
}
