package com.jalrodex.stub;

/**
 * The backend stand-in's posts endpoints.
 */
final class FeedApi {

    void register(BackendServer s) {
    }
}
