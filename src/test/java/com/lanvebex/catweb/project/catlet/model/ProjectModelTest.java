/*
 * Writes an MPX text file and opens it through ProjectModel the way a file URL is opened. The
 * local MPX driver is set up from the URL, the project is opened by its rebuilt file name, and
 * allActions loads the tasks. The tests read the task vector as GraphAction objects, their
 * attributes through HasAttributeIF and their links as GraphLink arrays. They drive the filter
 * through property change events and filterBy. A last test feeds a task's status to a
 * GanttMacroTask bar.
 */
package com.lanvebex.catweb.project.catlet.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.project.catlet.view.GanttMacroTask;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.HasAttributeIF;
import com.lanvebex.catweb.project.driverIF.ProjectCheckPoint;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project CATlet's model on a project with members: the MPX file, in the form the CATlet's
 * Save As MPX command writes it, is opened as ProjectCATlet.handlePortalURL opens a file URL
 * (local MPX driver, open, all actions). The tasks are listed with their members, their links and
 * their dates, and filtering on a member keeps his tasks only.
 */
public class ProjectModelTest {

	/**
	 * Written once before all tests; each test opens its own model on it.
	 */
	private static File mpx;

	@BeforeClass
	public static void project() throws Exception {
		// Static flag set before any model is built; it stays set for the rest of the JVM.
		CommonSupport.APPLICATION_MODE = true;
		mpx = new File(Files.createTempDirectory("project").toFile(), "plan.mpx");
		// Each record starts with its type number. Record 61 gives, in column order, the field
		// number of each column of the task records 70. A 75 record after a task assigns to it the
		// resource whose number is the 75 record's first field.
		String[] lines = {
			"MPX,Microsoft Project for Windows,4.0,ANSI",
			"10,$,1,2,\",\",.",
			"11,2,0,1,8.00,40.00,$0.00/h,$0.00/h,1,1",
			"12,0,0,480,/,:,AM,PM,9",
			"20,Standard,0,1,1,1,1,1,0",
			"25,1",
			"25,2,8:00 AM,12:00 PM,1:00 PM,5:00 PM",
			"25,7",
			"30,\"Plan\",,,Standard,01/04/99,02/26/99,0,12/01/99,,",
			"40,N\u00ba,Nom,Code,Calendrier de base,Taux standard,Co\u00fbt par utilisation,Capacit\u00e9 max",
			"41,40,1,4,48,42,44,41",
			"50,1,Alice,1,,$0.00/h,0,0.00",
			"50,2,Bob,1,,$0.00/h,0,0.00",
			"60,N\u00ba,Nom,Pr\u00e9d\u00e9cesseurs,Index WBS,D\u00e9but r\u00e9el,Remarques,Dur\u00e9e,% achev\u00e9,D\u00e9but planifi\u00e9,"
				+ "Fin planifi\u00e9e,Niveau hi\u00e9rarchique,Type de contrainte,Date contrainte,Priorit\u00e9,Retard,D\u00e9but,Fin,"
				+ "Jalon,R\u00e9capitulative",
			"61,90,1,70,2,58,14,40,44,56,57,3,91,68,95,92,50,51,81,120",
			"70,1,\"Design\",,,,,10j,100%,,,1,D\u00e9but Au Plus T\u00f4t Le,,La plus basse,,01/04/99,01/15/99,No,No",
			"75,1,1.00,0h,0h,0h,0,$0.00,$0.00,$0.00,01/04/99,01/15/99,10j,39CPHR8",
			"70,2,\"Build\",1,,,,25j,25%,,,1,D\u00e9but Au Plus T\u00f4t Le,,La plus basse,,01/18/99,02/19/99,No,No",
			"75,1,1.00,0h,0h,0h,0,$0.00,$0.00,$0.00,01/18/99,02/19/99,25j,39CPHR8",
			"75,2,1.00,0h,0h,0h,0,$0.00,$0.00,$0.00,01/18/99,02/19/99,25j,39CPHR8",
			"70,3,\"Release\",2,,,,0j,0%,,,1,D\u00e9but Au Plus T\u00f4t Le,,La plus basse,,02/26/99,02/26/99,Yes,No" };
		// Every record ends with CR LF.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++)
			text.append(lines[i]).append("\r\n");
		FileOutputStream out = new FileOutputStream(mpx);
		// ISO-8859-1 writes each accented header letter as a single byte.
		out.write(text.toString().getBytes("ISO-8859-1"));
		out.close();
	}

	private static ProjectModel open() throws Exception {
		ProjectModel model = new ProjectModel("alice", "localhost");
		// getDataOrigin() + "." + getDataExtension() rebuilds the file name from the URL. The
		// driver must be set up before openProject, and allActions runs only once the project is
		// open.
		PortalURL url = new PortalURL("file:" + mpx.getPath());
		model.initLocalMPXDriver(url);
		model.openProject(url.getDataOrigin() + "." + url.getDataExtension());
		model.allActions();
		return model;
	}

	/**
	 * Tasks come back in a raw Vector, so each element is cast.
	 */
	private static GraphAction task(Vector tasks, int index) {
		return (GraphAction) tasks.elementAt(index);
	}

	@Test
	public void aProjectWithMembersIsListed() throws Exception {
		ProjectModel model = open();
		assertEquals("Plan", model.getProjectName());

		// Listed by start date, the default sort.
		Vector tasks = model.getTaskDefinitions();
		assertEquals(3, tasks.size());
		assertEquals("Design", task(tasks, 0).getName());
		assertEquals("Build", task(tasks, 1).getName());
		assertEquals("Release", task(tasks, 2).getName());

		// The members of each task, by the names of the resource table.
		String members = HasAttributeIF.RESOURCES;
		assertEquals("Alice", ((HasAttributeIF) task(tasks, 0)).getAttribute(members));
		// Build has two 75 records, for resources 1 and 2, so its members are both names joined by
		// a comma with no space.
		assertEquals("Alice,Bob", ((HasAttributeIF) task(tasks, 1)).getAttribute(members));

		// Percent complete is the status; the milestone is a check point after Build.
		assertEquals(100, task(tasks, 0).status().getStatus());
		assertEquals(25, task(tasks, 1).status().getStatus());
		// Release has Yes in the column that record 61 maps to field 81, which makes it a
		// ProjectCheckPoint. Its predecessor field, 2, gives the one input link from Build.
		assertTrue(task(tasks, 2) instanceof ProjectCheckPoint);
		GraphLink[] in = task(tasks, 2).getInputs();
		assertEquals(1, in.length);
		assertEquals("Build", in[0].from().getName());

		// MPX dates are month/day/year.
		CATDate start = (CATDate) ((HasAttributeIF) task(tasks, 1)).getAttribute(HasAttributeIF.START_DATE);
		// Formatting back with mpxDateFormat gives the file's Start text unchanged, showing month
		// and day were not swapped.
		assertEquals("01/18/99", start.getFormatText(CATDate.mpxDateFormat));
	}

	@Test
	public void linksWithTypeSuffixesJoinTasksOfAFileWithoutMilestones() throws Exception {
		// No milestone column (81), and predecessors written with their link types.
		File file = new File(Files.createTempDirectory("project").toFile(), "links.mpx");
		// The 61 list stops at 120 with no 81, and each task row has one field fewer. The
		// predecessor fields 1FS and 2SF must still resolve to tasks 1 and 2.
		String text = "MPX,Microsoft Project for Windows,4.0,ANSI\r\n"
			+ "30,\"Plan\",,,Standard,01/04/99,02/26/99,0\r\n"
			+ "61,90,1,70,2,58,14,40,44,56,57,3,91,68,95,92,50,51,120\r\n"
			+ "70,1,\"Design\",,,,,10j,100%,,,1,,,,,01/04/99,01/15/99,No\r\n"
			+ "70,2,\"Build\",1FS,,,,25j,25%,,,1,,,,,01/18/99,02/19/99,No\r\n"
			+ "70,3,\"Release\",2SF,,,,0j,0%,,,1,,,,,02/26/99,02/26/99,No\r\n";
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("ISO-8859-1"));
		out.close();
		ProjectModel model = new ProjectModel("alice", "localhost");
		PortalURL url = new PortalURL("file:" + file.getPath());
		model.initLocalMPXDriver(url);
		model.openProject(url.getDataOrigin() + "." + url.getDataExtension());
		model.allActions();

		Vector tasks = model.getTaskDefinitions();
		assertEquals(3, tasks.size());
		// Index 1 is Build and 2 is Release, in start-date order.
		assertEquals("Design", task(tasks, 1).getInputs()[0].from().getName());
		assertEquals("Build", task(tasks, 2).getInputs()[0].from().getName());
	}

	@Test
	public void filteringOnAMemberKeepsHisTasks() throws Exception {
		ProjectModel model = open();
		// A one-element array lets the anonymous listener hand the event's value back to the test.
		final Object[] patterns = new Object[1];
		model.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("Patterns".equals(e.getPropertyName()))
					patterns[0] = e.getNewValue();
			}
		});
		String resources = HasAttributeIF.RESOURCES;
		// filter() is expected to publish the distinct members of that attribute as the "Patterns"
		// property.
		model.filter(resources);
		assertArrayEquals(new String[] { "Alice", "Bob" }, (String[]) patterns[0]);

		// 0 is the EQUAL operator of the filters.
		model.filterBy("Bob", 0);
		Vector shown = model.getTaskDefinitions();
		// Only Build has resource 2 among its members.
		assertEquals(1, shown.size());
		assertEquals("Build", task(shown, 0).getName());

		// Removing the filter by attribute name brings back all three tasks.
		model.removeFilterBy(resources);
		assertEquals(3, model.getTaskDefinitions().size());
	}

	@Test
	public void aStretchedMacroTaskKeepsItsPercentComplete() throws Exception {
		GraphAction build = task(open().getTaskDefinitions(), 1);
		// Build is 25% done: its progress bar is 1 day of a 4-day task, and 2 days once the task
		// is stretched to 8.
		GanttMacroTask bar = new GanttMacroTask(0f, 0f, 4f, build.getName(), build.status());
		bar.setWidth(8f);
		// Compared with a tolerance of 1e-6 because the width is a float.
		assertEquals(2f, bar.getPercentageComplete(), 1e-6f);
	}
}
