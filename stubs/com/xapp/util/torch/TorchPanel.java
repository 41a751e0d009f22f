// Stand-in for the monetisation SDK's torch view (com.xapp.util.torch.TorchPanel, outside code):
// a view that holds the torch state as a Subject<Boolean>; toggle flips it, turnOff clears it.
package com.xapp.util.torch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.scan.Subject;

public class TorchPanel extends FrameLayout {

    private final Subject<Boolean> stateSubject = new Subject<>(Boolean.FALSE);
    private boolean on;

    public TorchPanel(Context context) {
        super(context);
    }

    public TorchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Subject<Boolean> getStateSubject() {
        return stateSubject;
    }

    public void toggle() {
        on = !on;
        stateSubject.setValue(on);
    }

    public void turnOff() {
        on = false;
        stateSubject.setValue(Boolean.FALSE);
    }
}
