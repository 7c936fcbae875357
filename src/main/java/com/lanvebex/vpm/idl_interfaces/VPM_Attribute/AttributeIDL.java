package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpmdesktop.vdk0base.infra.AbstractENOVAttribute;

import java.util.Arrays;
import java.util.Date;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;

/**
 * CLASS to encapsulate IDLAttribute object.
 */
public class AttributeIDL extends AbstractENOVAttribute implements Cloneable
{
    public String              attributename;

    public String              family;

    public String              alias;

    public short               vpmtype;

    public short               DBLength;
    public short               LetterCase;

    public String              format;

    public boolean             required;

    public boolean             visible;

    public boolean             queriable;

    public String[]            authorizedvalues;

    /**
     * The internal value lists start empty rather than null, but a constructor argument or a
     * stream read can still set them to null.
     */
    public String[]            internalauthorizedvalues = new String[0];

    public String[]            helpvalues;

    public String[]            internalhelpvalues       = new String[0];

    public String              objectindex;

    public String              realtype;

    public boolean             updatable;

    public boolean             unique;

    public boolean             enabled;

    public boolean             error;

    public boolean             sensible;

    public TypeCode            type;

    public Any                 value;

    /**
     * The internal and external default fields are not marshalled. They are set by the
     * constructor, and the external ones are filled in lazily by the getters.
     */
    public Any                 oInternalDefaultValue;

    public String              sExternalDefaultValue;

    public boolean             onlyInValues;

    public Any[]               values;

    public Any[]               aInternalDefaultValues;

    public String[]            sExternalDefaultValues;

    public short               order;
    /**
     * Icon indexes are kept only in this object. They are not part of the marshalled struct
     * written by AttributeIDLHelper.
     */
    public short[]             nIconIndexes             = new short[0];

    /**
     * These constants represents the ATTRIBUTE types.
     */
    private final static short VPMAttTypeDate           = 1;
    private final static short VPMAttTypeEntity         = 2;
    private final static short VPMAttTypeBoolean        = 3;
    private final static short VPMAttTypeInteger        = 4;
    private final static short VPMAttTypeList           = 5;
    private final static short VPMAttTypeBinary         = 6;
    private final static short VPMAttTypeEnum           = 7;
    private final static short VPMAttTypeFloat          = 8;
    private final static short VPMAttTypeString         = 10;

    /**
     * This flag is not read or written anywhere in this class.
     */
    private boolean            bTranslated              = false;

    /**
     * default constructor.
     */
    public AttributeIDL()
    {
    }

    /**
     * Overloaded constructor of AttributeIDL class.<br>
     *
     * @param attributename
     *            -the attribute name
     * @param family
     *            -the attribute family
     * @param alias
     *            -the attribute alias
     * @param vpmtype
     *            -The VPMAttributeType defines wihich type of attribute it is.
     * @param DBLength
     *            -which length attribute has int the data base
     * @param LetterCase
     *            -the letter case value
     * @param format
     *            -the attribute format
     * @param required
     *            -true if the attribute is required by an object type
     * @param visible
     *            true if the attribute is visible to user
     * @param queriable
     *            -true if the attribute is queriable
     * @param authorizedvalues
     *            -the external authorized values list of this attribut
     * @param internalauthorizedvalues
     *            the internal authorized values list of this attribut
     * @param helpvalues
     *            the external help values list of this attribut
     * @param internalhelpvalues
     *            -the internal help values list of this attribut
     * @param objectindex
     *            -the index of the object this attribut is linked to
     * @param updatable
     *            -true if the attribute is updatable
     * @param unique
     *            true if the attribute is unique
     * @param enabled
     *            -the enabled flag of the attribute
     * @param error
     *            the error flag of the attribute
     * @param sensible
     *            true if the attribute is deemed to be "SENSITIVE"
     * @param type
     *            - type code of the attribute default value
     * @param value
     *            - default value for that attribute
     * @param onlyInValues
     *            - does the list of values only contain values
     * @param values
     *            - the list of values for that attribute
     * @param order
     *            -the order defined to that attribute
     */
    public AttributeIDL(final String attributename, final String family, final String alias, final short vpmtype, final short DBLength,
            final short LetterCase, final String format, final boolean required, final boolean visible, final boolean queriable,
            final String[] authorizedvalues, final String[] internalauthorizedvalues, final String[] helpvalues,
            final String[] internalhelpvalues, final String objectindex, final boolean updatable, final boolean unique,
            final boolean enabled, final boolean error, final boolean sensible, final TypeCode type, final Any value,
            final boolean onlyInValues, final Any[] values, final short order)
    {
        // This chains to the full constructor with a null real type and an empty icon index array.
        // Every instance is therefore built through a single assignment path.
        this(attributename, family, alias, vpmtype, DBLength, LetterCase, format, required, visible, queriable, authorizedvalues,
                internalauthorizedvalues, helpvalues, internalhelpvalues, objectindex, null, updatable, unique, enabled, error, sensible,
                type, value, onlyInValues, values, order, new short[0]);
    }

    /**
     * Overloaded constructor of AttributeIDL class, taking the real type
     * and the icon indexes as well.
     *
     * @param attributename
     *            -the attribute name
     * @param family
     *            -the attribute family
     * @param alias
     *            -the attribute alias
     * @param vpmtype
     *            -The VPMAttributeType defines wihich type of attribute it is.
     * @param DBLength
     *            -which length attribute has int the data base
     * @param LetterCase
     *            -the letter case value
     * @param format
     *            -the attribute format
     * @param required
     *            -true if the attribute is required by an object type
     * @param visible
     *            true if the attribute is visible to user
     * @param queriable
     *            -true if the attribute is queriable
     * @param authorizedvalues
     *            -the external authorized values list of this attribut
     * @param internalauthorizedvalues
     *            the internal authorized values list of this attribut
     * @param helpvalues
     *            the external help values list of this attribut
     * @param internalhelpvalues
     *            -the internal help values list of this attribut
     * @param objectindex
     *            -the index of the object this attribut is linked to
     * @param realtype
     *            -the real type of the attribute
     * @param updatable
     *            -true if the attribute is updatable
     * @param unique
     *            true if the attribute is unique
     * @param enabled
     *            -the enabled flag of the attribute
     * @param error
     *            the error flag of the attribute
     * @param sensible
     *            true if the attribute is deemed to be "SENSITIVE"
     * @param type
     *            - type code of the attribute default value
     * @param value
     *            - default value for that attribute
     * @param onlyInValues
     *            - does the list of values only contain values
     * @param values
     *            - the list of values for that attribute
     * @param order
     *            -the order defined to that attribute
     * @param nIconIndexes
     *            -the icon indexes, copied; null gives an empty array
     */
    public AttributeIDL(final String attributename, final String family, final String alias, final short vpmtype, final short DBLength,
            final short LetterCase, final String format, final boolean required, final boolean visible, final boolean queriable,
            final String[] authorizedvalues, final String[] internalauthorizedvalues, final String[] helpvalues,
            final String[] internalhelpvalues, final String objectindex, final String realtype, final boolean updatable,
            final boolean unique, final boolean enabled, final boolean error, final boolean sensible, final TypeCode type,
            final Any value, final boolean onlyInValues, final Any[] values, final short order, final short nIconIndexes[])
    {
        this.attributename = attributename;
        this.family = family;
        this.alias = alias;
        this.vpmtype = vpmtype;
        this.DBLength = DBLength;
        this.LetterCase = LetterCase;
        this.format = format;
        this.required = required;
        this.visible = visible;
        this.queriable = queriable;
        this.authorizedvalues = authorizedvalues;
        this.internalauthorizedvalues = internalauthorizedvalues;
        this.helpvalues = helpvalues;
        this.internalhelpvalues = internalhelpvalues;
        this.objectindex = objectindex;
        this.realtype = realtype;
        this.updatable = updatable;
        this.unique = unique;
        this.enabled = enabled;
        this.error = error;
        this.sensible = sensible;
        this.type = type;
        this.value = value;
        // The internal default value starts as the same Any object as value, not a copy. Changing
        // the contents of one changes what the other returns.
        this.oInternalDefaultValue = value;
        this.onlyInValues = onlyInValues;
        this.values = values;
        // The internal default values start as the same array as values. Replacing an element
        // through either field is seen through both.
        this.aInternalDefaultValues = values;
        this.order = order;

        // A null icon array becomes an empty one, so nIconIndexes is never null once this
        // constructor has run. clone, equals and toString all read its length without a null
        // check.
        if (nIconIndexes == null)
        {
            this.nIconIndexes = new short[0];
        }
        else
        {
            // The icon indexes are copied element by element, so later changes to the caller's
            // array do not reach this attribute.
            this.nIconIndexes = new short[nIconIndexes.length];
            for (int i = 0; i < nIconIndexes.length; i++)
            {
                this.nIconIndexes[i] = nIconIndexes[i];
            }
        }
    }

    /**
     * Returns a copy of this attribute. Strings and string arrays are copied, and nIconIndexes is
     * always copied. A CloneNotSupportedException is turned into an Error, since this class
     * implements Cloneable.
     */
    public Object clone()
    {
        try
        {
            // super.clone copies every field as-is. The fields below are then replaced one by one.
            // Any field left untouched, such as sExternalDefaultValue, sExternalDefaultValues and
            // bTranslated, stays as it was in the source.
            AttributeIDL result = (AttributeIDL) super.clone();

            if (attributename != null)
                result.attributename = new String(attributename);

            if (family != null)
                result.family = new String(family);

            if (alias != null)
                result.alias = new String(alias);

            if (format != null)
                result.format = new String(format);

            // The value arrays are copied so that the clone does not share them
            if (authorizedvalues != null)
                result.authorizedvalues = authorizedvalues.clone();

            if (internalauthorizedvalues != null)
                result.internalauthorizedvalues = internalauthorizedvalues.clone();

            if (helpvalues != null)
                result.helpvalues = helpvalues.clone();

            if (internalhelpvalues != null)
                result.internalhelpvalues = internalhelpvalues.clone();

            if (objectindex != null)
                result.objectindex = new String(objectindex);

            if (realtype != null)
                result.realtype = new String(realtype);

            if (type != null)
                result.type = type;

            if (value != null)
            {
                // The clone gets its own Any, so changing its value leaves this one as it was.
                result.value = org.omg.CORBA.ORB.init().create_any();
                result.value.read_value(value.create_input_stream(), value.type());
                // This keeps the clone's value and its internal default value as one object, as
                // the constructor does.
                result.oInternalDefaultValue = result.value;
            }

            if (values != null)
            {
                // This copies only the array. The Any elements inside are the same objects in both
                // attributes, and the internal default values keep pointing at the clone's new
                // array.
                result.values = values.clone();
                result.aInternalDefaultValues = result.values;
            }

            // This has no null check. It relies on nIconIndexes never being null, which the field
            // initializer and the full constructor ensure.
            result.nIconIndexes = new short[nIconIndexes.length];
            for (int i = 0; i < nIconIndexes.length; i++)
            {
                result.nIconIndexes[i] = nIconIndexes[i];
            }

            return result;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }

    }

    /**
     * Two attributes are equal when every field except the internal and external default values
     * matches. The icon indexes are compared element by element. Null string fields match only
     * another null. A non-AttributeIDL or null argument gives false.
     */
    public boolean equals(final Object comparableObject)
    {
        // perform comparable code for this structure
        if (comparableObject instanceof AttributeIDL && comparableObject != null)
        {
            final AttributeIDL compareStructure = (AttributeIDL) comparableObject;

            if ((attributename != null && !attributename.equals(compareStructure.attributename))
                    || (attributename == null && compareStructure.attributename != null))
                return false;

            if (family != null && !family.equals(compareStructure.family)
                    || (family == null && compareStructure.family != null))
                return false;

            if (alias != null
                    && !alias.equals(compareStructure.alias)
                    || (alias == null && compareStructure.alias != null))
                return false;

            if (vpmtype != compareStructure.vpmtype)
                return false;

            if (DBLength != compareStructure.DBLength)
                return false;

            if (LetterCase != compareStructure.LetterCase)
                return false;

            if (format != null && !format.equals(compareStructure.format)
                    || (format == null && compareStructure.format != null))
                return false;

            if (required != compareStructure.required)
                return false;

            if (visible != compareStructure.visible)
                return false;

            if (queriable != compareStructure.queriable)
                return false;

            if (authorizedvalues != null
                    && !Arrays.equals(authorizedvalues, compareStructure.authorizedvalues)
                    || (authorizedvalues == null && compareStructure.authorizedvalues != null))
                return false;

            if (internalauthorizedvalues != null
                    && !Arrays.equals(internalauthorizedvalues, compareStructure.internalauthorizedvalues)
                    || (internalauthorizedvalues == null && compareStructure.internalauthorizedvalues != null))
                return false;

            if (helpvalues != null
                    && !Arrays.equals(helpvalues, compareStructure.helpvalues)
                    || (helpvalues == null && compareStructure.helpvalues != null))
                return false;

            if (internalhelpvalues != null
                    && !Arrays.equals(internalhelpvalues, compareStructure.internalhelpvalues)
                    || (internalhelpvalues == null && compareStructure.internalhelpvalues != null))
                return false;

            if (objectindex != null
                    && !objectindex.equals(compareStructure.objectindex)
                    || (objectindex == null && compareStructure.objectindex != null))
                return false;

            if (realtype != null && !realtype.equals(compareStructure.realtype)
                    || (realtype == null && compareStructure.realtype != null))
                return false;

            if (updatable != compareStructure.updatable)
                return false;

            if (unique != compareStructure.unique)
                return false;

            if (enabled != compareStructure.enabled)
                return false;

            if (error != compareStructure.error)
                return false;

            if (sensible != compareStructure.sensible)
                return false;

            if (type != null && !type.equals(compareStructure.type)
                    || (type == null && compareStructure.type != null))
                return false;

            if (value != null && !value.equal(compareStructure.value)
                    || (value == null && compareStructure.value != null))
                return false;

            if (onlyInValues != compareStructure.onlyInValues)
                return false;

            if (values != null && !Arrays.equals(values, compareStructure.values)
                    || (values == null && compareStructure.values != null))
                return false;

            if (order != compareStructure.order)
                return false;

            // This runs only after all other fields have matched. A different icon count fails at
            // once, before any elements are compared.
            if (compareStructure.nIconIndexes.length != nIconIndexes.length)
                return false;
            for (int i = 0; i < nIconIndexes.length; i++)
            {
                if (compareStructure.nIconIndexes[i] != nIconIndexes[i])
                    return false;
            }

            return true;
        }
        return false;
    }

    /**
     * gets the attributename member variable.
     *
     * @return the attributename.
     */
    public String getName()
    {
        return attributename;
    }

    /**
     * gets the member variable alias.
     *
     * @return the alias.
     */
    public String getAlias()
    {
        return alias;
    }

    /**
     * This method returns the DBLength member variable.
     *
     * @return the db length of the attribute
     */
    public short getDBLength()
    {
        // return DBLength member variable
        return DBLength;
    }

    /**
     * method to get the length of the attribute. The length of the attribute
     * is obtained by subtracting VPMAttTypeString from the vpmtype variable.
     * Example: for an attribute whose length is 70, vpmtype =
     * VPMAttTypeString + 70 = 10 + 70 = 80.
     *
     * @return the length of the attribute.
     */
    public short getLength()
    {
        // Nothing is clamped here. A vpmtype below VPMAttTypeString gives a negative length, for
        // example 8 - 10 = -2.
        return (short) (vpmtype - VPMAttTypeString);
    }

    /**
     * method to get the objecttype owner of the attribute.
     *
     * @return object type owner of the attribute.
     */
    public String getObjectTypeOwner()
    {
        return objectindex;
    }

    /**
     * returns true if the required member variable set is true.
     *
     * @return boolean. <br>
     *         true - the attribute is required.<br>
     *         false - the attribute is not required.
     */
    public boolean isRequired()
    {
        // return required member variable
        return required;
    }

    /**
     * gets the updatable flag.
     *
     * @return boolean - true - the attribute is updatable. <br>
     *         false - non-updatable attribute.
     */
    public boolean isUpdatable()
    {
        // return updatable member variable
        return updatable;
    }

    /**
     * returns the visible member variable.
     *
     * @return true - the attribute is visible.<br>
     *         false - the attribute is hidden.
     */
    public boolean isVisible()
    {
        // return visible member variable
        return visible;
    }

    /**
     * method to get the boolean value of sensible member variable.
     *
     * @return true -the attribute is to be deemed sensible. <br>
     *         false - the attribute is not to be deemed sensible.
     */
    public boolean isSensible()
    {
        // return sensible member variable
        return sensible;
    }

    /**
     * returns an array of strings with the external values.
     *
     * @return the external authorized values list of the attribute.
     */
    public String[] GetExternalAuthorizedValues()
    {
        return authorizedvalues;
    }

    /**
     *
     * returns an array of strings with the internal values.
     *
     * @return the string array pointing to the authorized values list.
     */
    public String[] GetInternalAuthorizedValues()
    {
        return internalauthorizedvalues;
    }

    /**
     *
     * returns an array of strings with the internal help values.
     *
     * @return the string array pointing to the help values list.
     */
    public String[] GetInternalHelpValues()
    {
        return internalhelpvalues;
    }

    /**
     *
     * returns an array of strings with the external help values.
     *
     * @return the string array pointing to the help values list.
     */
    public String[] GetExternalHelpValues()
    {
        return helpvalues;
    }

    /**
     * gets the attribute Lettercase.
     *
     * @return the member variable LetterCase.
     */
    public short getLetterCase()
    {
        return LetterCase;
    }

    /**
     * returns true if the attribute type is string.
     *
     * @return true - the attribute is of type string.<br>
     *         false - the attribute is of any other type.
     */
    public boolean isString()
    {
        // A vpmtype that has a length added on top of VPMAttTypeString is also reported as a
        // string.
        if (vpmtype >= VPMAttTypeString)
        {
            return true;
        }
        return false;
    }

    /**
     * returns true if the attribute type is list.
     *
     * @return true - the attribute is of type list. <br>
     *         false - the attribute is of any other type.
     */
    public boolean isList()
    {
        if (vpmtype == VPMAttTypeList)
        {
            return true;
        }
        return false;
    }

    /**
     * returns true if the attribute type is integer.
     *
     * @return true - the attribute is of type integer. <br>
     *         false - the attribute is of any other type.
     */
    public boolean isInteger()
    {
        if (vpmtype == VPMAttTypeInteger)
        {
            return true;
        }
        return false;
    }

    /**
     * gets whether the attribute is of binary type.
     *
     * @return true - the attribute is of type binary.<br>
     *         false - the attribute is of any other type.
     */
    public boolean isBinary()
    {
        if (vpmtype == VPMAttTypeBinary)
        {
            return true;
        }
        return false;
    }

    /**
     * method to find out whether the attribute is a float.
     *
     * @return boolean. <br>
     *         true - the attribute is of type float. <br>
     *         false - the attribute is of any other type.
     */
    public boolean isFloat()
    {
        if (vpmtype == VPMAttTypeFloat)
        {
            return true;
        }
        return false;
    }

    /**
     * method to find out if the type of the attribute is an enum.
     *
     * @return boolean. <br>
     *         true - the attribute is of type enum. <br>
     *         false - the attribute is of any other type.
     */
    public boolean isEnum()
    {
        if (vpmtype == VPMAttTypeEnum)
        {
            return true;
        }
        return false;
    }

    /**
     * method to find out whether the type of the attribute is an entity.
     *
     * @return boolean. <br>
     *         true - the attribute is an entity. <br>
     *         false - the attribute is of any other type.
     */
    public boolean isEntity()
    {
        if (vpmtype == VPMAttTypeEntity)
        {
            return true;
        }
        return false;
    }

    /**
     * method to find out whether the type of the attribute is an
     * date.
     *
     * @return boolean. <br>
     *         true - the attribute is of type date. <br>
     *         false - the attribute is of any other type.
     */
    public boolean isDate()
    {
        if (vpmtype == VPMAttTypeDate)
        {
            return true;
        }
        return false;
    }

    /**
     * method to find out whether the type of the attribute is an
     * boolean.
     *
     * @return boolean. <br>
     *         true - the attribute is of type boolean.<br>
     *         false -the attribute is of any other type.
     */
    public boolean isBoolean()
    {
        if (vpmtype == VPMAttTypeBoolean)
        {
            return true;
        }
        return false;
    }

    /**
     * gets the order member variable.
     *
     * @return the order defined to the attribute.
     */
    public int getOrder()
    {
        return order;
    }

    /**
     * gets the InternalDefaultValue member variable.
     *
     * @return the internal default value of the attribute.
     */
    public Object getInternalDefaultValue()
    {
        // The conversion depends on vpmtype. A date attribute yields a date, and every other type
        // yields a plain object.
        return getInternalDefaultValue(oInternalDefaultValue);
    }

    /**
     * Converts the given value to its internal form, a date for date
     * attributes and a plain object otherwise.
     *
     * @param pi_Any
     * @return the converted value
     */
    public Object getInternalDefaultValue(Any pi_Any)
    {
        // Only the date type gets special handling. All other types, enum and list included, go
        // through the generic conversion.
        if (isDate())
        {
            return VPMNLSUtils.convertAnyToDate(pi_Any);
        }
        else
        {
            return VPMNLSUtils.convertAnyToObject(pi_Any);
        }
    }

    /**
     * method to get the internal default values on the attribute
     *
     * @return an array of objects containing the internal default values
     *         defined to the attribute.
     */
    public Object[] getInternalDefaultValues()
    {
        // A null or empty array both give a new empty array, so callers never receive null.
        if (aInternalDefaultValues != null && aInternalDefaultValues.length != 0)
        {
            Object[] oVal = new Object[aInternalDefaultValues.length];
            for (int i = 0; i < aInternalDefaultValues.length; i++)
            {
                oVal[i] = getInternalDefaultValue(aInternalDefaultValues[i]);
            }
            return oVal;
        }
        else
        {
            return new Object[0];
        }
    }

    /**
     * gets the ExternalDefaultValue member variable.
     *
     * @return the external default value of the attribute.
     */
    public String getExternalDefaultValue()
    {
        // The external default is computed once and cached. If oInternalDefaultValue or vpmtype
        // change afterwards, the old string is still returned until sExternalDefaultValue is set
        // back to null.
        if (sExternalDefaultValue != null)
        {
            return sExternalDefaultValue;
        }
        sExternalDefaultValue = getExternalDefaultValue(oInternalDefaultValue);

        return sExternalDefaultValue;
    }

    /**
     * Get the value defined to the default value member variable of this
     * attribute in external format.
     *
     * @param any
     * @return the external value defined to the default value member of the
     *         attribute
     */
    public String getExternalDefaultValue(Any any)
    {
        // A missing value becomes the empty string rather than null. A date that converts to null
        // does the same.
        if (any == null)
            return "";
        if (isDate())
        {
            // For dates the external form is Date.toString. The NLS string conversion used for the
            // other types is not applied to dates.
            Date date = (Date) getInternalDefaultValue(any);
            if (date != null)
                return date.toString();
            else
                return "";
        }
        // The external form is built from the value's string form and this attribute. The result
        // can therefore depend on other fields of this attribute, not only on the value itself.
        return VPMNLSUtils.getExternalStringValue(VPMNLSUtils.convertAnyToString(any), this);
    }

    /**
     * method to retrieve all the external default values defined to the
     * attribtue.
     *
     * @return an array of string containing all the external default values
     *         defined to the attribute(if any)
     */
    public String[] getExternalDefaultValues()
    {
        // Our array is not null, so we have already translated to external default
        // values.  Give back what we have.
        if (sExternalDefaultValues != null)
        {
            return sExternalDefaultValues;
        }

        if ((aInternalDefaultValues == null) || (aInternalDefaultValues.length == 0))
        {
            // An empty result is cached too, so later calls skip the conversion.
            sExternalDefaultValues = new String[0];
            return sExternalDefaultValues;
        }
        // The array is assigned before it is filled. If a conversion throws partway through, the
        // cache keeps a partly filled array, and later calls return it as it is.
        sExternalDefaultValues = new String[aInternalDefaultValues.length];

        //We need to still perform translation since it has not been done yet.
        for (int i = 0; i < aInternalDefaultValues.length; i++)
        {
            sExternalDefaultValues[i] = getExternalDefaultValue(aInternalDefaultValues[i]);
        }

        return sExternalDefaultValues;
    }

    /**
     * Builds a multi-line dump with one "name = value" line per field. Array fields print one line
     * per element and print nothing when null. Any values go through the NLS string conversion.
     */
    public String toString()
    {
        String buffer;

        buffer = "AttributeIDL:\n";
        buffer += "attributename = " + attributename + "\n";
        buffer += "family = " + family + "\n";
        buffer += "alias = " + alias + "\n";
        buffer += "vpmtype = " + vpmtype + "\n";
        buffer += "DBLength = " + DBLength + "\n";
        buffer += "LetterCase = " + LetterCase + "\n";
        buffer += "format = " + format + "\n";
        buffer += "required = " + required + "\n";
        buffer += "visible = " + visible + "\n";
        buffer += "queriable = " + queriable + "\n";
        if (authorizedvalues != null)
        {
            for (int i = 0; i < authorizedvalues.length; i++)
            {
                buffer += "authorizedvalues = " + authorizedvalues[i] + "\n";
            }
        }
        if (internalauthorizedvalues != null)
        {
            for (int i = 0; i < internalauthorizedvalues.length; i++)
            {
                buffer += "internalauthorizedvalues = " + internalauthorizedvalues[i] + "\n";
            }
        }
        if (helpvalues != null)
        {
            for (int i = 0; i < helpvalues.length; i++)
            {
                buffer += "helpvalues = " + helpvalues[i] + "\n";
            }
        }
        if (internalhelpvalues != null)
        {
            for (int i = 0; i < internalhelpvalues.length; i++)
            {
                buffer += "internalhelpvalues = " + internalhelpvalues[i] + "\n";
            }
        }
        buffer += "objectindex = " + objectindex + "\n";
        buffer += "realtype = " + realtype + "\n";
        buffer += "updatable = " + updatable + "\n";
        buffer += "unique = " + unique + "\n";
        buffer += "enabled = " + enabled + "\n";
        buffer += "error = " + error + "\n";
        buffer += "sensible = " + sensible + "\n";

        if (type != null)
            buffer += "type = " + type.toString() + "\n";

        if (this.value != null)
        {
            buffer += "value = " + VPMNLSUtils.convertAnyToString(this.value) + "\n";
        }

        if (oInternalDefaultValue != null)
        {
            buffer += "oInternalDefaultValue = " + VPMNLSUtils.convertAnyToString(oInternalDefaultValue) + "\n";
        }

        buffer += "order = " + order + "\n";
        buffer += "onlyInValues = " + onlyInValues + "\n";
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                buffer += "values = " + VPMNLSUtils.convertAnyToString(values[i]) + "\n";
            }
        }

        if (aInternalDefaultValues != null)
        {
            for (int i = 0; i < aInternalDefaultValues.length; i++)
            {
                buffer += "aInternalDefaultValues = " + VPMNLSUtils.convertAnyToString(aInternalDefaultValues[i]) + "\n";
            }
        }

        // nIconIndexes is printed on a single bracketed line, for example " nIconIndexes = [ 3 7
        // ]" for the array {3, 7}.
        buffer += " nIconIndexes = [";
        for (int i = 0; i < nIconIndexes.length; i++)
        {
            buffer += " " + nIconIndexes[i];
        }
        buffer += " ]\n";

        return buffer;

    }

}
