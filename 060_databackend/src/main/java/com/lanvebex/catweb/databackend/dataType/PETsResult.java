/*
 * Gathers the outcome of a transaction: a per-statement PEStResult map plus an overall Successful
 * or Failure code, a user message and an extended code, each set independently.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;

public class PETsResult {
	private Hashtable statementToResults= null;
	// contains : PEStatement -> PEStResult
	public static int Successful= 0;
	public static int Failure= 1;
	private int result= Successful;
	private userMessage message= null;
	private int extended_code= 0;
	
	public PETsResult() {
		statementToResults= new Hashtable();
	}
		

	/**
	 * PEStatement does not override equals, so results are keyed by statement identity; null
	 * arguments are refused with false.
	 */
	public boolean registerResultStatement(PEStatement vs, PEStResult vsr ) {
		if ((vs == null) || (vsr == null)) return false;
		statementToResults.put(vs, vsr);
		return true;
	}


        public PEStResult getResultStatement(PEStatement s) {
                if ((s != null) && (statementToResults.containsKey(s))) {
                        return (PEStResult) statementToResults.get(s);
                }
                return null;
        }



        /**
         * Only 0 or 1 are accepted; setResult(2) leaves the previous value unchanged.
         */
        public void setResult(int i) {
                if ((i!= Successful) && (i!= Failure)) return ;
                else result= i;
        }


        public int getResult() {
                return result;
        }
	
	public void setUserMessage(userMessage m) {
		message=m;
	}


       public userMessage getUserMessage() {
	      return message;
      }



    public void setExtendedCode(int c) {
		extended_code= c;
	}



    public int getExtendedCode() {
		return extended_code;
	}



}
