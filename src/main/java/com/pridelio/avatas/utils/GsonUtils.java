/*
 * Holds one lazily created Gson shared through getGson, and builds ParameterizedType values for
 * generic targets.
 */
package com.pridelio.avatas.utils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonUtils {

    private static volatile GsonUtils instance;
    Gson gson;

    private GsonUtils() {
        gson = new Gson();
    }

    public static Gson getGson() {
        return getInstance().gson;
    }

    /**
     * Describes raw<args> with no owner type, e.g. parameterizedType(List.class, String.class)
     * stands for List<String>.
     */
    public static ParameterizedType parameterizedType(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    private static GsonUtils getInstance() {
        // Double-checked locking; volatile on instance makes the constructed object visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (GsonUtils.class) {
                if (instance == null) {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }
}
