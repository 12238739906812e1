/*
 * Converts between Java objects, JSON text, org.json objects and maps, either by reflection over
 * the fields a class itself declares (inherited fields are never read) or by passing JSON text and
 * a target class to a Gson instance. The reflective methods walk getDeclaredFields, skip
 * serialVersionUID, open each field with setAccessible, read its value and let isGenericType
 * decide whether to store it as is or convert it further. The nested variants (convertJsonsByBean,
 * convertMapsByBean) go only one level deep, because they hand nested beans to the flat
 * converters. Methods catch their own exceptions and log them, returning null, an empty container
 * or whatever was built before the failure.
 */
package com.welteren.core.utils;

import android.util.Log;

import com.google.gson.Gson;
import app.common.util.text.check.ResponseChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述 ：Java反射工具类
 */
public class FieldUtils {
    /**
     * Log tag shared by every Log.e call in this class.
     */
    private static final String TAG = "FieldUtils";

    /**
     * bean --> json
     *
     * @param obj
     * @return
     */
    public static String convertObject(Object obj) {
        String json = null;
        // The result is whatever the Gson instance's toJson returns for obj; if that call throws, the
        // exception is logged with its stack trace and null is returned.
        try {
            json = new Gson().toJson(obj);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return json;
    }

    /**
     * object --> (genericType = '?' , genericType = 'T' , genericType = Object)
     *
     * @param obj
     * @param json
     * @return
     */
    public static Object convertObjectByJson(Class obj, String json) {
        Object bean = null;
        try {
            // Each declared field's generic type is printed to standard output, and the field's
            // original accessible flag is put back after each one.
            for (Field field : obj.getDeclaredFields()) {
                boolean isAccess = field.isAccessible();
                field.setAccessible(true);
                Type genericType = field.getGenericType();
                System.out.println(genericType.toString());
                field.setAccessible(isAccess);
            }
            // The instance comes from the no-argument constructor of the class looked up by its
            // binary name; any failure is printed and null is returned.
            bean = Class.forName(obj.getName()).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * json --> java Object
     *
     * @param obj
     * @param json
     * @return
     */
    public static Object convertBeanByJson(Class obj, String json) {
        Object bean = null;
        try {
            // If ResponseChecker.isEmpty flags either argument, null is returned before any
            // conversion is tried.
            if (ResponseChecker.isEmpty(obj) || ResponseChecker.isEmpty(json)) {
                return null;
            }
            Gson jp = new Gson();
            // Calling toString on a String returns the same text; the bean is whatever Gson's fromJson
            // yields for that text and class, or null if it throws.
            bean = jp.fromJson(json.toString(), obj);
        } catch (Exception e) {
            Log.e(TAG, "methd:convertMapBean  json convert Bean object failure");
        }
        return bean;
    }

    /**
     * json ==> javaBean list
     *
     * @param obj
     * @param json
     * @return
     */
    @SuppressWarnings("unchecked")
    public static List<?> convertBeanByJsonArr(Class obj, String json) {
        // The list is created before the try, so empty input, a parse error or a failing element
        // still returns a list. For example, with [{...},{...},5] the first two objects are added,
        // getJSONObject(2) throws, and a two-element list comes back.
        List<Object> list = new ArrayList<Object>();
        try {
            if (ResponseChecker.isEmpty(json)) {
                return list;
            }
            // The text must be a JSON array of objects; each element is turned back into text with
            // toString and converted on its own with a new Gson instance.
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                Gson jp = new Gson();
                list.add(jp.fromJson(jObj.toString(), obj));
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "methd:convertMapBean  json convert Bean object failure");
        }
        return list;
    }

    /**
     * java bean ==> JSONObject
     *
     * @param obj
     * @return
     */
    public static JSONObject convertJsonByBean(Object obj) {
        JSONObject jsonObj = new JSONObject();
        // Empty input gives an empty JSONObject, not null.
        if (ResponseChecker.isEmpty(obj)) {
            return jsonObj;
        }
        try {
            for (Field field : obj.getClass().getDeclaredFields()) {
                // The match ignores case, so a field named serialversionuid is skipped as well.
                if (FieldUtils.SERIALVERSIONUID.equalsIgnoreCase(field.getName())) {
                    continue;
                }
                // The previous accessible flag is saved and restored right after the read, so the
                // Field is left as it was found.
                boolean isAccess = field.isAccessible();
                field.setAccessible(true);
                Object o = field.get(obj);
                field.setAccessible(isAccess);
                // Empty values are stored as empty strings and simple values are stored directly;
                // any other value, such as a nested bean or a collection, is dropped, which keeps
                // this converter one level deep.
                if (ResponseChecker.isEmpty(o)) {
                    jsonObj.accumulate(field.getName(), "");
                } else if (FieldUtils.isGenericType(o)) {
                    jsonObj.accumulate(field.getName(), o);
                }
            }
            return jsonObj;
        } catch (Exception e) {
            // An IllegalAccessException or JSONException (org.json rejects NaN and infinite
            // doubles, for example) stops the loop, and the fields added so far are still
            // returned.
            Log.e(TAG, "object field convert searchBean[] failure");
        }
        return jsonObj;
    }

    /**
     * java bean ==> JSONObject
     *
     * @param obj
     * @return
     */
    @SuppressWarnings("unchecked")
    public static JSONObject convertJsonsByBean(Object obj) {
        JSONObject jsonObj = new JSONObject();
        if (ResponseChecker.isEmpty(obj)) {
            return jsonObj;
        }
        try {
            for (Field field : obj.getClass().getDeclaredFields()) {
                if (FieldUtils.SERIALVERSIONUID.equalsIgnoreCase(field
                        .getName())) {
                    continue;
                }
                boolean isAccess = field.isAccessible();
                field.setAccessible(true);
                Object o = field.get(obj);
                field.setAccessible(isAccess);
                // The first two branches match convertJsonByBean. Sets and Lists become JSONArrays
                // that hold simple elements directly and flatten other elements with
                // convertJsonByBean, and any other object is flattened the same way, so nesting
                // stops after one level.
                if (ResponseChecker.isEmpty(o)) {
                    jsonObj.accumulate(field.getName(), "");
                } else if (FieldUtils.isGenericType(o)) {
                    jsonObj.accumulate(field.getName(), o);
                } else if (o instanceof Set) {
                    JSONArray jsonArray = new JSONArray();
                    for (Object setObj : (Set<Object>) o) {
                        if (FieldUtils.isGenericType(setObj)) {
                            jsonArray.put(setObj);
                        } else {
                            jsonArray.put(convertJsonByBean(setObj));
                        }
                    }
                    jsonObj.put(field.getName(), jsonArray);
                } else if (o instanceof List) {
                    JSONArray jsonArray = new JSONArray();
                    for (Object listObj : (List<Object>) o) {
                        if (FieldUtils.isGenericType(listObj)) {
                            jsonArray.put(listObj);
                        } else {
                            jsonArray.put(convertJsonByBean(listObj));
                        }
                    }
                    jsonObj.put(field.getName(), jsonArray);
                } else {
                    jsonObj.accumulate(field.getName(), FieldUtils.convertJsonByBean(o));
                }
            }
            return jsonObj;
        } catch (Exception e) {
            Log.e(TAG, "object field convert searchBean[] failure");
        }
        return jsonObj;
    }

    /**
     * java bean ==> json Array
     *
     * @param obj
     * @return
     */
    public static JSONArray convertJsonsByList(Object obj) {
        // Because instanceof is false for null, null and non-list input both return an empty
        // array.
        JSONArray jsonArr = new JSONArray();
        if (!(obj instanceof List)) {
            return jsonArr;
        }
        List<?> items = (List<?>) obj;
        if (ResponseChecker.isEmpty(obj) || items.isEmpty()) {
            return jsonArr;
        }
        // Each element becomes one JSONObject through convertJsonsByBean, and list order is kept.
        for (Object item : items) {
            jsonArr.put(convertJsonsByBean(item));
        }
        return jsonArr;
    }

    /**
     * convert java bean
     *
     * @param obj
     * @param json
     * @return
     */
    public static Object convertBeanByMap(Class obj, Map<String, Object> json) {
        // Starting from a new Object rather than null means that empty input or a failed
        // conversion returns a bare Object; callers that cast the result must allow for that.
        Object bean = new Object();
        try {
            if (ResponseChecker.isEmpty(json)) {
                return bean;
            }
            // The map becomes text through JSONObject and then goes through Gson's fromJson with the
            // target class, which is the same path convertBeanByJson uses.
            JSONObject jsonObj = new JSONObject(json);
            Gson jp = new Gson();
            bean = jp.fromJson(jsonObj.toString(), obj);
        } catch (Exception e) {
            Log.e(TAG, "methd:convertMapBean  map convert Bean object failure");
        }
        return bean;
    }

    /**
     * bean --> map(field/value)
     *
     * @param obj
     * @return
     */
    public static Map<String, Object> convertMapFieldByBean(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (ResponseChecker.isEmpty(obj)) {
            return map;
        }
        try {
            for (Field field : obj.getClass().getDeclaredFields()) {
                if (FieldUtils.SERIALVERSIONUID.equalsIgnoreCase(field
                        .getName())) {
                    continue;
                }
                boolean isAccess = field.isAccessible();
                field.setAccessible(true);
                Object o = field.get(obj);
                // Empty values are left out, and so is any value equal to Integer -1. For example,
                // an int field holding -1 is boxed to Integer -1 and skipped, while a long holding
                // -1L is kept because Long.equals(Integer) is false.
                if (!ResponseChecker.isEmpty(o)) {
                    if (o.equals(-1)) {
                        continue;
                    }
                    map.put(field.getName(), o);
                }
                field.setAccessible(isAccess);
            }
            return map;
        } catch (Exception e) {
            Log.e(TAG, "object field convert searchBean[] failure");
        }
        return map;
    }

    /**
     * bean --> map(field/value)
     *
     * @param obj
     * @return
     */
    public static Map<String, Object> convertMapFieldsByBean(Object obj) {
        // Unlike convertMapFieldByBean, every field is kept, even null and -1 values, and errors
        // are caught per field, so one unreadable field does not stop the rest.
        Map<String, Object> map = new HashMap<String, Object>();
        if (ResponseChecker.isEmpty(obj)) {
            return map;
        }
        for (Field field : obj.getClass().getDeclaredFields()) {
            String key = field.getName();
            if (FieldUtils.SERIALVERSIONUID.equalsIgnoreCase(key)) {
                continue;
            }
            try {
                boolean isAccess = field.isAccessible();
                field.setAccessible(true);
                Object value = field.get(obj);
                field.setAccessible(isAccess);
                map.put(key, value);
            } catch (Exception e) {
                Log.e(TAG, "object field convert Map(key/value) failure");
            }
        }
        return map;
    }

    /**
     * bean --> Map(property:Map(field:value))
     *
     * @param obj
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> convertMapsByBean(Object obj) {
        // A TreeMap orders keys by field name, so the result iterates alphabetically whatever the
        // declaration order.
        Map<String, Object> map = new TreeMap<String, Object>();
        if (ResponseChecker.isEmpty(obj)) {
            return map;
        }
        try {
            for (Field field : obj.getClass().getDeclaredFields()) {
                if (FieldUtils.SERIALVERSIONUID.equalsIgnoreCase(field
                        .getName())) {
                    continue;
                }
                boolean isAccess = field.isAccessible();
                field.setAccessible(true);
                Object value = field.get(obj);
                if (!ResponseChecker.isEmpty(value)) {
                    // The -1 skip applies only to simple values; nested beans and collection
                    // elements go through convertMapFieldByBean, which applies its own empty and
                    // -1 filters.
                    if (FieldUtils.isGenericType(value)) {
                        if (value.equals(-1)) {
                            continue;
                        }
                        map.put(field.getName(), value);
                    } else if (value instanceof Set) {
                        // Elements are gathered into a new HashSet, so their order is lost and
                        // elements that convert to equal maps collapse into one.
                        Set<Object> setList = new HashSet<Object>();
                        for (Object setObj : (Set<Object>) value) {
                            if (FieldUtils.isGenericType(setObj)) {
                                setList.add(setObj);
                            } else {
                                setList.add(convertMapFieldByBean(setObj));
                            }
                        }
                        map.put(field.getName(), setList);
                    } else if (value instanceof List) {
                        List<Object> listList = new ArrayList<Object>();
                        for (Object listObj : (List<Object>) value) {
                            if (FieldUtils.isGenericType(listObj)) {
                                listList.add(listObj);
                            } else {
                                listList.add(convertMapFieldByBean(listObj));
                            }
                        }
                        map.put(field.getName(), listList);
                    } else {
                        // Any other non-simple value is flattened to its own declared fields.
                        map.put(field.getName(), FieldUtils.convertMapFieldByBean(value));
                    }
                }
                field.setAccessible(isAccess);
            }
            return map;
        } catch (Exception e) {
            // On failure the entries collected so far are returned.
            Log.e(TAG, "object field convert map failure, " + e.getMessage());
        }
        return map;
    }

    /**
     * bean --> list keys
     *
     * @param obj
     * @return
     */
    public static List<String> convertBeanKey(Object obj) {
        // Names come in getDeclaredFields order, which the JVM does not promise to match
        // declaration order.
        List<String> keys = new ArrayList<String>();
        try {
            if (ResponseChecker.isEmpty(obj)) {
                return keys;
            }
            for (Field field : obj.getClass().getDeclaredFields()) {
                String key = field.getName();
                if (FieldUtils.SERIALVERSIONUID.equalsIgnoreCase(key)) {
                    continue;
                }
                keys.add(key);
            }
        } catch (Exception e) {
            Log.e(TAG, "object field convert Map(key/value) failure");
        }
        return keys;
    }

    /**
     * Whether the value is of a simple (non-bean) type
     *
     * @return (Integer:String:Double:Float:Byte:Boolean:Date)
     */
    private static Boolean isGenericType(Object o) {
        // Only these seven types count as simple. Long, Short, Character, BigDecimal and null all
        // give false, so callers treat such values as beans.
        return o instanceof Integer ? true : (o instanceof String ? true
                : (o instanceof Double ? true : (o instanceof Float ? true
                : (o instanceof Byte ? true : (o instanceof Boolean ? true
                : (o instanceof Date ? true : false))))));
    }

    /**
     * All the reflective loops compare against this name, ignoring case, so the serialization
     * version constant never reaches their output.
     */
    private static final String SERIALVERSIONUID = "serialVersionUID";
}
