package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.FileOutputStream;

import javax.swing.JTable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that rewrites a vault checker report and splits dangling entries by their selection
 * state in the table. Selected entries go into the main report buffer. Unselected entries go into
 * a separate buffer, which is kept only when writing the intermediate report.
 */
public class GUITableXmlHandler  extends DefaultHandler
{
  private String strnode = null;
  private GUITableRender tablerenderer;

  private FileOutputStream l_FileOutputStream = null;
  private StringBuffer l_IntStringBuffer = null;
  private StringBuffer l_UpdStringBuffer = null;
  private String sReportFile;
  private String sFileName;

  private int		   nodeno = 0;

  public GUITableXmlHandler(String strnode , GUITableRender tablerenderer , FileOutputStream l_FileOutputStream , String sFileName)
  {
    this.strnode = strnode;
    this.tablerenderer = tablerenderer;

    this.l_FileOutputStream = l_FileOutputStream;
    this.sFileName          = sFileName;
  }

    /**
     * Receive notification of the beginning of the document.
     * This Method is invoked at the beginning of the document.
     *
     * @exception SAXException Any SAX exception, possibly
     * wrapping another exception.
     */

    public void startDocument() throws SAXException
    {
      try {

        l_IntStringBuffer = new StringBuffer();
        // The main buffer comes from beginReport, so everything appended during the parse lands
        // before the endReport call in endDocument.
        l_UpdStringBuffer = VaultCheckerReporter.beginReport();

      } catch(Exception e) {

        VaultTrace.println("  ERROR: Exception: <"+e.getMessage()+">");
        System.err.println("  ERROR: Exception: <"+e.getMessage()+">");

        // Any failure while preparing the buffers ends the whole process with status 102, instead
        // of letting the parse run on with null buffers.
        System.exit(102);

      } finally {

        VaultTrace.endMethod("VaultChecker::allInOne");

      }
    }

    /**
     * Receive notification of the start of an element.
     * This Method is invoked when the xml parser finds name
     * of the tag and its attributes.
     *
     * @param uri The Namespace URI, or the empty string if the
     * element has no Namespace URI or if Namespace
     * processing is not being performed.
     * @param localName The local name (without prefix), or the
     * empty string if Namespace processing is not being
     * performed.
     * @param qName The qualified name (with prefix), or the
     * empty string if qualified names are not available.
     * @param attributes The attributes attached to the element. If
     * there are no attributes, it shall be an empty
     * Attributes object.
     *@exception SAXException Any SAX exception, possibly
     * wrapping another exception.
     * @see org.xml.sax.Attributes
     */

    public void startElement(String uri, String localName,
           String qName, Attributes attributes) throws SAXException
    {
      String eName = localName;   // element name
      int attrlength;
      boolean DLFlag = false;
      if ("".equals(eName)) eName = qName; // not namespace-aware
      attrlength = attributes.getLength();

    if (qName.equalsIgnoreCase("ROOTNODE")) {
	    /* the root node itself is not copied */
    }
    else
      if (qName.equalsIgnoreCase(strnode) ||
          qName.equalsIgnoreCase(GUITableInTree._tagUnselectedDanglingLCA))
        {
          nodeno++;

          // With no renderer or no table nothing counts as selected, so every matching element
          // goes to the unselected buffer under the unselected tag.
          if (tablerenderer != null)
          {
            JTable table1 = tablerenderer.gettable();
            if (table1 != null)
            {
              // A row matches when column 0 reads TRUE and column 9 equals the element's first
              // attribute, which is taken to be its OID. Once a row matches, the flag stays true
              // for all remaining rows.
              for (int i = 0; i < table1.getRowCount(); i++)
              {
                if (!DLFlag) {
                  String value = (table1.getValueAt(i, 0)).toString();
                  String DLOID = (table1.getValueAt(i,9)).toString();

                  if ((value.equalsIgnoreCase("TRUE"))&&(DLOID.equalsIgnoreCase(attributes.getValue(0))))
                    DLFlag=true;
                  else
                    DLFlag=false;
                }
              }
            }
          }
          // Selected elements keep their own tag here and UpdateBuffer renames the unselected tag.
          // Unselected ones are always written under the unselected tag, whatever tag they came
          // with.
          if(DLFlag)
            UpdateBuffer(l_UpdStringBuffer, attributes, qName, DLFlag);
          else
            UpdateBuffer(l_IntStringBuffer, attributes, GUITableInTree._tagUnselectedDanglingLCA, DLFlag);
        }
        else {

          // we write the reports generated by the vault checker
	       UpdateBuffer(l_UpdStringBuffer, attributes, qName, DLFlag);
        }
    }


    /**
     * Private method which updated the string buffer with the xml
     */
    private void UpdateBuffer(StringBuffer l_StringBuffer, Attributes attributes, String qName , boolean DLFlag)
    {
        // Writes the element as a self-closing tag with one attribute per line, e.g. <DANGLINGLCA,
        // then a line OID="..." and a final />. A selected element arriving under the unselected
        // tag is renamed to the dangling tag.
        String strqName = qName;

        if (strqName.equalsIgnoreCase(GUITableInTree._tagUnselectedDanglingLCA) && DLFlag)
            strqName = IVaultChecker.tagDANGLINGLCA;

        l_StringBuffer.append("<"+strqName).append("\n");

        for (int i=0; i<attributes.getLength(); i++)
            l_StringBuffer.append("    ").append(attributes.getQName(i)).append("=\"")
            .append(escapeAttributeValue(attributes.getValue(i))).append("\"\n");

        l_StringBuffer.append("/>\n");
    }

    /**
     * Private method which escapes the characters that are not allowed as is in a quoted attribute value
     */
    private static String escapeAttributeValue(String value)
    {
        if (value == null)
            return value;
        StringBuffer l_Escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '&') l_Escaped.append("&amp;");
            else if (c == '<') l_Escaped.append("&lt;");
            else if (c == '"') l_Escaped.append("&quot;");
            else l_Escaped.append(c);
        }
        return l_Escaped.toString();
    }

    /**
     * Receive notification of the end of an element.
     * This Method is invoked when the xml parser finishes
     * the corresponding end tag.
     *
     * @param uri The Namespace URI, or the empty string if the
     * element has no Namespace URI or if Namespace
     * processing is not being performed.
     * @param localName The local name (without prefix), or the
     * empty string if Namespace processing is not being
     * performed.
     * @param qName The qualified name (with prefix), or the
     * empty string if qualified names are not available.
     *
     * @exception SAXException Any SAX exception, possibly
     * wrapping another exception.
     */
    public void endElement(String uri, String localName, String qName)
                      throws SAXException
    {
    }

    /**
     * Receive notification of the end of the document.
     * This Method is invoked at the end of the document.
     *
     * @exception SAXException Any SAX exception, possibly
     * wrapping another exception.
     */
    public void endDocument() throws SAXException
    {

	    /* the unselected entries are only kept in the intermediate report */
            if (sFileName.equals(GUITableInTree._sIntermediateReportFile))
            {
                // Appended after all other entries, so unselected entries come last. It must
                // happen before endReport so they stay inside the report's closing.
                l_UpdStringBuffer.append(l_IntStringBuffer);
            }

            // endReport must close the buffer before it is written. The stream is not closed here
            // and stays with the caller.
            VaultCheckerReporter.endReport(l_UpdStringBuffer);
            VaultCheckerReporter.writeBuffer(l_FileOutputStream, l_UpdStringBuffer);
    }


    /**
     * Receives the character data between the opening and the
     * closing tag; it is not used here.
     * @param ch The characters.
     * @param start The start position in the character array.
     * @param length The number of characters to use from the
     * character array.
     *
     * @exception SAXException Any SAX exception, possibly
     * wrapping another exception.
     */
    public void characters(char ch[], int start, int length)
                      throws SAXException
    {
    }

}
