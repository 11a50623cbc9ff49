/*
 * Shows every stored PersonInfo record in a vertical RecyclerView. onCreate sets the layout,
 * initialises Sugar ORM and Globals, then generateBody loads all rows and passes them to a
 * ListAdaperRoles adapter. The list is built once per creation and is not reloaded on resume.
 * Pressing back clears the shared form list and status selection held in Globals before the screen
 * closes.
 */
package pk.gov.valletia.msis.schooleducationresolver;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.orm.SugarContext;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.schooleducationresolver.adapter.ListAdaperRoles;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.PersonInfo;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class RolesListActivity extends BaseActivity {

    @Override
    public void onResume() {
        Globals.getInstance(this);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Clears the form list and selected statuses held in Globals, so the next screen that
        // reads them starts from an empty state. finish is called before super.onBackPressed.
        Globals.getUsage().allForms = new ArrayList<>();
        Globals.getUsage().selectedStatuses = "";
        finish();
        super.onBackPressed();
    }

    int startIndex = 1;
    private RecyclerView mRecyclerView;
    private ListAdaperRoles mAdapter;
    LinearLayoutManager mLayoutManager;

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount, totalRows = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate runs, so the base class starts with this
        // screen's views already in place.
        setContentView(R.layout.activity_roles_list);
        super.onCreate(savedInstanceState);
        SugarContext.init(this);
        // ButterKnife binding needs the content view, which is set above.
        ButterKnife.bind(this);
        Globals.getInstance(this);
        generateBody();
    }


    public void generateBody() {

        setList();
    }


    SweetAlertDialog progressDialog;

    private void setList() {

        // Every PersonInfo row is loaded in one query, with no paging, so the list is as long as
        // the table. An empty table gives an empty list.
        List<PersonInfo> list = PersonInfo.listAll(PersonInfo.class);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The RecyclerView's own size does not depend on adapter changes, which lets it skip full
        // layout passes.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ListAdaperRoles(list);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public boolean isNavigationShow() {
        return true;
    }
}
