package com.lanvebex.vpm1.tree.selectobject;

/**
 * A comparison operator of a query attribute, as shown in the operator combos.
 * Its text is the operator written in the query line.
 */
public class QueryOperator
{
	public QueryOperator(String oper)
	{
		_oper = oper;
	}

	public static QueryOperator[] convert(String[] opers)
	{
		QueryOperator[] res = new QueryOperator[(opers == null) ? 0 : opers.length];
		for (int i = 0; i < res.length; ++i)
			res[i] = new QueryOperator(opers[i]);
		return res;
	}

	/**
	 * Number of values the operator compares with: none for IS NULL and IS NOT NULL,
	 * two for BETWEEN, one otherwise.
	 */
	public int getOperandCount()
	{
		if (_oper.equals("IS NULL") || _oper.equals("IS NOT NULL"))
			return 0;
		if (_oper.equals("BETWEEN"))
			return 2;
		return 1;
	}

	/**
	 * An operator equals another operator or the text of the same operator.
	 */
	public boolean equals(Object obj)
	{
		return (obj != null) && _oper.equals(obj.toString());
	}

	public int hashCode()
	{
		return _oper.hashCode();
	}

	public String toString()
	{
		return _oper;
	}

	private String _oper;
}
