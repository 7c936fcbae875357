/*
 * Declares string header values that are stored and read by header name, plus an enumeration over
 * the entries.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Header;

import java.util.Enumeration;

public interface CATIStreamHeaderManager
{
    public void setHeader(String iHeader, String iValue);
    public String getHeader(String iValue);
    public Enumeration elements();
}
