package com.lanvebex.vpm1.psnfilter.view.form;

import javax.swing.JButton;

/**
 * The button of the PSN filter form.
 */
public class OButton extends JButton
{
}
