package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;

import java.util.HashMap;

public abstract class QueryHandler
{
   protected String _env;
   protected String _objType;

   protected VPM1QueryModel _model;

   protected VPM1QueryAttribute[] _attributes;
   protected HashMap _attrMap;

   protected static final VPM1QueryStreamOp OP_AND = new VPM1QueryStreamOp("AND");
   protected static final VPM1QueryStreamOp OP_OR = new VPM1QueryStreamOp("OR");

   public QueryHandler()
   {
   }

   public boolean init(VPM1QueryModel model, String env, String objType)
   {
      if ((model == null) || (env == null) || (objType == null)) return false;

      model.setCurrentEnv(env);
      String[] objects = model.getQueriableObjectList(env);
      if (objects.length == 0) return false;

      boolean match = false;
      for (int i=0; i<objects.length; i++)
      {
         if (objType.equals(objects[i]))
         {
            match = true;
            break;
         }
      }
      if (match == false) return false;

      _model = model;
      _env = env;
      _objType = objType;
      _attributes = _model.getObjectQueryAttributes(_objType,_env);

      _attrMap = new HashMap();
      for (int i=0; i<_attributes.length; i++)
      {
         String key = _attributes[i]._TableName+"."+_attributes[i]._Name;
         _attrMap.put(key,_attributes[i]);         
      }
      return true;
   }

   public abstract VPM1QueryStream getVPM1QueryStream(boolean getAll);
   public abstract boolean setVPM1QueryStream(VPM1QueryStream vqs);
   public abstract void reset();

   public boolean isSimpleQuery(VPM1QueryStream vqs)
   {
      if (vqs.getNbElement() != 1) return false;
     VPM1QueryLine vql = vqs.getLine(0);
      if (vql.getTable().equals("*") && vql.getAttribute().equals("*")) return true;
      return false;
   }

   protected void expandSimpleQuery(String oper, String value, VPM1QueryStream vqs)
   {
      vqs.clearCriteria();
      for (int i=0; i<_attributes.length; i++)
      {
         vqs.add(new VPM1QueryLine(_attributes[i]._TableName,_attributes[i]._Name, oper, value,""));
         if (i>0) vqs.add(OP_OR);
      }
   }

   protected VPM1QueryStream expandSimpleQuery(VPM1QueryStream vqs)
   {
      if (!isSimpleQuery(vqs)) return null;

     VPM1QueryLine vql = vqs.getLine(0);
      String oper = vql.getOperator();
      String value = vql.getOperand1();
      VPM1QueryStream nvqs = new VPM1QueryStream();
      expandSimpleQuery(oper,value,nvqs);
      return nvqs;
   }

   protected void fixStream(VPM1QueryStream vqs)
   {
      for (int i=0; i<vqs.getNbElement(); i++)
      {
         VPM1QueryLine vql = vqs.getLine(i);
         if (!vql.isOp())
         {
            String key = vql.getTable()+"."+vql.getAttribute();
            VPM1QueryAttribute vqa = (VPM1QueryAttribute)_attrMap.get(key);
            if (vqa != null) vql.setVPM1QueryAttribute(vqa);
         }
      }
   }
}
