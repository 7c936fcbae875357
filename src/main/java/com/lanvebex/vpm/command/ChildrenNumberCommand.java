/*
 * Counts the children and elements of each selected node through the VDPGetChildCount server
 * command and shows the counts as a read-only two-column table in an OK-only dialog. Subclasses
 * supply the selection. initialize must run before start so the model is built and connected to a
 * VPM server. start queries the server, then buildPanel wraps a GetChildTableModel in a
 * CountChildTable whose last row is a red total. stop unlinks and disposes the dialog built by
 * start.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Command aimed at counting Children and building the Table
 * This class is abstract, it has to be derived. 
 */
public abstract class ChildrenNumberCommand extends Command implements ActionListener
{
 
   /**
    * Created by each start that gets results, and left null when start returns early.
    */
   private OKCancelCommandDialog myDialog = null;
   
  /**
   * start reads the length of the returned array directly. Each node's path must be non-empty,
   * because the table uses its last entry as the row name.
   */
  protected abstract XNode[] getSelectedElements(); 

public ChildrenNumberCommand()
{
   this.models = new Model[1];
}

public void initialize() 
{   
    // The model launches a VPM server and connects to it while it is being constructed.
    models[0] = new BObjectModel(this,
			       getMasterCATlet().getClientID(),
			       getMasterCATlet().getServerHost());

}

public void start() 
{              	
    XNode[] Nodes = this.getSelectedElements();	
    
    // An empty selection only shows a warning. No server call is made and no dialog is created.
    if (Nodes.length <= 0 ) 
		{
			String message = VpmLanguage.VPMInstanceEditorRB.getString("str_NoElementsSelected");
			JOptionPane.showMessageDialog((Component)getMasterCATlet(), 
										  message,"",JOptionPane.WARNING_MESSAGE);
			return;		
		}
		else
		{
			CommonSupport.showWaitingCursor();
			
			String expr = "";
			int flagLast = 1;
			
            int[] NumberChilds = null; 
            int[] NumberElements = null;
			try
			{
				// Param0 carries the nodes, and Param3 and Param4 are empty lists for the command
				// to fill. The table model assumes entry i of each result list belongs to
				// Nodes[i].
				ENOVIAppCommand cmd =
				ENOVAppCommandFactory.createCommand("VDPGetChildCount");
			
				cmd.setXNodeSeqParameter("Param0", Nodes);
				cmd.setParameter("Param1", expr);
				cmd.setParameter("Param2", flagLast);
				
				CATIntList nchilds = new com.lanvebex.FeatureModeler.CATSystemModule.CATIntList();
				CATIntList nelts = new com.lanvebex.FeatureModeler.CATSystemModule.CATIntList();
				
				cmd.setParameter("Param3",nchilds);
				cmd.setParameter("Param4",nelts);
  
				// The results are read back by name from the executed command, not from the list
				// objects passed in.
				if(cmd.execute())
				{
				   nchilds = cmd.getIntListResult("Param3");
				   NumberChilds = nchilds.toArray();
				   nelts 	= cmd.getIntListResult("Param4");
				   NumberElements = nelts.toArray();
				}				
				else
				{
					// On failure both count arrays stay null, so no dialog is built.
					CommonSupport.hideWaitingCursor();
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());	
					return;
				}
			}
			catch (Exception e)
			{
				// Any exception while building or running the command restores the cursor, is
				// shown in an error dialog, and ends start.
				System.out.println("VPM / ChildrenNumberCommand : Caught System Exception " + e);
				e.printStackTrace();
				CommonSupport.hideWaitingCursor();
				JOptionPane.showMessageDialog((Component)getMasterCATlet(), 
											  e.toString(),"",JOptionPane.ERROR_MESSAGE);
				return;
			}	
			
			String title = VpmLanguage.VPMInstanceEditorRB.getString("countChildren.DialogTitle");
				
			myDialog = new OKCancelCommandDialog((Component)getMasterCATlet(),
												 title);
			// Both count arrays are non-null here because each failure path has already returned.
			JScrollPane scrollPane = buildPanel(Nodes, 
											    NumberChilds, 
											    NumberElements);
			myDialog.getContentPane().add("Center", scrollPane);
			myDialog.cancelButton.setVisible(false);                
			myDialog.linkToComponent(getMasterCATlet());
			myDialog.centerDialog();
			myDialog.stopCommandOnClose(this);
			myDialog.show();
			CommonSupport.hideWaitingCursor();
		}	
}


public void stop()
{
	// Relies on start having created the dialog, and undoes its linkToComponent before disposing
	// it.
	myDialog.unlinkToComponent(getMasterCATlet());
	myDialog.dispose();
}

public void resume() 
{    
}

public void suspend() 
{    
   this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
}

public void cleanup() 
{     
}

/**
 * Hides the dialog rather than disposing it, then deselects the command in the same way as
 * suspend.
 */
public void actionPerformed(ActionEvent e)
{
	if (myDialog != null) 
		myDialog.setVisible(false);
	this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
}

private JScrollPane buildPanel(XNode[] Nodes, 
				int[] NumberChilds,
				int[] NumberElements)
{
   	GetChildTableModel model = new GetChildTableModel(this, Nodes, 
											                     NumberChilds,
											                     NumberElements);
    CountChildTable cl=new CountChildTable(this, model);
 

   JScrollPane scroll = new JScrollPane(cl);
   // The viewport asks for 500 by 70 pixels, matching the 400 + 100 column widths set below.
   cl.setPreferredScrollableViewportSize(new Dimension(500, 70));

   cl.setRowSelectionAllowed(false);
   cl.setColumnSelectionAllowed(false);

   cl.getColumnModel().getColumn(0).setPreferredWidth(400);
   cl.getColumnModel().getColumn(1).setPreferredWidth(100);
   return scroll;
}                

/**
 * Connects to the server id returned by launchVPMServer with the value 100. When the launch yields
 * null, the model stays unconnected.
 */
private static class BObjectModel extends VpmModel 
{
    private ChildrenNumberCommand myCommand;    
    
    BObjectModel(ChildrenNumberCommand command,String IDENOVUser, String HostName )
    {    
		super(IDENOVUser, HostName);
		this.myCommand = command;
		String serverID = this.launchVPMServer();
		if(serverID != null){
		this.connectServer(serverID,100);   	
		}
	 	}
    
}

private static class CountChildTable extends JTable
{
	private ChildrenNumberCommand myCommand = null;	

	public CountChildTable( ChildrenNumberCommand command, AbstractTableModel model)
	{
		super(model); 
		this.myCommand = command;
	}

	public TableCellRenderer getCellRenderer( int row, int col)
	{
		// The last row is the total row built by GetChildTableModel and is drawn bold, italic and
		// red. Count cells are centred in every row.
		if (row == (this.getRowCount() - 1))
		{
			DefaultTableCellRenderer renderer =
				new DefaultTableCellRenderer();
			renderer.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD | java.awt.Font.ITALIC, 12));
			renderer.setForeground(Color.red);
			if (col > 0 )
			 renderer.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			return renderer;
		}
		else
		{
			if (col > 0)
			{
			 DefaultTableCellRenderer renderer =
				  new DefaultTableCellRenderer();
			 renderer.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			 return renderer;	
			}
		}
		return super.getCellRenderer(row, col);
	}

	/**
	 * Replaces the JTable hook, so when the table sits in a scroll pane only the viewport's
	 * backing store is disabled. The superclass step that installs the column header is not run.
	 */
	protected void configureEnclosingScrollPane()
   {
      Container p = getParent();
      if (p instanceof JViewport)
      {
         Container gp = p.getParent();
         if (gp instanceof JScrollPane)
         {
            JScrollPane scrollPane = (JScrollPane)gp;
            scrollPane.getViewport().setBackingStoreEnabled(false);
         }
      }
   }
}
/**
 * Holds one row per node plus a final total row. Each row is a two-element Vector holding a name
 * and a "children/elements" text.
 */
private static class GetChildTableModel extends AbstractTableModel
{
	private String aName = null;
	private String aNumber = null;
	private String totalNumber = null;

	Vector rowData;
	Vector columnNames;

	private final ChildrenNumberCommand owner;

	public GetChildTableModel(ChildrenNumberCommand command,
				  XNode[] Nodes,
				  int[] NumberChilds,
				  int[] NumberElements)
	{
		this.owner = command;

                this.aName =
		VpmLanguage.VPMInstanceEditorRB.getString("name.TabTitle");
                this.aNumber =
		VpmLanguage.VPMInstanceEditorRB.getString("number.TabTitle");
		this.totalNumber =
		VpmLanguage.VPMInstanceEditorRB.getString("str_TotalNumber");

		this.columnNames = new Vector();
		this.columnNames.addElement(this.aName);
		this.columnNames.addElement(this.aNumber);

                int nbCols = this.columnNames.size(); 

		// format the rows data
		this.rowData = new Vector();


		// Sized in advance so rows can be placed by index. Index Nodes.length holds the total row.
		this.rowData.setSize(Nodes.length+1);

		int i,size;
		Vector v = null;
		String NodesName = "";
		int nChilds = 0;
		int nElts = 0;
		// The sums are long, so adding many int counts cannot overflow them.
		long sumChilds = 0;
		long sumElts = 0;

		for ( i = 0;
		      i < Nodes.length;
		      i++)
		{
			v = new Vector();
			v.setSize(nbCols);

			size = Nodes[i].Nodes.length;

			// The row label is the name of the last entry in the node's path.
			NodesName = Nodes[i].Nodes[size-1].Name;
			v.setElementAt(NodesName,0);
			
			nChilds = NumberChilds[i];
			nElts = NumberElements[i];
			sumChilds += nChilds;
			sumElts += nElts;
			// For example, 3 children and 7 elements display as "3/7". With rows "3/7" and "2/5",
			// the total row reads "5/12".
			String these = nChilds+"/"+nElts;
			v.setElementAt(these,1);
			this.rowData.setElementAt(v,i);				
		}

		v = new Vector();
		v.setSize(nbCols);
		v.setElementAt(this.totalNumber,0);
		StringBuffer total = new StringBuffer().append(sumChilds).append("/").append(sumElts);
		// The total is stored as a StringBuffer while the other cells are Strings. Both render
		// through toString.
		v.setElementAt(total,1);
		this.rowData.setElementAt(v,i);	
	}

	public int getRowCount()
	{ 
	    return this.rowData.size(); 
	}

	public int getColumnCount() 
	{
	    return this.columnNames.size(); 
	}

	public String getColumnName(int col)
	{ 
	    return (String)this.columnNames.elementAt(col); 
	}

	public Object getValueAt( int row, int col)
	{
            Vector v = (Vector) this.rowData.elementAt( row);
            return v.elementAt(col); 
         }

	public boolean isCellEditable( int row, int col)
	{
	    return false; 
	}

	public Class getColumnClass(int c)
	{
	    // The class comes from row 0, which is the first node row, or the total row when no nodes
	    // were given.
	    return getValueAt( 0, c).getClass();
	}
}
}
