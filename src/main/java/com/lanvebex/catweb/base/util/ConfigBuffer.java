package com.lanvebex.catweb.base.util;

import java.util.Vector;

/**
*   This class is a buffer for settings in a configuration
*<BR> The ConfigBuffer is a tree of several levels
*<BR>     Level (A): the ConfigTarget (based on an ID and a set of informations)
*<BR>     Level (B): the ConfigValue (based on a key "setting" and an "associated value")
*<BR>
*<PRE>
*   Example:
*      > add a color to the target (client id : objClientID
*      >                            client name : name)
*        the colorKey is Background, properties are null and
*        the colorValue is "yellow" (as String) ;
*        The target is created if it does not exist yet
*         configBuffer.setValue( objClientID, name, Background, null, "yellow" ) ;
*   then, to write the config in a dma file for example
*      1) for each target do
*         > write a target ID (String) : objClientID.toString() ;
*         > for each value in the target do
*         >                 write a setting (String) : Background
*         >                 write a value (String) : "yellow"
*         >         end
*     end
*</PRE>
*/

public class ConfigBuffer
{
    //The buffer of targets
    private Vector buffer ;

    /**
     * Constructor of the buffer
    */
    public ConfigBuffer ()
    {
        //Empty constructor (initialization of the hierarchy)
        buffer = new Vector();
    }

    /**
     * Reinitialize the whole configuration
    */
    public void reinitialize()
    {
        buffer.removeAllElements() ;
    }

    /**
     * Check if the configuration is empty (no values)<BR>
     * return TRUE if the configuration is empty<BR>
     * else FALSE
    */
    public boolean isEmpty()
    {
        if (buffer.size()==0)
            return true ;

        return false ;
    }

    /**
     * Internal service : get the index of the target into the buffer
     *
     * @param targetID key of the target
     * @return int corresponding to the index (-1 if not found)
    */
    private int getTargetIndex ( Object targetID )
    {
        for (int i=0; i<buffer.size(); i++)
        {
            // Targets are compared by reference (==), not equals, so an equal but distinct key
            // creates a new target. The search is linear.
            if (((ConfigTarget)buffer.elementAt(i)).getID() == targetID )
                return i ;
        }
        return -1 ;
    }

    /**
     * returns the ConfigTarget or null if the targetID does not exist
     *
     * @param targetID : Object (a key that identifies the target)
     * @return the target
    */
    public ConfigTarget getTarget( Object targetID)
    {
        int index = getTargetIndex( targetID) ;
        if (index < 0)
            return null ;

        return (ConfigTarget)buffer.elementAt(index);
    }

    /**
     * Returns the list of the ConfigTargets in the ConfigBuffer<BR>
     * (returns an empty list if there is no ConfigTarget)<BR>
    */
    public ConfigTarget[] getTargetsList()
    {
        ConfigTarget[] tmp = new ConfigTarget[buffer.size()] ;

        // Returns a new array, so changing it does not change the buffer; the targets themselves
        // are shared.
        buffer.copyInto( tmp);

        return tmp ;
    }

    /**
     * Set a config value in the ConfigBuffer
     *
     * @param targetID : Object (a key that identifies the target)
     * @param targetIDInfo additional informations about the ConfigBuffer
     * @param valueKey : key of the value (shall be unique in one target)
     * @param valueKeyInfo additional informations about the value
     * @param value : the value to associate with the targetID and the valueKey
    */
    public void setValue( Object targetID, Object targetIDInfo, Object valueKey, Object valueKeyInfo, Object value)
    {
        // A target is created on the first value set for its ID; later calls keep the first
        // targetIDInfo and ignore the new one.
        int targetIndex = getTargetIndex( targetID) ;
        ConfigValue configValue = new ConfigValue( valueKey, valueKeyInfo, value) ;

        ConfigTarget currentTarget ;
        if (targetIndex < 0)
        {
            //create a new target
            currentTarget = new ConfigTarget( targetID, targetIDInfo) ;
            currentTarget.setValue( configValue) ;
            buffer.addElement( currentTarget) ;
        }
        else
        {
            //add or update value in target
            currentTarget = (ConfigTarget)buffer.elementAt( targetIndex) ;
            currentTarget.setValue(configValue) ;
        }

    }

    /**
     * get the value associated to the target and the preference key
     *
     * @param targetID the target identifier (it's an object, only the reference
     *                      will be used for this search)
     * @param prefKey the preference key
     * @return the value (could be any object)
    */
    public Object getValue ( Object targetID, Object prefKey )
    {
        // Null means either an unknown target, an unknown key or a stored null value; these cases
        // cannot be told apart.
        int targetIndex = getTargetIndex( targetID) ;
        if (targetIndex < 0)
            return null ;

        ConfigValue configValue = ((ConfigTarget)( buffer.elementAt(targetIndex))).getValue( prefKey);

        if (configValue == null)
            return null ;

        return configValue.getValue() ;
    }
}
