/*
 * Reads an XML report with a SAX parser and turns each element whose tag matches a given node
 * name, or the unselected-dangling tag, into a row of a GUITableModel. parse installs the nested
 * XMLTableHandler as content and error handler, reads the file, then takes the model the handler
 * built. The handler fills one Object[] per matching element in startElement, stores it in
 * endElement, and at document end combines the rows with the shared column-name array into the
 * model.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GUIXmlTableHandler
{    
    private GUITableModel tabmodel = null;
    private String strNode = null;
    private FileReader _inputFile=null;
    /**
     * Static, so all instances share it and each call to the three-argument constructor replaces
     * it.
     */
    private static GUITableRender tableRenDemo = null;
    
    public GUIXmlTableHandler()
    {
        this.strNode = null;
    }
        
    public GUIXmlTableHandler(String strNode , GUITableRender tableRenDemo, FileReader _inputFile)
    {
        this.strNode = strNode;
        GUIXmlTableHandler.tableRenDemo=tableRenDemo;
        this._inputFile=_inputFile;
    }
    
    /**
     * Returns true only when parsing ends without an exception; on failure false is returned and
     * the model keeps its earlier value, null for a new instance. The reader is closed in every
     * outcome, so the same instance can't read the file again.
     */
    public boolean parse()
    {
        XMLTableHandler tableHandler = new XMLTableHandler(this.strNode);      
        try
        {
            SAXReader xr = new SAXReader();
            // Validation is off, so the document is not checked for validity before its elements
            // are handled.
            xr.setValidation(false);
            xr.setEntityResolver(new ExtractorResolver());
                        
            xr.setContentHandler(tableHandler);
            xr.setErrorHandler(tableHandler);
            
            xr.parse(new InputSource(_inputFile));
           
            // Only reached after a complete parse, since the handler builds its model in
            // endDocument.
            setTableModel(tableHandler.getTableModel());
                                    
        } catch (Exception e1)
        {
            e1.printStackTrace();
            return false;
            
        } finally
        {
            try
            {
               _inputFile.close();
               
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
      return true;        
    }
    
    //Setter for tabmodel
    public void setTableModel(GUITableModel tabmodel)
    {
        this.tabmodel = tabmodel;
    }
    
    //Getter for tabmodel
    public GUITableModel getTableModel()
    {
        return this.tabmodel;
    }
    
    public static class XMLTableHandler extends DefaultHandler
    {
   
    /**
     * Ten slots: SELECT, up to eight recognised attributes and OID. Shared by all rows and
     * rewritten by each matching element, so each slot keeps the name written by the last element
     * that reached it.
     */
    private String[] dlglcaCols = null;
    /**
     * The row being built; a fresh array replaces it at every start tag, matching or not.
     */
    private Object[] dlglcaRows = null;
    private Object[][] rows= null;
    private Vector objRows = null;
    private String strnode = null;
    /**
     * Insert position in objRows for the next row, advanced in endElement; startElement uses its
     * own local index for columns.
     */
    private int idx = 0;
    private GUITableModel tModel = null;
    private boolean flag = false;
    private DefaultMutableTreeNode root;
    private DefaultMutableTreeNode currentNode;
    private int nodeno = 0;
    
    public XMLTableHandler(String strnode)
    {
        this.strnode = strnode;
    }
    
    /**
     * Receive notification of the beginning of the document.
     * This Method is invoked at the beginning of the document.
     * @exception SAXException Any SAX exception, possibly
     * wrapping another exception.
     */
      
    public void startDocument() throws SAXException
    {   
        this.objRows = new Vector();      
        this.dlglcaCols = new String[10];
    }
      
    public void startElement(String uri, String localName,
                           String qName, Attributes attributes) throws SAXException
    {
        String eName = localName; // element name
        dlglcaRows = new Object[10];
            
        int attrlength;
        if ("".equals(eName)) eName = qName; // not namespace-aware
        attrlength = attributes.getLength();
      
        if (qName.equalsIgnoreCase(strnode) ||
            qName.equalsIgnoreCase(GUITableInTree._tagUnselectedDanglingLCA))
        {
            nodeno++;          
            
            int idx=0;            
            
            // Reset so a row is kept only when at least one recognised attribute is read.
            this.flag = false;
            
            // Column 0 marks selection: true for the configured node tag, false for the
            // unselected-dangling tag.
            this.dlglcaCols[idx] = "SELECT";          
            if(qName.equalsIgnoreCase(strnode))
                this.dlglcaRows[idx]=new Boolean(true);         
            else
                this.dlglcaRows[idx]=new Boolean(false);            
            idx++;
                
            for (int i = 0; i < attrlength; i++)
            {
                // Scanning stops at the first attribute named OID whose value is empty; later
                // attributes are ignored.
                if(!((attributes.getQName(i).equalsIgnoreCase("OID"))&&(attributes.getValue(i).equalsIgnoreCase(""))))
                {
                    // Each recognised attribute takes the next column in the order it appears, so
                    // column positions depend on attribute order and on which attributes are
                    // present.
                    if(attributes.getQName(i).equalsIgnoreCase("DOCID"))
                    {
                        this.dlglcaCols[idx] = "DOCID";
                        this.dlglcaRows[idx] = attributes.getValue(i);
                        idx++;      
                        this.flag = true;
                    }
                    else if(attributes.getQName(i).equalsIgnoreCase("ITERATIONNUMBER"))
                    {
                        this.dlglcaCols[idx] = "ITERATIONNUMBER";
                        this.dlglcaRows[idx] = attributes.getValue(i);
                        idx++;
                        this.flag = true;
                    }
                    else if(attributes.getQName(i).equalsIgnoreCase("FILENAME"))
                    {
                        this.dlglcaCols[idx] = "FILENAME";
                        this.dlglcaRows[idx] = attributes.getValue(i);
                        idx++;
                        this.flag = true;
                    }
                    else if(attributes.getQName(i).equalsIgnoreCase("LIFECYCLESTATUS"))
                    {
                        this.dlglcaCols[idx] = "LIFECYCLESTATUS";
                        this.dlglcaRows[idx] = attributes.getValue(i);
                        idx++;
                        this.flag = true;
                    }
                    else if(attributes.getQName(i).equalsIgnoreCase("LOCKSTATUS"))
                    {
                        this.dlglcaCols[idx] = "LOCKSTATUS";
                        // "T" in any case shows as LOCKED; any other value shows as UNLOCKED.
                        if((attributes.getValue(i)).equalsIgnoreCase("T"))
                            this.dlglcaRows[idx] = "LOCKED";
                        else
                            this.dlglcaRows[idx] = "UNLOCKED";
                        idx++;
                        this.flag = true;
                    }
                    else if(attributes.getQName(i).equalsIgnoreCase("DOCOWNER"))
                    {
                        this.dlglcaCols[idx] = "DOCOWNER";
                        this.dlglcaRows[idx] = attributes.getValue(i);
                        idx++;
                        this.flag = true;
                    }
                    else if(attributes.getQName(i).equalsIgnoreCase("DOCVERSION"))
                    {
                        this.dlglcaCols[idx] = "DOCVERSION";
                        this.dlglcaRows[idx] = attributes.getValue(i);
                        idx++;
                        this.flag = true;
                    }
                    else if(attributes.getQName(i).equalsIgnoreCase("FORMAT"))
                    {
                        this.dlglcaCols[idx] = "FORMAT";
                        this.dlglcaRows[idx] = attributes.getValue(i);
                        idx++;
                        this.flag = true;
                    }
                }
                else
                break;
            }
            // OID is read from the first attribute, whatever its name, into the column after the
            // last recognised one; with all eight present that is index 9, the column
            // GUITableXmlHandler reads.
            if(this.flag)
            {
                this.dlglcaCols[idx] = "OID";            
                this.dlglcaRows[idx]=attributes.getValue(0);
            }
        }          
    }   
      
    public void endElement(String uri, String localName, String qName) throws SAXException
    {        
        if(qName.equalsIgnoreCase(strnode) ||
                qName.equalsIgnoreCase(GUITableInTree._tagUnselectedDanglingLCA))
        {          
            if(this.flag)
            {                
                // Clearing the flag keeps a later end tag from storing the same row twice.
                this.objRows.insertElementAt(dlglcaRows,idx); 
                idx++;
                this.flag=false;  
            }
        }
    }
   
    public void characters(char ch[], int start, int length) throws SAXException
    {
                   
    }
   
    public void endDocument() throws SAXException
    {
        // A document with no matching rows gives a zero-row array, and the model is still built.
        this.rows= (Object[][])this.objRows.toArray(new Object[0][]);
        this.tModel = new GUITableModel(this.dlglcaCols, this.rows);
    }
    
    /**
     * Null until endDocument has run.
     */
    public GUITableModel getTableModel()
    {
        return this.tModel;
    }
}
}
