/*
 * Builds the intermediate query panel, with one criterion row without a button for each attribute
 * given. The rows are laid out by the shared addRow helper, which the advanced panel also uses.
 * getQueryData joins the criteria that yield a line in postfix order with AND. The submit button
 * is forwarded to listeners as an event whose command is SUBMIT.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.Scroller;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The intermediate query: one criterion per query attribute of the object type; the query is the criteria
 * given, all of them (AND).
 */
public class VPM1QueryJIntermediate extends JPanel implements ActionListener {
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    private ActionListener actionListeners = null;

    private JPanel criteriaPanel = new JPanel(new GridBagLayout());
    /**
     * Kept in the same order as the attributes passed to setQueryAttributes and as the rows.
     */
    private Vector attributeViews = new Vector();   // VPM1QueryJAttributeView
    private CATOvalButton submitButton = null;
    private Scroller panelToUpdate = null;

    private String l_intermediateQueryTitle
        = VPM1QueryLanguage.getWidgetsString("l_intermediateQueryTitle");
    private String b_simpleSubmit
        = VPM1QueryLanguage.getWidgetsString("b_simpleSubmit");

    public String SUBMIT = "submit-intermediate-query";

    public VPM1QueryJIntermediate() {
        vpmTrace.println("VPM1QueryJIntermediate::VPM1QueryJIntermediate");
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), l_intermediateQueryTitle));
        add(criteriaPanel, BorderLayout.CENTER);
        submitButton = new CATOvalButton(b_simpleSubmit, false);
        submitButton.addActionListener(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(submitButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Updates the existing views and is kept for views built later, so it may be called before or
     * after setQueryAttributes.
     */
    public void setPanelToUpdate(Scroller panel) {
        panelToUpdate = panel;
        for (int i = 0; i < attributeViews.size(); i++)
            ((VPM1QueryJAttributeView)attributeViews.elementAt(i)).setContainerToUpdate(panelToUpdate);
    }

    public void setQueryAttributes(VPM1QueryAttribute[] attributes) {
        vpmTrace.println("VPM1QueryJIntermediate::setQueryAttributes");
        criteriaPanel.removeAll();
        attributeViews.removeAllElements();
        // A null array leaves the panel empty.
        for (int i = 0; attributes != null && i < attributes.length; i++) {
            VPM1QueryJAttributeView view = new VPM1QueryJAttributeView(attributes[i], false);
            view.setContainerToUpdate(panelToUpdate);
            addRow(criteriaPanel, view, i, false);
            attributeViews.addElement(view);
        }
        revalidate();
        repaint();
    }

    /** Lays a criterion out on a line of the panel: name, operator, values, and its + or - button if asked */
    static void addRow(Container panel, VPM1QueryJAttributeView view, int line, boolean withButton) {
        // One constraints object serves the whole row. GridBagLayout stores a copy on each add, so
        // a later change to weightx affects only the components added after it. gridx stays
        // RELATIVE, so each component goes to the right of the previous one on row line.
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = line;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(1, 2, 1, 2);
        panel.add(view.attributeLabel, c);
        panel.add(view.operator, c);
        // Only the value column takes extra width when the panel widens; the weight is reset to 0
        // before the button.
        c.weightx = 1.0;
        panel.add(view.attributeValue, c);
        c.weightx = 0.0;
        // The view's button is added only for rows that ask for it: the advanced panel's rows, not
        // this panel's own.
        if (withButton)
            panel.add(view.getButton(), c);
    }

    /** The criteria given, joined by AND; null (and a message) when none is given */
    public VPM1QueryStream getQueryData() {
        vpmTrace.println("VPM1QueryJIntermediate::getQueryData");
        VPM1QueryStream stream = new VPM1QueryStream();
        for (int i = 0; i < attributeViews.size(); i++) {
            // With three attributes where only the first and third yield a line, the first gives
            // one operand and the third makes two, so AND follows. The stream is A C AND.
            VPM1QueryLine line = ((VPM1QueryJAttributeView)attributeViews.elementAt(i)).getQueryLine();
            if (line != null && stream.add(line) && stream.canAddOp())
                stream.add(new VPM1QueryStreamOp(VPM1QueryStreamOp.AND));
        }
        // When no criterion is given, a message is sent and null is returned, so the result must
        // be checked for null.
        if (stream.getNbElement() == 0) {
            CommonSupport.sendNonAckMessage(0,
                VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
            return null;
        }
        return stream;
    }

    public void actionPerformed(ActionEvent e) {
        vpmTrace.println("VPM1QueryJIntermediate::actionPerformed");
        // Within this panel, only the submit button has this listener.
        if (e.getSource() == submitButton && actionListeners != null)
            actionListeners.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SUBMIT));
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListeners = AWTEventMulticaster.add(actionListeners, l);
    }
}
