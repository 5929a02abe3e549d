// Stand-in for Batch's Config (not served here): holds the Batch API key.
package com.batch.android;

public class Config {

    final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
