/*
 * Parses a JSON body with Jackson into the type argument fixed by the subclass.
 */
package com.fenvabex.network.callback;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Reads a JSON body into the type argument of the subclass, e.g. new BeanCallback&lt;APIResponse&gt;(){}.
 */
public abstract class BeanCallback<T> extends BaseCallback<T> {

    /**
     * Shared mapper; unknown JSON fields are skipped instead of failing the parse.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    @Override
    public T convert(ResponseBody body) throws Exception {
        // T is read from the direct generic superclass, so the subclass must name T itself, as an
        // anonymous new BeanCallback<PromoAd>(){} does.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return MAPPER.readValue(body.string(), MAPPER.constructType(type));
    }
}
