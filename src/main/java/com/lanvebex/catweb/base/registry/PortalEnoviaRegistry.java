package com.lanvebex.catweb.base.registry;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** 
 * This class acts as a registry for the Mime-Type, icons linked and commands
 * allowed the files belonging to this MIME type.
 */

public class PortalEnoviaRegistry {
  
  private static PortalEnoviaRegistry instance;

  // List of MIME type objects known by enovia
  private Vector listOfMIMEtypes;

  // Path to the default icon to diplay in case of unknown file 
  private static final String defaultIconPath = "Resources/idocument01.gif";

  /**
   * Only this platform separator is stripped by cleanString, so text with other line endings keeps
   * them.
   */
  private final String lineSeparator = BrowserServices.get().getSystemProperties().getProperty("line.separator"); //$NON-NLS-1$

  // utility which indicates the current mode NOMADE -- CONNECTED
  private String currentMode;

  // Trace for this class
  private Trace registryTrace = Trace.getInstance("PortalEnoviaRegistry");

  /**
   * Constructor
   */
  private PortalEnoviaRegistry() {

    // Mode is fixed once at construction and decides which commands are kept while parsing.
    if (BrowserServices.get().canConnect()) {
      currentMode = PortalEnoviaMIMECommand.CONNECTED_ONLY;
    } else {
      currentMode = PortalEnoviaMIMECommand.NOMADE_ONLY;  
    }

    listOfMIMEtypes = new Vector();

    String filePrefix = CommonSupport.getParameter("FilePrefix");
    ResourceServices rsc= ResourceServices.getInstance();
  
    // read the registry xml file whose path is coherent with the
    // FilePrefix parameter
    InputStream in = rsc.getResourceAsStream(filePrefix+"MIMEtypesEnovia.xml"); 

    // if file is impossible to read with FilePrefix path, try without it (default file).
    if(in == null){
      in = ResourceServices.getInstance().getResourceAsStream("MIMEtypesEnovia.xml");
      registryTrace.println("Registry read from MIMEtypesEnovia.xml");
    } else {
      registryTrace.println("Registry read from "+filePrefix+"MIMEtypesEnovia.xml");
    }

    XMLReader reader = new XMLReader();
    // A parse failure is only reported; the constructor goes on with whatever document the reader
    // holds.
    try {
      reader.parse(new InputSource(in));
    } catch (Exception e) {
      System.out.println("Can't read the files "+filePrefix+"MIMEtypesEnovia.xml and MIMEtypesEnovia.xml");
      if (registryTrace.getActive()) {
        e.printStackTrace();
      }
    }

    Document xmlDoc = reader.getDocument();
    Node currentNode  = xmlDoc.getDocumentElement();

    // Any root other than a "MIME-Types" element leaves the registry empty.
    if(currentNode instanceof Element) {
      Element e = (Element) currentNode;      
      if (e.getTagName().equals("MIME-Types")) {
        createRegistry(e);
      }
    }
  }
  
  /**
   * Return the singleton instance of this class.
   */
  public static PortalEnoviaRegistry getInstance() {
    // Lazy singleton with no synchronization; concurrent first calls may each build an instance.
    if(instance==null) {
      instance = new PortalEnoviaRegistry();
    }
    return instance;
  }

  /**
   * Return the MIME type for the given extension.
   * This MIME type has to be known by PortalEnovia, if unknown, the method will return null
   */
  public PortalEnoviaMIMETypes getMIMETypesForExtension(String extension) {

    registryTrace.println("Get mime types for extension "+ extension);

    PortalEnoviaMIMETypes currentMIMETypes=null;
    PortalEnoviaMIMETypes returnedMIMETypes=null;


    // A null extension finds nothing and returns null.
    if(extension!=null) {

      // Always lower the extension value !
      String lowerExtension = extension.toLowerCase();

      registryTrace.println("Number of declared types: "+listOfMIMEtypes.size());

      for (int i = 0; i < listOfMIMEtypes.size(); i++) {
        currentMIMETypes = (PortalEnoviaMIMETypes) listOfMIMEtypes.elementAt(i);
        
        String[] exts = currentMIMETypes.getExtensionsList();
        // Case-insensitive match; the first MIME type in file order that lists the extension wins.
        for (int j = 0; j < exts.length; j++) {
          if(lowerExtension.compareTo(exts[j].toLowerCase())==0) {
            // strings are equals, return current MIME type object
            returnedMIMETypes = (PortalEnoviaMIMETypes) listOfMIMEtypes.elementAt(i);
            registryTrace.println("Found a mime types for this extension");
            return returnedMIMETypes;
          }
        }
      }
    }
 
    registryTrace.println("No mime types found for this extension");
    return null;

  }

  /**
   * Return the command attached to this MIME type and description.
   * @param type         the MIME type of the file
   * @param description  a special description for the command 
   *                     (if this is not found, returns the first command if commands found for the mime type)
   * @return             the command string for the file type (ie method to call with reflection)
   */
  public String getCommandForType(String type, String description) {
    registryTrace.println("PortalEnoviaRegistry.getCommandForType : "+type+" "+description);

    PortalEnoviaMIMECommand cmd = getMIMECommandForType(type,description);
    if (cmd == null) {
      return null;
    }
    return cmd.getCommandName();
  }

  /**
   * Return the command attached to this MIME type and description.
   * @param type         the MIME type of the file
   * @param description  a special description for the command 
   *                     (if this is not found, returns the first command if commands found for the mime type)
   * @return             the command for the file type
   */
  public PortalEnoviaMIMECommand getMIMECommandForType(String type, String description) {
    registryTrace.println("PortalEnoviaRegistry.getMIMECommandForType : "+type+" "+description);

    PortalEnoviaMIMECommand[] commandList = getCommandsForType(type);

    // Null description means look for the command described as "default".
    if (description == null) {
      description = PortalEnoviaMIMECommand.DEFAULT_DESCRIPTION;
    }

    if (commandList != null) {
      if (commandList.length>0) {
        registryTrace.println(" ... commands found ");
        // command to return
        PortalEnoviaMIMECommand result = null;
        // change the result if the command list contains one command
        // with the wanted description
        for (int i=0; i<commandList.length; i++) {
          PortalEnoviaMIMECommand cmd = commandList[i];
          if (cmd.getCommandDescription().equals(description) == true) {
            result = cmd;
            break;
          }
        }
        // Return the first command if no command with the specified description has been found
        if (result == null) {
          result = commandList[0];
        }

        return result;
      }
    }
    return null;
  }

  /**
   * Return the commands attached to this MIME type.
   * @param type         the MIME type of the file
   * @return             the commands for the file type
   */
  public PortalEnoviaMIMECommand[] getCommandsForType(String type) {

    // Warning !  type value is expected to be non null.

    registryTrace.println("GetCommands for type "+ type);

    PortalEnoviaMIMETypes currentMIMEType;
    PortalEnoviaMIMECommand[] commands = null;

    for (int i = 0; i < listOfMIMEtypes.size(); i++) {
      currentMIMEType = (PortalEnoviaMIMETypes) listOfMIMEtypes.elementAt(i);
		  if ( (currentMIMEType != null) && (type.equals( currentMIMEType.getType())) ) {
		    commands = currentMIMEType.getCommandsList();
        return commands;
      }
    }
 
    return commands;
    
  }

  /**
   * Returns the iconpath linked to the mime type given.
   * If the type doesn't correspond to a known type, 
   * a default image is returned (idocument01.gif)
   * @param type - a file MIME type
   * @return the icon path linked to the MIME type.
   */
  public String getIconPathForMIMETypes (PortalEnoviaMIMETypes type) {
    registryTrace.println("PortalEnoviaRegistry.getIconPathForMIMETypes : "+type);

    String iconPath;

    int index = 0;

    // Lookup uses equals, which here is object identity, so only instances held by this registry
    // match.
    index = listOfMIMEtypes.indexOf(type);

    if(index>-1){
      PortalEnoviaMIMETypes mt = (PortalEnoviaMIMETypes) listOfMIMEtypes.elementAt(index);
      iconPath = mt.getIconPath();
    }
    else{
      iconPath = defaultIconPath;
      registryTrace.println(".... this MIMETypes doesn't exist in the PortalEnoviaRegistry");
    }

    return iconPath;

  }

  /**
   * Returns the iconpath linked to the extension given.
   * If extension still not defined in the MIMEtype,
   * the default icon will appear (idocument01.gif)
   * @param extension - Extension for the file we want the icon.
   * @return The icon path of the iicon linked to the given extension.
   */
  public String getIconPathForExtension (String extension) {
    registryTrace.println("PortalEnoviaRegistry.getIconPathForExtension : "+extension);

    // Unknown or null extensions get the default icon rather than null.
    if(extension == null) {
		  return defaultIconPath;
    }

    String iconPath = defaultIconPath;

 
    // Always lower the extension value !
    String lowerExtension = extension.toLowerCase();

    for (int i = 0; i < listOfMIMEtypes.size(); i++) {
      PortalEnoviaMIMETypes mt = (PortalEnoviaMIMETypes) listOfMIMEtypes.elementAt(i);
      String[] exts = ((PortalEnoviaMIMETypes) (listOfMIMEtypes.elementAt(i))).getExtensionsList();
      for (int j = 0; j < exts.length; j++) {
        if(lowerExtension.compareTo(exts[j].toLowerCase())==0) {
          // strings are equals, return current MIME type object
          PortalEnoviaMIMETypes currentMIMEType = (PortalEnoviaMIMETypes) listOfMIMEtypes.elementAt(i);
          return this.getIconPathForMIMETypes(currentMIMEType);
        }
      }
    }

    registryTrace.println(".... this extension is not defined in the MIMETypes");
    return iconPath;

  }

  /*********************************************
    Construction methods for the registry     
  **********************************************/

  /**
   * Create the registry with the xml doc file data.
   * @param e the root "MIME-Types" element of the xml document.
   */
  private void createRegistry(Element e){
    registryTrace.println("PortalEnoviaRegistry.createRegistry");
    if(e.hasChildNodes()) {

      PortalEnoviaMIMETypes mime;

      // Finds "MIME" elements at any depth below the root, not only direct children.
      NodeList mimeList = e.getElementsByTagName("MIME");
      for (int i=0; i < mimeList.getLength(); i++){
        Element mimeNode = (Element) mimeList.item(i);
        mime = createMIMETypes(mimeNode);
        // Entries without a type or without any command for the current mode are dropped.
        if(mime != null) {
          listOfMIMEtypes.addElement(mime);
        }
      }
    }
  }

  /**
   * Creates the MIME type defined from the xml node in parameter. The xml file has been child
   * of node "MIME-Type"
   * @param el - xml "MIME" element describing the MIME type.
   */
  private PortalEnoviaMIMETypes createMIMETypes(Element el){
    registryTrace.println("PortalEnoviaRegistry.createMIMETypes");

    String description=null;
    String iconPath=null;
    String type=null;
    String[] extensions=null;
    PortalEnoviaMIMECommand[] commands=null;
    PortalEnoviaMIMETypes mime=null;

    // here, use the utility method
    description = getFirstChildText(el.getElementsByTagName("Desc"));
    iconPath = getFirstChildText(el.getElementsByTagName("Icon"));
    // A missing or empty Icon falls back to the default icon.
    if((iconPath == null) || ((iconPath!=null) && (iconPath.equals(""))) ) {
      iconPath = defaultIconPath;
    }
    type = getFirstChildText(el.getElementsByTagName("Type"));
    extensions = getExtensions(el.getElementsByTagName("Extension"));
    if(extensions == null) {
      extensions = new String[0];
    }
    // Commands are read as children of the first "Type" element, not of the MIME element itself.
    commands = getMIMECommands(el.getElementsByTagName("Type"));

    registryTrace.println("  ... description ="+description);
    registryTrace.println("  ... type ="+type);
    for (int i = 0; i < extensions.length; i++) {
      registryTrace.println("  ... extension ="+extensions[i]);
    }

    // Only types with at least one usable command are registered.
    if(type!=null  && commands!=null && commands.length!=0) {
      mime = new PortalEnoviaMIMETypes(type,description,iconPath,extensions,commands);
    }
    return mime;
  }

  /*********************************************
    utility methods     
  **********************************************/


  /**
   * Utility method which return the first child test node value for 
   * the NodeList in parameter.
   */
  private String getFirstChildText(NodeList nodes) {

    // declare the result.
    String result=null;
    Node currentElement;

    if(nodes != null) {
      int nbNodes = nodes.getLength();
      if (nbNodes>0) {
        currentElement = nodes.item(0);
        result = getChildTextNodeValue(currentElement);
      }
    }      
    return result;

  }



  /**
   * Returns the list of extensions contained in the "Extension" nodes.
   * @param nodes the nodes containing the extensions.
   * @return the corresponding array of strings.
   */
  private String[] getExtensions(NodeList nodes) {
    String[] result=null;
    if(nodes != null) {
      // Each Extension element must have a child node; an empty element throws
      // NullPointerException.
      result = new String[nodes.getLength()];
			for (int i=0; i<nodes.getLength(); i++) {
			  Node node = nodes.item(i);
        result[i] = cleanString( node.getFirstChild().getNodeValue() );
			}      
    }
    return result;

  }

  /**
   * Returns the list of "Command" children of the first node of the list.
   * @param nodes the nodes whose first one contains the commands.
   * @return the corresponding array of PortalEnoviaMIMECommand.
   */
  private PortalEnoviaMIMECommand[] getMIMECommands(NodeList nodes) {

    PortalEnoviaMIMECommand[] result=null;

    if (nodes!=null) {
      // Only the first node is used; an empty list gives null and so no commands.
      Node theoneNode = nodes.item(0);
      if(theoneNode instanceof Element) {

        NodeList commandsNodes = ((Element) theoneNode).getChildNodes();
        if(commandsNodes != null) {

          // Store all commands found matching the mode of the
          // current Enovia session
          Vector commandsVector = new Vector();
          for (int i=0; i<commandsNodes.getLength(); i++) {
            Node node = commandsNodes.item(i);
            if (node instanceof Element) {
              Element e = (Element) node;
              if (e.getTagName().equals("Command")) {
                String commandMode = e.getAttribute("mode");

                // A command with no mode or an empty mode applies in every mode, like BOTH.
                if((commandMode == null) || 
                   (commandMode!=null && commandMode.compareTo("")==0) ||
                   (commandMode!=null && commandMode.compareTo(currentMode)==0) ||
                   (commandMode!=null && commandMode.compareTo(PortalEnoviaMIMECommand.BOTH)==0) ) {

                  commandsVector.addElement(
                    new PortalEnoviaMIMECommand(
                      getChildTextNodeValue(e),
                      e.getAttribute("value"),
                      commandMode
                    )
                  );
                }
              }
            }
          }
          // The array keeps file order, so the first command listed becomes the fallback.
          PortalEnoviaMIMECommand[] commands= new PortalEnoviaMIMECommand[commandsVector.size()];
          commandsVector.copyInto(commands);
          result = commands;
        }

      }

    }      
    return result;

  }

  /**
   * Utility method which returns node TEXT_NODE of the input node.
   */
  private String getChildTextNodeValue(Node node) {
    String nodeValue = null;

    // Only a leading text node counts; text after a child element or a comment is ignored.
    if (node.hasChildNodes()) {
      Node firstChild = node.getFirstChild();
      if (firstChild.getNodeType() == Node.TEXT_NODE) {
        Node textNode = firstChild;
        nodeValue = cleanString(textNode.getNodeValue());
      }
    }
    return nodeValue;
  }

  /**
   * Utility method to remove the line separators from a string
   * and trim the surrounding whitespace.
   */
  private String cleanString(String s) {
    // Null becomes an empty string, so callers never get null back.
    if(s==null) {
      return "";
    }
    String theString = s;
    int index;
    // The loop stops at index 0, so a separator at the very start is left in place; trim removes
    // it only when the separator is whitespace, and later separators are then kept.
    for (index=theString.indexOf(lineSeparator); index>0; index=theString.indexOf(lineSeparator) ) {
      String front = theString.substring(0,index);
      String back  = theString.substring (index+lineSeparator.length());
      theString = front + back;
    }

    return theString.trim();

  }

}
