/*
 * Gson adapter that reads an Integer from a JSON number, string or boolean token, maps JSON null
 * to null, and writes values back as numbers. read peeks the token and dispatches on it. String
 * tokens go through toInteger, which returns -10086 for empty or unparsable text instead of
 * failing, so callers must check for that value rather than catch an exception.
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

public class IntegerTypeAdapter extends TypeAdapter<Integer>
{



    @Override
    public Integer read(JsonReader reader) throws IOException
    {
        JsonToken peek = reader.peek();
        switch (peek)
        {
            case NULL:
                reader.nextNull();
                return null;
            case NUMBER:
                // nextInt throws if the number is not an exact int, for example 1.5 or a value
                // beyond the int range.
                return reader.nextInt();
            case STRING:
                return toInteger(reader.nextString());
            case BOOLEAN:
                boolean bool = reader.nextBoolean();
                // true becomes 1 and false becomes 0.
                return bool ? 1 : 0;
            default:
                throw new JsonParseException(NPStringFog.decode("") + peek);
        }
    }

    @Override
    public void write(JsonWriter out, Integer value) throws IOException
    {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    /**
     * Never returns null. "42" gives 42, while null, "" and text such as "4x" all give -10086; the
     * parse failure in the last case also prints a stack trace.
     */
    public static Integer toInteger(String value) {
        try{
            if (!TextUtils.isEmpty(value))
            {
                int intValue = Integer.parseInt(value);
                return intValue;
            }else{
                return -10086;
            }
        }catch (Exception e){
            e.printStackTrace();
            return -10086;
        }

    }

}
