package com.lanvebex.catweb.accessmodel.query;

/**
 * A definition of a queriable object
 * of a portal access model
 */
public class QueryObjDefinition
{

    /**
     * Constructor. If an Environment is passed, trigger the method putObject() of this Environment.
     * Else, if a Driver is passed, trigger the method putObject() of this Driver.
     */
    public QueryObjDefinition(String objectName, QueryDriverDefinition driver, QueryEnvDefinition env)
    {
        this.objName = objectName;
        if (env != null)
        {
            // The key extends the parent ident, e.g. env ident "X" and name "Part" give
            // "X|QueryObjDef=Part", matching getTemplateKey.
            objKey = env.getIdent() + "|QueryObjDef=" + objectName;
            env.putObject(this);
        }
        else if (driver != null)
        {
            objKey = driver.getIdent() + "|QueryObjDef=" + objectName;
            driver.putObject(this);
        }
        else
            objKey = objectName;
    }


    /**
     * Builds the same key the constructor would, so an object can be looked up without creating
     * it.
     */
    static public String getTemplateKey(String objKey, QueryDriverDefinition driver, QueryEnvDefinition env)
    {
        if (env != null)
            return env.getIdent() + "|QueryObjDef=" + objKey;
        else if (driver != null)
            return driver.getIdent() + "|QueryObjDef=" + objKey;
        else
            return objKey;
    }

    /**
     * Get name of this object.
     */
    public String getName()
    {
        return objName;
    }
    
    /**
     * Get the ident key string infered by the call stack.
     * Format is &lt;Parent Ident&gt;|QueryObjDef=&lt;Object Name&gt; 
     */
    public String getIdent()
    {
        return objKey;
    }

    /**
     * Define an alias for this object
     * @param alias String
     */
    public void setAlias(String alias)
    {
        this.alias = alias;
    }


    /**
     * Get the alias of this object if any defined.
     * If no alias defined, returns null.
     */
     public String getAlias()
     {
         return alias;
     }



    String   objName;

    /**
     * An alias to this object
     */
    String alias;

    String   objKey;
}
