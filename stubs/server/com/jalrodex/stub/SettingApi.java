package com.jalrodex.stub;

/**
 * The backend stand-in's settings endpoints.
 */
final class SettingApi {

    void register(BackendServer s) {
    }
}
