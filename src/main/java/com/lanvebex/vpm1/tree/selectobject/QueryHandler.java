package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;

import java.util.HashMap;

/**
 * Abstract Class QueryHandler
 * Provides standard facilities to handle a query model.
 *
 */
public abstract class QueryHandler
{
	/**
	 * Adopts the model only if all arguments are set and objType is queriable in env; otherwise
	 * the previous state is kept, though setCurrentEnv has already been applied to the model.
	 */
	public void init(VPM1QueryModel model, String env, String objType)
	{
		if ((model == null) || (env == null) || (objType == null)) return;

		model.setCurrentEnv(env);
		String[] objects = model.getQueriableObjectList(env);
		if (objects.length == 0) return;

		boolean match = false;
		for (int i=0; i<objects.length; i++)
		{
			if (objType.equals(objects[i]))
			{
				match = true;
				break;
			}
		}
		if (match == false) return;

		_model = model;
		_env = env;
		_objType = objType;
		_attributes = _model.getObjectQueryAttributes (_objType, _env);

		// Keys are "table.name", built the same way as in fixStream; an attribute with a repeated
		// key replaces the earlier one.
		_attrMap = new HashMap();
		for (int i = 0; i < _attributes.length; ++i)
		{
			StringBuffer buf = new StringBuffer();
			buf.append (_attributes[i]._TableName);
			buf.append (".");
			buf.append (_attributes[i]._Name);
			String name = buf.toString();
			_attrMap.put (name, _attributes[i]);
		}
	}

	public abstract VPM1QueryStream getVPM1QueryStream(boolean expandedQuery);
	public abstract boolean setVPM1QueryStream(VPM1QueryStream stream);
	public abstract void reset();

	/**
	 * Verify if a VPM1QueryStream is a simple object query
	 * A simple object query is an object query with only one line
	 * of type *.*
	 * @param 	stream generated from the QRY Parser.
	 * @return true if simple query
	 * @return false if not simple or empty query
	 */
	public boolean isSimpleQuery(VPM1QueryStream stream)
	{
		// An empty stream is not simple; a single line counts only with both table and attribute
		// "*".
		if (stream.getNbElement() != 1)
			return false;

		VPM1QueryLine line = stream.getLine(0);
		if (line.getTable().equals("*") && line.getAttribute().equals("*"))
			return true;

		return false;
	}

	/**
	 * One-line query expander
	 * This method expand a query model line with a query having the same criteria
	 * on every object query attribute.
	 * @param  op ope1 parameters for VPM1QueryLine objects.
	 * @param  stream the stream where new lines will be added.
	 */
	protected void expandSimpleQuery(String op, String ope1, VPM1QueryStream stream)
	{
		stream.clearCriteria();

		// With no attributes no line is added; a successful init must have set _attributes.
		for (int i = 0; i < _attributes.length; ++i)
		{
			stream.add(new VPM1QueryLine(_attributes[i]._TableName, _attributes[i]._Name,
				op, ope1, ""));
			// Each OR follows the line it joins to those before it: attributes A, B, C give A, B,
			// OR, C, OR.
			if (i > 0)
				stream.add(OP_OR);
		}
	}

	/**
	 * Simple query expander
	 * Expand a simple query object (with only one line). This requires that
	 * the operator and operand are the same for every object query attribute.
	 * @param stream simple query object stream (from the QRY Parser)
	 * @return new query stream with expanded query.
	 * @return null if stream is not a simple query object.
	 */
	protected VPM1QueryStream expandSimpleQuery(VPM1QueryStream stream)
	{
		if (!isSimpleQuery(stream))
			return null;
		VPM1QueryLine line = stream.getLine(0);

		String op = line.getOperator();
		String ope1 = line.getOperand1();

		VPM1QueryStream res = new VPM1QueryStream();
		// The result keeps the environment and object of the source stream.
		res.setContext(stream.getEnvironment(), stream.getObject());
		expandSimpleQuery(op, ope1, res);
		return res;
	}

	/**
	 * Query stream fixer
	 * Change line attributes from VPM1QueryStream read from a QRY file to
	 * those from the QueryModel, matched by "table.attribute" name.
	 * Lines whose attribute is not known by the model are left unchanged.
	 * @param stream the stream to fix
	 */
	protected void fixStream(VPM1QueryStream stream)
	{
		for (int i = 0; i < stream.getNbElement(); ++i)
		{
			VPM1QueryLine line = stream.getLine(i);

			if (line.isOp())
				continue;
			StringBuffer buf = new StringBuffer();
			buf.append (line.getTable());
			buf.append (".");
			buf.append (line.getAttribute());
			String name = buf.toString();

			VPM1QueryAttribute attribute = (VPM1QueryAttribute) _attrMap.get(name);
			if (attribute != null)
				line.setVPM1QueryAttribute(attribute);
		}
	}

	// VPM1QueryStreamOp constants
	protected static final VPM1QueryStreamOp OP_AND = new VPM1QueryStreamOp("AND");
	protected static final VPM1QueryStreamOp OP_OR = new VPM1QueryStreamOp("OR");

	protected String _env;
	protected String _objType;
	protected VPM1QueryModel _model;
	protected VPM1QueryAttribute [] _attributes;
	protected HashMap _attrMap;
}
