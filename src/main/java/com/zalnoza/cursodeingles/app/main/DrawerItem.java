/*
 * Holds one drawer entry, a title and an icon drawable resource id, which DrawerAdapter reads when
 * binding rows.
 */
package com.zalnoza.cursodeingles.app.main;

public class DrawerItem {

    private String title;
    private int iconResId;

    public DrawerItem() {}

    public DrawerItem(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() { return title; }
    public int getIconResId() { return iconResId; }

}
