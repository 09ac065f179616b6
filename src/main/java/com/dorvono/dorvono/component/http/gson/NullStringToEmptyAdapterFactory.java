/*
 * Gson factory that supplies a String adapter which reads JSON null as an empty string, while
 * writing a null String still emits JSON null.
 */
package com.dorvono.dorvono.component.http.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 服务器返回的null字符串解析成""，避免界面上显示"null"或空指针
 */
public class NullStringToEmptyAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the exact String type is handled; returning null tells Gson to fall back to its
        // other adapters for every other type.
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringNullAdapter();
    }

    static class StringNullAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            // The null token must be consumed with nextNull, or the reader would stay on it and
            // the next read would fail.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // Writing is not the reverse of reading: a null field becomes null in the JSON, not
            // "".
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
