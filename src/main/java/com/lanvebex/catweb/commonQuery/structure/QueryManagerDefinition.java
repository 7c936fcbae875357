/*
 * Loads an XML query definition resource into tables of driver and environment definitions. The
 * constructor parses only names ending in "xml". The walk goes from root elements named
 * QueryManagerDefinition to their Driver children, then to each driver's Environment and Objects
 * elements. The current driver and environment pass down through the _currentDriver and
 * _currentEnv fields, so each nested call relies on them being set just before it.
 * setDriversDefinition lets a caller supply the driver table instead, which QuerySessionManager
 * does for properties files.
 */
package com.lanvebex.catweb.commonQuery.structure;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.IOException;
import java.util.Hashtable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class QueryManagerDefinition
{

    private static	Trace  trace = Trace.getInstance("QueryManagerDefinition");
    /**
     * Set by analyseDriver and read by analyseEnvironment and analyseObject; cleared before each
     * element at the upper levels so nothing carries over.
     */
    QueryDriverDefinition _currentDriver=null;
    QueryEnvDefinition _currentEnv=null;
    Hashtable def_drivers = null;
    /**
     * Keyed by the composite environment ident, so the same environment name under two drivers
     * stays separate.
     */
    Hashtable def_environments = null;
    private Hashtable def_driver_names = new Hashtable(2);

    public QueryManagerDefinition(String paramfile)
    {
          if (paramfile.endsWith("xml")) analyseDefinition(paramfile);

    }

/**
 * Null if no Driver element was found or parsing failed.
 */
public Hashtable getDriversDefinition() {
        return def_drivers;
    }

    public void setDriversDefinition(Hashtable drivers) {
        def_drivers=drivers;
    }


private void analyseDefinition(String fileName)
  {
  	XMLReader xmlReader=new XMLReader();
        // Parse and I/O errors are caught and printed only while tracing is active, leaving
        // whatever tables were built before the failure.
        try {
        xmlReader.parse(ResourceServices.getInstance().getResourceAsStream(fileName));

        NodeList root_children = xmlReader.getDocument().getChildNodes();
        int numchild=root_children.getLength();

        trace.println("Under root " +numchild+" children");
        for(int i=0 ;  i<numchild ; i++)
        {
         Node child = root_children.item(i);
         if (child.getNodeType()==Node.ELEMENT_NODE)
          {
          _currentDriver = null;
          trace.println("child ("+i+") Name="+child.getNodeName());
          if (child.getNodeName().equals("QueryManagerDefinition"))
          	analyseQueryDefinition(child);
          }
        }

        } catch(SAXException saxex)
            {if (trace.getActive()) saxex.printStackTrace();}
          catch(IOException ioex)
           { if (trace.getActive()) ioex.printStackTrace();   }
  }

private void analyseQueryDefinition(Node defroot)
  {
        NodeList def_children = defroot.getChildNodes();
        int numchild=def_children.getLength();
        trace.println("Under definition "+numchild+" children");
        for(int i=0 ;  i<numchild ; i++)
        {
         Node child = def_children.item(i);
         if (child.getNodeType()==Node.ELEMENT_NODE)
          {
          _currentDriver = null;
          trace.println("child ("+i+") Name="+child.getNodeName());
          if (child.getNodeName().equals("Driver"))
            analyseDriver(child);
          }
        }
  }

private void analyseDriver(Node driverroot)
  {
        if (def_drivers==null) {
          def_drivers = new Hashtable(2);
          }
        // Lookup is by plain name through a separate table while storage is by ident, so a
        // repeated Driver element reuses its definition.
        _currentDriver = (QueryDriverDefinition) def_driver_names.get(getValue("Name",driverroot));
        if (_currentDriver==null) {
          // A missing Name attribute gives "", so every nameless driver shares one definition.
          _currentDriver=new QueryDriverDefinition(getValue("Name",driverroot));
          trace.println("put in def_drivers "+_currentDriver.getIdent());
          def_drivers.put(_currentDriver.getIdent(),_currentDriver);
          def_driver_names.put(getValue("Name",driverroot),_currentDriver);
           }
        NodeList driver_children = driverroot.getChildNodes();
        int numchild = driver_children.getLength();
        for(int i=0 ;  i<numchild ; i++)
          {
            Node child = driver_children.item(i);
            if (child.getNodeType()==Node.ELEMENT_NODE) {
            // Cleared for each child, so an Objects element directly under Driver gets a null
            // environment.
            _currentEnv=null;
            if (child.getNodeName().equals("Environment")) {
                 analyseEnvironment(child);
            }
            if (child.getNodeName().equals("Objects")) {
                 // The Objects element itself is passed as the object node, so its own Name and
                 // Alias attributes are used.
                 analyseObject(child);
            }
            }
          }

  }


  private void analyseEnvironment(Node envroot)
  {
   if (def_environments==null) {
   		def_environments = new Hashtable(2);
   }

    // The key is computed first so that a repeated Environment under the same driver reuses its
    // definition instead of registering with the driver again.
    String envkey = QueryEnvDefinition.getTemplateKey(getValue("Name",envroot),_currentDriver);
    _currentEnv=(QueryEnvDefinition)def_environments.get(envkey);
    if (_currentEnv== null) {
       // The constructor also adds the environment to _currentDriver's list.
       _currentEnv=new QueryEnvDefinition(getValue("Name",envroot),_currentDriver);
       def_environments.put(_currentEnv.getIdent(),_currentEnv);
       }
     NodeList envobjs_children = envroot.getChildNodes();
     int numchild = envobjs_children.getLength();
     for(int i=0 ;  i<numchild ; i++)
          {
            Node child = envobjs_children.item(i);
            if (child.getNodeType()==Node.ELEMENT_NODE) {
            if (child.getNodeName().equals("Object")) {
                 analyseObject(child);
            }
            }
          }
  }
  
  private void analyseObject(Node objroot) {
     // The new object is kept in no table here; only its constructor receives the current driver
     // and environment.
     QueryObjDefinition  obj = new QueryObjDefinition(getValue("Name",objroot),_currentDriver,_currentEnv);
     obj.setAlias(getValue("Alias",objroot));
      }
/**
 * Returns "" instead of null for a missing attribute, so a missing Name still yields a usable
 * lookup key.
 */
protected String getValue(String key,Node node) {
                NamedNodeMap attr = node.getAttributes();
                Node val = attr.getNamedItem(key);
                if (val!=null) return val.getNodeValue();
                else return "";
		}
}
