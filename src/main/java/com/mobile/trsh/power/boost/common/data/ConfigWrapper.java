/*
 * Holds one TaskInfo given at construction and hands the same reference back through getConfig.
 */
package com.mobile.trsh.power.boost.common.data;

import com.mobile.trsh.power.boost.memory.bean.TaskInfo;

public class ConfigWrapper {

    private TaskInfo config = new TaskInfo();

    public ConfigWrapper(TaskInfo config) {
        super();
        // This replaces the TaskInfo made by the field initializer, so a null argument leaves
        // config null.
        this.config = config;
    }

    public TaskInfo getConfig() {
        return config;
    }

}
