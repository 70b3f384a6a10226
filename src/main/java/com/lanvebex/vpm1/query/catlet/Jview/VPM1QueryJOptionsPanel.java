package com.lanvebex.vpm1.query.catlet.Jview;

import javax.swing.JPanel;

/**
 * The pane of the query options under the query type panel's Options button; the query view shows none.
 */
public class VPM1QueryJOptionsPanel extends JPanel {
}
