// Stand-in helper: placeholder views and dialogs shown where the ad SDK stand-ins would show ads; see README.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() { }

    public static View view(Context context, String label) {
        TextView v = new TextView(context);
        v.setText(label);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.parseColor("#1A3A6B"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        v.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density + 0.5f));
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * A splash placeholder: onShow once it is on screen, then onEnd after 3 s, or onSkip when it is
     * tapped first. It ends once.
     */
    public static View splash(Context context, String label, Runnable onShow, Runnable onSkip, Runnable onEnd) {
        View view = view(context, label);
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] ended = {false};
        Runnable end = () -> {
            if (ended[0]) return;
            ended[0] = true;
            onEnd.run();
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShow.run();
                handler.removeCallbacks(end);
                if (!ended[0]) handler.postDelayed(end, 3000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) { }
        });
        view.setOnClickListener(v -> {
            handler.removeCallbacks(end);
            if (ended[0]) return;
            ended[0] = true;
            onSkip.run();
        });
        return view;
    }

    /** Runs r on the main thread after the current work, the way an SDK's answer arrives. */
    public static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static Dialog dialog(Context context, String label, Runnable onDismiss) {
        Dialog d = new Dialog(context);
        View v = view(context, label);
        v.setOnClickListener(x -> d.dismiss());
        d.setContentView(v);
        d.setOnDismissListener(x -> {
            if (onDismiss != null) onDismiss.run();
        });
        d.show();
        return d;
    }
}
