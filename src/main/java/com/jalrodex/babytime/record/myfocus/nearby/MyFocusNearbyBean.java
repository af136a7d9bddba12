package com.jalrodex.babytime.record.myfocus.nearby;

import java.io.Serializable;

/**
 * desc: 我的关注-附近的宝宝
 */
public class MyFocusNearbyBean implements Serializable {
}
