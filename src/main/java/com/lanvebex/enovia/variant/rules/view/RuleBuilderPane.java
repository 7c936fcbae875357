/*
 * Builds the editing panel for the expression of one rule and keeps the edited condition and
 * results apart from those the rule had, so a caller can compare them before writing. The
 * constructor reads from RulesModel the categories the rule may use and, for an inclusion rule,
 * its included specifications, which become both originalResults and the starting results list.
 * Selecting a category fills catData.specV, with each category's specifications read from the
 * server once. Adding a specification or pressing an operator button edits either the condition
 * text at the caret or the results. The public methods then tell the caller what changed.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Editor of the expression of a rule: "if" a condition on specifications, "then" (for an
 * inclusion rule) the specifications included.
 * <p>
 * The categories the rule may use are listed with, beside them, the specifications of the
 * selected category. A click on a specification adds it to the part the if or then button
 * selects: to the condition, at the caret, as category|specification; to the results. The
 * operator buttons write AND, OR, NOT and the group marks into the condition. The popup menu
 * of the results removes the selected ones.
 */
public class RuleBuilderPane extends JPanel implements ActionListener, ListSelectionListener, RulesProperties
{
  //******************************************************************************

  private RulesModel model;
  private Rule rule;
  /**
   * Set once from the rule type; it enables the then button and the result list and decides
   * whether a specification may go to the results.
   */
  private boolean isInclusion;

  /**
   * Kept untrimmed; isConditionChanged trims it before comparing.
   */
  private String originalCondition;
  /**
   * Snapshot taken at opening; only results is edited afterwards, and the two are compared to find
   * changes.
   */
  private Vector originalResults = new Vector();
  private DefaultListModel results = new DefaultListModel();

  /**
   * ifBtn and thenBtn share a ButtonGroup, so exactly one of them is selected, and if starts
   * selected.
   */
  JToggleButton ifBtn;
  JToggleButton thenBtn;
  private JButton andBtn;
  private JButton orBtn;
  private JButton notBtn;
  private JButton openBtn;
  private JButton closeBtn;

  private JTextArea conditionArea;
  private JList resultList;
  private CatDataModel catData;
  private JTable catTable;
  private JTable specTable;

  //******************************************************************************

  /**
   * @param model the rules model
   * @param rule the rule edited
   * @param perfRule the OR expression of the rule, which holds its condition
   */
  public RuleBuilderPane(RulesModel model, Rule rule, Rule perfRule)
  { super(new BorderLayout());

    this.model = model;
    this.rule = rule;
    isInclusion = INCLUSION_RULE.equals(rule.getType());

    originalCondition = conditionOf(perfRule);

    // catData exists before the server reads, so the tables still have a model when they fail;
    // cats then stays null, which valueChanged checks.
    catData = new CatDataModel(this);
    try
    { catData.cats = model.getCategories(rule);
      if (isInclusion)
      { Spec[] included = model.getSpecifications(rule);
        for (int i = 0; i < included.length; i++)
        { originalResults.addElement(included[i]);
          results.addElement(included[i]);
        }
      }
    }
    catch (ENOVGeneralException e)
    { CommonSupport.sendNonAckMessage(0, e.getMessage());
    }

    // Runs after the reads so the condition area and result list start filled, even when a read
    // failed and was only reported.
    buildUI();
  }

  //******************************************************************************

  private static String conditionOf(Rule perfRule)
  { if (perfRule == null || perfRule.getNode(OREXP) == null)
      return "";
    // A missing OR expression, one without an OREXP node, or a null condition all give an empty
    // string, so the comparisons later never see null.
    String condition = perfRule.getCondition();
    return (condition == null) ? "" : condition;
  }

  //******************************************************************************

  private void buildUI()
  { // categories and their specifications
    catTable = new JTable(new RuleBuilderPaneCatDataModelClosure(catData, this));
    catTable.setDefaultRenderer(Object.class, new VarIconableRenderer());
    catTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Only the category table listens for selection; valueChanged then refills the specification
    // table.
    catTable.getSelectionModel().addListSelectionListener(this);
    specTable = new JTable(new RuleBuilderPaneCatDataModelClosure2(catData, this));
    specTable.setDefaultRenderer(Object.class, new VarIconableRenderer());
    specTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    specTable.addMouseListener(new RuleBuilderPaneClosure13(this));
    JSplitPane tables = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                       titled(new JScrollPane(catTable), "rbCategories"),
                                       titled(new JScrollPane(specTable), "rbSpecifications"));
    tables.setDividerLocation(220);

    // if / then and the operators
    ifBtn = new JToggleButton(RulesCATlet.getString("rbIf"), true);
    thenBtn = new JToggleButton(RulesCATlet.getString("rbThen"));
    ButtonGroup group = new ButtonGroup();
    group.add(ifBtn);
    group.add(thenBtn);
    // For a non-inclusion rule the then button stays disabled, so every specification goes to the
    // condition.
    thenBtn.setEnabled(isInclusion);
    andBtn = operatorButton(AND);
    orBtn = operatorButton(OR);
    notBtn = operatorButton(NOT);
    openBtn = operatorButton(OPENGROUP);
    closeBtn = operatorButton(CLOSEGROUP);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(ifBtn);
    buttons.add(thenBtn);
    buttons.add(andBtn);
    buttons.add(orBtn);
    buttons.add(notBtn);
    buttons.add(openBtn);
    buttons.add(closeBtn);

    // condition and results
    conditionArea = new RuleBuilderPaneClosure(this);
    conditionArea.setLineWrap(true);
    conditionArea.setWrapStyleWord(true);
    conditionArea.setRows(4);
    conditionArea.setText(originalCondition);
    conditionArea.addFocusListener(new RuleBuilderPaneClosure2(this));
    resultList = new JList(results);
    resultList.setCellRenderer(new VarIconableRenderer());
    // Disabled unless the rule is an inclusion rule; the popup listener checks isInclusion as
    // well.
    resultList.setEnabled(isInclusion);
    resultList.addFocusListener(new RuleBuilderPaneClosure5(this));
    resultList.addMouseListener(new RBResultMouseListener(this));
    JPanel expression = new JPanel(new GridLayout(1, 2));
    expression.add(titled(new JScrollPane(conditionArea), "rbCondition"));
    expression.add(titled(new JScrollPane(resultList), "rbResults"));

    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(buttons, BorderLayout.NORTH);
    bottom.add(expression, BorderLayout.CENTER);

    JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tables, bottom);
    main.setDividerLocation(180);
    add(main, BorderLayout.CENTER);
  }

  private static JScrollPane titled(JScrollPane pane, String key)
  { pane.setBorder(BorderFactory.createTitledBorder(RulesCATlet.getString(key)));
    return pane;
  }

  private JButton operatorButton(String text)
  { JButton button = new JButton(text);
    button.addActionListener(this);
    return button;
  }

  //******************************************************************************

  // public methods

  /**
   * True when the condition is not the one the rule had.
   */
  public boolean isConditionChanged()
  { return !getCondition().equals(originalCondition.trim());
  }

  public String getCondition()
  { return conditionArea.getText().trim();
  }

  /**
   * True when results were added or removed.
   */
  public boolean isResultModified()
  { if (results.size() != originalResults.size())
      return true;
    // Sizes are equal here, so any current result missing from the originals means a change.
    // Example: originals [A, B] and results [A, C] give true at C; addSelectedSpec keeps
    // duplicates out of results.
    for (int i = 0; i < results.size(); i++)
    { if (!originalResults.contains(results.elementAt(i)))
        return true;
    }
    return false;
  }

  /**
   * Results the rule had and no longer has.
   */
  public Enumeration getDeletedResults()
  { Vector deleted = new Vector();
    // Membership is tested with equals on the specification objects.
    for (int i = 0; i < originalResults.size(); i++)
    { if (!results.contains(originalResults.elementAt(i)))
        deleted.addElement(originalResults.elementAt(i));
    }
    return deleted.elements();
  }

  public Enumeration getResults()
  { return results.elements();
  }

  //******************************************************************************

  /**
   * Adds the selected specification to the condition (if) or to the results (then).
   */
  void addSelectedSpec()
  { int row = specTable.getSelectedRow();
    // The row must still index specV, which valueChanged may have refilled since the selection.
    if (row < 0 || row >= catData.specV.size())
      return;
    Spec spec = (Spec) catData.specV.elementAt(row);
    // The then choice counts only for inclusion rules; otherwise the specification is written into
    // the condition.
    if (thenBtn.isSelected() && isInclusion)
    { if (!results.contains(spec))
        results.addElement(spec);
    }
    else
    { insertInCondition(getSpecText(spec));
    }
  }

  /**
   * Text of a specification in a condition: category|specification.
   */
  String getSpecText(Spec spec)
  { String catName = null;
    // The category name comes from the parent node when the specification hangs under a Cat, else
    // from the CATEGORY node of its XNode; when neither is present the bare specification name is
    // used.
    if (spec.getParent() instanceof Cat)
      catName = ((Cat) spec.getParent()).getName();
    else
    { Node catNode = NodeUtilities.getNode(spec.getXNode(), CATEGORY);
      if (catNode != null)
        catName = catNode.Name;
    }
    // Example: category Engine and specification V6 give Engine, then CATSPECSEPARATOR, then V6.
    return (catName == null) ? spec.getName() : catName + CATSPECSEPARATOR + spec.getName();
  }

  /**
   * Writes a word into the condition at the caret, with a blank on each side.
   */
  private void insertInCondition(String word)
  { int pos = conditionArea.getCaretPosition();
    // Example: text A with the caret at 1 and word OR; before does not end in a blank, so a
    // leading blank is added, after is empty, so none trails; the text becomes A OR and the caret
    // moves to 4. A close-group mark gets no leading blank.
    String text = conditionArea.getText();
    String before = text.substring(0, pos);
    String after = text.substring(pos);
    String insert = word;
    if (before.length() > 0 && !before.endsWith(" ") && !word.equals(CLOSEGROUP))
      insert = " " + insert;
    if (after.length() > 0 && !after.startsWith(" "))
      insert = insert + " ";
    conditionArea.setText(before + insert + after);
    // The caret goes past the inserted word and any trailing blank, so the next insertion follows
    // it.
    conditionArea.setCaretPosition(before.length() + insert.length());
    // Every insertion switches back to if, so the next specification goes to the condition until
    // then is chosen again.
    ifBtn.setSelected(true);
  }

  /**
   * Removes the selected results.
   */
  void removeSelectedResults()
  { Object[] selected = resultList.getSelectedValues();
    // The selected values are read once before removing, because each removal shifts the list's
    // indexes.
    for (int i = 0; i < selected.length; i++)
      results.removeElement(selected[i]);
  }

  //******************************************************************************

  /**
   * Operator buttons.
   */
  public void actionPerformed(ActionEvent e)
  { if (e.getSource() instanceof JButton)
      insertInCondition(((JButton) e.getSource()).getText());
  }

  /**
   * A category selected shows its specifications.
   */
  public void valueChanged(ListSelectionEvent e)
  { if (e.getValueIsAdjusting())
      return;
    // Adjusting events are ignored above, so the list is rebuilt once per settled selection; specV
    // is cleared even when no row is selected, which leaves the specification table empty.
    int row = catTable.getSelectedRow();
    catData.specV.removeAllElements();
    if (catData.cats != null && row >= 0 && row < catData.cats.length)
    { Cat cat = catData.cats[row];
      try
      { if (cat.getChildCount() == 0 || !(cat.getChildAt(0) instanceof Spec))
        { // the specifications are read once, in place of the holder node
          // If the server read fails after this, the category stays empty, so the next selection
          // tries again.
          cat.removeAllChildren();
          Spec[] specs = model.getSpecifications(cat);
          for (int i = 0; i < specs.length; i++)
            cat.add(specs[i]);
        }
        // Only Spec children are listed, in the category's child order.
        for (int i = 0; i < cat.getChildCount(); i++)
        { if (cat.getChildAt(i) instanceof Spec)
            catData.specV.addElement(cat.getChildAt(i));
        }
      }
      catch (ENOVGeneralException ex)
      { CommonSupport.sendNonAckMessage(0, ex.getMessage());
      }
    }
    ((AbstractTableModel) specTable.getModel()).fireTableDataChanged();
  }

  //******************************************************************************

  /**
   * Columns of the category and specification tables: the object, then its description.
   */
  static class CatDataModel
  {
    final RuleBuilderPane pane;
    Cat[] cats;
    /**
     * Specifications of the selected category; addSelectedSpec reads its rows by the specification
     * table's selected index.
     */
    Vector specV = new Vector();

    CatDataModel(RuleBuilderPane pane)
    { this.pane = pane;
    }

    int getColumnCount()
    { return 2;
    }

    String getColumnName(int column)
    { return RulesCATlet.getString(column == 0 ? "rbName" : "rbDescription");
    }

    /**
     * Column 0 returns the object itself for the renderer to draw; column 1 returns its
     * DESCRIPTION attribute, or null for an object that is not an AbstractEnovObject.
     */
    Object getValue(Object obj, int column)
    { if (column == 0)
        return obj;
      if (obj instanceof AbstractEnovObject)
        return ((AbstractEnovObject) obj).getStringAttribute(DESCRIPTION);
      return null;
    }
  }

  //******************************************************************************

  /**
   * Popup menu of the results, which removes the selected ones.
   */
  static class RBResultMouseListener extends MouseAdapter
  {
    final RuleBuilderPane pane;
    private JPopupMenu popup = new JPopupMenu();

    RBResultMouseListener(RuleBuilderPane pane)
    { this.pane = pane;
      JMenuItem remove = new JMenuItem(RulesCATlet.getString("rbRemove"));
      remove.addActionListener(new RuleBuilderPaneRBResultMouseListenerClosure(this, pane));
      popup.add(remove);
    }

    /**
     * Ignored for non-inclusion rules. A right click on an unselected row first selects that row
     * alone, while a click on a selected row keeps a multiple selection; on an empty list
     * locationToIndex gives -1 and the popup still shows.
     */
    public void mouseReleased(MouseEvent e)
    { if (!pane.isInclusion)
        return;
      if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
      { int index = pane.resultList.locationToIndex(e.getPoint());
        if (index >= 0 && !pane.resultList.isSelectedIndex(index))
          pane.resultList.setSelectedIndex(index);
        popup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  //******************************************************************************

}
