// Stand-in for the JSON library the app carries in package org.a.a (JSON-java's JSONArray, not served apart from
// the platform's org.json, which it would clash with). Own ArrayList storage (asList() is the live list); parsing and
// printing are handed on to the platform's org.json. Exceptions are unchecked (RuntimeException).
package org.a.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONTokener;

public class JSONArray {

    private final List<Object> list = new ArrayList<Object>();

    /** Empty array. */
    public JSONArray() {
    }

    /** Parses JSON text; RuntimeException when it is not a JSON array. */
    public JSONArray(String json) {
        Object value;
        try {
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (NullPointerException e) {
            throw new RuntimeException("JSON text is null", e);
        }
        if (!(value instanceof org.json.JSONArray)) {
            throw new RuntimeException("Not a JSON array: " + json);
        }
        copyFrom((org.json.JSONArray) value);
    }

    void copyFrom(org.json.JSONArray source) {
        for (int index = 0; index < source.length(); index++) {
            list.add(JSONObject.fromPlatform(source.opt(index)));
        }
    }

    /** Number of elements. */
    public int length() {
        return list.size();
    }

    /** The element or null. */
    public Object opt(int index) {
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    /** Appends, returns this. */
    public JSONArray put(Object value) {
        list.add(value);
        return this;
    }

    /** Inserts the object at index (later elements move up). */
    public void insert(int index, JSONObject value) {
        list.add(index, value);
    }

    /** The live backing list. */
    public List<Object> asList() {
        return list;
    }

    /** Removes every element. */
    public void clear() {
        list.clear();
    }

    /** RuntimeException when not an object. */
    public JSONObject getJSONObject(int index) {
        Object value = opt(index);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new RuntimeException("JSONArray[" + index + "] is not a JSONObject.");
    }

    /** Null when not an object. */
    public JSONObject optJSONObject(int index) {
        Object value = opt(index);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /** Never null, "" when absent or null. */
    public String optString(int index) {
        Object value = opt(index);
        if (value == null || value == org.json.JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    /** The removed element or null. */
    public Object remove(int index) {
        return index < 0 || index >= list.size() ? null : list.remove(index);
    }

    org.json.JSONArray toPlatform() {
        org.json.JSONArray out = new org.json.JSONArray();
        for (Object value : list) {
            out.put(JSONObject.toPlatform(value));
        }
        return out;
    }

    /** Compact JSON text. */
    @Override
    public String toString() {
        return toPlatform().toString();
    }
}
