package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;

/**
 * {@code PEDocument} allows to associate metadata to physicals documents associated with product
 * objects.
 */
public class PEDocument extends Document {

    String type = null;
    /**
     * Created lazily on the first setKeyValue call; until then every getValue returns "".
     */
    Hashtable properties = null;

    /**
     * Constructs a document with its type.
     *
     * @param type The type of this document.
     */
    public PEDocument(String type) {
        super();
        this.type = type;
    }

    /**
     * Gets the document type
     */
    public String getType() {

        return type;

    }

    /**
     * Sets the value of the attribute associated to attribute.
     *
     * @param attribute the attribute.
     * @param value its value.
     */
    public void setKeyValue(String attribute, String value) {

        // The table is created even when the pair is then rejected for a null attribute or value.
        if (properties == null) {
            properties = new Hashtable();
        }

        if (attribute != null && value != null) {
            properties.put(attribute, value);
        }
    }

    /**
     * Gets the value associated to attribute.
     */
    public String getValue(String attribute) {

        if (properties == null) {
            return "";
        }

        if (attribute == null) {
            return "";
        }

        // An unknown attribute reads as "", the same as a null attribute or an empty document.
        if (!properties.containsKey(attribute)) {
            return "";
        }

        return ((String) properties.get(attribute));

    }
}
