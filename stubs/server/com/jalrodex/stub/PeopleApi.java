package com.jalrodex.stub;

/**
 * The backend stand-in's following, people and search endpoints.
 */
final class PeopleApi {

    void register(BackendServer s) {
    }
}
