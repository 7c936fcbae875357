package com.lanvebex.enovexternalcommandservices;

import com.lanvebex.PPRNBbase.resource.ResourceProvider;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLServices;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Servlet which answers queries for the external commands available on a set of objects
 * and invokes the external command selected by the user.
 */
public class ENOVExternalCommandServlet extends CATServlet
{
  /**
   * Resource driver name. The default driverName is "ExternalAction.driver".
   */
  private String driverName= "ExternalAction.driver";

  /**
   * Process the http POST request.
   *
   * @param path The index of the name of the servlet in the requestedUri.
   * @param session The <TT>CATSession</TT> holding resource references and user informations.
   * @param request The <TT>CATServletRequest</TT> giving access to the GET and POST parameters
   *                as well as to the request input stream.
   * @exception IOException Uncatched.
   */
  public void request(String path, CATSession session, CATServletRequest request) throws IOException
  {
    //------------------
    // Requests by POST
    //------------------
    if(request.getMethod().equals("POST"))
    {
      // Bodies with no declared length, or a length of zero, get no response written at all.
      if(request.getContentLength() > 0)
      {
        // Read input data from servlet request.
        InputStream input = request.getInput();
        int contentLength = request.getContentLength();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int i=0;contentLength > i;) {
            // Never asks for more than the bytes still declared by the content length, so the loop
            // stops at exactly that many bytes even if the stream holds more.
            int read = input.read(buffer,0,Math.min(buffer.length,contentLength-i));
            // A stream that ends early leaves a truncated body, which is then handed to the parser
            // as it stands.
            if (read < 0) break;
            received.write(buffer,0,read);
            i += read;
        }
        byte[] byteArray = received.toByteArray();
        Document xmlDocument = null;
        try {
            XMLReader xmlReader = new XMLReader ();
            // The whole body is buffered in memory first, so the parser sees only the declared
            // byte count.
            xmlReader.parse (new ByteArrayInputStream (byteArray));
            xmlDocument = xmlReader.getDocument ();
        } catch ( SAXException e ){
            // A body that fails to parse gets no response, only a stack trace on the server.
            e.printStackTrace();
            return;
        }

        // The root tag name alone selects between a query and an invoke.
        Element xmlRootElement = xmlDocument.getDocumentElement();
        if (xmlRootElement == null) {
            System.err.println ( "ENOVExternalCommandServlet : xmlRootElement is null." );
            return;
        }
        // Determine the type of information requested
        String xmlRootElementName = xmlRootElement.getTagName ();

        // Query information on which action to display
        if ("ExternalCommandQuery".equals(xmlRootElementName))
        {
            Document xmlOutputDocument = proceedQuery (session, xmlRootElement);
            // Null here means either no handler resource was found or a UID node was missing, and
            // then nothing is written back.
            if (xmlOutputDocument == null) {
                System.err.println ( "ENOVExternalCommandServlet : xmlOutputDocument is null." );
                return;
            }
            
            // Send content to servlet response.
            ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
            new XMLWriter(bArrayOutputStream).print(xmlOutputDocument);
            System.out.println ( "ENOVExternalCommandServlet : contentLength = " + bArrayOutputStream.size() );
            // The length is set from the fully serialized document before any byte is written,
            // which is why the response is built in memory first.
            request.setContentLength(bArrayOutputStream.size());
            
            OutputStream output = request.getOutput();
            output.write(bArrayOutputStream.toByteArray());
            output.flush();
            output.close();
        }
        // Invoking the actions selected by the user
        else if ("ExternalCommandInvoke".equals(xmlRootElementName))
        {
            // Invoke requests get no response body.
            proceedInvoke (session, xmlRootElement);
        }
        else {
            System.err.println ( "ENOVExternalCommandServlet : xmlRootElementName is unattended (" + xmlRootElementName + ").");
        }
      }
    }
  }

    /**
     * Associate the driver with the resources
     */
    public void setDriverName(String _driverName)
    {
        // Must be set before requests arrive to affect which handler the resource lookup returns.
        driverName = _driverName;
    }

    /**
     * Proceed the query to return the information relative to the actions available for the selected objects
     */
    private Document proceedQuery(CATSession session, Element xmlRootElement)
    {
        Document xmlOutputDocument = null;
        // getAttribute returns an empty string, not null, when the attribute is absent.
        String language = xmlRootElement.getAttribute("language");

        // Matches UID elements at any depth under the root, in document order, not only direct
        // children.
        NodeList uidList = xmlRootElement.getElementsByTagName ( "UID" );
        if (uidList == null ) {
            System.err.println ( "ENOVExternalCommandServlet : proceedQuery with a null uidList.");
            return null;
        }
        int listSize = uidList.getLength ();
        System.out.println ( "ENOVExternalCommandServlet : Query length = " + listSize);
        String[] objectUUIDs = new String[listSize];
        for ( int index = 0; index < listSize; ++index ) {
            Node uidNode = uidList.item ( index );
            if ( uidNode == null ) {
                // One missing node drops the whole query rather than skipping that entry.
                return null;
            }
            else
            {
                Element uidElement = (Element) uidNode;
                // A UID without a value attribute passes an empty string to the handler.
                objectUUIDs[index] = uidElement.getAttribute("value");
                System.out.println ( "ENOVExternalCommandServlet : Query UUID = " + objectUUIDs[index]);
            }
        }

        // Creates the outputXMLDocument
        ENOVExternalCommandRequestHandler handler = createHandler(session);
        // Without a handler, no response document is built and the method returns null.
        if (handler != null)
        {
            xmlOutputDocument = new XMLServices().createDocumentImpl();
            Element xmlRootElement2 = xmlOutputDocument.createElement ("ExternalCommandQueryResponse");
            xmlOutputDocument.appendChild (xmlRootElement2);

            // Get the list of actions
            ENOVExternalCommandRequestAction actions[] = handler.getListOfActions (language, objectUUIDs, session);
            // A null array still yields a response, just an empty ExternalCommandQueryResponse
            // root; an empty array gives the same result.
            if (actions != null) {
                System.out.println ( "ENOVExternalCommandServlet : Query actions length = " + actions.length);
                for (int ind=0; ind<actions.length; ind++) {
                    // Create a new <Action> for each of list elements.
                    Element actionElement = xmlOutputDocument.createElement ("Action");

                    // Set Attributes displayName for the object
                    actionElement.setAttribute ("displayName", actions[ind].getDisplayName());
                    // Add the actionID
                    actionElement.setAttribute ("actionID", Integer.toString(actions[ind].getActionID()));

                    // Append this object to the root
                    xmlRootElement2.appendChild (actionElement);
                }
            } else  System.out.println ( "ENOVExternalCommandServlet : Query actions is null." );
        }
       return xmlOutputDocument;
    }

    /**
     * Invoke the actions selected by the users
     */
    private void proceedInvoke(CATSession session, Element xmlRootElement)
    {
        // Read before the UIDs but parsed only after the handler is found, so a missing or
        // non-numeric actionID throws NumberFormatException only when a handler exists.
        String actionID = xmlRootElement.getAttribute("actionID");

        NodeList uidList = xmlRootElement.getElementsByTagName ( "UID" );
        if (uidList == null ) {
            System.err.println ( "ENOVExternalCommandServlet : proceedInvoke with a null uidList.");
            return;
        }
        
        // Retrieve the object names
        int listSize = uidList.getLength ();
        System.out.println ( "ENOVExternalCommandServlet : Invoke length = " + listSize);

        String[] objectUUIDs = new String[listSize];
        
        for ( int index = 0; index < listSize; ++index )
        {
            Node uidNode = uidList.item ( index );

            // If uidnode value is null exit from loop. No possible Treatment.
            if ( uidNode == null ) { return; }
            else
            {
                Element uidElement = (Element) uidNode;
                objectUUIDs[index] = uidElement.getAttribute("value");
                System.out.println ( "ENOVExternalCommandServlet : Invoke UUID = " + objectUUIDs[index]);
            }
        }
        ENOVExternalCommandRequestHandler handler = createHandler(session);
        if (handler!=null)
            handler.performAction(objectUUIDs, Integer.parseInt(actionID), session);
    }
    
    /**
     * Instantiates (if needed) the request handler saved into the session
     * by a resource.
     *
     * @param session The current session.
     * @return The request handler, or a null reference if no resource was found.
     */
    private ENOVExternalCommandRequestHandler createHandler( CATSession session)
    {
        ENOVExternalCommandRequestHandler value = null;
        // The handler is looked up again on every query and invoke, through the current
        // driverName; a change made by setDriverName applies to later requests.
        value =(ENOVExternalCommandRequestHandler) ResourceProvider.getResourceImplementation( session, "resources/externalcommandaction", driverName,
                                                                                      "driver");
        return value;
    }
    
  
}
