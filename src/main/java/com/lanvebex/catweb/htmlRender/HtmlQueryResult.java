/*
 * Renders query results as a selectable-row HTML table, from PELeaf arrays with their search type,
 * from EasyObject arrays or from a result set. Each render overload first clears the rows, adds a
 * title row, then adds one row per result, escaping cell text through escapeHtml. The fields
 * attribute, attributeParameters and url are shared state set by setActionForAnchor,
 * setActionForImg or setActionForRow before rendering; they decide which cell becomes a bold link
 * and how its query string is built. linkStyle is fixed at construction and is read only by the
 * EasyObject render, which then adds a leading IdCard link column.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.commonQuery.protocol.CATPDMResultSetIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSTableSelectableRow;
import com.lanvebex.vpm.infra.EasyObject;

import java.net.URLEncoder;
import java.util.Vector;

public class HtmlQueryResult extends CSSTableSelectableRow
{

	/**
	 * A column whose name (or alias, for PELeaf rows) equals this exactly, by compareTo, becomes a
	 * bold link; the single-space default matches only a column named exactly " ".
	 */
	String attribute = " ";
	/**
	 * Names appended as name=value pairs by the getIdentityCardUrl overloads; their loops read its
	 * length, so it must be set before a render reaches a link cell.
	 */
	String[] attributeParameters = null;
	/**
	 * Base of every link URL; each URL builder calls indexOf on it, so it must be set before any
	 * link is built.
	 */
	String url = null;

	/**
	 * Link styles for the constructor: IMAGE makes render(EasyObject[]) add a narrow first column
	 * holding an IdCard link per row.
	 */
	public static int ANCHOR = 0;
	public static int IMAGE = 1;
	int linkStyle = ANCHOR;

	public HtmlQueryResult()
	{
		this(ANCHOR);
	}
	
	public HtmlQueryResult( int style )
	{
		linkStyle = style;
	}

	/** Set the behavior of attribute : return the url link of the indentity card.
	 * The atrributeParameters indicates which attribute of the current row are returned in parameter of
	 * the url.
	 * 
	 * @param attribute :
	 *        only this attribute will be a href link named 'attribute'.
	 * 
	 * @param attributeParameters :
	 *        the name of the attribute that are returned in parameter for the url.
	 * 
	 * @param url :
	 *        the url to display the identity card of the object. (can be a protocol)
	 */
	public void setActionForAnchor( String attribute, String[] attributeParameters, String url )
	{
		this.attribute=attribute;
		this.attributeParameters=attributeParameters;
		this.url=url;
	}

	/** Set the url used to display the identity card of an object.
	 * 
	 * @param url :
	 *        the url to display the identity card of the object. (can be a protocol)
	 */
	public void setActionForImg( String url )
	{
		this.attribute=attribute;
		this.attributeParameters=attributeParameters;
		this.url=url;
	}

	// encode a plain text value for display inside HTML.
	private static String escapeHtml( String s )
	{
		// Null passes through as null rather than failing.
		if ( s==null ) return null;
		StringBuffer sb = new StringBuffer( s.length() );
		for ( int i=0; i<s.length(); i++ )
		{
			char c = s.charAt( i );
			// Only these five characters are replaced, e.g. a<b & "c" becomes a&lt;b &amp;
			// &quot;c&quot;.
			switch ( c )
			{
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}

	// get the url of the identity card for an index.
	private String getIdentityCardUrl( PELeaf leaf )
	{
		String id=url;
		// A URL that already has a query string is extended with '&', otherwise one is started
		// with '?'; e.g. card?x=1 with parameters Name and Rev becomes card?x=1&Name=a&Rev=b.
		if ( url.indexOf("?")!=-1 ) id+="&";
		else id+="?";
		for ( int i=0; i<attributeParameters.length; i++ )
		{
			if ( i>0 ) id+="&";
			String att = attributeParameters[ i ];
			// The value comes from the leaf itself, so the pairs follow the order of
			// attributeParameters.
			String value = leaf.getValueForAttribute( att );
			id+=att+"="+value;
		}
		return id;
	}

	// get the url of the identity card for an EasyObject.
	private String getIdentityCardUrl( EasyObject current )
	{
		String id=url;
		if ( url.indexOf("?")!=-1 ) id+="&";
		else id+="?";

		// Any Throwable from the attribute lookups is printed and the URL built up to that point
		// is returned, so a failed lookup yields a shorter link rather than an error.
		try
		{
			for ( int i=0; i<attributeParameters.length; i++ )
			{
				if ( i>0 ) id+="&";
				String att = attributeParameters[ i ];
				boolean res = current.testAttrName( att );
				CATISpecAttrKey testAttributeParameters = current.getAttrKey( att );
				// The attribute is read as a string at index 0 through the key looked up by name.
				String value = current.getString(testAttributeParameters, 0 );
				id+=att+"="+value;
			}
		}catch ( Throwable ex )
		{ ex.printStackTrace(); }
		return id;
	}

	// get the url of the identity card for an EasyObject. (for attributes starting with '_'.)
    private String getIdentityCardUrlForImg( EasyObject current )
	{
		String id=url;
		if ( url.indexOf("?")!=-1 ) id+="&";
		else id+="?";

		// Only attributes whose name starts with '_' are appended, and ncount counts them so the
		// first gets no leading '&'; e.g. _id=7 and _env=X give ?_id=7&_env=X.
		int ncount=0;
		for ( int i=0; i<current.getNumberOfAttributes(); i++ )
		{
			String s = current.getAttributeName(i);
			if ( s.startsWith("_") )
			{
				if ( ncount>0 ) id+="&";
				String val = current.getValue(i).toString();
				// The single-argument URLEncoder.encode uses the platform default charset and
				// turns spaces into '+'.
				val = URLEncoder.encode(val);
				id+=s+"="+val;
				ncount++;
			}
		}
		return id;
	}	

	// get the url of the identity card for an object uuid.
    private String getIdentityCardUrlForRow(String objectName)
	{
		String id=url;
		if ( url.indexOf("?")!=-1 ) id+="&";
		else id+="?";

		int ncount=0;
		// Gives url?_objectUuid=<encoded name>&InstanceName=NewInstance; attribute and
		// attributeParameters are not used here.
		objectName = URLEncoder.encode(objectName);
		id+="_objectUuid"+"="+objectName;
		id+="&InstanceName=NewInstance";
		return id;
	}	

	/** Display an Objects (PEleaf are exploded) : the searchObject.
	 * 
	 * @param leafs : the result of search
	 * 
	 * @param searchObject : the sercahObject that get these leaves.
	 * 
	 * @param tree : the nameTree calback (to get columns).
	 */
	public void render( PELeaf[] leafs, PEType searchObject, String tree ) throws HtmlRenderException
	{
		removeAllRows();
		int errors=0;

		// tablecareers holds, per tree key, an attribute index or -1; selected keeps only the
		// non-negative ones in order, so {2,-1,0} gives selected {2,0} and titles from names[2]
		// then names[0].
		int tablecareers[] = searchObject.getTypetoTree(tree);
		PEAttribute names[] = searchObject.getAttributes( tree );

		// add the title.
		addRow();
		int nextTitle=0;
		int selected[] = new int[tablecareers.length];
		for ( int key=0; key<tablecareers.length; key++ )
		{
			if ( tablecareers[key]!=-1 )
			{
				selected[nextTitle]=tablecareers[key];
				addColumn(); setTitleColumn( nextTitle++, names[tablecareers[key]].getAlias() );
			}
		}

		// add rows
		int ncols = getNumOfColumns();
		// The title row has already been added when this is thrown.
		if ( ncols==0 )
			throw new HtmlRenderException("Please Select some attributes to identify the attributes in the tree settings");

		for ( int i=0; i<leafs.length ; i++ )
		{
			addRow();
			String val[] = leafs[i].getAttributeValues();
			// The empty row already added stays in the table; the leaf is only counted for the
			// final exception.
			if ( val.length==0 ) { errors++; continue; }
			for ( int att=0; att<ncols ; att++ )
			{
				// Cells past the end of the value array are padded with empty strings so every row
				// has ncols cells.
				if ( att>=val.length )
				{  addColumn("");  continue; }
				// Table column att shows val[selected[att]], and becomes the link when its alias
				// equals attribute.
				if ( names[selected[att]].getAlias().compareTo( attribute )==0 )
				{
					HtmlContainer  titre = new HtmlContainer("B");
					HtmlContainer titreAnchor = new HtmlContainer("A");

					String anchor= getIdentityCardUrl( leafs[i] );

					titreAnchor.addAttribute( "HREF", anchor );
					titreAnchor.add( escapeHtml( val[selected[att]] ) );
					titre.add( titreAnchor );
					addColumn(titre);
				}
				else 
					addColumn( escapeHtml( val[selected[att]] ) );
			}
		}

		// Thrown only after all rows are built, so the table keeps the rendered rows and the
		// message reads like 2/10.
		if ( errors>0 )
			throw new HtmlRenderException(""+errors+"/"+leafs.length+" answers haven't not been displayed because they have no values for the attributes.");
	}

	/**
	 * Display the given objects, one row per object.
	 */
	public void render( EasyObject[] objects ) throws HtmlRenderException
	{
		removeAllRows();
		int errors=0;

		// add the title.
		int nextTitle = ( linkStyle==IMAGE ) ? 1 : 0;
		addRow();

		if ( linkStyle==IMAGE )
		{
			HtmlContainer  td = addColumn(false);
			td.addAttribute("WIDTH", "1%");
			td.add("&nbsp;");
		}

		// Titles come from the first object only, skipping names that start with '_'; the rows
		// below are filled from each object's own attributes.
		if ( objects.length>0 )
			for ( int att=0; att<objects[0].getNumberOfAttributes(); att++ )
			{
				String attName = objects[0].getAttributeName( att );
				if ( attName.startsWith("_") ) continue;
				switch ( objects[0].getAttributeType( att ) )
				{
					// string attribute
					case 18:
						addColumn();
						setTitleColumn( nextTitle, attName );
						break;

					// leaf attribute
					case -20:
						// A leaf attribute's column is titled with its PAAttribute alias and left
						// untitled when that is null.
						PAAttribute attr = objects[0].getAttributeValue( att );   
						addColumn();
						if ( attr!=null )
							setTitleColumn( nextTitle, attr.getAlias() );
						break;
				}
				nextTitle++;
			}

		// add rows
		int ncols = getNumOfColumns();
		if ( ncols==0 )
			throw new HtmlRenderException("Please Select some attributes to identify the attributes.");

		for ( int i=0; i<objects.length ; i++ )
		{
			addRow();

			// The IdCard cell is added before the empty check below, so an object without
			// attributes still gets one.
			if ( linkStyle==IMAGE )
			{
				HtmlContainer  td = addColumn();
				td.addAttribute("WIDTH", "1%");

				HtmlContainer  titre = new HtmlContainer("B");
				HtmlContainer titreAnchor = new HtmlContainer("A","hover1");

				// Its link carries the object's '_' attributes, built by getIdentityCardUrlForImg.
				String anchor= getIdentityCardUrlForImg( objects[i] );

				titreAnchor.addAttribute( "HREF", anchor );
				titreAnchor.add( "IdCard" );
				td.add(titreAnchor);

			}

			if ( objects[i].getNumberOfAttributes()<=0 ) { errors++; continue; }

			for ( int att=0; att<objects[i].getNumberOfAttributes(); att++ )
			{
				String attName = objects[i].getAttributeName( att );
				// The link test comes before the '_' test, so the link column shows even when
				// attribute starts with '_'.
				if ( attName.compareTo( attribute )==0 )
				{
					HtmlContainer  titre = new HtmlContainer("B");
					HtmlContainer titreAnchor = new HtmlContainer("A");

					String anchor= getIdentityCardUrl( objects[i] );

					titreAnchor.addAttribute( "HREF", anchor );
					titreAnchor.add( escapeHtml( objects[i].getValue( att ).toString() ) );
					titre.add( titreAnchor );
					addColumn(titre);
				}
				else if ( !attName.startsWith("_") )
				{
					String val="";
					switch ( objects[i].getAttributeType( att ) )
					{
						// string attribute
						case 18:
							// Null string values, and missing leaf attributes below, are shown as
							// &nbsp; so the cell is not empty.
							val = (String)objects[i].getValue( att );
							if ( val!=null )
								addColumn( escapeHtml( val ) );
							else
								addColumn( "&nbsp;" );
							break;

						// leaf attribute
						case -20:
							PAAttribute attr = objects[i].getAttributeValue( att );
							if ( attr!=null )
							{
								// A leaf attribute cell shows the PAAttribute's default value,
								// escaped.
								if (attr.getDefaultValue() != null)
									addColumn(escapeHtml(attr.getDefaultValue()));
								else
									addColumn("&nbsp;");
							}
							else
								addColumn("&nbsp;");
							break;
					}
				}
			}
		}

		// As in the PELeaf render, thrown only after every row has been added.
		if ( errors>0 )
			throw new HtmlRenderException(""+errors+"/"+objects.length+" answers haven't not been displayed because they have no values for the attributes.");
	}

	/**
	 * Fills a fixed sample table of three titled columns and five rows, each row with its own
	 * link, after also clearing the inherited columnTitles and columnActions.
	 */
	public void simul()
	{
		removeAllRows();
		columnTitles.removeAllElements();
		columnActions.clear();

		String browser="httpdriver://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.EditVpmProduct?ShowStatus=true&toolbar=false&_portalObject=";

		addRow();
		addColumn();
		setTitleColumn( 0, "Name" );
		addColumn();
		setTitleColumn( 1, "Uuid" );
		addColumn();
		setTitleColumn( 2, "Description" );

		addRow( browser+"temp1&InstanceName=temp1" );
		addColumn( "zouzozuzou" );
		addColumn( "dkdlkasjl" );
		addColumn( "la chever de monsieur seguin" );

		addRow( browser+"temp2&InstanceName=temp2" );
		addColumn( "zwwwwu" );
		addColumn( "d4154sjl" );
		addColumn( "le renard de dkdk" );

		addRow( browser+"temp3&InstanceName=temp3" );
		addColumn( "ffff" );
		addColumn( "fdoopoopoop" );
		addColumn( "la baleine de papapo" );

		addRow( browser+"temp4&InstanceName=temp4" );
		addColumn( "ffytff" );
		addColumn( "fdoopttttttttt" );
		addColumn( "la baleine de ttt" );

		addRow( browser+"temp5&InstanceName=temp5" );
		addColumn( "papaod" );
		addColumn( "fdoopoopoop" );
		addColumn( "la baleine de papapo" );
	}

    /**
     * Sets only the base URL, which is all render(CATPDMResultSetIF) needs for its row links.
     */
    public void setActionForRow( String url2 )
	{
		url = url2;
	}

	
	/**
	 * Display the rows of a result set; attributes whose name starts with '_' are hidden.
	 */
	public void render( CATPDMResultSetIF rs ) 
	{
		removeAllRows();

		// Unlike the other renders, this one also clears titles and column actions, and a null
		// result set leaves the table empty.
		columnTitles.removeAllElements(); 
		columnActions.clear();
		
		if ( rs==null ) return;	

		
		// Holds zero-based attribute indexes as strings; the result set is read from column 1, so
		// column i is skipped when it contains i-1, e.g. hidden index 3 skips column 4.
		Vector hiddenAttributes = new Vector();
		
		int hiddenLocalAtt=0;
		PAMaskIF metaData = rs.getMetaData();
		int totalAtt=0;
		// Without metadata there is no title row and totalAtt stays 0, so each row gets a link but
		// no cells.
		if ( metaData!=null )
        {
    	    // add title.
			addRow();
			try
            {
				totalAtt = metaData.getNumberOfAttributes();
				int nextTitle=0;
				for ( int att=0; att<totalAtt; att++ )
				{
					PAAttribute attr = metaData.getAttribute( att );
					// Null or invisible attributes are hidden too, without a title column.
					if ( attr!=null && attr.isVisible() )
					{
						String attrName = attr.getAttributeName();

						if ( attrName.startsWith("_") )
						{
							hiddenAttributes.addElement(""+att);
							// The _UUID index picks the column whose value builds each row link;
							// with no _UUID attribute it stays 0, so column 1 is used.
							if ( attrName.compareTo("_UUID")==0 )
								hiddenLocalAtt = att;
							continue;
						}

						String alias = attr.getAlias();
						addColumn(); setTitleColumn( nextTitle++, alias );
					}
					else
						hiddenAttributes.addElement(""+att);
				}

			}catch ( Throwable ex1 )
            {
				// A failure is printed and rows are still read with totalAtt as far as it was set;
				// attributes not reached before the failure have no hidden entry and are shown.
				ex1.printStackTrace();
            }
        }

		// add results.
		int row=0;
		while ( rs.next() )
		{
			int currentRow = rs.getRow();
			String urlObject = getIdentityCardUrlForRow( rs.getObject( hiddenLocalAtt+1 ).toString() );


			// The row is added with its identity-card URL attached.
			addRow( urlObject );
			int currentCol=0;
			for ( int i=1; i<=totalAtt; i++ )
			{
				if ( !hiddenAttributes.contains( ""+(i-1) ) )
					addColumn( rs.getObject(i)!=null ? escapeHtml( rs.getObject(i).toString() ) : "&nbsp;" );
			}
		}
	}
	
}
