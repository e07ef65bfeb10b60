// Stand-in for the app's JSON object class (obfuscated `org.a.a.i`, a JSON-java-like JSONObject; library not
// identified, not served). Own LinkedHashMap storage; parsing and printing are handed on to the platform's org.json.
// Exceptions are unchecked (RuntimeException).
package org.a.a;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class i {

    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    /** Empty object. */
    public i() {
    }

    /** Parses JSON text; RuntimeException when it is not a JSON object. */
    public i(String json) {
        Object value;
        try {
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (NullPointerException e) {
            throw new RuntimeException("JSON text is null", e);
        }
        if (!(value instanceof JSONObject)) {
            throw new RuntimeException("Not a JSON object: " + json);
        }
        copyFrom((JSONObject) value);
    }

    void copyFrom(JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromPlatform(source.opt(key)));
        }
    }

    /** opt(key): the value or null. */
    public Object a(String key) {
        return key == null ? null : map.get(key);
    }

    /** keySet(): the live key set. */
    public Set<String> b() {
        return map.keySet();
    }

    /** put(key, int). */
    public i b(String key, int value) {
        return c(key, Integer.valueOf(value));
    }

    /** put(key, value); a null value removes the key. */
    public i c(String key, Object value) {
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

    /** get(key): RuntimeException when absent. */
    public Object h(String key) {
        Object value = a(key);
        if (value == null) {
            throw new RuntimeException("JSONObject[" + JSONObject.quote(key) + "] not found.");
        }
        return value;
    }

    /** optInt(key): 0 when absent or not a number. */
    public int o(String key) {
        Object value = a(key);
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

    /** optJSONArray(key): null when absent or not an array. */
    public f p(String key) {
        Object value = a(key);
        return value instanceof f ? (f) value : null;
    }

    /** optJSONObject(key): null when absent or not an object. */
    public i q(String key) {
        Object value = a(key);
        return value instanceof i ? (i) value : null;
    }

    /** optString(key): never null, "" when absent or null. */
    public String s(String key) {
        Object value = a(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    /** remove(key): the removed value or null. */
    public Object u(String key) {
        return key == null ? null : map.remove(key);
    }

    JSONObject toPlatform() {
        JSONObject out = new JSONObject();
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
        if (value instanceof JSONObject) {
            i object = new i();
            object.copyFrom((JSONObject) value);
            return object;
        }
        if (value instanceof JSONArray) {
            f array = new f();
            array.copyFrom((JSONArray) value);
            return array;
        }
        return value;
    }

    static Object toPlatform(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof i) {
            return ((i) value).toPlatform();
        }
        if (value instanceof f) {
            return ((f) value).toPlatform();
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? value.toString() : wrapped;
    }
}
