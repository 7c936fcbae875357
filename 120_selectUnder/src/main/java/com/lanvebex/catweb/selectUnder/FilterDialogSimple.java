/*
 * A non-modal AWT dialog for picking which types of a leaf's data source to search. The user can
 * add an optional "containing" text, a case-sensitive flag, a last-revision flag and a Sheet or
 * Tree scope. The constructor reads two feature flags from a properties file, fills the type list,
 * lays out the panels and then restores the previous choices from the DataSettingManager. OK
 * stores the choices back and fires "SelectUnder" to registered listeners, while Cancel or closing
 * the window fires "SelectUnderCancel". Both clear the listener list and hide the dialog, and
 * callers then read the result through the public getters. Load and Save move selections to and
 * from .qry files.
 */
package com.lanvebex.catweb.selectUnder;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The dialog is its own listener for its buttons, checkboxes, list and window events, and it
 * relays outcomes to callers through its own listener list.
 */
class FilterDialogSimple extends Dialog implements ActionListener, ItemListener, WindowListener
{
   private static Trace trace = Trace.getInstance("selectUnder-FilterDialogSimple");

   Frame  		parent;
   /**
    * Hidden frame used only as the owner of the load and save file dialogs.
    */
   Frame       queryLS                  = new Frame();
   private QueryServices qryServices     = null;

   /**
    * Stays true unless OK was pressed; getCancel returns it, so callers can tell OK from Cancel
    * after the dialog hides.
    */
   boolean       	abort     	= true;
   /**
    * Types shown in Result, in the same order, so list row i is Ttdkeys[i]; gettoSelect and the
    * load code depend on this.
    */
   PEType[]				Ttdkeys = null;
   /**
    * Fetched lazily from DataGlobalDirectoryServer by saveValues and preValuate before any use.
    */
   DataSettingManager dsm = null;

   Checkbox     	InSheet,InTree;
   CheckboxGroup	cbg;

   Checkbox       containingCB;
   TextField      containingTF;

   /**
    * Multi-select list whose rows are type aliases, each followed by the "from driver" text and
    * the driver name.
    */
   List         	Result;

   CATOvalButton  Ok,cancel,save,load;
   /**
    * Created only when saveLoadRequired is true and null otherwise, which is why lastRevision
    * checks for null.
    */
   Checkbox  last_rev;
   Label     last_rev_title;
   
   /**
    * Created unconditionally in the constructor; the configuration flag only controls whether it
    * is visible.
    */
   private Checkbox myCaseSensitive = null;

   String              Str_ok               = PELanguage.getWidgetsString("OK");
   String              Str_cancel           = PELanguage.getWidgetsString("CANCEL");
   String              Str_Load             = PELanguage.getWidgetsString("Load");
   String              Str_Save                = PELanguage.getWidgetsString("Save");
   String              Str_Search_Title     = PELanguage.getWidgetsString("Search_Title");
   String              Str_Search_Where     = PELanguage.getWidgetsString("Search_Where");
   String              Str_Search_Choose    = PELanguage.getWidgetsString("Search_Choose");
   String              Str_Sheet    = PELanguage.getWidgetsString("Sheet");
   String              Str_Product_Structure= PELanguage.getWidgetsString("Product_Structure");
   String              Str_Containing       = PELanguage.getWidgetsString("Search_Containing");
   String              Str_badExt           = PELanguage.getMessagesString("BadExt");
   String              Str_saveFailed       = PELanguage.getMessagesString("SaveFailed");
   /**
    * Used as a separator: the code that maps a list row back to a type cuts the row at this text
    * to get the alias.
    */
   String              Str_FromDriver       = PELanguage.getMessagesString("FromDriver");
   String              Str_last_rev         = PELanguage.getWidgetsString("Last_revision");
   String              Str_CaseSensitive    = PELanguage.getWidgetsString("CaseSensitiveSelectUnder");

   private String driverName;
   private String env;

   /**
    * True only when the properties file enables it and the leaf's type driver is "Classic VPM1";
    * it gates the last-revision row, the load and save buttons and the last-revision persistence.
    */
   private boolean saveLoadRequired = false;

   /**
    * Marker lines written at the head of a saved query file; Load searches the file text for them
    * to restore the two checkboxes.
    */
   private String  lastVersionCondStr    = new String("%USER;LASTREVISION;=;TRUE;;");
   private String  CaseSensitiveCondStr  = new String("%USER;CASESENSITIVE;=;TRUE;;");

   /**
    * Listeners notified by fireActionEvent; emptied after each OK or Cancel, so a caller must
    * register again each time the dialog is reused.
    */
   private Vector  myListeners           = new Vector();

   //FilterDialogSimple(Frame parent,PELeaf elt)
   //=============================================
	FilterDialogSimple(Frame parent,PELeaf elt)
	{
		// Non-modal with an empty title; the localized title is set further down.
		super(parent,"",false);
		
		qryServices = new QueryServices();
		trace.println("FilterDialogSimple::FilterDialogSimple - leaf = "+elt.getName());
		
		boolean isCaseSensitiveRequired = false;
		
	    //get properties
        try{
	      // new Boolean(String) is true only for "true" in any case, so a missing key turns the
	      // feature off. Any failure while reading the file leaves both flags false.
	      ExtendedProperties prop  = new ExtendedProperties("CDMAConfiguration.properties");
	      saveLoadRequired = new Boolean(prop.getProperty("SaveLoadSelectUnderRequired")).booleanValue();
	      isCaseSensitiveRequired = new Boolean(prop.getProperty("CaseSensitiveSelectUnderRequired")).booleanValue();
	    } catch (Throwable e){
	      e.printStackTrace();
	    }
	    
	  //****************************************************************
      //  - Caution
      //	    - 	If the driver type is not "Classic VPM1"
      //	            we have to put saveLoadRequired
      //	        to false. 
      //*****************************************************************
	        if(saveLoadRequired)
	        {
	            // Even when the property enables save and load, it is switched off for any type
	            // driver other than "Classic VPM1".
	            String typeDriverName = elt.getType().getDriverTypeUuid();
	            if(!typeDriverName.equals("Classic VPM1"))
	            {
	                saveLoadRequired=false;
	            }
	        }
	    
		this.setTitle(Str_Search_Title);
		this.parent = parent;
		
		// The driver name becomes the suffix of each list row and is checked again before the load
		// and save buttons are added.
		driverName = elt.getFrom().getName();
		// Environment passed to qryFormat when Save builds query text.
		env = elt.getUuid().getEnv();

		GridBagLayout gblM = new GridBagLayout();
		this.setLayout(gblM);
		this.setBackground(PortalColors.getDialogBackground());
		this.setForeground(PortalColors.getColor("Dialog.Text"));

		Insets   ins = new Insets(5,5,5,5);

		BorderPanel     pWhere    = new BorderPanel();
		               	pWhere.setInternalInsets(ins);
		               	pWhere.setDALBorder(Str_Search_Where);
		GridBagLayout gblWhere = new GridBagLayout();
    	pWhere.setLayout(gblWhere);

		BorderPanel     pChoose    = new BorderPanel();
		                	pChoose.setInternalInsets(ins);
		                	pChoose.setDALBorder(Str_Search_Choose);
		GridBagLayout gblFR = new GridBagLayout();
    	pChoose.setLayout(gblFR);

		GridBagConstraints gbc=new GridBagConstraints();

                // Radio group with Tree selected at first; getWhere and select read and set it.
                cbg   	    = new CheckboxGroup();
		InSheet     = new Checkbox(Str_Sheet,false,cbg);
		InSheet.addItemListener(this);
		InTree      = new Checkbox(Str_Product_Structure,true,cbg);
		InTree.addItemListener(this);

		Color  backColor = PortalColors.getColor("Textfield.Background");
		Color  foreColor = PortalColors.getColor("Textfield.Foreground");

		
		// Five visible rows, multiple selection allowed; its item events drive the last-revision
		// enabling.
		Result = new List(5,true);
		Result.setBackground(backColor);
		Result.setForeground(foreColor);
		Result.addItemListener(this);	
		// Must run before preValuate, which selects rows by comparing stored texts with the list
		// items.
		buildResult(elt);

		containingCB = new Checkbox(Str_Containing);
		containingCB.addItemListener(this);
		// Disabled until containingCB is checked; itemStateChanged keeps the two in step.
		containingTF = new TextField(10);
	    containingTF.setBackground(backColor);
	    containingTF.setForeground(foreColor);
		containingTF.setEnabled(false);

		load     = new CATOvalButton(Str_Load,false);
		load.addActionListener(this);
		save     = new CATOvalButton(Str_Save,false);
		save.addActionListener(this);

   		Ok     = new CATOvalButton(Str_ok,false);
   		Ok.addActionListener(this);
   		cancel = new CATOvalButton(Str_cancel,false);
   		cancel.addActionListener(this);

		// One GridBagConstraints is reused for every component. buildConstraints resets grid
		// position, span, weight and padding only, so each block sets insets, fill and anchor
		// again.
		buildConstraints(gbc,0,0,1,1,0,0);
		gbc.insets=new Insets(2,2,2,2);
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.WEST;
		gblWhere.setConstraints(InTree,gbc);
		           
		buildConstraints(gbc,0,1,1,1,100,0);
		gbc.insets=new Insets(2,2,2,2);
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.WEST;
		gblWhere.setConstraints(InSheet,gbc);

		Panel pWiths = new Panel();
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT,10,10);
		pWiths.add(containingCB);
		pWiths.add(containingTF);
		pWiths.setLayout(fl);
		
        //=========================================================
        //CaseSensitive Search option
	    //=========================================================
	    myCaseSensitive = new Checkbox(Str_CaseSensitive, false);
	    // Kept in the panel even when hidden, so its state still reaches isCaseSensitive,
	    // saveValues and the saved query.
	    myCaseSensitive.setVisible(isCaseSensitiveRequired);
	    pWiths.add(myCaseSensitive);
	    
	    Panel pLastRevision = null;
	    // The last-revision row exists only with save and load; it starts disabled until a
	    // CATIA_MODEL or DOC type is selected.
	    if (saveLoadRequired)
	    {
        	last_rev = new Checkbox();
    		last_rev.addItemListener(this);
    		
    		last_rev_title=new Label(Str_last_rev);
    		
    		last_rev.setEnabled(false);
    		last_rev_title.setEnabled(false);
    		pLastRevision = new Panel();
    		FlowLayout fl2 = new FlowLayout(FlowLayout.LEFT,10,10);
    		pLastRevision.add(last_rev);
    		pLastRevision.add(last_rev_title);
    		pLastRevision.setLayout(fl2);
	    }

		// Weights of 100 make the type list take the extra space when the dialog grows; the option
		// rows below get weight 1.
		buildConstraints(gbc,0,0,2,1,100,100);
		gbc.insets=new Insets(5,5,1,5);
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.WEST;
		gblFR.setConstraints(Result,gbc);
		pChoose.add(Result);
		
		buildConstraints(gbc,0,1,2,1,1,1);
		gbc.insets=new Insets(1,5,1,5);
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.WEST;
		gblFR.setConstraints(pWiths,gbc);
		pChoose.add(pWiths);

		if (pLastRevision!=null)
		{
            buildConstraints(gbc,0,2,2,1,1,1);
            gbc.insets=new Insets(1,5,1,5);
            gbc.fill=GridBagConstraints.BOTH;
            gbc.anchor=GridBagConstraints.WEST;
            gblFR.setConstraints(pLastRevision,gbc);
            pChoose.add(pLastRevision);
		}
		
		// The choice panel sits at row 1 of the main grid and the buttons at row 3, anchored to
		// the east without stretching.
		buildConstraints(gbc,0,1,2,1,100,100);
		gbc.insets=new Insets(5,5,5,5);
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.WEST;
		gblM.setConstraints(pChoose,gbc);
		this.add(pChoose);


		Panel       pButton      = new Panel();
		FlowLayout  fblButton    = new FlowLayout(FlowLayout.LEFT,5,10);

		Ok.setSize(cancel.getSize());
		load.setSize(cancel.getSize());
		save.setSize(cancel.getSize());

	    //=========================================================
        //there is no save and load for vpm2
        //=========================================================
        if (driverName.equals("Classic VPM1")&&saveLoadRequired)
        {
            // Load and Save are shown only for the "Classic VPM1" driver with saveLoadRequired, so
            // their handlers can assume last_rev and last_rev_title exist.
            pButton.add(load);
            pButton.add(save);
        }
        
		pButton.add(Ok);
		pButton.add(cancel);
		pButton.setLayout(fblButton);
		

		buildConstraints(gbc,0,3,1,1,100,0);
		gbc.insets=new Insets(10,0,10,0);
		gbc.fill=GridBagConstraints.NONE;
		gbc.anchor=GridBagConstraints.EAST;
		gblM.setConstraints(pButton, gbc);
		this.add(pButton);

		this.addWindowListener(this);

		// Runs last because it sets the list, checkboxes and text field built above.
		preValuate();
	}

   //buildConstraints(...)
   //=====================
   void buildConstraints(GridBagConstraints gbc, int x, int y, 
												 int gw, int gh, 
												 int wx ,int wy) 
	{
		// For example, (gbc,0,1,2,1,100,100) puts a component in column 0, row 1, spanning two
		// columns and one row, with weight 100 both ways.
		gbc.gridx = x;
		gbc.gridy = y;
		
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
	
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
	}

   //lastRevision()
   //==============================
   public boolean lastRevision(){
      // Returns false when the last-revision checkbox was never created, that is when save and
      // load are off.
      if (last_rev==null)
         return false;
      else
         return last_rev.getState();
   }
   /**
    * return myCaseSensitive state
    */   
   public boolean isCaseSensitive() {

        // True only in the null case, which the constructor never leaves, so in practice this is
        // the checkbox state, even while it is hidden.
        if(myCaseSensitive == null)
            return true;
        else
            return myCaseSensitive.getState();

   }

   public void actionPerformed(ActionEvent e) 
   {
   trace.println("FilterDialogSimple::actionPerformed");
      // Cancel sets abort, notifies listeners, drops them and hides; nothing is written to the
      // settings.
      if (e.getSource() == cancel)
        {
      abort = true;
      fireActionEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"SelectUnderCancel"));
      myListeners.removeAllElements();
      hide();
      }
	else if (e.getSource() == Ok)
        {
      // abort is cleared before saving and firing, so a listener calling getCancel during the
      // event already sees false.
      abort = false;
      saveValues();
      fireActionEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"SelectUnder"));
      myListeners.removeAllElements();
      hide();
	}
        else if (e.getSource()==load)
        {
            String expr="";
            // show blocks until the user picks a file or cancels; on cancel getFile is null, expr
            // stays empty and nothing is loaded.
            FileDialog FD=new FileDialog(queryLS,"LOAD",FileDialog.LOAD);
            FD.show();

	    			// Extension is the text after the last dot, e.g. "SelectUnder.qry" gives
	    			// "qry"; a name with no dot gives the whole name, since lastIndexOf returns
	    			// -1.
	    			if (FD.getFile()!=null)
              expr=FD.getFile().substring((FD.getFile().lastIndexOf(".")+1),FD.getFile().length());

            if (expr.equals("qry"))
            {
              // Clears the current selection so only the types found in the file end up selected.
              for (int qi=0;qi<Result.getItemCount();qi++)
                if (Result.isIndexSelected(qi))
                   Result.deselect(qi);

                try
                {
                    FileInputStream FS = new FileInputStream(FD.getDirectory()+FD.getFile());
                    // Reads blocks of the size first reported by available until read returns -1;
                    // expr ends up holding the last block read, which for a small file is the
                    // whole file.
                    int BA_length =FS.available();
                    while (BA_length > 0)
                    { byte BA[] = new byte[BA_length];
                      int NBR_B = FS.read(BA);
                      if (NBR_B == -1) break;
                      expr=new String(BA);
                    }
		        }
                catch (Exception exc)
                { exc.printStackTrace();
                }
                // Drops the last ';' and the character before it, then takes the text after the
                // last remaining ';'. For text ending "...;abc;;" the fraction is "abc". A "%"
                // fraction, which Save writes when no text was given, means no containing filter.
                String searchStr=expr.substring(0,expr.lastIndexOf(";")-1);
                String fraction = searchStr.substring(searchStr.lastIndexOf(";")+1);
                if ((fraction.length()>0)&&(!fraction.equals("%")))
                {   
                  containingCB.setState(true);
                  containingTF.setEnabled(true);
                  containingTF.setText(fraction);
                }
                else
                {
                  containingCB.setState(false);
                  containingTF.setEnabled(false);
                }

				// Each '#'-separated token is handled as one type's query.
				StringTokenizer stringTokenizer = new StringTokenizer(expr, "#");

				// Last revision starts disabled and off, and is switched on only inside the loop
				// for CATIA_MODEL or DOC types.
				last_rev.setEnabled(false);
				last_rev_title.setEnabled(false);
				last_rev.setState(false);
                while (stringTokenizer.hasMoreTokens())
                {
				   String type = stringTokenizer.nextToken();
				   
				   // The type name runs from just after the token's first newline, or from its
				   // start when there is none, up to its first ';'.
				   String searCriteria = type.substring(0, type.lastIndexOf(";")-1);
				   String fractionType = searCriteria.substring(searCriteria.indexOf("\n")+1, searCriteria.indexOf(";"));
				   if (fractionType.startsWith("CATIA_MODEL") || fractionType.startsWith("DOC")){
				   		last_rev.setEnabled(true);
						last_rev_title.setEnabled(true);
					  	// Last revision is restored when the file holds lastVersionCondStr.
					  	// Types other than CATIA_MODEL/DOC leave the checkbox
					  	// disabled and off, because it was reset just before the loop.
					  	if (expr.indexOf(lastVersionCondStr) != -1){
							last_rev.setState(true);
						}
				   }
				   int indLigne=-1;
                   // Selects the first list row whose type name starts with that text; a name with
                   // no matching row is skipped.
                   for(int mm=0;mm<Ttdkeys.length;mm++)
				   {
				      if(Ttdkeys[mm].getName().startsWith(fractionType))
				      {
					      indLigne=mm;
					      break;
				      }
				   }
				   if (indLigne!=-1)
				   		Result.select(indLigne);
                }
                
                //=================================================================
                //caseSensitive option
                //=================================================================
                if(myCaseSensitive != null) {
                
                    // Case sensitivity is restored only when the marker is in the file and
                    // containingCB is enabled. The checkbox is then enabled or disabled to match
                    // containingCB.
                    if((searchStr.indexOf(CaseSensitiveCondStr) != -1) && containingCB.isEnabled())
                        myCaseSensitive.setState(true);
                    else
                        myCaseSensitive.setState(false);
                        
                    myCaseSensitive.setEnabled(containingCB.isEnabled());
                
                }
                
             }
             else
			 {
				  trace.println("********** BAD FILE EXTENSION" );
			 }
        }
        else if (e.getSource()==save){
        
		  // Last revision is written only when the checkbox is both enabled and checked.
		  int lr = 0;
          if ( (last_rev.isEnabled())&&(last_rev.getState()) ){
			lr = 1;
		  }
		  
		  ElementOfQuery[] elOfQu = null;
          FileDialog FD=new FileDialog(queryLS,"SAVE",FileDialog.SAVE);
		  // Suggested name; the extension check below must still give "qry" or no file is written.
		  FD.setFile("SelectUnder.qry");
          FD.show();
          
		  String expr="";
          String directory = FD.getDirectory();
          String fileName = FD.getFile();

		  // "%" is what Load reads as "no containing text"; it is replaced only when the box is
		  // checked and the field is not empty.
		  String fractionSaved = "%";

		  if (FD.getFile()!=null)
            expr=FD.getFile().substring((FD.getFile().lastIndexOf(".")+1),FD.getFile().length());

          if (containingCB.getState() && (containingTF.getText().length()>0))
		  {
		  		fractionSaved = containingTF.getText();
		  }

          String condQuery = "";
          String []nittd = Result.getSelectedItems();
		  for (int ki=0;ki<nittd.length;ki++){
		    PEType tdType = null;
		    // Cuts each row back to the alias: the part before the "from driver" text, minus the
		    // space in front of it. For example "PART <from driver text> DRV" becomes "PART".
		    nittd[ki] = nittd[ki].substring(0,nittd[ki].indexOf(Str_FromDriver)-1);
		  	for (int kk=0;kk<Ttdkeys.length; kk++){
		        if (Ttdkeys[kk].getAlias().equals(nittd[ki]))
				{
		            tdType = Ttdkeys[kk];
					break;
		        }
		    }
		    // A new one-element array per selected type, so each type gets its own formatted
		    // query, with "*" and "WITH" followed by the fraction.
		    elOfQu = new ElementOfQuery[1];
			elOfQu[0] = new ElementOfQuery(new PEAttribute(".", "", tdType, 0), "querySimple", tdType.getName()+";"+"*;"+"WITH;"+fractionSaved+";;");
		  
		  	if (expr.equals("qry")){
		  	  	if ((elOfQu!=null)&&(elOfQu.length>0))
		        {
					// qryFormat may return several lines; they are joined with newlines and
					// appended to the text for all selected types.
					String[] queries = qryServices.qryFormat(elOfQu,env,"VPM"+tdType.getAlias(),null,null,null,null,null,null,null);
					String conc="";
		   	     	for (int jj=0;jj<queries.length;jj++){
		   	     		conc= conc+queries[jj]+"\n";
		   	     	}
					condQuery=condQuery+conc;
				}
			}
	  	}
	  
		// The last-revision marker is prepended first and the case-sensitive marker after it, so a
		// file with both starts with the case-sensitive line.
		if (lr == 1){
			condQuery = lastVersionCondStr+"\n"+condQuery;
		}

		if (isCaseSensitive())
	    {
                       condQuery = CaseSensitiveCondStr+"\n"+condQuery;
	    } 	     	
	   
		// elOfQu is non-null only if the loop ran, so nothing is saved when no type is selected or
		// the chosen name does not end in ".qry".
		if((expr.equals("qry"))&&(elOfQu!=null)&&(elOfQu.length>0))
		{
			qryServices.saveQuery(directory+fileName,condQuery);
		}
	  }
   }

   //buildResult (PELeaf elt)
   //===========================
   private void buildResult (PELeaf elt)
	{
	trace.println("FilterDialogSimple::buildResult");
          PEType ttd[];

	  // Takes every type the leaf's source metadata offers.
	  PEType[] TTD=elt.getFrom().getMetadataIF().getTypes();

          Vector K=new Vector();
          for (int i=0;i<TTD.length;i++)
          {
            // CLASH types are never offered in the list.
            if(!TTD[i].getName().equals("CLASH"))
            K.addElement(TTD[i]);
          }
          ttd = new PEType[K.size()];
          K.copyInto(ttd);

          // Ttdkeys keeps the filtered order, and rows are added in that same order, so indexes in
          // Result and Ttdkeys match.
          Ttdkeys=ttd;

          String Alias="";

          for (int i=0;i<Ttdkeys.length;i++)
		{
		  Alias = Ttdkeys[i].getAlias();
		  // The " <from driver> name" suffix is added only when the driver name is not empty.
		  if (driverName.length()!=0)
		  {
		  		Alias = Alias+" "+Str_FromDriver+" "+driverName;
		  }
          Result.add(Alias);
        }


	}//buildResult

   //itemStateChanged -> enables the search text and the last revision option
   //====================================================================
   public void itemStateChanged(ItemEvent e) {
	trace.println("FilterDialogSimple::itemStateChanged");
      // The search text is editable only while the containing box is checked.
      if (e.getSource() == containingCB)
      {
        if (containingCB.getState())
           containingTF.setEnabled(true);
        else
           containingTF.setEnabled(false);
      }
      // Handled only with save and load, because last_rev exists only then. Last revision becomes
      // available when any selected type name starts with CATIA_MODEL or DOC.
      if ((e.getSource()==Result)&&(saveLoadRequired))
      {
          boolean flag_final=false;
		  String []nittd = Result.getSelectedItems();
		  // The scan stops at the first such type; if none is selected, the checkbox is disabled
		  // but keeps its state.
		  for (int ii=0;(ii<nittd.length)&&(!flag_final);ii++)
		  {
		    PEType tdType = null;
		    nittd[ii] = nittd[ii].substring(0,nittd[ii].indexOf(Str_FromDriver)-1);
		    for (int mm=0;mm<Ttdkeys.length; mm++)
		    {
		      if (Ttdkeys[mm].getAlias().equals(nittd[ii]))
               {
                  String type = Ttdkeys[mm].getName();
                  if (type.startsWith("CATIA_MODEL") || type.startsWith("DOC"))
                  {
                     flag_final = true;
                  }
		      }
		    }
		  }

          if (flag_final)
          {
             last_rev.setEnabled(true);
 		     last_rev_title.setEnabled(true);
		  }
	 	  else
		  {
		     last_rev.setEnabled(false);
		     last_rev_title.setEnabled(false);
		  }
      }
   }

   //getCancel ()
   //============
   public boolean getCancel ()
   { return abort;
   }

   //getWhere ()
   //===========
   public String getWhere ()
   {
    trace.println("FilterDialogSimple::getWhere");
    // Returns "Sheet" or "Tree" for the checked radio button, or null if neither is selected.
    if  (cbg.getSelectedCheckbox() == InSheet)
   	return new String("Sheet");
    else if  (cbg.getSelectedCheckbox() == InTree)
   	return new String("Tree");
    else
        return null;
   }

   //setEnabledSheet (boolean state)
   //=============================
   public void setEnabledSheet (boolean state)
   {
    trace.println("FilterDialogSimple::setEnabledSheet ["+state+"]");
    InSheet.setEnabled(state);
    // When Sheet is disabled, Tree is forced so the disabled option cannot stay selected.
    if (!state)
      cbg.setSelectedCheckbox(InTree);
   }

   //saveValues ()
   //=============================
   private void saveValues()
   {
      trace.println("FilterDialogSimple::saveValues");
      
      // DataSettingManager is shared through the global directory; the lookup happens once per
      // dialog.
      if (dsm == null) dsm=(DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

      // Full row texts, including the driver suffix, are stored, so preValuate can restore them
      // only when the rows read the same.
      String [] list  = Result.getItems();
      int[] sel = Result.getSelectedIndexes();
      String [] sellist = new String[sel.length];
      for(int i =0;i<sel.length;i++){
		sellist[i] = list[sel[i]];	
      }


      boolean containing = containingCB.getState();
      String criteria =  containingTF.getText();

      dsm.set("EnoviaVPM.SimpleSelection.Containing", new Boolean(containing).toString());
      dsm.set("EnoviaVPM.SimpleSelection.Criteria", criteria);
      dsm.set("EnoviaVPM.SimpleSelection.CaseSensitive", new Boolean(isCaseSensitive()).toString());

      // The count is written even when it is zero, so a later preValuate selects nothing.
      dsm.set("EnoviaVPM.SimpleSelection.Type.count", new Integer(sellist.length).toString());
      
      if (saveLoadRequired) saveDefautLastRevision();//It's a last revision
      // Last revision is persisted before this early return, so it is kept even with no type
      // selected.
      if (sellist.length <= 0)
        return;

      for(int i =0;i<sellist.length;i++){
         dsm.set("EnoviaVPM.SimpleSelection.Type."+i, sellist[i]);
      }
   }

   //preValuate
   //============================
   private void preValuate(){
     trace.println("FilterDialogSimple::preValuate");
     if (dsm == null) dsm=(DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

     // The stored last-revision default is applied first; the selection-based rule below may then
     // overwrite it.
     if (saveLoadRequired) last_rev.setState(getDefaultStoredLastRevision());
     String sContaining = dsm.get("EnoviaVPM.SimpleSelection.Containing");
     // With no stored Containing value, nothing else is restored.
     if ((sContaining==null)||(sContaining.length()==0))
        return;

     boolean containing = false;
     try {
       containing = new Boolean(sContaining).booleanValue();
     } catch (Exception e) {
       System.out.println("Not able to get EnoviaVPM.SimpleSelection.Containing");
       e.printStackTrace();
     }

     String criteria = dsm.get("EnoviaVPM.SimpleSelection.Criteria");
     
     String caseSensitive = dsm.get("EnoviaVPM.SimpleSelection.CaseSensitive");
     // Missing value means not case-sensitive.
     myCaseSensitive.setState((caseSensitive != null) ? (new Boolean(caseSensitive)).booleanValue() : false);
     
     String counter = dsm.get("EnoviaVPM.SimpleSelection.Type.count");
     if (counter == null) return;

     int countInt = 0;
     try {
       // A non-numeric count leaves 0, and the method then returns with nothing selected.
       countInt = new Integer(counter).intValue();
     } catch (Exception e) {
       System.out.println("Not able to get EnoviaVPM.SimpleSelection.Type.count");
       e.printStackTrace();
     }

     if (countInt <= 0)
        return;

     Vector finalList = new Vector();
     int indLigne = -1;
     // Stored texts are collected while also noting the last type whose name equals CATIA_MODEL or
     // starts with DOC and whose alias begins that stored text.
     for (int i = 0; i < countInt; i++){
        String type  =  dsm.get("EnoviaVPM.SimpleSelection.Type."+i);
        if (type != null)
                finalList.addElement(type);
        if ( (type != null) ) {
            for (int mm=0; mm<Ttdkeys.length; mm++){
				      String modelName = Ttdkeys[mm].getName();
				      String sdkName = Ttdkeys[mm].getAlias();
				      if (   ( (modelName.startsWith("DOC")) || (modelName.equals("CATIA_MODEL")) )
                    && (type.startsWith(sdkName))
            )
              {
                  indLigne=mm;
              }
            }
        }
     }
     String [] results = new String[finalList.size()];
     finalList.copyInto(results);


     String [] list  = Result.getItems();
     boolean selectionDone = false;
     // Selects every row whose text equals a stored text exactly; selectionDone records whether
     // any matched.
     for(int j=0;j<list.length;j++)
	 {
		  for(int k=0;k<results.length;k++)
		  {
	         if (list[j].equals(results[k]))
			 {
    	         Result.select(j);
                 selectionDone = true;
             }
          }
		  
     }
     // When a stored type qualifies, last revision is enabled and set from the stored string, with
     // anything other than "true" meaning off.
     if ( (saveLoadRequired) && (indLigne!=-1) )
     {
		  last_rev.setEnabled(true);
          last_rev_title.setEnabled(true);

		  String sRevision = dsm.get("EnoviaVPM.SimpleSelection.LastRevision");
		  if ( (sRevision==null) || (!sRevision.equals("true")) )
		  {
		  	last_rev.setState(false);
		  } 
		  else 
		  {
		  	last_rev.setState(true);
		  }
     }

     // The containing box and text are restored only when at least one stored type was found again
     // in the list.
     if (!selectionDone)
        return;

     containingCB.setState(containing);
     containingTF.setEnabled(containing);

     if ((criteria!=null)&&(criteria.length()>0))
        containingTF.setText(criteria);
   }

   //gettoSelect ()
   //===================
   public Hashtable gettoSelect ()
   {  trace.println("FilterDialogSimple::gettoSelect");
     // Maps each selected row's PEType to "N", using the row index into Ttdkeys; an empty table
     // means no type is selected.
     int[] ELSE = Result.getSelectedIndexes();
     Hashtable RET = new Hashtable();

     for (int i=0;i<ELSE.length;i++)
        RET.put(Ttdkeys[ELSE[i]],new String("N"));

     return RET;
   }

   //WanttoSearchString ()
   //=====================
   public boolean WanttoSearchString ()
   {
     return containingCB.getState();
   }

   //getSearchString ()
   //==================
   public String getSearchString()
   {
		return containingTF.getText();
   }

	//getInsets()
	//===========
	   public Insets getInsets()
	{
		// Fixed margins between the dialog frame and its content.
		return new Insets(25,15,25,15);
	}

	//select (String list)
	//===================
   public void select (String list)
   {
         // Any value other than "Sheet" selects Tree.
         if (list.equals("Sheet"))
            cbg.setCurrent(InSheet);
         else
              cbg.setCurrent(InTree);
   }

    public void windowOpened(WindowEvent e) {}

    /**
     * Closing the window goes through the Cancel branch, so abort is set and listeners receive
     * "SelectUnderCancel".
     */
    public void windowClosing(WindowEvent e) {
        actionPerformed(new ActionEvent(cancel,ActionEvent.ACTION_PERFORMED,"SelectUnderCancel"));
    }

    public void windowClosed(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowActivated(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}
	
	private boolean retrieveLastSimpleSelection(){
	  return true;
	
	}
	
	private void storeLastSimpleSelection(boolean containing, String criteria, String[] values){
	
	}
	
	private boolean getDefaultStoredLastRevision(){
	trace.println("FilterDialogSimple::getDefaultStoredLastRevision");
    // The value in the settings manager wins when it is exactly "true" or "false". Otherwise the
    // setting repository is read, the checkbox is set and the value is cached back into the
    // settings manager. A SettingException yields false.
    String sRevision = dsm.get("EnoviaVPM.SimpleSelection.LastRevision");

    // Only called with saveLoadRequired, so last_rev exists for the setState below.
    if ( (sRevision==null) || (!((sRevision.equals("true"))||(sRevision.equals("false"))) ) )
    {
	  try
	  {
	  	SettingRepository scr = SettingRepository.getRepository("VPM1SettingRepository");
		boolean value = scr.readBoolean("EnoviaVPM.SimpleSelection.LastRevision");
		last_rev.setState(value);
		String sValue = (new Boolean(value)).toString();
		dsm.set("EnoviaVPM.SimpleSelection.LastRevision", sValue);

		return value;
	  }
	  catch(SettingException se)
	  {
		return false;
	  }
	
	}
	else
	{
		if (sRevision.equals("true"))
		{
			return true;
		}
	}
	return false;
}	
	
	/**
	 * Stores the checkbox state in the settings manager and then in the setting repository. If the
	 * repository fails, only the message is printed and the settings manager keeps the new value.
	 */
	private void saveDefautLastRevision(){
	 trace.println("FilterDialogSimple::saveDefautLastRevision");
             String sValue = ( new Boolean(last_rev.getState()) ).toString();
	     dsm.set("EnoviaVPM.SimpleSelection.LastRevision", sValue);

	 try
     {
              // commit comes before saveRepository for the written value to be persisted.
              SettingRepository scr = SettingRepository.getRepository("VPM1SettingRepository");
	      scr.writeBoolean("EnoviaVPM.SimpleSelection.LastRevision", last_rev.getState());
              scr.commit();
              scr.saveRepository();
         }
	 catch(SettingException se)
     {
          System.out.println("EnoviaVPM.SimpleSelection.LastRevision LOST");
     }
 }
 
  /**
   * L'objet appelant demande une plage d'écoute
   */
  public synchronized void addActionListener(ActionListener listener)
  {
    // A listener already in the list is not added a second time.
    if(!myListeners.contains(listener))
    {
      myListeners.addElement(listener);
    }
  }
  
  /**
   * L'objet appelant demande la suppression d'une plage d'écoute
   */   
  public synchronized void removeActionListener(ActionListener listener)
  {
    myListeners.removeElement(listener);
  }  
  /**
  * Envoi d'un évènement à toutes les classes qui s'y sont déclarées
  * interressées.
  */
  private void fireActionEvent(ActionEvent evt)
  {
  trace.println("FilterDialogSimple::fireActionEvent");
    Vector listeners = null;
    synchronized(this)
    {
       // The list is copied under the lock and listeners are called outside it, so a listener may
       // add or remove listeners during dispatch without disturbing the loop.
       listeners = (Vector)myListeners.clone();
    }
    for (int i = 0; i < listeners.size(); i++)
    {
		ActionListener course_listener =  (ActionListener)listeners.elementAt(i);
  	    course_listener.actionPerformed(evt);
    }
  }//fireActionEvent(ActionEvent evt)
}
