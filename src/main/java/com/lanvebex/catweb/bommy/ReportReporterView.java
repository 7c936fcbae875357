/*
 * Renders a report of title, mask and data lines in a sheet and turns popup choices on a row into
 * ElementV4RepEvents for listeners. A "reportReporter" property change from a Model with a
 * LineReportNlsIDL array triggers drawReport. That method rebuilds the sheet, styles each cell by
 * its line type and records the column that holds HREF values. actionPerformed later reads that
 * column on the clicked row, parses it with getElementV4Rep and fires an event whose code depends
 * on the menu entry and the parsed type.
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
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

public class ReportReporterView extends ReportView implements ActionListener,ElementV4RepListener
{
	private Sheet sheetReport;

    private Panel topPanel;
	private GridBagConstraints gbconstraint;
	private GridBagLayout gblayout;
	private Vector ElementV4RepListeners;
	private PropertyChangeSupport support;
	private String MESSAGE_NO_DATA  = BaseLanguageRep.getMessagesString("Message_5");
    private String MESSAGE_LABEL_ATTRIBUTES  = BaseLanguageRep.getWidgetsString("Message_Label_Attributes");
    private String MESSAGE_LABEL_LINKURLS  = BaseLanguageRep.getWidgetsString("Message_Label_LinkUrls");
    private String MESSAGE_LABEL_RELATEDOBJECTS  = BaseLanguageRep.getWidgetsString("Message_Label_RelatedObjects");
    private String MESSAGE_TABLE_ATTRIBUTES  = BaseLanguageRep.getWidgetsString("Message_Table_Attributes");
    private String MESSAGE_TABLE_VALUES  = BaseLanguageRep.getWidgetsString("Message_Table_Values");
	/**
	 * Column index of the last HREF value drawn; it starts at 0 and persists across redraws.
	 */
	private int columnJeleToHide;
	private String MESSAGE_MD001  = BaseLanguageRep.getWidgetsString("Message_MD001");
	private String MESSAGE_MD002  = BaseLanguageRep.getWidgetsString("Message_MD002");
	private String MESSAGE_MD003  = BaseLanguageRep.getWidgetsString("Message_MD003");
	private String MESSAGE_MD006  = BaseLanguageRep.getWidgetsString("Message_MD006");
	private String MESSAGE_MD007  = BaseLanguageRep.getWidgetsString("Message_MD007");
	/**
	 * The sheet is added without constraints here; drawReport sets its grid-bag constraints on
	 * each redraw, and they take effect at its final validate.
	 */
	public ReportReporterView() {
       ElementV4RepListeners=new Vector(0);
       topPanel = new Panel( );
       topPanel.setSize(200, 350);
       gblayout = new GridBagLayout();
       gbconstraint = new GridBagConstraints();
       topPanel.setLayout(gblayout);
       topPanel.setBackground(new Color(180, 194, 216));
       topPanel.setForeground(Color.black);
       topPanel.validate();
       sheetReport = new Sheet(10,10);
       topPanel.add(sheetReport);
       support  = new PropertyChangeSupport(this);
       }

	public Component getGUI() {
		return topPanel;
		 }
    /**
     * Reacts only to "reportReporter" from a Model source whose new value is a LineReportNlsIDL
     * array.
     */
    public void propertyChange(PropertyChangeEvent  ev)
	{
		String propertyName = ev.getPropertyName();
		if (ev.getPropertyName().compareTo("reportReporter") ==0){
			if (ev.getSource() instanceof Model){
				Object newValue = ev.getNewValue();

				if (newValue instanceof LineReportNlsIDL[]){
                    drawReport((LineReportNlsIDL[])newValue);
					 }
                }
            }
		}

	/**
	 * Clears and rebuilds the sheet. Lines of type 1 (data), type 40 (title) and any negative type
	 * (mask) each become a row with a blank header, and other types are skipped.
	 */
	public void drawReport(LineReportNlsIDL[] tableReport){
		int indiceItem;
	    int indiceColonne;
		int indiceLigne;
		int nombreColonne;
		int tailleMax = 0;
		indiceColonne = 0;
		indiceLigne = 0;
		nombreColonne = 0;
		// Places the sheet in row 1 across three columns, filling spare space, with 128 pixels of
		// extra internal height.
		gbconstraint.gridx = 0;
		gbconstraint.gridy = 1;
        gbconstraint.gridwidth = 3;
        gbconstraint.weightx =   1.0;
        gbconstraint.weighty =  1.0;
		gbconstraint.ipady= 128;
        gbconstraint.fill = GridBagConstraints.BOTH;
        gblayout.setConstraints(sheetReport, gbconstraint);

        sheetReport.removeAllColumns();
        sheetReport.removeAllRows();

        PopupMenu popup = new PopupMenu("Reporter");
        popup.add(MESSAGE_MD001);
        popup.add(MESSAGE_MD002);
        popup.add(MESSAGE_MD003);
		popup.add(MESSAGE_MD006);
		popup.add(MESSAGE_MD007);
		popup.addActionListener(this);
		sheetReport.addtoCell(popup);

        LineReportNlsIDL cellLine = new LineReportNlsIDL();
        for (indiceItem = 1; indiceItem <= tableReport.length; indiceItem++){
            cellLine = tableReport[indiceItem-1];
            short typeLigne = cellLine.typeLine ;
            // 1 : ligne de donnees, 40 : ligne de titre, negatif : masque
            if ((typeLigne == 1)  || ((typeLigne == 40)) || (typeLigne<0)){
                indiceLigne++;
                sheetReport.addRow();
                sheetReport.getTitleLine(indiceLigne-1).setText(" ");
                String valueCelluleTemp[] = CorbaServices.convertCorbaStringArrayToStringArray(cellLine.propertyLine );
                int taille = valueCelluleTemp.length;
                // tailleMax is the widest kept line so far and is used below to pad shorter lines.
                if (taille >  tailleMax)  tailleMax =  taille;

                // Ajout &#224; la ligne des colonnes si n&#233;cessaires
                for (indiceColonne = 1; indiceColonne <= taille; indiceColonne++){
                    // A column is added once this index passes the current count, so getCell is
                    // only asked for columns already added.
                    if(  (nombreColonne <= indiceColonne-1)  ) {
                        sheetReport.addColumn();
                        nombreColonne++;
                        }
			        CellString cel = (CellString)sheetReport.getCell(indiceColonne-1,indiceLigne-1);
                    String valueCellule = valueCelluleTemp[indiceColonne-1];

                    // Ligne de titre
                	if (typeLigne == 40){
						Font currentFonts = new Font("Courier", Font.BOLD, 18);
						cel.setFont(currentFonts);
						cel.setBackground(Color.blue);
						cel.setForeground(Color.white);
						cel.setText(valueCellule);
                	}
                	// Ligne de masque
					else if (typeLigne<0){
							cel.setBackground(Color.blue);
							cel.setForeground(Color.white);
							cel.setText(valueCellule);
					}
					// Ligne de donnees de la table
					else if (typeLigne == 1){
						// An HREF value loses its first five characters and surrounding blanks,
						// keeps the default background and marks its column. Other data cells get
						// a light gray background and alignment 1.
						if(valueCellule.regionMatches(0, "HREF" , 0, 4)){
						columnJeleToHide = indiceColonne-1;
						cel.setText(valueCellule.substring(5).trim());
						 }else{
						  cel.setBackground(Color.lightGray);
						  cel.setAlign(1);
						  cel.setText(valueCellule);
						  }
                    }
					// Every drawn cell is made read-only.
					cel.setEditable(false);
                    }
					// Pads the row up to the widest line seen so far with blank read-only cells in
					// the row's style. After a 4-value line, a 2-value line gets blanks in columns
					// 3 and 4, but an earlier 2-value line is not revisited.
					for (int rep = taille+1; rep <= tailleMax; rep++){
					    CellString cellEXtra = (CellString)sheetReport.getCell(rep-1,indiceLigne-1);
						// Rajout de la colonne vide pour la ligne de titre
						if (typeLigne == 40){
							cellEXtra.setBackground(Color.blue);
							cellEXtra.setForeground(Color.white);
						}
						// Rajout de la colunne vide pour le diverse mask
						else if (typeLigne<0){
							cellEXtra.setBackground(Color.blue);
							cellEXtra.setForeground(Color.white);
						}
						// Rajout de la colunne vide pour la ligne de donnees
                        else if(typeLigne == 1){
                            cellEXtra.setBackground(Color.lightGray);
                        	cellEXtra.setAlign(1);
                            }
						cellEXtra.setText(" ");
				        cellEXtra.setEditable(false);

					    }
                }
            }
	    // The recorded HREF column is passed with row -1, or column 0 if no HREF value was ever
	    // drawn.
	    sheetReport.hideTitle( new Point(columnJeleToHide, -1) );
	    sheetReport.setSelectionMode(1);
	    sheetReport.preferredLayout();
	    sheetReport.refresh();
	    topPanel.validate();
	}

	/**
	 * Reads four semicolon-terminated shorts, then a fifth only after exactly four semicolons;
	 * "2;1;0;0;3" gives type 2, version 1, justification 0, representation 0 and decimales 3.
	 * Missing fields stay 0, and non-numeric text throws NumberFormatException.
	 */
	public  ElementV4Rep  getElementV4Rep(String cellule)
	{
		int point_virgule = 0;
		int indice = 0;
        int index = 0;
		short type = 0;
		short version = 0;
		short justification = 0;
		short representation = 0;
		short decimales = 0;
		String nombreStr = null;
		// valeurs separees par des points-virgules
		point_virgule = cellule.indexOf(";", 0);
		while (point_virgule != -1) {
			if (indice == 0) {
				nombreStr = cellule.substring(0, point_virgule);
				type = new Integer(nombreStr.trim()).shortValue();
				index = point_virgule;
			} else if (indice == 1) {
				nombreStr = cellule.substring(index + 1, point_virgule);
				version = new Integer(nombreStr.trim()).shortValue();
				index = point_virgule;
			} else if (indice == 2) {
				nombreStr = cellule.substring(index + 1, point_virgule);
				justification = new Integer(nombreStr.trim()).shortValue();
				index = point_virgule;
			} else if (indice == 3) {
				nombreStr = cellule.substring(index + 1, point_virgule);
				representation = new Integer(nombreStr.trim()).shortValue();
				index = point_virgule;
			}
			indice++;
			point_virgule = cellule.indexOf(";", point_virgule + 1);
		}
		if (indice == 4) {
			nombreStr = cellule.substring(index + 1);
			decimales = new Integer(nombreStr.trim()).shortValue();
		}

		return new ElementV4Rep(type,version,justification,representation,decimales);
    }

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() instanceof PopupMenu)  {
            // The clicked point's y selects the row whose encoded element is read, and its x
            // selects the column to hide or sort.
            Point point = sheetReport.getClick();
			//il faut recuperer une instance de la cellule pour savoir de quel type est-elle
            //la cellule active correspond &#224; la ligne selectionnee.

            if (event.getActionCommand().equals(MESSAGE_MD001) ) {
                CellString cellule = (CellString)sheetReport.getCell(columnJeleToHide,point.y);
                ElementV4Rep element = getElementV4Rep(cellule.getText());
                // Code 4 is fired only for element types 1 and 2.
                if((element.type == 1) || (element.type == 2)){
                    fireElementV4RepEvent(new ElementV4RepEvent(this, element, 4));
                }
                }
            else if (event.getActionCommand().equals(MESSAGE_MD002)  ) {
                CellString cellule = (CellString)sheetReport.getCell(columnJeleToHide,point.y);
                ElementV4Rep element = getElementV4Rep(cellule.getText());
                // Code 2 is fired only for element types 1 and 3.
                if((element.type == 1) || (element.type == 3)){
                    fireElementV4RepEvent(new ElementV4RepEvent(this, element, 2));
                }
                }

		else  if (event.getActionCommand().equals(MESSAGE_MD003)  ) {
                CellString cellule = (CellString)sheetReport.getCell(columnJeleToHide,point.y);
                ElementV4Rep element = getElementV4Rep(cellule.getText());
                // Code 3 is fired whatever the parsed type.
                fireElementV4RepEvent(new ElementV4RepEvent(this, element, 3));

				}

		else  if (event.getActionCommand().equals(MESSAGE_MD006)) {
                // Here MESSAGE_MD006 passes (clicked column, -1) to hideTitle, and MESSAGE_MD007
                // passes (-1, clicked row).
                sheetReport.hideTitle( new Point(point.x, -1 ));
				}

	            else  if (event.getActionCommand().equals( MESSAGE_MD007 )  ) {
                sheetReport.hideTitle( new Point(-1 ,point.y) );
                }
            else if (event.getActionCommand().equals( "Column Ascending  Sort" )  ) {
			// Sorting matches fixed English commands rather than localized labels; true sorts the
			// clicked column for the ascending command.
			sheetReport.Sort(point.x, true);
			}
			else if (event.getActionCommand().equals( "Column Descending Sort" )  ) {
			sheetReport.Sort(point.x, false);
			}
			
			}
        }
//Gestion des ElementV4RepListener
public synchronized void addElementV4RepListener(ElementV4RepListener inLis)
    {
        // Listeners are notified in registration order; duplicates are notified twice, and removal
        // drops the first occurrence.
        ElementV4RepListeners.addElement(inLis);
     }
public synchronized void removeElementV4RepListener(ElementV4RepListener inLis)
     {
         ElementV4RepListeners.removeElement(inLis);
     }
   /**
    * Events from other sources are accepted and ignored.
    */
   public void elementV4RepStateChanged(ElementV4RepEvent evt){}
   /**
    * Copies the list under the lock, then notifies outside it, so listener changes during dispatch
    * affect only later events.
    */
   public void fireElementV4RepEvent(ElementV4RepEvent evt){
      Vector targets;
      synchronized(this)  {
          targets = (Vector)ElementV4RepListeners.clone();
      }
      // on fait suivre l'event aux listeners
      for (int i = 0; i < targets.size(); i++)
    	  ((ElementV4RepListener)targets.elementAt(i)).elementV4RepStateChanged(evt);

     }
}
