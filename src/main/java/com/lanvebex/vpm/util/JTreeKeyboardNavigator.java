package com.lanvebex.vpm.util;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** 
 * Class that can be used on any JTree component to select and change the node besed on the key
 * hits. <br>
 *	Hitting again and again a key will select the node for which the abbreviation matches
 * 
 */
public class JTreeKeyboardNavigator extends KeyAdapter implements ActionListener {

	private Timer theTimer;

	/**
	 *	constructor
	 */
	public JTreeKeyboardNavigator(JTree pTree) {
		this.monTree = pTree;
		//use to handle the key event
		monTree.addKeyListener(this);

		// 1 sec waiting before initialise the buffer
		buffer = new StringBuffer();
		// A one-shot timer of one second: each keystroke restarts it, and when it fires the typed
		// prefix is cleared.
		theTimer = new Timer(1000, this); 
		theTimer.setRepeats(false);
		theTimer.restart();
		rootNode = (TreeNode) monTree.getModel().getRoot();
		currentNode = rootNode;
		resetNavigator();
	}

	/**
	 *  Set the Root from which we navigate. by default this is the Root of the JTree
	 */
	public void setRootNode(TreeNode aNode) {
		rootNode = aNode;
		resetNavigator();
	}

	/**
	 * Method to reset the status of the class
	 * Must be called when the underlying Tree is refreshed
	 */
	public void resetNavigator() {

		// Clears the candidates, the typed prefix and the cycling position, and goes back to the
		// root, so the next key starts a fresh search.
		vectorOfCandidates.removeAllElements();
		currentCandidateIndex = 0;
		nextChar = KeyEvent.CHAR_UNDEFINED;
		lastChar = KeyEvent.VK_UNDEFINED;
		buffer = null;
		buffer = new StringBuffer();
		currentNode = rootNode;
	}

	/**
	 * Method to release all allocated data. Must be called to avoid memory leak
	 */
	public void dispose() {
		// Detaches from the tree; after this call, keyTyped and the timer callback would fail on
		// the nulled fields.
		monTree.removeKeyListener(this);
		monTree = null;
		theTimer = null;
		currentNode = null;
		rootNode = null;
		buffer = null;
		if (vectorOfCandidates.size() > 0)
			vectorOfCandidates.removeAllElements();
	}

	/**
	 * Implemts the Timer Action
	 */
	public void actionPerformed(ActionEvent e) {
		resetNavigator();
	}

	/**
	 * Implemts the KeyListener support
	 */
	public void keyTyped(KeyEvent e) {

		nextChar = e.getKeyChar();
		// Construction of the Vector of candidates based on the current buffer
		// and the next char.
		Vector vectCandidate = generateVectorOfCandidate();

		// If the longer prefix still matches, it is kept and the first match is selected.
		if (vectCandidate.size() != 0) {
			lastChar = nextChar;
			buffer.append(nextChar);
			currentCandidateIndex = 0;
			vectorOfCandidates.removeAllElements();
			vectorOfCandidates = vectCandidate;
			navigateOnPattern();
		} else {
			// With no match, typing the same character again moves to the next candidate of the
			// previous prefix; otherwise it beeps.
			if (lastChar == nextChar) {
				if (vectorOfCandidates.size() > currentCandidateIndex + 1) {
					currentCandidateIndex += 1;
					navigateOnPattern();
				} else {
					Toolkit tk = Toolkit.getDefaultToolkit();
					tk.beep();
				}
			} else {
				Toolkit tk = Toolkit.getDefaultToolkit();
				tk.beep();
			}
		}

		theTimer.restart();
	}

	/**
	 * Generation of the  list of candidates matching the current buffer + the nextChar
	 */
	private Vector generateVectorOfCandidate() {

		Vector vectCandidate = new Vector();
		String patternMatch = buffer.toString() + nextChar;
		Enumeration vectEntry = null;
		// The first character searches only the direct children of the current node; later
		// characters narrow the earlier candidates.
		if (buffer.length() == 0)
			vectEntry = currentNode.children();
		else
			vectEntry = vectorOfCandidates.elements();
		while (vectEntry.hasMoreElements()) {
			TreeNode candid = (TreeNode) vectEntry.nextElement();
			// Matches anywhere in the node text, not only at its start, and case matters.
			int position = candid.toString().indexOf(patternMatch);
			if (position != -1)
				vectCandidate.addElement(candid);
		}
		return vectCandidate;
	}

	/**
	 * Selects and scrolls to the current candidate node
	 */
	private void navigateOnPattern() {
		TreeNode currentCandidate =
			(TreeNode) vectorOfCandidates.elementAt(currentCandidateIndex);
		TreeNode[] treeNodePath =
			((DefaultTreeModel) monTree.getModel()).getPathToRoot(currentCandidate);
		TreePath tPathtoRoot = new TreePath(treeNodePath);
		monTree.setSelectionPath(tPathtoRoot);
		monTree.scrollPathToVisible(tPathtoRoot);
	}

	/* Attributes */
	/*################################################################################*/
	private char lastChar = KeyEvent.CHAR_UNDEFINED;
	private char nextChar = KeyEvent.VK_UNDEFINED;
	private Vector vectorOfCandidates = new Vector();
	private TreeNode currentNode = null;
	private TreeNode rootNode = null;
	private int currentCandidateIndex = 0;
	private JTree monTree = null;
	/* characters typed so far, used as the match pattern */
	private StringBuffer buffer = null;
}
