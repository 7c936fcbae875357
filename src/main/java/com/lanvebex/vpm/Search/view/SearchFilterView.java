/*
 * Wraps a SearchFilterPanel and connects it to a query model and to optional advanced-search
 * objects. Action commands from the panel are re-fired to this view's own action listeners.
 * Property events coming in through propertyChange update the panel's status bar and clock,
 * rebuild the attribute table, and send results and page data on as new property events. Some
 * calls depend on earlier state: the type setters need objectTypes from an "ObjectTypes" event,
 * and setCriteria and the auto-populate step read currentcompoundobject, which only the compound
 * setCurObjectType sets. The "XNodeResults" path outside advanced mode needs setModel to have been
 * called first.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.FilterToSet;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.LastUsedSearchCriteria;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Vector;

/**
 * Acts as the view component, as a listener for the panel's actions and as a listener for property
 * events from the model and from advanced-search instances.
 */
public class SearchFilterView
                implements
                    ViewInterface,
                    java.awt.event.ActionListener,
                    java.beans.PropertyChangeListener
{
	private ENOVTrace QueryTrace = ENOVTrace.getInstance("Query_Trace");
	/**
	 * Created on first add and never holds the same listener twice; add, remove and the copy made
	 * in fireAction all lock on this object.
	 */
	protected Vector Listeners = null;
	protected String currentObject = "";
	protected String currentModeler = "";
	/**
	 * Holds the last vector delivered by an "XNodeResults" event; it stays null until the first
	 * such event.
	 */
	protected Vector searchResult = null;

	/**
	 * Created by the first addPropertyChangeListener call; until then both fire methods do
	 * nothing, so any events raised earlier are dropped.
	 */
	protected PropertyChangeSupport propertySupport;

	protected VPMQueryModel theModelOfThisView = null;
	int totalNumberOfResults = 0;
	int totalNumberOfPages = 0;
	/**
	 * Reused for every result batch: it is cleared and refilled each time, so listeners of "Page
	 * Info" receive the same vector object each time.
	 */
	protected Vector pageInfoVector = new Vector(2);

	protected CompoundQueryObject[] objectTypes;
	/**
	 * Set only by setCurObjectType(CompoundQueryObject); setCriteria, the auto-populate step and
	 * the "Count Over" message all read it.
	 */
	protected CompoundQueryObject currentcompoundobject = null;
	protected DescriptionIDL[] objectAttributes;

	protected SearchFilterPanel filterPanel;
	/**
	 * Set to 0 by "Query Started" and by type changes, and to the batch size on "XNodeResults";
	 * "Query Over" reads it to decide whether to report zero results.
	 */
	protected long nbResults = 0;
	/**
	 * The ...Property setters change this value and MaxNumber silently; setIsLIKEDefault and
	 * setMaxNumber also fire an action named after the setter.
	 */
	protected boolean IsLIKEDefault = false;
	protected int MaxNumber = 200;
	/**
	 * These two flags flip on each warning event, so a warning is shown on the first event,
	 * suppressed on the second, shown on the third, and so on.
	 */
	private boolean invalidDateMessageAlreadyShown = false;
	private boolean invalidEntryMessageAlreadyShown = false;
	/**
	 * Set by "Invalid Entry" and cleared by the next "Query Over", which then skips the
	 * zero-results message.
	 */
	private boolean invalidEntry = false;

	private EnovJCATlet masterCATlet;
	/**
	 * True only when the parameter R15_FilterVersion is present and equals "TRUE" in any case;
	 * when true, updateFilterPanel also enables the version option for
	 * ENOVIA_VPMProductSpecification.
	 */
	public static boolean PS_GET_LATEST_VERSION = CommonSupport.getParameter("R15_FilterVersion")!=null ? "TRUE".equalsIgnoreCase(CommonSupport.getParameter("R15_FilterVersion")) : false;
	private boolean showAdvanceButton = true;
	/**
	 * Set by setFilterOnly; updateFilterPanel reads it to drop the two parent attributes from the
	 * part-instance attribute list.
	 */
	private boolean myFilterOnly = false;

	public SearchFilterView()
	{
		QueryTrace.printlnIn("SearchFilterView / SearchFilterView");

		filterPanel = new SearchFilterPanel();
		// The panel starts in INTERMEDIATE mode, and this view registers as its listener so panel
		// commands reach actionPerformed and are re-fired by fireAction.
		filterPanel.setSearchMode(filterPanel.INTERMEDIATE);
		filterPanel.addActionListener(this);
		QueryTrace.printlnOut();
	}

	public Vector getResult()
	{
		return searchResult;
	}

	public void setFilterTableFocus()
	{
		filterPanel.setFilterTableFocus();
	}

	@Override
	public Component getGUI()
	{
		return filterPanel;
	}

	public void setIsLIKEProperty(boolean isLike)
	{
		IsLIKEDefault = isLike;
	}

	public boolean getIsLIKEDefault()
	{
		return IsLIKEDefault;
	}

	public void setIsLIKEDefault(boolean isLike)
	{
		IsLIKEDefault = isLike;
		fireAction("setIsLIKEDefault");
	}

	public void setMaxNumberProperty(int maxNumber)
	{
		MaxNumber = maxNumber;
	}

	public int getMaxNumber()
	{
		return MaxNumber;
	}

	public void setMaxNumber(int maxNumber)
	{
		MaxNumber = maxNumber;
		fireAction("setMaxNumber");
	}

	public void setFilterOnly(boolean aStatus)
	{
		QueryTrace.printlnIn("SearchFilterView / setFilterOnly");

		// Hiding the run button and the banner, and firing "Disable-Run-Command", only happen when
		// aStatus is true; the case-sensitive box is enabled in either case.
		filterPanel.runSearchButton.setVisible(!aStatus);
		setVisibleBanner(!aStatus);
		if(aStatus)
		{
			fireAction("Disable-Run-Command");
		}

		QueryTrace.println("setFilterOnly( aStatus is: " + aStatus + " )");

		filterPanel.caseSensitive.setEnabled(true);

		// isAdvancedModeAvailable reads this value, so it only affects types selected after this
		// call.
		showAdvanceButton = !aStatus;
		myFilterOnly = aStatus;
		
		QueryTrace.printlnOut();
	}

	public void setVisibleBanner(boolean visible)
	{
		filterPanel.selectedObjectBanner.setVisible(visible);
	}

	/**
	 * Does the same thing as firePropertyChange below: both forward to propertySupport when it
	 * exists.
	 */
	public void fireProperty(String propertyName, Object Old, Object New)
	{
		if(propertySupport != null)
		{
			propertySupport.firePropertyChange(propertyName, Old, New);
		}
	}
	
	public void firePropertyChange(String propertyName, Object Old, Object New)
	{
		if(propertySupport != null)
		{
			propertySupport.firePropertyChange(propertyName, Old, New);
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		if(propertySupport == null)
		{
			propertySupport =  new PropertyChangeSupport(this);
		}
		
		propertySupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if(propertySupport != null)
		{
			propertySupport.removePropertyChangeListener(listener);
		}
	}
	
	@Override
	public void propertyChange(java.beans.PropertyChangeEvent evt)
	{
		if(evt.getPropertyName().equals("Invalid Date Entered"))
		{
			// Results are cleared on every invalid-date event, even when the warning itself is
			// suppressed by the alternating flag.
			firePropertyChange("Clear Results", null, null);
			if(invalidDateMessageAlreadyShown == false)
			{
				new WarningMessage(VpmLanguage.VPMQueryRB.getString("invalidDate.WarnMessage"), CommonSupport.getMainFrame());
				invalidDateMessageAlreadyShown = true;
			}
			else
			{
				invalidDateMessageAlreadyShown = false;
			}
		}
		else if(evt.getPropertyName().equals("ObjectTypes"))
		{
			// These types are needed before getObjectTypeList or setCurObjectType(String) is
			// called; both iterate over this array.
			objectTypes = (CompoundQueryObject[])evt.getNewValue();
		}
		else if(evt.getPropertyName().equals("ObjectFamilyData"))
		{
			objectAttributes = (DescriptionIDL[])evt.getNewValue();
			// New attribute descriptions cause an immediate rebuild of the filter table.
			updateFilterPanel();
		}
		else if(evt.getPropertyName().equals("Clear View"))
		{
		}
		else if(evt.getPropertyName().equals("Invalid Entry"))
		{
			if(invalidEntryMessageAlreadyShown == false)
			{
				new WarningMessage(VpmLanguage.VPMQueryRB.getString("invalidEntry.WarnMessage"), CommonSupport.getMainFrame());
				invalidEntryMessageAlreadyShown = true;
			}
			else
			{
				invalidEntryMessageAlreadyShown = false;
			}
			invalidEntry = true;
		}
		else if(evt.getPropertyName().equals("XNodeResults"))
		{
			QueryTrace.println("VRO: SearchFilterView.propertyChange - XNodeResults");
			searchResult = (Vector)evt.getNewValue();
			// Outside advanced mode, the page data is collected from the model in a fixed order:
			// total results, total pages, current page, the int[] of current pages, results per
			// page, then the two range labels, giving seven elements.
			nbResults = searchResult.size();
			if(!isAdvancedMode())
			{
				pageInfoVector.removeAllElements();
				totalNumberOfResults = getModel().getTotalResults();
				QueryTrace.println("VRO: SearchFilterView.propertyChange - XNodeResults: totalNumberOfResults = " + totalNumberOfResults);
				pageInfoVector.addElement(new Integer(totalNumberOfResults));
				totalNumberOfPages = getModel().getTotalPages();
				QueryTrace.println("VRO: SearchFilterView.propertyChange - XNodeResults: totalNumberOfPages = " + totalNumberOfPages);
				pageInfoVector.addElement(new Integer(totalNumberOfPages));
				int theCurrentPage = getModel().getCurrentPage();
				QueryTrace.println("VRO: SearchFilterView.propertyChange - XNodeResults: currentPage = " + theCurrentPage);
				pageInfoVector.addElement(new Integer(theCurrentPage));
				int[] currentPages = getModel().getCurrentPages();
				pageInfoVector.addElement(currentPages);
				int theResultsPerPage = getModel().getTheResultsPerPage();
				pageInfoVector.addElement(new Integer(theResultsPerPage));

				String[] curPages = new String[2];
				// Only the first two labels are used, so the model is expected to return at least
				// two.
				String[] retPages = getModel().getRangeLabels();
				pageInfoVector.addElement(retPages[0]);
				pageInfoVector.addElement(retPages[1]);

				firePropertyChange("Page Info", null, pageInfoVector);
			}

			// The old value of the event is the compound object when one is selected, and the
			// current object name otherwise; the new value is the result vector.
			if(currentcompoundobject == null)
			{
				firePropertyChange("Display Search Results", getCurObject(), searchResult);
			}
			else
			{
				firePropertyChange("Display Search Results", currentcompoundobject, searchResult);
			}
		}
		else if(evt.getPropertyName().equals("Count Started"))
		{
			filterPanel.animClockOnCount(true);
			filterPanel.displayStatusBar(VpmLanguage.VPMQueryRB.getString("countStarted.InfoMessage"));
		}
		else if(evt.getPropertyName().equals("Count Over"))
		{
			filterPanel.animClockOnCount(false);
			Integer countValue = (java.lang.Integer)evt.getNewValue();
			String[] retPages = new String[2];
			// The message is filled with the selected object's alias as argument 0 and the count
			// as argument 1; a negative count stops the clock but leaves the status bar unchanged.
			retPages[0] = currentcompoundobject.alias;
			retPages[1] = countValue.toString();
			MessageFormat myFormat = new MessageFormat(VpmLanguage.VPMQueryRB.getString("countOver.InfoMessage"));
			String StringMsg = myFormat.format(retPages);
			if(countValue.intValue() >= 0)
			{
				filterPanel.displayStatusBar(StringMsg);
			}

		}
		else if(evt.getPropertyName().equals("Query Started"))
		{
			filterPanel.animClockOnRun(true);
			filterPanel.displayStatusBar(VpmLanguage.VPMQueryRB.getString("queryStarted.InfoMessage"));
			nbResults = 0;
		}
		else if(evt.getPropertyName().equals("Query Over"))
		{
			filterPanel.animClockOnRun(false);

			// Only a query that produced no rows and was not flagged as an invalid entry shows the
			// result count and clears the results; otherwise the status bar is blanked and the
			// invalid-entry flag is reset.
			if((nbResults == 0) && !invalidEntry)
			{
				String str = VpmLanguage.VPMQueryRB.getString("qry_res");
				filterPanel.displayStatusBar(str + nbResults);
				firePropertyChange("Clear Results", null, null);
			}
			else
			{
				filterPanel.displayStatusBar("   ");
				if(invalidEntry)
				{
					invalidEntry = false;
				}
			}
		}
	}

	protected void updateFilterPanel()
	{
		// Until an "ObjectFamilyData" event or a setFilter call supplies attributes, there is
		// nothing to build.
		if(objectAttributes == null)
		{
			return;
		}

		QueryTrace.printlnIn("SearchFilterView.updateFilterPanel");
		if(filterPanel.getFilterTable() != null)
		{
			// Any existing table is reset before the attributes are added again, so repeated calls
			// do not stack rows.
			filterPanel.resetFilterPanel();
		}

		QueryTrace.println("updateFilterPanel 1");

		// In filter-only mode, hide V_parent_PRC and V_parent_II from the attribute list
		if (getCurObjectType().equals("VPMBOPartInstance"))
		{
			// Only the ENOVIA_VPMItemInstance entry is rewritten, and only when the current type
			// is VPMBOPartInstance.
			for(int i = 0; i < objectAttributes.length; i++)
			{
				if(objectAttributes[i].object.equals("ENOVIA_VPMItemInstance"))
				{
					//Create a temporary ArrayList to this property.
					ArrayList inner = new ArrayList();
					// The description array is rebuilt from the list collected here. This edits
					// the shared DescriptionIDL objects in place, so the type change and any
					// removed entries also hold for later readers of objectAttributes.
					for(int j = 0; j < objectAttributes[i].description.length; j++){
						// Give the two parent attributes vpmtype 80
						if (objectAttributes[i].description[j].attributename.equals("V_parent_PRC"))
						{
							// Both parent attributes get vpmtype 80 whether or not they are later
							// removed in filter-only mode.
							objectAttributes[i].description[j].vpmtype = 80;
						}
						if (objectAttributes[i].description[j].attributename.equals("V_parent_II"))
						{
							objectAttributes[i].description[j].vpmtype = 80;
						}
						if (myFilterOnly == true){
							//do not list V_parent_PRC and V_parent_II
							if (!objectAttributes[i].description[j].attributename.equals("V_parent_PRC") &&
									!objectAttributes[i].description[j].attributename.equals("V_parent_II")){
								inner.add(objectAttributes[i].description[j]);
							}
						}
						else {
							inner.add(objectAttributes[i].description[j]);
						}
					}
					//Create a new Array to hold the attributes
					//and update the attribute
					objectAttributes[i].description =
						new AttributeIDL[inner.size()];
					//Put the content of the inner loop into the array
					inner.toArray(objectAttributes[i].description);
				}
			}
		}

		// Attributes are added only after the part-instance rewrite, so the panel never receives
		// the removed parent attributes.
		filterPanel.addAttributes(objectAttributes);

		String str = getCurObject();

		// Auto-population needs both the server flag and a true AutopopulateSearchFlag setting; a
		// missing setting or a read error leaves it off.
		if(ENOVServerFlags.isCreateAttributeFilterActivated())
		{
			SettingRepository rep = SettingRepository.getRepository("WebtopConfig");

			boolean autoPopulateEnabled = false;
			if(rep.isPresent("AutopopulateSearchFlag"))
			{
				try
				{
					autoPopulateEnabled = rep.readBoolean("AutopopulateSearchFlag");
				}
				catch(com.lanvebex.catweb.base.settings.SettingException e)
				{
					e.printStackTrace();
				}
			}

			if(autoPopulateEnabled)
			{
				LastUsedSearchCriteria obj = LastUsedSearchCriteria.getInstance();
				// Stored criteria are looked up by the selected compound object's string form, so
				// a compound type must be selected before this step.
				FilterToSet criterias = (FilterToSet) obj.getStoredCriteria(currentcompoundobject.toString());
				if(criterias != null)
				{
					// The restored criteria use the current modeler, not a modeler saved with
					// them.
					setCriteria(criterias.getRowNumbers(), criterias.getKeys(), criterias.getValues(), criterias.getIsCaseSensitive(), criterias.isAllVersionsSelected(), currentModeler, criterias.getOperators());
				}
			}

		}

		QueryTrace.println("updateFilterPanel 2");
		boolean versionEnabled = false;
		String[] versionAttributes;

		// The version option is enabled for four types, or for five when PS_GET_LATEST_VERSION is
		// true.
		if(!PS_GET_LATEST_VERSION)
		{
			versionAttributes = new String[]{
			                "ENOVIA_VPMPartVersion",
			                "VPMBOPartInstance",
			                "ENOVIA_VPMTPFolderVersion",
			                "ENOVIA_VPMDocumentRevision"};

		}
		else
		{
			versionAttributes = new String[]{
			                "ENOVIA_VPMPartVersion",
			                "VPMBOPartInstance",
			                "ENOVIA_VPMTPFolderVersion",
			                "ENOVIA_VPMDocumentRevision",
			                "ENOVIA_VPMProductSpecification"};
		}

		for(int i = 0; i < versionAttributes.length; i++)
		{
			// The match uses endsWith, so a current object named "VPMPartVersion" matches
			// "ENOVIA_VPMPartVersion" as well as an exact name does.
			if(versionAttributes[i].endsWith(str))
			{
				versionEnabled = true;
				break;
			}
		}
		setEnabledVersion(versionEnabled);

		filterPanel.revalidate();

		QueryTrace.printlnOut();
	}

	public void cleanup()
	{
		filterPanel.cleanup();
		// The advanced instance was registered as a listener in isAdvancedModeAvailable and is
		// removed here; the panel is cleaned up first.
		if(getAdvInstance() != null)
		{
			getAdvInstance().removePropertyChangeListener(this);
		}
	}

	/**
	 * A listener that is already present is not added again, so it is notified only once per
	 * action.
	 */
	public synchronized void addActionListener(java.awt.event.ActionListener listener)
	{
		if(Listeners == null)
		{
			Listeners = new Vector(1);
		}

		if(!Listeners.contains(listener))
		{
			Listeners.addElement(listener);
		}
	}

	public synchronized void removeActionListener(java.awt.event.ActionListener listener)
	{
		if(Listeners != null)
		{
			Listeners.removeElement(listener);
		}
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		fireAction(event.getActionCommand());
	}

	public void fireAction(String actionName)
	{
		// When no listener was ever added, Listeners is still null and the method returns before
		// building an event.
		java.util.Vector targets;
		if(Listeners == null)
		{
			return;
		}

		synchronized(this)
		{
			// The listeners are copied under the lock and notified outside it, so a listener can
			// add or remove listeners during dispatch without changing the loop.
			targets = (java.util.Vector)Listeners.clone();
		}

		java.awt.event.ActionEvent actionEvent = new java.awt.event.ActionEvent(this, 0,
		                                                                         actionName);
		for(int i = 0; i < targets.size(); i++)
		{
			((java.awt.event.ActionListener) targets.elementAt(i)).actionPerformed(actionEvent);
		}
	}

	public String getCurObject()
	{
		return currentObject;
	}

	/**
	 * The argument is ignored; the modeler of the currently selected type is always returned.
	 */
	public String getModelerNameFor(String aName)
	{
		return currentModeler;
	}

	public String[] getObjectTypeList()
	{
		QueryTrace.printlnIn("SearchFilterView / getObjectTypeList");

		// Returns the aliases in the same order as objectTypes, which must already be set.
		String[] tabS = new String[objectTypes.length];
		for(int i = 0; i < objectTypes.length; i++)
		{
			tabS[i] = objectTypes[i].alias;
		}
		QueryTrace.printlnOut();
		return tabS;
	}

	public void setCurObjectType(String objectType)
	{
		QueryTrace.printlnIn("SearchFilterView / setCurObjectType");
		nbResults = 0;
		filterPanel.displayStatusBar(" ");

		currentObject = objectType;
		// The type is matched by internal name, and the panel is given its alias. When nothing
		// matches, currentObject still changes, but the modeler, the advanced mode and
		// currentcompoundobject keep their old values.
		for(int i = 0; i < objectTypes.length; i++)
		{
			if(objectTypes[i].name.equals(currentObject))
			{
				SetSelectedObject(objectTypes[i].alias);
				currentModeler = ((objectTypes[i].NameOfModeler));
				setEnabledMode(SearchFilterPanel.ADVANCED, isAdvancedModeAvailable(currentObject));
				break;
			}

		}

		QueryTrace.printlnOut();
	}


	public void setCurObjectType(CompoundQueryObject compoundObject)
	{
		QueryTrace.printlnIn("SearchFilterView / setCurObjectType with Compound");
		nbResults = 0;
		filterPanel.displayStatusBar(" ");

		currentObject = compoundObject.name;
		// Unlike the String overload, this one also stores the compound object, which setCriteria
		// and auto-population need.
		currentcompoundobject = compoundObject;

		SetSelectedObject(compoundObject.alias);
		currentModeler = (compoundObject.NameOfModeler);
		// This check also creates and registers a new advanced-search instance for the type each
		// time it is called.
		setEnabledMode(SearchFilterPanel.ADVANCED, isAdvancedModeAvailable(currentObject));

		QueryTrace.printlnOut();
	}

	public void SetSelectedObject(String objectName)
	{
		filterPanel.SetSelectedObject(objectName);

	}

	public String GetSelectedObject()
	{
		return filterPanel.GetSelectedObject();
	}

	public void repaint()
	{
		filterPanel.revalidate();
	}

	public String getCurObjectType()
	{
		return currentObject;
	}

	public boolean isCaseSensitive()
	{
		return filterPanel.isCaseSensitive();
	}

	public void setCaseSensitive(boolean status)
	{
		filterPanel.setCaseSensitive(status);
	}

	public boolean getEZQueryState()
	{
		// These three checks compare the panel's mode with the panel constants, so exactly one or
		// none of them is true.
		return filterPanel.getSearchMode().equals(filterPanel.SIMPLE);
	}

	public boolean getLockedByState()
	{
		return filterPanel.getSearchMode().equals(filterPanel.LOCKED);
	}

	public boolean isAdvancedMode()
	{
		return filterPanel.getSearchMode().equals(filterPanel.ADVANCED);
	}

	public void setSearchMode(String aMode)
	{
		filterPanel.setSearchMode(aMode);
	}

	public String getQueryCriteria()
	{
		return filterPanel.getSearchText();
	}

	public String getLockQueryCriteria()
	{
		return filterPanel.getLockedByText();
	}

	public boolean getVersionMode()
	{
		return filterPanel.isAllVersions();
	}

	public void setEnabledVersion(boolean status)
	{
		filterPanel.setEnabledVersion(status);
	}

	public void setEnabledMode(String aMode,
	                           boolean status)
	{
		filterPanel.setEnabledMode(aMode, status);
		// The compound object passed here may still be null when the String overload has never
		// been preceded by a compound selection.
		filterPanel.setCompoundObject(currentcompoundobject);
	}

	public Vector getCriteria()
	{
		// The panel builds the criteria against the current attribute descriptions.
		return filterPanel.getCriteria(objectAttributes);
	}

	public void setCriteria(String criteria)
	{
		filterPanel.setSearchText(criteria);
	}

	public void setFilter(QueryStorage the_Query,
	                      DescriptionIDL[] attributes)
	{
		QueryTrace.printlnIn("SearchFilterView / setFilter");
		// The attributes are stored and the table is rebuilt before the stored query is applied,
		// because setTableFilter reads the rebuilt objectAttributes.
		this.objectAttributes = attributes;
		updateFilterPanel();
		filterPanel.setTableFilter(the_Query, objectAttributes);
		QueryTrace.printlnOut();
	}

	public void setFilterIDL(DescriptionFilterIDL[] the_Query,
	                         DescriptionIDL[] attributes)
	{
		QueryTrace.printlnIn("SearchFilterView / setFilterIDL");
		AttributeFilterIDL elt2 = isSimpleQueryFilters(the_Query);
		// When isSimpleQueryFilters returns an element, the panel switches to SIMPLE mode and is
		// filled from that single element; attributes are then neither stored nor rebuilt.
		if (elt2 != null)
		// the filters all share the same operand: a simple query
		{
			QueryTrace.println("SearchFilterView / setFilterIDL -> Simple Filter Query");
			setSearchMode(filterPanel.SIMPLE);
			filterPanel.setTableFilterIDL(elt2);
            QueryTrace.printlnOut();
			return;
		}
		QueryTrace.println("SearchFilterView / setFilterIDL -> Intermediate Filter Query");
		this.objectAttributes = attributes;
		updateFilterPanel();
		filterPanel.setTableFilterIDL(the_Query, objectAttributes);
		QueryTrace.printlnOut();
	}

	/**
	 * Returns the first description of the first filter when every description in each filter has
	 * the same first operand. The comparison restarts with each filter, so different filters may
	 * use different operands. For example, filters A(x,x) and B(y) give A's first element, one
	 * filter gives null, and an empty operand list anywhere gives null.
	 */
	private AttributeFilterIDL isSimpleQueryFilters(DescriptionFilterIDL[] the_Query)
	{
		QueryTrace.printlnIn("SearchFilterView / isSimpleQueryFilters");
		String operand1 = "";
		DescriptionFilterIDL elt;
		String[] tOperand;
		for(int i = 0; i < the_Query.length; i++)
		{
			elt = the_Query[i];
			operand1 = "";
			for(int j = 0; j < elt.description.length; j++)
			{
				tOperand = CorbaServices.convertCorbaStringArrayToStringArray(elt.description[j].listOfOperand);
				if(j == 0)
				{
					if(tOperand.length == 0)
					{
						QueryTrace.printlnOut();
						return null;
					}
					operand1 = tOperand[0];
				}
				else
				{
					if(tOperand.length == 0)
					{
						QueryTrace.printlnOut();
						return null;
					}
					if(!Objects.equals(tOperand[0], operand1))
					{
						QueryTrace.printlnOut();
						return null;
					}
					operand1 = tOperand[0];
				}
			}
		}

		QueryTrace.printlnOut();
		// A single filter, or an empty array, is never treated as simple, so it stays in
		// intermediate mode.
		if(the_Query.length > 1)
		{
			return the_Query[0].description[0];
		}
		return null;
	}


	public boolean isAdvancedModeAvailable(String aName)
	{
		QueryTrace.printlnIn("SearchFilterView / isAdvancedModeAvailable");

		Object anInstance = null;
		ExtendedProperties BuProp = null;
		try
		{
			// When the file cannot be loaded, the error is printed and a class name is built from
			// aName instead.
			BuProp = new ExtendedProperties("searchClass.properties");
		}
		catch(IOException io)
		{
			System.out.println(" ===> Error : " + io.getMessage());
		}

		String theClass;
		if(BuProp != null)
		{
			String baseType = VPMQueryModel.getBaseType(aName);
			VPMQueryModel.VPMQueryTrace.println("BaseType = " + baseType);
			// Looks up "<baseType>.AdvancedRep" and falls back to aName itself; for example, base
			// type "T" reads key "T.AdvancedRep".
			theClass = ((BuProp.getProperty(baseType + ".AdvancedRep", aName)));
			
			// No advanced search for part instances in filter-only mode
			if("VPMBOPartInstance".equalsIgnoreCase(baseType) && showAdvanceButton == false){
				theClass = ("");
			}
		}
		else
		{
			theClass = "com.lanvebex.vpm.Search.UserExit.AdvSearch_" + aName.trim();
		}

		// A null result means no advanced search for this type, and the method returns false.
		anInstance = ClassFactory.createNewInstanceForClassName((theClass.trim()));
		QueryTrace.println("==> isAdvancedModeAvailable / theClass = " + theClass + ",  instance is null = " + (anInstance == null));
		
		if(anInstance != null)
		{
			((AdvSearchInterface) anInstance).setMasterCATlet(getMasterCATlet());
			((AdvSearchInterface) anInstance).init();
			filterPanel.setAdvInstance(aName, anInstance);
			((AdvSearchInterface)anInstance).addPropertyChangeListener(this);
		}
		
		QueryTrace.printlnOut();
		return anInstance != null;
	}

	public void setMasterCATlet(EnovJCATlet catlet)
	{
		masterCATlet = catlet;
	}

	public EnovJCATlet getMasterCATlet()
	{
		return masterCATlet;
	}

	public AdvSearchInterface getAdvInstance()
	{
		return filterPanel.getAdvInstance();
	}

	public void setModel(VPMQueryModel aModel)
	{
		theModelOfThisView = aModel;
	}

	public VPMQueryModel getModel()
	{
		return theModelOfThisView;
	}

	public void setSearchButtonEnabled(boolean status)
	{
		// Reaches directly into the panel's run button; setFilterOnly may also hide this button.
		filterPanel.runSearchButton.setEnabled(status);
	}

	public void setCriteria(int[] rowNumbers,
	                        String[] attributNames,
	                        String[] attributeValues,
	                        boolean isCaseSensitive,
	                        boolean versionChecked,
	                        String modelerName,
	                        String[] operators)
	{
		// When any of the three arrays is null, nothing is changed. When their lengths differ, the
		// method returns before the panel is reset, so the old filter stays in place.
		if(attributNames != null && attributeValues != null && rowNumbers != null)
		{
			System.out.println(currentcompoundobject.toString());
			if(attributNames.length != attributeValues.length || rowNumbers.length != attributNames.length)
			{
				QueryTrace.println("????????????????????? MISMATCH IN THE COUNT OF ATTRIBUTE NAMES/ATTRIBUTE VALUES/ROWNUMBERS !!!!!!!!!!!!!!!!!!!!!!!!!!!");
				QueryTrace.println("AttributNames : " + attributNames.length);
				QueryTrace.println("AttributeValues: " + attributeValues.length);
				QueryTrace.println("rowNumbers: " + rowNumbers.length);
				return;
			}

			ENOVTypesManager anEnovTypeManager = new ENOVTypesManager();

			AttributeIDL attributeIDl = null;
			FilterTable filtertable = filterPanel.getFilterTable();
			// The panel is cleared before it is refilled, so rows from earlier criteria do not
			// survive.
			filterPanel.reset();

			for(int i = 0; i < rowNumbers.length; i++)
			{

				// Each name has the form "<type>@<attribute>", for example "T@V_ID" gives type "T"
				// and attribute "V_ID".
				String fieldname[] = attributNames[i].split("@");
				boolean flag = false;
				String savedModeler = "";
				// For this document-master type under the DOCDIR modeler, the lookup uses TEMPLAT;
				// the original modeler is restored right after the lookup.
				if(fieldname[0].compareTo("ENOVIA_VPMTPDocumentMaster") == 0)
				{
					if(modelerName.compareTo("DOCDIR") == 0)
					{
						flag = true;
						savedModeler = modelerName;
						modelerName = "TEMPLAT";
					}
				}
				String theTypeOfClass = fieldname[0];
				String[] RealTypes = anEnovTypeManager.getListOfRealTypesFromBasicTypeAndEnvironment(modelerName, fieldname[0]);
				// When no real types are known, the stored type is used as the real type, and its
				// basic type is used to find the attribute descriptions.
				if(RealTypes == null)
				{
					QueryTrace.println("Case of real type not found in the hash table.");
					RealTypes = new String[1];
					RealTypes[0] = fieldname[0];
					theTypeOfClass = anEnovTypeManager.getBasicType(RealTypes[0]);
				}
				else
				{
					QueryTrace.println("HIT HERE.");
				}

				if(flag == true)
				{
					modelerName = savedModeler;
				}

				String keyName = fieldname[1] + "/" + RealTypes[0];
				// A compound object with exactly one simple object uses that object in the column
				// key in place of the real type, for example "V_ID/<simple object>".
				if(currentcompoundobject.simpleObjects.length == 1)
				{
					keyName = fieldname[1] + "/" + currentcompoundobject.simpleObjects[0];
				}

				// checking if value is actually a column :

				int colNum = filtertable.getColumnIndex(keyName);
				// A criterion with no matching column is skipped after being traced.
				if(colNum == -1)
				{
					QueryTrace.println("????????????????????? COLUMN NOT FOUND for " + fieldname[1] + "!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				}
				else
				{

					// attributeIDl is reset for each row; a row whose attribute is not found here
					// is skipped.
					attributeIDl = null;
					// Only the inner loop breaks, so when several matching entries contain the
					// attribute, the last one found is used.
					for(int k = 0; k < objectAttributes.length; k++)
					{
						if(objectAttributes[k].object.equals(theTypeOfClass))
						{
							for(int kk = 0; kk < objectAttributes[k].description.length; kk++)
							{
								if(objectAttributes[k].description[kk].attributename.equals(fieldname[1]))
								{
									attributeIDl = objectAttributes[k].description[kk];
									break;
								}
							}
						}
					}

					if(attributeIDl == null)
					{
						QueryTrace.println("????????????????????? ATTRIBUTE NOT FOUND for " + attributNames[i] + "!!!!!!!!!!!!!!!!!!!!!!!!!!!");
						continue;
					}

					// checking datatype to determine date values
					String operandValue = null;

					//(vpmtype >= 10 or vpmtype == 5 or vpmtype == 3 or vpmtype == 4 or vpmtype == 7 ) and (len(helpvalues) > 0 or len(authorizedvalues) > 0)
					if((attributeIDl.vpmtype >= 10 || attributeIDl.vpmtype == 5 || attributeIDl.vpmtype == 3 || attributeIDl.vpmtype == 4 || attributeIDl.vpmtype == 7) &&
		                (attributeIDl.helpvalues.length > 0 || attributeIDl.authorizedvalues.length > 0)){
						//take the external value of a listed attribute to fill the filter table
						operandValue = VPMNLSUtils.getExternalStringValue(attributeValues[i], attributeIDl);
					}
					else if(attributeIDl.isDate())
					{
						// An empty or null date value leaves operandValue null.
						if(attributeValues[i] != null && !attributeValues[i].isEmpty())
						{
							SimpleDateFormat dateFormat = VpmUtilities.getDateFormatObject();
							Date date = null;
							try
							{
								// Stored dates are seconds: "1000" becomes new Date(1000000) in
								// milliseconds and is then formatted. A negative number gives an
								// empty operand.
								long dateCorba = Long.parseLong(attributeValues[i]);
								date = null;

								// a negative timestamp gives an empty operand
								if(dateCorba >= 0)
								{
									String tempDate = VpmUtilities.formatDate(new Date(dateCorba * 1000), dateFormat);
									operandValue = tempDate;
								}
								else
								{
									operandValue = "";
								}

							}
							catch(Exception e)
							{
								// When the value is not a number, it is used as it is.
								operandValue = (attributeValues[i]); // in this case the operand value is already a formatted date
							}
						}
					}
					else
					{
						operandValue = (attributeValues[i]);
					}

					// Rows are added until the table has at least rowNumbers[i] rows; for example,
					// row 3 on a one-row table adds two rows.
					if(filtertable.getRowCount() < rowNumbers[i])
					{
						do
						{
							filtertable.addRow();
						} while(filtertable.getRowCount() < rowNumbers[i]);
					}

					// Row numbers are 1-based; values below 1 are traced and their operand is not
					// set.
					if(rowNumbers[i] < 1)
					{
						 QueryTrace.println("????????????????????? Invalid Row Number = " + rowNumbers[i] + " !!!!!!!!!!!!!!!!!!!!!!!!!!!");
					}
					else
					{
						// convert operators as they were before storing
						QueryTrace.println("Current operator = " + operators[i]);
						// A non-empty operator is merged with the operand by the table; a null or
						// empty operator leaves the plain operand.
						if(operators[i] != null && !(operators[i].isEmpty()))
						{
							operandValue = filtertable.getOperator(operators[i], new String[]{operandValue});
							// For V_ID with an empty stored value and IS NOT NULL, the operand
							// becomes empty.
							if(attributeIDl.attributename.equals("V_ID") 
									&& attributeValues[i].isEmpty()){
								if(operators[i].equals("IS NOT NULL")){
									operandValue = "";
								}
							}
						}
						// The row number is shifted by one because table rows are 0-based.
						filtertable.setOperand(operandValue, rowNumbers[i] - 1, colNum, true);
	                }
				}
			}
			// The case-sensitive box is always set, but the version box is set only when the panel
			// has it enabled and visible.
			filterPanel.caseSensitive.setSelected(isCaseSensitive);
			if(filterPanel.isVersionEnabledAndVisible())
			{
				filterPanel.setVersionCheckBox(versionChecked);
			}
		}
   }

}
