/*
 * Connects an operator combo box and a value text field to query streams for a simple
 * single-condition query. init loads the operator list for an environment and object type.
 * getVPM1QueryStream builds a stream from the widgets, either by updating one shared line or by
 * expanding into a separate stream. setVPM1QueryStream copies a simple stream back into the
 * widgets.
 */
package com.lanvebex.vpm1.tree.selectobject.simple;

import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.selectobject.QueryHandler;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class SimpleQueryHandler
    extends QueryHandler
{

  private JComboBox       _operCombo;
  private JTextField      _valueText;
  private String[]        _opers;
  private VPM1QueryStream _vpm1wstream; // normal watched VPM1 query stream
  private VPM1QueryStream _vpm1estream; // expanded simple query VPM1 stream
  private VPM1QueryLine   _vpm1line;

  public SimpleQueryHandler ( javax.swing.JComboBox operCombo, JTextField valueText)
  {
    _operCombo = operCombo;
    _valueText = valueText;
    // The watched stream is built around this single line object, so later setOperator and
    // setOperand1 calls on it change the watched stream's content.
    _vpm1line  = new VPM1QueryLine("*",         // table
                                   "*",         // attr
                                   "",          // oper
                                   "",          // opn1
                                   "");         // opn2
    _vpm1wstream = new VPM1QueryStream(_vpm1line);
    // Starts empty and is filled by expandSimpleQuery when an expanded query is asked for.
    _vpm1estream = new VPM1QueryStream();
  }


  public void init (VPM1QueryModel model, String env, String objType)
  {
    super.init(model, env, objType);

    //Set the operator combo box
    _opers = _model.getSimpleQueryOp(_env, _objType);
    _operCombo.setModel(new DefaultComboBoxModel<String>(_opers));
    _valueText.setText("");
    _vpm1wstream.setContext(env,objType);
    _vpm1estream.setContext(env,objType);
  }


  public VPM1QueryStream getVPM1QueryStream (boolean expandedQuery)
  {

    // no selected operator or no value: no query
    String oper = (String)_operCombo.getSelectedItem();
    // With no operator selected there is no query, and null is returned instead of a stream.
    if (oper == null)
  	  return null;
  	
    String value = _valueText.getText();
    // An operator with an empty value also returns null, e.g. "=" with "" in the text field.
    if (value == null || value.length() == 0)
  	  return null;

    if (expandedQuery)
    {
      expandSimpleQuery(oper,
                        value,
                        _vpm1estream);
      return _vpm1estream;
    }
    else
    {
      _vpm1line.setOperator(oper);
      _vpm1line.setOperand1( value);
      // The same stream instance is returned on every call, with its single line overwritten from
      // the widgets.
      return _vpm1wstream;
    }

  }

  public  boolean setVPM1QueryStream (VPM1QueryStream vpm1s)
  {
    if (!isSimpleQuery(vpm1s))
      return false;

    // Only the first line is read; isSimpleQuery is relied on to accept just streams this view can
    // show.
    VPM1QueryLine vpm1l = vpm1s.getLine(0);

    String oper = vpm1l.getOperator();

    int index = -1;
        // search for operator in list

    for (int i = 0; i<_opers.length; i++)
    {
      if (_opers[i].equals(oper))
      {
        index = i;
        break;
      }
    }

    // An operator that is not in the loaded list leaves both widgets unchanged and reports
    // failure.
    if (index == -1)
      return false;

    _operCombo.setSelectedIndex(index);

    oper = vpm1l.getOperand1();

    if (oper == null)
      oper="";

    _valueText.setText(oper);
    return true;
  }

  public void reset()
  {
    // Selects the first operator in the list.
    _operCombo.setSelectedIndex(0);
    _valueText.setText("");
  }
}
