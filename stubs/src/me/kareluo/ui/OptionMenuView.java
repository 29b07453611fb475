// Stand-in for kareluo's popup menu (me.kareluo.ui): a row of menu items.
package me.kareluo.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class OptionMenuView extends LinearLayout {

    public interface OnOptionMenuClickListener {
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    public OptionMenuView(Context context, final List<OptionMenu> menus, final OnOptionMenuClickListener listener) {
        super(context);
        setBackgroundColor(0xFF333333);
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(menus.get(i).getTitle());
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(30, 16, 30, 16);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOptionMenuClick(position, menus.get(position));
                }
            });
            addView(item);
        }
    }
}
