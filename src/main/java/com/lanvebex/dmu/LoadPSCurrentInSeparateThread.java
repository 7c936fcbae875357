/*
 * Runs one background load: it downloads a portal URL into a temporary file, picks a parser class
 * for the MIME type from LoadPSCurrent.properties, and parses the file into a new root node of the
 * named driver's data model. The parsed root is then either bookmarked in the current project or
 * loaded into DMU through DMUV5Driver.firstinstance. The constructor only stores the four
 * arguments that run() later reads. Every failure path ends in LoadPSCurrent.showError() and
 * success ends in LoadPSCurrent.showEnded().
 */
package com.lanvebex.dmu;

import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Driver;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.psfileParserIF;
import com.lanvebex.catweb.dmuPSDriver.genericPSDataModel;
import com.lanvebex.catweb.dmuPSDriver.genericPSDriver;
import com.lanvebex.catweb.dmuPSDriver.genericPSMetadataIF;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;

public class LoadPSCurrentInSeparateThread implements Runnable
{

	  private static Trace trace = Trace.getInstance("DMU-LoadCurrent");
	 
	  
	  /**
	   * Delegates to LoadCurrent, so the driver lookup used here is the same one that class uses.
	   */
	  public static genericPSDriver getTheDriver(String dr)
	  {
	    return LoadCurrent.getTheDriver(dr);
	  }
		  
	  private String  urlToGet = null; 
	  private String  mimetype = null; 
	  private String  driver = null; 
	  private String  addbookmark = null; 
	  public LoadPSCurrentInSeparateThread(String url, String mtype, String drv, String mybookmark)
	  {
		  this.urlToGet = url; 
		  this.mimetype = mtype; 
		  this.driver = drv; 
		  this.addbookmark = mybookmark; 
	  }
	  
	  
	  public void run()
	  {
		 try
		 {
		    PortalURL purl = new PortalURL(this.urlToGet);
		    trace.println("PortalURL: "+purl);
		    BufferedInputStream  is = new BufferedInputStream (purl.openStream());
		    trace.println(""+is);   
		    
		    BrowserServices bs = BrowserServices.get();
		    
		    trace.println("BrowserServices in use : "+bs);
		    // The temp file name is fixed, so each run overwrites the same file in the browser's
		    // temp path.
		    String tmpfilename = bs.getTempPath() + "LoadPSCurrent.tmp";
		    trace.println("tmpfilename : "+tmpfilename);
		    File tmpfile = SecurityServices.get().newFile(tmpfilename);
		    trace.println("  tmpfile : "+tmpfile);
		    
		
		    BufferedOutputStream os = new BufferedOutputStream(bs.newFileOutputStream(tmpfile));
		    
		      
		    // Copies one byte at a time until read() returns -1 at end of stream; the buffered
		    // wrappers keep this from turning into single-byte I/O calls.
		    int i = is.read();
		    while( i >= 0)
		    {
		      os.write(i);
		      i = is.read();
		    }
		    is.close();
		    // Both streams are finished before parsing because the parser reopens the file by name
		    // and must see every copied byte.
		    os.flush();
		    os.close();
		    trace.println("tmpfilename : OK");
		    // The lookup key is "parser." plus the MIME type, so a MIME type of "text/plain" reads
		    // property "parser.text/plain".
		    String parserclass = LoadPSCurrent.properties.getProperty("parser."+this.mimetype);
		    trace.println("parserclass: "+parserclass);
		    psfileParserIF ppif = null;
		    if (parserclass == null)
		    {
		      System.out.println("no parser known for "+this.mimetype);
		      System.out.println("Should be defined in properties file");
		      LoadPSCurrent.showError();
		      return;
		    }
		    try
		    {
		      // The named class needs a no-argument constructor and must implement psfileParserIF;
		      // a failed cast is caught here like any other load failure.
		      ppif = ((psfileParserIF)Class.forName(parserclass).newInstance());
		    }
		    catch(Exception e)
		    {
		      e.printStackTrace();
		      System.out.println("no parser can be loaded for "+this.mimetype);
		      System.out.println("Should be defined in properties file");
		      LoadPSCurrent.showError();
		      return;
		    }
		      
		    trace.println("will use parser : "+ppif);
		    
		    genericPSDriver psdriver = getTheDriver(this.driver);
		    genericPSDataModel psdatamodel = (genericPSDataModel) psdriver.getDataIF();
		    genericPSMetadataIF psmetamodel = (genericPSMetadataIF)psdriver.getMetadataIF();
		    
		    String body = purl.getDataOrigin();
		    // The root name joins "Root_" with the URL's data origin.
		    PENode pn = psdatamodel.newRootPart("Root_"+body, null);
		    
		    trace.println(" ==> root "+pn);
		    
		    System.out.println(" Starting parsing ");
		    // The parse result is printed; a false result reports an error without bookmarking or loading.
		    boolean result = ppif.doParse(pn, tmpfilename, psdriver);
		    
		    System.out.println(" parsing ended result="+result);
		    if (!result)
		    {
		      LoadPSCurrent.showError();
		      return;
		    }
		      
		    // Bookmarking happens only for a non-null, non-empty value other than "false": "true"
		    // bookmarks, while null, "" or "false" loads into DMU.
		    if ((this.addbookmark != null)  &&  (this.addbookmark.length()>0) && ( ! this.addbookmark.equals("false")))
		    {
		      System.out.println("adding bookmark");
		      
		      CommonSupport.addBookmarkInProject(pn, CommonSupport.getCurrentProjectName());
		      
		      System.out.println("add bookmark done");
		    }
		    else
		    {
		      System.out.println("loading to DMU...");
		      PELeaf[] dest = { pn };
		      // Action index 0 with the Str_Load name applies the load action to a one-element
		      // selection that holds the parsed root.
		      DMUV5Driver.firstinstance.actionSelected(0, new String[] { DMUV5Driver.firstinstance.Str_Load }, dest);
		      System.out.println("load to DMU done");
		    }   
		      
		      LoadPSCurrent.showEnded();
		  
		  }
		  catch(Exception  ex)
		  {
		    // Any exception from the download, file setup, driver lookup or parse reaches here and
		    // reports the error.
		    ex.printStackTrace();
		    LoadPSCurrent.showError();
		    return;
		  }	  
		  
	  }

}
