package com.jalrodex.stub;

/**
 * The backend stand-in's video and publishing endpoints.
 */
final class ReleaseApi {

    void register(BackendServer s) {
    }
}
