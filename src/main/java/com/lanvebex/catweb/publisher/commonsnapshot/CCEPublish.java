/*
 * Builds an XML publishing request that describes an hcg entry and posts it, zipped, to a servlet
 * whose address comes from a properties file. All the work happens in the constructor. It stores
 * the descriptor string and calls buildXMLFile, which splits the descriptor with getNbFiles,
 * getFileName and getCWA and also reads the servlet path. It then serializes the DOM with
 * XMLtoString and writes it as the single entry of a zip stream on the connection. The servlet's
 * text reply is echoed to standard output line by line.
 */
package com.lanvebex.catweb.publisher.commonsnapshot;

import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class CCEPublish extends SnapshotIF 
{
  /**
   * Descriptor handed to the constructor, pipe-separated as name|count or name|count|CWA;
   * buildXMLFile reads it, so it has to be set before that call.
   */
  private String        hcg_name;
  
  /**
   * Filled by buildXMLFile from the SERVLETPATH property; if the properties file cannot be read it
   * keeps its empty initial value, and the constructor still opens a URL from it.
   */
  private String        Servlet_Path = new String();

  /**
   * Assembles the request tree: a PortalHttpPublishing root holding Source, then Data with Login
   * and Comments, then File elements for the hcg parts and an optional CWA File element. Besides
   * returning the document it sets Servlet_Path as a side effect.
   */
  public Document buildXMLFile()
  {
        XMLReader xmlReader = new XMLReader();
        Document HcgXmlFile = xmlReader.newDocument();
        Element Root           = HcgXmlFile.createElement ("PortalHttpPublishing");
      Element Source       = HcgXmlFile.createElement ("Source");
            Element Data       = HcgXmlFile.createElement ("Data");

      Element Login       = HcgXmlFile.createElement ("Login");
            Element Comments = HcgXmlFile.createElement ("Comments");

                    Text Text1 = HcgXmlFile.createTextNode("User Comments");
            Element File       = HcgXmlFile.createElement ("File");
        
        // recupere l'adresse du servlet
        try
        {
          FileProperties props_file = new FileProperties("CCE_publish.properties");
          Properties prop = props_file.getProperties();
          Servlet_Path  = prop.getProperty("SERVLETPATH");
        }
        catch(IOException e)
        {
          System.out.println("erreur: " + e);
        }              

            Root.setAttribute ("Version", "1.0");
            HcgXmlFile.appendChild(Root);

            Source.setAttribute ("Name", "Portal");
            Source.setAttribute ("Version", "1.0");
            Root.appendChild (Source);

            Root.appendChild (Data);


            String time = new String();
            GregorianCalendar G = new GregorianCalendar();           
            java.util.Date D = new Date();
            G.setTime  (D);
           // Calendar months run from 0, so one is added and months before October get a leading
           // zero: March gives MONTH 2, written 03, while October gives 9, written 10. The day is
           // not padded, so day 5 of March starts the Date attribute with 5-03-.
           if (G.get(Calendar.MONTH)<9)  time = "0" + (G.get(Calendar.MONTH)+1);
           else time = ""+ (G.get(Calendar.MONTH)+1);
                
            Login.setAttribute ("UserName",getUserName());
            Login.setAttribute ("Date",G.get(Calendar.DAY_OF_MONTH) + "-" + time + "-" + G.get(Calendar.YEAR));
            Data.appendChild (Login);

            Comments.appendChild(Text1);
            Data.appendChild(Comments);


            // For a descriptor like part|3|CWA these give 3 and part; getNbFiles throws
            // NumberFormatException when the count text is not an integer, and buildXMLFile does
            // not catch it.
            int number_of_hcg_file = getNbFiles(hcg_name);
            String filename =  getFileName(hcg_name);
                    
            // If the hcg has more than one file attached to it.        
            if( (number_of_hcg_file > 1  )&&(filename!=null) )
            {
                // One File element per hcg part.
                for(int i = 1; i <= number_of_hcg_file; i++)
                {

                    // Parts are numbered from 1, so part|3 yields part.1.hcg, part.2.hcg and
                    // part.3.hcg, each appended directly under the root after Data.
                    String hcg_filename = filename + "." + i + ".hcg";
                    Element SetOfFiles       = HcgXmlFile.createElement ("File");

                    SetOfFiles.setAttribute ("Name",hcg_filename);
                    // Size is the fixed text 500 on every File element; nothing is measured.
                    SetOfFiles.setAttribute ("Size","500");
                    SetOfFiles.setAttribute ("MimeType","");
                    Root.appendChild (SetOfFiles);

                } 

            } 
            else  // The hcg has just one part
            {
                
                // Taken when the count is 1 or less or no name could be split off; only this
                // single-part element carries the PositionMatrix attribute.
                File.setAttribute ("Name",filename + ".hcg");
                File.setAttribute ("Size","500");
                File.setAttribute ("MimeType","");
                File.setAttribute ("PositionMatrix","0.7493045,-0.13431361,0.0,0.0,1.0,15.0,0.2679492,1.0,0.5,1000.0,2,0,1");
                Root.appendChild (File);
            }   
            
            // getCWA returns the last token, so only a descriptor ending in |CWA adds the extra
            // element; name|1 yields 1 and adds nothing.
            String cwa = getCWA(hcg_name);

            // getCWA returns either a token or an empty string, so this equals call cannot meet a
            // null.
            if (cwa.equals("CWA")) // adding the cwa file
            {
                String cwa_filename = filename + ".CWA";
                Element CWA_File       = HcgXmlFile.createElement ("File");
                CWA_File.setAttribute ("Name",cwa_filename);
                CWA_File.setAttribute ("Size","500");
                CWA_File.setAttribute ("MimeType","");
                Root.appendChild (CWA_File);
            }
     
        
        return HcgXmlFile;
  }
  
  // Method the convert Document XML Object into String object.

  public String XMLtoString(Document Doc)
  {
        Element element = Doc.getDocumentElement();
            NodeList nodes = element.getChildNodes();
            String line = new String("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
            line = getElementText(element,line);
            return line;
  }

  /**
   * Recursively appends node to line: a newline and opening tag with each attribute as
   * name="value", then each child in order, element children by recursion and text nodes as a
   * space plus their value, then a newline and the closing tag. For Comments holding User Comments
   * it adds \n<Comments> User Comments\n</Comments>. An element with no children still gets an
   * open and close tag pair.
   */
  public String getElementText(Node node, String line)
  {
            String line2;
            line2 = line + "\n<" + node.getNodeName();
        NamedNodeMap nnm = node.getAttributes();
            for (int a = 0; a < nnm.getLength(); a++)
       	        line2 = line2 + " " + nnm.item(a).getNodeName() + "=\"" + nnm.item(a).getNodeValue() + "\"";

        line2 = line2 + ">";
            NodeList children = node.getChildNodes();
            int len = children.getLength();
            if (len > 0)
            {
       	        for (int i = 0; i < len; i++)
       	        {
       	    	        if (children.item(i).getNodeType() != Node.TEXT_NODE)
       	    	        {
       	    		        line2 = getElementText (children.item(i), line2);
       	    	        }
       	    	        else
       	    	        {
       	    		        line2 = line2 + " " + children.item(i).getNodeValue();
       	    	        }
       	        }
            }
            line2 = line2 + "\n</" + node.getNodeName() + ">";
        return line2;
    }
    

  // Recuperer la valeur du CWA
  public String getCWA(String input)
  {
        StringTokenizer checker;
        String temp_value = "";
            try 
            {
          checker = new StringTokenizer (input,"|");
                if( checker.countTokens() > 1 )
                {
                    while (checker.hasMoreTokens() )
                    {
                            temp_value = checker.nextToken();
                    }
                }   
             } 
             catch (java.lang.NumberFormatException e) 
             {
                 e.printStackTrace();
            }
         return temp_value;
    }




  // Recuperer le nombre des parties de l'image
  public int getNbFiles( String input) 
  {
        int nb_of_hcg = 0;
        // Takes the text between the first and last "|", e.g. "a|3|CWA" gives 3; with only one "|"
        // the text after it is taken, e.g. "a|3" gives 3.
        String temp_value = (input.lastIndexOf("|") > input.indexOf("|"))
            ? input.substring(input.indexOf("|")+1, input.lastIndexOf("|"))
            : input.substring(input.indexOf("|")+1);
        // Throws NumberFormatException when the selected text is not a plain integer, for example
        // when the input has no | at all, indexOf returns -1 and the whole string is parsed.
        return new Integer(temp_value).intValue();
  }


  // Recuperer le nom du HCG
  public String getFileName(String input) 
  {
        StringTokenizer checker;
        String file_name = new String("");            
            checker = new StringTokenizer (input,"|");
        if( checker.countTokens() > 1 )
            {
                file_name = checker.nextToken();
                return file_name;
            }
        else    
            return null;    
  }

  // Constructeur de la classe.
  public CCEPublish( java.lang.String fileHcg ) 
  {
    // hcg_name must be set before buildXMLFile runs, and buildXMLFile must run before the URL is
    // opened because it is what loads Servlet_Path.
    hcg_name = fileHcg;  
        XMLReader xmlReader = new XMLReader();
        Document document = xmlReader.newDocument();                                        
        Document XmlToSend = buildXMLFile();

        String S = XMLtoString(XmlToSend);
        URL url = null;
            BufferedReader in = null;
            try 
            {
                BrowserServices bs = BrowserServices.get();
            
        // Create a connection.
            URLConnection urlConn = new URL(Servlet_Path).openConnection();
            urlConn.setRequestProperty("method", "POST");

            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);

                // The request body is a zip stream whose single entry, CCEPublishInZip.xml, holds
                // the serialized XML; BrowserServices supplies the output stream for the
                // connection.
                ZipOutputStream output = new ZipOutputStream( bs.getOutputStream(urlConn) );

            try 
            {
                output.putNextEntry(new ZipEntry("CCEPublishInZip.xml"));
                byte[] buffer = new byte[S.length()];

                output.write(S.getBytes());
                output.closeEntry();
            }
            catch ( Exception e) 
            {
              // A failure while writing the entry is only printed; the stream is still closed and
              // the response still read.
              e.printStackTrace();
            }

            
            // Closing the zip stream finishes the archive and the request body before the response
            // is requested.
            output.close();

            System.out.println ("SERVLET RESPONSE :\n");
          in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
          String input;
            while ((input = in.readLine()) != null)
              System.out.println(input);
            in.close();    
         
        } 
            catch (IOException e) 
            {
                // Any connection or I/O failure is printed and the constructor returns normally,
                // so callers see no error.
                e.printStackTrace();
            }
            
        
  }
}
