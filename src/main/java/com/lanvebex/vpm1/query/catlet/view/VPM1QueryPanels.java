package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.SplitPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.misc.panel.ComboBox2;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;

/**
 * {@nls}Build the panels layout inconjunction with builder of each panel.
 * 
 */
public class VPM1QueryPanels {

   private static Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet"); 	
	
   private static Color backGroundColor = PortalColors.getColor("Dialog.Background");
	
   private static String l_queryOn                = VPM1QueryLanguage.getWidgetsString("l_queryOn");
   private static String l_queryFeatureOn         = VPM1QueryLanguage.getWidgetsString("l_queryFeatureOn");
   private static String l_queryEnvironment   = VPM1QueryLanguage.getWidgetsString("l_queryEnvironment");
   private static String l_queryObject   = VPM1QueryLanguage.getWidgetsString("l_queryObject");
   private static String l_moreBrowser                         = VPM1QueryLanguage.getWidgetsString("l_moreBrowser");
   
   private static String l_moreEnvironment   = VPM1QueryLanguage.getWidgetsString("l_moreEnvironment");
         
   private static String b_newQuery               = VPM1QueryLanguage.getWidgetsString("b_newQuery");
   private static String b_openQuery              = VPM1QueryLanguage.getWidgetsString("b_openQuery");
   private static String b_saveQuery              = VPM1QueryLanguage.getWidgetsString("b_saveQuery");
   private static String b_resetQuery             = VPM1QueryLanguage.getWidgetsString("b_resetQuery");
   private static String b_setting				  = VPM1QueryLanguage.getWidgetsString("b_setting");
   private static String b_next				  	= VPM1QueryLanguage.getWidgetsString("b_next");
   private static String b_previous				  = VPM1QueryLanguage.getWidgetsString("b_previous");
   		
   
   /**
    * Build the first, the second, the type and result panels.
    * @param	fatherPanel		The Father panel of this panel
    * @param	environmentPanel	The environment panel...
    * @param	queryPanel		The query panel
    * @param	typePanel 		The Type dialog (model) embedded scrollers
    * @param	typeResultPanel The result dialog (model)
    * @param	statePanel		The state panel
    * @return 	Return if the process has worked (0) or a code error (< 0).
    */
   public static int buildQueryPanels(Panel fatherPanel, Panel environmentPanel, Panel queryPanel, Panel typePanel,
                                      Panel typeResultPanel, Panel statePanel)
   {
      vpmTrace.println("VPM1QueryPanels::buildQueryPanels");
	
	   // Returns -1 without touching any panel when there is no container to fill.
	   if (fatherPanel == null)
	   {
		   vpmTrace.println("Father Panel is null.");
		   return -1;
	   }
	
	   // Passing at least one non-null panel is required, but typePanel is used below without a
	   // null check.
	   if (environmentPanel == null && queryPanel == null && typePanel == null &&
		   typeResultPanel == null && statePanel == null)
	   {
		   vpmTrace.println("No panels have been required.");
		   return -1;
	   }
	
	   GridBagLayout gridbag = new GridBagLayout();
	   GridBagConstraints c = new GridBagConstraints();
	
      fatherPanel.setLayout(gridbag);
	
      c.fill = GridBagConstraints.BOTH;
      // Defaults set before the per-panel calls: weighty 0 keeps rows at their preferred height;
      // insets give 1 pixel around every cell.
      buildConstraints(c,0,0,1,1,1,0);
	   c.insets = new Insets(1,1,1,1);

      if (environmentPanel != null)
	   {
         buildConstraints(c,0,0,1,1,1,0);
         gridbag.setConstraints(environmentPanel,c);
         fatherPanel.add(environmentPanel);
      }
	
	   if (queryPanel != null)
	   {
         buildConstraints(c,0,1,1,1,1,0);
         gridbag.setConstraints(queryPanel,c);
         fatherPanel.add(queryPanel);
      }
	
	   // Case	types
	   buildConstraints(c,0,2,1,1,1,0);
	   Panel pnl = ((VPM1QueryTypePanel)typePanel).getButtonBar();
	   gridbag.setConstraints(pnl, c);
	   fatherPanel.add(pnl);
	
	   // The type panel is shown inside a scroller and told about it, so it can refresh that
	   // scroller when its content changes.
	   Scroller  scroll	= new Scroller();
      scroll.add(typePanel);
      scroll.setBackground(backGroundColor);
	   ((VPM1QueryTypePanel)typePanel).setPanelToUpdate(scroll);
	
	   // Row 3 is the only row with weighty 1, so the split panel takes all extra vertical space.
	   buildConstraints(c,0,3,1,1,1,1);
	
	   // Horizontal split: scrolled types on the left, typeResultPanel on the right, both shown at
	   // once.
	   SplitPanel splitPanel = new SplitPanel();
      splitPanel.setWorkingPanelBackground(backGroundColor);
      splitPanel.setLayoutVertical(false);
      splitPanel.addLeftComponent(scroll);
      splitPanel.addRightComponent(typeResultPanel);
	   splitPanel.setOneView(false);
	   ((VPM1QueryTypePanel)typePanel).setSplitPanel(splitPanel);
	   gridbag.setConstraints(splitPanel, c);
	   fatherPanel.add(splitPanel);
	   
	   if (statePanel != null)
		{
			buildConstraints(c,0,4,1,1,1,0);
			gridbag.setConstraints(statePanel,c);
			fatherPanel.add(statePanel);
		}
	
      return 0;
   }
	
   /**
    * Build the toolbar and object tree panels 'Panel' in the container 'fatherPanel'
    * @param	fatherPanel		The Father panel
    * @param	toolbarPanel	The Panel to switch buttons mode (new, open, save, reset)
    * @param	objectPanel		The object panel
    * @param	queryPanel		The result Panel
    * @param	statePanel 		The state panel
    * @return 	Return if the process has worked (0) or a code error (< 0).
    */
	public static int buildMorePanels(Panel fatherPanel, Panel  toolbarPanel, Panel objectPanel, 
                                        Panel queryPanel, Panel statePanel)
   {
      vpmTrace.println("VPM1QueryPanels::buildMorePanels");
	
	   if (fatherPanel == null)
	   {
		   vpmTrace.println("Father Panel is null.");
		   return -1;
	   }
	
	   if (toolbarPanel == null && objectPanel == null && queryPanel == null &&
		    statePanel == null)
	   {
		   vpmTrace.println("No panels have been required.");
		   return -1;
	   }
	
      // Next free row; panels are stacked in order and rows are only used for panels actually
      // passed, so there are no empty gaps.
      int indice = 0;
	   ScrollPane scrollPane	= null;

	   GridBagLayout gridbag = new GridBagLayout();
	   GridBagConstraints c = new GridBagConstraints();

      fatherPanel.setLayout(gridbag);

      c.fill = GridBagConstraints.BOTH;
	   c.insets = new Insets(1,1,1,1);

      if (toolbarPanel != null)
	   {
            vpmTrace.println(" Build Toolbar panel");
         buildConstraints(c,0,indice,1,1,1,0);
         indice++;
         gridbag.setConstraints(toolbarPanel,c);
         fatherPanel.add(toolbarPanel);
      }		
	
	   if (objectPanel != null)
	   {
            vpmTrace.println(" Build Object panel");
         buildConstraints(c,0,indice,1,1,1,0);
         indice++;
         gridbag.setConstraints(objectPanel,c);
         fatherPanel.add(objectPanel);
      }
		
	   if (queryPanel != null)
	   {
         vpmTrace.println(" Build Scrollbar & Result panel");
         // Only the result row gets weighty 1, so it absorbs the vertical resize; queryPanel is
         // wrapped in a ScrollPane that shows bars only when needed.
         buildConstraints(c,0,indice,1,1,1,1);
         indice++;
		   scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
         gridbag.setConstraints(scrollPane,c);
		   scrollPane.add(queryPanel);
         fatherPanel.add(scrollPane);
      }
	
	   if (statePanel != null)
	   {
		   vpmTrace.println(" Build Browse panel");
		   // The state panel is last, so indice is not advanced after it.
		   buildConstraints(c,0,indice,1,1,1,0);
		   gridbag.setConstraints(statePanel,c);
		   fatherPanel.add(statePanel);
	   }
	
      return 0;
   }
	
   /**
    * Set for the more Object Browser the environment mode.
    * @param  environments	The List of all the known environments
    * @param  buttonLogin		The login button, disabled
    */
   public static Panel buildMoreObject(ComboBox2 environments, Button buttonLogin)
   {
      vpmTrace.println("VPM1QueryPanels::buildMoreObject");
	
      BorderPanel qPanel = new BorderPanel(2);
     
      qPanel.setDALBorder(l_moreBrowser);
	
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      qPanel.setLayout(gridbag);
	
	   // gridwidth 2 and weightx 1 are the starting values for the label cell; later cells
	   // override gridwidth.
	   c.insets = new Insets(2,2,2,2);
      c.gridwidth = 2;
	   c.weightx = 1;
	
	   if (buttonLogin != null)
	   {
		  // The login button is always disabled here, even when environments is null and it is not
		  // added.
		  buttonLogin.setEnabled(false);
		  buttonLogin.setBackground( backGroundColor );
	   } 
	
	   if (environments != null)
	   {
	       Label environmentLabel = new Label(l_moreEnvironment);
         c.fill = GridBagConstraints.HORIZONTAL;
         c.gridx	= 0;
         c.gridy	= 0;
         gridbag.setConstraints(environmentLabel,c);
         qPanel.add(environmentLabel);

	
         // Column 2 holds the login button and column 3 the combo box; both stay on row 0 with the
         // label spanning columns 0 and 1.
         c.fill = GridBagConstraints.VERTICAL;
         c.anchor = GridBagConstraints.EAST;
	      c.gridwidth = 1;
         c.gridx	= 2;
         c.gridy	= 0;
	      if (buttonLogin != null)
	      {
            gridbag.setConstraints(buttonLogin,c);
            qPanel.add(buttonLogin);
	      }

         // The environment list is shown read-only and disabled, so the user cannot change
         // environments from this panel.
         environments.setEditable(false);
         c.fill = GridBagConstraints.HORIZONTAL;
         c.gridx	= 3;
         c.gridy	= 0;
         gridbag.setConstraints(environments,c);
         environments.setEnabled(false);
         qPanel.add(environments);
	   }
	
	   return qPanel;
   }
		
   /**
    * Set for the Query Object Browser the environment & object to view.
    * @param  environments	The List of all the known environments
    * @param  objects			The List of all the known referenced objects
    * @param  buttonLogin		The login button
    */
   public static Panel buildQueryObject(ComboBox2 environments, ComboBox2 objects, Button buttonLogin)
   {
      vpmTrace.println("VPM1QueryPanels::buildQueryObject");
	
	   BorderPanel qPanel = new BorderPanel(2);
     
       qPanel.setDALBorder(l_queryOn);
	
	   GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      qPanel.setLayout(gridbag);
	
	   c.insets = new Insets(2,2,2,2);
      c.gridwidth = 2;
	   c.weightx = 1;
	   
	// Allow login only with the environment !
	   if (environments != null)
	   {
		  buttonLogin.setBackground( backGroundColor );
	      Label environmentLabel = new Label(l_queryEnvironment);
	   
         c.fill = GridBagConstraints.HORIZONTAL;
         c.gridx	= 0;
         c.gridy	= 0;
         gridbag.setConstraints(environmentLabel,c);
         qPanel.add(environmentLabel);

	
         // Row 0: label over columns 0-1, login button in column 2 anchored east, combo box in
         // column 3 stretched horizontally.
         c.fill = GridBagConstraints.VERTICAL;
         c.anchor = GridBagConstraints.EAST;
		 c.gridwidth = 1;
         c.gridx	= 2;
         c.gridy	= 0;
         gridbag.setConstraints(buttonLogin,c);
         qPanel.add(buttonLogin);

         environments.setEditable(false);
         c.fill = GridBagConstraints.HORIZONTAL;
         c.gridx	= 3;
         c.gridy	= 0;
         gridbag.setConstraints(environments,c);
         qPanel.add(environments);
         
	   }
	   // Row 1 reuses fill, anchor and insets left by row 0 when environments was present; with
	   // environments null, fill stays NONE.
	   if (objects != null)
	   {
	  Label objectLabel = new Label(l_queryObject); 
	   
      // The object label spans columns 0-1 and the combo sits in column 3, lining it up under the
      // environment combo; column 2 is empty on this row.
      c.gridwidth = 2;
	   c.gridx = 0;
	   c.gridy = 1;
	   gridbag.setConstraints(objectLabel, c);
	   qPanel.add(objectLabel);
	   
	   objects.setEditable(false);
	   c.gridwidth = 1;
	   c.gridx = 3;
	   c.gridy =  1;
	   gridbag.setConstraints(objects,c);
	   qPanel.add(objects);
	   } 	 
	
	   return qPanel;
   }
	
   /**
    * Set for the Feature query object, the object type from which the feature could be computed
    * @param  objects			The List of all the specified source types for the feature
    */
   public static Panel buildQueryFeatureObject(ComboBox2 objects)
   {
      vpmTrace.println("VPM1QueryPanels::buildQueryFeatureObject");
	
	   // No border title is set; setFeatureQueryTypePanel sets it later.
	   Panel qPanel = new BorderPanel(2);
      
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      qPanel.setLayout(gridbag);
	
	   c.insets = new Insets(2,2,2,2);
	
	   if (objects != null)
	   {
		   Label objectLabel = new Label(l_queryObject);
		   c.fill = GridBagConstraints.HORIZONTAL;
		   // Label takes columns 0-1 and stretches; the combo sits in column 2 anchored east and
		   // only fills vertically.
		   buildConstraints(c,0,0,2,1,1,0);
		   gridbag.setConstraints(objectLabel, c);
		   qPanel.add(objectLabel);
		
		   objects.setEditable(false);
		   c.fill = GridBagConstraints.VERTICAL;
		   c.anchor = GridBagConstraints.EAST;
		   buildConstraints(c,2,0,1,1,1,0);
		   gridbag.setConstraints(objects,c);
		   qPanel.add(objects);
	   }
	
	   return qPanel;
   }
	
   /**
    * Set new name to the Query label
    * @param  objectLabel	The label to rename
    * @param  featureName	The name of the feature we query on
    * @param  objectName	The name of the object refer by the feature
    */
   public static void setFeatureQueryTypePanel(Panel objectLabel, String history, 
                                                       String featureName, String objectName)
   {
      // objectLabel must be a BorderPanel, otherwise the cast throws ClassCastException.
      vpmTrace.println("VPM1QueryPanels::setFeatureQueryTypePanel");
	
      // Example: objectName "PART" and featureName "F1" with history "h" give the title
      // "<l_queryFeatureOn> - (PART.F1) h"; null arguments appear as "null".
      String buffer = l_queryFeatureOn + " - (" + objectName + "." + featureName + ") " +  history;
      
      ((BorderPanel)objectLabel).setDALBorder(buffer);
   }

   /**
    * Fill the GridBag Constraint parameters
    */
   private static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
   {
      // Padding is reset to zero on every call because callers reuse one constraints object; fill,
      // anchor and insets are left unchanged.
      gbc.gridx = gx;
      gbc.gridy = gy;
      gbc.gridwidth = gw;
      gbc.gridheight = gh;
      gbc.weightx = wx;
      gbc.weighty = wy;
      gbc.ipadx = 0;
      gbc.ipady = 0;
   }
}
