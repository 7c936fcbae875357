/*
 * Shows report identifier lines in a titled sheet and turns popup-menu choices on a row into
 * ElementV4RepEvents for registered listeners. A "reportIdentifiers" property change from a Model
 * that carries a LineReportNlsIDL array triggers drawIdentifiers. That method rebuilds the sheet
 * and records which column held HREF-prefixed values. When the user picks a menu entry,
 * actionPerformed reads that recorded column on the clicked row, parses its semicolon-separated
 * numbers with getElementV4Rep, and fires an event whose code depends on the entry and the parsed
 * type. The column index is set only while drawing, so before any HREF value is drawn the actions
 * read column 0.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

public class  ReportIdentifierView extends ReportView implements ActionListener,ElementV4RepListener
{
	private Sheet sheetReport;
    private Label identifiersLabel;

    private Panel topPanel;
	private GridBagConstraints gbconstraint;
	private GridBagLayout gblayout;
	private Vector ElementV4RepListeners;
	private PropertyChangeSupport support;
	private String MESSAGE_NO_DATA  = BaseLanguageRep.getMessagesString("Message_5");
    private String MESSAGE_LABEL_IDENTIFIER  = BaseLanguageRep.getWidgetsString("Message_Label_BillIdentifiers");
    private String MESSAGE_TABLE_IDENTIFIER  = BaseLanguageRep.getWidgetsString("Message_Table_Identifier");
    private String MESSAGE_TABLE_AECIDENTIFIER  = BaseLanguageRep.getWidgetsString("Message_Table_AECIdentifier");
    /**
     * Index of the last column in which drawIdentifiers saw an HREF value; it stays 0 until such a
     * value is drawn and is not reset between redraws.
     */
    private int columnJeleToHide;
	private String MESSAGE_MD001  = BaseLanguageRep.getWidgetsString("Message_MD001");
	private String MESSAGE_MD002  = BaseLanguageRep.getWidgetsString("Message_MD002");
	private String MESSAGE_MD003  = BaseLanguageRep.getWidgetsString("Message_MD003");
	private String MESSAGE_MD004  = BaseLanguageRep.getWidgetsString("Message_MD004");
	private String MESSAGE_MD005  = BaseLanguageRep.getWidgetsString("Message_MD005");
	private String MESSAGE_MD006  = BaseLanguageRep.getWidgetsString("Message_MD006");
	private String MESSAGE_MD007  = BaseLanguageRep.getWidgetsString("Message_MD007");
	/**
	 * Lays out the title label in row 0 across three columns and the sheet in column 1 of row 1.
	 */
	public ReportIdentifierView() {
       int row = 0;
	   ElementV4RepListeners=new Vector(0);
       topPanel = new Panel( );
       gblayout = new GridBagLayout();
       gbconstraint = new GridBagConstraints();
       topPanel.setLayout(gblayout);
       topPanel.setBackground(new Color(180, 194, 216));
       topPanel.setForeground(Color.black);
       topPanel.validate();
       identifiersLabel = new Label(MESSAGE_LABEL_IDENTIFIER , Label.CENTER);
       identifiersLabel.setFont(new Font("Courier", Font.BOLD  , 18  ));
       identifiersLabel.setBackground(Color.blue);
       identifiersLabel.setForeground(Color.white);
       gbconstraint.gridx = 0;
       gbconstraint.gridy = row;
       gbconstraint.gridwidth = 3;
       gbconstraint.fill = GridBagConstraints.HORIZONTAL;
       gblayout.setConstraints(identifiersLabel, gbconstraint);
       topPanel.add(identifiersLabel);
       row++;
       sheetReport = new Sheet(3,3);
       // Reusing gbconstraint is possible because GridBagLayout.setConstraints keeps a copy; the
       // weights of 1 let the sheet take all spare space as the panel grows.
       gbconstraint.gridx = 1;
       gbconstraint.gridy = row;
       gbconstraint.gridwidth = 1;
       gbconstraint.weightx =   1.0;
       gbconstraint.weighty =  1.0;
       gbconstraint.fill = GridBagConstraints.BOTH;
       gblayout.setConstraints(sheetReport, gbconstraint);
       topPanel.add(sheetReport);
       support  = new PropertyChangeSupport(this);
       }

	public Component getGUI() {
		return topPanel;
		 }
    /**
     * Reacts only when the property is "reportIdentifiers", the source is a Model and the new
     * value is a LineReportNlsIDL array; any other event is ignored.
     */
    public void propertyChange(PropertyChangeEvent  ev)
	{
		String propertyName = ev.getPropertyName();
		if (ev.getPropertyName().compareTo("reportIdentifiers") ==0){
			if (ev.getSource() instanceof Model){
				Object newValue = ev.getNewValue();

				if (newValue instanceof LineReportNlsIDL[]){
                    drawIdentifiers((LineReportNlsIDL[])newValue);
					 }
                }
            }
		}

	/**
	 * Clears the sheet and refills it, so each call replaces the previous report. Only lines whose
	 * typeLine is 1 become rows, and the column count grows to the longest such line: for example,
	 * lines with 2 and then 3 values add two columns on the first row and one more on the second.
	 */
	public void drawIdentifiers(LineReportNlsIDL[] tableReport){
		int indiceItem;
	    int indiceColonne;
		int indiceLigne;
		int nombreColonne;
		indiceColonne = 0;
		indiceLigne = 0;
		nombreColonne = 0;

        sheetReport.removeAllColumns();
        sheetReport.removeAllRows();

		// cr&#233;ation menu pour les HREF
		PopupMenu popup = new PopupMenu("Reporter");
        popup.add(MESSAGE_MD001);
        popup.add(MESSAGE_MD002);
        popup.add(MESSAGE_MD003);
		popup.add(MESSAGE_MD004);
		popup.add(MESSAGE_MD005);
		popup.add(MESSAGE_MD006);
		popup.addActionListener(this);
		sheetReport.addtoCell(popup);

        LineReportNlsIDL cellLine = new LineReportNlsIDL();
        for (indiceItem = 1; indiceItem <= tableReport.length; indiceItem++){
            cellLine = tableReport[indiceItem-1];
            short typeLigne = cellLine.typeLine ;
            String valueCelluleTemp[] = CorbaServices.convertCorbaStringArrayToStringArray(cellLine.propertyLine );
            int taille = valueCelluleTemp.length;
            // seules les lignes de type 1 sont affichees
            if (typeLigne == 1){
                indiceLigne++;
                sheetReport.addRow();
                // Ajout &#224; la ligne des colonnes si n&#233;cessaires
                for (indiceColonne = 1; indiceColonne <= taille; indiceColonne++){
                     CellString cellule = new CellString();
                     String valueCellule = valueCelluleTemp[indiceColonne-1];
                     // A null value is shown as a single space.
                     if(valueCellule==null) valueCellule = new String(" ");
                     if (indiceColonne > nombreColonne){
                       	 nombreColonne++;
                       	 sheetReport.addColumn();
                         // Only the first and third columns get header text; the second column's
                         // title is not set here.
                         if(indiceColonne==3) {
                         	 	sheetReport.getTitleColumn(indiceColonne-1).setText(MESSAGE_TABLE_AECIDENTIFIER);
                         }else if (indiceColonne == 1) {
                         	 	sheetReport.getTitleColumn(0).setText(MESSAGE_TABLE_IDENTIFIER);
                         }
                         }
                     // A value starting with HREF is shown without its first five characters (the
                     // four prefix letters plus the next one), and its column index is remembered
                     // for the menu actions.
                     if(valueCellule.regionMatches(0, "HREF" , 0, 4)){
					    columnJeleToHide = indiceColonne-1;
						cellule.setText(valueCellule.substring(5));
                         }else{
                         cellule.setText(valueCellule);
					    }
                     sheetReport.setCell(indiceColonne-1,indiceLigne-1,cellule);
                   }
                // Row headers number only the displayed type-1 rows from 1, giving "1.", "2." and
                // so on.
                sheetReport.getTitleLine(indiceLigne-1).setText(String.valueOf(indiceLigne).concat("."));
            }
        }
	// The recorded HREF column is passed with row -1; if no HREF value was ever drawn, column 0 is
	// passed.
	sheetReport.hideTitle(new Point(columnJeleToHide, -1) );
	sheetReport.setSelectionMode(1);
	sheetReport.preferredLayout();
	sheetReport.refresh();
	topPanel.validate();
	}


	/**
	 * Parses text such as "1;2;0;3;5" into type 1, version 2, justification 0, representation 3
	 * and a fifth number 5. Each field is trimmed, read as a decimal int and narrowed to short, so
	 * 70000 becomes 4464; non-numeric text throws NumberFormatException.
	 */
	public  ElementV4Rep  getElementV4Rep(String cellule)
	{
		int point_virgule = 0;
		int indice = 0;
        int index = 0;
		short type = 0;
		short versionNombre = 0;
		short justificationNombre = 0;
		short representationNombre = 0;
		short nombre = 0;
		String nombreStr = null;

        // valeurs separees par des points-virgules
        point_virgule = cellule.indexOf(";", 0);
        // Each pass reads the field that ends at the current semicolon; index keeps the previous
        // semicolon so the next field starts just after it, and fields past the fourth are
        // skipped.
        while (point_virgule != -1) {
             if (indice == 0){
             	nombreStr = cellule.substring(0 ,point_virgule);
                type = new Integer(nombreStr.trim()).shortValue();
                index =point_virgule;
                }
	     	 	else if (indice == 1)
		     	{
		     	 	nombreStr = cellule.substring(index+1,point_virgule);
                     	 	versionNombre = new Integer(nombreStr.trim()).shortValue();
                     	 	index =point_virgule;
                    }
		     	 else if (indice == 2)
		     	 {
                     nombreStr = cellule.substring(index+1,point_virgule);
                   	 justificationNombre = new Integer(nombreStr.trim()).shortValue();
                     index =point_virgule;
                  }
		     	 else if (indice == 3)
		     	 {
		                nombreStr = cellule.substring(index+1,point_virgule);
                   	 	representationNombre = new Integer(nombreStr.trim()).shortValue();
                    	index = point_virgule;
	                  }
                  indice++;
                  point_virgule = cellule.indexOf(";", point_virgule+1);

                }

		// derniere valeur apres le quatrieme point-virgule
		if(indice == 4){
				nombreStr=cellule.substring(index+1);
                nombre = new Integer(nombreStr.trim()).shortValue();
                }
		return new ElementV4Rep(type,versionNombre,justificationNombre,representationNombre,nombre);
    }

	/**
	 * The clicked point gives the row (y) used to read the encoded element and the column (x) used
	 * for sorting. Commands are matched by their localized label, so the first branch whose label
	 * equals the command wins.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() instanceof PopupMenu)  {
            int indice = 0;
			PopupMenu popup = (PopupMenu) event.getSource();
            Point point = sheetReport.getClick();
            int colomunToTest = columnJeleToHide;

            if (event.getActionCommand().equals(MESSAGE_MD001)) {
                CellString cellule = (CellString)sheetReport.getCell(colomunToTest,point.y);
                ElementV4Rep element = getElementV4Rep(cellule.getText());
                // Code 4 is fired only for element types 1 and 2; other types do nothing.
                if((element.type == 1) || (element.type == 2)){
                    fireElementV4RepEvent(new ElementV4RepEvent(this, element, 4));
                }
                }
            else if (event.getActionCommand().equals(MESSAGE_MD002)) {
                CellString cellule = (CellString)sheetReport.getCell(colomunToTest,point.y);
                ElementV4Rep element = getElementV4Rep(cellule.getText());
                // Code 2 is fired only for element types 1 and 3.
                if((element.type == 1) || (element.type == 3)){
                    fireElementV4RepEvent(new ElementV4RepEvent(this, element, 2));
                }
            }

            else if (event.getActionCommand().equals(MESSAGE_MD003)) {
                CellString cellule = (CellString)sheetReport.getCell(colomunToTest,point.y);
                ElementV4Rep element = getElementV4Rep(cellule.getText());
                // Code 3 is fired whatever the parsed type.
                fireElementV4RepEvent(new ElementV4RepEvent(this, element, 3));
				
				}

				else if (event.getActionCommand().equals(MESSAGE_MD007)) {
                // This branch passes (clicked column, -1) to hideTitle, and the next passes (-1,
                // clicked row).
                sheetReport.hideTitle( new Point(point.x, -1 ));
				}
	
	            else  if (event.getActionCommand().equals(MESSAGE_MD006)) {
                sheetReport.hideTitle( new Point(-1 ,point.y) );
                }

				
			else if (event.getActionCommand().equals(MESSAGE_MD004)) {
			// Sorts the clicked column, with true for the MESSAGE_MD004 entry and false for
			// MESSAGE_MD005.
			sheetReport.Sort(point.x, true);
			}
			else if (event.getActionCommand().equals( MESSAGE_MD005 )) {
			sheetReport.Sort(point.x, false);
			}


            }
        }
//Gestion des ElementV4RepListener
public synchronized void addElementV4RepListener(ElementV4RepListener inLis)
    {
        // Listeners are kept in registration order. A listener added twice is notified twice, and
        // removeElement drops only its first occurrence.
        ElementV4RepListeners.addElement(inLis);
     }
public synchronized void removeElementV4RepListener(ElementV4RepListener inLis)
     {
         ElementV4RepListeners.removeElement(inLis);
     }
   /**
    * Events from other sources are accepted and ignored.
    */
   public void elementV4RepStateChanged(ElementV4RepEvent evt){
   }
   /**
    * Copies the list under the same lock as add and remove, then notifies outside the lock. A
    * listener can therefore add or remove listeners without changing the current round, but an
    * exception from one listener stops the rest.
    */
   public void fireElementV4RepEvent(ElementV4RepEvent evt){
      Vector targets;
          synchronized(this) {
             targets = (Vector)ElementV4RepListeners.clone();
         }
          //fait suivre l'event aux listeners
          for (int i = 0; i < targets.size(); i++)
       	         ((ElementV4RepListener)targets.elementAt(i)).elementV4RepStateChanged(evt);

     }
}
