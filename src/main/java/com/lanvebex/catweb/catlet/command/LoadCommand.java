package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.CDMDocumentEvent;
import com.lanvebex.catweb.base.event.CDMDocumentListener;
import com.lanvebex.catweb.base.event.DeclarativeFilesEvent;
import com.lanvebex.catweb.base.event.DeclarativeFilesListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.documents.ViewerDocument;

import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
   This command is performed each time we receive an 'open Document' event.
   Several types of documents are processed.					                  <br>
   When the protocol of an added url is 										  <br>
   -- file or http :														      <br>
   ------ we only process the 'CGM' and 'HPGL' formats							  <br>
   -- remotefile :														          <br>
   ------ we process external documents, 3D documents and sessions	              <br>
   -- declarativefile :     	                                                  <br>
   ------ we process the file from the url as a declarative 	                  <br>
   ------ document or session.											          <br>
   -- cdm or vpm :														      <br>
   ------ we process the selected document as a CDM or VPM document			  <br>
   -- in all cases we add the document to the list of documents to load 	      <br>
   On an open event the loading is launched by firing a 'CommandEvent'.         <br>
*/
public class LoadCommand extends URLLoadCommand
implements 	FilesListener, 
			DeclarativeFilesListener,
			CDMDocumentListener {
	
	/** Documents and sessions waiting to be loaded.
	*/
	protected Vector documentsToLoad = new Vector();
	protected DocumentManager manager = null;

	/** Constructor.
	*/
	public LoadCommand() {
		// Both arrays hold exactly one entry, filled by setModel and setView; start() casts
		// models[0] to CommonModel.
		models = new Model[1];
		views  = new ViewInterface[1];
	}
	
	/** Initialize the resources for the Command.
	*/
	public void initialize() {
		super.initialize();
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.DeclarativeFilesListener");
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CDMDocumentListener");
	}
	
	/** Processes the model side of the command.
	*/
	public void start() {
		// Launch model downloading command
		try {
			// The queue is copied to an array so it can be cleared below without touching what the
			// model is downloading; sessions sit at the front, so they are handed over before
			// plain documents.
			Document[] tabDocuments = new Document[ documentsToLoad.size() ];
			documentsToLoad.copyInto( tabDocuments );
			String messageLog = getMasterCATletName();
			((CommonModel)models[0]).downloadDocuments(tabDocuments, messageLog, autoReframeMode);
		} catch( Exception e ) {
			e.printStackTrace();
		}
		// The queue is emptied even when the download throws, so a failed batch is never resent
		// with the next open event.
		documentsToLoad.removeAllElements();
	}
	
	/** Processes the view side of the command (unused)
	*/
	public void runCommand() {
	}
	
	/** Interface implementation (unused).
	*/
	public void stop() {
	
	}
	
	/** Cleanup resources for command.
	*/
	public void cleanup() 	{
		// Listeners are removed before the fields are nulled, so no open event can reach the queue
		// after it has been set to null.
		Hookup.unsubscribe( this, "com.lanvebex.catweb.base.event.FilesListener" );
		Hookup.unsubscribe( this, "com.lanvebex.catweb.base.event.DeclarativeFilesListener" );
		Hookup.unsubscribe( this, "com.lanvebex.catweb.base.event.CDMDocumentListener" );
		
		if( documentsToLoad != null ) {
			documentsToLoad.removeAllElements();
			documentsToLoad = null;
		}
		manager = null;
		models[0] = null;
		models = null;
		views[0]  = null;
		views = null;
		super.cleanup();
 	}

	/** Sets the model for this command.
	*/
	public void setModel( Model model ) {
		models[0] = model;
		if( model instanceof CommonModel ) {
			// The manager is only taken from a CommonModel; with any other model it stays as it
			// was, and the open handlers that check for null ignore every event.
			manager = ((CommonModel)model).getDocumentManager();
		}
	}
	
	/** Sets the view for this command.
	*/
	public void setView( ViewInterface view ) {
		views[0] = view;	
	}
	
	/** Interface implementation.
	*/
	public void filesUnselected (FilesEvent evt) {
	}
	
	/** Interface implementation.
	*/
	public void filesSelected (FilesEvent evt) {
	}

	/** Interface implementation.
	*/
	public void filesOpened( FilesEvent evt ) {
		Document[] selectedDocument 		= evt.getFiles();			
		String[] listOfCATletTypes			= evt.getListOfCATletTypes();
		String   instanceName				= evt.getInstanceName();				
		autoReframeMode						= evt.withAutoReframeMode();

		// An event aimed at another CATlet instance is ignored; a null instance name means every
		// instance accepts it.
		if ( (instanceName != null) && (instanceName.compareTo( getMasterCATletName() )) != 0 ) {
			// selectedInstance is not null and is different from target instance
			return;	
		}

		// The document and type arrays are read in parallel, so the loop runs over the type list
		// and expects at least as many documents as types.
		for( int iDoc=0; iDoc<listOfCATletTypes.length; iDoc++  ) {
		
			String pathName = selectedDocument[iDoc].getPathName();
		
			if( selectedDocument[iDoc] instanceof LocalFileDocument )	{
				// we only dowload if the document is not already opened
				// the DocumentManager ensures that
				if ( !manager.isOpened( pathName ) )
					documentsToLoad.addElement( selectedDocument[iDoc] );
			} 
			else if( selectedDocument[iDoc] instanceof URLDocument ) {
				// we only dowload if the document is not already opened
				// the DocumentManager ensures that
				if ( !manager.isOpened( pathName ) )
					documentsToLoad.addElement( selectedDocument[iDoc] );
			}
			else if( selectedDocument[iDoc] instanceof ViewerDocument ) {
				// we only dowload if the document is not already opened
				// the DocumentManager ensures that
				if ( !manager.isOpened( pathName ) )
					documentsToLoad.addElement( selectedDocument[iDoc] );
			}
			else if( selectedDocument[iDoc] instanceof DeclarativeDocumentV4 ) {
				Trace.println("opening a DeclarativeDocumentV4 through a FilesEvent");
				if ( !manager.isOpened( selectedDocument[iDoc] ) )
					documentsToLoad.addElement(selectedDocument[iDoc]);
			}
			else if( selectedDocument[iDoc] instanceof DeclarativeSessionV4 ) {
				Trace.println("opening a DeclarativeSessionV4 through a FilesEvent");
				if ( !manager.isOpened( selectedDocument[iDoc] ) )
					documentsToLoad.insertElementAt(selectedDocument[iDoc], 0);
			}
			else if( selectedDocument[iDoc] instanceof CDMDocument ) {
				Trace.println("opening a CDMDocument through a FilesEvent");
				if ( !manager.isOpened( selectedDocument[iDoc] ) )
					documentsToLoad.addElement(selectedDocument[iDoc]);
			}
			else {
				// Documents of any other class are only rebuilt when their type is "ANY" or
				// claimed by isOneOfMyTypes; the base class claims none, so only "ANY" passes
				// here.
				if ( (listOfCATletTypes[iDoc].compareTo("ANY") == 0) || (this.isOneOfMyTypes(listOfCATletTypes[iDoc])) ) {
					// we dowload only if the document is not already open
					// the DocumentManager ensures that
					String lowerCasePathName = new String(pathName);
					lowerCasePathName = lowerCasePathName.toLowerCase();
					// "session" and "model" are matched on the original path, so case matters for
					// them, while the other extensions are matched on the lower-cased copy.
					if ( pathName.endsWith("session") ) {
						FileSessionV4 session = new FileSessionV4(pathName);
					    session.setXForm( selectedDocument[iDoc].getXForm() );
						if ( !manager.isOpened(session) ) 
							documentsToLoad.insertElementAt(session, 0);
					}
					else if (pathName.endsWith("model")		||
							 lowerCasePathName.endsWith("wrl")	||
							 lowerCasePathName.endsWith("vrml") || 	
							 lowerCasePathName.endsWith("stl")	||
							 lowerCasePathName.endsWith("cgr")	||
							 lowerCasePathName.endsWith("gaf")	||
							 lowerCasePathName.endsWith("gbf") 
							) {
						FileDocumentV4 doc = new FileDocumentV4(pathName);	
						doc.setXForm( selectedDocument[iDoc].getXForm() );					
						if ( !manager.isOpened(doc) ) 
							documentsToLoad.addElement(doc);
					}
					// external document types are recognized by the extension of the path name
					else if (lowerCasePathName.endsWith("dxf")		||
							 lowerCasePathName.endsWith("cgm")		||
							 lowerCasePathName.endsWith("hpgl")		|| 	
							 lowerCasePathName.endsWith("dwg")		||
							 lowerCasePathName.endsWith("cdd")		||
							 lowerCasePathName.endsWith("cdo")		|| 
							 lowerCasePathName.endsWith("hgl")		||
							 lowerCasePathName.endsWith("gl")		||
							 lowerCasePathName.endsWith("svg")		||
							 lowerCasePathName.endsWith("hcg") 	) {
						ExternalDocument doc = new ExternalDocument(pathName);
						doc.setXForm( selectedDocument[iDoc].getXForm() );					
						// External documents are checked against the path name, while the other
						// kinds built here are checked by document.
						if ( !manager.isOpened(pathName) ) 
							documentsToLoad.addElement(doc);					
					}
				}
			}
		}
		// The command event is fired only when something is queued; it also fires when the queue
		// still holds entries from an earlier event.
		if( documentsToLoad.size() > 0 ) {
			fireCommandEvent( new CommandEvent( this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT ) );	
		}
	}



    /** Interface implementation.
	*/
	public void declarativeFilesUnselected( DeclarativeFilesEvent evt ) {
	}
	
	/** Interface implementation.
	*/
	public void declarativeFilesSelected( DeclarativeFilesEvent evt ) {
	}

	/** Interface implementation.
	*/
	public void declarativeFilesOpened( DeclarativeFilesEvent evt )
	{
		Document[] selectedDocument 		= evt.getFiles();			
		String[] listOfCATletTypes			= evt.getListOfCATletTypes();
		String   instanceName				= evt.getInstanceName();				
		autoReframeMode						= evt.withAutoReframeMode();
		
		if ( manager == null )
			return;

		if ( (instanceName != null) && (instanceName.compareTo( getMasterCATletName() )) != 0 ) {
			// selectedInstance is not null and is different from target instance
			return;	
		}

		for ( int iDoc=0; iDoc<listOfCATletTypes.length; iDoc++  ) {
			// Only declarative documents and sessions that are not already open are taken; other
			// entries in the event are skipped.
			if ( ( (selectedDocument[iDoc] instanceof DeclarativeDocumentV4) ||
				   (selectedDocument[iDoc] instanceof DeclarativeSessionV4) ) &&
				  (!manager.isOpened(selectedDocument[iDoc])) ) {
				if ( (listOfCATletTypes[iDoc].compareTo("ANY") == 0) ||
					 (this.isOneOfMyTypes(listOfCATletTypes[iDoc])) ) {
					if ( selectedDocument[iDoc] instanceof DeclarativeSessionV4 )
						documentsToLoad.insertElementAt(selectedDocument[iDoc], 0);
					else
						documentsToLoad.addElement( selectedDocument[iDoc] );
				}
			}
		}

		if( documentsToLoad.size() > 0 ) {
			fireCommandEvent( new CommandEvent( this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT ) );	
		}
	}	



    /** Interface implementation.
	*/
	public void cdmDocumentSelected( CDMDocumentEvent evt ) {
	}
	
	/** Interface implementation.
	*/
	public void cdmDocumentUnselected( CDMDocumentEvent evt ) {
	}

	/** Interface implementation.
	*/
	public void cdmDocumentOpened( CDMDocumentEvent evt )
	{
		CDMDocument[] selectedDocument 		= 
				(CDMDocument[])evt.getFiles();			
		String[] listOfCATletTypes			= evt.getListOfCATletTypes();
		String   instanceName				= evt.getInstanceName();				
		autoReframeMode						= evt.withAutoReframeMode();

		// we dowload if the document is not already opened	
		// the DocumentManager ensures that

		if ( manager == null ) {
			Trace.println("document manager is null");
			return;
		}

		if ( (instanceName != null) && (instanceName.compareTo( getMasterCATletName() )) != 0 ) {
			Trace.println("selectedInstance is null");
			return;	
		}

		// An "ANY" in the first type entry accepts every document in the event, whatever the rest
		// of the type list says.
		if ( listOfCATletTypes[0].compareTo("ANY") == 0 ) {
			for ( int iDoc=0; iDoc<selectedDocument.length; iDoc++ ) {
				Trace.print("selectedDoc= "); 
				Trace.println(selectedDocument[iDoc].getPathName());
				if ( !manager.isOpened(selectedDocument[iDoc]) )
					documentsToLoad.addElement(selectedDocument[iDoc]);
			}
		}
		else {
			// Without "ANY", each type decides for the document at the same index.
			for ( int iDoc=0; iDoc<listOfCATletTypes.length; iDoc++  ) {
				if ( this.isOneOfMyTypes(listOfCATletTypes[iDoc]) ) {
					if ( !manager.isOpened(selectedDocument[iDoc]) )
						documentsToLoad.addElement(selectedDocument[iDoc]);
				}
			}
		}
		if( documentsToLoad.size() > 0 ) {
			Trace.print("n cdm documents= ");
			Trace.println(documentsToLoad.size());
			fireCommandEvent( new CommandEvent( this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT ) );	
		}
	}



	/** Checks whether a CATlet type is handled by this command.
	 *  Subclasses may refine this function to handle their documents;
	 *  by default no type is handled.
 	 */
	public boolean isOneOfMyTypes( String type ) {
		return false;
	}
		

		
	/**	Add a LocalFileDocument to the list of documents to load.
	 */
	private boolean addFile( PortalURL url ) {
		boolean isOk = false;
		if ( url == null )
			return false;
		try {
			PortalURL localURL = new PortalURL( url.toString() );			
			// A null extension means neither the URL data nor an "Extension" argument gave one,
			// and nothing is queued.
			String extension = retrieveExtension(localURL);
			//extension may be null
			if( extension != null ) {
				String lowerCaseExtension = extension.toLowerCase();
				if( lowerCaseExtension.compareTo("cgm") == 0 ||
					lowerCaseExtension.compareTo("hpgl") == 0 ||
					lowerCaseExtension.compareTo("hgl") == 0 ||
					lowerCaseExtension.compareTo("gl") == 0 ||
					lowerCaseExtension.compareTo("hcg") == 0 ) {					
					
					String pathName = retrievePath (localURL);
					if ( !manager.isOpened(pathName) ) {
						LocalFileDocument doc = new LocalFileDocument(pathName);
					    doc.setURL(localURL.toString());
						setMatrix( doc, localURL );
						// The extension is set by hand only when it came from the "Extension"
						// argument, since the path already ends with the data extension.
						if ( localURL.getDataExtension() == null )
							doc.setExtension( extension );
						documentsToLoad.addElement(doc);					
						isOk = true;
					}
				}
			}
		} catch( MalformedURLException e ) {
			System.out.println("LoadCommand.addFile() : Malformed PortalURL. Trace :");
			e.printStackTrace();
		}
		return isOk;
	}
	
	/**	Add a URLDocument to the list of documents to load.
	 */
	private boolean addHttp( PortalURL url ) {
		boolean isOk = false;
		if ( url == null )
			return false;
		try {
			PortalURL localURL = new PortalURL( url.toString() );			
			String extension = retrieveExtension(localURL);
			//extension may be null
			if( extension != null ) {
				String lowerCaseExtension = extension.toLowerCase();
				if( lowerCaseExtension.compareTo("cgm") == 0 ||
					lowerCaseExtension.compareTo("hpgl") == 0 ||
					lowerCaseExtension.compareTo("hgl") == 0 ||
					lowerCaseExtension.compareTo("gl") == 0 ||
					lowerCaseExtension.compareTo("hcg") == 0 ) {					
					
					// Over http the full URL string is both the path name and the key for the
					// already-opened check.
					String pathName = localURL.toString();
					if ( !manager.isOpened(pathName) ) {
						URLDocument doc = new URLDocument( pathName );
					    doc.setURL(pathName);
						if ( localURL.getDataExtension() == null )
							doc.setExtension( extension );
						documentsToLoad.addElement(doc);					
						isOk = true;
					}
				}
			}
		} catch( MalformedURLException e ) {
			System.out.println("LoadCommand.addHttp() : Malformed PortalURL. Trace :");
			e.printStackTrace();
		}
		return isOk;
	}

	private void setMatrix( Document doc, PortalURL localURL ) {
		Trace.println("LoadCommand:---------------------- getMatrix from URL ---------------");
		try {
			// The 16 floats form a 4*4 matrix laid out row after row, four floats per row.
			float[] aff = new float[16];
			String tmp;
			int	i,j;

			tmp = localURL.getValueOfArgument("x1");
			if (tmp != null ) { //the first coefficient must no be null
				tmp = localURL.getValueOfArgument("x13");
				// Without x13 the URL gives a 3*4 matrix in x1..x12, three values per row;
				// x(i*3+j+1) goes to aff[i*4+j], so x4, x5, x6 fill aff[4], aff[5], aff[6], aff[7]
				// is 0 and aff[15] is 1.
				if(tmp == null ) { //3*4 matrix
					for (i=0; i<4; i++)	{
						for (j=0; j<3; j++)	{	
							tmp = localURL.getValueOfArgument("x"+(i*3+j+1));
							aff[i*4+j] = Float.valueOf(tmp).floatValue();
						}
						aff[i*4+3] = 0f; //the matrix column is 0
					}
					aff[15] = 1f;
				}
				else {
                	System.err.println( "* WARNING * : 4*4 matrix wont be supported");
					for (i=0; i<4; i++)	{
						for (j=0; j<4; j++)	{	
							// Here x(k) goes to aff[k-1], so x1..x16 fill the matrix in order.
							tmp = localURL.getValueOfArgument("x"+(j*4+i+1));

							aff[j*4+i] = Float.valueOf(tmp).floatValue();
						}
					}
				}
				} else { //if first coefficient null, identity
                	// Without x1 the identity matrix is used.
                	System.err.println( "no matrix in URL "+localURL );
					aff[0]=1.0f;aff[1]=0.0f;aff[2]=0.0f;aff[3]=0; 
					aff[4]=0.0f;aff[5]=1.0f;aff[6]=0.0f;aff[7]=0; 
					aff[8]=0.0f;aff[9]=0.0f;aff[10]=1.0f;aff[11]=0;
					aff[12]=0.0f;aff[13]=0.0f;aff[14]=0.0f;aff[15]=1;
				}
				doc.setXForm( aff );
				
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	

	
	/**	Add an ExternalDocument, a FileDocumentV4 or a FileSessionV4 to the list of documents to load.
	 */
	private boolean addRemoteFile( PortalURL url ) {
		boolean isOk = false;
		if ( url == null )
			return false;
		try {
			PortalURL localURL = new PortalURL( url.toString() );			
			String extension = retrieveExtension (localURL);
			//extension may be null
			if( extension != null ) {
				String lowerCaseExtension = extension.toLowerCase();
				String pathName           = retrievePath (localURL);
				if( lowerCaseExtension.compareTo("dxf") == 0 ||
					lowerCaseExtension.compareTo("cgm") == 0 ||
					lowerCaseExtension.compareTo("hpgl") == 0 ||
					lowerCaseExtension.compareTo("hgl") == 0 ||
					lowerCaseExtension.compareTo("gl") == 0 ||
					lowerCaseExtension.compareTo("dwg") == 0 ||
					lowerCaseExtension.compareTo("cdd") == 0 ||
					lowerCaseExtension.compareTo("cdo") == 0 ||
					lowerCaseExtension.compareTo("svg") == 0 ||
					lowerCaseExtension.compareTo("hcg") == 0 ) {

					ExternalDocument doc = new ExternalDocument(pathName);
					doc.setURL( localURL.toString() );
					// The extension test reads the original URL, which is the same as localURL
					// since localURL is rebuilt from its string.
					if ( url.getDataExtension() == null )
						doc.setExtension( extension );
					if ( !manager.isOpened(pathName) ) {
						documentsToLoad.addElement(doc);					
						isOk = true;
					}
				}
				else if( lowerCaseExtension.compareTo("stl") == 0 ||
					lowerCaseExtension.compareTo("model") == 0 ||
					lowerCaseExtension.compareTo("wrl") == 0 ||
					lowerCaseExtension.compareTo("vrml") == 0 ||
					lowerCaseExtension.compareTo("cgr") == 0 ||
					lowerCaseExtension.compareTo("gaf") == 0 ||
					lowerCaseExtension.compareTo("gbf") == 0 ) {
					FileDocumentV4 doc = new FileDocumentV4(pathName);	
					doc.setURL( localURL.toString() );					
					setMatrix(doc, localURL);
					if ( localURL.getDataExtension() == null )
						doc.setExtension( extension );
					if ( !manager.isOpened(doc) ) {
						documentsToLoad.addElement(doc);					
						isOk = true;
					}
				}
				else if( lowerCaseExtension.endsWith("session") ) {
					FileSessionV4 session = new FileSessionV4(pathName);
					session.setURL( localURL.toString() );
					if ( url.getDataExtension() == null )
						session.setExtension( extension );
					if ( !manager.isOpened(session) ) {
						// Sessions are queued first so they load before the documents.
						documentsToLoad.insertElementAt(session, 0);
						isOk = true;
					}
				}
			}
		} catch( MalformedURLException e ) {
			System.out.println("LoadCommand.addRemoteFile() : Malformed PortalURL. Trace :");
			e.printStackTrace();
		}
		return isOk;
	}
	
	/**	Add a DeclarativeDocumentV4 or DeclarativeSessionV4 to the list of documents to load.
	 */
	private boolean addDeclarative( PortalURL url ) {
		if ( url == null )
			return false;
		try {
			PortalURL localURL = new PortalURL( url.toString() );			
			String extension = retrieveExtension (localURL);
			//extension may be null
			if( extension == null )
				return false;
				
			String lowerCaseExtension = extension.toLowerCase();
			// The data origin is read as "/project/document"; for "/proj/part" the slash is at
			// index 5, giving project "proj" and document "part", which is then URL-decoded.
			String pathName           = localURL.getDataOrigin();
			int index = pathName.lastIndexOf( '/' );
			String projectName = pathName.substring(1, index);
			String documentName = pathName.substring(projectName.length()+2, pathName.length() );
			documentName = URLDecoder.decode( documentName );
			if( lowerCaseExtension.compareTo("model") == 0 ) {
				DeclarativeDocumentV4 doc =
					new DeclarativeDocumentV4( documentName, projectName );
				doc.setURL( localURL.toString() );
				if ( !manager.isOpened(doc) ) {
					documentsToLoad.addElement(doc);
					return true;
				}
			}
			else if( lowerCaseExtension.compareTo("session") == 0 ) {
				DeclarativeSessionV4 session = new DeclarativeSessionV4( documentName, projectName );
				session.setURL( localURL.toString() );
				if ( !manager.isOpened(session) ) {
					documentsToLoad.insertElementAt(session, 0);
					return true;
				}
			}
		} catch( MalformedURLException e ) {
			System.out.println("LoadCommand.addDeclarative() : Malformed PortalURL. Trace :");
			e.printStackTrace();
		}
		return false;
	}
	
	/**	Add a CDMDocument to the list of documents to load.
	 */
	private boolean addCDM( PortalURL url ) {
		if ( url == null )
			return false;
		try {
			PortalURL localURL = new PortalURL( url.toString() );			
			Hashtable postData = parseParameters( localURL.getDataOrigin() );
			byte[] coidTmp = new byte[8];
			// Coid and Compid are expected as even-length hex strings; an odd length makes
			// stringToSeq return null.
			coidTmp = stringToSeq(((String)postData.get("Coid")).toLowerCase());
			byte[] compid = new byte[8];
			compid = stringToSeq(((String)postData.get("Compid")).toLowerCase());
			String caenv = convertPostDataParam((String)postData.get("Caenv"));
			// Caenv and Database are padded with spaces to 8 characters, so "AB" becomes "AB
			// "; the copy loop holds at most 8 characters.
			char[] tmp = new char[ caenv.length() ];
			tmp = caenv.toCharArray();
			char[] tmp2 = new char[ 8 ];
			tmp2 = "        ".toCharArray();

			for ( int ii=0; ii<caenv.length(); ii++ )
				{	tmp2[ii] = tmp[ii]; }
			caenv = new String( tmp2 );

			// The trailing spaces of this literal are part of the value.
			String modelType = "CATIA_MODEL       "; // BEWARE Length !!!
			String structure = convertPostDataParam((String)postData.get("Database"));
			tmp = new char[ structure.length() ];
			tmp = structure.toCharArray();
			tmp2 = new char[ 8 ];
			tmp2 = "        ".toCharArray();

			for ( int ii=0; ii<structure.length(); ii++ )
				{	tmp2[ii] = tmp[ii]; }
			structure = new String( tmp2 );

			String rep = (String)postData.get("Nickname");

			float[] matr = new float[12];
			// A missing or unreadable coefficient stops the loop, and the later coefficients stay
			// 0; the document is still built.
			try {
				String tmpt;
				for (int ie=0; ie<12; ie++)	{
					tmpt = localURL.getValueOfArgument("x"+(ie+1));
					matr[ie] = Float.valueOf(tmpt).floatValue();
				}
			} catch( Exception e ) {
                System.err.println( "CDM : Error while parsing matrix of url " + localURL +
                		" : we need a 3*4 matrix" );
				e.printStackTrace();
			}
			CDMDocument doc = new CDMDocument( structure, matr, coidTmp, compid, caenv, modelType );
			doc.setPathName( rep );
			// The extension is always "model", whatever the URL says.
			doc.setExtension( "model" );
			doc.setURL( localURL.toString() );
			if ( !manager.isOpened(doc) ) {
				documentsToLoad.addElement(doc);	
				return true;
			}				
		} catch( MalformedURLException e ) {
			System.out.println("LoadCommand.addCDM() : Malformed PortalURL. Trace :");
			e.printStackTrace();
		}
		return false;
	}
	
	/**	Add a VPMDocument to the list of documents to load.
	 */
	private boolean addVPM( PortalURL url ) {
		if ( url == null )
			return false;
		try {
			PortalURL localURL = new PortalURL( url.toString() );	
			Hashtable postData = parseParameters( localURL.getDataOrigin() );

			byte[] coidTmp = new byte[8];
			coidTmp = stringToSeq(((String)postData.get("Coid")).toLowerCase());
			byte[] compid = new byte[8];
			compid = stringToSeq(((String)postData.get("Compid")).toLowerCase());
			String caenv = convertPostDataParam((String)postData.get("Caenv"));
			char[] tmp = new char[ caenv.length() ];
			tmp = caenv.toCharArray();
			char[] tmp2 = new char[ 8 ];
			tmp2 = "        ".toCharArray();

			for ( int ii=0; ii<caenv.length(); ii++ )
				{	tmp2[ii] = tmp[ii]; }
			caenv = new String( tmp2 );

			String modelType = "CATIA_MODEL       "; // BEWARE Length !!!
			String structure = convertPostDataParam((String)postData.get("Database"));
			tmp = new char[ structure.length() ];
			tmp = structure.toCharArray();
			tmp2 = new char[ 8 ];
			tmp2 = "        ".toCharArray();

			for ( int ii=0; ii<structure.length(); ii++ )
				{	tmp2[ii] = tmp[ii]; }
			structure = new String( tmp2 );

			String rep = (String)postData.get("Nickname");

			float[] matr = new float[12];
			try {
				String tmpt;
				for (int ie=0; ie<12; ie++)	{
					tmpt = localURL.getValueOfArgument("x"+(ie+1));
					matr[ie] = Float.valueOf(tmpt).floatValue();
				}
			} catch( Exception e ) {
                System.err.println( "VPM : Error while parsing matrix of url " + localURL +
                		" : we need a 3*4 matrix" );
				e.printStackTrace();
			}
			VPMDocument doc = new VPMDocument( structure, matr, coidTmp, compid, caenv, modelType );
			doc.setPathName( rep );
			doc.setExtension( "model" );
			doc.setURL( localURL.toString() );
			if ( !manager.isOpened(doc) ) {
				documentsToLoad.addElement( doc );	
				return true;
			}				
		} catch( MalformedURLException e ) {
			System.out.println("LoadCommand.addVPM() : Malformed PortalURL. Trace :");
			e.printStackTrace();
		}
		return false;
	}
	
	
	/** RETURN THE EXTENSION OF THE URL
	 */
	private String retrieveExtension(PortalURL url) {
		String extension = null;
		extension = url.getDataExtension();
		if( extension == null ) {
			// The "Extension" argument is used only when the URL data has no extension of its own.
			extension = url.getValueOfArgument("Extension");
		}
		return extension;
	}

	/** RETURN THE PATH NAME OF THE URL
	 */
	private String retrievePath(PortalURL url) {
		String pathName = null;
		pathName = url.getDataOrigin();
		String extension = url.getDataExtension();
		if( extension != null ) {
			// For origin "dir/part" with extension "cgm" this gives "dir/part.cgm".
			pathName += "." + extension;
		}
		return pathName;
	}

	/** method that effectively adds the url into the list.
	 */
	public boolean addDocument( PortalURL url ) {
		// Unknown protocols are refused with false and nothing is queued.
		String protocol = url.getProtocol();
		if ( protocol.equals("remotefile") ) {
			return this.addRemoteFile( url );
		}
		else if ( protocol.equals("http") ) {
			return this.addHttp( url );
		}
 		else if ( protocol.equals("file") ) {
			return this.addFile( url );
		} 
		else if ( protocol.equals("declarativefile") ) {
			return this.addDeclarative(url);
		} 
		else if ( protocol.equals("cdm") ) {
			return this.addCDM(url);
		} 		
		else if ( protocol.equals("vpm") ) {
			return this.addVPM(url);
		} 
		return false;
	}
	
	/**
	 * Parses the part of the given string following its first '/'
	 * and builds a <code>Hashtable</code> object
	 * with key-value pairs. The query string should be in
	 * the form of a string packaged by the GET or POST method, 
	 * that is, it should have key-value pairs in the form <i>key=value</i>,
	 * with each pair separated from the next by a &. 
	 *
	 *
	 * @param query       a string containing the query to be parsed
	 */
	private Hashtable parseParameters(String query) {
		int slashIndex = query.indexOf("/");
		// Everything up to and including the first '/' is dropped; with no '/', indexOf gives -1
		// and the whole string is kept.
		query = query.substring(slashIndex + 1);
		StringTokenizer st = new StringTokenizer(query, "&");
		Hashtable parameters = new Hashtable();
		String parameter;
		int delimIndex;

		// Parse the various parameters passed with the URL
		while (st.hasMoreTokens()) {
			parameter = st.nextToken();
			delimIndex = parameter.indexOf("=");
			// Pairs without '=' are dropped, and a repeated key keeps the last value.
			if (delimIndex != -1)
				parameters.put(parameter.substring(0, delimIndex),
						parameter.substring(delimIndex + 1) );
		}
		return parameters;
	}

	/**
	 * Converts a parameter from a string sent through a
	 * POST operation to a normal string. This method replaces
	 * the escape code like hexadecimal codes or plus signs
	 * with their equivalent characters.
	 *
	 * @param param     a string containing the parameter to be parsed
	 */
	private String convertPostDataParam(String param) {
		StringBuffer postDataParam = new StringBuffer();
		char curChar;

		// Change the Plus sign to spaces and convert the hexadecimal numbers
		// to the regular ASCII character set.
		for (int i = 0; i < param.length(); ++i) {
			curChar = param.charAt(i);
			switch (curChar) {
				case '+' :
					curChar = ' ';
					break;

				case '%' :
					// "%41" becomes 'A' and the two hex digits are skipped; a '%' needs two hex
					// digits after it.
					curChar = (char)Integer.parseInt
							(param.substring(i + 1, i + 3), 16);
					i += 2;     // Next two bytes already converted to ASCII
					break;
			}
			postDataParam.append(curChar);
		}

		return postDataParam.toString();
	}
	
	public String getDriverName() {
		return "CatiaV4";
	}

	public String seqToString( byte[] byteVal ){
		StringBuffer buff = new StringBuffer();
		for( int i = 0; i<byteVal.length; i++ ){
			// Adding 256 turns the signed byte into two or three hex digits: 5 gives 261, "105",
			// kept as "05"; -1 gives 255, "ff", kept whole.
			String hexVal = Integer.toHexString(byteVal[i]+256);
			if( hexVal.length() == 1 )
				hexVal = '0' + hexVal;
			
			if( hexVal.length() == 3 ){
				buff.append(hexVal.substring(1,3));
			}else{
				buff.append(hexVal);
			}
		}
		return buff.toString();
	}
	
	
	/** Converts a <code>String</code> object into a sequential
	 * <code>byte</code> value.
	 * The string is in hexa with lower case.
	 *
	 * @param s        the sequence of hex digit  byte value counterpart
	 */
	public byte[] stringToSeq( String s ) {
		s = s.toLowerCase();
		// Odd-length input gives null, because every byte needs two hex digits.
		if((s.length()%2) != 0) {
			return null;
		}

		int length = s.length()/2;
		byte[] value = new byte[ length ];

		for( int i=0; i<length; i++ ){
			String temp = s.substring(i*2, i*2+2);
			byte byteVal = 0;
			char[] cbuff = new char[2];
			cbuff[0] = temp.charAt(0);
			cbuff[1] = temp.charAt(1);
			int byteIndex=0;

			// Byte.decode only takes 0x00 to 0x7f, so a high digit from 8 to f is worked out by
			// hand; any other first digit leaves byteVal at 0 and falls back to Byte.decode.
			switch( cbuff[byteIndex++] )
			{
				case 'f':
				// The sum is narrowed into a byte, so 240 is kept as -16; the sum below makes up
				// for this.
				byteVal += 240;
				break;
				case 'e':
				byteVal += 224;
				break;
				case 'd':
				byteVal += 208;
				break;
				case 'c':
				byteVal += 192;
				break;
				case 'b':
				byteVal += 176;
				break;
				case 'a':
				byteVal += 160;
				break;
				case '9':
				byteVal += 144;
				break;
				case '8':
				byteVal += 128;
				break;
				default:
				byteVal += 0;
			}

			if (byteVal!=0) {
				int localByteVal = 0;

				switch( cbuff[byteIndex++] )
				{
				case 'f':
				localByteVal += 15;
				break;
				case 'e':
				localByteVal += 14;
				break;
				case 'd':
				localByteVal += 13;
				break;
				case 'c':
				localByteVal += 12;
				break;
				case 'b':
				localByteVal += 11;
				break;
				case 'a':
				localByteVal += 10;
				break;
				case '9':
				localByteVal += 9;
				break;
				case '8':
				localByteVal += 8;
				break;
				case '7':
				localByteVal += 7;
				break;
				case '6':
				localByteVal += 6;
				break;
				case '5':
				localByteVal += 5;
				break;
				case '4':
				localByteVal += 4;
				break;
				case '3':
				localByteVal += 3;
				break;
				case '2':
				localByteVal += 2;
				break;
				case '1':
				localByteVal += 1;
				break;
				case '0':
				localByteVal += 0;
				break;
				default:
				localByteVal += 0;
				}
				// For "ff": -16 + 15 - 256 = -257, which narrows to -1, the byte 0xff; for "80":
				// -128 + 0 - 256 = -384, which narrows to -128.
				value[i] = (byte)(byteVal+localByteVal-256);
			}
			else
			{
				Byte aBuff = Byte.decode("0x"+temp);
				value[i] = aBuff.byteValue();
			}
		}
		
		return value;
	}
	
	public String toHexaString(String str) {
		byte[] dataSeq = str.getBytes();
		String retour = "";

		Byte bb;
		for(int i = 0; i<dataSeq.length; i++){
			bb = new Byte(dataSeq[i]);
			// Each byte is written with no padding, so bytes below 0x10 give one digit and
			// negative bytes give eight.
			retour += Integer.toHexString(bb.intValue());
		}

		return retour;
	}
	
}
