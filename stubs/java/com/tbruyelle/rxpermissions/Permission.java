// Stand-in for RxPermissions 0.8 (com.tbruyelle.rxpermissions, RxJava 1 line; not served by any registry):
// the answer for one permission.
package com.tbruyelle.rxpermissions;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
