package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJSplitPaneWithDividerContainer;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * View for query definition
 *
 */
public class CatalogSearchView extends JPanel implements ViewInterface
{
    /**
     * Search tab: a vertical split holding the components passed to addSearchComponent.
     */
    protected CATJSplitPaneWithDividerContainer searchSplit_;
    protected JPanel keywordsValuesPanel_;
    protected JPanel keywordsDefinitionPanel_;
    protected CATJTabbedPane tabPane_;
    // tab titles
    private String SEARCH_TITLE = EnoviaLanguage.getCatalogString("searchTabTitle");
    private String KEYWORD_VALUES_TITLE = EnoviaLanguage.getCatalogString("keywordValuesTabTitle");
    private String KEYWORDS_DEFINITION_TITLE = EnoviaLanguage.getCatalogString("keywordDefinitionTabTitle");
    private String PROPERTIES_TITLE = EnoviaLanguage.getCatalogString("propertiesTabTitle");
    private Trace trace = Trace.getInstance("CatalogSearchView");


    /**
     * Create the view
     */
    public CatalogSearchView()
    {
        // Tabs are added search, keyword values, keyword definition; the setters find them with
        // indexOfComponent, so the order only matters for display.
        super(new BorderLayout());
        searchSplit_=new CATJSplitPaneWithDividerContainer(JSplitPane.VERTICAL_SPLIT);
        keywordsValuesPanel_ = new JPanel(new BorderLayout());
        keywordsDefinitionPanel_=new JPanel(new BorderLayout());
        tabPane_=new CATJTabbedPane();
        searchSplit_.setOneTouchExpandable(true);
        tabPane_.add(SEARCH_TITLE,searchSplit_);
        tabPane_.add(KEYWORD_VALUES_TITLE,keywordsValuesPanel_);
        tabPane_.add(KEYWORDS_DEFINITION_TITLE,keywordsDefinitionPanel_);
        this.add("Center",tabPane_);
        // put divider at half of split pane
        Dimension size1=searchSplit_.getSize();
        int height = size1.height;
        searchSplit_.setDividerLocation(height/2);
    }

    /**
     * Set the mode for the view
     * @param searchOnly true to show only the search tab and disable the other tabs
     */
    public void setSearchOnly(boolean searchOnly)
    {
        if (searchOnly)
            tabPane_.setSelectedComponent(searchSplit_);
        // Leaving search-only mode enables both keyword tabs again but leaves the selected tab
        // unchanged.
        tabPane_.setEnabledAt(tabPane_.indexOfComponent(keywordsValuesPanel_), !searchOnly);
        tabPane_.setEnabledAt(tabPane_.indexOfComponent(keywordsDefinitionPanel_), !searchOnly);
    }

    public void setSearchPanel(boolean enabled)
    {
        tabPane_.indexOfComponent(searchSplit_);
        tabPane_.setEnabledAt(tabPane_.indexOfComponent(searchSplit_),enabled);
    }

    public void setKeywordsValuesPanel(boolean enabled)
    {
        int tabID=tabPane_.indexOfComponent(keywordsValuesPanel_);
        tabPane_.setEnabledAt(tabID,enabled);
        // The keyword values tab is selected even when it is being disabled.
        tabPane_.setSelectedComponent(keywordsValuesPanel_);
    }

    public void setKeywordsDefinitionPanel(boolean enabled)
    {
        int tabID=tabPane_.indexOfComponent(keywordsDefinitionPanel_);
        // This tab is shared with setPropertiesPanel; enabling either one sets the matching title
        // on the same tab.
        if (enabled)    tabPane_.setTitleAt(tabID,KEYWORDS_DEFINITION_TITLE);
        tabPane_.setEnabledAt(tabID,enabled);
    }

    public void setPropertiesPanel(boolean enabled)
    {
        // The properties mode uses the keyword definition panel rather than a panel of its own.
        int tabID=tabPane_.indexOfComponent(keywordsDefinitionPanel_);
        if (enabled)    tabPane_.setTitleAt(tabID,PROPERTIES_TITLE);
        tabPane_.setEnabledAt(tabID,enabled);
    }

    /**
     * Add components to be displayed in the search panel
     * @param comp1 the component shown at the top of the split pane
     * @param comp2 the component shown at the bottom of the split pane
     */
    public void addSearchComponent(Component comp1, Component comp2)
    {
        if (comp1!=null)
        {
            Dimension size1=comp1.getPreferredSize();
            searchSplit_.setTopComponent(comp1);
            // The int overload takes a location in pixels; the divider sits at the top
            // component's preferred height.
            searchSplit_.setDividerLocation(size1.height);
        }
        if (comp2!=null)
        {
            searchSplit_.setBottomComponent(comp2);
        }
    }

    /**
	*  Add a component to be displayed in the keywords definition panel and keywords in the keywords value panel
	* @param def the component shown in the keywords definition panel
	* @param valueDef the component shown in the keywords values panel
    */
	public void addPropertiesComponent(Component def, Component valueDef)
	{
		if (def!=null)
			keywordsDefinitionPanel_.add(def,"Center");
		if (valueDef!=null)
			keywordsValuesPanel_.add(valueDef,"Center");
	}

	/**
	 * This replaces Container.removeAll: it empties the split pane and both keyword panels but
	 * leaves the tab pane itself in place.
	 */
	public void removeAll()
	{
		if (searchSplit_.getTopComponent() != null)
			searchSplit_.remove(searchSplit_.getTopComponent());
		if (searchSplit_.getBottomComponent() != null)
			searchSplit_.remove(searchSplit_.getBottomComponent());
		keywordsDefinitionPanel_.removeAll();
		keywordsValuesPanel_.removeAll();
	}

    public Component getGUI()
    {
        return this;
    }

	public void propertyChange(PropertyChangeEvent arg0)
	{
		trace.println("CatalogSearchView receives " + arg0);
	}

}
