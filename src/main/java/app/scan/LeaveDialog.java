/*
 * Asks whether to leave or stay, calling Listener.onLeave for the OK button and onStay for cancel,
 * each followed by dismiss(). The listener comes through the constructor and must not be null,
 * since both buttons call it directly.
 */
package app.scan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class LeaveDialog extends Dialog implements View.OnClickListener
{

	private Button okButton;
	private Button cancelButton;

	private Listener listener;

	public LeaveDialog(Context context, Listener l)
	{
		super(context, AppResources.StyleRes.upgrade_dialog_style);
		this.listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.locker_dialog_leave);
		bindViews();

		// Set after setContentView so that outside touches cannot close the dialog; only the two
		// buttons end it.
		setCanceledOnTouchOutside(false);
	}

	private void bindViews()
	{
        okButton = (Button) findViewById(AppResources.IdRes.btn_ok);
        cancelButton = (Button) findViewById(AppResources.IdRes.btn_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
        if (id == AppResources.IdRes.btn_ok)
		{
			listener.onLeave();
			dismiss();
        } else if (id == AppResources.IdRes.btn_cancel)
		{
			listener.onStay();
			dismiss();
		}
	}

	public interface Listener
	{

		public void onLeave();

		public void onStay();

	}
}
