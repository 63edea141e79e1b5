package sm.suming.sdk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static Gson getInstance() {
        return gson;
    }

    /**
     * 泛型类型，如 parameterized(Result.class, Order.class) 即 Result<Order>
     */
    public static Type parameterized(Class<?> raw, Type... args) {
        return TypeToken.getParameterized(raw, args).getType();
    }
}
