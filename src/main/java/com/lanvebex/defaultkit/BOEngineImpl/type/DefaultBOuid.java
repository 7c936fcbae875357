package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * this class describe a DefaultBOuid.
 * 
 * 
 *
 */
public final class DefaultBOuid implements BOuid {

	/**
		 * Mutex on which threads synchronize to compute the US counter part.
		 */
		private static Object _Mutex = new Object();
	
  /**
   * partie commune du UID
   */
  private static byte[] _CommonPart = new byte[24];

    private static byte[] _NetworkAddressArray;

    private static byte[] _PIDArray;

  private static byte[] _SArray;

  /**
   * counter incremented for each created uid
   */
  private static int _US;

  /**
   * hex value of the counter for this uid
   */
  protected byte[] _CurrentUS;

  /**
	 *  UID
	 */
	protected String s_uid = null;
	
	/**
	 *  source
	 */
	protected String s_source = null;

  /**
   * builds the common part: hex IP value, hex random value and hex time value.
   */
  static {
    //Get Ip address 
    byte[] ipAddr = null;
    
    // This runs once per class load; if the local host cannot be resolved, the whole JVM exits.
    try{
        ipAddr = InetAddress.getLocalHost().getAddress();
    }catch(UnknownHostException uhe){
      System.err.println("Fatal error: computer must have a ip adress to generate uuid ");
      System.exit(1);
    }
      
    //Compute Ip Value
    long ipAddrValue = ((long)(ipAddr[0] & 0xFF)<<24)|
        	                  ((long)(ipAddr[1] & 0xFF)<<16)|
        		                ((long)(ipAddr[2] & 0xFF)<<8)|
        		                 (long)(ipAddr[3] & 0xFF);
  
    //Get hex value
    byte[] hexIpValue = new byte[8];
    // Only the first four address bytes are read, so the hex form has at most 8 digits and is
    // left-padded with '0'.
    byte zeroValue = "0".getBytes()[0];
  
    //hexIpValue is initialized with "0" 
    for(int i=0; i<hexIpValue.length; i++){
      hexIpValue[i] =  zeroValue;
    }
    byte[] hexValue = Long.toString(ipAddrValue,16).getBytes();
    System.arraycopy(hexValue, 0, hexIpValue, hexIpValue.length - hexValue.length, hexValue.length);
    
    //Copy hex IP value to Common part of UUID. 
    System.arraycopy(hexIpValue, 0, _CommonPart, 0, hexIpValue.length);
    int finalIndex = hexIpValue.length;
          
    //Get rand value
    long randValue = (long)(Math.random()*100000);
    //left-pad the hex random value to 8 bytes
  byte[] shexval = Long.toString(randValue,16).getBytes();
  // The random value is below 100000, which has at most 5 hex digits (99999 is 0x1869f), so this
  // padding always runs.
  if(shexval.length <8){
    byte[] hexValue2 = new byte[8];
    
    //hexValue2 is initialized with "0" 
    int nbChar  = 8-shexval.length;
    byte zeroValue2 = "0".getBytes()[0];
    int i=0;
    for(i=0; i<nbChar; i++){
      hexValue2[i] =  zeroValue2;
    }
    System.arraycopy(shexval, 0, hexValue2, i, shexval.length);
    shexval = hexValue2;
  }
    //Copy randValue to Common part of UUID. 
    System.arraycopy(shexval, 0, _CommonPart, finalIndex, shexval.length);
        finalIndex = finalIndex+shexval.length;
      
      //Get Time value
      long timeValue = System.currentTimeMillis()/1000;
    // Seconds since the epoch in hex; 8 digits hold values up to 0xffffffff.
    byte[] hexTimeValue  = Long.toString(timeValue,16).getBytes();

  //to be sure to have a uuid of 24 bytes
  if(hexTimeValue.length <8){
    byte[] hexValue2 = new byte[8];
    
    //hexValue2 is initialized with "0" 
    int nbChar  = 8-hexTimeValue.length;
    byte zeroValue2 = "0".getBytes()[8];
    int i=0;
    for(i=0; i<nbChar; i++){
      hexValue2[i] =  zeroValue2;
    }
    System.arraycopy(hexTimeValue, 0, hexValue2, i, hexTimeValue.length);
    hexTimeValue = hexValue2;
  }
     

      //Copy timeHexValue to Common part of UUID. 
      System.arraycopy(hexTimeValue, 0, _CommonPart, finalIndex, hexTimeValue.length);
      
      // The counter restarts at 0 in every JVM, so uniqueness across runs rests on the time and
      // random parts.
      _US = 0;
  }
  
  /**
   * creates a uid without source
   */
  public DefaultBOuid() {
	  // The source stays null.
	  this(null);

  }

  /**
   * 
   * @param source source name
   */
  public DefaultBOuid(String source) {
    //Get US value
        synchronized (_Mutex){
      // The counter is read, padded and incremented under one lock, so two threads never get the
      // same counter value.
      byte[] usHexValue  = Integer.toString(_US,16).getBytes();

      //left-pad the US value to 8 bytes
      if(usHexValue.length <8){
        _CurrentUS = new byte[8];
        
        //_CurrentUS is initialized with "0" 
        int nbChar  = 8-usHexValue.length;
        byte zeroValue2 =  "0".getBytes()[0];
        int i=0;

        for(i=0; i<nbChar; i++){
          _CurrentUS[i] =  zeroValue2;
        }
      
        //Copy hex US Value to the current US part. 
        System.arraycopy(usHexValue, 0, _CurrentUS, i, usHexValue.length);
      }else{
        // A counter that already has 8 hex digits is used as is.
        _CurrentUS = usHexValue;
      }
      
      _US++; 
      
    }
    s_source =source;
    s_uid = convertToString();

    
    
        
  }
  
  /**
   * builds the uid string from the common part and the current US part.
   */
  private String convertToString(){
    //Copy commonPart to long BOuid
    byte[] sbyteval = new byte[32];
    // Layout: 8 IP, 8 random and 8 time bytes (the 24-byte common part), then 8 counter bytes, 32
    // in total.
    System.arraycopy(_CommonPart, 0, sbyteval, 0, _CommonPart.length);
      
      //Copy CurrentUS to long BOuid
      System.arraycopy(_CurrentUS, 0, sbyteval, _CommonPart.length, _CurrentUS.length);
      
    // The bytes are ASCII hex digits decoded with the platform default charset.
    return new String(sbyteval);
  }

  /**
   * set the uid of this object.
   */
	public void setUID(String uid) {
		s_uid = uid;
	}

	/**
	 * return the source name
	 */
	public String getSourceName() {
		return s_source;
	}

	/**
	 * return the uid of the object.
	 */
	public String getAsString() {
		return s_uid;
	}

	/**
	 * get the uid in binary format.
	 */
	public byte[] getObjectUid() {
		return s_uid.getBytes();
	}

	
}
