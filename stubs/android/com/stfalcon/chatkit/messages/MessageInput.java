// Stands in for ChatKit's MessageInput (com.stfalcon.chatkit, not served by any registry here): a text field with a
// send button. The button is enabled while there is text; a submit the listener accepts clears the field.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Builds a plain EditText and a text Button in code and passes the attributes only to
 * LinearLayout, so no input styling is read from them, unlike ChatKit, whose send control is an
 * ImageButton styled from its attributes.
 */
public class MessageInput extends LinearLayout {
    private final EditText inputEditText;
    private final Button button;
    private InputListener inputListener;

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputEditText = new EditText(context);
        inputEditText.setHint("Message");
        button = new Button(context);
        button.setText("Send");
        button.setEnabled(false);
        addView(inputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                button.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        button.setOnClickListener(v -> {
            if (inputListener != null && inputListener.onSubmit(inputEditText.getText())) {
                inputEditText.setText("");
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public Button getButton() {
        return button;
    }

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }
}
