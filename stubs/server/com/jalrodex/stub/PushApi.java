/*
 * register has an empty body, so this stub adds no routes.
 */
package com.jalrodex.stub;

/**
 * The backend stand-in's web and push endpoints.
 */
final class PushApi {

    void register(BackendServer s) {
    }
}
