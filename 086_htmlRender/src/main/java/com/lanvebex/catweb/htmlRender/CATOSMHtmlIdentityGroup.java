/*
 * Renders one titled group of identity-card rows as HTML: an optional header line, then a table
 * that receives one row per added entry, with the interactor alone or beside its alias. When the
 * group is mutually exclusive or mutually inclusive, adding a row also wires browser-side
 * JavaScript. The first checkbox or selection row of each kind puts a script function into the
 * page head, guarded by per-instance flags. Checkbox rows set whether later rows start disabled.
 * Selection lists are chained by rewriting the OnChange attribute of every list already added, so
 * the order in which add is called decides which rows are affected. setLocalCommands turns a
 * command list into a command bar, appended after whatever rows are present.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATOSMHtmlIdentityGroup extends HtmlContainer implements CATOSMHtmlIdentityCompositeRow
{
   /**
    * Static, so every group writes through the same trace channel.
    */
   protected static Trace htmlTrace = Trace.getInstance ("CATOSMHtmlIdentityCard");
  /**
   * Table that receives rows; setTitle creates it inside a blockquote, and otherwise the first add
   * creates it directly in this container.
   */
  private CSSTable currentTable = null;

  /**
   * add tests exclusive first, so when both flags are true the inclusive wiring never runs.
   */
  boolean mutuallyExclusive = false;
  boolean mutuallyInclusive = false;

  String ident = null;
  CSSPage page = null;
  /**
   * Static across all groups: the page that last received the inclusive checkbox script, so a
   * second group on the same page does not add it again.
   */
  static CSSPage selectionPage = null;

   // Use the same list of interactor list changeSelector script.
   private boolean needChangeSelectScript=true;
   // Use one and only script for inclusive interactor list .
   private boolean needInclusiveSelectScript=true;
   /**
    * Maps a key derived from a select name to the Vector of selects sharing that key; only
    * updateInclusiveSelectors reads or fills it.
    */
   private Hashtable hashInclusiveSelectors;
   // Use one and only script radioclick.
   private boolean needRadioScript=true;
   /**
    * Set false after the inclusive checkbox script is emitted; together with selectionPage it
    * keeps the script from being added more than once.
    */
   private boolean needRadioScriptInclus=true;


   // Use to disabled all interactors except for one of them....
   private boolean mustDisabled=false;


   /**
    * Selects already chained in exclusive mode, in the order they were added; updateSelectors
    * rewrites each of them and then appends the new one.
    */
   Vector vecSelector = null;

  // constructor
  public
  CATOSMHtmlIdentityGroup (CSSPage iPage, String iIdent, String iTitle, boolean iME, boolean iML)
  {
      page = iPage;
      ident = iIdent;
      mutuallyExclusive = iME;
      mutuallyInclusive = iML;
      vecSelector = new Vector ();
      hashInclusiveSelectors = new Hashtable();
      // Runs in the constructor so the header, and the table that follows it, come before any row
      // added later.
      setTitle (iTitle);
  }

  private void setTitle (String iTitle)
  {
   htmlTrace.println (" CATOSMHtmlIdentityGroup title = " + iTitle);
   // A null or empty title adds only a line break and leaves currentTable null, so the first row's
   // table is added straight into this container without the blockquote indent.
   if ((iTitle == null) || (iTitle.length() < 1))
   {
    add ("<BR>");
    return;
   }

  // Header row has three cells: the group icon, the title kept on one line, and a horizontal rule
  // filling the rest.
  HtmlTable theHeader = new HtmlTable (0, "80%", 4, 0);
  theHeader.addRow ();
  theHeader.addColumn (new CSSImg ("Resources/group.gif")).addAttribute ("WIDTH", "1%");
  HtmlContainer htc = new HtmlContainer ("A", "header2");
  htc.add (iTitle);
  theHeader.addColumn (htc).addAttribute("NOWRAP","");
  theHeader.addColumn ("<HR size='1' COLOR='#FFFFFF' noshade>").addAttribute ("WIDTH", "80%");
  super.add ("<BR>");
  super.add (theHeader);
  HtmlContainer blq = new HtmlContainer ("BLOCKQUOTE");
  super.add (blq);

  // Rows go into this table inside the blockquote, so they sit indented under the header.
  currentTable = createTable ();
  blq.add (currentTable);
  }

  private CSSTable createTable ()
  {
   CSSTable aLocalTable = new CSSTable ();
   // Rows carry their own alias cell, so the table's title column is hidden.
   aLocalTable.setTitleColumnVisible (false);
   return aLocalTable;
  }

  public void add (CATOSMHtmlIdentityRow iRow)
  {
   // Null rows are ignored, and no empty table row is created for them.
   if (iRow == null) return;

   HtmlContainer currentInteractor=null;

   // Lazy creation covers groups built without a title, where setTitle made no table.
   if (currentTable == null)
   {
    currentTable = createTable ();
    super.add (currentTable);
   }

   // The table row is opened first, and its cells are filled at the end of the method once the
   // interactor is known.
   HtmlContainer lRow = (HtmlContainer)currentTable.addRow ();

   if(mutuallyExclusive)
   {  // rajouter le radio button sur le name de la row
       htmlTrace.println(" CATOSMHtmlIdentityGroup row Type = "+iRow.getType());
       // Giving every checkbox of the group the group ident as its name lets radioSelect find all
       // of them through document.all of the clicked element's name.
       if(iRow.getType().equals(CATOSMHtmlIdentityRow.CHECKBOX))
       {
         ((CATOSMHtmlIdentityRowCheckBox)iRow).setRadioName(ident);
         // The flag is per instance, so the head gets one radioSelect function per exclusive
         // group.
         if(needRadioScript)
         {
            page.getHead().add(new HtmlJavaScript(getRadioScript()));
            needRadioScript=false;
         }
         currentInteractor = (HtmlContainer)iRow.getInter();
         htmlTrace.println(" CATOSMHtmlIdentityGroup interactor = "+currentInteractor);

         // Only the first component is wired. An unchecked box sets mustDisabled and a checked one
         // clears it, which governs every following non-checkbox, non-selection row until the next
         // checkbox. Example: a checked box A, then a row X, then an unchecked box B, then a row Y
         // gives X enabled and Y disabled.
         if (((HtmlContainer)currentInteractor).getNumComponents()>0)
         {
            HtmlComponent ele = (HtmlComponent)((HtmlContainer)currentInteractor).getComponentAt(0);
            ele.addAttribute("OnClick","javascript:radioSelect();");
            htmlTrace.println(" CATOSMHtmlIdentityGroup row is checked = "+ele.getAttribute("CHECKED"));
            if(ele.getAttribute("CHECKED")==null)
                 mustDisabled=true;
            else
                 mustDisabled=false;

         }

       }


       else if(iRow.getType().equals(CATOSMHtmlIdentityRow.SELECTION))
       {
        // changeSelector is emitted once per group; the calls that use it are built by
        // updateSelectors.
        if(needChangeSelectScript == true)
            {
           page.getHead().add(new HtmlJavaScript(getChangeSelectScript()));
           needChangeSelectScript=false;
        }
        currentInteractor = (HtmlContainer)iRow.getInter();
        // Only the first component of the interactor is chained as a list.
        if (((HtmlContainer)currentInteractor).getNumComponents()>0)
           updateSelectors((HtmlSelect)((HtmlContainer)currentInteractor).getComponentAt(0));
       }
        else
        {
          currentInteractor = (HtmlContainer)iRow.getInter();
                 if(mustDisabled)
                 {
                htmlTrace.println(" CATOSMHtmlIdentityGroup mustDisabled all interactors ");

                                // if an HtmlString which is not a WriteEnable is not concerned to the ExclusiveChoice Option.
                if((iRow.getType().equals(CATOSMHtmlIdentityRow.STRING)) && (!iRow._Attribute.isWriteEnable()))
                {
                    htmlTrace.println(" CATOSMHtmlIdentityGroup HtmlString Row. No disabled ");
                }
                               else
                {
                                // Only direct components of the interactor get DISABLED here.
                                Enumeration inters = currentInteractor.getComponents();
                                while(inters.hasMoreElements())
                                {
                                 ((HtmlComponent)inters.nextElement()).addAttribute("DISABLED","true");
                                }

                }


                 }
        }
   }
   else if(mutuallyInclusive)
   {
       // rajouter les controles javascripts de changement
       // de la liste de valeur qui est commune.
       htmlTrace.println(" CATOSMHtmlIdentityGroup row Type = "+iRow.getType());
       // Selection rows in an inclusive group are chained by name key so they all show the same
       // index.
       if(iRow.getType().equals(CATOSMHtmlIdentityRow.SELECTION))
       {
            if(needInclusiveSelectScript == true)
            {
                page.getHead().add(new HtmlJavaScript(getInclusiveSelectScript()));
                needInclusiveSelectScript=false;
            }
            currentInteractor = (HtmlContainer)iRow.getInter();
            // Chaining happens only when the first component really is an HtmlSelect; otherwise
            // the row is placed unchanged.
            if (((HtmlContainer)currentInteractor).getNumComponents()>0 &&
            ((HtmlContainer)currentInteractor).getComponentAt(0) instanceof HtmlSelect)
               updateInclusiveSelectors((HtmlSelect)((HtmlContainer)currentInteractor).getComponentAt(0));
       }
       else if(iRow.getType().equals(CATOSMHtmlIdentityRow.CHECKBOX))
       {
        // It's necessary to add a javascript to enable disable the control linked to each
        // checkbox. But this code need to be added at the same level of the page of the
        // controls to disable.
         if(needRadioScriptInclus && selectionPage != page)
         {
            // Both the instance flag and the static page must allow it, so groups sharing a page
            // emit radioSelectInclus only once.
            selectionPage = page;
            page.getHead().add(new HtmlJavaScript(getRadioScriptInclus()));
            needRadioScriptInclus=false;
         }

         currentInteractor = (HtmlContainer)iRow.getInter();
         htmlTrace.println(" CATOSMHtmlIdentityGroup interactor = "+currentInteractor);
         if(((HtmlContainer)currentInteractor).getNumComponents()>0)
         {
            HtmlComponent ele = (HtmlComponent)((HtmlContainer)currentInteractor).getComponentAt(0);
            // Same checked rule as in exclusive mode: an unchecked box makes later plain rows
            // start disabled.
            ele.addAttribute("OnClick","javascript:radioSelectInclus();");
            htmlTrace.println(" CATOSMHtmlIdentityGroup row is checked = "+ele.getAttribute("CHECKED"));
            if(ele.getAttribute("CHECKED")==null)
                mustDisabled=true;
            else
                mustDisabled=false;
         }
       }
       else
       {
            currentInteractor = (HtmlContainer)iRow.getInter();

            if(mustDisabled)
            {
                htmlTrace.println(" CATOSMHtmlIdentityGroup mustDisabled all interactors ");

                // if an HtmlString which is not a WriteEnable is not concerned to the ExclusiveChoice Option.
                if((iRow.getType().equals(CATOSMHtmlIdentityRow.STRING)) && (!iRow._Attribute.isWriteEnable()))
                {
                    htmlTrace.println(" CATOSMHtmlIdentityGroup HtmlString Row. No disabled ");
                }
                else
                {
                    htmlTrace.println(" CATOSMHtmlIdentityGroup HtmlString Row. Disabling "+iRow.getName());
                    // Disables each direct component and, for nested containers, each of their
                    // children too; deeper levels are not visited.
                    Enumeration inters = currentInteractor.getComponents();
                    while(inters.hasMoreElements())
                    {
                        HtmlComponent hhc = (HtmlComponent)inters.nextElement();
                        if(hhc instanceof HtmlContainer )
                        {
                            Enumeration e_loc = ((HtmlContainer)hhc).getComponents();
                            while(e_loc.hasMoreElements())
                            {
                                HtmlComponent hhc_loc = (HtmlComponent)e_loc.nextElement();
                                hhc_loc.addAttribute("DISABLED","true");
                            }
                        }
                        hhc.addAttribute("DISABLED","true");
                    }
                }
           }
       }
   }

   // Covers groups that are neither exclusive nor inclusive, so every row still gets its
   // interactor.
   if(currentInteractor==null)
    currentInteractor = (HtmlContainer)iRow.getInter();

   // Without an alias the interactor spans the row and the row loses its CLASS; with an alias the
   // cells split 40% and 60%.
   if (iRow.getAlias() == null)
   {
    lRow.removeAttribute("CLASS");
    currentTable.addColumn (currentInteractor).addAttribute("COLSPAN","0");
   }
   else
   {
    currentTable.addColumn (iRow.getAlias ()).addAttribute ("WIDTH", "40%");
    currentTable.addColumn (currentInteractor).addAttribute ("WIDTH", "60%");
   }
  }

   public String getType()
   {
   // Constant label for this row kind.
   return "Group";
   }

  public String getChangeSelectScript()
  {
// Builds the javascript function changeSelector with two parameters:
// the list which raised the event, and an Array holding the names of the
// other lists. When the second entry of the list is selected, every other
// list is reset to its first entry.

  StringBuffer aStr = new StringBuffer ();

  // The function looks up the other lists by name through document.all, so the names passed must
  // match the rendered select names.
  aStr.append (" function changeSelector(selecter, otherSelectorArray)\n");
  aStr.append ("{\n");
  aStr.append ("	selectId=selecter.selectedIndex;\n");
  aStr.append ("	if(selectId ==1){\n");
  aStr.append ("	for(var i=0;i<otherSelectorArray.length;i++){\n");
  aStr.append ("	document.all(otherSelectorArray[i]).selectedIndex=0;\n");
  aStr.append ("	}\n");
  aStr.append ("	}\n");
  aStr.append ("}\n");
  return aStr.toString ();
  }


// Tour les controles de la group apres un coche d'un radio button
// puis teste pour chaque controle si le nom contient le nom de l'attribut
// radio coche si ok alors Enable sinon disable....
  public String getRadioScript()
  {
  StringBuffer aStr = new StringBuffer ();
  aStr.append (" function radioSelect()\n");
  aStr.append ("{\n");
  // The clicked element's name is the group ident, so document.all returns every checkbox of the
  // group.
  aStr.append ("   thename=event.srcElement.name;\n");
  aStr.append ("	thearray=document.all(thename);\n");
  // Each checkbox ends up enabled or disabled as a whole: the clicked one enables its controls and
  // every other one disables its own.
  aStr.append ("	for(var i=0;i<thearray.length;i++){\n");
  aStr.append ("		theIndex=thearray[i].sourceIndex;\n");
  aStr.append ("		needdisabled=true;\n");
  aStr.append ("     if(thearray[i] == event.srcElement)\n");
  aStr.append ("			needdisabled=false;\n");
  aStr.append ("		thevalue2=thearray[i].value;\n");
  aStr.append ("		ok2 = true;\n");
  // Walks forward in document order from the checkbox, switching each INPUT, SELECT, TEXTAREA or
  // IMG whose name contains the checkbox value; the first non-IMG control whose name does not
  // contain it ends the walk, and elements of other tags are stepped over.
  aStr.append ("		while(ok2){\n");
  aStr.append ("			theIndex ++;\n");
  aStr.append ("			ele=document.all[theIndex];\n");
  aStr.append ("			if(ele.tagName == 'INPUT' || ele.tagName == 'SELECT' || ele.tagName == 'TEXTAREA' || ele.tagName == 'IMG'){\n");
  aStr.append ("			if(ele.name.indexOf(thevalue2)!= -1)\n");
  aStr.append ("				ele.disabled=needdisabled;\n");
  aStr.append ("			else if(ele.tagName != 'IMG')\n");
  aStr.append ("				ok2=false;\n");
  aStr.append ("			}\n");
  aStr.append ("		}\n");
  aStr.append ("	}\n");
  aStr.append ("}\n");
  return aStr.toString ();
  }

  // Quand une case 'choice.xxx' est cochee ou decochee, active ou
  // desactive le controle nomme 'xxx'.
  public String getRadioScriptInclus()
  {
    StringBuffer aStr = new StringBuffer ();
    aStr.append (" function radioSelectInclus()\n");
    aStr.append ("{\n");
    aStr.append ("   thename=event.srcElement.name;\n");
    aStr.append ("   if (thename.match('^choice.'))\n");
    aStr.append ("      {\n");
    // Seven is the length of the prefix choice., so a box named choice.Length controls the first
    // element named Length.
    aStr.append ("         thename2=event.srcElement.name.substring(7);\n");
    aStr.append ("         var e=event.srcElement;\n");
    aStr.append ("         var e2=document.getElementsByName(thename2)[0];\n");
    aStr.append ("         if (e2 != null)\n");
    aStr.append ("            {\n");
    aStr.append ("               if (e.checked)\n");
    aStr.append ("                 {\n");
    aStr.append ("                   e2.disabled=false;\n");
    aStr.append ("                 }\n");
    aStr.append ("               else\n");
    aStr.append ("                 {\n");
    aStr.append ("                   e2.disabled=true;\n");
    aStr.append ("                 }\n");
    aStr.append ("            }\n");
    aStr.append ("      }\n");
    // Returning true lets the click keep its normal effect on the checkbox.
    aStr.append ("   return true;\n");

    aStr.append ("}\n");

    return aStr.toString ();
   }




  // Tour les listes de valeurs pour ajouter
  // dans chaque liste, les javasript pour que dans la liste
  // 'cliquée' on désactive la sélection (choix 0)
  // -seulement la premiere list...
  // Les javascripts ajoutées sont appelées si la second list
  // est choisie...
  public void updateSelectors(HtmlSelect iSelect)
  {
  // Every OnChange built here ends in exactly four characters, either 0)); or a space and ));, and
  // the loop strips those four before appending. Trace: A alone gets new Array(0)); adding B turns
  // A into new Array("B" )); and gives B new Array("A" )); adding C turns A into new Array("B","C"
  // )).
  String hei = iSelect.getName ();
  String ht = "javascript:changeSelector(this, new Array(";
  for (int i=0;i<vecSelector.size ();i++)
  {
   HtmlSelect sele = (HtmlSelect)vecSelector.elementAt (i);
   String sel = sele.getAttribute ("OnChange");
   String com = sele.getName ();
   ht = ht+"\""+com+"\",";
   // systeme leger car les javascript passes sont toujours du type javascript:function(...);
   sel =  sel.substring(0, sel.length() - 4);
   htmlTrace.println (" onChange "+sel);
   // A stripped value ending in an open parenthesis had an empty array, so no comma is needed
   // before the first name.
   if (!sel.endsWith ("("))
    sel =  sel+",";
   sel = sel+"\""+hei+"\"";
   sele.addAttribute ("OnChange", sel+" ));");
  }

  String s = null;
  // new Array(0) is an empty array, so the first list on its own resets nothing.
  if (vecSelector.size () == 0) s = ht+"0));";
  else
  {
   // Drops the comma left after the last collected name.
   String s2 = ht.substring (0, ht.length()-1);
   s = s2+" ));";
  }
  iSelect.addAttribute ("OnChange", s);
  // Appended only after the loop, so a list never names itself.
  vecSelector.addElement (iSelect);
  }

  public String getInclusiveSelectScript()
  {

  StringBuffer aStr = new StringBuffer ();

  // Copies the chosen index into every other list, whatever index is chosen.
  aStr.append (" function InclusiveSelector(selecter, otherSelectorArray)\n");
  aStr.append ("{\n");
  aStr.append ("	selectId=selecter.selectedIndex;\n");
  aStr.append ("	for(var i=0;i<otherSelectorArray.length;i++){\n");
  aStr.append ("	document.all(otherSelectorArray[i]).selectedIndex=selectId;\n");
  aStr.append ("	}\n");
  aStr.append ("}\n");
  return aStr.toString ();
  }

  public void updateInclusiveSelectors(HtmlSelect iSelect)
  {
  // get the name of the HTML select.
  String hei = iSelect.getName ();
  htmlTrace.println (" CATOSMHtmlIdentityGroup Inclusive for "+hei);
  // The key runs from the last colon, colon included, to the end; a:b:Len gives :Len, and a name
  // without a colon is its own key. Selects whose names end alike are linked.
  String key = hei;

  // the key is the part of the name starting at the last ':'
  if(hei.indexOf(":")!=-1)
   key = hei.substring( hei.lastIndexOf(":"), hei.length());

  String ht = "javascript:InclusiveSelector(this, new Array(";
  // First select for a key gets a new, empty Vector, and so its array is empty.
  Vector tmpVect = (Vector)hashInclusiveSelectors.get (key);
  if (tmpVect == null)
  {
   tmpVect = new Vector ();
   hashInclusiveSelectors.put (key, tmpVect);
  }

  // Same four-character rewrite as updateSelectors, limited to the selects under this key.
  for (int i=0;i<tmpVect.size ();i++)
  {
   HtmlSelect sele = (HtmlSelect)tmpVect.elementAt (i);
   String sel = sele.getAttribute ("OnChange");
   String com = sele.getName ();
   ht = ht+"\""+com+"\",";
   // systeme leger car les javascript passes sont toujours du type javascript:function(...);
   sel =  sel.substring(0, sel.length() - 4);
   htmlTrace.println (" onChange "+sel);
   if (!sel.endsWith ("("))
    sel =  sel+",";
   sel = sel+"\""+hei+"\"";
   sele.addAttribute ("OnChange", sel+" ));");
  }

  String s = null;
  if (tmpVect.size () == 0) s = ht+"0));";
  else
  {
   String s2 = ht.substring (0, ht.length()-1);
   s = s2+" ));";
  }
  htmlTrace.println (" CATOSMHtmlIdentityGroup Inclusive for "+key+"  On Change string "+s);
  // Stored after the loop, so the list is not in its own array.
  iSelect.addAttribute ("OnChange", s);
  tmpVect.addElement (iSelect);
  }



  public void setLocalCommands(PAList iLcl, CATSpecContainer iContainer)
  {
   // Builds a command only for each entry in tag:key form, split at the first colon; t:a:b gives
   // tag t and ident a:b.
   if (iLcl == null) return;
   PACommands thePACommands = new PACommands ();
   Object[] comms = iLcl.getValues();
   // Only lists whose getType() is 10 are handled; any other list adds nothing.
   if ((comms != null) && (iLcl.getType() == 10))
   {
    // Starts at CENTER and is changed only by tags that start with LEFT or RIGHT and never set
    // back, so the last such tag decides the placement of every command.
    String which = CATOSMHtmlCommand.CENTER;
    for (int i = 0;i<comms.length;i++)
    {
     String cmd_value = (String)comms[i];
     PACommand aComm = new PACommand ();
     htmlTrace.println ("cmd_value="+cmd_value);
     int index = cmd_value.indexOf (":");
     // An entry without a colon returns at once, and the commands built so far are not added.
     if (index == -1) return;
     String tagKey = cmd_value.substring (0, index);
     if (tagKey.startsWith (CATOSMHtmlCommand.LEFT)) which = CATOSMHtmlCommand.LEFT; // on differencie les Left des Center
     else
     if (tagKey.startsWith (CATOSMHtmlCommand.RIGHT)) which = CATOSMHtmlCommand.RIGHT;      // idem Right

     aComm.setTag (tagKey);
     String nextKey = cmd_value.substring (index+1);
     aComm.setIdent (nextKey);
     htmlTrace.println ("tagKey="+tagKey+" nextKey="+nextKey);
     CATISpecObject spec_cmd = iContainer.findFeature (nextKey);
     htmlTrace.println ("spec_cmd="+spec_cmd);
     // A found feature gives a key of its container UUID, a space and its own UUID, and is marked
     // as a first step; otherwise the key is null followed by the raw ident.
     if (spec_cmd != null)
     {
      aComm.addHiddenAttribute ("_commandKey", ((CATIUUID)spec_cmd.getContainer()).getUUID()+" "+spec_cmd.getUUID());
      aComm.setFirstStep(true);
     }
     else
     {
      aComm.addHiddenAttribute ("_commandKey", "null "+nextKey);
     }
     thePACommands.addPACommand (aComm);
    }
    CATOSMHtmlCommand commands = new CATOSMHtmlCommand ();
    commands.setCommandsAt (thePACommands, which, CATOSMHtmlCommand.BUTTON_ICON);
    // The command bar is appended after the rows already added, not inside the rows table.
    add(commands);
   }
  }

}
