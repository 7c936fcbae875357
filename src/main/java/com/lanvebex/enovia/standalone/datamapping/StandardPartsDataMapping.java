/*
 * Loads a named XML mapping resource and keeps what it describes in memory for lookups.
 * loadMapping opens the resource through ResourceServices and parses it with XMLReader. It fills
 * an entity table from Entity and then Class elements, links each entity to its parent, and picks
 * the default entity and the default applicability. It also reads the first AspectConnections
 * element, the Editor elements keyed by name, and the DefaultSearchAttribute name/value pairs. The
 * get methods only read these tables, so until loadMapping has run they return null, an empty
 * vector or zero. ExternalEditor, EntityMapping and ConnectionProperties build the individual
 * entries from their elements.
 */
package com.lanvebex.enovia.standalone.datamapping;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The StandardPartDataMapping is a class reads in an XML file containing the mapping between Standard Part Catalog 
 * and Standard Part Applicability information into Enovia
 */

public class StandardPartsDataMapping implements Serializable {
    /**
     * Define constants to return info which was saved in a AspectMapping.xml file.
     */
    public static final String ENTITY_NAME       = "name";
    /**
     * Fallback attribute, read only when the lowercase "name" attribute of an entity element is
     * missing or empty.
     */
    public static final String ENTITY_NAME1      = "Name";
    public static final String ENTITY_PARENT     = "Parent";
    public static final String ENTITY_TYPE       = "type";
    public static final String IS_DEFAULT        = "isDefault";
    /**
     * The three environment attributes below fall back to STDPART, DOCDIR and PRODUCT in
     * parseEntities when an element leaves them out.
     */
    public static final String STDPARTENV        = "StdPartEnv";
    public static final String VPMPARTENV        = "VpmPartEnv";
    public static final String DOCDIRENV         = "DocDirEnv";
    /**
     * EDITOR_NAME, CONFIG_NAME and ATTR_NAME all read the same "name" attribute, each on a
     * different element type.
     */
    public static final String EDITOR_NAME       = "name";
    public static final String PART_ID           = "std_part_number";
    public static final String PART_TYPE         = "Part_type";
    public static final String CONFIG_NAME       = "name";
    public static final String MAPPING_FILE_NAME = "AspectMapping.xml";
    public static final String DEFAULT_SEARCH_ATTR = "DefaultSearchAttribute";
    public static final String ATTR_NAME         = "name";
    public static final String ATTR_VALUE        = "value";
    
    //name of the data mapping file
    private String      mappingFileName_ = MAPPING_FILE_NAME; 
    //list containg available entities and attributes information. The list is organized in a hash table
    private Hashtable   entityList_ = new Hashtable();
    //list containg info about available external editors 
    private transient Hashtable editorList_ = new Hashtable();
    //default entity is an entry which has a flag 'isDefault = yes'
    private EntityMapping defaultEntity_;
    /**
     * Set from the last element flagged as default whose type is "relationship". defaultEntity_
     * takes the other flagged elements, so a single element never sets both.
     */
    private EntityMapping defaultApplicablity_;
    //connection properties read from the AspectConnections element
    private transient ConnectionProperties connectionProperties_;
    //default search attribute names and their values
    private transient Vector defaultSearchAttrNameList_ = new Vector();
    /**
     * Kept parallel to defaultSearchAttrNameList_: index i of both vectors comes from the same
     * DefaultSearchAttribute element.
     */
    private transient Vector defaultSearchAttrValueList_ = new Vector();

    /**
     * Holds entities whose parent had not yet been read. It is emptied at the end of every
     * parseEntities call, so a parent can only be found among entities already in entityList_ when
     * that call ends.
     */
    private transient Vector entitiesWaitingForParent_ = new Vector();;

    private static Trace trace = Trace.getInstance("StandardPartsDataMapping");

    public StandardPartsDataMapping() {
    }
    /**
     * The file name is only stored here; nothing is read until loadMapping is called.
     */
    public StandardPartsDataMapping(String mappingFileName) {
        mappingFileName_ = mappingFileName;
    }

    /**
     * Each section is checked on its own, so a missing section leaves only its own table empty.
     * Calling this twice re-adds the default search pairs, while the entity and editor tables
     * simply overwrite entries of the same name.
     */
    public void loadMapping() {
        // A null stream means the resource was not found; every table then stays empty and only
        // the trace reports it.
        BufferedInputStream buffin = ResourceServices.getInstance().getResourceAsBufferedStream(mappingFileName_);
        if (buffin != null) {
            XMLReader xmlparser = new XMLReader();
            Document document = xmlparser.parseDocument(buffin); 
            if (document == null) {
                trace.println("Could not get any info on the mapping");
            } else {
                //this will parse mapped entities
                parseEntities(document, "Entity");
                // Class elements are parsed after Entity elements, so a Class can name an Entity
                // as its parent. A Class with the same name as an Entity replaces it in the table.
                parseEntities(document, "Class");
                
                //parse connections
                NodeList connectionList = document.getElementsByTagName("AspectConnections");          
                if (connectionList != null) {
                    int length = connectionList.getLength(); 
                    trace.println("Number of available connections is " + length);
                    if (length > 0) {
                        // Only the first AspectConnections element is used; any further ones are
                        // counted in the trace but ignored.
                        connectionProperties_ = ConnectionProperties.createConnectionProperties((Element)connectionList.item(0));
                    }
                } else 
                    trace.println("there is no editors");
                
                //parse editors
                NodeList editorList = document.getElementsByTagName("Editor");          
                if (editorList != null) {
                    int length = editorList.getLength(); 
                    trace.println("Number of available editors is " + length);
                    for (int i = 0; i < length; i++) {
                        Element editorElem = (Element)editorList.item(i);
                        // The name attribute is used as the table key, so a later Editor with the
                        // same name replaces an earlier one. Editors rejected by createEditor are
                        // never stored.
                        String editorName = editorElem.getAttribute(EDITOR_NAME);
                        trace.println("editor name is " + editorName);
                        ExternalEditor editor = ExternalEditor.createEditor(editorName, editorElem);
                        if (editor != null) {
                            trace.println("add editor to the list");
                            editorList_.put(editorName, editor);
                        }  
                    }
                } else 
                    trace.println("there is no connection properties");
                
                //parse default search attrs
                NodeList defaultSearchAttrList = document.getElementsByTagName(DEFAULT_SEARCH_ATTR);
                if (defaultSearchAttrList != null) {               
                    int length = defaultSearchAttrList.getLength(); 
                    trace.println("Number of available default search attrs is " + length);
                    for (int i = 0; i < length; i++) {
                        Element elem = (Element)defaultSearchAttrList.item(i);
                        String attrName = elem.getAttribute(ATTR_NAME);
                        String attrValue = elem.getAttribute(ATTR_VALUE);
                        trace.println("Default search value for attr " + attrName + " is " + attrValue);
                        // Names and values are appended together, so
                        // getNthDefaultSearchAttrName(i) and getNthDefaultSearchAttrValue(i)
                        // describe the same element.
                        defaultSearchAttrNameList_.addElement(attrName);
                        defaultSearchAttrValueList_.addElement(attrValue);
                    }            
                } else 
                    trace.println("there is no default search attr values");
            }
        } else {
            trace.println("could not find a data mapping file " + mappingFileName_);
        }
        // Dumps the whole loaded mapping through toString, even when loading failed.
        trace.println(toString());
    }

    /**
     * Works in two passes over the elements named tagName. The first pass creates each entity,
     * stores it and links it to a parent that is already known, or queues it. The second pass
     * retries the queued entities once every element of this call is in the table.
     */
    private void parseEntities(Document document, String tagName) {
        NodeList entityList = document.getElementsByTagName(tagName);
        if (entityList != null) {
            int length = entityList.getLength(); 
            trace.println("Number of mapped enities is " + length);
            for (int i = 0; i < length; i++) {
                Element entityElem = (Element)entityList.item(i);
                String entityName = entityElem.getAttribute(ENTITY_NAME);
                // Accepts either "name" or "Name" as the entity name; "name" wins when both are
                // present.
                if ((entityName == null) || (entityName.length() == 0))
                    entityName = entityElem.getAttribute(ENTITY_NAME1);
                trace.println("entity name is " + entityName);
                EntityMapping entity = null;
                String entityType = entityElem.getAttribute(ENTITY_TYPE);
                trace.println("entity type is " + entityType);
                String isDefaultStr = entityElem.getAttribute(IS_DEFAULT);
                boolean isDefault = false;
                // A flag value of "yes" or "true", in any case, marks the default. For example,
                // isDefault="TRUE" with type="relationship" sets only isDefaultApplicablity, while
                // the same flag on any other type sets only isDefault.
                if ((isDefaultStr != null) && (isDefaultStr.equalsIgnoreCase("yes") || isDefaultStr.equalsIgnoreCase("true"))
                    && !entityType.equalsIgnoreCase("relationship"))
                        isDefault = true;
                boolean isDefaultApplicablity = false;
                if ((isDefaultStr != null) && (isDefaultStr.equalsIgnoreCase("yes") || isDefaultStr.equalsIgnoreCase("true"))
                    && (entityType.equalsIgnoreCase("relationship")))
                        isDefaultApplicablity = true;
                String stdPartEnv= entityElem.getAttribute(STDPARTENV);
                if(stdPartEnv==null || stdPartEnv.length()==0){
                    trace.println("Standard Part Environment is null.. setting it to default");
                        stdPartEnv="STDPART";
                }
                String docDirEnv= entityElem.getAttribute(DOCDIRENV);
                if(docDirEnv==null || docDirEnv.length()==0){
                    trace.println("Document Director Environment is null.. setting it to default");
                        docDirEnv="DOCDIR";
                }
                String vpmPartEnv= entityElem.getAttribute(VPMPARTENV);
                if(vpmPartEnv==null || vpmPartEnv.length()==0){
                    trace.println("Vpm Part Environment is null.. setting it to default");
                        vpmPartEnv="PRODUCT";
                }

                // Entities that EntityMapping.createEntity rejects are neither stored nor given a
                // parent; the continue below skips them.
                entity = EntityMapping.createEntity(entityName, stdPartEnv, docDirEnv, vpmPartEnv, entityElem);
                if (entity  != null) {
                    trace.println("add entity to the list");
                    // A duplicate name replaces the earlier entity in the table, although a
                    // default chosen from the earlier element stays set.
                    entityList_.put(entityName, entity);
                    if (isDefault)
                        defaultEntity_ = entity;
                    if (isDefaultApplicablity)
                        defaultApplicablity_ = entity;
                }
                if (entity == null)
                    continue;
                String parentName = entityElem.getAttribute(ENTITY_PARENT);
                trace.println("parent name is " + parentName);
                // The parent lookup sees entities from this pass and from any earlier
                // parseEntities call, because entityList_ is never cleared.
                EntityMapping parent = (EntityMapping)entityList_.get(parentName);
                if (parent != null) {
                    trace.println("Parent entity with a name " + parentName + " was found");
                    entity.setParent(parent);
                } else {
                    trace.println("Parent entity with a name " + parentName + " was not found");
                    entity.setParentName(parentName);
                    // The parent name is stored on the entity so the second pass can retry the
                    // lookup.
                    entitiesWaitingForParent_.addElement(entity);
                }
            }
            //now go through all the entities which have not found their parents
            for (int i = 0; i < entitiesWaitingForParent_.size(); i++) {
                EntityMapping entity = (EntityMapping)entitiesWaitingForParent_.elementAt(i);
                EntityMapping parent = null;
                String parentName = entity.getParentName();
                if (parentName != null)
                    parent = (EntityMapping)entityList_.get(parentName);
                if (parent != null) {
                    trace.println("Parent entity with a name " + parentName + " was found");
                    entity.setParent(parent);
                } else {
                    trace.println("Parent with a name " + parentName + " for entity " + entity.getName() + " is not available");
                }
            }
            // Clearing here stops entities from this call being retried, and their links
            // overwritten, by the next call.
            entitiesWaitingForParent_.removeAllElements();
        } else 
            trace.println("there is no mapped entities");
    }

    /**
     * Gets information on the mapped entity
     * @return entity with a given name, or null if not found
     */
    public EntityMapping getEntityMapping(String entityName)
    {
        // Exact-name lookup with no fallback, unlike getCurrentEntityMapping. A null name throws
        // NullPointerException because Hashtable rejects null keys.
        return ((EntityMapping)entityList_.get(entityName));
    }

    /**
     * Gets information on the mapped entity for a given application
     * @return entity with a given name, or the default entity info if not found, and null if there is no default entity
     */
    public EntityMapping getCurrentEntityMapping(String entityName)
    {
        // An unknown name falls back to the default entity; the result is null only when neither
        // exists.
        EntityMapping entity = (EntityMapping)entityList_.get(entityName);
        if (entity == null)
            entity = defaultEntity_;       
        return entity;
    }
    
    /**
     * Gets information on the mapped entity for a given application
     * @return Applicability entity with a given name, or the default entity info if not found, and null if there is no default entity
     */
    public EntityMapping getCurrentEntityApplMapping(String entityName)
    {
        // The lookup uses the same table as ordinary entities, so any known name returns its
        // entity. Only an unknown name falls back to the default applicability.
        EntityMapping entity = (EntityMapping)entityList_.get(entityName);
        if (entity == null)
            entity = defaultApplicablity_;       
        return entity;
    }
    
    /**
     * Returns the default entity mapping
     */
        public EntityMapping getDefaultEntityMapping()
    {
        return defaultEntity_;
    }

    /**
     * Returns the default applicability mapping
     */
        public EntityMapping getDefaultApplicablityMapping()
    {
        return defaultApplicablity_;
    }

    /**
     * Returns an editor named 'editorName' or null if not found
     */
    public ExternalEditor getExternalEditor(String editorName) 
    {
        return (ExternalEditor)editorList_.get(editorName);
    }

    /**
     * Returns the first available editor, or null if there is none
     */
    public ExternalEditor getExternalEditor()
    {
        ExternalEditor editor = null;
        // Hashtable enumeration order is unspecified, so with several editors the one returned is
        // arbitrary.
        Enumeration editorsEnum = editorList_.elements();  
        if (editorsEnum.hasMoreElements()) {
            editor = (ExternalEditor)editorsEnum.nextElement();
        }
        return editor;
    }

    /**
     * Returns the attribute mapping for a given Enovia entity and attribute name
     */
    public AttributeMapping getAttributeMapping(String appName, String attrName) { 
        // Scans every attribute of every entity and returns the first whose Enovia attribute name
        // and Enovia entity name both match, ignoring case. With duplicates, which match wins
        // depends on Hashtable order. Null means no match.
        AttributeMapping attribute = null;
        Enumeration entityEnum = entityList_.elements();  
        while (entityEnum.hasMoreElements()) {
            EntityMapping entity = (EntityMapping)entityEnum.nextElement();
            for (int i = 0; i < entity.getAttributeNum(); i++) {
                AttributeMapping attrMapp = entity.getNthAttribute(i); 
                if (attrMapp.getEnoviaName().equalsIgnoreCase(attrName) && 
                    attrMapp.getEnoviaEntityName().equalsIgnoreCase(appName)) {
                    trace.println("Attribute is found");
                    return attrMapp;
                }
            }
            
        }
        return attribute;
    }
    
    /**
     * Returns an Enovia entity for a given attribute
     */
    public String getEnoviaEntity(String attrName) {
        String entityName = null;
        // Same scan as getAttributeMapping but matches only the attribute name, so it returns the
        // entity name of whichever matching attribute is enumerated first.
        Enumeration entityEnum = entityList_.elements();  
        while (entityEnum.hasMoreElements()) {
            EntityMapping entity = (EntityMapping)entityEnum.nextElement();
            for (int i = 0; i < entity.getAttributeNum(); i++) {
                AttributeMapping attrMapp = entity.getNthAttribute(i); 
                if (attrMapp.getEnoviaName().equalsIgnoreCase(attrName)) {
                    trace.println("Attribute is found");
                    entityName = attrMapp.getEnoviaEntityName();
                    trace.println("Enovia Entity name is : " + entityName);
                    return entityName;
                }
            }
            
        }
        return entityName;
    }

    /**
     * Returns the Enovia entity names for a given attribute in the given entity, or in the default entity if not found
     */
    public Vector getEnoviaEntities(String attrName, String appName) {
        Vector enoviaEntities = new Vector();
        // Searches only the named entity, or the default entity when the name is unknown. It
        // collects every matching attribute's Enovia entity name, so duplicates in the result are
        // possible.
        EntityMapping entity = (EntityMapping)entityList_.get(appName);
        if(entity == null) {
            entity = defaultEntity_;
        }
        // The result is empty, not null, when neither the named entity nor a default entity
        // exists.
        if (entity == null)
            return enoviaEntities;
            for (int i = 0; i < entity.getAttributeNum(); i++) {
                AttributeMapping attrMapp = entity.getNthAttribute(i); 
                if (attrMapp.getEnoviaName().equalsIgnoreCase(attrName)) {
                    trace.println("Attribute is found");                    
                    enoviaEntities.addElement(attrMapp.getEnoviaEntityName());                       
                }
            }        
        return enoviaEntities;
    }

    /**
     * Returns an Enovia Derived Type for a given attribute
     */
    public String getEnoviaDerivedType(String attrName) {
        String enoviaDerivedType = null;
        // Same first-match scan as getEnoviaEntity, returning the derived type instead. It returns
        // null when nothing matches, or when the matched attribute has no derived type.
        Enumeration entityEnum = entityList_.elements();  
        while (entityEnum.hasMoreElements()) {
            EntityMapping entity = (EntityMapping)entityEnum.nextElement();
            for (int i = 0; i < entity.getAttributeNum(); i++) {
                AttributeMapping attrMapp = entity.getNthAttribute(i); 
                if (attrMapp.getEnoviaName().equalsIgnoreCase(attrName)) {
                    trace.println("Attribute is found");
                    enoviaDerivedType = attrMapp.getEnoviaDerivedType();
                    trace.println("Enovia Entity name is : " + enoviaDerivedType);
                    return enoviaDerivedType;
                }
            }
            
        }
        return enoviaDerivedType;
    }

    /**
     * Returns the connection properties, or null if none were mapped
     */
    public ConnectionProperties getConnectionProperties()
    { 
        
        return connectionProperties_;
    }

    /**
    * Returns default number of the search attributes.
    */
    public int getDefaultSearchAttrNum() {
        return defaultSearchAttrNameList_.size();
    }

    /**
     * Returns n'th default search attribute
     */
    public String getNthDefaultSearchAttrName(int i) {
        // The index must be below getDefaultSearchAttrNum(); otherwise Vector.elementAt throws
        // ArrayIndexOutOfBoundsException.
        return (String)defaultSearchAttrNameList_.elementAt(i);
    }

    /**
     * Returns n'th default search value
     */
    public String getNthDefaultSearchAttrValue(int i) {
        return (String)defaultSearchAttrValueList_.elementAt(i);
    }

    /**
     * Returns vector of all default search attributes
     */
    public Vector getDefaultSearchAttrNames() {
       // Returns the internal vector itself, so changes made by a caller also change this mapping.
       return defaultSearchAttrNameList_;
    }

    /**
     * Returns vector of values for all default search attributes.
     */
    public Vector getDefaultSearchAttrValues() {
       return defaultSearchAttrValueList_;
    }

    /**
     * Returns a string representation of the data mapping
     */
    public String toString()
    {
        // Lists the file name and entity count, then appends the toString of every entity and
        // editor and, when present, the connection properties. Default search attributes are not
        // included.
        String str = "Data mapping was retrieved from a file " +
                        mappingFileName_ + " and contains " +
                        entityList_.size() + " entities\n";
        Enumeration entityEnum = entityList_.elements();  
        while (entityEnum.hasMoreElements()) {
            str += entityEnum.nextElement();  
        }
        Enumeration editorEnum = editorList_.elements();  
        while (editorEnum.hasMoreElements()) {
            str += editorEnum.nextElement();  
        }
        if (connectionProperties_ != null)
            str += connectionProperties_; 
        return str;
    }

    public String getMapingFileName() {
        return mappingFileName_; 
    }

    /**
     * Only affects the next loadMapping call; data that is already loaded is kept.
     */
    public void setMapingFileName(String fileName) {
        mappingFileName_ = fileName; 
    }
}
