/*
 * Lists the resources of a project task in a single two-column table. setProperties clears the
 * table, and only for a ProjectTask splits its resources string on commas. Each token then becomes
 * one row, written in the first column at the index held in lign.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectTask;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class ResourcesPanel extends Panel implements ActionListener
{
	private static Trace projectTrace = Trace.getInstance ("Project-Manager");
	
Sheet       resource;
       String str_Col1    = ProjectLanguage.getWidgetsString("Str_resourceName");
       String str_Col2="E-Mail";
/**
 * lign is the index of the next row to fill, kept equal to the table's row count.
 */
int lign=0;
 public ResourcesPanel()
{
	 
    GridBagLayout    layout = new GridBagLayout ();
    setLayout(layout);
    GridBagConstraints constraints = new GridBagConstraints ();

    // Table des ressources
    resource  = new Sheet(0,0);
    resource.setMultiSelect(false);
    resource.unsetModeLight();
    resource.setGridFormat(0);
    resource.setSelectionMode(1);
    resource.setLineTitleVisible(false);
    resource.addActionListener(this);

    constraints.weightx=1.0;
    constraints.weighty=1.0;
    // REMAINDER makes the table the only component in its row, and together with BOTH and the
    // weights it fills the panel.
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    constraints.insets =  new Insets(10,10,10,10);
    constraints.fill=GridBagConstraints.BOTH;
    constraints.anchor=GridBagConstraints.WEST;
    layout.setConstraints(resource,constraints);
    add(resource);


    resource.addColumn();
    ((CellString)resource.getTitleColumn(0)).setText(str_Col1);
    
    resource.addColumn();
    ((CellString)resource.getTitleColumn(1)).setText(str_Col2);

    resource.preferredLayout();
    resource.refresh();
    
    projectTrace.println(" @ Resources Panel cree");
}

       public void setProperties(GraphAction ind)
       {
    	   // Clearing happens before the type check, so selecting an action that is not a task
    	   // leaves the table empty.
    	   removeAllInSheet();
    	   if (ind instanceof ProjectTask){ 
    		   String res= ((ProjectTask)ind).resources();
    		   // Commas are not returned as tokens, and adjacent commas yield no empty token;
    		   // spaces are kept. For "a,,b" the rows are "a" and "b"; for "a, b" they are "a" and
    		   // " b".
    		   StringTokenizer st = new StringTokenizer(res, ",", false);
    		   while(st.hasMoreTokens() )
    			   setResource(st.nextToken());
    		   return;
    	   }   
       }
       private void setResource(String d)
       {
    	   resource.addRow();
    	   // A new CellString replaces the cell in column 0. Nothing here writes to the second
    	   // column.
    	   CellString st = new CellString(d);
    	   resource.setCell(0,lign,st);
    	   lign++;
    	 resource.refresh();
    	   
       }
       
   private void removeAllInSheet()
       {
    	   // Rows and lign are reset together so the next resource is written at row 0.
    	   resource.removeAllRows();
    	   lign=0;
    	   resource.refresh();
    	   
      }

    public void actionPerformed (ActionEvent ae)
    {
        // Events from the table are received, but none of them triggers an action.
        if ( ae.getSource() == resource )
            {
            }
    }
    
}
