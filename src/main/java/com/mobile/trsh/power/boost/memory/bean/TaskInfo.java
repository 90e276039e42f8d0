package com.mobile.trsh.power.boost.memory.bean;

import java.io.Serializable;

public class TaskInfo implements Serializable {
    int pid = -1;
    String label = "";
    String packageName = "";
    long memory = 0;
    float cpu = 0;
    boolean checked = false;
    boolean selected = false;
    public long firstSeen = 0;
    public long lastSeen = 0;

    boolean ignored = false;

    /**
     * @return the checked
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * @return the selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * @return the cpu
     */
    public float getCpu() {
        return cpu;
    }

    /**
     * @return the memory
     */
    public long getMemory() {
        return memory;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPid() {
        return pid;
    }

    /**
     * @param chk the checked to set
     */
    public void setChecked(boolean chk) {
        checked = chk;
    }

    /**
     * @param slt the selected to set
     */
    public void setSelected(boolean slt) {
        selected = slt;
    }

    /**
     * @param memory the memory to set
     */
    public void setMemory(long memory) {
        this.memory = memory;
    }

    /**
     * @param label the app name to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setPid(int pid) {
        this.pid = pid;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("packagename:");
        sb.append(packageName);
        sb.append("\nCpu:");
        sb.append(cpu);
        return sb.toString();
    }
}
