package com.lanvebex.vpm1.rulemgr.view.form;

import javax.swing.JButton;

/**
 * The button of the Rule Manager forms.
 */
public class OButton extends JButton
{
}
