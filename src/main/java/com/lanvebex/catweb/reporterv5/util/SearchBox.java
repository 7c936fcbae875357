/*
 * Shows a search dialog with one drop-down per attribute column plus an ELEMENTID field, turns the
 * user's picks into a sorted, duplicate-free Vector of IntComparable line indices, and reports
 * each outcome to registered SearchBoxListener objects. The constructor builds the widgets, Update
 * fills each Choice with the distinct values found for its column in the value table, and Reset
 * empties them again. OK and Apply gather the line lists held by the per-column ProcessChoice
 * listeners through getLines and insertData, sort them with triInsertion and store them in
 * linesSelected before firing an event. Typing a known ELEMENTID puts its single position there
 * instead. The update flag links the steps: after Apply, OK fires a different event and skips
 * recomputing.
 */
package com.lanvebex.catweb.reporterv5.util;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.reporterv5.command.ReporterV5Command;
import com.lanvebex.catweb.reporterv5.event.SearchBoxEvent;
import com.lanvebex.catweb.reporterv5.event.SearchBoxListener;
import com.lanvebex.catweb.visu.util.List;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe de gestion de la boite de dialogue de recherche.
 */
public class SearchBox
       extends CATletDialog
       implements ActionListener,
                  AdjustmentListener,
                  WindowListener,
                  ItemListener,
                  ComponentListener {

  // Boutons
  private CATOvalButton bOK,bCancel,bApply,bUpdate,bReset;
  // Checkbox des different model
  private Checkbox checkBox;
  // List
  private Vector listeners;
  /**
   * Keys have the form attribute@..., each mapped to a String value; buttonUpdate reads it to fill
   * the Choices and every ProcessChoice receives it.
   */
  private Hashtable value;
  /**
   * Column names indexed 0 to nbAttributs-1, trimmed before being used as labels and compared
   * against the key prefixes of value.
   */
  private Vector columnsValue;
  /**
   * Holds IntComparable line indices read by listeners through getLinesSelected; after OK or Apply
   * it is replaced by the sorted, duplicate-free copy.
   */
  private Vector linesSelected;
  // Vector de ID
  private Vector vElementID;
  // Constante
  private final String sbOK = StaticData.BUTTON_OK;
  /**
   * These finals copy StaticData's static strings when the dialog is constructed, so
   * StaticData.loadData must have run first or they are null, and later reloads do not reach an
   * existing dialog.
   */
  private final String sbCancel = StaticData.BUTTON_CANCEL;
  private final String sbApply = StaticData.BUTTON_APPLY;
  private final String sbUpdate = StaticData.BUTTON_UPDATE;
  private final String sbReset = StaticData.BUTTON_RESET;
  private final String title = StaticData.TITLE_SEARCH;
  private final String notSpecified = StaticData.NOT_SPECIFIED;
  private final String notClassComparable = StaticData.NOT_CLASS_COMPARABLE;
  private final String notContained = StaticData.NOT_CONTAINED;
  // ScrollPane de defilement
  private ScrollPane scrollPane;
  // Couleur de background
  private Color cBG = PortalColors.getColor("Background");
  //Nombre d'attributs
  private int nbAttributs;
  //Nombre de lignes
  private int nbLines;
  // Recherche
  private Hashtable attributesSelected;
  // Indique qu'un Apply a deja ete effectue
  private boolean update = false;
  // Saisie de l'ELEMENTID
  private TextField textField;
  // Liste des Choice
  private static Choice[] listChoice;
  // Traitement des Choice
  private  ProcessChoice[] processChoice;
  /**
   * Set only when a hidden event hid the dialog, so componentShown reopens it in that case alone.
   */
  private boolean wasShowing = false;
  public SearchBox ( Frame frame,
                     String titledialog,
                     int nb,
                     Hashtable value,
                     Vector columnsValue,
                     int nbLines,
                     Vector vElementID ) {
    super(frame, titledialog);
    listeners = new Vector(0);
    linesSelected = new Vector(0);
    attributesSelected = new Hashtable();
    nbAttributs = nb;
    this.columnsValue = columnsValue;
    this.value = value;
    this.nbLines = nbLines;
    this.vElementID = vElementID;
    // The scroll pane must exist before setFullPanel runs, because setScrollPane adds the
    // attribute panel to this instance and returns it.
    scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    setBackground(cBG);
    setLayout(new GridLayout(1, 1, 20, 20));
    setLocation(150, 150);
    BorderPanel panelFrame = new BorderPanel();
    panelFrame.setInternalInsets(new Insets(10, 15, 10, 15));
    panelFrame.setForeground(Color.black);
    panelFrame.setLayout(new GridLayout(1, 1, 10, 10));
    // setFullPanel reads nbAttributs, columnsValue and value, which is why they are assigned above
    // first.
    Panel panel = setFullPanel();
    panelFrame.add(panel);
    add(panelFrame);
    addWindowListener(this);
  }
  // ScrollPane de defilement
  private ScrollPane setScrollPane() {
    Panel panel = new Panel();
    panel.setLayout(new GridBagLayout());
    // Cree les Choice
    listChoice = new Choice[nbAttributs+1];
    processChoice = new ProcessChoice[nbAttributs+1];
    // Etrait des noms des colonnes a afficher
    for(int numberAttribut = 0 ; numberAttribut < nbAttributs ; numberAttribut++) {
      String str = (String)columnsValue.elementAt(numberAttribut);
      str = str.trim();
      // Grid rows start at 1, so attribute i sits on row i+1 and the ELEMENTID row follows on row
      // nbAttributs+1.
      DisplayPanel.ajouter(panel, new Label(str), 0, numberAttribut +1, 1, 1, 1,
              GridBagConstraints.WEST, 0, 0, 5, 5, 10, 10, 0.0, 0.0);
      // Etrait des Choice
      processChoice[numberAttribut] = new ProcessChoice(str, value);
      listChoice[numberAttribut] = new Choice();
      listChoice[numberAttribut].setForeground(Color.black);
      // Until buttonUpdate runs, a Choice holds only the not-specified entry, so no real value can
      // be picked.
      listChoice[numberAttribut].addItem(notSpecified);
      listChoice[numberAttribut].addItemListener(processChoice[numberAttribut]);
      listChoice[numberAttribut].addItemListener(this);
      DisplayPanel.ajouter(panel, listChoice[numberAttribut], 1, numberAttribut +1, 1, 1, 1,
              GridBagConstraints.EAST, 0, 0, 5, 5, 10, 10, 0.0, 0.0);
    }
    DisplayPanel.ajouter(panel, new Label("ELEMENTID"), 0, nbAttributs +1, 1, 1, 1,
            GridBagConstraints.WEST, 0, 0, 5, 5, 10, 10, 0.0, 0.0);
    textField = new TextField();
    // Stays read-only until buttonUpdate makes it editable; buttonReset makes it read-only again.
    textField.setEditable(false);
    textField.setForeground(Color.black);
    DisplayPanel.ajouter(panel, textField, 1, nbAttributs +1, 1, 1, 1,
            GridBagConstraints.EAST, 0, 0, 5, 5, 10, 10, 0.0, 0.0);
    scrollPane.add(panel);
    scrollPane.setSize(300, 200);
    // adjustmentValueChanged has an empty body, so scrolling has no side effect.
    scrollPane.getHAdjustable().addAdjustmentListener(this);
    return scrollPane;
  }

  // Boutons en haut
  private Panel setTopButtons() {
    Panel panel = new Panel();
    panel.setLayout(new GridLayout(1, 2, 10, 10));
    bUpdate = new CATOvalButton(sbUpdate, false);
    bUpdate.setBackground(cBG);
    bUpdate.setForeground(Color.white);
    bUpdate.addActionListener(this);
    panel.add(bUpdate);
    bReset = new CATOvalButton(sbReset, false);
    bReset.setBackground(cBG);
    bReset.setForeground(Color.white);
    bReset.addActionListener(this);
    panel.add(bReset);
    return panel;
  }
  // Boutons en bas
  private Panel setBottomButtons() {
    Panel panel = new Panel();
    panel.setLayout(new GridLayout(1, 3, 10, 10));
    bOK = new CATOvalButton(sbOK, false);
    bOK.setBackground(cBG);
    bOK.setForeground(Color.white);
    // OK and Apply start disabled; itemStateChanged or a valid ELEMENTID enables them.
    bOK.setEnabled(false);
    bOK.addActionListener(this);
    panel.add(bOK);
    bCancel = new CATOvalButton(sbCancel, false);
    bCancel.setBackground(cBG);
    bCancel.setForeground(Color.white);
    bCancel.addActionListener(this);
    panel.add(bCancel);
    bApply = new CATOvalButton(sbApply, false);
    bApply.setBackground(cBG);
    bApply.setForeground(Color.white);
    bApply.setEnabled(false);
    bApply.addActionListener(this);
    panel.add(bApply);
    return panel;
  }
  // Frame
  public Panel setFullPanel() {
    Panel fullPanel = new Panel();
    fullPanel.setLayout(new GridBagLayout());
    DisplayPanel.ajouter(fullPanel, setScrollPane(), 0, 0, 2, 2, 1., 1.);
    DisplayPanel.ajouter(fullPanel, setTopButtons(), 0, 3, 2, 1, 1, GridBagConstraints.SOUTHWEST, 0, 0, 5, 5, 10, 10, 0., 0.);
    DisplayPanel.ajouter(fullPanel, setBottomButtons(), 0, 4, 2, 1, 1, GridBagConstraints.NORTH, 0, 0, 5, 5, 10, 10, 0., 0.);
    return fullPanel;
  }
  // RAZ
  public void buttonReset() {
    CommonSupport.showWaitingCursor();
    // Vide les Choice
    for(int i = 0 ; i < nbAttributs ; i++) {
      // Leaves each Choice with only the not-specified entry, undoing buttonUpdate; setBReset then
      // clears linesSelected and the ELEMENTID text.
      listChoice[i].removeAll();
      listChoice[i].addItem(notSpecified);
    }
    setBReset(false);
    textField.setEditable(false);
    CommonSupport.hideWaitingCursor();
  }

  // Bouton UPDATE
  public void buttonUpdate() {
    CommonSupport.showWaitingCursor();
    //Recherche les models possible
    //for each columns
   for(int numberAttribut = 0 ; numberAttribut < nbAttributs ; numberAttribut++) {
     // Enleve les donnees precedemment afficher
     listChoice[numberAttribut].removeAll();
     //Initialisation du titre de l'attribut
     String str = (String)columnsValue.elementAt(numberAttribut);
     str = str.trim();
     //For each column , posebilities of data
     //Parcours de la LUT, les cles sont de la forme attribut@...
     Enumeration enumer = value.keys();
     Vector vect= new Vector();

     // Every key is scanned for every column. Each key must contain "@": without it indexOf gives
     // -1 and substring throws StringIndexOutOfBoundsException.
     while (enumer.hasMoreElements()) {
        //Recherche sur toutes les cles
        String str2 = (String)enumer.nextElement();
        str2 = str2.trim();
        //Init  col avec value dans le vectors
        String str3 = (String)columnsValue.elementAt(numberAttribut);
        // donne le nom de l'attribut
        String str1 = str2.substring(0, str2.indexOf("@") );
        //String Value for attribut
        String str4 = (String)value.get(str2);
        // Values must be Strings; trimming makes " red " and "red" the same entry.
        str4 = str4.trim();

        // Example: for column Color with keys Color@1 to "red", Size@1 to "L" and Color@2 to " red
        // ", only one entry, red, is kept, since Size@1 has another prefix and the second red is
        // already present.
        if ( str.equals(str1) ){
           if ( !vect.contains(str4) ) {
              vect.addElement(str4);
           }
        }
     }
     //tri automatique
     triMerge(vect);
    // Mise a jour du Choice
    // Ajout du premier item
    listChoice[numberAttribut].addItem(notSpecified);
     //Mise a jour de la List -->
    for(int i=0; i < vect.size(); i++) {
       // The not-specified entry goes first, then the values in ascending String order from
       // triMerge, so index 0 means no filter.
       listChoice[numberAttribut].addItem((String)vect.elementAt(i) );
    }
  }//--> For
  //gere les zones d'ID
  textField.setEditable(true);
  // From here, pressing Enter in the field sends an ActionEvent that actionPerformed checks
  // against vElementID.
  textField.setText(notSpecified);
  textField.addActionListener(this);
  bReset.setEnabled(true);
  CommonSupport.hideWaitingCursor();
  }

  public Vector getLinesSelected() {
    return linesSelected;
  }

  public void setLinesSelected(Vector linesSelected) {
    this.linesSelected = linesSelected;
  }

  public void removeLinesSelected() {
    linesSelected.removeAllElements();
  }

  /**
   * Returns the array built by the most recently constructed SearchBox.
   */
  public static Choice[] getListChoice() {
     return listChoice;
  }

  public void setBUpdate(boolean value) {
    bUpdate.setEnabled(value);
  }

  public void setBReset(boolean etat) {
    // Besides the button state, this clears the selected lines and puts the ELEMENTID text back to
    // not specified.
    linesSelected.removeAllElements();
    textField.setText(notSpecified);
    bReset.setEnabled(etat);
  }

  // Tri par insertion, sans doublons
  public Vector triInsertion(Vector entree) throws NonComparableException {
    // Builds a new Vector and leaves entree untouched. Each element is placed before the first
    // larger one, or skipped when an equal one is already there. Example: 3,1,3,2 gives [3], then
    // [1,3], the second 3 is skipped, then 2 goes before 3, giving [1,2,3].
    int taille = entree.size();
    Vector result = null;
    IntComparable lineSelectionned = null;
    Object objetTemporaire;
    int i = 0;
    int j = 0;
    result = new Vector(taille); // On connait sa taille
    try {
      for (i = 0; i < taille; i++) {
        boolean doitEtrePositionne = true;
        lineSelectionned = (IntComparable)entree.elementAt(i);
        int tailleResultat = result.size();
        for (j = 0; j < tailleResultat; j++) {
          objetTemporaire = result.elementAt(j);
          // A break on smaller leaves j at the insertion index; with no break j equals
          // tailleResultat, so the element is appended at the end.
          if (lineSelectionned.isSmallerThan(objetTemporaire)) {
            doitEtrePositionne = true;
            break;
          } else if (lineSelectionned.isEqualTo(objetTemporaire)) {
            doitEtrePositionne = false;
            break;
          }
        }
        // Insere l'element s'il n'est pas deja present (en fin si c'est le plus grand)
        if (doitEtrePositionne) {
          result.insertElementAt(lineSelectionned, j);
        }
      }
    } catch (ClassCastException cce) {
      // i is the index of the element whose cast to IntComparable failed, since the loop stops
      // there.
      throw new NonComparableException("Element "+i+" "+notClassComparable);
    }
    return result;
  }

  // Method de recherche des ligne commune
  private void insertData(List vect,int[][] dataToInsert,int lignPON,int col) {
     // Reads the line index at position lignPON of the combined list. The first time a line
     // appears it is stored in column 0, the next time in column 1, and so on; every occurrence
     // appends the index to linesSelected. Each index must be below nbLines and appear at most
     // goodAttri times, or an ArrayIndexOutOfBoundsException results.
     int coord = ((Integer)vect.elementAt(lignPON)).intValue();
     if (dataToInsert[coord][col] == -1) {
        dataToInsert[coord][col] = coord;
        linesSelected.addElement(new IntComparable(dataToInsert[coord][col]));
      } else {
        insertData(vect,dataToInsert,lignPON,col+1);
     }
  }

  /**
   * Combines the line lists of every column whose ProcessChoice list is not empty and appends one
   * IntComparable per entry to linesSelected; triInsertion later sorts them and removes
   * duplicates.
   */
  private void getLines() {
    List vect = new List();
    int goodAttri = 0;
    int[][] dataToInsert = null;

     for(int numberAttri = 0; numberAttri < nbAttributs; numberAttri++) {
         if ( !processChoice[numberAttri].getList().isEmpty() ) {
            vect.append( (processChoice[numberAttri].getList()));
            goodAttri++;
         }
     }

    // With no column chosen, linesSelected is left as is, for example holding the single position
    // set from the ELEMENTID field.
    if(goodAttri == 0) return;
    linesSelected.removeAllElements();

    // Remplissage du tableau avec -1
    dataToInsert = new int[nbLines][goodAttri];
    // Tableau de int
    for(int line=0;line < nbLines ; line++) {
      for(int col=0;col < goodAttri; col++) {
          // -1 marks a free cell, because line indices start at 0.
          dataToInsert[line][col] = -1;
      }
    }

    for(int line=0;line < vect.size() ; line++) {
        insertData(vect, dataToInsert,line,0);
   }
 }


  public void actionPerformed(ActionEvent ae) {
    // Creer la recherche
    if (ae.getSource() == bOK) {
      CommonSupport.showWaitingCursor();
      //Constuction du TABLEAU pour Search
      ReporterV5Command.trace.println("");
      // Without a previous Apply the lines are computed here; after Apply they are already in
      // linesSelected, so only event 3 is fired.
      if (!update) {
        getLines();
        Vector v = null;
        try {
          v = triInsertion(linesSelected);
        } catch (NonComparableException nce) {
          nce.printStackTrace();
        }
        setLinesSelected(v);
        bOK.setEnabled(false);
        bUpdate.setEnabled(false);
        bApply.setEnabled(false);
        // Event codes used here: 0 for OK with a new search, 1 for Apply, 2 for Cancel or window
        // close, 3 for OK after Apply.
        fireEvent(new SearchBoxEvent(this, 0));
      } else {
         fireEvent(new SearchBoxEvent(this, 3));
      }
      setVisible(false);
      bOK.setEnabled(false);
      // Clearing the flag makes the next OK compute the lines again.
      update = false;
      CommonSupport.hideWaitingCursor();
    }
    // Fermetur de SearchBox
    if (ae.getSource() == bCancel) {
      update = false;
      bOK.setEnabled(false);
      bApply.setEnabled(false);
      setVisible(false);
      fireEvent(new SearchBoxEvent(this, 2));
    }
    // Appliquer la recherche sans fermer
    if (ae.getSource() == bApply) {
      CommonSupport.showWaitingCursor();
      // Marks that results already exist, so a later OK only confirms them with event 3.
      update = true;
      //Constuction du TABLEAU pour Search
      getLines();
      Vector v = null;
      try {
        v = triInsertion(linesSelected);
      } catch (NonComparableException nce) {
        nce.printStackTrace();
      }
      setLinesSelected(v);
      bApply.setEnabled(false);
      bUpdate.setEnabled(false);
      fireEvent(new SearchBoxEvent(this, 1));
      // The flag is cleared only after listeners ran, so listeners of this Apply still see true
      // when the lines came from the ELEMENTID field.
      SearchBoxEvent.setApplyEventSourceAsTextField(false);
      CommonSupport.hideWaitingCursor();
    }
     // Update...
    if (ae.getSource() == bUpdate) {
      bUpdate.setEnabled(false);
      buttonUpdate();
    }
    // Reset...
    if (ae.getSource() == bReset) {
      buttonReset();
      bUpdate.setEnabled(true);
    }
    if (ae.getSource() == textField) {
      String elmentID = textField.getText();
      // Example: with vElementID [A, B, C], typing B leaves linesSelected holding IntComparable(1)
      // and enables OK and Apply; typing D shows the not-contained message and disables them.
      if ( (elmentID != null) && (!elmentID.equals(notSpecified)) ) {
        if ( !vElementID.contains(elmentID) ) {
            CommonSupport.sendNonAckMessage(1, notContained);
          bOK.setEnabled(false);
          bApply.setEnabled(false);
          return;
        } else {
          // The position in vElementID serves as the line index.
          int pos = vElementID.indexOf(elmentID);
          linesSelected.removeAllElements();
          linesSelected.addElement(new IntComparable(pos));
          bOK.setEnabled(true);
          bApply.setEnabled(true);
          SearchBoxEvent.setApplyEventSourceAsTextField(true);
          return;
        }
      }
    }
  }

  // Scroll
  public void adjustmentValueChanged(AdjustmentEvent e) {}
   // Methode de gestion de evenement window
  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  /**
   * Acts like Cancel but leaves the enabled state of OK and Apply unchanged.
   */
  public void windowClosing(WindowEvent e) {
    update = false;
    fireEvent(new SearchBoxEvent(this, 2));
    setVisible(false);
  }
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}

  // Methode de gestion d'etat de button
  public void itemStateChanged(ItemEvent ae) {
    String item = (String)ae.getItem();
    // Any real value enables OK and Apply; choosing not specified again does not disable them.
    if  (!item.equalsIgnoreCase(notSpecified)) {
      bOK.setEnabled(true);
      bApply.setEnabled(true);
    }
  }
   // Methode de gestion de evenement component
  public void componentHidden(ComponentEvent e) {
    // Hides the dialog along with the component this listens to and remembers it, so
    // componentShown can restore it.
    setVisible(false);
    wasShowing = true;
  }
  public void componentMoved(ComponentEvent e) {}
  public void componentResized(ComponentEvent e) {}
  public void componentShown(ComponentEvent e) {
    if (wasShowing) {
      setVisible(true);
      wasShowing = false;
    }
  }
   // Methode de gestion de Listener
  private void fireEvent(SearchBoxEvent se) {
    int i;
    Vector targets;
    // Iterates over a copy, so a listener may add or remove listeners during dispatch without
    // changing this loop.
    targets = (Vector) listeners.clone();
    for (i = 0; i < targets.size(); i++) {
      ((SearchBoxListener)targets.elementAt(i)).displayActivated(se);
    }
  }
  public synchronized void addSearchBoxListener(SearchBoxListener listener) {
     listeners.addElement(listener);
  }
  public synchronized void removeSearchBoxListener(SearchBoxListener listener) {
     listeners.removeElement(listener);
  }
  private static void triMerge(Vector input) {
     // fabrication du buffer de travail
     Vector buffer = (Vector) input.clone();
     mergeSort(buffer, input, 0, input.size());
  }
  /**
   * Sorts the Strings in [a, b) and writes them into dat2, reading the sorted halves from dat1;
   * each recursion level swaps the two vectors.
   */
  private static void mergeSort(Vector dat1, Vector dat2, int a, int b) {
       int taille = b-a;
       // Ranges of fewer than 7 elements are insertion-sorted in place by adjacent swaps.
       if (taille < 7) {
           for (int i=a; i<b; i++) {
               for (int j=i; j>a && ((String)dat2.elementAt(j-1)).compareTo(((String)dat2.elementAt(j))) > 0; j--) {
                 swap(dat2, j, j-1);
               }
           }
            return;
       }
       // Midpoint by right shift, e.g. a=0, b=10 gives 5.
       int milieu = (a+b)>>1;
       mergeSort(dat2, dat1, a, milieu);
       mergeSort(dat2, dat1, milieu, b);
       if (((String)dat1.elementAt(milieu-1)).compareTo(((String)dat1.elementAt(milieu))) <= 0) {
           // When the left half's last String is not greater than the right half's first, the
           // halves are copied unchanged; taille becomes b here.
           taille += a;
           for (int i=a; i<taille; i++) {
             dat2.setElementAt(dat1.elementAt(i), i);
           }
           return;
       }


       for (int d=a, e=milieu, i=a; i<b; i++) {
           // On equal Strings the left element is taken first, so equal values keep their order.
           // Example: [a, c] and [b, d] merge to a, b, c, d.
           if (e >= b || d < milieu && ((String)dat1.elementAt(d)).compareTo(((String)dat1.elementAt(e))) <= 0) {
             dat2.setElementAt(dat1.elementAt(d++), i);
           } else {
              dat2.setElementAt(dat1.elementAt(e++), i);
           }
       }
   }
  private static void swap(Vector x, int a, int b) {
     Object t = x.elementAt(a);
     x.setElementAt(x.elementAt(b), a);
     x.setElementAt(t, b);
   }
}
