package com.lanvebex.PPRNBGraphApplet.applet;

import com.lanvebex.PPRNBGraphApplet.CATXmlGraphViewer;
import com.lanvebex.PPRNBGraphApplet.applet.interfaces.ImageAccessInterface;
import com.lanvebex.catjsystem.CATXMLNode;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Main class of Java Graph component. This class handles communication phase between Java classes and
 * server side objects (via a servlet on a WEB server). 
 * To communicate with the java server support, this class uses two CATXMLNode objects:
 * <ul><li>The first one is used to send explicit requests (even using HTML channel with =>requestHTML)</li>
 * <li>The second one (_log) is used to send by batch implicit events</li>
 * </ul>
 * */
public class GraphViewerConnection extends JPanel implements ImageAccessInterface {

	private static final boolean _debug = true;

   /**
    * Returns <code>true</code> if the GraphViewerConnection double is buffered. 
    * @return <code>true</code> if the GraphViewerConnection double is buffered, 
    *         <code>false</code> otherwise.
    */
	public boolean isDoubleBuffered() {
		return true;
	}


	
   /**
    * Used to access internal images. */
   final public Image getImage(String prefix) {
      Image im = (Image) _images.get(prefix);

      try {
         if (im == null) {
            // A name with no extension is taken as a GIF. The cache key includes that suffix, so
            // the initial lookup above misses for bare names.
            if ((prefix!=null) && (prefix.indexOf('.')<0)) prefix+=".gif";
            java.net.URL url = new java.net.URL(getResourceURI() + "resources/graphic/" + prefix);
            im = _applet.getImage(url);
            if (im != null)
               _images.put(prefix, im);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return im;
   }


   final public ImageIcon getIcon(String prefix) {
      Image im = getImage(prefix);
      if (im != null) {
         return new ImageIcon(im);
      } else {
         return null;
      }
   }

	public GraphViewerConnection () {
		super(new BorderLayout());
	}

	protected void stop(String hID, Hashtable cache ) {
		if (_content!=null)
			_content.setInCache(hID, cache);
	}

	protected boolean isGraphActivated() {
		return (_content!=null);
	}

	protected void needRefresh() {
		String rootPath = getRootPath();
		String source = _path;
		if (rootPath!=null) {
			int index = rootPath.lastIndexOf("/");
			if (index!=-1)
				source = rootPath.substring(index);
		}
		// Sets event 'Refresh'
		_log = new CATXMLNode("EventLog");
		CATXMLNode evt = new CATXMLNode("Event");
		_log.addNode( evt );
		evt.setAttr( "Source" , source );
		evt.setAttr( "Type", "needRefresh");
		if (_content==null)
			evt.setAttr("ActiveGraph", "NO");      
		// Sends (batch mode)
		CATXMLNode node = request( _log );
		// and treat what we can do
		if (node!=null)
			processMessage(node);
	}



	/**
	 * Used by UI methods to connect to the server requesting
	 * dialog creation from server. Several informations are given to servlet.
	 */
	public void connect(
						String servlet, 
						String command,
						String document,
						String parameters,
						String commandID,
						String cookie,
						String resourceURI,
                        String cmdURL){

		_servlet = servlet;
		_command      = command;
		_document     = document;
		_parameters   = parameters;
		_commandID    = commandID;
		_cookie       = cookie;
		_resourceURI  = resourceURI;
        _cmdURL       = cmdURL;
        
		
		_log = new CATXMLNode("EventLog");
		CATXMLNode evt  = new CATXMLNode("Connection");
		evt.setAttr("Session","New");
		sendEvent(evt);
		if ((_commandID==null) && (_content!=null)) {
			String path = _content.getPath();
			// Uses the path segment between the leading slash and the next one, e.g. "/abc/def"
			// gives "abc".
			if (path.indexOf("/",1)!=-1)
				_commandID = path.substring(1,path.indexOf("/",1));
		}
	}


	public void setConnectionParameters(String servlet, 
										String command,
										String document,
										String parameters,
										String commandID,
										String cookie,
										String resourceURI,
                                        String cmdURL) {
		_servlet = servlet;
		_command      = command;
		_document     = document;
		_parameters   = parameters;
		_commandID    = commandID;
		_cookie       = cookie;
		_resourceURI  = resourceURI;
        _cmdURL       = cmdURL;
	}


	public void initFromCache(String hID, Object oc) {
		_content = new CATXmlGraphViewer();
		_content.initFromCache(this, oc);
		add("Center", _content);
		_log = new CATXMLNode("EventLog");
		CATXMLNode evt  = new CATXMLNode("Connection");
		sendEvent(evt);
	}


	public CATXMLNode requestHTML( CATXMLNode iArgs ) {
		// The request is posted before navigating. If navigation fails, the reply is discarded and
		// null is returned.
		CATXMLNode rc = request(iArgs);
		Cursor      cursor = null;
		if (_content!=null) {
			cursor = _content.getManagerView().getCursor();
			_content.getManagerView().setCursor(_waitCursor);
		}

		try {
			
			System.out.println("_cmdURL="+_cmdURL);
			URL url = new URL(_cmdURL);
			_applet.getAppletContext().showDocument(url, "_self");
		}       
       catch( Exception e )      { e.printStackTrace();
                                   rc = null;
                                 }

		finally {
			if (_content!=null)
				_content.getManagerView().setCursor(cursor);
		}
		return rc;
	}



	public void  onStart() {
		if (_content!=null) 
			_content.onAppletStart() ;
	}


	/**
	 * Send a "direct" message between this objects (client side, java) and document 
	 * (server objects, associated with document). A message is composed of a tag, attributes and childs.
	 * 
	 * @return the answer of the document, or <code>null</code> if the request failed.
	*/
	public CATXMLNode request( CATXMLNode iArgs ) {
		System.out.println("-------------------------- REQUEST ---------------------------------------------"); 
		System.out.println("iArgs = [" + iArgs.toString(true,"  ")+"]"); 
	
		String servlet = _servlet;
		String parameters = _parameters;
		// The command ID is added to every request as an extra "ID" query pair once it is known.
		if ( _commandID!=null ) {
			if ( parameters == null ) {
				parameters="ID="+_commandID;
			} else {
				parameters+="&"+"ID="+_commandID;
			}
		}
		if ( parameters != null ) {
			// Appends the query to the servlet, e.g. "…/xml" plus "ID=7" gives "…/xml?ID=7". No '?'
			// is added when there are no parameters.
			servlet+="?"+parameters;
		}

		CATXMLNode rc;
		System.out.println("-------------------------- RESPONSE --------------------------------------------"); 
		rc = sendToURL(servlet, iArgs);
		System.out.println("rc = [" + (rc == null? null : rc.toString(true, "  ")) + "]"); 
		return rc;
	}	



	private CATXMLNode sendToURL( String iURLName, CATXMLNode iArgs ) {
		CATXMLNode      rc     = null;
		Cursor      cursor = null;
		if (_content!=null) {
			cursor = _content.getManagerView().getCursor();
			_content.getManagerView().setCursor(_waitCursor);
		} else {
			cursor = this.getCursor();
			this.setCursor(_waitCursor);
		}

		try {
			URL url = new URL( iURLName );

			URLConnection urlc = url.openConnection();
			// Output is enabled only when there is a body to post. Otherwise the connection is a
			// plain read.
			urlc.setDoOutput( iArgs!=null );
			urlc.setDoInput(true);
			urlc.setUseCaches (false);
			urlc.setRequestProperty ("Content-type", "text/xml");

			if (iArgs!=null) {
				OutputStream    os = urlc.getOutputStream();
				Writer         out = new OutputStreamWriter( os );
				out.write("<?xml version=\"1.0\"?>\r\n");
				iArgs.streamNode( out );
				out.write( "\r\n" );
				out.flush();
				out.close();
				os.close();
			}
			urlc.connect();
			InputStream   is = urlc.getInputStream();
      // Replies are always read as UTF-8. The request body uses the platform default encoding,
      // because the writer is built without a charset.
      Reader         reader = new InputStreamReader( is, "UTF8" );

			rc = CATXMLNode.createNode( reader );
			reader.close();
			is.close();
		}
		catch( Exception e )      { e.printStackTrace(); rc = null; }

		finally {
			// Restores whichever component got the wait cursor above, even when the request fails.
			if (_content!=null)
				_content.getManagerView().setCursor(cursor);
			else 
				this.setCursor(cursor);
		}
		return rc;
	}	
	
	public void logEvent(CATXMLNode evt) {
		_log.addNode( evt );
	}

	

	
	public void sendEvent(CATXMLNode evt) {
		_log.addNode( evt );
		
		CATXMLNode node = request( _log );
		if (node!=null) {
			Cursor cursor = null;
			if (_content!=null) {
				cursor = _content.getManagerView().getCursor();
				_content.getManagerView().setCursor(_waitCursor);
			}
			
			processMessage(node);


			if (_content!=null) {
				_content.getManagerView().setCursor(cursor);
			}
			
		}

		// A fresh batch is started after every send, so events logged with logEvent go out with
		// the next sendEvent or needRefresh.
		_log = new CATXMLNode("EventLog");
	}


	/**
	 * Processes the response or command received from server side. 
	 * This is done by parsing tag of this response or command.
	 */
	public void processMessage( CATXMLNode n ) {
		if (n.tagIs("EventLog")) {
			Enumeration childs = n.getChildren();
			while ( childs.hasMoreElements() ) {
				CATXMLNode  child = (CATXMLNode)childs.nextElement();
				if (child.tagIs("Event")) {
					String rc = child.getAttr("Type", "");
					if (rc.equals("NewRoot")) {
						 // Assumes a viewer already exists, because _content is dereferenced
						 // unchecked.
						 _content.addRoot(child, true);
					} else if (rc.equals("AddNewRoot")) {
						 _content.addRoot(child, false);
					} else {
						System.err.println("Unexpected Event: "+child.getAttributeValue("Type"));
						_content.processMessage(child);
					}
					// Only the first Event child is handled; the rest of the log is ignored.
					return;
				} else if (child.tagIs("CreateComponent")) {
					Enumeration children = child.getChildren();
					while ( children.hasMoreElements() ) {
						// The current viewer is removed from the panel and its reference cleared,
						// so a new viewer can be created below.
						if (_content!=null) {
							remove(_content);
							_content = null;
						}
						CATXMLNode node = (CATXMLNode) children.nextElement();
						String componentClass = node.getTag();
						int index = componentClass.lastIndexOf(".CAT");
						// Drops everything up to the last ".CAT" in the tag, so "x.CATGraphViewer"
						// becomes "GraphViewer".
						if (index>=0) componentClass = componentClass.substring(index+4);
						if ( componentClass.equals("GraphViewer")&&(_content==null)) {
							_content = new CATXmlGraphViewer();
							_content.init(this, node);
							add("Center", _content);
							if (_commandID==null) {
								String path = _content.getPath();
								System.out.println("Path="+path );
								// lastIndexOf("/", 1) only searches indexes 0 and 1. For a path
								// starting with "/", this takes the first segment after that leading slash.
								int index1 = path.lastIndexOf("/",1);
								if (index1 != -1) {
									int end = path.indexOf("/", index1+1);
									_commandID = (end==-1) ? path.substring(index1+1) : path.substring(index1+1, end);
								}
							}
						} else {
							System.out.println("CreateComponent not supported"+" componentClass="+componentClass+" _content="+_content);
						}
					}
				} else if (child.tagIs("Environment")) {
					Enumeration children = child.getChildren();
					while ( children.hasMoreElements() ) {
						CATXMLNode  node = (CATXMLNode) children.nextElement();
						_env.put(node.getAttr("Name", ""), node.getAttr("Value", ""));
					}
				} else if (child.tagIs("Theme")) {
					Enumeration children = child.getChildren();
					while ( children.hasMoreElements() ) {
						CATXMLNode  node = (CATXMLNode) children.nextElement();
						// Colors without an "rgb" attribute are skipped ("?" is the marker for
						// absent).
						if (node.tagIs("Color") && !node.getAttr("rgb", "?").equals("?") )
							_color.put(node.getAttr("Name", ""), node.getAttr("rgb", ""));
					}
					if (getColor("Background")!=null) {
						String colorStr = getColor("Background");
						// Expects at least six hex digits in "RRGGBB" order. A shorter or non-hex
						// value throws.
						Color color = new Color(Integer.parseInt(colorStr.substring(0,2),16), 
												Integer.parseInt(colorStr.substring(2,4),16),
												Integer.parseInt(colorStr.substring(4,6),16) );
						setBackground(color);
						if (_applet!=null)_applet.setBackground(color);   
					}
				} else {
					System.out.println("Unknown tag: "+child.getTag()+"\n"+child.toString(true, "| "));
				} 
			}
		} else {
			System.out.println("Unknown tag: "+n.getTag()+"\n"+n.toString(true, "| "));
		}
	} 
	
	
	/**
	 * Retrieves a Theme color by its name.
	 * The returned value is the hexadecimal RGB string received from the server
	 * (R, G and B values are respectively <code>[0..1]</code>,
	 * <code>[2..3]</code> and <code>[4..5]</code>).
	 * @param	str	The name of the Theme color.
	 */
	public synchronized String getColor(String str) { 
		return (String)_color.get(str);
	}
	
	
	public void commit() {
	}


	 /** returns the servlet that have allowed the creation of ths UI. */
	public String getServlet() { return _servlet; }
	
	 /** Returns the command that has allowed the creation of ths UI. */
	public String getCommand() { return _command; }

	 /** Returns the document (of document supporting this command). */
	public String      getDocument() { return _document;}

	 /** Returns the parameters that have allowed the creation of ths UI. */
	public String      getParameters() { return _parameters;}

	 /** Returns the command ID of the command that has allowed the
      graphic viewer creation. */
	public String      getCommandID() { return _commandID;}
	
	public String      getSessionID() { return _cookie;}

	public String      getPath() { return _path;}

   /** Returns the resource URI (useful to access resources like images for example). */
	public String      getResourceURI() { return _resourceURI;}
	
  	public String getRootPath() {
		if (_parameters!=null) {
			StringTokenizer sti = new StringTokenizer(_parameters,"&");
			while (sti.hasMoreTokens()) {
				String pair = sti.nextToken();
				int index = pair.indexOf("=");
				if (index!=-1) {
					String name = pair.substring(0, index);
					if ((name!=null) && name.equals("Root")) {
						return pair.substring(index+1);
					}
				}
			}
		}
		// The empty string means no Root pair was found, including when there are no parameters at
		// all.
		return "";
	}

	private Cursor  _waitCursor  = new Cursor(Cursor.WAIT_CURSOR);
	protected String _servlet;      //< servlet use by this document to communicate with application server.
	private String _command;      //< name of command that has allowed the creation of ths UI. 
	private String       _document;      //< name of document using this command. 
	private String       _parameters;    //< Parameters associated with command (name=value pairs separated by '&'). 
	private String       _commandID;
	private String       _cookie = "";
	private String       _path = "";
	private String       _resourceURI = "";
    private String       _cmdURL = "";

	private CATXMLNode  _log;

	private Hashtable    _images = new Hashtable();
	private Hashtable    _env    = new Hashtable();
	private Hashtable    _color  = new Hashtable();

	private CATXmlGraphViewer _content;
	public Applet         _applet = null;
}
