// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// base of the entities that carry an auto-increment id.
package com.lidroid.xutils.cache.entity;

public class EntityBase {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
