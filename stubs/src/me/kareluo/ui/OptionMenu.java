// Stand-in for kareluo's popup menu (me.kareluo.ui), which no registry here serves: one menu item.
package me.kareluo.ui;

public class OptionMenu {
    private final String title;

    public OptionMenu(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
