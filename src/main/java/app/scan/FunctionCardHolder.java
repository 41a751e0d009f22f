package app.scan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.expedite.MyApp;
import com.mob.expedite.activity.BatteryScanActivity;
import com.mob.expedite.activity.CleanActivity;
import com.mob.expedite.activity.CpuCoolActivity;
import com.mob.expedite.activity.PhoneBoostActivity;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.FunctionCardBean;

/**
 * Row of shortcuts to the other functions; a tap opens that function.
 */
public class FunctionCardHolder extends CardHolder<FunctionCardData> {

    public FunctionCardHolder(Context context, FunctionCardData data) {
        super(context, data);
    }

    @Override
    protected void createView(ViewGroup container) {
        // Not attached here. The container only supplies layout params.
        rootView = inflater.inflate(com.mob.expedite.R.layout.item_card_function, container, false);
    }

    @Override
    public void bindViews() {
        LinearLayout row = (LinearLayout) rootView.findViewById(com.mob.expedite.R.id.ll_functions);
        // Cleared first so that rebinding does not add duplicate entries.
        row.removeAllViews();
        for (final FunctionCardBean bean : data.getCards()) {
            // Inflated against row to get its layout params, then added at the end of the loop.
            TextView item = (TextView) inflater.inflate(com.mob.expedite.R.layout.item_card_function_entry, row, false);
            item.setText(bean.getTitleRes());
            // A 0 in a drawable slot means no drawable there. The icon goes above the text.
            item.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIconRes(), 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(bean.getType());
                }
            });
            row.addView(item);
        }
    }

    private void open(int type) {
        Intent intent;
        switch (type) {
            // Type 0 reopens the main screen with the rescan marker. Types 1 to 3 open their own
            // screens, and any other value opens the CPU screen.
            case 0:
                intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
                intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_RESCAN");
                break;
            case 1:
                intent = new Intent(context, CleanActivity.class);
                break;
            case 2:
                intent = new Intent(context, PhoneBoostActivity.class);
                break;
            case 3:
                intent = new Intent(context, BatteryScanActivity.class);
                break;
            default:
                intent = new Intent(context, CpuCoolActivity.class);
                break;
        }
        // Every target is told it was opened from this card.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
        // The context must be an activity, or the intent would need FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }

    @Override
    protected void onBind() {
    }

    @Override
    protected void onUnbind() {
    }
}
