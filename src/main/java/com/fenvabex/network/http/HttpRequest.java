/*
 * Request parameters collected by ClientBuilder and read by HttpUtils: query parameters in
 * insertion order and an optional raw JSON body.
 */
package com.fenvabex.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one request: query parameters and an optional JSON body.
 */
public class HttpRequest {

    private final Map<String, String> mUrlParams;
    private final String mBody;

    /**
     * Takes the builder's map itself, not a copy, so adding to the builder after build() also
     * changes this request.
     */
    private HttpRequest(ClientBuilder builder) {
        mUrlParams = builder.urlParams;
        mBody = builder.body;
    }

    Map<String, String> getUrlParams() {
        return mUrlParams;
    }

    String getBody() {
        return mBody;
    }

    public static class ClientBuilder {
        /**
         * LinkedHashMap keeps insertion order in the query string; putting a key again replaces
         * its value.
         */
        private final Map<String, String> urlParams = new LinkedHashMap<>();
        private String body;

        public ClientBuilder addUrlParams(String key, String value) {
            urlParams.put(key, value);
            return this;
        }

        /**
         * @param json 请求体，以 JSON 发送
         */
        public ClientBuilder addBodyParams(String json) {
            // Replaces any earlier body; post sends a null body as an empty string.
            body = json;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
