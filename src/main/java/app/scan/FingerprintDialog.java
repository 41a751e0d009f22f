/*
 * Offers an OK/cancel prompt about fingerprint use, built from its own layout in onCreate. A click
 * on either button forwards to the Listener (onOk or onCancel) and then closes the dialog. With no
 * listener set, clicks are ignored and the dialog stays open. setListener returns this so the call
 * can be chained.
 */
package app.scan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class FingerprintDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private View cancelButton;

	private View okButton;

	Listener listener;

	public FingerprintDialog(Context context) {
        super(context, AppResources.StyleRes.upgrade_dialog_style);
		// Outside touches are disabled, so only the two buttons settle the prompt.
		setCanceledOnTouchOutside(false);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View mainView = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.locker_finger_dialog, null);
		setContentView(mainView);
		bindViews(mainView);

	}

	private void bindViews(View view) {

        okButton = view.findViewById(AppResources.IdRes.clean_dialog_finger_ok);
		cancelButton = view
                .findViewById(AppResources.IdRes.clean_dialog_finger_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	public FingerprintDialog setListener(Listener l) {
		this.listener = l;
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
        if (id == AppResources.IdRes.clean_dialog_finger_cancel) {
			// The listener is called before dismiss(), so it runs while the dialog is still
			// showing.
			if (listener != null) {
				listener.onCancel();
				dismiss();
			}

        } else if (id == AppResources.IdRes.clean_dialog_finger_ok) {
			if (listener != null) {
				listener.onOk();
				dismiss();
				
			}
		}
	}

	@Override
	public void show() {
		super.show();

	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

	public interface Listener {
		public void onOk();

		public void onCancel();
	}

}
