package com.lanvebex.vpm1.query.catlet.Jview;

import javax.swing.JPanel;

/**
 * The pane of the reports under the query type panel's Reporting button; the query view shows none.
 */
public class VPM1JReportingPanel extends JPanel {
}
