package com.lanvebex.catweb.base.util;

import java.util.Vector;

/**
 * Holds the values of one target in insertion order, each key at most once, with keys compared by
 * reference.
 */
public class ConfigTarget
{
    //id of the target
    private Object id ;
    /**
     * informations about the target object
    */
    private Object info ;

    /**
     * list of ConfigValue
    */
    private Vector configValuesList;

    /**
     * Constructor of the ConfigTarget
     *
     * @param id a key which identify this object
     * @param info additional informations
    */
    public ConfigTarget( Object id, Object info)
    {
        this.id = id ;
        this.info = info ;
        configValuesList = new Vector() ;
    }

    /**
     * returns the ID Object
     * @return ID stored (Object)
    */
    public Object getID ()
    {
        return id ;
    }

    /**
     * returns the informations Object
     * @return informations stored (Object)
    */
    public Object getInfo()
    {
        return info ;
    }

    /**
     * Set the ConfigValue into the ConfigTarget<BR>
     * If the value for the Key doesn't exist, we add it<BR>
     * else, we update the existing value
     *
     * @param configValue the ConfigValue object
    */
    public void setValue(ConfigValue configValue)
    {
        // An existing value with the same key object (==) is replaced in place, so it keeps its
        // position in the list.
        int valueIndex = getValueIndex( configValue.getID()) ;
        if (valueIndex < 0)
        {
            configValuesList.addElement( configValue) ;
        }
        else
        {
            configValuesList.setElementAt( configValue, valueIndex ) ;
        }
    }

    /**
     * returns the index of the specified Value object<BR>
     * return -1 if the object is not in the list
     *
     * @param id the id of the ConfigValue to use (Object type)
     * @return int index
    */
    private int getValueIndex ( Object id)
    {
        for (int i=0; i<configValuesList.size(); i++)
        {
            // Reference comparison: two equal Strings that are distinct objects count as different
            // keys.
            if (((ConfigValue)configValuesList.elementAt(i)).getID() == id)
                return i ;
        }
        return -1 ;
    }

    /**
     * returns the ConfigValue specified crossing the ID of the ConfigValue<BR>
     * else null if no ConfigValue has this ID<BR>
     *
     * @param id Object ID of the ConfigValue to get
     * @return ConfigValue (type ConfigValue)
    */
    public ConfigValue getValue(Object id)
    {
        int index = getValueIndex( id);
        if (index < 0)
            return null ;

        return (ConfigValue)configValuesList.elementAt( index) ;
    }

    /**
     * Returns the list of ConfigValue for the current target
     *
     * @return values as the ConfigValue array
    */
    public ConfigValue[] getValuesList ()
    {
        // The copy keeps insertion order, and changing the array does not change the target.
        ConfigValue[] tmp = new ConfigValue[configValuesList.size()];
        configValuesList.copyInto( tmp) ;
        return tmp ;
    }
}
