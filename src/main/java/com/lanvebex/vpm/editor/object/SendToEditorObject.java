/*
 * Turns lists of EnovDataSource documents into PortalURL open requests and publishes them to
 * registered PortalURLListener objects. Each public entry point looks up a mimetype in
 * PortalRegistry and picks one PortalMIMECommand from that type's commands, or uses "default". It
 * then builds one URL string per document and passes the strings to createPortalURLWithType, which
 * appends "&Command=" plus the chosen command description. The array is wrapped in a
 * PortalURLEvent and handed to firePortalURLEvent, which calls each listener held in
 * portalListeners. When a lookup fails, a non-acknowledged warning or a trace line is produced and
 * nothing is fired.
 */
package com.lanvebex.vpm.editor.object;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.util.EnoviaURL;

import java.util.Vector;

public class SendToEditorObject {

	// Listeners notified with the URLs to open
	private Vector portalListeners = new Vector();

	/** Trace */
	protected static Trace SendToTrace = Trace.getInstance("SendTo");

    /**
     * These are held as int because they are passed to String.indexOf(int): questionMark separates
     * a command URL's location from its query, and ampersand ends a name= parameter.
     */
    public static final int questionMark = (int) '?';
    public static final int ampersand = (int) '&';	

	/**
	 * Registration with Hookup happens in the constructor, so each instance is announced as a
	 * publisher before any listener can be added.
	 */
	public SendToEditorObject() {
		Hookup.addPublisher(this);
	}
	
  public void sendToEditorCreate(String Editorname) {
    
    String mimetype = "application/catia";
    PortalMIMETypes PMT = PortalRegistry.getMIMETypesForType(mimetype);
    PortalMIMECommand[] PMItable = PMT.getCommandsList();
    String[] a_desc = new String[PMItable.length];
    int a_index = -1;
    for (int i = 0; i < PMItable.length; i++) {
    	a_desc[i] = PMItable[i].getCommandDescription();
    	if (PMItable[i].getCommandUrl().indexOf(Editorname) != -1){
    		a_index = i;
    	}
    }
    
    if (a_index != -1) {
    	
    	PortalURL[] a_url = new PortalURL[1];
    	
    	String[] a_urlstring = new String[1];
    	
    	a_urlstring[0] = CreateSimpleURL(mimetype);
    	
    	a_url = createPortalURLWithType(a_urlstring, a_desc[a_index]);
    	    	
    	PortalURLEvent aEvent = new PortalURLEvent(this, a_url,
        0);
    	
    	firePortalURLEvent(aEvent);
    }
  }
  
  /**
   * The editor is chosen from the registry entry of the first document's doc content type, and all
   * documents go out in one event. The matching rules are those of the three-argument sendTo, but
   * the URLs carry the registry's type from PMT.getType(), and an unmatched command shows the
   * VPMClashNoMimeType warning.
   */
  public void sendDocumentToEditor(EnovDataSource doc[],
          String CATletName, String EditorName) {
      SendToTrace.println("sendDocumentToEditor :" + CATletName);  	  
  	  
  	  if (doc != null && doc.length > 0) {
  	
  		  String docContentType = doc[0].getDocContentType();
  		  if (docContentType == null) {
  			  CommonSupport.sendNonAckMessage(0,
  	              EditorLanguage.getWidgetsString("VPMInteropNoMimeType.WarnMessage"));
  			  return;
  		  }
  		  
  		  SendToTrace.println("Editor selection doc type  " + docContentType);
		  
  		  PortalMIMETypes PMT = PortalRegistry.getMIMETypesForType(docContentType);
  		  if (PMT == null) {
  			  CommonSupport.sendNonAckMessage(0,
  					  EditorLanguage.getWidgetsString("VPMClashNoMimeType.WarnMessage"));
  			  return;
  		  }
  		  PortalMIMECommand[] PMItable = PMT.getCommandsList();
		  String[] a_desc = new String[PMItable.length];
		  int a_index = -1;
		  for (int i = 0; i < PMItable.length; i++) {
		      a_desc[i] = PMItable[i].getCommandDescription();
		      String a_commandurl =  PMItable[i].getCommandUrl();
			  String a_commandurl2 = null;
			  
			  int base = 0;
		      int firstQuestionMark, encodedLocationEnd;
		    
		      firstQuestionMark = a_commandurl.indexOf(questionMark, base);
		      if (firstQuestionMark > 0) {
		        encodedLocationEnd = firstQuestionMark;
		      }
		      else {
		        encodedLocationEnd = a_commandurl.length();
		      }
		    
		      String encodedLocation = a_commandurl.substring(base, encodedLocationEnd);  
			  
			  // The tail is taken from the first occurrence and must equal CATletName, so the
			  // location must end with the name and the name must not occur earlier: ".../MyCat"
			  // matches MyCat, while ".../MyCat2" and ".../MyCat/x" do not.
			  int a_index2 = encodedLocation.indexOf(CATletName);
			  if (a_index2 != -1) {
				  a_commandurl2 = encodedLocation.substring(a_index2);
			  } else {
				  continue;
			  }
			  SendToTrace.println("find CatletName = " + a_commandurl2);
			  
			  if (a_commandurl2.compareTo(CATletName) == 0){

				  if (EditorName != null) {
					  String EditorID = "name=" + EditorName;

					  // Only the first occurrence of name=EditorName in the full URL is tested,
					  // and it matches if it ends the URL or is directly followed by '&'. Example:
					  // "?name=Ed&v=1" matches Ed, but "?name=Ed2&v=1" does not, because cutting
					  // at '&' leaves "name=Ed2".
					  a_index2 = a_commandurl.indexOf(EditorID);
					  if (a_index2 != -1) {
						  a_commandurl2 = a_commandurl.substring(a_index2);
						  SendToTrace.println("the subtring containing " + EditorName + " is " + a_commandurl2);
						  // verifier que le premier string est ISO (jusquÅ  l'esperluette)
						  if ( a_commandurl2.compareTo(EditorID) == 0) {
							  SendToTrace.println("Find the right url : " + i);
							  a_index = i;
							  break;
						  }
						  int ampersand = (int) '&';
						  a_index2 = a_commandurl2.indexOf(ampersand);
						  if (a_index2 != -1) {
							  a_commandurl2 = a_commandurl2.substring(0, a_index2);
							  SendToTrace.println("the subtring containing " + EditorName + "is " + a_commandurl2);
							  // verifier que le premier string est ISO (jusquÅ  l'esperluette)
							  if ( a_commandurl2.compareTo(EditorID) == 0) {
								  SendToTrace.println("Find the right url : " + i);
								  a_index = i;
								  break;
							  }
						  }
					  }
				  } else {
					  // Without an editor name, each command whose location ends with the CATlet
					  // name is accepted and the loop goes on, so a later match overwrites a_index
					  // and the last such command is used.
					  SendToTrace.println("Name is not specified => I take the 1st identical url : " + i);
					  a_index = i;
				  }
			  }

		  }
	
		  // This is also reached when the registry type lists no commands at all.
		  if (a_index == -1) {
			  CommonSupport.sendNonAckMessage(0,
					  EditorLanguage.getWidgetsString("VPMClashNoMimeType.WarnMessage"));
			  return;
		  }

		  PortalURL[] a_url;
		  String[] a_urlstring;		
		  a_url = new PortalURL[doc.length];
		
		  a_urlstring = new String[doc.length];
		  
		  // Every document's URL uses the first document's resolved registry type and no file
		  // extension, whatever the other documents' own types are.
		  String ContentType = PMT.getType();
		  String FileExtension = null;		  
		  	
		  for ( int i = 0; i < doc.length; i++) {	    	        
			  a_urlstring[i] = EnoviaURL.CreateURLfromEnovDataSource(doc[i], ContentType, FileExtension);	        
		  }	    
		  a_url = createPortalURLWithType(a_urlstring, a_desc[a_index]);	    
		  PortalURLEvent aEvent = new PortalURLEvent(this, a_url,
          0);
		  firePortalURLEvent(aEvent);
  	  }
  }
  
  /**
   * With no editor name, the last command whose location ends with the CATlet name is chosen.
   */
  public void sendTo(EnovDataSource doc[]
            , String CATletName) {
    sendTo(doc, CATletName, null);
  }

  private String CreateSimpleURL(String CATMimeType)
  {
	String CreateCAL = "create";
    String ProtocolName = "enovia";
    String HostName = "host";
    String CATMimeTypeCAL = "MIMEType";
      
    String urlstring = ProtocolName + "://" + HostName + "/" ;
      
    urlstring = urlstring + CreateCAL + "?"+ CATMimeTypeCAL + "=" + CATMimeType;
      
    return urlstring;
  }

  /** This method creates PortalURL's from Strings and
   * adds in each one the command argument.*/
  private PortalURL[] createPortalURLWithType(String[] portalURLString,
      String command) {

    // The result always has the input's length. An entry whose PortalURL constructor throws stays
    // null after the error is printed, so listeners can receive null elements. Example:
    // "...?MIMEType=application/catia" with the command "Edit" becomes
    // "...?MIMEType=application/catia&Command=Edit"; the command text is appended as is.
    PortalURL[] array = new PortalURL[portalURLString.length];
    String commandArgument = null;

    for (int i = 0; i < portalURLString.length; i++) {
      commandArgument = "Command" + "=" + command;

      String url_to_set = portalURLString[i] + "&" + commandArgument;
      try {
        array[i] = new PortalURL(url_to_set);
      }
      catch (Exception e) {
        System.out.println("** PortalURL cannot be created from "
                                          + portalURLString[i]);
        e.printStackTrace();
      }
    }

    return array;
  }

    /**
     * Listeners are called from a copy taken under this object's lock, so one that adds or removes
     * listeners during its callback does not change the current pass. They run in add order on the
     * calling thread, and a newly added listener first sees the next event.
     */
    public void firePortalURLEvent(PortalURLEvent event) {
        Vector targets;
        synchronized (this) {
            targets = (Vector) portalListeners.clone();
        }

        for (int i = 0; i < targets.size(); i++) {
            ((PortalURLListener) targets.elementAt(i)).portalURLSelected(
                    event);
        }
    }

    public void addPortalURLListener(PortalURLListener target) {
        portalListeners.addElement(target);
    }

    public void removePortalURLListener(PortalURLListener target) {
        portalListeners.removeElement(target);
    }

	/**
	 * The editor is chosen from the registry entry of the first document's getContentType(). With
	 * a CATlet name, the command must have a location ending with that name and, if EditorName is
	 * set, carry name=EditorName as a whole parameter. Without a CATlet name, the description
	 * "default" is sent. One event carries a URL for every document.
	 */
	public void sendTo(EnovDataSource doc[]
                 , String CATletName, String EditorName) {

		if (CATletName != null)
			SendToTrace.println("-> sendTo CATletName:" + CATletName);
		else
			SendToTrace.println("-> sendTo default");

		if (doc != null && doc.length > 0) {
			String docContentType = doc[0].getContentType();
			if (docContentType == null) {
				CommonSupport.sendNonAckMessage(0,
						EditorLanguage.getWidgetsString("VPMInteropNoMimeType.WarnMessage"));
				return;
			}

			SendToTrace.println("mimetype = " + docContentType);

			if (CATletName != null) {

				// A type with no registry entry shows the missing mimetype warning.
				PortalMIMETypes PMT = PortalRegistry.getMIMETypesForType(docContentType);
				if (PMT == null) {
					CommonSupport.sendNonAckMessage(0,
							EditorLanguage.getWidgetsString("VPMInteropNoMimeType.WarnMessage"));
					return;
				}
				PortalMIMECommand[] PMItable = PMT.getCommandsList();
				String[] a_desc = new String[PMItable.length];
				int a_index = -1;
				for (int i = 0; i < PMItable.length; i++) {
					a_desc[i] = PMItable[i].getCommandDescription();
					String a_commandurl =  PMItable[i].getCommandUrl();
					String a_commandurl2 = null;

					int base = 0;
					int firstQuestionMark, encodedLocationEnd;

					firstQuestionMark = a_commandurl.indexOf(questionMark, base);
					if (firstQuestionMark > 0) {
						encodedLocationEnd = firstQuestionMark;
					}
					else {
						encodedLocationEnd = a_commandurl.length();
					}

					String encodedLocation = a_commandurl.substring(base, encodedLocationEnd);  

					// This is the same location test as in sendDocumentToEditor: the part before
					// '?' must end with CATletName.
					int a_index2 = encodedLocation.indexOf(CATletName);
					if (a_index2 != -1) {
						a_commandurl2 = encodedLocation.substring(a_index2);
					} else {
						continue;
					}
					SendToTrace.println("find CatletName = " + a_commandurl2);

					if (a_commandurl2.compareTo(CATletName) == 0){

						if (EditorName != null) {
							String EditorID = "name=" + EditorName;

							a_index2 = a_commandurl.indexOf(EditorID);
							if (a_index2 != -1) {
								a_commandurl2 = a_commandurl.substring(a_index2);
								SendToTrace.println("the subtring containing " + EditorName + " is " + a_commandurl2);
								// verifier que le premier string est ISO (jusquÅ  l'esperluette)
								if ( a_commandurl2.compareTo(EditorID) == 0) {
                                    SendToTrace.println("Find the right url : " + i);
									a_index = i;
									break;
								}
								a_index2 = a_commandurl2.indexOf(ampersand);
								if (a_index2 != -1) {
									a_commandurl2 = a_commandurl2.substring(0, a_index2);
									SendToTrace.println("the subtring containing " + EditorName + " is " + a_commandurl2);
									// verifier que le premier string est ISO (jusquÅ  l'esperluette)
									if ( a_commandurl2.compareTo(EditorID) == 0) {
                                        SendToTrace.println("Find the right url : " + i);
										a_index = i;
										break;
									}
								}
							}
						} else {
							// As in sendDocumentToEditor, there is no break here, so the last
							// command whose location ends with the CATlet name is chosen.
							SendToTrace.println("Name is not specified => I take the 1st identical url : " + i);
							a_index = i;
						}
					}

				}

				if (a_index == -1) {
					CommonSupport.sendNonAckMessage(0,
							EditorLanguage.getWidgetsString("VPMInteropNoMimeType.WarnMessage"));
					return;
				}

				PortalURL[] a_url;
				String[] a_urlstring;		
				a_url = new PortalURL[doc.length];

				a_urlstring = new String[doc.length];

				// Unlike sendDocumentToEditor, the document's own type string is passed on rather
				// than the registry's PMT.getType().
				String ContentType = docContentType;
				String FileExtension = null;		  

				for ( int i = 0; i < doc.length; i++) {	    	        
					a_urlstring[i] = EnoviaURL.CreateURLfromEnovDataSource(doc[i], ContentType, FileExtension);	        
				}	    
				a_url = createPortalURLWithType(a_urlstring, a_desc[a_index]);	    
				PortalURLEvent aEvent = new PortalURLEvent(this, a_url,
						0);
				firePortalURLEvent(aEvent);

			} else { // the default editor is used

		        PortalURL[] a_url;
		        String[] a_urlstring;		
		        a_url = new PortalURL[doc.length];

		        a_urlstring = new String[doc.length];

		        String ContentType = docContentType;
		        String FileExtension = null;		  

		        for ( int i = 0; i < doc.length; i++) {	    	        
		            a_urlstring[i] = EnoviaURL.CreateURLfromEnovDataSource(doc[i], ContentType, FileExtension);	        
		        }	    
		        // Without a CATlet name there is no registry lookup at all; the Command parameter
		        // is the literal "default".
		        a_url = createPortalURLWithType(a_urlstring, "default");	    
		        PortalURLEvent aEvent = new PortalURLEvent(this, a_url,
		        0);

		      firePortalURLEvent(aEvent);
			}
		}

	}


	/**
	 * Sends each document to the print command registered for its mimetype.
	 *
	 * @param	thedocs : list of <code>EnovDataSource</code>s
	 *
	 */
	public void printDocument( EnovDataSource[] thedocs ) {

	    // Each document is handled on its own. Its own object content mimetype is looked up, and a
	    // separate one-URL event is fired for it, so a document without a type or print command
	    // does not stop the rest.
	    if (thedocs != null && thedocs.length > 0) {
	        int nbdocs = thedocs.length;

            SendToTrace.println("-> Print " + nbdocs + " documents");
	        for (int i =0; i < nbdocs; i++) {
                SendToTrace.println("   Process document " + i);

	            String ContentType = thedocs[i].getObjectContentMimetype();
                SendToTrace.println("   mimetype " + ContentType);
	            if (ContentType == null) {
	                CommonSupport.sendNonAckMessage(0,
	                        EditorLanguage.getWidgetsString("VPMInteropNoMimeType.WarnMessage"));
	                continue;
	            }

	            PortalMIMETypes aPMT = PortalRegistry.getMIMETypesForType(ContentType);

	            // A type unknown to the registry is skipped with no message and no trace line.
	            if(aPMT != null) {
			PortalMIMECommand[] aPMItable = aPMT.getCommandsList();

			Vector v_desc = new Vector();

			int index= -1;
			for (int x = 0; x < aPMItable.length; x++)
			{
				// The first choice is the first command whose name begins with "~ print". Only if
				// none does is the second pass used, which takes the first command whose
				// description starts with "print" in any letter case, such as "Print PDF".
				if (aPMItable[x].getCommandName().startsWith("~ print")) {
		            SendToTrace.println("   Name = <" + aPMItable[x].getCommandName() + ">");
		            SendToTrace.println("   Url  = <" + aPMItable[x].getCommandUrl() + ">");
		            SendToTrace.println("   Desc = <" + aPMItable[x].getCommandDescription() + ">");
		            SendToTrace.println("   NLS  = <" + aPMItable[x].getNLSName() + ">");

	                index = x;
				    break;
				}
			}

			if (index == -1) {
		            SendToTrace.println("   Print command not found in registry ");
		            for (int x = 0; x < aPMItable.length; x++)
		            {
		                if (aPMItable[x].getCommandDescription().toLowerCase().startsWith("print")) {
		                    SendToTrace.println("   Name = <" + aPMItable[x].getCommandName() + ">");
		                    SendToTrace.println("   Url  = <" + aPMItable[x].getCommandUrl() + ">");
		                    SendToTrace.println("   Desc = <" + aPMItable[x].getCommandDescription() + ">");
		                    SendToTrace.println("   NLS  = <" + aPMItable[x].getNLSName() + ">");

		                    index = x;
		                    break;
		                }
		            }
			}

			if ( index != -1 ) {

			    PortalURL[] a_url;
			    String[] a_urlstring;		// This String array can contain 1 or more UrlString
			    a_url = new PortalURL[1];

			    a_urlstring = new String[1];
			    a_urlstring[0] = EnoviaURL.CreateURLfromEnovDataSource(thedocs[i], ContentType, null);
			    // The Command parameter is the matched command's description, whichever pass found
			    // it.
			    a_url = createPortalURLWithType(a_urlstring, aPMItable[index].getCommandDescription());

			    PortalURLEvent aEvent = new PortalURLEvent(this, a_url,
				0);

			    firePortalURLEvent(aEvent);
			} else {
                        SendToTrace.println("   Print command not defined for " + ContentType);
			}
	            }
	        }
	    } else {
            SendToTrace.println("-> Nothing to print");
	    }
	}

	/**
	 * Sends the documents to the editor whose command url is given.
	 *
	 * @param	thedocs : list of <code>EnovDataSource</code>s
	 * @param	command_url : command url of the editor, or null for the default editor
	 * @return	0 on success, 1 on failure
	 *
	 */
	public int sendToEditor( EnovDataSource[] thedocs, String command_url ) {
	    if (command_url != null)
	        SendToTrace.println("-> sendToEditor cmdUrl:" + command_url);
	    else
	        SendToTrace.println("-> sendToEditor default");

	    if (thedocs != null && thedocs.length > 0) {

	        // What we try to do here is send the document to the Editor given by the 
	        // command url     
	        // First, get the mimetype of the 1st object and check it against all mimetypes
	        // known by the registry
	        // Second, find through all the commands of this object mimetype the url that users
	        // selected from the MCC. Once we have it we take its description.
	        // Last, we do exactly the same for the document mimetype

	        String ContentType = thedocs[0].getContentType();
	        // Both types of the first document are read, and the call fails with 1 only when both
	        // are missing.
	        String docContentType = thedocs[0].getDocContentType();
	        if (ContentType == null && docContentType == null) {
	            SendToTrace.println("   ERROR: No mimetype on this object");
	            return 1;
	        }
	        // When the two types are equal, the object type is cleared. The object-type lookup
	        // below then receives null instead of the document type again, and the default branch
	        // builds its URLs with a null type.
	        if ((ContentType != null) && (docContentType != null) && (docContentType.compareTo(ContentType) == 0) ) {
	            ContentType = null;
	        }
	        SendToTrace.println("   object type <" + ContentType + ">");
	        SendToTrace.println("   doc type    <" + docContentType + ">");

	        if (command_url != null) {

	            PortalMIMETypes ObjPMTypes = PortalRegistry.getMIMETypesForType(ContentType);
	            PortalMIMETypes DocPMTypes = PortalRegistry.getMIMETypesForType(docContentType);

	            // This returns 1, with no message, only when neither type has a registry entry.
	            if ((ObjPMTypes == null) & (DocPMTypes == null)) {
	                return 1;
	            }

	            String str1 = null;
	            String doc_ContentType = null;
	            String doc_Extension = null;

	            // A command is matched by exact equality of its URL with command_url. The object
	            // type's commands are searched first, then the document type's, and the first
	            // match supplies both the Command description and the registry type used in the
	            // URLs.
	            if (ObjPMTypes != null) {
	                PortalMIMECommand[] OCommands = ObjPMTypes.getCommandsList();
	                for (int i = 0; i < OCommands.length; i++)
	                {
	                    if (OCommands[i].getCommandUrl().compareTo(command_url) == 0) {
	                        str1 = OCommands[i].getCommandDescription();
	                        doc_ContentType = ObjPMTypes.getType();
	                        SendToTrace.println("   find the right url on <" + str1 + ">");
	                        break;
	                    }
	                }
	            }
	            if (str1 == null && DocPMTypes != null) {
	                PortalMIMECommand[] DCommands = DocPMTypes.getCommandsList();
	                for (int i = 0; i < DCommands.length; i++)
	                {
	                    if (DCommands[i].getCommandUrl().compareTo(command_url) == 0) {
	                        doc_ContentType = DocPMTypes.getType();
	                        // A match on the document type also passes that type's first
	                        // registered extension to the URL builder, while a match on the object
	                        // type passes none.
	                        doc_Extension = DocPMTypes.getExtensionsList()[0];
	                        str1 = DCommands[i].getCommandDescription();
	                        SendToTrace.println("   find the right url on <" + str1 + ">");
	                        break;
	                    }
	                }
	            }

	            // All documents share one event and the type and extension found through the first
	            // document.
	            if (str1 != null) {
	                PortalURL[] a_url;
	                String[] a_urlstring;		// This String array can contain 1 or more UrlString
	                a_url = new PortalURL[thedocs.length];

	                a_urlstring = new String[thedocs.length];

	                for (int i = 0; i < thedocs.length; i++)
	                {	    	            
	                    a_urlstring[i] = EnoviaURL.CreateURLfromEnovDataSource(thedocs[i] ,doc_ContentType, doc_Extension);	        
	                }
	                a_url = createPortalURLWithType(a_urlstring, str1);

	                PortalURLEvent aEvent = new PortalURLEvent(this, a_url,
	                        0);
	                firePortalURLEvent(aEvent);
	            } else {
	                SendToTrace.println(" ERROR: Editor not found ");
	                return 1;
	            }
	        } else {
	            // the default editor is used
	            PortalURL[] a_url;
	            String[] a_urlstring;		// This String array can contain 1 or more UrlString
	            a_url = new PortalURL[thedocs.length];

	            a_urlstring = new String[thedocs.length];

	            for (int i = 0; i < thedocs.length; i++)
	            {	    	            
	                a_urlstring[i] = EnoviaURL.CreateURLfromEnovDataSource(thedocs[i] ,ContentType, null);	        
	            }
	            a_url = createPortalURLWithType(a_urlstring, "default");

	            PortalURLEvent aEvent = new PortalURLEvent(this, a_url,
	                    0);
	            firePortalURLEvent(aEvent);
	        }
	    }
	    // 0 is also returned when thedocs is null or empty, though nothing was sent.
	    return 0;
	}
}
