package com.jalrodex.stub;

import static com.jalrodex.stub.BackendServer.json;
import static com.jalrodex.stub.BackendServer.map;

/**
 * Stands in for the Qupai SDK licence server (https://license.example/auth, read by LicenseImpl as
 * LicenseResponse {code, message}). It always refuses: code 102, an invalid licence.
 */
public final class LicenseApi {

    void register(BackendServer s) {
        s.route("license.example", "auth", r -> json(map("code", 102, "message", "invalid license")));
    }
}
