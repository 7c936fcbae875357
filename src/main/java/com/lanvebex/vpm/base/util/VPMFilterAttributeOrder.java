package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.describeAttribut;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Enumeration;

/**
 * this class provides a mean to :
 * <ul>
 * <li> Access to attribute regarding their view index : row of the attribute in the attribute list display in the chart window</li>
 * <li> Access to attribute regarding their model index : index of the attribute in the data model</li>
 * <li> Order attributes regarding to their "order" field
 * </ul>
 */
public class VPMFilterAttributeOrder
{
    /**
     * Source of every lookup: view indexes are resolved back to a describeAttribut by component
     * name plus attribute name.
     */
    private objectDescription AttrListCreateForm                = null;

    /**
     * Indexed by view row. The three view arrays are permuted together by swap(), so a row keeps
     * its component, name and order together.
     */
    private String[]          ObjectNameFromViewIndex            = null;
    private String[]          AttribNameFromViewIndex            = null;

    private int[]             AttributeOrder            = null;
    /**
     * Holds the unique order values until the constructor's last pass, then the view row for each
     * model index.
     */
    private int[]             ViewAttributeFromModelIndex        = null;
    
    private int       TotalAttNumber;
    private Trace             myTrace                      = Trace.getInstance( "IdentityCardTrace");

    /**
     * Filled only when the attribute separator flag is on; otherwise every slot stays null.
     */
    private String[]          AttribGroupNames;
    /**
     * Constructor
     * @param objDesc : the description table of attributes
     */
    public VPMFilterAttributeOrder( objectDescription objDesc )
    {
        myTrace.println( "VPMFilterAttributeOrder( objectDescription objDesc )");
        
        AttrListCreateForm = objDesc;

        // count the attributes of all components
        TotalAttNumber = 0;
        // First pass only sizes the arrays. The second pass must enumerate the components in the
        // same sequence so the counts match.
        Enumeration components = AttrListCreateForm.getComponentsKeys();
        while ( components.hasMoreElements() ) 
        {
            String component = (String)components.nextElement();
            DescribeTable describe = AttrListCreateForm.getListOfAttributs(component);
            TotalAttNumber += describe.size();
        }
 
        // the index is the line in the table, the body is the name of associated component
        ObjectNameFromViewIndex = new String[ TotalAttNumber ] ;

        // the index is the line in the table, the body is the attribute name
        AttribNameFromViewIndex = new String[ TotalAttNumber ] ;
        
        // the j-th attribute in the table has the "order" field equal to this table j-th element
        AttributeOrder = new int[ TotalAttNumber ] ;
        
        // the j-th attribute (in the data modele) is not the same attribute than i-th attribute (in the view)
        // ViewAttributeFromModelIndex[j]=i - i-th attribute (in the view) == j-th attribute (in the table)  
        ViewAttributeFromModelIndex  = new int[ TotalAttNumber ] ;
        
        AttribGroupNames = new String[ TotalAttNumber ] ;
        
        // i is the model index: its position in component enumeration order, then attribute order
        // within each component.
        int i = 0;
        components = AttrListCreateForm.getComponentsKeys();
        while ( components.hasMoreElements() ) 
        {
            String component = (String)components.nextElement();
            DescribeTable describe = AttrListCreateForm.getListOfAttributs(component);
            
            int size = describe.size();
            for ( int j=0 ; j<size ; j++ )
            {  
                describeAttribut attrib = describe.elementAt(j);
                
                // ObjectNameFromViewIndex[i] is i-th attribute's object name 
                ObjectNameFromViewIndex[i] = component;
                
                // AttribNameFromViewIndex[i] is i-th attribute's name
                AttribNameFromViewIndex[i] = attrib.getAttribut().attributename;
                
                // AttributeOrder [i] is i_th attribute's order in the table
                AttributeOrder[i] = attrib.getAttribut().order;
                
                // Group names are read only when the flag is on. A null family becomes "" so the
                // group sort can compare strings without null checks.
                if (ENOVServerFlags.isAttributeSeparatorActivated())
                {
                	                        
		            if (( attrib.getAttribut().family != null))	
		            {
		            	AttribGroupNames[i] =attrib.getAttribut().family ;
		            }
		            else 
		            	AttribGroupNames[i] ="";
                }
                i++;
            }
        }

        // modifing the "order" field of each attribute to make them distinct
        setOrdersToBeUnique();

        // dump the list before sorting attribute regarding "order" field
        myTrace.println( "DUMP the list before sorting" );
        for ( int k=0 ; k<TotalAttNumber ; k++ )
        {
            myTrace.println( "Object : "+ObjectNameFromViewIndex[k]+" Attribute : "+AttribNameFromViewIndex[k]+" order : "+AttributeOrder[k]);
        }
        
        // sorting attributes regarding "order" field
        if (ENOVServerFlags.isAttributeSeparatorActivated()) 
        	sortOrdersByGroups(AttribGroupNames, AttributeOrder);
        else sortArrays();
        
        // building mapping between attribute model index and attribute view index 
        for ( int j=0 ; j<TotalAttNumber ; j++ )
        {
            // Still the unique order of model attribute j, set by setOrdersToBeUnique.
            int order = ViewAttributeFromModelIndex[j];
            for ( int k=0;k<TotalAttNumber;k++ )
                if ( order == (AttributeOrder[k]) )
                    ViewAttributeFromModelIndex[j]=k;
        }
        
        // dump the list after sorting attribute regarding "order" field
        myTrace.println( "DUMP the list after sorting" );
        for ( int k=0 ; k<TotalAttNumber ; k++ )
        {
            myTrace.println( "Object : "+ObjectNameFromViewIndex[k]+" Attribute : "+AttribNameFromViewIndex[k]+" order : "+AttributeOrder[k]);
        }
    }

    /**
     * Update the "order" field to get orders of the list real distinct
     */
    private void setOrdersToBeUnique()
    {
        myTrace.println( "VPMFilterAttributeOrder.setOrdersToBeUnique()");
        
        // The multiplier is the smallest power of ten, at least 10, that is greater than the
        // attribute count. The model index then fits in the low digits without changing the
        // relative order of different "order" values. For example, with 25 attributes the
        // multiplier is 100, so order 3 at index 7 becomes 307.
        int millivariable = 10;
        if (TotalAttNumber<10000) millivariable = 10000;
        if (TotalAttNumber<1000) millivariable = 1000;
        if (TotalAttNumber<100) millivariable = 100;
        if (TotalAttNumber<10) millivariable = 10;
        
        for ( int j=0;j<TotalAttNumber;j++ )
            AttributeOrder[j] = ((AttributeOrder[j] * millivariable) +j);

        // Snapshot of each model index's unique order, taken before any sorting moves the rows.
        for ( int j=0;j<TotalAttNumber;j++ )
            ViewAttributeFromModelIndex[j] = AttributeOrder[j];
        
    }
    
    /**
     * Swap a and b i-th elements in the list
     * @param a
     * @param b
     */
    private void swap( int a , int b )
    {
        String StrTemp = ObjectNameFromViewIndex[a];
        ObjectNameFromViewIndex[a] = ObjectNameFromViewIndex[b];
        ObjectNameFromViewIndex[b] = StrTemp;

        StrTemp = AttribNameFromViewIndex[a];
        AttribNameFromViewIndex[a] = AttribNameFromViewIndex[b];
        AttribNameFromViewIndex[b] = StrTemp;
        
        int order=AttributeOrder[a];
        AttributeOrder[a]=AttributeOrder[b];
        AttributeOrder[b]=order;
        
    }


    /**
     * Build the list of sorted attributes
     * insertion sort on the "order" field
     */
    private void sortArrays()
    {
        myTrace.println( "VPMFilterAttributeOrder.sortArrays()");
        
        // Stable insertion sort. Equal keys cannot occur after setOrdersToBeUnique anyway.
        for ( int i=1 ; i<TotalAttNumber ; i++ )
        {
            boolean boolSort = false;
            int j = i;
            while ( !boolSort )
            {
                if ( AttributeOrder[j] < AttributeOrder[j-1] )
                {
                    swap( j , j-1 );
                    j--;
                    // Stops at the first row, so j-1 is never negative.
                    if ( j < 1 ) boolSort = true;
                }
                else boolSort = true;
            }
        }
    }

    /**
     * retrun the number of attributes for the products tables
     */
    public int getAttributeNumber()
    {
        myTrace.println( "VPMFilterAttributeOrder.getAttributeNumber()");

        return(TotalAttNumber);
    }

    /**
     * Return the describeAttribut of the attribute <index> in the list (index is in view index)
     * @param index : The index of the attribute in the view
     */
    public describeAttribut getAttributeFromViewIndex( int index )
    {
        myTrace.println( "VPMFilterAttributeOrder.getAttributeFromViewIndex( int index )" );
        myTrace.println("     view index : "+index);
        
        String obj = ObjectNameFromViewIndex[index];
        String att = AttribNameFromViewIndex[index];
        myTrace.println("     object : "+obj+" attribute : "+att);

        // Only the first attribute with a matching name in the component is returned.
        DescribeTable describe = AttrListCreateForm.getListOfAttributs(obj);
        int size = describe.size();
        for ( int j=0 ; j<size ; j++ )
        {  
            describeAttribut attrib = describe.elementAt(j);
            if ( att.equals(attrib.getAttribut().attributename))
            {
            	
                return(attrib);
                
            }
       }
        return( null );
    }

    /**
     * Return the describeAttribut of the attribute <index> in the list (index is in model index)
     * @param index : The index of the attribute in the model
     */
    public describeAttribut getAttributeFromModelIndex( int index )
    {
        myTrace.println( "VPMFilterAttributeOrder.getAttributeFromModelIndex( int index )" );
        myTrace.println("     model index : "+index);
        
        int order = ViewAttributeFromModelIndex[index];
        myTrace.println("     screen index : "+order);

        return( getAttributeFromViewIndex(order));
    }
    
    public String getObjectNameFromViewIndex( int index )
    {
    	return ObjectNameFromViewIndex[index];
    }
    
    /**
     * Bubble sort that moves non-empty group names ahead of "" and orders them by
     * String.compareTo, then by order within the same group. Expects no null names, and keeps
     * groupNames and the row arrays in step.
     */
    public void sortOrdersByGroups(String[] groupNames, int[] orders)
    {
    	boolean swapped = false;
    	for (int i = 0; i < groupNames.length; i++)
    	{
    	for (int b = 1; b < groupNames.length - i; b++)
    	{
			String s_1= groupNames[b - 1];
		    String s_2= groupNames[b];
		    if ( (!s_1.equals("") &&  !s_2.equals("")  ))
		    {
		    	if ( (s_1.compareTo(s_2) > 0 ) )
		        swapped = true;
		        else if ((s_1.compareTo(s_2) == 0) && (orders[b - 1]> orders[b]))
		    	swapped = true;
		    }
		    else
		    {
		    	if ((s_1.equals("")) && !s_2.equals("") )
		    	{
		    		swapped = true;
		    	}
		    	else if (((s_1.equals("")) &&  (s_2.equals("") ))
		    		&& (orders[b - 1]> orders[b]))
		    		swapped= true;
		    	    
		    }
		    
		    if (swapped) {
		    String tmps = groupNames[b - 1];
		    groupNames[b - 1] = groupNames[b];
		    groupNames[b] = tmps;
		    swap(b-1, b);
		    swapped = false;
		    }
		       
		}
    	}
    	
    }
    
    public String getGroupNameFromViewIndex(int i)
    {
    	// Returns null only when no attributes exist; a slot is still null when the separator flag
    	// is off.
    	if ((AttribGroupNames==null)||(AttribGroupNames.length==0)) return null;
   	 return AttribGroupNames[i];
    }

}
