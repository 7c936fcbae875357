/*
 * Loads every named message bundle once when the class initialises and exposes lookups that fall
 * back to the key itself when a bundle or key is missing. All bundles are created through one
 * shared instance, and the fields are shared statics that every caller reads, so localHasChanged
 * reloading them changes every lookup that follows. Formatted variants feed the looked-up pattern
 * into MessageFormat, and failures are reported through EnovLogger.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.enovia.trace.EnovLogger;

import java.text.MessageFormat;
import java.util.PropertyResourceBundle;

/**
 * <b>EnoviaLanguage</b> holds resource bundles for storing i18n data
 * for various EnoviaBean objects.
 */
public class EnoviaLanguage extends Language
{
    /**
     * Cached lazily by the first failed lookup, so classForName runs at most once per class load.
     */
    static Class enoviaLanguageClass;
    
    /**
     * Must be initialised before the static block below, because loadAll creates every bundle
     * through this instance.
     */
    static EnoviaLanguage instance   = new EnoviaLanguage("EnoviaMessages", "ChangeManagement");
    
    public static PropertyResourceBundle ChangeManagementRB          = null;
    public static PropertyResourceBundle DocumentDirectorRB          = null;
    public static PropertyResourceBundle LifecycleRB                            = null;
    public static PropertyResourceBundle WorkItemsRB                            = null;
    /**
     * The private bundles are reachable only through getEnoviaMessage, getSpecMessage and
     * getProgString.
     */
    private static PropertyResourceBundle enoviaMessagesRB                           = null;
    private static PropertyResourceBundle variantRB                                 = null;
    private static PropertyResourceBundle milestoneRB                            = null;
    public static PropertyResourceBundle SupplierChainRB    = null;
    public static PropertyResourceBundle WorkflowRB                                 = null;
    public static PropertyResourceBundle Workflow_CommandRB                         = null;
    public static PropertyResourceBundle IIRBrowserRB                                = null;
    public static PropertyResourceBundle PSCompareRB                 = null;
    public static PropertyResourceBundle VPMPubSubRB                                = null;
    public static PropertyResourceBundle CatalogRB = null;
    public static PropertyResourceBundle ECRRB = null;
    public static PropertyResourceBundle DoorsRB = null;
    public static PropertyResourceBundle AspLaunchRB = null;
    public static PropertyResourceBundle SAPInteropRB = null;
    public static PropertyResourceBundle LCASmartBOMRB = null;
    public static PropertyResourceBundle ENOVLabelsCommonRB = null;
    public static PropertyResourceBundle PartCompareRB = null;
    public static PropertyResourceBundle EnoDuaRB          = null;
    
    // Static ctor
    static 
    {
        loadAll();
    }

    EnoviaLanguage(String rbConst, String rbKey)
    {
            super(rbConst, rbKey);
    }

    /**
     * Assigns every bundle field from the shared instance; a bundle that could not be created
     * leaves its field null, and getMessage then returns the key.
     */
    private static void loadAll()
    {
        ChangeManagementRB          = instance.createResourceBundle("ChangeManagement");
        DocumentDirectorRB          = instance.createResourceBundle("DocumentDirector");
        LifecycleRB             = instance.createResourceBundle("Lifecycle");
        WorkItemsRB             = instance.createResourceBundle("WorkItems");
        enoviaMessagesRB                    = instance.createResourceBundle("EnoviaMessages");
        variantRB                           = instance.createResourceBundle("Variant");
        milestoneRB                 = instance.createResourceBundle("Milestone");
        SupplierChainRB             = instance.createResourceBundle("SupplierChain");
        WorkflowRB                          = instance.createResourceBundle("Workflow");
        Workflow_CommandRB                  = instance.createResourceBundle("Workflow_Command");
        IIRBrowserRB                        = instance.createResourceBundle("IIRBrowser");
        PSCompareRB                         = instance.createResourceBundle("PSCompare");
        VPMPubSubRB                         = instance.createResourceBundle("VPMPubSub");
        CatalogRB                           = instance.createResourceBundle("Catalog");
        ECRRB                               = instance.createResourceBundle("ECR");
        DoorsRB                             = instance.createResourceBundle("Doors");
        AspLaunchRB                         = instance.createResourceBundle("AspLaunch");
        SAPInteropRB                        = instance.createResourceBundle("SAPInterop");
        LCASmartBOMRB                       = instance.createResourceBundle("LCASmartBOM");
        ENOVLabelsCommonRB                  = instance.createResourceBundle("ENOVLabelsCommon");
        PartCompareRB                       = instance.createResourceBundle("PartCompare");
        EnoDuaRB                            = instance.createResourceBundle("EnoDua");
    }
    
    public static String getCatalogString(String key)
    {
        return getMessage(CatalogRB, key);
    }

    public static String getProgString(String key)
    {
        // The getProgString overloads all read the Milestone bundle; the one- and two-argument
        // forms just wrap their arguments in an array for MessageFormat.
        return getMessage(milestoneRB, key);
    }

    public static String getProgString(String key, String[] argv)
    {
        return getMessage(milestoneRB, key, argv);
    }

    public static String getProgString(String key, String arg1)
    {
        String argv[] = new String[1];
        argv[0] = arg1;
        return getMessage(milestoneRB, key, argv);
    }

    public static String getProgString(String key, String arg1, String arg2)
    {
        String argv[] = new String[2];
        argv[0] = arg1;
        argv[1] = arg2;
        return getMessage(milestoneRB, key, argv);
    }

    public static String getSpecMessage(String key, String[] argv)
    {
        // The getSpecMessage overloads read the Variant bundle.
        return getMessage(variantRB, key, argv);
    }

    public static String getSpecMessage(String key)
    {
        return getMessage(variantRB, key);
    }
    
    public static String getDocMessage(String key, String[] argv)
    {
        return getMessage(DocumentDirectorRB, key, argv);
    }

    public static String getDocMessage(String key)
    {
        return getMessage(DocumentDirectorRB, key);
    }
        
    public static String getEnoviaMessage(String key, String[] argv)
    {
        return getMessage(enoviaMessagesRB, key, argv);
    }
    
    public static String getEnoviaMessage(String key)
    {
        return getMessage(enoviaMessagesRB, key);
    }
    
    /**
     * Looks up the message pattern for the key and formats it with the arguments.
     */
    public static String getMessage(PropertyResourceBundle rb, String key, String[] argv)
    {
        // A pattern "Saved {0} of {1}" with {"3","5"} yields "Saved 3 of 5". When the lookup falls
        // back, the key itself is used as the pattern.
        String pattern = getMessage(rb, key);
        return MessageFormat.format(pattern, argv);
    }
    
    /**
     * Looks up the message for the key; falls back to the key itself
     * when the bundle or the key is missing.
     */
    public static String getMessage(PropertyResourceBundle rb, String MessageKey)
    {
        // Starting from the key means a missing bundle or a failed lookup returns the key text
        // instead of null, so screens still show something.
        String returnString = MessageKey;

        if (rb != null)
        {
            try
            {
                // PropertyResourceBundle.getString throws MissingResourceException for an unknown
                // key and NullPointerException for a null key; both land in the catch below.
                returnString = rb.getString(MessageKey);
            }
            catch (Exception e)
            {
    
                // Reports through EnovLogger.exception, which always sends the "Unknown Resource
                // Key" text through CommonSupport and prints detail only when showException is 1.
                EnovLogger.exception((enoviaLanguageClass == null)?(enoviaLanguageClass = classForName("com.lanvebex.enovia.util.EnoviaLanguage")):enoviaLanguageClass, e, "Unknown Resource Key: " + (MessageKey==null?"null MessageKey":MessageKey));
                e.printStackTrace();
            }
        }
        else
        {
            // Logged at level 4, so this line appears only when logLevel is 4 or higher; the stack
            // trace below is printed either way.
            EnovLogger.log((enoviaLanguageClass == null)?(enoviaLanguageClass = classForName("com.lanvebex.enovia.util.EnoviaLanguage")):enoviaLanguageClass, 4, "ResourceBundle is NULL");
            new Exception("ResourceBundle is null").printStackTrace();
        }

        return(returnString);
    }

    /**
     * Rebuilds every static bundle from the shared instance, so bundle references that callers
     * fetched earlier keep their old contents.
     */
    public void localHasChanged()
    {
        loadAll();
    }

    /**
     * Loads the named class, turning a missing class into NoClassDefFoundError.
     */
    static Class classForName(String className)
    {
        // Converts the checked ClassNotFoundException into an error, so callers in the lookup path
        // need no try block.
        try
        {
            return(Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
