package com.duanqu.qupai.license;

/**
 * Starts a license check, reads the cached result and reports whether use is allowed.
 */
public interface LicenseInterface {

    void checkLicense();

    LicenseMessage getLicenseMessage();

    boolean isLicenseCompletion();

}
