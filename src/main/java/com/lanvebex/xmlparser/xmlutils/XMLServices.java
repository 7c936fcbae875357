package com.lanvebex.xmlparser.xmlutils;

import java.lang.reflect.Method;

import org.w3c.dom.Document;

/**
 * This class contains the entry points to the XML utility functions
 */
public class XMLServices {

    private static XMLServices instance;

   /**
    * Lazy init without locking, so concurrent first calls may create more than one instance.
    */
   public static XMLServices getInstance()
    {
        if (instance == null)
       {
         instance = new XMLServices(); 
       }
        return instance;
        
    }

   
    /**
     * Returns an empty DOM document that can be used to create new DOM elements.
     * 
     * @return Empty document, or null if none could be created
     */
    public Document createDocumentImpl()
    {
        Document doc = null;

        try
        {
            // Looked up by reflection, so a missing JAXP class fails as an exception and uses the
            // fallback below instead of failing at link time.
            Class factoryClass = Class.forName("javax.xml.parsers.DocumentBuilderFactory");      

            // //////////////////////////////////////////////
            // Call static DocumentBuilderFactory.newInstance
            // ///////////////////////////////////////////////////
            Method newInstanceMethod = factoryClass.getMethod("newInstance",new Class[0]);      
            // Static method, so the target argument is ignored.
            Object factoryObject = newInstanceMethod.invoke(factoryClass, new Object[0]);    

            // //////////////////////////////////////////////////////////
            // call DocumentBuilderFactory.newDocumentBuilder        
            // ////////////////////////////////////////////////////////////////////////////
            Method newDocumentBuilderMethod = factoryClass.getMethod("newDocumentBuilder",new Class[0]);      
            Object documentBuildObject = newDocumentBuilderMethod.invoke(factoryObject, new Object[0]);    

            // //////////////////////////////////////////////////////////
            // call DocumentBuilder.newDocument         
            // ////////////////////////////////////////////////////////////////////////////
            Class documentBuilderClass = Class.forName("javax.xml.parsers.DocumentBuilder");      
            Method newDocumentMethod = documentBuilderClass.getMethod("newDocument",new Class[0]);      
            doc = (Document) newDocumentMethod.invoke(documentBuildObject, new Object[0]);    
        } // end of try
        catch (Exception exce1)
        {
            // Fallback when any reflective step fails. Needs Xerces on the classpath. Otherwise
            // the stack trace is printed and null is returned.
            try
            {
                Class docImplClass = Class.forName("org.apache.xerces.dom.DocumentImpl");

                // //////////////////////////////////////////////////////////
                // Call constructor of Document class to create new instance
                // //////////////////////////////////////////////////////////////////
                doc = (Document) docImplClass.newInstance();
            }
            catch (Exception exce2)
            {
                exce2.printStackTrace();
            }
        } // end of catch

        return doc;
    }

}
