// Stand-in for the dialog-fragment library's builder (lib.ui.dialog.fragment.base): collects
// title, message or custom view and up to three buttons, and builds the content view in code.
// A button only calls its listener; it never dismisses the dialog by itself.
package lib.ui.dialog.fragment.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogBuilder {
    private final Context context;
    private CharSequence title, message, positive, negative, neutral;
    private View view;
    private View.OnClickListener onPositive, onNegative, onNeutral;

    public DialogBuilder(Context context) { this.context = context; }

    public DialogBuilder setTitle(int res) { return setTitle(context.getText(res)); }
    public DialogBuilder setTitle(CharSequence t) { title = t; return this; }
    public DialogBuilder setMessage(CharSequence m) { message = m; return this; }
    public DialogBuilder setView(View v) { view = v; return this; }
    public DialogBuilder setPositiveButton(CharSequence t, View.OnClickListener l) { positive = t; onPositive = l; return this; }
    public DialogBuilder setNegativeButton(CharSequence t, View.OnClickListener l) { negative = t; onNegative = l; return this; }
    public DialogBuilder setNeutralButton(CharSequence t, View.OnClickListener l) { neutral = t; onNeutral = l; return this; }

    /** Title (android.R.id.title), message (android.R.id.message), view, then buttons
     *  android.R.id.button1 (positive), button3 (neutral), button2 (negative). */
    public View create() {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (title != null) add(root, text(android.R.id.title, title, 20));
        if (message != null) add(root, text(android.R.id.message, message, 16));
        if (view != null) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            add(root, view);
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.END);
        button(row, android.R.id.button1, positive, onPositive);
        button(row, android.R.id.button3, neutral, onNeutral);
        button(row, android.R.id.button2, negative, onNegative);
        if (row.getChildCount() > 0) add(root, row);
        return root;
    }

    private TextView text(int id, CharSequence s, int sp) {
        TextView t = new TextView(context);
        t.setId(id);
        t.setText(s);
        t.setTextSize(sp);
        t.setPadding(0, 0, 0, 8);
        return t;
    }

    private static void add(LinearLayout root, View v) {
        root.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void button(LinearLayout row, int id, CharSequence label, View.OnClickListener l) {
        if (label == null) return;
        Button b = new Button(context);
        b.setId(id);
        b.setText(label);
        b.setOnClickListener(l);
        row.addView(b);
    }
}
