/*
 * Inflates add_text_dialog and wires its OK button to this dialog. The listener must be set
 * through setOnComponentAdded before OK is pressed with some text, because onClick calls it
 * directly.
 */
package Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import interfaces.OnComponentChangedListener;
import raltebex.dpmaker.R;

/**
 * Asks for a text. OK hands a TextView holding it to the listener; an empty text adds nothing.
 */
public class AddTextDialog extends Dialog implements View.OnClickListener{
    private OnComponentChangedListener listener;
    private EditText input;
    public AddTextDialog(Context context) {
        super(context);
        setContentView(R.layout.add_text_dialog);
        input = findViewById(R.id.text_input);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    public void setOnComponentAdded(OnComponentChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString();
        if(text.length() > 0){
            // The new TextView has only the dialog's context and the text, with no layout params,
            // so placing it is up to the listener.
            TextView tv = new TextView(getContext());
            tv.setText(text);
            listener.OnComponentAdded(tv);
        }
        // Dismisses in both cases, so an empty entry just closes the dialog.
        dismiss();
    }
}
