/*
 * Builds the title block of a page in one of two layouts. The String constructor lays out a table
 * of group icon, title anchor and rule and never calls init, so the title and subtitle setters
 * have no effect on it. The other constructors make a P holding a title P and a subtitle P;
 * setImage and setTitle rebuild the title from the stored image and text each time, and the
 * subtitle is a CSSTable to which addToSubTitle appends one column per item. Titles for a PELeaf
 * are its type name, a colon and its name.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.vpm.infra.CATPDMObject;

public class HtmlTitleContainer extends HtmlContainer {
	/**
	 * Created once in init and reused; only its src changes with setImage.
	 */
	private CSSImg _Image = null;
	private String _ImageStr = null;
	private String _TitleStr = null;
	private HtmlContainer _TitleCont = null;
	private HtmlContainer _SubTitleCont = null;
	private CSSTable _SubTitleContTable = null;
	
	// title rendered as a table: group icon, title anchor and a horizontal rule
	public HtmlTitleContainer( String title ) {
		HtmlTable table = new HtmlTable( 0, "80%", 4, 0 );
		table.addRow();
		table.addColumn( new CSSImg( "Resources/group.gif" ) ).addAttribute( "WIDTH", "1%" );
		HtmlContainer titleAnchor = new HtmlContainer( "A", "header2" );
		titleAnchor.add( toHTMLString( title ) );
		table.addColumn( titleAnchor ).addAttribute( "NOWRAP", "" );
		table.addColumn( "<HR size='1' COLOR='#FFFFFF' noshade>" ).addAttribute( "WIDTH", "80%" );
		add( table );
	}
	
	public HtmlTitleContainer() {
		super( "P" );
		init();
	}
	
	public HtmlTitleContainer( String title, String image ) {
		super( "P" );
		init();
		setImage( image );
		setTitle( title );
	}
	
	protected void init() {
		// create the container of the title
		_TitleCont = new HtmlContainer( "P" );
        // The title P is added before the subtitle P, so it renders first.
        add( _TitleCont );
		// create the container of the sub title
		_SubTitleCont = new HtmlContainer( "P" );
        add( _SubTitleCont );
		// apply the title CSS attribute
		_TitleCont.addAttribute( "CLASS", "header1" );
      	// The placeholder source is replaced by updateTitleRepresentation before the image is
      	// shown.
      	_Image = new CSSImg(" ","TitleImage");
	}
	
	/**
	 * Clears and refills the title on every call, so the last image and text win; the image is
	 * added only for a non-empty source, and before the text.
	 */
	private void updateTitleRepresentation() {
		if ( _TitleCont != null ) {
			_TitleCont.removeAllComponents();
      		if ( _ImageStr != null && _ImageStr.length() != 0 ) {
	      		_Image.setSrc( _ImageStr );
				_TitleCont.add( _Image );
      		}
			if ( _TitleStr != null )
				_TitleCont.add( toHTMLString(_TitleStr) );
		}
	}

	public void setImage( String image ) { _ImageStr = image; updateTitleRepresentation(); }
	
	public void setTitle( String title ) { _TitleStr = title; updateTitleRepresentation(); }

	/**
	 * A null subtitle leaves the current one; otherwise a new one-cell table replaces it.
	 */
	public void setSubTitle( String subTitle ) {
		if ( subTitle != null && _SubTitleCont != null ) {
			_SubTitleContTable = new CSSTable(1,1);
			_SubTitleContTable.add(0,0,subTitle);
			_SubTitleCont.removeAllComponents();
			_SubTitleCont.add( _SubTitleContTable );
		}
	}
	
	public void removeSubTitle() {
		if ( _SubTitleCont != null )
			_SubTitleCont.removeAllComponents();
		_SubTitleContTable = null;
	}

	public void addToSubTitle( String String_to_add ) {
		// Creates an empty one-cell subtitle table on first use so items can be appended; each
		// item then goes into a new column.
		if ( _SubTitleContTable == null ) setSubTitle("");
		if ( String_to_add != null && _SubTitleContTable != null ) _SubTitleContTable.addColumn().add( String_to_add );
	}

	public void addToSubTitle( PELeaf PELeaf_to_add ) {
		if ( _SubTitleContTable == null ) setSubTitle("");
		if ( PELeaf_to_add != null && _SubTitleContTable != null ) {
			CSSImg __Image = new CSSImg(" ","SubTitleImage");
			// The icon comes from the leaf's type location image, followed by the same
			// type-and-name text as setPELeaf.
			__Image.setSrc( PELeaf_to_add.getType().getLocationImage() );
			HtmlContainer _cont = _SubTitleContTable.addColumn();
			_cont.add( __Image );
			// set the title (type name + name)
			String name = PELeaf_to_add.getName();
			_cont.add( toHTMLString( getTypeName( PELeaf_to_add ) + name ) );
		}
	}

	public HtmlTitleContainer( PELeaf pe ) {
		super( "P" );
		init();
		setPELeaf( pe );
	}
	
	public void setPELeaf( PELeaf pe ) {
		// A null leaf leaves the image and title unchanged.
		if ( pe != null ) {
			// set the title (type name + name)
			String name = pe.getName();
			setImage( pe.getType().getLocationImage() );
			setTitle( getTypeName( pe ) + name );
		}
	}
	

	public void setPDMObject( CATPDMObject objPDM ) {
		// A null object leaves the title unchanged; only the name is shown, with no image.
		if ( objPDM != null ) {
			setTitle( objPDM.getName() );
		}
	}


	private String getTypeName(PELeaf PELeaf_to_add)
	{
		// With an env on the leaf's uuid the type alias for that env is used, otherwise the type
		// name; e.g. alias Part gives "Part : ", and callers append the name to make "Part : A1".
		// A null leaf gives an empty prefix.
		String uuidName="";
		if ( PELeaf_to_add != null ) {
			String envUuid = PELeaf_to_add.getUuid().getEnv();
			if ( envUuid != null )
				uuidName = PELeaf_to_add.getType().getAlias(envUuid) + " : ";
			else
				uuidName = PELeaf_to_add.getType().getName() + " : ";
		}
		return uuidName;
	}
}
