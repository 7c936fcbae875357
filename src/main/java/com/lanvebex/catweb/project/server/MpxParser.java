/*
 * Reads a comma-separated MPX-style project export line by line and builds a tree of ProjectImpl,
 * TaskImpl and CheckPointImpl objects from it. The constructor resolves the path and calls Parser,
 * which dispatches each line on its first two characters. An "MP" line records the producing
 * software, header lines fix column positions, and the other record lines fill hashtables keyed by
 * outline level, task ID or resource ID. Summary rows become ProjectImpl nodes, and each row is
 * attached to the most recent project one level up. After the whole file is read, createProject
 * links tasks to their predecessors and resources, and getProject returns the level-0 root.
 */
package com.lanvebex.catweb.project.server;

import com.lanvebex.catweb.project.server.PMIDL.DateIDL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;


/**
 * All parsing happens inside the constructor, so an instance is filled once and then only read
 * through getProject.
 */
public class MpxParser
{
/**
 * Yes/No values in both languages, compared against the Summary and Milestone columns of action
 * rows.
 */
static final  String affirmEn = "Yes";
static final  String affirmFr = "Oui";
static final  String infirmEn = "No";
static final  String infirmFr = "Non";
/**
 * Record-type codes compared against the two-digit prefix of each line; any other code falls to
 * the default branch and is ignored.
 */
static final int LIGN_PROJECT = 30;
static final int LIGN_RESOURCE_STRUCT = 40;
static final int LIGN_RESOURCE_DEF = 50;
static final int LIGN_RESOURCE  = 75;
static final int LIGN_ACTION_STRUCT = 60;
static final int LIGN_ACTION = 70;
/**
 * Header labels in English and French; the action header line is scanned for these to find which
 * column holds each field.
 */
static final  String nomEn = "Name";
static final  String nomFr = "Nom";
static final  String predFr = "Prédécesseurs";
static final  String predEn = "Predecessors";
static final  String nivEn = "Outline Level";
static final  String nivFr = "Niveau hiérarchique";
static final  String debEn = "Start";
static final  String debFr = "Début";
static final  String finEn = "Finish";
static final  String finFr = "Fin";
static final  String debReelEn = "Actual Start";
static final  String debReelFr = "Début réel";
static final  String finReelEn = "Actual Finish";
static final  String finReelFr= "Fin réelle";
static final  String achEn = "% Complete";
static final  String achFr = "% achevé";
static final  String durEn= "Duration";
static final  String durFr = "Durée";
static final  String jalEn= "Milestone";
static final  String jalFr = "Jalon";
static final  String sumEn = "Summary";
static final  String sumFr = "Récapitulative";
static final  String wbsEn = "WBS";
static final  String wbsFr = "Index WBS";
static final  String repEn ="Rollup";                       
static final  String repFr = "Report";

ProjectImpl project;

/**
 * Current line, held in a field and overwritten by each readLine in Parser.
 */
String chaine;
/**
 * Outline level (Integer) to a Vector of ProjectImpl at that level; the last element of level n-1
 * is the parent that rows at level n attach to.
 */
Hashtable hashProject;
/**
 * Task ID string to its action object (ProjectImpl, CheckPointImpl or TaskImpl); createProject
 * resolves predecessor IDs through it.
 */
Hashtable hashTask;
/**
 * Resource ID (field 1 of a 50 line) to its ResourceImpl; a repeated ID replaces the earlier
 * entry.
 */
Hashtable hashTotalResource;
/**
 * Task ID to the Vector of resource IDs assigned to it by the 75 lines that follow its row.
 */
Hashtable hashResource;
/**
 * Task ID to the Vector of predecessor IDs produced by interpretRelation.
 */
Hashtable hashRelation;
/**
 * Field delimiter; the tokenizers also return it as a token, so counting these tokens gives the
 * current column.
 */
String sepString=",";
/**
 * Software name from the "MP" line; interpretDate swaps day and month when it equals "PSN 7", so
 * it only takes effect for dates read after that line.
 */
String soft="";


public MpxParser(String nomFichier)
{
    hashProject = new Hashtable();
	hashTask = new Hashtable();
	hashTotalResource = new Hashtable();
    hashResource = new Hashtable();
    hashRelation = new Hashtable();
    System.out.println(" parse the project := "+nomFichier);
    
	try 
	{
	    // Splits at the last slash, e.g. "data/plan.mpx" gives path "data/" and file name
	    // "plan.mpx".
	    int indexSlash = nomFichier.lastIndexOf("/")+1;
	    String value = nomFichier.substring(indexSlash);
	    String path = nomFichier.substring(0,indexSlash);
		System.out.println("directory source :"+ path);
	    File repertoire = new File (path);
	    File sourceFile = new File (repertoire, value);

	    // A missing file returns before parsing, so every table stays empty.
	    if (!sourceFile.exists()) 
		{
			System.out.println("Le fichier n'existe pas");
			return;
		}


		Parser(sourceFile);

	} 
	catch (Throwable e) 
	{
	    System.err.println(e.getLocalizedMessage());
	    e.printStackTrace(System.err);
	    System.out.println(" @ MPX Parser ECHEC");
	}
}

/**
 * Column indices start at 0, meaning "header not seen"; field 0 is the record code, so no real
 * field has index 0, which is why each action field below checks for non-zero first.
 */
public void Parser(File sourceFile)throws IOException
{
	
	int  name = 0;
	int  pred = 0;
	int  niv = 0;
	int  debPrev = 0;
	int  finPrev = 0;
	int  debReel = 0;
	int  finReel = 0;
	int  avance = 0;
	int  duree = 0;
	int  jalon = 0;
	int  recap = 0;
	int  indexWBS = 0;
	int  rollup = 0;
	// Deepest outline level for which a vector has been created; it only grows, so levels seen
	// again reuse their existing vector.
	int oldLevel=-1;
	Integer level=null;
	
	String avancement=null;
	Object value=null, temp=null;
	String date1=null;
	String date2=null;
	String milestone=null;
	String summary=null;
	String dependance=null;
	String type=null;
	String nameAction=null;
	String nameFile=null;
	String defResource=null;
	String nameDoc=null;
	String resourceName=null;
	String resourceValue=null;
	Object dateTemp=null;
	Object resourceTemp=null;
	Vector vecIndR=null;
	
	 FileInputStream fis = new FileInputStream(sourceFile);
		 BufferedReader bf =new BufferedReader(new InputStreamReader(fis));
     
	while ((chaine = bf .readLine()) != null)
    {
        String deb = chaine.substring(0,2);
		// Delimiters come back as tokens, so field k is the token read right after the k-th comma;
		// an empty field yields the next comma itself.
		StringTokenizer chaineST = new StringTokenizer(chaine, sepString ,true);
        if (!deb.equals("MP"))
        {
			Integer chiffre = new Integer(deb);
			int count=0;
			switch (chiffre.intValue())
			{
			// Project line: field 1 is the name, fields 5 and 6 the dates, field 7 the outline
			// level.
			case LIGN_PROJECT:
				while (chaineST.hasMoreTokens())
				{
					if((chaineST.nextToken()).equals(sepString))count=count+1;
					nameAction="0";
					
					if(count==1)
					{
						nameFile=chaineST.nextToken();
						// A quoted name containing commas arrives split, e.g. "\"A", ",", " B\"";
						// tokens, delimiters included, are joined until one ends with a quote,
						// then the trailing quote is dropped, giving "A, B".
						if(nameFile.startsWith("\""))
						{
							char[] guillemet={'"'};
							String guilleM= new String(guillemet);
							String nameTmp=nameFile.substring(1);
							String nameAdd=new String();
							do
							{
								nameAdd=chaineST.nextToken();
								nameTmp=nameTmp.concat(nameAdd);
							}
							while(nameAdd.endsWith(guilleM)==false);
							nameFile=nameTmp.substring(0,nameTmp.length()-1);
						}
						// The field was empty and the comma that ended it has just been consumed,
						// so count is advanced by hand to stay aligned.
						if(nameFile.equals(sepString))
						{
							count=count+1;
							nameFile=" ";
						}
						System.out.println("Name "+ nameFile);
					}
					
					if(count==5)
					{
						date1=chaineST.nextToken();
						System.out.println("date " + date1);
					}
					if(count==6)
					{					
						date2=chaineST.nextToken();
						System.out.println("date " +date2);
					}
					
					if(count==7)
					{
						String leve=chaineST.nextToken();
						level=new Integer(leve);
					}
				}
				int[] dateDeb= interpretDate(date1);
				int[] dateFin= interpretDate(date2);
				// interpretDate returns its three parts in file order; the second part is passed
				// first and the first part minus one second, the same mapping used for every
				// DateIDL in this method.
				ProjectImpl  projet=new ProjectImpl(nameFile,"",new com.lanvebex.catweb.project.server.PMIDL.DateIDL((short)dateDeb[1], (short)(dateDeb[0]-1), (short)dateDeb[2]),new com.lanvebex.catweb.project.server.PMIDL.DateIDL((short)dateFin[1], (short)(dateFin[0]-1), (short)dateFin[2]));
				System.out.println("Mpx project cree a partir de la ligne des projets:= "+nameFile);			
				Vector vecProject=new Vector();
				vecProject.addElement(projet);
				// The file-level project starts the vector for its level, and later summary rows
				// at that level are appended after it.
				hashProject.put(level, vecProject);
				oldLevel=level;
				break;

			case LIGN_ACTION_STRUCT:
				// header line: remember the column index of each known field
				String entete="";			
				// Each label follows a comma, so count is its column; the indices found here stay
				// in force for every later 70 line, so this header must come before the rows.
				while (chaineST.hasMoreTokens())
				{
					if((chaineST.nextToken()).equals(sepString))
					{
						count=count+1;
						entete=chaineST.nextToken();
					}
					if(entete.equals(nomEn)||entete.equals(nomFr))name=count;
					else if(entete.equals(predEn)||entete.equals(predFr))pred=count;
					else if(entete.equals(nivEn)||entete.equals(nivFr))niv=count;
					else if(entete.equals(debEn)||entete.equals(debFr))debPrev=count;
					else if(entete.equals(finEn)||entete.equals(finFr))finPrev=count;
					else if(entete.equals(debReelEn)||entete.equals(debReelFr))debReel=count;
					else if(entete.equals(finReelEn)||entete.equals(finReelFr))finReel=count;
					else if(entete.equals(achEn)||entete.equals(achFr))avance=count;
					else if(entete.equals(durEn)||entete.equals(durFr))duree=count;
					else if(entete.equals(jalEn)||entete.equals(jalFr))jalon=count;
					else if(entete.equals(sumEn)||entete.equals(sumFr))recap=count;
					else if(entete.equals(wbsEn)||entete.equals(wbsFr))indexWBS=count;
					else if(entete.equals(repEn)||entete.equals(repFr))rollup=count;
				}
				break;

			// Only the Name column is looked for, and it is written into the same name variable
			// the action header uses, so whichever of the 40 and 60 lines comes last decides which
			// column later rows read as the name.
			case LIGN_RESOURCE_STRUCT :
				String resEntete="";			
				while (chaineST.hasMoreTokens())
				{
					if((chaineST.nextToken()).equals(sepString))
					{
						count=count+1;
						resEntete=chaineST.nextToken();
					}
					if(resEntete.equals(nomEn)||resEntete.equals(nomFr))
					{
                        name=count;
						break;
					}
				}
				break;
	
			// Resource definition: field 1 is the resource ID, and the name comes from the column
			// found on the 40 line.
			case LIGN_RESOURCE_DEF :
				while (chaineST.hasMoreTokens())
				{
					if((chaineST.nextToken()).equals(sepString))count=count+1;
					if(count==1)
					{
						defResource=chaineST.nextToken();
						System.out.println(defResource);
					}
					if(count==name)
					{
						resourceName=chaineST.nextToken();
						System.out.println(resourceName);
					}
				}
				ResourceImpl resourceDef=new ResourceImpl(resourceName);
				
				hashTotalResource.put(defResource,resourceDef);
				break;
			
			// date1, date2, avancement, milestone, summary and dependance are declared outside the
			// loop and not reset, so a column absent from this row keeps the previous row's value.
			case LIGN_ACTION:
				System.out.println();
				
				while (chaineST.hasMoreTokens())
				{
					if((chaineST.nextToken()).equals(sepString))count=count+1;
				
					if(count==1)
					{
                        nameAction=chaineST.nextToken();
						System.out.println("ID "+ nameAction);
					}
					
					if(count==name)
					{
						nameFile=chaineST.nextToken();
						char[] guillemet={'"'};
						String guilleM= new String(guillemet);
						if(nameFile.startsWith("\""))
						{
							String nameTmp=nameFile.substring(1);
							String nameAdd=new String();
							do
							{
								nameAdd=chaineST.nextToken();
								nameTmp=nameTmp.concat(nameAdd);
							}
							while(nameAdd.endsWith(guilleM)==false);
							 nameFile=nameTmp.substring(0,nameTmp.length()-1);
						}	
						System.out.println("Name "+nameFile);
					}
					
					if((niv!=0)&&(count==niv))
					{
						String nivTemp=chaineST.nextToken();
						level=new Integer(nivTemp);
					}
					
					if((duree!=0)&&(count==duree))
					{
						String synth=chaineST.nextToken();
						System.out.println("Duration = "+ synth);
					}
					
					// An empty field consumes its comma and leaves no predecessors; a quoted list
					// such as "\"2,3FS\"" is rejoined into "2,3FS" for interpretRelation.
					if((pred!=0)&&(count==pred))
					{
						dependance=chaineST.nextToken();
						char[] guillemet={'"'};
						String guilleM= new String(guillemet);
						if(dependance.equals(sepString))
						{
							count=count+1;
							dependance=null;
						}
						else if(dependance.startsWith(guilleM))
						{
							String dependTmp=dependance.substring(1);
							String dependAdd=dependTmp;
							do
							{
								dependAdd=chaineST.nextToken();
								dependTmp=dependTmp.concat(dependAdd);
							}
							while(dependAdd.endsWith(guilleM)==false);
							dependance=dependTmp.substring(0,dependTmp.length()-1);
							System.out.println("pred "+ dependance);
						}
						else 
						{
							System.out.println(" pred "+dependance);
						}
					}
					
					if((indexWBS!=0)&&(count==indexWBS))
					{
						type=chaineST.nextToken();
						System.out.println("indexWBS "+ type);
						if(type.equals(sepString))
						{
							count=count+1;
							type=null;
						}
					}
					
					if ((debPrev!=0)&&(count==debPrev))
					{
						date1=chaineST.nextToken();
						System.out.println("date " + date1);
					}						

					if ((finPrev!=0)&&(count==finPrev))
					{
						date2=chaineST.nextToken();
						System.out.println("date " + date2);
					}						

					// Drops the last character, e.g. "50%" becomes "50"; a zero value is replaced
					// by "-4" before being passed to the task constructors.
					if ((avance!=0)&&(count==avance))
					{
						String temp1=chaineST.nextToken();
						int longueur=temp1.length()-1;
						avancement=temp1.substring(0,longueur);
						if(avancement.equals("0"))avancement="-4";
						System.out.println("% " + avancement);
					}
					
					if ((jalon!=0)&&(count==jalon))
					{
						milestone=chaineST.nextToken();
						System.out.println("Milestone "+ milestone);
					}
					
					if ((recap!=0)&&(count==recap))
					{
						summary=chaineST.nextToken();
						System.out.println("summary "+ summary);
					}
					
					// This column is taken as an associated document name, but a bare Yes/No value
					// leaves nameDoc null.
					if ((rollup!=0)&&(count==rollup))
					{
						nameDoc=chaineST.nextToken();
						System.out.println("associatedDoc "+ nameDoc);
						String namAssoDoc=null;
						// a plain Yes/No value means there is no associated document
						if((nameDoc.equals("No"))||(nameDoc.equals("Non"))||(nameDoc.equals("Yes"))||(nameDoc.equals("Oui")))
						{
							nameDoc=namAssoDoc;
						}					
					}					   
				}
				int[] magiqueIntDeb= interpretDate(date1);
				int[] magiqueIntEnd= interpretDate(date2);
				// summary and milestone stay null unless those headers were declared on the action
				// structure line, and such rows are then read as normal tasks.
				if((affirmEn.equals(summary)||(affirmFr.equals(summary))))
				{
					ProjectImpl actionProject =new ProjectImpl(nameFile,"",new com.lanvebex.catweb.project.server.PMIDL.DateIDL((short)magiqueIntDeb[1],(short)(magiqueIntDeb[0]-1),(short)magiqueIntDeb[2]),new com.lanvebex.catweb.project.server.PMIDL.DateIDL((short)magiqueIntEnd[1],(short)(magiqueIntEnd[0]-1),(short)magiqueIntEnd[2]));
					System.out.println("Mpx project cree:= "+nameFile);
					actionProject.setNameOfDocs(nameDoc);
					// A summary deeper than any level seen so far opens a new vector; one at a
					// known level is appended, becoming the parent for following deeper rows.
					// Example: summaries at levels 0, 1, 2 and then another at 1 make that last
					// one the parent of later level-2 rows.
					if(level>oldLevel)
					{
						System.out.println("level changed "+ level);
						Vector vec=new Vector();
						hashProject.put(level,vec);
						oldLevel=level;
					}
					((Vector)(hashProject.get(level))).addElement(actionProject);
					System.out.println("projecy? "+nameAction);
					
					// A level-0 row with ID "0" is the project summary row; it collects all
					// resources and is not put in hashTask.
					if((level==0)&&(nameAction.equals("0")))
					{
						allResources();
					}						
					else
					{	
						hashTask.put(nameAction,actionProject);						
						ProjectImpl projectAggregat=(ProjectImpl)(((Vector)(hashProject.get(new Integer(level-1)))).lastElement());
						projectAggregat.vecAllTasks.addElement(actionProject);
					}
				}
				else
				{
                    // A milestone keeps only a start date; its predecessors are stored for
                    // createProject.
                    if(affirmEn.equals(milestone)||affirmFr.equals(milestone))
                    {
                        Vector dépendance= interpretRelation(dependance);
                        hashRelation.put(nameAction,dépendance);
                        CheckPointImpl jalon1=new CheckPointImpl(new com.lanvebex.catweb.project.server.PMIDL.DateIDL((short)magiqueIntDeb[1],(short)(magiqueIntDeb[0]-1),(short)magiqueIntDeb[2]), nameFile, Short.parseShort(avancement));
                        jalon1.setNameOfDocs(nameDoc);
                        hashTask.put(nameAction,jalon1);
                        ProjectImpl projectAggregat=(ProjectImpl)(((Vector)(hashProject.get(new Integer(level-1)))).lastElement());
                        projectAggregat.vecAllTasks.addElement(jalon1);
                    }
                    else
                    {
                        Vector dépendance= interpretRelation(dependance);
                        hashRelation.put(nameAction,dépendance);
                    
                        TaskImpl normalTask=new TaskImpl(new com.lanvebex.catweb.project.server.PMIDL.DateIDL((short)magiqueIntDeb[1],(short)(magiqueIntDeb[0]-1),(short)magiqueIntDeb[2]),new com.lanvebex.catweb.project.server.PMIDL.DateIDL((short)magiqueIntEnd[1],(short)(magiqueIntEnd[0]-1),(short)magiqueIntEnd[2]), nameFile, Short.parseShort(avancement));
                        normalTask.setNameOfDocs(nameDoc);
                        hashTask.put(nameAction,normalTask);
                        ProjectImpl projectAggregat=(ProjectImpl)(((Vector)(hashProject.get(new Integer(level-1)))).lastElement());
                        projectAggregat.vecAllTasks.addElement(normalTask);
                    }
				}
				break;

			// Assignment line: field 1 is a resource ID, attached to the ID of the most recent 70
			// line, so assignments must follow their task row.
			case LIGN_RESOURCE	:

				while (chaineST.hasMoreTokens())
				{
					if((chaineST.nextToken()).equals(sepString))count=count+1;
				
					if(count==1)
					{
						resourceValue=chaineST.nextToken();
					}
				}
				vecIndR=(Vector)(hashResource.get(nameAction));
				if(vecIndR==null)
				{
					vecIndR=new Vector();
					vecIndR.addElement(resourceValue);
					hashResource.put(nameAction,vecIndR);
				}
				else
				{
					vecIndR.addElement(resourceValue);
				}
				break;

			default:
				break;
			}
		}
		else {
			// Keeps only the first field after the record code as the software name.
			while (chaineST.hasMoreTokens())
			{
				if((chaineST.nextToken()).equals(sepString))
				{
					soft=chaineST.nextToken();
					break;
				}
			}	
			System.out.println(" Software = "+soft);
		}
	}
	// Linking waits until the whole file is read because predecessors may reference IDs that
	// appear later.
	createProject();	
}

/**
 * For each task, every predecessor gets one AssociatedDocImpl carrying the predecessor's document
 * name, or an empty one, placed in the predecessor's outgoing list and the task's incoming list;
 * then resource IDs are resolved to ResourceImpl objects. Hashtable key order is unspecified, so
 * list order across tasks is not fixed.
 */
public void createProject()
{
	Enumeration elementEn=null;
	Vector vec=null;
	Vector vecIndR=null;
	Object value=null;
	String nameAction=null;		

	Enumeration enSubTask=hashTask.keys();
	while (enSubTask.hasMoreElements())
	{
		nameAction=(String)enSubTask.nextElement();
		System.out.println("taskto "+nameAction);
		GenericActionImpl actionIn=(GenericActionImpl)hashTask.get(nameAction);
		vec=(Vector)hashRelation.get(nameAction);
		if(vec!=null)
		{
			elementEn=vec.elements();
			while(elementEn.hasMoreElements())
			{
				String nameFrom=(String)elementEn.nextElement();
				GenericActionImpl actionOut=(GenericActionImpl)hashTask.get(nameFrom);
				System.out.println("taskfrom "+nameFrom);
			
				String doc=actionOut.getNameOfDocs();
				AssociatedDocImpl assoDoc;	
				if(doc!=null)
				{
					assoDoc=new AssociatedDocImpl(doc,null);
					System.out.println("doc associe "+doc);
				}
				else
				{
					assoDoc=new AssociatedDocImpl();
				}
				// The same instance goes into both lists, which is what ties the two actions
				// together.
				actionOut.vecAssoDocOut.addElement(assoDoc);
				actionIn.vecAssoDocIn.addElement(assoDoc);
			}
		}	
	
		vecIndR= (Vector)(hashResource.get(nameAction));
		if(vecIndR!=null)
		{
			elementEn=vecIndR.elements();
			while(elementEn.hasMoreElements())
			{
				// nameAction is reused for the resource ID; the task lookups for this key are
				// already done.
				nameAction=(String)elementEn.nextElement();
				System.out.println("resource "+nameAction);
				value=hashTotalResource.get(nameAction);
				actionIn.vecResource.addElement((ResourceImpl)value);
			}
		}
		System.out.println();
	}
}

/**
 * Splits a predecessor list on commas and cuts the relation code off each entry: "12" stays "12",
 * "12DD" cuts before the last D giving "12", "12FS" cuts at "FS" and "12FF" before the last F,
 * both giving "12", and "12FD" or "12DF" cuts at the first D or F, giving "12".
 */
private Vector interpretRelation (String chaine)
{
	Vector vecteurRelation=new Vector();
	if(chaine!=null)
	{
		String retChariot =sepString;
		StringTokenizer token=new StringTokenizer(chaine,retChariot,false);
		while (token.hasMoreTokens())
		{
			String dependance= token.nextToken();
			Integer indexD=new Integer(dependance.lastIndexOf("D"));
			Integer indexF=new Integer(dependance.lastIndexOf("F"));
			int indexDFA=indexD.intValue();
			int indexFF=indexF.intValue();
			if(indexDFA==-1 && indexFF==-1)
			{
				vecteurRelation.addElement(dependance);
			}
			else if(indexFF==-1 && indexDFA!=-1)
			{
				vecteurRelation.addElement(dependance.substring(0,indexDFA-1));
			}
			else if(indexDFA==-1 && indexFF!=-1)
			{
				// FS has its F first, FF and SF have it last
				vecteurRelation.addElement(dependance.substring(0,dependance.indexOf("FS")!=-1?dependance.indexOf("FS"):indexFF-1));
			}
			else if(indexDFA!=-1 && indexFF!=-1)
			{
				vecteurRelation.addElement(dependance.substring(0,Math.min(dependance.indexOf("D"),dependance.indexOf("F"))));
			}


		}
	}
	return vecteurRelation;
}

/**
 * "NA" and "NC" return {0,0,0}. Otherwise anything up to the first space is dropped and the rest
 * split on "/", e.g. "Mon 12/31/99" gives {12,31,1999}; years above 70 get 1900 added, others
 * 2000.
 */
private int[] interpretDate (String chaine)
{
	int compte=0;
	int[] date=new int[3];
	if(!chaine.equals("NA") && !chaine.equals("NC"))
	{
		String temp=null;
		if (chaine.indexOf(" ")==(-1))temp=chaine;
		else temp=chaine.substring(chaine.indexOf(" ")+1);
		String point="/";
		StringTokenizer token=new StringTokenizer(temp,point,false);
		while (token.hasMoreTokens())
		{
			String value=token.nextToken();
			Integer en =new Integer(value);
			date[compte]=en.intValue();	
			compte ++;
		}
		if(date[2]>70) date[2]=date[2]+1900;
		else date[2]=date[2]+2000;
		// this software writes day and month in the other order
		if(soft.equals("PSN 7"))
		{
			int dateTemp= date[0];
			date[0]=date[1];
			date[1]=dateTemp;
		}
	}
	else 
	{
		System.out.println(" No dates");
	}
	return date;
}

/**
 * Adds every defined resource to the last level-0 project; it runs when the ID 0 summary row is
 * parsed, so only 50 lines seen before that row are included.
 */
public void allResources()
{
	ProjectImpl conteneur=(ProjectImpl)(((Vector)(hashProject.get(new Integer(0)))).lastElement());
	Enumeration enTot=hashTotalResource.elements();
	while(enTot.hasMoreElements())
	{
		ResourceImpl tempRes=(ResourceImpl)enTot.nextElement();
		conteneur.vecResource.addElement(tempRes);
	}
}

/**
 * Returns the last project at level 0: the one from the project line, unless a level-0 summary row
 * was appended after it, in which case that row's project.
 */
public ProjectImpl getProject()
{
    Vector vec=(Vector)hashProject.get(new Integer(0));

    return ((ProjectImpl)(vec.lastElement()));
}

}
