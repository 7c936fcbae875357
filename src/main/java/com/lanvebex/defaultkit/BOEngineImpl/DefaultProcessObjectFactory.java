/*
 * Loads object prototypes described in XML files, caches them and hands them out as references.
 * getPrototype reads the file through loadDescription and picks a concrete class from the root
 * tag, the versionGrammar attribute and the requested type. It then attaches the chosen XML node
 * as the description and caches the prototype in listOfPrototype by uid string. newRef returns
 * that cached object after setting its father for the context, and it records outside father
 * objects in listOfInstance. deref searches both tables, and unref clears a father or drops an
 * instance; these methods are synchronized on the factory.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOIOException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOSource;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.VersionManipulator;
import com.lanvebex.defaultkit.BOEngineImpl.util.XMLManipulator;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class DefaultProcessObjectFactory implements BOSource {

	DefaultProcessSourceFactory datas_access = null;
	/**
	 * Prototype objects keyed by uid string, created lazily on the first getPrototype call.
	 */
	protected Hashtable listOfPrototype = null;
	/**
	 * Father objects passed to newRef that are not themselves cached prototypes, keyed by their
	 * uid string and created when first needed.
	 */
	protected Hashtable listOfInstance = null;
	private boolean BPTrace = false; 

	public String getSourceName() {
		return "";
	}

	public DefaultProcessObjectFactory() {
		String bptrace = System.getProperty("BPTrace");
		if((bptrace != null) && (bptrace.toLowerCase().equals("true"))) BPTrace = true;
	}

	public synchronized void unref(BOUserExeContext context, BOuid uuid)
		throws BOException {
		if (BPTrace) {
			System.out.println("unref " + uuid.getAsString());
		}
		// For a cached prototype only its father for this context is cleared and the prototype
		// stays cached; otherwise the uid is removed from the instance table.
		DefaultBOObject object =
			(DefaultBOObject) listOfPrototype.get(uuid.getAsString());
		if (object != null)
			object.setFather(context, null);
		else if (listOfInstance != null)
			listOfInstance.remove(uuid.getAsString());
	}

	public synchronized BOObject newRef(
		BOUserExeContext context,
		BOuid oUid,
		String name,
		String type,
		BOObject father)
		throws BOException {
		// The returned reference is the cached prototype object itself, so a father set here is
		// seen by every caller that holds it.
		DefaultBOObject object =
			(DefaultBOObject) getPrototype(context, oUid, name, type);
		if (object == null)
			throw new BOException("The reference is null");
		if (BPTrace) {
			System.out.println(
				">>>> DefaultProcessObjectFactory newRef father=" + father);
		}
		if (father != null) {
			if (BPTrace) {
				System.out.println(
					"put in context["
						+ context.getBOuid().getAsString()
						+ "]="
						+ father.getBOuid().getAsString());
			}
			// The father is set only if none is recorded yet for this context; if getFather
			// throws, the father is set anyway.
			try {
				if (object.getFather(context) == null)
					object.setFather(context, father.getBOuid());
			} catch (Exception e) {
				if (BPTrace) {
					System.out.println(
						"put on ref=" + object.getBOuid().getAsString());
				}
				object.setFather(context, father.getBOuid());
			}

			//warning case of the prototype
			if ((father.getBOuid() != null)
				&& (listOfPrototype == null
					|| listOfPrototype.get(father.getBOuid().getAsString())
						== null)) {
				// A father whose uid is not a cached prototype is remembered so that deref can
				// find it later. The first object stored for a uid wins, and later ones are
				// ignored.
				if (listOfInstance == null)
					listOfInstance = new Hashtable();

				if (listOfInstance.get(father.getBOuid().getAsString())
					== null) {
					if (BPTrace) {
						System.out.println(
							"Put in listOfInstance="
								+ father.getBOuid().getAsString());
					}
					listOfInstance.put(
						father.getBOuid().getAsString(),
						father);
				}
			}
		} else {
			if (oUid != null && BPTrace) {
				System.out.println(
					">>>> DefaultProcessObjectFactory newRef uuid="
						+ oUid.getAsString());
			}
			// With no father, the object's father for this context becomes the requested uid
			// itself.
			object.setFather(context, oUid);
		}

		return object;
	}

	//
	// Returns the prototype associated with its uid, logical name and type
	//
	protected synchronized BOObject getPrototype(
		BOUserExeContext context,
		BOuid objectName,
		String logicalName,
		String type) {

		BOObject prototype = null;
		CATXMLNode root = null;
		//check in the list
		if (listOfPrototype == null)
			listOfPrototype = new Hashtable();
		// A cache miss triggers loading the XML file. A failed load caches nothing, so the next
		// call retries.
		prototype = (BOObject) listOfPrototype.get(objectName.getAsString());
		if (prototype == null) {
			try {
				// creates object
				root = loadDescription(objectName.getAsString());
				// childNode is the root only when the root tag is BPModeler.
				CATXMLNode processNode = null, modelerNode,
						childNode =(root.getTag().equals("BPModeler") ? root:null);
				if (childNode != null) {
					String version =
						XMLManipulator.getAttributeValue(childNode,
							"versionGrammar");
					// In a BPModeler file only a grammar for which getLevel and getSubLevel both
					// return 1 is handled. That case selects the BOProcess or BOMethod child and
					// the V11 class; any other version or type leaves prototype null.
					if (type.equals("BOProcess")) {
						if (VersionManipulator.getLevel(version) == 1
								&& VersionManipulator.getSubLevel(version) == 1) {
							processNode =
								XMLManipulator.getChildNode(childNode,
									"BOProcess");
							// The chosen child, not the whole file, becomes the description stored
							// on the prototype.
							root = processNode;
							// With no logical name given, the process node's alias attribute
							// supplies it.
							if (logicalName == null)
								logicalName =
									XMLManipulator.getAttributeValue(
										root,
										"alias");
							prototype =
								new DefaultBOProcessV11(objectName, logicalName);
						}
					} else if (type.equals("BOMethod")) {						
						if (VersionManipulator.getLevel(version) == 1
								&& VersionManipulator.getSubLevel(version) == 1) {
							processNode =
								XMLManipulator.getChildNode(childNode,
									"BOMethod");
							root=processNode;
							prototype =new DefaultBOMethodV11(objectName, logicalName);
						}						
					} 
				} else if (root != null) {
					modelerNode =(root.getTag().equals("BPModeler") ? root:null);
					if(modelerNode!=null){
						prototype = getDefaultPrototype(
								modelerNode,
								objectName,
								logicalName,
								type);
					}else{
						// The root is passed on only when its tag equals the requested type, e.g.
						// a root tagged "BOForm" for type "BOForm"; otherwise null is passed and
						// no prototype results.
						prototype = getDefaultPrototype(
								(root.getTag().equals(type) ? root:null),
								objectName,
								logicalName,
								type);
					}					
				}

				// Only a prototype that was built is cached, together with the node chosen above
				// as its description.
				if (prototype != null) {
					((DefaultBOObject) prototype).setDescription(root);
					listOfPrototype.put(
						prototype.getBOuid().getAsString(),
						prototype);
				}
			} catch (BOException e) {
				// Load errors are printed and give null, which newRef turns into "The reference is
				// null".
				e.printStackTrace();
				prototype = null;
			}
		}
		return prototype;
	}
	

	/**
	 * A Definition child that yields a class takes precedence, and that class is built through its
	 * declared (BOuid, String) constructor. Otherwise the type selects DefaultBOProcess,
	 * DefaultBOForm or DefaultBOMethod. Any other type, or a null node, gives null.
	 */
	private BOObject getDefaultPrototype(CATXMLNode node, BOuid uid, String logicalName, String type){
		BOObject prototype=null;
		if (node != null) {
			
			CATXMLNode definitionNode =
			XMLManipulator.getChildNode(node, "Definition");
			Class definition =
				XMLManipulator.getClassFromDefinition(definitionNode);
			if (definition != null) {			
				try {
					Class[]paramsClass=new Class[2];		
						paramsClass[0]=Class.forName("com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid");
						paramsClass[1]= Class.forName("java.lang.String");
						Constructor constructor=definition.getDeclaredConstructor(paramsClass);
					
						Object[] paramsValue=new Object[2];
						paramsValue[0]=uid;
						paramsValue[1]=logicalName;			
					prototype =
						(BOObject) constructor.newInstance(paramsValue);
				} catch (Exception e) {			
				// Any reflection failure, such as a missing matching constructor, is printed and
				// leaves the prototype null.
				e.printStackTrace();
				}
			} else if (type.equals("BOProcess")) {
					// Same alias fallback as in the version 1.1 path.
					if (logicalName == null)
						logicalName =XMLManipulator.getAttributeValue(node,"alias");
					prototype = new DefaultBOProcess(uid, logicalName);
			} else if(type.equals("BOForm")) {
					prototype =new DefaultBOForm(uid, logicalName);			
			} else if(type.equals("BOMethod")) {
				prototype =new DefaultBOMethod(uid, logicalName);
			}
		}
		return prototype;
	}

	//
	// Reads the XML description of the task
	//
	protected CATXMLNode loadDescription(String operatorName)
		throws BOException {

			// The uid string selects the file "Tasks/<name>.xml", read through the process
			// manager's input stream access and parsed as UTF-8.
			InputStream in = null;
			CATXMLNode root = null;
		
			try {
			// get the file
			BOuid oUid = new StringBOuid(null,("Tasks/"+operatorName+".xml"));
			in = ProcessManager.getProcessManager().getBOInputStreamAccess().getInputStream(oUid);
			if (in == null)
				throw new BOException("Process "+operatorName+" not found");
				
				//reads the XML structure
				BufferedInputStream candidateXMLInputStream = new BufferedInputStream(in);
			// Parse I/O errors and stream access errors both become a BOException carrying only
			// the original message.
			try {
				root =
                    CATXMLNode.createNode(
					new InputStreamReader(candidateXMLInputStream, "UTF8"));
				candidateXMLInputStream.close();
			} catch (IOException e) {
				throw new BOException(e.getMessage());
			}
		} catch (BOIOException e){
			throw new BOException(e.getMessage());
		}
		return root;
	}

	//
	// Returns the cached prototype or instance with this uid
	//
	public synchronized BOObject deref(BOUserExeContext context, BOuid uuid)
		throws BOException {
		if (uuid == null)
			throw new BOException("UID is null");
		BOObject object = null;
		// Prototypes are searched first, then the instances recorded by newRef; a miss in both
		// throws.
		if (listOfPrototype != null)
			object = (BOObject) listOfPrototype.get(uuid.getAsString());
		if (object == null) {
			// Printed on every prototype miss, whatever the BPTrace setting.
			System.out.println(
				"DefaultProcessObjectFactory deref in instanceList");
			if (listOfInstance != null)
				object = (BOObject) listOfInstance.get(uuid.getAsString());
		}
		if (object == null)
			throw new BOException(
				"Object " + uuid.getAsString() + " not found");
		return object;
	}

}
