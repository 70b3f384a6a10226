package com.lanvebex.vpm1.tree.selectobject.gui.form;

/**
 * The oval button of the select-object forms.
 */
public class OvalButton extends com.lanvebex.vpm1.tree.selectobject.OvalButton {
}
