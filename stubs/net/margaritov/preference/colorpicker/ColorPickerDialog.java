/*
 * A small stand-in for Sergey Margaritov's ColorPickerDialog (android-colorpickerpreference; no
 * registry serves it), written from this project's callers: a dialog opened on a colour, where
 * the user mixes a new one with red, green and blue sliders (or takes one of a few swatches),
 * sees it beside the old one, and confirms it; the listener then gets onColorChanged(color). The
 * colour's alpha stays that of the colour the dialog was opened on.
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The library's dialog picks by hue, saturation and value on a drawn picker, can show an alpha
 * slider and offers getColor. This stub uses RGB sliders and swatches instead and has none of
 * those members.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] SWATCHES = { Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
            Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA };
    private static final String[] CHANNELS = { "R", "G", "B" };

    private OnColorChangedListener listener;
    private int color;
    private final View newColorPanel;
    private final SeekBar[] sliders = new SeekBar[3];
    private final TextView[] sliderLabels = new TextView[3];

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        color = initialColor;
        setTitle("Pick a color");

        int pad = dp(8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        // old colour beside the new one
        LinearLayout panels = new LinearLayout(context);
        View oldColorPanel = new View(context);
        oldColorPanel.setBackgroundColor(initialColor);
        newColorPanel = new View(context);
        panels.addView(oldColorPanel, new LinearLayout.LayoutParams(0, dp(40), 1f));
        panels.addView(newColorPanel, new LinearLayout.LayoutParams(0, dp(40), 1f));
        root.addView(panels);

        for (int i = 0; i < 3; i++) {
            LinearLayout line = new LinearLayout(context);
            sliderLabels[i] = new TextView(context);
            line.addView(sliderLabels[i], new LinearLayout.LayoutParams(dp(64),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            sliders[i] = new SeekBar(context);
            sliders[i].setMax(255);
            sliders[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        setColor(Color.argb(Color.alpha(color), sliders[0].getProgress(),
                                sliders[1].getProgress(), sliders[2].getProgress()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            line.addView(sliders[i], new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(line);
        }

        LinearLayout swatches = new LinearLayout(context);
        for (final int swatch : SWATCHES) {
            View view = new View(context);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setColor((swatch & 0x00ffffff) | (color & 0xff000000));
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(32), 1f);
            params.setMargins(dp(2), dp(8), dp(2), dp(8));
            swatches.addView(view, params);
        }
        root.addView(swatches);

        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // In the library the choice is confirmed by tapping the new-colour panel, and a tap on the
        // old one just dismisses. This stub adds an OK button, and its panels do nothing on a tap.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChanged(color);
                }
                dismiss();
            }
        });
        root.addView(ok);

        setContentView(root);
        setColor(initialColor);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Shows color on the new-colour panel and the sliders. */
    private void setColor(int color) {
        this.color = color;
        newColorPanel.setBackgroundColor(color);
        int[] channels = { Color.red(color), Color.green(color), Color.blue(color) };
        for (int i = 0; i < 3; i++) {
            sliders[i].setProgress(channels[i]);
            sliderLabels[i].setText(CHANNELS[i] + " " + channels[i]);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
