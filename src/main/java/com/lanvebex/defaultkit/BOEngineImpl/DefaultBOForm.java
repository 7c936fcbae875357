/*
 * Serves a form whose layout lives in the prototype XML: the prototype's first child carries
 * rendererType and rendererFile, and its children are parameter nodes with uid, name, alias and
 * datatype attributes. getType turns the renderer type into 1 for HTML or 2 for XSL, and
 * getRepresentation uses it to read an HTML file or to wrap the XML description in a Process
 * element. Attribute definitions read by getAttributeDefinition are cached by uid string and
 * override the node values when the XML is written back.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOCheckFormItf;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOInterfaceSupported;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BORenderer;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOIOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultBOForm extends DefaultBOObject implements BOForm ,BOExecutable,BORenderer,BOInterfaceSupported,BOCheckFormItf {

	protected Hashtable parameters = null;
	protected BOUserExeAccessContext exe_context;

	public DefaultBOForm(BOuid ouid,String name) {
		super(ouid,name);
	}

	public boolean isInterfaceSupported(String itf_name) {
		// Only BOCheckFormItf is reported; its onNext, onCancel and onPrevious hooks below always
		// allow navigation.
		if(itf_name != null && itf_name.equals("com.lanvebex.BOInterfaces.BODataInterfaces.BOCheckFormItf")) return true;
		else return false;
	}

    public boolean onNext() {
		return true;
	}
    public boolean onCancel() {
		return true;
	}
    public boolean onPrevious() {
		return true;
	}

	public BOAttributeDefinition getAttributeDefinition(BOuid uid) throws BOException {
		// The cache is created on first lookup and keyed by uid string, so equal identifier texts
		// share one entry.
		if(attributes_definition == null)
		{
			attributes_definition = new Hashtable();
		}
		DefaultBOAttributeDefinition attribute = (DefaultBOAttributeDefinition)attributes_definition.get(uid.getAsString());
		// On a cache miss every prototype child is scanned for a matching uid attribute; if none
		// matches, null is returned and nothing is cached, so each later call rescans.
		if(attribute == null) {
			Enumeration children_enum = _prototype.getChildren();
			CATXMLNode parameterNode;
    	String StringOUID;
			while (children_enum.hasMoreElements()) {
        parameterNode = (CATXMLNode)children_enum.nextElement();
				StringOUID = parameterNode.getAttributeValue("uid");
				
    		if(StringOUID != null && StringOUID.equals(uid.getAsString())) {
      		// For example a node with uid "a1", alias "Age" and datatype "int" yields a definition
      		// cached under "a1".
      		attribute = new DefaultBOAttributeDefinition(uid,getAttributeValue(parameterNode, "name"));
					attribute.setAlias(getAttributeValue(parameterNode, "alias"));
					attribute.setDataType(getAttributeValue(parameterNode, "datatype"));
      		// If several children share the uid, each overwrites the cache entry and the last
      		// match is returned.
      		attributes_definition.put(StringOUID,attribute);
      	}
     	}
		}
		return attribute;
	}

	public BOuid[] getListOfAttributes() throws BOException{
		return null;
	}
	public String getAttributeName(BOuid uid) throws BOException{
		return "";
	}
	public String getAttributeAlias(BOuid uid) throws BOException{
		return "";
	}
	public String getAttributeDataType(BOuid uid) throws BOException{
		return "";
	}
	public Object[] getAttributeRange(BOuid uid) throws BOException{
		return null;
	}
	public int getAttributeMaxIndex(BOuid uid) throws BOException{
		return 0;
	}
	public int getAttributeRW(BOuid uid) throws BOException{
		return 0;
	}
	public boolean getAttributeMandatory(BOuid uid) throws BOException{
		return false;
	}

	public String getValidityCondition(BOuid uid) throws BOException {
		return "";
	}


	public Object[] getAttributeAuthorizedValues(BOuid uid) throws BOException{
		return null;
	}
	public Object[] getAttributeHelpValues(BOuid uid) throws BOException{
		return null;
	}

	public BORenderer getRenderer() {
		System.out.println("******************** getRenderer()="+isExtendedRendererClass());
		// For a JAVA renderer type the class named by rendererFile is loaded and built with its
		// no-argument constructor, and DefaultBORenderer instances are bound to this form; any
		// failure prints a stack trace and returns null.
		if(isExtendedRendererClass()) {
			CATXMLNode renderer_node = _prototype.getFirstChild();
			try {
				Class renderer_class;
				renderer_class = Class.forName(getAttributeValue(renderer_node,"rendererFile"));
				Object renderer = renderer_class.newInstance();
				if(renderer instanceof DefaultBORenderer) {
					((DefaultBORenderer)renderer).setBOObject(this);
				}
				return (BORenderer)renderer;
			}
			catch(Exception e) {e.printStackTrace();	return  null;}
		}
		else return this;
	}


	public  String getRepresentation() {
		int type = getType();
		String representation = "";
		switch(type) {
			// XSL case: the father is dereferenced through the process manager's process object
			// source so the Process element carries its name and uid.
			case 2:
				StringBuffer stringbuffer = new StringBuffer();
				try	{
					String processBegin = "<Process";
					BOuid ouid = getFather(_context);
					BOObject process_object = ProcessManager.getProcessManager().getProcessObjectSource().deref(_context,ouid);
					processBegin = processBegin+" name=\""+process_object.getBOName().getName() +'"'
						+" uid="+'"'+process_object.getBOuid().getAsString()+'"';
					stringbuffer.append(processBegin+">\n");
				}
				catch(BOException e) {
					// If the father cannot be resolved, a bare opening tag is written, without a
					// newline.
					stringbuffer.append("<Process>");
				}

				stringbuffer.append(getXMLDescription());
				stringbuffer.append("</Process>\n");

				representation = stringbuffer.toString();
				break;
			case 1:
				// HTML returns the renderer file's contents; type -1 leaves the empty string.
				representation = getHTMLRepresentation();
				break;
			default:
				break;
		}
		return representation;
	}

	protected boolean isExtendedRendererClass() {
		CATXMLNode renderer_node = _prototype.getFirstChild();
		String rendererType = getAttributeValue(renderer_node, "rendererType");
		System.out.println("******************* isExtendedRendererClass="+rendererType);
		return rendererType != null && "JAVA".equals(rendererType.toUpperCase());
	}

	public String getXSLRenderer() {
		if(getType() == 2) {
			CATXMLNode renderer_node = _prototype.getFirstChild();
			return getAttributeValue(renderer_node, "rendererFile");
		}
		return null;
	}

	public int getType() {
		CATXMLNode top_node = _prototype.getFirstChild();
		String rendererType = getAttributeValue(top_node, "rendererType");
	// Matching is case-insensitive: "html" gives 1 and "xsl" 2, any other value -1, and a missing
	// attribute falls back to 2, which also makes getXSLRenderer return rendererFile.
	if( rendererType != null) {
		if(rendererType.toUpperCase().equals("HTML")) {
			return 1;
		}
		else if(rendererType.toUpperCase().equals("XSL")) {
			return 2;
		}
		return -1;
	}
	System.out.println("rendererType is null");
	return 2;
	}

	protected String getHTMLRepresentation() {
		CATXMLNode top_node = _prototype.getFirstChild();
		String filename = getAttributeValue(top_node, "rendererFile");
		if(filename != null) {
			try {
				// The file name becomes a string identifier, with null as first argument, for the
				// process manager's input-stream access.
				StringBOuid ouid = new StringBOuid(null,filename);
				InputStream stream;
				if((stream = ProcessManager.getProcessManager().getBOInputStreamAccess().getInputStream( ouid )) != null) {
					BufferedInputStream bin = new	BufferedInputStream (	stream );
					try {
	  	  		// The stream is read until its end.
	  	  		ByteArrayOutputStream out = new ByteArrayOutputStream();
	  	  		// Reads the whole stream into memory one byte at a time through the buffer; the
	  	  		// bytes are decoded with the platform default charset.
	  	  		int n;
    				while((n = bin.read()) != -1) out.write( n );
      			bin.close();
						return new String( out.toByteArray() );
					}
					catch(IOException e) {
						e.printStackTrace();
						return "";
					}
				}
			} catch (BOIOException e) {
				e.printStackTrace();
				return "";
			}
			catch (BOException e) {
				e.printStackTrace();
				return "";
			}
		}
		// A missing rendererFile, a null stream or any read failure all yield an empty string.
		return "";
	}

	public String getXMLDescription() {

		StringBuffer xmltag = new StringBuffer("");

		CATXMLNode top_node = _prototype.getFirstChild();
		if(top_node.getChildren().hasMoreElements())
			xmltag = convertNodeToString(top_node, xmltag);
		return xmltag.toString();
	}

	private static String escapeXML(String s) {
		if(s == null) return null;
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again; e.g. a<b becomes a&lt;b rather than a&amp;lt;b.
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}

	protected StringBuffer convertNodeToString(CATXMLNode node, StringBuffer buffer) {
		String _tag;
		StringBuffer tmpTag;

		Enumeration children = node.getChildren();
		CATXMLNode parameterNode;

    while(children.hasMoreElements()) {
      parameterNode = (CATXMLNode)children.nextElement();
			tmpTag = new StringBuffer("<");
			// Tags are emitted only once getAttributeDefinition has created the cache; with no
			// cache at all, no child produces any output.
			if(attributes_definition != null) {
        DefaultBOAttributeDefinition attdef_object = (DefaultBOAttributeDefinition)attributes_definition.get(getAttributeValue(parameterNode, "uid"));
        Enumeration e = parameterNode.getAttributeNames();
        _tag = parameterNode.getTag();
				tmpTag.append(_tag);
				Hashtable atts_list = new Hashtable();
				String attname;
				String attvalue;
				while (e.hasMoreElements()) {
					attname = (String)e.nextElement();
					attvalue = parameterNode.getAttributeValue(attname);
					// With a cached definition, name, alias and datatype are written from the
					// definition instead of the node, so values set through its setters reach the
					// output; if a getter throws, the node value is used.
					if(attdef_object != null) {
						try {
							if(attname.equals("name")) {
								tmpTag.append(" "+attname+"="+'"'+escapeXML(attdef_object.getBOName().getName())+'"');
								atts_list.put(attname,attdef_object.getBOName().getName());
							}
							else if(attname.equals("alias")) {
								tmpTag.append(" "+attname+"="+'"'+escapeXML(attdef_object.getAlias())+'"');
								atts_list.put(attname,attdef_object.getAlias());
							}
							else if(attname.equals("datatype")) {
								tmpTag.append(" "+attname+"="+'"'+escapeXML(attdef_object.getDataType())+'"');
								atts_list.put(attname,attdef_object.getDataType());
							}
							else {
								tmpTag.append(" "+attname+"="+'"'+escapeXML(attvalue)+'"');
								atts_list.put(attname,attvalue);
							}
						}
						catch(BOException _e) {
							tmpTag.append(" "+attname+"="+'"'+escapeXML(attvalue)+'"');
							atts_list.put(attname,attvalue);
						
				}
					}
					else {
						tmpTag.append(" "+attname+"="+'"'+escapeXML(attvalue)+'"');
						atts_list.put(attname,attvalue);
					}
				}
				tmpTag.append(">\n");
					buffer.append(tmpTag.toString());
					// The value is fetched with an XML-typed identifier built from the node's uid;
					// a failed lookup counts as no value.
					BOuid att_uid = new StringBOuid("XML", getAttributeValue(parameterNode, "uid"));
					Object att_value = null;
					try {
						att_value = getAttributeValue(att_uid);
					}
					catch(BOException _e) {
					}
					if(att_value != null) {
						// Datatypes starting with BOArray get no BOValue element, so the tag is
						// left empty; otherwise e.g. a value of 3 gives <BOValue value="3"/>.
						String att_type = (String)atts_list.get("datatype");
						// array values are not written as a single BOValue
						if(att_type != null && att_type.startsWith("BOArray") ) {
						}
						else {
							buffer.append("<BOValue value=\""+ escapeXML(att_value.toString())+'"'+"/>\n");
						}
					}
					else {
						// Without a value, nested child nodes are serialised recursively into the
						// same buffer, so the output nesting follows the XML tree.
						if((parameterNode.getChildren().hasMoreElements())) {
							buffer = convertNodeToString(parameterNode, buffer);
						}
					}
					buffer.append("</"+parameterNode.getTag()+">\n");
			}
		}
		return buffer;
	}

	public BOResult execute(BOUserExeAccessContext context) throws BOExecutionException {

		this.exe_context = context;

		DefaultBOResult result = new DefaultBOResult(this);
		result.setSource(getBOuid());
		try {
			// The origin is the father resolved in the form's own stored context, not in the
			// context passed in; a failure there is rethrown as a BOExecutionException.
			result.setOrigin(getFather(_context));
		}
		catch(BOException e) {
			throw new BOExecutionException(e);
		}
		return result;
	}


	public BOObject newInstance(BOUserExeContext exe_context, BOuid new_uid, String new_name) throws BOException {

		DefaultBOForm object;

		if(new_uid != null) {
			object = new DefaultBOForm(new_uid,new_name);
		}
		else {
			object = new DefaultBOForm(new DefaultBOuid(),new_name);
		}

		try {
			object.setDescription(getDescription());
			// With an execution context the copy joins it, keeps this form's father and takes the
			// next instance number for this form and father, which needs a
			// DefaultBOUserExeContext; otherwise it reuses this form's stored context.
			if(exe_context != null) {
				object.setContext(exe_context);
				object.setFather(exe_context,getFather(exe_context));
				object.instanciate = ((DefaultBOUserExeContext)exe_context).getNewInstanceNumber(getBOuid(), getFather(exe_context));
			}
			else {
				object.setContext(_context);
				object.setFather(_context,getFather(_context));
			}

			return object;
		}
		catch(BOException e) {
			// Any BOException while copying is printed and null is returned instead of the copy.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * No named representation types are supported; getRepresentation(String, Object) returns the
	 * parameters argument unchanged.
	 */
	public boolean isRepTypeSupported(String rep_type) {
		return false;
	}

	public  Object getRepresentation(String rep_type,Object parameters) {
		return parameters;
	}

}
