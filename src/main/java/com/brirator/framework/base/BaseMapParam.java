/*
 * Holds named parameters in a hash map. Setters box a value and store it under its key, replacing
 * any earlier value. The typed getters convert on read and return the caller's default when the
 * key is missing or the value can't be converted.
 */
package com.brirator.framework.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of String to Object with typed getters. Values may arrive as strings from the game, so
 * the typed getters also parse strings; a value that can't be read gives the default.
 */
public class BaseMapParam {
    protected Map<String, Object> mParams = new HashMap<String, Object>();

    public BaseMapParam() {
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = mParams.get(key);
        // Any non-null value goes through toString, so an int 5 reads as "5". A key that maps to
        // null also gives the default.
        return value != null ? value.toString() : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = mParams.get(key);
        if (value instanceof Number) {
            // Non-integer numbers are truncated by intValue, so 3.9 gives 3.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are trimmed, so " 42 " gives 42. "4.2" or "abc" throw and
                // fall through to the default.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mParams.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // parseBoolean returns true only for "true", ignoring case. Every other string, even
            // "1" or "yes", reads as false rather than the default.
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    public void setString(String key, String value) {
        mParams.put(key, value);
    }

    public void setInt(String key, int value) {
        mParams.put(key, value);
    }

    public void setBoolean(String key, boolean value) {
        mParams.put(key, value);
    }

    public void putObject(String key, Object value) {
        mParams.put(key, value);
    }

    public Object getObject(String key) {
        return mParams.get(key);
    }

    /**
     * Returns true even when the stored value is null.
     */
    public boolean hasKey(String key) {
        return mParams.containsKey(key);
    }

    public void removeKey(String key) {
        mParams.remove(key);
    }
}
