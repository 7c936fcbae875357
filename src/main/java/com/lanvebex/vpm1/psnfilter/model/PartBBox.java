/*
 * A predefined zone tied to a part's bounding box. It holds the part, its Volume, a root id, a
 * clinks string and a spacemap flag. encode writes the part, the volume and these extra attributes
 * onto one element, and decode reads them all back from that same element.
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;

import org.w3c.dom.Element;

public class PartBBox extends PredefZone {
	public PartBBox(Part part, Volume volume, String root_id, String clinks, boolean hasSpacemap)
	{
		// The part's id and name become the zone's id and name.
		super(part.getID(), part.getName(), volume) ;
		_part = part ;
		_rootID = root_id ;
		_clinks = clinks ;
		_hasSpacemap = hasSpacemap ;
	}
	
	public Part getPart()
	{
		return _part ;
	}
	
	public boolean hasSpacemap()
	{
		return _hasSpacemap ;
	}
	
	public void encode(Element xml)
	{
		_part.encode(xml) ;
		_volume.encode(xml) ;
		xml.setAttribute(ROOT_ID_TAG, _rootID) ;
		xml.setAttribute(CLINKS_TAG, _clinks) ;
		// The attribute is written only when the flag is set, because decode treats any non-empty
		// value as true.
		if (_hasSpacemap)
			xml.setAttribute(SPACEMAP_TAG, "1") ;
	}
	
	public static Zone decode(Element xml) throws ParseException
	{
		Part part = Part.decode(xml) ;
		Volume volume = Volume.decode(xml) ;
		String root_id = xml.getAttribute(ROOT_ID_TAG) ;
		String clinks = xml.getAttribute(CLINKS_TAG) ;
		// getAttribute returns an empty string for an absent attribute, so a missing
		// spacemap_present yields false.
		boolean hasSpacemap = (xml.getAttribute(SPACEMAP_TAG).length() > 0) ;
		return new PartBBox(part, volume, root_id, clinks, hasSpacemap) ;
	}
	
	/**
	 * The element tag under which this zone kind is stored.
	 */
	public String getTagName()
	{
		return PART_BBOX_TAG ;
	}
	
	protected Part _part ;
	protected String _rootID ;
	protected String _clinks ;
	protected boolean _hasSpacemap ;
	
	public final static String PART_BBOX_TAG = "PartBBox" ;
	protected final static String ROOT_ID_TAG = "root_id" ;
	protected final static String CLINKS_TAG = "clinks" ;
	protected final static String SPACEMAP_TAG = "spacemap_present" ;
}
