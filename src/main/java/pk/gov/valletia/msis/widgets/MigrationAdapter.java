/*
 * Binds student rows for the migration screen. Each row is inflated from student_row, and an
 * import icon is added to it as an extra column. The name and father-name columns fall back to the
 * Urdu names, and the backgrounds of the third column and the icon alternate by position. A tap on
 * the icon or on the whole row goes to the shared listener's onItemClick with the row position.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.ClassStudent;

/** custom list adapter for data migration rows **/

public class MigrationAdapter extends BaseListAdapter
{
    private Activity context;

    public MigrationAdapter(Activity context, LinearLayout.LayoutParams[] params, ArrayList<Object> list, Constants.ScreenType screenType, IClickListener listener) {
        super(context, params, list, screenType, listener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // The row is inflated with no parent, so the layout params from the layout's root are not
        // applied; the next line sets full-width, wrap-height RecyclerView params by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // A MigrationViewHolder is returned even though the declared type is the base holder, and
        // updateRowColor relies on this when it casts every holder it gets.
        return new MigrationViewHolder(view);
    }

    @Override
    protected void processThreeCol(ThreeColumnViewHolder holder, int position, Object object, boolean isFocusable) {
        holder.et_second_col.changeBackground(isFocusable);
        holder.et_first_col.changeBackground(isFocusable);

        // The row's data is read from the adapter's list by position, and each entry is expected
        // to be a ClassStudent; any other type fails the cast.
        ClassStudent classStudent = (ClassStudent) getItemAt(position);

        // A name counts as missing when it is null, empty or the literal text "null". The Urdu
        // name is used next, then a single space; for example person_name "null" with a non-empty
        // s_urdu_name shows the Urdu name.
        String studentName = " ";
        if(classStudent.getPerson_name()!=null && classStudent.getPerson_name().length()>0 && !classStudent.getPerson_name().equals("null"))
            studentName = classStudent.getPerson_name();
        else if(classStudent.getS_urdu_name()!=null && classStudent.getS_urdu_name().length()>0 && !classStudent.getS_urdu_name().equals("null"))
            studentName = classStudent.getS_urdu_name();

        // The father's name uses the same rule: father name first, then the Urdu father name, then
        // a single space.
        String studentFatherName = " ";
        if(classStudent.getFather_name()!=null && classStudent.getFather_name().length()>0 && !classStudent.getFather_name().equals("null"))
            studentFatherName = classStudent.getFather_name();
        else if(classStudent.getS_fg_urdu_name()!=null && classStudent.getS_fg_urdu_name().length()>0 && !classStudent.getS_fg_urdu_name().equals("null"))
            studentFatherName = classStudent.getS_fg_urdu_name();

        holder.et_second_col.setText(studentName);
        holder.et_third_col.setText(studentFatherName);

        updateRowColor(holder,position);

    }

    @Override
    protected void updateRowColor(ThreeColumnViewHolder holder, final int position) {
        // calling super method firstly
        super.updateRowColor(holder,position);

        final MigrationViewHolder migrationViewHolder = (MigrationViewHolder) holder;

        // The pressed and focused states are added before the empty state set because the first
        // matching entry wins. The empty set matches every state, so if it were added first the
        // disabled image would never show.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed},
                context.getResources().getDrawable(R.drawable.import_disabled));
        stateListDrawable.addState(new int[] {android.R.attr.state_focused},
                context.getResources().getDrawable(R.drawable.import_disabled));
        stateListDrawable.addState(new int[] {}, context.getResources().getDrawable(R.drawable.import_enabled));

        migrationViewHolder.iv_import.setImageDrawable(stateListDrawable);

        // Even positions get the dark colour and odd positions the light one, so position 0 is
        // dark and position 3 is light.
        if(position%2==0){
            holder.et_third_col.setBackgroundColor(MyApplication.color_normal_dark);
            migrationViewHolder.iv_import.setBackgroundColor(MyApplication.color_normal_dark);
        }else{
            holder.et_third_col.setBackgroundColor(MyApplication.color_normal_light);
            migrationViewHolder.iv_import.setBackgroundColor(MyApplication.color_normal_light);
        }

        // The click handler captures the position from when the row was bound and reports that
        // value when the icon is tapped.
        migrationViewHolder.iv_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onItemClick(position);
            }
        });
    }

    public class MigrationViewHolder extends ThreeColumnViewHolder implements View.OnClickListener{
        public ImageView iv_import;

        public MigrationViewHolder(View rootView) {
            super(rootView);
            // The inflated root must be a LinearLayout, since the icon is appended to it as the
            // last child.
            LinearLayout linearLayout = (LinearLayout) rootView;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,1);

            // adding image in row
            iv_import = new ImageView(context);
            // The icon takes the fourth column's params, so paramsArrayTableRowColumns must hold
            // at least four entries.
            iv_import.setLayoutParams(paramsArrayTableRowColumns[3]);
            linearLayout.addView(iv_import);

            this.itemView=rootView;
            this.itemView.setOnClickListener(this);
        }


        /**
         * A tap anywhere on the row reports the holder's current position to the same listener as
         * the icon.
         */
        @Override
        public void onClick(View v) {
            if(listener!=null)
                listener.onItemClick(getPosition());
        }
    }
}
