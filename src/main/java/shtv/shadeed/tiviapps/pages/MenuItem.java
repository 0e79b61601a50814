/*
 * One side-menu row: the shown label, an icon resource (-1 for none) and the key that selects its
 * page.
 */
package shtv.shadeed.tiviapps.pages;

public final class MenuItem {
    public final int iconRes;
    public final String label;
    public final String key;

    public MenuItem(String label, int iconRes, String key) {
        this.iconRes = iconRes;
        this.label = label;
        this.key = key;
    }
}
