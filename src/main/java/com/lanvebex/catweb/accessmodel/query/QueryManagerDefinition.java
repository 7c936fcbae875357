/*
 * Parses a query definition XML resource into driver, environment and object definitions. Parsing
 * descends from root QueryManagerDefinition elements to Driver, then to Environment or Objects,
 * then to Object. The driver and environment being read are kept in two fields, so each new object
 * definition registers itself with the innermost of them. Drivers and environments are stored in
 * tables keyed by their idents, and a repeated name reuses the existing entry. Parse and read
 * errors are only traced, so the driver table stays null when no driver was read.
 */
package com.lanvebex.catweb.accessmodel.query;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class QueryManagerDefinition
{


	private static Trace trace = Trace.getInstance("QueryManagerDefinition");

	QueryDriverDefinition _currentDriver=null;
	QueryEnvDefinition _currentEnv=null;


	Hashtable def_drivers=null;
	Hashtable def_environments=null;
	private Hashtable def_driver_names=new Hashtable(2);

    public QueryManagerDefinition(String defFile)
    {
        analyseDefinition(defFile);
    }

	/**
	 * Keyed by each driver's ident; null when the resource held no Driver element or could not be
	 * parsed.
	 */
	public Hashtable getDriversDefinition()
	{
		return def_drivers;
	}
	/**
	 * analyse the query definition file build all links between
	 * drivers/environment/objects
	 *
	 */
	private void analyseDefinition(String definition)
	{

		XMLReader reader = new XMLReader();

		try
		{
            ResourceServices rService = ResourceServices.getInstance();
            InputStream input = rService.getResourceAsStream(definition);
            reader.parse(input);

			NodeList nodes = reader.getDocument().getChildNodes();
			int count = nodes.getLength();
			trace.println("Under root " + count + " children");
			Node node;
			for (int i = 0; i < count; i++)
			{
				node = nodes.item(i);
				if (node.getNodeType() == node.ELEMENT_NODE)
				{
					// Cleared for each root element so that a later definition starts with no
					// current driver.
					_currentDriver=null;
					trace.println("child (" + i + ") Name=" + node.getNodeName());
					if (node.getNodeName().equals("QueryManagerDefinition"))
						analyseQueryDefinition(node);
				}
			}
		}
		catch (SAXException e)
		{
		    if (trace.getActive()) e.printStackTrace();
		}
		catch (IOException e)
		{
            if (trace.getActive()) e.printStackTrace();
        }

	}

	private void analyseQueryDefinition(Node node)
	{
		Node subNode;
		NodeList nodes = node.getChildNodes();
		int count = nodes.getLength();
		trace.println("Under definition " + count + " children");
		for (int i = 0; i < count; i++)
		{
			subNode = nodes.item(i);
			if (subNode.getNodeType() == subNode.ELEMENT_NODE)
			{
				_currentDriver=null;
				trace.println("child (" + i + ") Name=" + subNode.getNodeName());
				if (subNode.getNodeName().equals("Driver"))
					analyseDriver(subNode);
			}

		}
	}

	private void analyseDriver(Node node)
	{
		if (def_drivers==null)
			def_drivers=new Hashtable(2);

		// Drivers are looked up by their Name attribute, so a repeated Driver element extends the
		// existing definition instead of replacing it.
		_currentDriver = (QueryDriverDefinition)def_driver_names.get(getValue("Name", node));

		if (_currentDriver == null)
		{
			_currentDriver = new QueryDriverDefinition(getValue("Name", node));
			trace.println("put in def_drivers "+_currentDriver.getIdent());
			def_drivers.put(_currentDriver.getIdent(), _currentDriver);
			def_driver_names.put(getValue("Name", node), _currentDriver);
		}

        Node child;
        NodeList children = node.getChildNodes();
        int count = children.getLength();
 		for (int i = 0; i < count; i++)
		{
			child = children.item(i);
			if (child.getNodeType() == child.ELEMENT_NODE)
			{
				// Reset before each child so that an Objects element directly under a Driver
				// registers its object on the driver, not on an environment read earlier.
				_currentEnv=null;
				if (child.getNodeName().equals("Environment"))
					analyseEnvironment(child);
				if (child.getNodeName().equals("Objects"))
					analyseObject(child);
			}
		}
	}


	private void analyseEnvironment(Node node)
	{
		if (def_environments==null)
			def_environments=new Hashtable(2);

		// Environments are looked up by a key that QueryEnvDefinition builds from the environment
		// name and the current driver.
		String templateKey=QueryEnvDefinition.getTemplateKey(getValue("Name",node),_currentDriver);
		_currentEnv=(QueryEnvDefinition)def_environments.get(templateKey);

		if (_currentEnv==null)
		{
			_currentEnv= new QueryEnvDefinition(getValue("Name",node),_currentDriver);
			def_environments.put(_currentEnv.getIdent(),_currentEnv);
		}

        Node child;
        NodeList children = node.getChildNodes();
        int count = children.getLength();
       for (int i = 0; i < count; i++)
		{
			child = children.item(i);
			if (child.getNodeType() == child.ELEMENT_NODE)
				if (child.getNodeName().equals("Object"))
					analyseObject(child);
		}

	}

	/**
	 * Creates an object definition whose constructor adds it to the current environment, or to the
	 * current driver when no environment is open, and sets its Alias attribute; an absent
	 * attribute becomes an empty string.
	 */
	private void analyseObject(Node node)
	{
		// register the object with its alias
		QueryObjDefinition object = new QueryObjDefinition(getValue("Name", node),_currentDriver,_currentEnv);
		object.setAlias(getValue("Alias", node));

	}
	/**
	* retourne la valeur attribut seule
	*/
	protected String getValue(String key, Node node)
    {
        // Returns "" rather than null for an absent attribute, so a Driver without a Name
        // attribute is stored under an empty name.
        NamedNodeMap nmp = node.getAttributes();
        Node item = nmp.getNamedItem(key);
        if( item != null )
        {
            return item.getNodeValue();
        }
        else
        {
            return "";
        }
    }

}
