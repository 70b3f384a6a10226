/*
 * Callback that a line uses to report its "+" or "-" button press to its owning table.
 */
package com.lanvebex.vpm1.tree.selectobject.intermediate;

public interface LineActionListener {
    public abstract void lineActionPerformed( InterQueryLine iql );
}
