package com.jalrodex.stub;

/**
 * The backend stand-in's home feed and discovery endpoints.
 */
final class HomeApi {

    void register(BackendServer s) {
    }
}
