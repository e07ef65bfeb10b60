// Stand-in for the JSON library the app carries in package org.a.a (JSON-java's JSONObject, not served apart from
// the platform's org.json, which it would clash with). Own LinkedHashMap storage; parsing and printing are handed on
// to the platform's org.json. Exceptions are unchecked (RuntimeException).
package org.a.a;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONTokener;

public class JSONObject {

    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    /** Empty object. */
    public JSONObject() {
    }

    /** Parses JSON text; RuntimeException when it is not a JSON object. */
    public JSONObject(String json) {
        Object value;
        try {
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (NullPointerException e) {
            throw new RuntimeException("JSON text is null", e);
        }
        if (!(value instanceof org.json.JSONObject)) {
            throw new RuntimeException("Not a JSON object: " + json);
        }
        copyFrom((org.json.JSONObject) value);
    }

    void copyFrom(org.json.JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromPlatform(source.opt(key)));
        }
    }

    /** The value or null. */
    public Object opt(String key) {
        return key == null ? null : map.get(key);
    }

    /** The live key set. */
    public Set<String> keySet() {
        return map.keySet();
    }

    /** Puts an int. */
    public JSONObject put(String key, int value) {
        return put(key, Integer.valueOf(value));
    }

    /** A null value removes the key. */
    public JSONObject put(String key, Object value) {
        if (key == null) {
            throw new RuntimeException("Null key.");
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
        return this;
    }

    /** RuntimeException when absent. */
    public Object get(String key) {
        Object value = opt(key);
        if (value == null) {
            throw new RuntimeException("JSONObject[" + org.json.JSONObject.quote(key) + "] not found.");
        }
        return value;
    }

    /** 0 when absent or not a number. */
    public int optInt(String key) {
        Object value = opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** Null when absent or not an array. */
    public JSONArray optJSONArray(String key) {
        Object value = opt(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /** Null when absent or not an object. */
    public JSONObject optJSONObject(String key) {
        Object value = opt(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /** Never null, "" when absent or null. */
    public String optString(String key) {
        Object value = opt(key);
        if (value == null || value == org.json.JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    /** The removed value or null. */
    public Object remove(String key) {
        return key == null ? null : map.remove(key);
    }

    org.json.JSONObject toPlatform() {
        org.json.JSONObject out = new org.json.JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                out.put(entry.getKey(), toPlatform(entry.getValue()));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return out;
    }

    /** Compact JSON text. */
    @Override
    public String toString() {
        return toPlatform().toString();
    }

    static Object fromPlatform(Object value) {
        if (value instanceof org.json.JSONObject) {
            JSONObject object = new JSONObject();
            object.copyFrom((org.json.JSONObject) value);
            return object;
        }
        if (value instanceof org.json.JSONArray) {
            JSONArray array = new JSONArray();
            array.copyFrom((org.json.JSONArray) value);
            return array;
        }
        return value;
    }

    static Object toPlatform(Object value) {
        if (value == null) {
            return org.json.JSONObject.NULL;
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).toPlatform();
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).toPlatform();
        }
        Object wrapped = org.json.JSONObject.wrap(value);
        return wrapped == null ? value.toString() : wrapped;
    }
}
