// Stand-in for the Baidu Location SDK (com.baidu.location, not served):
// receives fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
