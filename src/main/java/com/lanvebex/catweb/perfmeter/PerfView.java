package com.lanvebex.catweb.perfmeter;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventObject;
import java.util.Vector;

/**
 * Table view of the performance measures. It shows either the chronological list or the
 * statistical list, switched by two radio checkboxes, and reports user commands to listeners as
 * property change events named "razMesure", "Dump", "chrono" and "stat".
 */
public class PerfView implements ViewInterface,MesureListener ,ActionListener ,ItemListener{

    /* model User Property Change Support management */
    private PropertyChangeSupport support;

    /* Panel global de l'ecran */
    private BorderPanel myPanel;

    /*--------------------------------------------------------*/
    /* Bouton du menu     */
    Button razButton;
    Button sortUpButton;
    Button sortDownButton;
    Button dumpButton;

    /**
     * Next row number in the chronological list. It counts measures added one by one and is reset
     * to zero only by the RAZ button.
     */
    int compteur=0;

    Sheet sheetReport = new Sheet(0,0);

    Vector newVector;
    Mesure newMesure;

    Checkbox chronoCheckbox;
    Checkbox statCheckbox;

    /**
     * Copies of the checkbox states, kept so that a repeated item event with no real change fires
     * no property change.
     */
    boolean chronoState; 
    boolean statState;

    public PerfView()
    {
	PerfTrace.println(" # Construction de PerfView");
	/* Create the property change support */
	support = new PropertyChangeSupport(this);

	/*--------------------------------------------------------*/
	/*             creation de l'ecran                        */
	/*--------------------------------------------------------*/
	/* Creation du panneau global pour l'affichage de l'interface */
	myPanel = new BorderPanel();
	myPanel.setLayout(new BorderLayout(0, 0));


	/*--------------------------------------------------------*/
	/*             creation de la table                       */
	/*--------------------------------------------------------*/
	myPanel.add(sheetReport, "Center");
	// The table is built before the buttons, so the action listener registered on the sheet is in
	// place before any row is added.
	sheetinitialization();


	/*--------------------------------------------------------*/
	/*             creation du menu boutons                   */
	/*--------------------------------------------------------*/

	/* Creation du panel contenant les boutons */
	BorderPanel menuButtonPanel = new BorderPanel();
	/* Disposition du panel des boutons */
	menuButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
	myPanel.add(menuButtonPanel, "North");
	menuButtonPanel.setBackground(Color.white);

	/* Creation des boutons de commandes */
	razButton = new Button("RAZ");
	sortUpButton   = new Button("Sort Up");
	sortDownButton   = new Button("Sort Down");
	dumpButton   = new Button("Dump to Java Console");


	/* Parametrage des couleurs */
	razButton.setForeground(Color.black);
	razButton.setBackground(Color.lightGray);
	sortUpButton.setForeground(Color.black);
	sortUpButton.setBackground(Color.lightGray);
	sortDownButton.setForeground(Color.black);
	sortDownButton.setBackground(Color.lightGray);
	dumpButton.setForeground(Color.black);
	dumpButton.setBackground(Color.lightGray);

	/* Positionnement des boutons dans le panel des boutons */
	menuButtonPanel.add(razButton);
	menuButtonPanel.add(sortUpButton);
	menuButtonPanel.add(sortDownButton);
	menuButtonPanel.add(dumpButton);

	/* Enregistrement des boutons comme source d'Action */
	sortUpButton.addActionListener(this);
	sortDownButton.addActionListener(this);
	razButton.addActionListener(this);
	dumpButton.addActionListener(this);

	CheckboxGroup cbg = new CheckboxGroup();
	chronoCheckbox= new Checkbox("Chronological list",cbg,true);
	statCheckbox= new Checkbox("Statistical list",cbg,false);

	/* Parametrage des couleurs */
	chronoCheckbox.setForeground(Color.black);
	chronoCheckbox.setBackground(Color.white);
	statCheckbox.setForeground(Color.black);
	statCheckbox.setBackground(Color.white);

	/* Positionnement des cases a cocher dans le panel des boutons */
	menuButtonPanel.add(chronoCheckbox);
	menuButtonPanel.add(statCheckbox);

	/* Enregistrement des cases a cocher comme source d'Item */
	statCheckbox.addItemListener(this);
	chronoCheckbox.addItemListener(this);
	chronoState=chronoCheckbox.getState();
	statState=statCheckbox.getState();


	// Starts empty, so the field is never null before the model sends a first list.
	newVector = new Vector();

	PerfTrace.println(" # Construction de PerfView REUSSIE");
    }

    private void sheetinitialization()
    {

	/**setEditable*/
	sheetReport.setEditable(false);

	/**setGridFormat*/
	sheetReport.setGridFormat(0);

	/* Affichage des titres de lignes */
	sheetReport.setLineTitleVisible(true);

	// Eight columns: column 0 holds the row index, columns 1 to 7 hold the measure fields set in
	// setText.
	for ( int i = 0; i < 8; i++ )
	    sheetReport.addColumn();
	sheetReport.getTitleColumn(1).setText("Server Name");
	sheetReport.getTitleColumn(2).setText("Interfaces");
	sheetReport.getTitleColumn(3).setText("Methods");
	sheetReport.getTitleColumn(4).setText("Request OneWay Num");
	sheetReport.getTitleColumn(5).setText("Request Size");
	sheetReport.getTitleColumn(6).setText("Reply Size");
	sheetReport.getTitleColumn(7).setText("Request Time");
	sheetReport.addActionListener(this); 
    }	



    /**
     * Reformate String: prefixe par un point et rajoute des espaces
     * devant si necessaire pour que le texte occupe au moins la
     * taille demandee
     *
     * @param text texte a formater
     * @param taille taille minimale
     * @return String
     */
    public String stringFormat(String text,int taille)
    {
	// The dot is always added, even when no padding is needed. For example, stringFormat("5",3)
	// gives ".  5" and stringFormat("1234",3) gives ".1234".
	String blanc = ".";
	if (text.length()< taille)
	    for( int i=0;i<taille-text.length();i++)
		blanc = blanc.concat(" ");

	blanc = blanc.concat(text);
	return(blanc);
    }


    void setText(Mesure mesure) { 
	Mesure mes = mesure;

	// The new row is inserted at the top, while its cells are written at row compteur.
	sheetReport.insertRow(0);

	/*valeur index*/
	CellString index   = new CellString(stringFormat(""+compteur,3));
	// Column 0 shows compteur, the running number of this measure since the last RAZ.
	sheetReport.setCell(0,compteur,index);

	/*valeur serveur*/
	CellString serveur   = new CellString(""+mes.ServerName);
	sheetReport.setCell(1,compteur,serveur);

	/*valeur interface*/
	CellString interfac   = new CellString(""+mes.InterfaceName);
	sheetReport.setCell(2,compteur,interfac);

	/*valeur methode*/
	CellString methode   = new CellString(""+mes.MethodeName);
	sheetReport.setCell(3,compteur,methode);

	/*valeur OneWay*/
	CellString oneway   = new CellString(stringFormat(""+mes.NbInvocation,2));
	sheetReport.setCell(4,compteur,oneway);

	/*valeur requestSize*/
	CellString reqsize   = new CellString(stringFormat(""+mes.RequestSize,3));
	sheetReport.setCell(5,compteur,reqsize);

	/*valeur replySize*/
	CellString repsize   = new CellString(stringFormat(""+mes.ReplySize,8));
	sheetReport.setCell(6,compteur,repsize);

	/*valeur requestTime*/
	CellString reqtime   = new CellString(stringFormat(""+mes.RequestTime,6)+" ms");
	sheetReport.setCell(7,compteur,reqtime);

	// Must come after all the cell writes, since every cell above uses the current value as its
	// row.
	compteur++;
	sheetReport.refresh();	
    }


    /**
     * Rebuilds the whole table from a list. The last element goes in row 0, so the newest entry
     * appears first.
     */
    void setText(Vector newTab) { 
	Mesure mes;
	sheetReport.removeAllRows();
	for(int i=newTab.size()-1;i>=0;i--)
	{
	    mes= (Mesure)newTab.elementAt(i);

	    // Display row for element i. With 3 elements, i=2 goes to row 0 and i=0 goes to row 2.
	    int el2=newTab.size()-1-i;
	    sheetReport.addRow();

	    // In statistical mode column 0 is left blank, because the list position there is not a
	    // chronological number.
	    if (chronoState)
	    {
		/*valeur index*/
		CellString index   = new CellString(stringFormat(""+i,3));
		sheetReport.setCell(0,el2,index);
	    }
	    /*valeur serveur*/
	    CellString serveur   = new CellString(""+mes.ServerName);
	    sheetReport.setCell(1,el2,serveur);

	    /*valeur interface*/
	    CellString interfac   = new CellString(""+mes.InterfaceName);
	    sheetReport.setCell(2,el2,interfac);

	    /*valeur methode*/
	    CellString methode   = new CellString(""+mes.MethodeName);
	    sheetReport.setCell(3,el2,methode);

	    /*valeur OneWay*/
	    CellString oneway   = new CellString(stringFormat(""+mes.NbInvocation,2));
	    sheetReport.setCell(4,el2,oneway);

	    /*valeur requestSize*/
	    CellString reqsize   = new CellString(stringFormat(""+mes.RequestSize,3));
	    sheetReport.setCell(5,el2,reqsize);

	    /*valeur replySize*/
	    CellString repsize   = new CellString(stringFormat(""+mes.ReplySize,8));
	    sheetReport.setCell(6,el2,repsize);

	    /*valeur requestTime*/
	    CellString reqtime   = new CellString(stringFormat(""+mes.RequestTime,6)+" ms");
	    sheetReport.setCell(7,el2,reqtime);
	}
	sheetReport.refresh();
    }

    /**
     * Renvoie le panel contenant la vue
     */
    public Component getGUI() {
	return(myPanel);
    }


    /******************** GESTION DES PROPRIETES USERS **********************/

    /**
     * Management de l'evenement de changment de propriété
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }


    /******************** GESTION DES ACTIONS **********************/

    /** 
     *  Gestion des boutons du menu: tri de la colonne selectionnee,
     *  remise a zero et dump des mesures.
     */
    public void actionPerformed (ActionEvent actionEvent)
    {
	String action = actionEvent.getActionCommand();

	// Actions are matched by button label, so renaming a button changes which branch runs.
	if (action.equals(sortUpButton.getLabel()))
	{
	    // Every selected column is sorted in turn, from column 0 to 7; the last selected column
	    // decides the final order.
	    for(int i=0;i<8;i++)
		if ( sheetReport.getTitleColumn(i).isSelected())
		{
		    sheetReport.Sort(i, true);
		    sheetReport.refresh();
		}
	}
	else if(action.equals(sortDownButton.getLabel()))
	{
	    for(int i=0;i<8;i++)
		if ( sheetReport.getTitleColumn(i).isSelected())
		{
		    sheetReport.Sort(i, false);
		    sheetReport.refresh();
		}
	}
	else if(action.equals(razButton.getLabel()))
	{
	    // Listeners are told first so the model can clear its measures, and then the table and
	    // counter are cleared.
	    support.firePropertyChange("razMesure", null, null);
	    sheetReport.removeAllRows();
	    compteur =0 ;
	    sheetReport.refresh(); 
	}
	else if(action.equals(dumpButton.getLabel()))
	{
	    support.firePropertyChange("Dump", null, null);
	}
    }


    /** 
     *  Gestion du choix entre liste statistique et liste chronologique.
     *  Renvoi l'evenement de proprieté correspondant.
     */
    public void itemStateChanged (ItemEvent itemEvent)
    {
	// For an AWT Checkbox the item is its label string, which is compared with each checkbox
	// label.
	String itemE = (String)itemEvent.getItem();

	if (itemE.equals(chronoCheckbox.getLabel()))
	{
	    // Both cached states are updated together, because selecting one radio checkbox clears the
	    // other.
	    if (chronoState!=chronoCheckbox.getState())
	    {
		statState=statCheckbox.getState();
		chronoState=chronoCheckbox.getState();
		support.firePropertyChange("chrono", null, null);
	    }
	}
	else if(itemE.equals(statCheckbox.getLabel()))
	    if ( statState!=statCheckbox.getState())
	    {
		statState=statCheckbox.getState();
		chronoState=chronoCheckbox.getState();
		support.firePropertyChange("stat", null, null);

	    }
    }

    /** 
     *  Gestion de l'ajout d'une mesure au modele.
     */
    public void AddNewMesure(EventObject pe)
    {
	if (pe.getSource() instanceof PerfModel )
	    if (chronoState)
	    {

		newMesure = ((PerfModel)pe.getSource()).getnewMesure();
		setText(newMesure);
	    }
    }

    /** 
     *  Gestion de l'ajout d'une liste de mesure au modele.
     */
    public void AddNewMesureList(EventObject pe)
    {
	if (pe.getSource() instanceof PerfModel )
	    if (chronoState)
	    {
		// The column 4 title is restored because the statistical view renames it.
		sheetReport.getTitleColumn(4).setText("Request OneWay Num");
		newVector = ((PerfModel)pe.getSource()).getnewMesureList();
		setText(newVector);
	    }
    }

    /** 
     *  Gestion de l'ajout d'une liste statistique de mesure au modele.
     */
    public void StatsVectorChanged(EventObject pe)
    {
	if (pe.getSource() instanceof PerfModel )
	    if (statState)
	    {
		// In the statistical list column 4 holds invocation counts, so its title is changed to
		// match.
		sheetReport.getTitleColumn(4).setText("Invocation Num");
		newVector = ((PerfModel)pe.getSource()).getVecStat();
		setText(newVector);
	    }
    }

    /****************** ENREGISTREMENT DES ECOUTEURS *********************/

    /**
     * Enregistrement du listener de proprété
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
	support.addPropertyChangeListener(listener);
    }
    public void removePropertyChangeListener(PropertyChangeListener listener) {
	support.removePropertyChangeListener(listener);
    }


} // FIN DE LA CLASSE
