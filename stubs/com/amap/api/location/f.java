// Stand-in for the location SDK's update listener (shortened name "f").
package com.amap.api.location;

public interface f {
    void a(e location);
}
