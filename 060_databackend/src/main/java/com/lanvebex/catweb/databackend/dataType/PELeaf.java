package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;
import java.util.Vector;

/**
 * {@code PELeaf} represents a product node.
 */
public class PELeaf implements Cloneable {

    private PELeaf Father = null;
    private Leaf siblingTreeLeaf = null;
    private PEType Type = null;
    private String[] AttributeValues = null;
    private Uuid uuid = null;
    private Document document = null;
    /**
     * "none" stays until setExtension or setDocument changes it; setDocument keeps it when the
     * document has no extension.
     */
    private String ext = "none";	//extension unknown as default
    private String LocationImage = null;
    private Hashtable internal_data = null;
    // This attribute is needed only, if no PEType exists
    private String Name = null;
    /**
     * Used only when Type is null; getFrom prefers the type's driver and setFrom ignores calls
     * once a type is set.
     */
    private Driver from = null;
    // matrix 3X3 + translation
    private double[] matrix = null;
    // relative matrix 3X3 ( matrix = father_matrix * relativeMatrix )
    private double[] relativeMatrix = null;
    // stocked the properties dynamically generated (when specifying an alias in output)
    private Vector dynamic_Properties = null;

    /** The separator used to decore the String representation of Leaf. */
    protected static String separator_string = " ";
    /**
     * Distinct String instances rather than interned literals, so only an identity comparison
     * against these fields would match.
     */
    private static final String ADDED = new String("Added");
    private static final String REMOVED = new String("Removed");
    private static final String STAY = new String("Stay");
    /**
     * The Metadata type.
     */
    public static final int Metadata = 0;
    /**
     * The Document Type.
     */
    public static final int Document = 1;
    /**
     * The Nearest Type.
     */
    public static final int Nearest = 2;

    /**
     * Trace Logger.
     */
    private static Trace trace = Trace.getInstance("Casta.Infrastructure");

    /**
     * Constructs the PEType and {@code uuid}.
     *
     * @param uuid the universal id.
     * @param type the product type.
     */
    public PELeaf(Uuid uuid, PEType type) {
        this.uuid = uuid;
        Type = type;
    }

    /**
     * Constructs a PEleaf from the {@code father} and attributes values.
     *
     * @param father the father PEleaf to inherit from.
     * @param type the product type of the object to create.
     * @param values the value attributes.
     */
    public PELeaf(PELeaf father, PEType type, String[] values) {
        Father = father;
        Type = type;
        AttributeValues = values;
    }

    /**
     * Constructs a PEleaf.
     *
     * @param uuid the id representing the object.
     * @param name the name of the object.
     * @param type the product type of the object to create.
     */
    public PELeaf(Uuid uuid, String name, PEType type) {
        Name = name;
        Type = type;
        this.uuid = uuid;
    }

    /**
     * Constructs a PEleaf.
     *
     * @param values the value attributes.
     * @param type the product type of the object to create.
     * @param uuid the id representing the object.
     */
    public PELeaf(Uuid uuid, String[] values, PEType type) {
        AttributeValues = values;
        Type = type;
        this.uuid = uuid;
    }

    /**
     * Constructs a PEleaf without type.
     *
     * @param uuid the id representing the object.
     * @param name the Name of the object.
     */
    public PELeaf(Uuid uuid, String name) {
        Name = name;
        this.uuid = uuid;
    }

    /**
     * Constructs a PEleaf without type.
     *
     * @param uuid the id representing the object.
     * @param values the value attributes.
     */
    public PELeaf(Uuid uuid, String[] values) {
        AttributeValues = values;
        this.uuid = uuid;
    }

    /**
     * Sets all the attributes at once.
     *
     * @param values the value attributes.
     */
    public void setAttributeValues(String[] values) {
        AttributeValues = values;
    }

    /**
     * Returns all the attributes at once.
     */
    public String[] getAttributeValues() {
        return AttributeValues;
    }

    /**
     * Gets the attributes of the PEleaf.
     *
     * @return the attributes of this product node.
     */
    public PEAttribute[] getAttributes() {

        // Needs both Type and uuid to be non-null, otherwise this throws NullPointerException.
        return (Type.getAttributes(uuid.getEnv()));
    }

    /**
     * Gets the name of a node (take the alias to do so).
     *
     * @return the name of this product node.
     */
    public String getName() {

        if (Name != null) {
            return Name;
        } else {
            // With no explicit name, the type builds the name, so a leaf with neither name nor
            // type throws here.
            return Type.getNodeIdentifyingString(this);
        }
    }

    /**
     * Sets the name for this product node
     *
     * @param name the name of this product node.
     */
    public void setName(String name) {

        Name = name;
    }

    /**
     * Gets an identification on the node (key information) ).
     *
     * @return the name of this product node.
     */
    public String getNodeIdentifyingString() {

        return (Type.getNodeIdentifyingString(this));
    }

    /**
     * Sets the Upper level PEType object.
     *
     * @param type the product type of the object to create.
     */
    public void setType(PEType type) {

        Type = type;
    }

    /**
     * Gets the Upper level PEType object.
     */
    public PEType getType() {

        return Type;
    }

    /**
     * Sets the Upper level Uuid object.
     *
     * @param uuid the uuid to set.
     */
    public void setUuid(Uuid uuid) {

        this.uuid = uuid;
    }

    /**
     * Gets the Upper level Uuid object.
     */
    public Uuid getUuid() {

        return uuid;

    }

    /**
     * internal_data is created lazily, so every accessor must call this before touching the table.
     */
    private void checkInternalDataExistence() {
        if (this.internal_data == null) {
            this.internal_data = new Hashtable();
        }
    }

    /**
     * Gets the system property associated to the given key.
     *
     * @param key the key of the system property to obtain, same as a regular
     * HashTable<String,Object>
     */
    public Object getSystemProperty(Object key) {

        if (key != null) {
            checkInternalDataExistence();
            return internal_data.get(key);
        }
        return null;
    }

    /**
     * Removes the system property identified by the {@code key}.
     *
     * @param key the key of the system property to remove, same as a regular
     * HashTable<String,Object>
     */
    public void removeSystemProperty(Object key) {

        if (key != null) {
            checkInternalDataExistence();
            internal_data.remove(key);
        }
    }

    /**
     * Sets the system property into the PELeaf.
     *
     * @param key   the key associated to the value.
     * @param value the value associated to the key.
     */
    // System Properties managed by the infrastructure.
    public void putSystemProperty(Object key, Object value) {

        // Hashtable accepts no nulls, so a null key or value is ignored instead of being stored.
        if (key != null && value != null) {
            checkInternalDataExistence();
            internal_data.put(key, value);
        }
    }

    /**
     * Gets an internal property associated to the given {@code key}.
     *
     * @param key the key of the searched property.
     */
    // Internal properties managed by the Driver it-self.
    public Object getInternalProperty(String key) {

        if (key != null) {
            checkInternalDataExistence();
            // Internal properties share the table with system properties; the "Internal." prefix
            // keeps them apart, e.g. key "id" is stored as "Internal.id".
            return internal_data.get("Internal." + key);
        }
        return null;
    }

    /**
     * Removes the internal property associated to the given {@code key}.
     *
     * @param key the key of the searched property.
     */
    // Internal properties managed by the Driver it-self.
    public void removeInternalProperty(String key) {

        if (key != null) {
            checkInternalDataExistence();
            internal_data.remove("Internal." + key);
        }
    }

    /**
     * Puts an internal property associated to the given {@code key}.
     *
     * @param key the key of the system property to save.
     * @param value the value of the system property to save.
     */
    public void putInternalProperty(String key, String value) {

        if (key != null && value != null) {
            checkInternalDataExistence();
            internal_data.put("Internal." + key, value);
        }
    }

    /**
     * Attaches the given document with this PELeaf.
     *
     * @param doc the document to attach to this PELeag.
     */
    public void setDocument(Document doc) {

        this.document = doc;

        if (this.document != null) {
            // The leaf keeps its previous extension when the document has none; clearing the
            // document does not reset it.
            if (this.document.getExtension() != null) {
                setExtension(this.document.getExtension());
            }
        }
    }

    /**
     * Gets the document associated to this product.
     */
    public Document getDocument() {

        return this.document;
    }

    /**
     * Checks whithin the current instance if all the given strings are
     * present, in that order, in one of the values of the product instance.
     * The comparison is case sensitive.
     *
     * @param keys the keywords to look for
     */
    public boolean containsString(String[] keys) {
        return containsString(keys, true);
    }

    /**
     * Checks whithin the current instance if all the given strings are
     * present, in that order, in one of the values of the product instance.
     *
     * @param keys the keywords to look for
     * @param caseSensitive does match must be case sensitive or not
     */
    public boolean containsString(String[] keys, boolean caseSensitive) {

        // Throws NullPointerException when AttributeValues or keys is null.
        for (int j = 0; j < AttributeValues.length; j++) {

            // Each attribute value is tested on its own; all keys must match inside the same
            // value, at non-decreasing positions.
            int lastIndex = 0;
            boolean contains = false;
            for (int i = 0; i < keys.length; i++) {

                // Null values are skipped, leaving contains unchanged for that key.
                if (AttributeValues[j] != null) {
                    int index = -1;
                    if (caseSensitive) {
                        index = AttributeValues[j].indexOf(keys[i]);
                    } else {
                        index = AttributeValues[j].toUpperCase().indexOf(keys[i].toUpperCase());
                    }
                    // indexOf searches from the start each time, so order only holds through the
                    // index check; e.g. keys ["b","a"] in "ab" give 1 then 0, which fails.
                    if ((index == -1) || (index < lastIndex)) {
                        contains = false;
                        break;
                    } else {
                        lastIndex = index;
                        contains = true;
                    }
                }
            }
            // An empty keys array never sets contains, so it always returns false.
            if (contains == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the extension of physical document the PELeaf is associated to.
     */
    public String getExtension() {

        return ext;
    }

    /**
     * Sets the extension to a physical document.
     *
     * @param extension the extension to set.
     */
    public void setExtension(String extension) {

        ext = extension;
    }

    /**
     * Gets the source driver of this node, either the driver which define the type, or the driver
     * which given the infos.
     */
    public Driver getFrom() {

        // A typed leaf always reports its type's driver, even after setFrom was called.
        if (this.Type != null) {
            return this.Type.getFrom();
        }
        return from;

    }

    /**
     * Sets the source driver.
     *
     * @param from the driver from which this product node is retrieved.
     */
    public void setFrom(Driver from) {

        if (this.Type == null) {
            this.from = from;
        }
    }

    /**
     * Sets the absolute transformation from a float[] matrix.
     *
     * @param mat The float[] absolute matrix to set.
     */
    public void setXforM(float[] mat) {

        if (mat != null) {
            int l = mat.length;
            // The array is allocated only once; a later, longer mat overruns it with
            // ArrayIndexOutOfBoundsException, and a shorter one leaves the old tail values in
            // place.
            if (matrix == null) {
                matrix = new double[l];
            }
            for (int i = 0; i < l; i++) {
                matrix[i] = mat[i];
            }
        }
    }

    /**
     * Sets the absolute transformation from a double[] matrix.
     *
     * @param mat The double[] absolute matrix to set.
     */
    public void setTransformation(double[] mat) {

        // The caller's array is kept by reference, so changing it later changes this leaf's
        // transformation.
        matrix = mat;
    }

    /**
     * Gets the transformation in absolute as a float[] matrix.
     */
    public float[] getXforM() {

        float[] fgetXforM = null;
        if (matrix != null) {
            int l = matrix.length;
            // A new float copy is made on each call, and precision is lost in the double-to-float
            // cast.
            fgetXforM = new float[l];
            for (int i = 0; i < l; i++) {
                fgetXforM[i] = (float) matrix[i];
            }

            return (fgetXforM);
        }

        return (fgetXforM);
    }

    /**
     * Gets the transformation in absolute as a double[] matrix.
     */
    public double[] getTransformation() {

        return (matrix);
    }

    /**
     * Sets the relative transformation from a float[] matrix.
     *
     * @param mat The float[] relative matrix to set.
     */
    public void setRelativeMatrix(float[] mat) {

        if (mat != null) {
            int l = mat.length;
            // Same reuse rule as setXforM: the array keeps the first length it was given.
            if (relativeMatrix == null) {
                relativeMatrix = new double[l];
            }
            for (int i = 0; i < l; i++) {
                relativeMatrix[i] = mat[i];
            }
        }
    }

    /**
     * Sets the relative transformation from a double[] matrix.
     *
     * @param mat The double[] relative matrix to set.
     */
    public void setRelativeTransformation(double[] mat) {

        relativeMatrix = mat;
    }

    /**
     * Gets the relative transformation as a float[] matrix.
     */
    public float[] getRelativeMatrix() {

        float[] fgetRelativeMatrix = null;
        if (relativeMatrix != null) {
            int l = relativeMatrix.length;
            fgetRelativeMatrix = new float[l];
            for (int i = 0; i < l; i++) {
                fgetRelativeMatrix[i] = (float) relativeMatrix[i];
            }

            return (fgetRelativeMatrix);
        }

        return fgetRelativeMatrix;
    }

    /**
     * Gets the relative transformation matrix.
     */
    public double[] getRelativeTransformation() {

        return (relativeMatrix);
    }

    /**
     * Combines two transformations: multiplies the 3X3 parts (father x child); the translation is
     * the child translation rotated by the father 3x3 part, plus the father translation.
     */
    public static float[] multiply(float[] father_matrix, float[] relativeMatrix) {

        // Both inputs need at least 12 entries: 0 to 8 a row-major 3x3 and 9 to 11 the
        // translation.
        float[] mat_result = new float[12];
        mat_result[0] = father_matrix[0] * relativeMatrix[0]
                + father_matrix[1] * relativeMatrix[3]
                + father_matrix[2] * relativeMatrix[6];
        mat_result[1] = father_matrix[0] * relativeMatrix[1]
                + father_matrix[1] * relativeMatrix[4]
                + father_matrix[2] * relativeMatrix[7];
        mat_result[2] = father_matrix[0] * relativeMatrix[2]
                + father_matrix[1] * relativeMatrix[5]
                + father_matrix[2] * relativeMatrix[8];

        mat_result[3] = father_matrix[3] * relativeMatrix[0]
                + father_matrix[4] * relativeMatrix[3]
                + father_matrix[5] * relativeMatrix[6];
        mat_result[4] = father_matrix[3] * relativeMatrix[1]
                + father_matrix[4] * relativeMatrix[4]
                + father_matrix[5] * relativeMatrix[7];
        mat_result[5] = father_matrix[3] * relativeMatrix[2]
                + father_matrix[4] * relativeMatrix[5]
                + father_matrix[5] * relativeMatrix[8];

        mat_result[6] = father_matrix[6] * relativeMatrix[0]
                + father_matrix[7] * relativeMatrix[3]
                + father_matrix[8] * relativeMatrix[6];
        mat_result[7] = father_matrix[6] * relativeMatrix[1]
                + father_matrix[7] * relativeMatrix[4]
                + father_matrix[8] * relativeMatrix[7];
        mat_result[8] = father_matrix[6] * relativeMatrix[2]
                + father_matrix[7] * relativeMatrix[5]
                + father_matrix[8] * relativeMatrix[8];


        // The child translation is rotated by the father 3x3 part, then the father translation
        // is added; e.g. identity father translation (1,0,0) plus child (0,2,0) gives (1,2,0).
        mat_result[9] = father_matrix[0] * relativeMatrix[9] + father_matrix[1] * relativeMatrix[10]
                + father_matrix[2] * relativeMatrix[11] + father_matrix[9];
        mat_result[10] = father_matrix[3] * relativeMatrix[9] + father_matrix[4] * relativeMatrix[10]
                + father_matrix[5] * relativeMatrix[11] + father_matrix[10];
        mat_result[11] = father_matrix[6] * relativeMatrix[9] + father_matrix[7] * relativeMatrix[10]
                + father_matrix[8] * relativeMatrix[11] + father_matrix[11];

        return (mat_result);
    }

    /**
     * Sets the separator string between the name attribute and properties.
     *
     * @param separator_string The string used as separator.
     */
    public static void setSeparatorString(String separator_string) {

        // Static, so the separator changes for every PELeaf in the JVM.
        PELeaf.separator_string = separator_string;
    }

    /**
     * Adds the property to the dynamic_Properties vector.
     *
     * @param keyword_value The property to add .
     */
    // stocked the properties (to transmit to the upper layer)
    public void addDynamicProperty(KeywordValue keyword_value) {

        if (dynamic_Properties == null) {
            dynamic_Properties = new Vector(1);
        }

        dynamic_Properties.addElement(keyword_value);
    }

    /**
     * Gets dynamic properties.
     */
    public KeywordValue[] getDynamicProperties() {

        if (dynamic_Properties == null) {
            return new KeywordValue[0];
        }

        KeywordValue[] good = new KeywordValue[dynamic_Properties.size()];
        for (int i = 0; i < dynamic_Properties.size(); i++) {
            good[i] = (KeywordValue) dynamic_Properties.elementAt(i);
        }

        return good;
    }

    /**
     * Removes all the dynamic properties.
     */
    public void removeDynamicProperties() {

        if (dynamic_Properties != null) {
            dynamic_Properties.removeAllElements();
        }
    }

    /**
     * Transform the v[] to a more convenient format.<br>
     * Returns an array containing all the Alias + Values for the attributes of the product and the
     * dynamic_Properties
     *
     * @see #getPropertiesAsId()
     */
    public KeywordValue[] getProperties() {

        int dp = 0;
        if (dynamic_Properties != null) {
            dp = dynamic_Properties.size();
        }


        PEAttribute[] attrs = null;

        // Needs Type to be non-null; a null uuid goes straight to the "default" environment
        // attributes.
        if (uuid != null) {
            attrs = this.Type.getAttributes(uuid.getEnv());
        }

        // fall back on the default environment
        if (attrs == null) {
            attrs = Type.getAttributes("default");
        }

        if (attrs == null) {
            // to avoid Null pointer exception when creating new object 
            attrs = new PEAttribute[0];
        }

        // Attributes come first by index, then the dynamic properties, so e.g. 3 attributes and 2
        // dynamic properties give 5 entries.
        KeywordValue[] answer = new KeywordValue[attrs.length + dp];
        for (int i = 0; i < attrs.length; i++) {
            String key = (attrs[i].getAlias());
            if (key == null) {
                key = "";
            }
            String value = "";
            // Catches a values array shorter than the attribute list; the missing values come out
            // as "".
            try {
                if (AttributeValues != null) {
                    if (AttributeValues[i] != null) {
                        value = AttributeValues[i];
                    }
                }
            } catch (Exception e) {// may be the attribute value does not exists yet
            }
            answer[i] = new KeywordValue(key, value);
        }

        //add dynamic_Properties
        for (int i = attrs.length; i < attrs.length + dp; i++) {
            KeywordValue kv = (KeywordValue) dynamic_Properties.elementAt(i - attrs.length);

            answer[i] = kv;
        }

        return answer;
    }

    /**
     * Returns the value of the provided attribute. Returns null if the attribute was not found. The
     * attribute can be an attribute from its alias, or its dynamic id
     * e.g. "VPM_ITEM_REV.ID_BASE", etc.
     *
     * @param attributeName of the given attribute
     * @see #getValueForAttributeAsId( String )
     */
    public String getValueForAttribute(final String attributeName) {
        KeywordValue[] kv = getProperties();
        String result = null;
        for (int i = 0; i < kv.length; i++) {
            // The first match wins, so a dynamic property that reuses an attribute alias is never
            // returned by this lookup.
            if (kv[i].getKeyword().equals(attributeName)) {
                result = kv[i].getValue();
                break;
            }
        }
        return result;
    }

    /**
     * Transform the v[] to a better form.<br>
     * Returns an array containing all the Id + Values for the attributes of the product and the
     * dynamic_Properties
     *
     * @see #getProperties()
     */
    public KeywordValue[] getPropertiesAsId() {

        int dp = 0;
        if (dynamic_Properties != null) {
            dp = dynamic_Properties.size();
        }

        // Unlike getProperties, there is no null uuid check and no "default" fallback, so a null
        // uuid throws here.
        PEAttribute[] attrs = this.Type.getAttributes(uuid.getEnv());

        if (attrs == null) {
            // to avoid Null pointer exception when creating new object 
            attrs = new PEAttribute[0];
        }

        KeywordValue[] answer = new KeywordValue[attrs.length + dp];
        for (int i = 0; i < attrs.length; i++) {
            String key = (attrs[i].getName());
            if (key == null) {
                key = "";
            }
            String value = "";
            try {
                // Here a null AttributeValues is caught by the catch and gives "" for every
                // attribute.
                if (AttributeValues[i] != null) {
                    value = AttributeValues[i];
                }
            } catch (Exception e) {// may be the attribute value does not exists yet
            }
            answer[i] = new KeywordValue(key, value);
        }

        //add dynamic_Properties
        for (int i = attrs.length; i < attrs.length + dp; i++) {
            KeywordValue kv = (KeywordValue) dynamic_Properties.elementAt(i - attrs.length);
            answer[i] = kv;
        }

        return answer;
    }

    /**
     * Returns the value of the provided attribute. Returns null if the attribute was not found. The
     * attribute can be an attribute from its alias, or its name e.g. "VPMInstance.id", etc.
     *
     * @param attributeName of the given attribute
     * @see #getValueForAttribute( String )
     */
    public String getValueForAttributeAsId(final String attributeName) {
        KeywordValue[] kv = getPropertiesAsId();
        String result = null;
        for (int i = 0; i < kv.length; i++) {
            if (kv[i].getKeyword().equals(attributeName)) {
                result = kv[i].getValue();
                break;
            }

        }
        return result;
    }

    /**
     * Sets the value of an attribute.
     *
     * @param attributeName of the given attribute
     * @param value to set
     * @see #getValueForAttributeAsId( String )
     */
    public void setValueForAttributeAsId(final String attributeName, final String value) {
        PEAttribute attr[] = getAttributes();
        for (int i = 0; i < attr.length; i++) {
            // Relies on AttributeValues being aligned with the attribute order of the uuid's
            // environment; a shorter array throws.
            if (attr[i].getName().equals(attributeName)) {
                // We can use the index to set the value.
                this.AttributeValues[i] = value;
                break;
            }
        }
    }
        /**
     * This method must return the last modification information ,
     * if possible, relative to this object.
     */
    public TimeStamp getLastModification(int day) {

        Driver father = getFrom();
        if (father != null) {
            // Only Driver2 drivers can expose the optional interface; all others get a fresh
            // default TimeStamp.
            if (father instanceof Driver2) {
                Object obj = ((Driver2) father).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.lastModificationIF");
                if (obj != null) {
                    lastModificationIF driver_IF = (lastModificationIF) obj;
                    try {
                     return (driver_IF.lastModification(this, day));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return (new TimeStamp());

    }

    public boolean isMatrixColumn() {
        return (this.Type.isMatrixColumn());
    }

    public String getMatrixUnit() {
        if (this.Type != null) {
            Driver father = this.Type.getFrom();
            try {
                // If the driver is not a Driver2, the cast throws, and the catch turns that into
                // the "Enovia.??" fallback.
                Object obj = ((Driver2) father).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.UnitIF");
                if (obj != null) {
                    UnitIF driver_IF = (UnitIF) obj;
                    String answer = driver_IF.getMatrixUnit(this);
                    if (answer != null) {

                        // The result always has the "Enovia." prefix, added when the driver leaves
                        // it out, e.g. "mm" becomes "Enovia.mm".
                        if (answer.startsWith("Enovia.")) {
                            return (answer);
                        } else {
                            return ("Enovia." + answer);
                        }
                    } else {
                        return ("Enovia.??");
                    }
                } else {
                    return ("Enovia.??");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return ("Enovia.??");
            }

        } else {
            return ("Enovia.??");
        }
    }

    public void setsiblingTreeLeaf(Leaf tleaf) {
        this.siblingTreeLeaf = tleaf;
    }

    public void setsiblingTreeLeaf(OLeaf ot) {
        this.siblingTreeLeaf = ot;
    }

    public Leaf getsiblingTreeLeaf() {
        return (this.siblingTreeLeaf);
    }

    /**
     * Sets the father of this leaf
     * @param tleaf the parent product node
     */
    
    public void setFather(PELeaf tleaf){
        this.Father = tleaf;
    }
    /**
     * Returns the parent of this product node.
     */
    public PELeaf getFather() {
        return this.Father;
    }

    /**
    * Creates a shallow copy.
    *
    * @return The clone of the current PELeaf.
    * @exception CloneNotSupportedException thrown when cloning is forbidden in this object.
    * @see java.lang.Object#clone()
    */
   public Object clone() throws CloneNotSupportedException {

      // Shallow copy: arrays, hashtables and the document are shared with the original.
      return super.clone();
   }

   /**
    * Creates a shalow copy of current leaf.
    *
    * Note that some fields are not copied (e.g : siblingTreeLeaf, internal_data,
    * from, dynamic_Properties)
    */
   public PELeaf PELeafClone() {

      // Attribute values and both matrix arrays are shared, not copied.
      PELeaf clon = new PELeaf(this.getFather(), this.getType(),
            this.getAttributeValues());
      clon.setName(this.Name);
      clon.setUuid(this.getUuid());
      clon.setDocument(this.getDocument());
      clon.setTransformation(this.getTransformation());
      clon.setRelativeTransformation(this.getRelativeTransformation());
      // The clone keeps the explicit Name, if any; otherwise this resolves through the type, and
      // it is replaced only when that yields nothing.
      String name = clon.getName();
      if (name == null || name.trim().length() == 0) {
    	  clon.setName(this.getName());
      }

      return clon;
   }
}
