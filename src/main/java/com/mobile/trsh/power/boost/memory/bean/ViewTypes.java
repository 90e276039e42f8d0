package com.mobile.trsh.power.boost.memory.bean;

import java.io.Serializable;

public class ViewTypes implements Serializable {
    public static final int TYPE_PROCESS = 1;
    public static final int TYPE_SERVICE = 2;
    private static final int[] ALL_TYPES = {TYPE_PROCESS, TYPE_SERVICE};

}
