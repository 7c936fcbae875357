package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.WorkbenchCmdHeader;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.xml.XMLReader;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * xml to workshop conversion.
 *
 */
public class WorkshopXMLFactory 
{
    private static String          look                    = null;
    private Hashtable              headersList             = new Hashtable();
    private Hashtable              headersNodeList         = new Hashtable();
	// Resource properties
    private ExtendedProperties resourceProperties=null;
    private static Trace       factoryTrace           = Trace.getInstance("WorkshopFactory");
	private static WorkshopXMLFactory factoryInstance = null;

    private WorkshopXMLFactory()
    {
        super();		
    }
	
	/**
	 * get instance of the factory.
	 */
	public static WorkshopXMLFactory getInstance()
	{
		// Lazy creation is not synchronized, so two threads calling this for the first time could
		// each get a separate instance.
		if (factoryInstance == null)
			factoryInstance = new WorkshopXMLFactory();
		return factoryInstance;
	}
    /**
     *  update the look
     *  @param name is the new look
     */
    public static void setLook(String name)
    {
        look = name;
    }
    /**
     *  get current look
     *  @return a string representing the look
     */
    public static String getLook()
    {
        return look;
    }
    /**
     *  create a workshop.
     *  @param workshopFileName is the workshop xml file name
     *  @return a workshop obtained from the xml
     */
    public synchronized Workshop doCreateWorkshop(String workshopFileName)
    {
        // Both caches are reset so headers from a previous build are never reused or looked up by
        // name in this one. This method is synchronized because these tables are instance state
        // shared by every call on the singleton.
        headersNodeList.clear();
        headersList.clear();

        factoryTrace.println("Create workshop from file: " + workshopFileName);
        Element      workshopElement = getXMLDocumentElementFromFile(workshopFileName);
        if (workshopElement == null)
			return null;

        Workshop     workshop        = createWorkshopObject(workshopElement);
		if (workshop != null)
		{
			workshop.setWorkshopFilename(workshopFileName);
			workshop.setHeaderList(headersList);
		}
        // Cleared only after the Workshop was handed the table, so it matters whether
        // setHeaderList keeps this same Hashtable; if it does, the workshop ends up with an empty
        // header list. Headers are also cached here for reuse between starters within one build.
        headersList.clear();
        return workshop;
    }
    /**
     *  Get all children element of an element
     *  @param currentNode is the element to be parsed
     */
    private Vector getChildElements(Element currentNode)
    {
        NodeList nl        = currentNode.getChildNodes();
        int      n         = nl.getLength();
        Vector   elements  = new Vector(n);
        for (int i = 0; i < n; i++)
        {
            Node     currentChild = nl.item(i);
            int      type         = currentChild.getNodeType();
            if (type == Node.ELEMENT_NODE) // Get ELEMENT_NODE only
                elements.addElement((Element)currentChild);
        }
        return elements;
    }
    /**
     *  Get first child element of an element. A child element is 
     *  a node whose type is ELEMENT_NODE
     *  @param nl is the list of children
     *  @param count is the size of the list of children
     *  @param s is the tag name to search
     */
    private Element getChildElementByTagName(NodeList nl, int count, String s)
    {
        Element ele = null;
        for (int i = 0; i < count; i++)
        {
            Node currentChild = nl.item(i);
            int  type         = currentChild.getNodeType();
            if (type == Node.ELEMENT_NODE)
            {
                ele = (Element)currentChild;
                // Returns the first matching element child only; when no element matches, the
                // result is null.
                if (ele.getTagName().compareTo(s) == 0)
                    return ele;
                ele = null;
            }
        }
        return ele;
    }
    /**
     *  get the list of child elements of an element. A child element is 
     *  a node whose type is ELEMENT_NODE
     *  @param nl is the list of children
     *  @param count is the size of the list of children
     *  @param s is the tag name to search
     *  @return the vector of child elements of same tag name
     */
    private Vector getChildElementsByTagName(NodeList nl, int count, String s)
    {
        Element ele    = null;
        Vector  vector = new Vector();
        for (int i = 0; i < count; i++)
        {
            Node currentChild = nl.item(i);
            int  type         = currentChild.getNodeType();
            if (type == Node.ELEMENT_NODE)
            {
                ele = (Element)currentChild;
                if (ele.getTagName().compareTo(s) == 0)
                    vector.addElement(ele);
            }
        }
        return vector;
    }
    /**
     *  create a command hierarchy starting with a command container
     *  @param aChild is the command hierarchy root
     */
    private CmdContainer createWorkbenchChildElement(Element aChild)
    {
        // get attributes
        String id = aChild.getAttribute("id");
        // get children element
        Vector elements = getChildElements(aChild);
        // An element such as topToolbar with no child elements gives null. Only a first child that
        // is a cmdContainer
        // whose container attribute equals this element's id becomes the root; anything else gives
        // null, and the toolbar or menu is then not set.
        if (elements.size() == 0)
            return null;
        Element rootElement = (Element) elements.elementAt(0);
        CmdContainer root = null;

        String s = rootElement.getTagName();
        String cstr = rootElement.getAttribute("container");

        if ((s.equals("cmdContainer")) && (id.equals(cstr)))
        {
            // createCmdContainer returns null when the root's look does not match; root and cmd
            // are then null, and no further sibling is built.
            root = createCmdContainer(rootElement);
            CmdAccess cmd = root;
            // The elements after the root are chained as siblings of the root container, not as
            // its children. Unknown tags and nodes filtered out by look are skipped without
            // breaking the chain.
            for (int i = 1; root != null && i < elements.size(); i++)
            {
                Element ele = (Element) (elements.elementAt(i));
                CmdAccess newCmd = null;
                s = ele.getTagName();
                if (s.equals("cmdContainer"))
                {
                    newCmd = createCmdContainer(ele);
                }
                else if (s.equals("cmdStarter"))
                    newCmd = createCmdStarter(ele);
                else if (s.equals("cmdSeparator"))
                    newCmd = createCmdSeparator(ele);
                if (newCmd != null)
                {
                    cmd.setNext(newCmd);
                    cmd = newCmd;
                }
            }
        }

        return root;
    }
    /**
     *  read the xml file and return the root element
     *  of the parsed document
     *  @param fileName is the document file name
     */
    private Element getXMLDocumentElementFromFile(String fileName)
    {
        factoryTrace.println("Get XML Document Element from file: " + fileName);
        BufferedInputStream bis = ResourceServices.getInstance().getResourceAsBufferedStream(fileName);
        Document doc = null;
        if (bis == null)
        {
        	factoryTrace.println("Unable to open file " + fileName);
        }
        else
        {
            // parse the file
        	doc = new XMLReader().parseDocument(bis);
        	// When the stream could not be opened and when parsing fails, null is returned in both
        	// cases, so callers cannot tell the two apart.
        	if (doc   == null)
        	{
        		factoryTrace.println("Couldn't parse file " + fileName);
        		return null;
        	}      	
    	    // get root element
    	    return doc.getDocumentElement();	
        }
        
        return null;
    }
    /**
     *  create a workbench
     *  @param workbenchElement is the workbench node in the document
     */
    private Workbench createWorkbenchObject(Element workbenchElement)
    {
        factoryTrace.println("Create WORKBENCH :");

        Element wbElement = workbenchElement;
        String  filename = wbElement.getAttribute("definedInFile");
        // definition is not described in the same file as the current workshop
        if ((filename != null) && (filename.length() != 0))
        {
            factoryTrace.println("     ... get workbench definition from file: " + filename);
            // Replaced by the external file's root element; if that file cannot be read or parsed,
            // the workbench is skipped.
            wbElement = getXMLDocumentElementFromFile(filename);
            if (wbElement != null)
            {
                // get headers definition if any
                NodeList headerlist = wbElement.getElementsByTagName("cmdHeader");
                if (headerlist != null)
                {
                    int n = headerlist.getLength();
                    for (int i = 0; i < n; i++)
                    {
                        Element ele = (Element) (headerlist.item(i));
                        String headerName = ele.getAttribute("header");
                        headersNodeList.put(headerName, ele);
                    }
                }
            }
        }
        if (wbElement == null)
            return null;
        // get current workbench name
        String  name     = wbElement.getAttribute("title");
		if (resourceProperties != null && name != null && name.length() != 0)
		{
			String nameResolved = resourceProperties.getProperty(name);
	        if (nameResolved != null) 
	        	name = nameResolved;
		}
        factoryTrace.println("     title = " + name);
        Workbench workbench = new Workbench(name);
        
        // get current workbench icon name
        String miconName    = wbElement.getAttribute("icon");
        String miconFocusName    = wbElement.getAttribute("iconFocus");

        if ((miconName != null) && (miconName.length() != 0))
        {
        	factoryTrace.println("     icon = "+miconName);
        	workbench.setImage(ImageLoader.loadImagefromClassRoot(miconName));

        	if ((miconFocusName != null) && (miconFocusName.length() != 0))
	        {
	        	factoryTrace.println("     iconFocusName = "+miconFocusName);
	            workbench.setRolloverImage(ImageLoader.loadImagefromClassRoot(miconFocusName));
			}
        }
        // create workbench features
        NodeList nlWb = wbElement.getChildNodes();
        int      nWb  = nlWb.getLength();
        createWorkbenchFeatures(nlWb, nWb, workbench);
        return workbench;
    }
    /**
     *  create a workbench features
     *  @param nl is child node list
     *  @param count is child node list size
     *  @param workbench is the workbench to be updated
     */
    private void createWorkbenchFeatures(NodeList nl, int count, Workbench workbench)
    {
        // get top toolbar
        factoryTrace.println("Create top toolbar");

        Element aChild = getChildElementByTagName(nl, count, "topToolbar");
        if (aChild != null)
        {
            CmdContainer toolbar = createWorkbenchChildElement(aChild);
            if (toolbar != null)
            	workbench.setToolbar(toolbar, 0);
        }
        // get left toolbar
        factoryTrace.println("Create left toolbar");

        aChild = getChildElementByTagName(nl, count, "leftToolbar");
        if (aChild != null)
        {
            CmdContainer toolbar = createWorkbenchChildElement(aChild);
            if (toolbar != null)
           		workbench.setToolbar(toolbar, 1);
        }
        // get right toolbar
        factoryTrace.println("Create right toolbar");

        aChild = getChildElementByTagName(nl, count, "rightToolbar");
        if (aChild != null)
        {
            CmdContainer toolbar = createWorkbenchChildElement(aChild);
            if (toolbar != null)
                workbench.setToolbar(toolbar, 2);
        }

        // get bottom toolbar
        factoryTrace.println("Create bottom toolbar");
        aChild = getChildElementByTagName(nl, count, "bottomToolbar");
        if (aChild != null)
    	{
            CmdContainer toolbar = createWorkbenchChildElement(aChild);
            if (toolbar != null)
           		workbench.setToolbar(toolbar, 3);
        
        }
        // get menubar
        factoryTrace.println("Create menubar");

        aChild = getChildElementByTagName(nl, count, "menubar");
        if (aChild != null)
        {
            CmdContainer toolbar = createWorkbenchChildElement(aChild);
            if (toolbar != null)
            	workbench.setMenubar(toolbar);
        }
        // get contextual menu
        factoryTrace.println("Create contextual menu");

        aChild = getChildElementByTagName(nl, count, "contextualMenu");
        if (aChild != null)
        {
            CmdContainer toolbar = createWorkbenchChildElement(aChild);
            if (toolbar != null)
            	workbench.setCtxMenu(toolbar);
        }
    }
    /**
     *  create a workshop.
     *  @param workshopElement is root node in the document
     */
    private Workshop createWorkshopObject(Element workshopElement)
    {
        factoryTrace.println("Create WORKSHOP :");
		// support for resources
	    String resName = workshopElement.getAttribute("resourceFile");
	    // Reset for every workshop, so resources from an earlier build never apply to this one.
	    resourceProperties=null;
	    if (resName != null && resName.length() != 0) 
	    {
	    	factoryTrace.println("     resourceFile = "+resName);
		    resName=resName.trim();
		    // The file name takes the locale language code as a suffix, for example "menus" with
		    // French gives "menus_fr.properties". If loading fails the IOException is ignored and
		    // no titles are resolved.
		    String resourceFileName=resName+"_"+BaseLanguage.getLocale().getLanguage() + ".properties";
	        factoryTrace.println("A resource file is defined: "+resourceFileName);	        
	        try {
	        	resourceProperties=new ExtendedProperties(resourceFileName);
	        }
	        catch(IOException e) {
	        }
		}	

        // get workshop definition
        Element wsElement = workshopElement;
        String  filename = workshopElement.getAttribute("definedInFile");

        // definition is not described in the same file as the current workshop        
        if ((filename != null) && (filename.length() != 0))
        {
            factoryTrace.println("... get workshop definition from file: " + filename);
            wsElement = getXMLDocumentElementFromFile(filename);
            if (wsElement == null)
                return null;
        }
        // get headers definition if any
        NodeList headerlist = wsElement.getElementsByTagName("cmdHeader");
        if (headerlist != null)
        {
            int n = headerlist.getLength();
            // The header table is replaced rather than filled, so header nodes already collected
            // are dropped here. Headers of an external workbench file are added later, when
            // createWorkbenchObject runs, and are visible only to workbenches built after that.
            headersNodeList = new Hashtable(n);
            for (int i = 0; i < n; i++)
            {
                Element ele = (Element) (headerlist.item(i));
                String headerName = ele.getAttribute("header");
                headersNodeList.put(headerName, ele);
            }
        }
        // get current workshop name

        String name = wsElement.getAttribute("title");
        
		// Unlike the other lookups, an empty title is also looked up here.
		if (resourceProperties != null && name != null) 
		{
			String nameResolved=resourceProperties.getProperty(name);
	        if (nameResolved != null) 
	        	name=nameResolved;
		}
        factoryTrace.println("     title = " + name);
        Workshop workshop = new Workshop(name);
        // create workbench features
        NodeList nlWb = wsElement.getChildNodes();
        int      nWb  = nlWb.getLength();
        createWorkbenchFeatures(nlWb, nWb, workshop);

        // get the default workbench header

        String defaultHeader = wsElement.getAttribute("defaultHeader");
        factoryTrace.println("Get default header ID: " + defaultHeader);
        if ((defaultHeader != null) && (defaultHeader.length() != 0))
        {
            defaultHeader = defaultHeader.trim();
            CmdHeader header = createCmdHeader(defaultHeader);
            workshop.setDefaultHeader(header);
        }
        factoryTrace.println("Create workbenchs");
        // Workbenches are read from the original root element, not from wsElement, so a workshop
        // defined in another file still takes its workbench list from the file that refers to it.
        NodeList nl       = workshopElement.getChildNodes();
        int      count    = nl.getLength();
        Vector   vWbElem  = getChildElementsByTagName(nl, count, "workbench");
        int      newCount = vWbElem.size();
        if (newCount != 0)
        {
            Workbench preWb       = null;
            Workbench currentWorkbench   = null;
            Element   aChild;
            int       workbenchNb = 0;
            for (int i = 0; i < vWbElem.size(); i++)
            {
                aChild = (Element) (vWbElem.elementAt(i));
                currentWorkbench = createWorkbenchObject(aChild);
                if (currentWorkbench != null)
                {
	                // The first workbench built becomes both the workshop's child and its active
	                // workbench, and each later one is chained to the one before it. A workbench
	                // that fails to build is skipped without breaking the chain.
	                if (preWb != null)
	                    preWb.setNext(currentWorkbench);
	                else
	                {
	                    workshop.setChild(currentWorkbench);
	                    workshop.setActiveWorkbench(currentWorkbench);
	                }
                    preWb = currentWorkbench;
                    ++workbenchNb;
                }
            }
            // several workbenches : create workbench command starter
            if (workbenchNb > 1)
            {
                // create WorkbenchCmdHeader
                WorkbenchCmdHeader wbwcmdHeader = new WorkbenchCmdHeader();
                wbwcmdHeader.setHeaderName("WorkbenchCmdHeader");
                wbwcmdHeader.setWorkshop(workshop);
                headersList.put("WorkbenchCmdHeader", wbwcmdHeader);
                CmdStarter cstarter = new CmdStarter("WorkbenchCommand", wbwcmdHeader);

                CmdContainer toolbar = workshop.getToolbar(2);
                if (toolbar == null)
                {
                    toolbar = new CmdContainer("WorkbenchCommandToolbar");
                    workshop.setToolbar(toolbar, 2);
                }
                // Prepending: the existing first child becomes the starter's next, so the current
                // toolbar content keeps its order after the new starter.
                cstarter.setNext(toolbar.getChild());
                toolbar.setChild(cstarter);
            }
        }
        return workshop;
    }
    /**
     *  check if the node should be created according to
     *  the current look
     *  @param ne is a node
     */
    public boolean shouldCreate(Element ne)
    {
        // A null look accepts every node, and so does a node with no look attribute; otherwise the
        // trimmed attribute must equal the look exactly, with case counting.
        String look = getLook();

        // no look
        if (look == null)
            return true;

        String nlook = ne.getAttribute("look");
        if ((nlook == null) || (nlook.length() == 0))
            return true;
        nlook = nlook.trim();

        // good look
        if (nlook.compareTo(look) == 0)
            return true;
        // bad look
        return false;
    }



    /**
     *  create root container.
     *  @param containerElement is the container node in the document
     */
    private CmdContainer createCmdContainer(Element containerElement)
    {
        String id = containerElement.getAttribute("container");
        factoryTrace.println("     Create CmdContainer :");
        factoryTrace.println("          container = " + id);
        if (shouldCreate(containerElement) == false)
            return null;
        // support for the resource file
		String name = containerElement.getAttribute("title");
		if (resourceProperties != null && name != null && name.length() != 0)
		{
			String nameResolved = resourceProperties.getProperty(name);
			if (nameResolved != null)
				name = nameResolved;
		}
        factoryTrace.println("          title = " + name);
        
        CmdContainer command = new CmdContainer(name);

        String cl = containerElement.getAttribute("toolbarRepClass");
        if ((cl != null) && (cl.length() > 0))
            command.setToolbarRepClassName(cl.trim());
        cl = containerElement.getAttribute("menuRepClass");
        if ((cl != null) && (cl.length() > 0))
            command.setMenuRepClassName(cl.trim());
        cl = containerElement.getAttribute("ctxMenuRepClass");
        if ((cl != null) && (cl.length() > 0))
            command.setCtxMenuRepClassName(cl);
        // resolve placement names from the resource file
		String s1=containerElement.getAttribute("placeBeforeMenu");
		String s2 = containerElement.getAttribute("placeBeforeItem");
		if (resourceProperties != null) 
		{
			String str=null;
			// Each lookup replaces the raw placement name only when the resource file has a key
			// for it; otherwise the attribute value is kept as written.
			if (s1 != null && s1.length() != 0)
			{
				str = resourceProperties.getProperty(s1);
			}
			if (str != null)
				s1=str;

			str = null;
			if (s2 != null && s2.length() != 0) 
			{
				str = resourceProperties.getProperty(s2);
			}
			if (str != null)
				s2=str;
		}
		command.setPlaceBeforeMenu(s1);
		command.setPlaceBeforeItem(s2);
        Vector elements = getChildElements(containerElement);
        if (elements.size() != 0)
        {
            factoryTrace.println("          ChildNb =  " + elements.size());
            // set first child

            Element ele = (Element) (elements.elementAt(0));
            CmdAccess cmd = null;
            String      s   = ele.getTagName();

            if (s.equals("cmdContainer"))
                cmd = createCmdContainer(ele);
            else if (s.equals("cmdStarter"))
                cmd = createCmdStarter(ele);
            else if (s.equals("cmdSeparator"))
                cmd = createCmdSeparator(ele);
            command.setChild(cmd);

            CmdAccess preCmd = cmd;

            for (int i = 1; i < elements.size(); i++)
            {
                ele = (Element) (elements.elementAt(i));
                s   = ele.getTagName();
                cmd = null;
                if (s.equals("cmdContainer"))
                    cmd = createCmdContainer(ele);
                else if (s.equals("cmdStarter"))
                    cmd = createCmdStarter(ele);
                else if (s.equals("cmdSeparator"))
                    cmd = createCmdSeparator(ele);

                if (cmd != null)
                {
                    // first child may have been skipped
                    if (preCmd == null)
                        command.setChild(cmd);
                    else
                        preCmd.setNext(cmd);
                    preCmd = cmd;
                }
            }
        }
        return command;
    }

    /**
     *  create root separator.
     *  @param ne is the separator node in the document
     */
    private CmdSeparator createCmdSeparator(Element ne)
    {
        String     idString = ne.getAttribute("separator");
        factoryTrace.println("          Create CmdSeparator :");
        factoryTrace.println("               separator = " + idString);
        if (shouldCreate(ne) == false)
            return null;
		// support for resources
        String name = ne.getAttribute("title");
		if (resourceProperties != null && name != null && name.length() != 0)
		{
			String nameResolved = resourceProperties.getProperty(name);
			if (nameResolved != null)
				name = nameResolved;
		}		
        factoryTrace.println("               title = " + name);
        
        CmdSeparator command = new CmdSeparator(name);

        String cl = ne.getAttribute("toolbarRepClass");
        if ((cl != null) && (cl.length() > 0))
            command.setToolbarRepClassName(cl.trim());
        cl = ne.getAttribute("menuRepClass");
        if ((cl != null) && (cl.length() > 0))
            command.setMenuRepClassName(cl.trim());
        cl = ne.getAttribute("ctxMenuRepClass");
        if ((cl != null) && (cl.length() > 0))
            command.setCtxMenuRepClassName(cl.trim());
        
        String s1 = ne.getAttribute("placeBeforeItem");
		if (resourceProperties != null && s1 != null && s1.length() != 0)
		{
			String nameResolved = resourceProperties.getProperty(s1);
			if (nameResolved != null)
				s1 = nameResolved;
		}		        
        
        command.setPlaceBeforeItem(s1);
        return command;
    }
    /**
     *  create a command object.
     *  @param ne is a command execution node in the document
     */
    private CmdStarter createCmdStarter(Element ne)
    {
        String     idString = ne.getAttribute("starter");
        if (shouldCreate(ne) == false)
            return null;
        factoryTrace.println("          Create CmdStarter :");
        factoryTrace.println("               starter = " + idString);
        String hstr = ne.getAttribute("header");
        // A starter without a header attribute is never created, and the method returns null, so
        // it is dropped from its container.
        if ((hstr != null) && (hstr.length() != 0))
        {
            hstr = hstr.trim();
            CmdHeader header = createCmdHeader(hstr);
            factoryTrace.println("               header = " + hstr);
            CmdStarter command = new CmdStarter(idString, header);
            
            // Get Place before item string and get corresponding resource value
            String s1 = ne.getAttribute("placeBeforeItem");
			if (resourceProperties != null && s1 != null && s1.length() != 0)
			{
				String nameResolved = resourceProperties.getProperty(s1);
				if (nameResolved != null)
					s1 = nameResolved;
			}
            command.setPlaceBeforeItem(s1);
            
            // get the accelerator
            String accelerator = ne.getAttribute("accelerator");
            if (accelerator != null)
            {
            	accelerator = accelerator.trim();
            	if (accelerator.length() > 0)
            	{
	            	factoryTrace.println("... accelerator label = " + accelerator);
            		command.setAccelerator(accelerator);
            	}            	
            }
            return command;
        }
        return null;
    }
    /**
     *  create command header.
     *  @param idString is the header name
     */
    private CmdHeader createCmdHeader(String idString)
    {
        // check if already exists
        CmdHeader header = (CmdHeader)headersList.get(idString);
        if (header != null)
        {
        	factoryTrace.println("               CmdStarter header has already been created");
            return header;
        }
        
        // create a new cmdHeader
        factoryTrace.println("               Create CmdHeader " + idString);
        
        Element ne = (Element)headersNodeList.get(idString);
        // Null when no cmdHeader node with that name has been collected; the starter is then
        // created with a null header.
        if (ne == null)
            return null;
        // get class name
        String cstr = ne.getAttribute("className");
        if ((cstr == null) || (cstr.length() == 0))
            header = new CmdHeader();
        else
        {
            cstr = cstr.trim();
            factoryTrace.println("                    className = " + cstr);
            // A className that cannot be instantiated yields null, and the header is not cached,
            // so each later reference tries again.
            header = (CmdHeader)ClassFactory.createNewInstanceForClassName(cstr);
            if (header == null)
                return null;
        }
        // setup the header
        header.setHeaderName(idString);

        String cl = ne.getAttribute("toolbarRepClass");
        if ((cl != null) && (cl.length() > 0))
            header.setToolbarRepClassName(cl);
        cl = ne.getAttribute("menuRepClass");
        if ((cl != null) && (cl.length() > 0))
            header.setMenuRepClassName(cl);
        cl = ne.getAttribute("ctxMenuRepClass");
        if ((cl != null) && (cl.length() > 0))
            header.setCtxMenuRepClassName(cl);
        
        
        // init header command class to be loaded
        cstr = ne.getAttribute("commandClass");
        if ((cstr != null) && (cstr.length() != 0))
        {
        	header.setCommandClassName(cstr);
            factoryTrace.println("                    commandClass = " + cstr);
        }
        header.setUserArgument(ne.getAttribute("userArgument"));

        // init icon image
        String iconName  = ne.getAttribute("icon");
        String iconFocus = ne.getAttribute("iconFocus");
        if ((iconName != null) && (iconName.length() != 0))
        {
            // Index 0 holds the normal icon and index 1 the focus icon; without iconFocus both
            // entries share the normal image. A focus icon given without a normal icon is only
            // traced and ignored.
            Image[] iconArray = new Image[2];
        	iconArray[0] = ImageLoader.loadImagefromClassRoot(iconName);
            factoryTrace.println("                    icon = " + iconName);
            if ((iconFocus != null) && (iconFocus.length() != 0))
            {
                factoryTrace.println("                    iconFocus = " + iconFocus);
                iconArray[1] = ImageLoader.loadImagefromClassRoot(iconFocus);
            }
            else
            	iconArray[1] = iconArray[0];
            
            header.setCommandIcons(iconArray);
        }
        else if ((iconFocus != null) && (iconFocus.length() != 0))
            factoryTrace.println("ERROR : an icon must be specified for header " + idString);
        
        cstr = ne.getAttribute("isVisible");
        if ((cstr != null) && (cstr.length() != 0))
        {
        	// Any value other than "true" after trimming, such as "TRUE" or "yes", hides the
        	// header; an absent attribute leaves the header's default visibility alone.
        	if (cstr.trim().equals("true"))
        		header.setVisible(true);
        	else
        		header.setVisible(false);
        }
        headersList.put(idString, header);
        return header;
    }
}
