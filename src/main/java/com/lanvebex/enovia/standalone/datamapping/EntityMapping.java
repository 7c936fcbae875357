/*
 * Describes one mapped entity: its name, environment names, optional catalog chapter, FDE type and
 * template part name, plus the attribute mappings parsed from its XML element. createEntity reads
 * the element and collects AttributeMapping objects from every nested Attribute element, then
 * every Simple element. An entity can be linked to a parent with setParent. The index-based
 * lookups then place the parent's attributes after the entity's own, so counts, indexed access,
 * searches and toString all see inherited attributes too.
 */
package com.lanvebex.enovia.standalone.datamapping;

import com.lanvebex.catweb.base.util.Trace;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * EntityMapping contains the mapped DB entity names for the
 * entity mapping used for standard parts synchronization.
 */

public class EntityMapping implements Serializable
{
   private String entityName_;
   private String stdPartEnv_;
   private String docDirEnv_;
   private String vpmPartEnv_;
   private String catalogChapter_;
   private EntityMapping parent_;
   private String fdeType_;
   private String templateName_;
   /**
    * Transient, so it is not serialized. setParent fills it from the parent; setParentName sets it
    * without a parent link.
    */
   private transient String parentName_;
   static final public  String  CATALOG_CHAPTER_NAME = "catalogChapter";
   static final public  String  CATALOG_AS_EXTERNAL = "SameAsExternalClassification";
   static final public  String  FDE_TYPE = "fdeType";
   static final public  String  ATTR_TAG = "Attribute";
   static final public  String  SIMPLE_TAG = "Simple";
   static final public  String  TEMPLATE_TAG = "templatePartName";
   /**
    * Own attribute mappings only, in parse order: all Attribute elements first, then all Simple
    * ones.
    */
   private Vector attrList_= new Vector();

   private static Trace trace = Trace.getInstance("StandardPartsDataMapping");

   private EntityMapping( String name)
   {
      entityName_ = name;
   }

   public static EntityMapping createEntity(String entityName, Element entityElt){

       // Uses STDPART, DOCDIR and PRODUCT as the standard part, document directory and VPM part
       // environments.
       return createEntity(entityName,"STDPART","DOCDIR", "PRODUCT", entityElt); // default environments
   }
   

   /**
    * Returns null when the name or the element is null. Blank catalogChapter, fdeType or
    * templatePartName values become null, so callers need to test only for null. Attribute
    * elements that fail to parse are skipped rather than failing the entity.
    */
   public static EntityMapping createEntity(String entityName,
                                            String stdPartEnv,
                                            String docDirEnv,
                                            String vpmPartEnv,
                                            Element entityElt)
   {
       EntityMapping retVal = null;

      
      if ( entityName == null || entityElt==null) 
      {
          trace.println("entity cannot be constructed");     
          return retVal;
      }
      
      EntityMapping entity = new EntityMapping(entityName);
      entity.stdPartEnv_ = stdPartEnv;
      entity.docDirEnv_  = docDirEnv;
      entity.vpmPartEnv_  = vpmPartEnv;
      entity.catalogChapter_ = entityElt.getAttribute( CATALOG_CHAPTER_NAME );
      trace.println( "Catalog chapter for this type is " + entity.catalogChapter_ );
      if ( entity.catalogChapter_ != null && 
         entity.catalogChapter_.trim().length() == 0 )
         entity.catalogChapter_ = null;
     
      entity.fdeType_ = entityElt.getAttribute( FDE_TYPE );
      trace.println( "Fde type is " + entity.fdeType_ );
      if ( entity.fdeType_ != null && 
         entity.fdeType_.trim().length() == 0 )
         entity.fdeType_ = null;

      entity.templateName_ = entityElt.getAttribute( TEMPLATE_TAG );
      trace.println( TEMPLATE_TAG + " is " + entity.templateName_ );
      if( entity.templateName_ != null && 
          entity.templateName_.trim().length() == 0 )
         entity.templateName_ = null;
      
      // Attribute elements are parsed before Simple ones, which fixes their index order in
      // attrList_.
      parseEntities( entityElt, entity, ATTR_TAG );
      parseEntities( entityElt, entity, SIMPLE_TAG );
      retVal = entity;

      return retVal;
   }
   
   /**
    * getElementsByTagName searches all descendants, not just direct children, so nested elements
    * with the tag are picked up as well.
    */
   private static void parseEntities(Element entityElt, EntityMapping entity, String tag)
   {
      
      NodeList attributeList = entityElt.getElementsByTagName( tag );

      
      if (attributeList==null){ 
          trace.println("there is no mapped attributes");   
          return;  
      }
      
      int length = attributeList.getLength();
      
      trace.println("Number of mapped attrs is " + length);

      
      for (int i=0; i<length; i++)
      {
         Element attrElt = (Element) attributeList.item( i );
         AttributeMapping attr = AttributeMapping.createAttribute( attrElt, entity );
   
         if ( attr != null )
         {
                
            entity.attrList_.addElement(attr);
            trace.println("Attribute has been added to the list");   

         }
         else{
            trace.println("could not instantiate attribute mapping");       
         }
      }
   }

   /**
    * Counts own attributes plus those of every ancestor: 3 own and a parent with 2 give 5.
    */
   public int getAttributeNum()
   {
      int retVal = attrList_.size();
      if( parent_ != null )
         retVal += parent_.getAttributeNum();

      return retVal;
   }

   /**
    * Indexes own attributes first and then the parent's. With 3 own and 2 in the parent, index 4
    * maps to the parent's index 1. Negative or too-large indexes give null.
    */
   public AttributeMapping getNthAttribute(int index)
   {
      AttributeMapping retVal = null;

      if (index>=0 && index<attrList_.size())
      {
     retVal =(AttributeMapping) attrList_.elementAt(index);
      }
      else  {
        if( index<getAttributeNum() &&
            parent_ != null   )  {
                trace.println("attribute is defined on the parent");
                retVal = parent_.getNthAttribute( index - attrList_.size() );
                }
        else    {
            
            trace.println("attribute[" + index +"] is out of bounds");
        }
      }
      return retVal;
   }

   /**
    * Collects every mapping, own or inherited, whose csmName equals csmName, so duplicates are all
    * returned in index order. The result is null, not an empty array, when nothing matches.
    * csmName must not be null.
    */
   public AttributeMapping[] getAttributeMappings(String csmName)
   {
      AttributeMapping[] retVal = null;

      Vector vect = new Vector();
      for (int i=0; i<getAttributeNum(); i++)
      {
          AttributeMapping attr = getNthAttribute(i);
          String name = attr.getCsmName();
          if ( csmName.equals(name) )
          {
              trace.println("found mapping for " + csmName);
              vect.addElement( attr );
          }
      }
      if (vect.size() == 0 && parent_ != null)
        parent_.getAttributeMappingByEnoviaName(csmName);

      if (vect.size() > 0)
      {
       retVal = new AttributeMapping[vect.size()];
       vect.copyInto(retVal);
      }
      else if( parent_ != null )
          retVal = parent_.getAttributeMappings( csmName ) ;

      return retVal;
   }

   /**
    * Returns the first mapping in index order whose ENOVIA name matches, so an own mapping wins
    * over a parent's with the same name; returns null when none matches.
    */
   public AttributeMapping getAttributeMappingByEnoviaName(String enoviaName)
   {
      
      AttributeMapping retVal = null;

      for (int i=0; i<getAttributeNum(); i++)
      {
          AttributeMapping attr = getNthAttribute(i);
          String name = attr.getEnoviaName();
          if (enoviaName.equals(name))
          {
              retVal = attr;
              break;
          }
      }
      if( retVal == null && parent_ != null )
        parent_.getAttributeMappingByEnoviaName( enoviaName );

      return retVal;
   }

   public String getName(){  return entityName_; }

   public String getStdPartEnv(){  return stdPartEnv_; }

   public String getVpmPartEnv(){  return vpmPartEnv_; }
   
   public String getDocDirEnv(){  return docDirEnv_; }

   public String getCatalogChapter(){  return catalogChapter_; }

   public String getParentName(){  return parentName_; }

   /**
    * Falls back to the entity name when no fdeType was given.
    */
   public String getFDEType()
   {
      if ( fdeType_ != null )
         return fdeType_;

      return this.getName();
   }

   public String getTemplateName(){  return templateName_; }

   public void setParentName( String name ){  parentName_ = name; }
   
   /**
    * A null parent is ignored, leaving any earlier parent and parent name in place.
    */
   public void setParent( EntityMapping parent )
   {
      if ( parent != null )
      {
         parent_ = parent;
         parentName_ = parent.getName();
      }
   }

   /**
    * The header counts only own attributes, while the listing below includes inherited ones.
    */
   public String toString()
   {
      String retVal = "Entity " + entityName_ + " contains "+
                       attrList_.size() + " attributes\n";

      for (int i=0; i<getAttributeNum(); i++)
         retVal = new StringBuffer().append(retVal).append( getNthAttribute(i) ).toString();

      return retVal;
   }
}
