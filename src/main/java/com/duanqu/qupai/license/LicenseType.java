/*
 * Six constants; their declaration order fixes each ordinal, so reordering them changes ordinal().
 */
package com.duanqu.qupai.license;

/**
 * The licence state that LicenseImpl reads from the server's code.
 */
public enum LicenseType {
    normal, overdue, invalid, PopNews, ServerError, CloseNetWork
}
