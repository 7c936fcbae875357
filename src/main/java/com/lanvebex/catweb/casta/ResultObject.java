/*
 * Holds the output of a perform as either a text buffer or a raw byte buffer, with an extension
 * naming its type, a status code and an optional object store. getBuffer and getLength prefer the
 * byte buffer. A text buffer wrapped in redirect tags is returned as just the target URL.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Context;

/**
 * <code>ResultObject</code> holds the result of a perform.
 * <br>
 *
 */
public class ResultObject {
	//***********************************************************************
	//       Attribut
	//***********************************************************************

    private static Trace trace = Trace.getInstance("Casta.Core");

	objectStore OStore = null;
	String html_buffer = null;
	String extension   = "html";
	byte[] real_buffer = null;
	/**
	 * Stays 200 unless setStatusCode changes it.
	 */
	int sc             = 200; // default status code

    //***********************************************************************
    //       Methodes
    //***********************************************************************

  public ResultObject(objectStore store, String buffer ) {
    OStore = store;
    html_buffer = buffer;
  }

  public ResultObject(String buffer) {
    html_buffer = buffer;
  }

  public ResultObject(String buffer, String extension, Context ctx) {
    html_buffer = buffer;
    this.extension = extension;
  }

  /**
   * The ctx argument is accepted but not stored, both here and in the string constructor.
   */
  public ResultObject(byte[] buffer, String extension, Context ctx) {
    real_buffer = buffer;
    this.extension = extension;
  }

	//**********************************************************************
  public String getHTMLSteam() {
    return html_buffer;
  }
	//**********************************************************************
  public String getExtension() {
    return extension;
  }
	//**********************************************************************
  public int getLength() {
    if(real_buffer!=null)
    {
     return real_buffer.length;
    }
    if(html_buffer!=null) {
      return html_buffer.length();
    }
    return 0;
  }

	//**********************************************************************
  public objectStore getObjectStore() {
    return OStore;
  }

  public void setStatusCode(int code) {
    sc = code;
  }

  public int getStatusCode() {
    return sc;
  }

  public byte[] getBuffer()
  {

    if(real_buffer!=null) {
      return real_buffer;
    }

    // When no byte buffer is set, the text buffer must be non-null or startsWith throws
    // NullPointerException; getBytes uses the platform default charset.
    if(!html_buffer.startsWith("<redirect>")) {
      try{
	      return html_buffer.getBytes();
      }
      catch(Exception e)
      {
       if( trace.getActive()) e.printStackTrace();
	   return new String("ERROR ERROR : ResultObject").getBytes();
      }
     }
    
    int redirectionStart = "<redirect>".length();
    int redirectionStop = html_buffer.indexOf("</redirect>"); 
    // The URL runs from just after the opening tag up to the closing tag, so
    // <redirect>/a/b</redirect> gives /a/b.
    String url = html_buffer.substring(redirectionStart,redirectionStop);

    trace.println("[ResultObject::getBuffer()] Redirecting on URL:"+url.getBytes());
    
    return url.getBytes();

  }

}
