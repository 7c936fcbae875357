/*
 * Wraps a document's XNode and its UI DocumentNode as a data source that exposes the local client
 * path, a MIME type and read access to the file. The client path must be supplied through
 * setClientPathName before getPath, getFile, getInputStream or getDocContentType give useful
 * results; until then they return or use null. getContentType derives an "application/" type from
 * the current node's XNode type, while getDocContentType derives a real MIME type from a file
 * extension through PortalRegistry. isURLDoc, checked by getFile and getDocContentType, treats
 * documents whose iteration format is "text/html" as URL documents.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocDesc;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DocDirDataSource extends EnovDataSource
{
	XNode				document;
	DocDesc				description;
	DocDesc				descOnServer;
	/**
	 * Cleared by setXNode; nothing in this class sets it to true.
	 */
	boolean        		synchroWithServer = false;
	String              clientPathName_ = null;
	DocumentNode 		curNode;
	DocumentModel 		docModel;
	XNode				catiaXNode = null;

	/**
	 *   Constructs a <code>DocDirDataSource</code>.<p>
	 *   @param enov
	 *         the XNode file description
	 *   @param curNode
	 *         the current document node from UI
	 */
	public DocDirDataSource(XNode enov, DocumentNode curNode)
	{
		// The type passed up is that of the UI node's Node, not the XNode's type, and curNode must
		// be non-null.
		super(enov, null, curNode.getNode().Type);
		document = enov;
		this.curNode = curNode;
	}

	public void setDocumentModel(DocumentModel docModel)
	{
		this.docModel = docModel;
	}

	/**
	 * An XNode user object is returned as is, and a plain Node is wrapped in a one-element XNode
	 * carrying its name and type. Any other user object gives null.
	 */
	public XNode getXNode(DocumentNode curNode)
	{
		if (curNode.getUserObject() instanceof XNode)
		{
			return (XNode)curNode.getUserObject();		
		}
		else if (curNode.getUserObject() instanceof Node)
		{
			XNode xNode = new XNode();
			xNode.Name = curNode.getNode().Name;
			xNode.Type = curNode.getNode().Type;
			xNode.Nodes = new Node[1];
			xNode.Nodes[0] = curNode.getNode();
			return xNode;
		}

		return null;
	}


	public String toString() {
		// Uses the name of the last Node in the XNode's chain, so the XNode must hold at least one
		// Node.
		return document.Nodes[document.Nodes.length - 1].Name;
	}

	public XNode getXNode()
	{
		return document;
	}

	public void setXNode(XNode _document)
	{
		document = _document;
		synchroWithServer = false;
	}


	public void setCATIAXNode(XNode _document)
	{
		catiaXNode = _document;		
	}

	public XNode getCATIAXNode()
	{
		return catiaXNode;
	}
	
	public boolean isCATIA()
	{
		if ( catiaXNode == null )
			return false;
		
		// True only when catiaXNode is set, it contains a document node of the iteration-format
		// type, and DocDirUtil classifies that node as a CAD model.
		DocumentNode dnode = DocDirUtil.getDocumentNode(catiaXNode,"ENOVIA_VPMDocumentIterationFormat");
		if ( dnode == null )
			return false;
		
		return DocDirUtil.isCADModel(dnode);
		
	}
	
	
	public boolean isBlob()
	{
		return false;
	}

	public void setClientPathName(String clientPathName_)
	{
		this.clientPathName_ = clientPathName_;
	}

	/**
	 * Returns dir when the named file inside it is writable. Otherwise it falls back to c:\temp\
	 * (when the separator is a backslash) or the user home, tries to create name as a subdirectory
	 * there, and returns the fallback directory rather than the subdirectory. Example: "/data"
	 * with "doc" not writable and home "/home/u" tries to create /home/u/doc and returns
	 * "/home/u".
	 */
	public String getValidDirectory(String dir, String name)
	{
		String result = dir;
		String tmp_path = "";
		String temp_dir = "";

		File pathName = new File(dir, name);
		if( !pathName.canWrite() )
		{			
			if( System.getProperty("file.separator").equals("\\") )
			{
				temp_dir = "c:\\temp\\";
			}
			else
			{
				// Takes the home directory for UNIX
				temp_dir = getUnixHomeDirectory();
			}

			
			DocDirUtil.trace.println("DocDirDataSource::getValidDirectory temp_dir = " + temp_dir);
			File temp = null;
			temp = new File(temp_dir, name);
			// The directory is created only when it neither exists nor is writable; a failed mkdir
			// is logged, but the fallback is still returned.
			if( !temp.canWrite() && !temp.exists() )
			{
				if( !temp.mkdir() )
				{
					System.out.println("Can not create this directory " + temp_dir);
				}
			}
			result = temp_dir;
		}

		return result;
	}

	private String getUnixHomeDirectory()
	{
		String homeDir 			= System.getProperty("user.home");
		
		return homeDir;
	}

	public String getClientPathName(){

		DocDirUtil.trace.println("Entering DocDirDataSource::getClientPathName method");
		
		if(clientPathName_ == null){
			System.out.println("clientPathName_ is null");
		}else{
			System.out.println("clientPathName_  = "+clientPathName_);
		}

		return clientPathName_;
	}

	public String getPath() {
		return getClientPathName();
	}

	public File getFile()
	{
		// URL documents get a URLFile so callers can tell them from local files, as
		// DocDirEditor.doAction does when it skips the existence check.
		if (isURLDoc())
			return new URLFile(getClientPathName());
		return new File(getClientPathName());
	}

	/**
	 * A missing file is printed and yields null, so callers must check for null and close the
	 * stream they receive.
	 */
	public InputStream getInputStream() {
		InputStream inputStream = null;
		try
		{
			inputStream = new FileInputStream(getPath());
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return inputStream;
	}

	private InputStream getServerInputStream() throws IOException {
		InputStream inputStream = null;

		
		return inputStream;
	}

	public OutputStream getOutputStream() {

		// A sink that discards single bytes and whole arrays; the other write overloads fall back
		// to OutputStream's defaults, which end in the discarding single-byte write.
		OutputStream out = new OutputStream() {
			public void write (int b) throws IOException { /*nix*/ }
			public void write (byte[] b) throws IOException { /*nix*/ }
		};

		return out;
	}

	private DocDesc getDescription() {
		return new DocDesc(getContentType(), getPath(), false);
	}

	private DocDesc getDescOnServer() {
		return null;
	}

	public boolean isURLDoc()
	{
		DocumentNode documentNode = null;
		// A "text/html" V_format_type on the iteration-format node of curNode's XNode marks a URL
		// document; that value must be non-null whenever the node exists.
		DocumentNode dnode = DocDirUtil.getDocumentNode(curNode.getXNode(), "ENOVIA_VPMDocumentIterationFormat");
		if(dnode != null && dnode.getStringValue("V_format_type").equals("text/html"))
		  return true;
		else
		  return false;
	}

	public String getContentType()
	{
		// Example: a type of ENOVIA_VPMDocSecuredFile is folded into ENOVIA_VPMDocFile, giving
		// "application/ENOVIA_VPMDocFile"; any other type is appended unchanged.
		String cType = curNode.getXNode().Type;

		if( cType.equals("ENOVIA_VPMDocFile") || cType.equals("ENOVIA_VPMDocSecuredFile") )
		{
			cType = "ENOVIA_VPMDocFile";
		}

		System.out.println("DocDirDataSource.getContentType()=application/" + cType);

		return "application/" + cType;
	}
	
	public String getDocContentType()
	{

		DocDirUtil.trace.println("entering getDocContentType method");
		
		String extension = null;
		
		int last_point = 0;
		DocumentNode dnode = null;
		String fName = null;

		if (isURLDoc())
			return "text/html";
		// The extension comes from the client path when one is set. Otherwise it comes from
		// V_last_ci_name of the file node, taken from document for a non-TOC node or from the
		// first child's XNode for a TOC node.
		if ( getClientPathName() != null && getClientPathName().length() >0 )
		{
			DocDirUtil.trace.println("getClientPathName is not null");

			// Example: "C:\docs\spec.pdf" gives "pdf"; a path with no dot gives -1 here, so the
			// whole path becomes the extension.
			last_point = getClientPathName().lastIndexOf(".");	 
			extension = getClientPathName().substring(last_point + 1 );

		}else
		{
			 DocDirUtil.trace.println("getClientPathName is  null");
						 
			 if ( !curNode.isTOC() )
			 {
				 dnode = DocDirUtil.getDocumentNode( document, "ENOVIA_VPMDocFile" );
			 }
			 else
			 {
				 if (curNode.getChildCount() > 0)
				 {
					 dnode = DocDirUtil.getDocumentNode(((DocumentNode)curNode.getFirstChild()).getXNode(), "ENOVIA_VPMDocFile");				
				 }		
			 }
			 
			 if ( dnode != null )
			 {
				 fName = dnode.getStringValue("V_last_ci_name");
				 last_point = fName.lastIndexOf(".");
				 extension = fName.substring(last_point + 1 );			
			 }			 
					
		}		

		
		// A null extension, or one PortalRegistry has no types for, ends in null.
		if (extension != null)
		{
			PortalMIMETypes types = PortalRegistry.getMIMETypesForExtension(extension);
			if (types != null)
			{
				System.out.println("DocDirDataSource.getDocContentType()=" +types.getType());
			
				DocDirUtil.trace.println("entering getDocContentType method");
				
				return types.getType();
			}			
		}

		DocDirUtil.trace.println("exiting getDocContentType method");
		
		return null;
	}
	
		

	public String getName() {
		return document.Name;
	}

	public String getPathOnServer()
	{
		return getClientPathName();
	}

	public String getReallyPathOnServer()
	{
		return getDescOnServer().Path;
	}

}
