package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;

/**
 * A query handler on a driver: the query model facilities of the select-object
 * query handler, initialized from the driver identifier.
 */
public abstract class QueryHandler extends com.lanvebex.vpm1.tree.selectobject.QueryHandler {

  /**
   * Reads the query attributes of an object type of the environment.
   *
   * @param driverID the driver identifier.
   * @param env the environment.
   * @param objType the object type (alias).
   * @param table the only table whose attributes are queried, or null for all.
   * @return true if the object type can be queried, or else false.
   */
  public boolean init(String driverID, String env, String objType, String table) {
    VPM1QueryModel model = new VPM1QueryModel();
    model.initializeModel(driverID);
    model.setTable(table);
    init(model, env, objType);
    return (_model == model);
  }
}
