package com.jalrodex.stub;

/**
 * The backend stand-in's children and family endpoints.
 */
final class KidApi {

    void register(BackendServer s) {
    }
}
