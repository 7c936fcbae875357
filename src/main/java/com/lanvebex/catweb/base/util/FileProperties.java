package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

/**
 * This class reads a list of elements, grouped and with labels per
 * language, from a properties file.
 */
public class FileProperties {
	private ExtendedProperties properties = null;
	protected FilePropertiesElement[] elementlist;
	private int numberOfGroups = 0;
	private String language = null;
    private LightTrace trace = null;

    /**
     * FileProperties initialization with the Object file name
     * @param filename the name of the file containing the values of the properties
     * @exception IOException if the file does not exist
     * @see ExtendedProperties
     */
    public FileProperties(String filename) throws IOException {
        trace = LightTrace.getInstance("FileProperties");
		properties=new ExtendedProperties(filename);
		// The language defaults to the current locale, so unsuffixed label and type keys are only
		// read after setLanguage(null).
		language=Language.getLocale().getLanguage();
	}

	/**
	 * Sets the language you want this object to handle
	 * 
	 * @param language the language of the objects 
	 * The values are the 2 first letter of the language :
	 *  For French : fr
	 *  For English : en
	 * The string will be appended to the label and type keys, e.g.
	 *  with "fr" the label is read from group.n.element.p.label.fr
	 */
	public void setLanguage(String language) {
		this.language=language;
	}
	
	/**
	 * Gets the ExtendedProperties object
	 * @return the ExtendedProperties object created via the constructor
	 */
	public ExtendedProperties getProperties() {
		return properties;
	}

	/**
	 * Gets the elements from the properties file
	 * @return an array of the elements.
	 * The properties accepted by this object are :
	 *  - group = number of groups
	 *  - group.n.element = number of elements in group n
	 *  - group.n.type = type of group
	 *  - group.n.type.<local> = a local translate of the type
	 *
	 * for each element :
	 *  - group.n.element.p.classname = Name of the class to Construct
	 *  - group.n.element.p.label = name of the button on the interface
	 *  - group.n.element.p.label.<local> = a local translate of the button
	 *  - group.n.element.p.isVisible = TRUE if visible. 
	 *              This parameter is optional.
	 *  - group.n.element.p.servershell = if an object contains DirectAccess
	 *            components, connection contains the server shell to use. 
	 *  - group.n.element.p.maxNumber = maximum number of instances,
	 *              0 if absent.
	 *  - group.n.element.p.icon = the name of the relative resource,
	 *              Resources/I_CATlet.gif if absent.
	 * where :
	 *  - n is the number of the group starting from 0
	 *  - p is the number of the element starting from 0
	 */
	public FilePropertiesElement[] getElementList() {
		Vector vec=new Vector(5,2);
		String group="group";
		// A missing or non-numeric "group" count gives 0 groups and an empty element list.
		numberOfGroups=properties.getIntProperty(group);
		trace.println("****************************");
		trace.println("number of groups: "+numberOfGroups);
		for(int i=0;i<numberOfGroups;i++) {
			String elem=group+"."+i+".element";
			int numberOfElement=properties.getIntProperty(elem);
			trace.println("- group "+i+" number of element: "+numberOfElement);
			for(int j=0;j<numberOfElement;j++) {
				String className=properties.getProperty(elem+"."+j+".classname");
				String label=null;
				if (language==null) {
					label=properties.getProperty(elem+"."+j+".label");
				} else {
					// There is no fallback to the unsuffixed label; a missing translated key gives
					// null, which the element stores as "".
					label=properties.getProperty(elem+"."+j+".label."+language);
				}
				String visible=properties.getProperty(elem+"."+j+".isVisible");
				String serverShell=properties.getProperty(elem+"."+j+".servershell");
				String maxNumberStr=properties.getProperty(elem+"."+j+".maxNumber");
				String icon=properties.getProperty(elem+"."+j+".icon");
                // Both a missing and an empty icon value fall back to the default resource.
                if(icon == null || icon.compareTo("") == 0) {
                    icon = "Resources/I_CATlet.gif";
                }
                
                Image[] icons =new Image[1];
                icons[0] = ImageLoader.loadImagefromClassRoot(icon);
				if (trace.getActive()) {
					trace.println("-- element["+j+"].classname: "+className);
					trace.println("-- element["+j+"].label: "+label);
					trace.println("-- element["+j+"].visible: "+visible);
					trace.println("-- element["+j+"].icon: "+icon);
				}
          // A missing maxNumber counts as 0; a present but malformed value throws
          // NumberFormatException out of this method.
          if (maxNumberStr == null) {
            maxNumberStr = "0";
          }
				// decode also accepts hex and octal forms, e.g. "0x10" gives 16 and "010" gives 8.
				int maxNumber =  Integer.decode(maxNumberStr.trim()).intValue();
				vec.addElement(new FilePropertiesElement(className,label,
                        visible,serverShell,i,j, icons, maxNumber));
			}
		}
		// Elements are flattened in group then position order, so an index into this array is not
		// a group position; use getGroupNumber and getGroupPlace.
		elementlist=new FilePropertiesElement[vec.size()];
		vec.copyInto(elementlist);
		return elementlist;
	}

	/**
	 * Gets the object descriptor  associated to a class
	 * @param index : the index element.
	 * @return Class : the Class of the element
	 * @exception ClassNotFoundException if possible
	 */
	public Class getClass(int index) throws ClassNotFoundException {
		// The list is built once on first use; later changes to the properties or language are not
		// seen until getElementList is called again.
		if (elementlist==null) {
			elementlist=getElementList();
		}
		// An index outside the list throws ArrayIndexOutOfBoundsException, which is not caught
		// here.
		return Class.forName(elementlist[index].getClassName());
	}

	/**
	 * Gets the List of Class descriptors present in the file
	 * @return the list Class descriptor of all elements of the list
	 */
	public Class[] getClassList() {
		if (elementlist==null) {
			elementlist=getElementList();
		}
		Class[] vec=new Class[elementlist.length];
		for(int k=0;k<elementlist.length;k++)
		{
			// Each failing class leaves a null slot, so the result always has one entry per
			// element.
			try {
				vec[k]=getClass(k);
			} catch (ClassNotFoundException cnfe) {
				// Possible at runtime
				vec[k]=null;
			} catch (NoClassDefFoundError ncdfe) {
				// Possible at runtime
				vec[k]=null;
			}
			catch (Throwable e) {
				// Possible at runtime
				vec[k]=null;
			}
		}
		return vec;
	}

    /**
     * Gets the List of Class names present in the file
     * @return the list of the names of the classes
     */
    public String[] getClassNameList() {
        if (elementlist==null) {
            elementlist=getElementList();
        }
        String[] vec=new String[elementlist.length];
        for(int k=0; k < elementlist.length; k++){
            vec[k] = elementlist[k].getClassName();
        }
        return vec;
    }

    /**
	 * Creates an object from the classname and returns the object.
	 * @param index the index of the object to create
	 * @return an Object of the class, or null if it cannot be created
	 */
	public Object getObject(int index) {
		Object object=null;
		Class classToUse=null;
		try {
			classToUse=getClass(index);
			// Requires a public no-argument constructor; any failure is traced and gives null.
			object=classToUse.newInstance();
		} catch (ClassNotFoundException classNotFound) {
     		this.trace.printStackTrace(classNotFound);
		} catch (NoClassDefFoundError ncdfe) {
			this.trace.printStackTrace(ncdfe);
		} catch (Throwable e) {
			this.trace.printStackTrace(e);
		}
		return object;
	}

	/**
	 * Gets the List of Objects present in the file
	 * @return the list of objects stored in the file
	 */
	public Object[] getObjectList() {
		if (elementlist==null) {
			elementlist=getElementList();
		}
		Object[] vec=new Object[elementlist.length];
		for(int k=0;k<elementlist.length;k++)
		{
			vec[k]=getObject(k);
		}
		return vec;
	}

	/**
	 * Gets the number of groups in the file.
	 * @return the number of groups
	 */
	public int getNumberOfGroups() {
		// Stays 0 until getElementList has run.
		return numberOfGroups;
	}

	/**
	 * Gets the label of the group
	 * @param no the number of the group
	 * @return the label of the group
	 */
	public String getLabelOfGroup(int no) {
		String typeString=null;
		if (language==null) {
			typeString=properties.getProperty("group."+no+".type");
		} else {
			typeString=properties.getProperty("group."+no+".type."+language);
		}
		return typeString;
	}
}
