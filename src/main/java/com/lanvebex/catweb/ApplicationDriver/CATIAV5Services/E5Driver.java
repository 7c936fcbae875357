/*
 * Connects a set of E5 actions to the ApplicationDriver contract. start stores the information
 * object, loads the driver properties and a cache location, and creates the security interface.
 * askFor builds a menu tree from the label fields, and actionSelected compares the last element of
 * the chosen path with those same fields, then passes InfObj, dp and the selected leaves to a
 * command object. getSupportedFor and actionSelected use fields that start sets, so start has to
 * run before them.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.coreServices.caching.dCSProperties;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;

/**
 * Driver for the Delmia E5 actions: builds the action menus and maps each chosen label to a V5
 * command.
 */
public class E5Driver
  implements ApplicationDriver
{
  /**
   * Starts as "Begin" and changes only through setStatus; no method in this class calls setStatus.
   */
  private String stat = "Begin";

  /**
   * Stays empty until a caller sets it through setLabel.
   */
  private String label = "";
  /**
   * Null until start loads the properties file; getSupportedFor dereferences it for access 0, 1
   * and 2, so it throws a NullPointerException if start was skipped or the load failed.
   */
  private DMUV5Properties dp = null;
  /**
   * getSecurityIF returns null until start has run.
   */
  private SecurityIF interfaceSecurity = null;
  /**
   * Keeps its initial value if reading the cache location fails, and start stores it under
   * "cacheLocation" either way.
   */
  String cache = new String("");

  /**
   * Each instance fetches these labels once, when it is built. askFor shows them and
   * actionSelected tests them with equals, so the menu and the dispatch agree only because both
   * read these same fields.
   */
  String Str_Load = DMUV5Language.getWidgetsString("Load");
  String Str_Unload = DMUV5Language.getWidgetsString("Unload");
  String Str_Highlight = DMUV5Language.getWidgetsString("Highlight");
  String Str_Unhighlight = DMUV5Language.getWidgetsString("Unhighlight");
  String Str_Reset_Highlight = DMUV5Language.getWidgetsString("Reset_Highlight");
  String Str_Reframe = DMUV5Language.getWidgetsString("Reframe");
  String Str_Show = DMUV5Language.getWidgetsString("Show");
  String Str_No_Show = DMUV5Language.getWidgetsString("No_Show");
  String Str_Color_Highlight = DMUV5Language.getWidgetsString("Color_Highlight");
  String Str_Reset_Color = DMUV5Language.getWidgetsString("Reset_Color");
  String Str_Black = DMUV5Language.getWidgetsString("Black");
  String Str_Blue = DMUV5Language.getWidgetsString("Blue");
  String Str_Green = DMUV5Language.getWidgetsString("Green");
  String Str_Orange = DMUV5Language.getWidgetsString("Orange");
  String Str_Red = DMUV5Language.getWidgetsString("Red");
  String Str_Others = DMUV5Language.getWidgetsString("Others");
  /**
   * A literal rather than a fetched string; actionSelected never compares it, because dispatch
   * reads only the last path element and path_selected[1].
   */
  String Str_Delmia_E5 = "Delmia E5";

  /**
   * Set in start and passed to every command that actionSelected creates.
   */
  InformationObject InfObj = null;

  /**
   * Only traces; all setup waits for start.
   */
  public E5Driver()
  {
    DMUV5Driver.trace.println("------> DelmiaE5 Driver is Constructed");
  }

  /**
   * Failures loading either properties file are only traced: dp can stay null, which later breaks
   * getSupportedFor and the invoked commands, and the cache falls back to "".
   */
  public void start(InformationObject info)
  {
    DMUV5Driver.trace.println("------> DelmiaE5 Driver Is Starting");
    this.InfObj = info;
    // The ClientID becomes the second argument of DMUV5Properties, and userName goes to
    // dCSProperties below.
    String url = (String)info.getProperty("ClientID");

    String hostParameter = (String)info.getProperty("Host");
    String userName = (String)info.getProperty("userName");
    try
    {
      this.dp = new DMUV5Properties("DelmiaE5.properties", url);
    } catch (Exception e) {
      DMUV5Driver.trace.println(e.toString());
    }

    try
    {
      dCSProperties cc = new dCSProperties("defaultCache.properties", userName);
      this.cache = cc.getCacheLocation();
    } catch (Exception e) {
      DMUV5Driver.trace.println(e.toString());
    }
    // Runs even when both loads failed, so the key is always present after start.
    this.InfObj.put("cacheLocation", this.cache);
    // Calling start again replaces InfObj, dp, cache and this security object.
    this.interfaceSecurity = new defaultSecurityIFImpl();
    DMUV5Driver.trace.println("------> DMUV5 Driver Has started");
  }

  public String getName()
  {
    // Returns a new String on each call, so callers must compare it with equals, not ==.
    return new String("Delmia E5 Driver");
  }

  public String getLabel()
  {
    return this.label;
  }

  public void setLabel(String arg)
  {
    this.label = arg;
  }

  public String getStatus() {
    return this.stat;
  }

  public void setStatus(String arg) {
    this.stat = arg;
  }

  public SecurityIF getSecurityIF() {
    return this.interfaceSecurity;
  }

  /**
   * Always true; no license check is made.
   */
  public boolean isLicensingOK() {
    return true;
  }

  /**
   * type_access 0, 1 and 2 pick DMU extensions, types, or root types; any other value yields an
   * empty array.
   */
  public String[] getSupportedFor(int type_access)
  {
    // For example, 1 returns dp.getTypes(), and 3 falls through to an empty array of length 0,
    // never null.
    if (type_access == 0)
    {
      return this.dp.getDMUExtensions();
    }if (type_access == 1)
    {
      return this.dp.getTypes();
    }if (type_access == 2)
    {
      return this.dp.getTypesAsRoot();
    }
    return new String[0];
  }

  /**
   * Returns true for access 0, 1 and 2 and false for any other value, even though askFor gives
   * access 1 no menu.
   */
  public boolean allowsMultiSelection(int type_access)
  {
    if (type_access == 0)
    {
      return true;
    }if (type_access == 1)
    {
      return true;
    }if (type_access == 2)
    {
      return true;
    }
    return false;
  }

  /**
   * Access 0 and 2 give the same menu, Delmia E5 > actions, with colors under Color_Highlight;
   * access 1 gives no menu.
   */
  public elementPath[] askFor(int type_access, PELeaf[] currents)
  {
    if (type_access == 0) {
     // No menu is offered when any leaf comes from the declarative-files driver or has no driver.
     if(checkDeclarative(currents))return null;
      // The order and labels here must match what actionSelected compares against; the labels are
      // localized, so matching goes by these strings.
      elementPath[] multi = new elementPath[10];
      // Ten fixed slots; index 8 is the only Node, and the color leaves hang beneath it.
      multi[0] = new elementPath(this.Str_Load, elementPath.Leaf);
      multi[1] = new elementPath(this.Str_Unload, elementPath.Leaf);
      multi[2] = new elementPath(this.Str_Highlight, elementPath.Leaf);
      multi[3] = new elementPath(this.Str_Unhighlight, elementPath.Leaf);
      multi[4] = new elementPath(this.Str_Reset_Highlight, elementPath.Leaf);
      multi[5] = new elementPath(this.Str_Reframe, elementPath.Leaf);
      multi[6] = new elementPath(this.Str_Show, elementPath.Leaf);
      multi[7] = new elementPath(this.Str_No_Show, elementPath.Leaf);
      multi[8] = new elementPath(this.Str_Color_Highlight, elementPath.Node);
      multi[9] = new elementPath(this.Str_Reset_Color, elementPath.Leaf);

      elementPath[] colors = new elementPath[6];
      colors[0] = new elementPath(this.Str_Black, elementPath.Leaf);
      colors[1] = new elementPath(this.Str_Blue, elementPath.Leaf);
      colors[2] = new elementPath(this.Str_Green, elementPath.Leaf);
      colors[3] = new elementPath(this.Str_Orange, elementPath.Leaf);
      colors[4] = new elementPath(this.Str_Red, elementPath.Leaf);
      colors[5] = new elementPath(this.Str_Others, elementPath.Leaf);

      // Attaches the six colors, so a color choice sits one level below Color_Highlight.
      multi[8].setChild(colors);

      // A single Delmia E5 node wraps the ten entries, putting every action one level below the
      // top.
      elementPath[] top_level = new elementPath[1];
      elementPath ep_driver = new elementPath(this.Str_Delmia_E5, elementPath.Node);
      ep_driver.setChild(multi);
      top_level[0] = ep_driver;
      return top_level;
    }if (type_access == 1)
    {
      // Returns null here, for an unknown access and for a declarative selection under access 0,
      // so callers must accept a null menu.
      return null;
    }if (type_access == 2)
    {
      // Builds new arrays identical to the access-0 menu but skips checkDeclarative, so roots get
      // the menu whatever driver they come from.
      elementPath[] multi_2 = new elementPath[10];
      multi_2[0] = new elementPath(this.Str_Load, elementPath.Leaf);
      multi_2[1] = new elementPath(this.Str_Unload, elementPath.Leaf);
      multi_2[2] = new elementPath(this.Str_Highlight, elementPath.Leaf);
      multi_2[3] = new elementPath(this.Str_Unhighlight, elementPath.Leaf);
      multi_2[4] = new elementPath(this.Str_Reset_Highlight, elementPath.Leaf);
      multi_2[5] = new elementPath(this.Str_Reframe, elementPath.Leaf);
      multi_2[6] = new elementPath(this.Str_Show, elementPath.Leaf);
      multi_2[7] = new elementPath(this.Str_No_Show, elementPath.Leaf);
      multi_2[8] = new elementPath(this.Str_Color_Highlight, elementPath.Node);
      multi_2[9] = new elementPath(this.Str_Reset_Color, elementPath.Leaf);
      elementPath[] colors_2 = new elementPath[6];
      colors_2[0] = new elementPath(this.Str_Black, elementPath.Leaf);
      colors_2[1] = new elementPath(this.Str_Blue, elementPath.Leaf);
      colors_2[2] = new elementPath(this.Str_Green, elementPath.Leaf);
      colors_2[3] = new elementPath(this.Str_Orange, elementPath.Leaf);
      colors_2[4] = new elementPath(this.Str_Red, elementPath.Leaf);
      colors_2[5] = new elementPath(this.Str_Others, elementPath.Leaf);
      multi_2[8].setChild(colors_2);

      elementPath[] top_level_2 = new elementPath[1];
      elementPath ep_driver_2 = new elementPath(this.Str_Delmia_E5, elementPath.Node);
      ep_driver_2.setChild(multi_2);
      top_level_2[0] = ep_driver_2;
      return top_level_2;
    }
    return null;
  }
  
  /**
   * True when any leaf has a null source driver or one named "Declarative Files"; an empty array
   * gives false.
   */
  private boolean checkDeclarative(PELeaf[] currents){
  // Returns at the first matching leaf; a null array or a null element throws a
  // NullPointerException.
  for(int i=0;i<currents.length;i++){
  Driver driver=currents[i].getFrom();
  // Tested first so that getName is never called on a null driver.
  if(driver==null){return true;}
  // The match is exact and case-sensitive.
  if(driver.getName().equals("Declarative Files"))return true;}
  
  return false;}

  public boolean actionSelected(int type_access, String[] path_selected, PELeaf[] selected_leafs)
  {
    // Runs outside the try block, so a null path_selected throws to the caller instead of
    // returning false.
    for (int i = 0; i < path_selected.length; i++)
    {
      DMUV5Driver.trace.println("path[" + i + "]:" + path_selected[i]);
    }
    try
    {
      // An empty path_selected makes the index -1; the ArrayIndexOutOfBoundsException is caught
      // below and gives false.
      if (type_access == 0) {
        // The last path element is the chosen action; for a color it is the color name, and
        // path_selected[1] is then the Color_Highlight node.
        String action = path_selected[(path_selected.length - 1)];
        // Labels are tested in a fixed order and the color test comes last, so a color label equal
        // to an earlier action label would run that action. If nothing matches and the path has
        // one element, path_selected[1] throws and the method returns false.
        if (action.equals(this.Str_Load))
        {
          // Load creates DMUV5_Add_N with false and access 0; the access-2 branch uses the same
          // command with access 2.
          new DMUV5_Add_N(this.InfObj, this.dp, false).Invoke(0, path_selected, selected_leafs, null);
        }
        else if (action.equals("Load Under Products"))
        {
        }
        else if (action.equals(this.Str_Highlight))
        {
           // Command types are padded to 8 characters to fit the fixed-width type field that
           // writeCommand writes.
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMHILI ").Invoke(0, path_selected, selected_leafs, null);
        }
        else if (action.equals(this.Str_Unhighlight))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMUHILI").Invoke(0, path_selected, selected_leafs, null);
        }
        else if (action.equals(this.Str_Reset_Highlight))
        {
           // An empty leaf array makes the message carry the single ASMHILIR command whatever
           // leaves were selected.
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMHILIR").Invoke(0, path_selected, new PELeaf[0], null);
        }
        else if (action.equals(this.Str_Reframe))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "REFRAME ").Invoke(0, path_selected, selected_leafs, null);
        }
        else if (action.equals(this.Str_Unload))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMDROP ").Invoke(0, path_selected, selected_leafs, null);
        }
        else if (action.equals(this.Str_Show))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMSHOW ").Invoke(0, path_selected, selected_leafs, null);
        }
        else if (action.equals(this.Str_No_Show))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMNSHOW").Invoke(0, path_selected, selected_leafs, null);
        }
        else if (action.equals(this.Str_Reset_Color))
        {
           // Reset Color passes access 2 even from the access-0 menu; Invoke ignores the value, so
           // it has no effect here.
           new DMUV5_MultiCommand(this.InfObj, this.dp, "RESCOLOR").Invoke(2, path_selected, selected_leafs, null);
        }
        else if (path_selected[1].equals(this.Str_Color_Highlight))
        {
          ((InvokeIF)new DMUV5_Color(this.InfObj, this.dp, action)).Invoke(0, path_selected, selected_leafs, null);
        }
      }
      else if (type_access == 1)
      {
      }
      else if (type_access == 2)
      {
        // Mirrors the access-0 dispatch, without the declarative test that askFor applies to
        // access 0.
        String action_roots = path_selected[(path_selected.length - 1)];
        if (action_roots.equals(this.Str_Load))
        {
          // Load, Highlight, Unload, Show, No_Show and Reset_Color pass access 2 to Invoke in this
          // branch. Unhighlight, Reset_Highlight, Reframe and the colors pass 0.
          new DMUV5_Add_N(this.InfObj, this.dp, false).Invoke(2, path_selected, selected_leafs, null);
        }
        else if (action_roots.equals("Load As New Root"))
        {
        }
        else if (action_roots.equals(this.Str_Highlight))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMHILI ").Invoke(2, path_selected, selected_leafs, null);
        }
        else if (action_roots.equals(this.Str_Unhighlight))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMUHILI").Invoke(0, path_selected, selected_leafs, null);
        }
        else if (action_roots.equals(this.Str_Reset_Highlight))
        {
           // Like access 0, this sends an empty leaf array, whatever roots were selected.
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMHILIR").Invoke(0, path_selected, new PELeaf[0], null);
        }
        else if (action_roots.equals(this.Str_Reframe))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "REFRAME ").Invoke(0, path_selected, selected_leafs, null);
        }
        else if (action_roots.equals(this.Str_Unload))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMDROP ").Invoke(2, path_selected, selected_leafs, null);
        }
        else if (action_roots.equals(this.Str_Show))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMSHOW ").Invoke(2, path_selected, selected_leafs, null);
        }
        else if (action_roots.equals(this.Str_No_Show))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "ASMNSHOW").Invoke(2, path_selected, selected_leafs, null);
        }
        else if (action_roots.equals(this.Str_Reset_Color))
        {
           new DMUV5_MultiCommand(this.InfObj, this.dp, "RESCOLOR").Invoke(2, path_selected, selected_leafs, null);
        }
        else if (path_selected[1].equals(this.Str_Color_Highlight))
        {
           ((InvokeIF)new DMUV5_Color(this.InfObj, this.dp, action_roots)).Invoke(0, path_selected, selected_leafs, null);
        }
      }
      // Any exception from a command is printed and reported as false; every other path, including
      // actions with no match, returns true.
      return true; } catch (Exception eee) {
      // The trace goes to standard error, not to DMUV5Driver.trace like the rest of this class's
      // output.
      eee.printStackTrace();
      return false;
    }
  }
}
