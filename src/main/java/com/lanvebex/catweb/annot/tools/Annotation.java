/*
 * Keeps one annotation's system properties, its features keyed by Long feature id, an optional URL
 * for the annotation itself and a custom-property table. createFeature returns the id that later
 * lookups match against IdentifierOfAnnotation.getNode(). The URL methods route on the identifier:
 * an annotation-level one acts on the url field, any other looks up the feature by node id and
 * acts on that. getTableURLIOA gathers these URLs into one table.
 */
package com.lanvebex.catweb.annot.tools;

import com.lanvebex.catweb.annot.command.AnnotationCommand;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.SortedHashtable;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.util.Point2;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * contains the annotation, its name and displayed properties (image, column, ...)
 * catlet side
 */
public class Annotation implements DataToolsInterface {
	private String name;
	private SortedHashtable systemProperties;
	/**
	 * Set only through setCustomTable; Workspace.setCustomProperties hands the same table object
	 * to every annotation it holds.
	 */
	private SortedHashtable customProperties = null;//TODO voir ce qui se passe si il est diff√©rent des autres annotations
	private Hashtable listOfFeatures;
	private String user;
	/**
	 * Zero until setId draws a value from IdentifierFactory; Workspace keys the annotation by this
	 * value.
	 */
	private long identifierInAnnotation = 0;
	private boolean alreadyExists = false;
	private String url =  null; //URL of the annotation itself
	private ModellerPanel modellerPanel = null;
	
	/**
	 * The author goes under StaticData.AUTHOR and the creation date under
	 * StaticData.CREATION_DATE, formatted as full weekday, two-digit day, full month and
	 * four-digit year in the Language locale.
	 */
	public Annotation(String author, ModellerPanel mp){
		//creation of a new annotation (which has not already exists)
		systemProperties = new SortedHashtable();
		AnnotationCommand.trace.println("auteur "+author);
		AnnotationCommand.trace.println("StaticData.AUTHOR "+StaticData.AUTHOR);
		systemProperties.put(StaticData.AUTHOR, author);
		try{
			Date dateCourante = new Date();
		  	DateFormat df = new SimpleDateFormat("EEEE dd MMMM yyyy", Language.getLocale());
		  	String dateString = df.format(dateCourante);
			systemProperties.put(StaticData.CREATION_DATE, dateString); 
		}
		catch(Exception e){
			AnnotationCommand.trace.println("Problem when getting date");
			e.printStackTrace();
		}
		
		listOfFeatures = new Hashtable();
		user = author;
		
		modellerPanel = mp;
		
		
	}
	
	/**
	 * Rebuilds an annotation from existing tables, taking the string as its name; user and
	 * modellerPanel stay null on this path.
	 */
	public Annotation(SortedHashtable table, Hashtable list, String limage){
		systemProperties = table;
		listOfFeatures = list;
		name = limage;
		alreadyExists = true;
	}
	
	public String toString(){
		String temp;
		
		temp =  " { Annotation="+name+"\n";
		temp += "id annot : "+identifierInAnnotation+"}";
		return temp;
		
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	
	
	/**
	 * Appends the name of the feature whose id equals the identifier's node: name Annot3 and
	 * feature Line7 give Annot3/Line7, and Annot3/ when no feature matches.
	 */
	public String getPathName(IdentifierOfAnnotation ioa){							
		String temp = name+"/";	//$NON-NLS-1$
		
		//recherche du nom de la feature
		Feature feat = (Feature)listOfFeatures.get(new Long(ioa.getNode()));
		if (feat != null)
			temp += feat.getName();
			
		return temp;
		
		
	}
	
	//add a system Property to the hashTable
	public void setSystemProperty(Object key, Object value){
		systemProperties.put(key,value);
	}
	
	public SortedHashtable getSystemTable(){
		return systemProperties;
	}
	
	/**
	 * The first Feature argument becomes its name and the second its type, then the name is
	 * replaced: type Point with id 12 gives Point12 when addID is true, otherwise Point.
	 */
	public long createFeature(String type, String val, boolean addID){
		Feature feat = new Feature(type, val);
		long temp = feat.setId();
		//create a new Java long object and put it in the hashtable (like a reference)
		listOfFeatures.put(new Long(temp),feat);
		
		if (addID)
			feat.setName(type+temp);
		else
			feat.setName(type);
	
		return temp;
	}
	
	public Enumeration getWholeFeatures(){
		return listOfFeatures.elements();
	}
	
	public Hashtable getFeatureTable(){
		return listOfFeatures;
	}
	
	public void deleteFeature(Object key){
		listOfFeatures.remove(key);
	}
	
	public int getSizeOfFeatures(){
		return listOfFeatures.size();
	}
	
	public SortedHashtable getCustomProperties(){
		return customProperties;
	}
	
	public void setCustomTable(SortedHashtable table){
		//comes from workspace only
		customProperties = table;
	}
	
	// DataToolsInterface
	public long getId(){
		return identifierInAnnotation;
	}

	// DataToolsInterface
	public long setId(){
		identifierInAnnotation = IdentifierFactory.instance.incAnnotId();
		return identifierInAnnotation;
	}
	
	/**
	 * A null identifier or one naming the annotation sets the annotation's URL; otherwise the node
	 * id must name a feature here, or the lookup returns null and the call throws
	 * NullPointerException.
	 */
	public void setURL(String u, IdentifierOfAnnotation ioa){
		if(ioa == null || ioa.isaAnnotation()){
			url = u;
			return;
		}
		((Feature)listOfFeatures.get(new Long(ioa.getNode()))).setURL(u);
	}
	
	/**
	 * returns the URL of an annotation or a feature (depending on the identifierofannotation)
	 */
	public String getURL(IdentifierOfAnnotation ioa){
		if(ioa.isaAnnotation()){
			return url;
		}
		else{
			return (((Feature)listOfFeatures.get(new Long(ioa.getNode()))).getURL());
		}	
	}
	
	/** 
	 * shows the URL of the annotation which has (or not) one
	 */
	public void showURL(IdentifierOfAnnotation ioa){
		if(ioa.isaAnnotation()){
			if (url==null)
				modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("No_URL"));
			else{
				// Clears the status label before opening; a URL that fails to open is reported on
				// the error label with the URL appended.
				modellerPanel.setStatusFlashLabel("");
				try {
					CommonSupport.showURL(new URL(url));
				} 
				catch (Exception e1) {
					modellerPanel.setStatusErrorLabel(AnnotationLanguage.getMessagesString("Error_URL")+url);//$NON-NLS-1$
				}
			}
		}
		else{
			((Feature)listOfFeatures.get(new Long(ioa.getNode()))).showURL(modellerPanel);
		}
	
	}
	
	public void deleteURL(IdentifierOfAnnotation ioa){
		if(ioa.isaAnnotation())
			url = null;
		else
			((Feature)listOfFeatures.get(new Long(ioa.getNode()))).deleteURL();
	}
	
	/**
	 * The annotation's URL, if set, goes under a Point2 at 0,0; then each identifier key's value
	 * in ioatable becomes a key mapped to its feature's URL or the string NONE. Every key's node
	 * must name a feature here.
	 */
	public Hashtable getTableURLIOA(Hashtable ioatable){
		Hashtable tempTable = new Hashtable();
		if ( url != null)	
			tempTable.put(new Point2((float)0,(float)0), url);
			
		Enumeration e = ioatable.keys();
		IdentifierOfAnnotation ioa = null;
		Long l1 = null;
		Feature feat = null;
		String temp = null;
		while( e.hasMoreElements()){
			ioa = (IdentifierOfAnnotation)e.nextElement();
			l1 = new Long(ioa.getNode());
			feat = ((Feature)listOfFeatures.get(l1));
			temp =feat.getURL();
			if (temp != null){
				
				tempTable.put(ioatable.get(ioa),temp );	
				AnnotationCommand.trace.println("Annotation url "+ioatable.get(ioa)+" "+temp);
			}
			else
				tempTable.put(ioatable.get(ioa),"NONE");
		}
		return tempTable;
		
	}

}
