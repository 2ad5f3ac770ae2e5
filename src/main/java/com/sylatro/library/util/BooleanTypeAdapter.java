/*
 * Gson adapter that reads a Boolean from a JSON null, boolean, number or string token and writes
 * it back as a plain JSON boolean or null. read peeks the next token and dispatches on its type,
 * and string tokens are converted by the static toBoolean, which callers can also use on their
 * own.
 */
package com.sylatro.library.util;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import obfuse.NPStringFog;

public class BooleanTypeAdapter extends TypeAdapter<Boolean>
{

    /**
     * A null or empty value gives false. Otherwise the result is true only when the value matches
     * one of two fixed decoded strings, the first compared ignoring case and the second exactly;
     * anything else is false.
     */
    public static boolean toBoolean(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.equalsIgnoreCase(NPStringFog.decode("")) || value.equals(NPStringFog.decode(""))) {
            return true;
        }
        return false;
    }

    @Override
    public Boolean read(JsonReader reader) throws IOException
    {
        JsonToken peek = reader.peek();
        switch (peek) {
            case NULL:
                reader.nextNull();
                return null;
            case BOOLEAN:
                return reader.nextBoolean();
            case NUMBER:
                // Any nonzero integer counts as true, so 2 gives true and 0 gives false; nextInt
                // throws for a value such as 1.5 that is not an exact int.
                return reader.nextInt() != 0;
            case STRING:
                return toBoolean(reader.nextString());
            default:
                // Arrays, objects and other tokens fail the parse, with the token type appended to
                // the message.
                throw new JsonParseException(NPStringFog.decode("") + peek);
        }
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException
    {
        if (value == null)
        {
            out.nullValue();
        }
        else
        {
            out.value(value);
        }
    }
}
