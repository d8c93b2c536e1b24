/*
 * A two-button dialog on the dialog_two_button layout: the constructor sets the message text once
 * and gives each button its own click listener.
 */
package com.example.applibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.applibrary.R;
import com.example.applibrary.dialog.interfac.DialogOnClick;

/**
 * A message with confirm and cancel; confirm runs the given operation, both close the dialog.
 */
public class MyDialogTwoButton extends Dialog {

    public MyDialogTwoButton(Context context, String message, final DialogOnClick dialogOnClick) {
        super(context);
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dialog_two_button);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // operate runs while the dialog is still showing and dismiss follows;
                // dialogOnClick must not be null, or pressing confirm throws.
                dialogOnClick.operate();
                dismiss();
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
