/*
 * Answers every CASTA request with the bytes of one bundled GIF resource as string content; the
 * request's path info is only traced.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * <b>CLASS DECLARATION</b>
 * <p>
 * Servlet for drawing images
 * </p>
 */

public class CATDrawCastaServlet implements RequestPerform
{
  /**
   * Traces.
   */
  private static Trace trace = Trace.getInstance("Casta.Browser");

  /* cache for created images */
  private static Hashtable _cache = new Hashtable();

  private static Font _font = new Font("Verdana",Font.BOLD,12);
  private static Color _background  = new Color(0xbabcf4);
  private static Color _backgroundButton  = new Color(0x353a90);
  private static Color _highlight  = new Color(0xde6271);
  
  /**
   * Constructor
   * <br><b>Role:</b> traces the creation
   */
  public CATDrawCastaServlet()
  { 
    System.out.println(" Create CATDrawCastaServlet");
  }
    
  /** 
   * The <code>perform</code> method is called by the CASTA engine.
   *
   * @param aRq 
   *   The request, whose path info is the title to be displayed
   * @returns
   *   The image content
   */

    public ResultObject perform(RequestObject aRq)
    {
        String title = aRq.getPathInfo();
        System.out.println(" CATDrawCastaServlet Perform title "+title);

        StringBuffer imageFound = new StringBuffer();

       
        // read the image content
        try 
        {
        	InputStream image = ResourceServices.getInstance().getResourceAsBufferedStream("./Resources/goMethodology.gif");
        	// Bytes are read one at a time while available() reports more, each widened to a char,
        	// so the string holds one char per byte in the range 0 to 255.
        	while(image.available()>0)
        	{
        		imageFound.append((char)image.read());
        	}
        	image.close();
        }
        catch (Throwable t)
        {
        	// Any Throwable is printed and the content read so far, possibly empty, is returned.
        	t.printStackTrace();
        }

        return new ResultObject(null,imageFound.toString());
    }

  
  /**
   * Empties the image cache.
   */
  static public void debugFlushCache()
  {
    _cache = new Hashtable();
  }
}
