/*
 * Asks the user to confirm an exit-permission step and reports the answer once, through
 * ResultListener.onDismissed, whenever the dialog goes away. OK marks the dialog as confirmed
 * before dismissing; cancel or any other dismissal reports false. Showing the dialog is logged
 * with code "0", OK with "1" and cancel with "2".
 */
package app.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ExitPermissionDialog extends Dialog implements View.OnClickListener
{

	private Button okButton;
	private Button cancelButton;

	private ResultListener listener;

	/**
	 * Read by the dismiss listener; once set true, it stays true for the life of this dialog
	 * object.
	 */
	private boolean confirmed = false;

	public ExitPermissionDialog(Context context, ResultListener listener)
	{
		super(context, AppResources.StyleRes.upgrade_dialog_style);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.locker_dialog_exit_main_permission);
		bindViews();

		// Hooking dismissal rather than the buttons means a result is also delivered when the
		// dialog closes some other way.
		setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				listener.onDismissed(confirmed);
			}
		});
	}

	@Override
	public void show()
	{
		super.show();
		EventLogger.logExitPermissionDialog("0");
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
			// Must be set before dismiss(), which triggers onDismissed and reads this flag.
			confirmed = true;
			dismiss();
			EventLogger.logExitPermissionDialog("1");
        } else if (id == AppResources.IdRes.btn_cancel)
		{
			dismiss();
			EventLogger.logExitPermissionDialog("2");
		}
	}

	public interface ResultListener
	{

		public void onDismissed(boolean confirmed);

	}
}
