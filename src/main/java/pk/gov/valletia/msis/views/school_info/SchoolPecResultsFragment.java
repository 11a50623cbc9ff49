/*
 * Shows one button that opens the school's exam results web page in an external app through an
 * ACTION_VIEW intent. The page address ends in the school id stored in preferences. isFormChanged
 * always returns false, so the host screen never asks for confirmation before going back.
 */
package pk.gov.valletia.msis.views.school_info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;

public class SchoolPecResultsFragment extends BaseSummaryFragment {
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_school_pec_results, null);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_view_pec_results).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPecResultPage();
            }
        });
    }
    
    /**
     * The id comes from the "schools" preference and is appended to a fixed page address; if it
     * was never stored, the path ends in /0.
     */
    private void openPecResultPage() {
        int schoolEmisCode = AppPreferences.getInt("schools", 0);

        String url = "https://portal.example/school/pec_result/school/" + schoolEmisCode;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getActivity().startActivity(i);
    }

    @Override
    public boolean isFormChanged() {
        return false;
    }
}
