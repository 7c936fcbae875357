package com.lanvebex.catweb.base.util;

/**
 * The value of a target attached to a key
 * Example: background = blue
*/
public class ConfigValue
{
    /**
     * An ID Object to identify the setting of this value
    */
    private Object id ;

    /**
     * Informations associated to the ID or the value
    */
    private Object info ;

    /**
     * Value of the ConfigValue
    */
    private Object value ;

    /**
     * Constructor of the ConfigValue
     *
     * @param id the id of the value
     * @param info additional informations
     * @param value the value itself
    */
    public ConfigValue(Object id, Object info, Object value)
    {
        // Immutable holder; id is the key that ConfigTarget compares by reference.
        this.id = id ;
        this.info = info ;
        this.value = value ;
    }

    /**
     * get the ID
     *
     * @return ID of the current configValue (type Object)
    */
    public Object getID ()
    {
        return id ;
    }

    /**
     * get the Info
     *
     * @return Informations of the current configValue (type Object)
    */
    public Object getInfo ()
    {
        return info ;
    }

    /**
     * get the Value
     *
     * @return Value (type Object) of the current configValue
    */
    public Object getValue ()
    {
        return value ;
    }
}
