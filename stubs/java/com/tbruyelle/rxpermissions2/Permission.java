// Small stand-in for RxPermissions 0.10.x+ (com.tbruyelle.rxpermissions2.Permission): only the members this app calls.
package com.tbruyelle.rxpermissions2;

/** One permission's result: its name, whether it is granted, and whether a rationale should be shown. */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
