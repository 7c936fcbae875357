/*
 * Shows the neighbours of one graph action in two side-by-side tables: predecessors on the left
 * and successors on the right, each with name, status and date columns. setProperties clears both
 * tables, then walks outgoing links for successors and incoming links for predecessors. Each
 * distinct neighbour gets a row through setSuccessor or setPredecessor. Rows are written by index
 * through the linePred and lineSucc counters, so these counters must stay equal to each table's
 * row count.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectCheckPoint;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectLink;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;
import com.lanvebex.catweb.project.driverIF.ProjectTask;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class RelationsPanel extends Panel implements ActionListener
{
	private static Trace projectTrace = Trace.getInstance ("Project-Manager");
	
    Sheet pred;
    Sheet succ;

    String str_PredCol1 = ProjectLanguage.getWidgetsString("Str_Pred");
    String str_PredCol2 = ProjectLanguage.getWidgetsString("Str_status");
    String str_PredCol3 = ProjectLanguage.getWidgetsString("Str_finish");
    String str_SuccCol1 = ProjectLanguage.getWidgetsString("Str_Succ");
    String str_SuccCol2 = ProjectLanguage.getWidgetsString("Str_status");
    String str_SuccCol3 = ProjectLanguage.getWidgetsString("Str_start");

    /**
     * These counters give the index of the next row to write. addText looks cells up by this
     * index, so removeAllInSheets resets the counters together with the rows.
     */
    int linePred=0;
    int lineSucc=0;

    public RelationsPanel()
    {
        GridBagLayout    layout = new GridBagLayout ();
        setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints ();

        Container cont = new Panel();
        GridBagLayout    layout1 = new GridBagLayout ();
        cont.setLayout(layout1);
        //
        // Predecesseurs
        //
        pred  = new Sheet(0,0);
        pred.setMultiSelect(false);
        pred.unsetModeLight();
        pred.setGridFormat(0);
        pred.setSelectionMode(1);
        pred.setLineTitleVisible(false);
        pred.addActionListener(this);
        //
        // Successeurs
        //
        succ = new Sheet(0,0);
        succ.setMultiSelect(false);
        succ.unsetModeLight();
        succ.setGridFormat(0);
        succ.setSelectionMode(1);
        succ.setLineTitleVisible(false);
        succ.addActionListener(this);

        constraints.weightx=1.0;
        constraints.weighty=1.0;
        // RELATIVE puts pred in every cell but the last of the row, and REMAINDER for succ then
        // ends the row, so the two tables sit side by side.
        constraints.gridwidth=GridBagConstraints.RELATIVE;
        constraints.insets =  new Insets(10,10,10,10);
        constraints.fill=GridBagConstraints.BOTH;
        constraints.anchor=GridBagConstraints.WEST;
        layout1.setConstraints(pred,constraints);
        cont.add(pred);
        constraints.gridwidth=GridBagConstraints.REMAINDER;
        layout1.setConstraints(succ,constraints);
        cont.add(succ);

        constraints.weightx=1.0;
        constraints.weighty=1.0;
        // The constraints object is reused, and gridwidth stays REMAINDER from the succ setup. The
        // outer container gets no margin because the inner tables already have 10-pixel insets.
        constraints.insets =  new Insets(0,0,0,0);
        constraints.fill=GridBagConstraints.BOTH;
        constraints.anchor=GridBagConstraints.WEST;
        layout.setConstraints(cont,constraints);
        add(cont);

        // titre des colones
        pred.addColumn();
        ((CellString)pred.getTitleColumn(0)).setText(str_PredCol1);
        pred.addColumn();
        ((CellString)pred.getTitleColumn(1)).setText(str_PredCol2);
        pred.addColumn();
        ((CellString)pred.getTitleColumn(2)).setText(str_PredCol3);
        // titre des colonnes
        succ.addColumn();
        ((CellString)succ.getTitleColumn(0)).setText(str_SuccCol1);
        succ.addColumn();
        ((CellString)succ.getTitleColumn(1)).setText(str_SuccCol2);
        succ.addColumn();
        ((CellString)succ.getTitleColumn(2)).setText(str_SuccCol3);

        pred.preferredLayout();
        pred.refresh();
        succ.preferredLayout();
        succ.refresh();
        
        projectTrace.println(" @ Relationships panel cree");
    } // Constructor

    /**
     * Definir les attributs des tableuax de predecesseurs/succeseurs
    */
    public void setProperties(GraphAction firstAction)
    {
        // Without clearing first, rows from the previously shown action would remain, and the
        // counters would point past them.
        removeAllInSheets();
        // Several links can join the same pair of actions. The contains checks give each neighbour
        // only one row, so two links from A to B produce one B row.
        Vector tabSucc = new Vector();
        Vector tabPred = new Vector();
        // Outgoing links lead to successors through to(), and incoming links lead to predecessors
        // through from().
        GraphLink linksOut[] = firstAction.getOutputs();
        for (int i=0;i<linksOut.length;i++) {
            GraphAction a = ((ProjectLink)linksOut[i]).to();
            if(firstAction!=null && (!tabSucc.contains(a)))
                {
                    setSuccessor(a);
                    tabSucc.addElement(a);
                }
        }
        GraphLink linksIn[] = firstAction.getInputs();
        for (int i=0;i<linksIn.length;i++) {
            GraphAction a = ((ProjectLink)linksIn[i]).from();
            if(a!=null && (!tabPred.contains(a)))
                {
                    setPredecessor(a);
                    tabPred.addElement(a);
                }
        }
    } //Set Propertie

    private void setPredecessor(GraphAction action) {

        // A null action adds no row and leaves the counter unchanged.
        if (action==null)
            return;

        // The row must exist before addText, which fetches the cell already present at (column,
        // linePred).
        pred.addRow();
        addText(pred,0,linePred,action.getName());

        // For a Project the status column stays empty; for any other action, status is read as a
        // ProjectStatus.
        if (action instanceof Project)
            ;
        else
            addText(pred,1,linePred,((ProjectStatus)action.status()).getText());
        // A checkpoint shows its single date. Any other predecessor shows its end date, which
        // matches the finish column title.
        if (action instanceof ProjectCheckPoint)
            addText(pred,2,linePred,((ProjectCheckPoint)action).date().getFormatText(CATDate.Xformat));
        else
            addText(pred,2,linePred,((ProjectTask)action).endDate().getFormatText(CATDate.Xformat));

        // The counter advances only after all three cells are filled, so the next predecessor
        // lands on the next row.
        linePred++;
        pred.refresh();
    }

    public void setSuccessor(GraphAction action) {

        if (action==null)
            return;

        succ.addRow();
        addText(succ,0,lineSucc,action.getName());

        if (action instanceof Project)
            ;
        else
            addText(succ,1,lineSucc,((ProjectStatus)action.status()).getText());
        // Successors mirror predecessors, but a task shows its start date, which matches the start
        // column title.
        if (action instanceof ProjectCheckPoint)
            addText(succ,2,lineSucc,((ProjectCheckPoint)action).date().getFormatText(CATDate.Xformat));
        else
            addText(succ,2,lineSucc,((ProjectTask)action).startDate().getFormatText(CATDate.Xformat));

        lineSucc++;
        succ.refresh();
    }

    //Supprimer toutes les informations des tableaux
    public void removeAllInSheets()
    {
        succ.removeAllRows();
        pred.removeAllRows();
        lineSucc=0;
        linePred=0;
        succ.refresh();
        pred.refresh();

    }

    private void addText(Sheet sheet,int col,int lig,String text)
    {
        // The cell must already exist and be a CellString, which holds only after addRow on this
        // sheet.
        CellString s = (CellString)sheet.getCell(col,lig);
        s.setText(text);
    }

    public void actionPerformed (ActionEvent ae)
    {
        // Selection events from either table are received, but no branch acts on them.
        if ( ae.getSource() == pred )
            ;

	
        else if ( ae.getSource() == succ )
            ;
    }
    
}
