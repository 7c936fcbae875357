/*
 * Turns the parameters of a user exit into PortalURL objects and hands them to registered
 * listeners. The constructor registers the instance with Hookup. executeExit reads the object
 * count from the NbObj parameter, then processParameters reads Obj.0 to Obj.n-1, percent-decodes
 * the values of PortalURL-typed entries and parses them. The resulting array is stored in theEvt
 * as one event, and a new thread runs run(), which sends it to each listener in a copy of the
 * listener list.
 */
package com.lanvebex.catweb.publisher.util;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.UserExitInterface;

import java.net.MalformedURLException;
import java.util.Vector;

public class PublishUserExit implements UserExitInterface, Runnable {
//------------------------------------------------------------------------------------
// CLASS MEMBERS
//------------------------------------------------------------------------------------
private Vector vPortalURLListeners = new Vector();
/**
 * Written by processParameters just before the dispatch thread starts, and read by run on that
 * thread.
 */
private PortalURLEvent theEvt;
    
    
// ------------------------------------------------------------------------------------
// Constructor
// ------------------------------------------------------------------------------------
public PublishUserExit() {
  super();
  Hookup.addPublisher(this);
}// PublishUserExit

// ------------------------------------------------------------------------------------
// METHOD :   executeExit
// ------------------------------------------------------------------------------------
public void executeExit(String pract,Object[] pparam){
  System.out.println("*** PublishUserExit -> name = "+pract);

  // Read the number of objects passed as parameters
  String sNbObj=CommonSupport.getParameter("NbObj");
  System.out.println("*** PublishUserExit -> sNbObj = "+sNbObj);

  if(sNbObj==null){//case of null sNbObj
    System.out.println("*** PublishUserExit -> null NbObj");
    return;
  }

  short number = -1;
  try {
    // parseShort rejects non-numeric text and values outside -32768 to 32767, which ends the exit
    // after logging.
    number = Short.parseShort(sNbObj);
  }
  catch(NumberFormatException e) {
    System.out.println("*** PublishUserExit -> getting NbObj = "+e);
    e.printStackTrace();
    return;
  }

  // A count of zero or less ends the exit without reading any object parameters.
  if ((number <= 0)) {
    System.out.println("*** PublishUserExit -> wrong NbObj = " + number);
    return;
  }

  System.out.println("*** PublishUserExit -> processing NbObj = " + number);
  processParameters(number);
  
  return;
}// exit

//--------------------------------------------------------------------------------------------------
private static String publishDecode (String s) {
    // Each '%' followed by two hex digits is replaced by the character with that code, provided at
    // least one more character follows the escape; two adjacent escapes form one four-digit code.
    // For example, a%20bc gives "a bc", while %41%42z gives the single character 0x4142 followed
    // by z.
    String ret = new String ();
    
    String encodeThisChar = s;
    
    // decode all characters
    for (int i=0 ; i<encodeThisChar.length() ; i++) {
        if (encodeThisChar.charAt(i) == '%' && i+3<encodeThisChar.length()) {
            // a % is found so a character must be decoded
            int value = -1;
           String aTValue = new String();
           boolean starBefore = encodeThisChar.charAt(i+3) == '%' && i + 5 < encodeThisChar.length();

           if ( starBefore ) {
              aTValue = ""+encodeThisChar.charAt(i+1) + encodeThisChar.charAt(i+2) 
                          + encodeThisChar.charAt(i+4) + encodeThisChar.charAt(i+5);
           } else {
             aTValue= ""+encodeThisChar.charAt(i+1) + encodeThisChar.charAt(i+2) ;
           }

          try {
              value = Integer.parseInt( aTValue, 16);
              ret += (char)value;
              if ( starBefore )
                i=i+5;
              else
                i=i+2;
          } catch (NumberFormatException	 e) {
              // On bad hex digits nothing is appended and i is not advanced, so the '%' is dropped
              // and the characters after it are copied as ordinary text.
              e.printStackTrace();
          }
      } else {
          ret += encodeThisChar.charAt(i);
      }
    }
    
    return ret;
  } // fin publishDecode

//--------------------------------------------------------------------------------------------------
private void processParameters (short nb) {
	System.out.println("*** PublishUserExit -> processing parameters");

	Vector vecUrls=new Vector(0);
	String parameterType="";
	String sortie="";

  PortalURL pURL=null;

	// Entries are addressed as Obj.0 up to Obj.nb-1; every Obj.i.Type parameter must be present,
	// because its value is compared with equals.
	for(int i=0;i<nb;i++){
    pURL=null;//reset

		String sAdressParam=new String();
		sAdressParam="Obj."+i;

		parameterType=CommonSupport.getParameter(sAdressParam+".Type");

		//---------------------------------------------------
		// case of PortalURL --------------------------------
		//---------------------------------------------------
		if(parameterType.equals("PortalURL")){
			
			sortie=CommonSupport.getParameter(sAdressParam+".Value");
			System.out.println("*** PublishUserExit -> Value of param = "+sortie + ", at i = "+i);
      // Values arrive percent-encoded and are decoded before PortalURL parses them.
      sortie = publishDecode(sortie);
			System.out.println("*** PublishUserExit -> DECODED Value of param = "+sortie+ ", at i = "+i);

			// create a PortalURL
      try {
				pURL = new PortalURL(sortie);
      } catch (MalformedURLException e) {
        System.out.println("*** PublishUserExit -> MalformedURLException "+e);
        e.printStackTrace();
        // A malformed URL skips only this entry, and the remaining entries are still collected.
        continue;
      }

      if(pURL!=null) {
          vecUrls.addElement(pURL);
      }else {
          System.out.println("*** PublishUserExit -> null PortalURL");
      }
    }//end of test on the type
    else{
      System.out.println("*** PublishUserExit -> type is non PortalURL = "+parameterType);
    }
  }

  // If no entry produced a PortalURL, no event is fired.
  if(vecUrls.size() <=0) { //call with wrong parameters
    System.out.println("*** PublishUserExit -> wrong parameters, size of PortalURL Vector = "+vecUrls.size());
    return;
  }
  
  PortalURL [] arrPortalURLs = new PortalURL [vecUrls.size()];
  
  for (int n=0;n<vecUrls.size();n++){
    arrPortalURLs [n] = (PortalURL)vecUrls.elementAt(n);
  }

  // All collected URLs go into one event; the field is set before start, so the new thread reads
  // this event in run.
  theEvt   = new PortalURLEvent(this, arrPortalURLs, 0);
  Thread   t = new Thread(this, "PublishUserExit");    
  // Listeners are notified on this separate thread, so executeExit returns without waiting for
  // them.
  t.start();
  return;
  
}

//---------------------------------------------------------------------------
// Add-Remove PortalURL listener
//---------------------------------------------------------------------------
public void addPortalURLListener(PortalURLListener prcv){
  vPortalURLListeners.addElement(prcv);  
} // fin addPortalURLListener

public void removePortalURLListener(PortalURLListener prcv){
  vPortalURLListeners.removeElement(prcv);
} // fin removePortalURLListener
  
private void firePortalURLEvent(PortalURLEvent pEvt) {
  int i;
  Vector vCopy;

  // Iterating over a clone lets a listener add or remove listeners during dispatch without
  // disturbing the loop.
  vCopy = (Vector) vPortalURLListeners.clone();    
  for(i=0;i<vCopy.size(); i++) {
    ((PortalURLListener)vCopy.elementAt(i)).portalURLSelected(pEvt);
  }
} // fin firePortalURLEvent

  public void run() {
      firePortalURLEvent(theEvt);
  } //fin run
  
} // fin class
