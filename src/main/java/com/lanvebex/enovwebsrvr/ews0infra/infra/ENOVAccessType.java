package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Classe paquetage infra décrivant un type d'accès.
 */

public class ENOVAccessType implements ENOVIType {
    /**
     * Every getter except getAttributes and getAttribute forwards to this wrapped type, so those
     * values are never changed here.
     */
    private ENOVIType _type; // pointer to the update type
    /**
     * Starts as the wrapped type's attributes in their original order; an entry is swapped in
     * place for its ENOVAccessAttribute the first time it is customised, so the order is kept.
     */
    private Vector    _att = new Vector (); // list of access attributes (decorations of ENOVIAttibutes)

    /**
     * constructor of the infra package for an access type.
     * Copies the attributes of the given type.
     *
     * @param type is the type whose attributes are decorated.
     **/

    public ENOVAccessType(ENOVIType type) {
        this._type = type;

        // The attribute list is read once, here; attributes the wrapped type gains later do not
        // appear in this access type.
        Enumeration e = _type.getAttributes();

        while(e.hasMoreElements()) {
            ENOVIAttribute att = (ENOVIAttribute) e.nextElement();
            _att.addElement(att);
        }
    }

    /**
     * add a couple prompt-value for a given attribute
     *
     * @param name    is the name or alias of the attribute.
     * @param prompt  is the name for user.
     * @param value   is a value for this attribute.
     **/

    public void addAuthorizedAndInternalAuthorizedValues(String name, 
            String prompt, 
            String value) {
        // Reuses the decoration if one exists, so repeated calls add to one ENOVAccessAttribute
        // instead of wrapping a wrapper.
        ENOVAccessAttribute newAtt = getNewAtt(name);

        if(newAtt==null) {
        	// getAttribute returns null for an unknown name or ID; that null is then passed to the
        	// ENOVAccessAttribute constructor and to replaceAttribute.
        	ENOVIAttribute at = getAttribute(name);
        	newAtt = new ENOVAccessAttribute(at);
        	replaceAttribute(at,newAtt);
        }

        newAtt.addAuthorizedAndInternalAuthorizedValue(prompt,value);
    }

    /**
     * add a couple external value-internal value for a given attribute
     * mainly used for attributes of type enum.
     *
     * @param name    is the name or alias of the attribute.
     * @param ext     is the external (displayed) name.
     * @param value   is the related internal value.
     **/

    public void addExternalAndInternalValues(String name, 
            String ext, 
            String value) {
        ENOVAccessAttribute newAtt = getNewAtt(name);

        if(newAtt==null) {
        	ENOVIAttribute at = getAttribute(name);
        	newAtt = new ENOVAccessAttribute(at);
        	replaceAttribute(at,newAtt);
        }

        newAtt.addExternalAndInternalValue(ext,value);
    }

    /**
     * add a couple help value-internal value for a given attribute
     *
     * @param name    is the name or alias of the attribute.
     * @param prompt   is a help name for this attribute.
     * @param value    is related internal value
     **/

    public void addHelpAndInternalHelpValues(String name, String prompt, String value) {
        ENOVAccessAttribute newAtt = getNewAtt(name);

        if(newAtt==null) {
        	ENOVIAttribute at = getAttribute(name);
        	newAtt = new ENOVAccessAttribute(at);
        	replaceAttribute(at,newAtt);
        }
        newAtt.addHelpAndInternalHelpValue(prompt,value);
    }

    // returns the already decorated attribute with this name, or null
    private ENOVAccessAttribute getNewAtt(String name) {
        for(int i=0;i<_att.size();i++) {
            ENOVIAttribute at = (ENOVIAttribute) _att.elementAt(i);

            // Only decorated entries match, by ID, name or alias as in getAttribute, so a second
            // call for the same attribute reuses its decoration.
            if (at instanceof ENOVAccessAttribute && (at.getID().equals(name) ||
                    at.getName().equals(name) || (name != null && name.equals(at.getAlias())))) {
                return ((ENOVAccessAttribute) at);
            }
        }

        return null;
    }

    /**
     * set a new default value for an attribute. This value is used if an update fails
     * due to the absence of a required value or when user lets the field empty and
     * the field has no value.
     * The internal value must be a value of the enumeration attached to this attribute,
     * if it exists.
     *
     * @param name   is the name or alias of the attribute.
     * @param value   is the new default internal value.
     **/


    public void setDefaultInternalValue(String name, Object value) {
        ENOVAccessAttribute newAtt = getNewAtt(name);

        if(newAtt==null) {
        	ENOVIAttribute at = getAttribute(name);
        	newAtt = new ENOVAccessAttribute(at);
        	replaceAttribute(at,newAtt);
        }

        newAtt.setDefaultInternalValue(value);
    }

    /**
     * set a new default value for an attribute. This value is used if an update fails
     * due to the absence of a required value or when user lets the field empty and
     * the field has no value.
     * The external value must be a value of the enumeration attached to this attribute
     * if it exists.
     *
     * @param name    is the name or alias of the attribute.
     * @param value   is the new default external value to convert.
     **/

    public void setDefaultExternalValue(String name, Object value) {
        ENOVAccessAttribute newAtt = getNewAtt(name);

        if(newAtt==null) {
        	ENOVIAttribute at = getAttribute(name);
        	newAtt = new ENOVAccessAttribute(at);
        	replaceAttribute(at,newAtt);
        }

        // A String is taken as a displayed value and mapped to its internal value through the
        // pairs already registered, so addExternalAndInternalValues must come first; any other
        // object is stored as is.
        if(value instanceof String) {
            String prompt = (String) value;
            // With no registered pair for this prompt, the stored default is whatever
            // getInternalValue returns for an unknown prompt.
            Object val    = newAtt.getInternalValue(prompt);
            newAtt.setDefaultInternalValue(val);
        } else {
            newAtt.setDefaultInternalValue(value);
        }
    }

    /**
     * change the modification mode of the named attribute. 
     *
     * @param name is the feature name to change.
     * @param newMode the new mode of modification to set for this named attribute.
     **/

    public void setEditable(String name, boolean newMode) {
        ENOVAccessAttribute newAtt = getNewAtt(name);

        if(newAtt==null) {
        	ENOVIAttribute at = getAttribute(name);
        	newAtt = new ENOVAccessAttribute(at);
        	replaceAttribute(at,newAtt);
        }

        newAtt.setEditable(newMode);
    }

    /**
     * change the required mode of the named attribute.
     *
     * @param name is the feature name to change.
     * @param newMode is the new status of requirement: requested (true) or not (false).
     **/

    public void setRequired(String name, boolean newMode) {
        ENOVAccessAttribute newAtt = getNewAtt(name);

        if(newAtt==null) {
        	ENOVIAttribute at = getAttribute(name);
        	newAtt = new ENOVAccessAttribute(at);
        	replaceAttribute(at,newAtt);
        }

        newAtt.setRequired(newMode);
    }

    /**
     * change the visibility mode of the named attribute. A visible (true) attribute is displayed.
     *
     * @param name is the feature name to change.
     * @param newMode is the new visible status of the feature: visible (true) or not (false).
     **/

    public void setVisible(String name, boolean newMode) {
        ENOVAccessAttribute newAtt = getNewAtt(name);

        if(newAtt==null) {
        	ENOVIAttribute at = getAttribute(name);
        	newAtt = new ENOVAccessAttribute(at);
        	replaceAttribute(at,newAtt);
        }

        newAtt.setVisible(newMode);
    }

    private void replaceAttribute(ENOVIAttribute oldAtt, ENOVIAttribute newAtt) {
    	// If oldAtt is missing, indexOf gives -1 and insertElementAt throws
    	// ArrayIndexOutOfBoundsException.
    	int index = _att.indexOf(oldAtt);
    	// Inserting before removing keeps the position: with [a,b,c] and b replaced by B, the list
    	// goes to [a,B,b,c], then to [a,B,c].
    	_att.insertElementAt(newAtt, index);
    	// removeElement drops the first entry equal to oldAtt; after the insert, the new element
    	// sits ahead of it, so if equals considers them equal, the new element is removed and
    	// oldAtt stays.
    	_att.removeElement(oldAtt);
    }
    
    /**
     * gets the Enumeration gathering all selected attributes for the current type.
     *
     * @return all attributes (Enumeration of ENOVIAttribute).
     **/

    public Enumeration getAttributes() {
        // The Enumeration reads the live Vector, so a later customising call that replaces an
        // entry shows through an enumeration still in use.
        return _att.elements();
    }

    /**
     * returns an attribute of the current type, matched by ID, name or alias.
     *
     * @param name   is the attribute ID, name or alias to retrieve.
     * @return the attribute, or null if none matches.
     **/

    public ENOVIAttribute getAttribute(String name) {
        for(int i=0;i<_att.size();i++) {
            ENOVIAttribute at = (ENOVIAttribute) _att.elementAt(i);
            // The ID is compared before the name and the alias, and the first match in list order
            // wins, so a name equal to another attribute's ID returns that other attribute; getID()
            // must not return null.
            if(at.getID().equals(name) ||
                    at.getName().equals(name) || (name != null && name.equals(at.getAlias())))
                return(at);
        }

        return(null);
    }

    /**
     * gets the name of the selected type in the Web application
     *
     * @return the name of the selected entry (String).
     **/

    public String getWebTypeName() {
        return(_type.getWebTypeName());
    }

    /**
     * gets the modeler name of the selected type (specific to a modeler)
     *
     * @return the name of the modeler type (String).
     **/

    public String getModelerName() {
        return(_type.getModelerName());
    }

    /**
     * gets the name of the selected type.
     *
     * @return the name of the selected entry (String).
     **/

    public String getName() {
        return(_type.getName());
    }

    /**
     * gets the alias name of the selected type.
     *
     * @return the alias name (String).
     **/

    public String getAlias() {
        return(_type.getAlias());
    }

    /**
     * gets the modification mode of the selected type for all entries.
     *
     * @return the modification mask.
     **/

    public ENOVTypeMask getMask() {
        return(_type.getMask());
    }

    /**
     * returns the full name of the query driver to this type for the web app.
     *
     * @return the name of the query driver (String).
     **/

    public String getQueryDriver() {
        return(_type.getQueryDriver());
    }
}
