package com.mob.expedite.entity;

/**
 * One shortcut of the function card: title, icon and the function it opens (0 scan, 1 junk
 * clean, 2 phone boost, 3 battery, 4 CPU cool).
 */
public class FunctionCardBean {
    private final int titleRes;
    private final int iconRes;
    /**
     * One of the function codes listed above. The constructor does not check it, so any int is
     * accepted.
     */
    private final int type;

    public FunctionCardBean(int titleRes, int iconRes, int type) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.type = type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }
}
