/*
 * Holds annotations keyed by Long id and tracks a current annotation that several methods reset as
 * a side effect. A URL edit runs in order: setCurrentIOA collects each selected identifier and
 * remembers the panel, urlPerformed applies the chosen URL to every collected identifier through
 * its annotation, and RAZ clears the collection for the next round. A custom-property table set
 * here is pushed to all held annotations.
 */
package com.lanvebex.catweb.annot.tools;

import com.lanvebex.catweb.annot.event.URLEvent;
import com.lanvebex.catweb.annot.event.URLListener;
import com.lanvebex.catweb.annot.util.URLPanel;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.catlet.annot.AnnotationProperties;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.SortedHashtable;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Containing class for annotations. <br>
 * Has a name, a dynamic  hashtable  of annotations,
 *  the current annotation pointer
 */
public class Workspace implements URLListener, DataToolsInterface{
	protected String name;
	protected String prefixe;
	protected Hashtable annotList;
	protected Annotation currentAnnot;
	protected SortedHashtable customProperties = null;//TODO voir où custom
	/**
	 * Identifiers collected by setCurrentIOA since the last RAZ; urlPerformed applies one URL to
	 * all of them.
	 */
	protected Vector ioa = new Vector(0);
	protected URLPanel panelURL = null;
	private String temporaryURL = null;
	protected long identifierInWorkspace = 0;
	
	/**
	 * Built once by getMultiMenu and shared by all workspaces.
	 */
	protected static MenuBarMenu multiMenus = null;
	
	public Workspace(){
		//creates a void workspace
		annotList = new Hashtable();
		
	}
	
	public String toString(){
		String temp;
		
		temp =  "{ Workspace="+name+"\n";
		temp += "id work: "+identifierInWorkspace;
		temp += "Liste des annotations : "+annotList.toString()+"\n";
		temp +=" }";
		return temp;
		
	}
	
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	
	
	public String getPathName(IdentifierOfAnnotation ioa){
		
		
		String temp = name+"/";	//$NON-NLS-1$
		
		//recherche de l'annotation liée à l'ioa
		Annotation thisAnnot = (Annotation)annotList.get(new Long(ioa.getAnnotation()));
		if (thisAnnot != null)
			temp += thisAnnot.getPathName(ioa);
		
		return temp;
	}
	
	public String getNameOnly(){
		return name;
	}
	
	/**
	 * setId must run before getId: the annotation is keyed by the id it draws and named
	 * DEFAULT_ANNOT followed by that id, so id 4 gives DEFAULT_ANNOT plus 4. The new annotation
	 * becomes current.
	 */
	public Annotation createAnnotation(String aut, ModellerPanel mp){
		
		currentAnnot = new Annotation(aut, mp);
		
		annotList.put(new Long(currentAnnot.setId()),currentAnnot);	
		
		currentAnnot.setName(StaticData.DEFAULT_ANNOT+currentAnnot.getId());
		
		
		
		return currentAnnot;
	}
	
	/**
	 * The key must be present, or the lookup yields null and the equals call throws; deleting the
	 * current annotation clears currentAnnot.
	 */
	public void deleteAnnotation(Object annot){
		if ( ((Annotation)annotList.get(annot)).equals(currentAnnot))
			currentAnnot = null;
		annotList.remove(annot);
	}
	
	public Annotation getCurrentAnnot(){
		// Falls back to whichever annotation the table enumerates first; with no annotations
		// nextElement throws NoSuchElementException.
		if (currentAnnot == null)
			currentAnnot = (Annotation)(annotList.elements()).nextElement();
		return currentAnnot;
	}
	
	public void updateCurrentAnnot(IdentifierOfAnnotation ioa){
		
		// Annotation id 0 means no annotation; an id not in the table falls back to the first
		// enumerated annotation.
		if (ioa.getAnnotation() == 0)
			currentAnnot = null;
		else{
			currentAnnot = (Annotation)annotList.get(new Long(ioa.getAnnotation()));
			if (currentAnnot == null)
				currentAnnot = (Annotation)(annotList.elements()).nextElement();
		}
	}

	public Annotation getAnnot(Long id){
		return (Annotation)annotList.get(id);
	}

	public void setCurrentAnnot(Annotation annot){
		currentAnnot = annot;
	}
	
	public long getId(){
		return identifierInWorkspace;
	}
	
	public long setId(){
		identifierInWorkspace = IdentifierFactory.instance.incWorkId();
		return identifierInWorkspace;
	}
	
	public Enumeration getWholeAnnotations(){
		return annotList.elements();
	}
	
	public int getSizeOfAnnotations(){

		return annotList.size();
	}
	
	public Hashtable getAnnotTable(){
		
		return annotList;
	}
	
	public void setCustomProperties(SortedHashtable table){
		customProperties = table;
		Enumeration e = annotList.elements();
		while(e.hasMoreElements())
			((Annotation)e.nextElement()).setCustomTable(customProperties);
	}
	
	public SortedHashtable getCustomProperties(){
		Enumeration e = annotList.elements();
		SortedHashtable tableTemp = null;
		Annotation annotTemp = null;
		// With no workspace table, the current annotation's table wins, then the first non-null
		// one among all annotations; otherwise null.
		if (customProperties == null){
			if (currentAnnot != null && currentAnnot.getCustomProperties() != null)
				return currentAnnot.getCustomProperties();
				
		while(e.hasMoreElements()){
				annotTemp = (Annotation)e.nextElement();
				tableTemp = annotTemp.getCustomProperties();
				if (tableTemp != null)
					return tableTemp;
			}
		}
		return customProperties;
	}
	//stores an ioa and returns the URL it currently has
	public String setCurrentIOA(IdentifierOfAnnotation ioa, URLPanel up){
		panelURL = up;
		// Identifiers accumulate rather than replace, so one URL choice applies to a
		// multi-selection; the identifier must resolve to an annotation, or currentAnnot is null
		// and getURL throws.
		this.ioa.addElement(ioa);
		updateCurrentAnnot(ioa);
		return (currentAnnot.getURL(ioa));
	}
	
	//called by the Dialogs-implemented listener (method from URLListener interface)
	public void urlPerformed(URLEvent uev){
		// Deregistering first makes each registration fire once. A null URL leaves every collected
		// identifier unchanged.
		panelURL.removeURLListener(this);
		temporaryURL = uev.getURL();
		Annotation annotTemp = null;
		IdentifierOfAnnotation idioaTemp = null;
		if (temporaryURL != null){
			for (int i=0; i<ioa.size() ; i++){
				idioaTemp = (IdentifierOfAnnotation)ioa.elementAt(i);
				annotTemp = ((Annotation)annotList.get(new Long(idioaTemp.getAnnotation())));
				annotTemp.setURL(temporaryURL, idioaTemp);

			}
		}
		
	}
	
	public void showURL(IdentifierOfAnnotation ioa){
		// Also makes the addressed annotation current; deleteURL does the same.
		currentAnnot = ((Annotation)annotList.get(new Long(ioa.getAnnotation())));
		currentAnnot.showURL(ioa);		
	}
	
	public String getTempoURL(){
		return temporaryURL;
	}
	
	public void deleteURL(IdentifierOfAnnotation ioa){
		currentAnnot = ((Annotation)annotList.get(new Long(ioa.getAnnotation())));
		currentAnnot.deleteURL(ioa);		
	}
	
	public AnnotationProperties getListOfAnnotationProperties(Hashtable table){
		Enumeration e = table.keys();
		IdentifierOfAnnotation ioa;
		Long l =null;
		Annotation annot = null;
		AnnotationProperties temp;
		
		// Only the first key picks the annotation, so an empty table throws
		// NoSuchElementException; the whole table then goes to getTableURLIOA, which resolves
		// every key's node among that annotation's features.
		ioa = (IdentifierOfAnnotation)e.nextElement();
		l = new Long(ioa.getAnnotation());
		annot = (Annotation)annotList.get(l);
		//first creates the properties from the annotation
		temp = new AnnotationProperties(annot.getName(), annot.getSystemTable(), annot.getCustomProperties());
		//second passes the URLs of the annotation and its features
		Hashtable tablo = annot.getTableURLIOA(table);
		if (tablo != null)
			temp.setURL(tablo);
		return temp;
	}
	
	public void RAZ(){
		// Ends a URL edit round: drops the panel, the collected identifiers and the last URL
		// received.
		panelURL = null;
		ioa.removeAllElements();
		temporaryURL=null;
	}
	
	public MenuBarMenu getContextualMenu(){
		return null;
	}
	
	public MenuBarMenu getAnnotMenu(){
		return null;
	}
	
	public MenuBarMenu getFeatMenu(){
		return null;
	}
	
	public static MenuBarMenu getMultiMenu(){
		// Two items, delete and graphical properties, under the MULTI label.
		if ( multiMenus == null){
			MenuBarItem[] items = new MenuBarItem[2];
			items[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE);
			items[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP);
			multiMenus = new MenuBarMenu("MULTI", items);
		}
		return multiMenus;
	}
	public boolean is3D(){
		return false;
	}
	
}
