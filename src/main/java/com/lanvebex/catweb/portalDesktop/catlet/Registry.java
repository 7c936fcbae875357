/*
 * Answers lookups for the desktop by reading the ExtendedProperties taken from the application
 * model, the CATletInfo list it holds, and the controller's list of displayed CATlets. Data types
 * map to lists of CATlet names through registry.filetype keys and to one handling class through
 * registry.type keys; a class name then leads to a label or help path in the CATletInfo list. The
 * displayed list is the controller's own Vector object, so instance queries see whatever the
 * controller holds in it at call time.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.catweb.tools.resource.Language;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A class to fetch information about CATlet-using data types 
 *
 */

public class Registry  {

    //Attributes
    protected ExtendedProperties properties;
    protected ApplicationModel model;
    protected Vector displayedCATlets;
    protected ApplicationController controller;

    private static Trace trace = Trace.getInstance("Registry");

    //Constructor
    public Registry(ApplicationController controller, ApplicationModel model) {
        this.model = model;
        this.controller = controller;
        this.displayedCATlets = controller.displayedCATlets;
        this.properties = this.model.getProperties();
    }

    /**
     * Splits str on any character of sep, collapsing runs of delimiters, and trims each token;
     * returns null rather than an empty array when no token remains, so "" or ",," give null.
     * Example: " A , B" with "," gives {"A","B"}, while "A, ,B" gives {"A","","B"} because a blank
     * token is trimmed, not dropped.
     */
    private String[] separateTokens(String str,String sep){
        StringTokenizer st = new StringTokenizer(str,sep);
        if (st.countTokens()==0) return null;
        String[] res = new String[st.countTokens()];
        int cpt=0;
        while(st.hasMoreTokens()){
            res[cpt]=st.nextToken().trim();
            cpt++;
        }
        return res;
    }

    public String[] getCATletTypes(String type) {
        // get the list of Catlet names (CATlets + tools) concerned 
        // with the given data type

        String  cvalue=properties.getProperty("registry.filetype." + type);
        // An unknown type falls back to the wildcard entry registry.filetype.*; with neither key
        // set, null is returned.
        if (cvalue == null) {
            String  cvalue2 = properties.getProperty("registry.filetype.*");
            if (cvalue2 == null)
                return null;
            cvalue = cvalue2;
        }
        // In application mode BROWSER entries are dropped. Example: "A, BROWSER ,B" gives
        // {"A","B"}; if every entry is BROWSER the result is an empty array, not null. When
        // nothing is dropped the tokenized array is returned as it is.
        if(CommonSupport.APPLICATION_MODE){

            String[] types = separateTokens(cvalue,",");
            if (types == null)
                return null;
            Vector filteredTypes = new Vector(types.length);
            boolean same=true;
            for(int i = 0;i<types.length; i++){
                if (!types[i].equals("BROWSER"))
                    filteredTypes.addElement(types[i]);
                else{
                    same=false;
                }
            }
           if (same==false){
               types = new String[filteredTypes.size()];
               filteredTypes.copyInto(types);
           }
            return types;
        }

        return separateTokens(cvalue,",");
    }

    /**
     * Two-step lookup: type to class name through registry.type, then the first CATletInfo whose
     * class name matches exactly supplies the label. Null comes back if the type is unregistered,
     * the info list is null or empty, or no entry matches.
     */
    public String getLabelFromType(String type){
        String classname=this.getClassnameFromType(type);
        if (classname == null)
            return null;
        CATletInfo currentInfo[] = this.model.getCATletInfoList();

        if ((currentInfo == null) || (currentInfo.length == 0) )
            return null;
        for (int i=0; i<currentInfo.length;i++) {
            if (currentInfo[i].getClassname().compareTo(classname) == 0) {
                return currentInfo[i].getLabel();
            }
        }
        return null;
    }

    public String getClassnameFromType(String type){
        String classname=properties.getProperty("registry.type." + type);
        trace.println("the classname handling type " + type + " is " + classname);
        return classname;
    }

    /**
     * Class names are compared with the runtime class of each displayed CATlet, so an instance of
     * a subclass of the registered class is not counted. Returns null for an unregistered type but
     * an empty array when the type is known and no instance is displayed.
     */
    public String[] getInstanceNamesFromType(String type){
        String classname=getClassnameFromType(type);
        if (classname==null)
            return null;
        Vector list=new Vector(5,2);
        for (int i=0;i<displayedCATlets.size();i++) {
            if (displayedCATlets.elementAt(i).getClass().getName().compareTo(classname)==0)
                list.addElement(((ICATlet)displayedCATlets.elementAt(i)).getCATletName());
        }
        String [] names=new String[list.size()];
        list.copyInto(names);
        return names;
    }

    // ***********************************************
    //
    // Check if a CATlet is started
    //
    public boolean isCATletStarted(String sClassName) {
        // A null class name counts as not started; otherwise the scan stops at the first displayed
        // CATlet whose exact runtime class name matches.
        boolean started = false;
        if (sClassName == null)
            return started;

        for (int i=0;i<displayedCATlets.size();i++) {
            if (displayedCATlets.elementAt(i).getClass().getName().equals(sClassName)) {
                started = true;
                break;
            }
        }
        return started;
    }

    /**
     * Reverse of the label lookup: the first CATletInfo with this exact label wins, so duplicate
     * labels resolve to the earliest entry in the list.
     */
    public String getClassnameFromLabel(String label) {
        CATletInfo currentInfo[] = this.model.getCATletInfoList();
        if ((currentInfo == null) || (currentInfo.length == 0))
            return null;
        for (int i=0; i<currentInfo.length;i++) {
            if (currentInfo[i].getLabel().compareTo(label) == 0) {
                return currentInfo[i].getClassname();
            }
        }
        return null;
    }


    /**
     * Matches on the class name itself, so a data type must first be turned into a class name with
     * getClassnameFromType.
     */
    public String getCATletHelpPath(String classname) {
        CATletInfo currentInfo[] = this.model.getCATletInfoList();
        if ((currentInfo == null) || (currentInfo.length == 0) )
            return null;
        for (int i=0; i<currentInfo.length; i++) {
            if (currentInfo[i].getClassname().compareTo(classname) == 0) {
                return currentInfo[i].getHelpPath();
            }
        }
        return null;
    }

    public String getDesktopHelpPath() {
        // The locale-specific key is tried first, for example desktop.help.fr under a French
        // locale, then the generic desktop.help key; null if both are unset.
        String language = Language.getLocale().getLanguage();
        String property = properties.getProperty("desktop.help." + language);
        if(property == null)
            property = properties.getProperty("desktop.help"); 
        return property;
    }

    public String getDesktopIcon() {
        return properties.getProperty("desktop.icon") ; 
    }

    public String getFrameIcon() {
        return properties.getProperty("desktop.frameIcon") ; 
    }


    // Get Bookmark class name
    public String getBookmarkCATletClassname() {
        return properties.getProperty("desktop.bookmarkCATlet") ;
    }



}
