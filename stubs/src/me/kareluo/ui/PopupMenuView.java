// Stand-in for kareluo's popup menu (me.kareluo.ui), which no registry here serves: a popup window above the
// anchor view with one item per OptionMenu, reporting the tapped item.
package me.kareluo.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView {
    private final Context context;
    private final PopupWindow window;
    private List<OptionMenu> menus = new ArrayList<>();
    private OptionMenuView.OnOptionMenuClickListener listener;

    public PopupMenuView(Context context) {
        this.context = context;
        window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
    }

    public void setMenuItems(List<OptionMenu> menus) {
        this.menus = menus;
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        window.setContentView(new OptionMenuView(context, menus, new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // the listener may be set after show()
                return listener != null && listener.onOptionMenuClick(position, menu);
            }
        }));
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
