/*
 * Runs the advanced action-criteria dialog. The constructor places an AffectedActionDialog inside
 * an OK/Cancel dialog, registers itself on the dialog and its buttons, and routes the model's
 * property changes to the dialog. Named commands from the dialog are forwarded to the model. On
 * OK, buildFilter collects the non-empty filters and a bracketed text summary, then the dialog
 * hides and listeners get "Set Adv Filter"; those listeners read getFilterRep and
 * getAdvActQueryFilters. The two serialize methods convert between QueryAttribFilter and
 * AttributeFilterSerialize, and cleanup undoes the listener registrations.
 */
package com.lanvebex.vpm.Search.util;

import com.lanvebex.vpm.Query.Command.AffectedActionDialog;
import com.lanvebex.vpm.Query.Command.AffectedActionModel;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.util.AttributeFilterSerialize;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class ActionCriteriaController implements ActionListener 
{

	private final String TITLE = VpmLanguage.VPMQueryRB.getString("adv_qry_crit");

	// dialog members
	protected     OKCancelCommandDialog      dialog;
	protected     AffectedActionDialog      mainDialog;

	// model members
	protected AffectedActionModel mainModel;

	/**
	 * Listeners of this controller's own clients, notified only through fireAction.
	 */
	private EventListenerList     myListeners             = new EventListenerList();

	/**
	 * Summary text from the last buildFilter; it is empty until OK is pressed with at least one
	 * filter set.
	 */
	private String filterRep = "";
	private Vector filters = new Vector();
	
	public ActionCriteriaController(String srvHost, String acrl, Component parentComp)
	{
		super();
		
		mainDialog     = new AffectedActionDialog();
		mainDialog.addActionListener( this );
		mainDialog.setActionSettings();
		mainDialog.createEffectDialog();
		    	
		mainModel         = new AffectedActionModel(srvHost, acrl);
		// Registered before define() runs, so any property change fired by define reaches the
		// dialog.
		mainModel.addPropertyChangeListener(mainDialog);
		mainModel.define();
		
		
		dialog = new OKCancelCommandDialog(parentComp, TITLE);
		dialog.getContentPane().add(BorderLayout.CENTER, mainDialog);
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		mainDialog.getNecessryQueries();
	}


  public void cleanup()
	{
		// Reverses every registration made in the constructor; after this the controller receives
		// no events from these components.
		dialog.getContentPane().remove(mainDialog);

		mainDialog.removeActionListener(this);		
		mainModel.removePropertyChangeListener(mainDialog);
		
		dialog.OKButton.removeActionListener(this);
		dialog.cancelButton.removeActionListener(this);
	}

	public void showDialog(Vector queryAttribs)
	 {
		 // Loads the given criteria into the dialog before it is laid out, centered and shown.
		 mainDialog.setAdvFilters(queryAttribs);
		 dialog.validate();
		 dialog.pack();
		 dialog.centerDialog();
		 dialog.show();
	 }

// Listeners Management

  public void addActionListener(ActionListener listener)
	{
		myListeners.add(ActionListener.class, listener);
	}

  public void removeActionListener(ActionListener listener)
	{
		myListeners.remove(ActionListener.class, listener);
	}

  public void fireAction(String command)
	{
		Object[] listeners = myListeners.getListenerList();
		ActionEvent event = new ActionEvent(this, 0, command);

		// EventListenerList keeps (class, listener) pairs in one flat array. Stepping back by 2
		// from length-2 visits each listener slot, notifying the most recently added listener
		// first.
		for(int i = listeners.length-2; i>=0; i-=2)
		{
			if(listeners[i] == ActionListener.class)
			{
				((ActionListener)listeners[i+1]).actionPerformed(event);
			}
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		// OK and Cancel are matched by source object, all other events by command string. The
		// filter is built before listeners are fired, so they see the new summary.
		if(ae.getSource() == dialog.OKButton)
		{
  			buildFilter();
			dialog.setVisible(false);
			fireAction("Set Adv Filter");
		}	
		else if(ae.getSource() == dialog.cancelButton)
		{
	  		
	  		dialog.setVisible(false);
          
        }
         else if(ae.getActionCommand().equals("Get COList"))
        {
         	mainModel.executeCOQuery();
        }
	        else if(ae.getActionCommand().equals("Get CO_Specifications"))
        {
        	
         	// Passes whatever the dialog currently reports from getCurrentPRC.
         	mainModel.getSpecsForCO(mainDialog.getCurrentPRC());
        }
         else if(ae.getActionCommand().equals("Get Products"))
        {
        	mainModel.getProductList();
        }
         else if(ae.getActionCommand().equals("Get Persons"))
        {
        	mainModel.getListOfPersons();
        }
         else if(ae.getActionCommand().equals("Get Product_CV"))
         {
         	mainModel.getCVListForPRC(mainDialog.getCurrentPRC());
         }	
	}

	public void buildFilter()
	{
		// A new Vector each time, so a vector obtained earlier from getAdvActQueryFilters keeps
		// its old contents.
		filters = new Vector(0);
	  
		Vector attribVector = mainDialog.getAttrFilters();
		for(int i=0; i < attribVector.size();i++)
		{
			// Entries with an empty filterName are dropped; the groups are appended in order:
			// attribute, object, then config filters.
			if(!((QueryAttribFilter)attribVector.elementAt(i)).filterName.equals(""))
				filters.addElement(attribVector.elementAt(i));
		}

		attribVector = mainDialog.getObjectFilters(null,"","");
		for(int i=0; i < attribVector.size();i++)
		{
			if(!((QueryAttribFilter)attribVector.elementAt(i)).filterName.equals(""))
				filters.addElement(attribVector.elementAt(i));
		}
      
		attribVector = mainDialog.getConfigFilters();
		for(int i=0; i < attribVector.size();i++)
		{
			if(!((QueryAttribFilter)attribVector.elementAt(i)).filterName.equals(""))
				filters.addElement(attribVector.elementAt(i));
		}
 
		if(filters.size() != 0)
		{
			filterRep = buildFilterRep(filters);
		}
		else
		{
			System.out.println("ActionCriteriaController::buildFilter : size = 0");
			// With no filters, the summary goes back to the empty string rather than keeping the
			// previous one.
			filterRep ="";
		}
	}


	public static String buildFilterRep(Vector filters)
	{
		String filterRep = "";
		String ObjectFilter = "Object :"; //"Object : (AS INPUT)(OWNER = bla)(STATUS = BUB)";
		String CVFilter = "Product :";
		String Effectivity = "Effectivity :";
		// Each recognised name appends a clause to one of three groups, and unknown names are
		// ignored. Owner and status use theString, while the rest use operand. For example,
		// input_object, then object_owner "A", then from_date "D" gives "[ Object : (AS INPUT)
		// (OWNER = A) ][ Effectivity : (FROM DATE = D) ]".
		for(int all=0; all < filters.size(); all++)
		{
			QueryAttribFilter aFilter =(QueryAttribFilter)filters.elementAt(all);
			if(aFilter.filterName.equals("input_object"))
			{
				ObjectFilter = ObjectFilter+ " (AS INPUT)";
			}
			else if(aFilter.filterName.equals("output_object"))
			{
				ObjectFilter = ObjectFilter + " (AS OUTPUT)";
			}
			else if(aFilter.filterName.equals("object_owner"))
			{	
					ObjectFilter = ObjectFilter+" (OWNER = "+aFilter.theString+")";
			}
			else if(aFilter.filterName.equals("object_status"))
			{
				ObjectFilter = ObjectFilter+ " (STATUS = "+aFilter.theString+")";
			}
			else if(aFilter.filterName.equals("config_object"))
			{
				CVFilter = CVFilter+ " (ID = "+aFilter.operand+")";
			}
			else if(aFilter.filterName.equals("from_date"))
			{
				Effectivity = Effectivity + " (FROM DATE = "+aFilter.operand+")";
			}
			else if(aFilter.filterName.equals("to_date"))
			{
				Effectivity = Effectivity + " (TO DATE = "+aFilter.operand+")";
			}
			else if(aFilter.filterName.equals("from_range"))
			{
				Effectivity = Effectivity + " (FROM RANGE = "+aFilter.operand+")";
			}
			else if(aFilter.filterName.equals("to_range"))
			{
				Effectivity = Effectivity + " (TO RANGE  ="+aFilter.operand+")";
			}
			else if(aFilter.filterName.equals("specification"))
			{
				Effectivity = Effectivity + " (SPECIFICATION = "+aFilter.operand+")";
			}
		}
		// Comparing against the starting labels tells whether anything was appended. Groups always
		// appear in the order Object, Product, Effectivity, whatever the order of the input.
		if(!ObjectFilter.equals("Object :"))
			filterRep = filterRep + "[ "+ObjectFilter +" ]";
		if(!CVFilter.equals("Product :"))
			filterRep = filterRep + "[ "+CVFilter +" ]";
		if(!Effectivity.equals("Effectivity :"))
			filterRep = filterRep + "[ "+Effectivity +" ]";
					
		System.out.println("VPM:Search:ActionCriteriaController:buildFilterRep -> string to show = "+filterRep);
		return filterRep;
	}	
				
				
	public String getFilterRep()
	{
		return filterRep;
	}				
	
	public Vector getAdvActQueryFilters()
	{
		return filters;
	}	
	
	public Vector toSerializeFilter()
	{
		// The operand is stored as a one-element array only when it is non-empty, the UUID bytes
		// are copied, and Object is always empty.
		Vector serializeFilters = new Vector();
		Vector currentFilters = getAdvActQueryFilters();
		for(int i=0;i < currentFilters.size();i++)
		{
			QueryAttribFilter filter = (QueryAttribFilter)currentFilters.elementAt(i);
			AttributeFilterSerialize serializeFilter = new AttributeFilterSerialize();
			serializeFilter.Attributename = filter.filterName;
			serializeFilter.TheString = filter.theString;
			if(!filter.operand.equals(""))
			{
				serializeFilter.ListofOperands = new String[1];
				serializeFilter.ListofOperands[0] = new String(filter.operand);
			}
			if(filter.UUID != null)
			{
				serializeFilter.UUID = new byte[filter.UUID.length];
				System.arraycopy(filter.UUID,0,serializeFilter.UUID, 0, serializeFilter.UUID.length);
			}
			serializeFilter.vpmType = filter.vpmType;
			serializeFilter.FilterOperator = filter.operator;
			serializeFilter.Object = "";
			
			serializeFilters.addElement(serializeFilter);
		}
		// An empty filter list gives null rather than an empty Vector.
		if(serializeFilters.size() == 0)
		{
			return null;
		}
		else
		{
			return serializeFilters;
		}
	}	
				
	public Vector FromSerializeFilter(Vector serializeFilters)
	{
		// This local shadows the field, so the result is returned without replacing the
		// controller's own filters. A null input gives an empty Vector.
		Vector filters = new Vector(0);
		if(serializeFilters == null)
			return filters;
			
		for(int i=0;i < serializeFilters.size();i++)
		{
			AttributeFilterSerialize serializeFilter = (AttributeFilterSerialize)serializeFilters.elementAt(i);
			QueryAttribFilter filter =  new QueryAttribFilter();
			filter.filterName = serializeFilter.Attributename;
			filter.theString = serializeFilter.TheString;
			if(serializeFilter.ListofOperands != null)
			{
				// Only the first operand is read back; when there are no operands, the new
				// QueryAttribFilter keeps its default operand.
				filter.operand = serializeFilter.ListofOperands[0];
			}
			if(serializeFilter.UUID != null)
			{
				filter.UUID = new byte[serializeFilter.UUID.length];
				System.arraycopy(serializeFilter.UUID,0,filter.UUID, 0, filter.UUID.length);
			}
			filter.vpmType = serializeFilter.vpmType;
			filter.operator = serializeFilter.FilterOperator;
			
			filters.addElement(filter);
		}
		return filters;
	}	
}
