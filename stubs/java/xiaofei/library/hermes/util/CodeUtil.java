// Stand-in for Hermes' CodeUtil, written from the invokers' calls: values travel as Gson JSON.
package xiaofei.library.hermes.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class CodeUtil {

    private static final Gson GSON = new Gson();

    public static String encode(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T decode(String data, Class<T> clazz) throws HermesException {
        try {
            return GSON.fromJson(data, clazz);
        } catch (JsonParseException e) {
            throw new HermesException(1, "Can't read " + data + " as " + clazz, e);
        }
    }
}
