/*
 * Sends a message through a backbone communicator with "DMU" as the first argument, logging
 * failures instead of throwing them. Send calls getCom, which builds a new factory and connection
 * each time, stores them in the static fields and returns null if connecting fails.
 */
package com.lanvebex.com.backbone;

public class backboneManager
{
    private static CATCommunicatorFactory Fac = null;
    private static CATICommunicator Com = null;

	public static void Send(CATBBMessage Message) {
	try {
	        CATICommunicator com = getCom();
	        // Null means getCom has already logged why connecting failed.
	        if (com != null){
		        com.sendRequest("DMU",Message);
            }else{
			    System.out.println("Not Able to access CATCommunicator"); 
               }
	}
	catch (CATBackboneException cae) {
	    if (cae instanceof CATBackboneException) {
				System.err.println("Exception occured in Backbone "+cae);
				if  (cae.getOriginalException() != null) {
                 System.err.println("Original error cause :"+cae.getOriginalException());
				}
	    } else {
				cae.printStackTrace();
	    }
	}	
	}
	
  public static CATICommunicator getCom() {
    try {
      // Nothing is reused, so the static fields hold only the latest attempt.
      Fac = new CATCommunicatorFactory();
      System.out.println("Fac="+Fac);
      Com = Fac.getConnection();
      System.out.println("Com="+Com);
      return Com;
    } catch (CATBackboneException cae) {
			System.err.println("Exception occured in Backbone "+cae);
			if (cae.getOriginalException() != null)
        System.err.println("Original error cause :"+cae.getOriginalException());
		  return null;
     }
    }
	
}
