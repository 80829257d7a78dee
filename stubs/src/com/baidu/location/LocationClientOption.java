// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which is not
// served: only whether the city is wanted.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
