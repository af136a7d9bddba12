package com.jalrodex.stub;

/**
 * The backend stand-in's messages endpoints.
 */
final class MsgApi {

    void register(BackendServer s) {
    }
}
