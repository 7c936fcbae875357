/*
 * Presents performance measures in a Sheet grid and turns the user's clicks into named
 * property-change events for whoever registers through addPropertyChangeListener. The RAZ and Dump
 * buttons fire "razMesure" and "Dump", and the radio-style checkboxes fire "chrono" or "stat"; the
 * four events carry null old and new values, which PropertyChangeSupport still delivers. The model
 * then calls back through the MesureListener methods, and each one pulls its data from the event's
 * PerfModel source and renders it with one of the setText overloads. chronoState and statState
 * copy the checkbox group's selection and decide which of those callbacks are drawn.
 */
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

public class PerfView implements ViewInterface, MesureListener, ActionListener, ItemListener{
 
	private PropertyChangeSupport support;
  	private BorderPanel myPanel;
 	Button razButton;
	Button sortUpButton;  
	Button sortDownButton;  
	Button dumpButton;  
 	Vector newVector; 
 	Mesure newMesure;
	Checkbox chronoCheckbox;
	Checkbox statCheckbox;
	/**
	 * Cached copies of the two checkbox states, compared in itemStateChanged so an event fires
	 * only on a real change; because the boxes share a CheckboxGroup, at most one is true.
	 */
	boolean chronoState, statState;
	/**
	 * Row index used by the single-measure setText; it grows by one per measure and only the RAZ
	 * button sets it back to zero.
	 */
	int compteur = 0;
	Sheet sheetReport = new Sheet(0,0);

	/**
 	 * Constructeur de la vue PerfView. 
 	 */

	public  PerfView() {
 
	PerfTrace.println(" # Construction de PerfView");
 		support = new PropertyChangeSupport(this);

  	  	myPanel = new BorderPanel();
  	  	myPanel.setLayout(new java.awt.BorderLayout(0, 0));

		myPanel.add( sheetReport, java.awt.BorderLayout.CENTER );

		// Must run after the sheet is added and before any rows are written, since it creates the
		// eight columns that every setCell call indexes.
		sheetinitialization();

		
		// Mise en place des boutons
		
  	  	BorderPanel northPanel = new BorderPanel();
  	  	northPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 10, 5));
  	  	myPanel.add(northPanel, BorderLayout.NORTH);
 	  		
  		northPanel.setBackground(Color.white);
  		razButton = new Button("RAZ");
  		sortUpButton = new Button("Sort Up");  
 		sortDownButton = new Button("Sort Down");  
  		dumpButton = new Button("Dump to Java Console");  

  		razButton.setForeground(Color.black);
  		razButton.setBackground(Color.lightGray);
		sortUpButton.setForeground(Color.black);
  		sortUpButton.setBackground(Color.lightGray);
 		sortDownButton.setForeground(Color.black);
  		sortDownButton.setBackground(Color.lightGray);
		dumpButton.setForeground(Color.black);
  		dumpButton.setBackground(Color.lightGray);

 		northPanel.add(razButton);
  		northPanel.add(sortUpButton);  
  		northPanel.add(sortDownButton);		
  		northPanel.add(dumpButton);		
 	  		
 		sortUpButton.addActionListener(this);
 		sortDownButton.addActionListener(this);
  		razButton.addActionListener(this);
 		dumpButton.addActionListener(this);

	
		// Mise en place des checkbox

		CheckboxGroup g = new CheckboxGroup();
		chronoCheckbox = new Checkbox("Chronological list", g, true);
		statCheckbox = new Checkbox("Statistical list", g, false);
		chronoCheckbox.setForeground(Color.black);
		chronoCheckbox.setBackground(Color.white);
		statCheckbox.setForeground(Color.black);
		statCheckbox.setBackground(Color.white);
		northPanel.add(chronoCheckbox);
		northPanel.add(statCheckbox);

		statCheckbox.addItemListener(this);
		chronoCheckbox.addItemListener(this);
		// Seeds the cached states from the initial selection, so the view starts in chronological
		// mode.
		chronoState = chronoCheckbox.getState();
		statState = statCheckbox.getState();

		newVector = new Vector();
		PerfTrace.println(" # Construction de PerfView REUSSIE");
	 
    }

	/**
 	 * Mise en place de la feuille de donnees
 	 */

	private void  sheetinitialization(){ 

		sheetReport.setEditable(false);
		sheetReport.setGridFormat(0);

		sheetReport.setLineTitleVisible(true);
  	    
		// Creation des colonnes

		for(int i=0;i<8;i++)
		sheetReport.addColumn();

		// Mise en place des titres des colonnes 
			
		((CellString)sheetReport.getTitleColumn(1)).setText("Server Name");
		((CellString)sheetReport.getTitleColumn(2)).setText("Interfaces");
		((CellString)sheetReport.getTitleColumn(3)).setText("Methods");
		((CellString)sheetReport.getTitleColumn(4)).setText("Request OneWay Num");
		((CellString)sheetReport.getTitleColumn(5)).setText("Request Size");
		((CellString)sheetReport.getTitleColumn(6)).setText("Reply Size");
		((CellString)sheetReport.getTitleColumn(7)).setText("Request Time");

		// La vue ecoute les actions de la feuille

		sheetReport.addActionListener(this);


	}

	/**
 	 * Formattage du texte 
 	 */

	public String stringFormat(String str, int value) {

	// The result always starts with a dot, then spaces pad str on the left up to value characters:
	// stringFormat("7", 3) gives a dot, two spaces and "7", while "1234" with value 3 gets no
	// padding and gives ".1234".
	String Result = ".";

  		if (str.length() < value)
  		    	for(int i  = 0 ; i<value - str.length(); i++)
				Result = Result.concat(" ");					

		Result = Result.concat(str);
	
		return Result;
    }

	/**
	 	 * Mise a jour du champ texte de la vue. 
	 */

	void setText(Mesure me){


	Mesure m = me;

	// Adds a row at the top, but the cells below are written at row compteur, the running count of
	// measures shown since the last RAZ.
	sheetReport.insertRow(0);

	CellString cs = new CellString(stringFormat(""+compteur, 3));
	sheetReport.setCell( 0, compteur, cs );

	cs = new CellString(""+m.ServerName);
	sheetReport.setCell( 1, compteur, cs );

	cs = new CellString(""+m.InterfaceName);
	sheetReport.setCell( 2, compteur, cs );

	cs = new CellString(""+m.MethodeName);
	sheetReport.setCell( 3, compteur, cs );

	cs = new CellString(stringFormat(""+m.NbInvocation, 2));
	sheetReport.setCell( 4, compteur, cs );

	cs = new CellString(stringFormat(""+m.RequestSize, 3));
	sheetReport.setCell( 5, compteur, cs );

	cs = new CellString(stringFormat(""+m.ReplySize, 8));
	sheetReport.setCell( 6, compteur, cs );

	cs = new CellString(stringFormat(m.RequestTime +"",6) +" ms");
	sheetReport.setCell( 7, compteur, cs );

	compteur++;
	sheetReport.refresh();


	}

	/**
	 * Mise a jour du champ texte de la vue. 
	 */
	void setText(Vector v){

	sheetReport.removeAllRows();

		Mesure m;

		// Walks the vector backwards so the last element lands on row 0: with three measures, i=2
		// fills row 0 and i=0 fills row 2.
		for (int i = v.size()-1 ; i >=0; i--){


			m = (Mesure) v.elementAt(i);

			int Nligne=v.size()-1-i;

				sheetReport.addRow();

 		 	// The index column is filled only in chronological mode, where i is the measure's
 		 	// position in the model's list; statistical rows leave it empty.
 		 	if(chronoState) {
				CellString cs = new CellString(stringFormat(""+i, 3));
				sheetReport.setCell( 0, Nligne, cs );

			}

				CellString cs = new CellString(""+m.ServerName);
				sheetReport.setCell( 1, Nligne, cs );

				cs = new CellString(""+m.InterfaceName);
				sheetReport.setCell( 2, Nligne, cs );

				cs = new CellString(""+m.MethodeName);
				sheetReport.setCell( 3, Nligne, cs );

				cs = new CellString(stringFormat(""+m.NbInvocation, 2));
				sheetReport.setCell( 4, Nligne, cs );

				cs = new CellString(stringFormat(""+m.RequestSize, 3));
				sheetReport.setCell( 5, Nligne, cs );

				cs = new CellString(stringFormat(""+m.ReplySize, 8));
				sheetReport.setCell( 6, Nligne, cs );

				cs = new CellString(stringFormat(m.RequestTime +"",6) +" ms");
				sheetReport.setCell( 7, Nligne, cs );

		}

		sheetReport.refresh();

	}


	
	/**
	 * Renvoie la fenetre de la vue PerfView 
	 */

	public Component getGUI() {
 	
		 return myPanel;
	}

	public void propertyChange(PropertyChangeEvent evt) {
 	

	}


	/**
	 * Gestion d'un &eacute;v&eacute;nement de la vue PerfViewEvent. 
 	 */
 
		public void actionPerformed(ActionEvent event) {

		String label = event.getActionCommand();

		// Sorting is driven by whichever title cells are selected across all eight columns, true
		// for ascending and false for descending; with no title selected, nothing happens.
		if( label.equals( sortUpButton.getLabel() ) ){

			for (int i = 0; i<8; i++) {

				if (((CellString)sheetReport.getTitleColumn(i)).isSelected()==true) {
		
					sheetReport.Sort(i,true);
					sheetReport.refresh();
				}
			}
			return;
		}

		if( label.equals( sortDownButton.getLabel() ) ) {

			for (int i = 0; i<8; i++) {

				if (((CellString)sheetReport.getTitleColumn(i)).isSelected()==true) {
		
					sheetReport.Sort(i,false);
					sheetReport.refresh();
				}
			}
			return;

		}
	
 	 	
		if( label.equals( razButton.getLabel() ) ){

		// RAZ de la Liste

			support.firePropertyChange("razMesure", null, null);
			sheetReport.removeAllRows();
			compteur = 0;
			sheetReport.refresh();
		}

		else if( label.equals( dumpButton.getLabel() ) ) {

			support.firePropertyChange("Dump", null, null);
		
		}
	 			
	}

	

	/**
 	* Gestion d'un &eacute;v&eacute;nement de la vue PerfViewEvent, sous forme d'une case a cocher. 
 	*/
 	
	 
	 public void itemStateChanged(ItemEvent ie) {
 		
 	 		
		// For an AWT Checkbox the event item is the checkbox label, which is why it is cast to
		// String and compared with the labels.
		String item = (String) ie.getItem();

		if( item.equals( chronoCheckbox.getLabel() ) ){

	 		if (chronoState != chronoCheckbox.getState()) {

			// Both cached states are refreshed together, since selecting one box in the group
			// clears the other.
			statState = statCheckbox.getState();
			chronoState = chronoCheckbox.getState();
			support.firePropertyChange("chrono", null, null);
			}
		}

		else if(item.equals( statCheckbox.getLabel() ) ) {

			if (statState != statCheckbox.getState()) {
		
			statState = statCheckbox.getState();
			chronoState = chronoCheckbox.getState();
			support.firePropertyChange("stat", null, null);
			}
		}
	
	 }

	/**
	* Receptions des siganux d'information sur les modifications du modele .
	* @see PerfModel 
 	*/
 	
	
	public void AddNewMesure(EventObject n) {

	// Draws only in chronological mode, taking the most recent measure the model added; in
	// statistical mode new measures are not shown until the list is requested again.
	if( n.getSource() instanceof PerfModel ) {
		
		if(chronoState == true) {

		newMesure = ((PerfModel) n.getSource()).getnewMesure(); 

		setText(newMesure);

		}
	}

   }

   /**
    * Redraws the whole chronological list, and first puts back the column 4 title that
    * StatsVectorChanged may have replaced.
    */
   public void AddNewMesureList(EventObject n) {

		if( n.getSource() instanceof PerfModel ){

		if(chronoState == true) {

		((CellString)sheetReport.getTitleColumn(4)).setText("Request OneWay Num");

		newVector = ((PerfModel) n.getSource()).getnewMesureList();

		setText(newVector);

		}
	}

   }
	
	
    
   /**
    * Redraws the sheet from the model's aggregated rows, where column 4 shows the invocation count
    * rather than the one-way request number.
    */
   public void StatsVectorChanged(EventObject n) {

		if( n.getSource() instanceof PerfModel ) {

		if(statState == true) {	
	
		((CellString)sheetReport.getTitleColumn(4)).setText("Invocation Num");

		newVector = ((PerfModel) n.getSource()).getVecStat(); 

		setText(newVector);
		
		}
	}
	
   }

 
 	/**
 	 * Listeners added here receive the four named events; PerfCATlet adds itself in start and
 	 * removes itself in stop.
 	 */
 	public void addPropertyChangeListener(PropertyChangeListener listener) {
 	
 		support.addPropertyChangeListener(listener);
 	}

 	public void removePropertyChangeListener(PropertyChangeListener listener) {
 	
 		support.removePropertyChangeListener(listener);
 	}


	
}
