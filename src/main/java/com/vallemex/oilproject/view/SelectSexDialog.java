/*
 * Shows a two-option picker and reports the chosen option to SexSelectCallback as an int,
 * dismissing itself after either tap.
 */
package com.vallemex.oilproject.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.vallemex.oilproject.R;

public class SelectSexDialog extends Dialog {

    private TextView male, female;
    private SexSelectCallback callback;

    public SelectSexDialog(@NonNull Context context, SexSelectCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sex);
        male = (TextView) findViewById(R.id.sex_select_male);
        female = (TextView) findViewById(R.id.sex_select_female);
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The male view reports 1 and the female view reports 0. These fixed codes are
                // what onSelect receives, whatever order the layout shows the views in.
                callback.onSelect(1);
                dismiss();
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSelect(0);
                dismiss();
            }
        });
    }

    public interface SexSelectCallback {
        /**
         * Called once per tap with 1 or 0, before the dialog dismisses.
         */
        void onSelect(int position);
    }
}
