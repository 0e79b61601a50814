package app.adapters;

import android.view.View;
import android.widget.TextView;

import w3.w0_2;

/**
 * The text fields start as null until the creator assigns them.
 */
public final class TextViewHolder2 extends w0_2 {
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;

    public TextViewHolder2(View view) {
        super(view);
    }
}
