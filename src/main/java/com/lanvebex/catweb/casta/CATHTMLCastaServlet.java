/*
 * Returns a ResultObject with empty content when the request's output type is text/html, and null
 * otherwise.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.util.Trace;

import java.io.ByteArrayOutputStream;

/**
 * This class is the HTML server servlet adaptor
 */
public class CATHTMLCastaServlet implements RequestPerform
{
  /**
   * Traces.
   */
  private static Trace trace = Trace.getInstance("Casta.Browser");

  String command = "DialogVPM1test";
  String document = null;

  /**
   * CATHTMLCastaServlet constructor 
   */
  public CATHTMLCastaServlet()
  { 
    trace.println(" create CATHTMLCastaServlet ");
  }
  /** 
   * The <code>perform</code> method is called by the CASTA engine.
   */
 public ResultObject perform(RequestObject aRq)
  {
      ByteArrayOutputStream aos = new ByteArrayOutputStream();

      ResultObject aResult = null;

      // Nothing is written to aos, so the content is always the empty string; getOutput must not
      // return null, since equals is called on it.
      if (aRq.getOutput().equals("text/html")) aResult = new ResultObject(null,aos.toString());

      return aResult;
  }
}
