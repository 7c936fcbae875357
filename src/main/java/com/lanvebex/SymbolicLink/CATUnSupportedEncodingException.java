/*
 * Unchecked exception naming an unsupported encoding; building it also writes the caller's debug
 * dump to standard error.
 */
package com.lanvebex.SymbolicLink;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIDebug;

public class CATUnSupportedEncodingException extends RuntimeException
{
  public CATUnSupportedEncodingException(String encoding,CATIDebug caller)
  { 
    super("Encoding "+'"'+encoding+'"'+" is not supported for :"+'\n');
    caller.dump(System.err);
  }
}
