/*
 * Provides an AWT panel for zoning queries. The user pastes a PELeaf from the shared
 * DataClipboardManager, picks a predefined zone or types a 3D box, and sets the query criteria.
 * Submit runs the query through a zoningQuerySession and shows the matching PELeaf objects in a
 * Sheet, from which they can be bookmarked or given a popup menu. Pasted leaves are kept in
 * pasted_peleafs, and each entry of the zone combo is tied to its leaf through the parallel
 * zone2leaf_mapping vector. The box fields show session values multiplied by toUserUnit, and
 * getState divides by it again before submitting. Row j of the sheet holds results[j], which is
 * how selected rows are turned back into PELeaf objects.
 */
package com.lanvebex.catweb.zoningQuery.javaImpl;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATComboBox;
import com.lanvebex.catweb.base.awt.DialogButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.BoundingBox;
import com.lanvebex.catweb.databackend.dataType.DisplayIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.zoningQueryCriteria;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.helpers.ApplicationMenuHelper;
import com.lanvebex.catweb.misc.panel.Cell;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.GiverPopup;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.zoningSession.zoningQuerySession;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class zoningQueryDialog extends Panel
        implements ActionListener, PropertyChangeListener, ItemListener, GiverPopup, DisplayIF {

    // The zoningQuerySession Manager
    zoningQuerySession zQS = null;
    // the PEleafs that have been pasted in this Dialog
    int current_pasted_peleaf = -1;
    /**
     * Each leaf appears once, matched by uuid string; its position here is the index stored in
     * current_pasted_peleaf and zone2leaf_mapping.
     */
    Vector pasted_peleafs = new Vector(0);
    /**
     * Holds one Integer per item of choicePredefinedZone, at the same position: the pasted_peleafs
     * index of the leaf that owns that zone. Neither this vector nor the combo is ever cleared.
     */
    Vector zone2leaf_mapping = new Vector(0);
    // the predefined zones for the latest pasted element
    String[] predefinedZones = null;
    /**
     * The leaves from the last submit; DisplayResultPanel adds sheet row j for results[j], so
     * selected row numbers index this array directly.
     */
    PELeaf [] results = new PELeaf [0];
	// Translation Msg Catalog
    String Str_ZoningQuery = zoningQueryLanguage.getWidgetsString("ZoningQuery");
    /**
     * All label texts are looked up once, when the instance is created.
     */
    String Str_PartChosen = zoningQueryLanguage.getWidgetsString("PartChosen");
    String Str_ObjectName = zoningQueryLanguage.getWidgetsString("ObjectName");
    String Str_ObjectType = zoningQueryLanguage.getWidgetsString("ObjectType");
    String Str_ZoneDefinition = zoningQueryLanguage.getWidgetsString("ZoneDefinition");
    String Str_Select_a_Predefined_Zone  = zoningQueryLanguage.getWidgetsString("Select_a_Predefined_Zone");
    String Str_Xmin = zoningQueryLanguage.getWidgetsString("Xmin");
    String Str_Xmax = zoningQueryLanguage.getWidgetsString("Xmax");
    String Str_Ymin = zoningQueryLanguage.getWidgetsString("Ymin");
    String Str_Ymax = zoningQueryLanguage.getWidgetsString("Ymax");
	String Str_Zmin = zoningQueryLanguage.getWidgetsString("Zmin");
    String Str_Zmax = zoningQueryLanguage.getWidgetsString("Zmax");
    String Str_QueryType = zoningQueryLanguage.getWidgetsString("QueryType");
    String Str_Clearance = zoningQueryLanguage.getWidgetsString("Clearance");
    String Str_Type = zoningQueryLanguage.getWidgetsString("Type");
    String Str_Submit = zoningQueryLanguage.getWidgetsString("Submit");
    String Str_Results = zoningQueryLanguage.getWidgetsString("Results");
    String Str_Add = zoningQueryLanguage.getWidgetsString("Add");
    String Str_PartlyIn = zoningQueryLanguage.getWidgetsString("PartlyIn");
    String Str_FullyIn = zoningQueryLanguage.getWidgetsString("FullyIn");
    String Str_PartlyOut = zoningQueryLanguage.getWidgetsString("PartlyOut");
    String Str_FullyOut = zoningQueryLanguage.getWidgetsString("FullyOut");
    String Str_Quick = zoningQueryLanguage.getWidgetsString("Quick");
    String Str_Accurate = zoningQueryLanguage.getWidgetsString("Accurate");
    String Str_Algorithm = zoningQueryLanguage.getWidgetsString("Algorithm");
    String Str_NoSelection = zoningQueryLanguage.getWidgetsString("No_Selection");
    String Str_copy = zoningQueryLanguage.getWidgetsString("paste");
    String Str_Xcopy = zoningQueryLanguage.getWidgetsString("Xpaste");
    Label labObjectName;
    Label labObjectType;
    DialogButton copy = null;
    DialogButton Xcopy = null;

    // Anchor points selection
    CheckboxGroup PredZones = new CheckboxGroup();
    /**
     * isPredefinedZone and isDefinedZone are radio buttons in the PredZones group; they choose
     * between the zone combo and the typed coordinates.
     */
    Checkbox isPredefinedZone;
    CATComboBox choicePredefinedZone ;
    Checkbox isDefinedZone;
    Label labXmin;
    TextField valXmin;
    Label labXmax;
    TextField  valXmax;
    Label labYmin;
    TextField  valYmin;
    Label labYmax;
    TextField  valYmax;
    Label labZmin;
    TextField  valZmin;
    Label labZmax;
    TextField  valZmax;

    // Request Criterias
    Label labClearance;
    /**
     * Read as a plain number by getState, with no unit scaling.
     */
    TextField valClearance;
    Label labType;
    /**
     * The selected index becomes the low part of the type code built in getState.
     */
    CATComboBox choiceType;
    Label labAlgorithm;
    CATComboBox choiceAlgorithm;

    // Result panel
    DialogButton Add;
    /**
     * Multi-select table of results, one column per displayed attribute.
     */
    Sheet       Result;
    DialogButton Submit;

    private BorderPanel  panel10=null,panel11=null,panel12=null,panel13=null;
    private final boolean newUI = true;
    BorderPanel panel111=null,panel112=null ,panel113=null ;

    String actuel=null;
    DriverServicesImpl dcchosen=null;
    /**
     * Refilled on each bookmark action with the leaves behind the selected rows.
     */
    PELeaf [] ChosenNodes;
    DataDriverDirectory dDD = null;

    boolean[]   colonne=null; // Tabelau Bolleen de Modification d'ordre de lecture de la colonne
    
    /**
     * Adds 8 to the type code when checked; it is shown only for some configured code levels (see
     * buildpanel).
     */
    private Checkbox    withNullBoundingBox;
    private CATComboBox choiceUnit;
    /**
     * Factor from session units to the units shown in the text fields; only the unit branch of
     * itemStateChanged changes it.
     */
    private double      toUserUnit=1.;

    /**
     * The session must exist before buildpanel, which reads its units, and buildpanel must run
     * before init_with_PELeaf, which writes into the labels and fields it creates.
     */
    public zoningQueryDialog( )
    {
        zQS = new zoningQuerySession( );
        buildpanel();
        init_with_PELeaf( null );
    }

    public void print(String arg)
    {
            System.out.println(arg);
    }

    /**
     * Dispatches on the event source. A paste button registers the clipboard leaf, Submit runs the
     * query, a double-click on Result sorts by a header or bookmarks the clicked rows, and Add
     * bookmarks the selected rows. The branches that read results rely on the sheet rows lining up
     * with the array that DisplayResultPanel filled.
     */
    public void actionPerformed(ActionEvent e)
    {
        PELeaf peLeaf = null;

        if ((e.getSource() == copy)||(e.getSource() == Xcopy))
        {
            // un ClipBoard reference la presence d'un element
            setWaitingCursor ( true );        	
            // When getLast returns null, nothing is registered and only the cursor is toggled.
            DataClipboardManager clipBoard = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
            peLeaf = clipBoard.getLast( );
            if ( peLeaf != null) //Ne pas oublier le controle des doublons
            {
                // on regarde dans le vector present si on a ou pas confirmation.
                int exist = isLeafAllreadyPasted( peLeaf );
                // A leaf pasted earlier with the same uuid simply becomes current again. Its zones
                // are not added a second time, and the shown results stay.
                current_pasted_peleaf = exist;
                if ( exist == -1 )
                {
                    // on sauve le nouvel element
                    current_pasted_peleaf = pasted_peleafs.size( );
                    pasted_peleafs.addElement( peLeaf );
                    // on initialise
                    init_with_PELeaf( peLeaf );
                    // on vire les resultats si l'element actuel n'est pas deja selectionne.
                    Result.removeAllRows();
                }
                // on selectionnne l'element cliquer dans le choix
                int index = choicePredefinedZone.getSelectedIndex();
                // Selects the first combo entry that belongs to the current leaf, which is its
                // first predefined zone; if the leaf has none, the previous index is kept.
                // Example: leaf 0 with zones A and B and leaf 1 with zone C give the mapping [0,
                // 0, 1], so pasting leaf 1 again selects index 2.
                for ( int i = 0, size_i = zone2leaf_mapping.size( ) ; i < size_i ; i++ )
                {
                    int ref = current_pasted_peleaf;
                    int cur = ((Integer)zone2leaf_mapping.elementAt( i )).intValue();
                    if ( ref == cur )
                    {
                        index = i;
                        break;
                    }
                }
                choicePredefinedZone.select( index );
                //on ouvre les panels si elles sont ferme.
                if ( !Submit.isVisible( ) )
                {
                    // Submit is hidden only until the first paste that yields a leaf, so this runs
                    // once. getConstraints returns a copy, so the changed copy must be set back.
                    // Dropping panel10's vertical weight to 0 lets the newly shown panels take the
                    // spare height.
                    GridBagConstraints constraints = ( ( GridBagLayout ) this.getLayout( ) ).getConstraints( panel10 );
                    constraints.weighty = 0.;
                    ( ( GridBagLayout ) this.getLayout( ) ).setConstraints( panel10, constraints );

                    panel11.setVisible(true);
                    panel12.setVisible(true);
                    Submit.setVisible( true );
                    this.validate( );
                }
            }
            setWaitingCursor ( false ); 
        }
        else if(e.getSource() == Submit)
        {
            
        	peLeaf= null;
        	
            // The index is -1 until a leaf is pasted, so Submit with nothing pasted only logs.
            if(current_pasted_peleaf >= 0 && pasted_peleafs.size( ) > 0)
                peLeaf = (PELeaf) pasted_peleafs.elementAt(current_pasted_peleaf);

            if(peLeaf!=null)
            {
                System.out.println("Submitting with: "+peLeaf.getName());
                Submit.setEnabled(false);
                setWaitingCursor ( true );
                // Submit stays disabled and the wait cursor shown while the blocking zQS.submit
                // call runs; the criteria come from the form and the product is the current pasted
                // leaf.
                zoningQueryCriteria state = getState();
                state.setProduct(peLeaf);
                results = zQS.submit(state);
                // DisplayResultPanel rebuilds the columns and rows; the three Sheet calls after it
                // lay out and repaint the new contents.
                DisplayResultPanel( results);
                Result.Computescroll();
                Result.preferredLayout();
                Result.refresh();                      
                Submit.setEnabled(true);
                setWaitingCursor ( false );
                if(!panel13.isVisible())
                {
                    // On the first displayed result, Submit's vertical weight is set to 0 so that
                    // the results panel below it takes the spare height. As with panel10, the
                    // changed copy of the constraints must be set back.
                    GridBagConstraints constraints = ((GridBagLayout)this.getLayout()).getConstraints(Submit);
                    constraints.weighty = 0.;
                    ((GridBagLayout)this.getLayout()).setConstraints(Submit,constraints);

                    panel13.setVisible(true);
                    this.validate();
                }

            }
            else
                System.out.println("Submitting with: null");
        }

        else if(e.getSource() == Result)
        {
            if ((e.getActionCommand()).equals("DoubleClick"))
            {
                // on recupere la ligne selectionne dans le vector
                Point ChosenColumnAndLine = Result.getClick();
                if (ChosenColumnAndLine != null)
                {
                    Integer ChosenUid = new Integer(ChosenColumnAndLine.y);
                    
                    if (ChosenColumnAndLine.y <0)
                    {	// Il a clique sur une Colonne
                        // Sorting only reorders the displayed rows: cells keep their model rows,
                        // which getResultSelection returns, so those still index results.
                        Result.Sort(ChosenColumnAndLine.x, colonne[ChosenColumnAndLine.x]);
                        // Bolleen de modification de Lecture dans la colonne 
                        colonne[ChosenColumnAndLine.x]=!colonne[ChosenColumnAndLine.x];
                        return;                    
                    }
                    else
                    {
                        // on recupere le(s) element(s) cliquer
                    	if(ChosenUid.intValue() >=0){
                            // on recupere la selection
                            int[] Nb_Line = getResultSelection();
                            if ( Nb_Line.length != 0 )
                            {
                                // The row numbers from getResultSelection index results directly.
                                // A single row is bookmarked as one leaf, several rows as an
                                // array.
                                ChosenNodes = new PELeaf [ Nb_Line.length ];
                                for ( int i = 0 ; i < Nb_Line.length ; i++ )
                                { 
                                    ChosenNodes[i] = results[Nb_Line[i]]; // Recuperer de maniere sur sur PELeaFS !!!
                                }
                                if ( ChosenNodes.length == 1 )
                                {
                                   CommonSupport.addBookmarkInProject(ChosenNodes[0]);
                                }
                                else
                                   CommonSupport.addBookmarkInProject(ChosenNodes);
                            }
                        }
                    }
                }
            }
        }
        else if (e.getSource()==Add )
        {	// quand on clique sur le bouton Add pour envoyer l'element selectionne dans le Bookmark
            // on recupere les coordonnees du click courant
            Point ChosenColumnAndLine = Result.getClick();
            // Add does nothing when getClick gives null or a negative row. Unlike the double-click
            // path, it always passes an array, even for one row.
            if (ChosenColumnAndLine != null)
            {						
                Integer ChosenUid = new Integer(ChosenColumnAndLine.y);

                if ( ChosenUid.intValue() >= 0 )
                {
                    // on recupere la selection
                    int [] Nb_Line = getResultSelection();
                    if ( Nb_Line.length != 0 )
                    {
                        ChosenNodes = new PELeaf [ Nb_Line.length ];
                        for ( int i = 0 ; i < Nb_Line.length ; i++ )
                        { 
                            ChosenNodes[i] = results[Nb_Line[i]]; // Recuperer de maniere sur sur PELeaFS !!!
                        }
                        CommonSupport.addBookmarkInProject(ChosenNodes);
                    }
                }
            }
        }
    }
    /**
     * Turns the sheet's selected cells into row numbers. Cells are taken to come in whole rows,
     * each row's first cell first, so every Loop-th item starts a row and there are items /
     * columns rows. Each row's column-0 cell is compared by identity with those row starts.
     * Example: 3 columns and 6 selected cells give 2 rows, and items 0 and 3 matched to rows 4 and
     * 1 give [4, 1], in selection order. With no columns, the array holds one zero per item.
     */
    private int [] getResultSelection( )
    {
        // Dirty hack : need to add a function in Sheet to return selected items in BRM
        Vector vchoosen = Result.getSelection( ).getItems( );
        int [] value;
        int Loop = Result.getNumColumns(); 
        if(Loop!=0)
        {
            int Loop1 = vchoosen.size( );
            value = new int [ Loop1 / Loop ];
            // Every sheet row is checked against every row start; a start that matches no row
            // leaves its slot at 0.
            for(int jo = 0; jo < Result.getNumRow(); jo++)
            {
                Cell mem = Result.getCell(0,jo);
                for ( int io = 0 ; io < Loop1 / Loop ; io++ ) //Recuperation des elements
                    if(mem == (Cell)vchoosen.elementAt(io*Loop))
                    {
                        value[io] = jo;
                        break;
                    }
            }
        }
        else
        {
            value = new int[vchoosen.size( )];
        }
        return value;
    }
    /**
     * Linear search on the uuid string rather than object identity, so two PELeaf objects for the
     * same item count as one. Returns the index in pasted_peleafs, or -1 if absent.
     */
    private int isLeafAllreadyPasted( PELeaf peLeaf )
    {
        int found = -1;
        int size = pasted_peleafs.size( );
        String uuid_ref =  peLeaf.getUuid().toString();
        System.out.println("ref uuid:"+uuid_ref);
        for ( int i = 0 ; i < size ; i++ )
        {
            PELeaf  peLeaf_cur = (PELeaf) pasted_peleafs.elementAt( i );
            String uuid_cur =  peLeaf_cur.getUuid().toString();
            System.out.println("cur uuid:"+uuid_cur);
            if( uuid_ref.equals( uuid_cur ))
            {
                found = i;
                break;
            }
        }
        return found;
    }

    /**
     * Shows pe's name and type, loads its predefined zones and sets up the zone controls; null
     * resets the labels to the no-selection text and gives no zones. Zones are appended to the
     * combo and the mapping, so the zones of every leaf pasted so far stay listed. It ends by
     * replaying a unit change, so toUserUnit matches the selected unit and the box fields are
     * rescaled.
     */
    public void init_with_PELeaf( PELeaf pe )
    {
        if ( pe != null )
        {
            labObjectName.setText(Str_ObjectName+" : "+pe.getName());
            labObjectType.setText(Str_ObjectType+" : "+((PELeaf)pe.getType()).getName());
            // A null from getPredefinedZoneFor is handled like an empty list below.
            predefinedZones = zQS.getPredefinedZoneFor( pe );
        }
        else
        {
            labObjectName.setText(Str_ObjectName+" : "+Str_NoSelection );
            labObjectType.setText(Str_ObjectType+" : ");
            this.predefinedZones = new String [ 0 ];
        }
        // mise en place des zones predefini ( si elles existe )
        if ( (predefinedZones != null)&&(predefinedZones.length!=0))
        {
            System.out.println("predefinedZones.length="+predefinedZones.length);
            for (int l=0; l<predefinedZones.length;l++)
            {
                choicePredefinedZone.addItem(predefinedZones[l]);
                // Each combo item gets its owning leaf's index at the same position.
                // fromSelectionToPELeaf relies on the two lists keeping the same length and order.
                zone2leaf_mapping.addElement(new Integer (current_pasted_peleaf));
            }
            // The fields are filled from this leaf's first zone, the entry that actionPerformed
            // then selects, and scaled by the current toUserUnit.
            BoundingBox visualisationBox = zQS.getBoundingFor( pe, predefinedZones[0] );
            valXmin.setText(String.valueOf(visualisationBox.getXmin()*toUserUnit));
            valXmax.setText(String.valueOf(visualisationBox.getXmax()*toUserUnit));
            valYmin.setText(String.valueOf(visualisationBox.getYmin()*toUserUnit));
            valYmax.setText(String.valueOf(visualisationBox.getYmax()*toUserUnit));
            valZmin.setText(String.valueOf(visualisationBox.getZmin()*toUserUnit));
            valZmax.setText(String.valueOf(visualisationBox.getZmax()*toUserUnit));
            // Predefined mode: the typed coordinates are locked, the zone combo is enabled and its
            // radio checked.
            setEnableToDefine( false );
            setEnablePreDefine( true );
            choicePredefinedZone.setEnabled( true );
            isPredefinedZone.setEnabled( true );
            isPredefinedZone.setState( true );
        }
        else
        {
            System.out.println("((predefinedZones==null)||(predefinedZones.length==0))");
            // With no zones, the predefined radio is disabled. If it was the checked one, the form
            // falls back to typed coordinates with the fields enabled. On the constructor's call
            // the typed radio is already checked, so only the else branch runs.
            setEnablePreDefine( false );
            if(PredZones.getSelectedCheckbox() == isPredefinedZone)
            {
                setEnableToDefine( true );
                PredZones.setSelectedCheckbox(isDefinedZone);
                isPredefinedZone.setEnabled( false );
            }
            else
            {
                System.out.println("disabling osPredefinedZone");
                isPredefinedZone.setEnabled( false );
            }
        }
        // A synthetic event from choiceUnit runs the unit branch of itemStateChanged with the
        // selected unit. The fields were just written with the old toUserUnit; that branch reads
        // them back with it, refreshes toUserUnit from the session and rewrites them. On the
        // constructor's call, this is what first sets toUserUnit from the session.
        ItemEvent ie = new ItemEvent( choiceUnit,
                ItemEvent.ITEM_STATE_CHANGED,
                choiceUnit.getSelectedItem( ),
                ItemEvent.SELECTED );
        this.itemStateChanged( ie );

        this.validate( );
    }

    /**
     * Enables or disables the six coordinate fields and their labels together. The values are kept
     * either way, and getState reads them in both modes.
     */
    private void setEnableToDefine( boolean enable )
    {
        labXmin.setEnabled( enable );
        valXmin.setEnabled( enable );
        labXmax.setEnabled( enable );
        valXmax.setEnabled( enable );
        labYmin.setEnabled( enable );
        valYmin.setEnabled( enable );
        labYmax.setEnabled( enable );
        valYmax.setEnabled( enable );
        labZmin.setEnabled( enable );
        valZmin.setEnabled( enable );
        labZmax.setEnabled( enable );
        valZmax.setEnabled( enable );
    }
    
    private void setEnablePreDefine( boolean enable )
    {
        choicePredefinedZone.setEnabled( enable );
    }

    /**
     * Clears the sheet and rebuilds it: columns from the attribute layout of the first result's
     * type, then one row per result. The header reads the results field while the rows read the
     * parameter; the only caller passes results itself. An empty result leaves an empty sheet and
     * keeps the old colonne.
     */
    private void DisplayResultPanel ( PELeaf[] Result_All )
    {  
        PEAttribute[] tempStoreAttributs;
        String[] AttribValStr;
        CellString Cellule;
        Result.removeAllColumns ();
        Result.removeAllRows ( ); 
        PELeaf[] Result_Total=Result_All;
        // determine number of attributes
        int att2ret = 0;
        /* on va etablir l'en tete des attributs */
        if(results.length>0)
        {    
            PEType temp = results[0].getType( );
            String env =  results[0].getUuid().getEnv();
            // getTypetoTree gives, for each display slot, an index into the type's attribute
            // array, or -1 for a slot that is not shown; only non-negative slots become columns.
            // Example: [2, -1, 0] makes two columns, titled by attributes 2 and 0.
            int [] typeTree = temp.getTypetoTree( env );
            tempStoreAttributs = temp.getAttributes( env );
            for(int i = 0; i < typeTree.length; i++)
            {
                if(typeTree[i] != -1)
                {
                    Result.addColumn ();
                    Cellule = (CellString) Result.getTitleColumn ( att2ret );
                    // typeTree[i] indexes the attribute array of the type. The column just added
                    // is at position att2ret.
                    Cellule.setText(tempStoreAttributs[ typeTree[ i ] ].getAlias ());
                    att2ret++;
                }
            }
            // One sort-direction flag per column, all false, so the first header click sorts with
            // false; each click flips the flag.
            colonne = new boolean[ att2ret ];
            for ( int i = 0 ; i < att2ret ; i++ )
            {
                colonne[ i ] = false;
            }

            // Verification de la production d'une fenetre vide suite a des options de configuration negatives !
            if(att2ret != 0)
            {
                // Counts results whose getAttributeValues is empty. Their rows are still added but
                // get no cells, so row numbers stay equal to indices in results.
                int elementfaux=0;

                for (int j = 0; j < Result_All.length; j++)
                {
                    Result.addRow ();
                    AttribValStr = Result_All[j].getAttributeValues();
                    if(AttribValStr.length != 0)
                    {
                        // Cell values follow typeTree order, skipping -1 entries, with col
                        // counting only the used columns.
                        int col = 0;
                        for (int k = 0; k < typeTree.length; k++)
                        {
                            if (typeTree[k] != -1)
                            {
                                // Values use the same typeTree entries as the titles, so each cell
                                // sits under its attribute's title. Continuing the example, values
                                // [a, b, c] give the row cells c then a.
                                Cellule = new CellString(AttribValStr[ typeTree[ k ] ]);
                                Result.setCell (col++,j,Cellule);
                            }
                        }
                    }
                    else 
                        elementfaux++;
                } /* on boucle sur les PELeaf */
                // The message states how many of all the results were left blank, for example
                // 2/10.
                if (elementfaux != 0)
                {
                    setWaitingCursor ( false );   
                    String warning = new String (elementfaux+"/"+Result_Total.length+" answers haven't not been displayed because they have no values for the attributes\n");
                    dcchosen.setText(warning);
                }
                else
                    setWaitingCursor ( false );   
            }
            else
            {
                // Reached when every typeTree entry is -1, so no column exists and no rows are
                // added.
                setWaitingCursor ( false );   
                String warning = new String ("Please Select somme attributes to identify the attributes in the tree settings\n");
                dcchosen.setText(warning);
            }
        }
    }
    
    /**
     * Handles the zone radios, the zone combo and the unit combo. The predefined radio or a new
     * zone reloads the box fields from the session for the selected zone; a new zone also clears
     * the result rows. The typed radio only switches which controls are enabled.
     */
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == isPredefinedZone)
        {
            setEnableToDefine( false );
            setEnablePreDefine( true );
            // The leaf comes from zone2leaf_mapping, so the box is taken from the leaf that owns
            // the selected zone. This can be an earlier leaf, not the one pasted last.
            PELeaf peLeaf = fromSelectionToPELeaf( );
            BoundingBox visualisationBox = zQS.getBoundingFor( peLeaf, choicePredefinedZone.getSelectedItem( ));
            valXmin.setText(String.valueOf(visualisationBox.getXmin()*toUserUnit));
            valXmax.setText(String.valueOf(visualisationBox.getXmax()*toUserUnit));
            valYmin.setText(String.valueOf(visualisationBox.getYmin()*toUserUnit));
            valYmax.setText(String.valueOf(visualisationBox.getYmax()*toUserUnit));
            valZmin.setText(String.valueOf(visualisationBox.getZmin()*toUserUnit));
            valZmax.setText(String.valueOf(visualisationBox.getZmax()*toUserUnit));
        }
        else if (e.getSource() == isDefinedZone)
        {
            setEnableToDefine( true );
            setEnablePreDefine( false );
        }
        else if (e.getSource() == choicePredefinedZone)
        {
            PELeaf peLeaf = fromSelectionToPELeaf( );
            BoundingBox visualisationBox = zQS.getBoundingFor( peLeaf, choicePredefinedZone.getSelectedItem( ) );
            valXmin.setText(String.valueOf(visualisationBox.getXmin()*toUserUnit));
            valXmax.setText(String.valueOf(visualisationBox.getXmax()*toUserUnit));
            valYmin.setText(String.valueOf(visualisationBox.getYmin()*toUserUnit));
            valYmax.setText(String.valueOf(visualisationBox.getYmax()*toUserUnit));
            valZmin.setText(String.valueOf(visualisationBox.getZmin()*toUserUnit));
            valZmax.setText(String.valueOf(visualisationBox.getZmax()*toUserUnit));
            Result.removeAllRows();
        }
        else if ( e.getSource( ) == choiceUnit )
        {
            // The fields are converted back to session units with the old factor, the unit is
            // switched, and they are shown again with the new factor. Example: toUserUnit going
            // from 1 to 0.001 turns a field of 1500 into 1.5. A field that cannot be parsed reads
            // as 0 and is rewritten as 0.0. The clearance field is left as is.
            double fromUserUnit = 1./toUserUnit;
            double currentXmin = getDouble(valXmin.getText())*fromUserUnit;
            double currentXmax = getDouble(valXmax.getText())*fromUserUnit;
            double currentYmin = getDouble(valYmin.getText())*fromUserUnit;
            double currentYmax = getDouble(valYmax.getText())*fromUserUnit;
            double currentZmin = getDouble(valZmin.getText())*fromUserUnit;
            double currentZmax = getDouble(valZmax.getText())*fromUserUnit;

            zQS.setDisplayUnit( (String)e.getItem( ) );
            toUserUnit = zQS.toDisplayUnit( );

            valXmin.setText(String.valueOf(currentXmin*toUserUnit));
            valXmax.setText(String.valueOf(currentXmax*toUserUnit));
            valYmin.setText(String.valueOf(currentYmin*toUserUnit));
            valYmax.setText(String.valueOf(currentYmax*toUserUnit));
            valZmin.setText(String.valueOf(currentZmin*toUserUnit));
            valZmax.setText(String.valueOf(currentZmax*toUserUnit));
        }
    }

    /**
     * Needs a selected combo item whose index is a valid position in zone2leaf_mapping; it maps
     * that index to the owning leaf in pasted_peleafs.
     */
    private PELeaf fromSelectionToPELeaf( )
    {
        int index = choicePredefinedZone.getSelectedIndex();
        int ref = ((Integer)zone2leaf_mapping.elementAt( index )).intValue();
        PELeaf peLeaf = (PELeaf) pasted_peleafs.elementAt(ref);
        System.out.println("PELeaf ="+peLeaf.getName());
        return peLeaf;
    }

    /**
     * Packs the form into a zoningQueryCriteria. The type code is the type index 0 to 3 (partly
     * in, fully in, partly out, fully out), plus 4 for the second algorithm, plus 8 when
     * withNullBoundingBox is checked. Example: fully out, accurate, checked gives 3 + 4 + 8 = 15.
     * The box fields are divided by toUserUnit to get session units. The caller sets the product.
     */
    private zoningQueryCriteria getState() {
        double clearance = getDouble(valClearance.getText());
        int selectedType = choiceType.getSelectedIndex();
        int selectedAlgorithm=choiceAlgorithm.getSelectedIndex();
        
    	if(selectedAlgorithm==1){
    		selectedType += 4;
    	}
        if(withNullBoundingBox.getState()){
            selectedType += 8;
        }
        zoningQueryCriteria zQC = new zoningQueryCriteria(clearance, selectedType);
        double fromUserUnit = 1./toUserUnit;
        double xMin = getDouble(valXmin.getText())*fromUserUnit;
        double xMax = getDouble(valXmax.getText())*fromUserUnit;
        double yMin = getDouble(valYmin.getText())*fromUserUnit;
        double yMax = getDouble(valYmax.getText())*fromUserUnit;
        double zMin = getDouble(valZmin.getText())*fromUserUnit;
        double zMax = getDouble(valZmax.getText())*fromUserUnit;
        System.out.println("Xmin = "+xMin+", Ymin = "+yMin+", Zmin = "+zMin);
        System.out.println("Xmax = "+xMax+", Ymax = "+yMax+", Zmax = "+zMax);
        BoundingBox bounds = new BoundingBox(xMin, xMax, yMin, yMax, zMin, zMax);
        zQC.setCriteria(bounds);
        return zQC;
    }

    /**
     * Parses with Double. Null, empty text or text that is not a number, such as "1,5", prints a
     * stack trace and gives 0, so a blank field is submitted as 0.
     */
    private double getDouble(String textValue)
    {
        double value = 0;
        try {
            Double double1 = new Double(textValue);
            value = double1.doubleValue();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Fixed margins around the whole panel: 10 top, 5 left, 5 bottom, 10 right.
     */
    public Insets getInsets()
    {
        return new Insets(10,5,5,10);
    }

    /**
     * Creates every control and lays the panel out on one GridBagLayout in five rows: paste panel,
     * zone panel, criteria panel, Submit, results. Only the paste panel starts visible, and
     * actionPerformed reveals the rest. Any exception is printed, which can leave the panel partly
     * built.
     */
    private void buildpanel()
    {
        try
        {
            // One GridBagConstraints serves every component. setConstraints stores a copy, and
            // buildConstraints resets only position, span, weights and padding, so insets, fill
            // and anchor carry over unless set again.
            GridBagConstraints constraints = null;
            Insets insets4_all = new Insets(2, 3, 2, 3);
            Insets insets5_all = new Insets(5, 5, 5, 5);
            int row = -1;

            GridBagLayout Main_Gb = new GridBagLayout( );
            this.setLayout(Main_Gb);
            constraints = new GridBagConstraints( );

//         .........Panel Part chosen ............
            panel10 = new BorderPanel( );
            panel10.setInternalInsets( insets4_all );
            panel10.setDALBorder(Str_PartChosen);
            GridBagLayout  Gb_SelPart = new GridBagLayout( );
            panel10.setLayout( Gb_SelPart);
//         Premiere ligne : Object Name         
            labObjectName = new Label(Str_ObjectName);  
            labObjectType = new Label(Str_ObjectType); 

            copy = new DialogButton(Str_copy);
            copy.setForeground(Color.black);
            copy.addActionListener(this); 
            Xcopy = new DialogButton(Str_Xcopy);
            Xcopy.setForeground(Color.black);
            
            //Ajout des composants
            buildConstraints(constraints, 0, 0, 1, 1, 100, 100);
            constraints.insets = new Insets(4, 3, 1, 3);
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.WEST;
            Gb_SelPart.setConstraints(labObjectName, constraints);
            panel10.add(labObjectName);

            buildConstraints(constraints, 0, 1, 1, 1, 100, 100);
            constraints.insets = insets5_all;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.WEST;
            Gb_SelPart.setConstraints(labObjectType, constraints);
            panel10.add(labObjectType);
            buildConstraints(constraints, 0, 2, 1, 1, 0, 0);
            constraints.insets = new Insets(1, 3, 4, 3);
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.EAST;
            Gb_SelPart.setConstraints(copy, constraints);
            panel10.add(copy);
            
// Premier Panel ..........Defined Zone..........................
            panel11 = new BorderPanel( );
            panel11.setInternalInsets(insets4_all);
            // The title shows the unit from zQS.getUnit, not the display unit chosen in
            // choiceUnit.
            panel11.setDALBorder( Str_ZoneDefinition+" ("+zQS.getUnit( )+")");
            GridBagLayout Gb_Def = new GridBagLayout( );
            panel11.setLayout ( Gb_Def );

            row = -1;
//         Troisieme ligne 
        	constraints.insets = insets4_all;
	        constraints.anchor = GridBagConstraints.WEST;

        	CheckboxGroup group=PredZones;
            // Both radios share PredZones, so checking one unchecks the other; the
            // typed-coordinates radio starts checked.
            isPredefinedZone = new Checkbox ("", group, false );
            isPredefinedZone.addItemListener(this);
            isDefinedZone = new Checkbox ("", group, true );
            isDefinedZone.addItemListener(this);

            choicePredefinedZone = new CATComboBox( );
            choicePredefinedZone.setForeground(Color.black);
            choicePredefinedZone.setEditable( false );
            choicePredefinedZone.addItemListener( this );

           	labXmin=new Label (Str_Xmin);
           	valXmin= new TextField ("0",8);
            valXmin.setForeground(Color.black);
            valXmin.setBackground(Color.white);
           	labXmax=new Label (Str_Xmax);
           	valXmax= new TextField ("0",8);
            valXmax.setForeground(Color.black);
            valXmax.setBackground(Color.white);
           	labYmin=new Label (Str_Ymin);
           	valYmin= new TextField ("0",8);
            valYmin.setForeground(Color.black);
            valYmin.setBackground(Color.white);
           	labYmax=new Label (Str_Ymax);
           	valYmax= new TextField ("0",8);
            valYmax.setForeground(Color.black);
            valYmax.setBackground(Color.white);
           	labZmin=new Label (Str_Zmin);
           	valZmin= new TextField ("0",8);
            valZmin.setForeground(Color.black);
            valZmin.setBackground(Color.white);
           	labZmax=new Label (Str_Zmax);
           	valZmax= new TextField ("0",8);
            valZmax.setForeground(Color.black);
            valZmax.setBackground(Color.white);
            
            row++;
	        buildConstraints(constraints, 0, row, 1, 1, 0, 100);
            constraints.fill = GridBagConstraints.NONE;
            Gb_Def.setConstraints(isPredefinedZone, constraints);
            panel11.add(isPredefinedZone);
            buildConstraints(constraints, 1, row, 1, 1, 100, 100);
            constraints.fill = GridBagConstraints.HORIZONTAL;
            Gb_Def.setConstraints(choicePredefinedZone, constraints);
            panel11.add(choicePredefinedZone);

            row++;
            buildConstraints(constraints, 0, row, 1, 1, 0, 100);
            constraints.fill = GridBagConstraints.NONE;
            Gb_Def.setConstraints(isDefinedZone, constraints);
            panel11.add(isDefinedZone);
            
            
            // Zone0 holds the coordinates in a 6 x 2 grid: minima on the first line and maxima on
            // the second, as label and field pairs for X, Y and Z.
            Container Zone0 = new Panel( );
            GridBagLayout Gb_Zone0 = new GridBagLayout( );
            Zone0.setLayout ( Gb_Zone0 );

            constraints.fill = GridBagConstraints.NONE;
            buildConstraints(constraints, 0, 0, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(labXmin, constraints);
            Zone0.add(labXmin);
            buildConstraints(constraints, 1, 0, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(valXmin, constraints);
            Zone0.add(valXmin);
            buildConstraints(constraints, 2, 0, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(labYmin, constraints);
            Zone0.add(labYmin);
            buildConstraints(constraints, 3, 0, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(valYmin, constraints);
            Zone0.add(valYmin);
            buildConstraints(constraints, 4, 0, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(labZmin, constraints);
            Zone0.add(labZmin);
            buildConstraints(constraints, 5, 0, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(valZmin, constraints);
            Zone0.add(valZmin);

            buildConstraints(constraints, 0, 1, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(labXmax, constraints);
            Zone0.add(labXmax);
            buildConstraints(constraints, 1, 1, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(valXmax, constraints);
            Zone0.add(valXmax);
            buildConstraints(constraints, 2, 1, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(labYmax, constraints);
            Zone0.add(labYmax);
            buildConstraints(constraints, 3, 1, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(valYmax, constraints);
            Zone0.add(valYmax);
            buildConstraints(constraints, 4, 1, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(labZmax, constraints);
            Zone0.add(labZmax);
            buildConstraints(constraints, 5, 1, 1, 1, 100, 100);
            Gb_Zone0.setConstraints(valZmax, constraints);
            Zone0.add(valZmax);

            // the coordinate fields share the row of isDefinedZone
		    buildConstraints(constraints, 1, row, 1, 1, 100, 100);
            constraints.insets = new Insets(2, 3, 2, 3);
            constraints.fill = GridBagConstraints.HORIZONTAL;
            Gb_Def.setConstraints(Zone0, constraints);
            panel11.add(Zone0);

            row++;
            Container Zone1 = new Panel(new BorderLayout());
            String longLine=zoningQueryLanguage.getWidgetsString("ZoningFilterBoundingData");
            withNullBoundingBox = new Checkbox(longLine, false);
            withNullBoundingBox.setVisible(false);
            String codeVersion=((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("EnoviaVPM.VPM_CODE_LEVEL");
            // The checkbox is shown and placed only when versionComparator.compare returns 1 for
            // the configured code level against the fixed level. Otherwise it is never added,
            // stays unchecked and adds nothing to the type code.
            if(versionComparator.compare(codeVersion, "01.05.12")==1){
                withNullBoundingBox.setVisible(true);
                Zone1.add(BorderLayout.WEST, withNullBoundingBox);
            }
            Container unitZone = new Panel (new FlowLayout( FlowLayout.RIGHT ));
            String unit = zoningQueryLanguage.getWidgetsString("ZoningQueryrDisplayUnit");
            Label unitLabel = new Label( unit );
            choiceUnit = new CATComboBox (2);
            choiceUnit.setEditable(false);
            String[] displayUnits = zQS.getDisplayUnits( );
            String currentUnit =zQS.getDisplayUnit( );
            // ref ends at the last display unit equal to the session's current unit, or 0 when
            // none matches; cpt always equals i.
            int cpt = 0 , ref = 0;
            for(int i=0;i<displayUnits.length;i++)
            {
                choiceUnit.addItem(displayUnits[i]);
                if(displayUnits[i].equals(currentUnit))
                    ref = cpt;
                cpt++;
            }
            choiceUnit.addItemListener( this );
            choiceUnit.setForeground(Color.black);
            unitZone.add(unitLabel);
            unitZone.add(choiceUnit);
            choiceUnit.select( ref );
            Zone1.add(BorderLayout.EAST, unitZone);
            buildConstraints(constraints, 0, row, 2, 1, 100, 100);
            Gb_Def.setConstraints(Zone1, constraints);
            panel11.add(Zone1);
			
            //Element de visualisation
            buildConstraints(constraints, 0 , 0, 1, 1, 100, 100);
            constraints.insets = insets5_all;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            Main_Gb.setConstraints(panel10, constraints);
            this.add(panel10);
            // panel11 and panel12 have zero vertical weight, so they keep their preferred height.
            // panel10 starts with weight 100 until the first paste sets it to 0.
            buildConstraints(constraints, 0 , 1, 1, 1, 100, 0);
            constraints.insets = insets5_all;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            Main_Gb.setConstraints(panel11, constraints);
            this.add(panel11);

            panel11.setVisible(false);
//         .........Panel Part Query Type ...................
            panel12 = new BorderPanel( );
            panel12.setInternalInsets(insets4_all);
            panel12.setDALBorder(Str_QueryType+" ("+zQS.getUnit( )+")");
            GridBagLayout Gb_Type = new GridBagLayout( );
            panel12.setLayout ( Gb_Type );

            Container QueryCriterias00 = new Panel(new FlowLayout(FlowLayout.LEFT));
            Label clearanceLabel=new Label(Str_Clearance);
         	valClearance=new TextField( "0" , 8 ); 
            valClearance.setForeground(Color.black);
            valClearance.setBackground(Color.white);
            QueryCriterias00.add(clearanceLabel); QueryCriterias00.add(valClearance);
            
            Container QueryCriterias01 = new Panel(new FlowLayout(FlowLayout.LEFT));
            Label typeLabel=new Label(Str_Type);
            // The item order fixes the type index sent by getState: 0 partly in, 1 fully in, 2
            // partly out, 3 fully out.
            choiceType= new CATComboBox ( 2 );
            choiceType.setForeground(Color.black);
            choiceType.setEditable( false );
            
	        choiceType.addItem( Str_PartlyIn  );
            choiceType.addItem( Str_FullyIn   );
	        choiceType.addItem( Str_PartlyOut );
            choiceType.addItem( Str_FullyOut  );
	        choiceType.select(0);
	        QueryCriterias01.add(typeLabel); QueryCriterias01.add(choiceType);

            Container QueryCriterias02 = new Panel(new FlowLayout(FlowLayout.LEFT));
            Label algorithmLabel=new Label(Str_Algorithm);

            choiceAlgorithm= new CATComboBox ( 2 );
            choiceAlgorithm.setForeground(Color.black);
            choiceAlgorithm.setEditable( false );
            
	        // Choosing the item at index 1 adds 4 to the type code in getState.
	        choiceAlgorithm.addItem( Str_Quick  );
            choiceAlgorithm.addItem( Str_Accurate   );
	        
            choiceAlgorithm.select(0);
	        QueryCriterias02.add(algorithmLabel); QueryCriterias02.add(choiceAlgorithm);
	        
		    row = -1;
            constraints.insets = insets5_all;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.WEST;
		    row++;
            buildConstraints(constraints, 0, row, 2, 1, 100, 100);
            Gb_Type.setConstraints(QueryCriterias00,constraints);
            panel12.add(QueryCriterias00);
            
            buildConstraints(constraints, 2, row, 2, 1, 100, 100);
            Gb_Type.setConstraints(QueryCriterias01,constraints); 
            panel12.add(QueryCriterias01);

            buildConstraints(constraints, 4, row, 2, 1, 100, 100);
            Gb_Type.setConstraints(QueryCriterias02,constraints); 
            panel12.add(QueryCriterias02);
            
            buildConstraints(constraints, 0 , 2, 1, 1, 100, 0);
            constraints.insets = insets5_all;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            Main_Gb.setConstraints(panel12, constraints);
            this.add(panel12);
            panel12.setVisible(false);

            // panel resultat initial
            panel13 = new BorderPanel( );
            panel13.setInternalInsets( insets4_all );
            panel13.setDALBorder( Str_Results );
            GridBagLayout Gb_Resultat = new GridBagLayout( );
            panel13.setLayout( Gb_Resultat );
            // Composant
            Add = new DialogButton(Str_Add);
            Add.setForeground(Color.black);
            Add.addActionListener(this); 
            // The sheet starts with no rows or columns and allows multiple selection. This panel
            // is registered as its action listener and is passed to setSelViewcallback.
            Result = new Sheet( 0 , 0 );
	        Result.setMultiSelect(true); 
	        Result.unsetModeLight();
	        Result.setGridFormat(0);
	        Result.setSelectionMode(1);
	        Result.setLineTitleVisible(false);
            Result.addActionListener(this);
            Result.setSelViewcallback(this);
            Submit = new DialogButton(Str_Submit);
            Submit.setForeground(Color.black);
            Submit.addActionListener(this);
 	
            buildConstraints(constraints, 0, 0, 1, 1, 100, 100);
            constraints.insets = insets5_all;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.WEST;
            Gb_Resultat.setConstraints(Result,constraints); 
            panel13.add(Result);
	        panel13.setVisible(false);
            buildConstraints(constraints, 0, 1, 1, 1, 0, 0);
            constraints.insets = insets5_all;
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.EAST;
            Gb_Resultat.setConstraints(Add,constraints);
            panel13.add(Add);

            // Submit first gets weight 100; the first submit sets it to 0 when the results panel
            // below is shown.
            buildConstraints(constraints, 0 , 3, 1, 1, 100, 100);
            constraints.insets = insets5_all;
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.NORTHEAST;
            Main_Gb.setConstraints(Submit, constraints);
            this.add(Submit);

            Submit.setVisible(false);

            buildConstraints(constraints, 0 , 4, 1, 1, 100, 100);
            constraints.insets = insets5_all;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.WEST;
            Main_Gb.setConstraints(panel13, constraints);
            this.add(panel13);

            this.validate();
       }
       catch(Exception e) 
       { 
            e.printStackTrace();
       }
    }

    /**
     * Sets cell position, span and weights, and clears internal padding; the int weights are
     * stored as doubles.
     */
    private void buildConstraints( GridBagConstraints constraints,
            int gridx,  int gridy,
            int gridwidth, int gridheight,
            int weightx, int weighty)
    {
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth  = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.ipadx = 0;
        constraints.ipady = 0;
    }

    /**
     * Only prints a separator line.
     */
    public void  propertyChange( PropertyChangeEvent ev )
    {
        System.out.println("--------------------");
    }

    /**
     * Callers pair true with false around long work; DisplayResultPanel also resets the cursor
     * itself.
     */
    public void setWaitingCursor ( boolean set )
    {
        if ( set )
        {
            this.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
        }
        else
        {
            this.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
        }
    }

    /**
     * Builds a popup from the application menu items for the selected result leaves, requested in
     * FLAT form and added in the order returned.
     */
    public PopupMenu getPopup()
    {
        ApplicationMenuHelper appMenuHelper = new ApplicationMenuHelper( );

        MenuItem[] items =
            appMenuHelper.menusRequested(
                    getSelectionAsPELeaf( ),
                    ApplicationMenuHelper.FLAT );

        PopupMenu menu = new PopupMenu( );
        for ( int i = 0, size_i = items.length ; i < size_i ; i++ )
            menu.add( items[ i ] );

        return menu;
    }

    public PopupMenu getColumnPopup()
    {
        return null;
    }

    /**
     * Uses the same row-to-results mapping as the bookmark paths; an empty selection gives an
     * empty array.
     */
    public PELeaf[] getSelectionAsPELeaf( )
    {
        int [] selection = getResultSelection( );
        PELeaf [] tip = new PELeaf [ selection.length ];
        for ( int i = 0 ; i < selection.length ; i++ )
        {
            tip[ i ] = this.results[ selection[ i ] ];
        }
        return tip; 
    }
}
