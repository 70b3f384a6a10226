/*
 * Builds the advanced query panel. The user picks an attribute in a combo box and fills a blank
 * criterion view for it; the view's add command copies that criterion into a list of removable
 * rows. Each change to the list rebuilds the rows of the criteria panel, and setting a new
 * attribute set clears the list. getQueryData joins the listed criteria in postfix order, with AND
 * or OR as the radio buttons choose. The submit button is forwarded to registered listeners as an
 * event whose command is SUBMIT.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The advanced query: the user adds criteria one by one on the attributes of his choice (+), removes them (-),
 * and joins them all (AND) or any of them (OR).
 */
public class VPM1QueryJAdvanced extends JPanel implements ActionListener {
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    /**
     * Chain of listeners built by AWTEventMulticaster. It stays null until addActionListener is
     * called, and until then submit presses are dropped.
     */
    private ActionListener actionListeners = null;

    /**
     * Kept in step with the combo box items, so the combo's selected index is also an index into
     * this array.
     */
    private VPM1QueryAttribute[] attributes = new VPM1QueryAttribute[0];
    private JComboBox attributeChoice = new JComboBox();
    private JPanel editorPanel = new JPanel(new GridBagLayout());
    private VPM1QueryJAttributeView editor = null;        // the criterion being written, with its + button
    private JPanel criteriaPanel = new JPanel(new GridBagLayout());
    private Vector criteria = new Vector();               // VPM1QueryJAttributeView, with their - button
    private JRadioButton allButton = null;
    private JRadioButton anyButton = null;
    private CATOvalButton submitButton = null;
    /**
     * Handed to every view created after it is set; views built before a later call keep the old
     * value.
     */
    private Container containerToUpdate = null;

    private String l_advancedQueryTitle
        = VPM1QueryLanguage.getWidgetsString("l_advancedQueryTitle");
    private String b_simpleSubmit
        = VPM1QueryLanguage.getWidgetsString("b_simpleSubmit");

    /**
     * Action command of the events sent to listeners. It differs from the intermediate panel's
     * command, so one listener can tell the two panels apart.
     */
    public String SUBMIT = "submit-advanced-query";

    public VPM1QueryJAdvanced() {
        vpmTrace.println("VPM1QueryJAdvanced::VPM1QueryJAdvanced");
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), l_advancedQueryTitle));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(attributeChoice);
        top.add(editorPanel);
        attributeChoice.addActionListener(this);
        add(top, BorderLayout.NORTH);
        add(criteriaPanel, BorderLayout.CENTER);

        allButton = new JRadioButton(VPM1QueryLanguage.getWidgetsString("b_allCriteria"), true);
        anyButton = new JRadioButton(VPM1QueryLanguage.getWidgetsString("b_anyCriterion"));
        ButtonGroup group = new ButtonGroup();
        group.add(allButton);
        group.add(anyButton);
        submitButton = new CATOvalButton(b_simpleSubmit, false);
        submitButton.addActionListener(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(allButton);
        buttonPanel.add(anyButton);
        buttonPanel.add(submitButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    public void setContainerToUpdate(Container container) {
        containerToUpdate = container;
    }

    /** Offers the attributes of the object type; the criteria of the previous one go */
    public void setQueryAttributes(VPM1QueryAttribute[] queryAttributes) {
        vpmTrace.println("VPM1QueryJAdvanced::setQueryAttributes");
        // A null array becomes an empty one, which leaves an empty combo box and no editor.
        attributes = (queryAttributes == null) ? new VPM1QueryAttribute[0] : queryAttributes;
        criteria.removeAllElements();
        criteriaPanel.removeAll();
        // The listener is taken off while the combo is refilled, because Swing fires action events
        // as the selection changes when items are removed and when the first one is added.
        // newEditor then runs once at the end instead of on each change.
        attributeChoice.removeActionListener(this);
        attributeChoice.removeAllItems();
        for (int i = 0; i < attributes.length; i++)
            attributeChoice.addItem(attributes[i].getLongName());
        attributeChoice.addActionListener(this);
        newEditor();
    }

    /** A blank criterion on the attribute chosen */
    private void newEditor() {
        editorPanel.removeAll();
        editor = null;
        // This is -1 when the combo is empty, and then editor stays null.
        int chosen = attributeChoice.getSelectedIndex();
        if (chosen >= 0) {
            editor = new VPM1QueryJAttributeView(attributes[chosen], false);
            editor.setContainerToUpdate(containerToUpdate);
            editor.addActionListener(this);
            VPM1QueryJIntermediate.addRow(editorPanel, editor, 0, true);
        }
        // revalidate is needed after removing and adding components so the layout is recomputed.
        revalidate();
        repaint();
    }

    /** The criteria joined by AND or by OR; null (and a message) when there is none */
    public VPM1QueryStream getQueryData() {
        vpmTrace.println("VPM1QueryJAdvanced::getQueryData");
        VPM1QueryStream stream = new VPM1QueryStream();
        // The buttons are read at call time, so switching them changes the join of every criterion
        // at once.
        String op = allButton.isSelected() ? VPM1QueryStreamOp.AND : VPM1QueryStreamOp.OR;
        for (int i = 0; i < criteria.size(); i++) {
            // An operator is added each time two operands wait for one. For criteria A, B and C
            // with AND: A leaves one operand; B makes two, so AND follows; C makes two again. The
            // result is A B AND C AND, that is (A AND B) AND C. A view that yields null is
            // skipped.
            VPM1QueryLine line = ((VPM1QueryJAttributeView)criteria.elementAt(i)).getQueryLine();
            if (line != null && stream.add(line) && stream.canAddOp())
                stream.add(new VPM1QueryStreamOp(op));
        }
        if (stream.getNbElement() == 0) {
            CommonSupport.sendNonAckMessage(0,
                VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
            return null;
        }
        return stream;
    }

    public void actionPerformed(ActionEvent e) {
        vpmTrace.println("VPM1QueryJAdvanced::actionPerformed");
        if (e.getSource() == attributeChoice) {
            newEditor();
        }
        else if (e.getSource() == editor && VPM1QueryJAttributeView.ADD.equals(e.getActionCommand())) {
            // An empty criterion is refused with the same message as an empty query, and nothing
            // is added.
            if (!editor.isValuated()) {
                CommonSupport.sendNonAckMessage(0,
                    VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
                return;
            }
            // The listed criterion is a new view holding the editor's attribute, operator and
            // values. This lets the editor be replaced by a blank one on the same chosen
            // attribute.
            VPM1QueryJAttributeView criterion = new VPM1QueryJAttributeView(editor.getAttribute(), true);
            criterion.selectOperator(editor.getOperator());
            criterion.setValues(editor.getValues());
            criterion.setContainerToUpdate(containerToUpdate);
            criterion.addActionListener(this);
            criteria.addElement(criterion);
            // The row index is the new list size, while removal rebuilds the rows from 0.
            // GridBagLayout only uses gridy to order rows, so gaps in the numbering do not matter.
            VPM1QueryJIntermediate.addRow(criteriaPanel, criterion, criteria.size(), true);
            newEditor();
        }
        else if (VPM1QueryJAttributeView.REMOVE.equals(e.getActionCommand())) {
            // Any REMOVE event takes out the view that fired it. The rows are then rebuilt, so the
            // remaining criteria stay in list order.
            criteria.removeElement(e.getSource());
            criteriaPanel.removeAll();
            for (int i = 0; i < criteria.size(); i++)
                VPM1QueryJIntermediate.addRow(criteriaPanel, (VPM1QueryJAttributeView)criteria.elementAt(i), i, true);
            revalidate();
            repaint();
        }
        else if (e.getSource() == submitButton && actionListeners != null) {
            // The event's source is this panel, not the button.
            actionListeners.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SUBMIT));
        }
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListeners = AWTEventMulticaster.add(actionListeners, l);
    }
}
