/*
 * Displays a more-query result as a bordered stack of sheets: a part sheet in grid row 0 and,
 * below it, one object sheet per row. setNbResults sets the number of object sheets and must run
 * before setResult. setResult titles the border with the count of queriable reps, fills the part
 * sheet and then fills each object sheet by its index. The panel listens to every sheet it fills.
 * On a LineSelected event it may clear the selections of the other sheets, then fires
 * SELECTION_CHANGED to its own listeners. Selection, bookmarking and row updates walk the part
 * sheet first and then the object sheets in order, and clearResult hides the sheets and drops the
 * references to them.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1MoreResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 *
 * this panel displays query result
 *
 */
public class VPM1MoreResultPanel extends Panel implements ActionListener {

    private Trace               vpmTrace                = Trace.getInstance("VPM1MoreCATlet");
    private Color               backGroundColor         = PortalColors.getColor("Dialog.Background");
    private String              L_MoreResult_str        = VPM1QueryLanguage.getWidgetsString("l_MoreResult");
    /**
     * Outer bordered container; its caption carries the result count and it holds every sheet.
     */
    private BorderPanel         ResultBorder            = new BorderPanel(4);
    private VPM1QuerySheet      PartSheet               = null;
    /**
     * Object sheets, one per grid row from row 1 down; null until setNbResults receives a positive
     * count.
     */
    private VPM1QuerySheet[]    MoreSheet               = null;
    /**
     * Count that every loop over object sheets uses. After setNbResults(0) it is zero while
     * MoreSheet keeps its old length.
     */
    private int                 nMoreSheet              = 0;

    private GridBagLayout       grid                    = null;
    /**
     * One constraints object shared by the constructor and setNbResults, which advances its gridy.
     */
    private GridBagConstraints  constraints             = null;
    /**
     * Sort mode given to each sheet when it is created. SetInternalSortQuerySheet also pushes it
     * to existing sheets.
     */
    private boolean             internalSort            = true;

    public static final String  SELECTION_CHANGED       = "SelectionChanged";

    /**
     * Plain Vector of listeners: the same listener added twice is called twice.
     */
    private Vector              actionListeners         = new Vector(0);

 /**
 * constructor
 */
    public VPM1MoreResultPanel() {
        vpmTrace.println ("VPM1MoreResultPanel::VPM1MoreResultPanel");

        grid        = new GridBagLayout();

        constraints = new GridBagConstraints();
        constraints.fill        = GridBagConstraints.BOTH;
        constraints.gridx       = 0;
        constraints.gridy       = 0;
        constraints.gridwidth   = 1;
        constraints.gridheight  = 1;
        constraints.weightx     = 1.0;
        constraints.weighty     = 1.0;

        Insets insets = new Insets(2,2,2,2);
        constraints.insets = insets;

        setLayout(grid);
        // One GridBagLayout lays out both this panel and ResultBorder. The same row-0 constraints
        // place ResultBorder here and the part sheet inside it.
        ResultBorder.setLayout(grid);

        grid.setConstraints(ResultBorder, constraints);
        add(ResultBorder);

        PartSheet = new VPM1QuerySheet();
        // Add model to internal sort
        PartSheet.setInternalSort(internalSort);

        grid.setConstraints(PartSheet, constraints);
        ResultBorder.add(PartSheet);
        // Hidden until setResult finds part titles and values to show.
        PartSheet.setVisible(false);

        validate();
    }

   /**
    * define the number of result to display
    *
    */
    public void setNbResults(int iNbQueryResult) {
        vpmTrace.println ("VPM1MoreResultPanel::setNbResults");

       nMoreSheet = iNbQueryResult;
       // A count of zero or less sets the count to zero but leaves the old object sheets in the
       // border, and the loops then ignore them.
       if (nMoreSheet > 0) {
           // The object sheets of an earlier result are taken out before the new ones are added.
           for (int i=0; MoreSheet != null && i<MoreSheet.length; i++) {
               ResultBorder.remove(MoreSheet[i]);
           }
           MoreSheet = new VPM1QuerySheet[nMoreSheet];

           constraints.fill        = GridBagConstraints.BOTH;
           constraints.gridx       = 0;
           // Object sheets start at row 1, under the part sheet at row 0. For 3 results they take
           // rows 1, 2 and 3.
           constraints.gridy       = 1;
           constraints.gridwidth   = 1;
           constraints.gridheight  = 1;
           constraints.weightx     = 1.0;
           constraints.weighty     = 1.0;

           for (int i=0; i<nMoreSheet; i++) {
               MoreSheet[i] = new VPM1QuerySheet();

               // add model to internal sort
               MoreSheet[i].setInternalSort(internalSort);

               grid.setConstraints(MoreSheet[i], constraints);
               ResultBorder.add(MoreSheet[i]);

               MoreSheet[i].setVisible(false);
               constraints.gridy++;
           }
       }

       validate();
    }

   /**
    * store the result into the panel
    *
    */
    public void setResult(VPM1MoreResult iQueryResult) {
        vpmTrace.println ("VPM1MoreResultPanel::setResult");

        Object[] NodesArgument   = new Object[1];
        // The border caption is set from getNbQueriableReps even when the part data below turns
        // out to be empty.
        Integer  NodesNumber     = new Integer ( (iQueryResult.getNbQueriableReps()) );
        NodesArgument[0] = NodesNumber;
        String Result_str = new String(MessageFormat.format(L_MoreResult_str, NodesArgument));
        // The listener is removed before the sheet is cleared and added back only after it is
        // filled. Whatever the sheet fires during that time therefore does not reach
        // actionPerformed.
        ResultBorder.setDALBorder(Result_str);

        // first : remove the actionnListener
        PartSheet.removeActionListener(this);
        // then : Nettoie the panel
        PartSheet.clear();

        Vector PartTitle  = iQueryResult.getPartTitle();
        Vector PartValues = iQueryResult.getPart();
        if (PartTitle != null && PartValues != null)
        {
            // Without both part titles and values, the part sheet stays cleared and hidden from
            // view. The object sheets keep their earlier content and listeners.
            if (PartTitle.size() > 0 && PartValues.size() > 0)
            {
                vpmTrace.println ("fill part sheet panel");
                PartSheet.setVisible(true);
                PartSheet.setResult(PartValues,PartTitle, false);

                // last : restore the actionnListener
                PartSheet.addActionListener(this);

                if (nMoreSheet > 0)
                {
                    vpmTrace.println ("fill object(s) sheet panel(s)");
                }
                // set object result to other sheet if needed
                for (int iObj=0; iObj<nMoreSheet; iObj++)
                {
                    // Object sheet i shows the values and titles at index i of the result, so the
                    // result must hold at least nMoreSheet objects.
                    MoreSheet[iObj].setVisible(true);
                    PartValues = iQueryResult.getObjectValuesByNum (iObj);
                    PartTitle  = iQueryResult.getObjectTitleByNum  (iObj);
                    MoreSheet[iObj].setResult(PartValues,PartTitle, false);

                    // last : restore the actionnListener
                    MoreSheet[iObj].addActionListener(this);
                }
                validate();
            }
        }
    }

   /**
    * Bookmark the selected objects in the project.
    *
    */
	public void bookmarkSelection() {
		vpmTrace.println ("VPM1MoreResultPanel::bookmarkSelection");

        // on fabrique et regroupe en un seul vecteur les résultatats.
        int nLeafNb = 0;
        PELeaf[] Leaves = null;
        int Index = 0;

        // Only visible sheets contribute; a hidden sheet counts as having no selection.
        if (PartSheet.isVisible()) {
            Leaves = PartSheet.getSelectionAsPELeaf();
        }

        if (Leaves != null) {
            nLeafNb = Leaves.length;
        }

        Index = Index + nLeafNb;

        int mNbSelect = 0;
        Vector  VLeaves = new Vector(0);

        // Each object sheet's array, possibly null, is stored in VLeaves at position i-1, so the
        // copy loop below reads it back by the same index.
        for (int i=1; i<=nMoreSheet; i++) {
            PELeaf[] mLeaves = null;
            if (MoreSheet[i-1].isVisible()) {
                mLeaves = MoreSheet[i-1].getSelectionAsPELeaf();
            }

            mNbSelect = 0;
            if (mLeaves != null ) {
                mNbSelect = mLeaves.length;
            }

            // Index first totals the selection, e.g. 2 part rows plus 1 and 3 rows in two object
            // sheets give an array of 6.
            Index = Index + mNbSelect;
            VLeaves.addElement(mLeaves);
        }

        // With nothing selected, nothing is added to the project.
        if (Index==0) {
            return;
        }

        PELeaf[] newLeaves = new PELeaf[Index];

        // Recopie des résultats.
        Index = 0;
       	// Part leaves come first, then each object sheet's leaves in sheet order, filling exactly
       	// the slots counted above.
       	for (int j=0; j<nLeafNb; j++) {
            newLeaves[Index] = Leaves[j];
            Index++;
        }

    	for (int i=0; i<nMoreSheet; i++) {
            PELeaf[] Tmp = null;
            Tmp = (PELeaf[]) VLeaves.elementAt(i);
            if (Tmp != null) {
                for (int j=0; j<Tmp.length; j++) {
                    newLeaves[Index] = Tmp[j];
                    Index++;
                }
            }
        }



       	for (int i=0; i<newLeaves.length; i++) {
		    PELeaf leaf = newLeaves[i];
       	    // Each selected leaf is marked hasToBeRestored before the whole array is added to the
       	    // project as bookmarks.
       	    leaf.putInternalProperty("hasToBeRestored", "true");
       	}

        // Pajout dans le projet
        CommonSupport.addBookmarkInProject(newLeaves);
	}

   /**
    * Clear all the result
    *
    */
    public void clearResult() {
        vpmTrace.println ("VPM1MoreResultPanel::clearResult");
        for (int i=0; i<nMoreSheet; i++) {
            MoreSheet[i].setVisible(false);
            MoreSheet[i].removeActionListener(this);
        }

        PartSheet.setVisible(false);
        PartSheet.removeActionListener(this);

        // The sheets stay inside ResultBorder, only hidden. With PartSheet null and the count
        // zero, GetSelection and GetSelectedUUIDs return empty arrays.
        nMoreSheet = 0;
        MoreSheet  = null;
        PartSheet  = null;
    }

	public void actionPerformed(ActionEvent e)
	{
		vpmTrace.println ("VPM1MoreResultPanel::actionPerformed");
        vpmTrace.println("Valeur: "+e.getActionCommand());
		// Only LineSelected commands are handled; any other command is neither acted on nor
		// forwarded.
		if (e.getActionCommand().equals("LineSelected"))
		{
        VPM1QuerySettings settings = VPM1QuerySettings.getInstance();
        // Settings are reread on each selection event before the one-type option is checked.
        settings.readSettings();
        // With this option, a selection in the part sheet clears every object sheet. A selection
        // in object sheet i clears the part sheet and all other object sheets, so only the clicked
        // sheet keeps a selection.
        if (settings.isSelectOneTypeObject())
        {
            if ( e.getSource() == PartSheet)
            {
                for(int i=0;i<nMoreSheet;i++)
                {
                    MoreSheet[i].unselectAll();
                }
            }
            else
            {
                for(int i=0;i<nMoreSheet;i++)
                {
                    if ( e.getSource() == MoreSheet[i] )
                    {
                        PartSheet.unselectAll();
                    }
                    else
                    {
                        MoreSheet[i].unselectAll();
                    }
                }
            }
        }
        // SELECTION_CHANGED is fired whether or not the option cleared anything.
        fireActionEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,SELECTION_CHANGED));
		}
	}

    public void addActionListener(ActionListener l)
    {
		vpmTrace.println ("VPM1MoreResultPanel::addActionListener(ActionListener listener)");
        actionListeners.add(l);
    }

    public void removeActionListener(ActionListener l)
    {
		vpmTrace.println ("VPM1MoreResultPanel::removeActionListener(ActionListener listener)");
        actionListeners.remove(l);
    }

	public void fireActionEvent(ActionEvent e)
	{
		vpmTrace.println ("VPM1MoreResultPanel::FireActionEvent(ActionEvent event)");

        // notify a copy of the listener list
        Vector actionListenerstemp = (Vector)actionListeners.clone();
        for (int i=0;i<actionListenerstemp.size();i++ )
        {
            ((ActionListener)actionListenerstemp.elementAt(i)).actionPerformed(e);
        }

    }

    public PELeaf[] GetSelection ()
    {
        vpmTrace.println ("VPM1MoreResultPanel::GetSelection()");

		// The result is never null: with no visible sheet or no selection an empty array is
		// returned. Part leaves come before object leaves, in sheet order.
		PELeaf[] resultSelection = null;
        Vector vSelection = new Vector();

        // on fabrique et regroupe en un seul vecteur les résultatats.
        int nSelLeafNb = 0;
        PELeaf[] selLeaves = null;
        int Index = 0;

        if (PartSheet != null)
		{
			if (PartSheet.isVisible())
			{
            	// recupere les select
            	selLeaves = PartSheet.getSelectionAsPELeaf();
			}
		}

        if (selLeaves != null)
        {
            nSelLeafNb = selLeaves.length;
        }
        Index = Index + nSelLeafNb;

		int mSelNbSelect = 0;

		for (int i=0; i<nSelLeafNb; i++)
		{
			vSelection.add((Object)selLeaves[i]);
		}

        for (int i=0; i<nMoreSheet; i++)
        {
            PELeaf[] mSelLeaves = null;

			if (MoreSheet[i] != null )
			{
           		if (MoreSheet[i].isVisible())
				{
               		mSelLeaves = MoreSheet[i].getSelectionAsPELeaf();
				}
			}

            mSelNbSelect = 0;
            if (mSelLeaves != null )
            {
                mSelNbSelect = mSelLeaves.length;
            }

            Index = Index + mSelNbSelect;

			for (int j=0; j<mSelNbSelect; j++)
			{
				vSelection.add((Object)mSelLeaves[j]);
			}
        }

		resultSelection = new PELeaf[vSelection.size()];
		vSelection.copyInto(resultSelection);

		return resultSelection;
	}

    public String[] GetSelectedUUIDs()
	{
        vpmTrace.println ("VPM1MoreResultPanel::GetSelection()");

		String[] resultSelection = null;
        Vector vSelection = new Vector();

        // on fabrique et regroupe en un seul vecteur les résultatats.
        int nSelLeafNb  = 0;
        int Index = 0;

        String[] selLeaves = null;
        // Same walk as GetSelection, but each sheet returns the uuids of its selected rows. The
        // null checks let it run after clearResult.
        if (PartSheet != null)
		{
			if (PartSheet.isVisible())
			{
            	// recupere les select
            	selLeaves = PartSheet.GetSelectedUUIDs();
			}
		}

        if (selLeaves != null)
        {
            nSelLeafNb = selLeaves.length;
        }
        Index = Index + nSelLeafNb;

		int mSelNbSelect = 0;

		for (int i=0; i<nSelLeafNb; i++)
		{
			vSelection.add((Object)selLeaves[i]);
		}

        for (int i=0; i<nMoreSheet; i++)
        {
            String[] mSelLeaves = null;

			if (MoreSheet[i]!= null)
			{
           		if (MoreSheet[i].isVisible())
				{
               		mSelLeaves = MoreSheet[i].GetSelectedUUIDs();
				}
			}

            mSelNbSelect = 0;
            if (mSelLeaves != null )
            {
                mSelNbSelect = mSelLeaves.length;
            }

            Index = Index + mSelNbSelect;

			for (int j=0; j<mSelNbSelect; j++)
			{
				vSelection.add((Object)mSelLeaves[j]);
			}
        }

		resultSelection = new String[vSelection.size()];
		vSelection.copyInto(resultSelection);

		return resultSelection;
	}

 public void AddRowInSheet(PELeaf leaf, String clonedFlag, String pclName)
 {
  for (int i=0;i<nMoreSheet;i++)
  {
   // The leaf goes only to the first visible object sheet whose title equals pclName. If none
   // matches, it is added nowhere.
   if (MoreSheet[i].isVisible())
   {
    if (MoreSheet[i].getSheetTitle().equals(pclName)) // la feuille a bien le PCL qui correspond
    {
     MoreSheet[i].AddRowForSheetName(leaf,clonedFlag);
     break;
    }
   }
  }
 }

 public void UpdateRow(PELeaf leaf)
 {
  // Each visible sheet, the part sheet included, receives the leaf to update.
  if (PartSheet.isVisible())
   PartSheet.UpdateRow(leaf);
  for (int i=0;i<nMoreSheet;i++)
  {
   if (MoreSheet[i].isVisible())
    MoreSheet[i].UpdateRow(leaf);
  }
 }

 public void RemoveRow(PELeaf leaf)
 {
  int index = -1;

  if (PartSheet.isVisible())
  {
   // A non-negative index means the row was found in the part sheet, and the whole result is then
   // cleared.
   index = PartSheet.RemoveRow(leaf);
   if (index>=0) clearResult();
  }

  int i = 0;

  // Otherwise the object sheets are tried in order until one returns an index of zero or more, so
  // the leaf is removed from at most one of them.
  while ((i<nMoreSheet) && (index < 0))
  {
   index = MoreSheet[i].RemoveRow(leaf);
   i++;
  }
 }

    public void SetInternalSortQuerySheet(boolean iInternalSort)
    {
        // Existing sheets get the new mode at once; sheets created later by setNbResults read it
        // from internalSort.
        internalSort = iInternalSort;
        if (PartSheet != null)
        {
            PartSheet.setInternalSort(internalSort);
        }
        if (MoreSheet != null)
        {
            for (int i=0; i<MoreSheet.length; i++)
            {
                MoreSheet[i].setInternalSort(internalSort);
            }
        }
    }

}
