/*
 * Holds what an editor works on: an XNode object, its origin node, a type string and an optional
 * configuration context, with an optional compound or DMU filter, multiple selection, selected
 * path and document-directory flag set afterwards. getContentType looks the type string up as an
 * extension and falls back to the node's own Type. getDocContentType handles only four document
 * node types, asking a freshly built editor model for the document type and looking it up as a
 * type, then as an extension. Every MIME lookup returns null when the registry has no match.
 */
package com.lanvebex.vpm.editor.object;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class EnovDataSource {

    protected XNode object = null;
    protected XNode origin = null;
    protected String type = null;
    protected VPMCurrentConfigContext myCfgCtxt = null;
	private EditorModel editorModel = null;
    protected static Trace EnovDataSourceTrace = Trace.getInstance ("EnovDataSourceTrace");
    protected XNode []multipleObject;
    protected CompoundContainer compoundFilter = null;
    protected GenericContainer dmuFilter = null;
    protected boolean DocDir = false;
    protected XNode [] selectedPath; // This attribute handles the XNodePath of a specified XNode

    public EnovDataSource(XNode inputObject, XNode inputOrigin, String inputType) {

        // Passing a null configuration context leads the four-argument constructor to trace that
        // the source has none.
        this (inputObject, inputOrigin, inputType, (VPMCurrentConfigContext)null);
    }

    public EnovDataSource(XNode inputObject, XNode inputOrigin, String inputType, VPMCurrentConfigContext cfgCtxt) {

        object = inputObject;
        origin = inputOrigin;
        type = inputType;
        myCfgCtxt = cfgCtxt; 
        EnovDataSourceTrace.println ("-> Build an EDS with type="+type);
        if (myCfgCtxt == null)
			EnovDataSourceTrace.println ("EDS without CfgCtxt");
    }
    
    public EnovDataSource (XNode inputObject, XNode inputOrigin, String inputType, VPMCurrentConfigContext cfgCtxt, CompoundContainer filter) {
        this (inputObject, inputOrigin, inputType, cfgCtxt);
        // Only the compound filter is set here; dmuFilter stays null, and the other five-argument
        // constructor does the reverse.
        compoundFilter = filter;
    }
    
    public EnovDataSource (XNode inputObject, XNode inputOrigin, String inputType, VPMCurrentConfigContext cfgCtxt, GenericContainer dmuFilter) {
        this (inputObject, inputOrigin, inputType, cfgCtxt);
        this.dmuFilter = dmuFilter;
    }
    
    /**
     * @param MultipleObjects the multiple selected objects
     */
    public void setMultipleObject(XNode[] MultipleObjects )
    {
    	multipleObject = MultipleObjects;
    }
    
    /**
     * @return the multiple selected objects
     */    
    public XNode[] getMultipleObject( )
    {
    	return multipleObject;
    }
    
    /**
     * @param XNodeObject the object of this data source
     */
    public void setXNode(XNode XNodeObject )
    {
    	object = XNodeObject;
    }
    
    public void setOrigin(XNode XNodeObject )
    {
    	origin = XNodeObject;
    }
    
    public void setSelectedPath (XNode [] path)
    {
      selectedPath = path;
    }
    
    public XNode[] getSelectedPath ()
    {
      return selectedPath;
    }

    public void setType(String InComingType )
    {
    	type = InComingType;
    }
    
    /**
     * @param editorModel the editor model
     */
    public void setEditorModel(EditorModel editorModel )
    {
    	this.editorModel = editorModel;
    }

    public void setDocDir()
    {
      // The flag can only be switched on; no method here resets it to false.
      DocDir = true;
    }
    
    public boolean getDocDir()
    {
      return DocDir;
    }
    
    public XNode getOrigin() {
        return origin;
    }
    
    public XNode getXNode() {
        return object;
    }

    public String getType() {
        return type;
    }

    public VPMCurrentConfigContext getCurrentConfigContext() {
        return myCfgCtxt;
    }
    
    public CompoundContainer getfilter() {
        return compoundFilter;    
    }
    public GenericContainer getDMUFilter(){
    	return dmuFilter;
    }
  
    public String getDocumentType() 
    {
    	String Type=null;
    	// editorModel is reassigned from a new V4Object on each call, overriding any value given
    	// through setEditorModel.
    	editorModel = new V4Object().getEditorModel();
    	// object must be non-null here, as it must also be in getDocContentType, getName and
    	// getObjectContentMimetype, which read its fields.
    	Type=editorModel.getDocumentType(object);
    	return Type;
    }
    
    public String getDocContentType() 
    {
	String res= null;
	EnovDataSourceTrace.println("-> EDS::getDocContentType for object type = " + object.Type);

	// Any other node type, such as a plain part, yields null without consulting the editor model.
	if(object.Type.equals("ENOVIA_VPMDocumentRevision") || object.Type.equals("ENOVIA_VPMDocumentIteration") || 
	object.Type.equals("ENOVIA_VPMDocumentIterationFormat") || object.Type.equals("ENOVIA_VPMTOCVersion"))
	   res= getObjectContentMimetype();	
	else
	   res= null;
	return res;
    }
    
    public String getContentType()
    {
	PortalMIMETypes pMT = null;
	EnovDataSourceTrace.println ("-> EDS::getContentType  type="+type);
	// type is tried as a file extension first; only when it has no registered MIME types is the
	// node's Type tried the same way.
	pMT = PortalRegistry.getMIMETypesForExtension (type);

    String retour = null;
	if (pMT == null)
	  pMT= PortalRegistry.getMIMETypesForExtension (object.Type);

    if (pMT == null) 
		retour = null;
	else
	{
	  retour = pMT.getType ();
	  EnovDataSourceTrace.println ("  returns "+retour);
	  retour = pMT.getType ();
	}
	return retour;
    }
    
    public String getName() {
        return object.Name;
    }

    public XNode getCATIAXNode()
    {
	// Prints a trace line and returns null.
	System.out.println ("-> EDS::getCATIAXNode");
	return null;
    }

	public String getObjectContentMimetype()
	{
	  PortalMIMETypes pMT = null;
	  String retour= null;
	  EnovDataSourceTrace.println("-> EDS::getObjectContentMimetype for object type = " + object.Type);

	  String DocType = getDocumentType();
	  if (DocType == null)
	  {
	   	EnovDataSourceTrace.println("  DocType from getDocumentType is NULL !!");
	   	pMT = null;
	  }		
	  else
	  {
	    EnovDataSourceTrace.println("  DocType from getDocumentType = "+DocType);
	   	// The document type is looked up as a MIME type name first, then as a file extension, so
	   	// either form of value resolves.
	   	pMT = PortalRegistry.getMIMETypesForType(DocType);
	   	if (pMT == null)
	   	  pMT = PortalRegistry.getMIMETypesForExtension (DocType);
	  }
 
	  if(pMT == null) 
		return null;
	  else
	  {
         retour = pMT.getType ();
	     EnovDataSourceTrace.println ("  getObjectContentMimetype returns = "+retour);  	
	     return retour;
	  }
	}
    
  } // class EnovDataSource
