// Stand-in for the app's JSON array class (obfuscated `org.a.a.f`, a JSON-java-like JSONArray; library not
// identified, not served). Own ArrayList storage (b() is the live list); parsing and printing are handed on to the
// platform's org.json. Exceptions are unchecked (RuntimeException).
package org.a.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class f {

    private final List<Object> list = new ArrayList<Object>();

    /** Empty array. */
    public f() {
    }

    /** Parses JSON text; RuntimeException when it is not a JSON array. */
    public f(String json) {
        Object value;
        try {
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (NullPointerException e) {
            throw new RuntimeException("JSON text is null", e);
        }
        if (!(value instanceof JSONArray)) {
            throw new RuntimeException("Not a JSON array: " + json);
        }
        copyFrom((JSONArray) value);
    }

    void copyFrom(JSONArray source) {
        for (int index = 0; index < source.length(); index++) {
            list.add(i.fromPlatform(source.opt(index)));
        }
    }

    /** length(). */
    public int a() {
        return list.size();
    }

    /** opt(index): the element or null. */
    public Object a(int index) {
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    /** put(value): appends, returns this. */
    public f a(Object value) {
        list.add(value);
        return this;
    }

    /** Inserts the object at index (later elements move up). */
    public void a(int index, i value) {
        list.add(index, value);
    }

    /** The live backing list. */
    public List<Object> b() {
        return list;
    }

    /** clear(). */
    public void c() {
        list.clear();
    }

    /** getJSONObject(index): RuntimeException when not an object. */
    public i f(int index) {
        Object value = a(index);
        if (value instanceof i) {
            return (i) value;
        }
        throw new RuntimeException("JSONArray[" + index + "] is not a JSONObject.");
    }

    /** opt(index). */
    public Object h(int index) {
        return a(index);
    }

    /** optJSONObject(index): null when not an object. */
    public i o(int index) {
        Object value = a(index);
        return value instanceof i ? (i) value : null;
    }

    /** optString(index): never null, "" when absent or null. */
    public String q(int index) {
        Object value = a(index);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    /** remove(index): the removed element or null. */
    public Object s(int index) {
        return index < 0 || index >= list.size() ? null : list.remove(index);
    }

    JSONArray toPlatform() {
        JSONArray out = new JSONArray();
        for (Object value : list) {
            out.put(i.toPlatform(value));
        }
        return out;
    }

    /** Compact JSON text. */
    @Override
    public String toString() {
        return toPlatform().toString();
    }
}
