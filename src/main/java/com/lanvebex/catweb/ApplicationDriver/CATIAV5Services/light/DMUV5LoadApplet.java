/*
 * Browser applet that reads a document's URL, uid, name, product name, position matrix and 2D flag
 * from its page parameters and hands a Document built from them to DMUV5Light_Add_N. parseParam
 * runs from init and stores the values in fields through interninit. start then loads once if a
 * URL and product name are set, and the done flag stops a repeat load. Page script can call load
 * and load2 to re-run the same store-then-load path with new values.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

import java.applet.Applet;
import java.util.Vector;

public class DMUV5LoadApplet extends Applet
{
	String	docuid=null;
	String	docurl=null;
	String	docname=null;
	String	productname=null;
	double	docpos[]=null;
	boolean	flag2d=false;
	int		portnumber=-1;
	String	encodageurl=null;
	/**
	 * Charset for re-decoding the product name, uid and document name; "none" or "default" clears
	 * it to null, which keeps those strings as given.
	 */
	String	encodagename="UTF8";
	String	flagonfile="";
	/**
	 * Set once a load has run or been skipped, so start loads at most once per init.
	 */
	boolean	done = false;
	
	public void showStatus(String istatus)
	{
		super.showStatus(istatus);
		System.out.println("#DMUV5LoadApplet#   "+istatus);
	}
	
	public void parseParam()
	{
		String	s;
		String	iencodage;
		
		s = getParameter("vdutracedebugon");
		// Only the exact value "true" turns tracing on; anything else leaves the static flag
		// unchanged.
		if( (s!=null) && s.equals("true") )
			DMUV5Light_Add_N.tracedebug = true;
			
		String	idocurl = getParameter( "DocumentURL" );
		String	idocname = getParameter( "DocumentName" );
		String	idocid = getParameter( "DocumentUID" );
		String	iproductname = getParameter( "ProductName" );
		String	idocpos = getParameter( "DocumentPos" );
		String	iportnumber = getParameter( "PortNumber" );
		iencodage = getParameter( "encodage" );
		String	iencodageurl = getParameter( "encodageurl" );
		String	iflagonfile = getParameter( "dmuflag" );
		String	iflag2d = getParameter( "flag2d" );
		if (iencodage!=null)
			encodagename = iencodage;
		if (encodagename!=null)
			if (encodagename.equals("none"))
				encodagename=null;
		if (encodagename!=null)
			if (encodagename.equals("default"))
				encodagename=null;
		if (iencodageurl!=null)
			encodageurl = iencodageurl;
		if (iflagonfile!=null)
			flagonfile = iflagonfile;
		// A non-numeric port is logged and ignored, leaving portnumber as it was, which is -1 on
		// first use.
		if (iportnumber!=null)
			try	{
				portnumber = new Integer(iportnumber).intValue();
				}
			catch (Exception e){e.printStackTrace();}
		System.out.println("#DMUV5LoadApplet#   encodage = "+encodagename);
		System.out.println("#DMUV5LoadApplet#   encodageurl = "+encodageurl);
		System.out.println("#DMUV5LoadApplet#   dmuflag = "+flagonfile);
		System.out.println("#DMUV5LoadApplet#   portnumber = "+portnumber);
		// Without a DocumentURL no field is stored and done is set, so start does not load.
		if(idocurl!=null)
			interninit(idocurl,idocid,idocname,iproductname,idocpos,iflag2d);
		else
			done=true;
	}

	public void init()
	{
		System.out.println("R14 - 04/02/04");
		showStatus("initializing DMUV5LoadApplet..." );
		done=false;
		parseParam();
    }
    
	public void start()
	{
		showStatus("starting DMUV5LoadApplet... ");
		if (done==false)
		{
			if( (docurl!=null) && (productname!=null) )
				internload();
			done=true;
		}
	}
    
    /**
     * Callable from page script: stores the new values with a position string and flag2d false,
     * then loads at once whatever done says.
     */
    public void load( String iproductname, String idocurl, String idocuid, String idocname, String idocpos )
    {
    	System.out.println("----- load docurl : "+idocurl);
    	interninit(idocurl,idocuid,idocname,iproductname,idocpos,"");
    	internload();
    }
    
    /**
     * Works like load, but takes the 2D flag and passes an empty position, which parsematrix turns
     * into null.
     */
    public void load2( String iproductname, String idocurl, String idocuid, String idocname, String iflag2d )
    {
    	System.out.println("----- load2 docurl : "+idocurl);
    	interninit(idocurl,idocuid,idocname,iproductname,"",iflag2d);
    	internload();
    }
    
	/**
	 * Takes the text between the first "[" and the next "]", splits it on runs of spaces and
	 * parses each piece as a Double. For example, "[1 0  0]" gives {1.0, 0.0, 0.0}. It returns
	 * null for null input, a missing bracket, empty brackets or any piece that does not parse.
	 */
	public static double[] parsematrix( String matrice )
	{
		System.out.println("parsing matrice:");
		if (matrice==null)
			return null;
		String mat = matrice;
		int i, j;
		String e;
		Vector matvec = new Vector();
		i = mat.indexOf( "[" );
		if (i<0)
		{
			System.out.println("invalid matrice formatage: "+matrice+", missing [");
			return null;
		}
		else
		{
			mat=mat.substring(i + 1,mat.length());
			i = mat.indexOf( "]" );
			if (i<0)
			{
				System.out.println("invalid matrice formatage: "+mat+", missing ]");
				return null;
			}
			else
			{
				mat = mat.substring(0,i);
				mat = mat.trim();
				while( (j=mat.indexOf( " " ))>=0 )
				{
					e=mat.substring(0,j);
					mat=mat.substring(j,mat.length());
					mat = mat.trim();
					try	{
						matvec.addElement(new Double(e));
						}
					catch (Exception exx){System.out.println("invalid matrice formatage: "+e);exx.printStackTrace();return null;}
				}
				try	{
					matvec.addElement(new Double(mat));
					}
				catch (Exception exx){System.out.println("invalid matrice formatage: "+mat);exx.printStackTrace();return null;}
			}
		}
		System.out.println("parsed matrice: "+matvec.size()+" elems");
		double vr[] = new double[matvec.size()];
		for (i=0;i<vr.length;i++)
			vr[i] = (float)((Double)matvec.elementAt(i)).doubleValue();
		return vr;
	}
	
	/**
	 * Stores the URL, names, uid, 2D flag and position for internload. The URL is re-decoded with
	 * encodageurl and the other strings with encodagename when those are set. A missing or empty
	 * product name becomes "Product", and a missing or empty name or uid falls back to the URL. A
	 * null URL leaves every field as it was. An encoding error is logged and leaves the later
	 * fields from the previous call.
	 */
	private void interninit( String idocurl, String idocuid, String idocname, String iproductname, String idocpos, String iflag2d )
	{
		if( (idocurl==null) )
			return;
		try {
			if (encodageurl!=null)
				docurl=new String(idocurl.getBytes(),encodageurl);
			else docurl=idocurl;
			if( (iproductname!=null) && (iproductname.length()>0) )
			{
				if (encodagename!=null)
					productname=new String(iproductname.getBytes(),encodagename);
				else productname=iproductname;
			}
			else
			{
				productname="Product";
			}	
			if( (idocname!=null) && (idocname.length()>0) )
			{
				if (encodagename!=null)
					docname=new String(idocname.getBytes(),encodagename);
				else docname=idocname;
			}
			else
			{
				docname=docurl;
			}
			if( (idocuid!=null) && (idocuid.length()>0) )
			{
				if (encodagename!=null)
					docuid = new String(idocuid.getBytes(),encodagename);
				else
					docuid = idocuid;
			}	
			else
			{
				docuid=docurl;
			}
			if( (iflag2d!=null) && iflag2d.equals("true") )
				flag2d=true;
			else flag2d=false;
		}
		catch( Exception e ) {e.printStackTrace();}
		System.out.println("#DMUV5LoadApplet#   productname = "+productname);
		System.out.println("#DMUV5LoadApplet#   docurl = "+docurl);
		System.out.println("#DMUV5LoadApplet#   docuid = "+docuid);
		System.out.println("#DMUV5LoadApplet#   docname = "+docname);
		System.out.println("#DMUV5LoadApplet#   docpos = "+idocpos);
		System.out.println("#DMUV5LoadApplet#   flag2d = "+flag2d);
		docpos = parsematrix(idocpos);
		// only a full 12-value position matrix is kept
		if( (docpos!=null) && (docpos.length!=12) )
			docpos=null;
	}
		
	/**
	 * Builds a Document with no father, with the URL as its path and dmuflag as its flag. It
	 * attaches the position matrix, which may be null, and passes the Document with the product
	 * name and 2D flag to DMUV5Light_Add_N.Invoke.
	 */
	private void internload()
	{
		showStatus("loading "+productname+" from "+docurl+".....");
		Document d = new Document(docname,docuid,null,docurl,flagonfile);
		d.setMatrix(docpos);
		DMUV5Light_Add_N cmd = new DMUV5Light_Add_N(null);
		cmd.Invoke(productname,flag2d,d);
		showStatus("loading "+productname+" from "+docurl+".");
	}
	
	public void stop()
	{
		showStatus("stopping DMUV5LoadApplet... ");
	}
	
	public void destroy()
	{
		showStatus("preparing for destroy DMUV5LoadApplet..." );
	}
}
