/*
 * Reads MPX text line by line and builds a tree of ProjectLocalMPXImpl projects, sub projects,
 * checkpoints and tasks, choosing each line's handling from its first two characters. The header
 * line sets the field separator. The 41 and 61 structure records set the column positions that
 * later 50 and 70 records depend on, so they must come first. Hashtables keyed by task id collect
 * predecessors, resource ids and document locations, and createProject wires them into links once
 * input ends. hashProject keeps, for each outline level, the projects created there, and the last
 * one is the parent for the next deeper level.
 */
package com.lanvebex.catweb.project.driverLocalMPXImpl;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.graphImpl.GraphActionImpl;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectLinkImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *   
 * Utility class for the local driver implementation.
 * 
 */

public class MpxParser {

	private static Trace projectTrace = Trace.getInstance("Project-Manager");

	/**
	 * Text of the one-button acknowledgement dialog the constructor shows when parsing throws.
	 */
	private static String errorMessage =
		ProjectLanguage.getWidgetsString("Str_errorMessage");

	/**
	 * Localized yes and no words compared with the summary and milestone column values of 70
	 * records, so a file exported in any of these languages is recognized.
	 */
	private static final String AFFIRM_EN1 = ProjectLanguage.getWidgetsString("Str_affirmEn"); 
	private static final String AFFIRM_FR1 = ProjectLanguage.getWidgetsString("Str_affirmFr");
	private static final String INFIRM_EN1 = ProjectLanguage.getWidgetsString("Str_infirmEn"); 
	private static final String INFIRM_FR1 = ProjectLanguage.getWidgetsString("Str_infirmFr");
	
	private static final String AFFIRM_JA1 = ProjectLanguage.getWidgetsString("Str_affirmJa"); 
	private static final String INFIRM_JA1 = ProjectLanguage.getWidgetsString("Str_infirmJa");

	
	// line Type IDs 
	/** Flag for line type of date or time based field values */
	private static final int LIGN_DATE_SETTINGS = 12;
	/** Flag for line type of project information values */
	private static final int LIGN_PROJECT = 30;
	/**
	 * Record codes read from the first two characters of a line: 41 and 61 give the field layout
	 * of resource and task records, 50 a resource, 75 a resource assigned to the latest task, 70 a
	 * task, and 71 text holding that task's documents.
	 */
	private static final int LIGN_RESOURCE_STRUCT = 41;
	private static final int LIGN_RESOURCE_DEF = 50;
	private static final int LIGN_RESOURCE = 75;
	private static final int LIGN_ACTION_STRUCT = 61;
	private static final int LIGN_ACTION = 70;
	private static final int LIGN_TEXT = 71;
	

	/**
	 * Key is an Integer outline level; value is a Vector of projects created at that level, whose
	 * last element is the current parent for tasks one level deeper.
	 */
	Hashtable hashProject; //for project and project sub projects
	/**
	 * Task id string to the sub project, checkpoint or task built for it; createProject resolves
	 * predecessor ids through this map.
	 */
	Hashtable hashTask; // For everything else
	/**
	 * Resource unique id to resource name, filled from 50 records.
	 */
	Hashtable hashTotalResource;
	/**
	 * Task id to a Vector of resource ids from the 75 records that follow that task's 70 record.
	 */
	Hashtable hashResource; // the actual name of the resource associated to a task
	/**
	 * Task id to the Vector of predecessor ids produced by interpretRelation.
	 */
	Hashtable hashRelation;
	/**
	 * Task id to the Vector of document locations produced by interpretAssociatedDocs.
	 */
	Hashtable hashDocs;
	/**
	 * Passed as the fourth CATDate argument for the start and end dates of tasks, sub projects and
	 * checkpoints; the root project's dates pass 0 there instead.
	 */
	private int hhStart = 8;
	private int hhEnd = 18;
	/**
	 * Field separator for every tokenizer in this class, including the ones that split predecessor
	 * and document lists; the header line replaces it.
	 */
	private String sepString = ",";
	private String _sepdateString = "/";
	/**
	 * Set from field 1 of a 12 record: 1 swaps month and day in interpretDate, and 2 moves a
	 * leading year to the end.
	 */
	private int _dateOrder = 0;
	/**
	 * Set from field 8 of a 12 record; a non-zero value makes interpretDate keep the text after
	 * the first space of a date, unless the language is 932.
	 */
	private int _dateFormat = 0;
	/**
	 * First field of the header line; the value "PSN 7" makes interpretDate swap month and day.
	 */
	private String soft = "";

	/**
	 * Third field of the header line; "932" selects year-first dates and keeps the text before the
	 * first space.
	 */
	private String lang = "";

	/**
	 * Parses the MPX content of the given input stream.
	 */
	public MpxParser(InputStream stream) {
		// All maps must exist before parse runs, because parse and createProject fill and read
		// them directly.
		hashProject = new Hashtable();
		hashTask = new Hashtable();
		hashTotalResource = new Hashtable();
		hashResource = new Hashtable();
		hashRelation = new Hashtable();
		hashDocs = new Hashtable();


		// Any Throwable from parsing is caught here, so the object is still built and keeps
		// whatever was parsed before the failure. createProject runs only at the end of parse, so
		// after a failure no links are wired.
		try {
			parse(new BufferedReader(new InputStreamReader(stream)));
		} catch (Throwable e) {
			System.err.println(e.getLocalizedMessage());
			projectTrace.println(" @ MPX Parser " + "ECHEC " + e);
			if (projectTrace.getActive()) {
				e.printStackTrace();
			}
			String [] buttons = { "OK" };
            CommonSupport.sendAckMessage(1, errorMessage, buttons, null);
		}

	}

	/**
	 * State such as taskid, the level and the dates lives in locals that survive from one line to
	 * the next, so 75 and 71 records attach to the task of the most recent 70 record.
	 */
	public void parse(BufferedReader aFileReader) throws IOException {
		String line;

		String taskid = null;
		String taskname = null;

		String realStarDate = null;
		String realEndDate = null;

		// A column index of 0 means the last 61 record did not list that field, and the 70 handler
		// then skips it. nameCol is shared by 41 and 61 records, so whichever came last decides
		// which column 50 records read.
		int idCol = 0;
		int nameCol = 0;
		int summaryCol = 0;
		int levelCol = 0;
		int startCol = 0;
		int finishCol = 0;
		int remainingDurationCol = 0;
		int percentCol = 0;
		int predCol = 0;
		int priorityCol = 0;
		int milestoneCol = 0;
		int skipCol = 0;

		// Highest level for which a summary task has started a fresh vector; -1 lets a level-0
		// summary start one.
		int hlevel = -1;
		// Kept across records, so a 70 record whose layout has no level column reuses the previous
		// record's level.
		Integer my_level = new Integer(0);
		
		String pubKey = null;
		String prv = null;
		String resourceId = null;

		String relation = null;

		String milestone = null;
		String taskPriority = null;
		
		String summary = null;

		String pr = null;

		line: while ((line = aFileReader.readLine()) != null) {
			
			// The record code needs two characters, so shorter lines cannot be dispatched.
			if (line.length() < 2) {
				projectTrace.println(" skipping unvalid line : >" + line + "< ");
				continue line;
			}
			projectTrace.println(" reading line : >" + line + "< ");

			
			pr = line.substring(0, 2);
			if (pr.equals("MP")) {
				
				// retrouver le separateur du current mpx
				int mpx = line.indexOf("MPX");
				if (mpx!=-1)
				{
					mpx = mpx+3;
				    sepString = line.substring(mpx, mpx+1);
				}
				
			
				projectTrace.println(" Separator = " + sepString);
				String value; 
		        
		        // retrouver le soft , language, date separator
		        // MPX22?12.00;4.00;DS SB40/30/10R1;1;20;304
		        StringTokenizer parser = new StringTokenizer(line, sepString, true);
				int i = 0;
				while (parser.hasMoreTokens()) {

					String lineToken = parser.nextToken();

					if (lineToken.equals(sepString)) {
						i++;
						value = parser.nextToken();

						if (i == 1)
						    {soft = value;}
						if (i == 3)
						{
							lang = value;
							}

						
					}
					
				}
				projectTrace.println(" Software = " + soft );
				projectTrace.println(" language = " + lang );

				continue line;
			}

			// Any other line must start with two digits. Otherwise new Integer throws
			// NumberFormatException, which ends parsing through the constructor's catch.
			int my_line_type = new Integer(pr).intValue();

			
			// counter
			String lineToken = null;
			// Delimiters are returned as tokens, so i counts the separators seen and i == n means
			// the next token is field n after the record code.
			StringTokenizer parser = new StringTokenizer(line, sepString, true);
			int i = 0;
			
			switch (my_line_type) {

			// DATE settings	
			case LIGN_DATE_SETTINGS:
				parseDateSettings ( parser);

				break;
				
				
				// STRUCTURE D'UN PROJET IN MPX
			case LIGN_PROJECT:
				while (parser.hasMoreTokens()) {

				    lineToken = parser.nextToken();

					
					if (lineToken.equals(sepString)) {
						i++;
					}
					
                     // A 75 or 71 record between a 30 record and the first 70 record is therefore
                     // filed under task id "0".
                     taskid = "0";
					// A quoted name that contains the separator is split by the tokenizer, so
					// tokens, separators included, are joined until one ends with a quote.
					// Example: the tokens "A , and B" join to "A,B" after the outer quotes are
					// dropped.
					if (i == 1) {
						// nom du projet
						taskname = parser.nextToken();

						// test if the name is between ""
						char c[] = { '"' };
						String s = new String(c);
						if (taskname.startsWith(s)) {
							taskname = taskname.substring(1);
							if (taskname.endsWith(s)) {
							} else {
								String srec = new String();
								do {
									srec = parser.nextToken();
									taskname = taskname.concat(srec);
								} while (!srec.endsWith(s));
							}
							taskname = taskname.substring(0, taskname.length() - 1);

						}
						
						// An empty name field makes nextToken return the separator itself. The
						// name becomes a space and i is raised, because that separator has already
						// been consumed.
						if (taskname.equals(sepString)) {
                            
							// the name was equal to the separator
							taskname = " ";
							i++;
						}
						projectTrace.println("Name " + taskname, 2);

					}

					

					if (i == 5) {
						// start date
						realStarDate = parser.nextToken();
						projectTrace.println("date " + realStarDate, 2);
					}
					if (i == 6) {
						// end date
						realEndDate = parser.nextToken();
						projectTrace.println("date " + realEndDate, 2);

					}


					if (i == 7) {

						// An empty level field yields "", which keeps the previous level rather
						// than failing in new Integer.
						String deVar = getNextTokenValue( parser,  sepString);
						if (deVar.length() != 0)
						{
							my_level = new Integer(deVar);
						}
						projectTrace.println("level " + my_level, 2);

					}

				}
				// interpretDate returns {month, day, year}, and CATDate takes year, zero-based
				// month and day. For example, "03/15/2024" gives {3,15,2024} and then
				// CATDate(2024, 2, 15, ...).
				int my_StartMin[] = interpretDate(realStarDate);
				int my_EndMin[] = interpretDate(realEndDate);
				ProjectLocalMPXImpl subP = new ProjectLocalMPXImpl(taskname, "",
						new CATDate(my_StartMin[2],my_StartMin[0] - 1 ,my_StartMin[1], 0, 1, 0),
						new CATDate(my_EndMin[2],my_EndMin[0] - 1  ,my_EndMin[1], 0, 1, 0));
				
				// A project record replaces whatever vector its level held with one holding only
				// the new project, and hlevel drops or rises to that level.
				Vector actionVector = new Vector();
				actionVector.addElement(subP);
				Object key = my_level;
				hashProject.put(key, actionVector);
				hlevel = my_level.intValue();
				
				break;

				
				// Fields are scanned until one holds field code "1", and its position becomes
				// nameCol; "41,40,1" gives nameCol 2. The break leaves only the inner while loop.
				case LIGN_RESOURCE_STRUCT: {
					String res = "";
					while (parser.hasMoreTokens()) {
						lineToken = parser.nextToken();

						if (lineToken.equals(sepString)) {
							i++;
							lineToken = parser.nextToken();
							res = lineToken;
						}
						if (res.equals("1")) {
							nameCol = i;
							break;
						}
					}

				}

				break;
			// pubKey and prv keep their values from the previous 50 record when this record lacks
			// the field, and a repeated id replaces the earlier name.
			case LIGN_RESOURCE_DEF: {
				while (parser.hasMoreTokens()) {
					lineToken = parser.nextToken();

					if (lineToken.equals(sepString)) {
						i++;
					}
					if (i == 1) {
						// uniqueid
						pubKey = parser.nextToken();
					}
					if (i == nameCol) {
						prv = parser.nextToken();

					}

				}
				hashTotalResource.put(pubKey, prv);

			}
				break;

			// Each field of a 61 record is a task field code, and its position is stored in the
			// matching column index. The column coded "70" is read as the predecessor list in 70
			// records, while the "40" and "2" columns are consumed and dropped.
			case LIGN_ACTION_STRUCT: {

				// column index of each task field code

				String res = "";
				while (parser.hasMoreTokens()) {
					lineToken = parser.nextToken();
					if (lineToken.equals(sepString)) {
						i++;
						lineToken = parser.nextToken();
						res = lineToken;
					}
					if (res.equals("1")) {
						nameCol = i;
						continue;
					}
					if (res.equals("70")) {
						idCol = i;
						continue;
					}

					if (res.equals("3")) {
						levelCol = i;
						continue;
					}
					if (res.equals("50")) {
						startCol = i;
						continue;
					}
					if (res.equals("51")) {
						finishCol = i;
						continue;
					}
					
					if (res.equals("58")) {
						priorityCol = i;
						continue;
					}
					
					if (res.equals("59")) {
						remainingDurationCol = i;
						continue;
					}

					
					if (res.equals("44")) {
						percentCol = i;
						continue;
					}

					if (res.equals("40")) {
						predCol = i;
						continue;
					}

					if (res.equals("81")) {
						milestoneCol = i;
						continue;
					}
					
					if (res.equals("120")) {
						summaryCol = i;
						continue;
					}
					

					if (res.equals("2")) {
						skipCol = i;
						continue;
					}

				}

			}
				break;
			case LIGN_ACTION:

				projectTrace.println(" ", 2);
				// summary and taskPriority are reset for each task, but milestone is not. It keeps
				// the previous record's value unless this record has a milestone column.
				summary = null;
				taskPriority = null;
				while (parser.hasMoreTokens()) {
					lineToken = parser.nextToken();

					if (lineToken.equals(sepString)) {
						i++;
					}

					if (i == 1) {
						// ID of an action
						taskid = parser.nextToken();
						projectTrace.println("ID " + taskid, 2);
					}

					if (i == nameCol) {
						// name of the an action
						taskname = parser.nextToken();
						// test if the name is between ""
						char c[] = { '"' };
						String s = new String(c);
						if (taskname.startsWith(s)) {
							taskname = taskname.substring(1);
							if (taskname.endsWith(s)) {
							} else {
								String srec = new String();
								do {
									srec = parser.nextToken();
									taskname = taskname.concat(srec);
								} while (!srec.endsWith(s));
							}
							taskname = taskname.substring(0, taskname.length() - 1);

						}

						projectTrace.println("Name " + taskname, 2);
					}

					// Each optional column is checked only when it is non-zero, since 0 means the
					// 61 record did not list it.
					if (levelCol != 0 && i == levelCol) {
						// level of action data
						String deVar = parser.nextToken();
						my_level = new Integer(deVar);
						projectTrace.println("Level " + my_level, 2);
					}

					if (predCol != 0 && i == predCol) {
						// skipped field
						parser.nextToken();
					}

					// An empty field consumes the separator and advances i. A quoted list is
					// joined back together with its separators, for example "2FS,3", so
					// interpretRelation can split it again.
					if (idCol != 0 && i == idCol) {
						// pred
						String pred = parser.nextToken();

						char c[] = { '"' };
						String s = new String(c);
						if (pred.equals(sepString)) {
							i++;
							relation = null;
						} else if (pred.startsWith(s)) {

							pred = pred.substring(1);
							if (pred.endsWith(s)) {
							} else {
								String record = new String(pred);
								String srec;
								do {
									srec = parser.nextToken();
									pred = pred.concat(srec);
								} while (!srec.endsWith(s));
							}

							relation = pred.substring(0, pred.length() - 1);
							projectTrace.println("pred " + relation, 2);

						} else {
							relation = pred;
							projectTrace.println(" pred " + relation, 2);

						}
					}

					// Reading the field keeps the token stream aligned. If the field is empty, the
					// consumed separator has to be counted in i.
					if (skipCol != 0 && i == skipCol) {
						// skipped field, an empty value shifts the column count
						String deVar = parser.nextToken();

						if (deVar.equals(sepString)) {
							i++;
							deVar = null;
						}

					}
					
					
					if (startCol != 0 && i == startCol) {
						// start date
						realStarDate = parser.nextToken();
						projectTrace.println("date " + realStarDate ,2);
					}

					if (finishCol != 0 && i == finishCol) {

						// end date
						realEndDate = parser.nextToken();
						projectTrace.println("date " + realEndDate ,2);

					}

					// The last character of the value is dropped, so "50%" becomes "50". "0" maps
					// to -4, which is also the default used below, and the result is later parsed
					// with Short.parseShort as the priority.
					if (percentCol != 0 &&  i == percentCol) {
						taskPriority = parser.nextToken();
						taskPriority = taskPriority.substring(0, taskPriority.length() - 1);
						if (taskPriority.equals("0"))
						{
							taskPriority = "-4";

						}

					  projectTrace.println("% " + taskPriority, 2);

					}
					

					if (milestoneCol != 0 && i == milestoneCol) {

						milestone = parser.nextToken();
						projectTrace.println("Milestone " + milestone,2);

					}
					
					if (summaryCol != 0 && i == summaryCol) {

						summary = parser.nextToken();
						projectTrace.println("summary " + summary,2);

					}
		}
				
				// When a record has no start or finish column, the date from the previous record
				// or project line is reused.
				int my_StartHour[] = interpretDate(realStarDate);
				int my_EndHour[] = interpretDate(realEndDate);

				if (summary == null)
				{
				  summary = "";
				}
				
				if (taskPriority == null)
				{
					taskPriority ="-4";
				}
				
				// the summary tasks will be transformed into sub projects
				if (summary.equals(AFFIRM_EN1) || summary.equals(AFFIRM_FR1) || summary.equals(AFFIRM_JA1)) {
					
					projectTrace.println("Mpx project cree:= " + taskname, 3);
					
					milestone = INFIRM_EN1;
					int my_l = my_level.intValue();

					// A new empty vector is started only when the level exceeds hlevel. A summary
					// at a level already seen is appended to the existing vector.
					if (my_l > hlevel) {
						Vector my_vector = new Vector();
						Object ky = my_level;
						hashProject.put(ky, my_vector);
						hlevel = my_l;
					}
					Object mcle = my_level;
					Vector mvector = (Vector) hashProject.get(mcle);

					// A level-0 summary with id "0" describes the root itself. The root is
					// replaced by a project with this name and dates, and then given every
					// resource read so far.
					if (my_l == 0 && taskid.equals("0")) {
						ProjectLocalMPXImpl mP = new ProjectLocalMPXImpl(taskname, "",
								new CATDate(my_StartHour[2],my_StartHour[0] - 1 ,my_StartHour[1], 0, 1, 0),
								new CATDate(my_EndHour[2],my_EndHour[0] - 1  ,my_EndHour[1], 0, 1, 0));

						mvector.removeAllElements();
						mvector.addElement(mP);
						allResources();
					} else {
						Object ctPrint = new Integer(my_l - 1);
						Vector project = (Vector) hashProject.get(ctPrint);
						ProjectLocalMPXImpl taskPro = (ProjectLocalMPXImpl) project.lastElement();
						
						ProjectLocalMPXImpl subProject = new ProjectLocalMPXImpl(taskPro, taskname,"",new CATDate(my_StartHour[2],my_StartHour[0] - 1 ,my_StartHour[1], hhStart, 0, 0),
								new CATDate(my_EndHour[2],my_EndHour[0] - 1  ,my_EndHour[1], hhEnd, 0, 0), Short.parseShort(taskPriority));
						mvector.addElement(subProject);
						hashTask.put(taskid, subProject);
						taskPro.addAction(subProject);
					}

				}
				

				// the milestones will be transformed into checkPoints
				else if (milestone != null && (milestone.equals(AFFIRM_EN1) || milestone.equals(AFFIRM_FR1) || milestone.equals(AFFIRM_JA1))) {

					// A milestone becomes a checkpoint with only a start date. Its parent is the
					// latest project one level up.
					hashRelation.put(taskid, interpretRelation(relation));
					Object ctPrint = new Integer(my_level.intValue() - 1);
					Vector project = (Vector) hashProject.get(ctPrint);
					ProjectLocalMPXImpl taskPro = (ProjectLocalMPXImpl) project.lastElement();
					ProjectCheckPointLocalMPXImpl task = null;
					task = new ProjectCheckPointLocalMPXImpl(taskPro, taskname, new CATDate(my_StartHour[2],my_StartHour[0] - 1 ,my_StartHour[1], hhStart, 0, 0),Short.parseShort(taskPriority));
					hashTask.put(taskid, task);
					taskPro.addAction(task);
				}
			

				else if (my_level.intValue() == 0 && taskid.equals("0")) {
					// do nothing since the name has already been place on the proj itself

				}

				else {
					// An ordinary task attaches to the latest project one level up. When that
					// level has no vector, as for level-0 tasks, it attaches to the root from
					// getProject.
					hashRelation.put(taskid, interpretRelation(relation));
					// save current parent
					Vector currentVector = (Vector) hashProject.get(new Integer(my_level.intValue() - 1));
					ProjectLocalMPXImpl currentProject = null;
					if (currentVector == null) {
						currentProject = getProject();
					} else {
						// current project
						currentProject = (ProjectLocalMPXImpl) currentVector.lastElement();

					}
					
					ProjectTaskLocalMPXImpl task = null;
					task = new ProjectTaskLocalMPXImpl(currentProject, taskname,new CATDate(my_StartHour[2],my_StartHour[0] - 1 ,my_StartHour[1], hhStart, 0, 0),new CATDate(my_EndHour[2],my_EndHour[0] - 1  ,my_EndHour[1], hhEnd, 0, 0), Short.parseShort(taskPriority));
					hashTask.put(taskid, task);

					currentProject.addAction(task);

				}
				break;

			// Field 1 is the resource id. It is appended to the list of the task from the most
			// recent 70 record.
			case LIGN_RESOURCE:
				while (parser.hasMoreTokens()) {
					lineToken = parser.nextToken();
					if (lineToken.equals(sepString)) {
						i++;
					}

					if (i == 1) {
						// ID des resources
						resourceId = parser.nextToken();
					}
				}
				Vector currentVector = (Vector) hashResource.get(taskid);

				if (currentVector == null) {
					Vector croRes = new Vector();
					croRes.addElement(resourceId);
					currentVector = croRes;

					hashResource.put(taskid, currentVector);
				} else {
					currentVector.addElement(resourceId);
				}
				break;
				
				
				// documents associated to the current task

			case LIGN_TEXT:
				
				// The value is reset at every separator, so only the last field of the line
				// survives. A quoted value is joined across separators like names are.
				String associatedAction = null;
				
				while (parser.hasMoreTokens()) {
					
					lineToken = parser.nextToken();
					char c[] = { '"' };
					String s = new String(c);
					
					if (lineToken.equals(sepString)) {
						i++;
						associatedAction = null;

					} else if (lineToken.startsWith(s)) {

						String record = new String(lineToken.substring(1));
						associatedAction = record;
						
						if (record.endsWith(s)) {
						} else {
							do {
								record = parser.nextToken();
								associatedAction = associatedAction.concat(record);
							} while (!record.endsWith(s));
						}

						associatedAction = associatedAction.substring(0, associatedAction.length() - 1);

					}else {
						associatedAction = lineToken;

					}

				}
				
				
               projectTrace.println(" associatedDoc " + associatedAction,3);

               // A null result, from a line ending in a separator, stores nothing. Otherwise any
               // earlier document list for the same task is replaced. The case then falls through
               // into the empty default.
               Vector docVect = interpretAssociatedDocs(associatedAction);

				if (docVect != null)
					hashDocs.put(taskid, docVect);
				

			// Record codes with no case here, such as 12-like settings lines other than 12, are
			// read and ignored.
			default:
			}
			// line type closure de la boucle

		}
		// Links are built only after the whole file is read, so a predecessor that appears later
		// in the file can still be resolved through hashTask.
		createProject();

	}


	
	/**
	 * Reads field 1 as the date order, field 4 as the date separator and field 8 as the date
	 * format. When a value is empty, getNextTokenValue consumes the following separator without
	 * counting it in i.
	 */
	private void parseDateSettings (StringTokenizer parser){
		
		int i = 0;
		while (parser.hasMoreTokens()) {

			String lineToken = parser.nextToken();

			if (lineToken.equals(sepString)) {
				i++;
				String deVar ;

					switch (i) {

					case 1:
						
                         // Date order
						deVar = getNextTokenValue( parser,  sepString);
						if (deVar.length() > 0)
						{
							_dateOrder = new Integer(deVar).intValue();
						}

						break;

					case 4:
						// Date separator
						_sepdateString = getNextTokenValue( parser,  sepString);

						break;
						
						
					case 8:
						// Date Format
						deVar = getNextTokenValue( parser,  sepString);
						if (deVar.length() > 0)
						{
							_dateFormat = new Integer(deVar).intValue();
						}
						break;
						

				} 
			
			}
		}

		
		projectTrace.println("Date Separator : "+ _sepdateString);
		return;
		
	}
	
	
	/**
	 * Returns the next token, or "" when it is the separator of an empty field or when no tokens
	 * remain. In either empty case the separator has been consumed.
	 */
	private static final String getNextTokenValue(StringTokenizer parser, String sepString) {

        String deVar ="";
		if (parser.hasMoreTokens()) {
			deVar = parser.nextToken();
			if (deVar.equals(sepString)) {
				deVar = "";
			}
		}
		return deVar;

	}
	
	

	/**
	 * For each task in hashTask this adds, in order, predecessor links, document links and
	 * resource names. Document links of type "I" therefore see the predecessor links just added.
	 * Outputs from predecessor links exist only for successors already visited, and the order of
	 * visits depends on Hashtable enumeration.
	 */
	public void createProject() {

		GraphActionImpl fromProject;
		GraphActionImpl toProject;
		ProjectLinkImpl mylink;

		Vector relations;
		Enumeration t = hashTask.keys();
		while (t.hasMoreElements()) {
			String taskId = (String) t.nextElement();
			GraphActionImpl targetAction = (GraphActionImpl) hashTask.get(taskId);

			relations = (Vector) hashRelation.get(taskId);
			if (relations != null) {
				
				Enumeration reD = relations.elements();
				while (reD.hasMoreElements()) {
					
					String sourceAction = (String) reD.nextElement();
					
					// Each predecessor id is looked up in hashTask, and the link is added as an
					// input of the task and an output of the predecessor.
					fromProject = (GraphActionImpl) hashTask.get(sourceAction);
					projectTrace.println("taskfrom: " + sourceAction + "  taskto: " + taskId, 3);

					mylink = new ProjectLinkImpl(fromProject, targetAction);
					targetAction.addInputs(mylink);
					fromProject.addOutputs(mylink);
				}
			}
			// associated docs

			Vector assocDocVect = (Vector) hashDocs.get(taskId);
			if (assocDocVect != null) {
				Enumeration namesD = assocDocVect.elements();
				while (namesD.hasMoreElements()) {
					String str = (String) namesD.nextElement();
					String type = "I";
					int io = 0;
					io = str.indexOf("DocIO");
					if (io != -1) {
						type = str.substring(io + 6);

						str = str.substring(0, io - 1);
					}
					projectTrace.println(" Associated doc of " + targetAction.getName() + " is " + str + " io = " + type, 3);

					// detect if the file associated docs returns an input or an output
					if (type.equals("I")) {
						
                        // target action has multiple docs sources, let's set the current soure to all
						GraphLink[] inputs = targetAction.getInputs();
						// Every existing input gets a parallel link from the same source that
						// carries the document. A task with no inputs gets one link whose source
						// is null.
						if (inputs.length > 0) {
							int i = 0;
							for (; i < inputs.length; i = i + 1) {
								GraphActionImpl relAction = (GraphActionImpl) inputs[i].from();
								mylink = new ProjectLinkImpl(relAction, targetAction);
								mylink.setAssociatedDoc(new Document(str));
								targetAction.addInputs(mylink);
								if (relAction != null)
									relAction.addOutputs(mylink);
							}

						}
						else
						{
							mylink = new ProjectLinkImpl(null, targetAction);
							mylink.setAssociatedDoc(new Document(str));
							targetAction.addInputs(mylink);

						}

					} else if (type.equals("O")) {
						// Mirrors the input case for outputs: one document link per existing
						// successor, or one link to null when there are none. Types other than "I"
						// and "O" add nothing.
						GraphLink[] outputs = targetAction.getOutputs();
						if (outputs.length > 0) {
							int i = 0;
							for (; i < outputs.length; i = i + 1) {
								GraphActionImpl relAction = (GraphActionImpl) outputs[i].to();
								mylink = new ProjectLinkImpl(targetAction, relAction);
								mylink.setAssociatedDoc(new Document(str));
								targetAction.addOutputs(mylink);
								if (relAction != null)
									relAction.addInputs(mylink);
							}

						}
						else
						{
							mylink = new ProjectLinkImpl(targetAction, null);
							mylink.setAssociatedDoc(new Document(str));
							targetAction.addOutputs(mylink);

						}

					}

				}

			}

			// associated resources
			Vector names = (Vector) hashResource.get(taskId);

			// if  hashtable$_vector is NULL, no resource for this source
			if (names != null) {
	
				Enumeration namesD = names.elements();
				while (namesD.hasMoreElements()) {

					// idResourcePublic
					String str = (String) namesD.nextElement();

					// resourceName
					String str2 = (String) hashTotalResource.get(str);

					projectTrace.println("resource " + str2 + " for " + targetAction.getName(), 2);

					// Only plain tasks receive resource names; sub projects and checkpoints are
					// skipped.
					if (targetAction instanceof ProjectTaskLocalMPXImpl)
						((ProjectTaskLocalMPXImpl) targetAction).setResources(str2);

				}

			}

		}

	}

	/**
	 * Interprets the relation between actions. The predecessor and its relation are
	 * placed in a vector.
	 * 
	 * @param relation
	 *           The relation between the current action and its predecessor
	 * 
	 */

	private Vector interpretRelation(String relation) {

		// Always returns a vector, which is empty for a null relation. Each entry is split on the
		// field separator and cut before its link-type or lag suffix.
		Vector hash = new Vector();
		if (relation != null) {

			// retrieving separator
			String sepString2 = sepString;

			StringTokenizer temp = new StringTokenizer(relation, sepString2, false);

			relation = null;

			while (temp.hasMoreTokens()) {
				relation = temp.nextToken();
				// if the pred contains D or an f then extract the pred
				int d = relation.lastIndexOf("D");
				int f = relation.lastIndexOf("F");
				if (d == -1 && f == -1) {

					hash.addElement(relation);
				} else if (f == -1 && d != -1) {
					// With both F and D, the cut is at the first of either, so "3FS+2D" gives "3".
					// With F only, a token containing "FS" is cut there, so "3FS" gives "3", and
					// otherwise it is cut one before the last F, so "3SF" gives "3".
					hash.addElement(relation.substring(0, d - 1));
				} else if (d == -1 && f != -1) {

					// FS has its F first, FF and SF have it last
					hash.addElement(relation.substring(0, relation.indexOf("FS") != -1 ? relation.indexOf("FS") : f - 1));
				} else if (d != -1 && f != -1) {
					hash.addElement(relation.substring(0, Math.min(relation.indexOf("D"), relation.indexOf("F"))));
				}
			}
			return hash;

		} else

		return hash;
	}

	/**
	 * Extracts the associated document locations. Each recognized location is
	 * placed in a vector.
	 * 
	 * @param docs
	 *           The associated documents text of the current action
	 * 
	 */

	private Vector interpretAssociatedDocs(String docs) {

		// Returns null only for null input. Otherwise each split token keeps the text from its
		// first recognized scheme to the end, and tokens without a scheme are dropped.
		Vector hash = null;

		if (docs != null) {

			hash = new Vector();

			// retrieving separator

			String sepString2 = sepString;

			StringTokenizer temp = new StringTokenizer(docs, sepString2, false);

			docs = null;

			while (temp.hasMoreTokens()) {
				docs = temp.nextToken();
				int a = docs.indexOf("file://", 0);
				int b = docs.indexOf("http://", 0);
				int c = docs.indexOf("remotefile://", 0);
				int d = docs.indexOf("ftp://", 0);
				int e = docs.indexOf("declarative://", 0);
				int g = docs.indexOf("cdma://", 0);

				if (a != -1 && c == -1) {
					hash.addElement(docs.substring(a));
				} else if (b != -1) {
					hash.addElement(docs.substring(b));

				} else if (c != -1) {
					hash.addElement(docs.substring(c));
				} else if (d != -1) {
					hash.addElement(docs.substring(d));

				} else if (e != -1) {
					hash.addElement(docs.substring(e));
				} else if (g != -1) {

					hash.addElement(docs.substring(g));
				}
			}

		}

		return hash;

	}

	/**
	 * Parses a date string and returns the result in an array
	 * 
	 * @param dateString
	 *           The date string to be parsed.
	 * 
	 */

	private int[] interpretDate(String dateString) {
		// Returns {month, day, year} after reordering; "NA" and "NC" give all zeros. More than
		// three date parts overflow the array and throw.
		int my_i = 0;

		int[] my_date = new int[3];
		String hdate = null;
		
		if (dateString.equals("NA") || dateString.equals("NC")) {
			projectTrace.println("interpretDate => mm/dd/yy=" + my_date[0] + "/" + my_date[1] + "/" + my_date[2]);
			return my_date;
		}
		
		
		// For a date with a time part, the text after the first space is kept when the language is
		// not 932 and the date format is non-zero. Otherwise the text before the space is kept,
		// because the inner if owns the else.
		int spaceIds  = dateString.indexOf(" ");
		if (spaceIds == -1)
			{
			hdate = dateString;
			}
		
		else if (spaceIds != -1)
			if (!lang.equals("932") && _dateFormat!=0){	
			hdate = dateString.substring(spaceIds+1);
			}
		else
			{
			hdate = dateString.substring(0, spaceIds);


			}
		
		projectTrace.println("my date " + hdate, 3);
		
		StringTokenizer myTemp = new StringTokenizer(hdate, _sepdateString, false);
		
		while (myTemp.hasMoreTokens()) {

			hdate = myTemp.nextToken();

			my_date[my_i] = new Integer(hdate).intValue();

			my_i++;
		}
		
		// mm has been set first in our import operation

		if (soft.equals("PSN 7") || _dateOrder == 1) {
			int dateinter = my_date[0];
			my_date[0] = my_date[1];
			my_date[1] = dateinter;
		}
		
		
		// mm has been set first in our import operation
		// yy has been placed last in the mpp file time
		if (lang.equals("932")  || _dateOrder == 2) {
			int dateinter = my_date[2];
			my_date[2] = my_date[0];
			my_date[0] = my_date[1];
			my_date[1] = dateinter;
		}

		
		// two digit years

        if (my_date[2] < 100) {
        	if (my_date[2] > 70) {
        		my_date[2] = my_date[2] + 1900;
        	} else {
        		my_date[2] = my_date[2] + 2000;
        	}
        }
		
		projectTrace.println("interpretDate => mm/dd/yy=" + my_date[0] + "/" + my_date[1] + "/" + my_date[2]);

		return my_date;

	}

	/**
	 * Places the total resources in the main Project.
	 */

	public void allResources() {
		String key;
		ProjectLocalMPXImpl mainP;

		mainP = (ProjectLocalMPXImpl) ((Vector) hashProject.get(new Integer(0))).lastElement();

		Enumeration names = hashTotalResource.elements();
		while (names.hasMoreElements()) {
			key = (String) names.nextElement();

			mainP.setResources(key);
		}

	}

	/**
	 * Returns the latest project at level 0, or null when no project or level-0 summary has been
	 * read.
	 */
	public ProjectLocalMPXImpl getProject() {

		ProjectLocalMPXImpl mainP = null;

		Vector topDir = (Vector) hashProject.get(new Integer(0));
		if (topDir != null) {
			if (!topDir.isEmpty()) {
				mainP = (ProjectLocalMPXImpl) topDir.lastElement();
			}
		}
		return mainP;

	}

}
