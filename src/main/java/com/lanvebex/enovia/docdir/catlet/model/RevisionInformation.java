package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.EnovFile;
import com.lanvebex.enovia.docdir.catlet.object.EnovLocalFile;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.vault.EnovVault;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

abstract public class RevisionInformation
{   
    public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	
	public static byte[] staticUUID = null;

	private	DocumentNode	mVault = null;
	private	DocumentNode	mRepresentation = null;
	private	DocumentNode	mItem = null;
	private DocumentNode    mRevisionNode = null;
	private DocumentNode    mMasterNode_   = null;
	private DocumentNode	mIterationNode_ = null;
	/**
	 * Starts as an empty ENOVIA_VPMDocFile node; getEnovXNode2 copies the item's file attributes
	 * into it, and setResultInfo may replace it with the server's node.
	 */
	private DocumentNode    fileNode = new DocumentNode( new XNode(), new EnovigatorNode("ENOVIA_VPMDocFile").getNode() , "", "");
	private int		        mResult = FAIL;
	private boolean			mCAD3DType = false;
	
	private boolean			isDelFile_ = false;
	private boolean			isGenIter_ = false;
	private boolean			isDependentDocs_ = false;
	
	private XNode                   xNode_ = null;
   
	/**
	 * Constructor from a Document Revision node and the XNode returned by the server.
	 */
	public RevisionInformation( DocumentNode revisionNode, XNode xNode ) throws DocumentModelServerException
	{
		mRevisionNode = revisionNode;

		try
        {
            String value = EnoviaLanguage.DocumentDirectorRB.getString("CAD3DType");
            if(value != null)
            {
                // The CAD flag compares the revision's parent V_type with the configured CAD3DType
                // value; any failure here is printed and leaves the flag false.
                final DocumentNode dmasterNode = (DocumentNode)revisionNode.getParent();
                if(value.equals(dmasterNode.getStringValue("V_type")))
                    mCAD3DType = true;
            } else 
            {
                DocDirUtil.trace.println("\n   null entry at during read of CAD Type");
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
		
			
		// An absent or empty node list is refused before unpacking; the server's XNode name
		// becomes the message when present, otherwise the localized vault failure text.
		if ( xNode == null || xNode.Nodes == null || xNode.Nodes.length <= 0 )
		{
			String errorMsg = "";
			if ( xNode != null && xNode.Name != null && xNode.Name.length() > 0 )
				errorMsg = xNode.Name;
			else
				errorMsg = EnoviaLanguage.getEnoviaMessage("eVaultFail");

			throw new DocumentModelServerException(errorMsg);
		}
		
		// Unpacking can replace mRevisionNode with a revision node sent by the server, overriding
		// the one passed in.
		unpack( xNode.Nodes );
		
	
		// Missing nodes are replaced by empty typed nodes so the getters and setters below never
		// see a null vault, representation or item.
		if ( mVault == null )
			mVault = new DocumentNode( new XNode(), (new EnovigatorNode("VAULT")).getNode(), "", "" );
		if ( mRepresentation == null )
			mRepresentation = new DocumentNode( new XNode(), (new EnovigatorNode("ENOVIA_VPMDocumentIterationFormat")).getNode(), "", "" );
		if ( mItem == null )
			mItem = new DocumentNode( new XNode(), (new EnovigatorNode("ENOVIA_VPMDocFile")).getNode(), "", "" );

		
		// A check-in path and name exactly equal to this pair are cleared to empty, so callers see
		// no original file for that placeholder value.
		if("/user/exampleuser".equals(getOriginalDirectory()) && "example.doc".equals(getOriginalFilename()))
		{
			setOriginalDirectory("");
			setOriginalFilename("");
		}
	}
	
	
	/**
	 * Constructor
	 */
    public RevisionInformation( XNode xNode ) throws DocumentModelServerException
	{
		
		// Same empty-input rule as the other constructor; here mRevisionNode stays null unless the
		// server sends a revision node.
		if ( xNode == null || xNode.Nodes == null || xNode.Nodes.length <= 0 )
		{
			String errorMsg = "";
			if ( xNode != null && xNode.Name != null && xNode.Name.length() > 0 )
				errorMsg = xNode.Name;
			else
				errorMsg = EnoviaLanguage.getEnoviaMessage("eVaultFail");

			throw new DocumentModelServerException(errorMsg);
		}
		
		//need to keep this around to return the XNode to Enovia
		xNode_ = xNode;

		unpack( xNode.Nodes );

		// Without a master node in the reply the CAD flag keeps its default of false.
		if ( mMasterNode_ != null )
		{
		    mCAD3DType = mMasterNode_.isCATIA();
		}
		
		if ( mVault == null )
			mVault = new DocumentNode( new XNode(), (new EnovigatorNode("VAULT")).getNode(), "", "" );
		// This constructor also fills an empty iteration node, which the other one leaves null
		// when the server sends none.
		if ( mIterationNode_ == null )
			mIterationNode_ = new DocumentNode( new XNode(), (new EnovigatorNode("ENOVIA_VPMDocumentIteration")).getNode(), "", "" );
		if ( mRepresentation == null )
			mRepresentation = new DocumentNode( new XNode(), (new EnovigatorNode("ENOVIA_VPMDocumentIterationFormat")).getNode(), "", "" );
		if ( mItem == null )
			mItem = new DocumentNode( new XNode(), (new EnovigatorNode("ENOVIA_VPMDocFile")).getNode(), "", "" );
	}

	/**
	 * Get the Document Revision DocumentNode
	 */
	public DocumentNode getRevisionNode()
	{
		return mRevisionNode;
	}
	
	/**
	 * Get Vault DocumentNode.
	 * @return	DocumentNode containing Vault Infomation.
	 */
	public DocumentNode getVaultNode()
	{
		return mVault;
	}
	 
	/**
	 * Get the Document File node. Generally an Item for a Document.
	 * Not the Master (Header) Node.
	 */
	public DocumentNode getItemNode()
	{
		return mItem;
	}
	
	/**
	 * Get DocumentNode of mRepresentation.
	 * @return	DocumentNode Representation.
	 */
	public DocumentNode getRepresentationNode()
	{
		return mRepresentation;
	}
	
	/**
	 * Get Iteration Information.
	 */
	public DocumentNode getIterationNode()
	{
		return mIterationNode_;
	}
	

	/**
	 * Set original host name.
	 * @param	host original host name.
	 */
    public void setOriginalHost(String host)
	{
		mItem.setStringValue("V_last_ci_host", host);
	}
	
	/**
	 * Get original host name.
	 */
  	public String getOriginalHost()
	{
		return mItem.getValue("V_last_ci_host");
	}
	
	/**
	 * Set original directory.
	 * @param	directory original directory.
	 */
	public void setOriginalDirectory(String directory)
	{
		mItem.setStringValue("V_last_ci_path", directory);
	}
	
	/**
	 * Get original directory.
	 * @return	String of original directory.
	 */
	public String getOriginalDirectory()
	{
		return mItem.getValue("V_last_ci_path");
	}
	
	/**
	 * Set original filename.
	 * @param	filename original filename.
	 */
	public void setOriginalFilename( String filename )
	{
		mItem.setStringValue("V_last_ci_name", filename);
	}
	
	/**
	 * Get original filename.
	 * @return	String for original filename of document to CHECKIN.
	 */
	
	public String getOriginalFilename()
	{
		return mItem.getValue("V_last_ci_name");
	}
	
	/**
	 * Get the EnovFile representation of the original file.
	 */
	public EnovFile getOriginalEnovFile( )
	{
		return new EnovLocalFile( getDocumentUUID(), getOriginalHost(), getOriginalDirectory(), getOriginalFilename() );
	}
	
	/**
	 * Get the EnovFile representation of a local file.
	 */
	public EnovFile getFile( )
	{
		return new EnovLocalFile( getOriginalDirectory(), getOriginalFilename() );
	}
		

	/**
	 * Set directory, appending a separator if missing.
	 * @param	directory directory.
	 */
	public void setDirectory( String directory )
	{
		String dir = directory;

		String slash = "/";    // Unix Default
		// An OS type id of 2 selects the backslash separator; every other id uses a forward slash.
		// For example "C:\\tmp" becomes "C:\\tmp\\" on type 2.
		if( BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS )  // Windows
			slash = "\\";
		
		if (!directory.endsWith(slash))
		{
			StringBuffer tmp = new StringBuffer( directory );
			tmp.append( slash );
			dir = tmp.toString();
		}
		mItem.setStringValue("V_last_co_path", dir);
	}
	
	/**
	 * Get directory.
	 * @return	String of directory.
	 */

	public String getDirectory( )
	{
		return mItem.getValue("V_last_co_path");
	}
	
	/**
	 * Set filename.
	 * @param	filename filename.
	 */
	public void setFilename( String filename )
	{
		mItem.setStringValue("V_last_co_name", filename);
	}
	
	/**
	 * Get filename.
	 * @return	String for filename of document to CHECKIN.
	 */
	public String getFilename()
	{
		return mItem.getValue("V_last_co_name");
	}
	
	
	/**
	 * Set host name.
	 * In this case the host is the host of the user files.
	 * @param	host host name.
	 */
	public void setHost( String host )
	{
		mItem.setStringValue("V_last_co_host", host);
	}
	
	/**
	 * Get host name, falling back to the vault host when empty.
	 * @return	String for host name of document to CHECKIN.
	 */
	public String getHost()
	{
		String host = mItem.getValue("V_last_co_host");
		// An empty check-out host falls back to the vault host, so the returned host is empty only
		// when both are empty.
		if ( host.length() == 0 ) {
			return getVaultHost();
		}
		return host ;
	}


	
	/**
	 * Get the EnovFile representation of a local file.
	 */
	public EnovFile getEnovFile(  )
	{
		return new EnovLocalFile( getDocumentUUID(), getHost(), getDirectory(), getFilename() );
	}
	
	
	
	public boolean isUserControlled()
	{
		String controlCode = getControlCode();
		// Control code "2" means user controlled and "1" system controlled.
		return controlCode.equals( USER_CONTROLLED );
	}
	

	/**
	 * Check if the representation is a CAD model.
	 * @return	True if the representation is a CAD model.
	 */
	public boolean isCADType()
	{

		if ( DocDirUtil.isCADModel(mRepresentation) )
			return true;

		return false;
	}
	
	/**
	 * Check if the revision is an external document.
	 * @return	True if the revision is flagged as external.
	 */
	public boolean isExternalDoc()
	{
		// Only the exact string "TRUE" counts as external; any other value, including "true", is
		// treated as electronic.
		return mRevisionNode.getStringValue("V_IsExternal").equals("TRUE");
	}
	
	public boolean isElectronicDoc()
    {
        // Always the opposite of isExternalDoc.
        return !mRevisionNode.getStringValue("V_IsExternal").equals("TRUE");
    }
	
	/**
	 * Is the Action Successful??
	 */
    public boolean succeeded()
	{
		if ( mResult == SUCCESS )
			return true;
		return false;
	}
	
	/**
	 * Get result int.
	 * 1 for SUCCESS, 0 for FAIL.
	 * @return	int containing result.
	 */
	public int getResult()
	{
		return mResult;
	}
	
	/**
	 * Set result int.
	 * 1 for SUCCESS, 0 for FAIL.
	 */
	public void setResult(int result)
	{
		mResult = result;
	}

	/**
	 * Set Vault name.
	 * @param	vaultname Vault name.
	 */
    public void setVaultName(String vaultname)
	{
		// The vault name is written both to the vault node and to the item's "name" attribute, so
		// the two stay equal after this call.
		mVault.setStringValue("name", vaultname);
		mVault.setName(vaultname);
		mItem.setStringValue("name", vaultname);
	}
	
	/**
	 * Get vault name.
	 * @return	String of vault name.
	 */
	public String getVaultName()
	{
		return mVault.getStringValue("name");
	}
	
	
	/**
	 * Set vault host name.
	 * @param	host host name.
	 */
	public void setVaultHost(String host)
	{
		mVault.setStringValue("host", host);
	}
	
	/**
	 * Get vault host name.
	 * @return	String for vault host name.
	 */
	public String getVaultHost()
	{
		return mVault.getStringValue("host");
	}
	
	
	/**
	 * Set format.
	 * @param	format format.
	 */
	public void setFormat(String format)
	{
		mRepresentation.setStringValue("V_format_type", format);
	}
	
	/**
	 * Get format name.
	 * @return	String for format name of document to CHECKIN.
	 */
	public String getFormat()
	{
		return mRepresentation.getValue("V_format_type");
	}
	
	/**
	 * Set Sub Mime type.
	 * @param	subType sub type.
	 */
	public void setSubMimeType(String subType)
	{
		mRepresentation.setStringValue("V505_SubMimeType", subType);
	}
	
	/**
	 * Get sub mime type name.
	 * @return	String for mime format of document to CHECKIN.
	 */
	public String getSubMimeType()
	{
		return mRepresentation.getValue("V505_SubMimeType");
	}
	
	/**
	 * Get transaction UUID.
	 * @return	byte[] for VAULT's UUID.
	 */
	public byte[] getTransaction()
	{
		return mVault.getUUID();
	}
	
	/**
	 * Set transaction UUID.
	 * @param	uuid_ VAULT's UUID.
	 */
	public void setTransaction( byte[] uuid_ ) 
	{
		mVault.setUUID(uuid_);
	}
	
	/**
	 * Get Document UUID.
	 * @return	byte[] for Document's UUID.
	 */
	public byte[] getDocumentUUID()
	{
		return mItem.getUUID();
	}
	
	/**
	 * Set Document's UUID.
	 * @param	uuid_ Document's UUID.
	 */
	public void setDocUUID( byte[] uuid_ ) 
	{
		mItem.setUUID(uuid_);
	}
	
	public byte[] getDocumentOctetSeq()
	{
		return mItem.getNode().UUID;
	}
	
	public void setGenIteration(boolean genIteration)
	{
		// The server flag is stored as "1" or "0", unlike the "TRUE"/"FALSE" strings used for the
		// URL and external flags.
		if(genIteration)
			mRevisionNode.setStringValue("gen_iteration", "1");
		else
			mRevisionNode.setStringValue("gen_iteration", "0");
	}
	
	
	/**
	 * Iterate through Nodes and set the matching DocumentNode fields.
	 * Types used are:
	 *<BR>   (1) VAULT
	 *<BR>   (2) ENOVIA_VPMDocumentIteration
	 *<BR>   (3) ENOVIA_VPMDocumentIterationFormat
	 *<BR>   (4) ENOVIA_VPMDocFile
	 *<BR>   (5) ENOVIA_VPMTPDocumentMaster
     *<BR>   (6) ENOVIA_VPMDocumentRevision
	 *<BR>   (7) RESULT
	 * @param	tnodes Nodes to unpack.
	 */
	private void unpack( Node[] tnodes ) throws DocumentModelServerException
	{
		// Later nodes of the same type overwrite earlier ones, so only the last VAULT, DocFile and
		// other known node of each type is kept.
		for ( int i=0; i<tnodes.length; i++)
		{
			DocumentNode dnode_ = new DocumentNode( new XNode(), tnodes[i], "", "" );
			
			String name = tnodes[i].Type;
			if ( "VAULT".equals(name) ){
				mVault = dnode_;
			}else if("ENOVIA_VPMDocumentIteration".equals(name))
			{
				mIterationNode_ = dnode_;
			}
			else if ( "ENOVIA_VPMDocumentIterationFormat".equals(name) ){
				mRepresentation = dnode_;
			}else if ( "ENOVIA_VPMTPDocumentMaster".equals(name) ){
				mMasterNode_ = dnode_;
			}else if ( "ENOVIA_VPMDocumentRevision".equals(name) ){
				mRevisionNode = dnode_;
			}else if ( "ENOVIA_VPMDocFile".equals(name) ){
				mItem = dnode_;
			}else if ( "RESULT".equals(name) ){
				// The RESULT node's return_code becomes mResult; SUCCESS is 1 and FAIL is 0, and
				// any other value makes succeeded() false.
				mResult = dnode_.getShortValue("return_code");
			}else{
				// Unknown node types are only traced and skipped, never rejected.
				DocDirUtil.trace.println("RevisionInformation:  Node NOT of known TYPE: " + name );
			}
		}
	}
	
	
	/**
	 * Make XNode of all DocumentNodes in class.
	 * @return	XNode of all containing Nodes.
	 */
	public XNode getXNode()
	{
        return getEnovXNode().xnode;
	}
    
    public EnovXNode getEnovXNode()
    {
        // The order of nodes added here is the order the server receives them; the master node may
        // be null when the reply held none.
        EnovXNode nodes_ = new EnovXNode();
        nodes_.add( mMasterNode_ );
        nodes_.add( getRevisionNode() );
        nodes_.add( mVault );
        nodes_.add( mRepresentation );
        nodes_.add( mItem );
            
        mItem.getValue("V_last_ci_host");
        mItem.getValue("V_last_co_host");
        
        return nodes_;
    }

    public XNode getXNode2()
    {
        return getEnovXNode2().xnode;
    }
   
	/**
	 * Make XNode of the master, revision and vault nodes plus a copy of the file attributes.
	 * @return	XNode of all containing Nodes.
	 */
	public EnovXNode getEnovXNode2()
	{
		EnovXNode nodes_ = new EnovXNode();
		nodes_.add( mMasterNode_ );
		nodes_.add( getRevisionNode() );
		nodes_.add( mVault );
		
		// Only these eight file attributes are copied; other attributes of the item are not sent
		// in this variant.
		fileNode.setStringValue("V_last_ci_host",mItem.getValue("V_last_ci_host"));
		fileNode.setStringValue("V_last_ci_path",mItem.getValue("V_last_ci_path"));
		fileNode.setStringValue("V_last_ci_name",mItem.getValue("V_last_ci_name"));
		fileNode.setStringValue("V_last_co_host",mItem.getValue("V_last_co_host"));
		fileNode.setStringValue("V_last_co_path",mItem.getValue("V_last_co_path"));
		fileNode.setStringValue("V_last_co_name",mItem.getValue("V_last_co_name"));
		fileNode.setStringValue("host",mItem.getValue("host"));
		fileNode.setStringValue("name",mItem.getValue("name"));
		
		nodes_.add( fileNode );
		return nodes_;
	}
	
	
	public void setVaultNode(DocumentNode node)
    {
        mVault = node;
    }
    
	
	public void setFileNode(DocumentNode mItem2)
      {
          mItem = mItem2;
      }


	

	public DocumentNode getFileNode()
	{
		return mItem;	
	}
	
	/*
	 * Reads the VAULT and ENOVIA_VPMDocFile nodes of the result and
	 * sets vault name, vault host, transaction UUID and document UUID.
	 */
	public boolean setResultInfo( XNode xNode )
	{

		boolean result = false;
		DocumentNode vaultNode = null;
		
		// Returns false when the reply lacks a VAULT node; the file node falls back to the
		// previous fileNode when no DocFile node is present.
		if ( xNode.Nodes.length > 0 )
		{
			for ( int i=0;i<xNode.Nodes.length;i++)
			{
				Node tmpNode = xNode.Nodes[i];
				String type = tmpNode.Type;
				
				if ( type.equals("VAULT"))
				{
					vaultNode = new DocumentNode( xNode, tmpNode, "", "" );	
				}
				else if ( type.equals("ENOVIA_VPMDocFile"))
				{
					fileNode = new DocumentNode( xNode, tmpNode, "", "" );
				}
			}
			
			if ( vaultNode != null && fileNode != null )
			{
				setVaultName(vaultNode.getValue("name") );
				setVaultHost(vaultNode.getValue("host") );
				setTransaction(vaultNode.getUUID());
				// The document UUID comes from the DocFile's V_VaultDoc octet sequence, not from
				// the file node's own UUID.
				setDocUUID(EnovVault.getBytes(fileNode.getOctetSeqValue("V_VaultDoc")));
				 result = true;
			}
		}
		
		return result;
	}
	
	public final static String SYSTEM_CONTROLLED = "1";
	public final static String USER_CONTROLLED = "2";

	public void setControlCode(String controlCode)
	{
		mRepresentation.setStringValue("V_control_code", controlCode);
	}

	public String getControlCode()
	{
		return mRepresentation.getStringValue("V_control_code");
	}
	
    public static XNode getVaultTransXNode(String pvaultName)
    {
        // Builds a single-node request whose VAULT node carries query_transaction "1" and the
        // given vault name as its node name.
        DocumentNode docNode = new DocumentNode( new XNode(), (new EnovigatorNode("VAULT")).getNode() , "", "");
        docNode.setStringValue("query_transaction", "1");
        
        Node rNode = docNode.getNode();
        rNode.Name = pvaultName;
        
        XNode nXNode = new XNode();
        nXNode.Nodes = new Node[1];
        nXNode.Nodes[0] = rNode;
        
        return nXNode;
    }

	abstract public String getName(); 
	abstract public String getType(); 

	public void setIsURL(boolean isURL)
	{
		if(isURL)
			mRepresentation.setStringValue("V_IsURL", "TRUE");
		else
			mRepresentation.setStringValue("V_IsURL", "FALSE");
	}

	public boolean getIsURL()
	{
		return (mRepresentation.getStringValue("V_IsURL").equals("TRUE"));
	}

	public void setIsExternal(boolean isExternal)
	{
		if(isExternal)
			mRevisionNode.setStringValue("V_IsExternal", "TRUE");
		else
			mRevisionNode.setStringValue("V_IsExternal", "FALSE");
	}

	public boolean getIsExternal()
	{
		return (mRevisionNode.getStringValue("V_IsExternal").equals("TRUE"));
	}

	public void setIsDelFile(boolean isDelFile_)
    {
             this.isDelFile_ = isDelFile_;
    }

	public boolean isDelFile()
	{
		 return isDelFile_;
	}
	
	public void setGenIter(boolean isGenIter_)
    {
             this.isGenIter_ = isGenIter_;
    }

    public boolean getGenIter()
	{
		 return isGenIter_;
	}
	
	public void setDependentDocs(boolean isDependentDocs_)
    {
             this.isDependentDocs_ = isDependentDocs_;
    }

    public boolean getDependentDocs()
	{
		 return isDependentDocs_;
	}
	
	
}
