/*
 * Ties a product and an object to a type code, and turns that code into display text and icons
 * using two static tables, one for category types and one for spec types. Each table row holds a
 * type code, a small icon key, a large icon key and a localized name. getDescription, getIcon and
 * setTypeByName all translate between codes and names through getIndex and getValue. Changing the
 * type clears the cached description and icons, so they are rebuilt lazily from the new type.
 * Icons built from the tables go into a static cache shared by all instances, and equality depends
 * only on object and type.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.Icon;

/**
**  This is the class that manages the link to the PPR / VPM / Product that is
**  attached to or about to be attached to an ENOVIA Category.
**
*/
public class  CatAttachment implements VarIconable
{    // Property Names
     /**
      * Used as the property name of the PropertyChangeEvent carried by the veto that setTypeByName
      * throws for an unknown name.
      */
     public static final String PROPERTY_TYPE = "attachmentType";
     public static final String PROPERTY_OBJECT = "attachmentObject";

     /**
      * Static icon cache shared by every instance, keyed by the type code with "true" or "false"
      * appended for the size. Null icons are never stored in it.
      */
     private static Hashtable iconTable = new Hashtable();

     /**
      * Column indexes into each row of catTypes and specTypes: type code, small icon key, large
      * icon key, localized name.
      */
     private static final int TYPE = 0;
     private static final int SMICON = 1;
     private static final int LGICON = 2;
     private static final int NAME = 3;

     public static final String CATTYPE_MANDATORY = "MANDATORYCAT";
     public static final String CATTYPE_NOTMANDATORY = "NOTMANDATORYCAT";
     public static final String CATTYPE_TYPEDEFINED = "TYPEDEFINEDCAT";
     public static final String CATTYPE_NOTTYPEDEFINED = "NOTTYPEDEFINEDCAT";

     public static final String CATTYPE_DETACH = "DETACHCAT";
     /**
      * The localized names are looked up once, when the class is initialized. getIndex returns the
      * first matching row, so a duplicated name or code always resolves to the earlier row. Row
      * order also sets the order of getCatTypeNames and getAllCatCatAttachments.
      */
     private static final String[][] catTypes =
     {
         { CatAttachment.CATTYPE_MANDATORY, "attachCatMandatory",
                                       "attachCatMandatoryLarge",
                                       CategoryCATlet.getString( "attachMandatoryCat" ) },
         { CatAttachment.CATTYPE_NOTMANDATORY, "attachCatNotMandatory",
                                               "attachCatNotMandatoryLarge",
                                               CategoryCATlet.getString( "attachNotMandatoryCat" ) },
        { CatAttachment.CATTYPE_DETACH, "attachCatDetach",
                                        "attachCatDetachLarge",
                                        CategoryCATlet.getString( "detachCat" ) },
         { CatAttachment.CATTYPE_TYPEDEFINED, "attachCatTypeDefined",
                                              "attachCatTypeDefinedLarge",
                                              CategoryCATlet.getString( "typeDefineCat" ) },
         { CatAttachment.CATTYPE_NOTTYPEDEFINED, "attachCatNotTypeDefined",
                                            "attachCatNotTypeDefinedLarge",
                                            CategoryCATlet.getString( "notTypeDefineCat" ) },
     };

     static final String SPECTYPE_DETACH = "DETACHSPEC";
     /**
      * Row 0 is what getDefaultSpecType returns. The table is searched only after catTypes, so a
      * code that appears in both tables resolves to its catTypes row.
      */
     private static final String[][] specTypes =
     {
         { "ATTACHSPECAVAIL", "attachSpecAvail",
                               "attachSpecAvailLarge",
                               CategoryCATlet.getString( "attachSpecAvail" ) },
         { "ATTACHSPEC", "attachSpecReplaceable",
                         "attachSpecReplaceableLarge",
                         CategoryCATlet.getString( "attachSpec" ) },
         { "ATTACHSPECLOCK", "attachSpecLock",
                             "attachSpecLockLarge",
                             CategoryCATlet.getString( "attachSpecLock" ) },
         { CatAttachment.SPECTYPE_DETACH, "attachSpecNotAuth",
                             "attachSpecNotAuthLarge",
                             CategoryCATlet.getString( "attachSpecNotAuth" ) },
         { "SPECTYPE_DEAUTHORIZE", "attachSpecDeauthorize",
                             "attachSpecDeauthorizeLarge",
                             CategoryCATlet.getString( "attachSpecDeauthorize" ) },
     };
     private Object  product;
     private Object  obj;
     private String  type;

     /**
      * Null means not yet resolved; getIcon fills these from the tables the first time they are
      * asked for.
      */
     private Icon lgIcon;
     private Icon smIcon;

     /**
      * Cached display text. Null makes getDescription rebuild it from the type, or from the object
      * when there is no type.
      */
     private String description;
     /**
      * Optional tooltip override; while it is null, getToolTipText falls back to the description.
      */
     private String tip;
     private static final String SPECTYPE_NOTAVAIL = "SPECTYPENOTAVAIL";

    public CatAttachment( Object product, Object object, String attachType )
     {
        // Passes null for description and icons, so all three are derived from the type when first
        // needed.
        this( product, object, attachType, null, null, null );
     }

    public CatAttachment( Object product, Object object, String attachType,
                             String description, Icon smallIcon, Icon largeIcon )
     {
        super();
        setProduct( product );
        setObject( object );
        // setType must run before the three setters below, because a type change clears
        // description and icons. Run in the other order, values passed to this constructor would
        // be wiped.
        setType( attachType );
        setDescription( description );
        setSmallIcon( smallIcon );
        setLargeIcon( largeIcon     );
     }
    public Icon getLargeIcon()
    {
        return lgIcon;
    }
    public void setLargeIcon( Icon icon )
    {
        this.lgIcon = icon;
    }
    public Icon getSmallIcon()
    {
        return smIcon;
    }
    public void setSmallIcon( Icon icon )
    {
        smIcon = icon;
    }
    // This is the Category container - a VPM product
    public Object getProduct()
     {
        return product;
     }
    public void setProduct( Object obj )
     {
        product = obj;
     }

     // this is the Category
    public Object getObject()
     {
        return obj;
     }

    public void setObject( Object object )
     {
         this.obj = object;
     }
    public String getType() // attribute of the attachment
     {
        return type;
      }
    /**
     * Copies product, object and type only, and expects a non-null attachment. Description and
     * icons are cleared only if the copied type differs, and the tooltip is kept as it is.
     */
    public void set( CatAttachment attachment )
     {
         setProduct( attachment.getProduct() );
         setObject( attachment.getObject() );
         setType( attachment.getType() );
     }
    public void setType( String type )
     {
         // We will return only when all values match.
         if( type == null )
         {
             if( this.type == null )
                 return;
         }
         else
         {
             // This works in the null case too
             if( type.equals( this.type ) )
                 return;
         }
         // Reached only when the type really changes, so calling setType with the current value
         // keeps any custom description or icons.
         this.type = type;
         setSmallIcon (null);
         setLargeIcon (null);
         setDescription( null );
     }
    public String getDescription()
    {
        // Computed once and cached. Because setObject does not clear it, a description built from
        // the object stays stale until setType or setDescription(null) resets it.
        if( description == null )
        {
            String type = getType();
            if( type == null )
            {
                Object obj = getObject();
                // Uses Object.toString from the superclass rather than this.toString, which would
                // call back into getDescription and recurse.
                description = (obj == null
                                        ? super.toString()
                                        : obj.toString() );
                // Guards against an object whose toString returns null, so the result is never
                // null.
                if( description == null )
                    description = "";
            }
            else
            {
                // Translate the engineering name to a more descriptive name
                String typeStr = type.toString();
                // Example: "DETACHCAT" matches row 2 of catTypes, giving the "detachCat" resource.
                // "ATTACHSPEC" misses catTypes and hits row 1 of specTypes. An unknown code such
                // as "FOO" ends up as "FOO" itself.
                int i = getIndex( typeStr, catTypes, TYPE );
                if( i >= 0 )
                {
                    description = getValue( catTypes, i, NAME );
                }
                else
                {
                    i = getIndex( typeStr, specTypes, TYPE );
                    if( i >= 0 )
                    {
                        description = getValue( specTypes, i, NAME );
                    }
                    else
                    {
                        // If in doubt, display what is in the database
                        description = typeStr;
                    }
                }
            }
        }
        return description;
    }
    public void setDescription( String str )
    {
        description = str;
    }

    /**
     * If setting by name, the names must be distinct.
     */
    public void setTypeByName(Object name) throws PropertyVetoException
    {
        // A null name is treated as an empty string. Category names are searched first, then spec
        // names, and the matching row's code is passed to setType.
        String nameStr = (name == null ? "" : name.toString());
        int i = getIndex( nameStr, catTypes, NAME );
        if( i >= 0 )
        {
            setType( getValue( catTypes, i, TYPE ) );
        }
        else
        {
            i = getIndex( nameStr, specTypes, NAME );
            if( i >= 0)
            {
                setType( getValue( specTypes, i, TYPE ) );
            }
            else
            {
                // The event carries the current description as its old value and the rejected name
                // as its new value. Calling getDescription here may compute and cache the
                // description.
                PropertyChangeEvent pce = new PropertyChangeEvent( this, CatAttachment.PROPERTY_TYPE,
                                                                   getDescription(), nameStr );
                throw new PropertyVetoException(CategoryCATlet.getString("wBadAttachType", nameStr),
                                                pce);
            }
        }
    }

     /**
      * Lists and trees that render this object through toString show the localized description,
      * not the raw code.
      */
     public String toString()
     {
         return getDescription();
     }


    /**
     * Null-safe comparison used by typeEquals and objectEquals: two nulls are equal and one null
     * is not. It calls obj2.equals(obj1), so the argument passed to typeEquals or objectEquals
     * decides the match.
     */
    public boolean equals( Object   obj1, Object obj2 )
    {
        if( obj1 == null )
            {
            if( obj2 != null )
                return false;
         }
        else
        {
            if( obj2 == null )
                return false;
            if( !obj2.equals( obj1 ) )
                return false;
        }
        return true;
      }
    public boolean isMandatory()
    {
        // Matches CATTYPE_MANDATORY only
        return CatAttachment.CATTYPE_MANDATORY.equals( getType() );
    }
    public boolean isDetach()
    {
        // Matches both CatAttachment.CATTYPE_DETACH and CatAttachment.SPECTYPE_DETACH
        boolean result = CatAttachment.SPECTYPE_DETACH.equals( getType());
        if(!result)
        {
            result = CatAttachment.CATTYPE_DETACH.equals( getType() );
        }
        return result;
      }
    /**
     * Compares against any object. A non-String argument matches only if its own equals accepts
     * the type string.
     */
    public boolean typeEquals( Object obj )
    {
        return equals( getType(), obj );
    }
    public boolean objectEquals( Object obj )
    {
        return equals( getObject(), obj );
    }

    public boolean equals(Object object)
    {
        // Product, description, icons and tooltip are ignored, so two attachments for the same
        // object and type but different products are equal.
        if(object == null || !(object instanceof CatAttachment))
        {
            return false;
        }
        CatAttachment catAttachment = (CatAttachment)object;
        if(!objectEquals(catAttachment.getObject()))
        {
            return false;
        }
        if(!typeEquals(catAttachment.getType()))
        {
            return false;
        }
        return true;
    }

    /**
     * Built from object and type only, matching equals.
     */
    public int hashCode()
    {
        // A null field contributes 0, so an attachment with no object still hashes the same as any
        // equal attachment.
        Object object = getObject();
        String type = getType();
        return (object == null ? 0 : object.hashCode()) * 31
               + (type == null ? 0 : type.hashCode());
    }

    /**
     * The type's toString is looked up in catTypes, then specTypes, and SMICON or LGICON is chosen
     * from the hit row. Example: "ATTACHSPECLOCK" with isSmall false gives key
     * "attachSpecLockLarge". A code in neither table yields null, and obj must not be null.
     */
    protected static Icon createIcon(Object obj, boolean isSmall )
    {
        String typeStr = obj.toString();
        String[][] types = CatAttachment.catTypes;
        int i = getIndex( typeStr, types, TYPE );
        if( i < 0 )
        {
            types = CatAttachment.specTypes;
            i = getIndex( typeStr, types, TYPE );
            if( i < 0 )
                return null;
        }
        return CategoryCATlet.createIconByKey( getValue( types, i,
                                                         (isSmall ? SMICON
                                                                  : LGICON) ) );
    }

    public Icon getIcon( boolean isSmall )
      {
        // Icons given to the constructor or the setters take precedence over the table icons.
        Icon icon = (isSmall
                        ?getSmallIcon()
                        :getLargeIcon());
        // Default definition already exists
        if( icon != null )
            return icon;
        Object obj = getType();
        if( obj == null )
            return null;
        // Hashtable methods are synchronized one at a time; this block makes the get, create and
        // put sequence atomic, so at most one icon is stored per key.
        synchronized( iconTable )
        {
            // Example key: type "MANDATORYCAT" with a small icon gives "MANDATORYCATtrue".
            StringBuffer key = new StringBuffer(obj.toString());
            key.append(isSmall);
            icon = (Icon)iconTable.get(key.toString());
            if( icon == null)
            {
                icon = createIcon( obj.toString(), isSmall );
                // A null result is not cached, so an unknown type repeats the lookup on every
                // call.
                if( icon != null)
                {
                    iconTable.put( key.toString(), icon );
                }
            }
        }
        // Storing the icon on the instance lets later calls return early without taking the cache
        // lock.
        if( isSmall )
           setSmallIcon( icon );
        else
           setLargeIcon( icon );
        return icon;
      }

    public Icon getLargeIcon( boolean exp, boolean lf, boolean lastCh, boolean loadVPMParts )
    {
        // The four tree-state flags are ignored: an attachment always shows the same icon for its
        // type.
        return this.getIcon( false );
    }
    public Icon getSmallIcon( boolean exp, boolean lf, boolean lastCh, boolean loadVPMParts )
    {
        return this.getIcon( true );
    }
    public void setToolTipText( String str )
    {
        tip = str;
    }
    public String getToolTipText()
    {
        return (tip == null
                    ? getDescription()
                    : tip );
    }

     protected static int getIndex( String str, String[][] table, int col )
     {
         for( int i = 0; i < table.length; i++ )
         {
             // The table entry is the receiver, so a null str never matches and the method returns
             // -1. For example, getSpecNameByType(null) returns null.
             if( table[i][col].equals( str ) )
                 return i;
         }
         return -1;
     }
     protected static String getValue( String[][] table, int row, int col )
     {
         return table[row][col];
     }
     protected static String[] getValues( String[][] table, int col )
     {
         // Returns a new array holding one column in row order; the strings themselves are the
         // table's own.
         String[] result = new String[table.length];
         for( int i = 0; i < result.length; i++ )
             result[i] = table[i][col];
         return result;
     }
     public static String[] getSpecTypeNames()
     {
         return getValues( specTypes, NAME );
     }

     public static String[] getCatTypeNames()
     {
         return getValues( catTypes, NAME );
     }
     public static CatAttachment[] getAllCatAttachments( String[][] table )
     {
         // One attachment per row, with null product and object, in table order. Each one's
         // description and icons therefore come straight from its row.
         CatAttachment[] result = new CatAttachment[table.length];
         for( int i = 0; i < result.length; i++ )
         {
             result[i] = new CatAttachment( null, null, getValue( table, i, TYPE ) );
         }

         return result;
     }
     public static CatAttachment[] getAllCatCatAttachments()
     {
         return CatAttachment.getAllCatAttachments( catTypes );
     }

     public static CatAttachment[] getAllSpecCatAttachments()
     {
         return CatAttachment.getAllCatAttachments( specTypes );
     }

     public static boolean isCatType( Object typeObj )
     {
         if( typeObj == null )
             return false;
         // Matches the argument's toString against the code column only, never against display
         // names.
         return (getIndex( typeObj.toString(), catTypes, TYPE ) >= 0);
     }
     public static boolean isSpecType( Object typeObj )
     {
         if( typeObj == null )
             return false;
         return ( getIndex( typeObj.toString(), specTypes, TYPE ) >= 0 );
     }
     public static String getSpecNameByType( String type )
     {
         int i = getIndex( type, specTypes, TYPE );
         if( i < 0 )
             return null;
         return getValue( specTypes, i, NAME );
     }
     public static String getCatNameByType( String type )
     {
         int i = getIndex( type, catTypes, TYPE );
         if( i < 0 )
             return null;
         return getValue( catTypes, i, NAME );
     }
     public static boolean isSpecNotAvail(CatAttachment catAttachment)
     {
         // SPECTYPE_NOTAVAIL appears in neither table, so an attachment with this type shows its
         // raw code and gets no table icon. The argument must not be null.
         return CatAttachment.SPECTYPE_NOTAVAIL.equals( catAttachment.getType());
     }
     public static String getMandatoryType( boolean isMandatory )
     {
         return (isMandatory ? CatAttachment.CATTYPE_MANDATORY
                             : CatAttachment.CATTYPE_NOTMANDATORY );
     }
     public static String getTypeDefType( boolean isTypeDef )
     {
         return (isTypeDef ? CatAttachment.CATTYPE_TYPEDEFINED
                             : CatAttachment.CATTYPE_NOTTYPEDEFINED );
     }
     // Default type for a spec addition to a Category
     public static Object getDefaultSpecType()
     {
        // Row 0 of specTypes, which is "ATTACHSPECAVAIL".
        return getValue( specTypes, 0, TYPE );
     }
     public static String getDetachCatType()
     {
         return CatAttachment.CATTYPE_DETACH;
     }
     public static CatAttachment createDetachCat(Object product, Object object)
     {
         String catDetachType = getDetachCatType();
         return new CatAttachment( product, object, catDetachType );
     }
     public static CatAttachment createSpecNotAvail()
     {
         // Uses the SPECTYPE_DETACH code, so isDetach is true for the result. Its description and
         // icons are set explicitly through the six-argument constructor, which applies them after
         // the type and so keeps them.
         return new CatAttachment( null, null, CatAttachment.SPECTYPE_DETACH,
                                   CategoryCATlet.getString( "attachSpecNotAuth" ),
                                   CategoryCATlet.createIconByKey( "attachSpecNotAuth" ),
                                   CategoryCATlet.createIconByKey( "attachSpecNotAuthLarge" ) );
     }
}
