/*
 * Unchecked exception whose message quotes the unresolved link and, on a second line, its cause.
 */
package com.lanvebex.SymbolicLink;

  public class CATUnResolvedLinkException extends RuntimeException
  {
    public CATUnResolvedLinkException(String s1,String s2)
    { super("Error : The link :"+'"'+s1+'"'+" was not resolved"+'\n'+
	    "Cause:"+'"'+s2+'"');
    }
  }
