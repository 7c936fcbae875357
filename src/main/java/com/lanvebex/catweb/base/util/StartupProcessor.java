/*
 * Runs a startup pass in one call to beginProcessing. It resolves a CATlet name from the
 * CATletType setting and loads the module classes listed in gw0startup.properties. It then hands
 * each Obj.N action to the first module whose type matches it. At the end it detaches the applet
 * from every module and clears the module list.
 */
package com.lanvebex.catweb.base.util;

import java.applet.Applet;
import java.io.IOException;
import java.util.Vector;

/** Actually process a CATView build
 *@see StartupModule
 */
public class StartupProcessor
{
 public StartupProcessor() {
 }

 
 /**
  * When not in application mode, an unset applet makes the CATletType lookup fail and processing
  * returns at once; beginProcessing sets this back to null when it finishes.
  */
 public void setApplet(Applet anApplet) {
   applet = anApplet;
 }

 public void beginProcessing() {

   //----------------------------------------------------------------
   // We need to know the type of object to be created in order
   // to create or get the corresponding CATlet
   //----------------------------------------------------------------
   String catletType = null;

    try
    {
    if (!CommonSupport.APPLICATION_MODE)  
       catletType = applet.getParameter("CATletType");
    else 
       catletType = System.getProperty("CATletType");
    }
    catch (NullPointerException e)
    {
      catletType = null;
    }

    
   startupTrace.println("CATlet to create is of type "+catletType);

   // Without a CATlet type nothing runs, not even module loading.
   if(catletType == null)
     return;

   //----------------------------------------------------------------
   // Look for all CATlets of this type and use the first one.
   //----------------------------------------------------------------
   String actionName;
   // The first existing instance name is used if there is one, otherwise a new one is created;
   // every module is given this name.
   String types[] = CommonSupport.getInstanceNamesforType(catletType);


   if(types == null || types.length == 0) {
       // On ne trouve pas de CATlet correspondant, on en cree une.
     actionName = CommonSupport.createActionwithType(catletType);
   }
   else  {
       actionName = types[0];       
   }


   //----------------------------------------------------------------
   // Then read the list of startup modules
   //----------------------------------------------------------------

   ExtendedProperties p = null; 
   try {
       p = new ExtendedProperties("gw0startup.properties");
   } catch (IOException ioe) {
       p=null; 
   }
   
   if(p == null) {
       return;
   }

   // Modules are numbered from 0 to NbModules-1, e.g. Module.0.classname; entries whose classname
   // is missing or whose class is not found are skipped.
   int nb = p.getIntProperty("NbModules");

   startupTrace.println("Number of defined module is "+nb);

   StartupModule aModule = null;

   for(int i = 0; i < nb; i++) {
     String classname = p.getProperty("Module."+i+".classname");
     if(classname != null) {
         classname = classname.trim();
         startupTrace.println("Module "+i+" classname is "+classname);
         Class c=null;
         try {
             c = Class.forName(classname);
         } 
         catch (java.lang.ClassNotFoundException e) {
             c = null;
         }

         if(c != null) {
             aModule=null;
             try {
                 // This needs an accessible no-argument constructor; any failure here, including a
                 // class that is not a StartupModule, ends beginProcessing at once and runs no
                 // actions.
                 aModule = (StartupModule) c.newInstance();
             }
             catch (Exception e) {
                 aModule = null;
             }
             
             if (aModule == null)
                 return;
             
             aModule.setApplet(applet);
             aModule.setCATletName(actionName);
             moduleList.addElement(aModule);
         }
     }
   }

   //----------------------------------------------------------------
   // Loop through the objects definitions
   // and tell their appropriate handlers to do the work.
   //---------------------------------------------------------------- 

   int nbObj = 0;
   try {
      String nbObjStr = null;
      if (!CommonSupport.APPLICATION_MODE)
       nbObjStr =  applet.getParameter("NbObj");
      else 
        nbObjStr = System.getProperty("NbObj");

      if(nbObjStr != null) {
        // Only NullPointerException is caught, so a non-numeric NbObj throws NumberFormatException
        // out of this method; a missing NbObj means no actions run.
        nbObj = Integer.parseInt(nbObjStr);
    }
   }
   catch (NullPointerException e) {
   }

   startupTrace.println("Number of actions is: "+nbObj);

   for(int numObj = 0; numObj < nbObj; numObj++) {
     String actionType = null;
    try {
      actionType = null;
      if (!CommonSupport.APPLICATION_MODE) 
        actionType = applet.getParameter("Obj."+numObj+".Type");
      else 
        actionType = System.getProperty("Obj."+numObj+".Type");
    }
    catch (NullPointerException e) {
        actionType = null;
    }
     if(actionType != null) {
       
       startupTrace.println("Action type is: "+actionType);

       aModule=null;
       // The first module in load order whose type equals the action type handles it, so later
       // modules of the same type never receive actions, and unmatched actions are skipped.
       for(int i = 0; i < moduleList.size(); i++) {
           if(((StartupModule)moduleList.elementAt(i)).getType().compareTo(actionType) == 0) {
             aModule = (StartupModule) moduleList.elementAt(i);
             break;
           }
       }
       
       if(aModule != null) {
         startupTrace.println("Action handled by module "+aModule);
         aModule.handleAction("Obj."+numObj);
       }
     }
   }

   // Clearing the applet from every module and emptying the list releases those references, so the
   // next successful call starts with no modules.
   for(int i = 0; i < moduleList.size(); i++) 
       ((StartupModule)moduleList.elementAt(i)).setApplet(null);

   moduleList.removeAllElements();

   applet = null;
 }

 private Applet applet;

 /**
  * Modules loaded during the current call, kept in the order of their Module.N index.
  */
 private Vector moduleList = new Vector(0);

 private static Trace startupTrace = Trace.getInstance("Startup");

}
