package com.dallavo.dallavo.net.rxnet.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A generic type built at runtime, e.g. CommonResult&lt;HomeResult&gt; from (CommonResult.class,
 * {HomeResult.class}), for Gson to map a reply into.
 */
public class MyParameterizedType implements ParameterizedType {
    private final Class raw;
    private final Type[] args;

    public MyParameterizedType(Class raw, Type[] args) {
        this.raw = raw;
        this.args = args;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
