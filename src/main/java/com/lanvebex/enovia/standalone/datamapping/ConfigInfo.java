/*
 * Holds a catalog configuration as a class name, a configuration name and a catalog type, fixed at
 * construction and read through getters.
 */
package com.lanvebex.enovia.standalone.datamapping;

/********************************************************
 * ConfigInfo holds the class name, the configuration name
 * and the catalog type of a catalog configuration.
 *********************************************************/

public class ConfigInfo
{
    private String className_;
    private String configName_;
    private String catalogType_;
    /**
     * Catalog type values; the two-argument constructor uses EnoviaCatalog.
     */
    public static final String ENOVIA_CATALOG = "EnoviaCatalog";
    public static final String ASPECT_CATALOG = "AspectCatalog";


   public ConfigInfo(String className, String configName)
   {
    this(className, configName, ENOVIA_CATALOG);
   }
   
   public ConfigInfo(String className, String configName, String catalogType )
   {
      this.className_ = className;
      this.configName_ = configName;
      this.catalogType_ = catalogType;
   }

    /**
     * Shows "class / config", or an empty string when the class name is null, even if a
     * configuration name is set.
     */
    public String toString()
    {
         if ( className_!=null )
            return className_ + " / " + configName_;

         return "";
    }
    public String getClassName()
    {
        return className_;
    }
    public String getConfigName()
    {
        return configName_;
    }
    public String getCatalogType()
    {
        return catalogType_;
    }

}
