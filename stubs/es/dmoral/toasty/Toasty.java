// Stand-in for Toasty (not served by any registry here): toasts whose text sits on a colour that
// tells their kind.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private static final int SUCCESS = Color.rgb(0x38, 0x8E, 0x3C);
    private static final int ERROR = Color.rgb(0xD3, 0x2F, 0x2F);
    private static final int WARNING = Color.rgb(0xFF, 0xA9, 0x00);
    private static final int NORMAL = Color.rgb(0x35, 0x35, 0x35);

    private Toasty() {
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, null, SUCCESS, duration, withIcon, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, null, ERROR, duration, withIcon, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, null, WARNING, duration, withIcon, true);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, null, NORMAL, duration, false, true);
    }

    /** The icon is left out: the colour alone tells the kind. */
    public static Toast custom(Context context, CharSequence message, Drawable icon, @ColorInt int tintColor,
            int duration, boolean withIcon, boolean shouldTint) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(2 * padding, padding, 2 * padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(padding * 2);
        // With shouldTint false, this stub paints the NORMAL colour, unlike Toasty, which shows
        // its plain untinted toast frame.
        background.setColor(shouldTint ? tintColor : NORMAL);
        text.setBackground(background);
        toast.setView(text);
        return toast;
    }
}
