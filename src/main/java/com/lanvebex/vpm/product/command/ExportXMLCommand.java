/*
 * Exports the product structure held by the item instance model to a UTF-8 XML file chosen by the
 * user. start asks for a file name, forces an .xml extension and confirms any overwrite; it then
 * writes a declaration and an inline DTD and walks every root recursively. Nodes of the three
 * listed product or part types are expanded through the instance model and may receive an
 * effectivity attribute. Each written node becomes an XNode element holding Node and attribut
 * elements, with names and values escaped by replaceSplChar. Text collects in one shared
 * StringBuffer that the writing overload of buildXMLTree drains to the file, and it reports write
 * errors back through writeFailed. initialize must run before start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * ExportXMLCommand.java. This command allow the user to export the product
 * structure in XML format
 */

public class ExportXMLCommand extends Command
{

    /*
     * Save the instance tree
     */
	protected   ItemInstanceModel instanceModel   = null;
	/**
	 * Cache of attribute descriptions keyed by XNode type. It is filled on the first node of each
	 * type, so the filter model is queried once per type during an export. It is created only with
	 * the object.
	 */
	protected   Hashtable attrList  =  new Hashtable();
	/**
	 * Description list for the node being converted; convertInXMLXNode overwrites it on every
	 * call.
	 */
	protected   DescriptionIDL[] attrid  = null;
	/**
	 * Set by the writing overload of buildXMLTree when a write throws an IOException. start clears
	 * it before the walk and checks it only after all roots are done.
	 */
	private     boolean writeFailed = false;
	private     AttributsCustoModel custoModel = new AttributsCustoModel();


    /**
     * Constructor.
     */
    public ExportXMLCommand()
    {
        super();
    }

    /**
     * About initialize method.
     * 
     * @see Command#initialize()
     */
    public void initialize()
    {
    	// Must run before start: the instance model supplies the root list, the expanded child
    	// structures and the effectivity settings used by the export.
    	instanceModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
    }

    public void start()
    {
    	// The string given to JFileChooser is its starting directory path, taken here from the
    	// resource bundle.
    	JFileChooser filechooser = new JFileChooser(VpmLanguage.VPMProductEditorRB.getString("exportCommit.DialogItem"));
    	Component[] jcomps =  filechooser.getComponents();
    	Component[] subComps = null;
    	
    	// Two components of the chooser's second panel are removed only when that panel has more
    	// than 12 children, so indexes 11 and 12 both exist. Both indexes refer to the array read
    	// before either removal.
    	if ( jcomps != null && jcomps.length > 1 )
    	{
    		subComps = (( (JPanel)jcomps[1])).getComponents();
    		if ( subComps != null && subComps.length > 12 )
    		{
    			((JPanel)jcomps[1]).remove(subComps[11]);
    			((JPanel)jcomps[1]).remove(subComps[12]);
    		}
    	}
   	    // Restricts the save dialog to .xml files and selects that filter by default.
   	    ExampleFileFilter filter = new ExampleFileFilter( new String[] { "xml"},
                VpmLanguage.VPMProductEditorRB.getString("fileDescXML.DialogItem"));
		filechooser.addChoosableFileFilter(filter);
		filechooser.setFileFilter(filter);
		// Any result other than approval, such as cancelling, skips the export and goes straight
		// to the UNSELECTED event at the end.
		int returnVal = filechooser.showSaveDialog((Frame) SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI()));

		if ( returnVal == JFileChooser.APPROVE_OPTION )
		{
			System.out.println ( "filename=" + filechooser.getSelectedFile().getAbsolutePath () );
			
			String ext = "xml";
			
			File file= filechooser.getSelectedFile();
			
			String filenameI =null;

			// The final path always ends in .xml. A name the filter reports as already having the
			// xml extension is rebuilt up to its last dot plus xml. A file named just .xml becomes
			// its lowercased full path. Any other name gets .xml appended, so report becomes
			// report.xml.
			String extension = filter.getExtension ( file );

			if ( ( null != extension ) && ( extension.equals(ext) ) )
			{
				String name=file.getAbsolutePath();
				name = name.substring ( 0 , name.lastIndexOf('.')+1 );
				filenameI = name + extension;

			}
			else if (file.getName().toLowerCase().equals("."+ext)){
			    filenameI= file.getAbsolutePath().toLowerCase();
			}
			else
			{
				filenameI = file.getAbsolutePath() + "." + ext;
			}
			// args holds the final path for the MessageFormat messages below.
			String[] args = {filenameI};
			// file is re-pointed at the adjusted name, so the existence and permission checks test
			// the file that will actually be written.
			file = new File(filenameI);
			BufferedWriter bufferedWriter;

			// Check that an existing file may be replaced
			if ( file.exists() )
			{
				// A read-only existing file stops the command with a message before any stream is
				// opened.
				if ( !file.canWrite())
				{
					String msg = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"), args);
					CATJOptionPane.showMessageDialog(getMasterCATlet().getView().getGUI() , msg);
					fireCommandEvent(new CommandEvent ( this , this , CommandEvent.UNSELECTED ));
					return;
				}
				else
				{
					String msg2=MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("replaceFile.DialogItem"), args);
					// Any answer other than 0 leaves the existing file untouched and ends the
					// command.
					if(CATJOptionPane.showConfirmDialog(getMasterCATlet().getView().getGUI(),msg2,VpmLanguage.VPMProductEditorRB.getString("confirmTitle.DialogTitle"),0)!=0)
					{
						fireCommandEvent(new CommandEvent ( this , this , CommandEvent.UNSELECTED ));
						return;
					}
				}

			}

			// write the xml file

			try
			{
			    // The waiting cursor shown here is hidden again on success and in both catch
			    // blocks.
			    CommonSupport.showWaitingCursor();
				// The writer encodes UTF-8 to match the encoding named in the XML declaration
				// appended below.
				bufferedWriter = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(filenameI),"UTF-8"));

			    // walk the root nodes
			    Enumeration e = instanceModel.getListOfRoot().elements() ;
			    CellTree cCellTree;
				
			    // sbXML is the one buffer shared by the whole walk; the writing overload of
			    // buildXMLTree empties it into bufferedWriter as it goes.
			    StringBuffer sbXML = new StringBuffer();
			    
			    // add the xml declaration and the inline dtd
			    sbXML.append("<?xml version='1.0' encoding='utf-8'?>\n");
			    // The inline DTD follows the declaration directly; if the DTD resource can't be
			    // read, nothing is added here.
			    sbXML.append(getDTDDefinition());
			    // Cleared before the walk so that a failure from an earlier run of start does not
			    // fail this one.
			    writeFailed = false;
			    
			    while(e.hasMoreElements()){
			        cCellTree = (CellTree)e.nextElement();
			        // Passing -1 means a root gets its own XNode element only if its level is 0,
			        // following the level rule in buildXMLTree.
			        buildXMLTree(cCellTree.getXNode(), sbXML , -1, bufferedWriter);
			      }
		          // Write errors inside the recursion are only flagged, so the flag is turned into
		          // an IOException here and reported by the catch below.
		          if (writeFailed)
		              throw new IOException(filenameI);
		          bufferedWriter.close();
			    
				args[0]=filenameI;

				String msg1= MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("fileWriteSuccess.DialogItem"), args);
				CommonSupport.hideWaitingCursor();
				CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(), msg1,VpmLanguage.VPMProductEditorRB.getString("fileWriteSuccess.DialogTitle"),-1);
			}
			catch ( FileNotFoundException e )
			{
			    // FileOutputStream throws FileNotFoundException when the path cannot be opened for
			    // writing. It is caught here before the broader IOException handler.
			    String msg = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"),args);
                CommonSupport.hideWaitingCursor();
                CommonSupport.sendNonAckMessage(1, msg);
			}
			catch ( IOException ioe )
			{
			    // Reached for flagged write failures and for errors while closing the writer; the
			    // user gets the same cannot-write message as above.
			    ioe.printStackTrace();
			    CommonSupport.hideWaitingCursor();
			    CommonSupport.sendNonAckMessage(1, MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"),args));
			}

		}


	        // Ends the command after success, after cancelling the dialog or after a reported
	        // write error; the two early returns above fire the same event themselves.
	        fireCommandEvent(new CommandEvent ( this , this , CommandEvent.UNSELECTED ));
    }

    /**
     * define the dtd block that is appended to the xml file; contents of the xnode.dtd file
     * without its first line.
     */
     
     private String getDTDDefinition(){
    
       try {
            BufferedReader dtdReader = null;
            StringBuffer dtdHeader = new StringBuffer();
            // Loaded through the system class loader, so xnode.dtd must be on the application
            // class path.
            InputStream dtdstream = ClassLoader.getSystemResourceAsStream("xnode.dtd");
            dtdReader = new BufferedReader(new InputStreamReader(dtdstream));
            dtdHeader.append("<!DOCTYPE XNode [");
            String inputLine = dtdReader.readLine();            
            // Lines are joined without line breaks, giving a single-line internal subset between
            // <!DOCTYPE XNode [ and ]>.
            while ( (inputLine = dtdReader.readLine()) != null ) {
              dtdHeader.append(inputLine);
            }
            dtdHeader.append("]>");
           
            return dtdHeader.toString();
        
      } catch(IOException e) {
        // A read error yields an empty DTD block, so the export still goes ahead without a DTD.
        return new String("");
      }
    }  

    /**
     * Build the XML tree
     * 
     * @param xmltree
     */
    protected void buildXMLTree(CellTree xmltree, StringBuffer xmlBuff)
    {
        int maxchld = 0;
        int i = 0;
        XNode cXNode;

        // Opens this cell's element through convertInXMLXNode, which leaves the element open.
        cXNode = xmltree.getXNode();

        convertInXMLXNode(cXNode ,xmlBuff);
        // Unlike the XNode overloads, this one follows the children already held in the cell tree
        // instead of asking the instance model to expand them, and it writes every node whatever
        // its type.
        maxchld = xmltree.getNumberOfChildren(false);

        // Treat the children
        for (i=0; i<maxchld; i++)
        {
            buildXMLTree(xmltree.getChildren(i), xmlBuff);
        }

        // Closes the element only after all descendants, so children nest inside their parent.
        xmlBuff.append("</XNode>\n");

    }

    /**
     * Build the XML tree
     * 
     * @param xnode
     */
    protected void buildXMLTree(XNode xnode, StringBuffer xmlBuff, int lvl)
    {

        int maxchld = 0;
        int i = 0;
        XNode[] cXChilds;
        String[] values = null;

        // A node gets its own element only when its level is exactly one above lvl. Children are
        // called with the parent's level, so under a parent at level 2 a child at level 3 is
        // written. A child at any other level is skipped, though its own children are still
        // explored.
        if ((xnode.getLevel()- lvl)  == 1)
            convertInXMLXNode(xnode ,xmlBuff);
        
        String nodeType =  xnode.Type; 

        // Only these three types are expanded; a node of any other type gets no children in the
        // output.
        if (nodeType.equals("VPMBOPartInstance") ||
	               	nodeType.equals("ENOVIA_VPMProductRootClass")||
	               	nodeType.equals("VPMBOProductInstance"))  {
           
        	// The children come from the instance model, not from the node itself.
        	cXChilds = instanceModel.createProductStructure(xnode);
            // When effectivity export is on, values runs parallel to cXChilds index by index;
            // otherwise it stays null.
            if(instanceModel.getExportEffectivity())
                values =instanceModel.getExportEffectivity(cXChilds);
            maxchld = cXChilds.length;
            for (i=0; i<maxchld; i++)
            {
                //add effectivity value
                if(values!=null && values[i].length()>0){
                    // An empty value adds nothing. Otherwise the child gets an EFFECTIVITY
                    // attribute before it is converted, so the value appears in its output.
                    VpmUtilities.createNewAttribute("EFFECTIVITY", "ENOVIA_VPMItemInstance", cXChilds[i], values[i]);
                }
                buildXMLTree(cXChilds[i], xmlBuff, xnode.getLevel());
            }
        }
        // The closing tag uses the same level test as the opening, so a node that was not opened
        // adds no closing tag.
        if ((xnode.getLevel() - lvl) == 1 )
        	xmlBuff.append("</XNode>\n");
    }

    /**
     * Build the XML tree
     * 
     * @param xnode
     */
    protected void buildXMLTree(XNode xnode, StringBuffer xmlBuff, int lvl,BufferedWriter buffWriter)
    {

        int maxchld = 0;
        int i = 0;
        XNode[] cXChilds;
        String[] values =null;
// Same walk as the in-memory overload, except that the shared buffer is emptied into the file as
// the walk goes.
try{
        if ((xnode.getLevel()- lvl)  == 1)
            convertInXMLXNode(xnode ,xmlBuff);
        
        String nodeType =  xnode.Type; 

        if (nodeType.equals("VPMBOPartInstance") ||
	               	nodeType.equals("ENOVIA_VPMProductRootClass")||
	               	nodeType.equals("VPMBOProductInstance"))  {
        
            cXChilds =instanceModel.createProductStructure(xnode);
            maxchld = cXChilds.length;
           
            //fetch the effectivity values if they are exported.
            if(instanceModel.getExportEffectivity())
                 values = instanceModel.getExportEffectivity(cXChilds);
            
            for (i=0; i<maxchld; i++)
            {    //write the buffer to the file every 1000 children
                // The test is true at children 0, 1000, 2000 and so on; at child 0 it writes this
                // node's opening element before the first child is converted.
                if(i%1000 == 0)     
                {
                    buffWriter.write(xmlBuff.toString(),0,xmlBuff.toString().length());      
                    // Emptying the buffer after each write keeps any text from being written
                    // twice.
                    xmlBuff.setLength(0);
                    buffWriter.flush();
                }
                //add effectivity if exists.
                if(values!=null && values[i].length()>0){
                    VpmUtilities.createNewAttribute("EFFECTIVITY", "ENOVIA_VPMItemInstance", cXChilds[i], values[i]);
                }
                buildXMLTree(cXChilds[i], xmlBuff, xnode.getLevel(),buffWriter);
            }
        }
        if ((xnode.getLevel() - lvl) == 1 )
        	xmlBuff.append("</XNode>\n");
        // Every call drains the buffer when it ends, so a node's closing tag reaches the file
        // before the parent moves to its next child.
        buffWriter.write(xmlBuff.toString(),0,xmlBuff.toString().length());      
        xmlBuff.setLength(0);
        buffWriter.flush();
}
catch (FileNotFoundException e )
{
    // The message is formatted with an empty file name because the path is not available in this
    // method.
    String msg = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"),new String[]{""});
    CommonSupport.sendNonAckMessage(1, msg);
}
catch (IOException ioe )
{
    // The failure is only recorded. The caller's loop goes on with the remaining nodes, and start
    // reports the failure after the walk.
    writeFailed = true;
    ioe.printStackTrace();
}
    }
    
    
    protected void convertInXMLXNode(XNode xnode , StringBuffer xmlBuff)
    {
        int max=xnode.Nodes.length;
     
        // The compound query object is used only to ask the filter model for the readable
        // attributes of this node's type.
        CompoundQueryObject xcqo = xnode.convertToCompoundQueryObject();

        // for removing the V_Master attribute,
        // get all attributes for the context node
        attrid = (DescriptionIDL[]) attrList.get(xnode.Type);
        // The first node of a type queries the filter model with read access and caches the
        // result; later nodes of the same type reuse it.
        if ( !attrList.containsKey(xnode.Type) )
        {
	        attrid= VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(xcqo,"read");
        	attrList.put(xnode.Type,attrid);
	
        }

		for(int i=0 ; i<attrid.length ; ++i )
	    {

           	for(int j=0;j<attrid[i].description.length;j++)
           	{

				AttributeIDL attr = attrid[i].description[j];
				//remove the attribute V_Master from the Node
			    	System.out.println("xth"+j+"attribute name: " + attr.attributename);
			    	System.out.println("xth"+j+" attribute vpmtype: "+attr.vpmtype);
				// Attributes described as binary or entity are removed from the node before its
				// text is built.
				if (attr.isBinary() || attr.isEntity())
				{

					// if binary or entity then
					NodeUtilities.removeAttribute(xnode.Nodes[i],attr.attributename);
					System.out.println("The V_Master attribute has been removed");

				}//end if



	     	}// inner for end

        }// outer for
     
        // Customization runs after the removals and before any text is produced, so its changes
        // show in the output.
        CustoExportUtil.customizeXNode(xnode);
         
        // Opens the XNode element but leaves it open; the buildXMLTree callers append the matching
        // </XNode> after the children.
        xmlBuff.append("<XNode");
        xmlBuff.append(" Name=");
        xmlBuff.append('"');
        // The name is escaped while the type is written as it is.
        xmlBuff.append(replaceSplChar(xnode.Name));
        xmlBuff.append('"');
        
        xmlBuff.append(" Type=");
        xmlBuff.append('"');
        xmlBuff.append(xnode.Type);
        xmlBuff.append('"');
        
        xmlBuff.append(">\n");

        // Each Node of the XNode becomes a Node element nested inside the open XNode.
        for (int i=0; i < max; i++)
        {
            convertInXMLNode(xnode.Nodes[i], xmlBuff);
        }
    }
    
    /**
     * for replacing the special characters as &amp;
     */
    
    protected String replaceSplChar(String str)
    {
    	// Each escape rescans from just after its last match; & is handled first so the entities
    	// added later are not escaped again. Example: a&"b gives a&amp;&quot;b.
    	String amp = "amp;";
		String quot = "&quot;";
		String lt = "&lt;";
		String gt = "&gt;";
		String apos = "&apos;";
		int curPosInd = 0;
		String replacedStr = str;
		String str1 = ""; 
		 	
		int ampInd = replacedStr.indexOf('&',curPosInd);
		int length = replacedStr.length();
		while (ampInd != -1)
		{
			if (ampInd != -1)
			{
				str1 = replacedStr.substring(0, ampInd + 1);
				// Inserts "amp;" after the &, which turns & into &amp;.
				replacedStr = str1.concat(amp).concat(replacedStr.substring(str1.length(), length));
				curPosInd = ampInd + 1;
				ampInd = replacedStr.indexOf('&',curPosInd);
				length = replacedStr.length();
			}
		}

		// Later passes restart from the beginning. None of the inserted entities contains the
		// character being searched for, so no loop finds its own output.
		curPosInd = 0;
		int quotInd = replacedStr.indexOf('"',curPosInd);
		while (quotInd != -1)
		{
			if (quotInd != -1)
			{
				str1 = replacedStr.substring(0, quotInd);
				// The quote is cut out and replaced by its entity. length is refreshed after each
				// change because it bounds the tail substring.
				replacedStr = str1.concat(quot).concat(replacedStr.substring(str1.length() + 1, length));
				curPosInd = quotInd + 1;
				quotInd = replacedStr.indexOf('"',curPosInd);
				length = replacedStr.length();
			}
		}

		curPosInd = 0;
		int ltInd = replacedStr.indexOf('<',curPosInd);
		while (ltInd != -1)
		{
			if (ltInd != -1)
			{
				str1 = replacedStr.substring(0, ltInd);
				replacedStr = str1.concat(lt).concat(replacedStr.substring(str1.length() + 1, length));
				curPosInd = ltInd + 1;
				ltInd = replacedStr.indexOf('<',curPosInd);
				length = replacedStr.length();
			}
		}

		curPosInd = 0;
		int gtInd = replacedStr.indexOf('>',curPosInd);
		while (gtInd != -1)
		{
			if (gtInd != -1)
			{
				str1 = replacedStr.substring(0, gtInd);
				replacedStr = str1.concat(gt).concat(replacedStr.substring(str1.length() + 1, length));
				curPosInd = gtInd + 1;
				gtInd = replacedStr.indexOf('>',curPosInd);
				length = replacedStr.length();
			}
		}

		curPosInd = 0;
		// This pass replaces the backtick character with &apos;; a plain apostrophe is left
		// unchanged.
		int aposInd = replacedStr.indexOf('`',curPosInd);
		while (aposInd != -1)
		{
			if (aposInd != -1)
			{
				str1 = replacedStr.substring(0, aposInd);
				replacedStr = str1.concat(apos).concat(replacedStr.substring(str1.length() + 1, length));
				curPosInd = aposInd + 1;
				aposInd = replacedStr.indexOf('`',curPosInd);
				length = replacedStr.length();
			}
		}
		
		
		
		
		// A string with none of the five handled characters comes back unchanged.
		return replacedStr;
    }
    
    
    protected void convertInXMLNode(Node node, StringBuffer xmlBuff)
    {
        // Writes one Node element holding the escaped name, the raw type and the UUID as text from
        // UUIDObject.seqToString, followed by its attributes.
        xmlBuff.append("<Node");
        xmlBuff.append(" Name=");
        xmlBuff.append('"');
        xmlBuff.append(replaceSplChar(node.Name));
        xmlBuff.append('"');
        xmlBuff.append(" Type=");
        xmlBuff.append('"');
        xmlBuff.append(node.Type);
        xmlBuff.append('"');
        xmlBuff.append(" UUID=");
        xmlBuff.append('"');
        xmlBuff.append(UUIDObject.seqToString( node.UUID));
        xmlBuff.append('"');
        
        xmlBuff.append ( ">\n" );


        // Convert NODE attribut in XML.
        
        convertInXMLAttributs(node.AttributeList, "Enovia", xmlBuff);
        // Regular attributes come first, labelled Enovia, and context properties follow, labelled
        // Context. Each is a self-closed attribut element inside the Node.
        convertInXMLAttributs(node.ContextPropertiesList, "Context", xmlBuff);
        xmlBuff.append("</Node>\n");
        
    }

    protected void convertInXMLAttributs(ProductAttribute[] listAttr, String type, StringBuffer xmlBuff)
    {
        int max = listAttr.length;

        for (int i=0; i < max; i++)
        {
            String name = listAttr[i].Name;
            xmlBuff.append("<attribut");
            xmlBuff.append(" Alias=");
            xmlBuff.append('"');
            // The alias is written without escaping, unlike the value.
            xmlBuff.append(name);
            xmlBuff.append('"');
            

            // List values are joined with " ~ ": A, B and C give A ~ B ~ C, a single B gives B,
            // and an empty list gives an empty value.
            if (VpmUtilities.isList(listAttr[i].Value))
            {
                // convert the sequence in a " ~ " separated string
                String[]    listString = VpmUtilities.convertSequenceToStringArray(listAttr[i].Value);
                String      stringValue = "";
                int     stringAdded = 0;
                int     j = 0;


                if (listString.length > 0)
                {
                    for (j = 0; j < listString.length -1; j++)
                    {
                        stringValue +=  listString[j] + " ~ ";
                    }
                    
                    // The loop stops before the last index, so this appends the final element
                    // without a trailing separator.
                    stringValue += listString[j];
                }
                xmlBuff.append(" Value=");
                xmlBuff.append('"');
                xmlBuff.append(replaceSplChar(stringValue) );
                xmlBuff.append('"');
               
            }
            else
            {
                xmlBuff.append(" Value=");
                xmlBuff.append('"');
                xmlBuff.append(replaceSplChar(VpmUtilities.convertAnyToString(listAttr[i].Value)));
                xmlBuff.append('"');
               
            }

            xmlBuff.append(" Type=");
            xmlBuff.append('"');
            // type is the caller's label, Enovia or Context as passed by convertInXMLNode, not the
            // data type of the attribute.
            xmlBuff.append (type);
            xmlBuff.append('"');
           
            xmlBuff.append("/>\n" );
        }
    }

    /**
     * About stop method.
     * 
     * @see ICommand#stop()
     */
    public void stop()
    {
    }

    /**
     * About cleanup method.
     * 
     * @see Command#cleanup()
     */
    public void cleanup()
    {
		// Drops the model and the type cache. Since attrList is only created with the object, the
		// command cannot export again after this.
		instanceModel = null;
		attrList.clear();
		attrList = null;
    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.ICommand#
     *      suspend()
     */
    public void suspend()
    {
        // Suspending ends the command rather than pausing it, because it fires the same UNSELECTED
        // event as finishing does.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.ICommand#
     *      resume()
     */
    public void resume()
    {
    }
}
