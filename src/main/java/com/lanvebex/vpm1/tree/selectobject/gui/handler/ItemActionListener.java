package com.lanvebex.vpm1.tree.selectobject.gui.handler;

/**
 * Notified when the button of an intermediate query item (add or remove) is pressed.
 */
public interface ItemActionListener {
  public void itemActionPerformed(InterQueryItem item);
}
