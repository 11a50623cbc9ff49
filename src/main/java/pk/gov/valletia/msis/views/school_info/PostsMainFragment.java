/*
 * Hosts two PostsInfoFragment tables, one for "Teachers" and one for "Non-Teachers" posts, in
 * separate containers of posts_main_layout, plus a button that opens the screen for registering a
 * new post. onCreateView reads the screen type, class number and class section from its arguments,
 * and onViewCreated passes them on to both children through their argument bundles.
 */
package pk.gov.valletia.msis.views.school_info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.views.support_staff.AddSanctionedPostActivity;
import pk.gov.valletia.msis.widgets.HelveticaButton;

public class PostsMainFragment extends BaseSummaryFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each value falls back when absent: section and class number to 0, screen type to
            // ENROLLMENT; the screen type travels as an enum ordinal and is turned back into the
            // constant here.
            class_section_id = getArguments().containsKey(Constants.class_section_id) ? bundle.getInt(Constants.class_section_id, 0) : 0;
            screenType = Constants.ScreenType.values()[bundle.getInt(Constants.screen_type, Constants.ScreenType.ENROLLMENT.ordinal())];
            class_number = bundle.getInt(Constants.class_number, 0);
        }
        // Inflated without a parent, so the layout's own root is the view returned.
        return inflater.inflate(R.layout.posts_main_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both children are added after the view exists, so their container ids can be found. They
        // go through this fragment's child fragment manager.
        addTeachingPostsFragment();
        addNonTeachingPostsFragment();
        HelveticaButton btn_register_post = (HelveticaButton) view.findViewById(R.id.btn_register_post);
        btn_register_post.setVisibility(View.VISIBLE);
        btn_register_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRegisterNewPostActivity();
            }
        });
    }

    /**
     * The child's arguments are built before the container is checked, and nothing is added if a
     * fragment already sits there, such as one the child manager restored, so the table is never
     * stacked twice.
     */
    private void addTeachingPostsFragment() {
        Bundle bundle = new Bundle();
        bundle.putString(PostsInfoFragment.KEY_POSTS_TYPE, "Teachers");
        bundle.putInt(Constants.screen_type, screenType.ordinal());
        bundle.putInt(Constants.class_number, class_number);
        bundle.putInt(Constants.class_section_id, class_section_id);

        PostsInfoFragment postsInfoFragment = new PostsInfoFragment();
        postsInfoFragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.teachingPostsContainer) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.teachingPostsContainer, postsInfoFragment);
        // commitAllowingStateLoss commits even after the host's state has been saved; such a
        // commit is not kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    private void addNonTeachingPostsFragment() {
        Bundle bundle = new Bundle();
        // Same as the teaching table except for the "Non-Teachers" type and the target container.
        bundle.putString(PostsInfoFragment.KEY_POSTS_TYPE, "Non-Teachers");
        bundle.putInt(Constants.screen_type, screenType.ordinal());
        bundle.putInt(Constants.class_number, class_number);
        bundle.putInt(Constants.class_section_id, class_section_id);
        PostsInfoFragment postsInfoFragment = new PostsInfoFragment();
        postsInfoFragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.nonTeachingPostsContainer) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.nonTeachingPostsContainer, postsInfoFragment);
        transaction.commitAllowingStateLoss();
    }

    private void openRegisterNewPostActivity() {
        // The activity is started without extras.
        Intent intent = new Intent(getActivity(), AddSanctionedPostActivity.class);
        startActivity(intent);
    }
}
