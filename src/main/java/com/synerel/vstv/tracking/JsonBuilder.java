/*
 * Builds a flat JSON object from key-value pairs in the order they were added. addString and
 * addInt append entries, and toJsonString joins them into one object. Every value, ints included,
 * is written as a quoted string.
 */
package com.synerel.vstv.tracking;

import java.util.ArrayList;

public class JsonBuilder {

    /**
     * Insertion order is kept and duplicates are not merged, so a repeated key appears twice in
     * the output.
     */
    ArrayList<JsonEntry> entries = new ArrayList<JsonEntry>();

    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    private JsonBuilder() {

    }

    public JsonBuilder addString(String key, String value) {
        JsonEntry entry = new JsonEntry(key, value);
        entries.add(entry);
        return this;
    }

    public JsonBuilder addInt(String key, int value) {
        JsonEntry entry = new JsonEntry(key, value);
        entries.add(entry);
        return this;
    }


    public String toJsonString() {

        // An empty builder yields null rather than "{}".
        if (entries.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        for (int i = 0; i < entries.size(); i++) {
            JsonEntry entry = entries.get(i);
            builder.append("\"");
            builder.append(entry.key);
            builder.append("\":\"");
            builder.append(entry.value);
            builder.append("\"");
            // Commas go only between entries: addString("a","x").addInt("b",2) gives
            // {"a":"x","b":"2"}.
            if (i != entries.size() - 1) {
                builder.append(",");
            }
        }
        builder.append("}");
        return builder.toString();
    }


    private class JsonEntry {

        public String key;
        public String value;

        public JsonEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public JsonEntry(String key, int value) {
            this.key = key;
            // The int is converted to decimal text, so both constructors store strings.
            this.value = value + "";
        }
    }
}
