// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.cache.SimpleCallback.
package com.netease.nim.uikit.cache;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
