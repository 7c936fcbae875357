/*
 * Builds a Swing split pane for picking an object type and entering a search value on one of its
 * attributes. The left side holds an environment combo box above a list of DefineObjectType
 * entries, whose aliases are refreshed from the alias model for the current environment. Selecting
 * an entry fills the right scroll pane with a smallCriteria panel, which is cached by object name.
 * For view types 1 and 2 that panel lists attribute components obtained through a CustoModel using
 * the "query" mask; for other view types it offers only a "Name" text field. Changing the
 * environment clears the selection, the cache and the right pane, and callers read the result
 * through getCriteriaValue and getAttributComponent.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.describeAttribut;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.object.DefineObjectType;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.model.CustoModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for both the object list selection and the environment combo box.
 */
public class CriteriaPanel extends JPanel
							 implements ListSelectionListener,
									    ItemListener
{		

	/**
	 * Every element is cast to DefineObjectType in updateObjects, valueChanged and
	 * getObjectIntType, so only such objects may be passed in.
	 */
	private	Object [] lstComponents=null;
	/**
	 * Maps an object name to the smallCriteria panel built for it, so reselecting an object reuses
	 * that panel and the value typed into it; emptied on every environment change.
	 */
	private	Hashtable lstTabbedPane=null;

	/**
	 * Only a temporary for the alias looked up in updateObjects; each loop turn overwrites it.
	 */
	private CompoundQueryObject objectinfo=null;
	
	JScrollPane currentPane;
	JList 		myComponentsList;	
	JSplitPane	mainCriteria;
	private JComboBox  jcomboboxEnv;
	private JPanel jpanelEnv;
	private Border jpanelEnvBorder;
	private JCATlet myCatlet;
	private instanceClassView myView=null;

	private AliasModel myAliasModel=null;
	private EnvironmentModel myEnvModel=null;
	/**
	 * Created lazily on the first attribute-based selection and then reused for every later
	 * object.
	 */
	private CustoModel myModel=null;
	private Hashtable sheetAttributs=null;

    /**
     * Order matters: updateObjects reads both models and lstComponents, and setEnvironmentList
     * needs the combo box that buildCriterialPanel creates.
     */
    public CriteriaPanel( Object[] components , ICATlet tlet ) {				

    	myCatlet = (JCATlet)tlet; 
    	// The ICATlet must be a VpmApplicationCATlet, otherwise these casts throw
    	// ClassCastException.
    	myView = (instanceClassView)((VpmApplicationCATlet) myCatlet).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);

		myAliasModel = ((VpmApplicationCATlet)myCatlet).getAliasModel();
		myEnvModel = ((VpmApplicationCATlet)myCatlet).getEnvironmentModel();		
    	lstComponents = components;  
    	
		// Récupérer les objets à instancier et leur description
		updateObjects();
		
		// Sized to the number of objects, since at most one cached panel exists per object.
		lstTabbedPane = new Hashtable(lstComponents.length);

		if(myView.getTypeView()== 1)
			setAttributsFromSheet(myView.GetListOfObjects());
		
		buildCriterialPanel();	
		
		// Liste d'environnement pour affichage ComboBox
		setEnvironmentList(myEnvModel.getListOfEnvironments());						
    }

	public void setAttributsFromSheet(Hashtable tab)
	{
		sheetAttributs = tab;
	}    

	public void buildCriterialPanel()
	{	
	////////////////////////////
	// Creation de panneaux	///
	////////////////////////////
		// JSPlit - Côté gauche => Arborescence des objets utilisables
		// JSPlit	- Côté droite => Attributs associés au différents objets
		myComponentsList = new JList(lstComponents);
		
		myComponentsList.addListSelectionListener(this);
		Dimension dimension = new Dimension(150,150);
		// The fixed 150x150 preferred size gives the split pane's right side the same starting
		// size whatever panel is shown in it.
		currentPane = new JScrollPane()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(150,150);
			}
		};		

		currentPane.setSize(dimension);										

		// Panel Contenant la liste des Environement (Combobox) et la liste des objets instanciables		
		jcomboboxEnv = new JComboBox();
		// The listener is attached before any items exist; setEnvironmentList detaches it while it
		// fills the box.
		jcomboboxEnv.addItemListener(this);
		
		jpanelEnv = new JPanel(new BorderLayout());
		jpanelEnv.setAlignmentX((float) 0.090225564);		
		EtchedBorder etchedBorder=new javax.swing.border.EtchedBorder();
		TitledBorder titledBorder = new javax.swing.border.TitledBorder(etchedBorder,"Environment");
		jpanelEnv.setBorder(titledBorder);
		BorderLayout layout=new BorderLayout();
		jpanelEnv.setLayout(layout);
		layout.setHgap(0);
		layout.setVgap(0);
		jpanelEnv.add(jcomboboxEnv, BorderLayout.NORTH);		

		JScrollPane scroller = new JScrollPane(myComponentsList);
		jpanelEnv.add(scroller, BorderLayout.CENTER);					

		// Left side is the environment/object panel, right side the criteria scroll pane; true
		// turns on continuous relayout while dragging the divider.
		mainCriteria = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,jpanelEnv,currentPane);

		setLayout(new BorderLayout());
		add(BorderLayout.CENTER,mainCriteria);
	}

	/**
	 * Detaches both listeners and drops references. The smallCriteria panels still read
	 * outer.myView, so any event reaching them after this would hit a null view.
	 */
	public void closeView()
	{			
		jcomboboxEnv.removeItemListener(this);
		myComponentsList.removeListSelectionListener(this);

	    myCatlet=null;
		myModel = null;	
		myView=null;
		lstTabbedPane.clear();
		sheetAttributs = null;
	}

	public Object getTypeObject()
	{
		return myComponentsList.getSelectedValue();
	}

	/**
	 * Returns -1 when no object is selected, otherwise the selected entry's integer type.
	 */
	public int getObjectIntType()
	{
		int res = -1;
		if(myComponentsList.getSelectedValue()!= null)
			res =  ((DefineObjectType)myComponentsList.getSelectedValue()).getType();
		return res;
	}

	//////////////////////////////////////////////////////////////
	/// Ajour de l'environnement courant dans les objets ///
	//////////////////////////////////////////////////////////////			
	public void updateObjects()
	{
		// For each object, the alias found for its name in the current environment replaces the
		// displayed alias; when the alias model has none, the plain name is used as the alias.
		Object obj=null;		 
		   	
		// Récupérer les objets à instancier et leur description
		// Pour chaque objets alias associés suivant l'environnement
		
		// ajout de l'environnement courant
		String environnement = myEnvModel.getCurrentEnvironment();
				
		for(int i=0; i< lstComponents.length;i++)
		{
			obj = lstComponents[i];
			DefineObjectType infoObj =(DefineObjectType)obj;
        	objectinfo = myAliasModel.getAlias(infoObj.getName(), environnement);				    			     
        	if (objectinfo != null)
        		infoObj.setAlias(objectinfo.alias);
        	else
        		infoObj.setAlias(infoObj.getName());
		}			
	}

	/**
	 * Returns the text of the displayed smallCriteria panel, or "" when the viewport holds no view
	 * (no object chosen yet, or just after an environment change).
	 */
	public String getCriteriaValue()
	{
		if(currentPane!=null)
		{
			smallCriteria sCrit =(smallCriteria)currentPane.getViewport().getView();
			if(sCrit!=null)								
				return sCrit.getTextValue();
		}				
		return "";
	}

	/**
	 * In name-only mode the combo holds the String "Name", so this returns null there; it returns
	 * a component only in the attribute-based view types.
	 */
	public com.lanvebex.vpm.base.awt.AttributComponent getAttributComponent()
	{
		if(currentPane!=null)
		{
			smallCriteria sCrit =(smallCriteria)currentPane.getViewport().getView();
			if(sCrit!=null && sCrit.getComboElt() instanceof AttributComponent)
				return (AttributComponent)sCrit.getComboElt();
		}				
		return null;
	}
	//////////////////////////////////
	/// Environnement JComboBox ///
	//////////////////////////////////
	public void setEnvironmentList(String[] environnements)
	{
		int i=0;
		// The listener is removed during the refill because adding the first item to an empty
		// combo selects it and would otherwise trigger changeCurrentEnvironment for every rebuild.
		String current = myEnvModel.getCurrentEnvironment();
		jcomboboxEnv.removeItemListener(this);
		jcomboboxEnv.removeAllItems();
		while (i < environnements.length)
		{
			jcomboboxEnv.addItem(environnements[i]);
			i++;
		}
		jcomboboxEnv.setSelectedItem(current);
		jcomboboxEnv.addItemListener(this);
	}

	//////////////////////////////////
	/// Changement d'environnement ///
	//////////////////////////////////
	public void changeCurrentEnvironment(String envt)
	{	
		// Clearing the selection first means valueChanged sees an empty selection and builds
		// nothing with the old environment.
		if (!myComponentsList.isSelectionEmpty())
			myComponentsList.clearSelection();
		
		//Mise à jour du model
		myEnvModel.setEnvironment(envt);

		// mise à jour de la liste des objets
		updateObjects();
		// Redraws the list so cells reflect the aliases just recomputed.
		myComponentsList.repaint();
		
		// On vire le panel de criteres courant
		Component cp = mainCriteria.getRightComponent();
		// The right pane is replaced by a fresh empty scroll pane, so getCriteriaValue returns ""
		// until a new object is chosen.
		if(cp !=null)
		{					
			mainCriteria.remove(cp);
		
			// affichage d'un Scroll Pane vide
			Dimension dimension = new Dimension(150,150);
			currentPane = new JScrollPane()
			{
				public Dimension getPreferredSize()
				{
					return new Dimension(150,150);
				}
			};
			currentPane.setSize(dimension);
			mainCriteria.setRightComponent(currentPane);
		}

		// vidage du Hashtable component
		lstTabbedPane.clear();
	}	

	//////////////////////////////////
	/// Gestion Environnement JComboBox et ItemListener ///
	//////////////////////////////////
	public void itemStateChanged(ItemEvent e)
	{
		// A combo change fires DESELECTED for the old item and SELECTED for the new one; acting
		// only on SELECTED runs the environment change once.
		if (e.getStateChange()==ItemEvent.SELECTED)
			changeCurrentEnvironment((String)jcomboboxEnv.getSelectedItem());
	}

	//////////////////////////////////////////// 
	/// Gestion evenementielle des objets	///
	////////////////////////////////////////////
	public void valueChanged(ListSelectionEvent e)
	{	
		// clearSelection also fires this event with an empty selection, which is ignored here.
		if (!myComponentsList.isSelectionEmpty())
		{
			int 		index = myComponentsList.getSelectedIndex();
			// The index maps straight into lstComponents because the JList was built from that
			// same array.
			String 		objname = ((DefineObjectType)lstComponents[index]).getName();
			// Utiliser la table de hash (de composants) pour accèder directement aux Id Card 
			
			if (!lstTabbedPane.containsKey(objname))
			{	
				// View types 1 and 2 build criteria from the object's attribute description; every
				// other type offers a name criterion only.
				if(myView.getTypeView()!=1 &&
				   myView.getTypeView()!=2){
					// Critère sur le nom seulement
					currentPane.setViewportView(buildCurrentIdCardRep()); 
				}
				else
				{					
					if(myModel==null)
					{
						myModel = new CustoModel();
						myModel.SetCurrentMask("query");
					}
						
					// Vérifier quel environnemment est actif
					// Pour le reste le fonctionnement est identique
					String nameEnv = myEnvModel.getCurrentEnvironment();
					// The alias is fetched for the current environment, so the attribute list
					// matches what updateObjects displayed.
					CompoundQueryObject obj = myAliasModel.getAlias(objname,nameEnv);

					DescriptionIDL[] tabAttr = myModel.getListOfAttributes(obj);	
					// The built panel is then cached under objname so a later selection of the
					// same object takes the else branch below.
					currentPane.setViewportView(buildCurrentRep(tabAttr)); 
				}
				
				// ajout le scroll courant au tableau des tabs
				lstTabbedPane.put(objname,currentPane.getViewport().getView());
			}
			else
				currentPane.setViewportView((JPanel)lstTabbedPane.get(objname));

			// Mise à jour de la zone droite
			Component cp = mainCriteria.getRightComponent();
			// The right component is removed before being set again so the split pane shows
			// currentPane even when it is a new instance.
			if(cp !=null)
				mainCriteria.remove(cp);
									
			mainCriteria.setRightComponent(currentPane);
		}
	}

	///////////////////////////////////////////////////////////////////////
	/// Tab (avec JScrollPane) contenant la liste des attributs de l'objet 
	// courant
	///////////////////////////////////////////////////////////////////////	
	protected JPanel buildCurrentIdCardRep()
	{			
		// A single-item vector makes the combo show only "Name" and puts a JTextField in the
		// editor row.
		Vector st = new Vector();
		st.addElement("Name");
		return new smallCriteria(this,st);
	}

	// Methode de construction de la grille en fonction de 
	// la desription complete
	// Correspond au physical
	protected JPanel buildCurrentRep(DescriptionIDL[] familys)
	{				
		// Walks every component key and every attribute under it, wrapping only attributes flagged
		// visible into AttributComponents tagged with their component key.
		objectDescription objdesc= describeFamilies(familys);
		
		// On stocke chaque cle afin de pouvoir y acceder par les composants 
		Enumeration names = objdesc.getComponentsKeys();		

		Vector valuemodels= new Vector(0);
		
		while (names.hasMoreElements())
		{
			// Composant/Componnent description (pattern composite)
			String comp= (String)names.nextElement();	
			
						
			DescribeTable compd=objdesc.getListOfAttributs(comp);			
		  	
		{															
			int all = compd.size();

			for (int i=0;i<all;i++)
			{
				describeAttribut ddt=compd.elementAt(i);
				
				if(ddt.getAttribut().visible==true)
				{
					// AttrbutComponenet
					AttributComponent cp = new AttributComponent(ddt.getAttribut(),comp);
					valuemodels.addElement(cp);
				}
			}						
		} 						
	   }		
	
		// Renvoyer le tableau des attibutComponent
		return new smallCriteria(this,valuemodels);		
	}      

	/**
	 * Keys are "CATIA" followed by the object field: an entry whose object is "Part" with three
	 * descriptions adds three components under "CATIAPart". The objectDescription is sized to the
	 * number of entries.
	 */
	private final objectDescription describeFamilies(DescriptionIDL[] objects){
		int nbobjects=objects.length;
		objectDescription objdesc= new objectDescription(nbobjects);
		for (int i=0;i<nbobjects;i++){
			// for each Composant
			int nbcomponents=objects[i].description.length;
			for (int j=0;j<nbcomponents;j++)
				//CATIA objet V4 X objet V5 
				objdesc.putComponent("CATIA"+objects[i].object,objects[i].description[j]);
		}
		return objdesc;
	}        

	/**
	 * Two-row form: an attribute chooser in row 1 and a value editor in row 3. The editor is a
	 * JTextField in name-only mode, or the selected attribute's own input component in view types
	 * 1 and 2.
	 */
	protected static class smallCriteria extends JPanel
 									    implements ItemListener 							
	{		
		JComboBox myCombo; 	// Contient la liste des attribut à choisir
		JComponent myEditor;  		// Zone de saisie or autre suivant le type d'objet
		GridBagLayout gbl;
		GridBagConstraints gbc;
		/**
		 * The selected attribute's updatable flag before it was forced to true, put back when that
		 * attribute is deselected.
		 */
		boolean oldUpdatableValue;
		private final CriteriaPanel outer;

	 	public smallCriteria(CriteriaPanel outer,
	 						 java.util.Vector elementsForCombo)	 						 		
		{		
			// Instensciation des reference vers le model et la vue intérieur
			this.outer = outer;		

			// Cas où il n'y a aucuns attributs associés
			if(elementsForCombo==null)
				myCombo = new JComboBox();
			else
				myCombo = new JComboBox(elementsForCombo);							
			
			// JComboBox built from a vector already selects its first item, so no SELECTED event
			// reaches this listener during construction; the first attribute is therefore prepared
			// by hand below.
			myCombo.addItemListener(this);

			gbl = new GridBagLayout();
			gbc = new GridBagConstraints();
			gbc.insets = new Insets(4, 4, 4, 4);
			
			gbc.fill = gbc.HORIZONTAL;
			gbc.weightx = 1.0;
			
			setLayout(gbl);
			
			JLabel labelAttribut = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("find_attribut"));
			JLabel labelValue = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("find_value"));			

			//ligne 1 le label de l'attribut
			gbc.gridx=0;
			// Rows 1 and 3 are used with nothing in row 2; GridBagLayout gives an empty row no
			// height, so the two rows sit next to each other.
			gbc.gridy=1;
			gbc.anchor=GridBagConstraints.WEST;						
			gbl.setConstraints(labelAttribut, gbc);
			add(labelAttribut);
			
			//ligne 1 la liste des attributs
			gbc.gridx=1;
			gbc.gridy=1;
			gbc.anchor=GridBagConstraints.EAST;								
			gbl.setConstraints(myCombo, gbc);
			add(myCombo);
			
			//ligne 3 le label de la valeur associée
			gbc.gridx=0;
			gbc.gridy=3;
			gbc.anchor=GridBagConstraints.WEST;									
			gbl.setConstraints(labelValue, gbc);
			add(labelValue);				
			
			//ligne 3 le rélevé des valeurs saisies
			if(elementsForCombo!=null&&elementsForCombo.size()>0)
			{
	 			// Construction de la représentation dédiée à l'instanciation 
	 			// ZONE DE SAISIE
	 			if(outer.myView.getTypeView()!=1 &&
	 			   outer.myView.getTypeView()!=2 )
	 			{
					myEditor = new JTextField();
	 			}
	 			else
	 			{	 				
	 				// Mettre à modifiable
					AttributComponent ac = (AttributComponent)myCombo.getItemAt(0);
					// Same save-then-force-editable step as itemStateChanged, applied to item 0,
					// which the combo already shows.
					oldUpdatableValue = ac.getDescribe().updatable;
					ac.getDescribe().updatable=true;
					ac.setEditable(true);
					myEditor = ac.getInputRep();
	 			}
				gbc.gridx=1;
				gbc.gridy=3;
				gbc.anchor=GridBagConstraints.EAST;				
				
				gbl.setConstraints(myEditor, gbc);
				add(myEditor);	
				// Index 0 is already selected, so this fires no event and the editor added above
				// stays in place.
				myCombo.setSelectedIndex(0);
			}
		}					

		/**
		 * A combo change delivers DESELECTED before SELECTED, so the previous attribute's flag is
		 * restored before the new one's value is saved into oldUpdatableValue.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			// Sauvegards des valeurs ici
			if(outer.myView.getTypeView()!=1 &&
			   outer.myView.getTypeView()!=2 )
			   return; 
			
			if (event.getStateChange()==ItemEvent.DESELECTED)
			{
				// Remettre à non modifiable
				AttributComponent ac = (AttributComponent)event.getItem();
				ac.getDescribe().updatable=oldUpdatableValue;
				ac.setEditable(false);
			}
			
			if(event.getStateChange()==ItemEvent.SELECTED)
			{	
				if(myEditor!=null)
				{
					// The old editor is taken out of both the layout and the panel before the new
					// attribute's editor is placed in the same cell.
					gbl.removeLayoutComponent(myEditor);
					remove(myEditor);
				}			

				// Mettre à modifiable						
				AttributComponent ac = (AttributComponent)event.getItem();
				oldUpdatableValue = ac.getDescribe().updatable; 			
				ac.getDescribe().updatable=true;
				ac.setEditable(true);
				myEditor = ac.getInputRep();									
				
		    	gbc.gridx=1;
				gbc.gridy=3;
				gbc.anchor=GridBagConstraints.EAST;								
				gbl.setConstraints(myEditor, gbc);
				add(myEditor);	
				// Forces a relayout so the swapped editor appears at once.
				invalidate();
				validate();	
							
			}
		}	
		
		public String getTextValue()
		{
			if(myEditor !=null)
			{
				if(outer.myView.getTypeView()!=1 &&
				   outer.myView.getTypeView()!=2 ) 			
					return ((JTextField)myEditor).getText();			
				else
				{									
					// Type 25 values are Dates turned into whole seconds by integer division: a
					// time of 12,345 ms gives "12".
					int type=((AttributComponent)myCombo.getSelectedItem()).getTypeRep();			 
					if ((type==25))	// Date
					{
						Object value=null;
						long millisPerSec=1000;
						long valueLong=-1;
						value=((AttributComponent)myCombo.getSelectedItem()).getValue();
						valueLong=((Date)value).getTime();
						valueLong=valueLong/millisPerSec;			
						return Long.toString(valueLong);
					}							
					else if((type==15))
					{
						String [] liste;
						int nb=0;
						Object [] att=((AttributComponent)myCombo.getSelectedItem()).getLstValues();
						nb = att.length;
						liste = new String[nb];
						for(int i=0;i<nb;i++)
							liste[i] = att[i].toString();
						
						return liste[0];
					}
					else 		// Line
						return ((AttributComponent)myCombo.getSelectedItem()).getValue().toString();
				}
			}			
			return "";
		}
		
		/**
		 * Returns the attribute chooser's current item: an AttributComponent in view types 1 and
		 * 2, the String "Name" otherwise.
		 */
		public Object getComboElt()
		{
			return myCombo.getSelectedItem();
		}
	}
}
