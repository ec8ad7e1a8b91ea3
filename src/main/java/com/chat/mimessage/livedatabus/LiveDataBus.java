package com.chat.mimessage.livedatabus;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide LiveData by key: every with(key) call for one key gives the same LiveDataWrapper.
 */
public class LiveDataBus {
    public static final LiveDataBus instance = new LiveDataBus();

    private final Map<String, LiveDataWrapper<Object>> bus = new HashMap<>();

    public static LiveDataBus getInstance() {
        return instance;
    }

    /**
     * Kotlin picks this one for with("key") (it cannot infer a type argument there) and the generic
     * one for with<Type>("key"); a declared type alone does not choose: write with<Type>("key").
     */
    public LiveDataWrapper<Object> with(String key) {
        return with((CharSequence) key);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> LiveDataWrapper<T> with(CharSequence key) {
        return (LiveDataWrapper<T>) bus.computeIfAbsent(key.toString(), k -> new LiveDataWrapper<>());
    }
}
